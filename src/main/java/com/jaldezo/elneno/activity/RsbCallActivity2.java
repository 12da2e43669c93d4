/*
 * Shows the ringing screen for one incoming device push and, once it is answered, plays that
 * device's video with talk, unlock and elevator controls. The device record comes from the local
 * database, keyed by intent extras or by a Base64 JSON "data" extra that is turned into the same
 * extras. MainHandler drives all timing: ringing and vibration, the 15 or 30 second ring limit,
 * the 120 second call countdown, wake-lock expiry and the waiting dialog. OnClickPhoneAccept
 * either plays here through OnClickPlay, whose VideoViewListener2 callbacks answer, unlock, call
 * elevators and end the call, or opens another playback activity and finishes. Pushes that arrive
 * after a call was accepted go to handleNewRsbCall, which stages pendingDevice and copies it into
 * device only when the user confirms a dialog.
 */
package com.jaldezo.elneno.activity;

import broadcast.LocalBroadcastHelper;
import app.config.AccountStore;
import app.config.AppConfig;
import app.config.DeviceAbilityManager;
import app.config.DeviceStatusManager;
import app.databinding.RsbCall2Binding;
import app.device.ByteReader;
import app.dialog.ElevatorAccessDialog;
import app.dialog2.Dialogs;
import app.net2.CloudDownloader;
import app.player.PlayArguments;
import app.player.VideoViewListener2;
import app.util.Base64Util;
import app.util.CallState;
import app.util.DensityUtils;
import app.util.DeviceTypeUtil;
import app.util.FileUtils2;
import app.util.ImageSaver;
import app.util.LogUtils;
import app.util.SettingsUtils;
import app.util.SoundUtils;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.jaldezo.elneno.activity.channels.ChannelPlayActivity;
import com.jaldezo.elneno.activity.h.HPTZPlayActivity;
import com.jaldezo.elneno.activity.tenant.MainActivity2;
import com.jaldezo.elneno.activity.tenant.MainPlayActivity;
import com.jaldezo.elneno.activity.tenant.ptz.PTZPlayActivity;
import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.greendao.GDBeanAlarmRecordDao;
import com.jaldezo.elneno.greendao.GDBeanDeviceInfoDao;
import com.jaldezo.elneno.greendao.GDBeanElevatorInfoDao;
import com.jaldezo.elneno.greendao.GDBeanLockInfoDao;
import com.jaldezo.elneno.greendao.GDDeviceAbilityDao;
import com.jaldezo.elneno.greendao.GreenDaoHelper;
import com.jaldezo.elneno.greendao.bean.GDBeanAlarmRecord;
import com.jaldezo.elneno.greendao.bean.GDBeanDeviceInfo;
import com.jaldezo.elneno.greendao.bean.GDBeanElevatorInfo;
import com.jaldezo.elneno.greendao.bean.GDBeanLockInfo;
import com.jaldezo.elneno.greendao.bean.GDDeviceAbility;
import com.jaldezo.elneno.greendao.bean.GDElevatorFloorInfo;
import com.jaldezo.elneno.longconnect.TlvLongConnectionServices;
import com.jaldezo.elneno.service.RingtonePlayer;
import com.jaldezo.elneno.single.GlnkApplication;
import com.jaldezo.elneno.views.TitleBar;
import com.jaldezo.ltfbapush.main.LTFBAPushService;
import com.jaldezo.thirdlib.slidelockview.BidirectionalSliderView;
import com.jaldezo.thirdlib.slidelockview.CustomSlideToUnlockView;

import glnk.cloud.GlnkCloudAVStream;
import glnk.service.GlnkService;

import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.greendao.AbstractDao;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 来电 / 报警页面，接听后播放设备视频并支持对讲、开锁和呼梯。
 */
public class RsbCallActivity2 extends BaseActivity {
    /**
     * Message codes for MainHandler's switch; only their distinctness matters. LC_OPEN_LOCK_RESULT
     * also reaches this handler from the long-connection service, because lcConnection gives that
     * service's binder this handler through setHandler.
     */
    private static final int SHOW_WAITING_DIALOG = 4359;
    private static final int HIDE_WAITING_DIALOG = 4360;
    private static final int SHOW_LOADING_NETWORK_IMG = 4361;
    private static final int SHOW_ACCEPT_TIMEOUT_DIALOG = 4368;
    private static final int ACTIVITY_FINISH = 4369;
    private static final int REMOTE_ALARM_START = 4370;
    private static final int ELEVATOR_UNLOCK_TIMEOUT = 4371;
    private static final int ELEVATOR_ACCESS_START = 4372;
    private static final int REMOTE_ALARM_TICKING = 4373;
    private static final int LC_OPEN_LOCK_RESULT = 5428;
    private static final int CALL_POLLING_START = 6144;
    private static final int COUNT_TIME_WITH_RINGTONE = 6145;
    private static final int ACTIVITY_SHUTUP = 6146;
    private static final int REFRESH_CALL_COUNTDOWN = 6147;
    private static final int SCREEN_WAKE_LOCK_EXPIRED = 6148;
    private static final int ENABLE_TALKCONTROL = 6149;

    /**
     * Process-wide flags that other classes can read. visibleOnScreen is true only between onStart
     * and onStop. callAccepted becomes true on an accept reply ("yes" or "success") and is cleared
     * in onCreate and onDestroy. acceptingCall spans the time from OnClickPhoneAccept to the
     * accept reply or the hand-off. Because the flags are static, a second instance of this screen
     * shares them.
     */
    public static boolean visibleOnScreen=false;
    public static boolean callAccepted=false;
    public static boolean acceptingCall=false;
    /**
     * Set only while the long-connection service is connected; onStop unbinds lcConnection only
     * when this is non-null.
     */
    private TlvLongConnectionServices lcService;
    private CallEventReceiver callEventReceiver;
    /**
     * Created once by acquireScreenWake with a 20 second timeout. wakeLockExpired turns true when
     * the matching SCREEN_WAKE_LOCK_EXPIRED message fires, and onStop uses it to decide how to
     * release the lock.
     */
    PowerManager.WakeLock screenWakeLock;
    private KeyguardManager.KeyguardLock keylock;
    boolean wakeLockExpired;
    /**
     * Must exist before loadFromIntent, acquireScreenWake or any listener posts to it; onCreate
     * creates it first for that reason.
     */
    MainHandler handler;
    private AnimationDrawable animationFrames;
    private CloudDownloader liveStreamHelper;
    /**
     * Created, and its SDK initialised, only when MainActivity2 has not already initialised the
     * SDK; released in onDestroy when it was created.
     */
    private DeviceStatusManager serviceHelper;
    private RsbCall2Binding binding;
    Dialog waitingDialog;

    /**
     * Updated by onConfigurationChanged. onVideoSizeChanged reads it to decide whether to put the
     * full-screen icon in the title bar.
     */
    private boolean portrait;
    /**
     * Set in onCreate to true only when the account's duplex setting is full and the device
     * reports echo cancellation. It chooses the tap-to-talk full-duplex layout, gated by
     * featureReady, over the press-to-talk half-duplex layout, gated by talkReady.
     */
    private boolean lockSupported;

    /**
     * device is the record being shown, played and unlocked. pendingDevice is loaded by
     * refreshDeviceInfo for a push that arrives during an accepted call, and becomes device only
     * when the user confirms one of the switch dialogs.
     */
    private GDBeanDeviceInfo device;
    private GDBeanDeviceInfo pendingDevice;
    /**
     * Built on the first successful elevator reply and reused afterwards, so its duration is fixed
     * by that first elevator.
     */
    private ElevatorAccessDialog elevatorTimer;
    private TouchTalkListener touchListener;


    private boolean videoReady;
    /**
     * Seconds since ringing began. COUNT_TIME_WITH_RINGTONE adds one per tick and compares the
     * total against the 3, 15 and 30 second limits. loadFromIntent and refreshDeviceInfo reset it
     * to 0.
     */
    int elapsedSeconds = 0;
    int pendingAction = 0;

    /**
     * talkReady lets the half-duplex press-to-talk work; it is set 500 ms after the first video
     * size callback. featureReady lets toggleIntercom work; the ENABLE_TALKCONTROL message sets it
     * in full-duplex mode.
     */
    private boolean talkReady = false;
    private boolean featureReady = false;
    /**
     * Remaining call time in seconds, counted down by REFRESH_CALL_COUNTDOWN once per second and
     * shown as mm:ss. Accept replies and the incoming-call dialog reset it to 120; onStop sets it
     * to 0.
     */
    private int countdownSeconds = 120;
    /**
     * Elevators in the current device's building, each with its parsed floor panel. loadElevators
     * fills it, the elevator slider sends the whole list, and startElevatorCountdown looks up
     * available_time here.
     */
    private ArrayList<GDBeanElevatorInfo> elevatorList = new ArrayList<GDBeanElevatorInfo>();
    /**
     * The push's alarm_type. It selects the ringtone preference file, the 3 second cutoff, the
     * ring sound, the visible action row and the accept path; 36 is the value the incoming-call
     * dialog assigns and the only one that answers through acceptCall.
     */
    private int alarmType = 0;
    /**
     * Enabled locks in slider order. Index 0 feeds the single slider and both use index 0 and 1 on
     * the two-way slider. setupLockControls and onChnLockList both append to it.
     */
    private ArrayList<GDBeanLockInfo> lockList;
    /**
     * Read from the "needSound" extra, default false. REMOTE_ALARM_TICKING reposts itself only
     * while this is true, so false means no vibration loop.
     */
    private boolean needSound;

    /**
     * True from handleNewRsbCall until the user answers the switch dialog: immediately on cancel,
     * 2.5 s after confirm. While true, ACTIVITY_FINISH, OnClickPhoneIgnore and onCloseResult skip
     * finish(), so ending the old call does not close the screen that is switching to the new
     * device.
     */
    private boolean haveNewMessage;
    Ringtone ringtone;
    /**
     * Built on first use and then only shown again; onNewIntent and onDestroy dismiss it.
     */
    Dialog acceptTimeoutDialog;
    /**
     * Holds the activity through a WeakReference, so delayed messages still in the queue do not
     * keep a finished activity reachable. Every message first checks that the activity still
     * exists and is not destroyed.
     */
    private static class MainHandler extends Handler {
        WeakReference<RsbCallActivity2> activityRef;

        MainHandler(RsbCallActivity2 activity) {
            activityRef = new WeakReference<RsbCallActivity2>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // A destroyed activity drops the message. This also ends the self-reposting chains
            // (ticking, count time, countdown, image retry) once the screen is gone.
            RsbCallActivity2 activity = activityRef.get();
            if (activity == null || activity.isDestroyed()) {
                return;
            }
            switch (msg.what) {
                // show and dismiss sit in try blocks and are checked against isShowing, so
                // repeated or late SHOW/HIDE messages do nothing.
                case SHOW_WAITING_DIALOG:
                    try {
                        if (activity.waitingDialog != null && !activity.waitingDialog.isShowing()) {
                            activity.waitingDialog.show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case HIDE_WAITING_DIALOG:
                    try {
                        if (activity.waitingDialog != null && activity.waitingDialog.isShowing()) {
                            activity.waitingDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // msg.obj is the push JSON string. loadImage reposts this same message after one
                // second whenever no picture could be shown.
                case SHOW_LOADING_NETWORK_IMG: {
                    activity.loadImage((String) msg.obj);
                }
                break;
                case SHOW_ACCEPT_TIMEOUT_DIALOG: {
                    activity.showAcceptTimeoutDialog(true);
                }
                break;
                // The delayed finish used after a call ends. It is skipped while a switch dialog
                // for a newer push is open.
                case ACTIVITY_FINISH:
                    LogUtils.debug("RsbCallActivity2","handleMessage activity.haveNewMessage = "+activity.haveNewMessage);
                    if(!activity.haveNewMessage){
                        activity.finish();
                    }
                    break;
                // Starts the one-second vibration loop and plays the MOTION sound once;
                // CALL_POLLING_START below does the same with the CALL sound.
                case REMOTE_ALARM_START: {
                    sendEmptyMessage(REMOTE_ALARM_TICKING);
                    RingtonePlayer.getInstance().playSoundForMessage("MOTION");
                }
                break;
                case ELEVATOR_UNLOCK_TIMEOUT: {
                    sendEmptyMessage(HIDE_WAITING_DIALOG);
                    activity.showLongToast("UNLOCK TIMEOUT");
                }
                break;
                case ELEVATOR_ACCESS_START: {
                    activity.startElevatorCountdown(String.valueOf(msg.obj));
                }
                break;
                // Vibrates once and reposts itself every 1000 ms while needSound holds. When the
                // system's do-not-disturb filter is on, the return exits handleMessage without
                // reposting, which ends the loop.
                case REMOTE_ALARM_TICKING: {
                    boolean doNotDisturbModeEnabled =SoundUtils.isInterruptionFiltered(activity);
                    LogUtils.debug("RsbCallActivity2", "handleMessage doNotDisturbModeEnabled = " + doNotDisturbModeEnabled);
                    if (doNotDisturbModeEnabled) {
                        return;
                    }
                    if (activity.needSound) {
                        RingtonePlayer.getInstance().playShortVibration();
                        sendEmptyMessageDelayed(REMOTE_ALARM_TICKING, 1000);
                    }
                }
                break;
                case CALL_POLLING_START: {
                    sendEmptyMessage(REMOTE_ALARM_TICKING);
                    RingtonePlayer.getInstance().playSoundForMessage("CALL");
                }
                break;
                // One-second tick that limits ringing. It chooses the CALL or MOTION ringtone
                // preference file by alarm type; vibrate_mode 1 allows 15 ticks and anything else
                // allows 30. Example with vibrate_mode 1: ticks 1 to 15 repost, and tick 16
                // removes the sound and vibration messages, stops the ringtone and posts no
                // further tick.
                case COUNT_TIME_WITH_RINGTONE: {
                    activity.elapsedSeconds++;
                    LogUtils.debug("RsbCallActivity2", "COUNT_TIME : " + activity.elapsedSeconds);
                    //判断当前业务铃声
                    SharedPreferences sharedPreferences=null;
                    // Type 36 and every type not listed read the CALL file; 2, 8, 32, 21 and 22
                    // read the MOTION file. Each file name is the app_name string plus a suffix.
                    switch (activity.alarmType){
                        case 36:
                            sharedPreferences = activity.getSharedPreferences(activity.getString(com.mobile.auth.R.string.app_name) + "_CALL_ringtone-set", Context.MODE_PRIVATE);
                            break;
                        case 2:
                        case 8:
                        case 32:
                        case 21:
                        case 22:{
                            sharedPreferences = activity.getSharedPreferences(activity.getString(com.mobile.auth.R.string.app_name) + "_MOTION_ringtone-set", Context.MODE_PRIVATE);
                        }
                        break;
                        default:{
                            sharedPreferences = activity.getSharedPreferences(activity.getString(com.mobile.auth.R.string.app_name) + "_CALL_ringtone-set", Context.MODE_PRIVATE);
                        }
                        break;
                    }
                    // Every branch above assigns a preferences object, so the 15/30 second limit
                    // is taken from vibrate_mode here.
                    if (null != sharedPreferences) {
                        int vibrate_mode = sharedPreferences.getInt("vibrate_mode", 0);
                        if (vibrate_mode == 1) {
                            if (activity.elapsedSeconds <= 15) {
                                sendEmptyMessageDelayed(COUNT_TIME_WITH_RINGTONE, 1000);
                            } else {
                                removeMessages(CALL_POLLING_START);
                                removeMessages(REMOTE_ALARM_START);
                                removeMessages(REMOTE_ALARM_TICKING);
                                RingtonePlayer.getInstance().stopRingtone();
                            }
                        }
                        else {
                            if (activity.elapsedSeconds <= 30) {
                                sendEmptyMessageDelayed(COUNT_TIME_WITH_RINGTONE, 1000);
                            } else {
                                removeMessages(CALL_POLLING_START);
                                removeMessages(REMOTE_ALARM_START);
                                removeMessages(REMOTE_ALARM_TICKING);
                                RingtonePlayer.getInstance().stopRingtone();
                            }
                        }
                    }
                    else {
                        if (activity.elapsedSeconds <= 30) {
                            sendEmptyMessageDelayed(COUNT_TIME_WITH_RINGTONE, 1000);
                        } else {
                            removeMessages(CALL_POLLING_START);
                            removeMessages(REMOTE_ALARM_START);
                            removeMessages(REMOTE_ALARM_TICKING);
                            RingtonePlayer.getInstance().stopRingtone();
                        }
                    }

                    // For types 2, 32, 8 and 21 the sound stops from the third tick on. The tick
                    // itself keeps reposting until the 15 or 30 second limit and repeats the stop
                    // each second. Type 22 and type 36 ring up to the full limit.
                    if (2 == activity.alarmType ||
                            32 == activity.alarmType ||
                            8 == activity.alarmType ||
                            21 == activity.alarmType) {
                        // 报警类消息响铃 3 秒后停止
                        if (activity.elapsedSeconds >= 3) {
                            removeMessages(CALL_POLLING_START);
                            removeMessages(REMOTE_ALARM_START);
                            removeMessages(REMOTE_ALARM_TICKING);
                            RingtonePlayer.getInstance().stopRingtone();
                        }
                    }
                }
                break;
                // Delayed hang-up posted after a successful unlock; it behaves as if the user
                // pressed ignore.
                case ACTIVITY_SHUTUP:{
                    LogUtils.debug("RsbCallActivity2", "handleMessage activity.haveNewMessage 11 = " + activity.haveNewMessage);
                    activity.OnClickPhoneIgnore();
                }
                break;
                // Self-reposting one-second tick. updateCountdown draws the current value and then
                // lowers it by one.
                case REFRESH_CALL_COUNTDOWN:{
                    activity.updateCountdown();
                    sendEmptyMessageDelayed(REFRESH_CALL_COUNTDOWN,1000);
                }break;
                // Marks that the 20 second timed wake lock has run out; onStop reads this flag.
                case SCREEN_WAKE_LOCK_EXPIRED: {
                    activity.wakeLockExpired = true;
                }
                break;
                // Sent once the first video size is known in full-duplex mode. It enables the
                // intercom button and switches the speaker on through toggleSpeaker.
                case ENABLE_TALKCONTROL: {
                    activity.featureReady = true;
                    activity.toggleSpeaker();
                }
                break;
                // Unlock result sent by the long-connection service, read from the message's data
                // bundle. A result_code above zero plays the door-bell sound, shows success and,
                // unless the hang-up-after-unlock setting is turned off (default on), hangs up one
                // second later. Any other code shows the code and message. The waiting dialog is
                // hidden in both cases.
                case LC_OPEN_LOCK_RESULT:{
                    String result_msg=msg.getData().getString("result_msg");
                    int result_code=msg.getData().getInt("result_code");
                    LogUtils.info("RsbCallActivity2",
                            "receive message from lcService:"+result_code+" "+result_msg);
                    if(result_code>0){
                        // An android.resource URI plays the bundled raw door-bell sound through
                        // RingtoneManager.
                        Uri notification = Uri.parse("android.resource://"+activity.getPackageName()+"/"+R.raw.door_bell);
                        Ringtone doorBellRingtone = RingtoneManager.getRingtone(activity.getApplicationContext(), notification);
                        doorBellRingtone.play();
                        activity.showLongToast(R.string.open_door_success);
                        boolean hangUpAfterUnlock = SettingsUtils.getBooleanSettingOr("sp_hang_up_after_unlocking_door_when_answering_a_call", true);
                        if (hangUpAfterUnlock) {
                            sendEmptyMessageDelayed(ACTIVITY_SHUTUP, 1000);
                        }
                    }else{
                        activity.showLongToast(activity.getString(R.string.open_door_failure)+" "+result_code+" "+result_msg);
                    }
                    sendEmptyMessage(HIDE_WAITING_DIALOG);
                }
                break;
                default:
                    super.handleMessage(msg);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        GlnkApplication.pushTypeIndex=1;
        super.onCreate(savedInstanceState);
        // Lets the screen appear over the lock screen. From API 27 on, the Activity methods
        // setTurnScreenOn and setShowWhenLocked do the same job.
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                        WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setTurnScreenOn(true);
            setShowWhenLocked(true);
        }
        binding = RsbCall2Binding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        //初始化SDK
        if(!MainActivity2.glnkInitialized){
            serviceHelper=new DeviceStatusManager();
            serviceHelper.initSdk();
        }

        // The handler is created before either intent path runs, because loadFromIntent posts
        // image, ring and count-time messages to it.
        lockList=new ArrayList<>();
        handler = new MainHandler(this);

        // Two ways in. With a "FROM" extra, the extras already carry DEVICE_GID,
        // DEVICEINFO_VIR_NO, USERINFO_USERID, PUSH_RSB_CALL_RESULT and PUSH_JSON_PARAM. Without
        // it, the "data" extra is Base64 JSON, which handleRawPushMessage turns into such an
        // intent.
        String from = getIntent().getStringExtra("FROM");
        LogUtils.warn("RsbCallActivity2", "onCreate from : " + from);
        if (!TextUtils.isEmpty(from)) {
            loadFromIntent(getIntent(),true);
        } else {//推送进入
            Intent originalIntent = getIntent();
            if (originalIntent != null) {
                LogUtils.debug("RsbCallActivity2", "onCreate intent = ");
                String data = originalIntent.getStringExtra("data");
                LogUtils.debug("RsbCallActivity2", "onCreate data = " + data);
                if (!TextUtils.isEmpty(data)) {
                    // Base64 decoding yields the raw push JSON with gid, channel_no, alarm_type,
                    // time and sometimes channel_vir_no.
                    String message = new String(Base64.decode(data, Base64.DEFAULT));
                    LogUtils.debug("RsbCallActivity2", "onCreate message = " + message);
                    handleRawPushMessage(message);
                }
            } else {
                LogUtils.debug("RsbCallActivity2", "onCreate intent 异常 = ");
            }
        }

        // Neither path found a database record. finish() only schedules teardown, so the rest of
        // onCreate still runs; the steps below that read device check it for null.
        if (device == null) {
            LogUtils.debug("RsbCallActivity2", "onCreate 报警结束 1 = ");
            finish();
        }

        // Each new screen starts unanswered; the flag becomes true only after an accept reply.
        callAccepted = false;
        // Built here and then shown or hidden only through the SHOW_WAITING_DIALOG and
        // HIDE_WAITING_DIALOG messages.
        waitingDialog = Dialogs.showLoadingDialog(this, getString(R.string.please_wait));
        // Server and gateway URLs must be set before the video view connects, since this screen
        // can be the first one started in the process.
        setServerUrls();
        // Runs after the handler exists, because it posts SCREEN_WAKE_LOCK_EXPIRED to it.
        acquireScreenWake(this);

        setupTitleBar(getIntent());
        initView();
        // Full duplex is used only when the account allows it and the device can cancel echo. For
        // example, account full plus no echo cancellation gives half duplex.
        lockSupported = AccountStore.isDuplexFull(this);

        if (device != null) {
            boolean echoCancelAbility = DeviceAbilityManager.getInstance().getEchoCancelAbility(device.getGid());
            if (lockSupported && !echoCancelAbility) {
                lockSupported = false;
            }
        }
        // Starts in portrait and forces one portrait layout pass through onConfigurationChanged.
        // That pass also sizes the video frame and hides the landscape tools.
        portrait = true;
        setLightStatusBar(false);
        getWindow().setStatusBarColor(getResources().getColor(R.color.black_100));

        // Listens for screen-off and for the hangUp and otherAccept broadcasts on the local
        // broadcast helper; onDestroy unregisters it.
        callEventReceiver = new CallEventReceiver();
        registerCallReceiver();
        // The orientation field of the resources' configuration object is changed in place before
        // the call.
        Configuration configuration = getResources().getConfiguration();
        configuration.orientation = Configuration.ORIENTATION_PORTRAIT;
        onConfigurationChanged(configuration);
    }

    /**
     * 初始化界面点击事件
     */
    private void initView() {
        // Portrait buttons and their landscape overlay twins call the same actions; accept,
        // ignore, hang up and decline share two handlers.
        binding.ivFullScreen.setOnClickListener(v -> onRotateClick(v));
        binding.ivSpeaker.setOnClickListener(v -> onSpeakerClick(v));
        binding.ivSpeakerLandscape.setOnClickListener(v -> onSpeakerIconClick(v));
        binding.ivSnapshot.setOnClickListener(v -> onSnapshotClick(v));
        binding.ivSnapshotLandscape.setOnClickListener(v -> onSnapshotIconClick(v));
        binding.ivRecord.setOnClickListener(v -> onRecordClick(v));
        binding.ivRecordLandscape.setOnClickListener(v -> onRecordIconClick(v));
        binding.btnAccept.setOnClickListener(v -> onAcceptClick(v));
        binding.ivAccept.setOnClickListener(v -> onAcceptIconClick(v));
        binding.btnIgnore.setOnClickListener(v -> onIgnoreClick(v));
        binding.btnHangUp.setOnClickListener(v -> onHangUpClick(v));
        binding.btnDecline.setOnClickListener(v -> onDeclineClick(v));
        binding.ivFullDuplexTalk.setOnClickListener(v -> onIntercomClick(v));
    }

    /**
     * Rotating does nothing until a player exists. Otherwise it flips the requested orientation,
     * and the resulting configuration change rebuilds the layout.
     */
    private void onRotateClick(View view) {
        if (binding.videoView.hasPlayer()) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }

    private void onSpeakerClick(View view) {
        toggleSpeaker();
    }

    private void onHangUpClick(View view) {
        OnClickPhoneIgnore();
    }

    private void onDeclineClick(View view) {
        OnClickPhoneIgnore();
    }

    private void onIntercomClick(View view) {
        toggleIntercom();
    }

    private void onSpeakerIconClick(View v) {
        toggleSpeaker();
    }

    private void onSnapshotClick(View v) {
        captureSnapshot();
    }

    private void onSnapshotIconClick(View v) {
        captureSnapshot();
    }

    private void onRecordClick(View v) {
        OnClickedVideoRecord();
    }

    private void onRecordIconClick(View v) {
        OnClickedVideoRecord();
    }

    private void onAcceptClick(View v) {
        OnClickPhoneAccept();
    }

    private void onAcceptIconClick(View v) {
        OnClickPhoneAccept();
    }

    private void onIgnoreClick(View v) {
        OnClickPhoneIgnore();
    }

    /**
     * 根据 intent 加载设备及报警信息
     *
     * @param rsbCallIntent
     */
    private void loadFromIntent(Intent rsbCallIntent, boolean isPush) {
        if (rsbCallIntent == null) {
            return;
        }
        // Shows the neutral background while ringing; OnClickPlay switches it to black when video
        // starts.
        binding.layoutVideo.setBackgroundColor(getResources().getColor(R.color.activity_default_bgColor));

        String device_gid = rsbCallIntent.getStringExtra("DEVICE_GID");
        String device_vir_no = rsbCallIntent.getStringExtra("DEVICEINFO_VIR_NO");
        String push_rsb_call_result = rsbCallIntent.getStringExtra("PUSH_RSB_CALL_RESULT");
        String userinfo_userid = rsbCallIntent.getStringExtra("USERINFO_USERID");
        String push_json_param = rsbCallIntent.getStringExtra("PUSH_JSON_PARAM");
        LogUtils.debug("RsbCallActivity2", "initFromIntent device_gid = " + device_gid +
                "\ndevice_vir_no = " + device_vir_no +
                "\npush_rsb_call_result = " + push_rsb_call_result +
                "\nuserinfo_userid = " + userinfo_userid);
        // All four extras are required. If any is empty the screen shows a parameter error and
        // closes.
        if (TextUtils.isEmpty(userinfo_userid)
                || TextUtils.isEmpty(device_gid)
                || TextUtils.isEmpty(push_rsb_call_result)
                || TextUtils.isEmpty(device_vir_no)) {
            showLongToast(R.string.parameter_error);
            LogUtils.debug("RsbCallActivity2", "onCreate 报警结束 3 = ");
            finish();
            return;
        }

        // Adds the gid to the SDK service before the database lookup and before any playback.
        GlnkService.getInstance().addGid(device_gid);
        GreenDaoHelper helper = GreenDaoHelper.Instance();
        // The user, gid and virtual channel together select the record; when several match, the
        // first is used.
        List<GDBeanDeviceInfo> deviceInfoList = helper.getDeviceInfoDao().queryBuilder().
                where(
                        GDBeanDeviceInfoDao.Properties.Userid.eq(userinfo_userid),
                        GDBeanDeviceInfoDao.Properties.Gid.eq(device_gid),
                        GDBeanDeviceInfoDao.Properties.Vir_chn_no.eq(device_vir_no)
                ).list();
        if (deviceInfoList.size() == 0) {
            showLongToast(R.string.parameter_error);
            LogUtils.debug("RsbCallActivity2", "onCreate 报警结束 4 = ");
            finish();
            return;
        }
        device = deviceInfoList.get(0);
        if (device == null) {
            LogUtils.debug("RsbCallActivity2", "onCreate 报警结束 5 = ");
            finish();
        }

        // Devices of type 13 get no lock list. Every other type gets its locks from the database,
        // stored on the device as an empty list when none exist, so setupLockControls can loop
        // over it without a null check.
        int device_type = DeviceTypeUtil.getDeviceType(device.getGid());
        if (13 != device_type) {
            String device_self_primary_key = device.getSelf_primary_key();
            List<GDBeanLockInfo> oriLockId = helper.getLockInfoDao().queryBuilder().
                    where(GDBeanLockInfoDao.Properties.Dev_foreign_key.eq(device_self_primary_key)).list();
            if (oriLockId == null || oriLockId.size() == 0) {
                oriLockId = new ArrayList<>();
                device.setOriLockId(oriLockId);
            } else {
                device.setOriLockId(oriLockId);
            }
        }
        // Every caller in this class passes true, so this branch always runs.
        if (isPush) {
            alarmType = 0;
            // 设置报警消息ui
            try {
                // gid_type "1" shows building and unit label instead of the device name;
                // setupTitleBar and updateTitle apply the same rule.
                if ("1".equalsIgnoreCase(device.getGid_type())) {
                    binding.tvDeviceName.setText(device.getBuliding_name() + "  " + device.getUnit_label());
                } else {
                    binding.tvDeviceName.setText(device.getDevname());
                }
                // alarm_type is required. getInt throws when it is missing, which skips the rest
                // of this block (layout, time, record) and leaves alarmType at 0, so no ring is
                // scheduled below.
                JSONObject jsonObject = new JSONObject(push_json_param);
                alarmType = jsonObject.getInt("alarm_type");
                String pushTypeName = GlnkApplication.getPushTypeName(RsbCallActivity2.this, alarmType);
                LogUtils.debug("RsbCallActivity2", "initFromIntent alarmTypeStr = " + pushTypeName);
                binding.tvAlarmType.setText(pushTypeName);
                // Alarm types show the alarm action row and hide the countdown, and 36 shows the
                // call row. Any other type leaves the layout as the XML defines it.
                switch (alarmType) {
                    case 2:
                    case 8:
                    case 32: {
                        binding.layoutAlarmActions.setVisibility(View.VISIBLE);
                        binding.layoutCallActions.setVisibility(View.GONE);
                        binding.tvCountdown.setVisibility(View.GONE);
                    }
                    break;
                    case 36: {
                        binding.layoutAlarmActions.setVisibility(View.GONE);
                        binding.layoutCallActions.setVisibility(View.VISIBLE);
                    }
                    break;
                    case 21:
                    case 22: {
                        binding.layoutAlarmActions.setVisibility(View.VISIBLE);
                        binding.layoutCallActions.setVisibility(View.GONE);
                        binding.tvCountdown.setVisibility(View.GONE);
                    }
                    break;
                }
                // 优先使用 timestamp，解析失败时改用 time
                String time = null;
                boolean timeShown = false;
                try {
                    time = jsonObject.getString("timestamp");
                    LogUtils.debug("RsbCallActivity2", "initFromIntent timestamp = " + time);
                    SimpleDateFormat inputFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
                    Date date = inputFormat.parse(time);
                    DateFormat outputFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault());
                    binding.tvAlarmTime.setText(outputFormat.format(date));
                    timeShown = true;
                } catch (Exception e) {
                }
                // time now holds whichever string was shown, and that string becomes the record's
                // Time_stamp.
                if (!timeShown) {
                    time = jsonObject.getString("time");
                    SimpleDateFormat inputFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
                    Date date = inputFormat.parse(time);
                    DateFormat outputFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault());
                    binding.tvAlarmTime.setText(outputFormat.format(date));
                }

                // A record keyed by gid, channel, time string and alarm type marks this alarm as
                // seen. A second delivery of the same push finds the record, only logs, and does
                // not count it again.
                AbstractDao<GDBeanAlarmRecord, ?> abstractDao = GreenDaoHelper.Instance().getAlarmRecordFilter();
                String vir_chn_no = device_vir_no;
                // For device type 8 all channels share the channel key "-1", so one alarm is
                // recorded once per device.
                if (8 == device_type) {
                    vir_chn_no = "-1";
                }
                List<GDBeanAlarmRecord> alarmRecordList = abstractDao.queryBuilder().
                        where(
                                GDBeanAlarmRecordDao.Properties.Gid.eq(device_gid),
                                GDBeanAlarmRecordDao.Properties.Vir_chn_no.eq(vir_chn_no),
                                GDBeanAlarmRecordDao.Properties.Time_stamp.eq(time),
                                GDBeanAlarmRecordDao.Properties.Alarm_type.eq(alarmType)
                        ).list();
                if (alarmRecordList == null || alarmRecordList.size() == 0) {
                    GDBeanAlarmRecord alarmRecord = new GDBeanAlarmRecord();
                    alarmRecord.setGid(device_gid);
                    alarmRecord.setVir_chn_no(vir_chn_no);
                    alarmRecord.setTime_stamp(time);
                    alarmRecord.setAlarm_type(String.valueOf(alarmType));
                    abstractDao.insertOrReplaceInTx(alarmRecord);
                    // Only device type 8 announces the new record with a local broadcast and
                    // raises a per-gid unread counter kept in settings under
                    // "spNewAlarmMessageNum" plus the gid.
                    if (8 == device_type) {
                        Intent intent = new Intent();
                        intent.setAction("com.jaldezo.elneno.newAlarmMessageRecord");
                        intent.putExtra("DEVICE_GID", device_gid);
                        intent.putExtra("DEVICEINFO_VIR_NO", vir_chn_no);
                        LocalBroadcastHelper.getInstance(RsbCallActivity2.this).sendBroadcast(intent);
                        int callType = SettingsUtils.getIntSetting("spNewAlarmMessageNum" + device.getGid());
                        callType = callType + 1;
                        SettingsUtils.putIntSetting("spNewAlarmMessageNum" + device.getGid(), callType);
                    }
                } else {
                    LogUtils.warn("LTFBAPush", "AlarmRecordFilter hasbeen received : " + device_gid + ":" + vir_chn_no + ":" + time);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                LogUtils.info("RsbCallActivity2", "initFromIntent DEVICE_GID : " + device_gid);
                LogUtils.info("RsbCallActivity2", "initFromIntent DEVICE_INFO_VIR_NO : " + device_vir_no);
                LogUtils.info("RsbCallActivity2", "initFromIntent USERINFO_USERID : " + userinfo_userid);
                LogUtils.info("RsbCallActivity2", "initFromIntent PUSH_RSB_CALL_RESULT : " + push_rsb_call_result);
                LogUtils.info("RsbCallActivity2", "initFromIntent push_json_param : " + push_json_param);
            }
            // The snapshot loads 500 ms later through the handler; an older pending load is
            // removed first, so only one load chain runs.
            if (!TextUtils.isEmpty(push_json_param)) {
                handler.removeMessages(SHOW_LOADING_NETWORK_IMG);
                Message message = handler.obtainMessage(SHOW_LOADING_NETWORK_IMG);
                message.obj = push_json_param;
                handler.sendMessageDelayed(message, 500);
            }

            // Ring messages left from an earlier push are cleared before the new type chooses its
            // own.
            handler.removeMessages(REMOTE_ALARM_START);
            handler.removeMessages(CALL_POLLING_START);
            handler.removeMessages(REMOTE_ALARM_TICKING);
            needSound = rsbCallIntent.getBooleanExtra("needSound", false);
            LogUtils.debug("RsbCallActivity2", "initFromIntent needSound = " + needSound);
            // Each ring starts one second later: MOTION sound plus vibration for the alarm types,
            // CALL sound plus vibration for 36, and nothing for other types.
            if (needSound) {
                switch (alarmType) {
                    case 2:
                    case 8:
                    case 32: {
                        handler.sendEmptyMessageDelayed(REMOTE_ALARM_START, 1000);
                    }
                    break;
                    case 36: {
                        handler.sendEmptyMessageDelayed(CALL_POLLING_START, 1000);
                    }
                    break;
                    case 21:
                    case 22: {
                        handler.sendEmptyMessageDelayed(REMOTE_ALARM_START, 1000);
                    }
                    break;
                }
            }

            if (ringtone != null && ringtone.isPlaying()) {
                ringtone.stop();
                ringtone = null;
            }

            // Restarts the one-second ring limit; elapsedSeconds is cleared before that first tick
            // fires.
            handler.removeMessages(COUNT_TIME_WITH_RINGTONE);
            handler.sendEmptyMessageDelayed(COUNT_TIME_WITH_RINGTONE, 1000);

            elapsedSeconds = 0;
            // Loads the building's elevators for the play view, then shows the looping placeholder
            // until the snapshot arrives.
            loadElevators();
            startAnimation();
        }
    }

    /**
     * 设置标题相关回调
     */
    private void setupTitleBar(Intent startIntent) {
        // When device is still null the screen is closing, so no title is set up.
        if (startIntent == null) {
            return;
        }
        if (device == null) {
            LogUtils.debug("RsbCallActivity2", "onCreate 报警结束 2 = ");
            finish();
            return;
        }
        // gid_type "1" shows "building(unit)"; any other value shows the device name.
        String title = "1".equalsIgnoreCase(device.getGid_type()) ? (device.getBuliding_name() + "(" + device.getUnit_label() + ")") : device.getDevname();
        binding.titleBar.setTitle(title);
        int device_type = DeviceTypeUtil.getDeviceType(device.getGid());
        binding.titleBar.setLineVisible(View.GONE);
        // Device type 8 gets a light title bar with a dark back icon; every other type gets a
        // white-on-black bar.
        if (8 != device_type) {
            binding.titleBar.setLeftIcon(R.mipmap.back_white);
            binding.titleBar.setTitleTextColor(Color.WHITE);
            binding.titleBar.setTitleBackgroundColor(R.color.black_100);
        } else {
            binding.titleBar.setLeftIcon(R.mipmap.back);
            binding.titleBar.setTitleTextColor(Color.BLACK);
            binding.titleBar.setTitleBackgroundColor(R.color.activity_default_bgColor);
        }
        binding.titleBar.setOnClickTitleBar(new TitleBar.OnTitleBarClickListener() {
            @Override
            public void onRightIconClick(View v) {
                // The right icon is set only after a video size is known in portrait
                // (onVideoSizeChanged), and it flips the orientation just like the full-screen
                // button.
                if (binding.videoView != null && binding.videoView.hasPlayer()) {
                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    } else {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                }
            }

            @Override
            public void onLeftIconClick(View v) {
                // Back arrow behaves like ignore or hang up.
                OnClickPhoneIgnore();
            }
        });
    }

    /**
     * 配置锁的相关回调并展示
     */
    private void setupLockControls() {
        // Called from OnClickPlay and again from onChnAttrGetCommon. Each call appends the
        // device's enabled locks to this.lockList and rebuilds slider visibility and callbacks
        // from it.
        if (device == null) {
            showLongToast(R.string.parameter_error);
            finish();
            return;
        }
        int device_type = DeviceTypeUtil.getDeviceType(device.getGid());
        // Device type 13 hides both sliders. Its locks come only through onChnLockList, which
        // fills lockList without touching slider visibility.
        if (13 != device_type) {
            List<GDBeanLockInfo> lockList = device.getOriLockId();
            for (int i = 0; i < lockList.size(); i++) {
                GDBeanLockInfo lockInfo = lockList.get(i);
                // Locks whose Enable is "0" are left out; null or any other value counts as
                // enabled.
                if (!"0".equalsIgnoreCase(lockInfo.Enable)) {//不为0时才加入列表
                    this.lockList.add(lockInfo);
                }
            }
            // The size of lockList picks the widget: one lock uses the one-way slider, two or more
            // the two-way slider with only the first two used, and none hides both.
            if (this.lockList.size() == 1) {
                //只有一个锁
                binding.slideLock.setVisibility(View.VISIBLE);
                binding.slideLock.setTips(this.lockList.get(0).getIo_other_name());
                binding.slideLock.setCallBack(new CustomSlideToUnlockView.SlideListener() {
                    @Override
                    public void onUnlock(CustomSlideToUnlockView slideToUnlockView) {
                        //开锁
                        GDBeanLockInfo gdBeanLockInfo = RsbCallActivity2.this.lockList.get(0);
                        // The unlock command runs on the handler's main-thread queue after this
                        // callback returns. It sends the current channel, the lock's io_name, the
                        // device's virtual channel as an int, the lock password and the user id.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {

                                binding.videoView.openLock(currentChannel,
                                        gdBeanLockInfo.io_name,
                                        Integer.parseInt(device.getVir_chn_no()),
                                        device.getLock_passwd(),
                                        device.getUserid());
                            }
                        });
                        // The waiting dialog shows until a result callback removes
                        // ELEVATOR_UNLOCK_TIMEOUT; with no reply, that message hides the dialog
                        // after 5 s and shows an unlock-timeout toast.
                        handler.sendEmptyMessage(SHOW_WAITING_DIALOG);
                        handler.sendEmptyMessageDelayed(ELEVATOR_UNLOCK_TIMEOUT, 1000 * 5);
                        // The slider snaps back 200 ms later, so the user can unlock again.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                binding.slideLock.reset();
                            }
                        }, 200);
                    }

                    @Override
                    public void onReset(CustomSlideToUnlockView slideToUnlockView) {

                    }

                    @Override
                    public void onSlide(CustomSlideToUnlockView slideToUnlockView, int i) {

                    }
                });
                binding.biSliderLock.setVisibility(View.GONE);
            } else if (this.lockList.size() > 1) {
                binding.biSliderLock.setVisibility(View.VISIBLE);
                //同时有两个锁
                binding.biSliderLock.setLeftTipsText(this.lockList.get(0).getIo_other_name());
                binding.biSliderLock.setRightTipsText(this.lockList.get(1).getIo_other_name());
                // The left tip shows lock 0 and the right tip lock 1, but completing to the left
                // opens lock 1 and completing to the right opens lock 0.
                binding.biSliderLock.setBiSliderCallBack(new BidirectionalSliderView.BiSliderCallback() {
                    @Override
                    public void onLeftComplete(BidirectionalSliderView bidirectionalSliderView) {
                        //开锁
                        GDBeanLockInfo gdBeanLockInfo = RsbCallActivity2.this.lockList.get(1);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                binding.videoView.openLock(currentChannel,
                                        gdBeanLockInfo.io_name,
                                        Integer.parseInt(device.getVir_chn_no()),
                                        device.getLock_passwd(),
                                        device.getUserid());
                            }
                        });
                        handler.sendEmptyMessage(SHOW_WAITING_DIALOG);
                        handler.sendEmptyMessageDelayed(ELEVATOR_UNLOCK_TIMEOUT, 1000 * 5);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                binding.biSliderLock.restoreMiddleSlider();
                            }
                        }, 200);
                    }

                    @Override
                    public void onSlide(BidirectionalSliderView bidirectionalSliderView, int i) {

                    }

                    @Override
                    public void onRightComplete(BidirectionalSliderView bidirectionalSliderView) {
                        //开锁
                        GDBeanLockInfo gdBeanLockInfo = RsbCallActivity2.this.lockList.get(0);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {

                                binding.videoView.openLock(currentChannel,
                                        gdBeanLockInfo.io_name,
                                        Integer.parseInt(device.getVir_chn_no()),
                                        device.getLock_passwd(),
                                        device.getUserid());
                            }
                        });
                        handler.sendEmptyMessage(SHOW_WAITING_DIALOG);
                        handler.sendEmptyMessageDelayed(ELEVATOR_UNLOCK_TIMEOUT, 1000 * 5);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                binding.biSliderLock.restoreMiddleSlider();
                            }
                        }, 200);
                    }

                    @Override
                    public void onReset(BidirectionalSliderView bidirectionalSliderView) {

                    }
                });
                binding.slideLock.setVisibility(View.GONE);
            } else {
                //无锁
                binding.slideLock.setVisibility(View.GONE);
                binding.biSliderLock.setVisibility(View.GONE);
            }
        } else {
            binding.slideLock.setVisibility(View.GONE);
            binding.biSliderLock.setVisibility(View.GONE);
        }
        //门口机设备离线或功能关闭时禁用开锁
        String status = device.getStatus();
        if ("1".equalsIgnoreCase(device.getGid_type())) {
            if ("0".equals(device.getFunc_flag())||!"1".equals(status)){//判断设备是否在线
                binding.slideLock.setViewBackgroundColor(R.drawable.shape_round_normal_gray3);
                binding.slideLock.setSlideImageResource(R.mipmap.lock);
                binding.slideLock.setLockEnable(false);
                binding.biSliderLock.setViewBackgroundColor(R.drawable.shape_round_normal_gray3);
                binding.biSliderLock.setSlideImageResource(R.mipmap.lock);
                binding.biSliderLock.setLockEnable(false);
            }
        }

    }

    private void loadImage(String result) {
        // img_path is preferred; image_path is used only when img_path is absent or empty.
        // Malformed JSON is rethrown unchecked.
        String imgPath = null;
        try {
            JSONObject rsbCallObj = new JSONObject(result);
            if (rsbCallObj.has("img_path")) {
                imgPath = rsbCallObj.getString("img_path");
            }
            LogUtils.debug("RsbCallActivity2", "loadGlnkCloudImage img_path = " + imgPath);
            if (TextUtils.isEmpty(imgPath)) {
                if (rsbCallObj.has("image_path")) {
                    imgPath = rsbCallObj.getString("image_path");
                }
            }
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        LogUtils.debug("RsbCallActivity2", "loadImage img_path = " + imgPath);
        if (TextUtils.isEmpty(imgPath)) {
            return;
        }
        // The cloud SDK turns the device gid and picture path into a download URL.
        String imgUrl = new GlnkCloudAVStream().cloudPicPthToUrl(device.getGid(), imgPath);
        if (imgUrl.startsWith("http")) {
            imgUrl = imgUrl.replace("http", "https");
        }
        LogUtils.debug("RsbCallActivity2", "loadGlnkCloudImage imageUrl = " + imgUrl);
        // No URL: the default picture is shown and the same load is queued again after one second.
        // The load-failure branch below also retries every second, and each chain stops only when
        // a picture loads or the handler drops it after destruction.
        if (TextUtils.isEmpty(imgUrl)) {//显示默认
            Glide.with(RsbCallActivity2.this)
                    .load(R.mipmap.devicelist_item_default)
                    .placeholder(R.mipmap.devicelist_item_default)
                    .into(binding.ivAlarmImage);
            handler.removeMessages(SHOW_LOADING_NETWORK_IMG);
            Message message = handler.obtainMessage(SHOW_LOADING_NETWORK_IMG);
            message.obj = result;
            handler.sendMessageDelayed(message, 1000);
        } else {
            Glide.with(RsbCallActivity2.this)
                    .load(imgUrl)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            //加载失败后重试
                            handler.removeMessages(SHOW_LOADING_NETWORK_IMG);
                            Message message = handler.obtainMessage(SHOW_LOADING_NETWORK_IMG);
                            message.obj = result;
                            handler.sendMessageDelayed(message, 1000);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            binding.ivAlarmImage.setVisibility(View.VISIBLE);
                            binding.ivLoading.setVisibility(View.GONE);
                            return false;
                        }
                    })
                    .error(R.mipmap.devicelist_item_default)
                    .placeholder(R.mipmap.devicelist_item_default)
                    .into(binding.ivAlarmImage);
        }
    }

    /**
     * Asks whether to switch to a push of another type for pendingDevice. On confirm, the old call
     * is ended first (haveNewMessage keeps that from finishing the screen), its pending finish is
     * cancelled, pendingDevice becomes device, and the new alarm is answered.
     */
    private void showRemoteAlarmConfirmDialog(int alarmType) {
        String pushTypeName = GlnkApplication.getPushTypeName(this, alarmType);
        Dialogs.showOrdinaryDialog(this,
                pendingDevice.getDevname() + " " + pushTypeName,
                getString(R.string.confirm), getString(R.string.cancel),
                new Dialogs.ConfirmListener() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        dialog.dismiss();
                        // handleNewRsbCall opens this dialog only for types other than 36, so
                        // confirm always takes this branch.
                        if (36 != alarmType) {
                            RsbCallActivity2.this.alarmType = alarmType;
                            handler.removeMessages(REFRESH_CALL_COUNTDOWN);
                            OnClickPhoneIgnore();
                            handler.removeMessages(ACTIVITY_FINISH);
                            device = pendingDevice;
                            updateTitle();
                            loadElevators();
                            OnClickPhoneAccept();
                        }
                        // haveNewMessage stays true for 2.5 s after confirm, so a close result
                        // from the old call arriving in that window does not finish the screen.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                haveNewMessage = false;
                            }
                        }, 2500);
                    }
                },
                new Dialogs.CancelListener() {
                    @Override
                    public void onCancel(Dialog dialog) {
                        dialog.dismiss();
                        haveNewMessage = false;
                    }
                }
        ).show();
    }

    /**
     * Loads the new push's device into pendingDevice, not device, so the current call keeps
     * running until a dialog confirms the switch.
     */
    private void refreshDeviceInfo(String userinfo_userid, String device_gid, String device_vir_no, String push_json_param, int alarmType) {
        GreenDaoHelper helper = GreenDaoHelper.Instance();
        List<GDBeanDeviceInfo> deviceInfoList = helper.getDeviceInfoDao().queryBuilder().
                where(
                        GDBeanDeviceInfoDao.Properties.Userid.eq(userinfo_userid),
                        GDBeanDeviceInfoDao.Properties.Gid.eq(device_gid),
                        GDBeanDeviceInfoDao.Properties.Vir_chn_no.eq(device_vir_no)
                ).list();
        if (deviceInfoList.size() == 0) {
            showLongToast(R.string.parameter_error);
            LogUtils.debug("RsbCallActivity2", "onCreate 报警结束 6 = ");
            finish();
            return;
        }
        // A missing record finishes the screen even though the current call is still active.
        pendingDevice = deviceInfoList.get(0);
        if (pendingDevice == null) {
            LogUtils.debug("RsbCallActivity2", "onCreate 报警结束 7 = ");
            finish();
        }
        String device_self_primary_key = pendingDevice.getSelf_primary_key();
        List<GDBeanLockInfo> oriLockId = helper.getLockInfoDao().queryBuilder().
                where(GDBeanLockInfoDao.Properties.Dev_foreign_key.eq(device_self_primary_key)).list();
        if (oriLockId == null || oriLockId.size() == 0) {
            oriLockId = new ArrayList<>();
            pendingDevice.setOriLockId(oriLockId);
        } else {
            pendingDevice.setOriLockId(oriLockId);
        }

        // Hides the old call's countdown while the switch dialog is open; the incoming-call
        // confirm shows it again.
        binding.tvCountdown.setVisibility(View.GONE);

        try {
            JSONObject jsonObject = new JSONObject(push_json_param);
            // Unlike loadFromIntent, here "time" overrides "timestamp" when both are present; the
            // value is used only as the duplicate key.
            String timestamp = "";
            try {
                if (jsonObject.has("timestamp")) {
                    timestamp = jsonObject.getString("timestamp");
                }
                if (jsonObject.has("time")) {
                    timestamp = jsonObject.getString("time");
                }
            } catch (Exception e) {
                LogUtils.debug("RsbCallActivity2", "refreshDeviceInfo e.getMessage() = " + e.getMessage());
            }
            //判断是否是新数据
            AbstractDao<GDBeanAlarmRecord, ?> abstractDao = GreenDaoHelper.Instance().getAlarmRecordFilter();
            // The device type used for the "-1" channel rule and the broadcast comes from the
            // currently shown device, not from the new gid.
            int deviceType = DeviceTypeUtil.getDeviceType(device.getGid());
            String vir_chn_no = device_vir_no;
            if (8 == deviceType) {
                vir_chn_no = "-1";
            }
            List<GDBeanAlarmRecord> alarmRecordList = abstractDao.queryBuilder().
                    where(
                            GDBeanAlarmRecordDao.Properties.Gid.eq(device_gid),
                            GDBeanAlarmRecordDao.Properties.Vir_chn_no.eq(vir_chn_no),
                            GDBeanAlarmRecordDao.Properties.Time_stamp.eq(timestamp),
                            GDBeanAlarmRecordDao.Properties.Alarm_type.eq(alarmType)
                    ).list();
            if (alarmRecordList == null || alarmRecordList.size() == 0) {
                GDBeanAlarmRecord alarmRecord = new GDBeanAlarmRecord();
                alarmRecord.setGid(device_gid);
                alarmRecord.setVir_chn_no(vir_chn_no);
                alarmRecord.setTime_stamp(timestamp);
                alarmRecord.setAlarm_type(String.valueOf(alarmType));
                abstractDao.insertOrReplaceInTx(alarmRecord);
                if (8 == deviceType) {
                    Intent intent = new Intent();
                    intent.setAction("com.jaldezo.elneno.newAlarmMessageRecord");
                    intent.putExtra("DEVICE_GID", device_gid);
                    intent.putExtra("DEVICEINFO_VIR_NO", vir_chn_no);
                    LocalBroadcastHelper.getInstance(RsbCallActivity2.this).sendBroadcast(intent);
                    int callType = SettingsUtils.getIntSetting("spNewAlarmMessageNum" + device.getGid());
                    callType = callType + 1;
                    SettingsUtils.putIntSetting("spNewAlarmMessageNum" + device.getGid(), callType);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (ringtone != null && ringtone.isPlaying()) {
            ringtone.stop();
            ringtone = null;
        }
        // Restarts the ring counter for the new push; no ringing is scheduled here.
        elapsedSeconds = 0;
    }
    /**
     * Needs device to be set; used after pendingDevice is swapped in and after a reload from
     * onNewIntent.
     */
    private void updateTitle() {
        String title = "1".equalsIgnoreCase(device.getGid_type()) ? (device.getBuliding_name() + "(" + device.getUnit_label() + ")") : device.getDevname();
        binding.titleBar.setTitle(title);
    }

    /**
     * Shown when the new push has the same gid and channel as the current call. Only type 36 takes
     * the device over and answers again; other types just acknowledge, and haveNewMessage clears
     * after 2.5 s.
     */
    private void showInAlarmDialog(int alarmType) {
        String pushTypeName = GlnkApplication.getPushTypeName(RsbCallActivity2.this, alarmType);
        Dialogs.showConfirmDialog(this,
                String.format(getString(R.string.in_alarm), pushTypeName),
                getString(R.string.yes),
                new Dialogs.ConfirmListener() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        dialog.dismiss();
                        // Same gid and channel as the current call, so pendingDevice holds the
                        // same record again; alarmType switches to 36 and the accept path runs as
                        // a call.
                        if (36 == alarmType) {
                            //取消倒计时和自动结束

                            RsbCallActivity2.this.alarmType = alarmType;
                            device = pendingDevice;
                            updateTitle();
                            loadElevators();
                            handler.removeMessages(REFRESH_CALL_COUNTDOWN);
                            handler.removeMessages(ACTIVITY_FINISH);
                            OnClickPhoneAccept();
                        }
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                haveNewMessage = false;
                            }
                        }, 2500);
                    }
                }
        ).show();
    }

    /**
     * 配置SDK服务器
     */
    private void setServerUrls() {
        // Region index "0" to "3" chooses the SDK server and gateway pair. Any other value leaves
        // AppConfig unchanged.
        String cloudType = AccountStore.getRegionIndex(this);
        switch (cloudType) {
            case "0":
                AppConfig.setServerUrl("https://server-usa.example");
                AppConfig.setGetwayUrl("https://gateway-usa.example/pda_more_api.php");
                break;
            case "1":
                AppConfig.setServerUrl("https://server-eu.example");
                AppConfig.setGetwayUrl("https://gateway-eu.example/pda_more_api.php");
                break;
            case "2":
                AppConfig.setServerUrl("https://server-sg.example");
                AppConfig.setGetwayUrl("https://gateway-sg.example/pda_more_api.php");
                break;
            case "3":
                AppConfig.setServerUrl("https://server-cn.example");
                AppConfig.setGetwayUrl("https://gateway-cn.example/pda_more_api.php");
                break;
        }
        // The push service gets the alarm URL derived from the chosen server and the first stored
        // account. The account list must have at least one entry, otherwise get(0) throws.
        LTFBAPushService.getSingleton().setAlarmUrl(AppConfig.getAlarmUrl());
        ArrayList<String> loginAccounts = AccountStore.getUserCredentials(this);
        LTFBAPushService.getSingleton().setUserAccount(loginAccounts.get(0));
    }

    /**
     * s4g_flag "1" shows the data-service message and anything else the connection-service
     * message. Subscribing opens WebDataPayActivity for this device and closes the call screen;
     * "no" only closes the dialog.
     */
    private void showServiceExpiredDialog(GDBeanDeviceInfo beanDeviceInfo) {
        Dialogs.showTitleDialog(this,
                "1".equals(beanDeviceInfo.getS4g_flag())
                        ? getString(R.string.Your_device_4G_data_service_has_expired)
                        : getString(R.string.Your_device_4G_connection_service_has_expired),
                getString(R.string.notify),
                getString(R.string.subscribe_now),
                getString(R.string.no),
                new Dialogs.ConfirmListener() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        dialog.dismiss();
                        Intent intent = new Intent(RsbCallActivity2.this, WebDataPayActivity.class);
                        intent.putExtra("USERINFO_USERID", beanDeviceInfo.getUserid());
                        intent.putExtra("DEVICE_GID", beanDeviceInfo.getGid());
                        intent.putExtra("DEVICEINFO_VIR_NO", beanDeviceInfo.getVir_chn_no());
                        RsbCallActivity2.this.startActivity(intent);
                        RsbCallActivity2.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                        RsbCallActivity2.this.finish();
                    }
                }, new Dialogs.CancelListener() {
                    @Override
                    public void onCancel(Dialog dialog) {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * Only the yes button exists, and it closes the screen.
     */
    private void showAcceptTimeoutDialog(boolean negativeStatus) {
        String message = getString(R.string.accept_time_out);
        // The dialog is built once; later timeouts reuse it.
        if (acceptTimeoutDialog == null) {
            acceptTimeoutDialog = Dialogs.showConfirmDialog(RsbCallActivity2.this,
                    message,
                    getString(R.string.yes),
                    new Dialogs.ConfirmListener() {
                        @Override
                        public void onConfirm(Dialog dialog) {
                            acceptTimeoutDialog.dismiss();
                            LogUtils.debug("RsbCallActivity2", "showDialogPositive haveNewMessage 8 = " + haveNewMessage);
                            RsbCallActivity2.this.finish();
                        }
                    }
            );
        }
        // Showing only when hidden means repeated timeout messages show one dialog.
        if (!acceptTimeoutDialog.isShowing()) {
            acceptTimeoutDialog.show();
        }
    }

    /**
     * Shows the elevator-access countdown for the elevator the device reported as successful.
     */
    private void startElevatorCountdown(String eleID) {
        if (elevatorTimer == null) {
            elevatorTimer = new ElevatorAccessDialog();
            elevatorTimer.init(RsbCallActivity2.this);
            // Default 180 seconds, replaced by the matching elevator's available_time. For
            // example, elevator_id "A" with available_time "60" gives 60; a value that does not
            // parse keeps 180.
            int time = 180;
            for (GDBeanElevatorInfo elevator : elevatorList) {
                try {
                    if (eleID.equals(elevator.getElevator_id())) {
                        time = Integer.parseInt(elevator.getAvailable_time());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            elevatorTimer.setTime(time);
        }
        // Because the timer is created only once, later calls restart it with the first elevator's
        // duration.
        elevatorTimer.start(true);
    }

    /**
     * Screen off hangs up or ignores; hangUp and otherAccept end the call when their gid and
     * channel match the current device.
     */
    private void registerCallReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction("com.jaldezo.elneno.hangUp");
        intentFilter.addAction("com.jaldezo.elneno.otherAccept");
        LocalBroadcastHelper.getInstance(this).registerReceiver(callEventReceiver, intentFilter);
    }

    /**
     * 通过消息推送携带的参数，重新赋值页面intent并加载新的数据
     */
    private void buildRsbIntent(String device_gid, String alarm_type, String time, String channel_vir_no, String channel_no, int request_code) {
        // Rebuilds the two extras a launch intent carries. param holds alarm_type and virtual_no
        // as ints plus channel and timestamp, and the wrapper names it reportAlarm with mode set
        // and the given id. A non-numeric alarm type or channel throws in Integer.valueOf, and
        // then nothing is loaded.
        try {
            JSONObject json_param = new JSONObject();
            json_param.put("alarm_type", Integer.valueOf(alarm_type));
            json_param.put("channel", channel_no);
            json_param.put("timestamp", time);
            json_param.put("virtual_no", Integer.valueOf(channel_vir_no));
            JSONObject json_sub_obj = new JSONObject();
            json_sub_obj.put("id", request_code);
            json_sub_obj.put("name", "reportAlarm");
            json_sub_obj.put("mode", "set");
            json_sub_obj.put("param", json_param);
            // USERINFO_USERID is the first stored login account.
            ArrayList<String> loginAccounts = AccountStore.getUserCredentials(this);
            Intent intent = new Intent();
            intent.setClass(this, RsbCallActivity2.class);
            intent.putExtra("PUSH_RSB_CALL", true);
            intent.putExtra("PUSH_RSB_CALL_RESULT", json_sub_obj.toString());
            intent.putExtra("DEVICE_GID", device_gid);
            intent.putExtra("DEVICEINFO_VIR_NO", String.valueOf(channel_vir_no));
            intent.putExtra("USERINFO_USERID", loginAccounts.get(0));
            intent.putExtra("PUSH_JSON_PARAM", json_param.toString());
            LogUtils.debug("RsbCallActivity2", "updateRsbIntent gid = " + device_gid + "\n = " + channel_vir_no);
            // OnClickPhoneAccept reads its extras from getIntent(), so the built intent must
            // replace the current one before the user can accept.
            setIntent(intent);
            loadFromIntent(intent, true);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    private void updateCountdown() {
        // mm:ss with zero padding: 125 seconds gives minute 2 and second 5, drawn as "02:05".
        int minute = countdownSeconds / 60;
        int second = countdownSeconds % 60;
        StringBuilder stringBuilder = new StringBuilder();
        if (minute < 10) {
            stringBuilder.append("0");
        }
        stringBuilder.append(minute).append(":");
        if (second < 10) {
            stringBuilder.append("0");
        }
        stringBuilder.append(second);
        binding.tvCountdown.setText(stringBuilder.toString());
        // At zero, device type 2 finishes at once. Other types show the waiting dialog and end the
        // call. Both then queue ACTIVITY_FINISH for 2 s later, which is skipped while
        // haveNewMessage is set.
        if (countdownSeconds == 0) {
            if (2 == DeviceTypeUtil.getDeviceType(device.getGid())) {
                finish();
            } else {
                handler.sendEmptyMessage(SHOW_WAITING_DIALOG);
                if (binding.videoView != null) {
                    binding.videoView.endCall(device.getUserid());
                }
                handler.removeMessages(REFRESH_CALL_COUNTDOWN);
            }
            handler.removeMessages(REFRESH_CALL_COUNTDOWN);
            handler.sendEmptyMessageDelayed(ACTIVITY_FINISH, 2000);
            return;
        }
        // Lowered only after drawing, so the first tick shows the full 120 seconds as "02:00".
        countdownSeconds -= 1;
    }

    @SuppressLint("InvalidWakeLockTag")
    private void acquireScreenWake(Context context) {
        // Clears the expiry flag and any older expiry message, because each call starts a new 20
        // second window.
        wakeLockExpired = false;
        handler.removeMessages(SCREEN_WAKE_LOCK_EXPIRED);
        // 禁用屏幕锁
        KeyguardManager keyguardManager = (KeyguardManager) context
                .getSystemService(Context.KEYGUARD_SERVICE);
        // The deprecated keyguard lock lets the call UI appear over the lock screen; onDestroy
        // re-enables the keyguard.
        keylock = keyguardManager
                .newKeyguardLock("unLock");
        try {
            keylock.disableKeyguard();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 获取电源管理对象
        PowerManager pm = (PowerManager) context.getSystemService(
                Context.POWER_SERVICE);
        // Created once and reused; a dim screen wake lock that also turns the screen on.
        if (screenWakeLock == null) {
            screenWakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK
                    | PowerManager.ACQUIRE_CAUSES_WAKEUP, "bright");
        }
        // The timed acquire releases itself after 20 s. The message 10 ms later marks that, so
        // onStop knows the lock may have lapsed.
        screenWakeLock.acquire(20000);
        handler.sendEmptyMessageDelayed(SCREEN_WAKE_LOCK_EXPIRED, 20010);
    }

    //扬声器图标切换
    void setSpeakerIcon(boolean isSpeakerOn) {
        // The on icon appears only when the video view is really tracking audio; a failed start
        // leaves the current icon unchanged.
        if (isSpeakerOn) {
            if (binding.videoView.isTracking()) {
                binding.ivSpeaker.setImageResource(R.mipmap.speaker_white);
                binding.ivSpeakerLandscape.setImageResource(R.mipmap.speaker_white);
            }
        } else {
            binding.ivSpeaker.setImageResource(R.mipmap.speaker_off_white);
            binding.ivSpeakerLandscape.setImageResource(R.mipmap.speaker_off_white);
        }
    }

    private void adjustLayoutForOrientation() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = getWindowManager().getDefaultDisplay().getWidth();
        int height = getWindowManager().getDefaultDisplay().getHeight();
        RelativeLayout.LayoutParams videoViewParams = (RelativeLayout.LayoutParams) binding.layoutVideo.getLayoutParams();
        RelativeLayout.LayoutParams leftVLayoutParams = (RelativeLayout.LayoutParams) binding.layoutVideoFrame.getLayoutParams();
        // Uses the requested orientation, not the new configuration. During onCreate the request
        // is unspecified, so the portrait branch runs.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            // Landscape widens the container by two status-bar heights. Its height comes from the
            // saved "spScreenWidth" setting, or from the display height when that setting is 0.
            videoViewParams.width = width + 2 * getStatusBarHeight();
            int SCREEN_WIDTH = SettingsUtils.getIntSetting("spScreenWidth");
            if (SCREEN_WIDTH != 0) {
                videoViewParams.height = SCREEN_WIDTH;
                leftVLayoutParams.height = SCREEN_WIDTH;
            } else {
                videoViewParams.height = height;
                leftVLayoutParams.height = height;
            }
            videoViewParams.setMargins(0, 0, 0, 0);
            binding.videoView.getLayoutParams().width = videoViewParams.width;
            binding.videoView.getLayoutParams().height = videoViewParams.height;
        } else {
            // Portrait gives the container 40 percent of the display height and the video and
            // alarm picture 30 percent. For a 2000 pixel high display that is 800 and 600.
            videoViewParams.width = width;
            leftVLayoutParams.width = width;
            leftVLayoutParams.height = videoViewParams.height = (int) (height * 0.4);
            videoViewParams.setMargins(0, 0, 0, 0);
            binding.videoView.getLayoutParams().width = width;
            int videoHeight = binding.videoView.getLayoutParams().height = (int) (height * 0.3);
            binding.ivAlarmImage.getLayoutParams().width = width;
            binding.ivAlarmImage.getLayoutParams().height = videoHeight;
        }
        binding.videoView.requestLayout();
        binding.layoutVideo.setLayoutParams(videoViewParams);
        binding.layoutVideo.invalidate();
        binding.layoutVideoFrame.setLayoutParams(leftVLayoutParams);
        binding.layoutVideoFrame.invalidate();

        // Alpha 128 of 255 makes the landscape tool strip about half transparent; it spans the
        // full display height.
        binding.layoutLandscapeTools.getBackground().setAlpha(128);
        RelativeLayout.LayoutParams floatParams = (RelativeLayout.LayoutParams) binding.layoutLandscapeTools.getLayoutParams();
        floatParams.height = height;
        binding.layoutLandscapeTools.setLayoutParams(floatParams);
    }

    /**
     * 消息推送携带的外界参数处理
     *
     * @param data
     */
    private void handleRawPushMessage(String data) {
        // Turns a raw push into the launch-intent form and loads it. Any exception, such as a
        // missing field, leaves device null, and onCreate then finishes.
        if (TextUtils.isEmpty(data)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(data);
            String gid = jsonObject.getString("gid");
            String channel_no = jsonObject.getString("channel_no");
            String channel_vir_no;
            int deviceType = DeviceTypeUtil.getDeviceType(gid);
            // Device types 2 and 5 take the virtual channel from the first database record for the
            // first account and this gid, and return without loading when there is none. Every
            // other type reads channel_vir_no from the push.
            if (2 != deviceType && 5 != deviceType) {
                channel_vir_no = jsonObject.getString("channel_vir_no");
            } else {
                ArrayList<String> loginAccounts = AccountStore.getUserCredentials(getApplicationContext());
                GreenDaoHelper helper = GreenDaoHelper.Instance();
                List<GDBeanDeviceInfo> deviceInfoList = helper.getDeviceInfoDao().queryBuilder().
                        where(
                                GDBeanDeviceInfoDao.Properties.Userid.eq(loginAccounts.get(0)),
                                GDBeanDeviceInfoDao.Properties.Gid.eq(gid)).list();
                if (deviceInfoList.isEmpty()) {
                    return;
                }
                channel_vir_no = deviceInfoList.get(0).getVir_chn_no();
            }
            String alarm_type = jsonObject.getString("alarm_type");
            String time = jsonObject.getString("time");

            // The fixed number becomes the "id" of the rebuilt reportAlarm object.
            buildRsbIntent(gid, alarm_type, time, channel_vir_no, channel_no, 101112);
        } catch (
                Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Switches speaker audio; does nothing until a player exists. A start that does not return 0
     * leaves the icon off.
     */
    private void toggleSpeaker() {
        if (!binding.videoView.hasPlayer()) {
            return;
        }
        if (binding.videoView.isTracking()) {
            binding.videoView.stopTracking();
            setSpeakerIcon(false);
        } else if (binding.videoView.startTrackingWithMode() == 0) {
            setSpeakerIcon(true);
        }
    }

    private void showIncomingCallDialog() {
        // Offers a new call from pendingDevice during an accepted call. Accept restarts the
        // visible 120 second countdown, makes the alarm type 36, swaps in pendingDevice and
        // answers it; ignore only clears haveNewMessage.
        Dialogs.showOrdinaryDialog(this, pendingDevice.getBuliding_name() + " - " + pendingDevice.getUnit_label() + getString(R.string.in_call),
                getString(R.string.accept), getString(R.string.ignore),
                new Dialogs.ConfirmListener() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        countdownSeconds = 120;
                        binding.tvCountdown.setVisibility(View.VISIBLE);
                        dialog.dismiss();
                        alarmType = 36;
                        device = pendingDevice;
                        handler.removeMessages(REFRESH_CALL_COUNTDOWN);
                        handler.removeMessages(ACTIVITY_FINISH);
                        updateTitle();
                        loadElevators();
                        OnClickPhoneAccept();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                haveNewMessage = false;
                            }
                        }, 2500);
                    }
                },
                new Dialogs.CancelListener() {
                    @Override
                    public void onCancel(Dialog dialog) {
                        dialog.dismiss();
                        haveNewMessage = false;
                    }
                }
        ).show();
    }

    private String getAbilityStreams() {
        // Reads the device's "Streams" ability. The database record comes first and the ability
        // manager's cache is used when that is empty; the value is Base64 JSON.
        String state;
        List<GDDeviceAbility> list = GreenDaoHelper.Instance().getDeviceAbilityDao().queryBuilder()
                .where(GDDeviceAbilityDao.Properties.Gid.eq(device.getGid())).list();
        if (!list.isEmpty()) {
            GDDeviceAbility deviceAbility = list.get(0);
            String ability_json_base64_str = deviceAbility.getAbility_json_base64_str();
            state = ability_json_base64_str;
        } else {
            state = null;
        }
        if (TextUtils.isEmpty(state)) {
            state = DeviceAbilityManager.getInstance().getCachedAbility(device.getGid());
        }
        if (!TextUtils.isEmpty(state)) {
            try {
                String value = new String(Base64Util.decode(state));
                JSONObject resultObj = new JSONObject(value);
                return resultObj.getString("Streams");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // "0" when no ability is known or the JSON is unreadable; OnClickPlay then picks stream
        // type 1.
        return "0";
    }

    private void handleNewRsbCall(Intent newIntent) {
        // Handles a push that arrives after a call was accepted; onNewIntent routes here only
        // while callAccepted is true.
        if (newIntent == null) {
            return;
        }
        String device_gid = newIntent.getStringExtra("DEVICE_GID");
        String device_vir_no = newIntent.getStringExtra("DEVICEINFO_VIR_NO");
        String push_rsb_call_result = newIntent.getStringExtra("PUSH_RSB_CALL_RESULT");
        String userinfo_userid = newIntent.getStringExtra("USERINFO_USERID");
        String push_json_param = newIntent.getStringExtra("PUSH_JSON_PARAM");
        LogUtils.debug("RsbCallActivity2", "initFromIntent device_gid = " + device_gid +
                "\ndevice_vir_no = " + device_vir_no +
                "\npush_rsb_call_result = " + push_rsb_call_result +
                "\nuserinfo_userid = " + userinfo_userid);
        // A cached state of -100 rejects the push with a retry toast; the current call and intent
        // stay untouched.
        if (DeviceAbilityManager.getInstance().getCachedState(device_gid) == -100) {
            showLongToast("Failed to get device status, Please try again.");
            return;
        }
        // The new intent replaces the current one now, so a later OnClickPhoneAccept reads the new
        // device's extras.
        setIntent(newIntent);
        GlnkService.getInstance().addGid(device_gid);
        // Set before the dialogs, so ending the old call while one is open does not close the
        // screen.
        haveNewMessage = true;
        try {
            // The alarm type comes from PUSH_RSB_CALL_RESULT's param object. A missing param or
            // alarm_type throws and skips the dialog while haveNewMessage stays set.
            JSONObject jsonObject = new JSONObject(push_rsb_call_result);
            JSONObject param = jsonObject.getJSONObject("param");
            int newAlarmType = param.getInt("alarm_type");
            refreshDeviceInfo(userinfo_userid, device_gid, device_vir_no, push_json_param, newAlarmType);
            // Same gid and channel gives the in-alarm notice. A different channel or device gives
            // the incoming-call dialog for type 36, or the remote-alarm dialog for any other type.
            if (device.getGid().equals(device_gid)) {
                if (device.getVir_chn_no().equals(device_vir_no)) {
                    showInAlarmDialog(newAlarmType);
                } else {
                    if (36 == newAlarmType) {
                        showIncomingCallDialog();
                    } else {
                        showRemoteAlarmConfirmDialog(newAlarmType);
                    }
                }
            } else {
                if (36 == newAlarmType) {
                    showIncomingCallDialog();
                } else {
                    showRemoteAlarmConfirmDialog(newAlarmType);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            LogUtils.debug("RsbCallActivity2", "tlvRequestRsbCall : " + push_rsb_call_result);
        }
    }

    private void loadElevators() {
        // Selects elevators by the device's user id and building id.
        GreenDaoHelper helper = GreenDaoHelper.Instance();
        List<GDBeanElevatorInfo> elevatorInfoList = helper.getElevatorInfoDao().queryBuilder().
                where(GDBeanElevatorInfoDao.Properties.Userid.eq(device.getUserid()),
                        GDBeanElevatorInfoDao.Properties.Building_id.eq(device.getBuilding_id())).list();
        // A non-empty result is appended to elevatorList and the elevator slider is armed; an
        // empty result clears the list, so the play view hides the elevator row.
        if (elevatorInfoList != null && !elevatorInfoList.isEmpty()) {// 有电梯
            elevatorList.addAll(elevatorInfoList);
            // Sliding sends one control request for the device with the whole elevator list on the
            // main thread, and the slider resets after 500 ms. The ctrl_lift reply arrives in
            // onVideoIoCtrl.
            binding.slideElevator.setCallBack(new CustomSlideToUnlockView.SlideListener() {
                @Override
                public void onUnlock(CustomSlideToUnlockView slideToUnlockView) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            binding.videoView.sendElevatorControl(device, elevatorList);
                        }
                    });
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            binding.slideElevator.reset();
                        }
                    }, 500);

                }

                @Override
                public void onReset(CustomSlideToUnlockView slideToUnlockView) {

                }

                @Override
                public void onSlide(CustomSlideToUnlockView slideToUnlockView, int i) {

                }
            });
        } else {
            elevatorList.clear();
        }

        // Each elevator_panel JSON array becomes a list of floor, panel and floor_name entries. A
        // malformed panel only skips that elevator.
        for (int i = 0; i < elevatorList.size(); i++) {
            try {
                GDBeanElevatorInfo elevatorInfo = elevatorList.get(i);
                JSONArray elevator_panel = new JSONArray(elevatorInfo.getElevator_panel());
                ArrayList<GDElevatorFloorInfo> elevatorFloorInfoList = new ArrayList<>();
                for (int j = 0; j < elevator_panel.length(); j++) {
                    GDElevatorFloorInfo elevatorFloorInfo = new GDElevatorFloorInfo();
                    JSONObject elevator_panel_obj = elevator_panel.getJSONObject(j);
                    elevatorFloorInfo.setFloor(elevator_panel_obj.getString("floor"));
                    elevatorFloorInfo.setPanel(elevator_panel_obj.getString("panel"));
                    elevatorFloorInfo.setFloor_name(elevator_panel_obj.getString("floor_name"));
                    elevatorFloorInfoList.add(elevatorFloorInfo);
                }
                elevatorInfo.setElevator_panel_list(elevatorFloorInfoList);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void startAnimation() {
        // Five frames of 300 ms each make a 1.5 second loop that repeats until stopped.
        animationFrames = new AnimationDrawable();
        int duration = 300;
        animationFrames.addFrame(getResources().getDrawable(R.mipmap.animation1), duration);
        animationFrames.addFrame(getResources().getDrawable(R.mipmap.animation2), duration);
        animationFrames.addFrame(getResources().getDrawable(R.mipmap.animation3), duration);
        animationFrames.addFrame(getResources().getDrawable(R.mipmap.animation4), duration);
        animationFrames.addFrame(getResources().getDrawable(R.mipmap.animation5), duration);
        animationFrames.setOneShot(false);
        binding.ivLoading.setVisibility(View.VISIBLE);
        binding.ivAlarmImage.setVisibility(View.GONE);
        binding.ivLoading.setBackground(animationFrames);
        animationFrames.start();
    }

    //接受
    public void OnClickPhoneAccept() {
        // Answering stops every ring message, the vibration and the ringtone, and the loading
        // animation, then keeps the screen on for playback.
        handler.removeMessages(CALL_POLLING_START);
        handler.removeMessages(REMOTE_ALARM_START);
        handler.removeMessages(REMOTE_ALARM_TICKING);
        handler.removeMessages(COUNT_TIME_WITH_RINGTONE);
        RingtonePlayer.getInstance().stopVibrationAndRingtone();
        if (ringtone != null && ringtone.isPlaying()) {
            ringtone.stop();
            ringtone = null;
        }
        if (animationFrames != null) {
            animationFrames.stop();
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // A gid whose fourth character is "d" and whose s4g_status is "0" only shows the
        // expired-service dialog. The gid must have at least four characters here.
        if ("d".equals(device.getGid().substring(3, 4))
                && "0".equals(device.getS4g_status())) {//过期
            showServiceExpiredDialog(device);
            return;
        }
        // Extras come from the current intent, which loadFromIntent, buildRsbIntent or
        // handleNewRsbCall last set. Any empty value closes the screen.
        String device_gid = getIntent().getStringExtra("DEVICE_GID");
        String device_vir_no = getIntent().getStringExtra("DEVICEINFO_VIR_NO");
        String push_rsb_call_result = getIntent().getStringExtra("PUSH_RSB_CALL_RESULT");
        String userinfo_userid = getIntent().getStringExtra("USERINFO_USERID");
        LogUtils.debug("RsbCallActivity2", "OnClickPhoneAccept device_gid = " + device_gid +
                "\ndevice_vir_no = " + device_vir_no +
                "\npush_rsb_call_result = " + push_rsb_call_result +
                "\nuserinfo_userid = " + userinfo_userid);
        if (TextUtils.isEmpty(device_gid)
                || TextUtils.isEmpty(push_rsb_call_result)
                || TextUtils.isEmpty(userinfo_userid)
                || TextUtils.isEmpty(device_vir_no)) {
            showShortToast(R.string.parameter_error);
            finish();
            return;
        }
        // A cached device state of -100 blocks answering; the user can tap again.
        if (DeviceAbilityManager.getInstance().getCachedState(device_gid) == -100) {
            showLongToast("Failed to get device status, Please try again.");
            return;
        }
        try {
            // alarmType is refreshed from the call result, and currentChannel from channel_no or
            // else channel. With neither present, the previous channel is kept.
            JSONObject jsonObject = new JSONObject(push_rsb_call_result);
            JSONObject param = jsonObject.getJSONObject("param");
            alarmType = param.getInt("alarm_type");
            if (param.has("channel_no")) {
                currentChannel = param.getInt("channel_no");
            } else if (param.has("channel")) {
                currentChannel = param.getInt("channel");
            }

            // The routing below depends on the device type from the gid, not on gid_type.
            int deviceType = DeviceTypeUtil.getDeviceType(device_gid);
            LogUtils.debug("RsbCallActivity2", "OnClickPhoneAccept gidType = " + deviceType + "\ncurrentChannel = " + currentChannel);
            // Records the call in progress for other classes before any route runs.
            acceptingCall = true;
            CallState.currentGid = device_gid;
            CallState.currentVirNo = device_vir_no;
            // Device type 1 always plays channel 0 here.
            if (1 == deviceType) {
                currentChannel = 0;
                OnClickPlay();
            } else if (3 != deviceType && 13 != deviceType) {
                // Types other than 1, 3 and 13 hand off: type 8 opens HPTZPlayActivity, the rest
                // PTZPlayActivity, and this screen finishes.
                Intent intent = new Intent();
                if (8 == deviceType) {
                    intent.setClass(RsbCallActivity2.this, HPTZPlayActivity.class);
                } else {
                    intent.setClass(RsbCallActivity2.this, PTZPlayActivity.class);
                }
                acceptingCall = false;
                intent.putExtra("USERINFO_USERID", userinfo_userid);
                intent.putExtra("DEVICE_GID", device.getGid());
                intent.putExtra("DEVICEINFO_VIR_NO", device.getVir_chn_no());
                startActivity(intent);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                finish();
            } else {
                // Types 3 and 13 send alarm types 2 and 22 to a full player (the channel grid with
                // the alarm channel on four-channel devices, otherwise the PTZ or main player) and
                // finish. Any other alarm type plays here.
                boolean hasFourChannel = DeviceAbilityManager.getInstance().hasFourChannels(device_gid);
                LogUtils.debug("RsbCallActivity2", "OnClickPhoneAccept channels = " + hasFourChannel);
                if (2 == alarmType || 22 == alarmType) {
                    Intent intent = new Intent();
                    if (hasFourChannel) {
                        intent.setClass(RsbCallActivity2.this, ChannelPlayActivity.class);
                        intent.putExtra("is_detection_alarm", true);
                        intent.putExtra("alarm_channel", currentChannel);
                    } else {
                        if (DeviceAbilityManager.getInstance().hasAbility(device_gid, "PTZ")) {
                            intent.setClass(RsbCallActivity2.this, PTZPlayActivity.class);
                        } else {
                            intent.setClass(RsbCallActivity2.this, MainPlayActivity.class);
                        }
                    }
                    acceptingCall = false;

                    intent.putExtra("USERINFO_USERID", userinfo_userid);
                    intent.putExtra("DEVICE_GID", device.getGid());
                    intent.putExtra("DEVICEINFO_VIR_NO", device.getVir_chn_no());
                    startActivity(intent);
                    finish();
                } else {
                    // A negative channel plays channel 0. For example a type 13 device, alarm type
                    // 36, channel -1 plays channel 0 in place.
                    if (currentChannel < 0) {
                        currentChannel = 0;
                    }
                    OnClickPlay();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            LogUtils.debug("RsbCallActivity2", "tlvRequestRsbCall : " + push_rsb_call_result);
        }
    }

    //拒绝
    public void OnClickPhoneIgnore() {
        // Ignoring, hanging up and declining all stop the ring messages, the vibration and the
        // animation.
        handler.removeMessages(CALL_POLLING_START);
        handler.removeMessages(REMOTE_ALARM_START);
        handler.removeMessages(REMOTE_ALARM_TICKING);
        handler.removeMessages(COUNT_TIME_WITH_RINGTONE);
        RingtonePlayer.getInstance().stopVibrationAndRingtone();
        if (animationFrames != null) {
            animationFrames.stop();
        }
        // During a call, endCall is sent and the screen waits for onCloseResult "success" to
        // finish. Without a call it finishes at once, unless a switch dialog is pending.
        if(binding.videoView!=null){
            if(binding.videoView.isInCall()){
                handler.sendEmptyMessage(SHOW_WAITING_DIALOG);
                binding.videoView.endCall(device.getUserid());
            }else {
                if(!haveNewMessage){
                    finish();
                }
            }
        }else {
            LogUtils.debug("RsbCallActivity2", "run haveNewMessage 2 = " + haveNewMessage);
            if(!haveNewMessage){
                finish();
            }
        }
    }

    public void OnClickPlay() {
        // Turns the ringing screen into the live view and starts playback for device on
        // currentChannel.
        if (device == null) {
            return;
        }
        // Hides the alarm info and both action rows, and shows the play controls.
        binding.layoutAlarmInfo.setVisibility(View.GONE);
        binding.layoutAlarmActions.setVisibility(View.GONE);
        binding.layoutCallActions.setVisibility(View.GONE);
        binding.layoutPlayControls.setVisibility(View.VISIBLE);
        //检测电梯数量
        if (elevatorList != null && elevatorList.size() > 0) {
            binding.layoutElevator.setVisibility(View.VISIBLE);
        } else {
            binding.layoutElevator.setVisibility(View.GONE);
        }
        // lockSupported chooses the tap-to-talk full-duplex control or the press-to-talk
        // half-duplex control.
        if (lockSupported) {
            binding.layoutFullDuplex.setVisibility(View.VISIBLE);
            binding.layoutHalfDuplex.setVisibility(View.GONE);
        } else {
            binding.layoutFullDuplex.setVisibility(View.GONE);
            binding.layoutHalfDuplex.setVisibility(View.VISIBLE);
        }
        binding.layoutVideo.setBackgroundColor(getResources().getColor(R.color.black_100));
        binding.titleBar.setTitleBackgroundColor(R.color.black_100);
        binding.layoutPlayTools.setVisibility(View.VISIBLE);

        //锁相关配置
        setupLockControls();
        // The preview and alarm picture give way to the video view.
        binding.layoutPreview.setVisibility(View.GONE);
        binding.ivAlarmImage.setVisibility(View.GONE);
        if(liveStreamHelper!=null){
            liveStreamHelper.stopDownload();
        }
        videoReady = false;
        // The listener is replaced on every call, so only the latest device's callbacks reach this
        // screen.
        binding.videoView.setVideoViewListener(new VideoViewListener2() {
            @Override
            public void onVideoSizeChanged(int width, int height) {
                LogUtils.debug("RsbCallActivity2", "onVideoSizeChanged duplexIsFull " + lockSupported);
                // UI work is posted to the handler, which runs it on the main thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (portrait) {
                            binding.titleBar.setRightIcon(R.mipmap.overscreen);
                            binding.titleBar.setRightPadding((int) DensityUtils.dpToPx(RsbCallActivity2.this, 8));
                        }
                        // Devices whose manufacturer contains "samsung" get talk and track values
                        // of 4.0 and 3.0; all others get 2.0 and 2.0.
                        if (Build.MANUFACTURER.contains("samsung")) {
                            binding.videoView.setTalkValue(4.0);
                            binding.videoView.setTrackValue(3.0);
                        } else {
                            binding.videoView.setTalkValue(2.0);
                            binding.videoView.setTrackValue(2.0);
                        }
                    }
                });
                // Full duplex enables the intercom button at once. Half duplex waits 500 ms, stops
                // any talking, starts speaker tracking and then allows press-to-talk.
                if (lockSupported) {
                    handler.sendEmptyMessage(ENABLE_TALKCONTROL);
                } else {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            binding.videoView.stopTalking();
                            binding.videoView.startTrackingWithMode();
                            setSpeakerIcon(true);
                            talkReady = true;
                        }
                    }, 500);
                }
            }

            @Override
            public void onVideoAuthorized(int authResult) {
                LogUtils.debug("RsbCallActivity2", "onVideoAuthorized result = " + authResult);
                // 1 表示授权成功，其它为错误码
                if (authResult == 1) {
                    // Only result 1 continues. Device type 13 first clears the channel-enable
                    // settings stored for its gid.
                    if (13 == DeviceTypeUtil.getDeviceType(device.getGid())) {
                        SettingsUtils.clearChannelEnable(device.getGid());
                    }
                    // Type 36 answers the call once, and only when a virtual channel exists; every
                    // other type asks for a free call.
                    if (36 == alarmType) {
                        if (!callAccepted && !TextUtils.isEmpty(device.getVir_chn_no())) {
                            binding.videoView.acceptCall(Integer.parseInt(device.getVir_chn_no()),
                                    device.getUserid());
                        }
                    } else {
                        binding.videoView.askFreeCall();
                    }
                } else {
                    // Known codes get their own message; any other code keeps the generic text
                    // with the number filled in. Example: 7 shows the already-exists message, 40
                    // the generic one.
                    String errorInfo = getString(R.string.video_authorized_err, authResult);
                    if (authResult == 2) {
                        errorInfo = getString(R.string.user_pwd_wrong);
                    } else if (authResult == 4) {
                        errorInfo = getString(R.string.version_inconsistency);
                    } else if (authResult == 5) {
                        errorInfo = getString(R.string.exceeded_maximum_number_of_users);
                    } else if (authResult == 6) {
                        errorInfo = getString(R.string.offine);
                    } else if (authResult == 7) {
                        errorInfo = getString(R.string.the_device_already_exists);
                    } else if (authResult == 8) {
                        errorInfo = getString(R.string.device_performance_is_overloaded_device_busy);
                    } else if (authResult == 9) {
                        errorInfo = getString(R.string.channel_not_supported_by_device);
                    } else if (authResult == 10) {
                        errorInfo = getString(R.string.protocol_parsing_error);
                    } else if (authResult == 11) {
                        errorInfo = getString(R.string.encoding_not_started);
                    } else if (authResult == 12) {
                        errorInfo = getString(R.string.an_error_occurred_during_task_processing);
                    } else if (authResult == 13) {
                        errorInfo = getString(R.string.configuration_failed);
                    } else if (authResult == 14) {
                        errorInfo = getString(R.string.does_not_support_two_way_voice);
                    } else if (authResult == 15) {
                        errorInfo = getString(R.string.search_time_spans_days);
                    } else if (authResult == 16) {
                        errorInfo = getString(R.string.index_out_of_range);
                    } else if (authResult == 17) {
                        errorInfo = getString(R.string.memory_allocation_failed);
                    } else if (authResult == 18) {
                        errorInfo = getString(R.string.search_failed);
                    } else if (authResult == 19) {
                        errorInfo = getString(R.string.there_is_no_such_user);
                    } else if (authResult == 20) {
                        errorInfo = getString(R.string.user_is_logging_out);
                    } else if (authResult == 21) {
                        errorInfo = getString(R.string.failed_to_get_data);
                    } else if (authResult == 22) {
                        errorInfo = getString(R.string.verification_of_permissions_failed);
                    } else if (authResult == 23) {
                        errorInfo = getString(R.string.unlock_verification_failed);
                    } else if (authResult == 24) {
                        errorInfo = getString(R.string.there_is_no_video_in_the_current_channel);
                    } else if (authResult == 25) {
                        errorInfo = getString(R.string.wifi_configuration_failed);
                    } else if (authResult == 32) {
                        errorInfo = getString(R.string.encryption_verification_failed);
                    } else if (authResult == 48) {
                        errorInfo = getString(R.string.reamtype_is_not_supported_or_filled_in_incorrectly);
                    } else if (authResult == 49) {
                        errorInfo = getString(R.string.datatype_is_not_supported_or_filled_in_incorrectly);
                    } else if (authResult == 50) {
                        errorInfo = getString(R.string.device_side_error_some_callbacks_were_not_registered);
                    } else if (authResult == 51) {
                        errorInfo = getString(R.string.device_side_error_the_device_is_not_authorized_to_use);
                    } else if (authResult == 52) {
                        errorInfo = getString(R.string.the_request_parameters_are_incorrect);
                    } else if (authResult == 53) {
                        errorInfo = getString(R.string.the_sd_card_is_abnormal_or_does_not_exist);
                    } else if (authResult == 54) {
                        errorInfo = getString(R.string.while_the_sd_card_is_being_formatted_do_not_send_formatting_instructions_repeatedly);
                    } else if (authResult == 55) {
                        errorInfo = getString(R.string.currently_unsupported_commands);
                    } else if (authResult == 56
                            || authResult == 57
                            || authResult == 58) {
                        errorInfo = getString(R.string.the_channel_is_occupied_used_by_doorbell_multiple_camera_products);
                    }
                    showMessageDialogAndMaybeFinish(errorInfo, true);
                }
            }

            @Override
            public void onTalkResp(int type) {
                LogUtils.debug("RsbCallActivity2", "onTalkResp : " + type);
                // The reply may arrive off the main thread, so the icons are changed on the UI
                // thread. Type 1 marks both layouts as talking; other types reset only the
                // full-duplex button.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (type == 1) {
                            binding.ivFullDuplexTalk.setImageResource(R.drawable.full_duplex_intercom_sel);
                            binding.tvFullDuplexTalk.setText(R.string.click_to_mute);
                            binding.ivHalfDuplexTalk.setImageResource(R.drawable.half_duplex_intercom_sel);
                            binding.tvHalfDuplexTalk.setText(R.string.talking);
                        } else {
                            binding.ivFullDuplexTalk.setImageResource(R.drawable.full_duplex_intercom_normal);
                            binding.tvFullDuplexTalk.setText(R.string.click_to_talk);
                        }
                    }
                });

            }

            @Override
            public void onDataNotUpdated(int errCode) {
                super.onDataNotUpdated(errCode);
                // The error code is shown in the message and the screen may close.
                String format = getString(R.string.Your_4G_IPC_device_has_not_updated_the_data_yet, String.valueOf(errCode));
                showMessageDialogAndMaybeFinish(format, true);
            }

            @Override
            public void onChnAttrGetCommon(String result) {
                //设置锁相关
                LogUtils.debug("RsbCallActivity2", "onChnAttrGetCommonCallBack sResult = " + result);
                super.onChnAttrGetCommon(result);
                // The channel attributes have arrived, so the lock sliders are rebuilt from
                // lockList.
                setupLockControls();
            }

            @Override
            public void onVideoIoCtrl(int type, byte[] bytes) {
                super.onVideoIoCtrl(type, bytes);
                // Only this IO-control type is read here. Its payload is a 4-byte little-endian
                // length followed by that many bytes of JSON. Example: leading bytes 0x10 0 0 0
                // give length 16, and the JSON is bytes 4 to 19.
                if(type==0x3A08){
                    int index=0;
                    int len= ByteReader.readLittleEndianInt(bytes,index);
                    index+=4;
                    String jsonText=new String(bytes,index,len);
                    try {
                        JSONObject jsonObject=new JSONObject(jsonText);
                        String command=jsonObject.getString("name");
                        // Same handling as onOpenLockResult. The timeout is cancelled and the
                        // dialog hidden, value.result above zero counts as success, and the
                        // optional hang-up comes 6 s later.
                        if("openLock".equalsIgnoreCase(command)){
                            handler.removeMessages(ELEVATOR_UNLOCK_TIMEOUT);
                            handler.sendEmptyMessage(HIDE_WAITING_DIALOG);
                            JSONObject param=jsonObject.getJSONObject("value");
                            String result=param.getString("result");
                            int result_int=Integer.valueOf(result);
                            if(result_int>0){
                                Uri notification = Uri.parse("android.resource://"+getPackageName()+"/"+R.raw.door_bell);
                                Ringtone doorBellRingtone = RingtoneManager.getRingtone(getApplicationContext(), notification);
                                doorBellRingtone.play();
                                showLongToast(R.string.open_door_success);
                                boolean hangUpAfterUnlock = SettingsUtils.getBooleanSettingOr("sp_hang_up_after_unlocking_door_when_answering_a_call", true);
                                if (hangUpAfterUnlock) {
                                    handler.sendEmptyMessageDelayed(ACTIVITY_SHUTUP, 1000*6);
                                }
                            }else {
                                showLongToast(getString(R.string.open_door_failure)+" "+result);
                            }
                        }
                        // The first element whose result is "success" starts the countdown for its
                        // elevator_id through the handler. With none, a failure dialog shows the
                        // last reason read.
                        if("ctrl_lift".equalsIgnoreCase(command)){
                            JSONArray param=jsonObject.getJSONArray("elevator_list");
                            // An empty list is treated as failure.
                            if(param==null||param.length()==0){
                                showMessageDialog(getString(R.string.elevator_access_failure));
                                return;
                            }else {
                                String reason=null;
                                boolean success=false;
                                for(int i=0;i<param.length();i++){
                                    JSONObject object=param.getJSONObject(i);
                                    String result=object.getString("result");
                                    if("success".equalsIgnoreCase(result)){
                                        //开始取出索引
                                        String elevator_id=object.getString("elevator_id");
                                        Message msg=Message.obtain(handler,ELEVATOR_ACCESS_START);
                                        msg.obj=elevator_id;
                                        msg.sendToTarget();
                                        success=true;
                                        break;
                                    }
                                    reason=object.optString("reason");
                                }
                                if(!success){
                                    showMessageDialog(getString(R.string.elevator_access_failure)+" "+reason);
                                }
                                return;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
            @Override
            public void onOpenLockResult(int result) {
                super.onOpenLockResult(result);
                handler.removeMessages(ELEVATOR_UNLOCK_TIMEOUT);
                handler.sendEmptyMessage(HIDE_WAITING_DIALOG);
                // Only 1 counts as success here, while the long-connection result accepts any
                // positive code; the optional hang-up waits 6 s instead of 1 s.
                if (result == 1) {
                    Uri notification = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.door_bell);
                    Ringtone doorBellRingtone = RingtoneManager.getRingtone(getApplicationContext(), notification);
                    doorBellRingtone.play();
                    showLongToast(R.string.open_door_success);
                    boolean hangUpAfterUnlock = SettingsUtils.getBooleanSettingOr("sp_hang_up_after_unlocking_door_when_answering_a_call", true);
                    if (hangUpAfterUnlock) {
                        handler.sendEmptyMessageDelayed(ACTIVITY_SHUTUP, 1000 * 6);
                    }
                } else {
                    showLongToast(getString(R.string.open_door_failure) + " " + result);
                }
            }

            @Override
            public void onCallAccepted(int result) {
                super.onCallAccepted(result);
                // Result 1 restarts the 120 second countdown after 500 ms.
                if(1==result){
                    countdownSeconds = 120;
                    handler.removeMessages(REFRESH_CALL_COUNTDOWN);
                    handler.sendEmptyMessageDelayed(REFRESH_CALL_COUNTDOWN, 500);
                }
            }

            @Override
            public void onChnLockList(String sResult, int nChannelNo, String sLockId, String sLockName, int nIsInsert) {
                super.onChnLockList(sResult, nChannelNo, sLockId, sLockName, nIsInsert);
                LogUtils.debug("RsbCallActivity2", "onChnAttrGetChnLockListCallBack sResult = " + sResult + "\nnChannelNo = " + nChannelNo + "\nsLockId = " + sLockId + "\nsLockName = " + sLockName + "\nnIsInsert = " + nIsInsert);
                // Lock B03 goes to the front of lockList and every other lock to the end, each
                // with a default name when blank. The names are saved per gid and channel under
                // b03 or b04 keys.
                GDBeanLockInfo lockInfo = new GDBeanLockInfo();
                lockInfo.setIo_name(sLockId);
                if (RsbCallActivity2.this.lockList != null) {
                    if ("B03".equals(sLockId)) {
                        if (TextUtils.isEmpty(sLockName)) {
                            sLockName = getString(R.string.lock_name1);
                        }
                        lockInfo.setIo_other_name(sLockName);
                        RsbCallActivity2.this.lockList.add(0, lockInfo);
                        SettingsUtils.putStringSetting(device.getGid() + "_channel_b03_lock_name_" + nChannelNo, sLockName);
                    } else {
                        if (TextUtils.isEmpty(sLockName)) {
                            sLockName = getString(R.string.lock_name2);
                        }
                        lockInfo.setIo_other_name(sLockName);
                        RsbCallActivity2.this.lockList.add(lockInfo);
                        SettingsUtils.putStringSetting(device.getGid() + "_channel_b04_lock_name_" + nChannelNo, sLockName);
                    }
                }
            }

            @Override
            public void onAcceptResult(String result) {
                super.onAcceptResult(result);
                // Only "yes" marks the call as accepted. acceptingCall ends whatever the answer.
                if ("yes".equals(result)) {
                    callAccepted=true;
                }
                acceptingCall = false;
            }

            @Override
            public void onCloseResult(String result, String reason) {
                super.onCloseResult(result, reason);
                // A successful close stops playback and finishes, unless a switch dialog is
                // pending.
                if("success".equals(result)){
                    handler.sendEmptyMessage(HIDE_WAITING_DIALOG);
                    if (binding.videoView.hasPlayer()) {
                        binding.videoView.stopPlayback();
                    }
                    LogUtils.debug("RsbCallActivity2", "run  haveNewMessage 1 = " + haveNewMessage);
                    if(!haveNewMessage){
                        finish();
                    }
                }
            }

            @Override
            public void onDDCallingAccept(String acceptResult, String reason) {
                super.onDDCallingAccept(acceptResult, reason);
                String result=getString(R.string.fail);
                acceptingCall = false;
                // "success" marks the call accepted and starts the countdown without a dialog.
                // Every other answer shows a message, and confirming it finishes the screen 100 ms
                // later.
                if("allow_connect".equals(acceptResult)){
                    result=getString(R.string.allow_connect);
                }else if("forbid_connect".equals(acceptResult)||
                        "forbid_connect_vir".equals(acceptResult)||
                        "forbid_connect_ing".equals(acceptResult)){
                    result=getString(R.string.has_been_answered);
                }else if("success".equals(acceptResult)){
                    callAccepted = true;
                    countdownSeconds = 120;
                    handler.removeMessages(REFRESH_CALL_COUNTDOWN);
                    handler.sendEmptyMessageDelayed(REFRESH_CALL_COUNTDOWN, 500);
                    return;
                }

                showMessageDialog(result, new DialogCallback(){

                    @Override
                    public void onConfirm(Dialog dialog) {
                        dialog.cancel();
                        handler.sendEmptyMessageDelayed(ACTIVITY_FINISH, 100);
                    }
                });
            }

        });
        // Fixed login name admin with the device's gid password, play mode 0 and data type 2, on
        // the current channel.
        PlayArguments paras = new PlayArguments();
        paras.gid = device.getGid();
        paras.username = "admin";
        paras.password = device.getGid_passwd();
        paras.playMode = 0;
        paras.channel = currentChannel;
        paras.dataType = 2;
        // gid_type "1" or "2" always uses stream type 0. Other devices use 0 only when the ability
        // "Streams" is "1", and 1 otherwise.
        if ("1".equals(device.getGid_type()) ||
                "2".equals(device.getGid_type())
        ) {
            paras.streamType = 0;
        } else {
            String abilityStreams = getAbilityStreams();
            if (abilityStreams.equals("1")) {
                paras.streamType = 0;
            } else {
                paras.streamType = 1;
            }
        }
        binding.videoView.playDevice(device, paras);
        binding.videoView.setVisibility(View.VISIBLE);
        // The press-to-talk listener is attached once; later plays keep it.
        if (touchListener == null) {
            touchListener = new TouchTalkListener();
            binding.layoutHalfDuplex.setOnTouchListener(touchListener);
        }
    }

    /**
     * 录屏功能
     */
    public void OnClickedVideoRecord() {
        // Toggles recording. A running recording is saved to the album, otherwise a new one
        // starts.
        if (device == null)
            return;
        if (!binding.videoView.hasPlayer()) {
            return;
        }
        if (binding.videoView.isRecording()) {
            binding.videoView.saveRecord();
            showShortToast(R.string.video_been_saved_to_the_album);
        } else {
            String roomname = device.getUserid();
            String gid = device.getGid();
            String vir_chn_no = device.getVir_chn_no();
            String title = null;
            String record_file_pth;
            // API levels above 28 build an mp4 path from gid, virtual channel and user id. Older
            // levels use a path from the building name (gid_type "1") or the device name, falling
            // back to the gid.
            if(Build.VERSION.SDK_INT > Build.VERSION_CODES.P){
                //高版本录制
                record_file_pth= FileUtils2.buildMediaFilePath(RsbCallActivity2.this,gid,vir_chn_no,roomname, "mp4");
            }else{
                if ("1".equals(device.getGid_type())) {
                    title = device.getBuliding_name();
                } else {
                    title = device.getDevname();
                }
                if (TextUtils.isEmpty(title)) {
                    title = gid;
                }
                record_file_pth = FileUtils2.getVideoSavePath(RsbCallActivity2.this, title);
            }
            binding.videoView.startRecord(record_file_pth);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Portrait brings back the header, title, bottom area, scrolling and the elevator row,
        // hides the landscape tools and removes the video tap handler.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            //竖屏
            portrait = true;
            setFullScreen(false);
            applySystemUiFlags();
            binding.layoutHeader.setVisibility(View.VISIBLE);
            binding.layoutHeader.setBackgroundResource(R.color.black_100);
            binding.titleBar.setVisibility(View.VISIBLE);
            // Play tools and black backgrounds come back only once a player exists.
            if (binding.videoView.hasPlayer()) {
                binding.layoutPlayTools.setVisibility(View.VISIBLE);
                binding.layoutVideo.setBackgroundColor(getResources().getColor(R.color.black_100));
                binding.titleBar.setTitleBackgroundColor(R.color.black_100);
            }
            binding.layoutBottom.setVisibility(View.VISIBLE);
            if (elevatorList != null && elevatorList.size() > 0) {
                binding.layoutElevator.setVisibility(View.VISIBLE);
            }
            binding.scrollView.setScrollingEnabled(true);
            binding.layoutLandscapeTools.setVisibility(View.GONE);

            binding.videoView.setOnClickListener(null);

            setLightStatusBar(false);
            getWindow().setStatusBarColor(getResources().getColor(R.color.black_100));
        } else {
            //横屏
            portrait = false;
            // Landscape goes full screen and hides everything except the video and a tool overlay,
            // which a tap on the video toggles.
            setFullScreen(true);
            applySystemUiFlags();
            binding.layoutHeader.setVisibility(View.GONE);
            binding.titleBar.setVisibility(View.GONE);
            binding.layoutPlayTools.setVisibility(View.GONE);
            binding.layoutBottom.setVisibility(View.GONE);
            binding.layoutElevator.setVisibility(View.GONE);
            binding.scrollView.setScrollingEnabled(false);
            binding.layoutLandscapeTools.setVisibility(View.VISIBLE);
            binding.layoutLandscapeTools.bringToFront();

            binding.videoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (binding.layoutLandscapeTools.getVisibility() == View.GONE) {
                        binding.layoutLandscapeTools.setVisibility(View.VISIBLE);
                    } else {
                        binding.layoutLandscapeTools.setVisibility(View.GONE);
                    }
                }
            });
            // The overlay hides itself 5 s after rotation.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    binding.layoutLandscapeTools.setVisibility(View.GONE);
                }
            }, 5000);
        }
        // Sizes are recomputed last, after visibility is set.
        adjustLayoutForOrientation();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back in landscape only returns to portrait. In portrait it ignores or hangs up and then
        // lets the default back handling run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                return true;
            } else {
                OnClickPhoneIgnore();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new push closes any accept-timeout dialog first.
        if (acceptTimeoutDialog != null) {
            acceptTimeoutDialog.dismiss();
        }
        // After an accepted call the push only opens a switch dialog. Before that it replaces the
        // intent and reloads the whole ringing screen.
        if (callAccepted) {
            handleNewRsbCall(intent);
        } else {
            setIntent(intent);
            loadFromIntent(intent, true);
            updateTitle();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Cancels three fixed notification ids and id 0, then all notifications, so the push
        // notification disappears once the screen is visible.
        visibleOnScreen=true;
        // cancel the notification
        NotificationManager service = (NotificationManager)this.getSystemService(Context.NOTIFICATION_SERVICE);
        if (service != null) {
            service.cancel(65794);
            service.cancel(65796);
            service.cancel(65795);
            service.cancel(0);
            service.cancelAll();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        visibleOnScreen=false;
        // Leaving the screen ends the visible countdown and its tick, and stops the ringtone.
        countdownSeconds = 0;
        binding.tvCountdown.setVisibility(View.GONE);
        handler.removeMessages(REFRESH_CALL_COUNTDOWN);
        if (ringtone != null && ringtone.isPlaying()) {
            ringtone.stop();
        }
        if(lcService!=null){
            unbindService(lcConnection);
        }
        // Playback stops, and the wake lock is released and dropped. The try block catches release
        // errors, for example from a lock the 20 second timeout already released.
        try {
            binding.videoView.stopPlayback();
            if(!wakeLockExpired) {
                screenWakeLock.release();
                screenWakeLock = null;
            }else{
                if(screenWakeLock!=null){
                    screenWakeLock.release();
                    screenWakeLock = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.handler != null) {
            // Clearing all messages ends every remaining chain (ring, count, countdown, image
            // retry, delayed finish) before the view is released.
            handler.removeCallbacksAndMessages(null);
            RingtonePlayer.getInstance().stopVibrationAndRingtone();
        }
        if (callEventReceiver != null) {
            LocalBroadcastHelper.getInstance(this).unregisterReceiver(callEventReceiver);
        }
        // The keyguard disabled in acquireScreenWake is turned back on.
        if (keylock != null) {
            try {
                keylock.reenableKeyguard();
            } catch (Exception e) {
                e.printStackTrace();
            }
            keylock = null;
        }

        if (animationFrames != null) {
            animationFrames.stop();
            animationFrames = null;
        }

        if (acceptTimeoutDialog != null && acceptTimeoutDialog.isShowing()) {
            acceptTimeoutDialog.dismiss();
            acceptTimeoutDialog = null;
        }
        if (elevatorTimer != null) {
            elevatorTimer.dismiss();
            elevatorTimer = null;
        }
        // The static flags go back to their idle values, so the next screen starts clean.
        callAccepted = false;
        acceptingCall = false;

        if (liveStreamHelper != null) {
            liveStreamHelper.stopDownload();
        }
        if(serviceHelper!=null){
            serviceHelper.release();
        }
        // From here the view binding is gone.
        binding = null;
    }

    public void toggleIntercom() {
        // stop the sound now
        RingtonePlayer.getInstance().stopVibrationAndRingtone();
        // Does nothing until ENABLE_TALKCONTROL has run in full-duplex mode.
        if(!featureReady){
            showShortToast(R.string.function_not_ready);
            return;
        }
        // Without microphone permission it only requests it (request code 1) and returns; the next
        // tap works once the permission is granted.
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{android.Manifest.permission.RECORD_AUDIO},
                    1);
            return;
        }
        // Switches talking and updates the full-duplex button.
        if (binding.videoView.isTalking()) {
            binding.videoView.stopTalking();
            binding.ivFullDuplexTalk.setImageResource(R.drawable.full_duplex_intercom_normal);
            binding.tvFullDuplexTalk.setText(R.string.click_to_talk);
        } else {
            binding.videoView.startTalking();
            binding.ivFullDuplexTalk.setImageResource(R.drawable.full_duplex_intercom_sel);
            binding.tvFullDuplexTalk.setText(R.string.click_to_mute);
            DeviceTypeUtil.getDeviceType(device.getGid());
        }
        // Any ringing left over stops too.
        handler.removeMessages(CALL_POLLING_START);
        handler.removeMessages(REMOTE_ALARM_START);
        handler.removeMessages(REMOTE_ALARM_TICKING);
        handler.removeMessages(COUNT_TIME_WITH_RINGTONE);
    }

    public void captureSnapshot() {
        if (device == null)
            return;
        if (!binding.videoView.hasPlayer()) {
            return;
        }
        // Frame capture and saving run on a new thread, away from the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = binding.videoView.getFrame();
                if (bitmap != null) {
                    String roomname = device.getUserid();
                    String gid = device.getGid();
                    String vir_chn_no = device.getVir_chn_no();
                    String title = null;
                    if ("1".equals(device.getGid_type())) {
                        title = device.getBuliding_name();
                    } else {
                        title = device.getDevname();
                    }
                    if (TextUtils.isEmpty(title)) {
                        title = gid;
                    }
                    // API levels above 28 save to the media store, older ones to a file. Both use
                    // the building or device name as title, falling back to the gid.
                    if(Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                        ImageSaver.saveToMediaStore(RsbCallActivity2.this, bitmap, title);
                    }else{
                        ImageSaver.saveToFile(RsbCallActivity2.this, bitmap, title);
                    }
                    // The capture sound and toast follow only when a frame was obtained.
                    Uri notification = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.capture);
                    Ringtone captureRingtone = RingtoneManager.getRingtone(getApplicationContext(), notification);
                    captureRingtone.play();
                    showShortToast(R.string.capture_snapshot_success);
                }
            }
        }).start();
    }

    /**
     * Press-to-talk for half-duplex mode. Holding mutes the speaker and sends the microphone;
     * releasing stops talking and brings speaker audio back.
     */
    private class TouchTalkListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // Returning false on the first touch means Android sends no later events of that
            // gesture here.
            if (!binding.videoView.hasPlayer()) {
                return false;
            }
            // Talking is refused until playback has reported a video size and tracking has
            // started.
            if (!talkReady) {
                showShortToast(R.string.function_not_ready);
                return false;
            }
            if (ContextCompat.checkSelfPermission(RsbCallActivity2.this, android.Manifest.permission.RECORD_AUDIO)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(RsbCallActivity2.this,
                        new String[]{android.Manifest.permission.RECORD_AUDIO},
                        1);
                return false;
            }
            // Down starts talking and stops tracking. Up and cancel stop talking, reset the
            // half-duplex icon and restart tracking, so sending and listening never overlap.
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (!binding.videoView.isTalking()) {
                        binding.videoView.startTalking();
                    }
                    if (binding.videoView.isTracking()) {
                        binding.videoView.stopTracking();
                    }
                    setSpeakerIcon(false);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (binding.videoView.isTalking()) {
                        binding.videoView.stopTalking();
                    }
                    binding.ivHalfDuplexTalk.setImageResource(R.drawable.half_duplex_intercom_normal);
                    binding.tvHalfDuplexTalk.setText(R.string.press_to_talk);
                    if (!binding.videoView.isTracking()) {
                        binding.videoView.startTrackingWithMode();
                    }
                    setSpeakerIcon(true);
                    break;
            }
            // Consuming the event keeps the up or cancel event coming to this listener.
            return true;
        }
    }

    private void applySystemUiFlags() {
        // Hides the navigation bar in immersive mode; both orientation branches call this.
        binding.getRoot().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    /**
     * Receives the three actions registered in registerCallReceiver.
     */
    private class CallEventReceiver extends BroadcastReceiver {
        private String action = null;

        @Override
        public void onReceive(Context context, Intent intent) {
            action = intent.getAction();
            // Screen off behaves like ignore or hang up.
            if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                // hang up the call
                OnClickPhoneIgnore();
            } else if ("com.jaldezo.elneno.hangUp".equals(intent.getAction())) {
                // The event applies only when its gid matches the device and its int channel,
                // default -1, matches the device's channel string. Example: channel 1 matches "1".
                String gid = intent.getStringExtra("DEVICE_GID");
                int vir_no = intent.getIntExtra("DEVICEINFO_VIR_NO", -1);
                if (device.getGid().equals(gid) &&
                        device.getVir_chn_no().equals(String.valueOf(vir_no))
                ) {
                    String result =getString(R.string.allow_connect);
                    showLongToast(result);
                    // Device type 2 finishes at once; others end the call first. Both remove the
                    // countdown and finish 2 s later, subject to haveNewMessage.
                    if (binding.videoView != null) {
                        if (2 == DeviceTypeUtil.getDeviceType(device.getGid())) {
                            finish();
                        } else {
                            handler.sendEmptyMessage(SHOW_WAITING_DIALOG);
                            if (binding.videoView != null) {
                                binding.videoView.endCall(device.getUserid());
                            }
                        }
                        handler.removeMessages(REFRESH_CALL_COUNTDOWN);
                        handler.sendEmptyMessageDelayed(ACTIVITY_FINISH, 2000);
                    }
                }
            } else if ("com.jaldezo.elneno.otherAccept".equals(intent.getAction())) {
                // The same matching as for hangUp applies; the toast says the call was answered
                // elsewhere.
                String gid = intent.getStringExtra("DEVICE_GID");
                int vir_no = intent.getIntExtra("DEVICEINFO_VIR_NO", -1);
                if (device.getGid().equals(gid) &&
                        device.getVir_chn_no().equals(String.valueOf(vir_no))) {
                    String result = getString(R.string.has_been_answered);
                    showLongToast(result);
                    if (binding.videoView != null) {
                        if (2 == DeviceTypeUtil.getDeviceType(device.getGid())) {
                            finish();
                        } else {
                            handler.sendEmptyMessage(SHOW_WAITING_DIALOG);
                            if (binding.videoView != null) {
                                binding.videoView.endCall(device.getUserid());
                            }
                        }
                        handler.removeMessages(REFRESH_CALL_COUNTDOWN);
                        handler.sendEmptyMessageDelayed(ACTIVITY_FINISH, 2000);
                    }
                }
            }
        }
    }

    /**
     * Connects the long-connection service and gives its binder this screen's handler, so its
     * unlock results arrive as LC_OPEN_LOCK_RESULT messages.
     */
    private ServiceConnection lcConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            TlvLongConnectionServices.LocalBinder binder = (TlvLongConnectionServices.LocalBinder) iBinder;
            lcService = binder.getService();
            binder.setHandler(handler);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            lcService = null;
        }
    };

    /**
     * Channel used for playback and unlock commands. The accept path sets it from channel_no or
     * channel, and type 1 devices and negative values give 0.
     */
    int currentChannel=0;
}
