package com.veldanix.imanager.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.veldanix.imanager.activity.teacher.TeacherMainActivity;
import com.veldanix.imanager.base.BaseAsyncTask;
import com.veldanix.imanager.util.SharedPreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.device.Device;

/** What every main screen has: adverts, unread badge, double back to exit; a saved role gone stale. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = Device.OWN_SANDBOX)
public class ShellTest {

	@Test
	public void advertsBadgeDoubleBackAndAStaleSavedRole() {
		Device d = Device.boot();
		String screen = SettingsTest.login(d, "teacher", "123456");
		assertTrue(screen, screen.contains("\"暑期雅思冲刺班\""));
		// two loads begun together on one screen share its loading dialog, closed when both are done
		new BaseAsyncTask<Object, Object>(d.top()).execute();
		// The second load starts while the first is still running; both must finish before the
		// shared dialog goes, so the check below fails if either one closes it early.
		new BaseAsyncTask<Object, Object>(d.top()).execute();
		// A pushType "12" message raises the unread badge from nothing to "1".
		screen = d.run("push {\"pushType\":\"12\"}");
		assertTrue(screen, screen.contains("main_new_num_tv \"1\"") && !screen.contains("LoadingDialog"));
		// The first back only shows this toast; only a second back in a row closes the app.
		assertTrue(d.run("back").contains("toast: 再按一次退出程序"));
		assertTrue(d.run("back").contains("(the app is closed)"));

		// the account no longer holds the role saved for it: the app opens its one role instead of closing
		SharedPreferencesUtils.getInstance(RuntimeEnvironment.getApplication()).saveUserRole("2001", "105");
		// Restart so the app starts from the saved role instead of the screen already open.
		d.restart();
		// This account holds only the teacher role, so its screen opens.
		assertEquals(TeacherMainActivity.class, d.top().getClass());
	}
}
