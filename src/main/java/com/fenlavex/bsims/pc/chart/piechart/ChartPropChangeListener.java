package com.fenlavex.bsims.pc.chart.piechart;

/**
 * Told which slice of a PieView is at the pointer, each time that slice changes.
 */
public interface ChartPropChangeListener {

	void getChartProp(ChartProp chart);
}
