/*
 * Clips the image to a circle on every draw. onDraw rebuilds the path from the current size, saves
 * the canvas and clips it. It then lets ImageView draw and restores the canvas, so the clip
 * doesn't affect later drawing.
 */
package com.velsato.frame.rxbase.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/** An ImageView drawn inside the largest circle that fits its bounds. */
public class ClipCircleImageView extends AppCompatImageView {
    private final Path path = new Path();

    public ClipCircleImageView(Context context) {
        super(context);
    }

    public ClipCircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClipCircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        path.reset();
        // For a 200 by 100 view, the circle is centred at (100, 50) with radius 50, so the sides
        // of a wide view stay empty.
        path.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restore();
    }
}
