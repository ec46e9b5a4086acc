/*
 * Thin wrappers over Log.e, with a fixed tag for the one-argument form.
 */
package com.veldanix.imanager.util;

import android.util.Log;

public class LogUtils {

	private static final String TAG = "CMAD";

	public static void e(String msg) {
		Log.e(TAG, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}
}
