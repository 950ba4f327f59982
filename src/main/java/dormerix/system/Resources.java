package dormerix.system;

import java.io.InputStream;

/** Opens a resource of the game's jar; null when it is missing. */
public final class Resources {

	public static InputStream open(String path) {
		return Resources.class.getResourceAsStream(path);
	}
}
