package com.fenlavex.bsims.utils;

import android.content.Context;
import android.view.View;

import com.fenlavex.bsims.interfaces.RecordResult;
import com.fenlavex.bsims.view.BSFloatView;
import com.iflytek.cloud.ui.RecognizerDialog;

/**
 * Voice input for a screen: a floating microphone button at the given place; a tap opens the
 * speech recognizer, and the text recognised goes to the screen's RecordResult.
 */
public class SoundRecordUtil {

	private Context mContext;
	private RecordResult mRecordResult;
	private BSFloatView mFloatView;

	public SoundRecordUtil(Context context, RecordResult recordResult, int x, int y) {
		mContext = context;
		mRecordResult = recordResult;
		mFloatView = new BSFloatView(context);
		mFloatView.setText("语音");
		mFloatView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showRecognizer();
			}
		});
		mFloatView.show(x, y);
	}

	private void showRecognizer() {
		RecognizerDialog dialog = new RecognizerDialog(mContext);
		dialog.setListener(new RecognizerDialog.ResultListener() {
			@Override
			public void onResult(String text) {
				mRecordResult.getRecordResult(text);
			}
		});
		dialog.show();
	}

	/** Takes the floating button away (before the screen opens another, or when it closes). */
	public void removeView() {
		mFloatView.dismiss();
	}
}
