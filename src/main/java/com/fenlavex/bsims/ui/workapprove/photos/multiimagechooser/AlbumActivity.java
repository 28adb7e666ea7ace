package com.fenlavex.bsims.ui.workapprove.photos.multiimagechooser;

import android.app.Activity;
import android.os.Handler;

/**
 * The album screen that hands the chosen pictures back to the photo picker control: it sends
 * them as message 0 (obj: the list of paths) to the handler that the control gave it.
 */
public class AlbumActivity extends Activity {

	private static Handler mHandler;

	public static void setmHandler(Handler handler) {
		mHandler = handler;
	}
}
