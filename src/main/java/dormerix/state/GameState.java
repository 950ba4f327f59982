package dormerix.state;

import dormerix.core.InputEvent;
import dormerix.core.TouchEvent;

/** A running game state (the race): loaded by Game's loop step by step, then updated and drawn each frame. */
public abstract class GameState {

	/** The pause button or key is held down. */
	public static boolean pausePressed;

	/** Frees the menus' sprites; 1 = ok. */
	public abstract int reset();

	/** Prepares the race data; 1 = ok. */
	public abstract int start();

	/** One load step of the track file (called four times); 1 = ok, 0 = error. */
	public abstract int loadStep(String trackPath);

	/** Race screen mode and touch buttons; 1 = ok. */
	public abstract int setupControls();

	/** Advances the race by dt ms (also draws the road). */
	public abstract void update(long dt);

	/** Draws the HUD. */
	public abstract void render();

	public abstract void onTouch(TouchEvent e);

	public abstract void onKey(InputEvent e);

	/** Called when the pause menu opens. */
	public void onPause() {
	}
}
