package dormerix.core;

import dormerix.system.Resources;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Reads the texts file: UTF-8, one key a line, KEY TAB EN TAB FR TAB DE TAB IT TAB ES TAB PT,
 * '#' starts a comment; an empty column falls back to English.
 */
public final class TextLoader {

	public static Localizer loadLocalizer(String path, int lang) {
		Localizer loc = new Localizer();
		loc.lang = lang;
		InputStream in = Resources.open(path);
		if (in == null) {
			ErrorReporter.report(16, "texts missing: " + path);
			return loc;
		}
		try {
			InputStreamReader r = new InputStreamReader(in, "UTF-8");
			StringBuffer line = new StringBuffer();
			int c;
			do {
				c = r.read();
				if (c == '\n' || c == -1) {
					addLine(loc, line.toString(), lang);
					line.setLength(0);
				} else if (c != '\r' && c != 0xFEFF) {
					line.append((char) c);
				}
			} while (c != -1);
			r.close();
		} catch (Exception e) {
			ErrorReporter.report(16, "texts not read: " + e);
		}
		return loc;
	}

	private static void addLine(Localizer loc, String line, int lang) {
		if (line.length() == 0 || line.charAt(0) == '#') {
			return;
		}
		String[] cols = new String[8];
		int n = 0;
		int start = 0;
		for (int i = 0; i <= line.length() && n < cols.length; i++) {
			if (i == line.length() || line.charAt(i) == '\t') {
				cols[n++] = line.substring(start, i);
				start = i + 1;
			}
		}
		String text = 1 + lang < n ? cols[1 + lang] : null;
		if (text == null || text.length() == 0) {
			text = n > 1 ? cols[1] : cols[0];
		}
		loc.table.put(cols[0], text);
	}
}
