/*
 * Handles touches that paste the project's copied widget. A down only does anything when the
 * copiedWidget string is non-empty: its JSON is parsed into a map and passed, with a copy of the
 * event, to SceneDesignV2Activity$1$2, scheduled on this listener's Timer for 600 ms later. Up or
 * cancel cancels that task, then either dismisses the position dialog if longpress is set or, on a
 * release, shows the drag-and-drop hint. Moves drag targetv only while longpress is set.
 */
package syvelio.Rabico;

import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

class SceneDesignV2Activity$1 implements View.OnTouchListener {
    final SceneDesignV2Activity activity;
    
    SceneDesignV2Activity$1(SceneDesignV2Activity activity) {
        this.activity = activity;
        this.longpress = false;
        this.press = false;
        this.timer = new java.util.Timer();
    }
    
    /**
     * press is true from a down with a copied widget until up or cancel; this listener itself only
     * ever sets longpress to false, and move, up and cancel all branch on it.
     */
    boolean longpress;
    boolean press;
    java.util.Timer timer;
    java.util.TimerTask pendingTask;
    @Override
    public boolean onTouch(final View view, final MotionEvent motionEvent) {
        // Any action other than down, up, move and cancel returns false, so the event is not
        // consumed.
        final int n = motionEvent.getAction();
        if (n == MotionEvent.ACTION_DOWN) {
            if (this.activity.currentProject.getString("copiedWidget", "").equals("")) {
                final Toast toast = Toast.makeText(this.activity, "There's no copied widget", Toast.LENGTH_SHORT);
                // The toast shows near the top, 50 px down.
                toast.setGravity(Gravity.TOP, 0, 50);
                toast.show();
            } else {
                final HashMap<String, Object> map = new Gson().fromJson(this.activity.currentProject.getString("copiedWidget", ""), new TypeToken<HashMap<String, Object>>(){}.getType());
                this.press = true;
                // The view's offset from the finger in raw coordinates keeps the grab point under
                // the finger: view x 100 and finger raw x 250 give dX -150, so a move to raw 300
                // puts the view at 150.
                this.dX = view.getX() - motionEvent.getRawX();
                this.dY = view.getY() - motionEvent.getRawY();
                this.oY = view.getY();
                this.longpress = false;
                // An earlier pending task is cancelled first, so only the newest press can trigger
                // a placement.
                if (this.pendingTask != null) this.pendingTask.cancel();
                // Placing the copied widget starts once the press has lasted 600 ms. The task gets
                // a copy of the event, since the system recycles the event itself.
                this.timer.schedule(this.pendingTask = new SceneDesignV2Activity$1$2(this, map, MotionEvent.obtain(motionEvent)), 600L);
            }
        } else if (n == MotionEvent.ACTION_UP) {
            if (!this.activity.currentProject.getString("copiedWidget", "").equals("")) {
                this.press = false;
                if (this.pendingTask != null) this.pendingTask.cancel();
                if (this.longpress) {
                    this.longpress = false;
                    this.activity.dismissPositionDialog();
                } else {
                    final Toast toast = Toast.makeText(this.activity, this.activity.str_widget_dragdrop_desc, Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.TOP, 0, 50);
                    toast.show();
                }
            }
        } else if (n == MotionEvent.ACTION_MOVE && !this.activity.currentProject.getString("copiedWidget", "").equals("") && this.longpress) {
            // Duration 0 moves the view at once; _updatePosition gets the same coordinates and the
            // position dialog is refreshed on every move.
            targetv.animate().x(motionEvent.getRawX() + this.dX).y(motionEvent.getRawY() + this.dY).setDuration(0L).start();
            this.activity._updatePosition(targetv, motionEvent.getRawX() + this.dX, motionEvent.getRawY() + this.dY);
            this.activity.showPositionDialog(targetv);
        } else if (n == MotionEvent.ACTION_CANCEL) {
            // A cancelled gesture ends like a release, without the hint.
            this.press = false;
            if (this.pendingTask != null) this.pendingTask.cancel();
            if (this.longpress) {
                this.longpress = false;
                this.activity.dismissPositionDialog();
            }
        } else if (n != MotionEvent.ACTION_MOVE) {
            return false;
        }
        return true;
    }

    float dX;
    float dY;
    float oY;
    View targetv;
}
