package com.fenlavex.bsims.utils;

import android.content.Context;

import java.io.File;

public class FileUtil {

	/** The image cache folder, ending in a separator so that a file name can follow. */
	public static String getSaveFilePath(Context context) {
		return context.getCacheDir().getAbsolutePath() + File.separator + "images" + File.separator;
	}
}
