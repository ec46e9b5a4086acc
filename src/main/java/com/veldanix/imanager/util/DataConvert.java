/*
 * Instance helpers that parse and format dates with a caller-given pattern and map a weekday index
 * to its Chinese name.
 */
package com.veldanix.imanager.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DataConvert {

	private static final String[] WEEKS = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };

	/**
	 * 无法解析时返回null
	 */
	public Date StrToDate(String str, String pattern) {
		try {
			// A new formatter per call means no formatter state is shared between threads.
			return new SimpleDateFormat(pattern).parse(str);
		} catch (ParseException e) {
			e.printStackTrace();
			return null;
		}
	}

	public String DateToStr(Date date, String pattern) {
		return new SimpleDateFormat(pattern).format(date);
	}

	/**
	 * @param day Date.getDay()，0为星期日
	 */
	public String weekToStr(int day) {
		// Valid only for 0 to 6; any other value throws ArrayIndexOutOfBoundsException.
		return WEEKS[day];
	}
}
