/*
 * Connects a DeviceApActivity to its layout. The constructor finds each required view under the
 * given root, writes it into the activity's fields, and attaches debounced click handlers that
 * call changeToSonicMode and onClickContinue. unbind() reverses this by clearing those fields and
 * detaching both listeners, and it can run only once.
 */
package com.jaldezo.elneno.activity.comdevice;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.views.TitleBar;

public class DeviceApActivity_ViewBinding implements Unbinder {
    private DeviceApActivity target;

    private View trySonicModeView;

    private View continueView;

    public DeviceApActivity_ViewBinding(final DeviceApActivity target, View source) {
        this.target = target;

        // Each lookup throws IllegalStateException quoting the field name when the id is missing
        // or the view has another type, so a layout change fails here instead of leaving a null
        // field.
        target.layout_page1 = Utils.findRequiredViewAsType(source, R.id.page1, "field 'layout_page1'", RelativeLayout.class);
        target.layout_page2 = Utils.findRequiredViewAsType(source, R.id.page2, "field 'layout_page2'", RelativeLayout.class);
        target.wifi_search_iv = Utils.findRequiredViewAsType(source, R.id.wifi_iv, "field 'wifi_search_iv'", ImageView.class);
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
        // One lookup serves both the field cast and the click listener. The view is also kept
        // privately so unbind can detach the listener after the activity field has been cleared.
        View view = Utils.findRequiredView(source, R.id.try_sonic_mode_layout, "field 'try_sonic_mode_layout' and method 'changeToSonicMode'");
        target.try_sonic_mode_layout = Utils.castView(view, R.id.try_sonic_mode_layout, "field 'try_sonic_mode_layout'", RelativeLayout.class);
        trySonicModeView = view;
        // The debouncing listener ignores a repeat tap that arrives before the previous one has
        // been handled, so one double tap does not call changeToSonicMode twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.changeToSonicMode();
            }
        });
        View view2 = Utils.findRequiredView(source, R.id.bt_continue, "field 'btContinue' and method 'onClickContinue'");
        target.btContinue = Utils.castView(view2, R.id.bt_continue, "field 'btContinue'", Button.class);
        continueView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickContinue();
            }
        });
        target.layout_page3 = Utils.findRequiredViewAsType(source, R.id.page3, "field 'layout_page3'", LinearLayout.class);
        target.ap_searched_wifi_listview = Utils.findRequiredViewAsType(source, R.id.wifi_list, "field 'ap_searched_wifi_listview'", ListView.class);
    }

    @Override
    public void unbind() {
        DeviceApActivity target = this.target;
        // A second unbind finds target already null and throws before touching any view.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.layout_page1 = null;
        target.layout_page2 = null;
        target.wifi_search_iv = null;
        target.titleBar = null;
        target.try_sonic_mode_layout = null;
        target.btContinue = null;
        target.layout_page3 = null;
        target.ap_searched_wifi_listview = null;

        trySonicModeView.setOnClickListener(null);
        trySonicModeView = null;
        continueView.setOnClickListener(null);
        continueView = null;
    }
}
