/*
 * Fills an admin device row holder's property-name TextView and item LinearLayout from the row
 * view, and releases both on unbind. Each lookup throws if the id is missing or has another type,
 * and unbind drops the target first, so calling it twice throws.
 */
package com.jaldezo.elneno.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.jaldezo.elneno.glook.R;

public class AdminDeviceListAdapter$AdminDeviceListHolder_ViewBinding implements Unbinder {
  private AdminDeviceListAdapter.AdminDeviceListHolder target;

  public AdminDeviceListAdapter$AdminDeviceListHolder_ViewBinding(
      AdminDeviceListAdapter.AdminDeviceListHolder target, View source) {
    this.target = target;

    target.tvPropertyName = Utils.findRequiredViewAsType(source, R.id.tvPropertyName, "field 'tvPropertyName'", TextView.class);
    target.lLayoutItem = Utils.findRequiredViewAsType(source, R.id.lLayoutItem, "field 'lLayoutItem'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    AdminDeviceListAdapter.AdminDeviceListHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before the fields makes any later unbind hit the check above.
    this.target = null;

    target.tvPropertyName = null;
    target.lLayoutItem = null;
  }
}
