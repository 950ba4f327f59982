/*
 * Lets the player pick one of five preset drivers, showing the portrait, nationality and name of
 * the current one, and moves on to CarSelectScreen2 on confirm. The selected position indexes
 * three parallel arrays, so they must keep the same length and order. Arrow buttons, left and
 * right keys and released key codes 100 and 101 move the selection with wraparound. Confirm copies
 * the chosen name into NameEntryScreen.playerName.
 */
package dormerix.screens;

import dormerix.core.Game;
import dormerix.core.InputEvent;
import dormerix.ui.Button;
import dormerix.ui.Control;
import dormerix.ui.Screen;
import dormerix.graphics.Sprite;
import dormerix.graphics.SpriteLoader;
import dormerix.graphics.SpriteRenderer;
import dormerix.system.DisplayInfo;
import dormerix.system.Language;

public final class DriverSelectScreen extends BaseScreen {

    private int selected = 0;
    /**
     * Portraits are loaded once in the constructor from files numbered 1 to 5, so driverImages[0]
     * is driver_1.png.
     */
    private Sprite[] driverImages = new Sprite[5];
    /**
     * Parallel to driverNames and driverImages: entry i is the nationality key of driver i.
     */
    private static String[] nationalityKeys = {
        "TID_NATIONALITY_ENGLISH", "TID_NATIONALITY_SPANISH", "TID_NATIONALITY_ITALIAN", "TID_NATIONALITY_GERMAN", "TID_NATIONALITY_FRENCH"};
    private static String[] driverNames = {"MarkR", "DanielK", "SimonL", "KarlH", "ErikN"};
    private Sprite backgroundImage = SpriteLoader.load("/car_bg.png");
    /**
     * Static copy of the last confirmed driver name, stored unformatted.
     */
    private static String selectedName;

    public DriverSelectScreen() {
        for (int i = 0; i < 5; i++) {
            driverImages[i] = SpriteLoader.load("/drivers/driver_" + (i + 1) + ".png");
        }
        setButtons(DisplayInfo.okButton, DisplayInfo.okButtonPressed, DisplayInfo.backButton, DisplayInfo.backButtonPressed);
        int rightX = Game.screenWidth - DisplayInfo.nextArrow.getWidth();
        // Both arrows are vertically centred on the portrait, which sits a quarter background
        // height above the screen centre.
        Button next = new Button(rightX - DisplayInfo.arrowGap.getHeight(), Game.screenHeight / 2 - backgroundImage.getHeight() / 4 - DisplayInfo.nextArrow.getHeight() / 2, DisplayInfo.nextArrow, DisplayInfo.nextArrowPressed, 101);
        next.setListener(this);
        next.setDirection(1);
        addControl(next);
        Button prev = new Button(DisplayInfo.arrowGap.getHeight(), Game.screenHeight / 2 - backgroundImage.getHeight() / 4 - DisplayInfo.nextArrow.getHeight() / 2, DisplayInfo.prevArrow, DisplayInfo.prevArrowPressed, 100);
        prev.setListener(this);
        prev.setDirection(-1);
        addControl(prev);
    }

    public final void scrollBy(int delta) {
        scrollOffset += delta;
    }

    public final void paint() {
        // Background and portrait share one centre point, so the portrait is drawn over the
        // background.
        SpriteRenderer.draw(backgroundImage, Game.screenWidth / 2, Game.screenHeight / 2 - backgroundImage.getHeight() / 4, 3);
        SpriteRenderer.draw(driverImages[selected], Game.screenWidth / 2, Game.screenHeight / 2 - backgroundImage.getHeight() / 4, 3);

        int lineHeight = Game.font.getLineHeight();
        // Four text rows follow the bottom of the background at one to four line heights:
        // nationality label, nationality, name label, name.
        InputEvent.drawText(Game.localizer.get(Language.activeLanguage, "TID_DRIVER_NATIONALITY"), Game.screenWidth / 10, Game.screenHeight / 2 + backgroundImage.getHeight() / 4 + lineHeight, 20, 0);
        InputEvent.drawText(Game.localizer.get(Language.activeLanguage, nationalityKeys[selected]), Game.screenWidth / 2, Game.screenHeight / 2 + backgroundImage.getHeight() / 4 + (lineHeight << 1), 17, 0);
        InputEvent.drawText(Game.localizer.get(Language.activeLanguage, "TID_DRIVER_NAME"), Game.screenWidth / 10, Game.screenHeight / 2 + backgroundImage.getHeight() / 4 + lineHeight * 3, 20, 0);
        InputEvent.drawText(Game.font.format(driverNames[selected]), Game.screenWidth / 2, Game.screenHeight / 2 + backgroundImage.getHeight() / 4 + (lineHeight << 2), 17, 0);
    }

    @Override
    public final boolean goBack() {
        Screen.show(new DifficultyMenu());
        return true;
    }

    @Override
    public final boolean confirm() {
        selectedName = driverNames[selected];
        // The name is formatted with the game font before it becomes the player name.
        NameEntryScreen.playerName = Game.font.format(selectedName);
        Screen.show(new CarSelectScreen2(this));
        return true;
    }

    @Override
    public final boolean pressLeft() {
        Control c = findControl(100);
        if (c != null) {
            c.setPressed(true);
            return true;
        }
        return false;
    }

    @Override
    public final boolean pressRight() {
        Control c = findControl(101);
        if (c != null) {
            c.setPressed(true);
            return true;
        }
        return false;
    }

    @Override
    public final boolean handleKey(int keyCode, boolean pressed) {
        if (super.handleKey(keyCode, pressed)) {
            return true;
        }

        // Selection moves only on key release and only after the base class declines the key.
        if (!pressed) {
            clearSelection();
            if (keyCode == 100) {
                selectPrevious();
                return true;
            }
            if (keyCode == 101) {
                selectNext();
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean selectNext() {
        // Wraps 4 to 0, and selectPrevious wraps 0 to 4; nothing needs reloading because paint
        // reads the arrays directly.
        selected++;
        if (selected >= 5) {
            selected = 0;
        }
        return true;
    }

    @Override
    public final boolean selectPrevious() {
        selected--;
        if (selected < 0) {
            selected = 4;
        }
        return true;
    }

    @Override
    public final boolean onSelect() {
        return confirm();
    }
}
