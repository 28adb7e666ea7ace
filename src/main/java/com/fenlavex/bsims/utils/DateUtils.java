package com.fenlavex.bsims.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date helpers; each formats as its name or its pattern argument says.
 */
public class DateUtils {

	/** Today as yyyy-MM-dd. */
	public static String getCurrentDate() {
		return format(new Date(), "yyyy-MM-dd");
	}

	/** A time in seconds since 1970, as the server sends it, as yyyy-MM-dd. */
	public static String parseDateDay(String seconds) {
		return format(new Date(Long.parseLong(seconds) * 1000), "yyyy-MM-dd");
	}

	/** This month as yyyy-MM. */
	public static String getCurrentMonthYYYYMM() {
		return format(new Date(), "yyyy-MM");
	}

	/** Last month as yyyy-MM. */
	public static String getLastMonthYYYYMM() {
		return format(addMonths(new Date(), -1), "yyyy-MM");
	}

	/** Last month as year-month, the month unpadded (2015-3). */
	public static String getLastMonthYYYYM() {
		return format(addMonths(new Date(), -1), "yyyy-M");
	}

	/** The month before date, both in pattern. */
	public static String getLastMonthByCYYYYMM(String date, String pattern) {
		return stepMonth(date, pattern, -1);
	}

	/** The month after date, both in pattern. */
	public static String getNextMonthByCYYYYMM(String date, String pattern) {
		return stepMonth(date, pattern, 1);
	}

	/** A yyyy-MM-dd date in pattern. */
	public static String getString2formatType(String date, String pattern) {
		try {
			return format(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date), pattern);
		} catch (ParseException e) {
			return date;
		}
	}

	/** A time in seconds since 1970, as the server sends it, as yyyy-MM; anything else as it is. */
	public static String parseYearMonth(String seconds) {
		try {
			return format(new Date(Long.parseLong(seconds) * 1000), "yyyy-MM");
		} catch (NumberFormatException e) {
			return seconds;
		}
	}

	private static String stepMonth(String date, String pattern, int months) {
		try {
			return format(addMonths(new SimpleDateFormat(pattern, Locale.CHINA).parse(date), months),
					pattern);
		} catch (ParseException e) {
			return date;
		}
	}

	private static Date addMonths(Date date, int months) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.add(Calendar.MONTH, months);
		return calendar.getTime();
	}

	private static String format(Date date, String pattern) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
	}
}
