/*
 * Shows a camera device's current firmware version, asks the server whether a newer one exists,
 * and offers a button that hands the device record to DeviceUpdateActivity. onCreate loads the
 * user and device records from the intent, then opens a DeviceChannel to the device; a 0x1548
 * result triggers the version request, and the 0x1556 reply fills the current-version text and is
 * forwarded unchanged to RestfulApi for the server check. A handler holding a weak reference to
 * the activity shows and dismisses the loading dialog and raises a 15-second timeout, which any
 * reply or failure cancels.
 */
package com.jaldezo.elneno.activity.tenant.settings;

import app.dialog2.Dialogs;
import app.util.LogUtils;
import app.util.Rc4Codec;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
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

import com.jaldezo.elneno.activity.BaseActivity;
import com.jaldezo.elneno.bean.FirmwareVersionBean;
import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.greendao.GDBeanDeviceInfoDao;
import com.jaldezo.elneno.greendao.GreenDaoHelper;
import com.jaldezo.elneno.greendao.bean.GDBeanDeviceInfo;
import com.jaldezo.elneno.greendao.bean.GDBeanUserInfo;
import com.jaldezo.elneno.single.GlnkApplication;
import com.jaldezo.elneno.views.TitleBar;

import app.callback.HttpCallback;
import app.config.DeviceAbilityManager;
import app.config.DeviceCache;
import app.device.DeviceChannel;
import app.net2.RestfulApi;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONObject;

public class FirmwareUpdateActivity extends BaseActivity {

    @BindView(R.id.titleBar)
    TitleBar title_bar;

    @BindView(R.id.device_layout)
    LinearLayout mDeviceVersionLayout;

    @BindView(R.id.server_layout)
    LinearLayout mSeverVersionLayout;

    @BindView(R.id.tv_current_version)
    TextView current_version_tv;

    @BindView(R.id.tv_latest_version)
    TextView latest_version_tv;
    @BindView(R.id.tvRemark)
    TextView tvRemark;

    @BindView(R.id.btnUpdateImmediately)
    Button btnUpdateImmediately;
    @BindView(R.id.RlUpdateParent)
    RelativeLayout RlUpdateParent;
    @BindView(R.id.tvLatestVersion)
    TextView tvLatestVersion;
    /**
     * Passes the loaded deviceInfo record as the "deviceInfo" extra and closes this screen, so
     * going back from the update screen skips this one.
     */
    @OnClick(R.id.btnUpdateImmediately)
    public void onClick(){
        Intent intent =  new Intent(this,DeviceUpdateActivity.class);
        intent.putExtra("deviceInfo",deviceInfo);
        startActivity(intent);
        finish();
        overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
    }
    private Dialog loadingDialog;
    /**
     * Created in onCreate on the main thread, so every message and posted Runnable below runs on
     * the main thread.
     */
    private FirmwareUpdateHandler messageHandler;
    private GDBeanUserInfo userInfo;
    private GDBeanDeviceInfo deviceInfo;

    /**
     * Lazily created once by requestFirmwareUpdate; its null check there keeps a second connection
     * from being opened, and onDestroy disconnects it and sets it back to null.
     */
    private DeviceChannel firmwareRequest;

    /**
     * Keeps only a weak reference, so pending messages do not keep a finished activity alive;
     * message 5665 shows the loading dialog, 5666 dismisses it and 100 is the device timeout.
     */
    private static class FirmwareUpdateHandler extends Handler {

        WeakReference<FirmwareUpdateActivity> activityRef;
        FirmwareUpdateHandler(FirmwareUpdateActivity activity) {
            activityRef = new WeakReference<FirmwareUpdateActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            FirmwareUpdateActivity activity = activityRef.get();
            // The activity may already have been collected when a delayed message arrives; the
            // message is then dropped.
            if (activity == null)return;

            switch (msg.what) {
                case 5665: { // show the loading dialog
                    // Exceptions from show or dismiss are only printed, so a dialog failure never
                    // escapes the handler.
                    try {
                        if (activity.loadingDialog != null && !activity.loadingDialog.isShowing()) {
                            activity.loadingDialog.show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
                case 5666: { // dismiss the loading dialog
                    try {
                        if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
                            activity.loadingDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
                // Posted 15 seconds after connecting and removed when 0x1556 or a failure arrives,
                // so it only fires if the device never answered.
                case 100: { // device request timed out
                    sendEmptyMessage(5666);
                    if (!activity.isDestroyed()) {
                        activity.showMessageDialog(String.format(activity.getString(R.string.timeout_please_check_the_device_status), "600")); //time is not accurate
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
     * Uses the cached state for the gid, so no network call is made; states 1, 2 and 3 count as
     * online, any other value or a missing device record counts as offline.
     */
    private boolean isDeviceOnline() {
        if (deviceInfo == null) {
            return false;
        }
        int devState = DeviceAbilityManager.getInstance().getCachedState(deviceInfo.getGid());
        return (devState == 1) || (devState == 2) || (devState == 3);

    }

    /**
     * Fills userInfo and deviceInfo from the database using the intent's user id, gid and virtual
     * channel number.
     */
    private void parseIntent(Intent intent){
        if(intent == null)return;
        String user_id  = intent.getStringExtra("USERINFO_USERID");
        String gid = intent.getStringExtra("DEVICE_GID");
        String chnNo = intent.getStringExtra("DEVICEINFO_VIR_NO");


        // An empty user id or gid returns without a toast or finish, leaving deviceInfo null, so
        // requestFirmwareUpdate later does nothing.
        if(TextUtils.isEmpty(user_id)){
            return;
        }

        if(TextUtils.isEmpty(gid)){
            return;
        }


        userInfo = GreenDaoHelper.Instance().getUserInfoDao().load(user_id);
        if(userInfo == null){
            showShortToast(R.string.parameter_error);
            finish(); //exit
            return ;
        }
        List<GDBeanDeviceInfo> infolist = GreenDaoHelper.Instance().getDeviceInfoDao()
                .queryBuilder()
                .where(
                        GDBeanDeviceInfoDao.Properties.Userid.eq(user_id),
                        GDBeanDeviceInfoDao.Properties.Gid.eq(gid),
                        GDBeanDeviceInfoDao.Properties.Vir_chn_no.eq(chnNo))
                .list();
        // Several rows may match the three keys; only the first is used.
        if(infolist.size() != 0){
            deviceInfo = infolist.get(0);
        }
        if(deviceInfo == null){
            showShortToast(R.string.parameter_error);
            finish(); //exit
            return ;
        }

        // Reached only with a device record loaded; an offline device gets a long toast before the
        // screen closes.
        if(!isDeviceOnline()) {
            showLongToast(R.string.device_offline_not_firmware);
            finish(); //exit
        }

    }
    private void initTitleBar() {
        title_bar.setLeftIcon(R.mipmap.back);
        title_bar.setLineVisible(View.GONE);
        title_bar.setTitleBackgroundColor(R.color.activity_default_bgColor);

        // The back icon closes with the same fade used by the update button; the right icon does
        // nothing.
        title_bar.setOnClickTitleBar(new TitleBar.OnTitleBarClickListener() {
            @Override
            public void onLeftIconClick(View v) {
                finish();
                overridePendingTransition(android.R.anim.fade_in,
                        android.R.anim.fade_out);
            }

            @Override
            public void onRightIconClick(View v) {
            }
        });
    }


    /**
     * Requires deviceInfo from parseIntent; the connect is followed by showing the loading dialog
     * and arming the 15-second timeout.
     */
    private void requestFirmwareUpdate() {
        if(firmwareRequest == null && deviceInfo != null) {
            firmwareRequest = new DeviceChannel();
            firmwareRequest.setCallback(new DeviceChannel.ResultCallback() {
                @Override
                public void onResult(int nCmd, int errCode, final String jsonContent) {
                    // The version request is posted to the handler rather than called inside the
                    // callback, so it runs on the main thread.
                    if(nCmd == 0x1548) {
                        messageHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                firmwareRequest.requestFirmwareVersion();
                            }
                        });

                    }

                    // The reply JSON is used twice: once to show the device's version and once,
                    // unchanged, as the payload for the server check.
                    if(nCmd == 0x1556) {
                        messageHandler.removeMessages(100);
                        showCurrentVersion(jsonContent);

                        checkFirmwareVersion(jsonContent);

                    }
                }
                
                @Override
                public void onFailure(int retCode, String description) {
                    // Dismisses the dialog and cancels the timeout so no second dialog appears;
                    // the disconnect is posted instead of being called inside the channel's own
                    // callback.
                    messageHandler.sendEmptyMessage(5666);
                    messageHandler.removeMessages(100);
                    messageHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            firmwareRequest.disconnect();
                        }
                    });
                    showMessageDialogAndMaybeFinish(getString(R.string.network_time_out), true);
                }
            });
            // The gid is used both as the connection id and as the key for the stored password.
            firmwareRequest.connect(deviceInfo.getGid(), deviceInfo.getGid_passwd());
            messageHandler.sendEmptyMessage(5665);
            // 15 * 1000 ms is the 15-second timeout.
            messageHandler.sendEmptyMessageDelayed(100, 15 * 1000);
        }

    }

    /**
     * Reads four string fields; a missing field throws inside the try, is printed, and leaves the
     * text unchanged.
     */
    private void showCurrentVersion(String jsonContent)  {
        try {
            JSONObject data = new JSONObject(jsonContent);
            final String appCom = data.getString("AppCom");
            final String solCom = data.getString("SolCom");
            final String releaseTime = data.getString("ReleaseTime");
            final String hdVersion = data.getString("HDVersion");
            messageHandler.post(new Runnable() {
                @Override
                public void run() {
                    current_version_tv.setText(appCom+"."+solCom+"."+hdVersion+"."+releaseTime);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Lets this screen turn the screen on and appear over the lock screen; API 27 and later
        // use the setter methods in addition to the window flags.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setTurnScreenOn(true);
            setShowWhenLocked(true);
        }

        setContentView(R.layout.activity_firmware_update);
        ButterKnife.bind(this);

        // The handler and dialog must exist before requestFirmwareUpdate, which sends them
        // messages right after connecting.
        messageHandler = new FirmwareUpdateHandler(this);
        loadingDialog = Dialogs.showLoadingDialog(this, "");
        ((TextView) findViewById(R.id.title_tv)).setTypeface(boldFont);


        // parseIntent may call finish, but onCreate still continues; requestFirmwareUpdate then
        // only connects if deviceInfo was loaded.
        parseIntent(getIntent());

        initTitleBar();

        requestFirmwareUpdate();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears every pending message and posted Runnable, including the timeout and the delayed
        // UI update, so none runs against the destroyed activity.
        messageHandler.removeCallbacksAndMessages(null);
        if(firmwareRequest != null) {
            firmwareRequest.disconnect();
            firmwareRequest = null;
        }
    }

    /**
     * check whether need upgrade firmware version
     * */
    private void checkFirmwareVersion(final String jsonContent) {
        // Sends the device's version JSON with its gid; the response decides whether the update
        // panel is shown.
        RestfulApi.getInstance().checkFirmwareVersion(deviceInfo.getGid(), jsonContent, new HttpCallback() {
            @Override
            public void onSuccess(int rc, String body) {

                LogUtils.info("FirmwareUpdateActivity", body);
                try {
                    JSONObject data = new JSONObject(body);
                    // Each response field is stored encoded and is decoded with Rc4Codec using the
                    // same key; a missing field or decode error drops to the catch and shows a
                    // parse error.
                    final String re = Rc4Codec.decodeJsonWithKey(data.getString("re"), "COMM_KEY_PLACEHOLDER");
                    final String downUrl = Rc4Codec.decodeJsonWithKey(data.getString("downurl"), "COMM_KEY_PLACEHOLDER");
                    final String version = Rc4Codec.decodeJsonWithKey(data.getString("version"), "COMM_KEY_PLACEHOLDER");
                    final String md5 = Rc4Codec.decodeJsonWithKey(data.getString("md5"), "COMM_KEY_PLACEHOLDER");
                    final String forceFlag = Rc4Codec.decodeJsonWithKey(data.getString("force_flag"), "COMM_KEY_PLACEHOLDER");
                    final String remark = Rc4Codec.decodeJsonWithKey(data.getString("remark"), "COMM_KEY_PLACEHOLDER");
                    LogUtils.debug("FirmwareUpdateActivity", "onSucceed re = "+re
                            +"\ndownurl = "+ downUrl
                            +"\nmd5 = "+md5
                            +"\nversion = "+version);

                    // The views are changed 200 ms later on the main thread.
                    messageHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // A decoded "re" of "1" means an update exists: the panel, version and
                            // remark are shown.
                            if(re.equals("1")) {
                                // 有升级包
                                tvLatestVersion.setVisibility(View.GONE);
                                RlUpdateParent.setVisibility(View.VISIBLE);
                                mSeverVersionLayout.setVisibility(View.VISIBLE);
                                latest_version_tv.setText(version);
                                tvRemark.setText(remark);
                                //设置最新的版本信息
                                FirmwareVersionBean firmwareVersionBean = new FirmwareVersionBean();
                                firmwareVersionBean.setDownurl(downUrl);
                                firmwareVersionBean.setForce_flag(forceFlag);
                                firmwareVersionBean.setVersion(version);
                                firmwareVersionBean.setRemark(remark);
                                firmwareVersionBean.setGid(deviceInfo.getGid());

                            } else {
                                // 无升级包
                                mSeverVersionLayout.setVisibility(View.GONE);
                                tvLatestVersion.setVisibility(View.VISIBLE);
                                RlUpdateParent.setVisibility(View.GONE);

                                // With no update, the version is removed from both the DeviceCache
                                // instance and its static versionMap, and other screens are told
                                // through a local broadcast carrying the gid.
                                DeviceCache.getInstance().removeVersion(deviceInfo.getGid());


                                DeviceCache.versionMap.remove(deviceInfo.getGid());

                                Intent intent = new Intent();
                                intent.setAction("com.jaldezo.elneno.update_firmware_version_setting_image");
                                intent.putExtra("DEVICE_GID",deviceInfo.getGid());
                                LocalBroadcastManager.getInstance(GlnkApplication.getInstance()).sendBroadcast(intent);

                            }
                            latest_version_tv.setText(version);
                        }
                    }, 200);

                } catch (Exception e) {
                    e.printStackTrace();
                    showMessageDialog("checkFirmwareVersion parse err : " + e.getMessage());
                } finally {
                    // Runs after both a good parse and a parse error, so the loading dialog is
                    // always dismissed.
                    messageHandler.sendEmptyMessage(5666);
                }

            }

            @Override
            public void onError(int rc, String msg) {
                // A failed HTTP request also dismisses the dialog before showing the message.
                messageHandler.sendEmptyMessage(5666);
                showMessageDialog("checkFirmwareVersion Failed : " + msg);
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();

    }
}
