/*
 * Checks model rules on Gson-parsed JSON, with no device. Course derives its times and labels from
 * its time strings. Each list model compares on one key, which lets remove, contains and indexOf
 * find an item built elsewhere.
 */
package com.veldanix.imanager.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldanix.imanager.model.parent.Suggest;
import com.veldanix.imanager.model.sa.DemandTime;
import com.veldanix.imanager.model.teacher.StudentWaitFeedBack;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

public class ModelRulesTest {

	private final Gson gson = new Gson();

	@Test
	public void courseTablePlacesCourseByItsTimes() {
		List<Course> courses = gson.fromJson("[{\"ArrangeCourseId\":\"8\",\"CourseName\":\"IELTS\",\"TheCourseNum\":\"3\","
				+ "\"CourseDate\":\"2016-03-01 00:00:00\",\"StartTime\":\"2016-03-01 09:30:00\",\"EndTime\":\"2016-03-01 11:15:00\"},"
				+ "{\"CourseName\":\"TOEFL\",\"StartTime\":\"2099-01-01 14:00:00\",\"EndTime\":\"2099-01-01 15:00:00\"}]",
				new TypeToken<List<Course>>() {
				}.getType());
		Course c = courses.get(0);
		assertEquals(9, c.getStartHours());
		assertEquals(30, c.getStartTimeMinute());
		assertEquals(2, c.getCoursetHours());
		assertEquals(15, c.getEndTimeMinute());
		assertEquals("09:30-11:15", c.getStartAndEndTime());
		// The label joins the name and the course number, so IELTS and 3 give IELTS3. With no
		// number, as in the second course, the label is the name alone.
		assertEquals("IELTS3", c.getReplaceCourseNameAndNum());
		// A 2016 start is before now and a 2099 start is not.
		assertTrue(c.beforCurrentDate());
		assertEquals("TOEFL", courses.get(1).getReplaceCourseNameAndNum());
		assertFalse(courses.get(1).beforCurrentDate());
	}

	@Test
	public void listsFindTheSameItemByItsKey() {
		// 老师提交反馈后，待反馈列表按排课Id移除该课
		List<StudentWaitFeedBack> wait = gson.fromJson("[{\"ArrangeCourseId\":\"8\",\"CourseId\":\"2\"},{\"ArrangeCourseId\":\"9\"}]",
				new TypeToken<List<StudentWaitFeedBack>>() {
				}.getType());
		StudentWaitFeedBack fed = new StudentWaitFeedBack();
		fed.setArrangeCourseId("8");
		// Removal matches on ArrangeCourseId alone: an item built with only id 8 removes the
		// parsed one, which also carries a CourseId.
		assertTrue(wait.remove(fed));
		assertEquals("9", wait.get(0).getArrangeCourseId());

		// CC 的新学员按创建日期分组
		List<NewStudent> students = gson.fromJson("[{\"UserId\":\"1\",\"CreateTime\":\"2016-03-01\"},"
				+ "{\"UserId\":\"2\",\"CreateTime\":\"2016-03-02\"}]", new TypeToken<List<NewStudent>>() {
				}.getType());
		NewStudentGroup group = new NewStudentGroup();
		group.setDate("2016-03-01");
		List<NewStudentGroup> groups = Arrays.asList(group);
		// contains calls the student's equals with each group, and it accepts a group whose date
		// matches the student's CreateTime; the next day's student finds no group.
		assertTrue(groups.contains(students.get(0)));
		assertFalse(groups.contains(students.get(1)));

		// 回复后的建议按Id找到列表中的同一条
		List<Suggest> suggests = gson.fromJson("[{\"Id\":4},{\"Id\":5,\"Status\":1}]", new TypeToken<List<Suggest>>() {
		}.getType());
		// Suggestions match on Id only: Id 5 with status 2 is found at index 1, although the
		// listed one has status 1.
		assertEquals(1, suggests.indexOf(gson.fromJson("{\"Id\":5,\"Status\":2}", Suggest.class)));

		// 需求时间按起止时间与表格中的格子对应
		DemandTime saved = gson.fromJson("{\"StartTime\":\"2016-03-01 09:00:00\",\"EndTime\":\"2016-03-01 10:30:00\"}", DemandTime.class);
		DemandTime cell = new DemandTime();
		cell.setStartTime("2016-03-01 09:00:00");
		cell.setEndTime("2016-03-01 10:30:00");
		// Demand times need both start and end to match, so changing only the end time makes the
		// cell no longer found.
		assertTrue(Arrays.asList(saved).contains(cell));
		cell.setEndTime("2016-03-01 11:00:00");
		assertFalse(Arrays.asList(saved).contains(cell));
	}
}
