/*
 * ScrollView that setScrollingEnabled can lock. While disabled, it never intercepts touches from
 * its children and declines ACTION_DOWN on itself, so no gesture starts on it.
 */
package com.jaldezo.elneno.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 自定义ScrollView，以便拦截事件冲突
 */
public class LockableScrollView extends ScrollView {
    private boolean scrollingEnabled = true;

    public LockableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!scrollingEnabled) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (scrollingEnabled) {
                    return super.onTouchEvent(event);
                }
                break;
            default:
                return super.onTouchEvent(event);
        }
        // Reached only when scrolling is disabled, so this returns false. A view that declines
        // ACTION_DOWN receives no further events of that gesture, while later actions of an
        // accepted gesture still go to super.
        return scrollingEnabled;
    }

    public void setScrollingEnabled(boolean enabled) {
        this.scrollingEnabled = enabled;
    }
}
