package dormerix.screens;

import dormerix.core.Game;
import dormerix.car.CareerState;
import dormerix.ui.Label;
import dormerix.ui.Screen;
import dormerix.system.DialogLayout;
import dormerix.system.DisplayInfo;
import dormerix.system.Language;

public final class ResetDataScreen extends MessageBox {

    private int mode = 1;

    public ResetDataScreen(int mode) {
        super(DialogLayout.margin, DialogLayout.top, Game.screenWidth - (DialogLayout.margin << 1), DialogLayout.height, false);
        initLayout();
        setText(Game.Localizer.getString(Language.current, "RESET_GAME_DATA"));
        setPanel(DisplayInfo.sound, DisplayInfo.vibration, DisplayInfo.softLeft, DisplayInfo.softRight);
        addControl(new Label(Game.Localizer.getString(Language.current, "GAME_TYPE_CHAMPIONSHIPS")));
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
            NameEntryScreen.defaultName = Game.Localizer.getString(Language.current, "EDIT_PLAYERS_DEFAULT_PLAYER");
            CareerState.resetAll();
            Screen.show(new DifficultyMenu());
        } else {
            Screen.show(new Language());
        }
        return true;
    }
}
