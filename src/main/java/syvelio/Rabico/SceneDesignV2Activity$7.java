/*
 * Touch listener for the duplicate button. A press schedules a task ($7$1) on this listener's own
 * Timer, 600 ms later, and hands it this listener and a copy of the down event. While longpress is
 * true, moves drag targetv and report its position to the activity. Release or cancel clears press
 * and, after a long press, closes the position dialog.
 */
package syvelio.Rabico;

import android.view.MotionEvent;
import android.view.View;

/**
 * Duplicate button: a press of 600 ms builds a copy of the selected widget ($7$1), later moves
 * drag the copy, and release closes the position dialog.
 */
class SceneDesignV2Activity$7 implements View.OnTouchListener {
	final SceneDesignV2Activity activity;
	final java.util.Timer timer = new java.util.Timer();
	boolean press;
	boolean longpress;
	View targetv;
	float dX;
	float dY;

	SceneDesignV2Activity$7(SceneDesignV2Activity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {
		int action = motionEvent.getAction();
		if (action == MotionEvent.ACTION_DOWN) {
			// With no widget selected the press is declined, so no timer task is scheduled.
			if (activity.currentSelectedView == null) {
				return false;
			}
			press = true;
			longpress = false;
			// dX and dY are the offset from the finger to the view's corner in raw screen
			// coordinates. For example, a view at x 100 with the finger at raw x 130 gives dX -30,
			// so a move to raw x 200 puts the dragged view at x 170.
			dX = view.getX() - motionEvent.getRawX();
			dY = view.getY() - motionEvent.getRawY();
			// MotionEvent.obtain copies the event, since the system may reuse the original after
			// onTouch returns.
			timer.schedule(new SceneDesignV2Activity$7$1(this, MotionEvent.obtain(motionEvent)), 600L);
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
			}
		} else {
			return false;
		}
		return true;
	}
}
