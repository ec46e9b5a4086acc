/*
 * One teacher's row of class counts; getTableValues gives two cells, EnName and CnName joined by a
 * space, then Finished.
 */
package com.veldanix.imanager.model.manager;

/**
 * 区域内每个老师的课时统计
 */
public class CSTeacherDetalis extends TableValues {

	private String UserId;
	private String EnName;
	private String CnName;
	private String Finished;

	public String getUserId() {
		return UserId;
	}

	@Override
	public String[] getTableValues() {
		return new String[]{EnName + " " + CnName, Finished};
	}
}
