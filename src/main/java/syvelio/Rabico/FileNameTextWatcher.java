/*
 * Validates a file name and a width and a height field as the user types, and turns the Done
 * button on only when all three pass. Each field that fails is drawn in red and each that passes
 * in black. The watcher re-reads all three fields on every change, so it gives the same result
 * whichever field it is attached to.
 */
package syvelio.Rabico;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;

import com.rengwuxian.materialedittext.MaterialEditText;

class FileNameTextWatcher implements TextWatcher {
    final ManageResourceActivity activity;
    final MaterialEditText fileNameField, widthField, heightField;
    final Button doneButton;

    FileNameTextWatcher(ManageResourceActivity activity, MaterialEditText fileNameField, MaterialEditText widthField, MaterialEditText heightField, Button doneButton) {
        this.activity = activity;
        this.fileNameField = fileNameField;
        this.widthField = widthField;
        this.heightField = heightField;
        this.doneButton = doneButton;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Takes the fields' text instead of s, so every field is re-judged on each keystroke.
        String text1 = fileNameField.getText().toString();
        String text2 = widthField.getText().toString();
        String text3 = heightField.getText().toString();
        boolean canCreate = true;
        // Rejects an empty name, a name of only spaces or only dots, and any of the listed
        // characters. Only plain spaces are removed here, so "  " fails. The name "..." becomes
        // empty once its dots are removed, so it fails as well.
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
            fileNameField.setTextColor(Color.RED);
            canCreate = false;
        } else fileNameField.setTextColor(Color.BLACK);
        // A size is accepted only when the field is not empty and util.parseSize gives at least 1.
        if (text2.length() < 1 || util.parseSize(text2) < 1) {
            widthField.setTextColor(Color.RED);
            canCreate = false;
        } else widthField.setTextColor(Color.BLACK);
        if (text3.length() < 1 || util.parseSize(text3) < 1) {
            heightField.setTextColor(Color.RED);
            canCreate = false;
        } else heightField.setTextColor(Color.BLACK);
        // canCreate stays true only if none of the three checks cleared it.
        doneButton.setEnabled(canCreate);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

    @Override
    public void afterTextChanged(Editable s) { }
}
