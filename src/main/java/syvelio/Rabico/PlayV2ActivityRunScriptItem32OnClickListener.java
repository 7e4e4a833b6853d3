/*
 * Dialog click listener that passes the captured activity state, followed by the click's own
 * dialog and button, to the activity's _lambda$runScriptItem$32$PlayV2Activity method.
 */
package syvelio.Rabico;

import android.app.AlertDialog;
import android.content.DialogInterface;

import java.util.ArrayList;

public final class PlayV2ActivityRunScriptItem32OnClickListener implements DialogInterface.OnClickListener {
	public final PlayV2Activity activity;
	public final AlertDialog dialog;
	public final boolean flag;
	public final ArrayList list;
	public final int index;
	public final String text;
	public final boolean flag1;

	public PlayV2ActivityRunScriptItem32OnClickListener(PlayV2Activity activity, AlertDialog dialog, boolean flag, ArrayList list, int index, String text, boolean flag1) {
		this.activity = activity;
		this.dialog = dialog;
		this.flag = flag;
		this.list = list;
		this.index = index;
		this.text = text;
		this.flag1 = flag1;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// this.dialog is the AlertDialog captured at construction, while the bare dialog is the
		// interface that reported the click; both are passed, with the captured values first and
		// the callback's dialog and which last.
		activity._lambda$runScriptItem$32$PlayV2Activity(this.dialog, flag, list, index, text, flag1, dialog, which);
	}
}
