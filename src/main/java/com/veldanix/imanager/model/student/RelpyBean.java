/*
 * Gson model for one reply to a complaint. Time and content can each arrive under one of two keys,
 * and the getters return whichever one was filled.
 */
package com.veldanix.imanager.model.student;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RelpyBean implements Serializable{
	private static final long serialVersionUID = 1L;
	@SerializedName("ComplainId")
	private String complainId;
	@SerializedName("ReplyTime")
	private String replyTime;
	/**
	 * Without an annotation, Gson reads this field from the key HandleTime, spelled exactly as the
	 * field; it has no setter.
	 */
	private String HandleTime;
	@SerializedName("CnName")
	private String cnName;
	@SerializedName("EnName")
	private String enName;
	@SerializedName("ReplyContent")
	private String replyContent;
	private String HandleContent;
	@SerializedName("ReplyUId")
	private String replyUId;
	
	
	
	public String getReplyUId() {
		return replyUId;
	}
	public void setReplyUId(String replyUId) {
		this.replyUId = replyUId;
	}
	public String getComplainId() {
		return complainId;
	}
	public void setComplainId(String complainId) {
		this.complainId = complainId;
	}
	public String getReplyTime() {
		// Empty means null or zero length; in that case HandleTime is returned, even if it is null
		// too.
		return TextUtils.isEmpty(replyTime)?HandleTime:replyTime;
	}
	public void setReplyTime(String replyTime) {
		this.replyTime = replyTime;
	}
	public String getCnName() {
		return cnName;
	}
	public void setCnName(String cnName) {
		this.cnName = cnName;
	}
	public String getEnName() {
		return enName;
	}
	public void setEnName(String enName) {
		this.enName = enName;
	}
	public String getReplyContent() {
		return TextUtils.isEmpty(replyContent)?HandleContent:replyContent;
	}
	public void setReplyContent(String replyContent) {
		this.replyContent = replyContent;
	}
	
	public String getName(){
		// String concatenation turns a null part into the text "null"; for example, a missing
		// cnName makes the result end with " null".
		return enName+" "+cnName;
	}
}
