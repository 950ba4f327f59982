package dormerix.ui;

import dormerix.core.Game;
import dormerix.graphics.SpriteRenderer;
import dormerix.system.DialogLayout;

/** A box with a title and a wrapped text that scrolls when it is taller than the box; back returns to parentScreen. */
public class Dialog extends Screen {

	private static final int PAD = 6, BOX_COLOR = 0x283848;

	private int boxX, boxY, boxW, boxH;
	private TextPanel panel;
	private boolean cancelable = true;

	/** A box of the usual dialog size. */
	public Dialog ()
	{
		this(DialogLayout.marginX, DialogLayout.top, Game.screenWidth - 2 * DialogLayout.marginX, DialogLayout.height, false);
	}

	public Dialog (int x, int y, int w, int h, boolean scrollable)
	{
		boxX = x;
		boxY = y;
		boxW = w;
		boxH = h;
		this.scrollable = scrollable;
		panel = new TextPanel(scrollable, x + PAD, y + PAD, w - 2 * PAD, h - 2 * PAD);
		dirty = true;
	}

	/** Clears the text and the scroll position. */
	public void build ()
	{
		panel.setText(null);
		scrollOffset = scrollTarget = 0;
		dirty = true;
	}

	public void setText (String text)
	{
		setText(text, "+");
	}

	/** Sets the text; separator marks the line breaks. */
	public void setText (String text, String separator)
	{
		panel.setText(text, separator);
		dirty = true;
	}

	/** When false, back does nothing. */
	public void setCancelable (boolean cancelable)
	{
		this.cancelable = cancelable;
	}

	public boolean goBack ()
	{
		if (!cancelable)
			return true;
		if (parentScreen != null) {
			Screen.show(parentScreen);
			return true;
		}
		return false;
	}

	/** Title at the top of the box, the text below it. */
	public void layout ()
	{
		super.layout();
		int fh = Game.font.getHeight();
		titleY = boxY + PAD + fh / 2;
		panel.y = boxY + PAD + (title != null ? fh + PAD : 0);
		panel.h = boxY + boxH - PAD - panel.y;
		scrollLimit = Math.max(0, panel.textHeight() - panel.h);
		scrollTarget = Math.min(scrollTarget, scrollLimit);
	}

	public void paint ()
	{
		SpriteRenderer.setColor(BOX_COLOR);
		SpriteRenderer.fillRect(boxX, boxY, boxW, boxH);
		panel.offset = scrollOffset;
		panel.draw();
	}
}
