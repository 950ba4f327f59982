package dormerix.screens;

import dormerix.car.RaceTrack;
import dormerix.core.Game;
import dormerix.ui.Screen;

/** Starts the chosen race: closes the ui and hands the race to the core, or refuses a track the trial does not include. */
public final class RaceStartScreen extends Screen {

	/** HintScreen's hint number of ID_HINT_NOT_IN_DEMO. */
	private static final int HINT_NOT_IN_DEMO = 22;

	public void onShow ()
	{
		// Quarter mile (mode 1) is never refused. Time-limited and level-limited trials both go
		// through isTrackAllowed.
		if (RaceTrack.mode != 1 && !Game.isTrackAllowed(RaceTrack.trackIndex)) {
			// In gameType 2 the hint leads back to the main menu; otherwise it leads to car
			// selection.
			HintScreen.showHint(RaceTrack.gameType == 2 ? (Screen) new MainMenuScreen() : new CarSelectScreen(), new MainMenuScreen(),
					HINT_NOT_IN_DEMO, "ID_TRIAL_INFO_HEADER");
			return;
		}
		// The ui is closed first so no menu is current while the race runs.
		Screen.show(null);
		Game.startGame(new dormerix.car.RaceScreen());
	}
}
