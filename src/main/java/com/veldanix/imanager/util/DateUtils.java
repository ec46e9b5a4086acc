/*
 * Parses server time strings against three patterns in turn, and every check and display helper
 * builds on that one parser. String-taking checks return false when a string can't be parsed, and
 * the String formatters hand back the input unchanged. Display formats follow the device's 12- or
 * 24-hour setting.
 */
package com.veldanix.imanager.util;

import android.text.format.DateFormat;

import com.veldanix.imanager.MainApplication;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期工具。服务器时间为"yyyy-MM-dd HH:mm:ss"，也接受"yyyy-MM-dd HH:mm"和"yyyy-MM-dd"。
 */
public class DateUtils {

	private static final String[] PATTERNS = { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd" };

	private static Date parse(String date) {
		if (date == null) {
			return null;
		}
		// Order matters: SimpleDateFormat.parse ignores text after a match, so the longest pattern
		// goes first; a string with minutes but no seconds fails the first pattern and matches the
		// second.
		for (String pattern : PATTERNS) {
			try {
				return new SimpleDateFormat(pattern).parse(date);
			} catch (ParseException e) {
			}
		}
		return null;
	}

	public static String getDateToString(Date date, String pattern) {
		return new SimpleDateFormat(pattern).format(date);
	}

	/**
	 * 无法解析时原样返回
	 */
	public static String getDateToString(String date, String pattern) {
		Date d = parse(date);
		// Formatting a full timestamp with HH:mm gives just hour and minute; a null or unparseable
		// string comes back as given.
		return d == null ? date : getDateToString(d, pattern);
	}

	public static String getOnlyDateToString(Date date) {
		return getDateToString(date, "yyyy-MM-dd");
	}

	public static String getOnlyDateToString(String date) {
		return getDateToString(date, "yyyy-MM-dd");
	}

	public static String dateToString(Date date) {
		return getDateToString(date, "yyyy-MM-dd HH:mm");
	}

	public static String dateToString(String date) {
		return getDateToString(date, "yyyy-MM-dd HH:mm");
	}

	/**
	 * 时间是否早于当前时间
	 */
	public static boolean isBeforCurrentDate(String date) {
		Date d = parse(date);
		return d != null && d.before(new Date());
	}

	public static boolean isBeforCurrentDate(String date, String pattern) {
		try {
			// Uses only the given pattern; a parse failure counts as not before.
			return new SimpleDateFormat(pattern).parse(date).before(new Date());
		} catch (ParseException e) {
			return false;
		}
	}

	/**
	 * 当前时间距开始时间是否还有5小时以上
	 */
	public static boolean currentDateIsBeforFiveHours(String startTime) {
		Date d = parse(startTime);
		// 5 * 3600 * 1000L is 18,000,000 ms; exactly five hours ahead gives false because the
		// comparison is strict.
		return d != null && System.currentTimeMillis() + 5 * 3600 * 1000L < d.getTime();
	}

	/**
	 * 结束日期是否早于开始日期
	 */
	public static boolean isBeforStartDate(String startDate, String endDate) {
		Date start = parse(startDate);
		Date end = parse(endDate);
		return start != null && end != null && end.before(start);
	}

	/**
	 * 两个时间是否同一天
	 */
	public static boolean isOneDay(String date1, String date2) {
		Date d1 = parse(date1);
		Date d2 = parse(date2);
		// Compares the yyyy-MM-dd forms, so any two times on the same calendar day match.
		return d1 != null && d2 != null && getOnlyDateToString(d1).equals(getOnlyDateToString(d2));
	}

	/**
	 * 两个时间相差是否在10分钟以内
	 */
	public static boolean isTenMinutes(String date1, String date2) {
		Date d1 = parse(date1);
		Date d2 = parse(date2);
		// 10 * 60 * 1000L is 600,000 ms; argument order doesn't matter, and exactly ten minutes
		// apart gives false.
		return d1 != null && d2 != null && Math.abs(d2.getTime() - d1.getTime()) < 10 * 60 * 1000L;
	}

	/**
	 * 返回"HH:mm-HH:mm"
	 */
	public static String getStartTimeAndEndTime(String startTime, String endTime) {
		return getDateToString(startTime, "HH:mm") + "-" + getDateToString(endTime, "HH:mm");
	}

	/**
	 * 本月第一天 yyyy-MM-dd
	 */
	public static String getMothFirstDayDate() {
		Calendar calendar = Calendar.getInstance();
		// Only the day changes; the kept time of day is dropped by the date-only format.
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		return getOnlyDateToString(calendar.getTime());
	}

	public static String getTodayDate() {
		return getOnlyDateToString(new Date());
	}

	/**
	 * 手机是否设置为24小时制
	 */
	public static boolean is24HourFormat() {
		return DateFormat.is24HourFormat(MainApplication.application);
	}

	public static String getTimeFormatString() {
		// hh is the 12-hour clock, so callers pair it with getAM_PMTime for the morning or
		// afternoon prefix.
		return is24HourFormat() ? "HH:mm" : "hh:mm";
	}

	/**
	 * 12小时制时间加上上午/下午
	 */
	public static String getAM_PMTime(Date date, String time) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// The prefix comes from date, not from the time string, so both must describe the same
		// moment.
		return (calendar.get(Calendar.AM_PM) == Calendar.AM ? "上午 " : "下午 ") + time;
	}
}
