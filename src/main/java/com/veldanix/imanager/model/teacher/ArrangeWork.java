/*
 * A teacher's non-class arrangement: type description, date, start and end time and remark, each a
 * read-only string with no setter.
 */
package com.veldanix.imanager.model.teacher;

/**
 * 老师的非上课安排（如放假）
 */
public class ArrangeWork {

	private String TypeDesc;
	private String Date;
	private String StartTime;
	private String EndTime;
	private String Remark;

	public String getTypeDesc() {
		return TypeDesc;
	}

	public String getDate() {
		return Date;
	}

	public String getStartTime() {
		return StartTime;
	}

	public String getEndTime() {
		return EndTime;
	}

	public String getRemark() {
		return Remark;
	}
}
