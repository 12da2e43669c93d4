/*
 * Shows an incoming doorbell call or alarm over the lock screen and lets the user answer, talk or
 * hang up. onCreate finds the device row in the database from the intent's user id, gid and
 * virtual channel, and closes at once when none matches. The ring layout stays until accept swaps
 * in the talk layout and starts playback; the listener then waits for authorization before
 * answering or asking for a free line. The ignore and hang-up buttons and the broadcast receiver
 * all go through hangUp, which ends an active call before finishing.
 */
package app.doorbell;

import app.player.PlayArguments;
import app.player.VideoViewListener2;
import app.util.LogUtils;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.jaldezo.elneno.activity.BaseActivity;
import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.greendao.GDBeanDeviceInfoDao;
import com.jaldezo.elneno.greendao.GreenDaoHelper;
import com.jaldezo.elneno.greendao.bean.GDBeanDeviceInfo;
import com.jaldezo.elneno.service.RingtonePlayer;
import com.jaldezo.elneno.single.GlnkApplication;
import com.jaldezo.elneno.views.video.SingleVideoView;

import java.util.List;

import glnk.service.GlnkService;

/**
 * 门铃 (device type 9) 来电/报警界面: started by MainActivity2.startAlarm with isCall, alarmType,
 * DEVICE_GID, DEVICEINFO_VIR_NO and USERINFO_USERID, while MainActivity2 rings. Accept plays the
 * device in a SingleVideoView and takes the call (alarm type 36) or asks for a free line, as
 * RsbCallActivity2 does; ignore or hang up ends it. A call hung up or answered on another phone
 * (the hangUp / otherAccept broadcasts of MainActivity2) closes the screen.
 */
public class DoorbellCallActivity extends BaseActivity {

    private static final String TAG = "DoorbellCallActivity";

    private TextView tvDeviceName;
    private TextView tvAlarmType;
    private SingleVideoView videoView;
    private View layoutRing;
    private View layoutTalk;
    private TextView tvAccept;
    private TextView tvIgnore;
    private TextView tvTalk;
    private TextView tvHangUp;

    /**
     * Null until the database lookup matches. When it stays null, onCreate finishes before any
     * listener or receiver is set, so every later method uses it without a check.
     */
    private GDBeanDeviceInfo device;
    private boolean isCall;
    private int alarmType;
    private BroadcastReceiver callReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 锁屏上显示来电
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // From API 27 these activity methods do the lock-screen and wake-up work; the window flags
        // above still cover older releases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setTurnScreenOn(true);
            setShowWhenLocked(true);
        }
        setContentView(R.layout.activity_doorbell_call);
        tvDeviceName = findViewById(R.id.tvDeviceName);
        tvAlarmType = findViewById(R.id.tvAlarmType);
        videoView = findViewById(R.id.videoView);
        layoutRing = findViewById(R.id.layoutRing);
        layoutTalk = findViewById(R.id.layoutTalk);
        tvAccept = findViewById(R.id.tvAccept);
        tvIgnore = findViewById(R.id.tvIgnore);
        tvTalk = findViewById(R.id.tvTalk);
        tvHangUp = findViewById(R.id.tvHangUp);

        Intent intent = getIntent();
        isCall = intent.getBooleanExtra("isCall", false);
        alarmType = intent.getIntExtra("alarmType", 0);
        String gid = intent.getStringExtra("DEVICE_GID");
        String virNo = intent.getStringExtra("DEVICEINFO_VIR_NO");
        String userId = intent.getStringExtra("USERINFO_USERID");
        LogUtils.debug(TAG, "onCreate gid = " + gid + "\nvirNo = " + virNo + "\nuserId = " + userId
                + "\nisCall = " + isCall + "\nalarmType = " + alarmType);
        // All three extras must be non-empty or the query is skipped and device stays null. When
        // several rows match, only the first is used.
        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(gid) && !TextUtils.isEmpty(virNo)) {
            List<GDBeanDeviceInfo> deviceInfoList = GreenDaoHelper.Instance().getDeviceInfoDao().queryBuilder()
                    .where(GDBeanDeviceInfoDao.Properties.Userid.eq(userId),
                            GDBeanDeviceInfoDao.Properties.Gid.eq(gid),
                            GDBeanDeviceInfoDao.Properties.Vir_chn_no.eq(virNo)).list();
            if (deviceInfoList.size() > 0) {
                device = deviceInfoList.get(0);
            }
        }
        // A missing device ends the screen with a toast after stopping the ring. onDestroy then
        // runs with callReceiver still null, so nothing is unregistered.
        if (device == null) {
            RingtonePlayer.getInstance().stopVibrationAndRingtone();
            showLongToast(R.string.parameter_error);
            finish();
            return;
        }
        GlnkService.getInstance().addGid(device.getGid());

        // gid_type "1" shows the building name and unit label joined by two spaces, e.g. building
        // "A" and unit "2" give "A  2". Every other type shows the device name.
        if ("1".equalsIgnoreCase(device.getGid_type())) {
            tvDeviceName.setText(device.getBuliding_name() + "  " + device.getUnit_label());
        } else {
            tvDeviceName.setText(device.getDevname());
        }
        tvAlarmType.setText(GlnkApplication.getPushTypeName(this, alarmType));
        // The screen starts in the ring state; only accept switches it to the talk layout.
        layoutRing.setVisibility(View.VISIBLE);
        layoutTalk.setVisibility(View.GONE);

        tvAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                accept();
            }
        });
        // Ignoring while it rings and hanging up during a call share one listener, so both take
        // the same path through hangUp.
        View.OnClickListener hangUp = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hangUp();
            }
        };
        tvIgnore.setOnClickListener(hangUp);
        tvHangUp.setOnClickListener(hangUp);
        tvTalk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleTalk();
            }
        });

        // Registered with LocalBroadcastManager, so only broadcasts sent inside this app reach it.
        // onDestroy unregisters it.
        callReceiver = new CallReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.jaldezo.elneno.hangUp");
        filter.addAction("com.jaldezo.elneno.otherAccept");
        LocalBroadcastManager.getInstance(this).registerReceiver(callReceiver, filter);
    }

    /**
     * 接听：播放视频，鉴权成功后接通
     */
    private void accept() {
        // Ringing stops as soon as the user accepts, before any connection result arrives.
        RingtonePlayer.getInstance().stopVibrationAndRingtone();
        layoutRing.setVisibility(View.GONE);
        layoutTalk.setVisibility(View.VISIBLE);
        videoView.setVideoViewListener(new VideoViewListener2() {
            @Override
            public void onVideoAuthorized(int result) {
                LogUtils.debug(TAG, "onVideoAuthorized result = " + result);
                // Result 1 means authorized. Only a call (isCall) with alarm type 36 is answered
                // directly, with vir_chn_no parsed as a decimal int, which must hold or parseInt
                // throws. Every other alarm asks the device for a free line. Any other result
                // shows the error code in a dialog.
                if (result == 1) {
                    if (isCall && 36 == alarmType) {
                        videoView.acceptCall(Integer.parseInt(device.getVir_chn_no()), device.getUserid());
                    } else {
                        videoView.askFreeCall();
                    }
                } else {
                    showMessageDialogAndMaybeFinish(getString(R.string.video_authorized_err, result), true);
                }
            }

            @Override
            public void onDDCallingAccept(String result, String reason) {
                LogUtils.debug(TAG, "onDDCallingAccept result = " + result);
                // Any of the three forbid results means another phone already holds the call.
                // Other results, such as allow_connect, are only logged.
                if ("forbid_connect".equals(result) || "forbid_connect_vir".equals(result)
                        || "forbid_connect_ing".equals(result)) {
                    showMessageDialogAndMaybeFinish(getString(R.string.has_been_answered), true);
                }
            }

            @Override
            public void onTalkResp(int result) {
                // The label is set on the UI thread and follows isTalking rather than the result
                // code.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tvTalk.setText(videoView.isTalking() ? R.string.talking : R.string.click_to_talk);
                    }
                });
            }

            @Override
            public void onCloseResult(String result, String reason) {
                LogUtils.debug(TAG, "onCloseResult result = " + result);
                // Only "success" finishes the screen. Any other close result leaves it open until
                // hangUp's 3-second timer fires, if hangUp started one.
                if ("success".equals(result)) {
                    finish();
                }
            }
        });
        // playMode 0 connects by gid and streamType 1 selects the sub stream, as the PlayArguments
        // fields describe.
        PlayArguments args = new PlayArguments();
        args.gid = device.getGid();
        args.username = "admin";
        args.password = device.getGid_passwd();
        args.playMode = 0;
        args.dataType = 2;
        args.streamType = 1;
        videoView.playDevice(device, args);
    }

    /**
     * 拒绝 / 挂断：通话中先结束通话，收到结果 (或 3 秒后) 关闭
     */
    private void hangUp() {
        RingtonePlayer.getInstance().stopVibrationAndRingtone();
        // With no call up (still ringing, or not yet answered) the screen finishes at once. During
        // a call endCall is sent and finish follows after 3000 ms, even if onCloseResult never
        // reports success; whichever comes first closes the screen.
        if (videoView.isInCall()) {
            videoView.endCall(device.getUserid());
            videoView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 3000);
        } else {
            finish();
        }
    }

    private void toggleTalk() {
        // Talking needs a connected video. Without RECORD_AUDIO the permission is requested and
        // this tap does nothing, so the user must tap again after granting it.
        if (!videoView.isConnected()) {
            showShortToast(R.string.function_not_ready);
            return;
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, 1);
            return;
        }
        // startTrackingWithMode runs before startTalking. The label flips at once, and onTalkResp
        // later sets it from isTalking.
        if (!videoView.isTalking()) {
            videoView.startTrackingWithMode();
            videoView.startTalking();
            tvTalk.setText(R.string.talking);
        } else {
            videoView.stopTalking();
            tvTalk.setText(R.string.click_to_talk);
        }
    }

    /**
     * 其它手机挂断或接听了这个设备的来电
     */
    private class CallReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // virNo arrives as an int extra, -1 when absent, and is compared as text with
            // vir_chn_no; e.g. 3 matches "3" but not "03". Broadcasts for any other device or
            // channel are ignored.
            String gid = intent.getStringExtra("DEVICE_GID");
            int virNo = intent.getIntExtra("DEVICEINFO_VIR_NO", -1);
            if (!device.getGid().equals(gid) || !device.getVir_chn_no().equals(String.valueOf(virNo))) {
                return;
            }
            // Only otherAccept shows the toast; both actions then end the screen through hangUp.
            if ("com.jaldezo.elneno.otherAccept".equals(intent.getAction())) {
                showLongToast(getString(R.string.has_been_answered));
            }
            hangUp();
        }
    }

    @Override
    protected void onDestroy() {
        // The receiver is unregistered only if onCreate got far enough to register it. Ringing is
        // stopped again because the screen can close by paths that never reach hangUp.
        if (callReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(callReceiver);
        }
        RingtonePlayer.getInstance().stopVibrationAndRingtone();
        if (videoView != null) {
            videoView.setVideoViewListener(null);
            videoView.stopPlayback();
        }
        super.onDestroy();
    }
}
