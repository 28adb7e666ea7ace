/*
 * Draws a LineData as a line chart inside the view. onDraw first lays out the content rectangle
 * between padding, labels and legend, then draws the background, grid and labels, border, lines
 * with circles and values, legend and description, in that order. xPixel and yPixel map an x index
 * and a value into that rectangle, using the y range from setYRange or from the entries. The
 * highlight indices are shared by highlightValue, onTouchEvent and drawLines, and mPhaseX, set by
 * animateX, limits how far along x the lines reach. Most setters only store a value and wait for
 * the next redraw.
 */
package com.pc.mylinechart.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.pc.mylinechart.data.Entry;
import com.pc.mylinechart.data.LineData;
import com.pc.mylinechart.data.LineDataSet;
import com.pc.mylinechart.interfaces.OnChartValueSelectedListener;
import com.pc.mylinechart.util.Legend;
import com.pc.mylinechart.util.XLabels;
import com.pc.mylinechart.util.YLabels;

import java.util.List;

/**
 * A line chart: each data set's line and circles over the x labels, scaled to the y range, with
 * grid lines, y labels, an optional legend and description, and one highlighted value. A tap
 * selects the nearest point and tells the OnChartValueSelectedListener. It neither drags nor
 * zooms.
 */
public class LineChart extends View {

	private static final int Y_LABEL_COUNT = 5;

	/**
	 * Null, or data with no x values, makes onDraw show the no-data text and makes taps select
	 * nothing.
	 */
	private LineData mData;
	private String mDescription = "Description";
	private String mNoDataTextDescription;
	private boolean mStartAtZero = true;
	private boolean mDrawBorder = true;
	private boolean mHighlightEnabled = true;
	private boolean mDrawGridBackground = true;
	private boolean mDrawVerticalGrid = true;
	private boolean mDrawYValues = true;
	/**
	 * Once setYRange has run, yMin and yMax return the stored values from then on; nothing here
	 * clears the flag.
	 */
	private boolean mCustomYRange;
	private float mYMin;
	private float mYMax;
	/**
	 * Fraction 0..1 of the x axis to draw; it stays 1 unless animateX runs, so a static chart
	 * shows every point.
	 */
	private float mPhaseX = 1f;
	/**
	 * A value of -1 highlights nothing, because no data set index is ever -1.
	 */
	private int mHighlightX = -1;
	private int mHighlightSet = -1;
	private OnChartValueSelectedListener mListener;
	private final Legend mLegend = new Legend();
	private final XLabels mXLabels = new XLabels();
	private final YLabels mYLabels = new YLabels();
	private final float mDensity;
	private final Paint mGridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mValuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * The plot area, recomputed by layoutContent before each draw and each tap so that pixel
	 * mapping follows the current size and labels.
	 */
	private final RectF mContent = new RectF();

	public LineChart(Context context, AttributeSet attrs) {
		super(context, attrs);
		mDensity = context.getResources().getDisplayMetrics().density;
		mGridPaint.setStyle(Paint.Style.STROKE);
		mGridPaint.setColor(Color.LTGRAY);
		mGridPaint.setStrokeWidth(mDensity);
		mLinePaint.setStrokeJoin(Paint.Join.ROUND);
		mTextPaint.setTextSize(10 * mDensity);
		mValuePaint.setTextSize(9 * mDensity);
		mValuePaint.setTextAlign(Paint.Align.CENTER);
	}

	public void setData(LineData data) {
		mData = data;
		// Clears the highlighted x so an old selection does not mark a point in the new data; the
		// stale set index alone matches nothing.
		mHighlightX = -1;
		invalidate();
	}

	public void setStartAtZero(boolean startAtZero) {
		mStartAtZero = startAtZero;
	}

	public void setDrawBorder(boolean drawBorder) {
		mDrawBorder = drawBorder;
	}

	public void setDescription(String description) {
		mDescription = description;
	}

	/** The text shown under "No chart data available." while there is no data. */
	public void setNoDataTextDescription(String noDataTextDescription) {
		mNoDataTextDescription = noDataTextDescription;
	}

	public void setHighlightEnabled(boolean highlightEnabled) {
		mHighlightEnabled = highlightEnabled;
	}

	public void setDrawGridBackground(boolean drawGridBackground) {
		mDrawGridBackground = drawGridBackground;
	}

	public void setGridColor(int color) {
		mGridPaint.setColor(color);
	}

	/** The grid lines' width in dp. */
	public void setGridWidth(float width) {
		mGridPaint.setStrokeWidth(width * mDensity);
	}

	/** This chart neither drags nor zooms: only false is meaningful. */
	public void setDragEnabled(boolean enabled) {
	}

	public void setScaleEnabled(boolean enabled) {
	}

	public void setPinchZoom(boolean enabled) {
	}

	public void setDoubleTapToZoomEnabled(boolean enabled) {
	}

	public void setDrawVerticalGrid(boolean drawVerticalGrid) {
		mDrawVerticalGrid = drawVerticalGrid;
	}

	/** Whether each point's value is written above it. */
	public void setDrawYValues(boolean drawYValues) {
		mDrawYValues = drawYValues;
	}

	public void setValueTypeface(Typeface typeface) {
		mValuePaint.setTypeface(typeface);
	}

	public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
		mListener = listener;
	}

	public Legend getLegend() {
		return mLegend;
	}

	public XLabels getXLabels() {
		return mXLabels;
	}

	public YLabels getYLabels() {
		return mYLabels;
	}

	/** The y axis from minY to maxY, whatever the data. */
	public void setYRange(float minY, float maxY, boolean invalidate) {
		mCustomYRange = true;
		mYMin = minY;
		mYMax = maxY;
		if (invalidate) {
			invalidate();
		}
	}

	/** Highlights the point at xIndex of that data set; a point that is not there highlights none. */
	public void highlightValue(int xIndex, int dataSetIndex) {
		mHighlightX = xIndex;
		mHighlightSet = dataSetIndex;
		invalidate();
	}

	/** Draws the lines from left to right over durationMillis. */
	public void animateX(int durationMillis) {
		// Each frame sets mPhaseX and redraws. With 11 x values at phase 0.5, drawLines stops
		// after entries up to index 5.
		ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
		animator.setDuration(durationMillis);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				mPhaseX = (Float) animation.getAnimatedValue();
				invalidate();
			}
		});
		animator.start();
	}

	private boolean hasData() {
		// A null or empty x list counts as no data, even when the data sets have entries.
		return mData != null && mData.getXVals() != null && !mData.getXVals().isEmpty();
	}

	private float yMin() {
		if (mCustomYRange) {
			return mYMin;
		}
		float min = Float.MAX_VALUE;
		for (LineDataSet set : mData.getDataSets()) {
			for (Entry e : set.getYVals()) {
				min = Math.min(min, e.getVal());
			}
		}
		// Float.MAX_VALUE here means no entry was seen, and that case also starts the axis at 0.
		return mStartAtZero || min == Float.MAX_VALUE ? 0 : min;
	}

	private float yMax() {
		if (mCustomYRange) {
			return mYMax;
		}
		// Starting from 0 rather than the first entry means all-negative data still gets a maximum
		// of 0.
		float max = 0;
		for (LineDataSet set : mData.getDataSets()) {
			for (Entry e : set.getYVals()) {
				max = Math.max(max, e.getVal());
			}
		}
		return max;
	}

	private float xPixel(int xIndex) {
		int count = mData.getXVals().size();
		// A single x value sits at the centre; otherwise indices spread evenly from edge to edge.
		// For example, 5 values over 400 px put index 1 at left+100.
		return count < 2 ? mContent.centerX()
				: mContent.left + mContent.width() * xIndex / (count - 1);
	}

	private float yPixel(float val) {
		float min = yMin();
		float range = yMax() - min;
		// A range of zero or less maps every value to the bottom edge instead of dividing by it;
		// otherwise min maps to the bottom and max to the top.
		return mContent.bottom - (range <= 0 ? 0 : mContent.height() * (val - min) / range);
	}

	private static String label(float value) {
		// Whole numbers print without decimals, so 3.0 gives 3; other values keep one decimal, so
		// 2.5 stays 2.5.
		return value == (int) value ? String.valueOf((int) value) : String.format("%.1f", value);
	}

	/** The area inside the labels, the legend and the padding, where the lines go. */
	private void layoutContent() {
		mTextPaint.setTypeface(mYLabels.getTypeface());
		float text = mTextPaint.getTextSize();
		float pad = 8 * mDensity;
		// Only the max and min labels are measured; the labels between them are not.
		float yLabelWidth = Math.max(mTextPaint.measureText(label(yMax())), mTextPaint.measureText(label(yMin())))
				+ pad;
		boolean legend = mLegend.getPosition() != Legend.LegendPosition.NONE;
		boolean yLeft = mYLabels.getPosition() == YLabels.YLabelPosition.LEFT;
		boolean xBottom = mXLabels.getPosition() == XLabels.XLabelPosition.BOTTOM;
		// Half the widest x label is kept free on the side away from the y labels, so the end
		// label, centred on the edge, fits.
		float xLabelHalf = 0;
		mTextPaint.setTypeface(mXLabels.getTypeface());
		for (String x : mData.getXVals()) {
			xLabelHalf = Math.max(xLabelHalf, mTextPaint.measureText(x) / 2);
		}
		// The top leaves a text row for x labels when they sit on top. The bottom leaves one row
		// for bottom x labels and one for the legend, which the description shares.
		mContent.set(pad + (yLeft ? yLabelWidth : xLabelHalf), pad + (xBottom ? 0 : text + pad),
				getWidth() - pad - (yLeft ? xLabelHalf : yLabelWidth),
				getHeight() - pad - (xBottom ? text + pad : 0) - (legend ? text + pad : 0));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Reset on each draw because drawAxes and the description leave other alignments on this
		// shared paint.
		mTextPaint.setTextAlign(Paint.Align.CENTER);
		if (!hasData()) {
			mTextPaint.setColor(Color.GRAY);
			mTextPaint.setTypeface(null);
			canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, mTextPaint);
			if (mNoDataTextDescription != null && mNoDataTextDescription.length() > 0) {
				canvas.drawText(mNoDataTextDescription, getWidth() / 2f,
						getHeight() / 2f + mTextPaint.getTextSize() * 1.5f, mTextPaint);
			}
			return;
		}
		// Must run before drawAxes and drawLines, since both map through mContent.
		layoutContent();
		float pad = 8 * mDensity;
		boolean legend = mLegend.getPosition() != Legend.LegendPosition.NONE;
		boolean yLeft = mYLabels.getPosition() == YLabels.YLabelPosition.LEFT;
		boolean xBottom = mXLabels.getPosition() == XLabels.XLabelPosition.BOTTOM;
		if (mDrawGridBackground) {
			Paint background = new Paint();
			background.setColor(Color.rgb(240, 240, 240));
			canvas.drawRect(mContent, background);
		}
		drawAxes(canvas, yLeft, xBottom);
		if (mDrawBorder) {
			canvas.drawRect(mContent, mGridPaint);
		}
		drawLines(canvas);
		if (legend) {
			drawLegend(canvas);
		}
		if (mDescription != null && mDescription.length() > 0) {
			mTextPaint.setTextAlign(Paint.Align.RIGHT);
			mTextPaint.setColor(Color.BLACK);
			mTextPaint.setTypeface(null);
			canvas.drawText(mDescription, getWidth() - pad, getHeight() - pad, mTextPaint);
		}
	}

	private void drawAxes(Canvas canvas, boolean yLeft, boolean xBottom) {
		float text = mTextPaint.getTextSize();
		float min = yMin();
		// Y_LABEL_COUNT steps give six labels from min to max inclusive; for 0..50 they read 0,
		// 10, 20, 30, 40, 50.
		float step = (yMax() - min) / Y_LABEL_COUNT;
		mTextPaint.setTypeface(mYLabels.getTypeface());
		mTextPaint.setColor(mYLabels.getTextColor());
		mTextPaint.setTextAlign(yLeft ? Paint.Align.RIGHT : Paint.Align.LEFT);
		for (int i = 0; i <= Y_LABEL_COUNT; i++) {
			float y = yPixel(min + step * i);
			canvas.drawLine(mContent.left, y, mContent.right, y, mGridPaint);
			canvas.drawText(label(min + step * i), yLeft ? mContent.left - 4 * mDensity
					: mContent.right + 4 * mDensity, y + text / 3, mTextPaint);
		}
		List<String> xVals = mData.getXVals();
		mTextPaint.setTypeface(mXLabels.getTypeface());
		mTextPaint.setColor(mXLabels.getTextColor());
		mTextPaint.setTextAlign(Paint.Align.CENTER);
		float widest = 0;
		for (String x : xVals) {
			widest = Math.max(widest, mTextPaint.measureText(x));
		}
		float space = xVals.size() < 2 ? mContent.width() : mContent.width() / (xVals.size() - 1);
		// Only every n-th x label is drawn, so that neighbours do not overlap. Labels 60 px wide
		// plus a 4 dp gap (8 px at density 2) over 30 px spacing give ceil(68/30)=3, so indices 0,
		// 3, 6 and so on are labelled.
		int every = Math.max(1, (int) Math.ceil((widest + 4 * mDensity) / space));
		float y = xBottom ? mContent.bottom + text + 4 * mDensity : mContent.top - 4 * mDensity;
		for (int i = 0; i < xVals.size(); i++) {
			if (mDrawVerticalGrid) {
				canvas.drawLine(xPixel(i), mContent.top, xPixel(i), mContent.bottom, mGridPaint);
			}
			if (i % every == 0) {
				canvas.drawText(xVals.get(i), xPixel(i), y, mTextPaint);
			}
		}
	}

	private void drawLines(Canvas canvas) {
		List<LineDataSet> sets = mData.getDataSets();
		// The loops below break at the first entry past this index, so entries are expected in
		// rising x order.
		float lastX = (mData.getXVals().size() - 1) * mPhaseX;
		canvas.save();
		// Cuts off drawing just below the content bottom, while leaving room above for circles and
		// value texts near the top.
		canvas.clipRect(0, 0, getWidth(), mContent.bottom + mDensity);
		for (int s = 0; s < sets.size(); s++) {
			LineDataSet set = sets.get(s);
			Path path = new Path();
			boolean first = true;
			for (Entry e : set.getYVals()) {
				if (e.getXIndex() > lastX) {
					break;
				}
				if (first) {
					path.moveTo(xPixel(e.getXIndex()), yPixel(e.getVal()));
				} else {
					path.lineTo(xPixel(e.getXIndex()), yPixel(e.getVal()));
				}
				first = false;
			}
			// Reset for each set because the circles and highlight below leave FILL style, a
			// different colour and a different width on the shared paint.
			mLinePaint.setStyle(Paint.Style.STROKE);
			mLinePaint.setStrokeWidth(set.getLineWidth() * mDensity);
			mLinePaint.setColor(set.getColor());
			canvas.drawPath(path, mLinePaint);
			mLinePaint.setStyle(Paint.Style.FILL);
			for (Entry e : set.getYVals()) {
				if (e.getXIndex() > lastX) {
					break;
				}
				float x = xPixel(e.getXIndex());
				float y = yPixel(e.getVal());
				mLinePaint.setColor(set.getCircleColor());
				canvas.drawCircle(x, y, set.getCircleSize() * mDensity, mLinePaint);
				mLinePaint.setColor(Color.WHITE);
				canvas.drawCircle(x, y, set.getCircleSize() * mDensity / 2, mLinePaint);
				if (mDrawYValues) {
					mValuePaint.setColor(set.getColor());
					canvas.drawText(label(e.getVal()), x, y - set.getCircleSize() * mDensity - 2 * mDensity,
							mValuePaint);
				}
				// The cross spans the whole content area through the point. With highlighting
				// disabled it is hidden, but taps still store the highlight.
				if (mHighlightEnabled && s == mHighlightSet && e.getXIndex() == mHighlightX) {
					mLinePaint.setColor(set.getHighLightColor());
					mLinePaint.setStrokeWidth(mDensity);
					canvas.drawLine(x, mContent.top, x, mContent.bottom, mLinePaint);
					canvas.drawLine(mContent.left, y, mContent.right, y, mLinePaint);
				}
			}
		}
		// Removes the clip so the legend and description can draw below the content area.
		canvas.restore();
	}

	private void drawLegend(Canvas canvas) {
		float text = mTextPaint.getTextSize();
		float x = mContent.left;
		// Entries run left to right from the content's left edge on the reserved bottom row, with
		// no wrapping.
		float y = getHeight() - 8 * mDensity;
		mTextPaint.setTypeface(mLegend.getTypeface());
		mTextPaint.setColor(mLegend.getTextColor());
		mTextPaint.setTextAlign(Paint.Align.LEFT);
		for (LineDataSet set : mData.getDataSets()) {
			mLinePaint.setColor(set.getColor());
			mLinePaint.setStrokeWidth(2 * mDensity);
			canvas.drawLine(x, y - text / 3, x + text, y - text / 3, mLinePaint);
			x += text + 4 * mDensity;
			canvas.drawText(set.getLabel(), x, y, mTextPaint);
			x += mTextPaint.measureText(set.getLabel()) + 2 * text;
		}
	}

	/** A tap selects the point nearest to it and highlights it; a tap with no point selects none. */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// Claiming ACTION_DOWN is what lets the view receive the ACTION_UP that makes the
			// selection.
			return true;
		}
		if (event.getAction() != MotionEvent.ACTION_UP) {
			return super.onTouchEvent(event);
		}
		performClick();
		Entry nearest = null;
		int nearestSet = -1;
		float best = Float.MAX_VALUE;
		if (hasData()) {
			// Recomputes mContent so the mapping matches the current size, even if the tap comes
			// before any draw.
			layoutContent();
			List<LineDataSet> sets = mData.getDataSets();
			for (int s = 0; s < sets.size(); s++) {
				for (Entry e : sets.get(s).getYVals()) {
					float dx = xPixel(e.getXIndex()) - event.getX();
					float dy = yPixel(e.getVal()) - event.getY();
					// Squared pixel distance with no limit, so any tap on a chart with entries
					// selects some point. Because the comparison is strict, a tie goes to the
					// earlier set or entry.
					if (dx * dx + dy * dy < best) {
						best = dx * dx + dy * dy;
						nearest = e;
						nearestSet = s;
					}
				}
			}
		}
		// Reached only when there is no data or no data set has entries.
		if (nearest == null) {
			highlightValue(-1, -1);
			if (mListener != null) {
				mListener.onNothingSelected();
			}
		} else {
			highlightValue(nearest.getXIndex(), nearestSet);
			if (mListener != null) {
				mListener.onValueSelected(nearest, nearestSet);
			}
		}
		return true;
	}

	@Override
	public boolean performClick() {
		return super.performClick();
	}
}
