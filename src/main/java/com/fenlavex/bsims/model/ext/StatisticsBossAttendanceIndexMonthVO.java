package com.fenlavex.bsims.model.ext;

import java.util.List;

/**
 * The server's attendance of one type for a month (api.php/Boss/attendanceMonthPie): the code,
 * the unit, the total (allnum) and one record a department.
 */
public class StatisticsBossAttendanceIndexMonthVO {
	private String code;
	private String unit;
	private String allnum;
	private List<StatisticsBossAttendanceIndexShow> array;

	public String getCode() {
		return code;
	}

	public String getUnit() {
		return unit;
	}

	public String getAllnum() {
		return allnum;
	}

	public List<StatisticsBossAttendanceIndexShow> getArray() {
		return array;
	}
}
