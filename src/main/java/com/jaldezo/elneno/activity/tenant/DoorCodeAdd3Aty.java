/*
 * Builds and submits a new door code from the form. onCreate loads the user, the device and its
 * locks from the local database using the intent extras, then fills the door, duration and PIN
 * controls with defaults. The pickers and toggles write into shared state: startDate, endDate,
 * weekDays, the four period texts, durationType and pinType. The save icon runs createDoorCode,
 * which checks that state, turns it into a DoorCodeInfo with dates and times shifted by
 * toDate/toTime, and posts it through RestfulApi. On a response whose code is "200" the screen
 * finishes with the success result; otherwise it stays open and shows an error.
 */
package com.jaldezo.elneno.activity.tenant;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import app.callback.HttpCallback;
import app.config.AccountStore;
import app.dialog.FontSpinnerAdapter;
import app.dialog2.Dialogs;
import app.net2.RestfulApi;
import app.util.Base64Util;
import app.util.LogUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaldezo.elneno.activity.BaseActivity;
import com.jaldezo.elneno.bean.DoorCodeInfo;
import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.greendao.GDBeanDeviceInfoDao;
import com.jaldezo.elneno.greendao.GDBeanLockInfoDao;
import com.jaldezo.elneno.greendao.GreenDaoHelper;
import com.jaldezo.elneno.greendao.bean.GDBeanDeviceInfo;
import com.jaldezo.elneno.greendao.bean.GDBeanLockInfo;
import com.jaldezo.elneno.greendao.bean.GDBeanUserInfo;
import com.jaldezo.elneno.views.CustomScrollView;
import com.jaldezo.elneno.views.SelectSpinner;
import com.jaldezo.elneno.views.TitleBar;
import com.jaldezo.thirdlib.wheelview.WheelView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 添加开门码: a door code with a name, the doors it opens and when it is valid, either between
 * two dates (valid_type 1) or on chosen weekdays in up to two daily periods (valid_type 2, the
 * Base64 date_json {"week":[...],"exp":[{"ST":"HHmm","ET":"HHmm"}]} that DoorCodeListAdapter
 * shows). The PIN is made by the server unless the user enters one. Times are sent in the device's
 * time, less its timezone hours, which the list adds back.
 */
public class DoorCodeAdd3Aty extends BaseActivity {

    /** DoorCodeActivity reloads its list on this result. */
    private static final int RESULT_ADD_DOORCODE_SUCCESS = 5415;
    /**
     * Indexed like weekDays and weekDayViews, with position 0 as Sunday and 6 as Saturday;
     * buildWeeklyJson relies on all three arrays sharing this order.
     */
    private static final String[] WEEK_DAYS = {"SUN", "MON", "TUE", "WED", "THU", "FRI", "SAT"};

    @BindView(R.id.titleBar)
    TitleBar mTitleBar;
    @BindView(R.id.key_name_et)
    EditText mKeyNameEt;
    @BindView(R.id.which_door_layout)
    LinearLayout mWhichDoorLayout;
    @BindView(R.id.checkbox_front)
    CheckBox mFrontCheckbox;
    @BindView(R.id.checkbox_front_tv)
    TextView mFrontDoorNameTv;
    @BindView(R.id.checkbox_rear)
    CheckBox mRearCheckbox;
    @BindView(R.id.checkbox_rear_tv)
    TextView mRearDoorNameTv;
    @BindView(R.id.duration_spinner)
    SelectSpinner mDurationSpinner;
    @BindView(R.id.duration_type_tv)
    TextView mDurationTypeTv;
    @BindView(R.id.duration_detail_tv)
    TextView mDurationDetailTv;
    @BindView(R.id.wheel_layout)
    LinearLayout mWheelLayout;
    @BindView(R.id.wheel_month)
    WheelView monthWheelView;
    @BindView(R.id.wheel_day)
    WheelView dayWheelView;
    @BindView(R.id.wheel_year)
    WheelView yearWheelView;
    @BindView(R.id.customScrollView)
    CustomScrollView customScrollView;
    @BindView(R.id.connector_iv)
    ImageView connector;
    @BindView(R.id.cycledays_layout)
    LinearLayout mCyclerLayout;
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
    @BindView(R.id.time1_period_layout)
    RelativeLayout mTime1PeriodLayout;
    @BindView(R.id.time1_period_start_tv)
    TextView mTime1PeriodStartTimeTv;
    @BindView(R.id.time1_period_end_tv)
    TextView mTime1PeriodEndTimeTv;
    @BindView(R.id.time1_period_delete_iv)
    ImageView mTime1PeriodDeleteIv;
    @BindView(R.id.time2_period_layout)
    RelativeLayout mTime2PeriodLayout;
    @BindView(R.id.time2_period_start_tv)
    TextView mTime2PeriodStartTimeTv;
    @BindView(R.id.time2_period_end_tv)
    TextView mTime2PeriodEndTimeTv;
    @BindView(R.id.time2_period_delete_iv)
    ImageView mTime2PeriodDeleteIv;
    @BindView(R.id.add_time_period_layout)
    RelativeLayout mAddTimePeriodLayout;
    @BindView(R.id.add_time_period_tv)
    TextView mAddTimePeriodTv;
    @BindView(R.id.spinnerPinType)
    SelectSpinner spinnerPinType;
    @BindView(R.id.tvPinType)
    TextView tvPinType;
    @BindView(R.id.ivPinTypeDown)
    ImageView ivPinTypeDown;
    @BindView(R.id.edtMyPin)
    EditText edtMyPin;
    @BindView(R.id.lLayoutEnterPin)
    LinearLayout lLayoutEnterPin;
    @BindView(R.id.lLayoutCustomPinParent)
    LinearLayout lLayoutCustomPinParent;
    @BindView(R.id.tvStartTime)
    TextView tvStartTime;
    @BindView(R.id.rLayoutStartTime)
    RelativeLayout rLayoutStartTime;
    @BindView(R.id.tvEndTime)
    TextView tvEndTime;
    @BindView(R.id.rLayoutEndTime)
    RelativeLayout rLayoutEndTime;
    @BindView(R.id.lLayoutSpecifiedDate)
    LinearLayout lLayoutSpecifiedDate;

    /**
     * Set by loadDeviceFromIntent; createDoorCode reads the account credentials from userInfo and
     * the gid and virtual channel number from deviceInfo.
     */
    private GDBeanUserInfo userInfo;
    private GDBeanDeviceInfo deviceInfo;
    /**
     * Holds the device's locks in query order; index 0 is the front door and index 1 the rear door
     * in both initDoors and lockIds, and any further locks are ignored. It starts empty and is
     * replaced only by a non-null query result, so it is never null.
     */
    private List<GDBeanLockInfo> locks = new ArrayList<>();
    private Dialog loadingDialog;

    /** 0: between two dates; 1: weekly. */
    private int durationType;
    /** 0: the server makes the PIN; 1: the user enters it. */
    private int pinType;
    /**
     * A true entry means that day is chosen; all seven start true in onCreate and are flipped by
     * onClickWeekdaysSelected.
     */
    private final boolean[] weekDays = new boolean[7];
    /**
     * Both start at the moment the activity is created, and pickDateTime changes them in place.
     * The pickers set only the date, hour and minute, so the seconds and milliseconds of creation
     * stay.
     */
    private final Calendar startDate = Calendar.getInstance();
    private final Calendar endDate = Calendar.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_door_code_add3);
        ButterKnife.bind(this);
        // The loading dialog is kept so createDoorCode can show it around the request, and the
        // callbacks dismiss it.
        loadingDialog = Dialogs.showLoadingDialog(this, "");
        initTitleBar();
        // On failure loadDeviceFromIntent has already shown a toast and called finish, so the rest
        // of the setup is skipped.
        if (!loadDeviceFromIntent()) {
            return;
        }
        initDoors();
        // Both spinners select position 0, so the screen opens in date-range mode with a
        // server-made PIN.
        initDuration();
        initPinType();
        // This makes the default range run from now to the same time tomorrow. showDates must come
        // after this line so the end field shows the moved value.
        endDate.add(Calendar.DAY_OF_MONTH, 1);
        showDates();
        mWheelLayout.setVisibility(View.GONE);
        mTime2PeriodLayout.setVisibility(View.GONE);
        mTime1PeriodDeleteIv.setVisibility(View.GONE);
        // The first period defaults to 08:00-18:00 and the hidden second period to 18:00-22:00.
        // onClickTimePeriod and period() read these texts back in "HH:mm" form, so any default
        // written here must keep that form.
        mTime1PeriodStartTimeTv.setText("08:00");
        mTime1PeriodEndTimeTv.setText("18:00");
        mTime2PeriodStartTimeTv.setText("18:00");
        mTime2PeriodEndTimeTv.setText("22:00");
        // Every weekday starts chosen, so an unchanged weekly code covers the whole week.
        for (int i = 0; i < weekDays.length; i++) {
            weekDays[i] = true;
        }
        showWeekDays();
    }

    private void initTitleBar() {
        mTitleBar.setLeftIcon(R.mipmap.back);
        mTitleBar.setRightIcon(R.mipmap.save);
        mTitleBar.setRightIconVisible(View.VISIBLE);
        mTitleBar.setLineVisible(View.GONE);
        mTitleBar.setTitle(R.string.add_door_code);
        mTitleBar.setTitleBackgroundColor(R.color.activity_default_bgColor);
        mTitleBar.setOnClickTitleBar(new TitleBar.OnTitleBarClickListener() {
            @Override
            public void onLeftIconClick(View v) {
                finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }

            @Override
            public void onRightIconClick(View v) {
                createDoorCode();
            }
        });
    }

    /**
     * Returns true only when both a user row and a device row exist. The device row must match the
     * user id, gid and virtual channel number. An empty user id leaves userInfo null, so that case
     * fails as well.
     */
    private boolean loadDeviceFromIntent() {
        String userid = getIntent().getStringExtra("USERINFO_USERID");
        String gid = getIntent().getStringExtra("DEVICE_GID");
        String virNo = getIntent().getStringExtra("DEVICEINFO_VIR_NO");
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
        // When several rows match, the first one is used.
        deviceInfo = devices.get(0);
        // Locks are tied to the device through its self primary key, not through its gid.
        List<GDBeanLockInfo> lockList = GreenDaoHelper.Instance().getLockInfoDao().queryBuilder()
                .where(GDBeanLockInfoDao.Properties.Dev_foreign_key.eq(deviceInfo.getSelf_primary_key())).list();
        if (lockList != null) {
            locks = lockList;
        }
        return true;
    }

    /** With one lock there is nothing to choose; the second door shows only for a second lock. */
    private void initDoors() {
        // The front door is always checked, and the rear door only when a second lock exists, so
        // by default the code opens every door the device has, up to two.
        mFrontCheckbox.setChecked(true);
        mRearCheckbox.setChecked(locks.size() > 1);
        if (locks.size() > 0) {
            mFrontDoorNameTv.setText(locks.get(0).getIo_other_name());
        }
        if (locks.size() > 1) {
            mRearDoorNameTv.setText(locks.get(1).getIo_other_name());
        } else {
            mRearCheckbox.setVisibility(View.GONE);
            mRearDoorNameTv.setVisibility(View.GONE);
        }
        mWhichDoorLayout.setVisibility(locks.size() > 1 ? View.VISIBLE : View.GONE);
    }

    private void initDuration() {
        // The array order must match durationType: item 0 is the date range and item 1 is weekly.
        // createDoorCode treats any value other than 0 as weekly.
        final ArrayList<String> items = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.door_code_duration)));
        mDurationSpinner.setAdapter(new FontSpinnerAdapter(this, android.R.layout.simple_spinner_item, items));
        mDurationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                durationType = position;
                mDurationTypeTv.setText(items.get(position));
                // Only one of the two panels is visible at a time; the hidden panel keeps its
                // values, and createDoorCode ignores them on save.
                lLayoutSpecifiedDate.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
                mCyclerLayout.setVisibility(position == 1 ? View.VISIBLE : View.GONE);
                mDurationDetailTv.setText(position == 0 ? R.string.door_code_valid_between_dates : R.string.door_code_valid_weekly);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // This matches durationType's default of 0.
        mDurationSpinner.setSelection(0);
    }

    private void initPinType() {
        // Item 0 leaves the PIN empty so the server makes it; item 1 shows the field whose trimmed
        // text createDoorCode sends as the PIN.
        final ArrayList<String> items = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.door_code_pin_type)));
        spinnerPinType.setAdapter(new FontSpinnerAdapter(this, android.R.layout.simple_spinner_item, items));
        spinnerPinType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                pinType = position;
                tvPinType.setText(items.get(position));
                lLayoutCustomPinParent.setVisibility(position == 1 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        spinnerPinType.setSelection(0);
    }

    /**
     * Opens the duration spinner's list as if the spinner itself had been tapped.
     */
    public void onClickDurationSpinnerDown(View v) {
        mDurationSpinner.performClick();
    }

    /**
     * Builds a new array on each call, in the same Sunday-to-Saturday order as weekDays.
     */
    private ImageView[] weekDayViews() {
        return new ImageView[]{mSunday, mMonday, mTuesday, mWednesday, mThursday, mFriday, mSaturday};
    }

    /**
     * Finds the tapped view by identity and flips that day's flag. A view not in the array changes
     * nothing, but the display is still refreshed.
     */
    public void onClickWeekdaysSelected(ImageView v) {
        ImageView[] views = weekDayViews();
        for (int i = 0; i < views.length; i++) {
            if (views[i] == v) {
                weekDays[i] = !weekDays[i];
            }
        }
        showWeekDays();
    }

    /** Chosen days are shown in full, the others faded. */
    private void showWeekDays() {
        ImageView[] views = weekDayViews();
        for (int i = 0; i < views.length; i++) {
            views[i].setAlpha(weekDays[i] ? 1.0f : 0.3f);
        }
    }

    /** Any of the four period times opens a time picker that writes "HH:mm" into it. */
    public void onClickTimePeriod(final TextView v) {
        // Falls back to 00:00 when the text is not exactly five characters long. A five-character
        // text is expected to be "HH:mm", with the hour at 0-2 and the minute at 3-5.
        int hour = 0;
        int minute = 0;
        String text = v.getText().toString();
        if (text.length() == 5) {
            hour = Integer.parseInt(text.substring(0, 2));
            minute = Integer.parseInt(text.substring(3, 5));
        }
        new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minuteOfHour) {
                // Locale.US keeps ASCII digits, so the text parses back here and in period().
                v.setText(String.format(Locale.US, "%02d:%02d", hourOfDay, minuteOfHour));
            }
        }, hour, minute, true).show();
    }

    /**
     * Whether the second period is sent depends only on its layout's visibility, which this method
     * and onClickCancelTimePeriod2 toggle. Its times are kept while it is hidden.
     */
    public void onClickAddTimePeriod() {
        mTime2PeriodLayout.setVisibility(View.VISIBLE);
        mAddTimePeriodLayout.setVisibility(View.GONE);
    }

    public void onClickCancelTimePeriod2() {
        mTime2PeriodLayout.setVisibility(View.GONE);
        mAddTimePeriodLayout.setVisibility(View.VISIBLE);
    }

    @OnClick({R.id.tvPinType, R.id.ivPinTypeDown, R.id.rLayoutStartTime, R.id.rLayoutEndTime})
    public void onClick(View v) {
        // Tapping the PIN type label or its arrow opens the spinner; the two date rows open the
        // date-then-time picker for their own calendar.
        switch (v.getId()) {
            case R.id.tvPinType:
            case R.id.ivPinTypeDown:
                spinnerPinType.performClick();
                break;
            case R.id.rLayoutStartTime:
                pickDateTime(startDate);
                break;
            case R.id.rLayoutEndTime:
                pickDateTime(endDate);
                break;
            default:
                break;
        }
    }

    /** A date picker followed by a time picker, both writing into the given calendar. */
    private void pickDateTime(final Calendar target) {
        // The time picker opens only after a date is set. If it is cancelled, target keeps the new
        // date, but the text is not refreshed until the next showDates.
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // This call keeps the calendar's hour, minute and seconds; the picker's month is
                // zero-based, as Calendar expects.
                target.set(year, month, dayOfMonth);
                new TimePickerDialog(DoorCodeAdd3Aty.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        target.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        target.set(Calendar.MINUTE, minute);
                        showDates();
                    }
                }, target.get(Calendar.HOUR_OF_DAY), target.get(Calendar.MINUTE), true).show();
            }
        }, target.get(Calendar.YEAR), target.get(Calendar.MONTH), target.get(Calendar.DAY_OF_MONTH)).show();
    }

    private void showDates() {
        // Shows the local, unshifted values as yyyy/MM/dd HH:mm; the timezone shift is applied
        // only when sending.
        tvStartTime.setText(String.format(Locale.US, "%1$tY/%1$tm/%1$td %1$tH:%1$tM", startDate));
        tvEndTime.setText(String.format(Locale.US, "%1$tY/%1$tm/%1$td %1$tH:%1$tM", endDate));
    }

    /**
     * Returns whole hours parsed from the device's timezone string. A null, empty or non-integer
     * text gives 0, and the times are then sent unshifted.
     */
    private int timezoneHours() {
        try {
            return Integer.parseInt(deviceInfo.getTimezone());
        } catch (Exception e) {
            return 0;
        }
    }

    /** yyyyMMdd of the calendar moved back by the device's timezone. */
    private int toDate(Calendar local) {
        // Works on a clone so startDate and endDate stay in local time for display. Example: with
        // timezone "8", a local 01:30 moves back to 17:30 on the previous day, so the date sent is
        // the day before.
        Calendar c = (Calendar) local.clone();
        c.add(Calendar.HOUR_OF_DAY, -timezoneHours());
        // Packs the date as a decimal yyyyMMdd, turning the zero-based month into a one-based one.
        return c.get(Calendar.YEAR) * 10000 + (c.get(Calendar.MONTH) + 1) * 100 + c.get(Calendar.DAY_OF_MONTH);
    }

    /** Seconds of the day of the calendar moved back by the device's timezone. */
    private int toTime(Calendar local) {
        Calendar c = (Calendar) local.clone();
        c.add(Calendar.HOUR_OF_DAY, -timezoneHours());
        // Seconds are dropped. Continuing the example above, 17:30 gives 17*3600 + 30*60 = 63000.
        return c.get(Calendar.HOUR_OF_DAY) * 3600 + c.get(Calendar.MINUTE) * 60;
    }

    /** Joins the ids of the chosen doors with ","; the empty string when none is chosen. */
    private String lockIds() {
        StringBuilder sb = new StringBuilder();
        // The front door (lock 0) comes before the rear door (lock 1), so choosing both gives
        // "<io_name of 0>,<io_name of 1>".
        if (locks.size() > 0 && mFrontCheckbox.isChecked()) {
            sb.append(locks.get(0).getIo_name());
        }
        if (locks.size() > 1 && mRearCheckbox.isChecked()) {
            if (sb.length() > 0) {
                sb.append(",");
            }
            sb.append(locks.get(1).getIo_name());
        }
        return sb.toString();
    }

    /**
     * Checks run in order: name, doors, PIN, then the date range or the weekdays. Each one stops
     * with a toast before anything is sent.
     */
    private void createDoorCode() {
        String name = mKeyNameEt.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            showShortToast(R.string.please_input_door_code_name);
            return;
        }
        String lockIds = lockIds();
        // A device with no locks may send an empty lock list; a device with locks needs at least
        // one chosen.
        if (locks.size() > 0 && TextUtils.isEmpty(lockIds)) {
            showShortToast(R.string.please_select_door);
            return;
        }
        String pin = "";
        if (pinType == 1) {
            pin = edtMyPin.getText().toString().trim();
            // Only the trimmed length is checked here.
            if (pin.length() < 4) {
                showShortToast(R.string.pin_at_least_four_digits);
                return;
            }
        }
        DoorCodeInfo info = new DoorCodeInfo();
        info.setComid("123456");
        info.setAccount(userInfo.getUserid());
        info.setPasswd(userInfo.getUserpwd());
        info.setGid(deviceInfo.getGid());
        info.setVirChannelNo(deviceInfo.getVir_chn_no());
        info.setVkeyName(name);
        info.setLockIds(lockIds);
        // The PIN stays empty when pinType is 0.
        info.setVkeyData(pin);
        info.setValidFlag(1);
        if (durationType == 0) {
            // The order must be strict, so equal start and end are refused. The comparison uses
            // the full local times, including the seconds kept from creation.
            if (!endDate.after(startDate)) {
                showShortToast(R.string.end_time_must_be_after_start_time);
                return;
            }
            // valid_type 1 sends the two dates and times after the timezone shift.
            info.setValidType(1);
            info.setValidFromDate(toDate(startDate));
            info.setValidFromTime(toTime(startDate));
            info.setValidToDate(toDate(endDate));
            info.setValidToTime(toTime(endDate));
        } else {
            String dateJson = buildWeeklyJson();
            if (dateJson == null) {
                showShortToast(R.string.please_select_weekday);
                return;
            }
            // A weekly code is valid from now for one year.
            Calendar from = Calendar.getInstance();
            Calendar to = Calendar.getInstance();
            to.add(Calendar.YEAR, 1);
            // The weekly ST/ET times inside date_json are sent as typed; only the from/to fields
            // get the timezone shift.
            info.setValidType(2);
            info.setValidFromDate(toDate(from));
            info.setValidFromTime(toTime(from));
            info.setValidToDate(toDate(to));
            info.setValidToTime(toTime(to));
            info.setDate_json(dateJson);
        }
        // From here the dialog stays up until one of the callbacks dismisses it.
        loadingDialog.show();
        // Uses the first stored access token.
        String token = AccountStore.getAccessToken(this).get(0);
        RestfulApi.getInstance().createDoorCode(token, info, new HttpCallback() {
            @Override
            public void onSuccess(int code, String result) {
                LogUtils.debug("DoorCodeAdd3Aty", "createDoorCode result = " + result);
                boolean ok = false;
                try {
                    // Success means the response JSON has a "code" field equal to the string
                    // "200". Unparsable JSON or a missing field counts as failure.
                    ok = "200".equals(new JSONObject(result).getString("code"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final boolean created = ok;
                // The result is handled on the UI thread because it touches the dialog, the
                // activity result and finish.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.dismiss();
                        if (created) {
                            // The caller sees only this result code; no data intent is attached.
                            setResult(RESULT_ADD_DOORCODE_SUCCESS);
                            finish();
                            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                        } else {
                            showMessageDialog(getString(R.string.set_fail));
                        }
                    }
                });
            }

            @Override
            public void onError(int code, String errMsg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.dismiss();
                        // Shows the error code from the callback, and the screen stays open so the
                        // user can retry.
                        showLongToast(getString(R.string.net_request_error) + " " + code);
                    }
                });
            }
        });
    }

    /** Base64 of {"week":[...],"exp":[{"ST":"HHmm","ET":"HHmm"}...]}, or null with no weekday. */
    private String buildWeeklyJson() {
        try {
            // Days are added in Sunday-to-Saturday order. For example, choosing only Monday and
            // Friday gives ["MON","FRI"].
            JSONArray week = new JSONArray();
            for (int i = 0; i < weekDays.length; i++) {
                if (weekDays[i]) {
                    week.put(WEEK_DAYS[i]);
                }
            }
            if (week.length() == 0) {
                return null;
            }
            JSONArray exp = new JSONArray();
            // The first period is always included; the second only while its row is visible.
            exp.put(period(mTime1PeriodStartTimeTv, mTime1PeriodEndTimeTv));
            if (mTime2PeriodLayout.getVisibility() == View.VISIBLE) {
                exp.put(period(mTime2PeriodStartTimeTv, mTime2PeriodEndTimeTv));
            }
            JSONObject json = new JSONObject();
            json.put("week", week);
            json.put("exp", exp);
            // The JSON text is turned into bytes with the platform default charset and then Base64
            // encoded. Any JSON error returns null, which createDoorCode reports as no weekday
            // chosen.
            return new String(Base64Util.encode(json.toString().getBytes()));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static JSONObject period(TextView start, TextView end) throws Exception {
        JSONObject p = new JSONObject();
        // Removes the colon, so "08:00" becomes "0800".
        p.put("ST", start.getText().toString().replace(":", ""));
        p.put("ET", end.getText().toString().replace(":", ""));
        return p;
    }
}
