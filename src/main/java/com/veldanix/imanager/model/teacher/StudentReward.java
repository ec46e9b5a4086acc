/*
 * Groups the reward entries for one date: the Date key supplies the date string, and the lowercase
 * info key supplies the list of CourseReward items.
 */
package com.veldanix.imanager.model.teacher;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StudentReward {
	@SerializedName("Date")
	private String date;
	@SerializedName("info")
	private List<CourseReward> rewardDetails;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public List<CourseReward> getRewardDetails() {
		return rewardDetails;
	}

	public void setRewardDetails(List<CourseReward> rewardDetails) {
		this.rewardDetails = rewardDetails;
	}

}
