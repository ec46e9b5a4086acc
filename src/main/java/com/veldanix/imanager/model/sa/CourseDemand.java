/*
 * Holds one course demand: its id, priority, description, SaId, creation time, the student as a
 * User, and a list of DemandTime entries. Each field name matches a key in the sample record,
 * except StudentInfo, which the sample does not show. All values are kept exactly as set, with no
 * parsing or checks, so CreatTime stays a plain string.
 */
package com.veldanix.imanager.model.sa;

import com.veldanix.imanager.model.User;

import java.util.List;

public class CourseDemand {

    /**
     * StudyTime : [{"DemandTimeId":"6538"},{"DemandTimeId":"6539"},{"DemandTimeId":"6540"}]
     * Id : 6537
     * Priority : 1
     * DemandDesc :
     * SaId : 100046
     * CreatTime : 2015-09-21 10:10:49
     */

    private int Id;
    private int Priority;
    private String DemandDesc;
    private int SaId;
    private String CreatTime;
    /**
     * StudentInfo does not appear in the sample record, so it stays null unless something sets it.
     */
    private User StudentInfo;
    /**
     * Each sample entry carries only a DemandTimeId, so the list holds one DemandTime per such
     * entry, in the order given.
     */
    private List<DemandTime> StudyTime;

    public List<DemandTime> getStudyTime() {
        return StudyTime;
    }

    public void setStudyTime(List<DemandTime> StudyTime) {
        this.StudyTime = StudyTime;
    }


    public int getId() {
        return Id;
    }

    public void setId(int Id) {
        this.Id = Id;
    }

    public int getPriority() {
        return Priority;
    }

    public void setPriority(int Priority) {
        this.Priority = Priority;
    }

    public String getDemandDesc() {
        return DemandDesc;
    }

    public void setDemandDesc(String DemandDesc) {
        this.DemandDesc = DemandDesc;
    }

    public int getSaId() {
        return SaId;
    }

    public void setSaId(int SaId) {
        this.SaId = SaId;
    }

    public String getCreatTime() {
        return CreatTime;
    }

    public void setCreatTime(String CreatTime) {
        this.CreatTime = CreatTime;
    }

    public User getStudentInfo() {
        return StudentInfo;
    }

    public void setStudentInfo(User StudentInfo) {
        this.StudentInfo = StudentInfo;
    }
}
