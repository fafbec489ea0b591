/*
 * Draws a round button: a filled circle inside a stroked ring, with a title string above the
 * centre and the current time below it. The constructor reads colors and text sizes from XML
 * attributes and builds four Paints. While the view is attached, a background thread wakes once a
 * second, refreshes the time text, flips blinkState between 1 and 2 and requests a redraw. onDraw
 * reads blinkState to choose the ring's width and color, and it uses the size stored by onLayout.
 */
package uidt.net.lock.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

import uidt.net.lock.R;
import uidt.net.lock.util.AppConfig;
import uidt.net.lock.util.DateUtils2;

/**
 * 锁屏界面圆环View
 */

public class CircleOneView extends View {

    //View的最终宽高
    private int viewWidth;
    private int viewHeight;

    private String titleText = "开 门";
    private String timeText = DateUtils2.getCurrentTime();
    private Paint titlePaint;
    private Paint timePaint;
    private Paint ringPaint;
    private Paint strokePaint;

    //textSize
    private int titleTextSize;
    private int timeTextSize;

    //颜色
    private int firstColor;
    private int secondColor;
    private int thirdColor;

    /**
     * Alternates between 1 and 2: 1 selects the narrow secondColor ring, and 2, the starting
     * value, selects the wide thirdColor ring.
     */
    private int blinkState = 2;
    private Thread refreshThread;
    private Runnable refreshTask;

    public String getmTitleText() {
        return titleText;
    }

    public void setmTitleText(String title) {
        this.titleText = title;
    }

    public int getmFirstColor() {
        return firstColor;
    }

    /**
     * firstColor is not read from XML, so this setter is its only source; onDraw copies it into
     * ringPaint on every draw, so a new value shows at the next redraw, which the setter does not
     * request itself.
     */
    public void setmFirstColor(int firstColor) {
        this.firstColor = firstColor;
    }

    public CircleOneView(Context context) {
        this(context, null);
    }

    public CircleOneView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public CircleOneView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CircleOneView, defStyleAttr, 0);
        int n = a.getIndexCount();
        // Only attributes present in the XML are visited, so any that are left out keep their
        // field at 0; mTitleTextSize sizes the time text and mLockTitleTextSize sizes the title.
        for (int i = 0; i < n; i++) {
            int attr = a.getIndex(i);
            switch (attr){
                case R.styleable.CircleOneView_mSecondColor:
                    secondColor = a.getColor(attr,getResources().getColor(R.color.main_lock_second_color));
                    break;
                case R.styleable.CircleOneView_mThridColor:
                    thirdColor = a.getColor(attr,getResources().getColor(R.color.main_lock_thrid_color));
                    break;
                case R.styleable.CircleOneView_mTitleTextSize:
                    timeTextSize = a.getDimensionPixelSize(attr,(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,14,getResources().getDisplayMetrics()));
                    break;
                case R.styleable.CircleOneView_mLockTitleTextSize:
                    titleTextSize = a.getDimensionPixelSize(attr,(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,16,getResources().getDisplayMetrics()));
                    break;
            }
        }
        a.recycle();
        titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        titlePaint.setTextSize(titleTextSize);
        titlePaint.setColor(Color.WHITE);
        titlePaint.setTextAlign(Paint.Align.LEFT);

        timePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        timePaint.setTextSize(timeTextSize);
        timePaint.setColor(Color.WHITE);
        timePaint.setTextAlign(Paint.Align.LEFT);

        ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ringPaint.setColor(firstColor);
        ringPaint.setStrokeWidth(0);
        ringPaint.setStyle(Paint.Style.FILL);

        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);

        // 每秒刷新一次时间并切换外环状态
        refreshTask = new Runnable() {
            @Override
            public void run() {
                // Runs until the thread is interrupted when the view is detached from its window.
                // Each pass also refreshes AppConfig.cacheTimestamp.
                while (!Thread.currentThread().isInterrupted()) {
                    timeText = DateUtils2.getCurrentTime();
                    AppConfig.cacheTimestamp = System.currentTimeMillis();
                    if (blinkState == 1) {
                        blinkState = 2;
                        postInvalidate();
                    } else {
                        blinkState = 1;
                        postInvalidate();
                    }
                    // Catching InterruptedException clears the interrupt flag, so this return is
                    // what stops the loop when detach interrupts the sleep; without it the while
                    // check would see no interrupt and the thread would keep running.
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        return;
                    }
                }
            }
        };
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A new Thread is created on every attach because a Thread cannot be started again after
        // it has ended on an earlier detach.
        refreshThread = new Thread(refreshTask);
        refreshThread.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (refreshThread != null) {
            refreshThread.interrupt();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        ringPaint.setColor(firstColor);
        if (blinkState == 1) {
            strokePaint.setStrokeWidth(80);
            strokePaint.setColor(secondColor);
        } else {
            strokePaint.setStrokeWidth(125);
            strokePaint.setColor(thirdColor);
        }
        // The stroke is centred on radius viewHeight/2 - 65, and the fill drawn next covers its
        // inner half, so only the outer half shows: with viewHeight 400 the radius is 135 and the
        // ring reaches 175 (width 80) or 197.5 (width 125), inside the 200 half-height.
        canvas.drawCircle(viewWidth / 2, viewHeight / 2, viewHeight / 2 - 65, strokePaint); // 小圆
        canvas.drawCircle(viewWidth / 2, viewHeight / 2, viewHeight / 2 - 65, ringPaint); // 小圆

        Rect bounds = new Rect();
        titlePaint.getTextBounds(titleText, 0, titleText.length(), bounds);
        Paint.FontMetricsInt fontMetricsInt = titlePaint.getFontMetricsInt();
        // Centres the font's top-to-bottom box vertically: with top -30, bottom 8 and viewHeight
        // 400, (400 - 8 - 30) / 2 + 30 = 211. The title is then drawn 25 px above this line and
        // the time 25 px below it.
        int baseline = (viewHeight - fontMetricsInt.bottom + fontMetricsInt.top) / 2 - fontMetricsInt.top;
        canvas.drawText(titleText, viewWidth / 2 - bounds.width() / 2, baseline - 25, titlePaint);

        Rect bounds2 = new Rect();
        // timeText is set when the view is created and then updated by the refresh thread.
        timePaint.getTextBounds(timeText, 0, timeText.length(), bounds2);
        Paint.FontMetricsInt fontMetricsInt2 = timePaint.getFontMetricsInt();
        int baseline2 = (viewHeight - fontMetricsInt2.bottom + fontMetricsInt2.top) / 2 - fontMetricsInt2.top;
        canvas.drawText(timeText, viewWidth / 2 - bounds2.width() / 2, baseline2 + 25, timePaint);

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Both values stay 0 until the first layout, and onDraw places every circle and string
        // from them.
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        Log.e("YJX", "onLayout:==" + viewWidth + "==" + viewHeight);
    }

}
