/*
 * Edits a weekly timed-unlock schedule for one device and sends it to the server. The intent's
 * user id, gid and channel number pick the stored user and device records, and an optional
 * TimedUnlockBean in the intent fills the day, lock and time-period controls; without one, every
 * day and both lock boxes start checked. Up to three period rows are edited through four wheel
 * views on a sliding panel, and the text shown in those rows is the state that
 * buildTimedUnlockBean later parses, sorts and merges. Saving checks the flags that the build step
 * sets, then posts the schedule as JSON through RestfulApi while LoadingHandler shows and hides
 * the loading dialog. On an accepted reply the screen broadcasts the JSON locally and closes.
 */
package com.jaldezo.elneno.activity.tenant.settings;

import app.util.CollectionUtils;
import app.util.DensityUtils;
import app.util.LogUtils;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import broadcast.LocalBroadcastHelper;
import app.callback.HttpCallback;
import app.config.AccountStore;
import app.dialog2.Dialogs;
import app.net2.RestfulApi;
import app.schedule.SlidePanelController;
import wheel.OnWheelChangedListener;
import wheel.WheelArrayAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.jaldezo.elneno.activity.BaseActivity;
import com.jaldezo.elneno.bean.TimedUnlockBean;
import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.greendao.GDBeanDeviceInfoDao;
import com.jaldezo.elneno.greendao.GDBeanLockInfoDao;
import com.jaldezo.elneno.greendao.GreenDaoHelper;
import com.jaldezo.elneno.greendao.bean.GDBeanDeviceInfo;
import com.jaldezo.elneno.greendao.bean.GDBeanLockInfo;
import com.jaldezo.elneno.greendao.bean.GDBeanUserInfo;
import com.jaldezo.elneno.views.TitleBar;
import com.jaldezo.thirdlib.wheelview.WheelView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 当时间段比较多时，例如3个时间段：1:00-2:00 2:00-3:00 4:00-5:00，将前两个合并为1:00-3:00,然后存为
 * [1:00-3:00,4:00-5:00]
 */
public class EditTimedUnlockActivity extends BaseActivity {

    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.lock_1_cb)
    CheckBox lock1Cb;
    @BindView(R.id.lock_2_cb)
    CheckBox lock2Cb;
    @BindView(R.id.sunday_item)
    CheckBox sundayItem;
    @BindView(R.id.monday_item)
    CheckBox mondayItem;
    @BindView(R.id.tuesday_item)
    CheckBox tuesdayItem;
    @BindView(R.id.wednesday_item)
    CheckBox wednesdayItem;
    @BindView(R.id.thursday_item)
    CheckBox thursdayItem;
    @BindView(R.id.friday_item)
    CheckBox fridayItem;
    @BindView(R.id.saturday_item)
    CheckBox saturdayItem;
    @BindView(R.id.time_period_1tv)
    TextView timePeriod1tv;
    @BindView(R.id.time_period_1_delete_iv)
    ImageView timePeriod1DeleteIv;
    @BindView(R.id.time_period_1_layout)
    RelativeLayout timePeriod1Layout;
    @BindView(R.id.time_period_2_tv)
    TextView timePeriod2Tv;
    @BindView(R.id.time_period_2_delete_iv)
    ImageView timePeriod2DeleteIv;
    @BindView(R.id.time_period_2_layout)
    RelativeLayout timePeriod2Layout;
    @BindView(R.id.time_period_3_tv)
    TextView timePeriod3Tv;
    @BindView(R.id.time_period_3_delete_iv)
    ImageView timePeriod3DeleteIv;
    @BindView(R.id.time_period_3_layout)
    RelativeLayout timePeriod3Layout;
    @BindView(R.id.add_time_period)
    TextView addTimePeriod;
    @BindView(R.id.time_period_select_confirm)
    TextView timePeriodSelectConfirm;
    @BindView(R.id.start_hour_wheel_view)
    WheelView mStartHourWheelView;
    @BindView(R.id.start_minute_wheel_view)
    WheelView mStartMinuteWheelView;
    @BindView(R.id.end_hour_wheel_view)
    WheelView mEndHourWheelView;
    @BindView(R.id.end_minute_wheel_view)
    WheelView mEndMinuteWheelView;
    /**
     * Created in initWheelViews, which runs in onCreate after loadDeviceInfo. It slides
     * mTimePeriodSelectorLayout up when a row is tapped or added and down on confirm, and it
     * provides the lists for the wheel adapters.
     */
    SlidePanelController timePicker;
    @BindView(R.id.time_period_select_layout)
    RelativeLayout mTimePeriodSelectorLayout;
    @BindView(R.id.lock_name_layout)
    LinearLayout lock1NameLayout;
    @BindView(R.id.lock_name_tv)
    TextView lock1NameTv;
    @BindView(R.id.lock_2_name_layout)
    LinearLayout lock2NameLayout;
    @BindView(R.id.lock_2_layout)
    TextView lock2NameTv;
    @BindView(R.id.lock_divider)
    View lockDivider;
    /**
     * Built once in onCreate, then only shown or dismissed through LoadingHandler messages 1000
     * and 1001.
     */
    private Dialog loadingDialog;
    /**
     * Owns the loading-dialog messages. onDestroy clears its queue so a pending delayed message
     * does not run after the activity is gone.
     */
    private LoadingHandler handler;

    /**
     * Loaded by the intent's user id. Its id and password are sent with every schedule request.
     */
    private GDBeanUserInfo userInfo;
    /**
     * The first device record matching user id, gid and channel number. Its self primary key links
     * it to its lock records.
     */
    private GDBeanDeviceInfo deviceInfo;
    /**
     * Scratch list that buildTimeBeans clears and refills from the visible rows on each call. It
     * holds only the result of the latest call, after sorting and merging.
     */
    private List<String> timePeriods = new ArrayList<String>();
    /**
     * Which row, 1 to 3, the confirm button writes the picked period into. It is set when a row is
     * tapped or a new row is added, and it starts at 1.
     */
    private int selectedPeriodIndex = 1;
    /**
     * True when the intent carried an existing TimedUnlockBean, false when a new schedule starts
     * from defaults.
     */
    private boolean editMode;

    /**
     * Set by buildTimeBeans when no row is visible, and read by submitSchedule right after
     * building. If no day is checked, buildTimeBeans never runs, so this keeps its earlier value
     * and the no-day check decides instead.
     */
    private boolean noTimePeriod = false;
    /**
     * Starts true and is reset to true at the start of each build. Any checked day clears it.
     */
    private boolean noWeekDay = true;

    /**
     * Order matters here. Views must be bound before the title bar, device loading and wheels
     * touch them, and the handler must exist before submitSchedule can post to it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_timed_unlock);
        ButterKnife.bind(this);

        loadingDialog = Dialogs.showLoadingDialog(this, "");
        handler = new LoadingHandler(this);

        initTitleBar();
        // When loading fails this calls finish() and returns, but onCreate still goes on to
        // initWheelViews, because finish() does not stop the current method.
        loadDeviceInfo(this.getIntent());
        initWheelViews();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Dropping all queued messages removes the delayed 1001 posted by submitSchedule, so
            // it cannot fire after destruction.
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Resolves the user and device records from the intent extras, fills the schedule controls,
     * then loads the device's locks and adjusts the lock section. On any missing record it toasts
     * and finishes.
     */
    private void loadDeviceInfo(Intent intent) {
        // A null intent returns without finishing, leaving userInfo and deviceInfo null.
        if (intent == null) return;

        String userId = intent.getStringExtra("USERINFO_USERID");
        String gid = intent.getStringExtra("DEVICE_GID");
        String chnNo = intent.getStringExtra("DEVICEINFO_VIR_NO");

        // The channel number is not checked here; an empty or missing one simply goes into the
        // device query below.
        if (TextUtils.isEmpty(gid) || TextUtils.isEmpty(userId)) {
            showLongToast(getString(R.string.parameter_error) + " DeviceInfo：" + gid + " " + chnNo);
            finish();
            return;
        }

        // load() looks up by primary key, so the user id must be the key of a stored user row.
        userInfo = GreenDaoHelper.Instance().getUserInfoDao().load(userId);
        if (userInfo == null) {
            showShortToast(getString(R.string.parameter_error) + " userinfo_userid：" + userId);
            finish();
            return;
        }

        List<GDBeanDeviceInfo> deviceInfoList = GreenDaoHelper.Instance().getDeviceInfoDao().queryBuilder()
            .where(GDBeanDeviceInfoDao.Properties.Userid.eq(userId),
                GDBeanDeviceInfoDao.Properties.Gid.eq(gid),
                GDBeanDeviceInfoDao.Properties.Vir_chn_no.eq(chnNo))
            .list();
        // When several rows match, the first is used. An empty result leaves deviceInfo null for
        // the check below.
        if (null != deviceInfoList && deviceInfoList.size() != 0) {
            deviceInfo = deviceInfoList.get(0);
        }
        if (deviceInfo == null) {
            showShortToast(getString(R.string.parameter_error) + " DeviceInfo：" + gid + " " + chnNo);
            finish();
            return;
        }

        // Runs before the lock lookup, so the single-lock branch below overrides the lock boxes
        // that showSchedule has just set from the intent or the defaults.
        showSchedule(intent);
        //加载设备的子锁
        String self_primary_key = deviceInfo.getSelf_primary_key();
        // Lock rows belong to this device through a foreign key equal to the device's self primary
        // key.
        List<GDBeanLockInfo> lockInfoList = GreenDaoHelper.Instance().getLockInfoDao().queryBuilder().where(
            GDBeanLockInfoDao.Properties.Dev_foreign_key.eq(self_primary_key))
            .list();
        // The device always receives a non-null lock list, which is empty when no lock row exists.
        if (null == lockInfoList || lockInfoList.size() == 0) {
            deviceInfo.setOriLockId(new ArrayList<>());
        } else {
            deviceInfo.setOriLockId(lockInfoList);
        }

        // With no lock rows, the lock layouts keep the visibility from the layout file and the
        // checked state from showSchedule.
        if (null != lockInfoList && lockInfoList.size() != 0) {
            if (lockInfoList.size() == 2) {//两把锁
                lock1NameTv.setText(lockInfoList.get(0).getIo_other_name());
                lock2NameTv.setText(lockInfoList.get(1).getIo_other_name());
                lock1NameLayout.setVisibility(View.VISIBLE);
                lock2NameLayout.setVisibility(View.VISIBLE);
            } else {//一把锁
                // Any count other than two, including three or more, takes this branch and shows
                // only the first lock. Lock 1 is then forced checked and disabled and lock 2
                // unchecked, so getLockIds yields only B03.
                lock1NameTv.setText(lockInfoList.get(0).getIo_other_name());
                lock1NameLayout.setVisibility(View.VISIBLE);
                lock2NameLayout.setVisibility(View.GONE);
                lockDivider.setVisibility(View.GONE);
                lock1Cb.setEnabled(false);
                lock1Cb.setChecked(true);
                lock2Cb.setChecked(false);
            }
        }
    }

    /**
     * Copies an incoming schedule into the controls, or sets defaults when the intent has none.
     * Lock boxes and time rows come only from the first schedule entry, while the day boxes come
     * from every entry.
     */
    private void showSchedule(Intent intent) {
        TimedUnlockBean timedUnlockBean = (TimedUnlockBean) intent.getSerializableExtra("TimedUnlockBean");
        // Without a bean, every day and both lock boxes start checked. loadDeviceInfo may then
        // override the lock boxes for a single-lock device.
        if (timedUnlockBean == null) {
            editMode = false;
            sundayItem.setChecked(true);
            mondayItem.setChecked(true);
            tuesdayItem.setChecked(true);
            wednesdayItem.setChecked(true);
            thursdayItem.setChecked(true);
            fridayItem.setChecked(true);
            saturdayItem.setChecked(true);

            lock1Cb.setChecked(true);//两把锁默认都选上
            lock2Cb.setChecked(true);

        } else {
            // Everything is cleared first so that only the days and locks named in the bean end up
            // checked.
            editMode = true;
            sundayItem.setChecked(false);
            mondayItem.setChecked(false);
            tuesdayItem.setChecked(false);
            wednesdayItem.setChecked(false);
            thursdayItem.setChecked(false);
            fridayItem.setChecked(false);
            saturdayItem.setChecked(false);

            lock1Cb.setChecked(false);
            lock2Cb.setChecked(false);

            for (int i = 0; i < timedUnlockBean.getSchedule().size(); i++) {
                TimedUnlockBean.ScheduleBean scheduleBean = timedUnlockBean.getSchedule().get(i);

                // Only the first day's entry fills the lock boxes and period rows; the other
                // entries contribute just their weekday.
                if (i == 0) {
                    List<TimedUnlockBean.ScheduleBean.TimeBean> timeBeanList = scheduleBean.getTime();
                    if (timeBeanList != null && timeBeanList.size() > 0) {
                        // Lock ids are read from the first time entry only. "B03" checks lock 1,
                        // "B04" checks lock 2, and any other id is ignored.
                        List<String> lockIdList = timeBeanList.get(0).getLock_id();

                        if (lockIdList != null && lockIdList.size() > 0) {
                            for (int j = 0; j < lockIdList.size(); j++) {
                                switch (lockIdList.get(j)) {
                                    case "B03":
                                        lock1Cb.setChecked(true);
                                        break;
                                    case "B04":
                                        lock2Cb.setChecked(true);
                                        break;
                                }
                            }
                        }

                        // Times arrive as digit strings such as "083000". The first two characters
                        // are the hour and the next two the minute, so "083000" to "100000" shows
                        // as "08:30 - 10:00". This is the same text form the picker writes and
                        // buildTimeBeans parses. Entries past the third have no row and are
                        // skipped, and rows not filled here keep the visibility set by the layout.
                        for (int k = 0; k < timeBeanList.size(); k++) {
                            switch (k) {
                                case 0:
                                    timePeriod1Layout.setVisibility(View.VISIBLE);
                                    StringBuffer timePeriod1 = new StringBuffer();
                                    timePeriod1.append(timeBeanList.get(k).getStartTime().substring(0, 2)).append(":")
                                        .append(timeBeanList.get(k).getStartTime().substring(2, 4)).append(" - ").append(timeBeanList.get(k).getEndTime().substring(0, 2)).append(":")
                                        .append(timeBeanList.get(k).getEndTime().substring(2, 4));
                                    timePeriod1tv.setText(timePeriod1.toString());
                                    break;
                                case 1:
                                    timePeriod2Layout.setVisibility(View.VISIBLE);
                                    StringBuffer timePeriod2 = new StringBuffer();
                                    timePeriod2.append(timeBeanList.get(k).getStartTime().substring(0, 2)).append(":")
                                        .append(timeBeanList.get(k).getStartTime().substring(2, 4)).append(" - ").append(timeBeanList.get(k).getEndTime().substring(0, 2)).append(":")
                                        .append(timeBeanList.get(k).getEndTime().substring(2, 4));
                                    timePeriod2Tv.setText(timePeriod2.toString());
                                    break;
                                case 2:
                                    timePeriod3Layout.setVisibility(View.VISIBLE);
                                    StringBuffer timePeriod3 = new StringBuffer();
                                    timePeriod3.append(timeBeanList.get(k).getStartTime().substring(0, 2)).append(":")
                                        .append(timeBeanList.get(k).getStartTime().substring(2, 4)).append(" - ").append(timeBeanList.get(k).getEndTime().substring(0, 2)).append(":")
                                        .append(timeBeanList.get(k).getEndTime().substring(2, 4));
                                    timePeriod3Tv.setText(timePeriod3.toString());
                                    break;

                            }
                        }
                    }
                }
                // An empty weekday skips only the day boxes; for the first entry, locks and rows
                // have already been applied above. Unknown weekday codes match no case and check
                // nothing.
                String weekDay = scheduleBean.getWeekDay();
                if (TextUtils.isEmpty(weekDay)) {
                    continue;
                }
                switch (weekDay) {
                    case "SUN":
                        sundayItem.setChecked(true);
                        break;
                    case "MON":
                        mondayItem.setChecked(true);
                        break;
                    case "TUE":
                        tuesdayItem.setChecked(true);
                        break;
                    case "WED":
                        wednesdayItem.setChecked(true);
                        break;
                    case "THU":
                        thursdayItem.setChecked(true);
                        break;
                    case "FRI":
                        fridayItem.setChecked(true);
                        break;
                    case "SAT":
                        saturdayItem.setChecked(true);
                        break;
                }
            }
        }
    }

    /**
     * Builds the request first because the build step sets the noTimePeriod and noWeekDay flags
     * checked next. It then validates, shows the loading dialog and posts the JSON. The retry
     * dialog calls this again, which rebuilds from whatever the controls show at that moment.
     */
    private void submitSchedule() {
        TimedUnlockBean timedUnlockBean = buildTimedUnlockBean();
        if (noTimePeriod) {
            showLongToast(R.string.time_period_is_empty);
            return;
        }

        if (noWeekDay) {
            showLongToast(R.string.no_sel_week);
            return;
        }
        // When the single-lock branch of loadDeviceInfo has run, lock 1 is checked and disabled,
        // so this check cannot fail.
        if (!lock1Cb.isChecked() && !lock2Cb.isChecked()) {
            showLongToast(R.string.no_sel_lock);
            return;
        }

        // 1000 shows the loading dialog now, and the delayed 1001 hides it after 20 seconds if no
        // reply has arrived. Each callback removes that pending 1001 and hides the dialog at once.
        handler.sendEmptyMessage(1000);
        handler.sendEmptyMessageDelayed(1001, 20000L);
        // The same JSON string is sent to the server and, on success, passed on in the local
        // broadcast.
        final String json = new Gson().toJson(timedUnlockBean);
        LogUtils.debug("EditTimedUnlockActivity", "onClickLeftIcon json = " + json);

        // The first entry of the stored access-token list is used.
        String token = AccountStore.getAccessToken(this).get(0);
        RestfulApi.getInstance().setTimedUnlock(
            deviceInfo.getGid(),
            userInfo.getUserid(),
            userInfo.getUserpwd(),
            deviceInfo.getVir_chn_no(),
            json,
            token,
            new HttpCallback() {
                @Override
                public void onError(int code, String errMsg) {
                    LogUtils.debug("EditTimedUnlockActivity", "onFailure code = " + code + "\n" +
                        "errMsg = " + errMsg);
                    handler.removeMessages(1001);
                    handler.sendEmptyMessage(1001);
                    // Once the dialog is hidden, the user chooses between resubmitting and leaving
                    // the screen.
                    showRetryDialog();
                }

                @Override
                public void onSuccess(final int code, final String result) {
                    LogUtils.debug("EditTimedUnlockActivity", "onSucceed code = " + code + "\n" +
                        "result = " + result);

                    handler.removeMessages(1001);
                    handler.sendEmptyMessage(1001);

                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String serverCode = jsonObject.getString("code");
                        // The body's "code" field decides the outcome. Codes not listed leave the
                        // screen open with no message, and a body that is not JSON or lacks "code"
                        // only prints the stack trace.
                        switch (serverCode) {
                            // Both 200 and 406 count as accepted: the screen broadcasts the JSON,
                            // tells the user the change takes effect, and closes with a fade.
                            case "200":
                            case "406":
                                // The broadcast, the toast, finish() and the transition are posted
                                // to the UI thread together.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Intent intent = new Intent();
                                        intent.setAction("com.jaldezo.elneno.editTimeUnlock");
                                        intent.putExtra("timeUnlockJson", json);
                                        // A local receiver registered for this action gets the
                                        // schedule JSON under the extra "timeUnlockJson".
                                        LocalBroadcastHelper.getInstance(EditTimedUnlockActivity.this).sendBroadcast(intent);
                                        showLongToast(R.string.ten_minutes_effect);
                                        finish();
                                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                    }
                                });
                                break;
                            // Error codes only toast. The screen stays open so the user can change
                            // the schedule and save again.
                            case "403":
                                showLongToast(getString(R.string.user_pwd_wrong));
                                break;
                            case "400":
                                showLongToast(R.string.uneven_parameters);
                                break;
                            case "405":
                                showLongToast(R.string.request_method_not_supported);
                                break;
                            case "407":
                                showLongToast(R.string.single_door_bell_settings);
                                break;
                            case "408":
                                showLongToast(R.string.not_the_main_account_not_authorized_to_operate);
                                break;
                            case "409":
                                showLongToast(R.string.gid_does_not_exist);
                                break;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
    }

    private void showRetryDialog() {
        // A finishing activity gets no dialog.
        if (isFinishing()) return;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Dialogs.showOrdinaryDialog(
                    EditTimedUnlockActivity.this,
                    getString(R.string.then_tap_Try_Again),
                    getString(R.string.try_again_2),
                    getString(R.string.cancel),
                    new Dialogs.ConfirmListener() {
                        @Override
                        public void onConfirm(Dialog dialog) {
                            dialog.cancel();
                            // Retrying calls submitSchedule again, which rebuilds the bean from
                            // the current controls and repeats every validation.
                            submitSchedule();
                        }
                    },
                    new Dialogs.CancelListener() {
                        @Override
                        public void onCancel(Dialog dialog) {
                            dialog.cancel();
                            // Cancel leaves the screen without saving, with the same fade used
                            // after a successful save.
                            finish();
                            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                        }
                    }
                ).show();
            }
        });
    }

    /**
     * Builds one schedule entry per checked day, in order Sunday to Saturday, each with its own
     * time list from buildTimeBeans. Example: with Monday and Friday checked and one row "08:00 -
     * 10:00", the result holds MON and FRI entries whose single time entry runs from "080000" to
     * "100000".
     */
    private TimedUnlockBean buildTimedUnlockBean() {
        // Reset here so that a day unchecked since the last attempt cannot leave the flag false.
        noWeekDay = true;
        TimedUnlockBean timedUnlockBean = new TimedUnlockBean();

        List<TimedUnlockBean.ScheduleBean> schedule = new ArrayList<>();

        if (sundayItem.isChecked()) {
            noWeekDay = false;
            TimedUnlockBean.ScheduleBean scheduleBean = new TimedUnlockBean.ScheduleBean();
            scheduleBean.setWeekDay("SUN");
            // buildTimeBeans runs once per checked day and rebuilds from the rows each time, so
            // every day gets an equal but separate list.
            scheduleBean.setTime(buildTimeBeans());
            schedule.add(scheduleBean);
        }

        if (mondayItem.isChecked()) {
            noWeekDay = false;
            TimedUnlockBean.ScheduleBean scheduleBean = new TimedUnlockBean.ScheduleBean();
            scheduleBean.setWeekDay("MON");
            scheduleBean.setTime(buildTimeBeans());
            schedule.add(scheduleBean);
        }

        if (tuesdayItem.isChecked()) {
            noWeekDay = false;
            TimedUnlockBean.ScheduleBean scheduleBean = new TimedUnlockBean.ScheduleBean();
            scheduleBean.setWeekDay("TUE");
            scheduleBean.setTime(buildTimeBeans());
            schedule.add(scheduleBean);
        }

        if (wednesdayItem.isChecked()) {
            noWeekDay = false;
            TimedUnlockBean.ScheduleBean scheduleBean = new TimedUnlockBean.ScheduleBean();
            scheduleBean.setWeekDay("WED");
            scheduleBean.setTime(buildTimeBeans());
            schedule.add(scheduleBean);
        }

        if (thursdayItem.isChecked()) {
            noWeekDay = false;
            TimedUnlockBean.ScheduleBean scheduleBean = new TimedUnlockBean.ScheduleBean();
            scheduleBean.setWeekDay("THU");
            scheduleBean.setTime(buildTimeBeans());
            schedule.add(scheduleBean);

        }

        if (fridayItem.isChecked()) {
            noWeekDay = false;
            TimedUnlockBean.ScheduleBean scheduleBean = new TimedUnlockBean.ScheduleBean();
            scheduleBean.setWeekDay("FRI");
            scheduleBean.setTime(buildTimeBeans());
            schedule.add(scheduleBean);
        }

        if (saturdayItem.isChecked()) {
            noWeekDay = false;
            TimedUnlockBean.ScheduleBean scheduleBean = new TimedUnlockBean.ScheduleBean();
            scheduleBean.setWeekDay("SAT");
            scheduleBean.setTime(buildTimeBeans());
            schedule.add(scheduleBean);
        }

        // The enable flag is always sent as the string "true".
        timedUnlockBean.setEnable("true");
        timedUnlockBean.setSchedule(schedule);
        return timedUnlockBean;
    }

    /**
     * Reads the visible rows into timePeriods, sorts them, and merges neighbours that overlap or
     * touch. Each remaining "HH:MM - HH:MM" text then becomes a TimeBean with six-digit start and
     * end times and the checked lock ids. An empty result sets noTimePeriod.
     */
    private List<TimedUnlockBean.ScheduleBean.TimeBean> buildTimeBeans() {
        noTimePeriod = false;
        List<TimedUnlockBean.ScheduleBean.TimeBean> timeBeanList = new ArrayList<>();
        // Cleared on each call because the list is a field shared with earlier calls, including
        // those for earlier days in the same build.
        timePeriods.clear();

        // Only visible rows count, so text left in a hidden row is ignored.
        if (timePeriod1Layout.getVisibility() == View.VISIBLE) {
            timePeriods.add(timePeriod1tv.getText().toString());
        }
        if (timePeriod2Layout.getVisibility() == View.VISIBLE) {
            timePeriods.add(timePeriod2Tv.getText().toString());
        }
        if (timePeriod3Layout.getVisibility() == View.VISIBLE) {
            timePeriods.add(timePeriod3Tv.getText().toString());
        }
        if (timePeriods.size() == 0) {
            noTimePeriod = true;
            return timeBeanList;
        }

        // The comparator is plain String order. For fixed-width "HH:MM - HH:MM" text this sorts by
        // start time and then by end time; for example, "13:00 - 14:00" follows "09:00 - 12:00".
        if (timePeriods.size() > 1) {
            //设置时间段区域有多个时间的情况
            Collections.sort(timePeriods, new Comparator<String>() {
                @Override
                public int compare(String lhs, String rhs) {
                    return lhs.compareTo(rhs);
                }
            });

            LogUtils.debug("EditTimedUnlockActivity", "getTimeBeans json = " + new Gson().toJson(timePeriods));

            // With exactly two periods, sorting puts the earlier start first, so they overlap or
            // touch when the first end is not before the second start, compared as "HH:MM" text.
            // Example: "08:00 - 09:00" and "08:30 - 10:00" become "08:00 - 10:00". The result
            // takes the later of the two ends, so a second period that lies wholly inside the first
            // keeps the first end.
            if (timePeriods.size() == 2) {
                //两个时间段合并成一组，有交集的话合并时间,如开始时间为8:00到9:00，结束时间为8:30到10:00 -> 8:00到10:00
                String[] firstTimePeriod = timePeriods.get(0).split(" - ");
                String[] secondTimePeriod = timePeriods.get(1).split(" - ");
                int code = firstTimePeriod[1].compareTo(secondTimePeriod[0]);
                LogUtils.debug("EditTimedUnlockActivity", "getTimeBeans code = " + code);
                if (code >= 0) {
                    //有交集
                    String time = firstTimePeriod[0] + " - " + (firstTimePeriod[1].compareTo(secondTimePeriod[1]) >= 0 ? firstTimePeriod[1] : secondTimePeriod[1]);
                    LogUtils.debug("EditTimedUnlockActivity", "getTimeBeans time = " + time);
                    // The two periods are replaced by the merged one, so the loop below emits a
                    // single TimeBean. If they do not touch, both stay in start order.
                    timePeriods.clear();
                    timePeriods.add(time);
                }
            }
            // With three rows, a pair touches when the earlier period's end is not before the
            // later one's start, compared as text. Example: "08:00 - 09:00", "08:30 - 10:00" and
            // "09:30 - 11:00" all touch and become "08:00 - 11:00". When neither pair touches, the
            // three sorted periods stay as they are.
            if (timePeriods.size() == 3) {
                //两个时间段合并成一组,有交集的话合并时间,如开始时间为8:00到9:00，结束时间为8:30到10:00 -> 8:00到10:00
                String[] firstTimePeriod = timePeriods.get(0).split(" - ");
                String[] secondTimePeriod = timePeriods.get(1).split(" - ");
                String[] thirdTimePeriod = timePeriods.get(2).split(" - ");
                if (firstTimePeriod[1].compareTo(secondTimePeriod[0]) >= 0) {
                    // When all three touch, the merged end is the later of the first and third
                    // ends; the second end is not compared.
                    if (secondTimePeriod[1].compareTo(thirdTimePeriod[0]) >= 0) {
                        //三个时间段都有交集，合并成一组
                        String time = firstTimePeriod[0] + " - " + (firstTimePeriod[1].compareTo(thirdTimePeriod[1]) >= 0 ? firstTimePeriod[1] : thirdTimePeriod[1]);
                        LogUtils.debug("EditTimedUnlockActivity", "getTimeBeans time = " + time);
                        timePeriods.clear();
                        timePeriods.add(time);
                    } else {
                        //前两个时间段合并成一组
                        String time1 = firstTimePeriod[0] + " - " + (firstTimePeriod[1].compareTo(secondTimePeriod[1]) >= 0 ? firstTimePeriod[1] : secondTimePeriod[1]);
                        // Only the first pair touches. The merged pair ends at the later of the
                        // first two ends, and the third period is kept unchanged.
                        String time2 = thirdTimePeriod[0] + " - " + thirdTimePeriod[1];
                        timePeriods.clear();
                        timePeriods.add(time1);
                        timePeriods.add(time2);
                    }
                } else {
                    //后两个时间段合并成一组
                    if (secondTimePeriod[1].compareTo(thirdTimePeriod[0]) >= 0) {
                        // Only the second pair touches. The first period is kept, and the merged
                        // one runs from the second start to the third end. Example: "06:00 -
                        // 07:00", "09:00 - 10:00" and "10:00 - 11:00" become "06:00 - 07:00" and
                        // "09:00 - 11:00".
                        String time1 = firstTimePeriod[0] + " - " + firstTimePeriod[1];
                        String time2 = secondTimePeriod[0] + " - " + thirdTimePeriod[1];
                        LogUtils.debug("EditTimedUnlockActivity", "getTimeBeans time = " + time1);
                        timePeriods.clear();
                        timePeriods.add(time1);
                        timePeriods.add(time2);
                    }
                }
            }
        }

        // Each remaining period becomes one TimeBean with its own freshly built lock id list.
        for (String timePeriodStr : timePeriods) {
            TimedUnlockBean.ScheduleBean.TimeBean timeBean = new TimedUnlockBean.ScheduleBean.TimeBean();
            String[] timePeriod = timePeriodStr.split(" - ");
            // Colons are dropped and seconds appended: "08:30" becomes "0830" and then "083000",
            // the form showSchedule reads back.
            timeBean.setStartTime(timePeriod[0].replace(":", "") + "00");
            timeBean.setEndTime(timePeriod[1].replace(":", "") + "00");
            timeBean.setLock_id(getLockIds());
            timeBeanList.add(timeBean);
        }

        LogUtils.debug("EditTimedUnlockActivity", "getTimeBeans timeBeans = " + new Gson().toJson(timePeriods));

        return timeBeanList;
    }

    /**
     * Maps the lock boxes to ids. Both checked gives B03 and B04, only lock 2 gives B04, and every
     * other case, including none checked, gives B03. submitSchedule rejects the none-checked case
     * before sending.
     */
    private List<String> getLockIds() {
        List<String> lockIds = new ArrayList<>();

        if (lock1Cb.isChecked() && lock2Cb.isChecked()) {
            lockIds.add("B03");
            lockIds.add("B04");
        } else if (lock2Cb.isChecked()) {
            lockIds.add("B04");
        } else {
            lockIds.add("B03");
        }

        return lockIds;
    }

    /**
     * <br>功能简述:初始化标题栏
     */
    private void initTitleBar() {
        titleBar.setLeftIcon(R.mipmap.back);
        titleBar.setLineVisible(View.GONE);
        titleBar.setTitle(R.string.timed_unlock);
        titleBar.setTitleBackgroundColor(R.color.activity_default_bgColor);

        // The left icon leaves without saving and, unlike save and retry-cancel, sets no fade
        // transition. The right icon does nothing.
        titleBar.setOnClickTitleBar(new TitleBar.OnTitleBarClickListener() {
            @Override
            public void onLeftIconClick(View view) {
                finish();
            }

            @Override
            public void onRightIconClick(View view) {
            }
        });
    }

    /**
     * Handles save, adding a row, opening the picker for a row, deleting rows 2 and 3, and
     * confirming the picker. Rows stay filled from the top: a new row takes the first hidden slot,
     * and deleting row 2 pulls row 3 up.
     */
    @OnClick({R.id.tvSave, R.id.add_time_period, R.id.time_period_1tv, R.id.time_period_2_tv,
        R.id.time_period_2_delete_iv, R.id.time_period_3_tv, R.id.time_period_3_delete_iv,
        R.id.time_period_select_confirm})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvSave:
                submitSchedule();
                break;

            // Opens the picker and reveals the first hidden row, in order 1, 2, 3. With all three
            // shown, no new row appears and the picker opens for the row last chosen.
            case R.id.add_time_period:
                mTimePeriodSelectorLayout.setVisibility(View.VISIBLE);

                if (timePeriod1Layout.getVisibility() == View.GONE) {
                    // A newly shown first row keeps its existing text, and the wheels keep their
                    // last positions until confirm writes the row.
                    timePeriod1Layout.setVisibility(View.VISIBLE);
                    selectedPeriodIndex = 1;
                } else if (timePeriod2Layout.getVisibility() == View.GONE) {
                    timePeriod2Layout.setVisibility(View.VISIBLE);
                    selectedPeriodIndex = 2;
                    // A new second or third row ends on wheel items 23 and 59 and starts at the
                    // previous row's end. The code treats each wheel's item index as the hour or
                    // minute value.
                    mEndHourWheelView.setCurrentItem(23);
                    mEndMinuteWheelView.setCurrentItem(59);
                    StringBuilder stringBuilder = new StringBuilder();
                    // In "08:00 - 10:00" the first eight characters are "08:00 - ", so
                    // substring(8) is the end, "10:00". That value seeds the new row's start and
                    // the start wheels. If the previous row's text has eight characters or fewer,
                    // the new text begins with " - " and the start wheels stay where they were.
                    if (timePeriod1tv.getText().toString().length() > 8) {
                        stringBuilder.append(timePeriod1tv.getText().toString().substring(8));
                        try {
                            String[] startTime = timePeriod1tv.getText().toString().substring(8).split(":");
                            mStartHourWheelView.setCurrentItem(Integer.parseInt(startTime[0]));
                            mStartMinuteWheelView.setCurrentItem(Integer.parseInt(startTime[1]));
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                    stringBuilder.append(" - ").append(CollectionUtils.padTwoDigits(mEndHourWheelView.getCurrentItem()))
                        .append(":").append(CollectionUtils.padTwoDigits(mEndMinuteWheelView.getCurrentItem()));
                    timePeriod2Tv.setText(stringBuilder.toString());
                } else if (timePeriod3Layout.getVisibility() == View.GONE) {
                    timePeriod3Layout.setVisibility(View.VISIBLE);
                    selectedPeriodIndex = 3;
                    mEndHourWheelView.setCurrentItem(23);
                    mEndMinuteWheelView.setCurrentItem(59);
                    StringBuilder stringBuilder = new StringBuilder();
                    if (timePeriod2Tv.getText().toString().length() > 8) {
                        stringBuilder.append(timePeriod2Tv.getText().toString().substring(8));
                        try {
                            String[] startTime = timePeriod2Tv.getText().toString().substring(8).split(":");
                            mStartHourWheelView.setCurrentItem(Integer.parseInt(startTime[0]));
                            mStartMinuteWheelView.setCurrentItem(Integer.parseInt(startTime[1]));
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                    stringBuilder.append(" - ").append(CollectionUtils.padTwoDigits(mEndHourWheelView.getCurrentItem()))
                        .append(":").append(CollectionUtils.padTwoDigits(mEndMinuteWheelView.getCurrentItem()));
                    timePeriod3Tv.setText(stringBuilder.toString());
                    // With the third row shown no slot is left, so the add button hides until a
                    // row is deleted.
                    addTimePeriod.setVisibility(View.GONE);
                }
                // the picker slides up for the new row, as it does when a row is tapped
                timePicker.slideUp();
                break;

            case R.id.time_period_1tv:
                // Tapping a row selects it and preloads all four wheels from its text: "08:00 -
                // 10:00" becomes "08:00:10:00" and splits into 8, 0, 10 and 0. Empty text leaves
                // the wheels as they were, and unparsable numbers are only logged. Rows 2 and 3
                // below work the same way.
                selectedPeriodIndex = 1;
                mTimePeriodSelectorLayout.setVisibility(View.VISIBLE);
                try {
                    String timeStr = timePeriod1tv.getText().toString();
                    if (!TextUtils.isEmpty(timeStr)) {
                        timeStr = timeStr.replace(" - ", ":");
                        String[] timeParts = timeStr.split(":");
                        mStartHourWheelView.setCurrentItem(Integer.parseInt(timeParts[0]));
                        mStartMinuteWheelView.setCurrentItem(Integer.parseInt(timeParts[1]));
                        mEndHourWheelView.setCurrentItem(Integer.parseInt(timeParts[2]));
                        mEndMinuteWheelView.setCurrentItem(Integer.parseInt(timeParts[3]));
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                if (null != timePicker) {
                    timePicker.slideUp();
                }
                break;

            case R.id.time_period_2_tv:
                selectedPeriodIndex = 2;
                mTimePeriodSelectorLayout.setVisibility(View.VISIBLE);
                try {
                    String timeStr = timePeriod2Tv.getText().toString();
                    if (!TextUtils.isEmpty(timeStr)) {
                        timeStr = timeStr.replace(" - ", ":");
                        String[] timeParts = timeStr.split(":");
                        mStartHourWheelView.setCurrentItem(Integer.parseInt(timeParts[0]));
                        mStartMinuteWheelView.setCurrentItem(Integer.parseInt(timeParts[1]));
                        mEndHourWheelView.setCurrentItem(Integer.parseInt(timeParts[2]));
                        mEndMinuteWheelView.setCurrentItem(Integer.parseInt(timeParts[3]));
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                if (null != timePicker) {
                    timePicker.slideUp();
                }
                break;

            case R.id.time_period_2_delete_iv:
                // If row 3 is shown, its text moves into row 2 and row 3 hides, so visible rows
                // stay contiguous from the top. Otherwise row 2 itself hides.
                if (timePeriod3Layout.getVisibility() == View.VISIBLE) {
                    timePeriod2Tv.setText(timePeriod3Tv.getText().toString());
                    timePeriod3Layout.setVisibility(View.GONE);
                } else {
                    timePeriod2Layout.setVisibility(View.GONE);
                }
                addTimePeriod.setVisibility(View.VISIBLE);
                break;

            case R.id.time_period_3_tv:
                selectedPeriodIndex = 3;
                mTimePeriodSelectorLayout.setVisibility(View.VISIBLE);
                try {
                    String timeStr = timePeriod3Tv.getText().toString();
                    if (!TextUtils.isEmpty(timeStr)) {
                        timeStr = timeStr.replace(" - ", ":");
                        String[] timeParts = timeStr.split(":");
                        mStartHourWheelView.setCurrentItem(Integer.parseInt(timeParts[0]));
                        mStartMinuteWheelView.setCurrentItem(Integer.parseInt(timeParts[1]));
                        mEndHourWheelView.setCurrentItem(Integer.parseInt(timeParts[2]));
                        mEndMinuteWheelView.setCurrentItem(Integer.parseInt(timeParts[3]));
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                if (null != timePicker) {
                    timePicker.slideUp();
                }
                break;

            case R.id.time_period_3_delete_iv:
                // Deleting the last row frees a slot, so the add button comes back.
                timePeriod3Layout.setVisibility(View.GONE);
                addTimePeriod.setVisibility(View.VISIBLE);
                break;

            // Hides the picker, then checks that the end is after the start before writing the
            // period into the selected row. Example: 10:30 to 10:15 has equal hours and a smaller
            // end minute, so it is rejected; 10:30 to 10:30 gets its own same-time message.
            case R.id.time_period_select_confirm:
                mTimePeriodSelectorLayout.setVisibility(View.GONE);
                // The panel closes before validation, so a rejected pick leaves the row text
                // unchanged, including any default text a new row was given.
                timePicker.slideDown();
                int start_hour = mStartHourWheelView.getCurrentItem();
                int start_minute = mStartMinuteWheelView.getCurrentItem();
                int end_hour = mEndHourWheelView.getCurrentItem();
                int end_minute = mEndMinuteWheelView.getCurrentItem();

                LogUtils.info("EditTimedUnlockActivity", start_hour + ":" + start_minute + "-" + end_hour + ":" + end_minute);

                // Periods cannot cross midnight: an end hour before the start hour is always
                // rejected.
                if (end_hour < start_hour) {
                    showMessageDialog(getString(R.string.motion_schedule_start_bigger_end));
                    return;
                }

                if (end_hour == start_hour && end_minute < start_minute) {
                    showMessageDialog(getString(R.string.motion_schedule_start_bigger_end));
                    return;
                }
                if (end_hour == start_hour && end_minute == start_minute) {
                    showMessageDialog(getString(R.string.schedule_start_same_end));
                    return;
                }
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(CollectionUtils.padTwoDigits(start_hour)).append(":")
                    .append(CollectionUtils.padTwoDigits(start_minute)).append(" - ")
                    .append(CollectionUtils.padTwoDigits(end_hour)).append(":")
                    .append(CollectionUtils.padTwoDigits(end_minute));
                // The row last tapped or added takes the picked period.
                switch (selectedPeriodIndex) {
                    case 1:
                        timePeriod1tv.setText(stringBuilder.toString());
                        break;
                    case 2:
                        timePeriod2Tv.setText(stringBuilder.toString());
                        break;
                    case 3:
                        timePeriod3Tv.setText(stringBuilder.toString());
                        break;
                }
                break;
        }
    }

    // 1000 shows the loading dialog, 1001 hides it, 1002 reports a network timeout
    private static class LoadingHandler extends Handler {
        /**
         * A weak reference lets queued or delayed messages run without keeping a destroyed
         * activity alive. A cleared reference turns the message into a no-op.
         */
        WeakReference<EditTimedUnlockActivity> activityRef;

        LoadingHandler(EditTimedUnlockActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            EditTimedUnlockActivity activity = activityRef.get();
            if (null == activity) {
                return;
            }
            switch (msg.what) {
                case 1000:
                    try {
                        // Shows only while the activity is not finishing and the dialog is not
                        // already up, so repeated 1000 messages show it once.
                        if (!activity.isFinishing() && null != activity.loadingDialog && !activity.loadingDialog.isShowing()) {
                            activity.loadingDialog.show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 1001:
                    try {
                        // An already hidden dialog is not dismissed again, so the callback's 1001
                        // and any leftover delayed 1001 can both arrive without effect.
                        if (null != activity.loadingDialog && activity.loadingDialog.isShowing()) {
                            activity.loadingDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 1002:
                    // Clears further queued 1002 messages so the timeout toast appears once, and
                    // hides the dialog through a 1001 message.
                    removeMessages(1002);
                    sendEmptyMessage(1001);
                    activity.showLongToast(R.string.network_time_out);
                    break;
                default:
                    super.handleMessage(msg);
            }
        }
    }

    /**
     * Places the picker panel off screen, hands it to SlidePanelController, and sets up the four
     * wheels the same way, with hour or minute lists taken from that controller.
     */
    private void initWheelViews() {
        timePicker = new SlidePanelController(this);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mTimePeriodSelectorLayout.getLayoutParams();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getRealMetrics(displayMetrics);
        // A top margin equal to the full real screen height puts the panel just below the visible
        // display until it is slid up.
        params.setMargins(0, displayMetrics.heightPixels, 0, 0);
        timePicker.setPanelLayout(mTimePeriodSelectorLayout);

        mStartHourWheelView.setVisibleItems(3);
        mStartHourWheelView.setCyclic(true);
        // The wheel text size is 20 dp converted to pixels for this device's density.
        mStartHourWheelView.setTextSize(DensityUtils.dpToPx(this, 20.0F));
        mStartHourWheelView.setAdapter(new WheelArrayAdapter<>(timePicker.buildHours()));
        // The change listeners do nothing, so turning a wheel updates no row. Rows change only
        // when the confirm button reads all four wheels.
        mStartHourWheelView.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {

            }
        });

        mStartMinuteWheelView.setVisibleItems(3);
        mStartMinuteWheelView.setCyclic(true);
        mStartMinuteWheelView.setTextSize(DensityUtils.dpToPx(this, 20.0F));
        mStartMinuteWheelView.setAdapter(new WheelArrayAdapter<>(timePicker.buildMinutes()));
        mStartMinuteWheelView.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {

            }
        });

        mEndHourWheelView.setVisibleItems(3);
        mEndHourWheelView.setCyclic(true);
        mEndHourWheelView.setTextSize(DensityUtils.dpToPx(this, 20.0F));
        mEndHourWheelView.setAdapter(new WheelArrayAdapter<>(timePicker.buildHours()));
        mEndHourWheelView.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {

            }
        });

        mEndMinuteWheelView.setVisibleItems(3);
        mEndMinuteWheelView.setCyclic(true);
        mEndMinuteWheelView.setTextSize(DensityUtils.dpToPx(this, 20.0F));
        mEndMinuteWheelView.setAdapter(new WheelArrayAdapter<>(timePicker.buildMinutes()));
        mEndMinuteWheelView.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {

            }
        });
    }
}
