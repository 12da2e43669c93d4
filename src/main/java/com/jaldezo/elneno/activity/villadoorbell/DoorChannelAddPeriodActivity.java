/*
 * Lets the user edit or add one time period of a device's recording plan, made of a start time, an
 * end time and a set of enabled weekdays, and sends the whole plan to the device. onCreate finds
 * the user, device and lock records in the local database from intent extras and connects with
 * AlarmSettingConnect. It then fills four cyclic time wheels and seven day buttons from the passed
 * plan JSON and position, or from an all-week 00:00 to 23:59 default. The day buttons edit
 * weekDayTime directly, and savePeriod copies the wheels into it and places it in planInfo. A
 * device reply of "success" returns the plan JSON with RESULT_OK and finishes.
 */
package com.jaldezo.elneno.activity.villadoorbell;

import app.device.AlarmSettingConnect;
import app.device.DeviceCallbacks;
import app.dialog2.Dialogs;
import app.util.DensityUtils;
import app.util.IntentKeys;
import app.util.LogUtils;
import wheel.OnWheelChangedListener;
import wheel.WheelArrayAdapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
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

import com.google.gson.Gson;
import com.jaldezo.elneno.activity.BaseActivity;
import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.greendao.GDBeanDeviceInfoDao;
import com.jaldezo.elneno.greendao.GDBeanLockInfoDao;
import com.jaldezo.elneno.greendao.GreenDaoHelper;
import com.jaldezo.elneno.greendao.bean.GDBeanDeviceInfo;
import com.jaldezo.elneno.greendao.bean.GDBeanLockInfo;
import com.jaldezo.elneno.greendao.bean.GDBeanUserInfo;
import com.jaldezo.elneno.views.TitleBar;
import com.jaldezo.thirdlib.wheelview.WheelView;

import glnk.util.SdPbRecPlanInfoV2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Screen state lives in the fields below: the plan being built, the index of the period being
 * edited and that period itself, plus the device connection and a handler that drives the loading
 * dialog.
 */
public class DoorChannelAddPeriodActivity extends BaseActivity {

    private static final String TAG = "DoorChannelAddPeriodActivity";

    @BindView(R.id.tv_mon)
    TextView tvMon;
    @BindView(R.id.tv_tue)
    TextView tvTue;
    @BindView(R.id.tv_wed)
    TextView tvWed;
    @BindView(R.id.tv_thu)
    TextView tvThu;
    @BindView(R.id.tv_fri)
    TextView tvFri;
    @BindView(R.id.tv_sat)
    TextView tvSat;
    @BindView(R.id.tv_sun)
    TextView tvSun;
    @BindView(R.id.wheel_view_startHour)
    WheelView wheelViewStartHour;
    @BindView(R.id.wheel_view_startMinute)
    WheelView wheelViewStartMinute;
    @BindView(R.id.wheel_view_endHour)
    WheelView wheelViewEndHour;
    @BindView(R.id.wheel_view_endMinute)
    WheelView wheelViewEndMinute;
    /**
     * Shown when the chosen end time is not after the start time, so the period runs into the next
     * day; hidden otherwise.
     */
    @BindView(R.id.tv_tomorrow)
    TextView tvTomorrow;
    @BindView(R.id.l_layout_periodTime)
    LinearLayout lLayoutPeriodTime;
    @BindView(R.id.title_bar)
    TitleBar titleBar;

    /**
     * Created in onCreate with the no-argument Handler constructor, so its messages are handled on
     * the main thread's looper whatever thread posts them.
     */
    private DoorChannelHandler handler;
    /**
     * Loading dialog shown while a plan is being sent; the handler shows and dismisses it in
     * response to messages 100 and 101.
     */
    private Dialog loadingDialog;
    /**
     * Device connection used to send the plan. It stays null when the device lookup fails, so
     * every use is guarded by a null check.
     */
    private AlarmSettingConnect planSetter;

    /**
     * Whole recording plan that is sent to the device and returned as JSON on success; it is
     * either parsed from the intent or created empty.
     */
    private SdPbRecPlanInfoV2 planInfo;
    /**
     * Index in planInfo's period list that is being edited, or -1 for a new period. savePeriod
     * sets it to the appended index, so a later save replaces that entry instead of adding another
     * one.
     */
    private int position;
    /**
     * Period being edited. Its weekday map uses keys 0 to 6 with 1 meaning enabled, and it is
     * assigned only in initTimePeriodSelector.
     */
    private SdPbRecPlanInfoV2.WeekDayTime weekDayTime;

    /**
     * Loaded from the user table; in this class it is only checked for null to reject an unknown
     * user id.
     */
    private GDBeanUserInfo userInfo;
    /**
     * Device matched by user id, gid and virtual channel number; its gid and gid_passwd open the
     * connection.
     */
    private GDBeanDeviceInfo deviceInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_door_channel_add_period);
        ButterKnife.bind(this);

        // The dialog is created once here and reused; later show and dismiss calls go through the
        // handler messages.
        loadingDialog = Dialogs.showLoadingDialog(this, "");
        handler = new DoorChannelHandler(this);

        initTitleBar();
        loadDeviceFromIntent(getIntent());
        // loadDeviceFromIntent has already toasted and called finish() on a failed lookup, so
        // returning here skips the connection and the wheel setup, which both need the device.
        if (deviceInfo == null) return;
        initPlanSetter();
        initTimePeriodSelector();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both calls are null-guarded because onCreate can return before planSetter is created;
        // dropping the pending messages keeps the handler from touching the dialog after destroy.
        if (planSetter != null) planSetter.disconnect();
        if (handler != null) handler.removeCallbacksAndMessages(null);
    }

    private void initPlanSetter() {
        planSetter = new AlarmSettingConnect();
        // The listener reacts to the device's answer to setRecordingPlan. It dismisses the loading
        // dialog for any result and closes the screen only on "success".
        planSetter.setListener(new DeviceCallbacks() {

            @Override
            public void onDeviceSetupSet(String sResult) {
                super.onDeviceSetupSet(sResult);
                LogUtils.debug(TAG, "onChnAttrSetSdPlanV2CallBack sResult = " + sResult);
                // Removing before sending keeps at most one dismiss message in the queue when
                // callbacks arrive in quick succession.
                handler.removeMessages(101);
                handler.sendEmptyMessage(101);
                // On any other result the dialog is dismissed but the screen stays open, so the
                // user can change the period and send again.
                if ("success".equals(sResult)) {
                    Gson gson = new Gson();
                    // planInfo already holds the period placed by savePeriod, so the caller gets
                    // back the full updated plan, not just this period.
                    String json = gson.toJson(planInfo);
                    Intent intent = new Intent();
                    intent.putExtra(IntentKeys.PLAN_JSON, json);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
            }

            @Override
            public void onDeviceCodeReceived(int iResult) {
                super.onDeviceCodeReceived(iResult);
                LogUtils.debug(TAG, "onAuthorized result = " + iResult);
            }
        });
        // Connecting starts here; onBackPressed and savePeriod send only once getAuthState()
        // reports 1, and otherwise show a connecting message.
        planSetter.connect(deviceInfo.getGid(), deviceInfo.getGid_passwd());
    }

    /**
     * Resolves the user and device from intent extras. Each failure shows a toast and calls
     * finish(), leaving deviceInfo null so that onCreate stops. On success it attaches the
     * device's lock records.
     */
    private void loadDeviceFromIntent(Intent intent) {
        if (intent == null) return;

        String userid = intent.getStringExtra("USERINFO_USERID");
        String gid = intent.getStringExtra("DEVICE_GID");
        String virNo = intent.getStringExtra("DEVICEINFO_VIR_NO");
        // The user id and gid are required, while the virtual channel number is only used as a
        // query filter and appears in the error message.
        if (TextUtils.isEmpty(gid) || TextUtils.isEmpty(userid)) {
            showLongToast(getString(R.string.parameter_error) + " DeviceInfo：" + gid + " " + virNo);
            finish();
            return;
        }

        userInfo = GreenDaoHelper.Instance().getUserInfoDao().load(userid);
        if (userInfo == null) {
            showShortToast(getString(R.string.parameter_error) + " userinfo_userid：" + userid);
            finish();
            return;
        }

        // All three columns must match; when several rows match, the first one in the query result
        // is used.
        List<GDBeanDeviceInfo> deviceInfos = GreenDaoHelper.Instance().getDeviceInfoDao().queryBuilder()
                .where(GDBeanDeviceInfoDao.Properties.Userid.eq(userid),
                        GDBeanDeviceInfoDao.Properties.Gid.eq(gid),
                        GDBeanDeviceInfoDao.Properties.Vir_chn_no.eq(virNo))
                .list();
        if (deviceInfos != null && deviceInfos.size() != 0) {
            deviceInfo = deviceInfos.get(0);
        }
        if (deviceInfo == null) {
            showShortToast(getString(R.string.parameter_error) + " DeviceInfo：" + gid + " " + virNo);
            finish();
            return;
        }

        String self_primary_key = deviceInfo.getSelf_primary_key();

        // Lock rows are linked to the device by the device's own primary key stored as the foreign
        // key.
        List<GDBeanLockInfo> lockInfos = GreenDaoHelper.Instance().getLockInfoDao().queryBuilder()
                .where(GDBeanLockInfoDao.Properties.Dev_foreign_key.eq(self_primary_key))
                .list();

        if (lockInfos != null && lockInfos.size() != 0) {
            deviceInfo.setOriLockId(lockInfos);
        } else {
            // An empty list rather than null is stored when the device has no locks.
            deviceInfo.setOriLockId(new ArrayList<>());
        }
    }

    /**
     * Sets up the wheels and then picks one of three start states. With no plan JSON, a new plan
     * is created with one all-week 00:00 to 23:59 period. With JSON and position -1, that default
     * period is to be added to the parsed plan. With JSON and a position, the existing period at
     * that index is loaded.
     */
    private void initTimePeriodSelector() {
        wheelViewStartHour.setVisibleItems(1);
        wheelViewStartHour.setShowDividingLine(false);
        wheelViewStartHour.setCyclic(true);
        wheelViewStartHour.setTextSize(DensityUtils.dpToPx(this, 40.0F));
        // Labels are 00 to 23 for hours and 00 to 59 for minutes, so a wheel's current item index
        // equals the hour or minute value; savePeriod and updateTomorrowVisibility rely on this.
        wheelViewStartHour.setAdapter(new WheelArrayAdapter<>(getHourLabels()));
        // Each of the four wheels recalculates the next-day label whenever it changes, because the
        // label depends on all four values.
        wheelViewStartHour.addChangingListener((wheel, oldValue, newValue) -> updateTomorrowVisibility());

        wheelViewStartMinute.setVisibleItems(1);
        wheelViewStartMinute.setShowDividingLine(false);
        wheelViewStartMinute.setCyclic(true);
        wheelViewStartMinute.setTextSize(DensityUtils.dpToPx(this, 40.0F));
        wheelViewStartMinute.setAdapter(new WheelArrayAdapter<>(getMinuteLabels()));
        wheelViewStartMinute.addChangingListener((wheel, oldValue, newValue) -> updateTomorrowVisibility());

        wheelViewEndHour.setVisibleItems(1);
        wheelViewEndHour.setShowDividingLine(false);
        wheelViewEndHour.setCyclic(true);
        wheelViewEndHour.setTextSize(DensityUtils.dpToPx(this, 40.0F));
        wheelViewEndHour.setAdapter(new WheelArrayAdapter<>(getHourLabels()));
        wheelViewEndHour.addChangingListener((wheel, oldValue, newValue) -> updateTomorrowVisibility());

        wheelViewEndMinute.setVisibleItems(1);
        wheelViewEndMinute.setShowDividingLine(false);
        wheelViewEndMinute.setCyclic(true);
        wheelViewEndMinute.setTextSize(DensityUtils.dpToPx(this, 40.0F));
        wheelViewEndMinute.setAdapter(new WheelArrayAdapter<>(getMinuteLabels()));
        wheelViewEndMinute.addChangingListener((wheel, oldValue, newValue) -> updateTomorrowVisibility());

        // -1 is both the default when no position extra is passed and the marker for adding a new
        // period.
        position = getIntent().getIntExtra(IntentKeys.POSITION, -1);
        String json = getIntent().getStringExtra(IntentKeys.PLAN_JSON);
        LogUtils.debug(TAG, "initTimePeriodSelector position = " + position + "\njson = " + json);
        if (!TextUtils.isEmpty(json)) {
            Gson gson = new Gson();
            planInfo = gson.fromJson(json, SdPbRecPlanInfoV2.class);
            if (position == -1) {
                // weekday keys: 0 = Sunday, 1 = Monday ... 6 = Saturday; value 1 = enabled
                Map<Integer, Integer> weekMap = new HashMap<>();
                weekMap.put(0, 1);
                weekMap.put(1, 1);
                weekMap.put(2, 1);
                weekMap.put(3, 1);
                weekMap.put(4, 1);
                weekMap.put(5, 1);
                weekMap.put(6, 1);
                // Default period runs from 00:00 to 23:59 on every day, so the wheels below are
                // set to match it; the day buttons are not repainted here.
                weekDayTime = new SdPbRecPlanInfoV2.WeekDayTime(0, 0, 23, 59, weekMap);
                wheelViewStartHour.setCurrentItem(0);
                wheelViewStartMinute.setCurrentItem(0);
                wheelViewEndHour.setCurrentItem(23);
                wheelViewEndMinute.setCurrentItem(59);
            } else {
                // weekDayTime is only assigned when the list exists and position is in range;
                // otherwise it keeps its previous value and the wheels and day buttons are not set
                // from the plan.
                if (planInfo.getList() != null && planInfo.getList().size() > position) {
                    weekDayTime = planInfo.getList().get(position);
                    if (weekDayTime != null && weekDayTime.getWeekDayList() != null) {
                        Integer mon = weekDayTime.getWeekDayList().get(1);
                        if (mon != null) {
                            // Only a value of exactly 1 is painted as enabled; any other non-null
                            // value gets the grey-on-white disabled look, and a missing key leaves
                            // the button as it is.
                            if (1 == mon) {
                                tvMon.setTextColor(getResources().getColor(R.color.white_100));
                                tvMon.setBackgroundResource(R.drawable.circle_25_0061ff);
                            } else {
                                tvMon.setTextColor(getResources().getColor(R.color.color_a6a6a6));
                                tvMon.setBackgroundResource(R.color.white_100);
                            }
                        }

                        Integer tue = weekDayTime.getWeekDayList().get(2);
                        if (tue != null) {
                            if (1 == tue) {
                                tvTue.setTextColor(getResources().getColor(R.color.white_100));
                                tvTue.setBackgroundResource(R.drawable.circle_25_0061ff);
                            } else {
                                tvTue.setTextColor(getResources().getColor(R.color.color_a6a6a6));
                                tvTue.setBackgroundResource(R.color.white_100);
                            }
                        }

                        Integer wed = weekDayTime.getWeekDayList().get(3);
                        if (wed != null) {
                            if (1 == wed) {
                                tvWed.setTextColor(getResources().getColor(R.color.white_100));
                                tvWed.setBackgroundResource(R.drawable.circle_25_0061ff);
                            } else {
                                tvWed.setTextColor(getResources().getColor(R.color.color_a6a6a6));
                                tvWed.setBackgroundResource(R.color.white_100);
                            }
                        }

                        Integer thu = weekDayTime.getWeekDayList().get(4);
                        if (thu != null) {
                            if (1 == thu) {
                                tvThu.setTextColor(getResources().getColor(R.color.white_100));
                                tvThu.setBackgroundResource(R.drawable.circle_25_0061ff);
                            } else {
                                tvThu.setTextColor(getResources().getColor(R.color.color_a6a6a6));
                                tvThu.setBackgroundResource(R.color.white_100);
                            }
                        }

                        Integer fri = weekDayTime.getWeekDayList().get(5);
                        if (fri != null) {
                            if (1 == fri) {
                                tvFri.setTextColor(getResources().getColor(R.color.white_100));
                                tvFri.setBackgroundResource(R.drawable.circle_25_0061ff);
                            } else {
                                tvFri.setTextColor(getResources().getColor(R.color.color_a6a6a6));
                                tvFri.setBackgroundResource(R.color.white_100);
                            }
                        }

                        Integer sat = weekDayTime.getWeekDayList().get(6);
                        if (sat != null) {
                            if (1 == sat) {
                                tvSat.setTextColor(getResources().getColor(R.color.white_100));
                                tvSat.setBackgroundResource(R.drawable.circle_25_0061ff);
                            } else {
                                tvSat.setTextColor(getResources().getColor(R.color.color_a6a6a6));
                                tvSat.setBackgroundResource(R.color.white_100);
                            }
                        }

                        Integer sun = weekDayTime.getWeekDayList().get(0);
                        if (sun != null) {
                            if (1 == sun) {
                                tvSun.setTextColor(getResources().getColor(R.color.white_100));
                                tvSun.setBackgroundResource(R.drawable.circle_25_0061ff);
                            } else {
                                tvSun.setTextColor(getResources().getColor(R.color.color_a6a6a6));
                                tvSun.setBackgroundResource(R.color.white_100);
                            }
                        }

                        // Wheel indexes equal the stored hour and minute values, so a stored start
                        // of 7:30 selects items 7 and 30.
                        wheelViewStartHour.setCurrentItem(weekDayTime.getStartHour());
                        wheelViewStartMinute.setCurrentItem(weekDayTime.getStartMin());
                        wheelViewEndHour.setCurrentItem(weekDayTime.getEndHour());
                        wheelViewEndMinute.setCurrentItem(weekDayTime.getEndMin());
                    }
                }
            }
        } else {
            // Without plan JSON the screen builds a fresh plan, and savePeriod will add this
            // period as its first entry.
            planInfo = new SdPbRecPlanInfoV2();

            Map<Integer, Integer> weekMap = new HashMap<>();
            weekMap.put(0, 1);
            weekMap.put(1, 1);
            weekMap.put(2, 1);
            weekMap.put(3, 1);
            weekMap.put(4, 1);
            weekMap.put(5, 1);
            weekMap.put(6, 1);
            weekDayTime = new SdPbRecPlanInfoV2.WeekDayTime(0, 0, 23, 59, weekMap);
            wheelViewStartHour.setCurrentItem(0);
            wheelViewStartMinute.setCurrentItem(0);
            wheelViewEndHour.setCurrentItem(23);
            wheelViewEndMinute.setCurrentItem(59);
        }
    }

    private void initTitleBar() {
        titleBar.setLeftIcon(R.mipmap.back);
        titleBar.setLineVisible(View.GONE);
        titleBar.setTitle(R.string.channels_setting);
        titleBar.setTitleBackgroundColor(R.color.activity_default_bgColor);
        // The left title icon saves the current wheel and day selection through savePeriod instead
        // of simply going back.
        titleBar.setOnClickTitleBar(new TitleBar.OnTitleBarClickListener() {
            @Override
            public void onLeftIconClick(View v) {
                savePeriod();
            }

            @Override
            public void onRightIconClick(View v) {

            }
        });
    }

    /**
     * Converts both times to minutes since midnight and shows the next-day label unless the end is
     * strictly later. For example, 22:30 to 06:00 gives 1350 and 360, so the label is shown; 00:00
     * to 23:59 gives 0 and 1439, so it is hidden; equal times also show it.
     */
    private void updateTomorrowVisibility() {
        int startHour = wheelViewStartHour.getCurrentItem();
        int startMinute = wheelViewStartMinute.getCurrentItem();
        int endHour = wheelViewEndHour.getCurrentItem();
        int endMinute = wheelViewEndMinute.getCurrentItem();
        int startTotalMin = startHour * 60 + startMinute;
        int endTotalMin = endHour * 60 + endMinute;
        LogUtils.debug(TAG, "handleShowTomorrow startTotalMin = " + startTotalMin + "\nendTotalMin = " + endTotalMin);
        if (endTotalMin > startTotalMin) {
            LogUtils.debug(TAG, "handleShowTomorrow 结束时间大于开始时间 = ");
            tvTomorrow.setVisibility(View.GONE);
        } else {
            tvTomorrow.setVisibility(View.VISIBLE);
            LogUtils.debug(TAG, "handleShowTomorrow 结束时间小于开始时间 = ");
        }
    }

    @Override
    public void onBackPressed() {
        // When connected, back sends planInfo as it is currently held and does not call super, so
        // the screen closes only through the success callback. Wheel values are copied into the
        // plan only by savePeriod.
        if (planSetter != null && planSetter.getAuthState() == 1) {
            if (handler != null) {
                handler.removeMessages(100);
                handler.sendEmptyMessage(100);
            }
            planSetter.setRecordingPlan(planInfo);
        } else {
            showLongToast(R.string.connecting_device);
            // Without an authenticated connection, back leaves the screen without sending and
            // without setting a result.
            super.onBackPressed();
        }
    }

    /**
     * Copies the wheel values into weekDayTime, puts it into the plan's list and sends the plan
     * when connected. Without a connection, the updated list stays in planInfo and is not sent.
     */
    private void savePeriod() {
        List<SdPbRecPlanInfoV2.WeekDayTime> timeList = planInfo.getList();
        if (timeList == null) {
            // A plan parsed or created without periods starts a new list, and setWeekDayTimeList
            // below stores it back on the plan.
            timeList = new ArrayList<>();
        }
        int startHour = wheelViewStartHour.getCurrentItem();
        int startMinute = wheelViewStartMinute.getCurrentItem();
        int endHour = wheelViewEndHour.getCurrentItem();
        int endMinute = wheelViewEndMinute.getCurrentItem();
        // The totals are only logged here; the stored period keeps separate hour and minute
        // fields.
        int startTotalMin = startHour * 60 + startMinute;
        int endTotalMin = endHour * 60 + endMinute;
        LogUtils.debug(TAG, "save startTotalMin = " + startTotalMin + "\nendTotalMin = " + endTotalMin);
        weekDayTime.setStartHour(startHour);
        weekDayTime.setStartMin(startMinute);
        weekDayTime.setEndHour(endHour);
        weekDayTime.setEndMin(endMinute);

        // An in-range position replaces the existing entry. Any other position appends the period
        // and moves position to the new index. For example, with two periods and position -1, the
        // period is added at index 2 and position becomes 2, so saving again replaces index 2.
        if (position != -1) {
            if (timeList.size() > position) {
                timeList.set(position, weekDayTime);
            } else {
                timeList.add(weekDayTime);
                position = timeList.size() - 1;
            }
        } else {
            timeList.add(weekDayTime);
            position = timeList.size() - 1;
        }
        planInfo.setWeekDayTimeList(timeList);
        LogUtils.debug(TAG, "save packetReqJson = " + planInfo.packetReqJson());

        // Message 100 shows the loading dialog before the plan is sent; the device callback later
        // posts 101 to dismiss it.
        if (planSetter != null && planSetter.getAuthState() == 1) {
            if (handler != null) {
                handler.removeMessages(100);
                handler.sendEmptyMessage(100);
            }
            planSetter.setRecordingPlan(planInfo);
        } else {
            showLongToast(R.string.connecting_device);
        }
    }

    /**
     * Each day button flips its flag in weekDayTime between 0 and 1 and repaints itself: white
     * text on the blue circle when enabled, grey text on white when disabled. A day whose key is
     * missing from the map is left unchanged.
     */
    @OnClick({R.id.tv_mon, R.id.tv_tue, R.id.tv_wed, R.id.tv_thu, R.id.tv_fri, R.id.tv_sat, R.id.tv_sun})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_mon:
                if (weekDayTime != null && weekDayTime.getWeekDayList() != null) {
                    Integer mon = weekDayTime.getWeekDayList().get(1);
                    if (mon != null) {
                        // Only 0 turns into 1 here; any other stored value is treated as enabled
                        // and set to 0.
                        if (mon == 0) {
                            weekDayTime.getWeekDayList().put(1, 1);
                            tvMon.setTextColor(getResources().getColor(R.color.white_100));
                            tvMon.setBackgroundResource(R.drawable.circle_25_0061ff);
                        } else {
                            weekDayTime.getWeekDayList().put(1, 0);
                            tvMon.setTextColor(getResources().getColor(R.color.color_a6a6a6));
                            tvMon.setBackgroundResource(R.color.white_100);
                        }
                    }
                }
                break;
            case R.id.tv_tue:
                if (weekDayTime != null && weekDayTime.getWeekDayList() != null) {
                    Integer tue = weekDayTime.getWeekDayList().get(2);
                    if (tue != null) {
                        if (tue == 0) {
                            weekDayTime.getWeekDayList().put(2, 1);
                            tvTue.setTextColor(getResources().getColor(R.color.white_100));
                            tvTue.setBackgroundResource(R.drawable.circle_25_0061ff);
                        } else {
                            weekDayTime.getWeekDayList().put(2, 0);
                            tvTue.setTextColor(getResources().getColor(R.color.color_a6a6a6));
                            tvTue.setBackgroundResource(R.color.white_100);
                        }
                    }
                }
                break;
            case R.id.tv_wed:
                if (weekDayTime != null && weekDayTime.getWeekDayList() != null) {
                    Integer wed = weekDayTime.getWeekDayList().get(3);
                    if (wed != null) {
                        if (wed == 0) {
                            weekDayTime.getWeekDayList().put(3, 1);
                            tvWed.setTextColor(getResources().getColor(R.color.white_100));
                            tvWed.setBackgroundResource(R.drawable.circle_25_0061ff);
                        } else {
                            weekDayTime.getWeekDayList().put(3, 0);
                            tvWed.setTextColor(getResources().getColor(R.color.color_a6a6a6));
                            tvWed.setBackgroundResource(R.color.white_100);
                        }
                    }
                }
                break;
            case R.id.tv_thu:
                if (weekDayTime != null && weekDayTime.getWeekDayList() != null) {
                    Integer thu = weekDayTime.getWeekDayList().get(4);
                    if (thu != null) {
                        if (thu == 0) {
                            weekDayTime.getWeekDayList().put(4, 1);
                            tvThu.setTextColor(getResources().getColor(R.color.white_100));
                            tvThu.setBackgroundResource(R.drawable.circle_25_0061ff);
                        } else {
                            weekDayTime.getWeekDayList().put(4, 0);
                            tvThu.setTextColor(getResources().getColor(R.color.color_a6a6a6));
                            tvThu.setBackgroundResource(R.color.white_100);
                        }
                    }
                }
                break;
            case R.id.tv_fri:
                if (weekDayTime != null && weekDayTime.getWeekDayList() != null) {
                    Integer fri = weekDayTime.getWeekDayList().get(5);
                    if (fri != null) {
                        if (fri == 0) {
                            weekDayTime.getWeekDayList().put(5, 1);
                            tvFri.setTextColor(getResources().getColor(R.color.white_100));
                            tvFri.setBackgroundResource(R.drawable.circle_25_0061ff);
                        } else {
                            weekDayTime.getWeekDayList().put(5, 0);
                            tvFri.setTextColor(getResources().getColor(R.color.color_a6a6a6));
                            tvFri.setBackgroundResource(R.color.white_100);
                        }
                    }
                }
                break;
            case R.id.tv_sat:
                if (weekDayTime != null && weekDayTime.getWeekDayList() != null) {
                    Integer sat = weekDayTime.getWeekDayList().get(6);
                    if (sat != null) {
                        if (sat == 0) {
                            weekDayTime.getWeekDayList().put(6, 1);
                            tvSat.setTextColor(getResources().getColor(R.color.white_100));
                            tvSat.setBackgroundResource(R.drawable.circle_25_0061ff);
                        } else {
                            weekDayTime.getWeekDayList().put(6, 0);
                            tvSat.setTextColor(getResources().getColor(R.color.color_a6a6a6));
                            tvSat.setBackgroundResource(R.color.white_100);
                        }
                    }
                }
                break;
            case R.id.tv_sun:
                if (weekDayTime != null && weekDayTime.getWeekDayList() != null) {
                    Integer sun = weekDayTime.getWeekDayList().get(0);
                    if (sun != null) {
                        if (sun == 0) {
                            weekDayTime.getWeekDayList().put(0, 1);
                            tvSun.setTextColor(getResources().getColor(R.color.white_100));
                            tvSun.setBackgroundResource(R.drawable.circle_25_0061ff);
                        } else {
                            weekDayTime.getWeekDayList().put(0, 0);
                            tvSun.setTextColor(getResources().getColor(R.color.color_a6a6a6));
                            tvSun.setBackgroundResource(R.color.white_100);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns 24 two-digit labels whose index equals the hour, such as "07" at index 7 and "15" at
     * index 15.
     */
    public String[] getHourLabels() {
        String[] labels = new String[24];
        for (int i = 0; i < 24; i++) {
            labels[i] = i < 10 ? "0" + i : i + "";
        }
        return labels;
    }

    /**
     * Returns 60 two-digit labels whose index equals the minute, padded with a leading zero below
     * 10.
     */
    public String[] getMinuteLabels() {
        String[] labels = new String[60];
        for (int i = 0; i < 60; i++) {
            labels[i] = i < 10 ? "0" + i : i + "";
        }
        return labels;
    }

    /**
     * Holds the activity through a WeakReference so that queued messages do not keep a destroyed
     * screen in memory; messages that arrive after the activity is collected are dropped.
     */
    private static class DoorChannelHandler extends Handler {

        WeakReference<DoorChannelAddPeriodActivity> activityRef;

        DoorChannelHandler(DoorChannelAddPeriodActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            DoorChannelAddPeriodActivity activity = activityRef.get();
            if (activity == null) return;

            // 100 shows the loading dialog, 101 dismisses it
            switch (msg.what) {
                // Shows the dialog only while the activity is not finishing and the dialog is not
                // already visible; any exception is printed and ignored, so the message never
                // crashes the screen.
                case 100:
                    try {
                        if (!activity.isFinishing() && activity.loadingDialog != null && !activity.loadingDialog.isShowing()) {
                            activity.loadingDialog.show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Dismisses only a visible dialog, so repeated 101 messages are harmless.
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

}
