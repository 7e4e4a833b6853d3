/*
 * Polls a flag in the activity's settings on each timer tick and reacts on the UI thread. A "true"
 * flag is cleared and the received resource text goes into the target view; only when a map key
 * was given is that text also put into tempMapEditWidget under the key, saved through
 * _saveWidgetSetting, and the polling timer cancelled. A "false" flag is cleared and ends polling.
 */
package syvelio.Rabico;

import android.widget.TextView;

import java.util.TimerTask;

class ReceiveTextTask2 extends TimerTask {
    final SceneDesignActivity activity;
    final TextView _targetTextView;
    final String _exportMapKey;
    final boolean keepscreenup;

    ReceiveTextTask2(SceneDesignActivity activity, TextView _targetTextView, String _exportMapKey, boolean keepscreenup) {
        this.activity = activity;
        this._targetTextView = _targetTextView;
        this._exportMapKey = _exportMapKey;
        this.keepscreenup = keepscreenup;
    }

    @Override
    public void run() {
        activity.runOnUiThread(() -> {
            if (activity.setting.getString("ListeningRecieve", "").equals("true")) {
                activity.setting.edit().putString("ListeningRecieve", "").commit();
                _targetTextView.setText(activity.setting.getString("RecievedResource", ""));
                if (!_exportMapKey.equals("")) {
                    activity.tempMapEditWidget.put(_exportMapKey, activity.setting.getString("RecievedResource", ""));
                    activity._saveWidgetSetting(keepscreenup);
                    activity.ScanTimer.cancel();
                }
            }
            else if (activity.setting.getString("ListeningRecieve", "").equals("false")) {
                activity.setting.edit().putString("ListeningRecieve", "").commit();
                activity.ScanTimer.cancel();
            }
        });
    }
}
