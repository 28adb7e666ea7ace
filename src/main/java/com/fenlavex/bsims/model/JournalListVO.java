package com.fenlavex.bsims.model;

import java.io.Serializable;

/**
 * One journal in the list: its id, its writer, when it was written, today's work and whether the
 * signed-in user has read it ("1") or not ("0").
 */
public class JournalListVO implements Serializable {
	private String logid;
	private String fullname;
	private String addtime;
	private String content1;
	private String isread;

	public String getLogid() {
		return logid;
	}

	public String getFullname() {
		return fullname;
	}

	public String getAddtime() {
		return addtime;
	}

	public String getContent1() {
		return content1;
	}

	public String getIsread() {
		return isread;
	}

	public void setIsread(String isread) {
		this.isread = isread;
	}
}
