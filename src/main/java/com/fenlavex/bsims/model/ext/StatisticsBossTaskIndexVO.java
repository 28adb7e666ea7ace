package com.fenlavex.bsims.model.ext;

import java.util.List;

/**
 * The reply of api.php/Boss/taskIndex and taskMonth: the count of each status (num), a line a
 * status (chart) with its y ceiling (maxchart), and the rows of this period (next) and the last
 * one (last) with the largest of their counts (maxnum).
 */
public class StatisticsBossTaskIndexVO {
	private String code;
	private String retinfo;
	private List<StatisticsBossTaskIndex> num;
	private List<StatisticsBossTaskIndex2Chart> chart;
	private String maxchart;
	private String maxnum;
	private List<StatisticsBossTaskIndex> next;
	private List<StatisticsBossTaskIndex> last;

	public String getCode() {
		return code;
	}

	public String getRetinfo() {
		return retinfo;
	}

	public List<StatisticsBossTaskIndex> getNum() {
		return num;
	}

	public List<StatisticsBossTaskIndex2Chart> getChart() {
		return chart;
	}

	public String getMaxchart() {
		return maxchart;
	}

	public String getMaxnum() {
		return maxnum;
	}

	public List<StatisticsBossTaskIndex> getNext() {
		return next;
	}

	public List<StatisticsBossTaskIndex> getLast() {
		return last;
	}
}
