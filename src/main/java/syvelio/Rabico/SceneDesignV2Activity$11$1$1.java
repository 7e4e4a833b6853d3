/*
 * Captures the generic type HashMap<String, Object> so Gson can parse a JSON object into that map,
 * keeping its owner.
 */
package syvelio.Rabico;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

class SceneDesignV2Activity$11$1$1 extends TypeToken<HashMap<String, Object>> {
   final SceneDesignV2Activity$11$1 owner;

   SceneDesignV2Activity$11$1$1(SceneDesignV2Activity$11$1 owner) {
      super();
      this.owner = owner;
   }
}
