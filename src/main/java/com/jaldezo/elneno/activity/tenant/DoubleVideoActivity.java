/*
 * Runs a two-way video session with a device. The device's stream plays in videoView, while the
 * phone's camera and microphone are sent through a GlnkDoubleVideo channel whose local preview is
 * drawn into surfaceView. onCreate loads the device record from the intent and the greenDAO store.
 * A plain launch then auto-plays after a short delay, while an incoming call waits until the user
 * accepts it with video or with audio only. The outgoing channel opens only once both camera and
 * audio permissions are held. Delayed work (PTZ repeats, call timer, thumbnail save, voice
 * opening, loading dialog) and the channel's result callbacks all go through DoubleVideoHandler on
 * the main thread, and onDestroy tears down playback, camera and channel in a fixed order.
 */
package com.jaldezo.elneno.activity.tenant;

import android.Manifest;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.hardware.Camera;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaldezo.elneno.activity.BaseActivity;
import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.greendao.GDBeanDeviceInfoDao;
import com.jaldezo.elneno.greendao.GDBeanLockInfoDao;
import com.jaldezo.elneno.greendao.GreenDaoHelper;
import com.jaldezo.elneno.greendao.bean.GDBeanDeviceInfo;
import com.jaldezo.elneno.greendao.bean.GDBeanLockInfo;
import com.jaldezo.elneno.greendao.bean.GDBeanUserInfo;
import com.jaldezo.elneno.service.RingtonePlayer;
import com.jaldezo.elneno.views.TitleBar;
import com.jaldezo.elneno.views.video.SingleVideoView;

import app.player.PlayArguments;
import app.player.VideoViewListener;
import androidx.core.app.ActivityCompat;
import androidx.core.content.PermissionChecker;

import app.config.DeviceAbilityManager;
import app.config.DeviceStatusManager;
import camera.CameraManager;
import app.dialog2.Dialogs;
import app.config.AccountStore;
import permission.PermissionHelper;
import app.util.DensityUtils;
import app.util.DeviceTypeUtil;
import app.util.FileUtils2;
import app.util.ImageSaver;
import app.util.LogUtils;
import app.util.SettingsUtils;

import glnk.doublevideo.GlnkDoubleVideo;
import glnk.doublevideo.GlnkDoubleVideoListener;
import glnk.service.GlnkService;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;

/**
 * Implements PermissionHelper's callbacks so that grant and deny results for the camera and audio
 * pair come back to onPermissionsGranted and onPermissionsDenied.
 */
public class DoubleVideoActivity extends BaseActivity implements PermissionHelper.PermissionCallbacks {
    private static final String TAG = "DoubleVideoActivity";

    @BindView(R.id.statusBarView)
    View mStatusBarView;
    @BindView(R.id.titleBar)
    TitleBar mTitleBar;
    @BindView(R.id.video_window)
    SingleVideoView videoView;
    @BindView(R.id.windowView)
    View windowView;
    @BindView(R.id.video_parent)
    RelativeLayout videoParent;
    @BindView(R.id.lLayoutTimer)
    LinearLayout lLayoutTimer;
    @BindView(R.id.tvTimer)
    TextView tvTimer;
    @BindView(R.id.btn_play)
    ImageView ivPlay;
    @BindView(R.id.tvClickContinue)
    TextView tvClickContinue;
    @BindView(R.id.ivLastFrame)
    ImageView ivLastFrame;
    @BindView(R.id.surfaceView)
    SurfaceView surfaceView;
    @BindView(R.id.tools_layout)
    LinearLayout mToolsLayout;
    @BindView(R.id.iv_definition)
    ImageView ivDefinition;
    @BindView(R.id.iv_record)
    ImageView ivRecord;
    @BindView(R.id.iv_snapshot)
    ImageView ivSnapshot;
    @BindView(R.id.iv_speaker)
    ImageView ivSpeaker;
    @BindView(R.id.h_ptz_ctrl_top)
    ImageView hPtzCtrlTop;
    @BindView(R.id.h_ptz_ctrl_bottom)
    ImageView hPtzCtrlBottom;
    @BindView(R.id.h_ptz_ctrl_left)
    ImageView hPtzCtrlLeft;
    @BindView(R.id.h_ptz_ctrl_right)
    ImageView hPtzCtrlRight;
    @BindView(R.id.h_ptz_ctrl_center)
    ImageView hPtzCtrlCenter;
    @BindView(R.id.h_ptz_layout)
    RelativeLayout hPtzLayout;

    //底部按键
    @BindView(R.id.lLayoutCallVideoOrTalk)
    LinearLayout lLayoutCallVideoOrTalk;
    @BindView(R.id.lLayoutAcceptVideoOrTalk)
    LinearLayout lLayoutAcceptVideoOrTalk;
    @BindView(R.id.ivVideoTalk)
    ImageView ivVideoTalk;
    @BindView(R.id.ivJustTalk)
    ImageView ivJustTalk;
    @BindView(R.id.ivMicrophone)
    ImageView ivMicrophone;
    @BindView(R.id.tvMicrophone)
    TextView tvMicrophone;
    @BindView(R.id.ivCamera)
    ImageView ivCamera;
    @BindView(R.id.tvCamera)
    TextView tvCamera;
    @BindView(R.id.ivCameraCharge)
    ImageView ivCameraCharge;
    @BindView(R.id.rLayoutVideoTalk)
    RelativeLayout rLayoutVideoTalk;
    @BindView(R.id.rLayoutPtzCtrl)
    RelativeLayout rLayoutPtzCtrl;
    @BindView(R.id.ivPtz)
    ImageView ivPtz;

    /**
     * One listener instance serves all four PTZ arrows; it tells them apart by view id, and
     * setPtzListeners attaches it.
     */
    PtzTouchListener ptzTouchListener = new PtzTouchListener();
    /**
     * Gives a 50 ms haptic tick on each PTZ press.
     */
    Vibrator vibrator;
    /**
     * Created in onCreate before anything can post to it; it holds the activity only through a
     * weak reference.
     */
    private DoubleVideoHandler handler;
    /**
     * Becomes true when onAcceptResult gets "yes" or onDDCallingAccept gets "success". The timer
     * tap reads it to decide between ending the call through the video view and finishing at once.
     */
    boolean isAnswered = false;
    private GDBeanUserInfo userInfo;
    private GDBeanDeviceInfo deviceInfo;
    private boolean isVideoStarted;
    /**
     * Records which lens switchCamera opened last. It starts true, so the first switch opens the
     * back camera.
     */
    private boolean isFacingFront = true;

    private Dialog loadingDialog;
    /**
     * Both entries must be granted before openDoubleChannel runs; checkCameraPermission and both
     * permission callbacks test this same set.
     */
    private String[] permissions = {android.Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
    /**
     * Set on each PTZ touch-down and read by the PRESET_START_PTZ loop to decide whether to send
     * the direction again.
     */
    private volatile boolean isPtzActive;
    private boolean isPortrait;
    /**
     * Set when the user is sent to the app settings screen, so that onResume re-checks permissions
     * once on return and then clears it.
     */
    private boolean needPermissionSettings = false;
    /**
     * -1 means no direction has been pressed yet; the repeat loop sends nothing while it holds
     * that value.
     */
    private int ptzDirection = -1;
    /**
     * Non-null only when this activity started the device SDK itself, which tells onDestroy
     * whether it must release it.
     */
    private DeviceStatusManager playbackHelper;
    /**
     * While true, lifting a finger from a PTZ arrow sends no stop command.
     */
    private boolean isPtzLocked;
    private long lastTouchTime = 0;
    /**
     * Call duration in seconds. updateTimer shows the value before incrementing it, so the first
     * display reads 00:00.
     */
    private int elapsedSeconds = 0;
    /**
     * Read from the intent. The value 36 makes an authorized incoming call use acceptCall with the
     * virtual channel; any other value uses askFreeCall.
     */
    private int alarmType = 0;
    /**
     * True when the screen was launched as an incoming call. This disables auto-play, clears
     * notifications in onStart and makes the accept buttons start playback.
     */
    private boolean isCall;
    /**
     * When true, initFromIntent starts the call sound, and the accept paths call stopRingtone
     * instead of stopVibrationAndRingtone.
     */
    private boolean needSound;
    /**
     * Created lazily in openDoubleChannel. Every camera and microphone helper returns early while
     * it is null, so those toggles do nothing before permissions are granted.
     */
    private GlnkDoubleVideo doubleVideo = null;
    /**
     * Mirrors the last startCamera or closeCamera call, so the camera toggle knows which way to
     * go; isMicrophoneOn does the same for the microphone.
     */
    private boolean isCameraOn = false;
    private boolean isMicrophoneOn = false;

    /**
     * Used both by the GlnkDoubleVideo constructor and by switchCamera when it reopens a lens, so
     * both capture paths ask for the same preview rate.
     */
    public static int desiredPreviewFps = 25;
    /**
     * Passed as the outgoing stream's frame rate to the GlnkDoubleVideo constructor.
     */
    public static int videoFrameRate = 20;

    //双向视频的回调函数
    private GlnkDoubleVideoListener doubleVideoListener = new GlnkDoubleVideoListener() {
        @Override
        public void onCloseDoubleAudioResult(String sResult) {
            super.onCloseDoubleAudioResult(sResult);
            LogUtils.debug(TAG, "onCloseDoubleAudioResult sResult = " + sResult);
            // Each SDK callback packs its result string into a Bundle under "sResult" and posts it
            // to handler. The handler was built on the main thread in onCreate, so the result is
            // handled there whatever thread the callback ran on.
            Message msg = new Message();
            Bundle bundle = new Bundle();// 存放数据
            bundle.putString("sResult", sResult);
            msg.setData(bundle);
            // 112 is the value of DoubleVideoHandler.CLOSE_AUDIO_RESULT.
            msg.what = 112;
            handler.sendMessage(msg);
        }

        @Override
        public void onCloseDoubleVideoResult(String sResult) {
            super.onCloseDoubleVideoResult(sResult);
            LogUtils.debug(TAG, "onCloseDoubleVideoResult sResult = " + sResult);
            Message msg = new Message();
            Bundle bundle = new Bundle();// 存放数据
            bundle.putString("sResult", sResult);
            msg.setData(bundle);
            // 110 is the value of DoubleVideoHandler.CLOSE_VIDEO_RESULT.
            msg.what = 110;
            handler.sendMessage(msg);
        }

        @Override
        public void onOpenDoubleAudioResult(String sResult) {
            LogUtils.debug(TAG, "onOpenDoubleAudioResult sResult = " + sResult);
            super.onOpenDoubleAudioResult(sResult);
            Message msg = new Message();
            Bundle bundle = new Bundle();// 存放数据
            bundle.putString("sResult", sResult);
            msg.setData(bundle);
            // 111 is the value of DoubleVideoHandler.OPEN_AUDIO_RESULT.
            msg.what = 111;
            handler.sendMessage(msg);
        }

        @Override
        public void onOpenDoubleVideoResult(String sResult) {
            super.onOpenDoubleVideoResult(sResult);
            LogUtils.debug(TAG, "onOpenDoubleVideoResult sResult = " + sResult);
            Message msg = new Message();
            Bundle bundle = new Bundle();// 存放数据
            bundle.putString("sResult", sResult);
            msg.setData(bundle);
            // 109 is the value of DoubleVideoHandler.OPEN_VIDEO_RESULT.
            msg.what = 109;
            handler.sendMessage(msg);
        }
    };

    /**
     * ButterKnife sends taps on every listed id here. The switch dispatches on the view id, and an
     * icon and its label share one case so that both behave the same.
     */
    @OnClick({R.id.btn_play, R.id.iv_definition, R.id.iv_record, R.id.iv_snapshot, R.id.iv_speaker, R.id.tvClickContinue,
            R.id.ivJustTalk, R.id.ivMicrophone, R.id.tvMicrophone, R.id.ivCamera, R.id.tvCamera, R.id.ivVideoTalk, R.id.ivCameraCharge, R.id.ivPtz,
            R.id.lLayoutTimer, R.id.tvTimer})
    public void onClick(View view) {
        switch (view.getId()) {
            // Swaps the bottom panel between the talk controls and the PTZ pad, so exactly one of
            // the two is visible after each tap.
            case R.id.ivPtz:
                if (rLayoutVideoTalk.getVisibility() == View.VISIBLE) {
                    rLayoutPtzCtrl.setVisibility(View.VISIBLE);
                    rLayoutVideoTalk.setVisibility(View.GONE);
                } else {
                    rLayoutPtzCtrl.setVisibility(View.GONE);
                    rLayoutVideoTalk.setVisibility(View.VISIBLE);
                }
                break;
            // Accepts with video. It silences the ring, swaps the incoming-call buttons for the
            // in-call ones, starts the one-second timer, turns on camera and microphone, and
            // starts remote playback when this is an incoming call.
            case R.id.ivVideoTalk:
                surfaceView.setVisibility(View.VISIBLE);
                if (needSound) {
                    RingtonePlayer.getInstance().stopRingtone();
                } else {
                    RingtonePlayer.getInstance().stopVibrationAndRingtone();
                }
                lLayoutCallVideoOrTalk.setVisibility(View.GONE);
                lLayoutAcceptVideoOrTalk.setVisibility(View.VISIBLE);
                // Removing any pending tick first keeps a single timer chain. Without it, each tap
                // would add another self-rescheduling chain and the count would advance faster
                // than once a second.
                handler.removeMessages(DoubleVideoHandler.PRESET_UPDATE_TIMER);
                handler.sendEmptyMessageDelayed(DoubleVideoHandler.PRESET_UPDATE_TIMER, 1000L);
                startCamera();
                startMicrophone();
                if (isCall) {
                    OnClickPlay();
                }
                break;
            case R.id.ivCamera:
            case R.id.tvCamera:
                if (isCameraOn) {
                    closeCamera();
                } else {
                    // Sets the already open camera's preview to 90 degrees before the outgoing
                    // video restarts. getCamera can return null when no camera is open, and then
                    // only startCamera runs.
                    Camera camera = CameraManager.getInstance().getCamera();
                    if (camera != null) {
                        camera.setDisplayOrientation(90);
                    }
                    startCamera();
                }
                break;
            case R.id.ivMicrophone:
            case R.id.tvMicrophone:
                if (isMicrophoneOn) {
                    closeMicrophone();
                } else {
                    startMicrophone();
                }
                break;
            // Accepts with audio only. It behaves like the video accept but does not touch the
            // camera, and it toggles the microphone, so it turns the microphone off if it was
            // already on.
            case R.id.ivJustTalk:
                if (needSound) {
                    RingtonePlayer.getInstance().stopRingtone();
                } else {
                    RingtonePlayer.getInstance().stopVibrationAndRingtone();
                }
                handler.removeMessages(DoubleVideoHandler.PRESET_UPDATE_TIMER);
                handler.sendEmptyMessageDelayed(DoubleVideoHandler.PRESET_UPDATE_TIMER, 1000L);
                lLayoutCallVideoOrTalk.setVisibility(View.GONE);
                lLayoutAcceptVideoOrTalk.setVisibility(View.VISIBLE);
                if (isCall) {
                    OnClickPlay();
                }
                if (isMicrophoneOn) {
                    closeMicrophone();
                } else {
                    startMicrophone();
                }
                break;
            case R.id.ivCameraCharge:
                switchCamera();
                break;
            // Tapping the timer hangs up. An answered incoming call is ended through the video
            // view and stays open until onCloseResult reports "success". Any other case freezes the
            // last frame and finishes at once.
            case R.id.tvTimer:
            case R.id.lLayoutTimer:
                // Outgoing camera and microphone stop before either hang-up path.
                closeMicrophone();
                closeCamera();
                if (needSound) {
                    RingtonePlayer.getInstance().stopRingtone();
                }
                if (isCall && isAnswered) {
                    if (videoView != null) {
                        videoView.endCall(deviceInfo.getUserid());
                    }
                } else {
                    showLastFrame();
                    finish();
                }
                break;
            case R.id.iv_definition:
                // switchStreamType returns the new stream type; any value other than 6 or 7 leaves
                // the icon unchanged.
                int streamType = videoView.switchStreamType();
                if (streamType == 6) { //标清
                    ivDefinition.setImageResource(R.mipmap.sd_black);
                }
                if (streamType == 7) { //高清
                    ivDefinition.setImageResource(R.mipmap.hd_black);
                }
                break;
            case R.id.iv_record:
                // Above API 28 (P) media is saved through MediaStore and no storage check is made.
                // Older releases need WRITE_EXTERNAL_STORAGE; without it, this tap only requests
                // the permission with code 1.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P || PermissionChecker.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    if (deviceInfo == null) {
                        return;
                    }
                    // The same button saves an ongoing recording or starts a new one.
                    if (videoView.isRecording()) {
                        videoView.saveRecord();
                        showShortToast(R.string.video_been_saved_to_the_album);
                    } else {
                        String userId = deviceInfo.getUserid();
                        String gid = deviceInfo.getGid();
                        String virNo = deviceInfo.getVir_chn_no();
                        String localFileName;
                        // Above API 28 the path is built from gid, channel number and user id with
                        // an "mp4" extension. Otherwise the file is named after the building name
                        // when gid_type is "1", or else after the device name, and falls back to
                        // the gid when that name is empty.
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                            localFileName = FileUtils2.buildMediaFilePath(this, gid, virNo, userId, "mp4");
                        } else {
                            String deviceName;
                            if ("1".equals(deviceInfo.getGid_type())) {
                                deviceName = deviceInfo.getBuliding_name();
                            } else {
                                deviceName = deviceInfo.getDevname();
                            }
                            localFileName = FileUtils2.getVideoSavePath(this, TextUtils.isEmpty(deviceName) ? gid : deviceName);
                        }
                        videoView.startRecord(localFileName);
                    }
                    // Any record tap restarts the 5-second countdown to hiding the controls.
                    handler.removeMessages(DoubleVideoHandler.PRESET_HIDE_CONTROLS);
                    handler.sendEmptyMessageDelayed(DoubleVideoHandler.PRESET_HIDE_CONTROLS, 5000);
                } else {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                }
                break;
            case R.id.iv_snapshot:
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P || PermissionChecker.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    if (deviceInfo == null) {
                        return;
                    }

                    handler.removeMessages(DoubleVideoHandler.PRESET_HIDE_CONTROLS);
                    handler.sendEmptyMessageDelayed(DoubleVideoHandler.PRESET_HIDE_CONTROLS, 5000);
                    // The frame grab and the file write run on a new thread so the UI thread does
                    // not wait on them.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            Bitmap bitmap = videoView.getFrame();
                            if (bitmap != null) {
                                String userId = deviceInfo.getUserid();
                                String gid = deviceInfo.getGid();
                                String virNo = deviceInfo.getVir_chn_no();
                                String deviceName;
                                if ("1".equals(deviceInfo.getGid_type())) {
                                    deviceName = deviceInfo.getBuliding_name();
                                } else {
                                    deviceName = deviceInfo.getDevname();
                                }
                                // For example, a device with an empty name and gid "G1" gets a
                                // file named after "G1".
                                String defaultName = TextUtils.isEmpty(deviceName) ? gid : deviceName;
                                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                                    ImageSaver.saveToMediaStore(DoubleVideoActivity.this, bitmap, defaultName);
                                } else {
                                    ImageSaver.saveToFile(DoubleVideoActivity.this, bitmap, defaultName);
                                }

                                // The shutter sound comes from the app's raw resource and plays
                                // only after a frame was actually saved.
                                Uri uri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.shutter);
                                Ringtone ringtone = RingtoneManager.getRingtone(getApplicationContext(), uri);
                                ringtone.play();
                                showShortToast(R.string.capture_snapshot_success);
                            }
                        }
                    }).start();
                } else {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                }
                break;
            // The play button and the "continue" text both silence any ringing and then start
            // playback.
            case R.id.btn_play:
            case R.id.tvClickContinue:
                if (needSound) {
                    RingtonePlayer.getInstance().stopRingtone();
                } else {
                    RingtonePlayer.getInstance().stopVibrationAndRingtone();
                }
                OnClickPlay();
                break;
            case R.id.iv_speaker:
                onSpeakerClick();
                break;
            default:
                break;
        }
    }

    /**
     * Switches between the portrait layout (status bar, title, tools and definition icon shown)
     * and the landscape layout (full screen with those hidden, and controls hidden after 5
     * seconds). onCreate also calls it directly with the current configuration to set the first
     * layout. After resizing, it asks for camera and read-storage permission with code 1 if the
     * camera permission is missing.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            isPortrait = true;
            setFullScreen(false);
            mStatusBarView.setVisibility(View.VISIBLE);
            mTitleBar.setVisibility(View.VISIBLE);
            mToolsLayout.setVisibility(View.VISIBLE);
            videoView.setOnClickListener(null);
            ivDefinition.setVisibility(View.VISIBLE);
            setLightStatusBar(false);
            getWindow().setStatusBarColor(getResources().getColor(R.color.black_100));
        } else {
            isPortrait = false;
            setFullScreen(true);
            mStatusBarView.setVisibility(View.GONE);
            mTitleBar.setVisibility(View.GONE);
            mToolsLayout.setVisibility(View.GONE);

            ivDefinition.setVisibility(View.GONE);
            handler.sendEmptyMessageDelayed(DoubleVideoHandler.PRESET_HIDE_CONTROLS, 5000);
        }
        adjustVideoViewSize(newConfig);

        if (PermissionChecker.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
        }
    }

    /**
     * Landscape uses the screen width plus twice the status-bar height, and the stored
     * "spScreenWidth" value as height, or the screen height when that value is 0; margins are
     * cleared. Portrait uses the full width and 30% of the height. For example, a 2000 px tall
     * screen gives a 600 px video area.
     */
    private void adjustVideoViewSize(Configuration newConfig) {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int screenWidthPixels = getWindowManager().getDefaultDisplay().getWidth();
        int screenHeightPixels = getWindowManager().getDefaultDisplay().getHeight();
        LogUtils.debug(TAG, "adjustVideoViewSize widthPixels = " + screenWidthPixels + "\nheightPixels = " + screenHeightPixels);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) videoParent.getLayoutParams();
        if (newConfig.orientation== Configuration.ORIENTATION_LANDSCAPE){
            params.width = screenWidthPixels + getStatusBarHeight() * 2;
            int height = SettingsUtils.getIntSetting("spScreenWidth");
            LogUtils.debug(TAG, "adjustVideoViewSize height = " + height);
            // A stored value of 0 is treated as unset.
            if (height != 0) {
                params.height = height;
            } else {
                params.height = screenHeightPixels;
            }
            params.setMargins(0, 0, 0, 0);
        }else {
            params.width = screenWidthPixels;
            params.height = (int) (screenHeightPixels * 0.3);
            LogUtils.debug(TAG, "adjustVideoViewSize params.height = " + params.height);
        }
        videoParent.setLayoutParams(params);
        videoParent.invalidate();
    }

    /**
     * The steps run in order. Window flags come first so an incoming call can show over the lock
     * screen and wake the display. Views are bound and the handler is built before initFromIntent,
     * which may finish the activity. initTitleBar reads deviceInfo, so it runs only after the null
     * check. The layout is applied, the SDK is started if needed, plain launches schedule
     * auto-play, and the permission check opens the outgoing channel.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        // From API 27 (O_MR1) these activity methods give the same lock-screen and wake behaviour
        // as the window flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setTurnScreenOn(true);
            setShowWhenLocked(true);
        }
        setContentView(R.layout.activity_double_video);
        ButterKnife.bind(this);
        handler = new DoubleVideoHandler(this);
        // Kept so that PRESET_SHOW_LOADING and PRESET_HIDE_LOADING can show and dismiss it later.
        loadingDialog = Dialogs.showLoadingDialog(this, "");
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

        initFromIntent(getIntent());
        // nothing to show without a device
        if (deviceInfo == null) {
            finish();
            return;
        }
        initTitleBar();
        setPtzListeners();
        onConfigurationChanged(getResources().getConfiguration());
        // The device SDK is started here only when MainActivity2 has not started it, and it is released in
        // onDestroy.
        if (!MainActivity2.glnkInitialized) {
            playbackHelper = new DeviceStatusManager();
            playbackHelper.initSdk();
        }
        setDefinitionHd();
        needPermissionSettings = false;
        if (!isCall) {
            // Posting with a 10 ms delay lets onCreate return, with layout and permission check
            // done, before playback starts on the main thread.
            handler.sendEmptyMessageDelayed(DoubleVideoHandler.PRESET_AUTO_PLAY, 10);
        }

        checkCameraPermission();
        // Puts the local camera preview above the remote video as a media overlay, with a
        // transparent surface format so the video underneath stays visible.
        surfaceView.setZOrderMediaOverlay(true);
        surfaceView.getHolder().setFormat(PixelFormat.TRANSPARENT);
    }

    /**
     * Opens the outgoing channel at once when both permissions are held. Otherwise it asks through
     * PermissionHelper with a rationale string and request code 0, and the answer comes back
     * through onRequestPermissionsResult to the callbacks below.
     */
    private void checkCameraPermission() {
        if (PermissionHelper.hasPermissions(this, permissions)) {
            openDoubleChannel();
        } else { //没有权限
            PermissionHelper.requestPermissions(this, getString(R.string.camera_pemission),
                    0, permissions);
        }
    }

    /**
     * Pending messages are cleared first so no delayed timer, PTZ repeat or auto-play runs against
     * a destroyed activity. Then playback, ringing, camera, outgoing video and channel are
     * stopped, and the SDK is released only if this activity started it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        if (videoView != null) {
            videoView.stopPlayback();
        }
        RingtonePlayer.getInstance().stopVibrationAndRingtone();
        closeCamera();
        releaseVideo();
        closeChannel();
        if (playbackHelper != null) {
            playbackHelper.release();
        }
    }

    /**
     * Guarded because the channel exists only after permissions were granted.
     */
    private void closeChannel() {
        if (doubleVideo == null) {
            return;
        }
        doubleVideo.closeChannel();
    }

    private void releaseVideo() {
        if (doubleVideo == null) {
            return;
        }
        doubleVideo.releaseVideo();
    }

    /**
     * Every request, including the code-1 storage and camera requests, is forwarded to
     * PermissionHelper, which calls onPermissionsGranted or onPermissionsDenied on this activity.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Returning from the settings screen re-runs the permission check exactly once.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (needPermissionSettings) {
            needPermissionSettings = false;
            checkCameraPermission();
        }
    }

    /**
     * For incoming calls, cancels several specific notification ids and then the rest of this
     * app's notifications with cancelAll.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (isCall) {
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null) {
                manager.cancel(65794);
                manager.cancel(65796);
                manager.cancel(65795);
                manager.cancel(0);
                manager.cancelAll();
            }
        }
    }

    /**
     * The request code is ignored. The dialog appears only while the camera and audio pair is
     * still incomplete, so a denied storage request on its own does not trigger it.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (!PermissionHelper.hasPermissions(this, permissions)) {
            showPermissionDialog();
        }
    }

    /**
     * Re-checks the full pair, because a grant can cover only part of it; the channel opens only
     * when both are held.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        if (PermissionHelper.hasPermissions(this, permissions)) {
            openDoubleChannel();
        } else { //没有权限
            showPermissionDialog();
        }
    }

    private void hideControls(int state) {
    }

    /**
     * true means playback is showing, so the play icon, the "continue" text and the frozen last
     * frame are all hidden; false only brings the play icon back.
     */
    void setPlayVisible(boolean visible) {
        ivPlay.setVisibility(visible ? View.GONE : View.VISIBLE);
        if (visible) {
            tvClickContinue.setVisibility(View.GONE);
            ivLastFrame.setVisibility(View.GONE);
        }
    }

    /**
     * Starts remote playback. It returns early when there is no device, when the cached state is
     * negative, or when a player already exists, so repeated taps never open a second stream. It
     * then installs the playback listener, builds PlayArguments and chooses single-channel or
     * channel play by device type.
     */
    public void OnClickPlay() {
        if (deviceInfo == null) {
            return;
        }
        int online = DeviceAbilityManager.getInstance().getCachedState(deviceInfo.getGid());
        // A negative cached state counts as offline, and the value is inserted into the toast
        // text.
        if (online < 0) {
            showLongToast(String.format(getString(R.string.device_offline_try_again_later), String.valueOf(online)));
            return;
        }

        if (videoView.hasPlayer()) {
            return;
        }

        videoView.setVideoViewListener(new VideoViewListener() {
            @Override
            public void onDataNotUpdated(int error) {
                super.onDataNotUpdated(error);
                String tips = getString(R.string.Your_4G_IPC_device_has_not_updated_the_data_yet, String.valueOf(error));
                showMessageDialogAndMaybeFinish(tips, true);
            }

            @Override
            public void onVideoSizeChanged(int width, int height) {
                super.onVideoSizeChanged(width, height);
                AccountStore.savePlayingInfo(DoubleVideoActivity.this, deviceInfo.getGid(), deviceInfo.getVir_chn_no(), "0");
                handler.sendEmptyMessageDelayed(DoubleVideoHandler.PRESET_SAVE_THUMBNAIL, 1500L);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        setPlayVisible(true);
                        tvClickContinue.setVisibility(View.GONE);
                        ivLastFrame.setVisibility(View.GONE);
                        int deviceType = DeviceTypeUtil.getDeviceType(deviceInfo.getGid());
                        if (3 == deviceType) {
                            String isDemo = SettingsUtils.getStringSettingOr("spAD1801" + deviceInfo.getGid(), "");
                            if (!TextUtils.isEmpty(isDemo) && isDemo.equals("true")) {
                                handler.sendEmptyMessageDelayed(DoubleVideoHandler.PRESET_LONG_TIME_EXIT, 90000);
                            } else {
                                handler.sendEmptyMessageDelayed(DoubleVideoHandler.PRESET_LONG_TIME_EXIT, 300000);
                            }
                        } else {
                            handler.sendEmptyMessageDelayed(DoubleVideoHandler.PRESET_LONG_TIME_EXIT, 300000);
                        }
                        if (isPortrait) {
                            mTitleBar.setRightIcon(R.mipmap.overscreen);
                            mTitleBar.setRightPadding((int) DensityUtils.dpToPx(DoubleVideoActivity.this, 8));
                        }

                        // Devices whose manufacturer string contains "samsung" get talk and track
                        // values of 4 and 3; all others get 2 and 2.
                        if (Build.MANUFACTURER.contains("samsung")) {
                            videoView.setTalkValue(4f);
                            videoView.setTrackValue(3f);
                        } else {
                            videoView.setTalkValue(2f);
                            videoView.setTrackValue(2f);
                        }
                    }
                });

                // PRESET_OPEN_VOICE calls onSpeakerClick, which toggles listening, so device audio
                // is switched on only if it was not already on.
                if (!"2".equals(deviceInfo.getGid_type())) {
                    handler.sendEmptyMessageDelayed(DoubleVideoHandler.PRESET_OPEN_VOICE, 500);
                }

                isVideoStarted = true;
            }

            @Override
            public void onInnerAbilityRsp(String sData) {
                super.onInnerAbilityRsp(sData);
                LogUtils.debug(TAG, "onInnerAbilityRsp sData = " + sData);
            }

            @Override
            public void onVideoAuthorized(int result) {
                // 未授权
                if (result != 1) {
                    String tips = getString(R.string.video_authorized_err, result);
                    showMessageDialogAndMaybeFinish(tips, true);
                } else {
                    if (isCall && !isAnswered) {
                        if (36 == alarmType) {
                            if (!TextUtils.isEmpty(deviceInfo.getVir_chn_no())) {
                                // The virtual channel string must be numeric here, because
                                // Integer.parseInt throws on anything else; an empty string skips
                                // the call.
                                videoView.acceptCall(Integer.parseInt(deviceInfo.getVir_chn_no()), deviceInfo.getUserid());
                            }
                        } else {
                            videoView.askFreeCall();
                        }
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            setPlayVisible(true);
                            videoView.stopTracking();
                            LogUtils.debug(TAG, "run stopTalking 1 = ");
                            videoView.stopTalking();
                        }
                    });
                }
            }

            @Override
            public void onVideoDisconnect(int error) {
                LogUtils.debug(TAG, "onVideoDisconnect " + error);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        setPlayVisible(false);
                        setSpeakerState(false);
                    }
                });
            }

            @Override
            public void onTalkResp(final int result) {
                LogUtils.debug(TAG, "onTalkResp : " + result);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (result == 1) {
                            ivMicrophone.setImageResource(R.mipmap.microphone_on);
                            tvMicrophone.setText(R.string.microphone_on);
                        } else {
                            showCustomToast(R.string.Intercom_is_occupied);
                            ivMicrophone.setImageResource(R.mipmap.microphone_off);
                            tvMicrophone.setText(R.string.microphone_off);
                        }
                    }
                });
            }

            @Override
            public void onAcceptResult(String answer) {
                super.onAcceptResult(answer);
                if ("yes".equals(answer)) {
                    isAnswered = true;
                }
            }

            @Override
            public void onCloseResult(String result, String reason) {
                super.onCloseResult(result, reason);
                if ("success".equals(result)) {
                    if (videoView.hasPlayer()) {
                        videoView.stopPlayback();
                    }
                    finish();
                }
            }

            @Override
            public void onVideoIoCtrl(int type, byte[] data) {
                super.onVideoIoCtrl(type, data);
                if (type == -1) {
                    String text = new String(data);
                    LogUtils.debug(TAG, "onVideoIoCtrl s = " + text);
                }
            }

            @Override
            public void onDDCallingAccept(String response, String reason) {
                super.onDDCallingAccept(response, reason);
                String tips = getString(R.string.fail);
                if ("allow_connect".equals(response)) {
                    tips = getString(R.string.allow_connect);
                } else if ("forbid_connect".equals(response) || "forbid_connect_vir".equals(response) || "forbid_connect_ing".equals(response)) {
                    tips = getString(R.string.has_been_answered);
                } else if ("success".equals(response)) { //成功的话，通话中
                    isAnswered = true;
                    return;
                }
                showMessageDialog(tips, new BaseActivity.DialogCallback() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        dialog.cancel();
                        finish();
                    }
                });
            }
        });
        // The login is fixed to "admin" with the device record's password; channel, play mode and
        // data type are fixed to 0, 0 and 1.
        PlayArguments params = new PlayArguments();
        params.gid = deviceInfo.getGid();
        params.username = "admin";
        params.password = deviceInfo.getGid_passwd();
        params.channel = 0;
        params.playMode = 0;
        params.dataType = 1;

        LogUtils.debug(TAG, "OnClickPlay switchStreamType = " + videoView.getStreamType());
        int type = DeviceTypeUtil.getDeviceType(deviceInfo.getGid());
        // Device types 2, 5 and 7 play a single stream whose type comes from the per-device
        // "bitStreamMode" setting, which defaults to true: true gives 1 with the SD icon and false
        // gives 0 with the HD icon. Every other type plays stream 0 with the HD icon through
        // playDeviceWithChannel.
        boolean isDoorbell = (type == 2 || type == 5 || type == 7);
        boolean isSingleChannel = isDoorbell;
        if (isSingleChannel) {
            boolean expStreamMode = SettingsUtils.getBooleanSettingOr("bitStreamMode" + deviceInfo.getGid(), true);
            if (expStreamMode) {
                params.streamType = 1;
                ivDefinition.setImageResource(R.mipmap.sd_black);
            } else {
                params.streamType = 0;
                ivDefinition.setImageResource(R.mipmap.hd_black);
            }
            videoView.playDevice(deviceInfo, params);
        } else {
            params.streamType = 0;
            ivDefinition.setImageResource(R.mipmap.hd_black);
            videoView.playDeviceWithChannel(deviceInfo, params);
        }
        // Hides the play overlay right away, before the first frame arrives.
        setPlayVisible(true);
    }

    /**
     * Reads the ids and call flags from the intent and starts the call sound before any lookup. It
     * loads the user and the first device row matching user id, gid and virtual channel. If no
     * device matches, it toasts and finishes. Otherwise it registers the gid with GlnkService and
     * attaches the device's lock records, or an empty list when there are none.
     */
    private void initFromIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        LogUtils.debug(TAG, "initFromIntent from = " + getIntent().getStringExtra("FROM"));
        String userid = intent.getStringExtra("USERINFO_USERID");
        String mDeviceGid = intent.getStringExtra("DEVICE_GID");
        String mvirNo = intent.getStringExtra("DEVICEINFO_VIR_NO");
        isCall = intent.getBooleanExtra("isCall", false);
        alarmType = intent.getIntExtra("alarmType", 0);
        needSound = intent.getBooleanExtra("needSound", false);
        LogUtils.debug(TAG, "initFromIntent mNeedSound = " + needSound);
        LogUtils.debug(TAG, "initFromIntent mIsCall = " + isCall + "\nalarm_type = " + alarmType + "\ndeviceinfo_vir_no = " + mvirNo);

        if (needSound) {
            RingtonePlayer.getInstance().playSound("CALL");
        }
        // Without a user id it returns with deviceInfo still null, and onCreate then finishes.
        if (TextUtils.isEmpty(userid)) {
            return;
        }
        AbstractDao<GDBeanUserInfo, String> userInfoDao = GreenDaoHelper.Instance().getUserInfoDao();
        // Loaded only while userInfo is still null. It stays null when the user id has no row, and
        // saveThumbnail then does nothing.
        if (userInfo == null) {
            userInfo = userInfoDao.load(userid);
        }

        AbstractDao<GDBeanDeviceInfo, String> deviceInfoDao = GreenDaoHelper.Instance().getDeviceInfoDao();
        List<GDBeanDeviceInfo> deviceInfos = deviceInfoDao.queryBuilder().where(GDBeanDeviceInfoDao.Properties.Userid.eq(userid),
                GDBeanDeviceInfoDao.Properties.Gid.eq(mDeviceGid),
                GDBeanDeviceInfoDao.Properties.Vir_chn_no.eq(mvirNo)).list();

        // When several rows match, the first one is used.
        if (deviceInfos.size() > 0) {
            deviceInfo = deviceInfos.get(0);
        }

        if (deviceInfo == null) {
            showShortToast(R.string.parameter_error);
            finish();
            return;
        }
        GlnkService.getInstance().addGid(deviceInfo.getGid());
        String devForeignKey = deviceInfo.getSelf_primary_key();
        AbstractDao<GDBeanLockInfo, Long> lockInfoDao = GreenDaoHelper.Instance().getLockInfoDao();
        List<GDBeanLockInfo> lockInfos = lockInfoDao.queryBuilder().where(GDBeanLockInfoDao.Properties.Dev_foreign_key.eq(devForeignKey)).list();
        // The lock list attached to the device is never null; no matches give an empty list.
        if (lockInfos == null || lockInfos.size() == 0) {
            deviceInfo.setOriLockId(new ArrayList<GDBeanLockInfo>());
        } else {
            deviceInfo.setOriLockId(lockInfos);
        }
    }

    /**
     * A press cancels the auto-hide, marks PTZ active, sends the direction once at once, schedules
     * a repeat after 300 ms and vibrates for 50 ms. Lifting or cancelling sends direction 0 with
     * argument 1 unless PTZ is locked, cancels the repeat and schedules hiding the controls after
     * 5 s.
     */
    private class PtzTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    handler.removeMessages(DoubleVideoHandler.PRESET_HIDE_CONTROLS);
                    isPtzActive = true;
                    handler.sendEmptyMessageDelayed(DoubleVideoHandler.PRESET_START_PTZ, 300);
                    // Each direction accepts both its h_ and its v_ arrow id.
                    switch (v.getId()) {
                        case R.id.h_ptz_ctrl_top: //上
                        case R.id.v_ptz_ctrl_top:
                            // The case labels map top, bottom, left and right to 9, 10, 11 and 12.
                            // The value is stored so the repeat loop resends the same direction.
                            ptzDirection = 9;
                            videoView.sendPtzCmd(ptzDirection, 2);
                            break;
                        case R.id.h_ptz_ctrl_bottom:
                        case R.id.v_ptz_ctrl_bottom:
                            ptzDirection = 10;
                            videoView.sendPtzCmd(ptzDirection, 2);
                            break;
                        case R.id.h_ptz_ctrl_left:
                        case R.id.v_ptz_ctrl_left:
                            ptzDirection = 11;
                            videoView.sendPtzCmd(ptzDirection, 2);
                            break;
                        case R.id.h_ptz_ctrl_right:
                        case R.id.v_ptz_ctrl_right:
                            ptzDirection = 12;
                            videoView.sendPtzCmd(ptzDirection, 2);
                            break;
                    }
                    vibrator.vibrate(50);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (!isPtzLocked) {
                        videoView.sendPtzCmd(0, 1);
                    }
                    handler.removeMessages(DoubleVideoHandler.PRESET_START_PTZ);
                    handler.sendEmptyMessageDelayed(DoubleVideoHandler.PRESET_HIDE_CONTROLS, 5000);
                    break;
            }
            // Returning true consumes the gesture; a touch listener that returned false on
            // ACTION_DOWN would not receive the later ACTION_UP.
            return true;
        }
    }

    /**
     * Called by the repeat loop to resend the held direction with argument 2; it does nothing when
     * the view is missing.
     */
    public void ptzControl(int direction) {
        if (videoView == null) {
            return;
        }
        videoView.sendPtzCmd(direction, 2);
    }

    /**
     * Only the four arrows of the horizontal layout get the touch listener; the center view gets
     * none here.
     */
    private void setPtzListeners() {
        findViewById(R.id.h_ptz_ctrl_top).setOnTouchListener(ptzTouchListener);
        findViewById(R.id.h_ptz_ctrl_bottom).setOnTouchListener(ptzTouchListener);
        findViewById(R.id.h_ptz_ctrl_left).setOnTouchListener(ptzTouchListener);
        findViewById(R.id.h_ptz_ctrl_right).setOnTouchListener(ptzTouchListener);
    }

    /**
     * Static, holding the activity only weakly, so delayed messages (up to the 300 s exit timer)
     * do not keep a finished activity alive. Every message first checks that the activity still
     * exists.
     */
    private static class DoubleVideoHandler extends Handler {
        /**
         * 109 to 112 must stay equal to the literals that doubleVideoListener puts in msg.what.
         */
        private static final int OPEN_VIDEO_RESULT = 109; //视频开启结果
        private static final int CLOSE_VIDEO_RESULT = 110; //视频关闭结果
        private static final int OPEN_AUDIO_RESULT = 111; //音频开启结果
        private static final int CLOSE_AUDIO_RESULT = 112; //音频关闭结果

        private static final int PRESET_START_PTZ = 100;
        private static final int PRESET_AUTO_PLAY = 101;
        private static final int PRESET_SAVE_THUMBNAIL = 102;
        private static final int PRESET_OPEN_VOICE = 103;
        private static final int PRESET_HIDE_CONTROLS = 104;
        private static final int PRESET_LONG_TIME_EXIT = 105;
        private static final int PRESET_SHOW_LOADING = 106;
        private static final int PRESET_HIDE_LOADING = 107;
        private static final int PRESET_UPDATE_TIMER = 113;
        WeakReference<DoubleVideoActivity> activityRef;

        DoubleVideoHandler(DoubleVideoActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            DoubleVideoActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case PRESET_START_PTZ:
                    // Removing first keeps at most one repeat pending. For example, a press sends
                    // at once, then again at 300 ms and at 600 ms, until release removes the
                    // pending message.
                    removeMessages(PRESET_START_PTZ);
                    LogUtils.debug(TAG, "handleMessage activity.ptzCtrl = " + activity.isPtzActive);
                    if (activity.isPtzActive && activity.ptzDirection != -1) {
                        activity.ptzControl(activity.ptzDirection);
                        sendEmptyMessageDelayed(PRESET_START_PTZ, 300);
                    }
                    break;
                case PRESET_AUTO_PLAY:
                    activity.OnClickPlay();
                    break;
                case PRESET_SAVE_THUMBNAIL:
                    activity.saveThumbnail();
                    break;
                case PRESET_OPEN_VOICE:
                    // Sets the started flag before toggling the device audio.
                    activity.isVideoStarted = true;
                    activity.onSpeakerClick();
                    break;
                case PRESET_HIDE_CONTROLS:
                    activity.hideControls(View.GONE);
                    break;
                case PRESET_LONG_TIME_EXIT:
                    break;
                case PRESET_SHOW_LOADING:
                    try {
                        // Skips showing the dialog on a finishing activity, and the try/catch
                        // absorbs window errors from showing or dismissing it.
                        if (!activity.isFinishing() && activity.loadingDialog != null && !activity.loadingDialog.isShowing()) {
                            activity.loadingDialog.show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                case PRESET_HIDE_LOADING:
                    try {
                        if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
                            activity.loadingDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case OPEN_VIDEO_RESULT:
                    Bundle data = msg.getData();
                    // The raw result string that doubleVideoListener stored under "sResult".
                    String sResult = data.getString("sResult");
                    break;
                case CLOSE_VIDEO_RESULT:
                    data = msg.getData();
                    sResult = data.getString("sResult");
                    break;
                case CLOSE_AUDIO_RESULT:
                    data = msg.getData();
                    sResult = data.getString("sResult");
                    break;
                case OPEN_AUDIO_RESULT:
                    data = msg.getData();
                    sResult = data.getString("sResult");
                    if (sResult.equals("success")) {
                    } else if (sResult.equals("inuse")) {
                    } else { //其他原因引起的开启失败
                    }
                    break;
                case PRESET_UPDATE_TIMER:
                    // updateTimer posts the next tick itself, so one message keeps the clock
                    // running.
                    activity.updateTimer();
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    }

    /**
     * Does nothing before a player exists. Otherwise it toggles device audio and restarts the
     * 5-second hide countdown.
     */
    public void onSpeakerClick() {
        if (videoView == null) {
            return;
        }
        if (!videoView.hasPlayer()) {
            return;
        }
        toggleTracking();
        handler.removeMessages(DoubleVideoHandler.PRESET_HIDE_CONTROLS);
        handler.sendEmptyMessageDelayed(DoubleVideoHandler.PRESET_HIDE_CONTROLS, 5000);
    }

    /**
     * isTracking decides the direction; the value returned by startTracking is only logged.
     */
    private void toggleTracking() {
        if (!videoView.isTracking()) { //音频未开启
            LogUtils.error(TAG, "startTracking2 : " + videoView.startTracking());
            setSpeakerState(true);
        } else {
            videoView.stopTracking();
            setSpeakerState(false);
        }
    }

    /**
     * Opening shows the speaker icon only if tracking actually started; closing always shows the
     * speaker-off icon.
     */
    private void setSpeakerState(boolean open) {
        if (open) { //打开声音
            if (videoView.isTracking()) {
                ivSpeaker.setImageResource(R.mipmap.speaker_black);
            }
        } else {
            ivSpeaker.setImageResource(R.mipmap.speaker_off_black);
        }
    }

    public void showPermissionDialog() {
        Dialogs.showConfirmDialog(this, getString(R.string.camera_pemission), getString(R.string.comfirm), new Dialogs.ConfirmListener() {
            @Override
            public void onConfirm(Dialog dialog) {
                // Setting the flag before leaving makes onResume re-check permissions when the
                // user comes back from the app details screen; NEW_TASK starts the settings screen
                // in its own task.
                dialog.dismiss();
                needPermissionSettings = true;
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
            }
        }).show();
    }

    /**
     * Opens the opposite lens at 1920x1080 and desiredPreviewFps, then starts its preview at 90
     * degrees. The flag flips before the camera is checked, so it changes even when no camera is
     * returned. For example, starting from true opens the back camera and leaves the flag false.
     */
    public void switchCamera() {
        CameraManager cameraManager = CameraManager.getInstance();
        if (cameraManager == null) {
            return;
        }
        //主次摄切换
        LogUtils.debug(TAG, "switchCamera IS_FACING_FRONT = " + isFacingFront);
        if (isFacingFront) { //后置
            cameraManager.openCamera(1920, 1080, desiredPreviewFps, Camera.CameraInfo.CAMERA_FACING_BACK, false);
        } else { //前置
            cameraManager.openCamera(1920, 1080, desiredPreviewFps, Camera.CameraInfo.CAMERA_FACING_FRONT, false);
        }
        isFacingFront = !isFacingFront;
        Camera camera = cameraManager.getCamera();
        if (camera == null) {
            return;
        }
        camera.startPreview();
        camera.setDisplayOrientation(90);
    }

    private void setDefinitionHd() {
        ivDefinition.setImageResource(R.mipmap.hd_black);
    }

    /**
     * Shows the play controls, resets the definition and speaker icons, and puts the current frame
     * into ivLastFrame. The frame is grabbed before stopPlayback, so the picture left on screen is
     * the last one played.
     */
    private void showLastFrame() {
        ivPlay.setVisibility(View.VISIBLE);
        tvClickContinue.setVisibility(View.VISIBLE);
        ivLastFrame.setVisibility(View.VISIBLE);
        setDefinitionHd();
        setSpeakerState(false);
        if (videoView != null) {
            Bitmap bitmap = videoView.getFrame();
            if (bitmap != null) {
                ivLastFrame.setImageBitmap(bitmap);
            }
            videoView.stopPlayback();
        }
    }

    /**
     * Needs a device, a user and a running player. On a new thread it grabs a frame, deletes any
     * old ".thumbnail" in the path built from user id, gid, channel and "0", saves the new one and
     * recycles the bitmap.
     */
    private void saveThumbnail() {
        if (deviceInfo == null) {
            return;
        }
        if (userInfo == null) {
            return;
        }

        if (!videoView.hasPlayer()) {
            return;
        }

        // Captured as finals so the background thread reads fixed values.
        final String userId = deviceInfo.getUserid();
        final String gid = deviceInfo.getGid();
        final String virNo = deviceInfo.getVir_chn_no();

        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = videoView.getFrame();
                if (bitmap != null) {
                    String basePath = FileUtils2.buildFilePath(DoubleVideoActivity.this, userId, gid, virNo, "0", null);
                    if (basePath != null) {
                        File thumbnailFile = new File(basePath, ".thumbnail");
                        if (thumbnailFile.exists()) {
                            thumbnailFile.delete();
                        }
                    }
                    ImageSaver.saveBitmap(bitmap, basePath, ".thumbnail");
                    if (!bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                }
            }
        }).start();
    }

    /**
     * Formats elapsedSeconds as zero-padded mm:ss, increments it and schedules the next tick in 1
     * s. For example, 75 becomes "01:15", and at 6000 s the minutes show three digits, as in
     * "100:00".
     */
    private void updateTimer() {
        int mm = elapsedSeconds / 60;
        int ss = elapsedSeconds % 60;
        StringBuilder sb = new StringBuilder();
        if (mm < 10) {
            sb.append("0");
        }
        sb.append(mm);
        sb.append(":");
        if (ss < 10) {
            sb.append("0");
        }
        sb.append(ss);
        lLayoutTimer.setVisibility(View.VISIBLE);
        tvTimer.setText(sb.toString());
        elapsedSeconds++;
        handler.sendEmptyMessageDelayed(DoubleVideoHandler.PRESET_UPDATE_TIMER, 1000L);
    }

    /**
     * Type-1 devices show the building name followed by the unit label in parentheses, such as
     * "Tower A(2)"; others show the device name. The left icon finishes the activity with a fade,
     * and the right icon has no action.
     */
    private void initTitleBar() {
        String deviceName;
        if (1 == DeviceTypeUtil.getDeviceType(deviceInfo.getGid())) {
            deviceName = deviceInfo.getBuliding_name() + "(" + deviceInfo.getUnit_label() + ")";
        } else {
            deviceName = deviceInfo.getDevname();
        }
        TextView textView = new TextView(this);
        textView.setText(deviceName);
        textView.setTextColor(getResources().getColor(R.color.white_100));
        textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        textView.setTextSize(18);
        mTitleBar.getMiddleLayout().addView(textView);
        mTitleBar.setLeftIcon(R.mipmap.back_white);
        mTitleBar.setLineVisible(View.GONE);
        mTitleBar.setTitleTextColor(Color.WHITE);
        mTitleBar.setTitleBackgroundColor(R.color.black_100);
        mTitleBar.setOnClickTitleBar(new TitleBar.OnTitleBarClickListener() {
            @Override
            public void onLeftIconClick(View v) {
                finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }

            @Override
            public void onRightIconClick(View v) {
            }
        });

        deviceInfo.getMain_or_sub_flag();
    }

    //打开双向通道
    private void openDoubleChannel() {
        LogUtils.debug(TAG, "openDoubleChannel VIDEO_FRAMERATE = " + videoFrameRate + "\nDESIRED_PREVIEW_FPS = " + desiredPreviewFps);
        // The GlnkDoubleVideo is built once and reused on later calls, such as after permissions
        // are granted again. The listener is set again and the channel is opened with "admin" and
        // the device password on every call.
        if (doubleVideo == null) {
            doubleVideo = new GlnkDoubleVideo(surfaceView, 640*960, videoFrameRate, 2, 1080, 1920, desiredPreviewFps);
            doubleVideo.setDebug(true, true);
        }
        doubleVideo.setGlnkDoubleVideoListener(doubleVideoListener);
        doubleVideo.openChannel(deviceInfo.getGid(), "admin", deviceInfo.getGid_passwd());
    }

    /**
     * Does nothing until the channel exists. Otherwise it marks the camera on, updates the icon
     * and label, shows the preview surface and starts the outgoing video.
     */
    private void startCamera() {
        if (doubleVideo == null) {
            return;
        }
        isCameraOn = true;
        ivCamera.setImageResource(R.mipmap.camera_on);
        tvCamera.setText(R.string.camera_on);
        surfaceView.setVisibility(View.VISIBLE);
        doubleVideo.startDoubleVideo();
    }

    /**
     * Also hides the preview surface, so no stale local image stays over the remote video.
     */
    private void closeCamera() {
        if (doubleVideo == null) {
            return;
        }
        isCameraOn = false;
        ivCamera.setImageResource(R.mipmap.camera_off);
        tvCamera.setText(R.string.camera_off);
        surfaceView.setVisibility(View.GONE);
        doubleVideo.stopDoubleVideo();
    }

    /**
     * Starts the outgoing audio first, then marks the microphone on for the toggle and the icon.
     */
    private void startMicrophone() {
        if (doubleVideo == null) {
            return;
        }
        doubleVideo.startDoubleAudio();
        ivMicrophone.setImageResource(R.mipmap.microphone_on);
        tvMicrophone.setText(R.string.microphone_on);
        isMicrophoneOn = true;
    }

    /**
     * Stops the outgoing audio and clears the flag so the next toggle turns the microphone back
     * on.
     */
    private void closeMicrophone() {
        if (doubleVideo == null) {
            return;
        }
        doubleVideo.stopDoubleAudio();
        ivMicrophone.setImageResource(R.mipmap.microphone_off);
        tvMicrophone.setText(R.string.microphone_off);
        isMicrophoneOn = false;
    }
}
