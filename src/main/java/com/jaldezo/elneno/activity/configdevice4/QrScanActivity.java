/*
 * Scans a QR code, either live through a RemoteView camera preview or from an image picked in the
 * gallery. It checks that the decoded text starts with the prefix expected for the account's
 * region, then treats that text as a device id. addDeviceByGid rejects ids already stored locally
 * and asks the server, through checkAddPermission, whether the account may add the device. On
 * success it either opens a naming or setup screen at once, or starts a polled wait for the
 * device's state. The nested ScanHandler runs the loading dialog and that wait as numbered
 * messages, sharing gid, devicePassword and loadingDialog with the activity, while scanSuccess and
 * navigating stop a result or a navigation from being handled twice.
 */
package com.jaldezo.elneno.activity.configdevice4;

import app.callback.HttpCallback;
import app.config.AccountStore;
import app.config.DeviceAbilityManager;
import app.config.SessionManager;
import app.dialog2.Dialogs;
import app.net2.RestfulApi;
import app.util.CacheCleaner;
import app.util.DeviceTypeUtil;
import app.util.LogUtils;
import app.util.UriPathUtil;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.huawei.hms.hmsscankit.OnResultCallback;
import com.huawei.hms.hmsscankit.RemoteView;
import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;
import com.jaldezo.elneno.activity.BaseActivity;
import com.jaldezo.elneno.activity.configdevice3.AddMonitorActivity;
import com.jaldezo.elneno.activity.h.HSetNameActivity;
import com.jaldezo.elneno.activity.monitor2.SetMonitor2NameActivity;
import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.greendao.GreenDaoHelper;
import com.jaldezo.elneno.greendao.bean.GDBeanDeviceInfo;
import com.jaldezo.elneno.single.GlnkApplication;
import com.jaldezo.elneno.views.TitleBar;

import app.search.SearchDeviceInfo;

import glnk.service.GlnkService;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each lifecycle callback is forwarded to remoteView, so the scan preview starts, pauses and stops
 * with this screen.
 */
public class QrScanActivity extends BaseActivity {
    @BindView(R.id.statusBarView)
    View statusBarView;
    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.fLayout)
    FrameLayout fLayout;
    @BindView(R.id.rlTorch)
    RelativeLayout rlTorch;
    @BindView(R.id.ivTorch)
    ImageView ivTorch;
    @BindView(R.id.rlAlbum)
    RelativeLayout rlAlbum;
    @BindView(R.id.tvPermissionTips)
    TextView tvPermissionTips;
    /**
     * Built in initScanView during onCreate; the lifecycle methods still check it for null before
     * forwarding calls.
     */
    private RemoteView remoteView;
    /**
     * Created once in onCreate and reused; after that it is only shown and dismissed through
     * handler messages 100 and 101.
     */
    private Dialog loadingDialog;
    /**
     * Holds the activity only weakly; every delayed step of the add flow is posted here, and
     * onDestroy clears it.
     */
    private ScanHandler scanHandler;
    /**
     * Set by addDeviceByGid before the server request; handler message 110, jumpToSetupPage and
     * checkDeviceStatus all read it later, so it must be set before either 102 or 110 is posted.
     */
    private String gid;
    //视图框大小，单位是dp
    private int scanSize = 300;
    /**
     * True from the first accepted result until a dialog confirmation or a parse failure sets it
     * back; results that arrive while it is true are dropped.
     */
    private boolean scanSuccess;
    /**
     * Once set, jumpToSetupPage returns at once; nothing in this class clears it, so only the
     * first state that message 110 finds leads to a setup page.
     */
    private boolean navigating;
    /**
     * Stays empty unless a "200" response carries "passwd"; it is passed on to every next screen
     * as the "deviceServicePassword" extra.
     */
    private String devicePassword = "";

    @OnClick({R.id.rlTorch, R.id.rlAlbum})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlTorch:
                LogUtils.debug("QrScanActivity", "onClick mRemoteView.getLightStatus() = " + remoteView.getLightStatus());
                remoteView.switchLight();
                // The status is read after switchLight, so the icon shows the new state: a torch
                // that was off shows torch_on after the tap.
                if (remoteView.getLightStatus()) {
                    ivTorch.setImageResource(R.mipmap.torch_on);
                } else {
                    ivTorch.setImageResource(R.mipmap.torch);
                }
                break;
            case R.id.rlAlbum:
                // The gallery opens only when read permission is already held; otherwise the
                // permission is requested and the user has to tap again.
                probeCameraOrRequest();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_scan);
        //要注意bind的位置
        ButterKnife.bind(this);
        // Created before the scan view is built, so any scan result that reaches addDeviceByGid
        // can post to it.
        scanHandler = new ScanHandler(this);

        // The dialog is built once here; later steps only toggle it through messages 100 and 101.
        loadingDialog = Dialogs.showLoadingDialog(this, getString(R.string.connecting_device));
        initScanView(savedInstanceState);
        initTitleBar();
    }

    private void initScanView(Bundle savedInstanceState) {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // The density is truncated to a whole number before use. For example, 2.75 becomes 2.0, so
        // scanSizePx is 300 × 2 = 600. On a 1080×2340 screen the box is then left 240, right 840,
        // top 870, bottom 1470.
        float density = (int) dm.density;
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        int scanSizePx = (int) (scanSize * density);

        Rect rect = new Rect();
        rect.left = width / 2 - scanSizePx / 2;
        rect.right = width / 2 + scanSizePx / 2;
        rect.top = height / 2 - scanSizePx / 2;
        rect.bottom = height / 2 + scanSizePx / 2;

        // The bounding box limits scanning to the centred square. The same format value, 8191, is
        // passed to the gallery decoder in onActivityResult.
        RemoteView.Builder builder = new RemoteView.Builder().setContext(this).setBoundingBox(rect).setFormat(8191);
        remoteView = builder.build();
        // 加载布局
        remoteView.onCreate(savedInstanceState);
        remoteView.setOnResultCallback(new OnResultCallback() {
            @Override
            public void onResult(HmsScan[] result) {
                // An empty or null result is ignored without pausing the scan, so scanning simply
                // goes on.
                if (result == null || result.length <= 0 || result[0] == null) {
                    return;
                }
                final String resultStr = result[0].originalValue;
                LogUtils.debug("QrScanActivity", "onResult result = " + resultStr +
                        "\nscanSuccess = " + scanSuccess);
                // Scanning is paused and the torch switched off before the scanSuccess check, so
                // even a dropped duplicate stops continuous scanning. It resumes only when a
                // message dialog is confirmed or the server response fails to parse.
                remoteView.pauseContinuouslyScan();
                if (remoteView.getLightStatus()) {
                    remoteView.switchLight();
                }
                if (scanSuccess) {
                    return;
                }
                // Set before any asynchronous work, so further callbacks return early while this
                // id is being handled.
                scanSuccess = true;
                // Region "0" expects the prefix "hh", "1" expects "gg", "2" expects "pp", and any
                // other value keeps "qq". When app_name equals the test label the prefix is "tt"
                // regardless. Only the scanned text is lowercased, so "HH…" passes under region
                // "0".
                String serverType = AccountStore.getRegionIndex(QrScanActivity.this);
                String checkGid = "qq";
                switch (serverType) {
                    case "0":
                        checkGid = "hh";
                        break;
                    case "1":
                        checkGid = "gg";
                        break;
                    case "2":
                        checkGid = "pp";
                        break;
                }
                String appName = getString(com.mobile.auth.R.string.app_name);
                if ("Elneno Test".equals(appName)) {
                    checkGid = "tt";
                }
                // On a mismatch the dialog's confirm button resets scanSuccess and resumes
                // scanning; no server call is made.
                if (!resultStr.toLowerCase().startsWith(checkGid)) {
                    String tip = getString(R.string.gid_error);
                    showMessageDialog(tip);
                    return;
                }
                addDeviceByGid(resultStr);
            }
        });
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        fLayout.addView(remoteView, params);
    }


    /**
     * The back icon closes the screen with a fade; the right icon does nothing.
     */
    private void initTitleBar() {
        titleBar.setLeftIcon(R.mipmap.back);
        titleBar.setTitle(R.string.scan_add_device);
        titleBar.setLineVisible(View.GONE);
        titleBar.setTitleBackgroundColor(R.color.activity_default_bgColor);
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
    }

    // Opens the camera and releases it again
    public void probeCamera() {
        Camera cm = null;
        try {
            // Camera.open() opens the first back-facing camera; failures such as the camera being
            // busy are printed and ignored.
            cm = Camera.open();
            cm.release();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cm != null) {
                cm.release();
            }
        }
    }


    @Override
    protected void onDestroy() {
        // The order is: remoteView is destroyed first, then the camera is opened and released,
        // then every pending message is dropped, so no delayed 102 or 110 runs on a destroyed
        // activity.
        super.onDestroy();
        LogUtils.debug("QrScanActivity", "onDestroy mRemoteView.getLightStatus() = " + remoteView.getLightStatus());
        if (remoteView != null) {
            remoteView.onDestroy();
        }
        probeCamera();
        if (scanHandler != null) {
            scanHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void onPause() {
        // The torch is turned off before pausing, so the light is not left on while the screen is
        // in the background; message 101 also dismisses any loading dialog.
        super.onPause();
        if (remoteView != null) {
            if (remoteView.getLightStatus()) {
                remoteView.switchLight();
            }
            remoteView.onPause();
        }
        if (scanHandler != null) {
            scanHandler.sendEmptyMessage(101);
        }
    }

    @Override
    protected void onResume() {
        // The icon is refreshed from the real light status, since onPause or a scan result may
        // have switched the light off.
        super.onResume();
        if (remoteView != null) {
            remoteView.onResume();
            if (remoteView.getLightStatus()) {
                ivTorch.setImageResource(R.mipmap.torch_on);
            } else {
                ivTorch.setImageResource(R.mipmap.torch);
            }
        }
    }


    @Override
    public void showMessageDialog(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (isDestroyed()) {
                        return;
                    }
                    Dialogs.showConfirmDialog(QrScanActivity.this, message, getString(R.string.yes), new Dialogs.ConfirmListener() {
                        @Override
                        public void onConfirm(Dialog dialog) {
                            dialog.dismiss();
                            if (remoteView != null) {
                                scanSuccess = false;
                                remoteView.resumeContinuouslyScan();
                            }
                        }
                    }).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Rejects ids already stored, registers the id with GlnkService, shows the loading dialog and
     * asks the server for permission. The reply's "code" then decides the next screen or the error
     * shown.
     */
    private void addDeviceByGid(String gid) {
        QrScanActivity.this.gid = gid;
        // Goes through every stored device record with an exact, case-sensitive comparison; a null
        // or empty list counts as no match.
        List<GDBeanDeviceInfo> infos = GreenDaoHelper.Instance().getDeviceInfoDao().loadAll();
        boolean hasThis = false;
        if (infos != null && infos.size() > 0) {
            for (GDBeanDeviceInfo info : infos) {
                String gidInDb = info.getGid();
                if (gid.equals(gidInDb)) {
                    hasThis = true;
                    break;
                }
            }
        }
        if (hasThis) {
            showLongToast(getString(R.string.You_already_added_this_device));
            return;
        }
        // The id is handed to GlnkService before the server answers, and message 100 shows the
        // loading dialog if it is not already showing.
        GlnkService.getInstance().addGid(gid);
        scanHandler.sendEmptyMessage(100);
        // Element 0 of the access-token list is sent, together with elements 0 and 1 of the stored
        // credentials as account and password.
        ArrayList<String> userInfo = AccountStore.getAccessToken(QrScanActivity.this);
        final ArrayList<String> accountLoginInfo = AccountStore.getUserCredentials(QrScanActivity.this);
        final String account = accountLoginInfo.get(0);
        final String passwd = accountLoginInfo.get(1);
        RestfulApi.getInstance().checkAddPermission(userInfo.get(0), account, passwd, gid, new HttpCallback() {
            @Override
            public void onSuccess(int code, String response) {
                LogUtils.info("QrScanActivity", "DEBUG_INFO checkAddPermission onSucceed");
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    final String _code = jsonObject.getString("code");
                    // Every branch except "200" posts 101 to dismiss the loading dialog.
                    switch (_code) {
                        case "200":
                            // The password is optional; when the reply lacks it, devicePassword
                            // keeps its earlier value.
                            if (jsonObject.has("passwd")) {
                                devicePassword = jsonObject.getString("passwd");
                            }
                            QrScanActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The fourth character of the id picks the path. "e" goes to
                                    // SetMonitor2NameActivity and "p" to AddMonitorActivity, both
                                    // after closing every activity SessionManager tracks; any
                                    // other character waits for the device state.
                                    String etype = gid.substring(3, 4);
                                    boolean typeLgx = "e".equals(etype);
                                    boolean typeC206 = "p".equals(etype);
                                    if (typeLgx) {
                                        final String _userId = AccountStore.getUserCredentials(GlnkApplication.getInstance()).get(0);
                                        Intent intent = new Intent();
                                        SearchDeviceInfo deviceInfo = new SearchDeviceInfo();
                                        deviceInfo.setGid(gid);
                                        intent.putExtra("SEARCH_DEVICE_INFO", deviceInfo);
                                        intent.putExtra("USERINFO_USERID", _userId);
                                        intent.putExtra("deviceServicePassword", devicePassword);
                                        intent.putExtra("FROM", "MAIN");
                                        intent.setClass(QrScanActivity.this, SetMonitor2NameActivity.class);
                                        SessionManager.getInstance().finishAllActivities();
                                        startActivity(intent);
                                        finish();
                                    } else if (typeC206) {
                                        final String _userId = AccountStore.getUserCredentials(GlnkApplication.getInstance()).get(0);
                                        Intent intent = new Intent();
                                        SearchDeviceInfo deviceInfo = new SearchDeviceInfo();
                                        deviceInfo.setGid(gid);
                                        intent.putExtra("SEARCH_DEVICE_INFO", deviceInfo);
                                        intent.putExtra("USERINFO_USERID", _userId);
                                        intent.putExtra("deviceServicePassword", devicePassword);
                                        intent.putExtra("FROM", "MAIN");
                                        intent.setClass(QrScanActivity.this, AddMonitorActivity.class);
                                        SessionManager.getInstance().finishAllActivities();
                                        startActivity(intent);
                                        finish();
                                    } else {
                                        // Wait for the device state, with a timeout
                                        scanHandler.sendEmptyMessageDelayed(102, 5000);
                                        // Message 110 starts polling after 500 ms and repeats
                                        // every second while the cache still reports -100. The 102
                                        // sent just above fires at 5000 ms and calls
                                        // checkDeviceStatus, unless jumpToSetupPage removes it
                                        // first.
                                        scanHandler.sendEmptyMessageDelayed(110, 500);
                                    }
                                }
                            });
                            break;
                        case "400":
                            showLongToast(R.string.uneven_parameters);
                            scanHandler.sendEmptyMessage(101);
                            break;
                        case "403":
                            showLongToast(getString(R.string.user_pwd_wrong));
                            scanHandler.sendEmptyMessage(101);
                            break;
                        case "405":
                            showLongToast(R.string.request_method_not_supported);
                            scanHandler.sendEmptyMessage(101);
                            break;
                        case "406":
                            scanHandler.sendEmptyMessage(101);
                            try {
                                String respAccount = jsonObject.getString("account");
                                final StringBuffer sb = new StringBuffer();
                                if (!respAccount.contains("@")) {
                                    // An account without "@" that is shorter than seven characters
                                    // makes substring throw. The inner catch only handles
                                    // JSONException, so the outer catch resumes scanning instead.
                                    sb.append(respAccount.substring(0, 3));
                                    sb.append("****");
                                    sb.append(respAccount.substring(7));
                                } else {
                                    int atIndex = respAccount.lastIndexOf("@");
                                    LogUtils.debug("QrScanActivity", "onSucceed lastIndexOf = " + atIndex);
                                    final String suffix = respAccount.substring(atIndex);
                                    final String prefix = respAccount.substring(0, atIndex);
                                    LogUtils.debug("QrScanActivity", "onSucceed suffix = " + suffix + "\nprefix = " + prefix);
                                    if (prefix.length() > 4) {
                                        sb.append(respAccount.substring(0, prefix.length() - 4));
                                        sb.append("****");
                                        sb.append(suffix);
                                    } else {
                                        sb.append(respAccount);
                                    }
                                }
                                LogUtils.debug("QrScanActivity", "onSucceed sb.toString() = " + sb.toString());
                                final String tip = String.format(getString(R.string.the_device_is_already_bound_by_another_user), sb.toString());
                                LogUtils.debug("QrScanActivity", "onSucceed tip = " + tip);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        showMessageDialog(tip);
                                    }
                                });
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            break;
                        case "407":
                            showLongToast(R.string.device_does_exist_in_the_central_database);
                            scanHandler.sendEmptyMessage(101);
                            break;
                        default:
                            // Any unlisted code is shown to the user appended to the generic error
                            // text, for example "… 500".
                            scanHandler.sendEmptyMessage(101);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    String errorTip = getString(R.string.cannot_add_unknown_device) + " " + _code;
                                    showMessageDialog(errorTip);
                                }
                            });
                            break;
                    }
                } catch (Exception e) {
                    // Any failure here, including a reply without "code", sets scanSuccess back
                    // and resumes scanning without showing a dialog.
                    e.printStackTrace();
                    if (remoteView != null) {
                        scanSuccess = false;
                        remoteView.resumeContinuouslyScan();
                    }
                }
            }

            @Override
            public void onError(int error, String msg) {
                // The transport error message is placed into the timeout text, and confirming that
                // dialog resumes scanning.
                scanHandler.sendEmptyMessage(101);
                String tip = String.format(QrScanActivity.this.getString(R.string.connecting_server_timeout), msg);
                showMessageDialog(tip);
            }
        });
    }


    /**
     * Reached only from message 110 with a state that is not -100. A positive state goes to
     * openDeviceNameSetting; otherwise the type from DeviceTypeUtil picks the screen: 5 or 8 goes
     * to IHeardActivity, 6 to AddClockDeviceActivity, and anything else to AddWifiDeviceActivity.
     */
    private void jumpToSetupPage(int cachedState) {
        if (navigating) {
            return;
        }
        // The pending timeout is removed so it cannot also run checkDeviceStatus after navigation
        // has started.
        scanHandler.removeMessages(102);
        navigating = true;
        if (cachedState > 0) {
            openDeviceNameSetting(gid);
        } else {
            int type = DeviceTypeUtil.getDeviceType(gid);
            if (5 == type || 8 == type) {
                final String _userId = AccountStore.getUserCredentials(GlnkApplication.getInstance()).get(0);
                Intent intent = new Intent();
                intent.putExtra("deviceServicePassword", devicePassword);
                intent.putExtra("DEVICE_GID", gid);
                intent.putExtra("USERINFO_USERID", _userId);
                intent.setClass(QrScanActivity.this, IHeardActivity.class);
                startActivity(intent);
                finish();
            } else if (6 == type) {
                final String _userId = AccountStore.getUserCredentials(GlnkApplication.getInstance()).get(0);
                Intent intent = new Intent();
                intent.putExtra("deviceServicePassword", devicePassword);
                intent.putExtra("DEVICE_GID", gid);
                intent.putExtra("USERINFO_USERID", _userId);
                intent.setClass(QrScanActivity.this, AddClockDeviceActivity.class);
                startActivity(intent);
                finish();
            } else {
                final String _userId = AccountStore.getUserCredentials(GlnkApplication.getInstance()).get(0);
                Intent intent = new Intent();
                intent.putExtra("deviceServicePassword", devicePassword);
                intent.putExtra("DEVICE_GID", gid);
                intent.putExtra("USERINFO_USERID", _userId);
                intent.setClass(QrScanActivity.this, AddWifiDeviceActivity.class);
                startActivity(intent);
                finish();
            }
        }
    }

    /**
     * Runs when the 5000 ms message 102 fires. If the cache still holds -100, it asks GlnkService
     * directly for the state. Type 5 then only shows an offline toast, and the screen stays;
     * unlike jumpToSetupPage, type 8 falls through to AddWifiDeviceActivity.
     */
    private void checkDeviceStatus() {
        int cachedState = DeviceAbilityManager.getInstance().getCachedState(gid);
        cachedState = DeviceAbilityManager.getInstance().getCachedState(gid);
        if (cachedState == -100) {
            cachedState = GlnkService.getInstance().getStateByDevId(gid);
            LogUtils.debug("QrScanActivity", "getDeviceStatusTimeOut devStatus = " + cachedState);
        }
        if (cachedState > 0) {
            openDeviceNameSetting(gid);
        } else {
            int type = DeviceTypeUtil.getDeviceType(gid);
            if (5 == type) {
                String errorTip = getString(R.string.device_offline);
                // The state is placed into the offline text; a state of 0, for example, is shown
                // as "0".
                errorTip = String.format(errorTip, String.valueOf(cachedState));
                showLongToast(errorTip);
            } else if (6 == type) {
                final String _userId = AccountStore.getUserCredentials(GlnkApplication.getInstance()).get(0);
                Intent intent = new Intent();
                intent.putExtra("deviceServicePassword", devicePassword);
                intent.putExtra("DEVICE_GID", gid);
                intent.putExtra("USERINFO_USERID", _userId);
                intent.setClass(QrScanActivity.this, AddClockDeviceActivity.class);
                startActivity(intent);
                finish();
            } else {
                final String _userId = AccountStore.getUserCredentials(GlnkApplication.getInstance()).get(0);
                Intent intent = new Intent();
                intent.putExtra("deviceServicePassword", devicePassword);
                intent.putExtra("DEVICE_GID", gid);
                intent.putExtra("USERINFO_USERID", _userId);
                intent.setClass(QrScanActivity.this, AddWifiDeviceActivity.class);
                startActivity(intent);
                finish();
            }
        }
    }


    /**
     * Ids that are empty or shorter than four characters are ignored, because the fourth character
     * picks the screen. "b" goes to SetDoorClockNameActivity; "c", "d", "g", "m", "q" or "s" to
     * SetNameActivity; "e" to SetMonitor2NameActivity; "h" or "n" to HSetNameActivity; "p" to
     * AddMonitorActivity. Any other character opens nothing and leaves this screen open.
     */
    private void openDeviceNameSetting(final String deviceGid) {
        if (TextUtils.isEmpty(deviceGid) || deviceGid.length() < 4) {
            return;
        }
        QrScanActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String etype = deviceGid.substring(3, 4);
                boolean typeC206 = "p".equals(etype);
                boolean typeLgx = "e".equals(etype);
                boolean typeGc101 = "b".equals(etype);
                boolean typeGc102 = "c".equals(etype);
                boolean typeGc103 = "d".equals(etype);
                boolean typeGcd = "g".equals(etype);
                boolean typeHc101 = "m".equals(etype);
                boolean typeGc1015 = "q".equals(etype);
                boolean typeLeaf = "s".equals(etype);
                boolean typeH1021 = "h".equals(etype)
                        || "n".equals(etype);
                if (typeGc101) {
                    final String _userId = AccountStore.getUserCredentials(GlnkApplication.getInstance()).get(0);
                    Intent intent = new Intent();
                    intent.putExtra("DEVICE_GID", deviceGid);
                    intent.putExtra("deviceServicePassword", devicePassword);
                    intent.putExtra("USERINFO_USERID", _userId);
                    intent.putExtra("FROM", "MAIN");
                    intent.setClass(QrScanActivity.this, SetDoorClockNameActivity.class);
                    startActivity(intent);
                    SessionManager.getInstance().finishAllActivities();
                    finish();
                } else if (typeGc102 || typeGc103 || typeGcd || typeHc101 || typeGc1015 || typeLeaf) {
                    final String _userId = AccountStore.getUserCredentials(GlnkApplication.getInstance()).get(0);
                    Intent intent = new Intent();
                    intent.putExtra("DEVICE_GID", deviceGid);
                    intent.putExtra("deviceServicePassword", devicePassword);
                    intent.putExtra("USERINFO_USERID", _userId);
                    intent.putExtra("FROM", "MAIN");
                    intent.setClass(QrScanActivity.this, SetNameActivity.class);
                    startActivity(intent);
                    SessionManager.getInstance().finishAllActivities();
                    finish();
                } else if (typeLgx) {
                    final String _userId = AccountStore.getUserCredentials(GlnkApplication.getInstance()).get(0);
                    Intent intent = new Intent();
                    SearchDeviceInfo deviceInfo = new SearchDeviceInfo();
                    deviceInfo.setGid(deviceGid);
                    intent.putExtra("SEARCH_DEVICE_INFO", deviceInfo);
                    intent.putExtra("USERINFO_USERID", _userId);
                    intent.putExtra("deviceServicePassword", devicePassword);
                    intent.putExtra("FROM", "MAIN");
                    intent.setClass(QrScanActivity.this, SetMonitor2NameActivity.class);
                    SessionManager.getInstance().finishAllActivities();
                    startActivity(intent);
                    finish();
                } else if (typeH1021) {
                    final String _userId = AccountStore.getUserCredentials(GlnkApplication.getInstance()).get(0);
                    Intent intent = new Intent();
                    intent.putExtra("DEVICE_GID", deviceGid);
                    intent.putExtra("deviceServicePassword", devicePassword);
                    intent.putExtra("USERINFO_USERID", _userId);
                    intent.putExtra("FROM", "MAIN");
                    intent.setClass(QrScanActivity.this, HSetNameActivity.class);
                    startActivity(intent);
                    SessionManager.getInstance().finishAllActivities();
                    finish();
                } else if (typeC206) {
                    final String _userId = AccountStore.getUserCredentials(GlnkApplication.getInstance()).get(0);
                    Intent intent = new Intent();
                    SearchDeviceInfo deviceInfo = new SearchDeviceInfo();
                    deviceInfo.setGid(deviceGid);
                    intent.putExtra("SEARCH_DEVICE_INFO", deviceInfo);
                    intent.putExtra("USERINFO_USERID", _userId);
                    intent.putExtra("deviceServicePassword", devicePassword);
                    intent.putExtra("FROM", "MAIN");
                    intent.setClass(QrScanActivity.this, AddMonitorActivity.class);
                    SessionManager.getInstance().finishAllActivities();
                    startActivity(intent);
                    finish();
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 1 matches both storage requests in probeCameraOrRequest. The tip is hidden only
        // when every result is granted; an empty result array also counts as granted. The gallery
        // is not opened from here.
        if (requestCode == 1) {
            boolean granted = true;
            for (int i = 0; i < permissions.length; i++) {
                granted = granted && grantResults[i] == PackageManager.PERMISSION_GRANTED;
            }
            if (granted) {
                tvPermissionTips.setVisibility(View.GONE);
            }
        }
    }

    private void probeCameraOrRequest() {
        // From API 33 the check uses READ_MEDIA_IMAGES; older versions use READ_EXTERNAL_STORAGE.
        // The tip text and the request are the same in both cases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            boolean permission = PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(QrScanActivity.this,
                    Manifest.permission.READ_MEDIA_IMAGES);
            if (permission) {
                String permissionTips = getString(R.string.storage_permissions_to_read);
                String reminder = getString(R.string.permission_description);
                permissionTips = new StringBuffer().append(reminder).append("\n\n").append(permissionTips).toString();
                tvPermissionTips.setText(permissionTips);
                tvPermissionTips.setVisibility(View.VISIBLE);
                ActivityCompat.requestPermissions(QrScanActivity.this, new String[]{Manifest.permission.READ_MEDIA_IMAGES}, 1);
                return;
            }
        } else {
            boolean permission = PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(QrScanActivity.this,
                    Manifest.permission.READ_EXTERNAL_STORAGE);
            if (permission) {
                String permissionTips = getString(R.string.storage_permissions_to_read);
                String reminder = getString(R.string.permission_description);
                permissionTips = new StringBuffer().append(reminder).append("\n\n").append(permissionTips).toString();
                tvPermissionTips.setText(permissionTips);
                tvPermissionTips.setVisibility(View.VISIBLE);
                ActivityCompat.requestPermissions(QrScanActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                return;
            }
        }
        // Once permission is held, CacheCleaner clears its cache and the system picker opens; the
        // result returns with request code 0x1001.
        tvPermissionTips.setVisibility(View.GONE);
        //打开本地的图片
        CacheCleaner.getInstance().clearAll(QrScanActivity.this);
        startActivityForResult(new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 0x1001);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        LogUtils.debug("QrScanActivity", "onActivityResult requestCode = " + requestCode + "\nresultCode = " + resultCode);
        //选择系统图片并解析
        if (requestCode == 0x1001) {
            if (resultCode == Activity.RESULT_OK) {
                Uri uri = intent.getData();
                String realPath = UriPathUtil.getRealPath(uri, QrScanActivity.this);
                Bitmap bitmap = BitmapFactory.decodeFile(realPath);
                LogUtils.debug("QrScanActivity", "onActivityResult bitmap = " + bitmap);
                if (bitmap != null) {
                    // Photo mode is off, and only the first decoded result with non-empty text is
                    // used.
                    HmsScanAnalyzerOptions options = new HmsScanAnalyzerOptions.Creator().setHmsScanTypes(8191).setPhotoMode(false).create();
                    HmsScan[] hms = ScanUtil.decodeWithBitmap(QrScanActivity.this, bitmap, options);
                    if (hms != null && hms.length > 0 && hms[0] != null && !TextUtils.isEmpty(hms[0].originalValue)) {
                        final String gid = hms[0].originalValue;
                        LogUtils.debug("QrScanActivity", "onResult result = " + gid);
                        // Here the light is switched off before pausing, and the duplicate check
                        // follows both steps, as in the live scan path.
                        if (remoteView.getLightStatus()) {
                            remoteView.switchLight();
                        }
                        remoteView.pauseContinuouslyScan();
                        if (scanSuccess) {
                            return;
                        }
                        scanSuccess = true;
                        String serverType = AccountStore.getRegionIndex(QrScanActivity.this);
                        String checkGid = "qq";
                        switch (serverType) {
                            case "0":
                                checkGid = "hh";
                                break;
                            case "1":
                                checkGid = "gg";
                                break;
                            case "2":
                                checkGid = "pp";
                                break;
                        }
                        String appName = getString(com.mobile.auth.R.string.app_name);
                        if ("Elneno Test".equals(appName)) {
                            checkGid = "tt";
                        }
                        // Unlike the live path, a wrong prefix resets scanSuccess and resumes
                        // scanning right away, without waiting for the dialog to be confirmed.
                        if (!gid.toLowerCase().startsWith(checkGid)) {
                            String tip = getString(R.string.gid_error);
                            showMessageDialog(tip);
                            scanSuccess = false;
                            remoteView.resumeContinuouslyScan();
                            return;
                        }
                        addDeviceByGid(gid);
                    }
                }
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (remoteView != null) {
            remoteView.onStart();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (remoteView != null) {
            remoteView.onStop();
        }
    }

    /**
     * Created in onCreate, so it runs on the main thread's Looper. It keeps only a weak reference,
     * so a pending delayed message does not keep a finished activity alive; a message that arrives
     * after the activity is collected is ignored.
     */
    private static class ScanHandler extends Handler {
        WeakReference<QrScanActivity> activityRef;

        ScanHandler(QrScanActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            final QrScanActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            switch (what) {
                // Shows the loading dialog only if it is not already showing; exceptions from
                // show() are printed and swallowed.
                case 100:// 显示加载框
                    try {
                        if (activity.loadingDialog != null && !activity.loadingDialog.isShowing()) {
                            activity.loadingDialog.show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Dismisses the loading dialog only if it is showing, so sending 101 more than
                // once does no harm.
                case 101:// 取消加载框
                    try {
                        if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
                            activity.loadingDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 102:// 设备状态查询超时
                    // On the state timeout, pending polls are removed first, so 110 cannot
                    // navigate while checkDeviceStatus is choosing a screen.
                    removeMessages(110);
                    sendEmptyMessage(101);
                    activity.checkDeviceStatus();
                    break;
                case 103:// 连接服务超时
                    // Dismisses the dialog, clears pending 103 and 110, and shows the
                    // connect-failed text formatted with 600.
                    sendEmptyMessage(101);
                    removeMessages(103);
                    removeMessages(110);
                    removeCallbacks(null);
                    activity.showMessageDialog(String.format(activity.getString(R.string.connect_device_failed), 600));
                    break;
                case 104:
                    break;
                case 105:
                    break;
                case 106:
                    break;
                case 107:
                    break;
                case 108:
                    break;
                case 109:// 重置云存
                    LogUtils.debug("QrScanActivity", "handleMessage 重置云存 = ");
                    // Asks GlnkService to reset cloud authorization; the activity is not otherwise
                    // involved.
                    GlnkService.getInstance().resetCloudAuth();
                    break;
                case 110:// 注册状态
                    // -100 is the value the code treats as "no state cached yet". Removing 110
                    // first keeps at most one poll pending. With the 500 ms start, checks happen
                    // at 500, 1500, 2500 ms and so on, until a real state arrives or the 5000 ms
                    // message 102 removes the poll.
                    int cachedState = DeviceAbilityManager.getInstance().getCachedState(activity.gid);
                    if (-100 == cachedState) {
                        removeMessages(110);
                        sendEmptyMessageDelayed(110, 1000);
                    } else {
                        activity.jumpToSetupPage(cachedState);
                    }
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    }

}
