/*
 * Applies the same name rules as NewProjectNameWatcher and writes the same activity fields,
 * getNPname_temp and ableCreateNewP. An invalid name turns the text red, shows the warning view
 * and disables the positive button, and a valid one undoes all three.
 */
package syvelio.Rabico;

import android.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

class NewProjectNameWatcher2 implements TextWatcher {
	final ListMainActivity mainActivity;
	final EditText editText;
	final TextView unsavedView;
	final AlertDialog dialog;
	NewProjectNameWatcher2(ListMainActivity main, EditText editText, TextView unsaved, AlertDialog dialog) {
		this.mainActivity = main;
		this.editText = editText;
		this.unsavedView = unsaved;
		this.dialog = dialog;
	}
	@Override
	public void onTextChanged(CharSequence _param1, int _param2, int _param3, int _param4) {
		mainActivity.getNPname_temp = _param1.toString();
		// The space and dot tests are separate, so a name that mixes the two, such as " .", passes
		// both and is accepted.
		if (mainActivity.getNPname_temp.equals("") || mainActivity.getNPname_temp.replace(" ", "").length() == 0 || mainActivity.getNPname_temp.replace(".", "").length() == 0 || mainActivity.getNPname_temp.contains("|")  || mainActivity.getNPname_temp.contains("￦") || mainActivity.getNPname_temp.contains("/")  || mainActivity.getNPname_temp.contains("*") || mainActivity.getNPname_temp.contains(":") || mainActivity.getNPname_temp.contains("<") || mainActivity.getNPname_temp.contains(">") || mainActivity.getNPname_temp.contains("?") || mainActivity.getNPname_temp.contains("\\") || mainActivity.getNPname_temp.contains("\n")) {
			editText.setTextColor(0xffff0000);
			unsavedView.setVisibility(View.VISIBLE);
			dialog.getButton(dialog.BUTTON_POSITIVE).setEnabled(false);
			// This flag is kept in step with the button, so code that reads ableCreateNewP sees
			// the same verdict as the dialog.
			mainActivity.ableCreateNewP = false;
		} else {
			editText.setTextColor(0xff000000);
			unsavedView.setVisibility(View.GONE);
			dialog.getButton(dialog.BUTTON_POSITIVE).setEnabled(true);
			mainActivity.ableCreateNewP = true;
		}
	}

	@Override
	public void beforeTextChanged(CharSequence _param1, int _param2, int _param3, int _param4) {

	}

	@Override
	public void afterTextChanged(Editable _param1) {

	}
}
