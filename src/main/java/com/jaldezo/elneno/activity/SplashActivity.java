/*
 * Runs the app's launch screen, which decides whether to show a privacy-consent panel, open a call
 * screen from a push payload, log in silently with stored credentials, or send the user to a login
 * screen. onCreate binds the views, creates MainHandler, and either shows the consent panel or
 * calls init. init sets the server base URLs, then either handles a push payload or starts the
 * token and auto-login chain: scheduleAutoLogin, then loginWithStoredCredentials, then
 * LoginCallback. LoginCallback saves the response through GreenDAO and posts a navigation message.
 * All delayed navigation goes through the handler's queue, where an eight-second watchdog message
 * forces the login screen unless another path removes it first.
 */
package com.jaldezo.elneno.activity;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;

import app.callback.HttpCallback;
import app.config.AccountStore;
import app.config.AppConfig;
import app.dialog2.Dialogs;
import app.net2.RestfulApi;
import app.util.FileUtils2;
import app.util.LogUtils;
import app.util.NotificationHelper;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.jaldezo.elneno.activity.tenant.MainActivity2;
import com.jaldezo.elneno.bean.LoginResponseGD;
import com.jaldezo.elneno.bean.LoginV2Response;
import com.jaldezo.elneno.bean.MonitorGroup;
import com.jaldezo.elneno.bean.MonitorInfo;
import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.greendao.GreenDaoHelper;
import com.jaldezo.elneno.greendao.bean.GDBeanDeviceInfo;
import com.jaldezo.elneno.greendao.bean.GDBeanElevatorInfo;
import com.jaldezo.elneno.greendao.bean.GDBeanFaceInfo;
import com.jaldezo.elneno.greendao.bean.GDBeanLockInfo;
import com.jaldezo.elneno.greendao.bean.GDBeanUserInfo;
import com.jaldezo.elneno.onekey.SytaRexActivity;
import com.jaldezo.elneno.service.RingtonePlayer;
import com.jaldezo.elneno.single.GlnkApplication;
import com.jaldezo.ltfbapush.main.LTFBAPushService;
import com.jaldezo.ltfbapush.main.ali.AliPushService;

import statusbar.StatusBarHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import permission.PermissionHelper;

import org.greenrobot.greendao.AbstractDao;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements PermissionHelper's callbacks so that results passed on by onRequestPermissionsResult
 * come back to onPermissionsGranted and onPermissionsDenied.
 */
public class SplashActivity extends BaseActivity implements PermissionHelper.PermissionCallbacks {
    /**
     * The view fields are filled by ButterKnife.bind in onCreate and stay null until then, so
     * nothing may touch them before that call.
     */
    @BindView(R.id.iv_app)
    ImageView ivApp;
    /**
     * This container is made visible only for three specific package names in onCreate; for any
     * other package it keeps its layout visibility.
     */
    @BindView(R.id.gloolLayout)
    RelativeLayout gloolLayout;
    @BindView(R.id.tv_app)
    TextView tvApp;
    @BindView(R.id.tvAgree)
    TextView tvAgree;
    @BindView(R.id.tvNotInUse)
    TextView tvNotInUse;
    @BindView(R.id.tvUserAgreement)
    TextView tvUserAgreement;
    @BindView(R.id.tvPrivacyAgreement)
    TextView tvPrivacyAgreement;
    /**
     * This consent panel is shown while AccountStore reports a first open; tapping agree hides it
     * and starts init, so no network setup runs before consent.
     */
    @BindView(R.id.layoutUserPrivacy)
    RelativeLayout layoutUserPrivacy;

    /**
     * These are the message codes MainHandler dispatches on. Every path that posts its own
     * navigation first removes MSG_STARTUP_TIME_OUT, so the watchdog cannot fire after a decision
     * has been made.
     */
    private static final int MSG_SHOW_LOGIN = 0x1001;
    private static final int MSG_SHOW_MAIN = 0x1002;
    private static final int MSG_EMPTY_MSG = 0x1003;
    private static final int MSG_STARTUP_TIME_OUT = 0x1004;

    /**
     * Created once in onCreate and used for every delayed navigation step; onDestroy empties its
     * queue so nothing runs against a destroyed screen.
     */
    private MainHandler handler;
    /**
     * Set true at the start of init and reset in onCreate. onResume needs it together with
     * pushHandled before it restarts auto-login after a push-launched call screen.
     */
    private boolean initialized;

    /**
     * Stops openLoginScreen from starting a second screen when both the watchdog and a queued
     * MSG_SHOW_LOGIN arrive. LoginCallback also checks it before posting MSG_SHOW_MAIN;
     * openMainScreen never sets it.
     */
    private boolean navigated = false;
    /**
     * Set true when the user is sent to the notification settings and reset in onCreate; in this
     * class it is only read for a log line in onResume.
     */
    private boolean background = false;
    /**
     * Becomes true once handlePushPayload has launched a call screen or notification; onResume
     * then resumes auto-login.
     */
    boolean pushHandled;
    /**
     * When resumeRetry is true, every onResume reruns scheduleAutoLogin with retryDelay as the
     * delay.
     */
    private boolean resumeRetry = false;
    private int retryDelay = 0;

    /**
     * The full permission set that both permission callbacks check again with
     * PermissionHelper.hasPermissions.
     */
    private String[] permissions;

    /**
     * Rebuilds the stored elevator rows from the raw response text. The path is
     * data.elevator_panel, an object keyed by building id whose values are arrays of elevator
     * objects. For example, {"12":[e1,e2],"13":[e3]} yields three rows. A missing key or wrong
     * type anywhere stops the loop and is only printed, and rows inserted before the failure
     * remain.
     */
    private void saveElevatorPanel(LoginResponseGD loginData, String result) {
        try {
            GDBeanUserInfo userInfo = loginData.getUserInfo();
            AbstractDao<GDBeanElevatorInfo, ?> elevatorInfoDao = GreenDaoHelper.Instance().getElevatorInfoDao();
            // The table is cleared before parsing, so a response without elevator_panel, or one
            // that fails to parse, leaves no elevator rows at all.
            elevatorInfoDao.deleteAll();
            JSONObject resultJson = new JSONObject(result);
            JSONObject data = resultJson.getJSONObject("data");
            JSONObject elevatorPanel = data.getJSONObject("elevator_panel");
            // Keeps the whole panel object as text on the in-memory response object. By the time
            // this runs, saveLoginData has already written the user and device rows.
            loginData.setElevator_panel_json_str(elevatorPanel.toString());
            Iterator<String> keys = elevatorPanel.keys();
            while (keys.hasNext()) {
                String buildingId = keys.next();
                JSONArray panels = elevatorPanel.getJSONArray(buildingId);
                LogUtils.info("SplashActivity", "building_id:" + buildingId + " contain " + panels.length() + " elevator_panel");
                for (int i = 0; i < panels.length(); i++) {
                    JSONObject elevatorStr = panels.getJSONObject(i);
                    GDBeanElevatorInfo elevator = new GDBeanElevatorInfo();
                    elevator.setUserid(userInfo.getUserid());
                    elevator.setAddress(elevatorStr.getString("address"));
                    elevator.setAvailable_time(elevatorStr.getString("available_time"));
                    elevator.setBaud_rate(elevatorStr.getString("baud_rate"));
                    elevator.setBuilding_id(elevatorStr.getString("building_id"));
                    elevator.setCommunication_type(elevatorStr.getString("communication_type"));
                    elevator.setElevator_id(elevatorStr.getString("elevator_id"));
                    elevator.setFire_mode(elevatorStr.getString("fire_mode"));
                    elevator.setIP(elevatorStr.getString("IP"));
                    elevator.setPort(elevatorStr.getString("port"));
                    elevator.setName(elevatorStr.getString("name"));
                    // The nested panel list is not split into rows; it is stored on the elevator
                    // row as its JSON array text.
                    JSONArray elevator_panelArray = elevatorStr.getJSONArray("elevator_panel");
                    String elevator_panel_str = elevator_panelArray.toString();
                    elevator.setElevator_panel(elevator_panel_str);
                    // Each elevator is upserted on its own, so a row whose entity key matches an
                    // earlier one replaces it instead of adding a duplicate.
                    elevatorInfoDao.insertOrReplaceInTx(elevator);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Writes one login response to the local database and returns false only when the device list
     * or the user info is null. The steps run in order: attach child gids to parent devices,
     * replace the face rows, upsert the user, then replace all device and lock rows.
     */
    private boolean saveLoginData(LoginResponseGD loginData) {
        ArrayList<GDBeanDeviceInfo> deviceList = loginData.getDeviceList();
        GDBeanUserInfo userInfo = loginData.getUserInfo();
        // The toast fires for a null or empty list. A non-null empty list still saves the user and
        // returns true.
        if (deviceList == null || deviceList.size() == 0) {
            showShortToast(R.string.device_list_empty);
        }
        if (deviceList != null && userInfo != null) {
            ArrayList<MonitorGroup> bindStructs = loginData.getBindStructs();
            // For each bind group, every child gid is joined with a trailing "|". For example,
            // children A and B give "A|B|". The string goes to the device whose gid and gid
            // password both match the parent's, compared case-insensitively.
            if (bindStructs != null && bindStructs.size() > 0) {
                for (int i = 0; i < bindStructs.size(); i++) {
                    MonitorGroup monitorGroup = bindStructs.get(i);
                    ArrayList<MonitorInfo> cids = monitorGroup.getC_gid();
                    StringBuilder cIdBuilder = new StringBuilder();
                    for (int j = 0; j < cids.size(); j++) {
                        cIdBuilder.append(cids.get(j).getGid());
                        cIdBuilder.append("|");
                    }
                    MonitorInfo pMon = monitorGroup.getP_gid();
                    // The scan runs from the end of the list and breaks at the first match, so
                    // when several devices match, only the last one in the list receives the child
                    // ids.
                    for (int k = deviceList.size(); k > 0; k--) {
                        GDBeanDeviceInfo deviceInfo = deviceList.get(k - 1);
                        if (deviceInfo.getGid().equalsIgnoreCase(pMon.getGid())
                                && deviceInfo.getGid_passwd().equalsIgnoreCase(pMon.getPasswd())) {
                            deviceInfo.setChildren_id(cIdBuilder.toString());
                            break;
                        }
                    }
                }
            }
            // Face data arrives as a JSON array string inside the user info. The face table is
            // cleared only when that string is non-empty, so an empty value keeps the previous
            // rows. A parse error partway through keeps the rows inserted before it.
            if (!TextUtils.isEmpty(userInfo.getFace_info())) {
                AbstractDao<GDBeanFaceInfo, ?> faceInfoDao = GreenDaoHelper.Instance().getFaceInfoDao();
                faceInfoDao.deleteAll();
                try {
                    String face_info = userInfo.getFace_info();
                    JSONArray jsonArray = new JSONArray(face_info);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        GDBeanFaceInfo gdBeanFaceInfo = new GDBeanFaceInfo();
                        gdBeanFaceInfo.setUserid(userInfo.getUserid());
                        gdBeanFaceInfo.setImg(jsonObject.getString("img"));
                        gdBeanFaceInfo.setData(jsonObject.getString("data"));
                        gdBeanFaceInfo.setTime_stamp(jsonObject.getString("time_stamp"));
                        gdBeanFaceInfo.setScore(jsonObject.getString("score"));
                        faceInfoDao.insertOrReplace(gdBeanFaceInfo);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            // The user row is upserted, not cleared, so rows of other user ids stay in the table.
            AbstractDao<GDBeanUserInfo, ?> userInfoDao = GreenDaoHelper.Instance().getUserInfoDao();
            userInfoDao.insertOrReplaceInTx(userInfo);
            AbstractDao<GDBeanDeviceInfo, ?> deviceInfoDao = GreenDaoHelper.Instance().getDeviceInfoDao();
            // Device and lock tables are emptied before reinsertion so they hold exactly this
            // response's devices. An empty list therefore leaves both tables empty.
            deviceInfoDao.deleteAll();
            AbstractDao<GDBeanLockInfo, ?> lockInfoDao = GreenDaoHelper.Instance().getLockInfoDao();
            lockInfoDao.deleteAll();
            for (int i = 0; i < deviceList.size(); i++) {
                GDBeanDeviceInfo info = deviceList.get(i);
                info.setUserid(userInfo.getUserid());
                // Builds a composite key from gid and virtual channel number. For example, gid
                // "X1" with vir_chn_no 2 becomes "X1-2". Each lock row points back to its device
                // through this value in dev_foreign_key.
                info.setSelf_primary_key(info.getGid() + "-" + info.getVir_chn_no());
                if (info.getOriLockId() != null) {
                    List<GDBeanLockInfo> locks = info.getOriLockId();
                    for (int j = 0; j < locks.size(); j++) {
                        GDBeanLockInfo lock = locks.get(j);
                        lock.setDev_foreign_key(info.getSelf_primary_key());
                        lockInfoDao.insertOrReplace(locks.get(j));
                    }
                }
                if (info.getGid().equals("<DEVICE_GID>")) {
                    info.setGid_passwd("<DEVICE_PASSWORD>");
                }
                deviceInfoDao.insertOrReplace(info);
            }
            return true;
        }
        return false;
    }

    /**
     * Starts a silent login from the stored credentials. A blank user id or password cancels the
     * watchdog and shows the login screen after three seconds. Otherwise the first stored token,
     * user id and password go to RestfulApi.login, and LoginCallback handles the reply. Both lists
     * must hold enough entries, because get would throw on a shorter list.
     */
    private void loginWithStoredCredentials() {
        final ArrayList<String> accounts = AccountStore.getUserCredentials(this);
        final ArrayList<String> tokens = AccountStore.getAccessToken(this);
        if ("".equalsIgnoreCase(accounts.get(0)) || "".equalsIgnoreCase(accounts.get(1))) {
            handler.removeMessages(MSG_STARTUP_TIME_OUT);
            handler.sendEmptyMessageDelayed(MSG_SHOW_LOGIN, 3000);
        } else {
            final String userId = accounts.get(0);
            final String password = accounts.get(1);
            String token = tokens.get(0);
            RestfulApi.getInstance().login(token, userId, password, new LoginCallback(this, userId, password));
        }
    }

    /**
     * Checks whether this device still owns the login, using data.TokenArr. Keys are tried in the
     * order "5", "1", "4", and the first non-empty one decides: "5" is compared with the device
     * unique id, "1" with the Ali push token, "4" with the FCM token, all case-insensitively. For
     * example, {"1":"abc","4":"xyz"} compares only "abc". No keys, or any parse error, gives true.
     */
    private boolean verifyTokens(String jsonStr) {
        try {
            JSONObject root = new JSONObject(jsonStr);
            JSONObject data = root.getJSONObject("data");
            JSONObject TokenArr = data.getJSONObject("TokenArr");
            String token_type_5 = TokenArr.optString("5");
            if (!TextUtils.isEmpty(token_type_5)) {
                String uniqueId = FileUtils2.getDeviceUniqueId();
                return uniqueId.equalsIgnoreCase(token_type_5);
            }
            String token_type_1 = TokenArr.optString("1");
            // The Ali token is fetched before the code checks whether key "1" is present, so this
            // call also runs when only key "4" is set.
            String aliToken = LTFBAPushService.getSingleton().getAliToken(SplashActivity.this, false);
            if (!TextUtils.isEmpty(token_type_1)) {
                return token_type_1.equalsIgnoreCase(aliToken);
            }
            String token_type_4 = TokenArr.optString("4");
            String fcmToken = LTFBAPushService.getSingleton().getFcmToken(SplashActivity.this, false);
            if (!TextUtils.isEmpty(token_type_4)) {
                return token_type_4.equalsIgnoreCase(fcmToken);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Chooses the login entry screen. One specific package name always gets SytaRexActivity;
     * another gets it only when the stored region index is "3"; everything else gets
     * LoginActivity. The splash then finishes with a fade.
     */
    private void openLoginScreen() {
        if (navigated) {
            return;
        }
        if ("com.jaldezo.elneno.glook".equals(getPackageName())) {
            Intent intent = new Intent(SplashActivity.this, SytaRexActivity.class);
            startActivity(intent);
        } else {
            String region = AccountStore.getRegionIndex(this);
            if (getPackageName().equals("com.jaldezo.glook") && "3".equals(region)) {
                Intent intent = new Intent(SplashActivity.this, SytaRexActivity.class);
                startActivity(intent);
            } else {
                Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
                startActivity(intent);
            }
        }
        finish();
        // Set right after finish, so any later MSG_SHOW_LOGIN or watchdog message returns early
        // instead of opening a second login screen.
        navigated = true;
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Opens MainActivity2 for the stored user. It returns with a toast only when both stored name
     * and password are blank. The user row is loaded by the stored name, and if no row exists the
     * posted runnable does nothing and the splash stays on screen.
     */
    private void openMainScreen() {
        ArrayList<String> loginInfo = AccountStore.getUserCredentials(this);
        String userName = loginInfo.get(0);
        String password = loginInfo.get(1);
        if (TextUtils.isEmpty(userName) && TextUtils.isEmpty(password)) {
            showShortToast(R.string.email_pwd_error);
            return;
        }
        final GDBeanUserInfo userInfo = GreenDaoHelper.Instance().getUserInfoDao().load(userName);
        // The start is posted ten milliseconds later through the handler, so onDestroy's queue
        // clearing also cancels it.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (userInfo != null) {
                    Intent intent = new Intent(SplashActivity.this, MainActivity2.class);
                    intent.putExtra("USERINFO_USERID", userInfo.getUserid());
                    startActivity(intent);
                    finish();
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
            }
        }, 10);
    }

    /**
     * Either logs in at once or heads for the login screen. When isRepeatLogin is false,
     * loginWithStoredCredentials runs immediately and delay is ignored. Otherwise MSG_SHOW_LOGIN
     * is posted after delay, plus an eight-second watchdog when delay is non-zero. For example,
     * init's 3000 gives the login screen at 3 s, and the later watchdog then finds navigated set.
     */
    private void scheduleAutoLogin(int delay) {
        // Cancels any earlier watchdog before either branch, so repeated calls from onResume or
        // the token callbacks never stack several timeouts.
        handler.removeMessages(MSG_STARTUP_TIME_OUT);
        if (!AccountStore.isRepeatLogin(this)) {
            loginWithStoredCredentials();
        } else {
            handler.removeMessages(MSG_STARTUP_TIME_OUT);
            if (delay != 0) {
                handler.sendEmptyMessageDelayed(MSG_STARTUP_TIME_OUT, 8000);
            }
            handler.sendEmptyMessageDelayed(MSG_SHOW_LOGIN, delay);
        }
    }

    /**
     * Handles the push text taken from the launching intent. A value with more than four "|"
     * fields is read as fields 1 to 4 (gid, channel, type, time; field 0 is unused). A value with
     * no "|" is parsed as a JSON object. Only type "36" acts. Java's split drops trailing empty
     * fields, so "a|b|c|d|" has four parts and is ignored.
     */
    private void handlePushPayload(String thirdPay) {
        if (TextUtils.isEmpty(thirdPay)) {
            return;
        }
        String[] split = thirdPay.split("\\|");
        // Example: "x|G1|513|36|t" splits into five parts and calls launchCallFromPush with gid
        // "G1" and channel "513".
        if (split.length > 4) {
            String did = split[1];
            String channel = split[2];
            String type = split[3];
            String time = split[4];
            if ("36".equalsIgnoreCase(type)) {
                pushHandled = launchCallFromPush(this, did, channel, type, time);
            }
        }
        // A JSON payload that itself contains "|" splits into several parts and reaches neither
        // branch.
        if (split.length == 1) {
            try {
                String payload = split[0];
                JSONObject alarmInfo = new JSONObject(payload);
                String gid = alarmInfo.getString("gid");
                String chnlNo = alarmInfo.getString("channel_no");
                String nvr_vir_no = alarmInfo.getString("channel_vir_no");
                String alarm_type = alarmInfo.getString("alarm_type");
                String timestap = alarmInfo.getString("time");
                if ("36".equalsIgnoreCase(alarm_type)) {
                    pushHandled = showCallNotification(this, gid, chnlNo, nvr_vir_no, alarm_type, timestap, payload);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Starts RsbCallActivity2 directly for a pipe-format push. The channel number packs the
     * virtual number above bit 8 and the route in the low eight bits. For example, 513 gives
     * virtualNo 2 and route 1. Both values go into a reportAlarm request JSON passed as an extra.
     * A non-numeric channel or type throws, which is caught, and the method returns false.
     */
    private boolean launchCallFromPush(Context activity, String did, String channel, String type, String time) {
        try {
            Long ncVirtualNo = Long.valueOf(channel);
            //虚拟通道号
            long virtualNo = ncVirtualNo >> 8;
            //通道号
            long route = ncVirtualNo & 0xff;
            JSONObject jsonParam = new JSONObject();
            jsonParam.put("alarm_type", Integer.valueOf(type));
            jsonParam.put("channel", route);
            jsonParam.put("timestamp", time);
            jsonParam.put("virtual_no", virtualNo);

            JSONObject json = new JSONObject();
            json.put("id", 101112);
            json.put("name", "reportAlarm");
            json.put("mode", "set");
            json.put("param", jsonParam);
            // Index 0 of the stored credentials is the user id sent to the call screen.
            ArrayList<String> userInfo = AccountStore.getUserCredentials(activity);
            Intent intent = new Intent();
            intent.setClass(activity, RsbCallActivity2.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("PUSH_RSB_CALL", true);
            intent.putExtra("PUSH_RSB_CALL_RESULT", json.toString());
            intent.putExtra("DEVICE_GID", did);
            intent.putExtra("DEVICEINFO_VIR_NO", String.valueOf(virtualNo));
            intent.putExtra("USERINFO_USERID", userInfo.get(0));
            intent.putExtra("FROM", "SYS");
            intent.putExtra("needSound", true);
            // setFlags replaces the flags added above, so the intent ends up with only NEW_TASK
            // and CLEAR_TOP.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Opens the call screen for a JSON-format push. Channel and virtual number arrive as separate
     * fields and are parsed as ints. On Android 9 and later it creates the call channel, posts a
     * high-priority call notification whose tap reopens RsbCallActivity2, and also starts the
     * activity and fires the pending intent at once. Earlier versions only start the activity. A
     * number parse failure returns false.
     */
    private boolean showCallNotification(Context activity, String did, String channel, String nvr_vir_no, String type, String time, String payload) {
        try {
            JSONObject jsonParam = new JSONObject();
            jsonParam.put("alarm_type", Integer.valueOf(type));
            jsonParam.put("channel", Integer.valueOf(channel));
            jsonParam.put("timestamp", time);
            jsonParam.put("virtual_no", Integer.valueOf(nvr_vir_no));

            JSONObject json = new JSONObject();
            json.put("id", 101112);
            json.put("name", "reportAlarm");
            json.put("mode", "set");
            json.put("param", jsonParam);
            ArrayList<String> userInfo = AccountStore.getUserCredentials(activity);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                NotificationHelper notificationHelper = new NotificationHelper(activity);
                notificationHelper.createCallChannel();

                Intent intent = new Intent();
                intent.setClass(activity, RsbCallActivity2.class);
                intent.putExtra("PUSH_RSB_CALL", true);
                intent.putExtra("PUSH_RSB_CALL_RESULT", json.toString());
                intent.putExtra("DEVICE_GID", did);
                intent.putExtra("DEVICEINFO_VIR_NO", nvr_vir_no);
                intent.putExtra("USERINFO_USERID", userInfo.get(0));
                intent.putExtra("PUSH_JSON_PARAM", payload);
                intent.putExtra("FROM", "FCM");
                // Intent matching for PendingIntents compares the action but not the extras, so
                // using the request JSON as the action keeps different payloads from sharing one
                // PendingIntent.
                intent.setAction(json.toString());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // FLAG_IMMUTABLE satisfies the mutability flag that newer Android versions require
                // when creating a PendingIntent.
                PendingIntent pendingIntent = PendingIntent.getActivity(activity, 1, intent, PendingIntent.FLAG_IMMUTABLE);
                NotificationCompat.Builder builder = new NotificationCompat.Builder(activity, "15692184")
                        .setSmallIcon(R.drawable.notification_small_icon)
                        .setContentTitle(activity.getString(com.mobile.auth.R.string.app_name))
                        .setContentText("New Messages.")
                        .setPriority(Notification.PRIORITY_HIGH)
                        .setCategory(Notification.CATEGORY_CALL)
                        .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                        .setAutoCancel(true)
                        .setContentIntent(pendingIntent);
                Notification build = builder.build();
                NotificationManager notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
                // This notification id is one of those onStart cancels, so returning to the splash
                // removes the call notification.
                notificationManager.notify(65794, build);

                try {
                    activity.startActivity(intent);
                    pendingIntent.send();
                } catch (PendingIntent.CanceledException e) {
                    e.printStackTrace();
                }
            } else {
                Intent intent = new Intent();
                intent.setClass(activity, RsbCallActivity2.class);
                intent.putExtra("PUSH_RSB_CALL", true);
                intent.putExtra("PUSH_RSB_CALL_RESULT", json.toString());
                intent.putExtra("DEVICE_GID", did);
                intent.putExtra("DEVICEINFO_VIR_NO", nvr_vir_no);
                intent.putExtra("USERINFO_USERID", userInfo.get(0));
                intent.putExtra("PUSH_JSON_PARAM", payload);
                intent.putExtra("FROM", "FCM");
                activity.startActivity(intent);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Runs when the watchdog fires: it releases RestfulApi, drops any queued MSG_SHOW_LOGIN so it
     * cannot run again, and opens the login screen directly.
     */
    private void onStartupTimeout() {
        RestfulApi.getInstance().release();
        LogUtils.debug("SplashActivity", "startup time out ...");
        handler.removeMessages(MSG_SHOW_LOGIN);
        openLoginScreen();
    }

    /**
     * Prepares startup once consent is settled. It marks the screen initialized, copies the region
     * into AppConfig, clears the logged-in flag and chooses the API and push base URLs. Then it
     * either handles a push payload or starts the token and login chain. A region value not listed
     * in a switch leaves the base URLs as they were.
     */
    private void init() {
        initialized = true;
        AppConfig.regionCode = AccountStore.getRegionIndex(SplashActivity.this);
        AccountStore.setLoggedIn(this, false);
        String region = AccountStore.getRegionIndex(this);
        // Builds whose app_name string equals this test name map regions "0" to "3" to four hosts,
        // with "3" going to the test host.
        if ("Elneno Test".equals(getString(com.mobile.auth.R.string.app_name))) {
            switch (region) {
                case "0":
                    AppConfig.setApiBaseUrl("https://api-us.cloudhost.example");
                    AppConfig.setPushBaseUrl("https://relay-us.pushhost.example/pda_more_api.php");
                    break;
                case "1":
                    AppConfig.setApiBaseUrl("https://api-eu.cloudhost.example");
                    AppConfig.setPushBaseUrl("https://relay-eu.pushhost.example/pda_more_api.php");
                    break;
                case "2":
                    AppConfig.setApiBaseUrl("https://api-sg.cloudhost.example");
                    AppConfig.setPushBaseUrl("https://relay-sg.pushhost.example/pda_more_api.php");
                    break;
                case "3":
                    AppConfig.setApiBaseUrl("https://api-test.cloudhost.example");
                    AppConfig.setPushBaseUrl("https://relay-test.pushhost.example/pda_more_api.php");
                    break;
            }
        } else {
            // Package names containing this substring, or equal to this one name, always use one
            // fixed host whatever the region.
            if (getPackageName().contains("jdjc") || getPackageName().equals("com.jaldezo.elneno.glook")) {
                AppConfig.setApiBaseUrl("https://api-cn.cloudhost.example");
                AppConfig.setPushBaseUrl("https://relay-cn.pushhost.example/pda_more_api.php");
            } else {
                // This package maps region "3" to the same fixed host; the final branch handles
                // only regions "0" to "2".
                if (getPackageName().equals("com.jaldezo.glook")) {
                    switch (region) {
                        case "0":
                            AppConfig.setApiBaseUrl("https://api-usa.cloudhost.example");
                            AppConfig.setPushBaseUrl("https://relay-usa.pushhost.example/pda_more_api.php");
                            break;
                        case "1":
                            AppConfig.setApiBaseUrl("https://api-eu.cloudhost.example");
                            AppConfig.setPushBaseUrl("https://relay-eu.pushhost.example/pda_more_api.php");
                            break;
                        case "2":
                            AppConfig.setApiBaseUrl("https://api-sg.cloudhost.example");
                            AppConfig.setPushBaseUrl("https://relay-sg.pushhost.example/pda_more_api.php");
                            break;
                        case "3":
                            AppConfig.setApiBaseUrl("https://api-cn.cloudhost.example");
                            AppConfig.setPushBaseUrl("https://relay-cn.pushhost.example/pda_more_api.php");
                            break;
                    }
                } else {
                    switch (region) {
                        case "0":
                            AppConfig.setApiBaseUrl("https://api-usa.cloudhost.example");
                            AppConfig.setPushBaseUrl("https://relay-usa.pushhost.example/pda_more_api.php");
                            break;
                        case "1":
                            AppConfig.setApiBaseUrl("https://api-eu.cloudhost.example");
                            AppConfig.setPushBaseUrl("https://relay-eu.pushhost.example/pda_more_api.php");
                            break;
                        case "2":
                            AppConfig.setApiBaseUrl("https://api-sg.cloudhost.example");
                            AppConfig.setPushBaseUrl("https://relay-sg.pushhost.example/pda_more_api.php");
                            break;
                    }
                }

            }
        }
        // Pulls a third-party push payload out of the launching intent; empty means a normal
        // launch.
        final String thirdPay = LTFBAPushService.getSingleton().filterThirdChannelNotification(SplashActivity.this, getIntent(), false);

        if (!TextUtils.isEmpty(thirdPay)) {
            // The payload is handled one second later. No auto-login is scheduled on this branch;
            // onResume starts it once pushHandled and initialized are both true.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    handlePushPayload(thirdPay);
                }
            }, 1000);
        } else {
            // When isTokenExpired returns true, auto-login is scheduled after three seconds with
            // no token request. Otherwise fetchAccessToken runs first and schedules auto-login
            // from its callbacks.
            if (isTokenExpired()) {
                scheduleAutoLogin(3000);
            } else {
                fetchAccessToken();
            }
        }

    }

    /**
     * Asks the user to enable notifications. Confirming opens the app's notification settings
     * (Android 8 and later use EXTRA_APP_PACKAGE; older ones get the "app_package" and "app_uid"
     * extras) and marks background. Cancelling goes on exactly as a grant would: consent panel on
     * first open, otherwise init.
     */
    public void showNotificationPermissionDialog() {
        Dialogs.showOrdinaryDialog(this, getString(R.string.post_notifications_pemission), getString(R.string.yes), getString(R.string.ask_next_time),
                new Dialogs.ConfirmListener() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        dialog.dismiss();
                        background = true;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                            intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                            intent.putExtra("app_package", getPackageName());
                            intent.putExtra("app_uid", getApplicationInfo().uid);
                            startActivity(intent);
                        }
                    }
                }, new Dialogs.CancelListener() {
                    @Override
                    public void onCancel(Dialog dialog) {
                        dialog.dismiss();
                        if (AccountStore.isFirstOpen()) {
                            layoutUserPrivacy.setVisibility(View.VISIBLE);
                        } else {
                            init();
                        }
                    }
                }).show();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // The callback may report only part of the request, so the whole set is checked again and
        // the dialog appears only if something is still missing.
        if (!PermissionHelper.hasPermissions(this, permissions)) { //判断权限是否已经授权

            showNotificationPermissionDialog();
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // A grant of some permissions alone does not continue startup; the full set must be held
        // before the consent panel or init runs.
        if (PermissionHelper.hasPermissions(this, permissions)) {
            if (AccountStore.isFirstOpen()) {
                // 显示用户协议
                layoutUserPrivacy.setVisibility(View.VISIBLE);
            } else {
                init();
            }
        } else {
            showNotificationPermissionDialog();
        }
    }

    /**
     * The two agreement links open WebActivity. The page is the base URL plus a path chosen by
     * package name and language, where language "1" picks the _cn page and anything else the _en
     * page. Agree and decline end the consent step.
     */
    @OnClick({R.id.tvUserAgreement, R.id.tvPrivacyAgreement, R.id.tvNotInUse, R.id.tvAgree})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvPrivacyAgreement: {
                Intent intent = new Intent(SplashActivity.this, WebActivity.class);
                String language = AppConfig.getLanguage(SplashActivity.this);
                if (getPackageName().equals("com.jaldezo.glook")) {
                    if ("1".equals(language)) {
                        intent.putExtra("loadUrl", AppConfig.getBaseUrl() + "/private/glook_privacyagreement_cn.html");
                    } else {
                        intent.putExtra("loadUrl", AppConfig.getBaseUrl() + "/private/glook_privacyagreement_en.html");
                    }
                } else if (getPackageName().equals("com.jaldezo.skydoor")) {
                    if ("1".equals(language)) {
                        intent.putExtra("loadUrl", AppConfig.getBaseUrl() + "/private/skydoor_privacyagreement_cn.html");
                    } else {
                        intent.putExtra("loadUrl", AppConfig.getBaseUrl() + "/private/skydoor_privacyagreement_en.html");
                    }
                } else if (getPackageName().equals("com.jaldezo.elneno.glook")) {
                    if ("1".equals(language)) {
                        intent.putExtra("loadUrl", AppConfig.getBaseUrl() + "/private/maocam_privacyagreement_cn.html");
                    } else {
                        intent.putExtra("loadUrl", AppConfig.getBaseUrl() + "/private/maocam_privacyagreement_en.html");
                    }
                } else if (getPackageName().contains("sentrylink")) {
                    if ("1".equals(language)) {
                        intent.putExtra("loadUrl", AppConfig.getBaseUrl() + "/private/sentrylink_privacyagreement_cn.html");
                    } else {
                        intent.putExtra("loadUrl", AppConfig.getBaseUrl() + "/private/sentrylink_privacyagreement_en.html");
                    }
                } else {
                    if ("1".equals(language)) {
                        intent.putExtra("loadUrl", AppConfig.getBaseUrl() + "/private/policy_cn.html");
                    } else {
                        intent.putExtra("loadUrl", AppConfig.getBaseUrl() + "/private/policy_en.html");
                    }
                }


                intent.putExtra("title", getString(R.string.privacy_agreement));
                // The text zoom is passed to WebActivity as 40 for both agreement pages.
                intent.putExtra("TextZoom", 40);
                startActivity(intent);
            }
            break;
            case R.id.tvUserAgreement: {
                Intent intent = new Intent(SplashActivity.this, WebActivity.class);
                String language = AppConfig.getLanguage(SplashActivity.this);
                if (getPackageName().equals("com.jaldezo.glook")) {
                    if ("1".equals(language)) {
                        intent.putExtra("loadUrl", AppConfig.getBaseUrl() + "/private/glook_useragreement_cn.html");
                    } else {
                        intent.putExtra("loadUrl", AppConfig.getBaseUrl() + "/private/glook_useragreement_en.html");
                    }
                } else if (getPackageName().equals("com.jaldezo.skydoor")) {
                    if ("1".equals(language)) {
                        intent.putExtra("loadUrl", AppConfig.getBaseUrl() + "/private/skydoor_useragreement_cn.html");
                    } else {
                        intent.putExtra("loadUrl", AppConfig.getBaseUrl() + "/private/skydoor_useragreement_en.html");
                    }
                } else if (getPackageName().equals("com.jaldezo.elneno.glook")) {
                    if ("1".equals(language)) {
                        intent.putExtra("loadUrl", AppConfig.getBaseUrl() + "/private/maocam_useragreement_cn.html");
                    } else {
                        intent.putExtra("loadUrl", AppConfig.getBaseUrl() + "/private/maocam_useragreement_en.html");
                    }
                } else if (getPackageName().contains("sentrylink")) {
                    if ("1".equals(language)) {
                        intent.putExtra("loadUrl", AppConfig.getBaseUrl() + "/private/sentrylink_privacyagreement_cn.html");
                    } else {
                        intent.putExtra("loadUrl", AppConfig.getBaseUrl() + "/private/sentrylink_privacyagreement_en.html");
                    }
                } else {
                    if ("1".equals(language)) {
                        intent.putExtra("loadUrl", AppConfig.getBaseUrl() + "/private/policy_cn.html");
                    } else {
                        intent.putExtra("loadUrl", AppConfig.getBaseUrl() + "/private/policy_en.html");
                    }
                }
                intent.putExtra("title", getString(R.string.user_agreement));
                intent.putExtra("TextZoom", 40);
                startActivity(intent);
            }
            break;
            // Agreeing hides the panel, clears the first-open flag, tells the Ali push service
            // that privacy was accepted, and only then runs init, so push and network setup start
            // after consent.
            case R.id.tvAgree:
                layoutUserPrivacy.setVisibility(View.GONE);
                AccountStore.setFirstOpen(false);
                AliPushService.getSingleton().setAgreePrivacy(true);
                init();
                break;
            // Declining finishes the screen without running init, so nothing from the startup
            // chain is scheduled.
            case R.id.tvNotInUse:
                finish();
                break;
            default:
                break;
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // pushTypeIndex is set to 1 and token refresh is turned off before super.onCreate runs.
        GlnkApplication.pushTypeIndex = 1;
        View view = getLayoutInflater().inflate(R.layout.activity_splash, null);
        setTokenRefreshEnabled(false);
        super.onCreate(savedInstanceState);
        setContentView(view);
        ButterKnife.bind(this);
        if (getPackageName().equals("com.jaldezo.skydoor")) {
            StatusBarHelper.beginWith(this)
                    .setStatusBarColorRes(com.huawei.hms.scankit.R.color.transparent)
                    .setDarkStatusIcon(true)
                    .setFitSystemWindows(true)
                    .apply();
        } else {
            StatusBarHelper.beginWith(this)
                    .setStatusBarColor("#ffffff")
                    .setDarkStatusIcon(true)
                    .setFitSystemWindows(true)
                    .apply();
        }
        if (getPackageName().equals("com.jaldezo.glook")) {
            gloolLayout.setVisibility(View.VISIBLE);
            tvApp.setText("Glook 2018-2025");
            ivApp.setImageResource(R.drawable.glook_splash_top);
        } else if (getPackageName().equals("com.jaldezo.elneno.glook")) {
            ivApp.setImageResource(R.mipmap.slogan);
            tvApp.setText("熊猫眼 2018-2025");
            gloolLayout.setVisibility(View.VISIBLE);
        } else if (getPackageName().equals("com.jaldezo.skydoor")) {
            ivApp.setImageResource(R.mipmap.sky_title_white);
            tvApp.setText("2019-2025");
            tvApp.setTextColor(getResources().getColor(R.color.white_100));
            gloolLayout.setVisibility(View.VISIBLE);
        }
        Intent intent = getIntent();
        if (intent != null) {
            LogUtils.debug("SplashActivity", "onCreate data = " + intent.getStringExtra("data"));
        }
        // When the splash is not the task root but was launched as the launcher's MAIN intent, the
        // app is already running below it. Finishing here returns the user to that task instead of
        // starting up again.
        if (!isTaskRoot()) {
            Intent launchIntent = getIntent();
            String action = launchIntent.getAction();
            if (launchIntent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                finish();
                return;
            }
        }
        // Any call ringtone or vibration still playing is stopped as soon as the splash appears.
        RingtonePlayer.getInstance().stopVibrationAndRingtone();
        background = false;
        // The handler is created only once, so messages queued earlier in this instance are kept.
        if (handler == null) {
            handler = new MainHandler(this);
        }

        // Reset before the consent check so that onResume does not resume a push flow until init
        // has actually run.
        initialized = false;
        if (AccountStore.isFirstOpen()) {
            layoutUserPrivacy.setVisibility(View.VISIBLE);
        } else {
            init();
        }
    }

    /**
     * Clearing every queued message and runnable stops delayed navigation from acting on a
     * destroyed screen; the weak reference only covers the case where the activity has already
     * been collected.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Two restart paths: after a push-launched call screen (pushHandled and initialized)
     * auto-login resumes with one second of delay, and when resumeRetry is set it reruns with
     * retryDelay.
     */
    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.debug("SplashActivity", " onResume setBackground = " + background);
        if (pushHandled && initialized) {
            scheduleAutoLogin(1000);
        }
        if (resumeRetry) {
            scheduleAutoLogin(retryDelay);
        }
    }

    /**
     * Every notification is cleared when the splash becomes visible; the two explicit ids are
     * already covered by cancelAll.
     */
    @Override
    protected void onStart() {
        super.onStart();
        try {
            NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            nm.cancel(65794);
            nm.cancel(65795);
            nm.cancelAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the watchdog is removed on stop, so it never fires while the screen is hidden; other
     * queued navigation still runs.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (handler != null) {
            handler.removeMessages(MSG_STARTUP_TIME_OUT);
        }
    }

    /**
     * Target of MSG_EMPTY_MSG; it does nothing.
     */
    private void emptyAction() {
    }

    /**
     * Requests a fresh access token. On success the access_token field is saved with the current
     * time in milliseconds. A parse failure is only printed, and the finally block still schedules
     * auto-login with no delay. A request error schedules it with one second of delay. Both go
     * through runOnUiThread because the callbacks may arrive on another thread.
     */
    public void fetchAccessToken() {
        RestfulApi.getInstance().getAccessToken(new HttpCallback() {
            @Override
            public void onError(int statusCode, String errorMessage) {
                LogUtils.debug("SplashActivity", "onFailure 7 code = " + statusCode + "\nerrMsg = " + errorMessage);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        scheduleAutoLogin(1000);
                    }
                });
            }

            @Override
            public void onSuccess(int statusCode, final String responseBody) {
                LogUtils.debug("SplashActivity", "onSucceed code = " + statusCode);
                try {
                    JSONObject jsonObject = new JSONObject(responseBody);
                    String accessToken = jsonObject.getString("access_token");
                    AccountStore.saveAccessToken(accessToken, String.valueOf(System.currentTimeMillis()), SplashActivity.this);
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            scheduleAutoLogin(0);
                        }
                    });
                }
            }
        });
    }

    @Override
    protected boolean usesTransparentStatusBar() {
        return true;
    }


    /**
     * Dispatches the navigation messages. It holds the activity weakly so that queued delayed
     * messages do not keep a finished activity alive. Messages arriving after the activity is
     * collected are dropped. It is built in onCreate, so it runs on the main thread's looper.
     */
    static class MainHandler extends Handler {
        WeakReference<SplashActivity> activityRef;
        MainHandler(SplashActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            SplashActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case MSG_STARTUP_TIME_OUT:
                    activity.onStartupTimeout();
                    break;
                case MSG_SHOW_LOGIN:
                    activity.openLoginScreen();
                    break;
                case MSG_SHOW_MAIN:
                    activity.openMainScreen();
                    break;
                case MSG_EMPTY_MSG:
                    activity.emptyAction();
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    }

    /**
     * Handles the result of the silent login request. It holds the activity strongly, along with
     * the credentials that were sent, so they can be stored after success. The server's code
     * string selects the outcome, and every failing outcome heads for the login screen.
     */
    static class LoginCallback implements HttpCallback {
        final SplashActivity activity;
        final String userId;
        final String password;
        LoginCallback(SplashActivity activity, String userId, String password) {
            this.activity = activity;
            this.userId = userId;
            this.password = password;
        }

        @Override
        public void onError(int statusCode, String errorMessage) {
            // The watchdog is removed so the error dialog stays until the user acts. Confirming it
            // posts MSG_SHOW_MAIN through RetryClickListener.
            activity.handler.removeMessages(MSG_STARTUP_TIME_OUT);
            activity.showMessageDialog(activity.getString(R.string.net_request_error) + " ErrCode:" + statusCode, new RetryClickListener(this));
        }

        @Override
        public void onSuccess(int statusCode, String responseBody) {
            LogUtils.debug("SplashActivity", "login:" + statusCode);
            try {
                Gson gson = new Gson();
                LoginResponseGD loginData = null;
                // A missing data object leaves loginData null. Any later dereference then throws,
                // and the catch at the end sends the user to the login screen.
                LoginV2Response loginV2Response = gson.fromJson(responseBody, LoginV2Response.class);
                loginData = loginV2Response.getData();
                switch (loginV2Response.getCode()) {
                    case "200": {
                        // The user row always carries the submitted id and password, either on a
                        // new object or overwriting the server's values, so it can later be loaded
                        // by the stored name.
                        if (loginData.getUserInfo() == null) {
                            GDBeanUserInfo userInfo = new GDBeanUserInfo();
                            userInfo.setUserid(userId);
                            userInfo.setUserpwd(password);
                            loginData.setUserInfo(userInfo);
                        } else {
                            GDBeanUserInfo userInfo = loginData.getUserInfo();
                            userInfo.setUserid(userId);
                            userInfo.setUserpwd(password);
                        }
                        // Both ad tables are cleared even when the response has no ads, so stale
                        // ads from an earlier login never remain.
                        GreenDaoHelper.Instance().getAdBeanDao().deleteAll();
                        if (loginData.getAd() != null) {
                            GreenDaoHelper.Instance().getAdBeanDao().insertOrReplaceInTx(loginData.getAd());
                        }

                        GreenDaoHelper.Instance().getProductAdBeanDao().deleteAll();
                        if (loginData.getProduct_ad() != null) {
                            GreenDaoHelper.Instance().getProductAdBeanDao().insertOrReplaceInTx(loginData.getProduct_ad());
                        }
                        // Token ownership is checked after the ads are saved but before any user
                        // or device data. A mismatch shows the repeat-login message and goes to
                        // the login screen after one second.
                        if (!activity.verifyTokens(responseBody)) {
                            activity.showLongToast(R.string.repeat_login_tips);
                            activity.handler.removeMessages(MSG_STARTUP_TIME_OUT);
                            activity.handler.sendEmptyMessageDelayed(MSG_SHOW_LOGIN, 1000);
                            return;
                        }
                        // Order matters here. The user and devices are saved first, then the
                        // elevators, then the credentials are stored on the UI thread.
                        // MSG_SHOW_MAIN is delayed one second, so the credentials are in place
                        // before openMainScreen reads them and loads the user row.
                        if (activity.saveLoginData(loginData)) {
                            activity.saveElevatorPanel(loginData, responseBody);
                            activity.runOnUiThread(new SaveLoginRunnable(this));
                            activity.handler.removeMessages(MSG_STARTUP_TIME_OUT);
                            if (!activity.navigated) {
                                activity.handler.sendEmptyMessageDelayed(MSG_SHOW_MAIN, 1000);
                            }
                        } else {
                            // saveLoginData returns false when the device list or user info is
                            // null; the user then stays on the splash with no navigation posted.
                            activity.showLongToast("analyze LoginResponse error.");
                        }
                        break;
                    }
                    case "400": {
                        activity.showLongToast(R.string.uneven_parameters);
                        activity.handler.removeMessages(MSG_STARTUP_TIME_OUT);
                        activity.handler.sendEmptyMessageDelayed(MSG_SHOW_LOGIN, 1000);
                        break;
                    }
                    case "403": {
                        // A 403 blanks the stored credentials, so the next start takes the
                        // blank-credentials path in loginWithStoredCredentials straight to the
                        // login screen.
                        AccountStore.saveUserCredentials("", "", activity);
                        activity.showShortToast(R.string.email_pwd_error);
                        activity.handler.removeMessages(MSG_STARTUP_TIME_OUT);
                        activity.handler.sendEmptyMessageDelayed(MSG_SHOW_LOGIN, 1000);
                        break;
                    }
                    case "405": {
                        activity.showLongToast(R.string.request_method_not_supported);
                        activity.handler.removeMessages(MSG_STARTUP_TIME_OUT);
                        activity.handler.sendEmptyMessageDelayed(MSG_SHOW_LOGIN, 1000);
                        break;
                    }
                    default: {
                        String loginFail = activity.getString(R.string.login_fail);
                        activity.showLongToast(loginFail + " re:" + loginData.getResult());
                        activity.handler.removeMessages(MSG_STARTUP_TIME_OUT);
                        activity.handler.sendEmptyMessageDelayed(MSG_SHOW_LOGIN, 1000);
                        break;
                    }
                }

            } catch (Exception e) {
                // Any parse or database error during handling gives a toast and the login screen
                // after one second.
                e.printStackTrace();
                activity.showShortToast("login data parse error.");
                activity.handler.removeMessages(MSG_STARTUP_TIME_OUT);
                activity.handler.sendEmptyMessageDelayed(MSG_SHOW_LOGIN, 1000);
            }
        }

        /**
         * Stores the submitted credentials through the application context; it is posted to the UI
         * thread from onSuccess.
         */
        static class SaveLoginRunnable implements Runnable {
            final LoginCallback loginCallback;
            SaveLoginRunnable(LoginCallback loginCallback) {
                this.loginCallback = loginCallback;
            }
            @Override
            public void run() {
                AccountStore.saveUserCredentials(loginCallback.userId, loginCallback.password, loginCallback.activity.getApplicationContext());
            }
        }

        /**
         * Confirming the network error dialog posts MSG_SHOW_MAIN at once. That opens the main
         * screen from the previously stored user row, not by sending the login again.
         */
        static class RetryClickListener implements BaseActivity.DialogCallback {
            final LoginCallback loginCallback;
            RetryClickListener(LoginCallback loginCallback) {
                this.loginCallback = loginCallback;
            }

            @Override
            public void onConfirm(Dialog dialog) {
                loginCallback.activity.handler.sendEmptyMessage(MSG_SHOW_MAIN);
            }
        }
    }
}
