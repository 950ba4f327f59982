/*
 * Drives the main menu's time attack and quarter mile through their menus into a live race, steps
 * the race frame by frame with optional gear-ups, and checks the results screens against the
 * engine's own lap times and the track's medal tables. raceUntil is the shared loop. It first
 * waits for the race to run, then advances until a time, a screen or a wall-clock limit. Private
 * result fields are read by reflection.
 */
package dormerix.system;

import static dormerix.system.GameHarness.DOWN;
import static dormerix.system.GameHarness.SOFT_LEFT;
import static dormerix.system.GameHarness.SOFT_RIGHT;
import static dormerix.system.GameHarness.UP;
import static dormerix.system.GameHarness.key;
import static dormerix.system.GameHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import dormerix.car.RaceCar;
import dormerix.car.RaceTrack;
import dormerix.core.Game;
import dormerix.screens.CarSelectScreen;
import dormerix.screens.CarSelectScreen2;
import dormerix.screens.DifficultyMenu;
import dormerix.screens.DriverSelectScreen;
import dormerix.screens.FourteenMileResult;
import dormerix.screens.GameModeScreen;
import dormerix.screens.HintDialog;
import dormerix.screens.MainMenuScreen;
import dormerix.screens.MapSelectScreen;
import dormerix.screens.PauseMenu;
import dormerix.screens.TimeAttackResults;
import dormerix.ui.Screen;
import java.lang.reflect.Field;
import org.junit.Test;

/** The main menu's time attack and quarter mile, raced from the start to their results and back to the menus. */
public class RaceKindsTest {

	@Test
	public void timeAttackAtFullThrottleEarnsTheMedalOfItsTime() throws Exception {
		GameHarness.startAtMainMenu();
		key(DOWN);
		key(DOWN);
		key(SOFT_LEFT);
		waitFor(HintDialog.class, 2000);
		key(SOFT_LEFT);
		chooseCarMapTrack();
		// Time attack is game type 3 with mode 2, while the quarter mile below is game type 1 with
		// mode 1.
		assertEquals(3, RaceTrack.gameType);
		assertEquals(2, RaceTrack.mode);
		raceUntil(0, false);
		TimeAttackResults results = (TimeAttackResults) GameHarness.drive(TimeAttackResults.class, 2700);
		int time = RaceTrack.raceEngine.getCar(0).getLastLapTime();
		// The medal tables are indexed by track group times three plus mode; for example, track 4
		// in mode 2 gives 4 / 3 * 3 + 2 = 5.
		int k = RaceTrack.trackIndex / 3 * 3 + RaceTrack.mode;
		String medal = time < RaceTrack.goldTimes[k] ? "GOLD" : time < RaceTrack.silverTimes[k] ? "SILVER"
				: time < RaceTrack.bronzeTimes[k] ? "BRONZE" : "NO";
		assertEquals(Game.localizer.get(Language.activeLanguage, "TID_TIME_ATTACK_" + medal), field(results, "medalText"));
		String record = Game.localizer.get(Language.activeLanguage, "ID_TIME_ATTACK_NEW_RECORD");
		assertTrue(((java.util.Vector) field(results, "medalLines")).contains(record)); // the first time is a record
		key(SOFT_LEFT);
		waitFor(MainMenuScreen.class, 2000);
	}

	@Test
	public void quarterMileWithGearUpsBeatsStallingAndNamesTheWinner() throws Exception {
		GameHarness.startAtMainMenu();
		key(DOWN);
		key(SOFT_LEFT);
		waitFor(DifficultyMenu.class, 2000);
		// Backing out of the difficulty menu must reset the mode to 0, which the assertion two
		// lines down checks.
		key(SOFT_RIGHT); // back out: the race menu offers circuit races again
		waitFor(GameModeScreen.class, 2000);
		assertEquals(0, RaceTrack.mode);
		key(SOFT_RIGHT);
		waitFor(MainMenuScreen.class, 2000);
		key(DOWN);
		key(SOFT_LEFT);
		waitFor(DifficultyMenu.class, 2000);
		key(SOFT_LEFT);
		waitFor(DriverSelectScreen.class, 2000);
		key(SOFT_LEFT);
		chooseCarMapTrack();
		assertEquals(1, RaceTrack.gameType);
		assertEquals(1, RaceTrack.mode);

		// The first run takes no gear-ups for 4 s; the player must then sit at the speed
		// threshold, stalled in its gear.
		long stalled = raceUntil(4 * 4096, false);
		assertTrue(RaceTrack.raceEngine.getPlayer().isAtSpeedThreshold());
		key(SOFT_RIGHT);
		waitFor(PauseMenu.class, 2000);
		key(DOWN);
		// The second pause menu item restarts the race, so the next run starts from the same grid.
		key(SOFT_LEFT); // restart
		long shifted = raceUntil(4 * 4096, true);
		// Gearing up must leave the player more than 200 * 4096 of total position ahead of the
		// stalled run at the same race time.
		assertTrue(shifted + " after gear-ups, " + stalled + " stalled", shifted > stalled + 200 * 4096);

		// With no time bound, this loop ends only when the results screen appears or the 90 s wall
		// clock runs out.
		raceUntil(Long.MAX_VALUE, true);
		FourteenMileResult results = (FourteenMileResult) waitFor(FourteenMileResult.class, 10000);
		int mine = RaceTrack.raceEngine.getCar(0).getLastLapTime(), theirs = RaceTrack.raceEngine.getCar(1).getLastLapTime();
		// The screen's private won flag must agree with comparing the two cars' last lap times,
		// lower winning.
		assertEquals(mine + " ms against " + theirs, mine < theirs, field(results, "won"));
		key(SOFT_LEFT);
		waitFor(MainMenuScreen.class, 2000);
	}

	private static void chooseCarMapTrack() {
		waitFor(CarSelectScreen2.class, 2000);
		key(SOFT_LEFT);
		waitFor(MapSelectScreen.class, 2000);
		key(SOFT_LEFT);
		waitFor(CarSelectScreen.class, 2000);
		key(SOFT_LEFT);
	}

	/** Races until `elapsed` (s, 4096 = 1) after the start or until a screen shows; returns the player's position. */
	private static long raceUntil(long elapsed, boolean gearUps) {
		// A single 90 s wall-clock deadline bounds both loops, so a race that never starts or
		// never ends fails on its assertions instead of hanging.
		long end = System.currentTimeMillis() + 90000;
		// Elapsed time is only meaningful once the game is running and the engine has left state
		// 0.
		while ((Game.gameState != Game.RUNNING || RaceTrack.raceEngine.getState() == 0) && System.currentTimeMillis() < end) {
			GameHarness.frames(1);
		}
		RaceCar player = RaceTrack.raceEngine.getPlayer();
		while (RaceTrack.raceEngine.elapsed < elapsed && Screen.getCurrent() == null && System.currentTimeMillis() < end) {
			// UP is pressed on each frame in which the player has reached the threshold, so every
			// gear change happens as soon as it is allowed.
			if (gearUps && player.isAtSpeedThreshold()) {
				key(UP);
			}
			GameHarness.frames(1);
		}
		return player.getTotalPos();
	}

	/**
	 * Looks only in the object's own class, so an inherited field would throw
	 * NoSuchFieldException.
	 */
	private static Object field(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}
}
