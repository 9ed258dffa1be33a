/*
 * Wraps a single content child and covers it with at most one overlay at a time, for the loading,
 * error, empty or no-data state. Each show method removes the overlay held in showingView, creates
 * the requested one through its check method if needed, and adds it above the content at full
 * size. showContent just removes the overlay. The error, empty and no-data overlays share one
 * inflated layout, and show methods reach its icon, text and retry button through a ViewHolder
 * stored as the view's tag. Overlays get the configured background colour and are clickable, so
 * the content beneath is covered and gets no taps while one shows.
 */
package com.pelvobex.chanjiaorong.teacher.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.velsato.frame.rxbase.utils.LogUtil;
import com.velsato.frame.util.Util;
import com.pelvobex.chanjiaorong.teacher.R;

/**
 * 自定义loading布局
 */
public class LoadingLayout extends FrameLayout implements LoadingHelperUIManager {

    /**
     * Receives taps on the retry button of the built-in error view.
     */
    private OnRetryClickListener onRetryClickListener;
    /**
     * Full-size parameters used for every overlay, so each one covers the whole layout.
     */
    private static final LayoutParams LAYOUT_PARAMS_MM = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    /**
     * Background colour for every overlay. It stays 0 when the one-argument constructor is used,
     * because only the XML constructor reads it.
     */
    private int color;
    private View contentView;
    private View loadingView;

    private View emptyView;
    private View noDataView;
    private View errorView;
    /**
     * The overlay that is currently added, or null when only the content shows. Each show method
     * compares against it so that it does not add the same view again.
     */
    private View showingView;

    private LayoutInflater mInflate;

    public LoadingLayout(Context context) {
        super(context);
        init(context, null);
    }

    public LoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.LoadingLayout);
        // The default is an opaque light colour.
        color = ta.getColor(R.styleable.LoadingLayout_load_bgcolor, 0xFFF9F8F5);
        ta.recycle();
        LogUtil.e("color=>" + color);
        init(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only children declared in XML are counted here, because overlays are added later. A
        // second XML child makes inflation fail.
        if (getChildCount() > 1) {
            throw new IllegalArgumentException();
        }
        // With no XML child, contentView stays null unless setContentView is called.
        if (getChildCount() == 1) {
            contentView = getChildAt(0);
        }
    }

    private void init(Context context, AttributeSet attrs) {
        mInflate = LayoutInflater.from(context);
    }

    /**
     * Despite its name, this only styles the given overlay: it paints the configured colour and
     * marks the overlay clickable. Taps are then taken by the overlay instead of reaching the
     * content beneath.
     */
    private void hideContent(View view) {
        view.setBackgroundColor(color);
        view.setClickable(true);
    }

    @Override
    public void showContent() {
        // The content child is never removed, so removing the overlay is enough to reveal it. With
        // no overlay showing, this does nothing.
        if (showingView != null) {
            removeView(showingView);
            showingView = null;
        }
    }

    @Override
    public void showEmpty() {
        // Does nothing when the empty view already shows. This also avoids adding a view that
        // already has a parent.
        if (showingView == null || showingView != emptyView) {
            if (showingView != null) {
                removeView(showingView);
            }
            // The empty view gets no text here; it keeps whatever text its layout supplies.
            checkEmptyViewInstance();
            addView(emptyView, LAYOUT_PARAMS_MM);
            showingView = emptyView;
        }
    }

    @Override
    public void showError(String msg) {
        // If the error view already shows, the call returns at once and a new msg is not applied.
        // For example, showError("timeout") followed by showError("offline") leaves "timeout" on
        // screen.
        if (showingView == null || showingView != errorView) {
            if (showingView != null) {
                removeView(showingView);
            }
            checkErrorViewInstance();
            // A view given to setErrorView has no holder and keeps its own text.
            if (getViewHodlder(errorView) != null) {
                // A msg that Util.isEmpty rejects falls back to the error_normal string instead of
                // keeping an earlier message.
                if (!Util.isEmpty(msg)) {
                    getViewHodlder(errorView).tvText.setText(msg);
                } else {
                    getViewHodlder(errorView).tvText.setText(getResources().getString(R.string.error_normal));
                }
            }
            // Added after the content child, so it draws on top of it.
            addView(errorView, LAYOUT_PARAMS_MM);
            showingView = errorView;
        }
    }

    @Override
    public void showLoading(String msg) {
        if (showingView == null || showingView != loadingView) {
            if (showingView != null) {
                removeView(showingView);
            }
            checkLoadingViewInstance();
            // Only the built-in indicator accepts text; a view given to setLoadingView is shown as
            // it is.
            if (loadingView instanceof NormalLoadingLayout) {
                NormalLoadingLayout normalView = (NormalLoadingLayout) loadingView;
                // An empty msg keeps the text from an earlier call or from the progress layout.
                // The error and no-data cases differ: they reset to a default string.
                if (!Util.isEmpty(msg)) {
                    normalView.setProgressText(msg);
                }
            }
            addView(loadingView, LAYOUT_PARAMS_MM);
            showingView = loadingView;
        }
    }

    @Override
    public void showNoData(String msg) {
        if (showingView == null || showingView != noDataView) {
            if (showingView != null) {
                removeView(showingView);
            }

            // Inflation sets the default text once, and the block below overwrites it on every
            // show.
            checkNoDataViewInstance();

            // A view given to setNoDataView has no holder and keeps its own text.
            if (getViewHodlder(noDataView) != null) {
                if (!Util.isEmpty(msg)) {
                    getViewHodlder(noDataView).tvText.setText(msg);
                } else {
                    getViewHodlder(noDataView).tvText.setText(getResources().getString(R.string.error_nodata_normal));
                }
            }
            addView(noDataView, LAYOUT_PARAMS_MM);
            showingView = noDataView;
        }
    }

    /**
     * Built at most once and then reused. A view given to setEmptyView is non-null, so this
     * inflation is skipped.
     */
    private void checkEmptyViewInstance() {
        if (emptyView == null) {
            emptyView = mInflate.inflate(R.layout.lv_layout_load_error, null);
            hideContent(emptyView);
            // false hides the retry button. The holder tag is what later lets the show methods
            // reach the icon and text.
            emptyView.setTag(new ViewHolder(emptyView, false));
            getViewHodlder(emptyView).ivIcon.setImageResource(R.mipmap.lv_icon_error_nodata);
        }
    }

    private void checkErrorViewInstance() {
        if (errorView == null) {
            errorView = mInflate.inflate(R.layout.lv_layout_load_error, null);
            hideContent(errorView);
            errorView.setTag(new ViewHolder(errorView, true));
            getViewHodlder(errorView).ivIcon.setImageResource(R.mipmap.lv_icon_error_net);
            // The listener is read at click time, so setOnRetryClickListener can be called before
            // or after this view is built.
            getViewHodlder(errorView).btnRetry.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    if (onRetryClickListener != null)
                        onRetryClickListener.onRetryClicked(v);
                }
            });
        }
    }

    private void checkLoadingViewInstance() {
        if (loadingView == null) {
            // Built in code rather than inflated, and given no holder tag.
            loadingView = new NormalLoadingLayout(getContext());
            hideContent(loadingView);
        }
    }

    private void checkNoDataViewInstance() {
        if (noDataView == null) {
            noDataView = mInflate.inflate(R.layout.lv_layout_load_error, null);
            hideContent(noDataView);
            noDataView.setTag(new ViewHolder(noDataView, false));
            getViewHodlder(noDataView).ivIcon.setImageResource(R.mipmap.lv_icon_error_nodata);
            getViewHodlder(noDataView).tvText.setText(R.string.error_nodata_normal);
        }
    }

    /**
     * Only views built by the check methods carry a ViewHolder tag. Views passed to setErrorView or
     * setNoDataView have none, so this returns null for them.
     */
    private ViewHolder getViewHodlder(View vg) {
        return (ViewHolder) vg.getTag();
    }

    /**
     * Only stores the reference; the view is not added as a child here.
     */
    public void setContentView(View contentView) {
        this.contentView = contentView;
    }

    /**
     * Takes effect at the next showLoading call, whose check then skips creating the built-in
     * indicator. A loading view that is already showing stays until the next state change.
     */
    public void setLoadingView(View loadingView) {

        this.loadingView = loadingView;
    }

    public View getContentView() {
        return contentView;
    }

    public View getLoadingView() {
        return loadingView;
    }

    public View getErrorView() {
        return errorView;
    }

    /**
     * The next showError adds this view as it is. Because it has no holder, msg is not applied and
     * no retry listener is attached to it.
     */
    public void setErrorView(View errorView) {
        this.errorView = errorView;
    }

    public View getEmptyView() {
        return emptyView;
    }

    /**
     * showEmpty adds the supplied view as it is, without setting an icon or text.
     */
    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }

    public View getNoDataView() {
        return noDataView;
    }

    /**
     * As with setErrorView, a supplied view keeps its own content and ignores the msg passed to
     * showNoData.
     */
    public void setNoDataView(View noDataView) {
        this.noDataView = noDataView;
    }

    public void setOnRetryClickListener(OnRetryClickListener listener) {
        this.onRetryClickListener = listener;
    }

    public interface OnRetryClickListener {
        void onRetryClicked(View view);
    }

    /**
     * Holds the three children of the shared error layout, so show methods can set them without
     * searching again.
     */
    static class ViewHolder {
        ImageView ivIcon;
        TextView tvText;
        TextView btnRetry;

        ViewHolder(View vg, boolean needRetry) {
            this.ivIcon = vg.findViewById(R.id.iv_icon);
            this.tvText = vg.findViewById(R.id.tv_text);
            this.btnRetry = vg.findViewById(R.id.btn_retry);
            // Error views show the retry button; empty and no-data views hide it without leaving
            // space for it.
            this.btnRetry.setVisibility(needRetry ? View.VISIBLE : View.GONE);
        }
    }
}
