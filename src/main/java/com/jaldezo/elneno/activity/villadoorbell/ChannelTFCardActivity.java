/*
 * Shows the TF card screen for one device channel. It resolves the user and device record from
 * intent extras through the local database, connects to the device, requests SD capacity once
 * authorized, and lets the user confirm a format. ProgressHandler owns the loading dialog and the
 * timeout: each request sends message 100 to show the dialog, drops any pending 107, then
 * schedules a fresh 107 that dismisses the dialog and reports a timeout unless something cancels
 * it first. Errors take the same dismiss-and-report path, and onDestroy disconnects the
 * controller.
 */
package com.jaldezo.elneno.activity.villadoorbell;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaldezo.elneno.activity.BaseActivity;
import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.greendao.GDBeanDeviceInfoDao;
import com.jaldezo.elneno.greendao.GreenDaoHelper;
import com.jaldezo.elneno.greendao.bean.GDBeanDeviceInfo;
import com.jaldezo.elneno.greendao.bean.GDBeanUserInfo;
import com.jaldezo.elneno.views.TitleBar;

import app.device.SdCardConnect;
import app.dialog2.Dialogs;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 描述：双路
 * <p>
 * <p>-TF卡信息</p>
 * <p>-格式化</p>
 */

public class ChannelTFCardActivity extends BaseActivity {


    //SD卡信息
    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.statusBarView)
    View statusBarView;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.tv_sd_capacity)
    TextView tvSdCapacity;
    @BindView(R.id.tv_format)
    TextView tvFormat;
    @BindView(R.id.r_layout_format)
    RelativeLayout rLayoutFormat;
    @BindView(R.id.tv_tf_card)
    TextView tvTfCard;


    //保存的全局变量
    private SdCardConnect deviceController;
    private GDBeanUserInfo userInfo;
    /**
     * Posts dialog and timeout messages; it is built in onCreate before loadExtras and startFormat
     * run, so the device callbacks and the timeout find it set.
     */
    private ProgressHandler handler;
    /**
     * First matching row for user, device id and channel; it is non-null after loadExtras only if
     * every lookup succeeded, and onCreate uses that to decide whether to connect.
     */
    private GDBeanDeviceInfo deviceInfo;
    /**
     * Passed to formatSdCard as its channel argument; it starts at -1.
     */
    private int channelIndex = -1;
    //加载的对话框
    private Dialog progressDialog;

    
    /**
     * Reads user id, device id and channel number from the launching intent and resolves them in
     * the local database. User id and device id must be non-empty; the channel is not checked and
     * goes straight into the query. Each failure shows a toast and calls finish, leaving
     * deviceInfo null so onCreate skips connecting. A null intent returns silently, also with
     * deviceInfo null.
     */
    private void loadExtras() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        String userId = intent.getStringExtra("USERINFO_USERID");
        String deviceId = intent.getStringExtra("DEVICE_GID");
        String channel = intent.getStringExtra("DEVICEINFO_VIR_NO");


        if (TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(userId)) {
            showLongToast(getString(R.string.parameter_error)+" DeviceInfo："+deviceId+" "+channel);
            finish();
            return;
        }
        userInfo = GreenDaoHelper.Instance().getUserInfoDao().load(userId);
        if (userInfo == null) {
            showShortToast(getString(R.string.parameter_error) + " " + "userinfo_userid：" + userId);
            finish();
            return;
        }

        // The three conditions are combined with AND; if several rows match, only the first is
        // used.
        List<GDBeanDeviceInfo> deviceInfos = GreenDaoHelper.Instance().getDeviceInfoDao()
                .queryBuilder().where(GDBeanDeviceInfoDao.Properties.Userid.eq(userId), GDBeanDeviceInfoDao.Properties.Gid.eq(deviceId), GDBeanDeviceInfoDao.Properties.Vir_chn_no.eq(channel)).list();
        if (deviceInfos != null && deviceInfos.size() != 0) {
            deviceInfo = deviceInfos.get(0);
        }
        if (deviceInfo == null) {
            showShortToast(getString(R.string.parameter_error)+" DeviceInfo："+deviceId+" "+channel);
            finish();
            return;
        }

    }

    private void initTitleBar() {
        titleBar.setLeftIcon(R.mipmap.back);
        titleBar.setLineVisible(View.GONE);
        titleBar.setTitleBackgroundColor(R.color.activity_default_bgColor);
        // Only the left icon acts: it closes the screen with a fade transition, while the right
        // icon handler is empty.
        titleBar.setOnClickTitleBar(new TitleBar.OnTitleBarClickListener() {
            @Override
            public void onLeftIconClick(View v) {
                ChannelTFCardActivity.this.finish();
                ChannelTFCardActivity.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

            }

            @Override
            public void onRightIconClick(View v) {

            }
        });

    }

    //SD卡操作
    private void startFormat() {
        // Connects to the device and, once authorized, requests SD capacity; it does not format
        // anything itself, since the format request is sent from the confirm dialog in onClick.
        deviceController = new SdCardConnect();
        deviceController.setCallback(new SdCardConnect.SdCardCallback() {
            @Override
            public void onError(int error, String msg) {

                // Dismiss the loading dialog and cancel the pending timeout, so message 107 cannot
                // show a second message after this error.
                handler.sendEmptyMessage(101);
                handler.removeMessages(107);
                showMessageDialogAndMaybeFinish(msg + " " + error, true);
            }

            @Override
            public void onAuthorized(int result) {
                // 1: connection authorized
                if (1 == result) {
                    // Any result other than 1 is ignored, so the 15 second timeout stays armed and
                    // fires later.
                    deviceController.requestSdCapacity();
                }
            }

            @Override
            public void onIOCtrlByManu(String json) {

            }
        });
        // After connect starts, the order of the three handler calls matters: show loading, drop
        // any older 107, then schedule a new one 15 * 1000 = 15000 ms out.
        deviceController.connect(deviceInfo.getGid(), deviceInfo.getGid_passwd());
        handler.sendEmptyMessage(100);
        handler.removeMessages(107);
        handler.sendEmptyMessageDelayed(107, 15 * 1000);
    }

    //-------------------------------点击事件-----------------------------------------------------------
    @OnClick(R.id.r_layout_format)
    public void onClick() {
        // Asks for confirmation before formatting; cancelling only closes the dialog.
        Dialogs.showOrdinaryDialog(this, getString(R.string.sure_format_sd), getString(R.string.yes), getString(R.string.no), new Dialogs.ConfirmListener() {
            @Override
            public void onConfirm(Dialog dialog) {
                dialog.dismiss();
                handler.sendEmptyMessage(100);
                handler.removeMessages(107);
                // Formatting gets a longer timeout, 5 * 60 * 1000 = 300000 ms, which replaces any
                // pending 15 second one.
                handler.sendEmptyMessageDelayed(107, 5 * 60 * 1000);
                // If startFormat never ran, the controller is null; the loading dialog still shows
                // and stays up until the timeout fires.
                if (deviceController != null) {
                    deviceController.formatSdCard(channelIndex);
                }
            }
        }, new Dialogs.CancelListener() {
            @Override
            public void onCancel(Dialog dialog) {
                dialog.dismiss();
            }
        }).show();
    }
    //-------------------------------点击事件 end--------------------------------------------------------



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel_tf_card);
        ButterKnife.bind(this);
        // The loading dialog is created once here, and the handler only shows or dismisses this
        // same instance.
        progressDialog = Dialogs.showLoadingDialog(this, "");

        handler = new ProgressHandler(this);

        tvTfCard.setTypeface(boldFont);
        initTitleBar();
        loadExtras();
        // Connect only when loadExtras found a device; otherwise finish has already been
        // requested.
        if (deviceInfo != null) {
            startFormat();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending handler messages are not removed here; message 107 checks isDestroyed before
        // showing its dialog.
        if (deviceController != null) {
            deviceController.disconnect();
        }
    }


    //进度条handler
    private static class ProgressHandler extends Handler {
        /**
         * Held weakly so that a queued timeout up to five minutes away does not keep a closed
         * activity in memory; messages are dropped once the activity is collected.
         */
        WeakReference<ChannelTFCardActivity> activityRef;

        ProgressHandler(ChannelTFCardActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ChannelTFCardActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case 100:
                    //显示加载动画
                    try {
                        // Show the dialog only while the activity is not finishing and the dialog
                        // is not already up; any exception from showing it is caught and printed.
                        if (!activity.isFinishing()
                                && (activity.progressDialog != null)
                                && (!activity.progressDialog.isShowing())) {
                            activity.progressDialog.show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 101:
                    //取消加载动画
                    try {
                        if ((activity.progressDialog != null)
                                && (activity.progressDialog.isShowing())) {
                            activity.progressDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 107:
                    // Queues the dismiss as a separate message, then reports the timeout only if
                    // the activity still exists.
                    sendEmptyMessage(101);
                    if (!activity.isDestroyed())
                        activity.showMessageDialogAndMaybeFinish(String.format(activity.getString(R.string.timeout_please_check_the_device_status), "600"), true);
                    break;
                default:
                    super.handleMessage(msg);
            }

        }
    }
}
