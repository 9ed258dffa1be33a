/*
 * Holds one month's attendance summary: the year and month it covers, three tallies and the
 * per-day records in click_list. Each DayClockBean in the list carries that day's start and end of
 * work details, and the class itself only stores and returns what it is given.
 */
package com.pelvobex.chanjiaorong.teacher.bean;

import java.util.List;

public class ClockRecordBean {

    private int year;
    private int month;
    /**
     * The three tallies are strings, not ints, so a caller doing arithmetic must parse them and
     * handle null or non-numeric text itself.
     */
    private String normal_count;
    private String up_abnormal;
    private String do_abnormal;
    /**
     * Null until setClick_list is called; the getter returns the stored list itself, so changes a
     * caller makes through it show up here.
     */
    private List<DayClockBean> click_list;

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public String getNormal_count() {
        return normal_count;
    }

    public void setNormal_count(String normal_count) {
        this.normal_count = normal_count;
    }

    public String getUp_abnormal() {
        return up_abnormal;
    }

    public void setUp_abnormal(String up_abnormal) {
        this.up_abnormal = up_abnormal;
    }

    public String getDo_abnormal() {
        return do_abnormal;
    }

    public void setDo_abnormal(String do_abnormal) {
        this.do_abnormal = do_abnormal;
    }

    public List<DayClockBean> getClick_list() {
        return click_list;
    }

    public void setClick_list(List<DayClockBean> click_list) {
        this.click_list = click_list;
    }

}
