/*
 * Groups the new students of one date; the list starts empty and is never replaced.
 */
package com.veldanix.imanager.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 同一天的新学员
 */
public class NewStudentGroup {

	private String date;
	private List<NewStudent> students = new ArrayList<NewStudent>();

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public List<NewStudent> getStudents() {
		// Returns the live list, so changes made through it alter the group.
		return students;
	}

	public void addStudent(NewStudent student) {
		students.add(student);
	}
}
