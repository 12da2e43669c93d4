/*
 * Binds an AddMonitorActivity to its layout. Twelve required views go into the activity's fields,
 * among them three SelectSpinner widgets with their surrounding layouts and name labels. Four
 * further views get debounced click handlers: three call OnClickDeviceNameSpinnerPull,
 * OnClickWorkModeSpinnerPull and OnClickMasterMonitorSpinnerPull, and the fourth calls
 * onClickConfirmBtn. None of the clicked views is stored on the activity, so this object keeps
 * them privately until unbind() clears the fields and detaches every listener.
 */
package com.jaldezo.elneno.activity.configdevice3;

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

public class AddMonitorActivity_ViewBinding implements Unbinder {
  /**
   * This is null once unbind() has run, and the null check there relies on it.
   */
  private AddMonitorActivity target;

  /**
   * The activity has no field for these four views, so these references are the only way unbind()
   * can reach them to remove their listeners.
   */
  private View deviceNameSpinnerDownView;
  private View workModeSpinnerDownView;
  private View masterMonitorSpinnerDownView;
  private View confirmBtnView;

  public AddMonitorActivity_ViewBinding(final AddMonitorActivity target, View source) {
    this.target = target;

    target.title_bar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'title_bar'", TitleBar.class);
    target.mDeviceNameEdittext = Utils.findRequiredViewAsType(source, R.id.device_name_et, "field 'mDeviceNameEdittext'", EditText.class);
    // The type check throws IllegalStateException if the layout puts any other view type under
    // this id, as it does for each lookup here. The quoted field appears in the message.
    target.mDeviceNameSpinner = Utils.findRequiredViewAsType(source, R.id.device_name_spinner, "field 'mDeviceNameSpinner'", SelectSpinner.class);
    target.mExistDeviceLayout = Utils.findRequiredViewAsType(source, R.id.existing_device_layout, "field 'mExistDeviceLayout'", LinearLayout.class);
    // The existing-device list is an androidx RecyclerView, so the layout must use that class or a
    // subclass for the cast to pass.
    target.mExistDeviceListRv = Utils.findRequiredViewAsType(source, R.id.existing_device_list, "field 'mExistDeviceListRv'", RecyclerView.class);
    target.mMasterMonitorLayout = Utils.findRequiredViewAsType(source, R.id.master_monitor_layout, "field 'mMasterMonitorLayout'", LinearLayout.class);
    target.mMasterMonitorSpinner = Utils.findRequiredViewAsType(source, R.id.master_monitor_spinner, "field 'mMasterMonitorSpinner'", SelectSpinner.class);
    target.mMasterMonitorNameTextTv = Utils.findRequiredViewAsType(source, R.id.master_monitor_name_tv, "field 'mMasterMonitorNameTextTv'", TextView.class);
    target.mWorkModeLayout = Utils.findRequiredViewAsType(source, R.id.work_mode_layout, "field 'mWorkModeLayout'", LinearLayout.class);
    target.mWorkModeSpinner = Utils.findRequiredViewAsType(source, R.id.work_mode_spinner, "field 'mWorkModeSpinner'", SelectSpinner.class);
    target.mWorkModeNameTextv = Utils.findRequiredViewAsType(source, R.id.work_mode_name_tv, "field 'mWorkModeNameTextv'", TextView.class);
    target.mNotCommonDeviceTipsTv = Utils.findRequiredViewAsType(source, R.id.add_monitor_no_existing_device_tips, "field 'mNotCommonDeviceTipsTv'", TextView.class);
    // This is a method-only binding: the view is found but not cast, since no field receives it. A
    // missing id throws with the method name from the quoted text.
    View view = Utils.findRequiredView(source, R.id.device_name_spinner_down, "method 'OnClickDeviceNameSpinnerPull'");
    deviceNameSpinnerDownView = view;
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
    // Debounced like the others, so a fast double tap on confirm does not call onClickConfirmBtn
    // twice.
    view4.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickConfirmBtn();
      }
    });
  }

  @Override
  public void unbind() {
    AddMonitorActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title_bar = null;
    target.mDeviceNameEdittext = null;
    target.mDeviceNameSpinner = null;
    target.mExistDeviceLayout = null;
    target.mExistDeviceListRv = null;
    target.mMasterMonitorLayout = null;
    target.mMasterMonitorSpinner = null;
    target.mMasterMonitorNameTextTv = null;
    target.mWorkModeLayout = null;
    target.mWorkModeSpinner = null;
    target.mWorkModeNameTextv = null;
    target.mNotCommonDeviceTipsTv = null;

    // Listeners are removed in the same order the constructor added them. Each removal drops an
    // anonymous class that captures the activity.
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
