/*
 * Lets the user pick a high, medium or low humanoid detection sensitivity for one device and sends
 * it as a JSON alarm-action setting over a TlvAlertSetConnect session. onCreate resolves the user
 * and device from the intent and database, ticks the level last saved for that device and opens
 * the connection. Tapping a row only records the choice; the title bar's right icon sends it when
 * the session is connected. The reply arrives in onManuData: success saves the level locally and
 * closes the screen. SensitivityHandler shows and hides the loading dialog and reports a timeout
 * if no result comes within 15 seconds.
 */
package com.jaldezo.elneno.activity.h;

import app.device.TlvAlertSetConnect;
import app.dialog2.Dialogs;
import app.util.IntentKeys;
import app.util.LogUtils;
import app.util.SettingsUtils;

import android.app.Dialog;
import android.content.Intent;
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

/**
 * 布撤防--人形敏感度界面
 */
public class HumanSensitivityActivity extends BaseActivity {

    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.tv_sensitivity)
    TextView tvSensitivity;
    @BindView(R.id.lLayoutHigh)
    LinearLayout lLayoutHigh;
    @BindView(R.id.lLayoutMedium)
    LinearLayout lLayoutMedium;
    @BindView(R.id.lLayoutLow)
    LinearLayout lLayoutLow;
    @BindView(R.id.cb_high)
    CheckBox cbHigh;
    @BindView(R.id.cb_medium)
    CheckBox cbMedium;
    @BindView(R.id.cb_low)
    CheckBox cbLow;
    private GDBeanUserInfo userInfo;
    private GDBeanDeviceInfo deviceInfo;
    private Dialog loadingDialog;
    /**
     * Used by onCreate, the send path and the device callback; onDestroy clears its queue so no
     * timeout dialog appears after the screen is gone.
     */
    private SensitivityHandler handler;
    private TlvAlertSetConnect sensitivityController;
    /**
     * Currently chosen level: 2 is high, 3 medium and 4 low, set by onClick and
     * restoreSensitivity. It is the value sendSensitivity writes and onManuData saves on success.
     */
    private int sensitivity;
    /**
     * Alarm-action settings passed in through the intent. sendSensitivity copies every field from
     * it into the outgoing request, so only the sensitivity changes.
     */
    private AlarmActionGet alarmAction;

    /**
     * Holds the activity weakly and ignores messages once it has been collected.
     */
    private static class SensitivityHandler extends Handler {
        WeakReference<HumanSensitivityActivity> activityRef;

        SensitivityHandler(HumanSensitivityActivity act) {
            this.activityRef = new WeakReference<>(act);
        }

        @Override
        public void handleMessage(Message msg) {
            final HumanSensitivityActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                // show the loading dialog
                case 100:
                    try {
                        if (!activity.isFinishing() && activity.loadingDialog != null && !activity.loadingDialog.isShowing()) {
                            activity.loadingDialog.show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // hide the loading dialog
                case 101:
                    try {
                        if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
                            activity.loadingDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // device did not answer the setting in time
                case 102:
                    // On timeout the loading dialog is hidden first. The dialog then lets the user
                    // stay and retry with confirm, or leave the screen with the exit option.
                    sendEmptyMessage(101);
                    Dialogs.showOrdinaryDialog(activity, activity.getString(R.string.timeout_settings_failed),
                            activity.getString(R.string.confirm), activity.getString(R.string.exit_settings), new Dialogs.ConfirmListener() {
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
                    break;
            }
        }
    }

    private void restoreSensitivity() {
        // Stored per device under a key built from the gid, defaulting to 3 (medium) when nothing
        // was saved. A stored value other than 2, 3 or 4 is kept in the field but ticks no
        // checkbox.
        int sensitivity = SettingsUtils.getIntSettingOr("spHHumanoidDetectionSensitivity" + deviceInfo.getGid(), 3);
        this.sensitivity = sensitivity;
        switch (sensitivity) {
            case 2:
                cbHigh.setChecked(true);
                cbMedium.setChecked(false);
                cbLow.setChecked(false);
                break;
            case 3:
                cbHigh.setChecked(false);
                cbMedium.setChecked(true);
                cbLow.setChecked(false);
                break;
            case 4:
                cbHigh.setChecked(false);
                cbMedium.setChecked(false);
                cbLow.setChecked(true);
                break;
        }
    }

    private void readDeviceFromIntent() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }

        String userInfoId = intent.getStringExtra("USERINFO_USERID");
        String gid = intent.getStringExtra("DEVICE_GID");
        String virChnNo = intent.getStringExtra("DEVICEINFO_VIR_NO");
        // May be null if the extra is absent; sendSensitivity then fails inside its try block.
        alarmAction = (AlarmActionGet) intent.getSerializableExtra(IntentKeys.KEY_ALARM_ACTION);

        if (TextUtils.isEmpty(gid) || TextUtils.isEmpty(userInfoId)) {
            showLongToast(getString(R.string.parameter_error) + " DeviceInfo：" + gid + " " + virChnNo);
            finish();
            return;
        }

        userInfo = GreenDaoHelper.Instance().getUserInfoDao().load(userInfoId);
        if (userInfo == null) {
            showShortToast(getString(R.string.parameter_error) + " userinfo_userid：" + userInfoId);
            finish();
            return;
        }

        // The first device row matching user id, gid and virtual channel is used. If none matches,
        // deviceInfo stays null and onCreate stops before connecting.
        List<GDBeanDeviceInfo> listDInfo = GreenDaoHelper.Instance().getDeviceInfoDao().queryBuilder().where(GDBeanDeviceInfoDao.Properties.Userid.eq(userInfoId), GDBeanDeviceInfoDao.Properties.Gid.eq(gid), GDBeanDeviceInfoDao.Properties.Vir_chn_no.eq(virChnNo)).list();
        if (listDInfo != null && listDInfo.size() != 0) {
            deviceInfo = listDInfo.get(0);
        }

        if (deviceInfo == null) {
            showShortToast(getString(R.string.parameter_error) + " DeviceInfo：" + gid + " " + virChnNo);
            finish();
        }
    }

    private void initTitleBar() {
        titleBar.setLeftIcon(R.mipmap.back);
        titleBar.setLineVisible(View.GONE);
        titleBar.setRightIcon(R.mipmap.ok);
        titleBar.setTitleBackgroundColor(R.color.activity_default_bgColor);
        titleBar.setOnClickTitleBar(new TitleBar.OnTitleBarClickListener() {
            @Override
            public void onLeftIconClick(View view) {
                finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }

            @Override
            public void onRightIconClick(View view) {
                // Without a controller the tap does nothing. When connected, the current choice is
                // sent; otherwise the user is asked to reconnect and nothing is sent.
                if (sensitivityController != null) {
                    int state = sensitivityController.getState();
                    // 1: connected and authorized
                    if (state == 1) {
                        sendSensitivity();
                    } else {
                        String message = getString(R.string.connect_device_try_again);
                        showLongToast(message);
                    }
                }
            }
        });
    }

    private void connectDevice() {
        // Connects only once per activity; later calls reuse the existing controller. Error and
        // authorization callbacks are only logged.
        if (sensitivityController == null) {
            sensitivityController = new TlvAlertSetConnect();
            sensitivityController.setListener(new TlvAlertSetConnect.TlvAlertSetListener() {
                @Override
                public void onError(int errorCode, String errorMsg) {
                    LogUtils.debug("AlertSettingHumanActivity", "onFailConnect errorCode = " + errorCode + "\nerrorMsg = " + errorMsg);
                }

                @Override
                public void onAuthorized(int result) {
                    LogUtils.debug("AlertSettingHumanActivity", "onAuthorized resultCode = " + result);
                }

                @Override
                public void onManuData(String data) {
                    LogUtils.debug("AlertSettingHumanActivity", "onIoCtrlByManu result = " + data);
                    if (handler != null) {
                        // Any reply hides the loading dialog, even one that carries no result.
                        handler.sendEmptyMessage(101);
                        JSONObject reply = null;
                        try {
                            if (!TextUtils.isEmpty(data)) {
                                reply = new JSONObject(data);
                                // The reply must hold an alarm_action object. Without it
                                // getJSONObject throws, the exception is caught below, and the
                                // timeout stays pending.
                                reply = reply.getJSONObject("alarm_action");
                                if (reply.has("result")) {
                                    // Only a reply carrying result cancels the timeout. A result
                                    // of 1 saves the chosen level under the same per-device key
                                    // restoreSensitivity reads, then closes the screen; any other
                                    // value shows a failure toast and keeps the screen open for
                                    // another try.
                                    handler.removeMessages(102);
                                    if (1 == reply.getInt("result")) {
                                        showLongToast(R.string.set_success);
                                        SettingsUtils.putIntSetting("spHHumanoidDetectionSensitivity" + deviceInfo.getGid(), sensitivity);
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
            sensitivityController.startConnect(deviceInfo.getGid(), deviceInfo.getGid_passwd());
        }
    }

    private void sendSensitivity() {
        // The loading dialog appears and a single 15 second timeout is armed before sending,
        // replacing any earlier one.
        handler.sendEmptyMessage(100);
        handler.removeMessages(102);
        handler.sendEmptyMessageDelayed(102, 15000L);
        try {
            // The chosen level is written into the intent's alarm action first. The copy below
            // therefore carries it, while every other field keeps the device's current value.
            alarmAction.getAlarm_action().getGet().setMotionSensitive(sensitivity);
            AlarmActionSet alarmActionSet = new AlarmActionSet();
            AlarmActionSet.AlarmActionBean alarmActionBean = new AlarmActionSet.AlarmActionBean();
            AlarmActionSet.AlarmActionBean.SetBean setBean = new AlarmActionSet.AlarmActionBean.SetBean();
            setBean.setAction(alarmAction.getAlarm_action().getGet().getAction());
            setBean.setAlarmAudioType(alarmAction.getAlarm_action().getGet().getAlarmAudioType());
            setBean.setFigureFilterEnable(alarmAction.getAlarm_action().getGet().getFigureFilterEnable());
            setBean.setMotionEnable(alarmAction.getAlarm_action().getGet().getMotionEnable());
            setBean.setMotionSensitive(alarmAction.getAlarm_action().getGet().getMotionSensitive());
            setBean.setStayDelayTime(alarmAction.getAlarm_action().getGet().getStayDelayTime());
            // The filled SetBean is attached through setGet, and the whole object is serialised
            // with Gson into the JSON bytes sent to the device.
            alarmActionBean.setGet(setBean);
            alarmActionSet.setAlarm_action(alarmActionBean);
            Gson gson = new Gson();
            String saveData = gson.toJson(alarmActionSet);
            LogUtils.debug("AlertSettingHumanActivity", "save saveData = " + saveData);
            if (sensitivityController != null) {
                sensitivityController.sendManuData(saveData.getBytes());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h_human_sensitivity);
        ButterKnife.bind(this);
        loadingDialog = Dialogs.showLoadingDialog(this, "");
        handler = new SensitivityHandler(this);
        tvSensitivity.setTypeface(boldFont);
        initTitleBar();
        readDeviceFromIntent();
        // If the device could not be resolved, readDeviceFromIntent has already called finish in
        // all but the null-intent case. Neither the saved level nor the connection is touched.
        if (deviceInfo == null) {
            return;
        }
        restoreSensitivity();
        connectDevice();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (sensitivityController != null) {
            sensitivityController.stopConnect();
        }
    }

    /**
     * Selection is kept exclusive by hand: each row ticks its own box, clears the other two and
     * records 2, 3 or 4. Nothing is sent until the right icon is tapped.
     */
    @OnClick({R.id.lLayoutHigh, R.id.lLayoutMedium, R.id.lLayoutLow})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lLayoutHigh:
                cbHigh.setChecked(true);
                cbMedium.setChecked(false);
                cbLow.setChecked(false);
                sensitivity = 2;
                break;
            case R.id.lLayoutMedium:
                cbHigh.setChecked(false);
                cbMedium.setChecked(true);
                cbLow.setChecked(false);
                sensitivity = 3;
                break;
            case R.id.lLayoutLow:
                cbHigh.setChecked(false);
                cbMedium.setChecked(false);
                cbLow.setChecked(true);
                sensitivity = 4;
                break;
        }
    }

}
