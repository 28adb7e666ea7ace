package com.fenlavex.bsims.model.ext;

import java.io.Serializable;

/**
 * One department's attendance figures of a type for a month: its count (num: times, days or an
 * amount), persons and occurrences (number), share (percent string), trend against the month
 * before (contrast, compare: "1" down, "2" the same, else up), and for a department's own rows
 * the year's total (all) and the difference (minus).
 */
public class StatisticsBossAttendanceIndexShow implements Serializable {
	private static final long serialVersionUID = 1L;
	private String did;
	private String dname;
	private String type;
	private String num;
	private String person;
	private String number;
	private String percent;
	private String contrast;
	private String date;
	private String all;
	private String minus;
	private String compare;

	public String getDid() {
		return did;
	}

	public String getDname() {
		return dname;
	}

	public void setDname(String dname) {
		this.dname = dname;
	}

	public String getType() {
		return type;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getPerson() {
		return person;
	}

	public String getNumber() {
		return number;
	}

	public String getPercent() {
		return percent;
	}

	public void setPercent(String percent) {
		this.percent = percent;
	}

	public String getContrast() {
		return contrast;
	}

	public String getDate() {
		return date;
	}

	public String getAll() {
		return all;
	}

	public String getMinus() {
		return minus;
	}

	public String getCompare() {
		return compare;
	}
}
