/*
 * Holds one area's student figures as strings: the student total, AreaLeftMbCount and
 * AreaSendMbCount. getTableValues exposes them as a table row after the inherited AreaName.
 */
package com.veldanix.imanager.model.manager;

/**
 * 区域的学员美帮统计实体
 */
public class MSStudent extends TableValues {


    /**
     * StuCount : 999
     * AreaLeftMbCount : 0
     * AreaSendMbCount : 0
     */

    private String StuCount;
    private String AreaLeftMbCount;
    private String AreaSendMbCount;

    public String getStuCount() {
        return StuCount;
    }

    public void setStuCount(String StuCount) {
        this.StuCount = StuCount;
    }

    public String getAreaLeftMbCount() {
        return AreaLeftMbCount;
    }

    public void setAreaLeftMbCount(String AreaLeftMbCount) {
        this.AreaLeftMbCount = AreaLeftMbCount;
    }

    public String getAreaSendMbCount() {
        return AreaSendMbCount;
    }

    public void setAreaSendMbCount(String AreaSendMbCount) {
        this.AreaSendMbCount = AreaSendMbCount;
    }

    @Override
    public String[] getTableValues() {
        // Columns run area name, student total, AreaLeftMbCount, AreaSendMbCount, so a table fed
        // by this row needs four columns in that order.
        return new String[]{AreaName, StuCount, AreaLeftMbCount, AreaSendMbCount};
    }
}
