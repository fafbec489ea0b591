/*
 * Draws a ring chart of up to three colored arcs in a 100 px square centred in the view, with each
 * arc's sweep taken from a percentage in strPercent.
 */
package uidt.net.lock.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class MyCirlceHuanView extends View {
    /**
     * Each entry is a percentage of a full turn. The array may hold at most three entries because
     * each index also picks a color from arcColors, and setStrPercent keeps the passed array
     * without copying it or redrawing.
     */
    private float[] strPercent = {30, 30, 41};//占比
    private float arcSize = 100;
    private float strokeWidth = 20;//画笔宽度

    private Paint arcPaint;
    private int arcColors[] = {0xFF273957, 0xFFAA314D, 0xFFDDDDDD};
    private int viewWidth;
    private int viewHeight;

    public MyCirlceHuanView(Context context) {
        super(context);
    }

    public MyCirlceHuanView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyCirlceHuanView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public float[] getStrPercent() {
        return strPercent;
    }

    public void setStrPercent(float[] strPercent) {
        this.strPercent = strPercent;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldWidth, int oldHeight) {
        super.onSizeChanged(w, h, oldWidth, oldHeight);

        viewWidth = w;
        viewHeight = h;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //移到中心
        canvas.translate(viewWidth / 2 - arcSize / 2, viewHeight / 2 - arcSize / 2);
        initPaint();
        drawArcs(canvas);
    }

    /**
     * 初始化画笔
     */
    private void initPaint() {
        arcPaint = new Paint();
        arcPaint.setAntiAlias(true);
        //画空心弧
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(strokeWidth);

    }

    /**
     * 进行绘制
     *
     * @param canvas
     */
    private void drawArcs(Canvas canvas) {
        // Angles run clockwise from 3 o'clock, so 90 starts at the bottom, and each arc begins
        // where the previous one ended: 30 sweeps 108 degrees, covering 90 to 198, and the next 30
        // covers 198 to 306.
        float startAngle = 90;
        float swapAngle = 0;
        strPercent = getStrPercent();
        for (int i = 0; i < strPercent.length; i++) {
            arcPaint.setColor(arcColors[i]);
            startAngle = startAngle + swapAngle;
            //计算扫过的角度
            swapAngle = strPercent[i] * 360 / 100;
            canvas.drawArc(new RectF(0 , 0, arcSize, arcSize), startAngle, swapAngle, false, arcPaint);
        }
    }
}
