/*
 * Unchecked exception that carries a server error code along with its message.
 */
package com.pelvobex.common.net;

public class ApiException extends RuntimeException {
    private final int code;

    public ApiException(int code, String msg) {
        super(msg);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
