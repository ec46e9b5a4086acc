/*
 * Pairs one student with the courses they take. The nested Stu is a plain User subtype, and
 * CourseInfo holds one course's progress as strings.
 */
package com.veldanix.imanager.model.sa;

import com.veldanix.imanager.model.User;

import java.util.List;

/**
 * SA/CC 的学员及其在读课程
 */
public class SAStudent {

	private Stu Stu;
	private List<CourseInfo> Courses;

	public Stu getStu() {
		return Stu;
	}

	public List<CourseInfo> getCourses() {
		return Courses;
	}

	public static class Stu extends User {

		private static final long serialVersionUID = 1L;
	}

	/**
	 * 学员的一门课程及上课进度，UserId 为学员
	 */
	public static class CourseInfo {

		private String CourseId;
		private String CourseName;
		/**
		 * Hour counts are strings, so parse FinishCourseHours and TotalCourseHours before any
		 * progress math: "12" of "40" gives 12/40.
		 */
		private String FinishCourseHours;
		private String TotalCourseHours;
		private String TeacherId;
		private String UserId;

		public String getCourseId() {
			return CourseId;
		}

		public String getCourseName() {
			return CourseName;
		}

		public String getFinishCourseHours() {
			return FinishCourseHours;
		}

		public String getTotalCourseHours() {
			return TotalCourseHours;
		}

		public String getTeacherId() {
			return TeacherId;
		}

		public String getUserId() {
			return UserId;
		}
	}
}
