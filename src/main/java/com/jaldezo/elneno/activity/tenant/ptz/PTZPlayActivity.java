/*
 * Plays a live stream from one pan-tilt camera and lets the user drive it with direction pads,
 * press-and-hold zoom, snapshots, recording, speaker and intercom controls, stream quality, light
 * modes and a lens cover. onCreate loads the device record from the intent and the local database.
 * onResume binds the long-connection service and posts a message that starts playback through
 * OnClickPlay. Device replies arrive on the player listener as JSON text and go to small handle*
 * parsers, which update shared flags such as covered, coverClosed, lastVideoMode and the
 * query-done flags. Timed work runs through PlayHandler message codes, so most user actions cancel
 * and re-post one of those codes: the loading dialog, command timeouts, repeated steps, control
 * hiding and the idle stop.
 */
package com.jaldezo.elneno.activity.tenant.ptz;

import broadcast.LocalBroadcastHelper;
import app.config.AccountStore;
import app.config.DeviceAbilityManager;
import app.dialog2.Dialogs;
import app.player.PlayArguments;
import app.player.VideoViewListener2;
import app.util.Base64Util;
import app.util.ButtonUtils;
import app.util.DensityUtils;
import app.util.DeviceTypeUtil;
import app.util.FileUtils2;
import app.util.ImageSaver;
import app.util.LogUtils;
import app.util.SettingsUtils;
import app.util.TimeUtils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaldezo.elneno.activity.BaseActivity;
import com.jaldezo.elneno.activity.WebDataPayActivity;
import com.jaldezo.elneno.activity.playback.SDCardPlaybackAty;
import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.greendao.GDBeanDeviceInfoDao;
import com.jaldezo.elneno.greendao.GDBeanLockInfoDao;
import com.jaldezo.elneno.greendao.GDDeviceAbilityDao;
import com.jaldezo.elneno.greendao.GreenDaoHelper;
import com.jaldezo.elneno.greendao.bean.GDBeanDeviceInfo;
import com.jaldezo.elneno.greendao.bean.GDBeanLockInfo;
import com.jaldezo.elneno.greendao.bean.GDBeanUserInfo;
import com.jaldezo.elneno.greendao.bean.GDDeviceAbility;
import com.jaldezo.elneno.longconnect.TlvLongConnectionServices;
import com.jaldezo.elneno.views.TitleBar;
import com.jaldezo.elneno.views.ZoomLayout;
import com.jaldezo.elneno.views.video.SingleVideoView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Portrait and landscape each have their own set of controls, switched in onConfigurationChanged.
 * Most click handlers first check the cover flag, then the player state, before they send anything
 * to the device through videoView.
 */
public class PTZPlayActivity extends BaseActivity {

    private static final String TAG = "PTZPlayActivity";

    @BindView(R.id.statusBarView)
    View mStatusBarView;
    @BindView(R.id.titleBar)
    TitleBar mTitleBar;

    @BindView(R.id.cover_layout)
    RelativeLayout mCoverLayout;

    @BindView(R.id.cover_iv)
    ImageView coverIv;
    @BindView(R.id.cover_tv)
    TextView coverTv;

    @BindView(R.id.video_parent)
    RelativeLayout videoParent;
    @BindView(R.id.video_window)
    SingleVideoView videoView;
    @BindView(R.id.windowView)
    View windowView;

    @BindView(R.id.v_ptz_layout)
    ConstraintLayout mVPtzCtrlLayout;
    @BindView(R.id.h_ptz_layout)
    ConstraintLayout hPtzLayout;;
    /**
     * One listener instance serves all eight direction buttons, in both orientations, attached in
     * initPtzTouchListeners. It tells the buttons apart by view id, so a new button needs both an
     * id case there and a registration call.
     */
    PtzTouchListener ptzTouchListener = new PtzTouchListener();
    @BindView(R.id.h_ptz_ctrl_center)
    ImageView hPtzCtrlCenter;;
    @BindView(R.id.h_ptz_ctrl_left)
    ImageView hPtzCtrlLeft;;
    @BindView(R.id.h_ptz_ctrl_right)
    ImageView hPtzCtrlRight;;
    @BindView(R.id.h_ptz_ctrl_top)
    ImageView hPtzCtrlTop;;
    @BindView(R.id.h_ptz_ctrl_bottom)
    ImageView hPtzCtrlBottom;;
    @BindView(R.id.all_day_color_layout)
    RelativeLayout allDayColorLayout;;
    @BindView(R.id.rlDarkLights)
    RelativeLayout rlDarkLights;;
    @BindView(R.id.rlSmart)
    RelativeLayout rlSmart;;
    @BindView(R.id.rlHandLight)
    RelativeLayout rlHandLight;;
    @BindView(R.id.rlHandClose)
    RelativeLayout rlHandClose;;
    @BindView(R.id.llOldMode)
    LinearLayout llOldMode;;
    @BindView(R.id.llNewMode)
    LinearLayout llNewMode;;
    @BindView(R.id.ivAllDayColor)
    ImageView ivAllDayColor;;
    @BindView(R.id.all_day_black_and_white_layout)
    RelativeLayout allDayBlackAndWhiteLayout;;
    @BindView(R.id.ivAllDayBlackWhite)
    ImageView ivAllDayBlackWhite;;
    @BindView(R.id.ivDarkLights)
    ImageView ivDarkLights;;
    @BindView(R.id.ivSmart)
    ImageView ivSmart;;
    @BindView(R.id.ivHandLight)
    ImageView ivHandLight;;
    @BindView(R.id.ivHandClose)
    ImageView ivHandClose;;
    @BindView(R.id.tvDarkLights)
    TextView tvDarkLights;;
    @BindView(R.id.tvDarkLightsHint)
    TextView tvDarkLightsHint;;
    @BindView(R.id.tvHandLight)
    TextView tvHandLight;;
    @BindView(R.id.tvHandLightHint)
    TextView tvHandLightHint;;
    @BindView(R.id.tvHandClose)
    TextView tvHandClose;;
    @BindView(R.id.tvHandCloseHint)
    TextView tvHandCloseHint;;

    @BindView(R.id.tools_layout)
    LinearLayout mToolsLayout;

    @BindView(R.id.h_press_layout)
    RelativeLayout hPressLayout;;
    @BindView(R.id.h_talk_layout)
    RelativeLayout hTalkLayout;;

    @BindView(R.id.ivPScaleAdd)
    ImageView ivPScaleAdd;;
    @BindView(R.id.ivHScaleAdd)
    ImageView ivHScaleAdd;;
    @BindView(R.id.ivPScaleReduce)
    ImageView ivPScaleReduce;;
    @BindView(R.id.ivHScaleReduce)
    ImageView ivHScaleReduce;;

    @BindView(R.id.h_talk_iv)
    ImageView hTalkIv;;
    @BindView(R.id.h_talk_tv)
    TextView hTalkTv;;
    @BindView(R.id.h_press_iv)
    ImageView hPressIv;;
    @BindView(R.id.h_press_tv)
    TextView hPressTv;;
    @BindView(R.id.cLayout4GExpireTips)
    ConstraintLayout cLayout4GExpireTips;
    @BindView(R.id.lLayoutRecharge)
    LinearLayout lLayoutRecharge;;
    @BindView(R.id.tvRechargeTips)
    TextView tvRechargeTips;;

    /**
     * Created in onCreate. Message 100 shows it and message 101 hides it. Cover and video-mode
     * commands show it, and their replies or the 102 timeout dismiss it.
     */
    private Dialog loadingDialog;
    /**
     * Becomes true once a getvideomode reply has been parsed. Until then, requestVideoMode
     * re-sends the query every 5 seconds through message 104.
     */
    private boolean videoModeQueried;
    /**
     * Becomes true when a reply containing reget4G arrives. That stops the 5-second retries that
     * request4GInfo schedules through message 105.
     */
    private boolean fourGQueried;

    /**
     * Cleared on every direction press. A release sends the stop command only while this is false.
     */
    private boolean ptzStopped;
    /**
     * Gates press-to-talk in TalkTouchListener. It turns true inside the 500 ms delayed runnable
     * after the first video size change when the screen is not in full-duplex mode.
     */
    private boolean talkAllowed = false;
    /**
     * Gates full-duplex click-to-talk in OnClickTalk. onVideoSizeChanged sets it when fullDuplex
     * is on, and message 4611 sets it as well.
     */
    private boolean talkEnabled = false;
    /**
     * Holds the last cover state the device reported. sendCoverCommand sends "close" when this is
     * true and "open" otherwise, so each tap of the eye button asks for the opposite of the
     * reported state.
     */
    private boolean coverClosed = false;
    private AlarmReceiver alarmReceiver;
    private GDBeanUserInfo userInfo;
    private GDBeanDeviceInfo deviceInfo;
    /**
     * Holds the last light mode the device reported. The mode buttons compare against it to skip
     * resending the current mode. It starts empty, so the first selection is always sent.
     */
    private String lastVideoMode = "";

    private PlayHandler playHandler;

    /**
     * True while the cover overlay is up. Nearly every user action checks it first and refuses to
     * act while the lens is covered.
     */
    public boolean covered;
    /**
     * Lets the cover toast appear once per covering. Each guard clears it after showing the toast,
     * and setCoverVisible(true) arms it again.
     */
    public boolean showCoverTip;
    /**
     * Decided in onCreate from the account setting and the device's echo-cancel ability. It
     * chooses between the click-to-talk and press-to-talk buttons in both orientations.
     */
    private boolean fullDuplex;
    /**
     * True only while the press-to-talk button is held down. onTalkResp reads it to decide whether
     * a success that arrives late should keep the microphone open.
     */
    private boolean halfOnTouch = false;
    /**
     * One-shot flag armed in onCreate. The first half-duplex video size change consumes it to
     * start speaker output and then allow press-to-talk.
     */
    private boolean autoTalk = false;

    @BindView(R.id.v_press_btn_iv)
    ImageView pressBtnIv2;
    @BindView(R.id.v_talk_btn_iv)
    ImageView talkBtnIv2;
    @BindView(R.id.v_tools_layout)
    LinearLayout mVToolsLayout;
    @BindView(R.id.lLayoutHScale)
    LinearLayout lLayoutHScale;
    @BindView(R.id.light_control_layout)
    LinearLayout lightControlLayout;;
    @BindView(R.id.cover_eye_iv)
    ImageView coverEyeIv;;
    @BindView(R.id.zoomLayout)
    ZoomLayout zoomLayout;;
    @BindView(R.id.iv_snapshot)
    ImageView ivSnapShot;
    @BindView(R.id.iv_record)
    ImageView ivRecord;
    @BindView(R.id.iv_sdcard)
    ImageView ivSDCard;
    @BindView(R.id.iv_speaker)
    ImageView ivSpeaker;
    @BindView(R.id.v_iv_speaker)
    ImageView ivSpeaker2;
    @BindView(R.id.iv_definition)
    ImageView ivDefinition;
    @BindView(R.id.v_iv_definition)
    ImageView ivDefinition2;
    @BindView(R.id.btn_play)
    ImageView ivPlay;
    @BindView(R.id.tvClickContinue)
    TextView tvClickContinue;;
    @BindView(R.id.ivLastFrame)
    ImageView ivLastFrame;;
    @BindView(R.id.tvPermissionTips)
    TextView tvPermissionTips;;
    @BindView(R.id.light_control_iv)
    ImageView lightControlIv;;

    /**
     * Shared by the four zoom buttons, portrait and landscape, and attached only once in onCreate.
     */
    ScaleTouchListener scaleTouchListener;
    Vibrator vibrator;


    /**
     * Message 4613 reads this to decide whether to keep repeating direction steps. It is volatile
     * because it is read inside the handler callback.
     */
    private volatile boolean ptzCtrl;
    private boolean isPressing;
    /**
     * Minus one means no direction is held, and then message 4613 sends nothing.
     */
    private int ptzDirection = -1;
    /**
     * Used only to log the gap between presses and the time of the last stop.
     */
    private long lastTouchTime = 0L;

    /**
     * Registered through LocalBroadcastHelper in onCreate for three actions and unregistered in
     * onDestroy. It ignores broadcasts once the activity is finishing or destroyed, so no dialog
     * is shown on a dying window.
     */
    private class AlarmReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (isFinishing()) return;
            if (isDestroyed()) return;
            if ("com.jaldezo.elneno.newAlarmMessage".equals(intent.getAction())) {
                try {
                    GDBeanDeviceInfo deviceInfo = (GDBeanDeviceInfo) intent.getSerializableExtra("deviceInfo");
                    if (deviceInfo != null) {
                        // The default of -1 and any type not listed fall through the switch, which
                        // leaves the device name as the text. For example, alarmType 32 puts the
                        // someone_passing string into the new_alarm_message format.
                        int alarmType = intent.getIntExtra("alarmType", -1);
                        LogUtils.debug(TAG, "onReceive alarmType = " + alarmType);
                        String alarmStr = deviceInfo.getDevname();
                        switch (alarmType) {
                            case 2:
                                alarmStr = getString(R.string.motion_detection_tips);
                                break;
                            case 32:
                                alarmStr = getString(R.string.someone_passing);
                                break;
                            case 36:
                                alarmStr = getString(R.string.channel_name_for_call);
                                break;
                            case 40:
                                alarmStr = getString(R.string.incoming_msg);
                                break;
                        }
                        String message = String.format(getString(R.string.new_alarm_message), alarmStr);
                        showMessageDialog(message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if ("com.jaldezo.elneno.newChannelAlarmMessage".equals(intent.getAction())) {
                // A channel alarm stops the stream and closes this screen without showing any
                // message.
                if (null != videoView) {
                    videoView.stopPlayback();
                }
                finish();
            } else if ("com.jaldezo.elneno.callOtherRoom".equals(intent.getAction())) {
                // A busy line shows a long toast, then stops the stream and closes the screen the
                // same way.
                showLongToast(R.string.device_is_busy);
                if (null != videoView) {
                    videoView.stopPlayback();
                }
                finish();
            }
        }
    }

    /**
     * The service binder receives this in onServiceConnected. It holds the activity only weakly,
     * so a handler kept by the service does not keep a closed screen alive, and it returns at once
     * once the activity has been collected.
     */
    private static class ControlHandler extends Handler {
        WeakReference<PTZPlayActivity> activityRef;

        ControlHandler(PTZPlayActivity activity) {
            activityRef = new WeakReference<>(activity);
        }


        @Override
        public void handleMessage(Message msg) {
            PTZPlayActivity activity = activityRef.get();
            if (activity == null) return;

            switch (msg.what) {
                case 9000:
                    // Message 9000 carries a JSON reply in the bundle key result_msg. If the
                    // getptzcover key is missing, getString throws, the error is caught and the
                    // cover state stays as it was. "open", in any letter case, raises the overlay;
                    // every other value lowers it.
                    String resultStr = msg.getData().getString("result_msg");
                    int result = msg.getData().getInt("result_code");
                    LogUtils.debug(TAG, "handleMessage result_msg = " + resultStr + "\nresult_code = " + result);
                    try {
                        String resultJson = new String(resultStr);
                        JSONObject mRespJson = new JSONObject(resultJson);
                        String coverStr = mRespJson.getString("getptzcover");
                        if ("open".equalsIgnoreCase(coverStr)) {
                            activity.setCoverVisible(true);
                            activity.coverClosed = true;
                        } else {
                            activity.setCoverVisible(false);
                            activity.coverClosed = false;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    super.handleMessage(msg);
            }
        }
    }
    private View rootView;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on and lets the stream show over the lock screen. On API 27 and later
        // the activity methods are also called, because the window flags are deprecated there.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setTurnScreenOn(true);
            setShowWhenLocked(true);
        }
        // The inflated root is kept in a field because hideSystemUi and showSystemUi set their
        // flags on it.
        rootView = getLayoutInflater().inflate(R.layout.activity_ptz_play, null);
        setContentView(rootView);
        ButterKnife.bind(this);
        hideSystemUi();
        loadingDialog = Dialogs.showLoadingDialog(this, "");
        // The handler must exist before any later step posts messages, including the
        // onConfigurationChanged call below, which can schedule message 4612.
        playHandler = new PlayHandler(this);
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // The device has to be loaded before the title bar and the duplex check, because both read
        // deviceInfo. If the intent lacks a user id or no row matches, the screen finishes here.
        loadDeviceFromIntent(getIntent());
        if (deviceInfo == null) {
            finish();
            return;
        }
        initTitleBar();
        initPtzTouchListeners();
        // Full duplex needs both the account setting and the echo-cancel ability for this gid. For
        // example, with the setting on but the ability false, fullDuplex falls back to false and
        // the screen offers press-to-talk.
        fullDuplex = AccountStore.isDuplexFull(this);
        boolean deviceFlag = DeviceAbilityManager.getInstance().getEchoCancelAbility(deviceInfo.getGid());
        if (fullDuplex && !deviceFlag) fullDuplex = false;

        // Called by hand so the first layout matches the current orientation. It has to come after
        // fullDuplex is settled, because it picks which talk buttons to show.
        onConfigurationChanged(getResources().getConfiguration());

        // Arms the one-time cover toast and the one-time speaker start that the first video size
        // change performs.
        showCoverTip = true;
        autoTalk = true;

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.jaldezo.elneno.newAlarmMessage");
        intentFilter.addAction("com.jaldezo.elneno.callOtherRoom");
        intentFilter.addAction("com.jaldezo.elneno.newChannelAlarmMessage");
        if (null == alarmReceiver) alarmReceiver = new AlarmReceiver();
        LocalBroadcastHelper.getInstance(this).registerReceiver(alarmReceiver, intentFilter);

        // This runs after onConfigurationChanged, so its decision about the definition buttons
        // replaces the VISIBLE that the portrait branch set.
        updateDefinitionVisibility();
        resetDefinitionIcons();
        // Captured as final so the touch listener below can use the device type without reading
        // the database again.
        final int deviceType = DeviceTypeUtil.getDeviceType(deviceInfo.getGid());

        // The listener returns false, so touches still reach the other views. It only restarts the
        // idle-stop timer, and only while a player exists.
        windowView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                LogUtils.debug(TAG,"onTouch 用户操作了 ===>>>");
                if (videoView.hasPlayer()) {
                    // restart the idle timer that stops playback
                    playHandler.removeMessages(4614);
                    // Type 3 devices whose spAD1801 setting for this gid reads "true" get a 90000
                    // ms, or 90 second, limit. All others get 300000 ms, or 5 minutes.
                    // onVideoSizeChanged uses the same rule, so the two places must change
                    // together.
                    if (3 == deviceType) {
                        String value = SettingsUtils.getStringSettingOr("spAD1801" + deviceInfo.getGid(), "");
                        if(!TextUtils.isEmpty(value)&&value.equals("true")){
                            playHandler.sendEmptyMessageDelayed(4614, 90000L);
                        }else{
                            playHandler.sendEmptyMessageDelayed(4614, 300000L);
                        }
                    } else {
                        playHandler.sendEmptyMessageDelayed(4614, 300000L);
                    }
                }
                return false;
            }
        });

        // The null check keeps the listener from being attached twice.
        if (null == scaleTouchListener) {
            scaleTouchListener = new ScaleTouchListener();
            ivPScaleAdd.setOnTouchListener(scaleTouchListener);
            ivHScaleAdd.setOnTouchListener(scaleTouchListener);
            ivPScaleReduce.setOnTouchListener(scaleTouchListener);
            ivHScaleReduce.setOnTouchListener(scaleTouchListener);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        playHandler.removeMessages(4611);
        playHandler.removeMessages(4610);
        playHandler.removeMessages(4609);
        // Clears every pending message and runnable, including the idle timer and the repeat
        // loops, so none of them fire after the screen is gone.
        playHandler.removeCallbacksAndMessages(null);
        try {
            LocalBroadcastHelper.getInstance(this).unregisterReceiver(alarmReceiver);
            // Unbinds only after a successful connection, which is when tlvService gets set.
            // Errors from unregistering or unbinding are caught so teardown finishes.
            if (null != tlvService) {
                // Unbind from the service
                unbindService(serviceConnection);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        Configuration mConfiguration = getResources().getConfiguration();
        int ori = mConfiguration.orientation;
        // In landscape, Back rotates to portrait and consumes the key instead of leaving the
        // screen. In portrait it closes normally.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (ori == Configuration.ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                return true;
            }
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Hides the permission explanation when the user comes back, for example from the
            // system permission prompt.
            tvPermissionTips.setVisibility(View.GONE);
            Intent intent = new Intent(this, TlvLongConnectionServices.class);
            // The service is bound again on every resume with BIND_AUTO_CREATE. The connection
            // callback hands it a new ControlHandler each time.
            bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Resets the talk button visuals each time the screen returns, because onStop ended any
        // talk session along with playback.
        initTalkButtons();
        // Playback starts through a posted message 10 ms later instead of a direct call.
        // OnClickPlay returns early if a player already exists.
        playHandler.sendEmptyMessageDelayed(4609, 10L);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Clears the record of what is playing. onVideoSizeChanged fills it with this device's gid
        // and channel once frames arrive.
        AccountStore.savePlayingInfo(this, "", "", "0");
        // Playback stops whenever the screen leaves the foreground, and onResume restarts it. The
        // icons are reset so the screen shows a stopped state.
        if (videoView.hasPlayer()) videoView.stopPlayback();
        showSystemUi();
        updatePlayIcon(false);
        updateSpeakerIcon(false);
    }

    private void hideSystemUi() {
        // Hides the navigation bar in immersive mode, so it comes back only when the user swipes
        // from the screen edge.
        rootView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE);
    }

    private void showSystemUi() {
        rootView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
    }

    @Override
    protected boolean usesTransparentStatusBar() {
        return true;
    }

    /**
     * Runs all timed behaviour of the screen on the main thread. It holds the activity weakly and
     * drops every message once the activity is finishing or destroyed.
     */
    private static class PlayHandler extends Handler {

        WeakReference<PTZPlayActivity> activityRef;

        PlayHandler(PTZPlayActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            PTZPlayActivity activity = activityRef.get();
            if (activity == null) return;
            if (activity.isDestroyed() || activity.isFinishing()) return;

            switch (msg.what) {
                case 100:// show loading dialog
                    try {
                        // Shows the dialog only if it exists and is not already showing, so
                        // repeated 100 messages do not stack dialogs.
                        if (activity.isFinishing() || null == activity.loadingDialog || activity.loadingDialog.isShowing())
                            break;
                        activity.loadingDialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 101:// dismiss loading dialog
                    try {
                        if (null == activity.loadingDialog || !activity.loadingDialog.isShowing()) break;
                        activity.loadingDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 102:// device command timed out
                    // Posted 15 seconds after a cover or video-mode command, and removed when the
                    // matching reply arrives. If it fires, the loading dialog is dismissed through
                    // 101 before the timeout message is shown.
                    PlayHandler.this.sendEmptyMessage(101);
                    if (!activity.isDestroyed()) {
                        activity.showMessageDialog(String.format(activity.getString(R.string.timeout_please_check_the_device_status), "600"));
                    }
                    break;
                case 103:
                    break;
                case 104:
                    // A retry tick posted by requestVideoMode. requestVideoMode itself decides
                    // whether to query again or stop.
                    activity.requestVideoMode();
                    break;
                case 105:
                    activity.request4GInfo();
                    break;
                case 106:// repeated zoom in while pressed
                    // Each tick removes any duplicate, re-posts itself 310 ms later and zooms one
                    // step. Holding therefore keeps zooming until ScaleTouchListener removes 106
                    // on release. Example: a hold starting at 1.0 goes to 1.5 on the press, then
                    // 2.0, 2.5 and 3.0 at 310, 620 and 930 ms.
                    removeMessages(106);
                    sendEmptyMessageDelayed(106, 310L);
                    activity.zoomIn(1);
                    break;
                case 107:// repeated zoom out while pressed
                    removeMessages(107);
                    sendEmptyMessageDelayed(107, 310L);
                    activity.zoomOut(1);
                    break;
                case 4609:
                    // Sent by onResume to start playback through the same path as the play button.
                    activity.OnClickPlay();
                    break;
                case 4610:
                    // Sent 1.5 seconds after frames start arriving, so the thumbnail is taken from
                    // a decoded picture.
                    activity.saveCoverThumbnail();
                    break;
                case 4611:
                    // Used only when fullDuplex is on. It enables click-to-talk, then calls the
                    // speaker toggle with a null view. The toggle turns audio tracking off if it
                    // is already on, and on otherwise.
                    activity.talkEnabled = true;
                    activity.OnClickedSpeaker(null);
                    break;
                case 4612:// hide landscape controls
                    // Posted 5 seconds after most interactions. Each interaction removes and
                    // re-posts it, so the landscape overlay hides 5 seconds after the last touch.
                    activity.setControlsVisibility(View.GONE);
                    break;
                case 4613:// repeat ptz step while pressed
                    // Repeats the held direction every 300 ms while ptzCtrl is set and a direction
                    // is stored. The release handler removes this message, which ends the loop.
                    removeMessages(4613);
                    LogUtils.debug(TAG,"handleMessage activity.ptzCtrl = "+activity.ptzCtrl);
                    if (activity.ptzCtrl && activity.ptzDirection !=-1) {
                        activity.sendPtzStep(activity.ptzDirection);
                        sendEmptyMessageDelayed(4613, 300L);
                    }
                    break;
                case 4614:// idle timeout, stop playback
                    // The idle limit was reached. showLastFrame freezes the picture and stops
                    // playback until the user taps play.
                    removeMessages(4614);
                    if (null != activity.videoView) {
                        activity.showLastFrame();
                    }
                    break;
                default:
                    super.handleMessage(msg);
            }
        }
    }

    /**
     * Handles press and hold on the direction pads. A press sends one step at once, repeats it
     * through message 4613 while the button is held, and a release sends a stop command.
     */
    private class PtzTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // While the lens is covered, presses are consumed and the cover toast is shown only
            // once until the cover state is set again.
            if (covered && event.getAction() == MotionEvent.ACTION_DOWN) {
                if (showCoverTip) {
                    showCoverTip = false;
                    showShortToast(R.string.cover);
                }
                return true;
            }
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    LogUtils.debug(TAG,"onTouch ACTION_DOWN time = "+(System.currentTimeMillis() - lastTouchTime));
                    isPressing = false;
                    ptzStopped = false;
                    lastTouchTime = System.currentTimeMillis();

                    // Keeps the landscape overlay visible while a direction is held. The release
                    // re-posts the hide message.
                    playHandler.removeMessages(4612);
                    ptzCtrl = true;
                    // The first repeat comes 300 ms after the press. A quick tap therefore sends
                    // only the first step and then the stop.
                    playHandler.sendEmptyMessageDelayed(4613, 300L);

                    // Top, bottom, left and right map to codes 9 to 12. The code is stored in
                    // ptzDirection so that message 4613 re-sends the same command.
                    switch (v.getId()) {
                        case R.id.v_ptz_ctrl_top:
                        case R.id.h_ptz_ctrl_top:
                            ptzDirection = 9;
                            videoView.sendPtzCmd(9, 2);
                            break;
                        case R.id.v_ptz_ctrl_bottom:
                        case R.id.h_ptz_ctrl_bottom:
                            ptzDirection = 10;
                            videoView.sendPtzCmd(10, 2);
                            break;
                        case R.id.v_ptz_ctrl_left:
                        case R.id.h_ptz_ctrl_left:
                            ptzDirection = 11;
                            videoView.sendPtzCmd(11, 2);
                            break;
                        case R.id.v_ptz_ctrl_right:
                        case R.id.h_ptz_ctrl_right:
                            ptzDirection = 12;
                            videoView.sendPtzCmd(12, 2);
                            break;
                    }

                    // A 50 ms vibration confirms each press.
                    vibrator.vibrate(50L);
                    break;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // The release sends code 0 with a second argument of 1 as the stop command. It
                    // then cancels the repeat loop and schedules the overlay to hide after 5
                    // seconds.
                    if (!ptzStopped) {
                        videoView.sendPtzCmd(0, 1);
                        lastTouchTime = System.currentTimeMillis();
                    }

                    playHandler.removeMessages(4613);
                    playHandler.sendEmptyMessageDelayed(4612, 5000L);

                    break;
            }
            return true;
        }
    }

    /**
     * Press-to-talk for half-duplex mode, attached to pressBtnIv2 and hPressLayout. Pressing mutes
     * the speaker and opens the microphone. Releasing closes the microphone and turns the speaker
     * back on.
     */
    private class TalkTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            // Checks run in this order: cover, then player, then talkAllowed, then microphone
            // permission. The first three return false without touching the talk state.
            if (covered) {
                if (showCoverTip) {
                    showCoverTip = false;
                    showShortToast(R.string.cover);
                }
                return false;
            }
            if (!videoView.hasPlayer()) {
                return false;
            }

            if (!talkAllowed) {
                showShortToast(R.string.function_not_ready);
                return false;
            }

            // Without the microphone permission, the press shows an explanation with the app name
            // and requests the permission. The event is consumed, and talking starts only on a
            // later press.
            if (ContextCompat.checkSelfPermission(PTZPlayActivity.this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                String permissionTips = String.format(getString(R.string.permission_microphone), getString(com.mobile.auth.R.string.app_name));
                String reminder = getString(R.string.permission_description);
                StringBuffer stringBuffer = new StringBuffer().append(reminder).append("\n\n").append(permissionTips);
                tvPermissionTips.setText(stringBuffer.toString());
                tvPermissionTips.setVisibility(View.VISIBLE);
                ActivityCompat.requestPermissions(PTZPlayActivity.this, new String[]{Manifest.permission.RECORD_AUDIO}, 1);
                return true;
            }
            tvPermissionTips.setVisibility(View.GONE);
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Marks the button as held before talking starts, so onTalkResp can tell a
                    // press still in progress from one already released.
                    halfOnTouch = true;
                    if (videoView.isTracking()) {
                        videoView.stopTracking();
                    }
                    playHandler.removeMessages(4612);
                    // Only asks the player to start. The active colours and labels are set later
                    // in onTalkResp, once the device accepts.
                    if (!videoView.isTalking())
                        videoView.startTalking();
                    updateSpeakerIcon(false);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // The release clears the held flag first, so a success that arrives later from
                    // onTalkResp stops talking instead of lighting the buttons.
                    halfOnTouch = false;
                    if (videoView.isTalking()) {
                        LogUtils.debug(TAG,"run stopTalking 6 = ");
                        videoView.stopTalking();
                    }
                    playHandler.sendEmptyMessageDelayed(4612, 5000L);
                    pressBtnIv2.setImageResource(R.drawable.half_duplex_intercom_normal);
                    hPressLayout.setBackgroundResource(R.drawable.bg_radius_f2f2f2);
                    hTalkLayout.setBackgroundResource(R.drawable.bg_radius_f2f2f2);
                    hTalkIv.setImageResource(R.mipmap.talk_dark);
                    hPressIv.setImageResource(R.mipmap.message_dark);
                    hTalkTv.setText(getString(R.string.click_to_talk));
                    hPressTv.setText(getString(R.string.press_to_talk));
                    hPressTv.setTextColor(getResources().getColor(R.color.black_100));
                    hTalkTv.setTextColor(getResources().getColor(R.color.black_100));
                    // Speaker output resumes after talking, and only if it is not already running.
                    if (!videoView.isTracking())
                        videoView.startTrackingWithMode();
                    updateSpeakerIcon(true);
                    break;
            }
            return true;
        }

    }

    /**
     * Turning the icon on changes it only if audio tracking is actually running. Turning it off
     * sets the muted icon in both orientations no matter what.
     */
    void updateSpeakerIcon(boolean on) {
        if (on) {
            if (videoView.isTracking()) {
                ivSpeaker.setImageResource(R.mipmap.speaker_white);
                ivSpeaker2.setImageResource(R.mipmap.speaker_white);
            }
        } else {
            ivSpeaker.setImageResource(R.mipmap.speaker_off_white);
            ivSpeaker2.setImageResource(R.mipmap.speaker_off_white);
        }
    }

    void updatePlayIcon(boolean play) {
        // The play button shows whenever the stream is stopped. When playback starts, the continue
        // hint and the frozen last frame are hidden as well.
        ivPlay.setVisibility(play ? View.GONE : View.VISIBLE);
        if (play) {
            tvClickContinue.setVisibility(View.GONE);
            ivLastFrame.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.ivSDCard)
    public void OnClickSDCard() {
        if (covered) {
            if (showCoverTip) {
                showCoverTip = false;
                showShortToast(R.string.cover);
            }
            return;
        }
        // Devices whose main_or_sub_flag is "2" cannot open SD card playback and get a long toast
        // instead.
        if ("2".equalsIgnoreCase(deviceInfo.getMain_or_sub_flag())) {
            showLongToast(R.string.permission_not_support_feature);
            return;
        }
        String gidTypeStr = deviceInfo.getGid_type();
        String deviceStatus = deviceInfo.getStatus();
        // For gid_type "1", the device status must be "1". Otherwise the click is ignored without
        // any message.
        if ("1".equalsIgnoreCase(gidTypeStr) && !"1".equalsIgnoreCase(deviceStatus))
            return;
        Intent mIntent = new Intent();
        // The user id, gid and virtual channel are passed with the same extra keys that this
        // screen reads in loadDeviceFromIntent.
        mIntent.setClass(this, SDCardPlaybackAty.class);
        mIntent.putExtra("USERINFO_USERID", userInfo.getUserid());
        mIntent.putExtra("DEVICE_GID", deviceInfo.getGid());
        mIntent.putExtra("DEVICEINFO_VIR_NO", deviceInfo.getVir_chn_no());
        startActivity(mIntent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Toggles recording. The first tap starts writing to a new path, and the next tap saves the
     * file and reports it. Up to Android 9, the storage write permission is checked first.
     */
    @OnClick(R.id.rlVideoRecord)
    public void OnClickedVideoRecord() {
        // Android 9.0 and below
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                String permissionTips = String.format(getString(R.string.permission_photo_albums), getString(com.mobile.auth.R.string.app_name));
                String reminder = getString(R.string.permission_description);
                StringBuffer stringBuffer = new StringBuffer().append(reminder).append("\n\n").append(permissionTips);
                tvPermissionTips.setText(stringBuffer.toString());
                tvPermissionTips.setVisibility(View.VISIBLE);
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return;
            }
        }
        tvPermissionTips.setVisibility(View.GONE);
        if (covered) {
            if (showCoverTip) {
                showCoverTip = false;
                showShortToast(R.string.cover);
            }
            return;
        }

        if (deviceInfo == null) return;

        String savePath;
        // A tap while recording finalises the file; the path chosen when recording began is not
        // needed here.
        if (videoView.isRecording()) {
            videoView.saveRecord();
            showShortToast(R.string.video_been_saved_to_the_album);
        } else {
            String userId = deviceInfo.getUserid();
            String gid = deviceInfo.getGid();
            String vir_chn = deviceInfo.getVir_chn_no();
            // Above API 28 the path comes from buildMediaFilePath, using gid, channel and user id.
            // At API 28 and below a legacy path is used, named by building or device name, with
            // the gid as fallback.
            if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.P) {// android 9.0 以上
                savePath = FileUtils2.buildMediaFilePath(this, gid, vir_chn, userId, "mp4");
            } else {// 9.0及以下
                String bName = "1".equals(deviceInfo.getGid_type()) ? deviceInfo.getBuliding_name() : deviceInfo.getDevname();
                if (!TextUtils.isEmpty(bName)) gid = bName;
                savePath = FileUtils2.getVideoSavePath(this, gid);
            }
            videoView.startRecord(savePath);
        }
        // Recording counts as interaction, so the overlay hide timer restarts.
        playHandler.removeMessages(4612);
        playHandler.sendEmptyMessageDelayed(4612, 5000L);
    }

    @OnClick(R.id.ivSnapshot)
    public void OnClickedSnapshot(ImageView button) {
        // Android 9.0 and below
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                String permissionTips = String.format(getString(R.string.permission_photo_albums), getString(com.mobile.auth.R.string.app_name));
                String reminder = getString(R.string.permission_description);
                StringBuffer stringBuffer = new StringBuffer().append(reminder).append("\n\n").append(permissionTips);
                tvPermissionTips.setText(stringBuffer.toString());
                tvPermissionTips.setVisibility(View.VISIBLE);
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return;
            }
        }
        tvPermissionTips.setVisibility(View.GONE);
        if (covered) {
            if (showCoverTip) {
                showCoverTip = false;
                showShortToast(R.string.cover);
            }
            return;
        }

        if (deviceInfo == null) return;

        playHandler.removeMessages(4612);
        playHandler.sendEmptyMessageDelayed(4612, 5000L);
        // Grabbing and saving the frame run on a new thread. If getFrame returns null, nothing is
        // saved, played or shown.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = videoView.getFrame();
                if (bitmap != null) {
                    String userId = deviceInfo.getUserid();
                    String gid = deviceInfo.getGid();
                    String vir_chn = deviceInfo.getVir_chn_no();
                    // gid_type "1" names the image after the building, and other types after the
                    // device. An empty name falls back to the gid. The media store is used above
                    // API 28 and a plain file at or below it.
                    String bName = "1".equals(deviceInfo.getGid_type()) ? deviceInfo.getBuliding_name() : deviceInfo.getDevname();
                    if (!TextUtils.isEmpty(bName)) gid = bName;
                    if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.P) {// android 9.0 以上
                        ImageSaver.saveToMediaStore(PTZPlayActivity.this, bitmap, gid);
                    } else {// legacy mode
                        ImageSaver.saveToFile(PTZPlayActivity.this, bitmap, gid);
                    }
                    //提示快门音效
                    Uri uri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.shutter);
                    Ringtone ringtone = RingtoneManager.getRingtone(getApplicationContext(), uri);
                    ringtone.play();
                    showShortToast(R.string.capture_snapshot_success);
                }
            }
        }).start();
    }

    /**
     * Toggles audio tracking, which the speaker icons follow, and restarts the overlay hide timer.
     * Message 4611 also calls it with a null view; the parameter is not read.
     */
    @OnClick({R.id.ivSpeaker, R.id.ivSpeaker2})
    public void OnClickedSpeaker(ImageView button) {
        if (covered) {
            if (showCoverTip) {
                showCoverTip = false;
                showShortToast(R.string.cover);
            }
            return;
        }

        if (null == videoView) return;
        if (!videoView.hasPlayer()) {
            return;
        }
        if (videoView.isTracking()) {
            videoView.stopTracking();
            updateSpeakerIcon(false);
        } else {
            LogUtils.info(TAG, "startTracking2 : " + videoView.startTrackingWithMode());
            updateSpeakerIcon(true);
        }
        playHandler.removeMessages(4612);
        playHandler.sendEmptyMessageDelayed(4612, 5000L);
    }

    /**
     * Click-to-talk for full-duplex mode. One tap opens both directions of audio, and the next tap
     * closes the microphone and resets the button visuals.
     */
    @OnClick({R.id.h_talk_layout, R.id.v_full_talk_iv2})
    public void OnClickTalk() {
        if (covered) {
            if (showCoverTip) {
                showCoverTip = false;
                showShortToast(R.string.cover);
            }
            return;
        }

        // talkEnabled stays false until video frames have arrived in full-duplex mode, so early
        // taps only show a not-ready toast.
        if (!talkEnabled) {
            showShortToast(R.string.function_not_ready);
            return;
        }

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            String permissionTips = String.format(getString(R.string.permission_microphone), getString(com.mobile.auth.R.string.app_name));
            String reminder = getString(R.string.permission_description);
            StringBuffer stringBuffer = new StringBuffer().append(reminder).append("\n\n").append(permissionTips);
            tvPermissionTips.setText(stringBuffer.toString());
            tvPermissionTips.setVisibility(View.VISIBLE);
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, 1);
            return;
        }
        tvPermissionTips.setVisibility(View.GONE);
        // Speaker tracking starts together with the microphone, so both directions run at once.
        // The active visuals wait for the success reply in onTalkResp.
        if (!videoView.isTalking()) {
            videoView.startTrackingWithMode();
            updateSpeakerIcon(true);
            videoView.startTalking();
        } else {
            LogUtils.debug(TAG,"run stopTalking 4 = ");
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
        playHandler.removeMessages(4612);
        playHandler.sendEmptyMessageDelayed(4612, 5000L);
    }


    /**
     * Sends a light mode to the device as JSON followed by one NUL byte, for example
     * {"setvideomode":"smart"} and then 0. It shows the loading dialog and arms the 15-second 102
     * timeout. handleVideoMode cancels the timeout when the device answers.
     */
    private void sendVideoMode(String mode) {
        playHandler.sendEmptyMessage(100);
        playHandler.sendEmptyMessageDelayed(102, 15000L);
        try {
            JSONObject json = new JSONObject();
            json.put("setvideomode", mode);
            mode = json.toString();
            // The device receives raw bytes, and the trailing NUL marks the end of the text.
            // getBytes uses the platform default charset.
            mode = mode + '\0';
            byte[] byte_cmd = mode.getBytes();
            videoView.sendManuData(byte_cmd);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick({R.id.all_day_black_and_white_layout, R.id.all_day_color_layout, R.id.cover_eye_iv,
            R.id.lLayoutRecharge, R.id.light_control_iv, R.id.light_control_layout, R.id.rlDarkLights,
            R.id.rlHandClose, R.id.rlHandLight, R.id.rlSmart})
    public void onClick(View view) {
        // Light mode rows close the picker and send their mode unless it equals lastVideoMode. The
        // eye button sends the cover toggle. The recharge row opens the payment page for this
        // device.
        switch (view.getId()) {
            case R.id.all_day_black_and_white_layout:
                lightControlLayout.setVisibility(View.GONE);
                if (lastVideoMode.equals("grey")) return;
                sendVideoMode("grey");
                break;
            case R.id.all_day_color_layout:
                lightControlLayout.setVisibility(View.GONE);
                if (lastVideoMode.equals("color")) return;
                sendVideoMode("color");
                break;
            case R.id.cover_eye_iv:
                // Taps on the eye button that come within 5000 ms of the last one are rejected
                // with a toast. This keeps cover commands from piling up while one is in flight.
                if (ButtonUtils.isFastDoubleClick(R.id.cover_eye_iv, 5000L)) {
                    showLongToast(R.string.Frequent_operation);
                    return;
                }
                sendCoverCommand();
                break;
            case R.id.lLayoutRecharge:
                Intent intent = new Intent(this, WebDataPayActivity.class);
                intent.putExtra("USERINFO_USERID", deviceInfo.getUserid());
                intent.putExtra("DEVICE_GID", deviceInfo.getGid());
                intent.putExtra("DEVICEINFO_VIR_NO", deviceInfo.getVir_chn_no());
                startActivity(intent);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            case R.id.light_control_iv:
                // The light picker cannot open while the lens is covered. Tapping its background
                // layout closes it again.
                if (covered) {
                    if (showCoverTip) {
                        showCoverTip = false;
                        showShortToast(R.string.cover);
                    }
                    return;
                }
                lightControlLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.light_control_layout:
                lightControlLayout.setVisibility(View.GONE);
                break;
            case R.id.rlDarkLights:
                lightControlLayout.setVisibility(View.GONE);
                if (lastVideoMode.equals("night_open")) return;
                sendVideoMode("night_open");
                break;
            case R.id.rlHandClose:
                lightControlLayout.setVisibility(View.GONE);
                if (lastVideoMode.equals("hand_close")) return;
                sendVideoMode("hand_close");
                break;
            case R.id.rlHandLight:
                lightControlLayout.setVisibility(View.GONE);
                if (lastVideoMode.equals("hand_open")) return;
                sendVideoMode("hand_open");
                break;
            case R.id.rlSmart:
                lightControlLayout.setVisibility(View.GONE);
                if (lastVideoMode.equals("smart")) return;
                sendVideoMode("smart");
                break;
            default:
                break;
        }
    }

    /**
     * Asks the device to flip the cover. It sends "close" if the last report said the cover was
     * up, and "open" otherwise, with the same NUL-terminated JSON framing, loading dialog and
     * 15-second timeout as sendVideoMode.
     */
    private void sendCoverCommand() {
        playHandler.sendEmptyMessage(100);
        playHandler.sendEmptyMessageDelayed(102, 15000L);
        try {
            JSONObject json = new JSONObject();
            json.put("setptzcover", coverClosed ? "close" : "open");
            String coverCmd = json.toString();
            coverCmd = coverCmd + '\0';
            byte[] byte_cmd = coverCmd.getBytes();
            videoView.sendManuData(byte_cmd);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Toggles between portrait and landscape, unless the lens is covered. The title bar's right
     * icon does the same thing.
     */
    @OnClick(R.id.ivOverScreen)
    public void OnClickedVideoOverScreen(ImageView view) {
        if (covered) {
            if (showCoverTip) {
                showCoverTip = false;
                showShortToast(R.string.cover);
            }
            return;
        }
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @OnClick({R.id.ivDefinition, R.id.ivDefinition2})
    public void onClickChangeVideoStream() {
        if (covered) {
            if (showCoverTip) {
                showCoverTip = false;
                showShortToast(R.string.cover);
            }
            return;
        }
        // The player switches stream and returns the new type. 6 selects the SD icon and 7 the HD
        // icon. Any other value leaves the icons as they were.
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

    /**
     * Starts playback unless the lens is covered, the device is missing, the cached state is
     * negative or a player already runs. It installs a new listener that reacts to authorisation,
     * frames, talk replies and device data, then picks a stream type and starts the player.
     */
    @OnClick(R.id.video_play)
    public void OnClickPlay() {

        if (covered) {
            if (showCoverTip) {
                showCoverTip = false;
                showShortToast(R.string.cover);
            }
            return;
        }

        if (deviceInfo == null) return;
        // A negative cached state counts as offline. The number itself is put into the toast text,
        // and nothing is played.
        int state = DeviceAbilityManager.getInstance().getCachedState(deviceInfo.getGid());
        if (state < 0) {
            showLongToast(String.format(getString(R.string.device_offline_try_again_later), String.valueOf(state)));
            return;
        }
        if (videoView.hasPlayer()) return;

        videoView.setVideoViewListener(new VideoViewListener2() {
            @Override
            public void onVideoAuthorized(int result) {
                // Result 1 means authorised. The follow-up posts to the main thread, silences talk
                // and speaker, queries the light mode if the device has that ability, and asks for
                // 4G signal on type 5 devices when the spSignal setting is on.
                if (result == 1) {
                    playHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            PTZPlayActivity.this.updatePlayIcon(true);
                            videoView.stopTracking();
                            LogUtils.debug(TAG,"run stopTalking 1 = ");
                            videoView.stopTalking();
                            if (getVideoModeAbility() > 0) requestVideoMode();
                            int deviceType = DeviceTypeUtil.getDeviceType(deviceInfo.getGid());
                            final boolean openSignal = SettingsUtils.getBooleanSetting("spSignal");
                            if (5 == deviceType && openSignal) {
                                request4GInfo();
                            }
                        }
                    });
                } else {
                    // Other results map to specific messages. Codes 56 to 58 share one message,
                    // and any code not listed is formatted into the generic video_authorized_err
                    // text, for example 3.
                    String info = getString(R.string.video_authorized_err, result);
                    if (result == 2) info = getString(R.string.user_pwd_wrong);
                    else if (result == 4) info = getString(R.string.version_inconsistency);
                    else if (result == 5) info = getString(R.string.exceeded_maximum_number_of_users);
                    else if (result == 6) info = getString(R.string.offine);
                    else if (result == 7) info = getString(R.string.the_device_already_exists);
                    else if (result == 8) info = getString(R.string.device_performance_is_overloaded_device_busy);
                    else if (result == 9) info = getString(R.string.channel_not_supported_by_device);
                    else if (result == 10) info = getString(R.string.protocol_parsing_error);
                    else if (result == 11) info = getString(R.string.encoding_not_started);
                    else if (result == 12) info = getString(R.string.an_error_occurred_during_task_processing);
                    else if (result == 13) info = getString(R.string.configuration_failed);
                    else if (result == 14) info = getString(R.string.does_not_support_two_way_voice);
                    else if (result == 15) info = getString(R.string.search_time_spans_days);
                    else if (result == 16) info = getString(R.string.index_out_of_range);
                    else if (result == 17) info = getString(R.string.memory_allocation_failed);
                    else if (result == 18) info = getString(R.string.search_failed);
                    else if (result == 19) info = getString(R.string.there_is_no_such_user);
                    else if (result == 20) info = getString(R.string.user_is_logging_out);
                    else if (result == 21) info = getString(R.string.failed_to_get_data);
                    else if (result == 22) info = getString(R.string.verification_of_permissions_failed);
                    else if (result == 23) info = getString(R.string.unlock_verification_failed);
                    else if (result == 24) info = getString(R.string.there_is_no_video_in_the_current_channel);
                    else if (result == 25) info = getString(R.string.wifi_configuration_failed);
                    else if (result == 32) info = getString(R.string.encryption_verification_failed);
                    else if (result == 48) info = getString(R.string.reamtype_is_not_supported_or_filled_in_incorrectly);
                    else if (result == 49) info = getString(R.string.datatype_is_not_supported_or_filled_in_incorrectly);
                    else if (result == 50) info = getString(R.string.device_side_error_some_callbacks_were_not_registered);
                    else if (result == 51) info = getString(R.string.device_side_error_the_device_is_not_authorized_to_use);
                    else if (result == 52) info = getString(R.string.the_request_parameters_are_incorrect);
                    else if (result == 53) info = getString(R.string.the_sd_card_is_abnormal_or_does_not_exist);
                    else if (result == 54) info = getString(R.string.while_the_sd_card_is_being_formatted_do_not_send_formatting_instructions_repeatedly);
                    else if (result == 55) info = getString(R.string.currently_unsupported_commands);
                    else if (result == 56 ||
                            result == 57 ||
                            result == 58) info = getString(R.string.the_channel_is_occupied_used_by_doorbell_multiple_camera_products);
                    showMessageDialogAndMaybeFinish(info, true);
                }
            }

            @Override
            public void onVideoSizeChanged(int width, int height) {
                super.onVideoSizeChanged(width, height);
                // Frames have started, so this device's gid and channel are recorded as playing.
                // onStop clears the record again.
                AccountStore.savePlayingInfo(PTZPlayActivity.this, deviceInfo.getGid(), deviceInfo.getVir_chn_no(), "0");
                // 视频开始播放 存放一个缓存的封面图
                playHandler.sendEmptyMessageDelayed(4610, 1500L);
                PTZPlayActivity.this.playHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The UI work is posted to the handler: play icons, the idle-stop timer
                        // with the same 90-second or 5-minute rule as the touch listener, and in
                        // portrait the title bar's full-screen icon.
                        updatePlayIcon(true);
                        tvClickContinue.setVisibility(View.GONE);
                        ivLastFrame.setVisibility(View.GONE);

                        final int deviceType = DeviceTypeUtil.getDeviceType(deviceInfo.getGid());
                        if (3 == deviceType) {
                            String value = SettingsUtils.getStringSettingOr("spAD1801" + deviceInfo.getGid(), "");
                            if(!TextUtils.isEmpty(value)&&value.equals("true")){
                                playHandler.sendEmptyMessageDelayed(4614, 90000L);
                            }else{
                                playHandler.sendEmptyMessageDelayed(4614, 300000L);
                            }
                        }else{
                            playHandler.sendEmptyMessageDelayed(4614, 300000L);
                        }
                        if (isPortrait) {
                            mTitleBar.setRightIcon(R.mipmap.overscreen);
                            mTitleBar.setRightPadding((int) DensityUtils.dpToPx(PTZPlayActivity.this, 8));
                        }
                        if (Build.MANUFACTURER.contains("samsung")) {
                            videoView.setTalkValue(4.0);
                            videoView.setTrackValue(3.0);
                        } else {
                            videoView.setTalkValue(2.0);
                            videoView.setTrackValue(2.0);
                        }
                    }
                });
                // In full duplex, talk is enabled at once, and message 4611 follows 500 ms later
                // unless gid_type is "2". In half duplex, only the first size change runs the
                // delayed block, because autoTalk is cleared here.
                if (fullDuplex) {
                    if (!"2".equals(deviceInfo.getGid_type())) {
                        playHandler.sendEmptyMessageDelayed(4611, 500L);
                    }
                    talkEnabled = true;
                } else if (autoTalk) {
                    autoTalk = false;
                    // After 500 ms the block stops any talk and starts the speaker unless gid_type
                    // is "2". Setting talkAllowed then opens press-to-talk.
                    playHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            LogUtils.debug(TAG,"run stopTalking 2 = ");
                            videoView.stopTalking();
                            if (!"2".equals(deviceInfo.getGid_type())) {
                                videoView.startTrackingWithMode();
                                updateSpeakerIcon(true);
                            }
                            talkAllowed = true;
                        }
                    }, 500L);
                }
            }

            // Error 1 means the device accepted the talk request. The UI work goes through
            // runOnUiThread. Any other code means the intercom is taken, and all talk visuals are
            // reset.
            @Override
            public void onTalkResp(int error) {
                LogUtils.debug(TAG,"onTalkResp : " + error);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (error == 1) {
                            LogUtils.debug(TAG,"run halfOnTouch = "+halfOnTouch+"\nduplexIsFull = "+fullDuplex );
                            // A success lights the buttons only if the half-duplex button is still
                            // held or full duplex is on. If the user has already let go, the late
                            // success closes the microphone instead.
                            if(halfOnTouch||fullDuplex){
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

                            }else{
                                LogUtils.debug(TAG,"run videoView.isTalking() = "+videoView.isTalking());
                                LogUtils.debug(TAG,"run stopTalking 3 = ");
                                videoView.stopTalking();
                            }
                        } else {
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
            public void onDataNotUpdated(int seconds) {
                super.onDataNotUpdated(seconds);
                // The seconds value is put into the message, and the dialog is shown through
                // showMessageDialogAndMaybeFinish with true.
                String info = getString(R.string.Your_4G_IPC_device_has_not_updated_the_data_yet, String.valueOf(seconds));
                showMessageDialogAndMaybeFinish(info, true);
            }

            @Override
            public void onInnerAbilityRsp(String sData) {
                // This payload is JSON that may carry ptz_cover and 4g_timeout. Each parser
                // ignores payloads that lack its key.
                super.onInnerAbilityRsp(sData);
                LogUtils.debug(TAG,"onInnerAbilityRsp sData = " + sData);
                handlePtzCover(sData);
                handle4GTimeout(sData);
            }

            @Override
            public void onVideoIoCtrl(int type, byte[] data) {
                super.onVideoIoCtrl(type, data);
                // Type -1 carries a text reply to a command sent with sendManuData. Three parsers
                // see the same text, and each one reacts only to its own key.
                if (type == -1) {
                    String sData = new String(data);
                    LogUtils.debug(TAG,"onVideoIoCtrl s = "+sData);
                    handleSetPtzCover(sData);
                    handleVideoMode(sData);
                    handle4GSignal(sData);
                }
            }

            @Override
            public void onVideoDisconnect(int error) {
                LogUtils.debug(TAG,"onVideoDisconnect " + error);
                // A disconnect resets the play and speaker icons on the main thread, so the play
                // button can restart the stream.
                playHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        updatePlayIcon(false);
                        updateSpeakerIcon(false);
                    }
                });
            }
        });

        // The login uses the fixed user "admin" with the device's stored password, channel 0, play
        // mode 0 and data type 2.
        PlayArguments playArgs = new PlayArguments();
        playArgs.gid = deviceInfo.getGid();
        playArgs.username = "admin";
        playArgs.password = deviceInfo.getGid_passwd();
        playArgs.channel = 0;
        playArgs.playMode = 0;
        playArgs.dataType = 2;

        LogUtils.debug(TAG, "OnClickPlay switchStreamType = " + videoView.getStreamType());
        final int deviceType = DeviceTypeUtil.getDeviceType(deviceInfo.getGid());
        // For types 2, 5 and 7, a Streams ability of "1" forces stream 0 with the HD icon.
        // Otherwise the per-gid bitStreamMode setting, true by default, picks stream 1 with the SD
        // icon. Example: a type 5 device with Streams "2" and no saved setting plays stream 1.
        final boolean switchable = 2 == deviceType ||
                5 == deviceType ||
                7 == deviceType;
        if (switchable) {
            if ("1".equals(DeviceAbilityManager.getInstance().getStreamsAbility(deviceInfo.getGid()))) {
                playArgs.streamType = 0;
                ivDefinition.setImageResource(R.mipmap.hd_white);
                ivDefinition2.setImageResource(R.mipmap.hd_white);
            } else {
                boolean sdStream = SettingsUtils.getBooleanSettingOr("bitStreamMode" + deviceInfo.getGid(), true);
                if (sdStream) {
                    playArgs.streamType = 1;
                    ivDefinition.setImageResource(R.mipmap.sd_white);
                    ivDefinition2.setImageResource(R.mipmap.sd_white);
                } else {
                    playArgs.streamType = 0;
                    ivDefinition.setImageResource(R.mipmap.hd_white);
                    ivDefinition2.setImageResource(R.mipmap.hd_white);
                }
            }
            videoView.playDevice(deviceInfo, playArgs);
        } else if (3 == deviceType) {
            boolean sdStream = SettingsUtils.getBooleanSettingOr("bitStreamMode" + deviceInfo.getGid(), true);
            if (sdStream) {
                playArgs.streamType = 1;
                ivDefinition.setImageResource(R.mipmap.sd_white);
                ivDefinition2.setImageResource(R.mipmap.sd_white);
            } else {
                playArgs.streamType = 0;
                ivDefinition.setImageResource(R.mipmap.hd_white);
                ivDefinition2.setImageResource(R.mipmap.hd_white);
            }
            videoView.playDeviceWithChannel(deviceInfo, playArgs);
        } else {
            playArgs.streamType = 0;
            ivDefinition.setImageResource(R.mipmap.hd_white);
            ivDefinition2.setImageResource(R.mipmap.hd_white);
            videoView.playDeviceWithChannel(deviceInfo, playArgs);
        }
        // Marks the screen as playing right after the request. A failed login or a disconnect puts
        // the play button back.
        updatePlayIcon(true);
    }

    /**
     * Reads the layout's real zoom each time, so a pinch zoom is respected, then adds 0.5 up to a
     * cap of 5. Example: from 4.5 the target becomes 5.0 and the zoom-in icons grey out; from 2.0
     * it becomes 2.5 and the zoom-out icons light up.
     */
    private void zoomIn(int direction) {
        zoomScale = zoomLayout.getCurrentZoom();
        if (zoomScale < 5f) {
            zoomScale += 0.5f;
            if (zoomScale >= 5f) {
                zoomScale = 5f;
                setScaleAddIcons(false);
            } else {
                setScaleReduceIcons(true);
            }
        }
        // At the cap, zoomTo is still called with the unchanged value.
        zoomLayout.zoomTo(zoomScale, direction);
    }

    /**
     * Holds the last computed zoom target. Both zoom methods refresh it from zoomLayout before
     * stepping.
     */
    private float zoomScale = 1f;

    /**
     * The mirror of zoomIn. It subtracts 0.5 with a floor of 1. Example: from 1.5 the target is
     * 1.0 and the zoom-out icons grey out; from 3.0 it is 2.5 and the zoom-in icons light up
     * again.
     */
    private void zoomOut(int direction) {
        zoomScale = zoomLayout.getCurrentZoom();
        if (zoomScale > 1f) {
            zoomScale -= 0.5f;
            if (zoomScale <= 1f) {
                zoomScale = 1f;
                setScaleReduceIcons(false);
            } else {
                setScaleAddIcons(true);
            }
        }
        zoomLayout.zoomTo(zoomScale, direction);
    }

    private void request4GInfo() {
        // Any pending retry is removed first, so at most one 105 message waits at a time. Once
        // handle4GSignal sets fourGQueried, neither the query nor the retry is sent again.
        playHandler.removeMessages(105);
        if (!fourGQueried) {
            playHandler.sendEmptyMessageDelayed(105, 5000L);
            try {
                JSONObject json = new JSONObject();
                json.put("get4g", "");
                String signalCmd = json.toString();
                // The query is {"get4g":""} followed by a NUL byte, the same framing the other
                // device commands use.
                byte[] byte_cmd = (signalCmd += '\0').getBytes();
                videoView.sendManuData(byte_cmd);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void requestVideoMode() {
        // Same retry pattern as the 4G query: the query repeats every 5 seconds until
        // handleVideoMode sees a getvideomode reply and sets videoModeQueried.
        playHandler.removeMessages(104);
        if (!videoModeQueried) {
            playHandler.sendEmptyMessageDelayed(104, 5000L);
            try {
                JSONObject json = new JSONObject();
                json.put("getvideomode", "");
                String modeCmd = json.toString();
                byte[] byte_cmd = (modeCmd += '\0').getBytes();
                videoView.sendManuData(byte_cmd);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Portrait shows the status bar, the title bar, the bottom tools and the layouts whose ids
        // start with h_. Landscape shows the overlay layouts whose ids start with v_, shaded at
        // half alpha.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) { // 竖屏
            isPortrait = true;
            hideSystemUi();
            mStatusBarView.setBackgroundResource(R.color.black_100);
            mStatusBarView.setVisibility(View.VISIBLE); // 显示通知栏
            mTitleBar.setVisibility(View.VISIBLE); // 显示标题栏
            mToolsLayout.setVisibility(View.VISIBLE);
            mVToolsLayout.setVisibility(View.GONE);
            mVPtzCtrlLayout.setVisibility(View.GONE);
            hPtzLayout.setVisibility(View.VISIBLE);
            lLayoutHScale.setVisibility(View.GONE);
            ivPScaleAdd.setVisibility(View.VISIBLE);
            ivPScaleReduce.setVisibility(View.VISIBLE);
            videoView.setOnClickListener(null);
            // In portrait, full duplex shows only the click-to-talk layout and half duplex shows
            // only the press-to-talk layout. The landscape buttons are hidden either way.
            if (fullDuplex) {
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
            mStatusBarView.setVisibility(View.GONE); // 隐藏通知栏
            mTitleBar.setVisibility(View.GONE); // 隐藏标题栏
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
            if (fullDuplex) {
                talkBtnIv2.setVisibility(View.VISIBLE);
            } else {
                pressBtnIv2.setVisibility(View.VISIBLE);
            }
            ivDefinition.setVisibility(View.GONE);
            // In landscape, tapping the video toggles the overlay and re-hides the system bars. An
            // overlay is hidden again 5 seconds after it appears.
            videoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mVToolsLayout.getVisibility() == View.GONE) {
                        setControlsVisibility(View.VISIBLE);
                    } else {
                        setControlsVisibility(View.GONE);
                    }
                    hideSystemUi();
                }
            });
            playHandler.sendEmptyMessageDelayed(4612, 5000L);
        }
        // 初始化view大小，适配屏幕
        zoomLayout.zoomAt(1f, 0, 0);
        // The zoom reset above returns the picture to 1x, so zoom-out is disabled and zoom-in
        // enabled to match.
        setScaleReduceIcons(false);
        setScaleAddIcons(true);
        // Sizes have to be recomputed after every rotation, because portrait and landscape give
        // the video and the pad different space.
        adjustVideoViewSize(newConfig);
    }

    /**
     * Shows or hides the landscape overlay together: tools, zoom buttons, the talk button for the
     * current duplex mode and the direction pad.
     */
    private void setControlsVisibility(int visibility) {
        mVToolsLayout.setVisibility(visibility);
        lLayoutHScale.setVisibility(visibility);
        LogUtils.debug(TAG,"hideHorizontalButton visibility = "+visibility);
        if(fullDuplex){
            talkBtnIv2.setVisibility(visibility);
        }else{
            pressBtnIv2.setVisibility(visibility);
        }
        mVPtzCtrlLayout.setVisibility(visibility);
    }

    /**
     * Clears all six mode radio icons. handleVideoMode then marks the one that matches the
     * reported mode.
     */
    private void resetModeIcons() {
        ivAllDayBlackWhite.setImageResource(R.mipmap.rbtn_no);
        ivAllDayColor.setImageResource(R.mipmap.rbtn_no);
        ivDarkLights.setImageResource(R.mipmap.rbtn_no);
        ivSmart.setImageResource(R.mipmap.rbtn_no);
        ivHandLight.setImageResource(R.mipmap.rbtn_no);
        ivHandClose.setImageResource(R.mipmap.rbtn_no);
    }

    private void resetDefinitionIcons() {
        ivDefinition.setImageResource(R.mipmap.hd_white);
        ivDefinition2.setImageResource(R.mipmap.hd_white);
    }

    /**
     * Fills userInfo and deviceInfo from the three intent extras and attaches the device's lock
     * records. An empty user id makes it return early with deviceInfo still null.
     */
    private void loadDeviceFromIntent(Intent intent) {
        if (intent == null) return;

        String userId = intent.getStringExtra("USERINFO_USERID");
        String gid = intent.getStringExtra("DEVICE_GID");
        String vir_chn = intent.getStringExtra("DEVICEINFO_VIR_NO");

        if (TextUtils.isEmpty(userId)) return;

        AbstractDao userInfoDao = GreenDaoHelper.Instance().getUserInfoDao();
        // The user record is loaded only once per activity, even if this method were called again.
        if (null == userInfo) {
            userInfo = (GDBeanUserInfo) userInfoDao.load(userId);
        }

        QueryBuilder<GDBeanDeviceInfo> qb = GreenDaoHelper.Instance().getDeviceInfoDao().queryBuilder();
        // The device must match user id, gid and virtual channel. If several rows match, the first
        // one is used.
        List<GDBeanDeviceInfo> userList = qb.where(GDBeanDeviceInfoDao.Properties.Userid.eq(userId),
                GDBeanDeviceInfoDao.Properties.Gid.eq(gid),
                GDBeanDeviceInfoDao.Properties.Vir_chn_no.eq(vir_chn)).list();

        if (userList.size() > 0) {
            deviceInfo = userList.get(0);
        }
        if (deviceInfo == null) {
            showShortToast(R.string.parameter_error);
            finish();
            return;
        }
        /*  根据deviceinfo外键获取数据 */
        String deviceinfo_id = deviceInfo.getSelf_primary_key();
        QueryBuilder<GDBeanLockInfo> qbb = GreenDaoHelper.Instance().getLockInfoDao().queryBuilder();
        List<GDBeanLockInfo> lockedDevices = qbb.where(GDBeanLockInfoDao.Properties.Dev_foreign_key.eq(deviceinfo_id)).list();

        // With no lock rows, an empty list is set instead, so the lock list on the device is not
        // left null.
        if (null != lockedDevices && lockedDevices.size() != 0) {
            deviceInfo.setOriLockId(lockedDevices);
        } else {
            deviceInfo.setOriLockId(new ArrayList<GDBeanLockInfo>());
        }
        // The expiry reminder needs deviceInfo, so it runs only after the device is found.
        handleAboutToExpire();
    }


    private void initPtzTouchListeners() {
        findViewById(R.id.v_ptz_ctrl_top).setOnTouchListener(ptzTouchListener);
        findViewById(R.id.v_ptz_ctrl_bottom).setOnTouchListener(ptzTouchListener);
        findViewById(R.id.v_ptz_ctrl_left).setOnTouchListener(ptzTouchListener);
        findViewById(R.id.v_ptz_ctrl_right).setOnTouchListener(ptzTouchListener);

        findViewById(R.id.h_ptz_ctrl_top).setOnTouchListener(ptzTouchListener);
        findViewById(R.id.h_ptz_ctrl_bottom).setOnTouchListener(ptzTouchListener);
        findViewById(R.id.h_ptz_ctrl_left).setOnTouchListener(ptzTouchListener);
        findViewById(R.id.h_ptz_ctrl_right).setOnTouchListener(ptzTouchListener);
    }

    private void initTitleBar() {
        // For gid_type "1", the title is the building name followed by the unit label in brackets.
        // For other types it is the device name.
        String title = "1".equalsIgnoreCase(deviceInfo.getGid_type()) ?
                deviceInfo.getBuliding_name() + "(" + deviceInfo.getUnit_label() + ")"
                : deviceInfo.getDevname();
        final TextView textView = new TextView(this);
        textView.setText(title);
        textView.setTextColor(getResources().getColor(R.color.white_100));
        textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        textView.setTextSize(18);
        mTitleBar.getMiddleLayout().addView(textView); // 添加中间标题文字
        mTitleBar.setLeftIcon(R.mipmap.back_white);
        mTitleBar.setLineVisible(View.GONE);
        mTitleBar.setTitleTextColor(Color.WHITE);
        mTitleBar.setTitleBackgroundColor(R.color.black_00);
        // The left icon closes the screen with a fade. The right icon becomes the full-screen icon
        // once video plays and toggles orientation unless the lens is covered.
        mTitleBar.setOnClickTitleBar(new TitleBar.OnTitleBarClickListener() {
            @Override
            public void onLeftIconClick(View v) {
                finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }

            @Override
            public void onRightIconClick(View v) {
                if (covered) {
                    if (showCoverTip) {
                        showCoverTip = false;
                        showShortToast(R.string.cover);
                    }
                    return;
                }
                Configuration mConfiguration = getResources().getConfiguration(); //获取设置的配置信息
                int ori = mConfiguration.orientation; //获取屏幕方向
                if (ori == Configuration.ORIENTATION_PORTRAIT) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        });
        String main_sub_flag = deviceInfo.getMain_or_sub_flag();
    }

    /**
     * Puts every talk control back in its idle look on each resume. The touch listener is attached
     * only once, and only to the press-to-talk views; the full-duplex views use click handlers.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initTalkButtons() {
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

        if (null == talkTouchListener) {
            talkTouchListener = new TalkTouchListener();
            pressBtnIv2.setOnTouchListener(talkTouchListener);
            hPressLayout.setOnTouchListener(talkTouchListener);
        }
    }

    /**
     * Called by the idle timeout. It resets zoom, then grabs the current frame before stopping
     * playback, so the frozen image shows the last picture. The play button and continue hint
     * invite a restart.
     */
    private void showLastFrame() {
        ivPlay.setVisibility(View.VISIBLE);
        tvClickContinue.setVisibility(View.VISIBLE);
        zoomLayout.zoomAt(1f, 0, 0);
        ivLastFrame.setVisibility(View.VISIBLE);
        resetDefinitionIcons();
        updateSpeakerIcon(false);
        if (null != videoView) {
            final Bitmap bitmap = videoView.getFrame();
            if (null != bitmap)
                ivLastFrame.setImageBitmap(bitmap);
            videoView.stopPlayback();
        }
    }

    /**
     * Sets the zoom-out icons in both orientations to the enabled or disabled look.
     */
    private void setScaleReduceIcons(boolean enable) {
        if (enable) {
            ivPScaleReduce.setImageResource(R.mipmap.scale_reduce_sel);
            ivHScaleReduce.setImageResource(R.mipmap.scale_reduce_sel);
        } else {
            ivPScaleReduce.setImageResource(R.mipmap.scale_reduce_no);
            ivHScaleReduce.setImageResource(R.mipmap.scale_reduce_no);
        }
    }

    /**
     * Sets the zoom-in icons in both orientations to the enabled or disabled look.
     */
    private void setScaleAddIcons(boolean enable) {
        if (enable) {
            ivPScaleAdd.setImageResource(R.mipmap.scale_add_sel);
            ivHScaleAdd.setImageResource(R.mipmap.scale_add_sel);
        } else {
            ivPScaleAdd.setImageResource(R.mipmap.scale_add_no);
            ivHScaleAdd.setImageResource(R.mipmap.scale_add_no);
        }
    }

    private TalkTouchListener talkTouchListener;

    /**
     * A press zooms one step at once with direction 2 and schedules repeat message 106 or 107
     * after 310 ms. A release or cancel removes that message, which ends the loop.
     */
    private class ScaleTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN://按下
                    switch (v.getId()) {
                        case R.id.ivHScaleAdd:
                        case R.id.ivPScaleAdd:
                            playHandler.sendEmptyMessageDelayed(106, 310L);
                            zoomIn(2);
                            break;
                        case R.id.ivHScaleReduce:
                        case R.id.ivPScaleReduce:
                            playHandler.sendEmptyMessageDelayed(107, 310L);
                            zoomOut(2);
                            break;
                    }
                    break;
                case MotionEvent.ACTION_UP://抬起
                case MotionEvent.ACTION_CANCEL:
                    switch (v.getId()) {
                        case R.id.ivHScaleAdd:
                        case R.id.ivPScaleAdd:
                            playHandler.removeMessages(106);
                            break;
                        case R.id.ivHScaleReduce:
                        case R.id.ivPScaleReduce:
                            playHandler.removeMessages(107);
                            break;
                    }
                    break;
            }
            return true;
        }
    }

    /**
     * The definition buttons show only when the Streams ability is "2" and gid_type is not "1".
     * Example: Streams "2" on gid_type "0" shows them; the same ability on gid_type "1" hides
     * them.
     */
    private void updateDefinitionVisibility() {
        String streams_ability_str = getStreamsValue();
        if (streams_ability_str.equals("2") && !deviceInfo.getGid_type().equals("1")) {
            ivDefinition.setVisibility(View.VISIBLE);
            ivDefinition2.setVisibility(View.VISIBLE);
        } else {
            ivDefinition.setVisibility(View.GONE);
            ivDefinition2.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the cover state pushed by the device. ptz_cover equal to 1 raises the overlay and sets
     * coverClosed. Any other integer lowers it. Without the key nothing changes.
     */
    private void handlePtzCover(String sData) {
        try {
            JSONObject jsonObject = new JSONObject(sData);
            if (jsonObject.has("ptz_cover")) {
                if (1 == jsonObject.getInt("ptz_cover")) {
                    setCoverVisible(true);
                    coverClosed = true;
                } else {
                    setCoverVisible(false);
                    coverClosed = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the reply to sendCoverCommand. It cancels the 15-second timeout, dismisses the
     * loading dialog, then applies "open" or "close". Any other value leaves the cover state as it
     * was.
     */
    private void handleSetPtzCover(String sData) {
        try {
            JSONObject json = new JSONObject(sData);
            if (json.has("setptzcover")) {
                if (null != playHandler) {
                    playHandler.removeMessages(102);
                    playHandler.sendEmptyMessage(101);
                }
                String coverStr = json.getString("setptzcover");
                if ("open".equalsIgnoreCase(coverStr)) {
                    setCoverVisible(true);
                    coverClosed = true;
                }
                if ("close".equalsIgnoreCase(coverStr)) {
                    setCoverVisible(false);
                    coverClosed = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handle4GSignal(String sData) {
        try {
            JSONObject json = new JSONObject(sData);
            // Any reply carrying reget4G ends the retries, even one without a signal field. A
            // signal value, when present, is passed to the player.
            if (json.has("reget4G")) {
                fourGQueried = true;
                playHandler.removeMessages(105);
                if (json.has("signal")) {
                    int signal = json.getInt("signal");
                    LogUtils.debug(TAG,"handle4GSignal signal = "+signal);
                    if (null != videoView) {
                        videoView.set4GSignal(signal);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles both the query reply and the set reply. Both refresh the light-control button and
     * store the reported mode. Only the set reply cancels the timeout and dismisses the loading
     * dialog.
     */
    private void handleVideoMode(String sData) {
        try {
            JSONObject json = new JSONObject(sData);
            String mode = "";
            if (json.has("getvideomode")) {
                videoModeQueried = true;
                playHandler.removeMessages(104);
                updateLightControl();
                mode = json.getString("getvideomode");
                lastVideoMode = mode;
            } else if (json.has("setvideomode")) {
                updateLightControl();
                if (null != playHandler) {
                    playHandler.removeMessages(102);
                    playHandler.sendEmptyMessage(101);
                }
                mode = json.getString("setvideomode");
                lastVideoMode = mode;
            }
            LogUtils.debug(TAG,"handleVideoMode lastVideoMode = "+lastVideoMode);
            // The icons are cleared even when the payload carried neither key. In that case mode
            // stays empty, no branch below matches and no radio is selected.
            resetModeIcons();
            // color, grey and smart belong to the older picker group and show llOldMode. The
            // separate if below handles night_open, hand_open and hand_close, which show
            // llNewMode.
            if ("color".equalsIgnoreCase(mode)) {// 旧版 全天彩色
                ivAllDayColor.setImageResource(R.mipmap.rbtn_sel);
                llOldMode.setVisibility(View.VISIBLE);
                llNewMode.setVisibility(View.GONE);
                lightControlIv.setImageResource(R.mipmap.color_mode);
            } else if ("grey".equalsIgnoreCase(mode)) {// 旧版 全天黑白
                llOldMode.setVisibility(View.VISIBLE);
                llNewMode.setVisibility(View.GONE);
                ivAllDayBlackWhite.setImageResource(R.mipmap.rbtn_sel);
                lightControlIv.setImageResource(R.mipmap.grey_mode);
            } else if ("smart".equalsIgnoreCase(mode)) {// 旧版 智能
                llOldMode.setVisibility(View.VISIBLE);
                llNewMode.setVisibility(View.GONE);
                ivSmart.setImageResource(R.mipmap.rbtn_sel);
                lightControlIv.setImageResource(R.mipmap.smart_mode);
            }
            if ("night_open".equalsIgnoreCase(mode)) {// 新版 开灯
                llNewMode.setVisibility(View.VISIBLE);
                llOldMode.setVisibility(View.GONE);
                ivDarkLights.setImageResource(R.mipmap.rbtn_sel);
                // The night_open button icon depends on the ability: ability 1 gets the night_open
                // icon, any other value the super_dark icon.
                if (1 == getVideoModeAbility()) {
                    lightControlIv.setImageResource(R.mipmap.night_open);
                } else {
                    lightControlIv.setImageResource(R.mipmap.super_dark);
                }
            } else if ("hand_open".equalsIgnoreCase(mode)) {// 手动开灯
                llNewMode.setVisibility(View.VISIBLE);
                llOldMode.setVisibility(View.GONE);
                ivHandLight.setImageResource(R.mipmap.rbtn_sel);
                lightControlIv.setImageResource(R.mipmap.hand_open);
            } else if ("hand_close".equalsIgnoreCase(mode)) {// 手动关灯
                llNewMode.setVisibility(View.VISIBLE);
                llOldMode.setVisibility(View.GONE);
                ivHandClose.setImageResource(R.mipmap.rbtn_sel);
                lightControlIv.setImageResource(R.mipmap.hand_close);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Shows the light control button in portrait and sets its texts by the device's VideoMode ability
    private void updateLightControl() {
        // Ability 1 uses the dark-lights wording; any other positive value uses the extreme-black
        // fill-light wording and the no-lights-all-day hint. Landscape hides the button. Only mode
        // replies call this, so a rotation alone does not re-evaluate it.
        int videoModeAbility = getVideoModeAbility();
        if (videoModeAbility > 0 && isPortrait) {
            lightControlIv.setVisibility(View.VISIBLE);
            if (videoModeAbility == 1) {
                tvDarkLights.setText(R.string.dark_lights);
                tvDarkLightsHint.setText(R.string.dark_lights_tips);
                tvHandLight.setText(R.string.hand_light);
                tvHandLightHint.setText(R.string.hand_light_tips);
                tvHandClose.setText(R.string.hand_close);
                tvHandCloseHint.setText(R.string.hand_close_tips);
            } else {
                tvDarkLights.setText(R.string.extreme_black_fill_light);
                tvDarkLightsHint.setText(R.string.extreme_black_fill_light_tips);
                tvHandLight.setText(R.string.hand_light);
                tvHandLightHint.setText(R.string.hand_light_tips);
                tvHandClose.setText(R.string.hand_close);
                tvHandCloseHint.setText(R.string.no_lights_on_all_day);
            }
        } else {
            lightControlIv.setVisibility(View.GONE);
        }
    }

    /**
     * A 4g_timeout value of 1 broadcasts a login-data refresh and shows the expired-service
     * dialog. Either button of that dialog closes this screen.
     */
    private void handle4GTimeout(String sData){// 4G过期弹窗
        try {
            JSONObject json = new JSONObject(sData);
            if (json.has("4g_timeout")) {
                int timeout = json.getInt("4g_timeout");
                LogUtils.debug(TAG,"handle4GTimeout i4gTimeout = "+timeout);
                if(1 == timeout){
                    Intent intent = new Intent();
                    intent.setAction("com.jaldezo.elneno.RegetLoginData");
                    LocalBroadcastHelper.getInstance(this).sendBroadcast(intent);
                    show4GServiceExpired(deviceInfo);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Set by onConfigurationChanged. updateLightControl and the first-frame UI block read it.
     */
    private boolean isPortrait;

    /**
     * Sends one step in the given direction with the same second argument the press handler uses.
     * It does nothing if the video view is null.
     */
    public void sendPtzStep(int direction) {
        if (null == videoView) return;
        videoView.sendPtzCmd(direction, 2);
    }

    /**
     * Does the same work as a press on the half-duplex button, without the held flag or the visual
     * changes. It does nothing while no player exists.
     */
    public void startTalk() {
        if (!videoView.hasPlayer()) return;
        if (videoView.isTracking()) {
            videoView.stopTracking();
        }
        if (!videoView.isTalking()) {
            videoView.startTalking();
        }
        updateSpeakerIcon(false);
    }

    /**
     * The counterpart of startTalk: it closes the microphone, restarts speaker tracking if needed
     * and shows the speaker icon.
     */
    public void stopTalk() {
        if (!videoView.hasPlayer()) return;
        if (videoView.isTalking()) {
            LogUtils.debug(TAG, "run stopTalking 5 = ");
            videoView.stopTalking();
        }
        if (!videoView.isTracking()) {
            videoView.startTrackingWithMode();
        }
        updateSpeakerIcon(true);
    }

    /**
     * Sizes the zoom container, the video view and the portrait pad from the screen size. Example
     * in portrait with a height of 2000 px: container 1000, video 600, pad 450, and each pad
     * button 150, so three buttons fill one side of the pad.
     */
    private void adjustVideoViewSize(Configuration newConfig) {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = this.getWindowManager().getDefaultDisplay().getWidth();
        int height = this.getWindowManager().getDefaultDisplay().getHeight();
        LogUtils.debug(TAG, "adjustVideoViewSize widthPixels = " +width+ "\nheightPixels = " +height);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) zoomLayout.getLayoutParams();
        RelativeLayout.LayoutParams ptzLayoutParams = (RelativeLayout.LayoutParams) hPtzLayout.getLayoutParams();
        ViewGroup.LayoutParams ptzCenter = hPtzCtrlCenter.getLayoutParams();
        ViewGroup.LayoutParams ptzLeft = hPtzCtrlLeft.getLayoutParams();
        ViewGroup.LayoutParams ptzRight = hPtzCtrlRight.getLayoutParams();
        ViewGroup.LayoutParams ptzTop = hPtzCtrlTop.getLayoutParams();
        ViewGroup.LayoutParams ptzBottom = hPtzCtrlBottom.getLayoutParams();
// 分别针对横竖屏幕，设置 videoView 显示大小
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // In landscape the width gets twice the status bar height added, for example 2340 plus
            // 2 times 80 gives 2500. The height comes from the spScreenWidth setting when it is
            // non-zero, and from the screen height otherwise.
            params.width = width + getStatusBarHeight() * 2;
            final int spHeight = SettingsUtils.getIntSetting("spScreenWidth");
            if(0!=spHeight){
                params.height = spHeight;
            }else{
                params.height = height;
            }
            params.setMargins(0, 0, 0, 0);
            videoView.getLayoutParams().width = params.width;
            videoView.getLayoutParams().height = params.height;
        } else {
            params.width = width;
            params.height = (int) (height * 0.5);
            params.setMargins(0, 0, 0, 0);
            videoView.getLayoutParams().width = width;
            videoView.getLayoutParams().height = (int) (height * 0.3);
            ptzLayoutParams.width = ptzLayoutParams.height = (int) (height * 0.225);
            ptzCenter.width = ptzCenter.height = (int) (height * 0.075);
            ptzLeft.width = ptzLeft.height = (int) (height * 0.075);
            ptzRight.width = ptzRight.height = (int) (height * 0.075);
            ptzTop.width = ptzTop.height = (int) (height * 0.075);
            ptzBottom.width = ptzBottom.height = (int) (height * 0.075);
            hPtzLayout.setLayoutParams(ptzLayoutParams);
            hPtzCtrlCenter.setLayoutParams(ptzCenter);
            hPtzCtrlLeft.setLayoutParams(ptzLeft);
            hPtzCtrlRight.setLayoutParams(ptzRight);
            hPtzCtrlTop.setLayoutParams(ptzTop);
            hPtzCtrlBottom.setLayoutParams(ptzBottom);
            LogUtils.debug(TAG, "adjustVideoViewSize params.height = " + params.height);
        }
        videoView.requestLayout();
        zoomLayout.setLayoutParams(params);
        zoomLayout.invalidate();
    }

    /**
     * Saves the current frame as the device's cover thumbnail on a new thread. Any old .thumbnail
     * file is deleted first, and the bitmap is recycled after saving. It needs both records loaded
     * and a running player.
     */
    private void saveCoverThumbnail() {
        if (null == deviceInfo || null == userInfo) return;
        if (!videoView.hasPlayer()) return;

        final String userId = deviceInfo.getUserid();
        final String gid = deviceInfo.getGid();
        final String vir_chn = deviceInfo.getVir_chn_no();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = videoView.getFrame();
                if (bitmap != null) {
                    String pathname = FileUtils2.buildFilePath(PTZPlayActivity.this, userId, gid, vir_chn, "0", null);
                    if (null != pathname) {
                        File thumbFile = new File(pathname, ".thumbnail");
                        if (thumbFile.exists()) {
                            thumbFile.delete();
                        }
                    }
                    ImageSaver.saveBitmap(bitmap, pathname, ".thumbnail");
                    if (!bitmap.isRecycled()) {
                        bitmap.recycle();//回收图片所占的内存
                    }
                }
            }
        }).start();
    }

    /**
     * Updates the covered flag and shows or hides the overlay. The eye button hides when
     * main_or_sub_flag is "0" and the type is not 5 while covered, and when the flag is "0" or the
     * type is 5 while uncovered. Covering also stops the speaker.
     */
    private void setCoverVisible(boolean visible) {
        covered = visible;
        String main_sub_flag = deviceInfo.getMain_or_sub_flag();
        if (visible) {
            int deviceType = DeviceTypeUtil.getDeviceType(deviceInfo.getGid());
            if ("0".equalsIgnoreCase(main_sub_flag) && (5 != deviceType)) {
                coverEyeIv.setVisibility(View.GONE);
            } else {
                coverEyeIv.setImageResource(R.mipmap.cover_eye_close);
                coverEyeIv.setVisibility(View.VISIBLE);
            }
            // Arms the cover toast again, so the next blocked action after this covering shows it
            // once.
            showCoverTip = true;
            mCoverLayout.setVisibility(View.VISIBLE);
            coverIv.setVisibility(View.VISIBLE);
            coverTv.setVisibility(View.VISIBLE);
            if (null == videoView) return;
            if (!videoView.hasPlayer()) return;
            if (videoView.isTracking()) {
                videoView.stopTracking();
                updateSpeakerIcon(false);
            }
        } else {
            int deviceType = DeviceTypeUtil.getDeviceType(deviceInfo.getGid());
            if ("0".equalsIgnoreCase(main_sub_flag) || (5 == deviceType)) {
                coverEyeIv.setVisibility(View.GONE);
            } else {
                coverEyeIv.setImageResource(R.mipmap.cover_eye_open);
                coverEyeIv.setVisibility(View.VISIBLE);
            }
            mCoverLayout.setVisibility(View.GONE);
            coverIv.setVisibility(View.GONE);
            coverTv.setVisibility(View.GONE);
        }
    }

    /**
     * Runs at most once per calendar day, because the date of the last check is stored under
     * aboutToExpire. For type 5 and 8 devices whose expiry passes TimeUtils.isOlderThanThreeDays,
     * it shows the recharge banner and a subscribe dialog.
     */
    private void handleAboutToExpire() {
        String expir = SettingsUtils.getStringSetting("aboutToExpire");
        String timeStr = TimeUtils.getCurrentDate();
        LogUtils.debug(TAG, "handlerToExpire expire = " + expir + "\n"
                + "time = " + timeStr);
        if (!TextUtils.isEmpty(timeStr) && !timeStr.equals(expir)) {
            SettingsUtils.putStringSetting("aboutToExpire", timeStr);
            if (null != deviceInfo) {
                int deviceType = DeviceTypeUtil.getDeviceType(deviceInfo.getGid());
                if (5 == deviceType || 8 == deviceType) {
                    String s4gServicerId = deviceInfo.getS4g_servicerid();
                    String serviceStatus = deviceInfo.getS4g_flag();
                    LogUtils.debug(TAG, "setCLayoutRechargeVisible mDeviceInfo.getS4g_exptime() = " + deviceInfo.getS4g_exptime());
                    boolean timeLess = TimeUtils.isOlderThanThreeDays(deviceInfo.getS4g_exptime());
                    LogUtils.debug(TAG, "setCLayoutRechargeVisible timeLess = " + timeLess);
                    if (timeLess) {
                        cLayout4GExpireTips.setVisibility(View.VISIBLE);
                        // With s4g_flag "0", servicer ids 99 and 100 choose the free-trial
                        // forwarding text and other ids the paid forwarding text. With any other
                        // flag, ids 1 and 2 choose the free-trial service text and other ids the
                        // paid service text.
                        Dialogs.showTitleDialog(this,
                                serviceStatus.equals("0") ?
                                        (s4gServicerId.equals("99") || s4gServicerId.equals("100")) ?
                                                getString(R.string.the_free_trial_4g_forwarding_service_for_your_4g_camera_device_is_about_to_expire_do_you_want_to_subscribe_now)
                                                : getString(R.string.the_4g_forwarding_service_for_your_4g_camera_device_is_about_to_expire_do_you_want_to_subscribe_now)
                                        : (s4gServicerId.equals("1") || s4gServicerId.equals("2")) ?
                                        getString(R.string.the_free_trial_4g_service_for_your_4g_camera_device_is_about_to_expire_do_you_want_to_subscribe_now)
                                        : getString(R.string.the_4g_service_for_your_4g_camera_device_is_about_to_expire_do_you_want_to_subscribe_now),
                                getString(R.string.notify),
                                getString(R.string.subscribe_now),
                                getString(R.string.no),
                                new Dialogs.ConfirmListener() {
                                    @Override
                                    public void onConfirm(Dialog dialog) {
                                        dialog.dismiss();
                                        Intent intent = new Intent(PTZPlayActivity.this, WebDataPayActivity.class);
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
    }

    /**
     * Reads the VideoMode integer from the device's ability JSON. The JSON is stored
     * Base64-encoded in the database, with the cached copy as fallback. It returns 0 when no
     * ability text exists or the key is missing, because getInt throws and the error is caught.
     */
    private int getVideoModeAbility() {
        QueryBuilder<GDDeviceAbility> daQb = GreenDaoHelper.Instance().getDeviceAbilityDao().queryBuilder();
        List<GDDeviceAbility> daList = daQb.where(GDDeviceAbilityDao.Properties.Gid.eq(deviceInfo.getGid())).list();

        String ability_json_base64_str = null;
        if (!daList.isEmpty()) ability_json_base64_str = daList.get(0).getAbility_json_base64_str();
        if (TextUtils.isEmpty(ability_json_base64_str))
            ability_json_base64_str = DeviceAbilityManager.getInstance().getCachedAbility(deviceInfo.getGid());
        int result = 0;
        if (!TextUtils.isEmpty(ability_json_base64_str)) {
            String ability_str = "";
            try {
                ability_str = new String(Base64Util.decode(ability_json_base64_str));
                LogUtils.debug(TAG,"getVideoModeAbility ability_str = "+ability_str);
                JSONObject mAbilityJson = new JSONObject(ability_str);
                result = mAbilityJson.getInt("VideoMode");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    private TlvLongConnectionServices tlvService;
    /**
     * On connect, the service is kept so onDestroy knows to unbind, and the binder gets a
     * ControlHandler so cover replies from the service reach this screen.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            TlvLongConnectionServices.LocalBinder binder = (TlvLongConnectionServices.LocalBinder) iBinder;
            tlvService = binder.getService();
            binder.setHandler(new ControlHandler(PTZPlayActivity.this));
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            tlvService = null;
        }
    };

    /**
     * The text depends on s4g_flag: "1" uses the data-service wording and any other value the
     * connection-service wording. Subscribing opens the payment page for this device. Both buttons
     * finish this activity.
     */
    private void show4GServiceExpired(final GDBeanDeviceInfo deviceInfo) {
        Dialogs.showTitleDialog(this,
                "1".equals(deviceInfo.getS4g_flag()) ? getString(R.string.Your_device_4G_data_service_has_expired) : getString(R.string.Your_device_4G_connection_service_has_expired),
                getString(R.string.notify),
                getString(R.string.subscribe_now),
                getString(R.string.no),
                new Dialogs.ConfirmListener() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        dialog.dismiss();
                        Intent intent = new Intent(PTZPlayActivity.this, WebDataPayActivity.class);
                        intent.putExtra("USERINFO_USERID", deviceInfo.getUserid());
                        intent.putExtra("DEVICE_GID", deviceInfo.getGid());
                        intent.putExtra("DEVICEINFO_VIR_NO", deviceInfo.getVir_chn_no());
                        startActivity(intent);
                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                        finish();
                    }
                },
                new Dialogs.CancelListener() {
                    @Override
                    public void onCancel(Dialog dialog) {
                        dialog.dismiss();
                        finish();
                    }
                }).show();
    }

    /**
     * Reads the Streams value from the ability JSON in the same way as getVideoModeAbility. It
     * returns "0" when nothing is stored or the key is missing, which hides the definition
     * buttons.
     */
    private String getStreamsValue() {
        String ability_json_base64_str = null;
        QueryBuilder<GDDeviceAbility> daQb = GreenDaoHelper.Instance().getDeviceAbilityDao().queryBuilder();
        List<GDDeviceAbility> daList = daQb.where(GDDeviceAbilityDao.Properties.Gid.eq(deviceInfo.getGid())).list();
        if (!daList.isEmpty()) {
            ability_json_base64_str = daList.get(0).getAbility_json_base64_str();
        }
        if (TextUtils.isEmpty(ability_json_base64_str)) {
            ability_json_base64_str = DeviceAbilityManager.getInstance().getCachedAbility(deviceInfo.getGid());
        }
        String streams_ability_str = "0";
        if (!TextUtils.isEmpty(ability_json_base64_str)) {
            try {
                String ability_str = new String(Base64Util.decode(ability_json_base64_str));
                JSONObject mAbilityJson = new JSONObject(ability_str);
                streams_ability_str = mAbilityJson.getString("Streams");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return streams_ability_str;
    }

}
