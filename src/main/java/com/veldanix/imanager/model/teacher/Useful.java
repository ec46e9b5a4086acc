/*
 * A teacher's saved phrase with an id, its content and the owning user id; toString returns only
 * the content, so lists show the phrase itself.
 */
package com.veldanix.imanager.model.teacher;

/**
 * 老师的常用语，本地数据库保存，id 自增
 */
public class Useful {

	private int id;
	private String content;
	private String userId;

	public int getId() {
		return id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	/**
	 * 列表中直接显示常用语内容
	 */
	@Override
	public String toString() {
		// Returns null while content is unset.
		return content;
	}
}
