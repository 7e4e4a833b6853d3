// Stand-in for MaterialEditText (com.rengwuxian.materialedittext 2.1.4, built on the old
// android.support library, which can't join this androidx build): an EditText whose floating
// label is its hint and whose character bounds mark a text outside them with an error.
package com.rengwuxian.materialedittext;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class MaterialEditText extends EditText {
	public MaterialEditText(Context context) {
		super(context);
	}

	public MaterialEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private int minCharacters, maxCharacters;

	public void setFloatingLabelText(CharSequence text) {
		setHint(text);
	}

	public void setMinCharacters(int min) {
		minCharacters = min;
	}

	public void setMaxCharacters(int max) {
		maxCharacters = max;
	}

	public void setPaddings(int left, int top, int right, int bottom) {
		setPadding(left, top, right, bottom);
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int before, int after) {
		super.onTextChanged(text, start, before, after);
		int length = text.length();
		boolean valid = length >= minCharacters && (maxCharacters <= 0 || length <= maxCharacters);
		if (!valid) setError(length + " / " + minCharacters + "-" + maxCharacters);
		else if (getError() != null) setError(null);
	}
}
