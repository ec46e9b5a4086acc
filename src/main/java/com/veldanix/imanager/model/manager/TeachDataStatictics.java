/*
 * Holds one teacher's id, names and student count, plus the inherited AreaName, and formats them
 * as a table row led by the teacher's display name.
 */
package com.veldanix.imanager.model.manager;

/**
 * 老师进课学员统计表
 */
public class TeachDataStatictics extends TableValues {
    /**
     * TeaId : 
     * StuCount : 999
     */

    private String TeaId;
    private String CnName;
    private String EnName;
    private String StuCount;

    public String getTeaId() {
        return TeaId;
    }

    public void setTeaId(String teaId) {
        TeaId = teaId;
    }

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

    public String getStuCount() {
        return StuCount;
    }

    public void setStuCount(String stuCount) {
        StuCount = stuCount;
    }

    /**
     * Always joins EnName and CnName with one space and checks neither, unlike
     * StatisticTeacherBean.getName, which drops an empty part.
     */
    public String getTeacherName() {
        return EnName + " " + CnName;
    }

    @Override
    public String[] getTableValues() {
        // Unlike the area tables, the teacher name comes first, then the student count, with the
        // area name last.
        return new String[]{getTeacherName(), StuCount, AreaName};
    }
}
