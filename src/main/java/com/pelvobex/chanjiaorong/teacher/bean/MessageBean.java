/*
 * Holds a message entry: an int opType, a title and an addtime string, with pass-through
 * accessors.
 */
package com.pelvobex.chanjiaorong.teacher.bean;

public class MessageBean {
    /**
     * opType is a raw int with no range check, and it is 0 when unset.
     */
    private int opType;
    private String title;
    private String addtime;

    public int getOpType() {
        return opType;
    }

    public void setOpType(int opType) {
        this.opType = opType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }
}
