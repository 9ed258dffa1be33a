/*
 * Subclasses the quick-adapter library's holder under this package, adding nothing.
 */
package com.velsato.frame.brvadapter;

import android.view.View;

public class BaseViewHolder extends com.chad.library.adapter.base.BaseViewHolder {
    public BaseViewHolder(View view) {
        super(view);
    }
}
