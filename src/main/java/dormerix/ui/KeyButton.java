package dormerix.ui;

import javax.microedition.lcdui.Graphics;

import dormerix.core.InputEvent;
import dormerix.graphics.Sprite;
import dormerix.graphics.SpriteRenderer;

/** A key of the on-screen keyboard: a cell cut from the left of its sprite, the sprite being centred on (x, y). */
public class KeyButton extends Control {

	/** Cell width: the keyboard has 7 keys on a 34-pixel pitch. */
	private static final int SIZE = 32;

	private String text;

	public KeyButton (int x, int y, Sprite normal, Sprite selected, Sprite third, int id)
	{
		super(x, y, new Sprite[] { normal, selected, third }, id);
		if (height == 0)
			height = SIZE;
		posX = x - width / 2;
		posY = y - height / 2;
		width = SIZE;
	}

	public void setText (String text)
	{
		this.text = text;
	}

	public void paint ()
	{
		Sprite s = images[pressed ? 1 : 0];
		if (s != null)
			SpriteRenderer.drawRegion(s, 0, 0, width, height, 0, posX, posY, Graphics.TOP | Graphics.LEFT);
		InputEvent.drawText(text, posX + width / 2, posY + height / 2, Graphics.HCENTER | Graphics.VCENTER, 0);
	}
}
