package dormerix.ui;

import javax.microedition.lcdui.Graphics;

import dormerix.graphics.Sprite;
import dormerix.graphics.SpriteRenderer;

/** A touchable element of a screen: an id, a top-left position, its sprites and a pressed state. */
public class Control {

	protected int id, posX, posY, width, height;
	protected boolean visible = true, pressed;
	protected Sprite[] images;

	/** images[0] is the normal sprite and gives the size; images[1], if any, is drawn while pressed. */
	public Control (int x, int y, Sprite[] images, int id)
	{
		this.posX = x;
		this.posY = y;
		this.images = images;
		this.id = id;
		if (images != null && images[0] != null) {
			width = images[0].getWidth();
			height = images[0].getHeight();
		}
	}

	public void setPressed (boolean pressed)
	{
		this.pressed = pressed;
	}

	public boolean contains (int x, int y)
	{
		return x >= posX && y >= posY && x < posX + width && y < posY + height;
	}

	public void paint ()
	{
		SpriteRenderer.draw(images[pressed && images.length > 1 ? 1 : 0], posX, posY, Graphics.TOP | Graphics.LEFT);
	}
}
