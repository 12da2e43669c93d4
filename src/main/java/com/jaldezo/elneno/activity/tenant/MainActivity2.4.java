package com.jaldezo.elneno.activity.tenant;
import app.util.DeviceTypeUtil;
import app.util.DensityUtils;
import app.util.KeyboardUtil;
import app.util.LogUtils;
import app.util.SettingsUtils;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.jaldezo.elneno.activity.BaseActivity;
import com.jaldezo.elneno.bean.AdminDeviceBean;
import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.greendao.bean.GDBeanDeviceInfo;
import com.jaldezo.elneno.greendao.bean.GDBeanUserInfo;
import com.jaldezo.elneno.views.TitleBar;
import com.jaldezo.ltfbapush.main.LTFBACallback;
import com.jaldezo.ltfbapush.main.LTFBAPushService;
import com.jaldezo.ltfbapush.util.BeanCollection;
import java.util.ArrayList;
import java.util.List;

import app.config.AccountStore;
import app.device.ElevatorAccessChannel;
import app.dialog.ElevatorAccessDialog;
import org.json.JSONObject;

/**
 * Tenant home screen: shows the device list title bar, the side drawer with the user's avatar, the
 * scene-mode popup, and routes incoming calls to the alarm screen.
 */
public class MainActivity2 extends BaseActivity {

    @BindView(R.id.toolbar)
    TitleBar mTitleBar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ivLeft)
    ImageView ivLeft;
    @BindView(R.id.rLayoutTitleBarParent)
    RelativeLayout rLayoutTitleBarParent;
    @BindView(R.id.edtSearchLetter)
    EditText edtSearchLetter;
    @BindView(R.id.lLayoutSearch)
    LinearLayout lLayoutSearch;
    @BindView(R.id.lLayoutSearchParent)
    LinearLayout lLayoutSearchParent;
    @BindView(R.id.menu_layout)
    FrameLayout menuLayout;
    @BindView(R.id.drawer_layout)
    DrawerLayout drawerLayout;
    @BindView(R.id.headImgView)
    ImageView headImgView;
    private static boolean firstSubSuccess = false;
    private ArrayList<GDBeanDeviceInfo> deviceList2;
    private boolean firmwareDialogShowing;
    private PopupWindow popupWindow;
    //设备列表
    private List<GDBeanDeviceInfo> deviceList;
    //admin列表
    private List<AdminDeviceBean> adminDeviceList;
    private GDBeanUserInfo userInfo;
    private ElevatorAccessDialog presenter;
    ElevatorAccessChannel accountHelper;
    private int currentMode2 = -100;
    private int currentMode = 0;
    private MessageHandler handler;

    private void showUserInfo() {
        // Without user info, an error dialog is shown and the drawer header is left unchanged.
        if (userInfo == null) {
            showParameterErrorDialog();
            return;
        }
        TextView tvName = menuLayout.findViewById(R.id.local_to_network);
        tvName.setText(userInfo.getUserid());
        Glide.with(this).load(userInfo.getHeadimgurl())
                .z0(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Returning false in both callbacks lets Glide handle the result itself,
                        // showing the placeholder or the loaded image.
                        LogUtils.d("MainActivity2", "onLoadFailed e.getMessage() = " + e.getMessage());
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                })
                .h(R.mipmap.user)
                .c()
                .override(300,300)
                .into(headImgView);
    }

    private void setupTitleBar() {
        ImageView imageView = new ImageView(this);
        if (getPackageName().contains("jdjc")) {
            imageView.setImageResource(R.mipmap.jdjc_app_title);
            int padding = (int) DensityUtils.dp2px(this, 15f);
            imageView.setPadding(0, padding, 0, padding);
            mTitleBar.getMiddleLayout().addView(imageView);
            rLayoutTitleBarParent.setVisibility(View.GONE);
            mTitleBar.setVisibility(View.VISIBLE);
        }else if(getPackageName().equals("com.jaldezo.glook")) {
            imageView.setImageResource(R.mipmap.glook_app_title);
            int padding = (int) DensityUtils.dp2px(this, 15f);
            imageView.setPadding(0, padding, 0, padding);
            mTitleBar.getMiddleLayout().addView(imageView);
            rLayoutTitleBarParent.setVisibility(View.GONE);
            mTitleBar.setVisibility(View.VISIBLE);
        }else if(getPackageName().equals("com.jaldezo.skydoor")){
            imageView.setImageResource(R.mipmap.sky_title);
            int padding = (int) DensityUtils.dp2px(this, 15f);
            imageView.setPadding(0, padding, 0, padding);
            mTitleBar.getMiddleLayout().addView(imageView);
            rLayoutTitleBarParent.setVisibility(View.GONE);
            mTitleBar.setVisibility(View.VISIBLE);
        }else if ("com.jaldezo.elneno.glook".equals(getPackageName())){
            tvTitle.setText(com.mobile.auth.R.string.app_name);
            tvTitle.setTypeface(boldFont);
            // Assumes userInfo is non-null here; showUserInfo checks for null, but this branch
            // does not.
            Glide.with(this)
                    .load(userInfo.getHeadimgurl())
                    .h(R.mipmap.profile)
                    .f0(true)
                    .diskCacheStrategy(DiskCacheStrategy.b)
                    .c()
                    .into(ivLeft);
            // The title bar is hidden and then shown again in the same pass, so only the final
            // VISIBLE takes effect.
            mTitleBar.setVisibility(View.INVISIBLE);
            rLayoutTitleBarParent.setVisibility(View.VISIBLE);
            mTitleBar.setVisibility(View.VISIBLE);
        }else {
            rLayoutTitleBarParent.setVisibility(View.GONE);
            mTitleBar.setVisibility(View.VISIBLE);
            // This local TextView shadows the bound tvTitle field, so the bound view is left
            // untouched.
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

        View view = LayoutInflater.from(this).inflate(R.layout.window_scene_pattern, null, false);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup
                .LayoutParams.WRAP_CONTENT, true);
        //显示弹窗时，背景的透明度
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        // Each mode button sends 4355 with the chosen mode in arg1 after 100 ms, and sends 4359
        // right away, so 4359 is handled before the mode change.
        view.findViewById(R.id.mode_out).setOnClickListener((view12) -> {
            getRightPopupWindow().dismiss();
            setMultiAdmin(true);
            // The push token list is reset before the mode message is queued.
            LTFBAPushService.getSingleton().resetTokenList();
            Message mode_out_job = handler.obtainMessage(4355);
            mode_out_job.arg1 = 4356;
            mode_out_job.arg2 = 0;
            handler.sendMessageDelayed(mode_out_job, 100);
            handler.sendEmptyMessage(4359);
        });
        view.findViewById(R.id.mode_ring).setOnClickListener((view1) -> {
            getRightPopupWindow().dismiss();
            setMultiAdmin(true);
            LTFBAPushService.getSingleton().resetTokenList();
            Message mode_ring_job = handler.obtainMessage(4355);
            mode_ring_job.arg1 = 4357;
            mode_ring_job.arg2 = 0;
            handler.sendMessageDelayed(mode_ring_job, 100);
            handler.sendEmptyMessage(4359);
        });
        view.findViewById(R.id.mode_home).setOnClickListener((view13) -> {
            getRightPopupWindow().dismiss();
            setMultiAdmin(true);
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
                LogUtils.i("MainActivity2", "onClickLeftIcon current_mode:" + getCurrentMode());
                // Mode 0 opens the drawer. Mode 1 leaves the other mode, restoring the menu icon
                // and the middle title layout.
                if (getCurrentMode() == 0) {
                    drawerLayout.I(Gravity.START);
                }
                if (getCurrentMode() == 1) {
                    setCurrentMode(0);
                    layoutManager.a(true);
                    mainAdapter.A();
                    mTitleBar.setLeftIcon(R.drawable.menu);
                    mTitleBar.getMiddleLayout().setVisibility(View.VISIBLE);
                    mTitleBar.setTitle("");
                }
            }

            @Override
            public void onRightIconClick(View v) {
                LogUtils.d("MainActivity2", "onClickRightIcon firstSubSuccess = " + isNotifyAllowed());
                // The scene popup opens only while notifications are allowed; otherwise a message
                // asks the user to try later.
                if (isNotifyAllowed()) {
                    getRightPopupWindow().showAsDropDown(mTitleBar, mTitleBar.getWidth(), -20);
                } else {
                    showMessageDialog(getString(R.string.app_is_updating_the_notification_service_if_you_want_to_set_up_the_alarm_mode_please_do_it_later));
                }
            }
        });
        // Search appears only when there are more than 10 devices; this package shows its own
        // search row instead of the title bar icon.
        if (deviceList2 != null && deviceList2.size() > 10) {
            if (getPackageName().equals("com.jaldezo.elneno.glook")){
                lLayoutSearchParent.setVisibility(View.VISIBLE);
            }else {
                mTitleBar.setSearchIconVisible(View.VISIBLE);
            }
        }
        // The right icon color reflects the stored scene mode: red for 4358, orange for 4357,
        // green for any other value.
        if (deviceList2 != null && deviceList2.size() > 0) {
            mTitleBar.setRightIconVisible(View.VISIBLE);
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
        drawerLayout.a((new DrawerLayout.DrawerListener() {
            @Override
            public void b(View drawerView) {
                setLightStatusBar(true);
                getWindow().setStatusBarColor(getResources().getColor(R.color.activity_default_bgColor));
            }

            @Override
            public void a(View drawerView) {
                setLightStatusBar(false);
                getWindow().setStatusBarColor(Color.BLACK);
                drawerView.setClickable(true);
                // 2050 is passed as raw system UI visibility flags when the drawer closes,
                // together with the dark status bar.
                getDecorView2().setSystemUiVisibility(2050);
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
            }
        }));
        // Widens the edge swipe area of the drawer using a factor of 0.5.
        DensityUtils.setDrawerEdgeSize(this, drawerLayout, 0.5f);

    }


    /**
     * Decides whether an incoming call for gid raises the alarm screen; it returns early without
     * alarming when the same device is already playing a different channel.
     */
    private void handleRsbCall(String gid, int connect_state, int stream_type, int channel_id, String title, String content) {
        boolean alarmSwitch;
        //检查同一个通道是否正在播放
        int type = DeviceTypeUtil.getDeviceType(gid);
        // The same-channel check applies only to stream type 1 on devices whose type is 1; other
        // calls go straight to the login and mode checks.
        if (stream_type == 1 && type == 1) {
            ArrayList<String> current_playing_info = AccountStore.getCurrentPlayingInfo(getApplicationContext());
            // Assumes the stored playing info always holds at least two entries, gid first and
            // channel number second; a shorter list throws here.
            String current_playing_gid = current_playing_info.get(0);
            String current_playing_virno = current_playing_info.get(1);
            LogUtils.d("MainActivity2", "onRsbCall current_playing_gid = " + current_playing_gid + "\n" +
                    "current_playing_virno = " + current_playing_virno);
            // An empty channel number means nothing is playing, so the call falls through to the
            // normal alarm path.
            if (!TextUtils.isEmpty(current_playing_virno)) {
                //同一设备正在播放其他通道时，发送广播通知
                if (gid.equals(current_playing_gid) && !current_playing_virno.equals(String
                        .valueOf(channel_id))) {
                    Intent intent = new Intent();
                    intent.setAction("com.jaldezo.elneno.callOtherRoom");
                    LocalBroadcastManager.getInstance(MainActivity2.this).d(intent);
                    return;
                }
            }
        }
        boolean loginState = AccountStore.isLoggedIn(getApplicationContext());
        int mode = AccountStore.getSceneMode(getApplicationContext());
        LogUtils.d("MainActivity2", "onRsbCall sceneMode = " + mode + "\nloginState = " + loginState);
        // This package alarms on every scene mode and uses the per-device alarm switch; other
        // packages ignore the switch and stay silent only in mode 4358.
        if ("com.jaldezo.elneno.glook".equals(getPackageName())){
            if (loginState){
                if (1 == type ){//门禁主机需要做是否需要报警的处理，默认需要报警
                    // For type 1 devices the switch key is per channel, e.g. gid "A1" and channel
                    // 3 gives "spAlarmSwitchDeviceListA13"; a missing key counts as on.
                    alarmSwitch = SettingsUtils.getBoolean("spAlarmSwitchDeviceList" + gid + channel_id, true);
                }else{
                    alarmSwitch = SettingsUtils.getBoolean("spAlarmSwitchDeviceList" + gid, true);
                }
                LogUtils.d("MainActivity2", "onRsbCall alarmSwitch = " + alarmSwitch);
                if (alarmSwitch){
                    // Only the first stored account gid is used, and an empty account list throws
                    // here.
                    String account_gid = (String) AccountStore.getAccountGids(getApplicationContext()).get(0);
                    startAlarm(account_gid, gid, connect_state, stream_type, channel_id, title, content);
                }
            }
        }else {
            if (mode != 4358 && loginState) {
                String account_gid = (String) AccountStore.getAccountGids(getApplicationContext()).get(0);
                startAlarm(account_gid, gid, connect_state, stream_type, channel_id, title, content);
            }
        }
    }


    private void openNotificationSettings() {
        Intent localIntent = new Intent();
        localIntent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
        localIntent.putExtra("app_package", getPackageName());
        localIntent.putExtra("app_uid", getApplicationInfo().uid);
        // Passes the package under both the older extra names and the platform extra, so different
        // system versions can open this app's notification page.
        localIntent.putExtra("android.provider.extra.APP_PACKAGE", getPackageName());
        startActivity(localIntent);
    }

    /**
     * Builds one push entry for each admin device whose gid list contains a local device, then
     * sends them all in one call and schedules a recheck through message 4384.
     */
    private void registerAdminDevicePush(int sceneMode) {
        // Only adminDeviceList is null-checked; deviceList2 must already be set, or the loop below
        // throws.
        if (adminDeviceList == null) {
            return;
        }
        String switch_state = "0";
        String alarm_type = "0";
        // Maps the scene mode to push settings: 4358 turns pushes off, 4357 turns them on with
        // alarm type "36", and any other mode turns them on with type "0".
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
        for (int i = 0; i < deviceList2.size(); i++) {
            GDBeanDeviceInfo deviceInfo = deviceList2.get(i);
            if (deviceInfo != null) {

                for (int j = 0; j < adminDeviceList.size(); j++) {
                    AdminDeviceBean bean = adminDeviceList.get(j);
                    if (bean == null || bean.getB_arr() == null) {
                        continue;
                    }
                    for (String gid : bean.getB_arr()) {
                        // A local device can match several admin beans, and each match adds its
                        // own entry, so duplicates are possible.
                        if (deviceInfo.getGid().equals(gid)) {

                            BeanCollection.DeviceBean device = new BeanCollection.DeviceBean();
                            device.company_id = "YOUR_COMPANY_ID";
                            // The entry carries the admin bean's gid and name, not the local
                            // device's; only the channel number comes from the local device.
                            device.gid = bean.getGid();
                            try {
                                // An empty channel number leaves channel_vir_no at its default; a
                                // non-numeric one skips this match but keeps scanning the other
                                // gids.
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
        // Exactly one channel is enabled at a time: Ali when the area code is "3", FCM otherwise.
        // The earlier FCM and Ali calls are overridden by this branch.
        LTFBAPushService singleton = LTFBAPushService.getSingleton();
        singleton.setFcmChannelEnable(true);
        LTFBAPushService.getSingleton().setAliChannelEnable(false);
        if ("3".equals(AccountStore.getAreaCode(this))) {
            LTFBAPushService.getSingleton().setAliChannelEnable(true);
            LTFBAPushService.getSingleton().setFcmChannelEnable(false);
        } else {
            LTFBAPushService.getSingleton().setAliChannelEnable(false);
            LTFBAPushService.getSingleton().setFcmChannelEnable(true);
        }
        // The 15 second 4384 message is a fallback in case the service never answers. It is queued
        // before the empty-list return, so it still fires when nothing is sent.
        if (!firmwareDialogShowing) {
            // Removing pending 4384 messages first keeps only one recheck queued.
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
                LogUtils.d("MainActivity2", "regAdminDevicePush response : " + response);
                try {
                    JSONObject json_object = new JSONObject(response);
                    String re = json_object.getString("re");
                    // On success the recheck runs after 100 ms with arg1 left at 0, not sceneMode.
                    // Any other result retries with the same mode after 5 seconds.
                    if ("1".equalsIgnoreCase(re)) {
                        handler.removeMessages(4384);
                        handler.sendEmptyMessageDelayed(4384, 100);

                    } else {
                        handler.removeMessages(4384);
                        Message message = handler.obtainMessage(4384);
                        message.arg1 = sceneMode;
                        handler.sendMessageDelayed(message, 5000);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // An unreadable response sends 4360 instead of retrying, and leaves any queued
                    // 4384 in place.
                    handler.sendEmptyMessageDelayed(4360, 100);
                }
            }

            @Override
            public void onLTFBACallbackFailed(String errorCode, String errorMessage) {
                LogUtils.d("MainActivity2", "regAdminDevicePush onLTFBACallbackFailed errorCode = " + errorCode + "\n" +
                        "errorMessage = " + errorMessage);
                // A failed call retries with the same scene mode after 5 seconds, replacing any
                // pending recheck.
                handler.removeMessages(4384);
                Message message = handler.obtainMessage(4384);
                message.arg1 = sceneMode;
                handler.sendMessageDelayed(message, 5000);
            }
        });
    }
}
