/*
 * Pairs a list of SAChooseStudent entries with a separate integer Count. Nothing here ties Count
 * to the list, so it can differ from getStudents().size().
 */
package com.veldanix.imanager.model.manager;

import com.veldanix.imanager.model.sa.SAChooseStudent;

import java.util.List;

public class StudentListBean {
    private List<SAChooseStudent> Students;
    private int Count;

    public List<SAChooseStudent> getStudents() {
        return Students;
    }

    public void setStudents(List<SAChooseStudent> students) {
        Students = students;
    }

    public int getCount() {
        return Count;
    }

    public void setCount(int count) {
        Count = count;
    }
}
