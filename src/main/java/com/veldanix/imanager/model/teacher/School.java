/*
 * A teacher's school: a read-only name, serializable with a fixed version.
 */
package com.veldanix.imanager.model.teacher;

import java.io.Serializable;

/**
 * 老师所在的学校
 */
public class School implements Serializable {

	private static final long serialVersionUID = 1L;
	private String name;

	public String getName() {
		return name;
	}
}
