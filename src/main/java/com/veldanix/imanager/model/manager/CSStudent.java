/*
 * Holds one area's student figures as strings: the student total, the finished count and the
 * truant count. getTableValues lays them out as one table row that starts with the inherited
 * AreaName.
 */
package com.veldanix.imanager.model.manager;

/**
 * 区域的学员统计实体
 */
public class CSStudent extends TableValues {
    /**
     * StuCount : 999
     * FinishedCount : 
     * TruantCount : 
     */

    private String StuCount;
    private String FinishedCount;
    private String TruantCount;

    public String getStuCount() {
        return StuCount;
    }

    public void setStuCount(String StuCount) {
        this.StuCount = StuCount;
    }

    public String getFinishedCount() {
        return FinishedCount;
    }

    public void setFinishedCount(String FinishedCount) {
        this.FinishedCount = FinishedCount;
    }

    public String getTruantCount() {
        return TruantCount;
    }

    public void setTruantCount(String TruantCount) {
        this.TruantCount = TruantCount;
    }

    @Override
    public String[] getTableValues() {
        // Column order is area name, total, finished, truant. Any field that was never set goes
        // into the array as null.
        return new String[]{AreaName, StuCount, FinishedCount, TruantCount};
    }
}
