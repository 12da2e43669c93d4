/*
 * Wires ConfigActivity's layout to its fields when constructed with the activity and its root
 * view, and undoes that in unbind. Each lookup uses ButterKnife's Utils, which throws if the id is
 * missing or the view has the wrong type, so a layout change surfaces at bind time. Eight
 * clickable views all forward to the single target.onClick(View), which tells them apart by the
 * view passed in. Each binding instance supports exactly one unbind call.
 */
package com.jaldezo.elneno.activity.tenant;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.views.TitleBar;

/**
 * Binds the annotated views and click handlers of ConfigActivity from the inflated layout; unbind clears them again.
 */
public class ConfigActivity_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and unbind; unbind uses it as the already-cleared flag.
   */
  private ConfigActivity target;
  /**
   * The clickable views are kept here because unbind must detach their listeners after the
   * activity's own fields have been nulled.
   */
  private View viewCloudserviceLayout;
  private View viewRLayoutFaceUnlock;
  private View viewDataServiceLayout;
  private View viewDeviceConfigLayout;
  private View viewShareDeleteLayout;
  private View viewMyPinLayout;
  private View viewRLayoutPasswordUnlock;
  private View viewTvCommonProblem;

  public ConfigActivity_ViewBinding(final ConfigActivity target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    // The description string only appears in the exception text if the view is missing; it names
    // both the field and the click method that depend on this id.
    viewTvCommonProblem = Utils.findRequiredView(source, R.id.tvCommonProblem, "field 'tvCommonProblem' and method 'onClick'");
    target.tvCommonProblem = Utils.castView(viewTvCommonProblem, R.id.tvCommonProblem, "field 'tvCommonProblem'", TextView.class);
    // DebouncingOnClickListener suppresses a rapid second tap before the first is handled, so
    // target.onClick cannot run twice for one double tap.
    viewTvCommonProblem.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Passes the tapped view, so the activity's onClick must switch on its id to choose the
        // action.
        target.onClick(v);
      }
    });
    // Views bound with findRequiredViewAsType get no listener and no entry among the kept fields,
    // so unbind only nulls them.
    target.configurationTv = Utils.findRequiredViewAsType(source, R.id.configuration_tv, "field 'configurationTv'", TextView.class);
    viewCloudserviceLayout = Utils.findRequiredView(source, R.id.cloudservice_layout, "field 'cloudserviceLayout' and method 'onClick'");
    target.cloudserviceLayout = Utils.castView(viewCloudserviceLayout, R.id.cloudservice_layout, "field 'cloudserviceLayout'", RelativeLayout.class);
    viewCloudserviceLayout.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.cloudServiceTv = Utils.findRequiredViewAsType(source, R.id.cloudservice_tv, "field 'cloudServiceTv'", TextView.class);
    target.cloudServiceTypeTv = Utils.findRequiredViewAsType(source, R.id.cloudservice_type_tv, "field 'cloudServiceTypeTv'", TextView.class);
    target.cloudServiceDeadlineTv = Utils.findRequiredViewAsType(source, R.id.cloudservice_deadline_tv, "field 'cloudServiceDeadlineTv'", TextView.class);
    viewDataServiceLayout = Utils.findRequiredView(source, R.id.data_service_layout, "field 'dataServiceLayout' and method 'onClick'");
    target.dataServiceLayout = Utils.castView(viewDataServiceLayout, R.id.data_service_layout, "field 'dataServiceLayout'", RelativeLayout.class);
    viewDataServiceLayout.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.dataServiceTv = Utils.findRequiredViewAsType(source, R.id.data_service_tv, "field 'dataServiceTv'", TextView.class);
    target.serviceTimeTv = Utils.findRequiredViewAsType(source, R.id.service_time_tv, "field 'serviceTimeTv'", TextView.class);
    viewRLayoutFaceUnlock = Utils.findRequiredView(source, R.id.rLayoutFaceUnlock, "field 'rLayoutFaceUnlock' and method 'onClick'");
    target.rLayoutFaceUnlock = Utils.castView(viewRLayoutFaceUnlock, R.id.rLayoutFaceUnlock, "field 'rLayoutFaceUnlock'", RelativeLayout.class);
    viewRLayoutFaceUnlock.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    viewRLayoutPasswordUnlock = Utils.findRequiredView(source, R.id.rLayoutPasswordUnlock, "field 'rLayoutPasswordUnlock' and method 'onClick'");
    target.rLayoutPasswordUnlock = Utils.castView(viewRLayoutPasswordUnlock, R.id.rLayoutPasswordUnlock, "field 'rLayoutPasswordUnlock'", RelativeLayout.class);
    viewRLayoutPasswordUnlock.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    viewDeviceConfigLayout = Utils.findRequiredView(source, R.id.device_config_layout, "field 'deviceConfigLayout' and method 'onClick'");
    target.deviceConfigLayout = Utils.castView(viewDeviceConfigLayout, R.id.device_config_layout, "field 'deviceConfigLayout'", RelativeLayout.class);
    viewDeviceConfigLayout.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    viewMyPinLayout = Utils.findRequiredView(source, R.id.my_pin_layout, "field 'myPinLayout' and method 'onClick'");
    target.myPinLayout = Utils.castView(viewMyPinLayout, R.id.my_pin_layout, "field 'myPinLayout'", RelativeLayout.class);
    viewMyPinLayout.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The remaining fields have no click handlers here, even the RelativeLayout
    // online_service_layout, so taps on them are not routed to onClick.
    target.pinTv = Utils.findRequiredViewAsType(source, R.id.pin_tv, "field 'pinTv'", TextView.class);
    target.deviceNameTv = Utils.findRequiredViewAsType(source, R.id.devicename_tv, "field 'deviceNameTv'", TextView.class);
    target.validOrnotTv = Utils.findRequiredViewAsType(source, R.id.valid_orNot_tv, "field 'validOrnotTv'", TextView.class);
    viewShareDeleteLayout = Utils.findRequiredView(source, R.id.share_delete_layout, "field 'shareDeleteLayout' and method 'onClick'");
    target.shareDeleteLayout = Utils.castView(viewShareDeleteLayout, R.id.share_delete_layout, "field 'shareDeleteLayout'", RelativeLayout.class);
    viewShareDeleteLayout.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.shareDeleteTv = Utils.findRequiredViewAsType(source, R.id.share_delete_tv, "field 'shareDeleteTv'", TextView.class);
    target.onlineServiceLayout = Utils.findRequiredViewAsType(source, R.id.online_service_layout, "field 'onlineServiceLayout'", RelativeLayout.class);
    // Bound as a plain View, so the layout may use any view type for this id.
    target.newVersionPoint = Utils.findRequiredViewAsType(source, R.id.new_version_point, "field 'newVersionPoint'", View.class);
  }

  @Override
  public void unbind() {
    ConfigActivity target = this.target;
    // A second unbind fails loudly rather than silently acting on a null activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the rest so that a failure partway through still marks the binding as used.
    this.target = null;

    target.titleBar = null;
    target.tvCommonProblem = null;
    target.configurationTv = null;
    target.cloudserviceLayout = null;
    target.cloudServiceTv = null;
    target.cloudServiceTypeTv = null;
    target.cloudServiceDeadlineTv = null;
    target.dataServiceLayout = null;
    target.dataServiceTv = null;
    target.serviceTimeTv = null;
    target.rLayoutFaceUnlock = null;
    target.rLayoutPasswordUnlock = null;
    target.deviceConfigLayout = null;
    target.myPinLayout = null;
    target.pinTv = null;
    target.deviceNameTv = null;
    target.validOrnotTv = null;
    target.shareDeleteLayout = null;
    target.shareDeleteTv = null;
    target.onlineServiceLayout = null;
    target.newVersionPoint = null;

    // Each anonymous listener holds the final target, so leaving it attached would keep the
    // activity reachable from its views after unbind.
    viewCloudserviceLayout.setOnClickListener(null);
    viewCloudserviceLayout = null;
    viewRLayoutFaceUnlock.setOnClickListener(null);
    viewRLayoutFaceUnlock = null;
    viewDataServiceLayout.setOnClickListener(null);
    viewDataServiceLayout = null;
    viewDeviceConfigLayout.setOnClickListener(null);
    viewDeviceConfigLayout = null;
    viewShareDeleteLayout.setOnClickListener(null);
    viewShareDeleteLayout = null;
    viewMyPinLayout.setOnClickListener(null);
    viewMyPinLayout = null;
    viewRLayoutPasswordUnlock.setOnClickListener(null);
    viewRLayoutPasswordUnlock = null;
    viewTvCommonProblem.setOnClickListener(null);
    viewTvCommonProblem = null;
  }
}
