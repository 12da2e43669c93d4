/*
 * Shows the extension monitors attached to one master monitor, built entirely from the local
 * greenDAO tables: the intent names the user and master, and the master's children_id lists the
 * extension gids. The list is rebuilt in onResume and after each successful delete. Adding goes
 * through the camera permission to the QR scan screen. Renaming and unbinding are server calls
 * through RestfulApi using the first access-token entry, and their callbacks switch to the UI
 * thread before touching the adapter or the database. One loading dialog is shared by both
 * requests.
 */
package com.jaldezo.elneno.activity.multi;

import app.callback.HttpCallback;
import app.config.AccountStore;
import app.databinding.MonitorListBinding;
import app.dialog2.Dialogs;
import app.net2.RestfulApi;
import app.util.IntentKeys;
import app.util.LogUtils;
import broadcast.LocalBroadcastHelper;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.jaldezo.elneno.activity.BaseActivity;
import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.greendao.GDBeanDeviceInfoDao;
import com.jaldezo.elneno.greendao.GreenDaoHelper;
import com.jaldezo.elneno.greendao.bean.GDBeanDeviceInfo;
import com.jaldezo.elneno.greendao.bean.GDBeanUserInfo;
import com.jaldezo.elneno.views.TitleBar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 分机列表: the extension monitors of one multi-lock monitor. A new extension is added by scanning
 * its QR code (QrScanMonitorExtensionActivity); the delete icon of a row unbinds that extension and
 * a tap on its name renames it.
 */
public class MultiMonitorExtensionListActivity extends BaseActivity {
    /**
     * Matched in onRequestPermissionsResult so that results of other permission requests are
     * ignored.
     */
    private static final int REQUEST_CAMERA_PERMISSION = 0x01;

    private MonitorListBinding binding;
    private MonitorExtensionAdapter adapter;
    /**
     * Set by loadExtensions and passed to both server calls.
     */
    private GDBeanUserInfo userInfo;
    /** The master monitor whose extensions are listed. */
    private GDBeanDeviceInfo masterInfo;
    /**
     * Made once in onCreate and reused; each request shows it, and every callback branch dismisses
     * it.
     */
    private Dialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_multi_monitor_extension_list);
        loadingDialog = Dialogs.showLoadingDialog(this, "");
        initTitleBar();
        adapter = new MonitorExtensionAdapter();
        binding.rvMonitorList.setLayoutManager(new LinearLayoutManager(this));
        binding.rvMonitorList.setAdapter(adapter);
        // A row's menu icon asks to unbind that extension; a tap on the row opens the rename
        // dialog.
        adapter.setListener(new MonitorExtensionAdapter.MonitorItemListener() {
            @Override
            public void onMenuClick(GDBeanDeviceInfo device) {
                confirmDeleteExtension(device);
            }

            @Override
            public void onItemClick(GDBeanDeviceInfo device) {
                showRenameDialog(device);
            }
        });
        // The add icon and the add label both lead to the same permission check.
        binding.ivAddExtensionMonitor.setOnClickListener(this::onAddClick);
        binding.tvAddNewExtensionMonitor.setOnClickListener(this::onAddClick);
    }

    /**
     * The list is read again on every resume, so an extension added through the scan screen (which
     * logs in again and saves the new device list) shows up on return.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadExtensions(getIntent());
    }

    private void initTitleBar() {
        binding.titleBar.setLeftIcon(R.mipmap.back);
        binding.titleBar.setLineVisible(View.GONE);
        binding.titleBar.setTitle(R.string.extension_monitor);
        binding.titleBar.setTitleBackgroundColor(R.color.activity_default_bgColor);
        binding.titleBar.setOnClickTitleBar(new TitleBar.OnTitleBarClickListener() {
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

    /**
     * Reads the user and master rows named by the intent, then the extensions listed in the
     * master's children_id ("A|B"); gids without a row for this user are skipped.
     */
    private void loadExtensions(Intent intent) {
        String userId = intent.getStringExtra("USERINFO_USERID");
        String gid = intent.getStringExtra("DEVICE_GID");
        String virNo = intent.getStringExtra("DEVICEINFO_VIR_NO");
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(gid)) {
            showMessageDialogAndMaybeFinish(getString(R.string.parameter_error), true);
            return;
        }
        userInfo = GreenDaoHelper.Instance().getUserInfoDao().load(userId);
        GDBeanDeviceInfoDao dao = GreenDaoHelper.Instance().getDeviceInfoDao();
        // The master is matched on user, gid and virtual channel number, and only the first match
        // is used.
        List<GDBeanDeviceInfo> masters = dao.queryBuilder()
                .where(GDBeanDeviceInfoDao.Properties.Userid.eq(userId),
                        GDBeanDeviceInfoDao.Properties.Gid.eq(gid),
                        GDBeanDeviceInfoDao.Properties.Vir_chn_no.eq(virNo))
                .list();
        // An unknown user and a missing master both stop here with a parameter error and leave
        // masterInfo as it was, so after a failed first load the add buttons do nothing.
        if (userInfo == null || masters.size() == 0) {
            showMessageDialogAndMaybeFinish(getString(R.string.parameter_error), true);
            return;
        }
        masterInfo = masters.get(0);

        ArrayList<GDBeanDeviceInfo> extensions = new ArrayList<>();
        String childrenId = masterInfo.getChildren_id();
        if (!TextUtils.isEmpty(childrenId)) {
            // The pipe is escaped because split takes a regex: "A|B" gives "A" and "B", queried in
            // that order, so the list follows children_id.
            for (String childGid : childrenId.split("\\|")) {
                List<GDBeanDeviceInfo> infos = dao.queryBuilder()
                        .where(GDBeanDeviceInfoDao.Properties.Userid.eq(userId),
                                GDBeanDeviceInfoDao.Properties.Gid.eq(childGid))
                        .list();
                // A gid with no row for this user, for example one whose row deleteExtension
                // removed, is left out instead of showing an empty entry.
                if (infos.size() > 0) {
                    extensions.add(infos.get(0));
                }
            }
        }
        adapter.setDevices(extensions);
    }

    /**
     * The scanner needs the camera; without the permission it is asked for first and the reason
     * is shown above the list until the answer comes.
     */
    private void onAddClick(View view) {
        // masterInfo is null until a load succeeds, and the scan screen needs its gid and name.
        if (masterInfo == null) {
            return;
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            binding.tvPermissionTips.setText(R.string.camera_permission_tips);
            binding.tvPermissionTips.setVisibility(View.VISIBLE);
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
            return;
        }
        openQrScan();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CAMERA_PERMISSION) {
            return;
        }
        // The tips are hidden whatever the answer.
        binding.tvPermissionTips.setVisibility(View.GONE);
        // grantResults is empty when the permission request is interrupted, which is treated here
        // as a denial.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openQrScan();
        } else {
            showLongToast(R.string.camera_permission_tips);
        }
    }

    private void openQrScan() {
        Intent intent = new Intent(this, QrScanMonitorExtensionActivity.class);
        intent.putExtra(IntentKeys.DEVICE_ID, masterInfo.getGid());
        intent.putExtra(IntentKeys.DEVICE_NAME, masterInfo.getDevname());
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    private void showRenameDialog(final GDBeanDeviceInfo device) {
        Dialogs.showEditDialogWithText(this, getString(R.string.device_name), device.getDevname(),
                getString(R.string.confirm), getString(R.string.cancel), new Dialogs.InputConfirmListener() {
                    @Override
                    public void onConfirm(Dialog dialog, String input) {
                        dialog.dismiss();
                        // The dialog is already closed, so after the warning the user must open it
                        // again from the row.
                        if (TextUtils.isEmpty(input)) {
                            showMessageDialog(getString(R.string.device_name_not_empty));
                            return;
                        }
                        renameExtension(device, input);
                    }
                }, new Dialogs.CancelListener() {
                    @Override
                    public void onCancel(Dialog dialog) {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * The new name is sent with the master's gid as parent; the row is saved only on code 200.
     */
    private void renameExtension(final GDBeanDeviceInfo device, final String name) {
        final String oldName = device.getDevname();
        // The new name is put on the device object before the request, which receives that object;
        // oldName is kept so every failure path can put the old name back.
        device.setDevname(name);
        loadingDialog.show();
        ArrayList<String> tokenInfo = AccountStore.getAccessToken(this);
        RestfulApi.getInstance().changeMonitorName(tokenInfo.get(0), userInfo, device, masterInfo.getGid(),
                new HttpCallback() {
                    @Override
                    public void onError(int statusCode, String reason) {
                        restoreName(device, oldName);
                        showMessageDialog("Change MonitorName Failed : " + reason + "   " + statusCode);
                    }

                    @Override
                    public void onSuccess(int statusCode, String body) {
                        LogUtils.info("MultiMonitorExtensionListActivity", "changeMonitorName : " + body);
                        String code = parseCode(body);
                        // Only code 200 in the body counts as success, even after a successful
                        // HTTP call; the database row is written only in this branch, so on any
                        // other code the stored name never changes.
                        if ("200".equals(code)) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    loadingDialog.dismiss();
                                    GreenDaoHelper.Instance().getDeviceInfoDao().update(device);
                                    adapter.notifyDataSetChanged();
                                }
                            });
                        } else {
                            restoreName(device, oldName);
                            showMessageDialog(codeMessage(code));
                        }
                    }
                });
    }

    /**
     * Restores only the in-memory object, on the UI thread; on these paths the database row was
     * never written.
     */
    private void restoreName(final GDBeanDeviceInfo device, final String oldName) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingDialog.dismiss();
                device.setDevname(oldName);
            }
        });
    }

    private void confirmDeleteExtension(final GDBeanDeviceInfo device) {
        Dialogs.showOrdinaryDialog(this, getString(R.string.delete_device_tips),
                getString(R.string.confirm), getString(R.string.cancel), new Dialogs.ConfirmListener() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        dialog.dismiss();
                        deleteExtension(device);
                    }
                }, new Dialogs.CancelListener() {
                    @Override
                    public void onCancel(Dialog dialog) {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * Unbinds the extension from the master on the server; on code 200 its row goes and the device
     * list is asked to reload.
     */
    private void deleteExtension(final GDBeanDeviceInfo device) {
        loadingDialog.show();
        ArrayList<String> tokenInfo = AccountStore.getAccessToken(this);
        // Both the extension's gid and the master's gid go to the server, which unbinds the one
        // from the other.
        RestfulApi.getInstance().deleteIndoor2(tokenInfo.get(0), userInfo, device.getGid(), masterInfo.getGid(),
                new HttpCallback() {
                    @Override
                    public void onError(int statusCode, String reason) {
                        runOnUiThread(loadingDialog::dismiss);
                        showShortToast(getString(R.string.net_request_error) + " " + statusCode);
                    }

                    @Override
                    public void onSuccess(int statusCode, String body) {
                        // parseCode runs on the callback's thread; only the dialog, database and
                        // list work is posted to the UI thread.
                        final String code = parseCode(body);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadingDialog.dismiss();
                                if (!"200".equals(code)) {
                                    showMessageDialog(codeMessage(code));
                                    return;
                                }
                                // The row is deleted locally first, and then a local broadcast
                                // with the RegetLoginData action is sent.
                                GreenDaoHelper.Instance().getDeviceInfoDao().delete(device);
                                Intent intent = new Intent();
                                intent.setAction("com.jaldezo.elneno.RegetLoginData");
                                LocalBroadcastHelper.getInstance(MultiMonitorExtensionListActivity.this).sendBroadcast(intent);
                                // children_id is not edited here; the removed extension drops out
                                // of the rebuilt list because loadExtensions skips gids with no
                                // row.
                                loadExtensions(getIntent());
                            }
                        });
                    }
                });
    }

    /**
     * Reads the "code" field of the JSON body: {"code":"406"} gives "406". A body that is not
     * JSON, or lacks the field, gives "", which codeMessage shows as the generic error.
     */
    private static String parseCode(String body) {
        try {
            return new JSONObject(body).getString("code");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /** The server codes these calls answer with, as the other monitor screens show them. */
    private String codeMessage(String code) {
        // Any code not listed, including "" from parseCode, falls to the default, which appends
        // the code to the generic network error.
        switch (code) {
            case "403":
                return getString(R.string.email_pwd_error);
            case "406":
                return getString(R.string.data_not_change);
            case "408":
                return getString(R.string.no_permission_to_operate);
            case "410":
                return getString(R.string.unsupport_operate);
            case "412":
                return getString(R.string.playlist_data_incomplete);
            default:
                return getString(R.string.net_request_error) + " " + code;
        }
    }
}
