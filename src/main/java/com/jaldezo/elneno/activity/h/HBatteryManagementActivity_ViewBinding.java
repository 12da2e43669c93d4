/*
 * Binds the battery-management screen's views from an inflated layout into the activity's fields,
 * using ButterKnife's lookup helpers, and sends clicks on five container views to the activity's
 * single onClick(View) handler. The constructor does every lookup and attaches every listener in
 * one pass. unbind() reverses this by clearing the activity's fields and detaching the listeners.
 * The five clickable containers are also stored in this object's own fields, so unbind() can still
 * reach them after the activity's fields are nulled. Each instance supports exactly one unbind()
 * call.
 */
package com.jaldezo.elneno.activity.h;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.views.TitleBar;

public class HBatteryManagementActivity_ViewBinding implements Unbinder {
  /**
   * Activity that receives the views. It is set to null by unbind(), and that null is how a second
   * unbind() call is detected.
   */
  private HBatteryManagementActivity target;

  /**
   * Clickable containers are held here as well as on the target, so their listeners can still be
   * removed after unbind() has cleared the target's fields.
   */
  private View lLayoutSmartModeView;

  private View lLayoutPirModeView;

  private View lLayoutLongStandbyModeView;

  private View rLayoutWakeUpTimeView;

  private View lLayoutWakeUpRegularlyView;

  /**
   * Each findRequiredView call throws if the id is missing from source, and the quoted description
   * names the field and method in the message. If the layout lacks a later id, the fields bound
   * before it stay assigned and the rest stay null.
   */
  public HBatteryManagementActivity_ViewBinding(HBatteryManagementActivity target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    target.ivSmartMode = Utils.findRequiredViewAsType(source, R.id.iv_smart_mode, "field 'ivSmartMode'", ImageView.class);
    // The view is looked up once as a plain View so that one reference can be cast into the typed
    // field, kept for unbind(), and given the listener.
    view = Utils.findRequiredView(source, R.id.l_layout_smart_mode, "field 'lLayoutSmartMode' and method 'onClick'");
    target.lLayoutSmartMode = Utils.castView(view, R.id.l_layout_smart_mode, "field 'lLayoutSmartMode'", LinearLayout.class);
    lLayoutSmartModeView = view;
    // The debouncing listener drops extra clicks that arrive in the same frame. The anonymous
    // class captures the constructor parameter, not this.target, so the view keeps the activity
    // reachable until unbind() removes the listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All five containers call this one handler with the clicked view, so the activity must
        // tell them apart by the view's id.
        target.onClick(v);
      }
    });
    target.ivPirMode = Utils.findRequiredViewAsType(source, R.id.iv_pir_mode, "field 'ivPirMode'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.l_layout_pir_mode, "field 'lLayoutPirMode' and method 'onClick'");
    target.lLayoutPirMode = Utils.castView(view, R.id.l_layout_pir_mode, "field 'lLayoutPirMode'", LinearLayout.class);
    lLayoutPirModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ivLongStandbyMode = Utils.findRequiredViewAsType(source, R.id.iv_long_standby_mode, "field 'ivLongStandbyMode'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.l_layout_long_standby_mode, "field 'lLayoutLongStandbyMode' and method 'onClick'");
    target.lLayoutLongStandbyMode = Utils.castView(view, R.id.l_layout_long_standby_mode, "field 'lLayoutLongStandbyMode'", LinearLayout.class);
    lLayoutLongStandbyModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // This image is bound as a field only. Clicks in this area are handled by the
    // l_layout_wake_up_regularly container bound below.
    target.ivWakeUpRegularly = Utils.findRequiredViewAsType(source, R.id.iv_wake_up_regularly, "field 'ivWakeUpRegularly'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.r_layout_wake_up_time, "field 'rLayoutWakeUpTime' and method 'onClick'");
    target.rLayoutWakeUpTime = Utils.castView(view, R.id.r_layout_wake_up_time, "field 'rLayoutWakeUpTime'", RelativeLayout.class);
    rLayoutWakeUpTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.l_layout_wake_up_regularly, "field 'lLayoutWakeUpRegularly' and method 'onClick'");
    target.lLayoutWakeUpRegularly = Utils.castView(view, R.id.l_layout_wake_up_regularly, "field 'lLayoutWakeUpRegularly'", LinearLayout.class);
    lLayoutWakeUpRegularlyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The spinner and the two text views are bound as fields only, with no listener attached here.
    target.spinnerWakeUpTime = Utils.findRequiredViewAsType(source, R.id.spinner_wake_up_time, "field 'spinnerWakeUpTime'", Spinner.class);
    target.tvWakeUpTime = Utils.findRequiredViewAsType(source, R.id.tv_wake_up_time, "field 'tvWakeUpTime'", TextView.class);
    target.tvBatteryManagementPolicy = Utils.findRequiredViewAsType(source, R.id.tv_battery_management_policy, "field 'tvBatteryManagementPolicy'", TextView.class);
  }

  @Override
  public void unbind() {
    HBatteryManagementActivity target = this.target;
    // A second call would otherwise reach the detach steps below with fields that are already
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared before any other step so the guard still holds even if a later step
    // throws.
    this.target = null;

    target.titleBar = null;
    target.ivSmartMode = null;
    target.lLayoutSmartMode = null;
    target.ivPirMode = null;
    target.lLayoutPirMode = null;
    target.ivLongStandbyMode = null;
    target.lLayoutLongStandbyMode = null;
    target.ivWakeUpRegularly = null;
    target.rLayoutWakeUpTime = null;
    target.lLayoutWakeUpRegularly = null;
    target.spinnerWakeUpTime = null;
    target.tvWakeUpTime = null;
    target.tvBatteryManagementPolicy = null;

    // Detaching each listener removes the view's reference to the listener, which captured the
    // activity in the constructor.
    lLayoutSmartModeView.setOnClickListener(null);
    lLayoutSmartModeView = null;
    lLayoutPirModeView.setOnClickListener(null);
    lLayoutPirModeView = null;
    lLayoutLongStandbyModeView.setOnClickListener(null);
    lLayoutLongStandbyModeView = null;
    rLayoutWakeUpTimeView.setOnClickListener(null);
    rLayoutWakeUpTimeView = null;
    lLayoutWakeUpRegularlyView.setOnClickListener(null);
    lLayoutWakeUpRegularlyView = null;
  }
}
