/*
 * Turns JPush payloads into stored PushMessage rows, keeps their read flags in the local xUtils
 * database, and routes a tapped notification to the matching screen. parseMessage decodes and
 * saves a message and uses setRole to tag it with the role that may open it. jumpActivity then
 * only acts when the logged-in user's role equals that tag. Each read-state update broadcasts
 * Constant.REFRESH_MESSAGE_COUNT so listeners can recount through getNotMsgCount. Smaller helpers
 * read the app key, version name, connectivity and device id, and switch JPush on or off from the
 * user's stored UserSet.
 */
package com.veldanix.imanager.push;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.veldanix.imanager.activity.CourseDetailsActivity;
import com.veldanix.imanager.activity.CourseTabActivity;
import com.veldanix.imanager.activity.SystemInfoActivity;
import com.veldanix.imanager.activity.parent.SuggestDetailActivity;
import com.veldanix.imanager.activity.sa.FeedbackDetailsActivity;
import com.veldanix.imanager.activity.student.ComplainDetailActivity;
import com.veldanix.imanager.activity.student.PersonInfoActivity;
import com.veldanix.imanager.activity.teacher.MyCoinDetailsActivity;
import com.veldanix.imanager.constants.Constant;
import com.veldanix.imanager.constants.ImanagerEnum;
import com.veldanix.imanager.model.PushMessage;
import com.veldanix.imanager.model.User;
import com.veldanix.imanager.model.UserSet;
import com.veldanix.imanager.util.DBHelper;
import com.veldanix.imanager.util.SharedPreferencesUtils;
import com.veldanix.imanager.webservice.WebServiceClient;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class PushUtil {

	public static final String PREFS_DAYS = "JPUSH_EXAMPLE_DAYS";
	public static final String PREFS_START_TIME = "PREFS_START_TIME";
	public static final String PREFS_END_TIME = "PREFS_END_TIME";
	public static final String KEY_APP_KEY = "JPUSH_APPKEY";
	public static final String PREFS_NAME = "JPUSH_EXAMPLE";

	/**
	 * Whitespace-only text counts as empty, so "  " returns true just like null or "".
	 */
	public static boolean isEmpty(String s) {
		if (null == s)
			return true;

		if (s.length() == 0)
			return true;

		if (s.trim().length() == 0)
			return true;

		return false;
	}

	/**
	 * 
	 * 解析msgContent 值 封装为PushMessage 对象 并 写入数据库
	 * 
	 */
	public static PushMessage parseMessage(Context context, String msgContent,
			String content, int notifactionId, String title) {
		PushMessage pushMessage = null;
		JSONObject jsonObject = null;
		String json = "";

		// msgContent must be a JSON object whose "pushval" field holds Base64 text. If any step
		// fails, json stays "" and Gson returns null for it, so the method returns null and saves
		// nothing.
		try {
			jsonObject = new JSONObject(msgContent);
			byte[] pushBytes = Base64.decode(jsonObject.getString("pushval"),
					Base64.DEFAULT);
			// The decoded bytes are read as GBK, not UTF-8; decoding them any other way would
			// garble Chinese text before Gson sees it.
			json = new String(pushBytes, "gbk");

			Log.e("CMAD", json);

		} catch (JSONException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		Gson gson = new Gson();
		pushMessage = gson.fromJson(json, PushMessage.class);

		User user = SharedPreferencesUtils.getInstance(context).getUser();

		// The local fields are filled after Gson, so they override whatever the payload carried
		// under the same names. The receive time comes from the device clock.
		if (pushMessage != null) {
			pushMessage.initCourseInf();
			pushMessage.setUserId(user == null ? "" : user.getUserId());
			pushMessage.setNotificationId(notifactionId);
			pushMessage.setTitle(title);
			pushMessage.setDate(new Date());
			pushMessage.setContent(content);
			// With no logged-in user, setRole leaves roleId untouched and userId is "".
			setRole(pushMessage, user);

			DbUtils db = DBHelper.getDBUtils(context);
			try {
				db.save(pushMessage);
			} catch (DbException e) {
				e.printStackTrace();
			}
		}

		return pushMessage;
	}

	/**
	 * Picks the role allowed to open a message. Student coin messages go to the teacher role and
	 * student or family feedback goes to the SA role. Every other type takes the current user's
	 * role. jumpActivity later compares this value with the user's role.
	 */
	private static void setRole(PushMessage message, User user) {
		if (message != null && user != null) {
			String type = message.getPushType();
			if (ImanagerEnum.JpushType.StuSendMb.toString().equals(type)) {
				message.setRoleId(Constant.TEACHER);
			} else if (ImanagerEnum.JpushType.StuFeedBackToSa.toString()
					.equals(type)
					|| ImanagerEnum.JpushType.familyFeedbackToSA.toString()
							.equals(type)) {
				message.setRoleId(Constant.SA);
			} else {
				message.setRoleId(user.getRole());
			}
		}
	}

	public static boolean isValidTagAndAlias(String s) {
		// Allows CJK ideographs U+4E00 to U+9FA5, ASCII letters and digits, underscore and hyphen.
		// Because of {0,}, the empty string also matches.
		Pattern p = Pattern.compile("^[一-龥0-9a-zA-Z_-]{0,}$");
		Matcher m = p.matcher(s);
		return m.matches();
	}

	// 取得AppKey
	public static String getAppKey(Context context) {
		// Returns null when the package lookup fails, when there is no meta-data, or when the
		// JPUSH_APPKEY value is not exactly 24 characters long.
		Bundle metaData = null;
		String appKey = null;
		try {
			ApplicationInfo ai = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			if (null != ai) {
				metaData = ai.metaData;
			}
			if (null != metaData) {
				appKey = metaData.getString(KEY_APP_KEY);
				if ((null == appKey) || appKey.length() != 24) {
					appKey = null;
				}
			}
		} catch (PackageManager.NameNotFoundException e) {

		}
		return appKey;
	}

	// 取得版本号
	public static String GetVersion(Context context) {
		// Any lookup failure yields the literal "Unknown" rather than null.
		try {
			PackageInfo manager = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			return manager.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "Unknown";
		}
	}

	public static void showToast(final String toast, final Context context) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// A bare worker thread has no Looper, and Toast needs one to post its window.
				// Looper.loop() then keeps this thread alive so the toast can be shown.
				Looper.prepare();
				Toast.makeText(context, toast, Toast.LENGTH_SHORT).show();
				Looper.loop();
			}
		}).start();
	}

	/**
	 * Reports a connection only when the active network exists and is connected.
	 */
	public static boolean isConnected(Context context) {
		if (context != null) {
			ConnectivityManager conn = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = conn.getActiveNetworkInfo();
			if (info == null || !info.isConnected()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * The imei argument serves as the fallback: it is returned unchanged if reading the device id
	 * throws.
	 */
	public static String getImei(Context context, String imei) {
		try {
			TelephonyManager telephonyManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			imei = telephonyManager.getDeviceId();
		} catch (Exception e) {
			Log.e(PushUtil.class.getSimpleName(), e.getMessage());
		}
		return imei;
	}

	/**
	 * 
	 * 根据notificationID 更新 isRead 状态
	 */
	public static void updatePushMessage(Context context, int notificationId) {
		DbUtils du;
		try {
			du = DBHelper.getDBUtils(context);
			// The first matching row only supplies the isRead value. The where clause in the
			// update below selects which rows change, and only the ISREAD column is written.
			PushMessage pm = du.findFirst(Selector.from(PushMessage.class)
					.where("notificationId", "=", notificationId));
			if (pm != null) {
				pm.setRead(true);
				du.update(pm, WhereBuilder.b("notificationId", "=",
						notificationId), PushMessage.ISREAD);
				// The broadcast is sent only when a matching message existed, so unknown ids cause
				// no refresh.
				Intent it = new Intent(Constant.REFRESH_MESSAGE_COUNT);
				context.sendBroadcast(it);
			}
		} catch (DbException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 
	 * 根据FeedFromID 更新 检查信息是否已读 状态
	 */
	public static void updatePushMessageByFeedfromId(Context context,
			String userId, String feedFromId) {
		DbUtils du;
		try {
			du = DBHelper.getDBUtils(context);
			// The match is scoped by userId as well, so another account's message with the same
			// feed id stays untouched.
			PushMessage pm = du.findFirst(Selector.from(PushMessage.class)
					.where(PushMessage.FEEDFROM_ID, "=", feedFromId)
					.and(PushMessage.USER_ID, "=", userId));
			if (pm != null) {
				pm.setRead(true);
				du.update(
						pm,
						WhereBuilder.b(PushMessage.FEEDFROM_ID, "=",
								feedFromId).and(PushMessage.USER_ID, "=",
								userId), PushMessage.ISREAD);
				Intent it = new Intent(Constant.REFRESH_MESSAGE_COUNT);
				context.sendBroadcast(it);
			}
		} catch (DbException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 
	 * 根据PushType 更新 检查信息是否已读 状态
	 */
	public static void updatePushMessageByType(Context context, String userId,
			String type) {
		DbUtils du;
		try {
			du = DBHelper.getDBUtils(context);
			// Marks messages of one push type for one user. Callers use this where a whole
			// category is read at once.
			PushMessage pm = du.findFirst(Selector.from(PushMessage.class)
					.where(PushMessage.USER_ID, "=", userId)
					.and(PushMessage.PUSH_TYPE, "=", type));
			if (pm != null) {
				pm.setRead(true);
				du.update(pm, WhereBuilder.b(PushMessage.USER_ID, "=", userId)
						.and(PushMessage.PUSH_TYPE, "=", type),
						PushMessage.ISREAD);
				Intent it = new Intent(Constant.REFRESH_MESSAGE_COUNT);
				context.sendBroadcast(it);
			}
		} catch (DbException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 通知 全部已读
	 * */
	public static void updateAllPushMessage(Context context, String userId,
			int roleId) {
		DbUtils du;
		try {
			du = DBHelper.getDBUtils(context);
			// Only rows for this user and role are marked, so messages stored under a different
			// role tag stay unread.
			List<PushMessage> pushMessages = du.findAll(Selector
					.from(PushMessage.class)
					.where(PushMessage.USER_ID, "=", userId)
					.and("roleId", "=", roleId));
			// The list is never null-checked for emptiness. An empty list still runs updateAll and
			// sends the refresh broadcast.
			if (pushMessages != null) {
				for (PushMessage pm : pushMessages) {
					pm.setRead(true);
				}
				du.updateAll(
						pushMessages,
						WhereBuilder.b(PushMessage.USER_ID, "=", userId).and(
								"roleId", "=", roleId), PushMessage.ISREAD);
				Intent it = new Intent(Constant.REFRESH_MESSAGE_COUNT);
				context.sendBroadcast(it);
			}
		} catch (DbException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 获取未读的通知条数
	 * */
	public static int getNotMsgCount(Context context, String userId, int roleId) {
		// Counts unread messages for this user and role by loading every matching row. A null
		// result or a database error both return 0.
		DbUtils du = DBHelper.getDBUtils(context);
		try {
			List<PushMessage> pushMessages = du.findAll(Selector
					.from(PushMessage.class)
					.where(PushMessage.USER_ID, "=", userId)
					.and(PushMessage.ISREAD, "=", false)
					.and("roleId", "=", roleId));
			return pushMessages.size();
		} catch (DbException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		return 0;

	}

	/**
	 * 
	 * 跳转到某个Activity
	 */
	public static void jumpActivity(final Context context,
			final PushMessage msg) {
		// The user is read once here and reused by the contractWarn branch below.
		final User user = SharedPreferencesUtils.getInstance(context)
				.getUser();

		// A message is opened only when a user is logged in and its stored role matches that
		// user's role; otherwise no activity starts.
		if (user == null || user.getRole() != msg.getRoleId()) {
			return;
		}

		Intent it = new Intent();
		// NEW_TASK is set because the context may be a receiver or service rather than an
		// Activity, and starting an activity from such a context requires it.
		it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		// The three feedback types all open the same details screen, keyed by feedId and marked as
		// coming from a push.
		if (ImanagerEnum.JpushType.StuFeedBackToSa.toString().equals(
				msg.getPushType())
				|| ImanagerEnum.JpushType.SaFeedBack.toString().equals(
						msg.getPushType())
				|| ImanagerEnum.JpushType.familyFeedbackToSA.toString().equals(
						msg.getPushType())) {

			it.setClass(context, FeedbackDetailsActivity.class);
			it.putExtra("type", Constant.PUSH);
			it.putExtra("feedId", msg.getFeedId());

		} else if (ImanagerEnum.JpushType.StuSendMb.toString().equals(
				msg.getPushType())) {
			it.setClass(context, MyCoinDetailsActivity.class);

		} else if (ImanagerEnum.JpushType.complainReply.toString().equals(
				msg.getPushType())) {
			it.setClass(context, ComplainDetailActivity.class);
			it.putExtra("complainId", msg.getReplyComplainId());

		} else if (ImanagerEnum.JpushType.studentComplain.toString().equals(
				msg.getPushType())) {
			it.setClass(context, SuggestDetailActivity.class);
			// complainId is stored as text in the message, so it is converted to a number for this
			// screen.
			it.putExtra("complainId", Integer.valueOf(msg.getComplainId()));
			it.putExtra("type", Constant.TYPE_COMPLAIN);

		} else if (ImanagerEnum.JpushType.TeaFeedBack.toString().equals(
				msg.getPushType())) {
			it.setClass(context, CourseDetailsActivity.class);
			it.putExtra("type", Constant.STUDENT);
			it.putExtra("arrangeId", msg.getArrangeCourseId());

		} else if (ImanagerEnum.JpushType.openCourse.toString().equals(
				msg.getPushType())) {
			it.setClass(context, CourseDetailsActivity.class);
			it.putExtra("arrangeId", msg.getCourseId());

		} else if (ImanagerEnum.JpushType.openBatchCourse.toString().equals(
				msg.getPushType())) {

			// A date that fails to parse opens the course table with no date.
			it.setClass(context, CourseTabActivity.class);
			// Move to the Monday of the course date's week, with Sunday counted as the last day of
			// the week. Example: a Wednesday (DAY_OF_WEEK 4) adds -4+2 = -2 days, landing on
			// Monday; a Sunday goes back 6 days to the previous Monday.
			Calendar c = Calendar.getInstance();
			try {
				// Constant.df both parses the course date and formats the resulting Monday, so the
				// extra keeps the same date format.
				c.setTime(Constant.df.parse(msg.getCourseDate()));
				int day = c.get(Calendar.DAY_OF_WEEK);
				if (day == Calendar.SUNDAY) {
					c.add(Calendar.DATE, -6);
				} else {
					c.add(Calendar.DATE, -day + Calendar.MONDAY);
				}

				String monday = Constant.df.format(c.getTime());

				it.putExtra("date", monday);

			} catch (ParseException e) {
				e.printStackTrace();
			}

		} else if (ImanagerEnum.JpushType.cancelCourse.toString().equals(
				msg.getPushType())) {
			it.setClass(context, CourseDetailsActivity.class);
			it.putExtra("arrangeId", msg.getCourseId());

		} else if (ImanagerEnum.JpushType.courseWarn.toString().equals(
				msg.getPushType())) {
			// 今日课提醒, 跳转到课表并更改已读状态

			it.setClass(context, CourseTabActivity.class);
			// This reports the read state to the server. It runs on a separate thread because a
			// web-service call must not block the caller's thread, and the activity starts without
			// waiting for it.
			new Thread() {
				@Override
				public void run() {
					User user = SharedPreferencesUtils.getInstance(context)
							.getUser();
					WebServiceClient.readPushMessage(user.getUserId(),
							msg.getMsgId());

				};
			}.start();

		} else if (ImanagerEnum.JpushType.contractWarn.toString().equals(
				msg.getPushType())) {
			it.setClass(context, PersonInfoActivity.class);
			it.putExtra("userId", user.getUserId());
			// Like courseWarn, this marks the message read on the server. Unlike courseWarn, it
			// also passes the user's id to the profile screen.
			new Thread() {
				@Override
				public void run() {
					WebServiceClient
							.readPushMessage(user.getUserId(), msg.getMsgId());
				};
			}.start();

		} else {
			// 如果已在消息列表页面,则不跳转
			if (context instanceof SystemInfoActivity) {
				return;
			}
			it.setClass(context, SystemInfoActivity.class);
		}

		context.startActivity(it);

	}

	/**
	 * 根据设置 开启推送或 关闭
	 * 
	 * */

	public static void setIsPush(Context context, String userId) {
		UserSet userSet;
		try {
			userSet = DBHelper.getDBUtils(context).findById(UserSet.class,
					userId);
			// A missing UserSet row counts as push enabled. Only a stored row with isPush false
			// stops JPush.
			if (userSet != null && (!userSet.isPush())) {
				JPushInterface.stopPush(context);
			} else {
				JPushInterface.resumePush(context);
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

}
