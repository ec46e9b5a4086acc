/*
 * One exam's result: type, course, time and overall score as strings, plus a per-subject list of
 * SubjectBean entries.
 */
package com.veldanix.imanager.model.student;

import java.util.List;

/**
 * 一次考试的成绩，subjectList 为各科成绩
 */
public class ExamResultBean {

	private String id;
	private String examType;
	private String courseName;
	private String examTime;
	/**
	 * The overall score is stored on its own rather than computed from subjectList, so the two are
	 * independent values.
	 */
	private String score;
	private List<SubjectBean> subjectList;

	public void setId(String id) {
		this.id = id;
	}

	public String getExamType() {
		return examType;
	}

	public void setExamType(String examType) {
		this.examType = examType;
	}

	public String getCourseName() {
		return courseName;
	}

	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}

	public String getExamTime() {
		return examTime;
	}

	public void setExamTime(String examTime) {
		this.examTime = examTime;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public List<SubjectBean> getSubjectList() {
		return subjectList;
	}

	/**
	 * Stores the given list itself, so later changes to that list show through getSubjectList.
	 */
	public void setSubjectList(List<SubjectBean> subjectList) {
		this.subjectList = subjectList;
	}
}
