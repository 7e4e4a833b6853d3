/*
 * Validates a preset name field and the font file name shown in a text view, and enables the Done
 * button only when both pass. Each failing entry turns red and each passing one turns black. The
 * watcher ignores the edit it receives and re-reads both views every time, so the button reflects
 * their present contents.
 */
package syvelio.Rabico;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;

import com.rengwuxian.materialedittext.MaterialEditText;

import org.sufficientlysecure.htmltextview.HtmlTextView;

class PresetNameTextWatcher implements TextWatcher {
    final ManageResourceActivity activity;
    final MaterialEditText presetNameField;
    final HtmlTextView fontFileView;
    final Button doneButton;

    PresetNameTextWatcher(ManageResourceActivity activity, MaterialEditText presetNameField, HtmlTextView fontFileView, Button doneButton) {
        this.activity = activity;
        this.presetNameField = presetNameField;
        this.fontFileView = fontFileView;
        this.doneButton = doneButton;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The font file text is checked as well as the name, so changing the name alone cannot
        // enable the button while no valid file is shown.
        String text1 = presetNameField.getText().toString();
        String text2 = fontFileView.getText().toString();
        boolean canCreate = true;
        // Fails an empty name, one made only of spaces or only of dots, and one containing any
        // listed character. For example, " . " passes the space check but fails the dot check.
        // "my.font" passes both checks.
        if (text1.equals("") ||
                text1.replaceAll(java.util.regex.Pattern.quote(" "), "").length() == 0 ||
                text1.replace(".", "").length() == 0 ||
                text1.contains("|") ||
                text1.contains("\uffe6") ||
                text1.contains("/") ||
                text1.contains("*") ||
                text1.contains(":") ||
                text1.contains("<") ||
                text1.contains(">") ||
                text1.contains("?") ||
                text1.contains("\\")) {
            presetNameField.setTextColor(Color.RED);
            canCreate = false;
        } else presetNameField.setTextColor(Color.BLACK);
        // The file name shown gets exactly the same checks as the preset name. An empty view, as
        // before any file has been picked, therefore keeps the button off.
        if (text2.equals("") ||
                text2.replaceAll(java.util.regex.Pattern.quote(" "), "").length() == 0 ||
                text2.replace(".", "").length() == 0 ||
                text2.contains("|") ||
                text2.contains("\uffe6") ||
                text2.contains("/") ||
                text2.contains("*") ||
                text2.contains(":") ||
                text2.contains("<") ||
                text2.contains(">") ||
                text2.contains("?") ||
                text2.contains("\\")) {
            fontFileView.setTextColor(Color.RED);
            canCreate = false;
        } else fontFileView.setTextColor(Color.BLACK);
        // Enabled only when neither check has cleared canCreate.
        doneButton.setEnabled(canCreate);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

    @Override
    public void afterTextChanged(Editable s) { }
}
