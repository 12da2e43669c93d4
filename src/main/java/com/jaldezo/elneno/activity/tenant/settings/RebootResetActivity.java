/*
 * Lets the user reboot or factory-reset one stored device over a DeviceChannel, with a confirm
 * dialog before each action. onCreate loads the user and device rows named by the intent extras
 * through GreenDao, then creates one channel whose callbacks come back to this activity. Each
 * start method shows the loading dialog, records the pending action, then connects or sends the
 * request, and arms a 10-second status message. onResult sends the request after result_id 5448,
 * or on success hides the dialog, cancels that message and disconnects. A LoadingHandler runs the
 * dialog and status work on the main thread and holds the activity only weakly.
 */
package com.jaldezo.elneno.activity.tenant.settings;

import app.util.SettingsUtils;

import android.app.Dialog;
import android.content.Intent;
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
import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.greendao.GDBeanDeviceInfoDao;
import com.jaldezo.elneno.greendao.GreenDaoHelper;
import com.jaldezo.elneno.greendao.bean.GDBeanDeviceInfo;
import com.jaldezo.elneno.greendao.bean.GDBeanUserInfo;
import com.jaldezo.elneno.views.TitleBar;

import app.config.DeviceAbilityManager;
import app.device.DeviceChannel;
import app.dialog2.Dialogs;

import java.lang.ref.WeakReference;
import java.util.List;

public class RebootResetActivity extends BaseActivity implements DeviceChannel.ResultCallback{

    /**
     * Created once in initConnector with this activity as its callback; releaseConnector(false)
     * only disconnects it so a later action can reuse it, while releaseConnector(true) also drops
     * it.
     */
    private DeviceChannel connector;

    /**
     * Tells onResult which request to send when result_id 5448 arrives: startReboot stores 0x1409
     * and startReset stores 0x1410. The value is not reset after a request completes.
     */
    private int pendingAction = 0;

    @BindView(R.id.titleBar)
    TitleBar title_bar;

    @BindView(R.id.reboot_layout)
    RelativeLayout mRebootLayout;
    @BindView(R.id.reset_layout)
    RelativeLayout mResetLayout;
    /**
     * Built once in onCreate and afterwards shown or hidden only through LoadingHandler messages.
     */
    private Dialog loadingDialog;

    private GDBeanUserInfo userInfo;
    private GDBeanDeviceInfo deviceInfo;
    private LoadingHandler handler;


    /**
     * Runs when the 10-second QUERY_DEVICE_STATUS message fires without a success cancelling it,
     * and puts the cached state for this gid from DeviceAbilityManager into the device_disconnect
     * text.
     */
    private void showDeviceStatus() {
        String  statu = getString(R.string.device_disconnect,"Status:"+DeviceAbilityManager.getInstance().getCachedState(this.deviceInfo.getGid()));
        showMessageDialog(statu);
    }

    /**
     * A retry above 1 sends nothing; the callers in this class pass 0. When the channel is not
     * connected, only connect is called here and requestSetting1046 goes out later from onResult.
     */
    private void startReboot(int retry){
        if(retry > 1)return;
        this.handler.sendEmptyMessage(LoadingHandler.SHOW_LOADING_DIALOG);
        // Must be set before connect is called, because the callback that follows reads it to pick
        // the request.
        this.pendingAction = 0x1409;
        if(!this.connector.isConnected()){
            this.connector.connect(deviceInfo.getGid(), deviceInfo.getGid_passwd());
        }else
            this.connector.requestSetting1046(deviceInfo.getGid());
        // Removing the old message first keeps a single timeout queued, so a second attempt
        // restarts the 10-second window instead of adding a second status dialog.
        this.handler.removeMessages(LoadingHandler.QUERY_DEVICE_STATUS);
        this.handler.sendEmptyMessageDelayed(LoadingHandler.QUERY_DEVICE_STATUS,10000);
    }

    /**
     * Same flow as startReboot, but with pendingAction 0x1410 and requestSetting1048.
     */
    private void startReset(int retry){
        if(retry>1)return;
        this.handler.sendEmptyMessage(LoadingHandler.SHOW_LOADING_DIALOG);
        this.pendingAction = 0x1410;
        if(!this.connector.isConnected()){
            this.connector.connect(deviceInfo.getGid(), deviceInfo.getGid_passwd());
        }else
            this.connector.requestSetting1048(deviceInfo.getGid());
        this.handler.removeMessages(LoadingHandler.QUERY_DEVICE_STATUS);
        this.handler.sendEmptyMessageDelayed(LoadingHandler.QUERY_DEVICE_STATUS,10000);
    }

    /**
     * An empty user id or gid makes it return before any lookup. An unknown user, or no device row
     * for that user, gid and channel, shows parameter_error and finishes the activity.
     */
    private void loadArguments(Intent intent){
        if(intent==null)return;
        String userid = intent.getStringExtra("USERINFO_USERID");
        String gid = intent.getStringExtra("DEVICE_GID");
        String vir_no   = intent.getStringExtra("DEVICEINFO_VIR_NO");
        if(TextUtils.isEmpty(userid))return;
        if(TextUtils.isEmpty(gid))return;

        userInfo = GreenDaoHelper.Instance().getUserInfoDao().load(userid);
        if(userInfo ==null){
            showShortToast(R.string.parameter_error);
            finish();
            return;
        }

        List<GDBeanDeviceInfo> deviceInfos = null;
        // The row must match user id, gid and virtual channel number together; when several rows
        // match, the first one in the list is used.
        deviceInfos = GreenDaoHelper.Instance().getDeviceInfoDao().queryBuilder()
                .where(GDBeanDeviceInfoDao.Properties.Userid.eq(userid),GDBeanDeviceInfoDao.Properties.Gid.eq(gid), GDBeanDeviceInfoDao.Properties.Vir_chn_no.eq(vir_no))
                .list();
        if(deviceInfos.size()!=0) deviceInfo = deviceInfos.get(0);
        if(deviceInfo ==null){
            showShortToast(R.string.parameter_error);
            finish();
            return;
        }

    }

    private void initTitleBar() {
        title_bar.setLeftIcon(R.mipmap.back);
        title_bar.setLineVisible(View.GONE);
        title_bar.setTitleBackgroundColor(R.color.activity_default_bgColor);
        // The left icon closes the screen with a fade; the right icon has no action.
        title_bar.setOnClickTitleBar(new TitleBar.OnTitleBarClickListener() {
            @Override
            public void onLeftIconClick(View view) {
                RebootResetActivity.this.finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }

            @Override
            public void onRightIconClick(View view) {

            }
        });
    }

    /**
     * The null check keeps a single channel and a single callback registration if this runs again.
     */
    private void initConnector(){
        if(this.connector==null){
            this.connector = new DeviceChannel();
            this.connector.setCallback(this);
        }
    }

    /**
     * Nothing is sent until the user confirms; cancel only closes the dialog.
     */
    @OnClick(R.id.reboot_layout)
    public void OnClickReboot(){
        Dialogs.showOrdinaryDialog(this, getString(R.string.reboot_tips), getString(R.string.yes), getString(R.string.no),
                new Dialogs.ConfirmListener() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        dialog.dismiss();
                        RebootResetActivity.this.startReboot(0);
                    }
                }, new Dialogs.CancelListener() {
                    @Override
                    public void onCancel(Dialog dialog) {
                        dialog.dismiss();
                    }
                }).show();

    }

    /**
     * Same confirm-then-start pattern as reboot, with the reset text and startReset.
     */
    @OnClick(R.id.reset_layout)
    public void OnClickReset(){
        Dialogs.showOrdinaryDialog(this, getString(R.string.reset_tips), getString(R.string.yes), getString(R.string.no),
                new Dialogs.ConfirmListener() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        dialog.dismiss();
                        RebootResetActivity.this.startReset(0);
                    }
                }, new Dialogs.CancelListener() {
                    @Override
                    public void onCancel(Dialog dialog) {
                        dialog.dismiss();
                    }
                }).show();
    }


    /**
     * Hides the loading dialog and shows failure_id inside the device_disconnect message. The
     * 10-second status message is not removed here.
     */
    @Override
    public void onFailure(int failure_id, String message) {
        this.handler.sendEmptyMessage(LoadingHandler.HIDE_LOADING_DIALOG);
        showMessageDialog(getString(R.string.device_disconnect,String.valueOf(failure_id)));
    }

    /**
     * Dispatches on result_id. 5448 sends the pending request, and 5460 or 5461 with result 1 ends
     * a reboot or a reset. Other ids, or those two with another result, are ignored, so the queued
     * status message still fires after 10 seconds.
     */
    @Override
    public void onResult(int result_id, int result, String message) {

        if(result_id== 5448){
            if(this.pendingAction == 0x1409)
                this.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        RebootResetActivity.this.getConnector().requestSetting1046(RebootResetActivity.this.getDeviceInfo().getGid());
                    }
                });
            if(this.pendingAction == 0x1410)
                this.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        RebootResetActivity.this.getConnector().requestSetting1048(RebootResetActivity.this.getDeviceInfo().getGid());
                    }
                });
            return;
        }

        // For a reboot success the timeout is removed before the message dialog appears, so no
        // status dialog follows. The channel is only disconnected and is kept for reuse.
        if(result_id==5460 && result == 1){
            this.handler.sendEmptyMessage(LoadingHandler.HIDE_LOADING_DIALOG);
            this.handler.removeMessages(LoadingHandler.QUERY_DEVICE_STATUS);
            showMessageDialog(getString(R.string.reboot_success));
            releaseConnector(false);
        }

        if(result_id==5461 && result == 1){
            this.handler.sendEmptyMessage(LoadingHandler.HIDE_LOADING_DIALOG);
            this.handler.removeMessages(LoadingHandler.QUERY_DEVICE_STATUS);
            /*恢复出厂成功之后，移除move alarm和audio alarm的设置*/
            SettingsUtils.removeSetting("spAlarmSwitch"+ this.deviceInfo.getGid());
            SettingsUtils.removeSetting("spAlarmVoiceSwitch"+ this.deviceInfo.getGid());
            // For gid_type "1" the device-list key also ends with the virtual channel number, so
            // gid G1 with channel 2 gives spAlarmSwitchDeviceListG12; other types use the gid
            // alone.
            if("1".equals(this.deviceInfo.getGid_type()))
                SettingsUtils.removeSetting("spAlarmSwitchDeviceList"+ this.deviceInfo.getGid() + this.deviceInfo.getVir_chn_no());
            else
                SettingsUtils.removeSetting("spAlarmSwitchDeviceList"+ this.deviceInfo.getGid());
            SettingsUtils.removeSetting("spAlarmVoiceId"+ this.deviceInfo.getGid());
            SettingsUtils.removeSetting("spAlarmTimePeriodType"+ this.deviceInfo.getGid());
            SettingsUtils.removeSetting("spStartTime"+ this.deviceInfo.getGid());
            SettingsUtils.removeSetting("spEndTime"+ this.deviceInfo.getGid());
            SettingsUtils.removeSetting("spMotionInfoJson"+ this.deviceInfo.getGid());
            SettingsUtils.removeSetting("spNotifyPhoneInterval"+ this.deviceInfo.getGid());
            SettingsUtils.removeSetting("spAlertModeSwitch"+ this.deviceInfo.getGid());
            SettingsUtils.removeSetting("spHumanoidDetection" + this.deviceInfo.getGid());
            SettingsUtils.removeSetting("spHumanoidTracking" + this.deviceInfo.getGid());
            SettingsUtils.removeSetting("spAlertHumanoidDetectionStartTime" + this.deviceInfo.getGid());
            SettingsUtils.removeSetting("spAlertHumanoidDetectionEndTime" + this.deviceInfo.getGid());
            SettingsUtils.removeSetting("spAlertHumanoidDetectionSensitivity" + this.deviceInfo.getGid());
            showMessageDialog(getString(R.string.reset_success));
            releaseConnector(false);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reboor_reset);
        ButterKnife.bind(this);

        // The handler has to exist before any start method, callback or releaseConnector runs,
        // because each of them sends or posts to it.
        this.handler = new LoadingHandler(this);
        loadingDialog = Dialogs.showLoadingDialog(this, "");
        TextView title_tv = (TextView) findViewById(R.id.title_tv);
        title_tv.setTypeface(boldFont);

        // Arguments load before the channel is created; the start methods later read deviceInfo
        // for the gid and its password.
        loadArguments(getIntent());
        initTitleBar();
        initConnector();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A full release also clears the channel's callback and the field, so the channel no
        // longer refers to this activity.
        releaseConnector(true);
    }

    private GDBeanDeviceInfo getDeviceInfo(){
        return this.deviceInfo;
    }

    private Dialog getLoadingDialog(){
        return this.loadingDialog;
    }

    private DeviceChannel getConnector(){
        return this.connector;
    }

    private void setConnector(DeviceChannel connector){
        this.connector = connector;
    }

    /**
     * The work is posted, so the disconnect runs after messages already queued. With all set to
     * false it only disconnects and keeps the channel for the next action.
     */
    private void releaseConnector(final boolean all){
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                if(RebootResetActivity.this.getConnector()!=null){
                    RebootResetActivity.this.getConnector().disconnect();
                    if(all){
                        RebootResetActivity.this.getConnector().setCallback(null);
                        RebootResetActivity.this.setConnector(null);
                    }
                }
            }
        });
    }

    /**
     * Holds the activity through a WeakReference so that queued or delayed messages, such as the
     * 10-second status check, do not keep it alive. A message that arrives after the activity has
     * been collected is dropped.
     */
    private static class LoadingHandler extends Handler{

        static final int SHOW_LOADING_DIALOG    = 0x1621;
        static final int HIDE_LOADING_DIALOG    = 0x1622;
        static final int QUERY_DEVICE_STATUS    = 0x1623;

        WeakReference<RebootResetActivity> activityRef;
        LoadingHandler(RebootResetActivity activity){
            this.activityRef = new WeakReference<RebootResetActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            RebootResetActivity activity = this.activityRef.get();
            if(activity == null)return;
            switch (msg.what){
                case SHOW_LOADING_DIALOG:
                    // Any exception from showing the dialog is printed and ignored, so a failed
                    // show does not end message handling.
                    try{
                        if(activity.getLoadingDialog()!=null&& !activity.getLoadingDialog().isShowing())
                            activity.getLoadingDialog().show();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break;
                case HIDE_LOADING_DIALOG:
                    try {
                        if (activity.getLoadingDialog() != null && activity.getLoadingDialog().isShowing())
                            activity.getLoadingDialog().dismiss();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break;
                case QUERY_DEVICE_STATUS:
                    // The hide is queued as a new message, so it runs after the status dialog has
                    // been requested below.
                    this.sendEmptyMessage(LoadingHandler.HIDE_LOADING_DIALOG);
                    activity.showDeviceStatus();
                    break;

                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    }
}
