/*
 * Describes one scheduled class and derives from its start and end strings the numbers a timetable
 * needs to place it: start hour and minute, the count of whole hours spanned, and the end minute.
 * Each of these values comes from getTimeField, which parses a time string and reads one Calendar
 * field. The same two strings also give the display range and the ended check, and the name
 * getters turn missing values into empty text for display.
 */
package com.veldanix.imanager.model;

import com.veldanix.imanager.constants.Constant;
import com.veldanix.imanager.util.DateUtils;
import com.veldanix.imanager.util.StringUtils;

import java.io.Serializable;
import java.text.ParseException;
import java.util.Calendar;

/**
 * 课程（排课）信息。CourseDate 为上课日期 "yyyy-MM-dd 00:00:00"，StartTime、EndTime 为
 * "yyyy-MM-dd HH:mm:ss"，课程表的位置由这两个时间算出
 */
public class Course implements Serializable {

	private static final long serialVersionUID = 1L;
	private String ArrangeCourseId;
	private String CourseId;
	private String CourseName;
	private String TheCourseNum;
	private String CourseDate;
	private String StartTime;
	private String EndTime;
	/**
	 * 3 上课，4 取消，5 结课，-1 放假
	 */
	private String Status;
	private String StatusName;
	/**
	 * 1 强制更换，2 备注，3 备注并强制更换
	 */
	private String FlagType;
	private String IsNew;

	public String getArrangeCourseId() {
		return ArrangeCourseId;
	}

	public void setArrangeCourseId(String arrangeCourseId) {
		ArrangeCourseId = arrangeCourseId;
	}

	public String getCourseId() {
		return CourseId;
	}

	public String getCourseName() {
		return CourseName;
	}

	/**
	 * The getter and setter use the name CourseNum, while the field is TheCourseNum.
	 */
	public String getCourseNum() {
		return TheCourseNum;
	}

	public void setCourseNum(String courseNum) {
		TheCourseNum = courseNum;
	}

	public String getCourseDate() {
		return CourseDate;
	}

	public String getStartTime() {
		return StartTime;
	}

	public String getEndTime() {
		return EndTime;
	}

	public String getStatus() {
		return Status;
	}

	public void setStatus(String status) {
		Status = status;
	}

	public String getStatusName() {
		return StatusName;
	}

	public String getFlagType() {
		return FlagType;
	}

	public String getIsNew() {
		return IsNew;
	}

	/**
	 * 上课时间段，如 "09:30-11:15"
	 */
	public String getStartAndEndTime() {
		return DateUtils.getStartTimeAndEndTime(getStartTime(), getEndTime());
	}

	/**
	 * 课程已结束
	 */
	public boolean beforCurrentDate() {
		return DateUtils.isBeforCurrentDate(getEndTime());
	}

	public int getStartHours() {
		return getTimeField(getStartTime(), Calendar.HOUR_OF_DAY);
	}

	public int getStartTimeMinute() {
		// For a 9:30 start this gives 30.
		return getTimeField(getStartTime(), Calendar.MINUTE);
	}

	public int getEndTimeMinute() {
		return getTimeField(getEndTime(), Calendar.MINUTE);
	}

	/**
	 * 开始到结束所跨的整点小时数，如 9:30-11:15 为 2，余下的分钟由 getEndTimeMinute 补上
	 */
	public int getCoursetHours() {
		// Minutes are ignored here, so 9:45 to 10:15 also counts as 1 hour.
		return getTimeField(getEndTime(), Calendar.HOUR_OF_DAY) - getStartHours();
	}

	/**
	 * 课程表上显示的课程名，空值显示为空串
	 */
	public String getReplaceCourseName() {
		return StringUtils.str(getCourseName());
	}

	public String getReplaceCourseNameAndNum() {
		// Name and number are joined with no separator, and a missing number adds nothing.
		return getReplaceCourseName() + StringUtils.str(getCourseNum());
	}

	/**
	 * 时间无法解析时返回 0
	 */
	private int getTimeField(String time, int field) {
		Calendar calendar = Calendar.getInstance();
		try {
			// Each call parses the string afresh, and only ParseException is caught.
			calendar.setTime(Constant.df.parse(time));
		} catch (ParseException e) {
			return 0;
		}
		return calendar.get(field);
	}
}
