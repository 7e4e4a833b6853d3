/*
 * Dialog click listener that forwards four EditTexts, a TextView, a string and a flag, followed by
 * the clicked dialog and button index, to SceneDesignActivity.editPaddingConfirmed. It holds no
 * logic of its own.
 */
package syvelio.Rabico;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

public final class SceneDesignActivityEditValue54OnClickListener implements DialogInterface.OnClickListener {
	public final SceneDesignActivity activity;
	public final EditText text1;
	public final EditText text2;
	public final EditText text3;
	public final EditText text4;
	public final TextView textView;
	public final String text;
	public final boolean flag;

	public SceneDesignActivityEditValue54OnClickListener(SceneDesignActivity activity, EditText text1, EditText text2, EditText text3, EditText text4, TextView textView, String text, boolean flag) {
		this.activity = activity;
		this.text1 = text1;
		this.text2 = text2;
		this.text3 = text3;
		this.text4 = text4;
		this.textView = textView;
		this.text = text;
		this.flag = flag;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The four EditTexts share a type, so this argument order is the only thing tying each
		// field to the right parameter of editPaddingConfirmed.
		activity.editPaddingConfirmed(text1, text2, text3, text4, textView, text, flag, dialog, which);
	}
}
