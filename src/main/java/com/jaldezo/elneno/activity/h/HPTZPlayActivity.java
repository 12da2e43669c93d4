/*
 * Shows live video from one camera channel and surrounds it with controls: pan-tilt buttons,
 * two-way talk, speaker, snapshot, recording, stream quality, digital zoom and night-vision mode.
 * The channel is chosen by intent extras and loaded from the local database in onCreate. Every
 * onResume posts MSG_TOP, which calls OnClickPlay; that method installs a VideoViewListener2, and
 * its callbacks update the UI and schedule PlayHandler messages. PlayHandler does the timed work:
 * repeating pan-tilt and zoom steps while a button is held, stopping an idle stream, hiding
 * landscape controls, and showing a loading dialog with a timeout for night-mode changes. The
 * covered flag gates user actions; onStop stops playback and onDestroy clears every pending
 * message and disconnects.
 */
package com.jaldezo.elneno.activity.h;

import app.config.AccountStore;
import app.config.DeviceAbilityManager;
import app.device.ForceUpdateConnect;
import app.dialog2.Dialogs;
import app.player.PlayArguments;
import app.player.VideoViewListener2;
import app.util.DeviceTypeUtil;
import app.util.FileUtils2;
import app.util.DensityUtils;
import app.util.ImageSaver;
import app.util.LogUtils;
import app.util.SettingsUtils;
import app.util.TimeUtils;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaldezo.elneno.activity.BaseActivity;
import com.jaldezo.elneno.activity.WebDataPayActivity;
import com.jaldezo.elneno.activity.playback.SDCardPlaybackAty;
import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.greendao.GDBeanDeviceInfoDao;
import com.jaldezo.elneno.greendao.GDBeanLockInfoDao;
import com.jaldezo.elneno.greendao.GreenDaoHelper;
import com.jaldezo.elneno.greendao.bean.GDBeanDeviceInfo;
import com.jaldezo.elneno.greendao.bean.GDBeanLockInfo;
import com.jaldezo.elneno.greendao.bean.GDBeanUserInfo;
import com.jaldezo.elneno.views.TitleBar;
import com.jaldezo.elneno.views.ZoomLayout;
import com.jaldezo.elneno.views.hvideo.HSingleVideoView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.json.JSONObject;

/**
 * Playback screen for one device channel; deviceInfo must be non-null for everything after
 * onCreate, which finishes the activity when no matching row is found.
 */
public class HPTZPlayActivity extends BaseActivity {
    private static final String TAG = "HPTZPlayActivity";

    /**
     * 预览界面
     */
    @BindView(R.id.windowView)
    View windowView;
    @BindView(R.id.videoView)
    HSingleVideoView videoView;
    @BindView(R.id.zoomLayout)
    ZoomLayout zoomLayout;
    @BindView(R.id.ivPlay)
    ImageView ivPlay;
    @BindView(R.id.videoParent)
    RelativeLayout videoParent;
    @BindView(R.id.mVToolsLayout)
    LinearLayout mVToolsLayout;
    @BindView(R.id.mTitleBar)
    TitleBar mTitleBar;
    @BindView(R.id.mToolsLayout)
    LinearLayout mToolsLayout;
    @BindView(R.id.cLayout4GExpireTips)
    ConstraintLayout cLayout4GExpireTips;
    @BindView(R.id.ivPower)
    ImageView ivPower;
    @BindView(R.id.tvPower)
    TextView tvPower;
    /**
     * 覆盖 layout
     */
    @BindView(R.id.mCoverLayout)
    RelativeLayout mCoverLayout;
    @BindView(R.id.coverIv)
    ImageView coverIv;
    @BindView(R.id.coverTv)
    TextView coverTv;
    @BindView(R.id.ivLastFrame)
    ImageView ivLastFrame;
    @BindView(R.id.tvClickContinue)
    TextView tvClickContinue;
    /**
     * 云台布局
     */
    @BindView(R.id.h_ptz_ctrl_left)
    ImageView hPtzCtrlLeft;
    @BindView(R.id.h_ptz_ctrl_right)
    ImageView hPtzCtrlRight;
    @BindView(R.id.h_ptz_ctrl_top)
    ImageView hPtzCtrlTop;
    @BindView(R.id.h_ptz_ctrl_bottom)
    ImageView hPtzCtrlBottom;
    @BindView(R.id.h_ptz_ctrl_center)
    ImageView hPtzCtrlCenter;
    @BindView(R.id.hPtzLayout)
    ConstraintLayout hPtzLayout;
    @BindView(R.id.mVPtzCtrlLayout)
    ConstraintLayout mVPtzCtrlLayout;
    @BindView(R.id.h_press_layout)
    RelativeLayout hPressLayout;
    @BindView(R.id.h_press_iv)
    ImageView hPressIv;
    @BindView(R.id.h_press_iv2)
    ImageView pressBtnIv2;
    @BindView(R.id.h_press_tv)
    TextView hPressTv;
    @BindView(R.id.h_talk_iv)
    ImageView hTalkIv;
    @BindView(R.id.h_talk_layout)
    RelativeLayout hTalkLayout;
    @BindView(R.id.talk_btn_iv2)
    ImageView talkBtnIv2;
    @BindView(R.id.h_talk_tv)
    TextView hTalkTv;
    @BindView(R.id.ivSDCard)
    ImageView ivSDCard;
    @BindView(R.id.ivDefinition)
    ImageView ivDefinition;
    /**
     * All delayed and repeating work (auto-play, idle stop, toolbar hiding, repeated pan-tilt and
     * zoom steps, night-mode acknowledgement) is queued here, and onDestroy clears the whole
     * queue.
     */
    private PlayHandler handler;
    /**
     * Built in onCreate; MSG_ACK shows it while a night-mode change is pending, and MSG_ACK_DONE
     * dismisses it on the device's reply or on timeout.
     */
    private Dialog loadingDialog;
    /**
     * 横屏时的清晰度按钮
     */
    @BindView(R.id.ivDefinition2)
    ImageView ivDefinition2;
    @BindView(R.id.ivSpeaker2)
    ImageView ivSpeaker2;
    @BindView(R.id.ivSpeaker)
    ImageView ivSpeaker;
    @BindView(R.id.ivRecord)
    ImageView ivRecord;
    @BindView(R.id.ivSnapShot)
    ImageView ivSnapShot;
    @BindView(R.id.lLayoutControl)
    LinearLayout lLayoutControl;
    @BindView(R.id.tvNightVisionMode)
    TextView tvNightVisionMode;
    @BindView(R.id.ivPScaleAdd)
    ImageView ivPScaleAdd;
    @BindView(R.id.ivHScaleAdd)
    ImageView ivHScaleAdd;
    @BindView(R.id.ivPScaleReduce)
    ImageView ivPScaleReduce;
    @BindView(R.id.ivHScaleReduce)
    ImageView ivHScaleReduce;
    /**
     * 状态栏view
     */
    @BindView(R.id.mStatusBarView)
    View mStatusBarView;
    /**
     * 是否全双工对讲
     */
    private boolean duplexIsFull;
    /**
     * rootView
     */
    private View rootView;
    /**
     * 横屏时的缩放Layout
     */
    @BindView(R.id.lLayoutHScale)
    LinearLayout lLayoutHScale;
    @BindView(R.id.lLayoutRecharge)
    LinearLayout lLayoutRecharge;
    @BindView(R.id.ivAllDayColor)
    ImageView ivAllDayColor;
    @BindView(R.id.all_day_color_layout)
    RelativeLayout allDayColorLayout;
    @BindView(R.id.ivAllDayBlackWhite)
    ImageView ivAllDayBlackWhite;
    @BindView(R.id.all_day_black_and_white_layout)
    RelativeLayout allDayBlackAndWhiteLayout;
    /**
     * 智能
     */
    @BindView(R.id.rlSmart)
    RelativeLayout rlSmart;
    @BindView(R.id.ivSmart)
    ImageView ivSmart;
    /**
     * 光源控制
     */
    @BindView(R.id.rLayoutLightControl)
    RelativeLayout rLayoutLightControl;
    @BindView(R.id.tvRechargeTips)
    TextView tvRechargeTips;
    /**
     * 云台控制
     */
    PtzTouchListener ptzTouchListener = new PtzTouchListener();
    /**
     * vibrator
     */
    Vibrator vibrator;
    /**
     * One shared instance serves the portrait and landscape zoom-in and zoom-out buttons; the view
     * id tells the direction apart.
     */
    private ScaleTouchListener scaleTouchListener;
    /**
     * While true, every user action is blocked and only the "cover" toast is shown. showCoverTip
     * limits that toast to the first blocked action.
     */
    public boolean covered;
    public boolean showCoverTip;
    /**
     * userInfo
     */
    private GDBeanUserInfo userInfo;
    /**
     * deviceInfo
     */
    private GDBeanDeviceInfo deviceInfo;
    /**
     * Created only when video authorization reports code 2, and stopped in onDestroy if it exists.
     */
    private ForceUpdateConnect channelClient;
    /**
     * Becomes true 500 ms after the first video frame on the half-duplex path;
     * PressTalkTouchListener refuses to start talking until then.
     */
    private boolean talkReady = false;
    /**
     * Gates OnClickTalk. It is set on the full-duplex path of onVideoSizeChanged and by
     * MSG_PLAY_HD.
     */
    private boolean talkEnabled = false;
    private boolean ptzMoved = false;
    /**
     * Written on the UI thread by PtzTouchListener and read by the MSG_PTZ_CTRL repeat loop;
     * volatile keeps reads of the latest value.
     */
    private volatile boolean ptzActive;
    /**
     * Pan-tilt command of the button being held: 9 top, 10 bottom, 11 left, 12 right. -1 means no
     * direction, and the repeat loop stops on it.
     */
    private int ptzDirection = -1;
    /**
     * Mirrors the mode the device last reported ("color", "grey" or "smart"). It stays empty until
     * the first report, and the option handlers use it to skip re-sending the current mode.
     */
    private String lightMode = "";
    /**
     * Mode most recently requested through setNightVisionMode; onHcNightModeSetRsp repaints the UI
     * from it when the device confirms.
     */
    private int nightVisionMode;
    /**
     * Updated in onConfigurationChanged; onVideoSizeChanged reads it to decide whether to show the
     * full-screen icon in the title bar.
     */
    private boolean isPortrait;
    /**
     * True only while a finger is down on a press-to-talk button. onTalkResp uses it to tell a
     * grant that arrives mid-press from one that arrives after release.
     */
    private boolean pressTalkHeld = false;
    /**
     * One-shot flag set in onCreate; the first half-duplex onVideoSizeChanged clears it, so the
     * delayed talk/track setup runs once per activity instance.
     */
    private boolean talkOnHalf = false;
    private boolean talkPending = false;
    private boolean stopRequested = false;
    /**
     * Reset on every pan-tilt press; on release the stop command is sent only while it is false.
     */
    private boolean ptzStopSent;
    private boolean ptzLongPressed;
    /**
     * Time of the last pan-tilt press or stop command; the next press logs the elapsed time from
     * it.
     */
    private long lastTouchTime = 0;
    /**
     * Digital zoom factor, kept between 1.0 and 5.0 in steps of 0.5 by zoomIn and zoomOut.
     */
    private float zoomScale = 1.0f;
    /**
     * Registered with the local broadcast manager in onCreate and unregistered in onDestroy.
     */
    private AlarmReceiver alarmReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These window flags keep the screen on and let the activity wake the device and appear
        // over the lock screen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        // From API 27 the same behaviour is also requested through the activity setters.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setTurnScreenOn(true);
            setShowWhenLocked(true);
        }
        // The inflated root is kept so setImmersiveUi and restoreSystemUi can change its system UI
        // flags later.
        rootView = getLayoutInflater().inflate(R.layout.activity_hptz_play, null);
        setContentView(rootView);
        ButterKnife.bind(this);
        setImmersiveUi();
        loadingDialog = Dialogs.showLoadingDialog(this, "");
        // The handler holds the activity only weakly, so queued messages cannot keep a finished
        // screen alive.
        handler = new PlayHandler(this);
        duplexIsFull = false;
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        Intent intent = getIntent();
        // When no device is found, the screen finishes and onCreate stops here, because the code
        // below dereferences deviceInfo.
        loadDeviceFromIntent(intent);
        if (deviceInfo == null) {
            finish();
            return;
        }

        initTitleBar();

        bindPtzTouchListeners();

        // The layout is applied here for the starting orientation, through the same path used on
        // rotation. It must run after binding and after deviceInfo is known.
        onConfigurationChanged(getResources().getConfiguration());

        // The cover toast may appear once per activity instance; the first blocked action sets
        // this back to false.
        showCoverTip = true;
        talkOnHalf = true;

        // Both actions come from in-app local broadcasts: a new alarm shows a dialog, and a
        // channel alarm closes this screen.
        IntentFilter alarmFilter = new IntentFilter();
        alarmFilter.addAction("com.jaldezo.elneno.newAlarmMessage");
        alarmFilter.addAction("com.jaldezo.elneno.newChannelAlarmMessage");
        if (alarmReceiver == null) {
            alarmReceiver = new AlarmReceiver();
        }
        LocalBroadcastManager.getInstance(this).registerReceiver(alarmReceiver, alarmFilter);

        resetDefinitionIcons();

        // The device type is read once and captured for the touch listener below.
        final int deviceType = DeviceTypeUtil.getDeviceType(deviceInfo.getGid());

        // Any touch on the window restarts the idle timer while video plays. A type-3 device whose
        // "spAD1801"+gid setting is "true" gets 90 s (90000 ms); every other device gets 5 minutes
        // (300000 ms). When the timer fires, MSG_LINGERING stops the stream.
        windowView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                LogUtils.debug(TAG, "onTouch 用户操作了 ===>>>");
                if (videoView.isPlaying()) {
                    handler.removeMessages(PlayHandler.MSG_LINGERING);

                    if (3 == deviceType) {
                        String showAd = SettingsUtils.getStringSettingOr("spAD1801"+ deviceInfo.getGid(), "");
                        if (!TextUtils.isEmpty(showAd) && showAd.equals("true")) {
                            handler.sendEmptyMessageDelayed(PlayHandler.MSG_LINGERING, 90 * 1000);
                        } else {
                            handler.sendEmptyMessageDelayed(PlayHandler.MSG_LINGERING, 5 * 60 * 1000);
                        }
                    } else {
                        handler.sendEmptyMessageDelayed(PlayHandler.MSG_LINGERING, 5 * 60 * 1000);
                    }
                }
                // Returning false leaves the touch unconsumed, so the views underneath still
                // receive it.
                return false;
            }
        });

        // The null check keeps the listener from being created and attached twice.
        if (scaleTouchListener == null) {
            scaleTouchListener = new ScaleTouchListener();
            ivPScaleAdd.setOnTouchListener(scaleTouchListener);
            ivHScaleAdd.setOnTouchListener(scaleTouchListener);
            ivPScaleReduce.setOnTouchListener(scaleTouchListener);
            ivHScaleReduce.setOnTouchListener(scaleTouchListener);
        }
    }

    private void initTitleBar() {
        // When gid_type is "1" the title is the building name followed by the unit label in
        // parentheses, for example "A(2)"; otherwise it is the device name.
        String titleStr = "";
        if ("1".equalsIgnoreCase(deviceInfo.getGid_type())) {
            titleStr = deviceInfo.getBuliding_name() + "(" + deviceInfo.getUnit_label() + ")";
        } else {
            titleStr = deviceInfo.getDevname();
        }

        TextView clickTitle = new TextView(HPTZPlayActivity.this);
        clickTitle.setText(titleStr);
        clickTitle.setTextColor(getResources().getColor(R.color.white_100));
        clickTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        clickTitle.setTextSize(18f);
        mTitleBar.getMiddleLayout().addView(clickTitle);
        mTitleBar.setLeftIcon(R.mipmap.back_white);
        mTitleBar.setLineVisible(View.GONE);
        mTitleBar.setTitleTextColor(-1);
        mTitleBar.setTitleBackgroundColor(R.color.black_00);
        mTitleBar.setOnClickTitleBar(new TitleBar.OnTitleBarClickListener() {
            @Override
            public void onLeftIconClick(View view) {
                finish();
                HPTZPlayActivity.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }

            // The right icon switches orientation, unless the screen is covered, in which case
            // only the one-time cover toast is shown.
            @Override
            public void onRightIconClick(View view) {
                if (!covered) {
                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    } else {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                } else {
                    if (showCoverTip) {
                        showCoverTip = false;
                        showShortToast(R.string.cover);
                    }
                }
            }
        });

        deviceInfo.getMain_or_sub_flag();
    }

    /**
     * The h_ pad is shown in portrait and the v_ pad in landscape (see onConfigurationChanged).
     * All eight arrows share one listener, which reads the view id for the direction.
     */
    private void bindPtzTouchListeners() {
        findViewById(R.id.v_ptz_ctrl_top).setOnTouchListener(ptzTouchListener);
        findViewById(R.id.v_ptz_ctrl_bottom).setOnTouchListener(ptzTouchListener);
        findViewById(R.id.v_ptz_ctrl_left).setOnTouchListener(ptzTouchListener);
        findViewById(R.id.v_ptz_ctrl_right).setOnTouchListener(ptzTouchListener);
        findViewById(R.id.h_ptz_ctrl_top).setOnTouchListener(ptzTouchListener);
        findViewById(R.id.h_ptz_ctrl_bottom).setOnTouchListener(ptzTouchListener);
        findViewById(R.id.h_ptz_ctrl_left).setOnTouchListener(ptzTouchListener);
        findViewById(R.id.h_ptz_ctrl_right).setOnTouchListener(ptzTouchListener);
    }

    /**
     * Leaves deviceInfo null when the intent or the user id extra is missing, which makes onCreate
     * finish the screen.
     */
    private void loadDeviceFromIntent(Intent intent) {
        if (intent == null) {
            return;
        }

        String userId = intent.getStringExtra("USERINFO_USERID");
        String gid = intent.getStringExtra("DEVICE_GID");
        String vir_chn_no = intent.getStringExtra("DEVICEINFO_VIR_NO");

        if (TextUtils.isEmpty(userId)) {
            return;
        }

        // The user row is loaded by primary key, and only when none is cached yet.
        AbstractDao userInfoDao = GreenDaoHelper.Instance()
                .getUserInfoDao();
        if (userInfo == null) {
            userInfo = (GDBeanUserInfo) userInfoDao.load(userId);
        }

        // The device row must match user id, gid and virtual channel number together; when several
        // rows match, the first one is used.
        List<GDBeanDeviceInfo> deviceList = GreenDaoHelper.Instance()
                .getDeviceInfoDao().queryBuilder().where(
                        GDBeanDeviceInfoDao.Properties.Userid.eq(userId),
                        GDBeanDeviceInfoDao.Properties.Gid.eq(gid),
                        GDBeanDeviceInfoDao.Properties.Vir_chn_no.eq(vir_chn_no)
                ).list();
        if (deviceList.size() > 0) {
            deviceInfo = deviceList.get(0);
        }

        // Here a user id was given but no row matched, so the user also gets a parameter-error
        // toast before the screen closes.
        if (deviceInfo == null) {
            showShortToast(R.string.parameter_error);
            finish();
            return;
        }

        String self_primary_key = deviceInfo.getSelf_primary_key();
        List<GDBeanLockInfo> lockInfo = GreenDaoHelper.Instance()
                .getLockInfoDao().queryBuilder().where(GDBeanLockInfoDao
                        .Properties.Dev_foreign_key.eq(self_primary_key)).list();
        // The lock list is set to an empty list rather than left null when the device has no lock
        // rows.
        if (lockInfo == null || lockInfo.size() == 0) {
            deviceInfo.setOriLockId(new ArrayList<GDBeanLockInfo>());
        } else {
            deviceInfo.setOriLockId(lockInfo);
        }

        // The expiry reminder runs only after deviceInfo is set, because it reads the device type
        // and service fields.
        checkExpireTips();
    }

    /**
     * Opened only after authorization returns code 2. When the channel reports status 1 it sends a
     * force-update request, and a "forceupdate_rsp" reply shows a dialog that closes the screen.
     */
    private void connectChannel() {
        try {
            channelClient = new ForceUpdateConnect();
            channelClient.setCallback(new ForceUpdateConnect.ForceUpdateCallback() {
				@Override
				public void onManuData(final String data) {
					if (!TextUtils.isEmpty(data)) {
						try {
							JSONObject jsonObject = new JSONObject(data);
							if (jsonObject.has("name") && jsonObject.getString("name").equals("forceupdate_rsp")) {
								// Any pending MSG_033 dialog is cancelled first, so only the
								// reply's message is shown.
								handler.removeMessages(PlayHandler.MSG_033);
                                // The dialog is posted to the UI thread, since dialogs must be
                                // shown from it.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        showExitDialog(getString(R.string.the_device_is_updating_data_please_try_again_later));
                                    }
                                });
							}
						} catch (Exception e) { e.printStackTrace(); }
					}
				}
				@Override
				public void onError(int i, String s) {

				}

                @Override
                public void onAuthorized(int status) {
                    if (1 == status) {
                        channelClient.sendForceUpdate();
                    }
                }

                @Override
                public void onIOCtrl(int type, String data) {

                }
            });
            channelClient.startConnect(deviceInfo.getGid(), "123456");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Also runs automatically through MSG_TOP after every onResume. The checks go in this order:
     * cover, device, cached online state, already playing. So a resume while the stream plays does
     * nothing.
     */
    @OnClick(R.id.btn_play)
    public void OnClickPlay() {
        if (covered) {
            if (showCoverTip) {
                showCoverTip = false;
                showShortToast(R.string.cover);
            }
            return;
        }

        if (deviceInfo == null) {
            return;
        }

        int cachedState = DeviceAbilityManager.getInstance().getCachedState(deviceInfo.getGid());
        // A negative cached state counts as offline; the code is put into the message, so -3 shows
        // "-3".
        if (cachedState < 0) {
            showLongToast(String.format(getString(R.string.device_offline_try_again_later),
                    String.valueOf(cachedState)));
            return;
        }

        if (videoView.isPlaying()) {
            return;
        }

        // A new listener is installed before each play request; its callbacks drive the UI for
        // this stream.
        videoView.setVideoViewListener(new VideoViewListener2() {

            // Fires once the stream delivers frames. It records the channel as playing and
            // schedules a thumbnail 1.5 s later. UI changes are posted to the main thread.
            @Override
            public void onVideoSizeChanged(int number, int version) {
                super.onVideoSizeChanged(number, version);
                AccountStore.savePlayingInfo(HPTZPlayActivity.this, deviceInfo.getGid(),
                        deviceInfo.getVir_chn_no(), "0");

                // 稍后截取缩略图
                handler.sendEmptyMessageDelayed(PlayHandler.MSG_SAVE_THUMBNAIL, 1500);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        setPlayingState(true);
                        tvClickContinue.setVisibility(View.GONE);
                        ivLastFrame.setVisibility(View.GONE);

                        // The idle timer is armed here with the same 90 s or 5 minute rule as the
                        // window touch listener.
                        if (3 == DeviceTypeUtil.getDeviceType(deviceInfo.getGid())) {
                            String showAd = SettingsUtils.getStringSettingOr("spAD1801"+ deviceInfo.getGid(), "");
                            if (!TextUtils.isEmpty(showAd) && showAd.equals("true")) {
                                handler.sendEmptyMessageDelayed(PlayHandler.MSG_LINGERING, 90 * 1000);
                            } else {
                                handler.sendEmptyMessageDelayed(PlayHandler.MSG_LINGERING, 5 * 60 * 1000);
                            }
                        } else {
                            handler.sendEmptyMessageDelayed(PlayHandler.MSG_LINGERING, 5 * 60 * 1000);
                        }

                        if (isPortrait) {
                            mTitleBar.setRightIcon(R.mipmap.overscreen);
                            mTitleBar.setRightPadding((int) DensityUtils.dpToPx(HPTZPlayActivity.this, 8));
                        }

                        // The talk and track values depend on the device manufacturer string: 4
                        // and 3 for one maker, 2 and 2 for every other.
                        if (Build.MANUFACTURER.contains("samsung")) {
                            videoView.setTalkValue(4);
                            videoView.setTrackValue(3);
                        } else {
                            videoView.setTalkValue(2);
                            videoView.setTrackValue(2);
                        }
                    }
                });

                // Full duplex enables talking at once and, except for gid_type "2", turns the
                // speaker on after 500 ms through MSG_PLAY_HD. Half duplex, on its first frame
                // only, stops any talk after 500 ms, starts audio output (except gid_type "2") and
                // marks press-to-talk as ready.
                if ((duplexIsFull)) {
                    if (!("2".equals(deviceInfo.getGid_type()))) {
                        handler.sendEmptyMessageDelayed(PlayHandler.MSG_PLAY_HD,500);
                    }
                    talkEnabled = true;
                } else if (talkOnHalf) {
                    talkOnHalf = false;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            LogUtils.debug(TAG, "run stopTalking 2 = ");
                            videoView.stopTalking();
                            if (!("2".equals(deviceInfo.getGid_type()))) {
                                videoView.startTracking();
                                setSpeakerIcons(true);
                            }
                            talkReady = true;
                        }
                    }, 500);
                }
            }

            @Override
            public void onVideoAuthorized(int errCode) {
                if (errCode == 1) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            setPlayingState(true);
                            videoView.stopTracking();
                            LogUtils.debug(TAG, "run stopTalking 1 = ");
                            videoView.stopTalking();
                            videoView.requestNightMode();
                            videoView.requestDevState();
                        }
                    });
                } else if (2 == errCode) {
                    connectChannel();
                } else {
                    // The generic message carries the raw code; known codes replace it. For
                    // example, 0x05 becomes the user-limit message, and 0x38, 0x39 and 0x3a share
                    // the channel-occupied message.
                    String errMsg = getString(R.string.video_authorized_err, errCode);
                    if (errCode == 0x04) {
                        errMsg = getString(R.string.version_inconsistency);
                    } else if (errCode == 0x05) {
                        errMsg = getString(R.string.exceeded_maximum_number_of_users);
                    } else if (errCode == 0x06) {
                        errMsg = getString(R.string.offine);
                    } else if (errCode == 0x07) {
                        errMsg = getString(R.string.the_device_already_exists);
                    } else if (errCode == 0x08) {
                        errMsg = getString(R.string.device_performance_is_overloaded_device_busy);
                    } else if (errCode == 0x09) {
                        errMsg = getString(R.string.channel_not_supported_by_device);
                    } else if (errCode == 0x0A) {
                        errMsg = getString(R.string.protocol_parsing_error);
                    } else if (errCode == 0x0B) {
                        errMsg = getString(R.string.encoding_not_started);
                    } else if (errCode == 0x0C) {
                        errMsg = getString(R.string.an_error_occurred_during_task_processing);
                    } else if (errCode == 0x0D) {
                        errMsg = getString(R.string.configuration_failed);
                    } else if (errCode == 0x0E) {
                        errMsg = getString(R.string.does_not_support_two_way_voice);
                    } else if (errCode == 0x0F) {
                        errMsg = getString(R.string.search_time_spans_days);
                    } else if (errCode == 0x10) {
                        errMsg = getString(R.string.index_out_of_range);
                    } else if (errCode == 0x11) {
                        errMsg = getString(R.string.memory_allocation_failed);
                    } else if (errCode == 0x12) {
                        errMsg = getString(R.string.search_failed);
                    } else if (errCode == 0x13) {
                        errMsg = getString(R.string.there_is_no_such_user);
                    } else if (errCode == 0x14) {
                        errMsg = getString(R.string.user_is_logging_out);
                    } else if (errCode == 0x15) {
                        errMsg = getString(R.string.failed_to_get_data);
                    } else if (errCode == 0x16) {
                        errMsg = getString(R.string.verification_of_permissions_failed);
                    } else if (errCode == 0x17) {
                        errMsg = getString(R.string.unlock_verification_failed);
                    } else if (errCode == 0x18) {
                        errMsg = getString(R.string.there_is_no_video_in_the_current_channel);
                    } else if (errCode == 0x19) {
                        errMsg = getString(R.string.wifi_configuration_failed);
                    } else if (errCode == 0x20) {
                        errMsg = getString(R.string.encryption_verification_failed);
                    } else if (errCode == 0x30) {
                        errMsg = getString(R.string.reamtype_is_not_supported_or_filled_in_incorrectly);
                    } else if (errCode == 0x31) {
                        errMsg = getString(R.string.datatype_is_not_supported_or_filled_in_incorrectly);
                    } else if (errCode == 0x32) {
                        errMsg = getString(R.string.device_side_error_some_callbacks_were_not_registered);
                    } else if (errCode == 0x33) {
                        errMsg = getString(R.string.device_side_error_the_device_is_not_authorized_to_use);
                    } else if (errCode == 0x34) {
                        errMsg = getString(R.string.the_request_parameters_are_incorrect);
                    } else if (errCode == 0x35) {
                        errMsg = getString(R.string.the_sd_card_is_abnormal_or_does_not_exist);
                    } else if (errCode == 0x36) {
                        errMsg = getString(R.string.while_the_sd_card_is_being_formatted_do_not_send_formatting_instructions_repeatedly);
                    } else if (errCode == 0x37) {
                        errMsg = getString(R.string.currently_unsupported_commands);
                    } else if (errCode == 0x38  || errCode == 0x39 || errCode == 0x3a) {
                        errMsg = getString(R.string.the_channel_is_occupied_used_by_doorbell_multiple_camera_products);
                    }
                    showMessageDialogAndMaybeFinish(errMsg, true);
                }
            }

            @Override
            public void onTalkResp(int result) {
                LogUtils.debug(TAG, "onTalkResp : " + result);
                final int talkResult = result;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (talkResult == 1) {//允许对讲
                            LogUtils.debug(TAG, "run halfOnTouch = " + pressTalkHeld
                                    + "\nduplexIsFull = " + duplexIsFull);
                            if (pressTalkHeld || duplexIsFull) {
                                hTalkLayout.setBackgroundResource(R.drawable.bg_radius_fc3d89);
                                hTalkIv.setImageResource(R.mipmap.talk_white);
                                hTalkTv.setText(R.string.click_to_mute);
                                hPressIv.setImageResource(R.mipmap.message_white);
                                hPressTv.setText(R.string.release_to_stop);
                                hPressTv.setTextColor(getResources().getColor(R.color.white_100));
                                hTalkTv.setTextColor(getResources().getColor(R.color.white_100));
                                talkBtnIv2.setImageResource(R.drawable.full_duplex_intercom_sel);
                                pressBtnIv2.setImageResource(R.drawable.half_duplex_intercom_sel);
                                hPressLayout.setBackgroundResource(R.drawable.bg_radius_fc3d89);
                            } else {
                                LogUtils.debug(TAG, "run videoView.isTalking() = " + videoView.isTalking());
                                LogUtils.debug(TAG, "run stopTalking 3 = ");
                                videoView.stopTalking();
                            }
                        } else {//不允许对讲
                            showLongToast(R.string.Intercom_is_occupied);
                            hTalkLayout.setBackgroundResource(R.drawable.bg_radius_f2f2f2);
                            hTalkIv.setImageResource(R.mipmap.talk_dark);
                            hTalkTv.setText(R.string.click_to_talk);
                            hPressIv.setImageResource(R.mipmap.message_dark);
                            hPressTv.setText(R.string.press_to_talk);
                            hPressTv.setTextColor(getResources().getColor(R.color.black_100));
                            hTalkTv.setTextColor(getResources().getColor(R.color.black_100));
                            talkBtnIv2.setImageResource(R.drawable.full_duplex_intercom_normal);
                            pressBtnIv2.setImageResource(R.drawable.half_duplex_intercom_normal);
                            hPressLayout.setBackgroundResource(R.drawable.bg_radius_f2f2f2);
                        }
                    }
                });
            }

            @Override
            public void onVideoDisconnect(int error) {
                LogUtils.debug(TAG, "onVideoDisconnect " + error);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        setPlayingState(false);
                        setSpeakerIcons(false);
                    }
                });
            }

            @Override
            public void onHcNightModeSetRsp(int nResult, int nReverse) {
                super.onHcNightModeSetRsp(nResult, nReverse);
                LogUtils.debug(TAG, "onHcNightModeSetRsp nResult = " + nResult + "\nnReverse = " + nReverse);
                handler.removeMessages(PlayHandler.MSG_ACK_TIMEOUT);
                handler.sendEmptyMessage(PlayHandler.MSG_ACK_DONE);
                if (nResult == 1) {
                    updateNightModeSetRsp(nightVisionMode, 100, nReverse);
                }
            }

            @Override
            public void onHcNightModeGetRsp(int nMode, int nKey, int nReverse) {
                super.onHcNightModeGetRsp(nMode, nKey, nReverse);

                LogUtils.debug(TAG, "onHcNightModeGetRsp nMode = " + nMode + "\nnKey = " + nKey );
                updateNightModeSetRsp(nMode, nKey, nReverse);
            }

            @Override
            public void onHcDevStateRsp(int nCharging, int nSignLevel, int nElectricity,
                          int nTemperature, int nHumidity, int nZoomRate) {
                super.onHcDevStateRsp(nCharging, nSignLevel, nElectricity, nTemperature,
                        nHumidity, nZoomRate);
                LogUtils.debug(TAG, "onHcDevStateRsp charging = " + nCharging + "\nsignLevel = " + nSignLevel + "\nelectriicity = " + nElectricity
                        + "\ntemperature = " + nTemperature + "\nhumidity = " + nHumidity + "\nzoomRate = " + nZoomRate);
                updatePowerLevel(nElectricity);
            }

            @Override
            public void onVideoIoCtrl(int nRtype, byte[] buffer) {
                super.onVideoIoCtrl(nRtype, buffer);
                if (nRtype == -1) {
                    LogUtils.debug(TAG, "onVideoIoCtrl s = " + new String(buffer));
                }
            }

            @Override
            public void onDataNotUpdated(int errType) {
                super.onDataNotUpdated(errType);
                String message = getString(R.string.Your_4G_IPC_device_has_not_updated_the_data_yet, String.valueOf(errType));
                showMessageDialogAndMaybeFinish(message, true);
            }

            @Override
            public void onInnerAbilityRsp(String sData) {
                super.onInnerAbilityRsp(sData);
                LogUtils.debug(TAG, "onInnerAbilityRsp sData = " + sData);
            }

            // The mode panel is revealed once the first report arrives. Mode 0 maps to "color", 1
            // to "grey", and any other value to "smart". Exactly one option shows as selected.
            private void updateNightModeSetRsp(int nMode, int nKey, int nReverse) {
                lLayoutControl.setVisibility(View.VISIBLE);
                if (0 == nMode) {
                    lightMode = "color";
                    tvNightVisionMode.setText(R.string.infrared);
                    ivAllDayColor.setImageResource(R.mipmap.rbtn_sel);
                    ivAllDayBlackWhite.setImageResource(R.mipmap.rbtn_no);
                    ivSmart.setImageResource(R.mipmap.rbtn_no);
                } else if (1 == nMode) {
                    lightMode = "grey";
                    tvNightVisionMode.setText(R.string.color);
                    ivAllDayBlackWhite.setImageResource(R.mipmap.rbtn_sel);
                    ivSmart.setImageResource(R.mipmap.rbtn_no);
                    ivAllDayColor.setImageResource(R.mipmap.rbtn_no);
                } else {
                    lightMode = "smart";
                    tvNightVisionMode.setText(R.string.smart);
                    ivSmart.setImageResource(R.mipmap.rbtn_sel);
                    ivAllDayBlackWhite.setImageResource(R.mipmap.rbtn_no);
                    ivAllDayColor.setImageResource(R.mipmap.rbtn_no);
                }
            }
        });

        // Fixed login and playback parameters; only the gid, password and stream type vary by
        // device.
        PlayArguments arguments = new PlayArguments();
        arguments.gid = deviceInfo.getGid();
        arguments.username = "admin";
        arguments.password = deviceInfo.getGid_passwd();
        arguments.playMode = 0;
        arguments.channel = 0;
        arguments.dataType = 2;
        LogUtils.debug(TAG, "OnClickPlay switchStreamType = " + videoView.getStreamType());
        DeviceTypeUtil.getDeviceType(deviceInfo.getGid());
        // Stream ability "1" forces stream type 0 with the HD icon. Otherwise the
        // "bitStreamMode"+gid setting picks type 1 (SD) when true or missing, and type 0 (HD) when
        // false.
        String streamsAbility = DeviceAbilityManager.getInstance().getStreamsAbility(deviceInfo.getGid());
        if ("1".equals(streamsAbility)) {
            arguments.streamType = 0;
            ivDefinition.setImageResource(R.mipmap.hd_white);
            ivDefinition2.setImageResource(R.mipmap.hd_white);
        } else {
            boolean sdMode = SettingsUtils.getBooleanSettingOr("bitStreamMode" + deviceInfo.getGid(), true);
            if (sdMode) {
                arguments.streamType = 1;
                ivDefinition.setImageResource(R.mipmap.sd_white);
                ivDefinition2.setImageResource(R.mipmap.sd_white);
            } else {
                arguments.streamType = 0;
                ivDefinition.setImageResource(R.mipmap.hd_white);
                ivDefinition2.setImageResource(R.mipmap.hd_white);
            }
        }

        videoView.play(deviceInfo, arguments);
        // The play icon is hidden at once, before any frame arrives; onVideoDisconnect or onStop
        // brings it back.
        setPlayingState(true);
    }

    /*SD卡回放*/
    @OnClick(R.id.iv_sdcard)
    public void OnClickSDCard() {
        // Playback is blocked for a cover, refused with a toast when main_or_sub_flag is "2", and
        // silently ignored when gid_type is "1" and status is not "1".
        if (covered) {
            if (showCoverTip) {
                showCoverTip = false;
                showShortToast(R.string.cover);
            }
            return;
        }

        if ("2".equalsIgnoreCase(deviceInfo.getMain_or_sub_flag())) {
            showLongToast(R.string.permission_not_support_feature);
            return;
        }

        String gDeviceType = deviceInfo.getGid_type();
        String gDeiceStatus = deviceInfo.getStatus();
        if ("1".equalsIgnoreCase(gDeviceType) && !"1".equalsIgnoreCase(gDeiceStatus)) {
            return;
        }

        // The playback screen gets the same three extras this screen was started with, so it can
        // find the same database rows.
        Intent intent = new Intent();
        intent.setClass(this, SDCardPlaybackAty.class);
        intent.putExtra("USERINFO_USERID", userInfo.getUserid());
        intent.putExtra("DEVICE_GID", deviceInfo.getGid());
        intent.putExtra("DEVICEINFO_VIR_NO", deviceInfo.getVir_chn_no());
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @OnClick({R.id.v_talk_btn_iv, R.id.h_talk_layout})
    public void OnClickTalk() {
        // Talk requires the cover to be off and talkEnabled. Without microphone permission it only
        // asks for it, so the user must tap again after granting.
        if (covered) {
            if (showCoverTip) {
                showCoverTip = false;
                showShortToast(R.string.cover);
            }
            return;
        } else {
            if (!talkEnabled) {
                showShortToast(R.string.function_not_ready);
                return;
            }
        }

        if (ContextCompat.checkSelfPermission(HPTZPlayActivity.this,
                "android.permission.RECORD_AUDIO") != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(HPTZPlayActivity.this,
                    new String[]{"android.permission.RECORD_AUDIO"}, 1);
            return;
        }
        // Starting a talk turns audio output on first; the active look is applied later, in
        // onTalkResp. Stopping restores the idle look right away.
        if (!videoView.isTalking()) {
            videoView.startTracking();
            setSpeakerIcons(true);
            videoView.startTalking();
        } else {
            LogUtils.debug(TAG, "run stopTalking 4 = ");
            videoView.stopTalking();
            talkBtnIv2.setImageResource(R.drawable.full_duplex_intercom_normal);
            hTalkLayout.setBackgroundResource(R.drawable.bg_radius_f2f2f2);
            hPressLayout.setBackgroundResource(R.drawable.bg_radius_f2f2f2);
            hTalkIv.setImageResource(R.mipmap.talk_dark);
            hTalkTv.setText(R.string.click_to_talk);
            hPressIv.setImageResource(R.mipmap.message_dark);
            hPressTv.setText(R.string.press_to_talk);
            hPressTv.setTextColor(getResources().getColor(R.color.black_100));
            hTalkTv.setTextColor(getResources().getColor(R.color.black_100));
        }
        // Each tap restarts the 5 s timer that hides the landscape controls.
        handler.removeMessages(PlayHandler.MSG_HIDE_TOOLBAR);
        handler.sendEmptyMessageDelayed(PlayHandler.MSG_HIDE_TOOLBAR, 5000);
    }

    @OnClick({R.id.iv_snapshot, R.id.v_iv_snapshot})
    public void OnClickedSnapshot(ImageView sview) {
        // Storage permission is needed only up to API 28; newer versions write through MediaStore,
        // matching the save branch below.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            if (ContextCompat.checkSelfPermission(HPTZPlayActivity.this,
                    "android.permission.WRITE_EXTERNAL_STORAGE")
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(HPTZPlayActivity.this,
                        new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 1);
                return;
            }
        }

        if (covered) {
            if (showCoverTip) {
                showCoverTip = false;
                showShortToast(R.string.cover);
            }
            return;
        }
        if (deviceInfo == null) {
            return;
        }

        handler.removeMessages(PlayHandler.MSG_HIDE_TOOLBAR);
        handler.sendEmptyMessageDelayed(PlayHandler.MSG_HIDE_TOOLBAR, 5000);
        // The frame is grabbed and saved on a worker thread. The file name uses the building or
        // device name and falls back to the gid when that is empty. A shutter sound from a raw
        // resource plays before the save.
        new Thread(new Runnable() {
            @Override
            public void run() {
                LogUtils.debug(TAG, "run 截图开始前 = ");
                Bitmap bitmap = videoView.getFrame();
                LogUtils.debug(TAG, "run 截图成功 = ");
                if (bitmap != null) {
                    deviceInfo.getUserid();
                    String gid = deviceInfo.getGid();
                    deviceInfo.getVir_chn_no();

                    String deviceName;
                    if ("1".equals(deviceInfo.getGid_type())) {
                        deviceName = deviceInfo.getBuliding_name();
                    } else {
                        deviceName = deviceInfo.getDevname();
                    }
                    String tempName = TextUtils.isEmpty(deviceName) ? gid : deviceName;

                    LogUtils.debug(TAG, "run 截图保存前 = ");
                    Uri notification = Uri.parse("android.resource://" +getPackageName()+ "/"+ R.raw.camera);
                    Ringtone ringtone = RingtoneManager.getRingtone(getApplicationContext(), notification);
                    ringtone.play();

                    showShortToast(R.string.capture_snapshot_success);
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                        ImageSaver.saveToMediaStore(HPTZPlayActivity.this, bitmap, tempName);
                    } else {
                        ImageSaver.saveToFile(HPTZPlayActivity.this, bitmap, tempName);
                    }

                    LogUtils.debug(TAG, "run 截图保存成功 = ");
                }
            }
        }).start();
    }

    @OnClick({R.id.iv_speaker, R.id.v_iv_speaker})
    public void OnClickedSpeaker(ImageView sview) {
        // The speaker toggles only while video plays; it switches audio output on or off and
        // updates both icons. MSG_PLAY_HD calls this with a null view.
        if (covered) {
            if (showCoverTip) {
                showCoverTip = false;
                showShortToast(R.string.cover);
            }
            return;
        } else {
            if (null == videoView) {
                return;
            } else {
                if (!videoView.isPlaying()) {
                    return;
                }
            }
        }
        if (videoView.isTracking()) {
            videoView.stopTracking();
            setSpeakerIcons(false);
        } else {
            int start = videoView.startTracking();
            LogUtils.info(TAG, "startTracking2 : " + start);
            setSpeakerIcons(true);
        }

        handler.removeMessages(PlayHandler.MSG_HIDE_TOOLBAR);
        handler.sendEmptyMessageDelayed(PlayHandler.MSG_HIDE_TOOLBAR, 5000);
    }

    @OnClick(R.id.iv_normalscreen)
    public void OnClickedVideoOverScreen(final ImageView sview) {
        if (covered) {
            if (showCoverTip) {
                showCoverTip = false;
                showShortToast(R.string.cover);
            }
            return;
        }
        //切换横竖屏
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @OnClick({R.id.iv_record, R.id.v_iv_record})
    public void OnClickedVideoRecord() {
        // A second tap while recording saves the clip. Otherwise a path is built, as a media file
        // path above API 28 or a name-based video path below it, and recording starts.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            if (ContextCompat.checkSelfPermission(HPTZPlayActivity.this,
                    "android.permission.WRITE_EXTERNAL_STORAGE")
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(HPTZPlayActivity.this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 1);
                return;
            }
        }

        if (covered) {
            if (showCoverTip) {
                showCoverTip = false;
                showShortToast(R.string.cover);
            }
            return;
        }

        if (deviceInfo == null) {
            return;
        }

        if (videoView.isRecording()) {
            videoView.saveRecord();
            showShortToast(R.string.video_been_saved_to_the_album);
        } else {
            String userId = deviceInfo.getUserid();
            String gid = deviceInfo.getGid();
            String chnNo = deviceInfo.getVir_chn_no();
            String capturePath = "";
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                capturePath = FileUtils2.buildMediaFilePath(this, gid, chnNo, userId, "mp4");
            } else {
                String deviceName;
                if ("1".equals(deviceInfo.getGid_type())) {
                    deviceName = deviceInfo.getBuliding_name();
                } else {
                    deviceName = deviceInfo.getDevname();
                }
                String tempName = TextUtils.isEmpty(deviceName) ? gid : deviceName;
                capturePath = FileUtils2.getVideoSavePath(this, tempName);
            }
            videoView.startRecord(capturePath);
        }

        handler.removeMessages(PlayHandler.MSG_HIDE_TOOLBAR);
        handler.sendEmptyMessageDelayed(PlayHandler.MSG_HIDE_TOOLBAR, 5000);
    }

    /*切换清晰度*/
    @OnClick({R.id.iv_definition, R.id.v_iv_definition})
    public void onClickChangeVideoStream() {
        // switchStreamType returns 6 for SD and 7 for HD; any other value leaves both quality
        // icons unchanged.
        if (covered) {
            if (showCoverTip) {
                showCoverTip = false;
                showShortToast(R.string.cover);
            }
            return;
        }
        int streamType = videoView.switchStreamType();
        if (streamType == 6) {
            ivDefinition.setImageResource(R.mipmap.sd_white);
            ivDefinition2.setImageResource(R.mipmap.sd_white);
        }

        if (streamType == 7) {
            ivDefinition.setImageResource(R.mipmap.hd_white);
            ivDefinition2.setImageResource(R.mipmap.hd_white);
        }
    }

    @OnClick({R.id.lLayoutControl, R.id.all_day_color_layout, R.id.all_day_black_and_white_layout, R.id.rLayoutLightControl, R.id.lLayoutRecharge, R.id.rlSmart})
    public void onClick(View view) {
        // The recharge entry opens the payment screen without the cover check. The control row
        // opens the mode panel, and tapping the panel itself closes it. Each mode option closes
        // the panel and sends a request only when the mode differs from lightMode.
        switch (view.getId()) {
            case R.id.lLayoutRecharge:
                Intent intent = new Intent(HPTZPlayActivity.this, WebDataPayActivity.class);
                intent.putExtra("USERINFO_USERID", deviceInfo.getUserid());
                intent.putExtra("DEVICE_GID", deviceInfo.getGid());
                intent.putExtra("DEVICEINFO_VIR_NO", deviceInfo.getVir_chn_no());
                startActivity(intent);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;

            case R.id.lLayoutControl:
                if (covered) {
                    if (showCoverTip) {
                        showCoverTip = false;
                        showShortToast(R.string.cover);
                    }
                    return;
                }
                rLayoutLightControl.setVisibility(View.VISIBLE);
                break;

            case R.id.rLayoutLightControl:
                rLayoutLightControl.setVisibility(View.GONE);
                break;

            case R.id.all_day_color_layout:
                rLayoutLightControl.setVisibility(View.GONE);
                if (lightMode.equals("color")) {
                    break;
                }
                setNightVisionMode(0);
                break;

            case R.id.all_day_black_and_white_layout:
                rLayoutLightControl.setVisibility(View.GONE);
                if (lightMode.equals("grey")) {
                    break;
                }
                setNightVisionMode(1);
                break;

            case R.id.rlSmart:
                rLayoutLightControl.setVisibility(View.GONE);
                if (lightMode.equals("smart")) {
                    break;
                }
                setNightVisionMode(2);
                break;

            default:
                break;
        }
    }

    /**
     * The requested mode is remembered, the loading dialog is shown, and a 15 s timeout is armed
     * before the command goes out; onHcNightModeSetRsp cancels the timeout.
     */
    private void setNightVisionMode(int mode) {
        nightVisionMode = mode;
        handler.sendEmptyMessage(PlayHandler.MSG_ACK);
        handler.sendEmptyMessageDelayed(PlayHandler.MSG_ACK_TIMEOUT, 15 * 1000);
        if (videoView != null) {
            videoView.setNightMode(mode, 100, 1);
        }
    }

    /**
     * Starts from the layout's current zoom and steps down by 0.5, stopping at 1.0. For example,
     * 3.0 becomes 2.5 and turns the zoom-in icons on; 1.5 becomes 1.0 and turns the zoom-out icons
     * off. At 1.0 the value stays and zoomTo is still called.
     */
    private void zoomOut(int progress) {
        zoomScale = zoomLayout.getCurrentZoom();
        if (zoomScale > 1.0f) {
            zoomScale -= 0.5f;
            if (zoomScale <= 1.0) {
                zoomScale = 1f;
                setScaleReduceIcons(false);
            } else {
                setScaleAddIcons(true);
            }
        }
        zoomLayout.zoomTo(zoomScale, progress);
    }

    /**
     * Steps the current zoom up by 0.5, stopping at 5.0. For example, 4.5 becomes 5.0 and turns
     * the zoom-in icons off; 2.0 becomes 2.5 and turns the zoom-out icons on.
     */
    private void zoomIn(int progress) {
        zoomScale = zoomLayout.getCurrentZoom();
        if (zoomScale < 5.0f) {
            zoomScale += 0.5f;
            if (zoomScale >= 5.0f) {
                zoomScale = 5.0f;
                setScaleAddIcons(false);
            } else {
                setScaleReduceIcons(true);
            }
        }
        zoomLayout.zoomTo(zoomScale, progress);
    }

    private void setScaleAddIcons(boolean selected) {
        if (selected) {
            ivPScaleAdd.setImageResource(R.mipmap.scale_add_sel);
            ivHScaleAdd.setImageResource(R.mipmap.scale_add_sel);
        } else {
            ivPScaleAdd.setImageResource(R.mipmap.scale_add_no);
            ivHScaleAdd.setImageResource(R.mipmap.scale_add_no);
        }
    }

    private void setScaleReduceIcons(boolean selected) {
        if (selected) {
            ivPScaleReduce.setImageResource(R.mipmap.scale_reduce_sel);
            ivHScaleReduce.setImageResource(R.mipmap.scale_reduce_sel);
        } else {
            ivPScaleReduce.setImageResource(R.mipmap.scale_reduce_no);
            ivHScaleReduce.setImageResource(R.mipmap.scale_reduce_no);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            isPortrait = true;
            setImmersiveUi();
            mStatusBarView.setBackgroundResource(R.color.black_100);
            mStatusBarView.setVisibility(View.VISIBLE);
            mTitleBar.setVisibility(View.VISIBLE);
            mToolsLayout.setVisibility(View.VISIBLE);
            mVToolsLayout.setVisibility(View.GONE);
            mVPtzCtrlLayout.setVisibility(View.GONE);
            hPtzLayout.setVisibility(View.VISIBLE);
            lLayoutHScale.setVisibility(View.GONE);
            ivPScaleAdd.setVisibility(View.VISIBLE);
            ivPScaleReduce.setVisibility(View.VISIBLE);
            videoView.setOnClickListener(null);
            // In portrait only one talk control is shown: the click-to-talk layout in full duplex,
            // the press-to-talk layout otherwise.
            if (duplexIsFull) {
                hTalkLayout.setVisibility(View.VISIBLE);
                talkBtnIv2.setVisibility(View.GONE);
                hPressLayout.setVisibility(View.GONE);
            } else {
                hPressLayout.setVisibility(View.VISIBLE);
                hTalkLayout.setVisibility(View.GONE);
                pressBtnIv2.setVisibility(View.GONE);
            }
            ivDefinition.setVisibility(View.VISIBLE);
            setLightStatusBar(false);
            getWindow().setStatusBarColor(getResources().getColor(R.color.black_00));
        } else {
            isPortrait = false;
            mStatusBarView.setVisibility(View.GONE);
            mTitleBar.setVisibility(View.GONE);
            lLayoutHScale.setVisibility(View.VISIBLE);
            ivPScaleAdd.setVisibility(View.GONE);
            ivPScaleReduce.setVisibility(View.GONE);
            mToolsLayout.setVisibility(View.GONE);
            mVToolsLayout.setVisibility(View.VISIBLE);
            hPtzLayout.setVisibility(View.GONE);
            mVToolsLayout.getBackground().setAlpha(128);
            mVPtzCtrlLayout.setVisibility(View.VISIBLE);
            mVPtzCtrlLayout.getBackground().setAlpha(128);
            hTalkLayout.setVisibility(View.GONE);
            hPressLayout.setVisibility(View.GONE);
            if (duplexIsFull) {
                talkBtnIv2.setVisibility(View.VISIBLE);
            } else {
                pressBtnIv2.setVisibility(View.VISIBLE);
            }
            ivDefinition.setVisibility(View.GONE);
            videoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mVToolsLayout.getVisibility() == View.GONE) {
                        setHorizontalControlsVisibility(View.VISIBLE);
                    } else {
                        setHorizontalControlsVisibility(View.GONE);
                    }
                    setImmersiveUi();
                }
            });
            handler.sendEmptyMessageDelayed(PlayHandler.MSG_HIDE_TOOLBAR, 5000);
        }
        // A rotation resets digital zoom to 1, so the icons are reset to match: zoom-out off,
        // zoom-in on.
        zoomLayout.zoomAt(1f, 0, 0);
        setScaleReduceIcons(false);
        setScaleAddIcons(true);
        adjustVideoViewSize(newConfig);
    }

    /**
     * MSG_HIDE_TOOLBAR calls this with GONE, and a tap on the video in landscape toggles it. Only
     * the talk button for the current duplex mode is touched.
     */
    private void setHorizontalControlsVisibility(int visable) {
        mVToolsLayout.setVisibility(visable);
        lLayoutHScale.setVisibility(visable);

        LogUtils.debug(TAG, "hideHorizontalButton visibility = " + visable);
        if (duplexIsFull) {
            talkBtnIv2.setVisibility(visable);
        } else {
            pressBtnIv2.setVisibility(visable);
        }
        mVPtzCtrlLayout.setVisibility(visable);
    }

    private void resetDefinitionIcons() {
        ivDefinition.setImageResource(R.mipmap.hd_white);
        ivDefinition2.setImageResource(R.mipmap.hd_white);
    }

    /**
     * In landscape the zoom container is the screen width plus twice the status bar height, with
     * the height taken from the "spScreenWidth" setting or the screen height when that is 0. In
     * portrait every size is a share of screen height. For example, with 2000 px the container is
     * 1000, the video 600, the pan-tilt pad 450, and each arrow 150, three of which fill the pad's
     * width.
     */
    private void adjustVideoViewSize(Configuration newConfig) {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int widthPixels = getWindowManager().getDefaultDisplay().getWidth();
        int screenH = getWindowManager().getDefaultDisplay().getHeight();
        LogUtils.debug(TAG, "adjustVideoViewSize widthPixels = " + widthPixels + "\nheightPixels = " + screenH);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) zoomLayout.getLayoutParams();
        RelativeLayout.LayoutParams hPtzLayoutParams = (RelativeLayout.LayoutParams) hPtzLayout.getLayoutParams();
        ViewGroup.LayoutParams hV2Params = hPtzCtrlCenter.getLayoutParams();
        ViewGroup.LayoutParams hLeftParams = hPtzCtrlLeft.getLayoutParams();
        ViewGroup.LayoutParams hRightParams = hPtzCtrlRight.getLayoutParams();
        ViewGroup.LayoutParams hTopParams = hPtzCtrlTop.getLayoutParams();
        ViewGroup.LayoutParams hBottomParams = hPtzCtrlBottom.getLayoutParams();

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            params.width = widthPixels + 2 * getStatusBarHeight();
            int height = SettingsUtils.getIntSetting("spScreenWidth");
            LogUtils.debug(TAG, "adjustVideoViewSize height = " + height);
            if (height != 0) {
                params.height = height;
            } else {
                params.height = screenH;
            }
            params.setMargins(0, 0, 0, 0);
            videoView.getLayoutParams().width = params.width;
            videoView.getLayoutParams().height = params.height;
        } else {
            params.width = widthPixels;
            params.height = (int) (0.5 * screenH);
            params.setMargins(0, 0, 0, 0);
            videoView.getLayoutParams().width = widthPixels;
            videoView.getLayoutParams().height = (int) (0.3 * screenH);

            hPtzLayoutParams.width = (int) (0.225 * screenH);
            hPtzLayoutParams.height = hPtzLayoutParams.width;

            hV2Params.width = (int) (0.075 * screenH);
            hV2Params.height = hV2Params.width;
            hLeftParams.width = hV2Params.width;
            hLeftParams.height = hV2Params.width;
            hRightParams.width = hV2Params.width;
            hRightParams.height = hV2Params.width;
            hTopParams.width = hV2Params.width;
            hTopParams.height = hV2Params.width;
            hBottomParams.width = hV2Params.width;
            hBottomParams.height = hV2Params.width;

            hPtzLayout.setLayoutParams(hPtzLayoutParams);
            hPtzCtrlCenter.setLayoutParams(hV2Params);
            hPtzCtrlLeft.setLayoutParams(hLeftParams);
            hPtzCtrlRight.setLayoutParams(hRightParams);
            hPtzCtrlTop.setLayoutParams(hTopParams);
            hPtzCtrlBottom.setLayoutParams(hBottomParams);
            LogUtils.debug(TAG, "adjustVideoViewSize params.height = " + params.height);
        }
        videoView.requestLayout();
        zoomLayout.setLayoutParams(params);
        zoomLayout.invalidate();
    }

    /**
     * Turning on shows the speaker-on icon only if audio output really started; turning off always
     * shows speaker-off.
     */
    void setSpeakerIcons(boolean isOpen) {
        if (isOpen) {
            if (videoView.isTracking()) {
                ivSpeaker.setImageResource(R.mipmap.speaker_white);
                ivSpeaker2.setImageResource(R.mipmap.speaker_white);
            }
        } else {
            ivSpeaker.setImageResource(R.mipmap.speaker_off_white);
            ivSpeaker2.setImageResource(R.mipmap.speaker_off_white);
        }
    }

    /**
     * Showing the playing state also removes the "click to continue" hint and the frozen last
     * frame left by an idle stop.
     */
    void setPlayingState(boolean isOpen) {
        ivPlay.setVisibility(isOpen ? View.GONE : View.VISIBLE);
        if (isOpen) {
            tvClickContinue.setVisibility(View.GONE);
            ivLastFrame.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back in landscape rotates to portrait and consumes the key; only a portrait back press
        // leaves the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {// 横屏状态
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        // Talk buttons start in their idle look, and playback is requested again after 10 ms
        // because onStop stopped it.
        super.onResume();
        resetTalkButtons();
        handler.sendEmptyMessageDelayed(PlayHandler.MSG_TOP, 10);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        handler.removeMessages(PlayHandler.MSG_PLAY_HD);
        handler.removeMessages(PlayHandler.MSG_SAVE_THUMBNAIL);
        handler.removeMessages(PlayHandler.MSG_TOP);
        // Clearing everything here also stops the pan-tilt and zoom repeat loops and the idle
        // timer.
        handler.removeCallbacksAndMessages(null);
        if (alarmReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(alarmReceiver);
        }
        if (null != channelClient) {
            channelClient.stopConnect();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The playing record is cleared with empty values when the screen is no longer visible.
        AccountStore.savePlayingInfo(this, "", "", "0");
        if (videoView.isPlaying()) {
            videoView.stop();
        }
        restoreSystemUi();
        setPlayingState(false);
        setSpeakerIcons(false);
    }

    @Override
    protected boolean usesTransparentStatusBar() {
        return true;
    }

    /**
     * Hides the navigation bar in immersive mode; landscape taps re-apply it because the system
     * may show the bar again.
     */
    private void setImmersiveUi() {
        rootView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE);
    }

    private void restoreSystemUi() {
        rootView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
    }

    private void resetTalkButtons() {
        talkBtnIv2.setImageResource(R.drawable.full_duplex_intercom_normal);
        pressBtnIv2.setImageResource(R.drawable.half_duplex_intercom_normal);
        hPressLayout.setBackgroundResource(R.drawable.bg_radius_f2f2f2);
        hTalkLayout.setBackgroundResource(R.drawable.bg_radius_f2f2f2);
        hTalkIv.setImageResource(R.mipmap.talk_dark);
        hPressIv.setImageResource(R.mipmap.message_dark);
        hTalkTv.setText(getString(R.string.click_to_talk));
        hPressTv.setText(getString(R.string.press_to_talk));
        hPressTv.setTextColor(getResources().getColor(R.color.black_100));
        hTalkTv.setTextColor(getResources().getColor(R.color.black_100));

        // The press-to-talk listener is attached once and then reused across resumes.
        if (pressTalkListener == null) {
            pressTalkListener = new PressTalkTouchListener();
            pressBtnIv2.setOnTouchListener(pressTalkListener);
            hPressLayout.setOnTouchListener(pressTalkListener);
        }
    }

    private PressTalkTouchListener pressTalkListener;

    /**
     * Used by the MSG_PTZ_CTRL loop to repeat the held direction with the same second argument as
     * the first press.
     */
    public void sendPtzCommand(int cmd) {
        if (videoView == null) {
            return;
        }
        videoView.sendPtz(cmd, 2);
    }

    /**
     * Runs when the idle timer fires. The last frame is grabbed before stop so it can remain on
     * screen as a still image with a play button and a "click to continue" hint.
     */
    private void showStoppedState() {
        ivPlay.setVisibility(View.VISIBLE);
        tvClickContinue.setVisibility(View.VISIBLE);

        zoomLayout.zoomAt(1, 0, 0);
        ivLastFrame.setVisibility(View.VISIBLE);

        resetDefinitionIcons();

        setSpeakerIcons(false);

        if (videoView != null) {
            Bitmap bitmap = videoView.getFrame();
            if (bitmap != null) {
                ivLastFrame.setImageBitmap(bitmap);
            }
            videoView.stop();
        }
    }

    /**
     * The only action closes the screen with a fade.
     */
    private void showExitDialog(String tips) {
        Dialogs.showConfirmDialog(this, tips, getString(R.string.comfirm),
                new Dialogs.ConfirmListener() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        dialog.dismiss();
                        finish();
                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

                    }
                }).show();
    }

    /**
     * Needs the device, the user and a playing stream. On a worker thread it replaces any existing
     * ".thumbnail" file in the channel's folder with the current frame, then recycles the bitmap.
     */
    private void saveThumbnail() {
        if (deviceInfo == null) {
            return;
        }

        if (userInfo == null) {
            return;
        }
        if (!videoView.isPlaying()) {
            return;
        }
        final String userId = deviceInfo.getUserid();
        final String gid = deviceInfo.getGid();
        final String vir_chn_no = deviceInfo.getVir_chn_no();
        //生成缩略图
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = videoView.getFrame();
                if (bitmap != null) {
                    String bufPath =
                            FileUtils2.buildFilePath(HPTZPlayActivity.this, userId,
                                    gid, vir_chn_no, "0", null);
                    if (bufPath != null) {
                        File save = new File(bufPath, ".thumbnail");
                        if (save.exists()) {
                            save.delete();
                        }
                    }
                    ImageSaver.saveBitmap(bitmap, bufPath, ".thumbnail");
                    if (!bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                }
            }
        }).start();
    }

    /**
     * A negative value hides the indicator. Otherwise the icon bands are 90 and above full, 60–89
     * enough, 20–59 some, and below 20 low; for example 75 gives "75%" with the enough icon.
     */
    private void updatePowerLevel(int electricity) {
        if (electricity >= 0) {
            ivPower.setVisibility(View.VISIBLE);
            tvPower.setText(electricity + "%");
            if (electricity >= 90) {
                ivPower.setImageResource(R.mipmap.power_full);
            } else if (electricity >= 60) {
                ivPower.setImageResource(R.mipmap.power_enough);
            } else if (electricity >= 20) {
                ivPower.setImageResource(R.mipmap.power_some);
            } else {
                ivPower.setImageResource(R.mipmap.power_low);
            }
        } else {
            ivPower.setVisibility(View.GONE);
        }
    }

    /**
     * Runs at most once per calendar date: the date is stored before any check, so later screens
     * that day skip the dialog. Only device types 5 and 8 are checked, and only when
     * isOlderThanThreeDays returns true for the service expiry.
     */
    private void checkExpireTips() {
        String expire = SettingsUtils.getStringSetting("aboutToExpire");
        String time = TimeUtils.getCurrentDate();
        LogUtils.debug(TAG, "handlerToExpire expire = " + expire
                + "\ntime = " + time);
        if (TextUtils.isEmpty(time)) {
            return;
        }
        if (time.equals(expire)) {
            return;
        }
        SettingsUtils.putStringSetting("aboutToExpire", time);
        if (this.deviceInfo != null) {
            int deviceType = DeviceTypeUtil.getDeviceType(deviceInfo.getGid());
            if (deviceType == 5 || deviceType == 8) {
                final String servicerid = deviceInfo.getS4g_servicerid();
                final String s4g_flag = deviceInfo.getS4g_flag();
                LogUtils.debug(TAG, "setCLayoutRechargeVisible mDeviceInfo" +
                        ".getS4g_exptime() = " + deviceInfo.getS4g_exptime());
                boolean timeLess =
                        TimeUtils.isOlderThanThreeDays(deviceInfo.getS4g_exptime());
                LogUtils.debug(TAG, "setCLayoutRechargeVisible timeLess = " + timeLess);
                if (timeLess) {
                    cLayout4GExpireTips.setVisibility(View.VISIBLE);
                    // With s4g_flag "0" the text is about the forwarding service, and service ids
                    // "99" or "100" select its free-trial variant. With any other flag it is about
                    // the 4G service, and ids "1" or "2" select the free trial.
                    Dialogs.showTitleDialog(this,
                            s4g_flag.equals("0") ? (!(servicerid.equals("99") || servicerid.equals("100"))) ?
                                    getString(R.string.the_4g_forwarding_service_for_your_4g_camera_device_is_about_to_expire_do_you_want_to_subscribe_now) :
                                    getString(R.string.the_free_trial_4g_forwarding_service_for_your_4g_camera_device_is_about_to_expire_do_you_want_to_subscribe_now)
                                    : (!(servicerid.equals("1") || servicerid.equals("2"))) ?
                                    getString(R.string.the_4g_service_for_your_4g_camera_device_is_about_to_expire_do_you_want_to_subscribe_now) :
                                    getString(R.string.the_free_trial_4g_service_for_your_4g_camera_device_is_about_to_expire_do_you_want_to_subscribe_now),
                            getString(R.string.notify),
                            getString(R.string.subscribe_now),
                            getString(R.string.no),
                            new Dialogs.ConfirmListener() {
                                @Override
                                public void onConfirm(Dialog dialog) {
                                    dialog.dismiss();
                                    Intent intent = new Intent(HPTZPlayActivity.this, WebDataPayActivity.class);
                                    intent.putExtra("USERINFO_USERID", deviceInfo.getUserid());
                                    intent.putExtra("DEVICE_GID", deviceInfo.getGid());
                                    intent.putExtra("DEVICEINFO_VIR_NO", deviceInfo.getVir_chn_no());
                                    startActivity(intent);
                                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                }
                            },
                            new Dialogs.CancelListener() {
                                @Override
                                public void onCancel(Dialog dialog) {
                                    dialog.dismiss();
                                }
                            }).show();
                }
            }

        }
    }

    /**
     * Holding the button streams the microphone and releasing it ends the talk. The blocking
     * checks return false and leave the touch unconsumed, except the permission request, which
     * consumes it.
     */
    private class PressTalkTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (covered) {
                if (showCoverTip) {
                    showCoverTip = false;
                    showShortToast(R.string.cover);
                }
                return false;
            }

            if (!videoView.isPlaying()) {
                return false;
            }

            if (!talkReady) {
                showShortToast(R.string.function_not_ready);
                return false;
            }

            if (ContextCompat.checkSelfPermission(HPTZPlayActivity.this,
                    "android.permission.RECORD_AUDIO") != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(HPTZPlayActivity.this,
                        new String[]{"android.permission.RECORD_AUDIO"}, 1);
                return true;
            }

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Audio output is stopped while talking and the hide timer is cancelled; the
                    // active button look waits for onTalkResp.
                    pressTalkHeld = true;
                    if (videoView.isTracking()) {
                        videoView.stopTracking();
                    }
                    handler.removeMessages(PlayHandler.MSG_HIDE_TOOLBAR);
                    if (!videoView.isTalking()) {
                        videoView.startTalking();
                    }
                    setSpeakerIcons(false);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // On release or cancel the talk stops, the idle look returns, audio output
                    // resumes, and the 5 s hide timer restarts.
                    pressTalkHeld = false;
                    if (videoView.isTalking()) {
                        LogUtils.debug(TAG, "run stopTalking 6 = ");
                        videoView.stopTalking();
                    }

                    handler.sendEmptyMessageDelayed(PlayHandler.MSG_HIDE_TOOLBAR, 5 * 1000);
                    pressBtnIv2.setImageResource(R.drawable.half_duplex_intercom_normal);
                    hPressLayout.setBackgroundResource(R.drawable.bg_radius_f2f2f2);
                    hTalkLayout.setBackgroundResource(R.drawable.bg_radius_f2f2f2);
                    hTalkIv.setImageResource(R.mipmap.talk_dark);
                    hPressIv.setImageResource(R.mipmap.message_dark);
                    hTalkTv.setText(getString(R.string.click_to_talk));
                    hPressTv.setText(getString(R.string.press_to_talk));
                    hPressTv.setTextColor(getResources().getColor(R.color.black_100));
                    hTalkTv.setTextColor(getResources().getColor(R.color.black_100));
                    if (!videoView.isTracking()) {
                        videoView.startTracking();
                    }
                    setSpeakerIcons(true);
                    break;
                default:
                    break;
            }

            return true;
        }
    }

    /**
     * Each message first checks that the activity is still alive and not finishing, so late
     * messages after close do nothing.
     */
    private static class PlayHandler extends Handler {
        static final int MSG_TOP = 4609;
        static final int MSG_SAVE_THUMBNAIL = 4610;
        static final int MSG_PLAY_HD = 4611;
        static final int MSG_HIDE_TOOLBAR = 4612;
        static final int MSG_PTZ_CTRL = 4613;
        static final int MSG_LINGERING = 4614;
        static final int MSG_033 = 103;
        static final int MSG_ACK = 100;
        static final int MSG_ACK_DONE = 101;
        static final int MSG_ACK_TIMEOUT = 102;

        static final int MSG_PTZ_ZOON_IN = 106;
        static final int MSG_PTZ_ZOON_OUT = 107;

        WeakReference<HPTZPlayActivity> activityRef;

        PlayHandler(HPTZPlayActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final HPTZPlayActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            if (activity.isDestroyed() || activity.isFinishing()) {
                return;
            }
            switch (msg.what) {
                case MSG_TOP:
                    activity.OnClickPlay();
                    break;

                case MSG_SAVE_THUMBNAIL:
                    activity.saveThumbnail();
                    break;

                // Zoom repeats by re-posting itself every 310 ms until ScaleTouchListener removes
                // it on release. Holding zoom-in for 1 s gives the press step plus repeats at
                // about 310, 620 and 930 ms, taking 1.0 to 3.0.
                case MSG_PTZ_ZOON_IN:
                    removeMessages(MSG_PTZ_ZOON_IN);
                    sendEmptyMessageDelayed(PlayHandler.MSG_PTZ_ZOON_IN, 310);
                    activity.zoomIn(1);
                    break;

                case MSG_PTZ_ZOON_OUT:
                    removeMessages(MSG_PTZ_ZOON_OUT);
                    sendEmptyMessageDelayed(PlayHandler.MSG_PTZ_ZOON_OUT, 310);
                    activity.zoomOut(1);
                    break;

                case MSG_PLAY_HD:
                    activity.talkEnabled = true;
                    activity.OnClickedSpeaker(null);
                    break;

                // While a direction is held the command is resent every 100 ms; the release
                // handler removes the pending message to end the loop.
                case MSG_PTZ_CTRL:
                    removeMessages(MSG_PTZ_CTRL);
                    LogUtils.debug(TAG, "handleMessage activity.ptzCtrl = " + activity.ptzActive);
                    if (activity.ptzActive) {
                        if (activity.ptzDirection == -1) {
                            break;
                        }
                        activity.sendPtzCommand(activity.ptzDirection);
                        sendEmptyMessageDelayed(PlayHandler.MSG_PTZ_CTRL, 100);
                    }
                    break;

                case MSG_033:
                    removeMessages(MSG_033);
                    String errMsg = activity.getString(R.string.the_device_needs_to_update_data_please_unplug_the_device_once);
                    activity.showExitDialog(errMsg);
                    break;

                case MSG_HIDE_TOOLBAR:
                    activity.setHorizontalControlsVisibility(View.GONE);
                    break;

                // The idle timeout freezes the last frame and stops the stream.
                case MSG_LINGERING:
                    removeMessages(MSG_LINGERING);
                    if (null != activity.videoView) {
                        activity.showStoppedState();
                    }
                    break;

                case MSG_ACK:
                    try {
                        if (!activity.isFinishing() && null != activity.loadingDialog) {
                            if (!activity.loadingDialog.isShowing()) {
                                activity.loadingDialog.show();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case MSG_ACK_DONE:
                    try {
                        if (null != activity.loadingDialog && activity.loadingDialog.isShowing()) {
                            activity.loadingDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                // The dialog is dismissed and a timeout message is shown when no night-mode reply
                // arrived within 15 s.
                case MSG_ACK_TIMEOUT:
                    sendEmptyMessage(MSG_ACK_DONE);
                    if (!activity.isDestroyed()) {
                        String message = String.format(activity.getString(R.string.timeout_please_check_the_device_status), "600");
                        activity.showMessageDialog(message);
                    }
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }

    }

    private class ScaleTouchListener implements View.OnTouchListener {

        /**
         * Press takes one zoom step at once and queues the repeat; release or cancel removes only
         * the repeat for that direction. Returning true keeps the up event coming to this
         * listener.
         */
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    switch (v.getId()) {
                        case R.id.ivPScaleReduce:
                        case R.id.ivHScaleReduce:
                            handler.sendEmptyMessageDelayed(PlayHandler.MSG_PTZ_ZOON_OUT, 310);
                            zoomOut(2);
                            break;

                        case R.id.ivPScaleAdd:
                        case R.id.ivHScaleAdd:
                            handler.sendEmptyMessageDelayed(PlayHandler.MSG_PTZ_ZOON_IN, 310);
                            zoomIn(2);
                            break;

                        default: break;
                    }
                    break;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    switch (v.getId()) {
                        case R.id.ivPScaleReduce:
                        case R.id.ivHScaleReduce:
                            handler.removeMessages(PlayHandler.MSG_PTZ_ZOON_OUT);
                            break;

                        case R.id.ivPScaleAdd:
                        case R.id.ivHScaleAdd:
                            handler.removeMessages(PlayHandler.MSG_PTZ_ZOON_IN);
                            break;

                        default: break;
                    }
                    break;
            }
            return true;
        }
    }

    private class PtzTouchListener implements View.OnTouchListener {

        /**
         * Press records the direction, sends it at once, starts the 100 ms repeat loop and
         * vibrates for 50 ms. Release sends stop command 0 and restarts the hide timer. A covered
         * screen consumes the touch without moving.
         */
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (covered) {
                if (showCoverTip) {
                    showCoverTip = false;
                    showShortToast(R.string.cover);
                }
                return true;
            }

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    LogUtils.debug(TAG, "onTouch ACTION_DOWN time = " + (System.currentTimeMillis() - lastTouchTime));
                    ptzLongPressed = false;
                    ptzStopSent = false;
                    lastTouchTime = System.currentTimeMillis();
                    handler.removeMessages(PlayHandler.MSG_HIDE_TOOLBAR);
                    ptzActive = true;
                    handler.sendEmptyMessageDelayed(PlayHandler.MSG_PTZ_CTRL, 100);
                    switch (v.getId()) {
                        case R.id.v_ptz_ctrl_top:
                        case R.id.h_ptz_ctrl_top:
                            ptzDirection = 9;
                            videoView.sendPtz(9, 2);
                            break;

                        case R.id.v_ptz_ctrl_bottom:
                        case R.id.h_ptz_ctrl_bottom:
                            ptzDirection = 10;
                            videoView.sendPtz(10, 2);
                            break;

                        case R.id.v_ptz_ctrl_left:
                        case R.id.h_ptz_ctrl_left:
                            ptzDirection = 11;
                            videoView.sendPtz(11, 2);
                            break;

                        case R.id.v_ptz_ctrl_right:
                        case R.id.h_ptz_ctrl_right:
                            ptzDirection = 12;
                            videoView.sendPtz(12, 2);
                            break;

                        default: break;
                    }
                    vibrator.vibrate(50);
                    break;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (!ptzStopSent) {
                        videoView.sendPtz(0, 1);
                        lastTouchTime = System.currentTimeMillis();
                    }
                    handler.removeMessages(PlayHandler.MSG_PTZ_CTRL);
                    handler.sendEmptyMessageDelayed(PlayHandler.MSG_HIDE_TOOLBAR, 5 * 1000);
                    break;

                default:
                    break;
            }
            return true;
        }
    }

    private class AlarmReceiver extends BroadcastReceiver {

        /**
         * Ignored once the screen is finishing or destroyed. An alarm for any device shows a
         * dialog labelled by alarm type: 2 motion, 32 someone passing, 36 call, 40 message; other
         * types fall back to the device name. A channel alarm stops video and closes this screen.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (HPTZPlayActivity.this.isFinishing()) {
                return;
            }
            if (HPTZPlayActivity.this.isDestroyed()) {
                return;
            }
            if ("com.jaldezo.elneno.newAlarmMessage".equals(intent.getAction())) {
                try {
                    GDBeanDeviceInfo deviceInfo = (GDBeanDeviceInfo) intent.getSerializableExtra("deviceInfo");
                    if (null != deviceInfo) {
                        int type = intent.getIntExtra("alarmType", -1);
                        LogUtils.debug(TAG, "onReceive alarmType = " + type);
                        String alarmType = deviceInfo.getDevname();
                        if (type == 2) {
                            alarmType = getString(R.string.motion_detection_tips);
                        } else if (type == 32) {
                            alarmType = getString(R.string.someone_passing);
                        } else if (type == 36) {
                            alarmType = getString(R.string.channel_name_for_call);
                        } else if (type == 40) {
                            alarmType = getString(R.string.incoming_msg);
                        }
                        String message = String.format(getString(R.string.new_alarm_message), alarmType);
                        showMessageDialog(message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if ("com.jaldezo.elneno.newChannelAlarmMessage".equals(intent.getAction())) {
                if (HPTZPlayActivity.this.videoView != null) {
                    HPTZPlayActivity.this.videoView.stop();
                }
                HPTZPlayActivity.this.finish();
            }

        }

    }

}
