/*
 * Lists the difficulty levels that CareerState.maxDifficulty unlocks, stores the chosen level in
 * CareerState.difficulty and opens driver selection. A choice arrives either through confirm with
 * the selected row or as a released key whose id is 1000 plus the level.
 */
package dormerix.screens;

import dormerix.core.Game;
import dormerix.ui.Screen;
import dormerix.car.CareerState;
import dormerix.car.RaceTrack;
import dormerix.system.DisplayInfo;
import dormerix.system.Language;

public final class DifficultyMenu extends ListMenu {


	private int mediumIndex = 1;

	private int hardIndex = 2;

	public DifficultyMenu ()
	{
		super();

		// Easy is always listed. Medium needs maxDifficulty above 0 and hard needs it equal to 2,
		// so rows 0, 1 and 2 line up with levels 0, 1 and 2.
		addItem(Game.localizer.get(Language.activeLanguage, "ID_DIFFICULTY_0"), 7);
		if (CareerState.maxDifficulty > 0) {
			addItem(Game.localizer.get(Language.activeLanguage, "ID_DIFFICULTY_1"), 8);
		}
		if (CareerState.maxDifficulty == 2) {
			addItem(Game.localizer.get(Language.activeLanguage, "ID_DIFFICULTY_2"), 13);
		}

		layout();

		setButtons(DisplayInfo.okButton, DisplayInfo.okButtonPressed, DisplayInfo.backButton, DisplayInfo.backButtonPressed);
	}

	/**
	 * Maps a row index to a level. Any index other than 0, 1 or 2 changes nothing and opens no
	 * screen.
	 */
	public final void setDifficulty (int level)
	{
		if (level == 0) {
			CareerState.difficulty = 0;
			Screen.show(new DriverSelectScreen());
		}
		else if (level == mediumIndex) {
			CareerState.difficulty = 1;
			Screen.show(new DriverSelectScreen());
		}
		else if (level == hardIndex) {
			CareerState.difficulty = 2;
			Screen.show(new DriverSelectScreen());
		}
	}

	public final boolean handleKey (int keyCode, boolean pressed)
	{
		if (pressed) {
			return super.handleKey(keyCode, pressed);
		}

		// ids from 1000 on select a difficulty level
		if (keyCode >= 1000) {
			// For example, the release of id 1002 gives level 2, hard.
			setDifficulty(keyCode - 1000);
			return true;
		}

		return super.handleKey(keyCode, pressed);
	}

	public final boolean confirm ()
	{
		setDifficulty(selectedIndex);
		return true;
	}

	public final boolean goBack ()
	{
		// Game type 1 returns to the mode screen and type 2 to the game-type menu. Any other type
		// shows nothing new, yet the key is still reported as handled.
		if (RaceTrack.gameType == 1) {
			Screen.show(new GameModeScreen());
		}
		else if (RaceTrack.gameType == 2) {
			Screen.show(new GameTypeMenu());
		}

		return true;
	}
}
