/*
 * Turns the back key into a two-step exit for one activity, remembering when the last unconfirmed
 * press happened.
 */
package com.pelvobex.chanjiaorong.teacher.utils;

import android.app.Activity;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.widget.Toast;

/**
 * Back twice within two seconds to leave: the first press only shows a hint.
 */
public class AppExitHelper {
    private final Activity activity;
    private long lastBackTime;

    public AppExitHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * Every back press returns true so the caller can treat it as consumed, while other keys
     * return false and stay with the caller.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        long now = SystemClock.elapsedRealtime();
        // elapsedRealtime counts from boot, so wall-clock changes don't affect the window. For
        // example, a press at 10000 ms followed by one at 11500 ms finishes the activity, but a
        // second press at 12100 ms only shows the hint again.
        if (lastBackTime == 0 || now - lastBackTime > 2000) {
            lastBackTime = now;
            Toast.makeText(activity, "再按一次退出", Toast.LENGTH_SHORT).show();
        } else {
            activity.finish();
        }
        return true;
    }
}
