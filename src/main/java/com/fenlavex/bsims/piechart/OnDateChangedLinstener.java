package com.fenlavex.bsims.piechart;

import com.fenlavex.bsims.model.StatisticsApprovalPieVO;
import com.fenlavex.bsims.model.ext.StatisticsBossAttendanceIndexShow;
import com.fenlavex.bsims.model.ext.TaskStatistics;

/**
 * Told by a StatisticsView when its month changes (the month's first and last day, yyyy-MM-dd)
 * and when one of its bottom rows is tapped, with that row's record.
 */
public interface OnDateChangedLinstener {

	void onDateChanged(String startDate, String endDate);

	void onBottomClick(TaskStatistics vo);

	void onBottomClick(StatisticsBossAttendanceIndexShow vo);

	void onBottomClick(StatisticsApprovalPieVO vo);
}
