/*
 * Holds one scheduled course's details as parsed from JSON, adding student, teacher, area,
 * attendance, cancel-count, homework and feedback fields to Course. @SerializedName maps the
 * server's keys to camel-case fields. Attachment, Remark, CourseTypeName and CourseType carry no
 * annotation and keep capitalised field names. Apart from overriding Course's accessors for
 * courseNum and arrangeCourseId, the class is plain getters and setters plus two name-joining
 * helpers.
 */
package com.veldanix.imanager.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 课程详情对象 修改排课时候的课程信息
 */
public class CourseDetails extends Course {

	private List<String> Attachment;
	@SerializedName("CourseNum")
	private String courseNum;//第几课（课程类别）
	@SerializedName("AreaName")
	private String areaName;//区域名称
	/**
	 * This key is lower camel case, unlike the capitalised keys around it.
	 */
	@SerializedName("areaId")
	private String areaId;//区域ID
	private String Remark; // 备注
	@SerializedName("HomeWork")
	private String homeWork;
	/**
	 * The cancel counts are Strings, so they must be parsed before any arithmetic.
	 */
	@SerializedName("CancelCourseCount")
	private String cancelCourseCount;// 老师被允许取消课的次数，取消课
	@SerializedName("AllowCancelCourseCount")
	private String allowCancelCourseCount;// 老师被允许取消课的次数，总共
	private String CourseTypeName; // 课程类别
	/**
	 * The type is an int code, while CourseTypeName holds its text.
	 */
	private int CourseType; // 课程类型
	/**
	 * The field is named "left" but reads the "LeaveCancelCourseCount" key.
	 */
	@SerializedName("LeaveCancelCourseCount")
	private String leftCancelCourseCount;
	@SerializedName("StudentCourseId")
	private String studentCourseId;
	@SerializedName("StuCnName")
	private String stuCnName;
	@SerializedName("StuEnName")
	private String stuEnName;
	@SerializedName("TeaId")
	private String teacherId; // 老师id
	@SerializedName("TeaCnName")
	private String teaCnName;
	@SerializedName("TeaEnName")
	private String teaEnName;
	@SerializedName("StuId")
	private String studentId; // 学生id
	/**
	 * This is a String, so attendance checks compare "0" or "1" as text, not as numbers.
	 */
	@SerializedName("Attence")
	private String attence; // 0缺勤1到课
	/**
	 * The server's "Id" key fills this field, which the overridden getter and setter below expose.
	 */
	@SerializedName("Id")
	private String arrangeCourseId;// 排课Id
	@SerializedName("School")
	private String school;// 上课学校
	@SerializedName("FeedInfo")
	private String feedInfo;

	public List<String> getAttachment() {
		return Attachment;
	}

	public void setAttachment(List<String> attachment) {
		Attachment = attachment;
	}

	public String getLeftCancelCourseCount() {
		return leftCancelCourseCount;
	}

	public void setLeftCancelCourseCount(String leftCancelCourseCount) {
		this.leftCancelCourseCount = leftCancelCourseCount;
	}

	public int getCourseType() {
		return CourseType;
	}

	public void setCourseType(int courseType) {
		CourseType = courseType;
	}

	public String getCourseTypeName() {
		return CourseTypeName;
	}

	public void setCourseTypeName(String courseTypeName) {
		CourseTypeName = courseTypeName;
	}

	/**
	 * This overrides Course's accessor, so code holding a Course reads the value parsed from "Id"
	 * in this subclass.
	 */
	@Override
	public String getArrangeCourseId() {
		return arrangeCourseId;
	}

	@Override
	public void setArrangeCourseId(String arrangeCourseId) {
		this.arrangeCourseId = arrangeCourseId;
	}

	public String getSchool() {
		return school;
	}

	public void setSchool(String school) {
		this.school = school;
	}

	/**
	 * Like getArrangeCourseId, this overrides Course so callers get the "CourseNum" value stored
	 * here.
	 */
	@Override
	public String getCourseNum() {
		return courseNum;
	}

	@Override
	public void setCourseNum(String courseNum) {
		this.courseNum = courseNum;
	}

	public String getAllowCancelCourseCount() {
		return allowCancelCourseCount;
	}

	public void setAllowCancelCourseCount(String allowCancelCourseCount) {
		this.allowCancelCourseCount = allowCancelCourseCount;
	}

	public String getCancelCourseCount() {
		return cancelCourseCount;
	}

	public void setCancelCourseCount(String cancelCourseCount) {
		this.cancelCourseCount = cancelCourseCount;
	}

	public String getStudentCourseId() {
		return studentCourseId;
	}

	public void setStudentCourseId(String studentCourseId) {
		this.studentCourseId = studentCourseId;
	}

	/**
	 * Puts the English name first: "En" and "Cn" give "En Cn". By string concatenation, a null
	 * part prints as "null".
	 */
	public String getStudentName() {
		return stuEnName + " " + stuCnName;
	}

	/**
	 * Uses the same English-then-Chinese order as getStudentName.
	 */
	public String getTeacherName() {
		return teaEnName + " " + teaCnName;
	}

	public String getStuCnName() {
		return stuCnName;
	}

	public void setStuCnName(String stuCnName) {
		this.stuCnName = stuCnName;
	}

	public String getStuEnName() {
		return stuEnName;
	}

	public void setStuEnName(String stuEnName) {
		this.stuEnName = stuEnName;
	}

	public String getTeacherId() {
		return teacherId;
	}

	public void setTeacherId(String teacherId) {
		this.teacherId = teacherId;
	}

	public String getTeaCnName() {
		return teaCnName;
	}

	public void setTeaCnName(String teaCnName) {
		this.teaCnName = teaCnName;
	}

	public String getTeaEnName() {
		return teaEnName;
	}

	public void setTeaEnName(String teaEnName) {
		this.teaEnName = teaEnName;
	}

	public String getStudentId() {
		return studentId;
	}

	public void setStudentId(String studentId) {
		this.studentId = studentId;
	}

	public String getAreaId() {
		return areaId;
	}

	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public String getAttence() {
		return attence;
	}

	public void setAttence(String attence) {
		this.attence = attence;
	}

	public String getHomeWork() {
		return homeWork;
	}

	public void setHomeWork(String homeWork) {
		this.homeWork = homeWork;
	}

	public String getFeedInfo() {
		return feedInfo;
	}

	public void setFeedInfo(String feedInfo) {
		this.feedInfo = feedInfo;
	}

	public String getRemark() {
		return Remark;
	}

	public void setRemark(String remark) {
		Remark = remark;
	}

}
