/*
 * Plain holder for one city: its id, full name, short name and sort letter, each with a getter and
 * a setter, so an instance can be filled field by field.
 */
package com.veldanix.imanager.model;

/**
 * 区域（城市），NameSort 为排序用的首字母
 */
public class CityBean {

	private String id;
	private String cityName;
	private String cityNameshort;
	private String nameSort;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getCityNameshort() {
		return cityNameshort;
	}

	public void setCityNameshort(String cityNameshort) {
		this.cityNameshort = cityNameshort;
	}

	public String getNameSort() {
		return nameSort;
	}

	public void setNameSort(String nameSort) {
		this.nameSort = nameSort;
	}
}
