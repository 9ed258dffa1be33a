/*
 * Holds two int privacy settings, each a small code whose meanings are listed beside its field.
 */
package com.pelvobex.chanjiaorong.teacher.bean;

public class PrivacyBean {
    /**
     * An unset field reads 0, which falls outside both listed code sets.
     */
    private int friend_audit;//1:允许任何人添加好友，2：验证后才可添加好友，3：任何人都不能添加好友
    private int address_list;//1: 都可以查看我的名字 2：仅在我的联系人可查看

    public int getFriend_audit() {
        return friend_audit;
    }

    public void setFriend_audit(int friend_audit) {
        this.friend_audit = friend_audit;
    }

    public int getAddress_list() {
        return address_list;
    }

    public void setAddress_list(int address_list) {
        this.address_list = address_list;
    }
}
