/*
 * Binds and unbinds the views of one existing-device row holder. The constructor looks up each row
 * view by id under the given root view and stores it in the matching holder field. Butter Knife's
 * required lookups throw if a view with that id is absent, or if it is not of the requested type.
 * unbind nulls the same fields and the target reference.
 */
package com.jaldezo.elneno.activity.configdevice3;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.jaldezo.elneno.glook.R;

public class AddMonitorActivity$ExistingItemVH_ViewBinding implements Unbinder {
  private AddMonitorActivity.ExistingItemVH target;

  public AddMonitorActivity$ExistingItemVH_ViewBinding(AddMonitorActivity.ExistingItemVH target,
      View source) {
    this.target = target;

    // Each id must exist in the row layout; the quoted field name only appears in the exception
    // message when a lookup fails.
    target.mItemLayout = Utils.findRequiredViewAsType(source, R.id.existing_device_item_layout, "field 'mItemLayout'", RelativeLayout.class);
    target.mItemNameTextview = Utils.findRequiredViewAsType(source, R.id.existing_device_item_tv, "field 'mItemNameTextview'", TextView.class);
    target.mItemTypeImgView = Utils.findRequiredViewAsType(source, R.id.existing_device_item_iv, "field 'mItemTypeImgView'", ImageView.class);
    target.mItemCheckImgView = Utils.findRequiredViewAsType(source, R.id.existing_device_item_check_box, "field 'mItemCheckImgView'", ImageView.class);
    target.mItemDivider = Utils.findRequiredView(source, R.id.existing_device_item_divider, "field 'mItemDivider'");
  }

  @Override
  public void unbind() {
    AddMonitorActivity.ExistingItemVH target = this.target;
    // The target is cleared before the fields, so a second call to unbind reaches this check and
    // throws instead of acting twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mItemLayout = null;
    target.mItemNameTextview = null;
    target.mItemTypeImgView = null;
    target.mItemCheckImgView = null;
    target.mItemDivider = null;
  }
}
