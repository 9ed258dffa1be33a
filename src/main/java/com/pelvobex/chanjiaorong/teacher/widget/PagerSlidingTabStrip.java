package com.pelvobex.chanjiaorong.teacher.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Row of equal-width tabs, one per pager title. Tapping a tab selects its page; the selected tab
 * takes the indicator colour and a bar under it, the others the unselected colour.
 */
public class PagerSlidingTabStrip extends LinearLayout implements ViewPager.OnPageChangeListener {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager pager;
    private int indicatorColor = 0xFF333333;
    private int dividerColor = 0x1A000000;
    private int unSelectedColor = 0xFF999999;
    private int textSizeSp = 14;
    private int selected;
    private int position;
    private float offset;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setIndicatorColorResource(int resId) {
        indicatorColor = getResources().getColor(resId);
        updateTabs();
    }

    public void setDividerColorResource(int resId) {
        dividerColor = getResources().getColor(resId);
        invalidate();
    }

    /** Takes a colour resource id. */
    public void setUnSelectedTabTextColor(int resId) {
        unSelectedColor = getResources().getColor(resId);
        updateTabs();
    }

    /** Text size in sp. */
    public void setTextSize(int sp) {
        textSizeSp = sp;
        updateTabs();
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        pager.removeOnPageChangeListener(this);
        pager.addOnPageChangeListener(this);
        selected = position = pager.getCurrentItem();
        removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setOnClickListener(v -> pager.setCurrentItem(index));
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        updateTabs();
    }

    private void updateTabs() {
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
            tab.setTextColor(i == selected ? indicatorColor : unSelectedColor);
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int count = getChildCount();
        if (count == 0) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        int height = getHeight();
        paint.setColor(dividerColor);
        canvas.drawRect(0, height - density, getWidth(), height, paint);
        for (int i = 0; i < count - 1; i++) {
            View tab = getChildAt(i);
            canvas.drawRect(tab.getRight() - density / 2, height / 4f, tab.getRight() + density / 2, height * 3 / 4f, paint);
        }
        View current = getChildAt(Math.min(position, count - 1));
        float left = current.getLeft() + offset * current.getWidth();
        paint.setColor(indicatorColor);
        canvas.drawRect(left, height - 2.5f * density, left + current.getWidth(), height, paint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.position = position;
        offset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        selected = position;
        updateTabs();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
