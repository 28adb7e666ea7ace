package com.fenlavex.bsims.piechart;

import android.content.Context;
import android.text.TextUtils;

import com.fenlavex.bsims.R;
import com.fenlavex.bsims.model.ext.TaskStatistics;
import com.fenlavex.bsims.utils.CommonUtils;

import java.util.List;

/**
 * The month's tasks as a pie, one slice and one bottom row a status. With a total set, a slice's
 * share is its count over the total; with none (0), the share its percent string gives.
 */
public class TaskStatisticsPieChart4View extends StatisticsView<TaskStatistics> {

	private static final int[] STATUS_NAMES = { R.string.task_status1, R.string.task_status2,
			R.string.task_status3, R.string.task_status4, R.string.task_status5 };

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
		if (!TextUtils.isEmpty(item.getDname())) {
			return item.getDname();
		}
		for (int i = 0; i < STATUS_NAMES.length; i++) {
			if (String.valueOf(i + 1).equals(item.getStatus())) {
				return getResources().getString(STATUS_NAMES[i]);
			}
		}
		return "";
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
