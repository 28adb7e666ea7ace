/*
 * Stand-in for the iFlytek speech SDK's recognizer dialog, which no public registry serves. Speech
 * recognition is a cloud service, so this is a plain dialog where the user types what was said;
 * "完成" hands that text to the listener.
 */
package com.iflytek.cloud.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class RecognizerDialog extends Dialog {

	public interface ResultListener {
		void onResult(String text);
	}

	private ResultListener mListener;

	public RecognizerDialog(Context context) {
		super(context);
		setTitle("语音输入");
		final EditText said = new EditText(context);
		said.setId(android.R.id.edit);
		said.setHint("说的话");
		Button done = new Button(context);
		done.setId(android.R.id.button1);
		done.setText("完成");
		done.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onResult(said.getText().toString());
				}
				dismiss();
			}
		});
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(said);
		layout.addView(done);
		setContentView(layout);
	}

	public void setListener(ResultListener listener) {
		mListener = listener;
	}
}
