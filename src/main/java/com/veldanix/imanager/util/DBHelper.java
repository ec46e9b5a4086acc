/*
 * Opens the app's local xUtils database by a fixed name and reads the common phrases saved for the
 * logged-in user.
 */
package com.veldanix.imanager.util;

import android.content.Context;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.veldanix.imanager.model.teacher.Useful;

import java.util.List;

/**
 * 本地数据库(推送消息、推送设置、老师常用语、考试倒计时)
 */
public class DBHelper {

	private static final String DB_NAME = "imanager.db";

	/**
	 * Each call asks DbUtils for the database named imanager.db, so every caller works on the same
	 * file.
	 */
	public static DbUtils getDBUtils(Context context) {
		return DbUtils.create(context, DB_NAME);
	}

	/**
	 * 读取当前用户的常用语，出错返回null
	 */
	public static List<Useful> readUseful(Context context) {
		try {
			// Filters on the userId column with the id of the user saved in
			// SharedPreferencesUtils.
			return getDBUtils(context).findAll(Selector.from(Useful.class).where("userId", "=",
					SharedPreferencesUtils.getInstance(context).getUser().getUserId()));
		} catch (DbException e) {
			e.printStackTrace();
			return null;
		}
	}
}
