package dormerix.system;

import static dormerix.system.GameHarness.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import dormerix.car.CareerState;
import dormerix.screens.CarSelectScreen;
import dormerix.screens.CarSelectScreen2;
import dormerix.screens.DifficultyMenu;
import dormerix.screens.DriverSelectScreen;
import dormerix.screens.GameModeScreen;
import dormerix.screens.MainMenuScreen;
import dormerix.screens.MapSelectScreen;
import dormerix.screens.NameEntryScreen;
import dormerix.ui.Control;
import java.lang.reflect.Field;
import org.junit.Test;

/** The single-race flow from the main menu and back out: once with keys, once with taps. */
public class MenuNavigationTest {

	/**
	 * Each screen follows the previous one on FIRE with the first choice.
	 */
	private static final Class<?>[] FLOW = { MainMenuScreen.class, GameModeScreen.class, DifficultyMenu.class,
			DriverSelectScreen.class, CarSelectScreen2.class, MapSelectScreen.class, CarSelectScreen.class };

	/** Back leads: car/track -> car, car -> driver -> difficulty -> game mode -> main menu (map goes to the main menu). */
	private static final Class<?>[] BACK = { CarSelectScreen2.class, DriverSelectScreen.class, DifficultyMenu.class,
			GameModeScreen.class, MainMenuScreen.class };

	private static void assertShown(Class<?> c) {
		assertSame(c, screen().getClass());
	}

	@Test
	public void keysReachTheSingleRaceFlowAndBackOut() {
		startAtMainMenu();
		// Starts at 1, since FLOW[0], the main menu, is already shown.
		for (int i = 1; i < FLOW.length; i++) {
			key(FIRE);
			assertShown(FLOW[i]);
		}
		for (Class<?> c : BACK) {
			key(SOFT_RIGHT);
			assertShown(c);
		}
	}

	/** Items, carousel arrows and soft keys answer taps; the arrows step the driver, car and map. */
	@Test
	public void tapsReachTheSingleRaceFlowAndBackOut() throws Exception {
		startAtMainMenu();
		// Tapping control 1000 moves on from each of the three list screens.
		for (int i = 1; i < 4; i++) {
			tapControl(1000);
			assertShown(FLOW[i]);
		}
		for (int i = 4; i < FLOW.length; i++) {
			// Two taps on 101 and one on 100 leave each carousel one step off its first choice.
			// The asserts below check driver DanielK, car 1 and map 1.
			tapControl(101);
			tapControl(101);
			tapControl(100);
			tap(10, 310); // the confirm soft key, bottom left
			assertShown(FLOW[i]);
		}
		assertEquals("DanielK", NameEntryScreen.playerName);
		assertEquals(1, CareerState.playerCar);
		assertEquals(1, MapSelectScreen.selectedMap);
		for (Class<?> c : BACK) {
			tap(230, 310); // the back soft key, bottom right
			assertShown(c);
		}
	}

	/** A tap a little inside the control's top left corner. */
	private static void tapControl(int id) throws Exception {
		Control c = screen().findControl(id);
		tap(field(c, "posX") + 4, field(c, "posY") + 4);
	}

	private static int field(Control c, String name) throws Exception {
		Field f = Control.class.getDeclaredField(name);
		f.setAccessible(true);
		return f.getInt(c);
	}
}
