/*
 * Stores one user's settings; push is false until set, so a new setting starts with push off.
 */
package com.veldanix.imanager.model;

/**
 * 用户设置，本地数据库保存，以 userId 为主键
 */
public class UserSet {

	private String userId;
	private boolean push;

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public boolean isPush() {
		return push;
	}

	public void setPush(boolean push) {
		this.push = push;
	}
}
