/*
 * Confirmation dialog for restarting championship data. In mode 1, OK resets career state and sets
 * the player name to the localized default, then goes to difficulty selection; in any other mode,
 * OK only returns to options. Back always goes to GameTypeMenu.
 */
package dormerix.screens;

import dormerix.core.Game;
import dormerix.car.CareerState;
import dormerix.ui.Label;
import dormerix.ui.Screen;
import dormerix.system.DialogLayout;
import dormerix.system.DisplayInfo;
import dormerix.system.Language;

public final class ResetDataScreen extends MessageBox {

    /**
     * Value 1 means confirm resets the data; the constructor overwrites this default with its
     * argument.
     */
    private int mode = 1;

    public ResetDataScreen(int mode) {
        super(DialogLayout.marginX, DialogLayout.top, Game.screenWidth - (DialogLayout.marginX << 1), DialogLayout.height, false);
        this.mode = mode;
        build();
        setText(Game.localizer.get(Language.activeLanguage, "RESET_GAME_DATA"));
        setButtons(DisplayInfo.okButton, DisplayInfo.okButtonPressed, DisplayInfo.backButton, DisplayInfo.backButtonPressed);
        addLabel(new Label(Game.localizer.get(Language.activeLanguage, "GAME_TYPE_CHAMPIONSHIPS")));
    }

    @Override
    public final boolean goBack() {
        Screen.show(new GameTypeMenu());
        return true;
    }

    @Override
    public final boolean confirm() {
        if (mode == 1) {
            CareerState.resetAll();
            NameEntryScreen.playerName = Game.localizer.get(Language.activeLanguage, "EDIT_PLAYERS_DEFAULT_PLAYER");
            CareerState.resetAll();
            Screen.show(new DifficultyMenu());
        } else {
            Screen.show(new OptionsScreen());
        }
        return true;
    }
}
