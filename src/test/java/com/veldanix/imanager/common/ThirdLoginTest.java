/*
 * Checks third-party log-in and password reset in one Device session, where each run call returns
 * the screen as text. An account not yet bound, entered through qq_tv, goes to ThirdBindActivity
 * and is bound by phone number and code. Later taps log straight in, and a restart keeps the
 * session. The forgotten-password flow then sets a new password that must be typed twice alike,
 * and that password works at the login screen.
 */
package com.veldanix.imanager.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;

import com.veldanix.imanager.R;
import com.veldanix.imanager.activity.LoginActivity;
import com.veldanix.imanager.activity.ThirdBindActivity;
import com.veldanix.imanager.activity.student.StudentMainActivty;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.device.Device;

/** Log-in with a third-party account (bound on first use) and the forgotten password. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = Device.OWN_SANDBOX)
public class ThirdLoginTest {

	@Test
	public void unboundAccountIsBoundThenLogsInByItselfAndForgottenPasswordIsReset() {
		Device d = Device.boot();
		d.run("tap qq_tv");
		assertEquals(ThirdBindActivity.class, d.top().getClass());
		d.run("type phone_et 13800006002");
		d.run("tap commit_btn");
		// Once the phone number is committed, the same phone_et field takes the verification code;
		// a wrong code is shown in hint_tv and the screen stays put.
		d.run("type phone_et 000000");
		assertTrue(d.run("tap commit_btn").contains("hint_tv \"验证码错误\""));
		d.run("type phone_et 123456");
		assertTrue(d.run("tap commit_btn").contains("student_userName_tv \"Jack 李华\""));
		d.restart();
		assertEquals(StudentMainActivty.class, d.top().getClass());
		SettingsTest.logout(d);
		// Once bound, the third-party tap alone lands on the student's main screen, with no
		// binding step between.
		assertTrue(d.run("tap qq_tv").contains("student_userName_tv \"Jack 李华\""));

		SettingsTest.logout(d);
		d.run("tap forget_pwd_tv");
		d.run("type phone_et 13800006002");
		d.run("tap commit_btn");
		d.run("type phone_et 123456");
		d.run("tap commit_btn");
		// the new password is masked as it is typed
		EditText newPwd = (EditText) d.top().findViewById(R.id.phone_et);
		assertTrue(newPwd.getTransformationMethod() instanceof PasswordTransformationMethod);
		// phone_et now holds the new password and password_et its repeat; a mismatch is refused by
		// toast before any reset is made.
		d.run("type phone_et abc");
		d.run("type password_et abd");
		assertTrue(d.run("tap commit_btn").contains("toast: 两次输入的密码不一致"));
		d.run("type password_et abc");
		assertTrue(d.run("tap commit_btn").contains("toast: 密码重置成功"));
		assertEquals(LoginActivity.class, d.top().getClass());
		SettingsTest.login(d, "student2", "abc");
		assertEquals(StudentMainActivty.class, d.top().getClass());
	}
}
