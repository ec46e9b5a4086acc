/*
 * Holds app-wide constants: server result codes and their messages, Intent extra keys, broadcast
 * action names, role and attendance codes. It also holds a few mutable static values that other
 * classes read and write directly: role, screen size, the date format and the attendance labels.
 * The screen size fields stay zero until initScreen runs with an Activity. attendMap is built once
 * during class initialization from the attendance keys declared above it.
 */
package com.veldanix.imanager.constants;

import android.app.Activity;
import android.util.DisplayMetrics;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * 
 * @Description:常量类
 */

public class Constant {
	
	/** 服务器地址，可由系统属性imanager.host指定 **/
	public static final String HOST = System.getProperty("imanager.host", "http://api.example/");

	/**
	 * Result codes are strings, so they must be compared with equals, not ==.
	 */
	public static final String SUCCESS = "1000";
	public static final String UNBINDER = "1001";

	/** 数据异常 **/
	public static final String DATA_EXCEPTION = "-997";
	/** 服务器异常 **/
	public static final String SERVER_EXCEPTION = "-998";
	/** 网络异常 **/
	public static final String NET_EXCEPTION = "-999";

	/** 数据异常 **/
	public static final String DATA_EXCEPTION_MSG = "数据异常";
	/** 服务器异常 **/
	public static final String SERVER_EXCEPTION_MSG = "服务器异常";
	/** 网络异常 **/
	public static final String NET_EXCEPTION_MSG = "网络异常";

	public static final String TYPE_KEY = "type";

	/** 通用数据KEY **/
	public static final String DATA = "data";

	/** 投诉 **/
	public static int TYPE_COMPLAIN = 0;
	/** 建议 **/
	public static int TYPE_SUGGEST = 1;

	public static final String BEAN = "bean";

	/** Intent 跳转的参数 **/
	public static final String USER_ID = "userId";
	public static final String COIN = "coin";
	public static final String THIRD_TYPE = "thirdType";
	public static final String USEFUL_ID = "usefulId";
	public static final String COMPLAIN_ID = "complainId";
	public static final String ARRANGE_ID = "arrangeId";
	public static final String DEMAND_ID = "demandId";
	public static final String AREA_NAME = "areaName";
	public static final String STUDENT_NAME = "studentName";
	public static final String TEACHER_NAME = "teahcerName";
	public static final String STUDENT_ID = "studentId";
	public static final String TEACHER_ID = "teacherId";
	public static final String COURSE_NAME = "courseName";
	public static final String COURSE_ID = "courseId";
	public static final String STATUS = "status";
	public static final String DATE = "date";
	public static final String START_DATE = "startDate";
	public static final String END_DATE = "endDate";
	public static final String PHOTO = "photo";
	public static final String SUGGEST = "suggest";

	public static final String HAS_NEW_VERSION = "hasNewVersion";
	public static final String VERSION_INFO = "appversion";

	public static final String HEAD_ICON = "headIcon";
	public static final String HEAD_URL = "headUrl";

	public static final String URL = "url";

	/** 考试倒计时个数 **/
	public static final String EXAM_COUNT = "examcount";

	/** 从PUSH跳转获取对应id **/
	public static final String NOTFICATION_ID = "notificationId";

	public static final int PUSH = 5;

	public static final int VIP_COURSE = 0;

	/** 用户角色 **/
	public static int role;

	/** 当前屏幕的宽高 **/
	public static int screenWidth;
	public static int screenHeight;

	/** 查询日历 **/
	public static final String SEARCH_MESSAGE = "searchMessage";

	/** 刷新消息 **/
	public static final String REFRESH_MESSAGE = "com.veldanix.imanager.refresh_msg";

	/** 刷新消息未读数量 **/
	public static final String REFRESH_MESSAGE_COUNT = "com.veldanix.imanager.refresh_msgcount";

	public static final String REFRESH_FEEDBACK = "com.veldanix.imanager.refresh_feedback";
	public static final String REFRESH_SA_FULIST = "com.veldanix.imanager.refresh_fulist";
	public static final String REFRESH_TEACHER_FEEDBACKLIST = "com.veldanix.imanager.refresh_feedbacklist";

	/** 课程 -- 上课 **/
	public static final String OPEN_COURSE = "com.veldanix.imanager.open_course";
	/** 课程 -- 取消课程 **/
	public static final String CANCEL_COURSE = "com.veldanix.imanager.cancel_course";

	/** 刷新投诉状态 **/
	public static final String CHANGE_COMPLAIN_STATE = "com.veldanix.imanager.change_complain_state";

	/** 更新头像 **/
	public static final String CHANGE_HEADIMGE = "com.veldanix.imanager.change_headimg";
	/** 更新版本 **/
	public static final String APP_UPDATE = "com.veldanix.imanager.update";
	/** 更新需求列表 **/
	public static final String REFRESH_DEMAND_LIST = "com.veldanix.imanager.refresh_demand_list";
	/** 更新投诉列表 **/
	public static final String REFRESH_SUGGEST_LIST = "com.veldanix.imanager.refresh_suggest_list";
	/** 更新金币 **/
	public static final String COIN_CHANGE = "com.veldanix.imanager.coin_change";

	/** 学生出勤KEY **/
	public static final String ATTENDANCE = "1";
	/**
	 * Together with ATTENDANCE above, these codes equal the tags of ImanagerEnum.AttendType ("1"
	 * to "4") and are the keys of attendMap.
	 */
	public static final String LATE = "2";
	public static final String EARLY = "3";
	public static final String TRUANT = "4";

	/** 用户角色值 **/
	public final static int MANAGER = 101;
	/**
	 * The ROLE_* constants below repeat these numbers as strings (TEACHER 103 and ROLE_TEACHER
	 * "103"), so the two sets must change together.
	 */
	public final static int AREA_MANAGER = 102;
	public final static int TEACHER = 103;
	public final static int SA = 105;
	public final static int PARENT = 106;
	public final static int STUDENT = 107;
	public final static int CC = 109;

	/** Account Role select **/
	public static final String ROLE_MANAGER = "101";
	public static final String ROLE_AREA_MANAGER = "102";
	public static final String ROLE_CC = "109";

	public static final String ROLE_TEACHER = "103";
	public static final String ROLE_SA = "105";
	public static final String ROLE_PARENT = "106";
	public static final String ROLE_STUDENT = "107";

	public static final String ROLES = "roles";

	public static final String USER = "user";
	public static final String CALENDAR = "calendar";

	/** 获取当前屏幕的宽高 **/
	public static void initScreen(Activity ac) {
		// Fills DisplayMetrics from the default display of the Activity's window and copies the
		// pixel width and height into the shared fields; until this runs, screenWidth and
		// screenHeight read as zero.
		DisplayMetrics dm = new DisplayMetrics();
		ac.getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
	}

	/**
	 * df is built from this pattern at class load, so reassigning the pattern later does not
	 * change df.
	 */
	public static String netDateFormatString = "yyyy-MM-dd HH:mm:ss";

	/**
	 * A single shared instance using the default locale; SimpleDateFormat keeps parse state, so
	 * use from several threads at once needs outside synchronization.
	 */
	public static SimpleDateFormat df = new SimpleDateFormat(netDateFormatString);// 设置日期格式

	public static String FULL_TIME = "0";
	public static String PART_TIME = "1";

	/**
	 * The attendance keys are compile-time constants, so they are already set here. Example:
	 * attendMap.get("3") gives the early-leave label, and an unknown code gives null.
	 */
	public static Map<String, String> attendMap = initAttendMap();

	private static Map<String, String> initAttendMap() {
		// Assigns the static field and also returns it, so the field initializer stores the same
		// map instance.
		attendMap = new HashMap<>();
		attendMap.put(ATTENDANCE, "出勤");
		attendMap.put(LATE, "迟到");
		attendMap.put(TRUANT, "旷课");
		attendMap.put(EARLY, "早退");
		return attendMap;
	}
}
