/*
 * Keeps two copies of status rows, this period's and the last period's, replaced together by
 * updateData. Each row of this period is matched by status to a row of the last, and both of its
 * bars share one drawable chosen by status and one scale, mProcessValue pixels a task. The date
 * and scale setters redraw on their own.
 */
package com.fenlavex.bsims.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenlavex.bsims.R;
import com.fenlavex.bsims.model.ext.StatisticsBossTaskIndex;
import com.fenlavex.bsims.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The task trend's month list: a row a status, its count this period (the current date) above its
 * count the last period, each with a bar of processValue pixels a task.
 */
public class EXTTaskStatisticsMonthAdapter extends BaseAdapter {

	/**
	 * Bar drawables by status: status "1" uses the first and "5" the last.
	 */
	private static final int[] STATUS_BARS = { R.drawable.task_statistics_month_statusid01,
			R.drawable.task_statistics_month_statusid02, R.drawable.task_statistics_month_statusid03,
			R.drawable.task_statistics_month_statusid04, R.drawable.task_statistics_month_statusid05 };

	private final Context mContext;
	/**
	 * This list drives getCount, so a last-period row whose status has no match here is never
	 * shown.
	 */
	private final List<StatisticsBossTaskIndex> mNextList = new ArrayList<StatisticsBossTaskIndex>();
	private final List<StatisticsBossTaskIndex> mLastList = new ArrayList<StatisticsBossTaskIndex>();
	private String mCurrentDate;
	private double mProcessValue;

	public EXTTaskStatisticsMonthAdapter(Context context) {
		mContext = context;
	}

	/** This period's rows and the last period's; a null list is taken as empty. */
	public void updateData(List<StatisticsBossTaskIndex> nextList, List<StatisticsBossTaskIndex> lastList) {
		mNextList.clear();
		mLastList.clear();
		if (nextList != null) {
			mNextList.addAll(nextList);
		}
		if (lastList != null) {
			mLastList.addAll(lastList);
		}
		notifyDataSetChanged();
	}

	public void setCurrentDate(String currentDate) {
		mCurrentDate = currentDate;
		notifyDataSetChanged();
	}

	/** The bar width, in pixels, of one task. */
	public void setProcessValue(double processValue) {
		mProcessValue = processValue;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mNextList.size();
	}

	@Override
	public Object getItem(int position) {
		return mNextList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_task_statistics_month_contrast, null);
		}
		StatisticsBossTaskIndex next = mNextList.get(position);
		StatisticsBossTaskIndex last = null;
		// The loop doesn't stop at a match, so with duplicate statuses the last matching item
		// wins; null items and null statuses are skipped.
		for (StatisticsBossTaskIndex item : mLastList) {
			if (item != null && item.getStatus() != null && item.getStatus().equals(next.getStatus())) {
				last = item;
			}
		}
		String name = CommonUtils.getTaskStatusName(mContext, next.getStatus());
		// Status "3" gives STATUS_BARS[2]; when the status has no name the drawable is 0, which
		// clears the bar's background.
		int drawable = name != null ? STATUS_BARS[Integer.parseInt(next.getStatus()) - 1] : 0;
		((TextView) convertView.findViewById(R.id.item_task_month_name))
				.setText(name != null ? name : next.getStatus());
		((TextView) convertView.findViewById(R.id.item_task_month_this_date)).setText(mCurrentDate);
		((TextView) convertView.findViewById(R.id.item_task_month_last_date))
				.setText(last != null ? last.getDateTime() : "");
		bar(convertView, R.id.item_task_month_this_bar, R.id.item_task_month_this_num, next.getNum(), drawable);
		// With no matching last-period row, that bar gets "0" and so has zero width, and its date
		// is left blank.
		bar(convertView, R.id.item_task_month_last_bar, R.id.item_task_month_last_num,
				last != null ? last.getNum() : "0", drawable);
		return convertView;
	}

	private void bar(View row, int barId, int numId, String num, int drawable) {
		View bar = row.findViewById(barId);
		bar.setBackgroundResource(drawable);
		ViewGroup.LayoutParams params = bar.getLayoutParams();
		// The width is the count times the scale, cut toward zero: "4" at 12.5 gives 50 pixels,
		// and a count that won't parse gives 0.
		params.width = (int) (parseInt(num) * mProcessValue);
		bar.setLayoutParams(params);
		((TextView) row.findViewById(numId)).setText(num);
	}

	/**
	 * Null, empty or non-numeric text gives 0 instead of throwing, since Integer.parseInt throws
	 * NumberFormatException for each of them.
	 */
	private static int parseInt(String text) {
		try {
			return Integer.parseInt(text);
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
