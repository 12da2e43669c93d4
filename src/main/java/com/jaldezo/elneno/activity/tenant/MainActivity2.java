/*
 * Runs the signed-in home screen: it loads the user's devices from the GreenDAO tables into
 * deviceList2, shows them through MainDeviceListAdapter and AlarmDeviceListAdapter, and turns row
 * actions into player, playback, history, settings and door-opening screens. SDK callbacks on
 * glnkListener, push-service callbacks and network callbacks become messages on the weakly held
 * MessageHandler. Its codes drive the loading dialog (4359 shows, 4360 hides), push-registration
 * reruns (4355, 4384), the unlock timeout (4369) and the scene-mode icon (4356 to 4358).
 * MainBroadcastReceiver, registered in onCreate and unregistered in onDestroy, reloads the list,
 * forces logout and refreshes single rows when other screens broadcast changes. The
 * long-connection service is bound a second after each onResume and unbound when a player screen
 * opens; isServiceBound tracks the binding, and OpenDoorHandler carries the service's results
 * back.
 */
package com.jaldezo.elneno.activity.tenant;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Parcelable;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callback.HttpCallback;
import app.config.AccountStore;
import app.config.AppConfig;
import app.config.DeviceAbilityManager;
import app.config.DeviceCache;
import app.device.DoorOpenSession;
import app.device.ElevatorAccessChannel;
import app.dialog.ElevatorAccessDialog;
import app.dialog2.Dialogs;
import app.doorbell.DoorbellCallActivity;
import app.net2.RestfulApi;
import app.net2.TrackGlnkCache;
import app.net2.TrackPackBuilder;
import app.player.VideoPlayActivity;
import app.transform.BlurTransformation;
import app.util.AlertDialogHelper;
import app.util.Base64Util;
import app.util.DensityUtils;
import app.util.DeviceTypeUtil;
import app.util.FileUtils2;
import app.util.IntentKeys;
import app.util.KeyboardUtil;
import app.util.LogUtils;
import app.util.NotificationHelper;
import app.util.Rc4Codec;
import app.util.SettingsUtils;

import broadcast.LocalBroadcastHelper;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jaldezo.elneno.activity.AdWebActivity;
import com.jaldezo.elneno.activity.AdminListActivity;
import com.jaldezo.elneno.activity.AnnouncementActivity;
import com.jaldezo.elneno.activity.AppConfigActivity;
import com.jaldezo.elneno.activity.BaseActivity;
import com.jaldezo.elneno.activity.CallPropertyActivity;
import com.jaldezo.elneno.activity.LoginActivity;
import com.jaldezo.elneno.activity.PropertyCallActivity;
import com.jaldezo.elneno.activity.RsbCallActivity2;
import com.jaldezo.elneno.activity.SoftAboutActivity;
import com.jaldezo.elneno.activity.UserInfoActivity;
import com.jaldezo.elneno.activity.WebDataPayActivity;
import com.jaldezo.elneno.activity.WebPayActivity;
import com.jaldezo.elneno.activity.channels.ChannelHistoryActivity;
import com.jaldezo.elneno.activity.channels.ChannelPlayActivity;
import com.jaldezo.elneno.activity.channels.ChannelSDCardPlaybackAty;
import com.jaldezo.elneno.activity.channels.ChannelsConfigActivity;
import com.jaldezo.elneno.activity.configdevice3.APConfigureActivity;
import com.jaldezo.elneno.activity.configdevice3.ChooseDeviceTypeActivity;
import com.jaldezo.elneno.activity.configdevice4.AddDeviceStep1Activity;
import com.jaldezo.elneno.activity.h.H4GConfigActivity;
import com.jaldezo.elneno.activity.h.HHistory4gActivity;
import com.jaldezo.elneno.activity.h.HPTZPlayActivity;
import com.jaldezo.elneno.activity.h.HSDCardPlaybackAty;
import com.jaldezo.elneno.activity.localfile.LocalFilePagerActivity;
import com.jaldezo.elneno.activity.monitor2.Monitor2PlayListActivity;
import com.jaldezo.elneno.activity.multi.MultiDeviceSettingActivity;
import com.jaldezo.elneno.activity.multi.MultiVideoActivity;
import com.jaldezo.elneno.activity.playback.SDCardPlaybackAty;
import com.jaldezo.elneno.activity.playcloud.CloudHistory4gActivity;
import com.jaldezo.elneno.activity.playcloud.CloudHistoryActivity;
import com.jaldezo.elneno.activity.playcloud.CloudossPlayActivity;
import com.jaldezo.elneno.activity.tenant.monitor.MonitorSetActivity;
import com.jaldezo.elneno.activity.tenant.ptz.PTZPlayActivity;
import com.jaldezo.elneno.activity.tenant.settings.ClockDeviceConfigActivity;
import com.jaldezo.elneno.activity.tenant.settings.DeviceUpdateActivity;
import com.jaldezo.elneno.activity.tenant.settings.ShareDeviceActivity;
import com.jaldezo.elneno.activity.villadoorbell.DoorSettingActivity;
import com.jaldezo.elneno.bean.AdBean;
import com.jaldezo.elneno.bean.AdminDeviceBean;
import com.jaldezo.elneno.bean.BaseDataBean;
import com.jaldezo.elneno.bean.DeviceBindElevator;
import com.jaldezo.elneno.bean.FirmwareVersionBean;
import com.jaldezo.elneno.bean.LoginResponseGD;
import com.jaldezo.elneno.bean.LoginV2Response;
import com.jaldezo.elneno.bean.MonitorGroup;
import com.jaldezo.elneno.bean.MonitorInfo;
import com.jaldezo.elneno.bean.ProductAdBean;
import com.jaldezo.elneno.bean.Token;
import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.greendao.AdminDeviceBeanDao;
import com.jaldezo.elneno.greendao.GDBeanAlarmRecordDao;
import com.jaldezo.elneno.greendao.GDBeanDeviceInfoDao;
import com.jaldezo.elneno.greendao.GDBeanLockInfoDao;
import com.jaldezo.elneno.greendao.GDBeanUserInfoDao;
import com.jaldezo.elneno.greendao.GDDeviceAbilityDao;
import com.jaldezo.elneno.greendao.GreenDaoHelper;
import com.jaldezo.elneno.greendao.bean.GDBeanAlarmRecord;
import com.jaldezo.elneno.greendao.bean.GDBeanDeviceInfo;
import com.jaldezo.elneno.greendao.bean.GDBeanElevatorInfo;
import com.jaldezo.elneno.greendao.bean.GDBeanFaceInfo;
import com.jaldezo.elneno.greendao.bean.GDBeanLockInfo;
import com.jaldezo.elneno.greendao.bean.GDBeanUserInfo;
import com.jaldezo.elneno.greendao.bean.GDDeviceAbility;
import com.jaldezo.elneno.greendao.bean.GDGidAbilityBean;
import com.jaldezo.elneno.longconnect.LongConnectManager;
import com.jaldezo.elneno.longconnect.TlvLongConnectionServices;
import com.jaldezo.elneno.onekey.SytaRexActivity;
import com.jaldezo.elneno.service.RingtonePlayer;
import com.jaldezo.elneno.single.GlnkApplication;
import com.jaldezo.elneno.views.TitleBar;
import com.jaldezo.elneno.views.XSLinearLayoutManager;
import com.jaldezo.ltfbapush.main.LTFBACallback;
import com.jaldezo.ltfbapush.main.LTFBAConfigure;
import com.jaldezo.ltfbapush.main.LTFBAPushService;
import com.jaldezo.ltfbapush.util.BeanCollection;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnBannerListener;

import core.AppComponents;

import glnk.service.GlnkService;
import glnk.service.GlnkServiceListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;


/**
 * 首页
 */
public class MainActivity2 extends BaseActivity {
    public static boolean isRunning;
    public static int currentPage;
    private static boolean hasCheckedUpdate;
    private static boolean hasShownAd;

    /**
     * The side-menu drawer. Every slide-menu click handler closes it at the start edge before
     * doing anything else, and onKeyDown closes it on Back before the two-press exit check runs.
     */
    @BindView(R.id.drawerLayout)
    DrawerLayout drawerLayout;
    @BindView(R.id.flContentMenu)
    FrameLayout menuLayout;
    @BindView(R.id.current_time_tv)
    TextView currentTimeTv;
    @BindView(R.id.tvSave)
    TextView tvSave;
    @BindView(R.id.account_tv)
    TextView accountTv;
    @BindView(R.id.head_Image)
    ImageView headImgView;
    @BindView(R.id.head_rela)
    RelativeLayout headRela;
    /**
     * Custom title bar. Its right icon mirrors the stored scene mode (red for 4358, orange for
     * 4357, green otherwise) and is hidden whenever the device list is empty or notifications are
     * off. Its left icon opens the drawer in mode 0 or returns from mode 1, depending on
     * currentMode.
     */
    @BindView(R.id.titleBar)
    TitleBar mTitleBar;
    /**
     * Search entry made visible for more than ten devices in the one package that uses it; other
     * packages show the title bar's own search icon instead.
     */
    @BindView(R.id.lLayoutSearchParent)
    LinearLayout lLayoutSearchParent;
    @BindView(R.id.lLayoutSearch)
    LinearLayout lLayoutSearch;
    @BindView(R.id.edtSearchLetter)
    EditText edtSearchLetter;
    @BindView(R.id.ivSearch)
    ImageView ivSearch;
    @BindView(R.id.ivLeft)
    ImageView ivLeft;
    @BindView(R.id.ivSearchDel)
    ImageView ivSearchDel;
    @BindView(R.id.ivSearchBack)
    ImageView ivSearchBack;
    @BindView(R.id.ivRight)
    ImageView ivRight;
    @BindView(R.id.lLayoutLeft)
    LinearLayout lLayoutLeft;
    @BindView(R.id.lLayoutRight)
    LinearLayout lLayoutRight;

    @BindView(R.id.statusBarView)
    View mStatusBarView;
    /**
     * Alarm-settings panel. lLayoutRight opens it in the one package that uses it instead of the
     * scene-mode popup; ivAlarmSetBack, notificationLeftView and tvSave close it again.
     */
    @BindView(R.id.lLayoutNotificationParent)
    LinearLayout lLayoutNotificationParent;
    /**
     * Banner shown while system notifications are off. checkNotificationPermission,
     * onRequestPermissionsResult and onResume all apply one rule: when notifications are off the
     * banner shows and the right-side controls hide; when they are on the banner hides and the
     * right-side controls show only if deviceList2 has entries.
     */
    @BindView(R.id.l_layout_notification_status)
    LinearLayout lLayoutNotificationStatus;
    @BindView(R.id.notificationLeftView)
    View notificationLeftView;
    @BindView(R.id.ivAlarmSetBack)
    ImageView ivAlarmSetBack;
    /**
     * Alarm device list, fed by getFilteredDevices, which drops device types 4 and 6. It is
     * refilled in initFromIntent and again on the UpdateAlarmSwitch broadcast.
     */
    @BindView(R.id.recyclerViewAlarmDevice)
    RecyclerView recyclerViewAlarmDevice;

    /**
     * Product ad banner area. It is made visible only for one package, and only when both the
     * device list and productAds are non-empty.
     */
    @BindView(R.id.cLayoutBanner)
    ConstraintLayout cLayoutBanner;
    @BindView(R.id.banner)
    Banner mBanner;

    @BindView(R.id.rLayoutTitleBarParent)
    RelativeLayout rLayoutTitleBarParent;
    @BindView(R.id.rLayoutCallProperty)
    RelativeLayout rLayoutCallProperty;
    @BindView(R.id.rLayoutAnnouncement)
    RelativeLayout rLayoutAnnouncement;
    @BindView(R.id.rLayoutShopping)
    RelativeLayout rLayoutShopping;

    /**
     * Empty-list layout for packages whose name contains the checked substring; initFromIntent
     * also fills in today's date and a welcome text built from the stored user id.
     */
    @BindView(R.id.jczn_not_device_layout)
    LinearLayout mJcznNoneDeviceLayout;
    /**
     * Empty-list layout for every other package. Tapping it starts the add-device flow through
     * OnClickAddAPDevice.
     */
    @BindView(R.id.not_device_layout)
    RelativeLayout mNoneDeviceLayout;
    @BindView(R.id.device_list)
    RecyclerView mDeviceRecyclerView;
    @BindView(R.id.rlDownload)
    RelativeLayout rlDownload;
    @BindView(R.id.update_app)
    RelativeLayout updateApp;
    /**
     * Blurred ad image. It is visible only when an AdBean row exists and the package is one of two
     * names; tapping it opens AdWebActivity with the ad's product URL.
     */
    @BindView(R.id.ivAd)
    ImageView ivAd;

    /**
     * Time of the last Back press that showed the exit toast. A second Back within 2000 ms of it
     * finishes the activity.
     */
    private long lastBackPressTime;
    /**
     * Local-broadcast receiver. It is created and registered once in onCreate and unregistered in
     * onDestroy.
     */
    private MainBroadcastReceiver receiver;
    private boolean isReceiverRegistered;
    /**
     * Root view inflated by hand in onCreate. getDecorView2 returns this view, not the window
     * decor, so every system-UI flag change in this file lands on it.
     */
    private View rootView;

    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.add_device_layout)
    RelativeLayout addDeviceLayout;
    @BindView(R.id.seekBar)
    SeekBar seekBar;
    @BindView(R.id.tvDownloadProgress)
    TextView tvDownloadProgress;
    @BindView(R.id.tvToOpen)
    TextView tvToOpen;

    /**
     * Door-open session, created on first use by openDoor. Its callbacks and OpenDoorHandler's
     * success paths all clear its callback and disconnect it, so each door attempt starts from a
     * disconnected session.
     */
    DoorOpenSession bindHelper;
    /**
     * Elevator channel, created on first use by authorizeElevator and stopped again after either
     * of its results.
     */
    ElevatorAccessChannel accountHelper;
    /**
     * First row of the ad table, loaded in initFromIntent. It stays null when the table is empty,
     * and ivAd is then hidden.
     */
    private AdBean adBean;
    /**
     * Progress dialog for elevator access, created and initialised on first use by showProgress
     * and reused afterwards.
     */
    private ElevatorAccessDialog presenter;
    /**
     * Loading dialog created in onCreate. Handler message 4359 shows it and 4360 dismisses it;
     * many flows send 4359 first and rely on a callback, or on a delayed 4360, to close it again.
     */
    private Dialog loadingDialog;
    /**
     * Handler created on the main thread in onCreate, before initFromIntent and the other methods
     * that post to it. The SDK listener, network callbacks and push callbacks all route their work
     * through it.
     */
    private MessageHandler handler;
    private Intent serviceIntent;

    /**
     * Product ads loaded from the database in initFromIntent and handed to showAdBanner when the
     * banner is shown.
     */
    private List<ProductAdBean> productAds;
    /**
     * Admin devices from the last successful loadAdminDevices call. While null, callProperty
     * reports the suspended-service message, registerAdminDevicePush returns at once and
     * registerDevicePush skips its admin pass.
     */
    private List<AdminDeviceBean> adminDeviceList;
    private boolean adminLoaded;

    /**
     * Scratch list reused by getFilteredDevices: each call clears and refills this same object, so
     * every caller shares one instance and sees the latest contents.
     */
    private List<GDBeanDeviceInfo> deviceList;
    /**
     * Devices shown on the home list, after secondary devices and gid_type "15" entries are
     * removed. The object is cleared and refilled rather than replaced, so code that holds a
     * reference to it sees each reload.
     */
    private ArrayList<GDBeanDeviceInfo> deviceList2;
    private MainDeviceListAdapter deviceAdapter;
    private AlarmDeviceListAdapter alarmDeviceAdapter;
    /**
     * Layout manager whose scrolling is switched off by scroll-state changes and row slides, and
     * switched back on by the unlock actions and by leaving mode 1.
     */
    private XSLinearLayoutManager layoutManager;

    /**
     * Current user row, loaded by id in initFromIntent. When it is null, most click handlers show
     * the parameter error dialog and stop there.
     */
    private GDBeanUserInfo userInfo;
    /**
     * Set true when handleRepeatLogin schedules the startup registration; cleared when the
     * push-token upload returns a code other than "200".
     */
    private boolean isSearching;
    /**
     * While a firmware dialog is showing, registerDevicePush and registerAdminDevicePush skip
     * arming their 15-second rerun, and onResume and the firmware broadcast show no second dialog.
     */
    private boolean firmwareDialogShowing;
    private boolean isRefreshing = false;
    private boolean isDownloading;

    /**
     * SDK listener. Callbacks that need work copy their arguments into a Message and send it to
     * the handler, so all handling runs on the main thread where onCreate created the handler.
     * Each what code used here matches a case in MessageHandler.
     */
    public GlnkServiceListener glnkListener = new GlnkServiceListener() {
        @Override
        public void onChanged(String gid, int devStatus) {
            LogUtils.info("GlnkServiceListener", "onChanged devId : " + gid + "\nDevStatus : " + devStatus);
            // The gid travels as obj and the new status as arg1; case 4370 passes both to
            // updateDeviceStatus through applyPush.
            Message message = MainActivity2.getHandler(MainActivity2.this).obtainMessage(4370, devStatus, 0, gid);
            MainActivity2.getHandler(MainActivity2.this).sendMessage(message);
        }

        @Override
        public void onCloudAuthResult(int result, String gidList) {
            super.onCloudAuthResult(result, gidList);
            LogUtils.info("GlnkServiceListener", "onCloudAuthResult nResult:" + result + ", sGidList:" + gidList);
        }

        @Override
        protected void onDevAbilityCallBack(String gid, String ability) {
            LogUtils.debug("GlnkServiceListener", "onDevAbilityCallBack gid = " + gid + "\nsAbility = " + ability);
            // Ability strings of two characters or fewer are dropped here; longer ones go to case
            // 4371, which stores them through updateDeviceAbility.
            if (!TextUtils.isEmpty(ability) && ability.length() > 2) {
                Message message = new Message();
                message.what = 4371;
                Bundle bundle = new Bundle();
                bundle.putString("Gid", gid);
                bundle.putString("ability", ability);
                message.setData(bundle);
                MainActivity2.getHandler(MainActivity2.this).sendMessage(message);
            }
        }

        @Override
        public void onDevDoorDellWebDomain(String gid, String domain, int webPort) {
            // Case 4374 stores the domain and web port in the gid's ability-cache entry as its ip
            // and port, creating the entry when the gid is new.
            Message message = new Message();
            Bundle bundle = new Bundle();
            bundle.putString("Gid", gid);
            bundle.putString("sDomain", domain);
            bundle.putInt("nWebPort", webPort);
            message.setData(bundle);
            message.what = 4374;
            MainActivity2.getHandler(MainActivity2.this).sendMessage(message);
        }

        @Override
        public void onDevLbsSvrTimeStamp(int timeStamp, String gid) {
            // Case 4373 stores the timestamp in the gid's ability-cache entry through setType,
            // creating the entry when needed.
            Message message = new Message();
            Bundle bundle = new Bundle();
            bundle.putString("Gid", gid);
            bundle.putInt("timeStamp", timeStamp);
            message.setData(bundle);
            message.what = 4373;
            MainActivity2.getHandler(MainActivity2.this).sendMessage(message);
        }

        @Override
        public void onDevVersion(String gid, String devVersion) {
            super.onDevVersion(gid, devVersion);
            LogUtils.debug("GlnkServiceListener", "onDevVersion sGid = " + gid + "\nsDevVersion = " + devVersion);
        }

        @Override
        protected void onGooSvrDDStateTips(String gid, int channelNo, int state, int virNo, String alarmTime, String imgPath) {
            super.onGooSvrDDStateTips(gid, channelNo, state, virNo, alarmTime, imgPath);
            LogUtils.debug("GlnkServiceListener",
                    "onGooSvrDDStateTips sGid = " + gid + "\nnChannelNo = " + channelNo + "\nnSate = " + state + "\nnVirNo = " + virNo
                    + "\nsAlarmTime = " + alarmTime + "\nsImgPath = " + imgPath);
            // Case 4375 decides by state: 3 broadcasts a hang-up, 2 broadcasts that the call was
            // taken elsewhere, and any other state goes on to handleRsbCall.
            Message message = new Message();
            Bundle bundle = new Bundle();
            bundle.putString("Gid", gid);
            bundle.putInt("nChannelNo", channelNo);
            bundle.putString("sAlarmTime", alarmTime);
            bundle.putString("sImgPath", imgPath);
            bundle.putInt("nSate", state);
            bundle.putInt("nVirNo", virNo);
            message.setData(bundle);
            message.what = 4375;
            MainActivity2.getHandler(MainActivity2.this).sendMessage(message);
        }

        @Override
        public void onPushSvrInfo(String gid, String pushSvrIp, int pushSvrPort) {
            // Case 4372 stores the push server address and port as the cache entry's token and
            // level.
            Message message = new Message();
            Bundle bundle = new Bundle();
            bundle.putString("Gid", gid);
            bundle.putString("sPushSvrIp", pushSvrIp);
            bundle.putInt("nPushSvrPort", pushSvrPort);
            message.setData(bundle);
            message.what = 4372;
            MainActivity2.getHandler(MainActivity2.this).sendMessage(message);
        }

        @Override
        public void onSdkKeyAuthResult(int result, String preGidList) {
            super.onSdkKeyAuthResult(result, preGidList);
            LogUtils.debug("GlnkServiceListener", "onSdkKeyAuthResult nResult = " + result + "\nsPreGidList = " + preGidList);
        }

        @Override
        protected void onGooSvrAlarmPushCallBack(String gid, String content) {
            super.onGooSvrAlarmPushCallBack(gid, content);
        }
    };

    /**
     * Called on the main thread from case 4370. The status broadcast goes out first, then the
     * state is recorded in abilityCache, creating an entry when the gid is new, and finally every
     * list row with that gid is refreshed.
     */
    private void updateDeviceStatus(String gid, int deviceStatus) {
        Intent intent = new Intent();
        intent.setAction("com.jaldezo.elneno.deviceStatusChange");
        intent.putExtra("DEVICE_GID", gid);
        intent.putExtra("deviceStatus", deviceStatus);
        LocalBroadcastHelper.getInstance(this).sendBroadcast(intent);
        // An existing entry is written back only when its state actually changed; an unchanged
        // state leaves the entry alone.
        if (DeviceAbilityManager.abilityCache.containsKey(gid)) {
            DeviceAbilityManager.CacheEntry cacheEntry = DeviceAbilityManager.abilityCache.get(gid);
            if (deviceStatus != cacheEntry.getState()) {
                cacheEntry.setState(deviceStatus);
                DeviceAbilityManager.abilityCache.replace(gid, cacheEntry);
            }
        } else {
            DeviceAbilityManager.CacheEntry cacheEntry = new DeviceAbilityManager.CacheEntry();
            cacheEntry.setState(deviceStatus);
            DeviceAbilityManager.abilityCache.put(gid, cacheEntry);
        }

        if (deviceList2 == null) {
            return;
        }
        // Every matching row is refreshed, not only the first, because rows are keyed by gid plus
        // virtual channel and one gid can fill several rows.
        for (int i = 0; i < deviceList2.size(); i++) {
            if (deviceList2.get(i).getGid().equals(gid)) {
                if (deviceAdapter!= null) {
                    // The position is passed as a payload, so the adapter receives a partial-bind
                    // request for that row instead of a full rebind.
                    deviceAdapter.notifyItemChanged(i, Integer.valueOf(i));
                };
            }
        }
    }
    /**
     * Sends this phone's push tokens to the server. Exactly one channel token is tried: the Ali
     * channel when the region index is "3", FCM otherwise, plus the type "5" token described
     * below. If the channel token is still empty nothing is sent, and message 4376 reruns the
     * whole method 10 seconds later; an empty app key only drops that one token.
     */
    private void uploadPushToken() {
        // Index 0 is the user id and index 1 the password; both must be non-empty, or the upload
        // is skipped with only a log line.
        ArrayList<String> list = AccountStore.getUserCredentials(getApplication());
        String userId = list.get(0);
        String password = list.get(1);
        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(password) ) {
            LTFBAPushService lTFBAPushService = LTFBAPushService.getSingleton();
            String pushType = AccountStore.getRegionIndex(this);
            ArrayList<Token> deviceTokenList = new ArrayList<>();
            if ("3".equals(pushType)) {
                String aliyunToken = lTFBAPushService.getAliToken(this, false);
                String aliyunKey = LTFBAConfigure.getAliAppKey();
                if (TextUtils.isEmpty(aliyunToken)) {
                    // Removing first keeps at most one pending 4376, so repeated empty-token calls
                    // replace each other rather than stacking retries.
                    handler.removeMessages(4376);
                    handler.sendEmptyMessageDelayed(4376,
                            10000L);
                    return;
                }
                if (!TextUtils.isEmpty(aliyunKey)) {
                    Token token = new Token();
                    token.setPush_type("1");
                    token.setPhone_type("2");
                    token.setApp_key(aliyunKey);
                    token.setApp_token(aliyunToken);
                    token.setPopupActivity("");
                    token.setPem("");
                    deviceTokenList.add(token);
                }
            } else {
                String fcmToken = lTFBAPushService.getFcmToken(this, false);
                LogUtils.debug("MainActivity2", "run fcmToken empty = " + TextUtils.isEmpty(fcmToken));
                String fcmKey = LTFBAConfigure.getFcmAccessKey();
                if (TextUtils.isEmpty(fcmToken)) {
                    handler.removeMessages(4376);
                    handler.sendEmptyMessageDelayed(4376,
                            10000L);
                    return;
                }
                if (!TextUtils.isEmpty(fcmKey)) {
                    Token token = new Token();
                    token.setPush_type("4");
                    token.setPhone_type("2");
                    token.setApp_key(fcmKey);
                    token.setApp_token(fcmToken);
                    token.setPopupActivity("");
                    token.setPem("");
                    deviceTokenList.add(token);
                } else {
                    LogUtils.debug("MainActivity2","FCM tokenG is empty ... 忽略");
                }
            }

            // This type "5" token is always added, whatever the push type, and uses the device id
            // as its token. The key is chosen from the package name. The exact package names are
            // checked before the "sentrylink" substring test, and anything else falls back to
            // "elneno".
            Token token = new Token();
            token.setPush_type("5");
            token.setPhone_type("2");
            if ("com.jaldezo.glook".equals(getPackageName())) {
                token.setApp_key("glook");
            } else if ("com.jaldezo.elneno.glook".equals(getPackageName())) {
                token.setApp_key("maocam");
            } else if (getPackageName().contains("sentrylink")) {
                token.setApp_key("sentrylink");
            } else {
                token.setApp_key("elneno");
            }
            token.setApp_token(FileUtils2.getDeviceUniqueId());
            token.setPopupActivity("");
            token.setPem("");
            deviceTokenList.add(token);

            // Index 0 of the access-token list is the token sent with each request in this file.
            List<String> userInfos = AccountStore.getAccessToken(this);
            RestfulApi.getInstance().updateTokens(userInfos.get(0), userId, password,
                    deviceTokenList, new HttpCallback() {
                        // A network failure schedules the same 10-second rerun as an empty token
                        // does.
                        @Override
                        public void onError(int errCode, String errMsg) {
                            LogUtils.debug("MainActivity2", "updateToken onFailure code = "
                                    + errCode + "\nerrMsg = " + errMsg);
                            MainActivity2.getHandler(MainActivity2.this).removeMessages(4376);
                            MainActivity2.getHandler(MainActivity2.this).sendEmptyMessageDelayed(
                                    4376,
                                    10000L);
                        }

                        @Override
                        public void onSuccess(int errCode, String result) {
                            LogUtils.debug("MainActivity2", "updateToken onSucceed code = "
                                    + errCode + "\nresult = " + result);
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                String resultCode = jsonObject.getString("code");
                                // A reply code other than "200" also clears isSearching before
                                // scheduling the rerun; a reply that fails to parse is only
                                // printed and not retried.
                                if (!"200".equals(resultCode)) {
                                    MainActivity2.setSearching(MainActivity2.this, false);
                                    MainActivity2.getHandler(MainActivity2.this).removeMessages(4376);
                                    MainActivity2.getHandler(MainActivity2.this).sendEmptyMessageDelayed(
                                            4376,
                                            10000L);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        } else {
            LogUtils.debug("MainActivity2", "U/P data is empty ... continue");
        }
    }


    /**
     * Scene-mode popup built in setupTitleBar. The title bar's right icon and lLayoutRight open
     * it, and each of its three buttons starts push registration for one mode.
     */
    private PopupWindow popupWindow;

    /**
     * Repeats the login with stored credentials, triggered by the RegetLoginData broadcast. On
     * code "200" the response is saved through saveLoginData and an update_data broadcast reloads
     * the list; a failed save, or codes "400", "403" or "405", broadcast repeat_login, which logs
     * out. Cloud authorization is reset after every reply, parse errors included.
     */
    private void reLoginUpdateCloud(final Context context) {
        List<String> userInfos = AccountStore.getAccessToken(context);
        String token = userInfos.get(0);
        ArrayList<String> list = AccountStore.getUserCredentials(context);
        String userName = list.get(0);
        String password = list.get(1);
        RestfulApi.getInstance().login(token, userName, password, new HttpCallback() {
            @Override
            public void onError(int errCode, String errMsg) {
                // A network error hides the loading dialog and shows the error text; cloud
                // authorization is not reset on this path.
                MainActivity2.getHandler(MainActivity2.this).sendEmptyMessage(4360);
                showMessageDialog("ReLoginUpdate Error:" + errCode
                        + " " + errMsg);
            }

            @Override
            public void onSuccess(int code, String result) {
                try {
                    Gson gson = new Gson();
                    LoginV2Response loginV2Response = gson.fromJson(result, LoginV2Response.class);
                    LoginResponseGD loginResponse = loginV2Response.getData();
                    // 登录返回
                    int loginState = -1;
                    String resultCode = loginV2Response.getCode();
                    switch (resultCode) {
                        case "200":
                            loginState = 0;
                            break;
                        case "400":
                            loginState = 1;
                            break;
                        case "403":
                            loginState = 3;
                            break;
                        case "405":
                            loginState = 2;
                            break;
                    }

                    // Reply codes not mapped above leave loginState at -1, which matches no case
                    // here, so nothing is saved or broadcast for them.
                    switch (loginState) {
                        case 0:
                            // Stored credentials are copied into the user row, because later
                            // requests such as loadAdminDevices and logout read the user id and
                            // password from userInfo.
                            if (loginResponse.getUserInfo() == null) {
                                GDBeanUserInfo gdBeanUserInfo = new GDBeanUserInfo();
                                gdBeanUserInfo.setUserid(list.get(0));
                                gdBeanUserInfo.setUserpwd(list.get(1));
                                loginResponse.setUserInfo(gdBeanUserInfo);
                            } else {
                                loginResponse.getUserInfo().setUserid(list.get(0));
                                loginResponse.getUserInfo().setUserpwd(list.get(1));
                            }
                            if (MainActivity2.checkLoginResponse(MainActivity2.this, loginResponse)) {
                                // The update broadcast is posted to the handler, so it is sent
                                // from the main thread.
                                MainActivity2.getHandler(MainActivity2.this).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        Intent intent = new Intent();
                                        intent.setAction("com.jaldezo.elneno.update_data");
                                        LocalBroadcastHelper.getInstance(context)
                                                .sendBroadcast(intent);
                                    }
                                });
                            } else {
                                Intent intent = new Intent();
                                intent.setAction("com.jaldezo.elneno.repeat_login");
                                LocalBroadcastHelper.getInstance(context)
                                        .sendBroadcast(intent);
                            }
                            break;
                        case 1:
                        case 2:
                        case 3:
                            Intent repeatLoginIntent = new Intent();
                            repeatLoginIntent.setAction("com.jaldezo.elneno.repeat_login");
                            LocalBroadcastHelper.getInstance(context)
                                    .sendBroadcast(repeatLoginIntent);
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }finally {
                    LogUtils.debug("MainActivity2", "onSucceed 重置云存 = ");
                    GlnkService.getInstance().resetCloudAuth();
                }
            }
        });
    }

    /**
     * Replaces the stored account data with a login response. Child ids are attached to parents
     * first, then face data, the user row, devices and locks are written. Returns false without
     * touching devices when the user is missing or face data fails to parse; in that second case
     * the face table has already been cleared.
     */
    private boolean saveLoginData(LoginResponseGD loginResponse) {
        ArrayList<GDBeanDeviceInfo> loginDeviceList = loginResponse.getDeviceList();
        GDBeanUserInfo userInfo = loginResponse.getUserInfo();
        if (userInfo == null) {
            return false;
        }
        // 将子设备绑定关系赋给对应父设备
        List<MonitorGroup> bindStructs = loginResponse.getBindStructs();
        MonitorInfo parentMonitor;
        // Each group's child gids are joined with a trailing bar, so children A and B give "A|B|".
        // The string goes to the first device, scanning from the end of the list, whose gid and
        // password both match the parent ignoring case; groups with no matching parent are
        // ignored.
        if (bindStructs != null && bindStructs.size() > 0) {
            for (int i = 0; i < bindStructs.size(); i++) {
                MonitorGroup monitorGroup = bindStructs.get(i);
                ArrayList<MonitorInfo> childGid = monitorGroup.getC_gid();
                StringBuilder childIds = new StringBuilder();
                for (int j = 0; j < childGid.size(); j++) {
                    childIds.append(childGid.get(j).getGid());
                    childIds.append("|");
                }
                parentMonitor = monitorGroup.getP_gid();
                // Counting down from the size keeps j - 1 in range: a size of 3 visits indexes 2,
                // 1 and 0.
                for (int j = loginDeviceList.size(); j > 0; j--) {
                    GDBeanDeviceInfo mDev = loginDeviceList.get(j - 1);
                    if (mDev.getGid().equalsIgnoreCase(parentMonitor.getGid())
                            && mDev.getGid_passwd().equalsIgnoreCase(parentMonitor.getPasswd())) {
                        mDev.setChildren_id(childIds.toString());
                        break;
                    }
                }
            }
        }

        if (!TextUtils.isEmpty(userInfo.getFace_info())) {
            // 保存面部图像特征信息
            AbstractDao faceInfoDao = GreenDaoHelper.Instance().getFaceInfoDao();// 先删除大表面部信息
            // The whole face table is cleared before inserting, so faces from an earlier login do
            // not remain.
            faceInfoDao.deleteAll();
            try {
                String faceArr = userInfo.getFace_info();
                JSONArray jsonArray = new JSONArray(faceArr);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject arrObj = jsonArray.getJSONObject(i);
                    GDBeanFaceInfo gdBeanFaceInfo = new GDBeanFaceInfo();
                    gdBeanFaceInfo.setUserid(userInfo.getUserid());
                    gdBeanFaceInfo.setTime_stamp(arrObj.getString("time_stamp"));
                    gdBeanFaceInfo.setImg(arrObj.getString("img"));
                    gdBeanFaceInfo.setData(arrObj.getString("data"));
                    gdBeanFaceInfo.setScore(arrObj.getString("score"));
                    faceInfoDao.insertOrReplace(gdBeanFaceInfo);
                }
            } catch (Exception e){
                e.printStackTrace();
                return false;
            }
        }
        // 保存个人信息
        GreenDaoHelper.Instance().getUserInfoDao().insertOrReplaceInTx(new GDBeanUserInfo[]{userInfo});

        // 先清除设备数据和门锁数据
        AbstractDao deviceInfoDao = GreenDaoHelper.Instance().getDeviceInfoDao();
        // Device and lock tables are emptied for all users, then refilled from this response
        // alone.
        deviceInfoDao.deleteAll();

        AbstractDao lockInfoDao = GreenDaoHelper.Instance().getLockInfoDao();
        lockInfoDao.deleteAll();

        for (int i = 0; i < loginDeviceList.size(); i++) {
            GDBeanDeviceInfo mDevice = loginDeviceList.get(i);
            mDevice.setUserid(userInfo.getUserid());
            // The key joins gid and virtual channel, so gid "X" with channel "2" gives "X-2". Lock
            // rows point at it through dev_foreign_key, which initFromIntent and logoutCleanup use
            // to find them again.
            mDevice.setSelf_primary_key(mDevice.getGid() + "-" + mDevice.getVir_chn_no());
            if (mDevice.getOriLockId() != null) {
                List<GDBeanLockInfo> mLockInfoList = mDevice.getOriLockId();
                for (int j = 0; j < mLockInfoList.size(); j++) {
                    mLockInfoList.get(j).setDev_foreign_key(mDevice.getSelf_primary_key());
                    lockInfoDao.insertOrReplace(mLockInfoList.get(j));
                }
            }
            if (mDevice.getGid().equals("qqaczz25651c12")){
                mDevice.setGid_passwd("123456");
            }
            deviceInfoDao.insertOrReplace(mDevice);
        }
        return true;
    }

    /**
     * Bound long-connection service. It is set by onServiceConnected and cleared on disconnect or
     * logout.
     */
    private TlvLongConnectionServices connectionService;
    /**
     * True while this activity holds a binding. Every path clears it before calling unbindService,
     * so a second path that checks it does not unbind again.
     */
    private boolean isServiceBound;
    /**
     * Bound a second after each onResume. On connect it stores the service, marks the binding and
     * gives the binder a fresh OpenDoorHandler, which receives the service's lock and elevator
     * results.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            TlvLongConnectionServices.LocalBinder localBinder = (TlvLongConnectionServices.LocalBinder) service;
            MainActivity2.setConnectionService(MainActivity2.this, localBinder.getService());
            MainActivity2.setPendingReload(MainActivity2.this, true);
            OpenDoorHandler handler = new OpenDoorHandler(MainActivity2.this);
            localBinder.setHandler(handler);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            MainActivity2.setConnectionService(MainActivity2.this, null);
        }
    };

    /**
     * Row position of the last live-play launch, written by openLivePlay.
     */
    private int currentMode2 = -100;
    /**
     * 0 is the normal list; 1 is the mode that the title bar's left icon, lLayoutLeft and any
     * scroll-state change reset to 0.
     */
    private int currentMode = 0;
    /**
     * Static, so it outlives this activity. Set true after a successful device push registration
     * and false on the update_data and UpdateAlarmSwitch broadcasts; the title bar's right icon
     * opens the mode popup only while it is true.
     */
    private static boolean firstSubSuccess = false;

    /**
     * Set in onCreate and consumed by the next handleRepeatLogin, so the startup registration runs
     * once per creation.
     */
    private static boolean activityCreated = false;
    public static boolean glnkInitialized = false;
    /**
     * Cloud client type chosen in initGlnkSdk from the region index and the package; an unknown
     * region index keeps whatever static value was there before.
     */
    public static int cloudCliType;
    private static boolean firstResumeDone;
    private static boolean glnkLoginSuccess;

    private boolean isActive;
    private boolean isActivityPaused;
    /**是否在 MainActivity 页面  */
    private boolean isResumed;
    /**
     * True when the user picked a mode from the popup. Registration results are then reported to
     * the user and not retried; while it is false, failures retry quietly.
     */
    private boolean isMultiAdmin;
    /**
     * Read through isFromPush and written through setFromPush. It becomes true after a successful
     * device push registration, and loadAdminDevices then registers admin devices alone through
     * registerAdminDevicePush instead of rerunning registerDevicePush.
     */
    private boolean isServiceConnecting;
    /** 待刷新缩略图的列表位置, -100 表示没有 */
    private int thumbnailPosition = -100;
    /**
     * Launch intent saved in onCreate. onNewIntent and the update_data broadcast reload the list
     * from this one, not from newer intents.
     */
    private Intent pendingIntent;
    private boolean stateFlag;


    /**
     * Cached states 1, 2 and 3 count as usable; any other state, or an empty gid, makes the
     * callers show the offline message with the state number in it.
     */
    private boolean isDeviceStatusValid(String deviceId) {
        if (TextUtils.isEmpty(deviceId)) {
            return false;
        }
        int status = DeviceAbilityManager.getInstance().getCachedState(deviceId);

        return status == 1 ||
                status == 2 ||
                status == 3;
    }


    /*
     * 检查通知权限是否打开
     */
    private void checkNotificationPermission() {

            // The preference flag lets the API 33+ permission request happen at most once; it is
            // cleared only when a request is actually made. If permission is already granted, the
            // flag stays true and nothing is shown, so the check repeats on the next creation.
            // Below API 33, or once the flag is cleared, the banner rule from
            // isNotificationEnabled is applied instead.
            if (SettingsUtils.getBooleanSettingOr("spIsFirstRequestNotification", true)) {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
                    int result = ContextCompat.checkSelfPermission(this, android.Manifest.permission.POST_NOTIFICATIONS);
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        //申请权限
                        ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.POST_NOTIFICATIONS}, 0);
                        SettingsUtils.putBooleanSetting("spIsFirstRequestNotification", false);
                    }
                } else {
                    boolean notificationEnabled = isNotificationEnabled();
                    LogUtils.debug("MainActivity2", "checkPermissions notificationEnabled = " + notificationEnabled);
                    if (!notificationEnabled) {
                        lLayoutNotificationStatus.setVisibility(View.VISIBLE);
                        lLayoutRight.setVisibility(View.INVISIBLE);
                        mTitleBar.setRightIconVisible(View.GONE);
                    } else {
                        // The right-side controls appear only when there is at least one device to
                        // set a mode for.
                        if (deviceList2 != null && deviceList2.size() > 0) {
                            lLayoutRight.setVisibility(View.VISIBLE);
                            mTitleBar.setRightIconVisible(View.VISIBLE);
                        } else {
                            lLayoutRight.setVisibility(View.INVISIBLE);
                            mTitleBar.setRightIconVisible(View.GONE);
                        }
                        lLayoutNotificationStatus.setVisibility(View.GONE);
                    }
                }
            } else {
                boolean notificationEnabled = isNotificationEnabled();
                LogUtils.debug("MainActivity2", "checkPermissions notificationEnabled = " + notificationEnabled);
                if (!notificationEnabled) {
                    lLayoutNotificationStatus.setVisibility(View.VISIBLE);
                    lLayoutRight.setVisibility(View.INVISIBLE);
                    mTitleBar.setRightIconVisible(View.GONE);
                } else {
                    if (deviceList2 != null && deviceList2.size() > 0) {
                        lLayoutRight.setVisibility(View.VISIBLE);
                        mTitleBar.setRightIconVisible(View.VISIBLE);
                    } else {
                        lLayoutRight.setVisibility(View.INVISIBLE);
                        mTitleBar.setRightIconVisible(View.GONE);
                    }
                    lLayoutNotificationStatus.setVisibility(View.GONE);
                }
            }
        }

    /*
     * 通过回调消息重复登录处理
     */
    private boolean handleRepeatLogin() {
        // 检查登录状态
        if (AccountStore.isRepeatLogin(this)) {
            // Runs one second after each onStart. A pending repeat-login flag is cleared and
            // turned into a repeat_login broadcast, which the receiver answers with logoutCleanup;
            // the true return only tells the caller this branch ran.
            AccountStore.setRepeatLogin(this, false);
            Intent intent = new Intent();
            intent.setAction("com.jaldezo.elneno.repeat_login");
            intent.putExtra("Notification_Data", getResources().getString(R.string.repeat_login_tips));
            LocalBroadcastHelper.getInstance(this).sendBroadcast(intent);
            return true;
        }
        // 检查是否需要重新加载设备
        if (activityCreated) {
            // Consumes activityCreated, so this block runs once per onCreate: registration for the
            // stored scene mode is scheduled 500 ms later with retry count 0, the login flag is
            // set and push tokens are uploaded.
            activityCreated = false;
            int loginType = AccountStore.getSceneMode(MainActivity2.this);
            Message msg = handler.obtainMessage(4355);
            msg.arg2 = 0;
            // A stored mode of 0 becomes 4356; any other stored value, such as 4357, is passed on
            // unchanged.
            msg.arg1 = loginType == 0 ? 4356 : loginType;
            handler.sendMessageDelayed(msg, 500);
            AccountStore.setLoggedIn(this, true);
            isSearching = true;
            uploadPushToken();
        }
        return false;
    }

    /*
     * 登出服务器后的环境清理（数据库 服务关闭）
     */
    private void logoutCleanup() {
        // Reached through checkPendingPush after a logout reply of "200" or "406", and from the
        // repeat_login broadcast. Local data for the user is removed in dependency order (locks,
        // devices, user, abilities), push is cancelled, the long-connection service is released,
        // unbound and stopped, the password is blanked and a login screen replaces this activity.
        if (userInfo == null) {
            showParameterErrorDialog();
            return;
        }

        DeviceAbilityManager.getInstance().clearCache();

        //===============数据库===============
        String userid = userInfo.getUserid();
        //1.先根据userid删除锁表中的数据
        AbstractDao daoLock = GreenDaoHelper.Instance().getLockInfoDao();

        AbstractDao daoDevice = GreenDaoHelper.Instance().getDeviceInfoDao();
        List<GDBeanDeviceInfo> listDevice = daoDevice.queryBuilder().where(GDBeanDeviceInfoDao.Properties.Userid.eq(userid)).list();
        for (GDBeanDeviceInfo gdBeanDeviceInfo : listDevice) {
            // Lock rows are found through each device's self_primary_key, so they are deleted
            // before the device rows that hold those keys.
            List listLock = daoLock.queryBuilder().where(GDBeanLockInfoDao.Properties.Dev_foreign_key.eq(gdBeanDeviceInfo.getSelf_primary_key())).list();
            if (listLock != null && listLock.size() > 0) {
                daoLock.deleteInTx(listLock);
            }
        }

        //2.根据userid删除设备列表
        daoDevice.deleteInTx(listDevice);

        //3.根据userid删除用户信息
        AbstractDao daoUsers = GreenDaoHelper.Instance().getUserInfoDao();
        List<GDBeanUserInfo> listUsers = daoUsers.queryBuilder().where(GDBeanUserInfoDao.Properties.Userid.eq(userid)).list();
        daoUsers.deleteInTx(listUsers);

        //4.删除设备能力列表
        GreenDaoHelper.Instance().getDeviceAbilityDao().deleteAll();
        // cancel push token
        LTFBAPushService.getSingleton().cancelDevicesPushService(MainActivity2.this,
                new LTFBACallback() {
                    @Override
                    public void onLTFBACallbackFailed(String errorCode, String errorMessage) {
                        LogUtils.debug("MainActivity2", userid + " cancelDevicesPush errorMessage : " + errorMessage);
                    }

                    @Override
                    public void onLTFBACallbackSuccess(String response) {
                        LogUtils.debug("MainActivity2", userid + " cancelDevicesPush response : " + response);
                    }
                });
        // The flag is cleared before release and unbind; any exception is printed and logout
        // carries on.
        try {
            if (connectionService != null && isServiceBound) {
                isServiceBound = false;
                connectionService.release();
                unbindService(serviceConnection);
                connectionService = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Intent serviceIntent = new Intent(this, TlvLongConnectionServices.class);
        stopService(serviceIntent);
        // 清除账号
        AccountStore.saveUserCredentials(AccountStore.getUserCredentials(this).get(0), "", this);
        AccountStore.setLoggedIn(this, false);
        // 注销成功 跳转到登录页面
        if ("com.jaldezo.elneno.glook".equals(getPackageName())) {
            // One package always goes to the one-key screen; another goes there only when the
            // region index is "3"; every other case opens LoginActivity. Either way this activity
            // finishes and clearActivityStack runs afterwards.
            Intent intent = new Intent(this, SytaRexActivity.class);
            startActivity(intent);
        } else {
            //包名为"com.jaldezo.glook"且登录方式为"3"时跳转到一键登录页面
            String loginMode = AccountStore.getRegionIndex(this);
            if (getPackageName().equals("com.jaldezo.glook") && "3".equals(loginMode)) {
                Intent intent = new Intent(this, SytaRexActivity.class);
                startActivity(intent);
            } else {
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);

            }
        }
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        finish();
        LogUtils.debug("MainActivity2", "doSomeAfterLogoutServer clearActivityStack 1 = ");
        clearActivityStack();
    }


    /**
     * 更新设备详细信息
     */
    private void updateDeviceInfo(final GDBeanDeviceInfo gdBeanDeviceInfo, String updateccid, int position) {
        // Shows loading and arms a 20-second 4360, so the dialog closes even if the status reply
        // never arrives. ServiceStatusCallback receives the device, the tag naming the click that
        // started it ("clickedOnPlay" or "clickedOnPlayback") and the row position.
        handler.sendEmptyMessage(4359);
        handler.sendEmptyMessageDelayed(4360, 20000);
        showLongToast(getString(R.string.Updating_device_information));
        final String accountId = AccountStore.getAccessToken(this).get(0);
        RestfulApi.getInstance().get4GServiceStatus(gdBeanDeviceInfo.getGid(), gdBeanDeviceInfo.getGid_passwd(), accountId, new ServiceStatusCallback(this, gdBeanDeviceInfo, updateccid, position));

    }


    /**
     * 获取管理员设备列表
     */
    private void loadAdminDevices() {
        // 1. 清空数据库
        // 2. 调用接口获取 更新数据库  更新ui
        GreenDaoHelper.Instance().getAdminDeviceBeanDao().deleteAll();
        // Reloads admin devices for the user. The table is emptied before the request, so after
        // any failure it stays empty until the next success. On "200" the rows are inserted, then
        // on the UI thread adminDeviceList is replaced, each admin gid is added to GlnkService,
        // the call-property row shows and push registration runs for the current scene mode.
        ArrayList<String> userIDs = AccountStore.getAccessToken(this);
        RestfulApi.getInstance().getAdminDevice(userIDs.get(0), userInfo.getUserid(), userInfo.getUserpwd(), new HttpCallback() {
            @Override
            public void onSuccess(int code, String result) {
                LogUtils.debug("MainActivity2", "onSucceed code = " + code + "\nresult = " + result);
                // Any reply, error codes included, hides the loading dialog; the remove-then-send
                // pair also cancels a pending delayed 4360 so it does not fire later.
                getHandler(MainActivity2.this).removeMessages(4360);
                getHandler(MainActivity2.this).sendEmptyMessage(4360);
                try {
                    if (!TextUtils.isEmpty(result)) {
                        Gson gson = new Gson();
                        final BaseDataBean<List<AdminDeviceBean>> baseData = gson.fromJson(result, new TypeToken<BaseDataBean<List<AdminDeviceBean>>>() {
                        }.getType());
                        if (baseData != null) {
                            switch (baseData.getCode()) {
                                case "200": // 成功
                                    // 数据写入数据库
                                    if (baseData.getData() != null) {
                                        GreenDaoHelper.Instance().getAdminDeviceBeanDao().insertInTx(baseData.getData());
                                    }
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // An empty data list hides the row without registering
                                            // anything; a null data list also hides it.
                                            setAdminDeviceList(MainActivity2.this, baseData.getData());
                                            if (getAdminDeviceList(MainActivity2.this) != null) {
                                                if (getAdminDeviceList(MainActivity2.this).size() == 0) {
                                                    rLayoutCallProperty.setVisibility(View.GONE);
                                                } else {
                                                    for (AdminDeviceBean adminDeviceBean : (List<AdminDeviceBean>) getAdminDeviceList(MainActivity2.this)) {
                                                        GlnkService.getInstance().addGid(adminDeviceBean.getGid());
                                                    }
                                                    rLayoutCallProperty.setVisibility(View.VISIBLE);
                                                    int loginType = AccountStore.getSceneMode(MainActivity2.this);
                                                    // After a successful device registration, admin
                                                    // devices are registered on their own; otherwise the
                                                    // pending 4355 is dropped and full device
                                                    // registration, which includes the admin pass, runs
                                                    // at once with retry count 0.
                                                    if (isFromPush(MainActivity2.this)) {
                                                        onModeChanged(MainActivity2.this, loginType);
                                                    } else {
                                                        getHandler(MainActivity2.this).removeMessages(4355);
                                                        updateDeviceOrder(MainActivity2.this, loginType, 0);
                                                    }
                                                }
                                            } else {
                                                rLayoutCallProperty.setVisibility(View.GONE);
                                            }
                                        }
                                    });
                                    break;
                                // Codes "406", "400", "407" and "405" hide the call-property row,
                                // and the last three also show a toast; adminDeviceList keeps its
                                // previous value.
                                case "406":
                                    rLayoutCallProperty.setVisibility(View.GONE);
                                    break;
                                case "400": // 参数不对
                                    showLongToast(R.string.uneven_parameters);
                                    rLayoutCallProperty.setVisibility(View.GONE);
                                    break;
                                case "407": // 密码错误
                                    showLongToast(getString(R.string.account_or_password_wrong));
                                    rLayoutCallProperty.setVisibility(View.GONE);
                                    break;
                                case "405": // 请求方式不支持
                                    showLongToast(getString(R.string.request_method_not_supported));
                                    rLayoutCallProperty.setVisibility(View.GONE);
                                    break;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int errorCode, String errMsg) {
                // A network failure is only logged; the admin table has already been emptied by
                // then.
                LogUtils.debug("MainActivity2", "onFailure code = " + errorCode + "\nerrMsg = " + errMsg);
            }
        });
    }

    /**
     * 重新生成过滤后的设备列表
     */
    private List<GDBeanDeviceInfo> getFilteredDevices() {
        // Rebuilds the alarm list from every device in deviceList2 except types 4 and 6. For
        // devices of types 1, 4, 3 and 6 in that order, the result keeps the first and the third.
        if (deviceList != null) {
            deviceList.clear();
        } else {
            deviceList = new ArrayList<>();
        }

        //去除类型为4和6的设备
        if (deviceList2 != null && deviceList2.size() > 0)
            for (GDBeanDeviceInfo device : deviceList2) {
                int cameraType = DeviceTypeUtil.getDeviceType(device.getGid());
                if (cameraType != 4 && cameraType != 6) {
                    deviceList.add(device);
                }
            }
        return deviceList;
    }

    private GDBeanDeviceInfo findDeviceByGid(String gid) {
        // Returns the first device whose gid equals the argument exactly, or null when none
        // matches or the list is not loaded.
        if (deviceList2 != null) {
            for (GDBeanDeviceInfo item : deviceList2) {
                if (item.getGid().equals(gid)) {
                    return item;
                }
            }
        }

        return null;
    }

    /**
     * 获取广播公告共有信息
     */
    private void fetchAnnouncement() {
        // Asks the server for the newest announcement time. With code "200" and a "time" field,
        // the dialog shows when no time is stored or the stored one sorts before the new one in
        // string order; that follows time order only while both use the same fixed-width format.
        // The dialog receives the account encoded by Rc4Codec for its URL.
        ArrayList<String> userIDs = AccountStore.getAccessToken(this);
        RestfulApi.getInstance().getNotifyTime(userIDs.get(0),
                userInfo.getUserid(), new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String result) {
                        LogUtils.debug("MainActivity2", "onSucceed code = " + code + "\nresult = " + result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            String resultCode = jsonObject.getString("code");
                            String message = jsonObject.getString("message");
                            switch (resultCode) {
                                case "200": // 成功
                                    if (jsonObject.has("time")) {
                                        String time = jsonObject.getString("time");
                                        String lastTime = SettingsUtils.getStringSetting("spAnnouncementMessageTime");
                                        LogUtils.debug("MainActivity2", "onSucceed time = " + time + "\nlastTime = " + lastTime);
                                        String announcement = Rc4Codec.encodeAccount(getUserInfo(MainActivity2.this).getUserid());
                                        if (TextUtils.isEmpty(lastTime)) {
                                            showAnnouncementDialog(MainActivity2.this, announcement);
                                        } else if (lastTime.compareTo(time) < 0){
                                            showAnnouncementDialog(MainActivity2.this, announcement);
                                        }
                                    }
                                    break;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errMsg) {
                        LogUtils.debug("MainActivity2", "onFailure code = " + errorCode + "\nerrMsg = " + errMsg);
                    }

                });
    }
    /**
     * 确认是否拨打物业电话
     */
    private void confirmCallProperty(final AdminDeviceBean device) {
        // Used by the call-property row when exactly one admin device exists; confirming opens
        // CallPropertyActivity with that device.
        Dialog dialog = Dialogs.showOrdinaryDialog(this,
                getString(R.string.are_you_sure_you_want_to_call_the_property),
                getString(R.string.yes_2), getString(R.string.no_2),
                new Dialogs.ConfirmListener() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        dialog.dismiss();
                        Intent intent = new Intent(MainActivity2.this, CallPropertyActivity.class);
                        intent.putExtra(IntentKeys.ADMIN_DEVICE, device);
                        startActivity(intent);
                    }
                }, new Dialogs.CancelListener() {
                    @Override
                    public void onCancel(Dialog dialog) {
                        dialog.dismiss();
                    }
                });
        dialog.show();
    }
    /**
     * 退出登陆确认
     */
    @SuppressLint("WrongConstant")
    private void logout(View view) {
        // Closes the drawer and shows loading before any request. When isTokenExpired returns
        // true, the logout request is sent at once with the stored token; otherwise a token is
        // first fetched through LoginCallback, which receives the clicked view.
        drawerLayout.closeDrawer(Gravity.START);
        handler.sendEmptyMessage(4359);
        boolean tokenExpired = isTokenExpired();
        if (tokenExpired) {
            String userIDs = AccountStore.getAccessToken(MainActivity2.this).get(0);
            RestfulApi.getInstance().logout(userIDs,userInfo.getUserid(), userInfo.getUserpwd(), new HttpCallback() {
                @Override
                public void onError(int errorCode, String errMsg) {
                    showShortToast(getString(R.string.net_request_error) + " ErrCode:" + errorCode);
                    getHandler(MainActivity2.this).sendEmptyMessage(4360);
                }

                @Override
                public void onSuccess(int code, String result) {
                    LogUtils.debug("MainActivity2", "logout code:" + code + "   result:" + result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String resultCode = jsonObject.getString("code");
                        // Codes "200" and "406" both run local cleanup through checkPendingPush;
                        // "407" clears the login flag and broadcasts repeat_login, whose receiver
                        // runs the same cleanup; "400" and "405" only show a toast. The finally
                        // block hides loading in every case, parse errors included.
                        switch (resultCode) {
                            case "200":
                            case "406":
                                checkPendingPush(MainActivity2.this);
                                break;
                            case "400": // 参数不对
                                showLongToast(R.string.uneven_parameters);
                                break;
                            case "405": // 请求方式不支持
                                showLongToast(R.string.request_method_not_supported);
                                break;
                            case "407": // 重复登录
                                AccountStore.setLoggedIn(MainActivity2.this, false);
                                Intent intent = new Intent();
                                intent.setAction("com.jaldezo.elneno.repeat_login");
                                intent.putExtra("Notification_Data", getString(R.string.repeat_login_tips));
                                LocalBroadcastHelper.getInstance(MainActivity2.this).sendBroadcast(intent);
                                break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        showLongToast("logout parse error.");
                    } finally {
                        getHandler(MainActivity2.this).sendEmptyMessage(4360);
                    }
                }
            });
        } else {
            RestfulApi.getInstance().getAccessToken(new LoginCallback(this, view));
        }
    }

    private void openLivePlay(GDBeanDeviceInfo deviceInfo, int position) {
        // Type 10 devices skip the online check; every other type needs cached state 1, 2 or 3, or
        // the offline dialog shows the raw state. The screen is picked by type first and ability
        // second: type 3 with four channels opens ChannelPlayActivity and type 3 with "PTZ" opens
        // PTZPlayActivity, while any unlisted type opens PTZPlayActivity with "PTZ" and
        // MainPlayActivity without it.
        int deviceType = DeviceTypeUtil.getDeviceType(deviceInfo.getGid());
        if (10 != deviceType) {
            if (!isDeviceStatusValid(deviceInfo.getGid())) {
                int state = DeviceAbilityManager.getInstance().getCachedState(deviceInfo.getGid());
                showMessageDialog(String.format(getString(R.string.device_offline),
                        String.valueOf(state)));
                return;
            }
        }
        String gid = deviceInfo.getGid();

        Intent intent = new Intent();
        if (1 == deviceType) {
            intent.setClass(this, MainPlayActivity.class);
        } else if (9 == deviceType) {
            intent.setClass(this, VideoPlayActivity.class);
        } else if (8 == deviceType) {
            intent.setClass(this, HPTZPlayActivity.class);
        } else if (10 == deviceType) {
            intent.setClass(this, MultiVideoActivity.class);
        } else if (13 == deviceType) {
            intent.setClass(this, ChannelPlayActivity.class);
        } else if (3 == deviceType) {
            if (DeviceAbilityManager.getInstance().hasFourChannels(gid)) {
                intent.setClass(this, ChannelPlayActivity.class);
            } else if (DeviceAbilityManager.getInstance().hasAbility(gid, "PTZ")) {
                intent.setClass(this, PTZPlayActivity.class);
            } else {
                intent.setClass(this, MainPlayActivity.class);
            }
        } else if (DeviceAbilityManager.getInstance().hasAbility(gid, "PTZ")) {
            intent.setClass(this, PTZPlayActivity.class);
        } else {
            intent.setClass(this, MainPlayActivity.class);
        }

        intent.putExtra("USERINFO_USERID", userInfo.getUserid());
        intent.putExtra("DEVICE_GID", deviceInfo.getGid());
        intent.putExtra("DEVICEINFO_VIR_NO", deviceInfo.getVir_chn_no());
        startActivity(intent);

        LogUtils.debug("MainActivity2", "clickedOnPlay isServiceBound = " + isServiceBound);
        // The long-connection service is unbound only once the player has been started, and
        // isServiceBound is cleared first so a repeat click does not unbind twice.
        if (null != connectionService && isServiceBound) {
            isServiceBound = false;
            unbindService(serviceConnection);
        }
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

        // Records the tapped row position.
        currentMode2 = position;
    }

    /**
     * 播放录像
     */
    private void openPlaybackRecords(GDBeanDeviceInfo deviceInfo) {
        // Three routes. Devices whose ability has is_upload_av "0" go to an SD-card screen.
        // Otherwise a last play mode of "2" goes to cloud playback, which is refused for sub
        // devices (flag "2"). Anything else also goes to an SD-card screen. Only the two SD-card
        // routes unbind the long-connection service.
        String storageType = AccountStore.getLastPlayMode(deviceInfo.getGid());
        String main_or_sub_flag = deviceInfo.getMain_or_sub_flag();
        GDGidAbilityBean gidAbilityBean = deviceInfo.getGid_ability();
        int deviceType = DeviceTypeUtil.getDeviceType(deviceInfo.getGid());

        if (null != gidAbilityBean && "0".equals(gidAbilityBean.getIs_upload_av())) {  //SD卡录像
            Intent intent = new Intent();
            // Types 8 and 13 have their own SD-card screens; type 3 splits on the four-channel
            // ability; all other types share SDCardPlaybackAty.
            if (8 == deviceType) {
                intent.setClass(this, HSDCardPlaybackAty.class);
            } else if (13 == deviceType) {
                intent.setClass(this, ChannelSDCardPlaybackAty.class);
            } else if (3 == deviceType) {
                if (DeviceAbilityManager.getInstance().hasFourChannels(deviceInfo.getGid())) {
                    intent.setClass(this, ChannelSDCardPlaybackAty.class);
                } else {
                    intent.setClass(this, SDCardPlaybackAty.class);
                }
            } else {
                intent.setClass(this, SDCardPlaybackAty.class);
            }
            intent.putExtra("USERINFO_USERID", userInfo.getUserid());
            intent.putExtra("DEVICE_GID", deviceInfo.getGid());
            intent.putExtra("DEVICEINFO_VIR_NO", deviceInfo.getVir_chn_no());
            startActivity(intent);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            if (null != connectionService && isServiceBound) {
                isServiceBound = false;
                unbindService(serviceConnection);
            }

        } else if ("2".equals(storageType)) {   //云存储
            if ("2".equalsIgnoreCase(main_or_sub_flag)) { //副设备不支持云存储
                showLongToast(R.string.permission_not_support_feature);
                return;
            }
            Intent intent = new Intent();
            intent.setClass(this, CloudossPlayActivity.class);
            intent.putExtra("USERINFO_USERID", userInfo.getUserid());
            intent.putExtra("DEVICE_GID", deviceInfo.getGid());
            intent.putExtra("DEVICEINFO_VIR_NO", deviceInfo.getVir_chn_no());
            startActivity(intent);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        } else {
            Intent intent = new Intent();
            if (8 == deviceType) {
                intent.setClass(this, HSDCardPlaybackAty.class);
            } else if (13 == deviceType) {
                intent.setClass(this, ChannelSDCardPlaybackAty.class);
            } else if (3 == deviceType) {
                if (DeviceAbilityManager.getInstance().hasFourChannels(deviceInfo.getGid())) {
                    intent.setClass(this, ChannelSDCardPlaybackAty.class);
                } else {
                    intent.setClass(this, SDCardPlaybackAty.class);
                }
            } else {
                intent.setClass(this, SDCardPlaybackAty.class);
            }
            intent.putExtra("USERINFO_USERID", userInfo.getUserid());
            intent.putExtra("DEVICE_GID", deviceInfo.getGid());
            intent.putExtra("DEVICEINFO_VIR_NO", deviceInfo.getVir_chn_no());
            startActivity(intent);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            if (null != connectionService && isServiceBound) {
                isServiceBound = false;
                unbindService(serviceConnection);
            }
        }
    }
    private void callProperty(GDBeanDeviceInfo deviceInfo) {
        // Calling the property is allowed only when some admin device lists this gid in its b_arr.
        // With no match, or before adminDeviceList is loaded, the suspended-service message is shown.
        AdminDeviceBean gid_response = findAdminDeviceByGid(deviceInfo.getGid());
        if (gid_response == null) {
            showMessageDialog(getString(R.string.the_vip_function_of_your_room_has_been_suspended_please_contact_the_property));
        } else {

            Dialogs.showOrdinaryDialog(this, getString(R.string.you_want_to_call_the_property_now), getString(R.string.yes), getString(R.string.no), new Dialogs.ConfirmListener() {
                @Override
                public void onConfirm(Dialog dialog) {
                    dialog.dismiss();
                    Intent intent = new Intent(MainActivity2.this, CallPropertyActivity.class);
                    intent.putExtra(IntentKeys.ADMIN_DEVICE, gid_response);
                    startActivity(intent);
                }
            }, new Dialogs.CancelListener() {
                @Override
                public void onCancel(Dialog dialog) {
                    dialog.dismiss();
                }
            }).show();

        }
    }
    private AdminDeviceBean findAdminDeviceByGid(String gid) {
        // Returns the first non-null admin device whose b_arr lists the gid; entries with a null
        // b_arr are skipped, and a null list gives null.
        if (adminDeviceList != null) {
            for (int i = 0; i < adminDeviceList.size(); i++) {
                AdminDeviceBean gidCheck = adminDeviceList.get(i);
                if (null == gidCheck || gidCheck.getB_arr() == null) {
                    continue;
                }
                for (String boundGid : gidCheck.getB_arr()) {
                    if (gid.equals(boundGid)) {
                        return gidCheck;
                    }
                }
            }
        }
        return null;
    }

    private boolean hasMainDevice() {
        // True when any listed device has type 1. This decides whether the announcement row shows,
        // whether admin devices load and whether fetchAnnouncement runs at startup.
        if (null != deviceList2) {
            for (GDBeanDeviceInfo device : deviceList2) {
                if (1 == DeviceTypeUtil.getDeviceType(device.getGid())) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * flag set to true also builds the RecyclerViews and adapters. A call with false relies on an
     * earlier true call, because deviceAdapter and alarmDeviceAdapter are used unconditionally
     * further down.
     */
    private void initFromIntent(Intent intent, boolean flag) {
        if (null == intent) {
            return;
        }

        String userinfo_userid = intent.getStringExtra("USERINFO_USERID");
        LogUtils.debug("MainActivity2", "initFromIntent userinfo_userid = " + userinfo_userid);
        // An intent without a user id leaves the screen unchanged. A user id that has no stored
        // record sends the user to the login screen, and the one-key login screen in the
        // elneno.glook package.
        if (TextUtils.isEmpty(userinfo_userid)) {
            return;
        }
        // Loaded by primary key; a missing row leaves userInfo null, which the later click
        // handlers check before use.
        userInfo = GreenDaoHelper.Instance().getUserInfoDao().load(userinfo_userid);
        LogUtils.debug("MainActivity2", "initFromIntent json = " + new Gson().toJson(userInfo));
        if (null == userInfo) {
            if ("com.jaldezo.elneno.glook".equals(this.getPackageName())) {
                startActivity(new Intent(this, SytaRexActivity.class));
            } else {
                startActivity(new Intent(this, LoginActivity.class));
            }
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            return;
        }


        // Push-service settings are applied here, before any registration in this session uses
        // them: device id, system id, phone language, app package, call activity, push mode, a
        // 5000 ms subscribe timeout, alarm URL and user account.
        LTFBAPushService.getSingleton().setLTImeiToken(FileUtils2.getDeviceUniqueId());
        LTFBAPushService.getSingleton().setLtSystemID(getString(R.string.system_id));
        LTFBAPushService.getSingleton().setPhoneLang(AppConfig.getPhoneLang(this));
        // The package name given to the push service is chosen by exact name, then by substring,
        // and otherwise falls back to a default.
        if ("com.jaldezo.glook".equals(this.getPackageName())) {
            LTFBAPushService.getSingleton().setAppPkgName("com.jaldezo.glook");
        } else if ("com.jaldezo.elneno.glook".equals(this.getPackageName())) {
            LTFBAPushService.getSingleton().setAppPkgName("com.jaldezo.elneno.glook");
        } else if (this.getPackageName().contains("sentrylink")) {
            LTFBAPushService.getSingleton().setAppPkgName("com.jaldezo.sentrylink");
        } else if (this.getPackageName().equals("com.jaldezo.skydoor")) {
            LTFBAPushService.getSingleton().setAppPkgName("com.jaldezo.skydoor");
        } else {
            LTFBAPushService.getSingleton().setAppPkgName("com.jaldezo.elneno");
        }
        LTFBAPushService.getSingleton().setThirdChannelActivity("com.jaldezo.elneno.activity.RsbCallActivity2");
        LTFBAPushService.getSingleton().setSysPushMode(1);
        LTFBAPushService.getSingleton().setSubscribeTimeoutMS(5 * 1000);
        LTFBAPushService.getSingleton().enableNewJsonFormat(this, true);
        LTFBAPushService.getSingleton().setAlarmUrl(AppConfig.getAlarmUrl());
        LTFBAPushService.getSingleton().setUserAccount(userInfo.getUserid()); //用户账号

        //配置推送通道类型
        // 是否使用阿里推送外部通道启用
        LTFBAPushService.getSingleton().setAliChannelEnable(false);
        // Region index "3" enables only the Ali channel; any other value enables only FCM. Both
        // registration methods repeat the same switch before they register.
        String pushChannel = AccountStore.getRegionIndex(this);
        if ("3".equals(pushChannel)) {
            LTFBAPushService.getSingleton().setAliChannelEnable(true);
            LTFBAPushService.getSingleton().setFcmChannelEnable(false);
        } else {
            LTFBAPushService.getSingleton().setAliChannelEnable(false);
            LTFBAPushService.getSingleton().setFcmChannelEnable(true);
        }
        //先获取deviceInfo，看绑定列表是否为空
        final List<GDBeanDeviceInfo> deviceInfos = GreenDaoHelper.Instance().getDeviceInfoDao().queryBuilder()
                .where(GDBeanDeviceInfoDao.Properties.Userid.eq(userInfo.getUserid())).list();

        /**
         * 设备列表为空--显示无设备的界面
         */
        if (deviceInfos == null || deviceInfos.size() == 0) {

            // Empty list: packages containing the checked substring show the dated welcome layout;
            // the others show the plain empty layout and hide the banner and the right-side
            // controls.
            if (this.getPackageName().contains("jdjc")) {
                mJcznNoneDeviceLayout.setVisibility(View.VISIBLE);
                Calendar instance = Calendar.getInstance();
                int year = instance.get(Calendar.YEAR);
                int month = instance.get(Calendar.MONTH);
                int date = instance.get(Calendar.DATE);
                // Calendar.MONTH counts from 0, so one is added: the first month of the year shows
                // as 1.
                currentTimeTv.setText(year + "/" + (month + 1) + "/" + date);
                final ArrayList<String> cachedAccounts = AccountStore.getUserCredentials(this.getApplication());

                // The welcome text uses the user id at index 0 of the stored credentials, when
                // that list has any entry.
                if (cachedAccounts.size() > 0) {
                    String userId = cachedAccounts.get(0);
                    String format = String.format(getString(R.string.welcome), userId);
                    accountTv.setText(format);
                }

            } else {
                mNoneDeviceLayout.setVisibility(View.VISIBLE);
                cLayoutBanner.setVisibility(View.GONE);
                lLayoutRight.setVisibility(View.INVISIBLE);
            }

        } else {
            lLayoutRight.setVisibility(View.VISIBLE);
            mNoneDeviceLayout.setVisibility(View.GONE);
            mJcznNoneDeviceLayout.setVisibility(View.GONE);

        }
        // Cleared in place, so holders of this list object see the reload.
        if (deviceList2 == null) {
            deviceList2 = new ArrayList<GDBeanDeviceInfo>();
        } else {
            deviceList2.clear();
        }

        AbstractDao lockInfoDao = GreenDaoHelper.Instance().getLockInfoDao();
        // Each device gets its lock rows, or an empty list when none exist, through its
        // self_primary_key. Sub devices of gid_type "4" with a parent other than "0" are added and
        // then removed again, so they never stay listed.
        for (int i = 0; i < deviceInfos.size(); i++) {
            GDBeanDeviceInfo deviceInfo = deviceInfos.get(i);
            List lockInfos = lockInfoDao.queryBuilder().where(GDBeanLockInfoDao.Properties.Dev_foreign_key.eq(deviceInfo.getSelf_primary_key())).list();
            if (lockInfos != null && lockInfos.size() != 0) {
                deviceInfo.setOriLockId(lockInfos);
            } else {
                deviceInfo.setOriLockId(new ArrayList<>());
            }
            deviceList2.add(deviceInfo);
            //副设备不显示
            if ("4".equals(deviceInfo.getGid_type())) {
                if (!"0".equals(deviceInfo.getParent_id())) {
                    deviceList2.remove(deviceInfo); //除去副设备
                }
            }
            // The index counts every database row, removed ones included: with 25 rows, rows 0 to
            // 19 are added to GlnkService now and rows 20 to 24 by the runnable below, 2000 ms
            // later.
            if (i < 20) {  //前20个设备立即添加，其余延迟添加
                LogUtils.debug("MainActivity2", "initFromIntent deviceInfo.getGid() = " + deviceInfo.getGid());
                GlnkService.getInstance().addGid(deviceInfo.getGid());
                if (!TextUtils.isEmpty(deviceInfo.getTimezone())) {
                    // The timezone must be an integer string; it is applied only when non-empty.
                    GlnkService.getInstance().setDevTimeZone(deviceInfo.getGid(), Integer.parseInt(deviceInfo.getTimezone()));
                }

            }
        }
        // Walks the captured database list, not deviceList2, so it covers the same rows as the
        // loop above even if the shown list changes meanwhile.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                for (int i = 20; i < deviceInfos.size(); i++) {
                    GDBeanDeviceInfo deviceInfo = deviceInfos.get(i);
                    LogUtils.debug("MainActivity2", "initFromIntent deviceInfo.getGid() = " + deviceInfo.getGid());
                    GlnkService.getInstance().addGid(deviceInfo.getGid());
                    if (!TextUtils.isEmpty(deviceInfo.getTimezone())) {
                        GlnkService.getInstance().setDevTimeZone(deviceInfo.getGid(), Integer.parseInt(deviceInfo.getTimezone()));
                    }
                }
            }
        }, 2000);


        List<AdBean> adBeanlist = GreenDaoHelper.Instance().getAdBeanDao().loadAll();
        if (adBeanlist != null && adBeanlist.size() > 0) {
            adBean = adBeanlist.get(0);

        }
        productAds = GreenDaoHelper.Instance().getProductAdBeanDao().loadAll();

        // Only a true flag builds the list views and adapters; every call in this file passes
        // true.
        if (flag) {
            mDeviceRecyclerView.setItemAnimator(new DefaultItemAnimator());
            if (layoutManager == null)
                layoutManager = new XSLinearLayoutManager(this);
            mDeviceRecyclerView.setLayoutManager(layoutManager);
            mDeviceRecyclerView.setFocusable(false);
            mDeviceRecyclerView.setFocusableInTouchMode(false);
            if (deviceAdapter == null)
                deviceAdapter = new MainDeviceListAdapter(this);
            deviceAdapter.setDeviceActionListener(new DeviceItemClickListener());
            mDeviceRecyclerView.setHasFixedSize(true);
            mDeviceRecyclerView.setAdapter(deviceAdapter);


            // Any scroll-state change leaves mode 1, restores the title and row icons, turns list
            // scrolling off and sets system-UI flags: hidden navigation while the list moves,
            // visible flags once it is idle.
            mDeviceRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    MainActivity2.setCurrentMode(MainActivity2.this, 0);
                    mTitleBar.setLeftIcon(R.drawable.menu);
                    mTitleBar.getMiddleLayout().setVisibility(View.VISIBLE);
                    mTitleBar.setTitle("");
                    MainActivity2.getLayoutManager(MainActivity2.this).setScrollEnabled(false);
                    MainActivity2.getMainAdapter(MainActivity2.this).restoreIconStates();

                    if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                        MainActivity2.getDecorView2(MainActivity2.this).setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                    } else {
                        MainActivity2.getDecorView2(MainActivity2.this).setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                    }

                }
            });

            // Created once; later calls only attach the same adapter again with a fresh layout
            // manager.
            if (alarmDeviceAdapter == null)
                alarmDeviceAdapter = new AlarmDeviceListAdapter(this);
            recyclerViewAlarmDevice.setItemAnimator(new DefaultItemAnimator());
            recyclerViewAlarmDevice.setLayoutManager(new LinearLayoutManager(this));
            recyclerViewAlarmDevice.setAdapter(alarmDeviceAdapter);
        }
        // Walking backwards keeps indexes valid while removing: with A, B, C and B removed at
        // index 1, the next index 0 is still A. Removed here are gid_type "15" entries and
        // non-root devices of types 4 and 10.
        if (null != deviceList2 && deviceList2.size() > 0) {
            for (int i = deviceList2.size() - 1; i >= 0; i--) {
                GDBeanDeviceInfo deviceInfo = deviceList2.get(i);
                //去除副设备
                int deviceType = DeviceTypeUtil.getDeviceType(deviceInfo.getGid());

                boolean isSubHChn = (4 == deviceType || 10 == deviceType)
                        && !"0".equals(deviceInfo.getParent_id());

                if ("15".equals(deviceInfo.getGid_type()) || isSubHChn) {
                    deviceList2.remove(i);
                }
            }

            //刷新设备列表
            deviceAdapter.setDevices(deviceList2);
            deviceAdapter.notifyDataSetChanged();
            // The same deviceList2 object went to the main adapter above; the alarm list gets the
            // filtered scratch list.
            List<GDBeanDeviceInfo> filteredDevices = getFilteredDevices();
            alarmDeviceAdapter.setDeviceList(filteredDevices);

            // The ad image is blurred with radius 25 and shown only for two package names; without
            // an AdBean it is always hidden.
            if (adBean!=null){
                String pkgName = this.getPackageName();
                boolean isAdApp = pkgName.equals("com.jaldezo.glook")||"com.jaldezo.elneno.glook".equals(pkgName);
                if (isAdApp){
                    ivAd.setVisibility(View.VISIBLE);
                    String img_url = adBean.getImg_url();
                    Glide.with(this).load(img_url).apply(
                            new RequestOptions().transform(

                                    new BlurTransformation( 25 )

                            )
                    ).into(ivAd);

                }else {
                    ivAd.setVisibility(View.GONE);
                }
            }else {
                ivAd.setVisibility(View.GONE);
            }

            //设置是否显示产品广告
            if ("com.jaldezo.elneno.glook".equals(this.getPackageName())&&deviceList2.size()>0&&productAds!=null&&productAds.size()>0){
                // Shown only when the package matches, there is at least one device and at least
                // one product ad; otherwise the banner area is hidden.
                cLayoutBanner.setVisibility(View.VISIBLE);
                showAdBanner(productAds);
            }else {
                cLayoutBanner.setVisibility(View.GONE);
            }
            //每20个设备一批，分批延迟缓存
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Runs three seconds after the load. Each device is registered with the bound
                    // service at once and put in DeviceCache in batches of 20, five seconds apart:
                    // indexes 0 to 19 at 0 ms, 20 to 39 at 5000 ms, index 45 at 10000 ms. Nothing
                    // happens if no service is bound by then.
                    if (MainActivity2.getLongConnectionService(MainActivity2.this) != null && MainActivity2.getDeviceList(MainActivity2.this) != null) {
                        for (int i = 0; i < MainActivity2.getDeviceList(MainActivity2.this).size(); i++) {
                            int number = i / 20;
                            final GDBeanDeviceInfo device = MainActivity2.getDeviceList(MainActivity2.this).get(i);
                            MainActivity2.getLongConnectionService(MainActivity2.this).registerDevice(device);
                            MainActivity2.getHandler(MainActivity2.this).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // the device registered above, even if the list has changed since
                                    DeviceCache.getInstance().put(device);
                                }
                            }, number * 5000);

                        }
                    }

                }
            }, 3000);
        }
        else {
            // With no devices, the service drops every registration and DeviceCache is cleared, so
            // no earlier devices remain cached.
            ivAd.setVisibility(View.GONE);

            cLayoutBanner.setVisibility(View.GONE);
            if (connectionService != null) {
                connectionService.unregisterAll();
            }
            DeviceCache.getInstance().clear();
            deviceAdapter.setDevices(deviceList2);
            deviceAdapter.notifyDataSetChanged();
        }

        // Runs in both outcomes; it may start loadAdminDevices.
        updateAnnouncementVisibility();
    }

    private void showUserInfo() {
        // Shows the user id in the drawer header and loads the avatar at 300 by 300 pixels,
        // falling back to the default user image on failure.
        if (userInfo == null) {
            showParameterErrorDialog();
            return;
        }
        TextView tvName = menuLayout.findViewById(R.id.local_to_network);
        tvName.setText(userInfo.getUserid());
        Glide.with(this).load(userInfo.getHeadimgurl())
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        LogUtils.debug("MainActivity2", "onLoadFailed e.getMessage() = " + e.getMessage());
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                })
                .error(R.mipmap.user)
                .centerCrop()
                .override(300,300)
                .into(headImgView);
    }

    private void setupTitleBar() {
        // Builds the title per package: three packages get a logo image with 15 dp vertical
        // padding, one uses the separate title layout with the avatar in ivLeft, and the rest get
        // a bold 22sp app-name text. The right icon, search entry and popup wiring below are
        // shared by all.
        ImageView imageView = new ImageView(this);
        if (getPackageName().contains("jdjc")) {
            imageView.setImageResource(R.mipmap.jdjc_app_title);
            int padding = (int) DensityUtils.dpToPx(this, 15f);
            imageView.setPadding(0, padding, 0, padding);
            mTitleBar.getMiddleLayout().addView(imageView);
            rLayoutTitleBarParent.setVisibility(View.GONE);
            mTitleBar.setVisibility(View.VISIBLE);
        }else if(getPackageName().equals("com.jaldezo.glook")) {
            imageView.setImageResource(R.mipmap.glook_app_title);
            int padding = (int) DensityUtils.dpToPx(this, 15f);
            imageView.setPadding(0, padding, 0, padding);
            mTitleBar.getMiddleLayout().addView(imageView);
            rLayoutTitleBarParent.setVisibility(View.GONE);
            mTitleBar.setVisibility(View.VISIBLE);
        }else if(getPackageName().equals("com.jaldezo.skydoor")){
            imageView.setImageResource(R.mipmap.sky_title);
            int padding = (int) DensityUtils.dpToPx(this, 15f);
            imageView.setPadding(0, padding, 0, padding);
            mTitleBar.getMiddleLayout().addView(imageView);
            rLayoutTitleBarParent.setVisibility(View.GONE);
            mTitleBar.setVisibility(View.VISIBLE);
        }else if ("com.jaldezo.elneno.glook".equals(getPackageName())){
            tvTitle.setText(com.mobile.auth.R.string.app_name);
            tvTitle.setTypeface(boldFont);
            // The avatar skips both memory and disk caches, so each call loads the URL again.
            Glide.with(this)
                    .load(userInfo.getHeadimgurl())
                    .error(R.mipmap.profile)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .centerCrop()
                    .into(ivLeft);
            mTitleBar.setVisibility(View.INVISIBLE);
            rLayoutTitleBarParent.setVisibility(View.VISIBLE);
            mTitleBar.setVisibility(View.VISIBLE);
        }else {
            rLayoutTitleBarParent.setVisibility(View.GONE);
            mTitleBar.setVisibility(View.VISIBLE);
            TextView tvTitle = new TextView(this);
            tvTitle.setText(com.mobile.auth.R.string.app_name);
            tvTitle.setTextSize(22);
            tvTitle.setTextColor(getResources().getColor(R.color.black_100));
            tvTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            mTitleBar.getMiddleLayout().addView(tvTitle);
        }
        mTitleBar.setLeftIcon(R.drawable.menu);
        mTitleBar.setTitleBackgroundColor(R.color.activity_default_bgColor);
        mTitleBar.setLineVisible(View.GONE);

        // Each popup button sets isMultiAdmin so registration reports its outcome, clears the
        // token list, shows loading and schedules 4355 for its mode 100 ms later with retry count
        // 0: mode_out sends 4356, mode_ring 4357 and mode_home 4358.
        View view = LayoutInflater.from(this).inflate(R.layout.window_scene_pattern, null, false);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup
                .LayoutParams.WRAP_CONTENT, true);
        //显示弹窗时，背景的透明度
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        // A transparent background with a touch interceptor that returns false leaves touch
        // handling to the popup itself; with a background set and the popup focusable, taps
        // outside it close it.
        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        view.findViewById(R.id.mode_out).setOnClickListener((v) -> {
            getRightPopupWindow().dismiss();
            setMultiAdmin(MainActivity2.this, true);
            LTFBAPushService.getSingleton().resetTokenList();
            Message mode_out_job = handler.obtainMessage(4355);
            mode_out_job.arg1 = 4356;
            mode_out_job.arg2 = 0;
            handler.sendMessageDelayed(mode_out_job, 100);
            handler.sendEmptyMessage(4359);
        });
        view.findViewById(R.id.mode_ring).setOnClickListener((v) -> {
            getRightPopupWindow().dismiss();
            setMultiAdmin(MainActivity2.this, true);
            LTFBAPushService.getSingleton().resetTokenList();
            Message mode_ring_job = handler.obtainMessage(4355);
            mode_ring_job.arg1 = 4357;
            mode_ring_job.arg2 = 0;
            handler.sendMessageDelayed(mode_ring_job, 100);
            handler.sendEmptyMessage(4359);
        });
        view.findViewById(R.id.mode_home).setOnClickListener((v) -> {
            getRightPopupWindow().dismiss();
            setMultiAdmin(MainActivity2.this, true);
            LTFBAPushService.getSingleton().resetTokenList();
            Message mode_home_job = handler.obtainMessage(4355);
            mode_home_job.arg1 = 4358;
            mode_home_job.arg2 = 0;
            handler.sendMessageDelayed(mode_home_job, 100);
            handler.sendEmptyMessage(4359);
        });
        mTitleBar.setOnClickTitleBar(new TitleBar.OnTitleBarClickListener() {
            @Override
            @SuppressLint("WrongConstant")
            public void onLeftIconClick(View v) {
                // Mode 0 opens the drawer; mode 1 goes back to 0, re-enables scrolling, restores
                // row icons and clears the title.
                LogUtils.info("MainActivity2", "onClickLeftIcon current_mode:" + getCurrentMode(MainActivity2.this));
                if (getCurrentMode(MainActivity2.this) == 0) {
                    drawerLayout.openDrawer(Gravity.START);
                }
                if (getCurrentMode(MainActivity2.this) == 1) {
                    setCurrentMode(MainActivity2.this, 0);
                    layoutManager.setScrollEnabled(true);
                    deviceAdapter.restoreIconStates();
                    mTitleBar.setLeftIcon(R.drawable.menu);
                    mTitleBar.getMiddleLayout().setVisibility(View.VISIBLE);
                    mTitleBar.setTitle("");
                }
            }

            @Override
            public void onRightIconClick(View v) {
                // The popup stays blocked until a device registration has succeeded since the flag
                // was last cleared; until then a wait message is shown.
                LogUtils.debug("MainActivity2", "onClickRightIcon firstSubSuccess = " + isNotifyAllowed());
                if (isNotifyAllowed()) {
                    getRightPopupWindow().showAsDropDown(mTitleBar, mTitleBar.getWidth(), -20);
                } else {
                    showMessageDialog(getString(R.string.app_is_updating_the_notification_service_if_you_want_to_set_up_the_alarm_mode_please_do_it_later));
                }
            }
        });
        // More than ten devices brings up search: 11 devices show it, 10 do not.
        if (deviceList2 != null && deviceList2.size() > 10) {
            if (getPackageName().equals("com.jaldezo.elneno.glook")){
                lLayoutSearchParent.setVisibility(View.VISIBLE);
            }else {
                mTitleBar.setSearchIconVisible(View.VISIBLE);
            }
        }
        if (deviceList2 != null && deviceList2.size() > 0) {
            mTitleBar.setRightIconVisible(View.VISIBLE);
            // Icon colour follows the stored scene mode, the same mapping that handler cases 4356
            // to 4358 use.
            int current_mode = AccountStore.getSceneMode(getApplicationContext());
            if (current_mode == 4358) {
                mTitleBar.setRightIcon(R.drawable.btn_red_circle);
            } else if (current_mode == 4357) {
                mTitleBar.setRightIcon(R.drawable.btn_orange_circle);
            } else {
                mTitleBar.setRightIcon(R.drawable.btn_green_circle);
            }
        } else {
            mTitleBar.setRightIconVisible(View.GONE);
        }
        mTitleBar.setSearchListener(new TitleBar.OnSearchListener() {
            @Override
            public void onSearchClick(View v) {
                edtSearchLetter.requestFocus();
                KeyboardUtil.showKeyboard();
                lLayoutSearch.setVisibility(View.VISIBLE);
            }
        });
        drawerLayout.addDrawerListener((new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerOpened(View drawerView) {
                // Opening the drawer switches to a light status bar in the page colour; closing it
                // restores a black status bar and resets system-UI flags on the root view.
                setLightStatusBar(true);
                getWindow().setStatusBarColor(getResources().getColor(R.color.activity_default_bgColor));
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                setLightStatusBar(false);
                getWindow().setStatusBarColor(Color.BLACK);
                drawerView.setClickable(true);
                getDecorView2(MainActivity2.this).setSystemUiVisibility(2050);
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
            }
        }));
        // Widens the drawer's swipe edge with factor 0.5.
        DensityUtils.setDrawerEdgeSize(this, drawerLayout, 0.5f);

    }


    private void handleRsbCall(String gid, int connect_state, int stream_type, int channel_id, String title, String content) {
        // Reached from handler case 4375 for states other than 2 and 3, with arguments shifted by
        // name: connect_state carries the channel number, stream_type the state, channel_id the
        // virtual number, title the alarm time and content the image path. They reach startAlarm
        // in the same order.
        boolean alarmSwitch;
        //检查同一个通道是否正在播放
        int type = DeviceTypeUtil.getDeviceType(gid);
        // For state 1 on a type 1 device, if the same gid is already playing a different virtual
        // channel, a callOtherRoom broadcast goes out and no alarm starts.
        if (stream_type == 1 && type == 1) {
            ArrayList<String> current_playing_info = AccountStore.getPlayingInfo(getApplicationContext());
            String current_playing_gid = current_playing_info.get(0);
            String current_playing_virno = current_playing_info.get(1);
            LogUtils.debug("MainActivity2", "onRsbCall current_playing_gid = " + current_playing_gid + "\n" +
                    "current_playing_virno = " + current_playing_virno);
            if (!TextUtils.isEmpty(current_playing_virno)) {
                //同一设备正在播放其他通道时，发送广播通知
                if (gid.equals(current_playing_gid) && !current_playing_virno.equals(String
                        .valueOf(channel_id))) {
                    Intent intent = new Intent();
                    intent.setAction("com.jaldezo.elneno.callOtherRoom");
                    LocalBroadcastManager.getInstance(MainActivity2.this).sendBroadcast(intent);
                    return;
                }
            }
        }
        boolean loginState = AccountStore.isLoggedIn(getApplicationContext());
        int mode = AccountStore.getSceneMode(getApplicationContext());
        LogUtils.debug("MainActivity2", "onRsbCall sceneMode = " + mode + "\nloginState = " + loginState);
        // One package checks the per-device alarm switch, keyed by gid plus channel for type 1 and
        // by gid alone otherwise, defaulting to on. All other packages alarm unless the scene mode
        // is 4358. Both paths need the user to be logged in.
        if ("com.jaldezo.elneno.glook".equals(getPackageName())){
            if (loginState){
                if (1 == type ){//门禁主机需要做是否需要报警的处理，默认需要报警
                    alarmSwitch = SettingsUtils.getBooleanSettingOr("spAlarmSwitchDeviceList" + gid + channel_id, true);
                }else{
                    alarmSwitch = SettingsUtils.getBooleanSettingOr("spAlarmSwitchDeviceList" + gid, true);
                }
                LogUtils.debug("MainActivity2", "onRsbCall alarmSwitch = " + alarmSwitch);
                if (alarmSwitch){
                    // Index 0 of the stored credentials is the user id that startAlarm uses to
                    // look devices up.
                    String account_gid = AccountStore.getUserCredentials(getApplicationContext()).get(0);
                    startAlarm(account_gid, gid, connect_state, stream_type, channel_id, title, content);
                }
            }
        }else {
            if (mode != 4358 && loginState) {
                String account_gid = AccountStore.getUserCredentials(getApplicationContext()).get(0);
                startAlarm(account_gid, gid, connect_state, stream_type, channel_id, title, content);
            }
        }
    }


    private void openNotificationSettings() {
        // Sets both the older extra names and the framework's package extra, so the settings
        // screen can find the app across Android versions.
        Intent localIntent = new Intent();
        localIntent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
        localIntent.putExtra("app_package", getPackageName());
        localIntent.putExtra("app_uid", getApplicationInfo().uid);
        localIntent.putExtra("android.provider.extra.APP_PACKAGE", getPackageName());
        startActivity(localIntent);
    }

    private void registerAdminDevicePush(int sceneMode) {
        // Registers push only for admin devices that list one of the user's devices in b_arr. Mode
        // 4358 sends alarm type "0" with switch "0", 4357 sends "36" with "1", any other mode "0"
        // with "1". Reached from loadAdminDevices after a successful device registration and from
        // handler case 4384.
        if (adminDeviceList == null) {
            return;
        }
        String switch_state = "0";
        String alarm_type = "0";
        switch (sceneMode) {
            case 4358:
                alarm_type = "0";
                switch_state = "0";
                break;
            case 4357:
                alarm_type = "36";
                switch_state = "1";
                break;
            default:
                alarm_type = "0";
                switch_state = "1";
                break;
        }

        ArrayList<BeanCollection.DeviceBean> devices = new ArrayList<BeanCollection.DeviceBean>();
        // One entry per match: a device listed by two admin devices gives two entries, each named
        // after its admin device. A virtual channel that fails to parse skips just that entry.
        for (int i = 0; i < deviceList2.size(); i++) {
            GDBeanDeviceInfo deviceInfo = deviceList2.get(i);
            if (deviceInfo != null) {

                for (int j = 0; j < adminDeviceList.size(); j++) {
                    AdminDeviceBean bean = adminDeviceList.get(j);
                    if (bean == null || bean.getB_arr() == null) {
                        continue;
                    }
                    for (String gid : bean.getB_arr()) {
                        if (deviceInfo.getGid().equals(gid)) {

                            BeanCollection.DeviceBean device = new BeanCollection.DeviceBean();
                            device.company_id = "YOUR_COMPANY_ID";
                            device.gid = bean.getGid();
                            try {
                                if (!TextUtils.isEmpty(deviceInfo.getVir_chn_no())) {
                                    device.channel_vir_no = Integer.parseInt(deviceInfo.getVir_chn_no());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                continue;
                            }
                            device.gid_name = bean.getDevname();
                            device.alarm_type = alarm_type;
                            device.switch_state = switch_state;
                            devices.add(device);
                        }
                    }
                }
            }
        }
        // Channel flags follow the same region rule as in initFromIntent.
        LTFBAPushService singleton = LTFBAPushService.getSingleton();
        singleton.setFcmChannelEnable(true);
        LTFBAPushService.getSingleton().setAliChannelEnable(false);
        if ("3".equals(AccountStore.getRegionIndex(this))) {
            LTFBAPushService.getSingleton().setAliChannelEnable(true);
            LTFBAPushService.getSingleton().setFcmChannelEnable(false);
        } else {
            LTFBAPushService.getSingleton().setAliChannelEnable(false);
            LTFBAPushService.getSingleton().setFcmChannelEnable(true);
        }
        // Unless a firmware dialog is showing, a 4384 rerun with the same mode is armed for 15
        // seconds; only a "1" reply removes it. With no entries the method returns right after
        // this, so the armed rerun keeps calling it every 15 seconds.
        if (!firmwareDialogShowing) {
            handler.removeMessages(4384);
            Message message = handler.obtainMessage(4384);
            message.arg1 = sceneMode;
            handler.sendMessageDelayed(message, 15000);
        }
        if (devices.size() == 0) {
            return;
        }
        singleton.modifyDevicesPushService(this, devices, new LTFBACallback() {

            @Override
            public void onLTFBACallbackSuccess(String response) {
                LogUtils.debug("MainActivity2", "regAdminDevicePush response : " + response);
                try {
                    JSONObject json_object = new JSONObject(response);
                    String re = json_object.getString("re");
                    // On success the pending recheck is removed and busy ends after 100 ms.
                    // Any other result retries with the same mode after 5 seconds.
                    if ("1".equalsIgnoreCase(re)) {
                        handler.removeMessages(4384);
                        handler.sendEmptyMessageDelayed(4360, 100);

                    } else {
                        handler.removeMessages(4384);
                        Message message = handler.obtainMessage(4384);
                        message.arg1 = sceneMode;
                        handler.sendMessageDelayed(message, 5000);
                    }
                } catch (Exception e) {
                    // A reply that fails to parse hides the loading dialog after 100 ms; the
                    // 15-second rerun stays armed.
                    e.printStackTrace();
                    handler.sendEmptyMessageDelayed(4360, 100);
                }
            }

            @Override
            public void onLTFBACallbackFailed(String errorCode, String errorMessage) {
                // A failure retries after 5 seconds with the same mode, replacing the pending
                // 15-second rerun.
                LogUtils.debug("MainActivity2", "regAdminDevicePush onLTFBACallbackFailed errorCode = " + errorCode + "\n" +
                        "errorMessage = " + errorMessage);
                handler.removeMessages(4384);
                Message message = handler.obtainMessage(4384);
                message.arg1 = sceneMode;
                handler.sendMessageDelayed(message, 5000);
            }
        });
    }

    private void registerDevicePush(final int mode, final int err_repeat) {
        // Registers push for every listed device plus every admin device that lists one of them,
        // with the mode's alarm type and switch (same mapping as registerAdminDevicePush). An
        // empty entry list cancels all registrations instead. err_repeat counts retries and
        // travels in arg2 of each 4355 rerun.
        if (deviceList2 == null) {
            return;
        }

        String alarmType;
        String switchSate;
        String spName;
        switch (mode) {
            case 4357:
                alarmType = "36";
                switchSate = "1";
                break;
            case 4358:
                alarmType = "0";
                switchSate = "0";
                break;
            default:
                alarmType = "0";
                switchSate = "1";
                break;
        }

        ArrayList<BeanCollection.DeviceBean> dataList = new ArrayList<BeanCollection.DeviceBean>();

        for (int i = 0; i < deviceList2.size(); i++) {
            final GDBeanDeviceInfo deviceInfo = deviceList2.get(i);
            if (deviceInfo == null) {
                continue;
            }

            // The admin pass matches registerAdminDevicePush: one entry per admin device listing
            // this device, carrying the admin's gid and name.
            if (adminDeviceList != null) {
                for (int j = 0; j < adminDeviceList.size(); j++) {
                    AdminDeviceBean adminDeviceBean = adminDeviceList.get(j);
                    if (adminDeviceBean == null) {
                        continue;
                    }

                    List<String> gidArray = adminDeviceBean.getB_arr();
                    if (gidArray == null) {
                        continue;
                    }

                    for (String adminGid : gidArray) {
                        if (deviceInfo.getGid().equals(adminGid)) {
                            BeanCollection.DeviceBean deviceBean = new BeanCollection.DeviceBean();
                            deviceBean.company_id = "YOUR_COMPANY_ID";
                            deviceBean.gid = adminDeviceBean.getGid();
                            deviceBean.gid_name = adminDeviceBean.getDevname();

                            try {
                                if (!TextUtils.isEmpty(deviceInfo.getVir_chn_no())) {
                                    deviceBean.channel_vir_no = Integer.parseInt(deviceInfo.getVir_chn_no());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                continue;
                            }

                            deviceBean.alarm_type = alarmType;
                            deviceBean.switch_state = switchSate;

                            dataList.add(deviceBean);
                        }
                    }
                }
            }

            // Then the device itself gets an entry; gid_type "1" names it by building and unit,
            // e.g. "B1 U2", other types by device name.
            String main_or_sub_flag = deviceInfo.getMain_or_sub_flag();
            // 主门铃，子门铃注册推送服务
            BeanCollection.DeviceBean deviceBean = new BeanCollection.DeviceBean();
            deviceBean.company_id = "YOUR_COMPANY_ID";
            deviceBean.gid = deviceInfo.getGid();
            String gid_type = deviceInfo.getGid_type();
            if ("1".equalsIgnoreCase(gid_type)) {
                // 分栋型
                deviceBean.gid_name = deviceInfo.getBuliding_name() + " " + deviceInfo.getUnit_label();
            } else {
                // 门铃型
                deviceBean.gid_name = deviceInfo.getDevname();
            }

            try {
                if (!TextUtils.isEmpty(deviceInfo.getVir_chn_no())) {
                    deviceBean.channel_vir_no = Integer.valueOf(deviceInfo.getVir_chn_no());
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A bad virtual channel drops only the device's own entry; admin entries already
                // added for it stay in the list.
                continue;
            }

            // One package enables the Ali channel, always sends alarm type "0" and takes the
            // switch from the per-device setting (key gid plus channel for gid_type "1", gid alone
            // otherwise, default on). Other packages use the mode values, with sub devices (flag
            // "2") always switched off. The region rule below then sets the channel flags again.
            if ("com.jaldezo.elneno.glook".equals(getPackageName())) {
                LTFBAPushService.getSingleton().setAliChannelEnable(true);
                deviceBean.alarm_type = "0";
                if ("1".equals(gid_type)) {
                    spName = "spAlarmSwitchDeviceList" + deviceInfo.getGid() + deviceInfo.getVir_chn_no();
                } else {
                    spName = "spAlarmSwitchDeviceList" + deviceInfo.getGid();
                }
                boolean switchOn = SettingsUtils.getBooleanSettingOr(spName, true);
                if (switchOn) {
                    deviceBean.switch_state = "1";
                } else {
                    deviceBean.switch_state = "0";
                }
            } else {
                deviceBean.alarm_type = alarmType;
                if ("2".equalsIgnoreCase(main_or_sub_flag)) {
                    // 子门铃
                    deviceBean.switch_state = "0";
                } else {
                    deviceBean.switch_state = switchSate;
                }
            }
            dataList.add(deviceBean);
        }

        LTFBAPushService pushService = LTFBAPushService.getSingleton();
        LTFBAPushService.getSingleton().setAliChannelEnable(false);
        if ("3".equals(AccountStore.getRegionIndex(MainActivity2.this))) {
            LTFBAPushService.getSingleton().setAliChannelEnable(true);
            LTFBAPushService.getSingleton().setFcmChannelEnable(false);
        } else {
            LTFBAPushService.getSingleton().setAliChannelEnable(false);
            LTFBAPushService.getSingleton().setFcmChannelEnable(true);
        }

        // Unless a firmware dialog is showing, a 15-second 4355 rerun with the same mode and retry
        // count is armed; a "1" reply removes it.
        if (!firmwareDialogShowing) {
            handler.removeMessages(4355);
            Message msg = handler.obtainMessage(4355);
            msg.arg1 = mode;
            msg.arg2 = err_repeat;
            handler.sendMessageDelayed(msg, 15000);
        }

        if (dataList.size() != 0) {
            pushService.registerDevicesPushService(MainActivity2.this, dataList, new LTFBACallback() {
                @Override
                public void onLTFBACallbackFailed(String errorCode, String errorMessage) {
                    LogUtils.debug("MainActivity2", "onLTFBACallbackFailed errorCode = " + errorCode + "\nerrorMessage = " + errorMessage + "\nerr_repeat = " + err_repeat);
                    int err_mode = mode;
                    int err_err_repeat = err_repeat;
                    // Code "888" retries in 5 seconds without raising the count.
                    if ("888".equals(errorCode)) {
                        MainActivity2.getHandler(MainActivity2.this).removeMessages(4355);
                        Message msg = MainActivity2.getHandler(MainActivity2.this).obtainMessage(4355);
                        msg.arg1 = err_mode;
                        msg.arg2 = err_err_repeat;
                        MainActivity2.getHandler(MainActivity2.this).sendMessageDelayed(msg, 5000);
                        return;
                    }
                    // A user-started change stops here: loading is hidden and the error is shown
                    // with its code. A background change retries in 5 seconds with the count
                    // raised by one, with no upper limit on this path.
                    if (MainActivity2.isMultiAdmin(MainActivity2.this)) {
                        MainActivity2.setMultiAdmin(MainActivity2.this, false);
                        MainActivity2.getHandler(MainActivity2.this).sendEmptyMessageDelayed(4360, 100);
                        String msgText_register_failed = String.format(getString(R.string.notification_service_setup_failed_s_please_check_your_network_then_try_again), errorCode);
                        MainActivity2.this.showMessageDialog(msgText_register_failed);
                    } else {
                        MainActivity2.getHandler(MainActivity2.this).removeMessages(4355);
                        Message msg = MainActivity2.getHandler(MainActivity2.this).obtainMessage(4355);
                        msg.arg1 = err_mode;
                        msg.arg2 = err_err_repeat + 1;
                        MainActivity2.getHandler(MainActivity2.this).sendMessageDelayed(msg, 5000);
                    }
                }

                @Override
                public void onLTFBACallbackSuccess(String response) {
                    LogUtils.debug("MainActivity2", "regDevicePush response : " + response);
                    String msgText;
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String result = jsonObject.getString("re");
                        // Success marks isServiceConnecting, cancels the rerun, hides loading,
                        // saves the mode and allows the mode popup; only a user-started change
                        // gets a toast.
                        if ("1".equalsIgnoreCase(result)) {
                            MainActivity2.setFromPush(MainActivity2.this, true);
                            MainActivity2.getHandler(MainActivity2.this).removeMessages(4355);
                            MainActivity2.getHandler(MainActivity2.this).sendEmptyMessageDelayed(4360, 100);
                            AccountStore.setSceneMode(MainActivity2.this, mode);
                            if (MainActivity2.isMultiAdmin(MainActivity2.this)) {
                                msgText = getString(R.string.notification_service_set_up_successfully);
                                showShortToast(msgText);
                            }
                            MainActivity2.setNotifyAllowed(true);
                        } else {
                            // For any other "re" value, user-started changes are reported and not
                            // retried; background ones retry in 5 seconds with the count raised.
                            if (MainActivity2.isMultiAdmin(MainActivity2.this)) {
                                MainActivity2.getHandler(MainActivity2.this).sendEmptyMessageDelayed(4360, 100);
                                msgText = String.format(getString(R.string.notification_service_setup_failed_s_please_check_your_network_then_try_again), result);
                                showShortToast(msgText);
                            } else {
                                MainActivity2.getHandler(MainActivity2.this).removeMessages(4355);
                                Message msg = MainActivity2.getHandler(MainActivity2.this).obtainMessage(4355);
                                msg.arg1 = mode;
                                msg.arg2 = err_repeat + 1;
                                MainActivity2.getHandler(MainActivity2.this).sendMessageDelayed(msg, 5000);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        MainActivity2.getHandler(MainActivity2.this).sendEmptyMessageDelayed(4360, 100);
                        if (MainActivity2.isMultiAdmin(MainActivity2.this)) {
                            msgText = String.format(getString(R.string.notification_service_setup_failed_s_please_check_your_network_then_try_again), "600");
                            showShortToast(msgText);
                        }
                    } finally {
                        // Always clears isMultiAdmin and, 500 ms later, sends a message whose what
                        // is the mode itself, so handler cases 4356 to 4358 set the matching
                        // right-icon colour: mode 4357 turns it orange.
                        MainActivity2.setMultiAdmin(MainActivity2.this, false);
                        MainActivity2.getHandler(MainActivity2.this).sendEmptyMessageDelayed(mode, 500);
                    }
                }
            });
        } else {
            // With no entries every registration is cancelled instead.
            pushService.cancelDevicesPushService(MainActivity2.this, new LTFBACallback() {
                @Override
                public void onLTFBACallbackFailed(String errorCode, String errorMessage) {
                    LogUtils.debug("MainActivity2", "regDevicePush errorMessage : " + errorMessage);
                    // Failures retry every 5 seconds while err_repeat is below 5: counts 0 to 4
                    // retry, so five retries follow the first try. At 5 the loading dialog closes,
                    // mode 4358 is stored and the red icon is shown.
                    if (err_repeat < 5) {
                        Message msg = MainActivity2.getHandler(MainActivity2.this).obtainMessage(4355);
                        msg.arg1 = mode;
                        msg.arg2 = err_repeat + 1;
                        MainActivity2.getHandler(MainActivity2.this).sendMessageDelayed(msg, 5000);
                    } else {
                        MainActivity2.getHandler(MainActivity2.this).sendEmptyMessage(4360);
                        AccountStore.setSceneMode(MainActivity2.this, 4358);
                        MainActivity2.getHandler(MainActivity2.this).sendEmptyMessageDelayed(4358, 500);
                    }
                }

                @Override
                public void onLTFBACallbackSuccess(String response) {
                    LogUtils.debug("MainActivity2", "regDevicePush response : " + response);
                    String msgText;
                    // Success, even with a "re" other than "1", saves the requested mode, cancels
                    // the rerun and updates the icon after 100 ms; a non-"1" reply or a parse
                    // error only adds a toast.
                    MainActivity2.setMultiAdmin(MainActivity2.this, false);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String result = jsonObject.getString("re");
                        if (!"1".equalsIgnoreCase(result)) {
                            msgText = "regDevicePush failed.";
                            showShortToast(msgText);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        msgText = "regDevicePush error.";
                        showShortToast(msgText);
                    } finally {
                        MainActivity2.getHandler(MainActivity2.this).removeMessages(4355);
                        MainActivity2.getHandler(MainActivity2.this).sendEmptyMessageDelayed(4360, 100);
                        LogUtils.debug("MainActivity2", "onLTFBACallbackSuccess mode = " + mode);
                        AccountStore.setSceneMode(MainActivity2.this, mode);
                        MainActivity2.getHandler(MainActivity2.this).sendEmptyMessageDelayed(mode, 100);
                    }
                }
            });
        }
    }


    private void showParameterErrorDialog(){
        // Two strings joined by a newline. Confirming opens the one-key screen for two package
        // names and LoginActivity otherwise, then finishes this activity.
        String info = getString(R.string.parameter_error);
        info += "\n" + getString(R.string.system_recycle_time_out);
        showMessageDialog(info, new DialogCallback() {
            @Override
            public void onConfirm(Dialog dialog) {
                if("com.jaldezo.elneno.glook".equals(getPackageName()) || "com.jaldezo.glook".equals(getPackageName())){
                    startActivity(new Intent(MainActivity2.this, SytaRexActivity.class));
                }else{
                    startActivity(new Intent(MainActivity2.this, LoginActivity.class));
                }
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                finish();
            }
        });
    }

    private void authorizeElevator(DeviceBindElevator bean) {
        // Created on first use and reused. Both callbacks post the cleanup to the handler, so stop
        // runs after the callback has returned rather than inside it.
        if(accountHelper == null){
            accountHelper = new ElevatorAccessChannel();
        }
        accountHelper.connect(bean.getGDBeanDeviceInfo(), bean.getBindElevatorInfoList(),new ElevatorAccessChannel.ElevatorAccessListener(){
            @Override
            public void onError(int statusCode, String errorMsg) {
                MainActivity2.getHandler(MainActivity2.this).post(new Runnable() {
                    @Override
                    public void run() {
                        accountHelper.setListener(null);
                        accountHelper.stop();
                    }
                });
                String adStr = getString(R.string.video_authorized_err, statusCode);
                showMessageDialog(adStr + "\n" + errorMsg);
            }

            @Override
            public void onSuccess(final int statusCode, String errorMsg) {
                // The elevator channel is closed as on an error.
                MainActivity2.getHandler(MainActivity2.this).post(new Runnable() {
                    @Override
                    public void run() {
                        accountHelper.setListener(null);
                        accountHelper.stop();
                    }
                });
                // A success status of 14856 goes to showProgress as its time value; any other
                // success status is shown in a toast with its code.
                if (statusCode == 14856) {
                    MainActivity2.onDeviceCountChanged(MainActivity2.this, statusCode);
                } else {
                    showShortToast(errorMsg + "(" + statusCode + ")");
                }
            }
        });
    }

    private void openDoor(GDBeanDeviceInfo deviceInfo,GDBeanLockInfo lockInfo){
        // A 10-second 4369 timeout is armed first; it hides loading and shows the unlock-timeout
        // toast unless a result cancels it. Type 13 devices connect with the device alone and flag
        // true; others connect with the lock. Every callback hides loading, cancels the timeout
        // and posts the session's disconnect.
        if(bindHelper == null){
            bindHelper = new DoorOpenSession();
        }
        handler.removeMessages(4369);
        handler.sendEmptyMessageDelayed(4369, 10*1000);
        LogUtils.info("MainActivity2", deviceInfo.getGid() + " TlvRequest OpenDoor.");
        if(13 == DeviceTypeUtil.getDeviceType(deviceInfo.getGid())){
            bindHelper.connect(deviceInfo, true, new DoorOpenSession.OpenCallback() {
                @Override
                public void onError(int statusCode, String errorMsg) {
                    LogUtils.info("MainActivity2", deviceInfo.getGid() + " requestOpenDoor onFailure");
                    MainActivity2.getHandler(MainActivity2.this).sendEmptyMessage(4360);
                    MainActivity2.getHandler(MainActivity2.this).removeMessages(4369);
                    MainActivity2.getHandler(MainActivity2.this).post(new Runnable() {
                        @Override
                        public void run() {
                            bindHelper.setCallback(null);
                            bindHelper.disconnect();
                        }
                    });
                    // Status 0 shows the plain failure text; any other status uses the formatted
                    // error with the code and message.
                    if(statusCode == 0){
                        String adStr = getString(R.string.open_the_door_fail);
                        showMessageDialog(adStr);
                    }else{
                        String adStr = getString(R.string.video_authorized_err, statusCode);
                        showMessageDialog(adStr + "\n" + errorMsg);
                    }
                }

                @Override
                public void onSuccess(int statusCode, String errorMsg) {
                    LogUtils.info("MainActivity2", deviceInfo.getGid() + " requestOpenDoor " + errorMsg);
                    MainActivity2.getHandler(MainActivity2.this).sendEmptyMessage(4360);
                    MainActivity2.getHandler(MainActivity2.this).removeMessages(4369);
                    MainActivity2.getHandler(MainActivity2.this).post(new Runnable() {
                        @Override
                        public void run() {
                            bindHelper.setCallback(null);
                            bindHelper.disconnect();
                        }
                    });
                    // Only status 14856 counts as an opened door here; other success statuses are
                    // toasted with their code.
                    if (statusCode == 14856) {
                        showShortToast(R.string.open_door_success);
                    } else {
                        showShortToast(errorMsg + "(" + statusCode + ")");
                    }
                }

                @Override
                public void onResult(String ifMsg) {
                    MainActivity2.getHandler(MainActivity2.this).sendEmptyMessage(4360);
                    MainActivity2.getHandler(MainActivity2.this).removeMessages(4369);
                    MainActivity2.getHandler(MainActivity2.this).post(new Runnable() {
                        @Override
                        public void run() {
                            bindHelper.setCallback(null);
                            bindHelper.disconnect();
                        }
                    });
                    // onResult carries a text result: "success" means opened, and anything else is
                    // shown in brackets.
                    if ("success".equals(ifMsg)) {
                        showShortToast(R.string.open_door_success);
                    } else {
                        showShortToast("(" + ifMsg + ")");
                    }
                }
            });
        }else {
            bindHelper.connectWithLock(deviceInfo, lockInfo, new DoorOpenSession.OpenCallback() {
                @Override
                public void onError(int statusCode, String errorMsg) {
                    LogUtils.info("MainActivity2", deviceInfo.getGid() + " requestOpenDoor onFailure");
                    MainActivity2.getHandler(MainActivity2.this).sendEmptyMessage(4360);
                    MainActivity2.getHandler(MainActivity2.this).removeMessages(4369);
                    MainActivity2.getHandler(MainActivity2.this).post(new Runnable() {
                        @Override
                        public void run() {
                            bindHelper.setCallback(null);
                            bindHelper.disconnect();
                        }
                    });
                    if(statusCode == 0){
                        String adStr = getString(R.string.open_the_door_fail);
                        showMessageDialog(adStr);
                    }else{
                        String adStr = getString(R.string.video_authorized_err, statusCode);
                        showMessageDialog(adStr + "\n" + errorMsg);
                    }
                }

                @Override
                public void onSuccess(int statusCode, String errorMsg) {
                    LogUtils.info("MainActivity2", deviceInfo.getGid() + " requestOpenDoor " + errorMsg);
                    MainActivity2.getHandler(MainActivity2.this).sendEmptyMessage(4360);
                    MainActivity2.getHandler(MainActivity2.this).removeMessages(4369);
                    MainActivity2.getHandler(MainActivity2.this).post(new Runnable() {
                        @Override
                        public void run() {
                            bindHelper.setCallback(null);
                            bindHelper.disconnect();
                        }
                    });
                    if (statusCode == 14856) {
                        showShortToast(R.string.open_door_success);
                    } else {
                        showShortToast(errorMsg + "(" + statusCode + ")");
                    }
                }

                @Override
                public void onResult(String res) {
                    MainActivity2.getHandler(MainActivity2.this).sendEmptyMessage(4360);
                    MainActivity2.getHandler(MainActivity2.this).removeMessages(4369);
                    MainActivity2.getHandler(MainActivity2.this).post(new Runnable() {
                        @Override
                        public void run() {
                            bindHelper.setCallback(null);
                            bindHelper.disconnect();
                        }
                    });
                    if ("success".equals(res)) {
                        showShortToast(R.string.open_door_success);
                    } else {
                        showShortToast("(" + res + ")");
                    }
                }
            });
        }
    }

    private void showAdBanner(List<ProductAdBean> adList){
        // Each image is blurred with radius 30; the banner follows the activity lifecycle, loops
        // every 5 seconds and opens the shopping screen with the clicked ad's id.
        mBanner.setAdapter(new BannerImageAdapter<ProductAdBean>(adList) {
            @Override
            public void onBindView(BannerImageHolder holder, ProductAdBean data,int position,int size) {
                Glide.with(holder.itemView).load(data.getAd_url())
                        .apply(RequestOptions.bitmapTransform(new BlurTransformation(30))).into(holder.imageView);
            }
        }).addBannerLifecycleObserver(this).setIndicator(new CircleIndicator(MainActivity2.this)).setLoopTime(5000).setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(Object data, int position) {
                ProductAdBean adData = (ProductAdBean)data;
                if(adData != null){
                    Intent intent = new Intent(MainActivity2.this, AdShoppingActivity.class);
                    intent.putExtra("productId", adData.getId());
                    startActivity(intent);
                }
            }
        }).start();
    }

    private void updateAnnouncementVisibility() {
        // With a type 1 device the announcement row shows and admin devices load; without one both
        // the announcement and call-property rows are hidden.
        if (hasMainDevice()) {
            rLayoutAnnouncement.setVisibility(View.VISIBLE);
            loadAdminDevices();
        } else {
            rLayoutAnnouncement.setVisibility(View.GONE);
            rLayoutCallProperty.setVisibility(View.GONE);
        }
    }

    private void showDataServiceExpiredDialog(final GDBeanDeviceInfo info) {
        // s4g_flag "1" selects the data-service message and anything else the connection-service
        // message. Confirming opens WebDataPayActivity for the device.
        String message = null;
        if ("1".equals(info.getS4g_flag())) {
            message = getString(R.string.Your_device_4G_data_service_has_expired);
        } else {
            message = getString(R.string.Your_device_4G_connection_service_has_expired);
        }
        Dialogs.showTitleDialog(this, message, getString(R.string.notify), getString(R.string.subscribe_now), getString(R.string.no),
                new Dialogs.ConfirmListener() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        dialog.dismiss();
                        Intent intent = new Intent(MainActivity2.this, WebDataPayActivity.class);
                        intent.putExtra("USERINFO_USERID", info.getUserid());
                        intent.putExtra("DEVICE_GID", info.getGid());
                        intent.putExtra("DEVICEINFO_VIR_NO", info.getVir_chn_no());
                        startActivity(intent);
                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    }
                }, new Dialogs.CancelListener() {
                    @Override
                    public void onCancel(Dialog dialog) {
                        dialog.dismiss();
                    }
                }).show();
    }

    private void showProgress(int time) {
        // setTime receives the value passed in, which the callers take from a status or result
        // code.
        if (presenter == null) {
            presenter = new ElevatorAccessDialog();
            presenter.init(this);
        }
        presenter.setTime(time);
        presenter.start(true);
    }

    private void showRenewServiceDialog(final GDBeanDeviceInfo info) {
        // Expiry text uses the first ten characters of exptime, so exptime must hold at least ten.
        // gid_type "2" or "3" offers cloud renewal; "1" with pay model "1" only tells the user to
        // contact the property and returns; "1" with pay model "2" offers building renewal. Any
        // other combination still opens the pay dialog, with an empty message.
        String message = "";
        String gid_type = info.getGid_type();
        if ("2".equals(gid_type) || "3".equals(gid_type)) {
            message = String.format(
                    getResources().getString(R.string.Renew_the_cloud_service_plan_now),
                    info.getExptime().substring(0, 10));
        } else if ("1".equals(gid_type)) {
            String pay_model = info.getPay_model();
            if ("1".equals(pay_model)) {
                message = String.format(
                        getResources().getString(R.string.Please_contact_the_property_manager),
                        info.getExptime().substring(0, 10));
                Dialogs.showConfirmDialog(this, message, getString(R.string.yes), new Dialogs.ConfirmListener() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        dialog.dismiss();
                    }
                }).show();
                return;
            } else if ("2".equals(pay_model)) {
                message = String.format(
                        getResources().getString(R.string.Renew_the_cloud_service_plan_now_building),
                        info.getExptime().substring(0, 10));
            }
        }
        Dialogs.showTitleDialog(this, message, getString(R.string.notify), getString(R.string.yes), getString(R.string.no),
                new Dialogs.ConfirmListener() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        dialog.dismiss();
                        Intent intent = new Intent(MainActivity2.this, WebPayActivity.class);
                        intent.putExtra("USERINFO_USERID", info.getUserid());
                        intent.putExtra("DEVICE_GID", info.getGid());
                        intent.putExtra("DEVICEINFO_VIR_NO", info.getVir_chn_no());
                        startActivity(intent);
                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    }
                }, new Dialogs.CancelListener() {
                    @Override
                    public void onCancel(Dialog dialog) {
                        dialog.dismiss();
                    }
                }).show();
    }

    @SuppressLint("NewApi")
    private void startAlarm(String userId, String gid, int channel, int alarm_type, int virtual_no, String time_stamp, String img_path) {
        // Maps the pushed state to an alarm type: 1 becomes 36, 5 becomes 2 and 6 becomes 32; any
        // other state is ignored. In scene mode 4357 only type 36 passes.
        switch (alarm_type) {
            case 1: {
                alarm_type = 36;
                break;
            }
            case 5: {
                alarm_type = 2;
                break;
            }
            case 6: {
                alarm_type = 32;
                break;
            }
            default: {
                return;
            }
        }
        //报警消息过滤模式
        int sceneMode = AccountStore.getSceneMode(GlnkApplication.getInstance().getApplicationContext());
        LogUtils.debug("MainActivity2", "onRsbCall sceneMode = " + sceneMode + "\nalarm_type = " + alarm_type);
        if (4357 == sceneMode) {
            if (36 != alarm_type) {
                return;
            }
        }
        // The JSON built here travels to the call screens as PUSH_RSB_CALL_RESULT; if building
        // fails it stays an empty string.
        JSONObject jSONObject = new JSONObject();
        String rsbResult = "";
        try {
            JSONObject param = new JSONObject();
            param.put("alarm_type", alarm_type);
            param.put("timestamp", time_stamp);
            param.put("img_path", img_path);
            param.put("virtual_no", virtual_no);
            param.put("channel", channel);
            jSONObject.put("id", -1);
            jSONObject.put("name", "reportAlarm");
            jSONObject.put("mode", "set");
            jSONObject.put("param", param);
            rsbResult = jSONObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            AbstractDao alarmRecordFilter = GreenDaoHelper.Instance().getAlarmRecordFilter();
            // Duplicate filter: an alarm with the same gid, channel number, timestamp and type
            // already stored ends processing. A new one is stored, and for type 8 devices its
            // per-gid unread counter, which onHistoryClick resets, goes up by one. A database
            // error is logged and processing continues.
            List<GDBeanAlarmRecord> result = alarmRecordFilter.queryBuilder().where(GDBeanAlarmRecordDao.Properties.Gid.eq(gid),
                    GDBeanAlarmRecordDao.Properties.Vir_chn_no.eq(String.valueOf(virtual_no)),
                    GDBeanAlarmRecordDao.Properties.Time_stamp.eq(time_stamp),
                    GDBeanAlarmRecordDao.Properties.Alarm_type.eq(alarm_type)).list();
            if (result == null || result.size() == 0) {
                GDBeanAlarmRecord alarmRecord = new GDBeanAlarmRecord();
                alarmRecord.setGid(gid);
                alarmRecord.setVir_chn_no(String.valueOf(virtual_no));
                alarmRecord.setTime_stamp(time_stamp);
                alarmRecord.setAlarm_type(String.valueOf(alarm_type));
                alarmRecordFilter.insertOrReplaceInTx(new GDBeanAlarmRecord[]{alarmRecord});
                if (8 == DeviceTypeUtil.getDeviceType(gid)) {
                    // 新报警消息个数
                    int alarmNum = SettingsUtils.getIntSetting("spNewAlarmMessageNum" + gid);
                    alarmNum++;
                    SettingsUtils.putIntSetting("spNewAlarmMessageNum" + gid, alarmNum);
                }
            } else {
                LogUtils.warn("MainActivity2", "AlarmRecordFilter hasbeen received 报警已存在 gid: " + gid + ":" + time_stamp + ":" + alarm_type);
                return;
            }
        } catch (Exception e) {
            LogUtils.debug("MainActivity2", "startAlarm e.getMessage() 报警消息解析异常 = " + e.getMessage());
            e.printStackTrace();
        }
        ArrayList<String> arrayList = AccountStore.getPlayingInfo(this);
        String current_playing_gid = arrayList.get(0);
        String current_playing_virno = arrayList.get(1);
        String current_playing_channel = arrayList.get(2);
        int currentDeviceType = DeviceTypeUtil.getDeviceType(gid);
        GDBeanDeviceInfo deviceInfo;
        // Type 12 devices are handled apart: an admin row for the gid and some device with the
        // same virtual channel must both exist. The call screen opens with the admin device, and
        // the method always returns after this branch.
        if (12 == currentDeviceType) {
            List<AdminDeviceBean> adminDeviceBeans = GreenDaoHelper.Instance().getAdminDeviceBeanDao().queryBuilder().where(AdminDeviceBeanDao.Properties.Gid.eq(gid)).list();
            if (adminDeviceBeans.isEmpty()) {
                LogUtils.debug("MainActivity2", "rsbCalling2 gid 管理员设备不存在 = " + gid);
                return;
            } else {
                List<GDBeanDeviceInfo> list = GreenDaoHelper.Instance().getDeviceInfoDao().queryBuilder().where(GDBeanDeviceInfoDao.Properties.Vir_chn_no.eq(String.valueOf(virtual_no))).list();
                if (list.isEmpty()) {
                    LogUtils.debug("MainActivity2", "rsbCalling2 virtualNo 设备列表不存在此虚拟通道号 = " + virtual_no);
                    return;
                }
            }
            AdminDeviceBean adminDeviceBean = adminDeviceBeans.get(0);
            StringBuilder stringBuilder = new StringBuilder();
            if (2 == alarm_type) {
                stringBuilder.append(getString(R.string.channel_name_for_detection) + ", ");
            }
            if (36 == alarm_type) {
                stringBuilder.append(getString(R.string.channel_name_for_call) + ", ");
            }
            if (32 == alarm_type) {
                stringBuilder.append(getString(R.string.someone_passing) + ", ");
            }
            stringBuilder.append(adminDeviceBean.getDevname() + ", ");
            // Timestamps of 14 or more characters are shown as characters 0-3 "/" 4-5 "/" 6-7, a
            // space, then 8-9 ":" 10-11 ":" 12-13; shorter ones are left out.
            if (!TextUtils.isEmpty(time_stamp) && time_stamp.length() >= 14) {
                stringBuilder.append(time_stamp.substring(0, 4)).append("/");
                stringBuilder.append(time_stamp.substring(4, 6)).append("/");
                stringBuilder.append(time_stamp.substring(6, 8)).append(" ");
                stringBuilder.append(time_stamp.substring(8, 10)).append(":");
                stringBuilder.append(time_stamp.substring(10, 12)).append(":");
                stringBuilder.append(time_stamp.substring(12, 14));
            }
            try {
                // 程序在后台，来电通知，点击推送消息启动PropertyCallActivity
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && isAppInBackground2(this)) {
                    // 通道创建
                    NotificationHelper notificationHelper = new NotificationHelper(this);
                    // On API 28+ with the app in the background, the call channel is created, the
                    // pending intent is sent and a high-priority call notification with id 65794
                    // is posted, then the activity is also started directly.
                    notificationHelper.createCallChannel();
                    Intent intent = new Intent();
                    intent.setClass(this, PropertyCallActivity.class);
                    intent.putExtra(IntentKeys.BEAN, adminDeviceBean);
                    intent.putExtra(IntentKeys.VIRTUAL_NO, String.valueOf(virtual_no));
                    intent.putExtra("FROM", "FCM");
                    // The action is set to the bean's text so this intent differs, by
                    // Intent.filterEquals, from earlier ones; PendingIntent.getActivity with
                    // request code 1 and no update flag would otherwise hand back an older
                    // PendingIntent with older extras.
                    intent.setAction(adminDeviceBean.toString());
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    PendingIntent pi = PendingIntent.getActivity(this, 1, intent, PendingIntent.FLAG_IMMUTABLE);
                    try {
                        pi.send();
                    } catch (PendingIntent.CanceledException e) {
                        e.printStackTrace();
                    }
                    Notification notification = new NotificationCompat.Builder(this, "15692184")
                            .setSmallIcon(R.drawable.notification_small_icon)
                            .setContentTitle(getString(com.mobile.auth.R.string.app_name))
                            .setContentText(stringBuilder.toString())
                            .setPriority(NotificationCompat.PRIORITY_HIGH)
                            .setCategory("call")
                            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                            .setAutoCancel(true)
                            .setContentIntent(pi)
                            .build();
                    NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    notificationManager.notify(65794, notification);
                    startActivity(intent);
                    LogUtils.debug("MainActivity2", "rsbCalling2 !RsbCallActivity2.isRsbCallActivityStarted = " + !RsbCallActivity2.visibleOnScreen);
                    // 如果界面在最上层不播放声音
                    if (!RsbCallActivity2.visibleOnScreen) {
                        // The ringtone plays only when RsbCallActivity2 is not already on screen.
                        RingtonePlayer.getInstance().playSoundBackground("CALL");
                    }
                } else {
                    Intent intent = new Intent();
                    intent.setClass(this, PropertyCallActivity.class);
                    intent.putExtra(IntentKeys.BEAN, adminDeviceBean);
                    intent.putExtra(IntentKeys.VIRTUAL_NO, String.valueOf(virtual_no));
                    intent.putExtra("FROM", "FCM");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    // 如果界面在最上层不播放声音
                    if (!RsbCallActivity2.visibleOnScreen) {
                        RingtonePlayer.getInstance().playSound("CALL");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        } else if (2 == currentDeviceType ||
                5 == currentDeviceType ||
                7 == currentDeviceType) {
            // Types 2, 5 and 7 match by user and gid. If that gid is the one playing, the player
            // gets a newAlarmMessage broadcast and no call screen opens; otherwise a
            // newChannelAlarmMessage broadcast goes out and the call screen follows.
            List<GDBeanDeviceInfo> deviceInfos = GreenDaoHelper.Instance().getDeviceInfoDao().queryBuilder().where(GDBeanDeviceInfoDao.Properties.Userid.eq(userId),
                    GDBeanDeviceInfoDao.Properties.Gid.eq(gid)).list();
            if (deviceInfos.size() == 0) {
                LogUtils.debug("MainActivity2", "startAlarm 找不到该设备信息 userId = " + userId + "\ngid = " + gid);
                return;
            }
            deviceInfo = deviceInfos.get(0);

            LogUtils.debug("MainActivity2", "startAlarm current_playing_gid = " + current_playing_gid + "\ngid = " + gid);
            Intent intent = new Intent();
            if (current_playing_gid.equals(gid)) {
                intent.setAction("com.jaldezo.elneno.newAlarmMessage");
                intent.putExtra("alarmType", alarm_type);
                intent.putExtra("deviceInfo", deviceInfo);
                intent.putExtra("PUSH_RSB_CALL_RESULT", rsbResult);
                LocalBroadcastHelper.getInstance(this).sendBroadcast(intent);
                return;
            } else {
                intent.setAction("com.jaldezo.elneno.newChannelAlarmMessage");
                LocalBroadcastHelper.getInstance(this).sendBroadcast(intent);
            }
        } else {
            // Other types match by user, gid and virtual channel; the playing screen counts as
            // this device only when gid, virtual channel and channel all match.
            List<GDBeanDeviceInfo> deviceInfos = GreenDaoHelper.Instance().getDeviceInfoDao().queryBuilder().where(GDBeanDeviceInfoDao.Properties.Userid.eq(userId),
                    GDBeanDeviceInfoDao.Properties.Gid.eq(gid),
                    GDBeanDeviceInfoDao.Properties.Vir_chn_no.eq(String.valueOf(virtual_no))).list();
            if (deviceInfos.size() == 0) {
                LogUtils.debug("MainActivity2", "startAlarm 找不到该设备信息 userId = " + userId + "\nvirtual_no = " + virtual_no);
                return;
            }
            deviceInfo = deviceInfos.get(0);

            LogUtils.debug("MainActivity2", "startAlarm current_playing_gid = " + current_playing_gid + "\ncurrent_playing_virno = " + current_playing_virno);
            Intent intent = new Intent();
            if (current_playing_gid.equals(gid) && current_playing_virno.equals(String.valueOf(virtual_no)) && current_playing_channel.equals(String.valueOf(channel))) {
                intent.setAction("com.jaldezo.elneno.newAlarmMessage");
                intent.putExtra("alarmType", alarm_type);
                intent.putExtra("deviceInfo", deviceInfo);
                intent.putExtra("PUSH_RSB_CALL_RESULT", rsbResult);
                LocalBroadcastHelper.getInstance(this).sendBroadcast(intent);
                return;
            } else {
                intent.setAction("com.jaldezo.elneno.newChannelAlarmMessage");
                LocalBroadcastHelper.getInstance(this).sendBroadcast(intent);
            }
        }
        // Devices flagged "2" stop here, after the broadcast above has already been sent.
        if ("2".equals(deviceInfo.getMain_or_sub_flag())) {
            LogUtils.debug("MainActivity2", "startAlarm 单纯业主账户 不 报警 = ");
            return;
        }
        StringBuilder stringBuilder = new StringBuilder();
        if ("2".equalsIgnoreCase(String.valueOf(alarm_type))) {
            stringBuilder.append(getString(R.string.channel_name_for_detection) + ", ");
        }
        if ("36".equalsIgnoreCase(String.valueOf(alarm_type))) {
            stringBuilder.append(getString(R.string.channel_name_for_call) + ", ");
        }
        if ("32".equalsIgnoreCase(String.valueOf(alarm_type))) {
            stringBuilder.append(getString(R.string.someone_passing) + ", ");
        }
        if ("1".equals(deviceInfo.getGid_type())) {
            stringBuilder.append(deviceInfo.getBuliding_name());
            stringBuilder.append("(");
            stringBuilder.append(deviceInfo.getUnit_label());
            stringBuilder.append("), ");
        } else {
            stringBuilder.append(deviceInfo.getDevname() + ", ");
        }
        if (!TextUtils.isEmpty(time_stamp) && time_stamp.length() >= 14) {
            stringBuilder.append(time_stamp.substring(0, 4)).append("/");
            stringBuilder.append(time_stamp.substring(4, 6)).append("/");
            stringBuilder.append(time_stamp.substring(6, 8)).append(" ");
            stringBuilder.append(time_stamp.substring(8, 10)).append(":");
            stringBuilder.append(time_stamp.substring(10, 12)).append(":");
            stringBuilder.append(time_stamp.substring(12, 14));
        }
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Type 9 devices open DoorbellCallActivity with isCall and the alarm type; all others open
        // RsbCallActivity2. Both get the same extras below.
        if (9 == DeviceTypeUtil.getDeviceType(gid)) {
            intent.setClass(this, DoorbellCallActivity.class);
            intent.putExtra("isCall", true);
            intent.putExtra("alarmType", alarm_type);
        } else {
            intent.setClass(this, RsbCallActivity2.class);
        }
        intent.putExtra("PUSH_RSB_CALL", true);
        intent.putExtra("PUSH_RSB_CALL_RESULT", rsbResult);
        intent.putExtra("DEVICE_GID", gid);
        intent.putExtra("DEVICEINFO_VIR_NO", String.valueOf(deviceInfo.getVir_chn_no()));
        intent.putExtra("USERINFO_USERID", userId);
        intent.putExtra("FROM", "Goo");
        // PUSH_JSON_PARAM carries only the param object; an image_path key, if present, is copied
        // to img_path first.
        try {
            JSONObject rsbJson = new JSONObject(rsbResult);
            JSONObject param = rsbJson.getJSONObject("param");
            if (param.has("image_path")) {
                param.put("img_path", param.getString("image_path"));
            }
            intent.putExtra("PUSH_JSON_PARAM", param.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }


        LogUtils.debug("MainActivity2", "startAlarm isAppInBackground(this) = " + isAppInBackground2(this));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && isAppInBackground2(this)) {
            // 通道创建
            NotificationHelper notificationHelper = new NotificationHelper(this);
            notificationHelper.createCallChannel();

            // As in the property branch, the JSON text as action keeps this PendingIntent distinct
            // from those of earlier alarms.
            intent.setAction(rsbResult);
            PendingIntent pi = PendingIntent.getActivity(this, 1, intent, PendingIntent.FLAG_IMMUTABLE);
            try {
                pi.send();
            } catch (PendingIntent.CanceledException e) {
                e.printStackTrace();
            }
            Notification notification = new NotificationCompat.Builder(this, "15692184")
                    .setSmallIcon(R.drawable.notification_small_icon)
                    .setContentTitle(getString(com.mobile.auth.R.string.app_name))
                    .setContentText(stringBuilder.toString())
                    .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .setCategory("call")
                    .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                    .setAutoCancel(true)
                    .setContentIntent(pi)
                    .build();
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(65794, notification);

            // Started directly as well. Unless RsbCallActivity2 is on screen, types 2 and 32 play
            // the motion sound and type 36 the call sound.
            startActivity(intent);
            // 如果界面在最上层不播放声音
            if (!RsbCallActivity2.visibleOnScreen) {
                //如果当前是报警，则报警
                if (alarm_type == 2 || 32 == alarm_type) {
                    RingtonePlayer.getInstance().playSoundBackground("MOTION");
                }
                //如果当前是来电，则播放来电铃声
                if (alarm_type == 36) {
                    RingtonePlayer.getInstance().playSoundBackground("CALL");
                }
            }
        } else {
            // In the foreground path needSound is added as an extra, and sounds use playSound
            // rather than the background variant.
            intent.putExtra("needSound", true);
            startActivity(intent);
            // 如果界面在最上层不播放声音
            if (!RsbCallActivity2.visibleOnScreen) {
                //如果当前是报警，则报警
                if (alarm_type == 2 || 32 == alarm_type) {
                    RingtonePlayer.getInstance().playSound("MOTION");
                }
                //如果当前是来电，则播放来电铃声
                if (alarm_type == 36) {
                    RingtonePlayer.getInstance().playSound("CALL");
                }
            }
        }
        LogUtils.info("LIFECYCLE", userId + " " + gid + " " + virtual_no + " " + "startAlarm\n");
    }

    /**
     * Encodes the ability JSON in Base64 (the form the readers decode), stores it in the memory
     * cache and the database, and refreshes matching rows in the list.
     */
    private void updateDeviceAbility(String gid, String ability) {
        LogUtils.debug("MainActivity2", "undateAbility gid = " + gid);

        String decodeAbility = new String(Base64Util.encode(ability.getBytes()));

        AbstractDao<GDDeviceAbility, ?> deviceAbilityDao = GreenDaoHelper.Instance().getDeviceAbilityDao();
        QueryBuilder<GDDeviceAbility> queryBuilder = deviceAbilityDao.queryBuilder();
        // Queried before the insert below, so the size tells whether a row existed before this
        // call.
        List<GDDeviceAbility> deviceAbilityList = queryBuilder.where(GDDeviceAbilityDao.Properties.Gid.eq(gid)).list();

        if(DeviceAbilityManager.abilityCache.containsKey(gid)){
            DeviceAbilityManager.CacheEntry cacheEntry = DeviceAbilityManager.abilityCache.get(gid);
            cacheEntry.setAbilityJson(decodeAbility);
            DeviceAbilityManager.abilityCache.replace(gid, cacheEntry);
        }else {
            DeviceAbilityManager.CacheEntry cacheEntry = new DeviceAbilityManager.CacheEntry();
            cacheEntry.setAbilityJson(decodeAbility);
            DeviceAbilityManager.abilityCache.put(gid, cacheEntry);
        }

        GDDeviceAbility gdDeviceAbility = new GDDeviceAbility(gid, decodeAbility);
        deviceAbilityDao.insertOrReplace(gdDeviceAbility);
        LogUtils.debug("MainActivity2","undateAbility list.size() = " + deviceAbilityList.size());
        // Rows are refreshed only when this is the gid's first stored ability; an update to an
        // existing row changes the cache and table but no list row.
        if(deviceAbilityList.size() == 0){
            if (deviceList2 == null) {
                return;
            }
            LogUtils.debug("MainActivity2", "undateAbility mDeviceList.size() = " + deviceList2.size());
            for (int i = 0; i < deviceList2.size(); i++) {
                if (deviceList2.get(i).getGid().equals(gid)) {
                    if(deviceAdapter!=null){
                        LogUtils.debug("MainActivity2", "undateAbility 刷新能力集 = " + i);
                        deviceAdapter.notifyItemChanged(i,i);
                    }
                }
            }
        }
    }
    @OnClick(R.id.slidemenu_about)
    @SuppressLint("WrongConstant")
    public void OnClickAbout(){
        // Closes the drawer and opens the about screen; it needs no user row.
        drawerLayout.closeDrawer(Gravity.START);
        startActivity(new Intent(this,SoftAboutActivity.class));
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
    @OnClick({R.id.not_device_layout, R.id.add_device})
    @SuppressLint("WrongConstant")
    public void OnClickAddAPDevice(){
        drawerLayout.closeDrawer(Gravity.START);
        // Add-device entry used by both the empty layout and the menu; it needs the user row for
        // USERINFO_USERID.
        if(userInfo == null){
            showParameterErrorDialog();
            return;
        }
        Intent apconfigureIntent = new Intent();
        apconfigureIntent.putExtra("USERINFO_USERID", userInfo.getUserid());
        apconfigureIntent.putExtra("FROM", "MAIN");
        // glook packages and jdjc builds open the newer add flow; all others use device type
        // selection. onClick below picks by "elneno" in the package name instead.
        if (getPackageName().equals("com.jaldezo.glook") || getPackageName().equals("com.jaldezo.elneno.glook") || getPackageName().contains("jdjc"))
            apconfigureIntent.setClass(this, AddDeviceStep1Activity.class);
        else
            apconfigureIntent.setClass(this, ChooseDeviceTypeActivity.class);
        startActivity(apconfigureIntent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
    @OnClick(R.id.slidemenu_album)
    @SuppressLint("WrongConstant")
    public void OnClickAlbum(){
        // Every menu handler from here on closes the drawer first and stops with the parameter
        // error dialog when userInfo is null; the opened screen receives the user id as
        // USERINFO_USERID.
        drawerLayout.closeDrawer(Gravity.START);
        if(userInfo == null){
            showParameterErrorDialog();
            return;
        }
        Intent albumIntent = new Intent(this, LocalFilePagerActivity.class);
        albumIntent.putExtra("USERINFO_USERID",userInfo.getUserid());
        startActivity(albumIntent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
    @OnClick(R.id.ap_configure)
    @SuppressLint("WrongConstant")
    public void OnClickApConfigure(){
        drawerLayout.closeDrawer(Gravity.START);
        if(userInfo == null){
            showParameterErrorDialog();
            return;
        }
        Intent apconfigureIntent = new Intent();
        apconfigureIntent.putExtra("USERINFO_USERID",userInfo.getUserid());
        apconfigureIntent.setClass(this, APConfigureActivity.class);
        startActivity(apconfigureIntent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
    @OnClick(R.id.app_configure)
    @SuppressLint("WrongConstant")
    public void OnClickAppConfigure(){
        drawerLayout.closeDrawer(Gravity.START);
        if(userInfo == null){
            showParameterErrorDialog();
            return;
        }
        Intent appconfigureIntent=new Intent();
        appconfigureIntent.putExtra("USERINFO_USERID",userInfo.getUserid());
        appconfigureIntent.setClass(this,AppConfigActivity.class);
        startActivity(appconfigureIntent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
    @OnClick(R.id.app_faceid)
    @SuppressLint("WrongConstant")
    public void OnClickAppFaceID(){
        drawerLayout.closeDrawer(Gravity.START);
        if(userInfo == null){
            showParameterErrorDialog();
            return;
        }
        Intent faceIDIntent=new Intent();
        faceIDIntent.putExtra("USERINFO_USERID",userInfo.getUserid());
        faceIDIntent.setClass(this,FaceIDActivity.class);
        startActivity(faceIDIntent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
    @OnClick({R.id.logout_iv, R.id.logout_tv, R.id.logout_layout})
    @SuppressLint("WrongConstant")
    public void OnClickBtnLogout(final View view){
        // Logout asks for confirmation first; confirming runs logout with the clicked view through
        // handleViewClick.
        drawerLayout.closeDrawer(Gravity.START);
        if(userInfo == null){
            showParameterErrorDialog();
            return;
        }
        Dialogs.showOrdinaryDialog(
                this,
                getString(R.string.are_you_sure_you_want_to_logout),
                getString(R.string.comfirm),
                getString(R.string.cancel),
                new Dialogs.ConfirmListener() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        dialog.dismiss();
                        handleViewClick(MainActivity2.this,view);
                    }
                }, new Dialogs.CancelListener() {
                    @Override
                    public void onCancel(Dialog dialog) {
                        dialog.dismiss();
                    }
                })
                .show();

    }
    @OnClick({R.id.head_Image, R.id.head_img_rela, R.id.local_to_network})
    @SuppressLint("WrongConstant")
    public void OnClickHeadView(){
        drawerLayout.closeDrawer(Gravity.START);
        if(userInfo == null){
            showParameterErrorDialog();
            return;
        }
        Intent userInfoIntent = new Intent();
        userInfoIntent.putExtra("USERINFO_USERID", userInfo.getUserid());
        userInfoIntent.setClass(this, UserInfoActivity.class);
        startActivity(userInfoIntent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
    @OnClick(R.id.rLayoutShopping)
    @SuppressLint("WrongConstant")
    public void OnClickShopping(){
        drawerLayout.closeDrawer(Gravity.START);
        startActivity(new Intent(this, ShoppingActivity.class));
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Search and Enter are consumed on both key-down and key-up, so they only hide the
        // keyboard and never reach the search field or any other view.
        LogUtils.debug("MainActivity2", "dispatchKeyEvent event.getKeyCode() = " + event.getKeyCode());
        if (event.getKeyCode() == KeyEvent.KEYCODE_SEARCH) {
            KeyboardUtil.hideKeyboard(MainActivity2.this);
            return true;
        }
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            KeyboardUtil.hideKeyboard(MainActivity2.this);
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    public void initGlnkSdk() {
        // SDK start-up. Unsupported devices finish the activity. Region index "0", "1", "2" and
        // "3" give cloud client types 2, 5, 7 and 1, and two package checks force 1. Empty stored
        // credentials finish the activity; otherwise the SDK is initialised, given glnkListener,
        // its key and the account, and started.
        if (!GlnkService.supported()) {
            MainActivity2.this.showLongToast("Sorry, Unsupported .");
            MainActivity2.this.finish();
            return;
        }
        GlnkApplication application = GlnkApplication.getInstance();
        if (null == application) {
            LogUtils.warn("MainActivity2", "GlnkApplication has been destroy");
            return;
        }
        GlnkService m_Glnk_Service = GlnkService.getInstance();
        ArrayList<String> userInfoList = AccountStore.getUserCredentials(application);
        switch (AccountStore.getRegionIndex(this)) {
            case "0":
                cloudCliType = 2;
                break;
            case "1":
                cloudCliType = 5;
                break;
            case "2":
                cloudCliType = 7;
                break;
            case "3":
                cloudCliType = 1;
                break;
            default:
                break;
        }
        if (getPackageName().contains("jdjc")) {
            cloudCliType = 1;
        }
        if (getPackageName().equals("com.jaldezo.elneno.glook")) {
            cloudCliType = 1;
        }
        String username;
        String password;
        if (userInfoList != null) {
            username = userInfoList.get(0);
            password = userInfoList.get(1);
            LogUtils.debug("MainActivity2", "initGlnkSDK username = " + username +
                    "\nnCloudCliType = " + cloudCliType);
            if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
                LogUtils.error("MainActivity2", "initGlnkSDK 账号信息不合法 = ");
                MainActivity2.this.finish();
            } else {
                // glnkInitialized is public and static; it is set before init here and cleared
                // again in onDestroy.
                glnkInitialized = true;
                GlnkService.getInstance().init(getApplication());
                GlnkService.getInstance().setGlnkServiceListener(glnkListener);
                GlnkService.getInstance().setSDKKey(getString(R.string.sdk_key));
                GlnkService.getInstance().setAccountInfo(cloudCliType, username, password);
                GlnkService.getInstance().setLogSwitch(1);
                GlnkService.getInstance().start();
                LogUtils.warn("MainActivity2", "GlnkBuildDate : " + m_Glnk_Service.getGlnkBuildDate());
            }
        } else {
            LogUtils.error("MainActivity2", "initGlnkSDK 获取账号信息异常 = ");
            MainActivity2.this.finish();
        }
    }

    public boolean isAppInBackground2(Context context){
        // Returns false when any foreground process lists this package; every other result, an
        // empty process list included, counts as background.
        boolean isBackground = true;
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> proc;
        proc = mActivityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : proc) {
            if (runningAppProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                for (String runningProcess : runningAppProcessInfo.pkgList) {
                    if (runningProcess.equals(context.getPackageName())) {
                        isBackground = false;
                    }
                }
            }
        }
        return isBackground;
    }

    public boolean isNotificationEnabled() {
        // Below API 24 notifications are treated as enabled.
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            return manager.areNotificationsEnabled();
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes are only logged, in hex; no result is acted on here.
        LogUtils.info("MainActivity2", "onActivityResult : " + Integer.toHexString(requestCode));
    }

    @OnClick(R.id.add_device_layout)
    public void onClick() {
        // Add-device tile: packages containing the checked substring use ChooseDeviceTypeActivity,
        // all others AddDeviceStep1Activity.
        if(userInfo == null){
            showParameterErrorDialog();
            return;
        }
        Intent apconfigureIntent = new Intent();
        apconfigureIntent.putExtra("USERINFO_USERID", userInfo.getUserid());
        apconfigureIntent.putExtra("FROM", "MAIN");
        if (getPackageName().contains("elneno"))
            apconfigureIntent.setClass(this, ChooseDeviceTypeActivity.class);
        else
            apconfigureIntent.setClass(this, AddDeviceStep1Activity.class);
        startActivity(apconfigureIntent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

    }

    @OnClick(R.id.ivAd)
    public void onClickAd() {
        // Reachable only while ivAd is visible, which initFromIntent allows only with a loaded
        // adBean.
        Intent intent = new Intent(MainActivity2.this,AdWebActivity.class);
                intent.putExtra("ad_url",adBean.getProduct_url());
        startActivity(intent);

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if(newConfig.orientation== Configuration.ORIENTATION_PORTRAIT){
            WindowManager wm = (WindowManager) AppComponents.getContext()
                    .getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics displaymetrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(displaymetrics);
            SettingsUtils.putIntSetting("spScreenWidth",
                    displaymetrics.widthPixels);
            setFullScreen(false);
            exitImmersiveMode();
            mStatusBarView.setVisibility(View.VISIBLE);
            if("com.jaldezo.elneno.glook".equals(getPackageName())){
                mTitleBar.setVisibility(View.INVISIBLE);
                rLayoutTitleBarParent.setVisibility(View.VISIBLE);
            }else {
                mTitleBar.setVisibility(View.VISIBLE);
                rLayoutTitleBarParent.setVisibility(View.GONE);
            }
        } else {
            setFullScreen(true);
            enterImmersiveMode();
            mStatusBarView.setVisibility(View.GONE);
            mTitleBar.setVisibility(View.GONE);
            rLayoutTitleBarParent.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //默认隐藏虚拟键
        rootView = getLayoutInflater().inflate(R.layout.activity_main, null);
        // The root is inflated and given immersive flags before super.onCreate, and set as content
        // right after it.
        rootView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        super.onCreate(savedInstanceState);
        setContentView(rootView);

        // 获取 flContentMenu 布局，将 menu 布局加载进去
        FrameLayout flContentMenu = (FrameLayout) findViewById(R.id.flContentMenu);
        // Both inner layouts are inflated into their frames before ButterKnife.bind, so the bound
        // fields find their views.
        LayoutInflater.from(this).inflate(R.layout.activity_main_slidemenu, flContentMenu, true);
        // 获取 flContentRoot 布局，将主页面布局加载进去
        FrameLayout flContentRoot = (FrameLayout) findViewById(R.id.flContentRoot);
        LayoutInflater.from(this).inflate(R.layout.activity_tenant2, flContentRoot, true);

        ButterKnife.bind(this);

        // Creation order matters: activityCreated and the handler are set before initFromIntent
        // posts work, and initGlnkSdk starts the SDK before initFromIntent adds gids to it.
        activityCreated=true;
        loadingDialog = Dialogs.showLoadingDialog(this, "");
        handler = new MainActivity2.MessageHandler(this);

        TrackPackBuilder.getInstance().reset();
        TrackGlnkCache.getInstance().clear();
        // Saved so later reloads use the launch intent.
        pendingIntent = getIntent();
        initGlnkSdk();
        LogUtils.debug("MainActivity2", "run resetTokenList 2 = ");
        LTFBAPushService.getSingleton().resetTokenList();
        initFromIntent(getIntent(),true);
        setupTitleBar();
        setupSearchListener();
        showUserInfo();
        checkNotificationPermission();
        // Applies the orientation layout once for the starting configuration.
        onConfigurationChanged(getResources().getConfiguration());
        // Registered once; MainBroadcastReceiver handles every action listed here.
        if(receiver==null) {
            IntentFilter mIntentFilter=new IntentFilter();
            mIntentFilter.addAction("com.jaldezo.elneno.update_data");
            mIntentFilter.addAction("com.jaldezo.elneno.UpdateAlarmSwitch");
            mIntentFilter.addAction("com.jaldezo.elneno.RegetLoginData");
            mIntentFilter.addAction("com.jaldezo.elneno.repeat_login");
            mIntentFilter.addAction("com.jaldezo.elneno.PropertyNotice");
            mIntentFilter.addAction("com.jaldezo.elneno.update_device_list");
            mIntentFilter.addAction("com.jaldezo.elneno.update_head_image");
            mIntentFilter.addAction("com.jaldezo.elneno.new_firmware_version");
            mIntentFilter.addAction("com.jaldezo.elneno.newOnlineMessage");
            mIntentFilter.addAction("com.jaldezo.elneno.onFront");
            mIntentFilter.addAction("com.jaldezo.elneno.update_firmware_version_setting_image");
            mIntentFilter.addAction("com.jaldezo.elneno.channelEnableUpdate");
            mIntentFilter.addAction("com.jaldezo.elneno.onBoardLockEnableUpdate");
            mIntentFilter.addAction("com.jaldezo.elneno.newAlarmMessageRecord");

            receiver=new MainBroadcastReceiver();
            LocalBroadcastHelper.getInstance(this).registerReceiver(receiver, mIntentFilter);
        }

        // One package shows shopping, app update and the separate title layout; the rest show the
        // title bar only.
        if("com.jaldezo.elneno.glook".equals(getPackageName())){
            rLayoutShopping.setVisibility(View.VISIBLE);
            updateApp.setVisibility(View.VISIBLE);
            rLayoutTitleBarParent.setVisibility(View.VISIBLE);
            mTitleBar.setVisibility(View.INVISIBLE);
        }else {
            rLayoutShopping.setVisibility(View.GONE);
            updateApp.setVisibility(View.GONE);
            mTitleBar.setVisibility(View.VISIBLE);
            rLayoutTitleBarParent.setVisibility(View.GONE);
        }
        // Checks for a new announcement only when the loaded list has a type 1 device.
        if (hasMainDevice())
            fetchAnnouncement();
    }

    @Override
    protected void onDestroy() {
        // Clears pending handler work and DeviceCache, disconnects and unbinds the service if
        // bound, then resets playing info, unregisters the receiver and releases the SDK, logging
        // how long the release took.
        super.onDestroy();

        try {
            handler.removeCallbacksAndMessages(null);
            DeviceCache.getInstance().clear();
            if (null != connectionService){
                if(isServiceBound){
                    isServiceBound = false;
                    connectionService.disconnect();
                    unbindService(serviceConnection);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The service is stopped only when an FCM token is present.
        if (!TextUtils.isEmpty(LTFBAPushService.getSingleton().getFcmToken(this,false)))
            stopService(new Intent(this, TlvLongConnectionServices.class));

        AccountStore.savePlayingInfo(this,"","","0");
        LocalBroadcastHelper.getInstance(this).unregisterReceiver(receiver);
        if(null != handler) {
            handler.removeCallbacksAndMessages(null);
        }
        glnkInitialized = false;

        LogUtils.debug("MainActivity2", "onDestroy 基础库开始释放 = ");
        long startReleaseTime = System.currentTimeMillis();
        GlnkService.getInstance().release();
        LogUtils.debug("MainActivity2", "onDestroy 基础库释放结束 time = " + (System.currentTimeMillis() - startReleaseTime));
    }

    @Override
    @SuppressLint("WrongConstant")
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back in landscape asks for portrait; Configuration.ORIENTATION_PORTRAIT is 1, the same
        // value as ActivityInfo.SCREEN_ORIENTATION_PORTRAIT. An open drawer closes. Otherwise two
        // presses within 2000 ms exit: presses 1500 ms apart finish, presses 2500 ms apart show
        // the toast again.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if(getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE){
                    setRequestedOrientation(Configuration.ORIENTATION_PORTRAIT);
                    return true;
                }
                if(drawerLayout.isDrawerOpen(menuLayout)){
                    drawerLayout.closeDrawer(Gravity.START);
                    return true;
                }
                if(!drawerLayout.isDrawerOpen(menuLayout)){
                    if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                        Toast.makeText(this, getString(R.string.press_again_exit), Toast.LENGTH_SHORT).show();
                        lastBackPressTime = System.currentTimeMillis();
                    } else {
                        finish();
                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    }
                    return true;
                }
            default:
                return super.onKeyDown(keyCode, event);
        }
    }


    @Override
    protected void onNewIntent(Intent intent) {
        // The new intent only supplies DEVICE_GID and SUBSCRIBE_NOW; the list reloads from
        // pendingIntent, the launch intent.
        super.onNewIntent(intent);
        if (intent == null) {
            return;
        }
        LogUtils.debug("MainActivity2", "onNewIntent  = ");
        String preDeviceGId = intent.getStringExtra("DEVICE_GID");
        initFromIntent(pendingIntent, true);
        LogUtils.debug("MainActivity2", "onNewIntent mPreAddDeviceGid = " + preDeviceGId);
        if (TextUtils.isEmpty(preDeviceGId)) {
            return;
        }
        GDBeanDeviceInfoDao dao = GreenDaoHelper.Instance().getDeviceInfoDao();
        List<GDBeanDeviceInfo> list = dao.queryBuilder()
                .where(GDBeanDeviceInfoDao.Properties.Gid.eq(preDeviceGId)).list();
        if (list.size() == 0) {
            return;
        }
        GDBeanDeviceInfo deviceInfo = list.get(0);
        String isSubscribeNow = intent.getStringExtra("SUBSCRIBE_NOW");
        // "YES" in any case opens the settings screen for the device's type: types 5, 2, 7 and 9
        // use WiFi4GConfigActivity, type 8 uses H4GConfigActivity and the rest use ConfigActivity.
        if (!TextUtils.isEmpty(isSubscribeNow) && "YES".equalsIgnoreCase(isSubscribeNow)) {
            Intent configIntent = new Intent();
            int deviceType = DeviceTypeUtil.getDeviceType(deviceInfo.getGid());
            if (5 == deviceType || 2 == deviceType || 7 == deviceType || 9 == deviceType) {
                configIntent.setClass(MainActivity2.this, WiFi4GConfigActivity.class);
            } else if (8 == deviceType) {
                configIntent.setClass(MainActivity2.this, H4GConfigActivity.class);
            } else {
                configIntent.setClass(MainActivity2.this, ConfigActivity.class);
            }
            configIntent.putExtra("USERINFO_USERID", userInfo.getUserid());
            configIntent.putExtra("DEVICE_GID", deviceInfo.getGid());
            configIntent.putExtra("DEVICEINFO_VIR_NO", deviceInfo.getVir_chn_no());
            configIntent.putExtra("SUBSCRIBE_NOW", "YES");
            startActivity(configIntent);
            this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared so the firmware broadcast and the delayed onResume work know this screen is not
        // in front; forced-update dialogs need it true.
        isResumed = false;
    }

    /**------------------------------------- 权限  ---------------------------------------*/

    /**Android 6以上权限回调 */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 0 is the notification request from checkNotificationPermission. An empty
        // result array, as for an interrupted request, leaves isAllGranted true and changes
        // nothing.
        if (requestCode == 0) {
            boolean isAllGranted = true;
            // 判断是否所有的权限都已经授予了
            for (int grant : grantResults) {
                isAllGranted &= grant == PackageManager.PERMISSION_GRANTED;
            }
            LogUtils.debug("MainActivity2", "onRequestPermissionsResult isAllGranted = " + isAllGranted);
            // Only a refusal re-applies the banner rule.
            if (!isAllGranted) {
                // 权限没有全部授予,判断当前系统通知是否开启 决定是否提示通知
                boolean notificationEnabled = isNotificationEnabled();
                LogUtils.debug("MainActivity2", "onRequestPermissionsResult notificationEnabled = " + notificationEnabled);
                if (!notificationEnabled) {
                    lLayoutNotificationStatus.setVisibility(View.VISIBLE);
                    lLayoutRight.setVisibility(View.INVISIBLE);
                    mTitleBar.setRightIconVisible(View.GONE);
                } else {
                    if (deviceList2 != null && (deviceList2.size() > 0)) {
                        lLayoutRight.setVisibility(View.VISIBLE);
                        mTitleBar.setRightIconVisible(View.VISIBLE);
                    } else {
                        lLayoutRight.setVisibility(View.INVISIBLE);
                        mTitleBar.setRightIconVisible(View.GONE);
                    }
                    lLayoutNotificationStatus.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Same banner rule as checkNotificationPermission, applied on every resume.
        boolean notificationEnabled = isNotificationEnabled();
        LogUtils.debug("MainActivity2", "onResume notificationEnabled = " + notificationEnabled);
        if (!notificationEnabled) {
            lLayoutNotificationStatus.setVisibility(View.VISIBLE);
            lLayoutRight.setVisibility(View.INVISIBLE);
            mTitleBar.setRightIconVisible(View.GONE);
        } else {
            if (deviceList2 != null && (deviceList2.size() > 0)) {
                lLayoutRight.setVisibility(View.VISIBLE);
                mTitleBar.setRightIconVisible(View.VISIBLE);
            } else {
                lLayoutRight.setVisibility(View.INVISIBLE);
                mTitleBar.setRightIconVisible(View.GONE);
            }
            lLayoutNotificationStatus.setVisibility(View.GONE);
        }
        isResumed = true;
        // Clears the stored playing info while this screen is in front.
        AccountStore.savePlayingInfo(this, "", "", "0");
        // One second later: bind the long-connection service, refresh the row a channel player was
        // opened from, and show a forced firmware-update dialog for the first stored entry if none
        // is showing.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                LogUtils.debug("MainActivity2", "run  = ");
                Intent intentService = new Intent(MainActivity2.this, TlvLongConnectionServices.class);
                bindService(intentService, getServiceConnection(MainActivity2.this), Context.BIND_AUTO_CREATE);
                if(getThumbnailPosition(MainActivity2.this) != -100 ){
                    LogUtils.debug("MainActivity2", "run 更新缩略图 = " );
                    getMainAdapter(MainActivity2.this).notifyItemChanged(getThumbnailPosition(MainActivity2.this)); //升级回调更新缩略图
                    setThumbnailPosition(MainActivity2.this, -100);
                }
                // Only the first key of firmwareUpdates is examined, and only force_flag "1" shows
                // a dialog; confirming removes the entry and opens DeviceUpdateActivity when the
                // device is still listed.
                if(!MainActivity2.getFirmwareDialogShowing(MainActivity2.this) && DeviceCache.firmwareUpdates.size() > 0 ){
                    Enumeration<String> keys = DeviceCache.firmwareUpdates.keys();
                    if(keys != null && keys.hasMoreElements()){
                        String gid = keys.nextElement();
                        FirmwareVersionBean firmwareVersionBean  = DeviceCache.firmwareUpdates.get(gid);
                        if(firmwareVersionBean != null && firmwareVersionBean.getForce_flag().equals("1")){
                            if(MainActivity2.getResumed(MainActivity2.this) && !MainActivity2.getFirmwareDialogShowing(MainActivity2.this)){
                                setFirmwareDialogShowing(MainActivity2.this, true);
                                AlertDialogHelper.showFirmwareUpdateDialog(MainActivity2.this, firmwareVersionBean.getVersion(), firmwareVersionBean.getRemark() , new AlertDialogHelper.DialogClickListener() {
                                    @Override
                                    public void onClick(Dialog dialog) {
                                        dialog.dismiss();
                                        setFirmwareDialogShowing(MainActivity2.this, false);
                                        DeviceCache.firmwareUpdates.remove(firmwareVersionBean.getGid());
                                        /** 跳转至设备升级页面 */
                                        GDBeanDeviceInfo gDBeanDeviceInfo = callFindDeviceByGid(MainActivity2.this, firmwareVersionBean.getGid());
                                        if (gDBeanDeviceInfo != null) {
                                            Intent intent = new Intent(MainActivity2.this, DeviceUpdateActivity.class);
                                            intent.putExtra("deviceInfo", gDBeanDeviceInfo);
                                            MainActivity2.this.startActivity(intent);
                                            MainActivity2.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                        }
                                    }
                                }).show();
                            }
                        }
                    }
                }
            }
        }, 1000);

    }

    @Override
    protected void onStart() {
        super.onStart();
        // A second after each start, handleRepeatLogin runs through callCheckPendingAddDevice.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                callCheckPendingAddDevice(MainActivity2.this);
            }
        },1000);
    }

    @OnClick({ R.id.ivAlarmSetBack, R.id.notificationLeftView, R.id.lLayoutLeft, R.id.lLayoutRight,
            R.id.tvSave, R.id.tvToOpen, R.id.ivSearchBack, R.id.ivSearchDel, R.id.rLayoutCallProperty,
            R.id.lLayoutSearchParent, R.id.tv_go_to_open, R.id.rLayoutAnnouncement })
    public void onClick(View v) {
        // One handler for the alarm panel, search, notification, call-property and announcement
        // views.
        switch (v.getId()) {
            case R.id.ivAlarmSetBack:
            case R.id.notificationLeftView:
                lLayoutNotificationParent.setVisibility(View.GONE);
                break;
            case R.id.lLayoutLeft:  //左侧抽屉
                // Same mode rule as the title bar's left icon, without the title reset.
                if (currentMode == 0) {
                    drawerLayout.openDrawer( GravityCompat.START);
                }
                if (currentMode == 1) { //退出排序模式
                    currentMode = 0;
                    layoutManager.setScrollEnabled(true);
                    deviceAdapter.restoreIconStates();
                }
                break;
            case R.id.lLayoutSearchParent:
                edtSearchLetter.requestFocus();
                if (lLayoutSearch.getVisibility() != View.VISIBLE){
                    lLayoutSearch.setVisibility(View.VISIBLE);
                }
                KeyboardUtil.showKeyboard(); //显示键盘
                break;
            case R.id.ivSearchBack: //搜索页面  返回按钮
                lLayoutSearch.setVisibility(View.GONE);
                edtSearchLetter.setText("");
                break;
            case R.id.ivSearchDel:
                edtSearchLetter.setText("");
                ivSearchDel.setVisibility(View.GONE);
                break;
            case R.id.lLayoutRight:
                // One package opens the alarm panel; the others show the scene-mode popup beside
                // lLayoutRight.
                if(getPackageName().equals("com.jaldezo.elneno.glook")) {
                    lLayoutNotificationParent.setVisibility(View.VISIBLE);
                }else {
                    popupWindow.showAsDropDown(lLayoutRight, lLayoutRight.getWidth(), -20);
                }
                break;
            case R.id.tvSave: //马上通知并保存
                lLayoutNotificationParent.setVisibility(View.GONE);
                // Re-registers with the stored mode at once, retry count 0, after dropping any
                // pending 4355; isMultiAdmin is left unchanged.
                if (handler != null){
                    LTFBAPushService.getSingleton().resetTokenList();
                    int switchStatus = AccountStore.getSceneMode(this);
                    handler.removeMessages(4355);
                    Message msg = handler.obtainMessage(4355);
                    msg.arg1 = switchStatus;
                    msg.arg2 = 0;
                    handler.sendMessage(msg);
                }
                break;
            case R.id.tvToOpen: //马上立即开启通知权限
                openNotificationSettings();
                break;
            case R.id.tv_go_to_open:
                // API 26 and later pass the package with Settings.EXTRA_APP_PACKAGE; older
                // versions use the app_package and app_uid extras.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                    intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                    intent.putExtra("app_package", getPackageName());
                    intent.putExtra("app_uid", getApplicationInfo().uid);
                    startActivity(intent);
                }
                break;
            case R.id.rLayoutCallProperty:
                // No admin devices hides the row, one asks to confirm the call, several open
                // AdminListActivity with the whole list.
                if (adminDeviceList != null) {
                    if (adminDeviceList.size() == 0) {
                        rLayoutCallProperty.setVisibility(View.GONE);
                    } else if (adminDeviceList.size() == 1) {
                        confirmCallProperty(adminDeviceList.get(0));
                    } else {
                        Intent intent = new Intent(MainActivity2.this, AdminListActivity.class);
                        intent.putParcelableArrayListExtra(IntentKeys.ADMIN_DEVICE_LIST, new ArrayList<Parcelable>(adminDeviceList));
                        startActivity(intent);
                    }
                } else {
                    rLayoutCallProperty.setVisibility(View.GONE);
                }
                break;
            case R.id.rLayoutAnnouncement:
                drawerLayout.closeDrawer(GravityCompat.START);
                // The account in the URL is encoded with Rc4Codec, the same encoding
                // fetchAnnouncement passes to the dialog.
                String cipherSource = Rc4Codec.encodeAccount(userInfo.getUserid());
                String messageUrl = AppConfig.getServerUrl() + "/adminv2/show/showlist?account=" + cipherSource;
                Intent intent = new Intent(MainActivity2.this, AnnouncementActivity.class);
                intent.putExtra("announcementMessageUrl", messageUrl);
                MainActivity2.this.startActivity(intent);
                MainActivity2.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            default:
                break;
        }
    }

    /** 发现新公告时提示, 确认后打开公告页面 */
    private void showAnnouncementDialog(String account) {
        // Posted to the UI thread, so fetchAnnouncement can call it from its network callback.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String message = MainActivity2.this.getString(R.string.found_new_announcement);
                Context context = MainActivity2.this;
                AlertDialogHelper.showConfirmDialog(context, message, context.getString(R.string.confirm),
                        new AlertDialogHelper.DialogClickListener() {
                    @Override
                    public void onClick(Dialog dialog) {
                        dialog.dismiss();
                        String messageUrl = AppConfig.getServerUrl() + "/adminv2/show/showlist?account=" + account;
                        Intent intent = new Intent(MainActivity2.this, AnnouncementActivity.class);
                        intent.putExtra("announcementMessageUrl", messageUrl);
                        MainActivity2.this.startActivity(intent);
                        MainActivity2.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    }
                }).show();
            }
        });
    }

    /** 沉浸式 */
    private void enterImmersiveMode() {
        // Hides the navigation bar in immersive mode on the root view; exitImmersiveMode clears
        // all flags again.
        rootView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE);
    }
    /** 取消沉浸式 */
    private void exitImmersiveMode() {
        rootView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
    }

    private void setupSearchListener(){
        // Non-empty text turns the adapter's filter mode on and filters by the trimmed text; empty
        // text turns it off, hides the keyboard and hides the clear icon.
        edtSearchLetter.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                LogUtils.debug("MainActivity2", "搜索内容 == "+s.toString());
            }
            @Override
            public void afterTextChanged(Editable s) {
                if(s != null && s.toString().length() > 0){
                    ivSearchDel.setVisibility(View.VISIBLE);
                    getMainAdapter(MainActivity2.this).setFilterMode(true);
                    getMainAdapter(MainActivity2.this).getFilter().filter(s.toString().trim());
                    getMainAdapter(MainActivity2.this).notifyDataSetChanged();
                }else {
                    KeyboardUtil.hideKeyboard(MainActivity2.this);
                    ivSearchDel.setVisibility(View.GONE);
                    // 恢复原始列表并设置是否搜索的状态
                    getMainAdapter(MainActivity2.this).setFilterMode(false);
                    getMainAdapter(MainActivity2.this).notifyDataSetChanged();

                }
            }
        });
    }

    /**----------------------------------------- 内部类访问 -------------------------------------------------*/

    static void refreshDeviceLockInfo(MainActivity2 activity, GDBeanDeviceInfo deviceInfo, GDBeanLockInfo lockInfo) {
        // These static helpers let the handlers, receiver and row listener reach private members.
        // Several names differ from their targets, so read the body: this one opens the door
        // through openDoor.
        activity.openDoor(deviceInfo, lockInfo);
    }

    /**
     * Hands the list to showAdBanner.
     */
    static void handleAdminList(MainActivity2 activity, List list) {
        activity.showAdBanner(list);
    }

    static List getAdminDeviceList(MainActivity2 activity) {
        return activity.adminDeviceList;
    }

    /**
     * Shows the 4G-data expiry dialog for the device.
     */
    static void handleDeviceUpdate(MainActivity2 activity, GDBeanDeviceInfo deviceInfo) {
        activity.showDataServiceExpiredDialog(deviceInfo);
    }

    static boolean getSearching(MainActivity2 activity) {
        return activity.isSearching;
    }

    /**
     * Passes the value to showProgress as its time.
     */
    static void onDeviceCountChanged(MainActivity2 activity, int count) {
        activity.showProgress(count);
    }

    static int getCurrentMode(MainActivity2 activity) {
        return activity.currentMode;
    }

    /**
     * Shows the renew-service dialog for the device.
     */
    static void refreshDeviceStatus(MainActivity2 activity, GDBeanDeviceInfo deviceInfo) {
        activity.showRenewServiceDialog(deviceInfo);
    }

    static boolean getResumed(MainActivity2 activity) {
        return activity.isResumed;
    }

    /**
     * Stores an ability through updateDeviceAbility.
     */
    static void setDeviceStatus(MainActivity2 activity, String first, String second) {
        activity.updateDeviceAbility(first, second);
    }

    /**
     * Returns isServiceBound.
     */
    static boolean isPendingReload(MainActivity2 activity) {
        return activity.isServiceBound;
    }

    /**
     * Runs updateDeviceStatus with the gid and status.
     */
    static void applyPush(MainActivity2 activity, String text, int value) {
        activity.updateDeviceStatus(text, value);
    }

    static boolean getFirmwareDialogShowing(MainActivity2 activity) {
        return activity.firmwareDialogShowing;
    }

    /**
     * Runs uploadPushToken; handler case 4376 calls it for each retry.
     */
    static void loadDeviceList(MainActivity2 activity) {
        activity.uploadPushToken();
    }

    static TlvLongConnectionServices getLongConnectionService(MainActivity2 activity) {
        return activity.connectionService;
    }

    /**
     * Reads the static first-success flag.
     */
    static boolean isNotifyAllowed() {
        return firstSubSuccess;
    }

    static Dialog getLoadingDialog(MainActivity2 activity) {
        return activity.loadingDialog;
    }

    static void setNotifyAllowed(boolean success) {
        firstSubSuccess = success;
    }

    static AdBean getAdBean(MainActivity2 activity) {
        return activity.adBean;
    }

    static AlarmDeviceListAdapter getAlarmAdapter(MainActivity2 activity) {
        return activity.alarmDeviceAdapter;
    }

    static ServiceConnection getServiceConnection(MainActivity2 activity) {
        return activity.serviceConnection;
    }

    static ArrayList<GDBeanDeviceInfo> getDeviceList(MainActivity2 activity) {
        return activity.deviceList2;
    }

    static MainDeviceListAdapter getMainAdapter(MainActivity2 activity) {
        return activity.deviceAdapter;
    }

    static XSLinearLayoutManager getLayoutManager(MainActivity2 activity) {
        return activity.layoutManager;
    }

    static MessageHandler getHandler(MainActivity2 activity) {
        return activity.handler;
    }

    static int getThumbnailPosition(MainActivity2 activity) {
        return activity.thumbnailPosition;
    }

    PopupWindow getRightPopupWindow() {
        return popupWindow;
    }

    static List getProductAds(MainActivity2 activity) {
        return activity.productAds;
    }

    static GDBeanUserInfo getUserInfo(MainActivity2 activity) {
        return activity.userInfo;
    }

    /**
     * Returns rootView, not the window decor.
     */
    static View getDecorView2(MainActivity2 activity) {
        return activity.rootView;
    }

    static Intent getPendingIntent(MainActivity2 activity) {
        return activity.pendingIntent;
    }

    /**
     * Returns isServiceConnecting.
     */
    static boolean isFromPush(MainActivity2 activity) {
        return activity.isServiceConnecting;
    }

    static void setAdminDeviceList(MainActivity2 activity, List list) {
        activity.adminDeviceList = list;
    }

    static void setSearching(MainActivity2 activity, boolean searching) {
        activity.isSearching = searching;
    }

    static void setCurrentMode(MainActivity2 activity, int mode) {
        activity.currentMode = mode;
    }

    static void setMultiAdmin(MainActivity2 activity, boolean multiAdmin) {
        activity.isMultiAdmin = multiAdmin;
    }

    static boolean isMultiAdmin(MainActivity2 activity) {
        return activity.isMultiAdmin;
    }

    /**
     * Runs logoutCleanup.
     */
    static void checkPendingPush(MainActivity2 activity) {
        activity.logoutCleanup();
    }

    /**
     * Writes isServiceBound.
     */
    static void setPendingReload(MainActivity2 activity, boolean bound) {
        activity.isServiceBound = bound;
    }

    static void setFirmwareDialogShowing(MainActivity2 activity, boolean showing) {
        activity.firmwareDialogShowing = showing;
    }

    static void setConnectionService(MainActivity2 activity, TlvLongConnectionServices services) {
        activity.connectionService = services;
    }

    static void setThumbnailPosition(MainActivity2 activity, int position) {
        activity.thumbnailPosition = position;
    }

    /**
     * Writes isServiceConnecting.
     */
    static void setFromPush(MainActivity2 activity, boolean connecting) {
        activity.isServiceConnecting = connecting;
    }

    /**
     * Runs reLoginUpdateCloud; the context goes to its broadcasts.
     */
    static void startConnectionService(MainActivity2 activity, Context context) {
        activity.reLoginUpdateCloud(context);
    }

    /**
     * Runs saveLoginData and returns its result.
     */
    static boolean checkLoginResponse(MainActivity2 activity, LoginResponseGD response) {
        return activity.saveLoginData(response);
    }

    static boolean isValidGid(MainActivity2 activity, String gid) {
        return activity.isDeviceStatusValid(gid);
    }

    /**
     * Runs handleRepeatLogin.
     */
    static boolean callCheckPendingAddDevice(MainActivity2 activity) {
        return activity.handleRepeatLogin();
    }

    static void callLoadUserData(MainActivity2 activity) {
        activity.showUserInfo();
    }

    static void showAnnouncementDialog(MainActivity2 activity, String account) {
        activity.showAnnouncementDialog(account);
    }

    static void updateDeviceInfo(MainActivity2 activity, GDBeanDeviceInfo deviceInfo, String text, int value) {
        activity.updateDeviceInfo(deviceInfo, text, value);
    }

    /**
     * Returns getFilteredDevices(), rebuilding the shared scratch list.
     */
    static List<GDBeanDeviceInfo> getOnlineDevices(MainActivity2 activity) {
        return activity.getFilteredDevices();
    }

    static GDBeanDeviceInfo callFindDeviceByGid(MainActivity2 activity, String gid) {
        return activity.findDeviceByGid(gid);
    }

    /**
     * Runs logout with the clicked view.
     */
    static void handleViewClick(MainActivity2 activity, View view) {
        activity.logout(view);
    }

    /**
     * Runs openLivePlay with the row position.
     */
    static void showDeviceSettings(MainActivity2 activity, GDBeanDeviceInfo deviceInfo, int value) {
        activity.openLivePlay(deviceInfo, value);
    }

    /**
     * Runs openPlaybackRecords.
     */
    static void openDeviceDetail(MainActivity2 activity, GDBeanDeviceInfo deviceInfo) {
        activity.openPlaybackRecords(deviceInfo);
    }

    /**
     * Runs callProperty.
     */
    static void removeDevice(MainActivity2 activity, GDBeanDeviceInfo deviceInfo) {
        activity.callProperty(deviceInfo);
    }

    /**
     * Runs initFromIntent with the given flag.
     */
    static void handleIntent(MainActivity2 activity, Intent intent, boolean fromNewIntent) {
        activity.initFromIntent(intent, fromNewIntent);
    }

    /**
     * Runs handleRsbCall with the shifted arguments.
     */
    static void syncDeviceInfo(MainActivity2 activity, String gid, int connectState, int streamType, int channelId, String title, String content) {
        activity.handleRsbCall(gid, connectState, streamType, channelId, title, content);
    }

    /**
     * Runs registerAdminDevicePush with the mode.
     */
    static void onModeChanged(MainActivity2 activity, int result) {
        activity.registerAdminDevicePush(result);
    }

    /**
     * Runs registerDevicePush with the mode and retry count.
     */
    static void updateDeviceOrder(MainActivity2 activity, int first, int second) {
        activity.registerDevicePush(first, second);
    }

    static void callShowParameterErrorDialog(MainActivity2 activity) {
        activity.showParameterErrorDialog();
    }

    /**
     * Runs authorizeElevator.
     */
    static void onElevatorBound(MainActivity2 activity, DeviceBindElevator elevator) {
        activity.authorizeElevator(elevator);
    }

    @OnClick(R.id.update_app)
    @SuppressLint("WrongConstant")
    public void OnClickUpdateAPP() {
        // Only closes the drawer.
        drawerLayout.closeDrawer(8388611);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
    }

    /**
     * Row listener set on the device adapter in initFromIntent; most actions validate the device,
     * then open a screen with the user id, gid and virtual channel.
     */
    private class DeviceItemClickListener implements MainDeviceListAdapter.DeviceActionListener {
        @Override
        public boolean onElevatorUnlock(View v, GDBeanDeviceInfo deviceInfo, ArrayList<GDBeanElevatorInfo> lockList) {
            getLayoutManager(MainActivity2.this).setScrollEnabled(true);
            if (null != getLongConnectionService(MainActivity2.this)) {
                getLongConnectionService(MainActivity2.this).requestElevator(deviceInfo, lockList);
            }
            return false;
        }

        @Override
        public void onCallClick(GDBeanDeviceInfo deviceInfo, final int index) {
        }


        /**
         * 设备选项被点击
         *
         * @param roundImageView
         * @param deviceInfo
         */
        @Override
        public void onPlayClick(ImageView roundImageView, GDBeanDeviceInfo deviceInfo, int position) {
            // Gids shorter than four characters do nothing. A fourth character of "d", "h" or "n"
            // marks 4G-style devices: with no 4G service data yet the info is fetched first,
            // status "0" shows the data expiry dialog, "2" the expired notice, and any other
            // status plays as normal.
            String deviceID = deviceInfo.getGid();
            if (!TextUtils.isEmpty(deviceID) && deviceID.length() >= 4) {
                // 判断是不是4G或双网
                String thirdCharacter = deviceID.substring(3, 4);
                boolean isTenGidForUnable = "d".equals(thirdCharacter) || "h".equals(thirdCharacter) || "n".equals(thirdCharacter);
                if (isTenGidForUnable) {
                    String expireDate = deviceInfo.getS4g_exptime();
                    String package4Gname = deviceInfo.getS4g_service_name();
                    String package4GPrice = deviceInfo.getS4g_servicerid();
                    // 判断是否更新过4g服务了
                    boolean isS4GServiceInfoUpdated = !TextUtils.isEmpty(expireDate) || !TextUtils.isEmpty(package4Gname) || !TextUtils.isEmpty(package4GPrice);
                    if (!isS4GServiceInfoUpdated) {
                        // 更新数据
                        updateDeviceInfo(MainActivity2.this, deviceInfo, "clickedOnPlay", position);
                        return;
                    } else {
                        String packageState = deviceInfo.getS4g_status();
                        if ("0".equals(packageState)) {
                            handleDeviceUpdate(MainActivity2.this, deviceInfo);
                            return;
                        } else if ("2".equals(packageState)) {// 套餐过期
                            String expireTip = getString(R.string.Your_device_does_not_support_4G_connection_service_has_expired);
                            Dialog alertDialog = AlertDialogHelper.createConfirmDialog(MainActivity2.this, getString(R.string.notify), expireTip, getString(R.string.confirm), new AlertDialogHelper.DialogClickListener() {
                                @Override
                                public void onClick(Dialog dialog) {
                                    dialog.dismiss();
                                }
                            });
                            alertDialog.show();
                            return;
                        }
                    }
                }
                // Plays through openLivePlay, which does its own online check.
                showDeviceSettings(MainActivity2.this, deviceInfo, position);
            }
        }

        /**
         * 通道视频被打开
         *
         * @param deviceInfo
         * @param channel
         */
        @Override
        public void onChannelPlayClick(GDBeanDeviceInfo deviceInfo, int channel, int position) {
            // Requires cached state 1 to 3; opens ChannelPlayActivity on the chosen channel,
            // unbinds the service and records the row so onResume refreshes its thumbnail.
            LogUtils.debug("MainActivity2", "clickedChannel deviceInfo.getGid() = " + deviceInfo.getGid() + "\nchannel = " + channel + "\nposition = " + position);
            if (!isValidGid(MainActivity2.this, deviceInfo.getGid())) {
                int devOnLine = DeviceAbilityManager.getInstance().getCachedState(deviceInfo.getGid());
                String tipInfo = String.format(getString(R.string.device_offline), String.valueOf(devOnLine));
                MainActivity2.this.showMessageDialog(tipInfo);
                return;
            }
            Intent intent = new Intent();
            intent.setClass(MainActivity2.this, ChannelPlayActivity.class);
            intent.putExtra("USERINFO_USERID", getUserInfo(MainActivity2.this).getUserid());
            intent.putExtra("DEVICE_GID", deviceInfo.getGid());
            intent.putExtra("DEVICEINFO_VIR_NO", deviceInfo.getVir_chn_no());
            intent.putExtra(IntentKeys.CHANNEL, channel);
            startActivity(intent);
            LogUtils.debug("MainActivity2", "clickedOnPlay isServiceBound = " + isPendingReload(MainActivity2.this));
            if (null != getLongConnectionService(MainActivity2.this)) {
                if (isPendingReload(MainActivity2.this)) {
                    setPendingReload(MainActivity2.this, false);
                    unbindService(getServiceConnection(MainActivity2.this));
                }
            }
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            setThumbnailPosition(MainActivity2.this, position);
        }

        /**
         * 设备回放被点击
         *
         * @param deviceInfo
         */
        @Override
        public void onChannelSettingClick(GDBeanDeviceInfo deviceInfo, int channel) {
            // Only type 10 opens a screen here; other types do nothing.
            if (getUserInfo(MainActivity2.this) == null) {
                callShowParameterErrorDialog(MainActivity2.this);
                return;
            }
            Intent intent = new Intent();
            int deviceType = DeviceTypeUtil.getDeviceType(deviceInfo.getGid());

            if (10 == deviceType) {
                intent.setClass(MainActivity2.this, Monitor2PlayListActivity.class);
                intent.putExtra("USERINFO_USERID", getUserInfo(MainActivity2.this).getUserid());
                intent.putExtra("DEVICE_GID", deviceInfo.getGid());
                intent.putExtra(IntentKeys.DEVICE_NAME, deviceInfo.getDevname());
                intent.putExtra(IntentKeys.PLAY_FLAG, false);
                intent.putExtra("deviceServicePassword", deviceInfo.getGid_passwd());
                startActivity(intent);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        }

        /**
         * 设备历史记录被点击
         *
         * @param deviceInfo
         */
        @Override
        public boolean onHistoryClick(ImageView roundImageView, GDBeanDeviceInfo deviceInfo, final int position) {
            // Sub devices are refused first. Types 5 and 8 check 4G status ("0" and "2" block);
            // types 2 and 3 block on status "0" unless triggertype is "256"; others with gid_type
            // "1" and func_flag "0" go to callProperty, and any status other than "1" shows the
            // renew dialog. Passing devices pick a history screen by type and upload ability.
            // Returns false on every path.
            final int deviceType = DeviceTypeUtil.getDeviceType(deviceInfo.getGid());
            if ("2".equalsIgnoreCase(deviceInfo.getMain_or_sub_flag())) {
                MainActivity2.this.showShortToast(R.string.permission_not_support_feature);
                return false;
            }
            String gid_type = deviceInfo.getGid_type();
            String status = deviceInfo.getStatus();
            if (deviceType == 5 || deviceType == 8) {
                String exptime = deviceInfo.getS4g_status();

                if ("0".equals(exptime)) {
                    handleDeviceUpdate(MainActivity2.this, deviceInfo);
                    return false;
                } else if ("2".equals(exptime)) {// 套餐过期
                    String expireTip = getString(R.string.Your_device_does_not_support_4G_connection_service_has_expired);
                    Dialog alertDialog = AlertDialogHelper.createConfirmDialog(MainActivity2.this, getString(R.string.notify), expireTip, getString(R.string.confirm), new AlertDialogHelper.DialogClickListener() {
                        @Override
                        public void onClick(Dialog dialog) {
                            dialog.dismiss();
                        }
                    });
                    alertDialog.show();
                    return false;
                }
            } else if (2 == deviceType || 3 == deviceType) {
                String defence_status = deviceInfo.getTriggertype();
                if ("0".equals(status) && !"256".equals(defence_status)) {
                    refreshDeviceStatus(MainActivity2.this, deviceInfo);
                    return false;
                }
            } else {
                String func_flag = deviceInfo.getFunc_flag();
                if ("1".equalsIgnoreCase(gid_type)) {
                    if ("0".equals(func_flag)) {
                        removeDevice(MainActivity2.this, deviceInfo);
                        return false;
                    }
                    if (!"1".equalsIgnoreCase(status)) {
                        refreshDeviceStatus(MainActivity2.this, deviceInfo);
                        return false;
                    }
                }
                if (!"1".equalsIgnoreCase(status)) {
                    refreshDeviceStatus(MainActivity2.this, deviceInfo);
                    return false;
                }
            }
            Intent intent = new Intent();
            GDGidAbilityBean gid_ability = deviceInfo.getGid_ability();
            if (3 == deviceType) {
                if (DeviceAbilityManager.getInstance().hasFourChannels(deviceInfo.getGid())) {
                    intent.setClass(MainActivity2.this, ChannelHistoryActivity.class);
                } else {
                    intent.setClass(MainActivity2.this, CloudHistoryActivity.class);
                }
            } else if (13 == deviceType) {
                intent.setClass(MainActivity2.this, ChannelHistoryActivity.class);
            } else if (2 == deviceType) {
                intent.setClass(MainActivity2.this, CloudHistoryActivity.class);
            } else if (gid_ability != null && "1".equals(gid_ability.getIs_upload_av())) {
                // With uploaded video, type 8 must be online, then its unread counter is reset and
                // its row refreshed; other types open CloudHistoryActivity.
                if (8 == deviceType) {
                    if (isValidGid(MainActivity2.this, deviceInfo.getGid())) {
                        SettingsUtils.putIntSetting("spNewAlarmMessageNum" + deviceInfo.getGid(), 0);
                        getMainAdapter(MainActivity2.this).notifyItemChanged(position, position);
                        intent.setClass(MainActivity2.this, HHistory4gActivity.class);
                    } else {
                        int devOnLine = DeviceAbilityManager.getInstance().getCachedState(deviceInfo.getGid());
                        String tipInfo = String.format(getString(R.string.device_offline), String.valueOf(devOnLine));
                        MainActivity2.this.showMessageDialog(tipInfo);
                        return false;
                    }
                } else {
                    intent.setClass(MainActivity2.this, CloudHistoryActivity.class);
                }
            } else {
                // Without uploaded video, every type but 1 must be online; type 8 also resets its
                // unread counter.
                if (deviceType != 1 && !isValidGid(MainActivity2.this, deviceInfo.getGid())) {
                    int devOnLine = DeviceAbilityManager.getInstance().getCachedState(deviceInfo.getGid());
                    String tipInfo = String.format(getString(R.string.device_offline), String.valueOf(devOnLine));
                    MainActivity2.this.showMessageDialog(tipInfo);
                    return false;
                }
                if (8 == deviceType) {
                    SettingsUtils.putIntSetting("spNewAlarmMessageNum" + deviceInfo.getGid(), 0);
                    getMainAdapter(MainActivity2.this).notifyItemChanged(position, position);
                    intent.setClass(MainActivity2.this, HHistory4gActivity.class);
                } else {
                    intent.setClass(MainActivity2.this, CloudHistory4gActivity.class);
                }
            }
            intent.putExtra("USERINFO_USERID", getUserInfo(MainActivity2.this).getUserid());
            intent.putExtra("DEVICE_GID", deviceInfo.getGid());
            intent.putExtra("DEVICEINFO_VIR_NO", deviceInfo.getVir_chn_no());
            startActivity(intent);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            return false;
        }

        @Override
        public void onSdcardOssClick(ImageView roundImageView, GDBeanDeviceInfo deviceInfo) {
            // Same 4G gate as onPlayClick, tagged "clickedOnPlayback" with position 0; then types
            // other than 1 and 3 must be online before openPlaybackRecords runs.
            String deviceID = deviceInfo.getGid();
            String serviceIDPart;
            if (!TextUtils.isEmpty(deviceID) && deviceID.length() >= 4) {
                int deviceType = DeviceTypeUtil.getDeviceType(deviceInfo.getGid());
                // 判断是不是4G或双网
                serviceIDPart = deviceID.substring(3, 4);
                boolean isTenGidForUnable = "d".equals(serviceIDPart) || "h".equals(serviceIDPart) || "n".equals(serviceIDPart);
                if (isTenGidForUnable) {
                    String expireDate = deviceInfo.getS4g_exptime();
                    String package4Gname = deviceInfo.getS4g_service_name();
                    String package4GPrice = deviceInfo.getS4g_servicerid();
                    // 判断是否更新过4g服务了
                    boolean isS4GServiceInfoUpdated = !TextUtils.isEmpty(expireDate) || !TextUtils.isEmpty(package4Gname) || !TextUtils.isEmpty(package4GPrice);
                    if (!isS4GServiceInfoUpdated) {
                        // 更新数据
                        updateDeviceInfo(MainActivity2.this, deviceInfo, "clickedOnPlayback", 0);
                        return;
                    } else {
                        String packageState = deviceInfo.getS4g_status();
                        if ("0".equals(packageState)) {
                            handleDeviceUpdate(MainActivity2.this, deviceInfo);
                            return;
                        } else if ("2".equals(packageState)) {// 套餐过期
                            String expireTip = getString(R.string.Your_device_does_not_support_4G_connection_service_has_expired);
                            Dialog alertDialog = AlertDialogHelper.createConfirmDialog(MainActivity2.this, getString(R.string.notify), expireTip, getString(R.string.confirm), new AlertDialogHelper.DialogClickListener() {
                                @Override
                                public void onClick(Dialog dialog) {
                                    dialog.dismiss();
                                }
                            });
                            alertDialog.show();
                            return;
                        }
                    }
                }
                if (deviceType != 1 && deviceType != 3 && !isValidGid(MainActivity2.this, deviceInfo.getGid())) {
                    int devOnLine = DeviceAbilityManager.getInstance().getCachedState(deviceInfo.getGid());
                    String tipInfo = String.format(getString(R.string.device_offline), String.valueOf(devOnLine));
                    MainActivity2.this.showMessageDialog(tipInfo);
                    return;
                }
                openDeviceDetail(MainActivity2.this, deviceInfo);
            }
        }

        /**
         * 闪光按钮被点击
         *
         * @param deviceInfo
         */
        @Override
        public void onUnlockPrepared(View flashButton, GDBeanDeviceInfo deviceInfo) {

            // Only re-enables list scrolling.
            getLayoutManager(MainActivity2.this).setScrollEnabled(true);
        }

        /**
         * 设备设置被点击
         *
         * @param deviceInfo
         */
        @Override
        public void onSettingClick(ImageView roundImageView, GDBeanDeviceInfo deviceInfo) {
            // Picks the settings screen by device type; type 3 splits on the four-channel ability.
            if (getUserInfo(MainActivity2.this) == null) {
                callShowParameterErrorDialog(MainActivity2.this);
                return;
            }
            Intent intent = new Intent();
            int deviceType = DeviceTypeUtil.getDeviceType(deviceInfo.getGid());

            if (4 == deviceType) {
                intent.setClass(MainActivity2.this, MonitorSetActivity.class);
            } else if (5 == deviceType || 2 == deviceType || 7 == deviceType) {
                intent.setClass(MainActivity2.this, WiFi4GConfigActivity.class);
            } else if (10 == deviceType) {
                intent.setClass(MainActivity2.this, MultiDeviceSettingActivity.class);
            } else if (8 == deviceType) {
                intent.setClass(MainActivity2.this, H4GConfigActivity.class);
            } else if (6 == deviceType) {
                intent.setClass(MainActivity2.this, ClockDeviceConfigActivity.class);
            } else if (3 == deviceType) {
                if (DeviceAbilityManager.getInstance().hasFourChannels(deviceInfo.getGid())) {
                    intent.setClass(MainActivity2.this, ChannelsConfigActivity.class);
                } else {
                    intent.setClass(MainActivity2.this, ConfigActivity.class);
                }
            } else if (13 == deviceType) {
                intent.setClass(MainActivity2.this, DoorSettingActivity.class);
            } else {
                intent.setClass(MainActivity2.this, ConfigActivity.class);
            }
            intent.putExtra("USERINFO_USERID", getUserInfo(MainActivity2.this).getUserid());
            intent.putExtra("DEVICE_GID", deviceInfo.getGid());
            intent.putExtra("DEVICEINFO_VIR_NO", deviceInfo.getVir_chn_no());
            startActivity(intent);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }

        /**
         * 共享设备被点击
         */
        @Override
        public void onShareClick(GDBeanDeviceInfo deviceInfo) {
            // Needs both the user row and the device; otherwise a parameter-error toast is shown.
            if (getUserInfo(MainActivity2.this) == null || deviceInfo == null) {
                MainActivity2.this.showShortToast(R.string.parameter_error);
                return;
            }
            Intent intent = new Intent(MainActivity2.this, ShareDeviceActivity.class);
            intent.putExtra("USERINFO_USERID", getUserInfo(MainActivity2.this).getUserid());
            intent.putExtra("DEVICE_GID", deviceInfo.getGid());
            intent.putExtra("DEVICEINFO_VIR_NO", deviceInfo.getVir_chn_no());
            startActivity(intent);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }

        /**
         * 开门码被点击
         */
        @Override
        public void onKeyboardClick(ImageView roundImageView, GDBeanDeviceInfo deviceInfo) {
            // Same gating as the last branch of onHistoryClick, then DoorCodeActivity opens.
            if ("2".equalsIgnoreCase(deviceInfo.getMain_or_sub_flag())) {
                MainActivity2.this.showShortToast(R.string.permission_not_support_feature);
                return;
            }
            String gid_type = deviceInfo.getGid_type();
            String status = deviceInfo.getStatus();
            String func_flag = deviceInfo.getFunc_flag();
            if ("1".equalsIgnoreCase(gid_type)) {
                if ("0".equals(func_flag)) {
                    removeDevice(MainActivity2.this, deviceInfo);
                    return;
                }
                if (!"1".equalsIgnoreCase(status)) {
                    refreshDeviceStatus(MainActivity2.this, deviceInfo);
                    return;
                }
            }
            if (!"1".equalsIgnoreCase(status)) {
                refreshDeviceStatus(MainActivity2.this, deviceInfo);
                return;
            }
            if (getUserInfo(MainActivity2.this) == null) {
                callShowParameterErrorDialog(MainActivity2.this);
                return;
            }
            Intent intent = new Intent(MainActivity2.this, DoorCodeActivity.class);
            intent.putExtra("USERINFO_USERID", getUserInfo(MainActivity2.this).getUserid());
            intent.putExtra("DEVICE_GID", deviceInfo.getGid());
            intent.putExtra("DEVICEINFO_VIR_NO", deviceInfo.getVir_chn_no());
            startActivity(intent);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }


        /**
         * 门禁 开门
         *
         * @param deviceInfo 设备信息
         * @param lockInfo   锁信息
         */
        @Override
        public boolean onUnlockByLock(View v, GDBeanDeviceInfo deviceInfo, GDBeanLockInfo lockInfo) {
            // Unlock request, gated on func_flag and status for gid_type "1" only. Shows loading,
            // arms the 10-second 4369 timeout and prepares a 4368 message with the device and
            // lock. With a live long connection and a bound service, the service opens the lock
            // (type 13 by parsed virtual channel and user credentials) and OpenDoorHandler gets
            // the result; otherwise 4368 goes out now and openDoor uses DoorOpenSession.
            getLayoutManager(MainActivity2.this).setScrollEnabled(true);
            String gid_type = deviceInfo.getGid_type();
            String status = deviceInfo.getStatus();
            String func_flag = deviceInfo.getFunc_flag();
            if ("1".equalsIgnoreCase(gid_type)) {
                if ("0".equals(func_flag)) {
                    removeDevice(MainActivity2.this, deviceInfo);
                    return false;
                }
                if (!"1".equalsIgnoreCase(status)) {
                    refreshDeviceStatus(MainActivity2.this, deviceInfo);
                    return false;
                }
            }

            if (lockInfo != null) {
                LogUtils.info("MainActivity2", deviceInfo.getSelf_primary_key() + " " + lockInfo.getIo_other_name() + "request unlock");

            }
            getHandler(MainActivity2.this).sendEmptyMessage(4359);
            Message message = getHandler(MainActivity2.this).obtainMessage(4368);
            Bundle bundle = new Bundle();
            bundle.putSerializable("DEVICE_INFO", deviceInfo);
            bundle.putSerializable("LOCK_INFO", lockInfo);
            message.setData(bundle);
            getHandler(MainActivity2.this).removeMessages(4369);
            // 开门超时
            getHandler(MainActivity2.this).sendEmptyMessageDelayed(4369, 10000);
            if (LongConnectManager.getInstance().isConnected(deviceInfo.getGid())) {
                /*  门铃 */
                if (null != getLongConnectionService(MainActivity2.this)) {
                    if (13 == DeviceTypeUtil.getDeviceType(deviceInfo.getGid())) {
                        int ui_vir_no = Integer.parseInt(deviceInfo.getVir_chn_no());
                        getLongConnectionService(MainActivity2.this).openDoorbellLock(ui_vir_no, getUserInfo(MainActivity2.this).getUserpwd(), getUserInfo(MainActivity2.this).getUserid(), deviceInfo.getGid());
                    } else {
                        getLongConnectionService(MainActivity2.this).openLock(deviceInfo, lockInfo);
                    }
                } else {
                    getHandler(MainActivity2.this).sendMessage(message);
                }
            } else {
                getHandler(MainActivity2.this).sendMessage(message);
            }
            return true;
        }

        @Override
        public void onSlideChanged(View view, GDBeanDeviceInfo deviceBean) {
            // Disables list scrolling while a row is being slid.
            getLayoutManager(MainActivity2.this).setScrollEnabled(false);
        }
    }

    /**
     * Actions are checked one after another in separate if statements; several end with a return,
     * which skips the checks after them.
     */
    private class MainBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtils.debug("MainActivity2", "onReceive intent.getAction() = " + intent.getAction());
            // The toast comes first, then logoutCleanup runs on the UI thread.
            if ("com.jaldezo.elneno.repeat_login".equals(intent.getAction())) {
                String message = intent.getStringExtra("Notification_Data");
                showLongToast(message);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        checkPendingPush(MainActivity2.this);
                    }
                });
            }
            if ("com.jaldezo.elneno.PropertyNotice".equals(intent.getAction())) {
                String message = intent.getStringExtra("Notification_Data");
                showLongToast(message);
            }
            // Resets the service state, reloads from the launch intent, scrolls to the top, clears
            // tokens and the mode-popup flag, and re-registers push with the stored mode and retry
            // count 0.
            if ("com.jaldezo.elneno.update_data".equals(intent.getAction())) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (getLongConnectionService(MainActivity2.this) != null) {
                            getLongConnectionService(MainActivity2.this).reset();
                        }
                        handleIntent(MainActivity2.this, getPendingIntent(MainActivity2.this), true);
                        if (mDeviceRecyclerView != null && getMainAdapter(MainActivity2.this).getItemCount() > 0) {
                            mDeviceRecyclerView.smoothScrollToPosition(0);
                        }

                        int currentRemindCount = AccountStore.getSceneMode(MainActivity2.this);
                        LogUtils.debug("MainActivity2", "run resetTokenList 1 = ");
                        LTFBAPushService.getSingleton().resetTokenList();
                        setNotifyAllowed(false);
                        updateDeviceOrder(MainActivity2.this, currentRemindCount, 0);
                    }
                });

            }
            // On return to the foreground the gids are added again: the first 20 now and the rest
            // after 2000 ms, as in initFromIntent.
            if ("com.jaldezo.elneno.onFront".equals(intent.getAction())) {
                LogUtils.debug("MainActivity2", "onReceive 后台 -> 前台 action = ");
                if (getDeviceList(MainActivity2.this) != null && getDeviceList(MainActivity2.this).size() > 0) {
                    // 前20个设备立即处理，其余的延迟2秒处理
                    for (int i = 0; i < getDeviceList(MainActivity2.this).size(); i++) {
                        GDBeanDeviceInfo deviceInfo = getDeviceList(MainActivity2.this).get(i);
                        if (i < 20) {
                            LogUtils.debug("MainActivity2", "onReceive deviceInfo.getGid() = " + deviceInfo.getGid());
                            GlnkService.getInstance().addGid(deviceInfo.getGid());
                            // 设置时区
                            if (!TextUtils.isEmpty(deviceInfo.getTimezone())) {
                                GlnkService.getInstance()
                                        .setDevTimeZone(deviceInfo.getGid(),
                                                Integer.parseInt(deviceInfo.getTimezone()));
                            }
                        }
                    }

                    getHandler(MainActivity2.this).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            for (int i = 20; i < getDeviceList(MainActivity2.this).size(); i++) {
                                GDBeanDeviceInfo deviceInfo = getDeviceList(MainActivity2.this).get(i);
                                LogUtils.debug("MainActivity2", "onReceive deviceInfo.getGid() = "
                                        + deviceInfo.getGid());
                                GlnkService.getInstance().addGid(deviceInfo.getGid());
                                // 设置时区
                                if (!TextUtils.isEmpty(deviceInfo.getTimezone())) {
                                    GlnkService.getInstance()
                                            .setDevTimeZone(deviceInfo.getGid(),
                                                    Integer.parseInt(deviceInfo.getTimezone()));
                                }
                            }
                        }
                    }, 2000L);
                }

            }

            // A changed alarm switch re-registers every device with the stored mode and refreshes
            // the alarm list.
            if ("com.jaldezo.elneno.UpdateAlarmSwitch".equals(intent.getAction())) {
                // 清空 token
                int currentRemindCount = AccountStore.getSceneMode(MainActivity2.this);
                LogUtils.debug("MainActivity2", "run resetTokenList 122 = ");
                LTFBAPushService.getSingleton().resetTokenList();
                setNotifyAllowed(false);
                updateDeviceOrder(MainActivity2.this, currentRemindCount, 0);
                List<GDBeanDeviceInfo> list = getOnlineDevices(MainActivity2.this);
                getAlarmAdapter(MainActivity2.this).setDeviceList(list);
            }

            if ("com.jaldezo.elneno.RegetLoginData".equals(intent.getAction())) {
                startConnectionService(MainActivity2.this, MainActivity2.this);
            }
            // Cloud authorization is reset before UpdateDeviceListTask runs.
            if ("com.jaldezo.elneno.update_device_list".equals(intent.getAction())) {

                LogUtils.debug("MainActivity2", "onReceive 设备列表变化了,重置云存  = ");
                GlnkService.getInstance().resetCloudAuth();

                new UpdateDeviceListTask(MainActivity2.this).execute();
            }

            if ("com.jaldezo.elneno.update_head_image".equals(intent.getAction())) {
                String headUrl = intent.getStringExtra("head_url");
                LogUtils.debug("MainActivity2", "onReceive url = " + headUrl);
                // Empty URLs are ignored; caches are skipped so the new image is fetched.
                if (!TextUtils.isEmpty(headUrl)) {
                    Glide.with(context).load(headUrl)
                            .listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(GlideException e, Object model,
                                        Target<Drawable> target, boolean isFirstResource) {
                                    LogUtils.debug("MainActivity2", "onLoadFailed e.getMessage() = " + e.getMessage());
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model,
                                        Target<Drawable> target,
                                        DataSource dataSource, boolean isFirstResource) {
                                    return false;
                                }
                            })
                            .error(R.mipmap.user).centerCrop().override(300, 300)
                            .skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(headImgView);
                }
            }

            // Refreshes the first matching row, then, for force_flag "1" while this screen is in
            // front and no firmware dialog is showing, shows the update dialog; confirming opens
            // DeviceUpdateActivity with deviceBean.
            if ("com.jaldezo.elneno.new_firmware_version".equals(intent.getAction())) {
                FirmwareVersionBean firmwareVersionBean = (FirmwareVersionBean) intent
                        .getSerializableExtra("FirmwareVersionBean");
                String gid = firmwareVersionBean.getGid();
                LogUtils.debug("MainActivity2", "onReceive gid = " + gid);
                if (getDeviceList(MainActivity2.this) == null) {
                    return;
                }
                GDBeanDeviceInfo deviceBean = null;
                for (int i = 0; i < getDeviceList(MainActivity2.this).size(); i++) {
                    deviceBean = getDeviceList(MainActivity2.this).get(i);
                    if (deviceBean.getGid().equals(gid)) {
                        if (getMainAdapter(MainActivity2.this) != null) {
                            getMainAdapter(MainActivity2.this).notifyItemChanged(i, i);
                            LogUtils.debug("MainActivity2", "onReceive i = " + i);
                            break;
                        }
                    }
                }
                if (firmwareVersionBean.getForce_flag().equals("1") && getResumed(MainActivity2.this)
                        && !getFirmwareDialogShowing(MainActivity2.this)) {
                    // 强制升级
                    setFirmwareDialogShowing(MainActivity2.this, true);
                    final GDBeanDeviceInfo finalDeviceBean = deviceBean;
                    AlertDialogHelper.createUpgradeDialog(MainActivity2.this,
                            firmwareVersionBean.getVersion(),
                            firmwareVersionBean.getRemark(), new AlertDialogHelper.DialogClickListener() {
                                @Override
                                public void onClick(Dialog dialog) {
                                    // 点击确定-设备升级跳转:
                                    dialog.dismiss();
                                    setFirmwareDialogShowing(MainActivity2.this, false);
                                    Intent intent = new Intent(MainActivity2.this, DeviceUpdateActivity.class);
                                    intent.putExtra("deviceInfo", finalDeviceBean);
                                    startActivity(intent);
                                    overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
                                }
                            }).show();
                }
            }

            // Refreshes the row with the named gid, as do the next three actions.
            if ("com.jaldezo.elneno.update_firmware_version_setting_image".equals(intent.getAction())) {
                String gid = intent.getStringExtra("DEVICE_GID");
                LogUtils.debug("MainActivity2", "onReceive gid = " + gid);
                if (getDeviceList(MainActivity2.this) == null) {
                    return;
                }
                GDBeanDeviceInfo deviceBean = null;
                for (int i = 0; i < getDeviceList(MainActivity2.this).size(); i++) {
                    deviceBean = getDeviceList(MainActivity2.this).get(i);
                    if (deviceBean.getGid().equals(gid)) {
                        if (getMainAdapter(MainActivity2.this) != null) {
                            getMainAdapter(MainActivity2.this).notifyItemChanged(i, i);
                            LogUtils.debug("MainActivity2", "onReceive i = " + i);
                            break;
                        }
                    }
                }
            }

            if ("com.jaldezo.elneno.channelEnableUpdate".equals(intent.getAction())) {
                // 通道使能变更
                String gid = intent.getStringExtra("DEVICE_GID");
                LogUtils.debug("MainActivity2", "onReceive 多通道设备某通道使能变更 gid = " + gid);
                if (getDeviceList(MainActivity2.this) == null) {
                    return;
                }
                GDBeanDeviceInfo deviceBean = null;
                for (int i = 0; i < getDeviceList(MainActivity2.this).size(); i++) {
                    deviceBean = getDeviceList(MainActivity2.this).get(i);
                    if (deviceBean.getGid().equals(gid)) {
                        if (getMainAdapter(MainActivity2.this) != null) {
                            getMainAdapter(MainActivity2.this).notifyItemChanged(i, i);
                            LogUtils.debug("MainActivity2", "onReceive 多通道设备某通道使能变更 position = " + i);
                            break;
                        }
                    }
                }
            }

           if ("com.jaldezo.elneno.onBoardLockEnableUpdate".equals(intent.getAction())) {
               String gid = intent.getStringExtra("DEVICE_GID");
               LogUtils.debug("MainActivity2", "onReceive 多通道设备直连锁使能变更 gid = " + gid);
               if (getDeviceList(MainActivity2.this) == null) {
                   return;
               }
               GDBeanDeviceInfo deviceBean = null;
               for (int i = 0; i < getDeviceList(MainActivity2.this).size(); i++) {
                   deviceBean = getDeviceList(MainActivity2.this).get(i);
                   if (deviceBean.getGid().equals(gid)) {
                       if (getMainAdapter(MainActivity2.this) != null) {
                           getMainAdapter(MainActivity2.this).notifyItemChanged(i, i);
                           LogUtils.debug("MainActivity2", "onReceive 多通道设备直连锁使能变更 position = " + i);
                           break;
                       }
                   }
               }
           }


            // Refreshes the first matching row and returns.
            if ("com.jaldezo.elneno.newAlarmMessageRecord".equals(intent.getAction())) {
                String gid = intent.getStringExtra("DEVICE_GID");
                LogUtils.debug("MainActivity2", "onReceive gid = " + gid);
                if (getDeviceList(MainActivity2.this) == null) {
                    return;
                }
                GDBeanDeviceInfo deviceBean = null;
                for (int i = 0; i < getDeviceList(MainActivity2.this).size(); i++) {
                    deviceBean = getDeviceList(MainActivity2.this).get(i);
                    if (deviceBean.getGid().equals(gid)) {
                        if (getMainAdapter(MainActivity2.this) != null) {
                            getMainAdapter(MainActivity2.this).notifyItemChanged(i, i);
                            LogUtils.debug("MainActivity2", "onReceive i = " + i);
                            return;
                        }
                    }
                }
                return;
            }
        }
    }


    /**
     * Holds the activity weakly; messages that arrive after it has been collected are dropped.
     * Each what code is a command sent from this file.
     */
    public static class MessageHandler extends Handler {
        WeakReference<MainActivity2> activityRef;

        MessageHandler(MainActivity2 parentActivity) {
            activityRef = new WeakReference<MainActivity2>(parentActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            MainActivity2 parent = activityRef.get();
            if (parent == null) {
                return;
            }
            switch (msg.what) {
                // 4384 reruns admin push registration with the mode in arg1.
                case 4384:
                    onModeChanged(parent, msg.arg1);
                    break;

                // 4371 stores an ability; 4372 to 4374 fill the gid's cache entry, creating it
                // when absent.
                case 4371:
                    String abilityGid = msg.getData().getString("Gid");
                    String ability = msg.getData().getString("ability");
                    LogUtils.debug("MainActivity2", "onDevAbilityCallBack  gid = " + abilityGid + "\nsAbility = " + ability);
                    setDeviceStatus(parent, abilityGid, ability);
                    break;

                case 4372:
                    String gid = msg.getData().getString("Gid");
                    String pushIp = msg.getData().getString("sPushSvrIp");
                    int pushPort = msg.getData().getInt("nPushSvrPort");
                    if (DeviceAbilityManager.abilityCache.containsKey(gid)) {
                        DeviceAbilityManager.CacheEntry cacheEntry = DeviceAbilityManager.abilityCache.get(gid);
                        cacheEntry.setToken(pushIp);
                        cacheEntry.setLevel(pushPort);
                        DeviceAbilityManager.abilityCache.replace(gid,cacheEntry);
                    } else {
                        DeviceAbilityManager.CacheEntry cacheEntry = new DeviceAbilityManager.CacheEntry();
                        cacheEntry.setToken(pushIp);
                        cacheEntry.setLevel(pushPort);
                        DeviceAbilityManager.abilityCache.put(gid,cacheEntry);
                    }
                    break;

                case 4373:
                    String timeStampGid = msg.getData().getString("Gid");
                    int timeStamp = msg.getData().getInt("timeStamp");
                    if (DeviceAbilityManager.abilityCache.containsKey(timeStampGid)) {
                        DeviceAbilityManager.CacheEntry cacheEntry = DeviceAbilityManager.abilityCache.get(timeStampGid);
                        cacheEntry.setType(timeStamp);
                        DeviceAbilityManager.abilityCache.replace(timeStampGid,cacheEntry);
                    } else {
                        DeviceAbilityManager.CacheEntry cacheEntry = new DeviceAbilityManager.CacheEntry();
                        cacheEntry.setType(timeStamp);
                        DeviceAbilityManager.abilityCache.put(timeStampGid,cacheEntry);
                    }
                    break;

                case 4374:
                    String domainGid = msg.getData().getString("Gid");
                    String domain = msg.getData().getString("sDomain");
                    int webPort = msg.getData().getInt("nWebPort");
                    if (DeviceAbilityManager.abilityCache.containsKey(domainGid)) {
                        DeviceAbilityManager.CacheEntry cacheEntry = DeviceAbilityManager.abilityCache.get(domainGid);
                        cacheEntry.setIp(domain);
                        cacheEntry.setPort(webPort);
                        DeviceAbilityManager.abilityCache.replace(domainGid,cacheEntry);
                    } else {
                        DeviceAbilityManager.CacheEntry cacheEntry = new DeviceAbilityManager.CacheEntry();
                        cacheEntry.setIp(domain);
                        cacheEntry.setPort(webPort);
                        DeviceAbilityManager.abilityCache.put(domainGid,cacheEntry);
                    }
                    break;

                // 4376 retries the push-token upload.
                case 4376:
                    loadDeviceList(parent);
                    break;


                // Both dialog cases check isShowing first and swallow any exception.
                case 4359:
                    try {
                        if (getLoadingDialog(parent) != null && !getLoadingDialog(parent).isShowing())
                            getLoadingDialog(parent).show();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break;

                case 4360:
                    try {
                        if (getLoadingDialog(parent) != null && getLoadingDialog(parent).isShowing())
                            getLoadingDialog(parent).dismiss();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break;

                // The unlock timeout closes loading and tells the user; every result path cancels
                // it first.
                case 4369:
                    sendEmptyMessage(4360);
                    parent.showLongToast(R.string.unlock_timeout);
                    break;

                // 4368 runs openDoor with the device and lock from the bundle.
                case 4368:
                    Bundle data = msg.getData();
                    refreshDeviceLockInfo(parent, (GDBeanDeviceInfo) data.getSerializable("DEVICE_INFO"), (GDBeanLockInfo) data.getSerializable("LOCK_INFO"));
                    break;

                // 4355 runs registerDevicePush with the mode in arg1 and the retry count in arg2.
                case 4355:
                    updateDeviceOrder(parent, msg.arg1, msg.arg2);
                    break;

                // 4370 carries the gid in obj and the status in arg1.
                case 4370:
                    String from = (String) msg.obj;
                    int roomNo = msg.arg1;
                    applyPush(parent, from, roomNo);
                    break;

                case 4375: {
                    Bundle data_ = msg.getData();
                    String sGid = data_.getString("Gid");
                    String alarmTime = data_.getString("sAlarmTime");
                    String imgPath = data_.getString("sImgPath");
                    int channelNo = data_.getInt("nChannelNo");
                    int state = data_.getInt("nSate");
                    int virNo = data_.getInt("nVirNo");
                    LogUtils.debug("MainActivity2", "onGooSvrDDStateTips sGid = " + sGid + "\nnChannelNo = " + channelNo
                            + "\nnSate = " + state + "\nnVirNo = " + virNo + "\nsAlarmTime = " + alarmTime
                            + "\nsImgPath = " + imgPath);
                    // state 3: the call was hung up; state 2: the call was answered elsewhere
                    if (3 == state) {
                        Intent hangUpIntent = new Intent();
                        hangUpIntent.setAction("com.jaldezo.elneno.hangUp");
                        hangUpIntent.putExtra("DEVICE_GID", sGid);
                        hangUpIntent.putExtra("DEVICEINFO_VIR_NO", virNo);
                        LocalBroadcastManager.getInstance(parent).sendBroadcast(hangUpIntent);
                        break;
                    }
                    if (2 == state) {
                        if (12 == DeviceTypeUtil.getDeviceType(sGid)) {
                            // For type 12, a state 2 for the call already in progress on this
                            // phone is ignored; any other one tells other screens the call was
                            // taken elsewhere and returns. Other types make the same check against
                            // the RsbCallActivity2 call.
                            boolean inPropertyCall = PropertyCallActivity.isShowing || PropertyCallActivity.isInCall;
                            // this device is the one in the current call on this phone
                            if (sGid.equals(IntentKeys.propertyCallGid)
                                    && String.valueOf(virNo).equals(IntentKeys.propertyCallVirNo) && inPropertyCall) {
                                return;
                            }
                            Intent acceptIntent = new Intent();
                            acceptIntent.setAction("com.jaldezo.elneno.otherAccept");
                            acceptIntent.putExtra("DEVICE_GID", sGid);
                            acceptIntent.putExtra("DEVICEINFO_VIR_NO", virNo);
                            LocalBroadcastManager.getInstance(parent).sendBroadcast(acceptIntent);
                            return;
                        }
                        boolean inRsbCall = RsbCallActivity2.visibleOnScreen || RsbCallActivity2.callAccepted;
                        if (sGid.equals(IntentKeys.rsbCallGid)
                                && String.valueOf(virNo).equals(IntentKeys.rsbCallVirNo) && inRsbCall) {
                            return;
                        }
                        Intent acceptIntent = new Intent();
                        acceptIntent.setAction("com.jaldezo.elneno.otherAccept");
                        acceptIntent.putExtra("DEVICE_GID", sGid);
                        acceptIntent.putExtra("DEVICEINFO_VIR_NO", virNo);
                        LocalBroadcastManager.getInstance(parent).sendBroadcast(acceptIntent);
                        break;
                    }
                    syncDeviceInfo(parent
                            , sGid
                            , channelNo
                            , state
                            , virNo
                            , alarmTime
                            , imgPath);
                    break;
                }

                // 4361 checks overlay permission first and notification settings only if it
                // passes.
                case 4361:
                    if (parent.checkOverlayPermission(parent)) {
                        parent.checkNotificationSetting(parent);
                    }
                    break;

                // 4356 to 4358 set the right icon colour, except in one package; an empty list
                // hides the icon.
                case 4357:
                    if (!"com.jaldezo.elneno.glook".equals(parent.getPackageName())) {
                        if (getDeviceList(parent).size() > 0) {
                            parent.mTitleBar.setRightIcon(R.drawable.btn_orange_circle);
                            parent.mTitleBar.setRightIconVisible(View.VISIBLE);
                        } else {
                            parent.mTitleBar.setRightIconVisible(View.GONE);
                        }
                    }
                    break;

                case 4356:
                    if (!"com.jaldezo.elneno.glook".equals(parent.getPackageName())) {
                        if (getDeviceList(parent).size() > 0) {
                            parent.mTitleBar.setRightIcon(R.drawable.btn_green_circle);
                            parent.mTitleBar.setRightIconVisible(View.VISIBLE);
                        } else {
                            parent.mTitleBar.setRightIconVisible(View.GONE);
                        }
                    }
                    break;

                case 4358:
                    if (!"com.jaldezo.elneno.glook".equals(parent.getPackageName())) {
                        if (getDeviceList(parent).size() > 0) {
                            parent.mTitleBar.setRightIcon(R.drawable.btn_red_circle);
                            parent.mTitleBar.setRightIconVisible(View.VISIBLE);
                        } else {
                            parent.mTitleBar.setRightIconVisible(View.GONE);
                        }
                    }
                    break;

                // 4353 loads the avatar from the URL in obj, skipping both caches.
                case 4353:
                    String url  = (String)msg.obj;
                    LogUtils.debug("MainActivity2","handleMessage url = " + url);
                    Glide.with(parent)
                            .load(url)
                            .listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    LogUtils.debug("MainActivity2", "onLoadFailed e.getMessage() = " + e.getMessage());
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    return false;
                                }

                            })
                            .error(R.mipmap.user)
                            .centerCrop()
                            .override(300, 300)
                            .skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .into(parent.headImgView);
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    }

    /**
     * Handler given to the service binder on each connect; it reports lock results (5428),
     * elevator results (5429) and text results (9001).
     */
    private static class OpenDoorHandler extends Handler {

        WeakReference<MainActivity2> activityRef;

        OpenDoorHandler(MainActivity2 activity) {
            activityRef = new WeakReference<MainActivity2>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            MainActivity2 parent = activityRef.get();
            if (parent != null) {
                switch (msg.what) {
                    case 5428: {
                        GDBeanDeviceInfo deviceInfo = (GDBeanDeviceInfo) msg.getData().getSerializable("device_info");
                        String resultMsg = msg.getData().getString("result_msg");
                        int resultCode = msg.getData().getInt("result_code");
                        LogUtils.info("MainActivity2", "receive message from lcService : " + resultCode + " " + resultMsg);

                        // A positive code means the door opened: loading closes, the queued 4368
                        // and the timeout are cancelled, the door session is disconnected, the
                        // unlock sound plays and a toast confirms. Zero or a negative code shows
                        // the failure with its message and code.
                        if (resultCode > 0) {
                            getHandler(parent).sendEmptyMessage(4360);
                            getHandler(parent).removeMessages(4368);
                            getHandler(parent).removeMessages(4369);

                            if (parent.bindHelper != null) {
                                parent.bindHelper.setCallback(null);
                                parent.bindHelper.disconnect();
                            }

                            Uri notification = Uri.parse("android.resource://" + parent.getPackageName() + "/" + R.raw.unlock_tip);
                            Ringtone r = RingtoneManager.getRingtone(parent.getApplicationContext(), notification);
                            r.play();
                            parent.showLongToast(R.string.open_door_success);
                        } else {
                            parent.showMessageDialog(parent.getString(R.string.open_door_failure) + "\n" + resultMsg + "(" + resultCode + ")");
                        }
                    }
                    break;

                    case 5429: {
                        int resultCode = msg.getData().getInt("result_code");
                        String resultMsg = msg.getData().getString("result_msg");
                        LogUtils.info("MainActivity2", "receive message from lcService : " + resultCode + " " + resultMsg);

                        // Positive codes go to showProgress; -100 starts authorizeElevator with
                        // the serialized binding; anything else is shown as an elevator failure.
                        if (resultCode > 0) {
                            onDeviceCountChanged(parent, resultCode);
                        } else if (resultCode == -100) {
                            onElevatorBound(parent, (DeviceBindElevator) msg.getData().getSerializable("device_elevator"));
                        } else {
                            parent.showMessageDialog("Access Elevator Failed!\n" + resultMsg + "(" + resultCode + ")");
                        }
                    }
                    break;

                    case 9001: {
                        String resultMsg = (String) msg.obj;

                        // "success" follows the same path as a positive 5428 code.
                        if ("success".equals(resultMsg)) {
                            getHandler(parent).sendEmptyMessage(4360);
                            getHandler(parent).removeMessages(4368);
                            getHandler(parent).removeMessages(4369);

                            if (parent.bindHelper != null) {
                                parent.bindHelper.setCallback(null);
                                parent.bindHelper.disconnect();
                            }

                            Uri notification = Uri.parse("android.resource://" + parent.getPackageName() + "/" + R.raw.unlock_tip);
                            Ringtone r = RingtoneManager.getRingtone(parent.getApplicationContext(), notification);
                            r.play();
                            parent.showLongToast(R.string.open_door_success);
                        } else {
                            parent.showMessageDialog(parent.getString(R.string.open_door_failure) + "(" + resultMsg + ")");
                        }
                    }
                    break;
                    default:
                        super.handleMessage(msg);
                }
            }
        }
    }
}
