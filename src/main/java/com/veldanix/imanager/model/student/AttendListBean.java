/*
 * Holds one month's attendance for display: the month number, the course entries of that month and
 * four tallies kept as strings. It is plain state with getters and setters and no checks, so any
 * field may be null, and the month is 0 until it is set.
 */
package com.veldanix.imanager.model.student;

import java.io.Serializable;
import java.util.List;

public class AttendListBean implements Serializable{
	private static final long serialVersionUID = 1L;
	///月份
	private int month;
	/**
	 * Java serialization of this bean also writes this list, so the list and its elements must be
	 * serializable as well.
	 */
	private List<CourseBean> attendList;
	///出勤
	private String chuqinCount;
	///迟到
	private String chidaoCount;
	///旷课
	private String kuangkeCount;
	///早退
	private String zaotuiCount;
	
	public int getMonth() {
		return month;
	}
	public void setMonth(int month) {
		this.month = month;
	}
	public List<CourseBean> getAttendList() {
		return attendList;
	}
	public void setAttendList(List<CourseBean> attendList) {
		this.attendList = attendList;
	}
	public String getChuqinCount() {
		return chuqinCount;
	}
	public void setChuqinCount(String chuqinCount) {
		this.chuqinCount = chuqinCount;
	}
	public String getChidaoCount() {
		return chidaoCount;
	}
	public void setChidaoCount(String chidaoCount) {
		this.chidaoCount = chidaoCount;
	}
	public String getKuangkeCount() {
		return kuangkeCount;
	}
	public void setKuangkeCount(String kuangkeCount) {
		this.kuangkeCount = kuangkeCount;
	}
	public String getZaotuiCount() {
		return zaotuiCount;
	}
	public void setZaotuiCount(String zaotuiCount) {
		this.zaotuiCount = zaotuiCount;
	}
}
