package com.pc.mylinechart.interfaces;

import com.pc.mylinechart.data.Entry;

/**
 * Told when a tap on the chart selects a point, or selects none.
 */
public interface OnChartValueSelectedListener {

	void onValueSelected(Entry e, int dataSetIndex);

	void onNothingSelected();
}
