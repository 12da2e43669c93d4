/*
 * Shows a device's battery level and signal strength, read over a NetworkStatusConnect session.
 * onCreate loads the user and device records named by intent extras. It then either reports the
 * device offline from its cached state or connects. The connection callback asks for device state
 * after authorization and fills the two text views. StatusHandler shows the loading dialog with
 * message 100, dismisses it with 101, and with 102 raises a timeout dialog if no state arrives
 * within 15 seconds; onDestroy clears pending messages and stops the connection.
 */
package com.jaldezo.elneno.activity.h;

import app.config.DeviceAbilityManager;
import app.device.NetworkStatusConnect;
import app.dialog2.Dialogs;
import app.util.LogUtils;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaldezo.elneno.activity.BaseActivity;
import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.greendao.GDBeanDeviceInfoDao;
import com.jaldezo.elneno.greendao.GreenDaoHelper;
import com.jaldezo.elneno.greendao.bean.GDBeanDeviceInfo;
import com.jaldezo.elneno.greendao.bean.GDBeanUserInfo;
import com.jaldezo.elneno.views.TitleBar;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 检测设备网络（电池电量、4G信号）
 */
public class HCheckNetworkStatusActivity extends BaseActivity {

    @BindView(R.id.titleBar)
    TitleBar titleBar;
    /**
     * 设备序列号
     */
    @BindView(R.id.tv_device_gid)
    TextView tvDeviceGid;
    /**
     * 电池电量
     */
    @BindView(R.id.tv_battery_power)
    TextView tvBatteryPower;
    /**
     * 4G信号
     */
    @BindView(R.id.tv_4g_signal)
    TextView tv4gSignal;

    /**
     * Loading dialog, shown and dismissed through handler messages 100 and 101.
     */
    private Dialog loadingDialog;
    /**
     * Created in onCreate before any connection starts, so connectDevice can post the show and
     * timeout messages to it.
     */
    private StatusHandler handler;

    /**
     * Created only in connectDevice; null means no connection was started, which onDestroy checks
     * before stopping.
     */
    private NetworkStatusConnect deviceClient;
    /**
     * Set by loadIntentData; stays null when the extras or the database lookup fail.
     */
    private GDBeanDeviceInfo deviceInfo;
    private GDBeanUserInfo userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h_check_network_status);
        ButterKnife.bind(this);

        loadingDialog = Dialogs.showLoadingDialog(this, "");
        handler = new StatusHandler(this);

        initTitleBar();
        loadIntentData();

        // When deviceInfo is null, loadIntentData has already called finish(), so nothing is
        // connected or displayed.
        if (deviceInfo == null)
            return;

        if (!isDeviceOnline()) {
            // The cached state is put into the offline message; for example, state 0 gives the
            // device_offline text with "0" filled in.
            int state = DeviceAbilityManager.getInstance().getCachedState(deviceInfo.getGid());
            showMessageDialogAndMaybeFinish( String.format(getString(R.string.device_offline), String.valueOf(state)), true);
        }else{
            connectDevice();
        }
    }

    /**
     * Reads the state cached by DeviceAbilityManager for this gid without contacting the device.
     * Only values 1, 2 and 3 count as online, so 0, 4 or any other value reports offline.
     */
    private boolean isDeviceOnline() {
        if (deviceInfo == null)
            return false;

        int state = DeviceAbilityManager.getInstance().getCachedState(deviceInfo.getGid());
        // 1, 2 and 3 are the online states
        return (state == 1) ||
                (state == 2) ||
                (state == 3);
    }

    /**
     * Resolves the device from three extras. User id and gid must be non-empty and the user must
     * exist. The device row must match user id, gid and virtual channel number together, and the
     * first match is used when several do. Each failure shows a toast and finishes, leaving
     * deviceInfo null.
     */
    private void loadIntentData() {
        Intent intent = getIntent();
        if (intent == null)
            return;

        String userid = intent.getStringExtra("USERINFO_USERID");
        String gid = intent.getStringExtra("DEVICE_GID");
        String virno = intent.getStringExtra("DEVICEINFO_VIR_NO");

        if (TextUtils.isEmpty(gid) || TextUtils.isEmpty(userid)) {
            showLongToast(getString(R.string.parameter_error) + " DeviceInfo：" + gid + " " + virno);
            finish();
            return;
        }

        userInfo = GreenDaoHelper.Instance().getUserInfoDao().load(userid);
        if (userInfo == null) {
            showShortToast(getString(R.string.parameter_error) + " userinfo_userid：" + userid);
            finish();
            return;
        }

        List<GDBeanDeviceInfo> deviceInfoList = GreenDaoHelper.Instance().getDeviceInfoDao().queryBuilder().where(
                GDBeanDeviceInfoDao.Properties.Userid.eq(userid),
                GDBeanDeviceInfoDao.Properties.Gid.eq(gid),
                GDBeanDeviceInfoDao.Properties.Vir_chn_no.eq(virno)
        ).list();

        if (deviceInfoList != null && deviceInfoList.size() != 0)
            deviceInfo = deviceInfoList.get(0);

        if (deviceInfo == null) {
            showShortToast(getString(R.string.parameter_error) + " DeviceInfo：" + gid + " " + virno);
            finish();
            return;
        }

        // Reached only on success, so the gid label is set only for a resolved device.
        tvDeviceGid.setText(deviceInfo.getGid());
    }

    private void initTitleBar() {
        titleBar.setLeftIcon(R.mipmap.back);
        titleBar.setLineVisible(View.GONE);
        titleBar.setTitle(R.string.check_network_status);
        titleBar.setTitleBackgroundColor(R.color.activity_default_bgColor);
        titleBar.setOnClickTitleBar(new TitleBar.OnTitleBarClickListener() {
            @Override
            public void onLeftIconClick(View view) {
                // The back icon closes the screen with a fade animation.
                finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }

            @Override
            public void onRightIconClick(View view) {

            }
        });
    }

    /**
     * The null check means only one client, one show message and one timeout are queued per
     * activity.
     */
    private void connectDevice() {
        if (deviceClient == null) {
            deviceClient = new NetworkStatusConnect();
            deviceClient.setCallback(new NetworkStatusConnect.NetworkStatusCallback() {
                @Override
                public void onAuthorized(int resultCode) {
                    LogUtils.debug("HAlarmSoundActivity", "onAuthorized resultCode = " + resultCode);
                    // Only result 1 leads to a state request; any other result does nothing here,
                    // so message 102 later reports a timeout.
                    if (1 == resultCode) {
                        deviceClient.requestDevState();
                    }
                }

                @Override
                public void onDevState(int charging, int signLevel, int electriicity, int temperature, int humidity, int zoomRate) {
                    LogUtils.debug("HAlarmSoundActivity", "onHcDevStateRsp charging = " + charging + "\nsignLevel = " + signLevel + "\nelectriicity = " + electriicity + "\ntemperature = " + temperature + "\nhumidity = " + humidity + "\nzoomRate = " + zoomRate);
                    // Values are shown as plain percentages, e.g. signLevel 80 shows "80%";
                    // temperature, humidity and zoom rate are only logged.
                    tv4gSignal.setText(signLevel + "%");
                    tvBatteryPower.setText(electriicity + "%");
                    if (handler != null) {
                        // Dismisses the loading dialog and cancels the pending timeout, so no
                        // timeout dialog follows a successful reply.
                        handler.sendEmptyMessage(101);
                        handler.removeMessages(102);
                    }
                }

                @Override
                public void onManuData(String moduleStatus) {
                    LogUtils.debug("HAlarmSoundActivity", "onIoCtrlByManu result = " + moduleStatus);
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    // Errors are only logged; the pending 102 timeout stays the failure the user
                    // sees.
                    LogUtils.debug("HAlarmSoundActivity", "onFailConnect errorCode = " + errorCode + "\nerrorMsg = " + errorMsg);
                }
            });
            // Credentials come from the resolved device record, so this must run after
            // loadIntentData succeeds.
            deviceClient.startConnect(deviceInfo.getGid(), deviceInfo.getGid_passwd());

            handler.sendEmptyMessage(100);
            // The 15000 ms timeout is removed by onDevState and by onDestroy.
            handler.sendEmptyMessageDelayed(102, 15000);
        }
    }

    /**
     * Holds the activity weakly so queued messages don't keep a closed screen in memory; each
     * message returns early once the activity has been collected.
     */
    private static class StatusHandler extends Handler {
        private WeakReference<HCheckNetworkStatusActivity> activityRef;

        StatusHandler(HCheckNetworkStatusActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            HCheckNetworkStatusActivity activity = activityRef.get();
            if (activity == null)
                return;

            switch (msg.what) {
                case 100: {
                    try {
                        // Skips showing while the activity is finishing; exceptions from show are
                        // caught and printed.
                        if (!activity.isFinishing()
                                && activity.loadingDialog != null
                                && !activity.loadingDialog.isShowing()) {
                            activity.loadingDialog.show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
                case 101: {
                    try {
                        if (activity.loadingDialog != null
                                && activity.loadingDialog.isShowing()) {
                            activity.loadingDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }

                case 102: {
                    // Queues a dismiss of the loading dialog before the timeout dialog is shown.
                    sendEmptyMessage(101);
                    int state = DeviceAbilityManager.getInstance().getCachedState(activity.deviceInfo.getGid());
                    // Confirm only closes the dialog and leaves the screen open; cancel closes it
                    // and finishes the activity.
                    Dialogs.showOrdinaryDialog(activity, String.format(activity.getString(R.string.sound_conn_device_timeout), String.valueOf(state)), activity.getString(R.string.confirm), activity.getString(R.string.exit_settings)
                            , new Dialogs.ConfirmListener() {
                                @Override
                                public void onConfirm(Dialog dialog) {
                                    dialog.dismiss();
                                }
                            }, new Dialogs.CancelListener() {
                                @Override
                                public void onCancel(Dialog dialog) {
                                    dialog.dismiss();
                                    activity.finish();
                                }
                            }).show();
                    break;

                }

                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Drops pending messages, including the 15-second timeout, so no dialog is posted after
        // destruction.
        if (handler != null)
            handler.removeCallbacksAndMessages(null);

        // Null when the device was offline or never resolved, since only connectDevice creates it.
        if (deviceClient != null)
            deviceClient.stopConnect();
    }
}
