/*
 * Student information grouped as three lists: student entries, contracts and courses. Each setter
 * stores the list reference as given, so the getters return that same list, or null until it is
 * set.
 */
package com.veldanix.imanager.model.student;

import java.util.List;

/**
 * 学员信息：基本信息、合同和在读课程
 */
public class StudentInfoBean {

	private List<StudentBean> studentList;
	private List<ContractBean> contractList;
	private List<CourseBean> courseList;

	public List<StudentBean> getStudentList() {
		return studentList;
	}

	public void setStudentList(List<StudentBean> studentList) {
		this.studentList = studentList;
	}

	public List<ContractBean> getContractList() {
		return contractList;
	}

	public void setContractList(List<ContractBean> contractList) {
		this.contractList = contractList;
	}

	public List<CourseBean> getCourseList() {
		return courseList;
	}

	public void setCourseList(List<CourseBean> courseList) {
		this.courseList = courseList;
	}
}
