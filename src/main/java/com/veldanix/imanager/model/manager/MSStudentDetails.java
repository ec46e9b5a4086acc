/*
 * One student's M coin row; getTableValues gives EnName and CnName joined by a space, then LeftMb
 * and SendMb, and getLeftMb exposes LeftMb alone.
 */
package com.veldanix.imanager.model.manager;

/**
 * 区域内每个学员的M币统计
 */
public class MSStudentDetails extends TableValues {

	private String UserId;
	private String EnName;
	private String CnName;
	private String LeftMb;
	private String SendMb;

	public String getUserId() {
		return UserId;
	}

	public String getLeftMb() {
		return LeftMb;
	}

	@Override
	public String[] getTableValues() {
		return new String[]{EnName + " " + CnName, LeftMb, SendMb};
	}
}
