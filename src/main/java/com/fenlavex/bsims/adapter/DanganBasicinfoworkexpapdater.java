/*
 * Shows a list of DanganBasicinfo work-experience entries as rows giving the period, workplace and
 * post. Callers fill the public workexp list, and the list view reads it through getCount and
 * getView. Row views are recycled, with their text fields cached in a ViewHolder kept as the
 * view's tag.
 */
package com.fenlavex.bsims.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenlavex.bsims.R;
import com.fenlavex.bsims.model.DanganBasicinfo;
import com.fenlavex.bsims.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class DanganBasicinfoworkexpapdater extends BaseAdapter{
	private Context mContext;
	/**
	 * Starts empty and is filled directly by callers.
	 */
	public List<DanganBasicinfo> workexp;
	public DanganBasicinfoworkexpapdater(Context context) {
		mContext=context;
		workexp=new ArrayList<DanganBasicinfo>();
	}

	@Override
	public int getCount() {
		return workexp.size();
	}

	@Override
	public Object getItem(int position) {
		return workexp.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it does not stay tied to an entry when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		ViewHolder holder = null;
		// A new row is inflated and its three TextViews are looked up once, while a recycled row
		// takes them from its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext,R.layout.da_basicinfoworkexpadapter, null);
			holder.xduexptime = (TextView) convertView.findViewById(R.id.xduexptime);
			holder.xduexpworkplace = (TextView) convertView.findViewById(R.id.xduexpworkplace);
			holder.xduexpworkpost = (TextView) convertView.findViewById(R.id.xduexpworkpost);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Both dates are formatted by DateUtils.parseYearMonth and joined with "至" into a single
		// start-to-end period.
		holder.xduexptime.setText(DateUtils.parseYearMonth(workexp.get(position).getStarttime()) + "至" + DateUtils.parseYearMonth(workexp.get(position).getEndtime()));
		holder.xduexpworkplace.setText(workexp.get(position).getWorkplace());
		holder.xduexpworkpost.setText(workexp.get(position).getPost());
		return convertView;
	}
	static class ViewHolder {
		private TextView xduexptime;
		private TextView xduexpworkplace;
		private TextView xduexpworkpost;
	}
}
