/*
 * Screen that names a newly found monitor, chooses how it joins the account, and registers it with
 * the server. On creation it loads the user and stored devices from the local database, splits
 * them into master monitors and playable devices, fills the work-mode and master spinners and a
 * selectable device list, then connects to the device with the given or a default password. The
 * right title icon posts the name plus either the chosen master gid (mode 0) or a numbered play
 * list (mode 1); on code 200 it waits a second, broadcasts a data refresh and asks the connection
 * for an update. A weakly held handler drives the loading dialog and a 10-second timer that ends
 * in the finish dialog unless the device reports its owner set.
 */
package com.jaldezo.elneno.activity.monitor2;

import app.util.DeviceTypeUtil;
import app.util.LogUtils;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.DividerItemDecoration;

import app.callback.HttpCallback;
import app.config.AccountStore;
import app.databinding.AbstractDeviceSettingBinding;
import app.device.AddMonitor2Connect;
import app.device.DeviceCallbacks;
import app.dialog.FontSpinnerAdapter;
import app.dialog2.Dialogs;
import app.net2.RestfulApi;

import com.jaldezo.elneno.activity.BaseActivity;
import com.jaldezo.elneno.bean.Monitor2PlayDeviceBean;
import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.greendao.GreenDaoHelper;
import com.jaldezo.elneno.greendao.bean.GDBeanDeviceInfo;
import com.jaldezo.elneno.greendao.bean.GDBeanUserInfo;
import com.jaldezo.elneno.views.TitleBar;
import com.jaldezo.elneno.views.XSLinearLayoutManager;

import elneno.monitor.adapter.ChooseDeviceAdapter;

import broadcast.LocalBroadcastHelper;

import app.search.SearchDeviceInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

/**
 * 设置监控设备名称并添加设备
 */
public class SetMonitor2NameActivity extends BaseActivity {

    private static final String TAG = "SetMonitor2NameActivity";

    /**
     * Loaded from the local database by the user id in the intent; its data goes with the add
     * request.
     */
    private GDBeanUserInfo userInfo;
    private SearchDeviceInfo searchDeviceInfo;
    AbstractDeviceSettingBinding binding;
    private Dialog loadingDialog;

    private String devicePassword;

    /** 工作模式：0，主从模式。1,独立模式。 */
    private int workMode = 1;

    /** 记录所有主机 */
    private ArrayList<GDBeanDeviceInfo> masterDevices = new ArrayList<GDBeanDeviceInfo>();
    /** 当前选择的主设备 */
    private GDBeanDeviceInfo selectedDevice;

    /** 为true时忽略下一次主设备选择事件 */
    private boolean ignoreSelection;

    /** 记录所有可接入设备列表，不含其从机设备 */
    private ArrayList<GDBeanDeviceInfo> deviceList;

    /** 可播放设备列表 */
    private List<Monitor2PlayDeviceBean> playDeviceList;

    /* 本机的可播放设备选择列表所使用的适配器 */
    private ChooseDeviceAdapter deviceAdapter;

    /**
     * Device connection used to await the owner-set reply; it is disconnected in onDestroy.
     */
    private AddMonitor2Connect authorizer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_set_monitor2_name);
        // Kept for the handler, which shows it on message 100 and dismisses it on message 101.
        loadingDialog = Dialogs.showLoadingDialog(this, "");
        // The handler has to exist before startAuthorization and addDevice post messages to it.
        handler = new MessageHandler(this);

        // The order matters: initFromIntent fills deviceList and masterDevices, which initView and
        // both spinner setups read.
        initFromIntent();
        initTitleBar();
        initView();
        initWorkModeSpinner();
        initDeviceSpinner();

        startAuthorization();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void startAuthorization() {
        // The device replies through these callbacks; the owner-set reply ends either in success
        // or in the finish dialog.
        authorizer = new AddMonitor2Connect();
        authorizer.setListener(new DeviceCallbacks() {
            @Override
            public void onDeviceOwnerSet(String result) {
                super.onDeviceOwnerSet(result);
                // Cancels any pending 10-second timeout first, so the timer cannot raise the
                // finish dialog a second time.
                handler.removeMessages(103);
                // "success" shows a toast, dismisses loading and closes the screen; any other
                // result posts 103 at once to show the finish dialog.
                if (result.equals("success")) {
                    SetMonitor2NameActivity.this.showLongToast(getString(R.string.success));
                    handler.sendEmptyMessage(101);
                    finish();
                } else {
                    handler.sendEmptyMessage(103);
                }
            }

            @Override
            public void onDeviceCodeReceived(int ongoingOperation) {
                super.onDeviceCodeReceived(ongoingOperation);
                LogUtils.debug(TAG, "onAuthorized result = " + ongoingOperation);
            }

        });
        // A null or empty password from the intent falls back to a fixed default password.
        if (TextUtils.isEmpty(devicePassword)) {
            authorizer.connect(searchDeviceInfo.getSerialNumber(), "123456");//接上设备
        } else {
            authorizer.connect(searchDeviceInfo.getSerialNumber(), devicePassword);//接上设备
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (authorizer != null) {
            authorizer.disconnect();
        }

        if (handler != null) {
            // Clears the pending 10-second timeout and the one-second post made after a successful
            // add, so neither runs after the screen is gone.
            handler.removeCallbacksAndMessages(null);
        }
        binding = null;
    }

    private void initFromIntent() {
        if (getIntent() == null) {
            showShortToast(R.string.parameter_error);
            finish();
            return;
        }
        String userId = getIntent().getStringExtra("USERINFO_USERID");
        devicePassword = getIntent().getStringExtra("deviceServicePassword");
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        // The user id is the primary key passed to load.
        userInfo = GreenDaoHelper.Instance().getUserInfoDao().load(userId);
        searchDeviceInfo = (SearchDeviceInfo) getIntent().getSerializableExtra("SEARCH_DEVICE_INFO");

        // Missing user or search info shows an error dialog whose confirm button closes the
        // screen.
        if (userInfo == null || searchDeviceInfo == null) {
            showMessageDialog(getString(R.string.parameter_error), new DialogCallback() {
                @Override
                public void onConfirm(Dialog dialog) {
                    SetMonitor2NameActivity.this.finish();
                }
            });
        }

        deviceList = new ArrayList<GDBeanDeviceInfo>();
        List<GDBeanDeviceInfo> alllist = GreenDaoHelper.Instance().getDeviceInfoDao().loadAll();
        if (null != alllist) {
            for (GDBeanDeviceInfo deviceInfo : alllist) {
                int deviceType = DeviceTypeUtil.getDeviceType(deviceInfo.getGid());
                String beanDeviceType = deviceInfo.getMain_or_sub_flag();//是否主机

                // Flags "1" and "3" both count as a main device.
                boolean isMain = "1".equals(beanDeviceType) || "3".equals(beanDeviceType);
                LogUtils.debug(TAG, "initFromIntent deviceInfo.getGid() = " + deviceInfo.getGid() + "\n" + "isMain = " + isMain);
                // Devices of types 4, 6, 10, 11, 12 and 13 never enter the playable list. Of
                // these, only type 10 with parent id "0" and a main flag becomes a master
                // candidate, so a type 10 device with parent id "5" lands in neither list.
                if (4 == deviceType
                        || 6 == deviceType
                        || 10 == deviceType
                        || 11 == deviceType
                        || 12 == deviceType
                        || 13 == deviceType
                ) {
                    if (10 == deviceType
                            && "0".equals(deviceInfo.getParent_id())
                            && isMain) {
                        masterDevices.add(deviceInfo);
                    }

                } else {
                    deviceList.add(deviceInfo);
                }
            }
        }

        // The work-mode row appears only when a master exists; without one both rows are hidden,
        // and initWorkModeSpinner selects independent mode.
        if (masterDevices.size() > 0) {
            binding.lLayoutWorkModeParent.setVisibility(View.VISIBLE);
        } else {
            binding.lLayoutWorkModeParent.setVisibility(View.GONE);
            binding.lLayoutMasterMonitorParent.setVisibility(View.GONE);
        }
        String serialNumber = searchDeviceInfo.getSerialNumber();
        // Default name uses the last four characters of the serial, so the serial needs at least
        // four. A serial ending in "A1B2" gives the monitor string plus "-A1B2".
        String deviceName = serialNumber.substring(serialNumber.length() - 4, serialNumber.length());
        deviceName = getString(R.string.monitor) + "-" + deviceName;
        binding.edtDeviceName.setText(deviceName);
    }

    private void initDeviceSpinner() {
        final ArrayList<String> names = new ArrayList<String>();
        selectedDevice = new GDBeanDeviceInfo();
        // Names are added in masterDevices order, so a spinner position indexes both lists.
        for (int i = 0; i < masterDevices.size(); i++) {
            names.add(masterDevices.get(i).getDevname());
        }
        FontSpinnerAdapter adapter = new FontSpinnerAdapter(this, android.R.layout.simple_spinner_item, names);
        binding.spinnerMasterMonitor.setAdapter(adapter);
        binding.spinnerMasterMonitor.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                //如果是被设置 就不自动化执行
                if (!ignoreSelection) {
                    binding.tvMasterMonitorName.setText(names.get(position));
                    //将当前选中的设备赋值给 selectedDevice
                    GDBeanDeviceInfo deviceInfo = masterDevices.get(position);
                    // Copies the chosen master's fields into selectedDevice, then refills its
                    // lock-id list from the master by clearing it and adding every entry.
                    selectedDevice.cloneFrom(deviceInfo);
                    selectedDevice.getOriLockId().clear();
                    selectedDevice.getOriLockId().addAll(deviceInfo.getOriLockId());
                } else {
                    // Resetting the flag means only one selection event is skipped.
                    ignoreSelection = false;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * The left icon closes the screen with a fade; the right icon submits through addDevice.
     */
    private void initTitleBar() {
        binding.titleBar.setLeftIcon(R.mipmap.back);
        binding.titleBar.setLineVisible(View.GONE);
        binding.titleBar.setRightIcon(R.mipmap.ok);
        binding.titleBar.setTitleBackgroundColor(R.color.activity_default_bgColor);
        binding.titleBar.setOnClickTitleBar(new TitleBar.OnTitleBarClickListener() {

            @Override
            public void onLeftIconClick(View v) {
                SetMonitor2NameActivity.this.finish();
                SetMonitor2NameActivity.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }

            @Override
            public void onRightIconClick(View v) {
                addDevice();
            }
        });
    }

    private void addDevice() {
        String deviceName = binding.edtDeviceName.getText().toString().trim();
        // A name that is empty after trimming shows a dialog and sends nothing.
        if (TextUtils.isEmpty(deviceName)) {
            showMessageDialog(getString(R.string.device_name_not_empty));
            return;
        }
        searchDeviceInfo.setName(deviceName);
        // Shows the loading dialog; every error path below posts 101 to hide it again.
        handler.sendEmptyMessage(100);
        ArrayList<Monitor2PlayDeviceBean> playlist = null;
        // In independent mode channel numbers are 1-based in list order, so three selected devices
        // get "1", "2" and "3".
        if (workMode == 1) {
            playlist = deviceAdapter.getSelectedDevices();
            for (int i = 0; i < playlist.size(); i++) {
                Monitor2PlayDeviceBean monitor2PlayDeviceBean = playlist.get(i);
                monitor2PlayDeviceBean.setChannel_number(String.valueOf(i + 1));
            }
        }
        // Mode 0 sends only the master gid with a null play list; mode 1 sends the play list with
        // a null master gid.
        String masterGid = null;
        if (workMode == 0) {
            masterGid = selectedDevice.getGid();
        }
        ArrayList<String> accounts = AccountStore.getAccessToken(this);
        // Sends the first stored access token along with the user, serial, name, master gid and
        // play list.
        RestfulApi.getInstance().addMonitor2Playlist(accounts.get(0), userInfo, searchDeviceInfo.getSerialNumber(), deviceName, masterGid, playlist,
                new HttpCallback() {
                    @Override
                    public void onError(int error, String msg) {
                        // On a transport error the loading dialog is hidden and the message and
                        // error number are shown.
                        handler.sendEmptyMessage(101);
                        LogUtils.warn(TAG, "addIndoor2 onFailure :" + msg + "(" + error + ")");
                        showMessageDialog("addIndoor2 onFailure :" + msg + "(" + error + ")");
                    }

                    @Override
                    public void onSuccess(int responseCode, String responseBody) {
                        LogUtils.info(TAG, "addIndoor2 result : " + responseBody);

                        try {
                            JSONObject info = new JSONObject(responseBody);
                            String code = info.getString("code");

                            // A code that is not an integer throws NumberFormatException, which
                            // the catch below turns into a parser error dialog.
                            switch (Integer.parseInt(code)) {
                                case 200:
                                    // Success keeps the loading dialog up; after one second it
                                    // broadcasts a login-data refresh and starts the device update
                                    // with its timeout.
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            Intent intent = new Intent();
                                            intent.setAction("com.jaldezo.elneno.RegetLoginData");
                                            LocalBroadcastHelper.getInstance(SetMonitor2NameActivity.this).sendBroadcast(intent);
                                            SetMonitor2NameActivity.this.scheduleRetry();
                                        }
                                    }, 1000);
                                    break;
                                // Each of these codes hides loading and shows a matching message;
                                // other codes besides 200 do nothing here.
                                case 406:
                                    handler.sendEmptyMessage(101);
                                    showMessageDialog(SetMonitor2NameActivity.this.getString(R.string.bind_fail));
                                    break;
                                case 400:
                                    handler.sendEmptyMessage(101);
                                    showMessageDialog(SetMonitor2NameActivity.this.getString(R.string.parameter_error));
                                    break;
                                case 403:
                                    handler.sendEmptyMessage(101);
                                    showMessageDialog(SetMonitor2NameActivity.this.getString(R.string.user_pwd_wrong));
                                    break;
                                case 407:
                                    handler.sendEmptyMessage(101);
                                    showMessageDialog(SetMonitor2NameActivity.this.getString(R.string.device_not_exist));
                                    break;
                                case 408:
                                    handler.sendEmptyMessage(101);
                                    showMessageDialog(SetMonitor2NameActivity.this.getString(R.string.has_been_bind));
                                    break;
                                default:
                                    break;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            handler.sendEmptyMessage(101);
                            showMessageDialog("addIndoor2 parser error : " + e.getMessage());
                        }
                    }
                });
    }

    /**
     * The spinner position is stored directly as workMode, so the entries must run master mode
     * first and independent mode second.
     */
    private void initWorkModeSpinner() {
        final String[] stringArray = getResources().getStringArray(R.array.work_mode_spinner_name_arr);
        final ArrayList<String> workModes = new ArrayList<String>(Arrays.asList(stringArray));
        FontSpinnerAdapter adapter = new FontSpinnerAdapter(this, android.R.layout.simple_spinner_item, workModes);
        binding.spinnerWorkMode.setAdapter(adapter);
        binding.spinnerWorkMode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                binding.tvWorkModeName.setText(workModes.get(position));
                workMode = position;
                switch (position) {
                    case 0:
                        // Master mode shows the master picker and hides the device list.
                        binding.lLayoutMasterMonitorParent.setVisibility(View.VISIBLE);
                        binding.lLayoutDeviceListParent.setVisibility(View.GONE);
                        break;
                    case 1:
                        binding.lLayoutMasterMonitorParent.setVisibility(View.GONE);
                        // Independent mode shows the device list, or a tip instead when no
                        // playable device exists.
                        if (deviceList.size() > 0) {
                            binding.tvNoExistingDeviceTips.setVisibility(View.GONE);
                            binding.lLayoutDeviceListParent.setVisibility(View.VISIBLE);
                        } else {
                            binding.tvNoExistingDeviceTips.setVisibility(View.VISIBLE);
                            binding.lLayoutDeviceListParent.setVisibility(View.GONE);
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Selecting after the listener is attached makes it run for the initial choice too,
        // setting workMode and the visible rows; with masters the default is mode 0, otherwise
        // mode 1.
        if (masterDevices.size() > 0) {
            binding.spinnerWorkMode.setSelection(0);// 要在onItemSelected生效之后，所以放在后面
        } else {
            binding.spinnerWorkMode.setSelection(1);
        }
    }

    /**
     * 初始化视图数据
     */
    private void initView() {
        deviceAdapter = new ChooseDeviceAdapter(false);
        binding.rvDeviceList.setLayoutManager(new XSLinearLayoutManager(this));
        binding.rvDeviceList.setAdapter(deviceAdapter);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(new ColorDrawable(getResources().getColor(R.color.gray_10)));
        binding.rvDeviceList.addItemDecoration(dividerItemDecoration);

        // Turns each playable device into a play entry that keeps the gid, gid id and unit id used
        // by the add request.
        playDeviceList = new ArrayList<>();
        int deviceType = 0;
        for (GDBeanDeviceInfo deviceInfo : deviceList) {
            deviceType = DeviceTypeUtil.getDeviceType(deviceInfo.getGid());
            Monitor2PlayDeviceBean monitor2PlayDeviceBean = new Monitor2PlayDeviceBean();
            monitor2PlayDeviceBean.setGid(deviceInfo.getGid());
            monitor2PlayDeviceBean.setGid_id(deviceInfo.getGid_id());
            monitor2PlayDeviceBean.setUnit_id(deviceInfo.getUnit_id());
            // Type 1 devices are named by building and unit label, such as "Block A 2"; the rest
            // use their device name.
            if (1 == deviceType) {
                monitor2PlayDeviceBean.setName(deviceInfo.getBuliding_name() + " " + deviceInfo.getUnit_label());
            } else {
                monitor2PlayDeviceBean.setName(deviceInfo.getDevname());
            }
            monitor2PlayDeviceBean.setGid_type(String.valueOf(deviceType));
            // Every entry starts selected, so by default independent mode sends all playable
            // devices.
            monitor2PlayDeviceBean.setSelected(true);
            playDeviceList.add(monitor2PlayDeviceBean);
        }
        deviceAdapter.setDevices(playDeviceList);
    }

    /**
     * Restarts a 10-second timer whose message 103 shows the finish dialog unless an owner-set
     * reply cancels it first, then asks the connection to push an update.
     */
    private void scheduleRetry() {
        try {
            handler.removeMessages(103);
            handler.sendEmptyMessageDelayed(103, 10000);
            if (authorizer != null)
                authorizer.sendForceUpdate2();
        } catch (Exception ex) {
            // Failures are only printed; the timeout posted above still runs.
            ex.printStackTrace();
        }

    }

    private void showFinishDialog(String message) {

        // Drops any queued 101 and posts a new one so loading is hidden just once before the
        // dialog.
        handler.removeMessages(101);
        handler.sendEmptyMessage(101);//关闭提示框
        Intent intent = new Intent();
        intent.setAction("com.jaldezo.elneno.update_device_list");
        // Broadcasts a device-list update so listeners reload their devices.
        LocalBroadcastHelper.getInstance(this).sendBroadcast(intent);

        Dialogs.showConfirmDialog(this, message, getString(R.string.comfirm), new Dialogs.ConfirmListener() {
            @Override
            public void onConfirm(Dialog dialog) {
                dialog.dismiss();
                // Confirming closes the screen with a fade.
                SetMonitor2NameActivity.this.finish();
                SetMonitor2NameActivity.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        }).show();
    }

    private MessageHandler handler;

    private static class MessageHandler extends Handler {
        /**
         * The weak reference lets the activity be collected while delayed messages are still
         * queued.
         */
        WeakReference<SetMonitor2NameActivity> activityRef;

        MessageHandler(SetMonitor2NameActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final SetMonitor2NameActivity activity = this.activityRef.get();
            // A collected activity means the message is dropped.
            if (activity == null) return;
            switch (msg.what) {
                // 100 shows the loading dialog if it is not showing; 101 dismisses it if it is.
                // Exceptions from either are only printed.
                case 100:
                    try {
                        if (activity.loadingDialog != null) {
                            if (!activity.loadingDialog.isShowing()) {
                                activity.loadingDialog.show();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 101:
                    try {
                        if (activity.loadingDialog != null) {
                            if (activity.loadingDialog.isShowing()) {
                                activity.loadingDialog.dismiss();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 102:
                    // 101 is queued rather than handled inline, so loading is hidden right after
                    // this dialog is shown.
                    sendEmptyMessage(101);

                    // The confirm button only closes the dialog; the exit button also closes the
                    // screen.
                    Dialogs.showOrdinaryDialog(activity, activity.getString(R.string.timeout_settings_failed),
                            activity.getString(R.string.confirm), activity.getString(R.string.exit_settings), new Dialogs.ConfirmListener() {
                                @Override
                                public void onConfirm(Dialog dialog) {
                                    dialog.dismiss();
                                }
                            }, new Dialogs.CancelListener() {
                                @Override
                                public void onCancel(Dialog dialog) {
                                    dialog.dismiss();
                                    activity.finish();
                                }
                            }).show();

                    break;
                case 103:
                    // Reached from the 10-second timeout or a failed owner-set reply; it hides
                    // loading and offers the finish dialog.
                    activity.showFinishDialog(activity.getString(R.string.Please_power_off_the_device_now));
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    }

}
