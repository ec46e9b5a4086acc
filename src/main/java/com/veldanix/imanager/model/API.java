/*
 * Collects the method, module, user sign, paging values and data map of one request and serializes
 * them with Gson.
 */
package com.veldanix.imanager.model;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

/**
 * 请求服务器的参数，toJson 后作为 requestJson 发送
 */
public class API {

	private String Method;
	private String Module;
	private String UserSign;
	private int PageIndex;
	private int PageSize;
	/**
	 * Starts as an empty map, so it serializes as {} unless setData replaces it; setData swaps in
	 * the whole map rather than merging.
	 */
	private Map<String, Object> Data = new HashMap<String, Object>();

	public void setMethod(String method) {
		Method = method;
	}

	public void setModule(String module) {
		Module = module;
	}

	public void setUserSign(String userSign) {
		UserSign = userSign;
	}

	public void setPageIndex(int pageIndex) {
		PageIndex = pageIndex;
	}

	public void setPageSize(int pageSize) {
		PageSize = pageSize;
	}

	public void setData(Map<String, Object> data) {
		Data = data;
	}

	public String toJson() {
		return new Gson().toJson(this);
	}
}
