/*
 * Connects the views of one row in the existing-device list to an
 * AddEMonitorActivity.ExistingItemVH holder, and clears them again later. The constructor looks up
 * five views by id from the row layout and stores them in the holder's fields. Unbind sets each of
 * those fields to null, and it can run only once per binding.
 */
package com.jaldezo.elneno.activity.configdevice4;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.jaldezo.elneno.glook.R;

public class AddEMonitorActivity$ExistingItemVH_ViewBinding implements Unbinder {
  /**
   * This is the holder being filled. Unbind sets it to null, and a second unbind call detects this
   * and throws.
   */
  private AddEMonitorActivity.ExistingItemVH target;

  public AddEMonitorActivity$ExistingItemVH_ViewBinding(AddEMonitorActivity.ExistingItemVH target,
      View source) {
    this.target = target;

    target.mItemLayout = Utils.findRequiredViewAsType(source, R.id.existing_device_item_layout, "field 'mItemLayout'", RelativeLayout.class);
    target.mItemNameTextview = Utils.findRequiredViewAsType(source, R.id.existing_device_item_tv, "field 'mItemNameTextview'", TextView.class);
    target.mItemTypeImgView = Utils.findRequiredViewAsType(source, R.id.existing_device_item_iv, "field 'mItemTypeImgView'", ImageView.class);
    target.mItemCheckImgView = Utils.findRequiredViewAsType(source, R.id.existing_device_item_check_box, "field 'mItemCheckImgView'", ImageView.class);
    target.mItemDivider = Utils.findRequiredView(source, R.id.existing_device_item_divider, "field 'mItemDivider'");
  }

  @Override
  public void unbind() {
    AddEMonitorActivity.ExistingItemVH target = this.target;
    // Because the target is set to null on the first call, calling unbind twice fails here instead
    // of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mItemLayout = null;
    target.mItemNameTextview = null;
    target.mItemTypeImgView = null;
    target.mItemCheckImgView = null;
    target.mItemDivider = null;
  }
}
