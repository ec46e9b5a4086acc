/*
 * A student's SA; it adds no fields to SA.
 */
package com.veldanix.imanager.model.student;

import com.veldanix.imanager.model.SA;

/**
 * 学员的SA
 */
public class SABean extends SA {

	private static final long serialVersionUID = 1L;
}
