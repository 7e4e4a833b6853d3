/*
 * Polls a flag in the activity's settings on each timer tick and handles it on the UI thread. When
 * the flag is "true" it is cleared and the received resource text is shown in the target view;
 * only if a map key was given is the value also stored in tempMapEditWidget under that key, saved
 * with _saveWidgetSetting, and the polling timer cancelled. A "false" flag is cleared and stops
 * polling.
 */
package syvelio.Rabico;

import android.widget.TextView;

import java.util.TimerTask;

class ReceiveTextTask1 extends TimerTask {
    final SceneDesignActivity activity;
    final TextView _targetTextView;
    final String _exportMapKey;
    final boolean keepscreenup;

    ReceiveTextTask1(SceneDesignActivity activity, TextView _targetTextView, String _exportMapKey, boolean keepscreenup) {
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
