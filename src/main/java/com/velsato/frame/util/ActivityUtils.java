package com.velsato.frame.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * The stack of open activities: BaseActivity pushes in onCreate and pops in onDestroy.
 */
public class ActivityUtils {
    private static final ActivityUtils INSTANCE = new ActivityUtils();
    private final Stack<Activity> stack = new Stack<>();

    public static ActivityUtils getInstance() {
        return INSTANCE;
    }

    public void pushActivity(Activity activity) {
        stack.push(activity);
    }

    public void popActivity(Activity activity) {
        stack.remove(activity);
    }

    /** Finishes every stacked activity; each pops itself in its onDestroy. */
    public void closeAllActivity() {
        List<Activity> open = new ArrayList<>(stack);
        for (Activity activity : open) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
