// Stand-in for Album's DisplayUtils: the screen size in pixels.
package com.yanzhenjie.album.util;

import android.app.Activity;
import android.util.DisplayMetrics;

public class DisplayUtils {
    public static int sScreenWidth;

    public static void initScreen(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        sScreenWidth = metrics.widthPixels;
    }
}
