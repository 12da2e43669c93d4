/*
 * Rings for an incoming call from a property admin device and, once it is answered, runs it as an
 * audio call through a GlnkPlayer. onCreate only sets up the ringing screen. answerCall builds the
 * player and registers channelListener, whose callbacks become handler messages so that every view
 * change happens on the handler's thread. An authorization result of 1 leads to onCallConnected,
 * which starts talking, the speakerphone and a call timer that ticks once a second. The hang-up
 * button, the back key and the title bar's back icon all go through hangUp, and onDestroy clears
 * the static flags, the handler queue and the player.
 */
package com.jaldezo.elneno.activity;

import app.util.IntentKeys;
import app.util.LogUtils;
import app.util.SoundUtils;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaldezo.elneno.bean.AdminDeviceBean;
import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.service.RingtonePlayer;
import com.jaldezo.elneno.views.TitleBar;

import glnk.client.DataChannelListener;
import glnk.media.AView;
import glnk.media.GlnkAViewRender;
import glnk.media.GlnkPlayer;

import java.lang.ref.WeakReference;

/**
 * Screen for a call from the property administrator, started by the push receivers with the
 * calling admin device (ADMIN_DEVICE_BEAN) and its virtual channel (VIR_CHN_NO). It rings until
 * the user answers or declines; answering connects to the admin device and starts two-way talk,
 * the same way CallPropertyActivity does once its call is accepted.
 */
public class PropertyCallActivity extends BaseActivity {

    // Handler message codes
    private static final int VIDEO_ON_AUTH = 102;
    private static final int VIDEO_ON_DISCONNECT = 103;
    private static final int H_UPDATE_CALL_TIME = 106;
    private static final int VIDEO_ON_DOOR_SHUT_DOWN_BY_DOOR_CALLBACK = 107;
    private static final int VIDEO_ON_DOOR_SHUT_DOWN_CALLBACK = 108;
    /**
     * hangUp queues this as a fallback finish; a shut-down callback that reports success finishes
     * sooner, and onDestroy removes any copy still queued.
     */
    private static final int H_FINISH_ACTIVITY = 109;

    /** Read by MainActivity2 to tell a call taken on this phone from one taken elsewhere. */
    public static boolean isShowing;
    /**
     * Set to true only in answerCall, so it stays false while the screen is just ringing; both
     * static flags return to false in onDestroy.
     */
    public static boolean isInCall;

    @BindView(R.id.titleBar) TitleBar titleBar;
    @BindView(R.id.tvPropertyName) TextView tvPropertyName;
    @BindView(R.id.tvCallingOrTime) TextView tvCallingOrTime;
    @BindView(R.id.tvMicStatus) TextView tvMicStatus;
    @BindView(R.id.lLayoutMic) LinearLayout lLayoutMic;
    @BindView(R.id.tvHangupStatus) TextView tvHangupStatus;
    @BindView(R.id.ivSpeakerStatus) ImageView ivSpeakerStatus;
    @BindView(R.id.ivMicStatus) ImageView ivMicStatus;
    @BindView(R.id.lLayoutHangup) LinearLayout lLayoutHangup;
    @BindView(R.id.tvSpeakerStatus) TextView tvSpeakerStatus;
    @BindView(R.id.lLayoutSpeaker) LinearLayout lLayoutSpeaker;
    @BindView(R.id.lLayoutHangupParent) LinearLayout lLayoutHangupParent;
    @BindView(R.id.lLayoutCancel) LinearLayout lLayoutCancel;
    @BindView(R.id.lLayoutAnswer) LinearLayout lLayoutAnswer;
    @BindView(R.id.lLayoutCancelOrAnswer) LinearLayout lLayoutCancelOrAnswer;

    /**
     * player and render are created together in answerCall and released together in
     * releasePlayback. A null player means the call has not been answered, and hangUp and the mic
     * button depend on that.
     */
    private GlnkPlayer player = null;
    private GlnkAViewRender render = null;
    /**
     * Created once in onCreate and handed to every new GlnkAViewRender.
     */
    private AView videoView = null;
    private ActivityHandler handler;
    private AdminDeviceBean adminDevice;
    private String virNo;
    /**
     * These mirror what the mic and speaker buttons show; both stay false until onCallConnected
     * sets them.
     */
    private boolean micOn, speakerOn;
    /**
     * The value the next timer tick displays; starting at 0 makes the first tick show 00:00.
     */
    private int callSeconds = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_property_call);
        ButterKnife.bind(this);
        adminDevice = (AdminDeviceBean) getIntent().getParcelableExtra(IntentKeys.ADMIN_DEVICE_BEAN);
        virNo = getIntent().getStringExtra(IntentKeys.VIR_CHN_NO);
        LogUtils.debug("PropertyCallActivity", "onCreate FROM = " + getIntent().getStringExtra("FROM") + "\nvirNo = " + virNo);
        // With no admin device there is nothing to connect to, so the screen closes before the
        // handler and flags are set up. Later code therefore assumes adminDevice and handler are
        // non-null whenever this check has passed.
        if (adminDevice == null) {
            RingtonePlayer.getInstance().stopVibrationAndRingtone();
            showShortToast(R.string.parameter_error);
            finish();
            return;
        }
        handler = new ActivityHandler(this);
        isShowing = true;
        // The microphone permission is requested while the call is still ringing, before
        // startTalking needs it.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {        //未授权则先申请权限
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, 1);
        }
        videoView = new AView(this);
        videoView.setBackgroundColor(Color.BLACK);
        initTitleBar();
        tvPropertyName.setText(adminDevice.getDevname());
        tvCallingOrTime.setText(R.string.calling);
        // Ringing: only answer or decline until the call is answered.
        lLayoutCancelOrAnswer.setVisibility(View.VISIBLE);
        lLayoutHangupParent.setVisibility(View.GONE);
    }

    private void initTitleBar() {
        titleBar.setLeftIcon(R.mipmap.back);
        titleBar.setTitle(getString(R.string.property_contact));
        titleBar.setLineVisible(View.GONE);
        titleBar.setTitleBackgroundColor(R.color.activity_default_bgColor);
        // The back icon goes through hangUp, so an answered call gets the same shut-down request
        // as the hang-up button.
        titleBar.setOnClickTitleBar(new TitleBar.OnTitleBarClickListener() {
            @Override
            public void onLeftIconClick(View view) {
                hangUp();
            }

            @Override
            public void onRightIconClick(View view) {
            }
        });
    }

    /**
     * Connects to the calling admin device; talking starts once onAuthorized reports 1.
     */
    private void answerCall() {
        RingtonePlayer.getInstance().stopVibrationAndRingtone();
        lLayoutCancelOrAnswer.setVisibility(View.GONE);
        lLayoutHangupParent.setVisibility(View.VISIBLE);
        // Any earlier player and render are released first, so each answer starts from exactly one
        // fresh player.
        releasePlayback();
        player = new GlnkPlayer();
        render = new GlnkAViewRender(this, videoView);
        player.setMetaData(adminDevice.getGid(), "admin", adminDevice.getPasswd(), 0, 0, 1);
        // The listener is registered before start() so that callbacks from this connection reach
        // channelListener.
        player.setDataChannelListener(channelListener);
        player.start();
        // This is set as soon as connecting begins, before authorization has reported any result.
        isInCall = true;
    }

    // Invoked within handler.
    private void onCallConnected() {
        // Removing before sending keeps a single timer chain if authorization reports 1 more than
        // once. The first tick runs at once and then repeats every 1000 ms from the handler.
        handler.removeMessages(H_UPDATE_CALL_TIME);
        handler.sendEmptyMessage(H_UPDATE_CALL_TIME);
        // The tracking result is only logged.
        int track = player.startTracking();
        LogUtils.debug("PropertyCallActivity", "onCallConnected track = " + track);
        player.startTalking();
        tvMicStatus.setText(R.string.mic_on);
        ivMicStatus.setImageResource(R.mipmap.mic_on);
        ivSpeakerStatus.setImageResource(R.mipmap.speaker_on);
        tvSpeakerStatus.setText(R.string.speaker_on);
        micOn = true;
        // Goes through setSpeakerOn so that speakerOn and the audio route stay in step.
        setSpeakerOn(true);
    }

    /**
     * Ends an answered call: the admin device is told to shut down, and the screen closes on its
     * answer or after 2 s. Before the call is answered it simply closes.
     */
    private void hangUp() {
        RingtonePlayer.getInstance().stopVibrationAndRingtone();
        // No player means the call was never answered, so the screen closes at once without a
        // shut-down request.
        if (player == null) {
            finish();
            return;
        }
        // The channel string is parsed to an int and sent only when one was provided; the delayed
        // finish below is queued either way.
        if (!TextUtils.isEmpty(virNo)) {
            player.sendDoorShutDown(Integer.parseInt(virNo));
        }
        // Removing first means repeated hang-up presses restart the 2 s wait instead of queueing
        // several finishes.
        handler.removeMessages(H_FINISH_ACTIVITY);
        handler.sendEmptyMessageDelayed(H_FINISH_ACTIVITY, 2000);
    }

    private void setSpeakerOn(boolean on) {
        speakerOn = on;
        SoundUtils.setSpeakerphone(this, on);
    }

    @OnClick({R.id.lLayoutMic, R.id.lLayoutHangup, R.id.lLayoutSpeaker, R.id.lLayoutCancel, R.id.lLayoutAnswer})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lLayoutAnswer:
                answerCall();
                break;
            case R.id.lLayoutCancel:
            case R.id.lLayoutHangup:
                hangUp();
                break;
            case R.id.lLayoutMic:
                // Before the call is answered there is no player, so the mic button does nothing.
                // After that, micOn flips only once the player has been told.
                if (player == null) {
                    break;
                }
                if (micOn) {
                    ivMicStatus.setImageResource(R.mipmap.mic_off);
                    tvMicStatus.setText(R.string.mic_off);
                    player.stopTalking();
                } else {
                    ivMicStatus.setImageResource(R.mipmap.mic_on);
                    tvMicStatus.setText(R.string.mic_on);
                    player.startTalking();
                }
                micOn = !micOn;
                break;
            case R.id.lLayoutSpeaker:
                // The speaker button works even while ringing, because it only changes the icon,
                // the text and the speakerphone route.
                if (speakerOn) {
                    ivSpeakerStatus.setImageResource(R.mipmap.speaker_off);
                    tvSpeakerStatus.setText(R.string.speaker_off);
                } else {
                    ivSpeakerStatus.setImageResource(R.mipmap.speaker_on);
                    tvSpeakerStatus.setText(R.string.speaker_on);
                }
                setSpeakerOn(!speakerOn);
                break;
        }
    }

    /**
     * render is released before player, and each field is nulled so that calls from both
     * answerCall and onDestroy do no harm.
     */
    private void releasePlayback() {
        if (render != null) {
            render.release();
            render = null;
        }
        if (player != null) {
            player.release();
            player = null;
        }
    }

    /**
     * Static class holding a weak reference, so queued delayed messages do not keep a destroyed
     * activity alive.
     */
    private static class ActivityHandler extends Handler {

        WeakReference<PropertyCallActivity> activityRef;

        ActivityHandler(PropertyCallActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            PropertyCallActivity activity = activityRef.get();
            // The activity may already have been collected, and then the message is dropped.
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case VIDEO_ON_AUTH:
                    LogUtils.debug("PropertyCallActivity", "handleMessage VIDEO_ON_AUTH result = " + msg.arg1);
                    // Only a result of 1 counts as authorized. The player check ignores an
                    // authorization that arrives after playback has been released.
                    if (1 == msg.arg1 && activity.player != null) {
                        activity.onCallConnected();
                    }
                    break;
                // A disconnect is only logged; the screen stays open until the user hangs up.
                case VIDEO_ON_DISCONNECT:
                    LogUtils.debug("PropertyCallActivity", "handleMessage VIDEO_ON_DISCONNECT errCode = " + msg.arg1);
                    break;
                case VIDEO_ON_DOOR_SHUT_DOWN_CALLBACK:
                case VIDEO_ON_DOOR_SHUT_DOWN_BY_DOOR_CALLBACK:
                    String cbString = (String) msg.obj;
                    LogUtils.debug("PropertyCallActivity", "handleMessage shut down result = " + cbString);
                    // "success" closes the screen at once; any other text is passed to
                    // showMessageDialogAndMaybeFinish with true.
                    if ("success".equals(cbString)) {
                        activity.finish();
                    } else {
                        activity.showMessageDialogAndMaybeFinish(cbString, true);
                    }
                    break;
                case H_UPDATE_CALL_TIME:
                    activity.updateCallTimer();
                    // The tick reschedules itself every 1000 ms until onDestroy clears the queue.
                    removeMessages(H_UPDATE_CALL_TIME);
                    sendEmptyMessageDelayed(H_UPDATE_CALL_TIME, 1000);
                    break;
                case H_FINISH_ACTIVITY:
                    activity.finish();
                    break;
                default:
                    super.handleMessage(msg);
            }
        }
    }

    /**
     * Player callbacks are only forwarded to the handler; they never touch views directly.
     */
    private DataChannelListener channelListener = new DataChannelListener() {
        @Override
        public void onAuthorized(int result) {
            LogUtils.debug("PropertyCallActivity", "onAuthorized result = " + result);
            Message msg = new Message();
            msg.arg1 = result;
            msg.what = VIDEO_ON_AUTH;
            // Only the result is forwarded here; the handler decides what to do with it.
            handler.sendMessage(msg);
        }

        @Override
        protected void onConnDoorShutDownByDoorCallback(String result) {
            super.onConnDoorShutDownByDoorCallback(result);
            Message msg = new Message();
            msg.obj = result;
            msg.what = VIDEO_ON_DOOR_SHUT_DOWN_BY_DOOR_CALLBACK;
            handler.sendMessage(msg);
        }

        @Override
        protected void onConnDoorShutDownCallback(String result) {
            super.onConnDoorShutDownCallback(result);
            Message msg = new Message();
            msg.obj = result;
            msg.what = VIDEO_ON_DOOR_SHUT_DOWN_CALLBACK;
            handler.sendMessage(msg);
        }

        @Override
        public void onDisconnected(int errcode) {
            super.onDisconnected(errcode);
            Message msg = new Message();
            msg.arg1 = errcode;
            msg.what = VIDEO_ON_DISCONNECT;
            handler.sendMessage(msg);
        }
    };

    /**
     * Shows the call time as mm:ss, then advances it.
     */
    private void updateCallTimer() {
        // For example, 125 seconds gives m = 2 and s = 5, which shows as "02:05". Minutes are not
        // capped, so 6000 seconds shows "100:00".
        int m = callSeconds / 60;
        int s = callSeconds % 60;
        StringBuilder builder = new StringBuilder();
        if (m < 10) {
            builder.append("0");
        }
        builder.append(m);
        builder.append(":");
        if (s < 10) {
            builder.append("0");
        }
        builder.append(s);
        tvCallingOrTime.setText(builder.toString());
        // The counter is incremented after it is displayed, so each tick shows the seconds elapsed
        // before that tick.
        callSeconds += 1;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isShowing = false;
        isInCall = false;
        RingtonePlayer.getInstance().stopVibrationAndRingtone();
        if (handler != null) {
            // A null token removes every queued message, including the pending timer tick and the
            // delayed finish.
            handler.removeCallbacksAndMessages(null);
        }
        releasePlayback();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is intercepted only when adminDevice was set; otherwise onCreate has already called
        // finish and the default handling applies.
        if (keyCode == KeyEvent.KEYCODE_BACK && adminDevice != null) {
            hangUp();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
