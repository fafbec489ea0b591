/*
 * Draws circles that grow from the view centre and fade. start runs a Runnable that records one
 * start time per circle and reposts itself every CREATE_INTERVAL ms while running; onDraw turns
 * each start time's age into a fraction of mDuration, sends it through the interpolator to get
 * radius and alpha, drops circles that have lived a full duration, and asks for another frame
 * about every 16 ms while any remain. stop only ends new circles, so existing ones finish.
 */
package uidt.net.lock.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 水波纹（雷达）扩散动画，搜索蓝牙时显示
 * While running, a new circle starts from the centre every second and grows to the edge of the
 * view over the duration, fading out as it grows.
 */
public class WaveView extends View {

    private static final int CREATE_INTERVAL = 1000;
    private static final int ALPHA_MAX = 255;

    /**
     * With this default and a circle every 1000 ms, about two circles are on screen at once.
     */
    private long mDuration = 2000;
    private float mMaxRadius;
    private boolean mIsRunning;
    private Interpolator mInterpolator = new LinearInterpolator();
    /**
     * Start times in ms, oldest first; onDraw removes each once it is a full duration old.
     */
    private final List<Long> mCircleStartTimes = new ArrayList<>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Runnable mCreateCircle = new Runnable() {
        @Override
        public void run() {
            if (mIsRunning) {
                mCircleStartTimes.add(System.currentTimeMillis());
                invalidate();
                postDelayed(mCreateCircle, CREATE_INTERVAL);
            }
        }
    };

    public WaveView(Context context) {
        super(context);
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 每个波纹从出现到消失的时间（毫秒）
     */
    public void setDuration(long duration) {
        mDuration = duration;
    }

    public void setStyle(Paint.Style style) {
        mPaint.setStyle(style);
    }

    /**
     * The colour's own alpha survives: onDraw restores the colour after each frame, while a
     * circle's alpha comes from its age.
     */
    public void setColor(int color) {
        mPaint.setColor(color);
    }

    public void setInterpolator(Interpolator interpolator) {
        mInterpolator = interpolator;
    }

    /**
     * 开始扩散
     */
    public void start() {
        if (!mIsRunning) {
            mIsRunning = true;
            // The first circle appears at once instead of after a second; run then posts the later
            // ones itself.
            mCreateCircle.run();
        }
    }

    /**
     * 停止产生新的波纹，已有的波纹继续扩散到消失
     */
    public void stop() {
        mIsRunning = false;
        // Removing the queued Runnable keeps a start soon after stop from leaving two posting
        // chains running.
        removeCallbacks(mCreateCircle);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Half the shorter side, so circles stop at the nearer edges, e.g. radius 50 for a 100 by
        // 300 view.
        mMaxRadius = Math.min(w, h) / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        long now = System.currentTimeMillis();
        int color = mPaint.getColor();
        Iterator<Long> iterator = mCircleStartTimes.iterator();
        while (iterator.hasNext()) {
            // Example: a circle 500 ms old with the 2000 ms default gives 0.25; linear
            // interpolation gives radius 0.25 of the maximum and alpha (1 - 0.25) * 255 = 191.
            float percent = (now - iterator.next()) / (float) mDuration;
            if (percent >= 1f) {
                // Iterator.remove drops an expired circle during the loop without a
                // ConcurrentModificationException.
                iterator.remove();
                continue;
            }
            float value = mInterpolator.getInterpolation(percent);
            mPaint.setAlpha((int) ((1f - value) * ALPHA_MAX));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, value * mMaxRadius, mPaint);
        }
        // setAlpha in the loop overwrote the colour's alpha, so the colour saved before the loop
        // is put back whole.
        mPaint.setColor(color);
        // Frames continue only while circles remain; the create Runnable's invalidate starts
        // drawing again after the list empties.
        if (!mCircleStartTimes.isEmpty()) {
            postInvalidateDelayed(16);
        }
    }
}
