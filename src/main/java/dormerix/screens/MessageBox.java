package dormerix.screens;

import dormerix.ui.Dialog;
import dormerix.ui.Screen;

/** A dialog box of the game: text boxes and the yes/no questions; back returns to the parent if one is given. */
public class MessageBox extends Dialog {

	public MessageBox (int x, int y, int w, int h, boolean scrollable)
	{
		super(x, y, w, h, scrollable);
	}

	public MessageBox (int x, int y, int w, int h, boolean scrollable, Screen parent)
	{
		super(x, y, w, h, scrollable);
		setParent(parent);
	}
}
