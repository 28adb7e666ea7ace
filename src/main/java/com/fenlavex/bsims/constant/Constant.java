package com.fenlavex.bsims.constant;

import android.os.Environment;

public class Constant {

	public static class FileInfo {
		/** Where the last crash's log is written. */
		public static final String EXCEPTION_LOG = Environment.getExternalStorageDirectory()
				.getPath() + "/bsims_exception.log";
	}
}
