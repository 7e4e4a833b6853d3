/*
 * Enables the done button of a font preset form only when the preset name is valid and a font file
 * has been picked, recolouring the name field to match on each text change.
 */
package syvelio.Rabico;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;

import com.rengwuxian.materialedittext.MaterialEditText;

import java.util.regex.Pattern;

import org.sufficientlysecure.htmltextview.HtmlTextView;

class ManageResourceV2Activity$5 implements TextWatcher {

    ManageResourceV2Activity$5(ManageResourceV2Activity manageResourceV2Activity, MaterialEditText materialEditText, HtmlTextView htmlTextView, Button button) {
        this.activity = manageResourceV2Activity;
        this.txtpresetname = materialEditText;
        this.txtfontfile = htmlTextView;
        this.bdone = button;
    }

    final ManageResourceV2Activity activity;

    final MaterialEditText txtpresetname;

    final HtmlTextView txtfontfile;

    final Button bdone;

    public void afterTextChanged(Editable editable) {
    }

    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence text, int start, int before, int count) {
        String presetname = this.txtpresetname.getText().toString();
        String fontfile = this.txtfontfile.getText().toString();
        boolean error;
        // A font must be picked too: the font text keeps its prompt until then.
        if ((!fontfile.equals("Press here to pick font file")) && (!presetname.equals("")) && (presetname.replaceAll(Pattern.quote(" "), "").length() != 0) && (presetname.replace(".", "").length() != 0) && (!presetname.contains("|")) && (!presetname.contains("￦")) && (!presetname.contains("/")) && (!presetname.contains("*")) && (!presetname.contains(":")) && (!presetname.contains("<")) && (!presetname.contains(">")) && (!presetname.contains("?")) && (!presetname.contains("\\"))) {
            error = true;
            this.txtpresetname.setTextColor(Color.BLACK);
        } else {
            error = false;
            this.txtpresetname.setTextColor(Color.RED);
        }
        // Here the flag is true for a valid form, so it maps directly to the button's enabled
        // state.
        this.bdone.setEnabled(error);
    }
}
