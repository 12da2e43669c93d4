/*
 * Looks up three views of a ShareDeviceActivity inside a source view and stores them in its
 * fields, then clears those fields again when unbind is called.
 */
package com.jaldezo.elneno.activity.tenant.settings;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.views.TitleBar;

public class ShareDeviceActivity_ViewBinding implements Unbinder {
  private ShareDeviceActivity target;

  /**
   * Each lookup fails at bind time if the id is absent or the view has the wrong class, and the
   * quoted field name goes into that error message.
   */
  public ShareDeviceActivity_ViewBinding(ShareDeviceActivity target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    target.mSharedUserListView = Utils.findRequiredViewAsType(source, R.id.share_user_list, "field 'mSharedUserListView'", RecyclerView.class);
    target.share_device_tips = Utils.findRequiredViewAsType(source, R.id.share_device_tips, "field 'share_device_tips'", TextView.class);
  }

  @Override
  public void unbind() {
    // Clearing target before nulling the fields makes a second unbind call throw instead of
    // silently doing nothing.
    ShareDeviceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.mSharedUserListView = null;
    target.share_device_tips = null;
  }
}
