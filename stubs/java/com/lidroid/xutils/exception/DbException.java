// Stand-in for the xUtils DbException (com.lidroid.xutils), written for this app: the checked
// error every DbUtils call throws when the database or an entity cannot be used.
package com.lidroid.xutils.exception;

public class DbException extends Exception {
	private static final long serialVersionUID = 1L;

	public DbException(Throwable cause) {
		super(cause);
	}
}
