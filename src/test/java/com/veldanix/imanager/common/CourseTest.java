/*
 * Drives the course table and lesson details for the student, teacher and parent roles. Lessons
 * are seeded with data commands at times relative to this week's Monday, so each lands on a known
 * weekday, and the helper x reads where a text was drawn so a lesson can be matched to its weekday
 * column. The student part covers swiping to next week, cancelling, the remaining-changes counter,
 * the cancel cutoff and a reward that lowers the coin balance. The teacher sees a preparation
 * block, the parent sees the child's table, and finally WeekView is given another week directly.
 */
package com.veldanix.imanager.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;

import com.google.gson.Gson;
import com.veldanix.imanager.R;
import com.veldanix.imanager.activity.CourseDetailsActivity;
import com.veldanix.imanager.activity.CourseTabActivity;
import com.veldanix.imanager.activity.teacher.ArrangeWorkDetailsActivity;
import com.veldanix.imanager.adapter.CustomFragmentStatePagerAdapter;
import com.veldanix.imanager.model.Course;
import com.veldanix.imanager.view.WeekView;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.device.Device;

/** The course table, lesson details (cancel, reward) for student, teacher and parent. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = Device.OWN_SANDBOX)
public class CourseTest {

	private static final DateTimeFormatter DT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	/**
	 * Builds a data command for one lesson of course 101 that lasts two hours, with Status 3 and
	 * times in the DT pattern.
	 */
	private static String lesson(String id, String num, LocalDateTime start) {
		return "data lessons {\"ArrangeCourseId\":\"" + id + "\",\"CourseId\":\"101\",\"CourseNum\":\"" + num
				+ "\",\"Start\":\"" + start.format(DT) + "\",\"End\":\"" + start.plusHours(2).format(DT) + "\",\"Status\":\"3\"}";
	}

	/** Where the week table drew that text, left to right. */
	private static int x(String screen, String text) {
		// Matches a screen line made of two spaces, the text, then " @" and the x number; if the
		// text was not drawn, the test fails and shows the whole screen.
		Matcher m = Pattern.compile("\n  " + text + " @(\\d+),").matcher(screen);
		assertTrue(screen, m.find());
		return Integer.parseInt(m.group(1));
	}

	@Test
	public void weekTableCancelRewardForStudentTeacherAndParent() {
		Device d = Device.boot();
		// with(MONDAY) stays inside the current ISO week, so on a Sunday it goes back six days.
		LocalDate monday = LocalDate.now().with(DayOfWeek.MONDAY);
		// This lesson falls on Wednesday of this week; 7002 falls on Friday of next week (11 days
		// after Monday); 7003 starts four hours from now, inside the cancel cutoff checked later.
		d.run(lesson("7001", "第99课", monday.plusDays(2).atTime(9, 0)));
		d.run(lesson("7002", "第98课", monday.plusDays(11).atTime(14, 0)));
		d.run(lesson("7003", "第97课", LocalDateTime.now().plusHours(4)));
		// Lesson 7004 has a teacher id and a type description instead of a course number; the
		// teacher's table shows it by that description on Thursday.
		d.run("data lessons {\"ArrangeCourseId\":\"7004\",\"TeacherId\":\"2001\",\"Start\":\"" + monday.plusDays(3).atTime(10, 0).format(DT)
				+ "\",\"End\":\"" + monday.plusDays(3).atTime(11, 0).format(DT) + "\",\"Status\":\"-1\",\"TypeDesc\":\"备课\"}");

		SettingsTest.login(d, "student", "123456");
		String screen = d.run("tap student_main_course_tv");
		// Each lesson is drawn as a course name followed by its number; equal x values place it in
		// the Wednesday column.
		assertEquals(x(screen, "周三"), x(screen, "雅思阅读第99课"));
		screen = d.run("swipe viewpager left");
		assertEquals(x(screen, "周五"), x(screen, "雅思阅读第98课"));
		assertFalse(screen.contains("第99课"));

		screen = d.run("tap 雅思阅读第98课");
		assertTrue(screen, screen.contains("detail_courseName_tv \"雅思阅读第98课\"") && screen.contains("right_tv \"取消课程\""));
		// The confirm dialog shows 2 changes left, and lesson 5014 later shows 1, so each cancel
		// uses up one.
		assertTrue(d.run("tap right_tv").contains("确定(仅剩2次调课机会)"));
		assertTrue(d.run("tap course_commit_btn").contains("toast: 取消成功！"));
		assertEquals(CourseTabActivity.class, d.top().getClass());
		screen = d.run("tap 雅思阅读第98课");
		assertTrue(screen, screen.contains("isfinish_tv \"已取消\"") && !screen.contains("right_tv"));
		d.run("back");
		d.run("back");
		d.run("start CourseDetailsActivity arrangeId=5014");
		assertTrue(d.run("tap right_tv").contains("确定(仅剩1次调课机会)"));
		d.run("back");
		d.run("back");
		// five hours or less before the start a lesson can no longer be cancelled
		assertFalse(d.run("start CourseDetailsActivity arrangeId=7003").contains("right_tv"));
		d.run("back");

		d.run("start CourseDetailsActivity arrangeId=5007");
		d.run("tap reward_btn");
		d.run("tapitem listview 1");
		assertTrue(d.run("tap sure_btn").contains("toast: 打赏成功！"));
		assertTrue(d.run("back").contains("main_my_coin_tv \"M币: 95\""));

		SettingsTest.logout(d);
		// login returns the screen after the tap, so the teacher's coin balance can be checked at
		// once.
		assertTrue(SettingsTest.login(d, "teacher", "123456").contains("main_my_coin_tv \"M币: 65\""));
		screen = d.run("tap student_main_course_tv");
		assertEquals(x(screen, "周四"), x(screen, "备课"));
		d.run("tap 备课");
		assertEquals(ArrangeWorkDetailsActivity.class, d.top().getClass());
		d.run("back");
		d.run("tap 雅思阅读第99课");
		assertEquals(CourseDetailsActivity.class, d.top().getClass());
		d.run("back");
		d.run("back");

		SettingsTest.logout(d);
		SettingsTest.login(d, "parent", "123456");
		screen = d.run("tap parent_main_course_tv");
		assertTrue(screen, screen.contains("title_tv \"孩子课表\"") && screen.contains("雅思阅读第99课"));

		// the table given another week and list shows that week's courses only
		ViewPager pager = d.top().findViewById(R.id.viewpager);
		// Takes the WeekView from the adapter's current fragment and gives it next week's Monday
		// and two courses directly.
		WeekView week = ((CustomFragmentStatePagerAdapter) pager.getAdapter()).getFragment(pager.getCurrentItem()).getView()
				.findViewById(R.id.weekview);
		week.setDate(java.sql.Date.valueOf(monday.plusWeeks(1)));
		// Day 11 is Friday of next week and day 2 is Wednesday of this week, so only 第90课 belongs
		// to the given week; the test also expects 第99课 from the earlier data to be gone.
		week.setCourses(Arrays.asList(course("第90课", monday.plusDays(11)), course("第91课", monday.plusDays(2))));
		screen = d.run("screen");
		assertEquals(x(screen, "周五"), x(screen, "雅思阅读第90课"));
		assertFalse(screen, screen.contains("第91课") || screen.contains("第99课"));
	}

	/**
	 * Builds a Course with Gson from JSON whose field names differ from the data command: the day
	 * at midnight, plus times from 9:00 to 11:00.
	 */
	private static Course course(String num, LocalDate day) {
		return new Gson().fromJson("{\"CourseName\":\"雅思阅读\",\"TheCourseNum\":\"" + num + "\",\"CourseDate\":\"" + day.atStartOfDay().format(DT)
				+ "\",\"StartTime\":\"" + day.atTime(9, 0).format(DT) + "\",\"EndTime\":\"" + day.atTime(11, 0).format(DT) + "\",\"Status\":\"3\"}", Course.class);
	}
}
