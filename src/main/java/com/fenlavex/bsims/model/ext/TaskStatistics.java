package com.fenlavex.bsims.model.ext;

import java.io.Serializable;

/**
 * One record of the task statistics: a status (or a department, dname) with its task count and
 * its share of the month's tasks as a percent string such as "35.5%".
 */
public class TaskStatistics implements Serializable {
	private static final long serialVersionUID = 1L;
	private String status;
	private String dname;
	private String num;
	private String percent;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getDname() {
		return dname;
	}

	public void setDname(String dname) {
		this.dname = dname;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getPercent() {
		return percent;
	}

	public void setPercent(String percent) {
		this.percent = percent;
	}
}
