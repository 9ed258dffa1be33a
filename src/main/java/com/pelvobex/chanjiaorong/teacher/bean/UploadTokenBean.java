/*
 * Pairs a key string with a token string. Each accessor stores or returns its value unchanged, and
 * the two are set independently.
 */
package com.pelvobex.chanjiaorong.teacher.bean;

public class UploadTokenBean {
    private String key;
    private String token;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
