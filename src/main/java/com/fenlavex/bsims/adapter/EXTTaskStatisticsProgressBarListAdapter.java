/*
 * Holds a copy of the statistics rows and draws each one as a name, a count and a progress bar.
 * updateData only replaces the rows, so the caller has to notify the list for it to redraw.
 */
package com.fenlavex.bsims.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenlavex.bsims.R;
import com.fenlavex.bsims.model.ext.TaskStatistics;
import com.fenlavex.bsims.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The task statistics rows: a department (or status), its task count and a bar for its share of
 * the month's tasks.
 */
public class EXTTaskStatisticsProgressBarListAdapter extends BaseAdapter {

	private final Context mContext;
	/**
	 * Filled with a copy, so later changes to the caller's list don't reach the rows.
	 */
	private final List<TaskStatistics> mList = new ArrayList<TaskStatistics>();

	public EXTTaskStatisticsProgressBarListAdapter(Context context) {
		mContext = context;
	}

	public void updateData(List<TaskStatistics> list) {
		mList.clear();
		// A null list leaves the adapter empty instead of throwing.
		if (list != null) {
			mList.addAll(list);
		}
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_taskstatistics_progressbar, parent, false);
		}
		// The bar's progress is the parsed percent times ten, rounded: a parsed 37.5 gives
		// progress 375.
		TaskStatistics item = mList.get(position);
		// The department name is shown when present; a null or empty one falls back to the name of
		// the row's status.
		String name = TextUtils.isEmpty(item.getDname())
				? CommonUtils.getTaskStatusName(mContext, item.getStatus()) : item.getDname();
		((TextView) convertView.findViewById(R.id.item_taskstatistics_progressbar_name)).setText(name);
		((TextView) convertView.findViewById(R.id.item_taskstatistics_progressbar_num))
				.setText(CommonUtils.isNormalData(item.getNum()));
		((ProgressBar) convertView.findViewById(R.id.item_taskstatistics_progressbar_bar))
				.setProgress(Math.round(CommonUtils.parsePercent(item.getPercent()) * 10));
		return convertView;
	}
}
