/*
 * Runs the incoming doorbell call screen: it wakes and unlocks the display, rings, lets the user
 * answer, talk to the device, open a door lock by sliding, or hang up. A call arrives either as
 * intent extras (when "FROM" is set) or as a push message that handleRemotePush turns into the
 * same four extras; handleIncomingIntent then loads the device and its locks from the database and
 * starts ringing or answers at once. Answering goes through requestRsbCall, whose success starts
 * video in OnClickPlay. All timers (ring, answer window, talk countdown, delayed hang-up) are
 * messages on one CallHandler, so they run on the main thread and are cancelled by removing
 * message ids.
 */
package com.jaldezo.elneno.activity;

import app.util.LogUtils;
import app.util.NotificationHelper;

import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.greendao.GDBeanDeviceInfoDao;
import com.jaldezo.elneno.greendao.GDBeanLockInfoDao;
import com.jaldezo.elneno.greendao.GreenDaoHelper;
import com.jaldezo.elneno.greendao.bean.GDBeanDeviceInfo;
import com.jaldezo.elneno.greendao.bean.GDBeanLockInfo;
import com.jaldezo.elneno.views.TitleBar;
import com.jaldezo.elneno.views.video.SingleVideoView;
import com.jaldezo.ltfbapush.main.LTFBAPushService;
import com.jaldezo.thirdlib.rounded.RoundImageView;
import com.jaldezo.thirdlib.slidelockview.CustomSlideToUnlockView;

import app.dialog.FontSpinnerAdapter;
import app.dialog2.Dialogs;
import app.device.DoorOpenSession;
import app.device.RsbCallChannel;
import app.config.AccountStore;
import app.config.DeviceAbilityManager;
import app.player.PlayArguments;
import app.player.VideoViewListener2;

import broadcast.LocalBroadcastHelper;

import glnk.service.GlnkService;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

// 视频通话与对讲界面
public class RsbCallActivity extends BaseActivity {

    /**
     * Views below are filled by ButterKnife.bind in onCreate, so none of them may be touched
     * before setContentView and bind have run.
     */
    @BindView(R.id.titleBar)
    TitleBar titleBar;              // 标题栏

    @BindView(R.id.play)
    ImageView videoPlay;            // 播放按钮
    @BindView(R.id.video_thumbnail)
    RoundImageView videoThumbnail;  // 视频背景图

    @BindView(R.id.video_window)
    SingleVideoView videoView;      // 视频播放窗口

    @BindView(R.id.press_talk)
    ImageView press_talk_iv;        // 按住说话按钮
    @BindView(R.id.phone_talk)
    ImageView phone_talk_iv;        // 通话开关按钮
    @BindView(R.id.phone_accept)
    ImageView phone_accept_iv;      // 开启通话按钮
    @BindView(R.id.phone_ignore)
    ImageView phone_ignore_iv;      // 取消通话按钮
    @BindView(R.id.accept_talk_tips)
    TextView accept_talk_tips;      // 提示文字

    @BindView(R.id.time_counter)
    TextView time_counter;          // 倒计时

    @BindView(R.id.door_lock_layout)
    LinearLayout mLockListLayout;   // 门锁列表

    @BindView(R.id.device_spinner)
    Spinner deviceSpinner;          // 设备下拉框

    @BindView(R.id.purchase_service_view)
    RelativeLayout mPurchaseView;         // 购买
    @BindView(R.id.overdue_mask_view)
    RelativeLayout mOverdueMaskView;      // 过期遮罩

    /**
     * Seconds left in an answered call; onCallAccepted and onNewIntent reset it to 120, each
     * countdown tick lowers it by one, and onPause sets it to 0.
     */
    private int remainingSeconds = 60 * 2;      // 倒计时2分钟
    /**
     * Counts MSG_COUNT_TIME ticks since the ring began, one per 1100 ms; once it passes
     * ACCEPT_TIMES the answer and hang-up buttons treat the call as timed out.
     */
    int elapsedSeconds = 0;                      // 响铃计时次数
    /**
     * Acquired in wakeScreen and released and nulled in onPause, so a later wakeScreen builds a
     * new lock.
     */
    PowerManager.WakeLock wakeLock;
    /**
     * Keyguard disabled in wakeScreen; onDestroy re-enables it and drops the reference.
     */
    private KeyguardManager.KeyguardLock keyguardLock;
    /**
     * Call intent built by handleRemotePush; OnClickPhoneAccept reads this instead of getIntent()
     * when the screen's intent has no "FROM" extra.
     */
    private Intent pendingIntent;               // 保存意图

    /**
     * Set only by handleIncomingIntent from the first matching database row; stays null until a
     * valid call is loaded, and several methods return early on null.
     */
    private GDBeanDeviceInfo deviceInfo;
    /**
     * Created in onCreate on the main thread, so every post and message below runs there.
     */
    private CallHandler handler;                // 事件处理

    /**
     * One loading dialog created in onCreate and reused for answering, hanging up and opening
     * doors.
     */
    private Dialog waitDialog;
    /**
     * With ticks every 1100 ms, the 31st tick (about 34 seconds in) exceeds this limit and ends
     * the answer window.
     */
    private static final int ACCEPT_TIMES = 30;     // 接听超时计数
    /**
     * Message ids only need to differ from each other; CallHandler switches on them and
     * removeMessages cancels by them.
     */
    private static final int MSG_COUNT_TIME = 5961; // 接听计时
    private static final int MSG_RING_PLAY = 6144;  // 铃声播放
    private static final int MSG_HANG_UP = 5689;        // 挂断
    private static final int MSG_OPEN_DOOR = 6217;      // 开门请求
    private static final int MSG_LOCK_LIST = 6226;      // 门锁列表
    private static final int MSG_TALK_COUNT_TIME = 8199;    // 倒计时

    /**
     * Base delay in milliseconds: the countdown repeats at twice this (1 s), the ring at ten times
     * (5 s), the hang-up after a door opens at twice.
     */
    private static final long TICK_DELAY = 500L;

    /*****************************************************************************************************************/
    private boolean canTalk = false;
    /**
     * Set true 3 s after video starts in half-duplex mode; until then the press-to-talk button
     * only shows a "not ready" toast.
     */
    private boolean talkReady = false;

    /**
     * Channel for the answered call; reused across answers, released on pause, new intent and
     * hang-up, and nulled only by onNewIntent, so callbacks check it for null.
     */
    private RsbCallChannel callController;
    /**
     * Created on the first door open and reused after that; onPause disconnects it.
     */
    private DoorOpenSession openDoorController;

    /**********************************************    PLAY    *****************************************************/

    private void OnClickPlay() {
        // Called after the call request succeeds: installs player callbacks, then starts the
        // device stream and swaps the thumbnail and play icon for the video view.
        mLockListLayout.setVisibility(View.VISIBLE);

        // Without a loaded device there is nothing to play; the lock list is still shown.
        if (deviceInfo == null) {
            return;
        }

        videoView.setVideoViewListener(new VideoViewListener2() {
            @Override
            public void onDataNotUpdated(int errCode) {
                super.onDataNotUpdated(errCode);
                // Builds the message from the player's error code and hands it to the dialog
                // helper with true.
                String tips = getString(R.string.Your_4G_IPC_device_has_not_updated_the_data_yet, String.valueOf(errCode));
                showMessageDialogAndMaybeFinish(tips, true);
            }

            @Override
            public void onVideoSizeChanged(int errCode, int resp) {
                LogUtils.debug("RsbCallActivity", "duplexIsFull " + canTalk);

                // Talk and track levels are set on the main thread; devices whose manufacturer
                // string contains the checked text get 4.0/3.0, all others 2.0/2.0.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (Build.MANUFACTURER.contains("samsung")) {
                            videoView.setTalkValue(4.0D);
                            videoView.setTrackValue(3.0D);
                        } else {
                            videoView.setTalkValue(2.0D);
                            videoView.setTrackValue(2.0D);
                        }
                    }
                });


                // Full duplex: tracking starts now and, one second later, OnClickPhoneTalk toggles
                // talking, which turns it on if the player is not already talking.
                if (canTalk) {
                    videoView.startTrackingWithMode();
                    handler.postDelayed(() -> OnClickPhoneTalk(phone_talk_iv), 1000);
                }
                else {
                    // 非全双工
                    handler.postDelayed(() -> {
                        // Half duplex: after 3 s talking is stopped, tracking starts, and
                        // talkReady unlocks the press-to-talk button.
                        videoView.stopTalking();
                        videoView.startTrackingWithMode();
                        talkReady = true;
                    }, 3000);
                }
            }

            @Override
            public void onCallAccepted(int errCode) {
                // Restarts the 120 s call countdown; removing pending ticks first keeps only one
                // tick chain running, the first firing 500 ms later.
                remainingSeconds = 60 * 2;
                handler.removeMessages(MSG_TALK_COUNT_TIME);
                handler.sendEmptyMessageDelayed(MSG_TALK_COUNT_TIME, TICK_DELAY);
            }

            @Override
            public void onTalkResp(int status) {
                LogUtils.debug("RsbCallActivity", "onTalkResp : " + status);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Status 1 shows the button as talking in green; any other status resets
                        // it and reports a failure.
                        if (status == 1) {
                            phone_talk_iv.setImageResource(R.mipmap.stoptalk);
                            phone_talk_iv.setBackgroundColor(Color.parseColor("#00CC66"));
                        } else {
                            phone_talk_iv.setImageResource(R.mipmap.stoptalk2);
                            phone_talk_iv.setBackgroundColor(Color.TRANSPARENT);
                            showLongToast( "Open Talkback failed.");
                        }
                    }
                });
            }
        });

        // Fixed login name and stream settings; the device password comes from the stored device
        // row.
        PlayArguments play = new PlayArguments();
        play.gid = deviceInfo.getGid();
        play.username = "admin"; // 设备登录账号
        play.password = deviceInfo.getGid_passwd(); // 设备登录密码
        play.channel = 0;
        play.playMode = 0;
        play.streamType = 1;
        play.dataType = 2;
        videoView.playDevice(deviceInfo, play);

        videoView.setVisibility(View.VISIBLE);
        videoThumbnail.setVisibility(View.GONE);
        videoPlay.setVisibility(View.GONE);
    }

    /**********************************************  get Msg  *****************************************************/

    /**
     * 处理远程推送结果
     *
     * @param result 推送内容
     */
    private void handleRemotePush(String result) {
        // Two formats are handled: a braced "{gid|cmd}" notice for account or sharing changes, or
        // a '|' separated alarm whose fields 1 to 4 are gid, value, kind and timestamp.
        if (TextUtils.isEmpty(result)) {
            return;
        }
        // A result that is not a well-formed two-part "{gid|cmd}" message falls through to the
        // alarm format below, which must have at least five '|' fields.
        String[] section = result.split("\\|");
        // The brace test means "{abc|1}" is a notice, while "abc|1" with no braces skips to the
        // alarm check and is dropped for having only two fields.
        if (section.length == 2 && result.startsWith("{") && result.endsWith("}")) {
            String contentStr = result.substring(1, result.length() - 1);
            String[] contentArray = contentStr.split("\\|");
            String gid = contentArray[0];
            String cmd = contentArray[1];
            // An unrecognised cmd in a braced message does not return here, so it falls through to
            // the alarm parsing, which a two-field message does not pass.
            if ("1".equals(cmd)) {
                // 强制登出
                NotificationHelper notificationHelper = new NotificationHelper(this, "com.jaldezo.elneno.activity.LoginActivity");
                notificationHelper.showNotification(getString(com.mobile.auth.R.string.app_name), getString(R.string.repeat_login_tips));
                Intent intent = new Intent();
                intent.setAction("com.jaldezo.elneno.repeat_login");
                intent.putExtra("Notification_Data", getString(R.string.repeat_login_tips));
                LocalBroadcastHelper.getInstance(this).sendBroadcast(intent);
                return;
            } else if ("2".equals(cmd)) {
                // 分享设备
                NotificationHelper notificationHelper = new NotificationHelper(this);
                notificationHelper.showNotification(getString(com.mobile.auth.R.string.app_name), getString(R.string.share_device_tips));
                Intent intent = new Intent();
                intent.setAction("com.jaldezo.elneno.update_device_list");
                intent.putExtra("Notification_Data", getString(R.string.share_device_tips));
                LocalBroadcastHelper.getInstance(this).sendBroadcast(intent);
                return;
            } else if ("3".equals(cmd)) {
                // 取消分享设备
                NotificationHelper notificationHelper = new NotificationHelper(this);
                notificationHelper.showNotification(getString(com.mobile.auth.R.string.app_name), getString(R.string.cancel_device_tips));
                Intent intent = new Intent();
                intent.setAction("com.jaldezo.elneno.update_device_list");
                intent.putExtra("Notification_Data", getString(R.string.cancel_device_tips));
                LocalBroadcastHelper.getInstance(this).sendBroadcast(intent);
                return;
            }
        }

        // Fewer fields carry no alarm.
        if (section.length < 5) {
            return;
        }
        // Field 0 is not read.
        String gid = section[1];
        String value = section[2];
        String kind = section[3];
        String timestamp = section[4];

        // Only kind "36" starts a call here; any other kind returns without any effect on the
        // screen.
        if ("36".equalsIgnoreCase(kind)) {
            long virtual_no = 0;
            try {
                virtual_no = Long.valueOf(value);
                // Value packs the channel in its low 8 bits and the virtual number above them; for
                // example "513" gives channel 1 and virtual number 2.
                long channel = (virtual_no & 0xFF);
                virtual_no >>= 8;

                JSONObject params = new JSONObject();
                params.put("alarm_type", Integer.valueOf(kind));
                params.put("channel", channel);
                params.put("timestamp", timestamp);
                params.put("virtual_no", virtual_no);

                JSONObject alarm = new JSONObject();
                alarm.put("id", 101112);
                alarm.put("name", "reportAlarm");
                alarm.put("mode", "set");
                alarm.put("param", params);

                // A null or empty credential list throws in uids.get(0), which the catch below
                // logs, so no call is set up.
                ArrayList<String> uids = AccountStore.getUserCredentials(this);
                Intent intent = new Intent();
                intent.setClass(this, RsbCallActivity.class);
                intent.putExtra("PUSH_RSB_CALL", true);
                intent.putExtra("PUSH_RSB_CALL_RESULT", alarm.toString());
                intent.putExtra("DEVICE_GID", gid);
                intent.putExtra("DEVICEINFO_VIR_NO", String.valueOf(virtual_no));
                intent.putExtra("USERINFO_USERID", uids.get(0));
                // The intent is processed right away and also kept so that OnClickPhoneAccept can
                // read the same extras later.
                handleIncomingIntent(intent);
                pendingIntent = intent;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /*************************************************    button    *****************************************************/

    /**
     * 切换为通话中的按钮
     */
    private void updateTalkButtons() {
        // Accept button hides once the call is up; full duplex gets a toggle button, half duplex a
        // press-and-hold button with TalkTouchListener.
        phone_accept_iv.setVisibility(View.INVISIBLE);
        if (canTalk) {
            phone_talk_iv.setVisibility(View.VISIBLE);
            phone_talk_iv.setImageResource(R.mipmap.stoptalk2);
            phone_talk_iv.setBackgroundColor(Color.TRANSPARENT);
            accept_talk_tips.setText(R.string.stop_talk);
            press_talk_iv.setVisibility(View.GONE);
        }
        else { // 非全双工, 按住说话
            press_talk_iv.setVisibility(View.VISIBLE);
            press_talk_iv.setImageResource(R.mipmap.stoptalk2);
            press_talk_iv.setBackgroundColor(Color.TRANSPARENT);
            press_talk_iv.setOnTouchListener(new TalkTouchListener());
            accept_talk_tips.setText(R.string.press_to_talk);
            phone_talk_iv.setVisibility(View.GONE);
        }
    }

    /*************************************************    onClick    *****************************************************/

    /**
     * 接听视频
     */
    @OnClick
    public void OnClickPhoneAccept() {
        // Pressing accept stops the ring and the answer window timer first, so neither runs on
        // even when answering is refused below.
        handler.removeMessages(MSG_RING_PLAY);
        handler.removeMessages(MSG_COUNT_TIME);

        // Devices whose gid has 'd' as its fourth character and whose service status is "0" get
        // the expiry dialog instead of a call.
        if (deviceInfo != null && 'd' == deviceInfo.getGid().substring(3, 4).charAt(0) && "0".equals(deviceInfo.getS4g_status())) {
            showServiceExpiredDialog(deviceInfo);
            return;
        }

        LogUtils.debug("RsbCallActivity", "current COUNT_TIME : " + elapsedSeconds);
        // Past the answer window the call is not requested; the screen stays so the user can hang
        // up.
        if (elapsedSeconds > ACCEPT_TIMES) {
            showShortToast(R.string.accept_time_out);
            handler.removeMessages(MSG_COUNT_TIME);
            return;
        }

        // Intents from inside the app carry "FROM"; push-started screens use the intent rebuilt by
        // handleRemotePush.
        Intent intent = getIntent();
        if (TextUtils.isEmpty(getIntent().getStringExtra("FROM"))) {
            intent = pendingIntent;
        }
        if (intent == null) {
            showShortToast(R.string.parameter_error);
            finish();
            return;
        }

        // Same four extras that handleIncomingIntent requires; here a missing one only shows a
        // toast and keeps the screen.
        String gid = intent.getStringExtra("DEVICE_GID");
        String virtualNo = intent.getStringExtra("DEVICEINFO_VIR_NO");
        String time = intent.getStringExtra("PUSH_RSB_CALL_RESULT");
        String uid = intent.getStringExtra("USERINFO_USERID");
        if (TextUtils.isEmpty(gid) || TextUtils.isEmpty(time) || TextUtils.isEmpty(uid) || TextUtils.isEmpty(virtualNo)) {
            showShortToast(R.string.parameter_error);
            return;
        }

        // A cached state of -100 for this gid stops answering with a retry toast.
        if (DeviceAbilityManager.getInstance().getCachedState(gid) == -100) {
            showLongToast("Failed to get device status, Please try again.");
            return;
        }

        // The push payload (alarm JSON) is what the call channel sends to start the call.
        requestRsbCall(time);
    }

    /**
     * 挂断视频
     **/
    @OnClick
    public void OnClickPhoneIgnore() {
        // Hang-up also runs from MSG_HANG_UP after a successful door open, one second after the
        // unlock sound.
        handler.removeMessages(MSG_RING_PLAY);
        handler.removeMessages(MSG_COUNT_TIME);

        if(videoView.hasPlayer()){
            videoView.stopPlayback();
        }

        // After the answer window the screen closes at once without telling the device.
        if (elapsedSeconds > ACCEPT_TIMES) { //接听超时
            showShortToast(R.string.accept_time_out);
            handler.removeMessages(MSG_COUNT_TIME);
            finish();
            return;
        }

        // show() can throw once the window is gone, so the failure is caught and logged.
        try {
            if(!waitDialog.isShowing()){
                waitDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (callController != null) {
            // Teardown waits for the channel's status reply: any status clears all listeners, then
            // on the main thread cancels the timeout, releases the channel, closes the dialog and
            // finishes.
            callController.setStatusListener(new RsbCallChannel.StatusListener() {
                @Override
                public void onStatus(String status) {
                    // The channel may already be dropped by onNewIntent when the status arrives;
                    // then only the dialog is closed.
                    if (callController == null) {
                        if (waitDialog.isShowing()) {
                            waitDialog.dismiss();
                        }
                        return;
                    }
                    LogUtils.debug("RsbCallActivity", "onRsbCallEnd ... ");
                    callController.setMessageListener(null);
                    callController.setCallListener(null);
                    callController.setStatusListener(null);

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callController.cancelTimeout();
                            callController.release();
                            try {
                                if (waitDialog.isShowing()) {
                                    waitDialog.dismiss();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            finish();
                        }
                    });
                }
            });
            // endCall triggers the status callback set just above; without that reply the screen
            // stays open behind the wait dialog.
            callController.endCall();
            handler.removeMessages(MSG_RING_PLAY);
        } else {
            handler.removeMessages(MSG_RING_PLAY);
            // No call was ever started, so there is nothing to end.
            finish();
        }
    }

    /**
     * 视频对讲
     */
    @OnClick
    public void OnClickPhoneTalk(ImageView imageView) {
        // Toggles talking from the player's own state rather than a flag, so repeated calls
        // alternate start and stop.
        boolean isTalking = videoView.isTalking();
        LogUtils.debug("RsbCallActivity", "isTalking : " + isTalking);

        if (isTalking) {
            videoView.stopTalking();
            imageView.setImageResource(R.mipmap.stoptalk2);
            imageView.setBackgroundColor(Color.TRANSPARENT);
        } else {
            videoView.startTalking();
            imageView.setImageResource(R.mipmap.stoptalk);
            imageView.setBackgroundColor(Color.parseColor("#00CC66"));
        }

        // Any talk action also silences the ring and stops the answer window timer.
        handler.removeMessages(MSG_RING_PLAY);
        handler.removeMessages(MSG_COUNT_TIME);
    }

    /**************************************************************************************************************/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window flags wake and show the screen over the lock screen; API 27 and later also need
        // the two setters below.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setTurnScreenOn(true);
            setShowWhenLocked(true);
        }
        setContentView(R.layout.activity_rsb_call);
        ButterKnife.bind(this);
        // Handler and dialog must exist before the intent is processed, because
        // handleIncomingIntent and handleRemotePush use both.
        handler = new CallHandler(this);
        waitDialog = Dialogs.showLoadingDialog(this, (getString(R.string.please_wait)));

        // A "FROM" extra means an in-app launch; otherwise the push library extracts the message,
        // and a launch with no message closes the screen.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("FROM"))) {
            handleIncomingIntent(getIntent());
        }
        else {
            String msg = LTFBAPushService.getSingleton().filterThirdChannelNotification(this, getIntent(), false);
            if (msg != null) {
                handleRemotePush(msg);
            }
            else {
                finish();
            }
        }

        // Starts the answer window timer, first tick after 10 ms.
        handler.sendEmptyMessageDelayed(MSG_COUNT_TIME, 10L);

        setVolumeControlStream(AudioManager.STREAM_MUSIC); // 调节音量大小
        // Runs even when the intent handling above called finish().
        wakeScreen(this);
        setupTitleBar(getIntent());

        // Depends on deviceInfo, which the intent handling has set by now; duplex is kept only
        // when the account allows it and the device reports echo cancellation, so a null device
        // gives half duplex.
        canTalk = AccountStore.isDuplexFull(this);
        boolean isSupportTalk = deviceInfo != null && DeviceAbilityManager.getInstance().getEchoCancelAbility(deviceInfo.getGid()); // 是否可以对讲
        if (canTalk && !isSupportTalk) {
            canTalk = false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Handler is created in onCreate, but the null check covers a destroy before that point.
        if (handler != null) {
            handler.removeMessages(MSG_TALK_COUNT_TIME);
            handler.removeMessages(MSG_COUNT_TIME);
            handler.removeMessages(MSG_RING_PLAY);
        }
        // Undoes disableKeyguard from wakeScreen; failures are logged and the lock dropped anyway.
        if (keyguardLock != null) {
            try {
                keyguardLock.reenableKeyguard();
            } catch (Exception e) {
                e.printStackTrace();
            }
            keyguardLock = null;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new ring is the screen's intent now, which answering reads.
        setIntent(intent);
        // onNewIntent runs when another ring reaches this already open screen.
        showShortToast("New Doorbell is Ringing.");

        // A new ring replaces any call in progress, so the old channel is released and dropped
        // before the new ring is handled (one opened from the app is answered there).
        if (callController != null) {
            callController.release();
            callController = null;
        }

        // As in onCreate, a push without "FROM" carries its call in its message.
        String msg = TextUtils.isEmpty(intent.getStringExtra("FROM"))
                ? LTFBAPushService.getSingleton().filterThirdChannelNotification(this, intent, false) : null;
        // A null msg covers both in-app launches and pushes the library could not read; both go to
        // handleIncomingIntent, which closes the screen if extras are missing.
        if (msg != null) {
            handleRemotePush(msg);
        } else {
            handleIncomingIntent(intent);
        }

        setupTitleBar(intent);

        // 修改界面
        time_counter.setText("");
        // Resets both timers so the new ring gets a full answer window and countdown; pending
        // count ticks are removed first so only one chain runs.
        remainingSeconds = 60 * 2;
        elapsedSeconds = 0;
        handler.removeMessages(MSG_COUNT_TIME);
        handler.sendEmptyMessageDelayed(MSG_COUNT_TIME, 100L);

        // Buttons return to the unanswered state with accept visible.
        phone_talk_iv.setVisibility(View.GONE); // 隐藏停止说话
        phone_accept_iv.setVisibility(View.VISIBLE);
        accept_talk_tips.setText(R.string.accept);
        mLockListLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Release matches the acquire in wakeScreen; leaving the screen lets the display sleep
        // again.
        if (wakeLock != null) {
            wakeLock.release();
            wakeLock = null;
        }

        videoView.stopPlayback();

        mLockListLayout.setVisibility(View.VISIBLE);

        phone_talk_iv.setImageResource(R.mipmap.stoptalk2);
        phone_talk_iv.setBackgroundColor(Color.TRANSPARENT);

        // Leaving the screen drops video, door and call connections; callController is released
        // but not nulled, so requestRsbCall reuses and re-releases it.
        if (openDoorController != null) {
            openDoorController.disconnect();
        }

        if (callController != null) {
            callController.release();
        }

        // Zero makes a countdown tick, if any were still queued, end the call; the tick chain is
        // removed right after.
        remainingSeconds = 0;
        handler.removeMessages(MSG_TALK_COUNT_TIME);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**********************************************  private method  **********************************************************/

    /**
     * 根据意图加载设备信息并开始响铃
     */
    private void handleIncomingIntent(Intent intent) {
        // Loads the call's device and locks, then rings or answers. All four extras must be
        // non-empty and match a stored device row, or the screen shows an error and finishes.
        if (intent == null) {
            return;
        }

        String gid = intent.getStringExtra("DEVICE_GID");
        String virtualNo = intent.getStringExtra("DEVICEINFO_VIR_NO");
        String time = intent.getStringExtra("PUSH_RSB_CALL_RESULT");
        String uid = intent.getStringExtra("USERINFO_USERID");
        if (TextUtils.isEmpty(gid) || TextUtils.isEmpty(time) || TextUtils.isEmpty(uid) || TextUtils.isEmpty(virtualNo)) {
            showLongToast(R.string.parameter_error);
            finish();
            return;
        }

        // Registers the gid with the connection service before anything connects to it.
        GlnkService.getInstance().addGid(gid);

        // 查询数据库
        List<GDBeanDeviceInfo> deviceList = GreenDaoHelper.Instance().getDeviceInfoDao().queryBuilder()
                .where(GDBeanDeviceInfoDao.Properties.Userid.eq(uid),
                        GDBeanDeviceInfoDao.Properties.Gid.eq(gid),
                        GDBeanDeviceInfoDao.Properties.Vir_chn_no.eq(virtualNo))
                .list();
        // The device row must match user, gid and virtual number at once; if several match, the
        // first is used.
        if (deviceList.size() == 0) {
            // 保存的数据为空
            showLongToast(R.string.parameter_error);
            finish();
            return;
        }

        deviceInfo = deviceList.get(0);
        String primaryKey = deviceInfo.getSelf_primary_key();
        // Locks link to the device through its primary key; an empty or null result becomes an
        // empty list so showLockList can iterate safely.
        List<GDBeanLockInfo> lockInfoList = GreenDaoHelper.Instance().getLockInfoDao().queryBuilder()
                .where(GDBeanLockInfoDao.Properties.Dev_foreign_key.eq(primaryKey))
                .list();
        if (lockInfoList == null || lockInfoList.size() == 0) {
            deviceInfo.setOriLockId(new ArrayList<GDBeanLockInfo>());
        } else {
            deviceInfo.setOriLockId(lockInfoList);
        }


        // A row with an empty gid or virtual number is unusable even though it matched the query.
        if (TextUtils.isEmpty(deviceInfo.getGid()) || TextUtils.isEmpty(deviceInfo.getVir_chn_no())) {
            showLongToast(R.string.parameter_error);
            finish();
            return;
        }

        // Spinner always holds one entry, building name and unit label joined by "-".
        ArrayList<String> list = new ArrayList<>();
        list.add(deviceInfo.getBuliding_name() + "-" + deviceInfo.getUnit_label());
        FontSpinnerAdapter adapter = new FontSpinnerAdapter(RsbCallActivity.this, android.R.layout.simple_spinner_item, list);
        deviceSpinner.setAdapter(adapter);
        showLockList(true);

        // "MAIN" launches answer at once (case ignored); every other source rings first, the ring
        // starting 500 ms later.
        if ("MAIN".equalsIgnoreCase(intent.getStringExtra("FROM"))) {
            OnClickPhoneAccept();
        } else {
            handler.removeMessages(MSG_RING_PLAY);
            handler.sendEmptyMessageDelayed(MSG_RING_PLAY, TICK_DELAY);
        }
    }

    /**
     * 一按钮一按钮的添加
     * @param visible 是否显示列表
     */
    private void showLockList(boolean visible) {
        // Rebuilds the slide-to-unlock rows from deviceInfo's lock list; deviceInfo must be set,
        // which handleIncomingIntent ensures before the first call.
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        List<GDBeanLockInfo> lockIds = deviceInfo.getOriLockId();
        LogUtils.info("RsbCallActivity", deviceInfo.toString());
        LogUtils.info("RsbCallActivity","lockIds.size:"+lockIds.size());
        // Clearing first lets MSG_LOCK_LIST rebuild the list after each door attempt, which resets
        // every slider.
        mLockListLayout.removeAllViews();
        for (int i = 0; i < lockIds.size(); i++) {
            GDBeanLockInfo bean = lockIds.get(i);
            // Locks without a display name get no row, but the indexes of later locks are kept.
            if (TextUtils.isEmpty(bean.getIo_other_name())) {
                continue;
            }
            View gridItemView = layoutInflater.inflate(R.layout.door_slide_list_item, mLockListLayout, false);
            TextView unlockTips = ((TextView) gridItemView.findViewById(R.id.slide_unlock_tips));
            unlockTips.setText(bean.getIo_other_name());

            CustomSlideToUnlockView slideToUnlockView = (CustomSlideToUnlockView) gridItemView.findViewById(R.id.slide_unlock_view);
            slideToUnlockView.setCallBack(slideUnlockCallback);
            // The tag is the position in the full lock list, not the row number; with locks A
            // (unnamed) and B, B's row carries 1, and onUnlock passes that index on to openDoor.
            slideToUnlockView.setTag(i);        // 设置锁座对应的编号

            mLockListLayout.addView(gridItemView);
        }

        if (visible) {
            mLockListLayout.setVisibility(View.VISIBLE);
        } else {
            mLockListLayout.setVisibility(View.GONE);
        }
    }

    private void setupTitleBar(Intent intent) {
        if (intent == null) {
            return;
        }

        // Title is the "FROM" extra, so push-started calls have a null title.
        String uidName = intent.getStringExtra("FROM");
        titleBar.setTitle(uidName);     // 设置名字
        titleBar.setLineVisible(View.GONE);
        titleBar.setTitleBackgroundColor(R.color.activity_default_bgColor);
        titleBar.setLeftIcon(R.mipmap.back);
        // Back stops the ring and closes the screen without ending any call on the channel.
        titleBar.setOnClickTitleBar(new TitleBar.OnTitleBarClickListener() {
            @Override
            public void onLeftIconClick(View v) {
                handler.removeMessages(MSG_RING_PLAY);
                finish();
            }

            @Override
            public void onRightIconClick(View v) {

            }
        });
    }

    /**
     * 开门
     *
     * @param index 锁的序号
     */
    private void openDoor(int index) {
        // Opens one lock by its list index; the dialog stays up until a handled result arrives.
        waitDialog.show();

        if (openDoorController == null) {
            openDoorController = new DoorOpenSession();
        }
        // Only codes 14856 in onSuccess and 14856 or -100 in onError change anything; other codes
        // leave everything as is.
        openDoorController.connectByIndex(deviceInfo, index, new DoorOpenSession.OpenCallback() {
            @Override
            public void onResult(String json) {
            }

            @Override
            public void onSuccess(int cmd, String msg) {
                // On success the callback is cleared, the slider list rebuilt, the connection
                // closed, an unlock sound played, and the call hung up one second later.
                if (cmd == 14856) {
                    openDoorController.setCallback(null);
                    waitDialog.dismiss();
                    handler.sendEmptyMessage(MSG_LOCK_LIST);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            openDoorController.disconnect();
                            showShortToast(R.string.open_door_success);

                            Uri uri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.unlock_tip);
                            Ringtone ringtone = RingtoneManager.getRingtone(getApplicationContext(), uri);
                            ringtone.play();

                            handler.sendEmptyMessageDelayed(MSG_HANG_UP, (TICK_DELAY * 2));

                        }
                    });
                }
            }

            @Override
            public void onError(int cmd, String msg) {
                // Failure path clears the callback, rebuilds the sliders and shows the device's
                // message after the failure text.
                if (cmd == 14856 || cmd == -100) {
                    openDoorController.setCallback(null);
                    waitDialog.dismiss();
                    handler.sendEmptyMessage(MSG_LOCK_LIST);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            openDoorController.disconnect();
                            showShortToast(getString(R.string.open_door_failure) + " " + msg);
                        }
                    });
                }
            }
        });
    }

    /**
     * 请求视频
     *
     * @param msg 推送的呼叫结果
     */
    private void requestRsbCall(String msg) {
        // A reused channel has its call listener cleared and is released before a new call starts
        // on it.
        if (callController == null) {
            callController = new RsbCallChannel();
        } else {
            callController.setCallListener(null);
            callController.release();
        }

        waitDialog.show();
        // Starts the call with the push payload and a fixed 100; results arrive through the
        // listener and are moved to the main thread by posting to the handler.
        callController.startRsbCall(deviceInfo, msg, 100, new RsbCallChannel.CallListener() {
            @Override
            public void onFailure(int cmd, String msg) {
                LogUtils.error("RsbCallActivity", "requestRsbCall onFailure " + cmd + " " + msg);
                // Only codes 14856 and -100 close the dialog and release the channel, with 14856
                // reported as answered elsewhere and -100 as a timeout; other failure codes are
                // only logged.
                if (cmd == 14856 || cmd == -100) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The channel may have been dropped by onNewIntent before this runs.
                            if (callController == null) {
                                if (waitDialog.isShowing()) {
                                    waitDialog.dismiss();
                                }
                                return;
                            }
                            // Listeners are cleared before release so no further callback reaches
                            // this screen.
                            callController.setStatusListener(null);
                            callController.setMessageListener(null);
                            callController.setCallListener(null);

                            callController.cancelTimeout();
                            callController.release();

                            try {
                                if (waitDialog.isShowing()) {
                                    waitDialog.dismiss();
                                }

                                if (cmd == 14856) {
                                    showLongToast("Answered by other users.");
                                }
                                if (cmd == -100) {
                                    showLongToast( "Accept TIME OUT.");
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }

            @Override
            public void onSuccess(int cmd, String msg) {
                LogUtils.debug("RsbCallActivity", "requestRsbCall onSucceed " + cmd + " " + msg);
                // On success the channel stays open for hang-up and disconnect, only its listeners
                // and timeout are cleared, then buttons switch and video starts.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callController == null) {
                            if (waitDialog.isShowing()) {
                                waitDialog.dismiss();
                            }
                            return;
                        }

                        callController.setMessageListener(null);
                        callController.setCallListener(null);
                        callController.setStatusListener(null);
                        callController.cancelTimeout();

                        if (waitDialog.isShowing()) {
                            waitDialog.dismiss();
                        }
                        updateTalkButtons();
                        OnClickPlay(); // 开始视频
                    }
                });
            }
        });

        //断线回调
        callController.setDisconnectListener(new RsbCallChannel.DisconnectListener() {
            // The device ended the call; set separately from the call listener, so clearing the
            // call listener on success does not remove it.
            @Override
            public void onDisconnect(int cmd, String reason) {
                if (callController == null) {
                    if (waitDialog.isShowing()) {
                        waitDialog.dismiss();
                    }
                    return;
                }
                LogUtils.debug("RsbCallActivity", "TlvAliveCallback ... " + reason);
                // Listeners are cleared at once, the release is posted to the main thread, and the
                // screen closes 500 ms later so the toast can show.
                callController.setStatusListener(null);
                callController.setMessageListener(null);
                callController.setCallListener(null);

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callController.cancelTimeout();
                        callController.release();
                    }
                });

                showLongToast("Canceled by device.");

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 500);

            }
        });
    }


    /**
     * Message text depends on whether the service flag is "1"; subscribing opens the payment
     * screen for this device and closes the call, while "no" only closes the dialog.
     */
    private void showServiceExpiredDialog(GDBeanDeviceInfo deviceInfo) {
        // 服务到期提醒
        Dialogs.showTitleDialog(RsbCallActivity.this,
                "1".equals(deviceInfo.getS4g_flag()) ? getString(R.string.Your_device_4G_data_service_has_expired) : getString(R.string.Your_device_4G_connection_service_has_expired),
                getString(R.string.notify),
                getString(R.string.subscribe_now),
                getString(R.string.no),
                new Dialogs.ConfirmListener() {

                    @Override
                    public void onConfirm(Dialog dialog) {
                        dialog.dismiss();
                        // 支付网页
                        Intent intent = new Intent(RsbCallActivity.this, WebDataPayActivity.class);
                        // Payment screen gets the same three keys that identify a device here.
                        intent.putExtra("USERINFO_USERID", deviceInfo.getUserid());
                        intent.putExtra("DEVICE_GID", deviceInfo.getGid());
                        intent.putExtra("DEVICEINFO_VIR_NO", deviceInfo.getVir_chn_no());
                        startActivity(intent);
                        RsbCallActivity.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                        finish();
                    }
                },
                new Dialogs.CancelListener() {
                    @Override
                    public void onCancel(Dialog dialog) {
                        dialog.dismiss();
                    }
                }
        ).show();
    }

    /**
     * 更新通话倒计时, 到0时结束通话
     */
    private void updateCountdown() {
        // Formats the seconds left as mm:ss, for example 125 gives "02:05", and ends the call once
        // a tick finds zero.
        int mins = remainingSeconds / 60;
        int secs = remainingSeconds % 60;

        StringBuilder sb = new StringBuilder();
        if (mins < 10) {
            sb.append("0");
        }
        sb.append(mins);
        sb.append(":");

        if (secs < 10) {
            sb.append("0");
        }
        sb.append(secs);
        time_counter.setText(sb.toString());

        // At zero the countdown ends the call like hang-up does, but finishes one second after the
        // status reply, without the wait dialog.
        if (remainingSeconds == 0){
            videoView.stopPlayback();
            handler.removeMessages(MSG_TALK_COUNT_TIME);
            if (callController != null) {
                callController.setStatusListener(new RsbCallChannel.StatusListener() {
                    @Override
                    public void onStatus(String status) {
                        if (callController == null) {
                            if (waitDialog.isShowing()) {
                                waitDialog.dismiss();
                            }
                            return;
                        }
                        LogUtils.debug("RsbCallActivity", "onRsbCallEnd ... " + status);
                        callController.setStatusListener(null);
                        callController.setMessageListener(null);
                        callController.setCallListener(null);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callController.cancelTimeout();
                                callController.release();
                            }
                        });
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        }, 1000);
                    }
                });
                // endCall triggers the status listener set above; finish() depends on that reply.
                callController.endCall();
            }
            handler.removeMessages(MSG_TALK_COUNT_TIME);
            return;
        }
        // Decrement comes after display, so 120 shows "02:00" first and zero is shown on the 121st
        // tick, about two minutes after the first.
        remainingSeconds--;
    }

    /**************************************************************************************************************/

    /**
     * 点亮屏幕 开锁亮屏
     */
    private void wakeScreen(Context context) {
        // Keyguard is disabled through the old keyguard lock API and re-enabled in onDestroy;
        // errors from disableKeyguard are logged only.
        KeyguardManager km = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        keyguardLock = km.newKeyguardLock("unLock");
        try {
            keyguardLock.disableKeyguard();
        } catch (Exception e) {
            e.printStackTrace();
        }

        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // The lock is reused when it still exists, otherwise made to turn the screen on as it is
        // acquired.
        if (wakeLock == null) {
            wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "bright");
        }
        // Acquired without timeout; onPause is where it is released.
        wakeLock.acquire();
    }

    /*************************************       listener       **************************************/

    /**
     * 解锁回调
     */
    CustomSlideToUnlockView.SlideListener slideUnlockCallback = new CustomSlideToUnlockView.SlideListener() {

        @Override
        public void onUnlock(CustomSlideToUnlockView view) {
            // Tag set in showLockList holds the lock's index in the full lock list.
            int index = (int) view.getTag();
            handler.removeMessages(MSG_RING_PLAY);
            // Going through the handler stops the ring and runs openDoor from the main thread
            // queue.
            Message msg = handler.obtainMessage(MSG_OPEN_DOOR, index, 0, null);
            handler.sendMessage(msg);
        }

        @Override
        public void onSlide(CustomSlideToUnlockView seekView, int progress) {

        }

        @Override
        public void onReset(CustomSlideToUnlockView view) {

        }
    };


    /*****************************************************************************************************************/

    /**
     * call事件handler
     */
    private static class CallHandler extends Handler {

        /**
         * Weak reference lets queued messages outlive the activity without holding it; once it is
         * collected every message is ignored.
         */
        WeakReference<RsbCallActivity> activityRef;

        CallHandler(RsbCallActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final RsbCallActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case MSG_TALK_COUNT_TIME:
                    activity.updateCountdown();
                    // Reschedules every second; updateCountdown's own removeMessages runs before
                    // this send, so the chain continues after zero until onPause or onDestroy
                    // removes it.
                    this.sendEmptyMessageDelayed(MSG_TALK_COUNT_TIME, (TICK_DELAY * 2));
                    break;

                case MSG_COUNT_TIME:
                    activity.elapsedSeconds++;
                    LogUtils.debug("RsbCallActivity", "COUNT_TIME : " + activity.elapsedSeconds);

                    // Ticks keep coming while elapsedSeconds is 30 or less; the 31st tick stops
                    // the ring by removing its queued message, which is the only thing that
                    // repeats it.
                    if (activity.elapsedSeconds <= ACCEPT_TIMES) { // 未超时则继续计时, 否则停止铃声
                        this.sendEmptyMessageDelayed(MSG_COUNT_TIME, 1100L);
                    } else {
                        this.removeMessages(MSG_RING_PLAY);
                    }
                    break;

                case MSG_RING_PLAY:
                    // Each ring builds a new ringtone from the raw door bell sound and repeats
                    // every 5 s until MSG_RING_PLAY is removed.
                    Uri uri = Uri.parse("android.resource://" + activity.getPackageName() + "/" + R.raw.door_bell);
                    Ringtone ringtone = RingtoneManager.getRingtone(activity.getApplicationContext(), uri);
                    ringtone.play();
                    this.sendEmptyMessageDelayed(MSG_RING_PLAY, (TICK_DELAY * 10));
                    break;

                case MSG_HANG_UP:
                    // Sent one second after a successful door open so the unlock sound can play
                    // before hang-up.
                    activity.OnClickPhoneIgnore();
                    break;

                case MSG_OPEN_DOOR:
                    // Lock index travels in arg1 from slideUnlockCallback.
                    int index = msg.arg1;
                    activity.openDoor(index);
                    break;

                case MSG_LOCK_LIST:
                    // Sent after each door result so the sliders are rebuilt.
                    activity.showLockList(true);
                    break;

                default:
                    super.handleMessage(msg);
                    break;
            }

        }
    }

    /**
     * Press-and-hold talk for half duplex: holding starts talking and stops tracking, lifting or
     * cancelling reverses both.
     */
    private class TalkTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Returning false leaves the touch unconsumed when there is no player or talking is
            // not yet ready.
            if (!videoView.hasPlayer()) {
                return false;
            }
            if (!talkReady) {
                showShortToast(R.string.function_not_ready);
                return false;
            }

            LogUtils.debug("RsbCallActivity", "phone_talk_iv onTouch " + event.getAction());
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (!videoView.isTalking()) {
                        videoView.startTalking();
                    }

                    if (videoView.isTracking()) {
                        videoView.stopTracking();
                    }

                    press_talk_iv.setImageResource(R.mipmap.stoptalk);
                    press_talk_iv.setBackgroundColor(getResources().getColor(R.color.green_30));
                    break;

                // Cancel is handled like lift so talking stops even when the gesture is taken
                // away.
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (videoView.isTalking()) {
                        videoView.stopTalking();
                    }
                    if (!videoView.isTracking()) {
                        videoView.startTrackingWithMode();
                    }

                    press_talk_iv.setImageResource(R.mipmap.stoptalk2);
                    press_talk_iv.setBackgroundColor(Color.TRANSPARENT);
                    break;

                default:
                    break;
            }
            // Consuming the touch makes the later move and up events arrive here.
            return true;
        }
    }

}
