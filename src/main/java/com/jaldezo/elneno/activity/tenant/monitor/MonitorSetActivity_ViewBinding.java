/*
 * Binds the monitor settings screen's views to fields of MonitorSetActivity and routes clicks on
 * seven views to its handler methods. The constructor does every lookup and listener hookup in one
 * pass over the inflated view tree, so any missing required view fails there rather than later on
 * a click. unbind() reverses this once: it nulls the activity's view fields and detaches every
 * listener, and a second call throws.
 */
package com.jaldezo.elneno.activity.tenant.monitor;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.views.TitleBar;

public class MonitorSetActivity_ViewBinding implements Unbinder {
  private MonitorSetActivity target;

  /**
   * Each of these seven fields holds a view that got a click listener, kept only so unbind() can
   * detach that listener. They are assigned once, in the constructor.
   */
  private View deviceNameView;

  private View deleteDeviceView;

  private View changeWifiView;

  private View playListView;

  private View updateLogView;

  private View syncTimeView;

  private View extensionLayoutView;

  /**
   * Required lookups throw if the id is absent from source; the quoted description names the field
   * and method so that error says which binding failed.
   */
  public MonitorSetActivity_ViewBinding(final MonitorSetActivity target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    // Looked up as a plain View and then cast, because the same view both fills a field and
    // receives a listener.
    view = Utils.findRequiredView(source, R.id.device_name_tv, "field 'deviceName' and method 'onClickChangeDeviceName'");
    target.deviceName = Utils.castView(view, R.id.device_name_tv, "field 'deviceName'", TextView.class);
    deviceNameView = view;
    // The debouncing listener drops a rapid second click, so a double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClickChangeDeviceName();
      }
    });
    target.mExtensionNumber = Utils.findRequiredViewAsType(source, R.id.extension_number_tv, "field 'mExtensionNumber'", TextView.class);
    view = Utils.findRequiredView(source, R.id.extension_layout, "field 'mExtensionLayout' and method 'OnClickExtensionMgr'");
    target.mExtensionLayout = Utils.castView(view, R.id.extension_layout, "field 'mExtensionLayout'", RelativeLayout.class);
    extensionLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.OnClickExtensionMgr();
      }
    });
    // The update-log row is routed to the activity's generic onClick() method, not a row-specific
    // one.
    view = Utils.findRequiredView(source, R.id.rlUpdateLog, "field 'rlUpdateLog' and method 'onClick'");
    target.rlUpdateLog = Utils.castView(view, R.id.rlUpdateLog, "field 'rlUpdateLog'", RelativeLayout.class);
    updateLogView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.rLayoutSyncTime, "field 'rLayoutSyncTime' and method 'onClickSyncTime'");
    target.rLayoutSyncTime = Utils.castView(view, R.id.rLayoutSyncTime, "field 'rLayoutSyncTime'", RelativeLayout.class);
    syncTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClickSyncTime();
      }
    });
    // The play list, Wi-Fi and delete rows get only a click listener and no activity field.
    view = Utils.findRequiredView(source, R.id.play_list_layout, "method 'OnClickPlayList'");
    playListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.OnClickPlayList();
      }
    });
    view = Utils.findRequiredView(source, R.id.change_wifi_layout, "method 'OnClickChangeWiFi'");
    changeWifiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.OnClickChangeWiFi();
      }
    });
    view = Utils.findRequiredView(source, R.id.delete_device_layout, "method 'OnClickDeleteDevice'");
    deleteDeviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.OnClickDeleteDevice();
      }
    });
  }

  @Override
  public void unbind() {
    MonitorSetActivity target = this.target;
    // A second unbind() finds target already null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field work so that a later call fails fast.
    this.target = null;

    // Nulling the fields drops the activity's references to views from the inflated tree.
    target.titleBar = null;
    target.deviceName = null;
    target.mExtensionNumber = null;
    target.mExtensionLayout = null;
    target.rlUpdateLog = null;
    target.rLayoutSyncTime = null;

    // Each anonymous listener captures target, so removing it stops the views from keeping the
    // activity reachable.
    deviceNameView.setOnClickListener(null);
    deviceNameView = null;
    extensionLayoutView.setOnClickListener(null);
    extensionLayoutView = null;
    updateLogView.setOnClickListener(null);
    updateLogView = null;
    syncTimeView.setOnClickListener(null);
    syncTimeView = null;
    playListView.setOnClickListener(null);
    playListView = null;
    changeWifiView.setOnClickListener(null);
    changeWifiView = null;
    deleteDeviceView.setOnClickListener(null);
    deleteDeviceView = null;
  }
}
