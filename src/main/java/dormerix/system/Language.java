package dormerix.system;

import dormerix.core.Game;
import dormerix.core.TextLoader;
import dormerix.screens.LanguageScreen;

/** The active language: 0 EN, 1 FR, 2 DE, 3 IT, 4 ES, 5 PT (the order of LanguageScreen). */
public final class Language {

	public static final String TEXTS = "/gameTexts.EEE";
	public static int activeLanguage;

	/** Back to English, with the language still to be chosen (application reset). */
	public static void reset() {
		activeLanguage = 0;
		Game.localizer = TextLoader.loadLocalizer(TEXTS, 0);
		LanguageScreen.languageChosen = false;
		Game.firstRun = true;
	}
}
