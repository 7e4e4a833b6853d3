/*
 * Supplies the generic HashMap<String, Object> type that Gson needs to parse JSON objects.
 */
package syvelio.Rabico;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

class HashMapTypeToken extends TypeToken<HashMap<String, Object>> {
}
