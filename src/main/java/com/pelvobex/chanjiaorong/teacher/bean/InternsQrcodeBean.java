/*
 * Holds two strings, code and qr_str, with plain accessors; both are null until set and neither is
 * checked or changed.
 */
package com.pelvobex.chanjiaorong.teacher.bean;

public class InternsQrcodeBean {

    private String code;
    private String qr_str;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getQr_str() {
        return qr_str;
    }

    public void setQr_str(String qr_str) {
        this.qr_str = qr_str;
    }
}
