/*
 * Plays live video from one door or camera device, chosen by the user id, gid and virtual channel
 * intent extras, and adds intercom, snapshot, recording, digital zoom, lock and elevator sliders,
 * light-mode and privacy-cover controls on top of it. onCreate loads the device and its locks and
 * elevators from greenDAO, builds the sliders and title, and lays out the screen; onResume binds
 * TlvLongConnectionServices and posts MSG_AUTO_PLAY, which calls OnClickPlay. OnClickPlay
 * registers a VideoViewListener2 on videoView, and its callbacks drive authorization, talk state,
 * call acceptance and the device's JSON replies. Commands to the device are JSON text ending in a
 * NUL byte sent through videoView.sendManuData, and their retries and timeouts run as messages on
 * MainPlayHandler. Boolean fields such as mCoverOpen, mTalkMode and mIntercomReady hold the state
 * shared by the click handlers, the broadcast receiver and the callbacks.
 */
package com.jaldezo.elneno.activity.tenant;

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
import android.graphics.Typeface;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.config.AccountStore;
import app.config.DeviceAbilityManager;
import app.device.ByteReader;
import app.dialog.ElevatorAccessDialog;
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

import broadcast.LocalBroadcastHelper;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaldezo.elneno.activity.BaseActivity;
import com.jaldezo.elneno.activity.WebDataPayActivity;
import com.jaldezo.elneno.activity.h.HSDCardPlaybackAty;
import com.jaldezo.elneno.activity.playback.SDCardPlaybackAty;
import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.greendao.GDBeanDeviceInfoDao;
import com.jaldezo.elneno.greendao.GDBeanElevatorInfoDao;
import com.jaldezo.elneno.greendao.GDBeanLockInfoDao;
import com.jaldezo.elneno.greendao.GDDeviceAbilityDao;
import com.jaldezo.elneno.greendao.GreenDaoHelper;
import com.jaldezo.elneno.greendao.bean.GDBeanDeviceInfo;
import com.jaldezo.elneno.greendao.bean.GDBeanElevatorInfo;
import com.jaldezo.elneno.greendao.bean.GDBeanLockInfo;
import com.jaldezo.elneno.greendao.bean.GDBeanUserInfo;
import com.jaldezo.elneno.greendao.bean.GDDeviceAbility;
import com.jaldezo.elneno.greendao.bean.GDElevatorFloorInfo;
import com.jaldezo.elneno.longconnect.LongConnectManager;
import com.jaldezo.elneno.longconnect.TlvLongConnectionServices;
import com.jaldezo.elneno.views.TitleBar;
import com.jaldezo.elneno.views.ZoomLayout;
import com.jaldezo.elneno.views.video.SingleVideoView;
import com.jaldezo.thirdlib.slidelockview.BidirectionalSliderView;
import com.jaldezo.thirdlib.slidelockview.CustomSlideToUnlockView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helpers called unqualified below, such as showShortToast, showLongToast, showMessageDialog,
 * showMessageDialogAndMaybeFinish, getStatusBarHeight and setLightStatusBar, are not declared in
 * this class and so come from BaseActivity.
 */
public class MainPlayActivity extends BaseActivity {
    private static final String TAG = "MainPlayActivity";
    /**
     * Posted with a 90-second or 5-minute delay by the window touch listener and by
     * onVideoSizeChanged. When it fires, the handler calls showPausedFrame, which keeps the last
     * frame on screen and stops playback. Each touch removes the pending copy first, so only the
     * latest delay counts.
     */
    private static final int MSG_HIDE_PLAY_ICON = 100; // 5分钟无操作暂停播放
    /**
     * Removed when a setptzcover or setvideomode reply arrives. If it fires, the handler hides the
     * waiting dialog and shows a timeout message built with the fixed text "600".
     */
    private static final int MSG_REPLAY_TIME_OUT = 102;
    /**
     * Armed for 10 seconds by each unlock slide and cancelled by either unlock result path:
     * LockResultHandler code 5428 or an openLock reply in onVideoIoCtrl. If neither comes first,
     * the waiting dialog is hidden and an "UNLOCK TIMEOUT" toast is shown.
     */
    private static final int MSG_UNLOCK_TIME_OUT = 6150;
    /**
     * Re-armed for 5000 ms after most user actions by removing and resending it. When it fires,
     * setToolsVisible(View.GONE) hides the landscape tools.
     */
    private static final int MSG_HIDE_TOOLBAR = 6152;
    /**
     * Started 500 ms after a video size report and then re-sent every 3000 ms by the handler
     * itself, so saveThumbnail runs repeatedly until onPause or onStop removes it.
     */
    private static final int MSG_SAVE_THUMB = 6144;
    /**
     * Posted 10 ms after onResume when no call countdown is showing. The handler simply calls
     * OnClickPlay, and onPause removes the message if the activity leaves first.
     */
    private static final int MSG_AUTO_PLAY = 6145;
    /**
     * Full-duplex only: sent 500 ms after the video size report. It sets mTalkEnabled and calls
     * OnClickedSpeaker, which toggles listening on videoView.
     */
    private static final int MSG_TALK_STEP2 = 6146;
    /**
     * Carries the elevator_id of the first successful elevator entry in msg.obj. The handler turns
     * it into startElevatorCountdown(String.valueOf(obj)).
     */
    public static final int MSG_ELEVATOR_START_TIMER = 6151;
    /**
     * One-second tick that repeats itself: the handler queues the next tick before calling
     * updateCountdown, and updateCountdown removes that queued tick when the count reaches zero.
     */
    public static final int MSG_SHOW_CALLING_COUNTDOWN = 6149;
    /**
     * Retry timer for the 4G signal request. request4GStatus arms it for 5 seconds, the handler
     * calls request4GStatus again, and the loop ends once handle4GSignal sets mRegetting4G.
     */
    private static final int MSG_REGET_4G_SIGNAL = 105;
    /**
     * The same retry loop as the 4G one, for the getvideomode request. It ends once
     * handleVideoMode sees a getvideomode reply and sets mVideoModeRequested.
     */
    private static final int MSG_REGET_VIDEO_MODE = 104;
    /**
     * The waiting dialog is shown and hidden only through these two messages. Any thread can post
     * them, and the handler applies them after an isDestroyed check.
     */
    private static final int MSG_SHOW_WAITING_DIALOG = 6164;
    private static final int MSG_HIDE_WAITING_DIALOG = 6165;
    private static final int MSG_DC_ZOOM_LONG_2 = 103;
    /**
     * Repeat messages for holding a zoom button. OUT_1 drives zoomOut, which raises the scale, and
     * IN_1 drives zoomIn, which lowers it. Each re-sends itself every 310 ms until the touch
     * listener removes it on release.
     */
    private static final int MSG_PC_ZOOM_OUT_1 = 106;
    private static final int MSG_PC_ZOOM_IN_1 = 107;
    /**
     * Its msg.obj goes through String.valueOf to handleAlarmDialog, so the sender must put the
     * alarm JSON text in obj.
     */
    public static final int MSG_HANDLE_ALARM_DIALOG = 6147;
    /**
     * Handled by showDeviceBusyDialog, whose confirm button finishes the activity.
     */
    public static final int MSG_SHOW_BUSY_TIPS = 6148;

    @BindView(R.id.statusBarView)
    View mStatusBarView;
    @BindView(R.id.titleBar)
    TitleBar mTitleBar;
    @BindView(R.id.tools_layout)
    LinearLayout mToolsLayout;;
    @BindView(R.id.lock_view_layout)
    RelativeLayout mLockViewLayout;;
    @BindView(R.id.lLayoutHScale)
    LinearLayout lLayoutHScale;;
    @BindView(R.id.h_talk_iv)
    ImageView hTalkIv;
    @BindView(R.id.h_press_iv)
    ImageView hPressIv;
    @BindView(R.id.h_talk_tv)
    TextView hTalkTv;
    @BindView(R.id.h_press_tv)
    TextView hPressTv;
    @BindView(R.id.press_btn_tv)
    TextView pressBtnTv;
    @BindView(R.id.press_btn_iv)
    ImageView pressBtnIv;
    /**
     * Gates the "cover" toast. It starts true in onCreate and is set again on each
     * setCoverVisible(true). Every action blocked by the cover clears it after toasting, so
     * repeated taps while covered show the toast once, until the cover is reported again.
     */
    public boolean mCoverPending;
    /**
     * Its visibility doubles as the call state: updateCountdown makes it VISIBLE once an accepted
     * call's countdown runs. onResume, onPause, onStop and resetTalkUi branch on whether it is
     * GONE.
     */
    @BindView(R.id.rsb_accept_timer)
    TextView time_counter;
    @BindView(R.id.h_talk_layout)
    RelativeLayout hTalkLayout;
    @BindView(R.id.h_press_layout)
    RelativeLayout hPressLayout;
    @BindView(R.id.r_layout_h_press)
    RelativeLayout r_layout_h_press;;
    /**
     * Created in onCreate and reused for every wait. MainPlayHandler shows it only when it is not
     * already showing and dismisses it only when it is showing.
     */
    private Dialog mLoadingDialog;
    /**
     * Created in onCreate on the main thread, so its messages and posted runnables run on the main
     * looper.
     */
    private MainPlayHandler mHandler;
    @BindView(R.id.video_parent)
    RelativeLayout videoParent;
    /**
     * Every playback, talk, listen, record and device command goes through this view; several
     * handlers return early when hasPlayer() is false.
     */
    @BindView(R.id.video_window)
    SingleVideoView videoView;
    @BindView(R.id.lLayoutPScale)
    LinearLayout lLayoutPScale;;
    /**
     * Shown only when loadIntentData finds elevators for the user and the device's building. Its
     * slider sends the whole mElevatorList.
     */
    @BindView(R.id.elevator_slide_layout)
    RelativeLayout mElevatorSwitchLayout;
    @BindView(R.id.elevator_slide_view)
    CustomSlideToUnlockView mElevatorSlideView;
    /**
     * initUnlockViews shows singleUnlockView for exactly one enabled lock and doubleUnlockView for
     * two or more, and hides the other one.
     */
    @BindView(R.id.slide_unlock_view)
    CustomSlideToUnlockView singleUnlockView;
    @BindView(R.id.bi_slide_unlock_view)
    BidirectionalSliderView doubleUnlockView;
    @BindView(R.id.v_tools_layout)
    LinearLayout mVToolsLayout;
    @BindView(R.id.tvPermissionTips)
    TextView tvPermissionTips;;
    @BindView(R.id.talk_btn_iv)
    ImageView talkBtnIv;
    @BindView(R.id.v_talk_btn_iv)
    ImageView talkBtnIv2;
    @BindView(R.id.talk_btn_tv)
    TextView talkBtnTv;
    @BindView(R.id.talk_btn_layout)
    LinearLayout talkBtnLayout;;
    @BindView(R.id.v_press_btn_iv)
    ImageView pressBtnIv2;
    @BindView(R.id.press_btn_layout)
    RelativeLayout pressBtnLayout;
    @BindView(R.id.hangup_btn_layout)
    LinearLayout hangupBtnLayout;;
    @BindView(R.id.ring_accepted_layout)
    LinearLayout ringAcceptedLayout;
    /**
     * Digital zoom container. The scale buttons move it between 1.0 and 5.0 in steps of 0.5, and
     * orientation changes and showPausedFrame reset it to 1.0.
     */
    @BindView(R.id.zoomLayout)
    ZoomLayout zoomLayout;;
    @BindView(R.id.iv_sdcard)
    ImageView ivSDCard;
    @BindView(R.id.btn_play)
    ImageView ivPlay;
    @BindView(R.id.ivLastFrame)
    ImageView ivLastFrame;;
    @BindView(R.id.tvClickContinue)
    TextView tvClickContinue;;
    @BindView(R.id.ivPScaleAdd)
    ImageView ivPScaleAdd;;
    @BindView(R.id.iv_speaker)
    ImageView ivSpeaker;
    @BindView(R.id.v_iv_speaker)
    ImageView ivSpeaker2;
    @BindView(R.id.iv_snapshot)
    ImageView ivSnapShot;
    @BindView(R.id.iv_record)
    ImageView ivRecord;
    /**
     * Shown by checkExpireTips, at most once a day, for device types 5 and 8 whose 4G expiry check
     * returns true.
     */
    @BindView(R.id.cLayout4GExpireTips)
    ConstraintLayout cLayout4GExpireTips;
    @BindView(R.id.tvRechargeTips)
    TextView tvRechargeTips;;
    @BindView(R.id.lLayoutRecharge)
    LinearLayout lLayoutRecharge;;
    @BindView(R.id.iv_definition)
    ImageView ivDefinition;
    @BindView(R.id.v_iv_definition)
    ImageView ivDefinition2;
    @BindView(R.id.llOldMode)
    LinearLayout llOldMode;;
    @BindView(R.id.all_day_color_layout)
    RelativeLayout allDayColorLayout;;
    @BindView(R.id.ivAllDayColor)
    ImageView ivAllDayColor;;
    @BindView(R.id.tvAllDayColor)
    TextView tvAllDayColor;;
    @BindView(R.id.tvAllDayColorHint)
    TextView tvAllDayColorHint;;
    @BindView(R.id.all_day_black_and_white_layout)
    RelativeLayout allDayBlackAndWhiteLayout;;
    @BindView(R.id.ivAllDayBlackWhite)
    ImageView ivAllDayBlackWhite;;
    @BindView(R.id.tvAllDayBlackWhite)
    TextView tvAllDayBlackWhite;;
    @BindView(R.id.tvAllDayBlackWhiteHint)
    TextView tvAllDayBlackWhiteHint;;
    @BindView(R.id.light_control_iv)
    ImageView lightControlIv;;
    @BindView(R.id.cover_iv)
    ImageView coverIv;;
    @BindView(R.id.cover_tv)
    TextView coverTv;;
    @BindView(R.id.light_control_layout)
    LinearLayout lightControlLayout;;
    @BindView(R.id.ivSmart)
    ImageView ivSmart;
    @BindView(R.id.rlDarkLights)
    RelativeLayout rlDarkLights;;
    @BindView(R.id.ivDarkLights)
    ImageView ivDarkLights;;
    @BindView(R.id.tvDarkLights)
    TextView tvDarkLights;;
    @BindView(R.id.tvDarkLightsHint)
    TextView tvDarkLightsHint;;
    @BindView(R.id.rlHandClose)
    RelativeLayout rlHandClose;;
    @BindView(R.id.ivHandClose)
    ImageView ivHandClose;;
    @BindView(R.id.tvHandClose)
    TextView tvHandClose;;
    @BindView(R.id.tvHandCloseHint)
    TextView tvHandCloseHint;;
    @BindView(R.id.rlSmart)
    RelativeLayout rlSmart;;
    @BindView(R.id.tvSmart)
    TextView tvSmart;
    @BindView(R.id.tvSmartHint)
    TextView tvSmartHint;;
    @BindView(R.id.ivHandLight)
    ImageView ivHandLight;;
    @BindView(R.id.tvHandLight)
    TextView tvHandLight;;
    @BindView(R.id.tvHandLightHint)
    TextView tvHandLightHint;;
    @BindView(R.id.rlHandLight)
    RelativeLayout rlHandLight;;
    @BindView(R.id.llNewMode)
    LinearLayout llNewMode;;
    /**
     * Its touch listener, set in onCreate, restarts the idle-pause timer on every touch while a
     * player exists.
     */
    @BindView(R.id.windowView)
    View windowView;
    @BindView(R.id.ivPScaleReduce)
    ImageView ivPScaleReduce;;
    @BindView(R.id.ivHScaleAdd)
    ImageView ivHScaleAdd;;
    @BindView(R.id.ivHScaleReduce)
    ImageView ivHScaleReduce;;
    @BindView(R.id.cover_eye_iv)
    ImageView coverEyeIv;;
    /**
     * Shown together with coverIv and coverTv by setCoverVisible(true), and hidden together with
     * them by setCoverVisible(false).
     */
    @BindView(R.id.cover_layout)
    RelativeLayout mCoverLayout;;
    /**
     * Starts live playback; MSG_AUTO_PLAY also calls it after onResume. Stream choice example: a
     * device of type 5 whose streams ability is not "1" and with no stored "bitStreamMode"+gid
     * setting gets the default true, so streamType is 1, the SD icon shows and playDevice runs.
     */
    @OnClick(R.id.btn_play)
    public void OnClickPlay() {
        // Every action blocked by the privacy cover uses this guard. While mCoverOpen is set the
        // action is dropped, and the toast appears only on the first blocked tap after
        // mCoverPending was re-armed.
        if (mCoverOpen) {
            if (mCoverPending) {
                mCoverPending = false;
                showShortToast(R.string.cover);
            }
            return;
        }
        if (mDeviceInfo == null) {
            return;
        }
        // A negative cached state is put into the offline message as the error number and nothing
        // plays; zero or above continues.
        int error = DeviceAbilityManager.getInstance().getCachedState(mDeviceInfo.getGid());
        if (error < 0) {
            showLongToast(String.format(getString(R.string.device_offline_try_again_later), String.valueOf(error)));
            return;
        }
        // The callbacks must be in place before the play request so that the authorization and
        // size reports of this session reach this activity.
        initVideoListener();

        PlayArguments args = new PlayArguments();
        args.gid = mDeviceInfo.getGid();
        // Fixed login values: the user "admin", the device's stored gid password, and play mode,
        // play code and data type numbers passed through unchanged.
        args.username = "admin";
        args.password = mDeviceInfo.getGid_passwd();
        args.playMode = 0;
        args.playCode = 0;
        args.dataType = 2;

        int dt = DeviceTypeUtil.getDeviceType(mDeviceInfo.getGid());
        // Device types 2, 5 and 7 play through playDevice. Type 3 plays through
        // playDeviceWithChannel with the same stream choice, and every other type through
        // playDeviceWithChannel with streamType 0.
        boolean bSuccess = (2 == dt) || (5 == dt) || (7 == dt);
        if (bSuccess) {
            // A streams ability of "1" forces streamType 0. Otherwise the per-device
            // "bitStreamMode" setting picks 1 when true (the default) and 0 when false, and both
            // definition icons follow the choice.
            if ("1".equals(DeviceAbilityManager.getInstance().getStreamsAbility(mDeviceInfo.getGid()))) {
                args.streamType = 0;
                ivDefinition.setImageResource(R.mipmap.hd_white);
                ivDefinition2.setImageResource(R.mipmap.hd_white);
            } else {
                boolean bitMode = SettingsUtils.getBooleanSettingOr("bitStreamMode" + mDeviceInfo.getGid(), true);
                if (bitMode) {
                    args.streamType = 1;
                    ivDefinition.setImageResource(R.mipmap.sd_white);
                    ivDefinition2.setImageResource(R.mipmap.sd_white);
                } else {
                    args.streamType = 0;
                    ivDefinition.setImageResource(R.mipmap.hd_white);
                    ivDefinition2.setImageResource(R.mipmap.hd_white);
                }
            }
            videoView.playDevice(mDeviceInfo, args);
        } else {
            if (3 == dt) {
                if ("1".equals(DeviceAbilityManager.getInstance().getStreamsAbility(mDeviceInfo.getGid()))) {
                    args.streamType = 0;
                    ivDefinition.setImageResource(R.mipmap.hd_white);
                    ivDefinition2.setImageResource(R.mipmap.hd_white);
                } else {
                    boolean bitMode = SettingsUtils.getBooleanSettingOr("bitStreamMode" + mDeviceInfo.getGid(), true);
                    if (bitMode) {
                        args.streamType = 1;
                        ivDefinition.setImageResource(R.mipmap.sd_white);
                        ivDefinition2.setImageResource(R.mipmap.sd_white);
                    } else {
                        args.streamType = 0;
                        ivDefinition.setImageResource(R.mipmap.hd_white);
                        ivDefinition2.setImageResource(R.mipmap.hd_white);
                    }
                }
                videoView.playDeviceWithChannel(mDeviceInfo, args);
            } else {
                // Other device types skip the ability and setting lookups entirely.
                args.streamType = 0;
                ivDefinition.setImageResource(R.mipmap.hd_white);
                ivDefinition2.setImageResource(R.mipmap.hd_white);
                videoView.playDeviceWithChannel(mDeviceInfo, args);
            }
        }
        // Hides the play button, last-frame image and hint at once, before any frame arrives;
        // onVideoSizeChanged hides them again when video starts.
        setPlayIconVisible(true);
    }

    /**
     * Shown from MSG_SHOW_BUSY_TIPS. The dialog's only button dismisses it and closes the
     * activity.
     */
    private void showDeviceBusyDialog() {
        Dialogs.showConfirmDialog(this, getString(R.string.device_is_busy), getString(R.string.comfirm),
                new Dialogs.ConfirmListener() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        dialog.dismiss();
                        MainPlayActivity.this.finish();
                    }
                }).show();
    }

    /**
     * Opens SD-card playback for this device. Devices with main_or_sub_flag "2" get a
     * not-supported toast. gid_type "1" devices with func_flag "0" or a status other than "1" are
     * ignored silently, the same condition that greys out the unlock sliders.
     */
    @OnClick(R.id.iv_sdcard)
    public void OnClickSDCard() {
        if (mCoverOpen) {
            if (mCoverPending) {
                mCoverPending = false;
                showShortToast(R.string.cover);
            }
            return;
        }
        if ("2".equalsIgnoreCase(mDeviceInfo.getMain_or_sub_flag())) {
            showLongToast(R.string.permission_not_support_feature);
            return;
        }
        String gidType = mDeviceInfo.getGid_type();
        String status = mDeviceInfo.getStatus();
        if ("1".equalsIgnoreCase(gidType) && ("0".equals(mDeviceInfo.getFunc_flag())
                || !"1".equals(status))) {
            return;
        }
        Intent intent = new Intent();
        int dt = DeviceTypeUtil.getDeviceType(mDeviceInfo.getGid());
        // Device type 8 gets HSDCardPlaybackAty and every other type gets SDCardPlaybackAty; both
        // receive the same three extra keys that loadIntentData reads.
        if (8 == dt) {
            intent.setClass(this, HSDCardPlaybackAty.class);
        } else {
            intent.setClass(this, SDCardPlaybackAty.class);
        }
        intent.putExtra("USERINFO_USERID", mUserInfo.getUserid());
        intent.putExtra("DEVICE_GID", mDeviceInfo.getGid());
        intent.putExtra("DEVICEINFO_VIR_NO", mDeviceInfo.getVir_chn_no());
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Full-duplex click-to-talk toggle, available once the video callbacks set mTalkEnabled.
     * Starting turns listening on first and then requests talk, and onTalkResp applies the
     * highlighted talk UI later when the device grants it. Stopping resets the UI here at once.
     */
    @OnClick({R.id.v_talk_btn_iv, R.id.h_talk_layout})
    public void OnClickTalk() {
        if (mCoverOpen) {
            if (mCoverPending) {
                mCoverPending = false;
                showShortToast(R.string.cover);
            }
            return;
        }
        if (!mTalkEnabled) {
            showShortToast(R.string.function_not_ready);
            return;
        }
        // Without RECORD_AUDIO, the explanation text is shown above the video and the permission
        // is requested with request code 1. The tap is not retried, so the user taps again after
        // granting.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            String permissionTips = String.format(getString(R.string.permission_microphone),
                    getString(com.mobile.auth.R.string.app_name));
            String reminder = getString(R.string.permission_description);
            String tipsText = reminder + "\n\n" + permissionTips;
            tvPermissionTips.setText(tipsText);
            tvPermissionTips.setVisibility(View.VISIBLE);
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, 1);
            return;
        } else {
            tvPermissionTips.setVisibility(View.GONE);
        }
        if (!videoView.isTalking()) {
            // Listening starts before talking so both audio directions run in full-duplex mode.
            // setSpeakerIcon(true) lights the speaker icon only if listening really started.
            videoView.startTrackingWithMode();
            setSpeakerIcon(true);
            videoView.startTalking();
        } else {
            videoView.stopTalking();
            hTalkLayout.setBackgroundResource(R.drawable.bg_radius_f2f2f2);
            hPressLayout.setBackgroundResource(R.drawable.bg_radius_f2f2f2);
            hTalkIv.setImageResource(R.mipmap.talk_dark);
            hTalkTv.setText(R.string.click_to_talk);
            hPressIv.setImageResource(R.mipmap.message_dark);
            hPressTv.setText(R.string.press_to_talk);

            hPressTv.setTextColor(getResources().getColor(R.color.black_100));
            hTalkTv.setTextColor(getResources().getColor(R.color.black_100));
            talkBtnIv2.setImageResource(R.drawable.full_duplex_intercom_normal);
        }

        // Re-arms the landscape auto-hide so the tools stay up 5 seconds after the last tap.
        mHandler.removeMessages(MSG_HIDE_TOOLBAR);
        mHandler.sendEmptyMessageDelayed(MSG_HIDE_TOOLBAR, 5000);
    }

    /**
     * Saves the current frame as a photo. Storage permission is checked first, and only on API 28
     * and below, where saving goes to a file instead of MediaStore. The cover guard comes after
     * that check.
     */
    @OnClick({R.id.iv_snapshot, R.id.v_iv_snapshot})
    public void OnClickedSnapshot(ImageView v) {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P
                && ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            String permissionTips = String.format(getString(R.string.permission_photo_albums),
                    getString(com.mobile.auth.R.string.app_name));
            String reminder = getString(R.string.permission_description);
            String tipsText = reminder + "\n\n" + permissionTips;
            tvPermissionTips.setText(tipsText);
            tvPermissionTips.setVisibility(View.VISIBLE);
            ActivityCompat.requestPermissions(this, new String[]
                    {Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            return;
        }
        tvPermissionTips.setVisibility(View.GONE);
        if (mCoverOpen) {
            if (mCoverPending) {
                mCoverPending = false;
                showShortToast(R.string.cover);
            }
            return;
        }
        if (mDeviceInfo == null) {
            return;
        }
        mHandler.removeMessages(MSG_HIDE_TOOLBAR);
        mHandler.sendEmptyMessageDelayed(MSG_HIDE_TOOLBAR, 5000);

        // Frame capture and saving run on a new worker thread. When getFrame returns null nothing
        // is saved, and no sound or toast follows.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bm = videoView.getFrame();
                if (bm != null) {
                    String userId = mDeviceInfo.getUserid();
                    String gid = mDeviceInfo.getGid();
                    String vir_no = mDeviceInfo.getVir_chn_no();

                    String img_name;

                    // File name: the building name for gid_type "1", the device name otherwise,
                    // and the gid when that is empty. For example, a gid_type "1" device with no
                    // building name is saved under its gid.
                    if ("1".equals(mDeviceInfo.getGid_type())) {
                        img_name = mDeviceInfo.getBuliding_name();
                    } else {
                        img_name = mDeviceInfo.getDevname(); // 设备名称
                    }
                    if (TextUtils.isEmpty(img_name)) {
                        img_name = gid;
                    }
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                        ImageSaver.saveToMediaStore(MainPlayActivity.this, bm, img_name);
                    } else {
                        ImageSaver.saveToFile(MainPlayActivity.this, bm, img_name);
                    }
                    // The shutter sound is the app's raw resource, addressed through an
                    // android.resource URI built from the package name.
                    Uri uri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.shutter);
                    Ringtone ringtone = RingtoneManager.getRingtone(getApplicationContext(), uri);
                    ringtone.play();
                    showShortToast(R.string.capture_snapshot_success);
                }
            }
        }).start();
    }

    /**
     * Toggles listening to device audio. MSG_TALK_STEP2 also calls it with a null argument; that
     * works because the parameter is never read.
     */
    @OnClick({R.id.iv_speaker, R.id.v_iv_speaker})
    public void OnClickedSpeaker(ImageView v) {
        if (mCoverOpen) {
            if (mCoverPending) {
                mCoverPending = false;
                showShortToast(R.string.cover);
            }
            return;
        }
        if (videoView == null) {
            return;
        }
        if (!videoView.hasPlayer()) {
            return;
        }

        if (videoView.isTracking()) {
            videoView.stopTracking();
            setSpeakerIcon(false);
        } else {
            // The return value of startTrackingWithMode is only logged; setSpeakerIcon then checks
            // isTracking itself.
            LogUtils.info(TAG, "startTracking2 : " + videoView.startTrackingWithMode());
            setSpeakerIcon(true);
        }
        mHandler.removeMessages(MSG_HIDE_TOOLBAR);
        mHandler.sendEmptyMessageDelayed(MSG_HIDE_TOOLBAR, 5000);
    }

    /**
     * Flips the orientation; onConfigurationChanged then swaps the portrait and landscape layouts.
     */
    @OnClick(R.id.iv_normalscreen)
    public void OnClickedVideoOverScreen(ImageView iv) {
        if (mCoverOpen) {
            if (mCoverPending) {
                mCoverPending = false;
                showShortToast(R.string.cover);
            }
            return;
        }
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {  // 横屏按钮
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {  // 竖屏按钮
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Starts or stops recording. A second tap saves the running recording; otherwise a path is
     * built and recording starts. The permission check and cover guard run in the same order as
     * for the snapshot.
     */
    @OnClick({R.id.iv_record, R.id.v_iv_record})
    public void OnClickedVideoRecord() {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P
                && ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            String permissionTips = String.format(getString(R.string.permission_photo_albums),
                    getString(com.mobile.auth.R.string.app_name));
            String reminder = getString(R.string.permission_description);
            String tipsText = reminder + "\n\n" + permissionTips;
            tvPermissionTips.setText(tipsText);
            tvPermissionTips.setVisibility(View.VISIBLE);
            ActivityCompat.requestPermissions(this, new String[]
                    {Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            return;
        }
        tvPermissionTips.setVisibility(View.GONE);
        if (mCoverOpen) {
            if (mCoverPending) {
                mCoverPending = false;
                showShortToast(R.string.cover);
            }
            return;
        }
        if (mDeviceInfo == null) {
            return;
        }
        mHandler.removeMessages(MSG_HIDE_TOOLBAR);
        mHandler.sendEmptyMessageDelayed(MSG_HIDE_TOOLBAR, 5000);
        if (videoView.isRecording()) {
            videoView.saveRecord();
            showShortToast(R.string.video_been_saved_to_the_album);
        } else {
            String path = "";
            String userId = mDeviceInfo.getUserid();
            String gid = mDeviceInfo.getGid();
            String vir_no = mDeviceInfo.getVir_chn_no();
            // On API 29 and above the path is built from the ids with an "mp4" extension. Below
            // that, the file is named with the same building-name, device-name, gid fallback as
            // the snapshot.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                path = FileUtils2.buildMediaFilePath(this, gid, vir_no, userId, "mp4");
            } else {
                String doorName;
                if ("1".equals(mDeviceInfo.getGid_type())) {
                    doorName = mDeviceInfo.getBuliding_name();
                } else {
                    doorName = mDeviceInfo.getDevname(); // 设备名称(默认)
                }
                if (TextUtils.isEmpty(doorName)) { // 门口机名称为空
                    doorName = gid;
                }
                path = FileUtils2.getVideoSavePath(this, doorName);
            }
            videoView.startRecord(path);
        }
    }

    /**
     * Keeps the portrait and landscape speaker icons in step. With open true, the icon changes
     * only if videoView reports it is tracking, so a failed start leaves the icon as it was.
     */
    void setSpeakerIcon(boolean open) {
        if (open) {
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
     * true means playing: the play button, last frame and hint are all hidden. false only shows
     * the play button; showPausedFrame is what also shows the frame and the hint.
     */
    void setPlayIconVisible(boolean visible) {
        if (visible) {
            ivLastFrame.setVisibility(View.GONE);
            tvClickContinue.setVisibility(View.GONE);
            ivPlay.setVisibility(View.GONE);
        } else {
            ivPlay.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Handles the light-mode menu, the cover toggle and the recharge link. Each mode entry hides
     * the menu and sends setvideomode only when the chosen mode differs from mVideoMode.
     * mVideoMode changes only when the device's reply reaches handleVideoMode, so the menu mirrors
     * the device.
     */
    @OnClick({R.id.light_control_iv, R.id.all_day_color_layout, R.id.all_day_black_and_white_layout, R.id.cover_eye_iv, R.id.lLayoutRecharge, R.id.rlSmart, R.id.rlDarkLights, R.id.rlHandLight, R.id.rlHandClose, R.id.ivHScaleReduce, R.id.ivHScaleAdd, R.id.ivPScaleReduce, R.id.ivPScaleAdd})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.all_day_color_layout: {
                lightControlLayout.setVisibility(View.GONE);
                // mVideoMode starts as "", so before the first reply any choice is sent.
                if (mVideoMode.equals("color")) {
                    return;
                }
                sendVideoMode("color");
                break;
            }
            case R.id.all_day_black_and_white_layout: {
                lightControlLayout.setVisibility(View.GONE);
                if (mVideoMode.equals("grey")) {
                    return;
                }
                sendVideoMode("grey");
                break;
            }
            case R.id.cover_eye_iv: {
                // The cover toggle accepts one tap per 5000 ms. Faster taps get the
                // frequent-operation toast and send nothing.
                if (ButtonUtils.isFastDoubleClick(R.id.cover_eye_iv, 5000L)) {
                    showLongToast(R.string.Frequent_operation);
                    return;
                }
                sendPtzCover();
                break;
            }
            // Opens the payment page with the same three extras used to open this activity.
            case R.id.lLayoutRecharge: {
                Intent intent = new Intent(this, WebDataPayActivity.class);
                intent.putExtra("USERINFO_USERID", mDeviceInfo.getUserid());
                intent.putExtra("DEVICE_GID", mDeviceInfo.getGid());
                intent.putExtra("DEVICEINFO_VIR_NO", mDeviceInfo.getVir_chn_no());
                startActivity(intent);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            }
            case R.id.light_control_iv: {
                lightControlLayout.setVisibility(View.VISIBLE);
                break;
            }
            case R.id.light_control_layout: {
                lightControlLayout.setVisibility(View.GONE);
                break;
            }
            case R.id.rlDarkLights: {
                lightControlLayout.setVisibility(View.GONE);
                if (mVideoMode.equals("night_open")) {
                    return;
                }
                sendVideoMode("night_open");
                break;
            }
            case R.id.rlHandLight: {
                lightControlLayout.setVisibility(View.GONE);
                if (mVideoMode.equals("hand_open")) {
                    return;
                }
                sendVideoMode("hand_open");
                break;
            }
            case R.id.rlHandClose: {
                lightControlLayout.setVisibility(View.GONE);
                if (mVideoMode.equals("hand_close")) {
                    return;
                }
                sendVideoMode("hand_close");
                break;
            }
            case R.id.rlSmart: {
                lightControlLayout.setVisibility(View.GONE);
                if (mVideoMode.equals("smart")) {
                    return;
                }
                sendVideoMode("smart");
                break;
            }
        }
    }

    /**
     * Buttons of the accepted-call layout. Hang-up asks the device to end the call and shows the
     * waiting dialog until onCloseResult reports success and finishes the activity.
     */
    @OnClick({R.id.hangup_btn_layout, R.id.talk_btn_layout})
    public void onClickAccept(View v) {
        switch (v.getId()) {
            case R.id.hangup_btn_layout: { // 挂断电话
                if (videoView != null) {
                    videoView.endCall(mDeviceInfo.getUserid());
                    mHandler.sendEmptyMessage(MSG_SHOW_WAITING_DIALOG);
                }
                break;
            }
            case R.id.talk_btn_layout: { // 对讲
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                    String permissionTips = String.format(getString(R.string.permission_microphone),
                            getString(com.mobile.auth.R.string.app_name));
                    String reminder = getString(R.string.permission_description);
                    String tipsText = reminder + "\n\n" + permissionTips;
                    tvPermissionTips.setText(tipsText);
                    tvPermissionTips.setVisibility(View.VISIBLE);
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, 1);
                    return;
                } else {
                    tvPermissionTips.setVisibility(View.GONE);
                }
                // Unlike OnClickTalk, this toggle updates its icon and label at once, without
                // waiting for onTalkResp.
                if (videoView.isTalking()) {
                    videoView.stopTalking();
                    talkBtnIv.setImageResource(R.drawable.full_duplex_intercom_normal);
                    talkBtnTv.setText(R.string.click_to_talk);
                } else {
                    videoView.startTalking();
                    talkBtnIv.setImageResource(R.drawable.full_duplex_intercom_sel);
                    talkBtnTv.setText(R.string.click_to_mute);
                }
                break;
            }
        }
    }

    /**
     * Switches the stream. A return of 6 from switchStreamType shows the SD icon and 7 shows the
     * HD icon; any other value leaves the icons unchanged.
     */
    @OnClick({R.id.iv_definition, R.id.v_iv_definition})
    public void onClickChangeVideoStream() {
        if (mCoverOpen) {
            if (mCoverPending) {
                mCoverPending = false;
                showShortToast(R.string.cover);
            }
            return;
        }
        int type = videoView.switchStreamType();
        if (type == 6) {
            ivDefinition.setImageResource(R.mipmap.sd_white);
            ivDefinition2.setImageResource(R.mipmap.sd_white);
        }
        if (type == 7) {
            ivDefinition.setImageResource(R.mipmap.hd_white);
            ivDefinition2.setImageResource(R.mipmap.hd_white);
        }
    }

    /**
     * onCreate also calls this directly with the current configuration to apply the first layout.
     * Both branches end by resetting zoom to 1.0, which is why the reduce icons are disabled and
     * the add icons enabled, and then resize the video area.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogUtils.debug(TAG, "onConfigurationChanged : " + newConfig.orientation); // 2 横屏
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) { // 竖屏
            // mLandscape is set true in this portrait branch and false in the other.
            // updateLightControl and onVideoAuthorized test it, so the light-control icon and the
            // overscreen title icon appear only while this branch's layout is active.
            mLandscape = true;
            hideSystemUi();

            mStatusBarView.setBackgroundResource(R.color.black_100);
            mStatusBarView.setVisibility(View.VISIBLE);
            mTitleBar.setVisibility(View.VISIBLE);
            mToolsLayout.setVisibility(View.VISIBLE);
            mLockViewLayout.setVisibility(View.VISIBLE);
            r_layout_h_press.setVisibility(View.VISIBLE);
            mVToolsLayout.setVisibility(View.GONE);
            lLayoutHScale.setVisibility(View.GONE);
            lLayoutPScale.setVisibility(View.VISIBLE);
            // Portrait has no tap-to-toggle tools, so the landscape click listener is removed.
            videoView.setOnClickListener(null);
            // Only the intercom button that matches the talk mode is changed: talkBtnIv2 for full
            // duplex, pressBtnIv2 for half duplex.
            if (mTalkMode) {
                talkBtnIv2.setVisibility(View.GONE);
            } else {
                pressBtnIv2.setVisibility(View.GONE);
            }
            updateLightControl();
            setLightStatusBar(false);
            getWindow().setStatusBarColor(getResources().getColor(R.color.black_00));
            findViewById(R.id.iv_normalscreen).setVisibility(View.GONE);//控制退出全屏按钮的显示或隐藏
        } else {
            // 横屏
            mLandscape = false;
            lLayoutHScale.setVisibility(View.VISIBLE);
            lLayoutPScale.setVisibility(View.GONE);
            lightControlIv.setVisibility(View.GONE);
            mStatusBarView.setVisibility(View.GONE);
            mTitleBar.setVisibility(View.GONE);
            mToolsLayout.setVisibility(View.GONE);
            mLockViewLayout.setVisibility(View.GONE);
            r_layout_h_press.setVisibility(View.GONE);
            mVToolsLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.iv_normalscreen).setVisibility(View.VISIBLE);//控制退出全屏按钮的显示或隐藏

            // The landscape tools sit over the video at half opacity (128 of 255) and are raised
            // above it.
            mVToolsLayout.getBackground().setAlpha(128); // 0~255透明度值
            mVToolsLayout.bringToFront();
            hideSystemUi();
            if (mTalkMode) {
                talkBtnIv2.setVisibility(View.VISIBLE);
            } else {
                pressBtnIv2.setVisibility(View.VISIBLE);
            }
            // In landscape, a tap on the video toggles the tools and hides the navigation bar
            // again; each tap restarts the 5-second auto-hide.
            videoView.setOnClickListener(new View.OnClickListener() { // 单击控制底部是否显示
                @Override
                public void onClick(View v) {
                    if (mVToolsLayout.getVisibility() == View.GONE) {
                        setToolsVisible(View.VISIBLE);
                    } else {
                        setToolsVisible(View.GONE);
                    }
                    MainPlayActivity.this.hideSystemUi();
                    mHandler.removeMessages(MSG_HIDE_TOOLBAR);
                    mHandler.sendEmptyMessageDelayed(MSG_HIDE_TOOLBAR, 5000);
                }
            });
            // First auto-hide after entering landscape.
            mHandler.sendEmptyMessageDelayed(MSG_HIDE_TOOLBAR, 5000);
        }
        zoomLayout.zoomAt(1.0f, 0, 0);
        setScaleReduceIcons(false);
        setScaleAddIcons(true);

        adjustLayoutForOrientation(newConfig);
    }

    /**
     * Tells BaseActivity to use a transparent status bar; the portrait branch of
     * onConfigurationChanged then paints mStatusBarView and the window status bar itself.
     */
    @Override
    protected boolean usesTransparentStatusBar() {
        return true;
    }

    /**
     * Handles the device's reply to sendPtzCover. The same JSON text also goes to handleVideoMode
     * and handle4GSignal, so each handler acts only on its own key. A setptzcover value other than
     * open or close clears the timeout and dialog but leaves the cover state unchanged, and parse
     * errors are swallowed.
     */
    private void handlePtzCover(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.has("setptzcover")) {
                if (mHandler != null) {
                    mHandler.removeMessages(MSG_REPLAY_TIME_OUT);
                    mHandler.sendEmptyMessage(MSG_HIDE_WAITING_DIALOG);
                }
                String state = jsonObject.getString("setptzcover");
                if ("open".equalsIgnoreCase(state)) {
                    setCoverVisible(true);
                    mCoverOpen = true;
                }
                if ("close".equalsIgnoreCase(state)) {
                    setCoverVisible(false);
                    mCoverOpen = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the JSON from MSG_HANDLE_ALARM_DIALOG and reads param.alarm_type. Type 36 offers to
     * accept the call on this device's channel, type 2 shows a notice that only dismisses, and any
     * other type shows nothing.
     */
    private void handleAlarmDialog(String json) {
        try {
            JSONObject js = new JSONObject(json);
            JSONObject param = js.getJSONObject("param");
            int alarmType = param.getInt("alarm_type");

            if (alarmType == 36) {
                Dialog dialog = Dialogs.showOrdinaryDialog(this,
                        getString(R.string.same_room_call_again), getString(R.string.comfirm),
                        getString(R.string.cancel),
                        new Dialogs.ConfirmListener() {
                            @Override
                            public void onConfirm(Dialog dialog) {
                                dialog.dismiss();
                                // Accepting needs a non-empty channel number, which is parsed as
                                // an int; a waiting dialog covers the time until onDDCallingAccept
                                // answers.
                                if (videoView != null && !TextUtils.isEmpty(mDeviceInfo.getVir_chn_no())) {
                                    mHandler.sendEmptyMessage(MSG_SHOW_WAITING_DIALOG);
                                    videoView.acceptCall(Integer.parseInt(mDeviceInfo.getVir_chn_no()), mDeviceInfo.getUserid());
                                }
                            }
                        }, new Dialogs.CancelListener() {
                            @Override
                            public void onCancel(Dialog dialog) {
                                dialog.cancel();
                            }
                        });
                dialog.show();
            }
            if (alarmType == 2) {
                Dialog dialog = Dialogs.showOrdinaryDialog(this,
                        getString(R.string.same_room_motion_again), getString(R.string.comfirm),
                        getString(R.string.cancel),
                        new Dialogs.ConfirmListener() {
                            @Override
                            public void onConfirm(Dialog dialog) {
                                dialog.dismiss();
                            }
                        }, new Dialogs.CancelListener() {
                            @Override
                            public void onCancel(Dialog dialog) {
                                dialog.cancel();
                            }
                        });
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True while the portrait layout is applied; see onConfigurationChanged.
     */
    private boolean mLandscape;

    /**
     * Shows or hides the landscape tools, the landscape scale bar and the landscape intercom
     * button for the current mode, all together. In portrait all of these are already GONE, so a
     * hide timer armed by a portrait button changes nothing visible.
     */
    private void setToolsVisible(int visible) {
        mVToolsLayout.setVisibility(visible);
        lLayoutHScale.setVisibility(visible);
        if (mTalkMode) {
            talkBtnIv2.setVisibility(visible);
        } else {
            pressBtnIv2.setVisibility(visible);
        }
    }

    /**
     * Applies the device's cover state to the overlay and the eye icon. Covering also stops
     * listening if a player exists and shows the speaker as off. When uncovering, the eye icon is
     * hidden for main_or_sub_flag "0" or device type 5 and otherwise shows the open-eye image, so
     * a device with flag "1" and type 3 keeps an open-eye button.
     */
    private void setCoverVisible(boolean visible) {
        String flag = mDeviceInfo.getMain_or_sub_flag();
        if (visible) {
            int dt = DeviceTypeUtil.getDeviceType(mDeviceInfo.getGid());
            if ("0".equalsIgnoreCase(flag) && 5 != dt) {
                coverEyeIv.setVisibility(View.GONE);
            } else {
                coverEyeIv.setImageResource(R.mipmap.cover_eye_close);
                coverEyeIv.setVisibility(View.VISIBLE);
            }
            // Re-arms the one-time cover toast for the next blocked action.
            mCoverPending = true;
            coverEyeIv.setVisibility(View.VISIBLE);
            mCoverLayout.setVisibility(View.VISIBLE);
            coverIv.setVisibility(View.VISIBLE);
            coverTv.setVisibility(View.VISIBLE);
            if (videoView == null) {
                return;
            }
            if (!videoView.hasPlayer()) {
                return;
            }
            if (videoView.isTracking()) {
                videoView.stopTracking();
                setSpeakerIcon(false);
            }
        } else {
            int dt = DeviceTypeUtil.getDeviceType(mDeviceInfo.getGid());
            if ("0".equalsIgnoreCase(flag) || 5 == dt) {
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
     * Called from onResume to return the intercom controls to idle. The portrait talk or press
     * layout is swapped by mode only when no call countdown is shown. The press-to-talk listener
     * is created once and shared by the three press views.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void resetTalkUi() {
        if (time_counter.getVisibility() == View.GONE) {
            if (mTalkMode) {
                hTalkLayout.setVisibility(View.VISIBLE);
                hPressLayout.setVisibility(View.GONE);
            } else {
                hTalkLayout.setVisibility(View.GONE);
                hPressLayout.setVisibility(View.VISIBLE);
            }
        }
        if (mPressTouchListener == null) {
            mPressTouchListener = new PressTalkTouchListener();
            hPressLayout.setOnTouchListener(mPressTouchListener);
            pressBtnIv2.setOnTouchListener(mPressTouchListener);
            pressBtnLayout.setOnTouchListener(mPressTouchListener);
        }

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
    }

    /**
     * Seconds left on the accepted-call timer. The first tick shows 01:59 and each later tick one
     * second less.
     */
    private int mCountdownSeconds = 119; // 1*60 + 59;

    /**
     * Formats mm:ss with leading zeros: 119 gives minute 1 and second 59, shown as "01:59", and 5
     * gives "00:05". Each tick also switches the screen to the accepted-call layout. At zero the
     * call is ended and the tick the handler already queued is removed, which stops the loop with
     * the count left at zero.
     */
    private void updateCountdown() {
        int minute = mCountdownSeconds / 60;
        int second = mCountdownSeconds % 60;
        StringBuilder sb = new StringBuilder();
        if (minute < 10)
            sb.append("0");
        sb.append(minute);
        sb.append(":");
        if (second < 10)
            sb.append("0");
        sb.append(second);

        time_counter.setVisibility(View.VISIBLE);
        hPressLayout.setVisibility(View.GONE);
        hTalkLayout.setVisibility(View.GONE);
        ringAcceptedLayout.setVisibility(View.VISIBLE);
        if (mTalkMode) {
            talkBtnLayout.setVisibility(View.VISIBLE);
            pressBtnLayout.setVisibility(View.GONE);
        } else {
            talkBtnLayout.setVisibility(View.GONE);
            pressBtnLayout.setVisibility(View.VISIBLE);
        }
        String text = sb.toString();
        time_counter.setText(text);
        if (mCountdownSeconds == 0) {
            videoView.endCall(mDeviceInfo.getUserid());

            mHandler.removeMessages(MSG_SHOW_CALLING_COUNTDOWN);

            mHandler.removeMessages(MSG_SHOW_CALLING_COUNTDOWN);
            return;
        } else {
            mCountdownSeconds--;
        }

    }

    /**
     * Set when the service connects; while it is null, unlock requests go through videoView
     * instead.
     */
    private TlvLongConnectionServices mLongConnService;

    /**
     * Callback handed to the long-connection service's binder. It holds the activity weakly and
     * drops results once the activity is gone. Code 5428 carries an unlock result and code 9000 a
     * getptzcover reply, both as Bundle fields.
     */
    private static class LockResultHandler extends Handler {
        WeakReference<MainPlayActivity> activityRef;

        LockResultHandler(MainPlayActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            MainPlayActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case 5428: {
                    activity.mHandler.removeMessages(MSG_UNLOCK_TIME_OUT);
                    activity.mHandler.sendEmptyMessage(MSG_HIDE_WAITING_DIALOG);
                    GDBeanDeviceInfo devInfo = (GDBeanDeviceInfo) msg.getData().getSerializable("device_info");
                    String result_msg = msg.getData().getString("result_msg");
                    int result_code = msg.getData().getInt("result_code");
                    LogUtils.info(TAG, "receive message from lcService:" + result_code + " " + result_msg);
                    // A positive result_code plays the unlock sound and toasts success; zero or
                    // below shows the failure toast with the code appended.
                    if (result_code > 0) {
                        Uri uri = Uri.parse("android.resource://" + activity.getPackageName() + "/" + R.raw.unlock_tip);
                        Ringtone ringtone = RingtoneManager.getRingtone(activity.getApplicationContext(), uri);
                        ringtone.play();
                        activity.showLongToast(R.string.open_door_success);
                    } else
                        activity.showLongToast(activity.getString(R.string.open_door_failure) + " " + result_code);
                }
                break;
                case 9000: {
                    String result_msg = msg.getData().getString("result_msg");
                    LogUtils.debug(TAG, "handleMessage result_msg = " + result_msg + "\n" + "result_code = " + msg.getData()
                            .getInt("result_code"));
                    // "open" marks the device covered and any other string uncovers it. A missing
                    // key or bad JSON throws into the catch and leaves the state as it was.
                    try {
                        String json = new String(result_msg);
                        JSONObject jsonObject = new JSONObject(json);
                        String state = jsonObject.getString("getptzcover");
                        if ("open".equalsIgnoreCase(state)) {
                            activity.setCoverVisible(true);
                            activity.mCoverOpen = true;
                        } else {
                            activity.setCoverVisible(false);
                            activity.mCoverOpen = false;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
                default:
                    super.handleMessage(msg);
            }
        }
    }

    /**
     * Bound on every onResume and unbound in onDestroy only after it has connected. On connect it
     * keeps the service, installs a new LockResultHandler as the binder's callback and registers
     * this device with the service.
     */
    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder localBinder) {
            mLongConnService = ((TlvLongConnectionServices.LocalBinder) localBinder).getService();
            ((TlvLongConnectionServices.LocalBinder) localBinder).setCallback(new LockResultHandler(MainPlayActivity.this));
            mLongConnService.addDevice(mDeviceInfo);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
        }
    };

    /**
     * Lowers the scale by 0.5, starting from the layout's current zoom so pinch changes are
     * respected, and clamps it at 1. For example, 1.3 becomes 0.8, is clamped to 1 and disables
     * the reduce icons, while 2.0 becomes 1.5 and re-enables the add icons. At 1 the scale stays
     * put, but zoomTo is still called.
     */
    private void zoomIn(int mode) {
        mZoomScale = zoomLayout.getCurrentZoom();
        if (mZoomScale > 1) {
            mZoomScale -= 0.5f;

            if (mZoomScale <= 1) {
                mZoomScale = 1;
                setScaleReduceIcons(false);
            } else {
                setScaleAddIcons(true);
            }
        }
        zoomLayout.zoomTo(mZoomScale, mode);
    }

    /**
     * Raises the scale by 0.5 and clamps it at 5: 4.8 becomes 5.3, is clamped to 5 and disables
     * the add icons, while 2.0 becomes 2.5 and re-enables the reduce icons. The first press passes
     * mode 2 and held repeats pass mode 1.
     */
    private void zoomOut(int mode) {
        mZoomScale = zoomLayout.getCurrentZoom();
        if (mZoomScale < 5) {
            mZoomScale += 0.5f;

            if (mZoomScale >= 5) {
                mZoomScale = 5;
                setScaleAddIcons(false);
            } else {
                setScaleReduceIcons(true);
            }
        }
        zoomLayout.zoomTo(mZoomScale, mode);
    }

    /**
     * selected true shows the enabled-looking image; the portrait and landscape buttons change
     * together.
     */
    private void setScaleReduceIcons(boolean selected) {
        if (selected) {
            ivPScaleReduce.setImageResource(R.mipmap.scale_reduce_sel);
            ivHScaleReduce.setImageResource(R.mipmap.scale_reduce_sel);
        } else {
            ivPScaleReduce.setImageResource(R.mipmap.scale_reduce_no);
            ivHScaleReduce.setImageResource(R.mipmap.scale_reduce_no);
        }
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

    /**
     * Sizes the zoom container and the video for the new orientation. Landscape widens the
     * container by twice the status bar height and takes its height from the stored
     * "spScreenWidth" setting when that is non-zero, else from the screen height, and the video
     * fills it. Portrait gives the container half the screen height and the video 30 percent, so a
     * 1080 by 2340 screen gives a 1080 by 1170 container and a 1080 by 702 video.
     */
    private void adjustLayoutForOrientation(Configuration newConfig) {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        int screenHeight = getWindowManager().getDefaultDisplay().getHeight();
        RelativeLayout.LayoutParams parent = (RelativeLayout.LayoutParams) zoomLayout.getLayoutParams();
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            parent.width = screenWidth + getStatusBarHeight() * 2;
            int sett = SettingsUtils.getIntSetting("spScreenWidth");
            if (sett != 0) {
                parent.height = sett;
            } else {
                parent.height = screenHeight;
            }
            parent.setMargins(0, 0, 0, 0);
            videoView.getLayoutParams().width = parent.width;
            videoView.getLayoutParams().height = parent.height;
        } else {
            parent.width = screenWidth;
            parent.height = (int) (screenHeight * 0.5);
            parent.setMargins(0, 0, 0, 0);
            videoView.getLayoutParams().width = screenWidth;
            videoView.getLayoutParams().height = (int) (screenHeight * 0.3);
        }
        videoView.requestLayout();
        zoomLayout.setLayoutParams(parent);
        zoomLayout.invalidate();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // These window flags let the screen turn on and show over the lock screen; API 27 and
        // above also call the newer activity methods for the same effect.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setTurnScreenOn(true);
            setShowWhenLocked(true);
        }
        // The root view is kept so that hideSystemUi can set system UI flags on it.
        mRootView = getLayoutInflater().inflate(R.layout.activity_main_play, null);
        setContentView(mRootView);
        ButterKnife.bind(this);

        mLoadingDialog = Dialogs.showLoadingDialog(this, "");
        mHandler = new MainPlayHandler(this);
        // Armed before any cover state is known, so the first blocked action after the device
        // reports a cover shows the toast.
        mCoverPending = true;

        // The device must be loaded before initUnlockViews, initTitleBar and the ability lookups
        // below, since they all read mDeviceInfo. When loading fails, finish() is called,
        // initUnlockViews stops early on a null device, and onCreate returns before the rest.
        loadIntentData(getIntent());
        initUnlockViews();
        if (mDeviceInfo == null) {
            finish();
            return;
        }
        initTitleBar();

        // Full duplex is used only when the account prefers it and the device reports echo
        // cancellation; otherwise half-duplex press-to-talk is used.
        mTalkMode = AccountStore.isDuplexFull(this);
        boolean aecAbility = DeviceAbilityManager.getInstance().getEchoCancelAbility(mDeviceInfo.getGid());
        if (mTalkMode && !aecAbility) {
            mTalkMode = false;
        }
        // Must run after mTalkMode and mDeviceInfo are set, because both branches read mTalkMode
        // and the portrait branch looks up the device's video-mode ability.
        onConfigurationChanged(getResources().getConfiguration());

        // The definition buttons show only for a streams ability of "2" and hide for "0" or "1";
        // other values keep the layout's default. The icons start as HD, and OnClickPlay sets the
        // real one.
        updateDefinitionVisibility();
        resetDefinitionIcons();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.jaldezo.elneno.newAlarmMessage");
        intentFilter.addAction("com.jaldezo.elneno.callOtherRoom");
        intentFilter.addAction("com.jaldezo.elneno.newChannelAlarmMessage");
        intentFilter.addAction("com.jaldezo.elneno.hangUp");

        // The receiver is registered with the local broadcast helper, not the system, and is
        // unregistered in onDestroy.
        if (mActionReceiver == null) {
            mActionReceiver = new ActionReceiver();
        }
        LocalBroadcastHelper.getInstance(this).registerReceiver(mActionReceiver, intentFilter);

        int deviceType = DeviceTypeUtil.getDeviceType(mDeviceInfo.getGid());
        // Any touch on the window restarts the idle timer while a player exists. A device of type
        // 3 whose "spAD1801"+gid setting is "true" waits 90 seconds; everything else waits 5
        // minutes. The listener returns false, so the touch is not consumed here.
        windowView.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                LogUtils.debug(TAG, "onTouch 用户操作了 ===>>>");
                if (videoView.hasPlayer()) {
                    mHandler.removeMessages(MSG_HIDE_PLAY_ICON);
                    if (3 == deviceType) {
                        String adField = "spAD1801" + mDeviceInfo.getGid();
                        String adState = SettingsUtils.getStringSettingOr(adField, "");
                        if (!TextUtils.isEmpty(adState) && adState.equals("true")) {
                            mHandler.sendEmptyMessageDelayed(MSG_HIDE_PLAY_ICON, 1000 * 90);
                        } else {
                            mHandler.sendEmptyMessageDelayed(MSG_HIDE_PLAY_ICON, 1000 * 60 * 5);
                        }
                    } else {
                        mHandler.sendEmptyMessageDelayed(MSG_HIDE_PLAY_ICON, 1000 * 60 * 5);
                    }
                }
                return false;
            }
        });

        // One listener instance serves all four zoom buttons and tells them apart by view id.
        if (mScaleTouchListener == null) {
            mScaleTouchListener = new ScaleButtonTouchListener();
            ivPScaleAdd.setOnTouchListener(mScaleTouchListener);
            ivHScaleAdd.setOnTouchListener(mScaleTouchListener);
            ivPScaleReduce.setOnTouchListener(mScaleTouchListener);
            ivHScaleReduce.setOnTouchListener(mScaleTouchListener);
        }
    }

    private ScaleButtonTouchListener mScaleTouchListener;

    /**
     * Press-and-hold zoom. A press makes one 0.5 step at once and queues the repeat message 310 ms
     * later, which keeps stepping every 310 ms until release or cancel removes it. Holding add for
     * about one second from 1.0 gives steps at 0, 310, 620 and 930 ms and ends at 3.0. The
     * listener returns true for every event, so the button keeps receiving the release.
     */
    private class ScaleButtonTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN: {
                    switch (v.getId()) {
                        case R.id.ivPScaleReduce:
                        case R.id.ivHScaleReduce:
                            mHandler.sendEmptyMessageDelayed(MSG_PC_ZOOM_IN_1, 310);
                            zoomIn(2);
                            break;
                        case R.id.ivPScaleAdd:
                        case R.id.ivHScaleAdd:
                            mHandler.sendEmptyMessageDelayed(MSG_PC_ZOOM_OUT_1, 310);
                            zoomOut(2);
                            break;
                    }
                    break;
                }
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP: {
                    switch (v.getId()) {
                        case R.id.ivPScaleReduce:
                        case R.id.ivHScaleReduce:
                            mHandler.removeMessages(MSG_PC_ZOOM_IN_1);
                            break;
                        case R.id.ivPScaleAdd:
                        case R.id.ivHScaleAdd:
                            mHandler.removeMessages(MSG_PC_ZOOM_OUT_1);
                            break;
                    }
                    break;
                }
            }
            return true;
        }
    }

    private View mRootView;

    private PressTalkTouchListener mPressTouchListener;

    /**
     * Half-duplex press-to-talk, shared by the portrait and landscape press views. Touches are
     * refused while covered, without a player, or before mAllowTalk is set after the video starts.
     * Press stops listening and starts talking. Release stops talking, restores the idle visuals,
     * resumes listening and re-arms the toolbar hide.
     */
    private class PressTalkTouchListener implements View.OnTouchListener {

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (mCoverOpen) {
                if (mCoverPending) {
                    mCoverPending = false;
                    showShortToast(R.string.cover);
                }
                return false;
            }
            if (!videoView.hasPlayer()) {
                return false;
            }
            if (!mAllowTalk) {
                showShortToast(R.string.function_not_ready);
                return false;
            }
            if (ContextCompat.checkSelfPermission(MainPlayActivity.this,
                    Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                String permissionTips = String.format(getString(R.string.permission_microphone),
                        getString(com.mobile.auth.R.string.app_name));
                String reminder = getString(R.string.permission_description);
                String tipsText = reminder + "\n\n" + permissionTips;
                tvPermissionTips.setText(tipsText);
                tvPermissionTips.setVisibility(View.VISIBLE);
                ActivityCompat.requestPermissions(MainPlayActivity.this, new String[]
                        {Manifest.permission.RECORD_AUDIO}, 1);
                // Returning true consumes the gesture, so nothing else acts on the press that
                // triggered the permission request.
                return true;
            } else {
                tvPermissionTips.setVisibility(View.GONE);
            }
            LogUtils.debug(TAG, "onTouch event.getAction() = " + event.getAction());
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    // mTalkPressed lets onTalkResp recognise a grant that arrives after release;
                    // in half-duplex mode such a grant stops talking instead of lighting the UI.
                    mTalkPressed = true;
                    if (videoView.isTracking()) { // 点击对讲时，停止视频监听
                        videoView.stopTracking();
                    }

                    // The auto-hide is held off while the button is down and re-armed on release.
                    mHandler.removeMessages(MSG_HIDE_TOOLBAR);
                    LogUtils.debug(TAG, "onTouch videoView.isTalking() = " + videoView.isTalking());
                    if (!videoView.isTalking()) {
                        videoView.startTalking();
                    }
                    setSpeakerIcon(false);
                    break;
                }
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP: {
                    mTalkPressed = false;
                    if (videoView.isTalking()) {
                        videoView.stopTalking();
                    }

                    mHandler.sendEmptyMessageDelayed(MSG_HIDE_TOOLBAR, 5000);

                    pressBtnIv2.setImageResource(R.drawable.half_duplex_intercom_normal);
                    pressBtnIv.setImageResource(R.drawable.half_duplex_intercom_normal);
                    hPressLayout.setBackgroundResource(R.drawable.bg_radius_f2f2f2);
                    hTalkLayout.setBackgroundResource(R.drawable.bg_radius_f2f2f2);
                    hTalkIv.setImageResource(R.mipmap.talk_dark);
                    hPressIv.setImageResource(R.mipmap.message_dark);
                    hTalkTv.setText(getString(R.string.click_to_talk));
                    hPressTv.setText(getString(R.string.press_to_talk));
                    pressBtnTv.setText(getString(R.string.press_to_talk));

                    hPressTv.setTextColor(getResources().getColor(R.color.black_100));
                    hTalkTv.setTextColor(getResources().getColor(R.color.black_100));

                    if (!videoView.isTracking()) {
                        videoView.startTrackingWithMode();
                    }

                    setSpeakerIcon(true);
                    break;
                }
            }
            return true;
        }

    }

    /**
     * Created on the first successful elevator reply and reused afterwards; onStop dismisses it.
     */
    private ElevatorAccessDialog mPlayTimer;

    /**
     * Builds the unlock sliders from the device's lock list, skipping locks whose Enable is "0".
     * One lock gets the single slider. Two or more get the bidirectional slider with the first two
     * locks, and any further locks have no control. With none, both sliders are hidden. Finally,
     * gid_type "1" devices with func_flag "0" or a status other than "1" get grey, disabled
     * sliders.
     */
    private void initUnlockViews() {
        if (mDeviceInfo == null) {
            showShortToast(R.string.parameter_error);
            finish();
            return;
        }
        // loadIntentData sets this list before this call, to an empty list when no locks are
        // stored.
        List<GDBeanLockInfo> originLockList = mDeviceInfo.getOriLockId();
        final ArrayList<GDBeanLockInfo> unlockLocks = new ArrayList<>();
        for (int i = 0; i < originLockList.size(); i++) {
            GDBeanLockInfo lock = originLockList.get(i);
            if (!"0".equalsIgnoreCase(lock.Enable)) { // 门锁是否允许开锁 1允许 0 不允许
                unlockLocks.add(lock);
            }
        }
        if (unlockLocks.size() == 1) {
            singleUnlockView.setVisibility(View.VISIBLE);
            singleUnlockView.setTips(unlockLocks.get(0).getIo_other_name());
            singleUnlockView.setCallBack(new CustomSlideToUnlockView.SlideListener() {

                @Override
                public void onSlide(CustomSlideToUnlockView v, int state) {
                }

                @Override
                public void onUnlock(CustomSlideToUnlockView v) {
                    final GDBeanLockInfo lock = unlockLocks.get(0);
                    // Each unlock shows the waiting dialog and arms a 10-second timeout that
                    // either result path cancels.
                    mHandler.sendEmptyMessage(MSG_SHOW_WAITING_DIALOG);
                    mHandler.sendEmptyMessageDelayed(MSG_UNLOCK_TIME_OUT, 1000 * 10);
                    // With a live long connection for this gid and a bound service, the service
                    // sends the unlock and answers through LockResultHandler. Otherwise videoView
                    // sends it, and the answer arrives as an openLock reply in onVideoIoCtrl.
                    if (LongConnectManager.getInstance().isConnected(mDeviceInfo.getGid())) {
                        if (mLongConnService != null) {
                            mLongConnService.openDoorLock(mDeviceInfo, lock);
                        } else {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    videoView.sendOpenLock(mDeviceInfo, lock);
                                }
                            });
                        }
                    } else {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                videoView.sendOpenLock(mDeviceInfo, lock);
                            }
                        });
                    }
                    // The slider snaps back after 500 ms so it can be swiped again.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            singleUnlockView.reset();
                        }
                    }, 500);
                }

                @Override
                public void onReset(CustomSlideToUnlockView v) {

                }
            });
            doubleUnlockView.setVisibility(View.GONE);
        } else if (unlockLocks.size() > 1) {
            doubleUnlockView.setVisibility(View.VISIBLE);
            doubleUnlockView.setLeftTipsText(unlockLocks.get(0).getIo_other_name());
            doubleUnlockView.setRightTipsText(unlockLocks.get(1).getIo_other_name());
            doubleUnlockView.setBiSliderCallBack(new BidirectionalSliderView.BiSliderCallback() {
                @Override
                public void onSlide(BidirectionalSliderView v, int state) {

                }

                @Override
                public void onReset(BidirectionalSliderView v) {

                }

                @Override
                public void onLeftComplete(BidirectionalSliderView view) {
                    // A left swipe opens the second lock and a right swipe opens the first. The view
                    // reports a left swipe when the knob reaches the right end, at the right tip,
                    // which shows index 1; the left tip shows index 0.
                    final GDBeanLockInfo lock = unlockLocks.get(1);
                    mHandler.sendEmptyMessage(MSG_SHOW_WAITING_DIALOG);
                    mHandler.sendEmptyMessageDelayed(MSG_UNLOCK_TIME_OUT, 1000 * 10);
                    if (LongConnectManager.getInstance().isConnected(mDeviceInfo.getGid())) {
                        if (mLongConnService != null) {
                            mLongConnService.openDoorLock(mDeviceInfo, lock);
                        } else {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    videoView.sendOpenLock(mDeviceInfo, lock);
                                }
                            });
                        }
                    } else {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                videoView.sendOpenLock(mDeviceInfo, lock);
                            }
                        });
                    }
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            doubleUnlockView.restoreMiddleSlider();
                        }
                    }, 500);
                }

                @Override
                public void onRightComplete(BidirectionalSliderView view) {
                    final GDBeanLockInfo lock = unlockLocks.get(0);
                    mHandler.sendEmptyMessage(MSG_SHOW_WAITING_DIALOG);
                    mHandler.sendEmptyMessageDelayed(MSG_UNLOCK_TIME_OUT, 1000 * 10);
                    if (LongConnectManager.getInstance().isConnected(mDeviceInfo.getGid())) {
                        if (mLongConnService != null) {
                            mLongConnService.openDoorLock(mDeviceInfo, lock);
                        } else {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    videoView.sendOpenLock(mDeviceInfo, lock);
                                }
                            });
                        }
                    } else {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                videoView.sendOpenLock(mDeviceInfo, lock);
                            }
                        });
                    }
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            doubleUnlockView.restoreMiddleSlider();
                        }
                    }, 500);
                }

            });
            singleUnlockView.setVisibility(View.GONE);
        } else {
            doubleUnlockView.setVisibility(View.GONE);
            singleUnlockView.setVisibility(View.GONE);
        }

        String status = mDeviceInfo.getStatus();
        if ("1".equalsIgnoreCase(mDeviceInfo.getGid_type())) {
            if ("0".equals(mDeviceInfo.getFunc_flag())
                    || !"1".equals(status)) {
                singleUnlockView.setViewBackgroundColor(R.drawable.shape_round_normal_gray3);
                singleUnlockView.setSlideImageResource(R.mipmap.lock);
                singleUnlockView.setLockEnable(false);

                doubleUnlockView.setViewBackgroundColor(R.drawable.shape_round_normal_gray3);
                doubleUnlockView.setSlideImageResource(R.mipmap.lock);
                doubleUnlockView.setLockEnable(false);
            }
        }
    }

    /**
     * Unregisters the receiver and unbinds the service only if it connected; errors from either
     * call are printed and ignored.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mAlive = false;
        try {
            LocalBroadcastHelper.getInstance(this).unregisterReceiver(mActionReceiver);
            if (mLongConnService != null) {
                unbindService(mServiceConnection);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * For gid_type "1" the title is the building name plus the unit label in parentheses, such as
     * "B(2)" for building "B" and unit "2"; otherwise it is the device name. The right icon, set
     * after authorization, flips the orientation unless the cover blocks it.
     */
    private void initTitleBar() {
        String title;
        if ("1".equalsIgnoreCase(mDeviceInfo.getGid_type())) {
            title = mDeviceInfo.getBuliding_name() + "(" + mDeviceInfo.getUnit_label() + ")";
        } else {
            title = mDeviceInfo.getDevname(); // 设备名称
        }
        TextView textView = new TextView(this);
        textView.setText(title);
        textView.setTextColor(getResources().getColor(R.color.white_100));
        textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        textView.setTextSize(18);
        mTitleBar.getMiddleLayout().addView(textView);
        mTitleBar.setLeftIcon(R.mipmap.back_white);
        mTitleBar.setLineVisible(View.GONE);
        mTitleBar.setTitleBackgroundColor(R.color.black_00);

        mTitleBar.setOnClickTitleBar(new TitleBar.OnTitleBarClickListener() {
            @Override
            public void onLeftIconClick(View v) {
                finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }

            @Override
            public void onRightIconClick(View v) {
                if (mCoverOpen) {
                    if (mCoverPending) {
                        mCoverPending = false;
                        showShortToast(R.string.cover);
                    }
                    return;
                }
                int orientation = getResources().getConfiguration().orientation;
                if (orientation == Configuration.ORIENTATION_PORTRAIT) {  // 横屏按钮
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else {  // 竖屏按钮
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        });
    }

    private ActionReceiver mActionReceiver;

    /**
     * true for full duplex (click to talk) and false for half duplex (press to talk); fixed in
     * onCreate.
     */
    private boolean mTalkMode;
    /**
     * Gate for half duplex, set 500 ms after a video size report.
     */
    private boolean mAllowTalk = false;
    /**
     * Set true on a video size report in full-duplex mode, and again by MSG_TALK_STEP2.
     */
    private boolean mTalkEnabled = false; // 是否使用对讲按钮
    /**
     * Mirrors the device's privacy cover; updated from the setptzcover, getptzcover and ptz_cover
     * replies.
     */
    private boolean mCoverOpen = false;
    private boolean mTalkPressed = false;
    private boolean mAlive = true;
    /**
     * Set by a successful call accept and cleared by a successful close. While it is set,
     * new-alarm and channel-alarm broadcasts are ignored.
     */
    private boolean mIntercomReady = false; // 是否对讲准备状态，主要处理有新消息的弹出
    /**
     * Set when the user accepts a call from showConfirmDialog; onDDCallingAccept uses it to pick
     * the message and to decide whether to finish.
     */
    private boolean mCallingSelf = false;
    /**
     * Stop flags for the two retry loops, each set by the first matching reply.
     */
    private boolean mVideoModeRequested = false;
    private boolean mRegetting4G = false;

    /**
     * Last video mode the device reported; "" until the first reply.
     */
    private String mVideoMode = "";

    /**
     * Receives the app's local broadcasts while the activity is alive; nothing runs once it is
     * finishing or destroyed.
     */
    private class ActionReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (isFinishing())
                return;
            if (isDestroyed())
                return;

            LogUtils.debug(TAG, "onReceive intent.getAction() = " + intent.getAction());
            if ("com.jaldezo.elneno.newAlarmMessage".equals(intent.getAction())) { // 有新消息
                if (mIntercomReady) {
                    return;
                }
                try {
                    GDBeanDeviceInfo devInfo = (GDBeanDeviceInfo) intent.getSerializableExtra("deviceInfo");
                    if (devInfo != null) {
                        // For alarm types 2, 32, 36 and 40, a fixed text replaces the door name in
                        // the message; other types keep the device name. Type 36 gets a dialog
                        // whose button accepts the call, and the rest get a dialog that only
                        // dismisses.
                        int alarmType = intent.getIntExtra("alarmType", -1);
                        LogUtils.debug(TAG, "onReceive alarmType = " + alarmType);
                        String doorName = devInfo.getDevname();
                        switch (alarmType) {
                            case 2:
                                doorName = getString(R.string.motion_detection_tips);
                                break;
                            case 32:
                                doorName = getString(R.string.someone_passing);
                                break;
                            case 36:
                                doorName = getString(R.string.channel_name_for_call);
                                break;
                            case 40:
                                doorName = getString(R.string.incoming_msg);
                                break;
                        }
                        String msg = String.format(getString(R.string.new_alarm_message), doorName);
                        if (36 != alarmType) {
                            showMessageDialog2(msg);
                        } else {
                            String title = intent.getStringExtra("PUSH_RSB_CALL_RESULT");
                            showConfirmDialog(msg, title);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if ("com.jaldezo.elneno.hangUp".equals(intent.getAction())) { // 挂断
                String gid = intent.getStringExtra("DEVICE_GID");
                int vir_no = intent.getIntExtra("DEVICEINFO_VIR_NO", -1);
                String doorGid = mDeviceInfo.getGid();
                String doorVirNo = mDeviceInfo.getVir_chn_no();
                // The int channel extra is compared as text, so channel 3 matches a stored "3"; a
                // missing extra gives -1.
                if (doorGid.equals(gid) && doorVirNo.equals(String.valueOf(vir_no))) { // 同一设备
                    final String msg = getString(R.string.allow_connect);
                    showMessageDialog(msg, new DialogCallback() {

                        @Override
                        public void onConfirm(Dialog dialog) {
                            dialog.cancel();
                            if (videoView != null) {
                                // Device type 2 finishes at once; other types show the waiting
                                // dialog and ask the device to end the call. In both cases the
                                // countdown stops and finish is posted for 2 seconds later.
                                int dt = DeviceTypeUtil.getDeviceType(mDeviceInfo.getGid());
                                if (2 == dt) {
                                    finish();
                                } else {
                                    mHandler.sendEmptyMessage(MSG_SHOW_WAITING_DIALOG);
                                    if (videoView != null) {
                                        videoView.endCall(mDeviceInfo.getUserid());
                                    }
                                }
                                mHandler.removeMessages(MSG_SHOW_CALLING_COUNTDOWN);
                                mHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        MainPlayActivity.this.finish();
                                    }
                                }, 2000);
                            }
                        }
                    });
                }
            }
            // A channel alarm stops playback and closes this screen unless an accepted call is in
            // progress.
            if ("com.jaldezo.elneno.newChannelAlarmMessage".equals(intent.getAction())) {
                if (mIntercomReady) {
                    return;
                }
                if (videoView != null) {
                    videoView.stopPlayback();
                }
                MainPlayActivity.this.finish();
            }
            // Another device is already in a call: toast busy, stop playback and close.
            if ("com.jaldezo.elneno.callOtherRoom".equals(intent.getAction())) { // 已经有设备在对讲中
                showLongToast(R.string.device_is_busy);
                if (videoView != null) {
                    videoView.stopPlayback();
                }
                MainPlayActivity.this.finish();
            }
        }
    }

    /**
     * Handles the device's video-mode JSON. A getvideomode reply ends the request retries and
     * refreshes the light-control labels; a setvideomode reply also clears the timeout and the
     * waiting dialog. The reported mode is stored and marked: color, grey and smart appear in the
     * old mode list, night_open, hand_open and hand_close in the new one, and the light-control
     * icon takes that mode's image.
     */
    private void handleVideoMode(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            String lastVideoMode = "";
            if (jsonObject.has("getvideomode")) {
                mVideoModeRequested = true;
                mHandler.removeMessages(MSG_REGET_VIDEO_MODE);
                updateLightControl();

                String videomode = jsonObject.getString("getvideomode");
                lastVideoMode = videomode;
                mVideoMode = lastVideoMode;
            } else if (jsonObject.has("setvideomode")) {
                updateLightControl();
                if (mHandler != null) {
                    mHandler.removeMessages(MSG_REPLAY_TIME_OUT);
                    mHandler.sendEmptyMessage(MSG_HIDE_WAITING_DIALOG);
                }
                String videomode = jsonObject.getString("setvideomode");
                lastVideoMode = videomode;
                mVideoMode = lastVideoMode;
            }
            LogUtils.debug(TAG, "handleVideoMode lastVideoMode = " + mVideoMode);
            resetModeIcons();
            if ("color".equalsIgnoreCase(lastVideoMode)) {
                ivAllDayColor.setImageResource(R.mipmap.rbtn_sel);
                llOldMode.setVisibility(View.VISIBLE);
                llNewMode.setVisibility(View.GONE);
                lightControlIv.setImageResource(R.mipmap.color_mode);
            } else if ("grey".equalsIgnoreCase(lastVideoMode)) {
                llOldMode.setVisibility(View.VISIBLE);
                llNewMode.setVisibility(View.GONE);
                ivAllDayBlackWhite.setImageResource(R.mipmap.rbtn_sel);
                lightControlIv.setImageResource(R.mipmap.grey_mode);
            } else if ("smart".equalsIgnoreCase(lastVideoMode)) {
                llOldMode.setVisibility(View.VISIBLE);
                llNewMode.setVisibility(View.GONE);
                ivSmart.setImageResource(R.mipmap.rbtn_sel);
                lightControlIv.setImageResource(R.mipmap.smart_mode);
            }

            if ("night_open".equalsIgnoreCase(lastVideoMode)) {
                llNewMode.setVisibility(View.VISIBLE);
                llOldMode.setVisibility(View.GONE);
                ivDarkLights.setImageResource(R.mipmap.rbtn_sel);
                // The night_open icon depends on the VideoMode ability: 1 picks one image and any
                // other value the other.
                int ability = getVideoModeAbility();
                if (1 == ability) {
                    lightControlIv.setImageResource(R.mipmap.night_open);
                } else {
                    lightControlIv.setImageResource(R.mipmap.super_dark);
                }
            } else if ("hand_open".equalsIgnoreCase(lastVideoMode)) {
                llNewMode.setVisibility(View.VISIBLE);
                llOldMode.setVisibility(View.GONE);
                ivHandLight.setImageResource(R.mipmap.rbtn_sel);
                lightControlIv.setImageResource(R.mipmap.hand_open);
            } else if ("hand_close".equalsIgnoreCase(lastVideoMode)) {
                llNewMode.setVisibility(View.VISIBLE);
                llOldMode.setVisibility(View.GONE);
                ivHandClose.setImageResource(R.mipmap.rbtn_sel);
                lightControlIv.setImageResource(R.mipmap.hand_close);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears all six mode radio marks before the current mode is marked.
     */
    private void resetModeIcons() {
        ivAllDayBlackWhite.setImageResource(R.mipmap.rbtn_no);
        ivAllDayColor.setImageResource(R.mipmap.rbtn_no);
        ivDarkLights.setImageResource(R.mipmap.rbtn_no);
        ivSmart.setImageResource(R.mipmap.rbtn_no);
        ivHandClose.setImageResource(R.mipmap.rbtn_no);
        ivHandLight.setImageResource(R.mipmap.rbtn_no);
    }

    private void resetDefinitionIcons() {
        ivDefinition.setImageResource(R.mipmap.hd_white);
        ivDefinition2.setImageResource(R.mipmap.hd_white);
    }

    private void updateDefinitionVisibility() {
        String streams = DeviceAbilityManager.getInstance().getStreamsAbility(mDeviceInfo.getGid());
        if (streams.equals("2")) {
            ivDefinition.setVisibility(View.VISIBLE);
            ivDefinition2.setVisibility(View.VISIBLE);
        } else if ("0".equals(streams) || "1".equals(streams)) {
            ivDefinition.setVisibility(View.GONE);
            ivDefinition2.setVisibility(View.GONE);
        }
    }

    /**
     * Asks the device to flip the cover: "close" when it is open, "open" otherwise. The text sent
     * is the JSON followed by a NUL, for example {"setptzcover":"open"} plus \0, and the result
     * comes back through handlePtzCover.
     */
    private void sendPtzCover() {
        try {
            JSONObject set = new JSONObject();
            set.put("setptzcover", mCoverOpen ? "close" : "open");
            String command = set.toString() + "\0";
            videoView.sendManuData(command.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the device's VideoMode ability as an int. It takes the base64 ability JSON from the
     * first stored row for this gid, falls back to DeviceAbilityManager's cache when that is
     * empty, decodes it and reads "VideoMode". It returns 0 when no ability text exists, the key
     * is missing or the JSON does not parse.
     */
    private int getVideoModeAbility() {
        List<GDDeviceAbility> abilityList;
        abilityList = GreenDaoHelper.Instance().getDeviceAbilityDao().queryBuilder().
                where(GDDeviceAbilityDao.Properties.Gid.eq(mDeviceInfo.getGid())).list();
        String ability_json_base64_str = null;
        if (!abilityList.isEmpty()) {
            ability_json_base64_str = abilityList.get(0).getAbility_json_base64_str();
        }
        if (TextUtils.isEmpty(ability_json_base64_str)) {
            String gid = mDeviceInfo.getGid();
            String ability = DeviceAbilityManager.getInstance().getCachedAbility(gid);
            ability_json_base64_str = ability;
        }
        int abilityMode = 0;
        if (!TextUtils.isEmpty(ability_json_base64_str)) {
            byte[] decode = Base64Util.decode(ability_json_base64_str);
            String abilityJson = new String(decode);
            LogUtils.debug(TAG, "getVideoModeAbility ability_str = " + abilityJson);
            try {
                JSONObject jsonObject = new JSONObject(abilityJson);
                abilityMode = jsonObject.getInt("VideoMode");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return abilityMode;
    }

    /**
     * Sends {"setvideomode":mode} followed by a NUL byte; handleVideoMode handles the reply.
     */
    private void sendVideoMode(String mode) {
        try {
            JSONObject set = new JSONObject();
            set.put("setvideomode", mode);
            String command = set.toString() + "\0";
            videoView.sendManuData(command.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the light-control icon only when the VideoMode ability is above 0 and mLandscape is
     * set. Ability 1 uses one set of labels, and any higher value another set for the dark-light
     * and hand-close entries.
     */
    private void updateLightControl() {
        int abilityMode = getVideoModeAbility();
        if (abilityMode > 0 && mLandscape) {
            lightControlIv.setVisibility(View.VISIBLE);
            if (1 == abilityMode) {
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
     * Sends {"get4g":""} with a NUL and arms a 5-second retry that calls back here. The
     * removeMessages first keeps at most one retry pending, and once handle4GSignal sets
     * mRegetting4G nothing more is sent.
     */
    private void request4GStatus() {
        mHandler.removeMessages(MSG_REGET_4G_SIGNAL);
        if (!mRegetting4G) {
            mHandler.sendEmptyMessageDelayed(MSG_REGET_4G_SIGNAL, 1000 * 5);
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("get4g", "");
                String command = jsonObject.toString() + "\0";
                videoView.sendManuData(command.getBytes());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The same pattern for {"getvideomode":""}, stopped by mVideoModeRequested.
     */
    private void requestVideoMode() {
        mHandler.removeMessages(MSG_REGET_VIDEO_MODE);
        if (!mVideoModeRequested) {
            mHandler.sendEmptyMessageDelayed(MSG_REGET_VIDEO_MODE, 1000 * 5);
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("getvideomode", "");
                String command = jsonObject.toString() + "\0";
                videoView.sendManuData(command.getBytes());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A reply with "reget4G" ends the retry loop; its optional int "signal" is passed to videoView
     * for display.
     */
    private void handle4GSignal(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.has("reget4G")) {
                mRegetting4G = true;
                mHandler.removeMessages(MSG_REGET_4G_SIGNAL);
                if (jsonObject.has("signal")) {
                    int signal = jsonObject.getInt("signal");
                    LogUtils.debug(TAG, "handle4GSignal signal = " + signal);
                    if (videoView != null) {
                        videoView.set4GSignal(signal);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only a 4g_timeout of 1 acts: it broadcasts RegetLoginData locally and opens the
     * service-expired dialog.
     */
    private void handle4GTimeout(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.has("4g_timeout")) {
                int i4gTimeout = jsonObject.getInt("4g_timeout");
                LogUtils.debug(TAG, "handle4GTimeout i4gTimeout = " + i4gTimeout);
                if (1 == i4gTimeout) {
                    Intent intentReget = new Intent();
                    intentReget.setAction("com.jaldezo.elneno.RegetLoginData");
                    LocalBroadcastHelper.getInstance(MainPlayActivity.this).sendBroadcast(intentReget);

                    showServiceExpiredDialog(mDeviceInfo);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An int ptz_cover of 1 covers the view and any other value uncovers it; without the key
     * nothing changes.
     */
    private void handlePtzCoverResult(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.has("ptz_cover")) {
                int ptz_cover = jsonObject.getInt("ptz_cover");
                if (1 == ptz_cover) {
                    setCoverVisible(true);
                    mCoverOpen = true;
                } else {
                    setCoverVisible(false);
                    mCoverOpen = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * s4g_flag "1" picks the data-service message and any other value the connection-service
     * message. Both buttons close this screen; subscribe opens the payment page first.
     */
    private void showServiceExpiredDialog(GDBeanDeviceInfo deviceInfo) {
        String gid_type = deviceInfo.getS4g_flag();
        String tips;
        if ("1".equals(gid_type)) {
            tips = getString(R.string.Your_device_4G_data_service_has_expired);
        } else {
            tips = getString(R.string.Your_device_4G_connection_service_has_expired);
        }
        Dialog dialog = Dialogs.showTitleDialog(this, tips, getString(R.string.notify),
                getString(R.string.subscribe_now), getString(R.string.no), new Dialogs.ConfirmListener() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        dialog.dismiss();
                        Intent intent = new Intent(MainPlayActivity.this, WebDataPayActivity.class);
                        intent.putExtra("USERINFO_USERID", deviceInfo.getUserid());
                        intent.putExtra("DEVICE_GID", deviceInfo.getGid());
                        intent.putExtra("DEVICEINFO_VIR_NO", deviceInfo.getVir_chn_no());
                        startActivity(intent);
                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                        finish();
                    }
                }, new Dialogs.CancelListener() {
                    @Override
                    public void onCancel(Dialog dialog) {
                        dialog.dismiss();
                        MainPlayActivity.this.finish();
                    }
                });
        dialog.show();

    }

    /**
     * Each resume resets the talk UI, binds the long-connection service again and schedules
     * auto-play unless a call countdown is showing. Auto-play is posted rather than called so that
     * onPause can cancel it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        tvPermissionTips.setVisibility(View.GONE);
        resetTalkUi();

        Intent intent = new Intent(this, TlvLongConnectionServices.class);
        bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);

        // The time overlay shows only for gid_type "1" devices for which hasVideoAbility returns
        // true, that is, when no ability text is found.
        boolean delay = hasVideoAbility();
        if ("1".equalsIgnoreCase(mDeviceInfo.getGid_type()) && delay) {
            videoView.setTimeVisible(true);
        } else {
            videoView.setTimeVisible(false);
        }
        if (time_counter.getVisibility() == View.GONE) {
            mHandler.sendEmptyMessageDelayed(MSG_AUTO_PLAY, 10);
        }
    }

    /**
     * Looks up the ability text the same way as getVideoModeAbility, the stored row first and then
     * the cache, and returns true only when both are empty.
     */
    private boolean hasVideoAbility() {
        String gid = mDeviceInfo.getGid();
        List<GDDeviceAbility> abilityList = GreenDaoHelper.Instance().getDeviceAbilityDao().queryBuilder().
                where(GDDeviceAbilityDao.Properties.Gid.eq(gid)).list();
        String type = null;
        if (!abilityList.isEmpty()) {
            type = abilityList.get(0).getAbility_json_base64_str();
        }
        if (TextUtils.isEmpty(type)) {
            type = DeviceAbilityManager.getInstance().getCachedAbility(gid);
        }
        return TextUtils.isEmpty(type);
    }

    /**
     * Outside a call, pausing clears the saved playing info, stops playback, shows the play button
     * and cancels the talk step, the thumbnail loop and auto-play. During a call, pausing leaves
     * playback running and onStop stops it.
     */
    @Override
    protected void onPause() {
        super.onPause();
        LogUtils.debug(TAG, "onPause  = ");
        if (time_counter.getVisibility() == View.GONE) {
            AccountStore.savePlayingInfo(this, "", "", "0");
            if (videoView.hasPlayer()) {
                videoView.stopPlayback();
            }
            setPlayIconVisible(false);
            setSpeakerIcon(false);

            mHandler.removeMessages(MSG_TALK_STEP2);
            mHandler.removeMessages(MSG_SAVE_THUMB);
            mHandler.removeMessages(MSG_AUTO_PLAY);
        }
    }

    /**
     * Clears the saved playing info on every stop. During a call this is where playback stops,
     * since onPause skipped it. The elevator dialog is dismissed as well.
     */
    @Override
    protected void onStop() {
        super.onStop();
        LogUtils.debug(TAG, "onStop  = ");
        AccountStore.savePlayingInfo(this, "", "", "0");
        if (time_counter.getVisibility() == View.VISIBLE) {
            if (videoView.hasPlayer()) {
                videoView.stopPlayback();
            }
            setPlayIconVisible(false);
            setSpeakerIcon(false);

            mHandler.removeMessages(MSG_TALK_STEP2);
            mHandler.removeMessages(MSG_SAVE_THUMB);
            mHandler.removeMessages(MSG_AUTO_PLAY);
        }
        if (mPlayTimer != null) {
            mPlayTimer.dismiss();
        }
    }

    /**
     * In landscape, Back rotates to portrait and is consumed; otherwise normal Back handling
     * applies.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Hides the navigation bar with the immersive flag; in landscape it is applied again on each
     * video tap.
     */
    private void hideSystemUi() {
        mRootView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE);
    }

    /**
     * Installs the callbacks for this play session; those that touch views post to mHandler or use
     * runOnUiThread.
     */
    private void initVideoListener() {
        videoView.setVideoViewListener(new VideoViewListener2() {
            // Size report of the video. It saves the playing info, starts the thumbnail loop after
            // 500 ms, hides the play overlay and arms the idle pause with the same rules as the
            // window touch listener. It also sets audio gains: 4.0 for talk and 3.0 for track when
            // Build.MANUFACTURER contains the matched string, and 2.0 for both otherwise.
            @Override
            public void onVideoSizeChanged(int width, int height) {
                super.onVideoSizeChanged(width, height);

                AccountStore.savePlayingInfo(MainPlayActivity.this, mDeviceInfo.getGid(),
                        mDeviceInfo.getVir_chn_no(), "0");

                mHandler.sendEmptyMessageDelayed(MSG_SAVE_THUMB, 500);
                LogUtils.debug(TAG, "onVideoSizeChanged duplexIsFull " + mTalkMode);

                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        setPlayIconVisible(true);
                        tvClickContinue.setVisibility(View.GONE);
                        ivLastFrame.setVisibility(View.GONE);
                        int dt = DeviceTypeUtil.getDeviceType(mDeviceInfo.getGid());
                        if (3 == dt) {
                            String adField = "spAD1801" + mDeviceInfo.getGid();
                            String adState = SettingsUtils.getStringSettingOr(adField, "");
                            if (!TextUtils.isEmpty(adState) && adState.equals("true")) {
                                mHandler.sendEmptyMessageDelayed(MSG_HIDE_PLAY_ICON, 1000 * 90);
                            } else {
                                mHandler.sendEmptyMessageDelayed(MSG_HIDE_PLAY_ICON, 1000 * 60 * 5);
                            }
                        } else {
                            mHandler.sendEmptyMessageDelayed(MSG_HIDE_PLAY_ICON, 1000 * 60 * 5);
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

                // Half duplex: after 500 ms talking is stopped, listening starts for a gid_type
                // other than "2", and press-to-talk is allowed. Full duplex: click-to-talk is
                // enabled at once and, for a gid_type other than "2", MSG_TALK_STEP2 toggles
                // listening on after 500 ms.
                if (!mTalkMode) {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            videoView.stopTalking();
                            if (!"2".equals(mDeviceInfo.getGid_type())) {
                                videoView.startTrackingWithMode();
                                setSpeakerIcon(true);
                            }
                            mAllowTalk = true;
                        }
                    }, 500);
                } else {
                    if (!"2".equals(mDeviceInfo.getGid_type())) {
                        mHandler.sendEmptyMessageDelayed(MSG_TALK_STEP2, 500);
                    }
                    mTalkEnabled = true;
                }
            }

            // Result 1 means the login succeeded. The call on this channel is accepted and audio
            // is stopped. The video mode is requested when the device has that ability, and the 4G
            // signal is requested for device type 5 when the "spSignal" setting is on. Any other
            // result shows a message and closes the screen.
            @Override
            public void onVideoAuthorized(int result) {
                LogUtils.debug(TAG, "onVideoAuthorized result = " + result);
                if (result == 1) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            setPlayIconVisible(true);
                            videoView.acceptCall(Integer.parseInt(mDeviceInfo.getVir_chn_no()), mDeviceInfo.getUserid());

                            if (mLandscape) {
                                mTitleBar.setRightIcon(R.mipmap.overscreen);
                                mTitleBar.setRightPadding((int) DensityUtils.dpToPx(MainPlayActivity.this, 8));
                            }

                            videoView.stopTracking();
                            videoView.stopTalking();
                            int mode = getVideoModeAbility();
                            if (mode > 0) {
                                requestVideoMode();
                            }
                            int deviceType = DeviceTypeUtil.getDeviceType(mDeviceInfo.getGid());
                            boolean spSignal = SettingsUtils.getBooleanSetting("spSignal");
                            if (5 == deviceType && spSignal) {
                                request4GStatus(); // 获取4G信号
                            }
                        }
                    });
                } else {
                    // Default text with the number filled in. The checks below replace it for
                    // known codes, so for example result 3 shows the default text with 3, and
                    // results 56, 57 and 58 share one message.
                    String message = getString(R.string.video_authorized_err, result);
                    if (result == 2) {
                        message = getString(R.string.user_pwd_wrong);
                    }
                    if (result == 4) {
                        message = getString(R.string.version_inconsistency);
                    }
                    if (result == 5) {
                        message = getString(R.string.exceeded_maximum_number_of_users);
                    }
                    if (result == 6) {
                        message = getString(R.string.offine);
                    }
                    if (result == 7) {
                        message = getString(R.string.the_device_already_exists);
                    }
                    if (result == 8) {
                        message = getString(R.string.device_performance_is_overloaded_device_busy);
                    }
                    if (result == 9) {
                        message = getString(R.string.channel_not_supported_by_device);
                    }
                    if (result == 10) {
                        message = getString(R.string.protocol_parsing_error);
                    }
                    if (result == 11) {
                        message = getString(R.string.encoding_not_started);
                    }
                    if (result == 12) {
                        message = getString(R.string.an_error_occurred_during_task_processing);
                    }
                    if (result == 13) {
                        message = getString(R.string.configuration_failed);
                    }
                    if (result == 14) {
                        message = getString(R.string.does_not_support_two_way_voice);
                    }
                    if (result == 15) {
                        message = getString(R.string.search_time_spans_days);
                    }
                    if (result == 16) {
                        message = getString(R.string.index_out_of_range);
                    }
                    if (result == 17) {
                        message = getString(R.string.memory_allocation_failed);
                    }
                    if (result == 18) {
                        message = getString(R.string.search_failed);
                    }
                    if (result == 19) {
                        message = getString(R.string.there_is_no_such_user);
                    }
                    if (result == 20) {
                        message = getString(R.string.user_is_logging_out);
                    }
                    if (result == 21) {
                        message = getString(R.string.failed_to_get_data);
                    }
                    if (result == 22) {
                        message = getString(R.string.verification_of_permissions_failed);
                    }
                    if (result == 23) {
                        message = getString(R.string.unlock_verification_failed);
                    }
                    if (result == 24) {
                        message = getString(R.string.there_is_no_video_in_the_current_channel);
                    }
                    if (result == 25) {
                        message = getString(R.string.wifi_configuration_failed);
                    }
                    if (result == 32) {
                        message = getString(R.string.encryption_verification_failed);
                    }
                    if (result == 48) {
                        message = getString(R.string.reamtype_is_not_supported_or_filled_in_incorrectly);
                    }
                    if (result == 49) {
                        message = getString(R.string.datatype_is_not_supported_or_filled_in_incorrectly);
                    }
                    if (result == 50) {
                        message = getString(R.string.device_side_error_some_callbacks_were_not_registered);
                    }
                    if (result == 51) {
                        message = getString(R.string.device_side_error_the_device_is_not_authorized_to_use);
                    }
                    if (result == 52) {
                        message = getString(R.string.the_request_parameters_are_incorrect);
                    }
                    if (result == 53) {
                        message = getString(R.string.the_sd_card_is_abnormal_or_does_not_exist);
                    }
                    if (result == 54) {
                        message = getString(R.string.while_the_sd_card_is_being_formatted_do_not_send_formatting_instructions_repeatedly);
                    }
                    if (result == 55) {
                        message = getString(R.string.currently_unsupported_commands);
                    }
                    if (result == 56 || result == 57 || result == 58) {
                        message = getString(R.string.the_channel_is_occupied_used_by_doorbell_multiple_camera_products);
                    }
                    showMessageDialogAndMaybeFinish(message, true);
                }
            }

            // Result 1 grants talking. In half duplex, if the button was already released, talking
            // is stopped and the UI stays idle; otherwise both layouts are highlighted. Any other
            // result toasts that the intercom is occupied and restores the idle visuals.
            @Override
            public void onTalkResp(final int result) {
                LogUtils.debug(TAG, "onTalkResp : " + result);
                LogUtils.debug(TAG, "onTalkResp duplexIsFull = " + mTalkMode);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (result == 1) {
                            if (!mTalkPressed && !mTalkMode) {
                                videoView.stopTalking();
                                return;
                            }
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

            // Shows the remaining days in a message and closes the screen.
            @Override
            public void onDataNotUpdated(int remainDays) {
                super.onDataNotUpdated(remainDays);
                String message = getString(R.string.Your_4G_IPC_device_has_not_updated_the_data_yet, String.valueOf(remainDays));
                showMessageDialogAndMaybeFinish(message, true);
            }

            // Both handlers get the same text, and each checks for its own key.
            @Override
            public void onInnerAbilityRsp(String sData) {
                super.onInnerAbilityRsp(sData);
                LogUtils.debug(TAG, "onInnerAbilityRsp sData = " + sData);
                handlePtzCoverResult(sData);
                handle4GTimeout(sData);
            }

            // Type 14856 payloads start with a 4-byte little-endian length followed by that many
            // bytes of JSON, so the bytes 05 00 00 00 plus five JSON bytes give a string from
            // offset 4 with length 5. Type -1 payloads are whole JSON text, passed to the cover,
            // video-mode and 4G handlers.
            @Override
            public void onVideoIoCtrl(int msgType, byte[] data) {
                LogUtils.debug(TAG, msgType + " : " + new String(data));
                if (msgType == 14856) {
                    int nLen = ByteReader.readLittleEndianInt(data, 0);
                    String json = new String(data, 4, nLen);
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        String jsonName = jsonObject.getString("name");
                        // An openLock reply cancels the unlock timeout and the dialog. A
                        // value.result above 0 plays the unlock sound and toasts success;
                        // otherwise the failure toast shows the result.
                        if ("openLock".equalsIgnoreCase(jsonName)) {
                            mHandler.removeMessages(MSG_UNLOCK_TIME_OUT);
                            mHandler.sendEmptyMessage(MSG_HIDE_WAITING_DIALOG);
                            JSONObject value = jsonObject.getJSONObject("value");
                            String result = value.getString("result");
                            if (Integer.parseInt(result) > 0) {

                                Uri uri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.unlock_tip);
                                Ringtone ringtone = RingtoneManager.getRingtone(getApplicationContext(), uri);
                                ringtone.play();

                                showLongToast(R.string.open_door_success);
                            } else {
                                showLongToast(getString(R.string.open_door_failure) + " " + result);
                            }
                        }
                        // For ctrl_lift, the first entry whose result is "success" starts the
                        // elevator dialog with its elevator_id and ends the scan. If none
                        // succeeds, the failure dialog shows the reason of the last entry checked,
                        // or "" when it has none.
                        if ("ctrl_lift".equalsIgnoreCase(jsonName)) {
                            boolean success = false;
                            JSONArray array = jsonObject.getJSONArray("elevator_list");
                            if (array == null || array.length() == 0) {
                                showMessageDialog(getString(R.string.elevator_access_failure));
                                return;
                            }
                            String reason = null;

                            for (int i = 0; i < array.length(); i++) {
                                JSONObject elevator_obj = array.getJSONObject(i);
                                String result = elevator_obj.getString("result");
                                if ("success".equalsIgnoreCase(result)) {
                                    success = true;
                                    String elevator_id = elevator_obj.getString("elevator_id");
                                    Message message = Message.obtain(mHandler, MSG_ELEVATOR_START_TIMER);
                                    message.obj = elevator_id;
                                    message.sendToTarget();
                                    break;
                                }
                                reason = elevator_obj.optString("reason");
                            }

                            if (!success) {
                                showMessageDialog(getString(R.string.elevator_access_failure) + " " + reason);
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (msgType == -1) {
                    String json = new String(data);
                    LogUtils.debug(TAG, "onVideoIoCtrl s = " + json);
                    handlePtzCover(json);
                    handleVideoMode(json);
                    handle4GSignal(json);
                }
            }

            // A disconnect returns the screen to the stopped state on the main thread.
            @Override
            public void onVideoDisconnect(int code) {
                LogUtils.debug(TAG, "onVideoDisconnect " + code);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (videoView.hasPlayer()) {
                            videoView.stopPlayback();
                        }
                        setPlayIconVisible(false);
                        setSpeakerIcon(false);
                    }
                });
            }

            // Only a "success" tag acts: the call state is cleared, playback stops, the dialog
            // hides and the screen closes.
            @Override
            public void onCloseResult(String tag, String info) {
                super.onCloseResult(tag, info);
                if ("success".equals(tag)) {
                    mIntercomReady = false;
                    if (videoView.hasPlayer()) {
                        videoView.stopPlayback();
                    }
                    mHandler.sendEmptyMessage(MSG_HIDE_WAITING_DIALOG);
                    finish();
                }
            }

            // Reports the outcome of acceptCall. allow_connect shows a message only for a call the
            // user accepted from the alarm dialog. The forbid tags show "answered" when
            // mCallingSelf is set or the tag is forbid_connect_ing; otherwise they show "busy" and
            // stop playback. They close the screen unless mCallingSelf is set. success marks the
            // intercom ready and starts the countdown one second later.
            @Override
            public void onDDCallingAccept(String tag, String info) {
                super.onDDCallingAccept(tag, info);
                mHandler.sendEmptyMessage(MSG_HIDE_WAITING_DIALOG);
                String sConnectStatus = getString(R.string.fail);
                if ("allow_connect".equals(tag)) {
                    sConnectStatus = getString(R.string.allow_connect);
                    if (mCallingSelf) {
                        showMessageDialog(sConnectStatus);
                    }
                } else if ("forbid_connect".equals(tag) || "forbid_connect_vir".equals(tag) || "forbid_connect_ing".equals(tag)) {
                    if (mCallingSelf || "forbid_connect_ing".equals(tag)) {
                        sConnectStatus = getString(R.string.has_been_answered);
                    } else {
                        sConnectStatus = getString(R.string.device_is_busy);
                        videoView.stopPlayback();
                    }
                    boolean needFinish = !mCallingSelf;
                    showMessageDialogAndMaybeFinish(sConnectStatus, needFinish);
                } else if ("success".equals(tag)) {
                    mIntercomReady = true;
                    mHandler.sendEmptyMessageDelayed(MSG_SHOW_CALLING_COUNTDOWN, 1000);
                }
            }

            // Only forwards to the base listener.
            @Override
            public void onVideoEvent(int nAlarmType, int nVirNo, String sType, String sData) {
                super.onVideoEvent(nAlarmType, nVirNo, sType, sData);
            }
        }
        );
    }

    /**
     * Runs timers and UI updates on the main looper. The activity is held weakly so delayed
     * messages do not keep a finished activity reachable, and messages that arrive after it is
     * collected are dropped.
     */
    private static class MainPlayHandler extends Handler {
        WeakReference<MainPlayActivity> activityRef;

        MainPlayHandler(MainPlayActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            MainPlayActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case MSG_HIDE_PLAY_ICON:
                    // Clears any duplicate copy before pausing.
                    removeMessages(MSG_HIDE_PLAY_ICON);
                    if (activity.videoView != null) {
                        activity.showPausedFrame();
                    }
                    break;
                case MSG_REGET_4G_SIGNAL: {// 重新获取4G信号
                    activity.request4GStatus();
                    break;
                }
                case MSG_REGET_VIDEO_MODE: {// 重新获取当前模式
                    activity.requestVideoMode();
                    break;
                }
                case MSG_SHOW_WAITING_DIALOG: {
                    try {
                        // A destroyed activity's dialog is never shown or dismissed, and show runs
                        // only when the dialog is not already showing.
                        if (activity.isDestroyed()) {
                            return;
                        }
                        if (activity.mLoadingDialog != null && !activity.mLoadingDialog.isShowing()) {
                            activity.mLoadingDialog.show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
                case MSG_HIDE_WAITING_DIALOG: {
                    try {
                        if (activity.isDestroyed()) {
                            return;
                        }
                        if (activity.mLoadingDialog != null && activity.mLoadingDialog.isShowing()) {
                            activity.mLoadingDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
                case MSG_REPLAY_TIME_OUT: {
                    sendEmptyMessage(MSG_HIDE_WAITING_DIALOG);
                    if (!activity.isDestroyed()) {
                        String sTime = "600";
                        String sReplayTimeout = String.format(activity.getString(R.string.timeout_please_check_the_device_status), sTime);
                        activity.showMessageDialog(sReplayTimeout);
                    }
                    break;
                }
                case MSG_DC_ZOOM_LONG_2:
                    break;
                case MSG_UNLOCK_TIME_OUT: {// 开锁超时
                    sendEmptyMessage(MSG_HIDE_WAITING_DIALOG);
                    String unlock_timeout = "UNLOCK TIMEOUT";
                    activity.showLongToast(unlock_timeout);
                    break;
                }
                case MSG_PC_ZOOM_OUT_1: {
                    // Re-queues itself first, so holding continues until the touch listener
                    // removes the message.
                    removeMessages(MSG_PC_ZOOM_OUT_1);
                    sendEmptyMessageDelayed(MSG_PC_ZOOM_OUT_1, 310);
                    activity.zoomOut(1);
                    break;
                }
                case MSG_PC_ZOOM_IN_1: {
                    removeMessages(MSG_PC_ZOOM_IN_1);
                    sendEmptyMessageDelayed(MSG_PC_ZOOM_IN_1, 310);
                    activity.zoomIn(1);
                    break;
                }
                case MSG_HIDE_TOOLBAR: {
                    activity.setToolsVisible(View.GONE);
                    break;
                }
                case MSG_SAVE_THUMB: {
                    activity.saveThumbnail();
                    // Re-queued every 3 seconds after each save.
                    sendEmptyMessageDelayed(MSG_SAVE_THUMB, 3000);
                    break;
                }
                case MSG_AUTO_PLAY: {
                    activity.OnClickPlay();
                    break;
                }
                case MSG_SHOW_CALLING_COUNTDOWN: {
                    sendEmptyMessageDelayed(MSG_SHOW_CALLING_COUNTDOWN, 1000);
                    activity.updateCountdown();
                    break;
                }
                case MSG_ELEVATOR_START_TIMER: {
                    activity.startElevatorCountdown(String.valueOf(msg.obj));
                    break;
                }
                case MSG_TALK_STEP2: {
                    // Enables click-to-talk and passes null, since OnClickedSpeaker ignores its
                    // argument.
                    activity.mTalkEnabled = true;
                    activity.OnClickedSpeaker(null);
                    break;
                }
                case MSG_HANDLE_ALARM_DIALOG: {
                    activity.handleAlarmDialog(String.valueOf(msg.obj));
                    break;
                }
                case MSG_SHOW_BUSY_TIPS: {
                    activity.showDeviceBusyDialog();
                    break;
                }
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    }

    /**
     * Pause after the idle timeout: shows the play button, hint and last frame and resets the
     * zoom. It copies the current frame into ivLastFrame, and only then stops playback.
     */
    private void showPausedFrame() {
        ivPlay.setVisibility(View.VISIBLE);
        tvClickContinue.setVisibility(View.VISIBLE);
        ivLastFrame.setVisibility(View.VISIBLE);
        zoomLayout.zoomAt(1.0f, 0, 0);
        if (videoView != null) {
            Bitmap bm = videoView.getFrame();
            if (bm != null) {
                ivLastFrame.setImageBitmap(bm);
            }
            videoView.stopPlayback();
        }
    }

    /**
     * Loads the device, its locks and its elevators from greenDAO using the three extras. Without
     * a user id it returns with mDeviceInfo left null; a query with no match toasts a parameter
     * error and finishes. The user is loaded only once, and the first device row matching user,
     * gid and channel is used.
     */
    private void loadIntentData(Intent intent) {
        if (intent == null) {
            return;
        }

        String userId = intent.getStringExtra("USERINFO_USERID");
        String gid = intent.getStringExtra("DEVICE_GID");
        String virNo = intent.getStringExtra("DEVICEINFO_VIR_NO");
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        AbstractDao<GDBeanUserInfo, String> userInfoDao = GreenDaoHelper.Instance().getUserInfoDao();
        if (mUserInfo == null) {
            mUserInfo = userInfoDao.load(userId);
        }

        List<GDBeanDeviceInfo> deviceInfoList = GreenDaoHelper.Instance().getDeviceInfoDao().
                queryBuilder().where(GDBeanDeviceInfoDao.Properties.Userid.eq(userId),
                GDBeanDeviceInfoDao.Properties.Gid.eq(gid)
                , GDBeanDeviceInfoDao.Properties.Vir_chn_no.eq(virNo)).list();
        if (deviceInfoList.size() > 0) {
            mDeviceInfo = deviceInfoList.get(0);
        }
        if (mDeviceInfo == null) {
            showShortToast(R.string.parameter_error);
            finish();
            return;
        }

        // Locks are stored under the device's own primary key. The list is set even when empty, so
        // initUnlockViews can iterate it.
        String dev_foreign_key = mDeviceInfo.getSelf_primary_key();
        List<GDBeanLockInfo> lockList = GreenDaoHelper.Instance().getLockInfoDao().queryBuilder()
                .where(GDBeanLockInfoDao.Properties.Dev_foreign_key.eq(dev_foreign_key)).list();
        if (lockList == null || lockList.size() == 0) {
            mDeviceInfo.setOriLockId(new ArrayList<GDBeanLockInfo>());
        } else {
            mDeviceInfo.setOriLockId(lockList);
        }

        // Elevators must match the user and the device's building. When any exist, the elevator
        // slider is shown; a swipe sends the whole list, and the slider snaps back after 500 ms.
        List<GDBeanElevatorInfo> elevatorList = GreenDaoHelper.Instance().getElevatorInfoDao().queryBuilder()
                .where(GDBeanElevatorInfoDao.Properties.Userid.eq(mUserInfo.getUserid()),
                        GDBeanElevatorInfoDao.Properties.Building_id.eq(mDeviceInfo.getBuilding_id())).list();
        if (elevatorList != null && !elevatorList.isEmpty()) {
            mElevatorList.addAll(elevatorList);
            mElevatorSwitchLayout.setVisibility(View.VISIBLE);

            mElevatorSlideView.setCallBack(new CustomSlideToUnlockView.SlideListener() {

                @Override
                public void onSlide(CustomSlideToUnlockView v, int state) {
                }

                @Override
                public void onUnlock(CustomSlideToUnlockView v) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            videoView.sendElevatorControl(mDeviceInfo, mElevatorList);
                        }
                    });
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mElevatorSlideView.reset();
                        }
                    }, 500);
                }

                @Override
                public void onReset(CustomSlideToUnlockView v) {

                }
            });
        }

        // Each elevator's panel JSON array becomes floor entries of floor, panel and floor_name; a
        // malformed panel only skips that elevator.
        for (int i = 0; i < mElevatorList.size(); i++) {
            try {
                GDBeanElevatorInfo elevatorInfo = mElevatorList.get(i);
                JSONArray array = new JSONArray(elevatorInfo.getElevator_panel());
                ArrayList<GDElevatorFloorInfo> floorList = new ArrayList<>();
                for (int j = 0; j < array.length(); j++) {
                    GDElevatorFloorInfo info = new GDElevatorFloorInfo();
                    JSONObject floorObject = array.getJSONObject(j);
                    info.setFloor(floorObject.getString("floor"));
                    info.setPanel(floorObject.getString("panel"));
                    info.setFloor_name(floorObject.getString("floor_name"));
                    floorList.add(info);
                }
                elevatorInfo.setElevator_panel_list(floorList);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        checkExpireTips();
    }

    private GDBeanUserInfo mUserInfo;
    private GDBeanDeviceInfo mDeviceInfo;
    /**
     * Filled once in loadIntentData, and read by the elevator slider and startElevatorCountdown.
     */
    private ArrayList<GDBeanElevatorInfo> mElevatorList = new ArrayList<>();

    /**
     * Runs the 4G expiry reminder at most once per day. Today's date is stored before any device
     * checks, so the day is used up even when this device does not qualify. Only device types 5
     * and 8 are checked.
     */
    private void checkExpireTips() {
        String aboutToExpire = SettingsUtils.getStringSetting("aboutToExpire");
        String time = TimeUtils.getCurrentDate();
        LogUtils.debug(TAG, "handlerToExpire expire = " + aboutToExpire + "\n" + "time = " + time);
        if (TextUtils.isEmpty(time)) {
            return;
        }
        if (time.equals(aboutToExpire)) {
            return;
        }
        SettingsUtils.putStringSetting("aboutToExpire", time);
        if (mDeviceInfo == null) {
            return;
        }
        int dt = DeviceTypeUtil.getDeviceType(mDeviceInfo.getGid());
        if (5 != dt && 8 != dt) {
            return;
        }
        String s4g_servicerid = mDeviceInfo.getS4g_servicerid();
        String s4g_flag = mDeviceInfo.getS4g_flag();
        LogUtils.debug(TAG, "setCLayoutRechargeVisible mDeviceInfo.getS4g_exptime() = " + mDeviceInfo.getS4g_exptime());
        boolean bTimeLess = TimeUtils.isOlderThanThreeDays(mDeviceInfo.getS4g_exptime());
        LogUtils.debug(TAG, "setCLayoutRechargeVisible timeLess = " + bTimeLess);
        if (bTimeLess) {
            cLayout4GExpireTips.setVisibility(View.VISIBLE);
            String tips;
            // s4g_flag "0" selects the forwarding-service texts, with service ids "99" and "100"
            // as free trials. Any other flag selects the 4G-service texts, with ids "1" and "2" as
            // free trials. For example, flag "1" with id "2" shows the free-trial 4G message.
            if (s4g_flag.equals("0")) {
                if (s4g_servicerid.equals("99") || s4g_servicerid.equals("100")) {
                    tips = getString(R.string.the_free_trial_4g_forwarding_service_for_your_4g_camera_device_is_about_to_expire_do_you_want_to_subscribe_now);
                } else {
                    tips = getString(R.string.the_4g_forwarding_service_for_your_4g_camera_device_is_about_to_expire_do_you_want_to_subscribe_now);
                }
            } else {
                if (s4g_servicerid.equals("1") || s4g_servicerid.equals("2")) {
                    tips = getString(R.string.the_free_trial_4g_service_for_your_4g_camera_device_is_about_to_expire_do_you_want_to_subscribe_now);
                } else {
                    tips = getString(R.string.the_4g_service_for_your_4g_camera_device_is_about_to_expire_do_you_want_to_subscribe_now);
                }
            }

            // Unlike the expired dialog, subscribing here opens the payment page without closing
            // this screen.
            Dialog dialog = Dialogs.showTitleDialog(this, tips, getString(R.string.notify),
                    getString(R.string.subscribe_now), getString(R.string.no), new Dialogs.ConfirmListener() {
                        @Override
                        public void onConfirm(Dialog dialog) {
                            dialog.dismiss();
                            Intent intent = new Intent(MainPlayActivity.this, WebDataPayActivity.class);
                            intent.putExtra("USERINFO_USERID", mDeviceInfo.getUserid());
                            intent.putExtra("DEVICE_GID", mDeviceInfo.getGid());
                            intent.putExtra("DEVICEINFO_VIR_NO", mDeviceInfo.getVir_chn_no());
                            startActivity(intent);
                            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                        }
                    }, new Dialogs.CancelListener() {
                        @Override
                        public void onCancel(Dialog dialog) {
                            dialog.dismiss();
                        }
                    });
            dialog.show();
        }
    }

    /**
     * The dialog and its duration are set up only on the first call: 180 seconds unless the
     * matching elevator's available_time parses as an int. Later calls only restart it with
     * start(true).
     */
    private void startElevatorCountdown(String elevatorId) {
        if (null == mPlayTimer) {
            mPlayTimer = new ElevatorAccessDialog();
            mPlayTimer.init(this);
            int open_time = 180;
            for (GDBeanElevatorInfo info : mElevatorList) {
                try {
                    if (elevatorId.equals(info.getElevator_id())) {
                        open_time = Integer.parseInt(info.getAvailable_time());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            mPlayTimer.setTime(open_time);
        }
        mPlayTimer.start(true);
    }

    /**
     * At most one tip dialog is kept; both show methods dismiss the previous one first.
     */
    private Dialog mTipDialog;

    /**
     * Confirming marks the call as accepted by the user and accepts it on this channel, with the
     * waiting dialog shown until onDDCallingAccept answers.
     */
    private void showConfirmDialog(String msg, String data) {
        if (mTipDialog != null) {
            mTipDialog.dismiss();
            mTipDialog = null;
        }
        mTipDialog = Dialogs.showConfirmDialog(this, msg, getString(R.string.yes), new Dialogs.ConfirmListener() {
            @Override
            public void onConfirm(Dialog dialog) {
                dialog.dismiss();
                if (videoView != null && !TextUtils.isEmpty(mDeviceInfo.getVir_chn_no())) {
                    mHandler.sendEmptyMessage(MSG_SHOW_WAITING_DIALOG);
                    mCallingSelf = true;
                    videoView.acceptCall(Integer.parseInt(mDeviceInfo.getVir_chn_no()), mDeviceInfo.getUserid());
                }
            }
        });
        if (!isDestroyed() && !mTipDialog.isShowing()) {
            mTipDialog.show();
        }
    }

    private void showMessageDialog2(final String msg) {
        if (mTipDialog != null) {
            mTipDialog.dismiss();
            mTipDialog = null;
        }
        mTipDialog = Dialogs.showConfirmDialog(this, msg, getString(R.string.yes), new Dialogs.ConfirmListener() {
            @Override
            public void onConfirm(Dialog dialog) {
                dialog.dismiss();
            }
        });

        if (!isDestroyed() && !mTipDialog.isShowing()) {
            mTipDialog.show();
        }
    }

    /**
     * Current digital zoom, kept between 1.0 and 5.0 by zoomIn and zoomOut.
     */
    private float mZoomScale = 1.0f;

    private long mFirstPressTime = 0L;

    /**
     * On a worker thread, writes the current frame as the ".thumbnail" file in the device's
     * directory, replacing any earlier file, then recycles the bitmap. It does nothing without
     * both records or without a player.
     */
    private void saveThumbnail() {
        if (mDeviceInfo == null || mUserInfo == null) {
            return;
        }
        if (!videoView.hasPlayer()) {
            return;
        }
        final String userId = mDeviceInfo.getUserid();
        final String gid = mDeviceInfo.getGid();
        final String vir_no = mDeviceInfo.getVir_chn_no();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bm = videoView.getFrame();
                if (bm != null) {
                    String path = FileUtils2.buildFilePath(MainPlayActivity.this, userId, gid, vir_no, "0", null);
                    if (path != null) {
                        File thumbnailFile = new File(path, ".thumbnail");
                        if (thumbnailFile.exists()) {
                            thumbnailFile.delete();
                        }
                    }
                    ImageSaver.saveBitmap(bm, path, ".thumbnail");
                    if (!bm.isRecycled()) {
                        bm.recycle();
                    }
                }
            }
        }).start();
    }
}
