/*
 * Runs a DialogFragment through a fixed lifecycle. onAttach keeps the context and onCreate drops
 * the title bar. onCreateView inflates the subclass's layout and hands it to convertView through a
 * fresh ViewHolder, and onStart sizes and places the window. margin and showBottom are read only
 * in onStart, so the chained setters take effect the next time the dialog starts.
 */
package com.velsato.frame.rxbase.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * Dialog base: the subclass names its layout and fills it in convertView. The setters return the
 * dialog so they chain up to show(FragmentManager).
 */
public abstract class BaseDialog extends DialogFragment {
    /** Space on each side of the dialog, in dp. */
    private int margin;
    private boolean showBottom;
    /**
     * Set in onAttach; it is null until the fragment is attached.
     */
    protected Context mContext;
    /**
     * Only stored here, for subclasses to read.
     */
    protected View.OnClickListener clickListener;

    public abstract int setUpLayoutId();

    public abstract void convertView(ViewHolder holder, BaseDialog dialog);

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be set before the dialog is created, hence onCreate; theme 0 keeps the
        // default dialog theme.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(setUpLayoutId(), container, false);
        // Runs on every view creation, so convertView must rebind everything each time, including
        // after the fragment is recreated.
        convertView(new ViewHolder(view), this);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog is null when the fragment is not shown as a dialog, and then the window is
        // left untouched.
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window == null) return;
        // A transparent window background, so only the inflated layout's own background shows.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams params = window.getAttributes();
        if (showBottom) {
            params.gravity = Gravity.BOTTOM;
        }
        // For example, margin 20 dp at density 2 on a 1080 px wide screen gives side 40 and a
        // width of 1080 - 80 = 1000 px; margin 0 fills the width instead.
        int side = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, margin, getResources().getDisplayMetrics());
        params.width = margin == 0 ? WindowManager.LayoutParams.MATCH_PARENT
                : getResources().getDisplayMetrics().widthPixels - 2 * side;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    /** false: neither a touch outside nor back closes the dialog. */
    public BaseDialog setOutCancel(boolean outCancel) {
        setCancelable(outCancel);
        return this;
    }

    public BaseDialog setMargin(int margin) {
        this.margin = margin;
        return this;
    }

    public BaseDialog setShowBottom(boolean showBottom) {
        this.showBottom = showBottom;
        return this;
    }

    public BaseDialog show(FragmentManager manager) {
        super.show(manager, getClass().getSimpleName());
        return this;
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
