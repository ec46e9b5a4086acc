/*
 * Plain holder for one feedback message between a sender and a receiver, with each side's Chinese
 * and English names, user ids and photos, the message text and time, and a flag for whether it
 * goes to the SA side. Two helpers build display names from the name pairs; the other methods are
 * direct setters and getters.
 */
package com.veldanix.imanager.model.teacher;

import com.veldanix.imanager.util.StringUtils;

public class SAFeedbackGroup {
	private String FromCnName;
	private String FromEnName;
	private String ToCnName;
	private String toEnName;
	private int FromUserId;
	private int ToUserId;
	private boolean IsToSA;
	private String FeedInfo;
	private String FeedTime;
	private String FromPhoto;
	private String ToPhoto;

	public void setFromCnName(String fromCnName) {
		FromCnName = fromCnName;
	}

	public void setFromEnName(String fromEnName) {
		FromEnName = fromEnName;
	}

	public void setToCnName(String toCnName) {
		ToCnName = toCnName;
	}

	public void setToEnName(String toEnName) {
		this.toEnName = toEnName;
	}

	public void setFromUserId(int fromUserId) {
		FromUserId = fromUserId;
	}

	public void setToUserId(int toUserId) {
		ToUserId = toUserId;
	}

	public void setIsToSA(boolean isToSA) {
		IsToSA = isToSA;
	}

	public void setFeedInfo(String feedInfo) {
		FeedInfo = feedInfo;
	}

	public void setFeedTime(String feedTime) {
		FeedTime = feedTime;
	}

	public void setFromPhoto(String fromPhoto) {
		FromPhoto = fromPhoto;
	}

	public void setToPhoto(String toPhoto) {
		ToPhoto = toPhoto;
	}

	public String getFromCnName() {
		return FromCnName;
	}

	public String getFromEnName() {
		return FromEnName;
	}

	public String getToCnName() {
		return ToCnName;
	}

	/**
	 * Declared to return Object although it hands back the String field, so callers need a cast or
	 * toString to use it as text.
	 */
	public Object getToEnName() {
		return toEnName;
	}

	public int getFromUserId() {
		return FromUserId;
	}

	public int getToUserId() {
		return ToUserId;
	}

	public boolean isToSA() {
		return IsToSA;
	}

	public String getFeedInfo() {
		return FeedInfo;
	}

	public String getFeedTime() {
		return FeedTime;
	}

	public String getFromPhoto() {
		return FromPhoto;
	}

	public String getToPhoto() {
		return ToPhoto;
	}

	/**
	 * Builds the Chinese name, one space, then the English name; each part goes through
	 * StringUtils.str before joining.
	 */
	public String getFromName() {
		return StringUtils.str(FromCnName) + " " + StringUtils.str(FromEnName);
	}

	/**
	 * Same layout as getFromName, built from the receiver's name pair.
	 */
	public String getToName() {
		return StringUtils.str(ToCnName) + " " + StringUtils.str(toEnName);
	}
}
