/*
 * Validates a dialog's text field as the user types: every change copies the text into the
 * activity's getEditString, and whether the text is empty decides the state. Empty text turns the
 * field opaque red, shows unabsave, disables the positive button and sets ableEditString to false;
 * any other text, including spaces only, reverses all four.
 */
package syvelio.Rabico;

import android.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

class DialogTextWatcher2 implements TextWatcher {
    final EditText et1;
    final TextView unabsave;
    final AlertDialog dialog;
    final SceneDesignActivity activity;

    DialogTextWatcher2(SceneDesignActivity activity, EditText et1, TextView unabsave, AlertDialog dialog) {
        this.activity = activity;
        this.et1 = et1;
        this.unabsave = unabsave;
        this.dialog = dialog;
    }

    @Override
    public void onTextChanged(CharSequence sequence, int start, int before, int count) {
        String _charSeq = sequence.toString();
        activity.getEditString = _charSeq;
        if (_charSeq.equals("")) {
            et1.setTextColor(0xFFFF0000);
            unabsave.setVisibility(View.VISIBLE);
            // getButton returns null until the dialog has been shown or created, so this watcher
            // must only see changes after that.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                    .setEnabled(false);
            activity.ableEditString = false;
        }
        else {
            et1.setTextColor(0xFF000000);
            unabsave.setVisibility(View.GONE);
            dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                    .setEnabled(true);
            activity.ableEditString = true;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {}

    @Override
    public void afterTextChanged(Editable editable) {}
}
