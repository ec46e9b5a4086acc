// Stand-in for the push service's TagAliasCallback (cn.jpush.android.api), written for this app:
// told the result of setting an alias (code 0 = success).
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
	void gotResult(int code, String alias, Set<String> tags);
}
