package com.pc.mylinechart.util;

import android.graphics.Color;
import android.graphics.Typeface;

/**
 * How the chart's x labels (the data's x values, under or over the chart) are drawn, and on which side.
 */
public class XLabels {

	public enum XLabelPosition {
		TOP, BOTTOM
	}

	private XLabelPosition mPosition = XLabelPosition.TOP;
	private Typeface mTypeface;
	private int mTextColor = Color.BLACK;

	public XLabelPosition getPosition() {
		return mPosition;
	}

	public void setPosition(XLabelPosition position) {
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
