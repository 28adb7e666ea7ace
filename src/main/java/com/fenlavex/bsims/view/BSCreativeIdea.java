package com.fenlavex.bsims.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenlavex.bsims.R;

/**
 * The ideas screen's tab bar: one tab a page (all ideas, my ideas); a tap tells the listener the
 * tab's position and the selected tab is marked.
 */
public class BSCreativeIdea extends LinearLayout {

	public interface OnTopIndicatorListener {
		void onIndicatorSelected(int position);
	}

	private OnTopIndicatorListener mListener;

	public BSCreativeIdea(Context context, AttributeSet attrs) {
		this(context, attrs, "全部创意", "我的创意");
	}

	protected BSCreativeIdea(Context context, AttributeSet attrs, String... labels) {
		super(context, attrs);
		for (int i = 0; i < labels.length; i++) {
			TextView tab = new TextView(context);
			tab.setText(labels[i]);
			tab.setGravity(Gravity.CENTER);
			final int position = i;
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mListener != null) {
						mListener.onIndicatorSelected(position);
					}
				}
			});
			addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		}
		setTabsDisplay(context, 0);
	}

	public void setOnTopIndicatorListener(OnTopIndicatorListener listener) {
		mListener = listener;
	}

	/** Marks the tab at position as the selected one. */
	public void setTabsDisplay(Context context, int position) {
		for (int i = 0; i < getChildCount(); i++) {
			TextView tab = (TextView) getChildAt(i);
			tab.setSelected(i == position);
			tab.setBackgroundColor(context.getResources().getColor(i == position ? R.color.head_bg : R.color.page_bg));
			tab.setTextColor(i == position ? Color.WHITE : context.getResources().getColor(R.color.text_dark));
		}
	}
}
