/*
 * Static helpers built on the application from x.app(): a type-aware emptiness check, the app's
 * version name, and boolean reads and writes in one private preferences file.
 */
package com.velsato.frame.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.velsato.frame.rxbase.utils.x;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

public class Util {
    private static final String SP_NAME = "frame_sp";

    /** null, an empty text, collection, map or array. */
    public static boolean isEmpty(Object o) {
        if (o == null) return true;
        if (o instanceof CharSequence) return ((CharSequence) o).length() == 0;
        if (o instanceof Collection) return ((Collection<?>) o).isEmpty();
        if (o instanceof Map) return ((Map<?, ?>) o).isEmpty();
        // Reflection covers arrays of any component type, primitive ones included.
        if (o.getClass().isArray()) return Array.getLength(o) == 0;
        // Any other object, such as a number, counts as not empty.
        return false;
    }

    public static boolean isNotEmpty(Object o) {
        return !isEmpty(o);
    }

    public static String getVersionName() {
        Context app = x.app();
        try {
            return app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Returned when the package manager can't find the app's own package.
            return "";
        }
    }

    private static SharedPreferences sp() {
        return x.app().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getSpBoolean(String key) {
        // A missing key reads as false.
        return sp().getBoolean(key, false);
    }

    /** commit: write at once instead of in the background. */
    public static void putSpBoolean(String key, boolean value, boolean commit) {
        SharedPreferences.Editor editor = sp().edit().putBoolean(key, value);
        if (commit) {
            editor.commit();
        } else {
            editor.apply();
        }
    }
}
