package dormerix.core;

import dormerix.input.Controls;
import dormerix.state.GameState;
import dormerix.system.MainCanvas;

/** Per-race reset hook: no key held from the menus steers or boosts at the start. */
public final class GameContext {

	public void prepare() {
		Controls.clear();
		GameState.pausePressed = false;
		MainCanvas.lastFrame = 0;
	}
}
