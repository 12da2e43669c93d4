/*
 * Connects AddClockDeviceActivity's annotated view fields to views found in the given layout and
 * sends taps on both option rows to its onClick; unbind reverses all of this.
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

public class AddClockDeviceActivity_ViewBinding implements Unbinder {
    private AddClockDeviceActivity target;
    private View lLayoutWifiView;
    private View lLayoutAlreadyWifiView;

    /**
     * Each required lookup fails with the quoted description if the view is missing or of the
     * wrong type, so the layout must contain all four ids.
     */
    public AddClockDeviceActivity_ViewBinding(final AddClockDeviceActivity target, View source) {
        this.target = target;

        View view;
        target.title_bar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'title_bar'", TitleBar.class);
        target.tvCameraGid = Utils.findRequiredViewAsType(source, R.id.tvCameraGid, "field 'tvCameraGid'", TextView.class);
        view = Utils.findRequiredView(source, R.id.lLayoutWifi, "field 'lLayoutWifi' and method 'onClick'");
        target.lLayoutWifi = Utils.castView(view, R.id.lLayoutWifi, "field 'lLayoutWifi'", LinearLayout.class);
        lLayoutWifiView = view;
        // The debouncing listener drops a rapid repeated tap before it reaches onClick, which
        // keeps the flow from being started twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.lLayoutAlreadyWifi, "field 'lLayoutAlreadyWifi' and method 'onClick'");
        target.lLayoutAlreadyWifi = Utils.castView(view, R.id.lLayoutAlreadyWifi, "field 'lLayoutAlreadyWifi'", LinearLayout.class);
        lLayoutAlreadyWifiView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Can run only once; a second call throws. It clears the fields and both click listeners, so
     * the views no longer point back to the activity.
     */
    @Override
    public void unbind() {
        AddClockDeviceActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title_bar = null;
        target.tvCameraGid = null;
        target.lLayoutWifi = null;
        target.lLayoutAlreadyWifi = null;

        lLayoutWifiView.setOnClickListener(null);
        lLayoutWifiView = null;
        lLayoutAlreadyWifiView.setOnClickListener(null);
        lLayoutAlreadyWifiView = null;

    }
}
