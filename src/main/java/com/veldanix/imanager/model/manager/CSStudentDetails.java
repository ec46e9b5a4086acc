/*
 * One student's row of class counts; getTableValues gives the cells in order: EnName and CnName
 * joined by a space, then the finished count, then the truant count.
 */
package com.veldanix.imanager.model.manager;

/**
 * 区域内每个学员的课时统计
 */
public class CSStudentDetails extends TableValues {

	private String UserId;
	private String EnName;
	private String CnName;
	private String FinishedCount;
	private String TruantCount;

	public String getUserId() {
		return UserId;
	}

	@Override
	public String[] getTableValues() {
		return new String[]{EnName + " " + CnName, FinishedCount, TruantCount};
	}
}
