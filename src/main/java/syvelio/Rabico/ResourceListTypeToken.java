/*
 * Captures the generic type ArrayList<HashMap<String, Object>> at runtime, so Gson can turn JSON
 * into a list of string-keyed maps.
 */
package syvelio.Rabico;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

class ResourceListTypeToken extends TypeToken <ArrayList<HashMap<String, Object>>> {
    final SceneDesignActivity activity;

    ResourceListTypeToken(SceneDesignActivity activity) {
        this.activity = activity;
    }
}
