// Stand-in for the social sign-in kit's PlatformDb (cn.sharesdk.framework), written for this app:
// the signed-in identity of a platform (all null until an authorisation completes).
package cn.sharesdk.framework;

public class PlatformDb {
	String userId;
	String userName;
	String userIcon;

	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public String getUserIcon() {
		return userIcon;
	}
}
