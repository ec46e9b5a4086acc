/*
 * A course record extended with its day of the month and its attendance type code, both kept as
 * strings.
 */
package com.veldanix.imanager.model.student;

import com.veldanix.imanager.model.Course;

/**
 * 一节课的考勤：DayNum 为该月的第几天（不补零），Attendence 为考勤类型（1 出勤 2 迟到 3 早退 4 旷课）
 */
public class Attend extends Course {

	private static final long serialVersionUID = 1L;
	private String DayNum;
	private String Attendence;

	public String getDayNum() {
		return DayNum;
	}

	public String getAttendence() {
		return Attendence;
	}
}
