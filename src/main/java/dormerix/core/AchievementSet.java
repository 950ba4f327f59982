package dormerix.core;

/** The six achievements (ids 0..5), kept in the settings store. */
public final class AchievementSet {

	public boolean[] unlocked = new boolean[6];

	public void unlock(int id) {
		if (!unlocked[id]) {
			unlocked[id] = true;
			Game.saveData.save();
		}
	}

	public boolean isUnlocked(int id) {
		return unlocked[id];
	}

	public void clear() {
		for (int i = 0; i < unlocked.length; i++) {
			unlocked[i] = false;
		}
	}
}
