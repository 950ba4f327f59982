/*
 * Reads and writes the settings record as a fixed sequence: the language-chosen flag, the language
 * index, one flag per achievement, then the play time. Load and save must keep this same order.
 */
package dormerix.system;

import dormerix.core.Game;
import dormerix.screens.LanguageScreen;
import java.io.DataInputStream;
import java.io.DataOutputStream;

/** The settings store "UserSettings": language choice, achievements and the trial's play time. */
public final class SaveData {

	private static final String STORE = "UserSettings";

	public void load() {
		// Defaults are set first, so a missing store leaves defaults and a failed read leaves the
		// values read so far.
		LanguageScreen.languageChosen = false;
		Language.activeLanguage = 0;
		Game.achievements.clear();
		Game.playTimeMs = 0;
		RecordStore s = RecordStore.openForRead(STORE);
		if (s == null) {
			return;
		}
		try {
			DataInputStream in = s.getInputStream();
			LanguageScreen.languageChosen = in.readBoolean();
			Language.activeLanguage = in.readInt();
			for (int i = 0; i < Game.achievements.unlocked.length; i++) {
				Game.achievements.unlocked[i] = in.readBoolean();
			}
			Game.playTimeMs = in.readLong();
		} catch (Exception e) {
			dormerix.core.ErrorReporter.report(16, "settings not read: " + e);
		}
		s.close();
	}

	public void save() {
		RecordStore s = RecordStore.openForWrite(STORE);
		if (s == null) {
			return;
		}
		try {
			DataOutputStream out = s.getOutputStream();
			out.writeBoolean(LanguageScreen.languageChosen);
			out.writeInt(Language.activeLanguage);
			// The record length follows the size of the achievements array; a different count on
			// the next load shifts where the play time is read.
			for (int i = 0; i < Game.achievements.unlocked.length; i++) {
				out.writeBoolean(Game.achievements.unlocked[i]);
			}
			out.writeLong(Game.playTimeMs);
		} catch (Exception e) {
			dormerix.core.ErrorReporter.report(16, "settings not written: " + e);
		}
		s.close();
	}

	/** Application reset: drops the career and the settings; the trial's play time stays. */
	public void clear() {
		// Career data is deleted but playTimeMs is not reset, so save writes the old play time
		// back with the cleared settings.
		RecordStore.delete("UserCareer");
		LanguageScreen.languageChosen = false;
		Language.activeLanguage = 0;
		Game.achievements.clear();
		save();
	}
}
