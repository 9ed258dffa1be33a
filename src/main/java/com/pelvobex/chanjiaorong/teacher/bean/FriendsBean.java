/*
 * Pairs a friend list of FriendsItemBean entries with an int apply_num count; the list is null
 * until set and the getter returns the stored list itself.
 */
package com.pelvobex.chanjiaorong.teacher.bean;

import java.util.List;

public class FriendsBean {

    private int apply_num;
    private List<FriendsItemBean> lists;

    public int getApply_num() {
        return apply_num;
    }

    public void setApply_num(int apply_num) {
        this.apply_num = apply_num;
    }

    public List<FriendsItemBean> getLists() {
        return lists;
    }

    public void setLists(List<FriendsItemBean> lists) {
        this.lists = lists;
    }
}
