package com.pc.mylinechart.util;

/**
 * How the chart's x labels (the data's x values, under or over the chart) are drawn, and on which side.
 */
public class XLabels extends ChartText {

	public enum XLabelPosition {
		TOP, BOTTOM
	}

	private XLabelPosition mPosition = XLabelPosition.TOP;

	public XLabelPosition getPosition() {
		return mPosition;
	}

	public void setPosition(XLabelPosition position) {
		mPosition = position;
	}
}
