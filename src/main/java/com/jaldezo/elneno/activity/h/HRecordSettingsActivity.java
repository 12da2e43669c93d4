/*
 * Loads one stored device from the local database using the user id, gid and channel number in the
 * intent, then opens a RecordSettingsConnect session to the device. Connection callbacks arrive
 * off the main thread and are posted through a main-looper handler. An authorization result of 1
 * triggers a read of the recording plan, and the decrypted reply sets the recording switch.
 * Toggling the switch writes the flag back into the cached plan, encrypts it with the same key and
 * sends it, while record-result callbacks fill the capacity text. The connection and any pending
 * posts are torn down in onDestroy.
 */
package com.jaldezo.elneno.activity.h;

import app.device.RecordSettingsConnect;
import app.dialog2.Dialogs;
import app.util.LogUtils;
import app.util.Rc4Codec;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.jaldezo.elneno.activity.BaseActivity;
import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.greendao.GDBeanDeviceInfoDao;
import com.jaldezo.elneno.greendao.GreenDaoHelper;
import com.jaldezo.elneno.greendao.bean.GDBeanDeviceInfo;
import com.jaldezo.elneno.greendao.bean.GDBeanUserInfo;
import com.jaldezo.elneno.views.TitleBar;

import java.util.List;

import org.json.JSONObject;

/**
 * H/4G 设备的录像设置：读取/修改录像计划的录像开关，SD 卡一栏进入 TF 卡页面（容量与格式化）。
 */
public class HRecordSettingsActivity extends BaseActivity {
    private static final String TAG = "HRecordSettingsActivity";

    private TitleBar titleBar;
    private CheckBox cbRecordSwitch;
    private TextView tvSdCapacity;
    private RecordSettingsConnect recordConnect;
    private GDBeanUserInfo userInfo;
    private GDBeanDeviceInfo deviceInfo;
    private Dialog loadingDialog;
    /**
     * Every callback that touches views goes through this main-looper handler; onDestroy clears it
     * so no queued post runs after the views are gone.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * 设备返回的录像计划 (VideoRecordOpt)，修改开关时在它的基础上回写
     */
    private JSONObject recordPlan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h_record_settings);
        titleBar = findViewById(R.id.titleBar);
        cbRecordSwitch = findViewById(R.id.cb_record_switch);
        tvSdCapacity = findViewById(R.id.tv_sd_capacity);

        // Finishing here happens before the connection exists, so onDestroy finds recordConnect
        // null and skips stopConnect.
        if (!loadDevice(getIntent())) {
            showShortToast(R.string.parameter_error);
            finish();
            return;
        }
        titleBar.setTitle(getString(R.string.record_settings));
        titleBar.setOnClickTitleBar(new TitleBar.OnTitleBarClickListener() {
            @Override
            public void onLeftIconClick(View view) {
                finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }

            @Override
            public void onRightIconClick(View view) {
            }
        });
        // The switch stays disabled until the first plan reply is parsed, so a tap cannot reach
        // sendRecordSwitch before recordPlan is set.
        cbRecordSwitch.setEnabled(false);
        // A click listener rather than a checked-change listener, so setChecked in handlePlanReply
        // does not send the value back to the device.
        cbRecordSwitch.setOnClickListener(v -> sendRecordSwitch(cbRecordSwitch.isChecked()));
        // Forwards the same three extras that loadDevice reads here.
        findViewById(R.id.r_layout_tf_card).setOnClickListener(v -> {
            Intent intent = new Intent(this, HTFCardActivity.class);
            intent.putExtra("USERINFO_USERID", userInfo.getUserid());
            intent.putExtra("DEVICE_GID", deviceInfo.getGid());
            intent.putExtra("DEVICEINFO_VIR_NO", deviceInfo.getVir_chn_no());
            startActivity(intent);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        });

        // This dialog stays up until a plan reply, an error or a failed authorization dismisses
        // it.
        loadingDialog = Dialogs.showLoadingDialog(this, getString(R.string.please_wait));
        loadingDialog.show();
        connectDevice();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Queued posts are dropped first so late callbacks cannot touch views, then the device
        // session is stopped and the reference cleared.
        handler.removeCallbacksAndMessages(null);
        if (recordConnect != null) {
            recordConnect.stopConnect();
            recordConnect = null;
        }
    }

    /**
     * Returns true only when both a user row and a matching device row exist. userId and gid must
     * be non-empty; virNo is matched as given, and when several device rows match, the first is
     * used.
     */
    private boolean loadDevice(Intent intent) {
        String userId = intent.getStringExtra("USERINFO_USERID");
        String gid = intent.getStringExtra("DEVICE_GID");
        String virNo = intent.getStringExtra("DEVICEINFO_VIR_NO");
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(gid)) {
            return false;
        }
        userInfo = GreenDaoHelper.Instance().getUserInfoDao().load(userId);
        List<GDBeanDeviceInfo> list = GreenDaoHelper.Instance().getDeviceInfoDao().queryBuilder()
                .where(GDBeanDeviceInfoDao.Properties.Userid.eq(userId),
                        GDBeanDeviceInfoDao.Properties.Gid.eq(gid),
                        GDBeanDeviceInfoDao.Properties.Vir_chn_no.eq(virNo)).list();
        if (list != null && list.size() > 0) {
            deviceInfo = list.get(0);
        }
        return userInfo != null && deviceInfo != null;
    }

    private void connectDevice() {
        recordConnect = new RecordSettingsConnect();
        // The callback is set before startConnect is called, and its methods run on the
        // connection's thread, hence the handler posts.
        recordConnect.setCallback(new RecordSettingsConnect.RecordSettingsCallback() {
            @Override
            public void onError(int result, String errorMessage) {
                LogUtils.debug(TAG, "onError result = " + result + "\nerrorMessage = " + errorMessage);
                handler.post(() -> {
                    dismissLoading();
                    // The numeric error code is appended directly to the message text, e.g. code
                    // -3 shows as the message followed by -3.
                    showMessageDialogAndMaybeFinish(getString(R.string.communication_exception_please_check_the_device_status) + result, true);
                });
            }

            @Override
            public void onAuthorized(int result) {
                LogUtils.debug(TAG, "onAuthorized result = " + result);
                // Only result 1 goes on to request the plan; its reply comes back through
                // onIOCtrl. Any other value is shown in a message and the page may close.
                if (result == 1) {
                    recordConnect.getPlanRecording();
                } else {
                    handler.post(() -> {
                        dismissLoading();
                        showMessageDialogAndMaybeFinish(getString(R.string.video_authorized_err, result), true);
                    });
                }
            }

            @Override
            public void onManuIOCtrl(String result) {
            }

            @Override
            public void onIOCtrl(int type, String result) {
                handler.post(() -> handlePlanReply(type, result));
            }

            @Override
            public void onDisconnected(int result) {
            }

            @Override
            public void onRecordResult(int hddNo, int leftCapacity, int totalCapacity) {
                // Shown as left/total, e.g. 1200 and 3000 display as 1200/3000; hddNo is not used.
                handler.post(() -> tvSdCapacity.setText(leftCapacity + "/" + totalCapacity));
            }
        });
        recordConnect.startConnect(deviceInfo.getGid(), deviceInfo.getGid_passwd());
    }

    /**
     * 0x03ff：读取计划的回复；0x03fd：设置计划的回复。内容用 "GLOPT" + gid 作 RC4 密钥加密
     */
    private void handlePlanReply(int type, String result) {
        // Any reply, read or write, dismisses the loading dialog, even one that then fails to
        // parse.
        dismissLoading();
        // The key is "GLOPT" followed by the gid, the same key sendRecordSwitch encrypts with, so
        // both must change together.
        String json = Rc4Codec.decodeJsonWithKey(result, "GLOPT" + deviceInfo.getGid());
        LogUtils.debug(TAG, "handlePlanReply type = " + type + "\njson = " + json);
        try {
            if (type == 0x03ff) {
                // The whole plan object is kept so a later write sends every other field back
                // unchanged; only the first VideoRecordList entry is read or written.
                recordPlan = new JSONObject(json).getJSONObject("VideoRecordOpt");
                boolean open = recordPlan.getJSONArray("VideoRecordList").getJSONObject(0).getBoolean("ChannelOpen");
                cbRecordSwitch.setChecked(open);
                cbRecordSwitch.setEnabled(true);
            } else if (type == 0x03fd) {
                showShortToast(R.string.set_success);
            }
        } catch (Exception e) {
            e.printStackTrace();
            showShortToast(R.string.fail);
        }
    }

    /**
     * Changes the cached plan in place, wraps it again under VideoRecordOpt, encrypts and sends
     * it; the device's reply arrives as type 0x03fd through handlePlanReply.
     */
    private void sendRecordSwitch(boolean open) {
        if (recordPlan == null) {
            return;
        }
        try {
            recordPlan.getJSONArray("VideoRecordList").getJSONObject(0).put("ChannelOpen", open);
            JSONObject json = new JSONObject();
            json.put("VideoRecordOpt", recordPlan);
            String data = Rc4Codec.encodeJsonWithKey(json.toString(), "GLOPT" + deviceInfo.getGid());
            // A fresh loading dialog replaces the reference, and handlePlanReply dismisses it when
            // the reply arrives.
            loadingDialog = Dialogs.showLoadingDialog(this, getString(R.string.please_wait));
            loadingDialog.show();
            // The encrypted string is converted with the platform default charset.
            recordConnect.setPlanRecording(data.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
