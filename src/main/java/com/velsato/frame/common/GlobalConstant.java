/*
 * Keeps mutable static settings. init sets BASE_URL to the given url, or restores the default when
 * Util.isEmpty reports it empty.
 */
package com.velsato.frame.common;

import com.velsato.frame.util.Util;

public class GlobalConstant {
    public static String BASE_URL = "http://api.example/";
    public static String APPID = "";
    public static String SECRET = "";
    public static boolean underLine = false;

    public static void init(String url) {
        if (Util.isEmpty(url)) {
            BASE_URL = "http://api.example/";
        } else {
            BASE_URL = url;
        }
    }
}
