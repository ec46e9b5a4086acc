// Stand-in for the social sign-in kit's QQ platform (cn.sharesdk.tencent.qq), written for this app:
// a stand-in Platform named NAME (see cn.sharesdk.framework.Platform for how it answers).
package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.Platform;

public class QQ extends Platform {
	public static final String NAME = "QQ";

	public QQ() {
		super(NAME);
	}
}
