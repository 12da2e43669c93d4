/*
 * Loads the device row, fills the switches from the values stored per gid, and then connects an
 * AlertSetConnect. Once the connection is authorized, one query is sent for each setting, and each
 * answer overwrites both its switch and its stored value. A single listener on the switches
 * forwards user changes to onSwitchChanged, which stores the new value and sends it, and the set
 * callbacks answer with a toast. The updatingViews flag tells user changes apart from
 * device-driven ones, so device answers are never sent back. onResume refreshes the detection
 * summary from the stored keys each time the screen returns.
 */
package com.jaldezo.elneno.activity.tenant.settings;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.config.AccountStore;
import app.device.AlertSetConnect;
import app.dialog2.Dialogs;
import app.util.LogUtils;
import app.util.SettingsUtils;

import broadcast.LocalBroadcastHelper;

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

import java.util.List;


/**
 * 警戒设置 (devices with guard mode): the alert master switch, human detection, alarm voice,
 * human tracking, the alarm LED and phone notification with its interval. The switches are read
 * from and written to the device through AlertSetConnect; human detection details and the alarm
 * voice have their own screens. Phone notification is the app's own push switch
 * ("spAlarmSwitchDeviceList" + gid).
 */
public class AlertSettingActivity extends BaseActivity {

    /** Notification intervals offered, in seconds. */
    private static final int[] INTERVALS = {30, 60, 180, 300, 600};

    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.cbAlertModeSwitch)
    CheckBox cbAlertModeSwitch;
    @BindView(R.id.rLayoutAlertMode)
    RelativeLayout rLayoutAlertMode;
    @BindView(R.id.cbDetectHuman)
    CheckBox cbDetectHuman;
    @BindView(R.id.ivDetectHumanNext)
    ImageView ivDetectHumanNext;
    @BindView(R.id.tvDetectHumanTime)
    TextView tvDetectHumanTime;
    @BindView(R.id.tvDetectHumanSensitivity)
    TextView tvDetectHumanSensitivity;
    @BindView(R.id.rLayoutDetect)
    RelativeLayout rLayoutDetect;
    @BindView(R.id.cbAlarmVoice)
    CheckBox cbAlarmVoice;
    @BindView(R.id.ivAlarmVoiceNext)
    ImageView ivAlarmVoiceNext;
    @BindView(R.id.tvVoiceName)
    TextView tvVoiceName;
    @BindView(R.id.rLayoutAlarmVoice)
    RelativeLayout rLayoutAlarmVoice;
    @BindView(R.id.cbHumanoidTracking)
    CheckBox cbHumanoidTracking;
    @BindView(R.id.rLayoutHumanoidTracking)
    RelativeLayout rLayoutHumanoidTracking;
    @BindView(R.id.cbNotifyMobilePhone)
    CheckBox cbNotifyMobilePhone;
    @BindView(R.id.ivNotifyPhoneNext)
    ImageView ivNotifyPhoneNext;
    @BindView(R.id.tvNotifyTimeInterval)
    TextView tvNotifyTimeInterval;
    @BindView(R.id.rLayoutNotifyMobilePhone)
    RelativeLayout rLayoutNotifyMobilePhone;
    @BindView(R.id.rLayoutAction)
    RelativeLayout rLayoutAction;
    @BindView(R.id.rLayoutInterval)
    RelativeLayout rLayoutInterval;
    @BindView(R.id.rLayoutAlertDetailParent)
    RelativeLayout rLayoutAlertDetailParent;
    @BindView(R.id.rLayoutDetectTimeParent)
    RelativeLayout rLayoutDetectTimeParent;
    @BindView(R.id.rLayoutVoiceNameParent)
    RelativeLayout rLayoutVoiceNameParent;
    @BindView(R.id.cbWarnLed)
    CheckBox cbWarnLed;
    @BindView(R.id.rLayoutWarnLed)
    RelativeLayout rLayoutWarnLed;

    private GDBeanUserInfo userInfo;
    private GDBeanDeviceInfo deviceInfo;
    /**
     * Created by connectDevice. onSwitchChanged and chooseInterval send to it only while
     * getAuthState() is 1, and onDestroy clears its callback and disconnects it.
     */
    private AlertSetConnect deviceController;
    private Dialog loadingDialog;
    private final Handler uiHandler = new Handler(Looper.getMainLooper());
    /** Set while the boxes are filled from the device, so that does not echo back as a change. */
    private boolean updatingViews;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alert_setting);
        ButterKnife.bind(this);
        loadingDialog = Dialogs.showLoadingDialog(this, "");
        initTitleBar();
        if (!loadDeviceFromIntent(getIntent())) {
            return;
        }
        initSwitches();
        connectDevice();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs after a failed load, when deviceInfo is still null.
        if (deviceInfo != null) {
            showDetectionSummary();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        uiHandler.removeCallbacksAndMessages(null);
        if (deviceController != null) {
            // The callback is cleared first, so a late answer cannot touch the views of a
            // destroyed activity.
            deviceController.setCallback(null);
            deviceController.disconnect();
        }
    }

    private void initTitleBar() {
        titleBar.setLeftIcon(R.mipmap.back);
        titleBar.setLineVisible(View.GONE);
        titleBar.setTitle(R.string.alarm_setting);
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
     * Needs a user row for the user id and at least one matching device row. An empty user id
     * leaves userInfo null and counts as failure. On failure it shows a toast, finishes, and
     * returns false.
     */
    private boolean loadDeviceFromIntent(Intent intent) {
        String userid = intent.getStringExtra("USERINFO_USERID");
        String gid = intent.getStringExtra("DEVICE_GID");
        String virNo = intent.getStringExtra("DEVICEINFO_VIR_NO");
        if (!TextUtils.isEmpty(userid)) {
            userInfo = GreenDaoHelper.Instance().getUserInfoDao().load(userid);
        }
        List<GDBeanDeviceInfo> devices = GreenDaoHelper.Instance().getDeviceInfoDao().queryBuilder()
                .where(GDBeanDeviceInfoDao.Properties.Userid.eq(userid),
                        GDBeanDeviceInfoDao.Properties.Gid.eq(gid),
                        GDBeanDeviceInfoDao.Properties.Vir_chn_no.eq(virNo)).list();
        if (userInfo == null || devices.size() == 0) {
            showShortToast(getString(R.string.parameter_error) + " DeviceInfo：" + gid + " " + virNo);
            finish();
            return false;
        }
        deviceInfo = devices.get(0);
        return true;
    }

    /** The boxes show the last known state until the device answers. */
    private void initSwitches() {
        String gid = deviceInfo.getGid();
        updatingViews = true;
        // Every key ends with the gid, so each device keeps its own values. The switches default
        // to off, except phone notification, which defaults to on. The interval defaults to 30 s.
        cbAlertModeSwitch.setChecked(SettingsUtils.getBooleanSettingOr("spAlertModeSwitch" + gid, false));
        cbDetectHuman.setChecked(SettingsUtils.getBooleanSettingOr("spHumanoidDetection" + gid, false));
        cbHumanoidTracking.setChecked(SettingsUtils.getBooleanSettingOr("spHumanoidTracking" + gid, false));
        cbAlarmVoice.setChecked(SettingsUtils.getBooleanSettingOr("spAlarmVoiceSwitch" + gid, false));
        cbNotifyMobilePhone.setChecked(SettingsUtils.getBooleanSettingOr("spAlarmSwitchDeviceList" + gid, true));
        showInterval(SettingsUtils.getIntSettingOr("spNotifyPhoneInterval" + gid, INTERVALS[0]));
        showDetailVisibility();
        // The listener is attached only after this point. cbWarnLed has no stored value and keeps
        // its layout state until onAlarmLed arrives.
        updatingViews = false;

        // One listener serves all six boxes and is dispatched by view id in onSwitchChanged.
        CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!updatingViews) {
                    onSwitchChanged(buttonView.getId(), isChecked);
                }
            }
        };
        cbAlertModeSwitch.setOnCheckedChangeListener(listener);
        cbDetectHuman.setOnCheckedChangeListener(listener);
        cbAlarmVoice.setOnCheckedChangeListener(listener);
        cbHumanoidTracking.setOnCheckedChangeListener(listener);
        cbNotifyMobilePhone.setOnCheckedChangeListener(listener);
        cbWarnLed.setOnCheckedChangeListener(listener);
    }

    /** The detail rows show only while the master switch is on. */
    private void showDetailVisibility() {
        // The interval row also depends on the phone notification box.
        rLayoutAlertDetailParent.setVisibility(cbAlertModeSwitch.isChecked() ? View.VISIBLE : View.GONE);
        rLayoutInterval.setVisibility(cbNotifyMobilePhone.isChecked() ? View.VISIBLE : View.GONE);
    }

    /**
     * Any period type other than "allDay" shows the stored start and end as "start - end".
     * Sensitivity defaults to 3.
     */
    private void showDetectionSummary() {
        String gid = deviceInfo.getGid();
        String type = SettingsUtils.getStringSettingOr("spAlarmTimePeriodType" + gid, "allDay");
        if ("allDay".equals(type)) {
            tvDetectHumanTime.setText(R.string.all_day);
        } else {
            tvDetectHumanTime.setText(SettingsUtils.getStringSetting("spAlertHumanoidDetectionStartTime" + gid)
                    + " - " + SettingsUtils.getStringSetting("spAlertHumanoidDetectionEndTime" + gid));
        }
        tvDetectHumanSensitivity.setText(String.valueOf(
                SettingsUtils.getIntSettingOr("spAlertHumanoidDetectionSensitivity" + gid, 3)));
    }

    /**
     * Uses integer division: 180 shows "3 min", 90 shows "1 min", and 30 shows "30 s".
     */
    private void showInterval(int seconds) {
        if (seconds >= 60) {
            tvNotifyTimeInterval.setText(seconds / 60 + " min");
        } else {
            tvNotifyTimeInterval.setText(seconds + " s");
        }
    }

    private void connectDevice() {
        // The dialog stays up until authorization or an error arrives.
        loadingDialog.show();
        deviceController = new AlertSetConnect();
        deviceController.setCallback(new AlertSetConnect.AlertSetCallback() {
            @Override
            public void onError(int result, String errorMessage) {
                LogUtils.debug("AlertSettingActivity", "onError result = " + result + "\nerrorMessage = " + errorMessage);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.dismiss();
                        showShortToast(getString(R.string.device_disconnect, String.valueOf(result)));
                    }
                });
            }

            @Override
            public void onAuthorized(int result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.dismiss();
                    }
                });
                if (result == 1) {
                    deviceController.getAlertSwitch();
                    deviceController.getHumanConfig();
                    deviceController.getHumanTrack();
                    deviceController.getAlarmLed();
                    deviceController.getAlarmInterval();
                    deviceController.getAlarmVoice();
                }
            }

            @Override
            public void onManuIOCtrl(String result) {
                LogUtils.debug("AlertSettingActivity", "onManuIOCtrl result = " + result);
            }

            @Override
            public void onIOCtrl(int type, String result) {
                LogUtils.debug("AlertSettingActivity", "onIOCtrl type = " + type + "\nresult = " + result);
            }

            @Override
            public void onAlarmLed(int status) {
                // The LED state is shown but not stored, because its key is null.
                setChecked(cbWarnLed, status == 1, null);
            }

            @Override
            public void onAlarmSwitch(int switch_status) {
                setChecked(cbAlertModeSwitch, switch_status == 1, "spAlertModeSwitch");
            }

            @Override
            public void onHumanConfig(int alarm_type, int alarm_switch, String begin_time, String end_time, int alarm_channel_flag) {
                // the second value is the sensitivity; the last one says whether detection is on
                setChecked(cbDetectHuman, alarm_channel_flag == 1, "spHumanoidDetection");
            }

            @Override
            public void onAlarmInterval(int alarm_type, int result) {
                // A zero or negative interval is ignored, and the stored value and label stay as
                // they were.
                if (result > 0) {
                    SettingsUtils.putIntSetting("spNotifyPhoneInterval" + deviceInfo.getGid(), result);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showInterval(result);
                        }
                    });
                }
            }

            @Override
            public void onHumanTrack(int status) {
                setChecked(cbHumanoidTracking, status == 1, "spHumanoidTracking");
            }

            @Override
            public void onAlarmVoice(int status) {
                setChecked(cbAlarmVoice, status == 1, "spAlarmVoiceSwitch");
            }

            // All set answers share one rule: 1 means success, and anything else means failure.
            @Override
            public void onAlarmSwitchSet(int status) {
                showSetResult(status);
            }

            @Override
            public void onAlarmLedSet(int result) {
                showSetResult(result);
            }

            @Override
            public void onAlarmIntervalSet(int type, int result) {
                showSetResult(result);
            }

            @Override
            public void onHumanTrackSet(int status) {
                showSetResult(status);
            }
        });
        deviceController.connect(deviceInfo.getGid(), deviceInfo.getGid_passwd());
    }

    /** Shows the device's state in a box without sending it back, and keeps it as the last known. */
    private void setChecked(final CheckBox box, final boolean checked, String settingKey) {
        if (settingKey != null) {
            SettingsUtils.putBooleanSetting(settingKey + deviceInfo.getGid(), checked);
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updatingViews = true;
                box.setChecked(checked);
                showDetailVisibility();
                updatingViews = false;
            }
        });
    }

    private void showSetResult(final int result) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showShortToast(result == 1 ? R.string.set_success : R.string.set_fail);
            }
        });
    }

    /**
     * Phone notification is handled without the device. Every other switch is stored and sent only
     * while the connection is authorized.
     */
    private void onSwitchChanged(int id, boolean isChecked) {
        String gid = deviceInfo.getGid();
        if (id == R.id.cbNotifyMobilePhone) {
            // The push switch is the app's own; the device list re-registers pushes on the broadcast.
            SettingsUtils.putBooleanSetting("spAlarmSwitchDeviceList" + gid, isChecked);
            // The scene mode is set to one of two codes depending on the new state.
            AccountStore.setSceneMode(this, isChecked ? 4356 : 4358);
            Intent intent = new Intent();
            intent.setAction("com.jaldezo.elneno.UpdateAlarmSwitch");
            LocalBroadcastHelper.getInstance(this).sendBroadcast(intent);
            showDetailVisibility();
            return;
        }
        // Without an authorized connection, nothing is stored or sent and a disconnect toast is
        // shown.
        if (deviceController == null || deviceController.getAuthState() != 1) {
            showShortToast(getString(R.string.device_disconnect, "0"));
            return;
        }
        if (id == R.id.cbAlertModeSwitch) {
            SettingsUtils.putBooleanSetting("spAlertModeSwitch" + gid, isChecked);
            deviceController.setAlertSwitch(isChecked ? 1 : 0);
            showDetailVisibility();
        } else if (id == R.id.cbDetectHuman) {
            SettingsUtils.putBooleanSetting("spHumanoidDetection" + gid, isChecked);
            // The new on/off state goes with the stored time window and sensitivity. An "allDay"
            // period sends empty start and end times.
            boolean allDay = "allDay".equals(SettingsUtils.getStringSettingOr("spAlarmTimePeriodType" + gid, "allDay"));
            String start = allDay ? "" : SettingsUtils.getStringSetting("spAlertHumanoidDetectionStartTime" + gid);
            String end = allDay ? "" : SettingsUtils.getStringSetting("spAlertHumanoidDetectionEndTime" + gid);
            int sensitivity = SettingsUtils.getIntSettingOr("spAlertHumanoidDetectionSensitivity" + gid, 3);
            deviceController.setHumanConfig(32, sensitivity, start, end, isChecked ? 1 : 0);
        } else if (id == R.id.cbAlarmVoice) {
            SettingsUtils.putBooleanSetting("spAlarmVoiceSwitch" + gid, isChecked);
            // Uses the stored voice id, or "default" when none is stored.
            deviceController.setAlarmVoice(isChecked, SettingsUtils.getStringSettingOr("spAlarmVoiceId" + gid, "default"));
        } else if (id == R.id.cbHumanoidTracking) {
            SettingsUtils.putBooleanSetting("spHumanoidTracking" + gid, isChecked);
            deviceController.setHumanTrackSwitch(isChecked ? 1 : 0);
        } else if (id == R.id.cbWarnLed) {
            // The LED state is sent but not stored, the same as in onAlarmLed.
            deviceController.setAlarmLed(isChecked ? 1 : 0);
        }
    }

    private void openScreen(Class<?> screen) {
        Intent intent = new Intent(this, screen);
        intent.putExtra("USERINFO_USERID", userInfo.getUserid());
        intent.putExtra("DEVICE_GID", deviceInfo.getGid());
        intent.putExtra("DEVICEINFO_VIR_NO", deviceInfo.getVir_chn_no());
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @OnClick({R.id.ivDetectHumanNext, R.id.tvDetectHumanTime, R.id.tvDetectHumanSensitivity, R.id.ivAlarmVoiceNext,
            R.id.tvVoiceName, R.id.ivNotifyPhoneNext, R.id.tvNotifyTimeInterval})
    public void onClick(View v) {
        // The time and sensitivity views open the detection screen, the voice views open the voice
        // screen, and the interval views open the picker.
        switch (v.getId()) {
            case R.id.ivDetectHumanNext:
            case R.id.tvDetectHumanTime:
            case R.id.tvDetectHumanSensitivity:
                openScreen(AlertSettingHumanActivity.class);
                break;
            case R.id.ivAlarmVoiceNext:
            case R.id.tvVoiceName:
                openScreen(AlarmVoiceSetActivity.class);
                break;
            case R.id.ivNotifyPhoneNext:
            case R.id.tvNotifyTimeInterval:
                chooseInterval();
                break;
            default:
                break;
        }
    }

    /** The phone notification interval is picked from a short list and sent to the device. */
    private void chooseInterval() {
        // Labels use the same rule as showInterval: 30 s, 1 min, 3 min, 5 min, 10 min.
        String[] labels = new String[INTERVALS.length];
        for (int i = 0; i < INTERVALS.length; i++) {
            labels[i] = INTERVALS[i] >= 60 ? INTERVALS[i] / 60 + " min" : INTERVALS[i] + " s";
        }
        new AlertDialog.Builder(this).setItems(labels, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                int seconds = INTERVALS[which];
                // The pick is stored and shown even without a connection. It is sent to the device
                // only while the connection is authorized.
                SettingsUtils.putIntSetting("spNotifyPhoneInterval" + deviceInfo.getGid(), seconds);
                showInterval(seconds);
                if (deviceController != null && deviceController.getAuthState() == 1) {
                    deviceController.setAlarmInterval(seconds);
                }
            }
        }).show();
    }
}
