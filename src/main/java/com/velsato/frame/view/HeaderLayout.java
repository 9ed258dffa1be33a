/*
 * Builds a title bar in code on a FrameLayout: a back button at the start, a centred title, and a
 * right slot shared by a text and an add button. All three side views start hidden.
 * setOnLeftImageViewClickListener shows the back button, and setRightText shows the text and hides
 * the image. setOnRightImageViewClickListener puts one listener on both right views and shows the
 * image only if the text is not already showing. The title comes from android:text in XML or from
 * setMidText.
 */
package com.velsato.frame.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.velsato.frame.R;

/**
 * Title bar: back button on the left, title in the middle (android:text in XML or setMidText),
 * and on the right either a text or an add button. Parts show once they are given.
 */
public class HeaderLayout extends FrameLayout {
    private final TextView leftImage;
    private final TextView midText;
    private final TextView rightText;
    private final TextView rightImage;

    public interface OnLeftClickListener {
        void onClick();
    }

    public interface OnRightClickListener {
        void onClick();
    }

    public HeaderLayout(Context context) {
        this(context, null);
    }

    public HeaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A 48 dp bar height, used as the minimum height and as each side view's height, so the
        // buttons' touch areas fill the bar vertically.
        int bar = dp(48);
        setMinimumHeight(bar);
        leftImage = button(context, R.drawable.frame_header_back, "返回");
        addView(leftImage, new LayoutParams(LayoutParams.WRAP_CONTENT, bar, Gravity.START | Gravity.CENTER_VERTICAL));
        midText = new TextView(context);
        midText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        midText.setTextColor(Color.parseColor("#333333"));
        midText.setSingleLine();
        midText.setEllipsize(TextUtils.TruncateAt.END);
        LayoutParams mid = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        // 72 dp margins on both sides keep the centred title clear of the side buttons; a longer
        // title ends in an ellipsis.
        mid.leftMargin = mid.rightMargin = dp(72);
        addView(midText, mid);
        rightText = new TextView(context);
        rightText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        rightText.setTextColor(Color.parseColor("#333333"));
        rightText.setGravity(Gravity.CENTER);
        rightText.setPadding(dp(15), 0, dp(15), 0);
        // rightText and rightImage share the END, CENTER_VERTICAL slot; the setters keep at most
        // one of them visible.
        addView(rightText, new LayoutParams(LayoutParams.WRAP_CONTENT, bar, Gravity.END | Gravity.CENTER_VERTICAL));
        rightImage = button(context, R.drawable.frame_header_add, "添加");
        addView(rightImage, new LayoutParams(LayoutParams.WRAP_CONTENT, bar, Gravity.END | Gravity.CENTER_VERTICAL));
        leftImage.setVisibility(GONE);
        rightText.setVisibility(GONE);
        rightImage.setVisibility(GONE);
        // attrs is null when the view is built from code through the one-argument constructor, so
        // no title is read.
        if (attrs != null) {
            // Only android:text is requested, so it sits at index 0; recycle hands the TypedArray
            // back once the value is read.
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
            midText.setText(a.getText(0));
            a.recycle();
        }
    }

    /** The icon with its word beside it. */
    private TextView button(Context context, int icon, String word) {
        TextView button = new TextView(context);
        button.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
        button.setCompoundDrawablePadding(dp(4));
        button.setText(word);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        button.setTextColor(Color.parseColor("#333333"));
        button.setGravity(Gravity.CENTER_VERTICAL);
        button.setPadding(dp(12), 0, dp(12), 0);
        return button;
    }

    private int dp(int value) {
        // The cast truncates toward zero: 15 dp at density 1.5 is 22.5 px, which becomes 22.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setLeftCenter(OnLeftClickListener listener, String title) {
        setOnLeftImageViewClickListener(listener);
        setMidText(title);
    }

    public void setOnLeftImageViewClickListener(final OnLeftClickListener listener) {
        leftImage.setVisibility(VISIBLE);
        leftImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener still shows the button, but its clicks do nothing.
                if (listener != null) listener.onClick();
            }
        });
    }

    public void setMidText(String title) {
        midText.setText(title);
    }

    /** A right text, even "", replaces the add image. */
    public void setRightText(String text) {
        rightText.setText(text);
        rightText.setVisibility(VISIBLE);
        rightImage.setVisibility(GONE);
    }

    public void setOnRightImageViewClickListener(final OnRightClickListener listener) {
        OnClickListener click = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onClick();
            }
        };
        rightText.setOnClickListener(click);
        rightImage.setOnClickListener(click);
        // If setRightText was called first, the text stays and the image remains hidden. A later
        // setRightText hides the image again, and the listener already sits on both views.
        if (rightText.getVisibility() != VISIBLE) {
            rightImage.setVisibility(VISIBLE);
        }
    }
}
