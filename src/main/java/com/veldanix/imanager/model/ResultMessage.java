/*
 * Holds a server reply. Data has no setter and stays null in instances built with either
 * constructor, which create results locally.
 */
package com.veldanix.imanager.model;

import com.google.gson.JsonElement;

/**
 * 服务器返回的结果：Code 结果码，Msg 提示信息，Data 原样保留的 JSON 数据
 */
public class ResultMessage {

	private String Code;
	private String Msg;
	private JsonElement Data;

	public ResultMessage(String code) {
		Code = code;
	}

	public ResultMessage(String code, String msg) {
		Code = code;
		Msg = msg;
	}

	public String getCode() {
		return Code;
	}

	public String getMessage() {
		return Msg;
	}

	public void setMessage(String msg) {
		Msg = msg;
	}

	public JsonElement getData() {
		return Data;
	}
}
