/*
 * Shows two logos in turn, each centered on a filled background. A logo advances on a key event
 * not yet handled, on a touch with action 1, or once more than 3000 ms of ticks have passed, and
 * every path resets the timer so the next logo gets its full time. After the second logo both
 * sprites are released, the screen is cleared and the main menu is entered.
 */
package dormerix.screens;

import dormerix.core.Game;
import dormerix.core.InputEvent;
import dormerix.core.TouchEvent;
import dormerix.ui.Screen;
import dormerix.graphics.Sprite;
import dormerix.graphics.SpriteLoader;
import dormerix.graphics.SpriteRenderer;

/**
 * Splash Screen shows two logos, one after the other.
 * Each displays until a key is pressed, it is tapped or 3 seconds have elapsed.
 *
 */
public final class SplashScreen extends Screen {

	private int elapsedMs = 0;
	private Sprite[] logoImages = new Sprite[2];
	/**
	 * Fill colour for each logo, indexed the same way as logoImages.
	 */
	private int[] backgroundColors = {-1, -1};
	private int logoIndex;

	public SplashScreen ()
	{
		super();

		this.logoImages[0] = SpriteLoader.load("/logo2.png");
		this.logoImages[1] = SpriteLoader.load("/logo1.png");
		this.elapsedMs = 0;
		this.logoIndex = 0;
	}

	/**
	 * Draws no background.
	 */
	public final void drawBackground ()
	{
	}

	/* (non-Javadoc)
	 * @see Screen#paint()
	 */
	public final void paint ()
	{
		SpriteRenderer.setColor(backgroundColors[logoIndex]);
		SpriteRenderer.fillRect(0, 0, Game.screenWidth, Game.screenHeight);

		// A null sprite is skipped, leaving only the fill colour.
		if (logoImages[logoIndex] != null) {
			SpriteRenderer.draw(logoImages[logoIndex], Game.screenWidth / 2, Game.screenHeight / 2, 3);
		}
	}

	/* (non-Javadoc)
	 * @see Screen#onKeyEvent(InputEvent)
	 */
	public final boolean onKeyEvent (InputEvent e)
	{
		// Events already handled are consumed without advancing the logo.
		if (e.handled) {
			return true;
		}
		this.elapsedMs = 0;
		this.logoIndex++;
		// When logoIndex reaches 2, both logos have been shown: finished is set, both sprites are
		// released and the main menu is entered.
		if (logoIndex >= logoImages.length) {
			this.finished = true;
			if (logoImages[0] != null) SpriteLoader.release(logoImages[0]);
			if (logoImages[1] != null) SpriteLoader.release(logoImages[1]);
			Screen.show(null);
			Game.enterMainMenu();
		}
		return true;
	}

	/* (non-Javadoc)
	 * @see Screen#onTouch(TouchEvent)
	 */
	public final boolean onTouch (TouchEvent e)
	{
		// Only touches with action 1 advance the logo; other touches are not consumed.
		if (e.action == 1) {
			this.elapsedMs = 0;
			this.logoIndex++;
			if (logoIndex >= logoImages.length) {
				this.finished = true;
				if (logoImages[0] != null) SpriteLoader.release(logoImages[0]);
				if (logoImages[1] != null) SpriteLoader.release(logoImages[1]);
				Screen.show(null);
				Game.enterMainMenu();
			}
			return true;
		}
		return false;
	}

	/* (non-Javadoc)
	 * @see Screen#onTick(int)
	 */
	public final void onTick (int ms)
	{
		this.elapsedMs += ms;
		// The comparison is strictly greater, so with 50 ms ticks the logo changes on the 61st
		// tick at 3050 ms, not at exactly 3000.
		if (elapsedMs > 3000) {
			this.elapsedMs = 0;
			this.logoIndex++;
			if (logoIndex >= logoImages.length) {
				this.finished = true;
				if (logoImages[0] != null) SpriteLoader.release(logoImages[0]);
				if (logoImages[1] != null) SpriteLoader.release(logoImages[1]);
				Screen.show(null);
				Game.enterMainMenu();
			}
		}
	}
}
