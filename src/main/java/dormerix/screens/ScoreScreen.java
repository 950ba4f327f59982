package dormerix.screens;

import dormerix.core.Game;
import dormerix.ui.InfoScreen;
import dormerix.ui.Screen;
import dormerix.car.CareerState;
import dormerix.graphics.SpriteRenderer;
import dormerix.system.DialogLayout;
import dormerix.system.DisplayInfo;

import javax.microedition.lcdui.Graphics;

/**
 * The career statistics: points, races won and races finished (opened from the stats menu).
 */
public final class ScoreScreen extends InfoScreen {

	/** The number of races finished so far. */
	public static int racesFinished;
	
	/** The number of career points so far. */
	public static int points;
	
	/**
	 * Always true here, so the background image is drawn whenever it exists.
	 */
	private boolean showBackground = true; 

	/**
	 * Creates a new ScoreScreen.
	 */
	public ScoreScreen ()
	{
		super();

		// Rows are twice the separator sprite's height, e.g. 12 pixels gives 24.
		lineHeight = DisplayInfo.lineSprite.getHeight() << 1;

		// Values are read once, when the screen is built. Changes made while it is open are not
		// shown.
		addRow("ID_POINTS", points);
		addRow("ID_RACES_WON", CareerState.getRacesWon());
		addRow("ID_RACES_FINISHED", racesFinished);

		setButtons(null, DisplayInfo.okButtonPressed, DisplayInfo.backButton, DisplayInfo.backButtonPressed);
		layout();
	}

	/**
	 * Later draws cover earlier ones. Fill, then background image, then footer, then header on
	 * top.
	 */
	public final void drawBackground ()
	{
		SpriteRenderer.setColor(DialogLayout.backgroundColor);
		SpriteRenderer.fillRect(0, 0, Game.screenWidth, Game.screenHeight);

		if (showBackground && DisplayInfo.backgroundImage != null)
			SpriteRenderer.draw(DisplayInfo.backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);

		// The footer is anchored by its bottom-right corner to the screen's bottom-right corner.
		SpriteRenderer.draw(DisplayInfo.footerImage, Game.screenWidth, Game.screenHeight, Graphics.BOTTOM | Graphics.RIGHT);
		SpriteRenderer.draw(DisplayInfo.headerImage, 0, 0, Graphics.TOP | Graphics.LEFT);
	}

	public final boolean goBack ()
	{
		Screen.show(new StatsMenuScreen());
		return true;
	}
}
