/*
 * An unchecked exception that carries an int error code alongside its message. The message-only
 * and message-with-cause constructors fill in DEFAULT_CODE. Every constructor keeps the message
 * twice: once as the exception message and once in errorMsg.
 */
package com.velsato.frame.http;

/**
 * A failed request: the server's code and message, or DEFAULT_CODE with a category message.
 */
public class BaseException extends RuntimeException {
    public static final int DEFAULT_CODE = 1000;
    private final int errorCode;
    private final String errorMsg;

    public BaseException(String msg) {
        this(DEFAULT_CODE, msg);
    }

    public BaseException(String msg, Throwable cause) {
        super(msg, cause);
        this.errorCode = DEFAULT_CODE;
        this.errorMsg = msg;
    }

    public BaseException(int code, String msg) {
        super(msg);
        this.errorCode = code;
        this.errorMsg = msg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
