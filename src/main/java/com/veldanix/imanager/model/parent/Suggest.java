/*
 * A serializable suggestion or complaint with its list of replies. It is compared by numeric Id
 * only, so collections treat two copies with the same Id as one entry.
 */
package com.veldanix.imanager.model.parent;

import java.io.Serializable;
import java.util.List;

/**
 * 家长的建议（或学员投诉），Status 1 为未处理，Reply 为回复列表
 */
public class Suggest implements Serializable {

	private static final long serialVersionUID = 1L;
	private int Id;
	private String ComplainTime;
	private String Content;
	private int Status;
	private String StatusName;
	private String ParentName;
	private List<SuggestReply> Reply;

	public int getId() {
		return Id;
	}

	public String getComplainTime() {
		return ComplainTime;
	}

	public void setComplainTime(String complainTime) {
		ComplainTime = complainTime;
	}

	public String getContent() {
		return Content;
	}

	public void setContent(String content) {
		Content = content;
	}

	public int getStatus() {
		return Status;
	}

	public void setStatus(int status) {
		Status = status;
	}

	public String getStatusName() {
		return StatusName;
	}

	public void setStatusName(String statusName) {
		StatusName = statusName;
	}

	public String getParentName() {
		return ParentName;
	}

	public List<SuggestReply> getReply() {
		return Reply;
	}

	/**
	 * Id 相同即为同一条建议
	 */
	@Override
	public boolean equals(Object o) {
		// Content, status and replies are ignored, so two Suggests with the same Id are equal even
		// when other fields differ; instanceof also rejects null.
		return o instanceof Suggest && ((Suggest) o).Id == Id;
	}

	@Override
	public int hashCode() {
		// The hash is the Id itself, which keeps it consistent with equals: Id 7 hashes to 7.
		return Id;
	}
}
