// Stand-in for MobPush: a registration id made once on this device and kept in its SharedPreferences.
package com.mob.pushsdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.blankj.utilcode.util.Utils;

import java.util.UUID;

public class MobPush {
    public static void getRegistrationId(MobPushCallback<String> callback) {
        SharedPreferences prefs = Utils.getApp().getSharedPreferences("mobpush", Context.MODE_PRIVATE);
        String id = prefs.getString("registration_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("registration_id", id).apply();
        }
        final String rid = id;
        new Handler(Looper.getMainLooper()).post(() -> callback.onCallback(rid));
    }
}
