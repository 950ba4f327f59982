package dormerix.system;

import static org.junit.Assert.assertTrue;

import dormerix.screens.LanguageScreen;
import dormerix.screens.MainMenuScreen;
import dormerix.screens.SplashScreen;
import org.junit.Test;

/** First run: splash, language list, main menu; after a restart the saved language skips the list. */
public class StartTest {

	@Test
	public void firstRunChoosesLanguageThenMainMenu() throws Exception {
		GameHarness.start();
		GameHarness.waitFor(SplashScreen.class, 5000);
		GameHarness.key(GameHarness.FIRE);
		GameHarness.waitFor(LanguageScreen.class, 2000);
		GameHarness.key(GameHarness.SOFT_LEFT);
		GameHarness.waitFor(MainMenuScreen.class, 2000);
		// Set by the choice; the restart below relies on it being saved.
		assertTrue(LanguageScreen.languageChosen);

		// Same phone: with the language saved, the splash leads straight to the main menu.
		GameHarness.restart();
		GameHarness.waitFor(SplashScreen.class, 5000);
		GameHarness.key(GameHarness.FIRE);
		GameHarness.waitFor(MainMenuScreen.class, 2000);
	}
}
