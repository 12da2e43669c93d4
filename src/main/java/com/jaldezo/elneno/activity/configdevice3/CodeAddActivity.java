/*
 * Adds a device by QR code over three pages that are switched by layout visibility: an intro page
 * chosen by the add mode, a scan page, and a naming page. A scanned id must pass the region prefix
 * check, the local device table and the server permission check. It is then handed to another
 * activity according to its fourth character, or named here. Confirming the name runs a chain on
 * the device channel (connect, time sync, ability query) and then a server add. Each step is
 * queued on MessageHandler 500 ms after the previous reply, and one 30 s timeout covers the whole
 * chain. After the add, the code logs in again to refresh the stored data and asks the device to
 * update.
 */
package com.jaldezo.elneno.activity.configdevice3;

import app.callback.HttpCallback;
import app.config.AccountStore;
import app.config.DeviceAbilityManager;
import app.config.SessionManager;
import app.device.DeviceChannel;
import app.dialog2.Dialogs;
import app.net2.RestfulApi;
import app.util.Base64Util;
import app.util.DeviceTypeUtil;
import app.util.LogUtils;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import broadcast.LocalBroadcastHelper;

import com.google.gson.Gson;
import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;
import com.jaldezo.elneno.activity.BaseActivity;
import com.jaldezo.elneno.activity.configdevice4.SetDoorClockNameActivity;
import com.jaldezo.elneno.activity.monitor2.SetMonitor2NameActivity;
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
import com.jaldezo.elneno.single.GlnkApplication;
import com.jaldezo.elneno.views.TitleBar;

import app.search.SearchDeviceInfo;

import glnk.service.GlnkService;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * ButterKnife binds the views in onCreate, so no view field may be used before bind runs. All
 * network and channel callbacks reach the UI through the handler or through runOnUiThread.
 */
public class CodeAddActivity extends BaseActivity {
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.status_bar_view)
    View statusBarView;
    @BindView(R.id.page2_layout)
    LinearLayout page2Layout;
    @BindView(R.id.page2_scan_now_layout)
    LinearLayout page2ScanNowLayout;
    @BindView(R.id.page3_layout)
    LinearLayout page3Layout;
    @BindView(R.id.cable_connect_page1_layout)
    LinearLayout cableConnectPage1Layout;
    @BindView(R.id.simCard_page1_layout)
    LinearLayout simCardPage1Layout;
    @BindView(R.id.qr_code_in_the_picture_layout)
    RelativeLayout qrCodeInThePictureLayout;

    @BindView(R.id.guideline1)
    Guideline guideline1;
    @BindView(R.id.device_type_iv)
    ImageView deviceTypeIv;
    @BindView(R.id.down_iv)
    ImageView downIv;
    @BindView(R.id.chooseDeviceNameRecyclerView)
    RecyclerView chooseDeviceNameRecyclerView;
    @BindView(R.id.turn_on_torch_layout)
    RelativeLayout turnOnTorchLayout;
    @BindView(R.id.tv_permission_tips)
    TextView tvPermissionTips;
    @BindView(R.id.scanNowTv)
    TextView scanNowTv;
    @BindView(R.id.next_tv)
    TextView nextTv;
    @BindView(R.id.deviceNameEdt)
    EditText deviceNameEdt;

    /**
     * Mode passed on the next torch tap. It starts true, so the first tap turns the torch on, and
     * each successful tap flips it.
     */
    private boolean torchOn = true;
    private GDBeanUserInfo userInfo;
    /**
     * Record of the device being added. initTlvConnect builds or resets it, confirm writes the
     * name, and the ability reply adds lock data. addDeviceToServer then sends it whole to the
     * server.
     */
    private GDBeanDeviceInfo waitingDevice;
    /**
     * Add mode from the intent. "FOUR_MODEL" shows the SIM card intro page and any other value
     * shows the cable page, both at start and on back navigation.
     */
    private String addModel;
    private Dialog loadingDialog;
    private MessageHandler handler;
    /**
     * Scanned id, stored only when the naming page opens. initTlvConnect, the reconnect checks and
     * the success dialog read it.
     */
    private String gid;
    /**
     * Replaced by a fresh channel on every initTlvConnect call, after the old one is disconnected,
     * so the active callback always belongs to the latest connection.
     */
    private DeviceChannel deviceConnector;
    /**
     * Request code shared by both scan launches and matched in onActivityResult.
     */
    private static final int REQUEST_CODE_SCAN_ONE = 1000;
    /**
     * Message ids handled by MessageHandler. The device-step ids are sent delayed, so each step
     * starts only after the reply to the previous one.
     */
    private static final int MSG_SHOW_LOADING = 100;
    private static final int MSG_HIDE_LOADING = 101;
    private static final int MSG_CONNECT_TIMEOUT = 103;
    private static final int MSG_ADD_DEVICE = 104;
    private static final int MSG_GET_ABILITY = 105;
    private static final int MSG_SYNC_TIME = 106;
    private static final int MSG_FORCE_UPDATE = 108;
    private static final int MSG_SHOW_ADD_SUCCESS = 107;
    private static final int MSG_RESET_CLOUD = 109;

    private String timeoutTip;
    /**
     * Set once the server accepts the device. A later channel failure then only hides loading and
     * disconnects, with no error dialog.
     */
    private boolean deviceAdded;
    /**
     * Keeps addDeviceToServer from sending a second request while one is pending. Both of its
     * callbacks clear it.
     */
    private boolean busy;
    /**
     * Password returned by the server permission check. While it is empty, no reconnect with it is
     * attempted.
     */
    private String devicePassword = "";
    /**
     * One-shot retry flag. It is set on each confirm and cleared when the retry with
     * devicePassword starts, so each confirm retries at most once.
     */
    private boolean reconnecting;

    /**
     * The views must be bound before readIntentExtras toggles the intro layouts. The handler is
     * created afterwards, so readIntentExtras must not send messages.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_code_add);
        ButterKnife.bind(this);
        initTitleBar();
        readIntentExtras(getIntent());
        initDeviceNameList();
        // A no-argument Handler uses the looper of the creating thread, here the main thread, so
        // every queued step and dialog change runs on the main thread.
        handler = new MessageHandler(this);
        loadingDialog = Dialogs.showLoadingDialog(this, "");
    }

    /**
     * Runs the queued steps of the add flow. It holds the activity only weakly, so a message still
     * queued after the activity is collected is dropped and does not keep the activity alive.
     */
    private static class MessageHandler extends Handler {

        WeakReference<CodeAddActivity> activityRef;

        MessageHandler(CodeAddActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            CodeAddActivity activity = activityRef.get();
            if (activity == null) return;

            switch (msg.what) {
                case MSG_SHOW_LOADING:
                    // Showing and hiding are wrapped because a dialog call can throw once the
                    // window is gone; such an exception is only printed.
                    try {
                        if (activity.loadingDialog != null &&
                                !activity.loadingDialog.isShowing()) {
                            activity.loadingDialog.show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case MSG_HIDE_LOADING:
                    try {
                        if (activity.loadingDialog != null &&
                                activity.loadingDialog.isShowing()) {
                            activity.loadingDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case MSG_ADD_DEVICE:
                    activity.addDeviceToServer();
                    break;
                case MSG_GET_ABILITY:
                    // The step messages dereference deviceConnector, which exists only after
                    // initTlvConnect has run. These messages are sent only from its callback or
                    // after a successful server add.
                    activity.deviceConnector.requestDevAbility();
                    break;
                case MSG_SYNC_TIME:
                    activity.deviceConnector.syncTime();
                    break;

                case MSG_CONNECT_TIMEOUT:
                    // Fires 30 s after confirm unless a reply path has removed it. It hides
                    // loading and shows the connect-failure text.
                    sendEmptyMessage(MSG_HIDE_LOADING);
                    removeMessages(MSG_CONNECT_TIMEOUT);
                    // Drops the queued ability, sync and add-device steps.
                    removeMessages(MSG_SYNC_TIME);
                    removeMessages(MSG_GET_ABILITY);
                    removeMessages(MSG_ADD_DEVICE);
                    String connectTimeout = String.format(
                            activity.getString(R.string.connect_device_failed), 600);
                    activity.showMessageDialog(connectTimeout);
                    break;

                case MSG_FORCE_UPDATE:
                    // Sent 1 s after a successful server add. The device's reply comes back
                    // through the 5457 branch of the channel callback.
                    activity.deviceConnector.forceUpdate();
                    break;

                case MSG_SHOW_ADD_SUCCESS:
                    // Fallback prompt, queued 5 s after the server add. It is removed if the
                    // device confirms the forced update first.
                    activity.showAddSuccessDialog(activity.getString(R.string.Please_power_off_the_device_now));
                    break;

                case MSG_RESET_CLOUD:
                    LogUtils.debug("CodeAddActivity","handleMessage 重置云存 = ");
                    // reLoginAndUpdateData also calls this in its finally block, so a successful
                    // add can reset cloud auth twice.
                    GlnkService.getInstance().resetCloudAuth();
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    }

    /**
     * Logs in again with the stored session and credentials so that the local tables include the
     * newly added device. Index 0 of the token list is the session; indexes 0 and 1 of the
     * credential list are the user id and the password. The success handling writes these
     * credentials into the reply's user info, because saveLoginData stores that object as the
     * current user.
     */
    private void reLoginAndUpdateData(Context context) {
        ArrayList<String> userTemp = AccountStore.getAccessToken(context);
        String sessionId = userTemp.get(0);
        userTemp = AccountStore.getUserCredentials(context);
        String userid = userTemp.get(0);
        String passwd = userTemp.get(1);
        RestfulApi.getInstance().login(sessionId, userid, passwd, new HttpCallback() {
            @Override
            public void onError(int errorCode, String e) {
                handler.sendEmptyMessage(MSG_HIDE_LOADING);
                showMessageDialog("ReLoginUpdate Error:" + errorCode + " " + e);
            }

            @Override
            public void onSuccess(int httpCode, String result) {
                try {
                    Intent intent = new Intent();
                    Gson gson = new Gson();
                    LoginV2Response loginResponse = gson.fromJson(result, LoginV2Response.class);
                    LoginResponseGD loginData = loginResponse.getData();
                    LogUtils.debug("CodeAddActivity", "onSucceed response.getCode() = " + loginResponse.getCode());
                    // Codes are compared as strings. 400, 403 and 405 broadcast a repeat-login
                    // action; any other code only reaches the finally block.
                    switch (loginResponse.getCode()) {
                        case "200":
                            if (loginData.getUserInfo() == null) {
                                GDBeanUserInfo userInfo = new GDBeanUserInfo();
                                userInfo.setUserid(userid);
                                userInfo.setUserpwd(passwd);
                                loginData.setUserInfo(userInfo);
                            } else {
                                GDBeanUserInfo userInfo = loginData.getUserInfo();
                                userInfo.setUserid(userid);
                                userInfo.setUserpwd(passwd);
                            }
                            // The update broadcast is sent only when saving succeeds.
                            // saveLoginData returns false when the user info is missing or the
                            // face data fails to parse.
                            if (saveLoginData(loginData)) {
                                intent.setAction("com.jaldezo.elneno.update_data");
                                LocalBroadcastHelper.getInstance(CodeAddActivity.this).sendBroadcast(intent);
                            }
                            break;
                        case "400":
                        case "405":
                        case "403":
                            intent.setAction("com.jaldezo.elneno.repeat_login");
                            LocalBroadcastHelper.getInstance(context).sendBroadcast(intent);
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }finally {
                    LogUtils.debug("CodeAddActivity", "onSucceed 重置云存 = ");
                    // Runs after every success reply, including one whose parsing threw, but not
                    // after onError.
                    GlnkService.getInstance().resetCloudAuth();
                }
            }
        });
    }

    /**
     * 添加设备到服务器
     */
    private void addDeviceToServer() {
        // A second MSG_ADD_DEVICE is a no-op while a request is in flight.
        if (busy) {
            return;
        }
        busy = true;
        ArrayList<String> sessionTemp = AccountStore.getAccessToken(this);
        // Sends the whole waitingDevice, so its name, password and lock data must be set before
        // MSG_ADD_DEVICE is queued.
        RestfulApi.getInstance().deviceAdd(sessionTemp.get(0), userInfo.getUserid(), userInfo.getUserpwd(), waitingDevice, new HttpCallback() {
            @Override
            public void onError(int errorCode, String e) {
                handler.sendEmptyMessage(MSG_HIDE_LOADING);
                busy = false;
                showMessageDialog(getString(R.string.add_device_error) + " HttpCode:" + errorCode);
            }

            @Override
            public void onSuccess(int httpCode, String result) {
                LogUtils.warn("CodeAddActivity", "addDevice2Server result : " + result);
                busy = false;
                try {
                    // The code is read as a string and parsed to an int. A missing field or a
                    // non-numeric value throws into the catch, which cancels the timeout, hides
                    // loading and shows a toast.
                    JSONObject jsonObject = new JSONObject(result);
                    String code = jsonObject.getString("code");
                    String msg = jsonObject.getString("message");
                    Gson gson = new Gson();
                    switch (Integer.parseInt(code)) {
                        case 200:
                            // The timeout is cancelled here. The remaining steps are queued
                            // relative to this reply: relogin and the device update after 1 s, the
                            // cloud reset at once, and the power-off prompt after 5 s.
                            handler.removeMessages(MSG_CONNECT_TIMEOUT);
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    reLoginAndUpdateData(CodeAddActivity.this);
                                }
                            },1000);
                            deviceAdded = true;
                            // 5 秒后展示断电提示
                            handler.sendEmptyMessageDelayed(MSG_SHOW_ADD_SUCCESS, 5000);
                            handler.sendEmptyMessageDelayed(MSG_FORCE_UPDATE, 1000);
                            handler.sendEmptyMessage(MSG_RESET_CLOUD);
                            break;
                        // These known error codes only hide loading and report. They leave
                        // MSG_CONNECT_TIMEOUT queued, whereas the default branch and the catch
                        // remove it.
                        case 400:
                        case 405:
                            handler.sendEmptyMessage(MSG_HIDE_LOADING);
                            showMessageDialog(getString(R.string.parameter_error));
                            break;
                        case 403:
                            handler.sendEmptyMessage(MSG_HIDE_LOADING);
                            showLongToast(getString(R.string.user_pwd_wrong));
                            break;
                        case 406:
                            handler.sendEmptyMessage(MSG_HIDE_LOADING);
                            showLongToast(R.string.bind_fail);
                            break;
                        case 407:
                            handler.sendEmptyMessage(MSG_HIDE_LOADING);
                            showLongToast(R.string.device_has_exist);
                            break;
                        case 408:
                            handler.sendEmptyMessage(MSG_HIDE_LOADING);
                            showLongToast(R.string.no_permission_to_operate);
                            break;
                        case 409:
                            handler.sendEmptyMessage(MSG_HIDE_LOADING);
                            showLongToast(R.string.unsupport_device_model);
                            break;
                        case 410:
                            handler.sendEmptyMessage(MSG_HIDE_LOADING);
                            showLongToast(R.string.fail2add_virtual_building);
                            break;
                        case 411:
                            handler.sendEmptyMessage(MSG_HIDE_LOADING);
                            showLongToast(R.string.fail2add_node_server);
                            break;
                        case 412:
                            handler.sendEmptyMessage(MSG_HIDE_LOADING);
                            showLongToast(R.string.fail2add_wrong_produce_type);
                            break;
                        default:
                            handler.removeMessages(MSG_CONNECT_TIMEOUT);
                            handler.sendEmptyMessage(MSG_HIDE_LOADING);
                            showLongToast("deviceAdd unknown error_code:" + code);
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.removeMessages(MSG_CONNECT_TIMEOUT);
                    handler.sendEmptyMessage(MSG_HIDE_LOADING);
                    showLongToast("deviceAdd Error:" + e.getMessage());
                }
            }
        });
    }

    /**
     * Replaces the local user, device and lock tables with the login reply. When the user info is
     * absent, it returns false before touching any table. When the face data fails to parse, it
     * returns false after the face table has been cleared, without storing the user or the
     * devices. The reply's device list must be present, because it is iterated without a check.
     */
    private boolean saveLoginData(LoginResponseGD loginData) {
        ArrayList<GDBeanDeviceInfo> deviceInfos = loginData.getDeviceList();

        GDBeanUserInfo userInfo = loginData.getUserInfo();
        if (userInfo == null) {
            // 用户名信息为空
            return false;
        }

        ArrayList<MonitorGroup> bindStructs = loginData.getBindStructs();
        // For each bind group, the child gids are joined with a trailing bar; for example,
        // children a and b give "a|b|". The result is stored as children_id on the device whose
        // gid and password match the parent, ignoring case.
        if (bindStructs != null && bindStructs.size() > 0) {
            for (int i = 0; i < bindStructs.size(); i++) {
                // 一条用于绑定的信息
                MonitorGroup bindStruct = bindStructs.get(i);
                ArrayList<MonitorInfo> childrenList = bindStruct.getC_gid();
                StringBuilder stringBuilder = new StringBuilder();
                // 记录所有的子节点 gid
                for (int j = 0; j < childrenList.size(); j++) {
                    stringBuilder.append(childrenList.get(j).getGid());
                    stringBuilder.append("|");
                }
                MonitorInfo monitorRoot = bindStruct.getP_gid();
                // 与 deviceList 进行匹配
                for (int k = deviceInfos.size(); k > 0; k--) {
                    // The scan runs from the end and stops at the first match, so when several
                    // devices match, the last one in the list gets the children string.
                    GDBeanDeviceInfo dev = deviceInfos.get(k - 1);
                    if (dev.getGid().equalsIgnoreCase(monitorRoot.getGid())
                            && dev.getGid_passwd().equalsIgnoreCase(monitorRoot.getPasswd())) {
                        dev.setChildren_id(stringBuilder.toString());
                        break;
                    }
                }
            }
        }

        // 存储人脸信息
        if (!TextUtils.isEmpty(userInfo.getFace_info())) {
            // The face table is cleared before parsing, so a parse error leaves it empty.
            AbstractDao faceInfoDao = GreenDaoHelper.Instance().getFaceInfoDao();
            faceInfoDao.deleteAll();

            try {
                String deviceStr = userInfo.getFace_info();
                JSONArray arrays = new JSONArray(deviceStr);
                for (int i = 0; i < arrays.length(); i++) {
                    JSONObject object = arrays.getJSONObject(i);
                    GDBeanFaceInfo faceInfo = new GDBeanFaceInfo();
                    faceInfo.setUserid(userInfo.getUserid());
                    faceInfo.setTime_stamp(object.getString("time_stamp"));
                    faceInfo.setImg(object.getString("img"));
                    faceInfo.setData(object.getString("data"));
                    faceInfo.setScore(object.getString("score"));
                    faceInfoDao.insertOrReplace(faceInfo);
                }

            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }

        //greendao 存储自己的当前用户
        GreenDaoHelper.Instance().getUserInfoDao().insertOrReplaceInTx(userInfo);

        //greendao 存储自己的设备列表
        AbstractDao deviceDao = GreenDaoHelper.Instance().getDeviceInfoDao();
        // Both tables are emptied and then rewritten, so a device missing from this reply
        // disappears locally.
        deviceDao.deleteAll();
        AbstractDao lockDao = GreenDaoHelper.Instance().getLockInfoDao();
        lockDao.deleteAll();
        for (int i = 0; i < deviceInfos.size(); i++) {
            GDBeanDeviceInfo device = deviceInfos.get(i);
            device.setUserid(userInfo.getUserid());
            // Key that links locks to their device; for example, gid "x" with channel 0 gives
            // "x-0". It must be set before the locks below copy it into their foreign key.
            device.setSelf_primary_key(device.getGid() + "-" + device.getVir_chn_no());

            // Devices with no lock list skip lock storage but are still saved.
            if (device.getOriLockId() != null) {
                List<GDBeanLockInfo> gdBeanLockInfos = device.getOriLockId();
                for (int j = 0; j < gdBeanLockInfos.size(); j++) {
                    gdBeanLockInfos.get(j).setDev_foreign_key(device.getSelf_primary_key());
                    lockDao.insertOrReplace(gdBeanLockInfos.get(j));
                }
            }

            // gid 为 qqaczz25651c12 的设备密码固定为 123456
            if (device.getGid().equals("qqaczz25651c12")) {
                device.setGid_passwd("123456");
            }
            deviceDao.insertOrReplace(device);
        }
        return true;
    }

    /**
     * 1.使用 ScanUtil.startScan 扫描二维码成功之后, activity 的回调函数方法为 onActivityResult
     * 2.判断扫描结果是否有效
     * 3.一般需要去服务器验证二维码是否可用
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 扫描二维码/条码回传
        if (requestCode == REQUEST_CODE_SCAN_ONE && resultCode == RESULT_OK) {
            // The scan kit returns its result in the "SCAN_RESULT" extra. A null result is ignored
            // without a message.
            HmsScan scanResult = data.getParcelableExtra("SCAN_RESULT");
            if (scanResult != null) {
                String gid = scanResult.getOriginalValue();
                LogUtils.info("CodeAddActivity", "content: " + gid);

                // The expected first two letters depend on the region index: "0" gives hh, "1" gg,
                // "2" pp and "3" qq. Any other value keeps the default qq.
                String deviceGidPrefix = "qq";
                String serverType = AccountStore.getRegionIndex(CodeAddActivity.this);
                switch (serverType) {
                    case "0":
                        deviceGidPrefix = "hh";
                        break;
                    case "1":
                        deviceGidPrefix = "gg";
                        break;
                    case "2":
                        deviceGidPrefix = "pp";
                        break;
                    case "3":
                        deviceGidPrefix = "qq";
                        break;
                }

                String appName = getString(com.mobile.auth.R.string.app_name);
                // When the app name resource equals this fixed name, the prefix becomes tt
                // whatever the region.
                if ("Elneno Test".equals(appName)) {
                    deviceGidPrefix = "tt";
                }

                // Only the scanned text is lowercased, so an upper-case id such as "HH…" still
                // passes the hh prefix.
                if (!gid.toLowerCase().startsWith(deviceGidPrefix)) {
                    showMessageDialog(getString(R.string.gid_error));
                    return;
                }
                checkAddPermission(gid);
            }
        }
        // 292 is the request code used when AddMonitorActivity is started. Its OK result closes
        // this screen as well.
        if (requestCode == 292 && resultCode == RESULT_OK) {
            finish();
        }
    }

    /**
     * 在对设备添加之前需要向服务器查询设备，验证是否可以添加
     */
    private void checkAddPermission(String gid) {
        // The gid is registered with the service before any check, so an id rejected below is
        // still added there.
        GlnkService.getInstance().addGid(gid);
        // 本地查询
        List<GDBeanDeviceInfo> devices = GreenDaoHelper.Instance().getDeviceInfoDao().loadAll();
        // The local duplicate check uses exact, case-sensitive equality, unlike the prefix check.
        if (devices != null && devices.size() > 0) {
            for (GDBeanDeviceInfo device : devices) {
                if (gid.equals(device.getGid())) {
                    showMessageDialog(getString(R.string.You_already_added_this_device));
                    return;
                }
            }
        }
        // Loading is shown only after the local check passes, and both callbacks hide it first.
        handler.sendEmptyMessage(MSG_SHOW_LOADING);
        ArrayList<String> sessionTemp = AccountStore.getAccessToken(this);
        RestfulApi.getInstance().checkAddPermission(sessionTemp.get(0), userInfo.getUserid(), userInfo.getUserpwd(), gid, new HttpCallback() {
            @Override
            public void onError(int errorCode, String e) {
                handler.sendEmptyMessage(MSG_HIDE_LOADING);
                String tip = String.format(getString(R.string.connecting_server_timeout), e);
                showMessageDialog(tip);
            }

            @Override
            public void onSuccess(int httpCode, String result) {
                LogUtils.info("CodeAddActivity", "DEBUG_INFO checkAddPermission onSucceed : " + result);
                handler.sendEmptyMessage(MSG_HIDE_LOADING);
                try {
                    JSONObject data = new JSONObject(result);
                    final String code = data.getString("code");
                    switch (code) {
                        case "200":
                            // The server password is kept for the reconnect rule. A reply without
                            // it leaves devicePassword at its previous value, which is empty at
                            // start.
                            if (data.has("passwd")) {
                                devicePassword = data.getString("passwd");
                            }
                            navigateToNextPage(gid);
                            break;
                        case "400":
                            showLongToast(R.string.uneven_parameters);
                            break;
                        case "405":
                            showLongToast(R.string.request_method_not_supported);
                            break;
                        case "403":
                            showLongToast(getString(R.string.user_pwd_wrong));
                            break;
                        case "406": {
                            // Masks the account of the user who already owns the device. Without
                            // "@", characters 3 to 6 are replaced; for example, "12345678901"
                            // gives "123****8901". With "@", a local part longer than 4 characters
                            // loses its last 4; for example, "abcdefg@host" gives "abc****@host".
                            // A shorter local part is shown whole. substring(7) needs at least 7
                            // characters; a shorter account throws past this JSONException catch
                            // into the outer catch, so no dialog appears.
                            try {
                                String account = data.getString("account");
                                StringBuffer sb = new StringBuffer();
                                if (!account.contains("@")) {
                                    sb.append(account.substring(0, 3));
                                    sb.append("****");
                                    sb.append(account.substring(7));
                                } else {
                                    int lastIndexOf = account.lastIndexOf("@");
                                    LogUtils.debug("CodeAddActivity", "onSucceed lastIndexOf = " + lastIndexOf);
                                    String suffix = account.substring(lastIndexOf);
                                    String prefix = account.substring(0, lastIndexOf);
                                    LogUtils.debug("CodeAddActivity", "onSucceed suffix = " + suffix + "\nprefix = " + prefix);
                                    if (prefix.length() > 4) {
                                        sb.append(account.substring(0, prefix.length() - 4));
                                        sb.append("****");
                                        sb.append(suffix);
                                    } else {
                                        sb.append(account);
                                    }
                                }
                                LogUtils.debug("CodeAddActivity", "onSucceed sb.toString() = " + sb.toString());
                                String tip = String.format(getString(R.string.the_device_is_already_bound_by_another_user), sb.toString());
                                LogUtils.debug("CodeAddActivity", "onSucceed tip = " + tip);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        showMessageDialog(tip);
                                    }
                                });
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                        case "407":
                            showLongToast(R.string.device_does_exist_in_the_central_database);
                            break;
                        default:
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showMessageDialog(getString(R.string.cannot_add_unknown_device) + " " + code);
                                }
                            });
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Builds a default name from the gid: a type label chosen by the character at index 3, then
     * the first two characters, then the last four. For example, "ggxc00001234" gives
     * "IPC-gg1234", and "d" at index 3 would give "4G-gg1234". The character at index 2 is never
     * used. Text of 4 characters or fewer, or with an unlisted type character, is returned
     * unchanged.
     */
    private String formatDeviceName(String text) {
        StringBuilder stringBuilder = new StringBuilder();
        if (text.length() > 4) {
            String brand = text.substring(0, 2);
            String serialNumber = text.substring(3, 4);
            switch (serialNumber) {
                case "c":
                case "q":
                    stringBuilder.append("IPC-");
                    stringBuilder.append(brand);
                    stringBuilder.append(text.substring(text.length() - 4, text.length()));
                    text = stringBuilder.toString();
                    break;
                case "d":
                    stringBuilder.append("4G-");
                    stringBuilder.append(brand);
                    stringBuilder.append(text.substring(text.length() - 4, text.length()));
                    text = stringBuilder.toString();
                    break;
                case "e":
                case "p":
                    stringBuilder.append("Monitor-");
                    stringBuilder.append(brand);
                    stringBuilder.append(text.substring(text.length() - 4, text.length()));
                    text = stringBuilder.toString();
                    break;
                case "g":
                case "m":
                case "s":
                    stringBuilder.append("Doorbell-");
                    stringBuilder.append(brand);
                    stringBuilder.append(text.substring(text.length() - 4, text.length()));
                    text = stringBuilder.toString();
                    break;
                default:
                    stringBuilder.append(text);
                    text = stringBuilder.toString();
                    break;
            }
        }
        return text;
    }

    /**
     * Can run from a delayed message or a posted runnable, so it returns early when the activity
     * is finishing or destroyed. On confirm, it sets RESULT_OK, finishes, and opens MainActivity2
     * with the gid.
     */
    private void showAddSuccessDialog(String message) {
        if (isFinishing() || isDestroyed()) return;

        Dialogs.showConfirmDialog(CodeAddActivity.this, message, getString(R.string.comfirm), new Dialogs.ConfirmListener() {
            @Override
            public void onConfirm(Dialog dialog) {
                dialog.dismiss();

                Intent intent = new Intent(CodeAddActivity.this, MainActivity2.class);
                intent.putExtra("DEVICE_GID", gid);
                setResult(RESULT_OK);
                finish();
                startActivity(intent);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        }).show();
    }

    /**
     * Routes on the character at index 3 of the gid. "b" and "e" hand off to naming activities and
     * close this one; "p" opens AddMonitorActivity for result 292; the camera-like types open the
     * naming page here; any other character does nothing. The length check guards substring(3, 4),
     * which needs at least 4 characters. The body runs through runOnUiThread because this method
     * is reached from the network callback.
     */
    private void navigateToNextPage(String gid) {
        if (TextUtils.isEmpty(gid) || gid.length() < 4) {
            return;
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String type = gid.substring(3, 4);
                switch (type) {
                    case "b": {
                        ArrayList<String> tempSession = AccountStore.getUserCredentials(GlnkApplication.getInstance());
                        String account = tempSession.get(0);

                        Intent intent = new Intent();
                        intent.putExtra("DEVICE_GID", gid);
                        intent.putExtra("deviceServicePassword", devicePassword);
                        intent.putExtra("USERINFO_USERID", account);
                        intent.putExtra("FROM", "MAIN");
                        intent.setClass(CodeAddActivity.this, SetDoorClockNameActivity.class);
                        startActivity(intent);
                        SessionManager.getInstance().clear();
                        finish();
                    }
                    break;
                    case "c":
                    case "d":
                    case "g":
                    case "m":
                    case "q":
                    case "s": {
                        // The gid is stored only on this path, and it is the path from which
                        // confirm later connects.
                        CodeAddActivity.this.gid = gid;
                        page2Layout.setVisibility(View.GONE);
                        simCardPage1Layout.setVisibility(View.GONE);
                        cableConnectPage1Layout.setVisibility(View.GONE);
                        nextTv.setVisibility(View.VISIBLE);
                        nextTv.setText(R.string.comfirm);
                        deviceNameEdt.setText(formatDeviceName(gid));
                        deviceNameEdt.setSelection(formatDeviceName(gid).length());
                        //请求焦点
                        deviceNameEdt.setFocusable(true);
                        deviceNameEdt.requestFocus();
                        setDeviceTypeIcon(gid);
                        page3Layout.setVisibility(View.VISIBLE);
                    }
                    break;
                    case "e": {
                        ArrayList<String> tempSession = AccountStore.getUserCredentials(GlnkApplication.getInstance());
                        String account = tempSession.get(0);

                        SearchDeviceInfo infoDevice = new SearchDeviceInfo();
                        infoDevice.setGid(gid);
                        Intent intent = new Intent();
                        intent.putExtra("SEARCH_DEVICE_INFO", infoDevice);
                        intent.putExtra("USERINFO_USERID", account);
                        intent.putExtra("deviceServicePassword", devicePassword);
                        intent.putExtra("FROM", "MAIN");
                        intent.setClass(CodeAddActivity.this, SetMonitor2NameActivity.class);
                        SessionManager.getInstance().clear();
                        startActivity(intent);
                        finish();
                    }
                    break;
                    case "p": {
                        SearchDeviceInfo infoDevice = new SearchDeviceInfo();
                        infoDevice.setGid(gid);

                        Intent intent = new Intent();
                        intent.putExtra("SEARCH_DEVICE_INFO", infoDevice);
                        // Unlike the b and e hand-offs, this one passes the user id loaded from
                        // the database rather than the stored account. It also keeps this activity
                        // open until a result comes back.
                        intent.putExtra("USERINFO_USERID", userInfo.getUserid());
                        intent.putExtra("deviceServicePassword", devicePassword);
                        intent.putExtra("FROM", "MAIN");
                        intent.setClass(CodeAddActivity.this, AddMonitorActivity.class);
                        startActivityForResult(intent, 292);
                    }
                    break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Needs more than 4 characters, as formatDeviceName does, so a 4-character gid leaves the icon
     * unchanged. It is called only for the types that open the naming page, so the default branch
     * matters only if that list changes.
     */
    private void setDeviceTypeIcon(String gid) {
        if (gid.length() > 4) {
            String type = gid.substring(3, 4);
            switch (type) {
                case "q":
                case "d":
                case "c":
                    deviceTypeIv.setImageResource(R.mipmap.product_camera);
                    break;
                case "e":
                case "p":
                    deviceTypeIv.setImageResource(R.mipmap.product_monitor);
                    break;
                case "g":
                case "s":
                    deviceTypeIv.setImageResource(R.mipmap.product_doorbell);
                    break;
                case "m":
                    deviceTypeIv.setImageResource(R.mipmap.product_apartment);
                    break;
                default:
                    deviceTypeIv.setImageResource(R.mipmap.small_unknow);
                    break;
            }
        }
    }

    /**
     * Loads the signed-in user by the id extra. A missing mode or user id returns early, leaving
     * userInfo null and both intro layouts as the layout file sets them. A user id not found in
     * the table shows an error dialog that closes the screen.
     */
    private void readIntentExtras(Intent intent) {
        if (intent == null) return;
        String userid = intent.getStringExtra("USERINFO_USERID");
        addModel = intent.getStringExtra("ADD_MODEL");
        if (TextUtils.isEmpty(addModel)) return;
        if (TextUtils.isEmpty(userid)) return;

        userInfo = GreenDaoHelper.Instance().getUserInfoDao().load(userid);
        if (userInfo == null) {
            showMessageDialog(getString(R.string.parameter_error), new DialogCallback() {
                @Override
                public void onConfirm(Dialog dialog) {
                    finish();
                }
            });
            return;
        }
        if (addModel.equals("FOUR_MODEL")) {
            //卡
            simCardPage1Layout.setVisibility(View.VISIBLE);
            cableConnectPage1Layout.setVisibility(View.GONE);
        } else {
            //网线
            simCardPage1Layout.setVisibility(View.GONE);
            cableConnectPage1Layout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows preset names from a string array in a 4-column grid. Picking one replaces the name
     * field's text. The grid becomes visible only after a tap on the down arrow.
     */
    private void initDeviceNameList() {
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        chooseDeviceNameRecyclerView.setLayoutManager(layoutManager);
        String[] deviceNames = getResources().getStringArray(R.array.choose_device_name);
        ChooseNameAdapter adapter = new ChooseNameAdapter(deviceNames);
        adapter.setOnNameSelectedListener(new ChooseNameAdapter.OnNameSelectedListener() {
            @Override
            public void onNameSelected(String name) {
                deviceNameEdt.setText(name);
                //将光标移到文本末尾
                deviceNameEdt.setSelection(name.length());
            }
        });
        chooseDeviceNameRecyclerView.setAdapter(adapter);
    }

    /**
     * The back icon steps back one page, by the same rules as onKeyDown: from the naming page to
     * the scan page, from the scan page to the intro page chosen by addModel, and otherwise it
     * finishes with a fade.
     */
    private void initTitleBar() {
        titleBar.setLeftIcon(R.mipmap.back);
        titleBar.setTitle(R.string.add_device);
        titleBar.setLineVisible(View.GONE);
        titleBar.setTitleBackgroundColor(R.color.activity_default_bgColor);
        titleBar.setOnClickTitleBar(new TitleBar.OnTitleBarClickListener() {
            @Override
            public void onLeftIconClick(View view) {
                if (page3Layout.getVisibility() == View.VISIBLE) {
                    simCardPage1Layout.setVisibility(View.GONE);
                    cableConnectPage1Layout.setVisibility(View.GONE);
                    page2Layout.setVisibility(View.VISIBLE);
                    page3Layout.setVisibility(View.GONE);
                    nextTv.setText(R.string.scan_now);
                } else if (page2Layout.getVisibility() == View.VISIBLE) {
                    //当前是第二步
                    nextTv.setText(getString(R.string.i_heard));
                    page2Layout.setVisibility(View.GONE);
                    page3Layout.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(addModel) && addModel.equals("FOUR_MODEL")) {
                        simCardPage1Layout.setVisibility(View.VISIBLE);
                        cableConnectPage1Layout.setVisibility(View.GONE);
                    } else {
                        simCardPage1Layout.setVisibility(View.GONE);
                        cableConnectPage1Layout.setVisibility(View.VISIBLE);
                    }
                } else {
                    finish();
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
            }

            @Override
            public void onRightIconClick(View view) {

            }
        });
    }

    /**
     * The next button acts on whichever page is visible, checking from the last page backwards.
     * Layout visibility is the only record of the current page.
     */
    @OnClick({R.id.down_iv, R.id.next_tv, R.id.turn_on_torch_layout})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.down_iv:
                chooseDeviceNameRecyclerView.setVisibility(View.VISIBLE);
                break;
            case R.id.next_tv:
                if (page3Layout.getVisibility() == View.VISIBLE) {
                    //如果是最后一步
                    String trim = deviceNameEdt.getText().toString().trim();
                    if (TextUtils.isEmpty(trim)) {
                        showMessageDialog(getString(R.string.device_name_not_empty));
                        break;
                    }
                    // Arms the single reconnect for this confirm before any connection starts.
                    reconnecting = true;

                    // 查询设备状态, 小于 0 表示离线
                    DeviceAbilityManager.getInstance().getDeviceStatus(gid);
                    int statusAbility = DeviceAbilityManager.getInstance().getDeviceStatus(gid);
                    // An offline device stops the flow here, before initTlvConnect, so no channel
                    // is opened and no timeout is queued.
                    if (statusAbility < 0) {
                        showMessageDialogAndMaybeFinish(String.format(getString(R.string.device_offline), String.valueOf(statusAbility)), false);
                        break;
                    }

                    // The first attempt always uses this fixed password. The server password is
                    // tried only through the reconnect rule in initTlvConnect's callback.
                    String passwd = "123456";
                    initTlvConnect(passwd);
                    // initTlvConnect must run first, because it creates or resets the
                    // waitingDevice that receives the name.
                    waitingDevice.setDevname(trim);
                    Message message = handler.obtainMessage(MSG_SHOW_LOADING, 0, 0, getString(R.string.onConnecting));
                    handler.sendMessage(message);
                    timeoutTip = getString(R.string.onConnecting) + " time out.";
                    deviceConnector.connect(waitingDevice.getGid(), waitingDevice.getGid_passwd());
                    // A single 30 s timeout covers the whole chain up to the server add. Only the
                    // reply paths that end the flow remove it.
                    handler.sendEmptyMessageDelayed(MSG_CONNECT_TIMEOUT, 30000);
                } else if (page2Layout.getVisibility() == View.VISIBLE) {
                    //如果第二步
                    boolean requestAuth = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED;
                    // Without camera permission, the tips text is shown and the request uses code
                    // 0x01. onRequestPermissionsResult starts the scan once the permission is
                    // granted.
                    if (requestAuth) {
                        //需要申请权限
                        String reason = getString(R.string.permissions_for_scanning);
                        String description = getString(R.string.permission_description);
                        reason = new StringBuffer().append(description).append("\n\n").append(reason).toString();
                        tvPermissionTips.setText(reason);
                        tvPermissionTips.setVisibility(View.VISIBLE);
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 0x01);
                    } else {
                        // 有权限，进行扫码动作
                        // 直接启动扫码，返回扫码界面
                        ScanUtil.startScan(this, REQUEST_CODE_SCAN_ONE, new HmsScanAnalyzerOptions.Creator().create());
                    }
                } else {
                    // From the intro page, moves on to the scan page and relabels the button.
                    simCardPage1Layout.setVisibility(View.GONE);
                    cableConnectPage1Layout.setVisibility(View.GONE);
                    page2Layout.setVisibility(View.VISIBLE);
                    page3Layout.setVisibility(View.GONE);
                    nextTv.setText(R.string.scan_now);
                }
                break;
            case R.id.turn_on_torch_layout:
                LogUtils.debug("CodeAddActivity", "onClick 打开闪光灯 = ");
                // Uses the first camera id the system lists. On a camera access error the
                // exception is only printed, and torchOn is not flipped.
                CameraManager cameraManager = (CameraManager) this.getSystemService(Context.CAMERA_SERVICE);
                try {
                    String[] cameraIdList = cameraManager.getCameraIdList();
                    cameraManager.setTorchMode(cameraIdList[0], torchOn);
                    torchOn = !torchOn;
                } catch (CameraAccessException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * grant is true only if every requested permission was granted. For a denial where the system
     * would no longer show a rationale, a dialog offers the app settings page, because asking
     * again would not bring up the system prompt.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 0x01) {
            boolean grant = true;
            for (int i = 0; i < permissions.length; i++) {
                grant &= grantResults[i] == PackageManager.PERMISSION_GRANTED;
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED && !ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                    Dialogs.showOrdinaryDialog(CodeAddActivity.this,
                            getString(R.string.need_camera_permission),
                            getString(R.string.yes),
                            getString(R.string.cancel),
                            new Dialogs.ConfirmListener() {

                                @Override
                                public void onConfirm(Dialog dialog) {
                                    dialog.dismiss();
                                    //启动当前应用设置页面
                                    Intent intent = new Intent();
                                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                                    intent.setData(uri);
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
            // On success, the tips are hidden and the scan starts with the same call used when the
            // permission was already held.
            if (grant) {
                //权限申请成功
                tvPermissionTips.setVisibility(View.GONE);
                ScanUtil.startScan(this, REQUEST_CODE_SCAN_ONE, new HmsScanAnalyzerOptions.Creator().create());
            }
        }
    }

    /**
     * Prepares a fresh channel for gid with the given password, disconnecting the old one first.
     * waitingDevice is kept when it already belongs to this gid, so its name and lock data survive
     * a reconnect and only the password changes. The callback drives the chain: the 5448 branch
     * queues time sync, 5449 queues the ability query, 5456 stores lock data and queues the server
     * add, and 5457 handles the device's reply to the forced update.
     */
    private void initTlvConnect(String initPwd) {

        LogUtils.debug("CodeAddActivity", "initTlvConnect password = ******");
        if (TextUtils.isEmpty(gid)) {
            showMessageDialog(getString(R.string.parameter_error), new DialogCallback() {
                @Override
                public void onConfirm(Dialog dialog) {
                    finish();
                }
            });
        }
        if (deviceConnector != null) {
            deviceConnector.disconnect();
        }
        if (waitingDevice == null || !TextUtils.equals(gid, waitingDevice.getGid())) {
            waitingDevice = new GDBeanDeviceInfo();
            waitingDevice.setGid(gid);
            waitingDevice.setGid_passwd(initPwd);
        } else {
            waitingDevice.setGid_passwd(initPwd);
        }
        GlnkService.getInstance().addGid(gid);
        deviceConnector = new DeviceChannel();
        deviceConnector.setCallback(new DeviceChannel.ResultCallback() {
            @Override
            public void onFailure(int errorCode, String errorMsg) {
                // Retries once with the server password only when all of these hold:
                // DeviceTypeUtil gives type 2, 3 or 5; a server password exists; the failure text
                // is onAuthorized_Failed with code 2; and the retry is still unused. Any other
                // failure ends the flow.
                int deviceTypeByGid = DeviceTypeUtil.getDeviceType(gid);
                boolean needReconnect = (2 == deviceTypeByGid || 3 == deviceTypeByGid || 5 == deviceTypeByGid)
                        && !TextUtils.isEmpty(devicePassword)
                        && "onAuthorized_Failed".equals(errorMsg)
                        && reconnecting
                        && 2 == errorCode;
                LogUtils.debug("CodeAddActivity", "onCallback needReconnect = " + needReconnect);
                if (needReconnect) {
                    reconnecting = false;

                    initTlvConnect(devicePassword);
                    deviceConnector.connect(waitingDevice.getGid(), waitingDevice.getGid_passwd());
                } else {
                    handler.sendEmptyMessage(MSG_HIDE_LOADING);
                    handler.removeMessages(MSG_CONNECT_TIMEOUT);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            deviceConnector.disconnect();
                        }
                    });
                    // After a successful server add, a failure is silent, so a channel drop during
                    // the update step shows no error dialog.
                    if (deviceAdded) return;

                    String tip = String.format(getString(R.string.connect_device_failed), errorCode);
                    // Code 2 replaces the generic failure text with the password error text.
                    if (errorCode == 2) {
                        tip = String.format(getString(R.string.device_disconnect_err_pwd), String.valueOf(errorCode));
                    }
                    showMessageDialog(tip);
                }
            }

            @Override
            public void onResult(int cmd, int result, String jsonResult) {
                LogUtils.info("CodeAddActivity", "onCallback type:" + cmd + "     resultCode:" + result);
                LogUtils.info("CodeAddActivity", "onCallback resultStr : " + jsonResult);
                Message msg;
                // Uses the same retry rule as onFailure, but it keys on result 2 and does not
                // check the failure text. Any other outcome, including result 2 after the retry
                // has been used, moves on to time sync.
                if (cmd == 5448) {
                    int deviceTypeByGid = DeviceTypeUtil.getDeviceType(gid);
                    // 判断是否需要用服务端返回的密码重连
                    boolean needReconnect = (2 == deviceTypeByGid || 3 == deviceTypeByGid || 5 == deviceTypeByGid)
                            && !TextUtils.isEmpty(devicePassword)
                            && reconnecting
                            && 2 == result;
                    LogUtils.debug("CodeAddActivity", "onCallback needReconnect = " + needReconnect);
                    if (needReconnect) {
                        reconnecting = false;

                        initTlvConnect(devicePassword);
                        LogUtils.debug("CodeAddActivity", "onFailConnect mWaitingAddedDevice.getGid_passwd() = ******");
                        deviceConnector.connect(waitingDevice.getGid(), waitingDevice.getGid_passwd());
                    } else {
                        msg = handler.obtainMessage(MSG_SHOW_LOADING, 0, 0, getString(R.string.syncing_time));
                        timeoutTip = getString(R.string.syncing_time) + " time out.";
                        handler.sendMessage(msg);
                        handler.sendEmptyMessageDelayed(MSG_SYNC_TIME, 500);
                    }
                } else if (cmd == 5457) {
                    // Only a reply with result 1 whose name is forceToUpdate and whose result is
                    // success counts. It cancels the 5 s power-off prompt and shows the success
                    // text instead; any other reply leaves that prompt queued.
                    if (result != 1) {
                        return;
                    }
                    try {
                        JSONObject jsonObject = new JSONObject(jsonResult);
                        String name = jsonObject.getString("name");
                        String forceUpdateState = jsonObject.getString("result");
                        if (name.equalsIgnoreCase("forceToUpdate")
                                && forceUpdateState.equalsIgnoreCase("success")) {
                            handler.removeMessages(MSG_SHOW_ADD_SUCCESS);
                            handler.sendEmptyMessage(MSG_HIDE_LOADING);
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    showAddSuccessDialog(getString(R.string.add_device_success));
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(MSG_HIDE_LOADING);
                        handler.removeMessages(MSG_CONNECT_TIMEOUT);
                        showMessageDialog("FORCE_DEVICE_UPDATE ERR : " + e.getMessage());
                    }
                }else if (cmd == 5449) {
                    // Sync and ability failures end the flow the same way: hide loading, cancel
                    // the timeout, and show the reply.
                    if (result != 1) {
                        handler.sendEmptyMessage(MSG_HIDE_LOADING);
                        handler.removeMessages(MSG_CONNECT_TIMEOUT);
                        showMessageDialog("SYNC_TIME ERR : " + jsonResult);
                        return;
                    }

                    msg = handler.obtainMessage(MSG_SHOW_LOADING, 0, 0, getString(R.string.enable_ability));
                    timeoutTip = getString(R.string.enable_ability) + " time out.";
                    handler.sendMessage(msg);
                    handler.sendEmptyMessageDelayed(MSG_GET_ABILITY, 500);
                } else if (cmd == 5456) {
                    if (result != 1) {
                        handler.sendEmptyMessage(MSG_HIDE_LOADING);
                        handler.removeMessages(MSG_CONNECT_TIMEOUT);
                        showMessageDialog("GET_ABILITY ERR : " + jsonResult);
                        return;
                    }

                    try {
                        JSONObject jsonObject = new JSONObject(jsonResult);
                        // For a Lock count n, creates n enabled locks named B03, B04, … with other
                        // names lock1, lock2, …. It also builds a JSON map from each lock name to
                        // 3 and stores it, Base64-encoded, in open_delay; for example, Lock 2
                        // gives a map like {"B03":3,"B04":3}. Without a Lock key, this step adds
                        // no lock data.
                        if (jsonObject.has("Lock")) {
                            JSONObject mainLockObj = new JSONObject();
                            int mLockNum = jsonObject.getInt("Lock");
                            ArrayList<GDBeanLockInfo> lockInfos = new ArrayList<>();
                            for (int i = 0; i < mLockNum; i++) {
                                GDBeanLockInfo gdBeanLockInfo = new GDBeanLockInfo();
                                gdBeanLockInfo.setEnable("1");
                                gdBeanLockInfo.setIo_name("B0" + (i + 3));
                                gdBeanLockInfo.setIo_other_name("lock" + (i + 1));
                                lockInfos.add(gdBeanLockInfo);
                                mainLockObj.put(gdBeanLockInfo.getIo_name(), 3);
                            }
                            byte[] openDelayLockType = Base64Util.encode(mainLockObj.toString().getBytes());
                            waitingDevice.setOpen_delay(new String(openDelayLockType));
                            waitingDevice.setOriLockId(lockInfos);
                        }
                        msg = handler.obtainMessage(MSG_SHOW_LOADING, 0, 0, getString(R.string.add_device_to_user));
                        timeoutTip = getString(R.string.add_device_to_user) + " time out.";
                        handler.sendMessage(msg);
                        handler.sendEmptyMessageDelayed(MSG_ADD_DEVICE, 500);
                    } catch (Exception e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(MSG_HIDE_LOADING);
                        handler.removeMessages(MSG_CONNECT_TIMEOUT);
                        showMessageDialog("GET_ABILITY ERR : " + e.getMessage());
                    }
                }
            }
        });
    }

    /**
     * Disconnects the channel and clears every pending message and posted runnable, so no delayed
     * step or dialog runs after the screen is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (deviceConnector != null) {
            deviceConnector.disconnect();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Back mirrors the title bar's back icon, except that finishing here uses no fade. Returning
     * true consumes the back key on every page.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //如果是最后一步
            if (page3Layout.getVisibility() == View.VISIBLE) {
                simCardPage1Layout.setVisibility(View.GONE);
                cableConnectPage1Layout.setVisibility(View.GONE);
                page2Layout.setVisibility(View.VISIBLE);
                page3Layout.setVisibility(View.GONE);
                nextTv.setText(R.string.scan_now);
            } else if (page2Layout.getVisibility() == View.VISIBLE) {
                //当前是第二步
                nextTv.setText(getString(R.string.i_heard));
                page2Layout.setVisibility(View.GONE);
                page3Layout.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(addModel) && addModel.equals("FOUR_MODEL")) {
                    simCardPage1Layout.setVisibility(View.VISIBLE);
                    cableConnectPage1Layout.setVisibility(View.GONE);
                } else {
                    simCardPage1Layout.setVisibility(View.GONE);
                    cableConnectPage1Layout.setVisibility(View.VISIBLE);
                }
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
