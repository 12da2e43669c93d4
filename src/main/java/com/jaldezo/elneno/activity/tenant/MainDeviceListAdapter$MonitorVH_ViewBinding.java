/*
 * Fills the six view fields of a MainDeviceListAdapter.MonitorVH from the item view passed as
 * source, and clears them in unbind(). Each id must exist with a compatible class, or the
 * constructor throws. No listeners are set here, so unbinding only drops references.
 */
package com.jaldezo.elneno.activity.tenant;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.jaldezo.elneno.glook.R;

public class MainDeviceListAdapter$MonitorVH_ViewBinding implements Unbinder {
  private MainDeviceListAdapter.MonitorVH target;

  public MainDeviceListAdapter$MonitorVH_ViewBinding(MainDeviceListAdapter.MonitorVH target, View source) {
    this.target = target;

    target.root_view = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'root_view'", RelativeLayout.class);
    // monitor_setting_iv and iv_setting come from two different ids, monitor_setting and
    // btn_setting. The layout must therefore contain both.
    target.monitor_setting_iv = Utils.findRequiredViewAsType(source, R.id.monitor_setting, "field 'monitor_setting_iv'", ImageView.class);
    target.monitor_name_tv = Utils.findRequiredViewAsType(source, R.id.monitor_name, "field 'monitor_name_tv'", TextView.class);
    target.ivMonitor = Utils.findRequiredViewAsType(source, R.id.ivMonitor, "field 'ivMonitor'", ImageView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tvStatus, "field 'tvStatus'", TextView.class);
    target.iv_setting = Utils.findRequiredViewAsType(source, R.id.btn_setting, "field 'iv_setting'", ImageView.class);
  }

  @Override
  public void unbind() {
    MainDeviceListAdapter.MonitorVH target = this.target;
    // A second unbind() call finds target null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.root_view = null;
    target.monitor_setting_iv = null;
    target.monitor_name_tv = null;
    target.ivMonitor = null;
    target.tvStatus = null;
    target.iv_setting = null;
  }
}
