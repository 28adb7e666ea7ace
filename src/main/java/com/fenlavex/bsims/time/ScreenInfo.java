package com.fenlavex.bsims.time;

import android.content.Context;

/**
 * The screen's size in pixels, for sizing the date wheels.
 */
public class ScreenInfo {
	private final Context context;

	public ScreenInfo(Context context) {
		this.context = context;
	}

	public int getHeight() {
		return context.getResources().getDisplayMetrics().heightPixels;
	}
}
