package com.fenlavex.bsims.interfaces;

/**
 * commit() returns whether it succeeded. The other two methods handle each outcome.
 */
public interface CommitCallback {
	//commit the data,return true if success
	//,return false if failure
	boolean commit();
	
	void commitSuccess();
	
	void commitFailure();
}
