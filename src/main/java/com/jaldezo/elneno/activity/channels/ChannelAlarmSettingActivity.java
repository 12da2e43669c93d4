/*
 * Lets the user view and change a device's motion-detection alarm: which of two channels is
 * watched, whether detection is on, and sensitivity. onCreate looks up the user and device records
 * from the Intent extras, then opens an AlarmSetConnect2 connection; once authorized it requests
 * the current config. The device replies with key 1023, which parseMotionConfig turns into a
 * RecordSettings, and applyMotionInfo shows it. The title bar's right icon builds a new config in
 * sendMotionConfig, and the device answers with key 1021. A Handler shows and hides a progress
 * dialog and fires 15-second timeouts for connecting (103) and saving (102); the device callbacks
 * cancel these.
 */
package com.jaldezo.elneno.activity.channels;

import app.config.DeviceAbilityManager;
import app.device.AlarmSetConnect2;
import app.device.RecordSettings;
import app.databinding.ChannelAlarmBinding;
import app.dialog2.Dialogs;
import app.util.LogUtils;
import app.util.SettingsUtils;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.jaldezo.elneno.activity.BaseActivity;
import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.greendao.GDBeanDeviceInfoDao;
import com.jaldezo.elneno.greendao.GreenDaoHelper;
import com.jaldezo.elneno.greendao.bean.GDBeanDeviceInfo;
import com.jaldezo.elneno.greendao.bean.GDBeanUserInfo;
import com.jaldezo.elneno.views.TitleBar;

import glnk.util.WeekDayInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChannelAlarmSettingActivity extends BaseActivity {
    private GDBeanUserInfo userInfo;
    private GDBeanDeviceInfo deviceInfo;

    private ChannelAlarmBinding binding;

    private Dialog progressDialog;
    /**
     * Stays null until connectDevice runs; the title bar's right icon does nothing while it is
     * null.
     */
    AlarmSetConnect2 deviceConnection;

    /**
     * Last config parsed from a 1023 reply; sendMotionConfig copies most of its fields back
     * unchanged, so it must be set before a save.
     */
    private RecordSettings motionConfig;

    /**
     * Holds the activity only through a WeakReference, so queued messages do not keep a destroyed
     * activity alive. Once the activity has been collected, handleMessage drops every message.
     */
    private static class AlarmSettingHandler extends Handler {
        WeakReference<ChannelAlarmSettingActivity> activityRef;

        AlarmSettingHandler(ChannelAlarmSettingActivity activity) {
            this.activityRef = new WeakReference<ChannelAlarmSettingActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ChannelAlarmSettingActivity activity = activityRef.get();
            if (activity == null) {
                return;

            }
            switch (msg.what) {
                case 100:
                    try {
                        // Skipped while finishing or already showing, so repeated 100 messages
                        // never stack dialogs; exceptions from a dead window are only logged.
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
                case 102:
                    // The dismiss is queued rather than run inline, so the progress dialog closes
                    // just after the timeout dialog is built.
                    sendEmptyMessage(101);
                    Dialogs.showOrdinaryDialog(activity, activity.getString(R.string.timeout_settings_failed),
                            activity.getString(R.string.confirm), activity.getString(R.string.exit_settings), new Dialogs.ConfirmListener() {
                                @Override
                                public void onConfirm(Dialog dialog) {
                                    dialog.dismiss();
                                }
                            }, new Dialogs.CancelListener() {
                                @Override
                                public void onCancel(Dialog dialog) {
                                    dialog.dismiss();
                                    activity.finish();
                                }
                            }).show();
                    break;

                case 103:
                    sendEmptyMessage(101);
                    // The cached state number for this device's gid is placed into the timeout
                    // message as plain text.
                    int state = DeviceAbilityManager.getInstance().getCachedState(activity.deviceInfo.getGid());
                    Dialogs.showOrdinaryDialog(activity, String.format(activity.getString(R.string.sound_conn_device_timeout), String.valueOf(state)),
                            activity.getString(R.string.confirm), activity.getString(R.string.exit_settings), new Dialogs.ConfirmListener() {
                                @Override
                                public void onConfirm(Dialog dialog) {
                                    dialog.dismiss();
                                }
                            }, new Dialogs.CancelListener() {
                                @Override
                                public void onCancel(Dialog dialog) {
                                    dialog.dismiss();
                                    activity.finish();
                                }
                            }).show();
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }

        }
    }

    /**
     * Created in onCreate before connectDevice, which posts to it right away.
     */
    private AlarmSettingHandler handler;

    /**
     * Copies one weekday of recordInfo into the device's ArmTime shape. When isSetAllOpen is true,
     * slot 0 is replaced by an enabled 000000 to 240000 span, and later slots are copied as
     * stored. Example: slots [08:00 to 12:00 off, 13:00 to 18:00 on] become [000000 to 240000 on,
     * 13:00 to 18:00 on]. A day with no slots gives an empty DateTime array. The index must exist
     * in getWeekDays(), or List.get throws.
     */
    private JSONObject buildWeekDayJson(RecordSettings recordInfo, int index, boolean isSetAllOpen) throws JSONException {
        JSONObject weekDayJson = new JSONObject();
        weekDayJson.put("WeekDay", recordInfo.getWeekDays().get(index).getWeekDay());
        JSONArray datetime = new JSONArray();
        List<WeekDayInfo.DayTime> list = recordInfo.getWeekDays().get(index).getList();
        for (int j = 0; j < list.size(); j++) {
            WeekDayInfo.DayTime day = list.get(j);
            if (isSetAllOpen && j == 0) {
                JSONObject time = new JSONObject();
                time.put("StartTime", "000000");
                time.put("EndTime", "240000");
                time.put("IsEnable", isSetAllOpen);
                datetime.put(time);
            } else {
                JSONObject time = new JSONObject();
                time.put("StartTime", day.getStartTime());
                time.put("EndTime", day.getEndTime());
                time.put("IsEnable", day.isEnable());
                datetime.put(time);
            }
        }
        weekDayJson.put("DateTime", datetime);
        return weekDayJson;
    }

    /**
     * Null or empty JSON sets the default labels. A missing key leaves that label as it was.
     * Malformed JSON is logged and neither label changes.
     */
    private void applyChannelNames(String json) {
        if (TextUtils.isEmpty(json)) {
            binding.channel1Text.setText(R.string.one);
            binding.channel2Text.setText(R.string.two);
        } else {
            try {
                JSONObject channelNames = new JSONObject(json);
                if (channelNames.has("Channel1")) {
                    String channel1Name = channelNames.getString("Channel1");
                    binding.channel1Text.setText(channel1Name);
                }
                if (channelNames.has("Channel2")) {
                    String channel2Name = channelNames.getString("Channel2");
                    binding.channel2Text.setText(channel2Name);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void initFromIntent() {
        Intent data = getIntent();
        // Without an Intent the activity is not finished, and deviceInfo stays null, so
        // connectDevice returns early.
        if (data == null) return;

        String userid = data.getStringExtra("USERINFO_USERID");
        String devGid = data.getStringExtra("DEVICE_GID");
        String devVirNO = data.getStringExtra("DEVICEINFO_VIR_NO");

        if (TextUtils.isEmpty(devGid) || TextUtils.isEmpty(userid)) {
            showLongToast(getString(R.string.parameter_error) + " DeviceInfo：" + devGid + " " + devVirNO);
            finish();
            return;
        }

        userInfo = GreenDaoHelper.Instance().getUserInfoDao().load(userid);
        if (userInfo == null) {
            showShortToast(getString(R.string.parameter_error) + " userinfo_userid：" + userid);
            finish();
            return;
        }

        // Matches on user id, gid and virtual channel number, and uses only the first match.
        List<GDBeanDeviceInfo> deviceInfos = GreenDaoHelper.Instance().getDeviceInfoDao().queryBuilder()
                .where(GDBeanDeviceInfoDao.Properties.Userid.eq(userid),
                        GDBeanDeviceInfoDao.Properties.Gid.eq(devGid),
                        GDBeanDeviceInfoDao.Properties.Vir_chn_no.eq(devVirNO)).list();
        if (deviceInfos != null && deviceInfos.size() != 0) {
            deviceInfo = deviceInfos.get(0);
        }
        if (deviceInfo == null) {
            showShortToast(getString(R.string.parameter_error) + " DeviceInfo：" + devGid + " " + devVirNO);
            finish();
            return;
        }

        // Channel names are stored per device under a key made from the gid.
        String channelsJson = SettingsUtils.getStringSetting("spChannelsJson" + deviceInfo.getGid());
        LogUtils.debug("ChannelAlarmSettingActivity", "initFromIntent channelsJson = " + channelsJson);
        applyChannelNames(channelsJson);

        // Registered only once the device record is found; it hides the channel and sensitivity
        // rows whenever detection is unchecked.
        binding.enableDetectionCheck.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                binding.channelSelectionLayout.setVisibility(View.VISIBLE);
                binding.sensitivityLayout.setVisibility(View.VISIBLE);
            } else {
                binding.channelSelectionLayout.setVisibility(View.GONE);
                binding.sensitivityLayout.setVisibility(View.GONE);
            }
        });
    }

    private void initTitleBar() {
        binding.titleBar.setLeftIcon(R.mipmap.back);
        binding.titleBar.setLineVisible(View.GONE);
        binding.titleBar.setRightIcon(R.mipmap.ok);
        binding.titleBar.setTitleBackgroundColor(R.color.activity_default_bgColor);
        binding.titleBar.setOnClickTitleBar(new TitleBar.OnTitleBarClickListener() {
            @Override
            public void onLeftIconClick(View iconView) {
                ChannelAlarmSettingActivity.this.finish();
                ChannelAlarmSettingActivity.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }

            @Override
            public void onRightIconClick(View iconView) {
                // A save is sent only after the connection reports auth state 1; otherwise the
                // user is asked to reconnect.
                if (ChannelAlarmSettingActivity.this.deviceConnection != null) {
                    if (deviceConnection.getAuthState() == 1) {
                        sendMotionConfig();
                    } else {
                        String hint = ChannelAlarmSettingActivity.this.getString(R.string.connect_device_try_again);
                        ChannelAlarmSettingActivity.this.showLongToast(hint);
                    }
                }
            }
        });
    }

    private void connectDevice() {
        // initFromIntent may have finished the activity without a device
        if (deviceInfo == null) return;
        // The listener is set before connect so that no early callback is missed.
        deviceConnection = new AlarmSetConnect2();
        deviceConnection.setListener(new AlarmSetConnect2.AlarmSetListener() {
            @Override
            public void onError(int code, String msg) {
                // Any error ends the wait: the progress dialog closes and both timeouts are
                // cancelled, so no timeout dialog follows the error dialog.
                handler.sendEmptyMessage(101);
                handler.removeMessages(102);
                handler.removeMessages(103);
                if ("onDisconnected".equals(msg)) {
                    showMessageDialogAndMaybeFinish(getString(R.string.communication_exception_please_check_the_device_status) + code, true);
                } else {
                    showMessageDialogAndMaybeFinish(msg + " " + code, true);
                }
            }

            @Override
            public void onAuthorized(int gid) {
                // Only the value 1 triggers the config request; any other value does nothing, and
                // the 103 timeout then fires.
                if (1 == gid) {
                    // 连接成功
                    deviceConnection.requestMotionDetect();
                }
            }

            @Override
            public void onManualResult(String status) {
            }

            @Override
            public void onIoCtrlResult(int key, String value) {
                // Every IO-control reply closes the progress dialog, even for keys other than 1023
                // and 1021.
                handler.sendEmptyMessage(101);
                if (key == 1023) {
                    //收到命令：获取移动侦测参数
                    handler.removeMessages(103);
                    applyMotionInfo(value);
                } else if (key == 1021) {
                    handler.removeMessages(102);
                    //响应移动侦测参数设置
                    try {
                        // The save timeout is already cancelled here, so if the reply lacks
                        // MotionDetectRsp or ReSuc, the error is only logged and no dialog
                        // appears.
                        JSONObject motionDetectRspObj = new JSONObject(value).getJSONObject("MotionDetectRsp");
                        boolean isSuccess = motionDetectRspObj.getBoolean("ReSuc");
                        String showMessage = getString(R.string.set_success);
                        if (!isSuccess) {
                            showMessage = getString(R.string.set_fail);
                        }
                        // The success flag is passed as the finish argument, so a failed save
                        // passes false.
                        showMessageDialogAndMaybeFinish(showMessage, isSuccess);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        deviceConnection.connect(deviceInfo.getGid(), deviceInfo.getGid_passwd());
        // The connect timeout is reset before arming, so at most one 103 is pending; a 1023 reply
        // or an error cancels it within 15 seconds.
        handler.sendEmptyMessage(100);
        handler.removeMessages(103);
        handler.sendEmptyMessageDelayed(103, 15 * 1000);
    }

    /**
     * Returns null when MotionDetectOpt, MotionDetectList or its first entry is missing. Each
     * device field is stored in a RecordSettings setter of a different name, and sendMotionConfig
     * reads the same getters back. Example: Channel goes to setInterval and Sensitivity to
     * setStartHour. Absent fields fall back to the opt defaults of false or 0. On a JSONException,
     * the partly filled result is returned, not null.
     */
    private RecordSettings parseMotionConfig(String json) {
        RecordSettings result = new RecordSettings();
        try {
            JSONObject motionDetectOptObj = new JSONObject(json).optJSONObject("MotionDetectOpt");
            if (motionDetectOptObj == null) return null;
            boolean MDetectClose = motionDetectOptObj.optBoolean("MDetectClose");
            result.setSoundEnabled(MDetectClose);
            JSONArray motionDetectList = motionDetectOptObj.optJSONArray("MotionDetectList");
            if (motionDetectList == null) return null;
            // Only the first MotionDetectList entry is read. For an empty array this returns null,
            // and the UI is left untouched.
            JSONObject motionDetectListObj = motionDetectList.optJSONObject(0);
            if (motionDetectListObj == null) return null;
            int channelType = motionDetectListObj.optInt("Channel");
            boolean channelOpen = motionDetectListObj.optBoolean("ChannelOpen");
            boolean isAllTheTime = motionDetectListObj.optBoolean("IsAllTheTime");
            boolean cloudPhoto = motionDetectListObj.optBoolean("CloudPhoto");
            boolean cloudVideo = motionDetectListObj.optBoolean("CloudVideo");
            boolean enablePush = motionDetectListObj.optBoolean("EnablePush");
            boolean localPhoto = motionDetectListObj.optBoolean("LocalPhoto");
            boolean localVideo = motionDetectListObj.optBoolean("LocalVideo");
            int photoItvMs = motionDetectListObj.optInt("PhotoItvMs");
            int photoNum = motionDetectListObj.optInt("PhotoNum");
            int preRecVideoSec = motionDetectListObj.optInt("PreRecVideoSec");
            int recVideoDurSec = motionDetectListObj.optInt("RecVideoDurSec");
            int sensitivity = motionDetectListObj.optInt("Sensitivity");
            boolean onlyHumanoid = motionDetectListObj.optBoolean("OnlyHumanoid");
            JSONArray arrayTime = motionDetectListObj.optJSONArray("ArmTime");

            List<WeekDayInfo> listWeekTime = new ArrayList<>();
            // When "ArmTime" is absent, optJSONArray returns null and the weekday list stays
            // empty.
            for (int itemIndex = 0; arrayTime != null && itemIndex < arrayTime.length(); itemIndex++) {
                WeekDayInfo dayTimes = new WeekDayInfo();
                JSONObject itemObj = arrayTime.optJSONObject(itemIndex);
                // Each ArmTime entry becomes one WeekDayInfo in array order, so sendMotionConfig's
                // indices 0 to 6 map to the first seven entries.
                String weekDay = itemObj.optString("WeekDay");
                JSONArray timeItem = itemObj.optJSONArray("DateTime");
                List<WeekDayInfo.DayTime> listTime = new ArrayList<>();
                if (timeItem != null) {
                    for (int i = 0; i < timeItem.length(); i++) {
                        JSONObject timeObj = timeItem.optJSONObject(i);
                        // DayTime is an inner class, so it has to be created through its enclosing
                        // WeekDayInfo instance.
                        WeekDayInfo.DayTime dayTime = dayTimes.new DayTime();
                        dayTime.setEndTime(timeObj.optString("EndTime"));
                        dayTime.setStartTime(timeObj.optString("StartTime"));
                        dayTime.setEnable(timeObj.optBoolean("IsEnable"));
                        listTime.add(dayTime);
                    }
                }
                dayTimes.setList(listTime);
                dayTimes.setWeekDay(weekDay);
                listWeekTime.add(dayTimes);
            }

            result.setInterval(channelType);
            result.setNightMode(channelOpen);
            result.setHolidayMode(isAllTheTime);
            result.setScheduleEnabled(cloudPhoto);
            result.setPushEnabled(cloudVideo);
            result.setAutoRecord(enablePush);
            result.setAudioEnabled(localPhoto);
            result.setLedEnabled(localVideo);
            result.setEndHour(photoItvMs);
            result.setStartMinute(photoNum);
            result.setEndMinute(preRecVideoSec);
            result.setPreRecordSeconds(recVideoDurSec);
            result.setStartHour(sensitivity);
            result.setWeekMode(onlyHumanoid);
            result.setWeekDays(listWeekTime);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    private void sendMotionConfig() {
        try {
            JSONObject root = new JSONObject();
            JSONObject motionDetectOpt = new JSONObject();
            JSONArray motionDetectList = new JSONArray();
            JSONObject deviceSet = new JSONObject();

            // Channel 1 is sent unless channel 2 is checked, including when neither box is
            // checked; applyMotionInfo maps any value other than 1 back to channel 2.
            if (binding.channel2Check.isChecked()) {
                deviceSet.put("Channel", 0); // 上位机0-通道二  1-通道一
            } else {
                deviceSet.put("Channel", 1); // 上位机0-通道二  1-通道一
            }

            if (binding.enableDetectionCheck.isChecked()) {
                deviceSet.put("ChannelOpen", true);
            } else {
                deviceSet.put("ChannelOpen", false);
            }

            // ChannelOpen and IsAllTheTime both follow the same detection checkbox.
            deviceSet.put("IsAllTheTime", binding.enableDetectionCheck.isChecked());
            // These fields are not editable on this screen, so the values read from the device are
            // sent back as they were.
            deviceSet.put("CloudPhoto", motionConfig.isScheduleEnabled());
            deviceSet.put("CloudVideo", motionConfig.isPushEnabled());
            deviceSet.put("EnablePush", motionConfig.isAutoRecord());
            deviceSet.put("LocalPhoto", motionConfig.isAudioEnabled());
            deviceSet.put("LocalVideo", motionConfig.isLedEnabled());
            deviceSet.put("PhotoItvMs", motionConfig.getEndHour());
            deviceSet.put("PhotoNum", motionConfig.getStartMinute());
            deviceSet.put("PreRecVideoSec", motionConfig.getEndMinute());
            deviceSet.put("RecVideoDurSec", motionConfig.getPreRecordSeconds());

            // If neither high nor medium is checked, low (3) is sent.
            if (binding.sensitivityHighCheck.isChecked()) {
                deviceSet.put("Sensitivity", 1); // 1-高, 2-中, 3-低
            } else if (binding.sensitivityMediumCheck.isChecked()) {
                deviceSet.put("Sensitivity", 2); // 1-高, 2-中, 3-低
            } else {
                deviceSet.put("Sensitivity", 3); // 1-高, 2-中, 3-低
            }

            deviceSet.put("OnlyHumanoid", motionConfig.isWeekMode());

            JSONArray arrayTime = new JSONArray();

            // All seven days are sent with their first slot forced to a full enabled day. The
            // loaded config must therefore have at least seven weekdays; otherwise get throws, the
            // catch below logs it, and nothing is sent.
            JSONObject obj_all1 = buildWeekDayJson(motionConfig, 0, true);
            JSONObject obj_all2 = buildWeekDayJson(motionConfig, 1, true);
            JSONObject obj_all3 = buildWeekDayJson(motionConfig, 2, true);
            JSONObject obj_all4 = buildWeekDayJson(motionConfig, 3, true);
            JSONObject obj_all5 = buildWeekDayJson(motionConfig, 4, true);
            JSONObject obj_all6 = buildWeekDayJson(motionConfig, 5, true);
            JSONObject obj_all7 = buildWeekDayJson(motionConfig, 6, true);

            arrayTime.put(obj_all1);
            arrayTime.put(obj_all2);
            arrayTime.put(obj_all3);
            arrayTime.put(obj_all4);
            arrayTime.put(obj_all5);
            arrayTime.put(obj_all6);
            arrayTime.put(obj_all7);

            deviceSet.put("ArmTime", arrayTime);

            motionDetectList.put(deviceSet);
            motionDetectOpt.put("MotionDetectList", motionDetectList);
            motionDetectOpt.put("MDetectClose", motionConfig.isSoundEnabled());

            root.put("MotionDetectOpt", motionDetectOpt);

            // The timeout is armed before sending, so a reply that cancels 102 always finds it
            // already queued.
            handler.removeMessages(102);
            handler.sendEmptyMessageDelayed(102, 15 * 1000);
            deviceConnection.sendJson(root.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Public entry used by the 1023 callback; a null parse result leaves the screen and
     * motionConfig unusable for saving, as no fields get set.
     */
    public void applyMotionInfo(String json) {
        motionConfig = parseMotionConfig(json);
        LogUtils.debug("ChannelAlarmSettingActivity", "initByMotionInfo json = " + new Gson().toJson(motionConfig));
        if (motionConfig == null) return;

        // The sensitivity value is stored through getStartHour. Values outside 1 to 3, including
        // the default 0, leave all three boxes as they were.
        switch (motionConfig.getStartHour()) {
            case 1:
                // 最高
                binding.sensitivityHighCheck.setChecked(true);
                binding.sensitivityMediumCheck.setChecked(false);
                binding.sensitivityLowCheck.setChecked(false);
                break;
            case 2:
                // 居中
                binding.sensitivityHighCheck.setChecked(false);
                binding.sensitivityMediumCheck.setChecked(true);
                binding.sensitivityLowCheck.setChecked(false);
                break;
            case 3:
                // 最低
                binding.sensitivityHighCheck.setChecked(false);
                binding.sensitivityMediumCheck.setChecked(false);
                binding.sensitivityLowCheck.setChecked(true);
                break;
        }
        binding.enableDetectionCheck.setChecked(motionConfig.isNightMode());
        // Visibility is set directly because setChecked calls the change listener only when the
        // checked state actually changes.
        if (motionConfig.isNightMode()) {
            binding.channelSelectionLayout.setVisibility(View.VISIBLE);
            binding.sensitivityLayout.setVisibility(View.VISIBLE);
        } else {
            binding.channelSelectionLayout.setVisibility(View.GONE);
            binding.sensitivityLayout.setVisibility(View.GONE);
        }


        // Interval holds the device Channel value, where 1 means channel one.
        if (motionConfig.getInterval() == 1) { //通道一
            binding.channel1Check.setChecked(true);
            binding.channel2Check.setChecked(false);
        } else {
            binding.channel1Check.setChecked(false);
            binding.channel2Check.setChecked(true);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ChannelAlarmBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        ButterKnife.bind(this);

        // The loading dialog is created before the handler so that message 100 from connectDevice
        // has a dialog to show.
        progressDialog = Dialogs.showLoadingDialog(this, "");
        handler = new AlarmSettingHandler(this);

        // The binding must exist before the title bar and the Intent data are set up;
        // initFromIntent must run before connectDevice, which needs deviceInfo.
        initTitleBar();
        initFromIntent();

        connectDevice();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (handler != null) {
            // Removing all messages keeps a pending 102 or 103 timeout from opening a dialog after
            // destruction.
            handler.removeCallbacksAndMessages(null);
        }
        if (deviceConnection != null) {
            deviceConnection.disconnect();
        }

        binding = null;
    }

}
