/*
 * Gives Gson the full generic type HashMap<String, String>, which a plain class literal cannot
 * carry.
 */
package syvelio.Rabico;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

class StringMapTypeToken extends TypeToken<HashMap<String, String>> {
    final ManageResourceActivity activity;

    StringMapTypeToken(ManageResourceActivity activity) {
        this.activity = activity;
    }
}
