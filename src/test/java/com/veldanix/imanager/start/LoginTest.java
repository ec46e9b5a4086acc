/*
 * Checks login from a fresh Device boot. Empty and wrong passwords keep the login screen and show
 * a toast. A right password opens the role's main screen, and after Device.restart that screen
 * returns without typing again. An account with two roles lands on a role chooser. The chosen role
 * is what a restart reopens, and the role list switches between roles.
 */
package com.veldanix.imanager.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.veldanix.imanager.activity.ChooseRoleActivity;
import com.veldanix.imanager.activity.LoginActivity;
import com.veldanix.imanager.activity.sa.SAMainActivity;
import com.veldanix.imanager.activity.teacher.TeacherMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.device.Device;

/** The login and role choice, on the stand-in phone against the stand-in server (own sandbox: see Device). */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = Device.OWN_SANDBOX)
public class LoginTest {

	@Test
	public void passwordLoginAndAutoLoginOnNextStart() {
		Device d = Device.boot();
		assertEquals(LoginActivity.class, d.top().getClass());
		d.run("type username_et teacher");
		// Only the user name has been typed, so the empty-field toast comes from the missing
		// password.
		assertTrue(d.run("tap login_btn").contains("toast: 用户名和密码不能为空"));
		d.run("type password_et wrong");
		String screen = d.run("tap login_btn");
		assertTrue(screen, screen.contains("toast: 用户名或密码错误"));
		assertEquals(LoginActivity.class, d.top().getClass());

		d.run("type password_et 123456");
		screen = d.run("tap login_btn");
		assertEquals(TeacherMainActivity.class, d.top().getClass());
		assertTrue(screen, screen.contains("李老师"));

		d.restart();
		assertEquals(TeacherMainActivity.class, d.top().getClass());
	}

	@Test
	public void multiRoleAccountChoosesRoleAndSwitchesInDrawer() {
		Device d = Device.boot();
		d.run("type username_et teachersa");
		d.run("type password_et 123456");
		String screen = d.run("tap login_btn");
		assertEquals(ChooseRoleActivity.class, d.top().getClass());
		assertTrue(screen, screen.contains("#0: 老师") && screen.contains("#1: SA"));

		// Row 1 of the role list is the SA role, so SA is the role a restart must reopen.
		d.run("tapitem role_listview 1");
		assertEquals(SAMainActivity.class, d.top().getClass());
		d.restart();
		assertEquals(SAMainActivity.class, d.top().getClass());

		// From the SA main screen, back_iv reaches the role list, and picking row 0 switches to
		// the teacher role without logging in again.
		d.run("tap back_iv");
		d.run("tapitem role_listview 0");
		assertEquals(TeacherMainActivity.class, d.top().getClass());
	}
}
