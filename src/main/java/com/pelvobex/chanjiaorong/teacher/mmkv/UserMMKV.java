/*
 * Keeps the session in KVTool under two keys: the token as a plain string and the user as Gson
 * JSON. A missing token reads as "". A missing or cleared user reads as null, because an empty
 * stored string is never handed to Gson.
 */
package com.pelvobex.chanjiaorong.teacher.mmkv;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.pelvobex.chanjiaorong.teacher.bean.UserBean;
import com.pelvobex.common.data.KVTool;

/**
 * The session kept in KVTool: the login token and the signed-in user (as JSON). Cleared values are
 * stored as "".
 */
public class UserMMKV {
    private static final String KEY_TOKEN = "user_token";
    private static final String KEY_USER = "user_info";

    public static String getToken() {
        return KVTool.decode(KEY_TOKEN, "");
    }

    public static void saveToken(String token) {
        KVTool.encode(KEY_TOKEN, token == null ? "" : token);
    }

    public static void clearToken() {
        KVTool.encode(KEY_TOKEN, "");
    }

    public static void saveUserInfo(UserBean user) {
        KVTool.encode(KEY_USER, user == null ? "" : new Gson().toJson(user));
    }

    public static UserBean getUserInfo() {
        String json = KVTool.decode(KEY_USER, "");
        // An empty or missing entry returns null before Gson would have to parse "".
        return TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, UserBean.class);
    }

    public static void clearUserInfo() {
        KVTool.encode(KEY_USER, "");
    }
}
