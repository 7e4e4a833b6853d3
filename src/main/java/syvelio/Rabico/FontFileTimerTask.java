/*
 * Polls, on a Timer, for the result of a font file pick that is exchanged through the activity's
 * Setting preferences. The "ListeningRecieve" flag holds "true" after a pick and "false" after a
 * cancel. Either way the flag is cleared and the timer is cancelled.
 */
package syvelio.Rabico;

import android.graphics.Typeface;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicReference;

import org.sufficientlysecure.htmltextview.HtmlTextView;

class FontFileTimerTask extends TimerTask {
    final ManageResourceActivity activity;
    /**
     * Receives the picked file name as a String, which the activity reads after the pick.
     */
    final AtomicReference typeface;
    final HtmlTextView fontFileView;
    final Timer timer;

    FontFileTimerTask(ManageResourceActivity activity, AtomicReference typeface, HtmlTextView fontFileView, Timer timer) {
        this.activity = activity;
        this.typeface = typeface;
        this.fontFileView = fontFileView;
        this.timer = timer;
    }

    // Polls the settings until a font file has been picked or the pick was cancelled.
    @Override
    public void run() {
        // Timer tasks run on the timer's own thread, so the work is moved to the UI thread where
        // the views may be changed.
        activity.runOnUiThread(() -> {
            if (activity.Setting.getString("ListeningRecieve", "").equals("true")) {
                // The flag is blanked first with a synchronous commit, so a later tick cannot
                // handle the same pick twice.
                activity.Setting.edit().putString("ListeningRecieve", "").commit();
                typeface.set(activity.Setting.getString("RecievedResource", ""));
                fontFileView.setText(activity.Setting.getString("RecievedResource", ""));
                // Loads the typeface from the current project's Fonts folder under external
                // storage, using the received file name.
                fontFileView.setTypeface(Typeface.createFromFile((FileUtil.getExternalStorageDir() + "/CM7Dev/Rabico/Projects/" + activity.currentProject.getString(
                        "currentProject", "") + "/Resources/Fonts/" +
                        activity.Setting.getString("RecievedResource", ""))));
                timer.cancel();
            } else if (activity.Setting.getString("ListeningRecieve", "").equals("false")) {
                activity.Setting.edit().putString("ListeningRecieve", "").commit();
                timer.cancel();
            }
        });
    }
}
