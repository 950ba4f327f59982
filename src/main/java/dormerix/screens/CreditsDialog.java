/*
 * Read-only credits dialog with only a back button. Its text joins the title, the formatted
 * version and the credits text, with (char) 255 markers between them, and Back returns to the
 * screen held in parentScreen.
 */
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

		Label l = new Label(Game.localizer.get(Language.activeLanguage, "ID_AUTHORS"));
		addLabel(l);
		String text = Game.localizer.get(Language.activeLanguage, "GAME_TITLE") + (char) 255;
		text += Game.localizer.get(Language.activeLanguage, "GAME_VERSION") + Game.font.format(Game.version) + (char) 255;
		// A second (char) 255 in a row separates the version from the credits text.
		text += (char) 255;
		text += Game.localizer.get(Language.activeLanguage, "ID_CREDITS_TEXT");
		setText(text);

		// Null confirm images leave only the back button, and confirm correspondingly returns
		// false.
		setButtons(null, null, DisplayInfo.backButton, DisplayInfo.backButtonPressed);
	}

	public final boolean goBack ()
	{
		Screen.show(parentScreen);
		return true;
	}

	public final boolean confirm ()
	{
		return false;
	}
}
