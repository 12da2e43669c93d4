/*
 * Binds the WiFi change screen's title bar into the activity's title_bar field and clears it on
 * unbind, which throws when called a second time. The titleBar id must exist in the layout, or
 * binding fails.
 */
package com.jaldezo.elneno.activity.tenant.monitor;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.views.TitleBar;

public class MonitorChangeWifiActivity_ViewBinding implements Unbinder {
  private MonitorChangeWifiActivity activity;

  public MonitorChangeWifiActivity_ViewBinding(MonitorChangeWifiActivity activity, View view) {
    this.activity = activity;
    activity.title_bar = Utils.findRequiredViewAsType(view, R.id.titleBar, "field 'title_bar'", TitleBar.class);
  }

  @Override
  public void unbind() {
    MonitorChangeWifiActivity activity = this.activity;
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.activity = null;

    activity.title_bar = null;
  }
}
