/*
 * Connects the activity's four annotated view fields to views in the given layout and sets them
 * back to null on unbind.
 */
package com.jaldezo.elneno.activity.h;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.views.TitleBar;

public class HCheckNetworkStatusActivity_ViewBinding implements Unbinder {
  private HCheckNetworkStatusActivity target;

  /**
   * Each lookup uses findRequiredViewAsType, so a missing id or a view of another type fails the
   * binding; the quoted field name labels that failure.
   */
  public HCheckNetworkStatusActivity_ViewBinding(HCheckNetworkStatusActivity target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    target.tvDeviceGid = Utils.findRequiredViewAsType(source, R.id.tv_device_gid, "field 'tvDeviceGid'", TextView.class);
    target.tvBatteryPower = Utils.findRequiredViewAsType(source, R.id.tv_battery_power, "field 'tvBatteryPower'", TextView.class);
    target.tv4gSignal = Utils.findRequiredViewAsType(source, R.id.tv_4g_signal, "field 'tv4gSignal'", TextView.class);
  }

  @Override
  public void unbind() {
    HCheckNetworkStatusActivity target = this.target;
    // target is cleared just below, so a second unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.tvDeviceGid = null;
    target.tvBatteryPower = null;
    target.tv4gSignal = null;
  }
}
