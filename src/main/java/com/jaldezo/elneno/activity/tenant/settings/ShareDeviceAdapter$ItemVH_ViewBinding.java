/*
 * Looks up the account text and delete icon inside a ShareDeviceAdapter row view and stores them
 * in the ItemVH fields, then clears them again on unbind.
 */
package com.jaldezo.elneno.activity.tenant.settings;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.jaldezo.elneno.glook.R;

public class ShareDeviceAdapter$ItemVH_ViewBinding implements Unbinder {
  private ShareDeviceAdapter.ItemVH target;

  /**
   * Used only for account rows, because ItemVH binds just when its view type is 3, so the header
   * and footer views never need these ids.
   */
  public ShareDeviceAdapter$ItemVH_ViewBinding(ShareDeviceAdapter.ItemVH target, View source) {
    this.target = target;

    target.shared_account_tv = Utils.findRequiredViewAsType(source, R.id.shared_account_tv, "field 'shared_account_tv'", TextView.class);
    target.delete_shared_account_iv = Utils.findRequiredViewAsType(source, R.id.delete_shared_account_iv, "field 'delete_shared_account_iv'", ImageView.class);
  }

  @Override
  public void unbind() {
    // Taking and clearing target first means a repeated unbind throws rather than running twice.
    ShareDeviceAdapter.ItemVH target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.shared_account_tv = null;
    target.delete_shared_account_iv = null;
  }
}
