package dormerix.screens;

import dormerix.ui.Dialog;
import dormerix.ui.Label;
import dormerix.ui.Screen;

/** The hint box that HintScreen.showHint builds: confirm leads on to next, back (when cancelable) to other. */
public final class HintDialog extends Dialog {

	private Screen next;

	public HintDialog (Screen next, Screen other, String titleKey)
	{
		this.next = next;
		setParent(other);
		addLabel(new Label(text(titleKey)));
	}

	public boolean confirm ()
	{
		Screen.show(next);
		return true;
	}
}
