/*
 * Connects AddEMonitorActivity's annotated fields and click methods to the views of an inflated
 * layout, and undoes this on unbind. The constructor looks up each view by id and assigns it to
 * the target. It also registers debounced listeners on the three spinner arrows and the confirm
 * button, each calling the matching target method. The clickable views are also kept here so that
 * unbind can detach their listeners after it has cleared the target's fields.
 */
package com.jaldezo.elneno.activity.configdevice4;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.views.SelectSpinner;
import com.jaldezo.elneno.views.TitleBar;

/**
 * Binds the E-monitor adding screen from its @BindView and @OnClick annotations: twelve fields,
 * the three spinner pull-down arrows and the confirm button.
 */
public class AddEMonitorActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null here to detect a second call.
   */
  private AddEMonitorActivity target;

  /**
   * These four views are not exposed on the target, so these fields are the only handle unbind has
   * for removing their listeners.
   */
  private View deviceNameSpinnerDownView;
  private View workModeSpinnerDownView;
  private View masterMonitorSpinnerDownView;
  private View confirmBtnView;

  public AddEMonitorActivity_ViewBinding(final AddEMonitorActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view has another type, and
    // the message names the field. A layout change therefore fails at bind time rather than later
    // with a null.
    target.title_bar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'title_bar'", TitleBar.class);
    target.mDeviceNameEdittext = Utils.findRequiredViewAsType(source, R.id.device_name_edittext, "field 'mDeviceNameEdittext'", EditText.class);
    target.mDeviceNameSpinner = Utils.findRequiredViewAsType(source, R.id.device_name_spinner, "field 'mDeviceNameSpinner'", SelectSpinner.class);
    target.mWorkModeLayout = Utils.findRequiredViewAsType(source, R.id.work_mode_layout, "field 'mWorkModeLayout'", LinearLayout.class);
    target.mWorkModeSpinner = Utils.findRequiredViewAsType(source, R.id.work_mode_spinner, "field 'mWorkModeSpinner'", SelectSpinner.class);
    target.mWorkModeNameTextv = Utils.findRequiredViewAsType(source, R.id.work_mode_name_textv, "field 'mWorkModeNameTextv'", TextView.class);
    target.mMasterMonitorLayout = Utils.findRequiredViewAsType(source, R.id.master_monitor_layout, "field 'mMasterMonitorLayout'", LinearLayout.class);
    target.mMasterMonitorSpinner = Utils.findRequiredViewAsType(source, R.id.master_monitor_spinner, "field 'mMasterMonitorSpinner'", SelectSpinner.class);
    target.mMasterMonitorNameTextTv = Utils.findRequiredViewAsType(source, R.id.master_monitor_name_textv, "field 'mMasterMonitorNameTextTv'", TextView.class);
    target.mExistDeviceLayout = Utils.findRequiredViewAsType(source, R.id.exist_device_layout, "field 'mExistDeviceLayout'", LinearLayout.class);
    target.mNotCommonDeviceTipsTv = Utils.findRequiredViewAsType(source, R.id.not_common_device_tips_tv, "field 'mNotCommonDeviceTipsTv'", TextView.class);
    target.mExistDeviceListRv = Utils.findRequiredViewAsType(source, R.id.exist_device_list_rv, "field 'mExistDeviceListRv'", RecyclerView.class);
    // The arrow is found as a plain View because only its click is bound; the spinner next to it
    // is bound as a separate field above.
    View view = Utils.findRequiredView(source, R.id.device_name_spinner_down, "method 'OnClickDeviceNameSpinnerPull'");
    deviceNameSpinnerDownView = view;
    // The debouncing listener drops a click that arrives while an earlier one is still being
    // handled, so a quick double tap runs the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickDeviceNameSpinnerPull();
      }
    });
    View view2 = Utils.findRequiredView(source, R.id.work_mode_spinner_down, "method 'OnClickWorkModeSpinnerPull'");
    workModeSpinnerDownView = view2;
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickWorkModeSpinnerPull();
      }
    });
    View view3 = Utils.findRequiredView(source, R.id.master_monitor_spinner_down, "method 'OnClickMasterMonitorSpinnerPull'");
    masterMonitorSpinnerDownView = view3;
    view3.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickMasterMonitorSpinnerPull();
      }
    });
    View view4 = Utils.findRequiredView(source, R.id.confirm_btn, "method 'onClickConfirmBtn'");
    confirmBtnView = view4;
    view4.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickConfirmBtn();
      }
    });
  }

  @Override
  public void unbind() {
    AddEMonitorActivity target = this.target;
    // A second unbind throws instead of quietly running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so any later call hits the guard above.
    this.target = null;

    target.title_bar = null;
    target.mDeviceNameEdittext = null;
    target.mDeviceNameSpinner = null;
    target.mWorkModeLayout = null;
    target.mWorkModeSpinner = null;
    target.mWorkModeNameTextv = null;
    target.mMasterMonitorLayout = null;
    target.mMasterMonitorSpinner = null;
    target.mMasterMonitorNameTextTv = null;
    target.mExistDeviceLayout = null;
    target.mNotCommonDeviceTipsTv = null;
    target.mExistDeviceListRv = null;

    // Removing the listeners matters as much as nulling the fields: each anonymous listener holds
    // the activity, so a view that survives would keep the activity reachable.
    deviceNameSpinnerDownView.setOnClickListener(null);
    deviceNameSpinnerDownView = null;
    workModeSpinnerDownView.setOnClickListener(null);
    workModeSpinnerDownView = null;
    masterMonitorSpinnerDownView.setOnClickListener(null);
    masterMonitorSpinnerDownView = null;
    confirmBtnView.setOnClickListener(null);
    confirmBtnView = null;
  }
}
