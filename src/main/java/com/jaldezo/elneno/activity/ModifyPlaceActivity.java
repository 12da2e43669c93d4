/*
 * Lets the user move one device, identified by the "DEVICE_GID" intent extra, from the logged-in
 * account to another account stored in the local database, then reloads all local account data.
 * onCreate binds the views, creates the loading dialog and the DialogHandler, and fills the
 * account list. Tapping the place row shows the list, and picking an item stores selectedAccount.
 * Save calls changeDevicePlace, which shows the dialog with message 100 and sends the change
 * request. A "200" reply starts reloginCloud, which logs in again and rewrites the user, face,
 * device and lock tables through saveLoginData before broadcasting an update and finishing.
 * Message 101 closes the dialog on every exit path.
 */
package com.jaldezo.elneno.activity;

import app.util.LogUtils;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.callback.HttpCallback;
import app.config.AccountStore;
import app.config.SessionManager;
import app.dialog2.Dialogs;
import app.net2.RestfulApi;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import broadcast.LocalBroadcastHelper;

import com.google.gson.Gson;
import com.jaldezo.elneno.adapter.AccountListAdapter;
import com.jaldezo.elneno.bean.LoginResponseGD;
import com.jaldezo.elneno.bean.LoginV2Response;
import com.jaldezo.elneno.bean.MonitorGroup;
import com.jaldezo.elneno.bean.MonitorInfo;
import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.greendao.GreenDaoHelper;
import com.jaldezo.elneno.greendao.bean.AccountInfo;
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
import org.json.JSONException;
import org.json.JSONObject;

/**
 * desc : 修改地点
 */
public class ModifyPlaceActivity extends BaseActivity {
    /**
     * View fields are filled by ButterKnife.bind in onCreate, so they are null before that call
     * and after the binding is undone.
     */
    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.tvPlaceName)
    TextView tvPlaceName;
    @BindView(R.id.llModifyPlace)
    LinearLayout llModifyPlace;
    @BindView(R.id.ivSave)
    ImageView ivSave;
    @BindView(R.id.tvSave)
    TextView tvSave;
    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.rLayoutListView)
    RelativeLayout rLayoutListView;
    /**
     * Created once in onCreate and afterwards shown or hidden only by DialogHandler messages 100
     * and 101, so its state always changes on the handler's thread.
     */
    private Dialog loadingDialog;
    private DialogHandler handler;
    /**
     * Read from the "DEVICE_GID" extra in loadAccounts and passed unchanged as the gid of the
     * change request.
     */
    private String deviceGid;
    /**
     * Stays null until a list item is tapped; a null selection makes Save show the "already at
     * this place" toast instead of sending a request.
     */
    private AccountInfo selectedAccount;
    private AccountListAdapter accountAdapter;

    /**
     * 重新登录并刷新本地数据
     */
    private void reloginCloud() {
        // The account comes from the first entry of the access-token list, while the user id and
        // password come from entries 0 and 1 of the saved credentials, so both lists must hold at
        // least that many entries.
        ArrayList<String> loginCredentials = AccountStore.getAccessToken(this);
        final String account = loginCredentials.get(0);
        final ArrayList<String> savedCredentials = AccountStore.getUserCredentials(this);
        RestfulApi.getInstance().login(account, savedCredentials.get(0), savedCredentials.get(1), new HttpCallback() {
            @Override
            public void onError(int code, String error) {
                // Closes the loading dialog before showing the error, so the two dialogs do not
                // overlap.
                getHandler(ModifyPlaceActivity.this).sendEmptyMessage(101);
                showMessageDialog("ReLoginUpdate Error:" + code + " " + error);
            }

            @Override
            public void onSuccess(int code, String body) {
                try {
                    Gson gson = new Gson();
                    // If Gson cannot parse the body, or the response has no data, the failure is
                    // reported by the catch below, and the finally block still closes the dialog.
                    LoginV2Response response = gson.fromJson(body, LoginV2Response.class);
                    LoginResponseGD responseGD = response.getData();
                    String callStatus = response.getCode();
                    // Maps the server code to a local result: "200"→0, "400"→1, "405"→2 and
                    // "403"→3. Any other code stays -1 and falls through to the finally block
                    // only.
                    int restResult = -1;
                    // Switching on a String throws NullPointerException if the response has no
                    // code; the catch below reports it.
                    switch (callStatus) {
                        case "200":
                            restResult = 0;
                            break;
                        case "400":
                            restResult = 1;
                            break;
                        case "405":
                            restResult = 2;
                            break;
                        case "403":
                            restResult = 3;
                            break;
                    }
                    // On success, the saved local user id and password are written into the user
                    // info, creating it if the server sent none, so the stored user row always
                    // matches the credentials used to log in.
                    if (restResult == 0) {
                        if (responseGD.getUserInfo() == null) {
                            GDBeanUserInfo userInfo = new GDBeanUserInfo();
                            userInfo.setUserid(savedCredentials.get(0));
                            userInfo.setUserpwd(savedCredentials.get(1));
                            responseGD.setUserInfo(userInfo);
                        } else {
                            GDBeanUserInfo userInfo = responseGD.getUserInfo();
                            userInfo.setUserid(savedCredentials.get(0));
                            userInfo.setUserpwd(savedCredentials.get(1));
                        }
                        // saveLoginData returns false when the user info is missing or the face
                        // JSON fails to parse. That outcome is treated like a rejected login and
                        // sends the repeat_login broadcast.
                        if (saveLoginResponse(ModifyPlaceActivity.this, responseGD)) {
                            // Posting to the handler runs the broadcast, the toast, the session
                            // clear and finish on the thread that created the handler in onCreate.
                            // The update broadcast goes out before the activity closes.
                            getHandler(ModifyPlaceActivity.this).post(new Runnable() {
                                @Override
                                public void run() {
                                    Intent intent = new Intent();
                                    intent.setAction("com.jaldezo.elneno.update_data");
                                    LocalBroadcastHelper.getInstance(ModifyPlaceActivity.this).sendBroadcast(intent);
                                    showLongToast(R.string.set_success);
                                    SessionManager.getInstance().clear();
                                    finish();
                                }
                            });
                        } else {
                            Intent intent = new Intent();
                            intent.setAction("com.jaldezo.elneno.repeat_login");
                            LocalBroadcastHelper.getInstance(ModifyPlaceActivity.this).sendBroadcast(intent);
                        }
                    } else if (restResult == 1 ||
                            restResult == 2 ||
                            restResult == 3) {
                        Intent intent = new Intent();
                        intent.setAction("com.jaldezo.elneno.repeat_login");
                        LocalBroadcastHelper.getInstance(ModifyPlaceActivity.this).sendBroadcast(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showMessageDialog("ReLoginUpdate Error:" + e.getMessage());
                } finally {
                    // Runs on every path, including success and exceptions, so the dialog is
                    // always closed and cloud auth is always reset after a login attempt.
                    getHandler(ModifyPlaceActivity.this).sendEmptyMessage(101);
                    LogUtils.debug("ModifyPlaceActivity", "onSucceed 重置云存 = ");
                    GlnkService.getInstance().resetCloudAuth();
                }
            }
        });
    }

    /**
     * 保存服务器登录响应的数据
     */
    private boolean saveLoginData(LoginResponseGD responseGD) {
        // The device list is read again below without a null check, so the response must carry a
        // device list whenever it carries user info.
        ArrayList<GDBeanDeviceInfo> deviceList = responseGD.getDeviceList();
        GDBeanUserInfo userInfo = responseGD.getUserInfo();
        if (userInfo == null) {
            return false;
        }
        // For each bound group, the child GIDs are joined with a trailing bar. For example,
        // children A and B give "A|B|", and this string is stored as children_id on the matching
        // parent device.
        ArrayList<MonitorGroup> bound = responseGD.getBindStructs();
        if (bound != null && bound.size() > 0) {
            // 遍历每个主从设备
            for (int i = 0; i < bound.size(); i++) {
                MonitorGroup boundGroup = bound.get(i);
                ArrayList<MonitorInfo> c_gid = boundGroup.getC_gid();
                StringBuilder builder = new StringBuilder();
                // 遍历一个主设备下的所有子设备
                for (int j = 0; j < c_gid.size(); j++) {
                    builder.append(c_gid.get(j).getGid());
                    builder.append("|");
                }
                // 得到主设备信息
                MonitorInfo parent = boundGroup.getP_gid();
                // 从列表尾部遍历设备列表,寻找并更新主设备数据的子设备ID内容
                for (int t = deviceList.size(); t > 0; t--) {
                    // The search runs from the end of the list, with t from size down to 1 and
                    // index t-1, and stops at the first hit. Only the last device whose GID and
                    // password both match the parent, ignoring case, gets the children string.
                    GDBeanDeviceInfo info = deviceList.get(t - 1);
                    if (info.getGid().equalsIgnoreCase(parent.getGid())
                            && info.getGid_passwd().equalsIgnoreCase(parent.getPasswd())) {
                        info.setChildren_id(builder.toString());
                        break;
                    }
                }
            }
        }
        // 保存人脸数据
        if (!TextUtils.isEmpty(userInfo.getFace_info())) {
            // The face table is cleared before parsing. If parsing then fails, the method returns
            // false with only part of the face rows written and the user and device tables
            // untouched.
            AbstractDao faceDao = GreenDaoHelper.Instance().getFaceInfoDao();
            faceDao.deleteAll();
            try {
                String faceidList = userInfo.getFace_info();
                JSONArray array = new JSONArray(faceidList);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    GDBeanFaceInfo friend = new GDBeanFaceInfo();
                    friend.setUserid(userInfo.getUserid());
                    // Every object must have string fields time_stamp, img, data and score; a
                    // missing key throws JSONException, which is caught below.
                    friend.setTime_stamp(object.getString("time_stamp"));
                    friend.setImg(object.getString("img"));
                    friend.setData(object.getString("data"));
                    friend.setScore(object.getString("score"));
                    faceDao.insertOrReplace(friend);
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        // 插入或更新用户数据
        GreenDaoHelper.Instance().getUserInfoDao().insertOrReplaceInTx(userInfo);
        // 删除设备相关数据表
        AbstractDao deviceDao = GreenDaoHelper.Instance().getDeviceInfoDao();
        // Both device and lock tables are emptied before the rewrite, so devices the server no
        // longer returns disappear locally.
        deviceDao.deleteAll();
        AbstractDao lockInfoDao = GreenDaoHelper.Instance().getLockInfoDao();
        lockInfoDao.deleteAll();
        // 遍历所有设备，更新设备表和锁表
        for (int i = 0; i < deviceList.size(); i++) {
            GDBeanDeviceInfo deviceInfo = deviceList.get(i);
            deviceInfo.setUserid(userInfo.getUserid());
            // 自定义主键 = GID-虚拟通道号
            deviceInfo.setSelf_primary_key(deviceInfo.getGid() + "-" + deviceInfo.getVir_chn_no());

            // 处理与门锁有关的数据
            if (deviceInfo.getOriLockId() != null) {
                List<GDBeanLockInfo> lockInfos = deviceInfo.getOriLockId();
                for (int j = 0; j < lockInfos.size(); j++) {
                    // 门锁表的设备外键 = 门锁所在设备表主键
                    lockInfos.get(j).setDev_foreign_key(deviceInfo.getSelf_primary_key());
                    lockInfoDao.insertOrReplace(lockInfos.get(j));
                }
            }
            // 指定设备使用固定密码
            if (deviceInfo.getGid().equals("YOUR_DEVICE_GID")) {
                deviceInfo.setGid_passwd("YOUR_DEVICE_PASSWORD");
            }
            // 插入或替换一条设备数据
            deviceDao.insertOrReplace(deviceInfo);
        }
        // Reached only after the user, device and lock rows are all written.
        return true;
    }

    /**
     * Shows the loading dialog and clears the logged-in flag before the request, so the flag is
     * already cleared on every failure path too.
     */
    private void changeDevicePlace(final String currentAccount, final String changedAccount, String gid) {
        // 开始加载
        handler.sendEmptyMessage(100);
        AccountStore.setLoggedIn(this, false);
        ArrayList<String> arrayList = AccountStore.getAccessToken(this);
        final String account = arrayList.get(0);
        RestfulApi.getInstance().customChange(account, currentAccount, changedAccount, gid, new HttpCallback() {
            @Override
            public void onError(int code, String error) {
                LogUtils.debug("ModifyPlaceActivity", "onFailure 4 code = " + code + "\n" + "errMsg = " + error);
                // On a network error, the dialog is closed after a 100 ms delay rather than at
                // once, and the error is shown in a message dialog.
                getHandler(ModifyPlaceActivity.this).removeMessages(102);
                getHandler(ModifyPlaceActivity.this).sendEmptyMessageDelayed(101, 100);
                showMessageDialog(getString(R.string.net_request_error) + " ErrCode:" + code);
            }

            @Override
            public void onSuccess(int statusCode, String responseString) {
                getHandler(ModifyPlaceActivity.this).removeMessages(102);
                LogUtils.debug("ModifyPlaceActivity", "customChange:" + responseString);
                try {
                    JSONObject object = new JSONObject(responseString);
                    // A reply without a "code" field throws JSONException, which closes the dialog
                    // in the catch below.
                    String status = object.getString("code");
                    // On "200" the dialog stays open until reloginCloud finishes; every error code
                    // closes it, as do unlisted codes and JSON errors.
                    switch (status) {
                        case "200":
                            startReloginCloud(ModifyPlaceActivity.this);
                            break;
                        case "400":
                            getHandler(ModifyPlaceActivity.this).sendEmptyMessage(101);
                            showLongToast(R.string.parameter_error);
                            break;
                        case "403":
                            getHandler(ModifyPlaceActivity.this).sendEmptyMessage(101);
                            showLongToast("更新数据失败");
                            break;
                        case "406":
                            getHandler(ModifyPlaceActivity.this).sendEmptyMessage(101);
                            showLongToast("账号不存在");
                            break;
                        case "407":
                            getHandler(ModifyPlaceActivity.this).sendEmptyMessage(101);
                            showLongToast("目标账号不存在");
                            break;
                        case "408":
                            getHandler(ModifyPlaceActivity.this).sendEmptyMessage(101);
                            showLongToast("原账号下没有这个设备");
                            break;
                        case "409":
                            getHandler(ModifyPlaceActivity.this).sendEmptyMessage(101);
                            showLongToast("只可以操作4G设备");
                            break;
                        case "410":
                            getHandler(ModifyPlaceActivity.this).sendEmptyMessage(101);
                            showLongToast("被分享账号已有这个设备，不可以再转移");
                            break;
                        default:
                            getHandler(ModifyPlaceActivity.this).sendEmptyMessage(101);
                            showMessageDialog(getString(R.string.net_request_error) + " ErrCode:" + status);
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    getHandler(ModifyPlaceActivity.this).sendEmptyMessage(101);
                    showMessageDialog(getString(R.string.net_request_error));
                }
            }
        });
    }

    private void loadAccounts() {
        // 加载列表数据
        List<AccountInfo> accountInfoList;
        // Every stored account is offered as a target, including the current one. Picking the
        // current account is rejected later in onClick.
        accountInfoList = GreenDaoHelper.Instance().getAccountInfoDao().loadAll();
        // 获取传过来的序列号
        deviceGid = getIntent().getStringExtra("DEVICE_GID");
        // An empty account table or a missing GID shows the parameter-error toast and closes the
        // screen.
        if (accountInfoList == null || accountInfoList.size() == 0 ||
                TextUtils.isEmpty(deviceGid)) {
            showLongToast(R.string.parameter_error);
            finish();
        }
        // 设置当前登录的账号
        ArrayList<String> arrayList = AccountStore.getUserCredentials(this);
        String loginAccount = arrayList.get(0);
        // The label shows the logged-in account's name only if that name is among the stored
        // accounts; otherwise it keeps its layout text.
        for (int i = 0; i < accountInfoList.size(); i++) {
            if (loginAccount.equals(accountInfoList.get(i).getName())) {
                tvPlaceName.setText(accountInfoList.get(i).getName());
                break;
            }
        }
        accountAdapter.setAccountList(accountInfoList);
    }

    /**
     * Sets up the title bar with a back icon that closes the screen with a fade; the right icon
     * does nothing.
     */
    private void initTitleBar() {
        // 左按钮设置
        titleBar.setLeftIcon(R.mipmap.back);
        // 标题栏底线显示
        titleBar.setLineVisible(View.GONE);
        // 设置标题栏的背景颜色
        titleBar.setTitleBackgroundColor(R.color.activity_default_bgColor);
        // 左右点击的事件处理
        titleBar.setOnClickTitleBar(new TitleBar.OnTitleBarClickListener() {
            @Override
            public void onLeftIconClick(View v) {
                finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }

            @Override
            public void onRightIconClick(View v) {

            }
        });
    }

    @SuppressLint("NonConstantResourceId")
    @OnClick(
            {
                    R.id.llModifyPlace, R.id.ivSave, R.id.tvSave
            }
    )
    public void onClick(View v) {
        // The place row only reveals the account list. The list hides itself again when an item is
        // picked in onItemClick.
        switch (v.getId()) {
            case R.id.llModifyPlace:
                rLayoutListView.setVisibility(View.VISIBLE);
                break;
            case R.id.ivSave:
            case R.id.tvSave:
                ArrayList<String> arrayList = AccountStore.getUserCredentials(this);
                // 当前账号
                String currentAccount = arrayList.get(0);
                // 目标账号
                if (selectedAccount != null) {
                    String account = selectedAccount.getName();
                    if (currentAccount.equals(account)) {
                        showLongToast("设备已在该地点");
                    } else {
                        changeDevicePlace(currentAccount, account, deviceGid);
                    }
                } else {
                    showLongToast("设备已在该地点");
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_place);
        // Binding must come first because initTitleBar, the list setup and loadAccounts all use
        // the bound views.
        ButterKnife.bind(this);
        initTitleBar();
        loadingDialog = Dialogs.showLoadingDialog(this, "");
        handler = new DialogHandler(this);

        // 初始化成员属性
        accountAdapter = new AccountListAdapter();
        listView.setAdapter(accountAdapter);
        loadAccounts();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The picked account becomes the target for Save, and its name replaces the place
                // label.
                selectedAccount = (AccountInfo) parent.getItemAtPosition(position);
                if (selectedAccount != null) {
                    tvPlaceName.setText(selectedAccount.getName());
                }
                rLayoutListView.setVisibility(View.GONE);
            }
        });
    }

    // 100 显示加载框，101 关闭加载框
    private static class DialogHandler extends Handler {

        /**
         * A weak reference keeps pending messages from holding the activity. Once it is collected,
         * every message is ignored.
         */
        WeakReference<ModifyPlaceActivity> activityRef;

        DialogHandler(ModifyPlaceActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ModifyPlaceActivity activity = activityRef.get();
            if (activity == null) return;
            switch (msg.what) {
                case 100:
                    try {
                        // Shows the dialog only if it is not already visible. Exceptions, such as
                        // a window that is no longer valid, are printed and ignored.
                        if (getLoadingDialog(activity) != null && !getLoadingDialog(activity).isShowing())
                            getLoadingDialog(activity).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 101:
                    try {
                        if (getLoadingDialog(activity) != null && getLoadingDialog(activity).isShowing()) {
                            getLoadingDialog(activity).dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Messages 102 and 103 are accepted and do nothing; the request callbacks only
                // remove pending 102 messages.
                case 102:
                case 103:
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    }

    // 内部成员访问方法

    static DialogHandler getHandler(ModifyPlaceActivity activity) {
        return activity.handler;
    }

    static void startReloginCloud(ModifyPlaceActivity activity) {
        activity.reloginCloud();
    }

    static Dialog getLoadingDialog(ModifyPlaceActivity activity) {
        return activity.loadingDialog;
    }

    static boolean saveLoginResponse(ModifyPlaceActivity activity, LoginResponseGD responseGD) {
        return activity.saveLoginData(responseGD);
    }

    static AccountInfo getSelectedAccount(ModifyPlaceActivity activity) {
        return activity.selectedAccount;
    }

    static void setSelectedAccount(ModifyPlaceActivity activity, AccountInfo accountInfo) {
        activity.selectedAccount = accountInfo;
    }
}
