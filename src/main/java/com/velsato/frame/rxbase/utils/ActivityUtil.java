/*
 * Static shortcut to closeAllActivity on the shared ActivityUtils stack.
 */
package com.velsato.frame.rxbase.utils;

import com.velsato.frame.util.ActivityUtils;

public class ActivityUtil {
    public static void closeAllActivity() {
        ActivityUtils.getInstance().closeAllActivity();
    }
}
