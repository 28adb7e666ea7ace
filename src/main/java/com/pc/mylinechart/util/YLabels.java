package com.pc.mylinechart.util;

import android.graphics.Color;
import android.graphics.Typeface;

/**
 * How the chart's y labels (the values of the horizontal grid lines, beside the chart) are drawn, and on which side.
 */
public class YLabels {

	public enum YLabelPosition {
		LEFT, RIGHT
	}

	private YLabelPosition mPosition = YLabelPosition.LEFT;
	private Typeface mTypeface;
	private int mTextColor = Color.BLACK;

	public YLabelPosition getPosition() {
		return mPosition;
	}

	public void setPosition(YLabelPosition position) {
		mPosition = position;
	}

	public Typeface getTypeface() {
		return mTypeface;
	}

	public void setTypeface(Typeface typeface) {
		mTypeface = typeface;
	}

	public int getTextColor() {
		return mTextColor;
	}

	public void setTextColor(int textColor) {
		mTextColor = textColor;
	}
}
