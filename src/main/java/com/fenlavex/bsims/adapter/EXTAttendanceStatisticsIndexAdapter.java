/*
 * Shows a ranked list of department attendance records in which a row's position is its rank. Each
 * row shows the department name with its type label, a count or amount that depends on the type,
 * and a trend arrow. Records enter through the updateData family, which replaces, prepends or
 * appends them before notifyDataSetChanged. A tap opens one of two screens by type code, sending
 * the did and a date held in currentDate, which updateData, setCurrentDate or the first tapped
 * record supplies.
 */
package com.fenlavex.bsims.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenlavex.bsims.R;
import com.fenlavex.bsims.activity.EXTAttendanceStatisticsDepartmentDetailActivity;
import com.fenlavex.bsims.activity.EXTAttendanceStatisticsDepartmentEActivity;
import com.fenlavex.bsims.activity.EXTTaskStatisticsEveryoneListActivity;
import com.fenlavex.bsims.model.ext.StatisticsBossAttendanceIndexShow;
import com.fenlavex.bsims.utils.CommonUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EXTAttendanceStatisticsIndexAdapter extends BaseAdapter {
	private Context mContext;
	public List<StatisticsBossAttendanceIndexShow> mList;
	private Map<String, String> mFixedMap;
	public ImageLoader mImageLoader;
	public DisplayImageOptions mOptions;
	/**
	 * did and type are overwritten on every row tap just before the intent is built.
	 */
	private String did;
	private String type;
	/**
	 * Sent as the date extra with every tap; once filled it is kept for later taps until
	 * updateData or setCurrentDate changes it.
	 */
	private String currentDate;

	public EXTAttendanceStatisticsIndexAdapter(Context mContext) {
		this.mContext = mContext;
		mList = new ArrayList<StatisticsBossAttendanceIndexShow>();
		mImageLoader = ImageLoader.getInstance();
		mOptions = CommonUtils.initImageLoaderOptions();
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
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.item_attendance_statistics_index,
					null);
			holder.rank = (TextView) convertView.findViewById(R.id.item_attendance_statistics_index_rank);
			holder.name = (TextView) convertView.findViewById(R.id.item_attendance_statistics_index_name);
			holder.type = (TextView) convertView.findViewById(R.id.item_attendance_statistics_index_type);
			holder.sort = (TextView) convertView.findViewById(R.id.item_attendance_statistics_index_sort);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		StatisticsBossAttendanceIndexShow mData=mList.get(position);
		// The rank is position plus one: position 0 gets corners_notice_unread, 1 brown, 2 yellow
		// and every later row blue; the background is set each time because recycled rows keep
		// their old badge.
		int rank=position+1;
		if(rank==1){
			holder.rank.setBackgroundResource(R.drawable.corners_notice_unread);
		}else if(rank==2){
			holder.rank.setBackgroundResource(R.drawable.corners_brown);
		}else if(rank==3){
			holder.rank.setBackgroundResource(R.drawable.corners_yellow);
		}else{
			holder.rank.setBackgroundResource(R.drawable.corners_blue);
		}
		holder.rank.setText(rank+"");
		// The department name and separator are followed by the type label in grey #999999 at size
		// 30; the table has no "0" entry, so type 0 gets no label.
		CommonUtils.setDifferentTextSizeColor(holder.name, mData.getDname()+" | ", mFixedMap.get(mData.getType()), "#999999", "30");
		// There are three layouts. Type "0" shows an amount with 元, types "1" to "4" show persons
		// and times, and the rest show persons and number in the type cell plus total days. For
		// example type "6" with person 2, number 3 and num 5 gives "2人/3次" and "共5天".
		if("0".equals(mData.getType())){
			holder.sort.setText(mData.getNum()+"元");
			// Visibility is set in every branch because a recycled row may come from a different
			// branch.
			holder.type.setVisibility(View.GONE);
		}else if("1".equals(mData.getType())||"2".equals(mData.getType())||"3".equals(mData.getType())||"4".equals(mData.getType())){
			holder.sort.setText(mData.getPerson()+"人/"+mData.getNum()+"次");
			holder.type.setVisibility(View.GONE);
		}else{
			holder.type.setVisibility(View.VISIBLE);
			holder.type.setText(mData.getPerson()+"人/"+mData.getNumber()+"次");
			holder.sort.setText("共"+mData.getNum()+"天");
		}
		switch (Integer.parseInt(mData.getType())) {
		case 0:

			break;
		default:
			break;
		}
		// The contrast value picks the arrow drawn to the right of the sort cell.
		setDrable(holder.sort, mData.getContrast());
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				StatisticsBossAttendanceIndexShow mSBossAttendanceIndexShow=mList.get(position);
				did = mSBossAttendanceIndexShow.getDid();
				type = mSBossAttendanceIndexShow.getType();
				// Falls back to the tapped record's date only when no date is held yet, and stores
				// it in the field.
				if (TextUtils.isEmpty(currentDate)) {
					currentDate = mSBossAttendanceIndexShow.getDate();
				}
				Intent intent = new Intent();
				intent.putExtra("did", did);
				intent.putExtra("date", currentDate);
				// For type "0" the later setClass decides the target, so
				// EXTAttendanceStatisticsDepartmentDetailActivity opens with the whole record and
				// department name; any other type opens EXTAttendanceStatisticsDepartmentEActivity
				// with the type and its label.
				if ("0".equalsIgnoreCase(type)) {
					intent.setClass(mContext, EXTTaskStatisticsEveryoneListActivity.class);
					intent.setClass(mContext, EXTAttendanceStatisticsDepartmentDetailActivity.class);
					intent.putExtra("currentDate", currentDate);
					intent.putExtra("nextTitle", mSBossAttendanceIndexShow.getDname());
					intent.putExtra("StatisticsBossAttendanceIndexShow", mSBossAttendanceIndexShow);
				} else {
					intent.putExtra("dname", mSBossAttendanceIndexShow.getDname());
					intent.putExtra("typeName", mFixedMap.get(type));
					intent.putExtra("type", type);
					intent.setClass(mContext, EXTAttendanceStatisticsDepartmentEActivity.class);
				}
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}

	static class ViewHolder {
		private TextView rank;//排名
		private TextView name;//部门 状态类型
		private TextView type;//状态数量
		private TextView sort;
	}

	/**
	 * A null list is ignored entirely, so neither the records nor currentDate change and no redraw
	 * happens.
	 */
	public void updateData(List<StatisticsBossAttendanceIndexShow> list, String currentDate) {
		if (mList == null) {
			mList = new ArrayList<StatisticsBossAttendanceIndexShow>();
		}
		if (list != null) {
			mList.clear();
			mList.addAll(list);
			this.currentDate = currentDate;
			notifyDataSetChanged();
		}
	}

	/**
	 * Replaces the records but leaves currentDate as it was.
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
	 * Appends after the existing records and keeps ranks of earlier rows unchanged.
	 */
	public void updateDataLast(List<StatisticsBossAttendanceIndexShow> list) {
		mList.addAll(list);
		notifyDataSetChanged();
	}


	/**
	 * Contrast "1" shows the down arrow and "2" the same marker; any other value, null included,
	 * shows the up arrow, always with 5 pixels of padding.
	 */
	public void setDrable(TextView tv, String contrast) {
		if ("1".equals(contrast)) {// 下降
			tv.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(R.drawable.statistics_down), null);
		} else if ("2".equals(contrast)) {
			tv.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(R.drawable.statistics_same), null);
		} else {
			tv.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(R.drawable.statistics_up), null);
		}
		tv.setCompoundDrawablePadding(5);
	}

	/**
	 * name/type
	 */
	private void setFixedMap() {
		// Covers codes 1 to 11 only, read when binding the name cell and when a non-zero row is
		// tapped.
		mFixedMap = new HashMap<String, String>();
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

	public String getCurrentDate() {
		return currentDate;
	}

	/**
	 * Setting a date here means later taps send it instead of falling back to the tapped record's
	 * date.
	 */
	public void setCurrentDate(String currentDate) {
		this.currentDate = currentDate;
	}

}
