/*
 * Holds one statement row: an int id and type, the student's photo and name, and month and time
 * text, with pass-through accessors.
 */
package com.pelvobex.chanjiaorong.teacher.bean;

public class StatementBean {
    private int id;
    /**
     * type is a raw int with no range check, and it is 0 when unset.
     */
    private int type;
    private String photo;
    private String student_name;
    /**
     * month and time are separate strings, so sorting or comparing by date needs parsing by the
     * caller.
     */
    private String month;
    private String time;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getStudent_name() {
        return student_name;
    }

    public void setStudent_name(String student_name) {
        this.student_name = student_name;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
