/*
 * Holds one area's teacher figures as strings: TeaCount, AreaMbCount and MbAvg. getTableValues
 * turns them into a table row after the inherited AreaName.
 */
package com.veldanix.imanager.model.manager;

/**
 * 区域的老师美帮统计实体
 */
public class MSTeacher extends TableValues {

    /**
     * TeaCount : 999
     * AreaMbCount : 666
     * MbAvg:
     */

    private String TeaCount;
    private String AreaMbCount;
    private String MbAvg;
    public String getTeaCount() {
        return TeaCount;
    }

    public void setTeaCount(String TeaCount) {
        this.TeaCount = TeaCount;
    }

    public String getAreaMbCount() {
        return AreaMbCount;
    }

    public void setAreaMbCount(String AreaMbCount) {
        this.AreaMbCount = AreaMbCount;
    }

    public String getMbAvg() {
        return MbAvg;
    }

    public void setMbAvg(String mbAvg) {
        MbAvg = mbAvg;
    }

    @Override
    public String[] getTableValues() {
        // Only three columns come back. MbAvg is stored and readable through its getter but is not
        // part of the row.
        return new String[]{AreaName, TeaCount, AreaMbCount};
    }
}
