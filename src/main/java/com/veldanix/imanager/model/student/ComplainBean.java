/*
 * A student complaint read with Gson. The SerializedName annotations map the JSON keys Content,
 * ComplainTime, Status and ComplainList onto differently named fields, while id keeps its own
 * name.
 */
package com.veldanix.imanager.model.student;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 学员的投诉，State 为处理状态（1 未处理 2 待处理 3 已处理 4 已关闭）
 */
public class ComplainBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String id;
	@SerializedName("Content")
	private String content;
	@SerializedName("ComplainTime")
	private String time;
	/**
	 * Holds the raw Status text, for example "3", not a number.
	 */
	@SerializedName("Status")
	private String state;
	/**
	 * Replies come from the JSON key ComplainList.
	 */
	@SerializedName("ComplainList")
	private List<RelpyBean> relpyList;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public List<RelpyBean> getRelpyList() {
		return relpyList;
	}
}
