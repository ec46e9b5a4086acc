// Stand-in for the social sign-in kit's Platform (cn.sharesdk.framework), written for this app.
// No sign-in service is reached. showUser() answers on the main looper: by default onComplete,
// after which isValid() is true and getDb() holds the fixed test identity of the platform
// (user id "<name>-standin-user", user name "<name> stand-in user", icon ""); removeAccount()
// clears it again. A test or console may set nextAnswer to ANSWER_CANCEL or ANSWER_ERROR to make
// the next authorisation end with onCancel or onError instead (it then goes back to
// ANSWER_COMPLETE).
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class Platform {
	public static final int ANSWER_COMPLETE = 0;
	public static final int ANSWER_CANCEL = 1;
	public static final int ANSWER_ERROR = 2;
	/** How the next showUser() ends. */
	public static int nextAnswer = ANSWER_COMPLETE;

	/** The action code the callbacks get for showUser. */
	private static final int ACTION_SHOW_USER = 8;

	private final String name;
	private final PlatformDb db = new PlatformDb();
	private PlatformActionListener listener;

	protected Platform(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public PlatformDb getDb() {
		return db;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public boolean isValid() {
		return db.userId != null;
	}

	public void removeAccount() {
		db.userId = null;
		db.userName = null;
		db.userIcon = null;
	}

	/**
	 * Ignored here; in the real kit, true turns off single sign-on through the client app.
	 */
	public void SSOSetting(boolean disable) {
	}

	public void showUser(String account) {
		final int answer = nextAnswer;
		nextAnswer = ANSWER_COMPLETE;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (answer == ANSWER_CANCEL) {
					if (listener != null) {
						listener.onCancel(Platform.this, ACTION_SHOW_USER);
					}
				} else if (answer == ANSWER_ERROR) {
					if (listener != null) {
						listener.onError(Platform.this, ACTION_SHOW_USER, new Exception("stand-in authorisation failed"));
					}
				} else {
					db.userId = name + "-standin-user";
					db.userName = name + " stand-in user";
					db.userIcon = "";
					if (listener != null) {
						listener.onComplete(Platform.this, ACTION_SHOW_USER, new HashMap<String, Object>());
					}
				}
			}
		});
	}
}
