package com.fenlavex.bsims.model;

/**
 * The signed-in user's result, set once the user is loaded (BSApplication does so at start); the
 * screens only ask whether there is one.
 */
public class ResultVO {
	private static ResultVO mInstance;

	public static ResultVO getInstance() {
		return mInstance;
	}

	public static void setInstance(ResultVO instance) {
		mInstance = instance;
	}
}
