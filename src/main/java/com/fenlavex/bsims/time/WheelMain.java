package com.fenlavex.bsims.time;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.NumberPicker;

import com.fenlavex.bsims.R;

import java.util.Calendar;
import java.util.Locale;

/**
 * The date wheels of R.layout.timepicker: year, month (1-12 on the wheel, zero-based as
 * Calendar.MONTH in the init methods) and, when asked for, day.
 */
public class WheelMain {
	private static final int START_YEAR = 1900, END_YEAR = 2100;

	/** The screen height in pixels; the wheels' text is sized from it. */
	public int screenheight;
	private final NumberPicker wvYear, wvMonth, wvDay;
	private final boolean hasSelectDay;

	/** hasSelectDay: whether the day wheel shows. */
	public WheelMain(View view, boolean hasSelectDay) {
		this.hasSelectDay = hasSelectDay;
		wvYear = (NumberPicker) view.findViewById(R.id.year);
		wvMonth = (NumberPicker) view.findViewById(R.id.month);
		wvDay = (NumberPicker) view.findViewById(R.id.day);
		wvDay.setVisibility(hasSelectDay ? View.VISIBLE : View.GONE);
		NumberPicker.OnValueChangeListener dayRange = new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				updateDays();
			}
		};
		wvYear.setOnValueChangedListener(dayRange);
		wvMonth.setOnValueChangedListener(dayRange);
	}

	/** hasSelectTime: this picker has no time wheels, so it picks the date alone either way. */
	public WheelMain(View view, boolean hasSelectDay, boolean hasSelectTime) {
		this(view, hasSelectDay);
	}

	/** Starts the wheels at the date; month is zero-based. */
	public void initDateTimePicker(int year, int month, int day) {
		init(year, month, END_YEAR);
		updateDays();
		wvDay.setValue(day);
	}

	/** Year and month wheels that reach no further than the current month; month is zero-based. */
	public void initDateTimePickerMaxCMonth(int year, int month, Context context) {
		final Calendar now = Calendar.getInstance();
		init(year, month, now.get(Calendar.YEAR));
		wvYear.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				limitMonth(now);
			}
		});
		limitMonth(now);
	}

	private void limitMonth(Calendar now) {
		wvMonth.setMaxValue(wvYear.getValue() == now.get(Calendar.YEAR) ? now.get(Calendar.MONTH) + 1 : 12);
	}

	private void init(int year, int month, int endYear) {
		wvYear.setMinValue(START_YEAR);
		wvYear.setMaxValue(endYear);
		wvYear.setValue(year);
		wvMonth.setMinValue(1);
		wvMonth.setMaxValue(12);
		wvMonth.setValue(month + 1);
		wvDay.setMinValue(1);
		if (screenheight > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			for (NumberPicker wheel : new NumberPicker[] {wvYear, wvMonth, wvDay}) {
				wheel.setTextSize(screenheight / 30f);
			}
		}
	}

	private void updateDays() {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(wvYear.getValue(), wvMonth.getValue() - 1, 1);
		wvDay.setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
	}

	/** The picked date as yyyy-MM-dd, or yyyy-MM without the day wheel. */
	public String getTime() {
		String date = String.format(Locale.CHINA, "%d-%02d", wvYear.getValue(), wvMonth.getValue());
		return hasSelectDay ? date + String.format(Locale.CHINA, "-%02d", wvDay.getValue()) : date;
	}

	/** The picked year and month as year-month, the month unpadded (2015-3). */
	public String getYearAndMonth() {
		return wvYear.getValue() + "-" + wvMonth.getValue();
	}
}
