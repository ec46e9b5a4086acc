/*
 * Walks the CC account through its main screen and the SA screens it reaches in read-only form.
 * The main strip lists days with new students, newest first, and each day's heads open
 * PersonInfoActivity. The test then reads the student list, the SA feedback list with its
 * conversations, and the finished students.
 */
package com.veldanix.imanager.sa;

import static com.veldanix.imanager.student.StudentJobsTest.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.veldanix.imanager.R;
import com.veldanix.imanager.activity.student.PersonInfoActivity;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.device.Device;

/** The CC's main screen, and the students, follow-ups and finished students through the SA screens. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = Device.OWN_SANDBOX)
public class CcTest {

	@Test
	public void newStudentsByDayAndReadOnlySaScreens() {
		Device d = login("cc");
		// Strip rows show the day of month, a bar, then the month; yesterday's row comes first and
		// the day before comes second.
		DateTimeFormatter row = DateTimeFormatter.ofPattern("dd | MM月");
		String screen = d.run("screen");
		assertTrue(screen, screen.contains("name_tv \"刘顾问\"") && screen.contains("sa_fu_lv (2 rows)")
				&& screen.contains("#0: " + LocalDate.now().minusDays(1).format(row))
				&& screen.contains("#1: " + LocalDate.now().minusDays(2).format(row)));
		// the students who came the same day share a row; a head opens the student
		ListView days = (ListView) d.top().findViewById(R.id.sa_fu_lv);
		// Row 1, two days ago, holds two heads. Clicking the second starts PersonInfoActivity for
		// user 6004, which is checked on the started intent and not on the screen.
		ViewGroup heads = (ViewGroup) days.getAdapter().getView(1, null, days).findViewById(R.id.fu_ll);
		assertEquals(2, heads.getChildCount());
		heads.getChildAt(1).performClick();
		Intent info = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(PersonInfoActivity.class.getName(), info.getComponent().getClassName());
		assertEquals("6004", info.getStringExtra("userId"));

		screen = d.run("tap main_my_student_rl");
		assertTrue(screen, screen.contains("students_lv (14 rows)") && screen.contains("#8: 王芳 | 13800006003"));
		d.run("back");

		screen = d.run("tap my_fu_rl");
		// The SA feedback screen draws no right_iv here, so the CC has no control to start a new
		// follow-up.
		assertTrue(screen, screen.contains("title_tv \"SA反馈\"") && !screen.contains("right_iv") && screen.contains("listview (3 rows)")
				&& screen.contains("#1: 王芳 |"));
		// each conversation is the one of the student with the student's own SA, and cannot be answered
		screen = d.run("tapitem listview 1");
		assertTrue(screen, screen.contains("listview (2 rows)") && screen.contains("赵老师 | 可以，我帮你和老师确认"));
		assertFalse(screen, screen.contains("send_btn"));
		d.run("back");
		screen = d.run("tapitem listview 0");
		assertTrue(screen, screen.contains("listview (4 rows)") && screen.contains("陈老师 | 明天的阅读课带上真题册"));
		d.run("back");
		d.run("back");

		screen = d.run("tap student_finish_rl");
		// The finished-students list holds one student, and opening it lands on the same
		// PersonInfoActivity as the strip's heads.
		assertTrue(screen, screen.contains("listview (1 row)") && screen.contains("#0: 赵强"));
		d.run("tapitem listview 0");
		assertEquals(PersonInfoActivity.class, d.top().getClass());
	}
}
