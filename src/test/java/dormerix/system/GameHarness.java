package dormerix.system;

import dormerix.car.RaceCar;
import dormerix.car.RaceTrack;
import dormerix.core.Game;
import dormerix.screens.LanguageScreen;
import dormerix.screens.MainMenuScreen;
import dormerix.screens.SplashScreen;
import dormerix.ui.Screen;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import org.microemu.app.Common;
import org.microemu.app.Headless;

/** Runs the real MIDlet in MicroEmulator's headless mode (240x320, touch) and drives its canvas like the phone. */
public final class GameHarness {

	/** MicroEmulator's key codes. */
	public static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7;

	/** A fresh phone (empty record stores) running the game; jad is null or a descriptor file (e.g. trial attributes). */
	public static void start(String jad) {
		final List<String> args = new ArrayList<String>();
		// "--rms memory" keeps record stores in memory only, so every start() is an empty phone of
		// 240x320.
		String[] base = { "--usesystemclassloader", "--rms", "memory", "--resizableDevice", "240", "320" };
		for (String a : base) {
			args.add(a);
		}
		if (jad != null) {
			args.add("--propertiesjad");
			args.add(jad);
		}
		args.add(Application.class.getName());
		if (Application.midlet != null) {
			Application.midlet.destroyApp(true); // its last save goes to the old phone
		}
		// Headless.main does not return while the phone runs, so it gets its own thread.
		launch(() -> Headless.main(args.toArray(new String[0])));
	}

	public static void start() {
		start(null);
	}

	/** A fresh phone at the main menu: past the splash, the first language (English) confirmed. */
	public static void startAtMainMenu() {
		start();
		waitFor(SplashScreen.class, 5000);
		key(FIRE);
		waitFor(LanguageScreen.class, 2000);
		key(SOFT_LEFT);
		waitFor(MainMenuScreen.class, 2000);
	}

	/** Destroys the MIDlet and starts a new one on the same phone: the record stores stay. */
	public static void restart() throws Exception {
		// Reuses the running emulator instance, so its in-memory record stores survive.
		Field f = Common.class.getDeclaredField("instance");
		f.setAccessible(true);
		final Common phone = (Common) f.get(null);
		launch(() -> phone.initMIDlet(true));
	}

	private static void launch(Runnable r) {
		Application old = Application.midlet;
		Thread t = new Thread(r, "phone");
		// Daemon, so a phone thread still running never keeps the JVM alive after the tests.
		t.setDaemon(true);
		t.start();
		long end = System.currentTimeMillis() + 20000;
		// Waits for a new MIDlet instance, not the one destroyed or replaced. The limit is 20 s.
		while (Application.midlet == null || Application.midlet == old) {
			check(end, "the MIDlet did not start");
		}
		// Two frames let the new MIDlet show its first screen before any key arrives.
		frames(2);
	}

	/** Press and release of a raw key code. */
	public static void key(int code) {
		Game.canvas.keyPressed(code);
		Game.canvas.keyReleased(code);
		// Two frames let the game handle the press and the release before the next key.
		frames(2);
	}

	public static void hold(int code, boolean down) {
		if (down) {
			Game.canvas.keyPressed(code);
		} else {
			Game.canvas.keyReleased(code);
		}
		frames(2);
	}

	/** Holds the throttle until a screenClass shows, within n frames, and returns it; like a player, steers left or right
	 * while the car is pushed off the middle of the road (no key again within 0.3 s of its release: a double tap spins). */
	public static Screen drive(Class<?> screenClass, int n) {
		// Two limits apply, n frames and a wall-clock time. check() with end 0 fails at once once
		// the frames run out.
		int last = MainCanvas.frames + n;
		long end = System.currentTimeMillis() + 10000 + n * 100L, released = 0;
		int held = 0;
		hold(UP, true);
		while (!screenClass.isInstance(screen())) {
			RaceCar p = Game.gameState == Game.RUNNING ? RaceTrack.raceEngine.getPlayer() : null;
			long x = p == null ? 0 : p.getLateralPos();
			// The car is steered back past ±400 and held until it crosses the middle. For example,
			// at x = 500 LEFT is pressed and stays held down to x = 0. At x = 200 with no key
			// held, nothing is pressed.
			int want = x > 400 ? LEFT : x < -400 ? RIGHT : held == LEFT && x > 0 || held == RIGHT && x < 0 ? held : 0;
			if (want != held && held != 0) {
				Game.canvas.keyReleased(held);
				released = System.currentTimeMillis();
				held = 0;
			}
			// A new key is pressed only 300 ms after the last release, so no double tap is
			// produced.
			if (want != held && System.currentTimeMillis() - released > 300) {
				Game.canvas.keyPressed(want);
				held = want;
			}
			check(MainCanvas.frames > last ? 0 : end, "no " + screenClass.getSimpleName() + " after " + n + " frames");
		}
		// Leaves no key held for whatever the caller does next.
		if (held != 0) {
			Game.canvas.keyReleased(held);
		}
		hold(UP, false);
		return screen();
	}

	public static void tap(int x, int y) {
		Game.canvas.pointerPressed(x, y);
		Game.canvas.pointerReleased(x, y);
		frames(2);
	}

	public static Screen screen() {
		return Screen.getCurrent();
	}

	/** Waits until the shown screen is a screenClass and returns it. */
	public static Screen waitFor(Class<?> screenClass, long ms) {
		long end = System.currentTimeMillis() + ms;
		while (!screenClass.isInstance(screen())) {
			check(end, "waited for " + screenClass.getSimpleName() + ", shown: " + screen());
		}
		return screen();
	}

	/** Waits until n more frames have run. */
	public static void frames(int n) {
		int target = MainCanvas.frames + n;
		// Allows 10 s plus 100 ms a frame; 20 frames gives 12 s.
		long end = System.currentTimeMillis() + 10000 + n * 100L;
		while (MainCanvas.frames < target) {
			check(end, "the frame thread stopped");
		}
	}

	private static void check(long end, String failure) {
		// Polls every 5 ms until the deadline.
		if (System.currentTimeMillis() > end) {
			throw new AssertionError(failure);
		}
		try {
			Thread.sleep(5);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}
}
