/*
 * Holds one line's entries and label, plus drawing settings that LineChart reads on every draw.
 * LineChart multiplies the line width and circle size by screen density, and all three colours
 * start as black.
 */
package com.pc.mylinechart.data;

import android.graphics.Color;

import java.util.List;

/**
 * One line: its points and how it is drawn (widths in dp).
 */
public class LineDataSet {

	private final List<Entry> mYVals;
	private final String mLabel;
	private float mLineWidth = 1f;
	/**
	 * The outer circle's radius: LineChart draws a white dot of half this radius inside it and
	 * writes the point's value just above it.
	 */
	private float mCircleSize = 3f;
	private int mColor = Color.BLACK;
	private int mCircleColor = Color.BLACK;
	private int mHighLightColor = Color.BLACK;

	public LineDataSet(List<Entry> yVals, String label) {
		mYVals = yVals;
		mLabel = label;
	}

	public List<Entry> getYVals() {
		return mYVals;
	}

	public String getLabel() {
		return mLabel;
	}

	public float getLineWidth() {
		return mLineWidth;
	}

	public void setLineWidth(float lineWidth) {
		mLineWidth = lineWidth;
	}

	public float getCircleSize() {
		return mCircleSize;
	}

	public void setCircleSize(float circleSize) {
		mCircleSize = circleSize;
	}

	public int getColor() {
		return mColor;
	}

	public void setColor(int color) {
		mColor = color;
	}

	public int getCircleColor() {
		return mCircleColor;
	}

	public void setCircleColor(int circleColor) {
		mCircleColor = circleColor;
	}

	public int getHighLightColor() {
		return mHighLightColor;
	}

	public void setHighLightColor(int highLightColor) {
		mHighLightColor = highLightColor;
	}
}
