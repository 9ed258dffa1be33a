package com.velsato.frame.http;

/** The "result" of HttpResult, and the error handed to BaseView. */
public class ResultBean {
    private int code;
    private String message;

    public ResultBean(int code, String msg) {
        this.code = code;
        this.message = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
