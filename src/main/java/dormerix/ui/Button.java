package dormerix.ui;

import dormerix.graphics.Sprite;

/** An arrow button of a carousel (ids 100 previous, 101 next); its screen's handleKey gets its presses. */
public class Button extends Control {

	private Screen listener;
	private int direction;

	public Button (int x, int y, Sprite normal, Sprite pressed, int id)
	{
		super(x, y, new Sprite[] { normal, pressed }, id);
	}

	public void setListener (Screen listener)
	{
		this.listener = listener;
	}

	/** +1 for the next arrow, -1 for the previous one. */
	public void setDirection (int direction)
	{
		this.direction = direction;
	}
}
