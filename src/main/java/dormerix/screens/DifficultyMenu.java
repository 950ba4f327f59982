package dormerix.screens;

import dormerix.core.Game;
import dormerix.ui.Screen;
import dormerix.car.CareerState;
import dormerix.car.RaceTrack;
import dormerix.system.DisplayInfo;
import dormerix.system.Language;

public final class DifficultyMenu extends ListMenu {

	private int selectedIndex = 0;

	private int mediumIndex = 1;

	private int hardIndex = 2;

	public DifficultyMenu ()
	{
		super();

		addItem(Game.localizer.getText(Language.current, "ID_DIFFICULTY_0"), 7);
		if (CareerState.mode > 0) {
			addItem(Game.localizer.getText(Language.current, "ID_DIFFICULTY_1"), 8);
		}
		if (CareerState.mode == 2) {
			addItem(Game.localizer.getText(Language.current, "ID_DIFFICULTY_2"), 13);
		}

		updateSelection();

		setButtons(DisplayInfo.okX, DisplayInfo.okY, DisplayInfo.rightSideX, DisplayInfo.bottomY);
	}

	public final void setDifficulty (int level)
	{
		if (level == 0) {
			CareerState.stage = 0;
			Screen.setScreen(new DriverSelectScreen());
		}
		else if (level == mediumIndex) {
			CareerState.stage = 1;
			Screen.setScreen(new DriverSelectScreen());
		}
		else if (level == hardIndex) {
			CareerState.stage = 2;
			Screen.setScreen(new DriverSelectScreen());
		}
	}

	public final boolean onButton (int keyCode, boolean repeat)
	{
		if (repeat) {
			return super.onButton(keyCode, repeat);
		}

		// ids from 1000 on select a difficulty level
		if (keyCode >= 1000) {
			setDifficulty(keyCode - 1000);
			return true;
		}

		return super.onButton(keyCode, repeat);
	}

	public final boolean onConfirm ()
	{
		setDifficulty(cursor);
		return true;
	}

	public final boolean onCancel ()
	{
		if (RaceTrack.lapIndex == 1) {
			Screen.setScreen(new GameModeScreen());
		}
		else if (RaceTrack.lapIndex == 2) {
			Screen.setScreen(new GameTypeMenu());
		}

		return true;
	}
}
