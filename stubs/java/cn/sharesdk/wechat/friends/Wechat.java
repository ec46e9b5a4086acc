// Stand-in for the social sign-in kit's Wechat platform (cn.sharesdk.wechat.friends), written for this app:
// a stand-in Platform named NAME (see cn.sharesdk.framework.Platform for how it answers).
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {
	public static final String NAME = "Wechat";

	public Wechat() {
		super(NAME);
	}
}
