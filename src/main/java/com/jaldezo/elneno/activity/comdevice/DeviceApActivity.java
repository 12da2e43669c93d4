/*
 * Walks the phone through putting a device onto a home Wi‑Fi network by way of the device's own
 * hotspot, across three on‑screen pages. The phone scans for hotspots whose SSID carries one of
 * two device prefixes and joins the chosen one. It then opens a DeviceAbilityChannel to learn the
 * device's lock count and has the device list the networks it can see. After the user picks a
 * network and enters its password, ApConfigureWorker sends the settings, the phone moves to that
 * network, and the device is registered with the server before MainActivity2 opens. Each step runs
 * on a background thread or callback and hands off to the next by posting a numbered message to
 * ApHandler on the main thread, with fields such as currentSsid, deviceId, scanResults and
 * isConnecting shared between those threads and the handler.
 */
package com.jaldezo.elneno.activity.comdevice;

import app.util.WifiAdmin;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.jaldezo.elneno.activity.BaseActivity;
import com.jaldezo.elneno.activity.tenant.MainActivity2;
import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.greendao.GreenDaoHelper;
import com.jaldezo.elneno.greendao.bean.GDBeanDeviceInfo;
import com.jaldezo.elneno.greendao.bean.GDBeanLockInfo;
import com.jaldezo.elneno.greendao.bean.GDBeanUserInfo;
import com.jaldezo.elneno.service.WifiStateReceiver;
import com.jaldezo.elneno.views.TitleBar;

import glnk.service.GlnkService;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.json.JSONException;
import org.json.JSONObject;

import app.util.FrameAnimator;
import app.util.LogUtils;
import app.util.WifiUtils;
import app.device.ApConfigureWorker;
import app.device.ApNetControlDevice;
import app.device.DeviceAbilityChannel;
import app.dialog2.Dialogs;
import app.net2.RestfulApi;
import app.callback.HttpCallback;
import app.config.AccountStore;

import app.protocol.ApSearchResult;
import app.protocol.ConfigResult;

/**
 * 配置网络界面(AP配网)
 */
public class DeviceApActivity extends BaseActivity {
    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.page1)
    RelativeLayout layout_page1;
    @BindView(R.id.page2)
    RelativeLayout layout_page2;
    @BindView(R.id.page3)
    LinearLayout layout_page3;

    @BindView(R.id.bt_continue)
    Button btContinue;
    @BindView(R.id.try_sonic_mode_layout)
    RelativeLayout try_sonic_mode_layout;

    //search_Wifi_page2
    @BindView(R.id.wifi_iv)
    ImageView wifi_search_iv;
    /**
     * Built lazily by showWifiAnimation and then reused, so stop and start always act on the same
     * player.
     */
    private FrameAnimator.FramePlayer wifiAnimator;
    // search_ap_wifi_page3
    @BindView(R.id.wifi_list)
    ListView ap_searched_wifi_listview;
    // 设备需要连接的WiFi密码
    String apPassword;

    /**
     * Created in onCreate; every background thread and callback below posts here to reach the main
     * thread, so it must exist before any setup step starts.
     */
    private ApHandler handler;
    /**
     * Stays null when the intent carries no user id or no stored row matches it; addDevice then
     * shows an error toast and changeToSonicMode does nothing.
     */
    private GDBeanUserInfo userInfo;

    /**
     * Registered in initReceivers and unregistered in onDestroy.
     */
    private DeviceWifiReceiver deviceWifiReceiver;
    /**
     * Registered in registerWifiReceiver and unregistered in onDestroy.
     */
    private WifiStateReceiver wifiStateReceiver;
    /**
     * Shown by message 4375 and dismissed by 4376; both cases check isShowing, so repeated
     * messages do no harm.
     */
    private Dialog loadingDialog;
    /**
     * Created in initReceivers; used for scanning, joining networks and reading the phone's
     * current SSID.
     */
    private WifiAdmin wifiHelper;
    /**
     * Holds only the scanned entries whose SSID is a device hotspot; written on a background
     * thread, read on the main thread after message 5206, and indexed by the hotspot dialog's
     * click position.
     */
    private ArrayList<ScanResult> scanResults;
    /**
     * Every network from the last phone scan, kept so configureAp can look up the security of the
     * network picked for the device.
     */
    private ArrayList<ScanResult> apScanResults;
    /**
     * SSID of the device hotspot being set up; sendConfigure and isWifiSwitched compare the
     * phone's current SSID against it.
     */
    private String currentSsid;
    private String connectSsid;
    /**
     * The hotspot SSID after stripPrefix, e.g. "cctvp2p-ABC123" gives "ABC123"; used as the device
     * id for the channel and searcher, as the hotspot password, and as the gid sent to the server.
     */
    private String deviceId;

    /**
     * 30 000 ms after sending starts, message 5209 reports that the configuration timed out unless
     * a worker callback removes it first.
     */
    final int timeoutMs = 30 * 1000;

    /**
     * 设备信息
     */
    final GDBeanDeviceInfo deviceInfo = new GDBeanDeviceInfo();
    /**
     * Networks the device reported it can see, sorted strongest first by searchWifi and shown by
     * ApWifiAdapter.
     */
    ArrayList<ApSearchResult.ApItem> apWifiList;
    /**
     * Set when a row of the device's network list is tapped; its ssid is what the device is told
     * to join and what the phone joins afterwards.
     */
    ApSearchResult.ApItem selectedAp;

    ApConfigureWorker configSender = new ApConfigureWorker(); // APWIFI配置（发送AP配置信息）
    /**
     * Created on the first searchWifi and reused; disconnected before each new search, after a
     * result, and in onDestroy.
     */
    ApNetControlDevice apSearcher;      // APWIFI搜索实例（发送搜索信息）

    /**
     * Reused or created in connectTlvDevice and set to null once a result or the final error
     * arrives.
     */
    private DeviceAbilityChannel tlvClient;
    /**
     * 1 while the first page shows; the first Continue tap moves to page 2 and sets 2, and later
     * taps start the hotspot search.
     */
    private int pageStep = 1;
    /**
     * True from the moment a device hotspot is joined or found joined until message 5207 acts on
     * it; 5207 clears it, so the repeated 5207 messages from the watcher and the receiver open the
     * device channel only once.
     */
    private boolean isConnecting = false;
    private WifiConfiguration selectedWifiConfig = null;

    // 停止检查wifi连接
    private boolean isWifiCheckStopped = false;
    // 连接设备能力通道的重试次数
    private int connectRetries = 0;
    // 默认设备用户名
    private String devUser = "admin";
    // 默认设备密码

    private String devPassword = "123456";
    /**
     * True while a deviceAdd request is in flight, so an overlapping addDevice call returns at
     * once instead of sending a duplicate.
     */
    private boolean isAdding;
    /**
     * Raised on each network error from deviceAdd; once it exceeds 1 addDevice stops, so at most
     * two requests go out: one at count 0, a retry at 1, and at 2 the error toast shows.
     */
    private int addRetryCount = 0;

    @Override
    protected void onCreate(Bundle super_bundleVar) {
        super.onCreate(super_bundleVar);
        setContentView(R.layout.activity_device_ap);
        // Must run before initTitleBar, since it fills titleBar and the other bound views.
        ButterKnife.bind(this);

        initTitleBar();
        // Also creates wifiHelper, which every later Wi‑Fi step uses.
        initReceivers();
        registerWifiReceiver();
        loadUserFromIntent(getIntent());

        handler = new ApHandler(this);
        loadingDialog = Dialogs.showLoadingDialog(this, "");
    }

    /**
     * Listens for signal strength, Wi‑Fi on/off and network state broadcasts through
     * WifiStateReceiver for the life of the activity.
     */
    private void registerWifiReceiver() {
        wifiStateReceiver = new WifiStateReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.RSSI_CHANGED_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        registerReceiver(wifiStateReceiver, filter);
    }

    private void initTitleBar() {
        titleBar.setLeftIcon(R.mipmap.back);
        titleBar.setLineVisible(View.GONE);
        titleBar.setTitleBackgroundColor(R.color.activity_default_bgColor);
        titleBar.setOnClickTitleBar(new TitleBar.OnTitleBarClickListener() {
            @Override
            public void onLeftIconClick(View v) {
                // Closes the screen with a fade; the right icon has no action.
                finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }

            @Override
            public void onRightIconClick(View v) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the two registrations made in onCreate.
        unregisterReceiver(deviceWifiReceiver);
        unregisterReceiver(wifiStateReceiver);

        // apSearcher exists only after searchWifi has run at least once.
        if (apSearcher != null) {
            apSearcher.disconnect();
        }
    }

    /**
     * Runs each setup step on the main thread, keyed by msg.what; it reaches the activity through
     * a WeakReference and drops the message once the activity is gone, which also ends
     * self-repeating messages such as 4384.
     */
    private static class ApHandler extends Handler {
        WeakReference<DeviceApActivity> activityRef;

        ApHandler(DeviceApActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final DeviceApActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }

            switch (msg.what) {
                case 4354: {  // 让设备搜索附近的WiFi
                    activity.searchWifi();
                    break;
                }
                case 5656: {  // 发指令给设备，设备开始连接wifi
                    // The loading dialog is shown before the configuration goes out; sendConfigure
                    // posts 4375 again, which the isShowing check makes harmless.
                    sendEmptyMessage(4375);
                    activity.sendConfigure();
                    break;
                }
                case 5209: {  // 发送配置超时
                    activity.showShortToast(activity.getString(R.string.overtime_sendorder));
                    if (activity.loadingDialog.isShowing()) {
                        activity.loadingDialog.dismiss();
                    }
                    break;
                }
                case 4353: {  // 显示设备搜索到的WiFi列表
                    activity.showWifiListPage();
                    break;
                }
                case 4384: {  // 等待手机离开设备热点后再添加设备
                    // Re-posts itself once a second; the loop ends only when isWifiSwitched
                    // reports the phone on another network, and then the dialog closes and the
                    // device is registered.
                    if (!activity.isWifiSwitched()) {
                        sendEmptyMessageDelayed(4384, 1000);
                    } else {
                        sendEmptyMessage(4376);
                        activity.addDevice();
                    }
                    break;
                }
                // The device accepted the settings: the phone joins the same network, the device
                // id is handed to GlnkService, and 4384 starts waiting for the phone to leave the
                // hotspot.
                case 4373: {
                    activity.showLongToast(activity.getString(R.string.send_order_success));
                    activity.configureAp();
                    GlnkService.getInstance().addGid(activity.deviceId);

                    sendEmptyMessage(4375);
                    sendEmptyMessage(4384);
                    break;
                }
                case 4374: {
                    activity.showShortToast(activity.getString(R.string.send_order_fail));
                    break;
                }
                case 4375: {  // 显示等待对话框
                    try {
                        if (activity.loadingDialog != null && !activity.loadingDialog.isShowing()) {
                            activity.loadingDialog.show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
                case 4376: {  // 关闭等待对话框
                    try {
                        if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
                            activity.loadingDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
                case 5205: {
                    // The 30 s join timeout set by connectToWifi; setting the flag also ends
                    // startWifiWatcher's loop.
                    activity.isWifiCheckStopped = true;
                    activity.showShortToast(activity.getString(R.string.sound_conn_device_timeout));
                    break;
                }
                case 5207: {
                    // Ends the watcher loop on every arrival, but only the first message after a
                    // join continues: it cancels the pending 5205 timeout and opens the device
                    // channel.
                    activity.isWifiCheckStopped = true;
                    if (activity.isConnecting) {  // 已发起连接设备WiFi时才处理
                        activity.isConnecting = false;
                        removeMessages(5205);
                        activity.connectTlvDevice(activity.deviceId);
                    }
                    break;
                }
                case 4377: {
                    // msg.obj is the device record parsed from the server in addDevice; it is
                    // passed to MainActivity2 under "pre_add_device_info" and this screen
                    // finishes.
                    GDBeanDeviceInfo info = (GDBeanDeviceInfo) msg.obj;
                    Intent intent = new Intent(activity, MainActivity2.class);
                    intent.putExtra("pre_add_device_info", info);
                    activity.startActivity(intent);
                    activity.finish();
                    activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    break;
                }
                case 5203: {  // 扫描不到设备wifi热点
                    String message = activity.getString(R.string.can_not_search_device);
                    activity.getString(R.string.yes);
                    Dialogs.showConfirmDialog(activity, message, activity.getString(R.string.comfirm),
                            new Dialogs.ConfirmListener() {
                                @Override
                                public void onConfirm(Dialog dialog) {
                                    dialog.dismiss();
                                }
                            }).show();
                    break;
                }
                case 5204: { // 连接到设备的WiFi
                    // msg.obj is the full hotspot SSID chosen in showWifiDialog.
                    String ssid = (String) msg.obj;
                    sendEmptyMessage(4375);
                    activity.connectWifi(ssid);
                    break;
                }
                case 5206: {  // 显示扫描到的设备热点
                    // Uses the list from the last scanApWifi, which posts 5206 only when that list
                    // is non-empty.
                    activity.showWifiDialog(activity.scanResults);
                    break;
                }
                default: {
                    super.handleMessage(msg);
                }
            }
        }
    }

    /**
     * Lists apWifiList as the device reported it, reading the field directly so
     * notifyDataSetChanged picks up changes, and reuses row views through a ViewHolder stored in
     * each view's tag.
     */
    private class ApWifiAdapter extends BaseAdapter {
        private Context context;

        ApWifiAdapter(Context context) {
            this.context = context;
        }

        public int getCount() {
            return apWifiList == null ? 0 : apWifiList.size();
        }

        public Object getItem(int position) {
            return apWifiList.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            String ssid = apWifiList.get(position).ssid;
            ViewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_apsearch_wifilist, null);
                holder = new ViewHolder(convertView);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Shows the SSID without a device prefix; ordinary network names pass through
            // unchanged.
            holder.ssidText.setText(stripPrefix(ssid));
            return convertView;
        }

        class ViewHolder {
            TextView ssidText;

            public ViewHolder(View convertView) {
                ssidText = (TextView) convertView.findViewById(R.id.ap_searched_ssid_tv);
                convertView.setTag(this);
            }
        }
    }

    /**
     * Registers deviceInfo with the server for the current user and, on a "200" code, hands the
     * returned record to message 4377. It checks the retry limit and the user first, fetches a new
     * token when isTokenExpired returns false, then guards against an overlapping request.
     */
    private void addDevice() {

        if (addRetryCount > 1) {
            showShortToast(getString(R.string.add_device_error));
            return;
        }

        if (userInfo == null) {
            showLongToast("DeviceAdd on Server error.\n2131756191");
            return;
        }

        // The new token is stored with the current time and addDevice is called again on the main
        // thread; a response without "access_token" is only logged, and addDevice is not
        // re-entered.
        if (!isTokenExpired()) {
            RestfulApi.getInstance().getAccessToken(new HttpCallback() {
                @Override
                public void onSuccess(int code, String response) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        final String accessToken = jsonObject.getString("access_token");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                AccountStore.saveAccessToken(accessToken, String.valueOf(System.currentTimeMillis()), DeviceApActivity.this);
                                addDevice();
                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(int code, String msg) {
                    showLongToast(R.string.net_request_error);
                }
            });
            return;
        }

        if (isAdding) {
            return;
        }
        isAdding = true;

        // The loading dialog stays up until either callback posts 4376.
        handler.sendEmptyMessage(4375);

        // The first entry of the stored token list is sent as the access token.
        String ai = AccountStore.getAccessToken(DeviceApActivity.this).get(0);
        final String userId = userInfo.getUserid();
        RestfulApi.getInstance().deviceAdd(ai, userInfo.getUserid(), userInfo.getUserpwd(), deviceInfo, new HttpCallback() {

            @Override
            public void onSuccess(int code, String response) {
                LogUtils.debug("DeviceApActivity", "deviceAdd code:" + code + "\nResult:" + response);
                isAdding = false;
                handler.sendEmptyMessage(4376);
                try {
                    JSONObject json = new JSONObject(response);
                    String errCode = json.getString("code");
                    String errMsg = json.getString("message");
                    Gson gson = new Gson();
                    int errcode = -1;
                    // The server sends its code as a string; known codes map to an index for the
                    // switch below, and any other code keeps -1, so no toast and no navigation
                    // follow.
                    switch (errCode) {
                        case "200":
                            errcode = 0;
                            break;
                        case "400":
                            errcode = 1;
                            break;
                        case "405":
                            errcode = 2;
                            break;
                        case "406":
                            errcode = 3;
                            break;
                        case "403":
                            errcode = 4;
                            break;
                        case "407":
                            errcode = 5;
                            break;
                        case "408":
                            errcode = 6;
                            break;
                        case "409":
                            errcode = 7;
                            break;
                        case "410":
                            errcode = 8;
                            break;
                        case "411":
                            errcode = 9;
                            break;
                        case "412":
                            errcode = 10;
                            break;
                    }
                    switch (errcode) {
                        case 0: {
                            JSONObject devlist = json.getJSONObject("devlist");
                            GDBeanDeviceInfo gDeviceInfo = gson.fromJson(devlist.toString(), GDBeanDeviceInfo.class);
                            gDeviceInfo.setUserid(userId);
                            // The key joins gid and channel number with a dash, e.g. gid "ABC123"
                            // and channel "1" give "ABC123-1"; each lock stores that key as its
                            // foreign key so it links back to this device.
                            gDeviceInfo.setSelf_primary_key("" + gDeviceInfo.getGid() + "-" + gDeviceInfo.getVir_chn_no());
                            gDeviceInfo.setMain_or_sub_flag("3");
                            if (gDeviceInfo.getOriLockId() != null) {
                                for (int i = 0; i < gDeviceInfo.getOriLockId().size(); i++) {
                                    gDeviceInfo.getOriLockId().get(i).setDev_foreign_key(gDeviceInfo.getSelf_primary_key());
                                }
                            }
                            Message m = handler.obtainMessage(4377);
                            m.obj = gDeviceInfo;
                            handler.sendMessage(m);

                        }
                        break;
                        case 1:
                            showLongToast(R.string.uneven_parameters);
                            break;
                        case 2:
                            showLongToast(R.string.request_method_not_supported);
                            break;
                        case 3:
                            showLongToast(R.string.bind_fail);
                            break;
                        case 4:
                            showLongToast(getString(R.string.user_pwd_wrong));
                            break;
                        case 5:
                            showLongToast(R.string.device_not_exist);
                            break;
                        case 6:
                            showLongToast(R.string.no_permission_to_operate);
                            break;
                        case 7:
                            showLongToast(R.string.unsupported_device_model);
                            break;
                        case 8:
                            showLongToast(R.string.failed_to_add_virtual_building);
                            break;
                        case 9:
                            showLongToast(R.string.this_node_does_not_allow_adding_devices_of_this_prefix_type);
                            break;
                        case 10:
                            showLongToast(R.string.cannot_be_added);
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int code, String msg) {
                isAdding = false;
                handler.sendEmptyMessage(4376);

                // The retry is posted rather than called directly, so it runs on the main thread
                // after this callback; addRetryCount rises first, so the limit at the top of
                // addDevice ends the cycle.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        addRetryCount++;
                        addDevice();
                    }
                });
            }
        });
    }

    /**
     * 扫描附近的WiFi并过滤出设备热点
     */
    private void scanApWifi() {
        // Scanning runs off the main thread. Both outcomes close the loading dialog first, then
        // 5203 shows a "not found" dialog or 5206 lists the hotspots.
        new Thread(new Runnable() {
            @Override
            public void run() {
                wifiHelper.scan();
                apScanResults = (ArrayList<ScanResult>) wifiHelper.getScanResults();
                scanResults = filterCctvWifi(apScanResults);  // 从扫描到的结果中过滤出设备热点

                for (int i = 0; i < scanResults.size(); i++) {
                    LogUtils.warn("DeviceApActivity", "apWifiList : " + scanResults.get(i).SSID);
                }
                if (scanResults.size() == 0) {   // 扫描不到热点
                    // 扫描不到设备wifi热点
                    handler.sendEmptyMessage(4376);
                    handler.sendEmptyMessage(5203);
                } else {    // 扫描到热点
                    handler.sendEmptyMessage(4376);
                    handler.sendEmptyMessage(5206);
                }
            }
        }).start();
    }

    /**
     * 从扫描到的结果中过滤出设备热点
     */
    private ArrayList<ScanResult> filterCctvWifi(List<ScanResult> results) {
        ArrayList<ScanResult> list = new ArrayList<>();
        // Keeps scan order and drops every entry without a device prefix; an empty input gives an
        // empty list.
        for (ScanResult r : results) {
            if (isDeviceSsid(r.SSID)) {
                list.add(r);
            }
        }
        return list;
    }

    private boolean isDeviceSsid(String ssid) {
        // A prefix anywhere in the SSID counts, not only at its start.
        return ssid.contains("cctvp2p-") || ssid.contains("vistop2p-");
    }

    /**
     * Rows for the hotspot dialog; getItem returns the SSID string. The click handler in
     * showWifiDialog indexes scanResults by position, which lines up because 5206 passes that same
     * list here.
     */
    private class DialogWifiAdapter extends BaseAdapter {
        private Context context;
        private List<ScanResult> ssids;

        DialogWifiAdapter(Context context, List<ScanResult> ssids) {
            super();
            this.context = context;
            this.ssids = ssids;
        }

        @Override
        public int getCount() {
            return ssids.size();
        }

        @Override
        public Object getItem(int position) {
            return ssids.get(position).SSID;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            String ssid = ssids.get(position).SSID;

            ViewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_landseach_ap, null);
                holder = new ViewHolder(convertView);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.ssidText.setText(stripPrefix(ssid));
            return convertView;
        }

        class ViewHolder {
            TextView ssidText;

            public ViewHolder(View convertView) {
                ssidText = (TextView) convertView.findViewById(R.id.textView_ap);
                convertView.setTag(this);
            }
        }
    }

    /**
     * 发送配置信息给设备
     */
    private void sendConfigure() {
        if (wifiHelper == null) {
            return;
        }
        // The settings travel over the link to the device hotspot chosen earlier, so the phone
        // must still be on it; otherwise a dialog asks the user to reconnect and nothing is sent.
        if (!wifiHelper.getCurrentSsid(DeviceApActivity.this).equals(currentSsid)) {
            Dialogs.showOrdinaryDialog(this, getString(R.string.connectwifierror), getString(R.string.yes), getString(R.string.no),
                    new Dialogs.ConfirmListener() {
                        @Override
                        public void onConfirm(Dialog dialog) {
                            dialog.dismiss();
                        }
                    },
                    new Dialogs.CancelListener() {
                        @Override
                        public void onCancel(Dialog dialog) {
                            dialog.dismiss();
                        }
                    }).show();
            return;
        }
        handler.sendEmptyMessage(4375);
        // 开启发送配置超时检测
        handler.sendEmptyMessageDelayed(5209, timeoutMs);

        if (configSender == null) {
            configSender = new ApConfigureWorker();
        }
        // selectedAp and apPassword come from the list tap and the password dialog; deviceId from
        // whichever step saw the hotspot.
        configSender.start(deviceId, selectedAp.ssid, apPassword,
                new ApConfigureWorker.ApConfigureCallback() { // AP热点配网时，配置AP热点发给App关于设备连接WiFi的返回结果
                    @Override
                    public void onError(final int errcode, final String errMsg) {
                        handler.sendEmptyMessage(4376);
                        LogUtils.warn("DeviceApActivity", "sendConfigure failed errcode:" + errcode + "   errMsg:" + errMsg);
                        // The timeout message is removed first so 5209 does not also fire; the
                        // toast and the worker stop wait 500 ms and run outside this callback.
                        handler.removeMessages(5209);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showShortToast(getString(R.string.overtime_sendorder) + "\nerrcode:" + errcode + "  errMsg:" + errMsg);
                                configSender.stop();
                            }
                        }, 500);
                    }

                    @Override
                    public void onResult(int errcode, ConfigResult result) {
                        LogUtils.debug("DeviceApActivity", "sendConfigure success result:" + errcode);
                        // 取消发送配置超时检测
                        handler.removeMessages(5209);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                configSender.stop();
                            }
                        }, 500);
                        // A result of 0x01 or 0x30 counts as accepted and posts 4373; any other
                        // value posts 4374.
                        if (result.result == 0x01 |
                                result.result == 0x30) {
                            handler.sendEmptyMessage(4373);
                        } else {
                            handler.sendEmptyMessage(4374);
                        }
                    }
                });
    }

    /**
     * 显示前，根据热点SSID显示精简热点SSID
     */
    private String stripPrefix(String ssid) {
        // Removes the first matching prefix by its length, e.g. "vistop2p-XYZ9" gives "XYZ9"; a
        // string with neither prefix is returned as is.
        if (ssid.contains("cctvp2p-"))
            ssid = ssid.substring("cctvp2p-".length(), ssid.length());
        else if (ssid.contains("vistop2p-"))
            ssid = ssid.substring("vistop2p-".length(), ssid.length());
        return ssid;
    }

    private void showWifiListPage() {
        layout_page1.setVisibility(View.GONE);
        layout_page2.setVisibility(View.GONE);
        btContinue.setVisibility(View.GONE);
        try_sonic_mode_layout.setVisibility(View.GONE);
        layout_page3.setVisibility(View.VISIBLE);

        // 列表底部边距加上导航栏高度
        try {
            Resources resources = this.getResources();
            // Looks up the system navigation bar height by resource name and adds it to the list's
            // bottom margin so the last rows stay visible; if the lookup throws, the margin is
            // left as it was.
            int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
            int height = resources.getDimensionPixelSize(resourceId);

            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) ap_searched_wifi_listview.getLayoutParams();
            params.setMargins(params.leftMargin, params.topMargin, params.rightMargin, params.bottomMargin + height);
        } catch (Exception e) {
            e.printStackTrace();
        }

        ApWifiAdapter adapter = new ApWifiAdapter(this);
        ap_searched_wifi_listview.setAdapter(adapter);
        ap_searched_wifi_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedAp = apWifiList.get(position);
                showConfigureNote();
            }
        });
        adapter.notifyDataSetChanged();
        // Closes the dialog that connectTlvDevice's result path showed before the device search.
        handler.sendEmptyMessage(4376);
    }

    /**
     * 显示扫描到的热点（过滤后的）的Dialog
     */
    private void showWifiDialog(List<ScanResult> results) {
        final Dialog dialog = new Dialog(DeviceApActivity.this, R.style.custom2dialog);
        View view = View.inflate(this, R.layout.dialog_listview_ap, null);
        dialog.setContentView(view);
        ListView listview = (ListView) view.findViewById(R.id.dialog_ap_listview);
        DialogWifiAdapter adapter = new DialogWifiAdapter(this, results);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // connectSsid records the network the phone was on before leaving it for the
                // hotspot.
                if (wifiHelper.isWifiEnabled()) {
                    connectSsid = wifiHelper.getConnectedSsid();
                }
                // currentSsid and deviceId are set before 5204 is posted, because connectWifi
                // derives the hotspot password from currentSsid.
                currentSsid = scanResults.get(position).SSID;   // 选中的设备热点
                deviceId = stripPrefix(currentSsid);    // 要进行AP热点配网的设备ID

                Message msg = handler.obtainMessage();
                msg.what = 5204;   // 连接到选中的设备热点
                msg.obj = currentSsid;
                handler.sendMessage(msg);
                dialog.dismiss();

            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    private void showPasswordDialog() {
        Dialogs.showWifiPasswordDialog(this,
                new Dialogs.WifiPasswordListener() {
                    @Override
                    public void onConfirm(Dialog dialog, String password, String confirmPassword) {
                        // Both entries must match, ignoring case; on a match the password is kept
                        // and 5656 sends the configuration 100 ms later, otherwise the dialog
                        // stays open.
                        if (password.equalsIgnoreCase(confirmPassword)) {
                            apPassword = password;
                            handler.sendEmptyMessageDelayed(5656, 100);
                            dialog.dismiss();
                        } else {
                            Toast.makeText(DeviceApActivity.this, getString(R.string.not_confirm), Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                selectedAp.ssid,
                getString(R.string.enter_wifi_password),
                getString(R.string.confirm_wifi_password)).show();
    }

    /**
     * 选择要配网到的WiFi热点后避免直接配置，显示提示对话框（连接对话框）
     */
    private void showConfigureNote() {
        Dialogs.showConfirmDialog(DeviceApActivity.this,
                getString(R.string.wifi_configure_note),
                getString(R.string.yes),
                new Dialogs.ConfirmListener() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        // The password dialog reads selectedAp.ssid, which the list tap set before
                        // this dialog opened.
                        showPasswordDialog();
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * True only once the phone reports a different SSID that does not contain "unknow ssid" or
     * "unknown ssid" and WifiUtils says Wi‑Fi is connected; staying on the device hotspot counts
     * as not switched.
     */
    private boolean isWifiSwitched() {
        String currentSSID = wifiHelper.getCurrentSsid(DeviceApActivity.this);
        if (currentSSID.equals(currentSsid)) {
            return false;
        } else {
            if (currentSSID.contains("unknow ssid") || currentSSID.contains("unknown ssid")) {
                return false;
            } else {
                return WifiUtils.isWifiConnected(DeviceApActivity.this);
            }
        }
    }

    /**
     * 检测当前连接到的WiFi是否为设备WiFi热点
     */
    private boolean checkCurrentDeviceWifi() {
        // When the phone is already on a device hotspot, the join step is skipped: it marks the
        // connection as made, rescans in the background to fill scanResults and apScanResults,
        // then posts 5207 to open the device channel. Returns whether that shortcut was taken.
        String ssid = wifiHelper.getCurrentSsid(DeviceApActivity.this);
        boolean isDeviceSsid = isDeviceSsid(ssid);
        if (isDeviceSsid) {
            isConnecting = true;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    wifiHelper.scan();
                    apScanResults = (ArrayList<ScanResult>) wifiHelper.getScanResults();
                    scanResults = filterCctvWifi(apScanResults);
                    connectSsid = "";
                    currentSsid = ssid;
                    deviceId = stripPrefix(currentSsid);
                    handler.sendEmptyMessageDelayed(5207, 1000);
                }
            }).start();
        }
        return isDeviceSsid;
    }

    private void startWifiWatcher() {
        // Polls the phone's SSID every 1.5 s on a background thread and posts 5207 whenever a
        // device hotspot is seen; it runs until 5205, 5207 or DeviceWifiReceiver sets
        // isWifiCheckStopped.
        isWifiCheckStopped = false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (!isWifiCheckStopped) {
                    try {
                        Thread.sleep(1500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    String ssid = wifiHelper.getCurrentSsid(DeviceApActivity.this);
                    LogUtils.debug("DeviceApActivity", "checkWifiChangeRun ... currentSSID：" + ssid);
                    if (isDeviceSsid(ssid)) {
                        currentSsid = ssid;
                        deviceId = stripPrefix(currentSsid);
                        handler.sendEmptyMessageDelayed(5207, 1000);
                    }
                }
            }
        }).start();
    }

    /**
     * 连接到设备的WiFi
     */
    private void connectWifi(String wifiSsid) {
        if (!wifiHelper.isWifiEnabled()) {
            showShortToast(R.string.wifi_no_open);
            return;
        }

        startWifiWatcher();
        // Security type 1 joins with an empty password and types 2 and 3 use the device id as
        // password; any other type joins nothing, though the watcher still runs.
        int type = wifiHelper.getSecurityType(wifiSsid);
        LogUtils.debug("DeviceApActivity", "----------------type=" + type);
        if (type == 1) {
            connectToWifi(wifiSsid, "", 1);
        }

        // 设备热点的密码为设备ID
        if (type == 2 || type == 3) {
            connectToWifi(wifiSsid, stripPrefix(currentSsid), wifiHelper.getSecurityType(wifiSsid));
        }
    }

    private void connectToWifi(String wifiSsid, String wifiPwd, int type) {
        // The join runs in the background and isConnecting is set only after connect returns, so a
        // 5207 that arrives earlier finds it false and is ignored. The 30 s 5205 timeout starts at
        // once and is cancelled by 5207.
        new Thread(new Runnable() {
            @Override
            public void run() {
                LogUtils.debug("DeviceApActivity", "connect==========" + wifiHelper.connect(wifiSsid, wifiPwd, type));
                isConnecting = true;
            }
        }).start();
        handler.sendEmptyMessageDelayed(5205, 30000);
    }

    private void configureAp() {
        int authType;
        String sip = "";
        // Finds the picked network in the phone's last scan; if several match, the last wins, and
        // if none match the capabilities stay empty.
        for (ScanResult scanResult : apScanResults) {
            if (scanResult.SSID.equals(selectedAp.ssid)) {
                sip = scanResult.capabilities;
            }
        }
        // Capabilities containing "WPA", e.g. "[WPA2-PSK-CCMP]", give type 3, anything else 2, the
        // same type numbers connectWifi passes to connect.
        if (sip.toUpperCase().contains("WPA")) {
            authType = 3;
        } else {
            authType = 2;
        }

        // Joining runs off the main thread; the 4384 poll posted after this call sees when the
        // switch completes.
        new Thread(new Runnable() {
            public void run() {
                if (selectedWifiConfig != null) {
                    wifiHelper.enableConfiguration(selectedWifiConfig);
                } else {
                    wifiHelper.connect(selectedAp.ssid, apPassword, authType);
                }
            }
        }).start();
    }

    /**
     * 连接到WiFi设备端口
     */
    private void connectTlvDevice(final String devId) {
        // Opens the device's ability channel to read its lock count, fills deviceInfo from the
        // reply, then posts 4354 so the device searches for networks. The first attempt connects
        // by device id; after one error connectRetries becomes 1 and this method reruns with a
        // null id, and a second error shows the message and drops the client.
        handler.sendEmptyMessage(4375);
        if (tlvClient == null) {
            tlvClient = new DeviceAbilityChannel();
        }
        tlvClient.disconnect();
        tlvClient.setCallback(new DeviceAbilityChannel.AbilityCallback() {
            @Override
            public void onError(final int errcode, final String errMsg) {
                if (connectRetries == 0) {
                    connectRetries++;
                    connectTlvDevice(devId);
                } else {
                    handler.sendEmptyMessage(4376);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (tlvClient != null) {
                                tlvClient.disconnect();
                                tlvClient = null;
                            }
                            Toast.makeText(DeviceApActivity.this, errMsg, Toast.LENGTH_LONG)
                                    .show();
                        }
                    }, 500);
                }
            }

            @Override
            public void onResult(String resultInfo) {
                handler.sendEmptyMessage(4376);
                // Defaults to one lock when the reply has no integer "Lock" field.
                int lockNum = 1;
                try {
                    JSONObject jo = new JSONObject(resultInfo);
                    lockNum = jo.getInt("Lock");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                deviceInfo.setGid(devId);
                deviceInfo.setDevname(devId);
                deviceInfo.setGid_passwd(devPassword);
                ArrayList<GDBeanLockInfo> locks = new ArrayList<>();
                // Lock i gets IO name "B0" plus 3+i and name "lock" plus 1+i, e.g. two locks give
                // B03/lock1 and B04/lock2.
                for (int i = 0; i < lockNum; i++) {
                    GDBeanLockInfo lock = new GDBeanLockInfo();
                    lock.setEnable("1");
                    lock.setIo_name("B0" + (3 + i));
                    lock.setIo_other_name("lock" + (1 + i));
                    locks.add(lock);
                }
                deviceInfo.setOriLockId(locks);
                // The channel is closed and cleared on the main thread, outside the callback.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        tlvClient.disconnect();
                        tlvClient = null;
                    }
                });

                handler.sendEmptyMessage(4375);
                handler.sendEmptyMessage(4354);
            }
        });

        if (connectRetries > 0) {
            LogUtils.info("DeviceApActivity", "connect to TlvDeviceAbility. IP");
            tlvClient.connect(null, devUser, devPassword);
        } else {
            LogUtils.info("DeviceApActivity", "connect to TlvDeviceAbility. GID");
            tlvClient.connect(devId, devUser, devPassword);
        }
    }

    /**
     * Asks the device through ApNetControlDevice for the networks it can see; the list is emptied
     * and any earlier searcher disconnected first so a previous search leaves nothing behind.
     */
    private void searchWifi() {
        LogUtils.info("DeviceApActivity", "connect to " + deviceId + " searchWifi");

        if (apWifiList == null) {
            apWifiList = new ArrayList<>();
        } else {
            apWifiList.clear();
        }
        if (apSearcher == null) {
            apSearcher = new ApNetControlDevice();
        } else {
            apSearcher.disconnect();
        }
        apSearcher.connect(deviceId, new ApNetControlDevice.WifiListCallback() {
            @Override
            public void onWifiList(List<ApSearchResult.ApItem> results) {
                apWifiList.addAll(results);
                LogUtils.info("DeviceApActivity", "apDeviceSearchedWifilist.size : " + apWifiList.size());
                // Sorts by rssi descending, e.g. -40 before -70, so the strongest networks come
                // first.
                Collections.sort(apWifiList, new Comparator<ApSearchResult.ApItem>() {
                    @Override
                    public int compare(ApSearchResult.ApItem o1, ApSearchResult.ApItem o2) {
                        return o2.rssi - o1.rssi;
                    }
                });
                // The searcher disconnects on the main thread; 4353 then shows page 3 with the
                // sorted list.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        apSearcher.disconnect();
                    }
                });
                handler.sendEmptyMessage(4353);
            }
        });

    }

    /**
     * Handles the "connected" action only when the phone is on a device hotspot and a join was
     * requested; it then stops the watcher and posts 5207 just as startWifiWatcher does.
     */
    private class DeviceWifiReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.gooclient.anycamhome.connected")) {
                String ssid = wifiHelper.getCurrentSsid(DeviceApActivity.this);
                // 连接到设备的热点并且是我们点击连接过来的WiFi 才处理
                if (isDeviceSsid(ssid) && isConnecting) {
                    isWifiCheckStopped = true;
                    currentSsid = ssid;
                    deviceId = stripPrefix(currentSsid);
                    handler.sendEmptyMessageDelayed(5207, 1000);
                }
            }
        }
    }

    /**
     * 注册各种监听器
     */
    public void initReceivers() {
        deviceWifiReceiver = new DeviceWifiReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.gooclient.anycamhome.opentwifi");
        // Two actions are registered, but DeviceWifiReceiver acts only on the connected one.
        filter.addAction("com.gooclient.anycamhome.connected");
        registerReceiver(deviceWifiReceiver, filter);

        wifiHelper = new WifiAdmin(this);
    }

    private void loadUserFromIntent(Intent intent) {
        if (intent == null) return;
        String userId = intent.getStringExtra("USERINFO_USERID");
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        AbstractDao dao = GreenDaoHelper.Instance().getUserInfoDao();
        // Loads the user row by id once; a missing intent, empty id or unknown id leaves userInfo
        // null.
        if (userInfo == null) {
            userInfo = (GDBeanUserInfo) dao.load(userId);
        }
    }

    void showWifiAnimation() {
        if (wifiAnimator == null) {
            wifiAnimator = FrameAnimator
                    .configure(R.array.wifi_animation, 500)
                    .createPlayer(wifi_search_iv);
        }
        // The player comes from the wifi_animation frame array and shows on wifi_search_iv.
        wifiAnimator.start();
    }

    void hideWifiAnimation() {
        if (wifiAnimator != null) {
            wifiAnimator.stop();
        }
    }

    /**
     * 切换为声波配网模式
     */
    @OnClick(R.id.try_sonic_mode_layout)
    public void changeToSonicMode() {
        // Sonic setup needs the user id, so the tap is ignored without a loaded user; the same
        // extra this screen read is passed on.
        if (userInfo == null) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("USERINFO_USERID", userInfo.getUserid());
        intent.setClass(DeviceApActivity.this, DeviceSoundActivity.class);
        startActivity(intent);
        this.finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @OnClick(R.id.bt_continue)
    public void onClickContinue() {
        // The first tap only swaps page 1 for page 2.
        if (pageStep == 1) {
            layout_page1.setVisibility(View.GONE);
            layout_page2.setVisibility(View.VISIBLE);
            pageStep = 2;
            return;
        }

        // Later taps are refused within 20 s of the last one that got past every check;
        // lastClickTime starts at 0, so the first one passes, while a tap 5 s after gives the
        // "wait" toast.
        long tick = System.currentTimeMillis();
        if (tick - lastClickTime < 20000) {
            showLongToast(R.string.wait_moment);
            return;
        }

        // With Wi‑Fi off a dialog is shown and the click is not recorded, so the 20 s wait does
        // not start.
        if (!wifiHelper.isWifiEnabled()) {
            Dialogs.showOrdinaryDialog(this,
                    getString(R.string.wifi_no_open),
                    getString(R.string.yes),
                    getString(R.string.no),
                    // 确定按键
                    new Dialogs.ConfirmListener() {
                        @Override
                        public void onConfirm(Dialog dialog) {
                            dialog.dismiss();
                        }
                    },
                    new Dialogs.CancelListener() {
                        @Override
                        public void onCancel(Dialog dialog) {
                            dialog.dismiss();
                        }
                    }).show();
            hideWifiAnimation();
            return;
        }
        // Android M 及以上版本未开启GPS时提示
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                && (!WifiUtils.isGpsEnabled(this))) {
            // Since Android 6.0 Wi‑Fi scan results depend on location being on, so the hotspot
            // search would find nothing without it.
            Dialogs.showConfirmDialog(this,
                    getString(R.string.gps_no_open),
                    getString(R.string.comfirm),
                    new Dialogs.ConfirmListener() {
                        @Override
                        public void onConfirm(Dialog dialog) {
                            dialog.dismiss();
                        }
                    }).show();
            return;
        }
        // Stopping first restarts the search animation from a known state.
        hideWifiAnimation();
        showWifiAnimation();

        // Cleared before each attempt, so only a join started by this tap can pass the 5207 check.
        isConnecting = false;
        if (!checkCurrentDeviceWifi()) { // 没有连接上设备WiFi热点，去搜索
            handler.sendEmptyMessage(4375);
            scanApWifi();
        }
        lastClickTime = System.currentTimeMillis();
    }

    /**
     * Time in ms of the last tap that started a search; 0 until then.
     */
    long lastClickTime;
}
