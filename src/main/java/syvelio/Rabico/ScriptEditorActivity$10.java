/*
 * Polls a flag in the activity's setting store from a Timer; when the flag reads "true" it copies
 * the stored received text into the EditText. Either "true" or "false" ends the polling.
 */
package syvelio.Rabico;

import android.widget.EditText;

import java.util.Timer;
import java.util.TimerTask;

class ScriptEditorActivity$10 extends TimerTask {
  final ScriptEditorActivity activity;

  final EditText editText;

  final Timer timer;

  ScriptEditorActivity$10(final ScriptEditorActivity activity, final EditText editText, final Timer timer){
    this.activity = activity;
    this.editText = editText;
    this.timer = timer;
  }

  public void run(){

    // Timer calls run on its own thread, so the flag check and the EditText write are posted to
    // the UI thread.
    activity.runOnUiThread(() -> {

      if (activity.setting.getString("ListeningRecieve", "").equals("true")){

        // Resetting the flag to empty first means a run already queued behind this one matches
        // neither branch and changes nothing.
        activity.setting.edit().putString("ListeningRecieve", "").commit();

        editText.setText(activity.setting.getString("RecievedResource", ""));

        timer.cancel();

      }
      else if (activity.setting.getString("ListeningRecieve", "").equals("false")){

        activity.setting.edit().putString("ListeningRecieve", "").commit();

        timer.cancel();

      }

    });

  }

  }
