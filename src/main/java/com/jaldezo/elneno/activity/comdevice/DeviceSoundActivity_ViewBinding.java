/*
 * Binds a DeviceSoundActivity to its layout. The constructor resolves eleven required views into
 * the activity's fields, then hooks the continue button and the try-AP-mode row to onClickContinue
 * and changeToApMode. Those two clickable views have no activity field, so they live only in this
 * object's private fields. unbind() uses those fields to detach the listeners after clearing the
 * activity references.
 */
package com.jaldezo.elneno.activity.comdevice;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.views.TitleBar;

public class DeviceSoundActivity_ViewBinding implements Unbinder {
    private DeviceSoundActivity target;

    private View continueView;
    private View apModeView;

    public DeviceSoundActivity_ViewBinding(final DeviceSoundActivity target, View source) {
        this.target = target;

        // Every lookup throws IllegalStateException quoting the field when the id is absent or the
        // view has another type. The page3 container is a LinearLayout, unlike the two
        // RelativeLayout pages, so the layout must keep that type.
        target.layout_page1 = Utils.findRequiredViewAsType(source, R.id.page1, "field 'layout_page1'", RelativeLayout.class);
        target.layout_page2 = Utils.findRequiredViewAsType(source, R.id.page2, "field 'layout_page2'", RelativeLayout.class);
        target.layout_page3 = Utils.findRequiredViewAsType(source, R.id.page3, "field 'layout_page3'", LinearLayout.class);
        target.iv_sonic_search = Utils.findRequiredViewAsType(source, R.id.sonic_iv, "field 'iv_sonic_search'", ImageView.class);
        target.titlebar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titlebar'", TitleBar.class);
        target.tv_ssid_name = Utils.findRequiredViewAsType(source, R.id.ssid_name_tv, "field 'tv_ssid_name'", TextView.class);
        target.et_firstInputWifi = Utils.findRequiredViewAsType(source, R.id.first_pwd_et, "field 'et_firstInputWifi'", EditText.class);
        target.et_secondInputWifi = Utils.findRequiredViewAsType(source, R.id.second_pwd_et, "field 'et_secondInputWifi'", EditText.class);
        target.cb_firstInputWifi = Utils.findRequiredViewAsType(source, R.id.cb_pswisshow_1, "field 'cb_firstInputWifi'", CheckBox.class);
        target.cb_secondInputWifi = Utils.findRequiredViewAsType(source, R.id.cb_pswisshow_2, "field 'cb_secondInputWifi'", CheckBox.class);
        target.tvPermissionTips = Utils.findRequiredViewAsType(source, R.id.tvPermissionTips, "field 'tvPermissionTips'", TextView.class);
        // Only a method is bound here, so the view is not cast into any field. The quoted text
        // names the method in the error raised when the id is missing.
        View view = Utils.findRequiredView(source, R.id.bt_continue, "method 'onClickContinue'");
        continueView = view;
        // Debounced, so a quick double tap calls onClickContinue once, not twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickContinue();
            }
        });
        View view2 = Utils.findRequiredView(source, R.id.try_ap_mode_layout, "method 'changeToApMode'");
        apModeView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.changeToApMode();
            }
        });
    }

    @Override
    public void unbind() {
        DeviceSoundActivity target = this.target;
        // This throws on a second call. target is cleared before the fields, so a repeat call
        // never reaches the listener removal below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.layout_page1 = null;
        target.layout_page2 = null;
        target.layout_page3 = null;
        target.iv_sonic_search = null;
        target.titlebar = null;
        target.tv_ssid_name = null;
        target.et_firstInputWifi = null;
        target.et_secondInputWifi = null;
        target.cb_firstInputWifi = null;
        target.cb_secondInputWifi = null;
        target.tvPermissionTips = null;

        // Detaching the listeners drops the anonymous classes that capture the activity, so the
        // views no longer hold it.
        continueView.setOnClickListener(null);
        continueView = null;
        apModeView.setOnClickListener(null);
        apModeView = null;
    }
}
