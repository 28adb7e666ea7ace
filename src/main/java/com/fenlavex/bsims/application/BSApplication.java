/*
 * Builds the signed-in user once in onCreate, from string resources, and hands out that one
 * object; the getters read from it, so they need onCreate to have run first.
 */
package com.fenlavex.bsims.application;

import com.fenlavex.bsims.R;
import com.fenlavex.bsims.general.OAGerneralApplication;
import com.fenlavex.bsims.model.ResultVO;
import com.fenlavex.bsims.model.UserFromServerVO;

/**
 * The app's application: the server address and the signed-in user, read from the settings
 * (res/values/settings.xml).
 */
public class BSApplication extends OAGerneralApplication {

	private UserFromServerVO mUserFromServerVO;

	/**
	 * Casts the base class's instance, so it works only while that instance is this class.
	 */
	public static BSApplication getInstance() {
		return (BSApplication) OAGerneralApplication.getInstance();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mUserFromServerVO = new UserFromServerVO();
		mUserFromServerVO.setUserid(getString(R.string.user_id));
		mUserFromServerVO.setFtoken(getString(R.string.ftoken));
		mUserFromServerVO.setIsboss(getString(R.string.isboss));
		ResultVO.setInstance(new ResultVO());
	}

	public String getHttpTitle() {
		return getString(R.string.http_title);
	}

	public String getUserId_2() {
		return mUserFromServerVO.getUserid();
	}

	public String getmCompany() {
		// Returns the user's ftoken.
		return mUserFromServerVO.getFtoken();
	}

	/**
	 * The same object every time, so a value set on it changes it for every caller.
	 */
	public UserFromServerVO getUserFromServerVO() {
		return mUserFromServerVO;
	}
}
