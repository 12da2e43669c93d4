/*
 * Shows a device's multi-interface settings screen, with rows for the TF card, the on-board lock
 * and IO alarm. onCreate reads a user id, gid and virtual channel number from the launch intent
 * and loads the matching user, device and lock rows from the GreenDao database. It then opens a
 * TlvForceUpdateConnect session with the device's gid and password and hides each row whose
 * ability value is not positive. Device callbacks reach the UI only through WeakHandler messages:
 * a "success" owner-set result sends 101, which dismisses the loading dialog. The row click
 * handlers open child activities with the same three extras this screen reads.
 */
package com.jaldezo.elneno.activity.multi;

import app.util.LogUtils;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import app.config.DeviceAbilityManager;
import app.databinding.TfCardBinding;
import app.device.DeviceCallbacks;
import app.device.TlvForceUpdateConnect;
import app.dialog2.Dialogs;

import com.jaldezo.elneno.activity.BaseActivity;
import com.jaldezo.elneno.activity.villadoorbell.ChannelTFCardActivity;
import com.jaldezo.elneno.activity.villadoorbell.OnBoardLockSetActivity;
import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.greendao.GDBeanDeviceInfoDao;
import com.jaldezo.elneno.greendao.GDBeanLockInfoDao;
import com.jaldezo.elneno.greendao.GreenDaoHelper;
import com.jaldezo.elneno.greendao.bean.GDBeanDeviceInfo;
import com.jaldezo.elneno.greendao.bean.GDBeanLockInfo;
import com.jaldezo.elneno.greendao.bean.GDBeanUserInfo;
import com.jaldezo.elneno.views.TitleBar;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 多接口功能设置页面
 * */
public class MultiInterfacesActivity extends BaseActivity {

    /**
     * Set in onCreate and cleared at the start of onDestroy, so it is null after destruction.
     */
    private TfCardBinding binding;
    /**
     * Loading dialog created in onCreate; WeakHandler shows it on message 100 and dismisses it on
     * 101.
     */
    private Dialog progressDialog;
    private WeakHandler handler;
    /**
     * Both are set only by loadDeviceFromIntent; later methods assume they are non-null.
     */
    private GDBeanUserInfo userInfo;
    private GDBeanDeviceInfo deviceInfo;
    /**
     * Replaced by each connectDevice call and disconnected in onDestroy.
     */
    private TlvForceUpdateConnect deviceConnector;

    /**
     * Every extra is required except virChnNo. A null virChnNo skips the query, so it matches no
     * row and ends in the "DeviceInfo" error path.
     */
    private void loadDeviceFromIntent(Intent intent){
        // With no intent it returns without finishing, leaving deviceInfo null, so onCreate stops
        // setting up the screen.
        if(intent == null){
            return;
        }
        String userId = intent.getStringExtra("USERINFO_USERID");
        String gid = intent.getStringExtra("DEVICE_GID");
        String virChnNo = intent.getStringExtra("DEVICEINFO_VIR_NO");

        if(TextUtils.isEmpty(gid) || TextUtils.isEmpty(userId)){
            showLongToast(getString(R.string.parameter_error)
                    + " DeviceInfo："+gid+" "+virChnNo);
            finish();
            return;
        }

        // load looks the user up by primary key, so userId must be that key.
        userInfo = GreenDaoHelper.Instance().getUserInfoDao().load(userId);
        if(userInfo == null){
            showShortToast(getString(R.string.parameter_error)
                   + " userinfo_userid："+userId);
            finish();
            return;
        }

        List<GDBeanDeviceInfo> deviceInfoList = virChnNo == null ? null : GreenDaoHelper.Instance().getDeviceInfoDao().queryBuilder()
                .where(GDBeanDeviceInfoDao.Properties.Userid.eq(userId),
                        GDBeanDeviceInfoDao.Properties.Gid.eq(gid),
                        GDBeanDeviceInfoDao.Properties.Vir_chn_no.eq(virChnNo)).list();
        // Only the first of several matching rows is used.
        if(deviceInfoList != null && deviceInfoList.size() != 0){
            deviceInfo = deviceInfoList.get(0);
        }
        if(deviceInfo == null){
            showShortToast(getString(R.string.parameter_error)
                    + " DeviceInfo："+gid+" "+virChnNo);
            finish();
            return;
        }
        String foreignKey_device_self = deviceInfo.getSelf_primary_key();
        List<GDBeanLockInfo> lockInfoList = GreenDaoHelper.Instance().getLockInfoDao().queryBuilder()
                .where(GDBeanLockInfoDao.Properties.Dev_foreign_key.eq(foreignKey_device_self)).list();
        // An empty list is attached when no lock rows exist, so the device never ends up holding a
        // null lock list from this method.
        if(lockInfoList != null && lockInfoList.size() != 0){
            deviceInfo.setOriLockId(lockInfoList);
        }else {
            deviceInfo.setOriLockId(new ArrayList<GDBeanLockInfo>());
        }
    }


    private void setupTitleBar() {
        binding.titleBar.setLeftIcon(R.mipmap.back);
        binding.titleBar.setLineVisible(View.GONE);
        binding.titleBar.setTitle(R.string.setting);
        binding.titleBar.setTitleBackgroundColor(R.color.activity_default_bgColor);

        // Back closes the screen with a fade; the right icon does nothing here.
        binding.titleBar.setOnClickTitleBar(new TitleBar.OnTitleBarClickListener() {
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_multi_interfaces);

        // Created before loading data, so the dismiss on message 101 always has a dialog to act
        // on.
        progressDialog = Dialogs.showLoadingDialog(this, "");

        // Must be created before connectDevice, because its callbacks post to this handler.
        handler = new WeakHandler(this);

        loadDeviceFromIntent(getIntent());
        if (deviceInfo == null) {
            // invalid parameters: the activity is already finishing
            return;
        }

        // Runs only when a device row was found, since each of these steps reads deviceInfo.
        setupTitleBar();
        connectDevice();
        initView();
    }

    @Override
    protected void onDestroy() {
        // The binding is dropped before teardown; the connector is disconnected and queued
        // messages cleared so no callback or message acts on the destroyed screen.
        binding = null;
        super.onDestroy();
        if(deviceConnector != null){
            deviceConnector.disconnect();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    private void connectDevice() {
        // Any earlier connector is disconnected first, so at most one device session stays open.
        if (deviceConnector != null) {
            deviceConnector.disconnect();
            deviceConnector = null;
        }
        deviceConnector = new TlvForceUpdateConnect();
        deviceConnector.setListener(new DeviceCallbacks(){

            @Override
            public void onDeviceOwnerSet(String res) {
                super.onDeviceOwnerSet(res);
                // Only the exact string "success" dismisses the dialog and cancels a pending 102
                // message; any other result leaves the dialog showing.
                if(res.equals("success")) {
                    handler.sendEmptyMessage(101);
                    handler.removeMessages(102);
                }
            }

            @Override
            public void onDeviceCodeReceived(int result) {
                super.onDeviceCodeReceived(result);
                LogUtils.debug("MultiInterfacesActivity", "onAuthorized result = " + result);
                // A result of 1 triggers forceUpdate on the same connector, so the update runs
                // only after the device code check passes.
                if (1 == result) {//已验证
                    deviceConnector.forceUpdate();
                }
            }
        });
        // Connects with the stored gid and gid password; results arrive through the listener
        // above.
        deviceConnector.connect(deviceInfo.getGid(), deviceInfo.getGid_passwd());
    }

    private void initView(){
        binding.lLayoutTfCard.setOnClickListener(this::openTFCardActivity);
        binding.lLayoutOnBoardLockSetting.setOnClickListener(this::openLockSetActivity);
        binding.lLayoutOnBoardIoAlarm.setOnClickListener(MultiInterfacesActivity::onPlaceholderClick);
        // Each ability is looked up by gid; a value of 0 or below hides its row. For example,
        // getSdCardAbility returning 0 hides the TF card row, and returning 1 leaves it shown.
        int resSDCard = DeviceAbilityManager.getInstance().getSdCardAbility(deviceInfo.getGid());
        int resDoorLock = DeviceAbilityManager.getInstance().getDLockAbility(deviceInfo.getGid());
        int resIO = DeviceAbilityManager.getInstance().getIOAbility(deviceInfo.getGid());

        if(resSDCard <= 0){
            binding.lLayoutTfCard.setVisibility(View.GONE);
        }

        if(resDoorLock <= 0){
            binding.lLayoutOnBoardLockSetting.setVisibility(View.GONE);
        }

        if(resIO <= 0){
            binding.lLayoutOnBoardIoAlarm.setVisibility(View.GONE);
        }
    }

    private void openLockSetActivity(View view) {
        // Passes the same three extras that loadDeviceFromIntent reads, so the child screen can
        // load the same device.
        Intent intent = new Intent(MultiInterfacesActivity.this, OnBoardLockSetActivity.class);
        intent.putExtra("USERINFO_USERID", userInfo.getUserid());
        intent.putExtra("DEVICE_GID", deviceInfo.getGid());
        intent.putExtra("DEVICEINFO_VIR_NO", deviceInfo.getVir_chn_no());
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    private void openTFCardActivity(View view){
        Intent intent = new Intent(MultiInterfacesActivity.this, ChannelTFCardActivity.class);
        intent.putExtra("USERINFO_USERID", userInfo.getUserid());
        intent.putExtra("DEVICE_GID", deviceInfo.getGid());
        intent.putExtra("DEVICEINFO_VIR_NO", deviceInfo.getVir_chn_no());
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Holds the activity weakly so queued messages do not keep a destroyed activity in memory.
     */
    private static class WeakHandler extends Handler {
        WeakReference<MultiInterfacesActivity> activityRef;

        WeakHandler(MultiInterfacesActivity activity) {
            activityRef = new WeakReference<MultiInterfacesActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            MultiInterfacesActivity activity = activityRef.get();
            // If the activity has been collected, the message is dropped.
            if (activity == null) {
                return;
            }

            switch (msg.what) {
                case 100:
                    // Shows the dialog only while the activity is not finishing and the dialog is
                    // not already showing. Any exception is printed instead of thrown.
                    try {
                        if (!activity.isFinishing() && activity.progressDialog != null && !activity.progressDialog.isShowing()) {
                            activity.progressDialog.show();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
                case 101: {
                    try {
                        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                            activity.progressDialog.dismiss();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
                }
                case 102:
                    // Clears any other queued 102 messages; it changes nothing on screen.
                    removeMessages(102);
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    }

    // the IO alarm entry has no action yet
    private static void onPlaceholderClick(View view){
    }
}
