/*
 * Pairs one SABean with a list of FeedbackListBean entries, so both travel together as a single
 * Serializable object; both start null.
 */
package com.veldanix.imanager.model.student;

import java.io.Serializable;
import java.util.List;

public class FeedbackInfoBean implements Serializable{
	private static final long serialVersionUID = -3971649090600160493L;
	private SABean bean;
	private List<FeedbackListBean> list;
	public SABean getBean() {
		return bean;
	}
	public void setBean(SABean bean) {
		this.bean = bean;
	}
	public List<FeedbackListBean> getList() {
		return list;
	}
	public void setList(List<FeedbackListBean> list) {
		this.list = list;
	}
	
}
