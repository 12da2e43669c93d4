/*
 * Screen where the user builds one motion schedule rule: a set of weekdays plus up to three daily
 * time periods, kept in a WeekSchedule. onCreate binds the views, reads the already-used days from
 * the launching Intent and starts from one enabled period of 00:00-23:59. Taps on a period label
 * open a sliding panel of four hour/minute wheels; confirming writes the chosen times to the label
 * and to the matching period in the schedule. Save checks that at least one day is chosen and that
 * periods don't overlap, then returns the schedule as JSON in the result Intent.
 */
package com.jaldezo.elneno.activity.tenant.settings;

import app.config.AppConfig;
import app.schedule.SlidePanelController;
import app.schedule.WeekSchedule;
import app.util.DensityUtils;
import util.FormatUtils;
import app.util.LogUtils;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaldezo.elneno.activity.BaseActivity;
import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.views.TitleBar;
import com.jaldezo.thirdlib.wheelview.WheelView;

import wheel.OnWheelChangedListener;
import wheel.WheelArrayAdapter;

public class MotionAddRuleActivity extends BaseActivity {

    /**
     * Kept so that enterImmersiveMode and exitImmersiveMode can change the system UI flags on the
     * root view after onCreate.
     */
    private View rootView;

    // Days passed in by the caller; a day marked 1 there cannot be toggled here
    private static byte[] originalDays = new byte[7];
    /**
     * One byte per day, index 0 for Sunday to 6 for Saturday; 1 means chosen and 0 means not. Save
     * sums this array and passes it to the schedule.
     */
    private byte[] selectedDays = new byte[7];
    /**
     * Id of the period label the picker is editing. onClickSetScheduleTime sets it and the confirm
     * handler uses it to pick the label and the period to update.
     */
    int selectedInfoViewId;
    /**
     * Drives the wheel panel up and down; created in initWheelViews, and onKeyDown asks it whether
     * the panel is open.
     */
    SlidePanelController timePicker;
    /**
     * Built in applyScheduleFromIntent and changed by every add, delete, confirm and save step
     * below.
     */
    WeekSchedule schedule;

    @BindView(R.id.tvSave)
    TextView tvSave;
    @BindView(R.id.titleBar)
    TitleBar mTitleBar;

    /**
     * Whether each period layout is GONE or VISIBLE is the state onClickAddTimePeriod reads to
     * find the next free slot.
     */
    @BindView(R.id.time_period_1_layout)
    RelativeLayout mTimePeriod1Layout;
    @BindView(R.id.time_period_2_layout)
    RelativeLayout mTimePeriod2Layout;
    @BindView(R.id.time_period_3_layout)
    RelativeLayout mTimePeriod3Layout;

    // Days of the week sub-view image
    @BindView(R.id.sunday_item)
    ImageView mSunday;
    @BindView(R.id.monday_item)
    ImageView mMonday;
    @BindView(R.id.tuesday_item)
    ImageView mTuesday;
    @BindView(R.id.wednesday_item)
    ImageView mWednesday;
    @BindView(R.id.thursday_item)
    ImageView mThursday;
    @BindView(R.id.friday_item)
    ImageView mFriday;
    @BindView(R.id.saturday_item)
    ImageView mSaturday;

    @BindView(R.id.select_time_wheel_period)
    RelativeLayout mTimePeriodSelectorLayout;
    /**
     * The code treats a wheel's current item index as the hour or minute value itself, both when
     * presetting and when reading back.
     */
    @BindView(R.id.select_time_ll_start_hour)
    WheelView mStartHourWheelView;
    @BindView(R.id.select_time_ll_start_minute)
    WheelView mStartMinuteWheelView;
    @BindView(R.id.select_time_ll_end_hour)
    WheelView mEndHourWheelView;
    @BindView(R.id.select_time_ll_end_minute)
    WheelView mEndMinuteWheelView;


    @OnClick(R.id.time_period_1_add_tv)
    public void onClickAddTimePeriod(TextView addScheduleTimeTv) {
        if (mTimePeriod1Layout.getVisibility() == View.GONE) {
            mTimePeriod1Layout.setVisibility(View.VISIBLE);
            schedule.setPeriod1Enabled(true);
        } else if (mTimePeriod2Layout.getVisibility() == View.GONE) {
            mTimePeriod2Layout.setVisibility(View.VISIBLE);
            schedule.setPeriod2Enabled(true);
            byte[] period1 = schedule.getPeriod1();
            // Period arrays hold [startHour, startMinute, endHour, endMinute], the same order the
            // confirm handler builds.
            byte[] period2 = {period1[2], period1[3], 23, 59};
            schedule.setPeriod2(period2);

            // The wheels are preset to the new period, so opening the picker right away starts
            // from these values instead of from the last edit.
            mStartHourWheelView.setCurrentItem(period1[2]);
            mStartMinuteWheelView.setCurrentItem(period1[3]);
            mEndHourWheelView.setCurrentItem(23);
            mEndMinuteWheelView.setCurrentItem(59);
            String startHour = FormatUtils.padTwoDigits(mStartHourWheelView.getCurrentItem());
            String startMinute = FormatUtils.padTwoDigits(mStartMinuteWheelView.getCurrentItem());
            String endHour = FormatUtils.padTwoDigits(mEndHourWheelView.getCurrentItem());
            String endMinute = FormatUtils.padTwoDigits(mEndMinuteWheelView.getCurrentItem());
            TextView timePeriodInfoTv = findViewById(R.id.time_period_2_info_tv);
            timePeriodInfoTv.setText(startHour + ":" + startMinute + " - " + endHour + ":" + endMinute);
        } else if (mTimePeriod3Layout.getVisibility() == View.GONE) {
            mTimePeriod3Layout.setVisibility(View.VISIBLE);
            schedule.setPeriod3Enabled(true);
            byte[] period2 = schedule.getPeriod2();
            byte[] period3 = {period2[2], period2[3], 23, 59};
            schedule.setPeriod3(period3);

            mStartHourWheelView.setCurrentItem(period2[2]);
            mStartMinuteWheelView.setCurrentItem(period2[3]);
            mEndHourWheelView.setCurrentItem(23);
            mEndMinuteWheelView.setCurrentItem(59);
            String startHour = FormatUtils.padTwoDigits(mStartHourWheelView.getCurrentItem());
            String startMinute = FormatUtils.padTwoDigits(mStartMinuteWheelView.getCurrentItem());
            String endHour = FormatUtils.padTwoDigits(mEndHourWheelView.getCurrentItem());
            String endMinute = FormatUtils.padTwoDigits(mEndMinuteWheelView.getCurrentItem());
            TextView timePeriodInfoTv = findViewById(R.id.time_period_3_info_tv);
            timePeriodInfoTv.setText(startHour + ":" + startMinute + " - " + endHour + ":" + endMinute);
            // Period 3 is the last slot, so the add text turns gray once it is shown.
            addScheduleTimeTv.setTextColor(getResources().getColor(R.color.gray_10));
        } else {
            // All three slots are already visible, so nothing is added and the user only gets a
            // warning.
            addScheduleTimeTv.setTextColor(getResources().getColor(R.color.gray_10));
            showLongToast(getString(R.string.warming_motion_3_schedule));
        }
    }

    @OnClick({R.id.time_period_1_delete_iv, R.id.time_period_2_delete_iv, R.id.time_period_3_delete_iv})
    public void onClickDeleteScheduleTime(ImageView deleteScheduleTimeIv) {
        switch (deleteScheduleTimeIv.getId()) {
            case R.id.time_period_1_delete_iv:
                mTimePeriod1Layout.setVisibility(View.GONE);
                schedule.setPeriod1Enabled(false);
                break;
            case R.id.time_period_2_delete_iv:
                mTimePeriod2Layout.setVisibility(View.GONE);
                schedule.setPeriod2Enabled(false);
                break;
            case R.id.time_period_3_delete_iv:
                mTimePeriod3Layout.setVisibility(View.GONE);
                schedule.setPeriod3Enabled(false);
                break;
        }
    }

    @OnClick({R.id.time_period_1_info_tv, R.id.time_period_2_info_tv, R.id.time_period_3_info_tv})
    public void onClickSetScheduleTime(TextView timePeriodInfoTv) {
        enterImmersiveMode();
        timePicker.slideUp();
        selectedInfoViewId = timePeriodInfoTv.getId();
    }

    //选择的时间段确定
    @OnClick(R.id.select_time_ll_sure)
    public void onClickTim_periodSelectsure() {
        // The panel closes before validation, so a rejected choice still closes the picker; the
        // dialog is shown and neither the label nor the schedule changes.
        exitImmersiveMode();
        timePicker.slideDown();
        int startHourPos = mStartHourWheelView.getCurrentItem();
        int startMinutePos = mStartMinuteWheelView.getCurrentItem();
        int endHourPos = mEndHourWheelView.getCurrentItem();
        int endMinutePos = mEndMinuteWheelView.getCurrentItem();
        LogUtils.info("MotionSetting", startHourPos + ":" + startMinutePos + "-" + endHourPos + ":" + endMinutePos);
        // An end earlier than the start is rejected; an equal start and end is allowed. For
        // example 10:30-10:15 fails because 15 < 30 with equal hours, but 10:15-10:15 passes.
        if (endHourPos < startHourPos) {
            showMessageDialog(getString(R.string.motion_schedule_start_bigger_end));
            return;
        }
        if (endHourPos == startHourPos) {
            if (endMinutePos < startMinutePos) {
                showMessageDialog(getString(R.string.motion_schedule_start_bigger_end));
                return;
            }
        }
        String startHour = FormatUtils.padTwoDigits(startHourPos);
        String startMinute = FormatUtils.padTwoDigits(startMinutePos);
        String endHour = FormatUtils.padTwoDigits(endHourPos);
        String endMinute = FormatUtils.padTwoDigits(endMinutePos);
        TextView timePeriodInfoTv = findViewById(selectedInfoViewId);
        timePeriodInfoTv.setText(startHour + ":" + startMinute + " - " + endHour + ":" + endMinute);

        // Hours 0-23 and minutes 0-59 fit in a byte, so these casts keep the value.
        byte startHourDigit = (byte) startHourPos;
        byte startMinuteDigit = (byte) startMinutePos;
        byte endHourDigit = (byte) endHourPos;
        byte endMinuteDigit = (byte) endMinutePos;

        // Only the period that matches the tapped label is updated; its enabled flag is not
        // touched here.
        switch (selectedInfoViewId) {
            case R.id.time_period_1_info_tv:
                schedule.setPeriod1(new byte[]{startHourDigit, startMinuteDigit, endHourDigit, endMinuteDigit});
                break;
            case R.id.time_period_2_info_tv:
                schedule.setPeriod2(new byte[]{startHourDigit, startMinuteDigit, endHourDigit, endMinuteDigit});
                break;
            case R.id.time_period_3_info_tv:
                schedule.setPeriod3(new byte[]{startHourDigit, startMinuteDigit, endHourDigit, endMinuteDigit});
                break;
        }
    }

    @OnClick({R.id.sunday_item, R.id.monday_item, R.id.tuesday_item, R.id.wednesday_item,
        R.id.thursday_item, R.id.friday_item, R.id.saturday_item})
    public void onClickWeekdaysSelected(ImageView weekdayTagIv) {
        int weekday = -1;
        boolean hasBeenSelected = false;
        switch (weekdayTagIv.getId()) {
            case R.id.sunday_item:
                weekday = 0;
                hasBeenSelected = originalDays[weekday] == 1;
                break;
            case R.id.monday_item:
                weekday = 1;
                hasBeenSelected = originalDays[weekday] == 1;
                break;
            case R.id.tuesday_item:
                weekday = 2;
                hasBeenSelected = originalDays[weekday] == 1;
                break;
            case R.id.wednesday_item:
                weekday = 3;
                hasBeenSelected = originalDays[weekday] == 1;
                break;
            case R.id.thursday_item:
                weekday = 4;
                hasBeenSelected = originalDays[weekday] == 1;
                break;
            case R.id.friday_item:
                weekday = 5;
                hasBeenSelected = originalDays[weekday] == 1;
                break;
            case R.id.saturday_item:
                weekday = 6;
                hasBeenSelected = originalDays[weekday] == 1;
                break;
        }
        if (hasBeenSelected) {
            showMessageDialog(getString(R.string.warming_schedule_day_has_selected));
            return;
        }
        // XOR with 1 flips the flag: 0 becomes 1 and 1 becomes 0.
        selectedDays[weekday] = (byte) (selectedDays[weekday] ^ 1);
        // The icon style setting is read as a number here; style 1 uses the x (chosen) and b (not
        // chosen) icons, and any other style uses the letter icons.
        Integer type = Integer.valueOf(AppConfig.getIconStyle(this));
        boolean selected = selectedDays[weekday] == 1;
        // Only the tapped icon is redrawn. In style 1, Monday to Saturday use numbers 1 to 6 and
        // Sunday uses 7.
        switch (weekday) {
            case 0:
                if (selected) {
                    weekdayTagIv.setImageResource(type == 1 ? R.mipmap.x7:R.mipmap.s_select);
                } else {
                    weekdayTagIv.setImageResource(type == 1 ? R.mipmap.b7:R.mipmap.s_normal);
                }
                break;
            case 1:
                if (selected) {
                    weekdayTagIv.setImageResource(type == 1 ? R.mipmap.x1:R.mipmap.m_select);
                } else {
                    weekdayTagIv.setImageResource(type == 1 ? R.mipmap.b1:R.mipmap.m_normal);
                }
                break;
            case 2:
                if (selected) {
                    weekdayTagIv.setImageResource(type == 1 ? R.mipmap.x2:R.mipmap.t_select);
                } else {
                    weekdayTagIv.setImageResource(type == 1 ? R.mipmap.b2:R.mipmap.t_normal);
                }
                break;
            case 3:
                if (selected) {
                    weekdayTagIv.setImageResource( type == 1 ? R.mipmap.x3:R.mipmap.w_select);
                } else {
                    weekdayTagIv.setImageResource( type == 1 ? R.mipmap.b3:R.mipmap.w_normal);
                }
                break;
            case 4:
                if (selected) {
                    weekdayTagIv.setImageResource( type == 1 ? R.mipmap.x4:R.mipmap.t_select);
                } else {
                    weekdayTagIv.setImageResource( type == 1 ? R.mipmap.b4:R.mipmap.t_normal);
                }
                break;
            case 5:
                if (selected) {
                    weekdayTagIv.setImageResource( type == 1 ? R.mipmap.x5:R.mipmap.f_select);
                } else {
                    weekdayTagIv.setImageResource( type == 1 ? R.mipmap.b5:R.mipmap.f_normal);
                }
                break;
            case 6:
                if (selected) {
                    weekdayTagIv.setImageResource( type == 1 ? R.mipmap.x6:R.mipmap.s_select);
                } else {
                    weekdayTagIv.setImageResource( type == 1 ? R.mipmap.b6:R.mipmap.s_normal);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: ButterKnife must bind before any field is used, applyScheduleFromIntent
        // sets the day icons on bound views and creates the schedule, and initWheelViews creates
        // timePicker, which onKeyDown and the click handlers rely on.
        super.onCreate(savedInstanceState);
        rootView = getLayoutInflater().inflate(R.layout.activity_motion_addrule, null);
        rootView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        setContentView(rootView);
        ButterKnife.bind(this);
        ((TextView)findViewById(R.id.configuration_tv)).setTypeface(boldFont);

        initTitleBar();
        initView();
        applyScheduleFromIntent(getIntent());
        initWheelViews();
    }

    private void applyScheduleFromIntent(Intent intent) {
        // Expects HAS_SELECT_DAY as seven values split by "|", Sunday first, where 1 means the day
        // is already used. Such days start unchosen here and the rest start chosen. For example
        // "1|0|0|0|0|0|1" gives originalDays {1,0,0,0,0,0,1} and selectedDays {0,1,1,1,1,1,0}.
        if (intent == null) {
            return;
        }
        String hasDays = intent.getStringExtra("HAS_SELECT_DAY");
        // The bar is escaped because split takes a regular expression, and a bare "|" there means
        // alternation.
        String[] split = hasDays.split("\\|");
        for (int i = 0; i < 7; i++) {
            originalDays[i] = Integer.valueOf(split[i]).byteValue();
            selectedDays[i] = Integer.valueOf(split[i]).byteValue() == 1 ? (byte) 0 : (byte) 1;
        }

        // The starting schedule is not all-day and has only period 1 enabled, covering
        // 00:00-23:59; periods 2 and 3 start disabled.
        schedule = new WeekSchedule();
        schedule.setWeekdays(selectedDays);
        schedule.setAllTime(false);
        schedule.setPeriod1Enabled(true);
        schedule.setPeriod1(new byte[]{0, 0, 23, 59});
        schedule.setPeriod2Enabled(false);
        schedule.setPeriod3Enabled(false);

        // Sets each day icon from the starting selection, using the same style test and icon pairs
        // as onClickWeekdaysSelected.
        if ("1".equals(AppConfig.getIconStyle(this))) {
            if (selectedDays[0] == 1) {
                mSunday.setImageResource(R.mipmap.x7);
            } else {
                mSunday.setImageResource(R.mipmap.b7);
            }
            if (selectedDays[1] == 1) {
                mMonday.setImageResource(R.mipmap.x1);
            } else {
                mMonday.setImageResource(R.mipmap.b1);
            }
            if (selectedDays[2] == 1) {
                mTuesday.setImageResource(R.mipmap.x2);
            } else {
                mTuesday.setImageResource(R.mipmap.b2);
            }
            if (selectedDays[3] == 1) {
                mWednesday.setImageResource(R.mipmap.x3);
            } else {
                mWednesday.setImageResource(R.mipmap.b3);
            }
            if (selectedDays[4] == 1) {
                mThursday.setImageResource(R.mipmap.x4);
            } else {
                mThursday.setImageResource(R.mipmap.b4);
            }
            if (selectedDays[5] == 1) {
                mFriday.setImageResource(R.mipmap.x5);
            } else {
                mFriday.setImageResource(R.mipmap.b5);
            }
            if (selectedDays[6] == 1) {
                mSaturday.setImageResource(R.mipmap.x6);
            } else {
                mSaturday.setImageResource(R.mipmap.b6);
            }
        } else {
            if (selectedDays[0] == 1) {
                mSunday.setImageResource(R.mipmap.s_select);
            } else {
                mSunday.setImageResource(R.mipmap.s_normal);
            }
            if (selectedDays[1] == 1) {
                mMonday.setImageResource(R.mipmap.m_select);
            } else {
                mMonday.setImageResource(R.mipmap.m_normal);
            }
            if (selectedDays[2] == 1) {
                mTuesday.setImageResource(R.mipmap.t_select);
            } else {
                mTuesday.setImageResource(R.mipmap.t_normal);
            }
            if (selectedDays[3] == 1) {
                mWednesday.setImageResource(R.mipmap.w_select);
            } else {
                mWednesday.setImageResource(R.mipmap.w_normal);
            }
            if (selectedDays[4] == 1) {
                mThursday.setImageResource(R.mipmap.t_select);
            } else {
                mThursday.setImageResource(R.mipmap.t_normal);
            }
            if (selectedDays[5] == 1) {
                mFriday.setImageResource(R.mipmap.f_select);
            } else {
                mFriday.setImageResource(R.mipmap.f_normal);
            }
            if (selectedDays[6] == 1) {
                mSaturday.setImageResource(R.mipmap.s_select);
            } else {
                mSaturday.setImageResource(R.mipmap.s_normal);
            }
        }
    }

    private void initWheelViews() {
        // The panel's top margin is set to the full screen height, so it starts just below the
        // visible area until timePicker slides it up.
        timePicker = new SlidePanelController(this);
        RelativeLayout.LayoutParams inParams = (RelativeLayout.LayoutParams) mTimePeriodSelectorLayout.getLayoutParams();
        DisplayMetrics metrics = new DisplayMetrics();
        // getRealMetrics counts the system bars too, so the margin covers the whole physical
        // display height.
        getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        inParams.setMargins(0, metrics.heightPixels, 0, 0);
        timePicker.setPanelLayout(mTimePeriodSelectorLayout);

        // Each wheel shows three rows and is cyclic, so scrolling past the last hour or minute
        // wraps to the first; the 20 dp text size is converted to pixels.
        mStartHourWheelView.setVisibleItems(3);
        mStartHourWheelView.setCyclic(true);
        mStartHourWheelView.setTextSize(DensityUtils.dpToPx(this, 20.0F));
        WheelArrayAdapter adapter = new WheelArrayAdapter<>(timePicker.buildHours());
        mStartHourWheelView.setAdapter(adapter);
        // The change listeners do nothing; wheel values are read only when the user confirms.
        mStartHourWheelView.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(com.jaldezo.thirdlib.wheelview.WheelView wheelWiew, int oldValue, int newValue) {

            }
        });
        mStartMinuteWheelView.setVisibleItems(3);
        mStartMinuteWheelView.setCyclic(true);
        mStartMinuteWheelView.setTextSize(DensityUtils.dpToPx(this, 20.0F));
        mStartMinuteWheelView.setAdapter(new WheelArrayAdapter<>(timePicker.buildMinutes()));
        mStartMinuteWheelView.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(com.jaldezo.thirdlib.wheelview.WheelView wheelWiew, int oldValue, int newValue) {

            }
        });

        mEndHourWheelView.setVisibleItems(3);
        mEndHourWheelView.setCyclic(true);
        mEndHourWheelView.setTextSize(DensityUtils.dpToPx(this, 20.0F));
        mEndHourWheelView.setAdapter(new WheelArrayAdapter<>(timePicker.buildHours()));
        mEndHourWheelView.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(com.jaldezo.thirdlib.wheelview.WheelView wheelWiew, int oldValue, int newValue) {

            }
        });
        mEndMinuteWheelView.setVisibleItems(3);
        mEndMinuteWheelView.setCyclic(true);
        mEndMinuteWheelView.setTextSize(DensityUtils.dpToPx(this, 20.0F));
        mEndMinuteWheelView.setAdapter(new WheelArrayAdapter<>(timePicker.buildMinutes()));
        mEndMinuteWheelView.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(com.jaldezo.thirdlib.wheelview.WheelView wheelWiew, int oldValue, int newValue) {
            }
        });
    }

    private void initTitleBar() {
        // The left icon closes the screen with a fade and sets no result, so the caller gets no
        // schedule back.
        mTitleBar.setLeftIcon(R.mipmap.back);
        mTitleBar.setLineVisible(View.GONE);
        mTitleBar.setTitleBackgroundColor(R.color.activity_default_bgColor);
        mTitleBar.setOnClickTitleBar(new TitleBar.OnTitleBarClickListener() {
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

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (timePicker.isOpened() && keyCode == KeyEvent.KEYCODE_BACK) {
            timePicker.slideDown();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void returnScheduleResult() {
        // The caller receives the schedule as a JSON string under SCHEDULE_ITEM with RESULT_OK.
        Intent intent = new Intent();
        intent.putExtra("SCHEDULE_ITEM", schedule.toJson().toString());
        setResult(RESULT_OK, intent);
        finish();
    }

    private void enterImmersiveMode() {
        // The same flags as in onCreate: the navigation bar is hidden while the picker is used.
        rootView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    private void exitImmersiveMode() {
        // Clears the immersive flags so the system bars show again.
        rootView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
    }

    private void initView() {
        // Save runs two checks in order: at least one day chosen, then no overlap between periods.
        // It returns the result only if both pass.
        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each entry is 0 or 1, so the sum counts the chosen days; all zeros gives 0 and
                // the toast.
                int sum = 0;
                for (byte day : getSelectedDays(MotionAddRuleActivity.this)) {
                    sum += +day;
                }
                if (sum == 0) {
                    showLongToast(R.string.atleast_1_weekday);
                    return;
                }
                // The weekdays are set again right before the overlap check, so the schedule uses
                // the current selection.
                schedule.setWeekdays(getSelectedDays(MotionAddRuleActivity.this));
                if (schedule.hasOverlap()) {
                    showMessageDialog(getString(R.string.warming_schedule_with_overlapping));
                } else {
                    submitSchedule(MotionAddRuleActivity.this);
                }
            }
        });
    }

    /**
     * Static helpers that the save listener uses to reach the activity's array and its result
     * method.
     */
    static byte[] getSelectedDays(MotionAddRuleActivity activity) {
        return activity.selectedDays;
    }

    static void submitSchedule(MotionAddRuleActivity activity) {
        activity.returnScheduleResult();
    }

}
