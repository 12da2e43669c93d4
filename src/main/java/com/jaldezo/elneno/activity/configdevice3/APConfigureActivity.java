/*
 * Walks a phone through giving Wi-Fi credentials to a device over the device's own hotspot, then
 * registering that device with the user's account. An integer step field decides which layout is
 * visible and how the continue, back and title-bar buttons act. onClickContinue moves it forward,
 * and onBackPressed and the left title icon move it back. Once the phone is on a hotspot whose
 * SSID begins with "cctvp2p", startConnect opens a DataChannel to the gid taken from that SSID,
 * asks the device for nearby networks and sends the chosen SSID and password; replies come back as
 * IO control messages that parseIoCtrlData handles. Channel callbacks, timeouts and device-status
 * polling all pass through one ActivityHandler that holds the activity weakly, and after a
 * successful setup addDevice checks permission with a REST call, polls the device status and opens
 * a screen chosen by the gid's fourth character.
 */
package com.jaldezo.elneno.activity.configdevice3;

import app.protocol.ApSearchResult;
import app.protocol.ConfigResult;
import app.config.AccountStore;
import app.config.DeviceAbilityManager;
import app.config.SessionManager;
import app.callback.HttpCallback;
import app.databinding.ActivityApConfigureBinding;
import app.device.ConnectPacket;
import app.dialog.FontSpinnerAdapter;
import app.dialog2.Dialogs;
import app.net2.RestfulApi;
import app.util.KeyboardUtil;
import app.util.LogUtils;
import app.util.WifiAdmin;
import app.util.WifiUtils;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.InputType;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.ButterKnife;

import com.jaldezo.elneno.activity.BaseActivity;
import com.jaldezo.elneno.activity.configdevice4.AddEMonitorActivity;
import com.jaldezo.elneno.activity.configdevice4.SetDoorClockNameActivity;
import com.jaldezo.elneno.activity.configdevice4.SetNameActivity;
import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.greendao.GDBeanDeviceInfoDao;
import com.jaldezo.elneno.greendao.GreenDaoHelper;
import com.jaldezo.elneno.greendao.bean.GDBeanDeviceInfo;
import com.jaldezo.elneno.greendao.bean.GDBeanUserInfo;
import com.jaldezo.elneno.single.GlnkApplication;
import com.jaldezo.elneno.views.TitleBar;

import app.search.SearchDeviceInfo;

import glnk.client.DataChannel;
import glnk.client.DataChannelListener;
import glnk.service.GlnkService;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class APConfigureActivity extends BaseActivity {


    /**
     * Request code used both when asking for fine location and when matching the answer in
     * onRequestPermissionsResult, so the two uses must stay equal.
     */
    final int REQUEST_LOCATION_PERMISSION = 5940;
    private static final String TAG = "APConfigureActivity";

    private ActivityApConfigureBinding binding;
    /**
     * Empty until a successful permission check in addDevice stores the server's "passwd" value;
     * it is then forwarded as "deviceServicePassword" to whichever screen openDeviceSettings
     * opens.
     */
    private String devicePassword="";
    private GDBeanUserInfo userInfo;
    /**
     * Devices already saved for the current user, filled by loadUserInfo;
     * showTipsAfterConfigureDone looks the configured gid up here. Stays null when the intent
     * carried no user id.
     */
    private ArrayList<GDBeanDeviceInfo> deviceList;
    private WifiAdmin wifiHelper;
    /**
     * Joins the device hotspot on request and reports back through the callback installed in
     * initApConnector.
     */
    private ApConfigureWorker apConnector;
    /**
     * Gid of the device being configured, made by stripping the device prefix from the hotspot
     * SSID. The region prefix check, addDevice, status polling and openDeviceSettings all read it.
     */
    String apDeviceGid = "";
    /**
     * Set once the footer has been added to the network list, so later calls to showWifiListPage
     * don't stack more footers.
     */
    private boolean footerAdded;
    private LANSearchDeviceAdapter searchAdapter;
    /**
     * Current stage of the flow, one of the ACTION_STEP_ constants; it starts at
     * ACTION_STEP_START_CONFIG (1).
     */
    private int step = 1;
    /**
     * Networks reported by the device, sorted strongest first; WifiListAdapter displays them and
     * the list click handler indexes into them by position.
     */
    ArrayList<ApSearchResult.ApItem> wifiList;
    /**
     * Network picked from the list; its ssid is what the ACTION_STEP_INPUT_WIFI_PWD branch of
     * onClickContinue sends to the device.
     */
    ApSearchResult.ApItem selectedWifi;
    private Dialog waitDialog;
    /**
     * Open link to the device, or null when none is open. requestWifiList and the refresh icon
     * check it, and stopDataChannel stops it and sets it back to null.
     */
    private DataChannel dataChannel;
    private boolean connecting;
    private String connectGid = "";
    private ActivityHandler handler;
    /**
     * Add button of the dialog built by showAddDeviceDialog; the handler enables it later, so that
     * dialog must be built before AP_ADD_BUTTON_CAN_CLICK is handled.
     */
    private Button yesButton;

    /**
     * Builds the screen in a fixed order. The binding and handler come first because every init
     * method and callback below touches them, and initDeviceList must run before any network list
     * reply, since parseIoCtrlData clears and refills wifiList. loadUserInfo runs here so
     * deviceList is ready when configuration finishes.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps the display on for the whole flow, which includes waits of up to a minute for the
        // device.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        binding = ActivityApConfigureBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        ButterKnife.bind(this);
        // One loading dialog is reused for every wait; the SHOW_WAITING_DIALOG and
        // DISMISS_WAITING_DIALOG messages toggle it.
        waitDialog = Dialogs.showLoadingDialog(this, "");
        // Created on the UI thread without an explicit Looper, so the handler runs its messages on
        // the main thread, where the layout changes it triggers belong.
        handler = new ActivityHandler(this);
        initTitleBar();
        loadUserInfo(getIntent());
        initView();
        initApConnector();
        initWifiList();
        initDeviceList();
        initSecuritySpinner();
    }

    private void initDeviceList() {
        // Only allocates the list of networks the device will report; the list of already saved
        // devices is filled in loadUserInfo.
        wifiList = new ArrayList<>();
    }

    private void initApConnector() {

        wifiHelper = new WifiAdmin(this);
        apConnector = new ApConfigureWorker(this);
        // Each callback first dismisses the waiting dialog that a tap on a list row showed before
        // asking apConnector to connect.
        apConnector.setCallback(new ApConfigureWorker.WorkerCallback() {
            @Override
            public void onConnected(String ssid) {
                handler.sendEmptyMessage(ActivityHandler.DISMISS_WAITING_DIALOG);
                showConnectTimeoutDialog(ssid);
            }

            @Override
            public void onScanResults(ArrayList<ScanResult> results) {
                handler.sendEmptyMessage(ActivityHandler.DISMISS_WAITING_DIALOG);
                // A null or empty scan leaves the layouts as they are and only shows a message.
                if (results == null || results.size() == 0) {
                    showMessageDialog(getString(R.string.searched_no_ap_wifi));
                } else {
                    showWifiList(results);
                }
            }

            @Override
            public void onConnectFailed(String ssid, final String gid) {
                handler.sendEmptyMessage(ActivityHandler.DISMISS_WAITING_DIALOG);
                // On this path the flow still treats the phone as joined to the hotspot: the step
                // moves to ACTION_STEP_CONNECTED_AP, the gid is recorded and registered with
                // GlnkService, and the channel opens one second later.
                step = ACTION_STEP_CONNECTED_AP;
                LogUtils.info(TAG, "ACTION_STEP_CONNECTED_AP TlvDevice. 789 ");
                apDeviceGid = gid;
                GlnkService.getInstance().addGid(gid);

                // Opens the channel one second after the gid is registered, the same delay
                // onClickContinue uses.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LogUtils.debug(TAG, "run onConnectedApWiFi 创建连接 2 = ");
                        startConnect(gid);
                    }
                }, 1000);
                // Sent after the delayed connect is posted, so the waiting dialog stays up until a
                // channel event or the 30-second connect timeout dismisses it.
                handler.sendEmptyMessage(ActivityHandler.SHOW_WAITING_DIALOG);
            }

        });
    }

    /**
     * Maps spinner positions to the custom-network password field: position 0 shows it, position 1
     * hides it, and any other position changes nothing. The label beside the spinner takes the
     * chosen entry's text.
     */
    private void initSecuritySpinner() {
        final String[] stringArray = getResources().getStringArray(R.array.wifi_security_type_arr);
        final ArrayList<String> securityTypes = new ArrayList<>(Arrays.asList(stringArray));

        FontSpinnerAdapter adapter = new FontSpinnerAdapter(this, android.R.layout.simple_spinner_item, securityTypes);
        binding.securityTypeSpinner.setAdapter(adapter);
        binding.securityTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:     // 加密
                        binding.selfWifiPwdLayout.setVisibility(View.VISIBLE);
                        binding.securityTypeText.setText(securityTypes.get(0));
                        break;
                    case 1:     // 不加密
                        binding.selfWifiPwdLayout.setVisibility(View.GONE);
                        binding.securityTypeText.setText(securityTypes.get(1));
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Also installs the two show-password checkboxes, which switch their fields between visible
     * and masked text.
     */
    private void initTitleBar() {
        binding.titleBar.setLeftIcon(R.mipmap.back);
        binding.titleBar.setRightIcon(R.mipmap.refresh2);
        binding.titleBar.setRightIconVisible(View.GONE);
        binding.titleBar.setLineVisible(View.GONE);
        binding.titleBar.setTitle(R.string.ap_configure);
        binding.titleBar.setTitleBackgroundColor(R.color.activity_default_bgColor);
        binding.titleBar.setOnClickTitleBar(new TitleBar.OnTitleBarClickListener() {
            // Input password returns to the network list, connecting or connected returns to the
            // start page, the network list returns to the hotspot instruction page, and the start
            // page closes the activity. ACTION_STEP_AP_CONFIG_SUC, ACTION_STEP_GETTING_WIFI_LIST
            // and ACTION_STEP_SELF_DEFINE_WIFI match no case, so the icon does nothing in those
            // steps.
            @Override
            public void onLeftIconClick(View view) {
                switch (step) {
                    case ACTION_STEP_INPUT_WIFI_PWD:
                        step = ACTION_STEP_WIFI_LIST;
                        binding.preConfigureLayout.setVisibility(View.GONE);
                        binding.listLayout.setVisibility(View.GONE);
                        binding.wifiLayout.setVisibility(View.VISIBLE);
                        binding.inputWifiLayout.setVisibility(View.GONE);
                        binding.selfDefineNetworkLayout.setVisibility(View.GONE);
                        binding.titleBar.setRightIconVisible(View.VISIBLE);
                        break;
                    case ACTION_STEP_CONNECTING_AP:
                    case ACTION_STEP_CONNECTED_AP:
                        step = ACTION_STEP_START_CONFIG;
                        binding.preConfigureLayout.setVisibility(View.VISIBLE);
                        binding.preConfigureLayout2.setVisibility(View.GONE);
                        break;

                    case ACTION_STEP_WIFI_LIST:
                        binding.preConfigureLayout.setVisibility(View.GONE);
                        binding.preConfigureLayout2.setVisibility(View.VISIBLE);
                        binding.wifiLayout.setVisibility(View.GONE);
                        step = ACTION_STEP_CONNECTING_AP;
                        binding.inputWifiLayout.setVisibility(View.GONE);
                        break;
                    case ACTION_STEP_START_CONFIG:
                        finish();
                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                        break;
                }
            }

            // Refresh acts only while a channel is open: it asks the device again for networks,
            // shows the waiting dialog and arms an eight-second timeout that a type 434 reply
            // removes.
            @Override
            public void onRightIconClick(View view) {
                if (dataChannel != null) {
                    requestWifiList();
                    handler.sendEmptyMessage(ActivityHandler.SHOW_WAITING_DIALOG);
                    handler.sendEmptyMessageDelayed(ActivityHandler.GET_WIFI_LIST_TIMEOUT, 8000);
                    step = ACTION_STEP_GETTING_WIFI_LIST;
                }
            }

        });

        // Both states keep TYPE_CLASS_TEXT and only swap the variation, so toggling reveals or
        // masks the text without changing the kind of keyboard.
        binding.showPswCheckbox1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    binding.firstPwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    binding.firstPwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
            }
        });

        binding.showPswCheckbox3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    binding.selfWifiPwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    binding.selfWifiPwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
            }
        });
    }

    /**
     * Handles replies from the device, which reach this method on the main thread through the
     * handler's CHANNEL_IO_CTRL case. Type 434 carries the network list and type 436 the result of
     * sending credentials; other types are ignored.
     */
    private void parseIoCtrlData(int type, byte[] data) {
        if (type == 434) {
            ApSearchResult response = new ApSearchResult();
            response.parse(data);
            List<ApSearchResult.ApItem> items = response.items;
            // An empty list ends the wait and shows an error, and the step is left as it was.
            if (items == null || items.size() == 0) {
                handler.sendEmptyMessage(ActivityHandler.DISMISS_WAITING_DIALOG);
                handler.removeMessages(ActivityHandler.GET_WIFI_LIST_TIMEOUT);
                showMessageDialog(getString(R.string.searching_wifi_network_exception));
                return;
            }
            wifiList.clear();
            wifiList.addAll(response.items);
            // 按信号由高到低排列
            Collections.sort(wifiList, new Comparator<ApSearchResult.ApItem>() {
                @Override
                public int compare(ApSearchResult.ApItem first, ApSearchResult.ApItem second) {
                    // Sorts by rssi, highest first: for items at -40 and -70, compare(-40 item,
                    // -70 item) returns -70 - (-40) = -30, so the -40 network is placed first.
                    return second.rssi - first.rssi;
                }
            });

            handler.sendEmptyMessage(ActivityHandler.DISMISS_WAITING_DIALOG);
            handler.removeMessages(ActivityHandler.GET_WIFI_LIST_TIMEOUT);
            // The list page is shown through the handler a moment after the dismiss message, not
            // directly from here.
            handler.sendEmptyMessageDelayed(ActivityHandler.SHOW_WIFI_LIST, 100);
            step = ACTION_STEP_WIFI_LIST;
        }

        if (type == 436) {
            ConfigResult response = new ConfigResult();
            response.parse(data);
            handler.sendEmptyMessage(ActivityHandler.DISMISS_WAITING_DIALOG);
            // A reply arrived, so the ten-second AP_CONFIGURE_TIMEOUT armed when the credentials
            // were sent is cancelled before the result is checked.
            handler.removeMessages(ActivityHandler.AP_CONFIGURE_TIMEOUT);

            LogUtils.debug(TAG, "parseIoCtrlData response.result = " + response.result);
            // Only results 0x01 and 0x30 count as success; any other value is put into the error
            // text as a decimal number, so a result of 2 shows as "2".
            if (response.result == 0x01 || response.result == 0x30) {
                step = ACTION_STEP_AP_CONFIG_SUC;
                String regionCode = AccountStore.getRegionIndex(this);
                String headOfGid = "";
                // The stored region index picks the gid prefix the configured device must carry:
                // "0" gives "hh", "1" gives "gg", "2" gives "pp", and "3" or any other value gives
                // "qq".
                switch (regionCode) {
                    case "0":
                        headOfGid = "hh";
                        break;
                    case "1":
                        headOfGid = "gg";
                        break;
                    case "2":
                        headOfGid = "pp";
                        break;
                    case "3":
                        headOfGid = "qq";
                        break;
                    default:
                        headOfGid = "qq";
                        break;
                }

                // In the build whose app name is "Elneno Test", the expected prefix is "tt"
                // regardless of region.
                if("Elneno Test".equals(getString(com.mobile.auth.R.string.app_name))){
                    // This override replaces whatever prefix the region switch chose.
                    headOfGid="tt";
                }
                // Compared in lower case, so a gid starting with "GG" passes for region "1". A
                // mismatch passes true to showMessageDialogAndMaybeFinish and returns before the
                // add-device step.
                if (!apDeviceGid.toLowerCase().startsWith(headOfGid)) {
                    showMessageDialogAndMaybeFinish(getString(R.string.gid_error), true);
                    return;
                }

                showTipsAfterConfigureDone();
            } else {
                showMessageDialog(String.format(getString(R.string.ap_configure_error), String.valueOf(response.result)));
            }

        }
    }

    /**
     * 显示配网后提示
     */
    private void showTipsAfterConfigureDone() {
        // If the gid is already among the user's saved devices, confirming the tip clears the
        // session and closes the screen. Otherwise the channel is stopped and the add dialog takes
        // over.
        final String tips = getString(R.string.it_will_take_about_one_minute);
        LogUtils.debug(TAG, "showTipsAfterConfigureDone ap_device_gid = " + apDeviceGid);
        boolean isExist = false;
        // Linear search with an exact, case-sensitive gid match.
        for (int i = 0; i < deviceList.size(); i++) {
            GDBeanDeviceInfo info = deviceList.get(i);
            if (info.getGid().equals(apDeviceGid)) {
                isExist = true;
                break;
            }
        }
        LogUtils.debug(TAG, "showTipsAfterConfigureDone isExist = " + isExist);
        if (isExist) {
            showMessageDialog(tips, new DialogCallback() {
                @Override
                public void onConfirm(Dialog dialog) {
                    SessionManager.getInstance().clearSession();
                    finish();
                }
            });
        } else {
            stopDataChannel();
            showAddDeviceDialog(tips);
        }
    }

    private void requestWifiList() {
        // Sends a type 433 request whose payload is a single zero byte under Android's UTF-8
        // default charset; the device answers with type 434 through onIOCtrl.
        if (dataChannel != null) {

            byte[] msg = "\0".getBytes();
            dataChannel.sendData(433, msg);
        }
    }

    /**
     * 设置设备wifi网络
     *
     * @param ssid 设备的gid
     * @param wa   用户输入的ssid
     * @param whep 用户输入的密码
     */
    private void sendWifiConfig(String ssid, String wa, String whep) {
        // Callers pass the gid stripped from the current SSID first, then the network name and the
        // password, and buildWifiConfigPacket places them in that order; the packet goes out as
        // type 435 and is answered by type 436. If packing throws, nothing is sent and the
        // caller's ten-second timeout reports a timeout.
        try {
            byte[] msg = buildWifiConfigPacket(ssid, wa, whep);
            dataChannel.sendData(435, msg);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 对打包为设备能识别的数据包
     *
     * @param wifiServer   设备的gid
     * @param wifiPassword 设备要设置的ssid名
     * @param bind         设备要设置的密码
     * @return 数据包
     * @throws IOException
     */
    private byte[] buildWifiConfigPacket(String wifiServer, String wifiPassword, String bind) throws IOException {
        // Each field is copied as bytes in the default charset, cut at a fixed length, and
        // followed by a zero byte written just after the copied bytes.
        ConnectPacket packet = new ConnectPacket();

        byte[] array = wifiServer.getBytes();
        // The first field keeps at most 31 bytes, so its zero lands at index 31 at most; an 8-byte
        // gid fills indices 0 to 7 and index 8 is set to zero.
        int end = array.length < 31 ? array.length : 31;
        for (int i = 0; i < end; i++) {
            packet.authKey[i] = array[i];
        }
        packet.authKey[end] = 0;

        array = wifiPassword.getBytes();
        // The second field allows up to 127 bytes, so a 140-byte value keeps bytes 0 to 126 and
        // gets its zero at index 127.
        end = array.length < 127 ? array.length : 127;
        for (int i = 0; i < end; i++) {
            packet.authSecret[i] = array[i];
        }
        packet.authSecret[end] = 0;

        array = bind.getBytes();
        // The third field is capped at 31 bytes, like the first.
        end = array.length < 31 ? array.length : 31;
        for (int i = 0; i < end; i++) {
            packet.payload[i] = array[i];
        }
        packet.payload[end] = 0;

        return packet.toBytes();
    }

    /**
     * Turns phone scan results into list rows, each carrying its ScanResult and a gid made by
     * stripping the device prefix from the SSID. The step becomes ACTION_STEP_CONNECTING_AP, so
     * back returns to the start page.
     */
    private void showWifiList(ArrayList<ScanResult> results) {
        binding.preConfigureLayout.setVisibility(View.GONE);
        binding.listLayout.setVisibility(View.VISIBLE);
        step = ACTION_STEP_CONNECTING_AP;
        ArrayList<SearchDeviceInfo> devices = new ArrayList<>(results.size());

        for (int i = 0; i < results.size(); i++) {
            ScanResult result = results.get(i);
            String ssid = result.SSID;
            String gid = ApConfigureWorker.stripDevicePrefix(ssid);

            SearchDeviceInfo device = new SearchDeviceInfo();
            device.setScanResult(result);
            device.setGid(gid);
            devices.add(device);
        }
        searchAdapter.setSearchedDevices(devices);
        searchAdapter.notifyDataSetChanged();
    }

    /**
     * The adapter and its click listener are created only once; later calls just reattach the
     * existing adapter.
     */
    private void initWifiList() {
        binding.deviceList.setItemAnimator(new DefaultItemAnimator());
        binding.deviceList.setLayoutManager(new LinearLayoutManager(this));

        if (searchAdapter == null) {
            searchAdapter = new LANSearchDeviceAdapter(this);
            searchAdapter.setListener(new LANSearchDeviceAdapter.OnDeviceClickListener() {
                @Override
                public void onDeviceClicked(SearchDeviceInfo info) {
                    // Shows the waiting dialog and asks apConnector to join the tapped SSID;
                    // whichever worker callback follows dismisses the dialog.
                    handler.sendEmptyMessage(ActivityHandler.SHOW_WAITING_DIALOG);
                    final ScanResult result = info.getScanResult();
                    LogUtils.debug(TAG, "onSelected 30 = ");
                    apConnector.connect(result.SSID);
                }
            });
        }
        binding.deviceList.setAdapter(searchAdapter);
    }

    /**
     * Replaces any open channel with a new one to the given gid and arms a 30-second
     * CANCEL_CONNECT timeout, which only the handler's CHANNEL_CONNECT_STATUS case clears.
     */
    private void startConnect(final String gid) {
        // 停止之前的连接
        if (dataChannel != null) {
            stopDataChannel();
        }
        LogUtils.debug(TAG, "startConnect gid = " + gid);
        connectGid = gid;
        connecting = true;

        // The old timeout is removed first, so a retry gets the full 30 seconds instead of an
        // earlier deadline.
        handler.removeMessages(ActivityHandler.CANCEL_CONNECT);
        handler.sendEmptyMessageDelayed(ActivityHandler.CANCEL_CONNECT, 30 * 1000);

        try {
            LogUtils.debug(TAG, "startConnect 创建DataChannel 15 gid = " + gid);
            dataChannel = new DataChannel();
            dataChannel.setDataChannelListener(dataChannelListener);
            dataChannel.setMetaData(gid, "", "", 0, 3, 0);
            dataChannel.setAuthMode(0);
            dataChannel.start();
        } catch (Exception | UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
    }

    /**
     * The callbacks here don't touch views; each copies its values into a Message for the handler.
     * The what codes 17, 18 and 23 must match CHANNEL_CONNECT_STATUS, CHANNEL_AUTHORIZED and
     * CHANNEL_IO_CTRL.
     */
    private DataChannelListener dataChannelListener = new DataChannelListener() {
        @Override
        public void onAuthorized(int errcode) {
            super.onAuthorized(errcode);
            LogUtils.debug(TAG, "onAuthorized result = " + errcode);


            // The handler takes no action on code 18, so the authorization result only shows up in
            // the log.
            Message msg = new Message();
            msg.arg1 = errcode;
            msg.what = 18;
            handler.sendMessage(msg);
        }

        @Override
        public void onConnected(int channel, String ip, int port) {
            super.onConnected(channel, ip, port);
            LogUtils.debug(TAG, "onConnected  = ");
            // The handler ignores the mode, ip and port it is given; the message arriving is
            // enough to cancel the connect timeout and request the network list.
            Message msg = new Message();
            Bundle bundle = new Bundle();
            bundle.putInt("mode", channel);
            bundle.putString("ip", ip);
            bundle.putInt("port", port);
            msg.setData(bundle);
            msg.what = 17;
            handler.sendMessage(msg);
        }

        @Override
        public void onConnecting() {
            super.onConnecting();
            Log.e(TAG, "onConnecting ");

        }

        @Override
        public void onDisconnected(int errCode) {
            // A disconnect is only logged; no step or layout change follows it.
            super.onDisconnected(errCode);
            LogUtils.debug(TAG, "onDisconnected errcode = " + errCode);
        }

        @Override
        protected void onIOCtrl(int type, byte[] data) {
            super.onIOCtrl(type, data);
            LogUtils.debug(TAG, "onIOCtrl type = " + type);
            // The raw payload travels in the bundle and is parsed later on the main thread.
            Message msg = new Message();
            Bundle bundle = new Bundle();
            bundle.putInt("type", type);
            bundle.putByteArray("data", data);
            msg.setData(bundle);
            msg.what = 23;
            handler.sendMessage(msg);
        }


    };

    /**
     * The null check lets this run more than once without effect, which onDestroy relies on after
     * showTipsAfterConfigureDone may already have stopped the channel.
     */
    private void stopDataChannel() {
        if (dataChannel != null) {
            dataChannel.stop();
            dataChannel = null;
        }
    }

    /**
     * Returns early, leaving userInfo and deviceList null, when the intent or its
     * "USERINFO_USERID" extra is missing. A user id with no stored record shows a parameter error
     * whose confirm closes the screen.
     */
    private void loadUserInfo(Intent intent) {
        if (intent == null) {
            return;
        }
        final String userId = intent.getStringExtra("USERINFO_USERID");
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        userInfo = GreenDaoHelper.Instance().getUserInfoDao().load(userId);
        if (null == userInfo) {
            showMessageDialog(getString(R.string.parameter_error), new DialogCallback() {
                @Override
                public void onConfirm(Dialog dialog) {
                    finish();
                }
            });
            return;
        }


        // Loads only devices belonging to this user; addDevice checks every stored device instead.
        List<GDBeanDeviceInfo> list = GreenDaoHelper.Instance().getDeviceInfoDao().queryBuilder().where(GDBeanDeviceInfoDao.Properties.Userid.eq(userInfo.getUserid())).list();
        // Reuses the list on a repeat call and clears it first, so it never keeps entries from an
        // earlier load.
        if (deviceList == null) {
            deviceList = new ArrayList<>();
        } else {
            deviceList.clear();
        }
        deviceList.addAll(list);


    }

    /**
     * An empty grantResults array counts as granted, since the loop never runs and the flag stays
     * true. A denial explains the need and offers app settings; a grant only hides the tip text.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_LOCATION_PERMISSION: {
                boolean isAllGranted = true;
                for (int grantResult : grantResults) {
                    isAllGranted &= grantResult == PackageManager.PERMISSION_GRANTED;
                }
                LogUtils.debug(TAG, "onRequestPermissionsResult isAllGranted = " + isAllGranted);
                if (!isAllGranted) {
                    showLocationPermissionDialog();
                } else {
                    binding.permissionTipsText.setVisibility(View.GONE);
                }
                return;
            }
            default:
                break;
        }
    }

    /**
     * Runs on every start, so coming back from the settings screens checks permission and GPS
     * again.
     */
    @Override
    protected void onStart() {
        super.onStart();
        checkLocationPermission();
    }

    /**
     * Below Android 6.0 it returns true at once. Otherwise it returns false and starts a
     * permission request when fine location is missing, with the answer arriving in
     * onRequestPermissionsResult, or returns false with a dialog when the GPS provider is off.
     * checkWifiAndGps returns this result.
     */
    public boolean checkLocationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean hasFineLocationPermission = checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
            if (!hasFineLocationPermission) {

                String locationTIp = String.format(getString(R.string.permission_location), getString(com.mobile.auth.R.string.app_name));
                String noteTip = getString(R.string.permission_description);
                // The tip shows the general permission note, a blank line, then the location text
                // with the app name filled in.
                StringBuffer sb = new StringBuffer().append(noteTip).append("\n\n").append(locationTIp);
                binding.permissionTipsText.setText(sb.toString());
                binding.permissionTipsText.setVisibility(View.VISIBLE);
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        REQUEST_LOCATION_PERMISSION);
                return false;
            }

            boolean gpsEnabled = isGpsEnabled();
            if (!gpsEnabled) {
                binding.permissionTipsText.setVisibility(View.GONE);
                showGpsDisabledDialog();
                return false;
            }
        }
        return true;
    }

    private void showLocationPermissionDialog() {
        // 没有位置权限
        LogUtils.debug(TAG, "showDialogPermissions  = ");
        // Confirm opens this app's details page in system settings; declining closes the activity.
        final String tip = getString(R.string.need_location_permission);

        Dialogs.showOrdinaryDialog(this, tip, getString(R.string.yes), getString(R.string.no),
                new Dialogs.ConfirmListener() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        dialog.cancel();
                        Intent intent = new Intent();
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                        intent.setData(Uri.fromParts("package", getPackageName(), null));
                        startActivity(intent);
                    }
                }, new Dialogs.CancelListener() {
                    @Override
                    public void onCancel(Dialog dialog) {
                        dialog.cancel();
                        finish();
                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    }
                }).show();
    }

    private void showGpsDisabledDialog() {
        // GPS没有打开
        Dialogs.showOrdinaryDialog(this, getString(R.string.need_gps_service), getString(R.string.yes), getString(R.string.no),
                new Dialogs.ConfirmListener() {
                    // Confirm hides the permission tip and opens location settings; declining
                    // closes the activity.
                    @Override
                    public void onConfirm(Dialog dialog) {
                        dialog.cancel();
                        binding.permissionTipsText.setVisibility(View.GONE);

                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivity(intent);
                    }
                }, new Dialogs.CancelListener() {
                    @Override
                    public void onCancel(Dialog dialog) {
                        dialog.cancel();
                        finish();
                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    }
                }).show();
    }

    /**
     * Called from the worker's onConnected with the SSID placed into the message; confirm opens
     * Wi-Fi settings, while the other button only dismisses.
     */
    private void showConnectTimeoutDialog(String ssid) {
        Dialogs.showOrdinaryDialog(this, String.format(getString(R.string.ap_connect_timeout), ssid), getString(R.string.set_wifi), getString(R.string.yes),
                new Dialogs.ConfirmListener() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        Intent intentWiFi = new Intent();
                        intentWiFi.setAction(Settings.ACTION_WIFI_SETTINGS);
                        startActivity(intentWiFi);
                        dialog.dismiss();
                    }
                }, new Dialogs.CancelListener() {
                    @Override
                    public void onCancel(Dialog dialog) {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * Builds the add-device dialog by hand so its add button can start disabled. Two timers run:
     * AP_ADD_BUTTON_CAN_CLICK_CHECK_STATUS polls the device status every second, and
     * AP_ADD_BUTTON_CAN_CLICK enables the button after 60 seconds whatever the status. Back and
     * outside taps can't dismiss it; cancel clears the session and closes the activity, and add
     * starts addDevice.
     */
    public void showAddDeviceDialog(String tips) {
        View layout = View.inflate(this, R.layout.dialog_ordinary, null);
        ((TextView) layout.findViewById(com.mobile.auth.R.id.content)).setText(tips);
        yesButton = (Button) layout.findViewById(R.id.yes);
        yesButton.setText(getString(R.string.add_device));
        yesButton.setTextColor(getResources().getColor(R.color.color_808080));
        yesButton.setClickable(false);
        yesButton.setEnabled(false);

        Button noButton = (Button) layout.findViewById(R.id.no);
        noButton.setText(getString(R.string.cancel));

        // Pending messages of both kinds are removed before rescheduling, so showing the dialog
        // again restarts both timers.
        if (handler != null) {
            handler.removeMessages(ActivityHandler.AP_ADD_BUTTON_CAN_CLICK);
            handler.sendEmptyMessageDelayed(ActivityHandler.AP_ADD_BUTTON_CAN_CLICK, 60 * 1000);

            handler.removeMessages(ActivityHandler.AP_ADD_BUTTON_CAN_CLICK_CHECK_STATUS);
            handler.sendEmptyMessageDelayed(ActivityHandler.AP_ADD_BUTTON_CAN_CLICK_CHECK_STATUS, 1000);
        }
        final Dialog dialog = new Dialog(this, R.style.custom2dialog);
        dialog.setContentView(layout);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
                addDevice(apDeviceGid);
            }
        });

        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                SessionManager.getInstance().clearSession();
                finish();
            }
        });

        Window win = dialog.getWindow();
        if (win == null) {
            // Returns before show, so without a window the dialog never appears.
            return;
        }
        WindowManager.LayoutParams lp = win.getAttributes();
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        float dp15 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());
        lp.x = 0;
        lp.y = 0;
        // The width is the screen width minus 15 dp on each side; on a 1080-pixel screen at
        // density 3, dp15 is 45 pixels and the dialog is 990 pixels wide.
        lp.width = (int) (metrics.widthPixels - dp15 * 2);
        lp.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(lp);
        dialog.show();
    }

    /**
     * Retry restarts the same two timers addDevice uses after a successful check: a status poll
     * after 500 ms and a full check after 5 seconds. Cancel clears the session and closes the
     * activity.
     */
    private void showDeviceNotConnectedDialog() {
        Dialogs.showOrdinaryDialog(this, getString(R.string.the_device_is_not_connected_to_the_network_yet), getString(R.string.try_again), getString(R.string.cancel),
                new Dialogs.ConfirmListener() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        dialog.cancel();
                        handler.removeMessages(ActivityHandler.AP_GET_DEVICE_STATE_AFTER_ADD_DEVICE);
                        handler.removeMessages(ActivityHandler.AP_GET_DEVICE_STATE_AFTER_ADD_DEVICE_CHECK_STATUS);
                        handler.sendEmptyMessageDelayed(ActivityHandler.AP_GET_DEVICE_STATE_AFTER_ADD_DEVICE, 5000);
                        handler.sendEmptyMessageDelayed(ActivityHandler.AP_GET_DEVICE_STATE_AFTER_ADD_DEVICE_CHECK_STATUS, 500);
                    }
                }, new Dialogs.CancelListener() {
                    @Override
                    public void onCancel(Dialog dialog) {
                        dialog.cancel();
                        SessionManager.getInstance().clearSession();
                        finish();
                    }
                }).show();
    }

    /**
     * The channel is stopped first, then all callbacks and messages are removed, so delayed
     * timeouts and posted connect runnables can't fire after the screen is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopDataChannel();
        if (this.handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        this.binding = null;
    }

    /**
     * A status of -100 from DeviceAbilityManager is replaced by GlnkService's state for the gid.
     * Only a value above 0 opens the next screen; zero or below shows the retry dialog.
     */
    private void checkDeviceStatus() {
        DeviceAbilityManager.getInstance().getStatus(apDeviceGid);
        int devStatus = DeviceAbilityManager.getInstance().getStatus(apDeviceGid);

        if (-100 == devStatus) {
            devStatus = GlnkService.getInstance().getStateByDevId(apDeviceGid);
            LogUtils.debug(TAG, "getDeviceStatusTimeOut devStatus = " + devStatus);
        }
        if (devStatus > 0) {
            openDeviceSettings(apDeviceGid);
        } else {
            showDeviceNotConnectedDialog();
        }
    }

    /**
     * 按设备类型打开添加后的设置页
     *
     * @param gid 设备GID
     */
    private void openDeviceSettings(String gid) {
        // Needs at least four characters because the device type is read from index 3.
        if (TextUtils.isEmpty(gid) || gid.length() < 4) {
            return;
        }

        // Posted to the UI thread. Each matching branch starts its screen, clears the session and
        // finishes this activity.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // GID第4位表示设备类型
                String s_R_D = gid.substring(3, 4);
                // Matching is case-sensitive: for a gid "abcp123" the character at index 3 is "p"
                // and AddMonitorActivity opens, while "abcP123" or any unlisted letter falls to
                // default and nothing happens.
                switch (s_R_D) {
                    case "p":
                        // The user id passed on is the first stored credential entry, not the
                        // userInfo loaded from the intent.
                        String userId = AccountStore.getUserCredentials(GlnkApplication.getInstance()).get(0);
                        SearchDeviceInfo deviceInfo = new SearchDeviceInfo();
                        deviceInfo.setGid(gid);
                        Intent addMonitorIntent = new Intent();
                        addMonitorIntent.putExtra("SEARCH_DEVICE_INFO", deviceInfo);
                        addMonitorIntent.putExtra("USERINFO_USERID", userId);
                        addMonitorIntent.putExtra("deviceServicePassword", devicePassword);
                        addMonitorIntent.putExtra("FROM", "MAIN");
                        addMonitorIntent.setClass(APConfigureActivity.this, AddMonitorActivity.class);
                        SessionManager.getInstance().clearSession();
                        startActivity(addMonitorIntent);
                        finish();
                        break;

                    // These six letters share the plain naming screen, which receives the gid
                    // directly rather than a SearchDeviceInfo.
                    case "c":
                    case "d":
                    case "g":
                    case "m":
                    case "q":
                    case "s":
                        String userId3 = AccountStore.getUserCredentials(GlnkApplication.getInstance()).get(0);

                        Intent setNameIntent = new Intent();
                        setNameIntent.putExtra("DEVICE_GID", gid);
                        setNameIntent.putExtra("deviceServicePassword", devicePassword);
                        setNameIntent.putExtra("USERINFO_USERID", userId3);
                        setNameIntent.putExtra("FROM", "MAIN");
                        setNameIntent.setClass(APConfigureActivity.this, SetNameActivity.class);
                        startActivity(setNameIntent);
                        SessionManager.getInstance().clearSession();
                        finish();
                        break;

                    // Follows the "p" case but opens AddEMonitorActivity.
                    case "e":
                        String userId4 = AccountStore.getUserCredentials(GlnkApplication.getInstance()).get(0);
                        SearchDeviceInfo eMonitorDeviceInfo = new SearchDeviceInfo();
                        eMonitorDeviceInfo.setGid(gid);
                        Intent addEMonitorIntent = new Intent();
                        addEMonitorIntent.putExtra("SEARCH_DEVICE_INFO", eMonitorDeviceInfo);
                        addEMonitorIntent.putExtra("USERINFO_USERID", userId4);
                        addEMonitorIntent.putExtra("deviceServicePassword", devicePassword);
                        addEMonitorIntent.putExtra("FROM", "MAIN");
                        addEMonitorIntent.setClass(APConfigureActivity.this, AddEMonitorActivity.class);
                        SessionManager.getInstance().clearSession();
                        startActivity(addEMonitorIntent);
                        finish();
                        break;

                    // Opens SetDoorClockNameActivity with the same extras as the naming case.
                    case "b":
                        String userId2 = AccountStore.getUserCredentials(GlnkApplication.getInstance()).get(0);
                        Intent setDoorClockNameIntent = new Intent();
                        setDoorClockNameIntent.putExtra("DEVICE_GID", gid);
                        setDoorClockNameIntent.putExtra("deviceServicePassword", devicePassword);
                        setDoorClockNameIntent.putExtra("USERINFO_USERID", userId2);
                        setDoorClockNameIntent.putExtra("FROM", "MAIN");
                        setDoorClockNameIntent.setClass(APConfigureActivity.this, SetDoorClockNameActivity.class);
                        startActivity(setDoorClockNameIntent);
                        SessionManager.getInstance().clearSession();
                        finish();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Wires the three buttons through method references; the dropdown arrow opens the spinner by
     * code.
     */
    private void initView() {
        binding.securitySpinnerDown.setOnClickListener(this::onWifiSpinnerClick);
        binding.gotoSwitchWifi.setOnClickListener(this::onManualWifiClick);
        binding.nextContinueButton.setOnClickListener(this::onContinueClick);
    }

    private void onWifiSpinnerClick(View view) {
        binding.securityTypeSpinner.performClick();
    }

    private void onManualWifiClick(View view) {
        showManualWifiPage();
    }

    private void onContinueClick(View view) {
        onClickContinue();
    }

    /**
     * Advances the flow from the current step. On the start page it checks Wi-Fi and location
     * first; in the start or connecting step, being on a "cctvp2p" hotspot opens the channel one
     * second later, otherwise the instruction page or Wi-Fi settings appear. The two credential
     * steps send a network and password with a ten-second timeout, but only while the phone is
     * still on the device hotspot.
     */
    public void onClickContinue() {
        if (step == ACTION_STEP_START_CONFIG) {
            if (!checkWifiAndGps()) {
                return;
            }

            // The prefix test decides whether the phone has already joined the device hotspot; if
            // it has, setup skips straight to ACTION_STEP_CONNECTED_AP.
            String ssid = wifiHelper.getCurrentSsid(this);
            if (ssid.startsWith("cctvp2p")) {
                step = ACTION_STEP_CONNECTED_AP;
                LogUtils.info(TAG, "ACTION_STEP_CONNECTED_AP 123456 直接连接到设备搜索wifi列表");
                handler.sendEmptyMessage(ActivityHandler.SHOW_WAITING_DIALOG);
                final String gid = ApConfigureWorker.stripDevicePrefix(ssid);
                apDeviceGid = gid;
                GlnkService.getInstance().addGid(gid);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LogUtils.debug(TAG, "run onClickContinue 创建连接 1 = ");
                        startConnect(gid);
                    }
                }, 1000);
            } else {
                // Not on the hotspot yet: shows the second instruction page and waits for the user
                // to join it and press continue again.
                step = ACTION_STEP_CONNECTING_AP;
                LogUtils.info(TAG, "ACTION_STEP_CONNECTING_AP 去主动连接cctvp2p的设备热点");
                binding.preConfigureLayout.setVisibility(View.GONE);
                binding.preConfigureLayout2.setVisibility(View.VISIBLE);
            }
        } else if (step == ACTION_STEP_CONNECTING_AP) {
            String ssid = wifiHelper.getCurrentSsid(this);
            if (ssid.startsWith("cctvp2p")) {
                LogUtils.info(TAG, "ACTION_STEP_CONNECTED_AP 12345678 直接连接到设备搜索wifi列表");
                handler.sendEmptyMessage(ActivityHandler.SHOW_WAITING_DIALOG);
                final String gid = ApConfigureWorker.stripDevicePrefix(ssid);
                apDeviceGid = gid;
                GlnkService.getInstance().addGid(gid);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LogUtils.debug(TAG, "run onClickContinue 创建连接 1 = ");
                        startConnect(gid);
                    }
                }, 1000);
            } else {
                // Clears the pending connect target before sending the user to Wi-Fi settings to
                // join the hotspot.
                connecting = false;
                connectGid = "";
                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
            }
        } else if (step == ACTION_STEP_INPUT_WIFI_PWD) {
            String ssid = wifiHelper.getCurrentSsid(this);
            // The gid is derived before the prefix test but is used only when the test passes.
            final String gid = ApConfigureWorker.stripDevicePrefix(ssid);
            if (ssid.startsWith("cctvp2p")) {
                // The password is trimmed, so leading and trailing spaces never reach the device;
                // the network name is the one picked from the list.
                String password = binding.firstPwdEdit.getText().toString().trim();
                handler.sendEmptyMessage(ActivityHandler.SHOW_WAITING_DIALOG);
                // Armed before sending; a type 436 reply removes it in parseIoCtrlData.
                handler.sendEmptyMessageDelayed(ActivityHandler.AP_CONFIGURE_TIMEOUT, 10 * 1000);
                sendWifiConfig(gid, selectedWifi.ssid, password);
            } else {
                String alert = getString(R.string.connectwifierror);
                String yes = getString(R.string.yes);
                String no = getString(R.string.no);
                showMessageDialog(alert);
            }
        }
        // A separate if rather than else-if, but no branch above sets
        // ACTION_STEP_SELF_DEFINE_WIFI, so at most one branch runs per click.
        if (step == ACTION_STEP_SELF_DEFINE_WIFI) {
            String ssid = wifiHelper.getCurrentSsid(this);
            final String gid = ApConfigureWorker.stripDevicePrefix(ssid);
            if (ssid.startsWith("cctvp2p")) {
                // The typed network name is sent as entered, without trimming, while the password
                // is trimmed.
                String ssidName = binding.selfWifiNameEdit.getText().toString();
                String password = binding.selfWifiPwdEdit.getText().toString().trim();
                handler.sendEmptyMessage(ActivityHandler.SHOW_WAITING_DIALOG);
                handler.sendEmptyMessageDelayed(ActivityHandler.AP_CONFIGURE_TIMEOUT, 10 * 1000);
                sendWifiConfig(gid, ssidName, password);
            } else {
                String alert = getString(R.string.connectwifierror);
                String yes = getString(R.string.yes);
                String no = getString(R.string.no);
                showMessageDialog(alert);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // ACTION_STEP_AP_CONFIG_SUC, ACTION_STEP_GETTING_WIFI_LIST and
        // ACTION_STEP_SELF_DEFINE_WIFI match no case, so back is ignored in those steps; the other
        // cases match the left title icon.
        switch (step) {
            case ACTION_STEP_INPUT_WIFI_PWD:
                step = ACTION_STEP_WIFI_LIST;
                binding.preConfigureLayout.setVisibility(View.GONE);
                binding.listLayout.setVisibility(View.GONE);
                binding.wifiLayout.setVisibility(View.VISIBLE);
                binding.inputWifiLayout.setVisibility(View.GONE);
                binding.selfDefineNetworkLayout.setVisibility(View.GONE);
                binding.titleBar.setRightIconVisible(View.VISIBLE);
                break;
            case ACTION_STEP_START_CONFIG:
                finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            case ACTION_STEP_CONNECTING_AP:
            case ACTION_STEP_CONNECTED_AP:
                step = ACTION_STEP_START_CONFIG;
                binding.preConfigureLayout.setVisibility(View.VISIBLE);
                binding.preConfigureLayout2.setVisibility(View.GONE);
                break;
            case ACTION_STEP_WIFI_LIST:
                binding.preConfigureLayout.setVisibility(View.GONE);
                binding.preConfigureLayout2.setVisibility(View.VISIBLE);
                binding.wifiLayout.setVisibility(View.GONE);
                step = ACTION_STEP_CONNECTING_AP;
                binding.inputWifiLayout.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Switches to the network list layout without requesting a new list; the refresh icon becomes
     * visible so the user can ask the device for one.
     */
    private void showManualWifiPage() {
        KeyboardUtil.hideKeyboard(this);

        binding.preConfigureLayout.setVisibility(View.GONE);
        binding.wifiLayout.setVisibility(View.VISIBLE);
        step = ACTION_STEP_WIFI_LIST;
        binding.inputWifiLayout.setVisibility(View.GONE);
        binding.titleBar.setRightIconVisible(View.VISIBLE);
    }

    /**
     * A new adapter is made on each call and reads wifiList directly; tapping a row picks that
     * network and moves to the password step.
     */
    private void showWifiListPage() {
        binding.preConfigureLayout.setVisibility(View.GONE);
        binding.preConfigureLayout2.setVisibility(View.GONE);
        binding.listLayout.setVisibility(View.GONE);
        binding.wifiLayout.setVisibility(View.VISIBLE);
        binding.inputWifiLayout.setVisibility(View.GONE);

        BaseAdapter arrayAdapter = new WifiListAdapter(this);

        binding.wifiList.setAdapter(arrayAdapter);
        binding.wifiList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions map straight into wifiList; the footer sits after the last row and has
                // its own click handler.
                selectedWifi = wifiList.get(position);
                showManualWifiInput();
                step = ACTION_STEP_INPUT_WIFI_PWD;
                LogUtils.info(TAG, "ACTION_STEP_INPUT_WIFI_PWD ");
                binding.ssidNameText.setText(selectedWifi.ssid);
            }
        });

        // The flag keeps the footer from being added again on later calls.
        if (!footerAdded) {    // 添加footer
            View footer = LayoutInflater.from(this).inflate(R.layout.item_apsearch_wifilist_footer, null);
            footer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 显示注意事项
                    showWifiListNotice();
                    // The footer leads to the custom-network page, where the network name is typed
                    // rather than picked.
                    step = ACTION_STEP_SELF_DEFINE_WIFI;
                    LogUtils.info(TAG, "ACTION_STEP_SELF_DEFINE_WIFI ");
                }
            });
            binding.wifiList.addFooterView(footer);
            footerAdded = true;
        }
        arrayAdapter.notifyDataSetChanged();
        binding.titleBar.setRightIconVisible(View.VISIBLE);
    }

    /**
     * 显示设置wifi的注意事项及自定义wifi输入页
     */
    private void showWifiListNotice() {
        // Shows the same configuration note as showManualWifiInput before switching to the
        // custom-network layout.
        showMessageDialog(getString(R.string.wifi_configure_note));

        binding.preConfigureLayout.setVisibility(View.GONE);
        binding.listLayout.setVisibility(View.GONE);
        binding.wifiLayout.setVisibility(View.GONE);
        binding.inputWifiLayout.setVisibility(View.GONE);
        binding.selfDefineNetworkLayout.setVisibility(View.VISIBLE);
        binding.titleBar.setRightIconVisible(View.GONE);
    }

    /**
     * 显示所选wifi的密码输入页
     */
    private void showManualWifiInput() {
        showMessageDialog(getString(R.string.wifi_configure_note));

        binding.preConfigureLayout.setVisibility(View.GONE);
        binding.listLayout.setVisibility(View.GONE);
        binding.wifiLayout.setVisibility(View.GONE);
        binding.inputWifiLayout.setVisibility(View.VISIBLE);
        binding.selfDefineNetworkLayout.setVisibility(View.GONE);
        binding.titleBar.setRightIconVisible(View.GONE);
    }

    /**
     * 检查GPS是否开启
     *
     * @return true 已经打开
     */
    private boolean isGpsEnabled() {
        // Only the GPS provider is checked, so network-based location alone still counts as off; a
        // missing LocationManager also gives false.
        LocationManager locationManager = ((LocationManager) getSystemService(Context.LOCATION_SERVICE));
        if (locationManager == null) {
            return false;
        }

        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        LogUtils.debug(TAG, "checkGPSIsOpen GPS 状态 = " + gps);

        return gps;
    }

    /**
     * 检查WiFi、位置和位置权限状态
     *
     * @return true 都已开启
     */
    private boolean checkWifiAndGps() {
        // Wi-Fi must be both switched on and connected. This check comes before the location
        // check, so a missing Wi-Fi link is reported first.
        if (!(wifiHelper.isWifiEnabled() && WifiUtils.isWifiConnected(this))) {
            showMessageDialog(getString(R.string.wifi_no_open));
            return false;
        }

        return checkLocationPermission();
    }

    /**
     * Step values are not in flow order: 4 is password input for a chosen network, while 6 and 7
     * are getting and showing the list. The code compares them only for equality, never by size.
     */
    private static final int ACTION_STEP_START_CONFIG = 1;  // 开始
    private static final int ACTION_STEP_CONNECTING_AP = 2; // 正在通过wifi连接设备热点
    private static final int ACTION_STEP_CONNECTED_AP = 3;  // 已通过wifi连接设备热点
    private static final int ACTION_STEP_GETTING_WIFI_LIST = 6; // 获取热点wifi列表
    private static final int ACTION_STEP_WIFI_LIST = 7; // 获取wifi列表成功
    private static final int ACTION_STEP_INPUT_WIFI_PWD = 4;    // 选择的wifi
    private static final int ACTION_STEP_AP_CONFIG_SUC = 5; // 设备热点配置成功
    private static final int ACTION_STEP_SELF_DEFINE_WIFI = 8;  // 自定义热点

    /**
     * Static and holding the activity weakly, so pending delayed messages, some due 60 seconds
     * later, don't keep a closed activity in memory; messages that arrive after it is collected
     * are dropped.
     */
    private static class ActivityHandler extends Handler {
        WeakReference<APConfigureActivity> activityRef;
        /**
         * These codes and the three CHANNEL_ values at the end of the activity share one switch,
         * so all of them must stay distinct.
         */
        static final int SHOW_WAITING_DIALOG = 0x1200;      // 显示等待
        static final int DISMISS_WAITING_DIALOG = 0x1201;   // 隐藏等待
        static final int SHOW_WIFI_LIST = 0x1202;           // 显示wifi列表
        static final int AP_CONFIGURE_TIMEOUT = 0x1203;     // 设置设备热点超时
        static final int GET_WIFI_LIST_TIMEOUT = 0x1204;    // 获取热点wifi列表超时
        static final int CANCEL_CONNECT = 107;              // 连接超时
        static final int AP_ADD_BUTTON_CAN_CLICK = 109;     // 启用添加按钮
        static final int AP_ADD_BUTTON_CAN_CLICK_CHECK_STATUS = 110; // 检查设备状态以启用添加按钮
        static final int AP_GET_DEVICE_STATE_AFTER_ADD_DEVICE_CHECK_STATUS = 106; // 检查添加完设备后的设备状态
        static final int AP_GET_DEVICE_STATE_AFTER_ADD_DEVICE = 105;    // 添加完设备后的设备状态

        ActivityHandler(APConfigureActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final APConfigureActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }

            switch (msg.what) {
                // The channel is connected: cancels the 30-second connect timeout and asks the
                // device for networks.
                case CHANNEL_CONNECT_STATUS:
                    removeMessages(CANCEL_CONNECT);
                    activity.requestWifiList();
                    break;
                case CHANNEL_AUTHORIZED:
                    break;
                case CHANNEL_IO_CTRL:
                    Bundle bundle = msg.getData();
                    activity.parseIoCtrlData(bundle.getInt("type"), bundle.getByteArray("data"));
                    break;
                case SHOW_WAITING_DIALOG:
                    // Any exception from showing or dismissing is logged and the message is
                    // dropped.
                    try {
                        if (activity.waitDialog != null && !activity.waitDialog.isShowing()) {
                            activity.waitDialog.show();
                        }
                        break;
                    } catch (Exception e) {
                        e.printStackTrace();
                        break;
                    }
                case DISMISS_WAITING_DIALOG:
                    try {
                        if (activity.waitDialog != null && activity.waitDialog.isShowing()) {
                            activity.waitDialog.dismiss();
                        }
                        break;
                    } catch (Exception e) {
                        e.printStackTrace();
                        break;
                    }
                case SHOW_WIFI_LIST:
                    activity.showWifiListPage();
                    break;
                case AP_CONFIGURE_TIMEOUT:
                    // The wait dialog is dismissed through another message rather than directly,
                    // so it takes the same guarded path.
                    sendEmptyMessage(DISMISS_WAITING_DIALOG);
                    activity.showMessageDialog(activity.getString(R.string.ap_configure_timeout));
                    break;
                case GET_WIFI_LIST_TIMEOUT:
                    sendEmptyMessage(DISMISS_WAITING_DIALOG);
                    activity.showMessageDialog(activity.getString(R.string.ap_get_wifilist_timeout));
                    break;
                // The channel is not stopped here; confirming only moves ACTION_STEP_CONNECTED_AP
                // back to the start step, so the next continue starts from the beginning.
                case CANCEL_CONNECT:
                    removeMessages(CANCEL_CONNECT);
                    sendEmptyMessage(DISMISS_WAITING_DIALOG);
                    activity.showMessageDialog(activity.getString(R.string.timeout_fail), new DialogCallback() {
                        @Override
                        public void onConfirm(Dialog dialog) {
                            dialog.dismiss();
                            if (activity.step == ACTION_STEP_CONNECTED_AP) {
                                activity.step = ACTION_STEP_START_CONFIG;
                            }
                        }
                    });
                    break;
                // Polls once a second while the status is -100; a status of zero or more enables
                // the add button at once and cancels the 60-second fallback. A negative status
                // other than -100 stops polling and leaves the fallback to enable the button.
                case AP_ADD_BUTTON_CAN_CLICK_CHECK_STATUS:
                    int status = DeviceAbilityManager.getInstance().getStatus(activity.apDeviceGid);
                    LogUtils.debug(TAG, "handleMessage status = " + status);
                    if (-100 == status) {   // 状态未知,继续检测设备状态
                        removeMessages(AP_ADD_BUTTON_CAN_CLICK_CHECK_STATUS);
                        sendEmptyMessageDelayed(AP_ADD_BUTTON_CAN_CLICK_CHECK_STATUS, 1000);
                    } else if (status >= 0) {
                        removeMessages(AP_ADD_BUTTON_CAN_CLICK);
                        sendEmptyMessage(AP_ADD_BUTTON_CAN_CLICK);
                    }
                    break;
                case AP_ADD_BUTTON_CAN_CLICK:
                    // Cancels any pending poll, since the button is enabled from here on.
                    removeMessages(AP_ADD_BUTTON_CAN_CLICK_CHECK_STATUS);

                    activity.yesButton.setClickable(true);
                    activity.yesButton.setEnabled(true);
                    activity.yesButton.setTextColor(activity.getResources().getColor(R.color.color_00cc99));
                    break;
                // Polls in the same way as the add-button check, but any result other than -100
                // goes to onDeviceStatusChecked, which needs a value above 0.
                case AP_GET_DEVICE_STATE_AFTER_ADD_DEVICE_CHECK_STATUS:
                    final int ability = DeviceAbilityManager.getInstance().getStatus(activity.apDeviceGid);

                    LogUtils.debug(TAG, "handleMessage status = " + ability);
                    if (-100 == ability) {
                        removeMessages(AP_GET_DEVICE_STATE_AFTER_ADD_DEVICE_CHECK_STATUS);
                        sendEmptyMessageDelayed(AP_GET_DEVICE_STATE_AFTER_ADD_DEVICE_CHECK_STATUS, 1000);
                    } else {
                        activity.onDeviceStatusChecked(ability);
                    }
                    break;
                // Five-second fallback: stops polling and decides through checkDeviceStatus, which
                // also asks GlnkService when the status is still -100.
                case AP_GET_DEVICE_STATE_AFTER_ADD_DEVICE:
                    removeMessages(AP_GET_DEVICE_STATE_AFTER_ADD_DEVICE_CHECK_STATUS);
                    activity.checkDeviceStatus();
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    }

    /**
     * These must equal the what values set in dataChannelListener: 17, 18 and 23.
     */
    private static final int CHANNEL_CONNECT_STATUS = 17;   // 连接状态
    private static final int CHANNEL_AUTHORIZED = 18;       // p2p授权结果
    private static final int CHANNEL_IO_CTRL = 23;

    private void onDeviceStatusChecked(int status) {
        // Removes the five-second fallback so the decision is made only once.
        handler.removeMessages(ActivityHandler.AP_GET_DEVICE_STATE_AFTER_ADD_DEVICE);
        if (status > 0) {
            openDeviceSettings(apDeviceGid);
        } else {
            showDeviceNotConnectedDialog();
        }
    }

    /**
     * 添加设备
     *
     * @param gid       设备gid
     */
    private void addDevice(String gid) {
        // Compares against every stored device, not only the current user's; a match reports the
        // device as already added and passes true to showMessageDialogAndMaybeFinish.
        final List<GDBeanDeviceInfo> deviceList = GreenDaoHelper.Instance().getDeviceInfoDao().loadAll();
        if (deviceList != null && deviceList.size() > 0) {
            for (GDBeanDeviceInfo deviceInfo : deviceList) {
                if (gid.equals(deviceInfo.getGid())) {
                    showMessageDialogAndMaybeFinish(getString(R.string.You_already_added_this_device), true);
                    return;
                }
            }
        }

        // Registers the gid with GlnkService and shows the waiting dialog, then checks add
        // permission with the first access token and the user id and token from the stored
        // credentials.
        GlnkService.getInstance().addGid(gid);
        handler.sendEmptyMessage(ActivityHandler.SHOW_WAITING_DIALOG);
        final ArrayList<String> accounts = AccountStore.getAccessToken(this);
        ArrayList<String> credentials = AccountStore.getUserCredentials(this);
        String userId = credentials.get(0);
        String token = credentials.get(1);
        // The server's "code" string maps to a local result: "200" to 0, "400" to 1, "403" to 2,
        // "405" to 3, "406" to 4, "407" to 5, and anything else to -1. A body that isn't JSON or
        // has no "code" throws, and the catch at the end logs it.
        RestfulApi.getInstance().checkAddPermission(accounts.get(0), userId, token, gid, new HttpCallback() {
            @Override
            public void onError(int code, String message) {
                handler.sendEmptyMessage(ActivityHandler.DISMISS_WAITING_DIALOG);
                showNetworkException();
            }

            @Override
            public void onSuccess(int statusCode, final String responseBody) {
                LogUtils.info(TAG, "DEBUG_INFO checkAddPermission onSucceed");
                int result = -1;
                try {
                    final JSONObject jsonObject = new JSONObject(responseBody);
                    final String code = jsonObject.getString("code");
                    switch (code) {
                        case "200":
                            result = 0;
                            break;

                        case "400":
                            result = 1;
                            break;

                        case "403":
                            result = 2;
                            break;

                        case "405":
                            result = 3;
                            break;

                        case "406":
                            result = 4;
                            break;

                        case "407":
                            result = 5;
                            break;

                        default:
                            result = -1;
                            break;
                    }

                    switch (result) {
                        case 0:
                            // 返回设备密码
                            if (jsonObject.has("passwd")) {
                                // Kept only when the response includes it; otherwise
                                // devicePassword keeps its earlier value.
                                devicePassword = jsonObject.getString("passwd");
                            }

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Starts two timers: a status poll after 500 ms and a fallback
                                    // full check after 5 seconds.
                                    handler.sendEmptyMessageDelayed(ActivityHandler.AP_GET_DEVICE_STATE_AFTER_ADD_DEVICE, 5000);
                                    handler.sendEmptyMessageDelayed(ActivityHandler.AP_GET_DEVICE_STATE_AFTER_ADD_DEVICE_CHECK_STATUS, 500);
                                }
                            });
                            break;

                        case 1:
                            showLongToast(R.string.uneven_parameters);
                            handler.sendEmptyMessage(ActivityHandler.DISMISS_WAITING_DIALOG);
                            break;

                        case 2:
                            showLongToast(getString(R.string.user_pwd_wrong));
                            handler.sendEmptyMessage(ActivityHandler.DISMISS_WAITING_DIALOG);
                            break;

                        case 3:
                            showLongToast(R.string.request_method_not_supported);
                            handler.sendEmptyMessage(ActivityHandler.DISMISS_WAITING_DIALOG);
                            break;

                        case 4:
                            handler.sendEmptyMessage(ActivityHandler.DISMISS_WAITING_DIALOG);
                            // 设备已被其他账户绑定，显示部分隐藏的账户
                            try {
                                // Masks the other account. Without "@" it keeps the first three
                                // characters, adds four asterisks, then everything from index 7,
                                // so "abcdefghijk" becomes "abc****hijk". With "@", a part before
                                // the last "@" longer than four characters loses its last four, so
                                // "abcdefg@host" becomes "abc****@host"; a shorter part is shown
                                // in full.
                                String account = jsonObject.getString("account");
                                StringBuffer sb = new StringBuffer();
                                if (!account.contains("@")) {
                                    sb.append(account.substring(0, 3));
                                    sb.append("****");
                                    sb.append(account.substring(7));
                                } else {
                                    int lastIndexOf = account.lastIndexOf("@");
                                    LogUtils.debug(TAG, "onSucceed lastIndexOf = " + lastIndexOf);
                                    String suffix = account.substring(lastIndexOf);
                                    String prefix = account.substring(0, lastIndexOf);
                                    LogUtils.debug(TAG, "onSucceed suffix = " + suffix + "\nprefix = " + prefix);
                                    if (prefix.length() > 4) {
                                        sb.append(account.substring(0, prefix.length() - 4));
                                        sb.append("****");
                                        sb.append(suffix);
                                    } else {
                                        sb.append(account);
                                    }
                                }
                                LogUtils.debug(TAG, "onSucceed sb.toString() = " + sb.toString());
                                final String tip = String.format(getString(R.string.the_device_is_already_bound_by_another_user), sb.toString());
                                LogUtils.debug(TAG, "onSucceed tip = " + tip);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Runs on the UI thread; the session is cleared before the
                                        // dialog appears.
                                        SessionManager.getInstance().clearSession();
                                        showMessageDialogAndMaybeFinish(tip, true);
                                    }
                                });
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            break;

                        case 5:
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The session is cleared and a message is shown through
                                    // showMessageDialogAndMaybeFinish with true, as in case 4.
                                    SessionManager.getInstance().clearSession();
                                    showMessageDialogAndMaybeFinish(getString(R.string.device_does_exist_in_the_central_database), true);
                                }
                            });

                            handler.sendEmptyMessage(ActivityHandler.DISMISS_WAITING_DIALOG);
                            break;

                        default:
                            handler.sendEmptyMessage(ActivityHandler.DISMISS_WAITING_DIALOG);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Unknown codes show the raw code string after the message.
                                    showMessageDialog(getString(R.string.cannot_add_unknown_device) + " " + code);
                                }
                            });
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 构造wifi适配器，提供wifi列表供手动选择
     */
    private class WifiListAdapter extends BaseAdapter {
        /**
         * Kept only to inflate rows.
         */
        private Context context;    // 上下文Activity

        WifiListAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            // Reads the activity's wifiList, so it shows the latest sorted reply without a copy.
            return wifiList == null ? 0 : wifiList.size();
        }

        @Override
        public Object getItem(int position) {
            return wifiList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * 将wifi名称和信号强度绑定在列表中
         * @param position 选中位置
         * @param convertView 转换view
         * @param parent 父
         * @return 子view
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ApSearchResult.ApItem wifiInfo = wifiList.get(position); // 从完整的wifi列表中获取对应位置的wifi用于显示wifi名称和信号强度
            final String ssid = wifiInfo.ssid;
            // Rows are inflated once; the ViewHolder stores itself as the view's tag, so recycled
            // rows skip the view lookups.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_apsearch_wifilist, null);
                new ViewHolder(convertView);
            }

            ViewHolder holder = (ViewHolder) convertView.getTag();
            // The shown name has the device prefix removed, the same way SSIDs are turned into
            // gids.
            holder.ssidText.setText(ApConfigureWorker.stripDevicePrefix(ssid));

            // Three signal levels: above -60 shows wifi_3, above -80 wifi_2, and anything else
            // wifi_1; an rssi of -65 shows wifi_2, and -80 itself falls to wifi_1.
            if (wifiInfo.rssi > -60) {
                holder.signalIcon.setImageResource(R.mipmap.wifi_3);
            } else if (wifiInfo.rssi > -80) {
                holder.signalIcon.setImageResource(R.mipmap.wifi_2);
            } else {
                holder.signalIcon.setImageResource(R.mipmap.wifi_1);
            }

            return convertView;
        }

        class ViewHolder {
            TextView ssidText;  // wifi名称
            ImageView signalIcon;   // wifi信号强度

            ViewHolder(View rootView) {
                ssidText = rootView.findViewById(R.id.ap_searched_ssid_tv);
                signalIcon = rootView.findViewById(R.id.eye_iv);
                rootView.setTag(this);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void showNetworkException() {
        // Posted to the UI thread because it is called from the HTTP error callback. Retry runs
        // addDevice again with the same gid; cancel clears the session and closes the activity.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final String tip = getString(R.string.network_exception_please_check_your_phone_network);

                Dialogs.showOrdinaryDialog(APConfigureActivity.this, tip, getString(R.string.try_again), getString(R.string.cancel),
                        new Dialogs.ConfirmListener() {
                            @Override
                            public void onConfirm(Dialog dialog) {
                                dialog.cancel();
                                addDevice(apDeviceGid);
                            }
                        }, new Dialogs.CancelListener() {
                            @Override
                            public void onCancel(Dialog dialog) {
                                dialog.cancel();
                                SessionManager.getInstance().clearSession();
                                finish();
                            }
                        }).show();
            }
        });
    }
}
