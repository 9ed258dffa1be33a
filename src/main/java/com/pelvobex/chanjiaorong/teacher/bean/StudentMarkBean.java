/*
 * Holds two int counters, practiceList and relationList, with getters and setters, and both read 0
 * until set. Despite the List suffix they are plain ints, not collections.
 */
package com.pelvobex.chanjiaorong.teacher.bean;

public class StudentMarkBean {
    private int practiceList;
    private int relationList;


    public int getRelationList() {
        return relationList;
    }

    public void setRelationList(int relationList) {
        this.relationList = relationList;
    }

    public int getPracticeList() {
        return practiceList;
    }

    public void setPracticeList(int practiceList) {
        this.practiceList = practiceList;
    }


}
