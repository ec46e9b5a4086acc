/*
 * A requested class period. Two periods are equal when their start and end strings match, whatever
 * their Date fields hold.
 */
package com.veldanix.imanager.model.sa;

/**
 * 学员需求的上课时段，StartTime、EndTime 为 "yyyy-MM-dd HH:mm:ss"
 */
public class DemandTime {

	private String Date;
	private String StartTime;
	private String EndTime;

	public String getDate() {
		return Date;
	}

	public void setDate(String date) {
		Date = date;
	}

	public String getStartTime() {
		return StartTime;
	}

	public void setStartTime(String startTime) {
		StartTime = startTime;
	}

	public String getEndTime() {
		return EndTime;
	}

	public void setEndTime(String endTime) {
		EndTime = endTime;
	}

	/**
	 * 起止时间相同即为同一时段
	 */
	@Override
	public boolean equals(Object o) {
		if (!(o instanceof DemandTime)) {
			return false;
		}
		DemandTime d = (DemandTime) o;
		// A null StartTime or EndTime makes the period unequal even to itself, because both must
		// be non-null here.
		return StartTime != null && StartTime.equals(d.StartTime) && EndTime != null && EndTime.equals(d.EndTime);
	}

	@Override
	public int hashCode() {
		// Only StartTime is hashed; equal periods share it, so they always get equal hashes.
		return StartTime == null ? 0 : StartTime.hashCode();
	}
}
