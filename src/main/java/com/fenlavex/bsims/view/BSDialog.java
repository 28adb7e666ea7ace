package com.fenlavex.bsims.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fenlavex.bsims.R;

/**
 * A dialog with a title, the given content view and 取消/确定 buttons; 确定 runs the given
 * listener, 取消 closes it.
 */
public class BSDialog extends Dialog {

	public BSDialog(Context context, String title, View content, View.OnClickListener okListener) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.bsdialog);
		((TextView) findViewById(R.id.bsdialog_title)).setText(title);
		((FrameLayout) findViewById(R.id.bsdialog_content)).addView(content);
		findViewById(R.id.bsdialog_ok).setOnClickListener(okListener);
		findViewById(R.id.bsdialog_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	/** Shows or hides the button row. */
	public void setButtonVisible(boolean visible) {
		findViewById(R.id.bsdialog_buttons).setVisibility(visible ? View.VISIBLE : View.GONE);
	}
}
