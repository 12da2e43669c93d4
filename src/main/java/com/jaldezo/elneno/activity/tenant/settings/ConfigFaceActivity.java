/*
 * Shows the face entries stored for one device, lets the user delete an entry after a confirmation
 * dialog, and opens FaceDetectionActivity to edit an entry or to start one from the lower button.
 * onCreate registers a local broadcast receiver, loads the user and device records from GreenDao
 * using the intent extras, then builds the list adapter and fetches the list. The fetch and the
 * delete both start with isTokenExpired(). When it returns false, they request and store a new
 * access token and call themselves again. The loading dialog is shown and hidden only through
 * ActivityHandler messages 100 and 101, and each "faceInfoUpdate" broadcast triggers a refetch.
 */
package com.jaldezo.elneno.activity.tenant.settings;

import app.util.LogUtils;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaldezo.elneno.activity.BaseActivity;
import com.jaldezo.elneno.activity.FaceDetectionActivity;
import com.jaldezo.elneno.bean.BaseBean;
import com.jaldezo.elneno.bean.FaceInfo;
import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.greendao.GDBeanDeviceInfoDao;
import com.jaldezo.elneno.greendao.GDBeanLockInfoDao;
import com.jaldezo.elneno.greendao.GreenDaoHelper;
import com.jaldezo.elneno.greendao.bean.GDBeanDeviceInfo;
import com.jaldezo.elneno.greendao.bean.GDBeanLockInfo;
import com.jaldezo.elneno.greendao.bean.GDBeanUserInfo;
import com.jaldezo.elneno.views.TitleBar;

import app.callback.HttpCallback;
import app.config.AccountStore;
import app.dialog2.Dialogs;
import app.net2.RestfulApi;

import glnk.cloud.GlnkCloudAVStream;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigFaceActivity extends BaseActivity {
    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.rvFaceList)
    RecyclerView rvFaceList;
    @BindView(R.id.tvOtherFace)
    TextView tvOtherFace;
    @BindView(R.id.lLayoutOtherFace)
    LinearLayout lLayoutOtherFace;
    @BindView(R.id.tvPermissionTips)
    TextView tvPermissionTips;
    /**
     * Bound to the main thread's looper because it is created in onCreate; what codes 100, 101 and
     * 102 show the loading dialog, dismiss it, and run onNetworkTimeout.
     */
    private ActivityHandler handler;
    private FaceAdapter faceAdapter;
    /**
     * Loaded by primary key in readIntentExtras; it is only checked there to reject an unknown
     * user id.
     */
    private GDBeanUserInfo userInfo;
    /**
     * Set only when readIntentExtras succeeds. The list, edit, add and delete code reads it
     * without null checks, which relies on onCreate stopping before setupFaceList while it is
     * null.
     */
    private GDBeanDeviceInfo deviceInfo;
    private FaceInfoReceiver faceInfoReceiver;
    private Dialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_config_face);
        ButterKnife.bind(this);
        // Created here but shown or hidden afterwards only through handler messages, so network
        // callbacks never touch the dialog directly.
        loadingDialog = Dialogs.showLoadingDialog(this, "");
        handler = new ActivityHandler(this);
        faceInfoReceiver = new FaceInfoReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.jaldezo.elneno.faceInfoUpdate");
        // Registered before the device check, so the receiver exists even when the activity
        // finishes early; onDestroy unregisters it in every case.
        LocalBroadcastManager.getInstance(this).registerReceiver(faceInfoReceiver, intentFilter);

        setupTitleBar();
        // finish() inside readIntentExtras does not end this onCreate call, so the deviceInfo
        // check below is what actually skips list setup and the first fetch.
        readIntentExtras();
        // nothing to show without a device record
        if (deviceInfo == null) {
            return;
        }
        setupFaceList();
        fetchFaceList();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (faceInfoReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(faceInfoReceiver);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 1 is used by both permission prompts. Any denied entry makes allGranted
        // false, for example [granted, denied, granted], and the tips stay visible. An empty
        // result array leaves allGranted true and hides them. A grant does not relaunch the face
        // screen, so the user has to tap again.
        if (requestCode == 1) {
            boolean allGranted = true;
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    allGranted &= true;
                } else
                    allGranted &= false;
            }
            if (allGranted)
                tvPermissionTips.setVisibility(View.GONE);
        }
    }

    private void setupTitleBar() {
        titleBar.setLeftIcon(R.mipmap.back);
        titleBar.setLineVisible(View.GONE);
        titleBar.setTitleBackgroundColor(R.color.activity_default_bgColor);
        titleBar.setOnClickTitleBar(new TitleBar.OnTitleBarClickListener() {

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

    /**
     * Each of the three extras must be non-empty and the user and device must both exist in the
     * local database, otherwise it shows a toast and finishes. A null intent returns silently,
     * leaving deviceInfo null and the screen empty.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        String userId = intent.getStringExtra("USERINFO_USERID");
        String gid = intent.getStringExtra("DEVICE_GID");
        String vir_chn_no = intent.getStringExtra("DEVICEINFO_VIR_NO");
        if (TextUtils.isEmpty(gid) || TextUtils.isEmpty(userId) || TextUtils.isEmpty(vir_chn_no)) {
            showShortToast(R.string.parameter_error);
            finish();
            return;
        }
        userInfo = GreenDaoHelper.Instance().getUserInfoDao().load(userId);
        if (userInfo == null) {
            showShortToast(R.string.parameter_error);
            finish();
            return;
        }
        // The device is matched on user id, gid and virtual channel number together; when several
        // rows match, the first one returned is used.
        List<GDBeanDeviceInfo> deviceInfoList = GreenDaoHelper.Instance().getDeviceInfoDao().queryBuilder().where(GDBeanDeviceInfoDao.Properties.Userid.eq(userId), GDBeanDeviceInfoDao.Properties.Gid.eq(gid), GDBeanDeviceInfoDao.Properties.Vir_chn_no.eq(vir_chn_no)).list();
        if (deviceInfoList.size() != 0) {
            deviceInfo = deviceInfoList.get(0);
        }
        if (deviceInfo == null) {
            showShortToast(R.string.parameter_error);
            finish();
            return;
        }

        // Lock rows point back to the device through its self_primary_key, so this attaches every
        // lock stored for the device.
        String self_primary_key = deviceInfo.getSelf_primary_key();
        List<GDBeanLockInfo> gdBeanLockInfoList = GreenDaoHelper.Instance().getLockInfoDao().queryBuilder().where(GDBeanLockInfoDao.Properties.Dev_foreign_key.eq(self_primary_key)).list();
        // setOriLockId always receives a list, empty when no lock rows exist, never null.
        if (gdBeanLockInfoList == null || gdBeanLockInfoList.size() == 0) {
            deviceInfo.setOriLockId(new ArrayList<GDBeanLockInfo>());
        } else {
            deviceInfo.setOriLockId(gdBeanLockInfoList);
        }
    }

    private void setupFaceList() {
        // If the constructor throws an exception or UnsatisfiedLinkError, the error is printed and
        // the adapter is given a null stream instead of failing the screen.
        GlnkCloudAVStream avStream = null;
        try {
            avStream = new GlnkCloudAVStream();
        } catch (Exception | UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
        faceAdapter = new FaceAdapter(this, avStream, deviceInfo);
        faceAdapter.setOnFaceClickListener(new FaceAdapter.OnFaceClickListener() {
            @Override
            public void onEditClick(FaceInfo faceInfo) {
                // True means the camera permission is missing, the opposite of what the name
                // suggests.
                boolean permissionCamera = ContextCompat.checkSelfPermission(ConfigFaceActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED;
                // On API 33 and later only the camera is requested; below that, read and write
                // external storage are requested along with the camera, and any one of the three
                // missing triggers the prompt.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    if (permissionCamera) {
                        String photoAlbum = String.format(getString(R.string.permission_photo_albums), getString(com.mobile.auth.R.string.app_name));
                        String permissionFroScanning = getString(R.string.permissions_for_scanning);
                        String permissionDescription = getString(R.string.permission_description);
                        StringBuffer stringBuffer = new StringBuffer();
                        // Tips text is the description, the scanning reason and the photo-album
                        // line formatted with the app name, separated by blank lines.
                        stringBuffer.append(permissionDescription).append("\n\n").append(permissionFroScanning).append("\n\n").append(photoAlbum);
                        tvPermissionTips.setText(stringBuffer.toString());
                        tvPermissionTips.setVisibility(View.VISIBLE);
                        // Returns without opening the editor; onRequestPermissionsResult only
                        // hides the tips, so the user has to tap edit again after granting.
                        ActivityCompat.requestPermissions(ConfigFaceActivity.this, new String[]{Manifest.permission.CAMERA}, 1);
                        return;
                    }
                } else {
                    boolean per_R_EXTERNAL_STORAGE = ContextCompat.checkSelfPermission(ConfigFaceActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED;
                    boolean per_W_EXTERNAL_STORAGE = ContextCompat.checkSelfPermission(ConfigFaceActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED;
                    if (permissionCamera || per_R_EXTERNAL_STORAGE || per_W_EXTERNAL_STORAGE) {
                        String photoAlbum = String.format(getString(R.string.permission_photo_albums), getString(com.mobile.auth.R.string.app_name));
                        String permissionFroScanning = getString(R.string.permissions_for_scanning);
                        String permissionDescription = getString(R.string.permission_description);
                        StringBuffer stringBuffer = new StringBuffer();
                        stringBuffer.append(permissionDescription).append("\n\n").append(permissionFroScanning).append("\n\n").append(photoAlbum);
                        tvPermissionTips.setText(stringBuffer.toString());
                        tvPermissionTips.setVisibility(View.VISIBLE);
                        ActivityCompat.requestPermissions(ConfigFaceActivity.this, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                        return;
                    }
                }
                // Reached only when every permission this API level needs is already granted.
                tvPermissionTips.setVisibility(View.GONE);
                Intent intent = new Intent(ConfigFaceActivity.this, FaceDetectionActivity.class);
                // Passes the same three extras that readIntentExtras expects, plus the face id and
                // name of the tapped entry.
                intent.putExtra("USERINFO_USERID", deviceInfo.getUserid());
                intent.putExtra("DEVICE_GID", deviceInfo.getGid());
                intent.putExtra("DEVICEINFO_VIR_NO", deviceInfo.getVir_chn_no());
                intent.putExtra("faceId", faceInfo.getFace_id());
                intent.putExtra("faceName", faceInfo.getName());
                startActivity(intent);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }

            @Override
            public void onDeleteClick(FaceInfo faceInfo) {
                // Nothing is deleted until the user confirms; cancel only dismisses the dialog.
                Dialog d = Dialogs.showOrdinaryDialog(ConfigFaceActivity.this, getString(R.string.sure_del_the_face), getString(R.string.yes), getString(R.string.no), new Dialogs.ConfirmListener() {
                    @Override
                    public void onConfirm(Dialog _dialog) {
                        _dialog.dismiss();
                        deleteFace(faceInfo);
                    }
                }, new Dialogs.CancelListener() {
                    @Override
                    public void onCancel(Dialog _dialog) {
                        _dialog.dismiss();
                    }
                });
                d.show();
            }
        });
        rvFaceList.setLayoutManager(new LinearLayoutManager(this));
        rvFaceList.setAdapter(faceAdapter);
    }

    /**
     * Applies the same permission gate as onEditClick, then opens FaceDetectionActivity with only
     * the three device extras and no face id or name.
     */
    @OnClick({R.id.lLayoutOtherFace, R.id.tvOtherFace})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvOtherFace:
            case R.id.lLayoutOtherFace:
                boolean permissionCamera = ContextCompat.checkSelfPermission(ConfigFaceActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    if (permissionCamera) {
                        String photoAlbum = String.format(getString(R.string.permission_photo_albums), getString(com.mobile.auth.R.string.app_name));
                        String permissionFroScanning = getString(R.string.permissions_for_scanning);
                        String permissionDescription = getString(R.string.permission_description);
                        StringBuffer stringBuffer = new StringBuffer();
                        stringBuffer.append(permissionDescription).append("\n\n").append(permissionFroScanning).append("\n\n").append(photoAlbum);
                        tvPermissionTips.setText(stringBuffer.toString());
                        tvPermissionTips.setVisibility(View.VISIBLE);
                        ActivityCompat.requestPermissions(ConfigFaceActivity.this, new String[]{Manifest.permission.CAMERA}, 1);
                        return;
                    }
                } else {
                    boolean per_R_EXTERNAL_STORAGE = ContextCompat.checkSelfPermission(ConfigFaceActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED;
                    boolean per_W_EXTERNAL_STORAGE = ContextCompat.checkSelfPermission(ConfigFaceActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED;
                    if (permissionCamera || per_R_EXTERNAL_STORAGE || per_W_EXTERNAL_STORAGE) {
                        String photoAlbum = String.format(getString(R.string.permission_photo_albums), getString(com.mobile.auth.R.string.app_name));
                        String permissionFroScanning = getString(R.string.permissions_for_scanning);
                        String permissionDescription = getString(R.string.permission_description);
                        StringBuffer stringBuffer = new StringBuffer();
                        stringBuffer.append(permissionDescription).append("\n\n").append(permissionFroScanning).append("\n\n").append(photoAlbum);
                        tvPermissionTips.setText(stringBuffer.toString());
                        tvPermissionTips.setVisibility(View.VISIBLE);
                        ActivityCompat.requestPermissions(ConfigFaceActivity.this, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                        return;
                    }
                }
                tvPermissionTips.setVisibility(View.GONE);
                Intent intent = new Intent(ConfigFaceActivity.this, FaceDetectionActivity.class);
                intent.putExtra("USERINFO_USERID", deviceInfo.getUserid());
                intent.putExtra("DEVICE_GID", deviceInfo.getGid());
                intent.putExtra("DEVICEINFO_VIR_NO", deviceInfo.getVir_chn_no());
                startActivity(intent);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;

        }
    }

    /**
     * When isTokenExpired() returns false, it asks for a new access token, saves it on the UI
     * thread and calls itself again, repeating as long as that check stays false. Otherwise it
     * shows the loading dialog and requests the faces for this device's user id and unit id.
     */
    private void fetchFaceList() {
        if (!isTokenExpired()) {
            RestfulApi.getInstance().getAccessToken(new HttpCallback() {
                @Override
                public void onSuccess(int statusCode, String body) {
                    try {
                        JSONObject jsonObject = new JSONObject(body);
                        String access_token = jsonObject.getString("access_token");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Stores the token together with the current time in milliseconds
                                // as a string.
                                AccountStore.saveAccessToken(access_token, String.valueOf(System.currentTimeMillis()), ConfigFaceActivity.this);
                                fetchFaceList();
                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(int errCode, String errMessage) {
                    // Message 100 is never sent on this path, so there is no loading dialog of
                    // this call's to dismiss.
                    showLongToast(R.string.net_request_error);
                }
            });
        } else {
            handler.sendEmptyMessage(100);
            // The first element of the stored token list is sent as the account id.
            String accountId = AccountStore.getAccessToken(this).get(0);
            RestfulApi.getInstance().getFace(accountId, deviceInfo.getUserid(), deviceInfo.getUnit_id(), new HttpCallback() {
                @Override
                public void onSuccess(int statusCode, String body) {
                    // The dialog is dismissed before parsing, so a parse failure cannot leave it
                    // on screen.
                    handler.sendEmptyMessage(101);
                    LogUtils.debug("ConfigFaceActivity", "onSucceed code = " + statusCode + "\nresult = " + body);
                    try {
                        Gson gson = new Gson();
                        Type type = new TypeToken<BaseBean<List<FaceInfo>>>() {
                        }.getType();
                        final BaseBean<List<FaceInfo>> baseBean = gson.fromJson(body, type);
                        String code = baseBean.getCode();
                        // Codes other than "200", "400" and "406" are ignored. A missing code
                        // makes the switch throw NullPointerException, which the catch below
                        // prints.
                        switch (code) {
                            case "200":
                                final List<FaceInfo> faceInfoList = baseBean.getInfo();
                                // The adapter is only updated on the UI thread, and the null check
                                // covers a fetch that finishes after setup was skipped.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (faceAdapter != null) {
                                            faceAdapter.setData(faceInfoList);
                                        }
                                    }
                                });
                                break;
                            case "400":
                                showLongToast(R.string.uneven_parameters);
                                break;
                            case "406":
                                showLongToast(R.string.user_does_not_exist);
                                break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(int errCode, String errMessage) {
                    handler.sendEmptyMessage(101);
                    LogUtils.debug("ConfigFaceActivity", "onFailure code = " + errCode + "\nerrMsg = " + errMessage);
                }
            });
        }
    }

    /**
     * Static and holding only a weak reference, so queued messages do not keep the activity alive;
     * messages that arrive after it is collected are dropped.
     */
    private static class ActivityHandler extends Handler {
        WeakReference<ConfigFaceActivity> activityRef;

        public ActivityHandler(ConfigFaceActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ConfigFaceActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case 100:
                    try {
                        // Shows the dialog only when it is not already showing, so repeated 100
                        // messages do not stack calls. Any exception from show or dismiss is
                        // printed and ignored.
                        if (activity.loadingDialog != null && !activity.loadingDialog.isShowing()) {
                            activity.loadingDialog.show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 101:
                    try {
                        if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
                            activity.loadingDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 102:
                    activity.onNetworkTimeout();
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }

        }
    }

    /**
     * Inner class, so it can call the activity's fetchFaceList directly on each matching
     * broadcast.
     */
    private class FaceInfoReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.jaldezo.elneno.faceInfoUpdate")) {
                fetchFaceList();
            }
        }
    }

    /**
     * Dismisses the loading dialog through message 101 rather than directly, releases the
     * RestfulApi instance, then logs and shows a toast.
     */
    private void onNetworkTimeout() {
        handler.sendEmptyMessage(101);
        RestfulApi.getInstance().release();
        LogUtils.debug("ConfigFaceActivity", "Network time out ...");
        showLongToast(R.string.network_time_out);
    }

    /**
     * Uses the same token check as fetchFaceList and retries itself after saving a new token, then
     * sends delFace with the device's user id, unit id and the entry's face id.
     */
    private void deleteFace(final FaceInfo faceInfo) {
        if (!isTokenExpired()) {
            RestfulApi.getInstance().getAccessToken(new HttpCallback() {
                @Override
                public void onSuccess(int statusCode, String body) {
                    try {
                        JSONObject jsonObject = new JSONObject(body);
                        String access_token = jsonObject.getString("access_token");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                AccountStore.saveAccessToken(access_token, String.valueOf(System.currentTimeMillis()), ConfigFaceActivity.this);
                                deleteFace(faceInfo);
                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(int errCode, String errMessage) {
                    showLongToast(R.string.net_request_error);
                }
            });
        } else {
            handler.sendEmptyMessage(100);
            String accountId = AccountStore.getAccessToken(this).get(0);
            RestfulApi.getInstance().delFace(accountId, deviceInfo.getUserid(), deviceInfo.getUnit_id(), faceInfo.getFace_id(), new HttpCallback() {
                @Override
                public void onSuccess(int statusCode, String body) {
                    handler.sendEmptyMessage(101);
                    LogUtils.debug("ConfigFaceActivity", "onSucceed code = " + statusCode + "\nresult = " + body);
                    try {
                        JSONObject jsonObject = new JSONObject(body);
                        String code = jsonObject.getString("code");
                        switch (code) {
                            case "200":
                                // On success the whole list is fetched again instead of removing
                                // the entry locally, so the adapter always mirrors the server.
                                fetchFaceList();
                                break;
                            case "400":
                                showLongToast(R.string.uneven_parameters);
                                break;
                            case "406":
                                showLongToast(R.string.user_does_not_exist);
                                break;
                            // "203" gets its own toast here; fetchFaceList does not handle that
                            // code.
                            case "203":
                                showLongToast(R.string.data_has_not_changed);
                                break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(int errCode, String errMessage) {
                    handler.sendEmptyMessage(101);
                    LogUtils.debug("ConfigFaceActivity", "onFailure code = " + errCode + "\nerrMsg = " + errMessage);
                }
            });
        }
    }
}
