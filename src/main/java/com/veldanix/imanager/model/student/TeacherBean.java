/*
 * A teacher of a student together with one course they teach: ids, names, icon, lesson counts and
 * a coin count. Every field is a string except the int type.
 */
package com.veldanix.imanager.model.student;

/**
 * 学员的老师及所教课程，leftCourseNum 为已上课时
 */
public class TeacherBean {

	private String id;
	private String cName;
	private String eName;
	private String courseId;
	private String icon;
	private String courseName;
	/**
	 * The lesson counts are strings, so parse both before combining them: totalCourseNum "20" and
	 * leftCourseNum "5" give 20 - 5 = 15.
	 */
	private String leftCourseNum;
	private String totalCourseNum;
	///魔币数
	private String num;
	/**
	 * Stays 0 until setType runs.
	 */
	private int type;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getcName() {
		return cName;
	}

	public void setcName(String cName) {
		this.cName = cName;
	}

	public String geteName() {
		return eName;
	}

	public void seteName(String eName) {
		this.eName = eName;
	}

	public String getCourseId() {
		return courseId;
	}

	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getCourseName() {
		return courseName;
	}

	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}

	public String getLeftCourseNum() {
		return leftCourseNum;
	}

	public void setLeftCourseNum(String leftCourseNum) {
		this.leftCourseNum = leftCourseNum;
	}

	public String getTotalCourseNum() {
		return totalCourseNum;
	}

	public void setTotalCourseNum(String totalCourseNum) {
		this.totalCourseNum = totalCourseNum;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public void setType(int type) {
		this.type = type;
	}
}
