/*
 * Adds nothing to CoinDetails; only the type tells the two apart.
 */
package com.veldanix.imanager.model.teacher;

/**
 * 学员在某节课奖励老师的魔币，与老师的魔币明细字段相同
 */
public class CourseReward extends CoinDetails {

	private static final long serialVersionUID = 1L;
}
