/*
 * One SA feedback entry, with exactly the fields of FeedbackObject.
 */
package com.veldanix.imanager.model.student;

import com.veldanix.imanager.model.sa.FeedbackObject;

/**
 * SA 的一条反馈
 */
public class FeedbackListBean extends FeedbackObject {

	private static final long serialVersionUID = 1L;
}
