package com.fenlavex.bsims.utils.ext;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * The one progress dialog; shown and closed on the main thread, whichever thread asks.
 */
public class CustomDialog {

	private static ProgressDialog mDialog;

	public static void showProgressDialog(Context context) {
		showProgressDialog(context, "正在加载...");
	}

	public static void showProgressDialog(final Context context, final String message) {
		runOnMain(new Runnable() {
			@Override
			public void run() {
				dismiss();
				mDialog = ProgressDialog.show(context, null, message);
			}
		});
	}

	public static void closeProgressDialog() {
		runOnMain(new Runnable() {
			@Override
			public void run() {
				dismiss();
			}
		});
	}

	private static void dismiss() {
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
		mDialog = null;
	}

	private static void runOnMain(Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}
}
