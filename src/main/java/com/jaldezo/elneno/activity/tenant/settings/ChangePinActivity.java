/*
 * Lets a user set a new PIN for one doorbell device. It checks the entered PIN, sends it to the
 * server, and on success refreshes the cached account data and asks the device to reload its
 * settings. Timed steps run through ChangePinHandler on the main thread: a "200" answer queues a
 * re-login at once, a device connection after one second, and a failure notice after six seconds
 * that is withdrawn only when the device reports a successful forceToUpdate. userInfo and
 * deviceInfo are loaded in onCreate, and the button and handler steps read them afterwards.
 */
package com.jaldezo.elneno.activity.tenant.settings;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.dialog2.Dialogs;
import app.callback.HttpCallback;
import app.config.AccountStore;
import app.config.SessionManager;
import app.device.DeviceChannel;
import app.net2.RestfulApi;
import app.util.LogUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.jaldezo.elneno.activity.BaseActivity;
import com.jaldezo.elneno.bean.LoginResponseGD;
import com.jaldezo.elneno.bean.LoginV2Response;
import com.jaldezo.elneno.bean.MonitorGroup;
import com.jaldezo.elneno.bean.MonitorInfo;
import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.greendao.GDBeanDeviceInfoDao;
import com.jaldezo.elneno.greendao.GDBeanLockInfoDao;
import com.jaldezo.elneno.greendao.GreenDaoHelper;
import com.jaldezo.elneno.greendao.bean.GDBeanDeviceInfo;
import com.jaldezo.elneno.greendao.bean.GDBeanFaceInfo;
import com.jaldezo.elneno.greendao.bean.GDBeanLockInfo;
import com.jaldezo.elneno.greendao.bean.GDBeanUserInfo;
import com.jaldezo.elneno.views.TitleBar;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.json.JSONArray;
import org.json.JSONObject;

public class ChangePinActivity extends BaseActivity{

    /**
     * Message codes for ChangePinHandler. The values only need to differ from each other within
     * this handler.
     */
    private static final int MSG_LOADING_SHOW = 4149;
    private static final int MSG_LOADING_CANCEL = 4150;
    private static final int MSG_CONNECT_DEVICE = 4151;
    private static final int MSG_CHANGE_PASSWORD_FAIL = 4152;
    private static final int MSG_UPDATE_PRIVILEGE = 4153;

    @BindView(R.id.change_pin_et)
    EditText mChangePinEt;

    @BindView(R.id.titleBar)
    TitleBar title_bar;

    /**
     * Created in onCreate before any click can arrive. Loading-dialog changes and the delayed
     * steps after a successful change are queued on it.
     */
    private ChangePinHandler handler;

    /**
     * Loaded in loadDeviceFromIntent. It is sent with the PIN request, and its user id and
     * password are reused for the re-login in updateUserAuthority.
     */
    private GDBeanUserInfo userInfo = null;

    /**
     * Matched by user id, gid and virtual channel number. Its lock list is always set before use,
     * and its gid and gid password open the device connection.
     */
    private GDBeanDeviceInfo deviceInfo = null;

    /**
     * Created once in onCreate. It is shown and hidden through handler messages, except in
     * updateUserAuthority's onError, which dismisses it directly.
     */
    private Dialog loadingDialog;

    /**
     * Bound to the confirm button through the generated binding. An empty PIN stops at the first
     * check; a non-empty PIN must be 4 to 8 characters. For example, "123" has length 3 and is
     * rejected, while "12345" is sent.
     */
    @OnClick(R.id.sure_change_pin_iv)
    public void OnClickChangeFixPwd() {
        String pin = mChangePinEt.getText().toString();

        if (TextUtils.isEmpty(pin)) {
            showMessageDialog(getString(R.string.ssid_pwd_not_null));
            return;
        }

        if (pin.length() > 8 || pin.length() < 4) {
            showMessageDialog(getString(R.string.pwd_must_6digits));
            return;
        }

        // The loading dialog is shown through the handler, so showing and dismissing follow the
        // same null and isShowing guards.
        handler.sendEmptyMessage(MSG_LOADING_SHOW);

        // Element 0 of the stored token list is used as the session id.
        ArrayList<String> params = AccountStore.getAccessToken(this);
        String sessionId = params.get(0);

        RestfulApi.getInstance().changeSingleDoorbellPin(sessionId, userInfo, deviceInfo, pin, new HttpCallback() {
            @Override
            public void onSuccess(int statusCode, String body) {
                try {
                    // If the body has no "code" or "message", the JSON parse throws into the catch
                    // below, and no handler message is sent from this callback.
                    JSONObject jsonObject = new JSONObject(body);
                    String code = jsonObject.getString("code");
                    String message = jsonObject.getString("message");

                    // Codes outside this list, for example "500", only cancel the loading dialog
                    // in the default branch.
                    switch (code) {
                        // These three messages form a timeline: re-login now, device connection at
                        // 1 s, and the failure notice at 6 s. connectDevice removes the notice if
                        // the device confirms forceToUpdate before then.
                        case "200":

                            handler.sendEmptyMessage(MSG_UPDATE_PRIVILEGE);
                            handler.sendEmptyMessageDelayed(MSG_CONNECT_DEVICE, 1000);
                            handler.sendEmptyMessageDelayed(MSG_CHANGE_PASSWORD_FAIL, 6000);

                            break;

                        // Codes 400 and 405 report through a toast. Codes 406 to 412 show a modal
                        // dialog with a specific reason.
                        case "400":
                            showLongToast(R.string.uneven_parameters);
                            handler.sendEmptyMessage(MSG_LOADING_CANCEL);
                            break;
                        case "405":
                            showLongToast(R.string.request_method_not_supported);
                            handler.sendEmptyMessage(MSG_LOADING_CANCEL);
                            break;

                        case "406":
                            handler.sendEmptyMessage(MSG_LOADING_CANCEL);
                            showMessageDialog(getString(R.string.data_not_change));
                            break;

                        case "407":
                            handler.sendEmptyMessage(MSG_LOADING_CANCEL);
                            showMessageDialog(getString(R.string.assign_account_not_exist));
                            break;

                        case "408":
                            handler.sendEmptyMessage(MSG_LOADING_CANCEL);
                            showMessageDialog(getString(R.string.no_permission_to_operate));
                            break;

                        case "409":
                            handler.sendEmptyMessage(MSG_LOADING_CANCEL);
                            showMessageDialog(getString(R.string.has_exist_pwd));
                            break;

                        case "410":
                            handler.sendEmptyMessage(MSG_LOADING_CANCEL);
                            showMessageDialog(getString(R.string.not_a_pure_number_or_beyond_the_range_of_4_8_digits));
                            break;

                        case "411":
                            handler.sendEmptyMessage(MSG_LOADING_CANCEL);
                            showMessageDialog(getString(R.string.unsupport_password_operate));
                            break;

                        case "412":
                            handler.sendEmptyMessage(MSG_LOADING_CANCEL);
                            showMessageDialog(getString(R.string.setting_a_fixed_password_is_not_allowed_for_single_doorbells));
                            break;

                        default:
                            handler.sendEmptyMessage(MSG_LOADING_CANCEL);
                            break;

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                // A transport-level failure hides the loading dialog and shows the error text
                // followed by its code.
                handler.sendEmptyMessage(MSG_LOADING_CANCEL);
                showMessageDialog(errorMessage + " " + errorCode);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pin);
        ButterKnife.bind(this);
        TextView title_tv = (TextView) findViewById(R.id.title_tv);
        title_tv.setTypeface(boldFont);
        // The handler and the loading dialog are created before the intent is read, so both exist
        // even when loadDeviceFromIntent finishes the activity.
        handler = new ChangePinHandler(this);
        loadingDialog = Dialogs.showLoadingDialog(this, "");
        initTitleBar();
        Intent intent = getIntent();
        // With no intent, userInfo and deviceInfo stay null.
        if (null == intent) {
            return;
        }
        loadDeviceFromIntent(intent);
    }



    /**
     * A static class that holds only a weak reference, so messages delayed by up to six seconds do
     * not keep a closed activity reachable.
     */
    private static class ChangePinHandler extends Handler{

        WeakReference<ChangePinActivity> activityRef;

        ChangePinHandler(ChangePinActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {

            final ChangePinActivity activity = activityRef.get();

            // Drops every message once the activity is gone, finishing or destroyed. For example,
            // the 6-second notice never appears after the user leaves with the back button.
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                return;
            }

            switch (msg.what) {
                case MSG_LOADING_SHOW:
                    try {
                        if (null != activity.loadingDialog && !activity.loadingDialog.isShowing()) {
                            activity.loadingDialog.show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case MSG_LOADING_CANCEL:
                    try {
                        if (null != activity.loadingDialog && activity.loadingDialog.isShowing()) {
                            activity.loadingDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case MSG_UPDATE_PRIVILEGE:
                    activity.updateUserAuthority();
                    break;

                case MSG_CONNECT_DEVICE:
                    activity.connectDevice();
                    break;

                // The timeout path, reached six seconds after a "200" answer unless connectDevice
                // removed this message first.
                case MSG_CHANGE_PASSWORD_FAIL:
                    sendEmptyMessage(MSG_LOADING_CANCEL);
                    // Clears any further queued timeout, such as one from a second successful tap.
                    removeMessages(MSG_CHANGE_PASSWORD_FAIL);
                    // Drops a queued forceUpdate from connectDevice, posted with this handler as
                    // its token.
                    removeCallbacksAndMessages(this);
                    activity.showMessageDialog(activity.getString(R.string.newpwd_ten_minutes_effect), new DialogCallback() {
                        @Override
                        public void onConfirm(Dialog dialog) {
                            // Confirming resets the session and closes the screen, the same ending
                            // as the success dialog in connectDevice.
                            SessionManager.getInstance().reset();
                            activity.finish();
                        }
                    });
                    break;

                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    }

    /**
     * Reads three extras and finishes with a parameter-error toast if any is empty or if no
     * matching user or device row exists. It then attaches the device's locks, which are found by
     * its self primary key.
     */
    private void loadDeviceFromIntent(Intent intent) {
        String userId = intent.getStringExtra("USERINFO_USERID");
        String deviceId = intent.getStringExtra("DEVICE_GID");
        String virNo = intent.getStringExtra("DEVICEINFO_VIR_NO");

        if (TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(userId) || TextUtils.isEmpty(virNo)) {
            showShortToast(R.string.parameter_error);
            finish();
            return;
        }

        userInfo = GreenDaoHelper.Instance().getUserInfoDao().load(userId);

        if (null == userInfo) {
            showShortToast(R.string.parameter_error);
            finish();
            return;
        }

        // If several rows match, the first one returned is used.
        List<GDBeanDeviceInfo> deviceInfoList = GreenDaoHelper.Instance().getDeviceInfoDao().queryBuilder().where(
                GDBeanDeviceInfoDao.Properties.Userid.eq(userId),
                GDBeanDeviceInfoDao.Properties.Gid.eq(deviceId),
                GDBeanDeviceInfoDao.Properties.Vir_chn_no.eq(virNo)
        ).list();

        if (deviceInfoList.size() != 0) {
            deviceInfo = deviceInfoList.get(0);
        }

        if (null == deviceInfo) {
            showShortToast(R.string.parameter_error);
            finish();
            return;
        }

        String selfPrimaryKey = deviceInfo.getSelf_primary_key();

        List<GDBeanLockInfo> lockInfoList = GreenDaoHelper.Instance().getLockInfoDao().queryBuilder().where(
                GDBeanLockInfoDao.Properties.Dev_foreign_key.eq(selfPrimaryKey)
        ).list();

        // After this branch the device's lock list is never null; it is empty when no lock rows
        // exist.
        if (null != lockInfoList && lockInfoList.size() != 0) {
            deviceInfo.setOriLockId(lockInfoList);
        } else {
            deviceInfo.setOriLockId(new ArrayList<GDBeanLockInfo>());
        }
    }

    /**
     * Replaces the cached user, face, device and lock rows with those from a login response. It
     * returns false only when the device list or the user info is null. An empty but non-null list
     * shows a toast, still clears the device and lock tables, stores no devices and returns true.
     */
    private boolean saveLoginResponse(LoginResponseGD response) {
        ArrayList<GDBeanDeviceInfo> deviceInfoList = response.getDeviceList();
        GDBeanUserInfo userInfo = response.getUserInfo();

        if (deviceInfoList == null || deviceInfoList.size() == 0) {

            showShortToast(R.string.device_list_empty);
        }

        if (deviceInfoList == null || userInfo == null) {
            return false;
        }

        ArrayList<MonitorGroup> bindStructs = response.getBindStructs();

        //对子设备所在的父设备匹配，填充子设备id字段
        if (null != bindStructs && bindStructs.size() > 0) {
            for (int i = 0; i < bindStructs.size(); i++) {
                MonitorGroup bindStruct = bindStructs.get(i);
                ArrayList<MonitorInfo> c_gids = bindStruct.getC_gid();

                // Joins the child gids, each followed by "|". Children "a" and "b" give "a|b|".
                StringBuilder builder = new StringBuilder();

                for (int j = 0; j < c_gids.size(); j++) {
                    MonitorInfo monitorInfo = c_gids.get(j);
                    builder.append(monitorInfo.getGid());
                    builder.append("|");
                }

                MonitorInfo parentGid = bindStruct.getP_gid();

                // Scans the device list from the end and stops at the first match. Both the gid
                // and the gid password must equal the parent's, ignoring case.
                for (int m = deviceInfoList.size(); m > 0; m--) {
                    GDBeanDeviceInfo tempDevice = deviceInfoList.get(m - 1);

                    if (tempDevice.getGid().equalsIgnoreCase(parentGid.getGid()) && tempDevice.getGid_passwd().equalsIgnoreCase(parentGid.getPasswd())) {
                        tempDevice.setChildren_id(builder.toString());
                        break;
                    }
                }

            }
        }

        //处理人脸信息
        if (!TextUtils.isEmpty(userInfo.getFace_info())) {
            // All face rows are deleted before parsing. If the JSON fails partway, the table keeps
            // only the rows inserted before the failure.
            AbstractDao GDBeanFaceInfoDao = GreenDaoHelper.Instance().getFaceInfoDao();

            GDBeanFaceInfoDao.deleteAll();

            try {
                String face_info = userInfo.getFace_info();

                JSONArray faceInfoArr = new JSONArray(face_info);

                for (int i = 0; i < faceInfoArr.length(); i++) {
                    JSONObject jsonObject = faceInfoArr.getJSONObject(i);
                    GDBeanFaceInfo faceInfo = new GDBeanFaceInfo();
                    faceInfo.setUserid(userInfo.getUserid());
                    faceInfo.setTime_stamp(jsonObject.getString("time_stamp"));
                    faceInfo.setImg(jsonObject.getString("img"));
                    faceInfo.setData(jsonObject.getString("data"));
                    faceInfo.setScore(jsonObject.getString("score"));

                    GDBeanFaceInfoDao.insertOrReplace(faceInfo);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        AbstractDao GDBeanUserInfoDao = GreenDaoHelper.Instance().getUserInfoDao();
        // The user row is written before the device and lock tables are cleared and rebuilt below.
        GDBeanUserInfoDao.insertOrReplaceInTx(userInfo);

        AbstractDao GDBeanDeviceInfoDao = GreenDaoHelper.Instance().getDeviceInfoDao();
        // The device and lock tables are emptied, so after the loop they hold only the devices and
        // locks in this response.
        GDBeanDeviceInfoDao.deleteAll();

        AbstractDao gdBeanLockInfoDao = GreenDaoHelper.Instance().getLockInfoDao();
        gdBeanLockInfoDao.deleteAll();

        for (int i = 0; i < deviceInfoList.size(); i++) {

            GDBeanDeviceInfo deviceInfo = deviceInfoList.get(i);
            deviceInfo.setUserid(userInfo.getUserid());
            // The key is the gid, a hyphen and the virtual channel number; gid "g1" with channel 0
            // gives "g1-0". Each lock stores it as Dev_foreign_key, which is the field
            // loadDeviceFromIntent queries.
            deviceInfo.setSelf_primary_key(deviceInfo.getGid() + "-" + deviceInfo.getVir_chn_no());

            if (null != deviceInfo.getOriLockId()) {

                List<GDBeanLockInfo> gdBeanLockInfoList = deviceInfo.getOriLockId();

                for (int j = 0; j < gdBeanLockInfoList.size(); j++) {
                    gdBeanLockInfoList.get(j).setDev_foreign_key(deviceInfo.getSelf_primary_key());

                    gdBeanLockInfoDao.insertOrReplace(gdBeanLockInfoList.get(j));
                }
            }

            // this device always uses a fixed password
            if (deviceInfo.getGid().equals("qqaczz25651c12")) {
                deviceInfo.setGid_passwd("123456");
            }

            GDBeanDeviceInfoDao.insertOrReplace(deviceInfo);
        }

        return true;
    }

    /**
     * The back icon finishes the activity with a fade; the right icon does nothing.
     */
    private void initTitleBar() {
        //setting title bar parameter
        title_bar.setLeftIcon(R.mipmap.back);

        title_bar.setLineVisible(View.GONE);
        title_bar.setTitleBackgroundColor(R.color.activity_default_bgColor);
        title_bar.setOnClickTitleBar(new TitleBar.OnTitleBarClickListener() {
            @Override
            public void onRightIconClick(View v) {
            }

            @Override
            public void onLeftIconClick(View v) {
                finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        });

    }

    /**
     * Logs in again with the stored user id and password so the cache reflects the new PIN. On
     * "200" the response is saved on the UI thread and a data-update broadcast is sent. Any other
     * code shows a toast and a dialog, and a failure dismisses the loading dialog.
     */
    private void updateUserAuthority() {
        String sessionId = AccountStore.getAccessToken(this).get(0);
        final String userId = userInfo.getUserid();
        final String userPwd = userInfo.getUserpwd();

        RestfulApi.getInstance().login(sessionId, userId, userPwd, new HttpCallback() {
            @Override
            public void onSuccess(int statusCode, String body) {
                try {
                    Gson gson = new Gson();
                    LoginV2Response loginV2Response = gson.fromJson(body, LoginV2Response.class);
                    final LoginResponseGD loginResponseGD = loginV2Response.getData();
                    String code = loginV2Response.getCode();

                    switch (code) {
                        case "200":
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    // The response may carry no user info. In that case one is
                                    // built from the stored credentials, so saveLoginResponse does
                                    // not return false for a missing user.
                                    if (loginResponseGD.getUserInfo() == null) {
                                        GDBeanUserInfo gdBeanUserInfo = new GDBeanUserInfo();
                                        gdBeanUserInfo.setUserid(userId);
                                        gdBeanUserInfo.setUserpwd(userPwd);
                                        loginResponseGD.setUserInfo(gdBeanUserInfo);
                                    } else {
                                        GDBeanUserInfo tempUserInfo = loginResponseGD.getUserInfo();
                                        tempUserInfo.setUserid(userId);
                                        tempUserInfo.setUserpwd(userPwd);
                                    }

                                    if (saveLoginResponse(loginResponseGD)) {
                                        // The broadcast is sent only after saveLoginResponse
                                        // returns true.
                                        LocalBroadcastManager.getInstance(ChangePinActivity.this).sendBroadcast(new Intent("com.jaldezo.elneno.update_data"));
                                    }
                                }
                            });

                            break;
                        default:
                            showLongToast(R.string.update_user_authority);

                            showMessageDialog(ChangePinActivity.this.getString(R.string.update_user_authority));

                            break;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                loadingDialog.dismiss();

                showLongToast(R.string.update_user_authority);
            }

        });
    }

    /**
     * Opens a device channel with the gid and gid password. On message id 5448 it requests
     * forceUpdate 100 ms later. On message id 5457 with code 1, a successful forceToUpdate removes
     * the timeout, hides the loading dialog after 800 ms and shows the success dialog.
     */
    private void connectDevice(){
        final DeviceChannel deviceChannel = new DeviceChannel();
        deviceChannel.setCallback(new DeviceChannel.ResultCallback() {

            @Override
            public void onResult(int msgId, int code, String result) {
                LogUtils.info("ChangePin", "onCallback type:" + msgId + "     resultCode:" + code);
                LogUtils.info("ChangePin", "onCallback resultStr : " + result);
                if (msgId == 5448) {
                    // The runnable is posted with the handler as its token, so
                    // removeCallbacksAndMessages(this) in the timeout path can drop it before it
                    // runs.
                    handler.postAtTime(new Runnable() {
                        @Override
                        public void run() {
                            deviceChannel.forceUpdate();
                        }
                    }, handler, SystemClock.uptimeMillis() + 100);

                }else if (msgId == 5457) {
                    // Results with any other code are only logged above.
                    if(code == 0x1){
                        try{
                            JSONObject jsonObject = new JSONObject(result);
                            String method = jsonObject.getString("name");
                            String resultStr = jsonObject.getString("result");

                            if(method.equalsIgnoreCase("forceToUpdate") && resultStr.equalsIgnoreCase("success")){
                                // Removing the timeout keeps the 6-second failure dialog from
                                // appearing after the success dialog.
                                handler.removeMessages(MSG_CHANGE_PASSWORD_FAIL);
                                handler.sendEmptyMessageDelayed(MSG_LOADING_CANCEL, 800);

                                // Disconnecting and the dialog run on the handler's looper, which
                                // is the main thread because the handler is created in onCreate.
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        deviceChannel.disconnect();
                                        showMessageDialog(ChangePinActivity.this.getString(R.string.newpwd_change_success), new DialogCallback() {
                                            @Override
                                            public void onConfirm(Dialog dialog) {
                                                dialog.cancel();
                                                SessionManager.getInstance().reset();
                                                finish();
                                            }
                                        });
                                    }
                                });

                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                // A failure only hides the loading dialog. The timeout stays queued, so the
                // 6-second notice still appears.
                handler.sendEmptyMessage(MSG_LOADING_CANCEL);
            }
        });
        deviceChannel.connect(deviceInfo.getGid(), deviceInfo.getGid_passwd());
    }


}
