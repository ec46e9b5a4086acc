/*
 * One handling record of a complaint: a time string and a comment, both stored and read unchanged.
 */
package com.veldanix.imanager.model.student;

/**
 * 投诉的一条处理记录
 */
public class FeedbackBean {

	private String time;
	private String comment;

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}
}
