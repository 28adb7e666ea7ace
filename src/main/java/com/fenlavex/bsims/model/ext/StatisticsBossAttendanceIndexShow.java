package com.fenlavex.bsims.model.ext;

import java.io.Serializable;

/**
 * One department's attendance figures for a month, as the boss's statistics show them.
 */
public class StatisticsBossAttendanceIndexShow implements Serializable {
	private static final long serialVersionUID = 1L;
	private String did;
	private String dname;

	public String getDid() {
		return did;
	}

	public String getDname() {
		return dname;
	}
}
