/*
 * Checks a new name on every text change in the rename dialog. It keeps activity.getRPname_temp
 * equal to the current text and activity.ableRenameP matching the verdict. A rejected name turns
 * the text red, shows unabsave and disables the dialog's positive button; an accepted one reverses
 * all three.
 */
package syvelio.Rabico;

import android.app.AlertDialog;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

class RenameTextWatcher implements TextWatcher {
    final ListMainActivity activity;
    final ArrayList _data;
    final int final_position1;
    final EditText et2;
    final TextView unabsave;
    final AlertDialog dialog1;

    RenameTextWatcher(ListMainActivity activity, ArrayList _data, int final_position1, EditText et2, TextView unabsave, AlertDialog dialog1) {
        this.activity = activity;
        this._data = _data;
        this.final_position1 = final_position1;
        this.et2 = et2;
        this.unabsave = unabsave;
        this.dialog1 = dialog1;
    }

    @Override
    public void beforeTextChanged(CharSequence _param1, int _param2, int _param3, int _param4) {

    }

    @Override
    public void onTextChanged(CharSequence _param1, int _param2, int _param3, int _param4) {
        activity.getRPname_temp = _param1.toString();

        if (activity.getRPname_temp.equals("") || activity.getRPname_temp.replace(" ", "").length() == 0 || activity.getRPname_temp.replace(".", "").length() == 0 || activity.getRPname_temp.contains("|") || activity.getRPname_temp.contains("\uFFE6") || activity.getRPname_temp.contains("/") || activity.getRPname_temp.contains("*") || activity.getRPname_temp.contains(":") || activity.getRPname_temp.contains("<") || activity.getRPname_temp.contains(">") || activity.getRPname_temp.contains("?") || activity.getRPname_temp.contains("\\") || activity.getRPname_temp.equals(((HashMap) _data.get(final_position1)).get("dirname").toString()) || activity.getRPname_temp.contains("\n")) {
            et2.setTextColor(Color.RED);

            unabsave.setVisibility(View.VISIBLE);

            // getButton needs the dialog to be shown already; before that the dialog has no button
            // to return.
            dialog1.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);

            activity.ableRenameP = false;
        } else {
            et2.setTextColor(Color.BLACK);

            unabsave.setVisibility(View.GONE);

            dialog1.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);

            activity.ableRenameP = true;
        }
    }

    @Override
    public void afterTextChanged(Editable _param1) {

    }
}
