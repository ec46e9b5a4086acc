// Stand-in for the xUtils RequestCallBack (com.lidroid.xutils), written for this app: the
// callbacks HttpUtils calls on the main thread while a request runs.
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

public abstract class RequestCallBack<T> {
	public void onStart() {
	}

	/** total is the Content-Length (-1 when the server sends none). */
	public void onLoading(long total, long current, boolean isUploading) {
	}

	public abstract void onSuccess(ResponseInfo<T> responseInfo);

	public abstract void onFailure(HttpException error, String msg);
}
