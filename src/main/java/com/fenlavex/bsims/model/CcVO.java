package com.fenlavex.bsims.model;

/**
 * A person a document is sent on to.
 */
public class CcVO {
	private String fullname;

	public String getFullname() {
		return fullname;
	}

	public void setFullname(String fullname) {
		this.fullname = fullname;
	}
}
