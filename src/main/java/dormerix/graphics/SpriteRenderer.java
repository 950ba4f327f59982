/*
 * Static drawing helpers over one shared Graphics held in g, which must be set before any draw.
 * They skip null sprites, clamp source regions to the image and mask colours to RGB.
 */
package dormerix.graphics;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** Draws on the canvas's persistent off-screen Graphics; null sprites draw nothing. */
public final class SpriteRenderer {

	public static Graphics g;

	public static void draw(Sprite s, int x, int y, int anchor) {
		if (s != null && s.image != null) {
			g.drawImage(s.image, x, y, anchor);
		}
	}

	public static void draw(Sprite s, int x, int y) {
		draw(s, x, y, Graphics.TOP | Graphics.LEFT);
	}

	public static void drawRegion(Sprite s, int sx, int sy, int w, int h, int transform, int x, int y, int anchor) {
		if (s != null) {
			drawRegion(s.image, sx, sy, w, h, transform, x, y, anchor);
		}
	}

	/** The region is clamped to the source image; an empty one draws nothing. */
	public static void drawRegion(Image img, int sx, int sy, int w, int h, int transform, int x, int y, int anchor) {
		if (img == null) {
			return;
		}
		// Clamps the source origin to 0 and trims the size to the image, e.g. sx=-5 and w=20 on a
		// 10-wide image give sx=0 and w=10.
		sx = Math.max(0, sx);
		sy = Math.max(0, sy);
		w = Math.min(w, img.getWidth() - sx);
		h = Math.min(h, img.getHeight() - sy);
		if (w > 0 && h > 0) {
			g.drawRegion(img, sx, sy, w, h, transform, x, y, anchor);
		}
	}

	public static void fillRect(int x, int y, int w, int h) {
		g.fillRect(x, y, w, h);
	}

	public static void fillRect(int argb, int x, int y, int w, int h) {
		// The alpha byte is dropped because setColor takes RGB only.
		g.setColor(argb & 0xFFFFFF);
		g.fillRect(x, y, w, h);
	}

	public static void setColor(int rgb) {
		g.setColor(rgb & 0xFFFFFF);
	}

	public static void setClip(int x, int y, int w, int h) {
		g.setClip(x, y, w, h);
	}

	/** Nearest-neighbour scaling that keeps alpha. */
	public static Image scaleImage(Image src, int w, int h) {
		int sw = src.getWidth();
		int sh = src.getHeight();
		int[] in = new int[sw * sh];
		src.getRGB(in, 0, sw, 0, 0, sw, sh);
		int[] out = new int[w * h];
		for (int y = 0; y < h; y++) {
			// Offset of the source row: y*sh/h rounds down to a source row, then times sw, e.g.
			// sh=10, h=20, y=5 gives source row 2.
			int row = y * sh / h * sw;
			for (int x = 0; x < w; x++) {
				out[y * w + x] = in[row + x * sw / w];
			}
		}
		// true keeps the alpha read by getRGB in the new image.
		return Image.createRGBImage(out, w, h, true);
	}
}
