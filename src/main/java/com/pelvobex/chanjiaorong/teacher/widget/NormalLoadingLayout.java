/*
 * Shows a frame-by-frame loading animation with a line of text, cycling through twelve drawables
 * about 24 times a second while the view is attached to a window. A Handler keeps posting one
 * Runnable, which draws the current frame, advances the index and schedules itself again.
 * Attaching the view starts this loop and detaching stops it.
 */
package com.pelvobex.chanjiaorong.teacher.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvobex.chanjiaorong.teacher.R;

public class NormalLoadingLayout extends FrameLayout {
    ImageView iv_progress;
    TextView tv_text;

    private static final FrameLayout.LayoutParams LAYOUT_PARAMS_MM = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    private static final int[] IMAGES = {
            R.drawable.lv_loading1, R.drawable.lv_loading2, R.drawable.lv_loading3, R.drawable.lv_loading4,
            R.drawable.lv_loading5, R.drawable.lv_loading6, R.drawable.lv_loading7, R.drawable.lv_loading8,
            R.drawable.lv_loading9, R.drawable.lv_loading10, R.drawable.lv_loading11, R.drawable.lv_loading12};

    /**
     * Integer division gives 41 ms between frames, so the actual rate is slightly above 24 frames
     * per second.
     */
    private static final int TIME_DELAY = 1000 / 24; //24 帧每秒

    public NormalLoadingLayout(Context context) {
        super(context);
        init(context);
    }

    public NormalLoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // Inflated without a parent, then added with full-size parameters so the progress layout
        // fills this view.
        View view = LayoutInflater.from(context).inflate(R.layout.lv_layout_load_progress, null);
        iv_progress = view.findViewById(R.id.iv_progress);
        tv_text = view.findViewById(R.id.tv_text);

        addView(view, LAYOUT_PARAMS_MM);
    }


    private int[] animationImages = IMAGES;
    private int currentPosition = 0;
    private boolean isDettach = false;
    /**
     * Created together with the view, so its callbacks run on the thread that built the view,
     * normally the UI thread.
     */
    private Handler handler = new Handler();
    private Runnable nextImageRunable = new Runnable() {
        public void run() {
            // Draws the frame first and then advances the index; after the last index, 11, it
            // wraps to 0.
            iv_progress.setImageResource(animationImages[currentPosition]);
            if (currentPosition < animationImages.length - 1) {
                currentPosition++;
            } else {
                currentPosition = 0;
            }
            // The flag stops a run that is already under way from posting again after detach has
            // cleared the queue.
            if (!isDettach)
                handler.postDelayed(this, TIME_DELAY);
        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // currentPosition is not reset, so a reattached view resumes from the frame where it
        // stopped.
        isDettach = false;
        show();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes pending frames so the Handler holds no further work for the detached view.
        handler.removeCallbacks(nextImageRunable);
        isDettach = true;
    }


    private void show() {
        handler.post(nextImageRunable);
    }

    /**
     * LoadingLayout.showLoading calls this only for messages that are not empty.
     */
    public void setProgressText(String msg) {
        tv_text.setText(msg);
    }
}
