/*
 * Base row of an administrator table: subclasses share the area id and name and supply their
 * columns, in display order, from getTableValues.
 */
package com.veldanix.imanager.model.manager;

/**
 * 管理员统计表格的一行，getTableValues 依次给出各列的值
 */
public abstract class TableValues {

	protected String AreaId;
	protected String AreaName;

	public String getAreaId() {
		return AreaId;
	}

	public String getAreaName() {
		return AreaName;
	}

	public abstract String[] getTableValues();
}
