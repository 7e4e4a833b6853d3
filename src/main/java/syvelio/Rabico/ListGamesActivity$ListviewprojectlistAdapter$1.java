/*
 * Checks a rename of the project-list entry at position as it is typed. It recolours the field,
 * toggles the warning and the positive button the same way as the create-name watcher, and records
 * the result in ableRenameP on the adapter's ListGamesActivity. The rule is the create-name rule
 * plus one more check: the text must differ from the entry's current dirname.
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

class ListGamesActivity$ListviewprojectlistAdapter$1 implements TextWatcher {
	
	final ListGamesActivity.ListviewprojectlistAdapter adapter;
	/**
	 * Index into adapter._data whose "dirname" the new name is compared against.
	 */
	final int position;
	final EditText input;
	final TextView unsavedWarning;
	final AlertDialog dialog;

	ListGamesActivity$ListviewprojectlistAdapter$1(final ListGamesActivity.ListviewprojectlistAdapter adapter, final int position, final EditText txtRenamedPName, final TextView unsaved, final AlertDialog dialog) {
		this.adapter = adapter;
		this.position = position;
		this.input = txtRenamedPName;
		this.unsavedWarning = unsaved;
		this.dialog = dialog;
	}
	
	public void onTextChanged(final CharSequence text, final int start, final int before, final int count) {
		// The latest text is stored even when it fails the check.
		this.adapter.listGamesActivity.getRPname_temp = text.toString();
		// For example, renaming "Alpha" to "Alpha" fails as unchanged, "Beta" passes, and a single
		// space fails as spaces only. The dirname comparison is exact and case-sensitive, so
		// "alpha" passes.
		if (!this.adapter.listGamesActivity.getRPname_temp.equals("") && this.adapter.listGamesActivity.getRPname_temp.replace(" ", "").length() != 0 && this.adapter.listGamesActivity.getRPname_temp.replace(".", "").length() != 0 && !this.adapter.listGamesActivity.getRPname_temp.contains("|") && !this.adapter.listGamesActivity.getRPname_temp.contains("￦") && !this.adapter.listGamesActivity.getRPname_temp.contains("/") && !this.adapter.listGamesActivity.getRPname_temp.contains("*") && !this.adapter.listGamesActivity.getRPname_temp.contains(":") && !this.adapter.listGamesActivity.getRPname_temp.contains("<") && !this.adapter.listGamesActivity.getRPname_temp.contains(">") && !this.adapter.listGamesActivity.getRPname_temp.contains("?") && !this.adapter.listGamesActivity.getRPname_temp.contains("\\") && !this.adapter.listGamesActivity.getRPname_temp.equals(this.adapter._data.get(this.position).get("dirname").toString()) && !this.adapter.listGamesActivity.getRPname_temp.contains("\n")) {
			this.input.setTextColor(Color.BLACK);
			this.unsavedWarning.setVisibility(View.GONE);
			// The positive button is enabled only while the name passes.
			this.dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
			this.adapter.listGamesActivity.ableRenameP = true;
		} else {
			this.input.setTextColor(Color.RED);
			this.unsavedWarning.setVisibility(View.VISIBLE);
			this.dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
			this.adapter.listGamesActivity.ableRenameP = false;
		}
	}

	public void beforeTextChanged(final CharSequence text, final int start, final int count, final int after) {
		
	}
	
	public void afterTextChanged(final Editable editable) {
	
	}

}
