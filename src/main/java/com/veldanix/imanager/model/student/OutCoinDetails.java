/*
 * A student's coin spending details: CoinDetails plus the name of the rewarded teacher.
 */
package com.veldanix.imanager.model.student;

import com.veldanix.imanager.model.teacher.CoinDetails;

/**
 * 学员花出魔币的明细：奖励给哪位老师的哪节课
 */
public class OutCoinDetails extends CoinDetails {

	private static final long serialVersionUID = 1L;
	private String TeacherName;

	public String getTeacherName() {
		return TeacherName;
	}
}
