/*
 * Binds the activity's title bar and five setting rows from the given root view, casting each view
 * to its field type. Each row gets a debounced click listener that forwards to the activity's
 * single onClick. The row views are also kept in fields so that unbind can detach their listeners.
 * unbind clears every injected field and listener and works only once; a second call throws
 * IllegalStateException.
 */
package com.jaldezo.elneno.activity.multi;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.views.TitleBar;

public class MultiSystemSettingActivity_ViewBinding implements Unbinder {
    private MultiSystemSettingActivity target;
    private View viewSyncDeviceTime;
    private View viewFirmwareUpdate;
    private View viewRestart;
    private View viewReset;
    private View viewCheckRunningStatus;

    /**
     * Every lookup is required: Utils.findRequiredView throws if the id is absent from the layout,
     * using the description string passed here in its message.
     */
    public MultiSystemSettingActivity_ViewBinding(final MultiSystemSettingActivity target, View source) {
        this.target = target;
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field \'titleBar\'",
                TitleBar.class);
        // One local variable is reused for all five rows; each view is saved to its own field
        // before the next lookup overwrites it.
        View resetView = Utils.findRequiredView(source, R.id.l_layout_sync_device_time, "field \'lLayoutSyncDeviceTime\' and method \'onClick\'");
        target.lLayoutSyncDeviceTime = Utils.castView(resetView, R.id.l_layout_sync_device_time, "field \'lLayoutSyncDeviceTime\'",
                LinearLayout.class);
        viewSyncDeviceTime = resetView;
        // DebouncingOnClickListener suppresses rapid repeat clicks, so a double tap does not open
        // two dialogs or start two screens.
        resetView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        resetView = Utils.findRequiredView(source, R.id.l_layout_firmware_update, "field \'lLayoutFirmwareUpdate\' and method \'onClick\'");
        target.lLayoutFirmwareUpdate = Utils.castView(resetView, R.id.l_layout_firmware_update, "field \'lLayoutFirmwareUpdate\'",
                LinearLayout.class);
        viewFirmwareUpdate = resetView;
        resetView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        resetView = Utils.findRequiredView(source, R.id.l_layout_restart, "field \'lLayoutRestart\' and method \'onClick\'");
        target.lLayoutRestart = Utils.castView(resetView, R.id.l_layout_restart, "field \'lLayoutRestart\'",
                LinearLayout.class);
        viewRestart = resetView;
        resetView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        resetView = Utils.findRequiredView(source, R.id.l_layout_reset, "field \'lLayoutReset\' and method \'onClick\'");
        target.lLayoutReset = Utils.castView(resetView, R.id.l_layout_reset, "field \'lLayoutReset\'",
                LinearLayout.class);
        viewReset = resetView;
        resetView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        resetView = Utils.findRequiredView(source, R.id.l_layout_check_running_status, "field \'lLayoutCheckRunningStatus\' and method \'onClick\'");
        target.lLayoutCheckRunningStatus = Utils.castView(resetView, R.id.l_layout_check_running_status, "field \'lLayoutCheckRunningStatus\'",
                LinearLayout.class);
        viewCheckRunningStatus = resetView;
        resetView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        MultiSystemSettingActivity target = this.target;
        // Nulling target right after the check makes unbind single-use: any second call sees null
        // and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleBar = null;
        target.lLayoutSyncDeviceTime = null;
        target.lLayoutFirmwareUpdate = null;
        target.lLayoutRestart = null;
        target.lLayoutReset = null;
        target.lLayoutCheckRunningStatus = null;

        // Listeners are detached from the saved views so those views no longer reach the activity
        // through target.onClick.
        viewSyncDeviceTime.setOnClickListener(null);
        viewSyncDeviceTime = null;
        viewFirmwareUpdate.setOnClickListener(null);
        viewFirmwareUpdate = null;
        viewRestart.setOnClickListener(null);
        viewRestart = null;
        viewReset.setOnClickListener(null);
        viewReset = null;
        viewCheckRunningStatus.setOnClickListener(null);
        viewCheckRunningStatus = null;
    }
}
