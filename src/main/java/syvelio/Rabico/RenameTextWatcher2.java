package syvelio.Rabico;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Judges a proposed name on each edit, writes the text and a pass or fail flag into the activity,
 * and colors the field's background to match.
 */
class RenameTextWatcher2 implements TextWatcher {
    final ManageResourceActivity activity;
    final EditText nameField;

    RenameTextWatcher2(ManageResourceActivity activity, EditText nameField) {
        this.activity = activity;
        this.nameField = nameField;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Copies the text into the activity before checking it, so the activity always holds the
        // latest input even when that input fails.
        activity.getRPname_temp = s.toString();
        // Compared with RenameTextWatcher, this list also rejects a double quote. So "a\"b" fails
        // here, while a name of only spaces or only dots fails in both.
        if (activity.getRPname_temp.equals("") ||
                activity.getRPname_temp.replace(" ", "").length() == 0 ||
                activity.getRPname_temp.replace(".", "").length() == 0 ||
                activity.getRPname_temp.contains("|") ||
                activity.getRPname_temp.contains("\uffe6") ||
                activity.getRPname_temp.contains("/") ||
                activity.getRPname_temp.contains("*") ||
                activity.getRPname_temp.contains(":") ||
                activity.getRPname_temp.contains("<") ||
                activity.getRPname_temp.contains(">") ||
                activity.getRPname_temp.contains("?") ||
                activity.getRPname_temp.contains("\\") ||
                activity.getRPname_temp.contains("\"")) {
            // The background and ableRenameP are both set in each branch, so neither can keep a
            // stale value from an earlier edit.
            nameField.setBackgroundColor(Color.parseColor("#EE9191"));
            activity.ableRenameP = false;
        } else {
            nameField.setBackgroundColor(Color.parseColor("#E0E0E0"));
            activity.ableRenameP = true;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

    @Override
    public void afterTextChanged(Editable s) { }
}
