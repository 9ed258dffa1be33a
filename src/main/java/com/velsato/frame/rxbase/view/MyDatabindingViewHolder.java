/*
 * A BaseViewHolder whose getDataBinding returns whatever ViewDataBinding is tagged on the item
 * view under the databinding support id.
 */
package com.velsato.frame.rxbase.view;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.velsato.frame.R;
import com.velsato.frame.brvadapter.BaseViewHolder;

public class MyDatabindingViewHolder extends BaseViewHolder {

    public MyDatabindingViewHolder(View view) {
        super(view);

    }

    public ViewDataBinding getDataBinding() {
        return (ViewDataBinding) itemView.getTag(R.id.BaseQuickAdapter_databinding_support);
    }
}
