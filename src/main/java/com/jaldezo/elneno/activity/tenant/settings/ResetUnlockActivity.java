/*
 * Lets the user reset the unlock pin of one stored device, either generated by the server or typed
 * in. onCreate uses three intent extras to load the user and device from local GreenDao tables,
 * then builds the title bar and the pin-type spinner. Tapping the right title icon calls
 * requestReset. That method either sends the reset request, or first fetches an access token
 * through AccessTokenCallback and TokenSaveTask, which then call requestReset again. DialogHandler
 * shows and hides the loading dialog around the request, and a "200" reply stores the new password
 * locally and sends a local broadcast.
 */
package com.jaldezo.elneno.activity.tenant.settings;

import app.callback.HttpCallback;
import app.config.AccountStore;
import app.dialog2.Dialogs;
import app.net2.RestfulApi;
import app.util.LogUtils;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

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

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import adapter.SpinnerStringAdapter;

public class ResetUnlockActivity extends BaseActivity {
    @BindView(R.id.statusBarView)
    View statusBarView;
    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.ivDown)
    ImageView ivDown;
    @BindView(R.id.spinnerDoorcodeGeneration)
    Spinner spinner;
    @BindView(R.id.edtDoorcode)
    EditText edtDoorcode;

    /**
     * Receives show (100) and dismiss (101) messages for loadingDialog; onDestroy removes any it
     * still holds.
     */
    private DialogHandler handler;
    private Dialog loadingDialog;

    /**
     * Mirrors the spinner position: requestReset gets a null pin for 0 and the trimmed edit text
     * otherwise.
     */
    private int pinType = 0; //0:auto, 1: custom
    private GDBeanUserInfo userInfo;
    private GDBeanDeviceInfo deviceInfo;

    /**
     * Static and holding only a weak reference, so queued messages do not keep a finished activity
     * alive; once the activity is collected, messages are ignored.
     */
    private static class DialogHandler extends Handler {
        WeakReference<ResetUnlockActivity> activityRef;

        DialogHandler(ResetUnlockActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ResetUnlockActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case 100: // show loading dialog
                {
                    try {
                        // Shows only when not already visible, so a repeated 100 message has no
                        // effect; any exception is printed and swallowed.
                        if (activity.loadingDialog != null && !activity.loadingDialog.isShowing()) {
                            activity.loadingDialog.show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
                case 101: // dismiss
                    try {
                        // Dismisses only a dialog that is showing, so an extra 101 message does
                        // nothing.
                        if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
                            activity.loadingDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    super.handleMessage(msg);
            }
        }
    }

    /**
     * The arrow image opens the same drop-down as tapping the spinner itself.
     */
    @OnClick({R.id.ivDown})
    public void onClick() {
        spinner.performClick();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_unlock);

        // Must run before any bound view is used, since titleBar, spinner and edtDoorcode are
        // assigned by the generated binding.
        ButterKnife.bind(this);
        handler = new DialogHandler(this);

        // The dialog kept here is the one DialogHandler later shows and dismisses.
        loadingDialog = Dialogs.showLoadingDialog(this, "");

        // When an extra or database record is missing, loadDeviceFromIntent calls finish(), but
        // that does not stop this method, so the title bar and spinner are still set up.
        loadDeviceFromIntent(getIntent());
        initTitleBar();
        initSpinner();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued show and dismiss messages so none reach the dialog after destruction.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    private void initTitleBar() {
        titleBar.setLeftIcon(R.mipmap.back);
        titleBar.setLineVisible(View.GONE);
        titleBar.setRightIcon(R.mipmap.ok);
        titleBar.setTitleBackgroundColor(R.color.activity_default_bgColor);
        titleBar.setOnClickTitleBar(new TitleBar.OnTitleBarClickListener() {
            @Override
            public void onLeftIconClick(View v) {
                ResetUnlockActivity.this.finish();
                ResetUnlockActivity.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }

            @Override
            public void onRightIconClick(View v) {
                // Pin type 0 sends a null pin; otherwise the entry is trimmed, e.g. "  1234 "
                // becomes "1234", and an empty result is refused with a toast and no request.
                if (getPinType() == 0) {
                    requestReset(null);
                } else {
                    String pin = edtDoorcode.getText().toString().trim();
                    if (TextUtils.isEmpty(pin)) {
                        showLongToast(R.string.ssid_pwd_not_null);
                        return;
                    }
                    requestReset(pin);
                }
            }
        });
    }

    private void initSpinner() {
        // Spinner positions are taken directly as pin types, so position 0 of this array must be
        // the server-generated option.
        String[] spinnerData = getResources().getStringArray(R.array.pin_type);
        SpinnerStringAdapter spinnerAdapter = new SpinnerStringAdapter(this, R.layout.simple_spinner_item, spinnerData);
        spinner.setAdapter(spinnerAdapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                LogUtils.debug("ResetUnlockActivity", "onItemSelected position = " + position);
                setPinType(position);
                if (getPinType() == 0) {
                    edtDoorcode.setVisibility(View.GONE);
                } else {
                    edtDoorcode.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Starting at position 0 matches pinType's initial value, with the pin field hidden.
        spinner.setSelection(0);
    }

    /**
     * Fills userInfo and deviceInfo; on any missing extra or record it shows a parameter-error
     * toast and finishes. A null intent returns at once and leaves both null.
     */
    private void loadDeviceFromIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        String userid = intent.getStringExtra("USERINFO_USERID");

        String gid = intent.getStringExtra("DEVICE_GID");
        String vir_chn_no = intent.getStringExtra("DEVICEINFO_VIR_NO");

        if (TextUtils.isEmpty(gid) || TextUtils.isEmpty(userid) || TextUtils.isEmpty(vir_chn_no)) {
            showShortToast(R.string.parameter_error);
            ResetUnlockActivity.this.finish();
            return;
        }

        userInfo = GreenDaoHelper.Instance().getUserInfoDao().load(userid);
        if (userInfo == null) {
            showShortToast(R.string.parameter_error);
            ResetUnlockActivity.this.finish();
            return;
        }
        // The device must match user id, gid and virtual channel number together; if several rows
        // match, the first is used.
        List<GDBeanDeviceInfo> deviceInfoList = GreenDaoHelper.Instance().getDeviceInfoDao().queryBuilder()
                .where(GDBeanDeviceInfoDao.Properties.Userid.eq(userid),
                        GDBeanDeviceInfoDao.Properties.Gid.eq(gid),
                        GDBeanDeviceInfoDao.Properties.Vir_chn_no.eq(vir_chn_no)
                ).list();
        if (deviceInfoList.size() != 0) {
            deviceInfo = deviceInfoList.get(0);
        }

        if (deviceInfo == null) {
            showShortToast(R.string.parameter_error);
            ResetUnlockActivity.this.finish();
            return;
        }
        // Lock rows are linked to the device through its self primary key; the device always
        // leaves here with a non-null list, which is empty when no lock rows exist.
        String device_this_key = deviceInfo.getSelf_primary_key();
        List<GDBeanLockInfo> lockInfos = GreenDaoHelper.Instance().getLockInfoDao().queryBuilder()
                .where(GDBeanLockInfoDao.Properties.Dev_foreign_key.eq(device_this_key))
                .list();
        if (lockInfos == null || lockInfos.size() == 0) {
            deviceInfo.setOriLockId(new ArrayList<>());
        } else {
            deviceInfo.setOriLockId(lockInfos);
        }
    }

    private int getPinType() {
        return pinType;
    }

    private void setPinType(int pinType) {
        this.pinType = pinType;
    }

    /**
     * Called from the title bar and again from TokenSaveTask after a token is saved. When
     * isTokenExpired() returns true, the reset is sent at once; otherwise a token is fetched first
     * and this method runs again with the same pin.
     */
    void requestReset(String pin) {
        if (isTokenExpired()) {
            handler.sendEmptyMessage(100);
            // The first element of the stored access-token list is passed as the user id argument
            // of resetPassword.
            String userId = AccountStore.getAccessToken(this).get(0);
            RestfulApi.getInstance().resetPassword(userId, deviceInfo.getId(), deviceInfo.getBuilding_id(), pin, new HttpCallback() {
                @Override
                public void onError(int code, String msg) {
                    // Every reply, error or success, dismisses the loading dialog first.
                    handler.sendEmptyMessage(101);
                    LogUtils.debug("ResetUnlockActivity", " EditDeviceActivity  onFailure  = " + msg);
                }

                @Override
                public void onSuccess(int code, final String body) {
                    handler.sendEmptyMessage(101);
                    LogUtils.debug("ResetUnlockActivity", " EditDeviceActivity  onSucceed");
                    try {
                        final JSONObject json = new JSONObject(body);
                        // Both "code" and "message" are required: getString throws if either is
                        // missing, and the catch below then skips the switch, so no feedback
                        // appears.
                        String msgCode = json.getString("code");
                        json.getString("message");

                        // Codes are compared as strings; any code not listed here is ignored
                        // without feedback.
                        switch (msgCode) {
                            case "200": { //200: Success
                                // The password update, database write, finish and broadcast all
                                // run on the UI thread.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            String passwd = json.getString("passwd");
                                            deviceInfo.setLock_passwd(passwd);
                                            // Replaces the stored device row so the new password
                                            // persists beyond this screen.
                                            GreenDaoHelper.Instance().getDeviceInfoDao().insertOrReplaceInTx(new GDBeanDeviceInfo[]{deviceInfo});
                                            ResetUnlockActivity.this.finish();
                                            ResetUnlockActivity.this.showShortToast(R.string.set_success);

                                            // A local broadcast with this action lets any receiver
                                            // registered for it reload its data.
                                            Intent intent = new Intent();
                                            intent.setAction("com.jaldezo.elneno.update_data");
                                            LocalBroadcastHelper.getInstance(ResetUnlockActivity.this).sendBroadcast(intent);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                    }
                                });
                            }
                            break;

                            case "203": //203: the parameter did not change
                                showLongToast(R.string.data_has_not_changed);
                                break;

                            case "406":
                                showLongToast(R.string.update_fail);
                                break;

                            case "400":
                                showLongToast(R.string.uneven_parameters);
                                break;

                            case "408":
                                // A pin that is already in use gets a dialog instead of a toast.
                                showMessageDialog(getString(R.string.the_unlock_pin_has_been_used_please_reset_another_one));
                                break;

                            default:
                                break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        } else {
            // AccessTokenCallback carries the pin so that the retried requestReset sends the same
            // choice.
            RestfulApi.getInstance().getAccessToken(new AccessTokenCallback(this, pin));
        }
    }
}
