package dormerix.system;

import static dormerix.system.GameHarness.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import dormerix.car.CareerState;
import dormerix.screens.CarSelectScreen2;
import dormerix.screens.CareerResults;
import dormerix.screens.DriverSelectScreen;
import dormerix.screens.EndOfCareer;
import dormerix.screens.EventSelect;
import dormerix.screens.GameTypeMenu;
import dormerix.screens.LanguageScreen;
import dormerix.screens.MainMenuScreen;
import dormerix.screens.NameEntryScreen;
import dormerix.screens.RaceResults;
import dormerix.screens.RaceSelectScreen;
import dormerix.screens.RankingScreen;
import dormerix.screens.ResetDataScreen;
import dormerix.screens.SplashScreen;
import java.util.HashSet;
import java.util.Set;
import org.junit.Test;

/** A new career on the shortest route (three events), left after the first race, continued after a restart, ends in its trophy. */
public class ChampionshipTest {

	@Test
	public void newCareerRunsItsRouteAcrossARestart() throws Exception {
		start();
		toMainMenu();
		championshipMenu();
		// A career is started from the championship menu.
		key(FIRE); // no career yet: "new career" is the only item
		waitFor(ResetDataScreen.class, 2000);
		key(SOFT_LEFT);
		key(FIRE); // easy
		waitFor(DriverSelectScreen.class, 2000);
		key(SOFT_LEFT); // MarkR
		waitFor(CarSelectScreen2.class, 2000);
		key(LEFT); // car 5 is locked: refused
		key(SOFT_LEFT);
		waitFor(CarSelectScreen2.class, 2000);
		key(RIGHT);
		key(RIGHT);
		key(SOFT_LEFT); // car 2
		waitFor(EventSelect.class, 2000);
		key(RIGHT); // event 2 is locked: refused
		key(SOFT_LEFT);
		waitFor(EventSelect.class, 2000);
		key(LEFT);
		key(SOFT_LEFT); // the route of three events
		waitFor(RaceSelectScreen.class, 2000);
		race();
		waitFor(RaceSelectScreen.class, 2000);
		// A snapshot of the points, compared after the restart to show they were saved.
		int[] points = CareerState.points.clone();

		// The phone stays the same, so the career must come back from the record stores.
		restart();
		toMainMenu();
		assertEquals(1, CareerState.activeEvent);
		assertArrayEquals(points, CareerState.points);
		assertEquals("MarkR", NameEntryScreen.playerName);
		// Index 1 is "car 2" chosen above.
		assertEquals(1, CareerState.playerCar);
		championshipMenu();
		key(FIRE); // continue
		waitFor(DriverSelectScreen.class, 2000);
		// Continuing passes the driver and car screens again before the event.
		key(SOFT_LEFT);
		key(RIGHT);
		key(SOFT_LEFT);
		key(SOFT_LEFT);
		waitFor(RaceSelectScreen.class, 2000);
		// The career resumes at its second race, index 1.
		assertEquals(1, RaceSelectScreen.raceIndex);
		race();
		race();
		waitFor(EndOfCareer.class, 2000);

		int total = 0;
		Set<Integer> above = new HashSet<Integer>();
		for (int p : CareerState.points) {
			total += p;
			if (p > CareerState.points[0]) {
				above.add(p);
			}
		}
		// Each of the three races shares 8 down to 3 points among six cars: 3 * 33 = 99.
		assertEquals(3 * (8 + 7 + 6 + 5 + 4 + 3), total);
		// Distinct higher scores give the player's place, so tied rivals count once. Places 1 to 3
		// give trophy levels 1 to 3, and any lower place gives 0.
		assertEquals(above.size() < 3 ? above.size() + 1 : 0, EventSelect.trophyLevels[0]);
		// Set before leaving the end screen, so the assert below shows the finish does not lower
		// it.
		CareerState.maxDifficulty = 2; // hard was unlocked before: a career finished on easy keeps it
		key(SOFT_LEFT);
		waitFor(MainMenuScreen.class, 2000);
		assertTrue(CareerState.eventUnlocked[1]);
		assertTrue(CareerState.isUnlocked(3));
		assertEquals(2, CareerState.maxDifficulty);

		EventSelect.trophyLevels[0] = 1; // gold won before: a later third place keeps it
		// Building the screen for third place applies the trophy at once.
		new EndOfCareer(2);
		assertEquals(1, EventSelect.trophyLevels[0]);
		int bonus = CareerState.getBonus();
		CareerState.addBonus(250);
		assertEquals(bonus + 250, CareerState.getBonus());
	}

	private static void toMainMenu() {
		waitFor(SplashScreen.class, 5000);
		key(FIRE);
		// The language list shows only while no language has been saved.
		if (screen() instanceof LanguageScreen) {
			key(SOFT_LEFT);
		}
		waitFor(MainMenuScreen.class, 2000);
	}

	private static void championshipMenu() {
		key(FIRE); // race
		// Championship is the second item of the race menu.
		key(DOWN);
		key(FIRE); // championship
		waitFor(GameTypeMenu.class, 2000);
	}

	/** Starts the shown event, drives at full throttle to the results and goes on through the standings. */
	private static void race() {
		key(SOFT_LEFT);
		drive(RaceResults.class, 2700);
		key(SOFT_LEFT);
		waitFor(RankingScreen.class, 2000);
		key(SOFT_LEFT);
		waitFor(CareerResults.class, 2000);
		key(SOFT_LEFT);
	}
}
