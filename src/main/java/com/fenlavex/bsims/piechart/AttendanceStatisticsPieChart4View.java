package com.fenlavex.bsims.piechart;

import android.content.Context;

import com.fenlavex.bsims.model.ext.StatisticsBossAttendanceIndexShow;
import com.fenlavex.bsims.utils.CommonUtils;

import java.util.List;

/**
 * A month's attendance of one type as a pie, one slice and one bottom row a department, its count
 * followed by the unit.
 */
public class AttendanceStatisticsPieChart4View extends StatisticsView<StatisticsBossAttendanceIndexShow> {

	private String mStrUnitTxt = "";

	public AttendanceStatisticsPieChart4View(Context context, List<StatisticsBossAttendanceIndexShow> list) {
		super(context, list);
	}

	public void setStrUnitTxt(String unit) {
		mStrUnitTxt = unit == null ? "" : unit;
	}

	@Override
	protected String label(StatisticsBossAttendanceIndexShow item) {
		return item.getDname();
	}

	@Override
	protected String percentOf(StatisticsBossAttendanceIndexShow item) {
		return item.getPercent();
	}

	@Override
	protected String count(StatisticsBossAttendanceIndexShow item) {
		return CommonUtils.isNormalData(item.getNum()) + mStrUnitTxt;
	}

	@Override
	protected void onBottomClick(StatisticsBossAttendanceIndexShow item) {
		mListener.onBottomClick(item);
	}
}
