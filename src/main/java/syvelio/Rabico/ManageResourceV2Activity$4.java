/*
 * Timer task that polls shared settings for the result of a font pick and applies it on the UI
 * thread. When the ListeningRecieve flag is "true", it clears the flag, stores the received file
 * name in the shared reference, shows the name and loads the font from the current project's Fonts
 * folder. When the flag is "false", it only clears it. Either outcome cancels the timer, while an
 * empty flag leaves it polling.
 */
package syvelio.Rabico;

import android.graphics.Typeface;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicReference;

import org.sufficientlysecure.htmltextview.HtmlTextView;

class ManageResourceV2Activity$4 extends TimerTask {

    ManageResourceV2Activity$4(ManageResourceV2Activity manageResourceV2Activity, AtomicReference atomicReference, HtmlTextView htmlTextView, Timer timer) {
        this.activity = manageResourceV2Activity;
        this.typeface = atomicReference;
        this.txtfontfile = htmlTextView;
        this.timer = timer;
    }

    final ManageResourceV2Activity activity;

    final AtomicReference typeface;

    final HtmlTextView txtfontfile;

    final Timer timer;

    public void run() {
        this.activity.runOnUiThread(() -> {
            if (activity.Setting.getString("ListeningRecieve", "").equals("true")) {
                // Clearing the flag first with a synchronous commit keeps a tick that is already
                // queued from handling the same result twice.
                activity.Setting.edit().putString("ListeningRecieve", "").commit();
                typeface.set(activity.Setting.getString("RecievedResource", ""));
                txtfontfile.setText(activity.Setting.getString("RecievedResource", ""));
                txtfontfile.setTypeface(Typeface.createFromFile(FileUtil.getExternalStorageDir().concat("/CM7Dev/Rabico/Projects/".concat(activity.currentProject.getString("currentProject", "").concat("/Resources/Fonts/".concat(activity.Setting.getString("RecievedResource", "")))))));
                timer.cancel();
            } else if (activity.Setting.getString("ListeningRecieve", "").equals("false")) {
                activity.Setting.edit().putString("ListeningRecieve", "").commit();
                timer.cancel();
            }
        });
    }
}
