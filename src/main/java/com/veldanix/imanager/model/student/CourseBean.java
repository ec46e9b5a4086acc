/*
 * A serializable student course entry. Its fields are filled one by one through setters and, apart
 * from the int type, are kept as strings. The displayed time range comes from section alone;
 * startTime and endTime are separate fields that getStartTimeAndEndTime does not read.
 */
package com.veldanix.imanager.model.student;

import java.io.Serializable;

/**
 * 学员的课程（最近课程、在读课程），由 WebServiceClient、JsonParse 逐项填入
 */
public class CourseBean implements Serializable {

	private static final long serialVersionUID = 1L;
	///排课Id
	private String id;
	private String courseId;
	private String courseName;
	///第几课
	private String courseNum;
	private String isEnded;
	///上课日期 yyyy-MM-dd
	private String time;
	private String centerName;
	private String teacherCName;
	private String teacherEName;
	///上课时段 HH:mm-HH:mm
	private String section;
	/**
	 * The only int field; it is 0 until setType is called.
	 */
	private int type;
	private String courseDate;
	/**
	 * Kept apart from section: setting startTime or endTime does not change what
	 * getStartTimeAndEndTime returns.
	 */
	private String startTime;
	private String endTime;
	/**
	 * Hours are stored as text, so parse them before doing arithmetic.
	 */
	private String hours;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}

	public String getCourseName() {
		return courseName;
	}

	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}

	public String getCourseNum() {
		return courseNum;
	}

	public void setCourseNum(String courseNum) {
		this.courseNum = courseNum;
	}

	public void setIsEnded(String isEnded) {
		this.isEnded = isEnded;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getCenterName() {
		return centerName;
	}

	public void setCenterName(String centerName) {
		this.centerName = centerName;
	}

	public String getTeacherCName() {
		return teacherCName;
	}

	public void setTeacherCName(String teacherCName) {
		this.teacherCName = teacherCName;
	}

	public String getTeacherEName() {
		return teacherEName;
	}

	public void setTeacherEName(String teacherEName) {
		this.teacherEName = teacherEName;
	}

	public void setSection(String section) {
		this.section = section;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getCourseDate() {
		return courseDate;
	}

	public void setCourseDate(String courseDate) {
		this.courseDate = courseDate;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getHours() {
		return hours;
	}

	public void setHours(String hours) {
		this.hours = hours;
	}

	/**
	 * 上课时段，如 "09:05-10:35"
	 */
	public String getStartTimeAndEndTime() {
		// Returns section unchanged: null until setSection runs, and otherwise in whatever format
		// was set.
		return section;
	}
}
