/*
 * Shows a device's storage cards, lets the user format them, and lets the user switch the device's
 * recording between HD, SD and off. The device row is looked up in the local database from intent
 * extras, and then a DeviceChannel connects to it. Its result callback drives the sequence:
 * connect, storage query, record plan query, and, on leaving the screen, an optional plan update
 * that finishes the activity on success. SafeHandler messages show and hide the shared loading
 * dialog and run the connect, format and plan-send timeouts. StorageAdapter renders storageList
 * and posts a chosen storage index back to the handler to start a format.
 */
package com.jaldezo.elneno.activity.playback;

import app.util.CacheCleaner;
import app.util.Base64Util;
import app.util.LogUtils;

import app.device.DeviceChannel;
import app.device.RecordSettings;
import app.dialog2.Dialogs;
import app.protocol.StorageInfo.StorageItem;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaldezo.elneno.activity.BaseActivity;
import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.greendao.GDBeanDeviceInfoDao;
import com.jaldezo.elneno.greendao.GDDeviceAbilityDao;
import com.jaldezo.elneno.greendao.GreenDaoHelper;
import com.jaldezo.elneno.greendao.bean.GDBeanDeviceInfo;
import com.jaldezo.elneno.greendao.bean.GDBeanUserInfo;
import com.jaldezo.elneno.greendao.bean.GDDeviceAbility;
import com.jaldezo.elneno.views.TitleBar;

import glnk.util.WeekDayInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SDCardPBSetActivity extends BaseActivity {

    private static final String TAG = "SDCardPBSetActivity";

    /**
     * Connect timeout in milliseconds (15 s). Sending the record plan waits twice this, 30 s,
     * before the failure dialog appears.
     */
    private static final int NETWORK_TIMEOUT = 15 * 1000;

    /**
     * Message codes handled by SafeHandler.handleMessage. MSG_TIMEOUT is shared by the connect
     * wait (15 s) and the format wait (60 s), so arming one removes the other first.
     */
    private static final int MSG_SHOW_NO_SDCARD = 0x1231;
    private static final int MSG_TIMEOUT = 100;

    private static final int MSG_WAITING = 0x1200;
    private static final int MSG_DISMISSWAITING = 0x1201;
    private static final int MSG_FORMAT_BEGIN = 0x1233;
    private static final int MSG_PLAN_SEND_TIMEOUT = 0x1234;

    // Device callback types
    private static final int EXCMD_CONNECT = 5448;
    /**
     * Values compared against the mode argument of DeviceChannel.ResultCallback.onResult to route
     * each device reply.
     */
    private static final int EXCMD_GET_DEVICE_STORAGE = 5475;
    private static final int EXCMD_FORMAT_SDCARD = 5476;
    private static final int EXCMD_RECPLAN_GET = 5479;
    private static final int EXCMD_RECPLAN_SET = 5480;

    @BindView(R.id.Lv_SD)
    ListView Lv_SD;
    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.rl_format_sdcard)
    RelativeLayout mFormatSDCardLayout;
    @BindView(R.id.open_record_layout)
    RelativeLayout mOpenRecordLayout;
    @BindView(R.id.cbTurnOffRecording)
    CheckBox cbTurnOffRecording;
    @BindView(R.id.cbHDMode)
    CheckBox cbHDMode;
    @BindView(R.id.tvTurnOffRecording)
    TextView tvTurnOffRecording;
    @BindView(R.id.tvHDMode)
    TextView tvHDMode;
    @BindView(R.id.cbSDMode)
    CheckBox cbSDMode;
    @BindView(R.id.tvSDMode)
    TextView tvSDMode;

    /**
     * Tapping a label checks its checkbox. The checked-change listeners from setupCheckListeners
     * then clear the other two boxes.
     */
    @OnClick({R.id.tvHDMode, R.id.tvSDMode, R.id.tvTurnOffRecording})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvHDMode:
                cbHDMode.setChecked(true);
                break;
            case R.id.tvSDMode:
                cbSDMode.setChecked(true);
                break;
            case R.id.tvTurnOffRecording:
                cbTurnOffRecording.setChecked(true);
                break;
        }
    }

    /**
     * Shown by MSG_WAITING and hidden by MSG_DISMISSWAITING. Both cases check isShowing, so
     * repeated messages do not show or dismiss it twice.
     */
    private Dialog loadingDialog;
    /**
     * Created in initDeviceConnection and released in onDestroy. Every device request and reply
     * goes through this object.
     */
    private DeviceChannel controller;
    private SafeHandler handler;
    private GDBeanDeviceInfo deviceInfo;
    private GDBeanUserInfo userInfo;
    /**
     * Last record plan read from the device, or null until a successful EXCMD_RECPLAN_GET. The
     * back key and the title bar send an update only when this is non-null.
     */
    private RecordSettings recordPlan;
    /**
     * Set to false after the first storage request, so that only the first successful
     * EXCMD_CONNECT triggers the storage query.
     */
    private boolean autoRefresh = true;

    /**
     * Created lazily by parseStorageInfo on the first non-empty reply. storageList is rebuilt in
     * place, so the adapter reads the same list object.
     */
    StorageAdapter storageAdapter;
    ArrayList<StorageItem> storageList;

    /**
     * Order matters here. The handler must exist before readIntentExtras and the connection use
     * it, and deviceInfo must be non-null before initDeviceConnection reads its gid.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playback_set);
        ButterKnife.bind(this);

        handler = new SafeHandler(this);
        loadingDialog = Dialogs.showLoadingDialog(this, "");

        initTitleBar();
        readIntentExtras(getIntent());
        // Also covers an empty USERINFO_USERID extra, where readIntentExtras returns without
        // loading anything.
        if (deviceInfo == null) {
            finish();
            return;
        }
        initDeviceConnection();
        setupCheckListeners();
    }

    /**
     * Removing all messages and posted runnables stops pending timeouts and the delayed storage
     * request from firing after teardown. The callback is cleared before disconnecting, so the
     * listener that references this activity is dropped.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        if (controller != null) {
            controller.setCallback(null);
            controller.disconnect();
            controller = null;
        }
    }

    /**
     * Mirrors the title bar's back icon. The plan is sent when the off box matches
     * recordPlan.isNightMode(), or when the box for the other stream level is checked. Example:
     * plan nightMode true, mode 0 (HD shown). If the user checks SD, save is true and the plan is
     * sent. If the user leaves HD checked, nothing matches and the screen just closes.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && recordPlan != null) {
            boolean save = recordPlan.getMode() == 0 ? cbSDMode.isChecked() : cbHDMode.isChecked();
            if (recordPlan.isNightMode() == cbTurnOffRecording.isChecked() || save) {
                // The key is consumed here. The activity stays open until EXCMD_RECPLAN_SET
                // succeeds or the 30 s MSG_PLAN_SEND_TIMEOUT shows the failure dialog.
                handler.sendEmptyMessage(MSG_WAITING);
                handler.sendEmptyMessageDelayed(MSG_PLAN_SEND_TIMEOUT, NETWORK_TIMEOUT * 2);
                // open is true unless recording is turned off. It becomes ChannelOpen in the
                // request, and it decides whether each day's first slot is widened to the whole
                // day.
                updatePlanRecordInfo(!cbTurnOffRecording.isChecked());
                return true;
            }
            finish();
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * This whole-row action always formats index 0, the first storage in storageList. It also arms
     * a 60 s MSG_TIMEOUT, which the per-item buttons in StorageAdapter do not.
     */
    @OnClick(R.id.rl_format_sdcard)
    public void onClickFormatSdCardLayout() {
        Dialogs.showOrdinaryDialog(this,
                getString(R.string.sure_format_sd),
                getString(R.string.yes),
                getString(R.string.no),
                new Dialogs.ConfirmListener() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        dialog.dismiss();
                        // The previous MSG_TIMEOUT, possibly the 15 s connect wait, is removed, so
                        // only the longer format wait remains.
                        handler.removeMessages(MSG_TIMEOUT);
                        handler.sendEmptyMessageDelayed(MSG_TIMEOUT, 60000);
                        Message msg = handler.obtainMessage(MSG_FORMAT_BEGIN, 0, 0, null);
                        handler.sendMessage(msg);
                    }
                },
                new Dialogs.CancelListener() {
                    @Override
                    public void onCancel(Dialog dialog) {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * Runs from MSG_FORMAT_BEGIN with the index taken from arg1. The index is remembered so that
     * the EXCMD_FORMAT_SDCARD reply can update the same list entry in markFormatSuccess.
     */
    private void formatStorage(int index) {
        handler.sendEmptyMessage(MSG_WAITING);
        selectedPosition = index;
        controller.sendDeviceRequest(storageList.get(index));
    }

    /**
     * Reads the first ability row stored for this device's gid, Base64-decodes it to JSON and
     * returns true only when its "SDCard" value is 1. No row, an empty string, a decode or parse
     * error, a missing key, or any other value gives false.
     */
    private boolean hasSdCard() {
        List<GDDeviceAbility> abilityList = GreenDaoHelper.Instance().getDeviceAbilityDao()
                .queryBuilder()
                .where(GDDeviceAbilityDao.Properties.Gid.eq(deviceInfo.getGid()))
                .list();
        if (!abilityList.isEmpty()) {
            String json_base64 = abilityList.get(0).getAbility_json_base64_str();


            if (TextUtils.isEmpty(json_base64)) {
                return false;
            }

            int sdCard;
            try {
                byte[] json = Base64Util.decode(json_base64);
                String json_str = new String(json);
                JSONObject json_tt = new JSONObject(json_str);
                LogUtils.debug(TAG, "adjustSDCardStorage jsonObj = " + json_tt);
                int len = json_tt.getInt("SDCard");
                sdCard = len;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }

            if (sdCard == 1) {
                return true;
            } else if (sdCard == 0) {
                return false;
            }
        }
        return false;
    }

    /**
     * Builds one ArmTime entry for the weekday at index nDay of recordSettings. When open is true,
     * the first time slot is replaced by a full-day enabled range from 000000 to 240000, and the
     * rest are copied unchanged. When false, every slot is copied as read. A day with an empty
     * slot list yields an empty DateTime array even when open is true.
     */
    private JSONObject buildDayRecordJson(RecordSettings recordSettings, int nDay, boolean open)
            throws JSONException {
        JSONObject jsonPlan = new JSONObject();
        jsonPlan.put("WeekDay", recordSettings.getWeekDays().get(nDay).getWeekDay());
        JSONArray jsonDateTime = new JSONArray();
        List<WeekDayInfo.DayTime> list = recordSettings.getWeekDays().get(nDay).getList();
        for (int i = 0; i < list.size(); i++) {
            WeekDayInfo.DayTime time = list.get(i);
            if (open && i == 0) {
                JSONObject item = new JSONObject();
                item.put("StartTime", "000000");
                item.put("EndTime", "240000");
                item.put("IsEnable", open);
                jsonDateTime.put(item);
            } else {
                JSONObject item = new JSONObject();
                item.put("StartTime", time.getStartTime());
                item.put("EndTime", time.getEndTime());
                item.put("IsEnable", time.isEnable());
                jsonDateTime.put(item);
            }

        }
        jsonPlan.put("DateTime", jsonDateTime);
        return jsonPlan;
    }

    /**
     * Serializes recordPlan into a VideoRecordOpt request with one VideoRecordList entry and seven
     * ArmTime days, indices 0 to 6, then sends it encrypted. The field mapping is the inverse of
     * parseRecordPlan. StreamLvl comes from the SD box, 1 for SD and 0 otherwise. If the plan has
     * fewer than seven weekdays, get throws and the catch swallows it, so nothing is sent and only
     * the 30 s plan timeout ends the wait.
     */
    private void updatePlanRecordInfo(boolean open) {
        try {
            JSONObject json = new JSONObject();
            JSONObject jsonVideoRecordOpt = new JSONObject();
            JSONArray jsonArmTime = new JSONArray();
            jsonArmTime.put(buildDayRecordJson(recordPlan, 0, open));
            jsonArmTime.put(buildDayRecordJson(recordPlan, 1, open));
            jsonArmTime.put(buildDayRecordJson(recordPlan, 2, open));
            jsonArmTime.put(buildDayRecordJson(recordPlan, 3, open));
            jsonArmTime.put(buildDayRecordJson(recordPlan, 4, open));
            jsonArmTime.put(buildDayRecordJson(recordPlan, 5, open));
            jsonArmTime.put(buildDayRecordJson(recordPlan, 6, open));

            jsonVideoRecordOpt.put("VideoRecClose", recordPlan.isMotionEnabled());
            JSONArray jsonRecordList = new JSONArray();
            JSONObject jsonList = new JSONObject();

            // Written back from the same getters that parseRecordPlan filled, so values the user
            // did not change return to the device as they were read.
            jsonList.put("Channel", recordPlan.getInterval());
            jsonList.put("ChannelOpen", open);
            jsonList.put("StreamLvl", cbSDMode.isChecked() ? 1 : 0);
            jsonList.put("IsAllTheTime", true);
            jsonList.put("ArmTime", jsonArmTime);
            jsonRecordList.put(jsonList);
            jsonVideoRecordOpt.put("VideoRecordList", jsonRecordList);

            json.put("VideoRecordOpt", jsonVideoRecordOpt);
            LogUtils.debug(TAG, "updatePlanRecordInfo2Device json.toString() = " + json.toString());
            controller.sendEncryptedRequest(json.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Checking any box unchecks the other two, so at most one stays checked. Unchecking a box
     * checks nothing else, so all three can end up off. In that case the send check in onKeyDown
     * sees neither stream box checked.
     */
    private void setupCheckListeners() {
        cbTurnOffRecording.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {
                    cbHDMode.setChecked(false);
                    cbSDMode.setChecked(false);
                }
            }
        });

        cbHDMode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    cbTurnOffRecording.setChecked(false);
                    cbSDMode.setChecked(false);
                }
            }
        });

        cbSDMode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    cbHDMode.setChecked(false);
                    cbTurnOffRecording.setChecked(false);
                }
            }
        });
    }

    /**
     * Looks up the device row by user id, gid and virtual channel number, and takes the first
     * match. userInfo is null on the first call, so the else branch runs only if this method is
     * called again after a user was loaded.
     */
    private void readIntentExtras(Intent intent) {
        if (intent == null)
            return;

        String userid = intent.getStringExtra("USERINFO_USERID");
        String gid = intent.getStringExtra("DEVICE_GID");
        String vir_no = intent.getStringExtra("DEVICEINFO_VIR_NO");

        if (TextUtils.isEmpty(userid)) {
            return;
        }

        AbstractDao<GDBeanUserInfo, String> udao = GreenDaoHelper.Instance().getUserInfoDao();
        if (userInfo == null) {
            userInfo = udao.load(userid);

            List<GDBeanDeviceInfo> dlist =
                    GreenDaoHelper.Instance().getDeviceInfoDao().queryBuilder()
                            .where(GDBeanDeviceInfoDao.Properties.Userid.eq(userid),
                                    GDBeanDeviceInfoDao.Properties.Gid.eq(gid),
                                    GDBeanDeviceInfoDao.Properties.Vir_chn_no.eq(vir_no))
                            .list();
            if (dlist != null && dlist.size() > 0) {
                deviceInfo = dlist.get(0);
            }

            // A lookup with no match finishes here. onCreate then sees the null deviceInfo and
            // returns before connecting.
            if (deviceInfo == null) {
                showShortToast(R.string.parameter_error);
                finish();
            }

        } else {
            showLongToast(R.string.parameter_error);
            finish();
        }
    }

    /**
     * Expects a JSON array of objects with integer StorageID, StorageCap and StorageCapRemain. An
     * empty array, any entry with capacity 0, or a parse error shows the no-card message. An entry
     * with capacity 0 stops the loop without notifying the adapter, so earlier entries stay in the
     * list but are not redrawn.
     */
    private void parseStorageInfo(String respParams) {
        JSONArray array = null;
        try {
            array = new JSONArray(respParams);
            if (array.length() == 0) {
                handler.sendEmptyMessage(MSG_SHOW_NO_SDCARD);
                return;
            }

            // The record option row and the format row are shown only once at least one storage
            // entry exists.
            updateRecordLayout();
            mFormatSDCardLayout.setVisibility(View.VISIBLE);

            // The list is cleared and reused instead of replaced, because StorageAdapter reads
            // this field directly and a later reply refreshes the same list.
            if (storageList == null) {
                storageList = new ArrayList<>();
            } else {
                storageList.clear();
            }

            for (int i = 0; i < array.length(); i++) {
                JSONObject subObj = array.getJSONObject(i);

                int StorageID = subObj.getInt("StorageID");
                int StorageCap = subObj.getInt("StorageCap");
                int StorageCapRemain = subObj.getInt("StorageCapRemain");

                if (StorageCap == 0) {
                    handler.sendEmptyMessage(MSG_SHOW_NO_SDCARD);
                    return;
                }

                StorageItem bean = new StorageItem();
                bean.storageId = StorageID;
                bean.capacity = StorageCap;
                bean.capacityRemain = StorageCapRemain;
                storageList.add(bean);
            }

            if (storageAdapter == null) {
                storageAdapter = new StorageAdapter();
                Lv_SD.setAdapter(storageAdapter);
            }

            storageAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
            handler.sendEmptyMessage(MSG_SHOW_NO_SDCARD);
        }
    }

    /**
     * The left icon applies the same plan-save check as onKeyDown. When no plan has been read yet,
     * it just closes the screen.
     */
    private void initTitleBar() {
        if (titleBar == null)
            return;

        titleBar.setLeftIcon(R.mipmap.back);
        titleBar.setLineVisible(View.GONE);
        titleBar.setTitleBackgroundColor(R.color.activity_default_bgColor);
        titleBar.setOnClickTitleBar(new TitleBar.OnTitleBarClickListener() {
            @Override
            public void onLeftIconClick(View v) {

                if (recordPlan != null) {
                    boolean save = recordPlan.getMode() == 0 ? cbSDMode.isChecked() : cbHDMode.isChecked();
                    if (recordPlan.isNightMode() == cbTurnOffRecording.isChecked() || save) {
                        handler.sendEmptyMessage(MSG_WAITING);
                        handler.sendEmptyMessageDelayed(MSG_PLAN_SEND_TIMEOUT, NETWORK_TIMEOUT * 2);
                        updatePlanRecordInfo(!cbTurnOffRecording.isChecked());
                        return;
                    }
                }
                finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }

            @Override
            public void onRightIconClick(View v) {
            }
        });
    }

    /**
     * Connects and starts a 15 s timeout. Replies then chain the later requests: a first
     * successful connect asks for storage after 200 ms, a successful storage reply asks for the
     * record plan, and the plan reply sets the three checkboxes. Replies that update views are
     * posted to the handler, which was created on the UI thread in onCreate.
     */
    private void initDeviceConnection() {
        if (controller == null) {
            controller = new DeviceChannel();
        }

        controller.setCallback(new DeviceChannel.ResultCallback() {

            @Override
            public void onFailure(int err_code, String err_msg) {
                handler.sendEmptyMessage(MSG_DISMISSWAITING);
                handler.removeMessages(MSG_TIMEOUT);
                showMessageDialogAndMaybeFinish(err_msg + " " + err_code, true);
            }

            @Override
            public void onResult(final int mode, final int resultCode, final String resultParams) {
                LogUtils.debug(TAG, "onCallback type = " + mode + "\nresultCode = " + resultCode + "\nresultStr = " + resultParams);

                // A resultCode of 1 is treated as success throughout this callback. Other connect
                // notifications, or connects after the first, fall through without action.
                if (mode == EXCMD_CONNECT && resultCode == 1 && autoRefresh) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            controller.requestStorageInfo();
                            autoRefresh = false;
                        }
                    }, 200);
                } else if (mode == EXCMD_GET_DEVICE_STORAGE) {
                    // Stops the 15 s connect timeout, because the device has answered.
                    handler.removeMessages(MSG_TIMEOUT);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (resultCode == 1) {
                                parseStorageInfo(resultParams);
                                controller.requestRecordInfo();
                            } else {
                                LogUtils.warn(TAG, "GET_DEVICE_STORAGE:" + resultParams);
                                handler.sendEmptyMessage(MSG_SHOW_NO_SDCARD);
                                handler.sendEmptyMessage(MSG_DISMISSWAITING);
                            }
                        }
                    });
                } else if (mode == EXCMD_FORMAT_SDCARD) {
                    handler.removeMessages(MSG_TIMEOUT);
                    // The short delay lets the dismissal run after the posted result handling is
                    // queued.
                    handler.sendEmptyMessageDelayed(MSG_DISMISSWAITING, 10);

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (resultCode == 1) {
                                markFormatSuccess();
                            } else {
                                showMessageDialog(resultParams + " " + resultCode);
                            }
                        }
                    });
                } else if (mode == EXCMD_RECPLAN_GET) {
                    handler.sendEmptyMessageDelayed(MSG_DISMISSWAITING, 10);
                    handler.removeMessages(MSG_TIMEOUT);

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (resultCode == 1) {
                                // A reply without VideoRecordOpt gives null, and the checkboxes
                                // stay as they were. recordPlan is then null, so leaving the
                                // screen sends nothing.
                                recordPlan = parseRecordPlan(resultParams);
                                if (recordPlan == null) {
                                    return;
                                }
                                // Maps the plan to the boxes. isNightMode true with mode 0 checks
                                // HD, true with any other mode checks SD, and false checks the off
                                // box. onKeyDown and the title bar later compare the boxes against
                                // these same two values.
                                if (recordPlan.isNightMode()) {
                                    if (recordPlan.getMode() == 0) {
                                        cbHDMode.setChecked(true);
                                        cbTurnOffRecording.setChecked(false);
                                        cbSDMode.setChecked(false);
                                    } else {
                                        cbHDMode.setChecked(false);
                                        cbTurnOffRecording.setChecked(false);
                                        cbSDMode.setChecked(true);
                                    }
                                } else {
                                    cbTurnOffRecording.setChecked(true);
                                    cbHDMode.setChecked(false);
                                    cbSDMode.setChecked(false);
                                }
                            } else {
                                showMessageDialog(resultParams + " " + resultCode);
                            }
                        }
                    });

                } else if (mode == EXCMD_RECPLAN_SET) {
                    handler.sendEmptyMessageDelayed(MSG_DISMISSWAITING, 10);
                    handler.removeMessages(MSG_TIMEOUT);

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Only success cancels the 30 s plan timeout. After a failure reply,
                            // the error dialog shows and the pending timeout still fires the
                            // set-plan failure dialog later.
                            if (resultCode == 1) {
                                handler.sendEmptyMessage(MSG_DISMISSWAITING);
                                handler.removeMessages(MSG_PLAN_SEND_TIMEOUT);
                                showShortToast(getString(R.string.set_success));
                                finish();
                                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                            } else {
                                showMessageDialog(resultParams + " " + resultCode);
                            }
                        }
                    });
                }
            }
        });

        // deviceInfo is non-null here. onCreate finishes and returns before this call when
        // readIntentExtras found no device.
        controller.connect(deviceInfo.getGid(), deviceInfo.getGid_passwd());
        handler.sendEmptyMessage(MSG_WAITING);
        handler.removeMessages(MSG_TIMEOUT);
        handler.sendEmptyMessageDelayed(MSG_TIMEOUT, NETWORK_TIMEOUT);
    }


    /**
     * Shows the record option row only when all three hold: the main_or_sub_flag is "1" or "3",
     * gid_type is "2", and hasSdCard finds SDCard equal to 1 in the stored abilities. Otherwise
     * the row is hidden.
     */
    private void updateRecordLayout() {
        boolean isElneNo = false;
        String gid_group_flag = deviceInfo.getMain_or_sub_flag();
        String gid_type = deviceInfo.getGid_type();
        // substring throws if the gid is shorter than six characters. That exception reaches the
        // catch in parseStorageInfo, which then shows the no-card message.
        String gid_channel = deviceInfo.getGid().substring(4, 6);
        if ("1".equalsIgnoreCase(gid_group_flag) || "3".equalsIgnoreCase(gid_group_flag)) {
            isElneNo = true;
        }

        boolean hadSdCard = "2".equalsIgnoreCase(gid_type);

        boolean showRecordLayout = hasSdCard();

        mOpenRecordLayout.setVisibility(View.GONE);

        if (isElneNo && hadSdCard && showRecordLayout) {
            mOpenRecordLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The dialog's only button finishes the screen, so a failed or unanswered plan send still
     * closes the activity after the user confirms.
     */
    private void showSetPlanFailDialog() {
        Dialogs.showConfirmDialog(SDCardPBSetActivity.this,
                getString(R.string.set_plan_fail),
                getString(R.string.yes),
                new Dialogs.ConfirmListener() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        dialog.dismiss();
                        finish();
                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    }
                }).

                show();
    }

    /**
     * Reads one VideoRecordList entry, the first, plus its ArmTime days into a RecordSettings
     * object. It returns null only when VideoRecordOpt is absent. On any other JSONException, the
     * partly filled settings object is returned, with the fields set so far. Inside ArmTime,
     * missing DateTime arrays give an empty slot list, and missing strings give "".
     */
    public RecordSettings parseRecordPlan(String response) {
        RecordSettings settings = new RecordSettings();
        try {
            JSONObject jsonObject = new JSONObject(response).optJSONObject("VideoRecordOpt");
            if (null == jsonObject) {
                return null;
            }
            settings.setMotionEnabled(jsonObject.getBoolean("VideoRecClose"));
            JSONObject jsonObject2 = (JSONObject) jsonObject.getJSONArray("VideoRecordList").get(0);
            settings.setInterval(jsonObject2.getInt("Channel"));
            settings.setNightMode(jsonObject2.getBoolean("ChannelOpen"));
            settings.setMode(jsonObject2.getInt("StreamLvl"));
            settings.setHolidayMode(jsonObject2.getBoolean("IsAllTheTime"));
            JSONArray jsonArray = jsonObject2.getJSONArray("ArmTime");
            List<WeekDayInfo> weekDays = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                WeekDayInfo weekDayInfo = new WeekDayInfo();
                // jsonObject and jsonObject2 are reused as loop variables here. Their earlier
                // values are no longer needed once ArmTime has been read.
                jsonObject = jsonArray.optJSONObject(i);
                JSONArray jsonDateTime = jsonObject.optJSONArray("DateTime");
                List<WeekDayInfo.DayTime> dayTimeList = new ArrayList<>();
                if (jsonDateTime != null) {
                    for (int j = 0; j < jsonDateTime.length(); j++) {
                        jsonObject2 = jsonDateTime.optJSONObject(j);
                        WeekDayInfo.DayTime dayTime = weekDayInfo.new DayTime();
                        dayTime.setEndTime(jsonObject2.optString("EndTime"));
                        dayTime.setStartTime(jsonObject2.optString("StartTime"));
                        dayTime.setEnable(jsonObject2.optBoolean("IsEnable"));
                        dayTimeList.add(dayTime);
                    }
                }
                weekDayInfo.setList(dayTimeList);
                weekDayInfo.setWeekDay(jsonObject.optString("WeekDay"));
                weekDays.add(weekDayInfo);
            }
            settings.setWeekDays(weekDays);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return settings;
    }

    /**
     * Shows the formatted storage as fully free by setting remaining capacity equal to total
     * capacity. The device is not queried again.
     */
    private void markFormatSuccess() {
        StorageItem bean = storageList.get(selectedPosition);
        bean.capacityRemain = bean.capacity;
        storageAdapter.notifyDataSetChanged();
        showMessageDialog(getString(R.string.format_success));
    }

    /**
     * Index into storageList of the storage being formatted. formatStorage writes it and
     * markFormatSuccess reads it.
     */
    private int selectedPosition;

    private class StorageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            if (storageList == null) {
                return 0;
            }
            return storageList.size();
        }

        @Override
        public Object getItem(int position) {
            // Guards only the upper bound. A null storageList is handled in getCount, which keeps
            // the list view from asking for items before data arrives.
            if (position < storageList.size()) {
                return storageList.get(position);
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses recycled rows through the ViewHolder stored in the view's tag. The format
         * listener is reattached on every bind, so it always posts this row's current position.
         */
        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            if (view == null) {
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_sdcard_storage,
                        viewGroup, false);
                holder = new ViewHolder(view);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            StorageItem bean = storageList.get(position);

            holder.tvTitle.setText(getString(R.string.local_storage) + bean.storageId);
            if (bean.capacity > 0) {
                // Despite the name, this is the remaining share of capacity as a whole percent,
                // rounded down. Example: remain 30, capacity 120 gives 25. The text and progress
                // bar then show 100 - 25 = 75 as used.
                int used = (bean.capacityRemain * 100) / bean.capacity;
                String capacity = CacheCleaner.formatSize(bean.capacity);
                String showSpace = "0GB";
                // Each branch strips the last two characters as the unit, parses the rest as an
                // integer and rounds it up to a power of two. A result of 1 moves to the next
                // unit. Example: "700MB" becomes 700, roundCapacity returns 1, and the text shows
                // "1GB". "20GB" rounds to 32 and shows "32GB".
                if (capacity.contains("MB")) {
                    String space_show = capacity.substring(0, capacity.length() - 2);
                    int size = Integer.parseInt(space_show);
                    int roundedSize = roundCapacity(size);
                    if (roundedSize == 1) {
                        showSpace = roundedSize + "GB";
                    } else {
                        showSpace = roundedSize + "MB";
                    }
                } else if (capacity.contains("GB")) {
                    String space_show = capacity.substring(0, capacity.length() - 2);
                    int size = Integer.parseInt(space_show);
                    int roundedSize = roundCapacity(size);
                    if (roundedSize == 1) {
                        showSpace = roundedSize + "TB";
                    } else {
                        showSpace = roundedSize + "GB";
                    }
                } else if (capacity.contains("TB")) {
                    String space_show = capacity.substring(0, capacity.length() - 2);

                    int size = Integer.parseInt(space_show);
                    int roundedSize = roundCapacity(size);
                    showSpace = roundedSize + "TB";
                }
                // The format string receives the used percent, then the remaining percent, then
                // the rounded size text.
                String capacityInfo = String.format(getString(R.string.SD_capacity), String.valueOf(100 - used), String.valueOf(used), showSpace);
                holder.tvCapacity.setText(capacityInfo);
                holder.progressBar.setProgress(100 - used);
            }

            holder.btnFormat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The button is disabled while the confirmation dialog is open, so repeated
                    // taps cannot stack dialogs. Both dialog outcomes enable it again.
                    holder.btnFormat.setClickable(false);
                    Dialogs.showOrdinaryDialog(SDCardPBSetActivity.this,
                            getString(R.string.sure_format_sd),
                            getString(R.string.yes),
                            getString(R.string.no),
                            new Dialogs.ConfirmListener() {
                                @Override
                                public void onConfirm(Dialog dialog) {
                                    holder.btnFormat.setClickable(true);
                                    dialog.dismiss();
                                    Message msg = handler.obtainMessage(MSG_FORMAT_BEGIN, position, 0, null);
                                    handler.sendMessage(msg);
                                }
                            },
                            new Dialogs.CancelListener() {
                                @Override
                                public void onCancel(Dialog dialog) {
                                    holder.btnFormat.setClickable(true);
                                    dialog.dismiss();
                                }
                            }).show();
                }
            });
            return view;
        }

        /**
         * Caches the row's child views and stores itself as the view tag. getView's reuse path
         * depends on that tag.
         */
        class ViewHolder {

            TextView tvTitle;
            TextView tvCapacity;
            TextView btnFormat;
            ProgressBar progressBar;

            public ViewHolder(View view) {
                tvTitle = view.findViewById(R.id.tv_SD_title);
                tvCapacity = view.findViewById(R.id.tv_SD_capacity);
                btnFormat = view.findViewById(R.id.bt_SD);
                progressBar = view.findViewById(R.id.progressBar);
                view.setTag(this);
            }
        }
    }

    /**
     * Rounds up to the next power of two from 4 through 512. Any value above 512 returns 1, which
     * callers read as one of the next larger unit. Values of 2 or less are returned unchanged.
     * Examples: 3 gives 4, 100 gives 128, 300 gives 512.
     */
    private int roundCapacity(int number) {
        if (number > 512) {
            return 1;
        } else if (number > 256) {
            return 512;
        } else if (number > 128) {
            return 256;
        } else if (number > 64) {
            return 128;
        } else if (number > 32) {
            return 64;
        } else if (number > 16) {
            return 32;
        } else if (number > 8) {
            return 16;
        } else if (number > 4) {
            return 8;
        } else if (number > 2) {
            return 4;
        }
        return number;
    }

    private void showNoSdCardMessage() {
        showMessageDialogAndMaybeFinish(getString(R.string.device_no_sdcard), true);
    }

    /**
     * Holds the activity through a WeakReference and drops every message once the activity is
     * gone, destroyed or finishing. A dismissal queued after finish() is therefore ignored as
     * well.
     */
    private static class SafeHandler extends Handler {

        WeakReference<SDCardPBSetActivity> activityRef;

        SafeHandler(SDCardPBSetActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final SDCardPBSetActivity owner = activityRef.get();
            if (owner == null || owner.isDestroyed() || owner.isFinishing()) {
                return;
            }

            switch (msg.what) {
                case MSG_SHOW_NO_SDCARD:
                    sendEmptyMessage(MSG_DISMISSWAITING);
                    owner.showNoSdCardMessage();
                    break;

                case MSG_WAITING:
                    if (owner.loadingDialog != null && !owner.loadingDialog.isShowing()) {
                        owner.loadingDialog.show();
                    }
                    break;

                case MSG_DISMISSWAITING:
                    if (owner.loadingDialog != null && owner.loadingDialog.isShowing()) {
                        owner.loadingDialog.dismiss();
                    }
                    break;

                // Reached when neither a connect nor a format reply arrived in time. The loading
                // dialog is hidden and an error dialog is shown with the finish flag set to true.
                case MSG_TIMEOUT:
                    sendEmptyMessage(MSG_DISMISSWAITING);
                    if (!owner.isDestroyed()) {
                        owner.showMessageDialogAndMaybeFinish(String.format(owner.getString(R.string.timeout_please_check_the_device_status), String.valueOf(600)), true);
                    }
                    break;

                case MSG_FORMAT_BEGIN:
                    owner.formatStorage(msg.arg1);
                    break;

                case MSG_PLAN_SEND_TIMEOUT:
                    // The extra removal clears any duplicate plan timeouts queued by repeated back
                    // presses, so the failure dialog appears once.
                    removeMessages(MSG_PLAN_SEND_TIMEOUT);
                    owner.showSetPlanFailDialog();
                    break;

                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    }
}
