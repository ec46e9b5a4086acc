/*
 * Holds one banner's title and image address, read through getters only.
 */
package com.veldanix.imanager.model;

/**
 * 首页滚动广告
 */
public class ADS {

	private String Title;
	private String ImageUrl;

	public String getTitle() {
		return Title;
	}

	public String getImageUrl() {
		return ImageUrl;
	}
}
