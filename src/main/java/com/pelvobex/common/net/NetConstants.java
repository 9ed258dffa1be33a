/*
 * Holds the response code that marks a server reply as successful.
 */
package com.pelvobex.common.net;

public class NetConstants {

    /**
     * 请求成功
     */
    public static final int CODE_SUCCESS = 2000;

}
