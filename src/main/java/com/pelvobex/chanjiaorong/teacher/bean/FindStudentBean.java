/*
 * Holds a student's tim_userid, nickname and avatar as plain strings with pass-through accessors.
 * FriendBean declares the same three fields, but neither class extends the other.
 */
package com.pelvobex.chanjiaorong.teacher.bean;

public class FindStudentBean {
    private String tim_userid;
    private String nickname;
    private String avatar;

    public String getTim_userid() {
        return tim_userid;
    }

    public void setTim_userid(String tim_userid) {
        this.tim_userid = tim_userid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
