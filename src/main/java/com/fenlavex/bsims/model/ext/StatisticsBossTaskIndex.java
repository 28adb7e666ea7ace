package com.fenlavex.bsims.model.ext;

/**
 * One status's task count in one period: date is the period's short label ("5月"), dateTime the
 * period itself (yyyy-MM).
 */
public class StatisticsBossTaskIndex {
	private String status;
	private String num;
	private String date;
	private String dateTime;

	public String getStatus() {
		return status;
	}

	public String getNum() {
		return num;
	}

	public String getDate() {
		return date;
	}

	public String getDateTime() {
		return dateTime;
	}
}
