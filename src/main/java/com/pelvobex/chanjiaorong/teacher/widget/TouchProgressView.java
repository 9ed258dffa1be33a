/*
 * Custom view holding an integer score from 0 to 100, set from the touch x position within the
 * padded track. It draws a grey track, a blue filled part and a blue knob at the end of the fill.
 * The listener fires only when the score actually changes, for taps and drags alike.
 */
package com.pelvobex.chanjiaorong.teacher.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Score bar from 0 to 100: a tap or drag sets the score at the touch point and reports it.
 */
public class TouchProgressView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int progress;
    private OnProgressChangedListener listener;

    public TouchProgressView(Context context) {
        this(context, null);
    }

    public TouchProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The default height is 24 dp (72 px at density 3.0) unless the parent's measure spec
        // forces something else.
        int h = (int) (24 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // This is the track width inside the padding. Before layout, or when the padding is wider
        // than the view, it is 0 or less and the touch is not handled.
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        if (width <= 0) {
            return false;
        }
        // With left padding 20, track width 200 and a touch at x 120, the score is
        // (120-20)*100/200 = 50. Touches past either end clamp to 0 or 100.
        int value = Math.round((event.getX() - getPaddingLeft()) * 100f / width);
        value = Math.max(0, Math.min(100, value));
        if (value != progress) {
            progress = value;
            invalidate();
            if (listener != null) {
                listener.onProgressChanged(this, progress);
            }
        }
        // Calls performClick on release so click listeners and accessibility see each tap.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            performClick();
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        float cy = getHeight() / 2f;
        // The bar is one third of the view's height with corners of half that thickness, and the
        // knob's radius is also a third of the height.
        float half = getHeight() / 6f;
        rect.set(left, cy - half, right, cy + half);
        paint.setColor(0xFFE5E5E5);
        canvas.drawRoundRect(rect, half, half, paint);
        // Reuses rect for the filled part, whose right edge sits at progress percent of the track
        // width.
        rect.right = left + (right - left) * progress / 100f;
        paint.setColor(0xFF2E7CF6);
        canvas.drawRoundRect(rect, half, half, paint);
        canvas.drawCircle(rect.right, cy, half * 2, paint);
    }

    public interface OnProgressChangedListener {
        void onProgressChanged(View view, int progress);
    }
}
