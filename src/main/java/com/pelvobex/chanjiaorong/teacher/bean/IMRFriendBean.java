/*
 * Holds a contact row: an int id, nickname, avatar, an int status and a status message, with
 * accessors that store and return values unchanged.
 */
package com.pelvobex.chanjiaorong.teacher.bean;

public class IMRFriendBean {
    private int id;
    private String nickname;
    private String avatar;
    /**
     * status and status_msg are set independently, so changing one does not update the other.
     */
    private int status;
    private String status_msg;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStatus_msg() {
        return status_msg;
    }

    public void setStatus_msg(String status_msg) {
        this.status_msg = status_msg;
    }
}
