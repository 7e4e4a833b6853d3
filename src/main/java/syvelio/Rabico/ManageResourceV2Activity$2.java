/*
 * Checks a name typed into a dialog each time it changes, copying the text into the activity's
 * temp_editName and setting its ableEditName flag. Valid text turns black, hides the warning label
 * and enables the positive button. Invalid text turns red, shows the warning and disables that
 * button.
 */
package syvelio.Rabico;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

class ManageResourceV2Activity$2 implements TextWatcher {

    ManageResourceV2Activity$2(ManageResourceV2Activity manageResourceV2Activity, EditText editText, TextView textView, AlertDialog alertDialog) {
        this.activity = manageResourceV2Activity;
        this.et1 = editText;
        this.unabsave = textView;
        this.dialog1 = alertDialog;
    }

    final ManageResourceV2Activity activity;

    final EditText et1;

    final TextView unabsave;

    final AlertDialog dialog1;

    public void afterTextChanged(Editable editable) {
    }

    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence text, int start, int before, int count) {
        this.activity.temp_editName = text.toString();
        // A name passes only if it is non-empty, is not made only of spaces or only of dots, and
        // contains none of the listed forbidden characters or a line break. For example, ".."
        // fails because removing the dots leaves nothing, while "a.b" passes.
        if ((!this.activity.temp_editName.equals("")) && (this.activity.temp_editName.replace(" ", "").length() != 0) && (this.activity.temp_editName.replace(".", "").length() != 0) && (!this.activity.temp_editName.contains("|")) && (!this.activity.temp_editName.contains("￦")) && (!this.activity.temp_editName.contains("/")) && (!this.activity.temp_editName.contains("*")) && (!this.activity.temp_editName.contains(":")) && (!this.activity.temp_editName.contains("<")) && (!this.activity.temp_editName.contains(">")) && (!this.activity.temp_editName.contains("?")) && (!this.activity.temp_editName.contains("\\")) && (!this.activity.temp_editName.contains("\n"))) {
            // Valid: black text, warning gone, positive button enabled.
            this.et1.setTextColor(Color.BLACK);
            this.unabsave.setVisibility(View.GONE);
            this.dialog1.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
            // Set together with the button state, so the activity's flag and the dialog always
            // agree.
            this.activity.ableEditName = true;
            return;
        }
        // Invalid: red text, warning shown, positive button disabled.
        this.et1.setTextColor(Color.RED);
        this.unabsave.setVisibility(View.VISIBLE);
        this.dialog1.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
        this.activity.ableEditName = false;
    }
}
