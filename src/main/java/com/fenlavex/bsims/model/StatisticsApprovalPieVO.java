package com.fenlavex.bsims.model;

/**
 * One approval row of a statistics pie: the department, the approval class and the day.
 */
public class StatisticsApprovalPieVO {
	private String did;
	private String dname;
	private String classname;
	private String date2;

	public String getDid() {
		return did;
	}

	public String getDname() {
		return dname;
	}

	public String getClassname() {
		return classname;
	}

	public String getDate2() {
		return date2;
	}
}
