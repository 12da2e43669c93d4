/*
 * Lets the user rename one stored device: the intent's user id, gid and virtual channel number
 * pick a user row and a device row from the local greenDAO database, and the device's current name
 * fills the edit field. Tapping the right title-bar icon sends the edited device to the server
 * through RestfulApi.deviceEdit. Only a "200" reply code updates the local row, sends a local
 * broadcast and closes the screen. A weakly referenced Handler shows and hides the loading dialog
 * in response to those replies. onCreate must bind the views before readIntent writes into
 * edtDeviceName.
 */
package com.jaldezo.elneno.activity.h;

import app.dialog2.Dialogs;
import app.net2.RestfulApi;
import app.callback.HttpCallback;
import app.util.LogUtils;
import app.config.AccountStore;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import broadcast.LocalBroadcastHelper;

import com.jaldezo.elneno.activity.BaseActivity;
import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.greendao.GDBeanDeviceInfoDao;
import com.jaldezo.elneno.greendao.GreenDaoHelper;
import com.jaldezo.elneno.greendao.bean.GDBeanDeviceInfo;
import com.jaldezo.elneno.greendao.bean.GDBeanLockInfo;
import com.jaldezo.elneno.greendao.bean.GDBeanUserInfo;
import com.jaldezo.elneno.views.TitleBar;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class HReNameActivity extends BaseActivity {
    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.edtDeviceName)
    EditText edtDeviceName;
    private HReNameActivity.ActivityHandler handler;
    private GDBeanUserInfo userInfo;
    private GDBeanDeviceInfo deviceInfo;
    /**
     * Toggled by messages 100 and 101 sent to handler.
     */
    private Dialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h_rename);
        ButterKnife.bind(this);
        // The handler is built here on the UI thread, so its messages and posted runnables run on
        // the main looper.
        handler = new HReNameActivity.ActivityHandler(this);
        loadingDialog = Dialogs.showLoadingDialog(this, "");
        initTitleBar();
        // readIntent comes after ButterKnife.bind because it may set text on edtDeviceName.
        readIntent(getIntent());
    }

    // Message 100 shows the loading dialog, 101 dismisses it.
    private static class ActivityHandler extends Handler {
        /**
         * The weak reference lets the activity be collected while messages are still queued;
         * handleMessage then returns without acting.
         */
        WeakReference<HReNameActivity> activityRef;

        ActivityHandler(HReNameActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            HReNameActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case 100:
                    try {
                        // The isShowing checks make repeated 100 or 101 messages harmless; any
                        // exception from show or dismiss is only printed.
                        if (activity.loadingDialog != null && !activity.loadingDialog.isShowing()) {
                            activity.loadingDialog.show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 101:
                    try {
                        if (activity.loadingDialog != null
                                && activity.loadingDialog.isShowing()) {
                            activity.loadingDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    }
    private void readIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        String userid = intent.getStringExtra("USERINFO_USERID");
        String gid = intent.getStringExtra("DEVICE_GID");
        String chnID = intent.getStringExtra("DEVICEINFO_VIR_NO");
        // An empty gid or user id closes the screen at once; chnID is not checked here.
        if (TextUtils.isEmpty(gid) || TextUtils.isEmpty(userid)) {
            showShortToast(R.string.parameter_error);
            finish();
            return;
        } else {
            userInfo = GreenDaoHelper.Instance().getUserInfoDao().load(userid);
            if (userInfo == null) {
                showLongToast(R.string.parameter_error);
                finish();
                return;
            }
            // The device row must match the user, gid and virtual channel number together; when
            // several rows match, the first one returned is used.
            List<GDBeanDeviceInfo> list = GreenDaoHelper.Instance().getDeviceInfoDao().queryBuilder()
                    .where(GDBeanDeviceInfoDao.Properties.Userid.eq(userid),
                            GDBeanDeviceInfoDao.Properties.Gid.eq(gid), GDBeanDeviceInfoDao.Properties.Vir_chn_no.eq(chnID)).list();
            if(list.size()!=0){
                deviceInfo = list.get(0);
            }

            // deviceInfo stays null when the query returned no rows, so this check also covers an
            // empty result.
            if (deviceInfo == null) {
                showLongToast(R.string.parameter_error);
                finish();
                return;
            }
            // An empty stored name leaves the field as the layout set it.
            if (!TextUtils.isEmpty(deviceInfo.getDevname())) {
                edtDeviceName.setText(deviceInfo.getDevname());
            }

        }
    }

    private void initTitleBar() {
        titleBar.setLeftIcon(R.mipmap.back);
        titleBar.setLineVisible(View.GONE);
        titleBar.setTitle(R.string.rename);
        titleBar.setRightIcon(R.mipmap.ok);
        titleBar.setTitleBackgroundColor(R.color.activity_default_bgColor);
        titleBar.setOnClickTitleBar(new TitleBar.OnTitleBarClickListener() {
            @Override
            public void onLeftIconClick(View v) {
                finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }

            @Override
            public void onRightIconClick(View v) {
                submitName();
            }

        });
    }

    /**
     * Called only after the server accepted the edit, so the local row changes only when the
     * server has the same data; the update_data broadcast lets other listeners reload.
     */
    private void saveDeviceAndNotify() {
        GreenDaoHelper.Instance().getDeviceInfoDao().updateInTx(deviceInfo);
        Intent intent = new Intent();
        intent.setAction("com.jaldezo.elneno.update_data");
        LocalBroadcastHelper.getInstance(this).sendBroadcast(intent);
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public void submitName() {
        // Trimmed first, so a name made only of spaces counts as empty and is rejected.
        String newName = edtDeviceName.getText().toString().trim();
        if(TextUtils.isEmpty(newName)){
            showLongToast(R.string.device_name_not_empty);
            return;
        }
        // A change only in letter case, such as "door" to "Door", keeps the stored spelling, so
        // the request carries the old name.
        if(!newName.equalsIgnoreCase(deviceInfo.getDevname())) {
            deviceInfo.setDevname(newName);
        }
        // The device is sent with an empty lock id list.
        ArrayList<GDBeanLockInfo> array = new ArrayList<>();
        deviceInfo.setOriLockId(array);
        handler.sendEmptyMessage(100);
        // Only the first token in the stored list is passed to deviceEdit.
        ArrayList<String> list = AccountStore.getAccessToken(HReNameActivity.this);
        RestfulApi.getInstance().deviceEdit(list.get(0), userInfo.getUserid(), userInfo.getUserpwd(), deviceInfo, new HttpCallback() {
            @Override
            public void onSuccess(int requestType, String jsonString) {
                LogUtils.info("HReNameActivity", "deviceEdit " + jsonString);
                try {
                    JSONObject result = new JSONObject(jsonString);
                    String code = result.getString("code");
                    String message = result.getString("message");
                    switch (code) {
                        case "200":
                            // Posted to handler so the database write, broadcast and finish run on
                            // the UI thread.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    saveDeviceAndNotify();
                                }
                            });

                            break;
                        // Codes map to error toasts; any other code shows nothing, and a missing
                        // "code" or "message" key throws into the catch below.
                        case "400":
                        case "405":
                            showLongToast(R.string.parameter_error);
                            break;
                        case "403":
                            showLongToast(R.string.email_pwd_error);
                            break;
                        case "406":
                            showLongToast(R.string.fail);
                            break;
                        case "408":
                            showLongToast(R.string.no_permission_to_operate);
                            break;
                        case "407":
                            showLongToast(R.string.device_not_exist);
                            break;
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }finally{
                    // Runs after every branch, including a parse failure, so a reply of any shape
                    // hides the loading dialog.
                    handler.sendEmptyMessage(101);
                }
            }

            @Override
            public void onError(int requestType, String errorString) {
                // The error path logs and dismisses the loading dialog.
                LogUtils.info("HReNameActivity", "deviceEdit " + errorString);
                handler.sendEmptyMessage(101);
            }
        });
    }
}
