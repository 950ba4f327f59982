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
import dormerix.ui.Screen;
import dormerix.ui.TextPanel;

public final class Achievements extends ScrollScreen
{

    public void loadImages()
    {
        super.loadImages();
        if(badgeImages == null)
        {
            badgeImages = new Sprite[2];
            badgeImages[0] = SpriteLoader.loadShared("/achi_yes.png");
            badgeImages[1] = SpriteLoader.loadShared("/achi_no.png");
        }
    }

    public Achievements()
    {
        listTop = 0;
        listBottom = 0;
        listWidth = 0;
        badgeImages = null;
        currentIndex = 0;
        Game.Localizer.getText(Language.strings, "ID_ACHIEVEMENTS_HEADER");
        setup(null, null, DisplayInfo.leftKey, DisplayInfo.rightKey);
        badgeImages = new Sprite[2];
        badgeImages[0] = SpriteLoader.loadShared("/achi_yes.png");
        badgeImages[1] = SpriteLoader.loadShared("/achi_no.png");
        DisplayInfo.prevArrow.getHeight();
        int j = Game.height / 2 - DisplayInfo.prevArrow.getHeight() / 2;
        int k = Game.width - DisplayInfo.nextArrow.getHeight();
        Button nextButton = new Button(k - DisplayInfo.arrowGap.getHeight(), j, DisplayInfo.nextArrow, DisplayInfo.nextArrowPressed, 101);
        nextButton.setOwner(this);
        nextButton.setStep(1);
        addControl(nextButton);
        Button prevButton = new Button(0 + DisplayInfo.arrowGap.getHeight(), j, DisplayInfo.prevArrow, DisplayInfo.prevArrowPressed, 100);
        prevButton.setOwner(this);
        prevButton.setStep(-1);
        addControl(prevButton);
        listTop = Game.height / 2 + 160 - DisplayInfo.titleBar.getHeight();
        if(listTop < Game.height / 2)
            listTop = Game.height / 2;
        listBottom = listTop + 3 * Game.getFont(0).getHeight();
        listWidth = Game.width - 4;
        int l = (Game.width - listWidth) / 2;
        achievementList = new TextPanel(false, l, Game.height / 2 + Game.font.getHeight() * 3, listWidth, listBottom - listTop);
        refresh();
    }

    private void refresh()
    {
        progressText = new StringBuffer().append("").append(currentIndex + 1).append(" / ").append(6).toString();
        progressText = Game.font.fit(progressText);
        titleText = Game.Localizer.getText(Language.strings, new StringBuffer().append("ID_ACH_SHORT_").append(currentIndex).toString());
        if(currentIndex >= 3)
            Game.Localizer.getText(Language.strings, "ID_ACH_QR");
        if(Game.achievements.isUnlocked(currentIndex))
            statusText = Game.Localizer.getText(Language.strings, "ID_UNLOCKED");
        else
            statusText = Game.Localizer.getText(Language.strings, "ID_LOCKED");
        achievementList.setText(Game.Localizer.getText(Language.strings, new StringBuffer().append("ID_ACH_LONG_").append(currentIndex).toString()));
    }

    public void onHide()
    {
    }

    public void paint()
    {
        int i = Game.height >> 1;
        i -= 160;
        for(int j = 0; j < Game.width; j += DisplayInfo.tiles[0].getWidth())
        {
            SpriteRenderer.drawSprite(DisplayInfo.tiles[0], j, i, 20);
            SpriteRenderer.drawSprite(DisplayInfo.tiles[1], j, i, 36);
        }

        int k = Game.width >> 1;
        i = Game.height / 2 - badgeImages[0].getHeight() / 2;
        boolean unlocked = Game.achievements.isUnlocked(currentIndex);
        if(unlocked)
            SpriteRenderer.drawSprite(badgeImages[0], k, i, 3);
        else
            SpriteRenderer.drawSprite(badgeImages[1], k, i, 3);
        i += Game.getFont(0).getHeight() * 3;
        InputEvent.drawText(progressText, Game.width >> 1, i, 17, 0);
        i += Game.getFont(0).getHeight();
        InputEvent.drawText(titleText, Game.width >> 1, i, 17, 0);
        achievementList.draw();
        InputEvent.drawText(statusText, Game.width >> 1, Game.height / 2 - badgeImages[0].getHeight(), 33, 0);
    }

    public boolean goBack()
    {
        for(int i = 0; i < 2; i++)
        {
            SpriteLoader.release(badgeImages[i]);
            badgeImages[i] = null;
        }

        badgeImages = null;
        Screen.show(new StatsMenuScreen());
        return true;
    }

    public boolean confirm()
    {
        return false;
    }

    public boolean pressLeft()
    {
        Control control = findControl(100);
        if(control != null)
        {
            control.setFocused(true);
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
            control.setFocused(true);
            return true;
        } else
        {
            return false;
        }
    }

    public boolean next()
    {
        currentIndex++;
        if(currentIndex >= 6)
            currentIndex = 0;
        refresh();
        return true;
    }

    public boolean previous()
    {
        currentIndex--;
        if(currentIndex < 0)
            currentIndex = 5;
        refresh();
        return true;
    }

    public boolean onOk()
    {
        return confirm();
    }

    public boolean onButton(int i, boolean pressed)
    {
        if(super.onButton(i, pressed))
            return true;
        if(!pressed)
        {
            clearFocus();
            if(i == 100)
            {
                previous();
                return true;
            }
            if(i == 101)
            {
                next();
                return true;
            }
        }
        return false;
    }

    private String progressText;
    private String titleText;
    private String statusText;
    private TextPanel achievementList;
    private static int currentIndex = 0;
    private int listTop;
    private int listBottom;
    private int listWidth;
    private Sprite badgeImages[];

}
