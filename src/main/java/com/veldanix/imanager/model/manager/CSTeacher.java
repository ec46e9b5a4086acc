/*
 * Holds one area's teacher figures as strings: the teacher total, the finished figure and the
 * average. getTableValues returns them as a table row led by the inherited AreaName.
 */
package com.veldanix.imanager.model.manager;

/**
 * 区域的老师统计实体
 */
public class CSTeacher extends TableValues {
    /**
     * TeaCount : 999
     * Finished : 99
     * Avg : 
     */

    private String TeaCount;
    private String Finished;
    private String Avg;

    public String getTeaCount() {
        return TeaCount;
    }

    public void setTeaCount(String TeaCount) {
        this.TeaCount = TeaCount;
    }

    public String getFinished() {
        return Finished;
    }

    public void setFinished(String Finished) {
        this.Finished = Finished;
    }

    public String getAvg() {
        return Avg;
    }

    public void setAvg(String Avg) {
        this.Avg = Avg;
    }

    @Override
    public String[] getTableValues() {
        // Row order is area name, teacher total, finished, average, and unset fields stay null in
        // the array.
        return new String[]{AreaName, TeaCount, Finished, Avg};
    }
}
