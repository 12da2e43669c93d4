/*
 * Shows and changes a device's automatic cruise setting, an on/off flag plus an interval in
 * minutes, over a DataChannel. onCreate reads the user id, gid and channel number from the intent,
 * loads the matching user and device records from the GreenDAO store, and opens the channel. When
 * authorization reports 1, the screen asks for the current setting and fills the checkbox, seek
 * bar and label from the reply. Save sends the chosen state and the interval in seconds, and the
 * screen closes on the reply. Listener callbacks only post Messages to UiHandler, which does the
 * UI work and runs two 15-second timeouts that the replies cancel.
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
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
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

/* 自动巡航 */
public class AutoCruiseActivity extends BaseActivity {

    private static final String TAG = "AutoCruiseActivity";

    /**
     * Message codes handled by UiHandler. The first four are UI and timeout steps, and the 70xx
     * codes carry channel replies in arg1 and arg2.
     */
    private static final int MSG_SHOW_LOADING = 100;
    private static final int MSG_DISMISS_LOADING = 101;
    private static final int MSG_TIMEOUT_SETTINGS_FAILED = 102;
    private static final int MSG_TIMEOUT_FAIL = 103;
    private static final int MSG_ONAUTHORIZED = 7000;
    private static final int MSG_DEVPTZAUTOGET_RSP = 7010;
    private static final int MSG_DEVPTZAUTOSET_RSP = 7011;

    /**
     * Both stay null when an intent extra is missing or no record matches. A null deviceInfo makes
     * startDataChannel do nothing.
     */
    private GDBeanUserInfo userInfo;
    private GDBeanDeviceInfo deviceInfo;

    @BindView(R.id.titleBar)
    TitleBar mTitlebar;

    @BindView(R.id.value_seek_bar)
    SeekBar mDelayValueSeekbar;

    @BindView(R.id.tvAutoCruise)
    TextView tvAutoCruise;

    @BindView(R.id.tvSave)
    TextView tvSave;

    @BindView(R.id.cbAutoCruise)
    CheckBox cbAutoCruise;

    @BindView(R.id.lLayoutAutoTime)
    LinearLayout lLayoutAutoTime;

    /**
     * Replaced on each startDataChannel and set to null by stopDataChannel. Save and the
     * authorization reply both use it.
     */
    private DataChannel dataChannel;
    private UiHandler uiHandler;
    private Dialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auto_cruise);

        ButterKnife.bind(this);

        loadIntentExtras(getIntent());
        setupTitleBar();
        initView();

        // The loading dialog and the handler must exist before startDataChannel, which posts
        // MSG_SHOW_LOADING through uiHandler and whose listener posts replies to it.
        loadingDialog = Dialogs.showLoadingDialog(this, "");
        uiHandler = new UiHandler(this);
        startDataChannel();
    }

    @Override
    protected void onDestroy() {
        // Stopping the channel here ends its use by this screen. Messages already queued still
        // run, but UiHandler holds the activity only weakly.
        stopDataChannel();
        super.onDestroy();
    }

    private void loadIntentExtras(Intent intent) {
        if(null == intent)
            return;
        String userId = intent.getStringExtra("USERINFO_USERID");
        String gid = intent.getStringExtra("DEVICE_GID");
        String chanId = intent.getStringExtra("DEVICEINFO_VIR_NO");
        // An empty extra returns without a toast or finish, leaving userInfo and deviceInfo null.
        if(TextUtils.isEmpty(userId)) {
            return;
        }
        if(TextUtils.isEmpty(gid)) {
            return;
        }
        if(TextUtils.isEmpty(chanId)) {
            return;
        }
        // Loads the user record by its key, the user id.
        userInfo = GreenDaoHelper.Instance().getUserInfoDao().load(userId);
        if(userInfo == null) {
            showShortToast(R.string.parameter_error);
            // finish() does not stop onCreate; the rest still runs, and startDataChannel returns
            // early because deviceInfo is null.
            finish();
        } else {
            // Matches on user id, gid and virtual channel number together. When several records
            // match the first is used; when none match, deviceInfo stays null and the screen
            // closes.
            List<GDBeanDeviceInfo> deviceInfoList =
                    GreenDaoHelper.Instance().getDeviceInfoDao().queryBuilder()
            .where(
                    GDBeanDeviceInfoDao.Properties.Userid.eq(userId),
                    GDBeanDeviceInfoDao.Properties.Gid.eq(gid),
                    GDBeanDeviceInfoDao.Properties.Vir_chn_no.eq(chanId)
            ).list();
            if(deviceInfoList.size() != 0) {
                deviceInfo = deviceInfoList.get(0);
            }
            if(deviceInfo == null) {
                showShortToast(R.string.parameter_error);
                finish();
            }
        }
    }

    private void setupTitleBar() {
        mTitlebar.setLeftIcon(R.mipmap.back);
        mTitlebar.setLineVisible(View.GONE);
        mTitlebar.setTitleBackgroundColor(R.color.activity_default_bgColor);
        mTitlebar.setOnClickTitleBar(new TitleBar.OnTitleBarClickListener() {
            @Override
            public void onLeftIconClick(View v) {
                AutoCruiseActivity.this.finish();
                AutoCruiseActivity.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }

            @Override
            public void onRightIconClick(View v) {

            }
        });
    }

    private void initView() {
        // Progress counts whole minutes from 0 to 10, and Save multiplies it by 60, so progress 4
        // becomes 240 seconds.
        mDelayValueSeekbar.setMax(10);
        mDelayValueSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Runs for user drags and for setProgress calls alike because fromUser is not
                // checked, so the label follows the bar either way.
                String time = String.format(getString(R.string.auto_time_interval), progress);
                tvAutoCruise.setText(time);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        cbAutoCruise.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                LogUtils.debug(TAG, "onCheckedChanged isChecked = " + isChecked);
                // The interval row is visible only while auto cruise is checked.
                if(isChecked){
                    lLayoutAutoTime.setVisibility(View.VISIBLE);
                }
                else{
                    lLayoutAutoTime.setVisibility(View.GONE);
                }
            }
        });

        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before a channel exists, a tap does nothing.
                if(dataChannel != null) {
                    int second = mDelayValueSeekbar.getProgress() * 60;
                    LogUtils.debug(TAG, "onClick second = " + second);
                    if(cbAutoCruise.isChecked()) {
                        // The interval is sent whether cruise is on (1) or off (0). For example,
                        // checked with progress 10 sends (1, 600).
                        dataChannel.sendPtzAutoSet(1, second);
                    } else {
                        dataChannel.sendPtzAutoSet(0, second);
                    }
                    uiHandler.sendEmptyMessage(MSG_SHOW_LOADING);
                    // If MSG_DEVPTZAUTOSET_RSP does not arrive within 15 seconds, the handler
                    // shows the settings-timeout dialog; the reply removes this pending message.
                    uiHandler.sendEmptyMessageDelayed(MSG_TIMEOUT_SETTINGS_FAILED, 15000L);
                }
            }
        });
    }

    public void startDataChannel() {
        // Without device data, no loading step or timeout is scheduled.
        if (null == deviceInfo) return;
        uiHandler.sendEmptyMessage(MSG_SHOW_LOADING);
        // MSG_DEVPTZAUTOGET_RSP removes this timeout. If no reply comes within 15 seconds,
        // MSG_TIMEOUT_FAIL fires, including when authorization fails or start throws.
        uiHandler.sendEmptyMessageDelayed(MSG_TIMEOUT_FAIL, 15000L);
        // Stops any earlier channel so that only one is live at a time.
        stopDataChannel();
        try {
            dataChannel = new DataChannel();
            dataChannel.setDataChannelListener(new DataChannelEventListener());
            // Connects to the device's gid as user admin with the stored gid password; the three
            // trailing numbers are passed through as given.
            dataChannel.setMetaData(deviceInfo.getGid(), "admin", deviceInfo.getGid_passwd(), 0, 3, 0);
            dataChannel.start();
        } catch (Exception | UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
    }

    public void stopDataChannel() {
        try {
            if (dataChannel != null) {
                dataChannel.stop();
                // Nulling the field turns Save and a repeated stop into no-ops.
                dataChannel = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Static with a WeakReference so that messages delayed up to 15 seconds do not keep a finished
     * activity alive. It is created in onCreate with no Looper argument, so it handles messages on
     * the main thread.
     */
    private static class UiHandler extends Handler {

        WeakReference<AutoCruiseActivity> activityRef;

        UiHandler(AutoCruiseActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {

            final AutoCruiseActivity activity = activityRef.get();
            // Once the activity has been collected, queued messages are dropped.
            if(activity == null) {
                return;
            }

            switch (msg.what){
                case MSG_SHOW_LOADING:
                    try {
                        // The isShowing checks stop a repeated request from showing or dismissing
                        // twice, and any exception is logged and ignored.
                        if(activity.loadingDialog != null && !activity.loadingDialog.isShowing())
                            activity.loadingDialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case MSG_DISMISS_LOADING:
                    try {
                        if(activity.loadingDialog != null && activity.loadingDialog.isShowing())
                            activity.loadingDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case MSG_TIMEOUT_SETTINGS_FAILED:
                    // Confirm closes this dialog and the loading indicator and keeps the screen
                    // open so Save can be tried again; the other button closes the screen.
                    Dialogs.showOrdinaryDialog(activity,
                            activity.getString(R.string.timeout_settings_failed),
                            activity.getString(R.string.confirm),
                            activity.getString(R.string.exit_settings),
                            new Dialogs.ConfirmListener() {
                                @Override
                                public void onConfirm(Dialog dialog) {
                                    dialog.dismiss();
                                    UiHandler.this.sendEmptyMessage(MSG_DISMISS_LOADING);
                                }
                            },
                            new Dialogs.CancelListener() {
                                @Override
                                public void onCancel(Dialog dialog) {
                                    dialog.dismiss();
                                    activity.finish();
                                }
                            }
                    ).show();
                    break;

                case MSG_TIMEOUT_FAIL:
                    // Clears any other pending copy, since startDataChannel may have queued more
                    // than one.
                    removeMessages(MSG_TIMEOUT_FAIL);
                    activity.showMessageDialogAndMaybeFinish(activity.getString(R.string.timeout_fail), true);
                    break;

                case MSG_ONAUTHORIZED:
                    // With 2, an error dialog is shown and nothing else happens; with 1, the
                    // current setting is requested. Any other value does nothing here, so the
                    // startup timeout keeps running.
                    int result = msg.arg1;
                    LogUtils.debug(TAG, "handleMessage result = " + result);
                    if(result == 2) {// 用户名密码错误
                        activity.showMessageDialog(activity.getString(R.string.user_pwd_wrong));
                        return;
                    }
                    if(1 == result) {
                        activity.dataChannel.sendPtzAutoGet();
                    }
                    break;

                case MSG_DEVPTZAUTOGET_RSP:
                    int isOpen = msg.arg1;
                    int intervalS = msg.arg2;
                    // The reply cancels the startup timeout and hides the loading indicator before
                    // filling the controls.
                    removeMessages(MSG_TIMEOUT_FAIL);
                    sendEmptyMessage(MSG_DISMISS_LOADING);
                    LogUtils.debug(TAG, "onDevPtzAutoGetRsp nIsOpen = " + isOpen + "\nnIntervalS = " + intervalS);
                    activity.cbAutoCruise.setChecked(1 == isOpen);
                    // Integer division turns seconds into minutes: 600 gives 10 and 90 gives 1,
                    // while anything under 60, such as 0, gives 0, which is replaced by 5.
                    int minutes = intervalS / 60;
                    if(minutes == 0) {
                        minutes = 5;
                    }
                    activity.mDelayValueSeekbar.setProgress(minutes);
                    // The label and the row are set directly because setProgress and setChecked
                    // call their listeners only when the value actually changes.
                    String time = String.format(activity.getString(R.string.auto_time_interval),
                            minutes);
                    activity.tvAutoCruise.setText(time);
                    if(1 == isOpen) {
                        activity.lLayoutAutoTime.setVisibility(View.VISIBLE);
                    } else {
                        activity.lLayoutAutoTime.setVisibility(View.GONE);
                    }
                    break;

                case MSG_DEVPTZAUTOSET_RSP:
                    int nResult = msg.arg1;
                    // The reply cancels the save timeout. Success (1) and any other result both
                    // show a toast and close the screen.
                    removeMessages(MSG_TIMEOUT_SETTINGS_FAILED);
                    sendEmptyMessage(MSG_DISMISS_LOADING);
                    if(1 == nResult) {
                        activity.showLongToast(R.string.set_success);
                        activity.finish();
                    } else {
                        activity.showLongToast(R.string.set_plan_fail);
                        activity.finish();
                    }
                    break;

                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    }

    /**
     * An inner class so it can read uiHandler. Each reply callback packs its ints into arg1 and
     * arg2 of a Message and posts it, leaving the UI work to UiHandler; the other callbacks only
     * log.
     */
    private class DataChannelEventListener extends DataChannelListener {

        @Override
        public void onConnected(int sessionId, String gid, int channelId) {
            super.onConnected(sessionId, gid, channelId);
            LogUtils.info(TAG, "onConnected ...");
        }

        @Override
        public void onConnecting() {
            super.onConnecting();
            LogUtils.info(TAG, "onConnecting ...");
        }

        @Override
        public void onReConnecting() {
            super.onReConnecting();
            LogUtils.info(TAG, "onReConnecting ...");
        }

        @Override
        protected void onDevPtzAutoSetRsp(int result) {
            super.onDevPtzAutoSetRsp(result);
            LogUtils.debug(TAG, "onDevPtzAutoSetRsp nResult = " + result);
            if (null != uiHandler) {
                Message msg = uiHandler.obtainMessage(MSG_DEVPTZAUTOSET_RSP, result, 0);
                uiHandler.sendMessage(msg);
            }
        }

        @Override
        protected void onDevPtzAutoGetRsp(int nIsOpen, int nIntervalS) {
            super.onDevPtzAutoGetRsp(nIsOpen, nIntervalS);
            if (null != uiHandler) {
                Message msg = uiHandler.obtainMessage(MSG_DEVPTZAUTOGET_RSP, nIsOpen, nIntervalS);
                uiHandler.sendMessage(msg);
            }
        }

        @Override
        protected void onIOCtrlByManu(byte[] data) {
            super.onIOCtrlByManu(data);
            // The bytes are decoded with the platform default charset, only for the log line.
            LogUtils.debug(TAG, "onIOCtrlByManu str = " + new String(data));
        }

        @Override
        public void onDisconnected(int errcode) {
            super.onDisconnected(errcode);
            LogUtils.debug(TAG, "onDisconnected errcode = " + errcode);
        }

        @Override
        protected void onDevOnvifGetRsp(int nState) {
            super.onDevOnvifGetRsp(nState);
            LogUtils.debug(TAG, "onDevOnvifGetRsp nState = " + nState);
        }

        @Override
        protected void onDevOnvifSetRsp(int nResult) {
            super.onDevOnvifSetRsp(nResult);
            LogUtils.debug(TAG, "onDevOnvifSetRsp nResult = " + nResult);
        }

        /**
         * The result goes in arg1, and UiHandler acts only on 1 and 2.
         */
        @Override
        public void onAuthorized(int nResult) {
            LogUtils.debug(TAG, "onAuthorized result = " + nResult);
            if (null != uiHandler) {
                Message msg = uiHandler.obtainMessage(MSG_ONAUTHORIZED, nResult, 0);
                uiHandler.sendMessage(msg);
            }
        }

        /**
         * Raw IO control messages are ignored on this screen.
         */
        @Override
        public void onIOCtrl(int msgType, byte[] msgData) {
        }

    }
}
