/*
 * Course record extended with homework text, feedback text and feedback time, each taken as a raw
 * string from the JSON key on its field; nothing here parses or validates them.
 */
package com.veldanix.imanager.model.teacher;

import com.google.gson.annotations.SerializedName;
import com.veldanix.imanager.model.Course;

public class Feedback extends Course {
	@SerializedName("HomeWork")
	private String homeWork;
	@SerializedName("FeedBack")
	private String feedBack;
	@SerializedName("FeedTime")
	private String feedTime;

	public String getHomeWork() {
		return homeWork;
	}

	public void setHomeWork(String homeWork) {
		this.homeWork = homeWork;
	}

	public String getFeedBack() {
		return feedBack;
	}

	public void setFeedBack(String feedBack) {
		this.feedBack = feedBack;
	}

	public String getFeedTime() {
		return feedTime;
	}

	public void setFeedTime(String feedTime) {
		this.feedTime = feedTime;
	}
}
