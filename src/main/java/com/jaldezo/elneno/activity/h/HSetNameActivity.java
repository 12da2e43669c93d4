/*
 * Collects a display name for a device identified by a gid, then connects to the device, syncs its
 * clock and registers it with the user's account on the server. A confirm click starts the chain.
 * connectDevice builds an AddHDeviceConnect, and its callbacks queue numbered messages on
 * MessageHandler, which run the next step on the main thread under a 30-second timeout message
 * that later steps cancel. After a successful server add, the activity asks the device for a
 * forced update. It also logs in again to rebuild the local GreenDao tables through
 * saveLoginResponse, then shows a success dialog that opens MainActivity2. The flags reconnecting,
 * deviceAdded and addingDevice are shared across callbacks: they allow one password retry, silence
 * late connection errors and block a second add request.
 */
package com.jaldezo.elneno.activity.h;

import app.util.DeviceTypeUtil;
import app.util.LogUtils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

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

import broadcast.LocalBroadcastHelper;

import app.device.AddHDeviceConnect;

import app.dialog2.Dialogs;

import app.config.AccountStore;
import app.config.DeviceAbilityManager;
import app.config.SessionManager;

import app.callback.HttpCallback;

import app.net2.RestfulApi;

public class HSetNameActivity extends BaseActivity {
    @BindView(R.id.statusBarView)
    View statusBarView;
    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.ivDeviceType)
    ImageView ivDeviceType;
    @BindView(R.id.edtDeviceName)
    EditText edtDeviceName;
    @BindView(R.id.ivDown)
    ImageView ivDown;
    @BindView(R.id.tvConfirm)
    TextView tvConfirm;
    @BindView(R.id.rvDeviceName)
    RecyclerView rvDeviceName;

    /**
     * Loaded from the user table in initFromIntent; addDeviceToServer sends its id and password,
     * so it must be set before a device can be added.
     */
    private GDBeanUserInfo userInfo;
    private String addModel;
    private MessageHandler handler;
    private Dialog loadingDialog;

    private boolean ready = true;

    /**
     * Created by connectDevice from gid and the password being tried, and sent to the server by
     * addDeviceToServer; the typed name is stored on it after the first connectDevice call.
     */
    private GDBeanDeviceInfo deviceInfo;
    /**
     * The live device connection; connectDevice stops the previous one before replacing it, and it
     * is stopped again on timeout and in onDestroy.
     */
    private AddHDeviceConnect connector;
    private String gid;
    private String timeoutMessage;
    /**
     * reconnecting allows one retry with servicePassword per confirm click and is cleared when
     * that retry starts; deviceAdded suppresses connection error dialogs once the server has
     * accepted the device; addingDevice blocks overlapping add requests until a response arrives.
     */
    private boolean reconnecting, deviceAdded, addingDevice;
    //H设备服务器连接密码
    private String servicePassword = "";

    /**
     * Runs each step of the add flow from numbered messages: 100 shows and 101 hides the loading
     * dialog, 103 is the timeout, 104 posts to the server, 106 syncs the device clock, 107 shows
     * the success dialog, 108 asks the device for a forced update and 109 resets cloud
     * authorization. It holds the activity through a WeakReference so queued messages do not keep
     * a finished screen alive.
     */
    private static class MessageHandler extends Handler {
        WeakReference<HSetNameActivity> activityRef;

        MessageHandler(HSetNameActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Once the activity has been collected, the message is dropped so nothing touches a
            // dead dialog or connector.
            HSetNameActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case 109: {
                    LogUtils.debug("HSetNameActivity", "handleMessage \u91cd\u7f6e\u4e91\u5b58 = ");
                    GlnkService.getInstance().resetCloudAuth();
                }
                break;
                case 108: {
                    activity.connector.sendForceUpdate();
                }
                break;

                case 107: {
                    activity.showDeviceAddedDialog(activity.getString(R.string.add_device_success));
                }
                break;

                case 106: {
                    activity.connector.sendSyncTime();
                }
                break;

                case 104: {
                    activity.addDeviceToServer();
                }
                break;

                case 103: // timeout
                {
                    // Hides the loading dialog through the queue, removes any further timeout
                    // messages and stops the connector so no late callback continues the chain
                    // before the failure dialog appears.
                    this.sendEmptyMessage(101);

                    removeMessages(103);
                    // Drops the queued sync and add steps.
                    removeMessages(106);
                    removeMessages(104);
                    if (activity.connector != null) {
                        activity.connector.stopConnect();
                    }
                    activity.showMessageDialog(String.format(activity.getString(R.string.connect_device_failed), 600));

                }
                break;

                case 101: {
                    try {
                        // Any exception from dismiss is printed and swallowed, so a failing dialog
                        // never stops later messages from being handled.
                        if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
                            activity.loadingDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;

                case 100: {
                    try {
                        // Showing only when not already visible lets several stages send 100 in
                        // turn without stacking windows; the single dialog created in onCreate is
                        // reused throughout.
                        if (activity.loadingDialog != null && !activity.loadingDialog.isShowing()) {
                            activity.loadingDialog.show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;

                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are bound before initFromIntent writes to edtDeviceName, and the handler and
        // loading dialog exist before any click can start a connection.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_name);
        ButterKnife.bind(this);

        initTitleBar();
        initFromIntent(getIntent());

        // Created on the main thread, so its messages are handled there no matter which thread
        // sends them.
        handler = new MessageHandler(this);
        loadingDialog = Dialogs.showLoadingDialog(this, "");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // A null token removes every pending message and posted runnable, including the
            // timeout and the delayed relogin, so none of them runs against a destroyed activity.
            handler.removeCallbacksAndMessages(null);
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (connector != null) {
            connector.stopConnect();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back closes the screen directly, without the fade transition used by the title bar's
            // back icon.
            case KeyEvent.KEYCODE_BACK:
                finish();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1 is handled here. For each denied permission for which
        // shouldShowRequestPermissionRationale returns false, a dialog offers to open this app's
        // settings page.
        if (requestCode == 1) {
            boolean allGranted = true;
            for (int i = 0; i < permissions.length; ++i) {
                // allGranted is ANDed over every result, so one denial keeps it false; an empty
                // result array also leaves it true and closes the activity.
                allGranted &= (grantResults[i] == PackageManager.PERMISSION_GRANTED);
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED && !ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                    Dialog dialog = Dialogs.showOrdinaryDialog(this, getString(R.string.need_camera_permission),
                            getString(R.string.yes), getString(R.string.cancel), new Dialogs.ConfirmListener() {
                                @Override
                                public void onConfirm(Dialog dialog) {
                                    dialog.dismiss();
                                    // Opens the system details page for this package, where the
                                    // permission can be granted by hand.
                                    Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    intent.setData(Uri.fromParts("package", getPackageName(), null));
                                    startActivity(intent);
                                }
                            }, new Dialogs.CancelListener() {
                                @Override
                                public void onCancel(Dialog dialog) {
                                    dialog.dismiss();
                                }
                            });
                    dialog.show();
                }
            }
            if (allGranted) {
                finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        }
    }

    /**
     * Logs in again with the stored access token and credentials to refresh the local data. Index
     * 0 of the token list is sent as the account; the credentials hold the user id at index 0 and
     * the password at index 1. An empty list throws IndexOutOfBoundsException before any request
     * is made.
     */
    private void reloginUpdate(Context context) {
        ArrayList<String> accounts = AccountStore.getAccessToken(context);
        String user = accounts.get(0);
        ArrayList<String> credentials = AccountStore.getUserCredentials(context);
        String userId = credentials.get(0);
        String userPwd = credentials.get(1);
        RestfulApi.getInstance().login(user, userId, userPwd, new HttpCallback() {
            @Override
            public void onError(int errorCode, String errorMessage) {
                handler.sendEmptyMessage(101);
                showMessageDialog("ReLoginUpdate Error:" + errorCode + " " + errorMessage);
            }

            @Override
            public void onSuccess(int httpCode, String result) {
                try {
                    Intent intent = new Intent();

                    Gson gson = new Gson();
                    LoginV2Response response = gson.fromJson(result, LoginV2Response.class);

                    LoginResponseGD loginResponse = response.getData();

                    LogUtils.debug("HSetNameActivity", "onSucceed response.getCode() = " + response.getCode());

                    String action = "";
                    int whatDefine = 0;
                    // Maps the string code to a branch: "200" refreshes the database, while "400",
                    // "405" and "403" end the session. Any other code becomes -1, which neither
                    // case handles, so only the finally block runs.
                    switch (response.getCode()) {
                        case "200":
                            whatDefine = 0;
                            break;

                        case "400":
                            whatDefine = 1;
                            break;

                        case "405":
                            whatDefine = 2;
                            break;

                        case "403": {
                            whatDefine = 3;
                        }
                        break;
                        default:
                            whatDefine = -1;
                            break;
                    }

                    switch (whatDefine) {
                        case 0: {
                            // The response's user record gets the locally stored id and password,
                            // and one is created if absent, so saveLoginResponse has a user to
                            // store in this branch.
                            if (loginResponse.getUserInfo() == null) {
                                GDBeanUserInfo userInfo = new GDBeanUserInfo();
                                userInfo.setUserid(credentials.get(0));
                                userInfo.setUserpwd(credentials.get(1));
                                loginResponse.setUserInfo(userInfo);
                            } else {
                                GDBeanUserInfo userInfo = loginResponse.getUserInfo();
                                userInfo.setUserid(credentials.get(0));
                                userInfo.setUserpwd(credentials.get(1));
                            }
                            // update_data is broadcast only when saving succeeded; a face-info
                            // parse failure returns false and skips it.
                            if (saveLoginResponse(loginResponse)) {
                                action = "com.jaldezo.elneno.update_data";
                                intent.setAction(action);
                                LocalBroadcastHelper.getInstance(context).sendBroadcast(intent);
                            }
                        }
                        break;
                        case 1:
                        case 2:
                        case 3: {// 清空登录信息
                            // For the three rejection codes, a repeat_login broadcast is sent, and
                            // on the UI thread SessionManager.finishAllActivities is called and
                            // this screen is closed.
                            action = "com.jaldezo.elneno.repeat_login";
                            intent.setAction(action);
                            LocalBroadcastHelper.getInstance(context).sendBroadcast(intent);

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    SessionManager.getInstance().finishAllActivities();
                                    finish();
                                }
                            });
                        }
                        break;
                    }
                } catch (Exception e) {
                    // Exceptions are printed and swallowed, including a NullPointerException when
                    // case 0 meets a response without data; the finally block still resets cloud
                    // authorization after every successful HTTP response.
                    e.printStackTrace();
                } finally {
                    LogUtils.debug("HSetNameActivity", "onSucceed \u91cd\u7f6e\u4e91\u5b58 = ");
                    GlnkService.getInstance().resetCloudAuth();
                }
            }
        });
    }

    /**
     * Posts deviceInfo to the server under the stored account and the loaded user's credentials;
     * it is reached through message 104 after the time sync. addingDevice makes a second call a
     * no-op until a response arrives, and both callbacks clear it.
     */
    private void addDeviceToServer() {
        if (addingDevice) {
            return;
        }
        addingDevice = true;

        ArrayList<String> accounts = AccountStore.getAccessToken(this);
        String account = accounts.get(0);
        RestfulApi.getInstance().deviceAdd(account, userInfo.getUserid(), userInfo.getUserpwd(), deviceInfo, new HttpCallback() {
            @Override
            public void onError(int errorCode, String errorMessage) {
                // A network or HTTP failure cancels the timeout and hides the loading dialog
                // before reporting the code, so the timeout dialog cannot follow this one.
                handler.removeMessages(103);
                handler.sendEmptyMessage(101);
                addingDevice = false;
                showMessageDialog(getString(R.string.add_device_error) + " HttpCode:" + errorCode);
            }

            @Override
            public void onSuccess(int httpCode, String result) {
                LogUtils.warn("HSetNameActivity", "addDevice2Server result : " + result);
                addingDevice = false;
                handler.removeMessages(103);

                try {
                    // The code field is read as a string and parsed as an int. A missing code or
                    // message field throws JSONException, and a non-numeric code throws
                    // NumberFormatException; both land in the catch below.
                    JSONObject response = new JSONObject(result);
                    String code = response.getString("code");
                    response.getString("message");
                    new Gson();

                    switch (Integer.parseInt(code)) {
                        case 200:// 添加设备成功
                        {
                            // On success the timeout is removed and four steps are scheduled from
                            // now: cloud authorization is reset at once (109), a forced update is
                            // sent after 1 s (108), and the relogin plus update_data broadcast run
                            // after 1 s. The success dialog appears after 4 s (107) unless a
                            // forceupdate_rsp reply shows it sooner.
                            handler.removeMessages(103);
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    reloginUpdate(HSetNameActivity.this);

                                    Intent intent = new Intent();
                                    intent.setAction("com.jaldezo.elneno.update_data");
                                    LocalBroadcastHelper.getInstance(HSetNameActivity.this).sendBroadcast(intent);
                                }
                            }, 1000);

                            // From here on, any connector error no longer shows a failure dialog,
                            // because onError checks this flag.
                            deviceAdded = true;
                            handler.sendEmptyMessage(109);
                            handler.sendEmptyMessageDelayed(107, 4000);
                            handler.sendEmptyMessageDelayed(108, 1000);
                        }
                        break;

                        case 400:
                        case 405:
                            // Each rejected code hides the loading dialog and shows its own
                            // message; the user stays on this screen and can confirm again, since
                            // addingDevice was already cleared.
                            handler.sendEmptyMessage(101);
                            showMessageDialog(getString(R.string.parameter_error));
                            break;

                        case 403:// 错误的账号或密码
                            handler.sendEmptyMessage(101);
                            showLongToast(getString(R.string.user_pwd_wrong));
                            break;

                        case 406:// "绑定失败"
                            handler.sendEmptyMessage(101);
                            showLongToast(R.string.bind_fail);
                            break;

                        case 407:// "设备已经存在"
                            handler.sendEmptyMessage(101);
                            showLongToast(R.string.device_has_exist);
                            break;

                        case 408:// "没有操作的权限"
                            handler.sendEmptyMessage(101);
                            showLongToast(R.string.no_permission_to_operate);
                            break;

                        case 409:// "不支持的设备型号"
                            handler.sendEmptyMessage(101);
                            showLongToast(R.string.unsupport_device_model);
                            break;

                        case 410:
                            handler.sendEmptyMessage(101);
                            showLongToast(R.string.fail2add_virtual_building);
                            break;

                        case 411:
                            handler.sendEmptyMessage(101);
                            showLongToast(R.string.fail2add_node_server);
                            break;

                        case 412:// "生产类型错误"
                            handler.sendEmptyMessage(101);
                            showLongToast(R.string.fail2add_wrong_produce_type);
                            break;

                        // Unknown codes and parse failures also cancel the timeout.
                        default:
                            handler.removeMessages(103);
                            handler.sendEmptyMessage(101);
                            showLongToast("deviceAdd unknown error_code:" + code);
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.removeMessages(103);
                    handler.sendEmptyMessage(101);
                    showLongToast("deviceAdd Error:" + e.getMessage());
                }
            }
        });
    }

    /**
     * Writes a login payload into the local GreenDao tables and returns whether it completed. It
     * returns false without touching the database when there is no user, and false after the face
     * table has been cleared when the face JSON fails to parse. Otherwise the user row is upserted
     * and the device and lock tables are rebuilt from the response.
     */
    private boolean saveLoginResponse(LoginResponseGD loginResponse) {
        ArrayList<GDBeanDeviceInfo> devices = loginResponse.getDeviceList();
        GDBeanUserInfo userInfo = loginResponse.getUserInfo();
        if (userInfo == null) {
            return false;
        }

        // For each bound group, the child gids are joined with a trailing separator, so children A
        // and B give "A|B|". The result is stored on the device whose gid and password match the
        // group's parent, compared ignoring case. The device list must be non-null whenever groups
        // are present.
        ArrayList<MonitorGroup> monitorGroups = loginResponse.getBindStructs();
        if (monitorGroups != null && monitorGroups.size() > 0) {
            for (int i = 0; i < monitorGroups.size(); ++i) {
                MonitorGroup group = monitorGroups.get(i);
                ArrayList<MonitorInfo> cGidList = group.getC_gid();
                StringBuilder sb = new StringBuilder();
                for (int sb_p = 0; sb_p < cGidList.size(); ++sb_p) {
                    MonitorInfo cGid = cGidList.get(sb_p);
                    sb.append(cGid.getGid());
                    sb.append("|");
                }

                MonitorInfo pGid = group.getP_gid();
                // Scanning from the end means that when two devices match, the last one in the
                // list receives the children string; the break stops at that first hit. If none
                // matches, the string is dropped.
                for (int d_p = devices.size(); d_p > 0; --d_p) {
                    GDBeanDeviceInfo deviceInfo = devices.get(d_p - 1);
                    if (deviceInfo.getGid().equalsIgnoreCase(pGid.getGid())
                            && deviceInfo.getGid_passwd().equalsIgnoreCase(pGid.getPasswd())) {
                        deviceInfo.setChildren_id(sb.toString());
                        break;
                    }
                }
            }
        }

        // The face table is emptied only when the user carries face data; an empty or missing
        // field leaves existing face rows in place.
        if (!TextUtils.isEmpty(userInfo.getFace_info())) {
            AbstractDao faceInfoDao = GreenDaoHelper.Instance().getFaceInfoDao();
            faceInfoDao.deleteAll();

            try {
                String faceInfoString = userInfo.getFace_info();// facer 信息
                JSONArray array = new JSONArray(faceInfoString);
                // Each element must have time_stamp, img, data and score as strings; a missing key
                // throws, ends the loop and returns false with only the earlier faces inserted.
                for (int i = 0; i < array.length(); ++i) {
                    JSONObject faceJson = array.getJSONObject(i);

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

        AbstractDao userInfoDao = GreenDaoHelper.Instance().getUserInfoDao();
        // insertOrReplaceInTx stores the user in one transaction, replacing any row with the same
        // key.
        userInfoDao.insertOrReplaceInTx(userInfo);

        AbstractDao deviceInfoDao = GreenDaoHelper.Instance().getDeviceInfoDao();
        // Devices and locks are cleared before rebuilding, so afterwards the tables hold only the
        // devices in this response and their locks; devices the server no longer lists disappear
        // locally.
        deviceInfoDao.deleteAll();

        AbstractDao lockInfoDao = GreenDaoHelper.Instance().getLockInfoDao();
        lockInfoDao.deleteAll();

        for (int i = 0; i < devices.size(); ++i) {
            GDBeanDeviceInfo deviceInfo = devices.get(i);
            deviceInfo.setUserid(userInfo.getUserid());

            // The local key joins gid and virtual channel number with a hyphen, so gid X1 on
            // channel 2 gives "X1-2" and one gid can have one row per channel; lock rows point
            // back to it through dev_foreign_key.
            deviceInfo.setSelf_primary_key(deviceInfo.getGid() + "-" + deviceInfo.getVir_chn_no());

            // 当有门锁uuid的时候，保存uuid数据
            if (deviceInfo.getOriLockId() != null) {
                List<GDBeanLockInfo> lockInfos = deviceInfo.getOriLockId();

                for (int j = 0; j < lockInfos.size(); ++j) {
                    lockInfos.get(j).setDev_foreign_key(deviceInfo.getSelf_primary_key());
                    lockInfoDao.insertOrReplace(lockInfos.get(j));
                }
            }

            if (deviceInfo.getGid().equals("qqaczz25651c12"))
            {
                deviceInfo.setGid_passwd("123456");
            }
            deviceInfoDao.insertOrReplace(deviceInfo);
        }

        return true;
    }

    /**
     * Builds the default device name from the gid: the character at index 3 picks a label, and the
     * result is that label, the first two characters and the last four. For example, "ab1g56789"
     * gives "Doorbell-ab6789". A gid of four characters or fewer, or one with an unmatched type
     * character, is returned whole.
     */
    private String formatDeviceName(String gid) {
        StringBuilder builder = new StringBuilder();
        if (gid.length() > 4) {
            String prefix = gid.substring(0, 2);
            String type = gid.substring(3, 4);
            switch (type) {
                case "g":
                case "s":
                case "m":
                    builder.append("Doorbell-");
                    builder.append(prefix);
                    builder.append(gid.substring(gid.length() - 4, gid.length()));
                    break;

                case "p":
                case "e":
                    builder.append("Monitor-");
                    builder.append(prefix);
                    builder.append(gid.substring(gid.length() - 4, gid.length()));
                    break;

                case "c":
                case "q":
                    builder.append("IPC-");
                    builder.append(prefix);
                    builder.append(gid.substring(gid.length() - 4, gid.length()));
                    break;

                case "d":
                case "h":
                case "n":
                    builder.append("4G-");
                    builder.append(prefix);
                    builder.append(gid.substring(gid.length() - 4, gid.length()));
                    break;
                default:
                    builder.append(gid);
                    break;
            }
            return builder.toString();
        }
        return gid;
    }

    /**
     * On confirm, the result is set to RESULT_OK and this screen is finished before MainActivity2
     * starts with the gid in DEVICE_GID, so this screen is no longer on the back stack.
     */
    private void showDeviceAddedDialog(String msg) {
        Dialog dialog = Dialogs.showConfirmDialog(this, msg, getString(R.string.comfirm), new Dialogs.ConfirmListener() {
            @Override
            public void onConfirm(Dialog dialog) {
                dialog.dismiss();

                Intent intent = new Intent(HSetNameActivity.this, MainActivity2.class);
                intent.putExtra("DEVICE_GID", gid);

                setResult(Activity.RESULT_OK);
                finish();

                startActivity(intent);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        });
        dialog.show();
    }

    /**
     * 根据GID第四位字符设置设备类型图标
     */
    private void updateDeviceIcon(String gid) {
        // Reads the same index-3 character as formatDeviceName, but 'm' gets its own icon here
        // while the name labels it a doorbell, and 'd', 'h', 'c', 'q' and 'n' share the camera
        // icon. A gid of four characters or fewer keeps the current icon.
        if (gid.length() > 4) {
            String type = gid.substring(3, 4);
            switch (type) {
                case "m":
                    ivDeviceType.setImageResource(R.mipmap.product_apartment);
                    break;

                case "g":
                case "s":
                    ivDeviceType.setImageResource(R.mipmap.product_doorbell);
                    break;

                case "p":
                case "e":
                    ivDeviceType.setImageResource(R.mipmap.product_monitor);
                    break;

                case "d":
                case "h":
                case "c":
                case "q":
                case "n":
                    ivDeviceType.setImageResource(R.mipmap.product_camera);
                    break;

                default:
                    ivDeviceType.setImageResource(R.mipmap.small_unknow);
                    break;

            }
        }
    }

    /**
     * Reads the user id, add mode and service password from the launching intent. A missing user
     * id returns early with userInfo null and no gid. A user id not found in the database shows a
     * parameter-error dialog that closes the screen. Only when the user loads is the gid read, the
     * proposed name filled in with the cursor at its end, and the icon set.
     */
    private void initFromIntent(Intent intent) {
        if (intent == null) {
            return;
        }

        String userId = intent.getStringExtra("USERINFO_USERID");
        addModel = intent.getStringExtra("ADD_MODEL");
        // When the extra is absent this becomes null; the retry checks in connectDevice use
        // TextUtils.isEmpty, which treats null as empty, so no retry is made.
        servicePassword = intent.getStringExtra("deviceServicePassword");
        LogUtils.debug("HSetNameActivity", "initFromIntent servicePwd = " + (TextUtils.isEmpty(servicePassword) ? "" : "***"));
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        userInfo = GreenDaoHelper.Instance().getUserInfoDao().load(userId);
        if (userInfo == null) {
            showMessageDialog(getString(R.string.parameter_error), new BaseActivity.DialogCallback() {
                @Override
                public void onConfirm(Dialog dialog) {
                    finish();
                }
            });
            return;
        }

        gid = intent.getStringExtra("DEVICE_GID");
        if (!TextUtils.isEmpty(gid)) {
            edtDeviceName.setText(formatDeviceName(gid));
            edtDeviceName.setSelection(formatDeviceName(gid).length());
            edtDeviceName.setFocusable(true);
            edtDeviceName.requestFocus();

            updateDeviceIcon(gid);
        }
    }

    @OnClick({R.id.ivDown, R.id.tvConfirm})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivDown:
                rvDeviceName.setVisibility(View.VISIBLE);
                break;
            case R.id.tvConfirm:
                String name = edtDeviceName.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    showMessageDialog(getString(R.string.device_name_not_empty));
                    return;
                }

                // Arms a single retry with servicePassword in case the device rejects the first
                // password.
                reconnecting = true;
                int ret = DeviceAbilityManager.getInstance().getCachedState(gid);
                // A negative cached state is treated as offline and its value is shown in the
                // message; no connection is attempted.
                if (ret < 0) {
                    showMessageDialogAndMaybeFinish(String.format(getString(R.string.device_offline), String.valueOf(ret)), false);
                    return;
                }
                // 先用默认密码连接
                connectDevice("123456");
                deviceInfo.setDevname(name);
                // Message 100 shows the shared loading dialog; timeoutMessage records which stage
                // is running.
                Message msg = handler.obtainMessage(100, 0, 0, getString(R.string.onConnecting));
                handler.sendMessage(msg);
                timeoutMessage = getString(R.string.onConnecting) + " time out.";
                connector.startConnect(deviceInfo.getGid(), deviceInfo.getGid_passwd());
                // The error callbacks and the server response cancel this 30-second message; if
                // none of them arrives first, it stops the connector and shows a failure dialog.
                handler.sendEmptyMessageDelayed(103, 1000 * 30);
                break;
        }
    }

    /**
     * The back icon finishes with a fade transition; the right icon has no action.
     */
    private void initTitleBar() {
        titleBar.setLeftIcon(R.mipmap.back);
        titleBar.setTitle(R.string.add_device);
        titleBar.setLineVisible(View.GONE);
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

    /**
     * Prepares a fresh connector for gid with the given password but does not start it; each
     * caller follows with connector.startConnect using deviceInfo's gid and password. Any previous
     * connector is stopped first, deviceInfo is created once and only its password changes on
     * later calls, and the gid is registered with GlnkService before connecting.
     */
    private void connectDevice(String password) {
        LogUtils.debug("HSetNameActivity", "initTlvConnect password = " + (TextUtils.isEmpty(password) ? "" : "***"));

        if (TextUtils.isEmpty(gid)) {
            showMessageDialog(getString(R.string.parameter_error), new DialogCallback() {
                @Override
                public void onConfirm(Dialog dialog) {
                    finish();
                }
            });
        }
        if (connector != null) {
            connector.stopConnect();
        }

        if (deviceInfo == null) {
            deviceInfo = new GDBeanDeviceInfo();

            deviceInfo.setGid(gid);
            deviceInfo.setGid_passwd(password);

        } else {
            deviceInfo.setGid_passwd(password);

        }
        GlnkService.getInstance().addGid(gid);

        connector = new AddHDeviceConnect();
        connector.setCallback(new AddHDeviceConnect.AddHDeviceCallback() {
            @Override
            public void onError(int err, String desc) {
                // A connection error triggers one retry only when all of these hold:
                // DeviceTypeUtil reports type 2, 3, 5 or 7, a service password is set, the error
                // is code 2 with description onAuthorized_Failed, and the retry is still unused.
                int deviceType = DeviceTypeUtil.getDeviceType(gid);
                boolean isReconnect = false;
                if ((2 == deviceType
                        || 3 == deviceType
                        || 5 == deviceType
                        || 7 == deviceType
                )
                        && !TextUtils.isEmpty(servicePassword)
                        && "onAuthorized_Failed".equals(desc)
                        && reconnecting
                        && 2 == err
                ) {
                    isReconnect = true;
                }

                LogUtils.debug("HSetNameActivity", "onCallback needReconnect = " + isReconnect);
                // The retry replaces and restarts the connector while the original 30-second
                // timeout keeps running, so the retry must finish within that same window.
                if (isReconnect) {
                    reconnecting = false;
                    connectDevice(servicePassword);
                    connector.startConnect(deviceInfo.getGid(), deviceInfo.getGid_passwd());
                    return;
                }

                // On a final error, the loading dialog is hidden, the timeout cancelled, and the
                // connector stopped from a posted runnable rather than inside its own callback.
                handler.sendEmptyMessage(101);
                handler.removeMessages(103);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        connector.stopConnect();
                    }
                });
                // Once the server has accepted the device, errors are not shown; before that,
                // error 2 uses the password-error text and other codes the generic
                // connection-failure text.
                if (!deviceAdded) {
                    String errText = String.format(getString(R.string.connect_device_failed), err);
                    if (err == 2) {
                        errText = String.format(getString(R.string.device_disconnect_err_pwd), String.valueOf(err));
                    }

                    showMessageDialog(errText);
                }

            }

            @Override
            public void onAuthorized(int err) {
                int deviceType = DeviceTypeUtil.getDeviceType(gid);
                boolean isReconnect = false;
                if ((2 == deviceType
                        || 3 == deviceType
                        || 5 == deviceType
                        || 8 == deviceType)
                        && !TextUtils.isEmpty(servicePassword)
                        && reconnecting
                        && 2 == err
                ) {
                    isReconnect = true;
                }
                LogUtils.debug("HSetNameActivity", "onCallback needReconnect = " + isReconnect);
                if (isReconnect) {
                    reconnecting = false;
                    connectDevice(servicePassword);
                    LogUtils.debug("HSetNameActivity", "onFailConnect mWaitingAddedDevice.getGid_passwd() = "
                            + (TextUtils.isEmpty(deviceInfo.getGid_passwd()) ? "" : "***"));
                    connector.startConnect(deviceInfo.getGid(), deviceInfo.getGid_passwd());
                    return;
                }

                Message msg = handler.obtainMessage(100, 0, 0, getString(R.string.syncing_time));
                timeoutMessage = getString(R.string.syncing_time) + " time out.";
                handler.sendMessage(msg);
                handler.sendEmptyMessageDelayed(106, 100);
            }

            @Override
            public void onManuData(String result) {
                LogUtils.debug("HSetNameActivity", "onIoCtrlByManu result = " + result);
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                try {
                    JSONObject data = new JSONObject(result);
                    if (data.has("name") && data.getString("name").equals("forceupdate_rsp")) {
                        handler.removeMessages(107);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                showDeviceAddedDialog(getString(R.string.add_device_success));
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(101);
                }
            }

            @Override
            public void onSyncTimeRsp(int errorCode) {
                if (errorCode != 1) {
                    handler.sendEmptyMessage(101);
                    handler.removeMessages(103);
                    showMessageDialog("SYNC_TIME ERR : " + errorCode);
                    return;
                }
                Message msg = handler.obtainMessage(100, 0, 0, getString(R.string.add_device_to_user));
                timeoutMessage = getString(R.string.add_device_to_user) + " time out.";
                handler.sendMessage(msg);
                handler.sendEmptyMessageDelayed(104, 500);
            }
        });
    }
}
