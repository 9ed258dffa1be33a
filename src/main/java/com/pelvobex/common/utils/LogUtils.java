/*
 * Thin wrappers over Log.i. Every message goes at info level, under the fixed prefix tag, prefix
 * plus hyphen plus the caller's tag, or the caller's tag alone.
 */
package com.pelvobex.common.utils;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "vkk";

    public static void log(String s) {
        Log.i(TAG, s);
    }

    public static void log(String tag, String s) {
        Log.i(TAG + "-" + tag, s);
    }

    public static void logNoTag(String tag, String s) {
        Log.i(tag, s);
    }

}
