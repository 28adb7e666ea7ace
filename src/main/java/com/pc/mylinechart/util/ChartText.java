package com.pc.mylinechart.util;

import android.graphics.Color;
import android.graphics.Typeface;

/**
 * The typeface and colour of a part of the chart that draws text: its labels or its legend.
 */
public class ChartText {

	private Typeface mTypeface;
	private int mTextColor = Color.BLACK;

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
