/*
 * Shows which alarm types are switched on for one channel of a door device, and opens a detail
 * screen for the type the user taps. onCreate reads the user, device and channel from the
 * launching intent and the local database, then connects an AlarmSettingConnect. Once the device
 * reports a code, the activity requests the channel's alarm list, and each status report dismisses
 * the loading dialog and updates one row. A local broadcast triggers the same list request again.
 * onDestroy disconnects, drops queued handler messages and unregisters the receiver.
 */
package com.jaldezo.elneno.activity.villadoorbell;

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
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaldezo.elneno.activity.BaseActivity;
import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.greendao.GDBeanDeviceInfoDao;
import com.jaldezo.elneno.greendao.GDBeanLockInfoDao;
import com.jaldezo.elneno.greendao.GreenDaoHelper;
import com.jaldezo.elneno.greendao.bean.GDBeanDeviceInfo;
import com.jaldezo.elneno.greendao.bean.GDBeanLockInfo;
import com.jaldezo.elneno.greendao.bean.GDBeanUserInfo;
import com.jaldezo.elneno.views.TitleBar;

import app.device.AlarmSettingConnect;
import app.device.DeviceCallbacks;
import app.dialog2.Dialogs;
import app.util.IntentKeys;
import app.util.LogUtils;
import broadcast.LocalBroadcastHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The row and status views below are filled in when ButterKnife.bind runs in onCreate, so they are
 * null before that call.
 */
public class DoorChannelAlarmTypeActivity extends BaseActivity {

    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.l_layout_human_detection)
    LinearLayout lLayoutHumanDetection;
    @BindView(R.id.tv_motion_detection_status)
    TextView tvMotionDetectionStatus;
    @BindView(R.id.l_layout_motion_detection)
    LinearLayout lLayoutMotionDetection;
    @BindView(R.id.l_layout_vehicle_detection)
    LinearLayout lLayoutVehicleDetection;
    @BindView(R.id.tv_human_detection_status)
    TextView tvHumanDetectionStatus;
    @BindView(R.id.tv_vehicle_detection_status)
    TextView tvVehicleDetectionStatus;
    @BindView(R.id.tv_abnormal_sound_detection_status)
    TextView tvAbnormalSoundDetectionStatus;
    @BindView(R.id.l_layout_abnormal_sound_detection)
    LinearLayout lLayoutAbnormalSoundDetection;
    @BindView(R.id.tv_io_alarm_status)
    TextView tvIoAlarmStatus;
    @BindView(R.id.l_layout_io_alarm)
    LinearLayout lLayoutIoAlarm;

    /**
     * Created in onCreate before the device connects; the first status report dismisses it through
     * handler message 101.
     */
    private Dialog loadingDialog;
    /**
     * Must exist before loadAlarmConfig runs, because the status callback posts to it; onDestroy
     * clears its queue.
     */
    private ActivityHandler handler;
    private GDBeanUserInfo userInfo;
    private GDBeanDeviceInfo deviceInfo;
    /**
     * Stays null when no device was loaded, which the callback, the receiver and onDestroy each
     * check before use.
     */
    private AlarmSettingConnect controller;
    /**
     * Each defaults to -1 when the intent lacks it, and all three are passed unchanged to the
     * detail screen; channelIndex also decides which status reports are shown and which list is
     * requested.
     */
    private int channelNum,channelIndex,channelType;
    private ChannelMessageReceiver channelReceiver;

    /**
     * Applies one alarm-status report to the matching row. Reports for any channel other than
     * channelIndex are ignored. Type 2 is the motion row, 32 the human row and 22 the IO row. Any
     * other type changes nothing.
     */
    private void showAlarmStatus(String sResult, int nChannelNo, int nAlarmType, int nSwValue) {

        if (channelIndex == nChannelNo) {

            if (2 == nAlarmType) {

                lLayoutMotionDetection.setVisibility(View.VISIBLE);

                // Only a switch value of exactly 1 counts as enabled; 0 or any other value shows
                // the disabled text.
                if (nSwValue == 1) {
                    tvMotionDetectionStatus.setText(R.string.enable);
                } else {
                    tvMotionDetectionStatus.setText(R.string.disable);
                }

            } else if (32 == nAlarmType) {

                lLayoutHumanDetection.setVisibility(View.VISIBLE);

                if (nSwValue == 1) {
                    tvHumanDetectionStatus.setText(R.string.enable);
                } else {
                    tvHumanDetectionStatus.setText(R.string.disable);
                }

            } else if (22 == nAlarmType) {
                lLayoutIoAlarm.setVisibility(View.VISIBLE);

                if (nSwValue == 1) {
                    tvIoAlarmStatus.setText(R.string.enable);
                } else {
                    tvIoAlarmStatus.setText(R.string.disable);
                }
            }
        }           
    }

    /**
     * Builds a fresh controller and installs the callbacks that drive the rest of the screen
     * before connect is called, so the listener is in place when the connection starts.
     */
    private void loadAlarmConfig(){
        // the activity is already finishing when no device could be loaded
        if (deviceInfo == null) {
            return;
        }
        controller = new AlarmSettingConnect();
        controller.setListener(new DeviceCallbacks(){
            @Override
            public void onDeviceCodeReceived(int code) {
                super.onDeviceCodeReceived(code);
                LogUtils.debug("DoorChannelAlarmTypeActivity","onAuthorized result = "+code);
                // The list request is scoped to channelIndex, which can be -1 when the launching
                // intent did not carry it.
                if (controller != null){
                    controller.getChannelAlarmList(channelIndex);
                }
            }

            @Override
            public void onRecordStatusChanged(String sResult, int nChannelNo, int nAlarmType, int nSwValue) {
                super.onRecordStatusChanged(sResult, nChannelNo, nAlarmType, nSwValue);
                LogUtils.debug("DoorChannelAlarmTypeActivity","onChnAttrGetChnAlarmTypeCallBack " + "sResult = " + sResult + "\nnChannelNo = " + nChannelNo + "\nnAlarmType = " + nAlarmType + "\nnSwValue = " + nSwValue);
                // Message 101 dismisses the loading dialog on the handler's thread. It is sent for
                // every report, but the handler only dismisses a dialog that is still showing, so
                // later reports have no further effect on it.
                handler.sendEmptyMessage(101);
                // Reports for other channels still dismiss the dialog above but change no row.
                showAlarmStatus(sResult, nChannelNo, nAlarmType, nSwValue);
            }
        });

        // Connects with the gid and password stored in the device record; the list request follows
        // only once onDeviceCodeReceived fires.
        controller.connect(deviceInfo.getGid(),deviceInfo.getGid_passwd());
    }

    /**
     * Resolves the launching extras into userInfo and deviceInfo. On a missing or unknown value it
     * shows a toast, calls finish and returns early, which leaves deviceInfo null so
     * loadAlarmConfig skips connecting.
     */
    private void readIntentExtras(Intent intent) {
        if (intent == null) {
            return;
        }
        String userID = intent.getStringExtra("USERINFO_USERID");
        String gid = intent.getStringExtra("DEVICE_GID");
        String vir_chn_no = intent.getStringExtra("DEVICEINFO_VIR_NO");
        // -1 marks a missing extra; these ints are not range-checked here.
        channelNum = intent.getIntExtra(IntentKeys.CHANNEL_NUM, -1);
        channelIndex = intent.getIntExtra(IntentKeys.CHANNEL_INDEX,-1);
        channelType = intent.getIntExtra(IntentKeys.CHANNEL_TYPE,-1);
        LogUtils.debug("DoorChannelAlarmTypeActivity", "initFromIntent mChannelNum = " + channelNum);

        // TextUtils.isEmpty treats both null and "" as missing; vir_chn_no is not checked and goes
        // into the device query as it is.
        if (TextUtils.isEmpty(gid) || TextUtils.isEmpty(userID)) {
            showLongToast(getString(R.string.parameter_error) + " DeviceInfo：" + gid + " " + vir_chn_no);
            finish();
            return;
        }

        // The user id is the load key; a null result means no stored row has that id.
        userInfo = GreenDaoHelper.Instance().getUserInfoDao().load(userID);
        if (null == userInfo) {
            showShortToast(getString(R.string.parameter_error) + " userinfo_userid：" + userID);
            finish();
            return;
        }

        // A device row must match the user, gid and virtual channel number together; when several
        // match, the first in query order is used.
        List<GDBeanDeviceInfo> deviceInfoQueryRst = GreenDaoHelper.Instance().getDeviceInfoDao().queryBuilder().where(GDBeanDeviceInfoDao.Properties.Userid.eq(userID), GDBeanDeviceInfoDao.Properties.Gid.eq(gid), GDBeanDeviceInfoDao.Properties.Vir_chn_no.eq(vir_chn_no)).list();
        if (null != deviceInfoQueryRst && deviceInfoQueryRst.size() != 0) {
            deviceInfo = deviceInfoQueryRst.get(0);
        }
        if (null == deviceInfo) {
            showShortToast(getString(R.string.parameter_error) + " DeviceInfo：" + gid + " " + vir_chn_no);
            finish();
            return;
        }

        /**查询LockInfo*/
        String primaryKey = deviceInfo.getSelf_primary_key();
        // Lock rows are linked to the device through its self primary key; the device gets an
        // empty list when none match, so it holds a list from this point on.
        List<GDBeanLockInfo> lockInfoQueryRst = GreenDaoHelper.Instance().getLockInfoDao().queryBuilder().where(GDBeanLockInfoDao.Properties.Dev_foreign_key.eq(primaryKey)).list();
        if (null != lockInfoQueryRst && lockInfoQueryRst.size() != 0) {
            deviceInfo.setOriLockId(lockInfoQueryRst);
        }else {
            deviceInfo.setOriLockId(new ArrayList<GDBeanLockInfo>());
        }
    }

    /**
     * Uses titleBar, so it must run after ButterKnife.bind.
     */
    private void setupTitleBar() {
        titleBar.setLeftIcon(R.mipmap.back);
        titleBar.setLineVisible(View.GONE);
        titleBar.setTitle(R.string.alarm_set);
        titleBar.setTitleBackgroundColor(R.color.activity_default_bgColor);
        titleBar.setOnClickTitleBar(new TitleBar.OnTitleBarClickListener() {
            @Override
            public void onLeftIconClick(View v) {
                finish();
                // Called after finish to replace the close animation with a fade; the same pair is
                // used when a detail screen is opened.
                DoorChannelAlarmTypeActivity.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }

            @Override
            public void onRightIconClick(View v) {
            }
        });
    }

    /**
     * Each row opens DoorChannelsAlarmSetDetailActivity with the same user, device and channel
     * extras, and only ALARM_TYPE differs. The handler reads userInfo and deviceInfo, which are
     * set only when readIntentExtras finished without an early return.
     */
    @OnClick({R.id.l_layout_human_detection,R.id.l_layout_motion_detection
            , R.id.l_layout_vehicle_detection, R.id.l_layout_abnormal_sound_detection, R.id.l_layout_io_alarm})
    public void onClick(View view) {
        Intent intent = null;
        switch (view.getId()) {

            case R.id.l_layout_human_detection:

                intent = new Intent(DoorChannelAlarmTypeActivity.this, DoorChannelsAlarmSetDetailActivity.class);
                intent.putExtra("USERINFO_USERID", userInfo.getUserid());
                intent.putExtra("DEVICE_GID", deviceInfo.getGid());
                intent.putExtra("DEVICEINFO_VIR_NO", deviceInfo.getVir_chn_no());
                intent.putExtra(IntentKeys.CHANNEL_NUM, channelNum);
                intent.putExtra(IntentKeys.CHANNEL_INDEX, channelIndex);
                intent.putExtra(IntentKeys.CHANNEL_TYPE,channelType);
                // The human row sends alarm type 32, the same type showAlarmStatus maps to this
                // row.
                intent.putExtra(IntentKeys.ALARM_TYPE, 32);
                startActivity(intent);
                DoorChannelAlarmTypeActivity.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            case R.id.l_layout_motion_detection:

                intent = new Intent(DoorChannelAlarmTypeActivity.this, DoorChannelsAlarmSetDetailActivity.class);
                intent.putExtra("USERINFO_USERID", userInfo.getUserid());
                intent.putExtra("DEVICE_GID", deviceInfo.getGid());
                intent.putExtra("DEVICEINFO_VIR_NO", deviceInfo.getVir_chn_no());
                intent.putExtra(IntentKeys.CHANNEL_NUM, channelNum);
                intent.putExtra(IntentKeys.CHANNEL_INDEX, channelIndex);
                intent.putExtra(IntentKeys.CHANNEL_TYPE,channelType);
                // The motion row sends type 2, matching showAlarmStatus.
                intent.putExtra(IntentKeys.ALARM_TYPE, 2);
                startActivity(intent);
                DoorChannelAlarmTypeActivity.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

                break;
            case R.id.l_layout_vehicle_detection:

                intent = new Intent(DoorChannelAlarmTypeActivity.this, DoorChannelsAlarmSetDetailActivity.class);
                intent.putExtra("USERINFO_USERID", userInfo.getUserid());
                intent.putExtra("DEVICE_GID", deviceInfo.getGid());
                intent.putExtra("DEVICEINFO_VIR_NO", deviceInfo.getVir_chn_no());
                intent.putExtra(IntentKeys.CHANNEL_NUM, channelNum);
                intent.putExtra(IntentKeys.CHANNEL_INDEX, channelIndex);
                intent.putExtra(IntentKeys.CHANNEL_TYPE,channelType);
                // The vehicle row sends alarm type 52.
                intent.putExtra(IntentKeys.ALARM_TYPE, 52);
                startActivity(intent);
                DoorChannelAlarmTypeActivity.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            case R.id.l_layout_abnormal_sound_detection:

                intent = new Intent(DoorChannelAlarmTypeActivity.this, DoorChannelsAlarmSetDetailActivity.class);
                intent.putExtra("USERINFO_USERID", userInfo.getUserid());
                intent.putExtra("DEVICE_GID", deviceInfo.getGid());
                intent.putExtra("DEVICEINFO_VIR_NO", deviceInfo.getVir_chn_no());
                intent.putExtra(IntentKeys.CHANNEL_NUM, channelNum);
                intent.putExtra(IntentKeys.CHANNEL_INDEX, channelIndex);
                intent.putExtra(IntentKeys.CHANNEL_TYPE,channelType);
                // The abnormal sound row sends alarm type 42.
                intent.putExtra(IntentKeys.ALARM_TYPE, 42);
                startActivity(intent);
                DoorChannelAlarmTypeActivity.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            case R.id.l_layout_io_alarm:

                intent = new Intent(DoorChannelAlarmTypeActivity.this, DoorChannelsAlarmSetDetailActivity.class);
                intent.putExtra("USERINFO_USERID", userInfo.getUserid());
                intent.putExtra("DEVICE_GID", deviceInfo.getGid());
                intent.putExtra("DEVICEINFO_VIR_NO", deviceInfo.getVir_chn_no());
                intent.putExtra(IntentKeys.CHANNEL_NUM, channelNum);
                intent.putExtra(IntentKeys.CHANNEL_INDEX, channelIndex);
                intent.putExtra(IntentKeys.CHANNEL_TYPE,channelType);
                // The IO row sends type 22, matching showAlarmStatus.
                intent.putExtra(IntentKeys.ALARM_TYPE, 22);
                startActivity(intent);
                DoorChannelAlarmTypeActivity.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_door_channel_alarm_type);
        // Must come before setupTitleBar, which uses the bound titleBar.
        ButterKnife.bind(this);
        // Covers the screen while connecting; message 101 on the first status report dismisses it.
        loadingDialog = Dialogs.showLoadingDialog(this, "");
        handler = new ActivityHandler(this);
        setupTitleBar();
        // readIntentExtras may call finish, but onCreate keeps going; deviceInfo stays null on
        // every early return, so loadAlarmConfig then returns at once.
        readIntentExtras(getIntent());
        loadAlarmConfig();

        // Registered even when no controller was created; in that case the receiver ignores every
        // broadcast.
        channelReceiver = new ChannelMessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.jaldezo.elneno.channelMessageUpdate");
        LocalBroadcastHelper.getInstance(this).registerReceiver(channelReceiver,filter);
    }

    @Override
    protected void onDestroy() {
        // Each teardown step is guarded because onCreate may have stopped before creating the
        // controller.
        super.onDestroy();

        if (controller != null){
            controller.disconnect();
        }

        if (handler != null) {
            // A null token removes every pending callback and message, so a queued 101 does not
            // run after destroy.
            handler.removeCallbacksAndMessages(null);
        }

        if (channelReceiver != null){
            LocalBroadcastHelper.getInstance(this).unregisterReceiver(channelReceiver);
        }
    }

    /**
     * Handler of this activity.
     */
    private static class ActivityHandler extends Handler {

        /**
         * Held weakly so a queued message does not keep a destroyed activity alive; the class is
         * static for the same reason, so it holds no implicit outer reference.
         */
        WeakReference<DoorChannelAlarmTypeActivity> activityRef;

        ActivityHandler(DoorChannelAlarmTypeActivity activity) {
            activityRef = new WeakReference<DoorChannelAlarmTypeActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Null once the activity has been collected, and the message is then dropped.
            DoorChannelAlarmTypeActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {

                // Message 100 shows the dialog again unless the activity is finishing; nothing in
                // this class sends 100.
                case 100:
                    try {
                        // Exceptions from show or dismiss are printed and the message is otherwise
                        // ignored.
                        if (activity.loadingDialog != null && !activity.isFinishing() && !activity.loadingDialog.isShowing())
                            activity.loadingDialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case 101:

                    try {
                        if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
                            activity.loadingDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    }
    /**
     * Non-static, so it reads the activity's current controller and channelIndex when each
     * broadcast arrives.
     */
    private class ChannelMessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Resends the list request for channelIndex, and the results come back through
            // onRecordStatusChanged like the first load.
            if ("com.jaldezo.elneno.channelMessageUpdate".equals(intent.getAction())){
                if (controller != null){
                    controller.getChannelAlarmList(channelIndex);
                }
            }
        }
    }
}
