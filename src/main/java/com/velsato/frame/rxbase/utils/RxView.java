package com.velsato.frame.rxbase.utils;

import android.os.SystemClock;
import android.view.View;

/**
 * Binds one action to several views; a second click on the same view within WINDOW ms is dropped.
 */
public class RxView {
    private static final long WINDOW = 500;

    public interface Action1<T> {
        void onClick(T t);
    }

    public static void setOnClickListeners(final Action1<View> action, View... views) {
        for (View view : views) {
            if (view == null) continue;
            view.setOnClickListener(new View.OnClickListener() {
                private long last = -WINDOW;

                @Override
                public void onClick(View v) {
                    long now = SystemClock.elapsedRealtime();
                    if (now - last < WINDOW) return;
                    last = now;
                    action.onClick(v);
                }
            });
        }
    }
}
