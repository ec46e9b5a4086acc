/*
 * Pairs a list of StatisticTeacherBean entries with an integer Count that is stored apart from the
 * list, so it need not equal the list size.
 */
package com.veldanix.imanager.model.manager;

import java.util.List;

public class TeacherListBean {
    private List<StatisticTeacherBean> Teachers;
    private int Count;

    public List<StatisticTeacherBean> getTeachers() {
        return Teachers;
    }

    public void setTeachers(List<StatisticTeacherBean> teachers) {
        Teachers = teachers;
    }

    public int getCount() {
        return Count;
    }

    public void setCount(int count) {
        Count = count;
    }
}
