package dormerix.graphics;

import java.util.Enumeration;
import java.util.Hashtable;
import javax.microedition.lcdui.Image;

/** Loads sprites by path and caches them; a missing image gives null. */
public final class SpriteLoader {

	private static Hashtable cache = new Hashtable();

	public static Sprite load(String path) {
		return load(path, 0, 0, null, null);
	}

	/** With scaled != 0, images[i] is the image scaled to widths[i] x heights[i]. */
	public static Sprite load(String path, int offsetX, int scaled, int[] widths, int[] heights) {
		// Plain and scaled loads of one path are cached apart. Scaled entries are keyed by path
		// only, so the sizes of the first scaled call are kept.
		String key = scaled != 0 ? path + "#scaled" : path;
		Sprite s = (Sprite) cache.get(key);
		if (s == null) {
			Image img;
			try {
				img = Image.createImage(path);
			} catch (Exception e) {
				// Failures are not cached, so each call tries the path again.
				return null;
			}
			s = new Sprite(path, img);
			if (scaled != 0) {
				// heights needs at least as many entries as widths.
				s.images = new Image[widths.length];
				for (int i = 0; i < widths.length; i++) {
					// Sizes below 1 are raised to 1 px.
					s.images[i] = SpriteRenderer.scaleImage(img, Math.max(1, widths[i]), Math.max(1, heights[i]));
				}
			}
			cache.put(key, s);
		}
		// The cached sprite is shared, so the offset of the latest caller applies to all holders.
		s.offsetX = offsetX;
		return s;
	}

	/** Forgets s in the cache; s itself stays usable. */
	public static void release(Sprite s) {
		// Removes every key that maps to s, plain and scaled alike.
		for (Enumeration e = cache.keys(); e.hasMoreElements();) {
			Object k = e.nextElement();
			if (cache.get(k) == s) {
				cache.remove(k);
			}
		}
	}

	/** Empties the cache; sprites still held stay usable. */
	public static void releaseAll() {
		cache.clear();
	}
}
