/*
 * A student contract: code, start and end time and a status string, each stored and returned as
 * given with no checking.
 */
package com.veldanix.imanager.model.student;

/**
 * 学员的合同，Status 1-5
 */
public class ContractBean {

	private String id;
	private String code;
	private String startTime;
	private String endTime;
	/**
	 * Status is a String, so compare it with equals, as in "2".equals(status), not with ==.
	 */
	private String status;

	public void setId(String id) {
		this.id = id;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
