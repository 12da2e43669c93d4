/*
 * Lets the user switch full-day recording on or off for one device channel and choose the
 * recording stream quality. onCreate reads user, device and channel ids from the intent and the
 * local database, then builds a controller that connects with the device's gid and password. The
 * controller's callbacks drive the screen: an authorization code of 1 triggers a
 * full-day-recording request, a switch report sets the checkbox, and a plan report sets the
 * spinner. Clicks and spinner choices send set requests through the same controller, and
 * ActivityHandler shows the loading dialog before each request and dismisses it when a set
 * callback arrives. loadDeviceFromIntent must run before initRecordingController, because connect
 * is skipped while deviceInfo is null.
 */
package com.jaldezo.elneno.activity.villadoorbell;

import app.device.DeviceCallbacks;
import app.device.TlvFullDayRecordingConnect;
import app.dialog2.Dialogs;
import app.util.IntentKeys;
import app.util.LogUtils;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;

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

import glnk.util.SdPbRecPlanInfoV2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import adapter.SpinnerStringAdapter;

public class DoorChannelFullDayRecordingActivity extends BaseActivity {

    private static final String TAG = "DoorChannelFullDayRecordingActivity";

    /**
     * Handler message codes: SET_SD_PLAN_V2 shows the loading dialog before a request,
     * SET_SD_PLAN_V2_SUCCESS dismisses it once a set callback arrives.
     */
    private static final int SET_SD_PLAN_V2 = 100;
    private static final int SET_SD_PLAN_V2_SUCCESS = 101;

    private String channelUid;
    /**
     * Stays -1 when the intent lacks it, which makes loadDeviceFromIntent finish the activity.
     */
    private int channelNo;
    private GDBeanUserInfo userInfo;
    private GDBeanDeviceInfo deviceInfo;
    /**
     * Created in initRecordingController and disconnected in onDestroy; every device request and
     * callback goes through it.
     */
    private TlvFullDayRecordingConnect recordingController;

    /**
     * Created once in onCreate and reused; only ActivityHandler shows or dismisses it afterwards.
     */
    private Dialog loadingDialog;
    private ActivityHandler handler;

    @BindView(R.id.titleBar)
    TitleBar titleBar;

    @BindView(R.id.cb_enable_full_day_recording)
    CheckBox cbEnableFullDayRecording;
    @BindView(R.id.l_layout_enable_full_day_recording)
    LinearLayout lLayoutEnableFullDayRecording;
    @BindView(R.id.spinner_recording_video_quality)
    Spinner spinnerRecordingVideoQuality;
    @BindView(R.id.l_layout_recording_video_quality)
    LinearLayout lLayoutRecordingVideoQuality;

    //录像计划
    private SdPbRecPlanInfoV2 recordPlan;
    //用户正在选择录像质量
    private boolean userSelecting;
    //设备的录像方式
    private int deviceRecordMode;
    //报警录像通道号
    private int alarmChannelNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_door_channel_full_day_recording);
        ButterKnife.bind(this);
        // The dialog and handler are created before the controller so they exist by the time any
        // callback or click posts a message.
        loadingDialog = Dialogs.showLoadingDialog(this, "");
        handler = new ActivityHandler(this);
        initTitleBar();
        // May call finish() and return early; onCreate still runs the remaining steps, leaving
        // deviceInfo null so the controller gets its listener but never connects.
        loadDeviceFromIntent(getIntent());
        initRecordingController();
        // Starts false so the first selection event the spinner fires after its adapter is set is
        // not treated as a user choice.
        userSelecting = false;
        initQualitySpinner();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (recordingController != null) {
            recordingController.disconnect();
        }
        if (handler != null) {
            // A null token removes every queued message, so no show or dismiss of the dialog runs
            // after the activity is gone.
            handler.removeCallbacksAndMessages(null);
        }
    }

    private void initTitleBar() {
        titleBar.setLeftIcon(R.mipmap.back);
        titleBar.setLineVisible(View.GONE);
        titleBar.setTitle(R.string.channels_setting);
        titleBar.setTitleBackgroundColor(R.color.activity_default_bgColor);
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
     * Any empty required extra, channelNo of -1, an unknown user or no matching device row shows a
     * toast and finishes the activity, leaving the later fields unset. deviceVirNo is not part of
     * the required check and is only used in the device query and the error text.
     */
    private void loadDeviceFromIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        String userId = intent.getStringExtra("USERINFO_USERID");
        String deviceGid = intent.getStringExtra("DEVICE_GID");
        String deviceVirNo = intent.getStringExtra("DEVICEINFO_VIR_NO");
        channelUid = intent.getStringExtra(IntentKeys.CHANNEL_GUID);
        channelNo = intent.getIntExtra(IntentKeys.CHANNEL_NO, -1);
        deviceRecordMode = intent.getIntExtra(IntentKeys.RECORD_MODE, -1);
        alarmChannelNo = intent.getIntExtra(IntentKeys.ALARM_CHN_NO, -1);
        if (TextUtils.isEmpty(deviceGid) || TextUtils.isEmpty(userId) || TextUtils.isEmpty(channelUid) || channelNo == -1) {
            showLongToast(getString(R.string.parameter_error) + " DeviceInfo：" + deviceGid + " " + deviceVirNo);
            finish();
            return;
        }
        userInfo = GreenDaoHelper.Instance().getUserInfoDao().load(userId);
        if (userInfo == null) {
            showShortToast(getString(R.string.parameter_error) + " userinfo_userid：" + userId);
            finish();
            return;
        }
        // The query matches user, gid and virtual channel number together; when several rows
        // match, the first is used.
        List<GDBeanDeviceInfo> deviceInfos = GreenDaoHelper.Instance().getDeviceInfoDao().queryBuilder().where(GDBeanDeviceInfoDao.Properties.Userid
                .eq(userId), GDBeanDeviceInfoDao.Properties.Gid.eq(deviceGid)
                , GDBeanDeviceInfoDao.Properties.Vir_chn_no.eq(deviceVirNo)).list();
        if (deviceInfos != null && deviceInfos.size() != 0) {
            deviceInfo = deviceInfos.get(0);
        }
        if (deviceInfo == null) {
            showShortToast(getString(R.string.parameter_error) + " DeviceInfo：" + deviceGid + " " + deviceVirNo);
            finish();
            return;
        }
        // Locks are found through the device's own primary key, and setOriLockId always receives a
        // list, empty when none match.
        String deviceForeignKey = deviceInfo.getSelf_primary_key();
        //加载关联的lockId
        List<GDBeanLockInfo> lockInfos = GreenDaoHelper.Instance().getLockInfoDao().queryBuilder().where
                (GDBeanLockInfoDao.Properties.Dev_foreign_key.eq(deviceForeignKey)).list();
        if (lockInfos != null && lockInfos.size() != 0) {
            deviceInfo.setOriLockId(lockInfos);
        } else {
            deviceInfo.setOriLockId(new ArrayList<GDBeanLockInfo>());
        }
    }

    private void initRecordingController() {
        recordingController = new TlvFullDayRecordingConnect();
        recordingController.setListener(new DeviceCallbacks() {

            // 录像计划设置回调
            @Override
            public void onDeviceSetupSet(String result) {
                super.onDeviceSetupSet(result);
                LogUtils.debug(TAG, "onChnAttrSetSdPlanV2CallBack sResult = " + result);
                // Removing before sending keeps at most one dismiss message queued.
                handler.removeMessages(SET_SD_PLAN_V2_SUCCESS);
                handler.sendEmptyMessage(SET_SD_PLAN_V2_SUCCESS);
                if ("success".equals(result)) {
                    showLongToast(R.string.set_success);
                }
            }

            @Override
            public void onDeviceCodeReceived(int result) {
                super.onDeviceCodeReceived(result);
                LogUtils.debug(TAG, "onAuthorized result = " + result);
                // Only code 1 leads to a full-day-recording request for this activity's channel;
                // other codes are just logged.
                if (1 == result) {
                    recordingController.requestFullDayRecording(channelNo);
                }
            }

            @Override
            public void onRecordPlanSet(String result, int channelNo, int alarmType, int swValue) {
                super.onRecordPlanSet(result, channelNo, alarmType, swValue);
                LogUtils.debug(TAG, "onChnAttrGetAlarmCfgSwCallBack sResult = " + result + "\n"
                        + "nChannelNo = " + channelNo + "\n"
                        + "nAlarmType = " + alarmType + "\n"
                        + "nSwValue = " + swValue);
                // The callback parameter channelNo shadows the field, so the field is read through
                // the outer instance; reports for other channels are ignored. A swValue of 1
                // checks the box and shows the quality row, any other value unchecks it and hides
                // the row.
                if (DoorChannelFullDayRecordingActivity.this.channelNo == channelNo) {
                    if (1 == swValue) {
                        cbEnableFullDayRecording.setChecked(true);
                        lLayoutRecordingVideoQuality.setVisibility(View.VISIBLE);
                    } else {
                        cbEnableFullDayRecording.setChecked(false);
                        lLayoutRecordingVideoQuality.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onRecordPlanInfo(SdPbRecPlanInfoV2 planInfo) {
                super.onRecordPlanInfo(planInfo);
                // A null plan is ignored, so recordPlan keeps any earlier value.
                if (planInfo != null) {
                    applyRecordPlan(planInfo);
                }
            }

            @Override
            public void onRecordTagSet(String streamType) {
                super.onRecordTagSet(streamType);
                // The dialog is dismissed whatever the result; only the string "success" shows the
                // toast, sends the local channel-update broadcast and syncs the quality row with
                // the checkbox.
                handler.removeMessages(SET_SD_PLAN_V2_SUCCESS);
                handler.sendEmptyMessage(SET_SD_PLAN_V2_SUCCESS);
                if ("success".equals(streamType)) {
                    showLongToast(R.string.set_success);
                    Intent intent = new Intent();
                    intent.setAction("com.jaldezo.elneno.channelMessageUpdate");
                    LocalBroadcastHelper.getInstance(DoorChannelFullDayRecordingActivity.this).sendBroadcast(intent);
                    if (cbEnableFullDayRecording.isChecked()) {
                        lLayoutRecordingVideoQuality.setVisibility(View.VISIBLE);
                    } else {
                        lLayoutRecordingVideoQuality.setVisibility(View.GONE);
                    }
                }
            }
        });
        // Without deviceInfo no connection is made, so no callback can arrive and no set request
        // reaches a device.
        if (deviceInfo != null) {
            recordingController.connect(deviceInfo.getGid(), deviceInfo.getGid_passwd());
        }
    }

    @OnClick({R.id.l_layout_enable_full_day_recording, R.id.l_layout_recording_video_quality})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.l_layout_enable_full_day_recording:
                //设备只支持一路录像和报警，开启前需确认覆盖之前的设置
                if (1 == deviceRecordMode && alarmChannelNo != channelNo) {
                    if (!cbEnableFullDayRecording.isChecked()) {
                        Dialogs.showOrdinaryDialog(DoorChannelFullDayRecordingActivity.this, getString(R.string
                                        .this_device_only_supports_one_way_recording_and_alarm_and_the_previous_settings_will_be_overwritten),
                                getString(R.string.yes), getString(R.string.no), new Dialogs.ConfirmListener() {
                                    @Override
                                    public void onConfirm(Dialog dialog) {
                                        dialog.dismiss();
                                        if (recordingController != null) {
                                            recordingController.setChnMainStream(channelNo, 1);
                                        }
                                        toggleFullDayRecording();
                                    }
                                }, new Dialogs.CancelListener() {
                                    @Override
                                    public void onCancel(Dialog dialog) {
                                        dialog.dismiss();
                                    }
                                }).show();
                    } else {
                        toggleFullDayRecording();
                    }
                } else {
                    toggleFullDayRecording();
                }
                break;
            case R.id.l_layout_recording_video_quality:
                // Set before opening the spinner so the selection that follows is sent to the
                // device.
                userSelecting = true;
                spinnerRecordingVideoQuality.performClick();
                break;
        }
    }

    /**
     * The checkbox flips before the device answers; a later onRecordPlanSet for this channel
     * overwrites it with the reported switch value. If the controller is null the box still flips
     * but nothing is sent. The request uses alarm type -1 with switch value 1 for on and 0 for
     * off.
     */
    private void toggleFullDayRecording() {
        cbEnableFullDayRecording.setChecked(!cbEnableFullDayRecording.isChecked());
        if (recordingController != null) {
            handler.removeMessages(SET_SD_PLAN_V2);
            handler.sendEmptyMessage(SET_SD_PLAN_V2);
            if (cbEnableFullDayRecording.isChecked()) {
                recordingController.setChnAlarmTypeSw(channelNo, -1, 1);
            } else {
                recordingController.setChnAlarmTypeSw(channelNo, -1, 0);
            }
        }
    }

    /**
     * 初始化录像  质量选择spinner
     */
    private void initQualitySpinner() {
        // The spinner position is used directly as the stream type, so the order of this resource
        // array must match the device's stream type values.
        String[] planTime = getResources().getStringArray(R.array.record_type);
        SpinnerStringAdapter qualityAdapter = new SpinnerStringAdapter(this, R.layout.simple_spinner_item, planTime);
        spinnerRecordingVideoQuality.setAdapter(qualityAdapter);
        spinnerRecordingVideoQuality.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                LogUtils.debug(TAG, "onItemSelected position = " + position);
                LogUtils.debug(TAG, "onItemSelected position = " + position + "\n" +
                        "isHandle = " + userSelecting);
                // Nothing is sent until a plan has arrived from the device; a user choice edits
                // the stored plan's stream type in place and resends the whole plan.
                if (recordingController != null && recordPlan != null) {
                    if (userSelecting) {
                        handler.removeMessages(SET_SD_PLAN_V2);
                        handler.sendEmptyMessage(SET_SD_PLAN_V2);
                        recordPlan.setStreamtype(position);
                        recordingController.setRecordPlanV2(recordPlan);
                    }
                }
                // Always set afterwards, so every later selection event counts as the user's
                // unless applyRecordPlan clears the flag again.
                userSelecting = true;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void applyRecordPlan(SdPbRecPlanInfoV2 planInfo) {
        // Kept so a later quality change edits and resends this same plan object.
        recordPlan = planInfo;
        // setSelection fires onItemSelected only when the position changes; clearing the flag first
        // in that case keeps the value read from the device from being sent straight back to it.
        if (spinnerRecordingVideoQuality.getSelectedItemPosition() != planInfo.getStreamtype()) {
            userSelecting = false;
        }
        spinnerRecordingVideoQuality.setSelection(planInfo.getStreamtype());
    }

    /**
     * Static and holding only a weak reference, so queued messages do not keep the activity alive;
     * a message arriving after the activity is collected is dropped.
     */
    private static class ActivityHandler extends Handler {

        WeakReference<DoorChannelFullDayRecordingActivity> activityRef;

        ActivityHandler(DoorChannelFullDayRecordingActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            DoorChannelFullDayRecordingActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case SET_SD_PLAN_V2:
                    try {
                        // Shown only while the activity is not finishing and the dialog is not
                        // already visible; any exception from showing is caught and printed.
                        if (!activity.isFinishing() && activity.loadingDialog != null && !activity.loadingDialog.isShowing()) {
                            activity.loadingDialog.show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case SET_SD_PLAN_V2_SUCCESS:
                    try {
                        // Dismissed only when visible, so repeated success messages are harmless.
                        if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
                            activity.loadingDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    super.handleMessage(msg);
            }
        }
    }
}
