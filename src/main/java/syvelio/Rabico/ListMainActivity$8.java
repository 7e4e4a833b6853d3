/*
 * Checks a proposed project name on every keystroke and shows the result in the dialog.
 * onTextChanged stores the text in mainActivity.getNPname_temp and sets
 * mainActivity.ableCreateNewP, so the activity holds both the latest name and whether it may be
 * used.
 */
package syvelio.Rabico;

import android.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

class NewProjectNameWatcher implements TextWatcher {
	final ListMainActivity mainActivity;
	final EditText editText;
	final TextView unsavedView;
	final AlertDialog dialog;
	NewProjectNameWatcher(ListMainActivity main, EditText editText, TextView unsaved, AlertDialog dialog) {
		this.mainActivity = main;
		this.editText = editText;
		this.unsavedView = unsaved;
		this.dialog = dialog;
	}
	@Override
	public void onTextChanged(CharSequence _param1, int _param2, int _param3, int _param4) {
		mainActivity.getNPname_temp = _param1.toString();
		// A name is rejected when it is empty, made only of spaces or only of dots, or contains
		// any listed character or a newline; for example "..." is empty once the dots are removed
		// and fails, while "a.b" passes.
		if (mainActivity.getNPname_temp.equals("") || mainActivity.getNPname_temp.replace(" ", "").length() == 0 || mainActivity.getNPname_temp.replace(".", "").length() == 0 || mainActivity.getNPname_temp.contains("|")  || mainActivity.getNPname_temp.contains("￦") || mainActivity.getNPname_temp.contains("/")  || mainActivity.getNPname_temp.contains("*") || mainActivity.getNPname_temp.contains(":") || mainActivity.getNPname_temp.contains("<") || mainActivity.getNPname_temp.contains(">") || mainActivity.getNPname_temp.contains("?") || mainActivity.getNPname_temp.contains("\\") || mainActivity.getNPname_temp.contains("\n")) {
			editText.setTextColor(0xffff0000);
			unsavedView.setVisibility(View.VISIBLE);
			// AlertDialog.getButton returns null until the dialog has been shown, so this watcher
			// must only fire after show().
			dialog.getButton(dialog.BUTTON_POSITIVE).setEnabled(false);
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
