/*
 * Shows a short toast through the application context from x.app().
 */
package com.velsato.frame.util;

import android.widget.Toast;

import com.velsato.frame.rxbase.utils.x;

public class ToastUtils {
    public static void showToast(String msg) {
        Toast.makeText(x.app(), msg, Toast.LENGTH_SHORT).show();
    }
}
