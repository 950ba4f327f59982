/*
 * Shows the main menu as a list and, on confirm, opens the screen for the chosen entry by its
 * index. Race entries set RaceTrack's mode, and for quarter mile and time attack its game type,
 * before they move on.
 */
package dormerix.screens;

import dormerix.car.RaceTrack;
import dormerix.core.Game;
import dormerix.system.Application;
import dormerix.system.DisplayInfo;
import dormerix.ui.Label;
import dormerix.ui.Screen;

/** The main menu: race, quarter mile, time attack, stats, options, help, exit; in a trial also buy and more games. */
public final class MainMenuScreen extends ListMenu {

	public MainMenuScreen ()
	{
		addLabel(new Label(text("GAME_TITLE")));
		addItem(text("ID_START"));
		addItem(text("ID_QUARTER_MILE"));
		addItem(text("GAME_TYPE_TIMEATTACK"));
		addItem(text("ID_STATS"));
		addItem(text("ID_OPTIONS"));
		addItem(text("ID_HELP"));
		addItem(text("ID_EXIT"));
		// Only in a trial do these two entries exist, at indices 7 and 8.
		if (Game.demoTimeLimited || Game.demoLevelLimited) {
			addItem(text("ID_BUY_FULL_HEADER"));
			addItem(text("ID_UPSELL_GAME"));
		}
		layout();
		setButtons(DisplayInfo.okButton, DisplayInfo.okButtonPressed, null, null);
	}

	public boolean confirm ()
	{
		// Cases follow the addItem order above; index 8 falls to default.
		switch (selectedIndex) {
		case 0:
			RaceTrack.mode = 0;
			Screen.show(new GameModeScreen());
			break;
		case 1:
			RaceTrack.gameType = 1;
			RaceTrack.mode = 1;
			Screen.show(new DifficultyMenu());
			break;
		case 2:
			RaceTrack.gameType = 3;
			RaceTrack.mode = 2;
			// The car selection follows the hint, while back leads to a fresh main menu.
			HintScreen.showHint(new CarSelectScreen2(this), new MainMenuScreen(), HintScreen.timeAttackHint, "GAME_TYPE_TIMEATTACK");
			break;
		case 3:
			Screen.show(new StatsMenuScreen());
			break;
		case 4:
			Screen.show(new OptionsScreen());
			break;
		case 5:
			Screen.show(new HelpMenu());
			break;
		case 6:
			// Progress is saved before notifyDestroyed ends the MIDlet.
			Game.saveProgress();
			Application.midlet.notifyDestroyed();
			break;
		case 7:
			Screen.show(new BuyFullDialog());
			break;
		default:
			Screen.show(new UpsellDialog());
			break;
		}
		return true;
	}
}
