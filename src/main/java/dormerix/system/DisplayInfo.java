package dormerix.system;

import dormerix.core.ErrorReporter;
import dormerix.graphics.Sprite;
import dormerix.graphics.SpriteLoader;

/** The ui skin: sprites loaded once at start-up from /ui/<field name>.png. */
public final class DisplayInfo {

	/** Soft keys: confirm, confirm pressed, back, back pressed. */
	public static Sprite okButton, okButtonPressed, backButton, backButtonPressed;
	/** Carousel arrows and the margin beside them. */
	public static Sprite nextArrow, nextArrowPressed, prevArrow, prevArrowPressed, arrowGap;
	/** Layout strips. */
	public static Sprite titleSprite, headerSprite, footerSprite;
	public static Sprite pauseButton, pauseButtonPressed, centerIcon, topBar, statusBar, statBar, carIcon;
	public static Sprite listItem, listItemSelected, iconImage, dotOn, dotOff;
	public static Sprite headerImage, footerImage, backgroundImage, lineSprite;
	/** Achievement badges: unlocked, locked. */
	public static Sprite[] badgeImages;
	/** The two top tiles of the achievements screen. */
	public static Sprite[] tiles;

	/**
	 * Call this before any screen is built: Screen's constructor and drawBackground read
	 * headerImage and backgroundImage. Before init they are null, and titleY falls back to the
	 * font height.
	 */
	public static void init() {
		// After init no field here is null, because sprite() replaces missing images with empty
		// sprites.
		okButton = ui("okButton");
		okButtonPressed = ui("okButtonPressed");
		backButton = ui("backButton");
		backButtonPressed = ui("backButtonPressed");
		nextArrow = ui("nextArrow");
		nextArrowPressed = ui("nextArrowPressed");
		prevArrow = ui("prevArrow");
		prevArrowPressed = ui("prevArrowPressed");
		arrowGap = ui("arrowGap");
		titleSprite = ui("titleSprite");
		headerSprite = ui("headerSprite");
		footerSprite = ui("footerSprite");
		pauseButton = ui("pauseButton");
		pauseButtonPressed = ui("pauseButtonPressed");
		centerIcon = ui("centerIcon");
		topBar = ui("topBar");
		statusBar = ui("statusBar");
		statBar = ui("statBar");
		carIcon = ui("carIcon");
		listItem = ui("listItem");
		listItemSelected = ui("listItemSelected");
		iconImage = ui("iconImage");
		dotOn = ui("dotOn");
		dotOff = ui("dotOff");
		headerImage = ui("headerImage");
		footerImage = ui("footerImage");
		backgroundImage = ui("backgroundImage");
		lineSprite = ui("lineSprite");
		// The badges live at the root, not under /ui/.
		badgeImages = new Sprite[] { sprite("/achi_yes.png"), sprite("/achi_no.png") };
		tiles = new Sprite[] { ui("tile0"), ui("tile1") };
	}

	/**
	 * The file name must equal the name passed in, which here is always the field name.
	 */
	private static Sprite ui(String name) {
		return sprite("/ui/" + name + ".png");
	}

	/** A missing image gives an empty sprite (size 0, draws nothing) rather than null. */
	private static Sprite sprite(String path) {
		Sprite s = SpriteLoader.load(path);
		if (s == null) {
			// The missing image is reported with code 16, and start-up goes on.
			ErrorReporter.report(16, "image missing: " + path);
			s = new Sprite(path, null);
		}
		return s;
	}
}
