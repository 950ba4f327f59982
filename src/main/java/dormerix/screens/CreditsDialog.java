package dormerix.screens;

import dormerix.core.Game;
import dormerix.ui.Label;
import dormerix.ui.Screen;
import dormerix.system.DialogLayout;
import dormerix.system.DisplayInfo;
import dormerix.system.Language;

/**
 * Simple dialog showing the game title, version and credits.
 *
 */
public final class CreditsDialog extends MessageBox {

	public CreditsDialog ()
	{
		super(DialogLayout.marginX, DialogLayout.top, Game.screenWidth - 2 * DialogLayout.marginX, DialogLayout.height, true);
		build();

		Label l = new Label(Game.localizer.getText(Language.current, "ID_AUTHORS"));
		addLabel(l);
		String text = Game.localizer.getText(Language.current, "GAME_TITLE") + (char) 255;
		text += Game.localizer.getText(Language.current, "GAME_VERSION") + Game.textFormatter.format(Game.version) + (char) 255;
		text += (char) 255;
		text += Game.localizer.getText(Language.current, "ID_CREDITS_TEXT");
		addText(text);

		setButtons(null, null, DisplayInfo.rightSideX, DisplayInfo.bottomY);
	}

	public final boolean onCancel ()
	{
		Screen.setScreen(getReturnScreen());
		return true;
	}

	public final boolean onConfirm ()
	{
		return false;
	}
}
