package com.pelvobex.common.bus;

/** An event for the bus in EventBus: a code and its data. */
public class MessageEvent<T> {
    private final int code;
    private final T data;

    public MessageEvent(int code, T data) {
        this.code = code;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }
}
