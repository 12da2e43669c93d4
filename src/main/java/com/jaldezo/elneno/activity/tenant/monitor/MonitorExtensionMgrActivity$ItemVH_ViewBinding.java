/*
 * Copies the four row views of an extension-list item into the ItemVH fields by resource id when
 * constructed, and clears them again on unbind; a second unbind throws because the target
 * reference is dropped first.
 */
package com.jaldezo.elneno.activity.tenant.monitor;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.jaldezo.elneno.glook.R;

public class MonitorExtensionMgrActivity$ItemVH_ViewBinding implements Unbinder {
  private MonitorExtensionMgrActivity.ItemVH target;

  public MonitorExtensionMgrActivity$ItemVH_ViewBinding(MonitorExtensionMgrActivity.ItemVH target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view has another class, and the
    // quoted field name goes into that error message.
    target.mItemName = Utils.findRequiredViewAsType(source, R.id.extension_mgr_item_name, "field 'mItemName'", TextView.class);
    target.mItemNameAbbreviation = Utils.findRequiredViewAsType(source, R.id.extension_mgr_item_name_abbreviation, "field 'mItemNameAbbreviation'", TextView.class);
    target.mItemDeleteImg = Utils.findRequiredViewAsType(source, R.id.extension_mgr_item_delete, "field 'mItemDeleteImg'", ImageView.class);
    target.item_divider = Utils.findRequiredView(source, R.id.extension_mgr_item_divider, "field 'item_divider'");
  }

  @Override
  public void unbind() {
    MonitorExtensionMgrActivity.ItemVH target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mItemName = null;
    target.mItemNameAbbreviation = null;
    target.mItemDeleteImg = null;
    target.item_divider = null;
  }
}
