/*
 * Contract for objects that report whether they match a text search key.
 */
package com.veldanix.imanager.model.teacher;

public interface ISearch {
	public boolean search(String key);
}
