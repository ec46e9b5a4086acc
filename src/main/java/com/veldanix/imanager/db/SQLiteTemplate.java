/*
 * Runs single SQLite operations for callers. Each method opens the database through its DBManager,
 * runs one insert, update, delete or query, and closes it in a finally block, so the handle is
 * released even when the statement throws. Queries turn every cursor row into an object through a
 * caller-supplied RowMapper.
 */
package com.veldanix.imanager.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * 基于DBManager的数据库操作，值都以参数绑定；每次操作后关闭数据库
 */
public class SQLiteTemplate {

	private DBManager dbManager;

	private SQLiteTemplate(DBManager dbManager) {
		this.dbManager = dbManager;
	}

	/**
	 * isTransaction未使用，每次操作单独执行
	 */
	public static SQLiteTemplate getInstance(DBManager dbManager, boolean isTransaction) {
		// Builds a fresh template on each call; nothing is cached.
		return new SQLiteTemplate(dbManager);
	}

	public long insert(String table, ContentValues values) {
		SQLiteDatabase db = dbManager.openWritableDatabase();
		try {
			// SQLiteDatabase.insert returns the new row id, or -1 when the insert fails.
			return db.insert(table, null, values);
		} finally {
			dbManager.closeDatabase(db, null);
		}
	}

	public int updateById(String table, String id, ContentValues values) {
		SQLiteDatabase db = dbManager.openWritableDatabase();
		try {
			return db.update(table, values, "id = ?", new String[] { id });
		} finally {
			dbManager.closeDatabase(db, null);
		}
	}

	public int deleteByCondition(String table, String whereClause, String[] whereArgs) {
		SQLiteDatabase db = dbManager.openWritableDatabase();
		try {
			// Returns the number of rows removed; a null whereClause removes every row.
			return db.delete(table, whereClause, whereArgs);
		} finally {
			dbManager.closeDatabase(db, null);
		}
	}

	public <T> List<T> queryForList(RowMapper<T> rowMapper, String sql, String[] args) {
		List<T> list = new ArrayList<T>();
		SQLiteDatabase db = dbManager.openReadableDatabase();
		Cursor cursor = db.rawQuery(sql, args);
		try {
			while (cursor.moveToNext()) {
				// rowNum is the zero-based cursor position; with no rows the loop never runs and
				// an empty list is returned.
				list.add(rowMapper.mapRow(cursor, cursor.getPosition()));
			}
		} finally {
			dbManager.closeDatabase(db, cursor);
		}
		return list;
	}

	public interface RowMapper<T> {
		T mapRow(Cursor cursor, int rowNum);
	}
}
