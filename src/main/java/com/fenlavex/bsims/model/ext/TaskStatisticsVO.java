package com.fenlavex.bsims.model.ext;

import java.util.List;

/**
 * The server's task statistics for a month (api.php/Boss/taskStatistics, taskMonthPie): the code,
 * the reason when it failed, the total (num, allnum) and one record a status or department.
 */
public class TaskStatisticsVO {
	private String code;
	private String retinfo;
	private String num;
	private String allnum;
	private List<TaskStatistics> array;

	public String getCode() {
		return code;
	}

	public String getRetinfo() {
		return retinfo;
	}

	public String getNum() {
		return num;
	}

	public String getAllnum() {
		return allnum;
	}

	public List<TaskStatistics> getArray() {
		return array;
	}
}
