/*
 * Static wrapper around one shared java.util.Random; reset restores the fixed seed so the same
 * sequence repeats.
 */
package dormerix.core;

import java.util.Random;

/** The race's deterministic random generator; nextInt() is never negative. */
public final class Random2 {

	private static final long SEED = 12345L;
	private static Random random = new Random(SEED);

	public static void reset() {
		random = new Random(SEED);
	}

	public static void setSeed(int seed) {
		random = new Random(seed);
	}

	public static int nextInt() {
		// The unsigned shift clears the sign bit, so results span 0 to 2^31-1.
		return random.nextInt() >>> 1;
	}

	public static int nextInt(int n) {
		return n > 0 ? random.nextInt(n) : 0;
	}
}
