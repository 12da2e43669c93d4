/*
 * Generated ButterKnife binder for the playlist row holder: the constructor looks up the name text
 * and check image in the row view and assigns them to the holder, and unbind clears both fields
 * again.
 */
package com.jaldezo.elneno.activity.tenant.monitor;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.jaldezo.elneno.glook.R;

public class MonitorPlaylistActivity$ItemVH_ViewBinding implements Unbinder {
  private MonitorPlaylistActivity.ItemVH target;

  public MonitorPlaylistActivity$ItemVH_ViewBinding(MonitorPlaylistActivity.ItemVH target,
      View source) {
    this.target = target;

    target.mItemName = Utils.findRequiredViewAsType(source, R.id.item_main_name, "field 'mItemName'", TextView.class);
    target.mItemCheckImg = Utils.findRequiredViewAsType(source, R.id.item_check_box, "field 'mItemCheckImg'", ImageView.class);
  }

  @Override
  public void unbind() {
    MonitorPlaylistActivity.ItemVH target = this.target;
    // A binder can be unbound only once; a second call finds target already null and throws
    // instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mItemName = null;
    target.mItemCheckImg = null;
  }
}
