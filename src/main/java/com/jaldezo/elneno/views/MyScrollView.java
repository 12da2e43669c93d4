/*
 * ScrollView that intercepts a gesture only once it is mostly vertical. It sums the absolute
 * finger movement since ACTION_DOWN and takes over when the vertical total exceeds the horizontal
 * one, leaving horizontal drags to the children.
 */
package com.jaldezo.elneno.views;

import app.util.DensityUtils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {
    private int touchSlop;

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 3 dp converted to pixels; while both sums stay under it, the gesture counts as no
        // movement.
        touchSlop= (int) DensityUtils.dpToPx(context,3);
    }
    private float lastX, lastY,sumDeltaX,sumDeltaY;
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        float x, y;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                sumDeltaX=sumDeltaY=0;
                lastX = ev.getX();
                lastY = ev.getY();
                return super.onInterceptTouchEvent(ev);
            default:
                x = ev.getX();
                y = ev.getY();
                // Absolute steps are summed, so back-and-forth motion still adds up. For example,
                // steps (2,1) then (1,4) give sumDeltaX 3 and sumDeltaY 5; with touchSlop 5 the
                // slop check passes and 3<5 intercepts.
                float deltaX = Math.abs(x - lastX);
                float deltaY = Math.abs(y - lastY);
                sumDeltaX+=deltaX;
                sumDeltaY+=deltaY;
                lastX = x;
                lastY = y;
                if (sumDeltaX<touchSlop&&sumDeltaY<touchSlop){//没有移动
                    return false;
                }
                // Equal or mostly horizontal totals fall through to false.
                if (sumDeltaX<sumDeltaY) {
                    return true;
                }
                break;
        }
        return false;
    }
}
