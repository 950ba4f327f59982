package dormerix.screens;

import dormerix.core.Game;
import dormerix.ui.Label;
import dormerix.ui.Screen;
import dormerix.system.DialogLayout;
import dormerix.system.DisplayInfo;
import dormerix.system.Language;

/**
 * A specialized MessageBox for Demo mode only.
 * Is displayed when the trial has expired.
 */
public final class TrialExpiredDialog extends MessageBox {

	/**
	 * Creates a new TrialExpiredDialog.
	 */
	public TrialExpiredDialog ()
	{
		super(DialogLayout.marginX, DialogLayout.top, Game.screenWidth - 2 * DialogLayout.marginX, DialogLayout.height, false);
		build();

		Label l = new Label(Game.localizer.getText(Language.current, "ID_TRIAL_EXPIRED_HEADER"));
		addLabel(l);
		String text = Game.localizer.getText(Language.current, "ID_TRIAL_EXPIRED_TEXT");
		addText(text);
		
		setButtons(DisplayInfo.okX, DisplayInfo.okY, null, null);
	}

	public final boolean onConfirm ()
	{
		Screen.setScreen(new ShopScreen());
		return true;
	}
}
