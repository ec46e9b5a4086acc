/*
 * Gson model for a cancel-course result: a remaining count kept as a string and a list of Course
 * entries, each read from the JSON key named in its annotation.
 */
package com.veldanix.imanager.model.student;

import com.google.gson.annotations.SerializedName;
import com.veldanix.imanager.model.Course;

import java.util.List;

public class CancelCourse {

	/**
	 * The annotation text must match the JSON key exactly; if it differs, Gson leaves this field
	 * null.
	 */
	@SerializedName("LeftCencalCount")
	private String leftCancelCount;
	@SerializedName("CancelCourseInfo")
	private List<Course> cancelCourseInfo;
	public String getLeftCancelCount() {
		return leftCancelCount;
	}
	public void setLeftCancelCount(String leftCancelCount) {
		this.leftCancelCount = leftCancelCount;
	}
	public List<Course> getCancelCourseInfo() {
		return cancelCourseInfo;
	}
	public void setCancelCourseInfo(List<Course> cancelCourseInfo) {
		this.cancelCourseInfo = cancelCourseInfo;
	}
}
