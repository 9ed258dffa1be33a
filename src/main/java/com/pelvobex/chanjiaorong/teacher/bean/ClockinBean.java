/*
 * Carries clock-in state: two flags held as strings, two int display switches and a list of
 * ClockinItemBean entries, all set and read through plain accessors with no checks.
 */
package com.pelvobex.chanjiaorong.teacher.bean;

import java.util.List;

public class ClockinBean {
    /**
     * Both clock flags are strings, so testing one against its documented value needs equals, and
     * a flag never set is null rather than "0".
     */
    private String isClock1;
    private String isClock2;//是否打卡 0表示未 1表示已
    private List<ClockinItemBean> lists;
    /**
     * An unset switch reads 0, which is not the display value.
     */
    private int type0;//是否显示上班打卡 1：显示
    private int type2;//是否显示下班打卡 1：显示

    public String getIsClock1() {
        return isClock1;
    }

    public void setIsClock1(String isClock1) {
        this.isClock1 = isClock1;
    }

    public String getIsClock2() {
        return isClock2;
    }

    public void setIsClock2(String isClock2) {
        this.isClock2 = isClock2;
    }

    public List<ClockinItemBean> getLists() {
        return lists;
    }

    public void setLists(List<ClockinItemBean> lists) {
        this.lists = lists;
    }

    public int getType0() {
        return type0;
    }

    public void setType0(int type0) {
        this.type0 = type0;
    }

    public int getType2() {
        return type2;
    }

    public void setType2(int type2) {
        this.type2 = type2;
    }
}
