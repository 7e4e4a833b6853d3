/*
 * Captures ArrayList<LinkedTreeMap<String, Object>> so getType() keeps the nested generic
 * arguments at runtime for Gson.
 */
package syvelio.Rabico;

import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class PlayV2Activity$54 extends TypeToken<ArrayList<LinkedTreeMap<String, Object>>> {
	final PlayV2Activity activity;

	PlayV2Activity$54(PlayV2Activity activity) {
		this.activity = activity;
	}
}
