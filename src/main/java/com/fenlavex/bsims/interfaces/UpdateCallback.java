/*
 * Callback with an execute step returning boolean, plus success and failure notifications.
 */
package com.fenlavex.bsims.interfaces;

public interface UpdateCallback {
	
	boolean execute();
	
	void executeSuccess();
	
	void executeFailure();
}
