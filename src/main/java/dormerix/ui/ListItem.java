package dormerix.ui;

import javax.microedition.lcdui.Graphics;

import dormerix.core.Game;
import dormerix.core.InputEvent;
import dormerix.graphics.Sprite;
import dormerix.graphics.SpriteRenderer;

/** A bar of a list menu; the menu's layout() places it: posX/posY top left, rightX/bottomY right and bottom edge. */
public class ListItem extends Control {

	protected int targetX, homeX, rightX, bottomY;
	/** Text style (InputEvent.drawText) of the texts. */
	protected int labelStyle;
	/** The menu's cursor is on this item. */
	protected boolean highlighted;
	protected Sprite pressedImage;
	protected String name, time, rank;

	/** highlighted bar, (unused), normal bar, overlay drawn while pressed. */
	public ListItem (int x, int y, Sprite highlightedBar, Sprite other, Sprite bar, Sprite pressedOverlay, int id)
	{
		// images[] is highlighted bar, other, normal bar; paint uses indices 0 and 2.
		super(x, y, new Sprite[] { highlightedBar, other, bar }, id);
		pressedImage = pressedOverlay;
	}

	public void setName (String name)
	{
		this.name = name;
	}

	public void setTime (String time)
	{
		this.time = time;
	}

	public void setRank (String rank)
	{
		this.rank = rank;
	}

	/** Puts a w x h bar's top at y, centred across the screen. */
	public void place (int y, int w, int h)
	{
		// E.g. screen 240 and w 200 give posX 20 and rightX 220.
		homeX = targetX = posX = (Game.screenWidth - w) / 2;
		posY = y;
		rightX = homeX + w;
		bottomY = y + h;
	}

	public void setHighlighted (boolean highlighted)
	{
		this.highlighted = highlighted;
	}

	public boolean contains (int x, int y)
	{
		// The width is rightX - homeX, so the hit area moves with posX and keeps the bar's width.
		return x >= posX && x < posX + rightX - homeX && y >= posY && y < bottomY;
	}

	public void paint ()
	{
		tile(images[highlighted ? 0 : 2]);
		if (pressed)
			tile(pressedImage);
		// Centred in the bar. A null name draws nothing.
		InputEvent.drawText(name, posX + (rightX - homeX) / 2, (posY + bottomY) / 2, Graphics.HCENTER | Graphics.VCENTER, labelStyle);
	}

	/** Draws s repeated across the bar. */
	private void tile (Sprite s)
	{
		// Draws columns of the sprite's width, with the last one clipped at the bar's right edge.
		// A null or zero-width sprite draws nothing, which also keeps the loop from running
		// forever.
		int w = s == null ? 0 : s.getWidth(), right = posX + rightX - homeX;
		for (int x = posX; w > 0 && x < right; x += w)
			SpriteRenderer.drawRegion(s, 0, 0, Math.min(w, right - x), bottomY - posY, 0, x, posY, Graphics.TOP | Graphics.LEFT);
	}
}
