package syvelio.Rabico;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

/**
 * An entry of the add panel: a press of 600 ms builds a new widget of the entry's type from its
 * default sample (assets samples/<type>.txt, $11$1) under the finger, later moves drag it, and
 * release closes the position dialog. A short press shows the drag-and-drop hint.
 */
class SceneDesignV2Activity$11 extends SceneDesignV2Activity$1 {
	final String sample;

	SceneDesignV2Activity$11(SceneDesignV2Activity activity, String sample) {
		super(activity);
		this.sample = sample;
	}

	@Override
	public boolean onTouch(final View view, final MotionEvent motionEvent) {
		int action = motionEvent.getAction();
		if (action == MotionEvent.ACTION_DOWN) {
			press = true;
			longpress = false;
			dX = view.getX() - motionEvent.getRawX();
			dY = view.getY() - motionEvent.getRawY();
			timer.schedule(new SceneDesignV2Activity$11$1(this, MotionEvent.obtain(motionEvent)), 600L);
		} else if (action == MotionEvent.ACTION_MOVE) {
			if (longpress) {
				targetv.animate().x(motionEvent.getRawX() + dX).y(motionEvent.getRawY() + dY).setDuration(0L).start();
				activity._updatePosition(targetv, motionEvent.getRawX() + dX, motionEvent.getRawY() + dY);
				activity.showPositionDialog(targetv);
			}
		} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			press = false;
			if (longpress) {
				longpress = false;
				activity.dismissPositionDialog();
			} else {
				Toast.makeText(activity, activity.str_widget_dragdrop_desc, Toast.LENGTH_SHORT).show();
			}
		} else {
			return false;
		}
		return true;
	}
}
