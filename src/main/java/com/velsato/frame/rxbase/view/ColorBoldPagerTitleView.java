/*
 * A MagicIndicator pager title that blends its text color between the normal and selected colors
 * as the pager scrolls, and swaps between two given text styles. Color and style change only in
 * onEnter and onLeave; the selection callbacks do nothing.
 */
package com.velsato.frame.rxbase.view;

import android.content.Context;
import android.text.TextUtils;

import net.lucode.hackware.magicindicator.buildins.ArgbEvaluatorHolder;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * 颜色渐变和字体加粗的title
 */
public class ColorBoldPagerTitleView extends SimplePagerTitleView {

    int normalTextStyle = 0;
    int selectTextStyle = 0;

    public ColorBoldPagerTitleView(Context context, int normalTextStyle, int selectTextStyle) {
        super(context);
        this.normalTextStyle = normalTextStyle;
        this.selectTextStyle = selectTextStyle;
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
    }

    @Override
    public void onSelected(int index, int totalCount) {
    }

    @Override
    public void onDeselected(int index, int totalCount) {
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        // The style switches at once on any leave progress while the color blends: leavePercent 0
        // gives the selected color, 1 the normal one.
        setTextColor(ArgbEvaluatorHolder.eval(leavePercent, mSelectedColor, mNormalColor));
        setTypeface(null,this.normalTextStyle);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        setTextColor(ArgbEvaluatorHolder.eval(enterPercent, mNormalColor, mSelectedColor));
        setTypeface(null, this.selectTextStyle);
    }
}
