/*
 * Shows each article in the platform's two-line list item, with the title above the time.
 */
package com.fenlavex.bsims.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenlavex.bsims.R;
import com.fenlavex.bsims.model.MessageVO;

import java.util.ArrayList;
import java.util.List;

/**
 * The boss's articles: each with its title, then its time; an unread one's title is marked.
 */
public class MessageBossAdapter extends BaseAdapter {

	public List<MessageVO> mList = new ArrayList<MessageVO>();
	private Context mContext;

	public MessageBossAdapter(Context context) {
		mContext = context;
	}

	/** Shows these articles (a copy of the list). */
	public void updateData(List<MessageVO> list) {
		// Copies the list, so later changes to the caller's list don't show until the next update.
		mList = new ArrayList<MessageVO>(list);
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
			// Inflated against the parent but not attached, so the list view adds the row itself.
			convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_2, parent, false);
		}
		MessageVO article = mList.get(position);
		TextView title = (TextView) convertView.findViewById(android.R.id.text1);
		// Only an exact "1" counts as read; null, "0" and any other value are marked unread.
		boolean read = "1".equals(article.getIsread());
		title.setText(read ? article.getTitle() : "[未读] " + article.getTitle());
		// The color is set on every call, because a recycled row may come from an article with the
		// other read state.
		title.setTextColor(mContext.getResources().getColor(read ? R.color.text_dark : R.color.head_bg));
		((TextView) convertView.findViewById(android.R.id.text2)).setText(article.getTime());
		return convertView;
	}
}
