/*
 * Holds two strings from a login result, registerdata and idcard, stored and returned unchanged.
 */
package com.pelvobex.chanjiaorong.teacher.bean;

public class LoginResultBean {
    private String registerdata;
    /**
     * A string, so a yes/no test on it needs equals, and it is null when absent.
     */
    private String idcard;//是否需要绑定手机

    public String getRegisterdata() {
        return registerdata;
    }

    public void setRegisterdata(String registerdata) {
        this.registerdata = registerdata;
    }

    public String getIdcard() {
        return idcard;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }
}
