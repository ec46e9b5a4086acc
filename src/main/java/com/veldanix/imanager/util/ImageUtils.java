/*
 * Image helpers for the pick, crop and upload flow. SelectPicPopupWindow stores the camera target
 * in imageUriFromCamera and cropImage stores its output in cropImageUri, both read back after
 * onActivityResult. Other methods turn drawables, files and URIs into bitmaps, paths or Base64
 * strings. Both URI fields are static, so each new capture or crop replaces the previous value.
 */
package com.veldanix.imanager.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class ImageUtils {

	/** 拍照保存的图片地址(拍照前设置) **/
	public static Uri imageUriFromCamera;
	/** 裁剪后图片的保存地址 **/
	public static Uri cropImageUri;

	public static Bitmap drawableToBitmap(Drawable drawable) {
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// Drawables such as plain colors report -1 as intrinsic size and createBitmap rejects
		// sizes below 1, so each side is at least 1 pixel.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()),
				Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		drawable.draw(canvas);
		return bitmap;
	}

	/**
	 * Uri对应的本地文件路径
	 */
	public static String getPath(Context context, Uri uri) {
		// file URIs already carry the path; other URIs are asked for the MediaStore DATA column,
		// giving null when there is no cursor or no row.
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		String path = null;
		Cursor cursor = context.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null,
				null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				path = cursor.getString(0);
			}
			cursor.close();
		}
		return path;
	}

	public static String getAbsoluteImagePath(Activity activity, Uri uri) {
		return getPath(activity, uri);
	}

	/**
	 * 调用系统裁剪，结果保存到cropImageUri，返回请求码5003
	 */
	public static void cropImage(Activity activity, Uri uri, Intent data) {
		// The external cache is preferred with the internal one as fallback, so
		// CacheUtils.clearCache removes crop files too; the timestamp makes each crop a new file.
		File dir = activity.getExternalCacheDir() != null ? activity.getExternalCacheDir() : activity.getCacheDir();
		cropImageUri = Uri.fromFile(new File(dir, "crop_" + System.currentTimeMillis() + ".jpg"));
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, cropImageUri);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		// The result arrives in onActivityResult with request code 5003; read cropImageUri there.
		activity.startActivityForResult(intent, 5003);
	}

	/**
	 * 图片文件转为JPEG的Base64字符串，失败返回null
	 */
	public static String bitmapToString(String path) {
		Bitmap bitmap = getBitmapByPath(path);
		return bitmap == null ? null : bitmaptoString(bitmap);
	}

	public static String bitmaptoString(Bitmap bitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		// NO_WRAP keeps the string on one line.
		return Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP);
	}

	/**
	 * 压缩到100K以内
	 */
	public static Bitmap compressImage(Bitmap image) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int quality = 100;
		image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		// Quality steps 100, 90, ..., 10, so at most ten encodes; at quality 10 the loop stops
		// even if the data still exceeds 102,400 bytes.
		while (baos.toByteArray().length > 100 * 1024 && quality > 10) {
			baos.reset();
			quality -= 10;
			image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		}
		// Returns a new bitmap decoded from the last encoding, so the JPEG loss shows in it.
		return BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()));
	}

	public static Bitmap getBitmapByPath(String path) {
		return BitmapFactory.decodeFile(path);
	}

	/**
	 * 文件内容转为Base64字符串，失败返回null
	 */
	public static String fileToString(String path) {
		try {
			// Encodes the raw file bytes, without decoding or recompressing the image as
			// bitmapToString does.
			return Base64.encodeToString(Files.readAllBytes(new File(path).toPath()), Base64.NO_WRAP);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
