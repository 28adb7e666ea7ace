package com.pc.mylinechart.util;

/**
 * How the chart's legend (a line in each data set's colour and its label) is drawn, and where.
 */
public class Legend extends ChartText {

	public enum LegendForm {
		LINE
	}

	public enum LegendPosition {
		BELOW_CHART_LEFT, NONE
	}

	private LegendForm mForm = LegendForm.LINE;
	private LegendPosition mPosition = LegendPosition.BELOW_CHART_LEFT;

	public void setForm(LegendForm form) {
		mForm = form;
	}

	public LegendPosition getPosition() {
		return mPosition;
	}

	public void setPosition(LegendPosition position) {
		mPosition = position;
	}
}
