package dormerix.screens;

import dormerix.core.Game;
import dormerix.core.TextLoader;
import dormerix.system.DisplayInfo;
import dormerix.system.Language;

public final class LanguageScreen extends ListMenu {

    public static boolean languageChosen = false;

    public LanguageScreen() {
        addItem(Game.Localizer.getString(Language.current, "ID_LANGUAGE_ENGLISH"));
        addItem(Game.Localizer.getString(Language.current, "ID_LANGUAGE_FRENCH"));
        addItem(Game.Localizer.getString(Language.current, "ID_LANGUAGE_GERMAN"));
        addItem(Game.Localizer.getString(Language.current, "ID_LANGUAGE_ITALIAN"));
        addItem(Game.Localizer.getString(Language.current, "ID_LANGUAGE_SPANISH"));
        addItem(Game.Localizer.getString(Language.current, "ID_LANGUAGE_PORTUGUESE"));
        layoutItems();
        setPanel(DisplayInfo.sound, DisplayInfo.vibration, null, null);
    }

    public final void selectItem(int langCode) {
        // Language 0 keeps the texts already loaded
        if (langCode != 0) {
            Game.Localizer = TextLoader.loadLocalizer("/gameTexts.EEE", langCode);
        }
        Language.current = langCode;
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
        return false;
    }

    @Override
    public final boolean confirm() {
        LanguageScreen.languageChosen = true;
        selectItem(selectedIndex);
        return true;
    }
}
