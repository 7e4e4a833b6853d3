/*
 * Gson type token for a HashMap of String to Object, used when parsing a comment's JSON.
 */
package syvelio.Rabico;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

class OpenServerActivity$14$1$1 extends TypeToken<HashMap<String, Object>> {
	final OpenServerActivity$14$1 outer;
	
	OpenServerActivity$14$1$1(OpenServerActivity$14$1 outer) {
		super();
		this.outer = outer;
	}
}
