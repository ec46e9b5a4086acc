/*
 * Carries a list of MSStudentDetails and a list of MSTeacherDetails side by side. The setters
 * store the list reference they are given, so the caller and this object share one list.
 */
package com.veldanix.imanager.model.manager;

import java.util.List;

public class MCoinStaticticsDetails {
    private List<MSStudentDetails> StuMbList;
    private List<MSTeacherDetails> TeaMbList;

    public List<MSStudentDetails> getStuMbList() {
        return StuMbList;
    }

    public void setStuMbList(List<MSStudentDetails> stuMbList) {
        StuMbList = stuMbList;
    }

    public List<MSTeacherDetails> getTeaMbList() {
        return TeaMbList;
    }

    public void setTeaMbList(List<MSTeacherDetails> teaMbList) {
        TeaMbList = teaMbList;
    }
}
