/*
 * Demo-mode dialog offering the full version: OK asks the platform to open the purchase URL, and
 * Back returns to the shop screen.
 */
package dormerix.screens;

import dormerix.core.Game;
import dormerix.ui.Label;
import dormerix.ui.Screen;
import dormerix.system.Application;
import dormerix.system.DialogLayout;
import dormerix.system.DisplayInfo;
import dormerix.system.Language;

import javax.microedition.midlet.MIDlet;

/**
 * A specialized MessageBox for Demo mode only.
 * Prompts the user to upgrade to a full version
 */
public final class BuyFullDialog extends MessageBox {

	/**
	 * Creates a new BuyFullDialog.
	 */
	public BuyFullDialog ()
	{
		super(DialogLayout.marginX, DialogLayout.top, Game.screenWidth - 2 * DialogLayout.marginX, DialogLayout.height, false);
		build();

		Label l = new Label(Game.localizer.get(Language.activeLanguage, "ID_BUY_FULL_HEADER"));
		addLabel(l);
		String text = Game.localizer.get(Language.activeLanguage, "ID_BUY_FULL_TEXT");
		setText(text);
		setButtons(DisplayInfo.okButton, DisplayInfo.okButtonPressed, DisplayInfo.backButton, DisplayInfo.backButtonPressed);
	}

	public final boolean goBack ()
	{
		Screen.show(new ShopScreen());
		return true;
	}

	public final boolean confirm ()
	{
		try {
			// MIDP platformRequest returns true when the MIDlet must exit before the request can
			// be served, so the app destroys itself and returns false instead of showing another
			// screen.
			if (((MIDlet) Application.midlet).platformRequest(Game.buyFullUrl)) {
				((MIDlet) Application.midlet).notifyDestroyed();
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached when the request needs no exit or when it threw; either way the user lands on
		// the main menu and the key counts as handled.
		Screen.show(new MainMenuScreen());
		return true;
	}

}
