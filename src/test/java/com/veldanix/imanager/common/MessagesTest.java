/*
 * Covers push messages in three ways. Two tests drive Device. In the first, a student gets two
 * pushes, sees the unread count rise, opens one from its notification, reads the list newest
 * first, which clears the badge, and then empties it. In the second, a teachersa account in a role
 * without a course table opens an empty table from a reminder. The third test calls
 * PushUtil.jumpActivity directly with parsed PushMessage objects and reads the started Intent. For
 * each pushType it checks the target screen and its extras, and it checks that nothing starts for
 * another role or after logout.
 */
package com.veldanix.imanager.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.google.gson.Gson;
import com.veldanix.imanager.activity.CourseDetailsActivity;
import com.veldanix.imanager.activity.CourseTabActivity;
import com.veldanix.imanager.activity.SystemInfoActivity;
import com.veldanix.imanager.activity.parent.SuggestDetailActivity;
import com.veldanix.imanager.activity.sa.FeedbackDetailsActivity;
import com.veldanix.imanager.activity.student.ComplainDetailActivity;
import com.veldanix.imanager.activity.student.PersonInfoActivity;
import com.veldanix.imanager.activity.teacher.MyCoinDetailsActivity;
import com.veldanix.imanager.model.PushMessage;
import com.veldanix.imanager.model.User;
import com.veldanix.imanager.push.PushUtil;
import com.veldanix.imanager.util.SharedPreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.device.Device;

/** Pushes as the push service delivers them: stored, counted, listed, opened. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = Device.OWN_SANDBOX)
public class MessagesTest {

	@Test
	public void pushIsCountedListedReadOpenedAndDeleted() {
		Device d = Device.boot();
		SettingsTest.login(d, "student", "123456");
		// Each push adds a notification and raises the badge count on the main screen.
		String screen = d.run("push {\"pushType\":\"11\",\"replyComplainId\":\"9101\"} 投诉已回复");
		assertTrue(screen, screen.contains("notification 1 shown") && screen.contains("main_new_num_tv \"1\""));
		assertTrue(d.run("push {\"pushType\":\"6\",\"courseInf\":{\"CourseId\":\"5010\"}} 新课已开").contains("main_new_num_tv \"2\""));
		// Notification 2 is the course push, so tapping it opens the course details.
		d.run("tapnote 2");
		assertEquals(CourseDetailsActivity.class, d.top().getClass());
		d.run("back");

		screen = d.run("tap 系统消息");
		// The list shows the newer push first.
		assertTrue(screen, screen.contains("system_info_lv (2 rows)") && screen.matches("(?s).*#0: .*新课已开.*#1: .*投诉已回复.*"));
		// Opening the list marks every message read, so the badge is gone on return.
		assertFalse(d.run("back").contains("main_new_num_tv"));
		d.run("tap 系统消息");
		d.run("tapitem system_info_lv 1");
		assertEquals(ComplainDetailActivity.class, d.top().getClass());
		d.run("back");
		// Tapping right_iv here leaves zero rows and the no-messages text.
		screen = d.run("tap right_iv");
		assertTrue(screen, screen.contains("no_msg_tv \"暂无消息\"") && screen.contains("system_info_lv (0 rows)"));
	}

	@Test
	public void courseReminderForARoleWithoutCourseTableOpensAnEmptyTable() {
		Device d = Device.boot();
		SettingsTest.login(d, "teachersa", "123456");
		// Switches teachersa to the second entry of the role list before the push arrives.
		d.run("tapitem role_listview 1");
		d.run("push {\"pushType\":\"9\",\"msgId\":\"5\"} 今日有课");
		String screen = d.run("tapnote 1");
		assertEquals(CourseTabActivity.class, d.top().getClass());
		// No loading dialog may remain over the empty table.
		assertFalse(screen, screen.contains("LoadingDialog"));
	}

	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Fills in the course info, tags the message with a role id and returns the Intent that
	 * jumpActivity started, or null if it started nothing.
	 */
	private Intent open(String json, int roleOfMessage) {
		PushMessage msg = new Gson().fromJson(json, PushMessage.class);
		msg.initCourseInf();
		msg.setRoleId(roleOfMessage);
		PushUtil.jumpActivity(app, msg);
		return shadowOf(app).getNextStartedActivity();
	}

	private void assertOpens(Class<?> screen, Intent it) {
		assertEquals(screen.getName(), it.getComponent().getClassName());
	}

	@Test
	public void pushTypeNamesTheScreenItOpens() {
		Device.host();
		User user = new User();
		user.setUserId("6001");
		user.setRole(107);
		// The saved user with role 107 is the account the messages are matched against, so
		// messages tagged 107 open screens.
		SharedPreferencesUtils.getInstance(app).saveUser(user);

		Intent it = open("{pushType:'4',feedId:'12'}", 107);
		assertOpens(FeedbackDetailsActivity.class, it);
		assertEquals("12", it.getStringExtra("feedId"));
		// Feedback opens with type 5 as well as the feed id.
		assertEquals(5, it.getIntExtra("type", 0));
		assertOpens(MyCoinDetailsActivity.class, open("{pushType:'3'}", 107));
		// A complaint reply passes its id on as a String complainId, while pushType 13 passes
		// complainId as an int.
		assertEquals("9101", open("{pushType:'11',replyComplainId:'9101'}", 107).getStringExtra("complainId"));
		it = open("{pushType:'13',complainId:'9101'}", 107);
		assertOpens(SuggestDetailActivity.class, it);
		assertEquals(9101, it.getIntExtra("complainId", 0));
		// Lesson pushes pass arrangeId: type 2 takes it from ArrangeCourseId, type 8 from
		// CourseId.
		assertEquals("5007", open("{pushType:'2',courseInf:{ArrangeCourseId:'5007'}}", 107).getStringExtra("arrangeId"));
		it = open("{pushType:'8',courseInf:{CourseId:'5004'}}", 107);
		assertOpens(CourseDetailsActivity.class, it);
		assertEquals("5004", it.getStringExtra("arrangeId"));
		// a batch of lessons opens the course table on the Monday of their week (Sunday ends a week)
		assertEquals("2026-12-07 00:00:00", open("{pushType:'7',courseInf:{CourseDate:'2026-12-10 00:00:00'}}", 107).getStringExtra("date"));
		assertEquals("2026-12-07 00:00:00", open("{pushType:'7',courseInf:{CourseDate:'2026-12-13 00:00:00'}}", 107).getStringExtra("date"));
		// A CourseDate without a time still opens the course table.
		assertOpens(CourseTabActivity.class, open("{pushType:'7',courseInf:{CourseDate:'2026-12-13'}}", 107));
		assertOpens(CourseTabActivity.class, open("{pushType:'9',msgId:'1'}", 107));
		assertOpens(PersonInfoActivity.class, open("{pushType:'10',msgId:'2'}", 107));
		assertOpens(SystemInfoActivity.class, open("{pushType:'12'}", 107));
		// a message kept for another role of the account opens nothing, nor one opened after logout
		assertNull(open("{pushType:'3'}", 103));
		SharedPreferencesUtils.getInstance(app).saveUser(null);
		assertNull(open("{pushType:'3'}", 107));
	}
}
