/*
 * Plays a live stream from one device chosen by the launching intent, with four channel tabs,
 * talk, speaker, snapshot, record, zoom and slide-to-unlock. onCreate loads the device from the
 * local database, builds the unlock sliders and title, then posts message 6145, so OnClickPlay
 * checks the cached device state and startPlay hands PlayArguments to SingleVideoView. Its
 * VideoViewListener2 callbacks then drive talk readiness, channel state, lock lists and call
 * answering. UiHandler carries most timers as delayed messages. Unlocks go through the bound
 * long-connection service or the video view, and local alarm and hang-up broadcasts can interrupt
 * the screen.
 */
package com.jaldezo.elneno.activity.channels;

import app.util.Base64Util;
import app.util.DensityUtils;
import app.util.DeviceTypeUtil;
import app.util.FileUtils2;
import app.util.ImageSaver;
import app.util.IntentKeys;
import app.util.LogUtils;
import app.util.SettingsUtils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.Service;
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

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaldezo.elneno.activity.BaseActivity;
import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.greendao.GDBeanDeviceInfoDao;
import com.jaldezo.elneno.greendao.GDBeanLockInfoDao;
import com.jaldezo.elneno.greendao.GDDeviceAbilityDao;
import com.jaldezo.elneno.greendao.GreenDaoHelper;
import com.jaldezo.elneno.greendao.bean.GDBeanDeviceInfo;
import com.jaldezo.elneno.greendao.bean.GDBeanLockInfo;
import com.jaldezo.elneno.greendao.bean.GDBeanUserInfo;
import com.jaldezo.elneno.greendao.bean.GDDeviceAbility;
import com.jaldezo.elneno.longconnect.LongConnectManager;
import com.jaldezo.elneno.longconnect.TlvLongConnectionServices;
import com.jaldezo.elneno.views.TitleBar;
import com.jaldezo.elneno.views.ZoomLayout;
import com.jaldezo.elneno.views.video.SingleVideoView;
import com.jaldezo.thirdlib.slidelockview.BidirectionalSliderView;
import com.jaldezo.thirdlib.slidelockview.CustomSlideToUnlockView;

import app.config.AccountStore;
import app.config.DeviceAbilityManager;
import app.callback.HttpCallback;
import app.dialog.ElevatorAccessDialog;
import app.dialog2.Dialogs;
import app.net2.RestfulApi;
import app.player.PlayArguments;
import app.player.VideoViewListener2;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.json.JSONException;
import org.json.JSONObject;

public class ChannelPlayActivity extends BaseActivity {
    //region bean
    private GDBeanDeviceInfo deviceInfo;
    /**
     * Loaded by user id in initFromIntent only when still null; saveThumbnail returns early while
     * it is null, and fetchChannelList reads the user id from it.
     */
    private GDBeanUserInfo userInfo;
    /**
     * Unlockable locks behind the sliders. Index 0 feeds the single slider and the right side of
     * the double slider, index 1 the left side. setupUnlockViews fills it from the database for
     * most devices; for device type 13 onChnLockList fills it and puts lock B03 first.
     */
    private ArrayList<GDBeanLockInfo> lockInfos;//锁的列表
    //endregion bean
    //region view control
    private TextView titleNameView;//title
    /**
     * Set only by onConfigurationChanged. Channel clicks and the authorized callback show
     * portrait-only controls (lock slider layout, title right icon) only while it is true.
     */
    private boolean isPortrait;
    /**
     * Created in onCreate before initFromIntent, because fetchChannelList, which initFromIntent
     * can reach, posts messages to it.
     */
    private UiHandler handler;
    /**
     * Created once in resetTalkUi and shared by the three hold-to-talk views, so the touch state
     * of all of them goes through one listener.
     */
    private PressTalkTouchListener pressTouchListener;
    /**
     * Created once in onCreate and shared by the four zoom buttons, the portrait pair and the
     * landscape pair.
     */
    private ScaleTouchListener scaleTouchListener;
    private ElevatorAccessDialog playbackController;
    /**
     * Created in onCreate. After that it is shown and hidden only through handler messages 6164
     * and 6165, which check isDestroyed before touching it.
     */
    private Dialog loadingDialog;
    /**
     * Every view below is bound by ButterKnife.bind in onCreate, so none may be touched before
     * that call.
     */
    @BindView(R.id.linearLayout1)
    RelativeLayout videoParent;

    @BindView(R.id.lLayoutChannelParent)
    LinearLayout lLayoutChannelParent;
    /**
     * Owns the player session: playback, talk, speaker tracking, recording, frame grabs, lock
     * commands and call accept and end all go through it.
     */
    @BindView(R.id.video_view)
    SingleVideoView videoView;
    @BindView(R.id.iv_channel1)
    ImageView ivChannel1;
    @BindView(R.id.iv_channel2)
    ImageView ivChannel2;
    @BindView(R.id.iv_channel3)
    ImageView ivChannel3;
    @BindView(R.id.iv_channel4)
    ImageView ivChannel4;
    @BindView(R.id.tvChannel1Name)
    TextView tvChannel1Name;
    @BindView(R.id.tvChannel2Name)
    TextView tvChannel2Name;
    @BindView(R.id.tvChannel3Name)
    TextView tvChannel3Name;
    @BindView(R.id.tvChannel4Name)
    TextView tvChannel4Name;
    @BindView(R.id.ivSnapShot)
    ImageView ivSnapShot;
    @BindView(R.id.ivSpeaker2)
    ImageView ivSpeaker2;
    @BindView(R.id.ivRecord)
    ImageView ivRecord;
    @BindView(R.id.ivSpeaker)
    ImageView ivSpeaker;
    @BindView(R.id.ivDefinition)
    ImageView ivDefinition;
    @BindView(R.id.ivDefinition2)
    ImageView ivDefinition2;
    @BindView(R.id.mLockViewLayout)
    RelativeLayout mLockViewLayout;
    @BindView(R.id.singleUnlockView)
    CustomSlideToUnlockView singleUnlockView;
    @BindView(R.id.doubleUnlockView)
    BidirectionalSliderView doubleUnlockView;
    @BindView(R.id.ivLastFrame)
    ImageView ivLastFrame;
    @BindView(R.id.ivPlay)
    ImageView ivPlay;
    @BindView(R.id.tvClickContinue)
    TextView tvClickContinue;
    @BindView(R.id.windowView)
    View windowView;
    @BindView(R.id.statusBarView)
    View mStatusBarView;
    @BindView(R.id.titleBar)
    TitleBar mTitleBar;
    @BindView(R.id.toolsLayout)
    LinearLayout mToolsLayout;
    @BindView(R.id.vToolsLayout)
    LinearLayout mVToolsLayout;
    @BindView(R.id.zoomLayout)
    ZoomLayout zoomLayout;
    @BindView(R.id.rLayoutScrollViewParent)
    RelativeLayout rLayoutScrollViewParent;
    @BindView(R.id.ivPScaleReduce)
    ImageView ivPScaleReduce;
    @BindView(R.id.ivPScaleAdd)
    ImageView ivPScaleAdd;
    @BindView(R.id.ivHScaleReduce)
    ImageView ivHScaleReduce;
    @BindView(R.id.ivHScaleAdd)
    ImageView ivHScaleAdd;
    @BindView(R.id.lLayoutPScale)
    LinearLayout lLayoutPScale;
    @BindView(R.id.lLayoutHScale)
    LinearLayout lLayoutHScale;
    /**
     * Also serves as call state. Once updateCountdown runs after an answered call it turns
     * visible, and onCreate, onPause, onStop and resetTalkUi branch on whether it is GONE or
     * VISIBLE.
     */
    @BindView(R.id.time_counter)
    TextView time_counter;
    @BindView(R.id.ringAcceptedLayout)
    LinearLayout ringAcceptedLayout;
    @BindView(R.id.lLayoutChannel1)
    LinearLayout lLayoutChannel1;
    @BindView(R.id.lLayoutChannel2)
    LinearLayout lLayoutChannel2;
    @BindView(R.id.lLayoutChannel3)
    LinearLayout lLayoutChannel3;
    @BindView(R.id.lLayoutChannel4)
    LinearLayout lLayoutChannel4;
    @BindView(R.id.pressBtnIv)
    ImageView pressBtnIv;
    @BindView(R.id.pressBtnTv)
    TextView pressBtnTv;
    @BindView(R.id.pressBtnIv2)
    ImageView pressBtnIv2;
    @BindView(R.id.pressBtnLayout)
    RelativeLayout pressBtnLayout;
    @BindView(R.id.talkBtnIv)
    ImageView talkBtnIv;
    @BindView(R.id.talkBtnTv)
    TextView talkBtnTv;
    @BindView(R.id.talkBtnIv2)
    ImageView talkBtnIv2;
    @BindView(R.id.talkBtnLayout)
    LinearLayout talkBtnLayout;
    @BindView(R.id.hangup_btn_layout)
    LinearLayout hangupBtnLayout;
    @BindView(R.id.hTalkLayout)
    RelativeLayout hTalkLayout;
    @BindView(R.id.hTalkIv)
    ImageView hTalkIv;
    @BindView(R.id.hTalkTv)
    TextView hTalkTv;
    @BindView(R.id.hPressLayout)
    RelativeLayout hPressLayout;
    @BindView(R.id.hPressIv)
    ImageView hPressIv;
    @BindView(R.id.hPressTv)
    TextView hPressTv;
    //endregion view control
    //region state
    private boolean videoReady = false;//视频是否准备就绪
    /**
     * Set directly in the full-duplex branch of onVideoSizeChanged or by message 6146. OnClickTalk
     * shows function_not_ready until it is true.
     */
    private boolean talkReady = false;//对讲是否准备就绪
    /**
     * True only while the hold-to-talk button is down. onTalkResp uses it to stop talking when a
     * grant arrives after the button was already released in half-duplex mode.
     */
    private boolean pressingTalk = false;
    /**
     * Set when the answer request returns success and cleared on a successful close. While it is
     * true, both alarm broadcasts are ignored so they cannot end or cover the call.
     */
    private boolean accepted = false;
    /**
     * Set when the user confirms the incoming-call dialog. onDDCallingAccept uses it to tell a
     * call answered by this user from a busy device.
     */
    private boolean callAnswered = false;//呼叫已经被接听
    /**
     * True for full-duplex click-to-talk, false for hold-to-talk. Decided once in onCreate from
     * the account's duplex setting and the device's echo-cancel ability, before the first layout
     * pass picks the talk buttons.
     */
    private boolean talkMode;
    /**
     * Seconds left on the answered-call timer. It drops by one per 6149 tick, so the first display
     * is 01:59, and at 0 updateCountdown ends the call.
     */
    private int countdown = 119;//接听倒计时（秒）
    //endregion state
    private TlvLongConnectionServices lcService;
    /**
     * Bound in every onResume. On connect it keeps the service, routes its replies to a new
     * LcMessageHandler and registers this device, so the unlock sliders can send over the long
     * connection.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            TlvLongConnectionServices.LocalBinder service = (TlvLongConnectionServices.LocalBinder) iBinder;
            lcService = service.getService();
            service.setHandler(new LcMessageHandler(ChannelPlayActivity.this));
            // After this call lcService is non-null, and the unlock sliders send their command
            // through it whenever the long connection for this gid is up.
            lcService.addDevice(deviceInfo);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {

        }
    };

    /**
     * Registered with LocalBroadcastManager in onCreate for three actions and unregistered in
     * onDestroy.
     */
    private AlarmReceiver alarmReceiver;
    private View rootView;
    /**
     * At most one alert or incoming-call dialog is kept; each new one dismisses the previous
     * before it is built.
     */
    private Dialog mMessageDialog;

    /**
     * Reached through message 6148. It only informs the user and leaves playback as it is.
     */
    private void showDeviceBusyDialog() {
        Dialogs.showConfirmDialog(this, getString(R.string.device_is_busy), getString(R.string.comfirm), dialog -> {
            dialog.dismiss();
        }).show();
    }

    /**
     * 处理特殊报警类型
     */
    private void handleAlarmType(String json) {
        // Reached through message 6147 with the JSON text in msg.obj. It reads param.alarm_type; a
        // missing field or bad JSON is caught and only printed.
        try {
            JSONObject alarmJson = new JSONObject(json);
            JSONObject param = alarmJson.getJSONObject("param");
            int alarm_type = param.getInt("alarm_type");
            // Type 36 shows the same_room_call_again dialog. Confirming shows loading and accepts
            // the call on the device's virtual channel number; cancel only closes the dialog.
            if (alarm_type == 36) {
                //同户在叫
                Dialogs.showOrdinaryDialog(this, getString(R.string.same_room_call_again), getString(R.string.comfirm),
                        getString(R.string.cancel),
                        dialog -> {
                            dialog.dismiss();
                            // parseInt below needs a non-empty virtual channel number and
                            // acceptCall needs the view, so either one missing skips the switch
                            // after the dialog closes.
                            if (videoView == null || TextUtils.isEmpty(deviceInfo.getVir_chn_no()))
                                return;
                            //region 切换虚拟频道
                            handler.sendEmptyMessage(6164);
                            videoView.acceptCall(Integer.parseInt(deviceInfo.getVir_chn_no()), deviceInfo.getUserid());
                            //endregion 切换虚拟频道

                        },
                        dialog -> dialog.cancel()).show();
            }
            // Type 2 shows the same_room_motion_again dialog. Both buttons only close it; playback
            // is untouched.
            if (alarm_type == 2) {
                //同户移动侦测
                Dialogs.showOrdinaryDialog(this, getString(R.string.same_room_motion_again), getString(R.string.comfirm),
                        getString(R.string.cancel),
                        dialog -> dialog.dismiss(),
                        dialog -> dialog.cancel()).show();

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void showIncomingCallDialog(String message, String rsbCallResult) {
        // Only one message dialog stays on screen, so the old one is dismissed before its
        // replacement is built.
        if (null != mMessageDialog) {
            mMessageDialog.dismiss();
            mMessageDialog = null;
        }
        mMessageDialog = Dialogs.showConfirmDialog(this, message, getString(R.string.yes), dialog -> {
            dialog.dismiss();
            // Same guard as in handleAlarmType. callAnswered is set before acceptCall so that
            // onDDCallingAccept reports has_been_answered rather than device_is_busy for this
            // user's own answer.
            if (videoView != null && !TextUtils.isEmpty(deviceInfo.getVir_chn_no())) {
                handler.sendEmptyMessage(6164);
                callAnswered = true;
                videoView.acceptCall(Integer.parseInt(deviceInfo.getVir_chn_no()), deviceInfo.getUserid());
            }
        });
        // Showing a dialog on a destroyed activity would throw, so it is skipped then; the
        // isShowing check avoids showing it twice.
        if (!isDestroyed() && !mMessageDialog.isShowing()) {
            mMessageDialog.show();
        }
    }

    private void showAlertDialog(String message) {
        if (null != mMessageDialog) {
            mMessageDialog.dismiss();
            mMessageDialog = null;
        }
        // Plain alert with a single button that only closes it; the call and stream are untouched.
        mMessageDialog = Dialogs.showConfirmDialog(this, message, getString(R.string.yes), dialog -> {
            dialog.dismiss();
        });
        if (!isDestroyed() && !mMessageDialog.isShowing()) {
            mMessageDialog.show();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogUtils.debug("ChannelPlayActivity", "onConfigurationChanged : " + newConfig.orientation);
        // Portrait shows the title bar, bottom tools, lock layout, portrait zoom buttons and
        // channel strip, and hides the landscape tools. Taps on the video do nothing here because
        // the listener is removed.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            isPortrait = true;
            setFullscreenUi();
            mStatusBarView.setBackgroundResource(R.color.black_100);
            mStatusBarView.setVisibility(View.VISIBLE);
            mTitleBar.setVisibility(View.VISIBLE);
            mToolsLayout.setVisibility(View.VISIBLE);
            mLockViewLayout.setVisibility(View.VISIBLE);
            mVToolsLayout.setVisibility(View.GONE);
            lLayoutHScale.setVisibility(View.GONE);
            lLayoutPScale.setVisibility(View.VISIBLE);
            rLayoutScrollViewParent.setVisibility(View.VISIBLE);
            videoView.setOnClickListener(null);
            // The floating button of the active talk mode belongs to the landscape overlay, so it
            // is hidden in portrait.
            if (talkMode) {
                talkBtnIv2.setVisibility(View.GONE);
            } else {
                pressBtnIv2.setVisibility(View.GONE);
            }
            setLightStatusBar(false);
            getWindow().setStatusBarColor(getResources().getColor(R.color.black_00));
            findViewById(R.id.iv_normalscreen).setVisibility(View.GONE);
        } else {
            // Landscape hides the portrait chrome and shows the tools overlay at alpha 128 of 255,
            // so the video stays visible under it.
            isPortrait = false;
            lLayoutHScale.setVisibility(View.VISIBLE);
            lLayoutPScale.setVisibility(View.GONE);
            rLayoutScrollViewParent.setVisibility(View.GONE);
            mStatusBarView.setVisibility(View.GONE);
            mTitleBar.setVisibility(View.GONE);
            mToolsLayout.setVisibility(View.GONE);
            mLockViewLayout.setVisibility(View.GONE);
            mVToolsLayout.setVisibility(View.VISIBLE);

            findViewById(R.id.iv_normalscreen).setVisibility(View.VISIBLE);
            mVToolsLayout.getBackground().setAlpha(128);
            mVToolsLayout.bringToFront();
            setFullscreenUi();
            if (talkMode) {
                talkBtnIv2.setVisibility(View.VISIBLE);
            } else {
                pressBtnIv2.setVisibility(View.VISIBLE);
            }

            // A tap on the video toggles the overlay and re-arms the 5 s auto-hide. removeMessages
            // first keeps a single pending 6152.
            videoView.setOnClickListener(view -> {
                if (mVToolsLayout.getVisibility() == View.GONE) {
                    setToolsVisibility(View.VISIBLE);
                } else {
                    setToolsVisibility(View.GONE);
                }
                setFullscreenUi();

                handler.removeMessages(6152);
                handler.sendEmptyMessageDelayed(6152, 5000);
            });
            // Starts the first 5 s auto-hide right after rotating, so the overlay does not stay up
            // when the user never taps.
            handler.sendEmptyMessageDelayed(6152, 5000);
        }

        // Zoom resets to 1x on each rotation, so the minus icons start disabled and the plus icons
        // enabled.
        zoomLayout.zoomAt(1.0f, 0, 0);
        setScaleReduceEnabled(false);
        setScaleAddEnabled(true);

        // Runs last so that the sizes use the display metrics of the new orientation.
        adjustVideoLayout(newConfig);
    }

    @Override
    protected boolean usesTransparentStatusBar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on, lets the page turn the screen on and show over the lock screen. API
        // 27 and later also use the activity methods with the same effect.
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                        | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                        | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                        | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setTurnScreenOn(true);
            setShowWhenLocked(true);
        }


        // Kept in rootView because setFullscreenUi sets its system UI flags on it.
        rootView = getLayoutInflater().inflate(R.layout.activity_channel_play, null);
        setContentView(rootView);

        // Views must be bound before initFromIntent, which already changes lLayoutChannelParent.
        ButterKnife.bind(this);
        // The loading dialog and handler must both exist before initFromIntent, because
        // fetchChannelList posts 6164 at once.
        loadingDialog = Dialogs.showLoadingDialog(this, "");
        handler = new UiHandler(this);

        // Leaves deviceInfo null when the user id is missing or no row matches. The check below
        // then toasts and closes, and return skips all setup that reads deviceInfo.
        initFromIntent(getIntent());
        if (deviceInfo == null) {
            if (!isFinishing()) {
                showShortToast(R.string.parameter_error);
            }
            finish();
            return;
        }

        // Must exist before setupUnlockViews adds the enabled locks to it.
        lockInfos = new ArrayList<>();
        setupUnlockViews();
        setupTitleBar();

        // Full duplex is used only if the account asks for it and the device reports echo cancel;
        // otherwise hold-to-talk is used.
        talkMode = AccountStore.isDuplexFull(this);
        boolean echoCancel = DeviceAbilityManager.getInstance().getEchoCancelAbility(deviceInfo.getGid());
        if (talkMode && !echoCancel) {
            talkMode = false;
        }

        // onConfigurationChanged fires only on later rotations, so it is called once here to apply
        // the current layout. talkMode must already be set because it picks which talk button to
        // hide or show.
        onConfigurationChanged(getResources().getConfiguration());
        // Definition buttons appear only for two-stream devices; the icon starts at HD until
        // startPlay picks the real stream.
        updateDefinitionVisibility();
        resetDefinitionIcon();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.jaldezo.elneno.newAlarmMessage");
        filter.addAction("com.jaldezo.elneno.newChannelAlarmMessage");
        filter.addAction("com.jaldezo.elneno.hangUp");
        if (alarmReceiver == null) {
            alarmReceiver = new AlarmReceiver();
        }
        LocalBroadcastManager.getInstance(this).registerReceiver(alarmReceiver, filter);

        // Read once here and captured by the touch listener below.
        int deviceType = DeviceTypeUtil.getDeviceType(deviceInfo.getGid());
        // Every touch on the page re-arms message 100, the idle stop, but only while a player
        // exists. The wait is 90000 ms for device type 3 when the spAD1801 setting for this gid is
        // "true", otherwise 300000 ms. Returning false leaves the touch unconsumed.
        windowView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                LogUtils.debug("ChannelPlayActivity", "onTouch 用户操作了 ===>>>");
                if (videoView.hasPlayer()) {
                    handler.removeMessages(100);
                    if (3 == deviceType) {
                        String tip = SettingsUtils.getStringSettingOr("spAD1801" + deviceInfo.getGid(), "");
                        if (!TextUtils.isEmpty(tip) && tip.equals("true")) {
                            handler.sendEmptyMessageDelayed(100, 90 * 1000);
                        } else {
                            handler.sendEmptyMessageDelayed(100, 5 * 60 * 1000);
                        }
                    } else {
                        handler.sendEmptyMessageDelayed(100, 5 * 60 * 1000);
                    }

                }
                return false;
            }
        });

        if (scaleTouchListener == null) {
            scaleTouchListener = new ScaleTouchListener();
            ivPScaleAdd.setOnTouchListener(scaleTouchListener);
            ivHScaleAdd.setOnTouchListener(scaleTouchListener);
            ivPScaleReduce.setOnTouchListener(scaleTouchListener);
            ivHScaleReduce.setOnTouchListener(scaleTouchListener);
        }
        // Outside an answered call, play starts 10 ms later through message 6145, after onCreate
        // returns. Channel icons start with door 1 active and the others without video until
        // channel state arrives.
        if (time_counter.getVisibility() == View.GONE) {
            handler.sendEmptyMessageDelayed(6145, 10);
            ivChannel1.setImageResource(R.mipmap.door1_play_on);
            ivChannel2.setImageResource(R.mipmap.door2_no_video);
            ivChannel3.setImageResource(R.mipmap.cam1_no_video);
            ivChannel4.setImageResource(R.mipmap.cam2_no_video);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Unbinding is skipped when onServiceConnected never ran. Exceptions from
            // unregistering or unbinding are caught and only printed.
            LocalBroadcastManager.getInstance(this).unregisterReceiver(alarmReceiver);
            if (null != lcService) {
                unbindService(serviceConnection);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back in landscape rotates to portrait and consumes the key, so only a back press in
        // portrait leaves the page.
        if (keyCode == KeyEvent.KEYCODE_BACK && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtils.debug("ChannelPlayActivity", "onPause  = ");
        // Outside an answered call, leaving the foreground stops the stream and cancels the
        // thumbnail, autoplay and talk-ready messages. savePlayingInfo gets empty gid and virtual
        // channel values here and keeps only the channel index. During a call the stream is kept
        // until onStop.
        if (time_counter.getVisibility() == View.GONE) {
            AccountStore.savePlayingInfo(this, "", "", String.valueOf(currentChannel));
            if (videoView.hasPlayer()) {
                videoView.stopPlayback();
            }
            setPlayControlsVisible(false);
            setSpeakerIcon(false);
            handler.removeMessages(6146);
            handler.removeMessages(6144);
            handler.removeMessages(6145);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restores the idle look of the talk buttons each time the page comes back.
        resetTalkUi();
        Intent intent = new Intent(this, TlvLongConnectionServices.class);
        // Binds again on each resume, so onServiceConnected can install a new LcMessageHandler and
        // register the device again.
        bindService(intent, serviceConnection, Service.BIND_AUTO_CREATE);

        // Devices with gid_type "1" show the stream time overlay; all others hide it.
        if ("1".equalsIgnoreCase(deviceInfo.getGid_type())) {
            videoView.setTimeVisible(true);
        } else {
            videoView.setTimeVisible(false);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        LogUtils.debug("ChannelPlayActivity", "onStop  = ");
        AccountStore.savePlayingInfo(this, "", "", String.valueOf(currentChannel));
        // During an answered call the counter is visible, so the stream that onPause kept running
        // is stopped here.
        if (time_counter.getVisibility() == View.VISIBLE) {
            if (videoView.hasPlayer()) {
                videoView.stopPlayback();
            }
            setPlayControlsVisible(false);
            setSpeakerIcon(false);
            handler.removeMessages(6146);
            handler.removeMessages(6144);
            handler.removeMessages(6145);
        }

        // Closes the playback controller dialog when one has been set, so it does not outlive the
        // visible page.
        if (playbackController != null) {
            playbackController.dismiss();
        }
    }

    /**
     * Holds the activity weakly so queued delayed messages do not keep a closed activity alive.
     * Messages that arrive after the activity is collected are dropped.
     */
    private static class UiHandler extends Handler {

        WeakReference<ChannelPlayActivity> activityRef;

        UiHandler(ChannelPlayActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ChannelPlayActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                // 6164 shows the loading dialog and 6165 hides it. Both check isDestroyed, because
                // the delayed hides from the watchdogs can arrive after finish.
                case 6164:
                    try {
                        if (activity.isDestroyed())
                            return;
                        if (activity.loadingDialog != null && !activity.loadingDialog.isShowing()) {
                            activity.loadingDialog.show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                case 6165:
                    try {
                        if (activity.isDestroyed())
                            return;
                        if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
                            activity.loadingDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                // Auto-hide for the landscape tools overlay, posted 5 s after the last
                // interaction.
                case 6152:
                    activity.setToolsVisibility(View.GONE);
                    break;
                // Zoom-button auto-repeat. While a button is held, each message zooms one 0.5 step
                // and posts itself again 310 ms later, until ACTION_UP removes it. Holding plus
                // from 1x: 1.5 at the touch, then 2.0, 2.5 and 3.0 at 310, 620 and 930 ms.
                case 107:
                    removeMessages(107);
                    sendEmptyMessageDelayed(107, 310);
                    activity.zoomOut(1);
                    break;
                case 106:
                    removeMessages(106);
                    sendEmptyMessageDelayed(106, 310);
                    activity.zoomIn(1);
                    break;
                // Idle stop. It freezes the last frame and stops playback; the user presses play
                // to resume.
                case 100:
                    removeMessages(100);
                    if (activity.videoView != null) {
                        activity.showLastFrame();
                    }
                    break;
                // Thumbnail refresh every 3000 ms while playing, first posted 500 ms after the
                // stream sizes. onPause and onStop remove it.
                case 6144:
                    activity.saveThumbnail();
                    sendEmptyMessageDelayed(6144, 3000);
                    break;
                // The next tick is posted before updateCountdown runs, so that the removeMessages
                // there at 0 can cancel it and stop the loop.
                case 6149:
                    sendEmptyMessageDelayed(6149, 1000);
                    activity.updateCountdown();
                    break;
                // Delayed autoplay posted by onCreate.
                case 6145:
                    activity.OnClickPlay();
                    break;
                // Full duplex only, 500 ms after the stream sizes: marks talk ready and toggles
                // the speaker through OnClickedSpeaker, which starts listening when it is off.
                case 6146:
                    activity.talkReady = true;
                    activity.OnClickedSpeaker(null);
                    break;
                case 6148:
                    activity.showDeviceBusyDialog();
                    break;
                case 6147:
                    activity.handleAlarmType(String.valueOf(msg.obj));
                    break;
                // Play watchdog from startPlay. If the stream has not sized within 5 s the loading
                // dialog is hidden anyway; onVideoSizeChanged removes it when it does.
                case 101:
                    removeMessages(101);
                    sendEmptyMessage(6165);
                    break;
                // Unlock watchdog posted 10 s after each unlock request. Both result paths remove
                // it, so it fires only when no result came back.
                case 6150:
                    sendEmptyMessage(6165);
                    activity.showLongToast("UNLOCK TIMEOUT");
                    break;
                default:
                    super.handleMessage(msg);
            }
        }
    }

    // region some private methods

    private void updateCountdown() {
        // Formats countdown as mm:ss with zero padding: 119 gives 01:59, 65 gives 01:05, 9 gives
        // 00:09. Each tick also applies the answered-call layout: hangup plus click-to-talk for
        // full duplex, or press-to-talk otherwise.
        int min = countdown / 60;
        int sec = countdown % 60;
        StringBuilder sb = new StringBuilder();
        if (min < 10) {
            sb.append("0");
        }
        sb.append(min);
        sb.append(":");
        if (sec < 10) {
            sb.append("0");
        }
        sb.append(sec);
        time_counter.setVisibility(View.VISIBLE);
        hPressLayout.setVisibility(View.GONE);
        hTalkLayout.setVisibility(View.GONE);
        ringAcceptedLayout.setVisibility(View.VISIBLE);
        if (talkMode) {
            talkBtnLayout.setVisibility(View.VISIBLE);
            pressBtnLayout.setVisibility(View.GONE);
        } else {
            talkBtnLayout.setVisibility(View.GONE);
            pressBtnLayout.setVisibility(View.VISIBLE);
        }
        time_counter.setText(sb.toString());
        // At 0 the device call is ended and the pending tick is removed; otherwise one second is
        // taken off for the next tick.
        if (countdown == 0) {
            videoView.endCall(deviceInfo.getUserid());
            handler.removeMessages(6149);
            handler.removeMessages(6149);
        } else {
            countdown--;
        }

    }

    /**
     * Last zoom applied, read back from zoomLayout before each step so changes made there are
     * taken into account.
     */
    float zoomScale = 1.0f; //缩放比例

    /**
     * Adds 0.5 up to a 5x cap. At the cap the plus icons turn off, otherwise the minus icons turn
     * on. Example: 4.5 becomes 5.0 and disables plus; at 5.0 the value stays and zoomTo is still
     * called.
     */
    private void zoomIn(int step) {
        zoomScale = zoomLayout.getCurrentZoom();
        if (zoomScale < 5) {
            zoomScale += 0.5f;
            if (zoomScale >= 5) {
                zoomScale = 5f;
                setScaleAddEnabled(false);
            } else {
                setScaleReduceEnabled(true);
            }
        }
        zoomLayout.zoomTo(zoomScale, step);
    }

    /**
     * Mirror of zoomIn with a 1x floor. Example: 1.5 becomes 1.0 and disables minus; 3.0 becomes
     * 2.5 and enables plus.
     */
    private void zoomOut(int step) {
        zoomScale = zoomLayout.getCurrentZoom();
        if (zoomScale > 1) {
            zoomScale -= 0.5f;
            if (zoomScale <= 1) {
                zoomScale = 1.0f;
                setScaleReduceEnabled(false);
            } else {
                setScaleAddEnabled(true);
            }
        }
        zoomLayout.zoomTo(zoomScale, step);
    }

    /**
     * Only swaps icons on the portrait and landscape plus buttons. Touches still reach
     * ScaleTouchListener, and the cap in zoomIn is what stops growth.
     */
    private void setScaleAddEnabled(boolean enabled) {
        if (enabled) {
            ivPScaleAdd.setImageResource(R.mipmap.scale_add_sel);
            ivHScaleAdd.setImageResource(R.mipmap.scale_add_sel);
        } else {
            ivPScaleAdd.setImageResource(R.mipmap.scale_add_no);
            ivHScaleAdd.setImageResource(R.mipmap.scale_add_no);
        }
    }

    private void setScaleReduceEnabled(boolean enabled) {
        if (enabled) {
            ivPScaleReduce.setImageResource(R.mipmap.scale_reduce_sel);
            ivHScaleReduce.setImageResource(R.mipmap.scale_reduce_sel);
        } else {
            ivPScaleReduce.setImageResource(R.mipmap.scale_reduce_no);
            ivHScaleReduce.setImageResource(R.mipmap.scale_reduce_no);
        }
    }

    /**
     * Landscape: zoomLayout gets the display width plus twice the status bar height, and the
     * stored spScreenWidth as height, or the display height when that setting is 0; the video
     * matches it. Portrait: zoomLayout gets half the display height and the video 30%. On a
     * 1080x2340 display that is 1080x1170 and 1080x702.
     */
    private void adjustVideoLayout(Configuration configuration) {

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        int width = getWindowManager().getDefaultDisplay().getWidth();
        int height = getWindowManager().getDefaultDisplay().getHeight();
        RelativeLayout.LayoutParams ll = (RelativeLayout.LayoutParams) zoomLayout.getLayoutParams();
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ll.width = width + getStatusBarHeight() * 2;
            int videoHeight = SettingsUtils.getIntSetting("spScreenWidth");
            if (videoHeight != 0) {
                ll.height = videoHeight;
            } else {
                ll.height = height;
            }
            ll.setMargins(0, 0, 0, 0);
            videoView.getLayoutParams().width = ll.width;
            videoView.getLayoutParams().height = ll.height;
        } else {
            ll.width = width;
            ll.height = (int) (0.5 * height);
            ll.setMargins(0, 0, 0, 0);
            videoView.getLayoutParams().width = width;
            videoView.getLayoutParams().height = (int) (height * 0.3);
        }
        // requestLayout applies the edited video params in place; zoomLayout gets its params
        // through setLayoutParams.
        videoView.requestLayout();

        zoomLayout.setLayoutParams(ll);
        zoomLayout.invalidate();

    }

    /**
     * The on icon appears only if listening really started; the off icon is set unconditionally.
     */
    void setSpeakerIcon(boolean enable) {
        if (enable) {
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
     * true hides the paused overlay (last frame, click-to-continue text, play button). false shows
     * only the play button and leaves the frame from showLastFrame as it is.
     */
    void setPlayControlsVisible(boolean enable) {
        if (enable) {
            ivLastFrame.setVisibility(View.GONE);
            tvClickContinue.setVisibility(View.GONE);
            ivPlay.setVisibility(View.GONE);
        } else {
            ivPlay.setVisibility(View.VISIBLE);
        }
    }

    // endregion some private methods
    // region some click method

    @OnClick(R.id.btn_play)
    public void OnClickPlay() {
        // A negative cached device state counts as offline. The state value goes into the toast
        // and nothing plays.
        if (deviceInfo == null)
            return;

        int state = DeviceAbilityManager.getInstance().getCachedState(deviceInfo.getGid());
        if (state < 0) {
            showLongToast(String.format(getString(R.string.device_offline_try_again_later), String.valueOf(state)));
            return;
        }

        // The listener is installed before every play, so the callbacks of the new session reach
        // this page.
        setVideoListener();
        startPlay();
    }

    /**
     * Full-duplex toggle. It needs talkReady and the record-audio permission. Starting also turns
     * listening on; stopping resets the talk buttons to idle and leaves listening as it is.
     */
    @OnClick({R.id.v_talk_btn_iv, R.id.h_talk_layout})
    public void OnClickTalk() {
        if (!talkReady) {
            showShortToast(R.string.function_not_ready);
            return;
        }

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, 1);
            return;
        }

        if (!videoView.isTalking()) {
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
        // Any tool use restarts the 5 s landscape auto-hide.
        handler.removeMessages(6152);
        handler.sendEmptyMessageDelayed(6152, 5000);
    }

    /**
     * Storage permission is requested only up to API 28; newer systems save through MediaStore.
     * The frame grab and save run on a new thread; on success a shutter sound plays and a toast
     * confirms. A null frame does nothing.
     */
    @OnClick({R.id.iv_snapshot, R.id.v_iv_snapshot})
    public void OnClickedSnapshot(ImageView iv) {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return;
            }
        }
        if (deviceInfo == null)
            return;

        handler.removeMessages(6152);
        handler.sendEmptyMessageDelayed(6152, 5000);

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bmp = videoView.getFrame();
                if (bmp != null) {
                    String userId = deviceInfo.getUserid();

                    String sid = deviceInfo.getGid();
                    String videoNo = deviceInfo.getVir_chn_no();
                    String bulidingName;
                    // File name base: building name for gid_type "1", device name otherwise, and
                    // the gid when that is empty.
                    if ("1".equals(deviceInfo.getGid_type())) {
                        bulidingName = deviceInfo.getBuliding_name();
                    } else {
                        bulidingName = deviceInfo.getDevname();
                    }

                    if (TextUtils.isEmpty(bulidingName)) {
                        bulidingName = sid;
                    }
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                        ImageSaver.saveToMediaStore(ChannelPlayActivity.this, bmp, bulidingName);
                    } else {
                        ImageSaver.saveToFile(ChannelPlayActivity.this, bmp, bulidingName);
                    }

                    final Uri notificationUri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.shutter);
                    Ringtone rt = RingtoneManager.getRingtone(getApplicationContext(), notificationUri);
                    rt.play();
                    showShortToast(R.string.capture_snapshot_success);

                }
            }
        });
        thread.start();
    }

    /**
     * Toggles listening and re-arms the auto-hide. It does nothing until a player exists.
     */
    @OnClick({R.id.iv_speaker, R.id.v_iv_speaker})
    public void OnClickedSpeaker(ImageView iv) {
        if (videoView == null)
            return;
        if (!videoView.hasPlayer()) {
            return;
        }
        if (videoView.isTracking()) {
            videoView.stopTracking();
            setSpeakerIcon(false);
        } else {
            int result = videoView.startTrackingWithMode();
            LogUtils.info("ChannelPlayActivity", "startTracking2 : " + result);
            setSpeakerIcon(true);
        }
        handler.removeMessages(6152);
        handler.sendEmptyMessageDelayed(6152, 5000);
    }

    /**
     * Flips the requested orientation; onConfigurationChanged then rebuilds the layout.
     */
    @OnClick(R.id.iv_normalscreen)
    public void OnClickedVideoOverScreen(ImageView iv) {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * The first press starts recording, and a press while recording saves the file and toasts.
     * Permission rules match the snapshot.
     */
    @OnClick({R.id.iv_record, R.id.v_iv_record})
    public void OnClickedVideoRecord() {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return;
            }
        }
        if (deviceInfo == null)
            return;

        handler.removeMessages(6152);
        handler.sendEmptyMessageDelayed(6152, 5000);
        if (videoView.isRecording()) {
            videoView.saveRecord();
            showShortToast(R.string.video_been_saved_to_the_album);
        } else {
            String userId = deviceInfo.getUserid();
            String sid = deviceInfo.getGid();
            String videoNo = deviceInfo.getVir_chn_no();
            String savePath;
            // On API 29 and later the path is built from gid, virtual channel and user id with an
            // mp4 extension; older systems use a path named after the building, like snapshots.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                savePath = FileUtils2.buildMediaFilePath(
                        this, sid, videoNo, userId, "mp4");
            } else {
                String bulidingName;
                if ("1".equals(deviceInfo.getGid_type())) {
                    bulidingName = deviceInfo.getBuliding_name();
                } else {
                    bulidingName = deviceInfo.getDevname();
                }

                if (TextUtils.isEmpty(bulidingName)) {
                    bulidingName = sid;
                }
                savePath = FileUtils2.getVideoSavePath(this, bulidingName);
            }
            videoView.startRecord(savePath);
        }
    }

    //region channel request
    int currentChannel = 0;
    private long startTime = 0;
    /**
     * Names from the latest channel attribute replies. For device type 13 the matching one becomes
     * the title when its tab is picked.
     */
    private String channel1Name = "";
    private String channel2Name = "";
    private String channel3Name = "";
    private String channel4Name = "";

    /**
     * 切换通道
     *
     * @param view 哪个通道被点击
     */
    @OnClick({R.id.lLayoutChannel1, R.id.lLayoutChannel2, R.id.lLayoutChannel3, R.id.lLayoutChannel4})
    public void onClick(View view) {
        // operating is cleared during the switch and set back at the end. A click that finds it
        // false gets the Frequent_operation toast and changes nothing.
        if (operating) {
            operating = false;
        } else {
            showLongToast(R.string.Frequent_operation);
            return;
        }

        // Tabs map to channels 0 to 3. For device type 13 the title takes that channel's name, the
        // lock list is cleared and the lock layout is hidden. Other devices show the lock layout
        // for tabs 0 and 1 only in portrait, and hide it for tabs 2 and 3.
        switch (view.getId()) {
            case R.id.lLayoutChannel1:
                currentChannel = 0;
                if (13 == DeviceTypeUtil.getDeviceType(deviceInfo.getGid())) {
                    if (null != titleNameView) {
                        titleNameView.setText(channel1Name);
                    }
                    if (null != lockInfos) {
                        lockInfos.clear();
                    }
                    mLockViewLayout.setVisibility(View.GONE);
                } else {
                    if (isPortrait)//竖屏时
                        mLockViewLayout.setVisibility(View.VISIBLE);
                }
                restartVideo();
                break;
            case R.id.lLayoutChannel2:
                currentChannel = 1;
                if (13 == DeviceTypeUtil.getDeviceType(deviceInfo.getGid())) {
                    if (null != titleNameView) {
                        titleNameView.setText(channel2Name);
                    }
                    if (null != lockInfos) {
                        lockInfos.clear();
                    }
                    mLockViewLayout.setVisibility(View.GONE);
                } else {
                    if (isPortrait)
                        mLockViewLayout.setVisibility(View.VISIBLE);
                }
                restartVideo();
                break;
            case R.id.lLayoutChannel3:
                currentChannel = 2;
                if (13 == DeviceTypeUtil.getDeviceType(deviceInfo.getGid())) {
                    if (null != titleNameView) {
                        titleNameView.setText(channel3Name);
                    }
                    if (null != lockInfos) {
                        lockInfos.clear();
                    }
                }
                mLockViewLayout.setVisibility(View.GONE);
                restartVideo();
                break;
            case R.id.lLayoutChannel4:
                currentChannel = 3;
                if (13 == DeviceTypeUtil.getDeviceType(deviceInfo.getGid())) {
                    if (null != titleNameView) {
                        titleNameView.setText(channel4Name);
                    }
                    if (null != lockInfos) {
                        lockInfos.clear();
                    }
                }
                restartVideo();
                mLockViewLayout.setVisibility(View.GONE);
                break;
        }

        operating = true;//操作完成，设为可操作
    }

    /**
     * 重新开始播放视频流，并恢复对讲等状态的初始化
     */
    public void restartVideo() {
        // Stops talk and listening and resets the talk buttons before replaying on currentChannel,
        // so no talk state carries over to the new channel.
        if (videoView != null) {
            videoView.stopTalking();
            videoView.stopTracking();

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

        startPlay();
        // The single slider is made visible again after the restart, whatever setupUnlockViews
        // chose earlier.
        singleUnlockView.setVisibility(View.VISIBLE);

    }

    private boolean operating = true;

    //endregion channel request

    /**
     * 接听后的挂断与对讲按钮
     */
    @OnClick({R.id.hangup_btn_layout, R.id.talk_btn_layout,})
    public void onClickAccept(View view) {
        // Buttons of the answered-call layout. Hangup ends the call and shows loading; a
        // successful onCloseResult then closes the page.
        switch (view.getId()) {
            case R.id.hangup_btn_layout:
                if (videoView != null) {
                    videoView.endCall(deviceInfo.getUserid());
                    handler.sendEmptyMessage(6164);
                }
                break;
            case R.id.talk_btn_layout:
                if (ContextCompat.checkSelfPermission(ChannelPlayActivity.this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(ChannelPlayActivity.this, new String[]{Manifest.permission.RECORD_AUDIO}, 1);
                    return;
                }
                // Duplex talk toggle with its own icon and label; it does not touch listening or
                // the landscape talk buttons.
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
            default:
                break;
        }
    }

    /**
     * switchStreamType returns the new stream: 6 sets the SD icons, 7 the HD icons, and any other
     * value leaves them.
     */
    @OnClick({R.id.ivSDDefinition, R.id.ivHDDefinition})
    public void onClickChangeVideoStream() {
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


    //endregion some click method
    //region init view and data
    private void initFromIntent(Intent intent) {
        // Looks up the user by id and the device by user, gid and virtual channel number, taking
        // the first match. A missing user id returns with deviceInfo null.
        if (intent == null)
            return;

        String userid = intent.getStringExtra("USERINFO_USERID");
        String gid = intent.getStringExtra("DEVICE_GID");
        String vir_chn_no = intent.getStringExtra("DEVICEINFO_VIR_NO");
        boolean isAlarmPlay = intent.getBooleanExtra("is_detection_alarm", false);
        int channel = intent.getIntExtra(IntentKeys.CHANNEL, -1);
        if (TextUtils.isEmpty(userid)) {
            return;
        }

        AbstractDao tb_userinfo = GreenDaoHelper.Instance().getUserInfoDao();
        if (userInfo == null)
            userInfo = (GDBeanUserInfo) tb_userinfo.load(userid);

        AbstractDao tb_deviceinfo = GreenDaoHelper.Instance().getDeviceInfoDao();
        List deviceinfolist = tb_deviceinfo
                .queryBuilder()
                .where(GDBeanDeviceInfoDao.Properties.Userid.eq(userid),
                        GDBeanDeviceInfoDao.Properties.Gid.eq(gid),
                        GDBeanDeviceInfoDao.Properties.Vir_chn_no.eq(vir_chn_no))
                .list();
        if (deviceinfolist.size() > 0) {
            deviceInfo = (GDBeanDeviceInfo) deviceinfolist.get(0);
        }
        // No matching device means the intent points nowhere, so the page closes here; onCreate
        // checks deviceInfo again and returns too.
        final GDBeanDeviceInfo device = deviceInfo;
        if (device == null) {
            showShortToast(R.string.parameter_error);
            finish();
            return;
        }

        // Devices other than type 13 take their lock list from database rows whose foreign key
        // equals this device's self primary key. An empty list is stored when none match, so
        // setupUnlockViews can loop over it.
        if (13 != DeviceTypeUtil.getDeviceType(device.getGid())) {
            //region 虚拟频道关联锁id列表
            String dev_foreign_key = deviceInfo.getSelf_primary_key();
            List<GDBeanLockInfo> oriLockInfos = GreenDaoHelper.Instance().getLockInfoDao().queryBuilder()
                    .where(GDBeanLockInfoDao.Properties.Dev_foreign_key.eq(dev_foreign_key)).list();
            if (oriLockInfos == null || oriLockInfos.size() == 0) {
                deviceInfo.setOriLockId(new ArrayList<>());
            } else {
                deviceInfo.setOriLockId(oriLockInfos);
            }
            //endregion 虚拟频道关联锁id列表
        }

        // Channel comes from the intent's CHANNEL extra, else the last channel that reached
        // onVideoSizeChanged, else 0.
        if (-1 == channel) {
            currentChannel = SettingsUtils.getIntSettingOr("lastPlayChannel", 0);
        } else {
            currentChannel = channel;
        }

        LogUtils.debug("ChannelPlayActivity", "initFromIntent currentChannel = " + currentChannel);

        // Alarm playback goes straight to the alarm channel and hides the channel strip. Otherwise
        // tab names come from the cached channel JSON, or from the server when no cache exists.
        if (isAlarmPlay) {
            lLayoutChannelParent.setVisibility(View.GONE);
            currentChannel = intent.getIntExtra("alarm_channel", 0);
        } else {
            lLayoutChannelParent.setVisibility(View.VISIBLE);

            String channelsJson = SettingsUtils.getStringSetting("spChannelsJson" + deviceInfo.getGid());
            LogUtils.debug("ChannelPlayActivity", "initFromIntent channelsJson = " + channelsJson);

            if (TextUtils.isEmpty(channelsJson)) {
                fetchChannelList();
            } else {
                updateChannelNames(channelsJson);
            }

        }

    }

    /**
     * The title starts as the device name; for device type 13, channel clicks and channel replies
     * replace it. Back closes with a fade, and the right icon, added once authorized in portrait,
     * flips orientation.
     */
    private void setupTitleBar() {
        String titlename = deviceInfo.getDevname();
        titleNameView = new TextView(this);
        titleNameView.setText(titlename);
        titleNameView.setTextColor(getResources().getColor(R.color.white_100));
        titleNameView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        titleNameView.setTextSize(18.0f);
        mTitleBar.getMiddleLayout().addView(titleNameView);

        mTitleBar.setLeftIcon(R.mipmap.back_white);
        mTitleBar.setLineVisible(View.GONE);
        mTitleBar.setTitleBackgroundColor(R.color.black_00);
        mTitleBar.setOnClickTitleBar(new TitleBar.OnTitleBarClickListener() {
            @Override
            public void onLeftIconClick(View view) {
                ChannelPlayActivity.this.finish();
                ChannelPlayActivity.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }

            @Override
            public void onRightIconClick(View view) {
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        });
    }

    /**
     * 获取视频流的分辨率能力值
     */
    private String getStreamsAbility() {
        // Reads the Streams field of the Base64-encoded ability JSON, first from this gid's
        // database row, then from DeviceAbilityManager's cache. Returns "0" when neither has it or
        // the JSON cannot be parsed.
        String streamsAbility = "0";

        List<GDDeviceAbility> abilityInfo =
                GreenDaoHelper.Instance().getDeviceAbilityDao().queryBuilder()
                        .where(GDDeviceAbilityDao.Properties.Gid.eq(deviceInfo.getGid()))
                        .list();
        String abilityJsonStr = null;
        if (!abilityInfo.isEmpty()) {
            abilityJsonStr = abilityInfo.get(0).getAbility_json_base64_str();
        }
        if (TextUtils.isEmpty(abilityJsonStr)) {
            abilityJsonStr = DeviceAbilityManager.getInstance().getCachedAbility(deviceInfo.getGid());
        }

        if (!TextUtils.isEmpty(abilityJsonStr)) {
            try {
                byte[] abilityJson = Base64Util.decode(abilityJsonStr);
                String jsonStr = new String(abilityJson);
                JSONObject json = new JSONObject(jsonStr);
                streamsAbility = json.getString("Streams");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return streamsAbility;
    }

    private void updateDefinitionVisibility() {
        String streamsAbility = getStreamsAbility();

        String gid_type = deviceInfo.getGid_type();
        // Stream switching is offered only when the device reports "2" streams and gid_type is not
        // "1".
        if (streamsAbility.equals("2") && !gid_type.equals("1")) {
            ivDefinition.setVisibility(View.VISIBLE);
            ivDefinition2.setVisibility(View.VISIBLE);
        } else {
            ivDefinition.setVisibility(View.GONE);
            ivDefinition2.setVisibility(View.GONE);
        }
    }


    private void resetDefinitionIcon() {
        ivDefinition.setImageResource(R.mipmap.hd_white);
        ivDefinition2.setImageResource(R.mipmap.hd_white);
    }

    /**
     * 设置全屏显示，同时隐藏底部虚拟键
     */
    private void setFullscreenUi() {
        // Hides the navigation bar in immersive mode; a swipe brings it back until the next call.
        rootView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE);
    }

    /**
     * Shows or hides the landscape overlay, its zoom buttons and the floating button of the active
     * talk mode together.
     */
    private void setToolsVisibility(final int show) {
        mVToolsLayout.setVisibility(show);
        lLayoutHScale.setVisibility(show);
        if (talkMode) {
            talkBtnIv2.setVisibility(show);
        } else {
            pressBtnIv2.setVisibility(show);
        }
    }

    /**
     * Arms the 5 s loading watchdog, shows loading, stops any current stream and starts
     * currentChannel. The user name is fixed to admin and the password comes from the device row.
     */
    private void startPlay() {
        handler.removeMessages(101);
        handler.sendEmptyMessageDelayed(101, 5000);

        handler.removeMessages(6164);
        handler.sendEmptyMessage(6164);
        setPlayControlsVisible(true);
        if (videoView.hasPlayer()) {
            videoView.stopPlayback();
        }

        LogUtils.debug("ChannelPlayActivity", "play currentChannel = " + currentChannel);

        PlayArguments args = new PlayArguments();
        args.gid = deviceInfo.getGid();
        args.username = "admin";
        args.password = deviceInfo.getGid_passwd();
        args.playMode = 0;
        args.channel = currentChannel;
        args.dataType = 2;

        // Stream choice: ability "1" forces stream 0 with the HD icon. Otherwise the per-device
        // bitStreamMode setting, true by default, picks stream 1 with the SD icon, and false picks
        // stream 0.
        String streamsAbility = DeviceAbilityManager.getInstance().getStreamsAbility(deviceInfo.getGid());
        if ("1".equals(streamsAbility)) {
            args.streamType = 0;
            ivDefinition.setImageResource(R.mipmap.hd_white);
            ivDefinition2.setImageResource(R.mipmap.hd_white);
        } else if (SettingsUtils.getBooleanSettingOr("bitStreamMode" + deviceInfo.getGid(), true)) {
            args.streamType = 1;
            ivDefinition.setImageResource(R.mipmap.sd_white);
            ivDefinition2.setImageResource(R.mipmap.sd_white);
        } else {
            args.streamType = 0;
            ivDefinition.setImageResource(R.mipmap.hd_white);
            ivDefinition2.setImageResource(R.mipmap.hd_white);
        }

        videoView.playDeviceWithChannel(deviceInfo, args);
    }

    /**
     * Needs device, user and a running player. On a new thread the current frame replaces the
     * .thumbnail file in a folder keyed by user, gid, virtual channel and channel index, and the
     * bitmap is recycled after saving.
     */
    private void saveThumbnail() {
        if (this.deviceInfo == null || this.userInfo == null) {
            return;
        }

        if (!videoView.hasPlayer()) {
            return;
        }

        final String userId = deviceInfo.getUserid();
        final String gid = deviceInfo.getGid();
        final String virChnNo = deviceInfo.getVir_chn_no();
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bmp = videoView.getFrame();
                if (bmp != null) {
                    String imagePath = FileUtils2.buildFilePath(ChannelPlayActivity.this, userId, gid, virChnNo, String.valueOf(currentChannel), null);
                    if (imagePath != null) {
                        File image = new File(imagePath, ".thumbnail");
                        if (image.exists()) {
                            image.delete();
                        }
                    }
                    ImageSaver.saveBitmap(bmp, imagePath, ".thumbnail");
                    if (!bmp.isRecycled()) {
                        bmp.recycle();
                    }
                }
            }
        });
        thread.start();
    }

    /**
     * Fills the tab labels from keys Channel1 to Channel4. Missing keys keep their labels, and bad
     * JSON is only printed. It posts to the UI thread, so the HTTP callback can call it.
     */
    private void updateChannelNames(String jsonStr) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject json = new JSONObject(jsonStr);
                    if (json.has("Channel1")) {
                        final String channel1Name = json.getString("Channel1");
                        tvChannel1Name.setText(channel1Name);
                    }
                    if (json.has("Channel2")) {
                        final String channel2Name = json.getString("Channel2");
                        tvChannel2Name.setText(channel2Name);
                    }
                    if (json.has("Channel3")) {
                        final String channel3Name = json.getString("Channel3");
                        tvChannel3Name.setText(channel3Name);
                    }
                    if (json.has("Channel4")) {
                        final String channel4Name = json.getString("Channel4");
                        tvChannel4Name.setText(channel4Name);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Restores the default labels for the four tabs; used when the server has no channel JSON.
     */
    private void resetChannelNames() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tvChannel1Name.setText(R.string.one);
                tvChannel2Name.setText(R.string.two);
                tvChannel3Name.setText(R.string.three);
                tvChannel4Name.setText(R.string.four);
            }
        });
    }

    /**
     * 初始化开锁控件
     */
    private void setupUnlockViews() {
        // Builds the sliders from lockInfos: one lock gets the single slider and two or more get
        // the double slider. With none, both sliders keep their state. Also called from
        // onChnAttrGetCommon once channel locks have been reported.
        if (deviceInfo == null) {
            showShortToast(R.string.parameter_error);
            finish();
            return;
        }

        // Devices other than type 13 add the database locks whose Enable is not "0"; type 13
        // relies on locks that onChnLockList has already added.
        if (13 != DeviceTypeUtil.getDeviceType(deviceInfo.getGid())) {
            List<GDBeanLockInfo> oriLocks = deviceInfo.getOriLockId();
            for (int i = 0; i < oriLocks.size(); i++) {
                GDBeanLockInfo lockInfo = oriLocks.get(i);
                if ("0".equalsIgnoreCase(lockInfo.Enable)) {
                    continue;
                }
                lockInfos.add(lockInfo);
            }
        }

        if (lockInfos.size() == 1) {
            singleUnlockView.setVisibility(View.VISIBLE);
            mLockViewLayout.setVisibility(View.VISIBLE);
            singleUnlockView.setTips(lockInfos.get(0).getIo_other_name());
            singleUnlockView.setCallBack(new CustomSlideToUnlockView.SlideListener() {
                @Override
                public void onSlide(CustomSlideToUnlockView slideToUnlockView, int progress) {
                }

                @Override
                public void onUnlock(CustomSlideToUnlockView slideToUnlockView) {
                    // Shows loading and arms the 10 s unlock watchdog before sending.
                    GDBeanLockInfo lockInfo = lockInfos.get(0);
                    handler.sendEmptyMessage(6164);
                    handler.sendEmptyMessageDelayed(6150, 10000);
                    // With a live long connection and the service bound, the service sends the
                    // unlock; otherwise the video view's openLock does, posted to the handler.
                    if (LongConnectManager.getInstance().isConnected(deviceInfo.getGid())) {
                        //长链接
                        if (null != lcService) {
                            lcService.openLock(deviceInfo, lockInfo);
                        } else {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    videoView.openLock(currentChannel, lockInfo.io_name,
                                            Integer.parseInt(deviceInfo.getVir_chn_no()),
                                            deviceInfo.getLock_passwd(), deviceInfo.getUserid());
                                }
                            });
                        }
                    } else {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                videoView.openLock(currentChannel, lockInfo.io_name,
                                        Integer.parseInt(deviceInfo.getVir_chn_no()),
                                        deviceInfo.getLock_passwd(), deviceInfo.getUserid());
                            }
                        });
                    }

                    // The slider snaps back 500 ms later so the next unlock can start.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            singleUnlockView.reset();
                        }
                    }, 500);
                }

                @Override
                public void onReset(CustomSlideToUnlockView slideToUnlockView) {

                }
            });

            doubleUnlockView.setVisibility(View.GONE);
        } else if (lockInfos.size() > 1) {
            doubleUnlockView.setVisibility(View.VISIBLE);
            mLockViewLayout.setVisibility(View.VISIBLE);
            doubleUnlockView.setLeftTipsText(lockInfos.get(0).getIo_other_name());
            doubleUnlockView.setRightTipsText(lockInfos.get(1).getIo_other_name());

            // Dragging left opens the second lock and dragging right the first, matching the tips
            // set above.
            doubleUnlockView.setBiSliderCallBack(new BidirectionalSliderView.BiSliderCallback() {
                @Override
                public void onSlide(BidirectionalSliderView sliderView, int progress) {

                }

                @Override
                public void onLeftComplete(BidirectionalSliderView sliderView) {
                    // The size is checked again because a channel switch can clear lockInfos after
                    // the slider was set up.
                    if (lockInfos == null || lockInfos.size() < 2) return;
                    GDBeanLockInfo lockInfo = lockInfos.get(1);
                    handler.sendEmptyMessage(6164);
                    handler.sendEmptyMessageDelayed(6150, 10000);
                    if (LongConnectManager.getInstance().isConnected(deviceInfo.getGid())) {
                        //长链接
                        if (null != lcService) {
                            lcService.openLock(deviceInfo, lockInfo);
                        } else {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    videoView.sendOpenLock(deviceInfo, lockInfo);
                                }
                            });
                        }
                    } else {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                videoView.sendOpenLock(deviceInfo, lockInfo);
                            }
                        });
                    }
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            doubleUnlockView.restoreMiddleSlider();
                        }
                    }, 500);

                }

                @Override
                public void onRightComplete(BidirectionalSliderView sliderView) {
                    if (lockInfos == null || lockInfos.size() < 1) return;
                    GDBeanLockInfo lockInfo = lockInfos.get(0);
                    handler.sendEmptyMessage(6164);
                    handler.sendEmptyMessageDelayed(6150, 10000);
                    if (LongConnectManager.getInstance().isConnected(deviceInfo.getGid())) {
                        //长链接
                        if (null != lcService) {
                            lcService.openLock(deviceInfo, lockInfo);
                        } else {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    videoView.sendOpenLock(deviceInfo, lockInfo);
                                }
                            });
                        }
                    } else {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                videoView.sendOpenLock(deviceInfo, lockInfo);
                            }
                        });
                    }
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            doubleUnlockView.restoreMiddleSlider();
                        }
                    }, 500);
                }

                @Override
                public void onReset(BidirectionalSliderView sliderView) {

                }
            });

            singleUnlockView.setVisibility(View.GONE);
        }

        // For gid_type "1" devices whose status is not "1", the single slider is greyed out and
        // locked.
        String gid_status = deviceInfo.getStatus();
        if ("1".equals(deviceInfo.getGid_type())) {
            if (!"1".equalsIgnoreCase(gid_status)) {
                singleUnlockView.setViewBackgroundColor(R.drawable.shape_round_normal_gray3);
                singleUnlockView.setSlideImageResource(R.mipmap.lock);
                singleUnlockView.setLockEnable(false);
            }
        }
    }

    //endregion init view and data
    private void fetchChannelList() {

        // Shows loading with a 20 s fallback hide. Both callbacks cancel that fallback and hide
        // loading at once.
        handler.sendEmptyMessage(6164);
        handler.sendEmptyMessageDelayed(6165, 20000);

        String token = AccountStore.getAccessToken(this).get(0);
        RestfulApi.getInstance().getChannel(deviceInfo.getGid(), userInfo.getUserid(), token, new HttpCallback() {
            @Override
            public void onError(int errCode, String e) {
                LogUtils.debug("ChannelPlayActivity", "onFailure code = " + errCode + "\nerrMsg = " + e);
                handler.removeMessages(6165);
                handler.sendEmptyMessage(6165);
            }

            @Override
            public void onSuccess(int httpCode, String result) {
                LogUtils.debug("ChannelPlayActivity", "onSucceed code = " + httpCode + "\nresult = " + result);
                handler.removeMessages(6165);
                handler.sendEmptyMessage(6165);
                try {
                    JSONObject json = new JSONObject(result);
                    String errCode = json.getString("code");
                    switch (errCode) {
                        // Code "200" with empty channel_json, or the text "null", clears the cache
                        // and restores default labels. Otherwise the Base64 is decoded, cached
                        // under spChannelsJson plus gid, and shown. "400" toasts a parameter
                        // error; other codes are ignored.
                        case "200":
                            JSONObject data = json.getJSONObject("data");
                            String channelsBase64 = data.optString("channel_json");
                            if (TextUtils.isEmpty(channelsBase64) || "null".equalsIgnoreCase(channelsBase64)) {
                                SettingsUtils.putStringSetting("spChannelsJson" + deviceInfo.getGid(), "");
                                resetChannelNames();
                                return;
                            }

                            byte[] channelsJson = Base64Util.decode(channelsBase64);
                            String jsonStr = new String(channelsJson);
                            SettingsUtils.putStringSetting("spChannelsJson" + deviceInfo.getGid(), jsonStr);
                            updateChannelNames(jsonStr);
                            break;
                        case "400":
                            showLongToast(R.string.uneven_parameters);//参数不均
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 处理通道是否开启的结果
     */
    private void handleChannelEnableResult(String sResult, int nChannelNo, int nIsOpen, String sChnName,
                                           String sChnType, int nAlarmSw, int nSdPlanSw) {

        // Per channel 0 to 3 it stores the name for tab clicks and persists the enable flag and
        // name under gid_channelN keys. A closed channel gets a disabled tab and a no-video icon;
        // an open one gets play-on and the title when current, play-off otherwise. Other numbers
        // are ignored.
        LogUtils.debug("ChannelPlayActivity", "handleChannelEnable sResult = " + sResult + "\n" +
                "nChannelNo = " + nChannelNo + "\n" +
                "nIsOpen = " + nIsOpen + "\n" +
                "sChnName = " + sChnName + "\n" +
                "sChnType = " + sChnType + "\n" +
                "nAlarmSw = " + nAlarmSw + "\n" +
                "nSdPlanSw = " + nSdPlanSw);

        // A null or empty name is stored and shown as an empty string.
        String channelName = "";
        if (!TextUtils.isEmpty(sChnName)) {
            channelName = sChnName;
        }
        if (nChannelNo == 0) {
            channel1Name = channelName;
            SettingsUtils.putStringSetting(deviceInfo.getGid() + "_channel1_enable", String.valueOf(nIsOpen));
            SettingsUtils.putStringSetting(deviceInfo.getGid() + "_channel1_name", channelName);
            if (nIsOpen == 0) {
                lLayoutChannel1.setEnabled(false);
                ivChannel1.setImageResource(R.mipmap.door1_no_video);
            } else {
                lLayoutChannel1.setEnabled(true);
                if (currentChannel == nChannelNo) {
                    if (null != titleNameView) {
                        titleNameView.setText(channelName);
                    }
                    ivChannel1.setImageResource(R.mipmap.door1_play_on);
                } else {
                    ivChannel1.setImageResource(R.mipmap.door1_play_off);
                }
            }
        }
        if (nChannelNo == 1) {
            channel2Name = channelName;
            SettingsUtils.putStringSetting(deviceInfo.getGid() + "_channel2_enable", String.valueOf(nIsOpen));
            SettingsUtils.putStringSetting(deviceInfo.getGid() + "_channel2_name", channelName);
            if (nIsOpen == 0) {
                lLayoutChannel2.setEnabled(false);
                ivChannel2.setImageResource(R.mipmap.door2_no_video);
            } else {
                lLayoutChannel2.setEnabled(true);
                if (currentChannel == nChannelNo) {
                    if (null != titleNameView) {
                        titleNameView.setText(channelName);
                    }
                    ivChannel2.setImageResource(R.mipmap.door2_play_on);
                } else {
                    ivChannel2.setImageResource(R.mipmap.door2_play_off);
                }
            }
        }
        if (nChannelNo == 2) {
            channel3Name = channelName;
            SettingsUtils.putStringSetting(deviceInfo.getGid() + "_channel3_enable", String.valueOf(nIsOpen));
            SettingsUtils.putStringSetting(deviceInfo.getGid() + "_channel3_name", channelName);
            if (nIsOpen == 0) {
                lLayoutChannel3.setEnabled(false);
                ivChannel3.setImageResource(R.mipmap.cam1_no_video);
            } else {
                lLayoutChannel3.setEnabled(true);
                if (currentChannel == nChannelNo) {
                    if (null != titleNameView) {
                        titleNameView.setText(channelName);
                    }
                    ivChannel3.setImageResource(R.mipmap.cam1_play_on);
                } else {
                    ivChannel3.setImageResource(R.mipmap.cam1_play_off);
                }
            }
        }
        if (nChannelNo == 3) {
            channel4Name = channelName;
            SettingsUtils.putStringSetting(deviceInfo.getGid() + "_channel4_enable", String.valueOf(nIsOpen));
            SettingsUtils.putStringSetting(deviceInfo.getGid() + "_channel4_name", channelName);
            if (nIsOpen == 0) {
                ivChannel4.setImageResource(R.mipmap.cam2_no_video);
                lLayoutChannel4.setEnabled(false);
            } else {
                lLayoutChannel4.setEnabled(true);
                if (currentChannel == nChannelNo) {
                    if (null != titleNameView) {
                        titleNameView.setText(channelName);
                    }
                    ivChannel4.setImageResource(R.mipmap.cam2_play_on);
                } else {
                    ivChannel4.setImageResource(R.mipmap.cam2_play_off);
                }
            }
        }
    }

    /**
     * 自适应通道页面的UI
     */
    private void updateChannelEnabledUi(int nChannelNo, int nEnable) {
        // Acts only for device type 3 with exactly 4 channels and no video-call ability. Like
        // handleChannelEnableResult, it persists the enable flag and sets each tab's state and
        // icon, without touching names or title.
        int deviceType = DeviceTypeUtil.getDeviceType(deviceInfo.getGid());
        int channels = DeviceAbilityManager.getInstance().getChannels(deviceInfo.getGid());
        boolean mCB04HDFlag = DeviceAbilityManager.getInstance().haveVCallAbility(deviceInfo.getGid());
        boolean flag = 3 == deviceType && 4 == channels && !mCB04HDFlag;
        if (!flag) return;
        if (nChannelNo == 0) {
            SettingsUtils.putStringSetting(deviceInfo.getGid() + "_channel1_enable", String.valueOf(nEnable));
            if (nEnable == 0) {
                lLayoutChannel1.setEnabled(false);
                ivChannel1.setImageResource(R.mipmap.door1_no_video);
            } else {
                lLayoutChannel1.setEnabled(true);
                if (currentChannel == nChannelNo) {
                    ivChannel1.setImageResource(R.mipmap.door1_play_on);
                } else {
                    ivChannel1.setImageResource(R.mipmap.door1_play_off);
                }
            }
        }
        if (nChannelNo == 1) {
            SettingsUtils.putStringSetting(deviceInfo.getGid() + "_channel2_enable", String.valueOf(nEnable));
            if (nEnable == 0) {
                lLayoutChannel2.setEnabled(false);
                ivChannel2.setImageResource(R.mipmap.door2_no_video);
            } else {
                lLayoutChannel2.setEnabled(true);
                if (currentChannel == nChannelNo) {
                    ivChannel2.setImageResource(R.mipmap.door2_play_on);
                } else {
                    ivChannel2.setImageResource(R.mipmap.door2_play_off);
                }
            }
        }
        if (nChannelNo == 2) {
            SettingsUtils.putStringSetting(deviceInfo.getGid() + "_channel3_enable", String.valueOf(nEnable));
            if (nEnable == 0) {
                lLayoutChannel3.setEnabled(false);
                ivChannel3.setImageResource(R.mipmap.cam1_no_video);
            } else {
                lLayoutChannel3.setEnabled(true);
                if (currentChannel == nChannelNo) {
                    ivChannel3.setImageResource(R.mipmap.cam1_play_on);
                } else {
                    ivChannel3.setImageResource(R.mipmap.cam1_play_off);
                }
            }
        }
        if (nChannelNo == 3) {
            SettingsUtils.putStringSetting(deviceInfo.getGid() + "_channel4_enable", String.valueOf(nEnable));
            if (nEnable == 0) {
                ivChannel4.setImageResource(R.mipmap.cam2_no_video);
                lLayoutChannel4.setEnabled(false);
            } else {
                lLayoutChannel4.setEnabled(true);
                if (currentChannel == nChannelNo) {
                    ivChannel4.setImageResource(R.mipmap.cam2_play_on);
                } else {
                    ivChannel4.setImageResource(R.mipmap.cam2_play_off);
                }
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void resetTalkUi() {
        // Outside an answered call it shows click-to-talk for full duplex and press-to-talk
        // otherwise. Both buttons always get their idle look, and the press listener is attached
        // only once.
        if (time_counter.getVisibility() == View.GONE) {
            if (talkMode) {
                hTalkLayout.setVisibility(View.VISIBLE);
                hPressLayout.setVisibility(View.GONE);
            } else {
                hTalkLayout.setVisibility(View.GONE);
                hPressLayout.setVisibility(View.VISIBLE);
            }
        }
        if (pressTouchListener == null) {
            pressTouchListener = new PressTalkTouchListener();
            hPressLayout.setOnTouchListener(pressTouchListener);
            pressBtnIv2.setOnTouchListener(pressTouchListener);
            pressBtnLayout.setOnTouchListener(pressTouchListener);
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

    private void setVideoListener() {
        videoView.setVideoViewListener(new VideoViewListener2() {

            @Override
            public void onVideoSizeChanged(int width, int height) {
                super.onVideoSizeChanged(width, height);
                handler.removeMessages(101);
                handler.sendEmptyMessage(6165);
                AccountStore.savePlayingInfo(ChannelPlayActivity.this, deviceInfo.getGid(),
                        deviceInfo.getVir_chn_no(), String.valueOf(currentChannel));

                LogUtils.debug("ChannelPlayActivity", "onVideoSizeChanged currentChannel = " + currentChannel);
                SettingsUtils.putIntSetting("lastPlayChannel", currentChannel);
                handler.sendEmptyMessageDelayed(6144, 500);

                LogUtils.debug("ChannelPlayActivity", "onVideoSizeChanged duplexIsFull " + talkMode);
                // On the UI thread it clears the paused overlay and arms the idle stop with the
                // same 90 s or 5 min rule as the page touch listener. Talk and listen volumes are
                // 4.0 and 3.0 when the manufacturer string contains samsung, 2.0 each otherwise.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        setPlayControlsVisible(true);
                        tvClickContinue.setVisibility(View.GONE);
                        ivLastFrame.setVisibility(View.GONE);
                        int deviceType = DeviceTypeUtil.getDeviceType(deviceInfo.getGid());
                        if (3 == deviceType) {
                            String tip = SettingsUtils.getStringSettingOr("spAD1801" + deviceInfo.getGid(), "");
                            if (!TextUtils.isEmpty(tip) && tip.equals("true")) {
                                handler.sendEmptyMessageDelayed(100, 90 * 1000);
                            } else {
                                handler.sendEmptyMessageDelayed(100, 5 * 60 * 1000);
                            }
                        } else {
                            handler.sendEmptyMessageDelayed(100, 5 * 60 * 1000);
                        }
                        //三星机型使用不同的对讲/播放音量值
                        if (Build.MANUFACTURER.contains("samsung")) {
                            videoView.setTalkValue(4.0);
                            videoView.setTrackValue(3.0);
                        } else {
                            videoView.setTalkValue(2.0);
                            videoView.setTrackValue(2.0);
                        }
                    }
                });

                // Full duplex: unless gid_type is "2", message 6146 turns listening on 500 ms
                // later. Half duplex: after 500 ms any talk is stopped, listening starts unless
                // gid_type is "2", and videoReady enables hold-to-talk.
                if (talkMode) {
                    if (!"2".equals(deviceInfo.getGid_type())) {
                        handler.sendEmptyMessageDelayed(6146, 500);
                    }
                    talkReady = true;
                } else {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            videoView.stopTalking();
                            if (!"2".equals(deviceInfo.getGid_type())) {
                                videoView.startTrackingWithMode();
                                setSpeakerIcon(true);
                            }
                            videoReady = true;
                        }
                    }, 500);
                }
            }

            @Override
            public void onVideoAuthorized(int result) {

                LogUtils.debug("ChannelPlayActivity", "onVideoAuthorized result = " + result);
                // Result 1 is success. Any other code becomes a message; codes not listed keep the
                // generic text with the number. The message goes to
                // showMessageDialogAndMaybeFinish with true.
                if (result != 1) {
                    String errMsg;
                    errMsg = getString(R.string.video_authorized_err, result);

                    if (result == 2) {
                        errMsg = getString(R.string.user_pwd_wrong);
                    } else if (result == 4) {
                        errMsg = getString(R.string.version_inconsistency);
                    } else if (result == 5) {
                        errMsg = getString(R.string.exceeded_maximum_number_of_users);
                    } else if (result == 6) {
                        errMsg = getString(R.string.offine);
                    } else if (result == 7) {
                        errMsg = getString(R.string.the_device_already_exists);
                    } else if (result == 8) {
                        errMsg = getString(R.string.device_performance_is_overloaded_device_busy);
                    } else if (result == 9) {
                        errMsg = getString(R.string.channel_not_supported_by_device);
                    } else if (result == 10) {
                        errMsg = getString(R.string.protocol_parsing_error);
                    } else if (result == 11) {
                        errMsg = getString(R.string.encoding_not_started);
                    } else if (result == 12) {
                        errMsg = getString(R.string.an_error_occurred_during_task_processing);
                    } else if (result == 13) {
                        errMsg = getString(R.string.configuration_failed);
                    } else if (result == 14) {
                        errMsg = getString(R.string.does_not_support_two_way_voice);
                    } else if (result == 15) {
                        errMsg = getString(R.string.search_time_spans_days);
                    } else if (result == 16) {
                        errMsg = getString(R.string.index_out_of_range);
                    } else if (result == 17) {
                        errMsg = getString(R.string.memory_allocation_failed);
                    } else if (result == 18) {
                        errMsg = getString(R.string.search_failed);
                    } else if (result == 19) {
                        errMsg = getString(R.string.there_is_no_such_user);
                    } else if (result == 20) {
                        errMsg = getString(R.string.user_is_logging_out);
                    } else if (result == 21) {
                        errMsg = getString(R.string.failed_to_get_data);
                    } else if (result == 22) {
                        errMsg = getString(R.string.verification_of_permissions_failed);
                    } else if (result == 23) {
                        errMsg = getString(R.string.unlock_verification_failed);
                    } else if (result == 24) {
                        errMsg = getString(R.string.there_is_no_video_in_the_current_channel);
                    } else if (result == 25) {
                        errMsg = getString(R.string.wifi_configuration_failed);
                    } else if (result == 32) {
                        errMsg = getString(R.string.encryption_verification_failed);
                    } else if (result == 48) {
                        errMsg = getString(R.string.reamtype_is_not_supported_or_filled_in_incorrectly);
                    } else if (result == 49) {
                        errMsg = getString(R.string.datatype_is_not_supported_or_filled_in_incorrectly);
                    } else if (result == 50) {
                        errMsg = getString(R.string.device_side_error_some_callbacks_were_not_registered);
                    } else if (result == 51) {
                        errMsg = getString(R.string.device_side_error_the_device_is_not_authorized_to_use);
                    } else if (result == 52) {
                        errMsg = getString(R.string.the_request_parameters_are_incorrect);
                    } else if (result == 53) {
                        errMsg = getString(R.string.the_sd_card_is_abnormal_or_does_not_exist);
                    } else if (result == 54) {
                        errMsg = getString(R.string.while_the_sd_card_is_being_formatted_do_not_send_formatting_instructions_repeatedly);
                    } else if (result == 55) {
                        errMsg = getString(R.string.currently_unsupported_commands);
                    } else if (result == 56 || result == 57 || result == 58) {
                        errMsg = getString(R.string.the_channel_is_occupied_used_by_doorbell_multiple_camera_products);
                    }

                    showMessageDialogAndMaybeFinish(errMsg, true);
                } else {
                    // On success, device type 13 clears its stored channel flags and asks for the
                    // current channel's attributes. Then the call is accepted on the virtual
                    // channel, and listening and talk are stopped.
                    int deviceType = DeviceTypeUtil.getDeviceType(deviceInfo.getGid());
                    if (13 == deviceType) {
                        SettingsUtils.clearChannelEnable(deviceInfo.getGid());
                        videoView.requestChannelAttrs(currentChannel);
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            setPlayControlsVisible(true);

                            videoView.acceptCall(Integer.parseInt(deviceInfo.getVir_chn_no()), deviceInfo.getUserid());

                            if (isPortrait) {
                                mTitleBar.setRightIcon(R.mipmap.overscreen);
                                mTitleBar.setRightPadding((int) DensityUtils.dpToPx(ChannelPlayActivity.this, 8));
                            }

                            videoView.stopTracking();
                            videoView.stopTalking();
                        }
                    });


                }
            }

            @Override
            public void onTalkResp(int talkState) {
                LogUtils.debug("ChannelPlayActivity", "onTalkResp : " + talkState);
                LogUtils.debug("ChannelPlayActivity", "onTalkResp duplexIsFull = " + talkMode);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // talkState 1 turns the talk buttons to their active look; any other value
                        // toasts Intercom_is_occupied and resets them. In half duplex, a grant
                        // that arrives after the button was released stops talking instead.
                        if (talkState == 1) {
                            if (!pressingTalk && !talkMode) {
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

            @Override
            public void onDataNotUpdated(int errCode) {
                super.onDataNotUpdated(errCode);
                // The error code is formatted into the not-updated message, which is passed with
                // true.
                String msg = getString(R.string.Your_4G_IPC_device_has_not_updated_the_data_yet, String.valueOf(errCode));
                showMessageDialogAndMaybeFinish(msg, true);
            }

            @Override
            public void onInnerAbilityRsp(String sData) {
                super.onInnerAbilityRsp(sData);
                LogUtils.debug("ChannelPlayActivity", "onInnerAbilityRsp sData = " + sData);
            }

            @Override
            public void onDirectLockSwResult(String sResult, int nIsOpen) {
                super.onDirectLockSwResult(sResult, nIsOpen);
                LogUtils.debug("ChannelPlayActivity", "onChnAttrGetDirectLockSwCallBack sResult = " + sResult + "\n" +
                        "nIsOpen = " + nIsOpen);
                // Stored in a global setting, not keyed by gid, so the last device to answer wins.
                SettingsUtils.putIntSetting("spOnBoardLockEnable", nIsOpen);
            }

            @Override
            public void onChnAttrGetCommon(String sResult) {
                LogUtils.debug("ChannelPlayActivity", "onChnAttrGetCommonCallBack sResult = " + sResult);
                super.onChnAttrGetCommon(sResult);
                // Announces channelEnableUpdate for this gid, then rebuilds the sliders from the
                // locks gathered so far.
                Intent updateIntent = new Intent();
                updateIntent.setAction("com.jaldezo.elneno.channelEnableUpdate");
                updateIntent.putExtra("DEVICE_GID", deviceInfo.getGid());
                LocalBroadcastManager.getInstance(ChannelPlayActivity.this).sendBroadcast(updateIntent);

                setupUnlockViews();
            }

            @Override
            public void onChannelEnable(String sResult, int nChannelNo, int nIsOpen, String sChnName,
                                        String sChnType, int nAlarmSw, int nSdPlanSw) {
                super.onChannelEnable(sResult, nChannelNo, nIsOpen, sChnName, sChnType, nAlarmSw, nSdPlanSw);
                handleChannelEnableResult(sResult, nChannelNo, nIsOpen, sChnName, sChnType, nAlarmSw, nSdPlanSw);
            }

            @Override
            public void onDevChnEnable(int nChannelNo, int nEnable) {
                super.onDevChnEnable(nChannelNo, nEnable);
                LogUtils.debug("ChannelPlayActivity", "onDevChnAnableCallBack nChannelNo = " + nChannelNo + "\n" +
                        "nEnable = " + nEnable);

                // Only updates tab state; updateChannelEnabledUi ignores devices outside its type
                // and channel rule.
                updateChannelEnabledUi(nChannelNo, nEnable);
            }

            @Override
            public void onDirectLockName(String sResult, String sName) {
                super.onDirectLockName(sResult, sName);
                LogUtils.debug("ChannelPlayActivity", "onChnAttrGetDirectLockNameCallBack sResult = " + sResult + "\n" +
                        "sName = " + sName);

                // Like the lock switch, the name is stored globally rather than per device.
                SettingsUtils.putStringSetting("spOnBoardLockName", sName);

            }

            /**
             * 开门结果
             */
            @Override
            public void onOpenLockResult(int isSucceed) {
                super.onOpenLockResult(isSucceed);

                // Cancels the unlock watchdog and hides loading. 1 means success, with a sound and
                // toast; any other value toasts failure with the value.
                handler.removeMessages(6150);
                handler.sendEmptyMessage(6165);

                if (1 == isSucceed) {
                    final Uri notificationUri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.unlock_tip);
                    Ringtone rt = RingtoneManager.getRingtone(getApplicationContext(), notificationUri);
                    rt.play();
                    showLongToast(R.string.open_door_success);
                } else {
                    showLongToast(getString(R.string.open_door_failure) + " " + isSucceed);
                }
            }

            @Override
            public void onVideoDisconnect(final int errCode) {
                LogUtils.debug("ChannelPlayActivity", "onVideoDisconnect " + errCode);
                // Stops the player on the UI thread and shows the play button so the user can
                // restart.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (videoView.hasPlayer()) {
                            videoView.stopPlayback();
                        }
                        setPlayControlsVisible(false);
                        setSpeakerIcon(false);
                    }
                });

            }

            @Override
            public void onChnLockList(String sResult, int nChannelNo, String sLockId, String sLockName, int nIsInsert) {
                super.onChnLockList(sResult, nChannelNo, sLockId, sLockName, nIsInsert);
                LogUtils.debug("ChannelPlayActivity", "onChnAttrGetChnLockListCallBack sResult = " + sResult + "\n" +
                        "nChannelNo = " + nChannelNo + "\n" +
                        "sLockId = " + sLockId + "\n" +
                        "sLockName = " + sLockName + "\n" +
                        "nIsInsert = " + nIsInsert);

                // Each reported lock becomes a lock entry with its id as io_name. B03 goes to the
                // front, so it drives the single slider and the right side of the double slider,
                // and other ids are appended. Empty names default to lock_name1 or lock_name2 and
                // are saved per gid and channel.
                GDBeanLockInfo lockInfo = new GDBeanLockInfo();
                lockInfo.setIo_name(sLockId);

                if (lockInfos != null) {
                    if ("B03".equals(sLockId)) {
                        if (TextUtils.isEmpty(sLockName)) {
                            sLockName = getString(R.string.lock_name1);
                        }
                        lockInfo.setIo_other_name(sLockName);
                        lockInfos.add(0, lockInfo);
                        SettingsUtils.putStringSetting(deviceInfo.getGid() + "_channel_b03_lock_name_" + nChannelNo, sLockName);
                    } else {
                        if (TextUtils.isEmpty(sLockName)) {
                            sLockName = getString(R.string.lock_name2);
                        }
                        lockInfo.setIo_other_name(sLockName);
                        lockInfos.add(lockInfo);
                        SettingsUtils.putStringSetting(deviceInfo.getGid() + "_channel_b04_lock_name_" + nChannelNo, sLockName);
                    }

                }
            }

            @Override
            public void onCloseResult(String sResult, String sReson) {
                super.onCloseResult(sResult, sReson);
                // Only "success" acts: it leaves call state, stops the player, hides loading and
                // closes the page.
                if ("success".equals(sResult)) {
                    accepted = false;
                    if (videoView.hasPlayer()) {
                        videoView.stopPlayback();
                    }
                    handler.sendEmptyMessage(6165);
                    finish();
                }
            }

            @Override
            public void onDDCallingAccept(String sResult, String sReson) {
                super.onDDCallingAccept(sResult, sReson);
                LogUtils.debug("ChannelPlayActivity", "onDDCallingAcceptCallBack sResult = " + sResult + "\n" +
                        "sReson = " + sReson);

                // Loading is hidden for every result. allow_connect only shows a message, and only
                // after this user answered.
                handler.sendEmptyMessage(6165);

                String errMsg = getString(R.string.fail);

                if ("allow_connect".equals(sResult)) {
                    errMsg = getString(R.string.allow_connect);
                    if (callAnswered) {
                        showMessageDialog(errMsg);
                    }

                } else if ("forbid_connect".equals(sResult) || "forbid_connect_vir".equals(sResult) || "forbid_connect_ing".equals(sResult)) {
                    // The forbid results report has_been_answered when this user answered or the
                    // device says forbid_connect_ing; otherwise device_is_busy, with playback
                    // stopped. The second argument is true only when this user had not answered.
                    if (callAnswered || "forbid_connect_ing".equals(sResult)) {
                        errMsg = getString(R.string.has_been_answered);
                    } else {
                        errMsg = getString(R.string.device_is_busy);
                        videoView.stopPlayback();
                    }

                    showMessageDialogAndMaybeFinish(errMsg, !callAnswered);
                } else if ("success".equals(sResult)) {
                    // success enters call state: it hides the channel strip, and the countdown
                    // starts one second later.
                    accepted = true;
                    lLayoutChannelParent.setVisibility(View.GONE);
                    handler.sendEmptyMessageDelayed(6149, 1000);

                }
            }

            @Override
            public void onVideoEvent(int commandId, int type, String sResult, String extra) {
                super.onVideoEvent(commandId, type, sResult, extra);
            }

        });
    }


    /**
     * Resets zoom, shows the last grabbed frame with the play button and the click-to-continue
     * text, then stops the player. A null frame leaves the previous image in place.
     */
    private void showLastFrame() {
        ivPlay.setVisibility(View.VISIBLE);
        tvClickContinue.setVisibility(View.VISIBLE);
        ivLastFrame.setVisibility(View.VISIBLE);

        zoomLayout.zoomAt(1.0f, 0, 0);
        if (videoView != null) {
            Bitmap bmp = videoView.getFrame();
            if (bmp != null) {
                ivLastFrame.setImageBitmap(bmp);
            }
            videoView.stopPlayback();
        }
    }

    /**
     * 放缩触摸监听器
     */
    private class ScaleTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // Down zooms once with step 2 and starts the 310 ms repeat; down also cancelled the
            // auto-hide. Up falls through to cancel, which stops the repeat and re-arms the 5 s
            // auto-hide. It always returns true so the button receives the matching up.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:

                    handler.removeMessages(6152);

                    switch (view.getId()) {
                        case R.id.ivPScaleAdd:
                        case R.id.ivHScaleAdd:
                            handler.sendEmptyMessageDelayed(106, 310);
                            zoomIn(2);
                            break;
                        case R.id.ivPScaleReduce:
                        case R.id.ivHScaleReduce:
                            handler.sendEmptyMessageDelayed(107, 310);
                            zoomOut(2);
                            break;
                    }
                    break;
                case MotionEvent.ACTION_UP:

                case MotionEvent.ACTION_CANCEL:
                    handler.sendEmptyMessageDelayed(6152, 5000);
                    switch (view.getId()) {
                        case R.id.ivPScaleAdd:
                        case R.id.ivHScaleAdd:
                            handler.removeMessages(106);
                            break;
                        case R.id.ivPScaleReduce:
                        case R.id.ivHScaleReduce:
                            handler.removeMessages(107);
                            break;
                    }
                    break;
            }
            return true;
        }
    }

    private class PressTalkTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // Without a player or before videoReady it returns false and so gets no more of the
            // gesture. Without permission it asks and consumes the touch.
            if (!videoView.hasPlayer()) {
                return false;
            }
            if (!videoReady) {
                showShortToast(R.string.function_not_ready);
                return false;
            }
            if (ContextCompat.checkSelfPermission(ChannelPlayActivity.this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(ChannelPlayActivity.this, new String[]{Manifest.permission.RECORD_AUDIO}, 1);
                return true;
            }

            switch (event.getAction()) {
                // Down stops listening and starts talking, so only one audio direction is active
                // in half duplex.
                case MotionEvent.ACTION_DOWN:
                    pressingTalk = true;
                    if (videoView.isTracking()) {
                        videoView.stopTracking();
                    }
                    handler.removeMessages(6152);
                    LogUtils.debug("ChannelPlayActivity", "onTouch videoView.isTalking() = " + videoView.isTalking());
                    if (!videoView.isTalking()) {
                        videoView.startTalking();
                    }
                    setSpeakerIcon(false);
                    break;
                case MotionEvent.ACTION_UP:

                // Up or cancel stops talking, resets every talk button to idle and resumes
                // listening.
                case MotionEvent.ACTION_CANCEL:
                    pressingTalk = false;
                    if (videoView.isTalking()) {
                        videoView.stopTalking();
                    }
                    handler.sendEmptyMessageDelayed(6152, 5000);
                    pressBtnIv2.setImageResource(R.drawable.half_duplex_intercom_normal);
                    pressBtnIv.setImageResource(R.drawable.half_duplex_intercom_normal);//设置对讲按钮默认正常状态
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
            return true;
        }
    }

    private class AlarmReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts that arrive while the page is finishing or destroyed are ignored.
            if (isFinishing())
                return;
            if (isDestroyed()) return;
            String action = intent.getAction();
            // New alarms are ignored during an answered call. The device name is the default
            // label, and types 2, 32, 36 and 40 get their own text. Type 36 opens the
            // incoming-call dialog; others open a plain alert.
            if ("com.jaldezo.elneno.newAlarmMessage".equals(action)) {
                if (accepted) {
                    return;
                }
                try {
                    GDBeanDeviceInfo deviceInfo = (GDBeanDeviceInfo) intent.getSerializableExtra("deviceInfo");
                    if (deviceInfo != null) {
                        int alarmType = intent.getIntExtra("alarmType", -1);
                        LogUtils.debug("ChannelPlayActivity", "onReceive alarmType = " + alarmType);

                        String alertType = deviceInfo.getDevname();
                        switch (alarmType) {
                            case 2:
                                alertType = getString(R.string.motion_detection_tips);
                                break;
                            case 32:
                                alertType = getString(R.string.someone_passing);
                                break;
                            case 36:
                                alertType = getString(R.string.channel_name_for_call);
                                break;
                            case 40:
                                alertType = getString(R.string.incoming_msg);
                                break;
                        }
                        String alertDialogMsg = String.format(getString(R.string.new_alarm_message), alertType);
                        if (36 != alarmType) {
                            showAlertDialog(alertDialogMsg);
                        } else {
                            String rsbCallResult = intent.getStringExtra("PUSH_RSB_CALL_RESULT");
                            showIncomingCallDialog(alertDialogMsg, rsbCallResult);
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else if ("com.jaldezo.elneno.hangUp".equals(action)) {
                String devId = intent.getStringExtra("DEVICE_GID");
                int vChnNo = intent.getIntExtra("DEVICEINFO_VIR_NO", -1);
                // Hang-up applies only to this gid and virtual channel. On confirm, device type 2
                // closes at once; other types show loading and end the call first. Either way the
                // countdown stops and the page closes 2 s later.
                if (deviceInfo.getGid().equals(devId) && deviceInfo.getVir_chn_no().equals(String.valueOf(vChnNo))) {
                    String msg = getString(R.string.allow_connect);
                    showMessageDialog(msg, new DialogCallback() {

                        @Override
                        public void onConfirm(Dialog dialog) {
                            dialog.cancel();
                            if (videoView != null) {
                                if (2 == DeviceTypeUtil.getDeviceType(deviceInfo.getGid())) {
                                    ChannelPlayActivity.this.finish();
                                } else {
                                    //region 关闭视频
                                    handler.sendEmptyMessage(6164);
                                    if (videoView != null) {
                                        videoView.endCall(deviceInfo.getUserid());
                                    }
                                    //endregion 关闭视频
                                }
                                handler.removeMessages(6149);
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        ChannelPlayActivity.this.finish();
                                    }
                                }, 2000);
                            }
                        }
                    });
                }
            } else if ("com.jaldezo.elneno.newChannelAlarmMessage".equals(action)) {
                LogUtils.debug("ChannelPlayActivity", "onReceive isAccept = " + accepted);
                // Another channel alarm stops playback and closes this page unless a call is
                // answered.
                if (accepted) {
                    return;
                }
                if (videoView != null) {
                    videoView.stopPlayback();
                }
                ChannelPlayActivity.this.finish();
            }
        }
    }

    /**
     * Receives long-connection replies on the main looper and holds the activity weakly, like
     * UiHandler.
     */
    private static class LcMessageHandler extends Handler {
        WeakReference<ChannelPlayActivity> activityRef;

        LcMessageHandler(ChannelPlayActivity activity) {
            activityRef = new WeakReference<ChannelPlayActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ChannelPlayActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                // Message 5428 carries an unlock result in its bundle. It clears the watchdog and
                // loading; result_code above 0 plays the unlock sound and toasts success, and 0 or
                // below toasts failure with the code.
                case 5428: {
                    activity.handler.removeMessages(6150);
                    activity.handler.sendEmptyMessage(6165);

                    GDBeanDeviceInfo deviceInfo = (GDBeanDeviceInfo) msg.getData().getSerializable("device_info");
                    String message = msg.getData().getString("result_msg");
                    int ret_code = msg.getData().getInt("result_code");

                    LogUtils.info("ChannelPlayActivity", "receive message from lcService:" + ret_code + " " + message);
                    if (ret_code > 0) {
                        final Uri notificationUri = Uri.parse("android.resource://" + activity.getPackageName() + "/" + R.raw.unlock_tip);
                        Ringtone rt = RingtoneManager.getRingtone(activity.getApplicationContext(), notificationUri);
                        rt.play();
                        activity.showLongToast(R.string.open_door_success);
                    } else {
                        activity.showLongToast(activity.getString(R.string.open_door_failure) + " " + ret_code);
                    }
                    break;
                }
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    }
}
