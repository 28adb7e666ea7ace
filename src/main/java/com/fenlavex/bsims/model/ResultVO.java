package com.fenlavex.bsims.model;

/**
 * The signed-in user's result, kept once the user is loaded.
 */
public class ResultVO {
	private static ResultVO mInstance;

	private String code;
	private String retinfo;
	private UserFromServerVO user;

	public static ResultVO getInstance() {
		return mInstance;
	}

	public static void setInstance(ResultVO instance) {
		mInstance = instance;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getRetinfo() {
		return retinfo;
	}

	public UserFromServerVO getUser() {
		return user;
	}

	public void setUser(UserFromServerVO user) {
		this.user = user;
	}
}
