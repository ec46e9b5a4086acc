// Stand-in for the social sign-in kit's SinaWeibo platform (cn.sharesdk.sina.weibo), written for this app:
// a stand-in Platform named NAME (see cn.sharesdk.framework.Platform for how it answers).
package cn.sharesdk.sina.weibo;

import cn.sharesdk.framework.Platform;

public class SinaWeibo extends Platform {
	public static final String NAME = "SinaWeibo";

	public SinaWeibo() {
		super(NAME);
	}
}
