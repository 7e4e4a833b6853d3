/*
 * A worker thread that immediately posts to the UI thread, closes the progress dialog, and labels
 * the current mode with the radio button's tag, a colon, and the stored received text.
 */
package syvelio.Rabico;

import android.app.ProgressDialog;
import android.widget.RadioButton;
import android.widget.TextView;

class ScriptEditorActivity$21$1 extends Thread{
  final ScriptEditorActivity$21 parent;

  final ProgressDialog dialog;

  final TextView currentMode;

  final RadioButton rb;

  ScriptEditorActivity$21$1(final ScriptEditorActivity$21 parent, final ProgressDialog dialog, final TextView currentMode, final RadioButton rb){
    this.parent = parent;
    this.dialog = dialog;
    this.currentMode = currentMode;
    this.rb = rb;
  }

  public void run(){

    // Dialogs and views must be touched on the UI thread, so this thread only hands work to it.
    parent.activity.runOnUiThread(() -> {

      dialog.dismiss();

      // For example, a tag "mode" with stored text "abc" gives "mode:abc".
      currentMode.setText(rb.getTag().toString() + ":" + parent.activity.setting.getString("RecievedResource", ""));

    });

  }

  }
