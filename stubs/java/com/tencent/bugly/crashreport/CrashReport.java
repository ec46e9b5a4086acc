// Stand-in for the crash reporting service's CrashReport (com.tencent.bugly.crashreport), written
// for this app: no reports are sent; the calls only record their values.
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {
	private static String appId;
	private static boolean debug;
	private static String userId;

	public static void initCrashReport(Context context, String crashAppId, boolean isDebug) {
		appId = crashAppId;
		debug = isDebug;
	}

	public static void setUserId(String id) {
		userId = id;
	}
}
