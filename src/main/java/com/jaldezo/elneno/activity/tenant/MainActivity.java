/*
 * Runs the tenant home screen. It loads the signed-in user and that user's devices from the local
 * GreenDao tables, fills a device spinner, and switches the content area between a door-lock panel
 * of slide-to-unlock rows and a cloud track-history list with playback. Spinner picks, list taps,
 * slide unlocks, push-registration retries and thumbnail saves are all sent as messages to a
 * MessageHandler that holds the activity weakly, so they run one at a time on the main thread.
 * userInfo, deviceInfos and currentDevice are the shared state that nearly every handler reads, so
 * loadUserAndDevices has to run before the rest, and selectDevice keeps currentDevice in step with
 * the spinner. Local broadcasts trigger logout, data reloads and face-data updates; logout deletes
 * the user's rows, stops the long-connection service and returns to the login screen.
 */
package com.jaldezo.elneno.activity.tenant;

import app.util.DensityUtils;
import app.util.FileUtils2;
import app.util.ImageSaver;
import app.util.LogUtils;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cloud.CloudViewCallback;

import app.dialog.FontSpinnerAdapter;
import app.dialog2.Dialogs;
import app.callback.HttpCallback;
import app.config.AccountStore;
import app.config.AppConfig;
import app.device.DoorOpenSession;
import app.net2.RestfulApi;
import app.net2.TrackPackBuilder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jaldezo.elneno.activity.AppConfigActivity;
import com.jaldezo.elneno.activity.BaseActivity;
import com.jaldezo.elneno.activity.LoginActivity;
import com.jaldezo.elneno.activity.SoftAboutActivity;
import com.jaldezo.elneno.activity.UserInfoActivity;
import com.jaldezo.elneno.activity.localfile.LocalFilePagerActivity;
import com.jaldezo.elneno.bean.TrackHisPackBean;
import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.greendao.GDBeanDeviceInfoDao;
import com.jaldezo.elneno.greendao.GDBeanLockInfoDao;
import com.jaldezo.elneno.greendao.GDBeanUserInfoDao;
import com.jaldezo.elneno.greendao.GreenDaoHelper;
import com.jaldezo.elneno.greendao.bean.GDBeanDeviceInfo;
import com.jaldezo.elneno.greendao.bean.GDBeanLockInfo;
import com.jaldezo.elneno.greendao.bean.GDBeanUserInfo;
import com.jaldezo.elneno.longconnect.LongConnectManager;
import com.jaldezo.elneno.longconnect.TlvLongConnectionServices;
import com.jaldezo.elneno.service.UpdateTokenService;
import com.jaldezo.elneno.views.TitleBar;
import com.jaldezo.elneno.views.cloud.SingleCloudView;
import com.jaldezo.elneno.views.video.SingleVideoView;
import com.jaldezo.ltfbapush.main.LTFBACallback;
import com.jaldezo.ltfbapush.main.LTFBAPushService;
import com.jaldezo.ltfbapush.util.BeanCollection;
import com.jaldezo.thirdlib.rounded.RoundImageView;
import com.jaldezo.thirdlib.slidelockview.CustomSlideToUnlockView;

import glnk.service.GlnkService;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;
import org.json.JSONObject;

import broadcast.LocalBroadcastHelper;

/**
 * Extends BaseActivity. boldFont, the short and long toast helpers, setLightStatusBar and the
 * overlay and notification checks are not declared here and come from that base.
 */
public class MainActivity extends BaseActivity {
    private static final String TAG = "MainActivity";

    /**
     * These are the Message.what codes that MessageHandler.handleMessage switches on. Each value
     * must stay unique, or two cases would collide in that switch.
     */
    private static final int Message_CheckPermission = 4361;
    private static final int Message_SaveCloudToLocal = 5126;
    private static final int Message_SelectDevice = 5689;
    private static final int Message_Register_Device_Push = 5909;
    private static final int Message_update_user_faceid = 5942;
    private static final int Message_SaveVideoToLocal = 6144;
    private static final int Message_Refresh_LockList = 6166;
    private static final int Message_Open_Lock = 6183;
    private static final int Message_Play_Cloud_Record = 6487;

    /**
     * Static, so its value is shared across instances of this activity. onCreate sets it and
     * handleSessionState clears it the first time it runs, which makes the token-refresh start
     * happen once per creation.
     */
    private static boolean needTokenRefresh;

    @BindView(R.id.head_Image)
    ImageView headImgView;

    @BindView(R.id.not_device_layout)
    RelativeLayout mNoneDeviceLayout;

    @BindView(R.id.flContentMenu)
    FrameLayout menuLayout;

    @BindView(R.id.device_spinner)
    Spinner deviceSpinner;

    //解锁体内容
    @BindView(R.id.door_lock_layout)
    LinearLayout mLockListLayout;

    @BindView(R.id.device_spinner_layout)
    RelativeLayout mDeviceSpinnerLayout;

    @BindView(R.id.door_btn_layout)
    RelativeLayout mDoorBtnLayout;

    @BindView(R.id.cloud_btn_layout)
    LinearLayout mCloudBtnLayout;

    @BindView(R.id.track_history_list_layout)
    LinearLayout mTrackHistoryListLayout;

    @BindView(R.id.video_btn_layout)
    LinearLayout mVideoBtnLayout;

    @BindView(R.id.track_history_list)
    RecyclerView mTrackHistoryListView;

    @BindView(R.id.play)
    ImageView mPlayImageBtn;

    @BindView(R.id.titleBar)
    TitleBar titleBar;

    @BindView(R.id.video_parent)
    RelativeLayout videoParent;

    @BindView(R.id.video_thumbnail)
    RoundImageView thumbnail;

    @BindView(R.id.overdue_mask_view)
    RelativeLayout mOverdueMaskView;

    @BindView(R.id.purchase_service_view)
    RelativeLayout mPurchaseCloudServiceView;

    @BindView(R.id.cloud_window)
    SingleCloudView cloudView;

    @BindView(R.id.video_window)
    SingleVideoView videoView;
    /**
     * Inflated by hand in onCreate, so the immersive flags can be set on it before super.onCreate
     * and setContentView.
     */
    private View rootView;
    @BindView(R.id.drawerLayout)
    DrawerLayout drawerLayout;
    /**
     * Loaded from the user DAO only while it is still null, so later reloads keep the same object.
     * Most menu handlers dereference it without a check and depend on that first load having
     * worked.
     */
    private GDBeanUserInfo userInfo;
    /**
     * The device whose locks, thumbnails and cloud records are on screen. On init it is the first
     * stored device; after that, selectDevice sets it from the spinner position.
     */
    private GDBeanDeviceInfo currentDevice;
    /**
     * Kept in the same order as the spinner entries, so a spinner position indexes straight into
     * this list. Each load clears it and refills it in place.
     */
    private ArrayList<GDBeanDeviceInfo> deviceInfos;
    /**
     * Kept so that later reloads (from broadcasts, onNewIntent and thumbnail loading) can still
     * read the USERINFO_USERID extra. onPause sets it again from getIntent.
     */
    private Intent launchIntent;
    private Dialog progressDialog;
    private TrackHistoryPackAdapter trackHistoryAdapter;
    private ArrayList<TrackHisPackBean> trackHisPackBeans;
    /**
     * Created on the first unlock and then reused; onPause disconnects it.
     */
    private DoorOpenSession doorOpenController;
    /**
     * The TrackPackBuilder singleton. It is reset on create, on every device change, and each time
     * the history panel is opened.
     */
    private TrackPackBuilder playbackController;
    private MessageHandler handler;
    private AppActionReceiver actionReceiver;
    /**
     * Updated on every scroll event. When scrolling stops, it is compared with the adapter's item
     * count to tell whether the list reached its end.
     */
    private int lastVisiblePosition;
    /**
     * Time of the first Back press in the double-press exit check; 0 until then, so the first
     * press always shows the toast.
     */
    private long lastBackPressTime;
    /**
     * Read only by updateOverdueMask. While it is true, the next expired-status pass moves the
     * mask back to zero translation and then clears the flag.
     */
    private boolean pendingMaskReset = false;
    /**
     * Set when a scroll reaches the end of the history list. While it is true, further end-of-list
     * stops do not advance pageIndex again.
     */
    private boolean loadingMore = false;
    /**
     * Page counter for the track history. It drops to 0 on a device change and when the history
     * panel opens, and goes up by one per end-of-list stop.
     */
    private int pageIndex = 0;
    /**
     * Counts push-registration failures in a row. A first failure makes it 1 and a second makes it
     * 2, and each schedules a retry 5 s later. A third reaches 3, resets it to 0 and schedules
     * nothing, so at most two retries follow one registration.
     */
    private int registerRetryCount = 0;


    //显示相关
    private void updateOverdueMask() {
        // Before any device is chosen there is no status to show; onResume can reach here before a
        // device has loaded.
        if (currentDevice == null) {
            return;
        }
        // Only the status "0", compared ignoring case, shows the mask and the purchase prompt. Any
        // other value, null included, hides both.
        String status = currentDevice.getStatus();
        Button button = findViewById(R.id.purchase_cloud_btn);
        button.setTypeface(boldFont);
        if ("0".equalsIgnoreCase(status)) {
            mOverdueMaskView.setVisibility(View.VISIBLE);
            mPurchaseCloudServiceView.setVisibility(View.VISIBLE);
            if (pendingMaskReset) {
                // dpToPx of 0 is 0 px, so this moves the mask back to its resting vertical
                // position.
                mOverdueMaskView.setTranslationY(DensityUtils.dpToPx(this, 0.0F));
                pendingMaskReset = false;
            }
        } else {
            mOverdueMaskView.setVisibility(View.GONE);
            mPurchaseCloudServiceView.setVisibility(View.GONE);
        }
    }

    private boolean handleSessionState() {
        // A pending repeat-login flag wins over everything else. The flag is cleared first, so the
        // next start does not repeat this. A repeat_login broadcast then goes to this activity's
        // own AppActionReceiver, which logs out, and the method returns true.
        if (AccountStore.isRepeatLogin(this)) {
            AccountStore.setRepeatLogin(this, false);
            Intent intent = new Intent();
            intent.setAction("com.jaldezo.elneno.repeat_login");
            intent.putExtra("Notification_Data", getString(R.string.repeat_login_tips));
            LocalBroadcastHelper.getInstance(this).sendBroadcast(intent);
            return true;
        }
        // Runs only on the first start after onCreate. It marks the account logged in, stores
        // scene mode 4356, starts UpdateTokenService and queues the permission check through the
        // handler. The method returns false here and when nothing is pending.
        if (needTokenRefresh) {
            needTokenRefresh = false;
            AccountStore.setSceneMode(this, 4356);
            AccountStore.setLoggedIn(this, true);
            startService(new Intent(this, UpdateTokenService.class));
            handler.sendEmptyMessage(Message_CheckPermission);
        }
        return false;
    }

    @OnClick(R.id.device_spinner_down)
    public void clickSpinnerDown() {
        // Opens the spinner's dropdown from the separate arrow icon; does nothing if the spinner
        // field was not bound.
        if (deviceSpinner != null) {
            deviceSpinner.performClick();
        }
    }

    //init操作
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        BaseActivity.clearActivityStack();
        // The root view gets the immersive and hide-navigation flags before super.onCreate runs,
        // and is then passed to setContentView.
        rootView = getLayoutInflater().inflate(R.layout.activity_main, null);
        rootView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        super.onCreate(savedInstanceState);
        setContentView(rootView);
        // Both inflations must come before ButterKnife.bind, so that the views in the drawer menu
        // and tenant layouts exist when the fields are bound.
        FrameLayout contentMenuLayout = findViewById(R.id.flContentMenu);
        LayoutInflater.from(this).inflate(R.layout.activity_main_slidemenu, contentMenuLayout, true);
        FrameLayout contentRootLayout = findViewById(R.id.flContentRoot);
        LayoutInflater.from(this).inflate(R.layout.activity_tenant, contentRootLayout, true);
        ButterKnife.bind(this);

        // Set here and cleared by handleSessionState one second after onStart, so each new
        // instance starts the token refresh once.
        needTokenRefresh = true;

        // A single dialog instance, shown and dismissed later by logout, door opening and the
        // history panel.
        progressDialog = Dialogs.showLoadingDialog(this, "");
        // The handler must exist before loadUserAndDevices, whose spinner listener and non-init
        // path send messages to it.
        handler = new MessageHandler(this);
        playbackController = TrackPackBuilder.getInstance();
        playbackController.reset();

        launchIntent = getIntent();
        // Needs the USERINFO_USERID extra. Without it the method returns early, userInfo stays
        // null and the device views are not filled.
        loadUserAndDevices(getIntent(), true);

        initTitleBar();
        // Called after the load because it needs userInfo to fill the drawer header.
        updateMenuHeader();
        // Push registration starts 5 s later. If no device has loaded or none is current by then,
        // registerDevicePush returns without sending.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                registerDevicePush(true);
            }
        }, 5000L);
        initTrackHistoryList();
        // These four local actions go to one AppActionReceiver, which onDestroy unregisters.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.jaldezo.elneno.repeat_login");
        intentFilter.addAction("com.jaldezo.elneno.update_data");
        intentFilter.addAction("com.jaldezo.elneno.update_user_faceid");
        intentFilter.addAction("com.jaldezo.elneno.update_device_list");
        if (actionReceiver == null) {
            actionReceiver = new AppActionReceiver();
        }

        LocalBroadcastHelper.getInstance(this).registerReceiver(actionReceiver, intentFilter);
        //通知栏清除掉
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.cancelAll();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The session check runs one second after each start. The posted runnable holds this
        // activity until it runs.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                handleSessionState();
            }
        }, 1000L);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver from onCreate and releases the GlnkService singleton that
        // loadUserAndDevices and registerDevicePush filled with gids.
        LocalBroadcastHelper.getInstance(this).unregisterReceiver(actionReceiver);
        GlnkService.getInstance().release();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hides both players, reloads the thumbnail for the open panel, and then checks
        // currentDevice's status again for the overdue mask.
        resetPlayback();
        updateOverdueMask();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops live video (bringing back the play button) and cloud playback, and turns the
        // speaker icon off. It then restores the button bar that matches the open panel: cloud
        // buttons for history, door buttons for the lock list.
        launchIntent = getIntent();
        if (videoView.hasPlayer()) {
            videoView.stopPlayback();
            mPlayImageBtn.setVisibility(View.VISIBLE);
        }
        if (cloudView.isPlaying()) {
            cloudView.stopPlaying();
        }
        setSpeakerState(false);
        if (mTrackHistoryListLayout.getVisibility() == View.VISIBLE) {
            mCloudBtnLayout.setVisibility(View.VISIBLE);
            mVideoBtnLayout.setVisibility(View.GONE);
            mDoorBtnLayout.setVisibility(View.GONE);
        }
        if (mLockListLayout.getVisibility() == View.VISIBLE) {
            mCloudBtnLayout.setVisibility(View.GONE);
            mVideoBtnLayout.setVisibility(View.GONE);
            mDoorBtnLayout.setVisibility(View.VISIBLE);
        }
        // Drops any door session so no connection stays open while the screen is hidden.
        if (doorOpenController != null) {
            doorOpenController.disconnect();
        }
    }

    //按下函数
    @Override
    public boolean onKeyDown(int whichbutton, KeyEvent key) {
        if (whichbutton == KeyEvent.KEYCODE_BACK) {  //返回键
            // Back first closes an open drawer. Otherwise two presses within 2000 ms are needed to
            // finish. Example: a press at t=10000 shows the toast and stores 10000; a press at
            // 11500 is 1500 ms later, not above 2000, so the activity finishes, while a press at
            // 12500 would show the toast again.
            if (drawerLayout.isDrawerOpen(menuLayout)) {
                drawerLayout.closeDrawer(Gravity.LEFT);
                return true;
            } else {
                if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                    Toast.makeText(MainActivity.this, getString(R.string.press_again_exit), Toast.LENGTH_SHORT).show();
                    lastBackPressTime = System.currentTimeMillis();
                } else {
                    finish();
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
                return true;
            }
        }
        return super.onKeyDown(whichbutton, key);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only an intent with a DEVICE_GID that exists in the local device table is acted on; any
        // other intent returns after the super call.
        if (intent == null) {
            return;
        }
        LogUtils.debug("LIFECYCLE", toString() + "  onNewIntent ...");
        String gid = intent.getStringExtra("DEVICE_GID");
        if (gid == null) {
            return;
        }

        List<GDBeanDeviceInfo> deviceInfoList = GreenDaoHelper.Instance().getDeviceInfoDao().queryBuilder()
                .where(GDBeanDeviceInfoDao.Properties.Gid.eq(gid))
                .list();
        if (deviceInfoList.size() == 0) {
            return;
        }
        // The found device is used only for the settings extras below; the spinner selection is
        // not moved to it.
        GDBeanDeviceInfo device = deviceInfoList.get(0);
        // Reloads from launchIntent, not from the new intent. The user id therefore comes from the
        // intent held since creation or the last pause, while the new intent supplies only the gid
        // and the subscribe flag.
        loadUserAndDevices(launchIntent, true);
        registerDevicePush(true);

        String subscribe_now = intent.getStringExtra("SUBSCRIBE_NOW");
        // A SUBSCRIBE_NOW value of YES in any case opens SettingActivity and passes along that
        // flag with the user, gid and virtual channel extras.
        if (!TextUtils.isEmpty(subscribe_now) && "YES".equalsIgnoreCase(subscribe_now)) {
            Intent settingIntent = new Intent();
            settingIntent.setClass(this, SettingActivity.class);
            settingIntent.putExtra("USERINFO_USERID", userInfo.getUserid());
            settingIntent.putExtra("DEVICE_GID", device.getGid());
            settingIntent.putExtra("DEVICEINFO_VIR_NO", device.getVir_chn_no());
            settingIntent.putExtra("SUBSCRIBE_NOW", "YES");
            startActivity(settingIntent);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }

    }


    //init一个banner
    private void initTitleBar() {
        // A banner image fills the middle of the title bar. The left icon opens the drawer, and
        // the right icon opens SettingActivity for the current device.
        ImageView imageView = new ImageView(this);
        imageView.setImageResource(R.mipmap.sentrylink_topbanner);
        titleBar.getMiddleLayout().addView(imageView);
        //设置左右icon
        titleBar.setLeftIcon(R.mipmap.menu);
        titleBar.setRightIcon(R.mipmap.config);
        titleBar.setTitleBackgroundColor(R.color.activity_default_bgColor);
        titleBar.setLineVisible(View.GONE);
        titleBar.setOnClickTitleBar(new TitleBar.OnTitleBarClickListener() {
            @Override
            public void onRightIconClick(View rightIcon) {
                // Settings need both the user id and the device's gid and channel, so the icon
                // does nothing until both are loaded.
                if (userInfo == null || currentDevice == null) {
                    return;
                }
                Intent intent = new Intent(MainActivity.this, SettingActivity.class);
                intent.putExtra("USERINFO_USERID", userInfo.getUserid());
                intent.putExtra("DEVICE_GID", currentDevice.getGid());
                intent.putExtra("DEVICEINFO_VIR_NO", currentDevice.getVir_chn_no());
                startActivity(intent);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }

            @Override
            public void onLeftIconClick(View leftIcon) {
                drawerLayout.openDrawer(Gravity.LEFT);
            }
        });
        // While the drawer is open, the status bar turns light on the page background color; when
        // the drawer closes, it goes back to black with dark-mode icons off.
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerOpened(View drawerView) {
                setLightStatusBar(true);
                getWindow().setStatusBarColor(getResources().getColor(R.color.activity_default_bgColor));
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                setLightStatusBar(false);
                getWindow().setStatusBarColor(Color.BLACK);
                drawerView.setClickable(true);
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
        DensityUtils.setDrawerEdgeSize(this, drawerLayout, 0.5f);
    }

    private void initTrackHistoryList() {
        // The adapter and its list are created only when absent, so a second call keeps their
        // current contents.
        mTrackHistoryListView.setItemAnimator(new DefaultItemAnimator());

        //创建默认的线性LayoutManager
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mTrackHistoryListView.setLayoutManager(layoutManager);

        if (trackHistoryAdapter == null) {
            trackHistoryAdapter = new TrackHistoryPackAdapter(this);
        }

        if (trackHisPackBeans == null) {
            trackHisPackBeans = new ArrayList<TrackHisPackBean>();
        }

        // A tap does not play directly. It removes any play message still waiting and sends a new
        // one, so quick taps collapse into the last tapped pack, which playCloudRecord then plays
        // from the handler.
        trackHistoryAdapter.setOnItemClickListener(new TrackHistoryPackAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, TrackHisPackBean trackHisPackBean) {
                LogUtils.debug(TAG, "TrackHistoryList ：" + trackHisPackBean.toString());
                handler.removeMessages(Message_Play_Cloud_Record);
                Message message = handler.obtainMessage(Message_Play_Cloud_Record);
                message.obj = trackHisPackBean;
                handler.sendMessage(message);
            }
        });
        // The adapter is given trackHisPackBeans, the same list that selectDevice and
        // OnClickbtnTimeline clear.
        trackHistoryAdapter.setPacks(trackHisPackBeans);
        mTrackHistoryListView.setAdapter(trackHistoryAdapter);
        trackHistoryAdapter.notifyDataSetChanged();

        //添加滑动监听
        mTrackHistoryListView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //获取最后一个可见的itemPosition
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
            }

            /**
             *
             * @param recyclerView
             * @param newState
             在RecyclerView新的滚动状态改变的时候调用。
             RecyclerView.SCROLL_STATE_IDLE = 0; 停止滚动
             RecyclerView.SCROLL_STATE_DRAGGING = 1; 用户正在用手指滚动
             RecyclerView.SCROLL_STATE_SETTLING = 2; 手指做了抛的动作（手指离开屏幕前，用力滑了一下）
             */
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 判断是否滚动到底部
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && !loadingMore && (lastVisiblePosition + 1 == trackHistoryAdapter.getItemCount())) {
                    LogUtils.debug(TAG, "onScrollStateChanged newState : " + newState);
                    //加载更多功能的代码
                    loadingMore = true;
                    trackHistoryAdapter.setFooterState(2);
                    pageIndex++;
                } else {
                    trackHistoryAdapter.setFooterState(3);
                }

            }
        });
    }

    private void logout() {
        // Needs a non-null userInfo. The id read here selects the device, lock and user rows to
        // delete and also labels the push-cancel log lines.
        String id = userInfo.getUserid();
        GreenDaoHelper daoHelper = GreenDaoHelper.Instance();

        /*
        delete device data
         */
        AbstractDao<GDBeanLockInfo, ?> lockInfoDao = daoHelper.getLockInfoDao();
        AbstractDao<GDBeanDeviceInfo, ?> deviceInfoDao = daoHelper.getDeviceInfoDao();
        List<GDBeanDeviceInfo> deviceList = deviceInfoDao.queryBuilder().where(GDBeanDeviceInfoDao.Properties.Userid.eq(id)).list();

        AbstractDao<GDBeanUserInfo, ?> userInfoDao = daoHelper.getUserInfoDao();
        for (GDBeanDeviceInfo deviceInfo : deviceList) {
            // Locks are found through each device's self primary key, and they are deleted before
            // the device rows that own them. Each gid is also removed from LongConnectManager.
            final List<GDBeanLockInfo> deviceLockLists = lockInfoDao.queryBuilder().where(GDBeanLockInfoDao.Properties.Dev_foreign_key.eq(deviceInfo.getSelf_primary_key())).list();
            if (deviceLockLists != null && deviceLockLists.size() > 0) {
                lockInfoDao.deleteInTx(deviceLockLists);
            }
            LongConnectManager.getInstance().removeDevice(deviceInfo.getGid());
        }
        // All device rows of this user are deleted in one transaction after the loop.
        deviceInfoDao.deleteInTx(deviceList);

        /*
        delete user data
         */
        QueryBuilder<GDBeanUserInfo> qb = userInfoDao.queryBuilder();
        // The user row itself is deleted last, after the device and lock rows that were found
        // through its id.
        final List<GDBeanUserInfo> userList = qb.where(GDBeanUserInfoDao.Properties.Userid.eq(id)).list();
        userInfoDao.deleteInTx(userList);

        /*
        cancel push service
         */
        LTFBAPushService.getSingleton().cancelDevicesPushService(this, new LTFBACallback() {
            @Override
            public void onLTFBACallbackSuccess(String result) {
                LogUtils.debug(TAG, id + " cancelDevicesPush response : " + result);
            }

            @Override
            public void onLTFBACallbackFailed(String errorCode, String errorMessage) {
                LogUtils.debug(TAG, id + " cancelDevicesPush errorMessage : " + errorMessage);
            }
        });

        // The long-connection service is stopped before the token change and the move to the login
        // screen.
        stopService(new Intent(this, TlvLongConnectionServices.class));
        // The first stored token is saved back together with an empty string, and the logged-in
        // flag is cleared before LoginActivity starts.
        String refreshToken = AccountStore.getAccessToken(this).get(0);
        AccountStore.saveAccessToken(refreshToken, "", this);
        AccountStore.setLoggedIn(this, false);
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        finish();
        BaseActivity.clearActivityStack();
    }

    private void loadUserAndDevices(Intent intent, boolean init) {
        // A null intent or a missing USERINFO_USERID extra leaves everything unchanged, so callers
        // that pass a null launchIntent get no effect.
        if (intent == null) {
            return;
        }
        String userId = intent.getStringExtra("USERINFO_USERID");
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        AbstractDao<GDBeanUserInfo, String> userInfoDao = GreenDaoHelper.Instance().getUserInfoDao();
        // Loaded only when absent, so edits made to the stored row after the first load do not
        // show up here. The update_user_faceid broadcast changes this in-memory object instead.
        if (userInfo == null) {
            userInfo = userInfoDao.load(userId);
        }
        // The push-service singleton is configured again on every load, so its settings are in
        // place before registerDevicePush sends anything.
        LTFBAPushService.getSingleton().setLTImeiToken(FileUtils2.getDeviceUniqueId());
        LTFBAPushService.getSingleton().setLtSystemID("sentrylink");
        LTFBAPushService.getSingleton().setPhoneLang(AppConfig.getPhoneLang(this));
        LTFBAPushService.getSingleton().setAppPkgName("com.jaldezo.elneno.sentrylink");
        LTFBAPushService.getSingleton().setThirdChannelActivity("com.jaldezo.elneno.activity.RsbCallActivity");
        LTFBAPushService.getSingleton().setSysPushMode(1);
        LTFBAPushService.getSingleton().setSubscribeTimeoutMS(5000L);
        LTFBAPushService.getSingleton().enableNewJsonFormat(this, true);
        LTFBAPushService.getSingleton().setAlarmUrl(AppConfig.getAlarmUrl());
        LTFBAPushService.getSingleton().setUserAccount(userInfo.getUserid());


        AbstractDao<GDBeanDeviceInfo, ?> deviceInfoDao = GreenDaoHelper.Instance().getDeviceInfoDao();
        // Devices are matched by the loaded user's id, not by the extra, so both must refer to the
        // same user.
        List<GDBeanDeviceInfo> deviceList = deviceInfoDao.queryBuilder().where(GDBeanDeviceInfoDao.Properties.Userid.eq(userInfo.getUserid())).list();

        // With no devices, every content panel, the mask and the settings icon are hidden. The
        // loop below then leaves deviceInfos empty, and currentDevice is not replaced.
        if (deviceList.size() == 0) {
            mNoneDeviceLayout.setVisibility(View.VISIBLE);
            mDeviceSpinnerLayout.setVisibility(View.GONE);
            videoParent.setVisibility(View.GONE);
            mDoorBtnLayout.setVisibility(View.GONE);
            mVideoBtnLayout.setVisibility(View.GONE);
            mCloudBtnLayout.setVisibility(View.GONE);
            mTrackHistoryListLayout.setVisibility(View.GONE);
            mLockListLayout.setVisibility(View.GONE);
            mOverdueMaskView.setVisibility(View.GONE);
            mPurchaseCloudServiceView.setVisibility(View.GONE);

            titleBar.setRightIconVisible(View.INVISIBLE);
        }
        if (deviceInfos == null) {
            deviceInfos = new ArrayList<>();
        } else {
            deviceInfos.clear();
        }
        ArrayList<String> devNameList = new ArrayList<>();
        AbstractDao<GDBeanLockInfo, ?> lockInfoDao = GreenDaoHelper.Instance().getLockInfoDao();
        for (int j = 0; j < deviceList.size(); j++) {
            GDBeanDeviceInfo device = deviceList.get(j);
            // Spinner label rule: gid type "2" uses the device name; any other type, null
            // included, joins the building name and unit label with a hyphen, for example "B3" and
            // "2" give "B3-2". registerDevicePush names devices by a different test.
            if ("2".equals(device.getGid_type())) {
                devNameList.add(device.getDevname());
            } else {
                devNameList.add(device.getBuliding_name() + "-" + device.getUnit_label());
            }
            QueryBuilder<GDBeanLockInfo> qb_lock = lockInfoDao.queryBuilder();
            List<GDBeanLockInfo> lockLists = qb_lock.where(GDBeanLockInfoDao.Properties.Dev_foreign_key.eq(device.getSelf_primary_key())).list();
            // Every device gets a non-null lock list, empty when no rows match, so refreshLockList
            // and selectDevice can loop over it without a null check.
            if (lockLists == null || lockLists.size() == 0) {
                List<GDBeanLockInfo> emptyLocks = new ArrayList<>();
                device.setOriLockId(emptyLocks);
            } else {
                device.setOriLockId(lockLists);
            }
            deviceInfos.add(device);
            // Every stored device's gid is added to GlnkService on each load.
            GlnkService.getInstance().addGid(device.getGid());
        }

        // On init the spinner gets a new adapter and listener, and every selection sends
        // Message_SelectDevice with the position for selectDevice. The first device also becomes
        // current at once, so its video thumbnail can load right away.
        if (init) {
            FontSpinnerAdapter adapter; //适配器
            adapter = new FontSpinnerAdapter(this, android.R.layout.simple_spinner_item, devNameList);
            deviceSpinner.setAdapter(adapter);
            deviceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    //选中调用
                    Message message = handler.obtainMessage(Message_SelectDevice);
                    message.arg1 = position;
                    handler.sendMessage(message);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                    //未选中调用
                }
            });
            adapter.notifyDataSetChanged();

            if (deviceList.size() != 0) {
                currentDevice = deviceList.get(0);
                loadVideoThumbnail();
            }
        } else if (deviceList.size() > 0) {
            // Without init, the spinner keeps its old adapter and labels and its position is
            // reused. If the list is now shorter than that position, currentDevice falls back to
            // the first device. The message still carries the spinner position, not the fallback
            // index.
            final int position = deviceSpinner.getSelectedItemPosition();
            if (position < deviceList.size()) {
                currentDevice = deviceList.get(position);
            } else {
                currentDevice = deviceList.get(0);
            }

            Message message = handler.obtainMessage(Message_SelectDevice);
            message.arg1 = position;
            handler.sendMessage(message);
        }
    }

    private void registerDevicePush(boolean bInit) {
        // Sends nothing until a device list has loaded and a device is current.
        if (deviceInfos == null || deviceInfos.size() == 0) {
            return;
        }
        if (currentDevice == null) {
            return;
        }
        ArrayList<BeanCollection.DeviceBean> deviceBeans = new ArrayList<>();

        // One push entry is built per stored device, in list order. With bInit set, the gid is
        // also added to GlnkService; retries from the handler pass false.
        for (int i = 0; i < deviceInfos.size(); i++) {
            GDBeanDeviceInfo deviceInfo = deviceInfos.get(i);
            if (deviceInfo == null) {
                if (bInit) {
                    GlnkService.getInstance().addGid(deviceInfo.getGid());
                }
                continue;
            }
            String channelFlag = deviceInfo.getMain_or_sub_flag();
            BeanCollection.DeviceBean device = new BeanCollection.DeviceBean();
            device.company_id = "YOUR_COMPANY_ID";
            device.gid = deviceInfo.getGid();
            // Push names use a different rule: gid type "1" (any case) joins building and unit
            // label with a space, and every other type uses the device name.
            if ("1".equalsIgnoreCase(deviceInfo.getGid_type())) {
                device.gid_name = deviceInfo.getBuliding_name() + " " + deviceInfo.getUnit_label();
            } else {
                device.gid_name = deviceInfo.getDevname();
            }
            // Main/sub flag "2" registers with switch_state "0"; any other flag, null included,
            // registers with "1".
            if ("2".equalsIgnoreCase(channelFlag)) {
                device.switch_state = "0";
            } else {
                device.switch_state = "1";
            }
            try {
                // Integer.valueOf throws NumberFormatException for null or non-numeric text, such
                // as "A1". That device is then skipped before it is added to the list or, with
                // bInit, to GlnkService.
                device.channel_vir_no = Integer.valueOf(deviceInfo.getVir_chn_no());
            } catch (Exception e) {
                e.printStackTrace();
                continue;
            }
            device.alarm_type = "0";
            deviceBeans.add(device);
            if (bInit) {
                GlnkService.getInstance().addGid(deviceInfo.getGid());
            }
        }
        // If every device was skipped, no registration call is made.
        if (deviceBeans.size() == 0) {
            return;
        }

        // A success callback only means a reply arrived. The JSON reply must have "re" equal to
        // "1" in any case, or a failure toast is shown, and unparsable JSON or a missing key shows
        // an error toast instead. Only the failure callback schedules retries.
        LTFBAPushService.getSingleton().registerDevicesPushService(this, deviceBeans, new LTFBACallback() {
            @Override
            public void onLTFBACallbackSuccess(String result) {
                LogUtils.debug(TAG, "regDevicePush response : " + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String re = jsonObject.getString("re");
                    if (!"1".equalsIgnoreCase(re)) {
                        showShortToast("regDevicePush failed.");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showShortToast("regDevicePush error.");
                }

            }

            @Override
            public void onLTFBACallbackFailed(String errorCode, String errorMessage) {
                // Counts this failure and, below three, retries after 5 s through
                // Message_Register_Device_Push, which calls back in with bInit false.
                registerRetryCount++;
                LogUtils.debug(TAG, "regDevicePush errorMessage : " + errorMessage);
                if (registerRetryCount < 3) {
                    handler.sendEmptyMessageDelayed(Message_Register_Device_Push, 5000L);
                } else {
                    registerRetryCount = 0;
                }
            }
        });

    }
    /* Menu */

    @OnClick(R.id.slidemenu_about)
    public void OnClickAbout() {
        // Each drawer action closes the drawer first, then starts its screen with a fade
        // transition.
        drawerLayout.closeDrawer(Gravity.LEFT);
        startActivity(new Intent(this, SoftAboutActivity.class));
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @OnClick(R.id.add_device)
    public void OnClickAddAPDevice() {
        // The add_device entry that triggers this is hidden by updateMenuHeader once a user has
        // loaded.
        drawerLayout.closeDrawer(Gravity.LEFT);
        Intent selectApDeviceIntent = new Intent();
        selectApDeviceIntent.putExtra("USERINFO_USERID", userInfo.getUserid());
        startActivity(selectApDeviceIntent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @OnClick(R.id.app_configure)
    public void OnClickAppConfigure() {
        drawerLayout.closeDrawer(Gravity.LEFT);
        Intent intent = new Intent();
        intent.putExtra("USERINFO_USERID", userInfo.getUserid());
        intent.setClass(this, AppConfigActivity.class);
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @OnClick(R.id.slidemenu_album)
    public void OnClickAlbum() {
        drawerLayout.closeDrawer(Gravity.LEFT);
        // The album screen needs both user and device ids; if either is missing it shows a
        // parameter-error toast after the drawer closes.
        if (userInfo == null || currentDevice == null) {
            showShortToast(R.string.parameter_error);
            return;
        }
        Intent intent = new Intent(this, LocalFilePagerActivity.class);
        intent.putExtra("USERINFO_USERID", userInfo.getUserid());
        intent.putExtra("DEVICE_GID", currentDevice.getGid());
        intent.putExtra("DEVICEINFO_VIR_NO", currentDevice.getVir_chn_no());
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

    }

    @OnClick(R.id.app_faceid)
    public void OnClickAppFaceID() {
        // Passes only the user id to FaceIDActivity; the current device is not involved.
        drawerLayout.closeDrawer(Gravity.LEFT);
        Intent intent = new Intent();
        intent.putExtra("USERINFO_USERID", userInfo.getUserid());
        intent.setClass(this, FaceIDActivity.class);
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @OnClick({R.id.logout_iv, R.id.logout_tv})
    public void OnClickBtnLogout(View view) {
        // Server logout comes first. Local cleanup in logout() runs only when the reply code is
        // "200" or "406". "400", "405" and "407" show a failure toast, and other codes do nothing.
        // The finally block dismisses the dialog for every reply that reaches onSuccess, and
        // onFailure dismisses it as well.
        if (userInfo == null) {
            return;
        }
        drawerLayout.closeDrawer(Gravity.LEFT);
        progressDialog.show();
        // The first stored token is sent along with the user id and stored password.
        String refresh_token = AccountStore.getAccessToken(this).get(0);
        RestfulApi.getInstance().logout(refresh_token, userInfo.getUserid(), userInfo.getUserpwd(), new HttpCallback() {
            @Override
            public void onFailure(int errorCode, String errorMessage) {
                showShortToast(getString(R.string.net_request_error) + " ErrCode:" + errorCode);
                progressDialog.dismiss();
            }

            @Override
            public void onSuccess(int code, String result) {
                LogUtils.debug(TAG, "logout code:" + code + "   result:" + result);
                try {
                    JSONObject respObj = new JSONObject(result);
                    String _code = respObj.getString("code");
                    switch (_code) {
                        case "400":
                            showLongToast(R.string.logout_failure);
                            break;
                        case "200":
                        case "406":
                            // logout changes views and starts an activity, so runOnUiThread makes
                            // it run on the UI thread whichever thread delivers this callback.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    logout();
                                }
                            });
                            break;
                        case "405":
                            showLongToast(R.string.logout_failure);
                            break;
                        case "407":
                            showLongToast(R.string.logout_failure);
                            break;
                        default:
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showLongToast("logout parse error.");
                } finally {
                    progressDialog.dismiss();
                }
            }
        });
    }

    @OnClick({R.id.head_Image, R.id.head_img_rela, R.id.local_to_network})
    public void OnClickHeadView() {
        // The avatar, the header area and the user-id text all open UserInfoActivity for the
        // loaded user.
        drawerLayout.closeDrawer(Gravity.LEFT);
        Intent intent = new Intent();
        intent.putExtra("USERINFO_USERID", userInfo.getUserid());
        intent.setClass(this, UserInfoActivity.class);
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }


    @OnClick(R.id.play)
    public void OnClickPlay() {
        if (currentDevice == null) {
            return;
        }
        // In the history panel, this replays the pack the adapter has selected through the
        // handler, dropping any pending play request, and marks it selected again; with no
        // selected pack it does nothing. In the lock panel, it opens MainPlayActivity for the
        // current device.
        if (mTrackHistoryListLayout.getVisibility() == View.VISIBLE) {
            TrackHisPackBean trackHisPackBean = trackHistoryAdapter.getSelectedPack();
            if (trackHisPackBean != null) {
                handler.removeMessages(Message_Play_Cloud_Record);
                Message message = handler.obtainMessage(Message_Play_Cloud_Record);
                message.obj = trackHisPackBean;
                handler.sendMessage(message);
                trackHistoryAdapter.selectPack(trackHisPackBean);
            }
        } else {
            Intent intent = new Intent(this, MainPlayActivity.class);
            intent.putExtra("USERINFO_USERID", userInfo.getUserid());
            intent.putExtra("DEVICE_GID", currentDevice.getGid());
            intent.putExtra("DEVICEINFO_VIR_NO", currentDevice.getVir_chn_no());
            startActivity(intent);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }


    @OnClick(R.id.video_window)
    public void OnClickVideoView() {
        // Tapping live video stops it and goes back to thumbnail mode with the door buttons. A tap
        // when no player is active does nothing.
        if (videoView.hasPlayer()) {
            videoView.stopPlayback();
            showVideoMode(false);
            loadVideoThumbnail();
        }
    }


    @OnClick(R.id.btn_doorcode)
    public void OnClickbtnDoorCode() {
        if (currentDevice == null) {
            return;
        }
        // An expired device (status "0") gets the expiry dialog instead of DoorCodeActivity.
        if ("0".equalsIgnoreCase(currentDevice.getStatus())) {
            //已过期
            showExpiredDialog();
            return;
        }
        Intent intent = new Intent(this, DoorCodeActivity.class);
        intent.putExtra("USERINFO_USERID", userInfo.getUserid());
        intent.putExtra("DEVICE_GID", currentDevice.getGid());
        intent.putExtra("DEVICEINFO_VIR_NO", currentDevice.getVir_chn_no());
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /*************************************视频设置------------------------------------------------------*/

    @OnClick({R.id.btn_snapshot, R.id.btn_clound_snapshot})
    public void OnClickbtnSnapshot(ImageView view) {
        if (currentDevice == null) {
            return;
        }
        Bitmap snapshot = null;
        // The visible player supplies the frame. If both are visible, the cloud frame wins because
        // it is checked second. If neither gives a frame, nothing happens.
        if (videoView.getVisibility() == View.VISIBLE) {
            snapshot = videoView.getFrame();
        }
        if (cloudView.getVisibility() == View.VISIBLE) {
            snapshot = cloudView.snapshot();
        }
        if (snapshot != null) {
            final Bitmap finalSnapshot = snapshot;
            String uid = currentDevice.getUserid();
            String gid = currentDevice.getGid();
            String channelNo = currentDevice.getVir_chn_no();
            // Saving runs on a new thread. The bitmap is recycled right after it is stored, so it
            // must not be used anywhere else. A capture sound then plays and a success toast
            // follows.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    ImageSaver.saveToMediaStore(MainActivity.this, finalSnapshot, gid);
                    if (!finalSnapshot.isRecycled()) {
                        finalSnapshot.recycle();
                    }
                    Uri notification = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.capture);
                    Ringtone ringtone = RingtoneManager.getRingtone(getApplicationContext(), notification);
                    ringtone.play();
                    showShortToast(R.string.capture_snapshot_success);
                }
            }).start();
        }
    }

    /**
     * 切换声音开关
     */
    @OnClick(R.id.btn_speaker)
    public void OnClickbtnSpeaker(ImageView listener) {
        if (videoView == null) {
            return;
        }
        // Uses videoView's own isTracking state as the source of truth and keeps the speaker icon
        // in line with it on each tap.
        if (videoView.isTracking()) {
            videoView.stopTracking();
            setSpeakerState(false);
        } else {
            videoView.startTracking();
            setSpeakerState(true);
        }
    }

    /**
     * 设置扬声器图标状态
     */
    void setSpeakerState(boolean enable) {
        // On shows the mute icon on a green background, and off shows mute2 on a transparent one.
        // Only the icon changes here.
        ImageView imageView = findViewById(R.id.btn_speaker);
        if (enable) {
            imageView.setImageResource(R.mipmap.mute);
            imageView.setBackgroundColor(Color.parseColor("#00CC66"));
        } else {
            imageView.setImageResource(R.mipmap.mute2);
            imageView.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    private void showVideoMode(boolean show) {
        // Live video and the door panel are exclusive. Showing the player hides the play button
        // and door buttons; hiding it brings them back.
        if (show) {
            videoView.setVisibility(View.VISIBLE);
            mVideoBtnLayout.setVisibility(View.VISIBLE);
            mPlayImageBtn.setVisibility(View.GONE);
            mDoorBtnLayout.setVisibility(View.GONE);
        } else {
            videoView.setVisibility(View.GONE);
            mVideoBtnLayout.setVisibility(View.GONE);
            mPlayImageBtn.setVisibility(View.VISIBLE);
            mDoorBtnLayout.setVisibility(View.VISIBLE);
        }
    }

    private void refreshLockList() {
        LogUtils.debug(TAG, "resetSlidelockView ");
        // Rebuilds the slide rows for the device selected in the spinner after an unlock attempt,
        // so every slider is a new view in its starting state. Unlike selectDevice, it does not
        // disable sliding for expired devices.
        int position = deviceSpinner.getSelectedItemPosition();
        if (deviceInfos == null || deviceInfos.isEmpty()) {
            return;
        }
        if (position > deviceInfos.size()) {
            return;
        }

        List<GDBeanLockInfo> lockLists = deviceInfos.get(position).getOriLockId();

        mLockListLayout.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(this);
        for (int i = 0; i < lockLists.size(); i++) {
            GDBeanLockInfo lockInfo = lockLists.get(i);
            View itemView = inflater.inflate(R.layout.door_slide_list_item, mLockListLayout, false);
            TextView tipsView = itemView.findViewById(R.id.slide_unlock_tips);
            tipsView.setText(lockInfo.getIo_other_name());
            CustomSlideToUnlockView unlockView = itemView.findViewById(R.id.slide_unlock_view);
            unlockView.setCallBack(slideUnlockListener);
            // The row index is stored as the tag. onUnlock reads it back, and openDoor receives it
            // as the lock index for the current device.
            unlockView.setTag(i);
            mLockListLayout.addView(itemView);
        }
    }

    private void selectDevice(int position) {
        if (deviceInfos == null) {
            return;
        }
        if (deviceInfos.isEmpty()) {
            return;
        }
        if (position > deviceInfos.size()) {
            return;
        }
        // Spinner positions index deviceInfos directly, since both lists are built in the same
        // order by loadUserAndDevices.
        currentDevice = deviceInfos.get(position);
        List<GDBeanLockInfo> lockLists = currentDevice.getOriLockId();
        mLockListLayout.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(this);
        for (int i = 0; i < lockLists.size(); i++) {
            GDBeanLockInfo lockInfo = lockLists.get(i);
            View itemView = inflater.inflate(R.layout.door_slide_list_item, mLockListLayout, false);
            TextView tipsView = itemView.findViewById(R.id.slide_unlock_tips);
            tipsView.setText(lockInfo.getIo_other_name());
            CustomSlideToUnlockView unlockView = itemView.findViewById(R.id.slide_unlock_view);
            unlockView.setCallBack(slideUnlockListener);
            unlockView.setTag(i);

            String status = currentDevice.getStatus();
            // Sliding is turned off only when the status equals "0" exactly; this test is
            // case-sensitive, unlike the other status checks, though for "0" they agree.
            if ("0".equals(status)) {
                unlockView.setSlideEnable(false);
            } else {
                unlockView.setSlideEnable(true);
            }

            mLockListLayout.addView(itemView);
        }

        // A device change resets paging, the track builder and the history list, and stops both
        // players so nothing from the old device keeps playing.
        pageIndex = 0;
        playbackController.reset();
        if (trackHisPackBeans != null) {
            trackHisPackBeans.clear();
        }
        if (videoView.hasPlayer()) {
            videoView.stopPlayback();
        }
        if (cloudView.isPlaying()) {
            cloudView.stopPlaying();
        }
        showVideoMode(false);
        setSpeakerState(false);
        // Hiding the lock list first makes OnClickbtnTimeline take its GONE branch, which shows
        // the lock panel and loads this device's video thumbnail. If the list were left visible,
        // the call would switch to the history panel instead.
        mLockListLayout.setVisibility(View.GONE);
        OnClickbtnTimeline(null);
        trackHistoryAdapter.setDeviceInfo(currentDevice);
        // setTlvMode(gid type "3"): this version's SingleVideoView has no such mode; it sends
        // every lock request as TLV (14855) whatever the gid type.

        updateOverdueMask();
    }


    /**
     * Holds the activity through a WeakReference, so queued or delayed messages do not keep a
     * finished activity alive. Messages that arrive after it is collected are dropped.
     */
    private static class MessageHandler extends Handler {
        WeakReference<MainActivity> activityRef;

        MessageHandler(MainActivity activity) {
            activityRef = new WeakReference<MainActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            MainActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case Message_SelectDevice:
                    activity.selectDevice(msg.arg1);
                    break;
                case Message_SaveCloudToLocal:
                    activity.saveCloudThumbnail();
                    break;
                case Message_SaveVideoToLocal:
                    activity.saveVideoThumbnail();
                    break;
                case Message_Register_Device_Push:
                    activity.registerDevicePush(false);
                    break;
                case Message_Play_Cloud_Record:
                    // msg.obj must be a TrackHisPackBean here; both senders in this class put one
                    // there.
                    activity.playCloudRecord((TrackHisPackBean) msg.obj);
                    break;
                case Message_Open_Lock:
                    activity.openDoor(msg.arg1);
                    break;
                case Message_update_user_faceid:
                    String faceImage = (String) msg.obj;
                    // The face image skips both Glide caches, so a changed image at the same URL
                    // is fetched again; a failed load shows the default user icon.
                    Glide.with(activity).load(faceImage).error(R.mipmap.user).centerCrop().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(activity.headImgView);
                    break;
                case Message_Refresh_LockList:
                    activity.refreshLockList();
                    break;
                case Message_CheckPermission:
                    // Notification settings are checked only when the overlay permission check
                    // returns true.
                    if (activity.checkOverlayPermission(activity)) {
                        activity.checkNotificationSetting(activity);
                    }
                    break;
                default:
                    super.handleMessage(msg);
            }
        }
    }

    @OnClick({R.id.btn_timeline, R.id.btn_timeline_off})
    public void OnClickbtnTimeline(ImageView view) {
        // Toggles between the two panels, using the lock list's visibility as the state. Both
        // branches stop cloud playback and live video, hide both players and show the thumbnail
        // with the play button.
        if (userInfo == null || currentDevice == null) {
            showShortToast(R.string.parameter_error);
            return;
        }
        // Lock list hidden: open the lock panel with the door buttons and the video thumbnail.
        if (mLockListLayout.getVisibility() == View.GONE) {
            //显示体内容
            mCloudBtnLayout.setVisibility(View.GONE);
            mVideoBtnLayout.setVisibility(View.GONE);
            mDoorBtnLayout.setVisibility(View.VISIBLE);

            thumbnail.setVisibility(View.VISIBLE);
            mPlayImageBtn.setVisibility(View.VISIBLE);
            loadVideoThumbnail();

            mTrackHistoryListLayout.setVisibility(View.GONE);
            if (cloudView.isPlaying()) {
                cloudView.stopPlaying();
            }
            cloudView.setVisibility(View.GONE);
            mLockListLayout.setVisibility(View.VISIBLE);
            if (videoView.hasPlayer()) {
                videoView.stopPlayback();
            }
            videoView.setVisibility(View.GONE);
        } else {
            //设备已过期
            String status = currentDevice.getStatus();
            // The history panel is refused for an expired device; the expiry dialog appears and no
            // view changes.
            if ("0".equalsIgnoreCase(status)) {
                showExpiredDialog();
                return;
            }

            //显示时间轴内容
            mCloudBtnLayout.setVisibility(View.VISIBLE);
            mVideoBtnLayout.setVisibility(View.GONE);
            mDoorBtnLayout.setVisibility(View.GONE);

            thumbnail.setVisibility(View.VISIBLE);
            mPlayImageBtn.setVisibility(View.VISIBLE);
            loadCloudThumbnail();

            mTrackHistoryListLayout.setVisibility(View.VISIBLE);
            if (cloudView.isPlaying()) {
                cloudView.stopPlaying();
            }
            cloudView.setVisibility(View.GONE);
            mLockListLayout.setVisibility(View.GONE);
            if (videoView.hasPlayer()) {
                videoView.stopPlayback();
            }
            videoView.setVisibility(View.GONE);

            pageIndex = 0;
            playbackController.reset();
            // pageIndex was set to 0 just above, so this block runs on every opening of the
            // history panel. It empties the list, refreshes the adapter and shows the loading
            // dialog.
            if (pageIndex == 0) {
                trackHisPackBeans.clear();
                if (trackHistoryAdapter != null) {
                    trackHistoryAdapter.notifyDataSetChanged();
                }
                progressDialog.show();
            }
        }
    }

    private void showExpiredDialog() {
        // Main/sub flags "1", "2" and "3" (any case) get a two-button dialog whose confirm opens
        // SettingActivity with SUBSCRIBE_NOW=YES. Any other flag gets a single acknowledge button.
        // Every caller checks currentDevice for null first.
        String flag = currentDevice.getMain_or_sub_flag();
        if ("3".equalsIgnoreCase(flag) || "1".equalsIgnoreCase(flag) || "2".equalsIgnoreCase(flag)) {
            Dialogs.showOrdinaryDialog(this, getString(R.string.expiration_of_service), getString(R.string.subscribe_now), getString(R.string.got_it), new Dialogs.ConfirmListener() {
                @Override
                public void onConfirm(Dialog dialog) {
                    dialog.cancel();
                    Intent intent = new Intent(MainActivity.this, SettingActivity.class);
                    intent.putExtra("USERINFO_USERID", userInfo.getUserid());
                    intent.putExtra("DEVICE_GID", currentDevice.getGid());
                    intent.putExtra("DEVICEINFO_VIR_NO", currentDevice.getVir_chn_no());
                    intent.putExtra("SUBSCRIBE_NOW", "YES");
                    startActivity(intent);
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
            }, new Dialogs.CancelListener() {
                @Override
                public void onCancel(Dialog dialog) {
                    dialog.cancel();
                }
            }).show();
        } else {
            Dialogs.showConfirmDialog(this, getString(R.string.expiration_of_service), getString(R.string.got_it), new Dialogs.ConfirmListener() {
                @Override
                public void onConfirm(Dialog dialog) {
                    dialog.cancel();
                }
            }).show();
        }
    }

    private void playCloudRecord(TrackHisPackBean trackHisPackBean) {
        if (trackHisPackBean == null) {
            return;
        }
        // event_time must look like "yyyy-MM-dd HH:mm:ss". A missing value, or one without a space
        // between date and time, is ignored.
        if (TextUtils.isEmpty(trackHisPackBean.event_time)) {
            return;
        }
        String[] days = trackHisPackBean.event_time.split(" ");
        if (days.length < 2) {
            return;
        }
        //解析时间
        DateFormat df_start = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        DateFormat df_end = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        LogUtils.debug(TAG, currentDevice.getSelf_primary_key() + " cloud search start : " + trackHisPackBean.event_time);
        LogUtils.debug(TAG, currentDevice.getSelf_primary_key() + " cloud search end : " + trackHisPackBean.event_time_end);
        try {
            // The date part alone gives the search day, and the full timestamps give the clip
            // bounds.
            Date startDate = df_start.parse(days[0]);
            Date start = df_end.parse(trackHisPackBean.event_time);
            Date end = df_end.parse(trackHisPackBean.event_time_end);
            // Once the player reports that it started, the cloud view is resumed 500 ms later
            // through the handler.
            cloudView.setCloudViewListener(new CloudViewCallback() {
                @Override
                public void onCloudPlayerStart() {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            cloudView.resume();
                        }
                    }, 500L);
                }
            });
            // Packs of event type 4 play a fixed 30 s from the event start. The other branch
            // starts 15 s before the event; events shorter than 30 s end 45 s after the start,
            // longer ones 15 s after the end. Example: 10:00:00 to 10:00:20 plays 09:59:45 to
            // 10:00:45, and 10:00:00 to 10:01:00 plays 09:59:45 to 10:01:15.
            if (trackHisPackBean.packed_event_type == 4) {
                cloudView.playCloudInterval(currentDevice, 0, startDate, start, new Date(start.getTime() + 30 * 1000L));
            } else {
                long duration = end.getTime() - start.getTime();
                Date playStart = new Date(start.getTime() - 15 * 1000L);
                Date playEnd;
                if (duration < 30 * 1000L) {
                    playEnd = new Date(start.getTime() + 45 * 1000L);
                } else {
                    playEnd = new Date(end.getTime() + 15 * 1000L);
                }
                LogUtils.debug(TAG, currentDevice.getSelf_primary_key() + " playCloud start : " + playStart.toString());
                LogUtils.debug(TAG, currentDevice.getSelf_primary_key() + " playCloud end : " + playEnd.toString());
                cloudView.playCloudInterval(currentDevice, 0, startDate, playStart, playEnd);
            }
            cloudView.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            // A parse failure of either timestamp is only logged. The lines below still show the
            // cloud view, hide the play button and stop live video.
            e.printStackTrace();
        }

        cloudView.setVisibility(View.VISIBLE);
        mPlayImageBtn.setVisibility(View.GONE);
        videoView.setVisibility(View.GONE);
        videoView.stopPlayback();
    }

    private void resetPlayback() {
        // Hides both players and reloads the thumbnail for the open panel: the cloud one for
        // history, the video one for locks. Errors are caught so that onResume carries on.
        videoView.setVisibility(View.GONE);
        cloudView.setVisibility(View.GONE);
        try {
            if (mTrackHistoryListLayout.getVisibility() == View.VISIBLE) {
                loadCloudThumbnail();
            }
            if (mLockListLayout.getVisibility() == View.VISIBLE) {
                loadVideoThumbnail();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadCloudThumbnail() {
        if (currentDevice == null) {
            return;
        }
        // Reads the stored cloud thumbnail from the path FileUtils2 builds from user id, gid,
        // channel, "0" and "cloud_thumbnail". A missing file leaves the current image. Glide's
        // caches are skipped so a rewritten file is read fresh.
        String filePath = FileUtils2.buildFilePath(this, currentDevice.getUserid(), currentDevice.getGid(), currentDevice.getVir_chn_no(), "0", "cloud_thumbnail");
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            if (file.exists()) {
                Glide.with(this).load(file).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(thumbnail);
            }
        }

    }

    private void loadVideoThumbnail() {
        // Glide refuses loads for a destroyed activity, so this returns first.
        if (isDestroyed()) {
            return;
        }
        // With no current device, a non-init reload from launchIntent may set one from the spinner
        // position before the check below.
        if (currentDevice == null) {
            loadUserAndDevices(launchIntent, false);
        }
        if (currentDevice == null) {
            return;
        }
        String filePath = FileUtils2.buildFilePath(this, currentDevice.getUserid(), currentDevice.getGid(), currentDevice.getVir_chn_no(), "0", "thumbnail");
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            if (file.exists()) {
                Glide.with(this).load(file).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(thumbnail);
            }
        }
    }

    private void saveCloudThumbnail() {
        if (currentDevice == null || userInfo == null) {
            return;
        }
        // Checks again every second through Message_SaveCloudToLocal until the cloud view is
        // playing, and only then takes a frame.
        if (!cloudView.isPlaying()) {
            handler.sendEmptyMessageDelayed(Message_SaveCloudToLocal, 1000L);
            return;
        }
        // The ids are read on the main thread before the worker starts, so a device switch during
        // the save does not change the target path.
        final String userId = currentDevice.getUserid();
        final String gid = currentDevice.getGid();
        final String channel_no = currentDevice.getVir_chn_no();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap snapshotBitmap = cloudView.snapshot();
                if (snapshotBitmap != null) {
                    String thumbPath = FileUtils2.buildFilePath(MainActivity.this, userId, gid, channel_no, "0", null);
                    if (thumbPath != null) {
                        File file = new File(thumbPath);
                        if (file.exists()) {
                            file.delete();
                        }
                    }
                    // The frame is saved under the built path as ".cloud_thumbnail" and then
                    // recycled; a null frame skips the save.
                    ImageSaver.saveBitmap(snapshotBitmap, thumbPath, ".cloud_thumbnail");
                    if (!snapshotBitmap.isRecycled()) {
                        snapshotBitmap.recycle();
                    }
                }
            }
        }).start();

    }

    private void saveVideoThumbnail() {
        if (currentDevice == null || userInfo == null) {
            return;
        }
        // Checks again every second through Message_SaveVideoToLocal until videoView has a player,
        // then takes a frame on a worker thread.
        if (!videoView.hasPlayer()) {
            handler.sendEmptyMessageDelayed(Message_SaveVideoToLocal, 1000L);
            return;
        }
        final String userId = currentDevice.getUserid();
        final String gid = currentDevice.getGid();
        final String channel_no = currentDevice.getVir_chn_no();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap snapshotBitmap = videoView.getFrame();
                if (snapshotBitmap != null) {
                    String thumbPath = FileUtils2.buildFilePath(MainActivity.this, userId, gid, channel_no, "0", null);
                    if (thumbPath != null) {
                        // Removes any older ".thumbnail" file in that folder before the new frame
                        // is saved there and then recycled.
                        File file = new File(thumbPath, ".thumbnail");
                        if (file.exists()) {
                            file.delete();
                        }
                    }
                    ImageSaver.saveBitmap(snapshotBitmap, thumbPath, ".thumbnail");
                    if (!snapshotBitmap.isRecycled()) {
                        snapshotBitmap.recycle();
                    }
                }
            }
        }).start();

    }
    private void updateMenuHeader() {
        // Needs userInfo, so onCreate calls it after loadUserAndDevices. It shows the user id,
        // hides the add-device and AP-configure entries, and loads the avatar without caches, with
        // the user icon shown on error.
        if (userInfo == null) {
            return;
        }
        //侧边栏设置
        TextView userTextView = (TextView) menuLayout.findViewById(R.id.local_to_network);
        userTextView.setText(userInfo.getUserid());
        View addDeviceBtn = menuLayout.findViewById(R.id.add_device);
        addDeviceBtn.setVisibility(View.GONE);
        View apConfigBtn = menuLayout.findViewById(R.id.ap_configure);
        apConfigBtn.setVisibility(View.GONE);

        Glide.with(this).load(userInfo.getHeadimgurl())
                .error(R.mipmap.user)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .centerCrop()
                .into(headImgView);
    }

    /**
     * Handles the four actions registered in onCreate. Each action is tested on its own, and the
     * UI work is posted with runOnUiThread.
     */
    private class AppActionReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            //重复登录
            if ("com.jaldezo.elneno.repeat_login".equals(intent.getAction())) {
                // Shows the server's message first, then runs the full local logout on the UI
                // thread.
                String data = intent.getStringExtra("Notification_Data");
                MainActivity.this.showLongToast(data);
                MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MainActivity.this.logout();
                    }
                });

            }

            //更新用户FaceId数据
            if ("com.jaldezo.elneno.update_user_faceid".equals(intent.getAction())) {
                String face_flag = intent.getStringExtra("update_user_faceid");
                // Updates only the in-memory userInfo; the stored row is not written here.
                MainActivity.this.userInfo.setFace_flag(face_flag);

            }

            //刷新数据列表
            if ("com.jaldezo.elneno.update_data".equals(intent.getAction())) {
                MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Reloads with init true, which replaces the spinner adapter and makes the
                        // first device current again, and then registers push again with the gids
                        // added.
                        MainActivity.this.loadUserAndDevices(MainActivity.this.launchIntent, true);
                        MainActivity.this.registerDevicePush(true);
                        MainActivity.this.showShortToast(MainActivity.this.getString(R.string.device_list_upgrade_success));
                    }
                });
            }

            if ("com.jaldezo.elneno.update_device_list".equals(intent.getAction())) {
                // Each update_device_list broadcast starts a new UpdateDeviceListTask bound to
                // this activity.
                UpdateDeviceListTask updateDeviceListTask = new UpdateDeviceListTask(MainActivity.this);
                updateDeviceListTask.execute();
            }

        }
    }

    /**
     * One listener is shared by every slide row. onUnlock reads the row index from the view's tag
     * and sends it as arg1 of Message_Open_Lock, so openDoor runs from the handler.
     */
    CustomSlideToUnlockView.SlideListener slideUnlockListener = new CustomSlideToUnlockView.SlideListener() {
        @Override
        public void onSlide(CustomSlideToUnlockView view, int _slidePercent) {
        }

        @Override
        public void onUnlock(CustomSlideToUnlockView view) {
            int index = (int) view.getTag();
            // An unlock with no current device is dropped before any message is sent.
            if (currentDevice == null) {
                return;
            }
            Message message = handler.obtainMessage(Message_Open_Lock, index, 0, null);
            handler.sendMessage(message);
        }

        @Override
        public void onReset(CustomSlideToUnlockView _slidable) {
        }
    };

    private void openDoor(final int gpio) {
        // Shows the progress dialog, then opens a DoorOpenSession for the current device and the
        // given lock index. A new session object is made only when none exists.
        progressDialog.show();
        if (currentDevice == null) {
            return;
        }
        LogUtils.info(TAG, "" + currentDevice.toString());
        if (doorOpenController == null) {
            doorOpenController = new DoorOpenSession();
        }
        doorOpenController.connectByIndex(currentDevice, gpio, new DoorOpenSession.OpenCallback() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                // Only error codes 14856 and -100 are handled. They clear the callback, dismiss
                // the dialog with the code and message in a toast, disconnect, and rebuild the
                // lock rows. Other codes do nothing here.
                if (errorCode == 14856 || errorCode == -100) {
                    doorOpenController.setCallback(null);
                    progressDialog.dismiss();
                    showShortToast(getString(R.string.open_door_failure) + " " + errorCode + " " + errorMsg);
                    // Disconnect is posted to the handler, so it runs later on the main thread
                    // instead of inside the session's own callback.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            doorOpenController.disconnect();
                        }
                    });
                    handler.sendEmptyMessage(Message_Refresh_LockList);
                }
            }

            @Override
            public void onSuccess(int ret, String msg) {
                // Only result 14856 counts as success. The callback is cleared, a disconnect is
                // posted, and a toast is shown. 500 ms later the dialog closes and the bell sound
                // plays, and the lock rows are rebuilt so the slider goes back to its start.
                if (ret == 14856) {
                    doorOpenController.setCallback(null);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            doorOpenController.disconnect();
                        }
                    });
                    showShortToast(R.string.open_door_success);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                            Uri notification = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.bell);
                            Ringtone ringtone = RingtoneManager.getRingtone(getApplicationContext(), notification);
                            ringtone.play();
                        }
                    }, 500L);
                    handler.sendEmptyMessage(Message_Refresh_LockList);
                }
            }

            @Override
            public void onResult(String result) {
            }
        });
    }
}
