/*
 * Runs a two-way call to a property management device. It checks the incoming AdminDeviceBean,
 * looks up the matching stored device record, then opens a GlnkPlayer session. The session's
 * DataChannelListener callbacks become messages for ActivityHandler, which makes the call-state
 * changes on the thread that created it. Authorization places the door call, acceptance switches
 * the screen to the in-call controls and timer, and shut-down callbacks close it. A 30-second
 * no-answer timer tears the session down and offers a redial. The player and render are shared
 * fields that startCall replaces and releasePlayback clears, so a null player means no session is
 * open.
 */
package com.jaldezo.elneno.activity;

import app.dialog2.Dialogs;
import app.util.IntentKeys;
import app.util.LogUtils;
import app.util.SoundUtils;

import android.Manifest;
import android.app.Dialog;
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
import com.jaldezo.elneno.greendao.GDBeanDeviceInfoDao;
import com.jaldezo.elneno.greendao.GreenDaoHelper;
import com.jaldezo.elneno.greendao.bean.GDBeanDeviceInfo;
import com.jaldezo.elneno.views.TitleBar;

import glnk.client.DataChannelListener;
import glnk.media.AView;
import glnk.media.GlnkAViewRender;
import glnk.media.GlnkPlayer;
import glnk.media.OnVideoSizeChangedListener;

import java.lang.ref.WeakReference;
import java.util.List;

public class CallPropertyActivity extends BaseActivity{

    // Handler message codes
    private static final int VIDEO_ON_AUTH = 102;
    private static final int VIDEO_ON_DISCONNECT = 103;
    private static final int VIDEO_ON_DOOR_ACCEPT_CALLBACK = 104;
    /**
     * Posted 30 s after each startCall and cleared by the first accept callback, whatever its
     * result.
     */
    private static final int H_NO_RESP = 105;
    /**
     * Self-rescheduling tick, one per second once the call is connected.
     */
    private static final int H_UPDATE_CALL_TIME = 106;
    private static final int VIDEO_ON_DOOR_SHUT_DOWN_BY_DOOR_CALLBACK = 107;
    private static final int VIDEO_ON_DOOR_SHUT_DOWN_CALLBACK = 108;
    /**
     * Fallback finish posted 2 s after a back-navigation hang-up request, in case no shut-down
     * callback closes the screen first.
     */
    private static final int H_FINISH_ACTIVITY = 109;

    @BindView(R.id.titleBar) TitleBar titleBar;
    @BindView(R.id.tvPropertyName)TextView tvPropertyName;
    @BindView(R.id.tvCallingOrTime)TextView tvCallingOrTime;
    @BindView(R.id.tvMicStatus)TextView tvMicStatus;
    @BindView(R.id.ivMicStatus)ImageView ivMicStatus;
    @BindView(R.id.lLayoutMic)LinearLayout lLayoutMic;
    @BindView(R.id.tvHangupStatus)TextView tvHangupStatus;
    @BindView(R.id.lLayoutHangup)LinearLayout lLayoutHangup;
    @BindView(R.id.tvSpeakerStatus)TextView tvSpeakerStatus;
    @BindView(R.id.ivSpeakerStatus) ImageView ivSpeakerStatus;
    @BindView(R.id.lLayoutSpeaker)LinearLayout lLayoutSpeaker;
    @BindView(R.id.lLayoutCancel)LinearLayout lLayoutCancel;

    /**
     * Null whenever no session is open: before startCall, and after releasePlayback runs from the
     * no-answer timeout or onDestroy. The click and back paths use this to choose between closing
     * at once and asking the device to hang up.
     */
    private GlnkPlayer player = null;
    private GlnkAViewRender render = null;
    private ActivityHandler handler;
    /**
     * Current mic and speaker toggles; onCallConnected sets both true and onClick flips them.
     */
    private boolean micOn,speakerOn;
    private GDBeanDeviceInfo deviceInfo;
    private AdminDeviceBean adminDevice;
    /**
     * Seconds shown by the call timer, advanced once per H_UPDATE_CALL_TIME tick.
     */
    private int callSeconds = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_property);
        ButterKnife.bind(this);
        // The extra must carry a non-empty B_arr, because its first entry is the Gid used to find
        // the local device record below.
        adminDevice = (AdminDeviceBean) getIntent().getParcelableExtra(IntentKeys.ADMIN_DEVICE);
        if(adminDevice == null || adminDevice.getB_arr() == null || adminDevice.getB_arr().size() == 0) {
            showShortToast(R.string.parameter_error);
            finish();
            return;
        }
        // Queries the greenDAO device table for records whose Gid equals that first entry; only
        // the first match is kept.
        List<GDBeanDeviceInfo> list = GreenDaoHelper
                .Instance().getDeviceInfoDao().queryBuilder()
                .where(GDBeanDeviceInfoDao.Properties.Gid.eq(adminDevice.getB_arr().get(0)))
                .list();
        if(list == null || list.size() == 0) {
            showShortToast(R.string.parameter_error);
            finish();
            return;
        }
        // Created here on the UI thread, so messages that player callbacks post are handled on
        // that thread. It stays null when either check above fails, which onDestroy allows for.
        handler = new ActivityHandler(this);
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {        //未授权则先申请权限
            // startCall below runs without waiting for the user's answer to this request.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO},1);
        }
        // Must exist before startCall, which binds the render to it.
        videoView = new AView(this);
        videoView.setBackgroundColor(Color.BLACK);
        deviceInfo = list.get(0);
        initTitleBar();
        startCall();
        tvPropertyName.setText(adminDevice.getDevname());
    }
    private void initTitleBar() {
        titleBar.setLeftIcon(R.mipmap.back);
        titleBar.setTitle(getString(R.string.property_contact));
        titleBar.setLineVisible(View.GONE);
        titleBar.setTitleBackgroundColor(R.color.activity_default_bgColor);
        titleBar.setOnClickTitleBar(new TitleBar.OnTitleBarClickListener() {
            @Override
            public void onLeftIconClick(View view) {
                // With no session there is nothing to hang up, so the screen closes at once.
                if(player == null) {
                    finish();
                    return;
                }
                // The hang-up request is sent only when the record holds a channel number; the 2 s
                // finish below is scheduled either way.
                if(!TextUtils.isEmpty(deviceInfo.getVir_chn_no())) {
                    int vir = Integer.parseInt(deviceInfo.getVir_chn_no());
                    player.sendDoorShutDown(vir);
                }
                // Removing first keeps repeated taps from stacking finish messages; a successful
                // shut-down callback may finish sooner.
                handler.removeMessages(H_FINISH_ACTIVITY);
                handler.sendEmptyMessageDelayed(H_FINISH_ACTIVITY,2000);
            }
            @Override
            public void onRightIconClick(View view) {
            }
        });
    }

    private void startCall() {
        releasePlayback();
        // releasePlayback has just nulled player, so every call, including a redial, gets a fresh
        // player.
        if(player == null) {
            player = new GlnkPlayer();
        }
        render = new GlnkAViewRender(this, videoView);
        render.setOnVideoSizeChangedListener(sizeListener);
        // Logs in to the bean's Gid as the fixed user "admin" with the bean's password.
        player.setMetaData(adminDevice.getGid(), "admin", adminDevice.getPasswd(), 0, 0, 1);
        player.setDataChannelListener(channelListener);
        player.start();
        tvCallingOrTime.setText(R.string.calling);
        // Re-arms the 30 s no-answer timeout; only the accept callback or onDestroy clears it
        // before it fires.
        handler.removeMessages(H_NO_RESP);
        handler.sendEmptyMessageDelayed(H_NO_RESP,30 * 1000);
    }

    /**
     * Confirm redials through startCall and cancel closes the screen. H_NO_RESP has already
     * released the session when this dialog appears.
     */
    private void showRecallDialog() {
        final Dialog dialog = Dialogs.showOrdinaryDialog(this, getString(R.string.no_answer_do_you_want_to_call_again),
                getString(R.string.yes_2), getString(R.string.no_2), new Dialogs.ConfirmListener() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        dialog.dismiss();
                        startCall();
                    }
                }, new Dialogs.CancelListener() {
                    @Override
                    public void onCancel(Dialog dialog) {
                        dialog.dismiss();
                        finish();
                    }
                });
        dialog.show();
    }

    // Invoked within handler.
    private void onCallConnected()
    {
        // Swaps the pre-answer cancel control for the in-call speaker, hang-up and mic controls.
        lLayoutSpeaker.setVisibility(View.VISIBLE);
        lLayoutHangup.setVisibility(View.VISIBLE);
        lLayoutMic.setVisibility(View.VISIBLE);
        lLayoutCancel.setVisibility(View.GONE);
        handler.removeMessages(H_UPDATE_CALL_TIME);
        // Sent without delay, so the first tick shows 00:00.
        handler.sendEmptyMessage(H_UPDATE_CALL_TIME);
        int track = player.startTracking();
        LogUtils.debug("CallPropertyActivity", "handleCallSuccess track = " + track);
        player.startTalking();
        tvMicStatus.setText(R.string.mic_on);
        ivMicStatus.setImageResource(R.mipmap.mic_on);
        ivSpeakerStatus.setImageResource(R.mipmap.speaker_on);
        tvSpeakerStatus.setText(R.string.speaker_on);
        // micOn is set directly to match startTalking above. The speaker goes through setSpeakerOn
        // so that audio routing changes as well.
        micOn = true;
        setSpeakerOn(true);
    }

    /**
     * Callers update the speaker icon and text; this only records the flag and passes the state to
     * SoundUtils.
     */
    private void setSpeakerOn(boolean on) {
        speakerOn = on;
        SoundUtils.setSpeakerphone(this, on);
    }

    private AView videoView = null;

    /**
     * Receives clicks on the four layouts that CallPropertyActivity_ViewBinding wires up, and
     * dispatches on the view id.
     */
    @OnClick public void onClick(View view) {
        switch (view.getId()) {
            // The cancel button is shown before the call is answered. With no player it just
            // closes the screen. Otherwise it sets no fallback finish timer, so the screen only
            // closes if a shut-down callback arrives.
            case R.id.lLayoutCancel:
                if(player == null) {
                    finish();
                    break;
                }
                if(!TextUtils.isEmpty(deviceInfo.getVir_chn_no())) {
                    int vir = Integer.parseInt(deviceInfo.getVir_chn_no());
                    LogUtils.debug("CallPropertyActivity","onClick 呼叫管理员未接听挂断 vir = "+vir);
                    player.sendDoorShutDown(vir);
                }
                break;
            // Unlike back navigation, no fallback finish is scheduled, so closing depends on the
            // shut-down callback.
            case R.id.lLayoutHangup:
                if(player != null) {
                    if(!TextUtils.isEmpty(deviceInfo.getVir_chn_no())) {
                        int vir = Integer.parseInt(deviceInfo.getVir_chn_no());
                        LogUtils.debug("CallPropertyActivity","onClick 呼叫管理员接听后挂断 vir = "+vir);
                        player.sendDoorShutDown(vir);
                    }
                }
                break;
            // Turns talking on or off and updates the icon to match. micOn is flipped afterwards,
            // so it reflects the state just applied.
            case R.id.lLayoutMic:
                if(micOn) {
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
            // The icon and label show the new state before setSpeakerOn flips the flag.
            case R.id.lLayoutSpeaker:
                if(speakerOn) {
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
     * Releases the render before the player. Both fields are nulled so later player == null checks
     * see no session.
     */
    private void releasePlayback() {
        if(render != null) {
            render.release();
            render = null;
        }
        if(player != null) {
            player.release();
            player = null;
        }
    }

    /**
     * Static, with a weak activity reference, so delayed messages of up to 30 s do not keep a
     * finished activity reachable. Messages that arrive after the activity is collected are
     * dropped.
     */
    private static class ActivityHandler extends Handler {

        WeakReference<CallPropertyActivity> activityRef;

        ActivityHandler(CallPropertyActivity activity)
        {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg)
        {
            CallPropertyActivity activity = activityRef.get();
            if(activity == null) {
                return;
            }
            switch (msg.what)
            {
                // Only result 1 places the door call. Any other value is just logged, and the
                // no-answer timer keeps running.
                case VIDEO_ON_AUTH:
                    int authResult = msg.arg1;
                    LogUtils.debug("CallPropertyActivity","handleMessage VIDEO_ON_AUTH result = "+authResult);
                    if(1 == authResult) {
                        if(!TextUtils.isEmpty(activity.deviceInfo.getVir_chn_no())) {
                            int vir = Integer.parseInt(activity.deviceInfo.getVir_chn_no());
                            LogUtils.debug("CallPropertyActivity","handleMessage 呼叫管理员机 vir = "+vir);
                            activity.player.sendDoorCall(vir);
                        }
                    }
                    break;
                case VIDEO_ON_DISCONNECT:
                    int err_code = msg.arg1;
                    LogUtils.debug("CallPropertyActivity","handleMessage VIDEO_ON_DISCONNECT errCode = "+err_code);
                    break;
                case VIDEO_ON_DOOR_ACCEPT_CALLBACK:
                    String acceptResult = (String) msg.obj;
                    LogUtils.debug("CallPropertyActivity","handleMessage VIDEO_ON_DOOR_ACCEPT_CALLBACK result = "+acceptResult);
                    // Cleared for any accept result, so a non-success answer neither connects nor
                    // brings up the redial dialog.
                    removeMessages(H_NO_RESP);
                    if("success".equals(acceptResult)) {
                        activity.onCallConnected();
                    }
                    break;
                // This and the door-side shut-down case are handled the same way: "success" closes
                // the screen, anything else goes to showMessageDialogAndMaybeFinish with true.
                case VIDEO_ON_DOOR_SHUT_DOWN_CALLBACK:
                    String shutDownResult = (String) msg.obj;
                    LogUtils.debug("CallPropertyActivity","handleMessage VIDEO_ON_DOOR_SHUT_DOWN_CALLBACK result = "+shutDownResult);
                    if("success".equals(shutDownResult)) {
                        activity.finish();
                    } else {
                        activity.showMessageDialogAndMaybeFinish(shutDownResult, true);
                    }
                    break;
                case VIDEO_ON_DOOR_SHUT_DOWN_BY_DOOR_CALLBACK:
                    String doorShutDownResult = (String) msg.obj;
                    LogUtils.debug("CallPropertyActivity","handleMessage VIDEO_ON_DOOR_SHUT_DOWN_BY_DOOR_CALLBACK result = "+doorShutDownResult);
                    if("success".equals(doorShutDownResult)) {
                        activity.finish();
                    } else {
                        activity.showMessageDialogAndMaybeFinish(doorShutDownResult, true);
                    }
                    break;
                case H_UPDATE_CALL_TIME:
                    activity.updateCallTimer();
                    // Removing before reposting keeps exactly one pending tick, so the timer
                    // cannot run at double rate.
                    removeMessages(H_UPDATE_CALL_TIME);
                    sendEmptyMessageDelayed(H_UPDATE_CALL_TIME, 1000);
                    break;
                case H_NO_RESP:
                    // Releasing first makes player null, so later back or cancel presses close the
                    // screen directly instead of sending a hang-up.
                    activity.releasePlayback();
                    activity.showRecallDialog();
                    break;
                case H_FINISH_ACTIVITY:
                    activity.finish();
                    break;
                default:
                    super.handleMessage(msg);
            }
        }
    }
    private OnVideoSizeChangedListener sizeListener = new OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(int width, int height) {
            super.onVideoSizeChanged(width, height);
            LogUtils.debug("CallPropertyActivity","onVideoSizeChanged width = "+width+"\nheight = "+height);
        }
    };
    /**
     * Forwards auth, accept, both shut-down and disconnect events to handler as messages, so their
     * UI work happens on handler's thread. The other callbacks only log.
     */
    private DataChannelListener channelListener = new DataChannelListener() {
        @Override
        public void onAuthorized(int result) {
            LogUtils.debug("CallPropertyActivity","onAuthorized result = "+result);
            Message msg = new Message();
            msg.arg1 = result;
            msg.what = VIDEO_ON_AUTH;
            handler.sendMessage(msg);
        }

        @Override
        protected void onConnDoorAcceptCallback(String result) {
            super.onConnDoorAcceptCallback(result);
            LogUtils.debug("CallPropertyActivity","onConnDoorAcceptCallback result = "+result);
            Message msg = new Message();
            msg.obj = result;
            msg.what = VIDEO_ON_DOOR_ACCEPT_CALLBACK;
            handler.sendMessage(msg);
        }

        @Override
        protected void onConnDoorShutDownByDoorCallback(String result) {
            super.onConnDoorShutDownByDoorCallback(result);
            LogUtils.debug("CallPropertyActivity","onConnDoorShutDownByDoorCallback result = "+result);
            Message msg = new Message();
            msg.obj = result;
            msg.what = VIDEO_ON_DOOR_SHUT_DOWN_BY_DOOR_CALLBACK;
            handler.sendMessage(msg);
        }

        @Override
        protected void onConnDoorShutDownCallback(String result) {
            super.onConnDoorShutDownCallback(result);
            LogUtils.debug("CallPropertyActivity","onConnDoorShutDownCallback result = "+result);
            Message msg = new Message();
            msg.obj = result;
            msg.what = VIDEO_ON_DOOR_SHUT_DOWN_CALLBACK;
            handler.sendMessage(msg);
        }

        @Override
        public void onConnected(int mode, String ip, int port) {
            super.onConnected(mode, ip, port);
            LogUtils.debug("CallPropertyActivity","onConnected mode = "+mode+"\nip = "+ip+"\nport = "+port);
        }

        @Override
        public void onConnecting() {
            LogUtils.debug("CallPropertyActivity","onConnecting  = ");
            super.onConnecting();
        }

        @Override
        public void onDisconnected(int errcode) {
            LogUtils.debug("CallPropertyActivity","onDisconnected errcode = "+errcode);
            super.onDisconnected(errcode);
            Message msg = new Message();
            msg.arg1 = errcode;
            msg.what = VIDEO_ON_DISCONNECT;
            handler.sendMessage(msg);
        }

        @Override
        protected void onIOCtrlByManu(byte[] buf) {
            super.onIOCtrlByManu(buf);
            LogUtils.debug("CallPropertyActivity","onIOCtrlByManu new String(data) = "+new String(buf));
        }

        @Override
        public void onReConnecting() {
            super.onReConnecting();
            LogUtils.debug("CallPropertyActivity","onReConnecting  = ");
        }

        @Override
        protected void onTalkingResp(int result) {
            super.onTalkingResp(result);
            LogUtils.debug("CallPropertyActivity","onTalkingResp result = "+result);
        }
    };
    /**
     * Formats callSeconds as mm:ss and then advances it. For example, 75 gives m = 1 and s = 15,
     * shown as 01:15. Minutes are only padded below 10, so 6000 s shows as 100:00.
     */
    private void updateCallTimer() {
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
        callSeconds += 1;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // handler is null when onCreate returned early. The null token removes every pending
        // message, so no finish, redial dialog or tick fires after destruction.
        if(handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        releasePlayback();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Mirrors the title bar back icon: close at once without a session, otherwise request a
        // hang-up and fall back to finishing after 2 s.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            if(player == null) {
                finish();
                return true;
            }
            if(!TextUtils.isEmpty(deviceInfo.getVir_chn_no())) {
                int vir = Integer.parseInt(deviceInfo.getVir_chn_no());
                player.sendDoorShutDown(vir);
            }
            handler.removeMessages(H_FINISH_ACTIVITY);
            handler.sendEmptyMessageDelayed(H_FINISH_ACTIVITY,2000);
            // Consumes the key so the default back handling does not finish the activity while the
            // hang-up is pending.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
