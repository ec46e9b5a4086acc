/*
 * Carries one push notice between parsing and the local table. initCourseInf flattens the nested
 * course into three plain fields, and the setters fill in whom the notice belongs to, its title,
 * content, time and read flag. Course values are read back only through those flat fields, so code
 * reading a stored message sees arrangeCourseId, courseId and courseDate.
 */
package com.veldanix.imanager.model;

import java.util.Date;

/**
 * 推送消息。推送内容（pushType、feedId 等及课程信息 courseInf）由 Gson 解析，其余由 PushUtil
 * 填入后存入本地数据库，常量为数据库列名（即字段名）
 */
public class PushMessage {

	public static final String USER_ID = "userId";
	public static final String ISREAD = "isRead";
	public static final String FEEDFROM_ID = "feedFromId";
	public static final String PUSH_TYPE = "pushType";

	private int id;
	private String userId;
	private int roleId;
	private int notificationId;
	private String title;
	private String content;
	private Date date;
	/**
	 * A new message starts unread, since false is the default.
	 */
	private boolean isRead;

	private String pushType;
	private String feedId;
	private String feedFromId;
	private String replyComplainId;
	private String complainId;
	private String msgId;
	/**
	 * 推送中的课程信息，不存数据库，由 initCourseInf 取出下面三项
	 */
	private Course courseInf;
	private String arrangeCourseId;
	private String courseId;
	private String courseDate;

	/**
	 * 把推送中的课程信息取到可存数据库的字段中
	 */
	public void initCourseInf() {
		// With no course in the push, the three fields keep whatever they held, which is null for
		// a newly parsed message.
		if (courseInf != null) {
			arrangeCourseId = courseInf.getArrangeCourseId();
			courseId = courseInf.getCourseId();
			courseDate = courseInf.getCourseDate();
		}
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public int getRoleId() {
		return roleId;
	}

	public void setRoleId(int roleId) {
		this.roleId = roleId;
	}

	public void setNotificationId(int notificationId) {
		this.notificationId = notificationId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public void setRead(boolean isRead) {
		this.isRead = isRead;
	}

	public String getPushType() {
		return pushType;
	}

	public String getFeedId() {
		return feedId;
	}

	public String getFeedFromId() {
		return feedFromId;
	}

	public String getReplyComplainId() {
		return replyComplainId;
	}

	public String getComplainId() {
		return complainId;
	}

	public String getMsgId() {
		return msgId;
	}

	public String getArrangeCourseId() {
		return arrangeCourseId;
	}

	public String getCourseId() {
		return courseId;
	}

	/**
	 * "yyyy-MM-dd HH:mm:ss"
	 */
	public String getCourseDate() {
		return courseDate;
	}
}
