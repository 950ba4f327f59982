package dormerix.core;

import dormerix.graphics.GameFont;
import dormerix.graphics.Sprite;
import java.util.Vector;
import javax.microedition.lcdui.Graphics;

/**
 * A key event queued by the canvas (keyCode: game action UP 1, LEFT 2, RIGHT 5, DOWN 6, FIRE 8,
 * else the raw code), plus the static text helpers that draw with Game's fonts.
 */
public final class InputEvent {

	public boolean pressed;
	public int keyCode;
	public boolean handled;

	public InputEvent(int keyCode, boolean pressed) {
		this.keyCode = keyCode;
		this.pressed = pressed;
	}

	/** Draws one line with the font of the style (0 normal, 1 HUD, 2 small). */
	public static void drawText(String s, int x, int y, int anchor, int style) {
		Game.getFont(style).draw(s, x, y, anchor);
	}

	/** Draws lines one below the other; with BOTTOM the last line ends at y, with VCENTER the block is centred. */
	public static void drawText(Vector lines, int x, int y, int anchor, int style) {
		if (lines == null) {
			return;
		}
		GameFont f = Game.getFont(style);
		int step = f.getLineHeight();
		int n = lines.size();
		if ((anchor & Graphics.BOTTOM) != 0) {
			// With BOTTOM the first line starts n-1 steps higher so the last line sits at y; e.g.
			// 3 lines with step 20 start at y-40.
			y -= (n - 1) * step;
		} else if ((anchor & Graphics.VCENTER) != 0) {
			// Shifts by half the block; each line is then centred again by GameFont.draw. E.g. 3
			// lines with step 20 put the first line at y-20.
			y -= (n - 1) * step / 2;
		}
		for (int i = 0; i < n; i++) {
			f.draw((String) lines.elementAt(i), x, y + i * step, anchor);
		}
	}

	/** Splits text at sep and at (char)255, then word-wraps each part to width less the margins. */
	public static Vector wrapText(String text, String sep, int width, int style) {
		Vector out = new Vector();
		if (text == null) {
			return out;
		}
		GameFont f = Game.getFont(style);
		// The margin is taken on both sides; e.g. width 200 with charSpacing 4 leaves 192 px.
		int max = width - 2 * Sprite.charSpacing;
		text = text.replace((char) 255, '\n');
		// An empty sep is skipped because indexOf("") would match at the same place forever.
		if (sep != null && sep.length() > 0) {
			StringBuffer b = new StringBuffer();
			int from = 0;
			for (int i; (i = text.indexOf(sep, from)) >= 0; from = i + sep.length()) {
				b.append(text.substring(from, i)).append('\n');
			}
			text = b.append(text.substring(from)).toString();
		}
		int from = 0;
		// Uses <= so that empty text, or text ending in '\n', still adds one empty last line.
		while (from <= text.length()) {
			int end = text.indexOf('\n', from);
			if (end < 0) {
				end = text.length();
			}
			String line = "";
			String part = text.substring(from, end);
			int pos = 0;
			while (pos < part.length()) {
				int sp = part.indexOf(' ', pos);
				String word = part.substring(pos, sp < 0 ? part.length() : sp);
				pos = sp < 0 ? part.length() : sp + 1;
				// A word wider than max is never split; it goes on a line of its own.
				if (line.length() > 0 && f.stringWidth(line + " " + word) > max) {
					out.addElement(line);
					line = word;
				} else {
					line = line.length() > 0 ? line + " " + word : word;
				}
			}
			out.addElement(line);
			from = end + 1;
		}
		return out;
	}

	/** "MM:SS:CC" (minutes, seconds, hundredths); a negative time shows as zero. */
	public static String formatTime(long ms) {
		if (ms < 0) {
			ms = 0;
		}
		// E.g. 83456 ms gives "01:23:45". Minutes are not wrapped, so 100 minutes or more show
		// three digits.
		return two(ms / 60000) + ":" + two(ms / 1000 % 60) + ":" + two(ms / 10 % 100);
	}

	private static String two(long v) {
		return v < 10 ? "0" + v : String.valueOf(v);
	}
}
