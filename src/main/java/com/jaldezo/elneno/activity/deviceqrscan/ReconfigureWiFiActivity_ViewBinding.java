/*
 * Binds ReconfigureWiFiActivity's title bar and continue button to its fields and sends continue
 * taps to the activity. The button is also kept in this binding, so unbind can remove its listener
 * after nulling both activity fields. A second unbind throws.
 */
package com.jaldezo.elneno.activity.deviceqrscan;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.views.TitleBar;

public class ReconfigureWiFiActivity_ViewBinding implements Unbinder {
    private ReconfigureWiFiActivity target;

    private View btnContinueView;

    public ReconfigureWiFiActivity_ViewBinding(final ReconfigureWiFiActivity target, View source) {
        this.target = target;

        View view;
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
        // A required lookup, so binding throws if the layout has no btnContinue; the cast then
        // checks that it is a Button.
        view = Utils.findRequiredView(source, R.id.btnContinue, "field 'btnContinue' and method 'onClick'");
        target.btnContinue = Utils.castView(view, R.id.btnContinue, "field 'btnContinue'", Button.class);
        btnContinueView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Calls the no-argument onClick, so the tapped view is not passed on. Debouncing
                // lets through only one of several fast taps.
                target.onClick();
            }
        });
    }

    @Override
    public void unbind() {
        // If target is already null, unbind has run before and IllegalStateException is thrown.
        ReconfigureWiFiActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleBar = null;
        target.btnContinue = null;

        btnContinueView.setOnClickListener(null);
        btnContinueView = null;
    }
}
