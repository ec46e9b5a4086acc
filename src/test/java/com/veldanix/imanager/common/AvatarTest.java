/*
 * Walks through the avatar flow for a student with Device commands. Picking a gallery image first
 * asks another app to crop it, the crop result uploads it, and the new photo URL is shown, stored
 * with the user and kept across a restart. Then clearing the cache in settings must bring the
 * shown size to 0 B, and the uploaded photo, given as a lesson attachment, must open in a
 * BigImageDialog.
 */
package com.veldanix.imanager.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.ImageView;

import com.veldanix.imanager.R;
import com.veldanix.imanager.util.SharedPreferencesUtils;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.device.Device;

/** A new photo from the gallery, cropped and uploaded; the cache it leaves; attachments shown large. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = Device.OWN_SANDBOX)
public class AvatarTest {

	@Test
	public void photoIsUploadedShownAndKeptThenCacheClearedAndAttachmentOpens() throws Exception {
		File image = File.createTempFile("face", ".jpg");
		// A real 20 by 20 JPEG is written, so the later intrinsic-width check of 20 shows that the
		// picked image was displayed.
		ImageIO.write(new BufferedImage(20, 20, BufferedImage.TYPE_INT_RGB), "jpg", image);
		Device d = Device.boot();
		SettingsTest.login(d, "student", "123456");
		d.run("tap student_head_iv");
		d.run("tap ivPic");
		d.run("tap 从相册选择");
		// The same file is returned twice: first as the gallery pick, which leads to the crop
		// request, then as the crop result, which triggers the upload.
		assertTrue(d.run("result " + image).contains("asked another app: com.android.camera.action.CROP"));
		assertTrue(d.run("result " + image).contains("toast: 上传头像成功"));
		assertNotNull(((ImageView) d.top().findViewById(R.id.ivPic)).getDrawable());
		String photo = SharedPreferencesUtils.getInstance(d.top()).getUser().getPhoto();
		assertTrue(photo, photo.startsWith(Device.host() + "upload/"));
		d.run("back");
		assertEquals(20, ((ImageView) d.top().findViewById(R.id.student_head_iv)).getDrawable().getIntrinsicWidth());
		d.restart();
		assertEquals(photo, SharedPreferencesUtils.getInstance(d.top()).getUser().getPhoto());

		// Before clearing, the settings screen must show some cache left by the image.
		assertFalse(d.run("tap right_iv").contains("cachesize_tv \"0 B\""));
		d.run("tap cache_rl");
		assertTrue(d.run("tap 是").contains("cachesize_tv \"0 B\""));
		d.run("back");

		d.run("data lessons {\"ArrangeCourseId\":\"7005\",\"CourseId\":\"101\",\"CourseNum\":\"第96课\",\"Start\":\"@-1 09:00\","
				+ "\"End\":\"@-1 10:00\",\"Status\":\"5\",\"Attence\":\"1\",\"Attachment\":[\"" + photo + "\"]}");
		d.run("start CourseDetailsActivity arrangeId=7005");
		assertTrue(d.run("tap accessory_img").contains("-- dialog BigImageDialog --"));
	}
}
