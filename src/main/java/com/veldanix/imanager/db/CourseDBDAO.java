/*
 * Static helpers for generic table writes and for the exam countdown table. Each call gets the
 * shared DBManager, wraps it in an SQLiteTemplate and delegates an insert, an update by id, a
 * delete or a list query. ExamCountDownBean fields are copied into ContentValues keyed by the
 * column names from CourseDBHelper.
 */
package com.veldanix.imanager.db;

import android.content.ContentValues;

import com.veldanix.imanager.model.student.ExamCountBeanRowMap;
import com.veldanix.imanager.model.student.ExamCountDownBean;

import java.util.ArrayList;
import java.util.List;

public class CourseDBDAO {
	public static long insert(String tableName, ContentValues values) {
		SQLiteTemplate template = SQLiteTemplate.getInstance(
				DBManager.getInstance(), false);
		return template.insert(tableName, values);
	}

	/**
	 * Behaves the same as insert: the values are inserted as a new row, with no existence check or
	 * update.
	 */
	public static long saveOrUpdate(String tableName, ContentValues values) {
		SQLiteTemplate template = SQLiteTemplate.getInstance(
				DBManager.getInstance(), false);
		return template.insert(tableName, values);
	}

	public static long update(String tableName, String id, ContentValues values) {
		SQLiteTemplate template = SQLiteTemplate.getInstance(
				DBManager.getInstance(), false);
		return template.updateById(tableName, id, values);
	}

	public static void delete(String tableName, String whereClause,
			String[] whereArgs) {
		SQLiteTemplate template = SQLiteTemplate.getInstance(
				DBManager.getInstance(), false);
		template.deleteByCondition(tableName, whereClause, whereArgs);
	}

	/**
	 * Copies six bean fields into columns; the id column is left out, so AUTOINCREMENT assigns it.
	 */
	public static void saveExamCDown(ExamCountDownBean bean) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(CourseDBHelper.examCountdownCloums.courseName, bean.getName());
		initialValues.put(CourseDBHelper.examCountdownCloums.examTime, bean.getExamTime());
		initialValues
				.put(CourseDBHelper.examCountdownCloums.examAddress, bean.getExamAddress());
		initialValues.put(CourseDBHelper.examCountdownCloums.cName, bean.getCname());
		initialValues.put(CourseDBHelper.examCountdownCloums.eName, bean.getEname());
		initialValues.put(CourseDBHelper.examCountdownCloums.icon, bean.getIcon());
		insert(CourseDBHelper.TB_EXAMCOUNTDOWN, initialValues);
	}

	public static void updateExamCDown(ExamCountDownBean bean) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(CourseDBHelper.examCountdownCloums.courseName, bean.getName());
		initialValues.put(CourseDBHelper.examCountdownCloums.examTime, bean.getExamTime());
		initialValues
				.put(CourseDBHelper.examCountdownCloums.examAddress, bean.getExamAddress());
		initialValues.put(CourseDBHelper.examCountdownCloums.cName, bean.getCname());
		initialValues.put(CourseDBHelper.examCountdownCloums.eName, bean.getEname());
		initialValues.put(CourseDBHelper.examCountdownCloums.icon, bean.getIcon());
		// The bean's id picks the row to overwrite; all six columns are written, so a null bean
		// field becomes NULL in the row.
		String id = bean.getId();
		update(CourseDBHelper.TB_EXAMCOUNTDOWN, id, initialValues);
	}

	/**
	 * 查询所有倒记时
	 * 
	 **/
	public static List<ExamCountDownBean> queryExamCountDown() {
		List<ExamCountDownBean> list = new ArrayList<>();
		// examTime is a TEXT column, so the sort is lexical and matches chronological order only
		// when every time string uses the same zero-padded format.
		String sql = "select * from "
				+ CourseDBHelper.TB_EXAMCOUNTDOWN
				+ " order by "
				+ CourseDBHelper.examCountdownCloums.examTime + " ASC";
		SQLiteTemplate template = SQLiteTemplate.getInstance(
				DBManager.getInstance(), false);
		// The empty list created above is replaced by the template's result, with
		// ExamCountBeanRowMap passed as the row mapper.
		list = template.queryForList(new ExamCountBeanRowMap(), sql, null);
		return list;
	}

	public static List<ExamCountDownBean> queryFirstRecordExam() {
		List<ExamCountDownBean> list = new ArrayList<>();
		// SQLite has no TOP clause; LIMIT selects the first row
		String sql = "select * from " + CourseDBHelper.TB_EXAMCOUNTDOWN + " limit 1";
		SQLiteTemplate template = SQLiteTemplate.getInstance(
				DBManager.getInstance(), false);
		// With no order by, the chosen row is not tied to examTime; the list holds at most one
		// bean and is empty when the table has no rows.
		list = template.queryForList(new ExamCountBeanRowMap(), sql, null);
		return list;
	}
}
