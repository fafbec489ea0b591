/*
 * Stand-in for the qingmei2 QR scanner library's QRCoverView (com.qingmei2.library, not served by
 * any registry): laid over the scanner view, it dims everything but a square viewfinder in its
 * middle, three quarters of its shorter side wide, and outlines the viewfinder.
 */
package com.qingmei2.library.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class QRCoverView extends View {
    private final Paint maskPaint = new Paint();
    private final Paint framePaint = new Paint();

    public QRCoverView(Context context) {
        this(context, null);
    }

    public QRCoverView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maskPaint.setColor(Color.argb(0x99, 0, 0, 0));
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
    }

    /** The viewfinder, in this view's coordinates. */
    public RectF getViewFinderRect() {
        float side = Math.min(getWidth(), getHeight()) * 3f / 4f;
        float left = (getWidth() - side) / 2f;
        float top = (getHeight() - side) / 2f;
        return new RectF(left, top, left + side, top + side);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        RectF finder = getViewFinderRect();
        canvas.drawRect(0, 0, getWidth(), finder.top, maskPaint);
        canvas.drawRect(0, finder.bottom, getWidth(), getHeight(), maskPaint);
        canvas.drawRect(0, finder.top, finder.left, finder.bottom, maskPaint);
        canvas.drawRect(finder.right, finder.top, getWidth(), finder.bottom, maskPaint);
        canvas.drawRect(finder, framePaint);
    }
}
