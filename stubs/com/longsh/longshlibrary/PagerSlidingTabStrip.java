// Stand-in for longsh PagerSlidingTabStrip: a row of tabs from the ViewPager's page titles, an indicator under the selected one, a badge dot per tab.
package com.longsh.longshlibrary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

public class PagerSlidingTabStrip extends HorizontalScrollView {
    private final LinearLayout tabs;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager pager;
    private int selected;
    private float indicatorHeight, underlineHeight;
    private int indicatorColor = 0xFF3E82F7, selectedTextColor = 0xFF3E82F7;
    protected int underlineColor = 0x1A000000, textColor = 0xFF666666;
    private int textSize;
    private int tabBackground;
    private boolean indicatorFollowsText, shouldExpand;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    /**
     * Style attributes in the AttributeSet are not read here, unlike the library. Only the setters
     * below change the look.
     */
    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        setWillNotDraw(false);
        tabs = new LinearLayout(context);
        addView(tabs, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        float density = getResources().getDisplayMetrics().density;
        indicatorHeight = 2 * density;
        underlineHeight = density;
        textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The indicator and the title colors change only on page selection. The indicator
                // therefore jumps to the new tab instead of sliding with the swipe offset as in
                // the library, and the strip never scrolls to bring the selected tab into view.
                selected = position;
                updateTabs();
            }
        });
        selected = pager.getCurrentItem();
        tabs.removeAllViews();
        int count = pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            FrameLayout tab = new FrameLayout(getContext());
            TextView title = new TextView(getContext());
            title.setText(pager.getAdapter().getPageTitle(i));
            title.setGravity(Gravity.CENTER);
            tab.addView(title, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
            View dot = new View(getContext());
            GradientDrawable red = new GradientDrawable();
            red.setShape(GradientDrawable.OVAL);
            red.setColor(0xFFF44336);
            dot.setBackground(red);
            dot.setVisibility(View.GONE);
            int size = (int) (6 * getResources().getDisplayMetrics().density);
            tab.addView(dot, new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.END));
            final int position = i;
            tab.setOnClickListener(v -> pager.setCurrentItem(position));
            tabs.addView(tab);
        }
        updateTabs();
    }

    protected void updateTabs() {
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            FrameLayout tab = (FrameLayout) tabs.getChildAt(i);
            tab.setPadding(pad, 0, pad, 0);
            tab.setLayoutParams(shouldExpand ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            if (tabBackground != 0) tab.setBackgroundResource(tabBackground);
            else tab.setBackground(null);
            TextView title = (TextView) tab.getChildAt(0);
            title.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            title.setTextColor(i == selected ? selectedTextColor : textColor);
            title.setSelected(i == selected);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        paint.setColor(underlineColor);
        canvas.drawRect(0, height - underlineHeight, tabs.getWidth(), height, paint);
        if (selected >= tabs.getChildCount()) return;
        FrameLayout tab = (FrameLayout) tabs.getChildAt(selected);
        float left = tab.getLeft(), right = tab.getRight();
        if (indicatorFollowsText) {
            View title = tab.getChildAt(0);
            left += title.getLeft();
            right = left + title.getWidth();
        }
        paint.setColor(indicatorColor);
        canvas.drawRect(left, height - indicatorHeight, right, height, paint);
    }

    /** Shows or hides the badge dot on tab {@code index}. */
    public void setMsgToast(int index, boolean show) {
        if (index >= 0 && index < tabs.getChildCount())
            ((FrameLayout) tabs.getChildAt(index)).getChildAt(1).setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /** Shows or hides the badge dots of every tab. */
    public void setMsgToastPager(boolean show) {
        for (int i = 0; i < tabs.getChildCount(); i++) setMsgToast(i, show);
    }

    public void setIndicatorHeight(float px) {
        indicatorHeight = px;
        invalidate();
    }

    public void setUnderlineHeight(float px) {
        underlineHeight = px;
        invalidate();
    }

    public void setIndicatorColorResource(int resId) {
        indicatorColor = getResources().getColor(resId);
        invalidate();
    }

    public void setSelectedTextColorResource(int resId) {
        selectedTextColor = getResources().getColor(resId);
        updateTabs();
    }

    /** true: the indicator is as wide as the tab's text, not the whole tab. */
    public void setIndicatorinFollowerTv(boolean follow) {
        indicatorFollowsText = follow;
        invalidate();
    }

    public void setTextSize(int px) {
        textSize = px;
        updateTabs();
    }

    public void setTabBackground(int resId) {
        tabBackground = resId;
        updateTabs();
    }

    public void setShouldExpand(boolean expand) {
        shouldExpand = expand;
        updateTabs();
    }
}
