package dormerix.core;

import java.util.Hashtable;

/** The texts of one language, looked up by key; a missing key shows as itself. */
public final class Localizer {

	public Hashtable table = new Hashtable();
	public int lang;

	/** lang is the language this table was loaded for; it is kept only for the callers' form. */
	public String get(int lang, String key) {
		String s = (String) table.get(key);
		return s != null ? s : key;
	}
}
