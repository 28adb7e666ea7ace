package com.fenlavex.bsims.pc.chart.piechart;

import java.util.ArrayList;

/**
 * One slice of a PieView: its colour, caption, title, share of the whole (0..1) and the record it
 * stands for.
 */
public class ChartProp {
	private int color;
	private String name;
	private String mTitle;
	private float percent;
	private ArrayList objList;
	/** Where the slice starts and how far it sweeps, in degrees; PieView.initPercents sets them. */
	float startAngle;
	float sweepAngle;

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getmTitle() {
		return mTitle;
	}

	public void setmTitle(String mTitle) {
		this.mTitle = mTitle;
	}

	float getPercent() {
		return percent;
	}

	public void setPercent(float percent) {
		this.percent = percent;
	}

	/** Keeps the slice's one-item list. */
	public void setObjList(ArrayList objList) {
		this.objList = objList;
	}

	/** The slice's record: the one item of the list setObjList got, or null. */
	public Object getObjList() {
		return objList == null || objList.isEmpty() ? null : objList.get(0);
	}
}
