/*
 * Gson model of a student in a teacher's view: User fields plus the student's course, teacher,
 * school, coin balances, creation time and course hours. Every value is a string taken straight
 * from its JSON key, so callers must parse counts and hours before doing arithmetic.
 */
package com.veldanix.imanager.model.teacher;

import com.google.gson.annotations.SerializedName;
import com.veldanix.imanager.model.User;

import java.io.Serializable;

public class StudentForTeacher extends User implements Serializable {
	/**
	 * A fixed version id keeps previously serialized instances readable after compatible changes
	 * to the class.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Filled from StudentId and exposed through the overridden getUserId and setUserId, so code
	 * holding this object as a User gets the student id.
	 */
	@SerializedName("StudentId")
	private String userId;
	/**
	 * @Description 学员所在课程id
	 */
	@SerializedName("CourseId")
	private String courseId;
	/**
	 * @Description 学员所在课程名称
	 */
	@SerializedName("CourseName")
	private String courseName;

	@SerializedName("CourseTeacher")
	private String courseTeacherId;

	@SerializedName("SchoolName")
	private String schoolName;

	/**
	 * Remaining coin balance as sent under LeftMb; nothing here ties it to mCoinCount.
	 */
	@SerializedName("LeftMb")
	private String leftMb;
	/**
	 * @Description 金币数
	 */
	@SerializedName("SendMbToCourse")
	private String mCoinCount;
	/**
	 * @Description 课程创建日期
	 */
	@SerializedName("CreateTime")
	private String createTime;

	/**
	 * TotalHours and FinishHours arrive as separate strings, and nothing here checks that finished
	 * hours stay at or below the total.
	 */
	@SerializedName("TotalHours")
	private String totalCourseHours;

	@SerializedName("FinishHours")
	private String finishCourseHours;

	public String getCourseTeacherId() {
		return courseTeacherId;
	}

	public void setCourseTeacherId(String courseTeacherId) {
		this.courseTeacherId = courseTeacherId;
	}

	public String getSchoolName() {
		return schoolName;
	}

	public void setSchoolName(String schoolName) {
		this.schoolName = schoolName;
	}

	public String getLeftMb() {
		return leftMb;
	}

	public void setLeftMb(String leftMb) {
		this.leftMb = leftMb;
	}

	@Override
	public String getUserId() {
		return userId;
	}

	@Override
	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getCourseId() {
		return courseId;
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

	public String getmCoinCount() {
		return mCoinCount;
	}

	public void setmCoinCount(String mCoinCount) {
		this.mCoinCount = mCoinCount;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getTotalCourseHours() {
		return totalCourseHours;
	}

	public void setTotalCourseHours(String totalCourseHours) {
		this.totalCourseHours = totalCourseHours;
	}

	public String getFinishCourseHours() {
		return finishCourseHours;
	}

	public void setFinishCourseHours(String finishCourseHours) {
		this.finishCourseHours = finishCourseHours;
	}
}
