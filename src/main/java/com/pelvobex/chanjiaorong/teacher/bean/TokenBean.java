/*
 * Wraps a single token string with a getter and setter.
 */
package com.pelvobex.chanjiaorong.teacher.bean;

public class TokenBean {
    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
