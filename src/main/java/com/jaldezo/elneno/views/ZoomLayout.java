/*
 * Applies one zoom factor and one offset to every child through its scale and translation
 * properties, so layout itself never changes. Pinches, single-finger drags, zoomTo and zoomAt all
 * set zoom and offsets, clamp them with clampZoom and clampOffset, then push them to the children.
 * onInterceptTouchEvent decides when a gesture is taken from the child, and from then on
 * onTouchEvent pans and scales.
 */
package com.jaldezo.elneno.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * 视频的缩放容器：双指缩放子控件 (1 ~ 5 倍)，放大后单指拖动平移；单击仍交给子控件处理。
 * 播放界面的放大/缩小按钮通过 zoomTo 设置倍数，切换横竖屏或重新播放时用 zoomAt(1, 0, 0) 还原。
 */
public class ZoomLayout extends FrameLayout implements ScaleGestureDetector.OnScaleGestureListener {

    private static final float MIN_ZOOM = 1.0f;
    private static final float MAX_ZOOM = 5.0f;

    private float zoom = MIN_ZOOM;
    /**
     * Pixel offsets from the centered position; clampOffset keeps them in range after every
     * change.
     */
    private float offsetX;
    private float offsetY;

    private final ScaleGestureDetector scaleDetector;
    private final int touchSlop;
    private float downX;
    private float downY;
    private float lastX;
    private float lastY;

    public ZoomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, this);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public float getCurrentZoom() {
        return zoom;
    }

    /**
     * 缩放到 scale 倍，平移量随之收回到可见范围内
     *
     * @param mode 2 为按下按钮时的第一次缩放，带动画；其它 (按住连续缩放) 直接生效
     */
    public void zoomTo(float scale, int mode) {
        zoom = clampZoom(scale);
        clampOffset();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The animation ends on the same scale and translation that applyTo would set; the
            // direct path cancels any running animation first so it cannot overwrite the new
            // values.
            if (mode == 2) {
                child.animate().scaleX(zoom).scaleY(zoom).translationX(offsetX).translationY(offsetY)
                        .setDuration(200).start();
            } else {
                child.animate().cancel();
                applyTo(child);
            }
        }
    }

    /**
     * 直接设置倍数和平移量，zoomAt(1, 0, 0) 即还原
     */
    public void zoomAt(float scale, int x, int y) {
        zoom = clampZoom(scale);
        offsetX = x;
        offsetY = y;
        clampOffset();
        applyZoom();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The detector also sees events before they are intercepted, so it tracks a pinch from its
        // first finger.
        scaleDetector.onTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = lastY = ev.getY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // 第二根手指按下即由本控件处理缩放
                return true;
            case MotionEvent.ACTION_MOVE:
                // 放大后拖动超过 touchSlop 才开始平移，否则仍是子控件的单击
                if (zoom > MIN_ZOOM && (Math.abs(ev.getX() - downX) > touchSlop || Math.abs(ev.getY() - downY) > touchSlop)) {
                    // Restarting the anchor here makes panning begin from where the slop was
                    // crossed rather than jumping by the slop distance.
                    lastX = ev.getX();
                    lastY = ev.getY();
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // 剩下的手指作为新的拖动起点，避免画面跳动
                int index = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(index);
                lastY = event.getY(index);
                break;
            case MotionEvent.ACTION_MOVE:
                // Panning needs exactly one finger and no active pinch, yet lastX and lastY update
                // on every move so a later pan starts without a jump.
                if (!scaleDetector.isInProgress() && event.getPointerCount() == 1 && zoom > MIN_ZOOM) {
                    offsetX += event.getX() - lastX;
                    offsetY += event.getY() - lastY;
                    clampOffset();
                    applyZoom();
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        // The factor is relative to the previous event, so steps multiply: 2.0 then 1.5 gives 3.0,
        // and anything past 5 stops at 5.
        zoom = clampZoom(zoom * detector.getScaleFactor());
        // A smaller zoom allows less offset, so offsets are clamped again; at zoom 1 they return
        // to 0.
        clampOffset();
        applyZoom();
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }

    private static float clampZoom(float scale) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, scale));
    }

    /**
     * 以中心为缩放点时，平移量不超过放大后多出的一半，画面边缘不会移进容器
     */
    private void clampOffset() {
        // For example, width 1000 at zoom 3 gives maxX 1000, so offsetX stays within -1000 to
        // 1000; before layout the width is 0 and offsets are forced to 0.
        float maxX = getWidth() * (zoom - 1) / 2;
        float maxY = getHeight() * (zoom - 1) / 2;
        offsetX = Math.max(-maxX, Math.min(maxX, offsetX));
        offsetY = Math.max(-maxY, Math.min(maxY, offsetY));
    }

    private void applyZoom() {
        for (int i = 0; i < getChildCount(); i++) {
            applyTo(getChildAt(i));
        }
    }

    private void applyTo(View child) {
        child.setScaleX(zoom);
        child.setScaleY(zoom);
        child.setTranslationX(offsetX);
        child.setTranslationY(offsetY);
    }
}
