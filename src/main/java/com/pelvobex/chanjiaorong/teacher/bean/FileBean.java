/*
 * Wraps a single url string with a getter and setter.
 */
package com.pelvobex.chanjiaorong.teacher.bean;

public class FileBean {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
