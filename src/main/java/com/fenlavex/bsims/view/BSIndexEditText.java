package com.fenlavex.bsims.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

/**
 * The search box at the top of a list: one line, with the keyboard's search action, which its
 * owner listens for.
 */
public class BSIndexEditText extends EditText {

	public BSIndexEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		setSingleLine(true);
		setImeOptions(EditorInfo.IME_ACTION_SEARCH);
	}
}
