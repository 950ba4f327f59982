/*
 * In-game pause menu. The constructor sets RaceTrack.paused and calls the game handler's onPause
 * when a handler exists. Each list position maps to an action: 0 resumes, 1 stops the game and
 * restarts through RaceStartScreen, 2 opens help, 3 opens options, and 4 asks through
 * AbortGameDialog. goBack returns false, so back cannot close the menu.
 */
package dormerix.screens;

import dormerix.core.Game;
import dormerix.ui.Label;
import dormerix.ui.Screen;
import dormerix.car.RaceTrack;
import dormerix.system.DisplayInfo;
import dormerix.system.Language;

public final class PauseMenu extends ListMenu
{
    public PauseMenu() {
        // The race is paused before the menu is built.
        RaceTrack.paused = true;
        this.addItem(Game.localizer.get(Language.activeLanguage, "ID_MENU_RESUME"), 0);
        this.addItem(Game.localizer.get(Language.activeLanguage, "ID_MENU_RESTART"), 6);
        this.addItem(Game.localizer.get(Language.activeLanguage, "ID_HELP"), 15);
        this.addItem(Game.localizer.get(Language.activeLanguage, "ID_OPTIONS"), 1);
        this.addItem(Game.localizer.get(Language.activeLanguage, "ID_MAIN_MENU"), 4);
        this.layout();
        this.setButtons(DisplayInfo.okButton, DisplayInfo.okButtonPressed, null, null);
        this.addLabel(new Label(Game.localizer.get(Language.activeLanguage, "ID_PAUSE_MENU")));
        // gameHandler can be null, so the callback is skipped when none is set.
        if (Game.gameHandler != null) {
            Game.gameHandler.onPause();
        }
    }
    
    public final void openOption(final int index) {
        switch (index) {
            case 0: {
                // The pause flag is cleared before resumeGame so the race is running again when
                // play restarts.
                RaceTrack.paused = false;
                Game.resumeGame();
                Screen.show(null);
                return;
            }
            case 1: {
                // The current game is stopped before the start screen is built.
                Game.stopGame();
                Screen.show(new RaceStartScreen());
                return;
            }
            case 2: {
                Screen.show(new HelpMenu());
                return;
            }
            case 3: {
                Screen.show(new OptionsScreen());
                return;
            }
            case 4: {
                Screen.show(new AbortGameDialog());
                break;
            }
            // Any other index does nothing.
            default: {
                break;
            }
        }
    }
    
    public final boolean confirm() {
        this.openOption(this.selectedIndex);
        return true;
    }
    
    public final boolean goBack() {
        return false;
    }
}
