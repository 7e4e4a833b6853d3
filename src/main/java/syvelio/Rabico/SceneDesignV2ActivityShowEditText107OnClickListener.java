/*
 * Dialog click listener that keeps thirteen captured values and, on click, passes them together
 * with the clicked dialog and button index to the activity's
 * _lambda$showEditTextDialog$107$SceneDesignV2Activity method. It performs no handling itself; all
 * logic lives in that method.
 */
package syvelio.Rabico;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.HashMap;

public final class SceneDesignV2ActivityShowEditText107OnClickListener implements DialogInterface.OnClickListener {
	public final SceneDesignV2Activity activity;
	/**
	 * The four arrays are held by reference, so element values written by other code after
	 * construction are the ones the activity method reads at click time.
	 */
	public final boolean[] flags1;
	public final boolean[] flags2;
	public final boolean[] flags3;
	public final boolean[] flags4;
	public final EditText text1;
	public final EditText text2;
	public final EditText text3;
	public final EditText text4;
	public final HashMap map1;
	public final TextView textView;
	public final HashMap map2;
	public final String text;
	public final View view;

	public SceneDesignV2ActivityShowEditText107OnClickListener(SceneDesignV2Activity activity, boolean[] flags1, boolean[] flags2, boolean[] flags3, boolean[] flags4, EditText text1, EditText text2, EditText text3, EditText text4, HashMap map1, TextView textView, HashMap map2, String text, View view) {
		this.activity = activity;
		this.flags1 = flags1;
		this.flags2 = flags2;
		this.flags3 = flags3;
		this.flags4 = flags4;
		this.text1 = text1;
		this.text2 = text2;
		this.text3 = text3;
		this.text4 = text4;
		this.map1 = map1;
		this.textView = textView;
		this.map2 = map2;
		this.text = text;
		this.view = view;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The four arrays, the four EditTexts and the two raw HashMaps each share a type, so a
		// reordering here would compile and silently mix them up; the dialog and which always come
		// last.
		activity._lambda$showEditTextDialog$107$SceneDesignV2Activity(flags1, flags2, flags3, flags4, text1, text2, text3, text4, map1, textView, map2, text, view, dialog, which);
	}
}
