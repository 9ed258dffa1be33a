/*
 * A text span that draws its characters over a rounded rectangle in its own background color,
 * shifting both up by a vertical offset. getSize stores the measured text width, which draw then
 * uses as the rectangle width, so draw relies on getSize having run first for the same text.
 */
package com.velsato.frame.rxbase.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

public class RadiusBackgroundSpan extends ReplacementSpan {

    /**
     * 背景色
     */
    private int mColor;

    /**
     * 字体色
     */
    private int mTextColor;

    /**
     * 圆角
     */
    private int mRadius;

    /**
     * 竖直偏移
     */
    private int mPy;

    /**
     * 字体宽
     */
    private int mSize;

    /**
     * @param color     背景色
     * @param textColor 字体色
     * @param radius    圆角
     * @param py        竖直偏移
     */
    public RadiusBackgroundSpan(int color, int textColor, int radius, int py) {
        mColor = color;
        mTextColor = textColor;
        mRadius = radius;
        mPy = py;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        //计算span宽度
        mSize = (int) paint.measureText(text, start, end);
        return mSize;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        //绘制背景
        paint.setColor(mColor);
        paint.setAntiAlias(true);
        // The box reaches 8 pixels beyond the font's ascent and descent; with py 4, both the box
        // and the text baseline move up 4.
        RectF rectF = new RectF(x, y + paint.ascent() - 8 - mPy, x + mSize, y + paint.descent() + 8 - mPy);
        canvas.drawRoundRect(rectF, mRadius, mRadius, paint);
        //绘制文字
        paint.setColor(mTextColor);
        canvas.drawText(text, start, end, x, y - mPy, paint);
    }
}
