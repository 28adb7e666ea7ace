package com.fenlavex.bsims.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenlavex.bsims.R;
import com.fenlavex.bsims.model.JournalListVO;

import java.util.ArrayList;
import java.util.List;

/**
 * The journal list's rows (R.layout.lv_journal): the writer's name when the list holds others'
 * journals, the time, and today's work, in bold while unread.
 */
public class JournalListAdapter extends BaseAdapter {

	public List<JournalListVO> mList = new ArrayList<JournalListVO>();
	private Context mContext;
	private boolean mShowName;

	/** Rows of one's own journals, without the writer's name. */
	public JournalListAdapter(Context context) {
		this(context, false);
	}

	public JournalListAdapter(Context context, boolean showName) {
		mContext = context;
		mShowName = showName;
	}

	/** Replaces the rows with a copy of the list. */
	public void updateData(List<JournalListVO> list) {
		mList.clear();
		mList.addAll(list);
		notifyDataSetChanged();
	}

	/** Puts newer journals before the shown ones. */
	public void updateDataFrist(List<JournalListVO> list) {
		mList.addAll(0, list);
		notifyDataSetChanged();
	}

	/** Puts older journals after the shown ones. */
	public void updateDataLast(List<JournalListVO> list) {
		mList.addAll(list);
		notifyDataSetChanged();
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
			convertView = View.inflate(mContext, R.layout.lv_journal, null);
		}
		JournalListVO vo = mList.get(position);
		TextView name = (TextView) convertView.findViewById(R.id.name);
		name.setText(vo.getFullname());
		name.setVisibility(mShowName ? View.VISIBLE : View.GONE);
		((TextView) convertView.findViewById(R.id.addtime)).setText(vo.getAddtime());
		TextView content = (TextView) convertView.findViewById(R.id.journal_content);
		content.setText(vo.getContent1());
		content.setTypeface(null, "0".equals(vo.getIsread()) ? Typeface.BOLD : Typeface.NORMAL);
		return convertView;
	}
}
