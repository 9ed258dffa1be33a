package com.pelvobex.chanjiaorong.teacher.bean;

import java.util.List;

/**
 * One page of reports. status1/status0 are the written/unwritten counts shown as text; option0..2
 * count unread written reports for the today, yesterday and all tabs.
 */
public class DailyBean {
    private List<DailyItemBean> lists;
    private String status0;
    private String status1;
    private int option0;
    private int option1;
    private int option2;

    public List<DailyItemBean> getLists() {
        return lists;
    }

    public void setLists(List<DailyItemBean> lists) {
        this.lists = lists;
    }

    public String getStatus0() {
        return status0;
    }

    public void setStatus0(String status0) {
        this.status0 = status0;
    }

    public String getStatus1() {
        return status1;
    }

    public void setStatus1(String status1) {
        this.status1 = status1;
    }

    public int getOption0() {
        return option0;
    }

    public void setOption0(int option0) {
        this.option0 = option0;
    }

    public int getOption1() {
        return option1;
    }

    public void setOption1(int option1) {
        this.option1 = option1;
    }

    public int getOption2() {
        return option2;
    }

    public void setOption2(int option2) {
        this.option2 = option2;
    }
}
