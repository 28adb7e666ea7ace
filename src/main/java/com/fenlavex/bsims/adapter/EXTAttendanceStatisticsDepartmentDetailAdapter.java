/*
 * Turns one department's attendance records into list rows. Each row's type code picks an icon, a
 * unit and a label from a fixed table, and three value cells are filled from the record. The
 * updateData family replaces, prepends or appends records and then calls notifyDataSetChanged so
 * the list view redraws. Tapping a row opens EXTAttendanceStatisticsDepartmentEActivity with the
 * row's type and label, plus the date, id and name stored by the four-argument updateData.
 */
package com.fenlavex.bsims.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlavex.bsims.R;
import com.fenlavex.bsims.activity.EXTAttendanceStatisticsDepartmentEActivity;
import com.fenlavex.bsims.model.ext.StatisticsBossAttendanceIndexShow;
import com.fenlavex.bsims.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EXTAttendanceStatisticsDepartmentDetailAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Public and mutable; getCount, getItem and getView all index into it, so any outside change
	 * needs notifyDataSetChanged before the view matches again.
	 */
	public List<StatisticsBossAttendanceIndexShow> mList;
	/**
	 * Together with mDid and mCurrentDname, set only by the four-argument updateData and forwarded
	 * unchanged in the click intent; all three stay null until that overload runs.
	 */
	private String mDate;
	private String mDid;
	private String mCurrentDname;
	/**
	 * Code-to-label table built once in the constructor and read both when binding a row and when
	 * a row is tapped.
	 */
	private Map<String, String> mFixedMap;

	public EXTAttendanceStatisticsDepartmentDetailAdapter(Context mContext) {
		this.mContext = mContext;
		mList = new ArrayList<StatisticsBossAttendanceIndexShow>();
		// Must run before any getView call, since binding and clicks both look labels up here.
		setFixedMap();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means no recycled row exists, so the layout is inflated and its views
		// are cached in a ViewHolder tag for later reuse.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.item_attendance_ss_departmente_detail,
					null);
			holder.mIcon = (ImageView) convertView.findViewById(R.id.item_attendance_ss_departmente_detail_icon);
			holder.status = (TextView) convertView.findViewById(R.id.item_attendance_ss_departmente_detail_status);
			holder.numI = (TextView) convertView.findViewById(R.id.item_attendance_ss_departmente_detail_month);
			holder.num = (TextView) convertView.findViewById(R.id.item_attendance_ss_departmente_detail_month_v);
			holder.minusI = (TextView) convertView.findViewById(R.id.item_attendance_ss_departmente_detail_m_c);
			holder.minus = (TextView) convertView.findViewById(R.id.item_attendance_ss_departmente_detail_m_c_v);
			holder.allI = (TextView) convertView.findViewById(R.id.item_attendance_ss_departmente_detail_r_y);
			holder.all = (TextView) convertView.findViewById(R.id.item_attendance_ss_departmente_detail_r_y_v);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// These defaults stay when the type matches none of "1" to "11" (for example "0" or null),
		// so the headers end in "()" and the pig icon shows.
		String showInfo = "";
		int imgId = R.drawable.nsm_attendance_pig;
		final StatisticsBossAttendanceIndexShow mData=mList.get(position);
		String mType=mData.getType();
		// Codes 1 to 4 count occurrences (unit 次) and codes 5 to 11 count days (unit 天); for
		// example type "3" gives the statistics_start_time icon, the label 迟到 and headers ending
		// "(次)".
		if("2".equalsIgnoreCase(mType)){
			showInfo="次";
			imgId=R.drawable.statistics_attendance_punch;
		}else if("3".equalsIgnoreCase(mType)){
			showInfo="次";
			imgId=R.drawable.statistics_start_time;
		}else if("4".equalsIgnoreCase(mType)){
			showInfo="次";
			imgId=R.drawable.statistics_attendance_late;
		}else if("1".equalsIgnoreCase(mType)){
			showInfo="次";
			imgId=R.drawable.statistics_attendance_log;
		}else if("5".equalsIgnoreCase(mType)){
			showInfo="天";
			imgId=R.drawable.statistics_attendance_vacate_01;
		}else if("6".equalsIgnoreCase(mType)){
			showInfo="天";
			imgId=R.drawable.statistics_attendance_vacate_02;
		}else if("7".equalsIgnoreCase(mType)){
			showInfo="天";
			imgId=R.drawable.statistics_attendance_vacate_03;
		}else if("8".equalsIgnoreCase(mType)){
			showInfo="天";
			imgId=R.drawable.statistics_attendance_vacate_04;
		}else if("9".equalsIgnoreCase(mType)){
			showInfo="天";
			imgId=R.drawable.statistics_attendance_vacate_05;
		}else if("10".equalsIgnoreCase(mType)){
			showInfo="天";
			imgId=R.drawable.statistics_attendance_vacate_033;
		}else if("11".equalsIgnoreCase(mType)){
			showInfo="天";
			imgId=R.drawable.statistics_attendance_vacate_07;
		}
		holder.mIcon.setBackgroundResource(imgId);
		// The label comes from the fixed table, so type "0" shows 全部 and an unknown code gets no
		// entry.
		holder.status.setText(mFixedMap.get(mData.getType()));
		holder.numI.setText(mContext.getResources().getString(R.string.attendances_ss_department_detail_item1)+"("+showInfo+")");
		holder.minusI.setText(mContext.getResources().getString(R.string.attendances_ss_department_detail_item2)+"("+showInfo+")");
		holder.allI.setText(mContext.getResources().getString(R.string.attendances_ss_department_detail_item3)+"("+showInfo+")");
		holder.num.setText(mData.getNum());
		holder.all.setText(mData.getAll());
		holder.minus.setText(mData.getMinus());
		// The compare value decides which trend drawable CommonUtils puts on the difference cell.
		CommonUtils.setDrableRight(holder.minus, mData.getCompare(), mContext);
		// A new listener is set on every bind because recycled row views would otherwise keep the
		// listener of the row they last showed.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The record is read again at click time, so the intent reflects whatever sits at
				// this index when the tap happens.
				StatisticsBossAttendanceIndexShow mSBossAttendanceIndexShow=mList.get(position);
				final String type = mSBossAttendanceIndexShow.getType();
				Intent intent = new Intent();
				intent.putExtra("dname", mCurrentDname);
				intent.putExtra("typeName", mFixedMap.get(type));
				intent.putExtra("type", type);
				intent.putExtra("did", mDid);
				intent.putExtra("date", mDate);
				intent.setClass(mContext, EXTAttendanceStatisticsDepartmentEActivity.class);
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}

	static class ViewHolder {
		private TextView status;// 状态
		private TextView all;
		private TextView num;
		private TextView minus;// 差额
		private TextView allI;
		private TextView numI;
		private TextView minusI;// 差额
		private ImageView mIcon;// 小图片
	}

	/**
	 * Stores the date, department id and name used by row clicks, then replaces the whole list.
	 */
	public void updateData(List<StatisticsBossAttendanceIndexShow> list, String currentDate, String did, String Dname) {
		mDate = currentDate;
		mDid = did;
		mCurrentDname = Dname;
		mList.clear();
		mList.addAll(list);
		notifyDataSetChanged();
	}

	/**
	 * Replaces the records but keeps the date, id and name from the last four-argument call.
	 */
	public void updateData(List<StatisticsBossAttendanceIndexShow> list) {
		mList.clear();
		mList.addAll(list);
		notifyDataSetChanged();
	}

	/**
	 * Prepends by appending the current records to the caller's list, which is itself changed; for
	 * example current [A,B] and list [C] give [C,A,B] in both.
	 */
	public void updateDataFrist(List<StatisticsBossAttendanceIndexShow> list) {
		list.addAll(mList);
		mList.clear();
		mList.addAll(list);
		notifyDataSetChanged();
	}

	/**
	 * Appends after the existing records without touching the stored date, id or name.
	 */
	public void updateDataLast(List<StatisticsBossAttendanceIndexShow> list) {
		mList.addAll(list);
		notifyDataSetChanged();
	}

	/**
	 * 固定名字（type）
	 */
	private void setFixedMap() {
		mFixedMap = new HashMap<String, String>();
		mFixedMap.put("0", "全部");
		mFixedMap.put("1", "缺日志");
		mFixedMap.put("2", "缺卡");
		mFixedMap.put("3", "迟到");
		mFixedMap.put("4", "早退");
		mFixedMap.put("5", "事假");
		mFixedMap.put("6", "病假");
		mFixedMap.put("7", "(陪)产假");
		mFixedMap.put("8", "公休假");
		mFixedMap.put("9", "调休假");
		mFixedMap.put("10", "婚假");
		mFixedMap.put("11", "丧假");
	}
}
