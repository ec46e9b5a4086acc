/*
 * A parent user holding one linked student User, read through getUser.
 */
package com.veldanix.imanager.model.parent;

import com.veldanix.imanager.model.User;

/**
 * 家长，StudentInfo 为其孩子（学员）
 */
public class Parent extends User {

	private static final long serialVersionUID = 1L;
	private User StudentInfo;

	public User getUser() {
		return StudentInfo;
	}
}
