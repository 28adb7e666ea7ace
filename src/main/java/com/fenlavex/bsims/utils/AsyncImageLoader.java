package com.fenlavex.bsims.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.fenlavex.bsims.imageLoad.FileCache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Loads pictures on worker threads: a URL is fetched once into the file cache, a path is read
 * from the disk. The callback gets each picture that could be read, on the worker thread.
 */
public class AsyncImageLoader {

	private final Context context;
	private final FileCache fileCache;

	public interface ImageCallback {
		void imageLoaded(Drawable imageDrawable, String imageUrl);
	}

	public AsyncImageLoader(Context context) {
		this.context = context;
		this.fileCache = new FileCache(context);
	}

	public void loadDrawable(final String imageUrl, final ImageCallback callback) {
		new Thread() {
			@Override
			public void run() {
				try {
					String path = imageUrl.startsWith("http") ? download(imageUrl) : imageUrl;
					Bitmap bitmap;
					try (InputStream in = new FileInputStream(path)) {
						bitmap = BitmapFactory.decodeStream(in);
					}
					if (bitmap != null) {
						callback.imageLoaded(new BitmapDrawable(context.getResources(), bitmap), imageUrl);
					}
				} catch (Exception e) {
					Log.w("AsyncImageLoader", "no picture at " + imageUrl, e);
				}
			}
		}.start();
	}

	/** The cached file of the URL, fetched when it is not there yet. */
	private String download(String url) throws Exception {
		File file = new File(fileCache.getSavePath(url, context));
		if (!file.exists()) {
			File part = new File(file.getPath() + ".part");
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(part)) {
				HttpClientUtil.copy(in, out);
			} finally {
				conn.disconnect();
			}
			part.renameTo(file);
		}
		return file.getPath();
	}
}
