/*
 * Serializable summary of student counts for one area, split into total, high, up and low groups,
 * each with a count string and a matching list of detail rows. The counts come from separately
 * named JSON keys and are not derived from the list sizes, so the two can disagree.
 */
package com.veldanix.imanager.model.teacher;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class TeachData implements Serializable {
	private static final long serialVersionUID = 1L;
	@SerializedName("TotalCount")
	private String totalStudent;
	@SerializedName("HighCount")
	private String highStudentCount;
	@SerializedName("UpCount")
	private String upStudentCount;
	@SerializedName("LowCount")
	private String lowStudentCount;

	private String AreaName;

	/**
	 * Java serialization of this object also writes these lists, which their TeachDataDetails
	 * elements support by implementing Serializable.
	 */
	private List<TeachDataDetails> TotalList;
	private List<TeachDataDetails> HighList;
	private List<TeachDataDetails> LowList;
	private List<TeachDataDetails> UpList;

	public String getTotalStudent() {
		return totalStudent;
	}

	public void setTotalStudent(String totalStudent) {
		this.totalStudent = totalStudent;
	}

	public String getHighStudentCount() {
		return highStudentCount;
	}

	public void setHighStudentCount(String highStudentCount) {
		this.highStudentCount = highStudentCount;
	}

	public String getUpStudentCount() {
		return upStudentCount;
	}

	public void setUpStudentCount(String upStudentCount) {
		this.upStudentCount = upStudentCount;
	}

	public String getLowStudentCount() {
		return lowStudentCount;
	}

	public void setLowStudentCount(String lowStudentCount) {
		this.lowStudentCount = lowStudentCount;
	}

	public List<TeachDataDetails> getTotalList() {
		return TotalList;
	}

	public void setTotalList(List<TeachDataDetails> totalList) {
		TotalList = totalList;
	}

	public List<TeachDataDetails> getHighList() {
		return HighList;
	}

	public void setHighList(List<TeachDataDetails> highList) {
		HighList = highList;
	}

	public List<TeachDataDetails> getLowList() {
		return LowList;
	}

	public void setLowList(List<TeachDataDetails> lowList) {
		LowList = lowList;
	}

	public List<TeachDataDetails> getUpList() {
		return UpList;
	}

	public void setUpList(List<TeachDataDetails> upList) {
		UpList = upList;
	}

	public String getAreaName() {
		return AreaName;
	}

	public void setAreaName(String areaName) {
		AreaName = areaName;
	}
}
