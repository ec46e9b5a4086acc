/*
 * One student row in the teaching statistics: photo, English and Chinese names, exam score,
 * subject and id, with a name-based search helper.
 */
package com.veldanix.imanager.model.teacher;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TeachDataDetails implements Serializable {
	private String Photo;
	private String StuEnName;
	private String StuCnName;
	@SerializedName("ExamScore")
	private String score;
	@SerializedName("CateGroy_Subject")
	private String subjectName;
	private String StudentId;

	public String getStudentId() {
		return StudentId;
	}

	public void setStudentId(String studentId) {
		StudentId = studentId;
	}

	public String getStuName() {
		return StuEnName + " " + StuCnName;
	}

	public String getSubjectName() {
		return subjectName;
	}

	public void setSubjectName(String subjectName) {
		this.subjectName = subjectName;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getPhoto() {
		return Photo;
	}

	public void setPhoto(String photo) {
		Photo = photo;
	}

	/**
	 * Case-sensitive substring test on the combined name, so a key can match across the space
	 * between the two names. A null key throws from String.contains.
	 */
	public boolean search(String key) {
		return getStuName().contains(key);
	}
}
