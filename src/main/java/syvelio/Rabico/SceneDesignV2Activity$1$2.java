package syvelio.Rabico;

import android.view.MotionEvent;

import java.util.HashMap;

/**
 * The timer task $1 (paste) schedules: the widget builder LongPressTask under the name $1 uses.
 */
class SceneDesignV2Activity$1$2 extends LongPressTask {
	SceneDesignV2Activity$1$2(SceneDesignV2Activity$1 outer, HashMap<String, Object> data, MotionEvent event) {
		super(outer, data, event);
	}
}
