/*
 * Shows, edits and saves a camera's motion or PIR detection settings over a DeviceChannel
 * connection. onCreate loads the user and device rows from the local database and reads the stored
 * ability JSON to pick the motion or the PIR list. onStart opens the channel, whose callback
 * passes each result on as a numbered MotionHandler message, so parsing and UI work run on the
 * main thread. A read reply is parsed into the RecordSettings held in motionInfo and, as a side
 * effect, into the shared ScheduleManager, which then yields the schedule rows shown in the list.
 * Switches, the seek bar and added or deleted rules change motionInfo and the manager, and Save
 * folds the rows into motionInfo and writes it back in the same JSON shape it was read in.
 */
package com.jaldezo.elneno.activity.tenant.settings;

import app.device.DeviceChannel;
import app.device.RecordSettings;
import app.dialog2.Dialogs;
import app.net2.ScheduleManager;
import app.schedule.WeekSchedule;
import app.util.Base64Util;
import app.util.CollectionUtils;
import app.util.LogUtils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.jaldezo.elneno.activity.BaseActivity;
import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.greendao.GDBeanDeviceInfoDao;
import com.jaldezo.elneno.greendao.GDBeanLockInfoDao;
import com.jaldezo.elneno.greendao.GDDeviceAbilityDao;
import com.jaldezo.elneno.greendao.GreenDaoHelper;
import com.jaldezo.elneno.greendao.bean.GDBeanDeviceInfo;
import com.jaldezo.elneno.greendao.bean.GDBeanLockInfo;
import com.jaldezo.elneno.greendao.bean.GDBeanUserInfo;
import com.jaldezo.elneno.greendao.bean.GDDeviceAbility;
import com.jaldezo.elneno.views.TitleBar;

import glnk.util.WeekDayInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the parsed settings, the schedule rows and the device connection for one device channel at
 * a time; every piece of state below lives only as long as this activity.
 */
public class MotionSettingActivity extends BaseActivity {

    private static final String TAG = "MotionSettingActivity";
    @BindView(R.id.tv_save)
    TextView tvSave;
    @BindView(R.id.titlebar)
    TitleBar mTitlebar;
    @BindView(R.id.motionset_switch_btn)
    CheckBox mMotionSwitchBtn;
    @BindView(R.id.motionset_area_layout)
    RelativeLayout mMotionSetAreaLayout;
    @BindView(R.id.motion_schedule_listview)
    RecyclerView mMotionScheduleListView;
    @BindView(R.id.motion_human_switch_btn)
    CheckBox mHumanOIDSwitchBtn;
    @BindView(R.id.motion_pir_switch_btn)
    CheckBox mPIRSwitchBtn;
    @BindView(R.id.motion_human_detect_layout)
    RelativeLayout mHumanDetectLayout;
    @BindView(R.id.motion_motion_detect_layout)
    RelativeLayout mMotionDetectLayout;
    @BindView(R.id.motion_pir_detect_layout)
    RelativeLayout mPIRDetectLayout;
    @BindView(R.id.sensitivity_seekbar)
    SeekBar mSensitiveSeekbar;
    @BindView(R.id.plan_layout)
    LinearLayout planLayout;
    @BindView(R.id.sensitivity_layout)
    LinearLayout sensitivityLayout;
    /**
     * Looked up by hand after ButterKnife.bind; applyDetectAbility replaces its text for PIR
     * devices, so it must be assigned before loadDeviceFromIntent runs.
     */
    TextView configurationText;
    /**
     * Built in onCreate and then shown or hidden only through MotionHandler messages 6199 and
     * 6200.
     */
    private Dialog loadingDialog;
    private GDBeanUserInfo userInfo;
    private GDBeanDeviceInfo deviceInfo;
    private DeviceChannel deviceClient;
    /**
     * Stays null until a read reply parses fully, and again if parsing fails; every listener
     * checks for null because controls can be touched before the device answers.
     */
    private RecordSettings motionInfo;
    private MotionHandler handler;
    /**
     * Holds "MOTION_DETECT", "PIR_DETECT", or null when no ability data could be decoded. Only
     * "PIR_DETECT" is ever compared, so null acts like the motion list in both parsing and
     * writing.
     */
    private String detectType;
    /**
     * Set to true by each add or delete of a rule; on Save it decides whether applySchedules runs
     * before the write.
     */
    private boolean scheduleUpdated = false;
    MotionScheduleAdapter scheduleAdapter;
    /**
     * Created in initScheduleList and given to the adapter; this same list object is later handed
     * to applySchedules on Save.
     */
    ArrayList<WeekSchedule> scheduleList;
    /**
     * The ScheduleManager singleton, cleared in onCreate. It gathers per-day time ranges from the
     * read reply, from added rules and from deletions, and it supplies both the rows shown in the
     * list and the day flags sent to the rule screen.
     */
    ScheduleManager settingsManager;

    /**
     * These static forwarders let MotionHandler, a static nested class with no outer instance, and
     * the anonymous listeners reach private members; each one forwards directly with no checks of
     * its own.
     */
    static Dialog getLoadingDialog(MotionSettingActivity activity) {
        return activity.loadingDialog;
    }

    static RecordSettings getMotionInfo(MotionSettingActivity activity) {
        return activity.motionInfo;
    }

    static MotionHandler getHandler(MotionSettingActivity activity) {
        return activity.handler;
    }

    static void setScheduleUpdated(MotionSettingActivity activity, boolean isUpdated) {
        activity.scheduleUpdated = isUpdated;
    }

    static void stopDeviceOf(MotionSettingActivity activity) {
        activity.stopDevice();
    }

    static void openAddRuleOf(MotionSettingActivity activity) {
        activity.openAddRule();
    }

    static void updateAreaVisibilityOf(MotionSettingActivity activity) {
        activity.updateAreaVisibility();
    }

    static void updateDetectMotionOf(MotionSettingActivity activity) {
        activity.updateDetectMotionInfo();
    }

    static void sendMotionInfoOf(MotionSettingActivity activity) {
        activity.updateMotionInfo2Device();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order below matters: the handler must exist before anything posts to it, and the
        // manager is cleared before a parse adds ranges. loadDeviceFromIntent sets deviceInfo and
        // detectType, which connectDevice in onStart and the parser depend on. initScheduleList
        // creates the list that a read reply appends to.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_motion_detection);
        ButterKnife.bind(this);
        configurationText = (TextView) findViewById(R.id.configuration_tv);
        configurationText.setTypeface(boldFont);
        loadingDialog = Dialogs.showLoadingDialog(this, "");
        handler = new MotionHandler(this);
        // clear() is chained, so the field holds the returned manager; clearing drops ranges the
        // shared instance may still hold from an earlier screen.
        settingsManager = ScheduleManager.getInstance().clear();
        initTitleBar();
        initView();
        loadDeviceFromIntent(getIntent());
        initScheduleList();
    }

    /**
     * Runs from message 6201, which the channel callback posts 100 ms after a type 5448 result; it
     * only calls requestMotionDetect on the open channel.
     */
    private void stopDevice() {
        deviceClient.requestMotionDetect();
    }

    private void initView() {
        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With detection on, at least one schedule row is required before saving; with
                // detection off, Save goes ahead even when the list is empty.
                if (mMotionSwitchBtn.isChecked()) {
                    if (scheduleList.isEmpty()) {
                        showMessageDialog(getString(R.string.warming_motion_atleast_1_schedule));
                        return;
                    }
                }

                updateDetectMotionInfo();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Callbacks are detached before disconnecting, so no late result can post to the handler;
        // the field is then nulled so no later call reaches the closed channel through it.
        if (deviceClient != null) {
            deviceClient.setCallback(null);
            deviceClient.setListListener(null);
            deviceClient.disconnect();
            deviceClient = null;
        }
    }

    /**
     * Built in onCreate with the no-argument Handler constructor, so it binds to that thread's
     * looper and handles messages on the main thread. It holds the activity weakly so that queued
     * delayed messages do not keep a finished screen alive, and it drops every message once the
     * activity is gone or destroyed.
     */
    private static class MotionHandler extends Handler {
        WeakReference<MotionSettingActivity> activityRef;

        MotionHandler(MotionSettingActivity activity) {
            activityRef = new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            MotionSettingActivity activity = activityRef.get();
            if (activity == null || activity.isDestroyed()) {
                return;
            }

            // Each code pairs only with sends in this class: the channel callback posts 6200,
            // 6201, 6208 and 6210, connectDevice and updateDetectMotionInfo post 6199, and
            // updateDetectMotionInfo posts 6209.
            switch (msg.what) {
                // show the loading dialog
                case 6199:
                    try {
                        // The dialog is shown only when it is not already up; any exception from
                        // show is printed and otherwise ignored.
                        if (getLoadingDialog(activity) != null && !getLoadingDialog(activity).isShowing()) {
                            getLoadingDialog(activity).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // hide the loading dialog
                case 6200:
                    try {
                        if (getLoadingDialog(activity) != null) {
                            if (getLoadingDialog(activity).isShowing()) {
                                getLoadingDialog(activity).dismiss();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 6201:
                    stopDeviceOf(activity);
                    break;
                // result of writing the motion config to the device
                case 6210: {
                    // String.valueOf turns a null obj into "null", which then fails JSON parsing
                    // and is only printed.
                    String result = String.valueOf(msg.obj);
                    try {
                        JSONObject reply = new JSONObject(result);
                        // Expects {"MotionDetectRsp":{"ReSuc":true|false}}. A missing key throws
                        // JSONException, and then no dialog appears. suc picks the success or
                        // error text and is also passed on to the dialog helper.
                        JSONObject data = reply.getJSONObject("MotionDetectRsp");
                        boolean suc = data.getBoolean("ReSuc");
                        String message = activity.getString(R.string.motion_set_success);
                        if (!suc) {
                            message = activity.getString(R.string.motion_set_error);
                        }
                        activity.showMessageDialogAndMaybeFinish(message, suc);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
                // write the motion config to the device
                case 6209:
                    sendMotionInfoOf(activity);
                    break;
                // motion config read from the device
                case 6208: {
                    String result = String.valueOf(msg.obj);
                    // May leave motionInfo null when the reply lacks any required part; the screen
                    // then keeps its defaults.
                    activity.initByMotionInfo(result);
                }
                break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    }

    /**
     * Reads three extras: user id, gid and virtual channel number. An empty user id or gid returns
     * quietly with deviceInfo still null, while an unknown user or no matching device row shows
     * parameter_error and finishes the screen.
     */
    private void loadDeviceFromIntent(Intent intent) {
        if (intent == null) {
            return;
        }

        String userID = intent.getStringExtra("USERINFO_USERID");
        String gid = intent.getStringExtra("DEVICE_GID");
        String virChnNo = intent.getStringExtra("DEVICEINFO_VIR_NO");
        if (TextUtils.isEmpty(userID)) {
            return;
        }

        if (TextUtils.isEmpty(gid)) {
            return;
        }

        userInfo = GreenDaoHelper.Instance().getUserInfoDao().load(userID);
        if (userInfo == null) {
            showShortToast(R.string.parameter_error);
            finish();
            return;
        }

        // Matches on user, gid and virtual channel; if several rows match, the first is used and
        // the rest are ignored.
        List<GDBeanDeviceInfo> deviceList = GreenDaoHelper.Instance().getDeviceInfoDao().queryBuilder().where(
                GDBeanDeviceInfoDao.Properties.Userid.eq(userID),
                GDBeanDeviceInfoDao.Properties.Gid.eq(gid),
                GDBeanDeviceInfoDao.Properties.Vir_chn_no.eq(virChnNo)
        ).list();
        if (deviceList.size() != 0) {
            deviceInfo = deviceList.get(0);
        }

        if (deviceInfo == null) {
            showShortToast(R.string.parameter_error);
            finish();
            return;
        }

        // Lock rows are linked through the device's own primary key; when none exist an empty list
        // is stored, so later readers never see null from this path.
        String selfKey = deviceInfo.getSelf_primary_key();
        List<GDBeanLockInfo> lockInfos = GreenDaoHelper.Instance().getLockInfoDao().queryBuilder().where(
                GDBeanLockInfoDao.Properties.Dev_foreign_key.eq(selfKey)
        ).list();
        if (lockInfos == null || lockInfos.size() == 0) {
            deviceInfo.setOriLockId(new ArrayList<>());
        } else {
            deviceInfo.setOriLockId(lockInfos);
        }

        // Must follow the deviceInfo lookup because it queries by gid; it sets detectType before
        // any reply from the device can be parsed.
        applyDetectAbility();
    }

    private void initScheduleList() {
        // The existing list object is reused if present, so any outside holder of it stays in
        // step.
        if (scheduleList == null) {
            scheduleList = new ArrayList<>();
        } else {
            scheduleList.clear();
        }

        scheduleAdapter = new MotionScheduleAdapter();
        mMotionScheduleListView.setItemAnimator(new DefaultItemAnimator());
        mMotionScheduleListView.setLayoutManager(new LinearLayoutManager(this));
        scheduleAdapter.setDeleteListener(new MotionScheduleAdapter.OnScheduleDeleteListener() {
            @Override
            public void onScheduleDelete(View view, final int position, WeekSchedule schedule) {
                try {
                    // Flags run 0..6 with Sunday first, and each flag equal to 1 calls removeDay
                    // with its index. For example, a row flagged [0,1,0,1,0,0,0] for Mon and Wed
                    // calls removeDay(1) and removeDay(3) before the row leaves the list.
                    byte[] weekdays = schedule.getWeekdays();
                    for (int i = 0; i < 7; i++) {
                        byte e = weekdays[i];
                        if (e == 1) {
                            settingsManager.removeDay(i);
                        }
                    }
                    // Removed with List.remove(Object); position comes from the adapter and is
                    // used only for the removal animation.
                    scheduleList.remove(schedule);
                    scheduleUpdated = true;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            scheduleAdapter.notifyItemRangeRemoved(position, 1);
                        }
                    });
                } catch (Exception exception) {
                    // An exception, such as a weekdays array shorter than seven, is printed; day
                    // removals already made before it stay in place.
                    exception.printStackTrace();
                }
            }
        });
        scheduleAdapter.setAddListener(new MotionScheduleAdapter.OnAddRuleClickListener() {
            @Override
            public void onAddRuleClick(View view) {
                // Ignored until a read reply has parsed. In all-time mode the user must confirm
                // first, because adding a rule clears all-time mode in onActivityResult.
                if (getMotionInfo(MotionSettingActivity.this) == null) {
                    return;
                }
                if (getMotionInfo(MotionSettingActivity.this).isHolidayMode()) {
                    Dialogs.showOrdinaryDialog(MotionSettingActivity.this,
                            getString(R.string.warming_motion_is_all_time),
                            getString(R.string.confirm),
                            getString(R.string.no),
                            new Dialogs.ConfirmListener() {
                                @Override
                                public void onConfirm(Dialog dialog) {
                                    dialog.cancel();
                                    openAddRuleOf(MotionSettingActivity.this);
                                }
                            }, new Dialogs.CancelListener() {
                                @Override
                                public void onCancel(Dialog dialog) {
                                    dialog.cancel();
                                }
                            }).show();
                } else {
                    openAddRuleOf(MotionSettingActivity.this);
                }
            }
        });
        mMotionScheduleListView.setAdapter(scheduleAdapter);
    }

    /**
     * Builds seven 0/1 flags, Sunday first, joined by "|" from the days the manager already holds.
     * For example, with Mon and Wed present the extra is "0|1|0|1|0|0|0". The same three id extras
     * are passed along, and the result returns to onActivityResult under request code 4951.
     */
    private void openAddRule() {
        int sunFlag = settingsManager.hasDay("Sun") ? 1 : 0;
        int monFlag = settingsManager.hasDay("Mon") ? 1 : 0;
        int tueFlag = settingsManager.hasDay("Tue") ? 1 : 0;
        int wedFlag = settingsManager.hasDay("Wed") ? 1 : 0;
        int thuFlag = settingsManager.hasDay("Thu") ? 1 : 0;
        int friFlag = settingsManager.hasDay("Fri") ? 1 : 0;
        int satFlag = settingsManager.hasDay("Sat") ? 1 : 0;
        Intent intent = new Intent(this, MotionAddRuleActivity.class);
        intent.putExtra("HAS_SELECT_DAY", sunFlag + "|" + monFlag + "|" + tueFlag + "|" + wedFlag + "|" + thuFlag + "|" + friFlag + "|" + satFlag);
        intent.putExtra("USERINFO_USERID", deviceInfo.getUserid());
        intent.putExtra("DEVICE_GID", deviceInfo.getGid());
        intent.putExtra("DEVICEINFO_VIR_NO", deviceInfo.getVir_chn_no());
        startActivityForResult(intent, 4951);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Runs on every start, but connectDevice does nothing while a channel object already
        // exists, so a restart reuses the same connection.
        connectDevice();
    }

    /**
     * 打开设备连接
     */
    private void connectDevice() {
        // The channel is created once per activity instance; this method relies on deviceInfo
        // already being set for the gid and its password.
        if (deviceClient == null) {
            deviceClient = new DeviceChannel();
            deviceClient.setCallback(new DeviceChannel.ResultCallback() {
                @Override
                public void onFailure(int errCode, String result) {
                    // Hides the loading dialog and shows the device_disconnect text with the
                    // numeric error code filled in.
                    handler.sendEmptyMessage(6200);
                    String message = String.format(getString(R.string.device_disconnect), String.valueOf(errCode));
                    showMessageDialogAndMaybeFinish(message, true);
                }

                @Override
                public void onResult(int type, int resultCode, String resultStr) {
                    // The result type is logged in hex, while the branches below compare it in
                    // decimal.
                    LogUtils.info(TAG, "onCallback type:" + Integer.toHexString(type) + "\tResultCode:" + resultCode);
                    LogUtils.info(TAG, "onCallback resultStr : " + resultStr);

                    if (type == 5448) {
                        // The 100 ms delay puts the requestMotionDetect call in a later
                        // main-thread message instead of running it inside the callback.
                        handler.sendEmptyMessageDelayed(6201, 100L);
                    }
                    // motion config read from the device
                    if (type == 5464) {
                        // The parse message is sent at once, while hiding the dialog is delayed
                        // 200 ms, so the dialog is dismissed after the UI has been filled.
                        handler.sendEmptyMessageDelayed(6200, 200L);
                        Message msg = handler.obtainMessage(6208);
                        msg.obj = resultStr;
                        msg.sendToTarget();
                    }
                    // result of writing the motion config
                    if (type == 5465) {
                        // Same split as the read case: the result message goes at once and the
                        // dialog hides 200 ms later.
                        handler.sendEmptyMessageDelayed(6200, 200L);
                        Message msg = handler.obtainMessage(6210);
                        msg.obj = resultStr;
                        msg.sendToTarget();
                    }
                }
            });
            deviceClient.connect(deviceInfo.getGid(), deviceInfo.getGid_passwd());
            handler.sendEmptyMessage(6199);
        }
    }

    private void initTitleBar() {
        mTitlebar.setLeftIcon(R.mipmap.back);
        mTitlebar.setLineVisible(View.GONE);
        mTitlebar.setTitleBackgroundColor(R.color.activity_default_bgColor);
        mTitlebar.setOnClickTitleBar(new TitleBar.OnTitleBarClickListener() {
            @Override
            public void onLeftIconClick(View v) {
                // Closes with the same fade transition used when the other screens in this class
                // are opened.
                MotionSettingActivity.this.finish();
                MotionSettingActivity.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }

            @Override
            public void onRightIconClick(View v) {

            }
        });
    }

    private void updateAreaVisibility() {
        // The area row appears only when the gid type string equals "3"; callers reach this method
        // only while detection is switched on.
        if ("3".equals(deviceInfo.getGid_type())) {
            mMotionSetAreaLayout.setVisibility(View.VISIBLE);
        } else {
            mMotionSetAreaLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Runs from message 6208. Parsing comes first and also fills the manager's ranges; on a null
     * result nothing on screen changes and no listeners are attached. Otherwise it sets the seek
     * bar, the main switch and its dependent rows, the humanoid and PIR switches, and finally the
     * schedule rows.
     */
    public void initByMotionInfo(String info) {
        motionInfo = parseMotionInfo(info);
        Gson gson = new Gson();
        String json = gson.toJson(motionInfo);
        LogUtils.debug(TAG, "initByMotionInfo json = " + json);
        if (motionInfo == null) {
            return;
        }

        // Resets the bar to position 0 and attaches its listener before the value read from the
        // device is applied below.
        initSensitivity();

        // The Sensitivity value is kept in the startHour field. Values 1 to 4 map to positions 6,
        // 4, 2 and 0, so a higher bar means a lower number; any other value leaves the bar at 0.
        int watchSenserType = motionInfo.getStartHour();
        switch (watchSenserType) {
            case 1:
                mSensitiveSeekbar.setProgress(6);
                break;
            case 2:
                mSensitiveSeekbar.setProgress(4);
                break;
            case 3:
                mSensitiveSeekbar.setProgress(2);
                break;
            case 4:
                mSensitiveSeekbar.setProgress(0);
                break;
        }
        // setChecked is called before this call's listener is attached, so applying the value read
        // from the device does not write back into motionInfo.
        mMotionSwitchBtn.setChecked(motionInfo.isNightMode());
        if (motionInfo.isNightMode()) {
            planLayout.setVisibility(View.VISIBLE);
            sensitivityLayout.setVisibility(View.VISIBLE);
            updateAreaVisibility();
        } else {
            // With detection off, the area, plan and sensitivity rows are all hidden, and the
            // listener below repeats this for later toggles.
            mMotionSetAreaLayout.setVisibility(View.GONE);
            planLayout.setVisibility(View.GONE);
            sensitivityLayout.setVisibility(View.GONE);
        }
        mMotionSwitchBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    planLayout.setVisibility(View.VISIBLE);
                    sensitivityLayout.setVisibility(View.VISIBLE);
                    updateAreaVisibilityOf(MotionSettingActivity.this);
                } else {
                    mMotionSetAreaLayout.setVisibility(View.GONE);
                    planLayout.setVisibility(View.GONE);
                    sensitivityLayout.setVisibility(View.GONE);
                }
                if (getMotionInfo(MotionSettingActivity.this) != null) {
                    getMotionInfo(MotionSettingActivity.this).setNightMode(isChecked);
                }
            }
        });

        // The humanoid-only flag is kept in the weekMode field and maps to the OnlyHumanoid key.
        mHumanOIDSwitchBtn.setChecked(motionInfo.isWeekMode());

        mHumanOIDSwitchBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (getMotionInfo(MotionSettingActivity.this) != null) {
                    getMotionInfo(MotionSettingActivity.this).setWeekMode(isChecked);
                }
            }
        });


        // This switch reads and writes the night-mode field, the same one as the main switch.
        mPIRSwitchBtn.setChecked(motionInfo.isNightMode());
        mPIRSwitchBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (getMotionInfo(MotionSettingActivity.this) != null) {
                    getMotionInfo(MotionSettingActivity.this).setNightMode(isChecked);
                }
            }
        });

        // Rows are built from the segments that parseMotionInfo pushed into the manager; they are
        // appended to the list without clearing it first.
        scheduleList.addAll(settingsManager.buildCloudSegments());
        scheduleAdapter.setSchedules(scheduleList);
        scheduleAdapter.notifyDataSetChanged();
    }

    /**
     * Only even positions store a value: 6→1, 4→2, 2→3 and 0→4. Odd positions snap upward, and
     * that setProgress call fires this listener again. For example, a drag to 3 sets 4, whose
     * callback then stores 2.
     */
    private void initSensitivity() {
        mSensitiveSeekbar.setMax(6);
        mSensitiveSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                switch (progress) {
                    case 6:
                        if (getMotionInfo(MotionSettingActivity.this) != null) {
                            getMotionInfo(MotionSettingActivity.this).setStartHour(1);
                        }
                        break;
                    case 5:
                        seekBar.setProgress(6);
                        break;
                    case 4:
                        if (getMotionInfo(MotionSettingActivity.this) != null) {
                            getMotionInfo(MotionSettingActivity.this).setStartHour(2);
                        }
                        break;
                    case 3:
                        seekBar.setProgress(4);
                        break;
                    case 2:
                        if (getMotionInfo(MotionSettingActivity.this) != null) {
                            getMotionInfo(MotionSettingActivity.this).setStartHour(3);
                        }
                        break;
                    case 1:
                        seekBar.setProgress(2);
                        break;
                    case 0:
                        if (getMotionInfo(MotionSettingActivity.this) != null) {
                            getMotionInfo(MotionSettingActivity.this).setStartHour(4);
                        }
                        break;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Puts the bar back at 0 before initByMotionInfo places it from the value it read.
        mSensitiveSeekbar.setProgress(0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Handles only the rule screen opened by openAddRule with request code 4951, and only when
        // it returned OK with data.
        if (requestCode == 4951 && resultCode == Activity.RESULT_OK && data != null) {
            // A missing or malformed SCHEDULE_ITEM throws before any row is removed, so the list
            // stays as it was and only a stack trace is printed.
            String result = data.getStringExtra("SCHEDULE_ITEM");
            try {
                LogUtils.info(TAG, "onActivityResult:" + result);
                JSONObject json = new JSONObject(result);
                // Adding any new rule first drops every all-time schedule from the list and ends
                // the all-time mode, so an
                // all-time rule and specific rules never sit side by side. The holiday-mode dialog
                // warns the user of this before the rule screen opens.
                Iterator<WeekSchedule> iter = scheduleList.iterator();
                while (iter.hasNext()) {
                    WeekSchedule ss = iter.next();
                    if (ss.isAllTime()) {
                        iter.remove();
                    }
                }
                motionInfo.setHolidayMode(false);
                addScheduleFromJson(json);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    /**
     * Every key read with getBoolean or getInt is required. A missing key throws, and when that
     * happens before the list add, no row is added and the manager is left unchanged.
     */
    private void addScheduleFromJson(JSONObject jsn) {
        try {
            WeekSchedule newSchedule = new WeekSchedule();
            // Each weekday value is cast to byte, and only a value of exactly 1 counts as a
            // selected day in the loop further down.
            boolean isAllTime = jsn.getBoolean("is_all_time");
            newSchedule.setAllTime(isAllTime);
            // Day order is Sunday first, index 0..6, which matches the "Sun".."Sat" names below
            // and the slots that removeDay(i) clears.
            byte[] weekdays = new byte[]{
                    (byte) jsn.getInt("SUNDAY"),
                    (byte) jsn.getInt("MONDAY"),
                    (byte) jsn.getInt("TUESDAY"),
                    (byte) jsn.getInt("WEDNESDAY"),
                    (byte) jsn.getInt("THURSDAY"),
                    (byte) jsn.getInt("FRIDAY"),
                    (byte) jsn.getInt("SATURDAY")
            };
            newSchedule.setWeekdays(weekdays);
            boolean timeperiod1 = jsn.getBoolean("timeperiod1_enable");
            boolean timeperiod2 = jsn.getBoolean("timeperiod2_enable");
            boolean timeperiod3 = jsn.getBoolean("timeperiod3_enable");

            newSchedule.setPeriod1Enabled(timeperiod1);
            newSchedule.setPeriod2Enabled(timeperiod2);
            newSchedule.setPeriod3Enabled(timeperiod3);

            // Each enabled period is stored as four bytes: start hour, start minute, end hour, end
            // minute. Disabled periods leave their times unset.
            if (timeperiod1) {
                byte[] times = new byte[]{
                        (byte) jsn.getInt("timeperiod1_start_hour"),
                        (byte) jsn.getInt("timeperiod1_start_minute"),
                        (byte) jsn.getInt("timeperiod1_end_hour"),
                        (byte) jsn.getInt("timeperiod1_end_minute"),
                };
                newSchedule.setPeriod1(times);
            }
            if (timeperiod2) {
                byte[] times = new byte[]{
                        (byte) jsn.getInt("timeperiod2_start_hour"),
                        (byte) jsn.getInt("timeperiod2_start_minute"),
                        (byte) jsn.getInt("timeperiod2_end_hour"),
                        (byte) jsn.getInt("timeperiod2_end_minute"),
                };
                newSchedule.setPeriod2(times);
            }
            if (timeperiod3) {
                byte[] times = new byte[]{
                        (byte) jsn.getInt("timeperiod3_start_hour"),
                        (byte) jsn.getInt("timeperiod3_start_minute"),
                        (byte) jsn.getInt("timeperiod3_end_hour"),
                        (byte) jsn.getInt("timeperiod3_end_minute"),
                };
                newSchedule.setPeriod3(times);
            }

            // The row is shown and scheduleUpdated is set before the day ranges are pushed into
            // the manager below.
            scheduleList.add(newSchedule);
            scheduleAdapter.setSchedules(scheduleList);
            scheduleAdapter.notifyDataSetChanged();
            scheduleUpdated = true;

            // Each selected day gets one addRange call per enabled period. For example, Mon and
            // Wed with periods 1 and 3 enabled give four calls.
            for (int i = 0; i < 7; i++) {
                byte e = weekdays[i];
                if (e == 1) {
                    // Index 0 keeps the default "Sun", so the switch only needs cases 1 to 6.
                    String dayName = "Sun";
                    switch (i) {
                        case 1:
                            dayName = "Mon";
                            break;
                        case 2:
                            dayName = "Tue";
                            break;
                        case 3:
                            dayName = "Wed";
                            break;
                        case 4:
                            dayName = "Thu";
                            break;
                        case 5:
                            dayName = "Fri";
                            break;
                        case 6:
                            dayName = "Sat";
                            break;
                    }

                    if (timeperiod1) {
                        int startHour = jsn.getInt("timeperiod1_start_hour");
                        int startMinute = jsn.getInt("timeperiod1_start_minute");
                        int endHour = jsn.getInt("timeperiod1_end_hour");
                        int endMinute = jsn.getInt("timeperiod1_end_minute");
                        // The range has the form HHMM00-HHMM00 with the seconds fixed at 00; for
                        // example, 10:30 to 17:45 gives "103000-174500" when padTwoDigits renders
                        // each part as two digits.
                        String timeRange = CollectionUtils.padTwoDigits(startHour) + CollectionUtils.padTwoDigits(startMinute) + "00" + "-" + CollectionUtils.padTwoDigits(endHour) + CollectionUtils.padTwoDigits(endMinute) + "00";
                        settingsManager.addRange(dayName, timeRange);
                    }
                    if (timeperiod2) {
                        int startHour = jsn.getInt("timeperiod2_start_hour");
                        int startMinute = jsn.getInt("timeperiod2_start_minute");
                        int endHour = jsn.getInt("timeperiod2_end_hour");
                        int endMinute = jsn.getInt("timeperiod2_end_minute");
                        String timeRange = CollectionUtils.padTwoDigits(startHour) + CollectionUtils.padTwoDigits(startMinute) + "00" + "-" + CollectionUtils.padTwoDigits(endHour) + CollectionUtils.padTwoDigits(endMinute) + "00";
                        settingsManager.addRange(dayName, timeRange);
                    }
                    if (timeperiod3) {
                        byte startHour = (byte) jsn.getInt("timeperiod3_start_hour");
                        byte startMinute = (byte) jsn.getInt("timeperiod3_start_minute");
                        byte endHour = (byte) jsn.getInt("timeperiod3_end_hour");
                        byte endMinute = (byte) jsn.getInt("timeperiod3_end_minute");

                        String timeRange = CollectionUtils.padTwoDigits(startHour) + CollectionUtils.padTwoDigits(startMinute) + "00" + "-" + CollectionUtils.padTwoDigits(endHour) + CollectionUtils.padTwoDigits(endMinute) + "00";
                        settingsManager.addRange(dayName, timeRange);
                    }
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @OnClick(R.id.motionset_area_layout)
    public void onClickSetMotionArea() {
        // Opens the area screen with the same three id extras; no result is expected back.
        Intent intent = new Intent(this, MotionSetAreaActivity.class);
        intent.putExtra("USERINFO_USERID", deviceInfo.getUserid());
        intent.putExtra("DEVICE_GID", deviceInfo.getGid());
        intent.putExtra("DEVICEINFO_VIR_NO", deviceInfo.getVir_chn_no());
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Uses the first ability row stored for the gid. Its base64 value decodes to JSON with
     * optional integer keys MD, PIR and Humanoid. No row, an empty string or a decode or JSON
     * error leaves the layouts as they are and detectType null.
     */
    private void applyDetectAbility() {
        GDDeviceAbilityDao abilityDao = GreenDaoHelper.Instance().getDeviceAbilityDao();
        List<GDDeviceAbility> abilityList = abilityDao.queryBuilder().where(
                GDDeviceAbilityDao.Properties.Gid.eq(deviceInfo.getGid())
        ).list();
        if (!abilityList.isEmpty()) {
            GDDeviceAbility ability = abilityList.get(0);
            String base64 = ability.getAbility_json_base64_str();

            if (!TextUtils.isEmpty(base64)) {
                try {
                    byte[] abilityBytes = Base64Util.decode(base64);
                    String json = new String(abilityBytes);
                    JSONObject jsonObject = new JSONObject(json);
                    boolean hasMD = jsonObject.has("MD");
                    int md = hasMD ? jsonObject.getInt("MD") : 0;
                    boolean hasPIR = jsonObject.has("PIR");
                    int pir = hasPIR ? jsonObject.getInt("PIR") : 0;
                    boolean hasHumanoid = jsonObject.has("Humanoid");
                    int humanoid = hasHumanoid ? jsonObject.getInt("Humanoid") : 0;

                    // The four checks below all run in order, and a later match overrides an
                    // earlier one. For example, MD=1 with Humanoid=1 fails this check but matches
                    // the next one, which shows the humanoid row as well.
                    if ((!hasPIR || pir == 0) && (!hasMD || md == 1) && (!hasHumanoid || humanoid == 0)) {
                        mMotionDetectLayout.setVisibility(View.VISIBLE);
                        mHumanDetectLayout.setVisibility(View.GONE);
                        mPIRDetectLayout.setVisibility(View.GONE);
                        detectType = "MOTION_DETECT";
                    }

                    if ((!hasMD || md == 1) && hasHumanoid && humanoid == 1) {
                        mMotionDetectLayout.setVisibility(View.VISIBLE);
                        mHumanDetectLayout.setVisibility(View.VISIBLE);
                        mPIRDetectLayout.setVisibility(View.GONE);
                        detectType = "MOTION_DETECT";
                    }

                    // MD=0 with no PIR hides all three detection rows but still writes through the
                    // motion list.
                    if (hasMD && md == 0 && (!hasPIR || pir == 0)) {
                        mMotionDetectLayout.setVisibility(View.GONE);
                        mHumanDetectLayout.setVisibility(View.GONE);
                        mPIRDetectLayout.setVisibility(View.GONE);
                        detectType = "MOTION_DETECT";
                    }

                    // PIR=1 wins over every earlier match, whatever MD or Humanoid hold; it
                    // switches the list key to PIRDetectList and shows the PIR tips text.
                    if (hasPIR && pir == 1) {
                        mMotionDetectLayout.setVisibility(View.GONE);
                        mHumanDetectLayout.setVisibility(View.GONE);
                        mPIRDetectLayout.setVisibility(View.VISIBLE);
                        detectType = "PIR_DETECT";
                        configurationText.setText(R.string.pir_detection_tips);
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        }
    }

    /**
     * Shows the loading dialog, then writes. After an add or delete, applySchedules receives
     * motionInfo and the row list, and the write message is sent only when it returns true;
     * without changes the write follows after 200 ms.
     */
    private void updateDetectMotionInfo() {
        handler.sendEmptyMessage(6199);
        LogUtils.debug(TAG, "updateDetectMotionInfo isUpdatedSchedule = " + scheduleUpdated);
        if (scheduleUpdated) {
            boolean applied = settingsManager.applySchedules(motionInfo, scheduleList);
            LogUtils.debug(TAG, "updateDetectMotionInfo b = " + applied);
            if (applied) {
                handler.sendEmptyMessage(6209);
            }
        } else {
            handler.sendEmptyMessageDelayed(6209, 200L);
        }
    }

    /**
     * Builds {"MotionDetectOpt":{list key:[one channel object],"MDetectClose":...}}. Each key
     * reads the getter whose setter parseMotionInfo used for that same key, so fields this screen
     * never edits go back exactly as they were read.
     */
    private void updateMotionInfo2Device() {
        try {
            JSONObject json = new JSONObject();
            JSONObject motionDetectOpt = new JSONObject();
            JSONArray arr = new JSONArray();

            JSONObject motionDetectInfo = new JSONObject();
            motionDetectInfo.put("Channel", motionInfo.getInterval());
            motionDetectInfo.put("ChannelOpen", motionInfo.isNightMode());
            motionDetectInfo.put("EnablePush", motionInfo.isAutoRecord());
            motionDetectInfo.put("Sensitivity", motionInfo.getStartHour());
            motionDetectInfo.put("PhotoNum", motionInfo.getStartMinute());
            motionDetectInfo.put("PhotoItvMs", motionInfo.getEndHour());
            motionDetectInfo.put("PreRecVideoSec", motionInfo.getEndMinute());
            motionDetectInfo.put("RecVideoDurSec", motionInfo.getPreRecordSeconds());
            motionDetectInfo.put("LocalPhoto", motionInfo.isAudioEnabled());
            motionDetectInfo.put("LocalVideo", motionInfo.isLedEnabled());
            motionDetectInfo.put("CloudPhoto", motionInfo.isScheduleEnabled());
            motionDetectInfo.put("CloudVideo", motionInfo.isPushEnabled());
            motionDetectInfo.put("IsAllTheTime", motionInfo.isHolidayMode());
            motionDetectInfo.put("OnlyHumanoid", motionInfo.isWeekMode());

            JSONObject alarmVoiceObject = new JSONObject();
            alarmVoiceObject.put("able", motionInfo.isLockEnabled());
            alarmVoiceObject.put("voice", motionInfo.getDeviceName());
            motionDetectInfo.put("AlarmVoice", alarmVoiceObject);

            JSONArray armTimeArr = new JSONArray();
            // Always sends seven ArmTime entries for indexes 0 to 6; a day missing from motionInfo
            // is sent as an empty object.
            armTimeArr.put(buildDayJson(motionInfo, 0));
            armTimeArr.put(buildDayJson(motionInfo, 1));
            armTimeArr.put(buildDayJson(motionInfo, 2));
            armTimeArr.put(buildDayJson(motionInfo, 3));
            armTimeArr.put(buildDayJson(motionInfo, 4));
            armTimeArr.put(buildDayJson(motionInfo, 5));
            armTimeArr.put(buildDayJson(motionInfo, 6));
            motionDetectInfo.put("ArmTime", armTimeArr);

            arr.put(motionDetectInfo);
            // The list key follows detectType, the same choice parseMotionInfo made when reading.
            motionDetectOpt.put("PIR_DETECT".equals(detectType) ? "PIRDetectList" : "MotionDetectList", arr);
            motionDetectOpt.put("MDetectClose", motionInfo.isSoundEnabled());
            json.put("MotionDetectOpt", motionDetectOpt);
            LogUtils.debug(TAG, "updateMotionInfo2Device json.toString() = " + json.toString());

            // The device's answer comes back through the callback as result type 5465 and ends in
            // message 6210.
            deviceClient.sendEncryptedConfig(json.toString());
        } catch (Exception exception) {

            exception.printStackTrace();
        }
    }

    /**
     * Returns an empty object when motionInfo has no day list or too few days. In all-time mode
     * only segment 0 becomes 000000–235959 and enabled, while the others are copied; for example,
     * [08–12, 14–18] becomes [000000–235959, 14–18]. A day with no segments gets an empty DateTime
     * array either way.
     */
    private JSONObject buildDayJson(RecordSettings settings, int dayOfWeek) throws JSONException {
        JSONObject json = new JSONObject();
        if (settings.getWeekDays() == null || settings.getWeekDays().size() <= dayOfWeek) {
            return json;
        }

        json.put("WeekDay", settings.getWeekDays().get(dayOfWeek).getWeekDay());

        JSONArray juaArr = new JSONArray();
        List<WeekDayInfo.DayTime> dts = settings.getWeekDays().get(dayOfWeek).getList();
        for (int i = 0; i < dts.size(); i++) {
            WeekDayInfo.DayTime dt = dts.get(i);
            // an all-day setting replaces the first segment with the whole day
            if (settings.isHolidayMode() && i == 0) {
                JSONObject daySegment = new JSONObject();
                daySegment.put("StartTime", "000000");
                daySegment.put("EndTime", "235959");
                daySegment.put("IsEnable", true);
                juaArr.put(daySegment);
            } else {
                JSONObject daySegment = new JSONObject();
                daySegment.put("StartTime", dt.getStartTime());
                daySegment.put("EndTime", dt.getEndTime());
                daySegment.put("IsEnable", dt.isEnable());
                juaArr.put(daySegment);
            }
        }
        json.put("DateTime", juaArr);

        return json;
    }

    /**
     * Returns null on invalid JSON or when MotionDetectOpt, the channel list, its first item or
     * ArmTime is missing. Only a successful parse gets as far as pushing ranges into the manager
     * and setting its all-day flag.
     */
    private RecordSettings parseMotionInfo(String result) {
        RecordSettings info = new RecordSettings();
        try {
            JSONObject json = new JSONObject(result);
            JSONObject motionDetectOpt = json.optJSONObject("MotionDetectOpt");
            if (motionDetectOpt == null) {
                return null;
            }

            info.setSoundEnabled(motionDetectOpt.optBoolean("MDetectClose"));
            JSONArray array = motionDetectOpt.optJSONArray("MotionDetectList");

            // On a PIR device the PIR list replaces the motion list, so a reply with only
            // MotionDetectList parses to null.
            if ("PIR_DETECT".equals(detectType)) {
                array = motionDetectOpt.optJSONArray("PIRDetectList");
            }

            if (array == null) {
                return null;
            }

            // Only the first channel entry is read. The write path likewise sends a single-element
            // list under the same key.
            JSONObject item = array.optJSONObject(0);
            if (item == null) {
                return null;
            }
            info.setInterval(item.optInt("Channel"));
            info.setNightMode(item.optBoolean("ChannelOpen"));
            info.setAutoRecord(item.optBoolean("EnablePush"));
            info.setStartHour(item.optInt("Sensitivity"));
            info.setStartMinute(item.optInt("PhotoNum"));
            info.setEndHour(item.optInt("PhotoItvMs"));
            info.setEndMinute(item.optInt("PreRecVideoSec"));
            info.setPreRecordSeconds(item.optInt("RecVideoDurSec"));
            info.setAudioEnabled(item.optBoolean("LocalPhoto"));
            info.setLedEnabled(item.optBoolean("LocalVideo"));
            info.setScheduleEnabled(item.optBoolean("CloudPhoto"));
            info.setPushEnabled(item.optBoolean("CloudVideo"));
            info.setHolidayMode(item.optBoolean("IsAllTheTime"));
            info.setWeekMode(item.optBoolean("OnlyHumanoid"));

            // With no AlarmVoice object, the flag is stored as false and the voice name as an
            // empty string.
            JSONObject alarm = item.optJSONObject("AlarmVoice");
            if (alarm != null) {
                info.setLockEnabled(alarm.optBoolean("able"));
                info.setDeviceName(alarm.optString("voice"));
            } else {
                info.setLockEnabled(false);
                info.setDeviceName("");
            }

            JSONArray armTime = item.optJSONArray("ArmTime");
            if (armTime == null) {
                return null;
            }
            List<WeekDayInfo> lst = new ArrayList<>();
            // A reply without "ArmTime" is treated like one without a channel list.
            for (int i = 0; i < armTime.length(); i++) {
                WeekDayInfo dayInfo = new WeekDayInfo();
                JSONObject dayJson = armTime.optJSONObject(i);
                String weekDay = dayJson.optString("WeekDay");
                JSONArray timeRangeList = dayJson.optJSONArray("DateTime");
                ArrayList<WeekDayInfo.DayTime> ts = new ArrayList<>();
                if (timeRangeList != null) {
                    for (int j = 0; j < timeRangeList.length(); j++) {
                        JSONObject sub = timeRangeList.optJSONObject(j);
                        // DayTime is an inner class, so each segment is created from its day's
                        // WeekDayInfo instance.
                        WeekDayInfo.DayTime dt = dayInfo.new DayTime();
                        dt.setEndTime(sub.optString("EndTime"));
                        dt.setStartTime(sub.optString("StartTime"));
                        dt.setEnable(sub.optBoolean("IsEnable"));
                        ts.add(dt);

                        // Each segment is also added to the manager under the day's WeekDay
                        // string; buildCloudSegments later turns these ranges into the rows shown
                        // in the list.
                        settingsManager.addTimeRange(weekDay, dt);
                    }
                }

                dayInfo.setList(ts);
                dayInfo.setWeekDay(weekDay);
                lst.add(dayInfo);
            }
            info.setWeekDays(lst);

            // The manager's all-day flag is taken from the same IsAllTheTime value that motionInfo
            // holds as holiday mode.
            settingsManager.setAllDay(item.optBoolean("IsAllTheTime"));
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return info;
    }
}
