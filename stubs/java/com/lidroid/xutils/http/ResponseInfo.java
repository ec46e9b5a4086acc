// Stand-in for the xUtils ResponseInfo (com.lidroid.xutils), written for this app: carries the
// result of a finished request (for a download, the saved file).
package com.lidroid.xutils.http;

public class ResponseInfo<T> {
	public final T result;

	public ResponseInfo(T result) {
		this.result = result;
	}
}
