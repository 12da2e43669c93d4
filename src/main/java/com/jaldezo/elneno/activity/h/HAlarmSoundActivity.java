/*
 * Lets the user pick one of two alarm sounds for a device and sends the choice to it over a device
 * connection. onCreate binds the views, reads the user id, device gid and channel from the intent,
 * loads both records from the local database, ticks the box for the current audio type and then
 * opens the connection. Tapping a row ticks it, stores audioType 1 or 2 and plays a preview. The
 * title bar's right icon sends the whole alarm action as JSON under a 15-second timeout, and a
 * reply whose result is 1 saves the type in settings keyed by gid and closes the screen.
 * AlarmHandler runs the loading-dialog and timeout steps on the main thread, where onCreate builds
 * it.
 */
package com.jaldezo.elneno.activity.h;

import app.util.IntentKeys;
import app.util.LogUtils;
import app.util.SettingsUtils;
import app.dialog2.Dialogs;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.jaldezo.elneno.activity.BaseActivity;
import com.jaldezo.elneno.bean.AlarmActionGet;
import com.jaldezo.elneno.bean.AlarmActionSet;
import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.greendao.GDBeanDeviceInfoDao;
import com.jaldezo.elneno.greendao.GreenDaoHelper;
import com.jaldezo.elneno.greendao.bean.GDBeanDeviceInfo;
import com.jaldezo.elneno.greendao.bean.GDBeanUserInfo;
import com.jaldezo.elneno.views.TitleBar;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import audio.AudioPlayer;
import app.device.TlvAlertSetConnect;

public class HAlarmSoundActivity extends BaseActivity {
    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.cb_sound_a)
    CheckBox cbSoundA;
    @BindView(R.id.l_layout_sound_a)
    LinearLayout lLayoutSoundA;
    @BindView(R.id.cb_sound_b)
    CheckBox cbSoundB;
    @BindView(R.id.l_layout_sound_b)
    LinearLayout lLayoutSoundB;
    @BindView(R.id.tv_alarm_sound)
    TextView tvAlarmSound;


    private GDBeanUserInfo userInfo;
    private GDBeanDeviceInfo deviceInfo;

    private AudioPlayer player;
    // 1:音频1；2:音频2
    private int audioType;

    /**
     * Alarm settings the caller read from the device and passed in the intent; they are both shown
     * and copied into the outgoing message, so a save while this is null throws inside
     * saveAlarmSound's try block and only the timeout ends the wait.
     */
    private AlarmActionGet alarmActionGet;

    private AlarmHandler handler;
    /**
     * Created at most once, in connectIoCtrl, and only when a device record was found; while it is
     * null the save icon does nothing.
     */
    private TlvAlertSetConnect ioCtrl;
    private Dialog loadingDialog;

    /**
     * Holds the activity weakly so queued messages don't keep a closed screen in memory: message
     * 100 shows the loading dialog, 101 hides it, and 102 is the save timeout, which hides it and
     * asks whether to stay or leave.
     */
    private static class AlarmHandler extends Handler {
        WeakReference<HAlarmSoundActivity> activityRef;

        AlarmHandler(HAlarmSoundActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final HAlarmSoundActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case 100:
                    try {
                        // Showing a dialog on a finishing activity can throw, hence the
                        // isFinishing check and the catch.
                        if (!activity.isFinishing() && activity.loadingDialog != null && !activity.loadingDialog.isShowing()) {
                            activity.loadingDialog.show();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
                case 101:
                    try {
                        if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
                            activity.loadingDialog.dismiss();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
                case 102: {
                    // The hide goes through the queue, so it runs after the timeout dialog below
                    // is shown.
                    this.sendEmptyMessage(101);
                    String note = activity.getString(R.string.timeout_settings_failed);
                    String btnConfirm = activity.getString(R.string.confirm);
                    String btnCancel = activity.getString(R.string.exit_settings);
                    // Confirm keeps the user on the screen to try again; cancel also leaves it.
                    Dialog dialog = Dialogs.showOrdinaryDialog(activity, note, btnConfirm, btnCancel, new Dialogs.ConfirmListener() {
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
                }
                break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    }

    /**
     * Any audio type other than 1 ticks the second box, so a reported 0 or 3 shows as sound B,
     * while audioType keeps that raw value and is sent as is unless a row is tapped first.
     */
    private void showCurrentSound() {
        if (alarmActionGet != null) {
            audioType = alarmActionGet.getAlarm_action().getGet().getAlarmAudioType();
            if (1 == audioType) {
                cbSoundA.setChecked(true);
                cbSoundB.setChecked(false);
            } else {
                cbSoundA.setChecked(false);
                cbSoundB.setChecked(true);
            }
        }
    }

    /**
     * Each failure path finishes the activity but returns only from this method, so onCreate still
     * calls showCurrentSound and connectIoCtrl afterwards; connectIoCtrl does nothing while
     * deviceInfo is null.
     */
    private void readIntentExtras() {
        Intent intent = this.getIntent();
        if (intent == null) {
            return;
        }
        String user_id = intent.getStringExtra("USERINFO_USERID");
        String gid = intent.getStringExtra("DEVICE_GID");
        String virChNo = intent.getStringExtra("DEVICEINFO_VIR_NO");
        alarmActionGet = (AlarmActionGet) intent.getSerializableExtra(IntentKeys.ALARM_ACTION_GET);
        // Only gid and user id are required here; the channel number goes into the query as given.
        if (TextUtils.isEmpty(gid) || TextUtils.isEmpty(user_id)) {
            this.showLongToast(getString(R.string.parameter_error) + " DeviceInfo：" + gid + " " + virChNo);
            this.finish();
            return;
        }
        //获取user_info
        userInfo = GreenDaoHelper.Instance().getUserInfoDao().load(user_id);
        if (userInfo == null) {
            this.showShortToast(getString(R.string.parameter_error) + " userinfo_userid：" + user_id);
            finish();
            return;
        }
        //获取device_info
        List<GDBeanDeviceInfo> deviceInfos = GreenDaoHelper.Instance().getDeviceInfoDao().
                queryBuilder().where(
                GDBeanDeviceInfoDao.Properties.Userid.eq(user_id),
                GDBeanDeviceInfoDao.Properties.Gid.eq(gid),
                GDBeanDeviceInfoDao.Properties.Vir_chn_no.eq(virChNo)).list();
        // Several rows may match user, gid and channel; the first one is used.
        if (deviceInfos != null && deviceInfos.size() != 0) {
            deviceInfo = deviceInfos.get(0);
        }
        if (deviceInfo == null) {
            this.showShortToast(getString(R.string.parameter_error) + " DeviceInfo：" + gid + " " + virChNo);
            this.finish();
            return;
        }
    }

    private void initTitleBar() {
        titleBar.setLeftIcon(R.mipmap.back);
        titleBar.setLineVisible(View.GONE);
        titleBar.setRightIcon(R.mipmap.ok);
        titleBar.setTitleBackgroundColor(R.color.activity_default_bgColor);
        titleBar.setOnClickTitleBar(new TitleBar.OnTitleBarClickListener() {
            @Override
            public void onLeftIconClick(View v) {
                HAlarmSoundActivity.this.finish();
                HAlarmSoundActivity.this.overridePendingTransition(android.R.anim.fade_in,
                        android.R.anim.fade_out);
            }

            @Override
            public void onRightIconClick(View v) {
                // With no connection object the tap is ignored without any message.
                if (ioCtrl != null) {
                    // state 1: connected to the device
                    if (ioCtrl.getState() == 1) {
                        saveAlarmSound();
                    } else {
                        String tips = getString(R.string.connect_device_try_again);
                        showLongToast(tips);
                    }
                }
            }
        });
    }

    /**
     * Runs once per screen: later calls do nothing while ioCtrl exists. The device gid and its gid
     * password are passed to startConnect, and replies to a save arrive in onManuData.
     */
    private void connectIoCtrl() {
        if (ioCtrl == null && deviceInfo != null) {
            ioCtrl = new TlvAlertSetConnect();
            ioCtrl.setListener(new TlvAlertSetConnect.TlvAlertSetListener() {
                @Override
                public void onManuData(String data) {
                    LogUtils.debug("HAlarmSoundActivity", "onIoCtrlByManu result = " + data);
                    if (handler != null) {
                        // Any reply hides the loading dialog, even one that turns out to carry no
                        // result.
                        handler.sendEmptyMessage(101);
                        try {
                            if (!TextUtils.isEmpty(data)) {
                                JSONObject dataJson = new JSONObject(data);
                                JSONObject resultObj = dataJson.getJSONObject("alarm_action");
                                // Only a reply that has a result cancels the pending timeout; a
                                // reply without one leaves it to fire, and a reply without
                                // alarm_action throws JSONException, which is only logged.
                                if (resultObj.has("result")) {
                                    handler.removeMessages(102);
                                    int code = resultObj.getInt("result");
                                    if (1 == code) {
                                        showLongToast(R.string.set_success);
                                        // 声音提示
                                        SettingsUtils.putIntSetting("spHAlarmAudioType" + deviceInfo.getGid(), audioType);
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

                @Override
                public void onError(int errorCode, String errorMsg) {
                    LogUtils.debug("HAlarmSoundActivity", "onFailConnect errorCode = " + errorCode + "\nerrorMsg = " + errorMsg);
                }

                @Override
                public void onAuthorized(int resultCode) {
                    LogUtils.debug("HAlarmSoundActivity", "onAuthorized resultCode = " + resultCode);
                }
            });
            ioCtrl.startConnect(deviceInfo.getGid(), deviceInfo.getGid_passwd());
        }
    }

    /**
     * 保存
     */
    private void saveAlarmSound() {
        // The loading dialog and timeout are queued before anything is sent; any earlier timeout
        // is removed first so only one can be pending, firing 15000 ms later unless a reply with a
        // result cancels it.
        handler.sendEmptyMessage(100);
        handler.removeMessages(102);
        handler.sendEmptyMessageDelayed(102, 15000);//设置超时机制

        try {
            // The chosen type is written into the fetched settings first, so the outgoing message
            // carries it while action, filter, motion and delay values are copied unchanged from
            // what the device reported.
            alarmActionGet.getAlarm_action().getGet().setAlarmAudioType(audioType);
            AlarmActionSet alarmActionSet = new AlarmActionSet();
            AlarmActionSet.AlarmActionBean alarmActionBean=new AlarmActionSet.AlarmActionBean();

            AlarmActionSet.AlarmActionBean.SetBean setBeanData = new AlarmActionSet.AlarmActionBean.SetBean();
            setBeanData.setAction(alarmActionGet.getAlarm_action().getGet().getAction());
            setBeanData.setAlarmAudioType(alarmActionGet.getAlarm_action().getGet().getAlarmAudioType());
            setBeanData.setFigureFilterEnable(alarmActionGet.getAlarm_action().getGet().getFigureFilterEnable());
            setBeanData.setMotionEnable(alarmActionGet.getAlarm_action().getGet().getMotionEnable());
            setBeanData.setMotionSensitive(alarmActionGet.getAlarm_action().getGet().getMotionSensitive());
            setBeanData.setStayDelayTime(alarmActionGet.getAlarm_action().getGet().getStayDelayTime());
            alarmActionBean.setGet(setBeanData);
            alarmActionSet.setAlarm_action(alarmActionBean);

            String saveData = new Gson().toJson(alarmActionSet);
            LogUtils.debug("HAlarmSoundActivity", "save saveData = " + saveData);
            if (ioCtrl != null) {
                // The JSON string is sent as bytes in the platform default charset.
                ioCtrl.sendManuData(saveData.getBytes());
            }

        } catch (Exception e) {
            // A failure here is only logged; the loading dialog stays up until the timeout fires.
            e.printStackTrace();
        }
    }

    /**
     * The two rows act as a radio pair over the checkboxes; the choice lives only in audioType
     * until the title bar's save icon sends it.
     */
    @OnClick({R.id.l_layout_sound_a, R.id.l_layout_sound_b})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.l_layout_sound_a:
                cbSoundA.setChecked(true);
                cbSoundB.setChecked(false);
                audioType = 1;
                // Audio type as raw Uri
                Uri soundAUri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.default_voice);
                if (player != null) {
                    player.play(this, soundAUri);
                }
                break;
            case R.id.l_layout_sound_b:
                cbSoundA.setChecked(false);
                cbSoundB.setChecked(true);
                audioType = 2;
                Uri soundBUri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.default_voice2);
                if (player != null) {
                    player.play(this, soundBUri);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_h_alarm_sound);
        ButterKnife.bind(this);
        // Created before the handler, which only shows or hides this dialog and never creates one.
        loadingDialog = Dialogs.showLoadingDialog(this, "");
        tvAlarmSound.setTypeface(boldFont);
        handler = new AlarmHandler(this);
        player = new AudioPlayer(this);
        initTitleBar();
        // Must run after the views are bound and before the next two calls, which read
        // alarmActionGet and deviceInfo set here.
        readIntentExtras();
        showCurrentSound();
        connectIoCtrl();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping queued messages keeps a pending timeout from opening a dialog on a destroyed
        // screen.
        handler.removeCallbacksAndMessages(null);
        if (ioCtrl != null) {
            // The device connection is closed with the screen. Messages still pending in the
            // handler are removed above.
            ioCtrl.stopConnect();
        }
        // A sound still playing ends with the screen.
        if (player != null) {
            player.stop();
        }
    }
}
