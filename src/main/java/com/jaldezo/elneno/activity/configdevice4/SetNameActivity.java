/*
 * Lets the user name a device whose gid comes from the intent, then adds it in stages: connect
 * over a DeviceChannel, sync its time, read its abilities, register it with the server through
 * RestfulApi, and ask for a forced upgrade. Each DeviceChannel callback queues the next stage as a
 * delayed message on SetNameHandler, which runs it on the main thread and also shows or hides the
 * loading dialog. A single 30-second MSG_CONNECT_TIMEOUT is set when the user confirms. It is
 * removed on each failure path and once the server answers the add request, so a chain that stalls
 * ends in a failure dialog. After a successful add the activity logs in again, rewrites the local
 * GreenDao user, device, lock and face tables from the reply, and broadcasts an update. The
 * success dialog then sends the user on to MainActivity2.
 */
package com.jaldezo.elneno.activity.configdevice4;

import app.callback.HttpCallback;
import app.config.AccountStore;
import app.config.DeviceAbilityManager;
import app.device.DeviceChannel;
import app.dialog2.Dialogs;
import app.net2.RestfulApi;
import app.util.Base64Util;
import app.util.DeviceTypeUtil;
import app.util.LogUtils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import broadcast.LocalBroadcastHelper;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.jaldezo.elneno.activity.BaseActivity;
import com.jaldezo.elneno.activity.tenant.MainActivity2;
import com.jaldezo.elneno.bean.LoginResponseGD;
import com.jaldezo.elneno.bean.LoginV2Response;
import com.jaldezo.elneno.bean.MonitorGroup;
import com.jaldezo.elneno.bean.MonitorInfo;
import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.greendao.GreenDaoHelper;
import com.jaldezo.elneno.greendao.bean.GDBeanDeviceInfo;
import com.jaldezo.elneno.greendao.bean.GDBeanFaceInfo;
import com.jaldezo.elneno.greendao.bean.GDBeanLockInfo;
import com.jaldezo.elneno.greendao.bean.GDBeanUserInfo;
import com.jaldezo.elneno.views.TitleBar;

import glnk.service.GlnkService;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.json.JSONArray;
import org.json.JSONObject;

public class SetNameActivity extends BaseActivity {

    private static final String TAG = "SetNameActivity";
    @BindView(R.id.StatusBar)
    View statusBarView;
    /**
     * Channel to the device. Each connectDevice call disconnects the old instance and stores a new
     * one here, and the handler stages read this field when they run, so they act on the newest
     * channel.
     */
    private DeviceChannel tlvClient;
    private String deviceGid;
    private String timeoutMessage;
    private boolean readyFlag = true;
    /**
     * Set once the server accepts the device (code 200). After that, channel failures no longer
     * show a connection error dialog.
     */
    private boolean deviceAdded;
    /**
     * Allows one retry with servicePassword. Each confirm sets it to true and it is cleared before
     * the retry, so a second authorization failure ends the attempt.
     */
    private boolean reconnecting;
    /**
     * Keeps a second deviceAdd request from starting while one is in flight. It is cleared on
     * either HTTP outcome.
     */
    private boolean addingDevice;
    /**
     * Device record sent with the add request. connectDevice fills in the gid and password,
     * onClick adds the typed name, and the ability reply adds lock data. A retry reuses this
     * object instead of creating a new one.
     */
    private GDBeanDeviceInfo waitingDevice;
    private GDBeanUserInfo userInfo;
    /**
     * The empty default is replaced by the intent extra, which is null when the extra is absent.
     * Every use goes through TextUtils.isEmpty, which treats null as empty.
     */
    private String servicePassword = "";
    private Dialog loadingDialog;
    private String addModel;
    private SetNameHandler handler;
    /**
     * Message codes for SetNameHandler. They only need to be distinct within this handler.
     */
    private static final int MSG_SHOW_WAIT_DIA = 100;
    private static final int MSG_HIDE_WAIT_DIA = 101;
    private static final int MSG_CONNECT_TIMEOUT = 103;
    private static final int MSG_GET_ABILITY = 105;
    private static final int MSG_ADD_DEVICE_TO_SERVER = 104;
    private static final int MSG_SYNC_TIME = 106;
    private static final int MSG_SHOW_SUCCESS_DIALOG = 107;
    private static final int MSG_DO_FORCE_UPGRADE = 108;

    /**
     * Runs each stage on the looper it was created on, which is the main thread because onCreate
     * creates it. It holds the activity weakly so delayed messages don't keep a finished activity
     * alive. Messages that arrive after the activity is collected are dropped at the null check.
     */
    private static class SetNameHandler extends Handler {
        WeakReference<SetNameActivity> activityRef;

        SetNameHandler(SetNameActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            SetNameActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case MSG_SHOW_WAIT_DIA:
                    // Showing or dismissing a dialog can throw once the activity window is no
                    // longer valid, so such errors are only printed. The isShowing checks make
                    // repeated show or hide messages harmless.
                    try {
                        if (null != activity.loadingDialog && !activity.loadingDialog.isShowing()) {
                            activity.loadingDialog.show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case MSG_HIDE_WAIT_DIA:
                    try {
                        if (null != activity.loadingDialog && activity.loadingDialog.isShowing()) {
                            activity.loadingDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case MSG_CONNECT_TIMEOUT:
                    //挂断处理
                    sendEmptyMessage(MSG_HIDE_WAIT_DIA);
                    // Any other pending timeout is removed so the failure dialog is shown only
                    // once, and the queued sync, ability and add-device steps are dropped.
                    this.removeMessages(MSG_CONNECT_TIMEOUT);
                    this.removeMessages(MSG_SYNC_TIME);
                    this.removeMessages(MSG_GET_ABILITY);
                    this.removeMessages(MSG_ADD_DEVICE_TO_SERVER);
                    // The stage chain can time out before any channel exists only if confirm
                    // failed partway, so the null check guards the disconnect.
                    if (null != activity.tlvClient) {
                        activity.tlvClient.disconnect();
                    }
                    activity.showMessageDialog(String.format(activity.getString(R.string.connect_device_failed), 600));
                    break;

                // The stage steps use tlvClient without a null check. They are queued only from
                // that channel's callbacks or after the server add, so a channel exists by the
                // time they run.
                case MSG_GET_ABILITY:
                    activity.tlvClient.requestDevAbility();
                    break;

                case MSG_ADD_DEVICE_TO_SERVER:
                    activity.addDeviceToServer();
                    break;

                case MSG_SYNC_TIME:
                    activity.tlvClient.syncTime();
                    break;

                // Fires 5 s after a successful add and shows the power-off prompt. A force-update
                // success reply removes it first and shows the add-success prompt instead.
                case MSG_SHOW_SUCCESS_DIALOG:
                    activity.showSuccessDialogAndExit(activity.getString(R.string.Please_power_off_the_device_now));
                    break;

                // Queued 1 s after a successful add. Its reply, type 5457, decides which success
                // dialog appears.
                case MSG_DO_FORCE_UPGRADE:
                    activity.tlvClient.forceUpdate();
                    break;

                default:
                    super.handleMessage(msg);
                    break;
            }

        }
    }

    @BindView(R.id.titlebar)
    TitleBar titleBar;
    @BindView(R.id.edtDeviceName)
    EditText edtDeviceName;
    @BindView(R.id.ivDeviceType)
    ImageView ivDeviceType;
    @BindView(R.id.tvConfirm)
    TextView tvConfirm;

    @BindView(R.id.rvDeviceName)
    RecyclerView rvDeviceName;
    @BindView(R.id.ivDown)
    ImageView ivDown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_name);
        // Views are bound before initFromIntent because it writes to edtDeviceName and
        // ivDeviceType. The handler and loading dialog are created after it, so nothing in
        // initFromIntent may post to the handler.
        ButterKnife.bind(this);
        initFromIntent(getIntent());
        initTitleBar();
        handler = new SetNameHandler(this);
        loadingDialog = Dialogs.showLoadingDialog(this, "");
    }

    /**
     * Reads the user id, add mode and service password, loads the user from GreenDao, then
     * prefills the name and icon from DEVICE_GID. With no user id it returns before reading the
     * gid, so deviceGid stays null. With an unknown user id it shows an error dialog whose confirm
     * button finishes the activity.
     */
    private void initFromIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        String userId = intent.getStringExtra("USERINFO_USERID");
        addModel = intent.getStringExtra("ADD_MODEL");
        servicePassword = intent.getStringExtra("deviceServicePassword");
        // Only whether a password is present is logged; the value is masked.
        LogUtils.debug(TAG, "initFromIntent servicePwd = " + (TextUtils.isEmpty(servicePassword) ? "" : "******"));
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        userInfo = GreenDaoHelper.Instance().getUserInfoDao().load(userId);
        if (null == userInfo) {
            showMessageDialog(getString(R.string.parameter_error), new DialogCallback() {
                @Override
                public void onConfirm(Dialog dialog) {
                    finish();
                }
            });
            return;
        }

        deviceGid = intent.getStringExtra("DEVICE_GID");
        if (!TextUtils.isEmpty(deviceGid)) {
            // The prefill is the readable default from formatDeviceName, and the cursor is placed
            // after it so the user can edit it at once.
            edtDeviceName.setText(formatDeviceName(deviceGid));
            edtDeviceName.setSelection(formatDeviceName(deviceGid).length());
            edtDeviceName.setFocusable(true);
            edtDeviceName.requestFocus();
            updateDeviceIcon(deviceGid);
        }

    }

    private void initTitleBar() {
        titleBar.setLeftIcon(R.mipmap.back);
        titleBar.setTitle(R.string.add_device);
        titleBar.setLineVisible(View.GONE);
        titleBar.setTitleBackgroundColor(R.color.activity_default_bgColor);
        // The back icon finishes with a fade. The hardware back key in onKeyDown finishes without
        // one.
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

    @OnClick({R.id.tvConfirm, R.id.ivDown})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvConfirm:
                // Surrounding whitespace is trimmed first, so a name of only spaces counts as
                // empty and is rejected.
                String deviceName = edtDeviceName.getText().toString().trim();
                if (TextUtils.isEmpty(deviceName)) {
                    showMessageDialog(getString(R.string.device_name_not_empty));
                    return;
                }

                // Enables the one service-password retry for this attempt.
                reconnecting = true;
                DeviceAbilityManager.getInstance().getOnlineState(deviceGid);
                // A negative online state means the device is offline. The value is shown in the
                // message and no connection is tried.
                int online = DeviceAbilityManager.getInstance().getOnlineState(deviceGid);
                if (online < 0) {
                    showMessageDialogAndMaybeFinish(String.format(getString(R.string.device_offline), String.valueOf(online)), false);
                    return;
                }
                // Sets up a fresh channel and device record with a fixed default password.
                // servicePassword is used only if that login is rejected.
                connectDevice("123456");
                // waitingDevice is non-null here because connectDevice creates it when it is
                // missing.
                waitingDevice.setDevname(deviceName);
                Message message = handler.obtainMessage(MSG_SHOW_WAIT_DIA, 0, 0, getString(R.string.onConnecting));
                handler.sendMessage(message);

                timeoutMessage = getString(R.string.onConnecting) + " time out.";
                // connectDevice only prepares the channel; this call starts the connection with
                // the gid and password now stored in waitingDevice.
                tlvClient.connect(waitingDevice.getGid(), waitingDevice.getGid_passwd());
                // One 30 s timeout covers the whole chain: connect, a possible retry, time sync,
                // ability and the server add. No stage sets it again, so everything must finish
                // within it or the timeout dialog appears.
                handler.sendEmptyMessageDelayed(MSG_CONNECT_TIMEOUT, 30 * 1000L);
                break;
            case R.id.ivDown:
                rvDeviceName.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Prepares a connection but does not start it. It disconnects any old channel, creates or
     * updates waitingDevice with the given password, registers the gid with GlnkService and
     * installs the callback that drives the stages. Callers must call tlvClient.connect themselves
     * afterwards.
     */
    private void connectDevice(String password) {
        LogUtils.debug(TAG, "initTlvConnect password = " + (TextUtils.isEmpty(password) ? "" : "******"));
        if (TextUtils.isEmpty(deviceGid)) {
            showMessageDialog(getString(R.string.parameter_error), new DialogCallback() {
                @Override
                public void onConfirm(Dialog dialog) {
                    finish();
                }
            });
        }

        if (null != tlvClient) {
            tlvClient.disconnect();
        }
        // waitingDevice is created once; after that only its password changes, so a name or lock
        // data set earlier survives a retry.
        if (null == waitingDevice) {
            waitingDevice = new GDBeanDeviceInfo();
            waitingDevice.setGid(deviceGid);
            waitingDevice.setGid_passwd(password);
        } else {
            waitingDevice.setGid_passwd(password);
        }

        GlnkService.getInstance().addGid(deviceGid);

        tlvClient = new DeviceChannel();
        tlvClient.setCallback(new DeviceChannel.ResultCallback() {
            @Override
            public void onResult(int type, int resultCode, String resultStr) {

                LogUtils.info(TAG, "onCallback type:" + type + "     resultCode:" + resultCode);
                LogUtils.info(TAG, "onCallback resultStr : " + resultStr);
                // On a connect result, device types 2, 3 and 5 get one retry with servicePassword
                // when the code is 2, a service password exists and the retry is still allowed.
                // Any other result code, not only success, moves on to the time sync step.
                if (type == 5448) { // connect result
                    int deviceType = DeviceTypeUtil.getDeviceType(deviceGid);
                    boolean needReconnect = 2 == deviceType || 3 == deviceType || 5 == deviceType;
                    if (needReconnect && !TextUtils.isEmpty(servicePassword) && reconnecting && 2 == resultCode) {
                        needReconnect = true;
                    } else {
                        needReconnect = false;
                    }
                    LogUtils.debug(TAG, "onCallback needReconnect = " + needReconnect);
                    if (needReconnect) {
                        // Cleared before connectDevice so the retry's own result cannot trigger
                        // another retry.
                        reconnecting = false;
                        connectDevice(servicePassword);
                        LogUtils.debug(TAG, "onFailConnect mWaitingAddedDevice.getGid_passwd() = "
                                + (TextUtils.isEmpty(waitingDevice.getGid_passwd()) ? "" : "******"));
                        // connectDevice replaced tlvClient, so this connect runs on the new
                        // channel with the service password.
                        tlvClient.connect(waitingDevice.getGid(), waitingDevice.getGid_passwd());
                    } else {
                        Message message = handler.obtainMessage(MSG_SHOW_WAIT_DIA, 0, 0, getString(R.string.syncing_time));
                        timeoutMessage = getString(R.string.syncing_time) + " time out.";
                        handler.sendMessage(message);
                        // Each stage waits 500 ms before the next device request. The loading
                        // dialog is shown again, but its text stays as first created.
                        handler.sendEmptyMessageDelayed(MSG_SYNC_TIME, 500L);
                    }
                } else if (type == 5449) { // sync time result
                    // Result code 1 means success for the sync, ability and force-update replies.
                    // Any other code stops the chain and removes the timeout, so only this error
                    // dialog appears.
                    if (resultCode != 1) {
                        handler.sendEmptyMessage(MSG_HIDE_WAIT_DIA);
                        handler.removeMessages(MSG_CONNECT_TIMEOUT);
                        showMessageDialog("SYNC_TIME ERR : " + resultStr);
                        return;
                    }

                    Message message = handler.obtainMessage(MSG_SHOW_WAIT_DIA, 0, 0, getString(R.string.enable_ability));
                    handler.sendMessage(message);

                    timeoutMessage = getString(R.string.enable_ability) + " time out.";
                    handler.sendEmptyMessageDelayed(MSG_GET_ABILITY, 500L);

                } else if (type == 5456) { // ability result
                    if (resultCode != 1) {
                        handler.sendEmptyMessage(MSG_HIDE_WAIT_DIA);
                        handler.removeMessages(MSG_CONNECT_TIMEOUT);
                        showMessageDialog("GET_ABILITY ERR : " + resultStr);
                        return;
                    }

                    try {
                        JSONObject jsonObject = new JSONObject(resultStr);
                        // Without a Lock key the device is added with no lock records and no
                        // open_delay.
                        if (jsonObject.has("Lock")) {
                            JSONObject lockInfoObj = new JSONObject();
                            // Example: Lock = 2 gives lock records B03/lock1 and B04/lock2, and a
                            // JSON object that maps B03 and B04 each to 3. A count of 0 or less
                            // gives no records and an empty object.
                            int locks = jsonObject.getInt("Lock");
                            List<GDBeanLockInfo> gdBeanLockInfos = new ArrayList<>();
                            for (int i = 0; i < locks; i++) {
                                GDBeanLockInfo item = new GDBeanLockInfo();
                                item.setEnable("1");
                                item.setIo_name("B0" + (i + 3));
                                item.setIo_other_name("lock" + (i + 1));
                                gdBeanLockInfos.add(item);

                                lockInfoObj.put(item.getIo_name(), 3);
                            }
                            // The lock map is stored as a Base64 string in waitingDevice, so it
                            // goes out with the add request.
                            byte[] open_delay = Base64Util.encode(lockInfoObj.toString().getBytes());
                            waitingDevice.setOpen_delay(new String(open_delay));
                            waitingDevice.setOriLockId(gdBeanLockInfos);
                        }

                        Message message = handler.obtainMessage(MSG_SHOW_WAIT_DIA, 0, 0, getString(R.string.add_device_to_user));
                        handler.sendMessage(message);

                        timeoutMessage = getString(R.string.add_device_to_user) + " time out.";
                        // Server registration runs after 500 ms. The addingDevice guard stops a
                        // duplicate request.
                        handler.sendEmptyMessageDelayed(MSG_ADD_DEVICE_TO_SERVER, 500L);

                    } catch (Exception e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(MSG_HIDE_WAIT_DIA);
                        handler.removeMessages(MSG_CONNECT_TIMEOUT);
                        showMessageDialog("GET_ABILITY ERR : " + e.getMessage());
                    }
                } else if (type == 5457) { // force update result
                    // A failed force-update reply is ignored, and the queued
                    // MSG_SHOW_SUCCESS_DIALOG later shows the power-off prompt.
                    if (resultCode != 1) {
                        return;
                    }

                    try {
                        JSONObject jsonObject = new JSONObject(resultStr);
                        String name = jsonObject.getString("name");
                        String result = jsonObject.getString("result");
                        // Only a forceToUpdate success swaps the pending power-off dialog for the
                        // add-success dialog. Any other name or result leaves the queued prompt in
                        // place.
                        if (name.equalsIgnoreCase("forceToUpdate") && result.equalsIgnoreCase("success")) { // 强制升级设备
                            handler.removeMessages(MSG_SHOW_SUCCESS_DIALOG);
                            handler.sendEmptyMessage(MSG_HIDE_WAIT_DIA);
                            // Posted after the hide message, so the loading dialog is dismissed
                            // before the success dialog appears on the handler thread.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    showSuccessDialogAndExit(getString(R.string.add_device_success));
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(MSG_HIDE_WAIT_DIA);
                        handler.removeMessages(MSG_CONNECT_TIMEOUT);
                        showMessageDialog("FORCE_DEVICE_UPDATE ERR : " + e.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String errorStr) {
                // On a channel failure, device types 2, 3, 5 and 7 get the single service-password
                // retry. Unlike the connect-result path, type 7 counts here. The retry needs an
                // onAuthorized_Failed error with code 2. Any other failure stops the chain and
                // removes the timeout.
                int deviceType = DeviceTypeUtil.getDeviceType(deviceGid);
                boolean needReconnect = 2 == deviceType || 3 == deviceType || 5 == deviceType || 7 == deviceType;
                if (needReconnect && !TextUtils.isEmpty(servicePassword) && "onAuthorized_Failed".equals(errorStr) && reconnecting && 2 == errorCode) {
                    needReconnect = true;
                } else {
                    needReconnect = false;
                }
                LogUtils.debug(TAG, "onCallback needReconnect = " + needReconnect);
                if (needReconnect) {
                    reconnecting = false;
                    connectDevice(servicePassword);
                    tlvClient.connect(waitingDevice.getGid(), waitingDevice.getGid_passwd());
                } else {
                    handler.sendEmptyMessage(MSG_HIDE_WAIT_DIA);
                    handler.removeMessages(MSG_CONNECT_TIMEOUT);
                    // The disconnect is posted to the handler thread instead of running inside the
                    // channel's own callback.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            tlvClient.disconnect();
                        }
                    });
                    // After a successful add, later channel drops are silent because the device is
                    // already registered.
                    if (!deviceAdded) { //Device was not added in.
                        String errorMessage = String.format(getString(R.string.connect_device_failed), errorCode);
                        if (errorCode == 2) { //一般是因为设备配置密码错误导致的登录异常
                            errorMessage = String.format(getString(R.string.device_disconnect_err_pwd), String.valueOf(errorCode));
                        }
                        showMessageDialog(errorMessage);
                    }
                }
            }

        });
    }

    /**
     * Sends waitingDevice to the server with the stored access token and the user's id and
     * password. On code 200 it schedules a relogin and the force upgrade 1 s later and the
     * power-off dialog 5 s later. Every other outcome hides the loading dialog and reports the
     * error, and the user can confirm again.
     */
    private void addDeviceToServer() {
        if (addingDevice) {
            return;
        }
        addingDevice = true;
        ArrayList<String> userInfo = AccountStore.getAccessToken(this);
        RestfulApi.getInstance().deviceAdd(userInfo.get(0), this.userInfo.getUserid(),
                this.userInfo.getUserpwd(), waitingDevice, new HttpCallback() {
                    @Override
                    public void onFailure(final int code, String errmsg) {
                        // On an HTTP failure the timeout is removed and the guard is cleared, so
                        // pressing confirm again starts a new chain.
                        handler.sendEmptyMessage(MSG_HIDE_WAIT_DIA);
                        handler.removeMessages(MSG_CONNECT_TIMEOUT);
                        addingDevice = false;
                        showMessageDialog(getString(R.string.add_device_error) + " HttpCode:" + code);
                    }

                    @Override
                    public void onSuccess(final int statusCode, final String result) {
                        LogUtils.warn(TAG, "addDevice2Server result : " + result);
                        addingDevice = false;
                        try {
                            JSONObject mainJsonObj = new JSONObject(result);
                            String code = mainJsonObj.getString("code");
                            String message = mainJsonObj.getString("message");
                            Gson gson = new Gson();

                            // The server code arrives as a string in the JSON body. A missing key
                            // or a non-numeric code goes to the catch below.
                            int errorCode = Integer.parseInt(code);
                            // Removing the timeout before the switch covers every branch,
                            // including 200.
                            handler.removeMessages(MSG_CONNECT_TIMEOUT);
                            switch (errorCode) {
                                // Timeline from this reply: at +1 s the relogin and the force
                                // upgrade start, and at +5 s the power-off dialog appears unless a
                                // force-update success has already replaced it.
                                case 200:
                                    handler.removeMessages(MSG_CONNECT_TIMEOUT);
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            reloginAndSyncCloud(SetNameActivity.this);
                                        }
                                    }, 1000);
                                    // Set before the upgrade runs, so a channel drop during the
                                    // upgrade shows no connection error.
                                    deviceAdded = true;
                                    handler.sendEmptyMessageDelayed(MSG_SHOW_SUCCESS_DIALOG, 5000L);
                                    handler.sendEmptyMessageDelayed(MSG_DO_FORCE_UPGRADE, 1000L);
                                    return;

                                // On handled errors the connect timeout was already removed
                                // above, so MSG_CONNECT_TIMEOUT cannot fire later.
                                case 400:
                                case 405:
                                    handler.sendEmptyMessage(MSG_HIDE_WAIT_DIA);
                                    showMessageDialog(getString(R.string.parameter_error));
                                    break;

                                case 403:
                                    handler.sendEmptyMessage(MSG_HIDE_WAIT_DIA);
                                    showLongToast(getString(R.string.user_pwd_wrong));
                                    break;

                                case 406:
                                    //设备归属错误
                                    handler.sendEmptyMessage(MSG_HIDE_WAIT_DIA);
                                    showLongToast(R.string.bind_fail);
                                    break;


                                case 407:
                                    handler.sendEmptyMessage(MSG_HIDE_WAIT_DIA);
                                    showLongToast(R.string.device_has_exist);
                                    break;

                                case 408:
                                    handler.sendEmptyMessage(MSG_HIDE_WAIT_DIA);
                                    showLongToast(R.string.no_permission_to_operate);
                                    break;

                                case 409:
                                    handler.sendEmptyMessage(MSG_HIDE_WAIT_DIA);
                                    showLongToast(R.string.unsupport_device_model);
                                    break;
                                case 410:
                                    handler.sendEmptyMessage(MSG_HIDE_WAIT_DIA);
                                    showLongToast(R.string.fail2add_virtual_building);
                                    break;
                                case 411:
                                    handler.sendEmptyMessage(MSG_HIDE_WAIT_DIA);
                                    showLongToast(R.string.fail2add_node_server);
                                    break;
                                case 412:
                                    handler.sendEmptyMessage(MSG_HIDE_WAIT_DIA);
                                    showLongToast(R.string.fail2add_wrong_produce_type);
                                    break;
                                // Any code not listed, including other 2xx values, is reported
                                // with its raw value.
                                default:
                                    handler.removeMessages(MSG_CONNECT_TIMEOUT);
                                    handler.sendEmptyMessage(MSG_HIDE_WAIT_DIA);
                                    showLongToast("deviceAdd unknown error_code:" + code);
                                    break;
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            handler.removeMessages(MSG_CONNECT_TIMEOUT);
                            handler.sendEmptyMessage(MSG_HIDE_WAIT_DIA);
                            showLongToast("deviceAdd Error:" + e.getMessage());
                        }
                    }

                });

    }

    /**
     * Logs in again with the stored account id and password, elements 0 and 1 of the credential
     * list, to fetch the updated device list. On code 200 it saves the reply and broadcasts
     * update_data if saving succeeded. Codes 400, 403 and 405 broadcast repeat_login instead.
     */
    private void reloginAndSyncCloud(final Context context) {
        ArrayList<String> userInfo = AccountStore.getAccessToken(context);

        ArrayList<String> account = AccountStore.getUserCredentials(context);

        RestfulApi.getInstance().login(userInfo.get(0), account.get(0),
                account.get(1), new HttpCallback() {
                    @Override
                    public void onFailure(final int code, String errmsg) {
                        // A login failure only reports the error. The success dialog queued by
                        // addDeviceToServer still appears.
                        handler.sendEmptyMessage(MSG_HIDE_WAIT_DIA);
                        showMessageDialog("ReLoginUpdate Error:" + code + " " + errmsg);
                    }

                    @Override
                    public void onSuccess(final int statusCode, final String result) {
                        try {
                            Intent intent = new Intent();
                            Gson gson = new Gson();
                            LoginV2Response resp_data = gson.fromJson(result, LoginV2Response.class);
                            LoginResponseGD data = resp_data.getData();
                            LogUtils.debug(TAG, "onSucceed response.getCode() = " + resp_data.getCode());
                            switch (resp_data.getCode()) {
                                case "200":
                                    // The credentials used for this login are written into the
                                    // user record, which is created if the reply has none, so the
                                    // saved user row keeps them.
                                    if (null == data.getUserInfo()) {
                                        GDBeanUserInfo userInfo = new GDBeanUserInfo();
                                        userInfo.setUserid(account.get(0));
                                        userInfo.setUserpwd(account.get(1));
                                        data.setUserInfo(userInfo);
                                    } else {
                                        GDBeanUserInfo userInfo = data.getUserInfo();
                                        userInfo.setUserid(account.get(0));
                                        userInfo.setUserpwd(account.get(1));
                                    }
                                    if (saveLoginData(data)) {
                                        intent.setAction("com.jaldezo.elneno.update_data");
                                        LocalBroadcastHelper.getInstance(context).sendBroadcast(intent);
                                    }
                                    break;
                                // 405, 400 and 403 fall through to the same repeat_login
                                // broadcast. Other codes only reach the finally block.
                                case "405":
                                case "400":
                                    // 参数不正确
                                case "403":
                                    //密码错误
                                    intent.setAction("com.jaldezo.elneno.repeat_login");
                                    LocalBroadcastHelper.getInstance(context).sendBroadcast(intent);
                                    break;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            LogUtils.debug(TAG, "onSucceed 重置云存 = ");
                            // Runs after every successful HTTP reply, even when parsing fails or
                            // the code is not handled.
                            GlnkService.getInstance().resetCloudAuth();
                        }
                    }

                });

    }

    // 保存登陆返回数据
    private boolean saveLoginData(LoginResponseGD loginData) {
        // Replaces the local device and lock tables, and the face table when face data is present,
        // with the login reply, and upserts the user. Returns false without writing if the reply
        // has no user. It also returns false if the face data fails to parse, and by then the face
        // table has already been cleared.
        ArrayList<GDBeanDeviceInfo> deviceList = loginData.getDeviceList();
        GDBeanUserInfo userInfo = loginData.getUserInfo();

        if (userInfo == null) return false;

        // 获取BindStruct并合并到DeviceList
        ArrayList<MonitorGroup> msgGroupList = loginData.getBindStructs();
        // Each group's child gids are joined, each followed by a pipe, so children A and B give
        // "A|B|". The string is stored on the parent device whose gid and password both match,
        // ignoring case. The search runs from the end of the list, so only the last match gets it.
        if (null != msgGroupList && msgGroupList.size() > 0) {
            for (int i = 0; i < msgGroupList.size(); i++) {
                MonitorGroup msgGroup = msgGroupList.get(i);
                ArrayList<MonitorInfo> monitorInfos = msgGroup.getC_gid();
                StringBuilder children_id = new StringBuilder();
                for (int j = 0; j < monitorInfos.size(); j++) {
                    children_id.append(monitorInfos.get(j).getGid()).append("|");
                }

                MonitorInfo monitorInfo = msgGroup.getP_gid();
                for (int j = deviceList.size(); j > 0; j--) {
                    GDBeanDeviceInfo deviceInfo = deviceList.get(j - 1);
                    if (deviceInfo.getGid().equalsIgnoreCase(monitorInfo.getGid()) && deviceInfo.getGid_passwd().equalsIgnoreCase(monitorInfo.getPasswd())) {
                        deviceInfo.setChildren_id(children_id.toString());
                        break;
                    }
                }
            }
        }

        // 保存人脸数据
        if (!TextUtils.isEmpty(userInfo.getFace_info())) {
            AbstractDao faceInfoDao = GreenDaoHelper.Instance().getFaceInfoDao();
            // The face table is cleared only when the reply carries face data; without it,
            // existing rows stay.
            faceInfoDao.deleteAll();
            try {
                String faceInfo = userInfo.getFace_info();
                // face_info is a JSON array string whose items need time_stamp, img, data and
                // score. A missing key throws and the method returns false.
                JSONArray response = new JSONArray(faceInfo);
                for (int i = 0; i < response.length(); i++) {
                    JSONObject item = response.getJSONObject(i);
                    GDBeanFaceInfo faceInfoItem = new GDBeanFaceInfo();
                    faceInfoItem.setUserid(userInfo.getUserid());
                    faceInfoItem.setTime_stamp(item.getString("time_stamp"));
                    faceInfoItem.setImg(item.getString("img"));
                    faceInfoItem.setData(item.getString("data"));
                    faceInfoItem.setScore(item.getString("score"));
                    faceInfoDao.insertOrReplace(faceInfoItem);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                return false;
            }
        }

        // GreenDao-UserInfo
        AbstractDao userInfoDao = GreenDaoHelper.Instance().getUserInfoDao();
        // The user row is saved before the device tables are wiped. A user saved here stays even
        // though the devices are rewritten below.
        userInfoDao.insertOrReplaceInTx(userInfo);

        // GreenDao-DeviceInfo
        AbstractDao deviceInfoDao = GreenDaoHelper.Instance().getDeviceInfoDao();
        // The device and lock tables are wiped before the loop, so afterwards they hold only this
        // reply's devices.
        deviceInfoDao.deleteAll();

        // GreenDao-LockInfo
        AbstractDao lockInfoDao = GreenDaoHelper.Instance().getLockInfoDao();
        lockInfoDao.deleteAll();

        for (int i = 0; i < deviceList.size(); i++) {
            GDBeanDeviceInfo deviceInfo = deviceList.get(i);
            deviceInfo.setUserid(userInfo.getUserid());
            // Key used to link locks to their device. For example, gid X with vir_chn_no 0 gives
            // "X-0".
            deviceInfo.setSelf_primary_key(deviceInfo.getGid() + "-" + deviceInfo.getVir_chn_no());
            if (deviceInfo.getOriLockId() != null) {
                List<GDBeanLockInfo> lockInfoList = deviceInfo.getOriLockId();
                for (int j = 0; j < lockInfoList.size(); j++) {
                    // Each lock row carries its device's key as a foreign key and is upserted by
                    // itself.
                    lockInfoList.get(j).setDev_foreign_key(deviceInfo.getSelf_primary_key());
                    lockInfoDao.insertOrReplace(lockInfoList.get(j));
                }
            }
            if (deviceInfo.getGid().equals("qqaczz25651c12")) {
                deviceInfo.setGid_passwd("123456");
            }
            deviceInfoDao.insertOrReplace(deviceInfo);
        }
        return true;
    }

    /**
     * Builds a default name from the gid. The 4th character picks a prefix: Doorbell for s, g and
     * m; Monitor for p and e; IPC for q and c; 4G for d. Then come a dash, the first two
     * characters and the last four. Example: "ab1s5678wxyz" gives "Doorbell-abwxyz". Other
     * letters, matched case-sensitively, and gids of four characters or fewer are returned
     * unchanged.
     */
    private String formatDeviceName(String deviceName) {
        StringBuilder formatDeviceName = new StringBuilder();
        if (deviceName.length() > 4) {
            String macTitle = deviceName.substring(0, 2);
            String macType = deviceName.substring(3, 4);
            switch (macType) {
                case "s":
                    formatDeviceName.append("Doorbell").append("-").append(macTitle);
                    formatDeviceName.append(deviceName.substring(deviceName.length() - 4, deviceName.length()));
                    break;
                case "g":
                    // 门口机
                    formatDeviceName.append("Doorbell").append("-").append(macTitle);
                    formatDeviceName.append(deviceName.substring(deviceName.length() - 4, deviceName.length()));
                    break;
                case "m":
                    // 门口机
                    formatDeviceName.append("Doorbell").append("-").append(macTitle);
                    formatDeviceName.append(deviceName.substring(deviceName.length() - 4, deviceName.length()));
                    break;
                case "p":
                case "e":
                    // 室内机
                    formatDeviceName.append("Monitor").append("-").append(macTitle);
                    formatDeviceName.append(deviceName.substring(deviceName.length() - 4, deviceName.length()));
                    break;
                case "q":
                    // ipc
                case "c":
                    // ipc
                    formatDeviceName.append("IPC").append("-").append(macTitle);
                    formatDeviceName.append(deviceName.substring(deviceName.length() - 4, deviceName.length()));
                    break;
                case "d":
                    // 4g门口机
                    formatDeviceName.append("4G").append("-").append(macTitle);
                    formatDeviceName.append(deviceName.substring(deviceName.length() - 4, deviceName.length()));
                    break;
                default:
                    formatDeviceName.append(deviceName);
                    break;
            }
            deviceName = formatDeviceName.toString();
        }
        return deviceName;
    }

    private void showSuccessDialogAndExit(String message) {
        // On confirm it sets RESULT_OK before finish so the caller receives it, then opens
        // MainActivity2 with the gid.
        Dialogs.showConfirmDialog(this, message, getString(R.string.comfirm), new Dialogs.ConfirmListener() {
            @Override
            public void onConfirm(Dialog dialog) {
                dialog.dismiss();
                Intent intent = new Intent(SetNameActivity.this, MainActivity2.class);
                intent.putExtra("DEVICE_GID", deviceGid);
                setResult(RESULT_OK);
                finish();
                startActivity(intent);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        }).show();
    }

    // 根据gid中的标识码来选择图标
    private void updateDeviceIcon(String gid) {
        // Uses the same 4th-character letter as formatDeviceName but groups it differently: d gets
        // the camera icon here while formatDeviceName labels it 4G, and m gets the apartment icon.
        // Gids of four characters or fewer leave the layout's icon unchanged.
        if (gid.length() > 4) {
            String type = gid.substring(3, 4);
            switch (type) {
                case "e":
                case "p":
                    ivDeviceType.setImageResource(R.mipmap.product_monitor);
                    break;
                case "d":
                case "c":
                case "q":
                    ivDeviceType.setImageResource(R.mipmap.product_camera);
                    break;
                case "m":
                    ivDeviceType.setImageResource(R.mipmap.product_apartment);
                    break;
                case "g":
                case "s":
                    ivDeviceType.setImageResource(R.mipmap.product_doorbell);
                    break;
                default:
                    ivDeviceType.setImageResource(R.mipmap.small_unknow);
                    break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes at once without the fade used by the title bar, even while a stage is
        // pending. onDestroy then clears the queue.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Closing the screen drops the device channel and clears every pending handler message.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
        if (null != tlvClient) {
            tlvClient.disconnect();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, final String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // For request code 1, a permission denied with "don't ask again" (no rationale offered)
        // gets a dialog that can open this app's settings page. If every permission was granted,
        // the screen closes.
        if (requestCode == 1) { // Request Permission Callback 是否授予权限回调
            boolean flag = true; // 是否授予权限标识
            for (int i = 0; i < permissions.length; i++) { // 权限判断
                // flag turns false as soon as any result is denied. With empty arrays it stays
                // true and the screen closes.
                flag &= (grantResults[i] == PackageManager.PERMISSION_GRANTED);
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) { //针对"不再询问"的情况判断
                        Dialogs.showOrdinaryDialog(this, getString(R.string.need_camera_permission),
                                getString(R.string.yes), getString(R.string.cancel),
                                new Dialogs.ConfirmListener() {
                                    @Override
                                    public void onConfirm(Dialog dialog) {
                                        dialog.dismiss();
                                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS); // 跳转到当前应用的设置界面
                                        intent.setData(Uri.fromParts("package", getPackageName(), null));
                                        startActivity(intent);
                                    }
                                }, new Dialogs.CancelListener() {
                                    @Override
                                    public void onCancel(Dialog dialog) {

                                        dialog.dismiss();
                                    }
                                }).show();
                    }
                }
            }
            if (flag) { // 授予权限，关闭当前页面
                finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

            }
        }
    }

}
