/*
 * One upcoming exam entry with id, subject name, time, address, cname, ename and icon, each a
 * string stored and returned as given.
 */
package com.veldanix.imanager.model.student;

/**
 * 考试倒计时：name 为考试科目
 */
public class ExamCountDownBean {

	private String id;
	private String name;
	/**
	 * Kept as text with no format check, so a countdown must parse it first.
	 */
	private String examTime;
	private String examAddress;
	private String cname;
	private String ename;
	private String icon;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getExamTime() {
		return examTime;
	}

	public void setExamTime(String examTime) {
		this.examTime = examTime;
	}

	public String getExamAddress() {
		return examAddress;
	}

	public void setExamAddress(String examAddress) {
		this.examAddress = examAddress;
	}

	public String getCname() {
		return cname;
	}

	public void setCname(String cname) {
		this.cname = cname;
	}

	public String getEname() {
		return ename;
	}

	public void setEname(String ename) {
		this.ename = ename;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}
}
