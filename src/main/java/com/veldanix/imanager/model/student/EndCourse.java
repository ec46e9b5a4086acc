/*
 * A finished course, with exactly the fields of Course.
 */
package com.veldanix.imanager.model.student;

import com.veldanix.imanager.model.Course;

/**
 * 学员已结束的课程
 */
public class EndCourse extends Course {

	private static final long serialVersionUID = 1L;
}
