/*
 * Connects the settings screen's views to fields of a SettingActivity and sends taps on them to
 * its handler methods, following Butterknife's binding pattern. The constructor looks up each view
 * by resource id in the source view, casts it to the field's type and stores it on the target. For
 * clickable rows it also keeps the View in a private field and attaches a
 * DebouncingOnClickListener that calls the matching target method. unbind may run once: it nulls
 * the target's view fields, then removes every listener it attached and drops the private
 * references.
 */
package com.jaldezo.elneno.activity.tenant;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.views.TitleBar;

public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled; unbind sets it to null, and that null is how a second
   * unbind call is detected.
   */
  private SettingActivity target;

  /**
   * Every view that gets a click listener is also kept in one of these private fields. Three of
   * them (cloudservice_layout, device_info_layout, indoor_monitor) have no field on the target, so
   * these fields are the only way unbind can reach them to clear their listeners.
   */
  private View pinTvView;

  private View myPinLayoutView;

  private View shareDeviceView;

  private View assignRoomMasterView;

  private View detectLayoutView;

  private View editDeviceLayoutView;

  private View deleteDeviceLayoutView;

  private View openDelayLayoutView;

  private View syncTimeLayoutView;

  private View setCodeLengthLayoutView;

  private View rebootResetLayoutView;

  private View firmwareUpdateLayoutView;

  private View incomingMsgLayoutView;

  private View sdcardStorageLayoutView;

  private View uploadErrorLogView;

  private View cloudServiceLayoutView;

  private View deviceInfoLayoutView;

  private View indoorMonitorView;

  /**
   * source is the root view searched for every id, and target receives the bound views. A missing
   * id or wrong view type makes Utils throw IllegalStateException, and the message quotes the
   * field and method names passed here, which shows which binding failed.
   */
  public SettingActivity_ViewBinding(SettingActivity target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    View view;
    // findRequiredView returns an untyped View first, so the same object can be cast into the
    // target field and also kept for listener removal.
    view = Utils.findRequiredView(source, R.id.pin_tv, "field 'pin_tv' and method 'onClickMyPinLayout'");
    target.pin_tv = Utils.castView(view, R.id.pin_tv, "field 'pin_tv'", TextView.class);
    pinTvView = view;
    // Butterknife's DebouncingOnClickListener ignores further clicks from any such listener until
    // a reset posted to the main thread has run, so a quick double tap does not start the handler
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Calls through the captured constructor parameter rather than this.target, so it does not
        // depend on the field that unbind clears; after unbind the listener is detached, so this
        // code is no longer reached.
        target.onClickMyPinLayout();
      }
    });
    target.pin_next_iv = Utils.findRequiredViewAsType(source, R.id.my_pin_next, "field 'pin_next_iv'", ImageView.class);
    // The whole row goes to the same handler as pin_tv, so tapping the text or the surrounding
    // layout does the same thing.
    view = Utils.findRequiredView(source, R.id.my_pin_layout, "field 'myPinLayout' and method 'onClickMyPinLayout'");
    target.myPinLayout = Utils.castView(view, R.id.my_pin_layout, "field 'myPinLayout'", RelativeLayout.class);
    myPinLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickMyPinLayout();
      }
    });
    // Views that only display data are bound with findRequiredViewAsType and get no listener and
    // no private reference.
    target.mCloudServiceNext = Utils.findRequiredViewAsType(source, R.id.cloud_service_next, "field 'mCloudServiceNext'", ImageView.class);
    target.mCloudServiceTypeTv = Utils.findRequiredViewAsType(source, R.id.cloud_service_type_tv, "field 'mCloudServiceTypeTv'", TextView.class);
    target.mValidExpiredTv = Utils.findRequiredViewAsType(source, R.id.valid_ornot_tv, "field 'mValidExpiredTv'", TextView.class);
    target.mCloudServiceDeadlineTv = Utils.findRequiredViewAsType(source, R.id.cloud_service_deadline_tv, "field 'mCloudServiceDeadlineTv'", TextView.class);
    // The share, assign-master, detection, edit, delete, delay, sync-time, code-length, reboot,
    // firmware, incoming-message, SD-card and error-log rows all follow the same steps: find, cast
    // to RelativeLayout, keep the reference, attach a debounced handler.
    view = Utils.findRequiredView(source, R.id.share_device, "field 'mShareDeviceLayout' and method 'OnClickShareDevice'");
    target.mShareDeviceLayout = Utils.castView(view, R.id.share_device, "field 'mShareDeviceLayout'", RelativeLayout.class);
    shareDeviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickShareDevice();
      }
    });
    view = Utils.findRequiredView(source, R.id.assign_room_master, "field 'mAssignMasterLayout' and method 'OnClickAssignRoomMaster'");
    target.mAssignMasterLayout = Utils.castView(view, R.id.assign_room_master, "field 'mAssignMasterLayout'", RelativeLayout.class);
    assignRoomMasterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickAssignRoomMaster();
      }
    });
    view = Utils.findRequiredView(source, R.id.detect_layout, "field 'mDetectLayout' and method 'onClickDetectionLayout'");
    target.mDetectLayout = Utils.castView(view, R.id.detect_layout, "field 'mDetectLayout'", RelativeLayout.class);
    detectLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickDetectionLayout();
      }
    });
    // The detection row's tip text is bound right after its row but has no handler of its own.
    target.mDetectTitleTextview = Utils.findRequiredViewAsType(source, R.id.detect_layout_tips, "field 'mDetectTitleTextview'", TextView.class);
    view = Utils.findRequiredView(source, R.id.edit_device_layout, "field 'mEditDeviceLayout' and method 'OnClickEditDevice'");
    target.mEditDeviceLayout = Utils.castView(view, R.id.edit_device_layout, "field 'mEditDeviceLayout'", RelativeLayout.class);
    editDeviceLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickEditDevice();
      }
    });
    view = Utils.findRequiredView(source, R.id.delete_device_layout, "field 'mDeleteDeviceLayout' and method 'OnClickDeleteDevice'");
    target.mDeleteDeviceLayout = Utils.castView(view, R.id.delete_device_layout, "field 'mDeleteDeviceLayout'", RelativeLayout.class);
    deleteDeviceLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickDeleteDevice();
      }
    });
    view = Utils.findRequiredView(source, R.id.open_delay_layout, "field 'mLockDelayLayout' and method 'onClickOpenDelay'");
    target.mLockDelayLayout = Utils.castView(view, R.id.open_delay_layout, "field 'mLockDelayLayout'", RelativeLayout.class);
    openDelayLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickOpenDelay();
      }
    });
    view = Utils.findRequiredView(source, R.id.sync_time_layout, "field 'mSyncTimeLayout' and method 'clickSyncTime'");
    target.mSyncTimeLayout = Utils.castView(view, R.id.sync_time_layout, "field 'mSyncTimeLayout'", RelativeLayout.class);
    syncTimeLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickSyncTime();
      }
    });
    view = Utils.findRequiredView(source, R.id.set_code_length_layout, "field 'mSetCodeLengthLayout' and method 'clickSetCodeLength'");
    target.mSetCodeLengthLayout = Utils.castView(view, R.id.set_code_length_layout, "field 'mSetCodeLengthLayout'", RelativeLayout.class);
    setCodeLengthLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickSetCodeLength();
      }
    });
    // mCodeLengthTv shows a value next to the code-length row; only the row itself takes clicks.
    target.mCodeLengthTv = Utils.findRequiredViewAsType(source, R.id.code_length_tv, "field 'mCodeLengthTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.reboot_reset_layout, "field 'mRebootResetLayout' and method 'onClickRebootReset'");
    target.mRebootResetLayout = Utils.castView(view, R.id.reboot_reset_layout, "field 'mRebootResetLayout'", RelativeLayout.class);
    rebootResetLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickRebootReset();
      }
    });
    view = Utils.findRequiredView(source, R.id.firmware_update_layout, "field 'mFirmwareUpdateLayout' and method 'clickUpdateFirmware'");
    target.mFirmwareUpdateLayout = Utils.castView(view, R.id.firmware_update_layout, "field 'mFirmwareUpdateLayout'", RelativeLayout.class);
    firmwareUpdateLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickUpdateFirmware();
      }
    });
    view = Utils.findRequiredView(source, R.id.incoming_msg_layout, "field 'mIncomingMsgLayout' and method 'OnClickIncomingMsgSettings'");
    target.mIncomingMsgLayout = Utils.castView(view, R.id.incoming_msg_layout, "field 'mIncomingMsgLayout'", RelativeLayout.class);
    incomingMsgLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickIncomingMsgSettings();
      }
    });
    view = Utils.findRequiredView(source, R.id.sdcard_storage_layout, "field 'mSDCardStorageLayout' and method 'OnClickSDCardStorage'");
    target.mSDCardStorageLayout = Utils.castView(view, R.id.sdcard_storage_layout, "field 'mSDCardStorageLayout'", RelativeLayout.class);
    sdcardStorageLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickSDCardStorage();
      }
    });
    // The human-tracking row and its CheckBox switch, bound below, are fields only; this binding
    // attaches no click or check handling to them.
    target.mHumanTrackingLayout = Utils.findRequiredViewAsType(source, R.id.humanoid_trace_layout, "field 'mHumanTrackingLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.upload_error_log, "field 'mUploadErrorLog' and method 'OnClickUpdateErrLog'");
    target.mUploadErrorLog = Utils.castView(view, R.id.upload_error_log, "field 'mUploadErrorLog'", RelativeLayout.class);
    uploadErrorLogView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickUpdateErrLog();
      }
    });
    target.mHumanTrackingSwitchBtn = Utils.findRequiredViewAsType(source, R.id.toggleBtn_humanoid_trace, "field 'mHumanTrackingSwitchBtn'", CheckBox.class);
    // mDeleteDeviceTv is display only; clicks on the delete area go through mDeleteDeviceLayout.
    target.mDeleteDeviceTv = Utils.findRequiredViewAsType(source, R.id.delete_device_tv, "field 'mDeleteDeviceTv'", TextView.class);
    // The last three views only get click handlers and never become target fields, so they are
    // absent from the field-clearing part of unbind.
    view = Utils.findRequiredView(source, R.id.cloudservice_layout, "method 'onClickRenewCloudService'");
    cloudServiceLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickRenewCloudService();
      }
    });
    view = Utils.findRequiredView(source, R.id.device_info_layout, "method 'OnClickDeviceInfo'");
    deviceInfoLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickDeviceInfo();
      }
    });
    view = Utils.findRequiredView(source, R.id.indoor_monitor, "method 'OnClickIndoorMonitor'");
    indoorMonitorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickIndoorMonitor();
      }
    });
  }

  /**
   * Tears down in two passes: first it nulls the target's view fields, then it clears the
   * listeners held in this object's private fields.
   */
  @Override
  public void unbind() {
    SettingActivity target = this.target;
    // A second call finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so the one-time check holds no matter what the later steps do.
    this.target = null;

    target.titleBar = null;
    target.pin_tv = null;
    target.pin_next_iv = null;
    target.myPinLayout = null;
    target.mCloudServiceNext = null;
    target.mCloudServiceTypeTv = null;
    target.mValidExpiredTv = null;
    target.mCloudServiceDeadlineTv = null;
    target.mShareDeviceLayout = null;
    target.mAssignMasterLayout = null;
    target.mDetectLayout = null;
    target.mDetectTitleTextview = null;
    target.mEditDeviceLayout = null;
    target.mDeleteDeviceLayout = null;
    target.mLockDelayLayout = null;
    target.mSyncTimeLayout = null;
    target.mSetCodeLengthLayout = null;
    target.mCodeLengthTv = null;
    target.mRebootResetLayout = null;
    target.mFirmwareUpdateLayout = null;
    target.mIncomingMsgLayout = null;
    target.mSDCardStorageLayout = null;
    target.mHumanTrackingLayout = null;
    target.mUploadErrorLog = null;
    target.mHumanTrackingSwitchBtn = null;
    target.mDeleteDeviceTv = null;

    // Removing each listener stops later taps from calling back into the activity, and nulling the
    // field drops this object's hold on the view.
    pinTvView.setOnClickListener(null);
    pinTvView = null;
    myPinLayoutView.setOnClickListener(null);
    myPinLayoutView = null;
    shareDeviceView.setOnClickListener(null);
    shareDeviceView = null;
    assignRoomMasterView.setOnClickListener(null);
    assignRoomMasterView = null;
    detectLayoutView.setOnClickListener(null);
    detectLayoutView = null;
    editDeviceLayoutView.setOnClickListener(null);
    editDeviceLayoutView = null;
    deleteDeviceLayoutView.setOnClickListener(null);
    deleteDeviceLayoutView = null;
    openDelayLayoutView.setOnClickListener(null);
    openDelayLayoutView = null;
    syncTimeLayoutView.setOnClickListener(null);
    syncTimeLayoutView = null;
    setCodeLengthLayoutView.setOnClickListener(null);
    setCodeLengthLayoutView = null;
    rebootResetLayoutView.setOnClickListener(null);
    rebootResetLayoutView = null;
    firmwareUpdateLayoutView.setOnClickListener(null);
    firmwareUpdateLayoutView = null;
    incomingMsgLayoutView.setOnClickListener(null);
    incomingMsgLayoutView = null;
    sdcardStorageLayoutView.setOnClickListener(null);
    sdcardStorageLayoutView = null;
    uploadErrorLogView.setOnClickListener(null);
    uploadErrorLogView = null;
    cloudServiceLayoutView.setOnClickListener(null);
    cloudServiceLayoutView = null;
    deviceInfoLayoutView.setOnClickListener(null);
    deviceInfoLayoutView = null;
    indoorMonitorView.setOnClickListener(null);
    indoorMonitorView = null;
  }
}
