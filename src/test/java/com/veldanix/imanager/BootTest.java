package com.veldanix.imanager;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BootTest {
	@Test
	public void appStarts() {
		assertEquals("iManager", RuntimeEnvironment.getApplication().getString(R.string.app_name));
	}
}
