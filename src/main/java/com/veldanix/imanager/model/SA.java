/*
 * Is a serializable User that adds a list of AreaCommTime entries, with the field named in
 * capitals like its type.
 */
package com.veldanix.imanager.model;

import com.veldanix.imanager.model.sa.AreaCommTime;

import java.io.Serializable;
import java.util.List;

public class SA extends User implements Serializable {

	private List<AreaCommTime> AreaCommTime;

	public List<AreaCommTime> getAreaCommTime() {
		return AreaCommTime;
	}

	public void setAreaCommTime(List<AreaCommTime> areaCommTime) {
		AreaCommTime = areaCommTime;
	}

}
