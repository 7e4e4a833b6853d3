/*
 * Captures ArrayList<String> so getType() keeps its generic argument at runtime for Gson.
 */
package syvelio.Rabico;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class PlayV2Activity$67 extends TypeToken<ArrayList<String>> {
	final PlayV2Activity activity;

	PlayV2Activity$67(PlayV2Activity activity) {
		this.activity = activity;
	}
}
