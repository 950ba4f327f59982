package dormerix.input;

/** Which steering keys are held (arrows or 2/4/6/8, or the help screen's touch areas). */
public final class Controls {

	public static boolean upHeld, downHeld, leftHeld, rightHeld;

	public static void clear() {
		upHeld = downHeld = leftHeld = rightHeld = false;
	}
}
