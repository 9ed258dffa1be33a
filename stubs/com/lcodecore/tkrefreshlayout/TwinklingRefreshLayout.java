// Stand-in for TwinklingRefreshLayout: a container whose pull down (at the top) or up (at the end) fires onRefresh / onLoadMore.
package com.lcodecore.tkrefreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class TwinklingRefreshLayout extends FrameLayout {
    private RefreshListenerAdapter listener;
    private boolean enableRefresh = true, enableLoadmore = true;
    private boolean refreshing, loadingMore;
    private final int pullDistance;
    private float downY;

    public TwinklingRefreshLayout(Context context) {
        this(context, null);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        pullDistance = ViewConfiguration.get(context).getScaledTouchSlop() * 4;
    }

    public void setOnRefreshListener(RefreshListenerAdapter refreshListener) {
        listener = refreshListener;
    }

    public void setEnableRefresh(boolean enable) {
        enableRefresh = enable;
    }

    public void setEnableLoadmore(boolean enable) {
        enableLoadmore = enable;
    }

    /** Load-more here only starts from a pull (the app turns auto load-more off). */
    public void setAutoLoadMore(boolean autoLoadMore) {
    }

    /** A pull down: calls onRefresh when refresh is enabled. */
    public void startRefresh() {
        if (!enableRefresh || listener == null) return;
        refreshing = true;
        listener.onRefresh(this);
    }

    /** A pull up: calls onLoadMore when load-more is enabled. */
    public void startLoadMore() {
        if (!enableLoadmore || listener == null) return;
        loadingMore = true;
        listener.onLoadMore(this);
    }

    public void finishRefreshing() {
        // Only clears the flag that blocks a new pull. The library also animates its header back.
        refreshing = false;
    }

    public void finishLoadmore() {
        loadingMore = false;
    }

    private View content() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && content() != null) {
            float dy = ev.getY() - downY;
            if (dy > pullDistance && !content().canScrollVertically(-1) && enableRefresh && !refreshing) return true;
            if (-dy > pullDistance && !content().canScrollVertically(1) && enableLoadmore && !loadingMore) return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Unlike the library, the content never moves with the finger and no header or footer is
        // shown. A pull fires only on release, once the finger is more than four touch slops from
        // where it went down.
        if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            float dy = ev.getY() - downY;
            if (dy > pullDistance) startRefresh();
            else if (-dy > pullDistance) startLoadMore();
        }
        return true;
    }
}
