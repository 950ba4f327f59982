package dormerix.screens;

import dormerix.system.DisplayInfo;
import dormerix.ui.Label;
import dormerix.ui.Screen;

/** The options: language and reset application; back returns to the screen the options were opened from. */
public final class OptionsScreen extends ListMenu {

	/** Where back leads (built anew, in the language now chosen): the pause menu or the main menu, whichever opened the options. */
	private static Screen opener;

	public OptionsScreen ()
	{
		// The screen still current while this is built is the one that opened it. Coming back from
		// the language or reset screens keeps the earlier opener.
		Screen s = Screen.getCurrent();
		if (!(s instanceof LanguageScreen) && !(s instanceof ResetAppScreen) && !(s instanceof ResetDataScreen))
			opener = s;
		addLabel(new Label(text("ID_OPTIONS")));
		addItem(text("ID_LANGUAGE"));
		addItem(text("OPTIONS_RESETAPP_DATA"));
		layout();
		setButtons(DisplayInfo.okButton, DisplayInfo.okButtonPressed, DisplayInfo.backButton, DisplayInfo.backButtonPressed);
	}

	public boolean confirm ()
	{
		// Only two items exist, so any index other than 0 means reset.
		Screen.show(selectedIndex == 0 ? new LanguageScreen() : new ResetAppScreen());
		return true;
	}

	public boolean goBack ()
	{
		// Built anew so its texts are in the language now chosen.
		Screen.show(opener instanceof PauseMenu ? new PauseMenu() : new MainMenuScreen());
		return true;
	}
}
