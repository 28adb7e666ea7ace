/*
 * Backs a grid from a public list that callers fill directly; each cell is recycled and shows only
 * the person's full name.
 */
package com.fenlavex.bsims.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenlavex.bsims.R;
import com.fenlavex.bsims.model.CcVO;

import java.util.ArrayList;
import java.util.List;

/**
 * The grid of people a document is sent on to: one cell a person, showing the full name.
 */
public class CcAdapter extends BaseAdapter {

	/**
	 * Callers change this list themselves, and the grid shows their changes only after they call
	 * notifyDataSetChanged.
	 */
	public List<CcVO> mList = new ArrayList<CcVO>();
	private final Context mContext;

	public CcAdapter(Context context, int type) {
		mContext = context;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public CcVO getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled cell is reused as it is, because the name is set again on every call.
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.send_person_gv_item, null);
		}
		((TextView) convertView.findViewById(R.id.name)).setText(mList.get(position).getFullname());
		return convertView;
	}
}
