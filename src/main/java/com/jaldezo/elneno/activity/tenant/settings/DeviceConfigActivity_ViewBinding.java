/*
 * Butter Knife view binding for DeviceConfigActivity. The constructor finds each view in source by
 * id, stores it in the activity's fields and, for clickable rows, keeps the view in a private
 * field and attaches a debouncing listener that calls the matching activity method. unbind
 * reverses this: it clears the activity's fields, detaches every listener and drops the kept
 * views. The constructor needs a source that already holds the inflated layout, and unbind can
 * succeed only once per binding.
 */
package com.jaldezo.elneno.activity.tenant.settings;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.views.TitleBar;

/**
 * Links one DeviceConfigActivity to its views; the private View fields exist only so unbind can
 * find the views whose listeners it must remove.
 */
public class DeviceConfigActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null value marks the binding as already
   * cleared.
   */
  private DeviceConfigActivity target;

  /**
   * Each of these fields keeps a view that has a click listener attached; the views are also
   * stored in activity fields, except deviceInfoLayoutView.
   */
  private View detectLayoutView;

  private View onvifLayoutView;

  private View setDeviceNameLayoutView;

  private View openDelayLayoutView;

  private View syncTimeLayoutView;

  private View setCodeLengthLayoutView;

  private View rebootResetLayoutView;

  private View firmwareUpdateLayoutView;

  private View incomingMsgLayoutView;

  private View sdcardStorageLayoutView;

  private View uploadErrorLogView;

  private View setLockPasswordLayoutView;

  private View imageFlipLayoutView;

  private View reconfigureWifiView;

  private View timedUnlockLayoutView;

  private View alarmSoundSetLayoutView;

  private View autoCruiseLayoutView;

  private View deviceInfoLayoutView;

  /**
   * Each required lookup fails with an exception whose message uses the quoted description if the
   * id is missing from source; castView also fails if the view is not a RelativeLayout.
   */
  public DeviceConfigActivity_ViewBinding(final DeviceConfigActivity target, View source) {
    this.target = target;

    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    // Scratch variable assigned inside each castView call, so the same found view both fills the
    // activity field and receives the listener on the following lines.
    View view;
    target.mDetectLayout = Utils.castView(view = Utils.findRequiredView(source, R.id.detect_layout, "field 'mDetectLayout' and method 'onClickDetectionLayout'"), R.id.detect_layout, "field 'mDetectLayout'", RelativeLayout.class);
    detectLayoutView = view;
    // Butter Knife's debouncing listener ignores further clicks until its posted reset runs, so a
    // fast double tap calls the handler once; this pattern repeats for every clickable row below.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickDetectionLayout();
      }
    });
    target.onvifLayout = Utils.castView(view = Utils.findRequiredView(source, R.id.onvifLayout, "field 'onvifLayout' and method 'onClickOnvifLayout'"), R.id.onvifLayout, "field 'onvifLayout'", RelativeLayout.class);
    onvifLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickOnvifLayout();
      }
    });
    target.mSetDeviceNameLayout = Utils.castView(view = Utils.findRequiredView(source, R.id.set_device_name_layout, "field 'mSetDeviceNameLayout' and method 'OnClickEditDevice'"), R.id.set_device_name_layout, "field 'mSetDeviceNameLayout'", RelativeLayout.class);
    setDeviceNameLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickEditDevice();
      }
    });
    target.mLockDelayLayout = Utils.castView(view = Utils.findRequiredView(source, R.id.open_delay_layout, "field 'mLockDelayLayout' and method 'onClickOpenDelay'"), R.id.open_delay_layout, "field 'mLockDelayLayout'", RelativeLayout.class);
    openDelayLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickOpenDelay();
      }
    });
    target.mSyncTimeLayout = Utils.castView(view = Utils.findRequiredView(source, R.id.sync_time_layout, "field 'mSyncTimeLayout' and method 'clickSyncTime'"), R.id.sync_time_layout, "field 'mSyncTimeLayout'", RelativeLayout.class);
    syncTimeLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickSyncTime();
      }
    });
    target.mSetCodeLengthLayout = Utils.castView(view = Utils.findRequiredView(source, R.id.set_code_length_layout, "field 'mSetCodeLengthLayout' and method 'clickSetCodeLength'"), R.id.set_code_length_layout, "field 'mSetCodeLengthLayout'", RelativeLayout.class);
    setCodeLengthLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickSetCodeLength();
      }
    });
    // A display-only view, bound as a field with no listener.
    target.mCodeLengthTv = Utils.findRequiredViewAsType(source, R.id.code_length_tv, "field 'mCodeLengthTv'", TextView.class);
    target.mRebootResetLayout = Utils.castView(view = Utils.findRequiredView(source, R.id.reboot_reset_layout, "field 'mRebootResetLayout' and method 'onClickRebootReset'"), R.id.reboot_reset_layout, "field 'mRebootResetLayout'", RelativeLayout.class);
    rebootResetLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickRebootReset();
      }
    });
    target.mFirmwareUpdateLayout = Utils.castView(view = Utils.findRequiredView(source, R.id.firmware_update_layout, "field 'mFirmwareUpdateLayout' and method 'clickUpdateFirmware'"), R.id.firmware_update_layout, "field 'mFirmwareUpdateLayout'", RelativeLayout.class);
    firmwareUpdateLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickUpdateFirmware();
      }
    });
    target.mIncomingMsgLayout = Utils.castView(view = Utils.findRequiredView(source, R.id.incoming_msg_layout, "field 'mIncomingMsgLayout' and method 'OnClickIncomingMsgSettings'"), R.id.incoming_msg_layout, "field 'mIncomingMsgLayout'", RelativeLayout.class);
    incomingMsgLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickIncomingMsgSettings();
      }
    });
    target.mSDCardStorageLayout = Utils.castView(view = Utils.findRequiredView(source, R.id.sdcard_storage_layout, "field 'mSDCardStorageLayout' and method 'OnClickSDCardStorage'"), R.id.sdcard_storage_layout, "field 'mSDCardStorageLayout'", RelativeLayout.class);
    sdcardStorageLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickSDCardStorage();
      }
    });
    // The human tracking row and its switch are bound as plain fields; no click handling is
    // attached here.
    target.mHumanTrackingLayout = Utils.findRequiredViewAsType(source, R.id.humanoid_trace_layout, "field 'mHumanTrackingLayout'", RelativeLayout.class);
    target.mUploadErrorLog = Utils.castView(view = Utils.findRequiredView(source, R.id.upload_error_log, "field 'mUploadErrorLog' and method 'OnClickUpdateErrLog'"), R.id.upload_error_log, "field 'mUploadErrorLog'", RelativeLayout.class);
    uploadErrorLogView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickUpdateErrLog();
      }
    });
    target.mHumanTrackingSwitchBtn = Utils.findRequiredViewAsType(source, R.id.toggleBtn_humanoid_trace, "field 'mHumanTrackingSwitchBtn'", CheckBox.class);
    target.deviceNameTv = Utils.findRequiredViewAsType(source, R.id.device_name_tv, "field 'deviceNameTv'", TextView.class);
    // This row routes to the activity's generic onClick() method, not to a row-specific name.
    target.setLockPasswordLayout = Utils.castView(view = Utils.findRequiredView(source, R.id.set_lock_password_layout, "field 'setLockPasswordLayout' and method 'onClick'"), R.id.set_lock_password_layout, "field 'setLockPasswordLayout'", RelativeLayout.class);
    setLockPasswordLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
    target.imageFlipLayout = Utils.castView(view = Utils.findRequiredView(source, R.id.image_flip_layout, "field 'imageFlipLayout' and method 'onClickImageFlip'"), R.id.image_flip_layout, "field 'imageFlipLayout'", RelativeLayout.class);
    imageFlipLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickImageFlip();
      }
    });
    // The bit stream row and checkbox get no listener here.
    target.rLayoutBitStream = Utils.findRequiredViewAsType(source, R.id.rLayoutBitStream, "field 'rLayoutBitStream'", RelativeLayout.class);
    target.cbBitStream = Utils.findRequiredViewAsType(source, R.id.cbBitStream, "field 'cbBitStream'", CheckBox.class);
    target.reconfigureWifiForTheDevice = Utils.castView(view = Utils.findRequiredView(source, R.id.reconfigure_wifi_for_the_device, "field 'reconfigureWifiForTheDevice' and method 'onClickReconfigureWiFi'"), R.id.reconfigure_wifi_for_the_device, "field 'reconfigureWifiForTheDevice'", RelativeLayout.class);
    reconfigureWifiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickReconfigureWiFi();
      }
    });
    target.timedUnlockLayout = Utils.castView(view = Utils.findRequiredView(source, R.id.timed_unlock_layout, "field 'timedUnlockLayout' and method 'onClickTimedUnlock'"), R.id.timed_unlock_layout, "field 'timedUnlockLayout'", RelativeLayout.class);
    timedUnlockLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickTimedUnlock();
      }
    });
    // The four LinearLayout groups are bound only as fields.
    target.layout1 = Utils.findRequiredViewAsType(source, R.id.layout1, "field 'layout1'", LinearLayout.class);
    target.layout2 = Utils.findRequiredViewAsType(source, R.id.layout2, "field 'layout2'", LinearLayout.class);
    target.layout3 = Utils.findRequiredViewAsType(source, R.id.layout3, "field 'layout3'", LinearLayout.class);
    target.layout4 = Utils.findRequiredViewAsType(source, R.id.layout4, "field 'layout4'", LinearLayout.class);
    target.alarmSoundSetLayout = Utils.castView(view = Utils.findRequiredView(source, R.id.alarmSoundSetLayout, "field 'alarmSoundSetLayout' and method 'onClickAlarmSoundSet'"), R.id.alarmSoundSetLayout, "field 'alarmSoundSetLayout'", RelativeLayout.class);
    alarmSoundSetLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickAlarmSoundSet();
      }
    });
    target.autoCruiseLayout = Utils.castView(view = Utils.findRequiredView(source, R.id.autoCruiseLayout, "field 'autoCruiseLayout' and method 'onClickAutoCruiseLayout'"), R.id.autoCruiseLayout, "field 'autoCruiseLayout'", RelativeLayout.class);
    autoCruiseLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickAutoCruiseLayout();
      }
    });
    // Bound as a plain View without a cast, so any view type at this id is accepted.
    target.newVersionPoint = Utils.findRequiredView(source, R.id.newVersionPoint, "field 'newVersionPoint'");

    target.tvSDCardSet = Utils.findRequiredViewAsType(source, R.id.tvSDCardSet, "field 'tvSDCardSet'", TextView.class);
    // Found only for its click; the activity has no field for this view, so deviceInfoLayoutView
    // is the only reference kept to it.
    view = Utils.findRequiredView(source, R.id.device_info_layout, "method 'OnClickDeviceInfo'");
    deviceInfoLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.OnClickDeviceInfo();
      }
    });
  }

  @Override
  public void unbind() {
    DeviceConfigActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the activity's references to every bound view so the views are not reached through the
    // activity after unbinding.
    target.titleBar = null;
    target.mDetectLayout = null;
    target.onvifLayout = null;
    target.mSetDeviceNameLayout = null;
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
    target.deviceNameTv = null;
    target.setLockPasswordLayout = null;
    target.imageFlipLayout = null;
    target.rLayoutBitStream = null;
    target.cbBitStream = null;
    target.reconfigureWifiForTheDevice = null;
    target.timedUnlockLayout = null;
    target.layout1 = null;
    target.layout2 = null;
    target.layout3 = null;
    target.layout4 = null;
    target.alarmSoundSetLayout = null;
    target.autoCruiseLayout = null;
    target.newVersionPoint = null;
    target.tvSDCardSet = null;

    // Each anonymous listener captures the final target parameter, so removing it stops the views
    // from holding the activity; the kept view is then released.
    detectLayoutView.setOnClickListener(null);
    detectLayoutView = null;
    onvifLayoutView.setOnClickListener(null);
    onvifLayoutView = null;
    setDeviceNameLayoutView.setOnClickListener(null);
    setDeviceNameLayoutView = null;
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
    setLockPasswordLayoutView.setOnClickListener(null);
    setLockPasswordLayoutView = null;
    imageFlipLayoutView.setOnClickListener(null);
    imageFlipLayoutView = null;
    reconfigureWifiView.setOnClickListener(null);
    reconfigureWifiView = null;
    timedUnlockLayoutView.setOnClickListener(null);
    timedUnlockLayoutView = null;
    alarmSoundSetLayoutView.setOnClickListener(null);
    alarmSoundSetLayoutView = null;
    autoCruiseLayoutView.setOnClickListener(null);
    autoCruiseLayoutView = null;
    deviceInfoLayoutView.setOnClickListener(null);
    deviceInfoLayoutView = null;
  }
}
