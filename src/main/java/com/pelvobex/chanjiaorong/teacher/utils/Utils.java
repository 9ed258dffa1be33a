/*
 * Requests the camera, location and storage permissions in one EasyPermissions call whenever any
 * of them is missing.
 */
package com.pelvobex.chanjiaorong.teacher.utils;

import android.Manifest;
import android.app.Activity;

import com.pelvobex.chanjiaorong.teacher.R;

import pub.devrel.easypermissions.EasyPermissions;

public class Utils {
    private static final int RC_STARTUP = 100;

    /** Asks at start-up for the permissions the manifest lists that are not granted yet. */
    public static void checkPermission(Activity activity) {
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // hasPermissions is true only when all five are granted, so a single missing one passes
        // the whole list to requestPermissions. Results come back to the activity under code 100.
        if (!EasyPermissions.hasPermissions(activity, perms)) {
            EasyPermissions.requestPermissions(activity, activity.getString(R.string.permission_startup), RC_STARTUP, perms);
        }
    }
}
