/*
 * Checks the new name typed into a rename dialog for the list entry at position. onTextChanged
 * stores the text in getRPname_temp on the adapter's activity, then sets ableRenameP together with
 * the text color, the warning view and the positive button.
 */
package syvelio.Rabico;

import android.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

class RenameProjectNameWatcher implements TextWatcher {
	final ListMainActivity.ListviewprojectlistAdapter adapter;
	/**
	 * This index is fixed at construction, and each keystroke reads the entry at it from
	 * adapter._data, so the list must not be reordered or shortened while the dialog is open.
	 */
	final int position;
	final EditText editText;
	final TextView unsavedView;
	final AlertDialog dialog;
	RenameProjectNameWatcher(ListMainActivity.ListviewprojectlistAdapter adapter, int position, EditText editText, TextView unsaved, AlertDialog dialog) {
		this.adapter = adapter;
		this.position = position;
		this.editText = editText;
		this.unsavedView = unsaved;
		this.dialog = dialog;
	}
	@Override
	public void onTextChanged(CharSequence _param1, int _param2, int _param3, int _param4) {
		adapter.mainActivity.getRPname_temp = _param1.toString();
		// Besides the new-project rules, the name is rejected if it equals the entry's current
		// dirname, and the comparison is case-sensitive: with dirname "Demo", typing "Demo"
		// disables the button, while "demo" or "Demo2" enables it.
		if (adapter.mainActivity.getRPname_temp.equals("") || adapter.mainActivity.getRPname_temp.replace(" ", "").length() == 0 || adapter.mainActivity.getRPname_temp.replace(".", "").length() == 0 || adapter.mainActivity.getRPname_temp.contains("|")  || adapter.mainActivity.getRPname_temp.contains("￦") || adapter.mainActivity.getRPname_temp.contains("/")  || adapter.mainActivity.getRPname_temp.contains("*") || adapter.mainActivity.getRPname_temp.contains(":") || adapter.mainActivity.getRPname_temp.contains("<") || adapter.mainActivity.getRPname_temp.contains(">") || adapter.mainActivity.getRPname_temp.contains("?") || adapter.mainActivity.getRPname_temp.contains("\\") || adapter.mainActivity.getRPname_temp.equals(adapter._data.get((int)(position)).get("dirname").toString()) || adapter.mainActivity.getRPname_temp.contains("\n")) {
			editText.setTextColor(0xffff0000);
			unsavedView.setVisibility(View.VISIBLE);
			dialog.getButton(dialog.BUTTON_POSITIVE).setEnabled(false);
			adapter.mainActivity.ableRenameP = false;
		} else {
			editText.setTextColor(0xff000000);
			unsavedView.setVisibility(View.GONE);
			dialog.getButton(dialog.BUTTON_POSITIVE).setEnabled(true);
			adapter.mainActivity.ableRenameP = true;
		}
	}

	@Override
	public void beforeTextChanged(CharSequence _param1, int _param2, int _param3, int _param4) {

	}

	@Override
	public void afterTextChanged(Editable _param1) {

	}
}
