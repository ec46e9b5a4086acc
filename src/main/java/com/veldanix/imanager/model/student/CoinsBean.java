/*
 * Describes one coin reward tied to a course session: identifiers, course and subject names, a
 * level, two time values, the reward amount and a teacher name, all kept as strings with plain
 * accessors and no conversion.
 */
package com.veldanix.imanager.model.student;

import java.io.Serializable;

public class CoinsBean implements Serializable{
	/**
	 * Fixed at 1L, so objects serialized before a field change are still read back, with any new
	 * field left at its default.
	 */
	private static final long serialVersionUID = 1L;
	private String id;
	///课程名
	private String courseName;
	private String subjectName;
	///课程等级
	private String courseLever;
	///时间
	private String time;
	private String setionTime;
	///奖励金币
	private String rewardNum;
	private String teacherEName;
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getCourseName() {
		return courseName;
	}
	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}
	public String getSubjectName() {
		return subjectName;
	}
	public void setSubjectName(String subjectName) {
		this.subjectName = subjectName;
	}
	public String getCourseLever() {
		return courseLever;
	}
	public void setCourseLever(String courseLever) {
		this.courseLever = courseLever;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getSetionTime() {
		return setionTime;
	}
	public void setSetionTime(String setionTime) {
		this.setionTime = setionTime;
	}
	
	public String getRewardNum() {
		return rewardNum;
	}
	public void setRewardNum(String rewardNum) {
		this.rewardNum = rewardNum;
	}
	public String getTeacherEName() {
		return teacherEName;
	}
	public void setTeacherEName(String teacherEName) {
		this.teacherEName = teacherEName;
	}
}
