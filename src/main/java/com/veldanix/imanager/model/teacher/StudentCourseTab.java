/*
 * A teacher's recent lesson, with exactly the fields of CourseWithStatistics.
 */
package com.veldanix.imanager.model.teacher;

/**
 * 老师最近的课程，与课程统计中的一节课字段相同
 */
public class StudentCourseTab extends CourseWithStatistics {

	private static final long serialVersionUID = 1L;
}
