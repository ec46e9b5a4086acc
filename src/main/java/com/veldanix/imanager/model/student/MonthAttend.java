/*
 * Holds one student's attendance for a month as parsed by Gson: identity and school fields, four
 * tallies as strings, and the raw records in info. After parsing, initDayOfAttend groups the
 * records by day number into dayOfAttend and then calls initAttendOfMonth, which groups the same
 * records by attendance value into attendOfMonth. Both maps are state shared by these methods and
 * can also be replaced through their setters.
 */
package com.veldanix.imanager.model.student;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MonthAttend implements Serializable{

	private static final long serialVersionUID = 1L;

	@SerializedName("StuId")
	private String stuId;
	@SerializedName("AreaId")
	private String areaId;
	@SerializedName("AreaName")
	private String areaName;
	@SerializedName("SchoolId")
	private String schoolId;
	@SerializedName("SchoolName")
	private String schoolName;
	@SerializedName("ChuQing")
	private String chuQing;
	@SerializedName("ChiDao")
	private String chiDao;
	@SerializedName("ZaoTui")
	private String zaoTui;
	@SerializedName("KuangKe")
	private String kuangKe;
	@SerializedName("Info")
	private List<Attend> info;
	
	/**
	 * Both maps start empty and are filled by the init methods. Their keys are each record's day
	 * number or attendance value, and each list keeps the records in info order.
	 */
	private Map<String, List<Attend>> dayOfAttend = new HashMap<String, List<Attend>>();
	private Map<String, List<Attend>> attendOfMonth = new HashMap<String, List<Attend>>();
	
	public String getStuId() {
		return stuId;
	}
	public void setStuId(String stuId) {
		this.stuId = stuId;
	}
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
	public String getSchoolId() {
		return schoolId;
	}
	public void setSchoolId(String schoolId) {
		this.schoolId = schoolId;
	}
	public String getSchoolName() {
		return schoolName;
	}
	public void setSchoolName(String schoolName) {
		this.schoolName = schoolName;
	}
	public String getChuQing() {
		return chuQing;
	}
	public void setChuQing(String chuQing) {
		this.chuQing = chuQing;
	}
	public String getChiDao() {
		return chiDao;
	}
	public void setChiDao(String chiDao) {
		this.chiDao = chiDao;
	}
	public String getZaoTui() {
		return zaoTui;
	}
	public void setZaoTui(String zaoTui) {
		this.zaoTui = zaoTui;
	}
	public String getKuangKe() {
		return kuangKe;
	}
	public void setKuangKe(String kuangKe) {
		this.kuangKe = kuangKe;
	}
	public List<Attend> getInfo() {
		return info;
	}
	public void setInfo(List<Attend> info) {
		this.info = info;
	}
	public Map<String, List<Attend>> getDayOfAttend() {
		return dayOfAttend;
	}
	public void setDayOfAttend(Map<String, List<Attend>> dayOfAttend) {
		this.dayOfAttend = dayOfAttend;
	}
	public Map<String, List<Attend>> getAttendOfMonth() {
		return attendOfMonth;
	}
	public void setAttendOfMonth(Map<String, List<Attend>> attendOfMonth) {
		this.attendOfMonth = attendOfMonth;
	}
	/**
	 * Returns without touching either map when info is null or empty. The maps are never cleared,
	 * so a second call appends every record again. Example: records with days "3", "3" and "5"
	 * give {"3": [r1, r2], "5": [r3]}.
	 */
	public void initDayOfAttend(){
		if(info==null || info.size()==0) return;
		for (Attend attend : info) {
			List<Attend> list = dayOfAttend.get(attend.getDayNum());
			if(list==null){
				list = new ArrayList<Attend>();
				dayOfAttend.put(attend.getDayNum(), list);
			}
			list.add(attend);
		}
		// Running the second grouping here means one call fills both maps.
		initAttendOfMonth();
	}
	/**
	 * Can be called alone to fill only attendOfMonth; the same rules apply for empty input and
	 * repeated calls.
	 */
	public void initAttendOfMonth() {
		if(info==null || info.size()==0) return;
		for (Attend attend : info) {
			List<Attend> list = attendOfMonth.get(attend.getAttendence());
			if(list==null){
				list = new ArrayList<Attend>();
				attendOfMonth.put(attend.getAttendence(), list);
			}
			list.add(attend);
		}
	}
}
