package com.jaldezo.elneno.activity.tenant;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import app.broadcast.LocalBroadcastHelper;
import app.callback.HttpCallback;
import app.config.AccountStore;
import app.config.DeviceAbilityManager;
import app.device.ElevatorAccessChannel;
import app.dialog2.Dialogs;
import app.net2.RestfulApi;
import app.util.DeviceTypeUtil;
import app.util.IntentKeys;
import app.util.LogUtils;
import app.util.Rc4Codec;
import app.util.SettingsUtils;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaldezo.elneno.activity.BaseActivity;
import com.jaldezo.elneno.activity.CallPropertyActivity;
import com.jaldezo.elneno.activity.LoginActivity;
import com.jaldezo.elneno.bean.AdminDeviceBean;
import com.jaldezo.elneno.bean.BaseDataBean;
import com.jaldezo.elneno.bean.ProductAdBean;
import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.greendao.GDBeanDeviceInfoDao;
import com.jaldezo.elneno.greendao.GDBeanLockInfoDao;
import com.jaldezo.elneno.greendao.GDBeanUserInfoDao;
import com.jaldezo.elneno.greendao.GreenDaoHelper;
import com.jaldezo.elneno.greendao.bean.GDBeanDeviceInfo;
import com.jaldezo.elneno.greendao.bean.GDBeanUserInfo;
import com.jaldezo.elneno.longconnect.TlvLongConnectionServices;
import com.jaldezo.elneno.onekey.SytaRexActivity;
import com.jaldezo.elneno.views.TitleBar;
import com.jaldezo.ltfbapush.main.LTFBACallback;
import com.jaldezo.ltfbapush.main.LTFBAPushService;

import glnk.service.GlnkService;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.json.JSONObject;

public class MainActivity2 extends BaseActivity {

    private static boolean firstSubSuccess = false;
    private int currentMode2 = -100;

    //登陆设备列表
    private ArrayList<GDBeanDeviceInfo> deviceList2;
    private List<GDBeanDeviceInfo> deviceList;
    private List<ProductAdBean> productAds;

    private View rootView;
    private TlvLongConnectionServices connectionService;
    private boolean isServiceBound;

    private GDBeanUserInfo userInfo;

    private boolean isActive;

    @BindView(R.id.drawerLayout)
    DrawerLayout drawerLayout;
    @BindView(R.id.lLayoutNotificationStatus)
    LinearLayout lLayoutNotificationStatus;
    @BindView(R.id.lLayoutRight)
    LinearLayout lLayoutRight;
    @BindView(R.id.mTitleBar)
    TitleBar mTitleBar;
    @BindView(R.id.rLayoutCallProperty)
    RelativeLayout rLayoutCallProperty;


    private boolean isDeviceStatusValid(String deviceId) {
        if (TextUtils.isEmpty(deviceId)) {
            return false;
        }
        int status = DeviceAbilityManager.getInstance().getCachedState(deviceId);

        // Only cached states 1, 2 and 3 count as valid; an empty id, or any other state, gives
        // false.
        return status == 1 ||
                status == 2 ||
                status == 3;
    }

    ElevatorAccessChannel elevatorChannel;

    private MessageHandler handler;

    private boolean isSearching = false;

    private AlarmDeviceListAdapter alarmDeviceAdapter;

    private static boolean activityCreated = false;


    /*
     * 检查通知权限是否打开
     */
    private void checkNotificationPermission() {

            // On Android 13 and above the system permission is asked for only once, while the
            // first-request setting is still true, and only when it is not yet granted. The
            // setting is cleared only when the request is actually made.
            if (SettingsUtils.getBooleanSettingOr("spIsFirstRequestNotification", true)) {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
                    int result = ContextCompat.checkSelfPermission(this, android.Manifest.permission.POST_NOTIFICATIONS);
                    // When the permission is already granted on Android 13+, the banner and
                    // right-side layout are left as they are on this path.
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        //申请权限
                        ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.POST_NOTIFICATIONS}, 0);
                        SettingsUtils.putBooleanSetting("spIsFirstRequestNotification", false);
                    }
                } else {
                    boolean notificationEnabled = isNotificationEnabled();
                    LogUtils.debug("MainActivity2", "checkPermissions notificationEnabled = " + notificationEnabled);
                    if (!notificationEnabled) {
                        lLayoutNotificationStatus.setVisibility(View.VISIBLE);
                        lLayoutRight.setVisibility(View.INVISIBLE);
                        mTitleBar.setRightIconVisible(View.GONE);
                    } else {
                        // With notifications on, the right-side layout and title icon are shown
                        // only if there is at least one device.
                        if (deviceList2 != null && deviceList2.size() > 0) {
                            lLayoutRight.setVisibility(View.VISIBLE);
                            mTitleBar.setRightIconVisible(View.VISIBLE);
                        } else {
                            lLayoutRight.setVisibility(View.INVISIBLE);
                            mTitleBar.setRightIconVisible(View.GONE);
                        }
                        lLayoutNotificationStatus.setVisibility(View.GONE);
                    }
                }
            } else {
                boolean notificationEnabled = isNotificationEnabled();
                LogUtils.debug("MainActivity2", "checkPermissions notificationEnabled = " + notificationEnabled);
                if (!notificationEnabled) {
                    lLayoutNotificationStatus.setVisibility(View.VISIBLE);
                    lLayoutRight.setVisibility(View.INVISIBLE);
                    mTitleBar.setRightIconVisible(View.GONE);
                } else {
                    if (deviceList2 != null && deviceList2.size() > 0) {
                        lLayoutRight.setVisibility(View.VISIBLE);
                        mTitleBar.setRightIconVisible(View.VISIBLE);
                    } else {
                        lLayoutRight.setVisibility(View.INVISIBLE);
                        mTitleBar.setRightIconVisible(View.GONE);
                    }
                    lLayoutNotificationStatus.setVisibility(View.GONE);
                }
            }
        }

    /*
     * 通过回调消息重复登录处理
     */
    private boolean handleRepeatLogin() {
        // 检查登录状态
        if (AccountStore.isLoggedIn(this)) {
            AccountStore.setLoggedIn(this, false);
            Intent intent = new Intent();
            intent.setAction("com.jaldezo.elneno.repeat_login");
            intent.putExtra("Notification_Data", getResources().getString(R.string.repeat_login_tips));
            LocalBroadcastHelper.getInstance(this).sendBroadcast(intent);
            return true;
        }
        // 检查是否需要重新加载设备
        if (activityCreated) {
            activityCreated = false;
            int loginType = AccountStore.getLoginType(MainActivity2.this);
            // Message 4355 carries the login type in arg1, with type 0 replaced by 4356, and arg2
            // = 0; it is posted 500 ms later so the reload runs after the current callback has
            // returned.
            Message msg = handler.obtainMessage(4355);
            msg.arg2 = 0;
            msg.arg1 = loginType == 0 ? 4356 : loginType;
            handler.sendMessageDelayed(msg, 500);
            AccountStore.setLoginPending(this, true);
            isSearching = true;
            uploadPushToken();
        }
        return false;
    }

    /*
     * 登出服务器后的环境清理（数据库 服务关闭）
     */
    private void logoutCleanup() {
        // Without user info there is no userid to scope the database deletes by, so nothing is
        // cleared and only an error dialog is shown.
        if (userInfo == null) {
            showParameterErrorDialog();
            return;
        }

        // The in-memory ability cache is cleared here, and the ability table is wiped in full
        // further down, not filtered by userid.
        DeviceAbilityManager.getInstance().clearCache();

        //===============数据库===============
        String userid = userInfo.getUserid();
        //1.先根据userid删除锁表中的数据
        AbstractDao daoLock = GreenDaoHelper.Instance().getLockInfoDao();

        AbstractDao daoDevice = GreenDaoHelper.Instance().getDeviceInfoDao();
        List<GDBeanDeviceInfo> listDevice = daoDevice.queryBuilder().where(GDBeanDeviceInfoDao.Properties.Userid.eq(userid)).list();
        for (GDBeanDeviceInfo gdBeanDeviceInfo : listDevice) {
            // Lock rows point at devices by the device's own primary key, not by userid, so they
            // are found and deleted per device before the device rows go; deleting devices first
            // would leave no way to find those locks.
            List listLock = daoLock.queryBuilder().where(GDBeanLockInfoDao.Properties.Dev_foreign_key.eq(gdBeanDeviceInfo.getSelf_primary_key())).list();
            if (listLock != null && listLock.size() > 0) {
                daoLock.deleteInTx(listLock);
            }
        }

        //2.根据userid删除设备列表
        daoDevice.deleteInTx(listDevice);

        //3.根据userid删除用户信息
        AbstractDao daoUsers = GreenDaoHelper.Instance().getUserInfoDao();
        List<GDBeanUserInfo> listUsers = daoUsers.queryBuilder().where(GDBeanUserInfoDao.Properties.Userid.eq(userid)).list();
        daoUsers.deleteInTx(listUsers);

        //4.删除设备能力列表
        GreenDaoHelper.Instance().getDeviceAbilityDao().deleteAll();
        // cancel push token
        LTFBAPushService.getSingleton().cancelDevicesPushService(MainActivity2.this,
                new LTFBACallback() {
                    @Override
                    public void onLTFBACallbackFailed(String errorCode, String errorMessage) {
                        LogUtils.debug("MainActivity2", userid + " cancelDevicesPush errorMessage : " + errorMessage);
                    }

                    @Override
                    public void onLTFBACallbackSuccess(String response) {
                        LogUtils.debug("MainActivity2", userid + " cancelDevicesPush response : " + response);
                    }
                });
        try {
            // The flag is cleared before release and unbind so that a second cleanup pass, or a
            // disconnect arriving during release, does not try to unbind the same connection
            // twice; any exception here is swallowed so the rest of the logout still runs.
            if (connectionService != null && isServiceBound) {
                isServiceBound = false;
                connectionService.release();
                unbindService(serviceConnection);
                connectionService = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The service is stopped even when it was never bound here, because binding alone does not
        // cover a service that was also started.
        Intent serviceIntent = new Intent(this, TlvLongConnectionServices.class);
        stopService(serviceIntent);
        // 清除账号
        AccountStore.clearAccount(AccountStore.getAccountList(this).get(0), "", this);
        AccountStore.setLoginPending(this, false);
        // 注销成功 跳转到登录页面
        if ("com.jaldezo.elneno.glook".equals(getPackageName())) {
            Intent intent = new Intent(this, SytaRexActivity.class);
            startActivity(intent);
        } else {
            //包名为"com.jaldezo.glook"且登录方式为"3"时跳转到一键登录页面
            String loginMode = AccountStore.getLoginMode(this);
            if (getPackageName().equals("com.jaldezo.glook") && "3".equals(loginMode)) {
                Intent intent = new Intent(this, SytaRexActivity.class);
                startActivity(intent);
            } else {
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);

            }
        }
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        // finish() comes before clearing the stack so this activity is not left behind under the
        // login page.
        finish();
        LogUtils.debug("MainActivity2", "doSomeAfterLogoutServer clearActivityStack 1 = ");
        clearActivityStack();
    }


    /**
     * 更新设备详细信息
     */
    private void updateDeviceInfo(final GDBeanDeviceInfo gdBeanDeviceInfo, String updateccid, int position) {
        // 4359 starts the busy state and 4360 ends it; the delayed 4360 is a 20-second fallback in
        // case the status reply never arrives.
        handler.sendEmptyMessage(4359);
        handler.sendEmptyMessageDelayed(4360, 20000);
        showLongToast(getString(R.string.Updating_device_information));
        // The first account id is used; this throws if there are none.
        final String accountId = AccountStore.getAccountIds(this).get(0);
        RestfulApi.getInstance().get4GServiceStatus(gdBeanDeviceInfo.getGid(), gdBeanDeviceInfo.getGid_passwd(), accountId, new ServiceStatusCallback(this, gdBeanDeviceInfo, updateccid, position));

    }



    /**
     * 获取管理员设备列表
     */
    private void loadAdminDevices() {
        // 1. 清空数据库
        // 2. 调用接口获取 更新数据库  更新ui
        GreenDaoHelper.Instance().getAdminDeviceBeanDao().deleteAll();
        ArrayList<String> userIDs = AccountStore.getAccountIds(this);
        RestfulApi.getInstance().getAdminDevice(userIDs.get(0), userInfo.getUserid(), userInfo.getUserpwd(), new HttpCallback() {
            @Override
            public void onSuccess(int code, String result) {
                LogUtils.debug("MainActivity2", "onSucceed code = " + code + "\nresult = " + result);
                // The pending 20-second fallback 4360 is removed and sent right away, so busy ends
                // once, as soon as a reply arrives.
                getHandler(MainActivity2.this).removeMessages(4360);
                getHandler(MainActivity2.this).sendEmptyMessage(4360);
                try {
                    if (!TextUtils.isEmpty(result)) {
                        Gson gson = new Gson();
                        final BaseDataBean<List<AdminDeviceBean>> baseData = gson.fromJson(result, new TypeToken<BaseDataBean<List<AdminDeviceBean>>>() {
                        }.getType());
                        if (baseData != null) {
                            switch (baseData.getCode()) {
                                case "200": // 成功
                                    // 数据写入数据库
                                    if (baseData.getData() != null) {
                                        // A null data list is not inserted, but it is still handed
                                        // to the UI step below, where a null list hides the
                                        // call-property entry.
                                        GreenDaoHelper.Instance().getAdminDeviceBeanDao().insertInTx(baseData.getData());
                                    }
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            setAdminDeviceList(MainActivity2.this, baseData.getData());
                                            if (getAdminDeviceList(MainActivity2.this) != null) {
                                                if (getAdminDeviceList(MainActivity2.this).size() == 0) {
                                                    rLayoutCallProperty.setVisibility(View.GONE);
                                                } else {
                                                    // Each admin gid is registered with GlnkService
                                                    // before the entry is shown.
                                                    for (AdminDeviceBean adminDeviceBean : (List<AdminDeviceBean>) getAdminDeviceList(MainActivity2.this)) {
                                                        GlnkService.getInstance().addGid(adminDeviceBean.getGid());
                                                    }
                                                    rLayoutCallProperty.setVisibility(View.VISIBLE);
                                                    int loginType = AccountStore.getLoginType(MainActivity2.this);
                                                    // A launch from a push switches mode directly;
                                                    // otherwise any pending 4355 reload is dropped and
                                                    // replaced by an immediate reorder, so the list is
                                                    // not rebuilt twice.
                                                    if (isFromPush(MainActivity2.this)) {
                                                        onModeChanged(MainActivity2.this, loginType);
                                                    } else {
                                                        getHandler(MainActivity2.this).removeMessages(4355);
                                                        updateDeviceOrder(MainActivity2.this, loginType, 0);
                                                    }
                                                }
                                            } else {
                                                rLayoutCallProperty.setVisibility(View.GONE);
                                            }
                                        }
                                    });
                                    break;
                                // These branches run on the HTTP callback thread, not through
                                // runOnUiThread. Codes not listed here change nothing.
                                case "406":
                                    rLayoutCallProperty.setVisibility(View.GONE);
                                    break;
                                case "400": // 参数不对
                                    showLongToast(R.string.uneven_parameters);
                                    rLayoutCallProperty.setVisibility(View.GONE);
                                    break;
                                case "407": // 密码错误
                                    showLongToast(getString(R.string.account_or_password_wrong));
                                    rLayoutCallProperty.setVisibility(View.GONE);
                                    break;
                                case "405": // 请求方式不支持
                                    showLongToast(getString(R.string.request_method_not_supported));
                                    rLayoutCallProperty.setVisibility(View.GONE);
                                    break;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int errorCode, String errMsg) {
                LogUtils.debug("MainActivity2", "onFailure code = " + errorCode + "\nerrMsg = " + errMsg);
            }
        });
    }

    /**
     * 重新生成过滤后的设备列表
     */
    private List<GDBeanDeviceInfo> getFilteredDevices() {
        // The same list object is cleared and refilled on every call, so a reference kept by an
        // earlier caller changes too.
        if (deviceList != null) {
            deviceList.clear();
        } else {
            deviceList = new ArrayList<>();
        }

        //去除类型为4和6的设备
        if (deviceList2 != null && deviceList2.size() > 0)
            for (GDBeanDeviceInfo device : deviceList2) {
                int cameraType = DeviceTypeUtil.getDeviceType(device.getGid());
                if (cameraType != 4 && cameraType != 6) {
                    deviceList.add(device);
                }
            }
        return deviceList;
    }

    private GDBeanDeviceInfo findDeviceByGid(String gid) {
        if (deviceList2 != null) {
            for (GDBeanDeviceInfo item : deviceList2) {
                // The stored gid is the receiver of equals, so a device with a null gid throws; a
                // null gid argument simply matches nothing.
                if (item.getGid().equals(gid)) {
                    return item;
                }
            }
        }

        return null;
    }

    /**
     * 获取广播公告共有信息
     */
    private void fetchAnnouncement() {
        ArrayList<String> userIDs = AccountStore.getAccountIds(this);
        RestfulApi.getInstance().getNotifyTime(userIDs.get(0),
                userInfo.getUserid(), new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String result) {
                        LogUtils.debug("MainActivity2", "onSucceed code = " + code + "\nresult = " + result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // A missing "code" or "message" throws and is caught below, so no
                            // dialog is shown.
                            String resultCode = jsonObject.getString("code");
                            String message = jsonObject.getString("message");
                            switch (resultCode) {
                                case "200": // 成功
                                    if (jsonObject.has("time")) {
                                        String time = jsonObject.getString("time");
                                        String lastTime = SettingsUtils.getStringSetting("spAnnouncementMessageTime");
                                        LogUtils.debug("MainActivity2", "onSucceed time = " + time + "\nlastTime = " + lastTime);
                                        String announcement = Rc4Codec.encodeAccount(getUserInfo(MainActivity2.this).getUserid());
                                        // The dialog shows when no time has been saved yet, or
                                        // when the saved time sorts before the server's. For
                                        // example, "2" against "10" compares as later, because
                                        // this is a string comparison, not a numeric one.
                                        if (TextUtils.isEmpty(lastTime)) {
                                            showAnnouncementDialog(MainActivity2.this, announcement);
                                        } else if (lastTime.compareTo(time) < 0){
                                            showAnnouncementDialog(MainActivity2.this, announcement);
                                        }
                                    }
                                    break;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errMsg) {
                        LogUtils.debug("MainActivity2", "onFailure code = " + errorCode + "\nerrMsg = " + errMsg);
                    }

                });
    }
    /**
     * 确认是否拨打物业电话
     */
    private void confirmCallProperty(final AdminDeviceBean device) {
        Dialog dialog = Dialogs.showOrdinaryDialog(this,
                getString(R.string.are_you_sure_you_want_to_call_the_property),
                getString(R.string.yes_2), getString(R.string.no_2),
                new Dialogs.ConfirmListener() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        dialog.dismiss();
                        Intent intent = new Intent(MainActivity2.this, CallPropertyActivity.class);
                        intent.putExtra(IntentKeys.ADMIN_DEVICE, device);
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
    /**
     * 退出登陆确认
     */
    @SuppressLint("WrongConstant")
    private void logout(View view) {
        // The drawer is closed and the busy state is shown before the request; every logout
        // outcome sends 4360 to end it.
        drawerLayout.d(Gravity.START);
        handler.sendEmptyMessage(4359);
        boolean tokenExpired = isTokenExpired();
        // The server logout call is made only when the token is expired; otherwise a fresh access
        // token is fetched first through LoginCallback.
        if (tokenExpired) {
            String userIDs = AccountStore.getAccountIds(MainActivity2.this).get(0);
            RestfulApi.getInstance().logout(userIDs,userInfo.getUserid(), userInfo.getUserpwd(), new HttpCallback() {
                @Override
                public void onError(int errorCode, String errMsg) {
                    showShortToast(getString(R.string.net_request_error) + " ErrCode:" + errorCode);
                    getHandler(MainActivity2.this).sendEmptyMessage(4360);
                }

                @Override
                public void onSuccess(int code, String result) {
                    LogUtils.debug("MainActivity2", "logout code:" + code + "   result:" + result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String resultCode = jsonObject.getString("code");
                        switch (resultCode) {
                            // Code 406 is handled the same as success.
                            case "200":
                            case "406":
                                checkPendingPush(MainActivity2.this);
                                break;
                            case "400": // 参数不对
                                showLongToast(R.string.uneven_parameters);
                                break;
                            case "405": // 请求方式不支持
                                showLongToast(R.string.request_method_not_supported);
                                break;
                            // On this endpoint 407 means repeat login, while the admin-device call
                            // above reads 407 as a wrong password.
                            case "407": // 重复登录
                                AccountStore.setLoggedIn(MainActivity2.this, false);
                                Intent intent = new Intent();
                                intent.setAction("com.jaldezo.elneno.repeat_login");
                                intent.putExtra("Notification_Data", getString(R.string.repeat_login_tips));
                                LocalBroadcastHelper.getInstance(MainActivity2.this).sendBroadcast(intent);
                                break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        showLongToast("logout parse error.");
                    } finally {
                        // The finally block makes sure busy ends even when the reply cannot be
                        // parsed.
                        getHandler(MainActivity2.this).sendEmptyMessage(4360);
                    }
                }
            });
        } else {
            RestfulApi.getInstance().getAccessToken(new LoginCallback(this, view));
        }
    }


}
