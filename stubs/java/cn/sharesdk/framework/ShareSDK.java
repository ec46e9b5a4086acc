// Stand-in for the social sign-in kit's ShareSDK (cn.sharesdk.framework), written for this app:
// hands out one stand-in Platform per name (Wechat, SinaWeibo, QQ) for the life of the process.
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import java.util.HashMap;
import java.util.Map;

public class ShareSDK {
	private static final Map<String, Platform> platforms = new HashMap<String, Platform>();
	private static boolean initialised;

	public static void initSDK(Context context) {
		initialised = true;
	}

	/** The platform of that name, or null for a name the stand-in does not know. */
	public static synchronized Platform getPlatform(String name) {
		Platform platform = platforms.get(name);
		if (platform == null) {
			if (Wechat.NAME.equals(name)) {
				platform = new Wechat();
			} else if (SinaWeibo.NAME.equals(name)) {
				platform = new SinaWeibo();
			} else if (QQ.NAME.equals(name)) {
				platform = new QQ();
			} else {
				return null;
			}
			platforms.put(name, platform);
		}
		return platform;
	}
}
