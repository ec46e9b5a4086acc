/*
 * Holds the login and logout helpers that the other tests share, plus two settings scenarios run
 * through Device commands. The first covers social account binding and turning push off, so a
 * later push is stopped even after logout and login. It also covers the version check before and
 * after a newer version is added, QR and SMS sharing, the about text, and a logout that lasts
 * across a restart. The second covers the change-password form's three refusals, then checks that
 * after success only the new password logs in and that a restart keeps the user logged in.
 */
package com.veldanix.imanager.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.ImageView;

import cn.sharesdk.framework.Platform;

import com.veldanix.imanager.R;
import com.veldanix.imanager.activity.LoginActivity;
import com.veldanix.imanager.activity.QRSharedActivity;
import com.veldanix.imanager.activity.SettingActivity;
import com.veldanix.imanager.activity.teacher.TeacherMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.device.Device;

/** Settings, change of password and the version check, on the stand-in phone against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = Device.OWN_SANDBOX)
public class SettingsTest {

	/**
	 * Returns the screen after tapping login, so callers can check where the login landed.
	 */
	public static String login(Device d, String name, String password) {
		d.run("type username_et " + name);
		d.run("type password_et " + password);
		return d.run("tap login_btn");
	}

	static String logout(Device d) {
		d.run("tap right_iv");
		d.run("tap exit_application_btn");
		return d.run("tap 确定");
	}

	@Test
	public void bindPushShareVersionAndLogout() {
		Device d = Device.boot();
		login(d, "student", "123456");
		String screen = d.run("tap right_iv");
		assertTrue(screen, screen.contains("qq_tv \"已绑定\" (disabled)") && screen.contains("wechart_tv \"绑定\""));
		assertTrue(d.run("tap wechart_tv").contains("wechart_tv \"已绑定\" (disabled)"));
		// Makes the next authorization answer a cancel, so tapping weibo shows the cancel toast
		// instead of binding.
		Platform.nextAnswer = Platform.ANSWER_CANCEL;
		assertTrue(d.run("tap weibo_tv").contains("toast: 取消授权"));

		d.run("tap on_off_tv");
		d.run("back");
		// The unchecked box shows that push stayed off after leaving settings.
		assertTrue(d.run("tap right_iv").contains("[ ] on_off_tv"));
		assertTrue(d.run("push {\"pushType\":\"12\"}").contains("push is stopped"));

		assertTrue(d.run("tap versionUpate_rl").contains("toast: 已是最新版本"));
		// A version with VersionCode 2, not forced, turns the check into an update prompt;
		// answering no keeps settings open.
		d.run("data versions {\"ClientType\":\"0\",\"VersionCode\":\"2\",\"VersionName\":\"2.0\",\"IsForcedUpdate\":\"0\","
				+ "\"FilePath\":\"upload/imanager-2.0.apk\"}");
		assertTrue(d.run("tap versionUpate_rl").contains("检测到有新版本，是否升级？"));
		d.run("tap 否");

		d.run("tap qr_shared_tv");
		assertEquals(QRSharedActivity.class, d.top().getClass());
		assertNotNull(((ImageView) d.top().findViewById(R.id.qr_img)).getDrawable());
		d.run("back");
		assertTrue(d.run("tap about_tv").contains("版本 1.0"));
		d.run("back");
		assertTrue(d.run("tap sms_shared_tv").contains("asked another app: android.intent.action.SENDTO smsto:"));

		logout(d);
		assertEquals(LoginActivity.class, d.top().getClass());
		d.restart();
		assertEquals(LoginActivity.class, d.top().getClass());
		login(d, "student", "123456");
		// The push-off setting outlives logout and login.
		assertTrue(d.run("push {\"pushType\":\"12\"}").contains("push is stopped"));
	}

	@Test
	public void changePasswordRefusesBadInputThenOnlyTheNewOneLogsIn() {
		Device d = Device.boot();
		login(d, "teacher", "123456");
		d.run("tap right_iv");
		d.run("tap change_pwd_tv");
		assertTrue(d.run("tap commit_btn").contains("toast: 密码不能为空"));
		d.run("type old_pwd_et 123456");
		d.run("type new_pwd_et abc");
		d.run("type confirm_pwd_et abd");
		assertTrue(d.run("tap commit_btn").contains("toast: 两次输入的密码不一致"));
		// The new and confirm fields still hold abc, so only the old password is wrong this time.
		d.run("type old_pwd_et wrong");
		d.run("type confirm_pwd_et abc");
		assertTrue(d.run("tap commit_btn").contains("toast: 原密码错误"));
		d.run("type old_pwd_et 123456");
		assertTrue(d.run("tap commit_btn").contains("toast: 密码修改成功"));
		assertEquals(SettingActivity.class, d.top().getClass());

		// A restart lands on the teacher's main screen, so the login survived the password change.
		d.restart();
		assertEquals(TeacherMainActivity.class, d.top().getClass());
		logout(d);
		// The old password is refused after the change.
		assertTrue(login(d, "teacher", "123456").contains("toast: 用户名或密码错误"));
		login(d, "teacher", "abc");
		assertEquals(TeacherMainActivity.class, d.top().getClass());
	}
}
