/*
 * One subject score: subject name and score, both read-only strings.
 */
package com.veldanix.imanager.model.student;

/**
 * 单科成绩
 */
public class Score {

	private String SubjectName;
	private String ExamScore;

	public String getSubjectName() {
		return SubjectName;
	}

	public String getExamScore() {
		return ExamScore;
	}
}
