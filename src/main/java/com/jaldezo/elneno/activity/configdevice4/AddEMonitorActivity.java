/*
 * This screen adds a newly found monitor to the current user's account. The monitor is either
 * joined to up to four of the user's existing devices or attached as an extension of one of the
 * user's master monitors. onCreate reads the intent, loads the user's devices from the local
 * database into two candidate lists, builds the spinners and the checkable device list, and opens
 * a device connection. That connection must authorize and sync time before the loading dialog is
 * dismissed. When the user confirms, the choice is posted to the server; after a 200 reply the
 * device is told to force an update, and either its reply or a 10-second fallback timer shows the
 * success dialog. A static handler holds the activity weakly and runs loading-dialog changes and
 * timeouts on the main thread.
 */
package com.jaldezo.elneno.activity.configdevice4;

import app.device.AddEMonitorConnect;
import app.device.ByteReader;
import app.callback.HttpCallback;
import app.config.AccountStore;
import app.dialog.FontSpinnerAdapter;
import app.dialog2.Dialogs;
import app.net2.RestfulApi;
import app.util.DeviceTypeUtil;
import app.util.LogUtils;
import broadcast.LocalBroadcastHelper;
import app.search.SearchDeviceInfo;
import udpconfig.ConfigState;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaldezo.elneno.activity.BaseActivity;
import com.jaldezo.elneno.activity.tenant.monitor.MonitorExtensionMgrActivity;
import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.greendao.GDBeanDeviceInfoDao;
import com.jaldezo.elneno.greendao.GDBeanLockInfoDao;
import com.jaldezo.elneno.greendao.GreenDaoHelper;
import com.jaldezo.elneno.greendao.bean.GDBeanDeviceInfo;
import com.jaldezo.elneno.greendao.bean.GDBeanUserInfo;
import com.jaldezo.elneno.views.SelectSpinner;
import com.jaldezo.elneno.views.TitleBar;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.json.JSONObject;

public class AddEMonitorActivity extends BaseActivity {
    private static final String TAG = "AddEMonitorActivity";
    /**
     * The work-mode values equal positions in work_mode_spinner_name_arr. The spinner listener
     * stores the position directly into workMode, so position 0 means extension and position 1
     * means joint.
     */
    private static final int WORK_MODE_EXTENSION = 0;
    private static final int WORK_MODE_JOINT = 1;
    /**
     * These are message codes handled by MonitorHandler. Sending the show and dismiss codes,
     * instead of touching the dialog directly, routes the dialog through the handler from any
     * callback.
     */
    private static final int MSG_LOADING_DIALOG_SHOW = 100;
    private static final int MSG_LOADING_DIALOG_DISMISS = 101;
    /**
     * Armed for 30 s by every startTlvDevice call. Only a successful time-sync reply removes it.
     * If it fires, a dialog offers a retry or exit.
     */
    private static final int MSG_SYNC_TIME_TIMEOUT = 102;
    /**
     * Armed for 10 s after the server accepts the binding. If the device's forceToUpdate reply
     * arrives first, that reply cancels it. Otherwise it reports success with the power-off
     * message.
     */
    private static final int MSG_WAIT_POWER_OFF_DEVICE = 103;
    @BindView(R.id.title_bar)
    TitleBar title_bar;
    @BindView(R.id.device_name_edittext)
    EditText mDeviceNameEdittext;
    @BindView(R.id.device_name_spinner)
    SelectSpinner mDeviceNameSpinner;
    @BindView(R.id.work_mode_layout)
    LinearLayout mWorkModeLayout;
    @BindView(R.id.work_mode_spinner)
    SelectSpinner mWorkModeSpinner;
    @BindView(R.id.work_mode_name_textv)
    TextView mWorkModeNameTextv;
    @BindView(R.id.master_monitor_layout)
    LinearLayout mMasterMonitorLayout;
    @BindView(R.id.master_monitor_spinner)
    SelectSpinner mMasterMonitorSpinner;
    @BindView(R.id.master_monitor_name_textv)
    TextView mMasterMonitorNameTextTv;
    @BindView(R.id.exist_device_layout)
    LinearLayout mExistDeviceLayout;
    @BindView(R.id.not_common_device_tips_tv)
    TextView mNotCommonDeviceTipsTv;
    @BindView(R.id.exist_device_list_rv)
    RecyclerView mExistDeviceListRv;
    ExistingDeviceAdapter existingAdapter;
    private Dialog loadingDialog;
    InputMethodManager inputMethodManager;
    private MonitorHandler handler;
    private AddEMonitorConnect tlvDevice;
    /**
     * Set true in onCreate so that one initial onItemSelected callback is ignored. The device-name
     * listener and the master-monitor listener share this flag. Whichever of them fires first
     * clears it, and the other then acts on its own first callback.
     */
    boolean skipNextSelection;
    /**
     * Password read from the intent for the device connection. When it is empty, startTlvDevice
     * connects with a fixed default instead.
     */
    String devicePassword;
    private GDBeanUserInfo userInfo;
    /**
     * The device being added. Its id drives the connection and the name hint, and confirm stores
     * the chosen name in it. If it is null, onCreate stops before building anything.
     */
    private SearchDeviceInfo searchDeviceInfo;
    /**
     * Created in setupMasterMonitorSpinner and then filled from the chosen master monitor,
     * including its lock-id list. In extension mode it is sent to the server as the master.
     */
    private GDBeanDeviceInfo newDeviceInfo;
    /**
     * The user's devices whose type is 1 or 3; these are the candidates for joint mode. Each
     * ConfigState's count is an index into this list.
     */
    private ArrayList<GDBeanDeviceInfo> existingDevices = new ArrayList<>();
    /**
     * The user's devices whose type is 10; these are the masters offered in extension mode. The
     * names in the master spinner follow this list's order.
     */
    private ArrayList<GDBeanDeviceInfo> masterMonitors = new ArrayList<>();
    private int workMode = WORK_MODE_JOINT;
    /**
     * A parallel list to existingDevices, with one ConfigState per row. It holds the display text,
     * the gid label, the checked flag and the index back into existingDevices.
     */
    private ArrayList<ConfigState> listItems = new ArrayList<>();
    /**
     * Starts out holding every existing device, because every row begins checked. Row taps add or
     * remove devices, and confirm sends this list as the joint devices.
     */
    private ArrayList<GDBeanDeviceInfo> selectedDevices = new ArrayList<>();
    /**
     * The "FROM" extra. The value "EXTENSION_MGR" locks the screen into extension mode with a
     * preset master.
     */
    String fromAction;

    /**
     * When the user has no existing devices, this swaps the device list for the tip text. The
     * joint-mode branch calls it after making the list visible, so an empty list ends up hidden
     * again.
     */
    private void updateExistVisibility() {
        if (existingDevices.size() > 0) {
            mNotCommonDeviceTipsTv.setVisibility(View.GONE);
            mExistDeviceLayout.setVisibility(View.VISIBLE);
        } else {
            mNotCommonDeviceTipsTv.setVisibility(View.VISIBLE);
            mExistDeviceLayout.setVisibility(View.GONE);
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_emonitor);
        ButterKnife.bind(this);
        // The loading dialog is created once here and reused. The handler only shows or dismisses
        // this one instance.
        loadingDialog = Dialogs.showLoadingDialog(this, "");
        // The handler must exist before startTlvDevice and postDelayed below, since both post
        // messages to it.
        handler = new MonitorHandler(this);
        skipNextSelection = true;
        Intent intent = getIntent();
        loadIntentData(intent);
        // If the search-device extra is missing, the screen stays unconfigured and no connection
        // is started.
        if (searchDeviceInfo == null) {
            return;
        }
        // Order matters here. The name spinner reads searchDeviceInfo, setupMasterMonitorSpinner
        // creates the newDeviceInfo that applyExtensionIntent fills later, and the lists built by
        // loadIntentData must already be loaded.
        setupTitleBar();
        setupDeviceNameSpinner();
        setupWorkModeSpinner();  
        setupMasterMonitorSpinner();
        setupExistingList();
        updateExistVisibility();
        startTlvDevice();
        // Posted 500 ms later on the handler, so it runs after onCreate returns. onDestroy's
        // removeCallbacksAndMessages drops it if the screen closes first.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                applyExtensionIntent(getIntent());
            }
        }, 500);
    }

    private void applyExtensionIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        // Coming from the extension manager fixes the mode to extension. The master is the monitor
        // held in MonitorExtensionMgrActivity.currentDevice, and both spinners are locked so the user cannot
        // change either choice.
        if ("EXTENSION_MGR".equalsIgnoreCase(fromAction)) {
            workMode = WORK_MODE_EXTENSION;
            findViewById(R.id.work_mode_spinner_down).setVisibility(View.GONE);
            findViewById(R.id.master_monitor_spinner_down).setVisibility(View.GONE);
            masterMonitors.clear();
            // Depends on MonitorExtensionMgrActivity.currentDevice having been set by that screen.
            // The master list is reduced to this single device.
            masterMonitors.add(MonitorExtensionMgrActivity.currentDevice);
            mMasterMonitorNameTextTv.setText(MonitorExtensionMgrActivity.currentDevice.getDevname());
            // The lock-id list is cleared and refilled from the master's list after cloneFrom,
            // following the same steps the master-spinner listener uses.
            newDeviceInfo.cloneFrom(MonitorExtensionMgrActivity.currentDevice);
            newDeviceInfo.getOriLockId().clear();
            newDeviceInfo.getOriLockId().addAll(MonitorExtensionMgrActivity.currentDevice.getOriLockId());
            // Both spinners are disabled and unclickable, and their arrow icons were hidden above,
            // so neither choice can be reopened.
            mWorkModeSpinner.setEnabled(false);
            mWorkModeSpinner.setClickable(false);
            mMasterMonitorSpinner.setEnabled(false);
            mMasterMonitorSpinner.setClickable(false);
        } else {
            mMasterMonitorSpinner.setSelection(0);
        }
    }

    /**
     * Shown when authorization fails and on connection errors. Retry rebuilds the whole connection
     * through startTlvDevice, which also re-arms the 30 s timeout, and cancel closes the screen.
     */
    private void showSetPlanFailDialog(String result) {
        Dialogs.showOrdinaryDialog(this, getString(R.string.set_plan_fail) + "(" + result + ")", getString(R.string.try_again), getString(R.string.cancel), new Dialogs.ConfirmListener() {
            @Override
            public void onConfirm(Dialog dialog) {
                dialog.cancel();
                startTlvDevice();
            }
        }, new Dialogs.CancelListener() {
            @Override
            public void onCancel(Dialog dialog) {
                dialog.cancel();
                finish();
            }
        }).show();
    }

    private void showAddSuccessAndExit(String message) {
        // Any queued dismiss is removed and one is sent, so the loading dialog goes away just once
        // before the success dialog appears.
        handler.removeMessages(MSG_LOADING_DIALOG_DISMISS);
        handler.sendEmptyMessage(MSG_LOADING_DIALOG_DISMISS);
        Intent intent = new Intent();
        // The update_device_list action is broadcast locally before the dialog is shown, so it
        // goes out even if the user never presses confirm.
        intent.setAction("com.jaldezo.elneno.update_device_list");
        LocalBroadcastHelper.getInstance(AddEMonitorActivity.this).sendBroadcast(intent);
        Dialogs.showConfirmDialog(AddEMonitorActivity.this, message, getString(R.string.comfirm),
                new Dialogs.ConfirmListener() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        dialog.dismiss();
                        AddEMonitorActivity.this.finish();
                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out); // 淡出效果
                    }
                }).show();
    }

    /**
     * Rebuilds the rows from existingDevices. It creates one enabled ConfigState per device with
     * count equal to its index, and marks every device as selected.
     */
    private void setupExistingList() {
        // Row taps use this to hide the soft keyboard.
        inputMethodManager = (InputMethodManager) AddEMonitorActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
        existingAdapter = new ExistingDeviceAdapter();
        mExistDeviceListRv.setItemAnimator(new DefaultItemAnimator());
        mExistDeviceListRv.setLayoutManager(new LinearLayoutManager(AddEMonitorActivity.this));
        mExistDeviceListRv.setAdapter(existingAdapter);
        ConfigState state;
        listItems.clear();
        selectedDevices.clear();
        for (int i = 0; i < existingDevices.size(); i++) {
            GDBeanDeviceInfo deviceInfo = existingDevices.get(i);
            state = new ConfigState();
            // Devices whose gid type is "3" show only their name. Other devices show building,
            // unit and name joined by spaces; for example building "A", unit "2" and name "Door"
            // become "A 2 Door".
            if ("3".equalsIgnoreCase(deviceInfo.getGid_type())) {
                state.setMessage(deviceInfo.getDevname());
            } else {
                state.setMessage(deviceInfo.getBuliding_name() + " " + deviceInfo.getUnit_label() + " " + deviceInfo.getDevname());
            }
            state.setLabel(deviceInfo.getGid());
            state.setEnabled(true);
            state.setCount(i);
            listItems.add(state);
            selectedDevices.add(deviceInfo);
        }
        existingAdapter.notifyDataSetChanged();
    }

    private void loadIntentData(Intent intent) {
        if (intent == null) {
            return;
        }
        fromAction = intent.getStringExtra("FROM");
        String userId = intent.getStringExtra("USERINFO_USERID");
        searchDeviceInfo = (SearchDeviceInfo) intent.getSerializableExtra("SEARCH_DEVICE_INFO");
        devicePassword = intent.getStringExtra("deviceServicePassword");
        // Without a user id, the method returns after reading the extras and leaves both device
        // lists empty.
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        userInfo = GreenDaoHelper.Instance().getUserInfoDao().load(userId);
        // A missing user or search info shows a parameter error, and confirming it closes the
        // screen.
        if (userInfo == null || searchDeviceInfo == null) {
            showMessageDialog(getString(R.string.parameter_error), new DialogCallback() {
                @Override
                public void onConfirm(Dialog dialog) {
                    finish();
                }
            });
            return;
        }
        // Every device stored locally for this user is loaded, and each one is then classified
        // below.
        List<GDBeanDeviceInfo> deviceInfos = GreenDaoHelper.Instance().getDeviceInfoDao().queryBuilder()
                .where(GDBeanDeviceInfoDao.Properties.Userid.eq(userInfo.getUserid())).list();

        existingDevices.clear();
        masterMonitors.clear();

        AbstractDao lockInfoDao = GreenDaoHelper.Instance().getLockInfoDao();
        for (int i = 0; i < deviceInfos.size(); i++) {
            GDBeanDeviceInfo deviceInfo = deviceInfos.get(i);
            // Lock records are attached through the device's primary key. A device with none gets
            // an empty list, so later clear and addAll calls on getOriLockId have a list to work
            // on.
            List lockInfos = lockInfoDao.queryBuilder().where(GDBeanLockInfoDao.Properties.Dev_foreign_key.eq(deviceInfo.getSelf_primary_key())).list();
            if (lockInfos != null && lockInfos.size() != 0) {
                deviceInfo.setOriLockId(lockInfos);
            } else {
                deviceInfo.setOriLockId(new ArrayList());
            }
            // The type comes from the gid. Type 10 goes to the master list and types 1 or 3 go to
            // the joint candidates; any other type lands in neither list.
            int type = DeviceTypeUtil.getDeviceType(deviceInfo.getGid());
            if (10 == type) {
                masterMonitors.add(deviceInfo);
            }
            if (1 == type || 3 == type) {
                existingDevices.add(deviceInfo);
            }
        }
    }

    private void setupMasterMonitorSpinner() {
        //主机监视器选择
        newDeviceInfo = new GDBeanDeviceInfo();
        ArrayList<String> names = new ArrayList<>();
        for (int i = 0; i < masterMonitors.size(); i++) {
            names.add(masterMonitors.get(i).getDevname());
        }
        FontSpinnerAdapter arrayAdapter = new FontSpinnerAdapter(this, android.R.layout.simple_spinner_item, names);
        mMasterMonitorSpinner.setAdapter(arrayAdapter);
        mMasterMonitorSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Positions match masterMonitors because the name list was built from it in the
                // same order. Choosing a master copies it, together with its lock ids, into
                // newDeviceInfo.
                if (!skipNextSelection) {
                    mMasterMonitorNameTextTv.setText(names.get(position));
                    GDBeanDeviceInfo masterMonitorInfo = masterMonitors.get(position);
                    newDeviceInfo.cloneFrom(masterMonitorInfo);
                    newDeviceInfo.getOriLockId().clear();
                    newDeviceInfo.getOriLockId().addAll(masterMonitorInfo.getOriLockId());
                } else {
                    skipNextSelection = false;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // This row stays hidden until the work-mode spinner selects extension.
        mMasterMonitorLayout.setVisibility(View.GONE);
    }

    private void setupDeviceNameSpinner() {
        //设备名称选择
        String[] namesArr = getResources().getStringArray(R.array.monitor_default_name_arr);
        ArrayList<String> names = new ArrayList<>(Arrays.asList(namesArr));
        String hint;
        FontSpinnerAdapter arrayAdapter = new FontSpinnerAdapter(this, android.R.layout.simple_spinner_item, names);
        mDeviceNameSpinner.setAdapter(arrayAdapter);
        mDeviceNameSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Choosing a preset name copies it into the editable field, which is where confirm
                // reads the name from.
                if (!skipNextSelection) {
                    mDeviceNameEdittext.setText(names.get(position));
                } else {
                    skipNextSelection = false;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        String sn = searchDeviceInfo.getDeviceId();
        // Uses the last four characters of the device id; for example, an id ending in "A1B2"
        // gives a hint built from "A1B2". The id must have at least four characters, or substring
        // throws.
        String snPrefix = sn.substring(sn.length() - 4, sn.length());
        hint = String.format(getString(R.string.name_device_monitor_xxxx), snPrefix);
        mDeviceNameEdittext.setHint(hint);
    }

    private void setupTitleBar() {
        title_bar.setLeftIcon(R.mipmap.back);
        title_bar.setLineVisible(View.GONE);
        title_bar.setTitle(R.string.add_new_device);
        title_bar.setTitleBackgroundColor(R.color.activity_default_bgColor);
        // The back icon asks for confirmation before closing. Cancel only dismisses the dialog.
        title_bar.setOnClickTitleBar(new TitleBar.OnTitleBarClickListener() {
            @Override
            public void onLeftIconClick(View v) {
                Dialogs.showOrdinaryDialog(AddEMonitorActivity.this, getString(R.string.exist_confirm),
                        getString(R.string.confirm),
                        getString(R.string.cancel),
                        new Dialogs.ConfirmListener() {
                            @Override
                            public void onConfirm(Dialog dialog) {
                                dialog.dismiss();
                                AddEMonitorActivity.this.finish();
                                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                            }
                        },
                        new Dialogs.CancelListener() {
                            @Override
                            public void onCancel(Dialog dialog) {
                                dialog.dismiss();
                            }
                        }).show();
            }

            @Override
            public void onRightIconClick(View v) {

            }
        });
    }

    /**
     * Each call shows the loading dialog, restarts the 30 s timeout, replaces any earlier
     * connection and connects again. The expected sequence is authorization, then time sync; only
     * a sync result of 1 dismisses the loading dialog.
     */
    private void startTlvDevice() {
        handler.removeMessages(MSG_LOADING_DIALOG_SHOW);
        handler.sendEmptyMessage(MSG_LOADING_DIALOG_SHOW);
        handler.removeMessages(MSG_SYNC_TIME_TIMEOUT);
        handler.sendEmptyMessageDelayed(MSG_SYNC_TIME_TIMEOUT, 30000);
        // The old connection is closed first, so retries never leave two connections open.
        if (tlvDevice != null) {
            tlvDevice.disconnect();
            tlvDevice = null;
        }
        tlvDevice = new AddEMonitorConnect();
        tlvDevice.setCallback(new AddEMonitorConnect.AddEMonitorCallback() {

            @Override
            public void onAuthorized(int authorized) {
                // Only the value 1 counts as authorized. Any other value is shown as the failure
                // code in the retry dialog.
                if (1 == authorized) {
                    tlvDevice.sendSyncTime();
                } else {
                    showSetPlanFailDialog(String.valueOf(authorized));
                }
            }

            @Override
            public void onSyncTimeRsp(int result) {
                LogUtils.debug(TAG, "onSyncTimeRsp result = " + result);
                if (1 == result) {
                    handler.sendEmptyMessage(MSG_LOADING_DIALOG_DISMISS);
                    handler.removeMessages(MSG_SYNC_TIME_TIMEOUT);
                } else {
                    showSyncTimeFailDialog(String.valueOf(result));
                }
            }

            @Override
            public void onIOCtrl(int tag, byte[] data) {
                switch (tag) {
                    // This is the only tag handled; any other tag is ignored.
                    case 14856:
                        // payload: 4-byte length followed by a JSON string
                        if (data == null || data.length < 4) {
                            break;
                        }
                        // The length prefix is little-endian. For example, bytes 05 00 00 00
                        // followed by five JSON bytes give len 5. The check keeps the String
                        // within the array, so negative or oversized lengths drop the message.
                        int len = ByteReader.readLittleEndianInt(data, 0);
                        if (len < 0 || len > data.length - 4) {
                            break;
                        }
                        // Decoded with the platform default charset.
                        String jsonStr = new String(data, 4, len);
                        if (!TextUtils.isEmpty(jsonStr)) {
                            try {
                                JSONObject jsonObject = new JSONObject(jsonStr);
                                if (jsonObject.has("name")) {
                                    // "result" is read whenever "name" is present. A missing
                                    // "result" throws a JSONException, which the catch below
                                    // handles by dismissing the loading dialog.
                                    String result = jsonObject.getString("result");
                                    if (jsonObject.getString("name").equalsIgnoreCase("forceToUpdate") && result.equalsIgnoreCase("success")) {
                                        // Moved to the UI thread because showAddSuccessAndExit
                                        // builds and shows dialogs.
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Cancelling the 10 s fallback keeps the success
                                                // dialog from appearing a second time.
                                                handler.removeMessages(MSG_WAIT_POWER_OFF_DEVICE);
                                                showAddSuccessAndExit(getString(R.string.add_device_success));
                                            }
                                        });
                                    }
                                }
                            } catch (Exception exception) {
                                exception.printStackTrace();
                                handler.sendEmptyMessage(MSG_LOADING_DIALOG_DISMISS);
                            }
                        }
                        break;
                }
            }

            @Override
            public void onError(int err, String err_msg) {
                // Any connection error leads to the same retry-or-exit dialog as a failed
                // authorization.
                showSetPlanFailDialog(String.valueOf(err));
            }
        });

        // Logs only whether a password was passed, never its value.
        LogUtils.debug(TAG, "initTlvDevice se set = " + !TextUtils.isEmpty(devicePassword));
        if (TextUtils.isEmpty(devicePassword)) {
            tlvDevice.connect(searchDeviceInfo.getDeviceId(), "123456");
        } else {
            tlvDevice.connect(searchDeviceInfo.getDeviceId(), devicePassword);
        }
    }

    /**
     * The selected position is stored directly as workMode. The switch then shows the master row
     * for extension mode, or the device list for joint mode.
     */
    private void setupWorkModeSpinner() {
        //工作模式选择
        String[] namesArr = getResources().getStringArray(R.array.work_mode_spinner_name_arr);
        ArrayList<String> names = new ArrayList<>(Arrays.asList(namesArr));
        FontSpinnerAdapter arrayAdapter = new FontSpinnerAdapter(this, android.R.layout.simple_spinner_item, names);
        mWorkModeSpinner.setAdapter(arrayAdapter);
        mWorkModeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                mWorkModeNameTextv.setText(names.get(position));
                workMode = position;
                switch (position) {
                    case WORK_MODE_JOINT:
                        mMasterMonitorLayout.setVisibility(View.GONE);
                        mExistDeviceLayout.setVisibility(View.VISIBLE);
                        updateExistVisibility();
                        break;
                    case WORK_MODE_EXTENSION:
                        mMasterMonitorLayout.setVisibility(View.VISIBLE);
                        mExistDeviceLayout.setVisibility(View.GONE);
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // The mode row is shown only when the user has at least one master monitor to attach to.
        if (masterMonitors.size() > 0) {
            mWorkModeLayout.setVisibility(View.VISIBLE);
        } else {
            mWorkModeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Retry resends only the time sync over the current connection. The 30 s timeout armed by
     * startTlvDevice is still pending on this path, because only a successful sync removes it.
     */
    private void showSyncTimeFailDialog(String result) {
        Dialogs.showOrdinaryDialog(this, getString(R.string.sync_time_fail) + "(" + result + ")", getString(R.string.try_again), getString(R.string.cancel), new Dialogs.ConfirmListener() {
            @Override
            public void onConfirm(Dialog dialog) {
                dialog.cancel();
                tlvDevice.sendSyncTime();
            }
        }, new Dialogs.CancelListener() {
            @Override
            public void onCancel(Dialog dialog) {
                dialog.cancel();
                finish();
            }
        }).show();
    }

    /**
     * Confirm requires a non-empty trimmed name. In joint mode the checked devices are sent, and
     * in extension mode the copied master is sent; the other argument stays null.
     */
    @OnClick(R.id.confirm_btn)
    public void onClickConfirmBtn() {
        String deviceName = mDeviceNameEdittext.getText().toString().trim();
        if (TextUtils.isEmpty(deviceName)) {
            showMessageDialog(getString(R.string.device_name_not_empty));
            return;
        }
        GDBeanDeviceInfo newDev = null;
        ArrayList<GDBeanDeviceInfo> joint = null;
        if (workMode == WORK_MODE_JOINT) {
            joint = selectedDevices;
        }
        if (workMode == WORK_MODE_EXTENSION) {
            newDev = newDeviceInfo;
        }
        // At most four joint devices are allowed. For example, five checked rows give a toast and
        // no request is sent, while four rows pass.
        if (joint != null && joint.size() > 4) {
            showLongToast(getString(R.string.up_to_4_devices_can_be_selected));
            return;
        }
        // The chosen name is stored on the search info, which goes into the request.
        searchDeviceInfo.setDeviceName(deviceName);
        handler.sendEmptyMessage(MSG_LOADING_DIALOG_SHOW);

        // The first stored access token authorizes the request, so the token list must not be
        // empty.
        ArrayList<String> accounts = AccountStore.getAccessToken(this);
        RestfulApi.getInstance().addIndoor2(accounts.get(0), userInfo, searchDeviceInfo, "6", joint, newDev, new HttpCallback() {
            @Override
            public void onError(int responseCode, String responseBody) {
                handler.sendEmptyMessage(MSG_LOADING_DIALOG_DISMISS);
                LogUtils.warn(TAG, "addIndoor2 onFailure :" + responseBody + "(" + responseCode + ")");
                showMessageDialog("addIndoor2 onFailure :" + responseBody + "(" + responseCode + ")");
            }

            @Override
            public void onSuccess(int responseCode, String responseBody) {
                LogUtils.info(TAG, "addIndoor2 result : " + responseBody);
                try {
                    JSONObject json = new JSONObject(responseBody);
                    int resultCode = Integer.parseInt(json.getString("code"));
                    switch (resultCode) {
                        // The server accepted the binding. The device is told to force an update,
                        // and the 10 s fallback is armed. The loading dialog stays up until
                        // showAddSuccessAndExit dismisses it.
                        case 200:
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (tlvDevice != null)
                                        tlvDevice.sendForceUpdate();
                                }
                            });
                            handler.removeMessages(MSG_WAIT_POWER_OFF_DEVICE);
                            handler.sendEmptyMessageDelayed(MSG_WAIT_POWER_OFF_DEVICE, 10000);
                            break;
                        // Each known rejection code dismisses the loading dialog and shows its own
                        // message.
                        case 400:
                            handler.sendEmptyMessage(MSG_LOADING_DIALOG_DISMISS);
                            showMessageDialog(getString(R.string.parameter_error));
                            break;
                        case 403:
                            handler.sendEmptyMessage(MSG_LOADING_DIALOG_DISMISS);
                            showMessageDialog(getString(R.string.user_pwd_wrong));
                            break;
                        case 406:
                            handler.sendEmptyMessage(MSG_LOADING_DIALOG_DISMISS);
                            showMessageDialog(getString(R.string.bind_fail));
                            break;
                        case 407:
                            handler.sendEmptyMessage(MSG_LOADING_DIALOG_DISMISS);
                            showMessageDialog(getString(R.string.device_not_exist));
                            break;
                        case 408:
                            handler.sendEmptyMessage(MSG_LOADING_DIALOG_DISMISS);
                            showMessageDialog(getString(R.string.has_been_bind));
                            break;

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(MSG_LOADING_DIALOG_DISMISS);
                    showMessageDialog("addIndoor2 parser error : " + e.getMessage());
                }
            }

        });
    }

    class ExistingItemVH extends RecyclerView.ViewHolder {
        @BindView(R.id.existing_device_item_layout)
        RelativeLayout mItemLayout;
        @BindView(R.id.existing_device_item_tv)
        TextView mItemNameTextview;
        @BindView(R.id.existing_device_item_iv)
        ImageView mItemTypeImgView;
        @BindView(R.id.existing_device_item_check_box)
        ImageView mItemCheckImgView;
        @BindView(R.id.existing_device_item_divider)
        View mItemDivider;

        ExistingItemVH(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Long "building unit name" text scrolls sideways inside the row instead of wrapping.
            mItemNameTextview.setMovementMethod(ScrollingMovementMethod.getInstance());
            mItemNameTextview.setHorizontallyScrolling(true);
        }
    }

    /**
     * The item count comes from existingDevices, while row content comes from listItems. The two
     * lists must stay parallel, which setupExistingList ensures by rebuilding listItems.
     */
    private class ExistingDeviceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final ConfigState item = listItems.get(position);
            final ExistingItemVH itemHolder = (ExistingItemVH) holder;
            itemHolder.mItemNameTextview.setText(item.getMessage());
            int size = existingDevices.size();
            // The last row hides its divider. For example, with three devices only position 2 has
            // no divider.
            if (position == size - 1) {
                itemHolder.mItemDivider.setVisibility(View.GONE);
            } else {
                itemHolder.mItemDivider.setVisibility(View.VISIBLE);
            }
            // The fourth character of the gid label picks the icon: g, s or m shows a doorbell; e
            // or p shows a monitor; c or q shows a camera; anything else shows an unknown icon.
            // Labels must have at least four characters.
            String sub = item.getLabel().substring(3, 4);
            switch (sub) {
                case "g":
                case "s":
                    itemHolder.mItemTypeImgView.setImageResource(R.mipmap.small_doorbell);
                    break;
                case "e":
                case "p":
                    itemHolder.mItemTypeImgView.setImageResource(R.mipmap.small_monitor);
                    break;
                case "m":
                    itemHolder.mItemTypeImgView.setImageResource(R.mipmap.small_doorbell);
                    break;
                case "c":
                case "q":
                    itemHolder.mItemTypeImgView.setImageResource(R.mipmap.small_ipc);
                    break;

                default:
                    itemHolder.mItemTypeImgView.setImageResource(R.mipmap.small_unknow);
                    break;
            }
            if (item.isEnabled()) {
                itemHolder.mItemCheckImgView.setImageResource(R.mipmap.ok);
            } else {
                itemHolder.mItemCheckImgView.setImageResource(R.mipmap.gray_check);
            }
            itemHolder.mItemCheckImgView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping toggles the row's flag and adds or removes the matching device,
                    // found through the count index. Because selectedDevices starts full,
                    // unchecking removes a device and rechecking appends it at the end.
                    item.setEnabled(!item.isEnabled());
                    if (item.isEnabled()) {
                        itemHolder.mItemCheckImgView.setImageResource(R.mipmap.ok);
                        GDBeanDeviceInfo deviceInfo = existingDevices.get(item.getCount());
                        selectedDevices.add(deviceInfo);
                    } else {
                        itemHolder.mItemCheckImgView.setImageResource(R.mipmap.gray_check);
                        GDBeanDeviceInfo deviceInfo = existingDevices.get(item.getCount());
                        selectedDevices.remove(deviceInfo);
                    }
                    // The tap also hides the soft keyboard.
                    if ((null != inputMethodManager)) {
                        inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                }
            });
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_existing_devicelist, parent, false);
            return new ExistingItemVH(v);
        }

        @Override
        public int getItemCount() {
            return existingDevices.size();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Passing null drops every pending message and posted runnable, including the timeouts
            // and the delayed applyExtensionIntent.
            handler.removeCallbacksAndMessages(null);
        }
        if (tlvDevice != null) {
            tlvDevice.disconnect();
            tlvDevice = null;
        }
    }

    /**
     * The arrow icons open their spinners, since the spinners themselves sit behind the text views
     * that show the selection.
     */
    @OnClick(R.id.device_name_spinner_down)
    public void OnClickDeviceNameSpinnerPull() {
        mDeviceNameSpinner.performClick();
    }

    @OnClick(R.id.master_monitor_spinner_down)
    public void OnClickMasterMonitorSpinnerPull() {
        mMasterMonitorSpinner.performClick();
    }

    @OnClick(R.id.work_mode_spinner_down)
    public void OnClickWorkModeSpinnerPull() {
        mWorkModeSpinner.performClick();
    }

    /**
     * The handler is static and holds the activity weakly, so delayed messages of up to 30 s do
     * not keep a closed screen alive. Messages that arrive after the activity is gone are ignored.
     */
    private static class MonitorHandler extends Handler {
        WeakReference<AddEMonitorActivity> activityRef;

        MonitorHandler(AddEMonitorActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            AddEMonitorActivity activity = activityRef.get();
            if (null == activity) {
                return;
            }
            switch (msg.what) {
                case MSG_SYNC_TIME_TIMEOUT:
                    sendEmptyMessage(MSG_LOADING_DIALOG_DISMISS);

                    // Confirm restarts the connection from scratch, and exit closes the screen.
                    Dialogs.showOrdinaryDialog(activity, activity.getString(R.string.timeout_settings_failed), activity.getString(R.string.confirm), activity.getString(R.string.exit_settings), new Dialogs.ConfirmListener() {
                        @Override
                        public void onConfirm(Dialog dialog) {
                            dialog.dismiss();
                            activity.startTlvDevice();
                        }
                    }, new Dialogs.CancelListener() {
                        @Override
                        public void onCancel(Dialog dialog) {
                            dialog.dismiss();
                            activity.finish();
                        }
                    }).show();

                    break;
                case MSG_WAIT_POWER_OFF_DEVICE:
                    // If the device did not answer within 10 s, the binding is still treated as
                    // done and the user is told to power the device off.
                    activity.showAddSuccessAndExit(activity.getString(R.string.Please_power_off_the_device_now));
                    break;
                case MSG_LOADING_DIALOG_SHOW:
                    // The isShowing checks make repeated show or dismiss messages do nothing, and
                    // the try blocks absorb failures from dialog calls, for example while the
                    // window is going away.
                    try {
                        if (activity.loadingDialog != null && !activity.loadingDialog.isShowing())
                            activity.loadingDialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case MSG_LOADING_DIALOG_DISMISS:
                    try {
                        if (activity.loadingDialog != null && activity.loadingDialog.isShowing())
                            activity.loadingDialog.dismiss();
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
}
