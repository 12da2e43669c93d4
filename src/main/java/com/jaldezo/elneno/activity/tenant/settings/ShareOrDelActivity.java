/*
 * Shows the settings menu for one device and runs its delete flow. parseIntent reads the user id,
 * gid and virtual channel number from the intent, loads the matching user, device and lock rows
 * from GreenDao, and the visibility methods then hide or show the master and delete rows. A
 * confirmed delete goes through MainHandler (loading dialog), the REST deviceDelete call,
 * per-device setting cleanup, and then either immediate local removal or a DeviceChannel round
 * trip bounded by a 15-second timeout. removeLocalDevice deletes the database rows, broadcasts
 * update_data and closes the screens registered with SessionManager. UpdateReceiver reloads this
 * screen's data when an update_data broadcast arrives.
 */
package com.jaldezo.elneno.activity.tenant.settings;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.callback.HttpCallback;
import app.config.AccountStore;
import app.config.DeviceAbilityManager;
import app.config.SessionManager;
import app.device.DeviceChannel;
import app.dialog2.Dialogs;
import app.net2.RestfulApi;
import app.util.DeviceTypeUtil;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaldezo.elneno.activity.BaseActivity;
import com.jaldezo.elneno.activity.ModifyPlaceActivity;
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

/**
 * State is keyed by three intent extras: user id, gid and virtual channel number. They must all be
 * present, and the same keys are reused when launching sub-screens and in the update broadcast.
 */
public class ShareOrDelActivity extends BaseActivity {

    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.set_master_layout)
    RelativeLayout setMasterLayout;
    @BindView(R.id.share_other_user_layout)
    RelativeLayout shareOtherUserLayout;
    @BindView(R.id.del_device_layout)
    RelativeLayout delDeviceLayout;
    @BindView(R.id.rlModifyPlace)
    RelativeLayout rlModifyPlace;

    // data
    private GDBeanUserInfo userInfo;
    /**
     * Set only by parseIntent and null until a device row is found, which is why onCreate and the
     * click handlers check it. It also carries the lock rows attached through setOriLockId, so
     * removeLocalDevice can delete both together.
     */
    private GDBeanDeviceInfo deviceInfo;
    /**
     * Registered in onCreate and unregistered both in removeLocalDevice and in onDestroy.
     */
    private UpdateReceiver updateReceiver;
    /**
     * Created on first use by connectAndDelete and disconnected in onDestroy.
     */
    private DeviceChannel p2pClient;

    // tool
    private Dialog loadingDialog;
    /**
     * Dialog toggling and the delete timeout go through this one Handler, which is bound to the
     * thread that runs onCreate. Queued messages therefore run in posting order.
     */
    private MainHandler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_or_del);
        ButterKnife.bind(this);
        // Registered with SessionManager, whose finishAll is called after a successful delete.
        SessionManager.getInstance().addActivity(this);
        handler = new MainHandler(this);
        // This is the dialog that MH_SHOW_DIALOG and MH_DISMISS_DIALOG toggle; it is created once
        // here.
        loadingDialog = Dialogs.showLoadingDialog(this, "");
        initTitleBar();
        // Must run before the visibility updates below, which read the deviceInfo it loads.
        parseIntent(getIntent());
        IntentFilter intentFilter = new IntentFilter();
        // update_data is both listened for here and sent by removeLocalDevice. repeat_login is
        // registered too, but the receiver acts only on update_data.
        intentFilter.addAction("com.jaldezo.elneno.update_data");
        intentFilter.addAction("com.jaldezo.elneno.repeat_login");
        if (updateReceiver == null) {
            updateReceiver = new UpdateReceiver();
        }
        LocalBroadcastManager.getInstance(this).registerReceiver(updateReceiver, intentFilter);
        // These calls read deviceInfo right away. If parseIntent called finish() because a
        // parameter was missing, deviceInfo is still null here, and finish() does not stop
        // onCreate from running on, so onCreate returns here in that case.
        if (deviceInfo == null) {
            return;
        }
        updateDeleteLayoutVisibility();
        updateMasterLayoutVisibility();
        initExtra();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (updateReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(updateReceiver);
        }
        // Releases the channel opened by connectAndDelete, if there is one.
        if (p2pClient != null) {
            p2pClient.disconnect();
            p2pClient = null;
        }
    }


    /**
     * Loads state in three checked steps: all extras present, the user row by id, then a device
     * row matching user, gid and channel. A failed step shows parameter_error and finishes the
     * screen. UpdateReceiver also calls this with a rewritten intent to reload from the database.
     */
    private void parseIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        String userId = intent.getStringExtra("USERINFO_USERID");
        String gid = intent.getStringExtra("DEVICE_GID");
        String virno = intent.getStringExtra("DEVICEINFO_VIR_NO");
        // Example: an intent with a gid and user id but an empty DEVICEINFO_VIR_NO stops here,
        // before any database read.
        if (TextUtils.isEmpty(gid) || TextUtils.isEmpty(userId) || TextUtils.isEmpty(virno)) {
            showShortToast(R.string.parameter_error);
            finish();
            return;
        }
        userInfo = GreenDaoHelper.Instance().getUserInfoDao().load(userId);
        if (userInfo == null) {
            showShortToast(R.string.parameter_error);
            finish();
            return;
        }
        List<GDBeanDeviceInfo> deviceInfos = GreenDaoHelper.Instance()
                .getDeviceInfoDao()
                .queryBuilder()
                .where(
                        GDBeanDeviceInfoDao.Properties.Userid.eq(userId),
                        GDBeanDeviceInfoDao.Properties.Gid.eq(gid),
                        GDBeanDeviceInfoDao.Properties.Vir_chn_no.eq(virno)
                )
                .list();
        // When several rows match, the first row in query order is used.
        if (deviceInfos.size() != 0) {
            deviceInfo = deviceInfos.get(0);
        }
        if (deviceInfo == null) {
            showShortToast(R.string.parameter_error);
            finish();
            return;
        }

        // 更新锁的数据到当前device对象里
        String dev_primary_key = deviceInfo.getSelf_primary_key();
        List<GDBeanLockInfo> lockInfos = GreenDaoHelper.Instance().getLockInfoDao()
                .queryBuilder()
                .where(GDBeanLockInfoDao.Properties.Dev_foreign_key.eq(dev_primary_key))
                .list();
        // An empty list is stored instead of null, so later code, such as the lock delete in
        // removeLocalDevice, always gets a list.
        if (lockInfos != null && lockInfos.size() != 0) {
            deviceInfo.setOriLockId(lockInfos);
        } else {
            deviceInfo.setOriLockId(new ArrayList<GDBeanLockInfo>());
        }
    }

    /**
     * Only the confirm button starts the delete; cancel just closes the dialog.
     */
    public void showDeleteConfirm() {
        Dialogs.showOrdinaryDialog(this, getString(R.string.warming_delete_device),
                getString(R.string.yes),
                getString(R.string.no),
                new Dialogs.ConfirmListener() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        dialog.dismiss();
                        showLoadingAndDelete();
                    }
                },new Dialogs.CancelListener() {
                    @Override
                    public void onCancel(Dialog dialog) {
                        dialog.dismiss();
                    }
                }).show();
    }

    private void showLoadingAndDelete() {
        // The show message is queued before the request starts, so a dismiss sent by an early
        // callback is handled after it.
        handler.sendEmptyMessage(MainHandler.MH_SHOW_DIALOG);
        requestDeleteDevice();
    }

    /**
     * The back arrow closes the screen with a fade; the right icon has no action.
     */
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
     * Sends the delete with the first stored access token and the user's id and password. Each
     * error code listed in the switch dismisses the loading dialog and shows its own message. A
     * code not listed falls through the switch with no action.
     */
    private void requestDeleteDevice() {
        ArrayList<String> token = AccountStore.getAccessToken(this);
        RestfulApi.getInstance().deviceDelete(token.get(0), userInfo.getUserid(), userInfo.getUserpwd(), deviceInfo, new HttpCallback() {
            @Override
            public void onError(int err, String msg) {
                // For a transport failure the error number is appended after a space, e.g. the
                // net_request_error text followed by " 500".
                handler.sendEmptyMessage(MainHandler.MH_DISMISS_DIALOG);
                showLongToast(getString(R.string.net_request_error) + " " + err);
            }

            @Override
            public void onSuccess(int status, String response) {
                try {
                    JSONObject jObj = new JSONObject(response);
                    // getString turns a numeric code into text, so a JSON number 200 still matches
                    // the "200" case.
                    String rescode = jObj.getString("code");
                    switch (rescode) {
                        case "400":
                        case "405":
                            handler.sendEmptyMessage(MainHandler.MH_DISMISS_DIALOG);
                            showLongToast(getString(R.string.parameter_error));
                            break;
                        case "403":
                            handler.sendEmptyMessage(MainHandler.MH_DISMISS_DIALOG);
                            showLongToast(getString(R.string.user_pwd_wrong));
                            break;
                        case "406":
                            handler.sendEmptyMessage(MainHandler.MH_DISMISS_DIALOG);
                            showLongToast(R.string.bind_fail);
                            break;
                        case "407":
                            handler.sendEmptyMessage(MainHandler.MH_DISMISS_DIALOG);
                            showLongToast(R.string.device_not_exist);
                            break;
                        case "408":
                            handler.sendEmptyMessage(MainHandler.MH_DISMISS_DIALOG);
                            showLongToast(R.string.no_permission_to_operate);
                            break;
                        // On success the loading dialog is not dismissed here. The cleanup runs
                        // 200 ms later on the handler.
                        case "200": {
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // 删除成功后需要重置的数据
                                    SettingsUtils.removeSetting("spAlarmSwitch" + deviceInfo.getGid());
                                    SettingsUtils.removeSetting("spAlarmVoiceSwitch" + deviceInfo.getGid());
                                    // For gid_type "1" the device-list alarm key also ends with
                                    // the channel number. For example, gid G and channel 2 give
                                    // spAlarmSwitchDeviceListG2, while other types use
                                    // spAlarmSwitchDeviceListG.
                                    if ("1".equals(deviceInfo.getGid_type())) {
                                        SettingsUtils.removeSetting("spAlarmSwitchDeviceList" + deviceInfo.getGid() + deviceInfo.getVir_chn_no());
                                    } else {
                                        SettingsUtils.removeSetting("spAlarmSwitchDeviceList" + deviceInfo.getGid());
                                    }
                                    SettingsUtils.removeSetting("spAlarmVoiceId" + deviceInfo.getGid());
                                    SettingsUtils.removeSetting("spAlarmTimePeriodType" + deviceInfo.getGid());
                                    SettingsUtils.removeSetting("spStartTime" + deviceInfo.getGid());
                                    SettingsUtils.removeSetting("spEndTime" + deviceInfo.getGid());

                                    SettingsUtils.removeSetting("spMotionInfoJson" + deviceInfo.getGid());
                                    SettingsUtils.removeSetting("spNotifyPhoneInterval" + deviceInfo.getGid());

                                    // 删除报警相关参数
                                    SettingsUtils.removeSetting("spAlertModeSwitch" + deviceInfo.getGid());
                                    SettingsUtils.removeSetting("spHumanoidDetection" + deviceInfo.getGid());
                                    SettingsUtils.removeSetting("spHumanoidTracking" + deviceInfo.getGid());
                                    SettingsUtils.removeSetting("spAlertHumanoidDetectionStartTime" + deviceInfo.getGid());
                                    SettingsUtils.removeSetting("spAlertHumanoidDetectionEndTime" + deviceInfo.getGid());
                                    SettingsUtils.removeSetting("spAlertHumanoidDetectionSensitivity" + deviceInfo.getGid());

                                    // 删除设备
                                    if (8 == DeviceTypeUtil.getDeviceType(deviceInfo.getGid())) {
                                        removeLocalDevice();
                                    } else {
                                        // Sent before connectAndDelete, so the removeMessages it
                                        // calls when it finishes at once also cancels this
                                        // timeout.
                                        handler.sendEmptyMessageDelayed(MainHandler.MH_DELETE_TIMEOUT, 15 * 1000);
                                        connectAndDelete();
                                    }
                                }
                            }, 200);
                            break;
                        }
                    }
                } catch (Exception e) {
                    // A response that is not JSON or has no code ends here. The dialog is
                    // dismissed and the parse error text is shown.
                    e.printStackTrace();
                    handler.sendEmptyMessage(MainHandler.MH_DISMISS_DIALOG);
                    showMessageDialog("deviceDelete parse err \n" + e.getMessage());
                }
            }
        });
    }

    /**
     * Takes one of three paths. A cached state of 0 or below removes the device locally at once.
     * An existing authorized channel calls forceUpdate and then removes. Otherwise it connects and
     * waits for command 5448 before removing. Every path that removes also cancels the 15-second
     * timeout.
     */
    private void connectAndDelete() {
        int state = DeviceAbilityManager.getInstance().getCachedState(deviceInfo.getGid());
        if (state <= 0) {
            removeLocalDevice();
            handler.removeMessages(MainHandler.MH_DELETE_TIMEOUT);
            return;
        }

        try {
            // The result callback is attached only when the channel is first created; later
            // connect calls reuse it.
            if (p2pClient == null) {
                p2pClient = new DeviceChannel();
                p2pClient.setCallback(new DeviceChannel.ResultCallback() {
                    @Override
                    public void onFailure(int code, String error) {
                    }

                    @Override
                    public void onResult(int command, int cmdCode, String jParam) {
                        if (command == 5448) {
                            // Work is posted so it runs on the handler's thread, in order with the
                            // timeout message.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    p2pClient.forceUpdate();
                                    removeLocalDevice();
                                    // Cancelling the timeout after removal keeps the
                                    // MH_DELETE_TIMEOUT case from calling removeLocalDevice a
                                    // second time.
                                    handler.removeMessages(MainHandler.MH_DELETE_TIMEOUT);
                                }
                            });
                        }
                        // Command 5457 only closes the channel; it removes nothing.
                        if (command == 5457) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    p2pClient.disconnect();
                                }
                            });
                        }
                    }
                });

                p2pClient.connect(deviceInfo.getGid(), deviceInfo.getGid_passwd());

            } else if (p2pClient.isAuthorized()) {
                p2pClient.forceUpdate();
                removeLocalDevice();
                handler.removeMessages(MainHandler.MH_DELETE_TIMEOUT);
            } else {
                p2pClient.connect(deviceInfo.getGid(), deviceInfo.getGid_passwd());
            }
        } catch (Exception e) {
            // An exception here is only logged. The timeout queued before this call still removes
            // the device after 15 seconds.
            e.printStackTrace();
        }

    }

    /**
     * Drops the device from the long connection and deletes its lock rows and device row. The
     * receiver is unregistered before update_data is broadcast, so this screen does not reparse a
     * device it has just deleted.
     */
    private void removeLocalDevice() {
        LongConnectManager.getInstance().removeDevice(deviceInfo.getGid());
        GreenDaoHelper.Instance().getLockInfoDao().deleteInTx(deviceInfo.getOriLockId());
        GreenDaoHelper.Instance().getDeviceInfoDao().deleteInTx(deviceInfo);
        LocalBroadcastManager.getInstance(ShareOrDelActivity.this).unregisterReceiver(updateReceiver);
        // The broadcast and closing run 20 ms later on the handler. The broadcast carries the same
        // three keys this screen was opened with, so listeners can tell which device was removed.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 发送广播，并退出当前页面
                Intent intent = new Intent();
                intent.setAction("com.jaldezo.elneno.update_data");
                intent.putExtra("USERINFO_USERID", userInfo.getUserid());
                intent.putExtra("DEVICE_GID", deviceInfo.getGid());
                intent.putExtra("DEVICEINFO_VIR_NO", deviceInfo.getVir_chn_no());
                LocalBroadcastManager.getInstance(ShareOrDelActivity.this).sendBroadcast(intent);

                showLongToast(R.string.delete_success);
                // finishAll closes the other registered screens; finish is also called directly on
                // this one.
                SessionManager.getInstance().finishAll();
                finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }

        }, 20);
    }

    /**
     * Click target for the four rows bound in ShareOrDelActivity_ViewBinding. The place screen
     * gets only the gid; the master and share screens get the same three keys that parseIntent
     * reads.
     */
    @OnClick({R.id.del_device_layout, R.id.rlModifyPlace, R.id.set_master_layout, R.id.share_other_user_layout})
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.rlModifyPlace:
                // deviceInfo is null when parseIntent failed, and the screen can still take a
                // click before it closes.
                if (deviceInfo == null) {
                    showShortToast(R.string.parameter_error);
                    return;
                }

                intent = new Intent(ShareOrDelActivity.this,
                        ModifyPlaceActivity.class);

                intent.putExtra("DEVICE_GID", deviceInfo.getGid());
                startActivity(intent);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

                break;
            case R.id.set_master_layout:
                if (userInfo == null || deviceInfo == null) {
                    showShortToast(R.string.parameter_error);
                    return;
                }
                intent = new Intent(ShareOrDelActivity.this, AssignMasterActivity.class);
                intent.putExtra("USERINFO_USERID", userInfo.getUserid());
                intent.putExtra("DEVICE_GID", deviceInfo.getGid());
                intent.putExtra("DEVICEINFO_VIR_NO", deviceInfo.getVir_chn_no());
                startActivity(intent);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            case R.id.share_other_user_layout:
                if (userInfo == null || deviceInfo == null) {
                    showShortToast(R.string.parameter_error);
                    return;
                }
                intent = new Intent(ShareOrDelActivity.this, ShareDeviceActivity.class);
                intent.putExtra("USERINFO_USERID", userInfo.getUserid());
                intent.putExtra("DEVICE_GID", deviceInfo.getGid());
                intent.putExtra("DEVICEINFO_VIR_NO", deviceInfo.getVir_chn_no());
                startActivity(intent);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            case R.id.del_device_layout:
                showDeleteConfirm();
                break;
        }
    }


    private void initExtra() {
    }

    /**
     * The assign-master row shows only when gid_type is "1" and the main/sub flag is "2" or "3".
     * For example, gid_type "1" with flag "1" keeps it hidden. The checks ignore case, and a null
     * value matches nothing.
     */
    private void updateMasterLayoutVisibility() {
        String flag = deviceInfo.getMain_or_sub_flag();
        String gid_compound_flag = deviceInfo.getGid_type();

        boolean isSub = "2".equalsIgnoreCase(flag)
                || "3".equalsIgnoreCase(flag);

        setMasterLayout.setVisibility(View.GONE);
        if ("1".equalsIgnoreCase(gid_compound_flag)) {
            if (isSub) {
                setMasterLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Visibility is set explicitly both ways, so the layout's default for this row has no effect
     * once this runs.
     */
    private void updateDeleteLayoutVisibility() {
        deviceInfo.getMain_or_sub_flag();
        deviceInfo.getGid_type();

        // 设备类型为1时不显示删除入口
        delDeviceLayout.setVisibility(View.GONE);
        int deviceType = DeviceTypeUtil.getDeviceType(deviceInfo.getGid());
        if (deviceType != 1) {
            delDeviceLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Holds the activity through a weak reference, so queued messages such as the 15-second
     * timeout do not keep a closed screen in memory. Once the reference is cleared, every message
     * is ignored.
     */
    private static class MainHandler extends Handler {

        /**
         * Posted with a 15-second delay after a successful server delete, when the device is not
         * of type 8.
         */
        private static final int MH_DELETE_TIMEOUT = 1002;

        WeakReference<ShareOrDelActivity> activityRef;
        private static final int MH_SHOW_DIALOG = 1000;
        private static final int MH_DISMISS_DIALOG = 1001;

        MainHandler(ShareOrDelActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ShareOrDelActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case MH_SHOW_DIALOG:
                    try {
                        // The dialog is not shown while the screen is finishing or already showing
                        // it; exceptions are only logged.
                        if (!activity.isFinishing() && activity.loadingDialog != null && !activity.loadingDialog.isShowing()) {
                            activity.loadingDialog.show();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
                case MH_DISMISS_DIALOG:
                    try {
                        if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
                            activity.loadingDialog.dismiss();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
                case MH_DELETE_TIMEOUT:
                    // Clears any other queued timeouts before removing, so one timeout leads to
                    // one removal.
                    removeMessages(MH_DELETE_TIMEOUT);
                    activity.removeLocalDevice();
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    }

    /**
     * Handles update_data only while the screen is alive. It overwrites the incoming intent's
     * extras with this screen's own user, gid and channel and reparses, so device and lock data
     * reload from the database. Any update_data broadcast therefore reloads this screen's device,
     * not the one named in the broadcast.
     */
    private class UpdateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Both checks keep a broadcast that arrives during teardown from reloading a screen
            // that is closing.
            if (ShareOrDelActivity.this.isFinishing()) {
                return;
            }
            if (ShareOrDelActivity.this.isDestroyed()) {
                return;
            }

            if ("com.jaldezo.elneno.update_data".equals(intent.getAction())) {
                try {
                    intent.putExtra("USERINFO_USERID", deviceInfo.getUserid());
                    intent.putExtra("DEVICE_GID", deviceInfo.getGid());
                    intent.putExtra("DEVICEINFO_VIR_NO", deviceInfo.getVir_chn_no());
                    parseIntent(intent);
                } catch (Exception e) {
                    // Failures during the reload are only logged, and the screen keeps its current
                    // data.
                    e.printStackTrace();
                }
            }
        }
    }
}
