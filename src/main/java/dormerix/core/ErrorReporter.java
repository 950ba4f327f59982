package dormerix.core;

/** Prints error and log messages; level 16 is an error. */
public final class ErrorReporter {

	public static String lastMessage;

	public static void report(int level, String msg) {
		lastMessage = msg;
		System.out.println("[" + level + "] " + msg);
	}
}
