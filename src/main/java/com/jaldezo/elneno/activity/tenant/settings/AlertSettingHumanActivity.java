/*
 * Lets the user choose, for one device, whether human-shape detection alarms run all day or only
 * in a chosen time window, and at which of three sensitivity levels, and sends each choice to the
 * device. onCreate resolves the user and device records named by the intent extras, opens an
 * AlertSetConnect to the device, sets up the four time wheels and restores the last saved choice
 * from settings keys that end in the device gid. Choosing all day, confirming a window or picking
 * a sensitivity shows the loading dialog, arms a 15-second timeout and calls setHumanConfig. These
 * steps run only while the connection reports auth state 1. The device's onAlarmInterval reply
 * cancels the timeout; on success it saves what the screen shows, and on failure it reloads the
 * saved state. ProgressHandler messages 100, 101 and 102 carry the show, dismiss and timeout steps
 * between the click handler and the device callback.
 */
package com.jaldezo.elneno.activity.tenant.settings;

import app.device.AlertSetConnect;
import app.dialog2.Dialogs;
import app.schedule.SlidePanelController;
import app.util.CollectionUtils;
import app.util.DensityUtils;
import app.util.LogUtils;
import app.util.SettingsUtils;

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

import com.jaldezo.elneno.activity.BaseActivity;
import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.greendao.GDBeanDeviceInfoDao;
import com.jaldezo.elneno.greendao.GreenDaoHelper;
import com.jaldezo.elneno.greendao.bean.GDBeanDeviceInfo;
import com.jaldezo.elneno.greendao.bean.GDBeanUserInfo;
import com.jaldezo.elneno.views.TitleBar;
import com.jaldezo.thirdlib.wheelview.WheelView;

import wheel.OnWheelChangedListener;
import wheel.WheelArrayAdapter;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The screen's state lives in the checkboxes and the two time text views. The click handler reads
 * them to build each request, and onAlarmInterval reads them again when the reply arrives to
 * decide what to save. So the saved values are whatever is on screen at reply time, not the
 * arguments that were sent.
 */
public class AlertSettingHumanActivity extends BaseActivity {

    /**
     * All these views are filled by ButterKnife.bind in onCreate and are null before it runs, so
     * no method that touches them may run earlier.
     */
    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.cbAllDay)
    CheckBox cbAllDay;
    @BindView(R.id.cbOtherTime)
    CheckBox cbOtherTime;
    @BindView(R.id.tvDetectionPeriod)
    TextView tvDetectionPeriod;
    @BindView(R.id.tvStartTime)
    TextView tvStartTime;
    @BindView(R.id.rLayoutTimeSlot)
    RelativeLayout rLayoutTimeSlot;
    @BindView(R.id.tvEndTime)
    TextView tvEndTime;
    @BindView(R.id.cbLow)
    CheckBox cbLow;
    @BindView(R.id.cbMedium)
    CheckBox cbMedium;
    @BindView(R.id.cbHigh)
    CheckBox cbHigh;
    @BindView(R.id.rLayoutSelectTime)
    RelativeLayout rLayoutSelectTime;
    @BindView(R.id.rLayoutSelectTimeParent)
    RelativeLayout rLayoutSelectTimeParent;
    @BindView(R.id.tvDetectionPeriodTips)
    TextView tvDetectionPeriodTips;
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
    @BindView(R.id.lLayoutAllDay)
    LinearLayout lLayoutAllDay;
    @BindView(R.id.lLayoutOtherTime)
    LinearLayout lLayoutOtherTime;
    @BindView(R.id.lLayoutLow)
    LinearLayout lLayoutLow;
    @BindView(R.id.lLayoutMedium)
    LinearLayout lLayoutMedium;
    @BindView(R.id.lLayoutHigh)
    LinearLayout lLayoutHigh;

    /**
     * Shared by the click handler, which posts 100 and a delayed 102, and the device callback,
     * which removes 102 and posts 101; it must exist before the first click.
     */
    private ProgressHandler handler;
    /**
     * Created once in onCreate; afterwards only handler messages 100 and 101 show or dismiss it.
     */
    private Dialog loadingDialog;

    /**
     * Only checked for null in loadIntentData to confirm that the intent's user id exists in the
     * database.
     */
    private GDBeanUserInfo userInfo;
    /**
     * Its gid is the suffix of every settings key this screen reads or writes, and its gid and
     * gid_passwd open the device connection. It stays null after a failed loadIntentData, and
     * onCreate then stops early.
     */
    private GDBeanDeviceInfo deviceInfo;

    /**
     * Drives the slide-in time panel rLayoutSelectTime and supplies the hour and minute item lists
     * for the four wheels.
     */
    SlidePanelController timePeriodSelector;

    /**
     * Created once in initDeviceController and disconnected in onDestroy; every setHumanConfig
     * call here first checks that getAuthState() returns 1.
     */
    private AlertSetConnect deviceController;

    /**
     * Static, holding the activity only through a WeakReference, so a queued delayed message such
     * as the 15-second timeout does not keep a closed activity reachable; messages are dropped
     * once the reference is cleared.
     */
    private static class ProgressHandler extends Handler {
        WeakReference<AlertSettingHumanActivity> activityRef;

        ProgressHandler(AlertSettingHumanActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final AlertSettingHumanActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                // Shows the loading dialog unless the activity is finishing or the dialog is
                // already visible; the try catches any exception from show so a late message
                // cannot crash the main loop.
                case 100:
                    try {
                        if (!activity.isFinishing() && activity.loadingDialog != null && !activity.loadingDialog.isShowing()) {
                            activity.loadingDialog.show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Dismisses the dialog if it is showing; posted by case 102 and by onAlarmInterval
                // whatever the result.
                case 101:
                    try {
                        if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
                            activity.loadingDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Timeout case, reached 15 seconds after a request when onAlarmInterval has not
                // removed it first. It dismisses the loading dialog through 101, then asks the
                // user: confirm only closes the prompt and stays on this screen, while exit
                // settings also finishes the activity.
                case 102:
                    sendEmptyMessage(101);
                    Dialogs.showOrdinaryDialog(activity, activity.getString(R.string.timeout_settings_failed)
                            , activity.getString(R.string.confirm), activity.getString(R.string.exit_settings), new Dialogs.ConfirmListener() {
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
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alert_setting_human);
        ButterKnife.bind(this);
        loadingDialog = Dialogs.showLoadingDialog(this, "");

        // Created before any click can happen, since every device request posts messages 100 and
        // 102 to it.
        handler = new ProgressHandler(this);
        initTitleBar();
        // loadIntentData may call finish() and leave deviceInfo null; the remaining steps need
        // deviceInfo and are skipped then.
        loadIntentData();
        if (deviceInfo == null) {
            return;
        }
        // Starts the device connection; until it reports auth state 1, clicks only reset the
        // screen and show a reconnect toast.
        initDeviceController();
        initTimePeriodSelector();
        // Fills the checkboxes and time texts from saved settings; the wheels are later positioned
        // from those texts when the time panel opens.
        loadSettings();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes a pending timeout so no failure prompt is raised against this activity after it
        // is destroyed.
        handler.removeMessages(102);
        // Null when onCreate returned early because deviceInfo could not be loaded.
        if (deviceController != null) {
            deviceController.disconnect();
        }
    }

    /**
     * Rebuilds the screen from the per-device settings that onAlarmInterval saves. The click
     * handler and the failed-reply path also call it to undo an on-screen change that could not be
     * sent or was rejected. Because the keys end in the gid, each device keeps its own window and
     * sensitivity.
     */
    private void loadSettings() {
        //获取首选项
        String timeDayType = SettingsUtils.getStringSettingOr("spAlarmTimePeriodType" + deviceInfo.getGid(), "allDay");
        // The default 3 selects the medium box; 2 selects high and 4 selects low. Any other stored
        // value matches no case and leaves the three boxes as they were.
        int checkedRadioButton = SettingsUtils.getIntSettingOr("spAlertHumanoidDetectionSensitivity" + deviceInfo.getGid(), 3);
        switch (checkedRadioButton) {
            case 2:
                cbLow.setChecked(false);
                cbMedium.setChecked(false);
                cbHigh.setChecked(true);
                break;
            case 3:
                cbLow.setChecked(false);
                cbMedium.setChecked(true);
                cbHigh.setChecked(false);
                break;
            case 4:
                cbLow.setChecked(true);
                cbMedium.setChecked(false);
                cbHigh.setChecked(false);
                break;
        }

        // A missing type key yields allDay, so a device that has never been configured opens in
        // all-day mode showing 00:00 to 23:59.
        if ("allDay".equals(timeDayType)) {
            cbAllDay.setChecked(true);
            cbOtherTime.setChecked(false);
            tvStartTime.setText("00:00");
            tvEndTime.setText("23:59");
            rLayoutTimeSlot.setVisibility(View.GONE);
        } else {//otherTime或""
            //时间
            String begTime = SettingsUtils.getStringSetting("spAlertHumanoidDetectionStartTime" + deviceInfo.getGid());
            String endTime = SettingsUtils.getStringSetting("spAlertHumanoidDetectionEndTime" + deviceInfo.getGid());
            // An otherTime type with a missing or empty start or end falls back to the all-day
            // display; the stored type itself is not changed here.
            if (TextUtils.isEmpty(begTime) || TextUtils.isEmpty(endTime)) {
                cbAllDay.setChecked(true);
                cbOtherTime.setChecked(false);
                tvStartTime.setText("00:00");
                tvEndTime.setText("23:59");
                rLayoutTimeSlot.setVisibility(View.GONE);
            } else {
                cbAllDay.setChecked(false);
                cbOtherTime.setChecked(true);
                rLayoutTimeSlot.setVisibility(View.VISIBLE);
                StringBuffer sbBeginTime = new StringBuffer();
                StringBuffer sbEndTime = new StringBuffer();
                // Stored times are HHmmss strings as written by onAlarmInterval; for example
                // 083000 becomes 08:30, and the seconds are dropped for display.
                sbBeginTime.append(begTime.substring(0, 2)).append(":").append(begTime.substring(2, 4));
                sbEndTime.append(endTime.substring(0, 2)).append(":").append(endTime.substring(2, 4));
                tvStartTime.setText(sbBeginTime.toString());
                tvEndTime.setText(sbEndTime.toString());
            }
        }
    }

    /**
     * Resolves the three extras to a user record and a device record. On a missing gid or user id,
     * an unknown user or no matching device it shows a toast and finishes, leaving deviceInfo null
     * so onCreate skips the rest. A null intent also leaves deviceInfo null, without a toast.
     */
    private void loadIntentData() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        String userid = intent.getStringExtra("USERINFO_USERID");
        String gid = intent.getStringExtra("DEVICE_GID");
        String virNo = intent.getStringExtra("DEVICEINFO_VIR_NO");
        // Only gid and userid must be non-empty here; virNo is passed to the device query as
        // given.
        if (TextUtils.isEmpty(gid) || TextUtils.isEmpty(userid)) {
            showLongToast(getString(R.string.parameter_error) + " " + "DeviceInfo：" + gid + " " + virNo);
            finish();
            return;
        }
        userInfo = GreenDaoHelper.Instance().getUserInfoDao().load(userid);
        if (userInfo == null) {
            showShortToast(getString(R.string.parameter_error) + " " + "userinfo_userid：" + userid);
            finish();
            return;
        }
        // Matches user, gid and virtual channel number together; when several rows match, the
        // first in the returned list is used.
        List<GDBeanDeviceInfo> deviceInfos = GreenDaoHelper.Instance().getDeviceInfoDao().queryBuilder().where(
                GDBeanDeviceInfoDao.Properties.Userid.eq(userid)
                , GDBeanDeviceInfoDao.Properties.Gid.eq(gid)
                , GDBeanDeviceInfoDao.Properties.Vir_chn_no.eq(virNo)
        ).list();
        if (deviceInfos != null && deviceInfos.size() != 0) {
            deviceInfo = deviceInfos.get(0);
        }
        if (deviceInfo == null) {
            showShortToast(getString(R.string.parameter_error) + " " + "DeviceInfo：" + gid + " " + virNo);
            finish();
            return;
        }
    }

    /**
     * Places the time panel below the visible area and configures four cyclic wheels: start and
     * end hour from buildHours, start and end minute from buildMinutes. The click handler treats
     * each wheel's item index as the hour or minute number itself, both when setting and when
     * reading it.
     */
    private void initTimePeriodSelector() {

        timePeriodSelector = new SlidePanelController(this);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rLayoutSelectTime.getLayoutParams();
        DisplayMetrics outMetrics = new DisplayMetrics();
        LogUtils.debug("AlertSettingHumanActivity", "initTimePeriodSelector outMetrics.heightPixels = " + outMetrics.heightPixels);
        // getRealMetrics gives the full display height including system bars; using it as the
        // panel's top margin starts the panel at or below the bottom edge of the screen.
        getWindowManager().getDefaultDisplay().getRealMetrics(outMetrics);
        params.setMargins(0, outMetrics.heightPixels, 0, 0);
        timePeriodSelector.setPanelLayout(rLayoutSelectTime);

        // Three rows visible and cyclic scrolling, so scrolling past the last item wraps around to
        // the first.
        wheelViewStartHour.setVisibleItems(3);
        wheelViewStartHour.setCyclic(true);
        wheelViewStartHour.setTextSize(DensityUtils.dpToPx(this, 20.0F));
        wheelViewStartHour.setAdapter(new WheelArrayAdapter<String>(timePeriodSelector.buildHours()));
        // The change listeners do nothing; the wheel values are read only when tvTimeConfirm is
        // clicked.
        wheelViewStartHour.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {

            }
        });

        wheelViewStartMinute.setVisibleItems(3);
        wheelViewStartMinute.setCyclic(true);
        wheelViewStartMinute.setTextSize(DensityUtils.dpToPx(this, 20.0F));
        wheelViewStartMinute.setAdapter(new WheelArrayAdapter<String>(timePeriodSelector.buildMinutes()));
        wheelViewStartMinute.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {

            }
        });

        wheelViewEndHour.setVisibleItems(3);
        wheelViewEndHour.setCyclic(true);
        wheelViewEndHour.setTextSize(DensityUtils.dpToPx(this, 20.0F));
        wheelViewEndHour.setAdapter(new WheelArrayAdapter<String>(timePeriodSelector.buildHours()));
        wheelViewEndHour.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {

            }
        });

        wheelViewEndMinute.setVisibleItems(3);
        wheelViewEndMinute.setCyclic(true);
        wheelViewEndMinute.setTextSize(DensityUtils.dpToPx(this, 20.0F));
        wheelViewEndMinute.setAdapter(new WheelArrayAdapter<String>(timePeriodSelector.buildMinutes()));
        wheelViewEndMinute.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {

            }
        });
    }

    private void initTitleBar() {
        titleBar.setLeftIcon(R.mipmap.back);
        titleBar.setLineVisible(View.GONE);
        titleBar.setTitleBackgroundColor(R.color.activity_default_bgColor);
        titleBar.setOnClickTitleBar(new TitleBar.OnTitleBarClickListener() {
            @Override
            public void onLeftIconClick(View v) {
                // Closes with a fade instead of the default transition; any pending timeout is
                // then removed in onDestroy.
                finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

            }

            @Override
            public void onRightIconClick(View v) {
            }
        });

    }

    /**
     * Each row layout shares a case with its checkbox, so tapping either has the same effect. The
     * boxes behave like radio buttons only because every case sets all boxes in its group
     * explicitly.
     */
    @OnClick({R.id.cbAllDay, R.id.cbOtherTime, R.id.rLayoutTimeSlot, R.id.rLayoutSelectTimeParent, R.id.tvTimeConfirm,
            R.id.cbLow, R.id.cbMedium, R.id.cbHigh , R.id.lLayoutAllDay , R.id.lLayoutOtherTime , R.id.lLayoutLow ,
            R.id.lLayoutMedium , R.id.lLayoutHigh})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cbAllDay:
            case R.id.lLayoutAllDay:
                cbOtherTime.setChecked(false);
                cbAllDay.setChecked(true);
                rLayoutTimeSlot.setVisibility(View.GONE);
                // Sensitivity value from the boxes: low gives 4, high gives 2, anything else 3,
                // the same mapping loadSettings reads back.
                final int sensitivity = cbLow.isChecked() ? 4 : (cbHigh.isChecked() ? 2 : 3);
                // With no controller nothing is sent and the on-screen change stays unsaved.
                if (deviceController != null) {
                    // Only an authorised connection is used; otherwise the screen is reset to the
                    // saved settings, which undoes the box changes made above, and the user is
                    // asked to reconnect.
                    if (deviceController.getAuthState() == 1) {
                        // Order matters: show the dialog, replace any older timeout with a fresh
                        // 15-second one, then send, so the timeout is already queued when the
                        // request goes out and the reply can cancel it.
                        handler.removeMessages(100);
                        handler.sendEmptyMessage(100);
                        handler.removeMessages(102);
                        handler.sendEmptyMessageDelayed(102, 15000);
                        // All-day requests carry empty start and end strings; the time texts are
                        // not sent.
                        deviceController.setHumanConfig(32, sensitivity, "","",1);
                    } else {
                        loadSettings();
                        showLongToast(getString(R.string.connect_device_try_again));
                    }
                }
                break;
            // Choosing other time only switches the view and presets the wheels from the current
            // texts; nothing is sent until a window is confirmed with tvTimeConfirm.
            case R.id.cbOtherTime:
            case R.id.lLayoutOtherTime:
                cbAllDay.setChecked(false);
                cbOtherTime.setChecked(true);
                rLayoutTimeSlot.setVisibility(View.VISIBLE);
                String startString = tvStartTime.getText().toString().trim();
                if (!TextUtils.isEmpty(startString)) {
                    // Texts are HH:mm, so for example 08:30 sets the hour wheel to item 8 and the
                    // minute wheel to item 30.
                    String[] startParts = startString.split(":");
                    wheelViewStartHour.setCurrentItem(Integer.parseInt(startParts[0]));
                    wheelViewStartMinute.setCurrentItem(Integer.parseInt(startParts[1]));
                }
                String endString = tvEndTime.getText().toString().trim();
                if (!TextUtils.isEmpty(endString)) {
                    String[] endParts = endString.split(":");
                    wheelViewEndHour.setCurrentItem(Integer.parseInt(endParts[0]));
                    wheelViewEndMinute.setCurrentItem(Integer.parseInt(endParts[1]));
                }
                break;
            case R.id.rLayoutTimeSlot:
                // Opening the panel presets the wheels from the current texts in the same way as
                // the other-time case, so the picker starts at the window shown.
                rLayoutSelectTimeParent.setVisibility(View.VISIBLE);
                if (timePeriodSelector != null) {
                    timePeriodSelector.slideUp();
                }
                String vStartString = tvStartTime.getText().toString().trim();
                if (!TextUtils.isEmpty(vStartString)) {
                    String[] startParts = vStartString.split(":");
                    wheelViewStartHour.setCurrentItem(Integer.parseInt(startParts[0]));
                    wheelViewStartMinute.setCurrentItem(Integer.parseInt(startParts[1]));
                }
                String vEndString = tvEndTime.getText().toString().trim();
                if (!TextUtils.isEmpty(vEndString)) {
                    String[] endParts = vEndString.split(":");
                    wheelViewEndHour.setCurrentItem(Integer.parseInt(endParts[0]));
                    wheelViewEndMinute.setCurrentItem(Integer.parseInt(endParts[1]));
                }
                break;
            case R.id.rLayoutSelectTimeParent:
                // Tapping the backdrop hides it without reading the wheels, so the time texts keep
                // their previous values and nothing is sent.
                rLayoutSelectTimeParent.setVisibility(View.GONE);

                break;
            case R.id.tvTimeConfirm:
                int startHourIndex = wheelViewStartHour.getCurrentItem();
                int startMinuteIndex = wheelViewStartMinute.getCurrentItem();
                int endHourIndex = wheelViewEndHour.getCurrentItem();
                int endMinuteIndex = wheelViewEndMinute.getCurrentItem();
                LogUtils.info("AlertSettingHumanActivity", startHourIndex + ":" + startMinuteIndex + "-" + endHourIndex + ":" + endMinuteIndex);
                //开始结束时间相同的提示
                if (endHourIndex == startHourIndex && endMinuteIndex == startMinuteIndex) {
                    showMessageDialog(getString(R.string.schedule_start_same_end));
                    // Leaves the panel open so the user can pick again; nothing is sent for an
                    // empty window.
                    break;
                }
                // After the panel closes, a window counts as all day when the end is one minute
                // before the start in minutes since midnight, for example 08:00 to 07:59 gives 480
                // = 479 + 1, or when it is exactly 00:00 to 23:59, which the first test misses
                // because 0 is not 1439 + 1.
                rLayoutSelectTimeParent.setVisibility(View.GONE);
                if (timePeriodSelector != null) {
                    timePeriodSelector.slideDown();
                }

                //判断结束时间比开始时间早一分钟
                if (startHourIndex * 60 + startMinuteIndex == endHourIndex * 60 + endMinuteIndex + 1 || //全天
                        (startHourIndex == 0 && startMinuteIndex == 0 && endHourIndex == 23 && endMinuteIndex == 59)) {
                    //全天
                    cbAllDay.setChecked(true);
                    cbOtherTime.setChecked(false);
                    rLayoutTimeSlot.setVisibility(View.GONE);
                    tvStartTime.setText("00:00");
                    tvEndTime.setText("23:59");
                } else {
                    //其他时段
                    StringBuilder sbEndTime = new StringBuilder();
                    // Each index is passed through CollectionUtils.padTwoDigits before display;
                    // the texts are later split on the colon and parsed back into wheel indices.
                    String startHour = CollectionUtils.padTwoDigits(startHourIndex);
                    String startMinute = CollectionUtils.padTwoDigits(startMinuteIndex);
                    String endHour = CollectionUtils.padTwoDigits(endHourIndex);
                    String endMinute = CollectionUtils.padTwoDigits(endMinuteIndex);
                    sbEndTime.append(endHour).append(":").append(endMinute);
                    tvStartTime.setText(startHour + ":" + startMinute);
                    tvEndTime.setText(sbEndTime.toString());
                }
                // Read again because this case never changes the sensitivity boxes; the same 4, 2
                // or 3 mapping applies.
                final int sensitivity1 = cbLow.isChecked() ? 4 : (cbHigh.isChecked() ? 2 : 3);
                if (deviceController != null) {
                    // cbAllDay was just set by the window test above, so a window one minute short
                    // of a full day is sent as an all-day request with empty times.
                    if (cbAllDay.isChecked()) {
                        if (deviceController.getAuthState() == 1) {
                            handler.removeMessages(100);
                            handler.sendEmptyMessage(100);
                            handler.removeMessages(102);
                            handler.sendEmptyMessageDelayed(102, 15000);
                            deviceController.setHumanConfig(32, sensitivity1, "","",1);
                        } else {
                            loadSettings();
                            showLongToast(getString(R.string.connect_device_try_again));
                            break;
                        }
                    } else {
                        String vStartTime = tvStartTime.getText().toString().trim();
                        String vEndTime = tvEndTime.getText().toString().trim();
                        StringBuffer sbVStartTime = new StringBuffer();
                        StringBuffer sbVEndTime = new StringBuffer();
                        // Request times use HHmmss, so 08:30 becomes 083000; onAlarmInterval saves
                        // the same format and loadSettings slices it back.
                        sbVStartTime.append(vStartTime.replace(":", "")).append("00");
                        sbVEndTime.append(vEndTime.replace(":", "")).append("00");
                        if (deviceController.getAuthState() == 1) {
                            handler.removeMessages(100);
                            handler.sendEmptyMessage(100);
                            handler.removeMessages(102);
                            handler.sendEmptyMessageDelayed(102, 15000);
                            deviceController.setHumanConfig(32, sensitivity1, sbVStartTime.toString(), sbVEndTime.toString(),1);
                        } else {
                            loadSettings();
                            showLongToast(getString(R.string.connect_device_try_again));
                            break;
                        }
                    }
                }
                break;
            // The low, medium and high cases differ only in the value sent: 4, 3 and 2. Each also
            // resends the current window, with empty times in all-day mode and HHmmss times
            // otherwise, so a sensitivity change never drops the window.
            case R.id.cbLow:
            case R.id.lLayoutLow:
                cbLow.setChecked(true);
                cbMedium.setChecked(false);
                cbHigh.setChecked(false);
                if (deviceController != null) {
                    if (cbAllDay.isChecked()) {
                        if (deviceController.getAuthState() == 1) {
                            handler.removeMessages(100);
                            handler.sendEmptyMessage(100);
                            handler.removeMessages(102);
                            handler.sendEmptyMessageDelayed(102, 15000);
                            deviceController.setHumanConfig(32, 4, "","",1);
                        } else {
                            loadSettings();
                            showLongToast(getString(R.string.connect_device_try_again));
                            break;
                        }
                    } else {
                        String vStartTime = tvStartTime.getText().toString().trim();
                        String vEndTime = tvEndTime.getText().toString().trim();
                        StringBuffer sbVStartTime = new StringBuffer();
                        StringBuffer sbVEndTime = new StringBuffer();
                        sbVStartTime.append(vStartTime.replace(":", "")).append("00");
                        sbVEndTime.append(vEndTime.replace(":", "")).append("00");
                        if (deviceController.getAuthState() == 1) {
                            handler.removeMessages(100);
                            handler.sendEmptyMessage(100);
                            handler.removeMessages(102);
                            handler.sendEmptyMessageDelayed(102, 15000);
                            deviceController.setHumanConfig(32,4 ,sbVStartTime.toString() , sbVEndTime.toString(), 1);
                        } else {
                            loadSettings();
                            showLongToast(getString(R.string.connect_device_try_again));
                            break;
                        }
                    }
                }
                break;
            // Same steps as the low case with value 3.
            case R.id.cbMedium:
            case R.id.lLayoutMedium:
                cbLow.setChecked(false);
                cbMedium.setChecked(true);
                cbHigh.setChecked(false);
                if (deviceController != null) {
                    if (cbAllDay.isChecked()) {
                        if (deviceController.getAuthState() == 1) {
                            handler.removeMessages(100);
                            handler.sendEmptyMessage(100);
                            handler.removeMessages(102);
                            handler.sendEmptyMessageDelayed(102, 15000);
                            deviceController.setHumanConfig(32,3 ,  "","" ,1);
                        } else {
                            loadSettings();
                            showLongToast(getString(R.string.connect_device_try_again));
                            break;
                        }
                    } else {
                        String vStartTime = tvStartTime.getText().toString().trim();
                        String vEndTime = tvEndTime.getText().toString().trim();
                        StringBuffer sbVStartTime = new StringBuffer();
                        StringBuffer sbVEndTime = new StringBuffer();
                        sbVStartTime.append(vStartTime.replace(":", "")).append("00");
                        sbVEndTime.append(vEndTime.replace(":", "")).append("00");
                        if (deviceController.getAuthState() == 1) {
                            handler.removeMessages(100);
                            handler.sendEmptyMessage(100);
                            handler.removeMessages(102);
                            handler.sendEmptyMessageDelayed(102, 15000);
                            deviceController.setHumanConfig(32, 3, sbVStartTime.toString() , sbVEndTime.toString() , 1);
                        } else {
                            loadSettings();
                            showLongToast(getString(R.string.connect_device_try_again));
                            break;
                        }
                    }
                }
                break;
            // Same steps as the low case with value 2.
            case R.id.cbHigh:
            case R.id.lLayoutHigh:
                cbLow.setChecked(false);
                cbMedium.setChecked(false);
                cbHigh.setChecked(true);
                if (deviceController != null) {
                    if (cbAllDay.isChecked()) {
                        if (deviceController.getAuthState() == 1) {
                            handler.removeMessages(100);
                            handler.sendEmptyMessage(100);
                            handler.removeMessages(102);
                            handler.sendEmptyMessageDelayed(102, 15000);
                            deviceController.setHumanConfig(32, 2, "","", 1);
                        } else {
                            loadSettings();
                            showLongToast(getString(R.string.connect_device_try_again));
                            break;
                        }
                    } else {
                        String vStartTime = tvStartTime.getText().toString().trim();
                        String vEndTime = tvEndTime.getText().toString().trim();
                        StringBuffer sbVStartTime = new StringBuffer();
                        StringBuffer sbVEndTime = new StringBuffer();
                        sbVStartTime.append(vStartTime.replace(":", "")).append("00");
                        sbVEndTime.append(vEndTime.replace(":", "")).append("00");
                        if (deviceController.getAuthState() == 1) {
                            handler.removeMessages(100);
                            handler.sendEmptyMessage(100);
                            handler.removeMessages(102);
                            handler.sendEmptyMessageDelayed(102, 15000);
                            deviceController.setHumanConfig(32 , 2, sbVStartTime.toString() , sbVEndTime.toString(), 1);
                        } else {
                            loadSettings();
                            showLongToast(getString(R.string.connect_device_try_again));
                            break;
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds and connects the controller only once. Of the callbacks, only onAlarmInterval changes
     * screen or saved state; the others log or do nothing.
     */
    private void initDeviceController() {
        //初始化DeviceController
        if (deviceController == null) {
            deviceController = new AlertSetConnect();
            deviceController.setCallback(new AlertSetConnect.AlertSetCallback() {


                @Override
                public void onAlarmSwitchSet(int status) {

                }

                @Override
                public void onAlarmLedSet(int result) {

                }

                @Override
                public void onHumanTrackSet(int status) {

                }

                @Override
                public void onAlarmIntervalSet(int type, int result) {

                }

                @Override
                public void onAuthorized(int result) {
                }

                @Override
                public void onError(int errorCode, String msg) {
                    // Only logged; a request that is still pending when an error arrives is ended
                    // by the 15-second timeout.
                    LogUtils.debug("AlertSettingHumanActivity","onFailConnect errorCode = " + errorCode + "\nerrorMsg = " + msg);
                }

                /**
                 * 设备操作
                 *
                 * @param code ioctrl类别
                 * @param msg  设备返回消息
                 */
                @Override
                public void onIOCtrl(int code, String msg) {
                    LogUtils.debug("AlertSettingHumanActivity","onIoCtrl type = " + code + "\nresult = " + msg);
                }

                /**
                 * 设备手动操作应答
                 *
                 * @param msg 设备返回消息
                 */
                @Override
                public void onManuIOCtrl(String msg) {
                    LogUtils.debug("AlertSettingHumanActivity","onIoCtrlByManu result = " + msg);
                    try {
                        JSONObject json = new JSONObject(msg);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onAlarmSwitch(int interval) {
                    LogUtils.debug("AlertSettingHumanActivity","onDevHumanTrackSetRsp open = " + interval);
                }

                /**
                 * 推送消息设置应答，成功后保存当前选择
                 *
                 * @param result 设置结果
                 */
                @Override
                public void onAlarmInterval(int msgType, int result) {
                    LogUtils.debug("AlertSettingHumanActivity","onDevAlarmSwSetRsp nAlarmType = " + msgType + "\nnResult = " + result);
                    // Cancels the timeout and dismisses the dialog before looking at the result,
                    // so both success and failure end the waiting state.
                    handler.removeMessages(102);
                    handler.sendEmptyMessage(101);
                    // Any result other than 1 counts as failure: the screen is put back to the
                    // last saved settings, dropping the rejected change.
                    if (1 != result) {
                        showLongToast(R.string.set_fail);
                        loadSettings();
                    } else {
                        showLongToast(R.string.set_success);
                        // Saves what the screen shows now, so the stored settings follow the last
                        // successful reply and loadSettings restores them on the next visit.
                        if (cbAllDay.isChecked()) {
                            // All-day mode stores empty times alongside the type, so a later
                            // switch back to other time without a confirmed window falls back to
                            // the all-day display in loadSettings.
                            SettingsUtils.putStringSetting("spAlarmTimePeriodType" + deviceInfo.getGid(), "allDay");
                            SettingsUtils.putStringSetting("spAlertHumanoidDetectionStartTime" + deviceInfo.getGid() , "");
                            SettingsUtils.putStringSetting("spAlertHumanoidDetectionEndTime" + deviceInfo.getGid() , "");
                        } else {
                            SettingsUtils.putStringSetting("spAlarmTimePeriodType" + deviceInfo.getGid(), "otherTime");
                            String vStartTime = tvStartTime.getText().toString().trim();
                            String vEndTime = tvEndTime.getText().toString().trim();
                            StringBuffer sbVStartTime = new StringBuffer();
                            StringBuffer sbVEndTime = new StringBuffer();
                            // The same HHmmss conversion as in the request path, for example 21:05
                            // becomes 210500, matching the substring slicing in loadSettings.
                            sbVStartTime.append(vStartTime.replace(":", "")).append("00");
                            sbVEndTime.append(vEndTime.replace(":", "")).append("00");
                            SettingsUtils.putStringSetting("spAlertHumanoidDetectionStartTime" + deviceInfo.getGid() , sbVStartTime.toString());
                            SettingsUtils.putStringSetting("spAlertHumanoidDetectionEndTime" + deviceInfo.getGid() , sbVEndTime.toString());
                        }
                        // The same 4, 2 and 3 mapping that loadSettings reads back into the boxes.
                        if (cbLow.isChecked()){
                            SettingsUtils.putIntSetting("spAlertHumanoidDetectionSensitivity" + deviceInfo.getGid() , 4 );
                        }else if (cbHigh.isChecked()){
                            SettingsUtils.putIntSetting("spAlertHumanoidDetectionSensitivity" + deviceInfo.getGid() , 2 );
                        }else {
                            SettingsUtils.putIntSetting("spAlertHumanoidDetectionSensitivity" + deviceInfo.getGid() , 3 );
                        }
                    }
                }

                /**
                 * 推送消息设置获取应答
                 *
                 * @param msgType     消息类型
                 * @param sensitivity 推送灵敏度
                 * @param begTime     开始时间
                 * @param endTime     结束时间
                 * @param enable      是否开启
                 */
                @Override
                public void onHumanConfig(int msgType, int sensitivity, String begTime, String endTime, int enable) {
                    // Only logged; the screen is filled from local settings, not from the
                    // configuration the device reports here.
                    LogUtils.debug("AlertSettingHumanActivity","onDevAlarmSwGetRsp nAlarmType = " + msgType + "\nnSensitivity = " + sensitivity + "\nsBegTime = " + begTime + "\nsEndTime = " + endTime + "\nnIsEnable = " + enable);
                }

                @Override
                public void onHumanTrack(int result) {
                    LogUtils.debug("AlertSettingHumanActivity","onDevAlarmSwIntervalSetRsp nResult = " + result);
                }

                @Override
                public void onAlarmVoice(int interval) {
                    LogUtils.debug("AlertSettingHumanActivity","onDevAlarmSwIntervalGetRsp nIntervalS = " + interval);
                }

                @Override
                public void onAlarmLed(int open) {
                    LogUtils.debug("AlertSettingHumanActivity","onDevHumanTrackGetRsp open = " + open);
                }
            });
            // Called after setCallback, so any reply produced by the connection reaches the
            // callback above.
            deviceController.connect(deviceInfo.getGid(), deviceInfo.getGid_passwd());
        }
    }
}
