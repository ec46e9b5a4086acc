/*
 * A lesson in course statistics: Course plus the area name and the name of the person attending.
 */
package com.veldanix.imanager.model.teacher;

import com.google.gson.annotations.SerializedName;
import com.veldanix.imanager.model.Course;

/**
 * 课程统计中的一节课：课程信息加上课区域和上课人姓名
 */
public class CourseWithStatistics extends Course {

	private static final long serialVersionUID = 1L;
	/**
	 * Read from the JSON key CourseNum; getCourseNum returns this field instead of whatever Course
	 * returns.
	 */
	@SerializedName("CourseNum")
	private String courseNum;
	private String AreaName;
	private String name;

	@Override
	public String getCourseNum() {
		return courseNum;
	}

	public String getAreaName() {
		return AreaName;
	}

	public String getName() {
		return name;
	}
}
