/*
 * Holds a group's name, avatar, a manage int, a member count and the member list, each with a
 * pass-through accessor.
 */
package com.pelvobex.chanjiaorong.teacher.bean;

import java.util.List;

public class GroupInfoBean {
    private String group_name;
    private String avatar;
    private int manage;
    /**
     * count is stored on its own and is not computed from user_lists, so it can differ from
     * user_lists.size().
     */
    private int count;
    private List<GroupMemberBean> user_lists;

    public String getGroup_name() {
        return group_name;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getManage() {
        return manage;
    }

    public void setManage(int manage) {
        this.manage = manage;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * Returns the list instance that was set, not a copy, or null if none was set.
     */
    public List<GroupMemberBean> getUser_lists() {
        return user_lists;
    }

    public void setUser_lists(List<GroupMemberBean> user_lists) {
        this.user_lists = user_lists;
    }
}
