/*
 * Settings screen for one device channel, chosen by the user id, gid and virtual channel number
 * passed as intent extras and looked up in the local greenDAO tables. loadDeviceFromIntent loads
 * the rows, then the update methods show or hide each settings row from main_or_sub_flag, gid_type
 * and device type. Rows open child screens with the same three extras, or start a delete: the
 * server request, then an offline local delete or a device reset with a 15 s fallback.
 * ActivityHandler carries the loading dialog and that fallback, and an update_data broadcast makes
 * screens reload.
 */
package com.jaldezo.elneno.activity.channels;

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

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaldezo.elneno.activity.BaseActivity;
import com.jaldezo.elneno.activity.WebPayActivity;
import com.jaldezo.elneno.activity.playback.SDCardPBSetActivity;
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

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import app.callback.HttpCallback;
import app.config.AccountStore;
import app.config.DeviceAbilityManager;
import app.config.DeviceCache;
import app.config.SessionManager;
import app.device.DeviceCallbacks;
import app.device.TlvForceUpdateConnect;
import app.dialog2.Dialogs;
import app.net2.RestfulApi;
import app.util.DeviceTypeUtil;
import app.util.LogUtils;

/**
 * 通道配置界面
 */
public class ChannelsConfigActivity extends BaseActivity {

    /**
     * Set only by updateCloudService: false when gid_type and pay_model are both "1", true
     * otherwise. When false, a tap on the cloud service row shows the property-manager message
     * instead of opening WebPayActivity.
     */
    private boolean needPay = false;
    /**
     * Created once in onCreate and registered for update_data and repeat_login; onDestroy
     * unregisters the same instance.
     */
    private UpdateDataReceiver receiver;
    /**
     * The row chosen by loadDeviceFromIntent. Its gid, virtual channel number and flags drive
     * every visibility rule and every request below. Its lock list is filled in so that
     * deleteLocalDevice can remove those rows as well.
     */
    private GDBeanDeviceInfo deviceInfo;
    private GDBeanUserInfo userInfo;
    /**
     * Carries message 1000 (show loading), 1001 (hide loading) and 1002 (the delete fallback
     * timeout).
     */
    private ActivityHandler handler;
    /**
     * Shown and hidden only through handler messages 1000 and 1001. Calls from network and device
     * callbacks therefore reach the dialog on the main thread where the handler was created.
     */
    private Dialog loadingDialog;
    /**
     * Set by startAuthorization to reset an online device after a successful delete request;
     * onDestroy disconnects it if one was made.
     */
    private TlvForceUpdateConnect authorizer;
    @BindView(R.id.titleBar)
    TitleBar titleBar;

    @BindView(R.id.tv_configuration_and_service)
    TextView tvConfigurationAndService;
    @BindView(R.id.cloudservice_tv)
    TextView cloudServiceTv;
    @BindView(R.id.cloudservice_layout)
    RelativeLayout cloudserviceLayout;
    @BindView(R.id.cloudservice_type_tv)
    TextView cloudServiceTypeTv;
    @BindView(R.id.cloudservice_deadline_tv)
    TextView cloudServiceDeadlineTv;
    @BindView(R.id.valid_ornot_tv)
    TextView validOrnotTv;

    /**
     * Reads "share" for owned devices and the remove-shared text for shared ones (flag "0"). The
     * click on lLayoutShare follows the same split.
     */
    @BindView(R.id.tvShareDel)
    TextView tvShareDel;
    @BindView(R.id.ivShareDelNext)
    ImageView ivShareDelNext;

    @BindView(R.id.lLayoutOtherSet)
    LinearLayout lLayoutOtherSet;

    @BindView(R.id.lLayoutAlarmSet)
    LinearLayout lLayoutAlarmSet;

    @BindView(R.id.lLayoutRecordingSet)
    LinearLayout lLayoutRecordingSet;

    @BindView(R.id.tvDeleteDevice)
    TextView tvDeleteDevice;

    @BindView(R.id.lLayoutShare)
    LinearLayout lLayoutShare;

    /**
     * Red dot that onResume shows only for a device that is not shared and is flagged in
     * DeviceCache.newVersionMap.
     */
    @BindView(R.id.new_version_point)
    View newVersionPoint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel_congig);
        ButterKnife.bind(this);

        //注册到单例管理类中
        SessionManager.getInstance().addActivity(this);

        loadingDialog = Dialogs.showLoadingDialog(this, "");
        // Created on the main thread before any load or request, so every later message and post
        // has a target. Handler's no-argument constructor binds it to the current looper.
        handler = new ActivityHandler(this);

        tvConfigurationAndService.setTypeface(boldFont);
        initTitleBar();

        // May call finish() when the extras are bad. onCreate still goes on to register the
        // receiver, and onDestroy unregisters it.
        loadDeviceFromIntent(getIntent());

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.jaldezo.elneno.update_data");
        intentFilter.addAction("com.jaldezo.elneno.repeat_login");
        if (receiver == null) {
            receiver = new UpdateDataReceiver();
        }
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; the receiver must not outlive the activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);

        //从单例管理类中移除
        SessionManager.getInstance().removeActivity(this);

        // authorizer is non-null only after a delete request returned 200 and the device counted
        // as online in startAuthorization.
        if (authorizer != null) {
            authorizer.disconnect();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // newVersionMap is keyed by gid. A missing entry gives null, which the check below treats
        // as no new version.
        Boolean newVersion = DeviceCache.newVersionMap.get(deviceInfo.getGid());
        LogUtils.debug("ChannelsConfigActivity", "onResume newVersion = " + newVersion);
        String mainOrSubFlag = deviceInfo.getMain_or_sub_flag();
        LogUtils.debug("ChannelsConfigActivity", "onResume mainOrSubFlag = " + mainOrSubFlag);
        // Examples: true with flag "1" shows the dot; true with flag "0" (shared) hides it; null
        // hides it.
        if (newVersion != null && newVersion && !"0".equals(mainOrSubFlag)) {
            newVersionPoint.setVisibility(View.VISIBLE);
        } else {
            newVersionPoint.setVisibility(View.GONE);
        }
    }

    /**
     * Reloads this screen's device from the database when any update_data broadcast arrives.
     */
    private class UpdateDataReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Ignores broadcasts once the screen is closing, including the one deleteLocalDevice
            // sends just before its own finish().
            if (isFinishing()) return;
            if (isDestroyed()) return;
            String action = intent.getAction();
            if ("com.jaldezo.elneno.update_data".equals(action)) {
                try {
                    // Replaces the broadcast's extras with this screen's own ids. Whichever device
                    // the sender changed, this screen re-reads its own row and redraws from it.
                    // Exceptions are printed and ignored.
                    intent.putExtra("USERINFO_USERID", deviceInfo.getUserid());
                    intent.putExtra("DEVICE_GID", deviceInfo.getGid());
                    intent.putExtra("DEVICEINFO_VIR_NO", deviceInfo.getVir_chn_no());
                    loadDeviceFromIntent(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Static and holding only a weak reference, so delayed messages, including the 15 s timeout,
     * don't keep the activity alive. Once the activity is collected, every message is dropped.
     */
    private static class ActivityHandler extends Handler {
        WeakReference<ChannelsConfigActivity> activityRef;

        ActivityHandler(ChannelsConfigActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ChannelsConfigActivity activity = activityRef.get();
            if (activity == null) return;
            switch (msg.what) {
                // Shows the dialog unless the screen is finishing, and only when it is not already
                // showing, so repeated 1000s show it once.
                case 1000:
                    try {
                        if (!activity.isFinishing()) {
                            if (activity.loadingDialog != null && !activity.loadingDialog.isShowing()) {
                                activity.loadingDialog.show();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Hides the dialog only if it is showing, so an extra 1001, such as the delayed
                // one from onDeviceOwnerSet, does nothing.
                case 1001:
                    try {
                        if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
                            activity.loadingDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // The fallback that a successful delete request queues 15 s ahead. Clearing any
                // other queued 1002 first means a second queued timeout cannot run
                // deleteLocalDevice again.
                case 1002:
                    removeMessages(1002);
                    activity.deleteLocalDevice();
                    break;
                default:
                    super.handleMessage(msg);
            }
        }
    }

    /**
     * Turns the three extras into userInfo and deviceInfo, then refreshes every row. An empty gid
     * or user id, an unknown user, or no matching device row each show a parameter-error toast and
     * finish(). The virtual channel number is not checked for emptiness; it only takes part in the
     * query.
     */
    private void loadDeviceFromIntent(Intent intent) {
        if(intent == null) return;
        String userInfoUserId = intent.getStringExtra("USERINFO_USERID");
        String deviceInfoGid = intent.getStringExtra("DEVICE_GID");
        String deviceInfoVirchNo = intent.getStringExtra("DEVICEINFO_VIR_NO");
        if (TextUtils.isEmpty(deviceInfoGid) || TextUtils.isEmpty(userInfoUserId)) {
            showLongToast(getString(R.string.parameter_error) + " DeviceInfo：" + deviceInfoGid + " " + deviceInfoVirchNo);
            finish();
            return;
        }
        // Loaded by primary key, so the user id must match a stored user row exactly.
        userInfo = GreenDaoHelper.Instance().getUserInfoDao().load(userInfoUserId);
        if(userInfo == null){
            showShortToast(getString(R.string.parameter_error) + " userinfo_userid：" + userInfoUserId );
            finish();
            return;
        }
        // The user id, gid and virtual channel number must all match. If several rows match, the
        // first in the list is used.
        List<GDBeanDeviceInfo> deviceInfoList = GreenDaoHelper.Instance().getDeviceInfoDao().queryBuilder()
                .where(GDBeanDeviceInfoDao.Properties.Userid.eq(userInfoUserId),
                        GDBeanDeviceInfoDao.Properties.Gid.eq(deviceInfoGid),
                        GDBeanDeviceInfoDao.Properties.Vir_chn_no.eq(deviceInfoVirchNo)).list();
        if (deviceInfoList != null && deviceInfoList.size() != 0) {
            deviceInfo = deviceInfoList.get(0);
        }
        if (deviceInfo == null) {
            showShortToast(getString(R.string.parameter_error) + " DeviceInfo：" + deviceInfoGid + " " + deviceInfoVirchNo);
            finish();
            return;
        }
        // Lock rows point at the device through its self_primary_key. They are attached as the
        // device's lock list, empty when there are none, so that deleteLocalDevice can delete them
        // in one transaction.
        String selfPrimaryKey = deviceInfo.getSelf_primary_key();
        List<GDBeanLockInfo> lockInfoList = GreenDaoHelper.Instance().getLockInfoDao().queryBuilder()
                .where(GDBeanLockInfoDao.Properties.Dev_foreign_key.eq(selfPrimaryKey)).list();
        if (lockInfoList != null && lockInfoList.size() != 0) {
            deviceInfo.setOriLockId(lockInfoList);
        } else {
            deviceInfo.setOriLockId(new ArrayList<GDBeanLockInfo>());
        }

        // Flag "0" marks a device shared to this user. The share row becomes a remove action and
        // loses its arrow.
        if("0".equalsIgnoreCase(deviceInfo.getMain_or_sub_flag())){
            tvShareDel.setText(R.string.remove_shared_tips);
            ivShareDelNext.setVisibility(View.GONE);
        }else{
            tvShareDel.setText(R.string.share);
            ivShareDelNext.setVisibility(View.VISIBLE);
        }

        // Each update reads deviceInfo, so they must run after it and its lock list are set.
        updateOtherSetVisibility();
        updateAlarmVisibility();
        updateRecordingVisibility();
        updateDeleteVisibility();
        updateCloudService();
    }

    private void initTitleBar() {
        titleBar.setLeftIcon(R.mipmap.back);
        titleBar.setLineVisible(View.GONE);
        titleBar.setTitleBackgroundColor(R.color.activity_default_bgColor);
        // The back icon finishes with a fade; the right icon has no action.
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
     * Runs on the main thread 200 ms after a delete request returned 200, with a 1002 already
     * queued for 15 s. A cached state of 0 or less deletes locally at once and cancels that
     * timeout. Otherwise it connects with the gid and gid password. A device code of 1 triggers
     * forceUpdate, and an owner-set result of "success" cancels the timeout, deletes locally and
     * hides the dialog 2 s later. If neither happens within 15 s, 1002 deletes locally instead.
     * Setup exceptions are only printed, which leaves the timeout to finish.
     */
    private void startAuthorization() {
        if (DeviceAbilityManager.getInstance().getCachedState(deviceInfo.getGid()) <= 0){
            deleteLocalDevice();
            handler.removeMessages(1002);
            return;
        }
        try {
            authorizer = new TlvForceUpdateConnect();
            authorizer.setListener(new DeviceCallbacks() {
                @Override
                public void onDeviceOwnerSet(String info) {
                    super.onDeviceOwnerSet(info);
                    // Any info other than "success" leaves the pending 1002 to delete the device
                    // when it fires.
                    if(info.equals("success")) {
                        handler.sendEmptyMessageDelayed(1001, 2000);
                        handler.removeMessages(1002);
                        deleteLocalDevice();
                    }
                }

                @Override
                public void onDeviceCodeReceived(int result) {
                    super.onDeviceCodeReceived(result);
                    LogUtils.debug("ChannelsConfigActivity", "onAuthorized result = " + result);
                    // Only result 1 moves on to forceUpdate; other results wait for the timeout.
                    if (1 == result) {
                        authorizer.forceUpdate();
                    }
                }
            });
            authorizer.connect(deviceInfo.getGid(), deviceInfo.getGid_passwd());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared devices (flag "0") hide alarm settings. Every other flag, including null, shows them.
     */
    private void updateAlarmVisibility() {
        if ("0".equals(deviceInfo.getMain_or_sub_flag())){
            lLayoutAlarmSet.setVisibility(View.GONE);
        }else{
            lLayoutAlarmSet.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills the cloud service row and sets needPay. Both are skipped when the row is hidden, so
     * needPay keeps its previous value there. A hidden row cannot be tapped anyway.
     */
    private void updateCloudService() {
        // device types 5 and 8 have no cloud service
        if (DeviceTypeUtil.getDeviceType(deviceInfo.getGid()) == 5 ||
                DeviceTypeUtil.getDeviceType(deviceInfo.getGid()) == 8){
            cloudserviceLayout.setVisibility(View.GONE);
        }else{
            cloudserviceLayout.setVisibility(View.VISIBLE);
            String gidType = deviceInfo.getGid_type();

            String main_or_sub_flag = deviceInfo.getMain_or_sub_flag();
            String exptime = deviceInfo.getExptime();
            String expTimeStamp = deviceInfo.getExptime_timestamp();
            deviceInfo.getStatus();
            GDGidAbilityBean gidAbilityBean = deviceInfo.getGid_ability();
            if (gidAbilityBean != null){
                LogUtils.debug("ChannelsConfigActivity", "setCloudServiceInfo gidAbilityBean.getSave_days() = "
                + gidAbilityBean.getSave_days()
                        + "\ngidAbilityBean.getIs_upload_pic_724() = " +gidAbilityBean.getIs_upload_pic_724());
            }

            LogUtils.info("ChannelsConfigActivity", "main_or_sub_flag : " + main_or_sub_flag);
            LogUtils.info("ChannelsConfigActivity", "exptime : " + exptime);
            LogUtils.info("ChannelsConfigActivity", "exptime_timestamp : " + expTimeStamp);
            LogUtils.info("ChannelsConfigActivity", "CurrentTimeSecond : " + (System.currentTimeMillis() / 1000));
            LogUtils.info("ChannelsConfigActivity", "gid_type : " + gidType);
            // Example: an exptime shaped "YYYY-MM-DD hh:mm:ss" gives the first ten characters
            // "YYYY-MM-DD". Splitting on "-" then shows "YYYY/MM/DD" after the status prefix. An
            // exptime of ten characters or fewer leaves the deadline text unchanged. The first ten
            // characters must split into at least three parts.
            if (!TextUtils.isEmpty(exptime)){
                if (exptime.length() > 10){
                    String dateTime = exptime.substring(0, 10);
                    String []dates = dateTime.split("-");
                    StringBuilder sb = new StringBuilder();
                    // Status "1" gives the blue valid-until prefix; any other status gives the red
                    // expired-on prefix.
                    if ("1".equals(deviceInfo.getStatus())) {
                        sb.append(getString(R.string.valid_until_new));
                        cloudServiceDeadlineTv.setTextColor(getResources().getColor(R.color.color_2f5597));
                    } else {
                        cloudServiceDeadlineTv.setTextColor(getResources().getColor(R.color.red_50));
                        sb.append(getString(R.string.expired_on_new));
                    }
                    sb.append(" ").append(dates[0]).append("/").append(dates[1]).append("/").append(dates[2]);
                    cloudServiceDeadlineTv.setText(sb.toString());
                }
            }
            // Triggertype "256" shows only the service name and hides the deadline. Otherwise the
            // name gets a " - " suffix and the deadline follows it.
            if("256".equals(deviceInfo.getTriggertype())){
                cloudServiceTypeTv.setText(deviceInfo.getCloud_service_name());
                cloudServiceDeadlineTv.setVisibility(View.GONE);
            }else{
                cloudServiceTypeTv.setText(deviceInfo.getCloud_service_name() + " - ");
                cloudServiceDeadlineTv.setVisibility(View.VISIBLE);
            }

            String payModel = deviceInfo.getPay_model();
            LogUtils.info("ChannelsConfigActivity", "pay_model : " + payModel);
            // Example: gid_type "1" with pay_model "1" gives needPay false. gid_type "2" with any
            // pay_model gives true, as does a null value.
            if ("1".equals(gidType) && "1".equals(payModel)){
                needPay = false;
            }else{
                needPay = true;
            }
        }
    }

    /**
     * Only flags "1" and "3" show the delete row; "0", "2", null and any other value hide it.
     * Hiding it first lets a reload with a changed flag turn the row off again.
     */
    private void updateDeleteVisibility() {
        String mainOrSubFlag = deviceInfo.getMain_or_sub_flag();
        tvDeleteDevice.setVisibility(View.GONE);
        if("1".equalsIgnoreCase(mainOrSubFlag) ||
                "3".equalsIgnoreCase(mainOrSubFlag)){
            tvDeleteDevice.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The other-settings row shows only for gid_type "1", "2" or "3", and is hidden first for the
     * same reload reason.
     */
    private void updateOtherSetVisibility() {
        String deviceTypeStr = deviceInfo.getGid_type();
        boolean visible = "1".equalsIgnoreCase(deviceTypeStr) ||
                "2".equalsIgnoreCase(deviceTypeStr) ||
                "3".equalsIgnoreCase(deviceTypeStr);
        lLayoutOtherSet.setVisibility(View.GONE);
        if (visible){
            lLayoutOtherSet.setVisibility(View.VISIBLE);
        }
    }

    private void updateRecordingVisibility() {
        // Same rule as the alarm row: only shared devices (flag "0") hide recording settings.
        if ("0".equals(deviceInfo.getMain_or_sub_flag())){
            lLayoutRecordingSet.setVisibility(View.GONE);
        }else{
            lLayoutRecordingSet.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({
            R.id.cloudservice_layout,
            R.id.lLayoutAlarmSet,
            R.id.lLayoutOtherSet,
            R.id.lLayoutShare,
            R.id.lLayoutRecordingSet,
            R.id.tvDeleteDevice,
    })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cloudservice_layout:
                // Without payment, a message dialog replaces the web payment screen.
                if (!needPay){
                    showMessageDialog(getString(R.string.contact_property_mgr));
                    return;
                }

                Intent intentX = new Intent(this, WebPayActivity.class);
                intentX.putExtra("USERINFO_USERID", deviceInfo.getUserid());
                intentX.putExtra("DEVICE_GID", deviceInfo.getGid());
                intentX.putExtra("DEVICEINFO_VIR_NO", deviceInfo.getVir_chn_no());

                startActivity(intentX);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            case R.id.lLayoutAlarmSet:
                if (userInfo != null && deviceInfo != null){
                    // Alarm and recording settings need a cached state of 1, 2 or 3. Otherwise the
                    // raw state number is formatted into the device_offline text; for example,
                    // state 0 puts "0" into the message.
                    if (!isDeviceOnline()){
                        int state = DeviceAbilityManager.getInstance().getCachedState(deviceInfo.getGid());
                        String des = String.format(getString(R.string.device_offline), String.valueOf(state));
                        showMessageDialog(des);
                        return;
                    }

                    Intent intent = new Intent();
                    intent.setClass(this, ChannelAlarmSettingActivity.class);
                    intent.putExtra("USERINFO_USERID", userInfo.getUserid());
                    intent.putExtra("DEVICE_GID", deviceInfo.getGid());
                    intent.putExtra("DEVICEINFO_VIR_NO", deviceInfo.getVir_chn_no());
                    startActivity(intent);
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }else{
                    showShortToast(R.string.parameter_error);
                }
                break;
            case R.id.lLayoutOtherSet:
                // Other settings opens without the online check. It uses userInfo directly, which
                // loadDeviceFromIntent set before the screen could be shown.
                Intent intent = new Intent();
                intent.setClass(this, ChannelOtherConfigActivity.class);
                intent.putExtra("USERINFO_USERID", userInfo.getUserid());
                intent.putExtra("DEVICE_GID", deviceInfo.getGid());
                intent.putExtra("DEVICEINFO_VIR_NO", deviceInfo.getVir_chn_no());
                startActivity(intent);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            case R.id.lLayoutRecordingSet:
                if (userInfo != null && deviceInfo != null){
                    if (!isDeviceOnline()){
                        int state = DeviceAbilityManager.getInstance().getCachedState(deviceInfo.getGid());
                        String des = String.format(getString(R.string.device_offline), String.valueOf(state));
                        showMessageDialog(des);
                        return;
                    }
                    Intent intentRecord = new Intent(this, SDCardPBSetActivity.class);
                    intentRecord.putExtra("USERINFO_USERID", userInfo.getUserid());
                    intentRecord.putExtra("DEVICE_GID", deviceInfo.getGid());
                    intentRecord.putExtra("DEVICEINFO_VIR_NO", deviceInfo.getVir_chn_no());
                    startActivity(intentRecord);
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }else{
                    showShortToast(R.string.parameter_error);
                }

                break;
            case R.id.lLayoutShare:
                // On a shared device the row removes the share after a confirm. On any other
                // device it opens ShareDeviceActivity.
                if ("0".equalsIgnoreCase(deviceInfo.getMain_or_sub_flag())){
                    showDeleteConfirm();
                }else{
                    if (userInfo != null && deviceInfo != null){
                        Intent shareIntent = new Intent(ChannelsConfigActivity.this, ShareDeviceActivity.class);
                        shareIntent.putExtra("USERINFO_USERID", userInfo.getUserid());
                        shareIntent.putExtra("DEVICE_GID", deviceInfo.getGid());
                        shareIntent.putExtra("DEVICEINFO_VIR_NO", deviceInfo.getVir_chn_no());
                        startActivity(shareIntent);
                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    }else{
                        showShortToast(R.string.parameter_error);
                    }

                }

                break;
            case R.id.tvDeleteDevice:
                showDeleteDialog();
                break;
        }
    }

    /**
     * Confirm closes the dialog and sends the share removal; cancel only closes it.
     */
    private void showDeleteConfirm() {
        Dialogs.showOrdinaryDialog(this,
                getString(R.string.warming_delete_device),
                getString(R.string.yes),
                getString(R.string.no),
                new Dialogs.ConfirmListener() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        dialog.dismiss();
                        sendDeleteDeviceRequest();
                    }
                }, new Dialogs.CancelListener() {
                    @Override
                    public void onCancel(Dialog dialog) {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * Removes this device's share from the current user on the server. The pending 1000 is removed
     * before sending, so only one show is queued. Any code other than 200 hides the dialog before
     * its toast. On 200 the dialog stays up until deleteLocalDevice hides it, through the same
     * reset path as an unbind. Parse errors are only printed.
     */
    private void sendDeleteDeviceRequest() {
        handler.removeMessages(1000);
        handler.sendEmptyMessage(1000);
        // Element 0 of the stored access token list is sent as the request's first argument.
        ArrayList<String> configList = AccountStore.getAccessToken(this);
        RestfulApi.getInstance().deleteShareItem(
                configList.get(0), userInfo.getUserid(), userInfo.getUserpwd(),
                userInfo.getUserid(), deviceInfo.getGid(), deviceInfo.getVir_chn_no(), new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String result) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            String resultCode = jsonObject.getString("code");
                            if (!"200".equals(resultCode)) {
                                handler.sendEmptyMessage(1001);
                            }
                            switch (resultCode) {
                                case "200":
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            // 200 ms after success, as for an unbind: the 15 s
                                            // timeout (1002) is queued first, then
                                            // startAuthorization deletes locally once, at once
                                            // when the device is offline.
                                            handler.sendEmptyMessageDelayed(1002, 15000);
                                            startAuthorization();
                                        }
                                    }, 200);
                                    break;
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
                                case "409":
                                    showLongToast(R.string.no_share_record);
                                    break;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(int code, String errorMessage) {
                        // A network failure hides the dialog and adds the HTTP code to the toast.
                        handler.sendEmptyMessage(1001);
                        showLongToast(getString(R.string.net_request_error) + " " + code);
                    }
                });
    }

    /**
     * A device counts as online only for cached state 1, 2 or 3. A missing deviceInfo or any other
     * state counts as offline.
     */
    private boolean isDeviceOnline() {
        if(deviceInfo == null) return false;
        int cur_state = DeviceAbilityManager.getInstance().getCachedState(deviceInfo.getGid());
        return cur_state == 1
                || cur_state == 2
                || cur_state == 3;
    }

    /**
     * Removes the device from LongConnectManager, then deletes its lock rows and its device row in
     * two greenDAO transactions. The dialog stays up for 2 s more. Then it is hidden, update_data
     * goes out with this device's ids and the screen finishes. The in-memory deviceInfo keeps its
     * values after the delete, so the broadcast can still read them.
     */
    private void deleteLocalDevice() {
        LongConnectManager.getInstance().removeDevice(deviceInfo.getGid());
        GreenDaoHelper.Instance().getLockInfoDao().deleteInTx(deviceInfo.getOriLockId());
        GreenDaoHelper.Instance().getDeviceInfoDao().deleteInTx(deviceInfo);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                handler.sendEmptyMessage(1001);

                Intent intent = new Intent();
                intent.setAction("com.jaldezo.elneno.update_data");
                intent.putExtra("USERINFO_USERID", userInfo.getUserid());
                intent.putExtra("DEVICE_GID", deviceInfo.getGid());
                intent.putExtra("DEVICEINFO_VIR_NO", deviceInfo.getVir_chn_no());
                // LocalBroadcastManager.sendBroadcast delivers on a later main-loop pass. By then
                // finish() below has run, so this screen's own receiver returns early.
                LocalBroadcastManager.getInstance(ChannelsConfigActivity.this).sendBroadcast(intent);

                finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        }, 2000);
    }

    /**
     * Shows the loading dialog first. main_or_sub_flag "1", "2" or "3" then sends the unbind
     * request to the server.
     */
    private void checkUnbind() {
        handler.sendEmptyMessage(1000);
        String main_or_sub_flag = deviceInfo.getMain_or_sub_flag();
        // Flags "2" and "3" pass here even though updateDeleteVisibility shows the delete row only
        // for "1" and "3".
        if ("3".equalsIgnoreCase(main_or_sub_flag) || "2".equalsIgnoreCase(main_or_sub_flag) || "1".equalsIgnoreCase(main_or_sub_flag)){
            sendUnbindRequest();
        }
    }

    /**
     * Flags "2" and "3" get the master-device warning text, and every other flag gets the plain
     * one. Confirm closes the dialog and runs checkUnbind.
     */
    public void showDeleteDialog(){
        String main_or_sub_flag = deviceInfo.getMain_or_sub_flag();
        String content = getString(R.string.warming_delete_device);
        if ("3".equalsIgnoreCase(main_or_sub_flag) || "2".equalsIgnoreCase(main_or_sub_flag)){
            content = getString(R.string.warming_delete_master_device);
        }
        Dialogs.showOrdinaryDialog(this,
                content,
                getString(R.string.yes),
                getString(R.string.no),
                new Dialogs.ConfirmListener() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        dialog.dismiss();
                        checkUnbind();
                    }
                }, new Dialogs.CancelListener() {
                    @Override
                    public void onCancel(Dialog dialog) {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * Asks the server to unbind the device for this user and sends the whole deviceInfo. On 200
     * the dialog stays up, and 200 ms later the fallback is queued and the reset starts. 400 and
     * 405 share the parameter-error toast. 403, 406, 407 and 408 each hide the dialog and show
     * their own toast. A parse failure hides it and shows the exception message in a dialog.
     */
    private void sendUnbindRequest() {
        ArrayList<String> configList = AccountStore.getAccessToken(this);
        RestfulApi.getInstance().deviceDelete(
                configList.get(0), userInfo.getUserid(), userInfo.getUserpwd(), deviceInfo,
                new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String result) {
                        LogUtils.debug("ChannelsConfigActivity", "onSucceed code = " + code + "\nresult = " + result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            String resultCode = jsonObject.getString("code");
                            switch (resultCode) {
                                case "200":
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            // 1002 is queued before startAuthorization so that its
                                            // offline branch can remove it. In the other order
                                            // that branch would remove nothing, and the later 1002
                                            // would run deleteLocalDevice a second time.
                                            handler.sendEmptyMessageDelayed(1002, 15000);
                                            startAuthorization();
                                        }
                                    }, 200);
                                    break;
                                case "400":
                                case "405":
                                    handler.sendEmptyMessage(1001);
                                    showLongToast(getString(R.string.parameter_error));
                                    break;
                                case "403":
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
                            e.printStackTrace();
                            handler.sendEmptyMessage(1001);
                            showMessageDialog("deviceDelete parse err \n" + e.getMessage());
                        }
                    }

                    @Override
                    public void onError(int code, String errorMessage) {
                        // Network errors hide the dialog and add the HTTP code to the toast.
                        handler.sendEmptyMessage(1001);
                        showLongToast(getString(R.string.net_request_error) + " " + code);
                    }
                });
    }

}
