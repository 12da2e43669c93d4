/*
 * Runs the Wi-Fi setup screen that sends the network name and password to a nearby device as a
 * sound wave, then finds the device on the local network and hands it to an add-device screen. The
 * continue button moves a small step machine: intro, Wi-Fi entry, sending, or an already-owned
 * device. While sending, one Handler drives timed loops for the sound wave, a LAN search and a UDP
 * query. Devices seen in the first ten seconds form a baseline set, and only gids found later,
 * with the region prefix, count as new. The first new device is checked with the server, and on
 * success the matching add screen opens.
 */
package com.jaldezo.elneno.activity.configdevice3;

import app.config.AccountStore;
import app.config.SessionManager;
import app.callback.HttpCallback;
import app.dialog2.Dialogs;
import app.net2.RestfulApi;
import app.util.LogUtils;
import app.util.WifiAdmin;
import app.util.WifiUtils;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jaldezo.elneno.activity.BaseActivity;
import com.jaldezo.elneno.activity.configdevice4.AddEMonitorActivity;
import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.greendao.GDBeanDeviceInfoDao;
import com.jaldezo.elneno.greendao.GDBeanLockInfoDao;
import com.jaldezo.elneno.greendao.GreenDaoHelper;
import com.jaldezo.elneno.greendao.bean.GDBeanDeviceInfo;
import com.jaldezo.elneno.greendao.bean.GDBeanUserInfo;
import com.jaldezo.elneno.views.TitleBar;

import app.search.SearchDeviceInfo;

import glnk.client.LanSearcher;
import glnk.client.LanSearcherListener;
import glnk.service.GlnkService;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.greendao.AbstractDao;
import org.json.JSONException;
import org.json.JSONObject;

import udpconfig.UdpConfigClient;

import voice.encoder.DataEncoder;
import voice.encoder.VoicePlayer;

/**
 * The screen state lives in instance fields shared by the click handlers, the Handler and the
 * search listeners, and is reset by both onClickNextContinueBtn and onClickTryAgain.
 */
public class WiFiSoundActivity extends BaseActivity {

    static {
        // Loaded once, when the class is first initialized, before any onCreate runs; if the
        // library cannot be found, class initialization fails with UnsatisfiedLinkError.
        System.loadLibrary("voiceRecog");
    }

    @BindView(R.id.title_bar)
    TitleBar title_bar;
    @BindView(R.id.mSoundSearchingImageview)
    ImageView mSoundSearchingImageview;
    @BindView(R.id.mSoundSearchedImageview)
    ImageView mSoundSearchedImageview;
    @BindView(R.id.mSearchingWaitTextview)
    TextView mSearchingWaitTextview;
    @BindView(R.id.mSearchedDeviceTipsTextview)
    TextView mSearchedDeviceTipsTextview;
    @BindView(R.id.mSearchedDeviceListRv)
    RecyclerView mSearchedDeviceListRv;
    @BindView(R.id.mSoundSearchingLayout)
    LinearLayout mSoundSearchingLayout;
    @BindView(R.id.mNotConfigureLayout)
    LinearLayout mNotConfigureLayout;
    @BindView(R.id.mFirstInputWifiCbox)
    CheckBox mFirstInputWifiCbox;
    @BindView(R.id.mFirstInputWifiEt)
    EditText mFirstInputWifiEt;
    @BindView(R.id.mSSIDNameTv)
    TextView mSSIDNameTv;
    @BindView(R.id.mWifiLayout)
    LinearLayout mWifiLayout;
    @BindView(R.id.mPreSearchTipsLayout)
    LinearLayout mPreSearchTipsLayout;
    @BindView(R.id.mContinueBtn)
    Button mContinueBtn;

    @BindView(R.id.mNotConfigureBtnLayout)
    LinearLayout mNotConfigureBtnLayout;

    @BindView(R.id.singleDeviceLayout)
    LinearLayout singleDeviceLayout;
    @BindView(R.id.tvPermissionTips)
    TextView tvPermissionTips;

    @BindView(R.id.deviceOnConnectTv)
    TextView deviceOnConnectTv;
    @BindView(R.id.singleDeviceNameTv)
    TextView singleDeviceNameTv;
    @BindView(R.id.singleTipTv)
    TextView singleTipTv;
    @BindView(R.id.singleDeviceTypeIv)
    ImageView singleDeviceTypeIv;

    /**
     * Guards both sets during a check-then-add and during a removeAll-then-iterate, so the LAN
     * path and the UDP path never interleave those steps.
     */
    private final Object lock = new Object();
    /**
     * Baseline of devices seen while sampleMode is true, which covers the first ten seconds after
     * sending starts; these are treated as already on the network.
     */
    Set<SearchDeviceInfo> sampleSet = Collections.synchronizedSet(new HashSet<SearchDeviceInfo>());
    /**
     * Devices seen after sampleMode turns false; subtracting sampleSet from it leaves only devices
     * that joined the network during configuration.
     */
    Set<SearchDeviceInfo> searchSet = Collections.synchronizedSet(new HashSet<SearchDeviceInfo>());

    // recyclerview adapter
    LANSearchDeviceAdapter deviceAdapter;

    /**
     * Devices the user already owns, loaded from the local database; hasDeviceWithGid and the
     * adapter use it to tell an old device from a new one.
     */
    private ArrayList<GDBeanDeviceInfo> deviceInfos;

    private static final String[] REQUIRED_PERMISSIONS = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION
    };
    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    private final static int REQUEST_PERMISSIONS = 5940;

    /**
     * Message codes for ActivityHandler; only their distinctness matters, since each one selects a
     * case in handleMessage.
     */
    private static final int HTTP_REQUEST = 5376;
    private static final int HTTP_RESPOND = 5377;
    private static final int INNER_SEARCH = 5431;
    private static final int START_SOUND_WAVE = 5433;
    private static final int STOP_SOUND_WAVE = 5432;
    private static final int CHECK_ADD_PERMISSION = 5441;
    private static final int CONFIGURE_DEVICE = 5442;
    private static final int CONFIGURE_SEARCH_ADD = 5440;
    private static final int INNER_SEARCH_ADD = 5444;
    private static final int INNER_SEARCH_ONDO = 5445;
    private static final int INNER_SEARCH_UDP = 5443;
    private static final int SEND_CONNECT_MESSAGE_DELAY = 5446;

    /**
     * Request code checked in onActivityResult; a RESULT_OK reply under it closes this screen.
     */
    private static final int ADD_DEVICE_OK = 292;

    /**
     * Steps for the continue button: 1 shows the intro, 2 shows the Wi-Fi form, 3 means the wave
     * is being sent, and 4 means the only device found is already owned, so the button goes back
     * instead.
     */
    private static final int STEP_READY_FOR_WIFI_CONFIGURATION = 1;
    private static final int STEP_BEFORE_SOUND_WAVE_SENDING = 2;       // 音频配置 音频广播之前
    private static final int STEP_DURING_SOUND_WAVE_SENDING = 3;
    private static final int STEP_ADDING_OLD_DEVICE = 4;

    /**
     * Read and written only from the main thread, by the click handlers and by
     * updateSearchDeviceList.
     */
    private int step = STEP_READY_FOR_WIFI_CONFIGURATION;
    /**
     * Gives the Wi-Fi checks used before sending and the current SSID that onResume shows.
     */
    private WifiAdmin wifiHelper;

    /**
     * Holds the activity weakly, so delayed messages still queued after the screen closes do not
     * keep it alive; each message is dropped once the activity has been collected.
     */
    static class ActivityHandler extends Handler {
        WeakReference<WiFiSoundActivity> activityRef;

        ActivityHandler(WiFiSoundActivity activity) {
            activityRef = new WeakReference<WiFiSoundActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Null means the activity is already gone, so the message is ignored.
            WiFiSoundActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                // Shows the shared loading dialog while the permission request runs; exceptions,
                // such as showing on a finishing window, are only printed.
                case HTTP_REQUEST:
                    try {
                        if (activity.loadingDialog != null && !activity.loadingDialog.isShowing()) {
                            activity.loadingDialog.show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Sent from both DeviceAddCallback paths to close the dialog that HTTP_REQUEST
                // opened.
                case HTTP_RESPOND:
                    try {
                        if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
                            activity.loadingDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Each pass starts a fresh LanSearcher; its onSearchFinish posts
                // INNER_SEARCH_ONDO, which posts INNER_SEARCH again, so the search repeats until
                // it is stopped or finds a device.
                case INNER_SEARCH:
                    activity.startInnerSearch(0);
                    break;
                // Sends one UDP query, then repeats every 5000 ms while stopped is false; setting
                // stopped ends the chain at the next tick.
                case INNER_SEARCH_UDP:
                    activity.udpSearch();
                    // Checked after udpSearch, so the query already running goes out even when
                    // stopping.
                    if (!activity.stopped) {
                        sendEmptyMessageDelayed(INNER_SEARCH_UDP, 5000);
                    }
                    break;
                case INNER_SEARCH_ADD:
                    // Each INNER_SEARCH_ADD message records its own gid, so queued results are kept.
                    Bundle data = msg.getData();
                    // Both extras are put by onSearched in startInnerSearch under these same keys.
                    String gid = data.getString("gid");
                    String ipPort = data.getString("ipport");
                    SearchDeviceInfo info = new SearchDeviceInfo();
                    info.setGid(gid);
                    // An address without exactly one ':' leaves ip and port unset, but the gid is
                    // still recorded.
                    String[] split = ipPort.split(":");
                    if (split.length == 2) {
                        info.setIp(split[0]);
                        info.setPort(split[1]);
                    }

                    // The region check runs before sampleMode is read, so only gids with the
                    // expected prefix reach either set.
                    synchronized (activity.lock) {
                        if (activity.isGidMatched(gid)) {
                            if (activity.sampleMode) {
                                LogUtils.info("WiFiSoundActivity", "SampleSet add:" + info.getGid());
                                activity.sampleSet.add(info);
                            } else {
                                LogUtils.info("WiFiSoundActivity", "SearchSet add:" + info.getGid());
                                activity.searchSet.add(info);
                            }
                        }
                    }

                    break;
                // Evaluates one LAN search round, on the main thread.
                case INNER_SEARCH_ONDO:
                    if (activity.stopped) {
                        return;
                    }

                    // Queued before the checks below, so the search goes on by default and is
                    // cancelled only when a new device is confirmed.
                    sendEmptyMessageDelayed(INNER_SEARCH, 100);
                    LogUtils.debug("WiFiSoundActivity", "INNER_SEARCH mSampleSet : " + activity.sampleSet.size());
                    LogUtils.debug("WiFiSoundActivity", "INNER_SEARCH mSearchSet : " + activity.searchSet.size());
                    // No late device yet, so nothing to compare against the baseline.
                    if (activity.searchSet.size() == 0) {
                        return;
                    }

                    // Equal sizes are treated as meaning no new device, and the round ends without
                    // a subtraction.
                    if (activity.sampleSet.size() == activity.searchSet.size()) {
                        return;
                    }
                    synchronized (activity.lock) {
                        // Example: sampleSet {A, B} and searchSet {A, B, C} leave {C}, which is
                        // then treated as a newly configured device.
                        activity.searchSet.removeAll(activity.sampleSet);

                        int searchSetSize = activity.searchSet.size();
                        // Once a new device exists, the pending search pass and the next wave are
                        // cancelled and the searcher is released; the UDP loop and the 120 s stop
                        // timer are not touched here.
                        if (searchSetSize > 0) {
                            removeMessages(INNER_SEARCH);
                            removeMessages(START_SOUND_WAVE);
                            activity.stopInnerSearch();
                        }

                        LogUtils.debug("WiFiSoundActivity", "onSearchFinish mSearchSet.size() = " + activity.searchSet.size());

                        // Registers each new gid with GlnkService and routes the device through
                        // CONFIGURE_SEARCH_ADD, where the region filter and duplicate check of
                        // updateSearchDeviceList apply.
                        for (SearchDeviceInfo deviceInfo : activity.searchSet) {
                            GlnkService.getInstance().addGid(deviceInfo.getGid());
                            Message addMessage = obtainMessage();
                            addMessage.what = CONFIGURE_SEARCH_ADD;
                            addMessage.obj = deviceInfo;
                            sendMessage(addMessage);
                        }
                    }

                    break;
                // The first wave is posted 4 s after sending starts, and each run reposts itself
                // 12 s later.
                case START_SOUND_WAVE:
                    LogUtils.debug("WiFiSoundActivity", "START_SOUND_WAVE : " + activity.soundWaveCount);
                    // Trace: counts 0 to 4 each play once, at about 4, 16, 28, 40 and 52 s; the
                    // run at count 5, near 64 s, plays nothing, cancels the chain and leaves the
                    // status text visible.
                    if (activity.soundWaveCount > 4) {
                        removeMessages(START_SOUND_WAVE);
                        activity.deviceOnConnectTv.setVisibility(View.VISIBLE);
                        return;
                    } else if (activity.soundWaveCount == 4) {
                        activity.deviceOnConnectTv.setVisibility(View.VISIBLE);
                    }
                    activity.playSoundWave();
                    sendEmptyMessageDelayed(START_SOUND_WAVE, 12000);
                    activity.soundWaveCount += 1;
                    break;
                // Posted about 120 s after sending starts, or at once when a list item is tapped;
                // it stops the search loops and switches to the result or no-device view.
                case STOP_SOUND_WAVE:
                    // Setting stopped also ends the UDP loop and makes the next INNER_SEARCH_ONDO
                    // return without rescheduling.
                    activity.stopped = true;
                    removeMessages(INNER_SEARCH);
                    removeMessages(START_SOUND_WAVE);
                    activity.refreshSearchView();
                    break;
                // Runs updateSearchDeviceList on the main thread for devices found by either
                // search path.
                case CONFIGURE_SEARCH_ADD:
                    activity.updateSearchDeviceList((SearchDeviceInfo) msg.obj);
                    break;
                // Obj is the device to check with the server before it is added.
                case CHECK_ADD_PERMISSION:
                    activity.checkDevicePermission((SearchDeviceInfo) msg.obj);
                    break;
                // Posted by DeviceAddCallback after a "200" reply, once devicePassword has been
                // set.
                case CONFIGURE_DEVICE:
                    activity.openAddDeviceScreen((SearchDeviceInfo) msg.obj);
                    break;
                // Posted 60 s after sending starts to change the status text to the waiting
                // message.
                case SEND_CONNECT_MESSAGE_DELAY:
                    activity.deviceOnConnectTv.setText(R.string.the_device_is_connecting_please_wait_patiently);
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    }

    /**
     * Created in onCreate on the main thread, so every message runs there, including those sent
     * from search and network callbacks.
     */
    private ActivityHandler handler;

    /**
     * True once sending is stopped; the UDP loop and INNER_SEARCH_ONDO read it to decide whether
     * to reschedule.
     */
    private boolean stopped = false;
    /**
     * Number of START_SOUND_WAVE runs since sending began; reset to 0 each time sending starts or
     * Try again is pressed.
     */
    private int soundWaveCount = 0;

    /**
     * Devices shown to the user, in the order found; the first one added decides between
     * single-device mode and list mode.
     */
    private ArrayList<SearchDeviceInfo> searchedDevices;
    /**
     * Filled from the "passwd" field of a "200" reply and passed to the add screen as
     * "deviceServicePassword"; it stays empty when the reply has no such field.
     */
    private String devicePassword = "";
    /**
     * True for the first 10 s after sending starts, while found devices go to sampleSet; a delayed
     * Runnable sets it to false.
     */
    private boolean sampleMode = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These flags let the screen show over the lock screen and stay on while the wave plays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_configdevice3_wifisound);
        ButterKnife.bind(this);

        // Must run before initRecyclerView, which hands deviceInfos to the adapter.
        loadUserAndDevices(getIntent());

        initTitleBar();
        // The adapter's click listener reads handler only when clicked, so handler can be created
        // after this call.
        initRecyclerView();

        wifiHelper = new WifiAdmin(this);

        handler = new ActivityHandler(this);

        // Shared by the HTTP_REQUEST and HTTP_RESPOND cases of the Handler.
        loadingDialog = Dialogs.showLoadingDialog(this, "");
        searchedDevices = new ArrayList<>();

        // The result is ignored here; this call only shows the permission tips, asks for the
        // permission, or asks for GPS, and the continue button checks again before going on.
        checkLocationPermission();
    }

    /**
     * Linear scan of the owned devices; an unloaded list, when no user was found, means no gid
     * matches.
     */
    private boolean hasDeviceWithGid(String gid) {
        if (deviceInfos != null) {
            for (GDBeanDeviceInfo info : deviceInfos) {
                if (info.getGid().equals(gid)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 展示搜索到的设备
     */
    private void updateSearchDeviceList(SearchDeviceInfo info) {
        //按区域过滤 gid 前缀
        String gidPerfix = "qq";

        // Repeats the prefix choice of isGidMatched: region "0" gives "hh", "1" gives "gg", "2"
        // gives "pp", and "3" or any other value gives "qq"; the test app name then replaces it
        // with "tt".
        String regionCode = AccountStore.getRegionIndex(this);
        switch (regionCode) {
            case "0":
                gidPerfix = "hh";
                break;
            case "1":
                gidPerfix = "gg";
                break;
            case "2":
                gidPerfix = "pp";
                break;
            case "3":
                gidPerfix = "qq";
                break;
        }

        // The app name decides the prefix before the region does, so on that build only gids
        // starting with "tt" pass.
        if ("Elneno Test".equals(getString(com.mobile.auth.R.string.app_name))) {
            gidPerfix = "tt";
        }

        LogUtils.debug("WiFiSoundActivity", "updateSearchDeviceList info.getGid() = " + info.getGid());
        // The comparison lowercases the gid, so "HHxc…" passes when the prefix is "hh".
        if (!info.getGid().toLowerCase().startsWith(gidPerfix)) {
            return;
        }

        // Duplicates are found with the list's contains, which goes through SearchDeviceInfo's
        // equals, so a device reported by both the LAN and UDP paths is shown once only if those
        // objects compare equal.
        if (!searchedDevices.contains(info)) {
            searchedDevices.add(info);
        } else {
            return;
        }

        // Only the first device found switches to single-device mode; later ones fall into the
        // list branch below.
        if (searchedDevices.size() == 1) {
            String gId = searchedDevices.get(0).getGid();
            String name = buildDisplayName(searchedDevices.get(0));
            searchedDevices.get(0).setDisplayName(name);
            // The 120 s stop timer is cancelled, so a found device leaves the screen on its result
            // instead of switching to the no-device view.
            handler.removeMessages(STOP_SOUND_WAVE);

            // 刷新成单个设备模式
            if (hasDeviceWithGid(gId)) {
                // An owned device needs no server check; the button is relabelled, and step 4
                // makes the next press finish the screen.
                singleDeviceLayout.setVisibility(View.VISIBLE);
                mContinueBtn.setText(R.string.back_to_device_list);
                mContinueBtn.setVisibility(View.VISIBLE);
                singleDeviceNameTv.setText(searchedDevices.get(0).getDisplayName());
                // 已经存在的设备，不需要点击确认绑定
                step = STEP_ADDING_OLD_DEVICE;
            } else {
                singleDeviceNameTv.setText(searchedDevices.get(0).getDisplayName());
                mContinueBtn.setVisibility(View.GONE);
                // A new device is checked with the server 200 ms later through
                // CHECK_ADD_PERMISSION, with no tap needed.
                Message checkDevicePermissionMessage = new Message();
                checkDevicePermissionMessage.what = CHECK_ADD_PERMISSION;
                checkDevicePermissionMessage.obj = searchedDevices.get(0);
                handler.sendMessageDelayed(checkDevicePermissionMessage, 200);
            }
            // Device type is only set by the UDP path. Entries from the LAN search carry no type
            // and fall through to the default icon.
            switch (String.valueOf(searchedDevices.get(0).getDeviceType())) {
                // Letters matched against the UDP device_type; a LAN entry gives "null" from
                // String.valueOf and lands in the default case.
                case "c":
                case "d":
                case "q":
                    singleDeviceTypeIv.setImageResource(R.mipmap.product_camera);
                    break;
                case "s":
                case "g":
                    singleDeviceTypeIv.setImageResource(R.mipmap.product_doorbell);
                    break;
                case "e":
                case "p":
                    singleDeviceTypeIv.setImageResource(R.mipmap.product_monitor);
                    break;
                case "m":
                    singleDeviceTypeIv.setImageResource(R.mipmap.product_apartment);
                    break;
                default:
                    singleDeviceTypeIv.setImageResource(R.mipmap.small_unknow);
                    break;
            }
        } else {
            // 刷新成设备列表模式

            deviceAdapter.setSearchedDevices(searchedDevices);
            // The adapter gets the whole current list each time, so it shows every device found so
            // far.
            deviceAdapter.notifyDataSetChanged();

            mSearchedDeviceTipsTextview.setVisibility(View.VISIBLE);
            mSoundSearchingLayout.setVisibility(View.VISIBLE);

        }

        // Runs in both branches, so the searching, intro, Wi-Fi and not-configured layouts end up
        // hidden once any device passes the filters.
        mSoundSearchingLayout.setVisibility(View.GONE);
        mPreSearchTipsLayout.setVisibility(View.GONE);
        mWifiLayout.setVisibility(View.GONE);
        mNotConfigureLayout.setVisibility(View.GONE);
    }

    /**
     * Builds a short label from the gid and stores a type letter on info as a side effect; gids of
     * 4 characters or fewer are used whole.
     */
    private String buildDisplayName(SearchDeviceInfo info) {

        StringBuilder sb = new StringBuilder();
        String gid = info.getGid();
        // A gid needs more than 4 characters before the fixed positions are read: two prefix
        // letters, a character at index 2, a type letter at index 3, and the last four characters.
        if (gid.length() > 4) {
            String typeCode = gid.substring(0, 2);
            String regionCodeStr = gid.substring(2, 3);
            String deviceCode = gid.substring(3, 4);
            // Example: gid "hhxc12345678" gives type "c", prefix "hh" and tail "5678", so the
            // label is "IPC-hh5678" and the type code becomes "c".
            switch (deviceCode) {
                case "c":
                    sb.append("IPC-");
                    sb.append(typeCode);
                    sb.append(gid.substring(gid.length() - 4, gid.length()));
                    info.setTypeCode(deviceCode);
                    break;
                case "d":
                    sb.append("4G-");
                    sb.append(typeCode);
                    sb.append(gid.substring(gid.length() - 4, gid.length()));
                    info.setTypeCode(deviceCode);
                    break;
                case "m":
                    sb.append("Doorbell-");
                    sb.append(typeCode);
                    sb.append(gid.substring(gid.length() - 4, gid.length()));
                    info.setTypeCode(deviceCode);
                    break;
                case "p":
                case "e":
                    sb.append("Monitor-");
                    sb.append(typeCode);
                    sb.append(gid.substring(gid.length() - 4, gid.length()));
                    info.setTypeCode(deviceCode);
                    break;
                case "g":
                case "s":
                    sb.append("Doorbell-");
                    sb.append(typeCode);
                    sb.append(gid.substring(gid.length() - 4, gid.length()));
                    info.setTypeCode(deviceCode);
                    break;
                // An unknown type letter keeps the full gid as the label and sets the type code to
                // "unknown".
                default:
                    info.setTypeCode("unknown");
                    sb.append(gid);
                    break;
            }
        } else {
            sb.append(info.getGid());
        }

        return sb.toString();
    }

    /**
     * Handles every step of the screen: each press either advances, starts, or stops sending,
     * depending on step.
     */
    @OnClick(R.id.mContinueBtn)
    public void onClickNextContinueBtn() {
        // For an owned device the press clears the session and closes the screen.
        if (step == STEP_ADDING_OLD_DEVICE) {
            SessionManager.getInstance().clear();
            finish();
        }
        // Wi-Fi must be on and connected; confirming the dialog leaves the screen instead of
        // returning to it.
        if (!wifiHelper.isWifiEnabled() || !WifiUtils.isWifiConnected(this)) {
            Dialogs.showConfirmDialog(this, getString(R.string.need_to_open_wifi), getString(R.string.yes), new Dialogs.ConfirmListener() {
                @Override
                public void onConfirm(Dialog dialog) {
                    dialog.dismiss();
                    finish();
                }
            }).show();
            return;
        }
        // Stops here while the location permission or GPS is missing; checkLocationPermission has
        // already shown a request or dialog.
        if (!checkLocationPermission()) {
            return;
        }
        // Step 1 to 2: only the Wi-Fi form is shown, with the SSID that onResume filled in.
        if (step == STEP_READY_FOR_WIFI_CONFIGURATION) {
            mPreSearchTipsLayout.setVisibility(View.GONE);
            mWifiLayout.setVisibility(View.VISIBLE);
            mSoundSearchingLayout.setVisibility(View.GONE);

            step = STEP_BEFORE_SOUND_WAVE_SENDING;

            mContinueBtn.setText(R.string.start_configuration);
        } else if (step == STEP_BEFORE_SOUND_WAVE_SENDING) {

            // Trimmed, so a password of only spaces counts as empty in the checks below.
            String mFirstInputWifiPwd = mFirstInputWifiEt.getText().toString().trim();
            // isOpenNetwork is true when the network needs a key. An open network rejects a
            // non-empty password, and any other network rejects an empty one.
            if (!wifiHelper.isOpenNetwork(wifiHelper.getCurrentSsid(this))) {
                // Example: an empty field on a network where isOpenNetwork returns false passes,
                // while any text there is refused with the not-encrypted message.
                if (!TextUtils.isEmpty(mFirstInputWifiPwd)) {
                    showMessageDialog(getString(R.string.check_not_encrypt_wifi));
                    return;
                }
            } else {
                if (TextUtils.isEmpty(mFirstInputWifiPwd)) {
                    showMessageDialog(getString(R.string.check_empty_wifi_pwd));
                    return;
                }
            }

            // All results from an earlier attempt are cleared, so the baseline and the new-device
            // sets start empty.
            sampleSet.clear();
            searchSet.clear();
            searchedDevices.clear();

            deviceAdapter.setSearchedDevices(searchedDevices);
            deviceAdapter.notifyDataSetChanged();

            mSearchedDeviceTipsTextview.setVisibility(View.INVISIBLE);

            // With no Wi-Fi connection here no timers start, but the screen still moves to the
            // searching view and to step 3.
            if (wifiHelper.isWifiConnected(this)) {
                setVolumeControlStream(AudioManager.STREAM_MUSIC); // 控制媒体音量
                startSearchingAnimation();


                // Timeline from this press: LAN search at once, UDP query at 0.1 s, wave at 4 s,
                // sampleMode off at 10 s, status text change at 60.1 s, and stop at 120.1 s.
                handler.sendEmptyMessage(INNER_SEARCH);
                handler.sendEmptyMessageDelayed(INNER_SEARCH_UDP, 100);
                // The extra 100 ms places the stop after any wave or search message posted at the
                // same moment.
                handler.sendEmptyMessageDelayed(STOP_SOUND_WAVE, 120 * 1000 + 100);
                handler.removeMessages(SEND_CONNECT_MESSAGE_DELAY);
                // Removed before reposting, so a quick stop and restart leaves only one pending
                // status text change.
                handler.sendEmptyMessageDelayed(SEND_CONNECT_MESSAGE_DELAY, 60 * 1000 + 100);
                deviceOnConnectTv.setText(getString(R.string.sending_wifi_connection_informationto_the_device));
                deviceOnConnectTv.setVisibility(View.VISIBLE);

                // Reset before the delayed messages run, so the loops they start see a fresh run.
                stopped = false;
                soundWaveCount = 0;
                sampleMode = true;

                // The notice sound plays once, from the app's raw resources, before the first wave
                // starts at 4 s.
                Uri notificationUri = Uri.parse("android.resource://" + this.getPackageName() + "/" + R.raw.notice_sms);
                Ringtone notificationRingtone = RingtoneManager.getRingtone(getApplicationContext(), notificationUri);
                notificationRingtone.play();

                handler.sendEmptyMessageDelayed(START_SOUND_WAVE, 4 * 1000);
                // After 10 s, devices still being found stop counting as baseline and go into
                // searchSet instead.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        sampleMode = false;
                    }
                }, 10 * 1000);
            }

            // Switched to the searching view even when Wi-Fi was not connected above.
            mPreSearchTipsLayout.setVisibility(View.GONE);
            mWifiLayout.setVisibility(View.GONE);
            mSoundSearchingLayout.setVisibility(View.VISIBLE);

            // The next press takes the stop branch below.
            step = STEP_DURING_SOUND_WAVE_SENDING;

            mContinueBtn.setText(R.string.stop_configuration);

        } else if (step == STEP_DURING_SOUND_WAVE_SENDING) {

            // Stops all loops but does not clear the sets; they are cleared when the next sending
            // starts.
            stopped = true;
            handler.removeMessages(STOP_SOUND_WAVE);
            handler.removeMessages(START_SOUND_WAVE);
            handler.removeMessages(INNER_SEARCH);
            handler.removeMessages(INNER_SEARCH_UDP);

            // Ends the wave now playing and drops the player, so the next start builds a new one.
            stopSoundWave();

            // Back to the Wi-Fi form so the password can be edited and sending started again.
            step = STEP_BEFORE_SOUND_WAVE_SENDING;

            mPreSearchTipsLayout.setVisibility(View.GONE);
            mWifiLayout.setVisibility(View.VISIBLE);
            mSoundSearchingLayout.setVisibility(View.GONE);

            mContinueBtn.setText(R.string.start_configuration);
        }
    }

    /**
     * Resets the screen to the Wi-Fi form, step 2, with empty result sets, ready for a new
     * sending.
     */
    @OnClick(R.id.mTryAgainBtn)
    public void onClickTryAgain() {
        mPreSearchTipsLayout.setVisibility(View.GONE);
        mWifiLayout.setVisibility(View.VISIBLE);
        mSoundSearchingLayout.setVisibility(View.GONE);
        mNotConfigureLayout.setVisibility(View.GONE);

        mSearchingWaitTextview.setVisibility(View.VISIBLE);
        mSoundSearchingImageview.setVisibility(View.VISIBLE);
        deviceOnConnectTv.setVisibility(View.GONE);
        mSoundSearchedImageview.setVisibility(View.GONE);
        mSearchedDeviceTipsTextview.setVisibility(View.INVISIBLE);

        step = STEP_BEFORE_SOUND_WAVE_SENDING;
        soundWaveCount = 0;
        stopped = false;
        sampleMode = true;

        sampleSet.clear();
        searchSet.clear();
        searchedDevices.clear();

        deviceAdapter.setSearchedDevices(searchedDevices);
        deviceAdapter.notifyDataSetChanged();

        mContinueBtn.setText(R.string.start_configuration);
        mContinueBtn.setVisibility(View.VISIBLE);
        mNotConfigureBtnLayout.setVisibility(View.GONE);
    }

    @OnClick(R.id.btnQuit)
    public void onClickQuit() {
        finish();
    }

    /**
     * Opens the system Wi-Fi settings; on return onResume reloads the SSID that the next wave will
     * carry.
     */
    @OnClick(R.id.btnSwitchWiFi)
    public void onClickSwitchWiFi() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_WIFI_SETTINGS);
        startActivity(intent);
    }

    /**
     * Called from STOP_SOUND_WAVE: with at least one device it shows the found state, and with
     * none the not-configured layout.
     */
    private void refreshSearchView() {
        if (searchedDevices.size() > 0) {
            mSoundSearchingImageview.setVisibility(View.GONE);
            mSearchingWaitTextview.setVisibility(View.GONE);
            deviceOnConnectTv.setVisibility(View.GONE);
            mSoundSearchedImageview.setVisibility(View.VISIBLE);
            mSearchedDeviceTipsTextview.setVisibility(View.VISIBLE);
        } else {
            mPreSearchTipsLayout.setVisibility(View.GONE);
            mWifiLayout.setVisibility(View.GONE);
            mSoundSearchingLayout.setVisibility(View.GONE);
            mNotConfigureLayout.setVisibility(View.VISIBLE);
        }
        // In either case the continue button gives way to the retry and quit buttons.
        mContinueBtn.setVisibility(View.GONE);
        mNotConfigureBtnLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 播放声波
     */
    private void playSoundWave() {
        // The SSID comes from the label that onResume fills in, not from a new Wi-Fi query, so it
        // is the network that was current when the screen last resumed.
        String ssid = mSSIDNameTv.getText().toString().trim();
        String wifiPsw = mFirstInputWifiEt.getText().toString().trim();
        try {
            // The player and its frequency table are built once, then reused until stopSoundWave
            // drops the player.
            if (null == voicePlayer) {
                int freqs[] = new int[19]; //频点表，表示19个声波
                for (int i = 0; i < 19; i++) {
                    freqs[i] = 4000 + i * 150;//设置声波的频率，从4k~6.7k
                }
                voicePlayer = new VoicePlayer();
                voicePlayer.setFreqs(freqs);
            }

            // Encodes the SSID and password as one payload; any failure while encoding or playing
            // is only printed.
            DataEncoder dEncoder = DataEncoder.encodeSSIDWiFi(ssid, wifiPsw);
            voicePlayer.play(dEncoder, 1, 200);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Safe to call repeatedly: the null check makes a second call do nothing.
     */
    private void stopSoundWave() {
        if (voicePlayer != null) {
            voicePlayer.stop();
            voicePlayer = null;
        }
    }

    /**
     * Loads the animated searching image into the searching view, caching the decoded resource on
     * disk.
     */
    void startSearchingAnimation() {
        LogUtils.debug("WiFiSoundActivity", "startSearchingAnimation 启动GIF = ");
        Glide.with(this)
                .asGif()
                .load(R.drawable.loader2)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .into(mSoundSearchingImageview);
    }

    /**
     * Opened by HTTP_REQUEST and closed by HTTP_RESPOND.
     */
    private Dialog loadingDialog;
    /*局域网搜索*/
    LanSearcher lanSearcher;

    /**
     * The delay argument is never read; the search starts at once.
     */
    private void startInnerSearch(int delay) {
        LogUtils.debug("WiFiSoundActivity", "innerSearch ... ");
        try {
            // Releases any searcher still present first, so only one LanSearcher is live at a
            // time.
            stopInnerSearch();

            // The listener callbacks only post messages, so the sets and views are changed on the
            // main thread, inside handleMessage.
            lanSearcher = new LanSearcher(this, new LanSearcherListener() {
                @Override
                public void onSearched(String gid, String ipPort) {
                    LogUtils.debug("WiFiSoundActivity", "onSearched gid = " + gid);
                    Message message = new Message();

                    Bundle data = new Bundle();
                    data.putString("gid", gid);
                    data.putString("ipport", ipPort);
                    message.setData(data);

                    message.what = INNER_SEARCH_ADD;
                    handler.sendMessage(message);

                }

                // Removing before sending leaves at most one pending INNER_SEARCH_ONDO, even if
                // searches finish close together.
                @Override
                public void onSearchFinish() {
                    handler.removeMessages(INNER_SEARCH_ONDO);
                    handler.sendEmptyMessage(INNER_SEARCH_ONDO);
                }
            });
            lanSearcher.start();
        } catch (Exception | UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
    }

    /**
     * Releases and forgets the searcher; safe to call when none is running.
     */
    private void stopInnerSearch() {
        if (lanSearcher != null) {
            lanSearcher.release();
            lanSearcher = null;
        }
    }

    /**
     * Created on the first udpSearch and released in onDestroy.
     */
    UdpConfigClient udpSearcher;

    /**
     * Creates and starts the client once, registering the listener under this activity's toString,
     * then sends one "get_devices" query to "anybody" on each call.
     */
    private void udpSearch() {
        LogUtils.debug("WiFiSoundActivity", "udpSearch ... ");

        if (udpSearcher == null) {
            udpSearcher = UdpConfigClient.getInstance(this);

            // The key given here must be the same one passed to removeListener in onDestroy.
            udpSearcher.addListener(this.toString(), new UdpConfigClient.ReceiveListener() {
                @Override
                public void onMessage(int command, String message, String address) {
                    LogUtils.debug("WiFiSoundActivity", "onResultReceived " + command + " : " + message);
                    // Only replies under the same command number the query is sent with are
                    // handled; other commands are logged and ignored.
                    if (command == 4433) {
                        try {
                            JSONObject jsonObject = new JSONObject(message);
                            // Any other name is logged as a parameter error; a reply missing
                            // "name", "gid" or "device_type" throws JSONException and is only
                            // printed.
                            if ("get_devices_respond".equalsIgnoreCase(jsonObject.getString("name"))) {
                                String mDEVNAME = jsonObject.getString("gid");
                                String mDeviceType = jsonObject.getString("device_type");
                                SearchDeviceInfo foundDevice = new SearchDeviceInfo();
                                foundDevice.setGid(mDEVNAME);
                                // The sender's address becomes the device IP, with a fixed port
                                // string, and device_type gives the icon and add screen later.
                                foundDevice.setIp(address);
                                foundDevice.setPort("1509");
                                foundDevice.setDeviceType(mDeviceType);

                                // Same region and sampleMode rule as the LAN path, under the same
                                // lock.
                                synchronized (lock) {
                                    if (isGidMatched(mDEVNAME)) {
                                        if (sampleMode) {
                                            sampleSet.add(foundDevice);
                                        } else {
                                            searchSet.add(foundDevice);
                                        }
                                    }
                                }
                            } else {
                                LogUtils.warn("WiFiSoundActivity", getString(R.string.parameter_error) + " CONFIGURE_GET_DEVICE ERR");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        LogUtils.debug("WiFiSoundActivity", "UDP_SEARCH mSearchSet : " + searchSet.size());
                        // Runs for every reply, even one that added nothing, so the subtraction
                        // below can send devices that were found before.
                        if (searchSet.size() == 0) {
                            return;
                        }

                        // Unlike the LAN path, the size comparison is not done here; any device
                        // left after removing the baseline is posted, and updateSearchDeviceList
                        // drops repeats.
                        synchronized (lock) {
                            searchSet.removeAll(sampleSet);

                            for (SearchDeviceInfo deviceInfo : searchSet) {
                                GlnkService.getInstance().addGid(deviceInfo.getGid());
                                Message msg = handler.obtainMessage();
                                msg.what = CONFIGURE_SEARCH_ADD;
                                msg.obj = deviceInfo;
                                handler.sendMessage(msg);
                            }
                        }
                    }
                }
            });
            // Called only once, right after the listener is registered.
            udpSearcher.start2();
        }

        // A failed send is only printed; the 5 s loop tries again.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("name", "get_devices");
            jsonObject.put("target", "anybody");
            // Sent every 5 s by the INNER_SEARCH_UDP loop; replies arrive through the listener
            // above.
            udpSearcher.sendAsync(jsonObject.toString(), 4433);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     判断ipc和doorbell是否已绑定，已绑定就不让再绑定
     */
    private void checkDevicePermission(SearchDeviceInfo searchDeviceInfo) {
        // Opens the loading dialog, then asks the server whether this user may add the gid,
        // sending the first stored access token with the user's id and password.
        handler.sendEmptyMessage(HTTP_REQUEST);
        ArrayList<String> accounts = AccountStore.getAccessToken(this);
        // The reply goes to DeviceAddCallback, which closes the dialog and then routes the result
        // code.
        RestfulApi.getInstance().checkAddPermission(accounts.get(0), userInfo.getUserid(), userInfo.getUserpwd(), searchDeviceInfo.getGid(), new DeviceAddCallback(this, searchDeviceInfo));

    }

    /**
     * Opens the add screen that matches the device type, passing the device, the user id and the
     * password from the server reply.
     */
    private void openAddDeviceScreen(SearchDeviceInfo searchDeviceInfo) {
        Intent intent = new Intent();
        intent.putExtra("SEARCH_DEVICE_INFO", searchDeviceInfo);
        intent.putExtra("USERINFO_USERID", userInfo.getUserid());
        intent.putExtra("deviceServicePassword", devicePassword);
        // Any other or missing type is reported as an unknown device instead of being opened.
        switch (String.valueOf(searchDeviceInfo.getDeviceType())) {
            case "e":
                intent.setClass(this, AddEMonitorActivity.class);
                break;
            case "p":
                intent.setClass(this, AddMonitorActivity.class);
                break;
            case "s":
            case "c":
            case "g":
            case "m":
            case "d":
                intent.setClass(this, AddIpcDoorbellActivity.class);
                break;
            default:
                showMessageDialogAndMaybeFinish(getString(R.string.cannot_add_unknown_device), true);
                return;
        }
        // After the add screen starts, the wave stops, the session clears and this screen closes.
        startActivity(intent);
        stopSoundWave();
        SessionManager.getInstance().clear();
        finish();
    }

    /**
     * 判断搜索到的设备的 gid 前缀是否属于当前区域
     */
    private boolean isGidMatched(String gid) {
        // True only when the lowercased gid starts with the region prefix, chosen the same way as
        // in updateSearchDeviceList.
        boolean isRightGid = false;
        String gidPerfix = "qq";

        // The region index is read from AccountStore on every call, so a region change applies to
        // the next gid checked.
        String regionCode = AccountStore.getRegionIndex(this);
        switch (regionCode) {
            case "0":
                gidPerfix = "hh";
                break;
            case "1":
                gidPerfix = "gg";
                break;
            case "2":
                gidPerfix = "pp";
                break;
            case "3":
                gidPerfix = "qq";
                break;
        }

        if ("Elneno Test".equals(getString(com.mobile.auth.R.string.app_name))) {
            gidPerfix = "tt";
        }

        LogUtils.debug("WiFiSoundActivity", "handleSearchGid gid = " + gid);
        // Example: with region "1" the prefix is "gg", so "GGxs0001" matches and "hhxs0001" does
        // not.
        if (gid.toLowerCase().startsWith(gidPerfix)) {
            isRightGid = true;
        }

        return isRightGid;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The wave and search loops are ended here so nothing reschedules after destroy.
        stopped = true;
        // INNER_SEARCH_ONDO is removed here as well, so a search that just finished cannot start
        // another pass.
        handler.removeMessages(START_SOUND_WAVE);
        handler.removeMessages(INNER_SEARCH);
        handler.removeMessages(INNER_SEARCH_UDP);
        handler.removeMessages(INNER_SEARCH_ONDO);
        stopSoundWave();
        stopInnerSearch();
        // The listener is removed under the same key it was added with before the client stops;
        // the field is then cleared.
        if (udpSearcher != null) {
            udpSearcher.removeListener(this.toString());
            udpSearcher.stop();
            udpSearcher = null;
        }
    }

    /**
     * Loaded in loadUserAndDevices; checkDevicePermission and openAddDeviceScreen read its id and
     * password.
     */
    private GDBeanUserInfo userInfo;

    /**
     * Loads the user named by the "USERINFO_USERID" extra, then that user's devices with their
     * lock records.
     */
    private void loadUserAndDevices(Intent intent) {
        // With no intent or no id, the method returns before the user, the devices or the checkbox
        // listener are set.
        if (intent == null) {
            return;
        }
        String userId = intent.getStringExtra("USERINFO_USERID");
        if (TextUtils.isEmpty(userId)) {
            return;
        }


        // Looked up by primary key; a missing user shows a parameter error whose confirm closes
        // the screen.
        userInfo = GreenDaoHelper.Instance().getUserInfoDao().load(userId);

        if (userInfo == null) {
            showMessageDialog(getString(R.string.parameter_error), new DialogCallback() {
                @Override
                public void onConfirm(Dialog dialog) {
                    finish();
                }
            });
            return;
        }
        // The list is reused when present, so a second load replaces the devices instead of adding
        // to them.
        if (deviceInfos == null) {
            deviceInfos = new ArrayList<>();
        } else {
            deviceInfos.clear();
        }

        // Only devices whose Userid equals this user's id are loaded.
        List<GDBeanDeviceInfo> list = GreenDaoHelper.Instance().getDeviceInfoDao().queryBuilder().where(GDBeanDeviceInfoDao.Properties.Userid.eq(userInfo.getUserid())).list();
        AbstractDao lockInfoDao = GreenDaoHelper.Instance().getLockInfoDao();

        for (int i = 0; i < list.size(); i++) {
            GDBeanDeviceInfo deviceInfo = list.get(i);
            List beanLockInfos = lockInfoDao.queryBuilder().where(GDBeanLockInfoDao.Properties.Dev_foreign_key.eq(deviceInfo.getSelf_primary_key())).list();
            // Each device gets its lock records by its own key; none found gives an empty list,
            // never null.
            if (beanLockInfos == null || beanLockInfos.size() == 0) {
                deviceInfo.setOriLockId(new ArrayList<>());
            } else {
                deviceInfo.setOriLockId(beanLockInfos);
            }
            deviceInfos.add(deviceInfo);
        }

        // The checkbox switches the field between plain text and masked password input.
        mFirstInputWifiCbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mFirstInputWifiEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);//设置显示密码
                } else {
                    mFirstInputWifiEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);//设置隐藏密码
                }

            }
        });
    }

    /**
     * Sets up the list of found devices; the adapter is created only once, and it gets the owned
     * devices so it can mark them.
     */
    private void initRecyclerView() {
        mSearchedDeviceListRv.setItemAnimator(new DefaultItemAnimator());
        mSearchedDeviceListRv.setLayoutManager(new LinearLayoutManager(this));

        if (deviceAdapter == null) {
            deviceAdapter = new LANSearchDeviceAdapter(this);
            deviceAdapter.setListener(new LANSearchDeviceAdapter.OnDeviceClickListener() {
                @Override
                public void onDeviceClicked(SearchDeviceInfo info) {
                    // A device the adapter marks as added is ignored on tap.
                    if (info.isAdded()) {
                        return;
                    }
                    // Tapping stops sending and shows the result view before the permission check
                    // runs 200 ms later.
                    handler.sendEmptyMessage(STOP_SOUND_WAVE);
                    Message checkDevicePermissionMessage = new Message();
                    checkDevicePermissionMessage.what = CHECK_ADD_PERMISSION;
                    checkDevicePermissionMessage.obj = info;
                    handler.sendMessageDelayed(checkDevicePermissionMessage, 200);
                }
            });
        }
        // Called after loadUserAndDevices, so this gets the loaded list, or null when no user was
        // loaded.
        deviceAdapter.setKnownDevices(deviceInfos);
        mSearchedDeviceListRv.setAdapter(deviceAdapter);
        deviceAdapter.notifyDataSetChanged();
    }

    /**
     * Sets the back icon, which closes the screen with a fade, and the Wi-Fi configuration title.
     */
    private void initTitleBar() {
        title_bar.setLeftIcon(R.mipmap.back);
        title_bar.setLineVisible(View.GONE);
        title_bar.setTitle(R.string.wifi_configuration);
        title_bar.setTitleBackgroundColor(R.color.activity_default_bgColor);
        title_bar.setOnClickTitleBar(new TitleBar.OnTitleBarClickListener() {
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
     * Returns true only when the location permission is granted and GPS is on; below Android M no
     * check is made and it returns true.
     */
    public boolean checkLocationPermission() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //判断是否获取了定位权限
            int hasLocationPermission = checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION);
            // When missing, an explanation built from the app name is shown above the form, and
            // the system request follows; the result arrives in onRequestPermissionsResult.
            if (hasLocationPermission != PackageManager.PERMISSION_GRANTED) {

                String permissionContent = String.format(getString(R.string.permission_location), getString(com.mobile.auth.R.string.app_name));

                String permissionDescription = getString(R.string.permission_description);

                StringBuffer sb = new StringBuffer().append(permissionDescription).append("\n\n").append(permissionContent);

                tvPermissionTips.setText(sb.toString());
                tvPermissionTips.setVisibility(View.VISIBLE);

                // Requested under REQUEST_PERMISSIONS so the result handler can tell this request
                // apart.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_PERMISSIONS);
                return false;
            } else {
                // With the permission granted, GPS must also be on; the GPS dialog sends the user
                // to location settings or closes the screen.
                if (!isGpsEnabled()) {
                    tvPermissionTips.setVisibility(View.GONE);
                    showGpsDialog();
                    return false;
                }
            }

        }

        return true;
    }

    /**
     * Only the location request code is handled; other codes are left to the superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case REQUEST_PERMISSIONS:
                // Granted only if every result is granted; an empty result array leaves the flag
                // true and hides the tips.
                boolean permissionIsGranted = true;
                for (int grantResult : grantResults) {
                    permissionIsGranted &= (grantResult == PackageManager.PERMISSION_GRANTED);
                }

                // A refusal offers the app settings page; declining that closes the screen.
                if (!permissionIsGranted) {
                    showPermissionDialog();
                } else {
                    tvPermissionTips.setVisibility(View.GONE);
                }

                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // 刷新wifi信息
        String ssid = wifiHelper.getCurrentSsid(WiFiSoundActivity.this);
        // Runs on every resume, so a network chosen in the Wi-Fi settings shows on return and is
        // used by the next wave.
        mSSIDNameTv.setText(ssid);

    }

    /**
     * Confirming opens this app's system details page so the permission can be granted there;
     * declining closes the screen with a fade.
     */
    private void showPermissionDialog() {

        Dialogs.showOrdinaryDialog(this, getString(R.string.need_location_permission),
                getString(R.string.yes), getString(R.string.no),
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

    /**
     * A missing LocationManager counts as GPS off.
     */
    private boolean isGpsEnabled() {
        LocationManager locationManager = ((LocationManager) getSystemService(Context.LOCATION_SERVICE));
        return locationManager == null ? false : locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * Confirming hides the tips and opens location settings; declining closes the screen with a
     * fade.
     */
    private void showGpsDialog() {
        Dialogs.showOrdinaryDialog(this, getString(R.string.need_gps_service),
                getString(R.string.yes), getString(R.string.no),
                new Dialogs.ConfirmListener() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        dialog.cancel();
                        tvPermissionTips.setVisibility(View.GONE);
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
     * Called for a reply code that DeviceAddCallback does not know: a known type letter gets the
     * no-permission dialog with the code, and any other type gets the unknown-device message.
     */
    private void handleDeviceType(SearchDeviceInfo deviceInfo, String code) {
        // Unlike the other type switches, this one switches on the type itself, not on
        // String.valueOf, so it expects a type set by the UDP path.
        switch (deviceInfo.getDeviceType()) {
            case "e":
            case "p":
            case "s":
            case "c":
            case "g":
            case "m":
            case "d":
                showNoPermissionDialog(deviceInfo, code);
                break;
            default:
                showMessageDialogAndMaybeFinish(getString(R.string.cannot_add_unknown_device) + " " + code, true);
                break;
        }
    }

    /**
     * The message is filled with the device's display name and the reply code; confirming closes
     * the screen.
     */
    private void showNoPermissionDialog(SearchDeviceInfo deviceInfo, String code) {
        Dialogs.showConfirmDialog(WiFiSoundActivity.this, String.format(getResources().getString(R.string.no_permission_toadd_monitor), deviceInfo.getDisplayName(), code), getString(R.string.yes), new Dialogs.ConfirmListener() {
            @Override
            public void onConfirm(Dialog dialog) {
                dialog.dismiss();
                finish();

            }
        }).show();
    }

    /**
     * Only ADD_DEVICE_OK with RESULT_OK closes this screen; other results are left to the
     * superclass.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ADD_DEVICE_OK && resultCode == RESULT_OK) {
            finish();
        }
    }

    /**
     * Created lazily by playSoundWave and set back to null by stopSoundWave.
     */
    private VoicePlayer voicePlayer;

    /**
     * Receives the reply to checkAddPermission for one device and routes it by the "code" field in
     * the body.
     */
    static class DeviceAddCallback implements HttpCallback {
        /**
         * A direct reference, kept so the handler, dialogs and fields of this activity can be
         * reached when the reply arrives.
         */
        final WiFiSoundActivity activity;
        final SearchDeviceInfo searchDeviceInfo;

        DeviceAddCallback(WiFiSoundActivity activity, SearchDeviceInfo searchDeviceInfo) {
            this.activity = activity;
            this.searchDeviceInfo = searchDeviceInfo;
        }

        /**
         * Both paths send HTTP_RESPOND first, so the loading dialog closes whatever the outcome.
         */
        @Override
        public void onError(int code, String responseString) {
            activity.handler.sendEmptyMessage(HTTP_RESPOND);
            activity.showMessageDialog(responseString);
        }

        @Override
        public void onSuccess(int code, String responseString) {
            LogUtils.info("WiFiSoundActivity", "DEBUG_INFO checkAddPermission onSucceed : " + code);
            // The reply body has its own "code", separate from the code parameter, which is only
            // logged.
            activity.handler.sendEmptyMessage(HTTP_RESPOND);
            try {
                JSONObject jsonObject = new JSONObject(responseString);
                // A body that is not JSON or has no "code" throws and is caught below, with only
                // the dialog closed.
                String resultCode = jsonObject.getString("code");
                switch (resultCode) {
                    // Success: the password, when present, is stored before CONFIGURE_DEVICE is
                    // sent, so openAddDeviceScreen passes it on.
                    case "200":
                        if (jsonObject.has("passwd")) {
                            activity.devicePassword = jsonObject.getString("passwd");
                        }
                        // Posted through the handler, so the add screen opens on the main thread.
                        Message message = activity.handler.obtainMessage(CONFIGURE_DEVICE);
                        message.obj = searchDeviceInfo;
                        message.sendToTarget();
                        break;
                    case "400":
                        activity.showLongToast(R.string.uneven_parameters);
                        break;
                    case "403":
                        activity.showLongToast(activity.getString(R.string.user_pwd_wrong));
                        break;
                    case "405":
                        activity.showLongToast(R.string.request_method_not_supported);
                        break;
                    // The device is bound to another account; a masked form of that account is
                    // shown in a dialog.
                    case "406":
                        try {
                            String account = jsonObject.getString("account");
                            StringBuffer sb = new StringBuffer();
                            // Without "@", the first 3 characters, then "****", then everything
                            // from index 7 are kept; for example "13812345678" becomes
                            // "138****5678".
                            if (!account.contains("@")) {
                                sb.append(account.substring(0, 3));
                                sb.append("****");
                                sb.append(account.substring(7));
                            } else {
                                // The last "@" splits the account, so a name part containing "@"
                                // stays in the prefix.
                                int index = account.lastIndexOf("@");
                                LogUtils.debug("WiFiSoundActivity", "onSucceed lastIndexOf = " + index);
                                String suffix = account.substring(index);
                                String prefix = account.substring(0, index);
                                LogUtils.debug("WiFiSoundActivity", "onSucceed suffix = " + suffix + "\nprefix = " + prefix);
                                // A name part longer than 4 loses its last 4 characters to "****":
                                // a seven-character name keeps its first three, then "****", then
                                // "@" and the rest.
                                if (prefix.length() > 4) {
                                    sb.append(account.substring(0, prefix.length() - 4));
                                    sb.append("****");
                                    sb.append(suffix);
                                } else {
                                    // Name parts of 4 characters or fewer are shown unmasked.
                                    sb.append(account);
                                }
                            }
                            LogUtils.debug("WiFiSoundActivity", "onSucceed sb.toString() = " + sb.toString());
                            String tip = String.format(activity.getString(R.string.the_device_is_already_bound_by_another_user), sb.toString());
                            LogUtils.debug("WiFiSoundActivity", "onSucceed tip = " + tip);
                            // The dialog is shown through runOnUiThread.
                            activity.runOnUiThread(new ShowTipTask(this, tip));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                    case "407":
                        activity.showLongToast(R.string.device_does_exist_in_the_central_database);
                        break;
                    default:
                        // Unknown codes are passed to handleDeviceType on the UI thread, together
                        // with the code to show.
                        activity.runOnUiThread(new HandleUnknownDeviceTask(this, resultCode));
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows the masked-account message through the callback's activity; it is posted with
     * runOnUiThread.
     */
    static class ShowTipTask implements Runnable {
        final String tip;
        final DeviceAddCallback callback;

        ShowTipTask(DeviceAddCallback callback, String tip) {
            this.callback = callback;
            this.tip = tip;
        }

        @Override
        public void run() {
            callback.activity.showMessageDialog(tip);
        }
    }

    /**
     * Carries the reply code and the callback's device to handleDeviceType.
     */
    static class HandleUnknownDeviceTask implements Runnable {
        final DeviceAddCallback callback;
        final String code;

        HandleUnknownDeviceTask(DeviceAddCallback callback, String code) {
            this.callback = callback;
            this.code = code;
        }

        @Override
        public void run() {
            callback.activity.handleDeviceType(callback.searchDeviceInfo, code);
        }
    }
}
