/*
 * Language picker that uses the list position directly as the language code, so the item order
 * must match the codes Language uses. Choosing a language reloads the localizer only when the
 * choice differs from the active one, then always refreshes the game's strings.
 */
package dormerix.screens;

import dormerix.core.Game;
import dormerix.core.TextLoader;
import dormerix.system.DisplayInfo;
import dormerix.system.Language;

public final class LanguageScreen extends ListMenu {

    /**
     * Static flag set true only by confirm.
     */
    public static boolean languageChosen = false;

    public LanguageScreen() {
        addItem(Game.localizer.get(Language.activeLanguage, "ID_LANGUAGE_ENGLISH"));
        addItem(Game.localizer.get(Language.activeLanguage, "ID_LANGUAGE_FRENCH"));
        addItem(Game.localizer.get(Language.activeLanguage, "ID_LANGUAGE_GERMAN"));
        addItem(Game.localizer.get(Language.activeLanguage, "ID_LANGUAGE_ITALIAN"));
        addItem(Game.localizer.get(Language.activeLanguage, "ID_LANGUAGE_SPANISH"));
        addItem(Game.localizer.get(Language.activeLanguage, "ID_LANGUAGE_PORTUGUESE"));
        layout();
        setButtons(DisplayInfo.okButton, DisplayInfo.okButtonPressed, null, null);
    }

    public final void selectItem(int langCode) {
        // The active language keeps the texts already loaded
        if (langCode != Language.activeLanguage) {
            Game.localizer = TextLoader.loadLocalizer(Language.TEXTS, langCode);
        }
        Language.activeLanguage = langCode;
        // Strings are reloaded even when the language did not change.
        Game.reloadStrings();
    }

    @Override
    public final boolean handleKey(int keyCode, boolean pressed) {
        // Item codes start at 1000
        if (keyCode >= 1000) {
            int langIdx = keyCode - 1000;
            selectItem(langIdx);
            return true;
        }
        return super.handleKey(keyCode, pressed);
    }

    @Override
    public final boolean goBack() {
        // Returns false, leaving the back key unhandled here.
        return false;
    }

    @Override
    public final boolean confirm() {
        LanguageScreen.languageChosen = true;
        selectItem(selectedIndex);
        return true;
    }
}
