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
		super(DialogLayout.marginX, DialogLayout.top, Game.screenWidth - 2 * DialogLayout.marginX, DialogLayout.height, false);

		build();

		Label l = new Label(Game.localizer.getText(Language.current, "ABORT_GAME_HEADER"));
		addLabel(l);
		String text = Game.localizer.getText(Language.current, "ABORT_GAME_TEXT");
		addText(text);
		setButtons(DisplayInfo.okX, DisplayInfo.okY, DisplayInfo.cancelX, DisplayInfo.cancelY);
	}

	public final boolean onCancel ()
	{
		Screen.setScreen(new OptionMenu());
		return true;
	}

	public final boolean onConfirm ()
	{
		Screen.setScreen(null);

		Game.gameState = 3;
		Game.stopGame();
		Game.showMenu();

		return true;
	}

}
