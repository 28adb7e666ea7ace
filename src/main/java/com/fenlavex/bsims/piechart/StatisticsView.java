/*
 * Builds its whole layout in code and keeps a year and month that the arrow buttons move. A screen
 * sets the list and the centre text, then calls intitPieChart, which refills the PieView and the
 * bottom rows together, so slice i and row i share a colour and a record. The arrows only
 * normalise the month and report its first and last day. This class never reloads the list by
 * itself.
 */
package com.fenlavex.bsims.piechart;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fenlavex.bsims.pc.chart.piechart.ChartProp;
import com.fenlavex.bsims.pc.chart.piechart.PieView;
import com.fenlavex.bsims.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A month's statistics as a pie: a date bar (previous month, the month, next month), the pie with
 * its centre text ("label,number") and one bottom row a slice, each with its colour. The month
 * buttons tell the OnDateChangedLinstener; a bottom row hands it the row's record. Subclasses say
 * what a record shows and which callback it goes to.
 */
public abstract class StatisticsView<T> extends LinearLayout {

	/**
	 * Twelve colours, taken in turn by index. The thirteenth record reuses the first one's colour,
	 * so two slices can then look alike.
	 */
	private static final int[] COLORS = { Color.rgb(59, 191, 240), Color.rgb(255, 179, 16),
			Color.rgb(128, 178, 64), Color.rgb(178, 64, 128), Color.rgb(203, 136, 45),
			Color.rgb(0, 100, 0), Color.rgb(255, 69, 0), Color.rgb(72, 118, 255),
			Color.rgb(139, 0, 139), Color.rgb(102, 139, 139), Color.rgb(0, 0, 128),
			Color.rgb(255, 131, 250) };

	protected OnDateChangedLinstener mListener;
	protected List<T> mList;
	/**
	 * Both stay 0 until setCurrDate runs, and the arrows step from them.
	 */
	private int mYear;
	private int mMonth;
	private String mStrCenterTxt = "";
	private final TextView mDateTxt;
	private final PieView mPieView;
	private final LinearLayout mBottom;

	public StatisticsView(Context context, List<T> list) {
		super(context);
		mList = list;
		setOrientation(VERTICAL);
		float density = getResources().getDisplayMetrics().density;
		LinearLayout dateBar = new LinearLayout(context);
		dateBar.setGravity(Gravity.CENTER);
		dateBar.addView(dateButton("<", -1));
		mDateTxt = text(16);
		dateBar.addView(mDateTxt, new LayoutParams((int) (140 * density), LayoutParams.WRAP_CONTENT));
		dateBar.addView(dateButton(">", 1));
		addView(dateBar, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (44 * density)));
		ScrollView scroll = new ScrollView(context);
		LinearLayout body = new LinearLayout(context);
		body.setOrientation(VERTICAL);
		mPieView = new PieView(context, null);
		body.addView(mPieView, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (260 * density)));
		mBottom = new LinearLayout(context);
		mBottom.setOrientation(VERTICAL);
		body.addView(mBottom);
		scroll.addView(body);
		addView(scroll, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** The month shown, month counted from 1. */
	public void setCurrDate(int year, int month) {
		// Normalises a month that has run past either end. Month 0 gives December of the year
		// before: floorDiv(-1, 12) is -1 and (0 + 11) % 12 + 1 is 12. Month 13 gives January of
		// the next year: floorDiv(12, 12) is 1 and 24 % 12 + 1 is 1.
		mYear = year + Math.floorDiv(month - 1, 12);
		mMonth = (month + 11) % 12 + 1;
		mDateTxt.setText(String.format(Locale.CHINA, "%d年%02d月", mYear, mMonth));
	}

	public void setDateChangedListener(OnDateChangedLinstener listener) {
		mListener = listener;
	}

	/** The centre text: a label, a comma and the number, e.g. "任务总数,12". */
	public void setStrCenterTxt(String strCenterTxt) {
		mStrCenterTxt = strCenterTxt == null ? "" : strCenterTxt;
	}

	public void setMlist(List<T> list) {
		mList = list;
	}

	/** Draws the pie and the bottom rows from the list. */
	public void intitPieChart() {
		// Only the first comma splits the text. With no comma, the whole text is the label and the
		// number line is empty.
		int comma = mStrCenterTxt.indexOf(',');
		// reInit comes first, so the new pie starts unturned and stays hidden until start() runs
		// at the end.
		mPieView.reInit();
		mPieView.setCenterTxt(comma < 0 ? mStrCenterTxt : mStrCenterTxt.substring(0, comma));
		mPieView.setCenterNumTxt(comma < 0 ? "" : mStrCenterTxt.substring(comma + 1));
		// A null list draws an empty pie with no rows.
		List<T> list = mList == null ? new ArrayList<T>() : mList;
		// createCharts first gives each slice an equal share. The loop then overwrites each share
		// with the record's own, and initPercents rescales them to fill the circle. When every
		// share is 0, it falls back to equal slices.
		ArrayList<ChartProp> charts = mPieView.createCharts(list.size());
		mBottom.removeAllViews();
		for (int i = 0; i < list.size(); i++) {
			final T item = list.get(i);
			int color = COLORS[i % COLORS.length];
			charts.get(i).setColor(color);
			charts.get(i).setPercent(share(item));
			mBottom.addView(row(color, label(item), percentOf(item), count(item), item));
		}
		mPieView.initPercents();
		mPieView.start();
	}

	/** The slice's share of the pie: its percent string as a fraction ("35.5%" is 0.355). */
	protected float share(T item) {
		return CommonUtils.parsePercent(percentOf(item)) / 100;
	}

	protected abstract String label(T item);

	protected abstract String percentOf(T item);

	protected abstract String count(T item);

	/** Hands a tapped row's record to the listener. */
	protected abstract void onBottomClick(T item);

	private View row(int color, String label, String percent, String count, final T item) {
		float density = getResources().getDisplayMetrics().density;
		LinearLayout row = new LinearLayout(getContext());
		row.setGravity(Gravity.CENTER_VERTICAL);
		row.setPadding((int) (16 * density), 0, (int) (16 * density), 0);
		View mark = new View(getContext());
		mark.setBackgroundColor(color);
		row.addView(mark, new LayoutParams((int) (14 * density), (int) (14 * density)));
		TextView name = text(15);
		name.setGravity(Gravity.CENTER_VERTICAL);
		name.setPadding((int) (10 * density), 0, 0, 0);
		name.setText(label == null ? "" : label);
		// Label, percent and count share the row's width 2:1:1.
		row.addView(name, new LayoutParams(0, LayoutParams.MATCH_PARENT, 2));
		TextView share = text(15);
		share.setText(percent == null ? "" : percent);
		row.addView(share, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		TextView num = text(15);
		num.setText(count);
		row.addView(num, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		row.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The subclasses call mListener directly in onBottomClick, so a tap does nothing
				// until a listener is set.
				if (mListener != null) {
					onBottomClick(item);
				}
			}
		});
		row.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, (int) (44 * density)));
		return row;
	}

	private TextView dateButton(String arrow, final int step) {
		TextView button = text(20);
		button.setText(arrow);
		// This padding is in raw pixels, not scaled by density like the other sizes.
		button.setPadding(30, 0, 30, 0);
		button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The date is moved first, so the range below is built from the normalised year
				// and month. GregorianCalendar wants the month zero-based. Stepping back from
				// January 2016 reports "2015-12-01" and "2015-12-31"; stepping forward from
				// January 2016 reports "2016-02-01" and "2016-02-29".
				setCurrDate(mYear, mMonth + step);
				if (mListener != null) {
					int last = new java.util.GregorianCalendar(mYear, mMonth - 1, 1)
							.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
					mListener.onDateChanged(String.format(Locale.CHINA, "%d-%02d-01", mYear, mMonth),
							String.format(Locale.CHINA, "%d-%02d-%02d", mYear, mMonth, last));
				}
			}
		});
		return button;
	}

	private TextView text(int sp) {
		TextView text = new TextView(getContext());
		text.setTextSize(sp);
		text.setTextColor(Color.rgb(51, 51, 51));
		text.setGravity(Gravity.CENTER);
		return text;
	}
}
