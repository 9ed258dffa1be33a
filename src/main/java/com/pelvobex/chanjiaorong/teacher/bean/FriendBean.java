/*
 * Holds a user's tim_userid, nickname and avatar plus an is_friend int, all with pass-through
 * accessors.
 */
package com.pelvobex.chanjiaorong.teacher.bean;

public class FriendBean {
    private String tim_userid;
    private String nickname;
    private String avatar;
    /**
     * is_friend is a raw int with no range check, and it reads 0 when the bean was never filled.
     */
    private int is_friend;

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

    public int getIs_friend() {
        return is_friend;
    }

    public void setIs_friend(int is_friend) {
        this.is_friend = is_friend;
    }
}
