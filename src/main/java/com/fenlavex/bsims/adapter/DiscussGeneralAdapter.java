/*
 * Serves a two-level list of discussion entries held by an inner AppVOGroupArray: an array of
 * group names and a list of entry lists, one for each group. Group and child lookups go through
 * that holder by index, and setData swaps the whole holder. Group and child rows inflate the same
 * item layout and keep their views in a tag holder, so a recycled row skips the view lookups.
 */
package com.fenlavex.bsims.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenlavex.bsims.R;
import com.fenlavex.bsims.model.DiscussVO;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

//协商意见
public class DiscussGeneralAdapter extends BaseExpandableListAdapter {

	private ImageLoader mImageLoader;
	private LayoutInflater mLayoutInflater;

	private Context mContext;
	private AppVOGroupArray mAppVOGroupArray;

	public DiscussGeneralAdapter(Context context,
			AppVOGroupArray contactEntryGroupArray) {
		mAppVOGroupArray = contactEntryGroupArray;
		mContext = context;

		mLayoutInflater = LayoutInflater.from(context);
		mImageLoader = ImageLoader.getInstance();
	}

	/**
	 * No notifyDataSetChanged is called here, so the caller must call it for the list to redraw
	 * with the new holder.
	 */
	public void setData(AppVOGroupArray contactEntryGroupArray) {
		mAppVOGroupArray = contactEntryGroupArray;
	}

	@Override
	public Object getChild(int groupID, int groupPosition) {
		return mAppVOGroupArray.getContact(groupID, groupPosition);
	}

	@Override
	public long getChildId(int groupID, int groupPosition) {
		// Child ids are positions within their group, so the first child of every group gets 0; as
		// hasStableIds reports, ids don't stay fixed across data changes.
		return groupPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.lv_discuss_item, null);
			
			holder.personHead=(ImageView) convertView.findViewById(R.id.person_head);
			holder.personName=(TextView) convertView.findViewById(R.id.name);
			holder.agreeCount=(TextView) convertView.findViewById(R.id.agree);
			holder.opposeCount=(TextView) convertView.findViewById(R.id.oppose);
			
			holder.discussTime=(TextView) convertView.findViewById(R.id.discuss_tiem);
			holder.discussContent=(TextView) convertView.findViewById(R.id.discuss_content);
			holder.recordLayout=(LinearLayout) convertView.findViewById(R.id.record_layout);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		mAppVOGroupArray.getContact(groupPosition, childPosition);

		return convertView;
	}

	@Override
	public int getChildrenCount(int groupID) {

		// A group's child count is the size of its entry list.
		return mAppVOGroupArray.getGroup(groupID).size();
	}

	@Override
	public ArrayList<DiscussVO> getGroup(int groupID) {
		return mAppVOGroupArray.getGroup(groupID);
	}

	@Override
	public int getGroupCount() {
		return mAppVOGroupArray.getGroupCount();
	}

	@Override
	public long getGroupId(int groupID) {
		return groupID;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupHolder groupHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.lv_discuss_item, null);
			groupHolder = new GroupHolder();
			groupHolder.personHead=(ImageView) convertView.findViewById(R.id.person_head);
			groupHolder.personName=(TextView) convertView.findViewById(R.id.name);
			groupHolder.agreeCount=(TextView) convertView.findViewById(R.id.agree);
			groupHolder.opposeCount=(TextView) convertView.findViewById(R.id.oppose);
			
			groupHolder.discussTime=(TextView) convertView.findViewById(R.id.discuss_tiem);
			groupHolder.discussContent=(TextView) convertView.findViewById(R.id.discuss_content);
			groupHolder.recordLayout=(LinearLayout) convertView.findViewById(R.id.record_layout);
			
			
			convertView.setTag(groupHolder);
		} else {
			groupHolder = (GroupHolder) convertView.getTag();
		}

		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	private class AppVOGroupArray {
		/**
		 * The arguments are kept as given, not copied; group i's name is groupName[i] and its
		 * entries are contactEntryList.get(i), so the two must be in the same order.
		 */
		public AppVOGroupArray(String[] groupName, int[] numberOfEachGroup,
				ArrayList<ArrayList<DiscussVO>> contactEntryList) {
			this.groupName = groupName;
			this.numberOfEachGroup = numberOfEachGroup;
			appVOList = contactEntryList;
		}

		public void remove(DiscussVO installChildVO) {
		}

		public String getGroupName(int groupID) {
			// An index past the last name gives null instead of throwing; a negative index still
			// throws.
			return groupID < groupName.length ? groupName[groupID] : null;
		}

		public ArrayList<DiscussVO> getGroup(int groupID) {
			// Bounded by the name count: an index of groupName.length or more gives null.
			return groupID >= groupName.length ? null : appVOList.get(groupID);
		}

		private void copy(ArrayList<DiscussVO> des,
				ArrayList<DiscussVO> res, int start, int end) {
			// Appends res's items from start up to, but not including, end: start 2 and end 5 copy
			// items 2, 3 and 4.
			for (int i = start; i < end; i++) {
				des.add(res.get(i));
			}
		}

		public DiscussVO getContact(int groupID, int groupPosition) {
			return getGroup(groupID)
					.get(groupPosition);
		}

		public int getGroupCount() {
			// The group count is the length of the name array.
			return groupName.length;
		}

		private String groupName[];
		private int numberOfEachGroup[];
		private ArrayList<ArrayList<DiscussVO>> appVOList;
	}

	/**
	 * One child row's views, found once when the row is inflated and kept in its tag.
	 */
	private class ViewHolder {
		
		private ImageView personHead;
		private TextView personName;
		private TextView agreeCount,opposeCount;
		
		private TextView discussTime;
		private TextView discussContent;
		private LinearLayout recordLayout;
	}
	/**
	 * The same views as ViewHolder, in a separate type for group rows so each kind of row casts
	 * its own tag type.
	 */
	private class GroupHolder
	{
		private ImageView personHead;
		private TextView personName;
		private TextView agreeCount,opposeCount;
		
		private TextView discussTime;
		private TextView discussContent;
		private LinearLayout recordLayout;
	}

}
