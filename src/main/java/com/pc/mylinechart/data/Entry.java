package com.pc.mylinechart.data;

import com.fenlavex.bsims.model.ext.StatisticsBossTaskIndex;

/**
 * One point of a line: its value at an x index, with the task count it stands for (status,
 * period label, period).
 */
public class Entry {

	private final float mVal;
	private final int mXIndex;
	private String status;
	private String mdate;
	private String mDateTime;
	private StatisticsBossTaskIndex mStatisticsBossTaskIndex;

	public Entry(float val, int xIndex) {
		mVal = val;
		mXIndex = xIndex;
	}

	public float getVal() {
		return mVal;
	}

	public int getXIndex() {
		return mXIndex;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getMdate() {
		return mdate;
	}

	public void setMdate(String mdate) {
		this.mdate = mdate;
	}

	public String getmDateTime() {
		return mDateTime;
	}

	public void setmDateTime(String mDateTime) {
		this.mDateTime = mDateTime;
	}

	public StatisticsBossTaskIndex getmStatisticsBossTaskIndex() {
		return mStatisticsBossTaskIndex;
	}

	public void setmStatisticsBossTaskIndex(StatisticsBossTaskIndex mStatisticsBossTaskIndex) {
		this.mStatisticsBossTaskIndex = mStatisticsBossTaskIndex;
	}
}
