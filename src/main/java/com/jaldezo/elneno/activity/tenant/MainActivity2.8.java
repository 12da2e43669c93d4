package com.jaldezo.elneno.activity.tenant;

import app.config.AccountStore;
import app.config.AppConfig;
import app.config.DeviceCache;
import app.dialog.ElevatorAccessDialog;
import app.util.AlertDialogHelper;
import app.util.DeviceTypeUtil;
import app.util.IntentKeys;
import app.util.KeyboardUtil;
import app.util.LogUtils;
import app.util.Rc4Codec;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Message;
import android.os.Parcelable;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.BindView;
import butterknife.OnClick;
import com.jaldezo.elneno.activity.AdminListActivity;
import com.jaldezo.elneno.activity.AnnouncementActivity;
import com.jaldezo.elneno.activity.BaseActivity;
import com.jaldezo.elneno.activity.h.H4GConfigActivity;
import com.jaldezo.elneno.activity.tenant.settings.DeviceUpdateActivity;
import com.jaldezo.elneno.bean.AdBean;
import com.jaldezo.elneno.bean.AdminDeviceBean;
import com.jaldezo.elneno.bean.FirmwareVersionBean;
import com.jaldezo.elneno.bean.LoginResponseGD;
import com.jaldezo.elneno.bean.ProductAdBean;
import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.greendao.GDBeanDeviceInfoDao;
import com.jaldezo.elneno.greendao.GreenDaoHelper;
import com.jaldezo.elneno.greendao.bean.GDBeanDeviceInfo;
import com.jaldezo.elneno.greendao.bean.GDBeanLockInfo;
import com.jaldezo.elneno.greendao.bean.GDBeanUserInfo;
import com.jaldezo.elneno.longconnect.TlvLongConnectionServices;
import com.jaldezo.elneno.views.TitleBar;
import com.jaldezo.elneno.views.XSLinearLayoutManager;
import com.jaldezo.ltfbapush.main.LTFBAPushService;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

/**
 * 主页
 */
public class MainActivity2 extends BaseActivity  { 


    @BindView(R.id.lLayoutRight)
    LinearLayout lLayoutRight;
    @BindView(R.id.lLayoutNotificationParent)
    LinearLayout lLayoutNotificationParent;
    @BindView(R.id.lLayoutNotificationStatus)
    LinearLayout lLayoutNotificationStatus;

    @BindView(R.id.rLayoutCallProperty)
    RelativeLayout rLayoutCallProperty;
    @BindView(R.id.ivSearchDel)
    ImageView ivSearchDel;
    @BindView(R.id.edtSearchLetter)
    EditText edtSearchLetter;
    @BindView(R.id.lLayoutSearch)
    LinearLayout lLayoutSearch;
    @BindView(R.id.mTitleBar)
    TitleBar mTitleBar;
    @BindView(R.id.drawerlayout)
    DrawerLayout drawerLayout;
    /**加载dialog*/
    private Dialog loadingDialog;
    /**当前用户信息*/
    private GDBeanUserInfo userInfo;
    /**当前设备信息*/
    private ArrayList<GDBeanDeviceInfo> deviceList2;
    private AlarmDeviceListAdapter alarmDeviceAdapter;
    private  MainDeviceListAdapter deviceAdapter;
    /**处理UI线程handler*/
    private MessageHandler handler;
    /**管理员下属信息*/
    private List<AdminDeviceBean> adminDeviceList;
    private static boolean firstSubSuccess;
    private View rootView;
    private TlvLongConnectionServices connectionService;
    private boolean isServiceBound;
    public static boolean glnkInitialized;
    private boolean isMultiAdmin;
    /** 设备列表模式: 0 普通, 1 排序 */
    private int currentMode = 0;
    private XSLinearLayoutManager layoutManager;
    private PopupWindow popupWindow;
    private List<GDBeanDeviceInfo> deviceList;
    public static  int cloudCliType;
    private boolean isSearching;
    /** 待刷新缩略图的列表位置, -100 表示没有 */
    private int thumbnailPosition = -100;
    /**广告栏*/
    private AdBean adBean;
    /**是否在 MainActivity 页面  */
    private boolean isResumed;
    /**强制升级提示弹窗是否正在显示*/
    private boolean firmwareDialogShowing ;
    private Intent pendingIntent;
    private static boolean activityCreated;
    /**可用产品广告*/
    private List<ProductAdBean> productAds;
    private long lastBackPressTime;
    private ElevatorAccessDialog presenter;
    private boolean isServiceConnecting;


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent == null) {
            return;
        }
        LogUtils.debug("MainActivity2", "onNewIntent  = ");
        // With no DEVICE_GID extra the method returns after the re-init and never opens a config
        // page.
        String preDeviceGId = intent.getStringExtra("DEVICE_GID");
        // Passes the stored pendingIntent, not the incoming intent, so the new extras reach
        // initFromIntent only through the direct reads in this method. The second argument marks
        // the call as coming from onNewIntent.
        initFromIntent(pendingIntent, true);
        LogUtils.debug("MainActivity2", "onNewIntent mPreAddDeviceGid = " + preDeviceGId);
        if (TextUtils.isEmpty(preDeviceGId)) {
            return;
        }
        GDBeanDeviceInfoDao dao = GreenDaoHelper.Instance().getDeviceInfoDao();
        List<GDBeanDeviceInfo> list = dao.queryBuilder()
                .where(GDBeanDeviceInfoDao.Properties.Gid.eq(preDeviceGId)).list();
        // The gid may be absent from the local device table (for example, not yet synced). In that
        // case nothing is launched, rather than failing on get(0).
        if (list.size() == 0) {
            return;
        }
        GDBeanDeviceInfo deviceInfo = list.get(0);
        String isSubscribeNow = intent.getStringExtra("SUBSCRIBE_NOW");
        // Only an explicit SUBSCRIBE_NOW of "YES", in any case, opens a config page. Any other
        // value, or no value, just keeps the main page.
        if (!TextUtils.isEmpty(isSubscribeNow) && "YES".equalsIgnoreCase(isSubscribeNow)) {
            Intent intent2 = new Intent();
            int deviceType = DeviceTypeUtil.getDeviceType(deviceInfo.getGid());
            // The config page is chosen by the device type taken from the gid. Types 5, 2, 7 and 9
            // use the WiFi/4G page, type 8 uses the H4G page, and every other type uses the
            // generic ConfigActivity.
            if (5 == deviceType || 2 == deviceType || 7 == deviceType || 9 == deviceType) {
                intent2.setClass(MainActivity2.this, WiFi4GConfigActivity.class);
            } else if (8 == deviceType) {
                intent2.setClass(MainActivity2.this, H4GConfigActivity.class);
            } else {
                intent2.setClass(MainActivity2.this, ConfigActivity.class);
            }
            // This uses the userInfo field, so userInfo must already be loaded when a
            // SUBSCRIBE_NOW intent arrives.
            intent2.putExtra("USERINFO_USERID", userInfo.getUserid());
            intent2.putExtra("DEVICE_GID", deviceInfo.getGid());
            intent2.putExtra("DEVICEINFO_VIR_NO", deviceInfo.getVir_chn_no());
            // SUBSCRIBE_NOW is passed on so the config page knows it was opened from this flow.
            intent2.putExtra("SUBSCRIBE_NOW", "YES");
            startActivity(intent2);
            this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isResumed = false;
    }

    /**------------------------------------- 权限  ---------------------------------------*/

    /**Android 6以上权限回调 */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 0 is handled here. Results for any other request code are ignored.
        if (requestCode == 0) {
            boolean isAllGranted = true;
            // 判断是否所有的权限都已经授予了
            for (int grant : grantResults) {
                // AND-ing each result means a single denial makes isAllGranted false. An empty
                // grantResults array, as when the request is cancelled, leaves it true, so no
                // banner update happens.
                isAllGranted &= grant == PackageManager.PERMISSION_GRANTED;
            }
            LogUtils.debug("MainActivity2", "onRequestPermissionsResult isAllGranted = " + isAllGranted);
            if (!isAllGranted) {
                // 权限没有全部授予,判断当前系统通知是否开启 决定是否提示通知
                boolean notificationEnabled = isNotificationEnabled();
                LogUtils.debug("MainActivity2", "onRequestPermissionsResult notificationEnabled = " + notificationEnabled);
                // Shows the notification banner instead of the right-hand button while
                // notifications are off. When they are on, the right button appears only if there
                // is at least one device.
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

        // Checked again on every resume, because the user may have changed the notification
        // setting in system settings while away.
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
        // Set before the delayed task runs, so its getResumed check sees true unless onPause has
        // run in the meantime.
        isResumed = true;
        // Clears the stored push record each time the main page comes back to the front.
        AccountStore.updatePushRecord(this, "", "", "0");
        // Delayed by one second (1000 ms), so binding, the thumbnail refresh and the
        // forced-upgrade check happen after the page has settled. The handler must already exist
        // before onResume.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                LogUtils.debug("MainActivity2", "run  = ");
                Intent intentService = new Intent(MainActivity2.this, TlvLongConnectionServices.class);
                // Binds again on every resume using the same ServiceConnection instance.
                bindService(intentService, getServiceConnection(MainActivity2.this), Context.BIND_AUTO_CREATE);
                // -100 is the sentinel for no pending thumbnail. It is reset after one refresh so
                // the same row is not refreshed again on the next resume.
                if(getThumbnailPosition(MainActivity2.this) != -100 ){
                    LogUtils.debug("MainActivity2", "run 更新缩略图 = " );
                    getDeviceAdapter(MainActivity2.this).notifyItemChanged(getThumbnailPosition(MainActivity2.this)); //升级回调更新缩略图
                    setThumbnailPosition(MainActivity2.this, -100);
                }
                // Only the first key of firmwareUpdates is handled per resume. Any other devices
                // with updates wait for later resumes.
                if(!MainActivity2.getFirmwareDialogShowing(MainActivity2.this) && DeviceCache.firmwareUpdates.size() > 0 ){
                    Enumeration<String> keys = DeviceCache.firmwareUpdates.keys();
                    if(keys != null && keys.hasMoreElements()){
                        String gid = keys.nextElement();
                        FirmwareVersionBean firmwareVersionBean  = DeviceCache.firmwareUpdates.get(gid);
                        // Only force_flag "1" produces the dialog. A non-forced entry stays in the
                        // cache and, if it is the first key, blocks the check for the others.
                        if(firmwareVersionBean != null && firmwareVersionBean.getForce_flag().equals("1")){
                            // Checked again because the activity may have paused during the
                            // one-second delay. The showing flag also stops a second dialog from
                            // stacking on top.
                            if(MainActivity2.getResumed(MainActivity2.this) && !MainActivity2.getFirmwareDialogShowing(MainActivity2.this)){
                                setFirmwareDialogShowing(MainActivity2.this, true);
                                AlertDialogHelper.showFirmwareUpdateDialog(MainActivity2.this, firmwareVersionBean.getVersion(), firmwareVersionBean.getRemark() , new AlertDialogHelper.DialogClickListener() {
                                    @Override
                                    public void onClick(Dialog dialog) {
                                        dialog.dismiss();
                                        setFirmwareDialogShowing(MainActivity2.this, false);
                                        // The entry is removed only when the user confirms, so a
                                        // forced update that is still pending comes back on the
                                        // next resume.
                                        DeviceCache.firmwareUpdates.remove(firmwareVersionBean.getGid());
                                        /** 跳转至设备升级页面 */
                                        GDBeanDeviceInfo gDBeanDeviceInfo = callFindDeviceByGid(MainActivity2.this, firmwareVersionBean.getGid());
                                        // If the device is no longer in the list, the dialog just
                                        // closes without opening the update page.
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
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Checks for a pending device add one second after each start.
                callCheckPendingAddDevice(MainActivity2.this);
            }
        },1000);
    }

    @OnClick({ R.id.ivAlarmSetBack, R.id.notificationLeftView, R.id.lLayoutLeft, R.id.lLayoutRight,
            R.id.tvSave, R.id.tvToOpen, R.id.ivSearchBack, R.id.ivSearchDel, R.id.rLayoutCallProperty,
            R.id.lLayoutSearchParent, R.id.tv_go_to_open, R.id.rLayoutAnnouncement })
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivAlarmSetBack:
            case R.id.notificationLeftView:
                lLayoutNotificationParent.setVisibility(View.GONE);
                break;
            case R.id.lLayoutLeft:  //左侧抽屉
                // In normal mode (0) the left button opens the drawer. In sort mode (1) it leaves
                // sort mode, turns list scrolling back on and restores the item icons.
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
                // The glook package shows the notification panel. Other packages show the popup
                // menu instead, which requires popupWindow to be created already.
                if(getPackageName().equals("com.jaldezo.elneno.glook")) {
                    lLayoutNotificationParent.setVisibility(View.VISIBLE);
                }else {
                    popupWindow.showAsDropDown(lLayoutRight, lLayoutRight.getWidth(), -20);
                }
                break;
            case R.id.tvSave: //马上通知并保存
                lLayoutNotificationParent.setVisibility(View.GONE);
                if (handler != null){
                    // The push token list is reset before the new notify request is sent.
                    LTFBAPushService.getSingleton().resetTokenList();
                    int switchStatus = AccountStore.getNotifySwitch(this);
                    // Any queued 4355 message is removed first, so repeated taps leave only one
                    // pending request. arg1 carries the saved notify switch state and arg2 is 0.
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
                // From Android O the package goes in the public EXTRA_APP_PACKAGE. Older versions
                // read the app_package and app_uid extras instead.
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
                // A null or empty admin list hides the call-property entry. Exactly one admin is
                // called directly, and two or more open the selection list.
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
                // The account is encoded with Rc4Codec before it goes into the query string.
                // showAnnouncementDialog, by contrast, appends its account argument as given.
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
        // Posted to the UI thread so this method can be called from non-UI callbacks.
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
        // Hides the navigation bar. IMMERSIVE keeps it hidden until the user swipes, instead of
        // showing it again on the first touch.
        rootView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE);
    }
    /** 取消沉浸式 */
    private void exitImmersiveMode() {
        rootView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
    }

    private void setupSearchListener(){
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
                // Non-empty text turns filtering on with the trimmed query. Text of only spaces
                // still counts as non-empty, so it filters with an empty string.
                if(s != null && s.toString().length() > 0){
                    ivSearchDel.setVisibility(View.VISIBLE);
                    getDeviceAdapter(MainActivity2.this).setReady(true);
                    getDeviceAdapter(MainActivity2.this).getFilter().filter(s.toString().trim());
                    getDeviceAdapter(MainActivity2.this).notifyDataSetChanged();
                }else {
                    // Cleared text hides the keyboard and delete button and returns the adapter to
                    // the full, unfiltered list.
                    KeyboardUtil.hideKeyboard(MainActivity2.this);
                    ivSearchDel.setVisibility(View.GONE);
                    // 恢复原始列表并设置是否搜索的状态
                    getDeviceAdapter(MainActivity2.this).setReady(false);
                    getDeviceAdapter(MainActivity2.this).notifyDataSetChanged();

                }
            }
        });
    }

    /**----------------------------------------- 内部类访问 -------------------------------------------------*/

    static void callRefreshDeviceLockInfo(MainActivity2 activity, GDBeanDeviceInfo deviceInfo, GDBeanLockInfo lockInfo) {
        // The static call and get methods below give other classes in this package access to
        // private members and methods of a given activity instance.
        activity.refreshDeviceLockInfo(deviceInfo, lockInfo);
    }

    static void callShowProductAds(MainActivity2 activity, List list) {
        activity.showProductAds(list);
    }

    static List getAdminDeviceList(MainActivity2 activity) {
        return activity.adminDeviceList;
    }

    static void callShowDataServiceExpiredDialog(MainActivity2 activity, GDBeanDeviceInfo deviceInfo) {
        activity.showDataServiceExpiredDialog(deviceInfo);
    }

    static boolean getSearching(MainActivity2 activity) {
        return activity.isSearching;
    }

    static void callOnDeviceCountChanged(MainActivity2 activity, int count) {
        activity.onDeviceCountChanged(count);
    }

    static int getCurrentMode(MainActivity2 activity) {
        return activity.currentMode;
    }

    static void callRefreshDeviceStatus(MainActivity2 activity, GDBeanDeviceInfo deviceInfo) {
        activity.refreshDeviceStatus(deviceInfo);
    }

    static boolean getResumed(MainActivity2 activity) {
        return activity.isResumed;
    }

    static void callShowAlarmMessage(MainActivity2 activity, String first, String second) {
        activity.showAlarmMessage(first, second);
    }

    static boolean getServiceBound(MainActivity2 activity) {
        return activity.isServiceBound;
    }

    static void callUpdateDeviceStatus(MainActivity2 activity, String text, int value) {
        activity.updateDeviceStatus(text, value);
    }

    static boolean getFirmwareDialogShowing(MainActivity2 activity) {
        return activity.firmwareDialogShowing;
    }

    static void callRefreshDeviceList(MainActivity2 activity) {
        activity.refreshDeviceList();
    }

    static TlvLongConnectionServices getConnectionService(MainActivity2 activity) {
        return activity.connectionService;
    }

    /**
     * firstSubSuccess is static, so its value is shared across activity instances and outlives any
     * single one.
     */
    static boolean getFirstSubSuccess() {
        return firstSubSuccess;
    }

    static Dialog getLoadingDialog(MainActivity2 activity) {
        return activity.loadingDialog;
    }

    static void setFirstSubSuccess(boolean success) {
        firstSubSuccess = success;
    }

    static AdBean getAdBean(MainActivity2 activity) {
        return activity.adBean;
    }

    static AlarmDeviceListAdapter getAlarmDeviceAdapter(MainActivity2 activity) {
        return activity.alarmDeviceAdapter;
    }

    static ServiceConnection getServiceConnection(MainActivity2 activity) {
        return activity.serviceConnection;
    }

    static ArrayList getDeviceList2(MainActivity2 activity) {
        return activity.deviceList2;
    }

    static MainDeviceListAdapter getDeviceAdapter(MainActivity2 activity) {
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

    static PopupWindow getPopupWindow(MainActivity2 activity) {
        return activity.popupWindow;
    }

    static List getProductAds(MainActivity2 activity) {
        return activity.productAds;
    }

    static GDBeanUserInfo getUserInfo(MainActivity2 activity) {
        return activity.userInfo;
    }

    static View getRootView(MainActivity2 activity) {
        return activity.rootView;
    }

    static Intent getPendingIntent(MainActivity2 activity) {
        return activity.pendingIntent;
    }

    static boolean getServiceConnecting(MainActivity2 activity) {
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

    static void setServiceBound(MainActivity2 activity, boolean bound) {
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

    static void setServiceConnecting(MainActivity2 activity, boolean connecting) {
        activity.isServiceConnecting = connecting;
    }

    static void callStartConnectionService(MainActivity2 activity, Context context) {
        activity.startConnectionService(context);
    }

    static boolean callHandleLoginResponse(MainActivity2 activity, LoginResponseGD response) {
        return activity.handleLoginResponse(response);
    }

    static boolean callIsDeviceAdded(MainActivity2 activity, String gid) {
        return activity.isDeviceAdded(gid);
    }

    static boolean callCheckPendingAddDevice(MainActivity2 activity) {
        return activity.checkPendingAddDevice();
    }

    static void callLoadUserData(MainActivity2 activity) {
        activity.loadUserData();
    }

    static void callShowAnnouncementDialog(MainActivity2 activity, String account) {
        activity.showAnnouncementDialog(account);
    }

    static void callUpdateDeviceInfo(MainActivity2 activity, GDBeanDeviceInfo deviceInfo, String text, int value) {
        activity.updateDeviceInfo(deviceInfo, text, value);
    }

    static List callGetDeviceInfoList(MainActivity2 activity) {
        return activity.getDeviceInfoList();
    }

    static GDBeanDeviceInfo callFindDeviceByGid(MainActivity2 activity, String gid) {
        return activity.findDeviceByGid(gid);
    }

    static void callOnItemViewClick(MainActivity2 activity, View view) {
        activity.onItemViewClick(view);
    }

    static void callPreviewDevice(MainActivity2 activity, GDBeanDeviceInfo deviceInfo, int value) {
        activity.previewDevice(deviceInfo, value);
    }

    static void callOpenDeviceSettings(MainActivity2 activity, GDBeanDeviceInfo deviceInfo) {
        activity.openDeviceSettings(deviceInfo);
    }

    static void callOpenDeviceMessages(MainActivity2 activity, GDBeanDeviceInfo deviceInfo) {
        activity.openDeviceMessages(deviceInfo);
    }

    static void callInitFromIntent(MainActivity2 activity, Intent intent, boolean fromNewIntent) {
        activity.initFromIntent(intent, fromNewIntent);
    }

    static void callHandleCallEvent(MainActivity2 activity, String first, int value1, int value2, int value3, String second, String third) {
        activity.handleCallEvent(first, value1, value2, value3, second, third);
    }

    static void callOnSubscribeResult(MainActivity2 activity, int result) {
        activity.onSubscribeResult(result);
    }

    static void callUpdateItemState(MainActivity2 activity, int first, int second) {
        activity.updateItemState(first, second);
    }
}
