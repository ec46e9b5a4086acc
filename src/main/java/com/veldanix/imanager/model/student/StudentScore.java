/*
 * One exam's scores for a student: type code and name, category, time and total as read-only
 * strings, plus the per-subject Score list.
 */
package com.veldanix.imanager.model.student;

import java.util.List;

/**
 * 学员一次考试的成绩，Scorelist 为各科成绩
 */
public class StudentScore {

	private String ExamType;
	private String ExamTypeName;
	private String CategoryName;
	private String ExamTime;
	/**
	 * The total is kept as the given text and not summed from Scorelist.
	 */
	private String TotalScore;
	private List<Score> Scorelist;

	public String getExamType() {
		return ExamType;
	}

	public String getExamTypeName() {
		return ExamTypeName;
	}

	public String getCategoryName() {
		return CategoryName;
	}

	public String getExamTime() {
		return ExamTime;
	}

	public String getTotalScore() {
		return TotalScore;
	}

	public List<Score> getScorelist() {
		return Scorelist;
	}
}
