/*
 * Draws count dots of the given radius in one row, spaced by space and centred in the view. The
 * dot whose index equals seletion is painted in seletedColor and the rest in normalColor. The
 * constructor reads count, sizes and colours from the FlowIndicator attributes. setCount
 * re-measures and redraws, while setSeletion only redraws.
 */
package com.fenlavex.bsims.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.fenlavex.bsims.R;

/**
 * A row of dots, one a page, with the current page's dot in the selected colour. Its look comes
 * from the layout's FlowIndicator attributes.
 */
public class FlowIndicator extends View {

	private int count;
	private int seletion;
	private float space;
	private float radius;
	private int normalColor;
	private int seletedColor;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public FlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FlowIndicator);
		count = a.getInteger(R.styleable.FlowIndicator_count, 0);
		space = a.getDimension(R.styleable.FlowIndicator_space, 8);
		radius = a.getDimension(R.styleable.FlowIndicator_point_radius, 4);
		normalColor = a.getColor(R.styleable.FlowIndicator_point_normal_color, Color.GRAY);
		seletedColor = a.getColor(R.styleable.FlowIndicator_point_seleted_color, Color.WHITE);
		a.recycle();
	}

	public void setCount(int count) {
		this.count = count;
		requestLayout();
		invalidate();
	}

	/** Marks the dot of that page. */
	public void setSeletion(int index) {
		seletion = index;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Width is count diameters plus count-1 gaps plus padding: 3 dots of radius 4 with space 8
		// give 24+16=40 px before padding. The max keeps zero dots from producing a negative gap.
		int width = (int) (count * 2 * radius + Math.max(0, count - 1) * space) + getPaddingLeft() + getPaddingRight();
		int height = (int) (2 * radius) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float left = (getWidth() - (count * 2 * radius + Math.max(0, count - 1) * space)) / 2;
		for (int i = 0; i < count; i++) {
			// An index outside 0..count-1 leaves every dot in normalColor.
			paint.setColor(i == seletion ? seletedColor : normalColor);
			canvas.drawCircle(left + radius + i * (2 * radius + space), getHeight() / 2f, radius, paint);
		}
	}
}
