/*
 * Logs at error, info and debug level under one tag, printing a null message as the text null.
 */
package com.velsato.frame.rxbase.utils;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "frame";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
