/*
 * Extends User with a student's school, coin balances and remaining cancel count, all as strings;
 * four fields map to capitalized JSON keys through Gson annotations.
 */
package com.veldanix.imanager.model.student;

import com.google.gson.annotations.SerializedName;
import com.veldanix.imanager.model.User;

import java.io.Serializable;

public class StudentBean extends User implements Serializable{

	private static final long serialVersionUID = 1L;
	@SerializedName("SchoolId")
	private String schoolId;
	@SerializedName("SchoolName")
	private String schoolName;
	@SerializedName("LeftCoins")
	private String leftCoins;
	@SerializedName("TotalCoins")
	private String totalCoins;
	/**
	 * Has no annotation, so Gson matches it only to the key leftCancleCount; a response that uses
	 * any other spelling leaves it null.
	 */
	private String leftCancleCount;
	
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

	/**
	 * Coin values stay strings; parse them before doing arithmetic.
	 */
	public String getLeftCoins() {
		return leftCoins;
	}

	public void setLeftCoins(String leftCoins) {
		this.leftCoins = leftCoins;
	}

	public String getTotalCoins() {
		return totalCoins;
	}

	public void setTotalCoins(String totalCoins) {
		this.totalCoins = totalCoins;
	}

	public String getLeftCancleCount() {
		return leftCancleCount;
	}

	public void setLeftCancleCount(String leftCancleCount) {
		this.leftCancleCount = leftCancleCount;
	}
	
}
