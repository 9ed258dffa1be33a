/*
 * Declares an item-click callback receiving a KitBaseQuickAdapter, view and position.
 */
package com.velsato.frame.brvadapter;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(KitBaseQuickAdapter adapter, View view, int position);
}
