/*
 * Lets the user pick one of four battery power modes for a device, plus a wake-up interval for the
 * timer mode. It loads the user and device records from the local database using intent extras. It
 * then connects through TlvBatteryManagementConnect, asks for the current mode once authorized,
 * and sends the chosen mode when the right title icon is tapped. Device replies arrive in
 * onManuData as JSON: "get" replies fill in the radio icons and interval, and "result" replies
 * report whether a set succeeded. A handler keyed by message codes 100–103 shows or hides the
 * loading dialog and enforces 15-second timeouts. onCreate must create that handler before
 * startIoCtrl posts to it.
 */
package com.jaldezo.elneno.activity.h;

import app.util.LogUtils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import app.device.TlvBatteryManagementConnect;
import app.dialog2.Dialogs;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.jaldezo.elneno.activity.BaseActivity;
import com.jaldezo.elneno.bean.BatteryManagementGet;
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

public class HBatteryManagementActivity extends BaseActivity {
    @BindView(R.id.tvBatteryManagementPolicy)
    TextView tvBatteryManagementPolicy;
    @BindView(R.id.l_layout_long_standby_mode)
    LinearLayout lLayoutLongStandbyMode;
    @BindView(R.id.iv_long_standby_mode)
    ImageView ivLongStandbyMode;
    @BindView(R.id.l_layout_smart_mode)
    LinearLayout lLayoutSmartMode;
    @BindView(R.id.iv_smart_mode)
    ImageView ivSmartMode;
    @BindView(R.id.l_layout_pir_mode)
    LinearLayout lLayoutPirMode;
    @BindView(R.id.iv_pir_mode)
    ImageView ivPirMode;
    @BindView(R.id.l_layout_wake_up_regularly)
    LinearLayout lLayoutWakeUpRegularly;
    @BindView(R.id.iv_wake_up_regularly)
    ImageView ivWakeUpRegularly;
    @BindView(R.id.spinner_wake_up_time)
    Spinner spinnerWakeUpTime;
    @BindView(R.id.r_layout_wake_up_time)
    RelativeLayout rLayoutWakeUpTime;
    @BindView(R.id.tvWakeUpTime)
    TextView tvWakeUpTime;

    @BindView(R.id.titleBar)
    TitleBar titleBar;
    /**
     * Message codes: 100 shows the loading dialog, 101 hides it, 102 is the set-mode timeout and
     * 103 is the query timeout.
     */
    private BatteryHandler handler;
    private Dialog loadingDialog;
    private TlvBatteryManagementConnect ioCtrlManager;
    /**
     * One of "UltraLongStandbyPower", "SmartPower", "TriggerPower" or "TimerPower". It is null
     * until a row is tapped or a query reply arrives, and sendPowerMode passes it on unchanged.
     */
    private String powerMode;
    /**
     * Holds a multiple of 30 chosen from the options list or read from the device. It is reset to
     * -1 before sending any mode other than TimerPower.
     */
    private int wakeUpInterval = -1;
    /**
     * Labels from a string-array resource, where position i corresponds to an interval of
     * (i+1)*30.
     */
    private String[] wakeUpTimeOptions;
    private GDBeanUserInfo userInfo;
    private GDBeanDeviceInfo deviceInfo;

    /**
     * Choosing an item sets only the interval and its label. It does not change powerMode, so the
     * interval is sent only if the timer mode is selected when saving.
     */
    private void showWakeUpTimeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(getLayoutInflater().inflate(R.layout.item_wake_up_time_list, null))
                .setItems(wakeUpTimeOptions, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // For example, tapping the third item (which = 2) gives 3 * 30 = 90 and
                        // shows wakeUpTimeOptions[2].
                        wakeUpInterval = (which + 1) * 30;
                        tvWakeUpTime.setText(wakeUpTimeOptions[which]);
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h_battery_management);
        ButterKnife.bind(this);
        loadingDialog = Dialogs.showLoadingDialog(this, "");
        // Created before readIntentExtras and startIoCtrl, because startIoCtrl posts messages 100
        // and 103 to it right away.
        handler = new BatteryHandler(this);
        tvBatteryManagementPolicy.setTypeface(boldFont);
        wakeUpTimeOptions = getResources().getStringArray(R.array.wake_up_time_list);
        initTitleBar();
        // Currently does nothing.
        initOptionalViews();
        // This may call finish() and leave deviceInfo null. onCreate still continues, and
        // startIoCtrl then skips connecting because of its deviceInfo check.
        readIntentExtras();
        startIoCtrl();
    }

    /**
     * Each of the four mode rows marks its own radio icon selected and clears the other three.
     * Only the timer row shows the wake-up-time row. Nothing is sent to the device until the right
     * title icon is tapped.
     */
    @OnClick({R.id.l_layout_long_standby_mode, R.id.l_layout_smart_mode, R.id.l_layout_pir_mode, R.id.l_layout_wake_up_regularly, R.id.r_layout_wake_up_time})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.l_layout_long_standby_mode:
                powerMode = "UltraLongStandbyPower";
                ivLongStandbyMode.setImageResource(R.mipmap.rbtn_sel);
                ivSmartMode.setImageResource(R.mipmap.rbtn_no);
                ivPirMode.setImageResource(R.mipmap.rbtn_no);
                ivWakeUpRegularly.setImageResource(R.mipmap.rbtn_no);
                rLayoutWakeUpTime.setVisibility(View.GONE);
                break;
            case R.id.l_layout_smart_mode:
                powerMode = "SmartPower";
                ivSmartMode.setImageResource(R.mipmap.rbtn_sel);
                ivLongStandbyMode.setImageResource(R.mipmap.rbtn_no);
                ivPirMode.setImageResource(R.mipmap.rbtn_no);
                ivWakeUpRegularly.setImageResource(R.mipmap.rbtn_no);
                rLayoutWakeUpTime.setVisibility(View.GONE);
                break;
            case R.id.l_layout_pir_mode:
                powerMode = "TriggerPower";
                ivPirMode.setImageResource(R.mipmap.rbtn_sel);
                ivLongStandbyMode.setImageResource(R.mipmap.rbtn_no);
                ivSmartMode.setImageResource(R.mipmap.rbtn_no);
                ivWakeUpRegularly.setImageResource(R.mipmap.rbtn_no);
                rLayoutWakeUpTime.setVisibility(View.GONE);
                break;
            case R.id.l_layout_wake_up_regularly:
                powerMode = "TimerPower";
                ivWakeUpRegularly.setImageResource(R.mipmap.rbtn_sel);
                rLayoutWakeUpTime.setVisibility(View.VISIBLE);
                ivLongStandbyMode.setImageResource(R.mipmap.rbtn_no);
                ivPirMode.setImageResource(R.mipmap.rbtn_no);
                ivSmartMode.setImageResource(R.mipmap.rbtn_no);
                break;
            // Visible only while the timer mode is selected, and opens the interval picker.
            case R.id.r_layout_wake_up_time:
                showWakeUpTimeDialog();
                break;
            default:
                break;
        }
    }

    private void initOptionalViews() {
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
                // If no connection object exists, for instance because the device record was
                // missing, nothing is sent.
                sendPowerMode();
            }
        });
    }

    /**
     * Both the user id and the gid must be non-empty. The device is then looked up by user id, gid
     * and virtual channel number, and the first matching record is used. Every failure path shows
     * a toast and finishes the activity.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        String userid = intent.getStringExtra("USERINFO_USERID");
        String gid = intent.getStringExtra("DEVICE_GID");
        String virNo = intent.getStringExtra("DEVICEINFO_VIR_NO");
        if (!TextUtils.isEmpty(gid) && !TextUtils.isEmpty(userid)) {
            userInfo = GreenDaoHelper.Instance().getUserInfoDao().load(userid);
            if (userInfo == null) {
                showShortToast(getString(R.string.parameter_error) + " userinfo_userid：" + userid);
                finish();
                return;
            }
            List<GDBeanDeviceInfo> infoList = GreenDaoHelper.Instance().getDeviceInfoDao().queryBuilder().where(GDBeanDeviceInfoDao.Properties.Userid.eq(userid),
                    GDBeanDeviceInfoDao.Properties.Gid.eq(gid), GDBeanDeviceInfoDao.Properties.Vir_chn_no.eq(virNo)).list();
            if (infoList != null && infoList.size() != 0) {
                deviceInfo = infoList.get(0);
            }
            // Reached both when the query returned no rows and when it returned null. No return is
            // needed because the method ends here.
            if (deviceInfo == null) {
                showShortToast(getString(R.string.parameter_error) + " DeviceInfo：" + gid + " " + virNo);
                finish();
            }
        } else {
            showLongToast(getString(R.string.parameter_error) + " DeviceInfo：" + gid + " " + virNo);
            finish();
        }
    }

    /**
     * Runs at most once, because of the ioCtrlManager check, and only with a device record. After
     * connecting it shows the loading dialog and schedules the 15-second query timeout (103),
     * which a "get" reply cancels.
     */
    private void startIoCtrl() {
        if (ioCtrlManager == null && deviceInfo != null) {
            ioCtrlManager = new TlvBatteryManagementConnect();
            ioCtrlManager.setListener(new TlvBatteryManagementConnect.TlvBatteryManagementListener() {
                @Override
                public void onAuthorized(int resultCode) {
                    LogUtils.debug("HBatteryManagementActivity", "onAuthorized resultCode = " + resultCode);
                    // The mode is queried only for result code 1. For any other code no query is
                    // sent, and the pending 103 message later dismisses the dialog and shows the
                    // failure toast.
                    if (1 == resultCode) {
                        ioCtrlManager.queryPowerMode();
                    }
                }

                @Override
                public void onManuData(String result) {
                    LogUtils.debug("HBatteryManagementActivity", "onIoCtrlByManu result = " + result);
                    if (handler == null) {
                        return;
                    }
                    // Every reply hides the loading dialog, including an empty one.
                    handler.sendEmptyMessage(101);
                    if (TextUtils.isEmpty(result)) {
                        return;
                    }
                    try {
                        if (!TextUtils.isEmpty(result)) {
                            // The reply must hold a top-level "power_mode" object. If it is
                            // missing, a JSONException is thrown, caught below, and the screen is
                            // left as it was.
                            JSONObject jObj = new JSONObject(result).getJSONObject("power_mode");
                            if (jObj.has("get")) {
                                handler.removeMessages(103);
                                // The same text is parsed again with Gson to reach the nested
                                // current mode and timer interval.
                                BatteryManagementGet batteryManagementGet = new Gson().fromJson(result, BatteryManagementGet.class);
                                if (batteryManagementGet != null) {
                                    wakeUpInterval = batteryManagementGet.getPower_mode().getGet().getTimer_power_interval();
                                    // The stored interval maps back to a list position. For
                                    // example, 90 / 30 = 3 gives index 2, while 30, 0 or -1 give
                                    // index 0 and show the first label.
                                    int index = wakeUpInterval / 30;
                                    if (index > 1) {
                                        tvWakeUpTime.setText(wakeUpTimeOptions[index - 1]);
                                    } else {
                                        tvWakeUpTime.setText(wakeUpTimeOptions[0]);
                                    }
                                    // Any mode string other than the three checked here, including
                                    // null, falls through to the last branch and shows long
                                    // standby as selected.
                                    powerMode = batteryManagementGet.getPower_mode().getGet().getCur_mode();
                                    if ("TimerPower".equals(powerMode)) {
                                        ivWakeUpRegularly.setImageResource(R.mipmap.rbtn_sel);
                                        rLayoutWakeUpTime.setVisibility(View.VISIBLE);
                                        ivLongStandbyMode.setImageResource(R.mipmap.rbtn_no);
                                        ivPirMode.setImageResource(R.mipmap.rbtn_no);
                                        ivSmartMode.setImageResource(R.mipmap.rbtn_no);
                                    } else if ("SmartPower".equals(powerMode)) {
                                        ivSmartMode.setImageResource(R.mipmap.rbtn_sel);
                                        rLayoutWakeUpTime.setVisibility(View.GONE);
                                        ivLongStandbyMode.setImageResource(R.mipmap.rbtn_no);
                                        ivPirMode.setImageResource(R.mipmap.rbtn_no);
                                        ivWakeUpRegularly.setImageResource(R.mipmap.rbtn_no);
                                    } else if ("TriggerPower".equals(powerMode)) {
                                        ivPirMode.setImageResource(R.mipmap.rbtn_sel);
                                        ivLongStandbyMode.setImageResource(R.mipmap.rbtn_no);
                                        ivSmartMode.setImageResource(R.mipmap.rbtn_no);
                                        rLayoutWakeUpTime.setVisibility(View.GONE);
                                        ivWakeUpRegularly.setImageResource(R.mipmap.rbtn_no);
                                    } else {
                                        ivLongStandbyMode.setImageResource(R.mipmap.rbtn_sel);
                                        ivSmartMode.setImageResource(R.mipmap.rbtn_no);
                                        ivPirMode.setImageResource(R.mipmap.rbtn_no);
                                        rLayoutWakeUpTime.setVisibility(View.GONE);
                                        ivWakeUpRegularly.setImageResource(R.mipmap.rbtn_no);
                                    }
                                }
                            } else if (jObj.has("result")) {
                                // A "result" reply cancels the set-mode timeout. Code 1 closes the
                                // screen with a fade, and any other code only shows the failure
                                // toast.
                                handler.removeMessages(102);
                                int resultCode = jObj.getInt("result");
                                if (1 == resultCode) {
                                    showShortToast(R.string.set_success);
                                    finish();
                                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                } else {
                                    showShortToast(R.string.set_fail);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    // Errors are only logged. The dialog stays up until a pending timeout message
                    // dismisses it.
                    LogUtils.debug("HBatteryManagementActivity", "onFailConnect errorCode = " + errorCode + "\nerrorMsg = " + errorMsg);
                }
            });
            ioCtrlManager.startConnect(deviceInfo.getGid(), deviceInfo.getGid_passwd());
            handler.sendEmptyMessage(100);
            handler.sendEmptyMessageDelayed(103, 15 * 1000);
        }
    }

    private void sendPowerMode() {
        // Modes other than TimerPower always send -1 as the interval, whatever was picked in the
        // dialog.
        if (!"TimerPower".equals(powerMode)) {
            wakeUpInterval = -1;
        }
        if (ioCtrlManager != null) {
            // Existing 100 and 102 messages are removed first, so repeated taps leave only one
            // timeout pending, timed from the latest send.
            handler.removeMessages(100);
            handler.sendEmptyMessage(100);
            handler.removeMessages(102);
            handler.sendEmptyMessageDelayed(102, 15 * 1000);
            ioCtrlManager.setBatteryMode(powerMode, wakeUpInterval);
        }
    }

    /**
     * A static class holding only a WeakReference, so a delayed timeout message pending for up to
     * 15 seconds does not keep a closed activity in memory.
     */
    private static class BatteryHandler extends Handler {
        WeakReference<HBatteryManagementActivity> activityRef;

        BatteryHandler(HBatteryManagementActivity activity) {
            activityRef = new WeakReference<HBatteryManagementActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            HBatteryManagementActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case 100:
                    try {
                        // The dialog is not shown on a finishing activity. The catch guards
                        // against window errors when the screen is closing.
                        if (!activity.isFinishing()) {
                            if (activity.loadingDialog != null && !activity.loadingDialog.isShowing()) {
                                activity.loadingDialog.show();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 101:
                    try {
                        if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
                            activity.loadingDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Both timeouts dismiss the dialog and show the set-failure toast, even when it
                // was the initial query (103) that got no reply.
                case 102:
                case 103:
                    try {
                        if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
                            activity.loadingDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    activity.showShortToast(R.string.set_fail);
                    break;
                default:
                    super.handleMessage(msg);
            }
        }
    }
}
