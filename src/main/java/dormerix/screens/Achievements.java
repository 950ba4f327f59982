/*
 * Shows the six achievements one at a time. The arrow buttons, or key releases with codes 100 and
 * 101, step a static index that wraps between 5 and 0. refresh rebuilds the counter, title, status
 * and long description for that index, and paint draws a tile strip, the unlocked or locked badge
 * and those texts. The badge sprites are loaded in the constructor, released in goBack before
 * switching to the stats menu, and reloaded by loadImages only when the array is null. Because the
 * index is static, a new instance opens on the last achievement viewed.
 */
package dormerix.screens;

import dormerix.core.Game;
import dormerix.core.InputEvent;
import dormerix.graphics.Sprite;
import dormerix.graphics.SpriteLoader;
import dormerix.graphics.SpriteRenderer;
import dormerix.system.DisplayInfo;
import dormerix.system.Language;
import dormerix.ui.Button;
import dormerix.ui.Control;
import dormerix.ui.Label;
import dormerix.ui.Screen;
import dormerix.ui.TextPanel;

public final class Achievements extends BaseScreen
{

    /**
     * Loads the two badge sprites only when the array is null, as it is after goBack. A screen
     * that still holds them does not load a second copy.
     */
    public void loadImages()
    {
        super.loadImages();
        if(badgeImages == null)
        {
            badgeImages = new Sprite[2];
            badgeImages[0] = SpriteLoader.load("/achi_yes.png");
            badgeImages[1] = SpriteLoader.load("/achi_no.png");
        }
    }

    public Achievements()
    {
        listTop = 0;
        listBottom = 0;
        listWidth = 0;
        badgeImages = null;
        currentIndex = 0;
        addLabel(new Label(Game.localizer.get(Language.activeLanguage, "ID_ACHIEVEMENTS_HEADER")));
        setButtons(null, null, DisplayInfo.backButton, DisplayInfo.backButtonPressed);
        badgeImages = new Sprite[2];
        badgeImages[0] = SpriteLoader.load("/achi_yes.png");
        badgeImages[1] = SpriteLoader.load("/achi_no.png");
        DisplayInfo.prevArrow.getHeight();
        // Both arrows are centred vertically using the previous arrow's height, and the next arrow
        // sits in from the right edge by the arrow gap.
        int arrowY = Game.screenHeight / 2 - DisplayInfo.prevArrow.getHeight() / 2;
        int rightX = Game.screenWidth - DisplayInfo.nextArrow.getHeight();
        Button nextButton = new Button(rightX - DisplayInfo.arrowGap.getHeight(), arrowY, DisplayInfo.nextArrow, DisplayInfo.nextArrowPressed, 101);
        nextButton.setListener(this);
        nextButton.setDirection(1);
        addControl(nextButton);
        Button prevButton = new Button(DisplayInfo.arrowGap.getHeight(), arrowY, DisplayInfo.prevArrow, DisplayInfo.prevArrowPressed, 100);
        prevButton.setListener(this);
        prevButton.setDirection(-1);
        addControl(prevButton);
        // The description area starts 160 pixels below the centre, less the OK button height, but
        // never above the centre. With a 320-pixel screen and a 40-pixel button that is 160 + 160
        // - 40 = 280.
        listTop = Game.screenHeight / 2 + 160 - DisplayInfo.okButton.getHeight();
        if(listTop < Game.screenHeight / 2)
            listTop = Game.screenHeight / 2;
        // The list is three font lines tall and spans the screen width minus 4 pixels, so listX
        // comes out as 2.
        listBottom = listTop + 3 * Game.font.getHeight();
        listWidth = Game.screenWidth - 4;
        int listX = (Game.screenWidth - listWidth) / 2;
        achievementList = new TextPanel(false, listX, Game.screenHeight / 2 + Game.font.getHeight() * 3, listWidth, listBottom - listTop);
        // The texts for the current index are filled now because paint draws them straight away.
        refresh();
    }

    /**
     * Rebuilds every text shown for currentIndex, so it must run after any change to the index, as
     * selectNext and selectPrevious do. For index 2 the counter reads "3 / 6" and the keys looked
     * up are ID_ACH_SHORT_2 and ID_ACH_LONG_2.
     */
    private void refresh()
    {
        progressText = new StringBuffer().append("").append(currentIndex + 1).append(" / ").append(6).toString();
        progressText = Game.font.format(progressText);
        titleText = Game.localizer.get(Language.activeLanguage, new StringBuffer().append("ID_ACH_SHORT_").append(currentIndex).toString());
        if(currentIndex >= 3)
            Game.localizer.get(Language.activeLanguage, "ID_ACH_QR");
        // The status line reflects the unlock state at the moment of refresh, while paint checks
        // the badge state on every frame.
        if(Game.achievements.isUnlocked(currentIndex))
            statusText = Game.localizer.get(Language.activeLanguage, "ID_UNLOCKED");
        else
            statusText = Game.localizer.get(Language.activeLanguage, "ID_LOCKED");
        achievementList.setText(Game.localizer.get(Language.activeLanguage, new StringBuffer().append("ID_ACH_LONG_").append(currentIndex).toString()));
    }

    public void onHide()
    {
    }

    public void paint()
    {
        // The tile strip runs across the full width, 160 pixels above the vertical centre. It
        // steps by the first tile's width and draws both tile layers at each step.
        int y = Game.screenHeight >> 1;
        y -= 160;
        for(int x = 0; x < Game.screenWidth; x += DisplayInfo.tiles[0].getWidth())
        {
            SpriteRenderer.draw(DisplayInfo.tiles[0], x, y, 20);
            SpriteRenderer.draw(DisplayInfo.tiles[1], x, y, 36);
        }

        int centerX = Game.screenWidth >> 1;
        // The badge is centred on the screen. The counter and title follow three and four font
        // lines below its top, and the status text is placed a full badge height above the centre.
        y = Game.screenHeight / 2 - badgeImages[0].getHeight() / 2;
        boolean unlocked = Game.achievements.isUnlocked(currentIndex);
        if(unlocked)
            SpriteRenderer.draw(badgeImages[0], centerX, y, 3);
        else
            SpriteRenderer.draw(badgeImages[1], centerX, y, 3);
        y += Game.font.getHeight() * 3;
        InputEvent.drawText(progressText, Game.screenWidth >> 1, y, 17, 0);
        y += Game.font.getHeight();
        InputEvent.drawText(titleText, Game.screenWidth >> 1, y, 17, 0);
        achievementList.draw();
        InputEvent.drawText(statusText, Game.screenWidth >> 1, Game.screenHeight / 2 - badgeImages[0].getHeight(), 33, 0);
    }

    /**
     * Releases both badges and drops the array before leaving, so the images are not held while
     * the stats menu is shown. loadImages must run before this screen is painted again, since
     * paint reads badgeImages[0].
     */
    public boolean goBack()
    {
        for(int badge = 0; badge < 2; badge++)
        {
            SpriteLoader.release(badgeImages[badge]);
            badgeImages[badge] = null;
        }

        badgeImages = null;
        Screen.show(new StatsMenuScreen());
        return true;
    }

    /**
     * Selecting does nothing here: returning false leaves the event unhandled, and onSelect passes
     * on the same result.
     */
    public boolean confirm()
    {
        return false;
    }

    /**
     * Only marks the left arrow as pressed. The index itself moves when the key is released and
     * handleKey receives code 100, the id given to that button.
     */
    public boolean pressLeft()
    {
        Control control = findControl(100);
        if(control != null)
        {
            control.setPressed(true);
            return true;
        } else
        {
            return false;
        }
    }

    public boolean pressRight()
    {
        Control control = findControl(101);
        if(control != null)
        {
            control.setPressed(true);
            return true;
        } else
        {
            return false;
        }
    }

    /**
     * Steps forward through the six achievements, wrapping from 5 to 0, then refreshes the texts.
     */
    public boolean selectNext()
    {
        currentIndex++;
        if(currentIndex >= 6)
            currentIndex = 0;
        refresh();
        return true;
    }

    public boolean selectPrevious()
    {
        currentIndex--;
        if(currentIndex < 0)
            currentIndex = 5;
        refresh();
        return true;
    }

    public boolean onSelect()
    {
        return confirm();
    }

    /**
     * The base screen gets the first chance at every key. After that only releases act: they clear
     * the selection, then code 100 moves to the previous achievement and 101 to the next.
     */
    public boolean handleKey(int keyCode, boolean pressed)
    {
        if(super.handleKey(keyCode, pressed))
            return true;
        if(!pressed)
        {
            clearSelection();
            if(keyCode == 100)
            {
                selectPrevious();
                return true;
            }
            if(keyCode == 101)
            {
                selectNext();
                return true;
            }
        }
        return false;
    }

    private String progressText;
    private String titleText;
    private String statusText;
    private TextPanel achievementList;
    /**
     * Static, so the viewed achievement outlives the screen and is shared by every instance.
     */
    private static int currentIndex = 0;
    private int listTop;
    private int listBottom;
    private int listWidth;
    private Sprite badgeImages[];

}
