/*
 * An int-typed event with an optional payload; the one-argument constructor leaves data null.
 */
package com.velsato.frame.rxbase.eventbus;

public class BaseEvent<T> {
    private final int type;
    private T data;

    public BaseEvent(int type) {
        this.type = type;
    }

    public BaseEvent(int type, T data) {
        this.type = type;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public T getData() {
        return data;
    }
}
