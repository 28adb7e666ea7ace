package com.fenlavex.bsims.model;

/**
 * One work-experience entry of an employee's archive: when (start and end as the server sends
 * them), where and in which post.
 */
public class DanganBasicinfo {
	private String starttime;
	private String endtime;
	private String workplace;
	private String post;

	public String getStarttime() {
		return starttime;
	}

	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}

	public String getEndtime() {
		return endtime;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	public String getWorkplace() {
		return workplace;
	}

	public void setWorkplace(String workplace) {
		this.workplace = workplace;
	}

	public String getPost() {
		return post;
	}

	public void setPost(String post) {
		this.post = post;
	}
}
