/*
 * Shows and edits the settings of one device. It looks up the user row, the matching device row
 * and that device's lock rows in the local greenDAO database, using the three intent extras. It
 * fills the name and cloud-service expiry rows and opens sub-screens, passing them the same three
 * extras. Renames, deletes and share removals go through RestfulApi, and results come back on
 * HttpCallback methods. A successful delete ends in deleteLocalDevice, which drops the device from
 * LongConnectManager, deletes its rows, broadcasts the update action and finishes. MainHandler
 * shows and dismisses the shared loading dialog and runs the delayed fallback local delete.
 * UpdateReceiver reloads the device whenever the update action is broadcast.
 */
package com.jaldezo.elneno.activity.villadoorbell;

import app.util.LogUtils;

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
import com.jaldezo.elneno.activity.WebPayActivity;
import com.jaldezo.elneno.activity.tenant.settings.ShareDeviceActivity;
import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.greendao.GDBeanDeviceInfoDao;
import com.jaldezo.elneno.greendao.GDBeanLockInfoDao;
import com.jaldezo.elneno.greendao.GreenDaoHelper;
import com.jaldezo.elneno.greendao.bean.GDBeanDeviceInfo;
import com.jaldezo.elneno.greendao.bean.GDBeanLockInfo;
import com.jaldezo.elneno.greendao.bean.GDBeanUserInfo;
import com.jaldezo.elneno.greendao.bean.GDGidAbilityBean;
import com.jaldezo.elneno.longconnect.LongConnectManager;
import com.jaldezo.elneno.views.TitleBar;

import broadcast.LocalBroadcastHelper;
import app.config.AccountStore;
import app.config.DeviceAbilityManager;
import app.callback.HttpCallback;
import app.device.DeviceCallbacks;
import app.device.TlvForceUpdateConnect;
import app.dialog2.Dialogs;
import app.net2.RestfulApi;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Settings screen for one device, identified by user id, gid and virtual channel number passed as
 * intent extras. The value of the main/sub flag decides which rows are shown and which delete path
 * runs: "1" and "3" get the full settings, "0" is treated as a shared device, and "1", "2" or "3"
 * trigger the remote delete.
 */
public class DoorSettingActivity extends BaseActivity {

    private static final String TAG = "DoorSettingActivity";

    /**
     * What codes MainHandler handles: the two dialog messages can be sent repeatedly, since the
     * handler checks isShowing first, and the delete code is the 15 second fallback queued after a
     * successful remote delete.
     */
    private static final int MSG_SHOW_LOADING_DIALOG = 100;
    private static final int MSG_DISMISS_LOADING_DIALOG = 101;
    private static final int MSG_DELETE_LOCAL_DEVICE = 102;

    /**
     * This one action is both sent, after a rename or a local delete, and received by
     * UpdateReceiver, so this screen reloads itself on its own broadcasts as long as it is not
     * finishing.
     */
    private static final String ACTION_ACTIVITY_UPDATE_DATA = "com.jaldezo.elneno.update_data";
    /**
     * These keys are read from the launching intent and written again into every child intent and
     * the delete broadcast, so callers and child screens must use the same spelling.
     */
    private static final String INTENT_EXTRA_USERINFO_USERID = "USERINFO_USERID";
    private static final String INTENT_EXTRA_DEVICEINFO_GID = "DEVICE_GID";
    private static final String INTENT_EXTRA_DEVICEINFO_VIR_NO = "DEVICEINFO_VIR_NO";

    /**
     * Set only by loadDeviceFromIntent. It stays null when the lookup fails, and onCreate then
     * skips the visibility rules; finish() has already been called in that case.
     */
    private GDBeanDeviceInfo deviceInfo;
    /**
     * Loaded by primary key from the userid extra; its id and password go with every REST request
     * made here.
     */
    private GDBeanUserInfo userInfo;
    /**
     * Created once in onCreate and registered there before the deviceInfo null check, so onDestroy
     * always has a matching registration to remove.
     */
    private UpdateReceiver updateReceiver;
    /**
     * Kept in a field so the code-received callback can call forceUpdate on the same connection
     * that connect() opened.
     */
    private TlvForceUpdateConnect authorizer;

    /**
     * All views below are injected by ButterKnife.bind in onCreate and are null before that call,
     * so nothing may touch them earlier.
     */
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.l_layout_device_name)
    LinearLayout lLayoutDeviceName;
    @BindView(R.id.l_layout_channels_setting)
    LinearLayout lLayoutChannelsSetting;
    @BindView(R.id.l_layout_tf_card)
    LinearLayout lLayoutTfCard;
    @BindView(R.id.l_layout_on_board_lock_setting)
    LinearLayout lLayoutOnBoardLockSetting;
    @BindView(R.id.l_layout_advanced_settings)
    LinearLayout lLayoutAdvancedSettings;
    @BindView(R.id.l_layout_share_device)
    LinearLayout lLayoutShareDevice;
    @BindView(R.id.tv_delete_device)
    TextView tvDeleteDevice;
    @BindView(R.id.tv_device_name)
    TextView tvDeviceName;
    @BindView(R.id.tv_vip_service)
    TextView tvVipService;
    @BindView(R.id.tv_vip_service_time)
    TextView tvVipServiceTime;
    @BindView(R.id.tv_share_or_del)
    TextView tvShareOrDel;
    @BindView(R.id.iv_share_next)
    ImageView ivShareNext;
    @BindView(R.id.iv_vip_service_next)
    ImageView ivVipServiceNext;
    @BindView(R.id.r_layout_vip_service)
    RelativeLayout rLayoutVipService;

    /**
     * Created in onCreate after loadingDialog, so any message it handles can find the dialog.
     */
    private MainHandler handler;
    /**
     * One loading dialog per screen, reused by every request; show and dismiss only go through
     * MainHandler messages.
     */
    private Dialog loadingDialog;

    /**
     * Static with a weak reference, so the delayed messages and runnables it holds, such as the 15
     * second fallback, do not keep a closed screen reachable.
     */
    private static class MainHandler extends Handler {

        WeakReference<DoorSettingActivity> activityRef;

        MainHandler(DoorSettingActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            DoorSettingActivity activity = activityRef.get();
            // Once the activity has been collected, queued messages are dropped, including a
            // pending fallback delete.
            if (activity == null) {
                return;
            }

            switch (msg.what) {
                case MSG_SHOW_LOADING_DIALOG:
                    // Wrapped so that a show or dismiss failing on a window that is going away
                    // only logs instead of crashing the handler thread.
                    try {
                        if (!activity.isFinishing() && null != activity.loadingDialog && !activity.loadingDialog.isShowing()) {
                            activity.loadingDialog.show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case MSG_DISMISS_LOADING_DIALOG:
                    try {
                        if (null != activity.loadingDialog && activity.loadingDialog.isShowing()) {
                            activity.loadingDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                case MSG_DELETE_LOCAL_DEVICE:
                    // Clears any other queued copies of this message so that this path deletes the
                    // local data only once.
                    removeMessages(MSG_DELETE_LOCAL_DEVICE);
                    activity.deleteLocalDevice();
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setContentView must come before bind, and bind must come before initTitleBar and
        // loadDeviceFromIntent, because both write to bound views.
        setContentView(R.layout.activity_door_setting);
        ButterKnife.bind(this);
        loadingDialog = Dialogs.showLoadingDialog(this, "");

        handler = new MainHandler(this);

        initTitleBar();
        // This must run before the ability checks below, because they read deviceInfo.getGid(). If
        // it fails it calls finish(), and onCreate returns before those checks once the receiver
        // is registered.
        loadDeviceFromIntent(getIntent());

        IntentFilter intentFilter = new IntentFilter();
        // Only the update action is acted on in UpdateReceiver; other registered actions reach
        // onReceive and fall through.
        intentFilter.addAction("com.jaldezo.elneno.update_data");
        intentFilter.addAction("com.jaldezo.elneno.repeat_login");
        // The receiver is created lazily, and this only happens once per activity instance.
        if (updateReceiver == null) {
            updateReceiver = new UpdateReceiver();
        }
        LocalBroadcastHelper.getInstance(this).registerReceiver(updateReceiver, intentFilter);

        // The lookup failed and finish() is already pending, so none of the row rules below run.
        if (null == deviceInfo) {
            return;
        }

        //如果有SD卡则显示TF卡录像选项
        if (DeviceAbilityManager.getInstance().getSdCardAbility(deviceInfo.getGid()) > 0) {
            lLayoutTfCard.setVisibility(View.VISIBLE);
        } else {
            lLayoutTfCard.setVisibility(View.GONE);
        }

        // The ability check above can show the TF card row, but the flag check that follows runs
        // later and hides it again for restricted devices, so these two steps must stay in this
        // order.
        String gidType = deviceInfo.getMain_or_sub_flag();

        // Any flag other than "1" or "3", including null, "0" and "2", gets the restricted layout.
        // A flag of "2" therefore sees few rows but still takes the remote delete path.
        if (!"1".equalsIgnoreCase(gidType) && !"3".equalsIgnoreCase(gidType)) {
            //子设备不允许修改设备名
            lLayoutDeviceName.setEnabled(false);
            //子设备没有通道设置
            lLayoutChannelsSetting.setVisibility(View.GONE);
            lLayoutTfCard.setVisibility(View.GONE);
            lLayoutOnBoardLockSetting.setVisibility(View.GONE);
            //子设备不能操作
            lLayoutAdvancedSettings.setVisibility(View.GONE);
            //子设备不允许分享
            lLayoutShareDevice.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; the receiver is unregistered even if the device
        // lookup failed.
        LocalBroadcastHelper.getInstance(this).unregisterReceiver(updateReceiver);
    }

    /**
     * Called from onCreate and again from UpdateReceiver. Each failure shows a toast and calls
     * finish(), and a null intent returns without either.
     */
    private void loadDeviceFromIntent(Intent intent) {
        if (null == intent) {
            return;
        }

        String userid = intent.getStringExtra(INTENT_EXTRA_USERINFO_USERID);
        String gid = intent.getStringExtra(INTENT_EXTRA_DEVICEINFO_GID);
        String virChnNo = intent.getStringExtra(INTENT_EXTRA_DEVICEINFO_VIR_NO);

        // Only gid and userid are required; virChnNo goes into the query below as it is and only
        // appears in the toast text here.
        if (TextUtils.isEmpty(gid) || TextUtils.isEmpty(userid)) {
            showLongToast(getString(R.string.parameter_error) + " DeviceInfo：" + gid + " " + virChnNo);
            finish();
            return;
        }

        userInfo = GreenDaoHelper.Instance().getUserInfoDao().load(userid);
        if (null == userInfo) {
            showShortToast(getString(R.string.parameter_error) + " userinfo_userid：" + userid);
            finish();
            return;
        }

        // The row must match user, gid and channel together; when several rows match, the first
        // one in list order is used.
        List<GDBeanDeviceInfo> culist = GreenDaoHelper.Instance().getDeviceInfoDao().queryBuilder().where(GDBeanDeviceInfoDao.Properties.Userid.eq(userid), GDBeanDeviceInfoDao.Properties.Gid.eq(gid), GDBeanDeviceInfoDao.Properties.Vir_chn_no.eq(virChnNo)).list();
        // An empty result leaves deviceInfo unchanged. On a reload from UpdateReceiver, the
        // earlier object therefore stays, and the null check below does not fire.
        if (null != culist && culist.size() != 0) {
            this.deviceInfo = culist.get(0);
        }

        if (null == deviceInfo) {
            showShortToast(getString(R.string.parameter_error) + " DeviceInfo：" + gid + " " + virChnNo);
            finish();

            return;
        }

        //获取门锁列表信息
        List<GDBeanLockInfo> lockInfoList;
        // Lock rows are joined to the device through its own primary key. setOriLockId always
        // receives a non-null list, which deleteLocalDevice later passes to deleteInTx.
        String pk = deviceInfo.getSelf_primary_key();

        lockInfoList = GreenDaoHelper.Instance().getLockInfoDao().queryBuilder().where(GDBeanLockInfoDao.Properties.Dev_foreign_key.eq(pk)).list();
        if (null != lockInfoList && lockInfoList.size() != 0) {
            deviceInfo.setOriLockId(lockInfoList);
        } else {
            deviceInfo.setOriLockId(new ArrayList<>());
        }

        // Flag "0" relabels the share row as a removal prompt and hides its arrow; every other
        // flag, null included, shows the share label.
        if ("0".equalsIgnoreCase(deviceInfo.getMain_or_sub_flag())) {
            tvShareOrDel.setText(R.string.remove_shared_tips);
            ivShareNext.setVisibility(View.GONE);
        } else {
            String type = deviceInfo.getGid_type();
            tvShareOrDel.setText(R.string.share_device);
            ivShareNext.setVisibility(View.VISIBLE);
        }

        //显示设备名
        tvDeviceName.setText(deviceInfo.getDevname());

        // These values are logged for diagnosis; only exptime and status drive the text that
        // follows.
        String gidType = deviceInfo.getGid_type();
        String sub_flag = deviceInfo.getMain_or_sub_flag();
        String limit_date = deviceInfo.getExptime();
        String time_stamp = deviceInfo.getExptime_timestamp();
        String status = deviceInfo.getStatus();

        GDGidAbilityBean gidAbilityBean = deviceInfo.getGid_ability();

        if (null != gidAbilityBean) {
            LogUtils.debug(TAG, "setCloudServiceInfo gidAbilityBean.getSave_days() = " + gidAbilityBean.getSave_days() + "\ngidAbilityBean.getIs_upload_pic_724() = " + gidAbilityBean.getIs_upload_pic_724());
        }

        LogUtils.info(TAG, "main_or_sub_flag : " + sub_flag);
        LogUtils.info(TAG, "exptime : " + limit_date);
        LogUtils.info(TAG, "exptime_timestamp : " + time_stamp);
        LogUtils.info(TAG, "CurrentTimeSecond : " + System.currentTimeMillis() / 1000);
        LogUtils.info(TAG, "gid_type : " + gidType);

        // Expects exptime to begin with a dash-separated date. For example "YYYY-MM-DD hh:mm:ss"
        // is cut to "YYYY-MM-DD" and shown as "YYYY/MM/DD". A value of exactly 10 characters does
        // not pass the length test, so the expiry text is left as it was.
        if (!TextUtils.isEmpty(limit_date) && limit_date.length() > 10) {
            String[] dateParts = limit_date.substring(0, 10).split("-");

            StringBuilder sb = new StringBuilder();
            // Only status "1" counts as active, shown with the valid-until prefix in blue; any
            // other status, null included, gets the expired prefix in red.
            if ("1".equals(deviceInfo.getStatus())) {
                sb.append(getString(R.string.valid_until_new));
                tvVipServiceTime.setTextColor(getResources().getColor(R.color.color_2f5597));
            } else {
                tvVipServiceTime.setTextColor(getResources().getColor(R.color.red_50));
                sb.append(getString(R.string.expired_on_new));
            }

            sb.append(" ").append(dateParts[0]).append("/").append(dateParts[1]).append("/").append(dateParts[2]);

            tvVipServiceTime.setText(sb.toString());
        }
    }

    private void initTitleBar() {
        titleBar.setLeftIcon(R.mipmap.back);
        titleBar.setLineVisible(View.GONE);
        titleBar.setTitle(R.string.setting);
        titleBar.setTitleBackgroundColor(R.color.activity_default_bgColor);

        titleBar.setOnClickTitleBar(new TitleBar.OnTitleBarClickListener() {
            @Override
            public void onLeftIconClick(View v) {
                // The back icon finishes the screen with the same fade used by every other
                // transition here.
                finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }

            // No right icon is set, so this is left empty.
            @Override
            public void onRightIconClick(View v) {

            }
        });
    }


    /**
     * Prefills the dialog with the name shown on screen. The view and deviceInfo take the new text
     * before renameDevice validates it.
     */
    private void editDeviceName() {
        if (null == userInfo || null == deviceInfo) {
            showShortToast(R.string.parameter_error);
            return;
        }


        String devname = tvDeviceName.getText().toString().trim();

        if (TextUtils.isEmpty(devname)) {
            devname = "";
        }

        Dialogs.showEditDialogWithText(this, getString(R.string.device_name), devname, getString(R.string.confirm), getString(R.string.cancel), new Dialogs.InputConfirmListener() {
            @Override
            public void onConfirm(Dialog dlg, String text) {
                dlg.dismiss();
                // An empty name is refused in renameDevice with a toast and no request, but by
                // then the view and deviceInfo already hold the empty text.
                tvDeviceName.setText(text);
                deviceInfo.setDevname(text);
                renameDevice(text);

            }

        }, new Dialogs.CancelListener() {
            @Override
            public void onCancel(Dialog dlg) {
                dlg.dismiss();
            }
        }).show();

    }

    @OnClick({R.id.l_layout_device_name, R.id.l_layout_channels_setting, R.id.l_layout_tf_card, R.id.l_layout_on_board_lock_setting, R.id.l_layout_advanced_settings, R.id.l_layout_share_device, R.id.tv_delete_device, R.id.r_layout_vip_service})
    public void onClick(View view) {
        // Rows hidden for restricted flags cannot be clicked, and the name row is disabled for
        // them. Each sub-screen gets user id, gid and virtual channel number in the shared extras.
        switch (view.getId()) {
            case R.id.l_layout_device_name:
                editDeviceName();
                break;
            case R.id.l_layout_channels_setting:
                Intent channelsSettingIntent = new Intent(this, DoorChannelsSettingActivity.class);
                channelsSettingIntent.putExtra(INTENT_EXTRA_USERINFO_USERID, userInfo.getUserid());
                channelsSettingIntent.putExtra(INTENT_EXTRA_DEVICEINFO_GID, deviceInfo.getGid());
                channelsSettingIntent.putExtra(INTENT_EXTRA_DEVICEINFO_VIR_NO, deviceInfo.getVir_chn_no());
                startActivity(channelsSettingIntent);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            case R.id.l_layout_tf_card:
                Intent channelTfSettingIntent = new Intent(this, ChannelTFCardActivity.class);
                channelTfSettingIntent.putExtra(INTENT_EXTRA_USERINFO_USERID, userInfo.getUserid());
                channelTfSettingIntent.putExtra(INTENT_EXTRA_DEVICEINFO_GID, deviceInfo.getGid());
                channelTfSettingIntent.putExtra(INTENT_EXTRA_DEVICEINFO_VIR_NO, deviceInfo.getVir_chn_no());
                startActivity(channelTfSettingIntent);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            case R.id.l_layout_on_board_lock_setting:
                Intent lockSettingIntent = new Intent(this, OnBoardLockSetActivity.class);
                lockSettingIntent.putExtra(INTENT_EXTRA_USERINFO_USERID, userInfo.getUserid());
                lockSettingIntent.putExtra(INTENT_EXTRA_DEVICEINFO_GID, deviceInfo.getGid());
                lockSettingIntent.putExtra(INTENT_EXTRA_DEVICEINFO_VIR_NO, deviceInfo.getVir_chn_no());
                startActivity(lockSettingIntent);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            case R.id.l_layout_advanced_settings:
                Intent adChannelIntent = new Intent(this, DoorChannelAdvancedSetActivity.class);
                adChannelIntent.putExtra(INTENT_EXTRA_USERINFO_USERID, userInfo.getUserid());
                adChannelIntent.putExtra(INTENT_EXTRA_DEVICEINFO_GID, deviceInfo.getGid());
                adChannelIntent.putExtra(INTENT_EXTRA_DEVICEINFO_VIR_NO, deviceInfo.getVir_chn_no());
                startActivity(adChannelIntent);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            case R.id.l_layout_share_device:
                if (null == userInfo || null == deviceInfo) {
                    showShortToast(R.string.parameter_error);
                    return;
                }
                Intent shareDeviceIntent = new Intent(this, ShareDeviceActivity.class);
                shareDeviceIntent.putExtra(INTENT_EXTRA_USERINFO_USERID, userInfo.getUserid());
                shareDeviceIntent.putExtra(INTENT_EXTRA_DEVICEINFO_GID, deviceInfo.getGid());
                shareDeviceIntent.putExtra(INTENT_EXTRA_DEVICEINFO_VIR_NO, deviceInfo.getVir_chn_no());
                startActivity(shareDeviceIntent);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

                break;
            case R.id.tv_delete_device:
                // A shared device ("0") only removes this account's share; any other flag goes
                // through the full device delete confirmation.
                if ("0".equalsIgnoreCase(deviceInfo.getMain_or_sub_flag())) {
                    showRemoveSharedDialog();
                } else {
                    confirmDeleteDevice();
                }
                break;
            case R.id.r_layout_vip_service:
                //云服务
                Intent payIntent = new Intent(this, WebPayActivity.class);
                // The device row was queried by this same user id, so deviceInfo.getUserid()
                // matches userInfo here.
                payIntent.putExtra(INTENT_EXTRA_USERINFO_USERID, deviceInfo.getUserid());
                payIntent.putExtra(INTENT_EXTRA_DEVICEINFO_GID, deviceInfo.getGid());
                payIntent.putExtra(INTENT_EXTRA_DEVICEINFO_VIR_NO, deviceInfo.getVir_chn_no());
                startActivity(payIntent);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

                break;
            default:
                break;
        }
    }

    /**
     * Flags "3" and "2" get the stronger warning text.
     */
    public void confirmDeleteDevice() {
        String flag = deviceInfo.getMain_or_sub_flag();
        String message = getString(R.string.warming_delete_device);
        if ("3".equalsIgnoreCase(flag) || "2".equalsIgnoreCase(flag)) {
            message = getString(R.string.warming_delete_master_device);
        }
        Dialogs.showOrdinaryDialog(this, message, getString(R.string.yes), getString(R.string.no),
                new Dialogs.ConfirmListener() {
                    @Override
                    public void onConfirm(Dialog dlg) {
                        dlg.dismiss();
                        // The delete starts only when Yes is chosen; No just closes the dialog.
                        deleteDevice();
                    }
                }, new Dialogs.CancelListener() {

                    @Override
                    public void onCancel(Dialog dlg) {
                        dlg.dismiss();
                    }
                }).show();
    }

    /**
     * Shows the loading dialog; flags "1", "2" and "3" then send the delete request, which
     * dismisses the dialog.
     */
    private void deleteDevice() {
        handler.sendEmptyMessage(MSG_SHOW_LOADING_DIALOG);
        String flag = deviceInfo.getMain_or_sub_flag();
        if ("3".equalsIgnoreCase(flag) || "2".equalsIgnoreCase(flag) || "1".equalsIgnoreCase(flag)) {
            deleteDeviceRemote();
        }
    }

    /**
     * Uses the first stored access token together with the user's id and password, and sends the
     * whole deviceInfo.
     */
    private void deleteDeviceRemote() {
        //删除远程数据
        ArrayList<String> tokenList = AccountStore.getAccessToken(this);
        RestfulApi.getInstance().deviceDelete(tokenList.get(0), userInfo.getUserid(), userInfo.getUserpwd(), deviceInfo, new HttpCallback() {
            @Override
            public void onError(int errCode, String errMsg) {
                // A transport error ends the flow here: the dialog is dismissed and the error code
                // is appended to the toast.
                handler.sendEmptyMessage(MSG_DISMISS_LOADING_DIALOG);
                showLongToast(getString(R.string.net_request_error) + " " + errCode);
            }

            @Override
            public void onSuccess(int code, String result) {
                LogUtils.debug(TAG, "onSucceed code = " + code + "\nresult = " + result);

                try {
                    JSONObject object = new JSONObject(result);
                    String resultCode = object.getString("code");

                    // Branches on the "code" field in the JSON body, a string, and not on the
                    // callback's int code.
                    switch (resultCode) {
                        case "200": //请求成功
                            // On success, the device handshake starts after 200 ms. A 15 second
                            // MSG_DELETE_LOCAL_DEVICE is queued first as a fallback, so local data
                            // is still removed if the device never confirms. The confirmation
                            // paths, and an offline device's delete at once, cancel that fallback.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    handler.sendEmptyMessageDelayed(MSG_DELETE_LOCAL_DEVICE, 15 * 1000);
                                    checkDeviceAuthorization();
                                }
                            }, 200);
                            break;

                        // 400 and 405 share the parameter-error text; each failure code dismisses
                        // the dialog before its toast.
                        case "400":
                        case "405":
                            handler.sendEmptyMessage(MSG_DISMISS_LOADING_DIALOG);

                            showLongToast(getString(R.string.parameter_error));
                            break;
                        case "403":
                            handler.sendEmptyMessage(MSG_DISMISS_LOADING_DIALOG);
                            showLongToast(getString(R.string.user_pwd_wrong));
                            break;
                        case "406":
                            handler.sendEmptyMessage(MSG_DISMISS_LOADING_DIALOG);
                            showLongToast(R.string.bind_fail);
                            break;
                        case "407":
                            handler.sendEmptyMessage(MSG_DISMISS_LOADING_DIALOG);
                            showLongToast(R.string.device_not_exist);
                            break;
                        case "408":
                            handler.sendEmptyMessage(MSG_DISMISS_LOADING_DIALOG);
                            showLongToast(R.string.no_permission_to_operate);

                            break;
                    }

                } catch (Exception e) {
                    // Malformed JSON or a missing code key ends here: the dialog is dismissed and
                    // the parse message is shown in a dialog.
                    e.printStackTrace();
                    handler.sendEmptyMessage(MSG_DISMISS_LOADING_DIALOG);
                    showMessageDialog("deviceDelete parse err \n" + e.getMessage());
                }
            }
        });
    }

    /**
     * 校验设备是否可以进行强制更新
     */
    private void checkDeviceAuthorization() {
        //设备离线时不建立TLV连接，直接删除本地数据
        if (DeviceAbilityManager.getInstance().getCachedState(deviceInfo.getGid()) <= 0) {
            // A cached state of zero or below counts as offline. The local data is deleted at
            // once, and the queued fallback is removed so it cannot run a second delete.
            deleteLocalDevice();
            handler.removeMessages(MSG_DELETE_LOCAL_DEVICE);
            return;
        }

        try {
            // A new connection object is built on each call and replaces the field.
            authorizer = new TlvForceUpdateConnect();

            authorizer.setListener(new DeviceCallbacks() {

                @Override
                public void onDeviceOwnerSet(String result) {
                    super.onDeviceOwnerSet(result);
                    // Only the exact string "success" completes the delete; any other result
                    // leaves the 15 second fallback to remove the local data.
                    if (result.equals("success")) {
                        handler.sendEmptyMessage(MSG_DISMISS_LOADING_DIALOG);
                        handler.removeMessages(MSG_DELETE_LOCAL_DEVICE);
                        deleteLocalDevice();
                    }
                }

                @Override
                public void onDeviceCodeReceived(int result) {
                    super.onDeviceCodeReceived(result);
                    LogUtils.debug(TAG, "onAuthorized result = " + result);
                    // A code of 1 asks the same connection to force the update. Other codes are
                    // only logged, and the fallback then handles the local delete.
                    if (1 == result) {
                        authorizer.forceUpdate();
                    }

                }
            });

            authorizer.connect(deviceInfo.getGid(), deviceInfo.getGid_passwd());
        } catch (Exception e) {
            // A failure while setting up or connecting is only logged; in the delete flow the
            // queued fallback still removes the local data.
            e.printStackTrace();
        }
    }

    /**
     * Removes the device from LongConnectManager, then its lock rows and its device row, each in
     * one transaction. It uses the lock list held in deviceInfo, so that list must have been
     * loaded.
     */
    private void deleteLocalDevice() {
        LongConnectManager.getInstance().removeDevice(deviceInfo.getGid());

        GreenDaoHelper.Instance().getLockInfoDao().deleteInTx(deviceInfo.getOriLockId());
        GreenDaoHelper.Instance().getDeviceInfoDao().deleteInTx(deviceInfo);

        // After 1 second it broadcasts the update with the three ids so other screens can refresh,
        // then finishes. This screen's own receiver returns early once isFinishing is true.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent deleteIntent = new Intent();

                deleteIntent.setAction(ACTION_ACTIVITY_UPDATE_DATA);
                deleteIntent.putExtra(INTENT_EXTRA_USERINFO_USERID, userInfo.getUserid());
                deleteIntent.putExtra(INTENT_EXTRA_DEVICEINFO_GID, deviceInfo.getGid());
                deleteIntent.putExtra(INTENT_EXTRA_DEVICEINFO_VIR_NO, deviceInfo.getVir_chn_no());
                LocalBroadcastHelper.getInstance(DoorSettingActivity.this).sendBroadcast(deleteIntent);

                finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        }, 1000);

    }

    /**
     * Saves a new name through deviceEdit. The local row is updated only after the server answers
     * "200".
     */
    private void renameDevice(String devname) {
        if (TextUtils.isEmpty(devname)) {
            showLongToast(R.string.device_name_not_empty);
            return;
        }

        // The comparison ignores case. When called from editDeviceName the name has already been
        // set, so this only matters for other callers.
        if (!devname.equalsIgnoreCase(deviceInfo.getDevname())) {
            deviceInfo.setDevname(devname);
        }

        //控制把会报错的字段置空
        List<GDBeanLockInfo> oriLockId = new ArrayList<>();
        // This empties the in-memory lock list before sending. A successful rename broadcasts the
        // update action, which reloads the lock rows through loadDeviceFromIntent.
        deviceInfo.setOriLockId(oriLockId);

        handler.sendEmptyMessage(MSG_SHOW_LOADING_DIALOG);

        ArrayList<String> tokenList = AccountStore.getAccessToken(this);

        RestfulApi.getInstance().deviceEdit(tokenList.get(0), userInfo.getUserid(), userInfo.getUserpwd(), deviceInfo, new HttpCallback() {

            @Override
            public void onError(int errCode, String errMsg) {
                // Errors are only logged, with no toast; the name shown on screen stays as typed.
                LogUtils.info(TAG, "deviceEdit " + errMsg);
                handler.sendEmptyMessage(MSG_DISMISS_LOADING_DIALOG);
            }

            @Override
            public void onSuccess(int code, String result) {
                LogUtils.info(TAG, "deviceEdit " + result);

                try {
                    JSONObject object = new JSONObject(result);
                    String resultCode = object.getString("code");
                    // Both keys must be present: if either is missing, getString throws, the catch
                    // only logs, and the local row is not updated.
                    String message = object.getString("message");


                    switch (resultCode) {
                        case "200": //请求成功
                            // Writes the renamed deviceInfo to the database and then broadcasts
                            // the update action, which also reloads this screen through
                            // UpdateReceiver.
                            GreenDaoHelper.Instance().getDeviceInfoDao().updateInTx(deviceInfo);

                            Intent activityDataIntent = new Intent();
                            activityDataIntent.setAction(ACTION_ACTIVITY_UPDATE_DATA);
                            LocalBroadcastHelper.getInstance(DoorSettingActivity.this).sendBroadcast(activityDataIntent);
                            break;
                        case "400":
                        case "405":
                            showLongToast(R.string.parameter_error);
                            break;
                        case "403":
                            showLongToast(R.string.email_pwd_error);
                            break;
                        case "406":
                            showLongToast(R.string.fail);
                            break;
                        case "407":
                            showLongToast(R.string.device_not_exist);
                            break;
                        case "408":
                            showLongToast(R.string.no_permission_to_operate);
                            break;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The finally block dismisses the dialog for every response, including a parse
                    // failure.
                    handler.sendEmptyMessage(MSG_DISMISS_LOADING_DIALOG);
                }

            }
        });
    }

    private void showRemoveSharedDialog() {
        String content = getString(R.string.warming_delete_device);
        // Uses the same generic warning text as an ordinary device delete.
        Dialogs.showOrdinaryDialog(this, content, getString(R.string.yes), getString(R.string.no),
                new Dialogs.ConfirmListener() {

                    @Override
                    public void onConfirm(Dialog dlg) {
                        dlg.dismiss();
                        //取消分享
                        removeSharedAccount();
                    }
                }, new Dialogs.CancelListener() {

                    @Override
                    public void onCancel(Dialog dlg) {
                        dlg.dismiss();
                    }
                }).show();
    }

    /**
     * 删除分享帐户
     */
    private void removeSharedAccount() {
        // The user's own id is passed twice, together with the gid and channel number of this
        // device.
        ArrayList<String> strArrayList = AccountStore.getAccessToken(this);
        RestfulApi.getInstance()
                .deleteShareItem(strArrayList.get(0), userInfo.getUserid(), userInfo.getUserpwd(), userInfo.getUserid(), deviceInfo.getGid(), deviceInfo.getVir_chn_no(), new HttpCallback() {

                    @Override
                    public void onError(int errCode, String errMsg) {
                        handler.sendEmptyMessage(MSG_DISMISS_LOADING_DIALOG);
                        showLongToast(getString(R.string.net_request_error) + " " + errCode);
                    }

                    @Override
                    public void onSuccess(int code, String result) {
                        try {
                            JSONObject object = new JSONObject(result);
                            String resultCode = object.getString("code");
                            switch (resultCode) {
                                case "200": //请求成功
                                    // After 200 ms it runs the device check and then deletes the
                                    // local data directly. No 15 second fallback is queued on this
                                    // path.
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            checkDeviceAuthorization();
                                            deleteLocalDevice();
                                        }
                                    }, 200);

                                    break;
                                // This endpoint maps its codes to different messages than
                                // deviceDelete, for example 407 means no permission here and 408
                                // means the shared account does not exist.
                                case "400":
                                    showLongToast(R.string.uneven_parameters);
                                    break;
                                case "403":
                                    showLongToast(R.string.account_or_password_wrong);
                                    break;
                                case "405":
                                    showLongToast(R.string.request_method_not_supported);
                                    break;
                                case "406":
                                    showLongToast(R.string.fail);
                                    break;
                                case "407":
                                    showLongToast(R.string.no_permission_to_operate);
                                    break;
                                case "408":
                                    showLongToast(R.string.shared_account_not_exist);
                                    break;

                                case "409"://无分享记录
                                    showLongToast(R.string.no_share_record);
                                    break;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            // The finally block sends the dismiss message for every parsed
                            // response and for parse failures.
                            handler.sendEmptyMessage(MSG_DISMISS_LOADING_DIALOG);
                        }
                    }
                });
    }

    private class UpdateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast that arrives while the screen is closing or destroyed is ignored, so the
            // reload does not touch views that are being torn down.
            if (isFinishing()) {
                return;
            }
            if (isDestroyed()) {
                return;
            }

            String action = intent.getAction();

            if (ACTION_ACTIVITY_UPDATE_DATA.equals(action)) {//本地数据更新了
                try {
                    //再次更新数据，获取门铃列表信息
                    intent.putExtra(INTENT_EXTRA_USERINFO_USERID, deviceInfo.getUserid());
                    intent.putExtra(INTENT_EXTRA_DEVICEINFO_GID, deviceInfo.getGid());
                    intent.putExtra(INTENT_EXTRA_DEVICEINFO_VIR_NO, deviceInfo.getVir_chn_no());

                    loadDeviceFromIntent(intent);

                } catch (Exception e) {
                    // A failure during the reload is only logged, and the receiver stays
                    // registered.
                    e.printStackTrace();
                }
            }
        }
    }

}
