/*
 * Lets the player cycle through three map images, using on-screen arrow buttons or left/right
 * input, with each map's name drawn beneath it. Confirm or select copies the current index into
 * selectedMap and moves on to car selection; Back goes to the main menu. The arrow buttons carry
 * ids 100 for previous and 101 for next, and their releases come back through handleKey to change
 * the map.
 */
package dormerix.screens;

import dormerix.core.Game;
import dormerix.core.InputEvent;
import dormerix.ui.Button;
import dormerix.ui.Control;
import dormerix.ui.Screen;
import dormerix.graphics.Sprite;
import dormerix.graphics.SpriteLoader;
import dormerix.graphics.SpriteRenderer;
import dormerix.system.DisplayInfo;

public final class MapSelectScreen extends BaseScreen {

	/** The currently selected map. */
	static public int selectedMap = 0;

	/**
	 * Index of the map on show, kept within 0..2 by selectNext and selectPrevious; it indexes both
	 * mapImages and mapNames.
	 */
	private int mapIndex;

	/** The map images. */
	private Sprite[] mapImages;

	/** The known map names. */
	private static String[] mapNames = { "USA", "Monaco", "Australia", "AlexM", "SamK" };

	/**
	 * Creates a new MapSelectScreen.
	 */
	public MapSelectScreen ()
	{
		super();

		mapIndex = 0;
		mapImages = new Sprite[3];
		mapImages[0] = SpriteLoader.load("/maps/california_map.png");
		mapImages[1] = SpriteLoader.load("/maps/monaco.png");
		mapImages[2] = SpriteLoader.load("/maps/australia_map.png");

		setButtons(DisplayInfo.okButton, DisplayInfo.okButtonPressed,
				DisplayInfo.backButton, DisplayInfo.backButtonPressed);

		Button c;

		// The next arrow's x is the screen width less the arrow's own width, then moved in by the
		// arrowGap height. Both arrows are centered vertically using the previous arrow's height.
		int nextX = Game.screenWidth - DisplayInfo.nextArrow.getWidth();

		// 101 = next map button, 100 = previous map button
		c = new Button(nextX - DisplayInfo.arrowGap.getHeight(), (Game.screenHeight / 2) - (DisplayInfo.prevArrow.getHeight() / 2),
				DisplayInfo.nextArrow, DisplayInfo.nextArrowPressed, 101);
		c.setListener(this);
		c.setDirection(1);
		addControl(c);

		// The previous arrow sits the arrowGap height in from the left edge.
		c = new Button(DisplayInfo.arrowGap.getHeight(), (Game.screenHeight / 2) - (DisplayInfo.prevArrow.getHeight() / 2),
				DisplayInfo.prevArrow, DisplayInfo.prevArrowPressed, 100);
		c.setListener(this);
		c.setDirection(-1);
		addControl(c);
	}

	public final void onTick (int ms)
	{
		elapsedTime += ms;
	}

	/*
	 * (non-Javadoc)
	 * @see Screen#paint()
	 */
	public final void paint ()
	{
		SpriteRenderer.draw(mapImages[mapIndex], Game.screenWidth / 2,
				Game.screenHeight / 2, 3);
		// The name is drawn at 85% of the screen height, below the centered image.
		InputEvent.drawText(Game.font.format(mapNames[mapIndex]), Game.screenWidth / 2, (Game.screenHeight * 85) / 100, 3, 0);
	}

	public final boolean goBack ()
	{
		Screen.show(new MainMenuScreen());
		return true;
	}

	public final boolean confirm ()
	{
		// Stored in a static field so the choice outlives this screen.
		selectedMap = mapIndex;
		Screen.show(new CarSelectScreen());
		return true;
	}

	public final boolean pressLeft ()
	{
		Control c;
		// Pressing left or right only marks the arrow button as pressed; the map changes when the
		// release of id 100 or 101 reaches handleKey.
		if ((c = findControl(100)) != null) {
			c.setPressed(true);
			return true;
		}
		return false;
	}

	public final boolean pressRight ()
	{
		Control c;
		if ((c = findControl(101)) != null) {
			c.setPressed(true);
			return true;
		}
		return false;
	}

	/*
	 * (non-Javadoc)
	 * @see Screen#handleKey(int, boolean)
	 */
	public final boolean handleKey (int keyCode, boolean pressed)
	{
		// Base handling runs first. Only releases it does not consume clear the selection and step
		// the map.
		if (super.handleKey(keyCode, pressed))
			return true;
		if (!pressed) {
			clearSelection();
			if (keyCode == 100) {
				return selectPrevious();
			}
			else if (keyCode == 101) {
				return selectNext();
			}
		}
		return false;
	}

	public final boolean selectNext ()
	{
		mapIndex++;
		// Wraps past the last map, so from index 2 it goes to 0.
		if (mapIndex >= 3)
			mapIndex = 0;
		return true;
	}

	public final boolean selectPrevious ()
	{
		mapIndex--;
		// Wraps from index 0 to 2.
		if (mapIndex < 0)
			mapIndex = 2;
		return true;
	}

	/**
	 * Handled like the confirm button.
	 */
	public final boolean onSelect ()
	{
		return confirm();
	}
}
