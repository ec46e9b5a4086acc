// Stand-in for the xUtils HttpException (com.lidroid.xutils), written for this app: the error
// a failed HttpUtils download reports to its callback.
package com.lidroid.xutils.exception;

public class HttpException extends Exception {
	private static final long serialVersionUID = 1L;

	public HttpException(String message, Throwable cause) {
		super(message, cause);
	}
}
