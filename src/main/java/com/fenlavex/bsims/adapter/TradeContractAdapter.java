/*
 * Counts and returns the items it was given, but draws each row as an empty view.
 */
package com.fenlavex.bsims.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The contract list's adapter. No contract is loaded yet, so its rows are those it is given.
 */
public class TradeContractAdapter extends BaseAdapter {

	private final Context mContext;
	private final List<Object> mList = new ArrayList<Object>();

	public TradeContractAdapter(Context context, List<?> list) {
		mContext = context;
		// A null list gives no rows; otherwise the items are copied, so the caller's later changes
		// don't reach the adapter.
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
		// With no recycled view, each row is a new blank View with no content.
		return convertView != null ? convertView : new View(mContext);
	}
}
