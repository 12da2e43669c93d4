/*
 * Configures a found monitor over a direct device connection, registers it with the account on the
 * server, and then refreshes the locally stored account data. Tapping the title bar's right icon
 * starts the sequence: connect, then wait for the device code, then sync time, then call the
 * add-monitor request, then log in again, then save the data, then send a force update. The step
 * that follows depends on each callback's result. One MonitorHandler is shared by every step; it
 * shows and hides the loading dialog and runs the timeout and power-off prompts as delayed
 * messages. Those messages are cancelled when their step finishes or when the activity is
 * destroyed.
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

import androidx.databinding.DataBindingUtil;

import com.google.gson.Gson;
import com.jaldezo.elneno.activity.BaseActivity;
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

import app.util.IntentKeys;

import app.dialog2.Dialogs;

import app.databinding.DeviceEditBinding;

import app.device.AddMonitor2Connect;
import app.device.DeviceCallbacks;

import app.net2.RestfulApi;

import app.callback.HttpCallback;

import app.config.AccountStore;

import broadcast.LocalBroadcastHelper;

import app.search.SearchDeviceInfo;

import glnk.service.GlnkService;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads every needed input from the launching Intent, so it ends with a parameter error unless a
 * stored user id, a SearchDeviceInfo and a device id are all supplied.
 */
public class MultiAddMonitorExtensionActivity extends BaseActivity {

    /**
     * Created once in onCreate and then shown or hidden only through handler messages 100 and 101,
     * so repeated requests never stack dialogs.
     */
    private Dialog loadingDialog;
    private String deviceId = "";
    private String deviceName = "";
    /**
     * May be null; startDeviceAuth then connects with a fixed fallback password instead.
     */
    private String devicePassword;
    /**
     * Its gid is the connection target and the server id of the monitor, and its name is
     * overwritten with the edited name before the add request.
     */
    private SearchDeviceInfo searchInfo;
    private GDBeanUserInfo userInfo;
    /**
     * Replaced on every attempt; the previous instance is disconnected first so only one
     * connection and one listener are live.
     */
    private AddMonitor2Connect authorizer;
    private MonitorHandler handler;

    private DeviceEditBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_multi_add_monitor_extension);
        loadingDialog = Dialogs.showLoadingDialog(this, "");

        // Must exist before the title bar listeners can start an attempt, because every step posts
        // to it.
        handler = new MonitorHandler(this);

        initTitleBar();
        initTitleBarListeners();
    }

    /**
     * Static and holding only a weak reference, so queued delayed messages such as the 30 second
     * timeout cannot keep a finished activity in memory. Messages that arrive after the activity
     * has been collected are dropped.
     */
    private static class MonitorHandler extends Handler {
        WeakReference<MultiAddMonitorExtensionActivity> activityRef;

        MonitorHandler(MultiAddMonitorExtensionActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final MultiAddMonitorExtensionActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case 100://显示加载框
                    try {
                        if (activity.loadingDialog != null && !activity.loadingDialog.isShowing()) {
                            activity.loadingDialog.show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 101://关闭加载框
                    try {
                        if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
                            activity.loadingDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Fires 30 seconds after startDeviceAuth unless onDeviceLevelSet removed it.
                // Confirm leaves the screen open for another try, while the other button closes
                // it.
                case 102://设置超时
                    sendEmptyMessage(101);
                    Dialogs.showOrdinaryDialog(activity,
                            activity.getString(R.string.timeout_settings_failed),
                            activity.getString(R.string.confirm),
                            activity.getString(R.string.exit_settings), new Dialogs.ConfirmListener() {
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
                // Reached either when the 10 second wait in waitForPowerOff runs out or at once
                // when the owner-set result is not "success".
                case 103: {//提示设备断电
                    activity.showAddSuccessDialog(activity, activity.getString(R.string.Please_power_off_the_device_now));
                    break;
                }
                default:
                    super.handleMessage(msg);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // onDestroy also drops every queued message and runnable, including the delayed relogin,
        // so no dialog or request starts on a destroyed screen.
        binding = null;
        super.onDestroy();
        if (authorizer != null) {
            authorizer.disconnect();
        }
        if (handler != null) {
            // A null token removes all callbacks and messages for this handler.
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Despite its name, it loads and validates the Intent inputs and fills both name fields. Its
     * early returns leave the screen without defaults, and finishing is deferred until the user
     * confirms the dialog.
     */
    private void initTitleBar() {
        if (getIntent() == null) {
            showShortToast(R.string.parameter_error);
            finish();
            return;
        }
        String userid = getIntent().getStringExtra("USERINFO_USERID");
        devicePassword = getIntent().getStringExtra("deviceServicePassword");
        deviceId = getIntent().getStringExtra(IntentKeys.DEVICE_ID);
        deviceName = getIntent().getStringExtra(IntentKeys.DEVICE_NAME);
        // With no user id no user is loaded, so the parameter error dialog below is shown.
        if (!TextUtils.isEmpty(userid)) {
            userInfo = GreenDaoHelper.Instance().getUserInfoDao().load(userid);
        }
        searchInfo = (SearchDeviceInfo) getIntent().getSerializableExtra("SEARCH_DEVICE_INFO");

        // All three inputs are checked together, so a missing stored user, a missing search result
        // or an empty device id each give the same parameter error.
        if (userInfo == null || searchInfo == null || TextUtils.isEmpty(deviceId)) {
            showMessageDialog(getString(R.string.parameter_error), new BaseActivity.DialogCallback() {
                @Override
                public void onConfirm(Dialog dialog) {
                    finish();
                }
            });
            return;
        }

        // The gid must have at least 4 characters, or substring throws. For example, the gid
        // "AB12CD9876" gives the edit field "<monitor text> - 9876".
        String sn = searchInfo.getGid();
        String last4 = sn.substring(sn.length() - 4, sn.length());
        String defaultName = getString(R.string.monitor) + " - " + last4;

        binding.edtDeviceName.setText(defaultName);
        // With no name passed in, the work mode label uses the same pattern built from the device
        // id, which also needs at least 4 characters.
        if (TextUtils.isEmpty(deviceName)) {
            String idLast4 = deviceId.substring(deviceId.length() - 4, deviceId.length());
            String defaultDeviceName = getString(R.string.monitor) + " - " + idLast4;
            binding.tvWorkModeName.setText(defaultDeviceName);
        } else {
            binding.tvWorkModeName.setText(deviceName);
        }
    }

    private void initTitleBarListeners() {
        binding.titleBar.setLeftIcon(R.mipmap.back);
        binding.titleBar.setLineVisible(View.GONE);
        binding.titleBar.setRightIcon(R.mipmap.ok);
        binding.titleBar.setTitleBackgroundColor(R.color.activity_default_bgColor);

        binding.titleBar.setOnClickTitleBar(new TitleBar.OnTitleBarClickListener() {
            @Override
            public void onLeftIconClick(View v) {
                finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }

            @Override
            public void onRightIconClick(View v) {
                startDeviceAuth();
            }
        });
    }

    /**
     * Begins or restarts one attempt: it shows loading, arms a 30 second timeout, and opens a
     * fresh connection whose callbacks drive the remaining steps.
     */
    private void startDeviceAuth() {
        // Each message is removed before it is sent again, so repeated taps leave one pending copy
        // and restart the timeout from zero.
        handler.removeMessages(100);
        handler.sendEmptyMessage(100);

        handler.removeMessages(102);
        handler.sendEmptyMessageDelayed(102, 30 * 1000);

        if (authorizer != null) {
            authorizer.disconnect();
            authorizer = null;
        }
        authorizer = new AddMonitor2Connect();
        authorizer.setListener(new DeviceCallbacks() {
            @Override
            public void onDeviceOwnerSet(String result) {
                // Any pending power-off prompt is cancelled first, so a late result does not also
                // trigger the 10 second prompt.
                super.onDeviceOwnerSet(result);
                handler.removeMessages(103);
                if (result.equals("success")) {
                    showLongToast(getString(R.string.success));
                    handler.sendEmptyMessage(101);
                    finish();
                } else {
                    handler.sendEmptyMessage(103);
                }
            }

            @Override
            public void onDeviceLevelSet(int result) {
                LogUtils.debug("MultiAddMonitorExtensionActivity", "onSyncTimeRsp result = " + result);
                // Only 1 counts as success. It is the one point where the timeout is cancelled
                // before the server request, so the 30 seconds covers only the device-side steps.
                if (1 == result) {
                    handler.removeMessages(102);
                    addIndoorDevice();
                } else {
                    handler.sendEmptyMessage(101);
                    handler.removeMessages(102);
                    showSyncTimeFailDialog(MultiAddMonitorExtensionActivity.this, String.valueOf(result));
                }
            }

            @Override
            public void onDeviceCodeReceived(int result) {
                super.onDeviceCodeReceived(result);
                LogUtils.debug("MultiAddMonitorExtensionActivity", "onAuthorized result = " + result);
                // A code of 1 moves on to time sync on the same connection. Any other value offers
                // a retry that restarts the whole attempt.
                if (1 == result) {
                    authorizer.sendSyncTime();
                } else {
                    showSetPlanFailDialog(MultiAddMonitorExtensionActivity.this, String.valueOf(result));
                }
            }
        });
        // An empty or null password falls back to the fixed default.
        if (TextUtils.isEmpty(devicePassword)) {
            authorizer.connect(searchInfo.getGid(), "123456");
        } else {
            authorizer.connect(searchInfo.getGid(), devicePassword);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Runs after the device accepted the time sync. The loading dialog stays visible through this
     * request and the following relogin until a failure path or the final dialog hides it.
     */
    private void addIndoorDevice() {
        final String deviceName = binding.edtDeviceName.getText().toString().trim();
        // An empty edited name stops here. Because the timeout was already cancelled, the user
        // must tap again to retry the full sequence.
        if (TextUtils.isEmpty(deviceName)) {
            handler.sendEmptyMessage(101);
            showMessageDialog(getString(R.string.device_name_not_empty));
            return;
        }
        searchInfo.setName(deviceName);

        handler.sendEmptyMessage(100);

        // Uses the first element of the list from AccountStore.getAccessToken as the account
        // argument, so an empty list would throw here.
        ArrayList<String> userIdList = AccountStore.getAccessToken(this);

        RestfulApi.getInstance().addMonitor2Playlist(userIdList.get(0), userInfo, searchInfo.getGid(),
                deviceName, deviceId, null, new HttpCallback() {
                    @Override
                    public void onError(int statusCode, String result) {
                        handler.sendEmptyMessage(101);
                        LogUtils.warn("MultiAddMonitorExtensionActivity", "addIndoor2 onFailure :" + result + "(" + statusCode + ")");
                        showMessageDialog("addIndoor2 onFailure :" + result + "(" + statusCode + ")");
                    }

                    @Override
                    public void onSuccess(int statusCode, String result) {
                        LogUtils.info("MultiAddMonitorExtensionActivity", "addIndoor2 result : " + result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // The server sends "code" as a string. A value that is not numeric
                            // throws and ends in the parser error dialog.
                            int code = Integer.parseInt(jsonObject.getString("code"));
                            switch (code) {
                                case 200:
                                    // A 200 reply waits 1 second before logging in again. This
                                    // runnable is also cleared by onDestroy.
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            reloginAndUpdate();
                                        }
                                    }, 1000);
                                    break;
                                case 400:
                                    handler.sendEmptyMessage(101);
                                    showMessageDialog(getString(R.string.parameter_error));
                                    break;
                                case 403:
                                    handler.sendEmptyMessage(101);
                                    showMessageDialog(getString(R.string.user_pwd_wrong));
                                    break;
                                case 406:
                                    handler.sendEmptyMessage(101);
                                    showMessageDialog(getString(R.string.bind_fail));
                                    break;
                                case 407:
                                    handler.sendEmptyMessage(101);
                                    showMessageDialog(getString(R.string.device_not_exist));
                                    break;
                                case 408:
                                    handler.sendEmptyMessage(101);
                                    showMessageDialog(getString(R.string.has_been_bind));
                                    break;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            handler.sendEmptyMessage(101);
                            showMessageDialog("addIndoor2 parser error : " + e.getMessage());
                        }
                    }
                });
    }

    /**
     * Logs in again with the stored credentials so the local tables include the new monitor. Only
     * the success branch moves on to the power-off step.
     */
    private void reloginAndUpdate() {
        final ArrayList<String> userIdList = AccountStore.getAccessToken(this);
        final ArrayList<String> passList = AccountStore.getUserCredentials(this);

        // passList holds the user id at index 0 and the password at index 1, and both are copied
        // onto the saved user.
        RestfulApi.getInstance().login(userIdList.get(0), passList.get(0), passList.get(1), new HttpCallback() {
            @Override
            public void onError(int statusCode, String result) {
                handler.sendEmptyMessage(101);
                showMessageDialog("ReLoginUpdate Error:" + statusCode + " " + result);
            }

            @Override
            public void onSuccess(int statusCode, String result) {
                try {
                    Intent intent = new Intent();
                    LoginV2Response response = new Gson().fromJson(result, LoginV2Response.class);
                    LoginResponseGD responseGD = response.getData();

                    LogUtils.debug("MultiAddMonitorExtensionActivity", "onSucceed response.getCode() = " + response.getCode());

                    switch (response.getCode()) {
                        case "200"://成功
                            // The stored credentials are always written onto the user record, so
                            // saveLoginData never sees a null user after this branch.
                            if (responseGD.getUserInfo() == null) {
                                GDBeanUserInfo userInfo = new GDBeanUserInfo();
                                userInfo.setUserid(passList.get(0));
                                userInfo.setUserpwd(passList.get(1));
                                responseGD.setUserInfo(userInfo);
                            } else {
                                GDBeanUserInfo userInfo = responseGD.getUserInfo();
                                userInfo.setUserid(passList.get(0));
                                userInfo.setUserpwd(passList.get(1));
                            }

                            // The update_data broadcast is sent only when saving completed,
                            // meaning the user and device tables were rewritten.
                            if (saveLoginData(responseGD)) {
                                Intent updateIntent = new Intent();
                                updateIntent.setAction("com.jaldezo.elneno.update_data");
                                LocalBroadcastHelper.getInstance(MultiAddMonitorExtensionActivity.this).sendBroadcast(updateIntent);
                            }
                            // Posted to the main thread because waitForPowerOff touches the
                            // handler and the device connection.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    waitForPowerOff();
                                }
                            });
                            break;
                        // The codes 400, 405 and 403 all broadcast the same repeat_login action;
                        // any other code does nothing in this switch.
                        case "400":
                            intent.setAction("com.jaldezo.elneno.repeat_login");
                            LocalBroadcastHelper.getInstance(MultiAddMonitorExtensionActivity.this).sendBroadcast(intent);
                            break;
                        case "405":
                            intent.setAction("com.jaldezo.elneno.repeat_login");
                            LocalBroadcastHelper.getInstance(MultiAddMonitorExtensionActivity.this).sendBroadcast(intent);
                            break;
                        case "403":
                            intent.setAction("com.jaldezo.elneno.repeat_login");
                            LocalBroadcastHelper.getInstance(MultiAddMonitorExtensionActivity.this).sendBroadcast(intent);
                            break;

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    LogUtils.debug("MultiAddMonitorExtensionActivity", "onSucceed 重置云存 = ");
                    GlnkService.getInstance().resetCloudAuth();
                }
            }
        });
    }

    /**
     * 保存登录返回的数据
     */
    private boolean saveLoginData(LoginResponseGD data) {
        // Returns false when there is no user or when the face JSON fails to parse. In that second
        // case the face table has already been cleared and the user and device tables are left
        // unchanged.
        ArrayList<GDBeanDeviceInfo> deviceInfos = data.getDeviceList();
        GDBeanUserInfo userInfo = data.getUserInfo();

        if (userInfo == null) {
            return false;
        }

        // 拼凑VideoGroup
        ArrayList<MonitorGroup> groups = data.getBindStructs();
        // Each group lists its camera gids under one parent device. The cameras are joined into a
        // string with a trailing bar after each, so cameras "A" and "B" give "A|B|".
        if (groups != null && groups.size() > 0) {
            for (int i = 0; i < groups.size(); i++) {
                MonitorGroup monitorGroup = groups.get(i);
                ArrayList<MonitorInfo> camera_gid = monitorGroup.getC_gid();
                StringBuilder camera_gids = new StringBuilder();
                for (int j = 0; j < camera_gid.size(); j++) {
                    camera_gids.append(camera_gid.get(j).getGid());
                    camera_gids.append("|");
                }

                MonitorInfo video_gid = monitorGroup.getP_gid();
                // The device list is scanned from the end, and only the first match found, by gid
                // and password compared without case, gets the children string.
                for (int j = deviceInfos.size(); j > 0; j--) {
                    GDBeanDeviceInfo deviceInfo = deviceInfos.get(j - 1);
                    if (deviceInfo.getGid().equalsIgnoreCase(video_gid.getGid()) && deviceInfo.getGid_passwd().equalsIgnoreCase(video_gid.getPasswd())) {
                        deviceInfo.setChildren_id(camera_gids.toString());
                        break;
                    }
                }
            }
        }

        // FaceInfo
        String faceinfo = userInfo.getFace_info();
        if (!TextUtils.isEmpty(faceinfo)) {
            AbstractDao faceInfoDao = GreenDaoHelper.Instance().getFaceInfoDao();

            // The table is cleared before parsing, so a fresh face list fully replaces the old
            // one. Each entry must have time_stamp, img, data and score.
            faceInfoDao.deleteAll();
            try {
                String jsonString = userInfo.getFace_info();
                JSONArray jsonArray = new JSONArray(jsonString);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject faceJson = jsonArray.getJSONObject(i);
                    GDBeanFaceInfo faceInfo = new GDBeanFaceInfo();
                    faceInfo.setUserid(userInfo.getUserid());
                    faceInfo.setTime_stamp(faceJson.getString("time_stamp"));
                    faceInfo.setImg(faceJson.getString("img"));
                    faceInfo.setData(faceJson.getString("data"));
                    faceInfo.setScore(faceJson.getString("score"));
                    faceInfoDao.insertOrReplace(faceInfo);
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }

        //用户表
        GreenDaoHelper.Instance().getUserInfoDao().insertOrReplaceInTx(userInfo);

        // Devices and locks are both cleared and rebuilt from this response, so devices that are
        // gone from the server disappear locally.
        AbstractDao deviceInfoDao = GreenDaoHelper.Instance().getDeviceInfoDao();
        deviceInfoDao.deleteAll();
        AbstractDao lockInfoDao = GreenDaoHelper.Instance().getLockInfoDao();
        lockInfoDao.deleteAll();
        for (int i = 0; i < deviceInfos.size(); i++) {
            GDBeanDeviceInfo deviceInfo = deviceInfos.get(i);
            deviceInfo.setUserid(userInfo.getUserid());
            // The key joins gid and vir_chn_no, for example "G100" with channel 2 gives "G100-2",
            // so each channel of one gid gets its own row. The device's locks point to it through
            // this key.
            deviceInfo.setSelf_primary_key(deviceInfo.getGid() + "-" + deviceInfo.getVir_chn_no());

            if (deviceInfo.getOriLockId() != null) {
                List<GDBeanLockInfo> lockInfos = deviceInfo.getOriLockId();
                for (int j = 0; j < lockInfos.size(); j++) {
                    lockInfos.get(j).setDev_foreign_key(deviceInfo.getSelf_primary_key());
                    lockInfoDao.insertOrReplace(lockInfos.get(j));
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
     * Arms a 10 second prompt telling the user to power off the device, then sends the force
     * update. If onDeviceOwnerSet arrives first, it removes the prompt.
     */
    private void waitForPowerOff() {
        try {
            handler.removeMessages(103);
            handler.sendEmptyMessageDelayed(103, 10 * 1000);
            if (authorizer != null) {
                authorizer.sendForceUpdate2();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs as the end of a successful add. It hides loading, tells the device list to refresh, and
     * closes the screen with a fade once the user confirms.
     */
    private void showAddSuccessDialog(final MultiAddMonitorExtensionActivity activity, String message) {
        handler.removeMessages(101);
        handler.sendEmptyMessage(101);

        // 发送刷新
        Intent intent = new Intent();
        intent.setAction("com.jaldezo.elneno.update_device_list");
        LocalBroadcastHelper.getInstance(activity).sendBroadcast(intent);

        Dialogs.showConfirmDialog(activity, message, activity.getString(R.string.comfirm), new Dialogs.ConfirmListener() {
            @Override
            public void onConfirm(Dialog dialog) {
                dialog.dismiss();
                activity.finish();
                activity.overridePendingTransition(android.R.anim.fade_in,
                        android.R.anim.fade_out);
            }
        }).show();
    }

    /**
     * Retry resends only the time sync on the current connection. The 30 second timeout was
     * already removed, so it does not restart.
     */
    private void showSyncTimeFailDialog(final MultiAddMonitorExtensionActivity activity, String errorCode) {
        Dialogs.showOrdinaryDialog(activity,
                activity.getString(R.string.sync_time_fail) + "(" + errorCode + ")",
                activity.getString(R.string.try_again),
                activity.getString(R.string.cancel), new Dialogs.ConfirmListener() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        dialog.cancel();
                        authorizer.sendSyncTime();
                    }
                }, new Dialogs.CancelListener() {
                    @Override
                    public void onCancel(Dialog dialog) {
                        dialog.cancel();
                        activity.finish();
                    }
                }).show();
    }
    /**
     * Retry calls startDeviceAuth, which reconnects from scratch and re-arms the 30 second
     * timeout.
     */
    private void showSetPlanFailDialog(final MultiAddMonitorExtensionActivity activity, String errorCode) {
        Dialogs.showOrdinaryDialog(activity,
                activity.getString(R.string.set_plan_fail)+ "(" + errorCode + ")",
                activity.getString(R.string.try_again),
                activity.getString(R.string.cancel), new Dialogs.ConfirmListener() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        dialog.cancel();
                        startDeviceAuth();
                    }
                }, new Dialogs.CancelListener() {
                    @Override
                    public void onCancel(Dialog dialog) {
                        dialog.cancel();
                        activity.finish();
                    }
                }).show();
    }
}
