package dormerix.core;

/** A pointer event queued by the canvas: action 1 down, 0 up, 2 drag. */
public final class TouchEvent {

	public int action;
	public int x;
	public int y;

	/**
	 * Coordinates are canvas pixels as passed to the pointer callbacks.
	 */
	public TouchEvent(int action, int x, int y) {
		this.action = action;
		this.x = x;
		this.y = y;
	}
}
