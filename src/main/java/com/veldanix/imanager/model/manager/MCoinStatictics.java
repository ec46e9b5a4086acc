/*
 * Groups two parts of one result: a list of MSStudent rows and a list of MSTeacher rows. Each list
 * is read and replaced whole through its accessors.
 */
package com.veldanix.imanager.model.manager;

import java.util.List;

public class MCoinStatictics {
    private List<MSStudent> StuMbList;
    private List<MSTeacher> TeaMbList;

    public List<MSStudent> getStuMbList() {
        return StuMbList;
    }

    public void setStuMbList(List<MSStudent> stuMbList) {
        StuMbList = stuMbList;
    }

    public List<MSTeacher> getTeaMbList() {
        return TeaMbList;
    }

    public void setTeaMbList(List<MSTeacher> teaMbList) {
        TeaMbList = teaMbList;
    }
}
