/*
 * Lets the user read and change a device's ONVIF switch over a DataChannel. onCreate looks up the
 * user and device from intent extras in the GreenDao database, opens the channel, shows a loading
 * dialog and queues a 15-second timeout. Channel callbacks post to OnvifHandler: an authorization
 * result of 1 sends sendGetOnvif, and its reply sets the checkbox and cancels that timeout. Save
 * sends sendSetOnvif with 1 or 0 and queues a separate save timeout, and a set reply of 1 closes
 * the screen. The handler holds the activity only weakly, and onDestroy drops every queued
 * message.
 */
package com.jaldezo.elneno.activity.tenant.settings;

import app.dialog2.Dialogs;
import app.util.LogUtils;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaldezo.elneno.activity.BaseActivity;
import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.greendao.GDBeanDeviceInfoDao;
import com.jaldezo.elneno.greendao.GreenDaoHelper;
import com.jaldezo.elneno.greendao.bean.GDBeanDeviceInfo;
import com.jaldezo.elneno.greendao.bean.GDBeanUserInfo;
import com.jaldezo.elneno.views.TitleBar;

import glnk.client.DataChannel;
import glnk.client.DataChannelListener;

import java.lang.ref.WeakReference;
import java.util.List;

public class OnvifActivity extends BaseActivity {
    @BindView(R.id.titleBar)
    TitleBar            titleBar;
    @BindView(R.id.cbOnvif)
    CheckBox            cbOnvif;
    @BindView(R.id.tvSave)
    TextView            tvSave;

    /**
     * Stays null unless the database lookup finds a matching row; connectDevice returns early
     * while it is null.
     */
    private              GDBeanDeviceInfo deviceInfo;
    /**
     * Replaced by each connectDevice call and set to null by disconnectDevice; the Save click
     * sends through whatever channel is held here.
     */
    private              DataChannel      dataChannel;
    private              GDBeanUserInfo   userInfo;
    /**
     * Created in onCreate before the channel opens, so callbacks that arrive early already have a
     * target to post to.
     */
    private              OnvifHandler     handler;
    private              Dialog           loadingDialog;

    /**
     * Fills userInfo and deviceInfo. An empty gid or user id, an unknown user, or no matching
     * device row shows a toast and finishes. virNo is not checked for emptiness the way gid and
     * userId are; it goes straight into the query.
     */
    private void loadDeviceFromIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        String gid          = intent.getStringExtra("DEVICE_GID");
        String virNo        = intent.getStringExtra("DEVICEINFO_VIR_NO");
        String userId       = intent.getStringExtra("USERINFO_USERID");

        if (TextUtils.isEmpty(gid) || TextUtils.isEmpty(userId)) {
            showLongToast(getString(R.string.parameter_error) + " DeviceInfo：" + gid + " " + virNo);
            finish();
            return;
        }
        userInfo = GreenDaoHelper.Instance().getUserInfoDao().load(userId);
        if (userInfo == null) {
            showShortToast(getString(R.string.parameter_error) + " userinfo_userid：" + userId);
            finish();
            return;
        }
        // Filters on user, gid and virtual channel number; if several rows match, only the first
        // is used.
        List<GDBeanDeviceInfo> deviceInfoList = GreenDaoHelper.Instance().getDeviceInfoDao().queryBuilder()
                .where(GDBeanDeviceInfoDao.Properties.Userid.eq(userId), GDBeanDeviceInfoDao.Properties.Gid.eq(gid), GDBeanDeviceInfoDao.Properties.Vir_chn_no.eq(virNo)).list();
        if (deviceInfoList != null && deviceInfoList.size() != 0) {
            deviceInfo = deviceInfoList.get(0);
        }
        // finish() does not stop onCreate; connectDevice still runs afterwards but returns at once
        // because deviceInfo is still null.
        if (null == deviceInfo) {
            showShortToast(getString(R.string.parameter_error) + " DeviceInfo：" + gid + " " + virNo);
            finish();
        }
    }

    private void initTitleBar() {
        titleBar.setLeftIcon(R.mipmap.back);
        titleBar.setLineVisible(View.GONE);
        titleBar.setTitleBackgroundColor(R.color.activity_default_bgColor);
        // The left icon closes the screen; the right icon has no action.
        titleBar.setOnClickTitleBar(new TitleBar.OnTitleBarClickListener() {
            @Override
            public void onLeftIconClick(View v) {
                finish();
            }

            @Override
            public void onRightIconClick(View v) {

            }
        });
    }

    /**
     * Tears down any existing channel first, so at most one is live, then connects with the device
     * gid, the user name "admin" and the stored gid password. Failures, including
     * UnsatisfiedLinkError from the native library, are only logged. In that case nothing cancels
     * TIMEOUT_MSG, so the user sees the timeout dialog after 15 s.
     */
    public void connectDevice() {
        if (null == deviceInfo) {
            return;
        }
        disconnectDevice();
        try {
            dataChannel = new DataChannel();
            dataChannel.setDataChannelListener(new DataChannelCallback());
            dataChannel.setMetaData(deviceInfo.getGid(), "admin", deviceInfo.getGid_passwd(),
                                    0, 3, 0);
            dataChannel.start();
        }
        catch (Exception | UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when no channel exists, which lets connectDevice and onDestroy call it
     * unconditionally.
     */
    public void disconnectDevice() {
        try {
            if (dataChannel != null) {
                dataChannel.stop();
                dataChannel = null;
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Connection-state events are only logged. The authorization result and the ONVIF get and set
     * replies are what drive the screen, through handler.
     */
    private class DataChannelCallback extends DataChannelListener {

        @Override
        public void onConnecting() {
            super.onConnecting();
            LogUtils.info(TAG, "onConnecting ...");
        }

        @Override
        public void onConnected(int mode, String addr, int port) {
            super.onConnected(mode, addr, port);
            LogUtils.info(TAG, "onConnected ...");
        }

        @Override
        public void onReConnecting() {
            super.onReConnecting();
            LogUtils.info(TAG, "onReConnecting ...");
        }

        @Override
        public void onDisconnected(int errCode) {
            super.onDisconnected(errCode);
            LogUtils.debug(TAG, "onDisconnected errcode = " + errCode);
        }

        /**
         * Touches no views here; the result travels as arg1 of MSG_AUTHORIZED_RESULT and is
         * handled on the looper of the thread that created handler in onCreate.
         */
        @Override
        public void onAuthorized(int result) {
            LogUtils.debug(TAG, "onAuthorized result = " + result);
            if (null != handler) {
                Message msg = handler.obtainMessage(MSG_AUTHORIZED_RESULT, result, 0);
                handler.sendMessage(msg);
            }
        }

        @Override
        protected void onIOCtrlByManu(byte[] data) {
            super.onIOCtrlByManu(data);
            // Decodes with the platform default charset, and only for logging.
            String content = new String(data);
            LogUtils.debug(TAG, "onIOCtrlByManu str = " + content);
        }

        @Override
        protected void onDevOnvifGetRsp(int nState) {
            super.onDevOnvifGetRsp(nState);
            LogUtils.debug(TAG, "onDevOnvifGetRsp nState = " + nState);
            // Only nState 1 checks the box; any other value leaves it unchecked. The state query
            // has been answered, so the 15-second load timeout is removed.
            cbOnvif.setChecked(nState == 1);
            handler.sendEmptyMessage(DISMISS_LOADING);
            handler.removeMessages(TIMEOUT_MSG);
        }

        @Override
        protected void onDevOnvifSetRsp(int nResult) {
            super.onDevOnvifSetRsp(nResult);
            LogUtils.debug(TAG, "onDevOnvifSetRsp nResult = " + nResult);
            // The save timeout is removed whatever nResult is. Only 1 shows the success toast and
            // closes; any other value just hides the loading dialog and leaves the screen open for
            // another try.
            handler.sendEmptyMessage(DISMISS_LOADING);
            handler.removeMessages(SAVING_TIMEOUT_MSG);
            if (1 == nResult) {
                String message = getString(R.string.onvif_set_success);
                showLongToast(message);
                finish();
            }
        }

        @Override
        public void onIOCtrl(int i, byte[] bytes) {

        }
    }

    /**
     * Reaches the activity through a WeakReference so delayed messages don't keep a destroyed
     * screen reachable; every message is ignored once it has been collected.
     */
    private static class OnvifHandler extends Handler {
        WeakReference<OnvifActivity> activityRef;

        OnvifHandler(OnvifActivity context) {
            activityRef = new WeakReference<>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            OnvifActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case MSG_AUTHORIZED_RESULT:
                    int result = msg.arg1;
                    LogUtils.debug(TAG, "handleMessage result = " + result);
                    // A result of 2 shows the wrong-password dialog, and 1 asks the device for its
                    // current ONVIF state. Any other value is only logged.
                    if (2 == result) {
                        String message = activity.getString(R.string.user_pwd_wrong);
                        activity.showMessageDialog(message);
                    }
                    else if (1 == result) {
                        DataChannel dataChannel = getDataChannel(activity);
                        dataChannel.sendGetOnvif();
                    }
                    break;

                case SHOW_LOADING:
                    try {
                        // Checks isShowing first, so a second SHOW_LOADING during a load is
                        // harmless.
                        if (null != getLoadingDialog(activity) && !getLoadingDialog(activity).isShowing()) {
                            getLoadingDialog(activity).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case DISMISS_LOADING:
                    try {
                        if (null != getLoadingDialog(activity) && getLoadingDialog(activity).isShowing()) {
                            getLoadingDialog(activity).dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // The confirm button only closes the dialog so the user can tap Save again; the
                // other button also closes the screen.
                case SAVING_TIMEOUT_MSG:
                    Dialog dialog = Dialogs.showOrdinaryDialog(activity, activity.getString(R.string.timeout_settings_failed), activity.getString(R.string.confirm),
                                                               activity.getString(R.string.exit_settings), new Dialogs.ConfirmListener() {
                                                                       @Override
                                                                       public void onConfirm(Dialog dialog) {
                                                                           dialog.dismiss();
                                                                       }
                                                                   },
                                                               new Dialogs.CancelListener() {
                                                                       @Override
                                                                       public void onCancel(Dialog dialog) {
                                                                           dialog.dismiss();
                                                                           activity.finish();
                                                                       }
                                                                   });
                    dialog.show();

                    break;

                case TIMEOUT_MSG:
                    // Also clears any other TIMEOUT_MSG still queued before the failure dialog is
                    // shown.
                    removeMessages(TIMEOUT_MSG);
                    activity.showMessageDialogAndMaybeFinish(activity.getString(R.string.timeout_fail), true);
                    break;
                default:
                    super.handleMessage(msg);
            }
        }
    }

    /**
     * The message codes only need to be distinct from one another within OnvifHandler.
     */
    static final           String TAG                     = "OnvifActivity";
    public static final    int    MSG_AUTHORIZED_RESULT   = 7000;
    private final static   int    SHOW_LOADING            = 100;
    private static final   int    DISMISS_LOADING         = 101;
    // no answer to the initial ONVIF state query
    private static final   int    TIMEOUT_MSG             = 103;
    // no answer to the ONVIF set request
    private static final   int    SAVING_TIMEOUT_MSG      = 102;

    /**
     * Order matters: handler and loadingDialog must exist before connectDevice so channel
     * callbacks can post to them. The loading dialog and the 15000 ms TIMEOUT_MSG are queued after
     * connecting, and only an onDevOnvifGetRsp reply removes that timeout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onvif);
        ButterKnife.bind(this);
        handler = new OnvifHandler(this);
        loadingDialog = Dialogs.showLoadingDialog(this, "");
        initTitleBar();
        initView();
        loadDeviceFromIntent(getIntent());
        connectDevice();
        handler.sendEmptyMessage(SHOW_LOADING);
        handler.sendEmptyMessageDelayed(TIMEOUT_MSG, 15000L);

    }


    /**
     * removeCallbacksAndMessages(null) drops every queued message, both timeouts included, so no
     * dialog appears after the screen is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        disconnectDevice();
        handler.removeCallbacksAndMessages(null);
    }


    /**
     * OnvifHandler uses these static accessors to read fields of the activity it gets from its
     * weak reference.
     */
    static Dialog getLoadingDialog(OnvifActivity context) {
        return context.loadingDialog;
    }


    static DataChannel getDataChannel(OnvifActivity context) {
        return context.dataChannel;
    }

    static OnvifHandler getHandler(OnvifActivity context) {
        return context.handler;
    }


    /**
     * Save removes and re-sends both SHOW_LOADING and SAVING_TIMEOUT_MSG, so repeated taps leave a
     * single 15000 ms timeout counted from the last tap. A checked box sends 1 and an unchecked
     * box sends 0.
     */
    private void initView() {
        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.removeMessages(SHOW_LOADING);
                handler.sendEmptyMessage(SHOW_LOADING);

                handler.removeMessages(SAVING_TIMEOUT_MSG);
                handler.sendEmptyMessageDelayed(SAVING_TIMEOUT_MSG, 15000L);
                if (cbOnvif.isChecked()) {
                    dataChannel.sendSetOnvif(1);
                } else {
                    dataChannel.sendSetOnvif(0);
                }
            }
        });
    }
}
