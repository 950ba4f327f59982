/*
 * Asks whether to quit the running race: confirming shuts the game down and opens the menu, while
 * going back returns to the pause menu.
 */
package dormerix.screens;

import dormerix.core.Game;
import dormerix.ui.Label;
import dormerix.ui.Screen;
import dormerix.system.DialogLayout;
import dormerix.system.DisplayInfo;
import dormerix.system.Language;

/**
 * A simple Dialog for leaving a race.
 */
public final class AbortGameDialog extends MessageBox {

	/**
	 * Creates a new AbortGameDialog.
	 */
	public AbortGameDialog ()
	{
		// The dialog spans the screen width minus marginX on each side, so it sits centered
		// horizontally.
		super(DialogLayout.marginX, DialogLayout.top, Game.screenWidth - 2 * DialogLayout.marginX, DialogLayout.height, false);

		build();

		Label l = new Label(Game.localizer.get(Language.activeLanguage, "ABORT_GAME_HEADER"));
		addLabel(l);
		String text = Game.localizer.get(Language.activeLanguage, "ABORT_GAME_TEXT");
		setText(text);
		setButtons(DisplayInfo.okButton, DisplayInfo.okButtonPressed, DisplayInfo.backButton, DisplayInfo.backButtonPressed);
	}

	public final boolean goBack ()
	{
		Screen.show(new PauseMenu());
		return true;
	}

	public final boolean confirm ()
	{
		// This dialog is removed first. The state is set to STOPPING before stopGame runs, and the
		// menu is shown last.
		Screen.show(null);

		Game.gameState = Game.STOPPING;
		Game.stopGame();
		Game.showMenu();

		return true;
	}

}
