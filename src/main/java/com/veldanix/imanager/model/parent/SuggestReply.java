/*
 * A reply to a suggestion, with all of RelpyBean's fields and none added.
 */
package com.veldanix.imanager.model.parent;

import com.veldanix.imanager.model.student.RelpyBean;

/**
 * 建议（投诉）的一条回复，与学员投诉的回复字段相同
 */
public class SuggestReply extends RelpyBean {

	private static final long serialVersionUID = 1L;
}
