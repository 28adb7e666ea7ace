package com.fenlavex.bsims.pc.chart.piechart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A pie chart that turns slowly while rotation is enabled, with a pointer under it and two lines
 * of text in its centre. Whenever another slice comes to the pointer, the ChartPropChangeListener
 * is told. The slices may be set from any thread: the view only posts its redraws.
 */
public class PieView extends View {

	/** The pointer's angle: straight down, towards the caption under the chart. */
	private static final float POINTER = 90;
	private static final long TURN_DELAY = 40;

	private volatile List<ChartProp> mCharts = new ArrayList<ChartProp>();
	private volatile String mCenterTxt = "";
	private volatile String mCenterNumTxt = "";
	private volatile float mRotation;
	private volatile boolean mStarted;
	private boolean mRotating;
	private ChartProp mCurrent;
	private ChartPropChangeListener mListener;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mOval = new RectF();
	private final Path mPointer = new Path();

	private final Runnable mTurn = new Runnable() {
		@Override
		public void run() {
			if (!mRotating) {
				return;
			}
			if (mStarted) {
				mRotation = (mRotation + 1) % 360;
				notifyCurrent();
				invalidate();
			}
			postDelayed(this, TURN_DELAY);
		}
	};

	public PieView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setChartPropChangeListener(ChartPropChangeListener listener) {
		mListener = listener;
	}

	/** Drops the slices and the turn, before the chart is filled again. */
	public void reInit() {
		mStarted = false;
		mCharts = new ArrayList<ChartProp>();
		mRotation = 0;
		mCurrent = null;
		postInvalidate();
	}

	public void setCenterTxt(String text) {
		mCenterTxt = text == null ? "" : text;
		postInvalidate();
	}

	public void setCenterNumTxt(String text) {
		mCenterNumTxt = text == null ? "" : text;
		postInvalidate();
	}

	/** n new slices of equal share, which become the chart's slices. */
	public ArrayList<ChartProp> createCharts(int n) {
		ArrayList<ChartProp> charts = new ArrayList<ChartProp>();
		for (int i = 0; i < n; i++) {
			ChartProp chart = new ChartProp();
			chart.setPercent(1f / n);
			charts.add(chart);
		}
		mCharts = charts;
		initPercents();
		return charts;
	}

	/** Lays the slices round the circle by their shares, scaled so that they fill it. */
	public void initPercents() {
		List<ChartProp> charts = mCharts;
		float sum = 0;
		for (ChartProp chart : charts) {
			sum += Math.max(0, chart.getPercent());
		}
		float start = 0;
		for (ChartProp chart : charts) {
			float share = sum > 0 ? Math.max(0, chart.getPercent()) / sum : 1f / charts.size();
			chart.startAngle = start;
			chart.sweepAngle = share * 360;
			start += chart.sweepAngle;
		}
		postInvalidate();
	}

	/** The slice at the pointer, or null when there is none. */
	public ChartProp getCurrentChartProp() {
		List<ChartProp> charts = mCharts;
		float angle = ((POINTER - mRotation) % 360 + 360) % 360;
		for (ChartProp chart : charts) {
			if (angle >= chart.startAngle && angle < chart.startAngle + chart.sweepAngle) {
				return chart;
			}
		}
		return charts.isEmpty() ? null : charts.get(charts.size() - 1);
	}

	/** Shows the slices; they turn while rotation is enabled. */
	public void start() {
		mStarted = true;
		postInvalidate();
	}

	public void rotateEnable() {
		mRotating = true;
		removeCallbacks(mTurn);
		postDelayed(mTurn, TURN_DELAY);
	}

	public void rotateDisable() {
		mRotating = false;
		removeCallbacks(mTurn);
	}

	private void notifyCurrent() {
		ChartProp current = getCurrentChartProp();
		if (current != null && current != mCurrent) {
			mCurrent = current;
			if (mListener != null) {
				mListener.getChartProp(current);
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float density = getResources().getDisplayMetrics().density;
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		float radius = Math.min(cx, cy) - 12 * density;
		if (radius <= 0) {
			return;
		}
		mOval.set(cx - radius, cy - radius, cx + radius, cy + radius);
		mPaint.setStyle(Paint.Style.FILL);
		if (mStarted) {
			for (ChartProp chart : mCharts) {
				mPaint.setColor(chart.getColor());
				canvas.drawArc(mOval, chart.startAngle + mRotation, chart.sweepAngle, true, mPaint);
			}
		}
		mPaint.setColor(Color.WHITE);
		canvas.drawCircle(cx, cy, radius / 2, mPaint);
		mPaint.setColor(Color.DKGRAY);
		mPointer.reset();
		mPointer.moveTo(cx, cy + radius - 4 * density);
		mPointer.lineTo(cx - 8 * density, cy + radius + 10 * density);
		mPointer.lineTo(cx + 8 * density, cy + radius + 10 * density);
		mPointer.close();
		canvas.drawPath(mPointer, mPaint);
		mPaint.setTextAlign(Paint.Align.CENTER);
		mPaint.setTextSize(14 * density);
		canvas.drawText(mCenterTxt, cx, cy - 4 * density, mPaint);
		mPaint.setTextSize(18 * density);
		canvas.drawText(mCenterNumTxt, cx, cy + 18 * density, mPaint);
	}
}
