/*
 * Anonymous TypeToken subclass that keeps the HashMap<String, String> type at runtime, so Gson can
 * deserialize JSON into a string map.
 */
package syvelio.Rabico;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

class ManageResourceV2Activity$1 extends TypeToken<HashMap<String, String>> {

    ManageResourceV2Activity$1(ManageResourceV2Activity manageResourceV2Activity) {
        this.activity = manageResourceV2Activity;
    }

    final ManageResourceV2Activity activity;
}
