/*
 * Holds a name, an avatar and an integral int score with plain accessors. An unset integral reads
 * 0, and nothing here limits its sign or range.
 */
package com.pelvobex.chanjiaorong.teacher.bean;

public class IntegralBean {
    private String name;
    private String avatar;
    private int integral;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getIntegral() {
        return integral;
    }

    public void setIntegral(int integral) {
        this.integral = integral;
    }
}
