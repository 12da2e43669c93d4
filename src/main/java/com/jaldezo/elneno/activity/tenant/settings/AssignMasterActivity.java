/*
 * Shows the current master account of one device and lets the user hand that role to another email
 * account. The device is identified by intent extras and loaded from the local greenDAO tables.
 * Its master is fetched over REST and placed in the edit field. A successful reassignment triggers
 * a fresh login whose response rewrites the local user, device, lock and face tables, re-registers
 * push, broadcasts an update and closes the screen. Each request first checks the stored access
 * token; when that check fails, a new token is fetched and saved, and the same request is retried
 * on the UI thread. The fields userInfo, deviceInfo, shareList and loadingDialog are shared by all
 * steps, and MasterMessageHandler carries results back onto the main thread.
 */
package com.jaldezo.elneno.activity.tenant.settings;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import broadcast.LocalBroadcastHelper;
import app.callback.HttpCallback;
import app.config.AccountStore;
import app.dialog2.Dialogs;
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
import com.jaldezo.ltfbapush.main.LTFBACallback;
import com.jaldezo.ltfbapush.main.LTFBAPushService;
import com.jaldezo.ltfbapush.util.BeanCollection;

import glnk.service.GlnkService;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.greendao.AbstractDao;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AssignMasterActivity extends BaseActivity {
    @BindView(R.id.title_bar)
    TitleBar titleBar;

    @BindView(R.id.assign_room_master_et)
    EditText assign_room_master_et;
    @BindView(R.id.assign_master_tips)
    TextView assign_master_tips;
    @BindView(R.id.sure_change_iv)
    ImageView sure_change_iv;

    /**
     * Created once in onCreate and shared by every request: it is shown before a request and
     * dismissed by the callbacks, except on assignment success, where refreshAfterUpdate takes it
     * over and closes it later.
     */
    private Dialog loadingDialog;
    /**
     * The logged-in user row loaded by userid; its userid and password are sent with every request
     * made here.
     */
    private GDBeanUserInfo userInfo;
    /**
     * The one device row chosen by the intent extras; its gid and virtual channel number address
     * every server call.
     */
    private GDBeanDeviceInfo deviceInfo;
    /**
     * Holds at most one SharedAccount, the current master, and is rebuilt by showAssignedMaster;
     * OnClickChangeMaster compares the typed account against element 0.
     */
    ArrayList<ShareDeviceAdapter.SharedAccount> shareList;
    /**
     * Built in onCreate on the main thread, so its messages and posted runnables run on the UI
     * thread; callbacks reach it through getHandler.
     */
    private MasterMessageHandler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assign_master);
        ButterKnife.bind(this);
        ((TextView) findViewById(R.id.title_tv)).setTypeface(boldFont);

        // The handler must exist before loadIntentExtras starts getRoomMaster, because the success
        // path of that request sends a message through it.
        handler = new MasterMessageHandler(AssignMasterActivity.this);
        loadingDialog = Dialogs.showLoadingDialog(AssignMasterActivity.this, "");
        initTitleBar();
        // Runs last because it needs the bound views, the handler and the dialog, and it may
        // finish the activity right away.
        loadIntentExtras(getIntent());
    }

    /**
     * Needs three non-empty extras (user id, gid, virtual channel number). A missing extra, an
     * unknown user id or no matching device row each show parameter_error and finish the screen.
     * On success, the device gets its lock list attached and the master lookup starts.
     */
    private void loadIntentExtras(Intent intent) {
        if (intent == null) {
            return;
        }
        String _userid = intent.getStringExtra("USERINFO_USERID");
        String _gid = intent.getStringExtra("DEVICE_GID");
        String _virno = intent.getStringExtra("DEVICEINFO_VIR_NO");
        if (TextUtils.isEmpty(_gid) || TextUtils.isEmpty(_userid) || TextUtils.isEmpty(_virno)) {
            showShortToast(R.string.parameter_error);
            finish();
            return;
        }
        // 获取当前登所用户信息
        userInfo = GreenDaoHelper.Instance().getUserInfoDao().load(_userid);
        if (userInfo == null) {
            showShortToast(R.string.parameter_error);
            finish();
            return;
        }
        // 加载当前选择的设备信息
        List<GDBeanDeviceInfo> deviceInfoList = GreenDaoHelper.Instance().getDeviceInfoDao().queryBuilder().where(
                GDBeanDeviceInfoDao.Properties.Userid.eq(_userid),
                GDBeanDeviceInfoDao.Properties.Gid.eq(_gid),
                GDBeanDeviceInfoDao.Properties.Vir_chn_no.eq(_virno)).list();
        if (deviceInfoList.size() != 0) {
            deviceInfo = deviceInfoList.get(0);
        }
        if (deviceInfo == null) {
            showShortToast(R.string.parameter_error);
            finish();
            return;
        }

        // 获取该设备的门禁卡号
        String gdbeanDevKey = deviceInfo.getSelf_primary_key();
        List<GDBeanLockInfo> lockList = GreenDaoHelper.Instance().getLockInfoDao().queryBuilder().where(
                GDBeanLockInfoDao.Properties.Dev_foreign_key.eq(gdbeanDevKey)).list();
        if (lockList != null && lockList.size() != 0) {
            deviceInfo.setOriLockId(lockList);
        } else {
            // An empty list is stored instead of null, so later readers of this device always get
            // a list.
            deviceInfo.setOriLockId(new ArrayList<>());
        }

        // Shown here and dismissed by getRoomMaster's callbacks when the lookup ends.
        loadingDialog.show();
        // 获取该设备的主账号
        getRoomMaster();
    }

    private void initTitleBar() {
        titleBar.setLeftIcon(R.mipmap.back);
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
     * The same-account test runs before the format test, so leaving the fetched master unchanged
     * in the field gives same_master_account, not a format error.
     */
    @OnClick(R.id.sure_change_iv)
    public void OnClickChangeMaster() {
        String newMasterAccount = assign_room_master_et.getText().toString().trim();
        // 重新指定的帐号与当前主帐号相同
        if (shareList.size() > 0 && newMasterAccount.equals(shareList.get(0).name)) {
            showShortToast(R.string.same_master_account);
            return;
        }
        // 对输入的帐号格式进行校验
        if (TextUtils.isEmpty(newMasterAccount) || !isValidEmail(newMasterAccount)) {
            showShortToast(R.string.email_format_err);
            return;
        }

        assignNewMaster(newMasterAccount);
    }

    private boolean isValidEmail(String address) {
        String pattern = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";
        Pattern p = Pattern.compile(pattern);
        Matcher m = p.matcher(address);
        return m.matches();
    }

    /**
     * Validates again because this method is also reached through the ASSIGN_NEW_MASTER message
     * and the token retry task, not only from the click. When the token check returns false,
     * TokenRetryCallback fetches a token, and SaveTokenRetryTask saves it and calls this method
     * again with the same email. No dialog is shown in that branch.
     */
    private void assignNewMaster(final String newEmail) {
        if (TextUtils.isEmpty(newEmail) || !isValidEmail(newEmail)) {
            showShortToast(R.string.email_format_err);
            return;
        }
        if (userInfo == null || deviceInfo == null) {
            showShortToast(R.string.parameter_error);
            return;
        }
        boolean tokenValid = isTokenExpired();
        if (!tokenValid) {
            RestfulApi.getInstance().getAccessToken(new TokenRetryCallback(this, newEmail));
            return;
        }
        loadingDialog.show();
        // The first element of the stored token list is passed as the token argument, as in every
        // request in this class.
        ArrayList<String> data = AccountStore.getAccessToken(this);
        // 当前登录用户信息
        final String userid = userInfo.getUserid();
        final String userpwd = userInfo.getUserpwd();
        RestfulApi.getInstance().assignNewMaster(data.get(0), userid, userpwd, newEmail, deviceInfo.getGid(), deviceInfo.getVir_chn_no(),
                new HttpCallback() {
                    @Override
                    public void onError(int errCode, String error) {
                        showShortToast(getString(R.string.net_request_error) + " ErrCode:" + errCode);
                        getLoadingDialog(AssignMasterActivity.this).dismiss();
                    }

                    @Override
                    public void onSuccess(int code, String result) {
                        // The log tag names ShareDeviceActivity although the lines come from this
                        // screen.
                        LogUtils.debug("ShareDeviceActivity", "assignNewMaster code:" + code + "   result:" + result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            String response_Code = jsonObject.getString("code");
                            switch (response_Code) {
                                case "200": {
                                    showLongToast(R.string.operate_master_success);
                                    // Posting through the handler runs the re-login on the UI
                                    // thread. The loading dialog is deliberately left open here so
                                    // refreshAfterUpdate can reuse it.
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            refreshAfterUpdate();
                                        }
                                    });
                                }
                                break;
                                // Every non-200 code closes the dialog here, as does a parse
                                // error.
                                case "400":
                                    showLongToast(R.string.uneven_parameters);
                                    getLoadingDialog(AssignMasterActivity.this).dismiss();
                                    break;
                                case "405":
                                    showLongToast(R.string.request_method_not_supported);
                                    getLoadingDialog(AssignMasterActivity.this).dismiss();
                                    break;
                                case "406":
                                    showLongToast(R.string.fail);
                                    getLoadingDialog(AssignMasterActivity.this).dismiss();
                                    break;
                                case "407":
                                    showLongToast(R.string.not_owner_to_operate);
                                    getLoadingDialog(AssignMasterActivity.this).dismiss();
                                    break;
                                case "408":
                                    showLongToast(R.string.assign_account_not_exist);
                                    getLoadingDialog(AssignMasterActivity.this).dismiss();
                                    break;
                                case "409":
                                    showLongToast(R.string.already_the_owner);
                                    getLoadingDialog(AssignMasterActivity.this).dismiss();
                                    break;
                                case "410":
                                    showLongToast(R.string.already_the_owner_cancel);
                                    getLoadingDialog(AssignMasterActivity.this).dismiss();
                                    break;
                                case "412":
                                    showLongToast(R.string.no_bingding);
                                    getLoadingDialog(AssignMasterActivity.this).dismiss();
                                    break;
                                // Unlisted codes close the dialog without any toast.
                                default:
                                    getLoadingDialog(AssignMasterActivity.this).dismiss();
                                    break;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            showLongToast("assignNewMaster parse error.");
                            getLoadingDialog(AssignMasterActivity.this).dismiss();
                        }
                    }
                }
        );
    }

    /**
     * Returns false only when the device list or the user info is null. An empty but non-null list
     * shows device_list_empty and still goes on, leaving the device and lock tables empty. The
     * steps run in order: link camera ids to their parent device, store face data, store the user,
     * clear and refill the devices and locks, then register push.
     */
    private boolean saveLoginData(final LoginResponseGD loginResponseGD) {
        ArrayList<GDBeanDeviceInfo> deviceInfoList = loginResponseGD.getDeviceList();
        GDBeanUserInfo userInfo = loginResponseGD.getUserInfo();
        if (deviceInfoList == null || deviceInfoList.size() == 0) {
            showShortToast(R.string.device_list_empty);
        }

        if (deviceInfoList == null || userInfo == null) {
            return false;
        }

        // 设备大小组（室）信息存储
        ArrayList<MonitorGroup> bindStructs = loginResponseGD.getBindStructs();
        if (bindStructs != null && bindStructs.size() > 0) {
            for (int i = 0; i < bindStructs.size(); i++) {
                MonitorGroup bindStruct = bindStructs.get(i);
                // 小摄像头数据
                ArrayList<MonitorInfo> c_gid = bindStruct.getC_gid();
                // Builds a pipe-joined id string with a trailing separator; for example, cameras
                // G1 and G2 give "G1|G2|".
                StringBuilder stringBuilder = new StringBuilder();
                for (int j = 0; j < c_gid.size(); j++) {
                    stringBuilder.append(c_gid.get(j).getGid()).append("|");
                }
                // 大Door Deer数据
                MonitorInfo p_gid = bindStruct.getP_gid();
                // Scans from the end of the list and stops at the first device whose gid and gid
                // password both equal the parent's, ignoring case. Groups with no matching device
                // leave every device unchanged.
                for (int j = deviceInfoList.size(); j > 0; j--) {
                    GDBeanDeviceInfo deviceInfo = deviceInfoList.get(j - 1);
                    if (deviceInfo.getGid().equalsIgnoreCase(p_gid.getGid()) &&
                            deviceInfo.getGid_passwd().equalsIgnoreCase(p_gid.getPasswd())) {
                        // 把小摄像头数据转成一行用|分割的数据
                        deviceInfo.setChildren_id(stringBuilder.toString());
                        break;
                    }
                }
            }
        }

        // The face table is cleared only when face_info is non-empty. Entries parsed before a JSON
        // error stay inserted, and the rest are skipped.
        if(!TextUtils.isEmpty(userInfo.getFace_info())) {
            // 人脸特征信息直接存在数据库
            AbstractDao faceInfoDao = GreenDaoHelper.Instance().getFaceInfoDao();
            faceInfoDao.deleteAll();
            try {
                String jsonString = userInfo.getFace_info();
                JSONArray root= new JSONArray(jsonString);
                for(int i = 0; i < root.length(); i++) {
                    JSONObject faceJson = root.getJSONObject(i);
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
            }
        }

        // 单个用户信息本地数据库存储
        GreenDaoHelper.Instance().getUserInfoDao().insertOrReplaceInTx(userInfo);
        // 获取DeviceInfo的数据库接口
        AbstractDao deviceInfoDao = GreenDaoHelper.Instance().getDeviceInfoDao();
        // Both tables are wiped before reinsertion, so devices and lock rows missing from the new
        // login response disappear locally.
        deviceInfoDao.deleteAll();
        AbstractDao lockInfoDao = GreenDaoHelper.Instance().getLockInfoDao();
        lockInfoDao.deleteAll();
        for (int i = 0; i < deviceInfoList.size(); i++) {
            GDBeanDeviceInfo deviceInfo = deviceInfoList.get(i);
            // 添加用户唯一主键数据绑定该设备
            deviceInfo.setUserid(userInfo.getUserid());
            // 添加设备gid-virno的唯一组合键(用作门禁卡号查询标识)
            deviceInfo.setSelf_primary_key(deviceInfo.getGid() + "-" + deviceInfo.getVir_chn_no());

            // 解析门禁信息并存到数据库
            if (deviceInfo.getOriLockId() != null) {
                List<GDBeanLockInfo> lockIdList = deviceInfo.getOriLockId();
                for (int j = 0; j < lockIdList.size(); j++) {
                    // 添加外键绑定该设备
                    lockIdList.get(j).setDev_foreign_key(deviceInfo.getSelf_primary_key());
                    lockInfoDao.insertOrReplace(lockIdList.get(j));
                }
            }
            // 单个设备信息本地数据库存储(不使用批量存储)
            deviceInfoDao.insertOrReplace(deviceInfo);
        }

        // Runs after the tables are written; registerDevicePush also returns early if the field
        // userInfo is null.
        registerDevicePush(deviceInfoList);
        return true;
    }

    /**
     * 获取房间主账号
     */
    public void getRoomMaster() {
        if (userInfo == null || deviceInfo == null) {
            showShortToast(R.string.parameter_error);
            return;
        }
        if (shareList == null) {
            shareList = new ArrayList<>();
        } else {
            shareList.clear();
        }
        boolean tokenValid = isTokenExpired();
        if (!tokenValid) {
            RestfulApi.getInstance().getAccessToken(new HttpCallback() {
                @Override
                public void onSuccess(int code, String result) {
                    String token;
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        token = jsonObject.getString("access_token");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                AccountStore.saveAccessToken(token, String.valueOf(System.currentTimeMillis()), AssignMasterActivity.this);
                                // 递归请求
                                getRoomMaster();
                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A token reply without access_token ends the flow here with only the
                        // dialog closed; no retry is made.
                        getLoadingDialog(AssignMasterActivity.this).dismiss();
                    }
                }

                @Override
                public void onError(int code, String error) {
                    showLongToast(R.string.net_request_error);
                    getLoadingDialog(AssignMasterActivity.this).dismiss();
                }
            });
            return;
        }
        ArrayList<String> data = AccountStore.getAccessToken(this);

        RestfulApi.getInstance().getRoomMaster(
                data.get(0),
                userInfo.getUserid(),
                userInfo.getUserpwd(),
                deviceInfo.getGid(),
                deviceInfo.getVir_chn_no(),
                new HttpCallback() {
                    @Override
                    public void onError(int errCode, String error) {
                        showShortToast(getString(R.string.net_request_error) + " ErrCode:" + errCode);
                        getLoadingDialog(AssignMasterActivity.this).dismiss();
                    }

                    @Override
                    public void onSuccess(int code, String result) {
                        LogUtils.debug("ShareDeviceActivity", "getRoomMaster code:" + code + "   result:" + result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            String response_Code = jsonObject.getString("code");
                            switch (response_Code) {
                                case "200": {
                                    JSONObject responseData = jsonObject.getJSONObject("data");
                                    String mainAccount = responseData.getString("mainer");
                                    // The master's name travels as the message object, so
                                    // showAssignedMaster updates the views on the UI thread.
                                    Message message = getHandler(AssignMasterActivity.this).obtainMessage(SHOW_ASSIGNED_MASTER);
                                    message.obj = mainAccount;
                                    getHandler(AssignMasterActivity.this).sendMessage(message);
                                }
                                break;
                                // Error codes only toast; the finally block below closes the
                                // dialog for them and for any unlisted code.
                                case "400": {
                                    showLongToast(R.string.uneven_parameters);
                                }
                                break;
                                case "405": {
                                    showLongToast(R.string.request_method_not_supported);
                                }
                                break;
                                case "406": {
                                    showLongToast(R.string.acquisition_failed);
                                }
                                break;
                                case "407": {
                                    showLongToast(R.string.account_or_password_wrong);
                                }
                                break;
                                case "408": {
                                    showLongToast(R.string.not_owner_to_operate);
                                }
                                break;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            showLongToast("getRoomMaster parse error.");
                        } finally {
                            getLoadingDialog(AssignMasterActivity.this).dismiss();
                        }
                    }
                }
        );
    }

    /**
     * Message codes dispatched by MasterMessageHandler; CANCEL_ROOM_MASTER expects a SharedAccount
     * object, ASSIGN_NEW_MASTER a String and SHOW_ASSIGNED_MASTER a String or null.
     */
    private static final int CANCEL_ROOM_MASTER = 4112;
    private static final int ASSIGN_NEW_MASTER = 4113;
    private static final int SHOW_ASSIGNED_MASTER = 4114;
    private static final int REFRESH_AFTER_UPDATE = 4115;

    /**
     * Holds the activity weakly, so queued or delayed messages, such as the 300 ms refresh, are
     * dropped once the activity has been collected.
     */
    private static class MasterMessageHandler extends Handler {
        WeakReference<AssignMasterActivity> activityRef;

        MasterMessageHandler(AssignMasterActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            AssignMasterActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            int what = msg.what;
            switch (what) {
                case CANCEL_ROOM_MASTER: {
                    // The object is cast without a check; a message carrying any other type throws
                    // ClassCastException here.
                    ShareDeviceAdapter.SharedAccount account = (ShareDeviceAdapter.SharedAccount) msg.obj;
                    activity.cancelRoomMaster(account);
                }
                break;
                case ASSIGN_NEW_MASTER: {
                    String newMasterAccount = (String) msg.obj;
                    activity.assignNewMaster(newMasterAccount);
                }
                break;
                case SHOW_ASSIGNED_MASTER: {
                    String _masterAccount = (String) msg.obj;
                    activity.showAssignedMaster(_masterAccount);
                }
                break;
                case REFRESH_AFTER_UPDATE: {
                    activity.refreshAfterUpdate();
                }
                break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    }

    /**
     * Asks the server to remove the given account as master; account.name is sent as the account
     * to cancel. A failed token check fetches a new token through TokenRetryCancelCallback, and
     * SaveTokenCancelTask then calls this method again with the same account.
     */
    private void cancelRoomMaster(final ShareDeviceAdapter.SharedAccount account) {
        if (account == null || userInfo == null || deviceInfo == null) {
            return;
        }
        // 检验请求令牌合法性
        boolean tokenValid = isTokenExpired();
        if (!tokenValid) {
            RestfulApi.getInstance().getAccessToken(new TokenRetryCancelCallback(this, account));
            return;
        }
        loadingDialog.show();
        ArrayList<String> data = AccountStore.getAccessToken(this);
        // The user id is captured before the request so the success path can tell whether the
        // cancelled account is the user's own.
        String rm = userInfo.getUserid();
        String rmpwd = userInfo.getUserpwd();
        RestfulApi.getInstance().cancelRoomMaster(data.get(0), userInfo.getUserid(), userInfo.getUserpwd(),
                account.name, deviceInfo.getGid(), deviceInfo.getVir_chn_no(), new HttpCallback() {
                    @Override
                    public void onError(int errCode, String error) {
                        showShortToast(getString(R.string.net_request_error) + " ErrCode:" + errCode);
                        getLoadingDialog(AssignMasterActivity.this).dismiss();
                    }

                    @Override
                    public void onSuccess(int code, String result) {
                        LogUtils.debug("ShareDeviceActivity", "cancelRoomMaster code:" + code + "   result:" + result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            String response_Code = jsonObject.getString("code");
                            switch (response_Code) {
                                case "200": {
                                    showShortToast(R.string.operate_master_success);
                                    // Sent without an object, so showAssignedMaster receives null
                                    // and leaves shareList empty.
                                    getHandler(AssignMasterActivity.this).sendEmptyMessage(SHOW_ASSIGNED_MASTER);
                                    // The comparison is with the user id. On a match, the refresh
                                    // is queued 300 ms later, behind the display update sent just
                                    // above.
                                    if (account.name.equals(rm)) {
                                        // 如果取消的是自己，就刷新该设备等信息
                                        getHandler(AssignMasterActivity.this).sendEmptyMessageDelayed(REFRESH_AFTER_UPDATE, 300);
                                    }
                                }
                                break;
                                case "400": {
                                    showLongToast(R.string.parameter_error);
                                }
                                break;
                                case "404": {
                                    showLongToast(R.string.email_pwd_error);
                                }
                                break;
                                case "405": {
                                    showLongToast(R.string.operate_master_failure);
                                }
                                break;
                                case "406": {
                                    showLongToast(R.string.operate_master_failure);
                                }
                                break;
                                case "407": {
                                    showLongToast(R.string.not_the_owner_of_equipment);
                                }
                                break;
                                case "408": {
                                    showLongToast(R.string.assign_account_not_exist);
                                }
                                break;
                                case "409": {
                                    showLongToast(R.string.operate_master_error_7);
                                }
                                break;
                                case "410": {
                                    showLongToast(R.string.operate_master_error_8);
                                }
                                break;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            showShortToast("cancelRoomMaster parse error.");
                        } finally {
                            // Closes the dialog after every reply. A later refreshAfterUpdate
                            // reopens it, because it checks isShowing first.
                            getLoadingDialog(AssignMasterActivity.this).dismiss();
                        }
                    }
                }
        );
    }

    /**
     * Logs in again with the stored token and the local credentials. On code 200, it saves the
     * returned data, sends a local update broadcast, and closes the dialog and the screen after
     * 1000 ms. Any other code shows update_user_authority as a toast and a dialog. A failure to
     * show the loading dialog is caught and printed, so the login still goes ahead.
     */
    private void refreshAfterUpdate() {
        try {
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        ArrayList<String> data = AccountStore.getAccessToken(this);
        final String userid = userInfo.getUserid();
        final String userpwd = userInfo.getUserpwd();
        // No token check is made here; the stored token is used as it is.
        RestfulApi.getInstance().login(data.get(0), userid, userpwd,
                new HttpCallback() {
                    @Override
                    public void onError(int errCode, String error) {
                        getLoadingDialog(AssignMasterActivity.this).dismiss();
                        showLongToast(R.string.update_user_authority);
                    }

                    @Override
                    public void onSuccess(int code, String result) {
                        try {
                            LoginV2Response loginV2Response = new Gson().fromJson(result, LoginV2Response.class);
                            final LoginResponseGD loginResultData = loginV2Response.getData();
                            String response_Code = loginV2Response.getCode();
                            switch (response_Code) {
                                case "200": {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Both branches force the local userid and password
                                            // onto the user info, so saveLoginData stores a user
                                            // row that keeps the credentials used for this login.
                                            if (loginResultData.getUserInfo() == null) {
                                                GDBeanUserInfo userinfo = new GDBeanUserInfo();
                                                userinfo.setUserid(userid);
                                                userinfo.setUserpwd(userpwd);
                                                loginResultData.setUserInfo(userinfo);
                                            } else {
                                                GDBeanUserInfo userinfo = loginResultData.getUserInfo();
                                                userinfo.setUserid(userid);
                                                userinfo.setUserpwd(userpwd);
                                            }
                                            // 将登录获取的数据保存到本地
                                            if (saveLoginData(loginResultData)) {
                                                //注册后重新设置数据广播通知数据库的更新UI
                                                Intent dataIntent = new Intent("com.jaldezo.elneno.update_data");
                                                // Local broadcast with the update_data action, so
                                                // receivers registered through the same helper can
                                                // reload from the rewritten tables.
                                                LocalBroadcastHelper.getInstance(AssignMasterActivity.this).sendBroadcast(dataIntent);

                                                //这里延时关闭并返回
                                                getHandler(AssignMasterActivity.this).postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        getLoadingDialog(AssignMasterActivity.this).dismiss();
                                                        finish();
                                                    }
                                                }, 1000);
                                            }
                                        }
                                    });
                                }
                                break;
                                default: {
                                    showLongToast(R.string.update_user_authority);
                                    showMessageDialog(getString(R.string.update_user_authority));
                                    getLoadingDialog(AssignMasterActivity.this).dismiss();
                                }
                                break;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
        );
    }

    /**
     * Builds one push DeviceBean for each non-null device and passes every gid to GlnkService,
     * then registers the beans in one call if any were built. For example, a device with gid_type
     * "1", building "B2" and unit "U3" gets the name "B2 U3"; any other type uses devname. A
     * main_or_sub_flag of "2" gives switch_state "0", and every other value gives "1".
     */
    private void registerDevicePush(ArrayList<GDBeanDeviceInfo> deviceList) {
        if (deviceList == null || deviceList.size() == 0) {
            return;
        }
        if (userInfo == null) {
            return;
        }
        ArrayList<BeanCollection.DeviceBean> deviceBeans = new ArrayList<>();
        for (int i = 0; i < deviceList.size(); i++) {
            GDBeanDeviceInfo deviceInfo = deviceList.get(i);
            if (deviceInfo != null) {
                String mainOrSubFlag = deviceInfo.getMain_or_sub_flag();
                BeanCollection.DeviceBean deviceBean = new BeanCollection.DeviceBean();
                deviceBean.company_id = "COMPANY_ID_PLACEHOLDER";
                deviceBean.gid = deviceInfo.getGid();
                if ("1".equalsIgnoreCase(deviceInfo.getGid_type())) {
                    deviceBean.gid_name = deviceInfo.getBuliding_name() + " " + deviceInfo.getUnit_label();
                } else {
                    deviceBean.gid_name = deviceInfo.getDevname();
                }
                if ("2".equalsIgnoreCase(mainOrSubFlag)) {
                    deviceBean.switch_state = "0";
                } else {
                    deviceBean.switch_state = "1";
                }
                deviceBean.alarm_type = "0";
                // Parses the channel string, for example "3" to 3; a non-numeric value throws
                // NumberFormatException and stops the loop.
                deviceBean.channel_vir_no = Integer.valueOf(deviceInfo.getVir_chn_no());
                deviceBeans.add(deviceBean);
            }
            GlnkService.getInstance().addGid(deviceInfo.getGid());
        }
        if (deviceBeans.size() != 0) {
            LTFBAPushService.getSingleton().registerDevicesPushService(this, deviceBeans, new LTFBACallback() {
                @Override
                public void onLTFBACallbackSuccess(String response) {
                    LogUtils.debug("ShareDeviceActivity", "regDevicePush response : " + response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // Registration counts as successful only when the reply's "re" field is
                        // "1"; the failure callback only logs.
                        String code = jsonObject.getString("re");
                        if (!"1".equalsIgnoreCase(code)) {
                            showLongToast("update DevicePush failed.");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        showShortToast("update DevicePush parse error.");
                    }
                }

                @Override
                public void onLTFBACallbackFailed(String code, String errorMessage) {
                    LogUtils.debug("ShareDeviceActivity", "regDevicePush errorMessage : " + errorMessage);
                }
            });
        }
    }

    /**
     * Rebuilds shareList as either empty (null or empty name) or one SharedAccount of type 2,
     * whose name is the master and whose phone field carries the device gid. The same text goes
     * into the edit field, where OnClickChangeMaster compares it against shareList.
     */
    private void showAssignedMaster(String masterAccount) {
        if (userInfo == null || deviceInfo == null) {
            showShortToast(R.string.email_format_err);
            return;
        }
        if (shareList == null) {
            shareList = new ArrayList<>();
        } else {
            shareList.clear();
        }
        if (!TextUtils.isEmpty(masterAccount)) {
            // The phone field holds the device gid here, not a phone number.
            ShareDeviceAdapter.SharedAccount account = new ShareDeviceAdapter.SharedAccount(2);
            account.name = masterAccount;
            account.phone = deviceInfo.getGid();
            shareList.add(account);
        } else {
            shareList.clear();
        }
        assign_master_tips.setText(R.string.have_assigned_device);
        assign_room_master_et.setText(masterAccount);
    }

    /**
     * Handles the token reply for assignNewMaster. It reads access_token and hands it to
     * SaveTokenRetryTask on the UI thread. A parse error is only printed, so no retry happens. It
     * holds the activity strongly until the request ends.
     */
    private static class TokenRetryCallback implements HttpCallback {
        final AssignMasterActivity activity;
        final String account;

        TokenRetryCallback(AssignMasterActivity _activity, String _account) {
            this.activity = _activity;
            this.account = _account;
        }

        @Override
        public void onSuccess(int code, String result) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                String token = jsonObject.getString("access_token");
                // Runs on the UI thread because the retry touches the dialog and the views.
                activity.runOnUiThread(new SaveTokenRetryTask(this, token));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(int code, String error) {
            activity.showLongToast(R.string.net_request_error);
        }
    }

    /**
     * Saves the token with the current time in milliseconds, then retries assignNewMaster with the
     * account captured by the callback.
     */
    private static class SaveTokenRetryTask implements Runnable {
        final TokenRetryCallback callback;
        final String token;

        SaveTokenRetryTask(TokenRetryCallback calback, String token) {
            this.callback = calback;
            this.token = token;
        }

        @Override
        public void run() {
            AccountStore.saveAccessToken(token, String.valueOf(System.currentTimeMillis()), callback.activity);

            assignNewMasterFor(callback.activity, callback.account);
        }
    }

    /**
     * Same flow as TokenRetryCallback, but it carries a SharedAccount and leads to
     * cancelRoomMaster.
     */
    private static class TokenRetryCancelCallback implements HttpCallback {
        final AssignMasterActivity activity;
        final ShareDeviceAdapter.SharedAccount account;

        TokenRetryCancelCallback(AssignMasterActivity activity, ShareDeviceAdapter.SharedAccount _account) {
            this.activity = activity;
            this.account = _account;
        }

        @Override
        public void onSuccess(int code, String result) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                String token = jsonObject.getString("access_token");
                activity.runOnUiThread(new SaveTokenCancelTask(this, token));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(int code, String error) {
            activity.showLongToast(R.string.net_request_error);
        }
    }

    /**
     * Saves the token with the current time in milliseconds, then retries cancelRoomMaster with
     * the captured account.
     */
    private static class SaveTokenCancelTask implements Runnable {
        final TokenRetryCancelCallback callback;
        final String token;

        SaveTokenCancelTask(TokenRetryCancelCallback calback, String token) {
            this.callback = calback;
            this.token = token;
        }

        @Override
        public void run() {
            AccountStore.saveAccessToken(token, String.valueOf(System.currentTimeMillis()), callback.activity);
            cancelRoomMasterFor(callback.activity, callback.account);
        }
    }

    /**
     * Static pass-throughs to private members, used by the nested static classes and anonymous
     * callbacks.
     */
    static void refreshAfterUpdateFor(AssignMasterActivity activity) {
        activity.refreshAfterUpdate();
    }

    /**
     * Returns the field as it is, which is null before onCreate has assigned it.
     */
    static AssignMasterActivity.MasterMessageHandler getHandler(AssignMasterActivity activity) {
        return activity.handler;
    }

    /**
     * Every callback closes the dialog through this accessor, so all of them act on the one
     * instance created in onCreate.
     */
    static Dialog getLoadingDialog(AssignMasterActivity activity) {
        return activity.loadingDialog;
    }

    static boolean saveLoginDataFor(AssignMasterActivity activity, LoginResponseGD loginResponseGD) {
        return activity.saveLoginData(loginResponseGD);
    }

    static void showAssignedMasterFor(AssignMasterActivity activity, String masterAccount) {
        activity.showAssignedMaster(masterAccount);
    }

    static void cancelRoomMasterFor(AssignMasterActivity activity, ShareDeviceAdapter.SharedAccount account) {
        activity.cancelRoomMaster(account);
    }

    static void assignNewMasterFor(AssignMasterActivity activity, String newEmail) {
        activity.assignNewMaster(newEmail);
    }
}
