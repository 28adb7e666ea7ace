/*
 * Publishes the Application through a static field. In onCreate it sets the default handler for
 * uncaught exceptions on every thread, then sets up the shared image loader.
 */
package com.fenlavex.bsims.general;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The application base: installs the crash logger and initialises the image loader.
 */
public class OAGerneralApplication extends Application {

	private static OAGerneralApplication mInstance;

	/**
	 * Returns null until onCreate has run.
	 */
	public static OAGerneralApplication getInstance() {
		return mInstance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mInstance = this;
		// This is set before the loader's init, so an exception thrown there reaches this handler.
		Thread.setDefaultUncaughtExceptionHandler(MyUncaughtExceptionHandler.getInstance());
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}
}
