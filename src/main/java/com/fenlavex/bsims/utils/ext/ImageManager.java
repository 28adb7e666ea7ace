package com.fenlavex.bsims.utils.ext;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.fenlavex.bsims.utils.FileUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Makes taken pictures small enough to send.
 */
public class ImageManager {

	/** The longest side a compressed picture keeps, in pixels. */
	private static final int MAX_SIDE = 1280;

	private final Context context;

	public ImageManager(Context context) {
		this.context = context;
	}

	/**
	 * A JPEG copy of the picture at that quality (0-100) in the image folder, scaled down by
	 * halves until its longest side is at most MAX_SIDE.
	 */
	public File compressImage(File file, int quality) throws IOException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		decode(file, options);
		options.inSampleSize = 1;
		while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		Bitmap bitmap = decode(file, options);
		if (bitmap == null) {
			throw new IOException("not a picture: " + file);
		}
		File dir = new File(FileUtil.getSaveFilePath(context));
		dir.mkdirs();
		File out = new File(dir, "compress_" + file.getName());
		try (OutputStream stream = new FileOutputStream(out)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
		}
		return out;
	}

	private static Bitmap decode(File file, BitmapFactory.Options options) throws IOException {
		try (InputStream in = new FileInputStream(file)) {
			return BitmapFactory.decodeStream(in, null, options);
		}
	}
}
