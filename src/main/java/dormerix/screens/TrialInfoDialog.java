/*
 * Demo start-up dialog whose text is extended with the demo's time limit and level limit when each
 * applies. OK starts a single race through a hint screen ahead of car selection, and Back returns
 * to the main menu.
 */
package dormerix.screens;

import dormerix.core.Game;
import dormerix.ui.Label;
import dormerix.ui.Screen;
import dormerix.system.DialogLayout;
import dormerix.system.DisplayInfo;
import dormerix.system.Language;

/**
 * A specialized MessageBox for Demo mode only.
 * Is presented to user in startup.
 */
public final class TrialInfoDialog extends MessageBox {

	/**
	 * Creates a new TrialInfoDialog.
	 */
	public TrialInfoDialog ()
	{
		super(DialogLayout.marginX, DialogLayout.top, Game.screenWidth - 2 * DialogLayout.marginX, DialogLayout.height, false);
		build();

		Label l = new Label(Game.localizer.get(Language.activeLanguage, "ID_TRIAL_INFO_HEADER"));
		addLabel(l);
		String text = Game.localizer.get(Language.activeLanguage, "ID_TRIAL_INFO_TEXT");

		if (Game.demoTimeLimited) {
			// The time limit is shown in whole seconds, and integer division truncates, so 90500
			// ms reads as 90.
			text = text + Game.font.format("+" + (Game.demoTimeLimitMs / 1000) + " ") + Game.localizer.get(Language.activeLanguage, "ID_DEMO_TIME_LIMIT")
					+ Game.font.format("+");
		}
		if (Game.demoLevelLimited) {
			// The time and level notes are appended independently, so both can appear, with the
			// time note first.
			text = text + Game.font.format("+" + Game.demoLevelLimit + " ") + Game.localizer.get(Language.activeLanguage, "ID_DEMO_LEVEL_LIMIT") + Game.font.format("+");
		}
		setText(text);
		
		setButtons(DisplayInfo.okButton, DisplayInfo.okButtonPressed, DisplayInfo.backButton, DisplayInfo.backButtonPressed);
	}

	public final boolean confirm ()
	{
		// Game type 1 and mode 0 are fixed before the hint screen and the car selection screen are
		// built.
		dormerix.car.RaceTrack.gameType = 1;
		dormerix.car.RaceTrack.mode = 0;
		// The car selection screen receives this dialog, and the main menu, the single-race hint
		// and the ID_START key are passed along to the hint screen.
		HintScreen.showHint(new CarSelectScreen2(this), new MainMenuScreen(), HintScreen.singleRaceHint, "ID_START");
		return true;
	}

	public final boolean goBack ()
	{
		Screen.show(new MainMenuScreen());
		return true;
	}

}
