package dormerix.ui;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import dormerix.core.Game;
import dormerix.core.InputEvent;
import dormerix.graphics.SpriteRenderer;

/** A rectangle of wrapped text ('+' and (char)255 break lines), drawn centred and clipped, shifted up by offset. */
public class TextPanel {

	int x, y, w, h, offset;
	Vector lines = new Vector();

	/** scrollable is not used: the owner scrolls through offset. */
	public TextPanel (boolean scrollable, int x, int y, int w, int h)
	{
		this.x = x;
		this.y = y;
		this.w = w;
		this.h = h;
	}

	public void setText (String text)
	{
		setText(text, "+");
	}

	void setText (String text, String separator)
	{
		lines = text == null ? new Vector() : InputEvent.wrapText(text, separator, w, 2);
	}

	int textHeight ()
	{
		return lines.size() * Game.smallFont.getLineHeight();
	}

	public void draw ()
	{
		int lh = Game.smallFont.getLineHeight();
		SpriteRenderer.setClip(x, y, w, h);
		for (int i = 0; i < lines.size(); i++)
			InputEvent.drawText((String) lines.elementAt(i), x + w / 2, y - offset + i * lh, Graphics.TOP | Graphics.HCENTER, 2);
		SpriteRenderer.setClip(0, 0, Game.screenWidth, Game.screenHeight);
	}
}
