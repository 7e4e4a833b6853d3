/*
 * Checks three dialog fields, a file name, a width and a height, every time the watched text
 * changes. It colours each field black or red and enables the done button only when all three
 * pass. Each field is checked on its own, so every invalid field turns red at once instead of the
 * check stopping at the first failure.
 */
package syvelio.Rabico;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;

import com.rengwuxian.materialedittext.MaterialEditText;

import java.util.regex.Pattern;

class ManageResourceV2Activity$3 implements TextWatcher {

    ManageResourceV2Activity$3(ManageResourceV2Activity manageResourceV2Activity, MaterialEditText materialEditText, MaterialEditText materialEditText2, MaterialEditText materialEditText3, Button button) {
        this.activity = manageResourceV2Activity;
        this.txtfilename = materialEditText;
        this.txtwidth = materialEditText2;
        this.txtheight = materialEditText3;
        this.bdone = button;
    }

    final ManageResourceV2Activity activity;

    final MaterialEditText txtfilename;

    final MaterialEditText txtwidth;

    final MaterialEditText txtheight;

    final Button bdone;

    public void afterTextChanged(Editable editable) {
    }

    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence text, int start, int before, int count) {
        String filename = this.txtfilename.getText().toString();
        String width = this.txtwidth.getText().toString();
        String height = this.txtheight.getText().toString();
        // Despite its name, this flag is true while all fields are valid; any failing check sets
        // it false, and it becomes the done button's enabled state.
        boolean error = true;
        if ((!filename.equals("")) && (filename.replaceAll(Pattern.quote(" "), "").length() != 0) && (filename.replace(".", "").length() != 0) && (!filename.contains("|")) && (!filename.contains("￦")) && (!filename.contains("/")) && (!filename.contains("*")) && (!filename.contains(":")) && (!filename.contains("<")) && (!filename.contains(">")) && (!filename.contains("?")) && (!filename.contains("\\"))) {
            this.txtfilename.setTextColor(Color.BLACK);
        } else {
            this.txtfilename.setTextColor(Color.RED);
            error = false;
        }
        // Width must be non-empty and util.parseSize must return at least 1 for it; the height
        // check below applies the same rule.
        if ((width.length() >= 1) && (util.parseSize(width) >= 1)) {
            this.txtwidth.setTextColor(Color.BLACK);
        } else {
            this.txtwidth.setTextColor(Color.RED);
            error = false;
        }
        if ((height.length() >= 1) && (util.parseSize(height) >= 1)) {
            this.txtheight.setTextColor(Color.BLACK);
        } else {
            this.txtheight.setTextColor(Color.RED);
            error = false;
        }
        this.bdone.setEnabled(error);
    }
}
