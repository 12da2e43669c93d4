package com.jaldezo.elneno.activity.tenant;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.config.AccountStore;
import app.config.AppConfig;
import app.config.DeviceAbilityManager;
import app.config.DeviceCache;
import app.device.DoorOpenSession;
import app.device.ElevatorAccessChannel;
import app.dialog2.Dialogs;
import app.image.ImageRequestOptions;
import app.player.VideoPlayActivity;
import app.transform.BlurTransformation;
import app.util.DeviceTypeUtil;
import app.util.FileUtils2;
import app.util.IntentKeys;
import app.util.LogUtils;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.jaldezo.elneno.activity.BaseActivity;
import com.jaldezo.elneno.activity.CallPropertyActivity;
import com.jaldezo.elneno.activity.LoginActivity;
import com.jaldezo.elneno.activity.channels.ChannelPlayActivity;
import com.jaldezo.elneno.activity.channels.ChannelSDCardPlaybackAty;
import com.jaldezo.elneno.activity.h.HPTZPlayActivity;
import com.jaldezo.elneno.activity.h.HSDCardPlaybackAty;
import com.jaldezo.elneno.activity.multi.MultiVideoActivity;
import com.jaldezo.elneno.activity.playback.SDCardPlaybackAty;
import com.jaldezo.elneno.activity.playcloud.CloudossPlayActivity;
import com.jaldezo.elneno.activity.tenant.ptz.PTZPlayActivity;
import com.jaldezo.elneno.bean.AdBean;
import com.jaldezo.elneno.bean.AdminDeviceBean;
import com.jaldezo.elneno.bean.ProductAdBean;
import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.greendao.GDBeanDeviceInfoDao;
import com.jaldezo.elneno.greendao.GDBeanLockInfoDao;
import com.jaldezo.elneno.greendao.GreenDaoHelper;
import com.jaldezo.elneno.greendao.bean.GDBeanDeviceInfo;
import com.jaldezo.elneno.greendao.bean.GDBeanUserInfo;
import com.jaldezo.elneno.greendao.bean.GDGidAbilityBean;
import com.jaldezo.elneno.longconnect.TlvLongConnectionServices;
import com.jaldezo.elneno.onekey.SytaRexActivity;
import com.jaldezo.elneno.views.TitleBar;
import com.jaldezo.elneno.views.XSLinearLayoutManager;
import com.jaldezo.ltfbapush.main.LTFBAPushService;

import glnk.service.GlnkService;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;

public class MainActivity2 extends BaseActivity {
    private static boolean firstSubSuccess;
    private static boolean firstResumeDone;
    private ArrayList<GDBeanDeviceInfo> deviceList2;
    @BindView(R.id.recyclerViewAlarmDevice)
    RecyclerView recyclerViewAlarmDevice;
    private int currentMode2 = -100;
    private int currentMode = 0;
    private AlarmDeviceListAdapter saDeviceAdapter;
    private boolean isActivityPaused;
    @BindView(R.id.mDeviceRecyclerView)
    RecyclerView mDeviceRecyclerView;
    private XSLinearLayoutManager layoutManager;
    private List<GDBeanDeviceInfo> deviceList;
    private List<AdminDeviceBean> deviceList1;

    @BindView(R.id.ll_title_bar)
    TitleBar mTitleBar;
    private GDBeanUserInfo userInfo;
    private Intent pendingIntent;
    private MainDeviceListAdapter deviceAdapter;
    @BindView(R.id.mNoneDeviceLayout)
    RelativeLayout mNoneDeviceLayout;
    @BindView(R.id.mJcznNoneDeviceLayout)
    LinearLayout mJcznNoneDeviceLayout;
    private TlvLongConnectionServices mLongConnectionService;
    private boolean isBindSuccess;
    DoorOpenSession doorOpenSession;
    ElevatorAccessChannel elevatorAccessChannel;
    private List<ProductAdBean> productAds;
    private AdBean adBean;
    private boolean mFirmwareDialogShowing;
    private MessageHandler handler;
    @BindView(R.id.currentTimeTv)
    TextView currentTimeTv;

    @BindView(R.id.accountTv)
    TextView accountTv;

    @BindView(R.id.left_layout)
    LinearLayout lLayoutRight;

    @BindView(R.id.ivAd)
    ImageView ivAd;

    @BindView(R.id.cLayoutBanner)
    ConstraintLayout cLayoutBanner;

    private void openLivePlay(GDBeanDeviceInfo deviceInfo, int position) {
        int deviceType = DeviceTypeUtil.getDeviceType(deviceInfo.getGid());
        // Type 10 devices skip the online-status check and always open MultiVideoActivity. Every
        // other type must pass isDeviceStatusValid first, or an offline dialog showing the cached
        // state is shown instead.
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
            // For type 3, a four-channel device takes precedence over PTZ ability, which in turn
            // takes precedence over the default player.
            if (DeviceAbilityManager.getInstance().hasFourChannels(gid)) {
                intent.setClass(this, ChannelPlayActivity.class);
            } else if (DeviceAbilityManager.getInstance().isAbilityEnabled(gid, "PTZ")) {
                intent.setClass(this, PTZPlayActivity.class);
            } else {
                intent.setClass(this, MainPlayActivity.class);
            }
        } else if (DeviceAbilityManager.getInstance().isAbilityEnabled(gid, "PTZ")) {
            intent.setClass(this, PTZPlayActivity.class);
        } else {
            intent.setClass(this, MainPlayActivity.class);
        }

        intent.putExtra("USERINFO_USERID", userInfo.getUserid());
        intent.putExtra("DEVICE_GID", deviceInfo.getGid());
        intent.putExtra("DEVICEINFO_VIR_NO", deviceInfo.getVir_chn_no());
        startActivity(intent);

        LogUtils.debug("MainActivity2", "clickedOnPlay isBindSuccess = " + isBindSuccess);
        // The long-connection service is unbound only once the player has been started, and
        // isBindSuccess is cleared first so a repeat click does not unbind twice.
        if (null != mLongConnectionService && isBindSuccess) {
            isBindSuccess = false;
            unbindService(serviceConnection);
        }
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

        // The clicked list position is remembered in currentMode2. It starts at -100, which means
        // nothing has been opened yet.
        currentMode2 = position;
    }

    /**
     * 播放录像
     */
    private void openPlaybackRecords(GDBeanDeviceInfo deviceInfo) {
        String storageType = AccountStore.getStorageType(deviceInfo.getGid());
        String main_or_sub_flag = deviceInfo.getMain_or_sub_flag();
        GDGidAbilityBean gidAbilityBean = deviceInfo.getGid_ability();
        int deviceType = DeviceTypeUtil.getDeviceType(deviceInfo.getGid());

        // SD-card playback is chosen when the device reports is_upload_av "0", whatever its
        // storage type. Cloud playback is considered only after that test fails.
        if (null != gidAbilityBean && "0".equals(gidAbilityBean.getIs_upload_av())) {  //SD卡录像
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
            if (null != mLongConnectionService && isBindSuccess) {
                isBindSuccess = false;
                unbindService(serviceConnection);
            }

        } else if ("2".equals(storageType)) {   //云存储
            // Sub devices, where main_or_sub_flag is "2", are refused cloud playback with a toast,
            // and the service stays bound.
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
            // The service is unbound in both SD-card branches but not in the cloud branch.
            if (null != mLongConnectionService && isBindSuccess) {
                isBindSuccess = false;
                unbindService(serviceConnection);
            }
        }
    }
    private void callProperty(GDBeanDeviceInfo deviceInfo) {
        // Calling the property is allowed only when some admin device lists this gid in its b_arr.
        // With no match, or before deviceList1 is loaded, the suspended-service message is shown.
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
        if (deviceList1 != null) {
            for (int i = 0; i < deviceList1.size(); i++) {
                AdminDeviceBean gidCheck = deviceList1.get(i);
                // Null entries and entries without b_arr are skipped rather than treated as a
                // mismatch.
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
     * earlier true call, because deviceAdapter and saDeviceAdapter are used unconditionally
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


        LTFBAPushService.getSingleton().setLTImeiToken(FileUtils2.getDeviceUniqueId());
        LTFBAPushService.getSingleton().setLtSystemID(getString(R.string.system_id));
        LTFBAPushService.getSingleton().setPhoneLang(AppConfig.getPhoneLang(this));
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
        String pushChannel = AccountStore.getPushChannel(this);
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

            if (this.getPackageName().contains("jdjc")) {
                mJcznNoneDeviceLayout.setVisibility(View.VISIBLE);
                Calendar instance = Calendar.getInstance();
                int year = instance.get(Calendar.YEAR);
                int month = instance.get(Calendar.MONTH);
                int date = instance.get(Calendar.DATE);
                // Calendar.MONTH counts from 0, so one is added. For example, March shows as 3.
                currentTimeTv.setText(year + "/" + (month + 1) + "/" + date);
                final ArrayList<String> cachedAccounts = AccountStore.getAccountList(this.getApplication());

                // The welcome text uses the first cached account only, and stays unchanged when no
                // accounts are stored.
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
        // The list is reused and cleared, not replaced, so an adapter that already holds it sees
        // the new contents.
        if (deviceList2 == null) {
            deviceList2 = new ArrayList<GDBeanDeviceInfo>();
        } else {
            deviceList2.clear();
        }

        AbstractDao lockInfoDao = GreenDaoHelper.Instance().getLockInfoDao();
        // If deviceInfos were null, the empty-list branch above would run, and then this loop
        // would throw. The code depends on list() returning an empty list rather than null.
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
            if (i < 20) {  //前20个设备立即添加，其余延迟添加
                LogUtils.debug("MainActivity2", "initFromIntent deviceInfo.getGid() = " + deviceInfo.getGid());
                GlnkService.getInstance().addGid(deviceInfo.getGid());
                if (!TextUtils.isEmpty(deviceInfo.getTimezone())) {
                    // The timezone string must parse as an integer. A non-numeric, non-empty value
                    // throws NumberFormatException.
                    GlnkService.getInstance().setDevTimeZone(deviceInfo.getGid(), Integer.parseInt(deviceInfo.getTimezone()));
                }

            }
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Devices from index 20 onward are registered with GlnkService only here, 2000 ms
                // after the first batch. For example, with 45 devices, indices 0 to 19 are added
                // at once and 20 to 44 after the delay. The runnable holds the list captured at
                // post time, so a later call to initFromIntent does not change which devices this
                // run adds.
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

        if (flag) {
            mDeviceRecyclerView.setItemAnimator(new DefaultItemAnimator());
            if (layoutManager == null)
                layoutManager = new XSLinearLayoutManager(this);
            mDeviceRecyclerView.setLayoutManager(layoutManager);
            mDeviceRecyclerView.setFocusable(false);
            mDeviceRecyclerView.setFocusableInTouchMode(false);
            if (deviceAdapter == null)
                deviceAdapter = new MainDeviceListAdapter(this);
            deviceAdapter.setListener(new DeviceItemClickListener());
            mDeviceRecyclerView.setHasFixedSize(true);
            mDeviceRecyclerView.setAdapter(deviceAdapter);


            mDeviceRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // Any change in scroll state resets the title bar and mode and turns off
                    // further scrolling in the layout manager. The system bars are hidden while
                    // moving and shown again when the list goes idle.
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

            if (saDeviceAdapter == null)
                saDeviceAdapter = new AlarmDeviceListAdapter(this);
            recyclerViewAlarmDevice.setItemAnimator(new DefaultItemAnimator());
            recyclerViewAlarmDevice.setLayoutManager(new LinearLayoutManager(this));
            recyclerViewAlarmDevice.setAdapter(saDeviceAdapter);
        }
        if (null != deviceList2 && deviceList2.size() > 0) {
            // The loop walks backwards so that remove(i) does not shift the indices still to be
            // visited.
            for (int i = deviceList2.size() - 1; i >= 0; i--) {
                GDBeanDeviceInfo deviceInfo = deviceList2.get(i);
                //去除副设备
                int deviceType11 = DeviceTypeUtil.getDeviceType(deviceInfo.getGid());

                // A device of type 4 or 10 counts as a sub-channel only when it has a parent,
                // meaning parent_id is not "0". Sub-channels and gid_type "15" entries are kept
                // out of the displayed list.
                boolean isSubHChn = (4 == deviceType11 || 10 == deviceType11)
                        && !"0".equals(deviceInfo.getParent_id());

                if ("15".equals(deviceInfo.getGid_type()) || isSubHChn) {
                    deviceList2.remove(i);
                }
            }

            //刷新设备列表
            deviceAdapter.setDevices(deviceList2);
            deviceAdapter.notifyDataSetChanged();
            List<GDBeanDeviceInfo> filteredDevices = getFilteredDevices();
            saDeviceAdapter.setDeviceList(filteredDevices);

            if (adBean!=null){
                String pkgName = this.getPackageName();
                // The blurred ad image, with radius 25, appears only in the two glook packages and
                // only when an AdBean is stored. It is hidden otherwise.
                boolean isAdApp = pkgName.equals("com.jaldezo.glook")||"com.jaldezo.elneno.glook".equals(pkgName);
                if (isAdApp){
                    ivAd.setVisibility(View.VISIBLE);
                    String img_url = adBean.getImg_url();
                    Glide.with(this).load(img_url).apply(
                            new ImageRequestOptions().transform(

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
                cLayoutBanner.setVisibility(View.VISIBLE);
                showAdBanner(productAds);
            }else {
                cLayoutBanner.setVisibility(View.GONE);
            }
            //每20个设备一批，分批延迟缓存
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (MainActivity2.getLongConnectionService(MainActivity2.this) != null && MainActivity2.getDeviceList(MainActivity2.this) != null) {
                        for (int i = 0; i < MainActivity2.getDeviceList(MainActivity2.this).size(); i++) {
                            // Each device is registered with the long-connection service at once,
                            // but its DeviceCache entry is delayed by 5000 ms per block of 20.
                            // Indices 0 to 19 are cached after 0 ms, 20 to 39 after 5000 ms, and
                            // 40 to 59 after 10000 ms, all counted from this runnable, which
                            // itself starts 3000 ms after posting.
                            int number = i / 20;
                            final int position = i;
                            MainActivity2.getLongConnectionService(MainActivity2.this).registerDevice((GDBeanDeviceInfo) MainActivity2.getDeviceList(MainActivity2.this).get(i));
                            MainActivity2.getHandler(MainActivity2.this).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // This reads the current device list at run time, not a copy.
                                    // If the list shrinks before the delay ends, position may be
                                    // past its end.
                                    DeviceCache.getInstance().put((GDBeanDeviceInfo) MainActivity2.getDeviceList(MainActivity2.this).get(position));
                                }
                            }, number * 5000);

                        }
                    }

                }
            }, 3000);
        }
        else {
            ivAd.setVisibility(View.GONE);

            cLayoutBanner.setVisibility(View.GONE);
            // With no devices left to display, every long-connection registration and the device
            // cache are cleared, so nothing remains from an earlier list.
            if (mLongConnectionService != null) {
                mLongConnectionService.unregisterAll();
            }
            DeviceCache.getInstance().clear();
            deviceAdapter.setDevices(deviceList2);
            deviceAdapter.notifyDataSetChanged();
        }

        updateAnnouncementVisibility();
    }

}
