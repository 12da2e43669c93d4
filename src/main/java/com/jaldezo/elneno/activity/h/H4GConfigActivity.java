/*
 * Shows a settings screen for one device record, loaded from the local GreenDao database by the
 * user id, gid and virtual channel number passed as intent extras. The record's main_or_sub_flag,
 * gid_type and 4G fields decide which rows are shown. Rows either open other screens with the same
 * three extras or start a removal. Flag "0" unbinds through deleteShareItem; the delete button
 * goes through deviceDelete, clears per-device settings, tries a force-update exchange with the
 * device, and then deletes the local rows. MainHandler carries the loading-dialog messages and a
 * 15-second fallback that deletes locally when the device never answers. Local deletion broadcasts
 * update_data and finishes the screen, and the screen reloads its own record whenever update_data
 * arrives.
 */
package com.jaldezo.elneno.activity.h;

import app.dialog2.Dialogs;
import app.device.ForceUpdateConnect;
import app.net2.RestfulApi;
import app.callback.HttpCallback;
import app.config.AccountStore;
import app.config.DeviceAbilityManager;
import app.config.DeviceCache;
import app.config.SessionManager;
import app.util.DeviceTypeUtil;
import app.util.LogUtils;
import app.util.SettingsUtils;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaldezo.elneno.activity.BaseActivity;
import com.jaldezo.elneno.activity.WebDataPayActivity;
import com.jaldezo.elneno.activity.tenant.settings.ShareDeviceActivity;
import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.greendao.GDBeanDeviceInfoDao;
import com.jaldezo.elneno.greendao.GDBeanLockInfoDao;
import com.jaldezo.elneno.greendao.GreenDaoHelper;
import com.jaldezo.elneno.greendao.bean.GDBeanDeviceInfo;
import com.jaldezo.elneno.greendao.bean.GDBeanLockInfo;
import com.jaldezo.elneno.greendao.bean.GDBeanUserInfo;
import com.jaldezo.elneno.longconnect.LongConnectManager;
import com.jaldezo.elneno.views.TitleBar;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import broadcast.LocalBroadcastHelper;

/**
 * Keeps userInfo and deviceInfo for the whole screen. Most methods read deviceInfo directly, so
 * they depend on loadIntentData having found the record; when it cannot, it finishes the activity.
 */
public class H4GConfigActivity extends BaseActivity {
    @BindView(R.id.lLayoutOtherSet)
    LinearLayout lLayoutOtherSet;

    @BindView(R.id.lLayoutRecordingSet)
    LinearLayout lLayoutRecordingSet;

    @BindView(R.id.lLayoutAlarmSet)
    LinearLayout lLayoutAlarmSet;

    @BindView(R.id.titleBar)
    TitleBar titleBar;

    @BindView(R.id.tvConfigurationAndService)
    TextView tvConfigurationAndService;

    @BindView(R.id.tvShareDel)
    TextView tvShareDel;

    @BindView(R.id.ivShareDelNext)
    ImageView ivShareDelNext;

    @BindView(R.id.tv4GService)
    TextView tv4GService;

    @BindView(R.id.rLayout4GService)
    RelativeLayout rLayout4GService;

    @BindView(R.id.tv4GServiceTime)
    TextView tv4GServiceTime;

    @BindView(R.id.tvDeleteDevice)
    TextView tvDeleteDevice;

    @BindView(R.id.newVersionPoint)
    View newVersionPoint;

    @BindView(R.id.lLayoutShare)
    LinearLayout lLayoutShare;

    private GDBeanUserInfo userInfo;
    private GDBeanDeviceInfo deviceInfo;
    /**
     * Created in onCreate by Dialogs.showLoadingDialog; after that it is shown and dismissed only
     * through messages 1000 and 1001 on handler.
     */
    private Dialog loadingDialog;
    /**
     * Handles the dialog and timeout messages and also runs the delayed Runnables posted after
     * server success and local deletion, all on the thread that created it in onCreate.
     */
    private MainHandler handler;
    /**
     * Holds the ForceUpdateConnect from the latest connectAndCheckUpdate call so that its own
     * callback can call sendForceUpdate on it after authorization.
     */
    private ForceUpdateConnect p2pClient;
    /**
     * Registered with LocalBroadcastHelper in onCreate and unregistered in onDestroy with the same
     * instance.
     */
    private UpdateReceiver updateReceiver;

    private boolean loaded = false;

    /**
     * Dispatches by view id. Every navigation passes USERINFO_USERID, DEVICE_GID and
     * DEVICEINFO_VIR_NO, the same keys loadIntentData reads, and fades between screens.
     */
    @OnClick
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()){
            // Opens advanced settings without checking whether the device is online, unlike the
            // alarm and recording rows.
            case R.id.lLayoutOtherSet:
                intent = new Intent();
                intent.setClass(this, HAdvancedSettingsActivity.class);
                intent.putExtra("USERINFO_USERID", userInfo.getUserid());
                intent.putExtra("DEVICE_GID", deviceInfo.getGid());
                intent.putExtra("DEVICEINFO_VIR_NO", deviceInfo.getVir_chn_no());
                startActivity(intent);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            case R.id.lLayoutAlarmSet:
                if (userInfo == null || deviceInfo == null) {
                    showShortToast(R.string.parameter_error);
                    return;
                }

                // Alarm settings need the device online, which means a cached state of 1, 2 or 3.
                // The offline dialog formats the raw cached state into device_offline; for
                // example, state 0 is shown as "0".
                if (!isDeviceOnline()) {
                    int cachedState = DeviceAbilityManager.getInstance().getCachedState(deviceInfo.getGid());
                    showMessageDialog(String.format(getString(R.string.device_offline), String.valueOf(cachedState)));
                    return;
                }
                intent = new Intent();
                intent.setClass(this, HAlertSettingActivity.class);
                intent.putExtra("USERINFO_USERID", userInfo.getUserid());
                intent.putExtra("DEVICE_GID", deviceInfo.getGid());
                intent.putExtra("DEVICEINFO_VIR_NO", deviceInfo.getVir_chn_no());
                startActivity(intent);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            case R.id.lLayoutRecordingSet:
                if (userInfo == null || deviceInfo == null) {
                    showShortToast(R.string.parameter_error);
                    return;
                }

                // Same online gate and offline message as the alarm row, before opening recording
                // settings.
                if (!isDeviceOnline()) {
                    int cachedState = DeviceAbilityManager.getInstance().getCachedState(deviceInfo.getGid());
                    showMessageDialog(String.format(getString(R.string.device_offline), String.valueOf(cachedState)));
                    return;
                }
                intent = new Intent(this, HRecordSettingsActivity.class);
                intent.putExtra("USERINFO_USERID", userInfo.getUserid());
                intent.putExtra("DEVICE_GID", deviceInfo.getGid());
                intent.putExtra("DEVICEINFO_VIR_NO", deviceInfo.getVir_chn_no());
                startActivity(intent);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;

            case R.id.lLayoutShare:
                // loadIntentData relabels this row remove_shared_tips when the flag is "0". A tap
                // then asks to unbind through showDeleteConfirm instead of opening the sharing
                // screen.
                if ("0".equalsIgnoreCase(deviceInfo.getMain_or_sub_flag())) {
                    showDeleteConfirm();
                    return;
                }

                if (userInfo == null || deviceInfo == null) {
                    showShortToast(R.string.parameter_error);
                    return;
                }

                intent = new Intent(this, ShareDeviceActivity.class);
                intent.putExtra("USERINFO_USERID", userInfo.getUserid());
                intent.putExtra("DEVICE_GID", deviceInfo.getGid());
                intent.putExtra("DEVICEINFO_VIR_NO", deviceInfo.getVir_chn_no());
                startActivity(intent);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;

            // The row is visible only when update4GServiceView finds device type 5 or 8 and
            // s4g_status is not "2". Its user id comes from the device record, not from userInfo.
            case R.id.rLayout4GService:
                intent = new Intent(this, WebDataPayActivity.class);
                intent.putExtra("USERINFO_USERID", deviceInfo.getUserid());
                intent.putExtra("DEVICE_GID", deviceInfo.getGid());
                intent.putExtra("DEVICEINFO_VIR_NO", deviceInfo.getVir_chn_no());
                startActivity(intent);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;

            // The button is visible only for flags "1" and "3", as set by updateDeleteVisibility.
            case R.id.tvDeleteDevice:
                confirmDeleteDialog();
                break;
        }
    }

    /**
     * Binding must happen before anything touches the bound views. setTypeface, setupTitleBar and
     * loadIntentData all use them, so ButterKnife.bind comes first.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h_4g_congig);
        ButterKnife.bind(this);
        SessionManager.getInstance().addActivity(this);
        // The dialog is created before any delete flow can send 1000 or 1001, and MainHandler
        // reads it through the activity reference.
        loadingDialog = Dialogs.showLoadingDialog(this, "");
        handler = new MainHandler(this);

        tvConfigurationAndService.setTypeface(boldFont);

        setupTitleBar();
        // loadIntentData may call finish on bad extras. onCreate still continues to register the
        // receiver, and onDestroy later unregisters it.
        loadIntentData(getIntent());

        // UpdateReceiver acts only on update_data among these actions; any other action falls
        // through its check without effect.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.jaldezo.elneno.update_data");
        filter.addAction("com.jaldezo.elneno.repeat_login");
        // Reuses an existing instance so the object registered here is the one onDestroy
        // unregisters.
        if (updateReceiver == null) {
            updateReceiver = new UpdateReceiver();
        }
        LocalBroadcastHelper.getInstance(this).registerReceiver(updateReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        // Undoes both registrations made in onCreate: the local broadcast receiver and the
        // SessionManager activity entry.
        super.onDestroy();
        LocalBroadcastHelper.getInstance(this).unregisterReceiver(updateReceiver);
        SessionManager.getInstance().removeActivity(this);
    }

    /**
     * Re-evaluates the new-version dot on every resume, because DeviceCache.newVersionMap can
     * change while other screens are in front.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The map gives null when the gid has no entry, so the null check must come before
        // unboxing. For example, true with flag "1" shows the dot, true with flag "0" hides it,
        // and no entry hides it.
        Boolean newVersion = DeviceCache.newVersionMap.get(deviceInfo.getGid());
        LogUtils.debug("WiFi4GConfigActivity", "onResume newVersion = " + newVersion);
        String mainOrSubFlag = deviceInfo.getMain_or_sub_flag();
        LogUtils.debug("WiFi4GConfigActivity", "onResume mainOrSubFlag = " + mainOrSubFlag);
        if (newVersion != null && newVersion) {
            if("0".equals(mainOrSubFlag)){
                newVersionPoint.setVisibility(View.GONE);
            }else{
                newVersionPoint.setVisibility(View.VISIBLE);
            }
        } else {
            newVersionPoint.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds userInfo and deviceInfo from the three extras and then refreshes every row. It
     * finishes the activity with a toast when the user id, gid, user row or device row is missing.
     * UpdateReceiver calls it again to reload.
     */
    private void loadIntentData(Intent intent) {
        if (intent == null) return;
        String userid = intent.getStringExtra("USERINFO_USERID");
        String gid = intent.getStringExtra("DEVICE_GID");
        String vir_no = intent.getStringExtra("DEVICEINFO_VIR_NO");

        // gid and user id are both required. vir_no is not checked here; it only takes part in the
        // device query and the error text.
        if (TextUtils.isEmpty(gid) || TextUtils.isEmpty(userid)) {
            showLongToast(getString(R.string.parameter_error) + " DeviceInfo：" + gid +" "+vir_no);
            finish();
            return;
        }

        // Loads the user by primary key, so an unknown user id gives null and ends the screen.
        userInfo = GreenDaoHelper.Instance().getUserInfoDao().load(userid);
        if (userInfo == null) {
            showShortToast(getString(R.string.parameter_error) + " userinfo_userid：" + userid);
            finish();
            return;
        }

        // Matches user id, gid and channel number together. If several rows match, the first one
        // in the query result is used.
        List<GDBeanDeviceInfo> list = GreenDaoHelper.Instance().getDeviceInfoDao().queryBuilder().where(GDBeanDeviceInfoDao.Properties.Userid.eq(userid), GDBeanDeviceInfoDao.Properties.Gid.eq(gid), GDBeanDeviceInfoDao.Properties.Vir_chn_no.eq(vir_no)).list();
        if (list != null && list.size() != 0) {
            deviceInfo = list.get(0);
        }

        if (deviceInfo == null) {
            showShortToast(getString(R.string.parameter_error) + " DeviceInfo：" + gid + " " + vir_no);
            finish();
            return;
        }

        // Attaches the lock rows whose Dev_foreign_key equals this device's self_primary_key. An
        // empty list is set when there are none, so oriLockId is never left null for
        // deleteLocalDevice.
        String self_primary_key = deviceInfo.getSelf_primary_key();
        List<GDBeanLockInfo> lockList = GreenDaoHelper.Instance().getLockInfoDao().queryBuilder().where(GDBeanLockInfoDao.Properties.Dev_foreign_key.eq(self_primary_key)).list();
        if (lockList != null && lockList.size() != 0) {
            deviceInfo.setOriLockId(lockList);
        } else {
            deviceInfo.setOriLockId(new ArrayList<>());
        }

        String main_or_sub_flag = deviceInfo.getMain_or_sub_flag();
        String gid_type = deviceInfo.getGid_type();
        // Flag "0" changes the share row into a remove action and hides its arrow; any other flag
        // keeps it as share device.
        if ("0".equalsIgnoreCase(main_or_sub_flag)) {
            tvShareDel.setText(R.string.remove_shared_tips);
            ivShareDelNext.setVisibility(View.GONE);
        } else {
            tvShareDel.setText(R.string.share_device);
            ivShareDelNext.setVisibility(View.VISIBLE);
        }

        // These refreshes all read deviceInfo, so they run only after the record has been found.
        // Each one resets its row, so repeated reloads stay consistent.
        updateOtherSetVisibility();
        updateAlarmVisibility();
        updateRecordingVisibility();
        update4GServiceView();
        updateDeleteVisibility();
    }

    private void setupTitleBar() {

        titleBar.setLeftIcon(R.mipmap.back);
        titleBar.setLineVisible(View.GONE);
        titleBar.setTitleBackgroundColor(R.color.activity_default_bgColor);

        // The back icon finishes with the same fade used elsewhere; the right icon has no action.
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
     * A static class holding only a WeakReference, so queued messages such as the 15-second
     * timeout do not keep a finished activity in memory. Each message is dropped once the activity
     * has been collected.
     */
    private static class MainHandler extends Handler {
        WeakReference<H4GConfigActivity> activityRef;

        MainHandler(H4GConfigActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            H4GConfigActivity activity = activityRef.get();
            if (activity == null) return;

            // 1000 shows the loading dialog, 1001 dismisses it, and 1002 is the fallback that
            // deletes the local device when no force-update reply came in time.
            switch (msg.what) {
                case 1000:
                    // 显示加载对话框
                    try {
                        // Showing is skipped while the activity is finishing, and it is skipped
                        // when the dialog is already up. Any exception from the window is printed
                        // and swallowed.
                        if (!activity.isFinishing() && activity.loadingDialog != null) {
                            if (!activity.loadingDialog.isShowing()) {
                                activity.loadingDialog.show();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 1001:
                    // 关闭加载对话框
                    try {
                        if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
                            activity.loadingDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 1002:
                    // 等待设备响应超时，直接删除本地设备
                    removeMessages(1002);
                    activity.deleteLocalDevice();
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    }

    /**
     * Shows the loading dialog first. Only flags "3", "2" and "1" reach the server delete.
     */
    private void confirmDelete() {
        // The loading dialog is requested before the flag check, so it appears as soon as the user
        // confirms.
        handler.sendEmptyMessage(1000);
        String main_or_sub_flag = deviceInfo.getMain_or_sub_flag();
        if ("3".equalsIgnoreCase(main_or_sub_flag) || "2".equalsIgnoreCase(main_or_sub_flag) || "1".equalsIgnoreCase(main_or_sub_flag)) {
            deleteDevice();
        }
    }

    /**
     * Uses the first access token from AccountStore together with the stored user credentials to
     * remove the share for this gid and channel. This path never sends 1000.
     */
    private void unbindDevice() {
        ArrayList<String> accountList = AccountStore.getAccessToken(this);
        RestfulApi.getInstance().deleteShareItem(accountList.get(0), userInfo.getUserid(), userInfo.getUserpwd(), userInfo.getUserid(), deviceInfo.getGid(), deviceInfo.getVir_chn_no(), new HttpCallback() {
            @Override
            public void onError(int code, String message) {
                // On a network error the dialog is dismissed and the HTTP code is appended to the
                // toast.
                handler.sendEmptyMessage(1001);
                showLongToast(getString(R.string.net_request_error) + " " + code);
            }

            @Override
            public void onSuccess(int code, String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String rspCode = jsonObject.getString("code");
                    // The server result comes from the JSON "code" field as a string. "200"
                    // proceeds with removal, the listed codes show a matching message, and any
                    // other code shows nothing.
                    switch (rspCode) {
                        case "200"://成功
                            // After a 200 ms delay, connectAndCheckUpdate and deleteLocalDevice
                            // both run. Local deletion therefore starts right away in this path,
                            // without waiting for a device reply or the 1002 timeout.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    connectAndCheckUpdate();
                                    deleteLocalDevice();
                                }
                            }, 200);
                            break;
                        case "400"://参数不一致
                            showLongToast(R.string.uneven_parameters);
                            break;
                        case "403"://用户名或密码错误
                            showLongToast(R.string.account_or_password_wrong);
                            break;
                        case "405"://请求方式不支持
                            showLongToast(R.string.request_method_not_supported);
                            break;
                        case "406":
                            showLongToast(R.string.fail);
                            break;
                        case "407"://无权操作
                            showLongToast(R.string.no_permission_to_operate);
                            break;
                        case "408"://被分享账号不存在
                            showLongToast(R.string.shared_account_not_exist);
                            break;
                        case "409"://无分享记录
                            showLongToast(R.string.no_share_record);
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs for every outcome of onSuccess, including JSON parse failures, so the
                    // dialog is dismissed after every reply.
                    handler.sendEmptyMessage(1001);
                }
            }
        });
    }

    /**
     * 是否在线
     */
    private boolean isDeviceOnline() {
        // Reads the cached state from DeviceAbilityManager. Only 1, 2 and 3 count as online; 0,
        // negative values and any other number count as offline, and so does a missing record.
        if (deviceInfo == null) {
            return false;
        }
        int status = DeviceAbilityManager.getInstance().getCachedState(deviceInfo.getGid());
        return status == 1 || status == 2 || status == 3;
    }

    /**
     * 连接设备并发送强制更新，收到响应后删除本地设备；设备不在线时直接删除
     */
    private void connectAndCheckUpdate() {
        // A state of zero or below skips the connection, deletes locally at once and cancels a
        // pending 1002. Any positive state, including values that isDeviceOnline treats as
        // offline, tries the connection.
        int status = DeviceAbilityManager.getInstance().getCachedState(deviceInfo.getGid());
        if (status <= 0) {
            deleteLocalDevice();
            handler.removeMessages(1002);
            return;
        } else {
            try {
                // A new client is created on each call and stored in p2pClient so the callback
                // below can reach it.
                p2pClient = new ForceUpdateConnect();
                p2pClient.setCallback(new ForceUpdateConnect.ForceUpdateCallback() {
                    @Override
                    public void onAuthorized(int result) {
                        // Only an authorization result of 1 sends the force-update request. Any
                        // other result sends nothing, leaving the 1002 timeout, when scheduled, to
                        // delete locally.
                        if (result == 1) {
                            p2pClient.sendForceUpdate();
                        }
                    }

                    @Override
                    public void onManuData(String manuData) {
                        if (!TextUtils.isEmpty(manuData)) {
                            try {
                                JSONObject jsonObject = new JSONObject(manuData);
                                // Reacts only to a JSON message whose name is forceupdate_rsp. It
                                // cancels the pending timeout and deletes locally; other messages
                                // are ignored.
                                if (jsonObject.has("name") && jsonObject.getString("name").equals("forceupdate_rsp")) {
                                    handler.removeMessages(1002);
                                    deleteLocalDevice();
                                }
                            } catch (Exception e) {
                                // A malformed reply dismisses the loading dialog and leaves any
                                // pending timeout in place.
                                e.printStackTrace();
                                handler.sendEmptyMessage(1001);
                            }
                        }
                    }

                    @Override
                    public void onError(int errCode, String message) {
                    }

                    @Override
                    public void onIOCtrl(int Command, String message) {
                    }
                });
                // Connects with the device gid and its stored gid password. Any exception while
                // setting up is printed, and the flow relies on the timeout.
                p2pClient.startConnect(deviceInfo.getGid(), deviceInfo.getGid_passwd());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //删除当前界面的设备
    private void deleteLocalDevice() {
        // Removes the device from LongConnectManager, then deletes its lock rows and its own row
        // in separate transactions, so the locks are deleted first.
        LongConnectManager.getInstance().removeDevice(deviceInfo.getGid());
        GreenDaoHelper.Instance().getLockInfoDao().deleteInTx(deviceInfo.getOriLockId());
        GreenDaoHelper.Instance().getDeviceInfoDao().deleteInTx(deviceInfo);

        // Waits 2000 ms, then broadcasts update_data with the deleted device's three ids so other
        // screens can refresh, and finishes this screen with a fade.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                intent.setAction("com.jaldezo.elneno.update_data");
                intent.putExtra("USERINFO_USERID", userInfo.getUserid());
                intent.putExtra("DEVICE_GID", deviceInfo.getGid());
                intent.putExtra("DEVICEINFO_VIR_NO", deviceInfo.getVir_chn_no());
                LocalBroadcastHelper.getInstance(H4GConfigActivity.this).sendBroadcast(intent);
                H4GConfigActivity.this.finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        }, 2000);
    }

    /**
     * Confirmation for the flag "0" share row. Yes dismisses and starts unbindDevice; no only
     * dismisses.
     */
    private void showDeleteConfirm() {
        Dialogs.showOrdinaryDialog(this, getString(R.string.warming_delete_device), getString(R.string.yes), getString(R.string.no), new Dialogs.ConfirmListener() {
            @Override
            public void onConfirm(Dialog dialog) {
                dialog.dismiss();
                unbindDevice();
            }
        }, new Dialogs.CancelListener() {
            @Override
            public void onCancel(Dialog dialog) {
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * Flags "3" and "2" get the stronger master-device warning. confirmDelete acts on those
     * flags and on flag "1".
     */
    public void confirmDeleteDialog(){
        // Any flag other than "3" or "2" keeps the general warming_delete_device text.
        String main_or_sub_flag = deviceInfo.getMain_or_sub_flag();
        String tips = getString(R.string.warming_delete_device);
        if ("3".equalsIgnoreCase(main_or_sub_flag) || "2".equalsIgnoreCase(main_or_sub_flag)) {
            tips = getString(R.string.warming_delete_master_device);
        }

        // Yes dismisses this dialog and calls confirmDelete; no just dismisses.
        Dialogs.showOrdinaryDialog(this, tips, getString(R.string.yes), getString(R.string.no), new Dialogs.ConfirmListener() {
            @Override
            public void onConfirm(Dialog dialog) {
                dialog.dismiss();
                confirmDelete();
            }
        }, new Dialogs.CancelListener() {
            @Override
            public void onCancel(Dialog dialog) {
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * On update_data it overwrites the received intent's extras with this screen's own user id,
     * gid and channel, so it always reloads its own device whatever device the sender named. If
     * that record is gone, loadIntentData finishes the screen.
     */
    private class UpdateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Skips reloading once the activity is finishing or destroyed, for example after
            // deleteLocalDevice has called finish.
            if (isFinishing()) return;
            if (isDestroyed()) return;
            String action = intent.getAction();
            if ("com.jaldezo.elneno.update_data".equals(action)) {
                try {
                    intent.putExtra("USERINFO_USERID", deviceInfo.getUserid());
                    intent.putExtra("DEVICE_GID", deviceInfo.getGid());
                    intent.putExtra("DEVICEINFO_VIR_NO", deviceInfo.getVir_chn_no());
                    loadIntentData(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Sends the whole device record with the first access token and stored credentials. A 200
     * reply leads to settings cleanup, a force-update attempt and the 15-second local-delete
     * fallback.
     */
    private void deleteDevice() {
        ArrayList<String> accountList = AccountStore.getAccessToken(this);
        RestfulApi.getInstance().deviceDelete(accountList.get(0), userInfo.getUserid(), userInfo.getUserpwd(), deviceInfo, new HttpCallback() {
            @Override
            public void onError(int code, String message) {
                // A network error dismisses the dialog and shows the HTTP code.
                handler.sendEmptyMessage(1001);
                showLongToast(getString(R.string.net_request_error) + " " + code);
            }

            @Override
            public void onSuccess(int code, String result) {
                LogUtils.debug("WiFi4GConfigActivity", "onSucceed code = " + code + "\nresult = " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String rspCode = jsonObject.getString("code");
                    switch (rspCode) {
                        case "200"://成功
                            // Runs 200 ms after success. It does not send 1001 here; the dialog
                            // stays up until the screen finishes after local deletion.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Removes each per-device setting keyed by a prefix plus the
                                    // gid. For example, gid G gives "spAlarmSwitchG".
                                    SettingsUtils.removeSetting("spAlarmSwitch" + deviceInfo.getGid());
                                    SettingsUtils.removeSetting("spAlarmVoiceSwitch" + deviceInfo.getGid());
                                    // For gid_type "1" the per-device alarm switch key also
                                    // appends the channel number. With gid G and channel 2, for
                                    // example, the key is "spAlarmSwitchDeviceListG2"; other types
                                    // use "spAlarmSwitchDeviceListG".
                                    if ("1".equals(deviceInfo.getGid_type())) {
                                        SettingsUtils.removeSetting("spAlarmSwitchDeviceList" + deviceInfo.getGid() + deviceInfo.getVir_chn_no());    //独立报警开关的前缀
                                    } else {
                                        SettingsUtils.removeSetting("spAlarmSwitchDeviceList" + deviceInfo.getGid());    //独立报警开关的前缀
                                    }
                                    SettingsUtils.removeSetting("spAlarmVoiceId" + deviceInfo.getGid());
                                    SettingsUtils.removeSetting("spAlarmTimePeriodType" + deviceInfo.getGid());
                                    SettingsUtils.removeSetting("spStartTime" + deviceInfo.getGid());
                                    SettingsUtils.removeSetting("spEndTime" + deviceInfo.getGid());
                                    SettingsUtils.removeSetting("spMotionInfoJson" + deviceInfo.getGid());
                                    SettingsUtils.removeSetting("spNotifyPhoneInterval" + deviceInfo.getGid());
                                    SettingsUtils.removeSetting("spAlertModeSwitch" + deviceInfo.getGid());

                                    SettingsUtils.removeSetting("spHumanoidDetection" + deviceInfo.getGid());
                                    SettingsUtils.removeSetting("spHumanoidTracking" + deviceInfo.getGid());
                                    SettingsUtils.removeSetting("spHHumanoidDetectionStartTime" + deviceInfo.getGid());
                                    SettingsUtils.removeSetting("spHHumanoidDetectionEndTime" + deviceInfo.getGid());
                                    SettingsUtils.removeSetting("spHHumanoidDetectionSensitivity" + deviceInfo.getGid());

                                    // Tries to tell the device to force-update. When the cached
                                    // state is zero or below, this deletes locally at once.
                                    connectAndCheckUpdate();

                                    // Fallback timeout. If no forceupdate_rsp cancels it within
                                    // 15000 ms, MainHandler deletes the local device.
                                    handler.sendEmptyMessageDelayed(1002, 15000);
                                }
                            }, 200);
                            break;
                        // 400 and 405 share the parameter_error message. Every failure code listed
                        // here dismisses the dialog before its toast.
                        case "400"://参数不一致
                        case "405"://请求方式不支持
                            handler.sendEmptyMessage(1001);
                            showLongToast(getString(R.string.parameter_error));
                            break;
                        case "403"://用户名或密码错误
                            handler.sendEmptyMessage(1001);
                            showLongToast(getString(R.string.user_pwd_wrong));
                            break;
                        case "406":
                            handler.sendEmptyMessage(1001);
                            showLongToast(R.string.bind_fail);
                            break;
                        case "407":
                            handler.sendEmptyMessage(1001);
                            showLongToast(R.string.device_not_exist);
                            break;
                        case "408":
                            handler.sendEmptyMessage(1001);
                            showLongToast(R.string.no_permission_to_operate);
                            break;
                    }
                } catch (Exception e) {
                    // A reply that is not JSON or has no "code" field dismisses the dialog and
                    // shows the parse error text.
                    e.printStackTrace();
                    handler.sendEmptyMessage(1001);
                    showMessageDialog("deviceDelete parse err \n" + e.getMessage());
                }
            }
        });
    }

    /**
     * 更新报警时间设置是否显示
     */
    private void updateAlarmVisibility() {
        // Hides alarm settings for flag "0" and shows them for any other flag, including null.
        String mainOrSubFlag = deviceInfo.getMain_or_sub_flag();
        if ("0".equals(mainOrSubFlag)) {
            lLayoutAlarmSet.setVisibility(View.GONE);
        } else {
            lLayoutAlarmSet.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 更新4G服务页面
     */
    private void update4GServiceView() {
        // The row is reset to hidden first and shown only for device type 5 or 8 with an
        // s4g_status other than "2".
        int deviceType = DeviceTypeUtil.getDeviceType(deviceInfo.getGid());
        rLayout4GService.setVisibility(View.GONE);
        if ((5 == deviceType || 8 == deviceType) &&
                !"2".equals(deviceInfo.getS4g_status())) {
            rLayout4GService.setVisibility(View.VISIBLE);
        }
        tv4GService.setText(R.string.data_service);
        String s4g_service_name = deviceInfo.getS4g_service_name();
        String s4g_exptime = deviceInfo.getS4g_exptime();
        // Needs more than 10 characters, so a bare 10-character date is not shown. The first 10
        // characters, split on "-", turn a yyyy-MM-dd prefix into yyyy/MM/dd after the service
        // name and valid_until_new.
        if (!TextUtils.isEmpty(s4g_exptime) && s4g_exptime.length() > 10) {
            String nowayTime = s4g_exptime.substring(0, 10);
            String[] arr = nowayTime.split("-");
            String time = getString(R.string.valid_until_new);
            tv4GServiceTime.setText(s4g_service_name + " " + time + " " + arr[0] + "/" + arr[1] + "/" + arr[2]);
        }
    }

    /**
     * 更新删除设备按钮显示
     */
    private void updateDeleteVisibility() {
        // Hidden by default; only flags "1" and "3" show the delete button.
        String main_or_sub_flag = deviceInfo.getMain_or_sub_flag();
        tvDeleteDevice.setVisibility(View.GONE);
        if ("1".equalsIgnoreCase(main_or_sub_flag) || "3".equalsIgnoreCase(main_or_sub_flag)) {
            tvDeleteDevice.setVisibility(View.VISIBLE);
        }
    }

    private void updateOtherSetVisibility() {
        String gid_type = deviceInfo.getGid_type();
        // Gid types "1", "2" and "3" show the advanced settings row; any other value, including
        // null, hides it.
        boolean isZK_No = "1".equalsIgnoreCase(gid_type) || "2".equalsIgnoreCase(gid_type) || "3".equalsIgnoreCase(gid_type);
        lLayoutOtherSet.setVisibility(View.GONE);
        if (isZK_No) {
            lLayoutOtherSet.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 更新录像设置显示
     */
    private void updateRecordingVisibility() {
        // Like the alarm row, recording settings are hidden only for flag "0".
        String mainOrSubFlag = deviceInfo.getMain_or_sub_flag();
        if ("0".equals(mainOrSubFlag)) {
            lLayoutRecordingSet.setVisibility(View.GONE);
        } else {
            lLayoutRecordingSet.setVisibility(View.VISIBLE);
        }
    }
}
