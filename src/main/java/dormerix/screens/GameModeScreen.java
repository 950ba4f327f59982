/*
 * Menu for choosing single race or championship; it records the choice in RaceTrack.gameType and
 * moves to the next setup screen. Items are chosen either by confirm on the highlighted index or
 * by a released key code of 1000 plus the item position.
 */
package dormerix.screens;

import dormerix.core.Game;
import dormerix.car.RaceTrack;
import dormerix.ui.Screen;
import dormerix.system.DisplayInfo;
import dormerix.system.Language;

public final class GameModeScreen extends ListMenu {

    private int index = 0;
    private int championshipIndex = 1;

    public GameModeScreen() {
        RaceTrack.mode = 0; // circuit races, also when entered back from the quarter mile
        addItem(Game.localizer.get(Language.activeLanguage, "ID_SINGLE_RACE"), 9);
        addItem(Game.localizer.get(Language.activeLanguage, "ID_CHAMPIONSHIP"), 14);
        layout();
        setButtons(DisplayInfo.okButton, DisplayInfo.okButtonPressed, DisplayInfo.backButton, DisplayInfo.backButtonPressed);
    }

    /**
     * Item 0 sets game type 1 and opens DifficultyMenu; item championshipIndex (1) sets type 2 and
     * opens GameTypeMenu; other codes do nothing.
     */
    public final void selectItem(int itemCode) {
        if (itemCode == 0) {
            RaceTrack.gameType = 1;
            Screen.show(new DifficultyMenu());
        } else if (itemCode == championshipIndex) {
            RaceTrack.gameType = 2;
            Screen.show(new GameTypeMenu());
        }
    }

    @Override
    public final boolean handleKey(int keyCode, boolean pressed) {
        // Pressed keys go straight to the base menu; only releases select, so code 1001 picks the
        // championship.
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
