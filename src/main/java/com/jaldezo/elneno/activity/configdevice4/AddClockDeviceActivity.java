/*
 * Screen in the add-device flow that shows the device gid and offers two choices: open AP
 * configuration, or confirm the device is already on Wi-Fi. Confirming registers the gid with
 * GlnkService and drives StatusHandler, which shows a loading dialog, polls the cached device
 * state every second starting at 500 ms, and after 5 s falls back to asking GlnkService directly.
 * A positive state routes by the gid's fourth character to a naming or monitor-adding screen and
 * finishes the activities held by SessionManager; any other state shows an offline message.
 * deviceGid and devicePassword come from the launching intent and are shared by every step.
 */
package com.jaldezo.elneno.activity.configdevice4;

import app.config.AccountStore;
import app.config.DeviceAbilityManager;
import app.config.SessionManager;
import app.dialog2.Dialogs;
import app.util.LogUtils;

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

import com.jaldezo.elneno.activity.BaseActivity;
import com.jaldezo.elneno.activity.configdevice3.APConfigureActivity;
import com.jaldezo.elneno.activity.configdevice3.AddMonitorActivity;
import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.greendao.GreenDaoHelper;
import com.jaldezo.elneno.greendao.bean.GDBeanUserInfo;
import com.jaldezo.elneno.single.GlnkApplication;
import com.jaldezo.elneno.views.TitleBar;

import app.search.SearchDeviceInfo;

import glnk.service.GlnkService;

import java.lang.ref.WeakReference;

public class AddClockDeviceActivity extends BaseActivity {
    //定时器消息 查询设备状态
    private static final int LOOP_MSG_QUERY_STATUS = 100;
    //停止定时器消息 查询设备状态
    private static final int LOOP_MSG_QUERY_STATUS_FINISH = 101;
    //查询设备状态超时
    private static final int LOOP_MSG_QUERY_STATUS_FINISH2 = 102;
    //轮询设备状态
    private static final int LOOP_MSG_QUERY_STATUS_FINISH3 = 103;


    /**
     * These view fields are filled by ButterKnife.bind in onCreate.
     */
    @BindView(R.id.titleBar)
    TitleBar title_bar;
    @BindView(R.id.tvCameraGid)
    TextView tvCameraGid;
    @BindView(R.id.lLayoutWifi)
    LinearLayout lLayoutWifi;  //进入WIFI配置界面
    @BindView(R.id.lLayoutAlreadyWifi)
    LinearLayout lLayoutAlreadyWifi; //已经连上wifi
    /**
     * Loaded only when the intent carries a user id; the Wi-Fi option's click reads it.
     */
    private GDBeanUserInfo userInfo;
    private String deviceGid;
    /**
     * Not used on this screen beyond being forwarded to whichever screen openNextStep opens.
     */
    private String devicePassword;
    private StatusHandler statusHandler;
    /**
     * Created in onCreate; the static handler reaches it through getLoadingDialog.
     */
    private Dialog loadingDialog;

    /**
     * Holds the activity weakly, so delayed polls queued after the screen is gone do nothing.
     */
    private static class StatusHandler extends Handler {

        WeakReference<AddClockDeviceActivity> activityRef;

        StatusHandler(AddClockDeviceActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            AddClockDeviceActivity activity = activityRef.get();
            if (null == activity) {
                return;
            }
            switch (msg.what) {
                case LOOP_MSG_QUERY_STATUS:
                    try {
                        // Shows the dialog only if it is not already showing; any failure is
                        // caught so the flow continues.
                        if (null != getLoadingDialog(activity) && !getLoadingDialog(activity).isShowing()) {
                            getLoadingDialog(activity).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case LOOP_MSG_QUERY_STATUS_FINISH:
                    try {
                        if (null != getLoadingDialog(activity) && getLoadingDialog(activity).isShowing()) {
                            getLoadingDialog(activity).dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case LOOP_MSG_QUERY_STATUS_FINISH2:
                    // The 5 s timeout first drops any queued poll, so a later poll cannot act
                    // again after checkDeviceStatus has decided.
                    removeMessages(LOOP_MSG_QUERY_STATUS_FINISH3);
                    activity.checkDeviceStatus();
                    break;
                case LOOP_MSG_QUERY_STATUS_FINISH3:
                    int devStatus = DeviceAbilityManager.getInstance().getCachedState(deviceGid(activity));
                    // 状态尚未返回时继续轮询
                    if (-100 == devStatus) {
                        // Removing before re-posting keeps at most one poll queued, one second
                        // apart.
                        removeMessages(LOOP_MSG_QUERY_STATUS_FINISH3);
                        sendEmptyMessageDelayed(LOOP_MSG_QUERY_STATUS_FINISH3, 1000L);
                    } else {
                        activity.applyDeviceStatus(devStatus);
                    }
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    }


    /**
     * Cancels the 5 s timeout so checkDeviceStatus does not also act, then hides the dialog. For
     * example, state 1 opens the next step, while 0 or -1 shows the offline message with that
     * number filled in; this path and checkDeviceStatus differ only in the flag they pass.
     */
    private void applyDeviceStatus(int devStatus) {
        statusHandler.removeMessages(LOOP_MSG_QUERY_STATUS_FINISH2);
        statusHandler.sendEmptyMessage(LOOP_MSG_QUERY_STATUS_FINISH);
        if (devStatus > 0) {
            openNextStep(deviceGid);
        } else {
            showMessageDialogAndMaybeFinish(String.format(getString(R.string.device_offline), String.valueOf(devStatus)), false);
        }
    }

    /**
     * Runs at the 5 s timeout. If the cache still holds -100, the state is asked of GlnkService
     * directly; for example, a service value of 2 opens the next step and 0 shows the offline
     * message.
     */
    private void checkDeviceStatus() {
        statusHandler.sendEmptyMessage(LOOP_MSG_QUERY_STATUS_FINISH);
        DeviceAbilityManager.getInstance().getCachedState(deviceGid);
        int devStatus = DeviceAbilityManager.getInstance().getCachedState(deviceGid);
        if (-100 == devStatus) {
            devStatus = GlnkService.getInstance().getStateByDevId(deviceGid);
            LogUtils.debug("AddClockDeviceActivity", "getDeviceStatusTimeOut devStatus = " + devStatus);
        }
        if (devStatus > 0) {
            openNextStep(deviceGid);
        } else {
            showMessageDialogAndMaybeFinish(String.format(getString(R.string.device_offline), String.valueOf(devStatus)), true);
        }
    }

    /**
     * The gid needs at least four characters because its type letter is read at index 3.
     */
    private void openNextStep(final String dev) {

        //打开下一个
        if (TextUtils.isEmpty(dev) || dev.length() < 4) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Fourth character "b" opens SetDoorClockNameActivity; "c", "d", "g", "m" and "s"
                // open SetNameActivity; "p" opens AddMonitorActivity; "e" opens
                // AddEMonitorActivity; any other letter does nothing and leaves this screen open.
                String type = dev.substring(3, 4);
                switch (type) {
                    case "b":
                    case "c":
                    case "d":
                    case "g":
                    case "m":
                    case "s":
                    {
                        // Takes the first entry of the stored credentials list as the user id.
                        String userid = AccountStore.getUserCredentials(GlnkApplication.getInstance()).get(0);
                        Intent intent = new Intent();
                        intent.putExtra("DEVICE_GID", deviceGid);
                        intent.putExtra("deviceServicePassword", devicePassword);
                        intent.putExtra("USERINFO_USERID", userid);
                        intent.putExtra("FROM", "MAIN");
                        if (type.equals("b")) {
                            intent.setClass(AddClockDeviceActivity.this, SetDoorClockNameActivity.class);
                        } else {
                            intent.setClass(AddClockDeviceActivity.this, SetNameActivity.class);
                        }
                        AddClockDeviceActivity.this.startActivity(intent);

                        // Finishes the activities tracked by SessionManager, then this one, so
                        // going back does not return into the add flow.
                        SessionManager.getInstance().finishAll();
                        AddClockDeviceActivity.this.finish();
                    }
                    break;
                    case "p": {
                        String userid = AccountStore.getUserCredentials(GlnkApplication.getInstance()).get(0);
                        Intent intent;
                        // Passes a SearchDeviceInfo with only its gid set.
                        SearchDeviceInfo mDeviceInfo = new SearchDeviceInfo();
                        mDeviceInfo.setGid(dev);
                        intent = new Intent();
                        intent.putExtra("SEARCH_DEVICE_INFO", mDeviceInfo);
                        intent.putExtra("USERINFO_USERID", userid);
                        intent.putExtra("deviceServicePassword", devicePassword);
                        intent.putExtra("FROM", "MAIN");
                        intent.setClass(AddClockDeviceActivity.this, AddMonitorActivity.class);
                        AddClockDeviceActivity.this.startActivity(intent);

                        SessionManager.getInstance().finishAll();
                        AddClockDeviceActivity.this.finish();
                    }
                    break;
                    case "e": {
                        String userid = AccountStore.getUserCredentials(GlnkApplication.getInstance()).get(0);
                        Intent intent;
                        SearchDeviceInfo mDeviceInfo = new SearchDeviceInfo();
                        mDeviceInfo.setGid(dev);
                        intent = new Intent();
                        intent.putExtra("SEARCH_DEVICE_INFO", mDeviceInfo);
                        intent.putExtra("USERINFO_USERID", userid);
                        intent.putExtra("deviceServicePassword", devicePassword);
                        intent.putExtra("FROM", "MAIN");
                        intent.setClass(AddClockDeviceActivity.this, AddEMonitorActivity.class);
                        AddClockDeviceActivity.this.startActivity(intent);

                        SessionManager.getInstance().finishAll();
                        AddClockDeviceActivity.this.finish();
                    }
                    break;
                    default:
                        break;
                }
            }
        });
    }


    /**
     * A null intent leaves deviceGid and devicePassword null. Validation and the gid label only
     * happen when a user id is present; an unknown user is checked before a missing gid, and
     * either one shows an error whose confirm closes the screen.
     */
    private void readIntentExtras(Intent intent) {
        if (intent == null) {
            return;
        }
        final String userId = intent.getStringExtra("USERINFO_USERID");
        deviceGid = intent.getStringExtra("DEVICE_GID");
        devicePassword = intent.getStringExtra("deviceServicePassword");
        if (!TextUtils.isEmpty(userId)) {
            userInfo = GreenDaoHelper.Instance().getUserInfoDao().load(userId);
            if (null == userInfo) {
                showMessageDialog(getString(R.string.parameter_error), new DialogCallback() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        finish();
                    }
                });
                return;
            }
            if (TextUtils.isEmpty(deviceGid)) {
                // 参数错误
                showMessageDialog(getString(R.string.parameter_error), new DialogCallback() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        finish();
                    }
                });
                return;
            }
            String gid = String.format(getString(R.string.camera_gid), deviceGid);
            tvCameraGid.setText(gid);
        }
    }

    /**
     * The left icon closes the screen with a fade; the right icon does nothing.
     */
    private void setupTitleBar() {
        title_bar.setLeftIcon(R.mipmap.back);//设置左图标
        title_bar.setTitle(R.string.add_device); //设置标题文字
        title_bar.setLineVisible(View.GONE);
        title_bar.setTitleBackgroundColor(R.color.activity_default_bgColor);
        title_bar.setOnClickTitleBar(new TitleBar.OnTitleBarClickListener() {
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
     * The Wi-Fi row opens AP configuration for the loaded user; the already-connected row
     * registers the gid, then schedules the dialog now, the first poll at 500 ms and the timeout
     * at 5000 ms.
     */
    @OnClick({R.id.lLayoutWifi, R.id.lLayoutAlreadyWifi})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lLayoutWifi:
                Intent intent = new Intent();
                intent.putExtra("USERINFO_USERID", userInfo.getUserid());
                intent.setClass(AddClockDeviceActivity.this, APConfigureActivity.class);
                AddClockDeviceActivity.this.startActivity(intent);
                AddClockDeviceActivity.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            case R.id.lLayoutAlreadyWifi:
                GlnkService.getInstance().addGid(deviceGid);
                statusHandler.sendEmptyMessageDelayed(LOOP_MSG_QUERY_STATUS_FINISH2, 5000L);
                statusHandler.sendEmptyMessageDelayed(LOOP_MSG_QUERY_STATUS_FINISH3, 500L);
                statusHandler.sendEmptyMessage(LOOP_MSG_QUERY_STATUS);
                break;
            default:
                break;
        }
    }

    /**
     * Binding must come before readIntentExtras, which writes tvCameraGid. The handler is created
     * last, which is only safe because it is used solely from clicks and message steps.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_clock_device);
        SessionManager.getInstance().addActivity(this);
        ButterKnife.bind(this);
        loadingDialog = Dialogs.showLoadingDialog(this, "");
        setupTitleBar();
        readIntentExtras(getIntent());
        statusHandler = new StatusHandler(this);
    }


    /**
     * Static accessors used by StatusHandler to read the activity's dialog and gid.
     */
    static Dialog getLoadingDialog(AddClockDeviceActivity activity) {
        return activity.loadingDialog;
    }

    static String deviceGid(AddClockDeviceActivity activity) {
        return activity.deviceGid;
    }

    /**
     * Removing all messages stops polling and timeout, so no navigation or dialog runs after
     * destroy.
     */
    @Override
    protected void onDestroy() {
        if (null != statusHandler) {
            statusHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

}
