/*
 * Connects FirmwareUpdateActivity's annotated fields to the views of its layout and routes clicks
 * on the update button to its onClick method. The constructor looks up each view by id and casts
 * it to the field type; unbind clears every field and the click listener again.
 */
package com.jaldezo.elneno.activity.tenant.settings;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.views.TitleBar;

public class FirmwareUpdateActivity_ViewBinding implements Unbinder {
  private FirmwareUpdateActivity target;

  private View updateImmediatelyView;

  /**
   * Each lookup requires the view; a missing id stops binding with an error that names the field.
   */
  public FirmwareUpdateActivity_ViewBinding(final FirmwareUpdateActivity target, View source) {
    this.target = target;

    View view;
    target.title_bar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'title_bar'", TitleBar.class);
    target.mDeviceVersionLayout = Utils.findRequiredViewAsType(source, R.id.device_layout, "field 'mDeviceVersionLayout'", LinearLayout.class);
    target.mSeverVersionLayout = Utils.findRequiredViewAsType(source, R.id.server_layout, "field 'mSeverVersionLayout'", LinearLayout.class);
    target.current_version_tv = Utils.findRequiredViewAsType(source, R.id.tv_current_version, "field 'current_version_tv'", TextView.class);
    target.latest_version_tv = Utils.findRequiredViewAsType(source, R.id.tv_latest_version, "field 'latest_version_tv'", TextView.class);
    target.tvRemark = Utils.findRequiredViewAsType(source, R.id.tvRemark, "field 'tvRemark'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnUpdateImmediately, "field 'btnUpdateImmediately' and method 'onClick'");
    target.btnUpdateImmediately = Utils.castView(view, R.id.btnUpdateImmediately, "field 'btnUpdateImmediately'", Button.class);
    updateImmediatelyView = view;
    // The debouncing listener drops clicks that come too quickly after one another, so the update
    // screen is not started twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
    target.RlUpdateParent = Utils.findRequiredViewAsType(source, R.id.RlUpdateParent, "field 'RlUpdateParent'", RelativeLayout.class);
    target.tvLatestVersion = Utils.findRequiredViewAsType(source, R.id.tvLatestVersion, "field 'tvLatestVersion'", TextView.class);
  }

  @Override
  public void unbind() {
    FirmwareUpdateActivity target = this.target;
    // A second unbind call throws here, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title_bar = null;
    target.mDeviceVersionLayout = null;
    target.mSeverVersionLayout = null;
    target.current_version_tv = null;
    target.latest_version_tv = null;
    target.tvRemark = null;
    target.btnUpdateImmediately = null;
    target.RlUpdateParent = null;
    target.tvLatestVersion = null;

    // Removes the listener so the button no longer refers to the activity.
    updateImmediatelyView.setOnClickListener(null);
    updateImmediatelyView = null;
  }
}
