/*
 * Shows and changes a camera's advanced settings for one device record. The record is found from
 * the user id, DEVICE_GID and DEVICEINFO_VIR_NO extras. onCreate binds the views, builds the
 * loading dialog and ActivityHandler, loads the record, opens an AdvancedSettingsConnect session
 * and renders the stored settings. The session listener updates the checkboxes and SettingsUtils
 * values and posts messages to the handler. Each device command shows the loading dialog through
 * message 100 and arms a delayed timeout message (102 for the toggles, 104 for reset, restart and
 * time sync), which a reply cancels; message 101 closes the dialog. A local update_data broadcast
 * reloads the record, and onDestroy stops the connection and unregisters the receiver.
 */
package com.jaldezo.elneno.activity.h;

import app.callback.HttpCallback;
import app.config.AccountStore;
import app.config.DeviceAbilityManager;
import app.config.DeviceCache;
import app.device.AdvancedSettingsConnect;
import app.dialog2.Dialogs;
import app.net2.RestfulApi;
import broadcast.LocalBroadcastHelper;
import app.util.DateUtils;
import app.util.LogUtils;
import app.util.SettingsUtils;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaldezo.elneno.activity.BaseActivity;
import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.greendao.GDBeanDeviceInfoDao;
import com.jaldezo.elneno.greendao.GreenDaoHelper;
import com.jaldezo.elneno.greendao.bean.GDBeanDeviceInfo;
import com.jaldezo.elneno.greendao.bean.GDBeanUserInfo;
import com.jaldezo.elneno.views.TitleBar;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.json.JSONObject;

/**
 * The indicator and voice states are kept under the fixed keys "NET_LED" and "HINT_TONE", which do
 * not include the gid, while the quick-connection flag is kept under "bitStreamMode" plus the gid.
 */
public class HAdvancedSettingsActivity extends BaseActivity {

    private final static String TAG = "HAdvancedSettingsActivity";

    @BindView(R.id.title_bar)
    TitleBar titleBar;

    @BindView(R.id.l_layout_check_network_status)
    LinearLayout lLayoutCheckNetworkStatus;

    @BindView(R.id.l_layout_indicator_light)
    LinearLayout lLayoutIndicatorLight;

    @BindView(R.id.l_layout_prompt_voice)
    LinearLayout lLayoutPromptVoice;

    @BindView(R.id.l_layout_battery_management)
    LinearLayout lLayoutBatteryManagement;

    @BindView(R.id.l_layout_rename)
    LinearLayout lLayoutRename;

    @BindView(R.id.l_layout_reset)
    LinearLayout lLayoutReset;

    @BindView(R.id.l_layout_restart_camera)
    LinearLayout lLayoutRestartCamera;

    @BindView(R.id.l_layout_sync_camera_time)
    LinearLayout lLayoutSyncCameraTime;

    @BindView(R.id.l_layout_update_firmware)
    LinearLayout lLayoutUpdateFirmware;

    @BindView(R.id.l_layout_video_quick_connection)
    LinearLayout lLayoutVideoQuickConnection;

    @BindView(R.id.tv_advanced_settings)
    TextView tvAdvancedSettings;

    @BindView(R.id.tv_device_name)
    TextView tvDeviceName;

    @BindView(R.id.cb_indicator_light)
    CheckBox cbIndicatorLight;

    @BindView(R.id.cb_prompt_voice)
    CheckBox cbPromptVoice;

    @BindView(R.id.cb_video_quick_connection)
    CheckBox cbVideoQuickConnection;

    /**
     * Made visible in onResume only when DeviceCache.newVersionMap holds true for this device's
     * gid.
     */
    @BindView(R.id.new_version_point)
    View newVersionPoint;

    /**
     * Created in onCreate right after loadingDialog, so messages 100 and 101 always find a dialog
     * to show or dismiss.
     */
    private ActivityHandler handler;
    /**
     * Built once in onCreate with an empty message and shown or hidden by handler messages 100 and
     * 101.
     */
    private Dialog loadingDialog;
    /**
     * Stays null when the device record failed to load, because onCreate then returns before
     * initCameraClient; the click branches check for null before sending.
     */
    private AdvancedSettingsConnect cameraClient;
    private GDBeanUserInfo userInfo;
    /**
     * First row matching user id, gid and vir_chn_no; null until a match is found, and it is not
     * cleared by a later reload.
     */
    private GDBeanDeviceInfo deviceInfo;
    /**
     * 0 marks the indicator-light toggle as the last one sent and 1 marks the prompt voice toggle;
     * onSetResult reads it to decide which stored key a 1064 reply updates.
     */
    private int pendingSetting;

    /**
     * Holds the activity only through a WeakReference, so the 15 s delayed timeout messages do not
     * keep a closed screen in memory.
     */
    private static class ActivityHandler extends Handler {
        WeakReference<HAdvancedSettingsActivity> activityRef;

        ActivityHandler(HAdvancedSettingsActivity activity) {
            this.activityRef = new WeakReference<HAdvancedSettingsActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            HAdvancedSettingsActivity activity = this.activityRef.get();
            // The activity has been collected, so the message is dropped.
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                // Shows the dialog only while the activity is not finishing and the dialog is not
                // already up; any exception from showing is printed and swallowed.
                case 100:
                    try {
                        if (!activity.isFinishing()) {
                            if (activity.loadingDialog != null && !activity.loadingDialog.isShowing()) {
                                activity.loadingDialog.show();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                // Dismisses only a showing dialog, so several 101 messages in a row do no harm.
                case 101:
                    try {
                        if (activity.loadingDialog != null) {
                            if (activity.loadingDialog.isShowing()) {
                                activity.loadingDialog.dismiss();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                // Timeout for reset, restart and time sync. The 101 it posts is queued, so the
                // dialog closes after this message returns; true is passed on to
                // showMessageDialogAndMaybeFinish.
                case 104:
                    sendEmptyMessage(101);
                    if (!activity.isDestroyed()) {
                        activity.showMessageDialogAndMaybeFinish(String.format(activity.getString(R.string.timeout_please_check_the_device_status), "600"), true);
                    }
                    return;
                // Timeout for a toggle: refreshViews reloads the checkboxes from NET_LED and
                // HINT_TONE, which undoes the flip made before the command was sent.
                case 102:
                    sendEmptyMessage(101);
                    if (!activity.isDestroyed()) {
                        activity.refreshViews();
                        activity.showMessageDialog(String.format(activity.getString(R.string.timeout_please_check_the_device_status), "600"));
                    }
                    return;
                // Posted by onStatusChanged(1); it runs syncServerTime on the handler's thread,
                // the one that created it in onCreate.
                case 105:
                    activity.syncServerTime();
                    return;
            }
            // Any other what value goes to the default Handler behaviour.
            super.handleMessage(msg);
        }
    }

    /**
     * A stored value of exactly 1 checks a box and any other value unchecks it; NET_LED = 0 gives
     * an unchecked indicator box. deviceInfo must be non-null, because each visibility method
     * reads it.
     */
    private void refreshViews() {
        int netLed = SettingsUtils.getIntSetting("NET_LED");
        int hinttone = SettingsUtils.getIntSetting("HINT_TONE");
        if (1 == netLed) {
            cbIndicatorLight.setChecked(true);
        } else {
            cbIndicatorLight.setChecked(false);
        }

        if (1 == hinttone) {
            cbPromptVoice.setChecked(true);
        } else {
            cbPromptVoice.setChecked(false);
        }

        updateQuickConnectionState();
        updateIndicatorVisibility();
        updatePromptVoiceVisibility();
        updateBatteryVisibility();
        updateFirmwareVisibility();
        updateSyncTimeVisibility();
        updateRestartVisibility();
        updateResetVisibility();
    }

    /**
     * True only for cached states 1, 2 and 3. A missing record or any other state, 0 for example,
     * counts as offline.
     */
    private boolean isDeviceOnline() {
        if (deviceInfo == null) {
            return false;
        }
        int state = DeviceAbilityManager.getInstance().getCachedState(deviceInfo.getGid());
        return state == 1
                || state == 2
                || state == 3;
    }

    @OnClick({R.id.l_layout_check_network_status,
            R.id.l_layout_indicator_light,
            R.id.l_layout_prompt_voice,
            R.id.l_layout_battery_management,
            R.id.l_layout_video_quick_connection,
            R.id.l_layout_rename,
            R.id.l_layout_reset,
            R.id.l_layout_restart_camera,
            R.id.l_layout_sync_camera_time,
            R.id.l_layout_update_firmware})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.l_layout_check_network_status: {
                // 检测网络性能
                if (userInfo == null || deviceInfo == null) {
                    showShortToast(R.string.parameter_error);
                    return;
                }
                Intent intent = new Intent(HAdvancedSettingsActivity.this, HCheckNetworkStatusActivity.class);
                intent.putExtra("USERINFO_USERID", userInfo.getUserid());
                intent.putExtra("DEVICE_GID", deviceInfo.getGid());
                intent.putExtra("DEVICEINFO_VIR_NO", deviceInfo.getVir_chn_no());
                startActivity(intent);
                overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
                break;
            }
            case R.id.l_layout_indicator_light: {
                // The offline dialog shows the cached state number through the device_offline
                // format string.
                if (!isDeviceOnline()) {
                    int state = DeviceAbilityManager.getInstance().getCachedState(deviceInfo.getGid());
                    showMessageDialog(String.format(getString(R.string.device_offline), String.valueOf(state)));
                    return;
                }
                // The checkbox flips before the command goes out. A 102 timeout or a non-connected
                // client calls refreshViews, which puts it back to the stored value.
                cbIndicatorLight.setChecked(!cbIndicatorLight.isChecked());
                if (cameraClient != null) {
                    // Commands are sent only while the client reports state 1; in any other state
                    // the view is restored and the user is asked to try again.
                    if (cameraClient.getState() == 1) {
                        // Removing a pending 100 first keeps a single show request in the queue
                        // for rapid taps.
                        handler.removeMessages(100);
                        handler.sendEmptyMessage(100);
                        handler.removeMessages(102);
                        // This arms a 15 s message 102 that closes the dialog opened by message
                        // 100 and reports a timeout, unless the 1064 reply arrives first.
                        handler.sendEmptyMessageDelayed(102, 15000);
                        // Must be set before the command so that the 1064 reply is matched to the
                        // indicator light and not the prompt voice.
                        pendingSetting = 0;
                        if (cbIndicatorLight.isChecked()) {
                            // The first argument 6 is passed as it stands; the second is 1 for on
                            // and 0 for off, following the new checkbox state.
                            cameraClient.setNetLed(6, 1);
                        } else {
                            cameraClient.setNetLed(6, 0);
                        }
                    } else {
                        refreshViews();
                        showLongToast(getString(R.string.connect_device_try_again));
                    }
                }
                break;
            }
            case R.id.l_layout_prompt_voice: {
                if (!isDeviceOnline()) {
                    int state = DeviceAbilityManager.getInstance().getCachedState(deviceInfo.getGid());
                    showMessageDialog(String.format(getString(R.string.device_offline), String.valueOf(state)));
                    return;
                }
                // Same flip-then-send flow as the indicator light, with pendingSetting 1 and
                // setHintTone(11, on/off).
                cbPromptVoice.setChecked(!cbPromptVoice.isChecked());
                if (cameraClient != null) {
                    if (cameraClient.getState() == 1) {
                        handler.removeMessages(100);
                        handler.sendEmptyMessage(100);
                        handler.removeMessages(102);
                        handler.sendEmptyMessageDelayed(102, 15000);
                        pendingSetting = 1;
                        if (cbPromptVoice.isChecked()) {
                            cameraClient.setHintTone(11, 1);
                        } else {
                            cameraClient.setHintTone(11, 0);
                        }
                    } else {
                        refreshViews();
                        showLongToast(getString(R.string.connect_device_try_again));
                    }
                }
                break;
            }
            case R.id.l_layout_battery_management: {
                Intent intent = new Intent();
                intent.setClass(HAdvancedSettingsActivity.this, HBatteryManagementActivity.class);
                // Passes the same three extras as the other launchers, so
                // HBatteryManagementActivity can look up the same record.
                intent.putExtra("USERINFO_USERID", userInfo.getUserid());
                intent.putExtra("DEVICE_GID", deviceInfo.getGid());
                intent.putExtra("DEVICEINFO_VIR_NO", deviceInfo.getVir_chn_no());
                startActivity(intent);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            }
            case R.id.l_layout_video_quick_connection:
                // Stores the negation of the current check state and then flips the box, so both
                // agree. A checked box stores false and ends unchecked. No device command or
                // online check is involved.
                SettingsUtils.putBooleanSetting("bitStreamMode" + deviceInfo.getGid(), !cbVideoQuickConnection.isChecked());
                cbVideoQuickConnection.setChecked(!cbVideoQuickConnection.isChecked());
                break;
            case R.id.l_layout_rename: {
                if (userInfo == null || deviceInfo == null) {
                    showShortToast(R.string.parameter_error);
                    return;
                }
                Intent intent = new Intent(HAdvancedSettingsActivity.this, HReNameActivity.class);
                intent.putExtra("USERINFO_USERID", userInfo.getUserid());
                intent.putExtra("DEVICE_GID", deviceInfo.getGid());
                intent.putExtra("DEVICEINFO_VIR_NO", deviceInfo.getVir_chn_no());
                startActivity(intent);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            }
            case R.id.l_layout_reset:
                if (cameraClient != null) {
                    if (cameraClient.getState() == 1) {
                        // Reset asks for confirmation first. On confirm it shows the loading
                        // dialog and arms a 15 s message 104 before sending. Any of onSetReply,
                        // onGetReply or a non-1 onStatusChanged removes 104 and closes the dialog.
                        Dialog dialog = Dialogs.showOrdinaryDialog(HAdvancedSettingsActivity.this, getString(R.string.reset_tips), getString(R.string.yes), getString(R.string.cancel), new Dialogs.ConfirmListener() {
                            @Override
                            public void onConfirm(Dialog dialog) {
                                dialog.dismiss();
                                handler.sendEmptyMessage(100);
                                handler.removeMessages(104);
                                handler.sendEmptyMessageDelayed(104, 15000L);
                                // The listener runs later, after the user taps, so the client is
                                // checked again at that point.
                                if (HAdvancedSettingsActivity.this.cameraClient != null) {
                                    cameraClient.resetFactory();
                                }
                            }
                        }, new Dialogs.CancelListener() {
                            @Override
                            public void onCancel(Dialog dialog) {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    } else {
                        refreshViews();
                        showLongToast(getString(R.string.connect_device_try_again));
                    }
                }
                break;
            case R.id.l_layout_restart_camera: {
                if (cameraClient != null) {
                    if (cameraClient.getState() == 1) {
                        // Same confirm, loading and 104 timeout flow as reset, ending in
                        // restartDevice.
                        Dialog dialog_restart = Dialogs.showOrdinaryDialog(HAdvancedSettingsActivity.this, getString(R.string.do_you_want_to_restart_this_camera), getString(R.string.yes), getString(R.string.cancel), new Dialogs.ConfirmListener() {
                            @Override
                            public void onConfirm(Dialog dialog) {
                                dialog.dismiss();
                                handler.sendEmptyMessage(100);
                                handler.removeMessages(104);
                                handler.sendEmptyMessageDelayed(104, 15000L);
                                if (HAdvancedSettingsActivity.this.cameraClient != null) {
                                    HAdvancedSettingsActivity.this.cameraClient.restartDevice();
                                }
                            }
                        }, new Dialogs.CancelListener() {
                            @Override
                            public void onCancel(Dialog dialog) {
                                dialog.dismiss();
                            }
                        });
                        dialog_restart.show();
                    } else {
                        refreshViews();
                        showLongToast(getString(R.string.connect_device_try_again));
                    }

                }
                break;
            }
            case R.id.l_layout_sync_camera_time: {
                if (cameraClient != null) {
                    if (cameraClient.getState() == 1) {
                        // Same confirm flow, but a status of 1 from the device leads on to
                        // syncServerTime, which closes the dialog when the server answers.
                        Dialog dialog_sync_time = Dialogs.showOrdinaryDialog(HAdvancedSettingsActivity.this, getString(R.string.do_you_want_to_synchronize_your_phone_time_to_camera), getString(R.string.yes), getString(R.string.cancel), new Dialogs.ConfirmListener() {
                            @Override
                            public void onConfirm(Dialog dialog) {
                                dialog.dismiss();
                                handler.sendEmptyMessage(100);
                                handler.removeMessages(104);
                                handler.sendEmptyMessageDelayed(104, 15000L);
                                if (cameraClient != null) {
                                    cameraClient.syncTime();
                                }
                            }
                        }, new Dialogs.CancelListener() {
                            @Override
                            public void onCancel(Dialog dialog) {
                                dialog.dismiss();
                            }
                        });
                        dialog_sync_time.show();
                    } else {
                        refreshViews();
                        showLongToast(getString(R.string.connect_device_try_again));
                    }

                }
                break;
            }
            case R.id.l_layout_update_firmware: {
                if (!isDeviceOnline()) {
                    int state = DeviceAbilityManager.getInstance().getCachedState(deviceInfo.getGid());
                    showMessageDialog(String.format(getString(R.string.device_offline), String.valueOf(state)));
                    return;
                }
                // The user id extra here comes from the device record, not from userInfo.
                Intent intent = new Intent(HAdvancedSettingsActivity.this, HFirmwareUpdateActivity.class);
                intent.putExtra("USERINFO_USERID", deviceInfo.getUserid());
                intent.putExtra("DEVICE_GID", deviceInfo.getGid());
                intent.putExtra("DEVICEINFO_VIR_NO", deviceInfo.getVir_chn_no());
                startActivity(intent);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, which looks up the annotated view ids in
        // it.
        setContentView(R.layout.activity_h_advanced_settings);

        ButterKnife.bind(this);

        tvAdvancedSettings.setTypeface(boldFont);

        loadingDialog = Dialogs.showLoadingDialog(HAdvancedSettingsActivity.this, "");
        handler = new ActivityHandler(this);
        initTitleBar();

        Intent intent = getIntent();
        // Needs bound views, because a successful load calls updateRenameVisibility, which writes
        // to lLayoutRename and tvDeviceName.
        loadDeviceFromIntent(intent);
        // With no record the screen is already finishing, so no connection, no view refresh and no
        // receiver are set up.
        if (deviceInfo == null) {
            return;
        }

        initCameraClient();
        refreshViews();

        // The receiver is registered only once a record has loaded, which is why onDestroy checks
        // updateReceiver for null.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.jaldezo.elneno.update_data");
        intentFilter.addAction("com.jaldezo.elneno.repeat_login");
        updateReceiver = new UpdateDataReceiver();
        LocalBroadcastHelper.getInstance(this).registerReceiver(updateReceiver, intentFilter);
    }

    /**
     * When the extras are incomplete or no stored record matches, the screen finishes. deviceInfo
     * may then stay null, and onCreate then returns before refreshViews and the connection.
     */
    private void loadDeviceFromIntent(Intent intent) {
        // A null intent leaves userInfo and deviceInfo as they were.
        if (intent == null) {
            return;
        }
        String userid = intent.getStringExtra("USERINFO_USERID");
        String gid = intent.getStringExtra("DEVICE_GID");
        String vir_chn_no = intent.getStringExtra("DEVICEINFO_VIR_NO");
        // Only gid and user id are required; vir_chn_no is not checked before it goes into the
        // query.
        if (TextUtils.isEmpty(gid) || TextUtils.isEmpty(userid)) {
            showLongToast(getString(R.string.parameter_error) + " DeviceInfo：" + gid + " " + vir_chn_no);
            finish();
            return;
        }
        // greenDAO load looks the user up by key, here the user id string.
        userInfo = GreenDaoHelper.Instance().getUserInfoDao().load(userid);
        if (userInfo == null) {
            showShortToast(getString(R.string.parameter_error) + " userinfo_userid：" + userid);
            finish();
            return;
        }
        QueryBuilder<GDBeanDeviceInfo> queryBuilder = GreenDaoHelper.Instance().getDeviceInfoDao().queryBuilder();
        // All three columns must match; if several rows match, only the first one in the list is
        // used.
        List<GDBeanDeviceInfo> list = queryBuilder.where(GDBeanDeviceInfoDao.Properties.Userid.eq(userid),
                GDBeanDeviceInfoDao.Properties.Gid.eq(gid),
                GDBeanDeviceInfoDao.Properties.Vir_chn_no.eq(vir_chn_no)).list();
        // deviceInfo is not cleared before the query, so on a reload from the receiver with no
        // match, the previous record is kept and the screen stays open.
        if (!(list == null || list.size() == 0)) {
            deviceInfo = list.get(0);
        }
        if (deviceInfo == null) {
            showShortToast(getString(R.string.parameter_error) + " DeviceInfo：" + gid + " " + vir_chn_no);
            finish();
            return;
        } else {
            // Only the rename row and device name are refreshed here, so a reload from the
            // receiver shows a changed name without a full refreshViews.
            updateRenameVisibility();
        }
    }

    private void initTitleBar() {
        //设置返回按钮图标
        titleBar.setLeftIcon(R.mipmap.back);
        titleBar.setLineVisible(View.GONE);
        titleBar.setTitleBackgroundColor(R.color.activity_default_bgColor);
        // The back icon closes the screen with the same fade used when this screen opens others.
        titleBar.setOnClickTitleBar(new TitleBar.OnTitleBarClickListener() {
            @Override
            public void onLeftIconClick(View v) {
                HAdvancedSettingsActivity.this.finish();
                overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
            }

            @Override
            public void onRightIconClick(View v) {

            }
        });
    }

    /**
     * Listener callbacks feed device replies back into the views, SettingsUtils and the handler;
     * the connection is opened last, once the listener is in place.
     */
    private void initCameraClient() {
        cameraClient = new AdvancedSettingsConnect();
        cameraClient.setListener(new AdvancedSettingsConnect.AdvancedSettingsListener() {
            @Override
            public void onError(int i, String s) {
            }

            @Override
            public void onAuthorized(int authResult) {
                // Only authResult 1 triggers the two reads, whose answers come back through
                // onManuData.
                if (authResult == 1) {
                    cameraClient.requestNetLed();
                    cameraClient.requestHintTone();
                }
            }

            @Override
            public void onManuData(String data) {
                // {"netled":{"isOn":1},"hinttone":{"isOn":1}}
                if (!TextUtils.isEmpty(data)) {
                    try {
                        JSONObject object = new JSONObject(data);
                        // Each key is optional. optInt returns 0 when isOn is missing, so a
                        // missing value unchecks the box and stores 0. Any parse exception is
                        // caught below.
                        if (object.has("netled")) {
                            int isOn = object.optJSONObject("netled").optInt("isOn");
                            cbIndicatorLight.setChecked(1 == isOn);
                            // Storing the device's value means later refreshViews calls, including
                            // the 102 timeout, restore to what the device reported.
                            SettingsUtils.putIntSetting("NET_LED", isOn);
                        }
                        if (object.has("hinttone")) {
                            int isOn = object.optJSONObject("hinttone").optInt("isOn");
                            cbPromptVoice.setChecked(1 == isOn);
                            SettingsUtils.putIntSetting("HINT_TONE", isOn);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onSetResult(int vinid, String data) {
                switch (vinid) {
                    // Only replies with id 1064 are handled here. The loading dialog is closed for
                    // them, and message 102 posted by the toggles is removed.
                    case 1064:
                        handler.sendEmptyMessage(101);
                        handler.removeMessages(104);
                        handler.removeMessages(102);
                        // Only the exact string "success" counts. The checkbox state of the
                        // setting named by pendingSetting is then stored; with pendingSetting 1
                        // and the voice box checked, HINT_TONE becomes 1. On failure nothing is
                        // stored and the checkbox is left as flipped.
                        if ("success".equals(data)) {
                            if (pendingSetting == 0) {
                                if (cbIndicatorLight.isChecked()) {
                                    SettingsUtils.putIntSetting("NET_LED", 1);
                                }else{
                                    SettingsUtils.putIntSetting("NET_LED", 0);
                                }
                            } else if (1 == pendingSetting) {
                                if (cbPromptVoice.isChecked()) {
                                    SettingsUtils.putIntSetting("HINT_TONE", 1);
                                }else{
                                    SettingsUtils.putIntSetting("HINT_TONE", 0);
                                }
                            }
                            showLongToast(R.string.set_success);
                        } else {
                            showLongToast(R.string.set_fail);
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onStatusChanged(int status) {
                // Status 1 goes on to the server time update through message 105, and the loading
                // dialog stays open until that request answers. Any other status ends the wait at
                // once.
                if (1 == status) {
                    handler.sendEmptyMessage(105);
                } else {
                    showMessageDialog(getString(R.string.sync_time_fail));
                    if (handler != null) {
                        handler.sendEmptyMessage(101);
                        handler.removeMessages(104);
                    }
                }
            }

            @Override
            public void onSetReply(int nResult) {
                // A result of exactly 1 counts as success; any other value reports failure.
                LogUtils.debug(TAG, "onFactoryResetRsp nResult = " + nResult);
                if (handler != null) {
                    handler.sendEmptyMessage(101);
                    handler.removeMessages(104);
                }
                if (1 == nResult) {
                    showMessageDialog(getString(R.string.set_success));
                } else {
                    showMessageDialog(getString(R.string.set_fail));
                }
            }

            @Override
            public void onGetReply(int result) {
                if (handler != null) {
                    handler.sendEmptyMessage(101);
                    handler.removeMessages(104);
                }
                if (1 == result) {
                    showMessageDialog(getString(R.string.reboot_success));
                } else {
                    showMessageDialog(getString(R.string.set_fail));
                }
            }
        });

        // The connection starts here, so deviceInfo must already be loaded. If the intent failed,
        // onCreate returns before this runs.
        cameraClient.startConnect(deviceInfo.getGid(), deviceInfo.getGid_passwd());
    }

    /**
     * A main_or_sub_flag of "0", in any letter case, hides the row; any other value, null
     * included, shows it. The sibling visibility methods below apply the same rule to their own
     * rows.
     */
    private void updateBatteryVisibility() {
        if ("0".equalsIgnoreCase(deviceInfo.getMain_or_sub_flag())) {
            lLayoutBatteryManagement.setVisibility(View.GONE);
        } else {
            lLayoutBatteryManagement.setVisibility(View.VISIBLE);
        }
    }

    private void updateIndicatorVisibility() {
        if ("0".equalsIgnoreCase(deviceInfo.getMain_or_sub_flag())) {
            lLayoutIndicatorLight.setVisibility(View.GONE);
        } else {
            lLayoutIndicatorLight.setVisibility(View.VISIBLE);
        }
    }

    private void updatePromptVoiceVisibility() {
        if ("0".equalsIgnoreCase(deviceInfo.getMain_or_sub_flag())) {
            lLayoutPromptVoice.setVisibility(View.GONE);
        } else {
            lLayoutPromptVoice.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The device name text is set only when the row is shown, so a hidden row keeps its previous
     * text.
     */
    private void updateRenameVisibility() {
        if ("0".equalsIgnoreCase(deviceInfo.getMain_or_sub_flag())) {
            lLayoutRename.setVisibility(View.GONE);
        } else {
            lLayoutRename.setVisibility(View.VISIBLE);
            tvDeviceName.setText(deviceInfo.getDevname());
        }
    }

    private void updateResetVisibility() {
        if ("0".equalsIgnoreCase(deviceInfo.getMain_or_sub_flag())) {
            lLayoutReset.setVisibility(View.GONE);
        } else {
            lLayoutReset.setVisibility(View.VISIBLE);
        }
    }

    private void updateRestartVisibility() {
        if ("0".equalsIgnoreCase(deviceInfo.getMain_or_sub_flag())) {
            lLayoutRestartCamera.setVisibility(View.GONE);
        } else {
            lLayoutRestartCamera.setVisibility(View.VISIBLE);
        }
    }

    private void updateSyncTimeVisibility() {
        if ("0".equalsIgnoreCase(deviceInfo.getMain_or_sub_flag())) {
            lLayoutSyncCameraTime.setVisibility(View.GONE);
        } else {
            lLayoutSyncCameraTime.setVisibility(View.VISIBLE);
        }
    }

    private void updateFirmwareVisibility() {
        if ("0".equalsIgnoreCase(deviceInfo.getMain_or_sub_flag())) {
            lLayoutUpdateFirmware.setVisibility(View.GONE);
        } else {
            lLayoutUpdateFirmware.setVisibility(View.VISIBLE);
        }
    }

    private void updateQuickConnectionState() {
        // Defaults to checked when nothing has been stored for this gid yet.
        boolean change = SettingsUtils.getBooleanSettingOr("bitStreamMode"+deviceInfo.getGid(), true);
        cbVideoQuickConnection.setChecked(change);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the session only if it was opened, which happens only when a record loaded.
        if (cameraClient != null) {
            cameraClient.stopConnect();
        }
        if (updateReceiver != null) {
            LocalBroadcastHelper.getInstance(HAdvancedSettingsActivity.this).unregisterReceiver(updateReceiver);
        }
    }

    /**
     * Sends the first stored access token, the user's id and password, the device record and the
     * phone's time zone hours. The 104 timeout armed at confirm is still running while this
     * request is in flight.
     */
    private void syncServerTime() {
        ArrayList<String> accounts = AccountStore.getAccessToken(this);
        String account = accounts.get(0);
        RestfulApi.getInstance().deviceEditTimezone(account, userInfo.getUserid(), userInfo.getUserpwd(), deviceInfo, DateUtils.getTimeZoneHours(),
                new HttpCallback() {
                    @Override
                    public void onError(int statusCode, String content) {
                        // The loading dialog closes on error, but 104 is left queued.
                        handler.sendEmptyMessage(101);
                        showLongToast(getString(R.string.sync_time_fail) + "\n" + statusCode + " " + content);
                    }

                    @Override
                    public void onSuccess(int statusCode, String content) {
                        LogUtils.info(TAG, "updateSeverSyncTime : " + content);
                        // Closes the dialog and cancels the 104 timeout before parsing, so an
                        // unreadable body still ends the wait.
                        handler.sendEmptyMessage(101);
                        handler.removeMessages(104);
                        try {
                            JSONObject jsonObject = new JSONObject(content);
                            String code = jsonObject.getString("code");
                            // code is compared as a string. 200 broadcasts RegetLoginData and
                            // reports success; unlisted codes close the dialog without any
                            // message.
                            switch (code) {
                                case "200":
                                    Intent intent = new Intent();
                                    intent.setAction("com.jaldezo.elneno.RegetLoginData");
                                    LocalBroadcastHelper.getInstance(HAdvancedSettingsActivity.this).sendBroadcast(intent);
                                    showMessageDialog(getString(R.string.sync_time_succ));
                                    break;
                                case "400":
                                case "405":
                                    showLongToast(getString(R.string.parameter_error));
                                    break;
                                case "403":
                                    showLongToast(R.string.email_pwd_error);
                                    break;
                                case "406":
                                    showLongToast(R.string.fail);
                                    break;
                                case "407":
                                    showLongToast(R.string.device_not_exist);
                                    break;
                                case "408":
                                    showLongToast(R.string.no_permission_to_operate);
                                    break;
                                default:
                                    break;
                            }
                        } catch (Exception e) {
                            // A body that is not JSON, or has no "code" field, ends up here after
                            // the dialog is already closed.
                            e.printStackTrace();
                        }
                    }
                });
    }


    @Override
    protected void onResume() {
        super.onResume();

        // A missing map entry gives null, which is treated the same as false.
        Boolean newVersion = DeviceCache.newVersionMap.get(deviceInfo.getGid());
        LogUtils.debug(TAG, "onResume newVersion = " + newVersion);
        if (newVersion != null && newVersion) {
            newVersionPoint.setVisibility(View.VISIBLE);
        } else {
            newVersionPoint.setVisibility(View.GONE);
        }
    }

    /**
     * Reloads the device record when an update_data broadcast arrives while the screen is still
     * alive.
     */
    private class UpdateDataReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts that arrive while finishing or after destroy are ignored, so no views are
            // touched on a closing screen.
            if (isFinishing()) {
                return;
            }
            if (isDestroyed()) {
                return;
            }
            if ("com.jaldezo.elneno.update_data".equals(intent.getAction())) {
                try {
                    // The extras are overwritten with the current record's ids, so
                    // loadDeviceFromIntent queries the same device again and picks up changes such
                    // as a new name.
                    intent.putExtra("USERINFO_USERID", deviceInfo.getUserid());
                    intent.putExtra("DEVICE_GID", deviceInfo.getGid());
                    intent.putExtra("DEVICEINFO_VIR_NO", deviceInfo.getVir_chn_no());
                    loadDeviceFromIntent(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Set in onCreate only after a record has loaded; it stays null otherwise.
     */
    private UpdateDataReceiver updateReceiver;
}
