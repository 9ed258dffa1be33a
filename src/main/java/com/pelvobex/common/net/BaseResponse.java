package com.pelvobex.common.net;

/** Reply envelope of the APINew endpoints: {"code": 2000, "message": "", "data": ...}. */
public class BaseResponse<T> {
    private int code;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
