/*
 * Gson wrapper for a teacher's coin ledger: the teacher id, the remaining balance as a string
 * under LeftMbCount, and the CoinDetails grant records under teaMBList. The list stays null if its
 * key is absent.
 */
package com.veldanix.imanager.model.teacher;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TeacherCoinDetails {
	@SerializedName("TeacherId")
	private String teacherId;
	@SerializedName("LeftMbCount")
	private String leftMbCount;

	@SerializedName("teaMBList")
	private List<CoinDetails> teaMBList;

	public String getTeacherId() {
		return teacherId;
	}

	public void setTeacherId(String teacherId) {
		this.teacherId = teacherId;
	}

	public String getLeftMbCount() {
		return leftMbCount;
	}

	public void setLeftMbCount(String leftMbCount) {
		this.leftMbCount = leftMbCount;
	}

	public List<CoinDetails> getTeaMBList() {
		return teaMBList;
	}

	public void setTeaMBList(List<CoinDetails> teaMBList) {
		this.teaMBList = teaMBList;
	}

}
