package dormerix.screens;

import dormerix.system.DisplayInfo;
import dormerix.ui.Label;
import dormerix.ui.Screen;

/** The trial's menu: buy the full game, more games, back to the main menu. */
public final class ShopScreen extends ListMenu {

	public ShopScreen ()
	{
		addLabel(new Label(text("ID_TRIAL_EXPIRED_HEADER")));
		addItem(text("ID_BUY_FULL_HEADER"));
		addItem(text("ID_UPSELL_GAME"));
		addItem(text("ID_MAIN_MENU"));
		layout();
		// There is no back key, so the main menu item is the only way out.
		setButtons(DisplayInfo.okButton, DisplayInfo.okButtonPressed, null, null);
	}

	public boolean confirm ()
	{
		// Index 2 and any other value lead to the main menu.
		if (selectedIndex == 0)
			Screen.show(new BuyFullDialog());
		else if (selectedIndex == 1)
			Screen.show(new UpsellDialog());
		else
			Screen.show(new MainMenuScreen());
		return true;
	}
}
