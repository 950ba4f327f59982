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

		Label l = new Label(Game.localizer.get(Language.activeLanguage, "ID_TRIAL_EXPIRED_HEADER"));
		addLabel(l);
		String text = Game.localizer.get(Language.activeLanguage, "ID_TRIAL_EXPIRED_TEXT");
		setText(text);
		
		// There is only a confirm button, which leads to the shop.
		setButtons(DisplayInfo.okButton, DisplayInfo.okButtonPressed, null, null);
	}

	public final boolean confirm ()
	{
		Screen.show(new ShopScreen());
		return true;
	}
}
