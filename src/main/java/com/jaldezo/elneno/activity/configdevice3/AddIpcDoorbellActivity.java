/*
 * Adds a searched camera, doorbell or similar device to the signed-in user's account. It takes the
 * search result and user id from the intent, lets the user pick a name and lock type, then runs a
 * chain over a DeviceChannel: connect, time sync, ability query and server add. Each step's
 * callback posts the next step to MessageHandler with a 500 ms delay, and that handler also drives
 * the shared loading dialog and a 30 second connect timeout. Once the server accepts the device,
 * the activity logs in again, rewrites the local GreenDAO user, device, lock and face tables, asks
 * the device to refresh and shows a success dialog that opens MainActivity2. The deviceAdded,
 * adding and canReconnect flags guard against late failure dialogs, duplicate add requests and
 * repeated password retries.
 */
package com.jaldezo.elneno.activity.configdevice3;

import app.util.Base64Util;
import app.util.DeviceTypeUtil;
import app.util.LogUtils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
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

import app.search.SearchDeviceInfo;

import glnk.service.GlnkService;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.json.JSONArray;
import org.json.JSONObject;

import app.device.DeviceChannel;
import app.dialog.FontSpinnerAdapter;
import app.dialog.LoadingDialog;
import app.dialog2.Dialogs;
import app.config.AccountStore;
import app.config.DeviceAbilityManager;
import app.net2.RestfulApi;
import app.callback.HttpCallback;
import broadcast.LocalBroadcastHelper;

/**
 * Holds the device being built in deviceInfo, the channel to it and the flags that steer the add
 * flow; channel and server callbacks reach the UI through the single MessageHandler.
 */
public class AddIpcDoorbellActivity extends BaseActivity {

    /**
     * Search result from the intent; its gid identifies the device in every step and its type
     * letter picks the icon.
     */
    private SearchDeviceInfo searchedInfo;
    /**
     * Replaced by connectDevice on each attempt, so later callbacks, handler steps and onDestroy
     * use the most recently created channel.
     */
    private DeviceChannel connector;
    /**
     * Created once by connectDevice with the gid and password, then filled with the name, lock
     * list and open delay before it is sent to the server.
     */
    private GDBeanDeviceInfo deviceInfo;

    /**
     * Loading dialog shown from onCreate; handler message 5968 updates its text and shows it, 5969
     * dismisses it.
     */
    private LoadingDialog syncHelper;
    private GDBeanUserInfo userInfo;
    private MessageHandler handler;
    private String timeoutMessage;
    /**
     * Set after the server accepts the device, so a later channel failure no longer shows the
     * connect-failed dialog.
     */
    private boolean deviceAdded;
    /**
     * True while a deviceAdd request is in flight; addDeviceToServer ignores calls until the
     * callback clears it.
     */
    private boolean adding;
    /**
     * Allows at most one retry with devicePassword after the first password is rejected; it is set
     * only in initFromIntent and cleared before the retry.
     */
    private boolean canReconnect;
    /**
     * Alternate password from the intent, used only for that single retry; a missing or empty
     * value disables the retry.
     */
    private String devicePassword = "";

    @BindView(R.id.deviceNameEdt)
    EditText deviceNameEdt;
    @BindView(R.id.deviceTypeIv)
    ImageView deviceTypeIv;
    @BindView(R.id.downIv)
    ImageView downIv;
    @BindView(R.id.chooseDeviceNameRecyclerView)
    RecyclerView chooseDeviceNameRecyclerView;

    @BindView(R.id.title_bar)
    TitleBar title_bar;
    //锁类型
    @BindView(R.id.lockTypeLayout)
    LinearLayout mLockTypeLayout;
    @BindView(R.id.lockTypeSpinner)
    Spinner mLockTypeSpinner;
    @BindView(R.id.lockTypeTextview)
    TextView mLockTypeTextview;
    @BindView(R.id.lockTypeTipsTextview)
    TextView mLockTypeTipsTextview;

    @OnClick({R.id.downIv})
    public void OnClickLockTypeSpinnerPull() {
        mLockTypeSpinner.performClick();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_configdevice3_add_ipcdoorbell);
        ButterKnife.bind(this);

        initDeviceNameList();
        initFromIntent(getIntent());
        initTitleBar();
        initLockTypeSpinner();

        deviceAdded = false;
        handler = new MessageHandler(this);
        syncHelper = new LoadingDialog();
        syncHelper.showLoading(this, "");
    }

    /**
     * Fills the lock-type spinner from a string array and mirrors the chosen entry into a text
     * view. Position 0 has its own tip, positions 1 and 2 share one, and any other position leaves
     * the previous tip in place.
     */
    private void initLockTypeSpinner() {
        String[] lockTypeNames = this.getResources().getStringArray(R.array.lock_type_name_arr);
        FontSpinnerAdapter mLanguageAdapter = new FontSpinnerAdapter(this, android.R.layout.simple_spinner_item, new ArrayList<>(Arrays.asList(lockTypeNames)));
        mLockTypeSpinner.setAdapter(mLanguageAdapter);
        mLockTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                mLockTypeTextview.setText(lockTypeNames[position]);
                if (position == 0) {
                    mLockTypeTipsTextview.setText(R.string.lock_type_tips0);
                }
                if (position == 1 || position == 2) {
                    mLockTypeTipsTextview.setText(R.string.lock_type_tips12);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    //初始化设备昵称列表
    private void initDeviceNameList() {
        // Four names per row; picking one copies it into the name field and moves the cursor to
        // its end.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        chooseDeviceNameRecyclerView.setLayoutManager(layoutManager);
        String[] choose_device_name_list = this.getResources().getStringArray(R.array.choose_device_name);
        ChooseNameAdapter chooseNameAdapter = new ChooseNameAdapter(choose_device_name_list);
        chooseNameAdapter.setOnNameSelectedListener(new ChooseNameAdapter.OnNameSelectedListener() {
            @Override
            public void onNameSelected(String name) {
                deviceNameEdt.setText(name);
                deviceNameEdt.setSelection(name.length());
            }
        });
        chooseDeviceNameRecyclerView.setAdapter(chooseNameAdapter);
    }

    //初始化标题
    private void initTitleBar() {
        title_bar.setLeftIcon(R.mipmap.back);
        title_bar.setLineVisible(View.GONE);
        title_bar.setTitle(R.string.add_new_device);
        title_bar.setTitleBackgroundColor(R.color.activity_default_bgColor);
        // The back icon finishes the screen only after the user confirms the exit dialog; cancel
        // just closes the dialog.
        title_bar.setOnClickTitleBar(new TitleBar.OnTitleBarClickListener() {
            @Override
            public void onLeftIconClick(View v) {
                Dialogs.showOrdinaryDialog(AddIpcDoorbellActivity.this, getString(R.string.exist_confirm),
                        getString(R.string.confirm),
                        getString(R.string.cancel),
                        new Dialogs.ConfirmListener() {
                            @Override
                            public void onConfirm(Dialog dialog) {
                                dialog.dismiss();
                                finish();
                                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                            }
                        }, new Dialogs.CancelListener() {
                            @Override
                            public void onCancel(Dialog dialog) {
                                dialog.dismiss();
                            }
                        }).show();
            }

            @Override
            public void onRightIconClick(View v) {

            }
        });
    }

    /**
     * Reads the user id, alternate password and search result from the intent, loads the user from
     * GreenDAO, sets the name and icon, and prepares a channel with the first password. It does
     * not connect; the confirm button does.
     */
    private void initFromIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        String userid = intent.getStringExtra("USERINFO_USERID");
        // Null when the extra is absent; later checks use TextUtils.isEmpty, which treats null as
        // empty.
        devicePassword = intent.getStringExtra("deviceServicePassword");
        if (!TextUtils.isEmpty(userid)) {
            userInfo = GreenDaoHelper.Instance().getUserInfoDao().load(userid);
        }

        searchedInfo = (SearchDeviceInfo) intent.getSerializableExtra("SEARCH_DEVICE_INFO");
        // A missing or unknown user id, or no search result, shows the error dialog and finishes
        // on confirm; nothing after this point runs.
        if (userInfo == null || searchedInfo == null) {
            showMessageDialog(getString(R.string.parameter_error), new BaseActivity.DialogCallback() {
                @Override
                public void onConfirm(Dialog dialog) {
                    AddIpcDoorbellActivity.this.finish();
                }
            });
            return;
        }

        // Registers the gid with the GlnkService singleton before any connection attempt.
        GlnkService.getInstance().addGid(searchedInfo.getGid());

        deviceNameEdt.setText(searchedInfo.getDeviceName());
        deviceNameEdt.setSelection(searchedInfo.getDeviceName().length());

        // The device type letter picks the product icon; any unrecognised letter gets the unknown
        // icon.
        switch (searchedInfo.getDeviceType()) {
            case "q":
            case "c":
            case "d":
                deviceTypeIv.setImageResource(R.mipmap.product_camera);
                break;
            case "g":
            case "s":
                deviceTypeIv.setImageResource(R.mipmap.product_doorbell);
                break;
            case "e":
            case "p":
                deviceTypeIv.setImageResource(R.mipmap.product_monitor);
                break;
            case "m":
                deviceTypeIv.setImageResource(R.mipmap.product_apartment);
                break;
            default:
                deviceTypeIv.setImageResource(R.mipmap.small_unknow);
                break;
        }

        // Enables the single fallback retry, then builds the channel with the fixed first
        // password; the alternate password is tried only if this one is rejected.
        canReconnect = true;
        connectDevice("123456");
    }


    /**
     * Logs in again with the stored account so the local tables pick up the newly added device.
     * Index 0 of the token list is the area, and the credentials list holds the user id at 0 and
     * the password at 1.
     */
    private void reLoginAndUpdate(final Context context) {
        ArrayList<String> listUserInfo = AccountStore.getAccessToken(context);
        String mArea = listUserInfo.get(0);
        final ArrayList<String> credentials = AccountStore.getUserCredentials(context);
        RestfulApi.getInstance().login(mArea, credentials.get(0), credentials.get(1), new HttpCallback() {
            @Override
            public void onError(int code, String errMsg) {
                // On failure the loading dialog is closed and the raw code and message are shown.
                handler.sendEmptyMessage(5969);
                showMessageDialog("ReLoginUpdate Error:" + code + " " + errMsg);
            }

            @Override
            public void onSuccess(int code, String result) {
                try {
                    Intent intent = new Intent();
                    LoginV2Response loginResponse = (new Gson()).fromJson(result, LoginV2Response.class);
                    LoginResponseGD reObj = loginResponse.getData();
                    LogUtils.debug("AddIpcDoorbellActivity", "onSucceed response.getCode() = " + loginResponse.getCode());
                    // The response code is compared as a string; any code other than 200, 400, 403
                    // and 405 is ignored.
                    switch (loginResponse.getCode()) {
                        case "200":
                            // Queues the cloud-auth reset on the handler.
                            handler.sendEmptyMessage(5977);
                            // The stored user id and password are put on the user info in both
                            // branches, and a new user object is created if the server sent none,
                            // so storeLoginResponse receives a non-null user with the current
                            // credentials.
                            if (reObj.getUserInfo() == null) {
                                GDBeanUserInfo tmpUserInfo = new GDBeanUserInfo();
                                tmpUserInfo.setUserid(credentials.get(0));
                                tmpUserInfo.setUserpwd(credentials.get(1));
                                reObj.setUserInfo(tmpUserInfo);
                            } else {
                                GDBeanUserInfo tmpUserInfo = reObj.getUserInfo();
                                tmpUserInfo.setUserid(credentials.get(0));
                                tmpUserInfo.setUserpwd(credentials.get(1));
                            }
                            storeLoginResponse(reObj);
                            // The local broadcast with the update_data action notifies receivers
                            // that the stored data was rewritten.
                            intent.setAction("com.jaldezo.elneno.update_data");
                            LocalBroadcastHelper.getInstance(AddIpcDoorbellActivity.this).sendBroadcast(intent);
                            break;
                        case "400":
                        case "403":
                        case "405":
                            // These codes broadcast the repeat_login action instead of storing
                            // anything.
                            intent.setAction("com.jaldezo.elneno.repeat_login");
                            LocalBroadcastHelper.getInstance(context).sendBroadcast(intent);
                            break;
                        default:

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Static handler that keeps only a weak reference, so delayed messages left in the queue do
     * not hold a finished activity; messages that arrive after it is collected are dropped.
     */
    private static class MessageHandler extends Handler {
        WeakReference<AddIpcDoorbellActivity> activityRef;

        MessageHandler(AddIpcDoorbellActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            AddIpcDoorbellActivity activity = activityRef.get();
            if (activity == null) return;

            // Each code is one step of the add flow. 5968 shows progress text from msg.obj and
            // 5969 hides it. 5970 and 5971 send the sync-time and ability requests, and 5972 calls
            // the server. 5974 asks the device to refresh, 5976 shows the success dialog and 5977
            // resets cloud auth.
            switch (msg.what) {
                case 5968: {
                    try {
                        // String.valueOf turns a null obj into the text null instead of throwing.
                        String message = String.valueOf(msg.obj);
                        activity.syncHelper.setMessage(message);
                        activity.syncHelper.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
                case 5969: {
                    try {
                        activity.syncHelper.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
                case 5970: {
                    // Acts on whichever channel connectDevice created last.
                    activity.connector.syncTime();
                    break;
                }
                case 5971: {
                    activity.connector.requestDevAbility();
                    break;
                }
                case 5972: {
                    activity.addDeviceToServer();
                    break;
                }
                case 5974: {//再发刷新命令
                    activity.connector.forceUpdate();
                    break;
                }
                case 5975: {
                    // Connect timeout: hides the loading dialog, drops any repeated timeout and the
                    // queued sync, ability and add-device steps, and shows the connect-failed text
                    // formatted with 600.
                    sendEmptyMessage(5969);
                    removeMessages(5975);
                    removeMessages(5970);
                    removeMessages(5971);
                    removeMessages(5972);
                    activity.showMessageDialog(String.format(activity.getString(R.string.connect_device_failed), 600));
                    break;
                }
                case 5976: {   //添加设备成功
                    activity.showAddSuccessDialog(activity.getString(R.string.add_device_success));
                    break;
                }
                case 5977: {
                    LogUtils.debug("AddIpcDoorbellActivity", "handleMessage 重置云存 = ");
                    GlnkService.getInstance().resetCloudAuth();
                    break;
                }
                default: {
                    super.handleMessage(msg);
                    break;
                }
            }
        }
    }


    /**
     * Creates or updates deviceInfo with the given password and builds a new DeviceChannel with
     * the callback below. It does not connect, so each caller must call connect on the new
     * connector itself.
     */
    private void connectDevice(String password) {
        // deviceInfo is kept across retries so its gid survives; only the password changes.
        if (null == deviceInfo) {
            deviceInfo = new GDBeanDeviceInfo();
            deviceInfo.setGid(searchedInfo.getGid());
            deviceInfo.setGid_passwd(password);
        } else {
            deviceInfo.setGid_passwd(password);
        }
        connector = new DeviceChannel();
        connector.setCallback(new DeviceChannel.ResultCallback() {
            @Override
            public void onFailure(int code, String errMsg) {
                // Retry only when the gid maps to type 2, 3, 5 or 7, an alternate password exists,
                // the failure is code 2 with the onAuthorized_Failed text, and no retry has
                // happened yet. For example, a first failure for type 3 with code 2 and that text
                // retries, while a second identical failure takes the error branch because
                // canReconnect is now false.
                int deviceType = DeviceTypeUtil.getDeviceType(searchedInfo.getGid());
                boolean needReconnect = ((2 == deviceType
                        || 3 == deviceType
                        || 5 == deviceType
                        || 7 == deviceType)
                        && !TextUtils.isEmpty(devicePassword)
                        && "onAuthorized_Failed".equals(errMsg)
                        && canReconnect
                        && 2 == code);
                LogUtils.debug("AddIpcDoorbellActivity", "onCallback needReconnect = " + needReconnect);
                if (needReconnect) {
                    // Cleared before reconnecting so a second rejection falls through to the error
                    // path instead of looping.
                    canReconnect = false;
                    // connectDevice replaces connector, so connect here is called on the new
                    // channel.
                    connectDevice(devicePassword);
                    connector.connect(deviceInfo.getGid(), deviceInfo.getGid_passwd());
                } else {
                    // Final failure: progress is hidden, the 30 s timeout cancelled, and
                    // disconnect is posted to the handler rather than called inside the callback.
                    handler.sendEmptyMessage(5969);
                    handler.removeMessages(5975);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            connector.disconnect();
                        }
                    });
                    // Once the device is on the server, channel failures stay silent. Code 2 gets
                    // the wrong-password text, e.g. code 2 formats device_disconnect_err_pwd with
                    // "2", while code 5 formats connect_device_failed with 5.
                    if (!deviceAdded) {
                        String errorMessage = String.format(getString(R.string.connect_device_failed), code);
                        if (code == 2) {
                            errorMessage = String.format(getString(R.string.device_disconnect_err_pwd), String.valueOf(code));
                        }
                        showMessageDialog(errorMessage);
                    }
                }
            }

            @Override
            public void onResult(int type, int resultCode, String result) {
                LogUtils.info("AddIpcDoorbellActivity", "onCallback type:" + type + "     resultCode:" + resultCode);
                LogUtils.info("AddIpcDoorbellActivity", "onCallback resultStr : " + result);

                // Type 5448 is the connect result. Its retry rule leaves out type 7 and the
                // error-text check used in onFailure; when no retry applies, the flow moves to
                // time sync after 500 ms.
                if (type == 5448) {
                    int deviceType = DeviceTypeUtil.getDeviceType(searchedInfo.getGid());
                    boolean needReconnect = ((2 == deviceType
                            || 3 == deviceType
                            || 5 == deviceType)
                            && !TextUtils.isEmpty(devicePassword)
                            && canReconnect
                            && 2 == resultCode);
                    LogUtils.debug("AddIpcDoorbellActivity", "onCallback needReconnect = " + needReconnect);
                    if (needReconnect) {
                        canReconnect = false;
                        connectDevice(devicePassword);
                        connector.connect(deviceInfo.getGid(), deviceInfo.getGid_passwd());
                    } else {
                        // The progress text travels in msg.obj, and timeoutMessage records a
                        // matching label for the current step.
                        Message msg = handler.obtainMessage(5968, 0, 0, getString(R.string.syncing_time));
                        timeoutMessage = getString(R.string.syncing_time) + " time out.";
                        handler.sendMessage(msg);
                        handler.sendEmptyMessageDelayed(5970, 500);
                    }
                } else if (type == 5449) {
                    // Any other result stops the chain: progress hidden, timeout cancelled and the
                    // raw result shown.
                    if (resultCode != 1) {
                        handler.sendEmptyMessage(5969);
                        handler.removeMessages(5975);
                        showMessageDialog("SYNC_TIME ERR : " + result);
                        return;
                    }
                    Message msg = handler.obtainMessage(5968, 0, 0, getString(R.string.enable_ability));
                    timeoutMessage = getString(R.string.enable_ability) + " time out.";
                    handler.sendMessage(msg);
                    handler.sendEmptyMessageDelayed(5971, 500);

                } else if (type == 5456) {
                    if (resultCode != 1) {
                        handler.sendEmptyMessage(5969);
                        handler.removeMessages(5975);
                        showMessageDialog("GET_ABILITY ERR : " + result);
                        return;
                    }
                    try {
                        JSONObject abilityObj = new JSONObject(result);

                        // A Lock key gives the lock count; without it no lock list or open delay
                        // is set.
                        if (abilityObj.has("Lock")) {//门锁
                            JSONObject oldDelayObj = new JSONObject();
                            int lockCount = abilityObj.getInt("Lock");

                            ArrayList<GDBeanLockInfo> lockInfoList = new ArrayList<>();
                            // Locks get IO names counting up from B03, names lock1, lock2 and so
                            // on, and a delay of 3 each. For example, Lock = 2 gives B03/lock1 and
                            // B04/lock2, and the delay JSON {"B03":3,"B04":3} is Base64-encoded
                            // into open_delay.
                            for (int i = 0; i < lockCount; i++) {
                                GDBeanLockInfo lockInfo = new GDBeanLockInfo();
                                lockInfo.setEnable("1");
                                String io_name = "B0" + (i + 3);
                                lockInfo.setIo_name(io_name);
                                lockInfo.setIo_other_name("lock" + (i + 1));
                                lockInfoList.add(lockInfo);
                                oldDelayObj.put(io_name, 3);
                            }
                            byte[] oldDelayB46 = Base64Util.encode(oldDelayObj.toString().getBytes());
                            deviceInfo.setOpen_delay(new String(oldDelayB46));
                            deviceInfo.setOriLockId(lockInfoList);
                        }

                        // With or without locks, the server add follows 500 ms later through
                        // message 5972.
                        Message msg = handler.obtainMessage(5968, 0, 0, getString(R.string.add_device_to_user));
                        timeoutMessage = getString(R.string.add_device_to_user) + " time out.";
                        handler.sendMessage(msg);
                        handler.sendEmptyMessageDelayed(5972, 500);
                    } catch (Exception e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(5969);
                        handler.removeMessages(5975);
                        showMessageDialog("GET_ABILITY ERR : " + e.getMessage());
                    }

                } else if (type == 5457) {
                    if (resultCode != 1) {
                        // A failed refresh result is ignored, and any pending 5976 message still
                        // shows the success dialog.
                        return;
                    }
                    try {
                        JSONObject getUserInfoBackObj = new JSONObject(result);
                        String name = getUserInfoBackObj.getString("name");
                        String valueStr = getUserInfoBackObj.getString("result");
                        if (name.equalsIgnoreCase("forceToUpdate") && valueStr.equalsIgnoreCase("success")) {
                            handler.removeMessages(5976);
                            handler.sendEmptyMessage(5969);
                            // The success dialog is posted to the handler instead of being shown
                            // inside the channel callback.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    showAddSuccessDialog(getString(R.string.add_device_success));
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(5969);
                        handler.removeMessages(5975);
                        showMessageDialog("FORCE_DEVICE_UPDATE ERR : " + e.getMessage());
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Drops every pending step and timeout before disconnecting, so no delayed message reaches
        // the destroyed activity.
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (connector != null) {
            connector.disconnect();
        }
    }

    /**
     * Writes a login response into GreenDAO. It links monitor groups to their parent device,
     * replaces face rows, upserts the user, then deletes and re-inserts all device and lock rows.
     * It returns false before writing the user or devices when user info is missing or the face
     * JSON fails to parse.
     */
    private boolean storeLoginResponse(LoginResponseGD loginResponse) {
        ArrayList<GDBeanDeviceInfo> deviceListTmp = loginResponse.getDeviceList();
        GDBeanUserInfo userInfoTmp = loginResponse.getUserInfo();
        if (null == userInfoTmp) {
            return false;
        }
        ArrayList<MonitorGroup> bindStructs = loginResponse.getBindStructs();
        // For each group, child gids are joined with a trailing pipe, e.g. children A and B give
        // "A|B|". The string is stored on the parent device whose gid and password match, ignoring
        // case.
        if (null != bindStructs && bindStructs.size() > 0) {
            for (int i = 0; i < bindStructs.size(); i++) {
                MonitorGroup monitorGroup = bindStructs.get(i);
                ArrayList<MonitorInfo> childInfo = monitorGroup.getC_gid();
                StringBuilder childs = new StringBuilder();
                for (int j = 0; j < childInfo.size(); j++) {
                    childs.append(childInfo.get(j).getGid());
                    childs.append("|");
                }


                MonitorInfo parentInfoT = monitorGroup.getP_gid();
                // Scans from the end and stops at the first match, so the last matching device in
                // the list gets the children string.
                for (int i1 = deviceListTmp.size(); i1 > 0; i1--) {
                    GDBeanDeviceInfo device = deviceListTmp.get(i1 - 1);
                    if (device.getGid().equalsIgnoreCase(parentInfoT.getGid())
                            && device.getGid_passwd().equalsIgnoreCase(parentInfoT.getPasswd())) {
                        device.setChildren_id(childs.toString());
                        break;
                    }
                }
            }
        }

        // Face rows are replaced only when the user carries face JSON; otherwise the existing rows
        // stay.
        if (!TextUtils.isEmpty(userInfoTmp.getFace_info())) {
            AbstractDao<GDBeanFaceInfo, ?> faceInoDao = GreenDaoHelper.Instance().getFaceInfoDao();
            // The table is cleared before parsing, so a parse error can leave it empty or partly
            // filled.
            faceInoDao.deleteAll();
            try {
                String faceInfoJson = userInfoTmp.getFace_info();
                JSONArray array = new JSONArray(faceInfoJson);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.getJSONObject(i);
                    GDBeanFaceInfo faceInfo = new GDBeanFaceInfo();
                    faceInfo.setUserid(userInfoTmp.getUserid());
                    faceInfo.setTime_stamp(item.getString("time_stamp"));
                    faceInfo.setImg(item.getString("img"));
                    faceInfo.setData(item.getString("data"));
                    faceInfo.setScore(item.getString("score"));
                    faceInoDao.insertOrReplace(faceInfo);
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }


        GreenDaoHelper.Instance().getUserInfoDao().insertOrReplaceInTx(userInfoTmp);

        // Devices and locks are fully replaced, not merged; rows for devices absent from this
        // response no longer exist afterwards.
        AbstractDao<GDBeanDeviceInfo, ?> deviceInfoDao = GreenDaoHelper.Instance().getDeviceInfoDao();
        deviceInfoDao.deleteAll();
        AbstractDao<GDBeanLockInfo, ?> devDao = GreenDaoHelper.Instance().getLockInfoDao();
        devDao.deleteAll();

        for (int d = 0; d < deviceListTmp.size(); d++) {
            GDBeanDeviceInfo device = deviceListTmp.get(d);
            device.setUserid(userInfoTmp.getUserid());
            // The key is the gid, a dash and getVir_chn_no, e.g. gid X with value 1 gives "X-1";
            // each lock row points back to it through its foreign key.
            device.setSelf_primary_key(device.getGid() + "-" + device.getVir_chn_no());
            if (null != device.getOriLockId()) {
                List<GDBeanLockInfo> devInput = device.getOriLockId();
                for (int i = 0; i < devInput.size(); i++) {
                    devInput.get(i).setDev_foreign_key(device.getSelf_primary_key());
                    devDao.insertOrReplace(devInput.get(i));
                }
            }
            if (device.getGid().equals("qqaczz25651c12")) {
                device.setGid_passwd("123456");
            }
            deviceInfoDao.insertOrReplace(device);
        }

        return true;
    }

    /**
     * Sends deviceInfo to the server under the current user. The adding flag drops repeat calls
     * while a request is pending and is cleared on both error and success.
     */
    private void addDeviceToServer() {
        if (adding) return;
        adding = true;
        ArrayList<String> account = AccountStore.getAccessToken(this);
        String mArea = account.get(0);
        String userId = userInfo.getUserid();
        RestfulApi.getInstance().deviceAdd(mArea, userId, userInfo.getUserpwd(), deviceInfo, new HttpCallback() {
            @Override
            public void onError(int code, String errMsg) {
                LogUtils.debug("AddIpcDoorbellActivity", "onFailure code = " + code +
                        "\nerrMsg = " + errMsg);
                handler.sendEmptyMessage(5969);
                showMessageDialog(AddIpcDoorbellActivity.this.getString(R.string.add_device_error) + " HttpCode:" + code);
                adding = false;
            }

            @Override
            public void onSuccess(int code, String result) {
                LogUtils.warn("AddIpcDoorbellActivity", "addDevice2Server result : " + result);

                adding = false;
                try {
                    JSONObject json = new JSONObject(result);
                    String strCode = json.getString("code");
                    // The body's code field decides the outcome; a missing or non-numeric code
                    // goes to the catch block.
                    switch (Integer.parseInt(strCode)) {
                        case 200:
                            // On success the connect timeout is cancelled. A re-login runs after 1
                            // s and a refresh request after 1 s, and the success dialog is shown
                            // after 5 s unless the refresh answer shows it first.
                            handler.removeMessages(5975);
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    reLoginAndUpdate(AddIpcDoorbellActivity.this);
                                }
                            }, 1000);

                            deviceAdded = true;
                            handler.sendEmptyMessageDelayed(5976, 5000);
                            handler.sendEmptyMessageDelayed(5974, 1000);
                            break;
                        // Each known rejection code closes the progress dialog and shows a
                        // matching message.
                        case 406:
                            handler.sendEmptyMessage(5969);
                            showLongToast(R.string.bind_fail);
                            break;
                        case 409:
                            handler.sendEmptyMessage(5969);
                            showLongToast(R.string.unsupport_device_model);
                            break;
                        case 407:
                            handler.sendEmptyMessage(5969);
                            showLongToast(R.string.device_has_exist);
                            break;
                        case 410:
                            handler.sendEmptyMessage(5969);
                            showLongToast(R.string.fail2add_virtual_building);
                            break;
                        case 412:
                            handler.sendEmptyMessage(5969);
                            showLongToast(R.string.fail2add_wrong_produce_type);
                            break;
                        case 411:
                            handler.sendEmptyMessage(5969);
                            showLongToast(R.string.fail2add_node_server);
                            break;
                        case 403:
                            handler.sendEmptyMessage(5969);
                            showLongToast(getString(R.string.user_pwd_wrong));
                            break;
                        case 400:
                        case 405:
                            handler.sendEmptyMessage(5969);
                            showMessageDialog(getString(R.string.parameter_error));
                            break;
                        case 408:
                            handler.sendEmptyMessage(5969);
                            showLongToast(R.string.no_permission_to_operate);
                            break;
                        default:
                            handler.removeMessages(5975);
                            handler.sendEmptyMessage(5969);
                            showLongToast("deviceAdd unknown error_code:" + strCode);
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.removeMessages(5975);
                    handler.sendEmptyMessage(5969);
                    showLongToast("deviceAdd Error:" + e.getMessage());
                }
            }
        });
    }

    /**
     * On confirm the result is set to OK, this screen finishes, and MainActivity2 opens with the
     * new gid in DEVICE_GID.
     */
    private void showAddSuccessDialog(String message) {
        Dialogs.showConfirmDialog(this, message, getString(R.string.comfirm), new Dialogs.ConfirmListener() {
            @Override
            public void onConfirm(Dialog dialog) {
                dialog.dismiss();
                Intent intent = new Intent(AddIpcDoorbellActivity.this, MainActivity2.class);
                intent.putExtra("DEVICE_GID",deviceInfo.getGid());
                setResult(RESULT_OK);
                finish();
                AddIpcDoorbellActivity.this.startActivity(intent);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        }).show();
    }


    @OnClick({R.id.deviceNameEdt, R.id.deviceNameLayout, R.id.downIv})
    public void onClick() {
        chooseDeviceNameRecyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Requires a non-empty trimmed name. It then connects only when the cached state for the gid
     * is above zero, which starts the whole add chain together with a 30 s timeout.
     */
    @OnClick(R.id.confirmBtn)
    public void onClickConfirmBtn() {
        String deviceName = deviceNameEdt.getText().toString().trim();
        if (TextUtils.isEmpty(deviceName)) {
            showMessageDialog(getString(R.string.device_name_not_empty));
            return;
        }
        deviceInfo.setDevname(deviceName);
        //设备是否在线
        int devStatus = DeviceAbilityManager.getInstance().getCachedState(searchedInfo.getGid());
        LogUtils.debug("AddIpcDoorbellActivity", "onClickConfirmBtn devStatus = " + devStatus +
                "\nmSearchedInfo.getGid() = " + searchedInfo.getGid());
        // A state of 0 or below shows the offline message with that value instead.
        if (devStatus > 0) {
            Message msg = handler.obtainMessage(5968, 0, 0, getString(R.string.onConnecting));
            handler.sendMessage(msg);
            timeoutMessage = getString(R.string.onConnecting) + " time out.";
            connector.connect(deviceInfo.getGid(), deviceInfo.getGid_passwd());
            // Message 5975 fires after 30 s unless a later step removes it first.
            handler.sendEmptyMessageDelayed(5975, 30000L);
        } else {
            showMessageDialog(getString(R.string.device_disconnect, String.valueOf(devStatus)));
        }
    }
}
