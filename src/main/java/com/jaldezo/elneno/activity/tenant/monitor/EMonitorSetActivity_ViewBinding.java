/*
 * Wires the monitor settings screen's views into an EMonitorSetActivity. The constructor looks up
 * each required view in the given root and stores it in the activity's fields. It also attaches
 * click listeners that forward to the activity's handler methods. unbind reverses this: it clears
 * the activity fields and detaches every listener, so the views no longer call back into the
 * activity. The constructor runs once after the layout is set, and unbind may run at most once
 * after that.
 */
package com.jaldezo.elneno.activity.tenant.monitor;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.views.TitleBar;

public class EMonitorSetActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity. unbind clears it first, so a second unbind call can be detected and
   * rejected.
   */
  private EMonitorSetActivity activity;

  /**
   * Each of these View fields holds a clicked view only so that unbind can remove its listener
   * later. They are assigned in the constructor and nulled in unbind.
   */
  private View deviceNameView;

  private View extensionLayoutView;

  private View rlUpdateLogView;

  private View rLayoutSyncTimeView;

  private View playListLayoutView;

  private View changeWifiLayoutView;

  private View deleteDeviceLayoutView;

  public EMonitorSetActivity_ViewBinding(final EMonitorSetActivity activity, View view) {
    this.activity = activity;
    activity.titleBar = Utils.findRequiredViewAsType(view, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    // findRequiredView throws when the id is absent from the layout, so a layout without
    // device_name_tv cannot bind silently. The description string names the field and method for
    // that error message.
    View view1 = Utils.findRequiredView(view, R.id.device_name_tv, "field 'deviceName' and method 'onClickChangeDeviceName'");
    activity.deviceName = Utils.castView(view1, R.id.device_name_tv, "field 'deviceName'", TextView.class);
    deviceNameView = view1;
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still pending,
    // so a double tap triggers onClickChangeDeviceName once.
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        activity.onClickChangeDeviceName();
      }
    });
    activity.mExtensionNumber = Utils.findRequiredViewAsType(view, R.id.extension_number_tv, "field 'mExtensionNumber'", TextView.class);

    view1 = Utils.findRequiredView(view, R.id.extension_layout,"field 'mExtensionLayout' and method 'OnClickExtensionMgr'");
    activity.mExtensionLayout = Utils.castView(view1, R.id.extension_layout, "field 'mExtensionLayout'", RelativeLayout.class);
    extensionLayoutView = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        activity.OnClickExtensionMgr();
      }
    });

    view1 = Utils.findRequiredView(view, R.id.rlUpdateLog,"field 'rlUpdateLog' and method 'onClick'");
    activity.rlUpdateLog = Utils.castView(view1, R.id.rlUpdateLog, "field 'rlUpdateLog'", RelativeLayout.class);
    rlUpdateLogView = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        activity.onClick();
      }
    });

    view1 = Utils.findRequiredView(view, R.id.rLayoutSyncTime,"field 'rLayoutSyncTime' and method 'onClickSyncTime'");
    activity.rLayoutSyncTime = Utils.castView(view1, R.id.rLayoutSyncTime, "field 'rLayoutSyncTime'", RelativeLayout.class);
    rLayoutSyncTimeView = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        activity.onClickSyncTime();
      }
    });


    // The next three views have click handlers but no activity field. Only the local View fields
    // keep them, so unbind can reach them.
    view1 = Utils.findRequiredView(view, R.id.play_list_layout, "method 'OnClickPlayList'");
    playListLayoutView = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        activity.OnClickPlayList();
      }
    });

    view1 = Utils.findRequiredView(view, R.id.change_wifi_layout, "method 'OnClickChangeWiFi'");
    changeWifiLayoutView = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        activity.OnClickChangeWiFi();
      }
    });

    view1 = Utils.findRequiredView(view, R.id.delete_device_layout, "method 'OnClickDeleteDevice'");
    deleteDeviceLayoutView = view1;
    view1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        activity.OnClickDeleteDevice();
      }
    });
  }

  @Override
  public void unbind() {
    EMonitorSetActivity activity = this.activity;
    // A null activity means unbind already ran. Calling it again throws instead of touching the
    // views twice.
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.activity = null;

    activity.titleBar = null;
    activity.deviceName = null;
    activity.mExtensionNumber = null;
    activity.mExtensionLayout = null;
    activity.rlUpdateLog = null;
    activity.rLayoutSyncTime = null;

    // Detaching the listeners releases the anonymous classes that capture the activity, so the
    // views cannot call back into it after unbind.
    deviceNameView.setOnClickListener(null);
    deviceNameView = null;

    extensionLayoutView.setOnClickListener(null);
    extensionLayoutView = null;

    rlUpdateLogView.setOnClickListener(null);
    rlUpdateLogView = null;

    rLayoutSyncTimeView.setOnClickListener(null);
    rLayoutSyncTimeView = null;

    playListLayoutView.setOnClickListener(null);
    playListLayoutView = null;
    changeWifiLayoutView.setOnClickListener(null);
    changeWifiLayoutView = null;
    deleteDeviceLayoutView.setOnClickListener(null);
    deleteDeviceLayoutView = null;
  }
}
