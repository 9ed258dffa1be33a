/*
 * A FrameLayout that holds at most one content child and lays one state view at a time over it:
 * loading, error, empty or no data. Each built-in state view is inflated on its first show and
 * reused afterwards. showingView records which overlay is attached, so a show call first removes
 * the current overlay, and showContent simply removes it. Callers may supply their own state views
 * through the setters. Such views skip the built-in styling and text handling. A retry tap on the
 * built-in error view is forwarded to the registered OnRetryClickListener.
 */
package com.pelvobex.common.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.velsato.frame.R;

/**
 * 自定义Loading(加载)状态布局。
 */
public class LoadingLayout extends FrameLayout implements LoadingHelperUIManager {

    // 各状态页面共用的MATCH_PARENT布局参数
    private static final FrameLayout.LayoutParams LAYOUT_PARAMS_MM = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

    private View contentView;

    private View loadingView;

    private View errorView;

    private View emptyView;

    private View noDataView;

    /**
     * The overlay currently attached above the content, or null when only the content shows.
     */
    private View showingView;

    private LayoutInflater mInflate;

    /**
     * Background colour painted on the built-in state views. It stays 0 (transparent) when the
     * layout is created with the single-argument constructor.
     */
    private int color;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only a layout declared with more than one child is rejected. The single child becomes
        // contentView and is never removed, and overlays are added after it so they draw on top.
        if (getChildCount() > 1) {
            throw new IllegalArgumentException();
        } else if (getChildCount() == 1) {
            contentView = getChildAt(0);
        }
    }

    public LoadingLayout(Context context) {
        super(context);
        init(context, null);
    }

    public LoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.LoadingLayout);
        // When load_bgcolor is not set, a fixed opaque colour is used.
        color = ta.getColor(R.styleable.LoadingLayout_load_bgcolor, 0xFFF9F8F5);
        ta.recycle();
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        mInflate = LayoutInflater.from(context);
    }

    private void hideContent(View view) {
        // An opaque background plus clickable makes the overlay hide the content and consume taps,
        // so they never reach the views beneath.
        view.setBackgroundColor(color);
        view.setClickable(true);
    }

    /**
     * Only the overlay is removed. The content view was never detached, so it simply shows again.
     */
    public void showContent() {
        if (showingView != null) {
            removeView(showingView);
            this.showingView = null;
        }
    }

    public void showEmpty() {
        // Calling again while the same state is showing does nothing. Removing the previous
        // overlay first keeps a single overlay attached and detaches a reused view, because
        // addView rejects a child that still has a parent.
        if (showingView == null || showingView != emptyView) {
            if (showingView != null) {
                removeView(showingView);
            }

            checkEmptyViewInstance();

            addView(emptyView, LAYOUT_PARAMS_MM);
            showingView = emptyView;
        }
    }

    /**
     * 显示加载错误页面
     */
    public void showError() {
        showError(null);
    }

    /**
     * 显示加载错误页面
     */
    public void showError(String error) {
        // Because a repeat call is ignored, showError("a") followed by showError("b") still shows
        // "a". Call showContent or another state in between to change the text.
        if (showingView == null || showingView != errorView) {
            if (showingView != null) {
                removeView(showingView);
            }

            checkErrorViewInstance();

            // A null or empty message falls back to the default error string. A view given to
            // setErrorView has no holder and keeps its own text.
            if (getViewHodlder(errorView) != null) {
                if (!TextUtils.isEmpty(error)) {
                    getViewHodlder(errorView).tvText.setText(error);
                } else {
                    getViewHodlder(errorView).tvText.setText(getResources().getString(R.string.error_normal));
                }
            }

            addView(errorView, LAYOUT_PARAMS_MM);
            showingView = errorView;
        }
    }

    /**
     * 显示加载等待页面
     */
    public void showLoading() {
        showLoading(null);
    }

    /**
     * 显示加载等待页面
     */
    public void showLoading(String text) {
        // When text is null or empty, the label keeps whatever it last showed. For example,
        // showLoading("Saving") followed later by showLoading() still reads "Saving".
        if (showingView == null || showingView != loadingView) {
            if (showingView != null) {
                removeView(showingView);
            }

            checkLoadingViewInstance();

            // A view passed to setLoadingView must contain a TextView with id tv_loading_tips
            // whenever non-empty text is passed.
            if (loadingView != null && !TextUtils.isEmpty(text)) {
                ((TextView) loadingView.findViewById(R.id.tv_loading_tips)).setText(text);
            }

            addView(loadingView, LAYOUT_PARAMS_MM);
            showingView = loadingView;
        }
    }

    /**
     * 显示数据为空页面
     */
    public void showNoData() {
        showNoData(null);
    }

    /**
     * 显示数据为空页面
     */
    public void showNoData(String msg) {
        // Same as showError: while no-data is already showing, a new message is ignored.
        if (showingView == null || showingView != noDataView) {
            if (showingView != null) {
                removeView(showingView);
            }

            checkNoDataViewInstance();

            // A view given to setNoDataView has no holder and keeps its own text.
            if (getViewHodlder(noDataView) != null) {
                if (!TextUtils.isEmpty(msg)) {
                    getViewHodlder(noDataView).tvText.setText(msg);
                } else {
                    getViewHodlder(noDataView).tvText.setText(getResources().getString(R.string.error_nodata_normal));
                }
            }

            addView(noDataView, LAYOUT_PARAMS_MM);
            showingView = noDataView;
        }
    }

    private void checkEmptyViewInstance() {
        if (emptyView == null) {
            // The empty view reuses the error layout with the no-data icon and a hidden retry
            // button. Unlike the no-data view, its text is never set.
            emptyView = mInflate.inflate(R.layout.layout_load_error, null);
            hideContent(emptyView);
            emptyView.setTag(new ViewHolder(emptyView, false));
            getViewHodlder(emptyView).ivIcon.setImageResource(R.drawable.ic_error_nodata);
        }
    }

    private void checkErrorViewInstance() {
        if (errorView == null) {
            errorView = mInflate.inflate(R.layout.layout_load_error, null);
            hideContent(errorView);
            // The retry button is shown only on the error view.
            errorView.setTag(new ViewHolder(errorView, true));
            getViewHodlder(errorView).ivIcon.setImageResource(R.drawable.ic_error_net);
            getViewHodlder(errorView).btnRetry.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The listener is looked up at click time, so setOnRetryClickListener may be
                    // called before or after the error view is first built.
                    if (null != onRetryClickListener) onRetryClickListener.onRetryClicked(v);
                }
            });
        }
    }

    private void checkLoadingViewInstance() {
        if (loadingView == null) {
            loadingView = mInflate.inflate(R.layout.layout_loading, null);
            hideContent(loadingView);
        }
    }

    private void checkNoDataViewInstance() {
        if (noDataView == null) {
            noDataView = mInflate.inflate(R.layout.layout_load_error, null);
            hideContent(noDataView);
            noDataView.setTag(new ViewHolder(noDataView, false));
            getViewHodlder(noDataView).ivIcon.setImageResource(R.drawable.ic_error_nodata);
            // Sets the default text at creation, and showNoData sets it again on each show.
            getViewHodlder(noDataView).tvText.setText(R.string.error_nodata_normal);
        }
    }

    /**
     * Only views built by the check methods carry a ViewHolder tag. Views passed to setErrorView,
     * setEmptyView or setNoDataView have none, so this returns null for them.
     */
    private ViewHolder getViewHodlder(View view) {
        return (ViewHolder) view.getTag();
    }

    /**
     * Only stores the reference; the view is not added to the layout.
     */
    public void setContentView(View contentView) {
        this.contentView = contentView;
    }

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
     * Takes effect on the next showError. A view set before the first show stops the built-in one
     * from being inflated, and it gets neither the background colour nor click blocking.
     */
    public void setErrorView(View errorView) {
        this.errorView = errorView;
    }

    public View getEmptyView() {
        return emptyView;
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }


    /**
     * Caches the child views of the error layout. That layout must contain iv_icon, tv_text and
     * btn_retry, since the constructor reads all three.
     */
    static class ViewHolder {
        ImageView ivIcon;

        TextView tvText;

        TextView btnRetry;

        ViewHolder(View view, boolean isShowRetry) {
            this.ivIcon = view.findViewById(R.id.iv_icon);
            this.tvText = view.findViewById(R.id.tv_text);
            this.btnRetry = view.findViewById(R.id.btn_retry);

            this.btnRetry.setVisibility(isShowRetry ? VISIBLE : GONE);
        }
    }

    private OnRetryClickListener onRetryClickListener;

    public void setOnRetryClickListener(OnRetryClickListener retryClickListener) {
        this.onRetryClickListener = retryClickListener;
    }

    public interface OnRetryClickListener {
        void onRetryClicked(View errorRetryView);
    }

    public View getNoDataView() {
        return noDataView;
    }

    public void setNoDataView(View noDataView) {
        this.noDataView = noDataView;
    }
}
