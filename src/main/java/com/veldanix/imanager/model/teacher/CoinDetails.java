/*
 * Gson model for one coin grant record. It inherits the Course fields and adds when the coins were
 * sent, how many were sent, and which student received them. Every value is kept as the string the
 * JSON gives.
 */
package com.veldanix.imanager.model.teacher;

import com.google.gson.annotations.SerializedName;
import com.veldanix.imanager.model.Course;

public class CoinDetails extends Course {
	@SerializedName("SendTime")
	private String sendTime;
	/**
	 * The JSON key SendCount fills rewardCoin, so the accessor name differs from the wire name.
	 */
	@SerializedName("SendCount")
	private String rewardCoin;
	@SerializedName("StuId")
	private String stuId;
	@SerializedName("StuName")
	private String stuName;

	public String getSendTime() {
		return sendTime;
	}

	public void setSendTime(String sendTime) {
		this.sendTime = sendTime;
	}

	public String getRewardCoin() {
		return rewardCoin;
	}

	public void setRewardCoin(String rewardCoin) {
		this.rewardCoin = rewardCoin;
	}

	public String getStuId() {
		return stuId;
	}

	public void setStuId(String stuId) {
		this.stuId = stuId;
	}

	public String getStuName() {
		return stuName;
	}

	public void setStuName(String stuName) {
		this.stuName = stuName;
	}

}
