package syvelio.Rabico;

import android.view.MotionEvent;

import com.google.common.io.CharStreams;
import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.util.TimerTask;

/**
 * Reads the add-panel entry's default widget (assets samples/<type>.txt) and hands it to the
 * widget builder (LongPressTask), which names it and places it under the finger.
 */
class SceneDesignV2Activity$11$1 extends TimerTask {
	final SceneDesignV2Activity$11 outer;
	final MotionEvent event;

	SceneDesignV2Activity$11$1(SceneDesignV2Activity$11 outer, MotionEvent event) {
		this.outer = outer;
		this.event = event;
	}

	@Override
	public void run() {
		try (Reader reader = new InputStreamReader(outer.activity.getAssets().open("samples/" + outer.sample + ".txt"), "UTF-8")) {
			new SceneDesignV2Activity$1$2(outer, new Gson().fromJson(CharStreams.toString(reader), new SceneDesignV2Activity$11$1$1(this).getType()), event).run();
		} catch (Exception e) {
			outer.activity.runOnUiThread(() -> outer.activity._log("!! Error: sample " + outer.sample + " could not be read: " + e));
		}
	}
}
