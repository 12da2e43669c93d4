/*
 * Shows a device's installed firmware version next to the latest version a server offers, and
 * leads on to the update screen. onCreate reads the user and the device from the intent extras and
 * the local database. It then opens a FirmwareUpdateConnect link to the device. Once the device
 * authorizes, its version JSON is displayed and the same JSON is sent to
 * RestfulApi.checkFirmwareVersion. The server's encoded answer decides whether the update panel is
 * shown, or whether the cached new-version data is cleared and a local broadcast is sent. A
 * FirmwareUpdateHandler on the main thread shows and hides the loading dialog and fires a
 * 15-second timeout, through message codes 5665, 5666 and 100.
 */
package com.jaldezo.elneno.activity.h;

import app.util.LogUtils;
import app.util.Rc4Codec;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.dialog2.Dialogs;
import app.device.FirmwareUpdateConnect;
import app.callback.HttpCallback;
import app.config.DeviceAbilityManager;
import app.config.DeviceCache;
import app.net2.RestfulApi;
import broadcast.LocalBroadcastHelper;

import com.jaldezo.elneno.activity.BaseActivity;
import com.jaldezo.elneno.bean.FirmwareVersionBean;
import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.greendao.GDBeanDeviceInfoDao;
import com.jaldezo.elneno.greendao.GreenDaoHelper;
import com.jaldezo.elneno.greendao.bean.GDBeanDeviceInfo;
import com.jaldezo.elneno.greendao.bean.GDBeanUserInfo;
import com.jaldezo.elneno.single.GlnkApplication;
import com.jaldezo.elneno.views.TitleBar;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONObject;

public class HFirmwareUpdateActivity extends BaseActivity {


    @BindView(R.id.device_layout)
    LinearLayout mDeviceVersionLayout;
    @BindView(R.id.server_layout)
    LinearLayout mSeverVersionLayout;
    @BindView(R.id.tv_current_version)
    TextView current_version_tv;
    @BindView(R.id.tv_latest_version)
    TextView latest_version_tv;
    @BindView(R.id.tvLatestVersion)
    TextView tvLatestVersion;

    @BindView(R.id.tvRemark)
    TextView tvRemark;

    @BindView(R.id.btnUpdateImmediately)
    Button btnUpdateImmediately;

    @BindView(R.id.RlUpdateParent)
    RelativeLayout RlUpdateParent;

    @BindView(R.id.titleBar)
    TitleBar title_bar;

    /**
     * Main-thread handler for the loading-dialog messages (5665 shows, 5666 hides) and the timeout
     * (100). It is created in onCreate before anything posts to it.
     */
    private FirmwareUpdateHandler handler;
    /**
     * Created once by connectFirmwareService and torn down in onDestroy. The null check there
     * keeps a second call from opening a second connection.
     */
    private FirmwareUpdateConnect firmwareChecker;
    /**
     * Set only by parseIntent from the local database. If it is still null, onCreate finishes the
     * activity before any connection is made.
     */
    private GDBeanDeviceInfo deviceInfo;
    private GDBeanUserInfo userInfo;

    /**
     * Shown and dismissed only through handler messages, never directly by the activity.
     */
    private Dialog loadingDialog;

    /**
     * Returns false when no device was loaded. Otherwise a cached state of 1, 2 or 3 counts as
     * online, and any other value counts as offline.
     */
    private boolean isDeviceOnline() {
        if (deviceInfo == null) {
            return false;
        }
        int state = DeviceAbilityManager.getInstance().getCachedState(deviceInfo.getGid());
        return state == 1 || state == 2 || state == 3;
    }

    /**
     * Fills userInfo and deviceInfo from the intent extras. An empty user id or gid returns
     * quietly with deviceInfo still null, so onCreate finishes without a toast. A missing user row
     * or device row shows a parameter-error toast and finishes.
     */
    private void parseIntent(Intent intent){
        if (intent == null){
            return;
        }

        String user = intent.getStringExtra("USERINFO_USERID");
        String gid = intent.getStringExtra("DEVICE_GID");
        String vir = intent.getStringExtra("DEVICEINFO_VIR_NO");
        if ( TextUtils.isEmpty(user) ){
            return;
        }
        if ( TextUtils.isEmpty(gid) ){
            return;
        }
        userInfo = GreenDaoHelper.Instance().getUserInfoDao().load(user);
        if ( userInfo == null ){
            showShortToast(R.string.parameter_error);
            finish();
            return;
        }
        // Matches on user id, gid and Vir_chn_no together. If several rows match, the first one is
        // used.
        List<GDBeanDeviceInfo> deviceList = GreenDaoHelper.Instance().getDeviceInfoDao().queryBuilder().where(
                GDBeanDeviceInfoDao.Properties.Userid.eq(user),
                GDBeanDeviceInfoDao.Properties.Gid.eq(gid),
                GDBeanDeviceInfoDao.Properties.Vir_chn_no.eq(vir)
        ).list();
        if ( deviceList.size() != 0 ){
            deviceInfo = deviceList.get(0);
        }
        if ( deviceInfo == null ){
            showShortToast(R.string.parameter_error);
            finish();
            return;
        }
        if (!isDeviceOnline()) {
            showLongToast(R.string.device_offline_not_firmware);
            finish();
        }

    }
    /**
     * The back icon closes the screen with a fade; the right icon does nothing.
     */
    private void initTitleBar() {
        title_bar.setLeftIcon(R.mipmap.back);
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

    // 底层固件升级连接
    private void connectFirmwareService() {
        // The sequence is startConnect, then onAuthorized(1) triggers requestFirmwareVersion,
        // whose reply arrives in onFirmwareVersion. The loading dialog and a 15-second timeout
        // (message 100) are armed right after startConnect. Both onFirmwareVersion and onError
        // cancel that timeout.
        if (firmwareChecker == null) {
            firmwareChecker = new FirmwareUpdateConnect();
            firmwareChecker.setCallback(new FirmwareUpdateConnect.FirmwareUpdateCallback() {
                @Override
                public void onError(int errorCode, String errorMsg) {
                    LogUtils.debug("FirmwareUpdateActivity", "onFailConnect errorCode = " + errorCode + "\nerrorMsg = " + errorMsg);
                    // Hides the loading dialog and drops the pending timeout so its message does
                    // not fire as well.
                    handler.sendEmptyMessage(5666);
                    handler.removeMessages(100);
                    // stopConnect is posted rather than called here, so it runs later on the main
                    // thread instead of inside the connection's own callback.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            firmwareChecker.stopConnect();
                        }
                    });
                    showMessageDialogAndMaybeFinish(getString(R.string.network_time_out),true);
                }

                @Override
                public void onFirmwareVersion(String sData) {
                    LogUtils.debug("FirmwareUpdateActivity", "onFirmwareVersionRsp sData = " + sData);
                    // The timeout is cancelled before parsing, so a slow server request that
                    // follows cannot trigger it.
                    handler.removeMessages(100);
                    parseCurrentVersion(sData);
                    // The raw device JSON is forwarded unchanged, even when parseCurrentVersion
                    // could not read it.
                    requestLatestFirmware(sData);
                }

                @Override
                public void onAuthorized(int result) {
                    // Only a result of 1 moves on. Any other result leaves the dialog up until the
                    // timeout or an error.
                    if (1 == result) {
                        firmwareChecker.requestFirmwareVersion();
                    }
                }

                @Override
                public void onManuData(String data) {

                }

                @Override
                public void onStartFirmwareUpdateRsp(int errCode) {

                }

                @Override
                public void onFirmwareUpdateProgress(int state, int percent, int currLen, int reverse) {

                }
            });
            // Authenticates with the gid and its password. deviceInfo is non-null here because
            // onCreate returns early otherwise.
            firmwareChecker.startConnect(deviceInfo.getGid(), deviceInfo.getGid_passwd());
            handler.sendEmptyMessage(5665);
            // 15 * 1000 ms is 15 s before message 100 shows the timeout dialog.
            handler.sendEmptyMessageDelayed(100, 15 * 1000);
        }
    }

    private void parseCurrentVersion(final String sData) {
        try {
            JSONObject jObject = new JSONObject(sData);
            final String sAppCom = jObject.getString("AppCom");
            final String sSolCom = jObject.getString("SolCom");
            final String sReleaseTime = jObject.getString("ReleaseTime");
            final String HDVersion = jObject.getString("HDVersion");

            // The text is set through the handler so the view is touched on the main thread.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    current_version_tv.setText(sAppCom + "." + sSolCom + "." + HDVersion + "." + sReleaseTime);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hands deviceInfo to HDeviceUpdateActivity and closes this screen; closing also stops the
     * connection in onDestroy.
     */
    @OnClick(R.id.btnUpdateImmediately)
    public void onClick() {
        // 立即升级
        Intent intent = new Intent(this, HDeviceUpdateActivity.class);
        intent.putExtra("deviceInfo", deviceInfo);
        startActivity(intent);
        finish();

        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on and lets the activity show over the lock screen, dismiss the
        // keyguard and wake the display.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        // From API 27 on, these activity methods are also called for showing when locked and
        // turning the screen on.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O_MR1) {
            setTurnScreenOn(true);
            setShowWhenLocked(true);
        }
        setContentView(R.layout.activity_h_firmware_update);
        ButterKnife.bind(this);
        // The handler must exist before connectFirmwareService runs, because the connection
        // callbacks post to it.
        handler = new FirmwareUpdateHandler(this);
        // Created up front with empty text. The handler later shows it on 5665 and hides it on
        // 5666.
        loadingDialog = Dialogs.showLoadingDialog(this,"");

        ((TextView) findViewById(R.id.title_tv)).setTypeface(boldFont);

        parseIntent(getIntent());
        initTitleBar();
        // Catches the quiet return in parseIntent for an empty user id or gid, as well as the
        // paths that already called finish().
        if (deviceInfo == null) {
            finish();
            return;
        }
        connectFirmwareService();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if ( handler != null ){
            // Clears every pending message and runnable, including the timeout and the delayed UI
            // update, so none of them runs against a destroyed activity.
            handler.removeCallbacksAndMessages(null);
        }
        if (firmwareChecker != null) {
            firmwareChecker.stopConnect();
            firmwareChecker = null;
        }
    }

    /**
     * Sends the device JSON to the server. Each field of the reply is decoded with Rc4Codec using
     * the same key. Any missing field or decode failure lands in the catch and shows a parse-error
     * dialog. The finally block sends 5666 in every onSuccess outcome, so the dialog is always
     * hidden.
     */
    private void requestLatestFirmware(final String sData) {
        RestfulApi.getInstance().checkFirmwareVersion(deviceInfo.getGid(), sData, new HttpCallback() {
            @Override
            public void onError(int errCode, final String errMsg) {

                // Hides the loading dialog before reporting the error, because the timeout was
                // already cancelled in onFirmwareVersion.
                handler.sendEmptyMessage(5666);
                showMessageDialog("checkFirmwareVersion Failed : " + errMsg);
            }

            @Override
            public void onSuccess(int code, final String body) {
                LogUtils.info("FirmwareUpdateActivity", body);
                try {
                    JSONObject jObject = new JSONObject(body);
                    final String re = Rc4Codec.decodeJsonWithKey(jObject.getString("re"), "DECODE_KEY_PLACEHOLDER");
                    final String downUrl = Rc4Codec.decodeJsonWithKey(jObject.getString("downurl"), "DECODE_KEY_PLACEHOLDER");
                    final String version = Rc4Codec.decodeJsonWithKey(jObject.getString("version"), "DECODE_KEY_PLACEHOLDER");

                    final String md5 = Rc4Codec.decodeJsonWithKey(jObject.getString("md5"), "DECODE_KEY_PLACEHOLDER");
                    final String forceFlag = Rc4Codec.decodeJsonWithKey(jObject.getString("force_flag"), "DECODE_KEY_PLACEHOLDER");
                    final String remark = Rc4Codec.decodeJsonWithKey(jObject.getString("remark"), "DECODE_KEY_PLACEHOLDER");
                    LogUtils.debug("FirmwareUpdateActivity", "onSucceed re = " + re
                            + "\ndownurl = " + downUrl
                            + "\nmd5 = " + md5
                            + "\nversion = " + version
                    );

                    // UI changes are applied 200 ms later on the main thread. onDestroy removes
                    // this runnable if the activity closes first.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Only re equal to "1" shows the update panel with the server version
                            // and remark. Any other value hides that panel, shows tvLatestVersion
                            // instead and clears this gid from both DeviceCache stores.
                            if (re.equals("1")) {
                                tvLatestVersion.setVisibility(View.GONE);
                                RlUpdateParent.setVisibility(View.VISIBLE);
                                mSeverVersionLayout.setVisibility(View.VISIBLE);

                                latest_version_tv.setText(version);

                                tvRemark.setText(remark);

                                FirmwareVersionBean firmwareVersionBean = new FirmwareVersionBean();
                                firmwareVersionBean.setDownurl(downUrl);
                                firmwareVersionBean.setForce_flag(forceFlag);
                                firmwareVersionBean.setVersion(version);
                                firmwareVersionBean.setRemark(remark);
                                firmwareVersionBean.setGid(deviceInfo.getGid());

                            } else {

                                mSeverVersionLayout.setVisibility(View.GONE);

                                // 清除本地固件版本信息
                                tvLatestVersion.setVisibility(View.VISIBLE);
                                RlUpdateParent.setVisibility(View.GONE);
                                // Both the DeviceCache instance entry and the static newVersions
                                // map are cleared, so no stale new-version entry stays for this
                                // gid.
                                DeviceCache.getInstance().removeVersion(deviceInfo.getGid());
                                DeviceCache.newVersions.remove(deviceInfo.getGid());
                                // Local broadcast carrying DEVICE_GID, for any receiver registered
                                // for this action through LocalBroadcastHelper.
                                Intent intent = new Intent();
                                intent.setAction("com.jaldezo.elneno.update_firmware_version_setting_image");
                                intent.putExtra("DEVICE_GID", deviceInfo.getGid());
                                LocalBroadcastHelper.getInstance(GlnkApplication.getInstance()).sendBroadcast(intent);

                            }

                            latest_version_tv.setText(version);

                        }
                    }, 200);
                } catch (Exception e) {
                    e.printStackTrace();
                    showMessageDialog("checkFirmwareVersion parse err : " + e.getMessage());
                } finally {
                    handler.sendEmptyMessage(5666);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    // 和ui，透传连接相关的messageHandler
    private static class FirmwareUpdateHandler extends Handler {
        /**
         * Held weakly so queued messages do not keep a finished activity alive. handleMessage
         * drops the message once the activity has been collected.
         */
        WeakReference<HFirmwareUpdateActivity> activityRef;

        FirmwareUpdateHandler(HFirmwareUpdateActivity activity) {
            activityRef = new WeakReference<HFirmwareUpdateActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            HFirmwareUpdateActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                // Shows the dialog only if it is not already showing. Exceptions from show or
                // dismiss are only printed.
                case 5665: {
                    try {
                       if ( activity.loadingDialog != null && !activity.loadingDialog.isShowing()){
                           activity.loadingDialog.show();
                       }
                    } catch (Exception ex){
                        ex.printStackTrace();
                    }
                }
                break;
                case 5666: {
                    try {
                        if ( activity.loadingDialog != null && activity.loadingDialog.isShowing()){
                            activity.loadingDialog.dismiss();
                        }
                    } catch (Exception ex){
                        ex.printStackTrace();
                    }
                }
                break;
                // On timeout, the dismiss is queued as its own 5666 message. The message dialog is
                // skipped if the activity was already destroyed.
                case 100: {
                    sendEmptyMessage(5666);

                    if (!activity.isDestroyed()) {
                        activity.showMessageDialog(String.format(activity.getString(R.string.timeout_please_check_the_device_status),"600"));
                    }
                }
                break;
                default:
                    super.handleMessage(msg);
            }
        }
    }
}
