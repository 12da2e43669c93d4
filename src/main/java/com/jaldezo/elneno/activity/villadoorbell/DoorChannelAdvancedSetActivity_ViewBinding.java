/*
 * Connects the activity's layout views to its fields and click method. The constructor looks up
 * each required view by id, casts it to the field's type, and attaches a debouncing click listener
 * that forwards the view to activity.onClick. The five clickable views are also kept here so that
 * unbind can detach their listeners. Calling unbind reverses the whole setup.
 */
package com.jaldezo.elneno.activity.villadoorbell;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.views.TitleBar;

public class DoorChannelAdvancedSetActivity_ViewBinding implements Unbinder {
	/**
	 * Set to null by unbind. A null value means the bindings were already cleared.
	 */
	private DoorChannelAdvancedSetActivity target;

	private View viewSyncDeviceTime;
	private View viewFirmwareUpdate;

	private View viewRestart;

	private View viewReset;
	private View viewCheckRunningStatus;

	public DoorChannelAdvancedSetActivity_ViewBinding(final DoorChannelAdvancedSetActivity activity, View source) {
		this.target = activity;

		// A missing id or wrong view type makes ButterKnife's Utils throw, using the quoted
		// description in the error.
		activity.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
		View view;
		view = Utils.findRequiredView(source, R.id.l_layout_sync_device_time, "field 'lLayoutSyncDeviceTime' and method 'onClick'");
		activity.lLayoutSyncDeviceTime = Utils.castView(view, R.id.l_layout_sync_device_time, "field 'lLayoutSyncDeviceTime'",LinearLayout.class);
		viewSyncDeviceTime = view;
		// ButterKnife's debouncing listener ignores rapid repeat taps. The clicked view is passed
		// on so that onClick's switch on its id picks the action.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				activity.onClick(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.l_layout_firmware_update, "field 'lLayoutFirmwareUpdate' and method 'onClick'");
		activity.lLayoutFirmwareUpdate = Utils.castView(view, R.id.l_layout_firmware_update, "field 'lLayoutFirmwareUpdate'",LinearLayout.class);
		viewFirmwareUpdate = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				activity.onClick(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.l_layout_restart, "field 'lLayoutRestart' and method 'onClick'");
		activity.lLayoutRestart = Utils.castView(view, R.id.l_layout_restart, "field 'lLayoutRestart'",LinearLayout.class);
		viewRestart = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				activity.onClick(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.l_layout_reset, "field 'lLayoutReset' and method 'onClick'");
		activity.lLayoutReset = Utils.castView(view, R.id.l_layout_reset, "field 'lLayoutReset'",LinearLayout.class);
		viewReset = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				activity.onClick(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.l_layout_check_running_status, "field 'lLayoutCheckRunningStatus' and method 'onClick'");
		activity.lLayoutCheckRunningStatus = Utils.castView(view, R.id.l_layout_check_running_status, "field 'lLayoutCheckRunningStatus'",LinearLayout.class);
		viewCheckRunningStatus = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				activity.onClick(p0);
			}
		});
	}

	@Override
	public void unbind() {
		DoorChannelAdvancedSetActivity activity = this.target;
		// A second unbind call fails here instead of clearing fields twice.
		if (activity == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		activity.titleBar = null;
		activity.lLayoutSyncDeviceTime = null;
		activity.lLayoutFirmwareUpdate = null;
		activity.lLayoutRestart = null;
		activity.lLayoutReset = null;
		activity.lLayoutCheckRunningStatus = null;

		// Detaching each listener stops the views from keeping a reference to the activity through
		// the forwarding lambdas.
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
