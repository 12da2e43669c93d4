/*
 * Lets the user rename one device: the current name is filled in from the local record, and Save
 * sends the edited record to the server. The record and its locks are loaded with the same three
 * intent extras as the settings list before the button is wired, so a failed lookup leaves Save
 * with no listener. When the reply's code is "200", the record is written back locally and an
 * update_device_list broadcast is sent. On any failure, the name in memory is restored.
 */
package com.jaldezo.elneno.activity.tenant.settings;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import app.callback.HttpCallback;
import app.config.AccountStore;
import app.dialog2.Dialogs;
import app.net2.RestfulApi;
import app.util.LogUtils;

import broadcast.LocalBroadcastHelper;

import com.jaldezo.elneno.activity.BaseActivity;
import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.greendao.GDBeanDeviceInfoDao;
import com.jaldezo.elneno.greendao.GDBeanLockInfoDao;
import com.jaldezo.elneno.greendao.GreenDaoHelper;
import com.jaldezo.elneno.greendao.bean.GDBeanDeviceInfo;
import com.jaldezo.elneno.greendao.bean.GDBeanLockInfo;
import com.jaldezo.elneno.greendao.bean.GDBeanUserInfo;
import com.jaldezo.elneno.views.TitleBar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 修改设备名称 (chime settings): renames the device on the server, keeps the new name in the local
 * database and asks the device list to reload.
 */
public class EditDeviceActivity extends BaseActivity {

    private TitleBar titleBar;
    private EditText edtDeviceName;
    private GDBeanUserInfo userInfo;
    private GDBeanDeviceInfo deviceInfo;
    /**
     * Shown while the request runs and dismissed on the UI thread in both callbacks.
     */
    private Dialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_device);
        titleBar = findViewById(R.id.titleBar);
        edtDeviceName = findViewById(R.id.edtDeviceName);
        Button btSave = findViewById(R.id.bt_save);
        loadingDialog = Dialogs.showLoadingDialog(this, "");
        initTitleBar();

        Intent intent = getIntent();
        String userid = intent.getStringExtra("USERINFO_USERID");
        String gid = intent.getStringExtra("DEVICE_GID");
        String virNo = intent.getStringExtra("DEVICEINFO_VIR_NO");
        // The user is looked up only when userid is present. If it is absent, userInfo stays null
        // and the check below fails.
        if (!TextUtils.isEmpty(userid)) {
            userInfo = GreenDaoHelper.Instance().getUserInfoDao().load(userid);
        }
        List<GDBeanDeviceInfo> devices = GreenDaoHelper.Instance().getDeviceInfoDao().queryBuilder()
                .where(GDBeanDeviceInfoDao.Properties.Userid.eq(userid),
                        GDBeanDeviceInfoDao.Properties.Gid.eq(gid),
                        GDBeanDeviceInfoDao.Properties.Vir_chn_no.eq(virNo)).list();
        if (userInfo == null || devices.size() == 0) {
            showMessageDialogAndMaybeFinish(getString(R.string.parameter_error), true);
            return;
        }
        deviceInfo = devices.get(0);
        // deviceEdit sends the device's locks with the new name, so they are loaded first.
        List<GDBeanLockInfo> locks = GreenDaoHelper.Instance().getLockInfoDao().queryBuilder()
                .where(GDBeanLockInfoDao.Properties.Dev_foreign_key.eq(deviceInfo.getSelf_primary_key())).list();
        deviceInfo.setOriLockId(locks != null ? locks : new ArrayList<GDBeanLockInfo>());
        edtDeviceName.setText(deviceInfo.getDevname());
        // Puts the cursor after the existing text. This is skipped for a null name, where the
        // field stays empty.
        if (deviceInfo.getDevname() != null) {
            edtDeviceName.setSelection(deviceInfo.getDevname().length());
        }
        btSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveDeviceName();
            }
        });
    }

    private void initTitleBar() {
        titleBar.setLeftIcon(R.mipmap.back);
        titleBar.setTitle(R.string.device_name);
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

    /** An empty name is refused. The local record changes only after the server accepts it. */
    private void saveDeviceName() {
        final String name = edtDeviceName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            showShortToast(R.string.parameter_error);
            return;
        }
        final String oldName = deviceInfo.getDevname();
        // The new name goes onto the record before the request because deviceEdit sends the whole
        // record. oldName lets both failure paths undo this; for example, renaming "Gate" to
        // "Front Door" and getting a rejected reply puts "Gate" back.
        deviceInfo.setDevname(name);
        loadingDialog.show();
        String token = AccountStore.getAccessToken(this).get(0);
        RestfulApi.getInstance().deviceEdit(token, userInfo.getUserid(), userInfo.getUserpwd(), deviceInfo, new HttpCallback() {
            @Override
            public void onSuccess(int code, String result) {
                LogUtils.debug("EditDeviceActivity", "deviceEdit result = " + result);
                boolean ok = false;
                try {
                    // Success needs the reply's JSON "code" field to be the string "200". A body
                    // that fails to parse counts as failure.
                    ok = "200".equals(new JSONObject(result).getString("code"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final boolean saved = ok;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.dismiss();
                        if (saved) {
                            // Runs only after the server accepts the name. The whole record, with
                            // the new name, is written under its key.
                            GreenDaoHelper.Instance().getDeviceInfoDao().insertOrReplace(deviceInfo);
                            Intent intent = new Intent();
                            // The broadcast carries no extras; only its action tells receivers
                            // that device data changed. It is sent before finish.
                            intent.setAction("com.jaldezo.elneno.update_device_list");
                            LocalBroadcastHelper.getInstance(EditDeviceActivity.this).sendBroadcast(intent);
                            showShortToast(R.string.set_success);
                            finish();
                        } else {
                            deviceInfo.setDevname(oldName);
                            showMessageDialog(getString(R.string.set_fail));
                        }
                    }
                });
            }

            @Override
            public void onError(int code, String errMsg) {
                // A network error also restores the old name, on the UI thread, and keeps the
                // screen open so the user can try again.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.dismiss();
                        deviceInfo.setDevname(oldName);
                        showLongToast(getString(R.string.net_request_error) + " " + code);
                    }
                });
            }
        });
    }
}
