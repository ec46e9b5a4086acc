/*
 * One teacher's M coin row; getTableValues gives EnName and CnName joined by a space, then
 * TotalMb, and getUserId identifies the teacher.
 */
package com.veldanix.imanager.model.manager;

/**
 * 区域内每个老师的M币统计
 */
public class MSTeacherDetails extends TableValues {

	private String UserId;
	private String EnName;
	private String CnName;
	private String TotalMb;

	public String getUserId() {
		return UserId;
	}

	@Override
	public String[] getTableValues() {
		return new String[]{EnName + " " + CnName, TotalMb};
	}
}
