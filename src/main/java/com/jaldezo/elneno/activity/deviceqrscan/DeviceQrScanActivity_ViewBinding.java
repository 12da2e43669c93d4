/*
 * Binds DeviceQrScanActivity's many layout views to its fields. It routes taps on four of them to
 * the activity's onClick(View): the continue button, the switch-Wi-Fi text, the connection-failed
 * text and the learn-more text. Each of those four is also stored here so unbind can remove its
 * listener. All other views are only assigned, with no handler. unbind nulls every assigned field
 * on the activity, then takes the four listeners off and drops the stored views. A second unbind
 * throws.
 */
package com.jaldezo.elneno.activity.deviceqrscan;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.views.TitleBar;

public class DeviceQrScanActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled on the first unbind; that null is what makes a later
     * unbind throw.
     */
    private DeviceQrScanActivity target;

    /**
     * This field and the three View fields after it exist only so unbind can reach the clickable
     * views after the activity's references are gone.
     */
    private View btnContinueView;

    private View tvIHeardConFailedView;

    private View tvGoSwitchWifiView;

    private View tvLearnMoreView;

    public DeviceQrScanActivity_ViewBinding(final DeviceQrScanActivity target, View source) {
        this.target = target;

        View view;
        // The field title_bar is bound to the id titleBar. The quoted description follows the
        // field name, and that name is what appears if the view is missing.
        target.title_bar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'title_bar'", TitleBar.class);
        target.statusBarView = Utils.findRequiredView(source, R.id.statusBarView, "field 'statusBarView'");
        // The button is fetched as a View, cast to Button for the activity field, and kept uncast
        // here for removing the listener later.
        view = Utils.findRequiredView(source, R.id.btnContinue, "field 'btnContinue' and method 'onClick'");
        target.btnContinue = Utils.castView(view, R.id.btnContinue, "field 'btnContinue'", Button.class);
        btnContinueView = view;
        // The debouncing listener lets one of several fast taps through to onClick, passing the
        // tapped view. The other three clickable views follow the same pattern.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.rLayoutContinue = Utils.findRequiredViewAsType(source, R.id.rLayoutContinue, "field 'rLayoutContinue'", RelativeLayout.class);
        target.lLayoutSearchTips = Utils.findRequiredViewAsType(source, R.id.lLayoutSearchTips, "field 'lLayoutSearchTips'", LinearLayout.class);
        target.tvWifiName = Utils.findRequiredViewAsType(source, R.id.tvWifiName, "field 'tvWifiName'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tvGoSwitchWifi, "field 'tvGoSwitchWifi' and method 'onClick'");
        target.tvGoSwitchWifi = Utils.castView(view, R.id.tvGoSwitchWifi, "field 'tvGoSwitchWifi'", TextView.class);
        tvGoSwitchWifiView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The password field, eye checkbox and the layouts and images that follow are bound as
        // fields only; this binding attaches no listener to them.
        target.edtPassword = Utils.findRequiredViewAsType(source, R.id.edtPassword, "field 'edtPassword'", EditText.class);
        target.cbEye = Utils.findRequiredViewAsType(source, R.id.cbEye, "field 'cbEye'", CheckBox.class);
        target.lLayoutInputWifiMessage = Utils.findRequiredViewAsType(source, R.id.lLayoutInputWifiMessage, "field 'lLayoutInputWifiMessage'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.tvIHeardConFailed, "field 'tvIHeardConFailed' and method 'onClick'");
        target.tvIHeardConFailed = Utils.castView(view, R.id.tvIHeardConFailed, "field 'tvIHeardConFailed'", TextView.class);
        tvIHeardConFailedView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvConfigurationTips = Utils.findRequiredViewAsType(source, R.id.tvConfigurationTips, "field 'tvConfigurationTips'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tvLearnMore, "field 'tvLearnMore' and method 'onClick'");
        target.tvLearnMore = Utils.castView(view, R.id.tvLearnMore, "field 'tvLearnMore'", TextView.class);
        tvLearnMoreView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.lLayoutConfirmInformation = Utils.findRequiredViewAsType(source, R.id.lLayoutConfirmInformation, "field 'lLayoutConfirmInformation'", LinearLayout.class);
        target.ivQrCode = Utils.findRequiredViewAsType(source, R.id.ivQrCode, "field 'ivQrCode'", ImageView.class);
        target.lLayoutQrCode = Utils.findRequiredViewAsType(source, R.id.lLayoutQrCode, "field 'lLayoutQrCode'", LinearLayout.class);
        target.ivAnimation = Utils.findRequiredViewAsType(source, R.id.ivAnimation, "field 'ivAnimation'", ImageView.class);
        target.lLayoutConnectWiFiTips = Utils.findRequiredViewAsType(source, R.id.lLayoutConnectWiFiTips, "field 'lLayoutConnectWiFiTips'", LinearLayout.class);
        // Every view here is required, so binding fails at once if the layout has no
        // tvPermissionTips.
        target.tvPermissionTips = Utils.findRequiredViewAsType(source, R.id.tvPermissionTips, "field 'tvPermissionTips'", TextView.class);
    }

    @Override
    public void unbind() {
        DeviceQrScanActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Each field the constructor assigned is nulled here, so the activity keeps no view
        // references after unbinding.
        target.title_bar = null;
        target.statusBarView = null;
        target.btnContinue = null;
        target.rLayoutContinue = null;
        target.lLayoutSearchTips = null;
        target.tvWifiName = null;
        target.tvGoSwitchWifi = null;
        target.edtPassword = null;
        target.cbEye = null;
        target.lLayoutInputWifiMessage = null;
        target.tvIHeardConFailed = null;
        target.tvConfigurationTips = null;
        target.tvLearnMore = null;
        target.lLayoutConfirmInformation = null;
        target.ivQrCode = null;
        target.lLayoutQrCode = null;
        target.ivAnimation = null;
        target.lLayoutConnectWiFiTips = null;
        target.tvPermissionTips = null;

        // The four listeners are removed in turn, and each stored view is dropped right after its
        // listener.
        btnContinueView.setOnClickListener(null);
        btnContinueView = null;
        tvGoSwitchWifiView.setOnClickListener(null);
        tvGoSwitchWifiView = null;
        tvIHeardConFailedView.setOnClickListener(null);
        tvIHeardConFailedView = null;
        tvLearnMoreView.setOnClickListener(null);
        tvLearnMoreView = null;
    }
}
