/*
 * Reads a device gid from a QR code, either live from the camera view or from a gallery image, and
 * adds it under the device whose id and name arrive in the launching intent. Each decoded value
 * must have device type 10 and start with a region-dependent prefix. processGid then rejects gids
 * already stored locally, registers the gid with GlnkService and asks the server whether it may be
 * added. On code 200 it opens MultiAddMonitorExtensionActivity and finishes; other codes show a
 * toast or a message dialog. Scanning pauses after each read and resumes when a message dialog is
 * confirmed, while DialogHandler messages 100 and 101 show and hide the shared loading dialog.
 */
package com.jaldezo.elneno.activity.multi;

import app.util.CacheCleaner;
import app.util.DeviceTypeUtil;
import app.util.IntentKeys;
import app.util.LogUtils;
import app.util.UriPathUtil;

import app.dialog2.Dialogs;
import app.net2.RestfulApi;
import app.callback.HttpCallback;
import app.config.AccountStore;
import app.config.SessionManager;

import app.search.SearchDeviceInfo;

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
import android.view.ViewGroup;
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
import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.greendao.GreenDaoHelper;
import com.jaldezo.elneno.greendao.bean.GDBeanDeviceInfo;
import com.jaldezo.elneno.single.GlnkApplication;
import com.jaldezo.elneno.views.TitleBar;

import glnk.service.GlnkService;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Scan screen bound to its layout by ButterKnife; the scan view is added into fLayout at runtime
 * rather than declared in the layout.
 */
public class QrScanMonitorExtensionActivity extends BaseActivity {

    @BindView(R.id.statusBarView)
    View statusBarView;
    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.tvPermissionTips)
    TextView tvPermissionTips;
    @BindView(R.id.fLayout)
    FrameLayout fLayout;
    @BindView(R.id.rlTorch)
    RelativeLayout rlTorch;
    @BindView(R.id.ivTorch)
    ImageView ivTorch;
    @BindView(R.id.rlAlbum)
    RelativeLayout rlAlbum;

    /**
     * Holds the last gid passed to processGid.
     */
    private String gid;
    /**
     * Created on the main thread in onCreate, so its messages are handled there; network callbacks
     * use it to show or hide loadingDialog.
     */
    private DialogHandler handler;
    //增加handler消息处理，当添加设备以及其他接口调用加载时弹出dialog提示用户等待
    private Dialog loadingDialog;

    // 扫描区域的大小
    private int scanSize = 300;
    /**
     * Stays null when onCreate finishes early for a missing device id, which is why every
     * lifecycle method checks it before use.
     */
    private RemoteView remoteView;

    /**
     * Set only from a code 200 response that carries "passwd"; without that field it keeps its
     * earlier value, initially empty.
     */
    private String devicePassword = "";
    /**
     * Both are overwritten from the intent in onCreate and forwarded unchanged to the next screen.
     */
    private String deviceId = "";
    private String deviceName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_qr_scan_monitor_extension);

        ButterKnife.bind(this);

        // The handler and dialog are created before the device id check, so onPause and onDestroy
        // find a handler even when the screen closes at once.
        handler = new DialogHandler(this);
        loadingDialog = Dialogs.showLoadingDialog(this, getString(R.string.connecting_device));

        deviceId = getIntent().getStringExtra(IntentKeys.DEVICE_ID);
        deviceName = getIntent().getStringExtra(IntentKeys.DEVICE_NAME);

        // A missing or empty device id ends the screen before the scan view exists; the return
        // keeps initRemoteView from running.
        if (TextUtils.isEmpty(deviceId)) {
            showLongToast(R.string.parameter_error);
            finish();
            return;
        }

        // The saved state goes to the scan view so its own onCreate gets the same bundle as the
        // activity.
        initRemoteView(savedInstanceState);
        initTitleBar();
    }

    /**
     * Builds the camera scan view with a square scan box centred on the screen and installs the
     * callback that validates each decoded gid.
     */
    private void initRemoteView(Bundle savedInstanceState) {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Density is cut to a whole number before scaling, so a density of 2.75 acts as 2 and the
        // box comes out smaller than 300 dp.
        float density = (int) dm.density;

        int width = dm.widthPixels;
        int height = dm.heightPixels;
        int scanSizeDp = scanSize;
        // Example: width 1080, height 2340, density 3 gives 900 px, so the box runs left 90, right
        // 990, top 720, bottom 1620.
        int scanSizePx = (int) (scanSizeDp * density);

        Rect rect = new Rect();
        rect.left = width / 2 - scanSizePx / 2;
        rect.right = width / 2 + scanSizePx / 2;
        rect.top = height / 2 - scanSizePx / 2;
        rect.bottom = height / 2 + scanSizePx / 2;
        // 8191 is passed as given as the format set; the same value is used for gallery decoding.
        remoteView = new RemoteView.Builder().setContext(this).setBoundingBox(rect).setFormat(8191).build();
        // The view's onCreate runs before it is added to the layout and before any forwarded
        // lifecycle call.
        remoteView.onCreate(savedInstanceState);
        remoteView.setOnResultCallback(new OnResultCallback() {
            @Override
            public void onResult(HmsScan[] result) {
                // Null or empty result arrays are ignored and scanning continues; only the first
                // code is used.
                if (result != null && result.length > 0 && result[0] != null) {
                    String gid = result[0].originalValue;

                    LogUtils.debug("QrScanMonitorExtensionActivity", "onResult result = " + gid);

                    // Pausing stops further results while the gid is checked or sent to the
                    // server; the confirm button of showMessageDialog resumes it.
                    remoteView.pauseContinuouslyScan();

                    // The torch is switched off once a code has been read.
                    if (remoteView.getLightStatus()) {
                        remoteView.switchLight();
                    }

                    // Any type other than 10 is rejected; confirming the dialog restarts scanning.
                    int deviceType = DeviceTypeUtil.getDeviceType(gid);
                    if (deviceType != 10) {
                        String tip = getString(R.string.not_a_legal_indoor_unit_equipment);

                        showMessageDialog(tip);
                        return;
                    }

                    // The stored region index picks the expected prefix; "3" and any unknown value
                    // both give "qq".
                    String gidPrefix = "";
                    switch (AccountStore.getRegionIndex(QrScanMonitorExtensionActivity.this)) {
                        case "0":
                            gidPrefix = "hh";
                            break;
                        case "1":
                            gidPrefix = "gg";
                            break;
                        case "2":
                            gidPrefix = "pp";
                            break;
                        case "3":
                        default:
                            gidPrefix = "qq";
                            break;
                    }

                    // When the app name is "Elneno Test", the "tt" prefix replaces the
                    // server-based prefix.
                    if ("Elneno Test".equals(getString(com.mobile.auth.R.string.app_name))) {
                        gidPrefix = "tt";
                    }

                    // Only the scanned value is lowercased, so with region "1" a gid "GG01..."
                    // passes the "gg" test, while processGid still gets the original case.
                    String gidLowercase = gid.toLowerCase();
                    if (!gidLowercase.startsWith(gidPrefix)) {
                        String tip = getString(R.string.gid_error);

                        showMessageDialog(tip);
                        return;
                    }

                    processGid(gid);
                }
            }
        });

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        fLayout.addView(remoteView, params);
    }

    /**
     * Rejects duplicates, registers the gid, then asks the server whether this account may add it;
     * the response decides between moving on and telling the user why not.
     */
    private void processGid(final String gid) {
        this.gid = gid;

        boolean isExist = false;

        // The whole local device table is loaded and compared by exact, case-sensitive gid; a null
        // or empty table counts as no match.
        List<GDBeanDeviceInfo> gdBeanDeviceInfoList = GreenDaoHelper.Instance().getDeviceInfoDao().loadAll();
        if (gdBeanDeviceInfoList != null && gdBeanDeviceInfoList.size() > 0) {
            for (GDBeanDeviceInfo gdBeanDeviceInfo : gdBeanDeviceInfoList) {
                if (gid.equals(gdBeanDeviceInfo.getGid())) {
                    isExist = true;
                    break;
                }
            }
        }

        // A duplicate only shows a toast and returns before the loading dialog or any network
        // call.
        if (isExist) {
            String tip = getString(R.string.You_already_added_this_device);

            showLongToast(tip);
            return;
        }

        //通过Glnk添加gid
        GlnkService.getInstance().addGid(gid);

        // Shows the loading dialog before the request; every non-200 outcome in both callbacks
        // sends 101 to hide it again.
        handler.sendEmptyMessage(100);
        // Assumes both stored lists are filled: the first access token entry, then user id at
        // index 0 and token at index 1 of the credentials.
        ArrayList<String> accountNameList = AccountStore.getAccessToken(this);
        ArrayList<String> loginInfo = AccountStore.getUserCredentials(this);
        String userId = loginInfo.get(0);
        String token = loginInfo.get(1);

        RestfulApi.getInstance().checkAddPermission(accountNameList.get(0), userId, token, gid, new HttpCallback() {
            @Override
            public void onError(int responseCode, String errorMessage) {
                // Hides the loading dialog and formats the error message into the timeout text;
                // confirming resumes scanning.
                handler.sendEmptyMessage(101);
                String tip = String.format(getString(R.string.connecting_server_timeout), errorMessage);
                showMessageDialog(tip);
            }

            @Override
            public void onSuccess(int responseCode, String jsonStr) {
                // The response may carry the device password, so only the response code is logged
                LogUtils.info("QrScanMonitorExtensionActivity", "DEBUG_INFO checkAddPermission onSucceed : " + responseCode);
                try {
                    // The "code" field is read as a string and matched as text; a missing field or
                    // invalid JSON lands in the outer catch.
                    final JSONObject jsonObject = new JSONObject(jsonStr);
                    String jsonStrCode = jsonObject.getString("code");
                    switch (jsonStrCode) {
                        case "200":
                            if (jsonObject.has("passwd")) {
                                devicePassword = jsonObject.getString("passwd");
                            }

                            // Runs on the UI thread because it starts an activity and finishes
                            // this one.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The user id is read again through the application context
                                    // rather than reusing the earlier local value.
                                    String userId = AccountStore.getUserCredentials(GlnkApplication.getInstance()).get(0);

                                    SearchDeviceInfo mDeviceInfo = new SearchDeviceInfo();
                                    mDeviceInfo.setGid(gid);

                                    Intent intent = new Intent();
                                    // These extra keys are plain strings that the next screen has
                                    // to read with the same names.
                                    intent.putExtra("SEARCH_DEVICE_INFO", mDeviceInfo);
                                    intent.putExtra("USERINFO_USERID", userId);
                                    intent.putExtra("deviceServicePassword", devicePassword);
                                    intent.putExtra(IntentKeys.DEVICE_ID, deviceId);
                                    intent.putExtra(IntentKeys.DEVICE_NAME, deviceName);
                                    intent.setClass(QrScanMonitorExtensionActivity.this, MultiAddMonitorExtensionActivity.class);
                                    // The session store is cleared just before the next screen
                                    // starts.
                                    SessionManager.getInstance().clear();
                                    startActivity(intent);
                                    finish();
                                }
                            });
                            break;
                        // Codes 400, 403, 405 and 407 each show a fixed toast and hide the loading
                        // dialog.
                        case "400":
                            showLongToast(R.string.uneven_parameters);
                            handler.sendEmptyMessage(101);
                            break;
                        case "403":
                            showLongToast(getString(R.string.user_pwd_wrong));
                            handler.sendEmptyMessage(101);
                            break;
                        case "405":
                            showLongToast(R.string.request_method_not_supported);
                            handler.sendEmptyMessage(101);
                            break;
                        case "407":
                            showLongToast(R.string.device_does_exist_in_the_central_database);
                            handler.sendEmptyMessage(101);
                            break;
                        // Code 406 reports another owner and shows that owner's account with part
                        // of it masked.
                        case "406":
                            handler.sendEmptyMessage(101);
                            try {
                                //解析设备绑定者的邮箱或手机号
                                String account = jsonObject.getString("account");
                                StringBuffer sb = new StringBuffer();
                                // Without "@" the account keeps its first three characters and
                                // everything from index 7: "13812345678" becomes "138****5678". It
                                // needs at least seven characters; a shorter one throws and the
                                // outer catch resumes scanning.
                                if (!account.contains("@")) {
                                    sb.append(account.substring(0, 3));
                                    sb.append("****");
                                    sb.append(account.substring(7));
                                } else {
                                    // The last "@" splits the address, and the domain keeps the
                                    // "@".
                                    int lastAtSymbolIndex = account.lastIndexOf("@");
                                    LogUtils.debug("QrScanMonitorExtensionActivity", "onSucceed lastIndexOf = " + lastAtSymbolIndex);
                                    String domainName = account.substring(lastAtSymbolIndex);
                                    String nickName = account.substring(0, lastAtSymbolIndex);
                                    LogUtils.debug("QrScanMonitorExtensionActivity", "onSucceed suffix = " + domainName + "\nprefix = " + nickName);

                                    if (nickName.length() > 4) {
                                        sb.append(account.substring(0, nickName.length() - 4));
                                        sb.append("****");
                                        sb.append(domainName);
                                    } else {
                                        sb.append(account);
                                    }
                                }

                                LogUtils.debug("QrScanMonitorExtensionActivity", "onSucceed sb.toString() = " + sb.toString());
                                final String tip = String.format(getString(R.string.the_device_is_already_bound_by_another_user), sb.toString());
                                LogUtils.debug("QrScanMonitorExtensionActivity", "onSucceed tip = " + tip);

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
                        // Any other code shows a generic message with the raw code appended.
                        default:
                            handler.sendEmptyMessage(101);

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        showMessageDialog(getString(R.string.cannot_add_unknown_device) + " " + jsonObject.getString("code"));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                    if (remoteView != null) {
                        remoteView.resumeContinuouslyScan();
                    }
                }
            }
        });
    }

    /**
     * The left icon closes the screen with a fade; the right icon does nothing.
     */
    private void initTitleBar() {
        titleBar.setLeftIcon(R.mipmap.back);
        titleBar.setTitle(R.string.scan_add_device);
        titleBar.setLineVisible(View.GONE);
        titleBar.setTitleBackgroundColor(R.color.activity_default_bgColor);
        titleBar.setOnClickTitleBar(new TitleBar.OnTitleBarClickListener() {

            @Override
            public void onRightIconClick(View button) {

            }

            @Override
            public void onLeftIconClick(View v) {
                finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        });
    }

    /**
     * Handles the torch and album buttons bound by ButterKnife.
     */
    @OnClick({R.id.rlTorch, R.id.rlAlbum})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlAlbum:
                openAlbum();
                break;
            case R.id.rlTorch:
                LogUtils.debug("QrScanMonitorExtensionActivity", "onClick mRemoteView.getLightStatus() = " + remoteView.getLightStatus());
                // Call the method provided by the SDK to enable or disable the flashlight.
                remoteView.switchLight();
                if (remoteView.getLightStatus()) {
                    ivTorch.setImageResource(R.mipmap.torch_on);
                } else {
                    ivTorch.setImageResource(R.mipmap.torch);
                }
                break;
        }
    }

    /**
     * Opens the image picker when read access is granted, otherwise shows an explanation and asks
     * for access.
     */
    private void openAlbum() {
        boolean hasPermission2Read;
        // Below Android 13 the legacy storage permission is checked; from 13 on, the image media
        // permission.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            // Despite its name, the flag is true when the permission is not granted.
            hasPermission2Read = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED;
        } else {
            hasPermission2Read = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED;
        }

        // The explanation stays visible until the next tap finds the permission granted.
        if (hasPermission2Read) {
            //没有权限
            String permissionTips = getString(R.string.storage_permissions_to_read);
            String permissionDescription = getString(R.string.permission_description);
            StringBuffer sb = new StringBuffer();
            sb.append(permissionDescription).append("\n\n").append(permissionTips);
            tvPermissionTips.setText(sb.toString());
            tvPermissionTips.setVisibility(View.VISIBLE);

            // The request uses the same SDK split as the check above, with request code 1.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                // Make a request for the permission.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_MEDIA_IMAGES}, 1);
            }
        } else {
            tvPermissionTips.setVisibility(View.GONE);

            // Caches are cleared before the picker opens.
            CacheCleaner.getInstance().clearAll(this);

            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            // 4097 is the request code matched in onActivityResult.
            startActivityForResult(intent, 4097);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        LogUtils.debug("QrScanMonitorExtensionActivity", "onActivityResult requestCode = " + requestCode + "\nresultCode = " + resultCode);
        //handle select Bitmap
        if (requestCode == 4097) {
            if (resultCode == Activity.RESULT_OK) {
                //获取照片路径
                Uri uri = data.getData();
                // The content URI is turned into a file path before decoding; if no bitmap
                // results, the method returns silently.
                Bitmap bitmap = BitmapFactory.decodeFile(UriPathUtil.getRealPath(uri, this));
                LogUtils.debug("QrScanMonitorExtensionActivity", "onActivityResult bitmap = " + bitmap);
                if (bitmap == null) {
                    return;
                }

                // Photo mode is off and the format set matches the camera view's 8191.
                HmsScanAnalyzerOptions options = new HmsScanAnalyzerOptions.Creator()
                        .setHmsScanTypes(8191).setPhotoMode(false).create();
                //After the barcode is parsed, the resolution result is returned by an array of the HmsScan class.
                HmsScan[] res = ScanUtil.decodeWithBitmap(this, bitmap, options);
                //The barcode is successfully parsed, and the returned content is processed.
                if (res != null && res.length > 0 && res[0] != null) {
                    String gid = res[0].originalValue;
                    // An empty decoded value is dropped before the scan view is touched.
                    if (TextUtils.isEmpty(gid)) {
                        return;
                    }

                    LogUtils.debug("QrScanMonitorExtensionActivity", "onResult result = " + gid);
                    // Here the torch goes off before scanning pauses, the reverse of the camera
                    // callback.
                    if (remoteView.getLightStatus()) {
                        remoteView.switchLight();
                    }
                    remoteView.pauseContinuouslyScan();

                    // Same type rule as the camera path: anything other than 10 shows a dialog
                    // whose confirm resumes scanning.
                    int deviceType = DeviceTypeUtil.getDeviceType(gid);
                    if (deviceType != 10) {
                        String tip = getString(R.string.not_a_legal_indoor_unit_equipment);

                        showMessageDialog(tip);
                        return;
                    }

                    // Same region-to-prefix table as the camera callback, so both must be changed
                    // together.
                    String gidPrefix = "";
                    switch (AccountStore.getRegionIndex(this)) {
                        case "0":
                            gidPrefix = "hh";
                            break;
                        case "1":
                            gidPrefix = "gg";
                            break;
                        case "2":
                            gidPrefix = "pp";
                            break;
                        case "3":
                        default:
                            gidPrefix = "qq";
                            break;
                    }

                    if ("Elneno Test".equals(getString(com.mobile.auth.R.string.app_name))) {
                        gidPrefix = "tt";
                    }

                    String gidLowercase = gid.toLowerCase();
                    if (!gidLowercase.startsWith(gidPrefix)) {
                        String tip = getString(R.string.gid_error);

                        showMessageDialog(tip);
                        // On a prefix failure this path also resumes scanning at once, in addition
                        // to the dialog's confirm.
                        remoteView.resumeContinuouslyScan();
                        return;
                    }

                    processGid(gid);
                }
            }
        }
    }

    /**
     * Each lifecycle method forwards to the scan view, which runs its camera only when these calls
     * reach it.
     */
    @Override
    protected void onStart() {
        super.onStart();
        // Notify the activity life cycle callback of you activity.
        if (remoteView != null) {
            remoteView.onStart();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Notify the activity life cycle callback of you activity.
        if (remoteView != null) {
            // The torch is switched off before the view pauses, so it is not left lit in the
            // background.
            if (remoteView.getLightStatus()) {
                remoteView.switchLight();
            }

            remoteView.onPause();
        }

        if (handler != null) {
            // Hides any loading dialog when the screen leaves the foreground.
            handler.sendEmptyMessage(101);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Notify the activity life cycle callback of you activity.
        if (remoteView != null) {
            remoteView.onResume();

            // The icon follows the view's real light state, which may have changed while paused.
            if (remoteView.getLightStatus()) {
                ivTorch.setImageResource(R.mipmap.torch_on);
            } else {
                ivTorch.setImageResource(R.mipmap.torch);
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Notify the activity life cycle callback of you activity.
        if (remoteView != null) {
            remoteView.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Notify the activity life cycle callback of you activity.
        if (remoteView != null) {
            LogUtils.debug("QrScanMonitorExtensionActivity", "onDestroy mRemoteView.getLightStatus() = " + remoteView.getLightStatus());
            // The scan view is destroyed before the camera release below.
            remoteView.onDestroy();
        }

        releaseCamera();

        if (handler != null) {
            // Drops queued 100/101 messages so none act on the dialog after destruction.
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 释放相机资源
     */
    public void releaseCamera() {
        Camera camera = null;

        // Opens the default back-facing camera through the legacy Camera API and releases it; a
        // failure to open, such as a busy camera, is caught and printed.
        try {
            camera = Camera.open();
            camera.release();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (camera != null) {
                camera.release();
            }
        }
    }

    @Override
    public void showMessageDialog(String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (isDestroyed()) {
                        return;
                    }
                    Dialogs.showConfirmDialog(QrScanMonitorExtensionActivity.this, message, getString(R.string.yes), new Dialogs.ConfirmListener() {
                        @Override
                        public void onConfirm(Dialog dialog) {
                            // Confirming is the usual way scanning restarts after a rejected gid
                            // or a server refusal.
                            dialog.dismiss();

                            if (remoteView != null) {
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
     * Static and weakly linked to the activity, so queued messages do not keep a closed screen in
     * memory.
     */
    private static class DialogHandler extends Handler {
        WeakReference<QrScanMonitorExtensionActivity> activityRef;

        DialogHandler(QrScanMonitorExtensionActivity atv) {
            activityRef = new WeakReference<>(atv);
        }

        @Override
        public void handleMessage(Message msg) {
            final QrScanMonitorExtensionActivity atv = activityRef.get();
            // Messages that arrive after the activity has been collected are dropped.
            if (atv == null) {
                return;
            }

            switch (msg.what) {
                case 100: {
                    try {
                        // Message 100 shows the dialog only if hidden and 101 hides it only if
                        // shown, so repeated messages do nothing extra.
                        if (atv.loadingDialog != null && !atv.loadingDialog.isShowing()) {
                            atv.loadingDialog.show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
                case 101: {
                    try {
                        if (atv.loadingDialog != null && atv.loadingDialog.isShowing()) {
                            atv.loadingDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
                default:
                    // Codes other than 100 and 101 go to the base Handler.
                    super.handleMessage(msg);
                    break;
            }
        }
    }
}
