package com.fenlavex.bsims.piechart;

import android.content.Context;
import android.text.TextUtils;

import com.fenlavex.bsims.model.ext.TaskStatistics;
import com.fenlavex.bsims.utils.CommonUtils;

import java.util.List;

/**
 * The month's tasks as a pie, one slice and one bottom row a status. With a total set, a slice's
 * share is its count over the total; with none (0), the share its percent string gives.
 */
public class TaskStatisticsPieChart4View extends StatisticsView<TaskStatistics> {

	private float mAllTotal;

	public TaskStatisticsPieChart4View(Context context, List<TaskStatistics> list) {
		super(context, list);
	}

	public void setAllTotal(float allTotal) {
		mAllTotal = allTotal;
	}

	@Override
	protected float share(TaskStatistics item) {
		if (mAllTotal > 0) {
			return Float.parseFloat(count(item)) / mAllTotal;
		}
		return super.share(item);
	}

	@Override
	protected String label(TaskStatistics item) {
		return TextUtils.isEmpty(item.getDname())
				? CommonUtils.getTaskStatusName(getContext(), item.getStatus()) : item.getDname();
	}

	@Override
	protected String percentOf(TaskStatistics item) {
		return item.getPercent();
	}

	@Override
	protected String count(TaskStatistics item) {
		return CommonUtils.isNormalData(item.getNum());
	}

	@Override
	protected void onBottomClick(TaskStatistics item) {
		mListener.onBottomClick(item);
	}
}
