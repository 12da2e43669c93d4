/*
 * Screen for turning a device's on-board lock on or off, renaming the lock and choosing its unlock
 * delay. Launch extras pick a user and a device row from the local database. The activity then
 * opens an OnBoardLockConnect session with the device's gid and password and reacts to its
 * callbacks. Every request follows one pattern on the shared handler: message 100 shows the
 * loading dialog, and a 15-second delayed 102 (connect phase) or 103 (setting write) arms a
 * timeout. The matching callback sends 101 to dismiss the dialog and removes the timeout. Values
 * the device reports update the views and are mirrored into SettingsUtils keys, and several
 * callbacks announce changes with a local broadcast carrying the device gid.
 */
package com.jaldezo.elneno.activity.villadoorbell;

import app.util.LogUtils;
import app.util.SettingsUtils;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaldezo.elneno.activity.BaseActivity;
import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.greendao.GDBeanDeviceInfoDao;
import com.jaldezo.elneno.greendao.GDBeanLockInfoDao;
import com.jaldezo.elneno.greendao.GreenDaoHelper;
import com.jaldezo.elneno.greendao.bean.GDBeanDeviceInfo;
import com.jaldezo.elneno.greendao.bean.GDBeanLockInfo;
import com.jaldezo.elneno.greendao.bean.GDBeanUserInfo;
import com.jaldezo.elneno.views.TitleBar;

import app.dialog2.Dialogs;
import app.device.DeviceCallbacks;
import app.device.OnBoardLockConnect;
import broadcast.LocalBroadcastHelper;
import adapter.SpinnerStringAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 板载锁设置页面
 */
public class OnBoardLockSetActivity extends BaseActivity {
    private static final String TAG = "OnBoardLockSetActivity";

    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.cb_enable_on_board_lock)
    CheckBox cbEnableOnBoardLock;
    @BindView(R.id.l_layout_enable_on_board_lock)
    LinearLayout lLayoutEnableOnBoardLock;
    @BindView(R.id.tv_lock_name)
    TextView tvLockName;
    @BindView(R.id.l_layout_lock_name)
    LinearLayout lLayoutLockName;
    @BindView(R.id.spinner_unlock_delay)
    Spinner spinnerUnlockDelay;
    @BindView(R.id.l_layout_unlock_delay)
    LinearLayout lLayoutUnlockDelay;
    @BindView(R.id.l_layout_on_board_lock_setting_parent)
    LinearLayout lLayoutOnBoardLockSettingParent;
    /**
     * Row matching the intent's user, gid and channel number; it stays null when loading fails,
     * and onCreate then stops before any device work.
     */
    private GDBeanDeviceInfo deviceInfo;
    private GDBeanUserInfo userInfo;
    private OnBoardLockConnect deviceController;
    /**
     * Drives the loading dialog and the 15-second timeouts for both the click handlers and the
     * device callbacks; it is created before setupDeviceCallbacks, which posts to it straight
     * away.
     */
    private OnBoardLockHandler handler;
    private Dialog loadingDialog;
    /**
     * Gate for the spinner listener: while false, a selection change counts as coming from code
     * and is not written to the device. The listener sets it back to true after every callback,
     * and a tap on the delay row also sets it.
     */
    private boolean userSelectingDelay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_on_board_lock_set);
        ButterKnife.bind(this);
        // Created once here; afterwards it is only shown or dismissed through handler messages 100
        // and 101.
        loadingDialog = Dialogs.showLoadingDialog(this, "");
        handler = new OnBoardLockHandler(this);
        initTitleBar();
        // If any extra or database row is missing, loadDeviceFromIntent finishes the activity and
        // leaves deviceInfo null; a null intent leaves it null without finishing.
        loadDeviceFromIntent(getIntent());
        if (deviceInfo == null) {
            return;
        }
        setupDeviceCallbacks();
        initUnlockDelaySpinner();
    }

    /**
     * Fills the delay spinner from a string array and maps spinner position p to the delay value p
     * + 1 sent to the device; for example, picking the third entry (position 2) calls
     * setDirectLockDelay(3). The flag is cleared and position 0 selected last, so the first
     * selection callback afterwards only re-arms the flag instead of writing a delay back.
     */
    private void initUnlockDelaySpinner() {
        String[] arr = getResources().getStringArray(R.array.channel_unlock_delay);
        SpinnerStringAdapter adapter = new SpinnerStringAdapter(this, R.layout.simple_spinner_item, arr);
        spinnerUnlockDelay.setAdapter(adapter);
        spinnerUnlockDelay.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                LogUtils.debug(TAG, "onItemSelected position = " + position);
                if (null != deviceController) {
                    // Only user-driven changes reach the device: the dialog is shown and timeout
                    // 103 armed before the write, and the setter callbacks dismiss the dialog and
                    // remove 103.
                    if (userSelectingDelay) {
                        handler.removeMessages(100);
                        handler.sendEmptyMessage(100);

                        handler.removeMessages(103);
                        handler.sendEmptyMessageDelayed(103, 15000);
                        deviceController.setDirectLockDelay(position + 1);
                    }
                }
                // Set on every callback, including skipped ones, so later picks by the user are
                // sent.
                userSelectingDelay = true;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        userSelectingDelay = false;
        spinnerUnlockDelay.setSelection(0);
    }

    /**
     * 加载设备到实体
     *
     * @param intent 意图
     */
    private void loadDeviceFromIntent(Intent intent) {
        // With no intent the method returns quietly, with no toast and no finish, and deviceInfo
        // stays null.
        if (intent == null) {
            return;
        }
        String userInfoUserid = intent.getStringExtra("USERINFO_USERID");
        String gid = intent.getStringExtra("DEVICE_GID");
        String vir_no_str = intent.getStringExtra("DEVICEINFO_VIR_NO");
        // A missing channel number is rejected here with the other required extras, since a null
        // value cannot be bound into the query below.
        if (TextUtils.isEmpty(gid) || TextUtils.isEmpty(userInfoUserid) || vir_no_str == null) {
            showLongToast(getString(R.string.parameter_error) + " DeviceInfo：" + gid + " " + vir_no_str);
            finish();
            return;
        }
        // The user row is loaded by primary key; if it is missing, the screen ends.
        userInfo = GreenDaoHelper.Instance().getUserInfoDao().load(userInfoUserid);
        if (userInfo == null) {
            showShortToast(getString(R.string.parameter_error) + " userinfo_userid：" + userInfoUserid);
            finish();
            return;
        }
        // All three columns must match. When several rows match, only the first is used, and a
        // null or empty result ends the screen.
        List<GDBeanDeviceInfo> devices = GreenDaoHelper.Instance().getDeviceInfoDao().queryBuilder()
                .where(GDBeanDeviceInfoDao.Properties.Userid.eq(userInfoUserid), GDBeanDeviceInfoDao.Properties.Gid.eq(gid)
                        , GDBeanDeviceInfoDao.Properties.Vir_chn_no.eq(vir_no_str))
                .list();
        if (devices != null && devices.size() != 0) {
            deviceInfo = devices.get(0);
        }
        if (deviceInfo == null) {
            showShortToast(getString(R.string.parameter_error) + " DeviceInfo：" + gid + " " + vir_no_str);
            finish();
            return;
        }
        // Lock rows are linked through the device's own primary key. Both branches attach a list,
        // an empty one when no rows exist.
        String selfPrimaryDeviceKey = deviceInfo.getSelf_primary_key();
        List<GDBeanLockInfo> lockInfoList = GreenDaoHelper.Instance().getLockInfoDao().queryBuilder()
                .where(GDBeanLockInfoDao.Properties.Dev_foreign_key.eq(selfPrimaryDeviceKey)).list();
        if (lockInfoList == null || lockInfoList.size() == 0) {
            deviceInfo.setOriLockId(new ArrayList<GDBeanLockInfo>());
        } else {
            deviceInfo.setOriLockId(lockInfoList);
        }

    }

    /**
     * Creates the device connection, registers the reply handlers, then starts connecting with a
     * 15-second timeout (message 102) already armed.
     */
    private void setupDeviceCallbacks() {
        deviceController = new OnBoardLockConnect();
        deviceController.setListener(new DeviceCallbacks() {

            // Ends the pending wait. On "success" it persists the checkbox state as 1 or 0, shows
            // or hides the settings group to match, and broadcasts the update with the gid. The
            // checkbox was flipped in onClick before the write, so this reads the state the user
            // asked for.
            @Override
            public void onDeviceSerialSet(String result) {
                super.onDeviceSerialSet(result);
                LogUtils.debug(TAG, "onChnAttrSetDirectLockSwCallback sResult = " + result);
                handler.removeMessages(101);
                handler.sendEmptyMessage(101);
                handler.removeMessages(103);
                if ("success".equals(result)) {
                    if (cbEnableOnBoardLock.isChecked()) {
                        SettingsUtils.putIntSetting("spOnBoardLockEnable", 1);
                        lLayoutOnBoardLockSettingParent.setVisibility(View.VISIBLE);
                    } else {
                        SettingsUtils.putIntSetting("spOnBoardLockEnable", 0);
                        lLayoutOnBoardLockSettingParent.setVisibility(View.GONE);
                    }
                    Intent intent = new Intent();
                    intent.setAction("com.jaldezo.elneno.onBoardLockEnableUpdate");
                    intent.putExtra("DEVICE_GID", deviceInfo.getGid());
                    LocalBroadcastHelper.getInstance(OnBoardLockSetActivity.this).sendBroadcast(intent);
                }
            }

            // Ends the pending wait. On "success" it saves the trimmed text now in the name view
            // under spOnBoardLockName; the rename dialog put that text there before sending.
            @Override
            public void onDeviceModelSet(String result) {
                super.onDeviceModelSet(result);
                LogUtils.debug(TAG, "onChnAttrSetDirectLockNameCallback sResult = " + result);
                handler.removeMessages(101);
                handler.sendEmptyMessage(101);
                handler.removeMessages(103);
                if ("success".equals(result)) {
                    SettingsUtils.putStringSetting("spOnBoardLockName", tvLockName.getText().toString().trim());
                    Intent intent = new Intent();
                    intent.setAction("com.jaldezo.elneno.onBoardLockEnableUpdate");
                    intent.putExtra("DEVICE_GID", deviceInfo.getGid());
                    LocalBroadcastHelper.getInstance(OnBoardLockSetActivity.this).sendBroadcast(intent);
                }
            }

            // Only ends the pending wait; nothing is persisted for this reply.
            @Override
            public void onDeviceNameSet(String result) {
                super.onDeviceNameSet(result);
                LogUtils.debug(TAG, "onChnAttrSetDirectLockDelaySCallback sResult = " + result);
                handler.removeMessages(101);
                handler.sendEmptyMessage(101);
                handler.removeMessages(103);
            }

            // Removes the connect timeout 102, unlike the setter callbacks that remove 103, and
            // dismisses the dialog. The update broadcast is sent whatever the result string is.
            @Override
            public void onRecordDeleted(String result) {
                super.onRecordDeleted(result);
                LogUtils.debug(TAG, "onChnAttrGetCommonCallBack sResult = " + result);
                if (handler != null) {
                    handler.removeMessages(102);
                    handler.removeMessages(101);
                    handler.sendEmptyMessage(101);
                }
                Intent intent = new Intent();
                intent.setAction("com.jaldezo.elneno.onBoardLockEnableUpdate");
                intent.putExtra("DEVICE_GID", deviceInfo.getGid());
                LocalBroadcastHelper.getInstance(OnBoardLockSetActivity.this).sendBroadcast(intent);
            }

            // The value is stored exactly as received, so any value other than 1 unchecks the box
            // and hides the settings group while still being written to spOnBoardLockEnable.
            @Override
            public void onRecordCountQueried(String result, int nIsOpen) {
                super.onRecordCountQueried(result, nIsOpen);
                LogUtils.debug(TAG, "onChnAttrGetDirectLockSwCallBack sResult = " + result + "\nnIsOpen = " + nIsOpen);
                cbEnableOnBoardLock.setChecked(1 == nIsOpen);
                SettingsUtils.putIntSetting("spOnBoardLockEnable", nIsOpen);//更新本地数据
                if (1 == nIsOpen) {
                    lLayoutOnBoardLockSettingParent.setVisibility(View.VISIBLE);
                } else {
                    lLayoutOnBoardLockSettingParent.setVisibility(View.GONE);
                }
            }

            // Delays 1 to 10 map to spinner positions 0 to 9; for example, nDelayS 4 selects
            // position 3. Values outside that range leave the spinner unchanged.
            @Override
            public void onRecordQueried(String sResult, int nDelayS) {
                super.onRecordQueried(sResult, nDelayS);
                LogUtils.debug(TAG, "onChnAttrGetDirectLockDelaySCallBack sResult = " + sResult + "\nnDelayS = " + nDelayS);
                if (nDelayS > 0 && nDelayS <= 10) {
                    // setSelection fires onItemSelected only when the position changes; clearing the
                    // flag in that case stops it from being sent back to the device as a user change.
                    if (spinnerUnlockDelay.getSelectedItemPosition() != nDelayS - 1) {
                        userSelectingDelay = false;
                    }
                    //更新视图
                    spinnerUnlockDelay.setSelection(nDelayS - 1);
                }
            }

            // Shows and stores the name exactly as the device reports it.
            @Override
            public void onRecordPairSet(String sResult, String sName) {
                super.onRecordPairSet(sResult, sName);
                LogUtils.debug(TAG, "onChnAttrGetDirectLockNameCallBack sResult = " + sResult + "\nsName = " + sName);
                tvLockName.setText(sName);
                SettingsUtils.putStringSetting("spOnBoardLockName", sName);//更新本地
            }

            // A result of 1 leads to getOnBoardLock on the controller; any other result does
            // nothing further.
            @Override
            public void onDeviceCodeReceived(int result) {
                super.onDeviceCodeReceived(result);
                LogUtils.debug(TAG, "onAuthorized result = " + result);
                if (1 == result) {
                    if (null != deviceController) {
                        deviceController.getOnBoardLock();
                    }
                }
            }
        });

        // If no callback removes 102 within 15 seconds, the handler dismisses the dialog and shows
        // the timeout message, passing true to showMessageDialogAndMaybeFinish.
        if (null != handler) {
            handler.removeMessages(100);
            handler.sendEmptyMessage(100);

            handler.removeMessages(102);
            handler.sendEmptyMessageDelayed(102, 15000);
        }

        deviceController.connect(deviceInfo.getGid(), deviceInfo.getGid_passwd());
    }

    /**
     * Holds the activity only through a WeakReference, so queued messages, including the delayed
     * timeouts, do nothing once the activity has been collected.
     */
    private static class OnBoardLockHandler extends Handler {
        WeakReference<OnBoardLockSetActivity> activityRef;

        OnBoardLockHandler(OnBoardLockSetActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            OnBoardLockSetActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                // Skipped while the activity is finishing or the dialog is already showing; any
                // exception from show is caught and printed.
                case 100: {
                    try {
                        if (!activity.isFinishing() && activity.loadingDialog != null && !activity.loadingDialog.isShowing()) {
                            activity.loadingDialog.show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
                case 101: {
                    try {
                        if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
                            activity.loadingDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
                // Timeouts first queue 101 to dismiss the dialog, then report: 102 covers the
                // connect phase and 103 a setting write.
                case 102: {
                    sendEmptyMessage(101);
                    activity.showMessageDialogAndMaybeFinish(activity.getString(R.string.timeout_fail), true);
                }
                break;
                case 103: {
                    sendEmptyMessage(101);
                    activity.showMessageDialogAndMaybeFinish(activity.getString(R.string.timeout_settings_failed), true);
                }
                break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    }


    /**
     * The back icon finishes the screen with a fade transition; the right icon has no action.
     */
    private void initTitleBar() {
        titleBar.setLeftIcon(R.mipmap.back);
        titleBar.setLineVisible(View.GONE);
        titleBar.setTitle(R.string.on_board_lock_setting);
        titleBar.setTitleBackgroundColor(R.color.activity_default_bgColor);
        titleBar.setOnClickTitleBar(new TitleBar.OnTitleBarClickListener() {
            @Override
            public void onRightIconClick(View v) {

            }

            @Override
            public void onLeftIconClick(View v) {
                finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        });
    }

    /**
     * Handles taps on the three setting rows, wired up by the view binding.
     */
    @OnClick({R.id.l_layout_enable_on_board_lock, R.id.l_layout_lock_name, R.id.l_layout_unlock_delay})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.l_layout_enable_on_board_lock: {
                // The checkbox flips before anything is sent, and it still flips when there is no
                // controller. Checked sends 1 and unchecked sends 0.
                cbEnableOnBoardLock.setChecked(!cbEnableOnBoardLock.isChecked());
                if (null != deviceController) {
                    handler.removeMessages(100);
                    handler.sendEmptyMessage(100);

                    handler.removeMessages(103);
                    handler.sendEmptyMessageDelayed(103, 15000);
                    if (cbEnableOnBoardLock.isChecked()) {
                        deviceController.setDirectLock(1);
                    } else {
                        deviceController.setDirectLock(0);
                    }
                }
            }
            break;
            case R.id.l_layout_lock_name: {
                showLockNameDialog();
            }
            break;
            case R.id.l_layout_unlock_delay: {
                // Marks the next spinner change as the user's before opening the dropdown.
                userSelectingDelay = true;
                spinnerUnlockDelay.performClick();
            }
            break;
        }
    }

    /**
     * Pre-fills the dialog with the current trimmed name. On confirm, the name view is updated
     * even when the input is empty, but only non-empty input is sent to the device, under timeout
     * 103.
     */
    private void showLockNameDialog() {
        String name = tvLockName.getText().toString().trim();
        name = TextUtils.isEmpty(name) ? "" : name;
        Dialogs.showEditDialogWithText(this, getString(R.string.device_name), name,
                getString(R.string.confirm), getString(R.string.cancel), new Dialogs.InputConfirmListener() {
                    @Override
                    public void onConfirm(Dialog dialog, String content) {
                        dialog.dismiss();
                        tvLockName.setText(content);
                        if (TextUtils.isEmpty(content)) {
                            showLongToast(getString(R.string.channel_name_is_not_null));
                            return;
                        }
                        if (null != deviceController) {
                            handler.removeMessages(100);
                            handler.sendEmptyMessage(100);

                            handler.removeMessages(103);
                            handler.sendEmptyMessageDelayed(103, 15000);
                            deviceController.setDirectLockName(content);
                        }
                    }
                }, new Dialogs.CancelListener() {
                    @Override
                    public void onCancel(Dialog dialog) {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * Closes the device connection if one was created; onCreate skips creating it when the device
     * lookup fails.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != deviceController) {
            deviceController.disconnect();
        }
    }

}
