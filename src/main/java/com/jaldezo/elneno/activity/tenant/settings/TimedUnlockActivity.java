/*
 * Resolves the user and device from the launching intent against the local greenDAO tables, then
 * fetches the device's timed-unlock schedule from the server and shows it read-only: a switch,
 * seven weekday boxes and up to three time periods. The loaded schedule is kept in
 * timedUnlockBean, which three paths share: the server load, the broadcast from the edit screen,
 * and the save button, which sends the same bean back with only its enable flag changed.
 * loadDeviceFromIntent must succeed before anything else runs, because loading, editing and saving
 * all read userInfo and deviceInfo. Network callbacks hand their results to showSchedule on the UI
 * thread.
 */
package com.jaldezo.elneno.activity.tenant.settings;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.callback.HttpCallback;
import app.config.AccountStore;
import app.dialog2.Dialogs;
import app.net2.RestfulApi;
import app.util.Base64Util;
import app.util.LogUtils;

import broadcast.LocalBroadcastHelper;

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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 定时开锁: shows the device's timed-unlock schedule read from the server (weekdays, up to three
 * periods) with its on/off switch. The edit icon opens EditTimedUnlockActivity with the schedule;
 * save sends the switch with the schedule. The schedule travels as Base64 "regular_json", the
 * same way setTimedUnlock sends it.
 */
public class TimedUnlockActivity extends BaseActivity {

    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.timed_unlock_cb)
    CheckBox timedUnlockCb;
    @BindView(R.id.timed_unlock_layout)
    RelativeLayout timedUnlockLayout;
    @BindView(R.id.lock_name_tv)
    TextView lockNameTv;
    @BindView(R.id.time_period_edit_iv)
    ImageView timePeriodEditIv;
    @BindView(R.id.time_period_1)
    RelativeLayout timePeriod1;
    @BindView(R.id.time_period_1tv)
    TextView timePeriod1tv;
    @BindView(R.id.time_period_2_tv)
    TextView timePeriod2Tv;
    @BindView(R.id.time_period_3_tv)
    TextView timePeriod3Tv;
    @BindView(R.id.timed_unlock_info_layout)
    LinearLayout timedUnlockInfoLayout;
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
    @BindView(R.id.tvSave)
    TextView tvSave;

    /**
     * Loaded from the user table by the id in the intent; when it is null, loadDeviceFromIntent
     * ends the screen.
     */
    private GDBeanUserInfo userInfo;
    /**
     * First device row matching the user, gid and virtual channel; its gid and channel number go
     * with every request.
     */
    private GDBeanDeviceInfo deviceInfo;
    /**
     * Last schedule shown; it stays null until the server returns one or the edit screen
     * broadcasts one, and save refuses to send while it is null.
     */
    private TimedUnlockBean timedUnlockBean;
    /**
     * One dialog serves both requests; each callback dismisses it on success and on error.
     */
    private Dialog loadingDialog;

    /** EditTimedUnlockActivity broadcasts the JSON it saved; the screen shows it at once. */
    private final BroadcastReceiver editReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String json = intent.getStringExtra("timeUnlockJson");
            if (!TextUtils.isEmpty(json)) {
                showSchedule(new Gson().fromJson(json, TimedUnlockBean.class));
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timed_unlock);
        ButterKnife.bind(this);
        loadingDialog = Dialogs.showLoadingDialog(this, "");
        initTitleBar();
        // On failure the activity is already finishing, so the rest of setup is skipped.
        if (!loadDeviceFromIntent(getIntent())) {
            return;
        }
        // The boxes only show the schedule; it is changed on the edit screen.
        for (CheckBox day : weekDayBoxes()) {
            day.setEnabled(false);
        }
        // Listens for the edit screen's result while this screen lives; onDestroy removes the
        // receiver.
        LocalBroadcastHelper.getInstance(this).registerReceiver(editReceiver,
                new IntentFilter("com.jaldezo.elneno.editTimeUnlock"));
        // Starts the server fetch; the schedule views are filled only when the callback calls
        // showSchedule.
        loadSchedule();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastHelper.getInstance(this).unregisterReceiver(editReceiver);
    }

    private void initTitleBar() {
        titleBar.setLeftIcon(R.mipmap.back);
        titleBar.setLineVisible(View.GONE);
        titleBar.setTitle(R.string.timed_unlock);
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
     * Reads the same three intent keys that the edit button later sends on, loads the user by id
     * and queries devices matching all three values. It returns false after a toast and finish
     * when either lookup is empty, so the caller must stop; otherwise it fills the lock-name line.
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
        // An empty user id leaves userInfo null, so it fails here, as it does when no device
        // matches.
        if (userInfo == null || devices.size() == 0) {
            showShortToast(getString(R.string.parameter_error) + " DeviceInfo：" + gid + " " + virNo);
            finish();
            return false;
        }
        // Several rows can match; only the first is used.
        deviceInfo = devices.get(0);
        List<GDBeanLockInfo> locks = GreenDaoHelper.Instance().getLockInfoDao().queryBuilder()
                .where(GDBeanLockInfoDao.Properties.Dev_foreign_key.eq(deviceInfo.getSelf_primary_key())).list();
        // Joins the names of every lock bound to this device's key, e.g. locks "Front" and "Back"
        // show "Front, Back"; with no locks the line is empty.
        StringBuilder names = new StringBuilder();
        for (GDBeanLockInfo lock : locks) {
            if (names.length() > 0) {
                names.append(", ");
            }
            names.append(lock.getIo_other_name());
        }
        lockNameTv.setText(names.toString());
        return true;
    }

    /**
     * Order matters: index 0 is Sunday through index 6 Saturday, matching the day codes in
     * showSchedule.
     */
    private CheckBox[] weekDayBoxes() {
        return new CheckBox[]{sundayItem, mondayItem, tuesdayItem, wednesdayItem, thursdayItem, fridayItem, saturdayItem};
    }

    private void loadSchedule() {
        loadingDialog.show();
        // Uses the first stored access token.
        String token = AccountStore.getAccessToken(this).get(0);
        // The fetch sends the device gid, the user's getUserpwd value and the token.
        RestfulApi.getInstance().getTimedUnlock(deviceInfo.getGid(), userInfo.getUserpwd(), token, new HttpCallback() {
            @Override
            public void onSuccess(int code, String result) {
                LogUtils.debug("TimedUnlockActivity", "getTimedUnlock result = " + result);
                TimedUnlockBean bean = null;
                try {
                    JSONObject json = new JSONObject(result);
                    // The encoded schedule may sit at the top level or inside a "data" object; the
                    // top level is tried first.
                    String regularJson = json.optString("regular_json");
                    if (TextUtils.isEmpty(regularJson) && json.optJSONObject("data") != null) {
                        regularJson = json.optJSONObject("data").optString("regular_json");
                    }
                    if (!TextUtils.isEmpty(regularJson)) {
                        // Decodes the Base64, then parses the result with Gson; any failure is
                        // caught and leaves bean null, which shows as no schedule.
                        String decoded = new String(Base64Util.decode(regularJson));
                        bean = new Gson().fromJson(decoded, TimedUnlockBean.class);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Copied to a final local so the UI runnable can capture it.
                final TimedUnlockBean schedule = bean;
                // Views are touched only through runOnUiThread, so this works whichever thread
                // delivers the callback.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.dismiss();
                        showSchedule(schedule);
                    }
                });
            }

            @Override
            public void onError(int code, String errMsg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.dismiss();
                        // A failed fetch also clears the shown schedule and drops the previous
                        // bean.
                        showSchedule(null);
                        showLongToast(getString(R.string.net_request_error) + " " + code);
                    }
                });
            }
        });
    }

    /** No schedule shows the switch off and hides the details. */
    private void showSchedule(TimedUnlockBean bean) {
        // Stored even when null, so a later save refuses to send.
        timedUnlockBean = bean;
        // Cleared first so days from a previously shown schedule do not stay checked.
        for (CheckBox day : weekDayBoxes()) {
            day.setChecked(false);
        }
        if (bean == null || bean.getSchedule() == null || bean.getSchedule().size() == 0) {
            timedUnlockCb.setChecked(false);
            timedUnlockInfoLayout.setVisibility(View.GONE);
            return;
        }
        // The switch is on for "true" in any case or for "1"; e.g. "TRUE" checks it, while "0" or
        // null leaves it off.
        timedUnlockCb.setChecked("true".equalsIgnoreCase(bean.getEnable()) || "1".equals(bean.getEnable()));
        timedUnlockInfoLayout.setVisibility(View.VISIBLE);
        String[] days = {"SUN", "MON", "TUE", "WED", "THU", "FRI", "SAT"};
        CheckBox[] boxes = weekDayBoxes();
        // Each schedule entry checks the box whose code equals its weekDay exactly; e.g. "MON"
        // hits index 1, mondayItem, while "mon" or an unknown code checks nothing.
        for (TimedUnlockBean.ScheduleBean day : bean.getSchedule()) {
            for (int i = 0; i < days.length; i++) {
                if (days[i].equals(day.getWeekDay())) {
                    boxes[i].setChecked(true);
                }
            }
        }
        // Every day holds the same periods, so the first day's are shown.
        TextView[] periodViews = {timePeriod1tv, timePeriod2Tv, timePeriod3Tv};
        // Slots come from the first entry only; two slots show the first two views and hide the
        // third, and slots past three are not shown.
        List<TimedUnlockBean.ScheduleBean.TimeBean> times = bean.getSchedule().get(0).getTime();
        for (int i = 0; i < periodViews.length; i++) {
            if (times != null && i < times.size()) {
                periodViews[i].setVisibility(View.VISIBLE);
                periodViews[i].setText(formatTime(times.get(i).getStartTime()) + " - " + formatTime(times.get(i).getEndTime()));
            } else {
                periodViews[i].setVisibility(View.GONE);
            }
        }
    }

    /** "083000" is shown as "08:30"; anything shorter is shown as it is. */
    private static String formatTime(String time) {
        // A null time comes back as null, which the concatenation in showSchedule prints as
        // "null".
        if (time == null || time.length() < 4) {
            return time;
        }
        // Only the first four characters are used, e.g. "0830" also gives "08:30".
        return time.substring(0, 2) + ":" + time.substring(2, 4);
    }

    @OnClick({R.id.time_period_edit_iv, R.id.tvSave})
    public void onClick(View v) {
        switch (v.getId()) {
            // Passes the same three lookup keys this screen was opened with, so the edit screen
            // resolves the same device.
            case R.id.time_period_edit_iv: {
                Intent intent = new Intent(this, EditTimedUnlockActivity.class);
                intent.putExtra("USERINFO_USERID", userInfo.getUserid());
                intent.putExtra("DEVICE_GID", deviceInfo.getGid());
                intent.putExtra("DEVICEINFO_VIR_NO", deviceInfo.getVir_chn_no());
                // The edit screen gets no schedule when none has loaded.
                if (timedUnlockBean != null) {
                    intent.putExtra("TimedUnlockBean", timedUnlockBean);
                }
                startActivity(intent);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            }
            case R.id.tvSave:
                saveEnable();
                break;
            default:
                break;
        }
    }

    /** Sends the schedule with the switch's state; without a schedule there is nothing to turn on. */
    private void saveEnable() {
        if (timedUnlockBean == null) {
            if (timedUnlockCb.isChecked()) {
                showShortToast(R.string.parameter_error);
                timedUnlockCb.setChecked(false);
            }
            return;
        }
        // Only the enable flag changes; the rest of the bean goes out as loaded or as last
        // broadcast.
        timedUnlockBean.setEnable(timedUnlockCb.isChecked() ? "true" : "false");
        String json = new Gson().toJson(timedUnlockBean);
        loadingDialog.show();
        String token = AccountStore.getAccessToken(this).get(0);
        RestfulApi.getInstance().setTimedUnlock(deviceInfo.getGid(), userInfo.getUserid(), userInfo.getUserpwd(),
                deviceInfo.getVir_chn_no(), json, token, new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String result) {
                        boolean ok = false;
                        try {
                            String responseCode = new JSONObject(result).getString("code");
                            // The reply's "code" field picks the toast: "200" or "406" count as
                            // saved, and any other code, or a reply without a readable code,
                            // counts as failed.
                            ok = "200".equals(responseCode) || "406".equals(responseCode);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        final boolean saved = ok;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadingDialog.dismiss();
                                showShortToast(saved ? R.string.set_success : R.string.set_fail);
                            }
                        });
                    }

                    @Override
                    public void onError(int code, String errMsg) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadingDialog.dismiss();
                                // The switch keeps the state the user left it in, even when the
                                // request fails.
                                showLongToast(getString(R.string.net_request_error) + " " + code);
                            }
                        });
                    }
                });
    }
}
