/*
 * Butter Knife binding for HFirmwareUpdateActivity. The constructor looks up each bound view by
 * id, assigns it to the activity's field, and wires btnUpdateImmediately to onClick through a
 * debouncing listener. unbind reverses all of this and can run only once.
 */
package com.jaldezo.elneno.activity.h;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.views.TitleBar;

public class HFirmwareUpdateActivity_ViewBinding implements Unbinder {
  private HFirmwareUpdateActivity target;

  /**
   * Kept only so unbind can remove the click listener.
   */
  private View viewBtnUpdateImmediately;

  public HFirmwareUpdateActivity_ViewBinding(final HFirmwareUpdateActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequired lookup throws if the id is missing from the layout or the view has the
    // wrong type, so the layout must contain every bound id.
    target.title_bar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'title_bar'", TitleBar.class);
    target.mDeviceVersionLayout = Utils.findRequiredViewAsType(source, R.id.device_layout, "field 'mDeviceVersionLayout'", LinearLayout.class);
    target.mSeverVersionLayout = Utils.findRequiredViewAsType(source, R.id.server_layout, "field 'mSeverVersionLayout'", LinearLayout.class);
    target.current_version_tv = Utils.findRequiredViewAsType(source, R.id.tv_current_version, "field 'current_version_tv'", TextView.class);
    target.latest_version_tv = Utils.findRequiredViewAsType(source, R.id.tv_latest_version, "field 'latest_version_tv'", TextView.class);
    target.tvRemark = Utils.findRequiredViewAsType(source, R.id.tvRemark, "field 'tvRemark'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnUpdateImmediately, "field 'btnUpdateImmediately' and method 'onClick'");
    target.btnUpdateImmediately = Utils.castView(view, R.id.btnUpdateImmediately, "field 'btnUpdateImmediately'", Button.class);
    viewBtnUpdateImmediately = view;
    // DebouncingOnClickListener ignores clicks that follow one another before the main thread runs
    // again, so a quick double tap starts the update screen once.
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
    HFirmwareUpdateActivity target = this.target;
    // A second unbind throws rather than silently doing nothing.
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

    // Removing the listener drops the button's reference back to this binding and, through it, the
    // activity.
    viewBtnUpdateImmediately.setOnClickListener(null);
    viewBtnUpdateImmediately = null;
  }
}
