/*
 * Drives a firmware upgrade of one device and shows its progress on screen. The device record
 * arrives as the "deviceInfo" intent extra, and a DeviceUpdateConnect connects with its gid and
 * password. The connection's callbacks mostly post messages to UpdateHandler, so dialog changes,
 * screen changes and timeouts all run through message codes 100 to 107 on that handler.
 * updateState moves from 0 to 1 when the device reports type "3", then to 2 or 3 once the server's
 * version check answers; only 2 and 3 let the user leave without a warning. errorShown limits the
 * several timeout and failure paths to a single message dialog.
 */
package com.jaldezo.elneno.activity.tenant.settings;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import app.callback.HttpCallback;
import app.config.DeviceCache;
import app.databinding.DeviceUpdateBinding;
import app.device.DeviceUpdateConnect;
import app.dialog2.Dialogs;
import app.net2.RestfulApi;
import app.util.LogUtils;
import app.util.Rc4Codec;

import broadcast.LocalBroadcastHelper;

import com.jaldezo.elneno.activity.BaseActivity;
import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.greendao.bean.GDBeanDeviceInfo;
import com.jaldezo.elneno.single.GlnkApplication;
import com.jaldezo.elneno.views.TitleBar;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * 设备固件升级页面
 */
public class DeviceUpdateActivity extends BaseActivity {

    /**
     * Runs every UI step and timeout by message code. It holds the activity weakly, so pending
     * delayed messages do not keep a finished activity reachable, and it drops any message once
     * the activity is gone.
     */
    private static class UpdateHandler extends Handler {
        WeakReference<DeviceUpdateActivity> activityRef;

        UpdateHandler(DeviceUpdateActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            DeviceUpdateActivity activity = activityRef.get();
            if (activity == null) return;

            // 100 shows and 101 hides the loading dialog, 102 carries a progress JSON string, 103
            // and 107 are timeouts, 104 is a self-repeating progress tick, and 106 carries the
            // device's upgrade response.
            switch (msg.what) {
                case 100:
                    // Exceptions from show or dismiss are caught and only printed, so they never
                    // escape handleMessage.
                    try {
                        if (activity.loadingDialog != null && !activity.loadingDialog.isShowing()) {
                            activity.loadingDialog.show();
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
                case 102:
                    // A null obj becomes the text "null", which is not a JSON object;
                    // handleUpdateProgress then fails to parse it and drops it.
                    String strStatus = String.valueOf(msg.obj);
                    activity.handleUpdateProgress(strStatus);
                    break;
                // Armed for 15 s when the download starts and re-armed for 30 s after every type
                // "1" progress report, so it fires only when the device stays silent for that
                // long.
                case 103: // 超时了
                    // Only the first error from any path shows a dialog; later errors are dropped.
                    if (!activity.errorShown) {
                        activity.errorShown = true;
                        activity.showMessageDialogAndMaybeFinish(activity.getString(R.string.firmware_download_timeout_failed), true);
                    }
                    break;
                case 104:
                    // Clearing pending copies first keeps exactly one tick queued, even if 104 was
                    // sent again from handleUpdateProgress.
                    removeMessages(104);
                    // Rises by one per tick, with ticks 3 s apart. The first tick is immediate and
                    // sets it to 1, so it reaches 100 on the hundredth tick, about 297 s later,
                    // unless requestFirmwareVersion removes 104 first. Reaching 100 is shown as a
                    // connection failure.
                    activity.progressCount++;
                    if (activity.progressCount >= 100) {
                        activity.binding.updateStatusText.setText(activity.getString(R.string.failed_to_connect_device));
                        activity.binding.updateHintText.setText(activity.getString(R.string.check_update_was_successful));
                        activity.binding.updateStatusImage.setImageResource(R.drawable.update_failed);
                        activity.binding.containerLayout.setBackgroundColor(activity.getResources().getColor(R.color.color_ff7f00));
                        activity.binding.confirmButton.setVisibility(View.VISIBLE);
                        activity.binding.progressText.setVisibility(View.GONE);
                        if (activity.updater != null) {
                            activity.updater.disconnect();
                        }
                    } else {
                        // Text and bar follow this counter between type "1" reports, which
                        // overwrite them with the real ratio until the next tick.
                        activity.binding.progressText.setText(activity.progressCount + "%");
                        activity.binding.progressBar.setProgress(activity.progressCount);
                        sendEmptyMessageDelayed(104, 3 * 1000);
                    }
                    break;
                case 105:
                    removeMessages(105);
                    break;
                case 107:
                    // Fires 15 s after onCreate unless onAuthorized has removed it; it hides the
                    // loading dialog before reporting.
                    sendEmptyMessage(101);

                    String sound_time_out = String.format(activity.getString(R.string.sound_conn_device_timeout), "600");
                    if (!activity.errorShown) {
                        activity.errorShown = true;
                        activity.showMessageDialogAndMaybeFinish(sound_time_out, true);
                    }
                    break;
                case 106: {
                    // arg1 and arg2 are the type and reverse values copied from onFirmwareUpdate.
                    int nType = msg.arg1;
                    int nReverse = msg.arg2;
                    // A reverse above 300 ends the session whatever the type. For example, type 2
                    // with reverse 301 takes this branch, while type 2 with reverse 10 shows the
                    // download failure below.
                    if (nReverse > 300) {
                        if (!activity.errorShown) {
                            activity.errorShown = true;
                            String err = activity.getString(R.string.it_will_take_some_time_to_update_the_firmware);
                            activity.showMessageDialogAndMaybeFinish(err, true);
                        }
                        if (activity.updater != null) activity.updater.disconnect();
                    } else {
                        // Each handled type shows its own status string, adds the type number to
                        // the failure hint where one is shown, and disconnects. Any other type,
                        // such as 1 or 3, leaves the screen unchanged.
                        switch (nType) {
                            case 2:
                            case 4: {
                                activity.binding.updateStatusText.setText(activity.getString(R.string.failed_to_download_upgrade_file));
                                String err = activity.getString(R.string.update_failed_tips) + "(" + nType + ")";
                                activity.binding.updateHintText.setText(err);
                                activity.binding.updateStatusImage.setImageResource(R.drawable.update_failed);
                                activity.binding.containerLayout.setBackgroundColor(activity.getResources().getColor(R.color.color_ff7f00));
                                activity.binding.confirmButton.setVisibility(View.VISIBLE);
                                activity.binding.progressText.setVisibility(View.GONE);
                                if (activity.updater != null) activity.updater.disconnect();
                                break;
                            }
                            case 5:
                            case 6:
                            case 7:
                                activity.showMessageDialogAndMaybeFinish(activity.getString(R.string.your_device_is_already_up_to_date), true);
                                if (activity.updater != null) activity.updater.disconnect();
                                break;
                            case 8: {
                                activity.binding.updateStatusText.setText(activity.getString(R.string.device_library_system_error));
                                String err = activity.getString(R.string.update_failed_tips) + "(" + nType + ")";
                                activity.binding.updateHintText.setText(err);
                                activity.binding.updateStatusImage.setImageResource(R.drawable.update_failed);
                                activity.binding.containerLayout.setBackgroundColor(activity.getResources().getColor(R.color.color_ff7f00));
                                activity.binding.confirmButton.setVisibility(View.VISIBLE);
                                activity.binding.progressText.setVisibility(View.GONE);
                                if (activity.updater != null) activity.updater.disconnect();
                                break;
                            }
                            case 9: {
                                activity.binding.updateStatusText.setText(activity.getString(R.string.upgrade_file_verification_failed));
                                String err = activity.getString(R.string.update_failed_tips) + "(" + nType + ")";
                                activity.binding.updateHintText.setText(err);
                                activity.binding.updateStatusImage.setImageResource(R.drawable.update_failed);
                                activity.binding.containerLayout.setBackgroundColor(activity.getResources().getColor(R.color.color_ff7f00));
                                activity.binding.confirmButton.setVisibility(View.VISIBLE);
                                activity.binding.progressText.setVisibility(View.GONE);
                                if (activity.updater != null) activity.updater.disconnect();
                                break;
                            }
                            case 11: {
                                String text = activity.getString(R.string.please_make_sure_the_sd_card_is_inserted_into_the_device);
                                if (!activity.errorShown) {
                                    activity.errorShown = true;
                                    activity.showMessageDialogAndMaybeFinish(text, true);
                                }
                                if (activity.updater != null) activity.updater.disconnect();
                                break;
                            }
                        }
                    }
                    break;
                }
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    }


    /**
     * Created once by initUpdater and shared by the callbacks and the handler; it is disconnected
     * on every final outcome and set to null in onDestroy.
     */
    private DeviceUpdateConnect updater;    // 升级管理器
    /**
     * 0 before the upgrade, 1 while upgrading, 2 after a success result and 3 after a failure
     * result.
     */
    private int updateState = 0;

    /**
     * Counter for the timed 104 ticks, running from 0 up to 100.
     */
    private int progressCount = 0;

    private DeviceUpdateBinding binding;

    private GDBeanDeviceInfo deviceInfo;
    /**
     * Set on the first accepted authorization. Later authorizations then ask for the firmware
     * version instead of restarting the download, and onError keeps the connection open.
     */
    private boolean downloadStarted;

    /**
     * Once true, the timeout and failure paths skip their dialogs.
     */
    private boolean errorShown;
    private UpdateHandler handler;

    /**
     * Created in onCreate and toggled only through messages 100 and 101.
     */
    private Dialog loadingDialog;

    @Override
    protected boolean shouldFinishOnBack() { return true; }

    private void setupTitleBar() {
        binding.statusBarView.setBackgroundResource(R.color.color_26c9ff);
        getWindow().setStatusBarColor(getResources().getColor(R.color.color_26c9ff));
        binding.titleBar.setLeftIcon(R.mipmap.back_white);
        // 8 is the value of View.GONE.
        binding.titleBar.setLineVisible(8);
        binding.titleBar.setTitleBackgroundColor(R.color.color_26c9ff);
        binding.titleBar.setOnClickTitleBar(new TitleBar.OnTitleBarClickListener() {
            @Override
            public void onLeftIconClick(View view) {
                // After the update completes or fails, the back button at the top left can be closed directly
                if (updateState == 3 || updateState == 2) {
                    finish();
                } else {
                    showMessageDialogAndMaybeFinish(getString(R.string.the_firmware_update_has_not_been_completed_yet), true);
                    errorShown = true;
                }
            }

            @Override
            public void onRightIconClick(View view) {
            }
        });
    }

    private void initUpdater() {
        // The guard keeps one connection per activity. The callbacks below use handler, so
        // initDeviceInfo must run first.
        if (updater == null) {
            updater = new DeviceUpdateConnect();
            updater.setCallback(new DeviceUpdateConnect.UpdateCallback() {
                @Override
                public void onError(int errType, String error) {
                    // Any error hides the loading dialog. Before the download starts, the
                    // connection is also dropped; after that it is kept so the upgrade can go on
                    // reporting.
                    handler.sendEmptyMessage(101);
                    if (!downloadStarted) updater.disconnect();
                }
                @Override
                public void onAuthorized(int authResult) {
                    handler.sendEmptyMessage(101);
                    handler.removeMessages(107);
                    if (1 == authResult){
                        if (!downloadStarted) {
                            downloadStarted = true;
                            // First success: the device is asked for its status, the download
                            // screen is shown, and a 15 s 103 timeout is armed; later progress
                            // reports replace that timeout.
                            updater.requestStatus();
                            binding.updateStatusText.setText(getString(R.string.on_download_file));
                            binding.updateHintText.setText(getString(R.string.do_not_power_off_the_device));
                            binding.updateStatusImage.setImageResource(R.drawable.download);
                            handler.sendEmptyMessageDelayed(103, 15 * 1000);
                        } else {
                            // A later authorization while upgrading asks the device for its
                            // firmware version, which leads to the server check in
                            // onFirmwareVersion.
                            if (updateState == 1) updater.requestFirmwareVersion();
                        }
                    } else {
                        showLongToast("password error");
                    }
                }

                @Override
                public void onIOCtrl(int msgType, String iocCtx) {
                    // Only message type 1221 carries the progress JSON; all other types are
                    // ignored.
                    if( msgType == 1221){
                        handler.sendEmptyMessage(101);
                        android.os.Message _msg = handler.obtainMessage(102);
                        _msg.obj = iocCtx;
                        _msg.sendToTarget();

                    }

                }

                @Override
                public void onFirmwareVersion(String data) {
                    LogUtils.debug("DeviceUpdateActivity", "onFirmwareVersionRsp sData = " + data);
                    // Versions reported outside state 1 are ignored, so the server check runs only
                    // after the upgrade has started.
                    if (updateState == 1) requestFirmwareVersion(data);
                }

                @Override
                public void onFirmwareUpdate(int type,int state,int step,int reverse) {
                    LogUtils.debug("DeviceUpdateActivity", "onStartFirmwareUpdateRsp nType = " + type + "\nnReverse = " + reverse);
                    // Only type and reverse are forwarded; state and step are not passed on.
                    android.os.Message _msg = handler.obtainMessage(106);
                    _msg.arg1 = type;
                    _msg.arg2 = reverse;
                    _msg.sendToTarget();
                }
            });

            updater.connect(deviceInfo.getGid(),deviceInfo.getGid_passwd());
        }
    }

    /**
     * Parses the device's JSON progress report. Type "3" switches to the upgrade screen and starts
     * the 104 ticker; type "1" shows the real percentage.
     */
    private void handleUpdateProgress(String status) {  // 处理升级中的百分比进度
        try {
            JSONObject jObject = new JSONObject(status);
            String type = jObject.getString("type");
            // size and length default to "0" when absent. With both missing, 0/0 gives NaN, which
            // casts to the int 0.
            String size = jObject.optString("size", "0");
            String length = jObject.optString("length", "0");

            float fSize = Float.parseFloat(size);
            float fLength = Float.parseFloat(length);
            // Example: length 512 of size 2048 gives 512 / 2048 * 100 = 25.
            int progress =  (int) (fLength / fSize * 100);

            if ("3".equals(type)) {
                // 开始升级
                binding.progressText.setText("0%");
                binding.progressBar.setProgress(0);
                binding.updateStatusText.setText(getString(R.string.being_upgraded));
                binding.updateHintText.setText(getString(R.string.do_not_power_off_the_device));
                binding.updateStatusImage.setImageResource(R.drawable.arrow_upward);
                // Starting 104 and cancelling the 15 s download timeout hands supervision to the
                // tick counter; updateState 1 then allows the firmware version check.
                handler.sendEmptyMessage(104);
                handler.removeMessages(103);
                updateState = 1;
            }

            if ("1".equals(type)) {
                String result = String.valueOf(progress) + "%";
                getString(R.string.update_firmware_progress, result);
                binding.progressText.setText(String.valueOf(progress) + "%");
                binding.progressBar.setProgress(progress);
                handler.removeMessages(103);
                // Each report moves the 103 deadline 30 s ahead.
                handler.sendEmptyMessageDelayed(103, 30 * 1000);
            }
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * If the extra is missing, the activity finishes and onCreate returns right after. The handler
     * is still created here because initUpdater and the messages sent in onCreate need it.
     */
    public void initDeviceInfo() {
        deviceInfo = (GDBeanDeviceInfo) getIntent().getSerializableExtra("deviceInfo");
        if (deviceInfo == null){
            finish();
        }

        handler = new UpdateHandler(this);
    }

    @Override
    public void onBackPressed() {
        // Applies the same rule as the title-bar back icon, but this path does not set errorShown.
        if (updateState == 3 || updateState == 2) {
            finish();
            return;
        }
        showMessageDialogAndMaybeFinish(getString(R.string.the_firmware_update_has_not_been_completed_yet), true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        // Keeps the screen on and shows the activity over the lock screen during the upgrade. From
        // API 27 the matching activity methods are called as well, because these window flags are
        // deprecated there.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setTurnScreenOn(true);
            setShowWhenLocked(true);
        }

        binding = DeviceUpdateBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Created before initDeviceInfo, so message 100 always has a dialog to show.
        loadingDialog = Dialogs.showLoadingDialog(this, "");

        // Order matters: initView needs binding, and initUpdater needs both deviceInfo and
        // handler.
        initView();
        initDeviceInfo();
        if (deviceInfo == null) return;
        setupTitleBar();
        initUpdater();

        // Shows the loading dialog and arms a 15 s connect timeout (107), which onAuthorized
        // cancels.
        handler.sendEmptyMessage(100);
        handler.sendEmptyMessageDelayed(107, 15000L);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing all callbacks and messages also drops the 200 ms runnable posted by
        // requestFirmwareVersion and any pending 104 tick.
        if (handler != null) handler.removeCallbacksAndMessages(null);
        if (updater != null) { updater.disconnect(); updater = null; }
        binding = null;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Sends the gid and the version the device now reports to checkFirmwareVersion. The decoded re
     * field of the reply decides the final state.
     */
    private void requestFirmwareVersion(String deviceVersion) {
        RestfulApi.getInstance().checkFirmwareVersion(deviceInfo.getGid(), deviceVersion, new HttpCallback() {
            @Override
            public void onSuccess(int statusCode, String body) {
                LogUtils.info("DeviceUpdateActivity", body);
                try {
                    JSONObject jObject = new JSONObject(body);
                    // getString throws if any of the five fields is missing, which skips the
                    // result screen; the finally block still hides the loading dialog.
                    final String re = jObject.getString("re");
                    final String downUrl = jObject.getString("downurl");
                    final String version = jObject.getString("version");
                    final String md5 = jObject.getString("md5");
                    final String remark = jObject.getString("remark");
                    // 返回字段需解密
                    final String strDecode = Rc4Codec.decodeJsonWithKey(re, "YOUR_DECODE_KEY");
                    String strDowurl = Rc4Codec.decodeJsonWithKey(downUrl, "YOUR_DECODE_KEY");
                    final String strVersion = Rc4Codec.decodeJsonWithKey(version, "YOUR_DECODE_KEY");
                    String strMd5 = Rc4Codec.decodeJsonWithKey(md5, "YOUR_DECODE_KEY");
                    String strRemark = Rc4Codec.decodeJsonWithKey(remark, "YOUR_DECODE_KEY");

                    LogUtils.debug("DeviceUpdateActivity", "onSucceed re = "+strDecode + "\ndownurl = "+ strDowurl  + "\nmd5 = "+ strMd5 + "\nversion = "+strVersion);

                    // The result is applied 200 ms later through the handler; the binding check
                    // covers an onDestroy in between.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (binding == null) return;
                            binding.progressText.setVisibility(View.GONE);
                            binding.confirmButton.setVisibility(View.VISIBLE);
                            // A decoded re equal to "1" is shown as a failure (state 3) with the
                            // orange theme; any other value is shown as success (state 2) with the
                            // decoded version.
                            if (strDecode.equals("1")) {
                                updateState = 3;
                                binding.updateStatusText.setText(getString(R.string.device_update_failed));
                                binding.updateHintText.setText(getString(R.string.check_update_was_successful));
                                binding.updateStatusImage.setImageResource(R.drawable.update_failed);
                                binding.confirmButton.setVisibility(View.VISIBLE);
                                binding.progressText.setVisibility(View.GONE);
                                // Stopping the ticker keeps it from later overwriting this result
                                // with the connection-failure screen.
                                handler.removeMessages(104);
                                if (updater != null) updater.disconnect();
                                binding.containerLayout.setBackgroundColor(getResources().getColor(R.color.color_ff7f00));
                                binding.titleBar.setTitleBackgroundColor(R.color.color_ff7f00);
                                binding.statusBarView.setBackgroundResource(R.color.color_ff7f00);
                                getWindow().setStatusBarColor(getResources().getColor(R.color.color_ff7f00));
                            } else {
                                updateState = 2;
                                binding.updateStatusText.setText(getString(R.string.device_update_complete));
                                binding.updateHintText.setText(strVersion);
                                binding.updateStatusImage.setImageResource(R.drawable.update_success);
                                binding.progressBar.setProgress(100);
                                handler.removeMessages(104);
                                // Clears this gid's entries from both DeviceCache maps and
                                // announces the gid through a local broadcast with this action.
                                DeviceCache.deviceInfoCache.remove(deviceInfo.getGid());
                                DeviceCache.deviceStateCache.remove(deviceInfo.getGid());

                                Intent intent = new Intent();
                                intent.setAction("com.jaldezo.elneno.update_firmware_version_setting_image");
                                intent.putExtra("DEVICE_GID",deviceInfo.getGid());
                                LocalBroadcastHelper.getInstance(GlnkApplication.getInstance()).sendBroadcast(intent);
                            }
                        }
                    }, 200);
                } catch (Exception e) { e.printStackTrace(); } finally {
                   handler.sendEmptyMessage(101);
                }
            }

            @Override
            public void onError(int code, String msg) {
                // A failed request only hides the loading dialog. The screen stays in state 1, and
                // any running 104 ticker keeps going.
                handler.sendEmptyMessage(101);
            }
        });

    }

    private void initView() {
        // The confirm button, made visible on every final outcome, closes the screen.
        binding.confirmButton.setOnClickListener(this::onBackClicked);
    }

    private void onBackClicked(View v) {
        finish();
    }
}
