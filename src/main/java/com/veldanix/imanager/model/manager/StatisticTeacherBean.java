/*
 * Holds a teacher's id, names, photo, work type and student count, and builds one display name
 * from the two name fields.
 */
package com.veldanix.imanager.model.manager;

import android.text.TextUtils;

public class StatisticTeacherBean {
    private String TeaID;
    private String CnName;
    private String EnName;
    private String Photo;
    private int WorkType;
    private int StuCount;

    public String getCnName() {
        return CnName;
    }

    public void setCnName(String cnName) {
        CnName = cnName;
    }

    public String getEnName() {
        return EnName;
    }

    public void setEnName(String enName) {
        EnName = enName;
    }

    public String getPhoto() {
        return Photo;
    }

    public void setPhoto(String photo) {
        Photo = photo;
    }

    public int getWorkType() {
        return WorkType;
    }

    public void setWorkType(int workType) {
        WorkType = workType;
    }

    public int getStuCount() {
        return StuCount;
    }

    public void setStuCount(int stuCount) {
        StuCount = stuCount;
    }

    public String getTeaID() {
        return TeaID;
    }

    public void setTeaID(String teaID) {
        TeaID = teaID;
    }

    public String getName() {
        // Uses whichever name is non-empty. With both set it returns EnName, a space, then CnName,
        // so "A" and "B" give "A B". With EnName empty it returns CnName unchecked, which may
        // itself be empty or null. With only CnName empty it returns EnName alone.
        return TextUtils.isEmpty(EnName) ? CnName : (TextUtils.isEmpty(CnName) ? EnName : EnName+" "+CnName);
    }
}
