package com.pc.mylinechart.util;

/**
 * How the chart's y labels (the values of the horizontal grid lines, beside the chart) are drawn, and on which side.
 */
public class YLabels extends ChartText {

	public enum YLabelPosition {
		LEFT, RIGHT
	}

	private YLabelPosition mPosition = YLabelPosition.LEFT;

	public YLabelPosition getPosition() {
		return mPosition;
	}

	public void setPosition(YLabelPosition position) {
		mPosition = position;
	}
}
