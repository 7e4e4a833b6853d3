/*
 * Checks a new game name as it is typed. It recolours the field, toggles the unsaved warning and
 * the dialog's positive button, and copies the result into ableCreateNewP on ListGamesActivity.
 * getButton returns a button only after the dialog has been created, so the watcher must fire
 * after that.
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

class ListGamesActivity$1 implements TextWatcher {
	
	final ListGamesActivity listGamesActivity;
	final EditText input;
	final TextView unsavedWarning;
	final AlertDialog dialog;

	ListGamesActivity$1(final ListGamesActivity activity, final EditText input, final TextView warning, final AlertDialog dialog) {
		this.listGamesActivity = activity;
		this.input = input;
		this.unsavedWarning = warning;
		this.dialog = dialog;
	}
	
	public void onTextChanged(final CharSequence text, final int start, final int before, final int count) {
		// The raw text is stored on the activity on every change, valid or not.
		this.listGamesActivity.getNPname_temp = text.toString();
		// A name passes only if it is non-empty, not made only of spaces, not made only of dots,
		// and contains none of | ￦ / * : < > ? \ or a newline. For example, "Level 1" passes,
		// "..." fails because removing the dots leaves length 0, and "a:b" fails on the colon.
		if (!this.listGamesActivity.getNPname_temp.equals("") && this.listGamesActivity.getNPname_temp.replace(" ", "").length() != 0 && this.listGamesActivity.getNPname_temp.replace(".", "").length() != 0 && !this.listGamesActivity.getNPname_temp.contains("|") && !this.listGamesActivity.getNPname_temp.contains("￦") && !this.listGamesActivity.getNPname_temp.contains("/") && !this.listGamesActivity.getNPname_temp.contains("*") && !this.listGamesActivity.getNPname_temp.contains(":") && !this.listGamesActivity.getNPname_temp.contains("<") && !this.listGamesActivity.getNPname_temp.contains(">") && !this.listGamesActivity.getNPname_temp.contains("?") && !this.listGamesActivity.getNPname_temp.contains("\\") && !this.listGamesActivity.getNPname_temp.contains("\n")) {
			this.input.setTextColor(Color.BLACK);
			this.unsavedWarning.setVisibility(View.GONE);
			// Create stays disabled while the name is invalid.
			this.dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
			this.listGamesActivity.ableCreateNewP = true;
		} else {
			this.input.setTextColor(Color.RED);
			this.unsavedWarning.setVisibility(View.VISIBLE);
			this.dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
			this.listGamesActivity.ableCreateNewP = false;
		}
	}

	public void beforeTextChanged(final CharSequence text, final int start, final int count, final int after) {

	}

	public void afterTextChanged(final Editable editable) {

	}

}
