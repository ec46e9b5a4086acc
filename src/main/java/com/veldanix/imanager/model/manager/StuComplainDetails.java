/*
 * One complaint row in an area table: its fields are read-only apart from the status name, and
 * they flatten into four table columns.
 */
package com.veldanix.imanager.model.manager;

/**
 * 区域内的每条学员投诉（子类 ParentSuggestDetails 为家长建议）
 */
public class StuComplainDetails extends TableValues {

	private String ComplainId;
	private String EnName;
	private String CnName;
	private String Content;
	private String Time;
	/**
	 * "1" 未回复
	 */
	private String Status;
	private String StatusName;

	public String getComplainId() {
		return ComplainId;
	}

	public String getEnName() {
		return EnName;
	}

	public String getCnName() {
		return CnName;
	}

	public String getContent() {
		return Content;
	}

	public String getTime() {
		return Time;
	}

	public String getStatus() {
		return Status;
	}

	public String getStatusName() {
		return StatusName;
	}

	/**
	 * StatusName is the only field with a setter here, and it is the value shown in the fourth
	 * column.
	 */
	public void setStatusName(String statusName) {
		StatusName = statusName;
	}

	@Override
	public String[] getTableValues() {
		// Columns in order are name, content, time and status name. EnName and CnName are joined
		// with no separator, and a null part prints as "null": EnName null with CnName "X" gives
		// "nullX".
		return new String[]{EnName + CnName, Content, Time, StatusName};
	}
}
