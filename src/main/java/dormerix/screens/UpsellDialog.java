/*
 * Offers another title: OK asks the platform to open the upsell URL, and Back returns to the main
 * menu.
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
 * A specialized MessageBox for upselling another title.
 */
public final class UpsellDialog extends MessageBox {

	/**
	 * Creates a new UpsellDialog.
	 */
	public UpsellDialog ()
	{
		super(DialogLayout.marginX, DialogLayout.top, Game.screenWidth - 2 * DialogLayout.marginX, DialogLayout.height, false);
		build();

		String text = Game.localizer.get(Language.activeLanguage, "ID_UPSELL_GAME_TEXT");
		setText(text);
		Label l = new Label(Game.localizer.get(Language.activeLanguage, "ID_UPSELL_GAME"));
		addLabel(l);
		setButtons(DisplayInfo.okButton, DisplayInfo.okButtonPressed, DisplayInfo.backButton, DisplayInfo.backButtonPressed);
	}

	public final boolean goBack ()
	{
		Screen.show(new MainMenuScreen());
		return true;
	}

	public final boolean confirm ()
	{
		try {
			// A true result from MIDP platformRequest means the MIDlet must exit to serve the
			// request, so it destroys itself and returns false.
			if (((MIDlet) Application.midlet).platformRequest(Game.upsellUrl)) {
				((MIDlet) Application.midlet).notifyDestroyed();
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// On a false result or an exception, the main menu is shown and the key counts as handled.
		Screen.show(new MainMenuScreen());
		return true;
	}

}
