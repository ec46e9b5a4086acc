/*
 * Hands out one process-wide DBManager and opens databases through a fresh CourseDBHelper on each
 * call, using CourseDBHelper.DB_NAME once getInstance has filled in databaseName.
 */
package com.veldanix.imanager.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.veldanix.imanager.activity.student.StudentMainActivty;

public class DBManager {

	private static String databaseName = "";

	private static DBManager dBManager = null;

	private int version = 1;
	private Context mContext = null;

	public DBManager(Context context) {
		mContext = context;
	}

	public DBManager getInstance(Context context) {
		if (dBManager == null)
			dBManager = new DBManager(mContext);
		if (databaseName == null || "".equals(databaseName))
			databaseName = CourseDBHelper.DB_NAME;
		return dBManager;
	}

	/**
	 * Lazily creates the shared instance from StudentMainActivty.mainActivty, so that field must
	 * be set before the first call; it also fills databaseName on that call.
	 */
	public static DBManager getInstance() {
		if (dBManager == null)
			dBManager = new DBManager(StudentMainActivty.mainActivty);
		if (databaseName == null || "".equals(databaseName))
			databaseName = CourseDBHelper.DB_NAME;
		return dBManager;
	}

	public void closeDatabase(SQLiteDatabase dataBase, Cursor cursor) {
		if (dataBase != null)
			dataBase.close();
		if (cursor != null)
			cursor.close();
	}

	public SQLiteDatabase openReadableDatabase() {
		return getDatabaseHelper().getReadableDatabase();
	}

	public SQLiteDatabase openWritableDatabase() {
		return getDatabaseHelper().getWritableDatabase();
	}

	/**
	 * Builds a new helper on every call, so each open goes through SQLiteOpenHelper's version
	 * check.
	 */
	public CourseDBHelper getDatabaseHelper() {
		return new CourseDBHelper(mContext, databaseName, null,
				CourseDBHelper.DB_VERSION);
	}
}
