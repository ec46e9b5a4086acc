/*
 * Turns the current row of an exam countdown query cursor into an ExamCountDownBean, for use as a
 * SQLiteTemplate row mapper.
 */
package com.veldanix.imanager.model.student;

import android.database.Cursor;

import com.veldanix.imanager.db.CourseDBHelper;
import com.veldanix.imanager.db.SQLiteTemplate;

/**
 * Maps a row of the exam countdown table to an {@link ExamCountDownBean}.
 */
public class ExamCountBeanRowMap implements SQLiteTemplate.RowMapper<ExamCountDownBean>{

	/**
	 * Looks up each column's position by name before reading it, so the order of the columns in
	 * the query does not matter; the cursor must already be on the row to map.
	 */
	@Override
	public ExamCountDownBean mapRow(Cursor c, int rowNum) {
		int idIndex=c.getColumnIndex(CourseDBHelper.examCountdownCloums.id);
		int courseNameIndex=c.getColumnIndex(CourseDBHelper.examCountdownCloums.courseName);
		int examTimeIndex=c.getColumnIndex(CourseDBHelper.examCountdownCloums.examTime);
		int examAddressIndex=c.getColumnIndex(CourseDBHelper.examCountdownCloums.examAddress);
		int cNameIndex=c.getColumnIndex(CourseDBHelper.examCountdownCloums.cName);
		int eNameIndex=c.getColumnIndex(CourseDBHelper.examCountdownCloums.eName);
		int iconIndex = c.getColumnIndex(CourseDBHelper.examCountdownCloums.icon);
		// Every value, including the id, is read as a string, so the bean gets text even for
		// numeric columns.
		String id=c.getString(idIndex);
		String courseName=c.getString(courseNameIndex);
		String examTime=c.getString(examTimeIndex);
		String examAddress=c.getString(examAddressIndex);
		String cName=c.getString(cNameIndex);
		String eName=c.getString(eNameIndex);
		String icon = c.getString(iconIndex);
		ExamCountDownBean examBean=new ExamCountDownBean();
		examBean.setId(id);
		// The course name column fills the bean's name property, not a property named after the
		// column.
		examBean.setName(courseName);
		examBean.setExamTime(examTime);
		examBean.setExamAddress(examAddress);
		examBean.setCname(cName);
		examBean.setEname(eName);
		examBean.setIcon(icon);
		return examBean;
	}

}
