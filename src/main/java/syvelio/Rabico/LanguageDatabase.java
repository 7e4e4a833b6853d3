/*
 * Wraps a key-to-string map of localized texts, and get returns the stored value or "no data" when
 * the key is absent.
 */
package syvelio.Rabico;

import java.util.HashMap;

public class LanguageDatabase {
	public HashMap<String, String> rawData = new HashMap<String, String>();

	public LanguageDatabase(HashMap<String, String> data) {
		rawData = data;
	}

	public String get(String key) {
		if (rawData.containsKey(key)) {
			return rawData.get(key);
		} else {
			return "no data";
		}
	}
}
