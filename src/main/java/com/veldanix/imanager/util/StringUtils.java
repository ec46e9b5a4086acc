/*
 * Null-tolerant string and number conversions.
 */
package com.veldanix.imanager.util;

import android.text.TextUtils;

public class StringUtils {

	/**
	 * null、空串或非数字返回0
	 */
	public static int stringToInt(String s) {
		int value = 0;
		if (!TextUtils.isEmpty(s)) {
			try {
				// Whole decimal integers only: "1.5", " 12" and values past Integer.MAX_VALUE all
				// give 0.
				value = Integer.parseInt(s);
			} catch (Exception e) {
			}
		}
		return value;
	}

	/**
	 * null返回空串
	 */
	public static String str(String s) {
		return s == null ? "" : s;
	}

	public static String stringOrEmpty(String s) {
		return str(s);
	}

	/**
	 * 空值返回"0"
	 */
	public static String getStringOrZero(String s) {
		// A string of spaces is not empty and is returned as is.
		return TextUtils.isEmpty(s) ? "0" : s;
	}
}
