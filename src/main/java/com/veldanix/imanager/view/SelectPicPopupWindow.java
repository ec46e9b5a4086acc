/*
 * Offers two choices, take a photo or pick from the gallery, and starts the matching system
 * activity for the given Activity, whose onActivityResult receives the outcome.
 */
package com.veldanix.imanager.view;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Gravity;

import com.veldanix.imanager.popup.ChoicePopup;
import com.veldanix.imanager.util.ImageUtils;

import java.io.File;

/**
 * 选择图片：拍照(请求码5001，照片存到ImageUtils.imageUriFromCamera)或从相册选择(请求码5002)，结果回到activity的onActivityResult
 */
public class SelectPicPopupWindow extends ChoicePopup<String> {

	private static final String CAMERA = "拍照";
	private static final String GALLERY = "从相册选择";

	private Activity activity;

	public SelectPicPopupWindow(Activity activity) {
		super(activity, new String[] { CAMERA, GALLERY });
		this.activity = activity;
	}

	public void show() {
		showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
	}

	@Override
	protected String getText(String value) {
		// The option strings serve as their own labels.
		return value;
	}

	@Override
	protected void onChoose(String value) {
		// Any choice other than CAMERA goes to the gallery branch.
		if (CAMERA.equals(value)) {
			File dir = activity.getExternalCacheDir() != null ? activity.getExternalCacheDir()
					: activity.getCacheDir();
			// Kept in the static field because a camera started with EXTRA_OUTPUT writes to that
			// file and its result intent need not carry the URI; the external cache is preferred
			// and the timestamp keeps each photo apart.
			ImageUtils.imageUriFromCamera = Uri.fromFile(new File(dir, "camera_"
					+ System.currentTimeMillis() + ".jpg"));
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, ImageUtils.imageUriFromCamera);
			activity.startActivityForResult(intent, 5001);
		} else {
			Intent intent = new Intent(Intent.ACTION_PICK);
			intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			activity.startActivityForResult(intent, 5002);
		}
	}
}
