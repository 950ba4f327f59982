/*
 * Shows one achievement at a time as a full-screen page that cycles through ten entries with prev
 * and next arrows. A static index picks the header and description keys. loadCurrent turns the
 * description into wrapped lines, a position counter and a badge icon, which paint then draws. The
 * index moves through the arrow buttons, the left and right keys, or released key codes 100 and
 * 101, and each move wraps it and calls loadCurrent so the cached text matches the index. The
 * unlock flags are static and are replaced by clearUnlocked.
 */
package dormerix.screens;

import java.util.Vector;
import dormerix.core.Game;
import dormerix.core.InputEvent;
import dormerix.ui.Button;
import dormerix.ui.Control;
import dormerix.ui.Label;
import dormerix.ui.Screen;
import dormerix.graphics.Sprite;
import dormerix.graphics.SpriteRenderer;
import dormerix.system.DisplayInfo;
import dormerix.system.Language;

public final class AchievementsScreen extends BaseScreen {

    /**
     * Vertical centre of the badge, halfway between the bottom of the title and the top of the
     * text block; set once in the constructor.
     */
    private int listY;
    private static String[] fullKeys = {
        "ACHIEVEMENTS_FULL_0",
        "ACHIEVEMENTS_FULL_1",
        "ACHIEVEMENTS_FULL_2",
        "ACHIEVEMENTS_FULL_3",
        "ACHIEVEMENTS_FULL_4",
        "ACHIEVEMENTS_FULL_5",
        "ACHIEVEMENTS_FULL_6",
        "ACHIEVEMENTS_FULL_7",
        "ACHIEVEMENTS_FULL_8",
        "ACHIEVEMENTS_FULL_9"
    };
    private static String[] headerKeys = {
        "ACHIEVEMENTS_HEADER_0",
        "ACHIEVEMENTS_HEADER_1",
        "ACHIEVEMENTS_HEADER_2",
        "ACHIEVEMENTS_HEADER_3",
        "ACHIEVEMENTS_HEADER_4",
        "ACHIEVEMENTS_HEADER_5",
        "ACHIEVEMENTS_HEADER_6",
        "ACHIEVEMENTS_HEADER_7",
        "ACHIEVEMENTS_HEADER_8",
        "ACHIEVEMENTS_HEADER_9"
    };
    /**
     * Static unlock flags indexed by achievement position; they outlive any one screen, and only
     * clearUnlocked replaces them, with a fresh all-false array.
     */
    private static boolean[] unlocked = new boolean[13];
    /**
     * Static, so the last viewed achievement is shown again when the screen is reopened; the wraps
     * in selectNext and selectPrevious keep it in 0..headerKeys.length-1.
     */
    private static int index = 0;
    private Sprite icon;
    private Vector lines;
    private String counterText;

    public AchievementsScreen() {
        super();
        hasTitle = false;
        cyclic = true;
        fullScreen = true;
        setButtons(null, null, DisplayInfo.backButton, DisplayInfo.backButtonPressed);
        addLabel(new Label(Game.localizer.get(Language.activeLanguage, "WORLD_CUP_ACHIEVEMENTS")));
        // Loads the text for the current index during construction, so lines and counterText are
        // set before the first paint.
        loadCurrent();
        // The text block starts two footer heights plus half a header height above the bottom of
        // the screen.
        linesY = Game.screenHeight - (DisplayInfo.footerSprite.getHeight() << 1) - DisplayInfo.headerSprite.getHeight() / 2;
        titleY = DisplayInfo.titleSprite.getHeight();
        listY = (titleY + DisplayInfo.titleSprite.getHeight() / 2 + linesY - DisplayInfo.headerSprite.getHeight() / 2) / 2;

        int arrowY = listY - DisplayInfo.prevArrow.getHeight() / 2;
        // Arrows sit one badge width to either side of centre, the right one pulled in by its own
        // width so both stay inside that span.
        int leftX = Game.screenWidth / 2 - DisplayInfo.badgeImages[1].getWidth();
        int rightX = Game.screenWidth / 2 + DisplayInfo.badgeImages[1].getWidth() - DisplayInfo.nextArrow.getWidth();
        Button next = new Button(rightX, arrowY, DisplayInfo.nextArrow, DisplayInfo.nextArrowPressed, 101);
        next.setListener(this);
        next.setDirection(1);
        addControl(next);
        Button prev = new Button(leftX, arrowY, DisplayInfo.prevArrow, DisplayInfo.prevArrowPressed, 100);
        prev.setListener(this);
        prev.setDirection(-1);
        addControl(prev);
    }

    public static void clearUnlocked() {
        unlocked = new boolean[13];
    }

    public final void paint() {
        InputEvent.drawText(Game.localizer.get(Language.activeLanguage, headerKeys[index]), Game.screenWidth / 2, titleY, 3, 0);

        int cx = Game.screenWidth / 2;
        // The locked badge is always drawn as a base; the icon goes over it only for unlocked
        // entries, and in that case loadCurrent sets it to badge 0.
        SpriteRenderer.draw(DisplayInfo.badgeImages[1], cx, listY, 3);
        if (unlocked[index]) {
            SpriteRenderer.draw(icon, cx, listY, 3);
        }

        int lh = Game.smallFont.getLineHeight();
        // Clip is reset to the full screen before the wrapped lines are drawn.
        SpriteRenderer.setClip(0, 0, Game.screenWidth, Game.screenHeight);
        for (int i = 0; i < lines.size(); i++) {
            InputEvent.drawText((String) lines.elementAt(i), Game.screenWidth / 2, linesY + i * lh, 17, 2);
        }
        InputEvent.drawText(counterText, Game.screenWidth, titleY - DisplayInfo.titleSprite.getHeight() / 2, 40, 0);

        if (!unlocked[index]) {
            // The locked note is centred between the top of the footer and half a header height
            // below the start of the text block.
            InputEvent.drawText(Game.localizer.get(Language.activeLanguage, "TID_LOCKED"), Game.screenWidth / 2,
                    (Game.screenHeight - DisplayInfo.footerSprite.getHeight() + linesY + DisplayInfo.headerSprite.getHeight() / 2) / 2, 3, 0);
        }
    }

    @Override
    public final boolean goBack() {
        Screen.show(new GameTypeMenu());
        return true;
    }

    @Override
    public final boolean pressLeft() {
        // Marks the prev button, id 100, as pressed and reports the key handled; it does not
        // change the index itself.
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

        // Navigation runs only on release and only after the base class declines the key; codes
        // 100 and 101 are the ids given to the prev and next buttons.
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
    public final boolean selectPrevious() {
        // Wraps below zero to the last entry, so index 0 goes to 9.
        index--;
        if (index < 0) {
            index = headerKeys.length - 1;
        }
        loadCurrent();
        return true;
    }

    @Override
    public final boolean selectNext() {
        index++;
        if (index >= headerKeys.length) {
            index = 0;
        }
        loadCurrent();
        return true;
    }

    @Override
    public final boolean onSelect() {
        return confirm();
    }

    private void loadCurrent() {
        try {
            String text = Game.localizer.get(Language.activeLanguage, fullKeys[index]);
            // The description is split at '+' marks and wrapped to the screen width into a Vector
            // of strings, which paint draws one per line.
            lines = InputEvent.wrapText(text, "+", Game.screenWidth, 2);
            lines.size();
            // The counter is one-based over the number of entries, so index 2 gives 3/10.
            counterText = Game.font.format((index + 1) + "/" + fullKeys.length);
            icon = DisplayInfo.badgeImages[unlocked[index] ? 0 : 1];
        } catch (Exception e) {
        }
    }
}
