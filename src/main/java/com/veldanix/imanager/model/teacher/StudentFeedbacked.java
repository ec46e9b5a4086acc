package com.veldanix.imanager.model.teacher;

/**
 * 已反馈的学员
 */
public class StudentFeedbacked {
}
