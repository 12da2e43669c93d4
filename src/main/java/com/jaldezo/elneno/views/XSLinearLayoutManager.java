/*
 * LinearLayoutManager with a switch that disables scrolling in both directions: after
 * setScrollEnabled(false), both canScroll checks return false whatever the orientation.
 */
package com.jaldezo.elneno.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;

public class XSLinearLayoutManager extends LinearLayoutManager {

    private boolean scrollEnabled = true;

    public XSLinearLayoutManager(Context context) {
        super(context);
    }

    public XSLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr,
                                 int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setScrollEnabled(boolean flag) {
        this.scrollEnabled = flag;
    }

    /**
     * Still defers to super, so re-enabling scrolling never allows the axis that the orientation
     * excludes.
     */
    @Override
    public boolean canScrollHorizontally() {
        //是否可滑动
        return scrollEnabled && super.canScrollHorizontally();
    }

    @Override
    public boolean canScrollVertically() {
        //是否可滑动
        return scrollEnabled && super.canScrollVertically();
    }
}
