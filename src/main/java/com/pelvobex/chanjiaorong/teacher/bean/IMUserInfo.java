/*
 * Holds four strings for an IM user: nickname, user id, user signature and avatar, each stored and
 * returned unchanged.
 */
package com.pelvobex.chanjiaorong.teacher.bean;

public class IMUserInfo {

    private String tim_usernickname;
    private String tim_userid;
    /**
     * Stored and returned as given; the class does no checking on it.
     */
    private String tim_usersig;
    private String avatar;

    public String getTim_usernickname() {
        return tim_usernickname;
    }

    public void setTim_usernickname(String tim_usernickname) {
        this.tim_usernickname = tim_usernickname;
    }

    public String getTim_userid() {
        return tim_userid;
    }

    public void setTim_userid(String tim_userid) {
        this.tim_userid = tim_userid;
    }

    public String getTim_usersig() {
        return tim_usersig;
    }

    public void setTim_usersig(String tim_usersig) {
        this.tim_usersig = tim_usersig;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
