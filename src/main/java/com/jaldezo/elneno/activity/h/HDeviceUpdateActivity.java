/*
 * Drives one firmware upgrade of the device passed in the intent, from connecting through to a
 * reported result. onCreate shows a loading dialog, starts DeviceUpdateConnect2 and arms a 15 s
 * connect timeout. The first successful authorization sends the update command, and later updater
 * replies become Handler messages so that views change on the main thread. updateState moves to 1
 * when the device starts writing the firmware and ends at 2 or 3, which also decides whether back
 * may leave. After the device reconnects, the server compares its reported version to decide
 * success.
 */
package com.jaldezo.elneno.activity.h;

import app.callback.HttpCallback;
import app.databinding.DeviceUpdateBinding;
import app.device.DeviceUpdateConnect2;
import app.dialog2.Dialogs;
import app.net2.RestfulApi;
import app.util.LogUtils;
import app.util.Rc4Codec;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;

import broadcast.LocalBroadcastHelper;

import com.jaldezo.elneno.activity.BaseActivity;
import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.greendao.bean.GDBeanDeviceInfo;
import com.jaldezo.elneno.single.GlnkApplication;
import com.jaldezo.elneno.views.TitleBar;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * H/4G 设备固件升级页面：发送升级命令，显示下载/升级进度，设备重启后查询版本确认结果。
 */
public class HDeviceUpdateActivity extends BaseActivity {
    private static final String TAG = "HDeviceUpdateActivity";

    /**
     * Set to null in onDestroy. The handler and the posted server callback test it so they skip
     * work once the activity is gone.
     */
    private DeviceUpdateBinding binding;
    private DeviceUpdateConnect2 updater;
    private GDBeanDeviceInfo deviceInfo;
    private UpdateHandler handler;
    private Dialog loadingDialog;
    /**
     * 0 未开始，1 升级中，2 升级完成，3 升级失败
     */
    private int updateState = 0;
    /**
     * Ticks of the timed progress driven by message 104. The first tick runs at once and each
     * later one 3 s after, so reaching 100 means about 297 s passed without a result.
     */
    private int progressCount = 0;
    /**
     * Set on the first authorization, so a later reconnect asks for the version instead of sending
     * the update command again.
     */
    private boolean commandSent;
    /**
     * Limits showErrorOnce to one dialog, so the download timeout and the connect timeout cannot
     * both pop up.
     */
    private boolean errorShown;

    /**
     * Static with a weak reference so that queued delayed messages, such as the 3 s ticker, do not
     * keep a finished activity alive. It is created in onCreate on the main thread, so it uses the
     * main looper.
     */
    private static class UpdateHandler extends Handler {
        WeakReference<HDeviceUpdateActivity> activityRef;

        UpdateHandler(HDeviceUpdateActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            HDeviceUpdateActivity activity = activityRef.get();
            if (activity == null || activity.binding == null) {
                return;
            }
            switch (msg.what) {
                case 101:
                    // 101 only closes the loading dialog. It is sent on authorization, on updater
                    // errors and by the connect timeout.
                    if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
                        activity.loadingDialog.dismiss();
                    }
                    break;
                case 102:
                    activity.handleUpdateProgress(String.valueOf(msg.obj));
                    break;
                // 下载超时
                case 103:
                    activity.showErrorOnce(activity.getString(R.string.firmware_download_timeout_failed));
                    break;
                // 升级中每 3 秒走一格进度，走满仍未收到结果则认为失败
                case 104:
                    activity.progressCount++;
                    // For example, after the 99th tick the bar shows 99%; the 100th tick ends the
                    // wait as a failure instead of showing 100%.
                    if (activity.progressCount >= 100) {
                        activity.showFailed(activity.getString(R.string.failed_to_connect_device),
                                activity.getString(R.string.check_update_was_successful));
                    } else {
                        activity.binding.progressText.setText(activity.progressCount + "%");
                        activity.binding.progressBar.setProgress(activity.progressCount);
                        sendEmptyMessageDelayed(104, 3 * 1000);
                    }
                    break;
                // 连接设备超时
                case 107:
                    // The loading dialog is dismissed first so the error dialog is not hidden
                    // behind it.
                    sendEmptyMessage(101);
                    activity.showErrorOnce(String.format(activity.getString(R.string.sound_conn_device_timeout), "600"));
                    break;
                // 设备回复的升级结果
                case 106:
                    activity.handleUpdateResult(msg.arg1);
                    break;
                default:
                    super.handleMessage(msg);
            }
        }
    }

    @Override
    protected boolean shouldFinishOnBack() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        binding = DeviceUpdateBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Without a device there is nothing to update. Returning here leaves handler null, which
        // onDestroy tolerates.
        deviceInfo = (GDBeanDeviceInfo) getIntent().getSerializableExtra("deviceInfo");
        if (deviceInfo == null) {
            finish();
            return;
        }
        handler = new UpdateHandler(this);
        binding.confirmButton.setOnClickListener(v -> finish());
        binding.statusBarView.setBackgroundResource(R.color.color_26c9ff);
        getWindow().setStatusBarColor(getResources().getColor(R.color.color_26c9ff));
        binding.titleBar.setLeftIcon(R.mipmap.back_white);
        binding.titleBar.setLineVisible(View.GONE);
        binding.titleBar.setTitleBackgroundColor(R.color.color_26c9ff);
        binding.titleBar.setOnClickTitleBar(new TitleBar.OnTitleBarClickListener() {
            @Override
            public void onLeftIconClick(View view) {
                onBackPressed();
            }

            @Override
            public void onRightIconClick(View view) {
            }
        });

        // The dialog stays up until message 101 arrives. Message 107 fires after 15 s unless
        // onAuthorized removes it first.
        loadingDialog = Dialogs.showLoadingDialog(this, "");
        loadingDialog.show();
        connectDevice();
        handler.sendEmptyMessageDelayed(107, 15000);
    }

    @Override
    public void onBackPressed() {
        // 升级完成或失败后才能离开
        if (updateState == 2 || updateState == 3) {
            finish();
            return;
        }
        showMessageDialogAndMaybeFinish(getString(R.string.the_firmware_update_has_not_been_completed_yet), true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops every pending message and posted runnable, including the 104 ticker and the 103
        // timeout, before the connection is stopped.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (updater != null) {
            updater.stopConnect();
            updater = null;
        }
        binding = null;
    }

    private void connectDevice() {
        updater = new DeviceUpdateConnect2();
        updater.setCallback(new DeviceUpdateConnect2.DeviceUpdateCallback() {
            @Override
            public void onAuthorized(int nResult) {
                // Runs whatever the result: it closes the loading dialog and cancels the connect
                // timeout.
                handler.sendEmptyMessage(101);
                handler.removeMessages(107);
                // Any result other than 1 stops here, so no command is sent and no download
                // timeout is armed.
                if (nResult != 1) {
                    showLongToast("password error");
                    return;
                }
                if (!commandSent) {
                    // 第一次连上：发送升级命令，设备开始下载固件
                    commandSent = true;
                    updater.sendUpdateCommand();
                    // The view changes go through runOnUiThread. Message 103 fails the download
                    // after 15 s unless a progress reply re-arms or cancels it.
                    runOnUiThread(() -> {
                        binding.updateStatusText.setText(getString(R.string.on_download_file));
                        binding.updateHintText.setText(getString(R.string.do_not_power_off_the_device));
                        binding.updateStatusImage.setImageResource(R.drawable.download);
                    });
                    handler.sendEmptyMessageDelayed(103, 15 * 1000);
                } else if (updateState == 1) {
                    // 升级后设备重启重新连上，查询新版本
                    updater.requestFirmwareVersion();
                }
            }

            @Override
            public void onIOCtrl(int nType, String data) {
                // Only reply type 1221 is used. Its JSON text is passed unchanged to
                // handleUpdateProgress on the handler's thread.
                if (nType == 1221) {
                    Message msg = handler.obtainMessage(102);
                    msg.obj = data;
                    msg.sendToTarget();
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                LogUtils.debug(TAG, "onError errorCode = " + errorCode + "\nerrorMsg = " + errorMsg);
                // Errors are only logged and close the loading dialog; the pending timeouts still
                // decide whether the upgrade fails.
                handler.sendEmptyMessage(101);
            }

            @Override
            public void onFirmwareVersion(String version) {
                LogUtils.debug(TAG, "onFirmwareVersion version = " + version);
                // Versions reported before writing started, or after the upgrade already ended,
                // are ignored.
                if (updateState == 1) {
                    checkFirmwareVersion(version);
                }
            }

            @Override
            public void onFirmwareUpdateProgress(int nType, int maxLen, int currLen, int nReverse) {
                Message msg = handler.obtainMessage(106);
                msg.arg1 = nType;
                msg.sendToTarget();
            }
        });
        // The device's gid and its password are the credentials; the outcome arrives in
        // onAuthorized.
        updater.startConnect(deviceInfo.getGid(), deviceInfo.getGid_passwd());
    }

    /**
     * 1221 回复：type 3 开始升级，type 1 下载进度 (length / size)
     */
    private void handleUpdateProgress(String status) {
        try {
            JSONObject json = new JSONObject(status);
            String type = json.getString("type");
            // size and length default to "0" when absent. A non-numeric value throws, and the
            // catch then drops the whole reply.
            float size = Float.parseFloat(json.optString("size", "0"));
            float length = Float.parseFloat(json.optString("length", "0"));
            // Type 3 switches from download to writing: it resets the bar, cancels the download
            // timeout and starts the 104 ticker at once.
            if ("3".equals(type)) {
                binding.progressText.setText("0%");
                binding.progressBar.setProgress(0);
                binding.updateStatusText.setText(getString(R.string.being_upgraded));
                binding.updateHintText.setText(getString(R.string.do_not_power_off_the_device));
                binding.updateStatusImage.setImageResource(R.drawable.arrow_upward);
                handler.removeMessages(103);
                handler.sendEmptyMessage(104);
                updateState = 1;
            } else if ("1".equals(type) && size > 0) {
                // Example: length 512 and size 2048 give 25%. The size > 0 test keeps a missing
                // size from dividing by zero, and each such reply pushes the download timeout back
                // to 30 s from now.
                int progress = (int) (length / size * 100);
                binding.progressText.setText(progress + "%");
                binding.progressBar.setProgress(progress);
                handler.removeMessages(103);
                handler.sendEmptyMessageDelayed(103, 30 * 1000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleUpdateResult(int nType) {
        // Codes 2, 4, 8 and 9 fail with the code appended to the hint, for example "(9)". Codes 5
        // to 7 count as done, 11 fails through the one-time dialog, and any other code is ignored.
        switch (nType) {
            case 2:
            case 4:
                showFailed(getString(R.string.failed_to_download_upgrade_file), getString(R.string.update_failed_tips) + "(" + nType + ")");
                break;
            case 5:
            case 6:
            case 7:
                updateState = 2;
                showMessageDialogAndMaybeFinish(getString(R.string.your_device_is_already_up_to_date), true);
                break;
            case 8:
                showFailed(getString(R.string.device_library_system_error), getString(R.string.update_failed_tips) + "(" + nType + ")");
                break;
            case 9:
                showFailed(getString(R.string.upgrade_file_verification_failed), getString(R.string.update_failed_tips) + "(" + nType + ")");
                break;
            case 11:
                updateState = 3;
                showErrorOnce(getString(R.string.please_make_sure_the_sd_card_is_inserted_into_the_device));
                break;
            default:
                break;
        }
    }

    /**
     * 设备报告的版本交给服务器比较："1" 表示仍有新版本，即升级没有成功
     */
    private void checkFirmwareVersion(String deviceVersion) {
        // The request is asynchronous. onSuccess returns to the main thread through handler.post,
        // while onError only logs, leaving the 104 ticker to end the wait as a failure.
        RestfulApi.getInstance().checkFirmwareVersion(deviceInfo.getGid(), deviceVersion, new HttpCallback() {
            @Override
            public void onSuccess(int code, String body) {
                try {
                    JSONObject json = new JSONObject(body);
                    // Both fields are encoded in the response and decoded with the same key. A
                    // missing field or bad JSON is caught and printed, and the state is left
                    // unchanged.
                    final String re = Rc4Codec.decodeJsonWithKey(json.getString("re"), "DECODE_KEY_PLACEHOLDER");
                    final String version = Rc4Codec.decodeJsonWithKey(json.getString("version"), "DECODE_KEY_PLACEHOLDER");
                    handler.post(() -> {
                        if (binding == null) {
                            return;
                        }
                        // A re of "1" means the server still has a newer version, so the device
                        // did not take the update. Any other value counts as success.
                        if ("1".equals(re)) {
                            showFailed(getString(R.string.device_update_failed), getString(R.string.check_update_was_successful));
                        } else {
                            updateState = 2;
                            handler.removeMessages(104);
                            binding.updateStatusText.setText(getString(R.string.device_update_complete));
                            binding.updateHintText.setText(version);
                            binding.updateStatusImage.setImageResource(R.drawable.update_success);
                            binding.progressBar.setProgress(100);
                            binding.progressText.setVisibility(View.GONE);
                            binding.confirmButton.setVisibility(View.VISIBLE);
                            // Sends a local broadcast carrying DEVICE_GID so that receivers
                            // registered for this action can refresh that device.
                            Intent intent = new Intent();
                            intent.setAction("com.jaldezo.elneno.update_firmware_version_setting_image");
                            intent.putExtra("DEVICE_GID", deviceInfo.getGid());
                            LocalBroadcastHelper.getInstance(GlnkApplication.getInstance()).sendBroadcast(intent);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int code, String msg) {
                LogUtils.debug(TAG, "checkFirmwareVersion onError code = " + code + "\nmsg = " + msg);
            }
        });
    }

    private void showFailed(String status, String hint) {
        // Terminal failure: state 3 lets back leave, the ticker stops, the confirm button appears
        // and the updater is asked to stop connecting.
        updateState = 3;
        handler.removeMessages(104);
        binding.updateStatusText.setText(status);
        binding.updateHintText.setText(hint);
        binding.updateStatusImage.setImageResource(R.drawable.update_failed);
        binding.containerLayout.setBackgroundColor(getResources().getColor(R.color.color_ff7f00));
        binding.confirmButton.setVisibility(View.VISIBLE);
        binding.progressText.setVisibility(View.GONE);
        if (updater != null) {
            updater.stopConnect();
        }
    }

    private void showErrorOnce(String message) {
        // The first error wins; later ones are dropped even if they differ.
        if (!errorShown) {
            errorShown = true;
            showMessageDialogAndMaybeFinish(message, true);
        }
    }
}
