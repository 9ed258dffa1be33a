/*
 * Wraps Tencent MMKV's default store as static key-value helpers for strings, Parcelables,
 * booleans and ints. MMKV must be initialized before defaultMMKV can be used, so init has to run
 * once before any encode or decode call. Each encode or decode overload picks its MMKV method by
 * argument type. The decode variants with a default return that default when the key is absent.
 */
package com.pelvobex.common.data;

import android.content.Context;
import android.os.Parcelable;

import com.pelvobex.common.utils.LogUtils;
import com.tencent.mmkv.MMKV;

public class KVTool {

    public static void init(Context context) {
        // A null context returns silently and leaves MMKV uninitialized.
        if (context == null)
            return;
        // Uses the application context, so passing an Activity still binds the store to the
        // application; the returned root directory is only logged.
        String rootDir = MMKV.initialize(context.getApplicationContext());
        LogUtils.log("mmkv root: " + rootDir);
    }

    //====================================================================================== String
    public static void encode(String key, String data) {
        // Each call fetches the default instance rather than caching one, so every helper here
        // reads and writes the same default store.
        MMKV kv = MMKV.defaultMMKV();
        kv.encode(key, data);
    }

    public static String decode(String key) {
        MMKV kv = MMKV.defaultMMKV();
        return kv.decodeString(key);
    }

    public static String decode(String key, String defaultValue) {
        MMKV kv = MMKV.defaultMMKV();
        return kv.decodeString(key, defaultValue);
    }


    //====================================================================================== Parcelable
    public static void encode(String key, Parcelable data) {
        MMKV kv = MMKV.defaultMMKV();
        kv.encode(key, data);
    }

    /**
     * The class argument tells MMKV which Parcelable type to rebuild from the stored bytes.
     */
    public static <T extends Parcelable> T decode(String key, Class<T> tClass) {
        MMKV kv = MMKV.defaultMMKV();
        return kv.decodeParcelable(key, tClass);
    }

    public static <T extends Parcelable> T decode(String key, Class<T> tClass, T defaultValue) {
        MMKV kv = MMKV.defaultMMKV();
        return kv.decodeParcelable(key, tClass, defaultValue);
    }


    //====================================================================================== bool
    public static void encode(String key, boolean data) {
        MMKV kv = MMKV.defaultMMKV();
        kv.encode(key, data);
    }

    public static boolean decodeBool(String key) {
        MMKV kv = MMKV.defaultMMKV();
        return kv.decodeBool(key);
    }

    public static boolean decodeBool(String key, boolean defaultValue) {
        MMKV kv = MMKV.defaultMMKV();
        return kv.decodeBool(key, defaultValue);
    }

    //========================================================================================= int
    public static void encode(String key, int data) {
        MMKV kv = MMKV.defaultMMKV();
        kv.encode(key, data);
    }
}
