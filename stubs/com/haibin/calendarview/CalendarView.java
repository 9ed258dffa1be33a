// Stand-in for haibin CalendarView: a month grid of day cells with scheme marks; a tap selects a day, a horizontal swipe changes month.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

public class CalendarView extends LinearLayout {
    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};
    private final int curYear, curMonth, curDay;
    private int year, month;
    private Calendar selected;
    private final Map<String, Calendar> schemes = new HashMap<>();
    private OnCalendarSelectListener selectListener;
    private OnYearChangeListener yearListener;
    private OnMonthChangeListener monthListener;
    private final GestureDetector swipe;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        // The AttributeSet only reaches LinearLayout, so the library's style attributes are
        // ignored. Colors, the 44dp cell height and the Sunday-first week row stay fixed.
        super(context, attrs);
        setOrientation(VERTICAL);
        java.util.Calendar today = java.util.Calendar.getInstance();
        curYear = year = today.get(java.util.Calendar.YEAR);
        curMonth = month = today.get(java.util.Calendar.MONTH) + 1;
        curDay = today.get(java.util.Calendar.DAY_OF_MONTH);
        selected = day(curYear, curMonth, curDay);
        // The month changes only on a fling whose horizontal speed exceeds its vertical speed. The
        // library pages months in a ViewPager that follows the finger.
        swipe = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                if (e1 == null || Math.abs(vx) < Math.abs(vy)) return false;
                moveMonth(vx < 0 ? 1 : -1);
                return true;
            }
        });
        render();
    }

    private static Calendar day(int year, int month, int day) {
        Calendar c = new Calendar();
        c.setYear(year);
        c.setMonth(month);
        c.setDay(day);
        return c;
    }

    private void moveMonth(int delta) {
        int oldYear = year;
        int index = year * 12 + month - 1 + delta;
        year = index / 12;
        month = index % 12 + 1;
        selected = day(year, month, year == curYear && month == curMonth ? curDay : 1);
        render();
        if (monthListener != null) monthListener.onMonthChange(year, month);
        if (year != oldYear && yearListener != null) yearListener.onYearChange(year);
        if (selectListener != null) selectListener.onCalendarSelect(selected, false);
    }

    private void render() {
        removeAllViews();
        LinearLayout header = row();
        for (String w : WEEK) header.addView(cell(w), cellParams());
        addView(header);
        java.util.Calendar first = java.util.Calendar.getInstance();
        first.clear();
        first.set(year, month - 1, 1);
        int offset = first.get(java.util.Calendar.DAY_OF_WEEK) - 1;
        int days = first.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
        LinearLayout week = null;
        for (int i = 0; i < 42; i++) {
            if (i % 7 == 0) {
                if (i >= offset + days) break;
                week = row();
                addView(week);
            }
            int d = i - offset + 1;
            // Days of the neighbouring months stay blank, and the grid ends after the last week of
            // this month. The library's default month view fills six rows with neighbouring days.
            if (d < 1 || d > days) {
                week.addView(cell(""), cellParams());
                continue;
            }
            Calendar date = day(year, month, d);
            Calendar scheme = schemes.get(date.toString());
            TextView cell = cell(scheme == null || scheme.getScheme() == null || scheme.getScheme().isEmpty() ? String.valueOf(d) : d + "\n" + scheme.getScheme());
            if (scheme != null) cell.setBackgroundColor(scheme.getSchemeColor());
            boolean isSelected = date.toString().equals(selected.toString());
            cell.setSelected(isSelected);
            cell.setTypeface(null, isSelected ? Typeface.BOLD : Typeface.NORMAL);
            cell.setTextColor(isSelected ? 0xFF3E82F7 : 0xFF333333);
            cell.setOnClickListener(v -> {
                selected = date;
                render();
                if (selectListener != null) selectListener.onCalendarSelect(date, true);
            });
            week.addView(cell, cellParams());
        }
    }

    private LinearLayout row() {
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        row.setBaselineAligned(false);
        return row;
    }

    private TextView cell(String text) {
        TextView cell = new TextView(getContext());
        cell.setText(text);
        cell.setGravity(Gravity.CENTER);
        cell.setMinHeight((int) (44 * getResources().getDisplayMetrics().density));
        return cell;
    }

    private static LayoutParams cellParams() {
        return new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return swipe.onTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return swipe.onTouchEvent(ev) || super.onTouchEvent(ev);
    }

    /** Today's date. */
    public int getCurYear() {
        return curYear;
    }

    public int getCurMonth() {
        return curMonth;
    }

    public int getCurDay() {
        return curDay;
    }

    /** Marks days by their Calendar.toString() key, replacing the earlier marks. */
    public void setSchemeDate(Map<String, Calendar> mSchemeDates) {
        schemes.clear();
        schemes.putAll(mSchemeDates);
        render();
    }

    public void clearSchemeDate() {
        schemes.clear();
        render();
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        selectListener = listener;
    }

    public void setOnYearChangeListener(OnYearChangeListener listener) {
        yearListener = listener;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        monthListener = listener;
    }

    public interface OnCalendarSelectListener {
        /**
         * Never called here, because this view has no date range to fall outside of.
         */
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnYearChangeListener {
        void onYearChange(int year);
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    public interface OnCalendarInterceptListener {
        boolean onCalendarIntercept(Calendar calendar);

        void onCalendarInterceptClick(Calendar calendar, boolean isClick);
    }
}
