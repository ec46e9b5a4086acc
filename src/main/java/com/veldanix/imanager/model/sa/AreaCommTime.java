/*
 * Start and end time of an area's common class period, read-only and serializable with a fixed
 * version.
 */
package com.veldanix.imanager.model.sa;

import java.io.Serializable;

/**
 * 区域通用上课时段，时间为 "HH:mm"
 */
public class AreaCommTime implements Serializable {

	private static final long serialVersionUID = 1L;
	private String StartTime;
	private String EndTime;

	public String getStartTime() {
		return StartTime;
	}

	public String getEndTime() {
		return EndTime;
	}
}
