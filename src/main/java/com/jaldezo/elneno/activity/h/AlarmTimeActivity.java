/*
 * Lets the user pick the daily time window for a device's alarm action, either the whole day or a
 * custom start–end span, and writes it back to the device. The activity gets the current alarm
 * settings, a user id and a device id from its Intent, then loads the matching user and device
 * records from the GreenDao database. It opens a TlvAlertSetConnect session to that device. Times
 * are held as minutes since midnight in startTime and endTime and edited through four wheel
 * pickers in a sliding panel. Saving sends the whole settings object as JSON; a Handler drives the
 * loading dialog and a 15-second timeout until the device replies.
 */
package com.jaldezo.elneno.activity.h;

import app.device.TlvAlertSetConnect;
import app.dialog2.Dialogs;
import app.schedule.SlidePanelController;
import app.util.CollectionUtils;
import app.util.DensityUtils;
import app.util.IntentKeys;
import app.util.LogUtils;
import app.util.SettingsUtils;
import wheel.OnWheelChangedListener;
import wheel.WheelArrayAdapter;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.jaldezo.elneno.activity.BaseActivity;
import com.jaldezo.elneno.bean.ActionBean;
import com.jaldezo.elneno.bean.AlarmActionGet;
import com.jaldezo.elneno.bean.AlarmActionSet;
import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.greendao.GDBeanDeviceInfoDao;
import com.jaldezo.elneno.greendao.GreenDaoHelper;
import com.jaldezo.elneno.greendao.bean.GDBeanDeviceInfo;
import com.jaldezo.elneno.greendao.bean.GDBeanUserInfo;
import com.jaldezo.elneno.views.TitleBar;
import com.jaldezo.thirdlib.wheelview.WheelView;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AlarmTimeActivity extends BaseActivity {

    /**
     * Slides the wheel-picker panel (rLayoutSelectTime) on and off screen; it is created in
     * initWheelViews, so it is null before that runs.
     */
    SlidePanelController timeSelector;
    @BindView(R.id.tvEndTime)
    TextView tvEndTime;
    @BindView(R.id.lLayoutAllDay)
    LinearLayout lLayoutAllDay;
    @BindView(R.id.rLayoutTimeSlot)
    RelativeLayout rLayoutTimeSlot;
    @BindView(R.id.tvStartTime)
    TextView tvStartTime;
    @BindView(R.id.tvMiddleTo)
    TextView tvMiddleTo;
    @BindView(R.id.lLayoutOtherTime)
    LinearLayout lLayoutOtherTime;
    @BindView(R.id.cbAllDay)
    CheckBox cbAllDay;
    @BindView(R.id.cbOtherTime)
    CheckBox cbOtherTime;
    @BindView(R.id.tvDetectionPeriod)
    TextView tvDetectionPeriod;
    @BindView(R.id.tvDetectionPeriodTips)
    TextView tvDetectionPeriodTips;
    @BindView(R.id.rLayoutWheelViewParent)
    RelativeLayout rLayoutWheelViewParent;
    @BindView(R.id.tvTimeConfirm)
    TextView tvTimeConfirm;
    @BindView(R.id.wheelViewStartHour)
    WheelView wheelViewStartHour;
    @BindView(R.id.wheelViewStartMinute)
    WheelView wheelViewStartMinute;
    @BindView(R.id.wheelViewEndHour)
    WheelView wheelViewEndHour;
    @BindView(R.id.wheelViewEndMinute)
    WheelView wheelViewEndMinute;
    @BindView(R.id.rLayoutSelectTimeParent)
    RelativeLayout rLayoutSelectTimeParent;
    @BindView(R.id.rLayoutSelectTime)
    RelativeLayout rLayoutSelectTime;
    @BindView(R.id.titleBar)
    TitleBar titleBar;

    private GDBeanUserInfo userInfo;
    private GDBeanDeviceInfo deviceInfo;
    private Dialog loadingDialog;
    private AlarmHandler handler;
    private TlvAlertSetConnect ioCtrl;

    /**
     * Comes from the launching Intent and must be non-null; the first entry of its action list is
     * both shown and, on save, overwritten with the chosen times.
     */
    private AlarmActionGet alarmAction;// 获取的移动报警设置数据

    // 需要保存的时间
    private int startTime, endTime;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_time);
        ButterKnife.bind(this);
        // The loading dialog stays up while the device connects and is dismissed by handler
        // message 101 when the device answers.
        loadingDialog = Dialogs.showLoadingDialog(AlarmTimeActivity.this, "");
        handler = new AlarmHandler(this);
        initTitleBar();
        // Intent data must load before the isFinishing check, because connectDevice needs
        // deviceInfo and showSavedTime needs alarmAction; loadIntentData calls finish() when
        // either is missing.
        loadIntentData();
        if (isFinishing())
            return;
        connectDevice();
        initWheelViews();
        showSavedTime();
    }

    /**
     * Holds the activity only weakly, so a pending delayed timeout message does not keep a closed
     * activity in memory. Codes: 100 shows the loading dialog, 101 hides it, 102 reports a save
     * timeout.
     */
    private static class AlarmHandler extends Handler {

        WeakReference<AlarmTimeActivity> activityRef;

        AlarmHandler(AlarmTimeActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(final Message msg) {
            final AlarmTimeActivity activity = activityRef.get();
            if (activity == null)
                return;
            switch (msg.what) {
                case 100: // 开始保存
                    try {
                        // Showing a dialog on an activity that is going away can throw, so the
                        // finishing check and the try/catch both guard this call.
                        if (!activity.isFinishing() &&
                                activity.loadingDialog != null && !activity.loadingDialog.isShowing()) {
                            activity.loadingDialog.show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 101: // 结束保存
                    try {
                        if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
                            activity.loadingDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 102: // 请求超时
                    // Hides the loading dialog first, then offers a choice: the confirm button
                    // keeps the user on the screen, the other button closes the activity.
                    sendEmptyMessage(101);
                    Dialog dialog = Dialogs.showOrdinaryDialog(activity, activity.getString(R.string.timeout_settings_failed), activity.getString(R.string.confirm), activity.getString(R.string.exit_settings), new Dialogs.ConfirmListener() {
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
                    });
                    dialog.show();
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    }

    // 显示时间段
    private void showSavedTime() {
        // Both values are minutes since midnight taken from the first action entry; an empty
        // action list would throw here.
        int strTime = alarmAction.getAlarm_action().getGet().getAction().get(0).getStartTime();
        int endTime = alarmAction.getAlarm_action().getGet().getAction().get(0).getEndTime();
        this.startTime = strTime;
        this.endTime = endTime;
        // The stored pair 0/1440 is treated as all day and hides the custom time-slot row.
        if (startTime == 0 && 1440 == endTime) {
            cbAllDay.setChecked(true);
            cbOtherTime.setChecked(false);
            tvStartTime.setText("00:00");
            tvEndTime.setText("23:59");
            rLayoutTimeSlot.setVisibility(View.GONE);
        } else {
            // Splits minutes into hours and minutes, e.g. 510 gives 8 and 30, shown as "08:30".
            int startMinute = strTime % 60;
            int startHour = strTime / 60;
            int endMinute = endTime % 60;
            int endHour = endTime / 60;
            String startTime = String.format("%02d:%02d", startHour, startMinute);
            String endTimeText = String.format("%02d:%02d", endHour, endMinute);
            cbAllDay.setChecked(false);
            cbOtherTime.setChecked(true);
            rLayoutTimeSlot.setVisibility(View.VISIBLE);
            tvStartTime.setText(startTime);
            tvEndTime.setText(endTimeText);
        }
    }

    private void loadIntentData() {
        Intent intent = getIntent();
        if (intent == null)
            return;
        // The user id, group id and alarm settings are required. virNo is not checked and is used
        // as given in the device query below.
        String userId = intent.getStringExtra("USERINFO_USERID");
        String gid = intent.getStringExtra("DEVICE_GID");
        String virNo = intent.getStringExtra("DEVICEINFO_VIR_NO");
        alarmAction = (AlarmActionGet) intent.getSerializableExtra(IntentKeys.ALARM_ACTION);
        if (TextUtils.isEmpty(gid) || TextUtils.isEmpty(userId) || alarmAction == null) {
            showLongToast(getString(R.string.parameter_error) + " DeviceInfo：" + gid + " " + virNo);
            finish();
            return;
        }
        // A failed lookup ends the activity, because later steps read fields of userInfo and
        // deviceInfo directly.
        userInfo = GreenDaoHelper.Instance().getUserInfoDao().load(userId);
        if (userInfo == null) {
            showShortToast(getString(R.string.parameter_error) + " userinfo_userid：" + userId);
            finish();
            return;
        }
        // The device must match user, gid and virtual channel number together; when several rows
        // match, the first is used.
        List<GDBeanDeviceInfo> beanDeviceInfos = GreenDaoHelper.Instance().getDeviceInfoDao().queryBuilder().where(GDBeanDeviceInfoDao.Properties.Userid.eq(userId), GDBeanDeviceInfoDao.Properties.Gid.eq(gid), GDBeanDeviceInfoDao.Properties.Vir_chn_no.eq(virNo)).list();
        if (beanDeviceInfos != null && beanDeviceInfos.size() != 0)
            deviceInfo = beanDeviceInfos.get(0);
        if (deviceInfo == null) {
            showShortToast(getString(R.string.parameter_error) + " DeviceInfo：" + gid + " " + virNo);
            finish();
        }
    }

    private void initWheelViews() {
        timeSelector = new SlidePanelController(this);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rLayoutSelectTime.getLayoutParams();
        DisplayMetrics outMetrics = new DisplayMetrics();
        LogUtils.debug("AlarmTimeActivity", "initTimePeriodSelector outMetrics.heightPixels = " + outMetrics.heightPixels);
        getWindowManager().getDefaultDisplay().getRealMetrics(outMetrics);
        // A top margin equal to the full physical screen height places the panel just below the
        // visible area, so the controller can slide it up from there.
        layoutParams.setMargins(0, outMetrics.heightPixels, 0, 0);
        timeSelector.setPanelLayout(rLayoutSelectTime);
        // Every wheel shows three rows and wraps around, so turning past 23 or 59 returns to 0.
        // Each wheel's item index is later read and set directly as the hour or minute value.
        wheelViewStartHour.setVisibleItems(3);
        wheelViewStartHour.setCyclic(true);
        wheelViewStartHour.setTextSize(DensityUtils.dpToPx(this, 20.0F));
        wheelViewStartHour.setAdapter(new WheelArrayAdapter<>(timeSelector.buildHours()));
        wheelViewStartHour.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(final WheelView wheel, final int oldValue, final int newValue) {
            }
        });
        wheelViewStartMinute.setVisibleItems(3);
        wheelViewStartMinute.setCyclic(true);
        wheelViewStartMinute.setTextSize(DensityUtils.dpToPx(this, 20.0F));
        wheelViewStartMinute.setAdapter(new WheelArrayAdapter<>(timeSelector.buildMinutes()));
        wheelViewStartMinute.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(final WheelView wheel, final int oldValue, final int newValue) {

            }
        });
        wheelViewEndHour.setVisibleItems(3);
        wheelViewEndHour.setCyclic(true);
        wheelViewEndHour.setTextSize(DensityUtils.dpToPx(this, 20.0F));
        wheelViewEndHour.setAdapter(new WheelArrayAdapter<>(timeSelector.buildHours()));
        wheelViewEndHour.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(final WheelView wheel, final int oldValue, final int newValue) {

            }
        });
        wheelViewEndMinute.setVisibleItems(3);
        wheelViewEndMinute.setCyclic(true);
        wheelViewEndMinute.setTextSize(DensityUtils.dpToPx(this, 20.0F));
        wheelViewEndMinute.setAdapter(new WheelArrayAdapter<>(timeSelector.buildMinutes()));
        wheelViewEndMinute.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(final WheelView wheel, final int oldValue, final int newValue) {

            }
        });
    }

    @OnClick({R.id.lLayoutAllDay, R.id.lLayoutOtherTime, R.id.rLayoutSelectTimeParent, R.id.rLayoutTimeSlot, R.id.tvTimeConfirm})
    public void onClick(final View view) {
        switch (view.getId()) {
            // Choosing all day sets the span to the full 0–1440 range right away, without opening
            // the pickers.
            case R.id.lLayoutAllDay: // 全天
                cbOtherTime.setChecked(false);
                cbAllDay.setChecked(true);
                rLayoutTimeSlot.setVisibility(View.GONE);
                startTime = 0;
                endTime = 1440; //24*60，00:00 ～ 24:00
                break;
            // Turns on the custom time slot and preloads the wheels from the "HH:MM" text on
            // screen, so the pickers open at the times already shown.
            case R.id.lLayoutOtherTime: { // 其它时段
                cbAllDay.setChecked(false);
                cbOtherTime.setChecked(true);
                rLayoutTimeSlot.setVisibility(View.VISIBLE);
                String startTime = tvStartTime.getText().toString().trim();
                if (!TextUtils.isEmpty(startTime)) {
                    // The parsed hour and minute are used directly as wheel indices, e.g. "07:45"
                    // selects hour item 7 and minute item 45.
                    String[] startParts = startTime.split(":");
                    wheelViewStartHour.setCurrentItem(Integer.parseInt(startParts[0]));
                    wheelViewStartMinute.setCurrentItem(Integer.parseInt(startParts[1]));
                }
                String endTime = tvEndTime.getText().toString().trim();
                if (!TextUtils.isEmpty(endTime)) {
                    String[] endParts = endTime.split(":");
                    wheelViewEndHour.setCurrentItem(Integer.parseInt(endParts[0]));
                    wheelViewEndMinute.setCurrentItem(Integer.parseInt(endParts[1]));
                }
                break;
            }
            case R.id.rLayoutSelectTimeParent:
                // A tap on the container around the panel only hides that container.
                rLayoutSelectTimeParent.setVisibility(View.GONE);
                break;
            // Shows the picker container, slides the panel up and syncs the wheels to the
            // displayed times, as the custom-time case does.
            case R.id.rLayoutTimeSlot: { // 选择时间段
                rLayoutSelectTimeParent.setVisibility(View.VISIBLE);
                if (timeSelector != null)
                    timeSelector.slideUp();
                String startTime = tvStartTime.getText().toString().trim();
                if (!TextUtils.isEmpty(startTime)) {
                    String[] startParts = startTime.split(":");
                    wheelViewStartHour.setCurrentItem(Integer.parseInt(startParts[0]));
                    wheelViewStartMinute.setCurrentItem(Integer.parseInt(startParts[1]));
                }
                String endTime = tvEndTime.getText().toString().trim();
                if (!TextUtils.isEmpty(endTime)) {
                    String[] endParts = endTime.split(":");
                    wheelViewEndHour.setCurrentItem(Integer.parseInt(endParts[0]));
                    wheelViewEndMinute.setCurrentItem(Integer.parseInt(endParts[1]));
                }
                break;
            }
            case R.id.tvTimeConfirm: { // 时段选择确定

                // 开始
                int currentStartHour = wheelViewStartHour.getCurrentItem();
                int currentStartMinute = wheelViewStartMinute.getCurrentItem();
                // 结束
                int currentEndHour = wheelViewEndHour.getCurrentItem();
                int currentEndMinute = wheelViewEndMinute.getCurrentItem();
                LogUtils.info("AlarmTimeActivity", currentStartHour + ":" + currentStartMinute + "-" + currentEndHour + ":" + currentEndMinute);
                // A start equal to the end gives an empty span, so it is rejected with a message
                // and the panel stays open.
                if (currentEndHour == currentStartHour && currentEndMinute == currentStartMinute) { // 开启时间和结束时间相等
                    showMessageDialog(getString(R.string.schedule_start_same_end));
                } else {
                    rLayoutSelectTimeParent.setVisibility(View.GONE);
                    if (timeSelector != null)
                        timeSelector.slideDown();
                    // Converts both picks to minutes since midnight, e.g. 08:30 becomes 510.
                    int startTime = currentStartHour * 60 + currentStartMinute;
                    int endTime = currentEndHour * 60 + currentEndMinute;
                    // A window that ends one minute before it starts covers every minute, e.g.
                    // start 08:00 (480) and end 07:59 (479), since 480 == 479 + 1; 00:00–23:59
                    // also counts. Both cases are stored as the canonical all-day pair 0/1440.
                    if (startTime == (endTime + 1) || (currentStartHour == 0 && currentStartMinute == 0 && currentEndHour == 23 && currentEndMinute == 59)) {
                        cbAllDay.setChecked(true);
                        cbOtherTime.setChecked(false);
                        rLayoutTimeSlot.setVisibility(View.GONE);
                        tvStartTime.setText("00:00");
                        tvEndTime.setText("24:00");
                        this.startTime = 0;
                        this.endTime = 1440; //24*60
                    } else {
                        StringBuilder start = new StringBuilder();
                        String strStartHour = CollectionUtils.padTwoDigits(currentStartHour);
                        String strStartMinute = CollectionUtils.padTwoDigits(currentStartMinute);
                        start.append(strStartHour).append(":").append(strStartMinute);
                        StringBuilder end = new StringBuilder();
                        String strEndHour = CollectionUtils.padTwoDigits(currentEndHour);
                        String strEndMinute = CollectionUtils.padTwoDigits(currentEndMinute);
                        end.append(strEndHour).append(":").append(strEndMinute);
                        tvStartTime.setText(start.toString());
                        tvEndTime.setText(end.toString());
                        this.startTime = startTime;
                        this.endTime = endTime;
                    }
                }
                break;
            }
        }
    }

    /**
     * Creates the connection only once; the listener decides how a save ends, and the session is
     * closed in onDestroy.
     */
    private void connectDevice() {
        if (ioCtrl == null) {
            ioCtrl = new TlvAlertSetConnect();
            ioCtrl.setListener(new TlvAlertSetConnect.TlvAlertSetListener() {

                @Override
                public void onError(int errorCode, String errorMsg) {
                    LogUtils.debug("AlarmTimeActivity", "onFailConnect errorCode = " + errorCode + "\nerrorMsg = " + errorMsg);
                }

                @Override
                public void onAuthorized(int resultCode) {
                    LogUtils.debug("AlarmTimeActivity", "onAuthorized resultCode = " + resultCode);
                }

                @Override
                public void onManuData(String result) {
                    LogUtils.debug("AlarmTimeActivity", "onIoCtrlByManu result = " + result);
                    if (handler != null) {
                        // Every reply dismisses the loading dialog, even one that is not a save
                        // result.
                        handler.sendEmptyMessage(101);
                        try {
                            if (!TextUtils.isEmpty(result)) {
                                JSONObject jsonObject = new JSONObject(result);
                                // A reply without an "alarm_action" object throws JSONException
                                // and is only logged; when the "result" key is absent, the
                                // 15-second timeout stays pending.
                                JSONObject resultObject = jsonObject.getJSONObject("alarm_action");
                                if (resultObject.has("result")) {
                                    handler.removeMessages(102);
                                    int state = resultObject.getInt("result");
                                    // A result of 1 means the device accepted the settings. The
                                    // times are then also stored locally, keyed by the device gid,
                                    // and the screen closes; any other value only shows a failure
                                    // toast.
                                    if (1 == state) {
                                        showLongToast(R.string.set_success);
                                        SettingsUtils.putIntSetting("spHHumanoidDetectionStartTime" + deviceInfo.getGid(), startTime);
                                        SettingsUtils.putIntSetting("spHHumanoidDetectionEndTime" + deviceInfo.getGid(), endTime);
                                        finish();
                                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                    } else {
                                        showLongToast(R.string.set_fail);
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

            });
            ioCtrl.startConnect(deviceInfo.getGid(), deviceInfo.getGid_passwd());
        }
    }

    // 保存报警动作参数
    private void saveAlarmAction() {
        // Shows the loading dialog and restarts the 15-second timeout; removing any earlier
        // message 102 first means that repeated saves leave only one timer running.
        handler.sendEmptyMessage(100);
        handler.removeMessages(102);
        handler.sendEmptyMessageDelayed(102, 15 * 1000);
        try {
            // Writes the chosen times into the first action entry, then copies the whole action
            // list and the other settings from the loaded data into the outgoing object. Only the
            // time window changes from what the device reported.
            ActionBean bean = alarmAction.getAlarm_action().getGet().getAction().get(0);
            bean.setStartTime(startTime);
            bean.setEndTime(endTime);
            AlarmActionSet actionSet = new AlarmActionSet();
            AlarmActionSet.AlarmActionBean alarmActionBean = new AlarmActionSet.AlarmActionBean();
            AlarmActionSet.AlarmActionBean.SetBean setBean = new AlarmActionSet.AlarmActionBean.SetBean();
            setBean.setAction(alarmAction.getAlarm_action().getGet().getAction());
            setBean.setAlarmAudioType(alarmAction.getAlarm_action().getGet().getAlarmAudioType());
            setBean.setFigureFilterEnable(alarmAction.getAlarm_action().getGet().getFigureFilterEnable());
            setBean.setMotionEnable(alarmAction.getAlarm_action().getGet().getMotionEnable());
            setBean.setMotionSensitive(alarmAction.getAlarm_action().getGet().getMotionSensitive());
            setBean.setStayDelayTime(alarmAction.getAlarm_action().getGet().getStayDelayTime());
            // The outgoing wrapper stores its data through setGet, and Gson turns the bean tree
            // into the JSON text sent to the device.
            alarmActionBean.setGet(setBean);
            actionSet.setAlarm_action(alarmActionBean);
            Gson gson = new Gson();
            String saveData = gson.toJson(actionSet);
            LogUtils.debug("AlarmTimeActivity", "save saveData = " + saveData);
            // The reply arrives asynchronously through onManuData in connectDevice.
            if (ioCtrl != null) ioCtrl.sendManuData(saveData.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initTitleBar() {
        titleBar.setLeftIcon(R.mipmap.back);
        titleBar.setLineVisible(View.GONE);
        titleBar.setRightIcon(R.mipmap.ok);
        titleBar.setTitleBackgroundColor(R.color.activity_default_bgColor);
        titleBar.setOnClickTitleBar(new TitleBar.OnTitleBarClickListener() {
            @Override
            public void onLeftIconClick(final View v) {
                finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }

            @Override
            public void onRightIconClick(final View v) {
                // Saving only proceeds when the connection reports state 1; in any other state the
                // user is asked to try again, and nothing happens while ioCtrl is null.
                if (ioCtrl != null) {
                    if (ioCtrl.getState() == 1) {
                        saveAlarmAction();
                    } else {
                        String message = getString(R.string.connect_device_try_again);
                        showLongToast(message);
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the device session and drops pending handler messages, so a queued timeout cannot
        // open a dialog after the activity is gone.
        if (ioCtrl != null) ioCtrl.stopConnect();
        if (handler != null) handler.removeCallbacksAndMessages(null);
    }
}
