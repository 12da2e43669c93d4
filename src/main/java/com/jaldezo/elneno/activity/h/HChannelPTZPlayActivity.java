/*
 * Plays two live streams from one device side by side: a main view started with stream type 0 and
 * a channel view started with stream type 1. Each sits in its own zoomable layout, and the screen
 * adds PTZ arrows, zoom buttons, talk, speaker, snapshot, recording, night-mode selection and a
 * service-expiry prompt. onCreate loads the device and user from the intent extras, binds the
 * controls and applies the current orientation. onResume then queues handler message 4609, which
 * runs OnClickPlay; that installs the stream callbacks and starts both views, and onStop stops
 * them again. Timed behaviour runs through the PlayHandler message codes, including PTZ repeat,
 * zoom repeat, tool auto-hide, the inactivity freeze and the loading dialog.
 */
package com.jaldezo.elneno.activity.h;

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
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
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
import android.widget.ScrollView;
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
import com.jaldezo.elneno.greendao.GreenDaoHelper;
import com.jaldezo.elneno.greendao.bean.GDBeanDeviceInfo;
import com.jaldezo.elneno.greendao.bean.GDBeanLockInfo;
import com.jaldezo.elneno.greendao.bean.GDBeanUserInfo;
import com.jaldezo.elneno.views.ZoomLayout;
import com.jaldezo.elneno.views.hvideo.HSingleVideoView;

import app.config.AccountStore;
import app.config.DeviceAbilityManager;
import app.device.ForceUpdateConnect;
import app.dialog2.Dialogs;
import broadcast.LocalBroadcastHelper;
import app.player.PlayArguments;
import app.player.VideoViewListener2;

import java.io.File;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;
import org.json.JSONObject;

public class HChannelPTZPlayActivity extends BaseActivity {
    /**
     * Registered with LocalBroadcastHelper in onCreate for two alarm actions and unregistered in
     * onDestroy, so alarms are only handled while this screen exists.
     */
    private AlarmReceiver alarmReceiver;
    /**
     * Set true only by the delayed runnable that runs after the first video size change when
     * halfTalkSwitch is set; until then TalkTouchListener rejects presses with a "not ready"
     * toast.
     */
    private boolean talking = false;
    /**
     * Gate for OnClickTalk; it becomes true on message 4611 or in onVideoSizeChanged when
     * fullDuplex is set.
     */
    private boolean talkEnabled = false;
    private boolean pendingTalk = false;
    /**
     * Both flags are cleared on every PTZ ACTION_DOWN; ptzMoved decides on release whether the (0,
     * 1) PTZ command is sent.
     */
    private boolean ptzMoved;
    private boolean ptzTouchMoved;
    /**
     * Volatile because message 4613 reads it on each repeat; it is set true on ACTION_DOWN, and
     * the repeat loop stops only when message 4613 is removed on release.
     */
    private volatile boolean ptzCtrl;
    /**
     * Holds the last direction code chosen by a PTZ button (12, 11, 9 or 10); -1 means no button
     * has been pressed yet, and message 4613 does nothing until then.
     */
    private int ptzDirection = -1;
    /**
     * Remembers the mode passed to switchLightMode so onHcNightModeSetRsp can repaint the
     * selection with it when the device reports success.
     */
    private int nightMode;
    /**
     * Compared with "smart", "grey" and "color" in onClick; a match skips sending the same mode
     * again.
     */
    private String lightMode = "";
    /**
     * True only while the press-to-talk control is held; onTalkResp uses it to choose between
     * showing the active talk state and stopping a talk that was released before the device
     * answered.
     */
    private boolean halfTalkPressed = false;
    /**
     * Armed in onCreate and consumed by the first onVideoSizeChanged in half-duplex mode, which
     * schedules the one-time audio setup that enables press-to-talk.
     */
    private boolean halfTalkSwitch = false;
    /**
     * Chooses which talk control is shown, the full-duplex toggle or the press-to-talk button, in
     * both orientations and in setToolsVisibility; onCreate sets it false.
     */
    private boolean fullDuplex;
    /**
     * Updated in onConfigurationChanged; the play callback shows the rotate button only when this
     * is true.
     */
    private boolean portrait;
    private boolean ptzLocked = false;
    private boolean ptzEnabled = false;
    private long lastTouchTime = 0;
    /**
     * Last zoom factor applied to the main view, kept between 1 and 5 in steps of 0.5 by zoomIn
     * and zoomOut. Both re-read the layout's current zoom first, so pinch changes are taken into
     * account.
     */
    private float zoomScale = 1;
    private PlayHandler handler;
    /**
     * Shown through message 100 and dismissed through message 101, so the calls always run on the
     * handler's thread.
     */
    private Dialog loadingDialog;
    /**
     * Both records come from the database in loadDeviceFromIntent. onCreate finishes the activity
     * when deviceInfo stays null, so later handlers use it without a null check.
     */
    private GDBeanUserInfo userInfo;
    private GDBeanDeviceInfo deviceInfo;
    @BindView(R.id.windowView)
    View windowView;
    @BindView(R.id.video_window_main)
    HSingleVideoView videoViewMain;
    @BindView(R.id.video_window_channel)
    HSingleVideoView videoViewChannel;
    @BindView(R.id.zoomLayoutMain)
    ZoomLayout zoomLayoutMain;
    @BindView(R.id.zoomLayoutChannel)
    ZoomLayout zoomLayoutChannel;
    @BindView(R.id.mToolsLayout)
    LinearLayout mToolsLayout;
    @BindView(R.id.cLayout4GExpireTips)
    ConstraintLayout cLayout4GExpireTips;
    @BindView(R.id.tvClickContinue)
    TextView tvClickContinue;
    @BindView(R.id.rlSmart)
    RelativeLayout rlSmart;
    @BindView(R.id.ivSmart)
    ImageView ivSmart;
    @BindView(R.id.ivPlay)
    ImageView ivPlay;
    @BindView(R.id.lLayoutRecharge)
    LinearLayout lLayoutRecharge;
    @BindView(R.id.tvRechargeTips)
    TextView tvRechargeTips;
    @BindView(R.id.ivSnapShot)
    ImageView ivSnapShot;
    @BindView(R.id.ivRecord)
    ImageView ivRecord;
    @BindView(R.id.ivSDCard)
    ImageView ivSDCard;
    @BindView(R.id.ivSpeaker)
    ImageView ivSpeaker;
    @BindView(R.id.ivSpeaker2)
    ImageView ivSpeaker2;
    @BindView(R.id.talkBtnIv2)
    ImageView talkBtnIv2;
    @BindView(R.id.pressBtnIv2)
    ImageView pressBtnIv2;
    @BindView(R.id.v_ptz_layout)
    ConstraintLayout mVPtzCtrlLayout;
    @BindView(R.id.v_tools_layout)
    LinearLayout mVToolsLayout;
    @BindView(R.id.all_day_black_and_white_layout)
    RelativeLayout allDayBlackAndWhiteLayout;
    @BindView(R.id.all_day_color_layout)
    RelativeLayout allDayColorLayout;
    @BindView(R.id.rLayoutLightControl)
    RelativeLayout rLayoutLightControl;
    @BindView(R.id.tvNightVisionMode)
    TextView tvNightVisionMode;
    @BindView(R.id.ivAllDayColor)
    ImageView ivAllDayColor;
    @BindView(R.id.lLayoutControl)
    LinearLayout lLayoutControl;
    @BindView(R.id.ivAllDayBlackWhite)
    ImageView ivAllDayBlackWhite;
    @BindView(R.id.hPressLayout)
    RelativeLayout hPressLayout;
    @BindView(R.id.hTalkLayout)
    RelativeLayout hTalkLayout;
    @BindView(R.id.hTalkIv)
    ImageView hTalkIv;
    @BindView(R.id.hPressIv)
    ImageView hPressIv;
    @BindView(R.id.hTalkTv)
    TextView hTalkTv;
    @BindView(R.id.hPressTv)
    TextView hPressTv;
    @BindView(R.id.tvPower)
    TextView tvPower;
    @BindView(R.id.ivPower)
    ImageView ivPower;
    @BindView(R.id.iv_screen)
    ImageView ivScreen;
    @BindView(R.id.hScrollView)
    ScrollView hScrollView;
    @BindView(R.id.lLayoutHScale)
    LinearLayout lLayoutHScale;
    @BindView(R.id.hPtzLayout)
    ConstraintLayout hPtzLayout;
    @BindView(R.id.ivHScaleAdd)
    ImageView ivHScaleAdd;
    @BindView(R.id.ivMainLastFrame)
    ImageView ivMainLastFrame;
    @BindView(R.id.ivLastFrameChannel)
    ImageView ivLastFrameChannel;
    @BindView(R.id.ivHScaleReduce)
    ImageView ivHScaleReduce;
    @BindView(R.id.mStatusBarView)
    View mStatusBarView;
    @BindView(R.id.h_ptz_ctrl_center)
    ImageView hPtzCtrlCenter;
    @BindView(R.id.h_ptz_ctrl_top)
    ImageView hPtzCtrlTop;
    @BindView(R.id.h_ptz_ctrl_bottom)
    ImageView hPtzCtrlBottom;
    @BindView(R.id.h_ptz_ctrl_left)
    ImageView hPtzCtrlLeft;
    @BindView(R.id.h_ptz_ctrl_right)
    ImageView hPtzCtrlRight;
    @BindView(R.id.ivPtzLens)
    ImageView ivPtzLens;
    @BindView(R.id.ivFixedLens)
    ImageView ivFixedLens;
    @BindView(R.id.ivDefinition)
    ImageView ivDefinition;
    @BindView(R.id.ivDefinition2)
    ImageView ivDefinition2;
    @BindView(R.id.ivPScaleAdd)
    ImageView ivPScaleAdd;
    @BindView(R.id.ivPScaleReduce)
    ImageView ivPScaleReduce;
    /**
     * Gives a 50 ms pulse each time a PTZ arrow is pressed.
     */
    Vibrator vibrator;
    /**
     * A single instance is shared by all eight PTZ arrows, four for each orientation, which
     * bindPtzButtons attaches.
     */
    PtzTouchListener ptzTouchListener = new PtzTouchListener();
    private ScaleTouchListener scaleTouchListener;
    private TalkTouchListener talkTouchListener;
    /**
     * Created only when the video authorization callback reports state 2; onDestroy stops it if it
     * exists.
     */
    private ForceUpdateConnect ipcClient;
    /**
     * The inflated content view; the immersive and visible system-UI flags are set on it.
     */
    private View rootView;
    /**
     * When covered is true, most controls return early and show the cover toast. coverTipPending
     * limits that toast to one showing until something sets the flag true again, as onCreate does.
     */
    public boolean coverTipPending;
    public boolean covered;

    @Override
    protected boolean usesTransparentStatusBar() {
        return true;
    }

    /**
     * Holds the activity only through a WeakReference, so delayed messages such as the 300 s
     * inactivity timer do not keep a closed screen alive. Every message is dropped once the
     * activity is gone, finishing or destroyed.
     */
    private static class PlayHandler extends Handler {
        WeakReference<HChannelPTZPlayActivity> activityRef;

        PlayHandler(HChannelPTZPlayActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            HChannelPTZPlayActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            if (activity.isDestroyed() || activity.isFinishing()) {
                return;
            }
            switch (msg.what) {
                // Zoom repeat: each message removes any queued copy and schedules itself again 310
                // ms later, so holding a zoom button steps 0.5 about three times a second. The
                // loop runs until ScaleTouchListener removes it on release.
                case 106:
                    removeMessages(106);
                    sendEmptyMessageDelayed(106, 310);
                    activity.zoomIn(1);
                    break;
                case 107:
                    removeMessages(107);
                    sendEmptyMessageDelayed(107, 310);
                    activity.zoomOut(1);
                    break;
                case 100:
                    try {
                        // Shows the loading dialog only if it is not already showing; exceptions,
                        // for example from a window that is closing, are caught and printed.
                        if (!activity.isFinishing() && activity.loadingDialog != null && !activity.loadingDialog.isShowing()) {
                            activity.loadingDialog.show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 101:
                    try {
                        if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
                            activity.loadingDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 4611:
                    // Enables talking and then toggles the speaker through the same path as a tap
                    // on the speaker button, with a null view.
                    activity.talkEnabled = true;
                    activity.OnClickedSpeaker(null);
                    break;
                case 4610:
                    activity.saveThumbnail();
                    break;
                // Night-mode timeout armed 15 s after switchLightMode. It hides the loading dialog
                // through message 101 first, then shows the timeout message with "600" formatted
                // into it. onHcNightModeSetRsp removes this message when the device answers in
                // time.
                case 102:
                    sendEmptyMessage(101);
                    if (activity.isDestroyed()) {
                        return;
                    }
                    activity.showMessageDialog(String.format(activity.getString(R.string.timeout_please_check_the_device_status), "600"));
                    break;
                case 4612:
                    // Auto-hide for the landscape overlay tools; touches on the controls remove it
                    // and schedule it again 5000 ms later.
                    activity.setToolsVisibility(View.GONE);
                    break;
                case 103:
                    removeMessages(103);
                    activity.showDialogAndExit(activity.getString(R.string.the_device_needs_to_update_data_please_unplug_the_device_once));
                    break;
                case 4614:
                    // Inactivity timeout: freezes both views on their last frame and stops them.
                    // It is rescheduled whenever windowView is touched during playback.
                    removeMessages(4614);
                    if (activity.videoViewMain != null) {
                        activity.showLastFrame();
                    }
                    break;
                case 4613:
                    // PTZ repeat: while ptzCtrl is set and a direction is known, the direction
                    // command is sent again every 100 ms until PtzTouchListener removes the
                    // message on release.
                    removeMessages(4613);
                    LogUtils.debug("HPTZPlayActivity", "handleMessage activity.ptzCtrl = " + activity.ptzCtrl);
                    if (activity.ptzCtrl && activity.ptzDirection != -1) {
                        activity.sendPtzDirection(activity.ptzDirection);
                        sendEmptyMessageDelayed(4613, 100);
                    }
                    break;
                case 4609:
                    // Queued from onResume, so playback starts through the same checks as a manual
                    // tap on play.
                    activity.OnClickPlay();
                    break;

                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    }

    /**
     * Consumes every event by returning true, so the arrow keeps receiving the gesture until
     * ACTION_UP or ACTION_CANCEL ends the repeat loop.
     */
    private class PtzTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (covered) {
                if (coverTipPending) {
                    coverTipPending = false;
                    showShortToast(R.string.cover);
                }
                return true;
            }
            int action = event.getAction();
            switch (action) {
                // On press it cancels the tool auto-hide and starts the 100 ms repeat through
                // message 4613. It also sends the first direction command at once with argument 2,
                // so the camera responds before the first repeat.
                case MotionEvent.ACTION_DOWN:
                    LogUtils.debug("HPTZPlayActivity", "onTouch ACTION_DOWN time = " + ((System.currentTimeMillis() - lastTouchTime)));
                    ptzTouchMoved = false;
                    ptzMoved = false;
                    lastTouchTime = System.currentTimeMillis();
                    handler.removeMessages(4612);
                    ptzCtrl = true;
                    handler.sendEmptyMessageDelayed(4613, 100);
                    switch (v.getId()) {
                        // Each arrow id, in either orientation, sets its own direction code and
                        // sends it immediately; an id not listed leaves ptzDirection unchanged, so
                        // the repeat loop reuses the previous direction.
                        case R.id.v_ptz_ctrl_right:
                        case R.id.h_ptz_ctrl_right:
                            ptzDirection = 12;
                            videoViewMain.sendPtz(ptzDirection, 2);
                            break;
                        case R.id.v_ptz_ctrl_left:
                        case R.id.h_ptz_ctrl_left:
                            ptzDirection = 11;
                            videoViewMain.sendPtz(ptzDirection, 2);
                            break;
                        case R.id.v_ptz_ctrl_top:
                        case R.id.h_ptz_ctrl_top:
                            ptzDirection = 9;
                            videoViewMain.sendPtz(ptzDirection, 2);
                            break;
                        case R.id.v_ptz_ctrl_bottom:
                        case R.id.h_ptz_ctrl_bottom:
                            ptzDirection = 10;
                            videoViewMain.sendPtz(ptzDirection, 2);
                            break;
                    }
                    vibrator.vibrate(50);
                    break;
                case MotionEvent.ACTION_UP:
                // Release or cancel removes the repeat message and restarts the 5 s auto-hide
                // countdown; the (0, 1) command is sent only when ptzMoved is false.
                case MotionEvent.ACTION_CANCEL:
                    if (!ptzMoved) {
                        videoViewMain.sendPtz(0, 1);
                        lastTouchTime = System.currentTimeMillis();
                    }
                    handler.removeMessages(4613);
                    handler.sendEmptyMessageDelayed(4612, 5000);
                    break;
            }
            return true;
        }
    }

    /**
     * Drives press-to-talk. It returns false when covered, not playing or not yet ready; the view
     * then receives no further events for that gesture, so no release branch runs for a press that
     * never started.
     */
    private class TalkTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            if (covered) {
                if (coverTipPending) {
                    coverTipPending = false;
                    showShortToast(R.string.cover);
                }
                return false;
            }
            if (!videoViewMain.isPlaying()) {
                return false;
            }
            if (!talking) {
                showShortToast(R.string.function_not_ready);
                return false;
            }
            // Without microphone permission it asks for it and consumes the touch without starting
            // talk, so the user has to press again after granting.
            if (ContextCompat.checkSelfPermission(HChannelPTZPlayActivity.this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(HChannelPTZPlayActivity.this, new String[]{Manifest.permission.RECORD_AUDIO}, 1);
                return true;
            }
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Stops audio playback before starting the microphone and sets the speaker
                    // icon off; the release branch turns playback back on.
                    halfTalkPressed = true;
                    if (videoViewMain.isTracking()) {
                        videoViewMain.stopTracking();
                    }
                    handler.removeMessages(4612);
                    if (!videoViewMain.isTalking()) {
                        videoViewMain.startTalking();
                    }
                    setSpeakerIcon(false);
                    break;
                case MotionEvent.ACTION_UP:
                // Stops talking, restores the idle look of both talk controls, restarts audio
                // playback and re-arms the 5 s tool auto-hide.
                case MotionEvent.ACTION_CANCEL:
                    halfTalkPressed = false;
                    if (videoViewMain.isTalking()) {
                        LogUtils.debug("HPTZPlayActivity", "run stopTalking 6 = ");
                        videoViewMain.stopTalking();
                    }
                    handler.sendEmptyMessageDelayed(4612, 5000);
                    pressBtnIv2.setImageResource(R.drawable.half_duplex_intercom_normal);
                    hPressLayout.setBackgroundResource(R.drawable.bg_radius_f2f2f2);
                    hTalkLayout.setBackgroundResource(R.drawable.bg_radius_f2f2f2);
                    hTalkIv.setImageResource(R.mipmap.talk_dark);
                    hPressIv.setImageResource(R.mipmap.message_dark);
                    hTalkTv.setText(getString(R.string.click_to_talk));
                    hPressTv.setText(getString(R.string.press_to_talk));
                    hPressTv.setTextColor(getResources().getColor(R.color.black_100));
                    hTalkTv.setTextColor(getResources().getColor(R.color.black_100));
                    if (!videoViewMain.isTracking()) {
                        videoViewMain.startTracking();
                    }
                    setSpeakerIcon(true);
                    break;
            }
            return true;
        }
    }

    /**
     * A press takes one 0.5 step at once with animation type 2, then queues message 106 or 107 to
     * repeat with type 1 every 310 ms; release removes only the message for that button.
     */
    private class ScaleTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    switch (v.getId()) {
                        case R.id.ivHScaleAdd:
                        case R.id.ivPScaleAdd:
                            handler.sendEmptyMessageDelayed(106, 310);
                            zoomIn(2);
                            break;
                        case R.id.ivHScaleReduce:
                        case R.id.ivPScaleReduce:
                            handler.sendEmptyMessageDelayed(107, 310);
                            zoomOut(2);
                            break;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    switch (v.getId()) {
                        case R.id.ivHScaleAdd:
                        case R.id.ivPScaleAdd:
                            handler.removeMessages(106);
                            break;
                        case R.id.ivHScaleReduce:
                        case R.id.ivPScaleReduce:
                            handler.removeMessages(107);
                            break;
                    }
                    break;
            }
            return true;
        }
    }

    /**
     * Keeps the portrait and landscape zoom-in buttons in the same state; the false image is used
     * when the zoom has reached its maximum of 5.
     */
    private void setScaleAddImage(boolean hasMage) {
        if (hasMage) {
            ivPScaleAdd.setImageResource(R.mipmap.scale_add_sel);
            ivHScaleAdd.setImageResource(R.mipmap.scale_add_sel);
        } else {
            ivPScaleAdd.setImageResource(R.mipmap.scale_add_no);
            ivHScaleAdd.setImageResource(R.mipmap.scale_add_no);
        }
    }

    private void setScaleReduceImage(boolean hasMage) {
        if (hasMage) {
            ivPScaleReduce.setImageResource(R.mipmap.scale_reduce_sel);
            ivHScaleReduce.setImageResource(R.mipmap.scale_reduce_sel);
        } else {
            ivPScaleReduce.setImageResource(R.mipmap.scale_reduce_no);
            ivHScaleReduce.setImageResource(R.mipmap.scale_reduce_no);
        }
    }

    /**
     * Stores the requested mode, shows the loading dialog and arms the 15 s timeout message 102
     * before asking the main view to change modes. The extra arguments 100 and 1 are passed as
     * they are.
     */
    private void switchLightMode(int mode) {
        nightMode = mode;
        handler.sendEmptyMessage(100);
        handler.sendEmptyMessageDelayed(102, 15000);
        if (videoViewMain != null) {
            videoViewMain.setNightMode(mode, 100, 1);
        }
    }

    /**
     * 展示上一帧
     */
    private void showLastFrame() {
        // Shows the play overlay and resets the zoom to 1. Each view's current frame is copied
        // into its overlay image before that view is stopped, so the screen keeps the last
        // picture; a null frame leaves the previous image in place.
        ivPlay.setVisibility(View.VISIBLE);
        tvClickContinue.setVisibility(View.VISIBLE);
        zoomLayoutMain.zoomAt(1, 0, 0);
        ivMainLastFrame.setVisibility(View.VISIBLE);
        ivLastFrameChannel.setVisibility(View.VISIBLE);
        resetDefinitionIcons();
        setSpeakerIcon(false);
        if (videoViewMain != null) {
            Bitmap frame = videoViewMain.getFrame();
            if (frame != null) {
                ivMainLastFrame.setImageBitmap(frame);
            }
            videoViewMain.stop();
        }
        if (videoViewChannel != null) {
            Bitmap frame = videoViewChannel.getFrame();
            if (frame != null) {
                ivLastFrameChannel.setImageBitmap(frame);
            }
            videoViewChannel.stop();
        }
    }

    /**
     * 重置对讲按钮状态
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setupTalkButtons() {
        // Runs on every onResume to restore the idle look of both talk controls; the touch
        // listener is created and attached only once, on the first call.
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
        if (talkTouchListener == null) {
            talkTouchListener = new TalkTouchListener();
            pressBtnIv2.setOnTouchListener(talkTouchListener);
            hPressLayout.setOnTouchListener(talkTouchListener);
        }
    }

    /**
     * 放大
     */
    private void zoomIn(int animType) {
        // Example: at 4.7 the step gives 5.2, which is clamped to 5, and the zoom-in icon is shown
        // as unavailable; at 1.0 the step gives 1.5, and the zoom-out icon is enabled. At 5 the
        // value is unchanged, but zoomTo is still called with it.
        zoomScale = zoomLayoutMain.getCurrentZoom();
        if (zoomScale < 5) {
            zoomScale = zoomScale + 0.5f;
            if (zoomScale >= 5) {
                zoomScale = 5;
                setScaleAddImage(false);
            } else {
                setScaleReduceImage(true);
            }
        }
        zoomLayoutMain.zoomTo(zoomScale, animType);
    }

    /**
     * Resizes both video layouts for the new orientation. In portrait it also sizes the PTZ pad
     * from the screen height: the pad side is 22.5% of it and each arrow 7.5%. A 2000 px tall
     * screen gives a 450 px pad with 150 px buttons.
     */
    private void adjustVideoViewSize(Configuration newConfig) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        final int widthPixels = getWindowManager().getDefaultDisplay().getWidth();
        final int heightPixels = getWindowManager().getDefaultDisplay().getHeight();
        LogUtils.debug("HPTZPlayActivity", "adjustVideoViewSize widthPixels = " + widthPixels + "\nheightPixels = " + heightPixels);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) zoomLayoutMain.getLayoutParams();

        RelativeLayout.LayoutParams paramsChannel = (RelativeLayout.LayoutParams) zoomLayoutChannel.getLayoutParams();
        RelativeLayout.LayoutParams paramsPtzLayout = (RelativeLayout.LayoutParams) hPtzLayout.getLayoutParams();
        ViewGroup.LayoutParams paramsPtzCenter = hPtzCtrlCenter.getLayoutParams();
        ViewGroup.LayoutParams paramsPtzLeft = hPtzCtrlLeft.getLayoutParams();
        ViewGroup.LayoutParams paramsPtzRight = hPtzCtrlRight.getLayoutParams();
        ViewGroup.LayoutParams paramsPtzTop = hPtzCtrlTop.getLayoutParams();
        ViewGroup.LayoutParams paramsPtzBottom = hPtzCtrlBottom.getLayoutParams();
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // In landscape the main view is made wider than the reported width by twice the
            // status-bar height. Its height comes from the stored spScreenWidth setting, or from
            // the screen height when that setting is 0.
            params.width = widthPixels + getStatusBarHeight() * 2;
            int height = SettingsUtils.getIntSetting("spScreenWidth");
            LogUtils.debug("HPTZPlayActivity", "adjustVideoViewSize height = " + height);
            if (height != 0) {
                params.height = height;
            } else {
                params.height = heightPixels;
            }
            params.setMargins(0, 0, 0, 0);
            // In landscape the channel view is a third of the main view in each dimension, aligned
            // to the parent's right with an 80 dp right margin, so it sits over the main video
            // instead of below it.
            paramsChannel.height = params.height / 3;
            paramsChannel.width = params.width / 3;
            paramsChannel.setMargins(0, 0, (int) DensityUtils.dpToPx(this, 80), 0);
            paramsChannel.removeRule(RelativeLayout.BELOW);
            paramsChannel.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        } else {
            // In portrait the two views are stacked, each full width and 200 dp tall, with the
            // channel view placed below windowView.
            params.width = widthPixels;
            params.height = (int) DensityUtils.dpToPx(this, 200);
            paramsChannel.width = widthPixels;
            paramsChannel.height = (int) DensityUtils.dpToPx(this, 200);
            paramsChannel.addRule(RelativeLayout.BELOW, R.id.windowView);
            params.setMargins(0, 0, 0, 0);
            paramsChannel.setMargins(0, 0, 0, 0);
            paramsPtzLayout.height = paramsPtzLayout.width = (int) (((double) heightPixels) * 0.225);
            int buttonSize = (int) (((double) heightPixels) * 0.075);
            paramsPtzCenter.height = buttonSize;
            paramsPtzCenter.width = buttonSize;
            paramsPtzLeft.height = buttonSize;
            paramsPtzLeft.width = buttonSize;
            paramsPtzRight.height = buttonSize;
            paramsPtzRight.width = buttonSize;
            paramsPtzTop.height = buttonSize;
            paramsPtzTop.width = buttonSize;
            paramsPtzBottom.height = buttonSize;
            paramsPtzBottom.width = buttonSize;
            hPtzLayout.setLayoutParams(paramsPtzLayout);
            hPtzCtrlCenter.setLayoutParams(paramsPtzCenter);
            hPtzCtrlLeft.setLayoutParams(paramsPtzLeft);
            hPtzCtrlRight.setLayoutParams(paramsPtzRight);
            hPtzCtrlTop.setLayoutParams(paramsPtzTop);
            hPtzCtrlBottom.setLayoutParams(paramsPtzBottom);
            LogUtils.debug("HPTZPlayActivity", "adjustVideoViewSize params.height = " + params.height);
        }
        zoomLayoutMain.setLayoutParams(params);
        zoomLayoutMain.invalidate();
        zoomLayoutChannel.setLayoutParams(paramsChannel);
        zoomLayoutChannel.invalidate();
    }

    /**
     * Saves a frame of the main stream as the ".thumbnail" file in the folder built for this user,
     * device and channel. It does nothing unless both records are loaded and the main view is
     * playing. The frame is taken and written on a new thread, any old file is deleted first, and
     * the bitmap is recycled after saving.
     */
    private void saveThumbnail() {
        if ((deviceInfo == null) || (userInfo == null)) {
            return;
        }
        if (!videoViewMain.isPlaying()) {
            return;
        }
        final String userid = deviceInfo.getUserid();
        final String gid = deviceInfo.getGid();
        final String vir_no = deviceInfo.getVir_chn_no();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = videoViewMain.getFrame();
                if (bitmap != null) {
                    String path = FileUtils2.buildFilePath(HChannelPTZPlayActivity.this, userid, gid, vir_no, "0", null);
                    if (path != null) {
                        File file = new File(path, ".thumbnail");
                        if (file.exists()) {
                            file.delete();
                        }
                    }
                    ImageSaver.saveBitmap(bitmap, path, ".thumbnail");
                    if (!bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                }
            }
        }).start();
    }

    /**
     * Shows a confirm dialog whose only action dismisses it and closes the activity with a fade.
     */
    private void showDialogAndExit(String msg) {
        Dialogs.showConfirmDialog(this,
                msg, getString(R.string.comfirm), new Dialogs.ConfirmListener() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        dialog.dismiss();
                        finish();
                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    }
                }).show();
    }

    /**
     * Maps the battery level to an icon: 90 and above is full, 60–89 enough, 20–59 some, 0–19 low.
     * For example, 75 shows "enough" and 15 shows "low". A negative level hides the icon and
     * leaves the text as it was.
     */
    private void updatePowerLevel(int level) {
        if (level >= 0) {
            ivPower.setVisibility(View.VISIBLE);
            tvPower.setText(level + "%");
            if (level >= 90) {
                ivPower.setImageResource(R.mipmap.power_full);
            } else if (level >= 60) {
                ivPower.setImageResource(R.mipmap.power_enough);
            } else if (level >= 20) {
                ivPower.setImageResource(R.mipmap.power_some);
            } else {
                ivPower.setImageResource(R.mipmap.power_low);
            }
        } else {
            ivPower.setVisibility(View.GONE);
        }
    }

    /**
     * Only nMode selects the label and the checked option: 0 checks the all-day-colour option with
     * the infrared label, 1 checks black-and-white with the colour label, and any other value
     * checks smart. The control row is made visible in every case.
     */
    private void updateLightModeUi(int nMode, int nKey, int nReverse) {
        lLayoutControl.setVisibility(View.VISIBLE);
        if (nMode == 0) {
            tvNightVisionMode.setText(R.string.infrared);
            //红外
            ivAllDayColor.setImageResource(R.mipmap.rbtn_sel);
            ivAllDayBlackWhite.setImageResource(R.mipmap.rbtn_no);
            ivSmart.setImageResource(R.mipmap.rbtn_no);
        } else if (1 == nMode) {
            tvNightVisionMode.setText(R.string.color);
            //彩色
            ivAllDayBlackWhite.setImageResource(R.mipmap.rbtn_sel);
            ivSmart.setImageResource(R.mipmap.rbtn_no);
            ivAllDayColor.setImageResource(R.mipmap.rbtn_no);
        } else {
            tvNightVisionMode.setText(R.string.smart);
            //智能
            ivSmart.setImageResource(R.mipmap.rbtn_sel);
            ivAllDayBlackWhite.setImageResource(R.mipmap.rbtn_no);
            ivAllDayColor.setImageResource(R.mipmap.rbtn_no);
        }
    }

    /**
     * Handles two local broadcasts. A new alarm shows a dialog whose text depends on alarmType,
     * with the device name used for unknown types. A channel alarm stops the main view and closes
     * the screen.
     */
    private class AlarmReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (isFinishing()) {
                return;
            }
            if (isDestroyed()) {
                return;
            }
            if ("com.jaldezo.elneno.newAlarmMessage".equals(intent.getAction())) {
                try {
                    // A missing device extra ends handling silently; any exception while reading
                    // the extras is caught and printed.
                    GDBeanDeviceInfo info = (GDBeanDeviceInfo) intent.getSerializableExtra("deviceInfo");
                    if (info == null) {
                        return;
                    }
                    int alarmMsgType = intent.getIntExtra("alarmType", -1);
                    LogUtils.debug("HPTZPlayActivity", "onReceive alarmType = " + alarmMsgType);
                    String msg = info.getDevname();
                    switch (alarmMsgType) {
                        case 2:
                            msg = getString(R.string.motion_detection_tips);
                            break;
                        case 32:
                            msg = getString(R.string.someone_passing);
                            break;
                        case 40:
                            msg = getString(R.string.incoming_msg);
                            break;
                        case 36:
                            msg = getString(R.string.channel_name_for_call);
                            break;
                    }
                    msg = String.format(getString(R.string.new_alarm_message), msg);
                    showMessageDialog(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if ("com.jaldezo.elneno.newChannelAlarmMessage".equals(intent.getAction())) {
                if (videoViewMain != null) {
                    videoViewMain.stop();
                }
                finish();
            }
        }
    }

    /**
     * 检查服务到期
     */
    private void checkServiceExpire() {
        // Runs the expiry check at most once per calendar date. The stored date is written before
        // the device checks, so a device that fails them is not checked again that day. Only
        // device types 5 and 8 are considered, and the prompt appears only when
        // isOlderThanThreeDays reports true for the expiry time.
        String oldToExpire = SettingsUtils.getStringSetting("aboutToExpire");
        String time = TimeUtils.getCurrentDate();
        LogUtils.debug("HPTZPlayActivity", "handlerToExpire expire = " + oldToExpire + "\ntime = " + time);
        if (TextUtils.isEmpty(time) || time.equals(oldToExpire)) {
            return;
        }
        SettingsUtils.putStringSetting("aboutToExpire", time);

        if (deviceInfo == null) {
            return;
        }
        int deviceType = DeviceTypeUtil.getDeviceType(deviceInfo.getGid());
        if ((deviceType != 5) && (deviceType != 8)) {
            return;
        }

        final String servicerId = deviceInfo.getS4g_servicerid();
        final String s4g_flag = deviceInfo.getS4g_flag();
        LogUtils.debug("HPTZPlayActivity", "setCLayoutRechargeVisible mDeviceInfo.getS4g_exptime() = " + deviceInfo.getS4g_exptime());
        boolean timeLess = TimeUtils.isOlderThanThreeDays(deviceInfo.getS4g_exptime());
        LogUtils.debug("HPTZPlayActivity", "setCLayoutRechargeVisible timeLess = " + timeLess);
        if (timeLess) {
            // The message depends on s4g_flag and the servicer id. For example, flag "0" with
            // servicer "99" gives the free-trial forwarding text, while flag "1" with servicer "1"
            // gives the free-trial 4G service text. Confirming opens the payment page for this
            // device.
            Dialogs.showTitleDialog(this,
                    s4g_flag.equals("0")
                            ? (servicerId.equals("99") || servicerId.equals("100"))
                            ? getString(R.string.the_free_trial_4g_forwarding_service_for_your_4g_camera_device_is_about_to_expire_do_you_want_to_subscribe_now)
                            : getString(R.string.the_4g_forwarding_service_for_your_4g_camera_device_is_about_to_expire_do_you_want_to_subscribe_now)
                            : (servicerId.equals("1") || servicerId.equals("2"))
                            ? getString(R.string.the_free_trial_4g_service_for_your_4g_camera_device_is_about_to_expire_do_you_want_to_subscribe_now)
                            : getString(R.string.the_4g_service_for_your_4g_camera_device_is_about_to_expire_do_you_want_to_subscribe_now),
                    getString(R.string.notify), getString(R.string.subscribe_now), getString(R.string.no),
                    new Dialogs.ConfirmListener() {
                @Override
                public void onConfirm(Dialog dialog) {
                    dialog.dismiss();
                    Intent intent = new Intent(HChannelPTZPlayActivity.this, WebDataPayActivity.class);
                    intent.putExtra("USERINFO_USERID", deviceInfo.getUserid());
                    intent.putExtra("DEVICE_GID", deviceInfo.getGid());
                    intent.putExtra("DEVICEINFO_VIR_NO", deviceInfo.getVir_chn_no());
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
    }

    /**
     * Shows or hides the landscape overlay: tools, zoom column, PTZ pad, and only the talk control
     * that matches fullDuplex.
     */
    private void setToolsVisibility(int visibility) {
        mVToolsLayout.setVisibility(visibility);
        lLayoutHScale.setVisibility(visibility);
        LogUtils.debug("HPTZPlayActivity", "hideHorizontalButton visibility = " + visibility);
        if (fullDuplex) {
            talkBtnIv2.setVisibility(visibility);
        } else {
            pressBtnIv2.setVisibility(visibility);
        }
        mVPtzCtrlLayout.setVisibility(visibility);
    }

    private void resetDefinitionIcons() {
        ivDefinition.setImageResource(R.mipmap.hd_white);
        ivDefinition2.setImageResource(R.mipmap.hd_white);
    }

    /**
     * Loads the user by id and the device by user id, gid and channel number together, taking the
     * first match. If the user id extra is empty it returns quietly, and onCreate then finishes
     * the activity because deviceInfo is still null.
     */
    private void loadDeviceFromIntent(Intent current) {
        if (current == null) {
            return;
        }
        String userid = current.getStringExtra("USERINFO_USERID");
        String gid = current.getStringExtra("DEVICE_GID");
        String virChnNo = current.getStringExtra("DEVICEINFO_VIR_NO");
        if (TextUtils.isEmpty(userid)) {
            return;
        }
        AbstractDao userDao = GreenDaoHelper.Instance().getUserInfoDao();
        if ((userInfo == null)) {
            userInfo = (GDBeanUserInfo) userDao.load(userid);
        }
        QueryBuilder qb = GreenDaoHelper.Instance().getDeviceInfoDao().queryBuilder();
        List<GDBeanDeviceInfo> devInfos = qb.where(GDBeanDeviceInfoDao.Properties.Userid.eq(userid),
                GDBeanDeviceInfoDao.Properties.Gid.eq(gid), GDBeanDeviceInfoDao.Properties.Vir_chn_no.eq(virChnNo)).list();
        if (devInfos.size() > 0) {
            deviceInfo = devInfos.get(0);
        }
        if (deviceInfo == null) {
            showShortToast(R.string.parameter_error);
            finish();
            return;
        }
        // Attaches the lock records linked by the device's own key, or an empty list when there
        // are none, so later readers never get null from the device's lock list.
        final String deviceServiceKey = deviceInfo.getSelf_primary_key();
        QueryBuilder lockBuilder = GreenDaoHelper.Instance().getLockInfoDao().queryBuilder();
        List<GDBeanLockInfo> oriLockIds = lockBuilder.where(GDBeanLockInfoDao.Properties.Dev_foreign_key.eq(deviceServiceKey)).list();
        if ((oriLockIds != null) && (oriLockIds.size() != 0)) {
            deviceInfo.setOriLockId(oriLockIds);
        } else {
            deviceInfo.setOriLockId(new ArrayList<GDBeanLockInfo>());
        }
        checkServiceExpire();
    }

    /**
     * Binds the shared PTZ listener to the four arrows of the portrait pad and the four of the
     * landscape pad; one listener serves both because each pair shares a direction case.
     */
    private void bindPtzButtons() {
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
     * Opens a side connection to the device when video authorization reports state 2. Once
     * authorized with result 1, it sends a force-update request. A "forceupdate_rsp" reply removes
     * message 103 and shows an exit dialog on the UI thread; any exception during setup is only
     * printed.
     */
    private void connectPtzDevice() {
        try {
            ipcClient = new ForceUpdateConnect();
            ipcClient.setCallback(new ForceUpdateConnect.ForceUpdateCallback() {
                @Override
                public void onAuthorized(int authResult) {
                    if (1 == authResult) {
                        ipcClient.sendForceUpdate();
                    }
                }

                @Override
                public void onIOCtrl(int type, String data) {
                }

                @Override
                public void onError(int code, String msg) {
                }

                @Override
                public void onManuData(String data) {
                    if (TextUtils.isEmpty(data)) {
                        return;
                    }
                    try {
                        JSONObject object = new JSONObject(data);
                        if (object.has("name")) {
                            String name = object.getString("name");
                            if (name.equals("forceupdate_rsp")) {
                                handler.removeMessages(103);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        showDialogAndExit(getString(R.string.the_device_is_updating_data_please_try_again_later));
                                    }
                                });
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            ipcClient.startConnect(deviceInfo.getGid(), "123456");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The channel view is marked as the PTZ channel before play is called, then requests stream
     * type 1 with the same credentials as the main view.
     */
    private void startChannelVideo() {
        PlayArguments args = new PlayArguments();
        args.gid = deviceInfo.getGid();
        args.username = "admin";
        args.password = deviceInfo.getGid_passwd();
        args.playMode = 0;
        args.streamType = 1;
        args.dataType = 2;
        videoViewChannel.setChannelPtz(true);
        videoViewChannel.play(deviceInfo, args);
    }

    /**
     * The current stream type is only logged here; the main view always requests stream type 0
     * with play mode 0 and data type 2.
     */
    private void startMainVideo() {
        PlayArguments args = new PlayArguments();
        args.gid = deviceInfo.getGid();
        args.username = "admin";
        args.password = deviceInfo.getGid_passwd();
        args.playMode = 0;
        args.streamType = 0;
        args.dataType = 2;
        int switchStreamType = videoViewMain.getStreamType();
        LogUtils.debug("HPTZPlayActivity", "OnClickPlay switchStreamType = " + switchStreamType);
        videoViewMain.play(deviceInfo, args);
    }

    /**
     * 缩小
     */
    private void zoomOut(int animType) {
        zoomScale = zoomLayoutMain.getCurrentZoom();
        if (zoomScale > 1) {
            zoomScale = zoomScale - 0.5f;
            if (zoomScale <= 1) {
                zoomScale = 1;
                setScaleReduceImage(false);
            } else {
                setScaleAddImage(true);
            }
        }
        zoomLayoutMain.zoomTo(zoomScale, animType);
    }

    /**
     * Passing true turns the icons on only if audio playback is actually running, while false
     * always shows the off icon; this keeps the icon from claiming sound after a failed start.
     */
    void setSpeakerIcon(boolean isPlayAudio) {
        if (isPlayAudio) {
            if (videoViewMain.isTracking()) {
                ivSpeaker.setImageResource(R.mipmap.speaker_white);
                ivSpeaker2.setImageResource(R.mipmap.speaker_white);
            }
        } else {
            ivSpeaker.setImageResource(R.mipmap.speaker_off_white);
            ivSpeaker2.setImageResource(R.mipmap.speaker_off_white);
        }
    }

    /**
     * Hides the play overlay while playing; the last-frame images are hidden only when playing,
     * and showing them again is left to showLastFrame.
     */
    void setPlayControlsVisible(boolean playing) {
        ivPlay.setVisibility(playing ? View.GONE : View.VISIBLE);
        if (playing) {
            tvClickContinue.setVisibility(View.GONE);
            ivMainLastFrame.setVisibility(View.GONE);
            ivLastFrameChannel.setVisibility(View.GONE);
        }
    }

    /**
     * Starts both streams after several checks. It returns when covered, when no device is loaded,
     * when the cached device state is negative (showing that state in a toast) or when the main
     * view is already playing. The playing check keeps repeated onResume calls from restarting a
     * live stream.
     */
    @OnClick
    public void OnClickPlay() {
        if (covered) {
            if (coverTipPending) {
                coverTipPending = false;
                showShortToast(R.string.cover);
            }
            return;
        }
        if (deviceInfo == null) {
            return;
        }
        int state = DeviceAbilityManager.getInstance().getCachedState(deviceInfo.getGid());
        if (state < 0) {
            showLongToast(String.format(getString(R.string.device_offline_try_again_later), String.valueOf(state)));
            return;
        }
        LogUtils.debug("HPTZPlayActivity", "OnClickPlay videoViewMain.isPlaying() = " + videoViewMain.isPlaying());
        if (videoViewMain.isPlaying()) {
            return;
        }
        videoViewMain.setVideoViewListener(new VideoViewListener2() {

            @Override
            public void onVideoSizeChanged(int techCode, int serverChnCount) {
                // Treated as the start of playback: it records the playing channel, schedules the
                // thumbnail 1.5 s later and applies the playing UI on the handler's thread.
                super.onVideoSizeChanged(techCode, serverChnCount);
                AccountStore.savePlayingInfo(HChannelPTZPlayActivity.this, deviceInfo.getGid(), deviceInfo.getVir_chn_no(), "0");
                handler.sendEmptyMessageDelayed(4610, 1500);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        setPlayControlsVisible(true);
                        tvClickContinue.setVisibility(View.GONE);
                        ivMainLastFrame.setVisibility(View.GONE);
                        ivLastFrameChannel.setVisibility(View.GONE);
                        int deviceType = DeviceTypeUtil.getDeviceType(deviceInfo.getGid());
                        // The inactivity freeze is 90 s for device type 3 when its spAD1801
                        // setting is "true", and 300 s otherwise; windowView's touch listener uses
                        // the same rule.
                        if ((3 == deviceType)) {
                            String ad1801Str = SettingsUtils.getStringSettingOr("spAD1801" + deviceInfo.getGid(), "");
                            if (!TextUtils.isEmpty(ad1801Str) && ad1801Str.equals("true")) {
                                handler.sendEmptyMessageDelayed(4614, 90 * 1000);
                            } else {
                                handler.sendEmptyMessageDelayed(4614, 300000);
                            }
                        } else {
                            handler.sendEmptyMessageDelayed(4614, 300000);
                        }
                        if (portrait) {
                            ivScreen.setVisibility(View.VISIBLE);
                        }
                        // The talk and track values depend on the phone's manufacturer: 4 and 3 on
                        // Samsung, 2 and 2 elsewhere.
                        if (Build.MANUFACTURER.contains("samsung")) {
                            videoViewMain.setTalkValue(4);
                            videoViewMain.setTrackValue(3);
                        } else {
                            videoViewMain.setTalkValue(2);
                            videoViewMain.setTrackValue(2);
                        }
                    }
                });

                // In full duplex, talk is enabled at once, and for gid types other than "2" the
                // speaker is toggled 500 ms later. In half duplex the one-time setup runs only
                // while halfTalkSwitch is still set. It stops any talk, restarts audio playback
                // for gid types other than "2", and marks talking ready.
                if (fullDuplex) {
                    if (!"2".equals(deviceInfo.getGid_type())) {
                        handler.sendEmptyMessageDelayed(4611, 500);
                    }
                    talkEnabled = true;
                } else if (halfTalkSwitch) {
                    halfTalkSwitch = false;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            LogUtils.debug("HPTZPlayActivity", "run stopTalking 2 = ");
                            videoViewMain.stopTalking();
                            if (!"2".equals(deviceInfo.getGid_type())) {
                                videoViewMain.startTracking();
                                setSpeakerIcon(true);
                            }
                            talking = true;
                        }
                    }, 500);
                }
            }

            @Override
            public void onVideoAuthorized(int state) {
                // State 1 means authorized: the main view turns off audio and talk, then asks for
                // the night mode and device state, whose replies fill the light and power UI.
                // State 2 opens the force-update connection, and any other state shows an error
                // and may close the screen.
                if (state == 1) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            setPlayControlsVisible(true);
                            videoViewMain.stopTracking();
                            LogUtils.debug("HPTZPlayActivity", "run stopTalking 1 = ");
                            videoViewMain.stopTalking();
                            videoViewMain.requestNightMode();
                            videoViewMain.requestDevState();
                        }
                    });
                } else {
                    if (2 == state) {
                        connectPtzDevice();
                    } else {
                        String err;
                        // 视频通道认证失败的错误码
                        err = getString(R.string.video_authorized_err, state);
                        if (state == 4) {
                            err = getString(R.string.version_inconsistency);
                        } else if (state == 5) {
                            err = getString(R.string.exceeded_maximum_number_of_users);
                        } else if (state == 6) {
                            err = getString(R.string.offine);
                        } else if (state == 7) {
                            err = getString(R.string.the_device_already_exists);
                        } else if (state == 8) {
                            err = getString(R.string.device_performance_is_overloaded_device_busy);
                        } else if (state == 9) {
                            err = getString(R.string.channel_not_supported_by_device);
                        } else if (state == 10) {
                            err = getString(R.string.protocol_parsing_error);
                        } else if (state == 11) {
                            err = getString(R.string.encoding_not_started);
                        } else if (state == 12) {
                            err = getString(R.string.an_error_occurred_during_task_processing);
                        } else if (state == 13) {
                            err = getString(R.string.configuration_failed);
                        } else if (state == 14) {
                            err = getString(R.string.does_not_support_two_way_voice);
                        } else if (state == 15) {
                            err = getString(R.string.search_time_spans_days);
                        } else if (state == 16) {
                            err = getString(R.string.index_out_of_range);
                        } else if (state == 17) {
                            err = getString(R.string.memory_allocation_failed);
                        } else if (state == 18) {
                            err = getString(R.string.search_failed);
                        } else if (state == 19) {
                            err = getString(R.string.there_is_no_such_user);
                        } else if (state == 20) {
                            err = getString(R.string.user_is_logging_out);
                        } else if (state == 21) {
                            err = getString(R.string.failed_to_get_data);
                        } else if (state == 22) {
                            err = getString(R.string.verification_of_permissions_failed);
                        } else if (state == 23) {
                            err = getString(R.string.unlock_verification_failed);
                        } else if (state == 24) {
                            err = getString(R.string.there_is_no_video_in_the_current_channel);
                        } else if (state == 25) {
                            err = getString(R.string.wifi_configuration_failed);
                        } else if (state == 32) {
                            err = getString(R.string.encryption_verification_failed);
                        } else if (state == 48) {
                            err = getString(R.string.reamtype_is_not_supported_or_filled_in_incorrectly);
                        } else if (state == 49) {
                            err = getString(R.string.datatype_is_not_supported_or_filled_in_incorrectly);
                        } else if (state == 50) {
                            err = getString(R.string.device_side_error_some_callbacks_were_not_registered);
                        } else if (state == 51) {
                            err = getString(R.string.device_side_error_the_device_is_not_authorized_to_use);
                        } else if (state == 52) {
                            err = getString(R.string.the_request_parameters_are_incorrect);
                        } else if (state == 53) {
                            err = getString(R.string.the_sd_card_is_abnormal_or_does_not_exist);
                        } else if (state == 54) {
                            err = getString(R.string.while_the_sd_card_is_being_formatted_do_not_send_formatting_instructions_repeatedly);
                        } else if (state == 55) {
                            err = getString(R.string.currently_unsupported_commands);
                        } else if (state == 56) {
                            err = getString(R.string.the_channel_is_occupied_used_by_doorbell_multiple_camera_products);
                        } else if (state == 57) {
                            err = getString(R.string.the_channel_is_occupied_used_by_doorbell_multiple_camera_products);
                        } else if (state == 58) {
                            err = getString(R.string.the_channel_is_occupied_used_by_doorbell_multiple_camera_products);
                        }
                        showMessageDialogAndMaybeFinish(err, true);
                    }
                }
            }

            @Override
            public void onTalkResp(final int result) {
                LogUtils.debug("HPTZPlayActivity", "onTalkResp : " + result);
                // Result 1 shows the active talk look only if the button is still held or full
                // duplex is on; otherwise the talk is stopped, because the press ended before the
                // answer arrived. Any other result shows the occupied toast and restores the idle
                // look.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (result == 1) {
                            LogUtils.debug("HPTZPlayActivity", "run halfOnTouch = " + halfTalkPressed + "\nduplexIsFull = " + fullDuplex);
                            if (halfTalkPressed || fullDuplex) {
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
                                LogUtils.debug("HPTZPlayActivity", "run videoViewMain.isTalking() = " + videoViewMain.isTalking());
                                LogUtils.debug("HPTZPlayActivity", "run stopTalking 3 = ");
                                videoViewMain.stopTalking();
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
            public void onDataNotUpdated(int errorCode) {
                super.onDataNotUpdated(errorCode);
                // The error code is formatted into the message, and the dialog may close the
                // screen.
                String msg = getString(R.string.Your_4G_IPC_device_has_not_updated_the_data_yet, String.valueOf(errorCode));
                showMessageDialogAndMaybeFinish(msg, true);
            }

            @Override
            public void onHcDevStateRsp(int charging
                    , int signLevel
                    , int electriicity
                    , int temperature
                    , int humidity
                    , int zoomRate) {
                super.onHcDevStateRsp(charging, signLevel, electriicity, temperature, humidity, zoomRate);
                LogUtils.debug("HPTZPlayActivity", "onHcDevStateRsp charging = " + charging
                        + "\nsignLevel = " + signLevel
                        + "\nelectriicity = " + electriicity
                        + "\ntemperature = " + temperature
                        + "\nhumidity = " + humidity
                        + "\nzoomRate = " + zoomRate);
                // The battery percentage is the only part of the state reply that changes the UI.
                updatePowerLevel(electriicity);
            }

            @Override
            public void onInnerAbilityRsp(String sData) {
                super.onInnerAbilityRsp(sData);
                LogUtils.debug("HPTZPlayActivity", "onInnerAbilityRsp sData = " + sData);
            }

            @Override
            public void onVideoIoCtrl(int type, byte[] data) {
                super.onVideoIoCtrl(type, data);
                // Only type -1 payloads are logged, decoded as text.
                if (type == -1) {
                    LogUtils.debug("HPTZPlayActivity", "onVideoIoCtrl s = " + new String(data));
                }
            }

            @Override
            public void onHcNightModeGetRsp(int nMode
                    , int nKey
                    , int nReverse) {
                super.onHcNightModeGetRsp(nMode, nKey, nReverse);
                LogUtils.debug("HPTZPlayActivity", "onHcNightModeGetRsp nMode = " + nMode + "\nnKey = " + nKey);
                updateLightModeUi(nMode, nKey, nReverse);
            }

            @Override
            public void onVideoDisconnect(int code) {
                LogUtils.debug("HPTZPlayActivity", "onVideoDisconnect " + code);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        setPlayControlsVisible(false);
                        setSpeakerIcon(false);
                    }
                });
            }

            @Override
            public void onHcNightModeSetRsp(int nResult
                    , int nReverse) {
                super.onHcNightModeSetRsp(nResult, nReverse);
                LogUtils.debug("HPTZPlayActivity", "onHcNightModeSetRsp nResult = " + nResult + "\nnReverse = " + nReverse);
                // A reply cancels the 15 s timeout and hides the loading dialog. The selection is
                // repainted with the stored nightMode only on result 1, so a failure leaves the
                // previous selection shown.
                handler.removeMessages(102);
                handler.sendEmptyMessage(101);
                if (nResult == 1) {
                    updateLightModeUi(nightMode, 100, nReverse);
                }
            }
        });
        // A point chosen on the channel view is packed into 32 little-endian bytes: the int 1,
        // then x and y, then five zero ints (eight 4-byte ints). It is sent through the main view
        // as command 0x4e9.
        videoViewChannel.setOnPointListener(new HSingleVideoView.OnPointListener() {
            @Override
            public void onPoint(int x, int y) {
                ByteBuffer buffer = ByteBuffer.allocate(32);
                buffer.order(ByteOrder.LITTLE_ENDIAN);
                buffer.putInt(1);
                buffer.putInt(x);
                buffer.putInt(y);
                LogUtils.info("goToPoint", "x:" + x + "-y:" + y);
                for (int i = 0; i != 5; i++)
                    buffer.putInt(0);
                LogUtils.debug("HPTZPlayActivity", "goToPoint buffer.toString() = " + buffer.toString());
                videoViewMain.sendData(0x4e9, buffer.array());
            }
        });
        // The main stream starts before the channel stream; the play controls are hidden right
        // away, without waiting for the first frame.
        startMainVideo();
        startChannelVideo();
        setPlayControlsVisible(true);
    }

    @OnClick
    public void OnClickSDCard() {
        if (covered) {
            if (coverTipPending) {
                coverTipPending = false;
                showShortToast(R.string.cover);
            }
            return;
        }
        // Devices whose main_or_sub flag is "2" get a not-supported toast. A gid type "1" device
        // whose status is not "1" is ignored without a message.
        if ("2".equalsIgnoreCase(deviceInfo.getMain_or_sub_flag())) {
            showLongToast(R.string.permission_not_support_feature);
            return;
        }
        String gidType = deviceInfo.getGid_type();
        String status = deviceInfo.getStatus();
        if ("1".equalsIgnoreCase(gidType) && !"1".equalsIgnoreCase(status)) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(this, SDCardPlaybackAty.class);
        intent.putExtra("USERINFO_USERID", userInfo.getUserid());
        intent.putExtra("DEVICE_GID", deviceInfo.getGid());
        intent.putExtra("DEVICEINFO_VIR_NO", deviceInfo.getVir_chn_no());
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @OnClick
    public void OnClickTalk() {
        if (covered) {
            if (coverTipPending) {
                coverTipPending = false;
                showShortToast(R.string.cover);
            }
            return;
        }
        // Full-duplex toggle. It needs talkEnabled and microphone permission, and a missing
        // permission triggers a request and ends the tap. Starting a talk turns audio playback on
        // first, and stopping restores the idle look; either way the 5 s tool auto-hide restarts.
        if (!talkEnabled) {
            showShortToast(R.string.function_not_ready);
            return;
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, 1);
            return;
        }
        if (!videoViewMain.isTalking()) {
            videoViewMain.startTracking();
            setSpeakerIcon(true);
            videoViewMain.startTalking();
        } else {
            LogUtils.debug("HPTZPlayActivity", "run stopTalking 4 = ");
            videoViewMain.stopTalking();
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
        handler.removeMessages(4612);
        handler.sendEmptyMessageDelayed(4612, 5000);
    }

    @OnClick
    public void OnClickedSnapshot(ImageView view) {
        // Storage permission is requested only on API 28 and below, where snapshots go to a file;
        // newer versions save through MediaStore.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return;
            }
        }
        if (covered) {
            if (coverTipPending) {
                coverTipPending = false;
                showShortToast(R.string.cover);
            }
            return;
        }
        if (deviceInfo == null) {
            return;
        }
        handler.removeMessages(4612);
        handler.sendEmptyMessageDelayed(4612, 5000);
        // The frame is taken and saved on a new thread. The album is named after the building for
        // gid type "1", otherwise after the device name, and falls back to the gid when that name
        // is empty. The shutter sound and success toast come before the save.
        new Thread(new Runnable() {
            @Override
            public void run() {
                LogUtils.debug("HPTZPlayActivity", "run 截图开始前 = ");
                Bitmap bitmap = videoViewMain.getFrame();
                LogUtils.debug("HPTZPlayActivity", "run 截图成功 = ");
                if (bitmap != null) {
                    String userId = deviceInfo.getUserid();
                    final String gid = deviceInfo.getGid();
                    String virChnNo = deviceInfo.getVir_chn_no();
                    String albumPath;
                    if ("1".equals(deviceInfo.getGid_type())) {
                        albumPath = deviceInfo.getBuliding_name();
                    } else {
                        albumPath = deviceInfo.getDevname();
                    }
                    albumPath = TextUtils.isEmpty(albumPath) ? gid : albumPath;
                    LogUtils.debug("HPTZPlayActivity", "run 截图保存前 = ");
                    Uri audioUri = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + getPackageName() + "/" + R.raw.snapshot);
                    Ringtone screenshotSound = RingtoneManager.getRingtone(getApplicationContext(), audioUri);
                    screenshotSound.play();
                    showShortToast(R.string.capture_snapshot_success);
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                        ImageSaver.saveToMediaStore(HChannelPTZPlayActivity.this, bitmap, albumPath);
                    } else {
                        ImageSaver.saveToFile(HChannelPTZPlayActivity.this, bitmap, albumPath);
                    }
                    LogUtils.debug("HPTZPlayActivity", "run 截图保存成功 = ");
                }
            }
        }).start();
    }

    @OnClick
    public void OnClickedSpeaker(ImageView view) {
        if (covered) {
            if (coverTipPending) {
                coverTipPending = false;
                showShortToast(R.string.cover);
            }
            return;
        }
        if (videoViewMain == null) {
            return;
        }
        // Toggles audio playback only while the main view is playing and updates both speaker
        // icons to match; the tool auto-hide restarts afterwards.
        if (!videoViewMain.isPlaying()) {
            return;
        }
        if (videoViewMain.isTracking()) {
            videoViewMain.stopTracking();
            setSpeakerIcon(false);
        } else {
            int trackingResult = videoViewMain.startTracking();
            LogUtils.info("HPTZPlayActivity", "startTracking2 : " + trackingResult);
            setSpeakerIcon(true);
        }
        handler.removeMessages(4612);
        handler.sendEmptyMessageDelayed(4612, 5000);
    }

    @OnClick
    public void OnClickedVideoOverScreen(ImageView view) {
        if (covered) {
            if (coverTipPending) {
                coverTipPending = false;
                showShortToast(R.string.cover);
            }
            return;
        }
        //屏幕旋转
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            //切换成横屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            //切换成竖屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @OnClick
    public void OnClickedVideoRecord() {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return;
            }
        }
        if (covered) {
            if (coverTipPending) {
                coverTipPending = false;
                showShortToast(R.string.cover);
            }
            return;
        }
        if (deviceInfo == null) {
            return;
        }
        // A second tap while recording saves the clip. Otherwise a new output path is built: a
        // media file path on API 29 and above, or a file in the album folder (named as for
        // snapshots) on older versions.
        if (videoViewMain.isRecording()) {
            videoViewMain.saveRecord();
            showShortToast(R.string.video_been_saved_to_the_album);
        } else {
            final String userId = deviceInfo.getUserid();
            final String gid = deviceInfo.getGid();
            final String virChnNo = deviceInfo.getVir_chn_no();
            String output;
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                output = FileUtils2.buildMediaFilePath(this, gid, virChnNo, userId, "mp4");
            } else {
                String albumPath;
                if ("1".equals(deviceInfo.getGid_type())) {
                    albumPath = deviceInfo.getBuliding_name();
                } else {
                    albumPath = deviceInfo.getDevname();
                }
                albumPath = TextUtils.isEmpty(albumPath) ? gid : albumPath;

                output = FileUtils2.getVideoSavePath(HChannelPTZPlayActivity.this, albumPath);
            }
            videoViewMain.startRecord(output);
        }
        handler.removeMessages(4612);
        handler.sendEmptyMessageDelayed(4612, 5000);
    }


    @OnClick(value = {R.id.all_day_color_layout, R.id.all_day_black_and_white_layout, R.id.rlSmart, R.id.ivBack
            , R.id.rLayoutLightControl, R.id.lLayoutControl, R.id.lLayoutRecharge, R.id.iv_screen})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_screen:
                //屏幕旋转
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    //切换成横屏
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else {
                    //切换成竖屏
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                break;
            case R.id.rlSmart:
                rLayoutLightControl.setVisibility(View.GONE);
                // The three mode rows close the selection panel and send modes 2, 1 and 0 unless
                // lightMode already names the tapped mode.
                if (lightMode.equals("smart")) {
                    return;
                }
                switchLightMode(2);
                break;
            case R.id.all_day_black_and_white_layout:
                rLayoutLightControl.setVisibility(View.GONE);
                if (lightMode.equals("grey")) {
                    return;
                }
                switchLightMode(1);
                break;
            case R.id.all_day_color_layout:
                rLayoutLightControl.setVisibility(View.GONE);
                if (lightMode.equals("color")) {
                    return;
                }
                switchLightMode(0);
                break;
            case R.id.lLayoutControl:
                if (covered) {
                    if (coverTipPending) {
                        coverTipPending = false;
                        showShortToast(R.string.cover);
                    }
                    return;
                }
                // Opens the mode panel; tapping the panel's own background, rLayoutLightControl,
                // closes it again.
                rLayoutLightControl.setVisibility(View.VISIBLE);
                break;
            case R.id.ivBack:
                finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            case R.id.rLayoutLightControl:
                rLayoutLightControl.setVisibility(View.GONE);
                break;
            case R.id.lLayoutRecharge:
                Intent intent = new Intent(this, WebDataPayActivity.class);
                intent.putExtra("USERINFO_USERID", this.deviceInfo.getUserid());
                intent.putExtra("DEVICE_GID", this.deviceInfo.getGid());
                intent.putExtra("DEVICEINFO_VIR_NO", this.deviceInfo.getVir_chn_no());
                startActivity(intent);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
        }
    }

    @OnClick
    public void onClickChangeVideoStream() {
        if (covered) {
            if (coverTipPending) {
                coverTipPending = false;
                showShortToast(R.string.cover);
            }
            return;
        }
        // Both views switch together, so main and channel stay at the same quality. A returned
        // type of 6 shows the SD icon, 7 shows the HD icon, and any other value leaves the icons
        // unchanged.
        int streamType = videoViewMain.switchStreamType();
        videoViewChannel.switchStreamType();
        if (streamType == 6) {
            ivDefinition.setImageResource(R.mipmap.sd_white);
            ivDefinition2.setImageResource(R.mipmap.sd_white);
        }
        if (streamType == 7) {
            ivDefinition.setImageResource(R.mipmap.hd_white);
            ivDefinition2.setImageResource(R.mipmap.hd_white);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Portrait shows the status bar, the scrollable tools, the inline PTZ pad and the inline
        // talk control, and removes the video tap listener. Landscape goes full screen with
        // translucent overlays that a tap on the video toggles and that hide themselves after 5 s.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            portrait = true;
            setFullScreen(false);
            mStatusBarView.setVisibility(View.VISIBLE);
            mToolsLayout.setVisibility(View.VISIBLE);
            mVToolsLayout.setVisibility(View.GONE);
            mVPtzCtrlLayout.setVisibility(View.GONE);
            hPtzLayout.setVisibility(View.VISIBLE);
            lLayoutHScale.setVisibility(View.GONE);
            ivPScaleAdd.setVisibility(View.VISIBLE);
            ivPScaleReduce.setVisibility(View.VISIBLE);
            hScrollView.setVisibility(View.VISIBLE);
            videoViewMain.setOnClickListener(null);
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
            ivPtzLens.setVisibility(View.VISIBLE);
            ivFixedLens.setVisibility(View.VISIBLE);
            mStatusBarView.setBackgroundResource(R.color.black_100);
            setLightStatusBar(false);
            getWindow().setStatusBarColor(getResources().getColor(R.color.black_100));
        } else {
            portrait = false;
            setFullScreen(true);
            mStatusBarView.setVisibility(View.GONE);
            hScrollView.setVisibility(View.GONE);
            ivPtzLens.setVisibility(View.GONE);
            ivFixedLens.setVisibility(View.GONE);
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
            // A tap on the video in landscape toggles the overlay and re-applies immersive mode,
            // because showing the overlay can bring the system bars back.
            videoViewMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mVToolsLayout.getVisibility() == View.GONE) {
                        setToolsVisibility(View.VISIBLE);
                    } else {
                        setToolsVisibility(View.GONE);
                    }
                    hideSystemUi();
                }
            });
            handler.sendEmptyMessageDelayed(4612, 5000);
        }
        // Both orientations return to zoom 1 with zoom-out shown unavailable and zoom-in
        // available, then resize the views; this keeps the icons in step with the reset zoom.
        zoomLayoutMain.zoomAt(1, 0, 0);
        setScaleReduceImage(false);
        setScaleAddImage(true);
        adjustVideoViewSize(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window flags let the screen wake up and appear over the lock screen; from API 27 the
        // same is also requested through the activity methods.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setTurnScreenOn(true);
            setShowWhenLocked(true);
        }

        rootView = getLayoutInflater().inflate(R.layout.activity_h_channel_ptz_play, null);
        setContentView(rootView);
        // Views must be bound before anything below touches them, and the handler is created
        // before onConfigurationChanged runs, because the landscape branch posts message 4612.
        ButterKnife.bind(this);
        hideSystemUi();
        loadingDialog = Dialogs.showLoadingDialog(this, "");
        handler = new PlayHandler(this);
        fullDuplex = false;
        vibrator = ((Vibrator) getSystemService(VIBRATOR_SERVICE));
        // Without a device record there is nothing to play, so the screen closes before any
        // listener or receiver is registered.
        loadDeviceFromIntent(getIntent());
        if (deviceInfo == null) {
            finish();
            return;
        }
        bindPtzButtons();
        // The current configuration is applied directly, because onConfigurationChanged is not
        // called for the first layout.
        onConfigurationChanged(getResources().getConfiguration());
        // Arming both flags here lets the first blocked tap show the cover toast and the first
        // frame run the half-duplex audio setup.
        coverTipPending = true;
        halfTalkSwitch = true;
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.jaldezo.elneno.newAlarmMessage");
        filter.addAction("com.jaldezo.elneno.newChannelAlarmMessage");
        if (alarmReceiver == null) {
            alarmReceiver = new AlarmReceiver();
        }
        LocalBroadcastHelper.getInstance(this).registerReceiver(alarmReceiver, filter);
        resetDefinitionIcons();

        final int deviceType = DeviceTypeUtil.getDeviceType(deviceInfo.getGid());
        // Any touch on the video area during playback restarts the inactivity freeze timer. It
        // returns false so the touch still reaches the views underneath.
        windowView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                LogUtils.debug("HPTZPlayActivity", "onTouch 用户操作了 ===>>>");
                if (videoViewMain.isPlaying()) {
                    handler.removeMessages(4614);
                    if (3 == deviceType) {
                        String ad1801Str = SettingsUtils.getStringSettingOr("spAD1801" + deviceInfo.getGid(), "");
                        if (!TextUtils.isEmpty(ad1801Str) && ad1801Str.equals("true")) {
                            handler.sendEmptyMessageDelayed(4614, 90 * 1000);
                        } else {
                            handler.sendEmptyMessageDelayed(4614, 300000);
                        }
                    } else {
                        handler.sendEmptyMessageDelayed(4614, 300000);
                    }
                }
                return false;
            }
        });
        // The same zoom listener serves the portrait and landscape plus/minus buttons and is
        // attached only once.
        if (scaleTouchListener == null) {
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
        handler.removeMessages(4611);
        handler.removeMessages(4610);
        handler.removeMessages(4609);
        // Clearing every pending message also ends the PTZ and zoom repeat loops and the
        // inactivity timer; the three specific removals before it are covered by this call.
        handler.removeCallbacksAndMessages(null);
        if (ipcClient != null) {
            ipcClient.stopConnect();
        }
        if (alarmReceiver != null) {
            LocalBroadcastHelper.getInstance(this).unregisterReceiver(alarmReceiver);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In landscape, Back returns to portrait instead of leaving the screen; in portrait it
        // falls through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Configuration configuration = getResources().getConfiguration();
            if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                return true;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        setupTalkButtons();
        // Playback starts 10 ms later through message 4609, after the talk controls have been
        // reset.
        handler.sendEmptyMessageDelayed(4609, 10);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Clears the current channel, stops both streams and resets the controls; onResume
        // starts playback again through 4609.
        AccountStore.savePlayingInfo(this, "", "", "0");
        if (videoViewMain.isPlaying()) {
            videoViewMain.stop();
        }
        if (videoViewChannel.isPlaying()) {
            videoViewChannel.stop();
        }
        // Restores the system bars and the stopped-state controls so the screen matches the
        // stopped streams when it is next seen.
        showSystemUi();
        setPlayControlsVisible(false);
        setSpeakerIcon(false);
    }

    /**
     * Called by the 4613 repeat loop; each repeat sends the same direction with argument 2, as the
     * first press does.
     */
    public void sendPtzDirection(int direction) {
        if (videoViewMain == null) {
            return;
        }
        videoViewMain.sendPtz(direction, 2);
    }

    private void showSystemUi() {
        rootView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
    }

    private void hideSystemUi() {
        // Immersive mode with a hidden navigation bar; the bars reappear after a user swipe, and
        // the landscape video tap calls this again.
        rootView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }
}
