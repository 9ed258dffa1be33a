/*
 * Describes one day of attendance: the day as a string, an int status, and two parallel groups of
 * fields, one for the start of work (up_work) and one for the end of work (do_work). Each group
 * pairs the scheduled office time with the recorded time, a status, a type and a content string. A
 * list of these makes up ClockRecordBean.click_list.
 */
package com.pelvobex.chanjiaorong.teacher.bean;

public class DayClockBean {

    /**
     * The day is a string, so sorting or date arithmetic needs parsing by the caller.
     */
    private String day;
    /**
     * The only int here; when unset it reads 0, while every other field reads null.
     */
    private int status;
    /**
     * Scheduled start time, named like CompanyDetailBean's start-of-work field, kept next to
     * up_work, the recorded value; both are strings and nothing here compares them.
     */
    private String office_up_work;
    private String up_work;
    /**
     * Status and type are strings, unlike the int status above, so tests on them must use equals.
     */
    private String up_work_status;
    private String up_work_type;
    private String up_work_content;
    /**
     * The end-of-work group mirrors the start-of-work fields one for one, with do_ in place of
     * up_.
     */
    private String office_do_work;
    private String do_work;
    private String do_work_status;
    private String do_work_type;
    private String do_work_content;

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getOffice_up_work() {
        return office_up_work;
    }

    public void setOffice_up_work(String office_up_work) {
        this.office_up_work = office_up_work;
    }

    public String getUp_work() {
        return up_work;
    }

    public void setUp_work(String up_work) {
        this.up_work = up_work;
    }

    public String getUp_work_status() {
        return up_work_status;
    }

    public void setUp_work_status(String up_work_status) {
        this.up_work_status = up_work_status;
    }

    public String getUp_work_type() {
        return up_work_type;
    }

    public void setUp_work_type(String up_work_type) {
        this.up_work_type = up_work_type;
    }

    public String getUp_work_content() {
        return up_work_content;
    }

    public void setUp_work_content(String up_work_content) {
        this.up_work_content = up_work_content;
    }

    public String getOffice_do_work() {
        return office_do_work;
    }

    public void setOffice_do_work(String office_do_work) {
        this.office_do_work = office_do_work;
    }

    public String getDo_work() {
        return do_work;
    }

    public void setDo_work(String do_work) {
        this.do_work = do_work;
    }

    public String getDo_work_status() {
        return do_work_status;
    }

    public void setDo_work_status(String do_work_status) {
        this.do_work_status = do_work_status;
    }

    public String getDo_work_type() {
        return do_work_type;
    }

    public void setDo_work_type(String do_work_type) {
        this.do_work_type = do_work_type;
    }

    public String getDo_work_content() {
        return do_work_content;
    }

    public void setDo_work_content(String do_work_content) {
        this.do_work_content = do_work_content;
    }
}
