/*
 * Menu with two items, statistics and awards, that opens ScoreScreen or Achievements. Selection
 * works through confirm or through released key codes of 1000 plus the item position, and back
 * returns to the main menu.
 */
package dormerix.screens;

import dormerix.core.Game;
import dormerix.ui.Screen;
import dormerix.system.DisplayInfo;
import dormerix.system.Language;

public final class StatsMenuScreen extends ListMenu {

    private int index = 0;
    private int awardsIndex = 1;

    public StatsMenuScreen() {
        addItem(Game.localizer.get(Language.activeLanguage, "ID_STATS"), 11);
        addItem(Game.localizer.get(Language.activeLanguage, "ID_AWARDS"), 3);
        layout();
        setButtons(DisplayInfo.okButton, DisplayInfo.okButtonPressed, DisplayInfo.backButton, DisplayInfo.backButtonPressed);
    }

    public final void selectItem(int itemCode) {
        // Item 0 opens statistics and awardsIndex (1) opens awards; other codes are ignored.
        if (itemCode == 0) {
            Screen.show(new ScoreScreen());
        } else if (itemCode == awardsIndex) {
            Screen.show(new Achievements());
        }
    }

    @Override
    public final boolean handleKey(int keyCode, boolean pressed) {
        // Only releases select: code 1000 opens ScoreScreen and 1001 opens the awards.
        if (pressed) {
            return super.handleKey(keyCode, pressed);
        }

        // Item codes start at 1000
        if (keyCode >= 1000) {
            int itemCode = keyCode - 1000;
            selectItem(itemCode);
            return true;
        }
        return super.handleKey(keyCode, pressed);
    }

    @Override
    public final boolean confirm() {
        selectItem(selectedIndex);
        return true;
    }
    
    @Override
    public final boolean goBack() {
        Screen.show(new MainMenuScreen());
        return true;
    }
}
