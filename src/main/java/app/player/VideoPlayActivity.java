/*
 * Plays a doorbell's live video and offers two-way talk and snapshots. onCreate finds the device
 * row from the intent's user id, gid and virtual channel, and closes at once when none matches. It
 * then sets up the title bar, the buttons and the video listener before play starts the stream.
 * The talk and snapshot handlers both refuse to act until the video view reports a connection, and
 * onDestroy detaches the listener and stops playback.
 */
package app.player;

import app.config.DeviceAbilityManager;
import app.util.ImageSaver;
import app.util.LogUtils;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.jaldezo.elneno.activity.BaseActivity;
import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.greendao.GDBeanDeviceInfoDao;
import com.jaldezo.elneno.greendao.GreenDaoHelper;
import com.jaldezo.elneno.greendao.bean.GDBeanDeviceInfo;
import com.jaldezo.elneno.views.TitleBar;
import com.jaldezo.elneno.views.video.SingleVideoView;

import java.util.List;

/**
 * 门铃 (device type 9) 实时视频: opened by MainActivity2.openLivePlay with USERINFO_USERID,
 * DEVICE_GID and DEVICEINFO_VIR_NO. Plays the device in a SingleVideoView, with talk and
 * snapshot.
 */
public class VideoPlayActivity extends BaseActivity {

    private static final String TAG = "VideoPlayActivity";

    private TitleBar titleBar;
    private SingleVideoView videoView;
    private TextView tvTalk;
    private TextView tvSnapshot;
    /**
     * Null until the lookup matches. When it stays null, onCreate returns before any listener or
     * playback is set, so later methods use it without a check.
     */
    private GDBeanDeviceInfo deviceInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_video_play);
        titleBar = findViewById(R.id.titleBar);
        videoView = findViewById(R.id.videoView);
        tvTalk = findViewById(R.id.tvTalk);
        tvSnapshot = findViewById(R.id.tvSnapshot);

        String userId = getIntent().getStringExtra("USERINFO_USERID");
        String gid = getIntent().getStringExtra("DEVICE_GID");
        String virNo = getIntent().getStringExtra("DEVICEINFO_VIR_NO");
        LogUtils.debug(TAG, "onCreate gid = " + gid + "\nvirNo = " + virNo + "\nuserId = " + userId);
        // All three extras must be non-empty or the query is skipped. When several rows match,
        // only the first is used.
        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(gid) && !TextUtils.isEmpty(virNo)) {
            List<GDBeanDeviceInfo> deviceInfoList = GreenDaoHelper.Instance().getDeviceInfoDao().queryBuilder()
                    .where(GDBeanDeviceInfoDao.Properties.Userid.eq(userId),
                            GDBeanDeviceInfoDao.Properties.Gid.eq(gid),
                            GDBeanDeviceInfoDao.Properties.Vir_chn_no.eq(virNo)).list();
            if (deviceInfoList.size() > 0) {
                deviceInfo = deviceInfoList.get(0);
            }
        }
        // videoView is already bound here, so onDestroy still calls stopPlayback after this early
        // finish.
        if (deviceInfo == null) {
            showShortToast(R.string.parameter_error);
            finish();
            return;
        }

        // gid_type "1" titles the screen with the building name alone, with no unit label as on
        // the call screen. Other types use the device name.
        titleBar.setTitle("1".equals(deviceInfo.getGid_type()) ? deviceInfo.getBuliding_name() : deviceInfo.getDevname());
        titleBar.setLeftIcon(R.mipmap.back);
        titleBar.setLineVisible(View.GONE);
        titleBar.setTitleBackgroundColor(R.color.activity_default_bgColor);
        titleBar.setOnClickTitleBar(new TitleBar.OnTitleBarClickListener() {
            @Override
            public void onLeftIconClick(View view) {
                finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }

            @Override
            public void onRightIconClick(View view) {
            }
        });
        tvTalk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleTalk();
            }
        });
        tvSnapshot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                snapshot();
            }
        });
        // A failed authorization only shows a dialog with the code; unlike the call screen, this
        // activity stays open.
        videoView.setVideoViewListener(new VideoViewListener2() {
            @Override
            public void onVideoAuthorized(int result) {
                LogUtils.debug(TAG, "onVideoAuthorized result = " + result);
                if (result != 1) {
                    showMessageDialog(getString(R.string.video_authorized_err, result));
                }
            }

            @Override
            public void onTalkResp(int result) {
                LogUtils.debug(TAG, "onTalkResp result = " + result);
                // The label is set on the UI thread and follows isTalking rather than the result
                // code.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tvTalk.setText(videoView.isTalking() ? R.string.talking : R.string.click_to_talk);
                    }
                });
            }
        });
        play();
    }

    /**
     * playMode 0 connects by gid, and playCode 0 (not 2) means live video, so sdFile stays unused.
     */
    private void play() {
        PlayArguments args = new PlayArguments();
        args.gid = deviceInfo.getGid();
        args.username = "admin";
        args.password = deviceInfo.getGid_passwd();
        args.playMode = 0;
        args.playCode = 0;
        args.dataType = 2;
        // 设备能力 Streams 为 "1" 时只有主码流
        args.streamType = "1".equals(DeviceAbilityManager.getInstance().getStreamsAbility(deviceInfo.getGid())) ? 0 : 1;
        videoView.playDevice(deviceInfo, args);
    }

    /**
     * 对讲：开始时同时打开监听
     */
    private void toggleTalk() {
        if (!videoView.isConnected()) {
            showShortToast(R.string.function_not_ready);
            return;
        }
        // Without RECORD_AUDIO the permission is requested and this tap does nothing, so the user
        // must tap again after granting it.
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
     * 截图保存到相册
     */
    private void snapshot() {
        if (!videoView.isConnected()) {
            showShortToast(R.string.function_not_ready);
            return;
        }
        // The frame grab and the image write run on a new thread instead of the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = videoView.getFrame();
                // With no frame available it returns silently and shows no toast.
                if (bitmap == null) {
                    return;
                }
                // The image name uses the device name, or the gid when the name is empty.
                String name = TextUtils.isEmpty(deviceInfo.getDevname()) ? deviceInfo.getGid() : deviceInfo.getDevname();
                // Above API 28 the image is saved through MediaStore; older releases write a file
                // instead.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                    ImageSaver.saveToMediaStore(VideoPlayActivity.this, bitmap, name);
                } else {
                    ImageSaver.saveToFile(VideoPlayActivity.this, bitmap, name);
                }
                showShortToast(R.string.capture_snapshot_success);
            }
        }).start();
    }

    @Override
    protected void onDestroy() {
        if (videoView != null) {
            videoView.setVideoViewListener(null);
            videoView.stopPlayback();
        }
        super.onDestroy();
    }
}
