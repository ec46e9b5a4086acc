/*
 * Holds one administrator query: area, date range, keyword and table type, each read and written
 * through plain accessors. copy() gives a second instance with the same values, so later setter
 * calls on either one leave the other unchanged.
 */
package com.veldanix.imanager.model.manager;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 管理员的查询条件：区域、起止日期、关键字，type 为表格类型（R.id 值）
 */
public class SearchMessage implements Serializable {

	/**
	 * Fixed serial version; changing it makes earlier serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * "-2" 表示还未选择区域
	 */
	private String areaId = "-2";
	private String areaName;
	private String startDate;
	private String endDate;
	private String keyword;
	private int type;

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

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * True only when keyword is neither null nor empty; a keyword made only of spaces still
	 * counts.
	 */
	public boolean hasKeyword() {
		return !TextUtils.isEmpty(keyword);
	}

	/**
	 * Copies every field, type included, so the copy queries the same table.
	 */
	public SearchMessage copy() {
		SearchMessage msg = new SearchMessage();
		msg.areaId = areaId;
		msg.areaName = areaName;
		msg.startDate = startDate;
		msg.endDate = endDate;
		msg.keyword = keyword;
		msg.type = type;
		return msg;
	}
}
