/*
 * Shows up to four channels of one device and lets the user open a detail screen for each.
 * onCreate loads the user and device records from intent extras through GreenDao. connectDevice
 * then opens a ChannelSettingConnect, shows the loading dialog and arms a 15 second timeout. After
 * a device code result of 1 it requests channel info, and the callbacks fill in the channel count,
 * each channel's name, type, enable, alarm and record state, the main channel and a mode flag;
 * onRecordDeleted ends the wait. A local broadcast re-requests the channel info, and onDestroy
 * disconnects and unregisters.
 */
package com.jaldezo.elneno.activity.villadoorbell;

import app.device.ChannelSettingConnect;
import app.device.DeviceCallbacks;
import app.dialog2.Dialogs;
import app.util.IntentKeys;
import app.util.LogUtils;
import app.util.SettingsUtils;

import android.annotation.SuppressLint;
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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import broadcast.LocalBroadcastHelper;

import com.jaldezo.elneno.activity.BaseActivity;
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
 * Channel state lives in parallel fields and views numbered 1 to 4, while device reports and the
 * detail screen use a zero-based index 0 to 3. Keep both sides in step when adding a channel.
 */
public class DoorChannelsSettingActivity extends BaseActivity {

    @BindView(R.id.title_bar)
    TitleBar titleBar;

    @BindView(R.id.l_layout_select_main_channel)
    LinearLayout lLayoutSelectMainChannel;

    /**
     * Row containers. setChannelLayoutCount sets their visibility, and a click on a row opens the
     * detail screen for that channel.
     */
    @BindView(R.id.l_layout_ch1)
    LinearLayout lLayoutCh1;

    @BindView(R.id.l_layout_ch2)
    LinearLayout lLayoutCh2;

    @BindView(R.id.l_layout_ch3)
    LinearLayout lLayoutCh3;

    @BindView(R.id.l_layout_ch4)
    LinearLayout lLayoutCh4;

    /**
     * Name labels filled from device reports. onClick reads them back and falls back to a default
     * string resource while a label is still empty.
     */
    @BindView(R.id.tv_ch1_name)
    TextView tvCh1Name;

    @BindView(R.id.tv_ch2_name)
    TextView tvCh2Name;

    @BindView(R.id.tv_ch3_name)
    TextView tvCh3Name;

    @BindView(R.id.tv_ch4_name)
    TextView tvCh4Name;

    /**
     * Both are set by loadDeviceFromIntent and stay null when it finishes early. The click handler
     * and the connection callbacks read them on the assumption that they were loaded.
     */
    private GDBeanDeviceInfo deviceInfo;
    private GDBeanUserInfo userInfo;

    /**
     * Index of the main channel, taken from an onRecordRangeSet report with nIsmain equal to 1. It
     * stays 0 until such a report arrives and is forwarded to the detail screen as CHANNEL_NUM.
     */
    private int mainChannelNo; // 主通道
    /**
     * Last nMainChange value from onRecordIndexSet, forwarded unchanged to the detail screen as
     * CHANNEL_MODE.
     */
    private int mainChangeFlag;

    /**
     * Enable state per channel as reported through handleChannelEnable, where 0 means off. Each
     * value is forwarded as CHANNEL_ENABLED.
     */
    private int channel1Enabled = 0;
    private int channel2Enabled = 0;
    private int channel3Enabled = 0;
    private int channel4Enabled = 0;

    @BindView(R.id.tv_ch1_status)
    TextView tvCh1Status;

    @BindView(R.id.tv_ch2_status)
    TextView tvCh2Status;

    @BindView(R.id.tv_ch3_status)
    TextView tvCh3Status;

    @BindView(R.id.tv_ch4_status)
    TextView tvCh4Status;

    @BindView(R.id.iv_ch1_channel_type)
    ImageView ivCh1ChannelType;

    @BindView(R.id.iv_ch2_channel_type)
    ImageView ivCh2ChannelType;

    @BindView(R.id.iv_ch3_channel_type)
    ImageView ivCh3ChannelType;

    @BindView(R.id.iv_ch4_channel_type)
    ImageView ivCh4ChannelType;

    /**
     * Created in connectDevice only when deviceInfo is present, so onDestroy and the receiver
     * check it for null before use.
     */
    private ChannelSettingConnect connection;
    /**
     * Built once in onCreate and shown or dismissed only through handler messages 100 and 101, so
     * all dialog changes run on the handler's thread.
     */
    private Dialog loadingDialog;
    private TimeoutHandler handler;

    /**
     * Channel type strings, "door" until reported. handleChannelEnable compares the reported type
     * with "door" to choose the doorbell icon and hide the record icon. Any other value, null
     * included, gets the camera icon.
     */
    private String channel1Type = "door";
    private String channel2Type = "door";
    private String channel3Type = "door";
    private String channel4Type = "door";

    /**
     * what codes for TimeoutHandler. ACTION_TIMEOUT_MESSAGE is posted 15 seconds after connecting
     * and removed when onRecordDeleted arrives; 100 and 101 show and dismiss the loading dialog.
     */
    private static final int ACTION_TIMEOUT_MESSAGE = 102;
    private static final int CHANNEL_SETTINGS_MESSAGE = 103;

    @BindView(R.id.iv_channel1_record_status)
    ImageView ivChannel1RecordStatus;

    @BindView(R.id.iv_channel2_record_status)
    ImageView ivChannel2RecordStatus;

    @BindView(R.id.iv_channel3_record_status)
    ImageView ivChannel3RecordStatus;

    @BindView(R.id.iv_channel4_record_status)
    ImageView ivChannel4RecordStatus;

    @BindView(R.id.iv_channel1_alarm_status)
    ImageView ivChannel1AlarmStatus;

    @BindView(R.id.iv_channel2_alarm_status)
    ImageView ivChannel2AlarmStatus;

    @BindView(R.id.iv_channel3_alarm_status)
    ImageView ivChannel3AlarmStatus;

    @BindView(R.id.iv_channel4_alarm_status)
    ImageView ivChannel4AlarmStatus;

    /**
     * Registered in onCreate and unregistered in onDestroy through the same
     * LocalBroadcastHelper.getInstance lookup.
     */
    private ChannelMessageReceiver channelReceiver;

    /**
     * Holds the activity only through a WeakReference, so a delayed timeout message does not keep
     * a destroyed activity reachable. Every case first checks that the reference is still set and
     * returns quietly if it is not.
     */
    @SuppressLint("HandlerLeak")
    private static class TimeoutHandler extends Handler {

        WeakReference<DoorChannelsSettingActivity> activityRef;

        TimeoutHandler(DoorChannelsSettingActivity activity) {
            activityRef = new WeakReference<DoorChannelsSettingActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {

            final DoorChannelsSettingActivity activity = activityRef.get();
            if (activity == null)
                return;

            switch (msg.what) {
                case 100:
                    // 显示加载框
                    try {
                        // Showing is skipped while the activity is finishing, so no dialog opens
                        // over a closing screen. It is also skipped when the dialog is already
                        // visible, so a repeated 100 message does nothing.
                        if (!activity.isFinishing() && activity.loadingDialog != null
                                && !activity.loadingDialog.isShowing()) {
                            activity.loadingDialog.show();
                        }

                    } catch (Exception e) {
                        // An exception from show or dismiss is printed and swallowed, so a
                        // lifecycle race cannot crash the message loop.
                        e.printStackTrace();
                    }
                    return;

                case 101:
                    // 关闭加载框
                    try {
                        if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
                            activity.loadingDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;

                case ACTION_TIMEOUT_MESSAGE:
                    // 获取或设置参数超时
                    sendEmptyMessage(101);
                    activity.showMessageDialogAndMaybeFinish(activity.getString(R.string.timeout_fail), true);
                    return;
                case CHANNEL_SETTINGS_MESSAGE:
                    sendEmptyMessage(101);
                    activity.showMessageDialogAndMaybeFinish(activity.getString(R.string.timeout_settings_failed), true);
                    return;
                default:
                    // Unknown codes fall through to the base Handler, which ignores them.
                    super.handleMessage(msg);
                    break;
            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here. ButterKnife.bind must follow setContentView and precede
        // initTitleBar, which uses titleBar. The handler must exist before connectDevice, because
        // connectDevice posts the dialog and timeout messages only when handler is non-null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_door_channels_setting);
        ButterKnife.bind(this);
        // Kept in loadingDialog so the handler can show and dismiss it later by message.
        loadingDialog = Dialogs.showLoadingDialog(DoorChannelsSettingActivity.this, "");
        handler = new TimeoutHandler(this);
        initTitleBar();
        // This can call finish() and return early, leaving deviceInfo or userInfo null; in that
        // case connectDevice below returns without connecting.
        loadDeviceFromIntent(getIntent());
        connectDevice();
        // Registered even when loading failed; onReceive only acts when connection is non-null, so
        // no request is sent without a device.
        channelReceiver = new ChannelMessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.jaldezo.elneno.channelMessageUpdate");
        LocalBroadcastHelper.getInstance(this).registerReceiver(channelReceiver, filter);

    }

    /**
     * Each branch builds the same extras for DoorChannelSetDetailActivity: the three identifiers
     * loadDeviceFromIntent reads, the zero-based channel index, the shared main channel and mode
     * values, and this channel's name, type and enable state. For example, tapping the third row
     * with an empty label sends CHANNEL_INDEX 2 and the ch3 string as CHANNEL_NAME.
     */
    @OnClick({R.id.l_layout_ch1, R.id.l_layout_ch2, R.id.l_layout_ch3, R.id.l_layout_ch4})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.l_layout_ch1:

                String sChnName = tvCh1Name.getText().toString().trim();

                // A label is empty before any report arrives or when the device reported an empty
                // name. In either case the default channel string is sent instead.
                if (TextUtils.isEmpty(sChnName)) {
                    sChnName = getString(R.string.ch1);
                }
                Intent intent = new Intent(this, DoorChannelSetDetailActivity.class);
                intent.putExtra("USERINFO_USERID", userInfo.getUserid());
                intent.putExtra("DEVICE_GID", deviceInfo.getGid());
                intent.putExtra("DEVICEINFO_VIR_NO", deviceInfo.getVir_chn_no());
                intent.putExtra(IntentKeys.CHANNEL_INDEX, 0);
                intent.putExtra(IntentKeys.CHANNEL_NUM, mainChannelNo);
                intent.putExtra(IntentKeys.CHANNEL_MODE, mainChangeFlag);
                intent.putExtra(IntentKeys.CHANNEL_NAME, sChnName);
                intent.putExtra(IntentKeys.CHANNEL_TYPE, channel1Type);
                intent.putExtra(IntentKeys.CHANNEL_ENABLED, channel1Enabled);
                startActivity(intent);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            case R.id.l_layout_ch2:

                String sCh2Name = tvCh2Name.getText().toString().trim();

                if (TextUtils.isEmpty(sCh2Name)) {
                    sCh2Name = getString(R.string.ch2);
                }
                intent = new Intent(this, DoorChannelSetDetailActivity.class);
                intent.putExtra("USERINFO_USERID", userInfo.getUserid());
                intent.putExtra("DEVICE_GID", deviceInfo.getGid());
                intent.putExtra("DEVICEINFO_VIR_NO", deviceInfo.getVir_chn_no());
                intent.putExtra(IntentKeys.CHANNEL_INDEX, 1);
                intent.putExtra(IntentKeys.CHANNEL_NAME, sCh2Name);
                intent.putExtra(IntentKeys.CHANNEL_NUM, mainChannelNo);
                intent.putExtra(IntentKeys.CHANNEL_MODE, mainChangeFlag);
                intent.putExtra(IntentKeys.CHANNEL_TYPE, channel2Type);
                intent.putExtra(IntentKeys.CHANNEL_ENABLED, channel2Enabled);
                startActivity(intent);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            case R.id.l_layout_ch3:

                String sCh3Name = tvCh3Name.getText().toString().trim();

                if (TextUtils.isEmpty(sCh3Name)) {
                    sCh3Name = getString(R.string.ch3);
                }
                intent = new Intent(this, DoorChannelSetDetailActivity.class);
                intent.putExtra("USERINFO_USERID", userInfo.getUserid());
                intent.putExtra("DEVICE_GID", deviceInfo.getGid());
                intent.putExtra("DEVICEINFO_VIR_NO", deviceInfo.getVir_chn_no());
                intent.putExtra(IntentKeys.CHANNEL_INDEX, 2);
                intent.putExtra(IntentKeys.CHANNEL_NAME, sCh3Name);
                intent.putExtra(IntentKeys.CHANNEL_NUM, mainChannelNo);
                intent.putExtra(IntentKeys.CHANNEL_MODE, mainChangeFlag);
                intent.putExtra(IntentKeys.CHANNEL_TYPE, channel3Type);
                intent.putExtra(IntentKeys.CHANNEL_ENABLED, channel3Enabled);
                startActivity(intent);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            case R.id.l_layout_ch4:

                String sCh4Name = tvCh4Name.getText().toString().trim();
                if (TextUtils.isEmpty(sCh4Name)) {
                    sCh4Name = getString(R.string.ch4);
                }
                intent = new Intent(this, DoorChannelSetDetailActivity.class);
                intent.putExtra("USERINFO_USERID", userInfo.getUserid());
                intent.putExtra("DEVICE_GID", deviceInfo.getGid());
                intent.putExtra("DEVICEINFO_VIR_NO", deviceInfo.getVir_chn_no());
                intent.putExtra(IntentKeys.CHANNEL_INDEX, 3);
                intent.putExtra(IntentKeys.CHANNEL_NAME, sCh4Name);
                intent.putExtra(IntentKeys.CHANNEL_NUM, mainChannelNo);
                intent.putExtra(IntentKeys.CHANNEL_MODE, mainChangeFlag);
                intent.putExtra(IntentKeys.CHANNEL_TYPE, channel4Type);
                intent.putExtra(IntentKeys.CHANNEL_ENABLED, channel4Enabled);
                startActivity(intent);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
        }
    }

    /**
     * Shows the first channelCount rows and hides the rest. For 3, rows 1 to 3 become visible and
     * row 4 gone. A count outside 1 to 4 matches no branch and leaves every row's visibility as it
     * was.
     */
    private void setChannelLayoutCount(String mGid, int channelCount) {

        if (1 == channelCount) {
            lLayoutCh1.setVisibility(View.VISIBLE);
            lLayoutCh2.setVisibility(View.GONE);
            lLayoutCh3.setVisibility(View.GONE);
            lLayoutCh4.setVisibility(View.GONE);
        } else if (2 == channelCount) {
            lLayoutCh1.setVisibility(View.VISIBLE);
            lLayoutCh2.setVisibility(View.VISIBLE);
            lLayoutCh3.setVisibility(View.GONE);
            lLayoutCh4.setVisibility(View.GONE);
        } else if (3 == channelCount) {
            lLayoutCh1.setVisibility(View.VISIBLE);
            lLayoutCh2.setVisibility(View.VISIBLE);
            lLayoutCh3.setVisibility(View.VISIBLE);
            lLayoutCh4.setVisibility(View.GONE);
        } else if (4 == channelCount) {
            lLayoutCh1.setVisibility(View.VISIBLE);
            lLayoutCh2.setVisibility(View.VISIBLE);
            lLayoutCh3.setVisibility(View.VISIBLE);
            lLayoutCh4.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Applies one channel's report. nChannelNo 0 to 3 selects rows 1 to 4; any other value changes
     * nothing. It stores the enable value and name under keys built from the device gid, for
     * example gid plus "_channel2_enable" for index 1. It also updates the type and enable fields
     * that onClick forwards, and sets the row's icons and status text.
     */
    @SuppressLint("SetTextI18n")
    private void handleChannelEnable(String sResult, int nChannelNo, int nIsOpen, String sChnName, String sChnType, int nAlarmSw, int nSdPlanSw) {
        LogUtils.debug("DoorChannelSettingActivity", "handleChannelEnable" +
                " sResult = " + sResult + "\n" +
                "nChannelNo = " + nChannelNo + "\n" +
                "nIsOpen = " + nIsOpen + "\n" +
                "sChnName = " + sChnName + "\n" +
                "sChnType = " + sChnType + "\n" +
                "nAlarmSw = " + nAlarmSw + "\n" +
                "nSdPlanSw = " + nSdPlanSw);
        // TextUtils.isEmpty is true for null, so a null name becomes an empty string for both the
        // label and the stored setting.
        if (TextUtils.isEmpty(sChnName)) {
            sChnName = "";
        }
        if (nChannelNo == 0) {
            tvCh1Name.setText(sChnName);
            SettingsUtils.putStringSetting(deviceInfo.getGid() + "_channel1_enable", String.valueOf(nIsOpen));
            SettingsUtils.putStringSetting(deviceInfo.getGid() + "_channel1_name", sChnName);
            channel1Type = sChnType;
            channel1Enabled = nIsOpen;
            // Both status icons are made visible first, which undoes anything hidden by an earlier
            // report before this report's rules run. Example: type door, open 1, alarm 1 and plan
            // 1 hide the record icon and show the alarm icon with alarm_on and the status text on.
            ivChannel1RecordStatus.setVisibility(View.VISIBLE);
            ivChannel1AlarmStatus.setVisibility(View.VISIBLE);
            if ("door".equals(sChnType)) {
                ivCh1ChannelType.setImageResource(R.mipmap.boorbellicon);
                ivChannel1RecordStatus.setVisibility(View.GONE);
            } else {
                ivCh1ChannelType.setImageResource(R.mipmap.cameraicon);
            }
            // A disabled channel hides both status icons whatever its type. The images below are
            // still updated even while the icons are hidden.
            if (nIsOpen == 0) {
                tvCh1Status.setText(R.string.off);
                ivChannel1RecordStatus.setVisibility(View.GONE);
                ivChannel1AlarmStatus.setVisibility(View.GONE);
            } else {
                tvCh1Status.setText(R.string.on);
            }

            if (nAlarmSw == 0) {
                ivChannel1AlarmStatus.setImageResource(R.mipmap.alarm_off);
            } else {
                ivChannel1AlarmStatus.setImageResource(R.mipmap.alarm_on);
            }

            if (nSdPlanSw == 0) {
                ivChannel1RecordStatus.setImageResource(R.mipmap.record_off);
            } else {
                ivChannel1RecordStatus.setImageResource(R.mipmap.record_on);
            }

        } else if (1 == nChannelNo) {
            // Index 1 repeats the same steps for the second row and its own settings keys, and the
            // branches for indices 2 and 3 do the same for rows 3 and 4.
            tvCh2Name.setText(sChnName);

            channel2Type = sChnType;
            channel2Enabled = nIsOpen;
            SettingsUtils.putStringSetting(deviceInfo.getGid() + "_channel2_enable", String.valueOf(nIsOpen));
            SettingsUtils.putStringSetting(deviceInfo.getGid() + "_channel2_name", sChnName);
            ivChannel2RecordStatus.setVisibility(View.VISIBLE);
            ivChannel2AlarmStatus.setVisibility(View.VISIBLE);
            if ("door".equals(sChnType)) {
                ivCh2ChannelType.setImageResource(R.mipmap.boorbellicon);
                ivChannel2RecordStatus.setVisibility(View.GONE);
            } else {
                ivCh2ChannelType.setImageResource(R.mipmap.cameraicon);
            }
            if (nIsOpen == 0) {
                tvCh2Status.setText(R.string.off);
                ivChannel2RecordStatus.setVisibility(View.GONE);
                ivChannel2AlarmStatus.setVisibility(View.GONE);
            } else {
                tvCh2Status.setText(R.string.on);
            }

            if (nAlarmSw == 0) {
                ivChannel2AlarmStatus.setImageResource(R.mipmap.alarm_off);
            } else {
                ivChannel2AlarmStatus.setImageResource(R.mipmap.alarm_on);
            }

            if (nSdPlanSw == 0) {
                ivChannel2RecordStatus.setImageResource(R.mipmap.record_off);
            } else {
                ivChannel2RecordStatus.setImageResource(R.mipmap.record_on);
            }
        } else if (2 == nChannelNo) {
            tvCh3Name.setText(sChnName);
            channel3Type = sChnType;

            channel3Enabled = nIsOpen;
            SettingsUtils.putStringSetting(deviceInfo.getGid() + "_channel3_enable", String.valueOf(nIsOpen));
            SettingsUtils.putStringSetting(deviceInfo.getGid() + "_channel3_name", sChnName);
            ivChannel3RecordStatus.setVisibility(View.VISIBLE);
            ivChannel3AlarmStatus.setVisibility(View.VISIBLE);
            if ("door".equals(sChnType)) {
                ivCh3ChannelType.setImageResource(R.mipmap.boorbellicon);
                ivChannel3RecordStatus.setVisibility(View.GONE);
            } else {
                ivCh3ChannelType.setImageResource(R.mipmap.cameraicon);
            }
            if (nIsOpen == 0) {
                tvCh3Status.setText(R.string.off);
                ivChannel3RecordStatus.setVisibility(View.GONE);
                ivChannel3AlarmStatus.setVisibility(View.GONE);
            } else {
                tvCh3Status.setText(R.string.on);
            }

            if (nAlarmSw == 0) {
                ivChannel3AlarmStatus.setImageResource(R.mipmap.alarm_off);
            } else {
                ivChannel3AlarmStatus.setImageResource(R.mipmap.alarm_on);
            }

            if (nSdPlanSw == 0) {
                ivChannel3RecordStatus.setImageResource(R.mipmap.record_off);
            } else {
                ivChannel3RecordStatus.setImageResource(R.mipmap.record_on);
            }
        } else if (3 == nChannelNo) {
            tvCh4Name.setText(sChnName);
            channel4Type = sChnType;

            channel4Enabled = nIsOpen;
            SettingsUtils.putStringSetting(deviceInfo.getGid() + "_channel4_enable", String.valueOf(nIsOpen));
            SettingsUtils.putStringSetting(deviceInfo.getGid() + "_channel4_name", sChnName);
            ivChannel4RecordStatus.setVisibility(View.VISIBLE);
            ivChannel4AlarmStatus.setVisibility(View.VISIBLE);
            if ("door".equals(sChnType)) {
                ivCh4ChannelType.setImageResource(R.mipmap.boorbellicon);
                ivChannel4RecordStatus.setVisibility(View.GONE);
            } else {
                ivCh4ChannelType.setImageResource(R.mipmap.cameraicon);
            }
            if (nIsOpen == 0) {
                tvCh4Status.setText(R.string.off);
                ivChannel4RecordStatus.setVisibility(View.GONE);
                ivChannel4AlarmStatus.setVisibility(View.GONE);
            } else {
                tvCh4Status.setText(R.string.on);
            }

            if (nAlarmSw == 0) {
                ivChannel4AlarmStatus.setImageResource(R.mipmap.alarm_off);
            } else {
                ivChannel4AlarmStatus.setImageResource(R.mipmap.alarm_on);
            }

            if (nSdPlanSw == 0) {
                ivChannel4RecordStatus.setImageResource(R.mipmap.record_off);
            } else {
                ivChannel4RecordStatus.setImageResource(R.mipmap.record_on);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // connection is null when loadDeviceFromIntent found no device, because connectDevice
        // returns before creating it.
        if (connection != null) {
            connection.disconnect();
        }
        if (channelReceiver != null) {
            LocalBroadcastHelper.getInstance(this).unregisterReceiver(channelReceiver);
        }
    }

    private void connectDevice() {

        // Without a loaded device, no connection is made, no loading dialog is shown and no
        // timeout is armed.
        if (deviceInfo == null) {
            return;
        }
        connection = new ChannelSettingConnect();
        // The listener is attached before connect is called, so the earliest callbacks already
        // reach it.
        connection.setListener(new DeviceCallbacks() {
            @Override
            public void onDeviceCodeReceived(int nResult) {
                LogUtils.debug("DoorChannelSettingActivity", "onAuthorized result = " + nResult);
                // Only a result of 1 starts the query. The stored channel enable settings for this
                // device are cleared first, then channel info is requested, and
                // handleChannelEnable writes a reported channel's settings again. Any other result
                // leaves the loading dialog up until the 15 second timeout fires and reports
                // failure.
                if (1 == nResult) {
                    SettingsUtils.clearChannelEnable(deviceInfo.getGid());
                    connection.requestChannelsInfo();
                }
            }

            @Override
            public void onRecordDetailSet(String sResult, int nChannelNo, int nIsOpen, String sChnName, String sChnType, int nAlarmSw, int nSdPlanSw) {
                super.onRecordDetailSet(sResult, nChannelNo, nIsOpen, sChnName, sChnType, nAlarmSw, nSdPlanSw);
                handleChannelEnable(sResult, nChannelNo, nIsOpen, sChnName, sChnType, nAlarmSw, nSdPlanSw);
            }

            @Override
            public void onRecordRangeSet(String sResult, int nChannelNo, int nIsmain) {
                super.onRecordRangeSet(sResult, nChannelNo, nIsmain);
                LogUtils.debug("DoorChannelSettingActivity", "onChnAttrGetChnMainCallBack" +
                        " sResult = " + sResult + "\n" +
                        "nChannelNo = " + nChannelNo + "\n" +
                        "nIsmain = " + nIsmain);

                // Only a report with nIsmain equal to 1 updates mainChannelNo. Other reports are
                // logged and ignored, so the value stays 0 if no channel is marked main.
                if (1 == nIsmain) {
                    mainChannelNo = nChannelNo;
                }
            }

            @Override
            public void onRecordIndexSet(String sResult, int nMainChange) {
                super.onRecordIndexSet(sResult, nMainChange);
                LogUtils.debug("DoorChannelSettingActivity", "onChnAttrGetChnMainChangeCallBack" +
                        " sResult = " + sResult + "\n" +
                        "nMainChange = " + nMainChange);

                // Overwritten by every report, so the last value received is the one forwarded to
                // the detail screen.
                mainChangeFlag = nMainChange;

            }

            @Override
            public void onRecordDeleted(String sResult) {
                LogUtils.debug("DoorChannelSettingActivity", "onChnAttrGetCommonCallBack" +
                        " sResult = " + sResult);
                super.onRecordDeleted(sResult);

                // This callback ends the wait: it cancels the pending timeout and dismisses the
                // dialog. It then sends a channelEnableUpdate broadcast carrying the device gid to
                // listeners of that action.
                if (handler != null) {
                    handler.removeMessages(ACTION_TIMEOUT_MESSAGE);
                    handler.sendEmptyMessage(101);
                }

                Intent intent = new Intent();
                intent.setAction("com.jaldezo.elneno.channelEnableUpdate");
                intent.putExtra("DEVICE_GID", deviceInfo.getGid());
                LocalBroadcastHelper.getInstance(DoorChannelsSettingActivity.this).sendBroadcast(intent);

            }

            @Override
            public void onRecordCountSet(String sResult, int nChannelCount) {
                // The reported count decides how many channel rows are visible.
                setChannelLayoutCount(sResult, nChannelCount);
            }

        });
        // Earlier show and timeout messages are removed before posting, so only one of each is
        // pending. The timeout fires after 15 * 1000 = 15000 ms unless onRecordDeleted removes it
        // first.
        if (handler != null) {
            handler.removeMessages(100);
            handler.sendEmptyMessage(100);
            handler.removeMessages(ACTION_TIMEOUT_MESSAGE);
            handler.sendEmptyMessageDelayed(ACTION_TIMEOUT_MESSAGE, 15 * 1000);
        }
        // Connects with the device gid and the password stored on the same device record.
        connection.connect(deviceInfo.getGid(), deviceInfo.getGid_passwd());
    }

    /**
     * Resolves the user and device from three string extras. An empty gid or user id, an unknown
     * user, or no matching device row each shows a toast and finishes, leaving the later fields
     * null.
     */
    private void loadDeviceFromIntent(Intent intent) {

        if (intent == null)
            return;

        final String userid = intent.getStringExtra("USERINFO_USERID");
        String mGid = intent.getStringExtra("DEVICE_GID");
        String mVirNo = intent.getStringExtra("DEVICEINFO_VIR_NO");
        if (TextUtils.isEmpty(mGid) || TextUtils.isEmpty(userid)) {

            String sInfo = getString(R.string.parameter_error) + " DeviceInfo：" + mGid + " " + mVirNo;

            showLongToast(sInfo);
            finish();
            return;
        }

        // The user id is the key for load, so only an existing user row lets loading continue.
        userInfo = GreenDaoHelper.Instance().getUserInfoDao().load(userid);
        if (userInfo == null) {
            showShortToast(getString(R.string.parameter_error) + " userinfo_userid：" + userid);

            finish();
            return;
        }

        // The device must match user id, gid and vir_chn_no together. When several rows match, the
        // first one in the list is used.
        List<GDBeanDeviceInfo> deviceList = GreenDaoHelper.Instance().getDeviceInfoDao().queryBuilder()
                .where(GDBeanDeviceInfoDao.Properties.Userid.eq(userid),
                        GDBeanDeviceInfoDao.Properties.Gid.eq(mGid),
                        GDBeanDeviceInfoDao.Properties.Vir_chn_no.eq(mVirNo)).list();

        if (null != deviceList && deviceList.size() != 0) {
            deviceInfo = deviceList.get(0);
        }
        if (deviceInfo == null) {

            String sInfo = getString(R.string.parameter_error) + " DeviceInfo：" + mGid + " " + mVirNo;

            showShortToast(sInfo);
            finish();
            return;
        }

        // Lock records are looked up by the device's own primary key. An empty list is set when
        // none exist, so setOriLockId receives a list in both branches.
        String sDevice_primary_key = deviceInfo.getSelf_primary_key();
        List<GDBeanLockInfo> lock_list = GreenDaoHelper.Instance().getLockInfoDao().queryBuilder()
                .where(GDBeanLockInfoDao.Properties.Dev_foreign_key.eq(sDevice_primary_key)).list();
        if (null != lock_list && lock_list.size() != 0) {
            deviceInfo.setOriLockId(lock_list);
        } else {
            deviceInfo.setOriLockId(new ArrayList<GDBeanLockInfo>());
        }
    }

    private void initTitleBar() {
        titleBar.setLeftIcon(R.mipmap.back);
        titleBar.setLineVisible(View.GONE);
        titleBar.setTitle(R.string.channels_setting);
        titleBar.setTitleBackgroundColor(R.color.activity_default_bgColor);
        // The left icon closes the screen with the same fade used when opening a detail screen;
        // the right icon does nothing.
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


    /**
     * Re-requests channel info on each channelMessageUpdate broadcast, clearing the stored enable
     * settings first as onDeviceCodeReceived does. Unlike connectDevice, it shows no loading
     * dialog and arms no timeout, so the rows simply update as results arrive.
     */
    private class ChannelMessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            if ("com.jaldezo.elneno.channelMessageUpdate".equals(intent.getAction())) {

                if (connection != null) {
                    SettingsUtils.clearChannelEnable(deviceInfo.getGid());
                    connection.requestChannelsInfo();
                }

            }
        }
    }

}
