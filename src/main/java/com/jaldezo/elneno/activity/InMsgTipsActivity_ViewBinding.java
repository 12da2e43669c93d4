/*
 * Wires InMsgTipsActivity's tips view and OK button from the inflated layout and undoes that
 * wiring on unbind.
 */
package com.jaldezo.elneno.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldezo.elneno.glook.R;

public class InMsgTipsActivity_ViewBinding implements Unbinder {
    private View button;
    private InMsgTipsActivity target;

    public InMsgTipsActivity_ViewBinding(final InMsgTipsActivity target, View source) {
        this.target = target;
        // Required lookups throw when the id is absent, naming the field or method in the message.
        target.tips = Utils.findRequiredViewAsType(source, R.id.incoming_msg_tips_tv, "field 'tips'", TextView.class);
        button = Utils.findRequiredView(source, R.id.incoming_msg_btn, "method 'onClickOK'");
        // The debouncing listener drops clicks that arrive right after another, so a double tap
        // does not fire onClickOK twice.
        button.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onClickOK();
            }
        });
    }

    @Override
    public void unbind() {
        InMsgTipsActivity target = this.target;
        // A second unbind throws instead of passing silently.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.tips = null;
        button.setOnClickListener(null);
        button = null;
    }
}
