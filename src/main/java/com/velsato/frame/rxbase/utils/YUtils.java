/*
 * Keyboard helper built on utilcode's activity tracking; when no activity is tracked as on top,
 * the call does nothing.
 */
package com.velsato.frame.rxbase.utils;

import android.app.Activity;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.KeyboardUtils;

public class YUtils {
    /** Hides the soft keyboard of the top activity. */
    public static void closeSoftKeyboard() {
        Activity activity = ActivityUtils.getTopActivity();
        if (activity != null) {
            KeyboardUtils.hideSoftInput(activity);
        }
    }
}
