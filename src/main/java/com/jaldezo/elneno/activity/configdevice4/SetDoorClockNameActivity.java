/*
 * Walks the user through naming a newly found door-clock device and binding it to the account.
 * onCreate reads the user and gid from the intent and opens a DoorClockConnect session with a
 * default password, retrying once with a password from the intent. Tapping next posts the name to
 * the server; a success code schedules a force-update command and a power-off prompt on
 * ActivityHandler. Either the device's success reply or that prompt opens a confirm dialog that
 * logs in again, rewrites the local database and moves on to bell setup or the main screen. The
 * handler's integer message codes drive the progress dialog and these delayed steps.
 */
package com.jaldezo.elneno.activity.configdevice4;

import app.util.LogUtils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.jaldezo.elneno.activity.BaseActivity;
import com.jaldezo.elneno.activity.configdevice3.ChooseNameAdapter;
import com.jaldezo.elneno.activity.tenant.MainActivity2;
import com.jaldezo.elneno.activity.tenant.settings.SetBellActivity;
import com.jaldezo.elneno.bean.ClockDevice;
import com.jaldezo.elneno.bean.ClockSetDevice;
import com.jaldezo.elneno.bean.LoginResponseGD;
import com.jaldezo.elneno.bean.LoginV2Response;
import com.jaldezo.elneno.bean.MonitorGroup;
import com.jaldezo.elneno.bean.MonitorInfo;
import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.greendao.GDBeanDeviceInfoDao;
import com.jaldezo.elneno.greendao.GreenDaoHelper;
import com.jaldezo.elneno.greendao.bean.GDBeanDeviceInfo;
import com.jaldezo.elneno.greendao.bean.GDBeanFaceInfo;
import com.jaldezo.elneno.greendao.bean.GDBeanLockInfo;
import com.jaldezo.elneno.greendao.bean.GDBeanUserInfo;
import com.jaldezo.elneno.views.TitleBar;

import app.callback.HttpCallback;
import app.config.AccountStore;
import app.config.DeviceAbilityManager;
import app.config.SessionManager;
import app.device.DoorClockConnect;
import app.dialog2.Dialogs;
import app.net2.RestfulApi;

import broadcast.LocalBroadcastHelper;

import glnk.service.GlnkService;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SetDoorClockNameActivity extends BaseActivity {
    private static final String TAG = "SetDoorClockNameActivity";

    /**
     * Created in onCreate after readIntentExtras, so nothing in readIntentExtras may post to it;
     * every server callback and device callback posts its UI changes through it by message code.
     */
    private ActivityHandler handler;
    /**
     * Set up by connectDevice on the first call and reused afterwards; onClick writes the chosen
     * name into it before the server request.
     */
    private GDBeanDeviceInfo deviceInfo;
    private GDBeanUserInfo userInfo;
    private Dialog progressDialog;
    private boolean ready = true;
    private String gid;
    private String addModel;

    @BindView(R.id.statusBarView)
    View statusBarView;
    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.rvDeviceName)
    RecyclerView rvDeviceName;
    @BindView(R.id.lLayoutSetName)
    LinearLayout lLayoutSetName;
    @BindView(R.id.ivDown)
    ImageView ivDown;
    @BindView(R.id.tvNext)
    TextView tvNext;
    @BindView(R.id.edtDeviceName)
    EditText edtDeviceName;

    private DoorClockConnect ioClient;
    /**
     * Arms the single retry in onAuthorized: it is set true before connecting and cleared when the
     * retry with devicePassword starts, so a second rejection does not loop.
     */
    private boolean pendingConnect;
    /**
     * Replaced by the intent extra in readIntentExtras and may become null there; the retry check
     * uses TextUtils.isEmpty, which treats null and empty alike.
     */
    private String devicePassword = "";


    /**
     * Called from the confirm dialog after binding. It logs in again with the stored token and
     * credentials, saves the fresh account data, broadcasts an update, and then leaves this
     * screen. Removing and resending 100 keeps a single show request for the progress dialog in
     * the queue.
     */
    private void reLoginAndUpdate() {
        handler.removeMessages(100);
        handler.sendEmptyMessage(100);
        String token = AccountStore.getAccessToken(SetDoorClockNameActivity.this).get(0);
        ArrayList<String> uidpwd = AccountStore.getUserCredentials(SetDoorClockNameActivity.this);
        RestfulApi.getInstance().login(token, uidpwd.get(0), uidpwd.get(1), new HttpCallback() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                handler.sendEmptyMessage(101);
                showMessageDialog("ReLoginUpdate Error:" + errorCode + " " + errorMsg);
            }

            @Override
            public void onSuccess(int errorCode, String responseBody) {
                try {
                    Intent intent = new Intent();
                    LoginV2Response response = new Gson().fromJson(responseBody, LoginV2Response.class);
                    LoginResponseGD loginResponseGD = response.getData();
                    LogUtils.debug(TAG, "onSucceed response.getCode() = " + response.getCode());
                    // The response code is compared as a string; codes other than those listed
                    // fall through silently, and only the finally block runs.
                    switch (response.getCode()) {
                        case "200":
                            // The login response may omit the user object, so one is built from
                            // the stored credentials; otherwise the stored id and password
                            // overwrite the returned ones so later local lookups use the same
                            // account.
                            if (loginResponseGD.getUserInfo() == null) {
                                GDBeanUserInfo gdBeanUserInfo = new GDBeanUserInfo();
                                gdBeanUserInfo.setUserid(uidpwd.get(0));
                                gdBeanUserInfo.setUserpwd(uidpwd.get(1));
                                loginResponseGD.setUserInfo(gdBeanUserInfo);
                            } else {
                                loginResponseGD.getUserInfo().setUserid(uidpwd.get(0));
                                loginResponseGD.getUserInfo().setUserpwd(uidpwd.get(1));
                            }
                            // Navigation only happens when the database rewrite succeeds; on false
                            // the screen stays open with the progress dialog still shown, since no
                            // 101 is sent on this path.
                            if (saveLoginData(loginResponseGD)) {
                                // Built from the database that saveLoginData just rewrote, so it
                                // reflects the new device list for this user.
                                List<ClockDevice> deviceList = buildClockDeviceList();
                                Intent updateIntent = new Intent();
                                updateIntent.setAction("com.jaldezo.elneno.update_data");
                                LocalBroadcastHelper.getInstance(SetDoorClockNameActivity.this).sendBroadcast(updateIntent);
                                handler.sendEmptyMessage(109);
                                // Starting activities and finishing are moved onto the UI thread.
                                // With at least one clock device the flow goes on to
                                // SetBellActivity and every tracked activity is closed; with none,
                                // the caller gets RESULT_OK and MainActivity2 opens.
                                runOnUiThread(() -> {
                                    if (deviceList.size() > 0) {
                                        Intent nextIntent = new Intent();
                                        nextIntent.setClass(SetDoorClockNameActivity.this, SetBellActivity.class);
                                        nextIntent.putExtra("USERINFO_USERID", userInfo.getUserid());
                                        nextIntent.putExtra("DEVICE_GID", gid);
                                        startActivity(nextIntent);
                                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                        SessionManager.getInstance().finishAllActivities();
                                        finish();
                                    } else {
                                        Intent nextIntent = new Intent(SetDoorClockNameActivity.this, MainActivity2.class);
                                        nextIntent.putExtra("DEVICE_GID", gid);
                                        setResult(Activity.RESULT_OK);
                                        finish();
                                        startActivity(nextIntent);
                                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                    }
                                });
                            }
                            break;
                        case "403":
                        case "400":
                        case "405":
                            // These codes mean the session is no longer valid, so a repeat-login
                            // broadcast is sent instead of navigating.
                            intent.setAction("com.jaldezo.elneno.repeat_login");
                            LocalBroadcastHelper.getInstance(SetDoorClockNameActivity.this).sendBroadcast(intent);
                            break;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    LogUtils.debug(TAG, "onSucceed 重置云存 = ");
                    GlnkService.getInstance().resetCloudAuth();
                }
            }
        });
    }

    /**
     * Shows progress and posts the device binding request built by buildSetDeviceJson. Each
     * failure code dismisses the progress dialog and reports a specific message. Code 200 leaves
     * progress showing and schedules the device-side steps.
     */
    private void addDeviceToServer() {
        handler.sendEmptyMessage(100);

        List<String> tokenInfo = AccountStore.getAccessToken(SetDoorClockNameActivity.this);
        String cur_token = tokenInfo.get(0);
        String setDevBody = buildSetDeviceJson();

        RestfulApi.getInstance().addIndoor2(cur_token, setDevBody, new HttpCallback() {

            @Override
            public void onError(int errorCode, String errorMsg) {
                handler.sendEmptyMessage(101);
                showMessageDialog(getString(R.string.add_device_error) + " HttpCode:" + errorCode);
            }

            @Override
            public void onSuccess(int errorCode, String responseBody) {
                LogUtils.warn(TAG,"addDevice2Server result : "+responseBody);
                try {
                    JSONObject object = new JSONObject(responseBody);
                    String code = object.getString("code");
                    String message = object.getString("message");
                    Gson gson = new Gson();
                    // The code arrives as a string; a non-numeric value throws
                    // NumberFormatException and ends up in the catch below, which dismisses
                    // progress and shows the exception text.
                    switch (Integer.parseInt(code)) {
                        case 200:
                            handler.removeMessages(103);
                            // After a successful bind, message 108 sends the force-update command
                            // to the device after 1 s and message 107 prompts the user to power
                            // off after 5 s. A success reply in onIOCtrl cancels 107, so the user
                            // normally sees only the success dialog.
                            handler.sendEmptyMessageDelayed(107, 5000);
                            handler.sendEmptyMessageDelayed(108, 1000);
                            break;
                        case 400:
                        case 405:
                            handler.sendEmptyMessage(101);
                            showMessageDialog(getString(R.string.parameter_error));
                            break;
                        case 403:
                            handler.sendEmptyMessage(101);
                            showLongToast(getString(R.string.user_pwd_wrong));
                            break;
                        case 408:
                            handler.sendEmptyMessage(101);
                            showLongToast(R.string.device_has_exist);
                            break;
                        case 406:
                            handler.sendEmptyMessage(101);
                            showLongToast(R.string.bind_fail);
                            break;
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
     * Holds the activity through a WeakReference so delayed messages (up to 5 s here) do not keep
     * a closed activity alive; handleMessage does nothing once the activity has been collected,
     * and onDestroy clears the queue.
     */
    private static class ActivityHandler extends Handler {

        WeakReference<SetDoorClockNameActivity> activityWeakReference;

        ActivityHandler(SetDoorClockNameActivity activity) {
            activityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            SetDoorClockNameActivity activity = activityWeakReference.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                // 100 shows and 101 hides the shared progress dialog; the isShowing checks make
                // repeated sends harmless, and failures from a window that is already gone are
                // caught.
                case 100:
                    try {
                        if (activity.progressDialog != null && !activity.progressDialog.isShowing()) {
                            activity.progressDialog.show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 101:
                    try {
                        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                            activity.progressDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Connection failure: hides progress, drops pending 103s and shows the failure
                // text, formatted with the fixed value 600.
                case 103:
                    sendEmptyMessage(101);
                    removeMessages(103);
                    removeCallbacks(null);
                    activity.showMessageDialog(String.format(activity.getString(R.string.connect_device_failed), 600));
                    break;
                case 104:
                    activity.addDeviceToServer();
                    break;
                case 105:
                    break;
                case 106:
                    break;
                // Power-off prompt; its confirm button also leads to reLoginAndUpdate through
                // showConfirmDialog.
                case 107://绑定成功后提示断电
                    activity.showConfirmDialog(activity.getString(R.string.Please_power_off_the_device_now));
                    break;
                case 108:
                    // Uses the current connection created by connectDevice; it runs 1 s after a
                    // successful bind.
                    activity.ioClient.sendForceUpdate();
                    break;
                case 109:
                    LogUtils.debug(TAG, "handleMessage 重置云存 = ");
                    GlnkService.getInstance().resetCloudAuth();
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    }

    /**
     * Linear search by gid alone over the list built so far, including entries added for type "1"
     * rows, so a later type "3" row with a gid already present is skipped.
     */
    private boolean containsGid(List<ClockDevice> clockDeviceList, String gid) {
        if (clockDeviceList != null) {
            for (ClockDevice clockItem : clockDeviceList) {
                if (clockItem.getGid().equals(gid))
                    return true;
            }
        }
        return false;
    }

    /**
     * Like containsGid but both gid and unit_id must match, so one gid can appear once per unit.
     */
    private boolean containsGidUnit(List<ClockDevice> clockDeviceList, String gid, String unit_id) {
        if (clockDeviceList != null) {
            for (ClockDevice clockItem : clockDeviceList) {
                if (clockItem.getGid().equals(gid) && clockItem.getUnit_id().equals(unit_id))
                    return true;
            }
        }
        return false;
    }

    /**
     * Rewrites the local account tables from a login response and returns false when there is no
     * user or when face data cannot be parsed. Bind groups first attach child gids to their parent
     * device, then faces, the user, devices and locks are written.
     */
    private boolean saveLoginData(LoginResponseGD loginResponseGD) {
        List<GDBeanDeviceInfo> dataDbDeviceList = loginResponseGD.getDeviceList();
        GDBeanUserInfo userInfo = loginResponseGD.getUserInfo();
        if (userInfo == null) return false;
        ArrayList<MonitorGroup> bindStructs = loginResponseGD.getBindStructs();
        if (bindStructs != null && bindStructs.size() > 0) {
            for (int i = 0; i < bindStructs.size(); i++) {
                MonitorGroup monitorGroup = bindStructs.get(i);
                ArrayList<MonitorInfo> children = monitorGroup.getC_gid();
                // Child gids are joined with a trailing separator each; children "A" and "B" give
                // "A|B|".
                StringBuilder sb = new StringBuilder();
                for (int j = 0; j < children.size(); j++) {
                    sb.append(children.get(j).getGid()).append("|");
                }
                MonitorInfo monitorInfo = monitorGroup.getP_gid();

                // Scans the device list from the end and stops at the first device whose gid and
                // password both match the parent case-insensitively, so only that one device gets
                // the children string.
                for (int j = dataDbDeviceList.size(); j > 0; j--) {
                    GDBeanDeviceInfo db_device = dataDbDeviceList.get(j - 1);
                    if (db_device.getGid().equalsIgnoreCase(monitorInfo.getGid()) && db_device.getGid_passwd().equalsIgnoreCase(monitorInfo.getPasswd())) {
                        db_device.setChildren_id(sb.toString());
                        break;
                    }
                }
            }
        }
        /** 先删了 */
        if (!TextUtils.isEmpty(userInfo.getFace_info())) {
            AbstractDao userFaceDao = GreenDaoHelper.Instance().getFaceInfoDao();
            userFaceDao.deleteAll();
            JSONArray faceArray;
            try {
                String faceFfo = userInfo.getFace_info();
                faceArray = new JSONArray(faceFfo);
                for (int index = 0; index < faceArray.length(); index++) {
                    JSONObject faceJson = faceArray.getJSONObject(index);
                    GDBeanFaceInfo gdBeanFaceInfo = new GDBeanFaceInfo();
                    gdBeanFaceInfo.setUserid(userInfo.getUserid());
                    gdBeanFaceInfo.setTime_stamp(faceJson.getString("time_stamp"));
                    gdBeanFaceInfo.setImg(faceJson.getString("img"));
                    gdBeanFaceInfo.setData(faceJson.getString("data"));
                    gdBeanFaceInfo.setScore(faceJson.getString("score"));
                    userFaceDao.insertOrReplace(gdBeanFaceInfo);
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }

        GreenDaoHelper.Instance().getUserInfoDao().insertOrReplaceInTx(userInfo);

        /** 删除数据库中所有设备数据 */
        AbstractDao deviceDao = GreenDaoHelper.Instance().getDeviceInfoDao();
        // Devices and locks are wiped for every user before reinsertion, so the tables end up
        // holding only this response's data.
        deviceDao.deleteAll();
        /** 删除数据库中所有锁数据 */
        AbstractDao lockDao = GreenDaoHelper.Instance().getLockInfoDao();
        lockDao.deleteAll();

        for (int i = 0; i < dataDbDeviceList.size(); i++) {
            GDBeanDeviceInfo deviceInfo = dataDbDeviceList.get(i);
            deviceInfo.setUserid(userInfo.getUserid());
            // Primary key is gid and virtual channel joined by a dash, e.g. gid "G1" with channel
            // 0 gives "G1-0"; the locks below use it as their foreign key, so it must be set
            // before they are saved.
            deviceInfo.setSelf_primary_key(deviceInfo.getGid() + "-" + deviceInfo.getVir_chn_no());
            List<GDBeanLockInfo> lockIdList = deviceInfo.getOriLockId();
            /** 保存锁数据并关联到设备 */
            if (deviceInfo.getOriLockId() != null) {
                for (int j = 0; j < lockIdList.size(); j++) {
                    lockIdList.get(j).setDev_foreign_key(deviceInfo.getSelf_primary_key());
                    lockDao.insertOrReplace(lockIdList.get(j));
                }
            }

            // For one hard-coded gid the stored password is replaced with a fixed value before the
            // insert.
            if (deviceInfo.getGid().equals("qqaczz25651c12")) {
                deviceInfo.setGid_passwd("123456");
            }

            deviceDao.insertOrReplace(deviceInfo);
        }

        return true;
    }

    /**
     * Builds the default name shown in the edit box. For gids longer than four characters whose
     * fourth character is "b", it returns the bell label plus the first two characters plus the
     * last four. E.g. "12xb5678abcd" gives label + "12" + "abcd". Other gids, and any gid of four
     * characters or fewer, come back unchanged.
     */
    private String formatDeviceName(String gid) {
        StringBuilder sb = new StringBuilder();
        if (gid.length() > 4) {
            String floor = gid.substring(0, 2);
            String typeName = gid.substring(3, 4);
            switch (typeName) {
                case "b":
                    sb.append(getString(R.string.ring_bell));
                    sb.append(floor);
                    sb.append(gid.substring(gid.length() - 4, gid.length()));
                    break;
                default:
                    sb.append(gid);
                    break;
            }
            gid = sb.toString();
        }
        return gid;
    }

    /**
     * Hides progress before showing a one-button dialog; confirming dismisses it and starts
     * reLoginAndUpdate, so the success dialog and the power-off dialog both end the flow the same
     * way.
     */
    private void showConfirmDialog(String message) {
        handler.sendEmptyMessage(101);
        Dialogs.ConfirmListener listener = (Dialog dialog) -> {
            dialog.dismiss();
            reLoginAndUpdate();
        };
        Dialog dialog = Dialogs.showConfirmDialog(SetDoorClockNameActivity.this, message, getString(R.string.comfirm), listener);
        dialog.show();
    }

    /**
     * Collects the user's type "3" and type "1" devices from the database into selectable entries,
     * with the first volume_list entry as default volume and unchecked state. Type "3" entries use
     * the device name and are unique by gid. Type "1" entries use building name with unit label in
     * parentheses and are unique by gid and unit.
     */
    private ArrayList<ClockDevice> buildClockDeviceList() {
        ArrayList<ClockDevice> clockDeviceList = new ArrayList<>();
        List<GDBeanDeviceInfo> dataDbDeviceList = GreenDaoHelper.Instance().getDeviceInfoDao().queryBuilder().
                where(GDBeanDeviceInfoDao.Properties.Userid.eq(userInfo.getUserid()))
                .list();
        String[] volumeArray = getResources().getStringArray(R.array.volume_list);
        String DEFAULT_MUSIC = volumeArray[0];
        if (null != dataDbDeviceList && dataDbDeviceList.size() != 0)
            for (GDBeanDeviceInfo deviceInfo : dataDbDeviceList) {
                if ("3".equals(deviceInfo.getGid_type())) {
                    if (!containsGid(clockDeviceList, deviceInfo.getGid())) {
                        ClockDevice clockDevice = new ClockDevice();
                        clockDevice.setDeviceName(deviceInfo.getDevname());
                        clockDevice.setCheck(false);
                        clockDevice.setGid(deviceInfo.getGid());
                        clockDevice.setVolumeName(DEFAULT_MUSIC);
                        clockDevice.setPwd(deviceInfo.getGid_passwd());
                        clockDevice.setGid_id(deviceInfo.getGid_id());
                        clockDevice.setUnit_id(deviceInfo.getUnit_id());
                        clockDeviceList.add(clockDevice);
                    }
                }
                if ("1".equals(deviceInfo.getGid_type())) {
                    if (!containsGidUnit(clockDeviceList, deviceInfo.getGid(), deviceInfo.getUnit_id())) {
                        ClockDevice clockDevice = new ClockDevice();
                        clockDevice.setDeviceName(deviceInfo.getBuliding_name() + "(" + deviceInfo.getUnit_label() + ")");
                        clockDevice.setCheck(false);
                        clockDevice.setGid(deviceInfo.getGid());
                        clockDevice.setVolumeName(DEFAULT_MUSIC);
                        clockDevice.setPwd(deviceInfo.getGid_passwd());
                        clockDevice.setGid_id(deviceInfo.getGid_id());
                        clockDevice.setUnit_id(deviceInfo.getUnit_id());
                        clockDeviceList.add(clockDevice);
                    }
                }
            }
        return clockDeviceList;
    }

    /**
     * Serializes the binding request from the loaded user, the trimmed name in the edit box and
     * the current gid; the model, type and method fields are fixed values. It also sends another
     * show-progress request, replacing any pending one.
     */
    private String buildSetDeviceJson() {
        ClockSetDevice req = new ClockSetDevice();
        req.setComid("123456");
        req.setAccount(userInfo.getUserid());
        req.setPasswd(userInfo.getUserpwd());
        req.setDevModel_id(6);
        req.setDevice_type(5);
        req.setGid_name(edtDeviceName.getText().toString().trim());
        req.setVir_method("POST");
        req.setGid(gid);
        handler.removeMessages(100);
        handler.sendEmptyMessage(100);
        String devSetReqJson = new Gson().toJson(req);
        // the request carries the account password, so its content is not logged
        LogUtils.debug(TAG, "handlerSetDevlistJson json built");
        return devSetReqJson;
    }

    /**
     * Must run after ButterKnife.bind because it writes into edtDeviceName. A missing user id
     * returns early and leaves userInfo and gid null. An unknown user or an empty gid shows a
     * parameter error whose confirm closes the screen.
     */
    private void readIntentExtras(Intent intent) {
        if (intent == null) {
            return;
        }
        String userid = intent.getStringExtra("USERINFO_USERID");
        addModel = intent.getStringExtra("ADD_MODEL");
        devicePassword = intent.getStringExtra("deviceServicePassword");
        if (TextUtils.isEmpty(userid)) {
            return;
        }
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

        gid = intent.getStringExtra("DEVICE_GID");
        if (!TextUtils.isEmpty(gid)) {
            // The default name is put in the box with the cursor at its end, and focus is
            // requested so the user can edit it at once.
            edtDeviceName.setText(formatDeviceName(gid));
            edtDeviceName.setSelection(formatDeviceName(gid).length());
            edtDeviceName.setFocusable(true);
            edtDeviceName.requestFocus();
        } else {
            showMessageDialog(getString(R.string.parameter_error), new DialogCallback() {
                @Override
                public void onConfirm(Dialog dialog) {
                    finish();
                }
            });
        }

    }

    /**
     * Fills a four-column grid of preset names from resources; picking one replaces the edit text
     * and moves the cursor to its end. The grid is made visible by the ivDown button.
     */
    private void setupNameGrid() {
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        rvDeviceName.setLayoutManager(layoutManager);
        String[] deviceNameList = getResources().getStringArray(R.array.choose_clock_device_name);
        ChooseNameAdapter adapter = new ChooseNameAdapter(deviceNameList);
        adapter.setOnNameSelectedListener(name -> {
            edtDeviceName.setText(name);
            edtDeviceName.setSelection(name.length());
        });
        rvDeviceName.setAdapter(adapter);
    }

    private void setupTitleBar() {
        titleBar.setLeftIcon(R.mipmap.back);
        titleBar.setTitle(R.string.add_device);
        titleBar.setLineVisible(View.GONE);
        titleBar.setTitleBackgroundColor(R.color.activity_default_bgColor);
        // The back icon finishes with a fade transition; the right icon does nothing.
        titleBar.setOnClickTitleBar(new TitleBar.OnTitleBarClickListener() {
            @Override
            public void onLeftIconClick(View view) {
                SetDoorClockNameActivity.this.finish();
                SetDoorClockNameActivity.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }

            @Override
            public void onRightIconClick(View view) {
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_door_clock_name);
        ButterKnife.bind(this);
        setupTitleBar();
        readIntentExtras(getIntent());
        // The handler and progress dialog are created here, after readIntentExtras, and before
        // connectDevice, whose callbacks post to the handler.
        handler = new ActivityHandler(this);
        progressDialog = Dialogs.showLoadingDialog(this, "");
        setupNameGrid();
        // Arms the single password retry before the first connection attempt with the default
        // password.
        pendingConnect = true;
        connectDevice("123456");
    }

    @OnClick({R.id.ivDown, R.id.tvNext})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivDown:
                rvDeviceName.setVisibility(View.VISIBLE);
                break;
            case R.id.tvNext:
                // An empty or whitespace-only name stops here with a dialog.
                String devicename = edtDeviceName.getText().toString().trim();
                if (TextUtils.isEmpty(devicename)) {
                    showMessageDialog(getString(R.string.device_name_not_empty));
                    return;
                }
                // Re-arms the retry in onAuthorized for any later authorization result; it does
                // not reconnect by itself.
                pendingConnect = true;
                DeviceAbilityManager.getInstance().getCachedState(gid);
                int bindStatus = DeviceAbilityManager.getInstance().getCachedState(gid);
                // A negative cached state is treated as offline; the value is shown in the message
                // and nothing is sent to the server.
                if (bindStatus < 0) {
                    showMessageDialogAndMaybeFinish(String.format(getString(R.string.device_offline), String.valueOf(bindStatus)), false);
                    return;
                }
                deviceInfo.setDevname(devicename);
                addDeviceToServer();
                break;
        }
    }

    /**
     * Closes any previous session, stores the password on deviceInfo, registers the gid with
     * GlnkService and opens a new DoorClockConnect session. The callback retries once with the
     * intent password and watches the device's replies for the force-update result.
     */
    private void connectDevice(String pwd) {
        LogUtils.debug(TAG, "initTlvConnect");
        if (TextUtils.isEmpty(gid)) {
            showMessageDialog(getString(R.string.parameter_error), new DialogCallback() {
                @Override
                public void onConfirm(Dialog dialog) {
                    finish();
                }
            });
        }
        if (ioClient != null) {
            ioClient.disconnect();
        }
        if (deviceInfo == null) {
            deviceInfo = new GDBeanDeviceInfo();
            deviceInfo.setGid(gid);
            deviceInfo.setGid_passwd(pwd);
        } else {
            deviceInfo.setGid_passwd(pwd);
        }

        GlnkService.getInstance().addGid(gid);

        ioClient = new DoorClockConnect();
        ioClient.setCallback(new DoorClockConnect.DoorClockCallback() {
            @Override
            public void onAuthorized(int status) {
                LogUtils.debug(TAG, "onAuthorized  = : " + status);
                // retry once with the password from the intent if the default one was rejected
                if (status != 1 && !TextUtils.isEmpty(devicePassword) && pendingConnect) {
                    pendingConnect = false;
                    connectDevice(devicePassword);
                }
            }

            @Override
            public void onIOCtrl(int type, String text) {
                String json;
                LogUtils.debug(TAG, "onIoCtrl result = " + text);
                if (!TextUtils.isEmpty(text)) {
                    // Only the part from the first "{" to the last "}" is parsed; text without
                    // such a pair is ignored. E.g. "xx{\"name\":\"forceToUpdate\"}yy" yields the
                    // braces and their contents.
                    int start = text.indexOf("{");
                    int end = text.lastIndexOf("}");
                    if (start < 0 || end < start) {
                        return;
                    }
                    json = text.substring(start, end + 1);
                    LogUtils.debug(TAG, "onIoCtrl json = " + json);
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(json);

                        if (jsonObject.has("name")) {
                            String name = jsonObject.getString("name");
                            // Any force-update reply ends the wait and dismisses progress; only
                            // result "success", case-insensitive, cancels the delayed power-off
                            // prompt and shows the success dialog instead.
                            if ("forceToUpdate".equals(name)) {
                                handler.sendEmptyMessage(101);
                                handler.removeMessages(103);
                                if (jsonObject.getString("result").equalsIgnoreCase("success")) {
                                    handler.removeMessages(107);
                                    handler.sendEmptyMessage(101);
                                    // The dialog is posted through the handler, so it is created
                                    // on the handler's thread rather than in the callback.
                                    handler.post(() -> {
                                        showConfirmDialog(getString(R.string.add_device_success));
                                    });
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(int i, String s) {

            }

            @Override
            public void onIOCtrlByManu(String s) {

            }
        });
        ioClient.connect(gid, pwd);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears every pending message, including the delayed 107 and 108, so neither runs after
        // the screen is gone; the device session is then closed.
        handler.removeCallbacksAndMessages(null);
        if (ioClient != null) {
            ioClient.disconnect();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back simply finishes without the fade transition used by the title bar.
            case KeyEvent.KEYCODE_BACK:
                finish();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }

    }
}
