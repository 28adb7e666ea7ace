package com.pc.mylinechart.util;

import android.graphics.Color;
import android.graphics.Typeface;

/**
 * How the chart's legend (a line in each data set's colour and its label) is drawn, and where.
 */
public class Legend {

	public enum LegendForm {
		LINE
	}

	public enum LegendPosition {
		BELOW_CHART_LEFT, NONE
	}

	private LegendForm mForm = LegendForm.LINE;
	private LegendPosition mPosition = LegendPosition.BELOW_CHART_LEFT;
	private Typeface mTypeface;
	private int mTextColor = Color.BLACK;

	public void setForm(LegendForm form) {
		mForm = form;
	}

	public LegendPosition getPosition() {
		return mPosition;
	}

	public void setPosition(LegendPosition position) {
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
