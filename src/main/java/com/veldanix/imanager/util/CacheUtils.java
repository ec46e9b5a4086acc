/*
 * Keeps a static in-memory area list and measures or empties the app's internal and external cache
 * directories; clearCache does not touch the area list.
 */
package com.veldanix.imanager.util;

import android.content.Context;
import android.text.format.Formatter;

import com.veldanix.imanager.model.CityBean;

import java.io.File;
import java.util.List;

public class CacheUtils {

	/** 区域列表缓存 **/
	public static List<CityBean> areaList;

	/**
	 * False for both null and an empty list.
	 */
	public static boolean hasAreaData() {
		return areaList != null && areaList.size() > 0;
	}

	public static void clearAreaListCache() {
		areaList = null;
	}

	/**
	 * 缓存目录大小，含拍照和裁剪图片所在的外部缓存目录
	 */
	public static String getCacheSizeStr(Context context) {
		return Formatter.formatFileSize(context, getSize(context.getCacheDir()) + getSize(context.getExternalCacheDir()));
	}

	public static void clearCache(Context context) {
		delete(context.getCacheDir());
		delete(context.getExternalCacheDir());
	}

	private static long getSize(File file) {
		// getExternalCacheDir can return null when external storage is unavailable, so null counts
		// as size 0.
		if (file == null) {
			return 0;
		}
		if (file.isFile()) {
			return file.length();
		}
		long size = 0;
		// listFiles returns null for a non-directory or on an I/O error, which adds nothing.
		File[] files = file.listFiles();
		if (files != null) {
			for (File f : files) {
				size += getSize(f);
			}
		}
		return size;
	}

	/**
	 * 删除目录下的所有文件，目录本身保留
	 */
	private static void delete(File dir) {
		File[] files = dir == null ? null : dir.listFiles();
		if (files != null) {
			for (File f : files) {
				// Children go first because File.delete fails on a non-empty directory.
				delete(f);
				f.delete();
			}
		}
	}
}
