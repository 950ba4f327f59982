package dormerix.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import dormerix.core.Game;
import dormerix.screens.*;
import dormerix.system.GameHarness;
import java.lang.reflect.Field;
import java.util.Vector;
import org.junit.Test;

/** A single race started from the main menu: finish and results; steering, pause and restart. In this package to
 * read the race's own fields (state, lap, speed). */
public class RaceTest {

	/**
	 * The screens from the language list to the track list, in the order shown; SOFT_LEFT takes
	 * the first choice on each.
	 */
	private static final Class<?>[] PATH = { LanguageScreen.class, MainMenuScreen.class, GameModeScreen.class,
			DifficultyMenu.class, DriverSelectScreen.class, CarSelectScreen2.class, MapSelectScreen.class,
			CarSelectScreen.class };

	/** Fresh phone, then the first choice on every screen up to the track: the race is loaded and on the grid. */
	private static RaceEngine startRace() {
		GameHarness.start();
		GameHarness.waitFor(SplashScreen.class, 5000);
		GameHarness.key(GameHarness.FIRE);
		for (Class<?> c : PATH) {
			GameHarness.waitFor(c, 3000);
			GameHarness.key(GameHarness.SOFT_LEFT);
		}
		waitUntilRunning();
		return RaceTrack.raceEngine;
	}

	private static void waitUntilRunning() {
		// Loaded means the game state is RUNNING and no screen covers the race. The loop fails
		// after 200 frames.
		for (int i = 0; Game.gameState != Game.RUNNING || GameHarness.screen() != null; i++) {
			assertTrue("race not loaded", i < 200);
			GameHarness.frames(1);
		}
	}

	@Test
	public void fullThrottleRaceFinishesWithResultsInTimeOrder() throws Exception {
		RaceEngine e = startRace();
		final RaceCar p = e.getPlayer();
		final long[] top = new long[2]; // the player's highest target speed: [0] on the straights, [1] in the left corners
		// Runs beside drive(), which blocks this thread. It stops once a screen is shown, which is
		// the results.
		Thread sampler = new Thread(() -> {
			EventParams at = new EventParams();
			long last = 1; // the turn at the last frame: the target speed is the one of the position before the move
			while (GameHarness.screen() == null) {
				GameHarness.frames(1); // between two frames
				EventHandle s = e.getTrackData().findSegment(p.getTrackPos(), 0, null, at, new EventContext());
				long turn = s == null ? 1 : s.turn;
				// Samples only straights (turn 0) and left corners (turn < 0), and only when the
				// previous frame was the same kind. Frames with a boost or a skid are skipped,
				// since those alter the target speed.
				if (turn <= 0 && (turn < 0) == (last < 0) && field(p, "boostTimer") <= 0 && field(p, "skidStartTime") == 0) {
					top[turn < 0 ? 1 : 0] = Math.max(top[turn < 0 ? 1 : 0], field(p, "targetSpeed"));
				}
				last = turn;
			}
		});
		sampler.start();
		GameHarness.drive(RaceResults.class, 2000); // the car accelerates by itself; UP fires the boost when it is full
		sampler.join();
		// Corners must cap the target speed: positive, and never above the straights' highest.
		assertTrue(top[1] + " in the corners, " + top[0] + " on the straights", top[1] > 0 && top[1] <= top[0]);
		Field f = dormerix.screens.TableScreen.class.getDeclaredField("rows");
		f.setAccessible(true);
		Vector rows = (Vector) f.get(GameHarness.screen());
		assertEquals(6, rows.size());
		boolean[] listed = new boolean[6];
		int last = 0;
		for (int r = 0; r < 6; r++) {
			String name = (String) ((Vector) rows.elementAt(r)).elementAt(1);
			int car = 0;
			// Cars already matched are skipped, so a repeated name still maps to a different car.
			while (listed[car] || !e.getCar(car).getName().equals(name)) {
				car++;
			}
			listed[car] = true;
			int t = e.getCar(car).getLastLapTime();
			// Rows must be listed by rising lap time, and every time must be positive.
			assertTrue(name + " " + t + " after " + last, t > 0 && t >= last);
			last = t;
		}
		// On a fresh phone, the player's (car 0) first time is the track's best time.
		assertEquals(e.getCar(0).getLastLapTime(), CareerState.bestTimes[RaceTrack.trackIndex]);
	}

	private static long field(RaceCar car, String name) {
		try {
			Field f = RaceCar.class.getDeclaredField(name);
			f.setAccessible(true);
			return f.getLong(car);
		} catch (Exception x) {
			throw new AssertionError(x);
		}
	}

	@Test
	public void steerIntoBarrierPauseResumeAndRestart() {
		RaceEngine e = startRace();
		long[] grid = new long[6];
		for (int i = 0; i < 6; i++) {
			grid[i] = e.getCar(i).getTotalPos();
		}
		// Steering is tested only after the state leaves the grid; state 0 is asserted again after
		// the restart.
		while (e.getState() != 1) {
			GameHarness.frames(1);
		}
		RaceCar p = e.getPlayer();
		long x0 = p.getLateralPos();
		GameHarness.hold(GameHarness.RIGHT, true);
		GameHarness.frames(20); // before the first corner
		assertTrue(p.getLateralPos() > x0 + 1000);
		long max = 0, hit = 0;
		for (int i = 0; i < 60; i++) {
			GameHarness.frames(1);
			max = Math.max(max, p.getLateralPos());
			// Records the speed at the first frame the car reaches the barrier, at 3482.
			hit = hit == 0 && max == 3482 ? p.speed : hit;
		}
		assertEquals(3482, max); // into the barrier, never through it
		assertTrue("held at the barrier, the car slows: " + p.speed + " from " + hit, p.speed < hit / 2);
		GameHarness.hold(GameHarness.RIGHT, false);

		GameHarness.key(GameHarness.SOFT_RIGHT);
		GameHarness.waitFor(PauseMenu.class, 1000);
		// While paused, neither the race clock nor the player's position may change.
		long clock = e.elapsed, pos = p.getTotalPos();
		GameHarness.frames(20);
		assertEquals(clock, e.elapsed);
		assertEquals(pos, p.getTotalPos());
		GameHarness.key(GameHarness.SOFT_LEFT); // resume
		GameHarness.frames(10);
		assertEquals(null, GameHarness.screen());
		assertTrue(e.elapsed > clock && p.getTotalPos() > pos);

		GameHarness.key(GameHarness.SOFT_RIGHT);
		GameHarness.waitFor(PauseMenu.class, 1000);
		// DOWN selects the second pause item, restart.
		GameHarness.key(GameHarness.DOWN);
		GameHarness.key(GameHarness.SOFT_LEFT); // restart
		waitUntilRunning();
		assertEquals(0, e.getState());
		for (int i = 0; i < 6; i++) {
			assertEquals(grid[i], e.getCar(i).getTotalPos());
			assertEquals(0, e.getCar(i).lapIndex);
		}
		// A restart also returns the player to its starting lateral position.
		assertEquals(x0, e.getPlayer().getLateralPos());
	}
}
