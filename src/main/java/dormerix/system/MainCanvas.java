package dormerix.system;

import dormerix.core.ErrorReporter;
import dormerix.core.Game;
import dormerix.core.InputEvent;
import dormerix.core.TouchEvent;
import dormerix.graphics.SpriteRenderer;
import dormerix.input.Controls;
import java.util.Vector;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.game.GameCanvas;

/** The full-screen canvas: queues key and pointer events and runs the frame thread (about 30 ms a frame). */
public final class MainCanvas extends GameCanvas implements Runnable {

	/** Time of the last frame; 0 makes the next frame's dt 0. */
	public static long lastFrame;
	/** Frames run so far (read by the tests). */
	static volatile int frames;
	private volatile boolean running;
	private Thread thread;
	private final Vector events = new Vector();

	public MainCanvas() {
		// false lets key events reach keyPressed and keyReleased.
		super(false);
		setFullScreenMode(true);
	}

	public void start() {
		running = true;
		// Makes the first frame run with dt 0 instead of the time since an earlier run.
		lastFrame = 0;
		thread = new Thread(this);
		thread.start();
	}

	/** Ends the frame thread; waits up to half a second for its last frame (no join: it may wait on the caller). */
	public void stop() {
		running = false;
		// Skips waiting when called from the frame thread itself, which could never end while
		// waiting. The wait is at most 50 × 10 ms.
		for (int i = 0; i < 50 && thread != null && thread != Thread.currentThread() && thread.isAlive(); i++) {
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	/** The oldest queued event (InputEvent or TouchEvent), or null. */
	public synchronized Object poll() {
		if (events.isEmpty()) {
			return null;
		}
		Object e = events.elementAt(0);
		events.removeElementAt(0);
		return e;
	}

	private synchronized void queue(Object e) {
		events.addElement(e);
	}

	public void run() {
		// The loop also ends once another canvas becomes Game.canvas.
		while (running && Game.canvas == this) {
			long t = System.currentTimeMillis();
			// dt is clamped to 0..100 ms; e.g. after a 2 s stall the frame gets 100, and a clock
			// that steps back gives 0.
			int dt = lastFrame == 0 ? 0 : (int) Math.max(0, Math.min(100, t - lastFrame));
			lastFrame = t;
			try {
				Game.tick(dt);
			} catch (Throwable e) {
				ErrorReporter.report(16, "frame: " + e);
				e.printStackTrace();
			}
			flushGraphics();
			frames++;
			try {
				// Targets about 30 ms a frame; e.g. a 12 ms frame sleeps 18 ms, and a frame over
				// 30 ms still sleeps 1 ms.
				Thread.sleep(Math.max(1, 30 - (System.currentTimeMillis() - t)));
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	protected void keyPressed(int keyCode) {
		key(keyCode, true);
	}

	protected void keyReleased(int keyCode) {
		key(keyCode, false);
	}

	/** Digits stay raw; other codes become the game action UP/DOWN/LEFT/RIGHT/FIRE if they are one. */
	private void key(int raw, boolean down) {
		int code = raw;
		// Digit keys keep their raw codes so screens see digits; 2/4/6/8 still set the held flags
		// below.
		if (raw < '0' || raw > '9') {
			int action = 0;
			try {
				action = getGameAction(raw);
			} catch (IllegalArgumentException e) {
				action = 0;
			}
			// Other game actions such as GAME_A stay as raw key codes.
			if (action == UP || action == DOWN || action == LEFT || action == RIGHT || action == FIRE) {
				code = action;
			}
		}
		if (code == UP || raw == Canvas.KEY_NUM2) {
			Controls.upHeld = down;
		} else if (code == DOWN || raw == Canvas.KEY_NUM8) {
			Controls.downHeld = down;
		} else if (code == LEFT || raw == Canvas.KEY_NUM4) {
			Controls.leftHeld = down;
		} else if (code == RIGHT || raw == Canvas.KEY_NUM6) {
			Controls.rightHeld = down;
		}
		// Queued from the system event thread and read by the frame thread through poll(); both
		// are synchronized.
		queue(new InputEvent(code, down));
	}

	protected void pointerPressed(int x, int y) {
		queue(new TouchEvent(1, x, y));
	}

	protected void pointerReleased(int x, int y) {
		queue(new TouchEvent(0, x, y));
	}

	protected void pointerDragged(int x, int y) {
		queue(new TouchEvent(2, x, y));
	}

	protected void showNotify() {
		Game.onResume();
	}

	protected void hideNotify() {
		Game.onPause();
	}

	protected void sizeChanged(int w, int h) {
		// Size changes of a canvas that is no longer in use are ignored.
		if (Game.canvas == this) {
			sized(w, h);
		}
	}

	/** Full screen; Game's size, the renderer's Graphics and the dialog layout follow the canvas. */
	public void applySize() {
		setFullScreenMode(true);
		sized(getWidth(), getHeight());
	}

	private void sized(int w, int h) {
		Game.screenWidth = w;
		Game.screenHeight = h;
		// The renderer's Graphics is fetched again so drawing covers the new size.
		SpriteRenderer.g = getGraphics();
		DialogLayout.init();
	}
}
