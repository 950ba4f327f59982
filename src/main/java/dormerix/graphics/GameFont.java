package dormerix.graphics;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/** A system font with a colour; text is drawn as it is (format keeps it unchanged, '+' included). */
public final class GameFont {

	public Font font;
	public int color;

	public GameFont(Font font, int color) {
		this.font = font;
		this.color = color;
	}

	public int getHeight() {
		return font.getHeight();
	}

	public int getLineHeight() {
		// The line step includes Sprite.lineSpacing, so changing that static moves every
		// multi-line text.
		return font.getHeight() + Sprite.lineSpacing;
	}

	public int stringWidth(String s) {
		return font.stringWidth(s);
	}

	public String format(String s) {
		return s;
	}

	/** lcdui rejects VCENTER for text: it is turned into TOP half a line higher. */
	public void draw(String s, int x, int y, int anchor) {
		if (s == null) {
			return;
		}
		// E.g. a 16 px font draws at TOP, 8 px above y.
		if ((anchor & Graphics.VCENTER) != 0) {
			anchor = (anchor & ~Graphics.VCENTER) | Graphics.TOP;
			y -= font.getHeight() / 2;
		}
		// drawString needs a vertical and a horizontal part when either is given; the missing one
		// defaults to TOP or LEFT.
		if ((anchor & (Graphics.TOP | Graphics.BOTTOM | Graphics.BASELINE)) == 0) {
			anchor |= Graphics.TOP;
		}
		if ((anchor & (Graphics.LEFT | Graphics.HCENTER | Graphics.RIGHT)) == 0) {
			anchor |= Graphics.LEFT;
		}
		// Draws on whatever Graphics the renderer holds; MainCanvas replaces it on each size
		// change.
		Graphics g = SpriteRenderer.g;
		g.setFont(font);
		g.setColor(color);
		g.drawString(s, x, y, anchor);
	}
}
