/*
 * Holds one friend entry: the peer's id string, nickname, IM user id, avatar string and an int
 * status. It implements Serializable and every field is a String or an int, so Java serialization
 * can write an instance as a whole.
 */
package com.pelvobex.chanjiaorong.teacher.bean;

import java.io.Serializable;

public class FriendsItemBean implements Serializable {

    /**
     * touid is a String here but an int in GroupMemberBean, so values passed between the two need
     * converting.
     */
    private String touid;
    private String nickname;
    private String tim_userid;
    private String avatar;
    private int status;

    public String getTouid() {
        return touid;
    }

    public void setTouid(String touid) {
        this.touid = touid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getTim_userid() {
        return tim_userid;
    }

    public void setTim_userid(String tim_userid) {
        this.tim_userid = tim_userid;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
