/*
 * Gson model for one coin transaction of a student: id, count, type, date, student names, a remark
 * and a nested OutCoinDetails object read from the key outMbModel.
 */
package com.veldanix.imanager.model.student;

import com.google.gson.annotations.SerializedName;

public class StudentCoinDetails {
	@SerializedName("ID")
	private String id;
	/**
	 * Capitalized fields without annotations are matched to JSON keys written with the same
	 * capitals, such as SendCount and Dates.
	 */
	private String SendCount;
	@SerializedName("sType")
	private String type;
	private String Dates;
	private String StudentId;
	private String StuEnName;
	private String StuCnName;
	@SerializedName("outMbModel")
	private OutCoinDetails coinDetails;
	private String Remark;
	
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getStudentId() {
		return StudentId;
	}
	public void setStudentId(String studentId) {
		StudentId = studentId;
	}
	public String getStuCnName() {
		return StuCnName;
	}
	public void setStuCnName(String stuCnName) {
		StuCnName = stuCnName;
	}
	public String getStuEnName() {
		return StuEnName;
	}
	public void setStuEnName(String stuEnName) {
		StuEnName = stuEnName;
	}
	public String getSendCount() {
		return SendCount;
	}
	public void setSendCount(String sendCount) {
		SendCount = sendCount;
	}
	public String getRemark() {
		return Remark;
	}
	public void setRemark(String remark) {
		Remark = remark;
	}
	public String getDates() {
		return Dates;
	}
	public void setDates(String dates) {
		Dates = dates;
	}
	/**
	 * Null when the parsed JSON has no outMbModel object.
	 */
	public OutCoinDetails getCoinDetails() {
		return coinDetails;
	}
	public void setCoinDetails(OutCoinDetails coinDetails) {
		this.coinDetails = coinDetails;
	}
	
	public String getStudentName() {
		// Joins StuEnName and StuCnName with one space; a null part appears as the text "null".
		return StuEnName+" "+StuCnName;
	}
	
}
