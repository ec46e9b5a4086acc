/*
 * Defines the local SQLite schema as table names, column-name holder classes and CREATE/DROP
 * statements for three tables: shortcuts, the course timetable and exam countdowns. It creates all
 * three tables when the database file is first opened. DBManager builds a new instance of this
 * class on each open with DB_VERSION, and SQLiteOpenHelper runs onCreate only when the file has no
 * schema yet.
 */
package com.veldanix.imanager.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CourseDBHelper extends SQLiteOpenHelper {

	/**
	 * DBManager uses this name when its own databaseName is empty.
	 */
	public static String DB_NAME = "meo.db";
	/**
	 * The version DBManager passes to SQLiteOpenHelper; raising it makes existing files go through
	 * onUpgrade instead of onCreate.
	 */
	public static int DB_VERSION = 1;
	public static int DB_NEW_VERSION = 2;

	private Context mContext = null;

	/**
	 * 快捷入口表
	 */
	public static final String TB_SHORTCUT = "shortcut";

	/**
	 * The statement reads the nested classes' static column-name fields, which are set when each
	 * nested class is first accessed.
	 */
	public static final String CREATE_TB_SHORTCUT = "CREATE TABLE IF NOT EXISTS "
			+ TB_SHORTCUT
			+ "("
			+ "id"
			+ "  INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL"
			+ ","
			+ shortcutCloums.icon
			+ " TEXT"
			+ ","
			+ shortcutCloums.name
			+ "  TEXT"
			+ ","
			+ shortcutCloums.position + "  TEXT" + ")";

	public static final String DROP_TB_SHORTCUT = "DROP TABLE IF EXISTS "
			+ TB_SHORTCUT;

	public static class shortcutCloums {
		public static String id = "id";
		public static String icon = "icon";
		public static String name = "name";
		public static String position = "position";
	}

	/**
	 * 课程表
	 */
	public static final String TB_COURSETABLE = "courseTable";

	/**
	 * Every column except the two flags is TEXT; isEnded and isRewarded are INTEGER with default
	 * 0, so rows inserted without them read as 0. teacherEName exists in courseTableCloums but has
	 * no column here.
	 */
	public static final String CREATE_TB_COURSETABLE = "CREATE TABLE IF NOT EXISTS "
			+ TB_COURSETABLE
			+ "("
			+ "id"
			+ "  INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL"
			+ ","
			+ courseTableCloums.courseId
			+ "  TEXT"
			+ ","
			+ courseTableCloums.courseName
			+ "  TEXT"
			+ ","
			+ courseTableCloums.subjectName
			+ "  TEXT"
			+ ","
			+ courseTableCloums.beginTime
			+ "  TEXT"
			+ ","
			+ courseTableCloums.endTime
			+ "  TEXT"
			+ ","
			+ courseTableCloums.teacherCName
			+ "  TEXT"
			+ ","
			+ courseTableCloums.sectionTime
			+ "  TEXT"
			+ ","
			+ courseTableCloums.centerName
			+ "  TEXT"
			+ "," + courseTableCloums.isEnded + "  INTEGER DEFAULT 0" + ","
			+ courseTableCloums.isRewarded + "  INTEGER DEFAULT 0" + ")";

	public static final String DROP_TB_COURSETABLE = "DROP TABLE IF EXISTS "
			+ TB_COURSETABLE;

	public static class courseTableCloums {
		public static String courseId = "courseId";
		public static String courseName = "courseName";
		public static String subjectName = "subjectName";
		public static String beginTime = "beginTime";
		public static String endTime = "endTime";
		public static String teacherCName = "teacherCName";
		public static String teacherEName = "teacherEName";
		public static String sectionTime = "sectionTime";
		public static String centerName = "centerName";
		public static String isEnded = "isEnded";
		public static String isRewarded = "isRewarded";
	}

	/**
	 * 考试倒记时
	 */
	public static final String TB_EXAMCOUNTDOWN = "examCountdown";

	/**
	 * The id column named here matches examCountdownCloums.id, which CourseDBDAO.updateExamCDown
	 * uses to locate rows.
	 */
	public static final String CREATE_TB_EXAMCOUNTDOWN = "CREATE TABLE IF NOT EXISTS "
			+ TB_EXAMCOUNTDOWN
			+ "("
			+ "id"
			+ "  INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL"
			+ ","
			+ examCountdownCloums.courseName
			+ "  TEXT"
			+ ","
			+ examCountdownCloums.examTime
			+ "  TEXT"
			+ ","
			+ examCountdownCloums.examAddress
			+ "  TEXT"
			+ ","
			+ examCountdownCloums.cName
			+ "  TEXT"
			+ ","
			+ examCountdownCloums.eName
			+ "  TEXT"
			+ ","
			+ examCountdownCloums.icon + "  TEXT" + ")";

	public static final String DROP_TB_EXAMCOUNTDOWN = "DROP TABLE IF EXISTS "
			+ TB_EXAMCOUNTDOWN;

	public static class examCountdownCloums {
		public static String id = "id";
		public static String courseName = "courseName";
		public static String examTime = "examTime";
		public static String examAddress = "examAddress";
		public static String cName = "cName";
		public static String eName = "eName";
		public static String icon = "icon";
	}

	public CourseDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
		this.mContext = context;
	}

	/**
	 * IF NOT EXISTS in each statement keeps tables that already exist from causing an error.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(CREATE_TB_EXAMCOUNTDOWN);
		db.execSQL(CREATE_TB_COURSETABLE);
		db.execSQL(CREATE_TB_SHORTCUT);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
