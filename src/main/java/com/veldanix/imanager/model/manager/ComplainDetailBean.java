/*
 * Holds the detail of one complaint for display: who complained, from which center, what and when,
 * the SA name, its state and the follow-up records. The text values are kept as received, and
 * every field except id can be both read and written.
 */
package com.veldanix.imanager.model.manager;

import com.veldanix.imanager.model.student.FeedbackBean;

import java.util.List;

/**
 * 投诉详情：投诉学员、内容、状态及处理记录
 */
public class ComplainDetailBean {

	private String id;
	private String userName;
	private String ename;
	private String cname;
	private String centerName;
	private String content;
	/**
	 * Kept as text, so it is displayed without date formatting.
	 */
	private String complaintTime;
	private String saName;
	private String state;
	/**
	 * getList returns the same list object that setList stored.
	 */
	private List<FeedbackBean> list;

	public void setId(String id) {
		this.id = id;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getEname() {
		return ename;
	}

	public void setEname(String ename) {
		this.ename = ename;
	}

	public String getCname() {
		return cname;
	}

	public void setCname(String cname) {
		this.cname = cname;
	}

	public String getCenterName() {
		return centerName;
	}

	public void setCenterName(String centerName) {
		this.centerName = centerName;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getComplaintTime() {
		return complaintTime;
	}

	public void setComplaintTime(String complaintTime) {
		this.complaintTime = complaintTime;
	}

	public String getSaName() {
		return saName;
	}

	public void setSaName(String saName) {
		this.saName = saName;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public List<FeedbackBean> getList() {
		return list;
	}

	public void setList(List<FeedbackBean> list) {
		this.list = list;
	}
}
