package com.pelvobex.chanjiaorong.teacher.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

/**
 * The library's tab strip with equal-width tabs, a divider colour, an unselected text colour and
 * a text size in sp.
 */
public class PagerSlidingTabStrip extends com.longsh.longshlibrary.PagerSlidingTabStrip {

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setShouldExpand(true);
    }

    public void setDividerColorResource(int resId) {
        underlineColor = getResources().getColor(resId);
        invalidate();
    }

    /** Takes a colour resource id. */
    public void setUnSelectedTabTextColor(int resId) {
        textColor = getResources().getColor(resId);
        updateTabs();
    }

    /** Text size in sp. */
    @Override
    public void setTextSize(int sp) {
        super.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics()));
    }
}
