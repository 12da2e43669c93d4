/*
 * Draws a translucent mask over the whole view with a clear circle in the middle, outlined by a
 * white ring. The radius follows the view size, and getCircleRadius and getCenterY expose the
 * circle so callers can crop the same area.
 */
package com.jaldezo.elneno.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 人脸采集遮罩：预览上方的半透明遮罩，中间留一个圆形取景框，裁剪时按这个圆取图
 */
public class OverlayView extends View {
    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    /**
     * 150 applies only until the first size change, when onSizeChanged replaces it.
     */
    private int circleRadius = 150;

    public OverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maskPaint.setColor(0x99000000);
        ringPaint.setColor(Color.WHITE);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(4);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Integer math gives three eighths of the shorter side, so the circle spans 75% of it; for
        // example, 1080 by 1920 gives 3240 / 8 = 405.
        circleRadius = Math.min(w, h) * 3 / 8;
    }

    public int getCircleRadius() {
        return circleRadius;
    }

    public float getCenterY() {
        return getHeight() / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        path.reset();
        // EVEN_ODD treats the area covered by both the rectangle and the circle as outside, so one
        // drawPath fills the mask and leaves the circle unpainted.
        path.setFillType(Path.FillType.EVEN_ODD);
        path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        path.addCircle(getWidth() / 2f, getCenterY(), circleRadius, Path.Direction.CW);
        canvas.drawPath(path, maskPaint);
        canvas.drawCircle(getWidth() / 2f, getCenterY(), circleRadius, ringPaint);
    }
}
