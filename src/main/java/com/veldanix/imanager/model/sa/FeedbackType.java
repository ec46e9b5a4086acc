/*
 * Pairs each feedback audience with a code and a label. toString yields the code, so PARENT prints
 * as "9", not as "PARENT".
 */
package com.veldanix.imanager.model.sa;

public enum FeedbackType {
    STUDENT("1", "学员"),
    PARENT("9", "家长"),
    STUDENT_AND_PARENT("999", "学员&家长"),
    UNKNOWN("-1", "未知");

    private String tag;
    private String des;

    FeedbackType(String tag, String des) {
        this.tag = tag;
        this.des = des;
    }

    @Override
    public String toString() {
        return tag;
    }

    public String getDes() {
        return des;
    }

}
