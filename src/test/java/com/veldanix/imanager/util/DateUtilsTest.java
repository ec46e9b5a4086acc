/*
 * Checks the date helpers against fixed timestamps and against timestamps offset from the current
 * clock. inMinutes builds the offset ones in the full pattern with seconds.
 */
package com.veldanix.imanager.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class DateUtilsTest {

	/**
	 * The minutes are multiplied as a long, so large offsets do not overflow int; negative minutes
	 * give times in the past.
	 */
	private static String inMinutes(int minutes) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + minutes * 60000L));
	}

	@Test
	public void courseTimes() {
		assertEquals("09:05-10:30", DateUtils.getStartTimeAndEndTime("2016-03-01 09:05:00", "2016-03-01 10:30:00"));
		assertEquals("2016-03-01", DateUtils.getOnlyDateToString("2016-03-01 09:05:00"));
		assertTrue(DateUtils.isBeforCurrentDate(inMinutes(-1)));
		assertFalse(DateUtils.isBeforCurrentDate(inMinutes(1)));
	}

	@Test
	public void cancelOnlyMoreThanFiveHoursBeforeStart() {
		assertTrue(DateUtils.currentDateIsBeforFiveHours(inMinutes(5 * 60 + 2)));
		// A two-minute margin on each side of five hours keeps the result apart from the time the
		// test itself takes.
		assertFalse(DateUtils.currentDateIsBeforFiveHours(inMinutes(5 * 60 - 2)));
		assertFalse(DateUtils.currentDateIsBeforFiveHours(inMinutes(-60)));
	}

	@Test
	public void examCountdownTimes() {
		// These strings carry seconds while the pattern stops at minutes, so two-minute offsets
		// keep the answer clear either way.
		assertTrue(DateUtils.isBeforCurrentDate(inMinutes(-2), "yyyy-MM-dd HH:mm"));
		assertFalse(DateUtils.isBeforCurrentDate(inMinutes(2), "yyyy-MM-dd HH:mm"));
		// dateToString drops the seconds: 2030-01-02 08:05:00 becomes 2030-01-02 08:05.
		assertEquals("2030-01-02 08:05", DateUtils.dateToString("2030-01-02 08:05:00"));
	}
}
