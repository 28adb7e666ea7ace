package com.fenlavex.bsims.model.ext;

import java.util.List;

/**
 * One status's line of the task trend: its count in each period, oldest first.
 */
public class StatisticsBossTaskIndex2Chart {
	private String status;
	private List<StatisticsBossTaskIndex> list;

	public String getStatus() {
		return status;
	}

	public List<StatisticsBossTaskIndex> getList() {
		return list;
	}
}
