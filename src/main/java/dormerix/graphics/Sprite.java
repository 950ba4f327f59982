package dormerix.graphics;

import javax.microedition.lcdui.Image;

/** An image loaded from a path, with optional depth-scaled frames (images[], largest last). */
public class Sprite {

	/** Text spacing and margin in px (RaceTrack widens them while it wraps the HUD hint). */
	public static int charSpacing = 4, lineSpacing = 4;
	/** Depth frames of a car sprite. */
	public static final int maxFrames = 8;
	/** Frame counts: cars (modeBack) and track objects (modeFront); drawMode is the one being drawn. */
	public static final int modeBack = maxFrames, modeFront = 6;
	/**
	 * Starts on the car frame count.
	 */
	public static int drawMode = modeBack;

	public Image image;
	public Image[] images;
	public int width, height, offsetX;
	public String path;

	public Sprite() {
	}

	public Sprite(String path, Image image) {
		this.path = path;
		this.image = image;
		// A null image leaves width and height at 0.
		if (image != null) {
			width = image.getWidth();
			height = image.getHeight();
		}
	}

	/**
	 * Reads the image rather than the width field, so the size follows a later load().
	 */
	public int getWidth() {
		return image == null ? 0 : image.getWidth();
	}

	public int getHeight() {
		return image == null ? 0 : image.getHeight();
	}

	/** Loads the image again from its path if it has none. */
	public void load() {
		if (image == null && path != null) {
			try {
				image = Image.createImage(path);
			} catch (Exception e) {
				// A failed load leaves the sprite empty (size 0) and is tried again on the next
				// call.
				image = null;
			}
		}
	}
}
