/*
 * Assigns four views of a DeviceInfoActivity to its fields, each found by id inside the given root
 * view through ButterKnife's Utils, which fails if a view is absent or has the wrong type;
 * unbind() sets those fields back to null.
 */
package com.jaldezo.elneno.activity.tenant.settings;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.views.TitleBar;

public class DeviceInfoActivity_ViewBinding implements Unbinder {
  private DeviceInfoActivity target;

  public DeviceInfoActivity_ViewBinding(DeviceInfoActivity target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler_inspection, "field 'recycler'", RecyclerView.class);
    target.mGidkeyTv = Utils.findRequiredViewAsType(source, R.id.gid_key, "field 'mGidkeyTv'", TextView.class);
    target.mGidValueTv = Utils.findRequiredViewAsType(source, R.id.gid_value, "field 'mGidValueTv'", TextView.class);
  }

  @Override
  public void unbind() {
    DeviceInfoActivity target = this.target;
    // Because target is cleared right after this check, a second unbind throws here, so the fields
    // are released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.recycler = null;
    target.mGidkeyTv = null;
    target.mGidValueTv = null;
  }
}
