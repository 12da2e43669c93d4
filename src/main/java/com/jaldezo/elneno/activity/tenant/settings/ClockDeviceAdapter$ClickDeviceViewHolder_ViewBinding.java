/*
 * Wires a ClickDeviceViewHolder's three view fields to the row children with ids tvDeviceName,
 * ivCheckBox and tvVolumeName, and clears them again later. The constructor fills each field,
 * requiring a child of the stated type, and unbind nulls the fields and drops the holder
 * reference.
 */
package com.jaldezo.elneno.activity.tenant.settings;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.jaldezo.elneno.glook.R;

public class ClockDeviceAdapter$ClickDeviceViewHolder_ViewBinding implements Unbinder {
  private ClockDeviceAdapter.ClickDeviceViewHolder target;

  public ClockDeviceAdapter$ClickDeviceViewHolder_ViewBinding(ClockDeviceAdapter.ClickDeviceViewHolder target,
      View source) {
    this.target = target;

    target.tvDeviceName = Utils.findRequiredViewAsType(source, R.id.tvDeviceName, "field 'tvDeviceName'", TextView.class);
    target.ivCheckBox = Utils.findRequiredViewAsType(source, R.id.ivCheckBox, "field 'ivCheckBox'", ImageView.class);
    target.tvVolumeName = Utils.findRequiredViewAsType(source, R.id.tvVolumeName, "field 'tvVolumeName'", TextView.class);
  }

  @Override
  public void unbind() {
    ClockDeviceAdapter.ClickDeviceViewHolder target = this.target;
    // unbind may run only once per binding, because a second call finds target already null and
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDeviceName = null;
    target.ivCheckBox = null;
    target.tvVolumeName = null;
  }
}
