/*
 * Static access to the Application held by utilcode's Utils.
 */
package com.velsato.frame.rxbase.utils;

import android.app.Application;

import com.blankj.utilcode.util.Utils;

public class x {
    public static Application app() {
        return Utils.getApp();
    }
}
