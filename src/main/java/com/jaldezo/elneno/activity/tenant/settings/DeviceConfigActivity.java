/*
 * Shows one device's settings list and sends each row either to its own screen or to an action
 * done in place. onCreate loads the user, the device and its locks from the local database using
 * the three intent extras, then hides the rows the device can't use. If loading fails, the screen
 * finishes before any row is set up. Rows that talk to the device first check its cached online
 * state. Time sync runs through a DeviceChannel whose callbacks come back to this activity, and
 * syncTimePending carries the request across the connect step. The loading dialog is shown and
 * hidden only through LoadingHandler messages.
 */
package com.jaldezo.elneno.activity.tenant.settings;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.callback.HttpCallback;
import app.config.AccountStore;
import app.config.DeviceAbilityManager;
import app.config.DeviceCache;
import app.device.DeviceChannel;
import app.dialog2.Dialogs;
import app.net2.LogUploadTask;
import app.net2.RestfulApi;
import app.util.LogUtils;
import app.util.SettingsUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaldezo.elneno.activity.BaseActivity;
import com.jaldezo.elneno.activity.deviceqrscan.ReconfigureWiFiActivity;
import com.jaldezo.elneno.activity.playback.SDCardPBSetActivity;
import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.greendao.GDBeanDeviceInfoDao;
import com.jaldezo.elneno.greendao.GDBeanLockInfoDao;
import com.jaldezo.elneno.greendao.GreenDaoHelper;
import com.jaldezo.elneno.greendao.bean.GDBeanDeviceInfo;
import com.jaldezo.elneno.greendao.bean.GDBeanLockInfo;
import com.jaldezo.elneno.greendao.bean.GDBeanUserInfo;
import com.jaldezo.elneno.views.TitleBar;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 设备设置: the list of a device's settings, opened from the device settings hubs (ConfigActivity,
 * WiFi4GConfigActivity, the chime settings). Most rows open their own screen with the usual
 * USERINFO_USERID / DEVICE_GID / DEVICEINFO_VIR_NO extras; time sync, door code length, the
 * bit stream switch and the error log upload are done here.
 */
public class DeviceConfigActivity extends BaseActivity implements DeviceChannel.ResultCallback {

    /**
     * These are the what codes LoadingHandler understands, one to show loadingDialog and one to
     * hide it. Callbacks post them instead of touching the dialog, so the change runs on the
     * handler's thread.
     */
    private static final int MSG_SHOW_LOADING = 100;
    private static final int MSG_HIDE_LOADING = 101;

    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.detect_layout)
    RelativeLayout mDetectLayout;
    @BindView(R.id.onvifLayout)
    RelativeLayout onvifLayout;
    @BindView(R.id.set_device_name_layout)
    RelativeLayout mSetDeviceNameLayout;
    @BindView(R.id.open_delay_layout)
    RelativeLayout mLockDelayLayout;
    @BindView(R.id.sync_time_layout)
    RelativeLayout mSyncTimeLayout;
    @BindView(R.id.set_code_length_layout)
    RelativeLayout mSetCodeLengthLayout;
    @BindView(R.id.code_length_tv)
    TextView mCodeLengthTv;
    @BindView(R.id.reboot_reset_layout)
    RelativeLayout mRebootResetLayout;
    @BindView(R.id.firmware_update_layout)
    RelativeLayout mFirmwareUpdateLayout;
    @BindView(R.id.incoming_msg_layout)
    RelativeLayout mIncomingMsgLayout;
    @BindView(R.id.sdcard_storage_layout)
    RelativeLayout mSDCardStorageLayout;
    @BindView(R.id.humanoid_trace_layout)
    RelativeLayout mHumanTrackingLayout;
    @BindView(R.id.upload_error_log)
    RelativeLayout mUploadErrorLog;
    @BindView(R.id.toggleBtn_humanoid_trace)
    CheckBox mHumanTrackingSwitchBtn;
    @BindView(R.id.device_name_tv)
    TextView deviceNameTv;
    @BindView(R.id.set_lock_password_layout)
    RelativeLayout setLockPasswordLayout;
    @BindView(R.id.image_flip_layout)
    RelativeLayout imageFlipLayout;
    @BindView(R.id.rLayoutBitStream)
    RelativeLayout rLayoutBitStream;
    @BindView(R.id.cbBitStream)
    CheckBox cbBitStream;
    @BindView(R.id.reconfigure_wifi_for_the_device)
    RelativeLayout reconfigureWifiForTheDevice;
    @BindView(R.id.timed_unlock_layout)
    RelativeLayout timedUnlockLayout;
    @BindView(R.id.layout1)
    LinearLayout layout1;
    @BindView(R.id.layout2)
    LinearLayout layout2;
    @BindView(R.id.layout3)
    LinearLayout layout3;
    @BindView(R.id.layout4)
    LinearLayout layout4;
    @BindView(R.id.alarmSoundSetLayout)
    RelativeLayout alarmSoundSetLayout;
    @BindView(R.id.autoCruiseLayout)
    RelativeLayout autoCruiseLayout;
    @BindView(R.id.newVersionPoint)
    View newVersionPoint;
    @BindView(R.id.tvSDCardSet)
    TextView tvSDCardSet;

    private GDBeanUserInfo userInfo;
    private GDBeanDeviceInfo deviceInfo;
    /**
     * Created once in onCreate and reused for every request on this screen. Here only
     * LoadingHandler shows or dismisses it.
     */
    private Dialog loadingDialog;
    private LoadingHandler handler;
    /**
     * Created on the first confirmed time sync and kept for later syncs. onDestroy clears its
     * callback, disconnects it and nulls the field.
     */
    private DeviceChannel connector;
    /** Set while a time sync waits for the channel to connect. */
    private boolean syncTimePending;
    /**
     * Built on the first upload tap together with its callback, then reused by later taps.
     */
    private LogUploadTask logUploader;

    /**
     * Holds the activity only weakly, so queued messages do not keep a finished activity alive. A
     * message is dropped if the activity has been collected or its dialog does not exist.
     */
    private static class LoadingHandler extends Handler {
        private final WeakReference<DeviceConfigActivity> activityRef;

        LoadingHandler(DeviceConfigActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            DeviceConfigActivity activity = activityRef.get();
            if (activity == null || activity.loadingDialog == null) {
                return;
            }
            try {
                // The isShowing checks make repeated messages harmless. For example, two hide
                // messages in a row dismiss the dialog once and the second does nothing.
                if (msg.what == MSG_SHOW_LOADING && !activity.loadingDialog.isShowing()) {
                    activity.loadingDialog.show();
                } else if (msg.what == MSG_HIDE_LOADING && activity.loadingDialog.isShowing()) {
                    activity.loadingDialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_config);
        ButterKnife.bind(this);
        // Created on the main thread, so its messages and posted runnables run there. It must
        // exist before any row can send loading messages.
        handler = new LoadingHandler(this);
        loadingDialog = Dialogs.showLoadingDialog(this, "");
        initTitleBar();
        // On missing extras or no matching record this finishes and leaves deviceInfo null, so
        // initViews is skipped. onResume checks deviceInfo for null for the same reason.
        loadDeviceFromIntent(getIntent());
        if (deviceInfo == null) {
            return;
        }
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (deviceInfo != null) {
            deviceNameTv.setText(deviceInfo.getDevname());
            // newVersionMap may have no entry for this gid. The explicit null test keeps a missing
            // Boolean from being unboxed and treats it as no new version.
            Boolean newVersion = DeviceCache.newVersionMap.get(deviceInfo.getGid());
            newVersionPoint.setVisibility(newVersion != null && newVersion ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This activity stops being the channel's receiver before the connection is closed, so no
        // result is handed to it after it is destroyed.
        if (connector != null) {
            connector.setCallback(null);
            connector.disconnect();
            connector = null;
        }
        // Drops any queued show or hide messages and a posted syncTime runnable that has not yet
        // run.
        handler.removeCallbacksAndMessages(null);
    }

    private void initTitleBar() {
        titleBar.setLeftIcon(R.mipmap.back);
        titleBar.setLineVisible(View.GONE);
        titleBar.setTitle(R.string.device_settings);
        titleBar.setTitleBackgroundColor(R.color.activity_default_bgColor);
        titleBar.setOnClickTitleBar(new TitleBar.OnTitleBarClickListener() {
            @Override
            public void onLeftIconClick(View v) {
                finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }

            @Override
            public void onRightIconClick(View v) {
            }
        });
    }

    /**
     * Only userid and gid are required; virNo goes into the query as received. The device row must
     * match all three values, and if several rows match, the first is used.
     */
    private void loadDeviceFromIntent(Intent intent) {
        String userid = intent.getStringExtra("USERINFO_USERID");
        String gid = intent.getStringExtra("DEVICE_GID");
        String virNo = intent.getStringExtra("DEVICEINFO_VIR_NO");
        // Both failure paths show the same toast with gid and virNo, finish the activity and leave
        // deviceInfo null.
        if (TextUtils.isEmpty(userid) || TextUtils.isEmpty(gid)) {
            showLongToast(getString(R.string.parameter_error) + " DeviceInfo：" + gid + " " + virNo);
            finish();
            return;
        }
        userInfo = GreenDaoHelper.Instance().getUserInfoDao().load(userid);
        List<GDBeanDeviceInfo> devices = GreenDaoHelper.Instance().getDeviceInfoDao().queryBuilder()
                .where(GDBeanDeviceInfoDao.Properties.Userid.eq(userid),
                        GDBeanDeviceInfoDao.Properties.Gid.eq(gid),
                        GDBeanDeviceInfoDao.Properties.Vir_chn_no.eq(virNo)).list();
        if (userInfo == null || devices.size() == 0) {
            showLongToast(getString(R.string.parameter_error) + " DeviceInfo：" + gid + " " + virNo);
            finish();
            return;
        }
        deviceInfo = devices.get(0);
        List<GDBeanLockInfo> locks = GreenDaoHelper.Instance().getLockInfoDao().queryBuilder()
                .where(GDBeanLockInfoDao.Properties.Dev_foreign_key.eq(deviceInfo.getSelf_primary_key())).list();
        // initViews decides the lock rows from getOriLockId, so a missing list is replaced by an
        // empty one and its size() call always has a list.
        deviceInfo.setOriLockId(locks != null ? locks : new ArrayList<GDBeanLockInfo>());
    }

    /**
     * Rows for features the device lacks are hidden: lock rows need locks, the code length needs a
     * building device (gid_type "1"), and PTZ, Onvif and SD card rows need the matching ability.
     * The human tracking switch lives in the alarm settings, so its row here stays hidden.
     */
    private void initViews() {
        String gid = deviceInfo.getGid();
        boolean hasLocks = deviceInfo.getOriLockId().size() > 0;
        setLockPasswordLayout.setVisibility(hasLocks ? View.VISIBLE : View.GONE);
        mLockDelayLayout.setVisibility(hasLocks ? View.VISIBLE : View.GONE);
        timedUnlockLayout.setVisibility(hasLocks ? View.VISIBLE : View.GONE);
        mSetCodeLengthLayout.setVisibility("1".equals(deviceInfo.getGid_type()) ? View.VISIBLE : View.GONE);
        autoCruiseLayout.setVisibility(DeviceAbilityManager.getInstance().hasAbility(gid, "PTZ") ? View.VISIBLE : View.GONE);
        // Onvif and SD card abilities are numeric. Any value above zero shows the row, and zero or
        // below hides it.
        onvifLayout.setVisibility(DeviceAbilityManager.getInstance().getOnvifAbility(gid) > 0 ? View.VISIBLE : View.GONE);
        mSDCardStorageLayout.setVisibility(DeviceAbilityManager.getInstance().getSdCardAbility(gid) > 0 ? View.VISIBLE : View.GONE);
        mHumanTrackingLayout.setVisibility(View.GONE);

        // Checked means the smaller (SD) stream, the same "bitStreamMode" setting the players read.
        cbBitStream.setChecked(SettingsUtils.getBooleanSettingOr("bitStreamMode" + gid, true));
        // The listener is attached after setChecked, so setting the initial state does not write
        // it back. Each later toggle is stored under "bitStreamMode" plus the gid, so every device
        // keeps its own choice.
        cbBitStream.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SettingsUtils.putBooleanSetting("bitStreamMode" + deviceInfo.getGid(), isChecked);
            }
        });
    }

    /**
     * Reads only the cached state and makes no request. States 1, 2 and 3 count as online and
     * every other value as offline.
     */
    private boolean isDeviceOnline() {
        int state = DeviceAbilityManager.getInstance().getCachedState(deviceInfo.getGid());
        return state == 1 || state == 2 || state == 3;
    }

    /** Shows the offline message and returns false when the device is not online. */
    private boolean checkOnline() {
        if (!isDeviceOnline()) {
            // The raw cached state is put into the device_offline text, so the dialog shows which
            // state blocked the action.
            int state = DeviceAbilityManager.getInstance().getCachedState(deviceInfo.getGid());
            showMessageDialog(String.format(getString(R.string.device_offline), String.valueOf(state)));
            return false;
        }
        return true;
    }

    /**
     * Every sub-screen gets the same three extras that loadDeviceFromIntent and EditDeviceActivity
     * read. If the user or device is missing, a toast is shown and nothing opens.
     */
    private void openScreen(Class<?> screen) {
        if (userInfo == null || deviceInfo == null) {
            showShortToast(R.string.parameter_error);
            return;
        }
        Intent intent = new Intent(this, screen);
        intent.putExtra("USERINFO_USERID", userInfo.getUserid());
        intent.putExtra("DEVICE_GID", deviceInfo.getGid());
        intent.putExtra("DEVICEINFO_VIR_NO", deviceInfo.getVir_chn_no());
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Rows that need a live device call checkOnline first. The name, open delay, reboot, lock,
     * Wi-Fi and device info rows open without that check.
     */
    @OnClick(R.id.detect_layout)
    public void onClickDetectionLayout() {
        if (checkOnline()) {
            openScreen(MotionSettingActivity.class);
        }
    }

    @OnClick(R.id.onvifLayout)
    public void onClickOnvifLayout() {
        if (checkOnline()) {
            openScreen(OnvifActivity.class);
        }
    }

    @OnClick(R.id.set_device_name_layout)
    public void OnClickEditDevice() {
        openScreen(EditDeviceActivity.class);
    }

    @OnClick(R.id.open_delay_layout)
    public void onClickOpenDelay() {
        openScreen(OpenDelayActivity.class);
    }

    @OnClick(R.id.sync_time_layout)
    public void clickSyncTime() {
        if (!checkOnline()) {
            return;
        }
        // Nothing is sent unless the user confirms. Cancel only closes the dialog.
        Dialogs.showOrdinaryDialog(this, getString(R.string.dialog_sync_time), getString(R.string.yes),
                getString(R.string.no), new Dialogs.ConfirmListener() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        dialog.dismiss();
                        handler.sendEmptyMessage(MSG_SHOW_LOADING);
                        // Set before connect so that the connect result (op 5448) in onResult
                        // sends syncTime. Without the flag, onResult ignores that result.
                        syncTimePending = true;
                        // A connector left from an earlier sync is reused, and connect is called
                        // on it again each time.
                        if (connector == null) {
                            connector = new DeviceChannel();
                            connector.setCallback(DeviceConfigActivity.this);
                        }
                        connector.connect(deviceInfo.getGid(), deviceInfo.getGid_passwd());
                    }
                }, new Dialogs.CancelListener() {
                    @Override
                    public void onCancel(Dialog dialog) {
                        dialog.dismiss();
                    }
                }).show();
    }

    /** The door code length is saved on the server for the device's building. */
    @OnClick(R.id.set_code_length_layout)
    public void clickSetCodeLength() {
        // The input is only checked for being empty. The trimmed text is then sent unchanged.
        Dialogs.showNumberEditDialog(this, getString(R.string.code_length), getString(R.string.code_length),
                getString(R.string.confirm), getString(R.string.cancel), new Dialogs.InputConfirmListener() {
                    @Override
                    public void onConfirm(Dialog dialog, String inputText) {
                        dialog.dismiss();
                        if (TextUtils.isEmpty(inputText)) {
                            showShortToast(R.string.parameter_error);
                            return;
                        }
                        saveCodeLength(inputText.trim());
                    }
                }, new Dialogs.CancelListener() {
                    @Override
                    public void onCancel(Dialog dialog) {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * Sends the length with the first stored access token, the user's id and password, and the
     * device's gid and building id. The loading dialog is hidden in both callbacks.
     */
    private void saveCodeLength(final String length) {
        handler.sendEmptyMessage(MSG_SHOW_LOADING);
        String token = AccountStore.getAccessToken(this).get(0);
        RestfulApi.getInstance().setCodeLength(token, userInfo.getUserid(), userInfo.getUserpwd(), deviceInfo.getGid(),
                deviceInfo.getBuilding_id(), length, new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String result) {
                        handler.sendEmptyMessage(MSG_HIDE_LOADING);
                        LogUtils.debug("DeviceConfigActivity", "setCodeLength result = " + result);
                        boolean ok = false;
                        try {
                            // Success needs the reply's JSON "code" field to equal the string
                            // "200". For example, {"code":"500"}, a missing field or a body that
                            // fails to parse leaves ok false and shows set_fail.
                            ok = "200".equals(new JSONObject(result).getString("code"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Copied to a final local so the UI-thread runnable can read it.
                        final boolean saved = ok;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (saved) {
                                    // The label is changed only here, after the server accepts the
                                    // value.
                                    mCodeLengthTv.setText(length);
                                    showShortToast(R.string.set_success);
                                } else {
                                    showShortToast(R.string.set_fail);
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(int code, String errMsg) {
                        handler.sendEmptyMessage(MSG_HIDE_LOADING);
                        showLongToast(getString(R.string.net_request_error) + " " + code);
                    }
                });
    }

    @OnClick(R.id.reboot_reset_layout)
    public void onClickRebootReset() {
        openScreen(RebootResetActivity.class);
    }

    @OnClick(R.id.firmware_update_layout)
    public void clickUpdateFirmware() {
        if (checkOnline()) {
            openScreen(FirmwareUpdateActivity.class);
        }
    }

    @OnClick(R.id.incoming_msg_layout)
    public void OnClickIncomingMsgSettings() {
        openScreen(InMsgSettingActivity.class);
    }

    @OnClick(R.id.sdcard_storage_layout)
    public void OnClickSDCardStorage() {
        if (checkOnline()) {
            openScreen(SDCardPBSetActivity.class);
        }
    }

    @OnClick(R.id.upload_error_log)
    public void OnClickUpdateErrLog() {
        // The loading dialog is shown before every upload, and both callbacks hide it. A second
        // tap before the first upload ends calls uploadLogForDevice again on the same task.
        handler.sendEmptyMessage(MSG_SHOW_LOADING);
        if (logUploader == null) {
            logUploader = new LogUploadTask(this);
            logUploader.setCallback(new LogUploadTask.UploadCallback() {
                @Override
                public void onResult(int logid, String file) {
                    handler.sendEmptyMessage(MSG_HIDE_LOADING);
                    showMessageDialog(getString(R.string.upload_log_success_tips));
                }

                @Override
                public void onError2(String objKey) {
                    handler.sendEmptyMessage(MSG_HIDE_LOADING);
                    // The failing object key is appended on its own line after the error tip.
                    showMessageDialog(getString(R.string.upload_log_err_tips) + '\n' + objKey);
                }
            });
        }
        logUploader.uploadLogForDevice(deviceInfo);
    }

    /** 设置开锁密码 */
    @OnClick(R.id.set_lock_password_layout)
    public void onClick() {
        openScreen(ChangePinActivity.class);
    }

    @OnClick(R.id.image_flip_layout)
    public void onClickImageFlip() {
        if (checkOnline()) {
            openScreen(DeviceVideoSetActivity.class);
        }
    }

    @OnClick(R.id.reconfigure_wifi_for_the_device)
    public void onClickReconfigureWiFi() {
        openScreen(ReconfigureWiFiActivity.class);
    }

    @OnClick(R.id.timed_unlock_layout)
    public void onClickTimedUnlock() {
        openScreen(TimedUnlockActivity.class);
    }

    @OnClick(R.id.alarmSoundSetLayout)
    public void onClickAlarmSoundSet() {
        if (checkOnline()) {
            openScreen(AlarmVoiceSetActivity.class);
        }
    }

    @OnClick(R.id.autoCruiseLayout)
    public void onClickAutoCruiseLayout() {
        if (checkOnline()) {
            openScreen(AutoCruiseActivity.class);
        }
    }

    @OnClick(R.id.device_info_layout)
    public void OnClickDeviceInfo() {
        openScreen(DeviceInfoActivity.class);
    }

    @Override
    public void onFailure(int op, String error) {
        // Any channel failure ends a pending sync: the flag is cleared, the dialog is hidden, and
        // the op and error text are shown.
        syncTimePending = false;
        handler.sendEmptyMessage(MSG_HIDE_LOADING);
        showMessageDialog(getString(R.string.sync_time_fail) + "\n" + op + " " + error);
    }

    /** 5448: connected, so a pending time sync is sent; 5449: the device's answer to it. */
    @Override
    public void onResult(int op, int resultCode, String result) {
        // The sync is posted through the handler instead of being sent inside this callback, so it
        // runs on the main thread after onResult returns. It is skipped if the connector has been
        // released by then.
        if (op == 5448 && syncTimePending) {
            // Cleared before the sync is sent, so a second connect result does not send another
            // sync.
            syncTimePending = false;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (connector != null) {
                        connector.syncTime();
                    }
                }
            });
        } else if (op == 5449) {
            handler.sendEmptyMessage(MSG_HIDE_LOADING);
            // A resultCode of 1 is treated as success. Any other code is shown after the failure
            // text.
            if (resultCode == 1) {
                showLongToast(R.string.sync_time_succ);
            } else {
                showLongToast(getString(R.string.sync_time_fail) + " " + resultCode);
            }
        }
    }
}
