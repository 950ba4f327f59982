package dormerix.system;

import dormerix.core.Game;

/** Where message boxes go on the screen, from the screen size. */
public final class DialogLayout {

	public static int marginX, top, height;
	public static int backgroundColor = 0x101828;

	public static void init() {
		marginX = Game.screenWidth / 12;
		top = Game.screenHeight / 8;
		height = Game.screenHeight - 2 * top;
	}
}
