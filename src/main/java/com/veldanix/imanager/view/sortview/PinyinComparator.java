/*
 * Orders students by their sort letters with plain string comparison, except that "#" sorts after
 * every other letter; equal letters compare as 0.
 */
package com.veldanix.imanager.view.sortview;

import com.veldanix.imanager.model.sa.SAChooseStudent;

import java.util.Comparator;

/**
 * 按首字母排序，"#"排在最后
 */
public class PinyinComparator implements Comparator<SAChooseStudent> {

	@Override
	public int compare(SAChooseStudent o1, SAChooseStudent o2) {
		String l1 = o1.getSortLetters();
		String l2 = o2.getSortLetters();
		if (l1.equals(l2)) {
			return 0;
		}
		if ("#".equals(l1)) {
			return 1;
		}
		if ("#".equals(l2)) {
			return -1;
		}
		return l1.compareTo(l2);
	}
}
