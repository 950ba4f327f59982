/*
 * Confirmation dialog that, on OK, wipes career, car, language, achievement and saved data, stores
 * the zeroed difficulty and sends the player to language selection. Back returns to the options
 * screen without changes.
 */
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
        super(DialogLayout.marginX, DialogLayout.top, Game.screenWidth - (DialogLayout.marginX << 1), DialogLayout.height, false);
        build();
        addLabel(new Label(Game.localizer.get(Language.activeLanguage, "OPTIONS_RESETAPP_DATA")));
        setText(Game.localizer.get(Language.activeLanguage, "RESET_APPLICATION_TB"));
        setButtons(DisplayInfo.okButton, DisplayInfo.okButtonPressed, DisplayInfo.backButton, DisplayInfo.backButtonPressed);
    }

    @Override
    public final boolean goBack() {
        Screen.show(new OptionsScreen());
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
        // maxDifficulty is zeroed before save, so the saved state carries the zero.
        CareerState.maxDifficulty = 0;
        CareerState.save();
        // LanguageScreen follows because the language setting was reset above.
        Screen.show(new LanguageScreen());
        return true;
    }
}
