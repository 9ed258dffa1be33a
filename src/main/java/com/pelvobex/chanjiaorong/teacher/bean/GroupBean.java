/*
 * Holds a group's id, name and avatar as strings with pass-through accessors.
 */
package com.pelvobex.chanjiaorong.teacher.bean;

public class GroupBean {
    /**
     * The id is a String here, unlike the int ids used in several other beans of this package.
     */
    private String id;
    private String name;
    private String avatar;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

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
}
