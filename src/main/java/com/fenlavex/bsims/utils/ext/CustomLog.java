package com.fenlavex.bsims.utils.ext;

import android.util.Log;

public class CustomLog {

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}
}
