/*
 * Gson container for a teacher's course summary: finished courses, a total course time string, and
 * per-course statistics entries, each filled from its own JSON key. A list whose key is missing
 * stays null, so callers should check before iterating.
 */
package com.veldanix.imanager.model.teacher;

import com.google.gson.annotations.SerializedName;
import com.veldanix.imanager.model.Course;

import java.util.List;

public class CourseStatictics {
	@SerializedName("ListFinishedCourse")
	private List<Course> courses;
	@SerializedName("TeaCourseTime")
	private String totalCourseTime;
	@SerializedName("ListTeacherCourseTongJi")
	private List<CourseWithStatistics> list;

	public List<Course> getCourses() {
		return courses;
	}

	public void setCourses(List<Course> courses) {
		this.courses = courses;
	}

	public String getTotalCourseTime() {
		return totalCourseTime;
	}

	public void setTotalCourseTime(String totalCourseTime) {
		this.totalCourseTime = totalCourseTime;
	}

	public List<CourseWithStatistics> getList() {
		return list;
	}

	public void setList(List<CourseWithStatistics> list) {
		this.list = list;
	}

}
