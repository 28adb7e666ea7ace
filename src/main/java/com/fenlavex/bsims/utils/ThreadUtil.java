/*
 * Runs a callback's work once per started thread and hands its boolean outcome to the main thread
 * through a posted task.
 */
package com.fenlavex.bsims.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.fenlavex.bsims.interfaces.UpdateCallback;

/**
 * Runs a callback's execute() on a worker thread, then executeSuccess() or executeFailure() on
 * the main thread.
 */
public class ThreadUtil extends Thread {

	private final UpdateCallback mCallback;
	/**
	 * Bound to the main looper, so the post reaches the main thread whichever thread built this
	 * object.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	public ThreadUtil(Context context, UpdateCallback callback) {
		mCallback = callback;
	}

	@Override
	public void run() {
		boolean success;
		try {
			success = mCallback.execute();
		} catch (Exception e) {
			e.printStackTrace();
			success = false;
		}
		final boolean result = success;
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (result) {
					mCallback.executeSuccess();
				} else {
					mCallback.executeFailure();
				}
			}
		});
	}
}
