package com.fenlavex.bsims.model;

/**
 * The signed-in user: id, company token and boss flag ("1" for a boss).
 */
public class UserFromServerVO {
	private String userid;
	private String ftoken;
	private String isboss;

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getFtoken() {
		return ftoken;
	}

	public void setFtoken(String ftoken) {
		this.ftoken = ftoken;
	}

	public String getIsboss() {
		return isboss;
	}

	public void setIsboss(String isboss) {
		this.isboss = isboss;
	}
}
