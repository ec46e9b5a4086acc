/*
 * Extends User with a student's contract and course end dates, a course total text and a finished
 * text. It overrides the user id so that it is read from the StuID key. The date getters reformat
 * the stored raw strings through DateUtils on every call, while the setters store their input
 * unchanged.
 */
package com.veldanix.imanager.model.sa;

import com.google.gson.annotations.SerializedName;
import com.veldanix.imanager.model.User;
import com.veldanix.imanager.util.DateUtils;

/**
 * 本月结全课程的学员实体类
 */
public class StudentFinish extends User {

    /**
     * ContractEndTime : 06/04/2016 00:00:00
     * CourseEndTime : 11/03/2016 00:00:00
     * StuID : 81092
     * TotalCourses : 课程共：34周，合作期：35周
     * FinishedHours : 已完成：31周
     */
    @SerializedName("ContractEndTime")
    private String contractEndTime;
    @SerializedName("CourseEndTime")
    private String courseEndTime;
    /**
     * getUserId and setUserId below are overridden to use this field, so for this type the StuID
     * value is what getUserId returns.
     */
    @SerializedName("StuID")
    private String userId;
    /**
     * Both texts are kept as ready-made display strings, as in the sample, not as numbers.
     */
    private String TotalCourses;
    private String FinishedHours;

    public String getFinishedHours() {
        return FinishedHours;
    }

    public void setFinishedHours(String finishedHours) {
        FinishedHours = finishedHours;
    }

    public String getTotalCourses() {
        return TotalCourses;
    }

    public void setTotalCourses(String totalCourses) {
        TotalCourses = totalCourses;
    }

    @Override
    public String getUserId() {
        return userId;
    }

    @Override
    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getContractEndTime() {
        // Reformats the raw value to the yyyy-MM-dd pattern on each read. The stored string stays
        // in whatever form the setter received.
        return DateUtils.getDateToString(contractEndTime, "yyyy-MM-dd");
    }

    public void setContractEndTime(String contractEndTime) {
        this.contractEndTime = contractEndTime;
    }

    public String getCourseEndTime() {
        // Same per-read reformatting to yyyy-MM-dd as getContractEndTime.
        return DateUtils.getDateToString(courseEndTime, "yyyy-MM-dd");
    }

    public void setCourseEndTime(String courseEndTime) {
        this.courseEndTime = courseEndTime;
    }
}
