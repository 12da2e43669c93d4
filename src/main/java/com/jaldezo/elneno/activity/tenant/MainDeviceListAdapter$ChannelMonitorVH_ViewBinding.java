/*
 * Fills the eight view fields of a MainDeviceListAdapter.ChannelMonitorVH from the item view
 * passed as source, and clears them in unbind(). Each field is found by its id and cast to the
 * declared type, so an absent id or a mismatched class fails in the constructor. root_view is
 * taken as a LinearLayout here, while the other holders cast the same id to RelativeLayout, so
 * each holder must be built from its own layout. No click listeners are attached. unbind() may run
 * only once, because a second call throws IllegalStateException.
 */
package com.jaldezo.elneno.activity.tenant;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.jaldezo.elneno.glook.R;

public class MainDeviceListAdapter$ChannelMonitorVH_ViewBinding implements Unbinder {
  private MainDeviceListAdapter.ChannelMonitorVH target;

  public MainDeviceListAdapter$ChannelMonitorVH_ViewBinding(MainDeviceListAdapter.ChannelMonitorVH target, View source) {
    this.target = target;

    target.root_view = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'root_view'", LinearLayout.class);
    target.rLayoutPlay = Utils.findRequiredViewAsType(source, R.id.rLayoutPlay, "field 'rLayoutPlay'", RelativeLayout.class);
    target.lLayoutSettings = Utils.findRequiredViewAsType(source, R.id.lLayoutSettings, "field 'lLayoutSettings'", LinearLayout.class);
    target.lLayoutChannels = Utils.findRequiredViewAsType(source, R.id.lLayoutChannels, "field 'lLayoutChannels'", LinearLayout.class);
    target.tvMonitorName = Utils.findRequiredViewAsType(source, R.id.tvMonitorName, "field 'tvMonitorName'", TextView.class);
    target.ivConfig = Utils.findRequiredViewAsType(source, R.id.ivConfig, "field 'ivConfig'", ImageView.class);
    target.ivPlay = Utils.findRequiredViewAsType(source, R.id.ivPlay, "field 'ivPlay'", ImageView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tvStatus, "field 'tvStatus'", TextView.class);
  }

  @Override
  public void unbind() {
    MainDeviceListAdapter.ChannelMonitorVH target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.root_view = null;
    target.rLayoutPlay = null;
    target.lLayoutSettings = null;
    target.lLayoutChannels = null;
    target.tvMonitorName = null;
    target.ivConfig = null;
    target.ivPlay = null;
    target.tvStatus = null;
  }
}
