/*
 * Holds a user's name, nickname, an int sex code, a photo_thumb string, a unique_id and a qr_str,
 * each with a pass-through accessor.
 */
package com.pelvobex.chanjiaorong.teacher.bean;

public class QrcodeBean {
    private String name;
    private String nickname;
    /**
     * sex is a raw int with no range check, and it reads 0 when unset.
     */
    private int sex;
    private String photo_thumb;
    private String unique_id;
    /**
     * qr_str is stored and returned as given, and nothing here builds or checks it.
     */
    private String qr_str;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getPhoto_thumb() {
        return photo_thumb;
    }

    public void setPhoto_thumb(String photo_thumb) {
        this.photo_thumb = photo_thumb;
    }

    public String getUnique_id() {
        return unique_id;
    }

    public void setUnique_id(String unique_id) {
        this.unique_id = unique_id;
    }

    public String getQr_str() {
        return qr_str;
    }

    public void setQr_str(String qr_str) {
        this.qr_str = qr_str;
    }
}
