/*
 * Holds one group member: IM user id, nickname and avatar as strings, plus is_manage, touid and
 * port as ints, each with a getter and setter. Unlike FriendsItemBean it is not Serializable and
 * keeps touid as an int.
 */
package com.pelvobex.chanjiaorong.teacher.bean;

public class GroupMemberBean {

    private String tim_userid;
    private String nickname;
    private String avatar;
    /**
     * The int fields read 0 when never set; the class gives 0 no meaning of its own.
     */
    private int is_manage;
    private int touid;
    private int port;

    public int getTouid() {
        return touid;
    }

    public void setTouid(int touid) {
        this.touid = touid;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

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

    public int getIs_manage() {
        return is_manage;
    }

    public void setIs_manage(int is_manage) {
        this.is_manage = is_manage;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
