/*
 * TextView whose isFocused always returns true, so marquee text keeps scrolling even when the view
 * lacks real focus.
 */
package com.jaldezo.elneno.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class AlwaysMarqueeTextView extends TextView {
    public AlwaysMarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean isFocused() {
        return true;
    }
}
