/*
 * Screen where the user picks which of their devices, at most four, appear in a monitor's
 * playlist. On create it reads the user and monitor from the intent and loads the user's eligible
 * devices from the local database. It then asks the server for the current playlist to pre-check
 * matching rows. On save it posts the new selection to the server. It then pushes the change to
 * the hardware, either by a UDP modify_device broadcast or by a TLV force-update connection, and
 * waits for a reply or a timeout. All loader, timeout and exit steps go through one Handler whose
 * delayed messages arm and cancel each other.
 */
package com.jaldezo.elneno.activity.tenant.monitor;

import app.util.DateUtils;
import app.util.DeviceTypeUtil;
import app.util.LogUtils;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callback.HttpCallback;
import app.config.AccountStore;
import app.device.DeviceCallbacks;
import app.device.TlvForceUpdateConnect;
import app.dialog2.Dialogs;
import app.net2.RestfulApi;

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

import udpconfig.ConfigState;
import udpconfig.UdpConfigClient;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.greenrobot.greendao.AbstractDao;
import org.json.JSONArray;
import org.json.JSONObject;

public class MonitorPlaylistActivity extends BaseActivity {
    @BindView(R.id.titleBar)
    TitleBar title_bar;
    /**
     * Set once the first modify_device_respond has been handled, so later replies to the same save
     * are ignored; OnClickSave clears it before each new request.
     */
    boolean modifyReplied;
    private Dialog loadingDialog;
    private ActivityHandler handler;
    RecyclerView recyclerView;
    private TlvForceUpdateConnect forceUpdateClient;
    DeviceAdapter adapter;
    /**
     * Devices shown in the list, in row order; each row's ConfigState count is its index here, so
     * rows and this list must stay aligned.
     */
    private ArrayList<GDBeanDeviceInfo> deviceList;
    /**
     * One ConfigState per row of deviceList, holding the display text and the checked state that
     * the adapter draws.
     */
    private ArrayList<ConfigState> playlistItems = new ArrayList<>();
    private GDBeanDeviceInfo deviceInfo;
    private GDBeanUserInfo userInfo;
    UdpConfigClient udpClient;
    /**
     * Devices currently checked, kept in step with row clicks and rebuilt by refreshChooseList;
     * its size is capped at four.
     */
    private ArrayList<GDBeanDeviceInfo> selectedDevices = new ArrayList<>();
    /**
     * JSON entries from the server's bind_struct.c_gid; each one's gid also receives the
     * modify_device command after a save.
     */
    private ArrayList<JSONObject> cGidList = new ArrayList<>();
    /**
     * 1 by default; readIntentExtras sets 0 when the monitor has a non-"0" parent and no children,
     * and only then is a parent gid resolved and sent to the server.
     */
    private int bindType = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_monitor_play_list);
        ButterKnife.bind(this);
        TextView tv = findViewById(R.id.edit_playlist_tv);
        tv.setTypeface(BaseActivity.boldFont);
        // The loading dialog is created once here and then only shown or dismissed through
        // WHAT_SHOWLOADER and WHAT_DISMISSLOADER messages.
        loadingDialog = Dialogs.showLoadingDialog(this, "");
        handler = new ActivityHandler(this);
        initTitleBar();
        // Must run before the database and network steps, which read userInfo and deviceInfo; if
        // either stays null an error is already shown, so setup stops.
        readIntentExtras(getIntent());
        if (userInfo == null || deviceInfo == null) {
            return;
        }
        loadDevicesFromDb();
        initRecyclerView();
        initUdpClient();
        requestMonitorDetail();
    }

    /**
     * Registers a listener under this activity's toString() key, the same key onDestroy uses to
     * remove it; the null check keeps repeat calls from adding a second listener.
     */
    private void initUdpClient() {
        if (udpClient == null) {
            udpClient = UdpConfigClient.getInstance(this);
            udpClient.setTargetIp("255.255.255.255");
            udpClient.addListener(this.toString(), new UdpConfigClient.ReceiveListener() {
                @Override
                public void onMessage(int port, String msg, String remote) {
                    LogUtils.debug("MonitorSettings", msg);
                    // Only replies on the port the modify_device command is sent to matter here.
                    if (port == 4440) {
                        if (modifyReplied) {
                            return;
                        }
                        try {
                            JSONObject jo = new JSONObject(msg);
                            String name = jo.getString("name");
                            String result = jo.getString("result");
                            // All three keys are read with getString, so a reply missing any of
                            // them throws and is dropped by the catch below.
                            String gid = jo.getString("gid");

                            if ("modify_device_respond".equalsIgnoreCase(name)) {
                                modifyReplied = true;
                                if ("1".equalsIgnoreCase(result)) {
                                    // Success cancels the 5 s no-reply timeout armed in
                                    // OnClickSave and leaves the screen 200 ms later.
                                    handler.sendEmptyMessageDelayed(ActivityHandler.WHAT_Succ_Exit, 200);
                                    handler.removeMessages(ActivityHandler.WHAT_EffectMinutes);
                                }else {
                                    showMessageDialog("modify device failed. " + result);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            // Runs for every parsed-or-not message on this port that got past the
                            // modifyReplied check, so any such packet hides the loader.
                            handler.sendEmptyMessage(ActivityHandler.WHAT_DISMISSLOADER);
                        }
                    }
                }
            });
            udpClient.start2();
        }

    }

    /**
     * Loads the server's current playlist for this monitor and uses it to pre-check rows; the
     * loader stays up until a reply or failure arrives.
     */
    private void requestMonitorDetail() {
        handler.sendEmptyMessage(ActivityHandler.WHAT_SHOWLOADER);
        String toke = AccountStore.getAccessToken(this).get(0);
        String vir_chn_id = deviceInfo.getGid();
        String parent = null;
        // For bindType 0, the parent is the user's device whose Gid_id equals this monitor's
        // parent_id; if none is found, parent stays null.
        if (bindType == 0) {
            List<GDBeanDeviceInfo> list = GreenDaoHelper.Instance().getDeviceInfoDao().queryBuilder()
                    .where(GDBeanDeviceInfoDao.Properties.Userid.eq(userInfo.getUserid()),
                            GDBeanDeviceInfoDao.Properties.Gid_id.eq((deviceInfo.getParent_id())))
                    .list();
            if (list.size() > 0) {
                parent = list.get(0).getGid();
            }
        }
        RestfulApi.getInstance().getMonitorDetailInfo(toke, vir_chn_id, parent, new HttpCallback() {
            @Override
            public void onFailure(int responseCode, final String responseBody) {
                handler.sendEmptyMessage(ActivityHandler.WHAT_DISMISSLOADER);
                // A network failure shows the error with the finish flag set, since the screen
                // cannot work without the playlist.
                showMessageDialogAndMaybeFinish(getString(R.string.network_exception_please_check_your_phone_network) + "(" + responseCode + ")", true);
            }

            @Override
            public void onSuccess(int responseCode, final String responseBody) {
                String tag = "MonitorSettings";
                LogUtils.info(tag, "getMonitorDetailInfo：" + responseBody);
                try {
                    JSONObject jo = new JSONObject(responseBody);
                    String code = jo.getString("code");
                    String message = jo.getString("message");
                    switch (Integer.parseInt(code)) {
                        case 200:
                            // 200 means a playlist exists; it is parsed and applied on the UI
                            // thread because it updates the adapter.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    handleMonitorDetail(responseBody);
                                }
                            });
                            break;
                        // 408 and 409 both mean no usable playlist, so the list is still drawn,
                        // with an empty local playlist so no row is matched.
                        case 408:
                            handler.sendEmptyMessage(ActivityHandler.WHAT_DISMISSLOADER);
                            showLongToast(getString(R.string.have_not_playlist));
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ArrayList<ConfigState> emptyItems = new ArrayList<>();
                                    refreshChooseList(deviceList, emptyItems);
                                }
                            });
                            break;
                        case 409:
                            handler.sendEmptyMessage(ActivityHandler.WHAT_DISMISSLOADER);
                            showLongToast(getString(R.string.no_data_in_playlist));
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ArrayList<ConfigState> emptyItems = new ArrayList<>();
                                    refreshChooseList(deviceList, emptyItems);
                                }
                            });
                            break;
                        case 407:
                            handler.sendEmptyMessage(ActivityHandler.WHAT_DISMISSLOADER);
                            showMessageDialog(getString(R.string.master_not_exist));
                            break;
                        default:
                            break;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs after every outcome, including a parse error, so the loader is always
                    // hidden; the extra dismiss messages sent in some cases above are harmless.
                    handler.sendEmptyMessage(ActivityHandler.WHAT_DISMISSLOADER);
                }
            }
        });
    }

    /**
     * Turns devList into ConfigStates labelled "gid-vir_chn_no", for example gid "A1" with
     * vir_chn_no "2" gives "A1-2", and hands them to refreshChooseList to mark rows. It then
     * rebuilds cGidList from bind_struct.c_gid.
     */
    private void handleMonitorDetail(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            ArrayList<ConfigState> tempPlaylistItems = new ArrayList<>();
            JSONArray devList = jsonObject.getJSONArray("devList");
            for (int i = 0; i < devList.length(); i++) {
                JSONObject devJson = devList.getJSONObject(i);
                String gid = devJson.getString("gid");
                String virChn = devJson.getString("vir_chn_no");
                String name = devJson.getString("devname");
                ConfigState configState = new ConfigState();
                configState.setLabel(gid + "-" + virChn);
                configState.setMessage(name);
                configState.setEnabled(true);
                configState.setCount(i);
                tempPlaylistItems.add(configState);
            }
            // The rows are refreshed before bind_struct is read, so a reply without bind_struct
            // still updates the checks but leaves cGidList empty, because it is cleared below
            // before the throw.
            refreshChooseList(deviceList, tempPlaylistItems);

            if (cGidList == null) {
                cGidList = new ArrayList<>();
            } else {
                cGidList.clear();
            }
            JSONObject save = jsonObject.getJSONObject("bind_struct");
            JSONArray c_gid = save.getJSONArray("c_gid");
            for (int i = 0; i < c_gid.length(); i++) {
                JSONObject cGidJson = c_gid.getJSONObject(i);
                cGidList.add(cGidJson);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds deviceList from every device stored for the user, attaching each device's lock list
     * and keeping only channel types 1 and 3.
     */
    private void loadDevicesFromDb() {
        List<GDBeanDeviceInfo> list = GreenDaoHelper.Instance().getDeviceInfoDao().queryBuilder()
                .where(GDBeanDeviceInfoDao.Properties.Userid.eq(userInfo.getUserid()))
                .list();
        if (deviceList == null) {
            deviceList = new ArrayList<>();
        } else {
            deviceList.clear();
        }
        AbstractDao lockInfoDao = GreenDaoHelper.Instance().getLockInfoDao();
        for (int i = 0; i < list.size(); ++i) {
            GDBeanDeviceInfo device = list.get(i);
            List<GDBeanLockInfo> lockList = lockInfoDao.queryBuilder().where(GDBeanLockInfoDao.Properties.Dev_foreign_key.eq(device.getSelf_primary_key())).list();
            // An empty list is stored instead of leaving the lock list unset, so sendSetDevices
            // can always read its size.
            if (lockList == null || lockList.size() == 0) {
                device.setOriLockId(new ArrayList<GDBeanLockInfo>());
            } else {
                device.setOriLockId(lockList);
            }
            String type = device.getGid_type();
            int uniqueType = DeviceTypeUtil.channelTypeOf(device.getGid());
            if (uniqueType == 1 || uniqueType == 3) {
                deviceList.add(device);
            }
        }
    }

    /**
     * Resolves the user and the monitor from the intent extras and derives bindType. Any missing
     * or unmatched value reports a parameter error and leaves userInfo or deviceInfo null.
     */
    private void readIntentExtras(Intent intent) {
        if (intent == null) return;
        String u_id = intent.getStringExtra("USERINFO_USERID");
        String gid = intent.getStringExtra("DEVICE_GID");
        String v_no = intent.getStringExtra("DEVICEINFO_VIR_NO");
        if (TextUtils.isEmpty(u_id) || TextUtils.isEmpty(gid)) {
            showMessageDialogAndMaybeFinish(getString(R.string.parameter_error), true);
            return;
        }
        userInfo = GreenDaoHelper.Instance().getUserInfoDao().load(u_id);
        if (userInfo == null) {
            showMessageDialogAndMaybeFinish(getString(R.string.parameter_error), true);
            return;
        }

        List<GDBeanDeviceInfo> list = GreenDaoHelper.Instance()
                .getDeviceInfoDao()
                .queryBuilder()
                .where(GDBeanDeviceInfoDao.Properties.Userid.eq(u_id),
                        GDBeanDeviceInfoDao.Properties.Gid.eq(gid),
                        GDBeanDeviceInfoDao.Properties.Vir_chn_no.eq(v_no))
                .list();
        // The device must match user, gid and virtual channel number; only the first match is
        // used.
        if (list.size() != 0) {
            deviceInfo = list.get(0);
        }
        if (deviceInfo == null) {
            showLongToast(R.string.parameter_error);
            finish();
            return;
        }
        //read from db
        String self_primary_key = deviceInfo.getSelf_primary_key();
        List<GDBeanLockInfo> lockList = GreenDaoHelper.Instance()
                .getLockInfoDao()
                .queryBuilder()
                .where(GDBeanLockInfoDao.Properties.Dev_foreign_key.eq(self_primary_key))
                .list();
        if (lockList == null || lockList.size() == 0) {
            deviceInfo.setOriLockId(new ArrayList<GDBeanLockInfo>());
        } else {
            GDBeanDeviceInfo device = deviceInfo;
            device.setOriLockId(lockList);
        }

        String parent = deviceInfo.getParent_id();
        String children = deviceInfo.getChildren_id();
        // Cases where the monitor has children match neither branch, so bindType keeps its default
        // of 1.
        if (parent.equals("0") && TextUtils.isEmpty(children)) {
            bindType = 1;
        }
        if (!parent.equals("0") && TextUtils.isEmpty(children)) {
            bindType = 0;
        }
    }

    private void initTitleBar() {
        title_bar.setLeftIcon(R.mipmap.back);
        title_bar.setLineVisible(View.GONE);
        title_bar.setTitleBackgroundColor(R.color.activity_default_bgColor);
        title_bar.setOnClickTitleBar(new TitleBar.OnTitleBarClickListener() {
            @Override
            public void onLeftIconClick(View v) {
                MonitorPlaylistActivity.this.finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }

            @Override
            public void onRightIconClick(View v) {
                // The title bar's right icon saves the selection through the same path as the save
                // button.
                OnClickSave();
            }
        });
    }

    /**
     * The adapter reads playlistItems directly, so rows appear only once refreshChooseList fills
     * that list and notifies.
     */
    private void initRecyclerView() {
        adapter = new DeviceAdapter();
        recyclerView = findViewById(R.id.device_list);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    /**
     * Saves the checked devices to the server and, on success, pushes the change to the device
     * side. The loader then stays up until a device reply, a timeout or an error code arrives.
     */
    @OnClick(R.id.save_select_device_iv)
    public void OnClickSave() {
        if (selectedDevices.size() == 0) {
            showLongToast(R.string.please_choose_devices);
            return;
        }

        // Same four-device cap the row click enforces, checked again here before any request is
        // sent.
        if (selectedDevices.size() > 4) {
            showLongToast(getString(R.string.up_to_4_devices_can_be_selected));
            return;
        }
        handler.sendEmptyMessage(ActivityHandler.WHAT_SHOWLOADER);
        String token = AccountStore.getAccessToken(this).get(0);
        String parent = null;
        if (bindType == 0) {
            List<GDBeanDeviceInfo> list = GreenDaoHelper.Instance().getDeviceInfoDao().queryBuilder()
                    .where(GDBeanDeviceInfoDao.Properties.Userid.eq(userInfo.getUserid()),
                            GDBeanDeviceInfoDao.Properties.Gid_id.eq((deviceInfo.getParent_id())))
                    .list();
            if (list.size() > 0) {
                parent = list.get(0).getGid();
            }
        }
        // Reset before the request so the first modify_device_respond for this save is handled.
        modifyReplied = false;

        String parent_new = parent;
        RestfulApi.getInstance().changeMonitorPlaylist(token, userInfo, deviceInfo, parent_new, selectedDevices, new HttpCallback() {
            @Override
            public void onFailure(int responseCode, final String responseBody) {
                handler.sendEmptyMessage(ActivityHandler.WHAT_DISMISSLOADER);
                showLongToast("changeMonitorPlaylist Error:" + responseCode + " " + responseBody);
            }

            @Override
            public void onSuccess(int responseCode, final String responseBody) {
                LogUtils.info("MonitorSettings", "changeMonitorPlaylist : " + responseCode + " " + responseBody);
                try {
                    JSONObject jo = new JSONObject(responseBody);
                    String code = jo.getString("code");
                    String message = jo.getString("message");
                    switch (Integer.parseInt(code)) {
                        case 200:
                            //下发命令并更新界面
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // Channel type 10 devices are updated over the TLV
                                        // connection; all others get the UDP broadcast plus a 5 s
                                        // timeout that shows the ten-minutes dialog if no success
                                        // reply arrives first.
                                        if (10 == DeviceTypeUtil.channelTypeOf(deviceInfo.getGid())) {
                                            startForceUpdate();
                                        } else {
                                            handler.sendEmptyMessageDelayed(ActivityHandler.WHAT_EffectMinutes, 5000);
                                            sendModifyDeviceCommands();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }, 100);

                            break;
                        case 403:
                            // Error codes each hide the loader after 100 ms and explain the
                            // failure, leaving the selection in place so the user can retry.
                            handler.sendEmptyMessageDelayed(ActivityHandler.WHAT_DISMISSLOADER, 100);
                            showMessageDialog(getString(R.string.email_pwd_error));
                            break;
                        case 406:
                            handler.sendEmptyMessageDelayed(ActivityHandler.WHAT_DISMISSLOADER, 100);
                            showMessageDialog(getString(R.string.data_not_change));
                            break;
                        case 408:
                            handler.sendEmptyMessageDelayed(ActivityHandler.WHAT_DISMISSLOADER, 100);
                            showMessageDialog(getString(R.string.no_permission_to_operate));
                            break;
                        case 412:
                            handler.sendEmptyMessageDelayed(ActivityHandler.WHAT_DISMISSLOADER, 100);
                            showMessageDialog(getString(R.string.playlist_data_incomplete));
                            break;
                        case 410:
                            handler.sendEmptyMessageDelayed(ActivityHandler.WHAT_DISMISSLOADER, 100);
                            showMessageDialog(getString(R.string.unsupport_operate));
                            break;
                        default:
                            handler.sendEmptyMessageDelayed(ActivityHandler.WHAT_DISMISSLOADER, 100);
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Runs on a background thread so the 200 ms sleeps do not block the UI. It broadcasts one
     * modify_device packet to the monitor and then one to each child gid from cGidList.
     */
    private void sendModifyDeviceCommands() {
        new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    Random random = new Random();
                    JSONObject redownload = new JSONObject();
                    // Java's % keeps the sign, so the id ranges from -999 to 999; every packet of
                    // one save shares this id.
                    redownload.put("id", random.nextInt() % 1000);
                    redownload.put("name", "modify_device");
                    redownload.put("target", deviceInfo.getGid());
                    redownload.put("timestamp", String.valueOf(System.currentTimeMillis()));
                    redownload.put("zone", String.valueOf(DateUtils.getTimeZoneHours()));
                    udpClient.sendAsync(redownload.toString(), 4440);
                    for (int i = 0; i < cGidList.size(); i++) {
                        // Only the target is replaced; the same JSON object, with the same id and
                        // timestamp, is resent for each child.
                        redownload.put("target", cGidList.get(i).getString("gid"));
                        udpClient.sendAsync(redownload.toString(), 4440);
                        Thread.sleep(200);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Arms a 10 s timeout, then connects to the monitor with its gid and password; a device code
     * of 1 triggers the force update. The owner-set callback either reports success or falls
     * through to the same restart-dialog path as the timeout.
     */
    private void startForceUpdate() {
        try {
            handler.sendEmptyMessageDelayed(ActivityHandler.WHAT_SUCCORLOCK, 10 * 1000);
            forceUpdateClient = new TlvForceUpdateConnect();
            forceUpdateClient.setListener(new DeviceCallbacks() {
                @Override
                public void onDeviceOwnerSet(String sResult) {
                    super.onDeviceOwnerSet(sResult);
                    LogUtils.verbose("MonitorSettings", "onDDForceUpdateCallBack sResult = " + sResult);
                    // Any result cancels the pending timeout so the restart dialog cannot show
                    // twice.
                    handler.removeMessages(ActivityHandler.WHAT_SUCCORLOCK);
                    if (sResult.equals("success")) {
                        showLongToast(getString(R.string.success));
                        handler.sendEmptyMessage(ActivityHandler.WHAT_DISMISSLOADER);
                    } else {
                        handler.sendEmptyMessage(ActivityHandler.WHAT_SUCCORLOCK);
                    }
                }

                @Override
                public void onDeviceCodeReceived(int code) {
                    super.onDeviceCodeReceived(code);
                    LogUtils.verbose("MonitorSettings", "onAuthorized result = " + code);
                    if (1 == code) {
                        forceUpdateClient.forceUpdate();
                    }
                }
            });
            forceUpdateClient.connect(deviceInfo.getGid(), deviceInfo.getGid_passwd());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Rebuilds playlistItems and selectedDevices from scratch. A row is matched when its device's
     * self_primary_key equals a local playlist label, and a match copies that entry's enabled
     * flag, adding the device to selectedDevices when true. Unmatched rows keep whatever enabled
     * state a fresh ConfigState has.
     */
    public void refreshChooseList(ArrayList<GDBeanDeviceInfo> deviceLists, ArrayList<ConfigState> localPlayList) {
        playlistItems.clear();
        selectedDevices.clear();
        for (int i = 0; i < deviceLists.size(); i++) {
            GDBeanDeviceInfo device = deviceLists.get(i);
            ConfigState configState = new ConfigState();
            if ("3".equalsIgnoreCase(device.getGid_type())) {
                configState.setMessage(device.getDevname());
            } else {
                // Devices of gid type "3" show their device name; others show building name and
                // unit label joined by a space.
                configState.setMessage(device.getBuliding_name() + " " + device.getUnit_label());
            }
            configState.setLabel(device.getSelf_primary_key());
            // The row index stored as count is how the adapter finds this row's device in
            // deviceList on a click.
            configState.setCount(i);
            for (int j = 0; j < localPlayList.size(); j++) {
                ConfigState localConfig = localPlayList.get(j);
                if (localConfig.getLabel().equals(configState.getLabel())) {

                    configState.setEnabled(localConfig.isEnabled());
                    if (configState.isEnabled()) {
                        selectedDevices.add(device);
                    }
                    break;
                }
            }
            playlistItems.add(configState);
        }
        // The adapter may not exist yet if this runs before initRecyclerView, so notifying is
        // skipped then.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (udpClient != null) {
            // Only this activity's listener is removed; the shared client from getInstance is not
            // stopped here.
            udpClient.removeListener(this.toString());
        }
    }

    /**
     * Static with a weak reference so queued delayed messages do not keep a finished activity
     * alive; messages arriving after destroy are ignored.
     */
    private static class ActivityHandler extends Handler {
        static final int WHAT_SHOWLOADER = 0x1301;
        static final int WHAT_DISMISSLOADER = 0x1302;
        /**
         * Values derived from the two loader codes are 0x1304, 0x1303, 0x1306 and 0x1307, and 4869
         * is 0x1305, so every what code is distinct.
         */
        static final int WHAT_SEND_SET_DEVICES = WHAT_SHOWLOADER + 3;
        static final int WHAT_SEND_GET_ACCOUNT = WHAT_SHOWLOADER + 2;
        static final int WHAT_Succ_Exit = 4869;
        static final int WHAT_EffectMinutes = WHAT_SEND_SET_DEVICES + 2;
        static final int WHAT_SUCCORLOCK = WHAT_DISMISSLOADER + 5;

        WeakReference<MonitorPlaylistActivity> activityRef;

        ActivityHandler(MonitorPlaylistActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            MonitorPlaylistActivity activity = activityRef.get();
            if (activity == null || activity.isDestroyed()) return;
            switch (msg.what) {
                case WHAT_SHOWLOADER:
                    try {
                        if (activity.loadingDialog != null && !activity.loadingDialog.isShowing()) {
                            activity.loadingDialog.show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case WHAT_DISMISSLOADER:
                    try {
                        if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
                            activity.loadingDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case WHAT_SEND_SET_DEVICES: {
                    // Shows the loader first, then sends the UDP request; the loader is hidden
                    // later by another message.
                    sendEmptyMessage(WHAT_SHOWLOADER);
                    activity.sendSetDevices();
                    break;
                }
                case WHAT_SEND_GET_ACCOUNT: {
                    sendEmptyMessage(WHAT_SHOWLOADER);
                    activity.sendGetAccount();
                    break;
                }
                case WHAT_Succ_Exit:
                    activity.showLongToast(activity.getString(R.string.bind_device_succ));
                    activity.finish();
                    break;
                case WHAT_EffectMinutes: {
                    sendEmptyMessage(WHAT_DISMISSLOADER);
                    activity.showMessageDialog(activity.getString(R.string.ten_minutes_effect));
                    break;
                }
                case WHAT_SUCCORLOCK: {
                    sendEmptyMessage(WHAT_DISMISSLOADER);
                    // Reached on the force-update timeout or a non-success result; confirming the
                    // dialog closes the screen.
                    activity.showMessageDialog(activity.getString(R.string.success_please_restart_the_indoor_unit), new DialogCallback() {
                        @Override
                        public void onConfirm(Dialog d) {
                            activity.finish();
                        }
                    });
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Row holder whose two views are filled in by the generated binder when it is created.
     */
    public class ItemVH extends RecyclerView.ViewHolder {
        @BindView(R.id.item_main_name)
        TextView mItemName;
        @BindView(R.id.item_check_box)
        ImageView mItemCheckImg;

        ItemVH(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    private class DeviceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            final ItemVH itemHolder = (ItemVH) holder;
            final ConfigState item = playlistItems.get(position);
            itemHolder.mItemName.setText(item.getMessage());
            if (item.isEnabled()) {
                itemHolder.mItemCheckImg.setImageResource(R.mipmap.ok);
            } else {
                itemHolder.mItemCheckImg.setImageResource(R.mipmap.gray_check);
            }

            // A new listener is set on each bind, so a recycled holder always acts on the item for
            // its current position.
            itemHolder.mItemCheckImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is flipped first; if four devices are already selected, the flip is
                    // undone and the row reverts to unchecked without changing selectedDevices.
                    item.setEnabled(!item.isEnabled());
                    if (item.isEnabled()) {
                        itemHolder.mItemCheckImg.setImageResource(R.mipmap.ok);
                        if (selectedDevices.size() == 4) {
                            showShortToast(R.string.limit_max_4);
                            item.setEnabled(false);
                            itemHolder.mItemCheckImg.setImageResource(R.mipmap.gray_check);
                            return;
                        }
                        GDBeanDeviceInfo entity = deviceList.get(item.getCount());
                        selectedDevices.add(entity);
                    } else {
                        itemHolder.mItemCheckImg.setImageResource(R.mipmap.gray_check);
                        GDBeanDeviceInfo entity = deviceList.get(item.getCount());
                        // Removal relies on the same entity object that was added, which holds
                        // because both come from deviceList by the row's count.
                        selectedDevices.remove(entity);
                    }

                }
            });
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_choose_devicelist_item, parent, false);
            return new ItemVH(view);
        }

        @Override
        public int getItemCount() {
            return playlistItems.size();
        }

    }

    /**
     * Builds one set_devices packet for the monitor, listing each selected device's gid, lock
     * count, lock password, virtual number and password, and sends it on its own port.
     */
    private void sendSetDevices() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("name", "set_devices");
            jsonObject.put("target", deviceInfo.getGid());
            JSONArray paramS = new JSONArray();
            for (int i = 0; i < selectedDevices.size(); i++) {
                GDBeanDeviceInfo selectedDevice = selectedDevices.get(i);
                JSONObject paramSub = new JSONObject();
                paramSub.put("gid", selectedDevice.getGid());
                // Never null for selected devices, since loadDevicesFromDb sets a lock list on
                // every device in deviceList.
                paramSub.put("lock_count", selectedDevice.getOriLockId().size());
                paramSub.put("lock_passwd", selectedDevice.getLock_passwd());
                paramSub.put("virtual_no", selectedDevice.getVir_chn_no());
                paramSub.put("user", "admin");
                paramSub.put("password", selectedDevice.getGid_passwd());

                paramS.put(paramSub);
            }
            jsonObject.put("param", paramS);
            udpClient.sendAsync(jsonObject.toString(), 4435);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a get_account request for the monitor's gid; any reply would arrive through a
     * listener, and the one registered here handles only the modify port.
     */
    private void sendGetAccount() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("name", "get_account");
            jsonObject.put("target", deviceInfo.getGid());

            udpClient.sendAsync(jsonObject.toString(), 4434);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
