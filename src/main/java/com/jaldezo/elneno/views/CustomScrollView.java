/*
 * ScrollView whose touch interception can be switched off through setNeedIntercept; while the flag
 * is false, touches stay with child views instead of being captured for scrolling.
 */
package com.jaldezo.elneno.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 自定义ScrollView，以便拦截事件冲突
 */
public class CustomScrollView extends ScrollView {
    private boolean needIntercept = true;

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returns false here, so the child keeps the gesture; otherwise normal ScrollView
        // interception applies.
        if (!needIntercept) {
            return needIntercept;
        }
        return super.onInterceptTouchEvent(ev);
    }

    public void setNeedIntercept(boolean needIntercept) {
        this.needIntercept = needIntercept;
    }
}
