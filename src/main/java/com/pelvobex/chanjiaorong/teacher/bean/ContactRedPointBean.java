/*
 * Holds a single int count, friend_num, through one getter and setter pair; it reads 0 until set.
 */
package com.pelvobex.chanjiaorong.teacher.bean;

public class ContactRedPointBean {

    private int friend_num;

    public int getFriend_num() {
        return friend_num;
    }

    public void setFriend_num(int friend_num) {
        this.friend_num = friend_num;
    }
}
