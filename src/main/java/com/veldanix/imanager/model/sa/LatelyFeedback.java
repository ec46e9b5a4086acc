/*
 * The users who received feedback on one date. setUsers stores the list as given, not a copy.
 */
package com.veldanix.imanager.model.sa;

import com.veldanix.imanager.model.User;

import java.util.List;

/**
 * SA 某天（Date "yyyy-MM-dd"）反馈过的学员
 */
public class LatelyFeedback {

	private String Date;
	private List<User> Users;

	public String getDate() {
		return Date;
	}

	public void setDate(String date) {
		Date = date;
	}

	public List<User> getUsers() {
		return Users;
	}

	public void setUsers(List<User> users) {
		Users = users;
	}
}
