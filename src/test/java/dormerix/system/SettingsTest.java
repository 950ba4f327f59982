package dormerix.system;

import static dormerix.system.GameHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import dormerix.core.Game;
import dormerix.screens.Achievements;
import dormerix.screens.LanguageScreen;
import dormerix.screens.MainMenuScreen;
import dormerix.screens.OptionsScreen;
import dormerix.screens.PauseMenu;
import dormerix.screens.RaceResults;
import dormerix.screens.ResetAppScreen;
import dormerix.screens.ScoreScreen;
import dormerix.screens.SplashScreen;
import dormerix.screens.StatsMenuScreen;
import dormerix.ui.Control;
import dormerix.ui.Screen;
import java.lang.reflect.Field;
import java.util.Vector;
import org.junit.Test;

/** Languages from the options (kept across restarts), and an achievement kept across restarts until the reset. */
public class SettingsTest {

	/**
	 * The main menu's item names in order. The tests compare them as the Vector's toString().
	 */
	private static final String ENGLISH = "[Race, Quarter Mile, Time Attack, Statistics, Options, Help, Exit]";
	private static final String FRENCH = "[Course, Quart de mile, Contre-la-montre, Statistiques, Options, Aide, Quitter]";

	/** Main menu -> options (item 4) -> language (item 0). */
	private static void openLanguages() throws Exception {
		for (int i = 0; i < 4; i++) {
			key(DOWN);
		}
		key(FIRE);
		waitFor(OptionsScreen.class, 1000);
		key(FIRE);
		waitFor(LanguageScreen.class, 1000);
	}

	@Test
	public void frenchThenEnglishReloadTheMainMenu() throws Exception {
		startAtMainMenu();
		openLanguages();
		tapControl(screen(), 1001); // French, on the touch path
		waitFor(OptionsScreen.class, 1000);
		key(SOFT_RIGHT);
		// Leaving the options rebuilds the main menu in the chosen language.
		assertEquals(FRENCH, itemNames());

		restart();
		waitFor(SplashScreen.class, 5000);
		key(FIRE);
		// The saved language skips the language list after a restart.
		waitFor(MainMenuScreen.class, 2000);
		assertEquals(FRENCH, itemNames());
		openLanguages();
		key(SOFT_LEFT); // English, the first item
		waitFor(OptionsScreen.class, 1000);
		key(SOFT_RIGHT);
		assertEquals(ENGLISH, itemNames());
	}

	@Test
	public void raceResultUnlocksAnAchievementUntilTheReset() throws Exception {
		startAtMainMenu();
		for (int i = 0; i < 7; i++) { // race, single race, easy, driver, car, map, track: the race loads
			key(FIRE);
		}
		// Waits at most 200 frames for the race to run.
		for (int i = 0; i < 200 && Game.gameState != Game.RUNNING; i++) {
			frames(1);
		}
		// The race is paused, and its results screen is shown directly instead of racing a lap.
		key(SOFT_RIGHT);
		waitFor(PauseMenu.class, 1000);
		// the screen the race opens at its finish (RaceTrack.tick); its first race unlocks achievement 5
		Screen.show(new RaceResults());
		key(SOFT_LEFT);
		waitFor(MainMenuScreen.class, 2000);

		restart();
		waitFor(SplashScreen.class, 5000);
		key(FIRE);
		waitFor(MainMenuScreen.class, 2000);
		for (int i = 0; i < 3; i++) {
			key(DOWN);
		}
		key(FIRE);
		waitFor(StatsMenuScreen.class, 1000);
		key(DOWN);
		key(FIRE);
		Screen awards = waitFor(Achievements.class, 1000);
		// At most six taps on 101 step through the achievements until "6 / 6" shows.
		for (int i = 0; i < 6 && !"6 / 6".equals(get(awards, "progressText")); i++) {
			tapControl(awards, 101);
		}
		assertEquals("6 / 6", get(awards, "progressText"));
		// Language 0 is the first one, English, which is active again after the first test's
		// switch back.
		assertEquals(Game.localizer.get(0, "ID_UNLOCKED"), get(awards, "statusText"));
		// LEFT steps back by one.
		key(LEFT);
		assertEquals("5 / 6", get(awards, "progressText"));

		key(SOFT_RIGHT);
		waitFor(StatsMenuScreen.class, 1000);
		key(SOFT_RIGHT);
		waitFor(MainMenuScreen.class, 1000);
		for (int i = 0; i < 4; i++) {
			key(DOWN);
		}
		key(FIRE);
		waitFor(OptionsScreen.class, 1000);
		// Reset is the second options item.
		key(DOWN);
		key(FIRE);
		waitFor(ResetAppScreen.class, 1000);
		key(SOFT_LEFT);
		// After the reset, the game opens the language list as on a first run.
		waitFor(LanguageScreen.class, 1000);

		restart(); // the cleared settings and career were saved: the first run again
		waitFor(SplashScreen.class, 5000);
		key(FIRE);
		waitFor(LanguageScreen.class, 2000);
		assertFalse(Game.achievements.isUnlocked(5));
		assertEquals(0, ScoreScreen.racesFinished);
	}

	private static String itemNames() throws Exception {
		Screen menu = waitFor(MainMenuScreen.class, 1000);
		Vector<Object> names = new Vector<Object>();
		for (Object item : (Vector<?>) get(menu, "items")) {
			names.add(get(item, "name"));
		}
		return names.toString();
	}

	/** A tap a little inside the control's top left corner. */
	private static void tapControl(Screen s, int id) throws Exception {
		Control c = s.findControl(id);
		tap((Integer) get(c, "posX") + 4, (Integer) get(c, "posY") + 4);
	}

	/** A field of o, private or inherited. */
	private static Object get(Object o, String name) throws Exception {
		for (Class<?> c = o.getClass();; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(o);
			} catch (NoSuchFieldException e) {
				// declared higher up
			}
		}
	}
}
