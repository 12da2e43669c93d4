package com.jaldezo.elneno.activity.tenant;

import app.AppComponents;
import broadcast.LocalBroadcastHelper;
import app.config.AccountStore;
import app.config.DeviceAbilityManager;
import app.config.DeviceCache;
import app.device.ElevatorAccessChannel;
import app.dialog2.Dialogs;
import app.net2.TrackGlnkCache;
import app.net2.TrackPackBuilder;
import app.util.Base64Util;
import app.util.KeyboardUtil;
import app.util.LogUtils;
import app.util.SettingsUtils;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaldezo.elneno.activity.AdWebActivity;
import com.jaldezo.elneno.activity.AppConfigActivity;
import com.jaldezo.elneno.activity.BaseActivity;
import com.jaldezo.elneno.activity.SoftAboutActivity;
import com.jaldezo.elneno.activity.UserInfoActivity;
import com.jaldezo.elneno.activity.configdevice3.APConfigureActivity;
import com.jaldezo.elneno.activity.configdevice3.ChooseDeviceTypeActivity;
import com.jaldezo.elneno.activity.configdevice4.AddDeviceStep1Activity;
import com.jaldezo.elneno.activity.localfile.LocalFilePagerActivity;
import com.jaldezo.elneno.bean.AdBean;
import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.greendao.GDDeviceAbilityDao;
import com.jaldezo.elneno.greendao.GreenDaoHelper;
import com.jaldezo.elneno.greendao.bean.GDBeanDeviceInfo;
import com.jaldezo.elneno.greendao.bean.GDBeanUserInfo;
import com.jaldezo.elneno.greendao.bean.GDDeviceAbility;
import com.jaldezo.elneno.longconnect.TlvLongConnectionServices;
import com.jaldezo.elneno.single.GlnkApplication;
import com.jaldezo.elneno.views.TitleBar;
import com.jaldezo.ltfbapush.main.LTFBAPushService;

import glnk.service.GlnkService;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 功 能：主界面
 */
public class MainActivity2 extends BaseActivity {
    private View rootView;
    private MessageHandler handler;
    @BindView(R.id.drawerLayout)
    DrawerLayout drawerLayout;
    @BindView(R.id.mTitleBar)
    TitleBar mTitleBar;
    @BindView(R.id.status_bar_view)
    View mStatusBarView;
    @BindView(R.id.menuLayout)
    FrameLayout menuLayout;
    private long lastBackPressTime;
    private MainBroadcastReceiver receiver;
    public static boolean glnkInitialized = false;
    ElevatorAccessChannel accountHelper;
    private static boolean activityCreated ;
    @BindView(R.id.rLayout_shopping)
    RelativeLayout rLayoutShopping;
    @BindView(R.id.update_app)
    RelativeLayout updateApp;
    @BindView(R.id.rLayout_title_bar_parent)
    RelativeLayout rLayoutTitleBarParent;
    private GDBeanUserInfo userInfo;
    private ArrayList<GDBeanDeviceInfo> deviceList2;
    private MainDeviceListAdapter deviceAdapter;
    public static int cloudCliType;
    private Dialog loadingDialog;
    private boolean stateFlag;
    private AdBean adBean;
    private boolean isServiceBound;
    private TlvLongConnectionServices connectionService;

    private Intent pendingIntent;

    /**
     * Decodes the Base64 ability string, stores it in the memory cache and the database, and
     * refreshes matching rows in the list.
     */
    private void updateDeviceAbility(String gid, String ability) {
        LogUtils.debug("MainActivity2", "undateAbility gid = " + gid);

        String decodeAbility = new String(Base64Util.decode(ability.getBytes()));

        AbstractDao<GDDeviceAbility, ?> deviceAbilityDao = GreenDaoHelper.Instance().getDeviceAbilityDao();
        QueryBuilder<GDDeviceAbility> queryBuilder = deviceAbilityDao.queryBuilder();
        // The query runs before insertOrReplace, so the list tells whether this gid was stored
        // before the update.
        List<GDDeviceAbility> deviceAbilityList = queryBuilder.where(GDDeviceAbilityDao.Properties.Gid.eq(gid)).list();

        if(DeviceAbilityManager.abilityCache.containsKey(gid)){
            DeviceAbilityManager.CacheEntry cacheEntry = DeviceAbilityManager.abilityCache.get(gid);
            cacheEntry.setAbility(decodeAbility);
            DeviceAbilityManager.abilityCache.replace(gid, cacheEntry);
        }else {
            DeviceAbilityManager.CacheEntry cacheEntry = new DeviceAbilityManager.CacheEntry();
            cacheEntry.setAbility(decodeAbility);
            DeviceAbilityManager.abilityCache.put(gid, cacheEntry);
        }

        GDDeviceAbility gdDeviceAbility = new GDDeviceAbility(gid, decodeAbility);
        deviceAbilityDao.insertOrReplace(gdDeviceAbility);
        LogUtils.debug("MainActivity2","undateAbility list.size() = " + deviceAbilityList.size());
        // Rows are refreshed only the first time an ability is stored for a gid. Later updates
        // change the cache and database, but the visible items are left as they are.
        if(deviceAbilityList.size() == 0){
            if (deviceList2 == null) {
                return;
            }
            LogUtils.debug("MainActivity2", "undateAbility mDeviceList.size() = " + deviceList2.size());
            for (int i = 0; i < deviceList2.size(); i++) {
                // Every row with this gid is refreshed, not just the first. The payload passed is
                // the row index.
                if (deviceList2.get(i).getGid().equals(gid)) {
                    if(deviceAdapter!=null){
                        LogUtils.debug("MainActivity2", "undateAbility 刷新能力集 = " + i);
                        deviceAdapter.notifyItemChanged(i,i);
                    }
                }
            }
        }
    }
    @OnClick
    @SuppressLint("WrongConstant")
    public void OnClickAbout(){
        drawerLayout.closeDrawer(Gravity.START);
        startActivity(new Intent(this,SoftAboutActivity.class));
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
    @OnClick
    @SuppressLint("WrongConstant")
    public void OnClickAddAPDevice(){
        drawerLayout.closeDrawer(Gravity.START);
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
    @OnClick
    @SuppressLint("WrongConstant")
    public void OnClickAlbum(){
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
    @OnClick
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
    @OnClick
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
    @OnClick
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
    @OnClick
    @SuppressLint("WrongConstant")
    public void OnClickBtnLogout(final View view){
        drawerLayout.closeDrawer(Gravity.START);
        if(userInfo == null){
            showParameterErrorDialog();
            return;
        }
        // Logout runs only after confirmation, through handleViewClick with the clicked view.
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
    @OnClick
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
    @OnClick
    @SuppressLint("WrongConstant")
    public void OnClickShopping(){
        drawerLayout.closeDrawer(Gravity.START);
        startActivity(new Intent(this, ShoppingActivity.class));
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Search and Enter keys only hide the keyboard and are consumed, so they never reach focused
     * views.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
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

    /**
     * Starts the Glnk SDK with the stored account. Finishes the activity if the SDK is
     * unsupported, the account list is null, or the username or password is empty. Returns early
     * with no finish if the application instance is gone.
     */
    public void initGlnkSdk() {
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
        ArrayList<String> userInfoList = AccountStore.getAccountCredentials(application);
        // Maps the stored cloud type string to the SDK client type: "0"→2, "1"→5, "2"→7, "3"→1.
        // Any other value leaves the static cloudCliType as it was.
        switch (AccountStore.getCloudType(this)) {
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
        // The package checks below run after the switch, so jdjc builds and the glook package
        // always use client type 1.
        if (getPackageName().contains("jdjc")) {
            cloudCliType = 1;
        }
        if (getPackageName().equals("com.jaldezo.elneno.glook")) {
            cloudCliType = 1;
        }
        String username;
        String password;
        // Assumes a non-null list holds at least two entries: username at index 0, password at
        // index 1.
        if (userInfoList != null) {
            username = userInfoList.get(0);
            password = userInfoList.get(1);
            LogUtils.debug("MainActivity2", "initGlnkSDK username = " + username +
                    "\nnCloudCliType = " + cloudCliType);
            if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
                LogUtils.error("MainActivity2", "initGlnkSDK 账号信息不合法 = ");
                MainActivity2.this.finish();
            } else {
                // The flag is set before init, so it is true even if a later SDK call fails. The
                // listener and key are set before start().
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

    /**
     * True unless a foreground process lists this package. Loops over getRunningAppProcesses
     * without a null check.
     */
    public boolean isAppInBackground2(Context context){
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

    /**
     * Before API 24 the check is not available, so notifications are taken as enabled.
     */
    public boolean isNotificationEnabled() {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            return manager.areNotificationsEnabled();
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.info("MainActivity2", "onActivityResult : " + Integer.toHexString(requestCode));
    }

    @OnClick
    public void onClick() {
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

    /**
     * adBean must be set before this click, or getProduct_url is called on null.
     */
    @OnClick
    public void onClickAd() {
        Intent intent = new Intent(MainActivity2.this,AdWebActivity.class);
                intent.putExtra("ad_url",adBean.getProduct_url());
        startActivity(intent);

    }

    /**
     * Portrait saves the current screen width in settings and shows the bars again. Any other
     * orientation goes full screen and hides the status and title bars.
     */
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

    /**
     * Order matters: system UI flags are set on the inflated root before super.onCreate, then the
     * root is set as content. The menu and page layouts must be inflated into their frames before
     * ButterKnife.bind, or the bound views are null.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //默认隐藏虚拟键
        rootView = getLayoutInflater().inflate(R.layout.activity_main, null);
        rootView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        super.onCreate(savedInstanceState);
        setContentView(rootView);

        // 获取 flContentMenu 布局，将 menu 布局加载进去
        FrameLayout flContentMenu = (FrameLayout) findViewById(R.id.flContentMenu);
        LayoutInflater.from(this).inflate(R.layout.activity_main_slidemenu, flContentMenu, true);
        // 获取 flContentRoot 布局，将主页面布局加载进去
        FrameLayout flContentRoot = (FrameLayout) findViewById(R.id.flContentRoot);
        LayoutInflater.from(this).inflate(R.layout.activity_tenant2, flContentRoot, true);

        ButterKnife.bind(this);

        activityCreated=true;
        loadingDialog = Dialogs.showLoadingDialog(this, "");
        handler = new MainActivity2.MessageHandler(this);

        // Track state and the Glnk cache are cleared before initGlnkSdk starts the service, so
        // nothing from an earlier session is reused.
        TrackPackBuilder.getInstance().reset();
        TrackGlnkCache.getInstance().clear();
        pendingIntent = getIntent();
        // initGlnkSdk may call finish(). onCreate still runs to the end, so the views and receiver
        // below are set up even then.
        initGlnkSdk();
        LogUtils.debug("MainActivity2", "run resetTokenList 2 = ");
        LTFBAPushService.getSingleton().resetTokenList();
        initFromIntent(getIntent(),true);
        setupTitleBar();
        setupSearchListener();
        showUserInfo();
        checkNotificationPermission();
        // The current configuration is applied once by hand, so the title bar and status bar start
        // in the right state for the orientation at launch.
        onConfigurationChanged(getResources().getConfiguration());
        // Registered only once; the same receiver is unregistered in onDestroy.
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

        // The glook package shows the shopping and update entries and a custom title bar parent;
        // other packages use the TitleBar.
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
        if (hasMainDevice())
            fetchAnnouncement();
    }

    /**
     * The handler is cleared both inside the try and after it, so the later clear still runs if an
     * earlier step throws.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        try {
            handler.removeCallbacksAndMessages(null);
            DeviceCache.getInstance().clear();
            // isServiceBound is cleared before disconnect and unbind, so a second pass does not
            // unbind twice.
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

        // The long connection service is stopped only when a non-empty FCM token exists.
        if (!TextUtils.isEmpty(LTFBAPushService.getSingleton().getFcmToken(this,false)))
            stopService(new Intent(this, TlvLongConnectionServices.class));

        // Clears the saved account with cloud type "0" on every destroy.
        AccountStore.saveAccount(this,"","","0");
        LocalBroadcastHelper.getInstance(this).unregisterReceiver(receiver);
        if(null != handler) {
            handler.removeCallbacksAndMessages(null);
        }
        // The SDK is released last, after the receiver and handler are gone, so no callbacks
        // arrive during release. The release time is logged.
        glnkInitialized = false;

        LogUtils.debug("MainActivity2", "onDestroy 基础库开始释放 = ");
        long startReleaseTime = System.currentTimeMillis();
        GlnkService.getInstance().release();
        LogUtils.debug("MainActivity2", "onDestroy 基础库释放结束 time = " + (System.currentTimeMillis() - startReleaseTime));
    }

    /**
     * Back press order: leave landscape first, then close an open drawer, and only then the
     * two-press exit. Exit happens if the second press comes within 2000 ms; otherwise a toast is
     * shown and the timer restarts.
     */
    @Override
    @SuppressLint("WrongConstant")
    public boolean onKeyDown(int keyCode, KeyEvent event) {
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
            // Back always returns in the branches above, so falling through here only happens for
            // other keys.
            default:
                return super.onKeyDown(keyCode, event);
        }
    }
}
