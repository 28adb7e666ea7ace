package com.fenlavex.bsims.imageLoad;

import android.content.Context;

import java.io.File;

/**
 * A folder of cached files, one a URL; the folder is made when the cache is.
 */
public abstract class AbstractFileCache {

	public AbstractFileCache(Context context) {
		new File(getCacheDir(context)).mkdirs();
	}

	public abstract String getSavePath(String url, Context context);

	public abstract String getCacheDir(Context context);
}
