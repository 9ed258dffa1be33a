/*
 * Declares an argument-free callback that KitBaseQuickAdapter runs when more items are requested.
 */
package com.velsato.frame.brvadapter;

public interface OnLoadMoreListener {
    void onLoadMore();
}
