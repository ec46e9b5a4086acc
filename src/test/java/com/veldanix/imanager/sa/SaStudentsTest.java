/*
 * Drives the SA role through the Device harness, using StudentJobsTest.login. It opens the student
 * list, checks its rows, filters it by search and clears the filter, then taps each row action and
 * the finished-students list, checking the top activity and its screen text. Each check reads the
 * string Device.run returns after a command. Every action screen is closed with back before the
 * next tap, so the taps always land on the list.
 */
package com.veldanix.imanager.sa;

import static com.veldanix.imanager.student.StudentJobsTest.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.veldanix.imanager.activity.CourseTabActivity;
import com.veldanix.imanager.activity.student.MyExamScoreActivity;
import com.veldanix.imanager.activity.student.PersonInfoActivity;
import com.veldanix.imanager.activity.teacher.FeedbackListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.device.Device;

/** The SA's students with their courses and actions, and the finished students. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = Device.OWN_SANDBOX)
public class SaStudentsTest {

	@Test
	public void studentsWithCoursesActionsAndFinishedStudents() {
		Device d = login("sa");
		String screen = d.run("tap main_my_student_rl");
		assertTrue(screen, screen.contains("students_lv (11 rows)") && screen.contains("#0: 张小明 | 13800006001")
				&& screen.contains("#5: 雅思写作 | 进度:3/12") && screen.contains("#10: 电话 | 课程表 | 考试成绩"));
		d.run("type search_et 赵");
		screen = d.run("enter search_et");
		assertTrue(screen, screen.contains("students_lv (3 rows)") && screen.contains("#0: 赵强"));
		// Typing nothing and pressing enter clears the search, which restores the unfiltered list
		// before the row actions are tapped.
		d.run("type search_et");
		d.run("enter search_et");

		screen = d.run("tap 雅思写作");
		assertEquals(FeedbackListActivity.class, d.top().getClass());
		assertTrue(screen, screen.contains("name_tv \"李华\"") && screen.contains("course_tv \"雅思写作\""));
		d.run("back");
		d.run("tap 课程表");
		assertEquals(CourseTabActivity.class, d.top().getClass());
		d.run("back");
		d.run("tap 考试成绩");
		assertEquals(MyExamScoreActivity.class, d.top().getClass());
		d.run("back");
		assertTrue(d.run("tap 电话").contains("asked another app: android.intent.action.DIAL tel:13800006001"));
		screen = d.run("tap head_img");
		assertEquals(PersonInfoActivity.class, d.top().getClass());
		assertTrue(screen, screen.contains("person_name_tv \"Tom 张小明\""));
		d.run("back");
		// The first back leaves the person info screen and the second leaves the student list, so
		// the finished-students entry on the main screen can be tapped next.
		d.run("back");

		screen = d.run("tap student_zhuanjie_rl");
		assertTrue(screen, screen.contains("listview (1 row)") && screen.contains("#0: 赵强 | 3 | 3 | 合同结束:"));
		screen = d.run("tapitem listview 0");
		assertEquals(PersonInfoActivity.class, d.top().getClass());
		assertTrue(screen, screen.contains("person_name_tv \"Kevin 赵强\""));
	}
}
