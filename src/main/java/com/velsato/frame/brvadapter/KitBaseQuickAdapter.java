/*
 * Extends BaseQuickAdapter so that subclasses implement kitConvert instead of convert. Each bind
 * first registers any stored child-click view ids on the holder, then delegates. It also exposes
 * the library's context and wraps the library's item-click and load-more listener setters.
 */
package com.velsato.frame.brvadapter;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

public abstract class KitBaseQuickAdapter<T, K extends  com.chad.library.adapter.base.BaseViewHolder> extends BaseQuickAdapter<T, K> {

    /**
     * Null until addChildClickViewIds is called; each later call replaces the earlier ids rather
     * than adding to them.
     */
    private int[] viewIds;

    public KitBaseQuickAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    public KitBaseQuickAdapter(List<T> data) {
        super(data);
    }

    public KitBaseQuickAdapter(int layoutResId) {
        super(layoutResId);
    }

    public Context getContext() {
        return mContext;
    }

    public void addChildClickViewIds(final int... viewIds) {
        this.viewIds = viewIds;
    }

    @Override
    protected void convert( K helper, T item) {
        if (viewIds != null && viewIds.length > 0) helper.addOnClickListener(viewIds);
        kitConvert(helper, item);
    }

    protected abstract void kitConvert(K helper, T item);

    /**
     * The wrapped listener receives the adapter passed in as kitBaseQuickAdapter, not the adapter
     * the library reports to the callback.
     */
    public void setOnItemClickListener(final KitBaseQuickAdapter kitBaseQuickAdapter, final BaseQuickAdapter.OnItemClickListener listener) {
        setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                listener.onItemClick(kitBaseQuickAdapter, view, position);
            }
        });
    }

    /**
     * Adapts this package's argument-free OnLoadMoreListener to the library's
     * RequestLoadMoreListener for the given RecyclerView.
     */
    public void setOnLoadMoreListener(final OnLoadMoreListener listener, RecyclerView recyclerView) {
        setOnLoadMoreListener(new RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                listener.onLoadMore();
            }
        }, recyclerView);
    }
    public void setGone(boolean isGone){

    }
}
