// Stand-in for the social sign-in kit's PlatformActionListener (cn.sharesdk.framework), written
// for this app: told how an authorisation ended.
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {
	void onComplete(Platform platform, int action, HashMap<String, Object> res);

	void onError(Platform platform, int action, Throwable t);

	void onCancel(Platform platform, int action);
}
