/*
 * Captures HashMap<String, String> so getType() keeps its generic arguments at runtime for Gson.
 */
package syvelio.Rabico;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

class PlayV2Activity$1 extends TypeToken<HashMap<String, String>> {
	final PlayV2Activity activity;

	PlayV2Activity$1(PlayV2Activity activity) {
		this.activity = activity;
	}
}
