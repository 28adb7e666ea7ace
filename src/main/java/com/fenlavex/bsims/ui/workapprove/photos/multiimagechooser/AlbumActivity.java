package com.fenlavex.bsims.ui.workapprove.photos.multiimagechooser;

import android.app.Activity;
import android.os.Handler;

/**
 * The album screen, a screen outside this code: it only holds the handler that the photo picker
 * control gives it. The picker's message 0 (obj: the list of paths) is what that screen would send.
 */
public class AlbumActivity extends Activity {

	private static Handler mHandler;

	public static void setmHandler(Handler handler) {
		mHandler = handler;
	}
}
