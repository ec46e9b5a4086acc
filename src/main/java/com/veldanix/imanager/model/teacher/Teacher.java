/*
 * Gson model of a teacher extending User with two coin totals, a part-time flag string, and lists
 * of schools and courses. getSchool flattens the school list into one display string.
 */
package com.veldanix.imanager.model.teacher;

import com.google.gson.annotations.SerializedName;
import com.veldanix.imanager.model.Course;
import com.veldanix.imanager.model.User;

import java.util.List;

/**
 * @Description 老师的所有信息
 */
public class Teacher extends User {

	@SerializedName("TotalMb")
	private String totalMb;
	/**
	 * TeacherMb fills totalCoin while TotalMb fills totalMb; toString shows only totalCoin,
	 * labelled mCoin.
	 */
	@SerializedName("TeacherMb")
	private String totalCoin;
	@SerializedName("SchoolInfo")
	private List<School> schools;
	@SerializedName("CourseInfo")
	private List<Course> courses;

	private String IsPartTime;

	public String getTotalMb() {
		return totalMb;
	}

	public String getIsPartTime() {
		return IsPartTime;
	}

	public void setIsPartTime(String isPartTime) {
		IsPartTime = isPartTime;
	}

	public void setTotalMb(String totalMb) {
		this.totalMb = totalMb;
	}

	public String getTotalCoin() {
		return totalCoin;
	}

	public void setTotalCoin(String totalCoin) {
		this.totalCoin = totalCoin;
	}

	public List<School> getSchools() {
		return schools;
	}

	/**
	 * Joins school names with a slash and drops the trailing one: schools A and B build "A/B/" and
	 * return "A/B". A null or empty list returns an empty string.
	 */
	public String getSchool() {
		if (schools == null) {
			return "";
		}

		StringBuffer buf = new StringBuffer();

		for (School school : schools) {
			buf.append(school.getName());
			buf.append("/");
		}

		String temp = "";
		if (buf.length() > 0) {
			temp = buf.substring(0, buf.length() - 1);
		}

		return temp;
	}

	public void setSchools(List<School> schools) {
		this.schools = schools;
	}

	public List<Course> getCourses() {
		return courses;
	}

	public void setCourses(List<Course> courses) {
		this.courses = courses;
	}

	@Override
	public String toString() {
		return "Teacher [mCoin=" + totalCoin + ", schools="
				+ schools + ", courses=" + courses + "]";
	}
}
