package dormerix.screens;

import dormerix.core.Game;
import dormerix.ui.Label;
import dormerix.ui.Screen;
import dormerix.system.DialogLayout;
import dormerix.system.DisplayInfo;
import dormerix.system.Language;

/**
 * A specialized MessageBox for Demo mode only.
 * Is presented to user in startup.
 */
public final class TrialInfoDialog extends MessageBox {

	/**
	 * Creates a new TrialInfoDialog.
	 */
	public TrialInfoDialog ()
	{
		super(DialogLayout.marginX, DialogLayout.top, Game.screenWidth - 2 * DialogLayout.marginX, DialogLayout.height, false);
		build();

		Label l = new Label(Game.localizer.getText(Language.current, "ID_TRIAL_INFO_HEADER"));
		addLabel(l);
		String text = Game.localizer.getText(Language.current, "ID_TRIAL_INFO_TEXT");

		if (Game.demoTimeLimited) {
			text = text + Game.textFormatter.format("+" + (Game.demoTimeLimitMs / 1000) + " ") + Game.localizer.getText(Language.current, "ID_DEMO_TIME_LIMIT")
					+ Game.textFormatter.format("+");
		}
		if (Game.demoLevelLimited) {
			text = text + Game.textFormatter.format("+" + Game.demoLevelLimit + " ") + Game.localizer.getText(Language.current, "ID_DEMO_LEVEL_LIMIT") + Game.textFormatter.format("+");
		}
		addText(text);
		
		setButtons(DisplayInfo.okX, DisplayInfo.okY, DisplayInfo.rightSideX, DisplayInfo.bottomY);
	}

	public final boolean onConfirm ()
	{
		HintDialog.showHint(new CarSelectScreen2(this), new MainMenuScreen(), HintDialog.defaultHintIndex, "ID_START");
		return true;
	}

	public final boolean onCancel ()
	{
		Screen.setScreen(new MainMenuScreen());
		return true;
	}

}
