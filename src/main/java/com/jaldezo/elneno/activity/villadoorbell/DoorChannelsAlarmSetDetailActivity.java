/*
 * Shows and edits one channel's alarm settings for one alarm type on a device. The activity reads
 * the user, device and channel from intent extras and loads the matching rows through GreenDao. It
 * then connects an AlarmSettingConnect client and asks for the channel's alarm setting once the
 * client calls onDeviceCodeReceived. The device callbacks fill the detection checkbox, the push
 * checkbox, the sensitivity spinner and the time-period list. User actions send setter calls back
 * through the same client. Each setter shows a loading dialog through DialogHandler message 100,
 * and the matching result callback dismisses it with message 101. The plan held in sdPlan is
 * shared by the device callbacks, the period list and the add-period screen, which passes the plan
 * back and forth as Gson JSON.
 */
package com.jaldezo.elneno.activity.villadoorbell;

import app.device.AlarmSettingConnect;
import app.device.DeviceCallbacks;
import app.dialog2.Dialogs;
import app.util.IntentKeys;
import app.util.LogUtils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import broadcast.LocalBroadcastHelper;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.jaldezo.elneno.activity.BaseActivity;
import com.jaldezo.elneno.activity.WebPayActivity;
import com.jaldezo.elneno.adapter.TimePeriodAdapter;
import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.greendao.GDBeanDeviceInfoDao;
import com.jaldezo.elneno.greendao.GDBeanLockInfoDao;
import com.jaldezo.elneno.greendao.GreenDaoHelper;
import com.jaldezo.elneno.greendao.bean.GDBeanDeviceInfo;
import com.jaldezo.elneno.greendao.bean.GDBeanLockInfo;
import com.jaldezo.elneno.greendao.bean.GDBeanUserInfo;
import com.jaldezo.elneno.views.TitleBar;

import androidx.activity.result.contract.ActivityResultContracts;

import glnk.util.SdPbRecPlanInfoV2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import adapter.SpinnerStringAdapter;

public class DoorChannelsAlarmSetDetailActivity extends BaseActivity {

    private static final String TAG = "DoorChannelsAlarmSetDetailActivity";
    /**
     * Spinner position selected at start-up. The initial selection is not sent to the device
     * because handleSensitivity is false at that point.
     */
    private static final int FOCUS_NUM = 0;

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.cb_enable_detection)
    CheckBox cbEnableDetection;
    @BindView(R.id.cb_upload_cloud_storage)
    CheckBox cbUploadCloudStorage;
    @BindView(R.id.cb_push_notification_to_phone)
    CheckBox cbPushNotificationToPhone;
    @BindView(R.id.rv_time_period)
    RecyclerView rvTimePeriod;
    @BindView(R.id.spinner_sensitivity)
    Spinner spinnerSensitivity;
    @BindView(R.id.spinner_play_alarm_sound)
    Spinner spinnerPlayAlarmSound;
    @BindView(R.id.tv_enable_detection)
    TextView tvEnableDetection;
    @BindView(R.id.l_layout_alarm_setting_parent)
    LinearLayout lLayoutAlarmSettingParent;
    @BindView(R.id.tv_add_new_period)
    TextView tvAddNewPeriod;
    @BindView(R.id.l_layout_sensitivity)
    LinearLayout lLayoutSensitivity;
    @BindView(R.id.l_layout_enable_detection)
    LinearLayout lLayoutEnableDetection;
    @BindView(R.id.l_layout_upload_cloud_storage)
    LinearLayout lLayoutUploadCloudStorage;
    @BindView(R.id.l_layout_push_notification_to_phone)
    LinearLayout lLayoutPushNotificationToPhone;
    @BindView(R.id.l_layout_play_alarm_sound)
    LinearLayout lLayoutPlayAlarmSound;

    private int alarmType;                                  //报警类型
    private Dialog progressDialog;
    private GDBeanUserInfo userInfo;                        //用户信息对象
    private GDBeanDeviceInfo deviceInfo;                  //设备信息对象
    /**
     * Single client for all reads and writes of this channel's alarm settings. It is created in
     * initCallbacks and disconnected in onDestroy.
     */
    private AlarmSettingConnect chnAttrClient;
    /**
     * Posts message 100 to show the loading dialog and message 101 to hide it. Callers remove any
     * pending message with the same code first, so repeated requests leave at most one queued.
     */
    private DialogHandler handler;
    private int channelNo;
    private TimePeriodAdapter timePeriodAdapter;            //时间段适配器
    private SdPbRecPlanInfoV2 sdPlan;                       //从设备获取到的布防时间段
    private boolean handleSensitivity;                      //灵敏度选择是否由用户触发
    private ActivityResultLauncher<Intent> addPeriodLauncher;   //添加时间段页面返回
    private int mainChange;                                 //是否为主从通道
    /**
     * Used with mainChange in onClick. Only when mainChange is 1 and this value differs from
     * channelNo does turning detection on need the overwrite confirmation dialog.
     */
    private int mainChannelNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_door_channels_alarm_set_detail);
        ButterKnife.bind(this);

        // The dialog must exist before initCallbacks posts message 100, or DialogHandler finds it
        // null and shows nothing.
        progressDialog = Dialogs.showLoadingDialog(this, "");
        handler = new DialogHandler(this);
        initTitleBar();
        // Must run before initCallbacks, because connect is only called when deviceInfo was loaded
        // here. If this method calls finish, the later init steps still run, but no connection is
        // made.
        initFromIntent(getIntent());
        initCallbacks();
        initSpinners();
        initTimePeriodList();

        // The add-period screen returns the whole edited plan as JSON. A RESULT_OK reply with a
        // non-empty extra replaces sdPlan and redraws the list. Nothing is sent to the device
        // here. Any other result, or an empty extra, leaves the current plan untouched.
        addPeriodLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    LogUtils.debug(TAG, "onActivityResult  = ");
                    Intent data = result.getData();
                    if (data != null) {
                        String json = data.getStringExtra(IntentKeys.EXTRA_SD_PLAN_JSON);
                        LogUtils.debug(TAG, "onActivityResult json = " + json);
                        if (!TextUtils.isEmpty(json)) {
                            Gson gson = new Gson();
                            sdPlan = gson.fromJson(json, SdPbRecPlanInfoV2.class);
                            if (sdPlan != null) {
                                timePeriodAdapter.setTimePeriods(sdPlan.getList());
                                // The list holds at most five periods. For example, with 5 periods
                                // the add button is hidden, and with 4 it is shown again.
                                if (sdPlan.getList().size() >= 5){
                                    tvAddNewPeriod.setVisibility(View.GONE);
                                }else {
                                    tvAddNewPeriod.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                }
            }
        });

    }

    private void initTitleBar() {
        titleBar.setLeftIcon(R.mipmap.back);
        titleBar.setLineVisible(View.GONE);
        titleBar.setTitleBackgroundColor(R.color.activity_default_bgColor);
        // The back icon closes the screen with a fade transition. The right icon has no action.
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
     * Rejects the screen when the gid or user id is empty, or when the channel number or alarm
     * type extra is absent and defaults to -1. It also rejects the screen when the user or device
     * row cannot be found. Each rejection shows a toast and calls finish.
     */
    private void initFromIntent(Intent intent) {
        if (intent == null) return;
        String userId = intent.getStringExtra("USERINFO_USERID");
        String gid = intent.getStringExtra("DEVICE_GID");
        String virChnNo = intent.getStringExtra("DEVICEINFO_VIR_NO");
        channelNo = intent.getIntExtra(IntentKeys.EXTRA_CHANNEL_NO, -1);
        alarmType = intent.getIntExtra(IntentKeys.EXTRA_ALARM_TYPE, -1);
        mainChange = intent.getIntExtra(IntentKeys.EXTRA_MAIN_CHANGE, -1);
        mainChannelNo = intent.getIntExtra(IntentKeys.EXTRA_MAIN_CHANNEL_NO, -1);
        LogUtils.debug(TAG, "initFromIntent 主通道号 mMainChannelNo = " + mainChannelNo + "\nmMainChange = " + mainChange + "\nmChannelAlarmType = " + alarmType + "\nmChannelNum = " + channelNo);

        if (TextUtils.isEmpty(gid) || TextUtils.isEmpty(userId) || -1 == channelNo || -1 == alarmType) {
            String error = getString(R.string.parameter_error) + " DeviceInfo：" + gid + " " + virChnNo;
            showLongToast(error);
            finish();
            return;
        }

        userInfo = GreenDaoHelper.Instance().getUserInfoDao().load(userId);
        if (userInfo == null) {
            String error = getString(R.string.parameter_error) + " userinfo_userid：" + userId;
            showShortToast(error);
            finish();
            return;
        }
        // A device row is matched on user id, gid and virtual channel number together. If several
        // rows match, the first one is used.
        List<GDBeanDeviceInfo> deviceInfos = GreenDaoHelper.Instance().getDeviceInfoDao().queryBuilder()
                .where(GDBeanDeviceInfoDao.Properties.Userid.eq(userId),
                        GDBeanDeviceInfoDao.Properties.Gid.eq(gid),
                        GDBeanDeviceInfoDao.Properties.Vir_chn_no.eq(virChnNo)).list();
        if (deviceInfos != null && deviceInfos.size() != 0) {
            deviceInfo = deviceInfos.get(0);
        }
        if (deviceInfo == null) {
            String error = getString(R.string.parameter_error) + " DeviceInfo：" + gid + " " + virChnNo;
            showShortToast(error);
            finish();
            return;
        }
        //设备锁关联
        String self_primary_key = deviceInfo.getSelf_primary_key();
        // Attaches the lock rows whose foreign key equals the device's own primary key. When no
        // lock row is found, an empty list is set instead, so the device object never keeps a
        // missing lock list.
        List<GDBeanLockInfo> gdBeanLockInfos = GreenDaoHelper.Instance().getLockInfoDao().queryBuilder()
                .where(GDBeanLockInfoDao.Properties.Dev_foreign_key.eq(self_primary_key)).list();
        if (null != gdBeanLockInfos && 0 != gdBeanLockInfos.size()) {
            deviceInfo.setOriLockId(gdBeanLockInfos);
        } else {
            deviceInfo.setOriLockId(new ArrayList<>());
        }

        // A device status of "1" ticks the cloud-storage box. The same check in onClick decides
        // between the valid-service toast and the payment page.
        if ("1".equals(deviceInfo.getStatus())) {
            cbUploadCloudStorage.setChecked(true);
        } else {
            cbUploadCloudStorage.setChecked(false);
        }
        // Chooses the detection label for the alarm type. Type 22 hides the sensitivity row. Types
        // 2, 32, 42 and 52 show it. Any other type keeps the layout's default label and
        // sensitivity visibility.
        if (22 == alarmType) {
            tvEnableDetection.setText(R.string.enable_io_alarm);
            lLayoutSensitivity.setVisibility(View.GONE);
        } else if (2 == alarmType) {
            tvEnableDetection.setText(R.string.enable_motion_detection);
            lLayoutSensitivity.setVisibility(View.VISIBLE);
        } else if (32 == alarmType) {
            tvEnableDetection.setText(R.string.enable_human_detection);
            lLayoutSensitivity.setVisibility(View.VISIBLE);
        } else if (42 == alarmType) {
            tvEnableDetection.setText(R.string.enable_abnormal_sound_detection);
            lLayoutSensitivity.setVisibility(View.VISIBLE);
        }else if (52 == alarmType) {
            tvEnableDetection.setText(R.string.enable_vehicle_detection);
            lLayoutSensitivity.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Registers every device callback, shows the loading dialog, and starts the connection. The
     * first read of the settings happens only after onDeviceCodeReceived fires, and it fires
     * whatever code value arrives.
     */
    private void initCallbacks() {
        chnAttrClient = new AlarmSettingConnect();
        chnAttrClient.setListener(new DeviceCallbacks() {
            @Override
            public void onDeviceCodeReceived(int what) {
                super.onDeviceCodeReceived(what);
                LogUtils.debug(TAG, "onAuthorized result = " + what);
                if (chnAttrClient != null) {
                    chnAttrClient.getChannelAlarmSetting(channelNo, alarmType);
                }
            }

            // Dismisses the loading dialog whatever the result is. The success toast appears only
            // when the result string equals "success".
            @Override
            public void onDeviceLocationSet(String result) {
                super.onDeviceLocationSet(result);
                LogUtils.debug(TAG, "onChnAttrSetSensitivityCallback sResult = " + result);
                handler.removeMessages(101);
                handler.sendEmptyMessage(101);
                if ("success".equals(result)) {
                    showLongToast(R.string.set_success);
                }
            }

            // Reply to setRecordingPlan. On success the list is redrawn from sdPlan. That plan was
            // already changed in place by onPeriodDelete before the request was sent, so the list
            // only catches up with the local change once the device confirms it.
            @Override
            public void onDeviceSetupSet(String result) {
                super.onDeviceSetupSet(result);
                LogUtils.debug(TAG, "onChnAttrSetSdPlanV2CallBack sResult = " + result);
                handler.removeMessages(101);
                handler.sendEmptyMessage(101);
                if ("success".equals(result)) {
                    showLongToast(R.string.set_success);
                    timePeriodAdapter.setTimePeriods(sdPlan.getList());
                    if (sdPlan.getList().size() >= 5){
                        tvAddNewPeriod.setVisibility(View.GONE);
                    }else {
                        tvAddNewPeriod.setVisibility(View.VISIBLE);
                    }

                }

            }

            // Sensitivity reported by the device. applySensitivity moves the spinner without
            // echoing the value back to the device.
            @Override
            public void onRecordPeriodSet(String sResult, int nChannelNo, int nAlarmType, int nSensitivity) {
                super.onRecordPeriodSet(sResult, nChannelNo, nAlarmType, nSensitivity);
                LogUtils.debug(TAG, "onChnAttrGetSensitivityCallBack sResult = " + sResult
                        + "\nnChannelNo = " + nChannelNo + "\nnAlarmType = " + nAlarmType + "\nnSensitivity = " + nSensitivity);
                applySensitivity(nSensitivity);
            }

            @Override
            public void onRecordPlanInfo(SdPbRecPlanInfoV2 sdPbRecPlanInfoV2) {
                super.onRecordPlanInfo(sdPbRecPlanInfoV2);
                if (sdPbRecPlanInfoV2 != null) {
                    LogUtils.debug(TAG, "onChnAttrGetSdPlanV2CallBack sdPbRecPlanInfoV2.packetReqJson() = " + sdPbRecPlanInfoV2.packetReqJson());
                    handleSdPlan(sdPbRecPlanInfoV2);
                }
            }

            // Only dismisses the loading dialog. The result string is logged and nothing else.
            @Override
            public void onRecordDeleted(String sResult) {
                super.onRecordDeleted(sResult);
                LogUtils.debug(TAG, "onChnAttrGetCommonCallBack sResult = " + sResult);
                handler.removeMessages(101);
                handler.sendEmptyMessage(101);
            }

            @Override
            public void onRecordStatusSet(String sResult, int nChannelNo, int nAlarmType, int nIsOpen) {
                super.onRecordStatusSet(sResult, nChannelNo, nAlarmType, nIsOpen);
                LogUtils.debug(TAG, "onChnAttrGetAlarmToAppSwCallBack sResult = " + sResult
                        + "\nnChannelNo = " + nChannelNo + "\nnAlarmType = " + nAlarmType + "\nnIsOpen = " + nIsOpen);
                applyAlarmToApp(sResult, nChannelNo, nAlarmType, nIsOpen);
            }

            // Reply to setAlarmSwitch. On success the settings block follows the checkbox, which
            // onClick already flipped before sending. A local broadcast then announces the change,
            // so other screens registered for that action can refresh.
            @Override
            public void onRecordTagSet(String sResult) {
                super.onRecordTagSet(sResult);
                LogUtils.debug(TAG, "onChnAttrSetAlarmCfgSwCallback sResult = " + sResult);
                handler.removeMessages(101);
                handler.sendEmptyMessage(101);
                if ("success".equals(sResult)) {
                    showLongToast(R.string.set_success);
                    if (cbEnableDetection.isChecked()) {
                        lLayoutAlarmSettingParent.setVisibility(View.VISIBLE);
                    } else {
                        lLayoutAlarmSettingParent.setVisibility(View.GONE);
                    }
                    Intent intent = new Intent();
                    intent.setAction("com.jaldezo.elneno.channelMessageUpdate");
                    LocalBroadcastHelper.getInstance(DoorChannelsAlarmSetDetailActivity.this).sendBroadcast(intent);
                }
            }

            // Ignores reports for other channels or alarm types. A value of 1 ticks the detection
            // box and shows the settings block. Any other value unticks the box and hides the
            // block.
            @Override
            public void onRecordPlanSet(String  sResult, int nChannelNo, int nAlarmType, int nIsOpen) {
                super.onRecordPlanSet(sResult, nChannelNo, nAlarmType, nIsOpen);
                if (channelNo == nChannelNo && nAlarmType == alarmType) {
                    cbEnableDetection.setChecked(1 == nIsOpen);
                    if (1 == nIsOpen) {
                        lLayoutAlarmSettingParent.setVisibility(View.VISIBLE);
                    } else {
                        lLayoutAlarmSettingParent.setVisibility(View.GONE);
                    }
                }
            }

            // Dismisses the loading dialog for every result. The success toast is shown only for
            // "success".
            @Override
            public void onRecordLabelSet(String sResult) {
                super.onRecordLabelSet(sResult);
                LogUtils.debug(TAG, "onChnAttrSetAlarmToAppCallback sResult = " + sResult);
                handler.removeMessages(101);
                handler.sendEmptyMessage(101);
                if ("success".equals(sResult)) {
                    showLongToast(R.string.set_success);
                }
            }

        });
        // Shows the loading dialog before connecting. Every callback shown here except
        // onDeviceCodeReceived, onRecordPeriodSet, onRecordPlanInfo, onRecordStatusSet and
        // onRecordPlanSet sends message 101 to dismiss it.
        handler.sendEmptyMessage(100);
        if (deviceInfo != null) {
            chnAttrClient.connect(deviceInfo.getGid(), deviceInfo.getGid_passwd());
        }
    }

    /**
     * Wires the period list. A tap opens the add-period screen in edit mode, with the tapped
     * position and the current plan. A delete sends the shortened plan to the device.
     */
    private void initTimePeriodList() {
        timePeriodAdapter = new TimePeriodAdapter(this);
        timePeriodAdapter.setListener(new TimePeriodAdapter.OnTimePeriodListener() {
            @Override
            public void onPeriodClick(SdPbRecPlanInfoV2.WeekDayTime weekDayTime, int position) {
                Intent intent = new Intent(DoorChannelsAlarmSetDetailActivity.this, DoorChannelAddPeriodActivity.class);
                intent.putExtra("USERINFO_USERID", userInfo.getUserid());
                intent.putExtra("DEVICE_GID", deviceInfo.getGid());
                intent.putExtra("DEVICEINFO_VIR_NO", deviceInfo.getVir_chn_no());
                // The position extra tells the add-period screen which entry of the plan to edit.
                // The add-new path in onClick leaves this extra out.
                intent.putExtra(IntentKeys.EXTRA_PERIOD_POSITION, position);
                intent.putExtra(IntentKeys.EXTRA_ALARM_TYPE, alarmType);
                if (sdPlan != null) {
                    Gson gson = new Gson();
                    String json = gson.toJson(sdPlan);
                    LogUtils.debug(TAG, "onItemClick json = " + json);
                    intent.putExtra(IntentKeys.EXTRA_SD_PLAN_JSON, json);
                }
                addPeriodLauncher.launch(intent);
            }

            @Override
            public void onPeriodDelete(SdPbRecPlanInfoV2.WeekDayTime weekDayTime, int position) {
                // The bounds check skips stale positions. Removing the only remaining period is
                // refused with a toast, so the plan sent to the device always keeps at least one
                // period. For example, with 3 periods, deleting position 1 leaves 2 and sends
                // them.
                if (sdPlan != null && sdPlan.getList() != null && sdPlan.getList().size() > position) {
                    if (sdPlan.getList().size() == 1){
                        showLongToast(getString(R.string.detection_time_period_cannot_be_blank));
                        return;
                    }
                    sdPlan.getList().remove(position);
                    if (chnAttrClient != null) {
                        handler.removeMessages(100);
                        handler.sendEmptyMessage(100);
                        chnAttrClient.setRecordingPlan(sdPlan);
                    }
                }
            }
        });
        rvTimePeriod.setItemAnimator(new DefaultItemAnimator());
        rvTimePeriod.setLayoutManager(new LinearLayoutManager(this));
        rvTimePeriod.setAdapter(timePeriodAdapter);
    }

    /**
     * Sets up the sensitivity and alarm-sound spinners. The sensitivity spinner uses
     * handleSensitivity to tell user picks from selections made by code.
     */
    private void initSpinners() {
        String[] itemsArray = getResources().getStringArray(R.array.channel_alarm_setting_sensitivity);
        SpinnerStringAdapter adapter = new SpinnerStringAdapter(this, R.layout.simple_spinner_item, itemsArray);
        spinnerSensitivity.setAdapter(adapter);
        // A touch marks the next selection as coming from the user. Returning false lets the
        // spinner still handle the touch and open its list.
        spinnerSensitivity.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                LogUtils.debug(TAG, "onTouch handleSensitivity = " + handleSensitivity);
                handleSensitivity = true;
                return false;
            }
        });
        spinnerSensitivity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                LogUtils.debug(TAG, "onItemSelected position = " + position);
                // A selection is sent only when the flag is set. The device value is the position
                // plus one, so the first entry sends 1 and the third sends 3. The flag is set to
                // true after every selection, so only the one selection right after a reset is
                // skipped.
                if (chnAttrClient != null && handleSensitivity) {
                    handler.removeMessages(100);
                    handler.sendEmptyMessage(100);
                    chnAttrClient.setSensitivity(channelNo, alarmType, position + 1);
                }
                handleSensitivity = true;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Clearing the flag before setSelection makes the selection event from start-up skip the
        // device call.
        handleSensitivity = false;
        spinnerSensitivity.setSelection(FOCUS_NUM);

        String[] volumeItems = getResources().getStringArray(R.array.volume_list);
        SpinnerStringAdapter volumeAdapter = new SpinnerStringAdapter(this, R.layout.simple_spinner_item, volumeItems);
        spinnerPlayAlarmSound.setAdapter(volumeAdapter);
        // The alarm-sound spinner only logs the chosen position. Nothing is sent to the device
        // from it.
        spinnerPlayAlarmSound.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                LogUtils.debug(TAG, "onItemSelected position = " + position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spinnerPlayAlarmSound.setSelection(0);
    }

    /**
     * Handles taps on the whole row layouts, so each checkbox is flipped here in code before the
     * matching setter is sent.
     */
    @OnClick({R.id.l_layout_enable_detection, R.id.l_layout_upload_cloud_storage, R.id.l_layout_push_notification_to_phone,
            R.id.l_layout_sensitivity, R.id.tv_add_new_period, R.id.l_layout_play_alarm_sound})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.l_layout_enable_detection:
                LogUtils.debug(TAG, "onClick mMainChange = " + mainChange + "\nmMainChannelNo = " + mainChannelNo);
                // When mainChange is 1 and this is not the main channel, turning detection off is
                // sent directly. Turning it on first asks the user to confirm that earlier
                // settings will be overwritten.
                if (1 == mainChange && mainChannelNo != channelNo) {
                    if (cbEnableDetection.isChecked()) {
                        cbEnableDetection.setChecked(false);
                        if (chnAttrClient != null) {
                            handler.removeMessages(100);
                            handler.sendEmptyMessage(100);
                            chnAttrClient.setAlarmSwitch(channelNo, alarmType, 0);
                        }
                    } else {
                        Dialogs.showOrdinaryDialog(DoorChannelsAlarmSetDetailActivity.this,
                                getString(R.string.this_device_only_supports_one_way_recording_and_alarm_and_the_previous_settings_will_be_overwritten), getString(R.string.yes), getString(R.string.no), new Dialogs.ConfirmListener() {
                                    @Override
                                    public void onConfirm(Dialog dialog) {
                                        dialog.dismiss();
                                        cbEnableDetection.setChecked(true);
                                        if (chnAttrClient != null) {
                                            handler.removeMessages(100);
                                            handler.sendEmptyMessage(100);
                                            // On confirmation, this channel is made the main
                                            // channel first, and then its alarm switch is turned
                                            // on. Both requests use the one loading dialog.
                                            chnAttrClient.setMainChannelEnable(channelNo, 1);
                                            chnAttrClient.setAlarmSwitch(channelNo, alarmType, 1);
                                        }
                                    }
                                }, new Dialogs.CancelListener() {
                                    @Override
                                    public void onCancel(Dialog dialog) {
                                        dialog.dismiss();
                                    }
                                }).show();
                    }
                } else {
                    // In the ordinary case the checkbox is flipped first, and its new state picks
                    // 1 or 0 for setAlarmSwitch.
                    cbEnableDetection.setChecked(!cbEnableDetection.isChecked());
                    if (chnAttrClient != null) {
                        handler.removeMessages(100);
                        handler.sendEmptyMessage(100);
                        if (cbEnableDetection.isChecked()) {
                            chnAttrClient.setAlarmSwitch(channelNo, alarmType, 1);
                        } else {
                            if (chnAttrClient != null) {
                                handler.removeMessages(100);
                                handler.sendEmptyMessage(100);
                                chnAttrClient.setAlarmSwitch(channelNo, alarmType, 0);
                            }
                        }
                    }
                }
                break;
            case R.id.l_layout_push_notification_to_phone:
                // Push-to-phone is flipped and sent without showing the loading dialog.
                cbPushNotificationToPhone.setChecked(!cbPushNotificationToPhone.isChecked());
                if (chnAttrClient != null) {
                    if (cbPushNotificationToPhone.isChecked()) {
                        chnAttrClient.setAlarmToApp(channelNo, alarmType, 1);
                    } else {
                        chnAttrClient.setAlarmToApp(channelNo, alarmType, 0);
                    }
                }
                break;
            // Opens the add-period screen without a position extra. The current plan goes along as
            // JSON when one has been received, and the result comes back through
            // addPeriodLauncher.
            case R.id.tv_add_new_period:
                Intent intent = new Intent(this, DoorChannelAddPeriodActivity.class);
                intent.putExtra("USERINFO_USERID", userInfo.getUserid());
                intent.putExtra("DEVICE_GID", deviceInfo.getGid());
                intent.putExtra("DEVICEINFO_VIR_NO", deviceInfo.getVir_chn_no());
                intent.putExtra(IntentKeys.EXTRA_ALARM_TYPE, alarmType);
                if (sdPlan != null) {
                    Gson gson = new Gson();
                    String json = gson.toJson(sdPlan);
                    LogUtils.debug(TAG, "onItemClick json = " + json);
                    intent.putExtra(IntentKeys.EXTRA_SD_PLAN_JSON, json);
                }
                addPeriodLauncher.launch(intent);
                break;
            case R.id.l_layout_sensitivity:
                LogUtils.debug(TAG, "onClick handleSensitivity = " + handleSensitivity);
                // Tapping the row counts as a user action, so the pick made from the opened list
                // is sent to the device.
                handleSensitivity = true;
                spinnerSensitivity.performClick();
                break;
            case R.id.l_layout_upload_cloud_storage:
                if ("1".equals(deviceInfo.getStatus())) {
                    showLongToast(getString(R.string.the_device_vip_service_is_valid));
                } else {
                    Intent payIntent = new Intent(this, WebPayActivity.class);
                    payIntent.putExtra("USERINFO_USERID", deviceInfo.getUserid());
                    payIntent.putExtra("DEVICE_GID", deviceInfo.getGid());
                    payIntent.putExtra("DEVICEINFO_VIR_NO", deviceInfo.getVir_chn_no());
                    startActivity(payIntent);
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
                break;
            case R.id.l_layout_play_alarm_sound:
                spinnerPlayAlarmSound.performClick();
                break;
        }
    }

    /**
     * Static, and it holds the activity only weakly, so queued messages do not keep a closed
     * activity in memory. Messages that arrive after the activity is collected are dropped.
     */
    private static class DialogHandler extends Handler {

        WeakReference<DoorChannelsAlarmSetDetailActivity> activityRef;

        DialogHandler(DoorChannelsAlarmSetDetailActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            DoorChannelsAlarmSetDetailActivity activity = activityRef.get();
            if (null == activity) return;
            switch (msg.what) {
                case 100:
                    try {
                        // The loading dialog is shown only while the activity is not finishing and
                        // the dialog is not already showing. Exceptions from showing or dismissing
                        // are caught and printed, so a message that arrives during teardown does
                        // not crash the screen.
                        if (!activity.isFinishing() && activity.progressDialog != null && !activity.progressDialog.isShowing()) {
                            activity.progressDialog.show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 101:
                    try {
                        if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                            activity.progressDialog.dismiss();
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
     * Disconnects the client and drops every pending show or hide message, so no dialog call runs
     * after the screen is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (chnAttrClient != null) {
            chnAttrClient.disconnect();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Replaces sdPlan with the plan reported by the device, keeping the reported object itself.
     * The list is redrawn only if the adapter already exists, and the add button uses the same
     * five-period limit as the other paths.
     */
    private void handleSdPlan(SdPbRecPlanInfoV2 sdPbRecPlanInfoV2) {
        Gson gson = new Gson();
        String key = gson.toJson(sdPbRecPlanInfoV2);
        LogUtils.debug(TAG, "handelSdPlan json = " + key);
        sdPlan = sdPbRecPlanInfoV2;
        if (timePeriodAdapter != null) {
            timePeriodAdapter.setTimePeriods(sdPlan.getList());
            if (sdPlan.getList().size() >= 5){
                tvAddNewPeriod.setVisibility(View.GONE);
            }else {
                tvAddNewPeriod.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Applies the push-to-phone state only for this screen's channel and alarm type. A value of 1
     * ticks the box and any other value unticks it. The result string is not checked.
     */
    private void applyAlarmToApp(String sResult, int nChannelNo, int nAlarmType, int nIsOpen) {
        if (channelNo == nChannelNo && alarmType == nAlarmType) {
            cbPushNotificationToPhone.setChecked(1 == nIsOpen);
        }
    }

    /**
     * Maps the device value to a spinner position: 1 becomes position 0 and 2 becomes position 1.
     * Any other value, such as 3 or 0, becomes position 2. The flag is cleared first, so the
     * selection this triggers is not sent back to the device.
     */
    private void applySensitivity(int nSensitivity) {
        handleSensitivity = false;
        if (nSensitivity == 1) {
            spinnerSensitivity.setSelection(0);
        } else if (nSensitivity == 2) {
            spinnerSensitivity.setSelection(1);
        } else {
            spinnerSensitivity.setSelection(2);
        }
    }

}
