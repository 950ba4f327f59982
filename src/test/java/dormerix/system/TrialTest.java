/*
 * Starts the game from a temporary application descriptor that carries trial limits, then follows
 * the trial's single-race path: splash, optional language choice, trial note, hint, car, map and
 * track lists. One test lets a 5 s time limit end the race and checks that the used time survives
 * a restart. The other sets a level limit of 0, so choosing a track shows a hint and no game
 * starts.
 */
package dormerix.system;

import static org.junit.Assert.assertTrue;

import dormerix.core.Game;
import dormerix.screens.BuyFullDialog;
import dormerix.screens.CarSelectScreen;
import dormerix.screens.CarSelectScreen2;
import dormerix.screens.HintDialog;
import dormerix.screens.LanguageScreen;
import dormerix.screens.MapSelectScreen;
import dormerix.screens.ShopScreen;
import dormerix.screens.SplashScreen;
import dormerix.screens.TrialExpiredDialog;
import dormerix.screens.TrialInfoDialog;
import dormerix.ui.Dialog;
import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import org.junit.Test;

/** A descriptor with trial limits: the note at the start, the race stopped when the time is up, tracks refused. */
public class TrialTest {

	private static String jad(String limits) throws Exception {
		// The descriptor goes to a temporary file removed when the JVM exits, and its path is
		// passed to the harness.
		File f = File.createTempFile("trial", ".jad");
		f.deleteOnExit();
		FileWriter w = new FileWriter(f);
		// Each limit line must end in a newline, because the limits are spliced between the fixed
		// attributes.
		w.write("MIDlet-Name: dormerix\nMIDlet-Version: 1.0.0\nMIDlet-Vendor: dormerix\n" + limits
				+ "Buy-Full-URL: http://example.com/buy\nUpsell-URL: http://example.com/games\n");
		w.close();
		return f.getPath();
	}

	private static String text(String key) {
		return Game.localizer.get(Language.activeLanguage, key);
	}

	/** The text a dialog shows, its lines joined by blanks. */
	private static String shown(Dialog d) throws Exception {
		// The dialog's text sits in a private panel's lines Vector. Each line is followed by a
		// blank, so the result ends in a space and is meant for contains or startsWith checks.
		Field f = Dialog.class.getDeclaredField("panel");
		f.setAccessible(true);
		Object panel = f.get(d);
		Field l = panel.getClass().getDeclaredField("lines");
		l.setAccessible(true);
		StringBuilder b = new StringBuilder();
		for (Object line : (java.util.Vector<?>) l.get(panel)) {
			b.append(line).append(' ');
		}
		return b.toString();
	}

	/** From the splash through the trial note's single race to the track list. */
	private static Dialog toTrackList(boolean firstRun) {
		GameHarness.waitFor(SplashScreen.class, 5000);
		GameHarness.key(GameHarness.FIRE);
		// Only the first run shows the language list; after a restart the saved language skips it.
		if (firstRun) {
			GameHarness.waitFor(LanguageScreen.class, 2000);
			GameHarness.key(GameHarness.SOFT_LEFT);
		}
		// The trial note comes straight after the splash or language choice, and confirming it
		// leads into the single-race hint.
		Dialog info = (Dialog) GameHarness.waitFor(TrialInfoDialog.class, 2000);
		GameHarness.key(GameHarness.SOFT_LEFT);
		GameHarness.waitFor(HintDialog.class, 2000);
		GameHarness.key(GameHarness.SOFT_LEFT);
		GameHarness.waitFor(CarSelectScreen2.class, 2000);
		GameHarness.key(GameHarness.SOFT_LEFT);
		GameHarness.waitFor(MapSelectScreen.class, 2000);
		GameHarness.key(GameHarness.SOFT_LEFT);
		GameHarness.waitFor(CarSelectScreen.class, 2000);
		return info;
	}

	@Test
	public void timeLimitStopsTheRaceAndStaysAfterARestart() throws Exception {
		GameHarness.start(jad("Demo-Time-Limit: 5\nDemo-Level-Limit: 2\n"));
		String info = shown(toTrackList(true));
		// The note states each limit as its number followed by the localized label, for example "5
		// " and then the time-limit text.
		assertTrue(info, info.contains("5 " + text("ID_DEMO_TIME_LIMIT")));
		assertTrue(info, info.contains("2 " + text("ID_DEMO_LEVEL_LIMIT")));
		GameHarness.key(GameHarness.SOFT_RIGHT); // a single race: back leads to the car list
		GameHarness.waitFor(CarSelectScreen2.class, 2000);
		GameHarness.key(GameHarness.SOFT_LEFT);
		GameHarness.waitFor(MapSelectScreen.class, 2000);
		GameHarness.key(GameHarness.SOFT_LEFT);
		GameHarness.waitFor(CarSelectScreen.class, 2000);
		GameHarness.key(GameHarness.SOFT_LEFT);
		GameHarness.drive(TrialExpiredDialog.class, 600);
		// The race handler is gone and the play time, counted in milliseconds, has reached the 5 s
		// limit.
		assertTrue(Game.gameHandler == null && Game.playTimeMs >= 5000); // seconds, counted while racing
		GameHarness.key(GameHarness.SOFT_LEFT);
		GameHarness.waitFor(ShopScreen.class, 2000);
		GameHarness.key(GameHarness.SOFT_LEFT);
		GameHarness.waitFor(BuyFullDialog.class, 2000);

		GameHarness.restart(); // the time played is kept: the next race ends at once
		toTrackList(false);
		GameHarness.key(GameHarness.SOFT_LEFT);
		// Because the stored play time is already past the limit, starting the track brings the
		// expiry dialog back.
		GameHarness.waitFor(TrialExpiredDialog.class, 5000);
	}

	@Test
	public void trackPastTheLevelLimitDoesNotStart() throws Exception {
		// A level limit of 0 refuses every track on the list.
		GameHarness.start(jad("Demo-Level-Limit: 0\n"));
		toTrackList(true);
		GameHarness.key(GameHarness.SOFT_LEFT);
		Dialog hint = (Dialog) GameHarness.waitFor(HintDialog.class, 2000);
		assertTrue(shown(hint).startsWith(text("ID_HINT_NOT_IN_DEMO")));
		// Ten frames give a refused start time to show up; the game must stay in NONE with no
		// handler.
		GameHarness.frames(10);
		assertTrue(Game.gameState == Game.NONE && Game.gameHandler == null);
	}
}
