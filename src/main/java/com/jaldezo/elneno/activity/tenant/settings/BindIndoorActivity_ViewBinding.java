/*
 * Binds the activity's two annotated view fields to views found by id in a given root view, and
 * throws if either view is missing or has the wrong type. unbind clears both fields again.
 */
package com.jaldezo.elneno.activity.tenant.settings;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.views.TitleBar;

public class BindIndoorActivity_ViewBinding implements Unbinder {
  private BindIndoorActivity target;

  public BindIndoorActivity_ViewBinding(BindIndoorActivity target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    target.mIndoorDeviceListView = Utils.findRequiredViewAsType(source, R.id.indoor_monitor_list, "field 'mIndoorDeviceListView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    BindIndoorActivity target = this.target;
    // A second unbind call throws, because the target reference is dropped after the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.mIndoorDeviceListView = null;
  }
}
