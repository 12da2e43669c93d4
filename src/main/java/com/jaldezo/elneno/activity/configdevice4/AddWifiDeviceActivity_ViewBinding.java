/*
 * Binds AddWifiDeviceActivity's title bar, its tvCameraGid text and two clickable rows to the
 * activity's fields in the Butter Knife style. Taps on the llWifi and llCable rows go through
 * debouncing listeners to the activity's single onClick(View). The constructor does every lookup
 * at once and fails at once if the source view lacks any required id. unbind reverses that work by
 * nulling the fields and detaching the listeners, and it may run only once per binding.
 */
package com.jaldezo.elneno.activity.configdevice4;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.views.TitleBar;

public class AddWifiDeviceActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared in unbind; a null here marks a binding that has already
     * been released.
     */
    private AddWifiDeviceActivity target;

    public AddWifiDeviceActivity_ViewBinding(AddWifiDeviceActivity target, View source) {
        this.target = target;

        target.title_bar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'title_bar'", TitleBar.class);
        target.tvCameraGid = Utils.findRequiredViewAsType(source, R.id.tvCameraGid, "field 'tvCameraGid'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.llWifi, "field 'llWifi' and method 'onClick'");
        target.llWifi = Utils.castView(view, R.id.llWifi, "field 'llWifi'", LinearLayout.class);
        // The row is also kept here so that unbind can detach its listener after the activity's
        // own field has been nulled.
        viewLlWifi = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onClick(v);
            }

        });
        view = Utils.findRequiredView(source, R.id.llCable, "field 'llCable' and method 'onClick'");
        target.llCable = Utils.castView(view, R.id.llCable, "field 'llCable'", LinearLayout.class);
        viewLlCable = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onClick(v);
            }

        });
    }

    @Override
    public void unbind() {
        AddWifiDeviceActivity target = this.target;
        // A second unbind finds target already null and throws, so each binding must be unbound
        // exactly once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title_bar = null;
        target.tvCameraGid = null;
        target.llWifi = null;
        target.llCable = null;

        // Listeners are cleared through the saved views, not the activity fields, because those
        // fields were nulled just above.
        viewLlWifi.setOnClickListener(null);
        viewLlWifi = null;
        viewLlCable.setOnClickListener(null);
        viewLlCable = null;
    }

    private View viewLlWifi;
    private View viewLlCable;
}
