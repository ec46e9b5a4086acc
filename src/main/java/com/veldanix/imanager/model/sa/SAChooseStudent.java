/*
 * A selectable student user with a family id and a settable sort letter used for ordering; search
 * does a case-sensitive substring match on the name.
 */
package com.veldanix.imanager.model.sa;

import com.veldanix.imanager.model.User;

/**
 * SA 选择的学员，FamilyId 为其家长；sortLetters 为按拼音排序的首字母
 */
public class SAChooseStudent extends User {

	private static final long serialVersionUID = 1L;
	private String FamilyId;
	private String sortLetters;

	public String getFamilyId() {
		return FamilyId;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

	/**
	 * 姓名包含关键字
	 */
	public boolean search(String key) {
		// An empty key matches every non-null name; a null name or a null key throws
		// NullPointerException.
		return getName().contains(key);
	}
}
