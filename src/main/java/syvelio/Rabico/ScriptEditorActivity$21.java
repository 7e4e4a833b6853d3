/*
 * Polls a flag in the activity's setting store from a Timer. On "true" it shows a progress dialog
 * and starts a thread that closes the dialog and updates the mode label. On "false" it only stops.
 */
package syvelio.Rabico;

import android.app.ProgressDialog;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

class ScriptEditorActivity$21 extends TimerTask{
  final ScriptEditorActivity activity;

  final TextView currentMode;

  final RadioButton rb;

  final Timer timer;

  ScriptEditorActivity$21(final ScriptEditorActivity activity, final TextView currentMode, final RadioButton rb, final Timer timer){
    this.activity = activity;
    this.currentMode = currentMode;
    this.rb = rb;
    this.timer = timer;
  }

  public void run(){

    // The flag check and dialog creation run on the UI thread, because Timer calls run elsewhere.
    activity.runOnUiThread(() -> {

      if (activity.setting.getString("ListeningRecieve", "").equals("true")){

        // Clearing the flag first means a queued run sees an empty value and shows no second
        // dialog.
        activity.setting.edit().putString("ListeningRecieve", "").commit();

        final ProgressDialog dialog = new ProgressDialog(activity);

        dialog.setMessage("Preloading materials...");

        dialog.setIndeterminate(true);

        dialog.show();

        // Inside the lambda, this still refers to the timer task, which gives the thread access to
        // the activity.
        new ScriptEditorActivity$21$1(this, dialog, currentMode, rb).start();

        timer.cancel();

      }
      else if (activity.setting.getString("ListeningRecieve", "").equals("false")){

        activity.setting.edit().putString("ListeningRecieve", "").commit();

        timer.cancel();

      }

    });

  }

  }
