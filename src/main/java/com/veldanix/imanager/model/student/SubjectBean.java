/*
 * One subject's result: a subject name and a grade string, both settable and returned unchanged.
 */
package com.veldanix.imanager.model.student;

/**
 * 单科成绩
 */
public class SubjectBean {

	private String name;
	private String grade;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getGrade() {
		return grade;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}
}
