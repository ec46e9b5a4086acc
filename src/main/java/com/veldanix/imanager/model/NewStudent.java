/*
 * Adds a creation date to User and lets a student match the group for its day.
 */
package com.veldanix.imanager.model;

/**
 * CC 的新学员，CreateTime 为 "yyyy-MM-dd"
 */
public class NewStudent extends User {

	private static final long serialVersionUID = 1L;
	private String CreateTime;

	public String getCreateTime() {
		return CreateTime;
	}

	/**
	 * 按日期分组时，与同一天（CreateTime）的分组相等
	 */
	@Override
	public boolean equals(Object o) {
		// List.indexOf(student) on a list of groups returns the index of that day's group, since
		// indexOf calls equals on its argument.
		if (o instanceof NewStudentGroup) {
			return ((NewStudentGroup) o).getDate().equals(CreateTime);
		}
		return super.equals(o);
	}
}
