// Stand-in for the push service's JPushInterface (cn.jpush.android.api), written for this app.
// No push service runs: the calls only keep their state in memory (initialised, debug mode, alias,
// stopped). setAlias answers code 0 through the callback on the main looper. The stand-in posts no
// notifications of its own, so the clear calls have nothing to clear. The constants are the
// broadcast actions and extra names a push receiver reads.
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class JPushInterface {
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
	public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
	public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
	public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
	public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
	public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";

	private static boolean initialised;
	private static boolean debugMode;
	private static String alias;
	private static boolean stopped;

	public static void init(Context context) {
		initialised = true;
	}

	public static void setDebugMode(boolean debug) {
		debugMode = debug;
	}

	public static void setAlias(Context context, final String newAlias, final TagAliasCallback callback) {
		alias = newAlias;
		if (callback != null) {
			// The callback always reports code 0; the real service can answer nonzero codes, such
			// as on a timeout.
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					callback.gotResult(0, newAlias, null);
				}
			});
		}
	}

	public static void clearAllNotifications(Context context) {
	}

	public static void clearNotificationById(Context context, int notificationId) {
	}

	public static void stopPush(Context context) {
		stopped = true;
	}

	public static void resumePush(Context context) {
		stopped = false;
	}

	public static boolean isPushStopped(Context context) {
		return stopped;
	}
}
