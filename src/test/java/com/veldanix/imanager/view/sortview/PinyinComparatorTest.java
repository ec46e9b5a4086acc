/*
 * Sorts students by their sort letters with PinyinComparator and checks that the letters come out
 * in alphabetical order while every '#' goes after them.
 */
package com.veldanix.imanager.view.sortview;

import static org.junit.Assert.assertEquals;

import com.veldanix.imanager.model.sa.SAChooseStudent;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PinyinComparatorTest {

	@Test
	public void lettersInOrderWithHashLast() {
		List<SAChooseStudent> students = new ArrayList<SAChooseStudent>();
		// The two '#' entries check that duplicates also end up together at the end.
		for (String letter : new String[] { "#", "Z", "A", "#", "M" }) {
			SAChooseStudent s = new SAChooseStudent();
			s.setSortLetters(letter);
			students.add(s);
		}
		Collections.sort(students, new PinyinComparator());
		StringBuilder order = new StringBuilder();
		for (SAChooseStudent s : students) {
			order.append(s.getSortLetters());
		}
		assertEquals("AMZ##", order.toString());
	}
}
