package dormerix.screens;

import dormerix.core.Game;
import dormerix.ui.Label;
import dormerix.ui.Screen;
import dormerix.car.CarData;
import dormerix.car.CareerState;
import dormerix.system.DialogLayout;
import dormerix.system.DisplayInfo;
import dormerix.system.Language;

public final class ResetAppScreen extends MessageBox {

    public ResetAppScreen() {
        super(DialogLayout.margin, DialogLayout.top, Game.screenWidth - (DialogLayout.margin << 1), DialogLayout.height, false);
        initLayout();
        addControl(new Label(Game.Localizer.getString(Language.current, "OPTIONS_RESETAPP_DATA")));
        setText(Game.Localizer.getString(Language.current, "RESET_APPLICATION_TB"));
        setPanel(DisplayInfo.sound, DisplayInfo.vibration, DisplayInfo.altSoftLeft, DisplayInfo.altSoftRight);
    }

    @Override
    public final boolean goBack() {
        Screen.show(new Language());
        return true;
    }

    @Override
    public final boolean confirm() {
        CareerState.resetCareer();
        CareerState.resetAll();
        CarData.reset();
        Language.reset();
        AchievementsScreen.clearUnlocked();
        Game.saveData.clear();
        CareerState.mode = 0;
        CareerState.save();
        Screen.show(new Language());
        return true;
    }
}
