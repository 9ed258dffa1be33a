// Stand-in for donkingliang LabelsView: labels as TextViews in wrapping rows; a click selects the label and hands back its data.
package com.donkingliang.labels;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

public class LabelsView extends ViewGroup {
    private static final int NORMAL = 0xFF666666, SELECTED = 0xFF3E82F7;
    private OnLabelClickListener clickListener;
    private final float density;

    public LabelsView(Context context) {
        this(context, null);
    }

    public LabelsView(Context context, AttributeSet attrs) {
        // The AttributeSet only reaches ViewGroup. The library's label attributes, such as text
        // size and color, background, padding, spacing and select type, are not read here. Labels
        // therefore always get 12sp text, fixed padding, an 8dp gap and the fixed grey or blue
        // outline.
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
    }

    public void setLabels(List<String> labels) {
        setLabels(labels, (label, position, data) -> data);
    }

    public <T> void setLabels(List<T> labels, LabelTextProvider<T> provider) {
        removeAllViews();
        if (labels == null) return;
        for (int i = 0; i < labels.size(); i++) {
            TextView label = new TextView(getContext());
            label.setTag(labels.get(i));
            label.setTextSize(12);
            label.setPadding((int) (10 * density), (int) (4 * density), (int) (10 * density), (int) (4 * density));
            label.setText(provider.getLabelText(label, i, labels.get(i)));
            style(label, false);
            if (clickListener != null) bindClick(label);
            addView(label);
        }
    }

    public void setOnLabelClickListener(OnLabelClickListener listener) {
        clickListener = listener;
        for (int i = 0; i < getChildCount(); i++) bindClick((TextView) getChildAt(i));
    }

    private void bindClick(TextView label) {
        // Every click here makes the clicked label the only selected one. In the library, that
        // depends on its select type, and the default type selects nothing.
        label.setOnClickListener(v -> {
            for (int i = 0; i < getChildCount(); i++) style((TextView) getChildAt(i), getChildAt(i) == v);
            clickListener.onLabelClick(label, label.getTag(), indexOfChild(label));
        });
    }

    private void style(TextView label, boolean selected) {
        label.setSelected(selected);
        int color = selected ? SELECTED : NORMAL;
        label.setTextColor(color);
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(4 * density);
        bg.setStroke(Math.max(1, (int) density), color);
        label.setBackground(bg);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int gap = (int) (8 * density);
        int max = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0, y = 0, rowHeight = 0, used = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            if (x > 0 && x + child.getMeasuredWidth() > max) {
                y += rowHeight + gap;
                x = 0;
                rowHeight = 0;
            }
            x += child.getMeasuredWidth() + gap;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
            used = Math.max(used, x - gap);
        }
        setMeasuredDimension(resolveSize(used + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(y + rowHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int gap = (int) (8 * density);
        int max = r - l - getPaddingRight();
        int x = getPaddingLeft(), y = getPaddingTop(), rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            if (x > getPaddingLeft() && x + w > max) {
                y += rowHeight + gap;
                x = getPaddingLeft();
                rowHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + gap;
            rowHeight = Math.max(rowHeight, h);
        }
    }

    public interface LabelTextProvider<T> {
        CharSequence getLabelText(TextView label, int position, T data);
    }

    public interface OnLabelClickListener {
        void onLabelClick(TextView label, Object data, int position);
    }
}
