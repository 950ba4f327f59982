package dormerix.system;

import dormerix.core.Game;
import javax.microedition.midlet.MIDlet;

/** The MIDlet: starts the game on the first startApp and passes on interruptions. */
public class Application extends MIDlet {

	public static Application midlet;
	private boolean started;

	protected void startApp() {
		if (started) {
			Game.onResume();
			return;
		}
		started = true;
		Game.init(this);
		midlet = this;
	}

	protected void pauseApp() {
		Game.onPause();
	}

	protected void destroyApp(boolean unconditional) {
		if (started) {
			started = false;
			Game.destroy();
		}
	}
}
