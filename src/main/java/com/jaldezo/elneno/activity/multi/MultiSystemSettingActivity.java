/*
 * Screen for one device's system actions: time sync, reboot and factory reset, plus links to the
 * firmware update and running-status screens. onCreate binds the views, loads the user and device
 * records named by the launching intent from the local database, then opens a
 * MultiSystemSettingConnect session using the device gid and password. Each confirmed device
 * command first posts a show-loading message and a 15-second timeout to MessageHandler, then sends
 * the command. The matching device callback hides the loading dialog and cancels the timeout.
 * Sync, reboot, reset and firmware update first check the cached online state, and onDestroy
 * disconnects the session and clears the handler queue.
 */
package com.jaldezo.elneno.activity.multi;

import app.util.LogUtils;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import app.config.AccountStore;
import app.config.DeviceAbilityManager;
import app.device.DeviceCallbacks;
import app.device.MultiSystemSettingConnect;
import app.callback.HttpCallback;
import app.dialog2.Dialogs;
import app.net2.RestfulApi;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaldezo.elneno.activity.BaseActivity;
import com.jaldezo.elneno.activity.tenant.settings.DeviceInfoActivity;
import com.jaldezo.elneno.activity.tenant.settings.FirmwareUpdateActivity;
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
 *
 * @ClassName: MultiSystemSettingActivity
 * @Description: 多锁  系统设置
 */
public class MultiSystemSettingActivity extends BaseActivity {
    /**
     * The view fields below are assigned by MultiSystemSettingActivity_ViewBinding during
     * ButterKnife.bind in onCreate, so they must not be private.
     */
    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.l_layout_sync_device_time)
    LinearLayout lLayoutSyncDeviceTime;
    @BindView(R.id.l_layout_firmware_update)
    LinearLayout lLayoutFirmwareUpdate;
    @BindView(R.id.l_layout_restart)
    LinearLayout lLayoutRestart;
    @BindView(R.id.l_layout_reset)
    LinearLayout lLayoutReset;
    @BindView(R.id.l_layout_check_running_status)
    LinearLayout lLayoutCheckRunningStatus;
    /**
     * Created in onCreate; after that it is shown and hidden only through MessageHandler messages
     * 100 and 101.
     */
    private Dialog mLoadingDlg;
    private GDBeanUserInfo mUserInfoBean;
    /**
     * Device row chosen in loadDeviceFromIntent, with its lock list attached. It stays null when
     * the intent is rejected, and onCreate uses that to skip connecting.
     */
    private GDBeanDeviceInfo mDeviceInfo;


    private MessageHandler mHandler;

    /**
     * Device command session created in initDeviceControl. It stays null if the intent was
     * rejected, which is why the confirm handlers check it.
     */
    private MultiSystemSettingConnect mVideo;

    /**
     * Reads the cached state for the device gid and treats only the values 1, 2 and 3 as online.
     * Any other value, or a missing device record, counts as offline. Example: a cached state of 0
     * returns false, and callers show device_offline with "0" filled in.
     */
    private boolean isDeviceOnline() {
        if (mDeviceInfo == null) {
            return false;
        }
        int status = DeviceAbilityManager.getInstance().getCachedState(mDeviceInfo.getGid());
        return status == 1 || status == 2 || status == 3;
    }

    private void showResetDialog() {
        if (!isDeviceOnline()) {
            // The raw cached state is formatted into the offline message, so the user sees which
            // state blocked the action.
            int status = DeviceAbilityManager.getInstance().getCachedState(mDeviceInfo.getGid());
            showMessageDialog(String.format(getString(R.string.device_offline), String.valueOf(status)));
            return;
        }
        Dialogs.showOrdinaryDialog(this, getString(R.string.reset_tips),
                getString(R.string.yes), getString(R.string.no), new Dialogs.ConfirmListener() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        dialog.dismiss();
                        if (mVideo != null) {
                            if (mHandler != null) {
                                // Removing before sending leaves at most one pending show and one
                                // pending timeout. A second confirm therefore restarts the
                                // 15-second window instead of stacking timeouts.
                                mHandler.removeMessages(100);
                                mHandler.sendEmptyMessage(100);
                                mHandler.removeMessages(102);
                                mHandler.sendEmptyMessageDelayed(102, 15000L);
                            }
                            // The timeout is armed before the command is sent, so even a very fast
                            // reply finds message 102 queued and can cancel it.
                            mVideo.resetFactory();
                        }
                    }
                }, new Dialogs.CancelListener() {
                    @Override
                    public void onCancel(Dialog dialog) {
                        dialog.dismiss();
                    }
                }).show();
    }


    private void showRebootDialog() {
        if (!isDeviceOnline()) {
            int status = DeviceAbilityManager.getInstance().getCachedState(mDeviceInfo.getGid());
            showMessageDialog(String.format(getString(R.string.device_offline), String.valueOf(status)));
            return;
        }
        Dialogs.showOrdinaryDialog(this, getString(R.string.reboot_tips),
                getString(R.string.yes), getString(R.string.no), new Dialogs.ConfirmListener() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        dialog.dismiss();
                        if (mVideo != null) {
                            if (mHandler != null) {
                                // Same loading-plus-timeout sequence as reset; the reply handled
                                // in onDeviceStatusSet cancels it.
                                mHandler.removeMessages(100);
                                mHandler.sendEmptyMessage(100);
                                mHandler.removeMessages(102);
                                mHandler.sendEmptyMessageDelayed(102, 15000L);
                            }
                            mVideo.restartDevice();
                        }
                    }
                }, new Dialogs.CancelListener() {
                    @Override
                    public void onCancel(Dialog dialog) {
                        dialog.dismiss();
                    }
                }).show();
    }



    private void showSyncTimeDialog() {
        if (!isDeviceOnline()) {
            int status = DeviceAbilityManager.getInstance().getCachedState(mDeviceInfo.getGid());
            showMessageDialog(String.format(getString(R.string.device_offline), String.valueOf(status)));
            return;
        }
        Dialogs.showOrdinaryDialog(this, getString(R.string.dialog_sync_time),
                getString(R.string.yes), getString(R.string.no), new Dialogs.ConfirmListener() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        dialog.dismiss();
                        // Unlike reset and reboot, the loading dialog and timeout are armed even
                        // when mVideo is null. In that case only message 102 hides the dialog,
                        // after 15 seconds.
                        if (mHandler != null) {
                            mHandler.removeMessages(100);
                            mHandler.sendEmptyMessage(100);
                            mHandler.removeMessages(102);
                            mHandler.sendEmptyMessageDelayed(102, 15000L);
                        }
                        // A server request runs alongside the device command. Its outcome is shown
                        // in its own dialog and does not touch the loading dialog or the timeout.
                        changeMonitorPlaylist();
                        if(mVideo!=null){
                            mVideo.syncTime();
                        }
                    }
                }, new Dialogs.CancelListener() {
                    @Override
                    public void onCancel(Dialog dialog) {
                        dialog.dismiss();
                    }
                }).show();
    }

    //初始化设备命令相关逻辑
    private void initDeviceControl() {
        mVideo = new MultiSystemSettingConnect();
        // Each override is tied to a command by what it shows: onDeviceVolumeSet reports reset,
        // onDeviceStatusSet reports reboot and onDeviceLevelSet reports time sync.
        mVideo.setListener(new DeviceCallbacks() {

            @Override
            public void onDeviceVolumeSet(int nResult) {
                super.onDeviceVolumeSet(nResult);
                LogUtils.debug("MultiSystemSettingActivity", "onFactoryResetRsp \u6062\u590d\u51fa\u5382\u8bbe\u7f6e nResult = " + nResult);
                // Only result 1 is handled. Any other result leaves the loading dialog up until
                // the timeout fires message 102.
                if (1 == nResult) {
                    // Sending 101 and removing 102 together hides the dialog and stops the pending
                    // timeout from later showing its message.
                    mHandler.sendEmptyMessage(101);
                    mHandler.removeMessages(102);
                    showMessageDialog(getString(R.string.reset_success));
                }
            }

            @Override
            public void onDeviceStatusSet(int nResult) {
                super.onDeviceStatusSet(nResult);
                LogUtils.debug("MultiSystemSettingActivity", "onRebootRsp \u91cd\u542f nResult = " + nResult);
                if (1 == nResult) {
                    mHandler.sendEmptyMessage(101);
                    mHandler.removeMessages(102);
                    showMessageDialog(getString(R.string.reboot_success));
                }
            }

            @Override
            public void onDeviceLevelSet(int nResult) {
                super.onDeviceLevelSet(nResult);
                LogUtils.debug("MultiSystemSettingActivity", "onSyncTimeRsp nResult = " + nResult);

                // No result check here: any time-sync reply hides the loading dialog, cancels the
                // timeout and reports success.
                mHandler.sendEmptyMessage(101);
                mHandler.removeMessages(102);
                showLongToast(R.string.sync_time_succ);
            }

        });
        // mDeviceInfo is non-null here because onCreate returns before this call when the device
        // was not found.
        mVideo.connect(mDeviceInfo.getGid(), mDeviceInfo.getGid_passwd());
    }

    /**
     * 从上个页面传过来的数据
     *
     * @param it
     */
    private void loadDeviceFromIntent(Intent it) {
        // A null intent returns without finishing. mDeviceInfo stays null, so onCreate skips the
        // device connection.
        if (it == null) return;

        String userId = it.getStringExtra("USERINFO_USERID");
        String deviceGid = it.getStringExtra("DEVICE_GID");
        String deviceVirNoStr = it.getStringExtra("DEVICEINFO_VIR_NO");
        // Only the gid and user id are checked for emptiness; the channel number goes straight
        // into the query below.
        if (TextUtils.isEmpty(deviceGid) || TextUtils.isEmpty(userId)) {
            showLongToast(getString(R.string.parameter_error) + " DeviceInfo\uff1a" + deviceGid + " " + deviceVirNoStr);
            finish();
            return;
        }

        // The user must already exist in the local database under this id; a missing record
        // finishes the screen.
        mUserInfoBean = GreenDaoHelper.Instance().getUserInfoDao().load(userId);

        if (mUserInfoBean == null) {
            showShortToast(getString(R.string.parameter_error) + " userinfo_userid\uff1a" + userId);
            finish();
            return;
        }

        // Matches on user, gid and channel number together. If several rows match, the first one
        // returned is used.
        List<GDBeanDeviceInfo> deviceList = GreenDaoHelper.Instance().getDeviceInfoDao().queryBuilder().where(GDBeanDeviceInfoDao.Properties.Userid.eq(userId),
                GDBeanDeviceInfoDao.Properties.Gid.eq(deviceGid),
                GDBeanDeviceInfoDao.Properties.Vir_chn_no.eq(deviceVirNoStr)).list();
        if (deviceList != null && deviceList.size() != 0) {
            mDeviceInfo = deviceList.get(0);
        }
        if (mDeviceInfo == null) {
            showShortToast(getString(R.string.parameter_error) + " DeviceInfo\uff1a" + deviceGid + " " + deviceVirNoStr);
            finish();
            return;
        }

        // Locks are linked by the device's own primary key, not by the gid.
        String deviceId = mDeviceInfo.getSelf_primary_key();
        List<GDBeanLockInfo> lockList = GreenDaoHelper.Instance().getLockInfoDao().queryBuilder().where(GDBeanLockInfoDao.Properties.Dev_foreign_key.eq(deviceId)).list();
        // An empty list is stored when no locks exist, so the attached lock list is never null.
        if (lockList == null || lockList.size() == 0) {
            mDeviceInfo.setOriLockId(new ArrayList<GDBeanLockInfo>());
        } else {
            mDeviceInfo.setOriLockId(lockList);
        }
    }

    private void initTitleBar() {
        // The left icon closes the screen with a fade; the right icon has no action.
        titleBar.setLeftIcon(R.mipmap.back);
        titleBar.setLineVisible(View.GONE);
        titleBar.setTitle(R.string.channels_setting);
        titleBar.setTitleBackgroundColor(R.color.activity_default_bgColor);
        titleBar.setOnClickTitleBar(new TitleBar.OnTitleBarClickListener() {
            @Override
            public void onLeftIconClick(View view) {
                finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }

            @Override
            public void onRightIconClick(View view) {

            }
        });
    }

    private void changeMonitorPlaylist() {
        // The first entry of the stored access-token list is sent as the user id, together with
        // the loaded user record and the device gid.
        String userId = AccountStore.getAccessToken(this).get(0);
        RestfulApi.getInstance().changeMonitor2Timezone(userId, mUserInfoBean, mDeviceInfo.getGid(), new HttpCallback() {

            @Override
            public void onSuccess(int status, String response) {
                LogUtils.info("MultiSystemSettingActivity", "changeMonitorPlaylist : " + status + " " + response);
                try {
                    // Both "code" and "message" must be present, because getString throws
                    // JSONException when a key is missing. The catch below then prints the error
                    // and shows no dialog. The message value itself is not used.
                    JSONObject jsonObject = new JSONObject(response);
                    String code = jsonObject.getString("code");
                    jsonObject.getString("message");
                    // The code must parse as an integer. For example, "406" shows the success
                    // dialog, while an unlisted code such as 200 falls to default and shows
                    // nothing.
                    int result = Integer.parseInt(code);
                    switch (result) {
                        case 406:
                            showMessageDialog(getString(R.string.success));
                            break;
                        case 410:
                            showMessageDialog(getString(R.string.unsupport_operate));
                            break;
                        case 408://无权限
                            showMessageDialog(getString(R.string.no_permission_to_operate));
                            break;
                        case 412:
                            showMessageDialog(getString(R.string.playlist_data_incomplete));
                            break;
                        case 403:
                            showMessageDialog(getString(R.string.email_pwd_error));
                            break;
                        default:
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(int status, String errMsg) {
                // Request failures appear only as a toast with the status and error text; no
                // handler message is sent.
                showLongToast("changeMonitorPlaylist Error:" + status + " " + errMsg);
            }
        });
    }

    /**
     * One handler serves all five rows; the generated binding wires each row to it through a
     * debounced listener.
     */
    @OnClick({R.id.l_layout_sync_device_time, R.id.l_layout_firmware_update, R.id.l_layout_restart, R.id.l_layout_reset, R.id.l_layout_check_running_status})
    public void onClick(View view) {
        switch (view.getId()) {
            //同步设别时间
            case R.id.l_layout_sync_device_time:
                showSyncTimeDialog();
                break;
            //设备固件升级
            case R.id.l_layout_firmware_update:
                // Firmware update requires the device to be online, like the command dialogs; the
                // running-status row has no such check.
                if (!isDeviceOnline()) {
                    int status = DeviceAbilityManager.getInstance().getCachedState(mDeviceInfo.getGid());
                    showMessageDialog(String.format(getString(R.string.device_offline), String.valueOf(status)));
                    return;
                }
                Intent upIntent = new Intent(this, FirmwareUpdateActivity.class);
                // Passes the same three extras that loadDeviceFromIntent reads, so the next screen
                // can resolve the same device.
                upIntent.putExtra("USERINFO_USERID", mDeviceInfo.getUserid());
                upIntent.putExtra("DEVICE_GID", mDeviceInfo.getGid());
                upIntent.putExtra("DEVICEINFO_VIR_NO", mDeviceInfo.getVir_chn_no());
                startActivity(upIntent);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            //重启设备
            case R.id.l_layout_restart:
                showRebootDialog();
                break;
            //清空设备
            case R.id.l_layout_reset:
                showResetDialog();
                break;
            //查看设备运行状态
            case R.id.l_layout_check_running_status:
                // This row needs both loaded records but not the online state.
                if (mUserInfoBean == null || mDeviceInfo == null) {
                    showShortToast(R.string.parameter_error);
                    return;
                }
                Intent intent = new Intent(this, DeviceInfoActivity.class);
                intent.putExtra("USERINFO_USERID", mUserInfoBean.getUserid());
                intent.putExtra("DEVICE_GID", mDeviceInfo.getGid());
                intent.putExtra("DEVICEINFO_VIR_NO", mDeviceInfo.getVir_chn_no());
                startActivity(intent);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_door_channel_advanced_set);
        ButterKnife.bind(this);
        // The loading dialog and handler are created before the intent is checked, so they exist
        // whether or not the device is found.
        mLoadingDlg = Dialogs.showLoadingDialog(this, "");
        mHandler = new MessageHandler(this);

        initTitleBar();
        loadDeviceFromIntent(getIntent());
        // invalid intent data: the activity is already finishing
        if (mDeviceInfo == null) {
            return;
        }
        initDeviceControl();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the session opened in initDeviceControl; mVideo is null when the intent was
        // rejected.
        if (mVideo != null) {
            mVideo.disconnect();
        }
        if (mHandler != null) {
            // Clearing every message drops any pending 102 timeout, so it cannot show a dialog
            // after the screen is destroyed.
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    // 100: show loading dialog, 101: hide loading dialog, 102: device response timed out
    private static class MessageHandler extends Handler {

        WeakReference<MultiSystemSettingActivity> mActivity;

        MessageHandler(MultiSystemSettingActivity activity) {

            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            MultiSystemSettingActivity activity = mActivity.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case 100:
                    try {
                        // Skips showing while the activity is finishing or the dialog is already
                        // up. Window exceptions are caught and printed instead of crashing.
                        if (!activity.isFinishing() && activity.mLoadingDlg != null && !activity.mLoadingDlg.isShowing()) {
                            activity.mLoadingDlg.show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 101:
                    try {
                        if (activity.mLoadingDlg != null && activity.mLoadingDlg.isShowing()) {
                            activity.mLoadingDlg.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 102:
                    // The timeout first queues a hide of the loading dialog, then reports the
                    // timeout unless the activity is already destroyed.
                    sendEmptyMessage(101);
                    if (!activity.isDestroyed()) {
                        activity.showMessageDialog(String.format(activity.getString(R.string.timeout_please_check_the_device_status), "600"));
                    }
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    }
}
