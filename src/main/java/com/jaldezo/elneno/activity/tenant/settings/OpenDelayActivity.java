/*
 * Lets the user edit a device's door-open delay, shown as 1 to 10 on a seek bar. The current value
 * comes from the device record's Base64 JSON, key "B03". Saving writes the chosen value for every
 * lock of the device into new Base64 JSON, stores it on deviceInfo and sends it through
 * RestfulApi.openDelay. On a code 200 reply, DelayHandler asks the DeviceChannel for a forced
 * update after 200 ms and arms a 5-second timeout. A matching reply in DeviceCallback closes the
 * screen directly. The channel is opened only when the cached device state counts as online.
 */
package com.jaldezo.elneno.activity.tenant.settings;

import app.callback.HttpCallback;
import app.config.AccountStore;
import app.config.DeviceAbilityManager;
import app.device.DeviceChannel;
import app.dialog2.Dialogs;
import app.net2.RestfulApi;
import app.util.Base64Util;
import app.util.LogUtils;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaldezo.elneno.activity.BaseActivity;
import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.greendao.GDBeanDeviceInfoDao;
import com.jaldezo.elneno.greendao.GDBeanLockInfoDao;
import com.jaldezo.elneno.greendao.GreenDaoHelper;
import com.jaldezo.elneno.greendao.bean.GDBeanDeviceInfo;
import com.jaldezo.elneno.greendao.bean.GDBeanLockInfo;
import com.jaldezo.elneno.greendao.bean.GDBeanUserInfo;
import com.jaldezo.elneno.views.TitleBar;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenDelayActivity extends BaseActivity {
    @BindView(R.id.tvSave)
    TextView            tvSave;
    @BindView(R.id.titleBar)
    TitleBar            mTitlebar;
    @BindView(R.id.delay_value_textview)
    TextView            mDelayValueTextview;
    @BindView(R.id.delay_value_seekbar)
    SeekBar             mDelayValueSeekbar;
    @BindView(R.id.delay_duration_layout)
    LinearLayout        mDelayDurationLayout;

    private GDBeanDeviceInfo deviceInfo;
    private GDBeanUserInfo   userInfo;
    /**
     * Null when the device was offline at load. FORCE_UPDATE_MSG then skips forceUpdate, so every
     * save ends through TIMEOUT_MSG.
     */
    private DeviceChannel       deviceClient;
    private DelayHandler        handler;
    private Dialog              loadingDialog;

    /**
     * Delay read from the device record. It stays 0 when parsing fails, and because shown values
     * run from 1 to 10, any choice then counts as a change.
     */
    int currentDelay;
    /**
     * Reads the cached state for the gid; states 1, 2 and 3 count as online, while any other
     * state, or a missing deviceInfo, counts as offline.
     */
    private boolean isDeviceOnline() {
        if (null == deviceInfo) {
            return false;
        }
        int state = DeviceAbilityManager.getInstance().getCachedState(deviceInfo.getGid());
        return state == 1 || state == 2 || state == 3;
    }

    /**
     * onFailure hides the loading dialog and reports the error message and the callback type.
     */
    private class DeviceCallback implements DeviceChannel.ResultCallback {
        @Override
        public void onFailure(int type, String errMsg) {
            handler.sendEmptyMessage(DISMISS_LOADING);
            showMessageDialog("Device Connect Fail : " + errMsg + " " + type);
        }

        @Override
        public void onResult(int type, int resultCode, String resultStr) {
            LogUtils.debug(TAG, "onCallback type = " + type + "\n"
                    + "resultCode = " + resultCode + "\n"
                    + "resultStr = " + resultStr);

            // result of the forced device update
            if (type == 5457) {
                if (resultCode == 1) {
                    try {
                        // Closes the screen only when "name" is forceToUpdate and "result" is
                        // success, ignoring case. Any other pair leaves TIMEOUT_MSG queued, and a
                        // parse error cancels it and shows the error. The finally block always
                        // hides the loading dialog.
                        JSONObject json = new JSONObject(resultStr);
                        String name = json.getString("name");
                        String result = json.getString("result");
                        if (name.equalsIgnoreCase("forceToUpdate") && result.equalsIgnoreCase("success")) {
                            handler.removeMessages(TIMEOUT_MSG);
                            showLongToast(getString(R.string.configure_success));
                            finish();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        handler.removeMessages(TIMEOUT_MSG);
                        showMessageDialog("FORCE_DEVICE_UPDATE ERR : " + e.getMessage());
                    } finally {
                        handler.sendEmptyMessage(DISMISS_LOADING);
                    }
                }
            }
        }
    }

    /**
     * Unlike an unknown user or device, an empty extra returns silently without finishing, leaving
     * deviceInfo null.
     */
    private void loadDeviceFromIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        String userInfoId = intent.getStringExtra("USERINFO_USERID");
        String deviceGid = intent.getStringExtra("DEVICE_GID");
        String deviceVirNo = intent.getStringExtra("DEVICEINFO_VIR_NO");

        if (TextUtils.isEmpty(userInfoId)) {
            return;
        }
        if (TextUtils.isEmpty(deviceGid)) {
            return;
        }
        if (TextUtils.isEmpty(deviceVirNo)) {
            return;
        }

        userInfo = GreenDaoHelper.Instance().getUserInfoDao().load(userInfoId);
        if (userInfo == null) {
            showShortToast(R.string.parameter_error);
            finish();
            return;
        }

        List<GDBeanDeviceInfo> deviceInfoList = GreenDaoHelper.Instance().getDeviceInfoDao()
                .queryBuilder().where(GDBeanDeviceInfoDao.Properties.Userid.eq(userInfoId),
                        GDBeanDeviceInfoDao.Properties.Gid.eq(deviceGid),
                        GDBeanDeviceInfoDao.Properties.Vir_chn_no.eq(deviceVirNo)).list();
        if (deviceInfoList.size() != 0) {
            deviceInfo = deviceInfoList.get(0);
        }
        if (null == deviceInfo) {
            showShortToast(R.string.parameter_error);
            finish();
            return;
        }
        // Attaches the device's lock rows through its primary key, or an empty list when it has
        // none; saveDelay then builds an empty JSON object.
        String devForeignKey = deviceInfo.getSelf_primary_key();
        List<GDBeanLockInfo> gdOriLockId = GreenDaoHelper.Instance().getLockInfoDao().queryBuilder()
                .where(GDBeanLockInfoDao.Properties.Dev_foreign_key.eq(devForeignKey)).list();
        if (gdOriLockId != null && gdOriLockId.size() != 0) {
            deviceInfo.setOriLockId(gdOriLockId);
        } else {
            deviceInfo.setOriLockId(new ArrayList<GDBeanLockInfo>());
        }
        // Only an online device gets a channel; otherwise any existing client is detached and
        // disconnected, and the field is cleared.
        if (isDeviceOnline()) {
            deviceClient = new DeviceChannel();
            deviceClient.connect(deviceInfo.getGid(), deviceInfo.getGid_passwd());
            deviceClient.setCallback(new DeviceCallback());
        } else {
            if (deviceClient != null) {
                deviceClient.setCallback(null);
                deviceClient.disconnect();
            }
            deviceClient = null;
        }
    }

    private void initTitleBar() {
        mTitlebar.setLeftIcon(R.mipmap.back);
        mTitlebar.setLineVisible(View.GONE);
        mTitlebar.setTitleBackgroundColor(R.color.activity_default_bgColor);
        mTitlebar.setOnClickTitleBar(new TitleBar.OnTitleBarClickListener() {
            @Override
            public void onLeftIconClick(View v) {
                finish();
                // The fade animation replaces the default transition when the back icon closes the
                // screen.
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }

            @Override
            public void onRightIconClick(View v) {

            }
        });
    }

    /**
     * Progress 0 to 9 maps to a shown delay of 1 to 10. For example, a stored B03 of 4 gives
     * progress 3 and the text "4". A failure to decode or parse, or a missing key, falls back to
     * progress 0, shown as 1, and currentDelay keeps 0.
     */
    private void initDelaySeekBar() {
        mDelayValueSeekbar.setMax(9);
        mDelayValueSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mDelayValueTextview.setText(String.valueOf(progress + 1));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        try {
            byte[] delayByte = Base64Util.decode(deviceInfo.getOpen_delay());
            // Decodes with the platform default charset.
            String delayStr = new String(delayByte);
            JSONObject jsonObject = new JSONObject(delayStr);
            int delayVale =jsonObject.getInt("B03");
            mDelayValueSeekbar.setProgress(delayVale - 1);
            currentDelay = delayVale;
        } catch (Exception e) {
            e.printStackTrace();
            mDelayValueSeekbar.setProgress(0);
        }
        // the listener does not run when the progress stays 0, so the shown value is set here too
        mDelayValueTextview.setText(String.valueOf(mDelayValueSeekbar.getProgress() + 1));

    }

    /**
     * The message codes only need to be distinct from one another within DelayHandler.
     */
    static final String TAG = "OpenDelayAty";
    private final static int DISMISS_LOADING = 5941;
    private final static int SHOW_LOADING    = 5940;
    // shows the success dialog when the device has not confirmed the update in time
    private static final int TIMEOUT_MSG          = 5976;
    // asks the connected device to reload its configuration
    private static final int FORCE_UPDATE_MSG     = 5974;

    /**
     * Reads the new value back from the text view rather than the seek bar; progress 4 shows "5",
     * so newDelay is 5. A value equal to currentDelay shows a dialog and sends nothing.
     */
    public void saveDelay() {
        int newDelay = Integer.valueOf(mDelayValueTextview.getText().toString());

        if (newDelay == currentDelay) {
            showMessageDialog(getString(R.string.same_value_not_modify));
            return;
        }
        handler.sendEmptyMessage(SHOW_LOADING);
        List<String> userToken = AccountStore.getAccessToken(this);
        List<GDBeanLockInfo> gdBeanLockInfos = deviceInfo.getOriLockId();
        JSONObject delayJson = new JSONObject();// 门锁延时，key=门锁号，value=时长
        // Every lock gets the same value, stored as a string. With two locks named A and B and a
        // delay of 5, the JSON is {"A":"5","B":"5"} before Base64 encoding.
        for (int i = 0; i < gdBeanLockInfos.size(); i++) {
            GDBeanLockInfo gdBeanLockInfo = gdBeanLockInfos.get(i);
            String key = gdBeanLockInfo.getIo_name();
            try {
                LogUtils.debug(TAG, "onClickSaveConfigure mDelayValueTextview.getText().toString() = " + mDelayValueTextview.getText().toString());
                delayJson.put(key, mDelayValueTextview.getText().toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // getBytes uses the platform default charset.
        byte[] delay = Base64Util.encode(delayJson.toString().getBytes());
        String delayStr = new String(delay);
        LogUtils.debug(TAG, "onClickSaveConfigure delay = " + delayStr);
        // The new value is set on deviceInfo before the request, and this is the value openDelay
        // receives.
        deviceInfo.setOpen_delay(delayStr);
        // Only the first stored access token is sent.
        RestfulApi.getInstance().openDelay(userToken.get(0), userInfo, deviceInfo, new HttpCallback() {
            @Override
            public void onError(int errcode, String msg) {
                handler.sendEmptyMessage(DISMISS_LOADING);
                showMessageDialog(getString(R.string.network_exception_please_check_your_phone_network) + "(" + errcode + ")");
            }

            @Override
            public void onSuccess(int code, String body) {
                try {
                    JSONObject jsonObject = new JSONObject(body);
                    // The server's "code" field arrives as a string and is parsed to an int. 200
                    // arms the force update and timeout, and each listed error code hides the
                    // loading dialog and shows its message. Codes not listed here change nothing.
                    int dat = Integer.parseInt(jsonObject.getString("code"));
                    switch (dat) {
                        case 200:
                            handler.sendEmptyMessageDelayed(FORCE_UPDATE_MSG, 200L);
                            handler.sendEmptyMessageDelayed(TIMEOUT_MSG, 5000L);
                            break;
                        case 403:
                            handler.sendEmptyMessage(DISMISS_LOADING);
                            showMessageDialog(getString(R.string.email_pwd_error));
                            break;
                        case 406:
                            handler.sendEmptyMessage(DISMISS_LOADING);
                            showMessageDialog(getString(R.string.fail));
                            break;
                        case 407:
                            handler.sendEmptyMessage(DISMISS_LOADING);
                            showMessageDialog(getString(R.string.unsupport_device_model));
                            break;
                        case 408:
                            handler.sendEmptyMessage(DISMISS_LOADING);
                            showMessageDialog(getString(R.string.device_not_exist));
                            break;
                        case 409:
                            handler.sendEmptyMessage(DISMISS_LOADING);
                            showMessageDialog(getString(R.string.no_permission_to_operate));
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


    }

    /**
     * loadDeviceFromIntent must run before initDelaySeekBar, which reads the stored delay from
     * deviceInfo.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_delay);
        ButterKnife.bind(this);
        ((TextView)findViewById(R.id.configuration_tv)).setTypeface(boldFont);
        loadDeviceFromIntent(getIntent());
        initTitleBar();
        initView();
        initDelaySeekBar();

        loadingDialog = Dialogs.showLoadingDialog(this, "");
        handler = new DelayHandler(this);
    }

    @Override
    protected void onDestroy() {
        // The callback is detached before disconnecting, so no late result reaches the destroyed
        // activity.
        if (deviceClient != null) {
            deviceClient.setCallback(null);
            deviceClient.disconnect();
            deviceClient = null;
        }
        super.onDestroy();
    }

    /**
     * Static accessors that let DelayHandler and the dialog callback read and clear the activity's
     * fields.
     */
    static Dialog getLoadingDialog(OpenDelayActivity context) {
        return context.loadingDialog;
    }

    static DelayHandler getHandler(OpenDelayActivity context) {
        return context.handler;
    }

    static DeviceChannel getDeviceClient(OpenDelayActivity context) {
        return context.deviceClient;
    }

    static void setDeviceClient(OpenDelayActivity context, DeviceChannel client) {
        context.deviceClient = client;
    }

    static void callShowSuccessDialog(OpenDelayActivity context) {
        context.showSuccessDialog();
    }

    /**
     * Confirming detaches and disconnects the channel, clears the field and closes the screen.
     */
    private void showSuccessDialog() {
        showMessageDialog(getString(R.string.configure_success) + " " + getString(R.string.ten_minutes_effect),
                new DialogCallback() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        dialog.dismiss();
                        DeviceChannel client = getDeviceClient(OpenDelayActivity.this);
                        if (client != null) {
                            client.setCallback(null);
                            client.disconnect();
                        }
                        setDeviceClient(OpenDelayActivity.this, null);
                        finish();
                    }
                });
    }
    private void initView() {
        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveDelay();
            }
        });
    }
    /**
     * Holds the activity weakly; every message is ignored once it has been collected.
     */
    private static class DelayHandler extends Handler {
        WeakReference<OpenDelayActivity> activityRef;
        DelayHandler(OpenDelayActivity context) {
            activityRef = new WeakReference<>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            OpenDelayActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case SHOW_LOADING:
                    try {
                        // Shown without an isShowing check; exceptions, for example from a window
                        // that is gone, are only logged.
                        getLoadingDialog(activity).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;

                case DISMISS_LOADING:
                    try {
                        // cancel() runs the dialog's cancel listener, if any, and then dismisses
                        // it.
                        getLoadingDialog(activity).cancel();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case FORCE_UPDATE_MSG:
                    DeviceChannel client = getDeviceClient(activity);
                    if (client != null) {
                        client.forceUpdate();
                    }
                    break;
                case TIMEOUT_MSG:
                    // Reached when no matching forceToUpdate reply arrived within 5000 ms, or when
                    // no channel exists. The loading dialog is hidden before the success dialog
                    // appears.
                    sendEmptyMessage(DISMISS_LOADING);
                    callShowSuccessDialog(activity);
                    break;
                default:
                    super.handleMessage(msg);
            }
        }
    }
}
