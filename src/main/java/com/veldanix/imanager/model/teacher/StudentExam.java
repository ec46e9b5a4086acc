/*
 * Exam entry for one student, built on User, that turns the raw exam date-time string into a
 * countdown in days or hours and into a display line with a weekday. Each helper reparses
 * examDateTime through Constant.df on every call. When parsing fails, it prints the stack trace
 * and returns 0 or an empty string.
 */
package com.veldanix.imanager.model.teacher;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.veldanix.imanager.R;
import com.veldanix.imanager.constants.Constant;
import com.veldanix.imanager.model.User;
import com.veldanix.imanager.util.DateUtils;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class StudentExam extends User implements Serializable {
	/**
	 * A fixed version id keeps previously serialized instances readable after compatible changes
	 * to the class.
	 */
	private static final long serialVersionUID = 1L;
	@SerializedName("Id")
	private String id;
	@SerializedName("StudentId")
	private String studentId;
	@SerializedName("Subject")
	private String courseName;
	@SerializedName("ExamDateTime")
	private String examDateTime;
	@SerializedName("ExamAddress")
	private String examAddress;

	/**
	 * These four constants equal the Java names of the fields above, not their JSON keys.
	 */
	public static final String STUID = "studentId";
	public static final String COURSENAME = "courseName";
	public static final String DATE = "examDateTime";
	public static final String ADDRESS = "examAddress";

	/**
	 * Whole days until the exam: the millisecond gap is divided by 86,400,000 and truncated toward
	 * zero. An exam 36 hours away gives 1, and one 36 hours past gives -1.
	 */
	public long getExamDaysNum() {
		long days = 0;
		try {
			Date examDate = Constant.df.parse(examDateTime);
			Calendar ca = Calendar.getInstance();
			ca.setTime(examDate);
			long examMillis = ca.getTimeInMillis();
			ca.setTime(new Date());
			long nowMillis = ca.getTimeInMillis();
			days = (examMillis - nowMillis) / (3600 * 1000 * 24);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return days;
	}

	/**
	 * Hours until the exam, rounded up for any positive remainder. A 90-minute gap gives 1 plus 1
	 * for the leftover 30 minutes, so 2. A past exam has a zero or negative remainder, so a gap of
	 * -90 minutes truncates to -1.
	 */
	public long getExamHoursNum() {
		long hours = 0;
		try {
			Date examDate = Constant.df.parse(examDateTime);
			Calendar ca = Calendar.getInstance();
			ca.setTime(examDate);
			long examMillis = ca.getTimeInMillis();
			ca.setTime(new Date());
			long nowMillis = ca.getTimeInMillis();
			hours = (examMillis - nowMillis) / (3600 * 1000);
			if ((examMillis - nowMillis) % (3600 * 1000) > 0) {
				hours++;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return hours;
	}

	/**
	 * Builds "yyyy-MM-dd", two spaces, the weekday name, one space, then the time in the 12- or
	 * 24-hour style that DateUtils selects.
	 */
	public String getDate(Context context) {
		String [] week = context.getResources().getStringArray(
				R.array.week_china);
		String date = "";

		try {
			Date examDate = Constant.df.parse(examDateTime);
			SimpleDateFormat df  = new SimpleDateFormat("yyyy-MM-dd");
			SimpleDateFormat timedf  = new SimpleDateFormat(DateUtils.getTimeFormatString());
			String dateString = df.format(examDate);
			String timeString = timedf.format(examDate);
			if (!DateUtils.is24HourFormat()) {
				timeString = DateUtils.getAM_PMTime(examDate, timeString);
			}
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(examDate);
			int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
			
			
			// Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so week_china needs
			// seven names starting with Sunday; a Sunday exam reads index 0.
			date = dateString + "  " + week[dayOfWeek - 1] + " " + timeString;
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return date;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getStudentId() {
		return studentId;
	}

	public void setStudentId(String studentId) {
		this.studentId = studentId;
	}

	public String getCourseName() {
		return courseName;
	}

	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}

	public String getExamDateTime() {
		return examDateTime;
	}

	public void setExamDateTime(String examDateTime) {
		this.examDateTime = examDateTime;
	}

	public String getExamAddress() {
		return examAddress;
	}

	public void setExamAddress(String examAddress) {
		this.examAddress = examAddress;
	}

}
