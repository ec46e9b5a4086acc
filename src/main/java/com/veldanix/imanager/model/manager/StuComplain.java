/*
 * Holds one area's student complaint totals as strings: the overall count, the finished count and
 * the not-handled count. getTableValues returns them as a table row after the inherited AreaName.
 */
package com.veldanix.imanager.model.manager;

/**
 * 区域学员申诉统计实体
 */
public class StuComplain extends TableValues {
    /**
     * TotalComplain : 999
     * Finished : 666
     * NotHandle : 333
     */

    private String TotalComplain;
    private String Finished;
    private String NotHandle;

    public String getTotalComplain() {
        return TotalComplain;
    }

    public void setTotalComplain(String TotalComplain) {
        this.TotalComplain = TotalComplain;
    }

    public String getFinished() {
        return Finished;
    }

    public void setFinished(String Finished) {
        this.Finished = Finished;
    }

    public String getNotHandle() {
        return NotHandle;
    }

    public void setNotHandle(String NotHandle) {
        this.NotHandle = NotHandle;
    }

    @Override
    public String[] getTableValues() {
        // Columns are area name, total, finished, not handled, and any unset field appears as a
        // null entry.
        return new String[]{AreaName, TotalComplain, Finished,NotHandle};
    }
}
