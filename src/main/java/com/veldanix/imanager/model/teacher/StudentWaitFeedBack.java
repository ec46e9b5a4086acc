/*
 * One lesson waiting for feedback, or already given feedback, identified by its arrange course id.
 * equals and hashCode use only ArrangeCourseId, so set and list lookups treat records for the same
 * lesson as one. getName builds a display name from the English and Chinese name parts.
 */
package com.veldanix.imanager.model.teacher;

import java.io.Serializable;

/**
 * 老师待反馈（或已反馈）的一节课
 */
public class StudentWaitFeedBack implements Serializable {

	private static final long serialVersionUID = 1L;
	private String StudentId;
	private String CourseId;
	private String ArrangeCourseId;
	private String StuCnName;
	private String StuEnName;
	private String Photo;
	private String CourseName;
	private String CourseNum;
	private String SchoolName;
	private String Date;
	private String Time;

	public String getStudentId() {
		return StudentId;
	}

	public void setStudentId(String studentId) {
		StudentId = studentId;
	}

	public String getCourseId() {
		return CourseId;
	}

	public void setCourseId(String courseId) {
		CourseId = courseId;
	}

	public String getArrangeCourseId() {
		return ArrangeCourseId;
	}

	public void setArrangeCourseId(String arrangeCourseId) {
		ArrangeCourseId = arrangeCourseId;
	}

	public void setStuCnName(String stuCnName) {
		StuCnName = stuCnName;
	}

	public void setStuEnName(String stuEnName) {
		StuEnName = stuEnName;
	}

	public String getName() {
		// English name, then one space, then Chinese name. A missing part prints as "null":
		// StuEnName "Tom" with a null StuCnName gives "Tom null".
		return StuEnName + " " + StuCnName;
	}

	public String getPhoto() {
		return Photo;
	}

	public String getCourseName() {
		return CourseName;
	}

	public void setCourseName(String courseName) {
		CourseName = courseName;
	}

	public String getCourseNum() {
		return CourseNum;
	}

	public void setCourseNum(String courseNum) {
		CourseNum = courseNum;
	}

	public String getSchoolName() {
		return SchoolName;
	}

	public String getDate() {
		return Date;
	}

	public String getTime() {
		return Time;
	}

	/**
	 * 同一节课（排课Id相同）即为同一条
	 */
	@Override
	public boolean equals(Object o) {
		// A null ArrangeCourseId is never equal to anything, not even the same object. Two records
		// with equal ids match whatever their student or course fields hold.
		return o instanceof StudentWaitFeedBack && ArrangeCourseId != null
				&& ArrangeCourseId.equals(((StudentWaitFeedBack) o).ArrangeCourseId);
	}

	@Override
	public int hashCode() {
		// A null id hashes to 0; otherwise the id string's hash is used, which keeps it consistent
		// with equals.
		return ArrangeCourseId == null ? 0 : ArrangeCourseId.hashCode();
	}
}
