/*
 * Shows and changes the settings of one device, which loadDevice finds in the local database from
 * the user id, gid and virtual channel number in the Intent. initViews then hides the rows the
 * device's flags rule out. Most rows pass the same three keys on to another screen through
 * openScreen. A time sync is a two-step exchange over a DeviceChannel that reports back to this
 * activity's onResult and onFailure. The code length and the delete go to RestfulApi through the
 * inner ResultCallback. Each long task shows the shared loadingDialog before it starts, and its
 * answer path dismisses it.
 */
package com.jaldezo.elneno.activity.tenant;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.callback.HttpCallback;
import app.config.AccountStore;
import app.device.DeviceChannel;
import app.dialog2.Dialogs;
import app.net2.LogUploadTask;
import app.net2.RestfulApi;
import app.util.LogUtils;

import butterknife.ButterKnife;

import com.jaldezo.elneno.activity.BaseActivity;
import com.jaldezo.elneno.activity.WebPayActivity;
import com.jaldezo.elneno.activity.playback.SDCardPBSetActivity;
import com.jaldezo.elneno.activity.tenant.settings.AssignMasterActivity;
import com.jaldezo.elneno.activity.tenant.settings.BindIndoorActivity;
import com.jaldezo.elneno.activity.tenant.settings.ChangePinActivity;
import com.jaldezo.elneno.activity.tenant.settings.DeviceInfoActivity;
import com.jaldezo.elneno.activity.tenant.settings.EditDeviceActivity;
import com.jaldezo.elneno.activity.tenant.settings.FirmwareUpdateActivity;
import com.jaldezo.elneno.activity.tenant.settings.InMsgSettingActivity;
import com.jaldezo.elneno.activity.tenant.settings.MotionSettingActivity;
import com.jaldezo.elneno.activity.tenant.settings.OpenDelayActivity;
import com.jaldezo.elneno.activity.tenant.settings.RebootResetActivity;
import com.jaldezo.elneno.activity.tenant.settings.ShareDeviceActivity;
import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.greendao.GDBeanDeviceInfoDao;
import com.jaldezo.elneno.greendao.GDBeanLockInfoDao;
import com.jaldezo.elneno.greendao.GreenDaoHelper;
import com.jaldezo.elneno.greendao.bean.GDBeanDeviceInfo;
import com.jaldezo.elneno.greendao.bean.GDBeanLockInfo;
import com.jaldezo.elneno.greendao.bean.GDBeanUserInfo;
import com.jaldezo.elneno.longconnect.LongConnectManager;
import com.jaldezo.elneno.views.TitleBar;

import java.util.List;

import org.json.JSONObject;

/**
 * 设置: the settings of the device chosen on the old home screen (MainActivity). Its rows open the
 * settings screens with the usual USERINFO_USERID / DEVICE_GID / DEVICEINFO_VIR_NO extras; time
 * sync, the door code length, deleting the device and the error log upload are done here. With
 * SUBSCRIBE_NOW=YES it goes straight on to renewing the cloud service.
 */
public class SettingActivity extends BaseActivity implements DeviceChannel.ResultCallback {
    /**
     * Log tag for the raw server responses printed by ResultCallback.
     */
    private static final String TAG = "SettingActivity";

    TitleBar titleBar;
    TextView pin_tv;
    ImageView pin_next_iv;
    RelativeLayout myPinLayout;
    ImageView mCloudServiceNext;
    TextView mCloudServiceTypeTv;
    TextView mValidExpiredTv;
    TextView mCloudServiceDeadlineTv;
    RelativeLayout mShareDeviceLayout;
    RelativeLayout mAssignMasterLayout;
    RelativeLayout mDetectLayout;
    TextView mDetectTitleTextview;
    RelativeLayout mEditDeviceLayout;
    RelativeLayout mDeleteDeviceLayout;
    RelativeLayout mLockDelayLayout;
    RelativeLayout mSyncTimeLayout;
    RelativeLayout mSetCodeLengthLayout;
    /**
     * Changed only after the server accepts a new code length, so it never shows a value that was
     * refused.
     */
    TextView mCodeLengthTv;
    RelativeLayout mRebootResetLayout;
    RelativeLayout mFirmwareUpdateLayout;
    RelativeLayout mIncomingMsgLayout;
    RelativeLayout mSDCardStorageLayout;
    RelativeLayout mHumanTrackingLayout;
    RelativeLayout mUploadErrorLog;
    CheckBox mHumanTrackingSwitchBtn;
    TextView mDeleteDeviceTv;

    /**
     * Filled by loadDevice. When either one cannot be found, the activity finishes before
     * initViews runs.
     */
    private GDBeanUserInfo userInfo;
    private GDBeanDeviceInfo deviceInfo;
    /**
     * One dialog, created in onCreate and reused. The time sync, delete and log upload show it,
     * and each one's answer or error path dismisses it.
     */
    private Dialog loadingDialog;
    /**
     * Created by the first confirmed time sync and reused by later ones. onDestroy clears its
     * callback, disconnects it and drops it.
     */
    private DeviceChannel connector;
    /** Set while a time sync waits for the channel to connect. */
    private boolean syncTimePending;
    /**
     * Created on the first upload click and reused, so the callback is attached only once.
     */
    private LogUploadTask logUploader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
        // Created before loadDevice so that every later path can rely on it being present.
        loadingDialog = Dialogs.showLoadingDialog(this, "");
        titleBar.setTitle(R.string.setting);
        titleBar.setLeftIcon(R.mipmap.back);
        titleBar.setLineVisible(View.GONE);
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
        // loadDevice has already shown the error and called finish. Returning here skips
        // initViews, which would dereference a null deviceInfo.
        if (!loadDevice(getIntent())) {
            return;
        }
        initViews();
        // The literal is compared with equalsIgnoreCase, so a missing extra gives false instead of
        // an exception, and "yes" in any case opens the renewal page at once.
        if ("YES".equalsIgnoreCase(getIntent().getStringExtra("SUBSCRIBE_NOW"))) {
            onClickRenewCloudService();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The callback is cleared before disconnecting, so an answer that arrives late cannot
        // reach a destroyed activity.
        if (connector != null) {
            connector.setCallback(null);
            connector.disconnect();
            connector = null;
        }
    }

    /**
     * Returns true only when the user id and gid are both non-empty, the user row exists and at
     * least one device row matches. Only the first matching device is used. On any failure it
     * shows a toast with the gid and channel number, finishes, and returns false.
     */
    private boolean loadDevice(Intent intent) {
        String userid = intent.getStringExtra("USERINFO_USERID");
        String gid = intent.getStringExtra("DEVICE_GID");
        String virNo = intent.getStringExtra("DEVICEINFO_VIR_NO");
        if (!TextUtils.isEmpty(userid) && !TextUtils.isEmpty(gid)) {
            userInfo = GreenDaoHelper.Instance().getUserInfoDao().load(userid);
            List<GDBeanDeviceInfo> devices = GreenDaoHelper.Instance().getDeviceInfoDao().queryBuilder()
                    .where(GDBeanDeviceInfoDao.Properties.Userid.eq(userid),
                            GDBeanDeviceInfoDao.Properties.Gid.eq(gid),
                            GDBeanDeviceInfoDao.Properties.Vir_chn_no.eq(virNo)).list();
            if (userInfo != null && !devices.isEmpty()) {
                deviceInfo = devices.get(0);
                // Locks are matched on the device's own primary key rather than on the gid.
                List<GDBeanLockInfo> locks = GreenDaoHelper.Instance().getLockInfoDao().queryBuilder()
                        .where(GDBeanLockInfoDao.Properties.Dev_foreign_key.eq(deviceInfo.getSelf_primary_key())).list();
                // Kept on the device object, so initViews' lock check and removeLocalDevice's lock
                // delete use the same list.
                deviceInfo.setOriLockId(locks);
                return true;
            }
        }
        showLongToast(getString(R.string.parameter_error) + " DeviceInfo：" + gid + " " + virNo);
        finish();
        return false;
    }

    /**
     * A device shared to this user (main_or_sub_flag "0") is only left, not shared on or handed to
     * a master; lock rows need locks and the code length a building device (gid_type "1").
     */
    private void initViews() {
        boolean shared = "0".equals(deviceInfo.getMain_or_sub_flag());
        boolean hasLocks = deviceInfo.getOriLockId().size() > 0;
        mShareDeviceLayout.setVisibility(shared ? View.GONE : View.VISIBLE);
        mAssignMasterLayout.setVisibility(shared ? View.GONE : View.VISIBLE);
        myPinLayout.setVisibility(hasLocks ? View.VISIBLE : View.GONE);
        mLockDelayLayout.setVisibility(hasLocks ? View.VISIBLE : View.GONE);
        mSetCodeLengthLayout.setVisibility("1".equals(deviceInfo.getGid_type()) ? View.VISIBLE : View.GONE);
        // The human tracking row is always hidden on this screen, whatever the device's flags.
        mHumanTrackingLayout.setVisibility(View.GONE);

        mCloudServiceTypeTv.setText(deviceInfo.getCloud_service_name());
        // Only status "1" shows the "valid until" label. Any other value, including null, shows
        // "expired on".
        boolean valid = "1".equals(deviceInfo.getStatus());
        mValidExpiredTv.setText(valid ? R.string.valid_until_new : R.string.expired_on_new);
        String exptime = deviceInfo.getExptime();
        // Keeps only the first 10 characters of the expiry time. A null, empty or shorter value
        // shows blank instead of making substring throw.
        mCloudServiceDeadlineTv.setText(!TextUtils.isEmpty(exptime) && exptime.length() >= 10 ? exptime.substring(0, 10) : "");
    }

    /**
     * Each target screen gets the same three extras that loadDevice reads, so it can look up the
     * same device rows itself.
     */
    private void openScreen(Class<?> screen) {
        Intent intent = new Intent(this, screen);
        intent.putExtra("USERINFO_USERID", userInfo.getUserid());
        intent.putExtra("DEVICE_GID", deviceInfo.getGid());
        intent.putExtra("DEVICEINFO_VIR_NO", deviceInfo.getVir_chn_no());
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public void onClickMyPinLayout() {
        openScreen(ChangePinActivity.class);
    }

    public void OnClickShareDevice() {
        openScreen(ShareDeviceActivity.class);
    }

    public void OnClickAssignRoomMaster() {
        openScreen(AssignMasterActivity.class);
    }

    public void onClickDetectionLayout() {
        openScreen(MotionSettingActivity.class);
    }

    public void OnClickEditDevice() {
        openScreen(EditDeviceActivity.class);
    }

    public void onClickOpenDelay() {
        openScreen(OpenDelayActivity.class);
    }

    public void onClickRebootReset() {
        openScreen(RebootResetActivity.class);
    }

    public void clickUpdateFirmware() {
        openScreen(FirmwareUpdateActivity.class);
    }

    public void OnClickIncomingMsgSettings() {
        openScreen(InMsgSettingActivity.class);
    }

    public void OnClickSDCardStorage() {
        openScreen(SDCardPBSetActivity.class);
    }

    /**
     * Also called straight from onCreate when SUBSCRIBE_NOW is set.
     */
    public void onClickRenewCloudService() {
        openScreen(WebPayActivity.class);
    }

    public void OnClickDeviceInfo() {
        openScreen(DeviceInfoActivity.class);
    }

    public void OnClickIndoorMonitor() {
        openScreen(BindIndoorActivity.class);
    }

    /**
     * A confirmed sync does not send anything at once. It sets syncTimePending and connects, and
     * onResult sends the sync when the connect result arrives.
     */
    public void clickSyncTime() {
        Dialogs.showOrdinaryDialog(this, getString(R.string.dialog_sync_time), getString(R.string.yes), getString(R.string.no),
                new Dialogs.ConfirmListener() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        dialog.dismiss();
                        loadingDialog.show();
                        // The flag is set before connect so that a fast connect answer still finds
                        // it set and sends the sync.
                        syncTimePending = true;
                        if (connector == null) {
                            connector = new DeviceChannel();
                            connector.setCallback(SettingActivity.this);
                        }
                        // connect is called on every sync, even when the channel object already
                        // exists.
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
    public void clickSetCodeLength() {
        Dialogs.showNumberEditDialog(this, getString(R.string.code_length), getString(R.string.code_length),
                getString(R.string.confirm), getString(R.string.cancel), new Dialogs.InputConfirmListener() {
                    @Override
                    public void onConfirm(Dialog dialog, String inputText) {
                        dialog.dismiss();
                        // Empty input is refused locally and no request is made.
                        if (TextUtils.isEmpty(inputText)) {
                            showShortToast(R.string.parameter_error);
                            return;
                        }
                        // The trimmed text is both sent and, on success, shown, so the label
                        // matches what the server got.
                        final String length = inputText.trim();
                        // Uses the first stored access token, and identifies the target by the
                        // device's gid and building id.
                        RestfulApi.getInstance().setCodeLength(AccountStore.getAccessToken(SettingActivity.this).get(0),
                                userInfo.getUserid(), userInfo.getUserpwd(), deviceInfo.getGid(), deviceInfo.getBuilding_id(), length,
                                new ResultCallback() {
                                    @Override
                                    void onCode(String code) {
                                        // Only code "200" counts as success. Any other code,
                                        // including an HTTP status used because the body was not
                                        // JSON, shows the failure toast.
                                        if ("200".equals(code)) {
                                            mCodeLengthTv.setText(length);
                                            showShortToast(R.string.set_success);
                                        } else {
                                            showShortToast(R.string.set_fail);
                                        }
                                    }
                                });
                    }
                }, new Dialogs.CancelListener() {
                    @Override
                    public void onCancel(Dialog dialog) {
                        dialog.dismiss();
                    }
                }).show();
    }

    /** Deletes the device (or leaves a device shared to this user) on the server, then here. */
    public void OnClickDeleteDevice() {
        Dialogs.showOrdinaryDialog(this, getString(R.string.warming_delete_device), getString(R.string.yes), getString(R.string.no),
                new Dialogs.ConfirmListener() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        dialog.dismiss();
                        loadingDialog.show();
                        // The first stored access token is used for either request.
                        String token = AccountStore.getAccessToken(SettingActivity.this).get(0);
                        ResultCallback callback = new ResultCallback() {
                            @Override
                            void onCode(String code) {
                                if ("200".equals(code)) {
                                    // Local rows are removed only after the server confirms, so a
                                    // failed request leaves the device in the database and on
                                    // screen.
                                    removeLocalDevice();
                                } else {
                                    showLongToast(getString(R.string.fail) + " " + code);
                                }
                            }
                        };
                        // A shared device is removed as a share item for this user's id and the
                        // device's gid and channel. An owned device is deleted as a whole device.
                        if ("0".equals(deviceInfo.getMain_or_sub_flag())) {
                            RestfulApi.getInstance().deleteShareItem(token, userInfo.getUserid(), userInfo.getUserpwd(),
                                    userInfo.getUserid(), deviceInfo.getGid(), deviceInfo.getVir_chn_no(), callback);
                        } else {
                            RestfulApi.getInstance().deviceDelete(token, userInfo.getUserid(), userInfo.getUserpwd(), deviceInfo, callback);
                        }
                    }
                }, new Dialogs.CancelListener() {
                    @Override
                    public void onCancel(Dialog dialog) {
                        dialog.dismiss();
                    }
                }).show();
    }

    /** Drops the device's rows and tells the home screen (update_data) to reload its devices. */
    private void removeLocalDevice() {
        // Order: the device's long connection is dropped first, then its locks and the device row
        // are deleted, each in its own transaction.
        LongConnectManager.getInstance().removeDevice(deviceInfo.getGid());
        GreenDaoHelper.Instance().getLockInfoDao().deleteInTx(deviceInfo.getOriLockId());
        GreenDaoHelper.Instance().getDeviceInfoDao().deleteInTx(deviceInfo);
        // The broadcast carries the same three keys, so the receiver knows which device to drop.
        // LocalBroadcastManager keeps it inside this app.
        Intent intent = new Intent("com.jaldezo.elneno.update_data");
        intent.putExtra("USERINFO_USERID", userInfo.getUserid());
        intent.putExtra("DEVICE_GID", deviceInfo.getGid());
        intent.putExtra("DEVICEINFO_VIR_NO", deviceInfo.getVir_chn_no());
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        showLongToast(R.string.delete_success);
        finish();
    }

    /**
     * The dialog is shown before the upload starts. Both callbacks dismiss it through
     * runOnUiThread, so they may run on any thread.
     */
    public void OnClickUpdateErrLog() {
        loadingDialog.show();
        if (logUploader == null) {
            logUploader = new LogUploadTask(this);
            logUploader.setCallback(new LogUploadTask.UploadCallback() {
                @Override
                public void onResult(int logid, String file) {
                    runOnUiThread(() -> loadingDialog.dismiss());
                    showMessageDialog(getString(R.string.upload_log_success_tips));
                }

                @Override
                public void onError2(String objKey) {
                    runOnUiThread(() -> loadingDialog.dismiss());
                    showMessageDialog(getString(R.string.upload_log_err_tips) + '\n' + objKey);
                }
            });
        }
        // Every click starts a new upload for this device through the same uploader.
        logUploader.uploadLogForDevice(deviceInfo);
    }

    /**
     * Any channel failure ends a pending sync and shows the failing op with the error text.
     */
    @Override
    public void onFailure(int op, String error) {
        syncTimePending = false;
        runOnUiThread(() -> loadingDialog.dismiss());
        showMessageDialog(getString(R.string.sync_time_fail) + "\n" + op + " " + error);
    }

    /** 5448: connected, so a pending time sync is sent; 5449: the device's answer to it. */
    @Override
    public void onResult(int op, int resultCode, String result) {
        // The flag is cleared first, so a repeated connect result sends only one sync. The null
        // check covers the channel being dropped by onDestroy before the runnable runs.
        if (op == 5448 && syncTimePending) {
            syncTimePending = false;
            runOnUiThread(() -> {
                if (connector != null) {
                    connector.syncTime();
                }
            });
        } else if (op == 5449) {
            runOnUiThread(() -> loadingDialog.dismiss());
            // Result code 1 means success. Any other code is shown in the failure toast.
            if (resultCode == 1) {
                showLongToast(R.string.sync_time_succ);
            } else {
                showLongToast(getString(R.string.sync_time_fail) + " " + resultCode);
            }
        }
    }

    /** A server answer read by its "code", on the main thread, with the loading dialog closed. */
    private abstract class ResultCallback implements HttpCallback {
        abstract void onCode(String code);

        @Override
        public void onSuccess(int status, String response) {
            String code;
            try {
                // If the body is not JSON or has no "code", the HTTP status is used as the code.
                // For example, status 500 gives "500", but status 200 with a plain-text body gives
                // "200" and counts as success.
                code = new JSONObject(response).getString("code");
            } catch (Exception e) {
                code = String.valueOf(status);
            }
            LogUtils.debug(TAG, "result: " + response);
            final String result = code;
            // The dismiss and onCode both run on the main thread, because onCode changes views and
            // shows toasts.
            runOnUiThread(() -> {
                loadingDialog.dismiss();
                onCode(result);
            });
        }

        @Override
        public void onError(int err, String msg) {
            // On a network error onCode is never called. The user sees the error number, and the
            // caller's success branch never runs.
            runOnUiThread(() -> loadingDialog.dismiss());
            showLongToast(getString(R.string.net_request_error) + " " + err);
        }
    }
}
