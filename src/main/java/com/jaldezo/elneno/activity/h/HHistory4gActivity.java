/*
 * Lists the alarm records stored for one device on a chosen day and plays back the device's
 * recording around a tapped alarm. onCreate resolves the user and device from the intent's ids in
 * the local database, then loadRecords fills the list for dayOffset, which the day arrows move.
 * Tapping a record connects HPlaybackView to the device and, once authorized, starts playback 15 s
 * before the alarm time. Orientation changes swap between the portrait list layout and a
 * full-screen landscape player, and the play, snapshot and record buttons act on the same playback
 * view in both.
 */
package com.jaldezo.elneno.activity.h;

import app.util.DateUtils;
import app.util.FileUtils2;
import app.util.ImageSaver;
import app.util.LogUtils;
import devicecallback.DeviceEventAdapter;
import devicecallback.PlaybackDataItem;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.jaldezo.elneno.activity.BaseActivity;
import com.jaldezo.elneno.activity.WebPayActivity;
import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.greendao.GDBeanAlarmRecordDao;
import com.jaldezo.elneno.greendao.GDBeanDeviceInfoDao;
import com.jaldezo.elneno.greendao.GreenDaoHelper;
import com.jaldezo.elneno.greendao.bean.GDBeanAlarmRecord;
import com.jaldezo.elneno.greendao.bean.GDBeanDeviceInfo;
import com.jaldezo.elneno.greendao.bean.GDBeanUserInfo;
import com.jaldezo.elneno.views.TitleBar;
import com.jaldezo.elneno.views.hvideo.HPlaybackView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * H/4G 设备的报警记录：列出某一天收到的报警，点击一条从 SD 卡回放报警前 15 秒开始的录像。
 */
public class HHistory4gActivity extends BaseActivity {
    private static final String TAG = "HHistory4gActivity";

    /**
     * ButterKnife.bind fills these in onCreate. They are not private because ButterKnife writes
     * them directly.
     */
    RelativeLayout mRootView;
    View mStatusBarView;
    TitleBar mTitleBar;
    RelativeLayout mVideoLayout;
    HPlaybackView mPlaybackView;
    LinearLayout mHtoolsLayout;
    ImageView hPlayPauseIv;
    LinearLayout mVtoolsLayout;
    ImageView vPlayPauseIv;
    ImageView beforeIv;
    TextView currentTimeTv;
    ImageView afterIv;
    RecyclerView recyclerView;
    ImageView noPlayIv;
    RelativeLayout hListLayout;
    ImageView noHistoryIv;
    TextView currentCloudServiceTv;
    LinearLayout goToSubscribeLayout;
    LinearLayout cloudServiceLayout;
    TextView onlySupportTv;

    private HHistoryAdapter historyAdapter;
    private GDBeanDeviceInfo deviceInfo;
    private GDBeanUserInfo userInfo;
    /**
     * 当前显示的日期（设备所在时区），0 为今天，-1 为昨天……
     */
    private int dayOffset = 0;
    /**
     * Chooses which toolbar onClick toggles; onConfigurationChanged keeps it up to date.
     */
    private boolean isPortrait = true;

    /**
     * 点击视频：显示/隐藏工具栏
     */
    public void onClick() {
        // Portrait toggles mHtoolsLayout and landscape toggles mVtoolsLayout.
        LinearLayout tools = isPortrait ? mHtoolsLayout : mVtoolsLayout;
        tools.setVisibility(tools.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    public void onClickPlay(ImageView iv) {
        // Play and pause share one button, and setPlayIcons keeps the icons in both toolbars in
        // step.
        if (mPlaybackView.isPlaying()) {
            mPlaybackView.pausePlayback();
            setPlayIcons(false);
        } else {
            mPlaybackView.resumePlayback();
            setPlayIcons(true);
        }
    }

    /**
     * 前一天 / 后一天，不能超过今天
     */
    public void onClick(View view) {
        // Earlier days have no lower bound, but later days stop at today (offset 0): -1 becomes 0,
        // and a further tap leaves it at 0. The list is reloaded either way.
        if (view.getId() == R.id.before_iv) {
            dayOffset--;
        } else if (view.getId() == R.id.after_iv && dayOffset < 0) {
            dayOffset++;
        }
        loadRecords();
    }

    public void onClickSubscribe() {
        // Passes the same three extras that this activity reads in loadDevice.
        Intent intent = new Intent(this, WebPayActivity.class);
        intent.putExtra("USERINFO_USERID", deviceInfo.getUserid());
        intent.putExtra("DEVICE_GID", deviceInfo.getGid());
        intent.putExtra("DEVICEINFO_VIR_NO", deviceInfo.getVir_chn_no());
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public void onClickFlipScreens() {
        // This only requests the orientation; the layout work happens in onConfigurationChanged.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    public void OnClickedSnapshot(ImageView iv) {
        Bitmap bitmap = mPlaybackView.getCurrentFrame();
        if (bitmap == null) {
            return;
        }
        // API 29 and later save through MediaStore, older releases to a file. A null frame returns
        // without a toast.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            ImageSaver.saveToMediaStore(this, bitmap, deviceInfo.getGid());
        } else {
            ImageSaver.saveToFile(this, bitmap, deviceInfo.getGid());
        }
        showShortToast(R.string.capture_snapshot_success);
    }

    /**
     * 录像中再点击则停止并保存
     */
    public void OnClickedVideoRecord() {
        if (mPlaybackView.isRecording()) {
            mPlaybackView.stopVideoRecord();
            showShortToast(R.string.video_been_saved_to_the_album);
            return;
        }
        String filePath;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            filePath = FileUtils2.buildMediaFilePath(this, deviceInfo.getGid(), deviceInfo.getVir_chn_no(), deviceInfo.getUserid(), "mp4");
        } else {
            filePath = FileUtils2.getVideoSavePath(this, deviceInfo.getGid());
        }
        mPlaybackView.startVideoRecord(filePath);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h_history_4g);
        ButterKnife.bind(this);
        // If the ids are missing or no rows match, the screen ends before any view is set up,
        // because later code relies on deviceInfo.
        if (!loadDevice(getIntent())) {
            showShortToast(R.string.parameter_error);
            finish();
            return;
        }
        mTitleBar.setLeftIcon(R.mipmap.back_white);
        mTitleBar.setLineVisible(View.GONE);
        mTitleBar.setTitleBackgroundColor(R.color.black_100);
        mTitleBar.setTitle(getString(R.string.sd_card_record));
        mTitleBar.setOnClickTitleBar(new TitleBar.OnTitleBarClickListener() {
            @Override
            public void onLeftIconClick(View view) {
                finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }

            @Override
            public void onRightIconClick(View view) {
            }
        });
        // 云存储订阅入口只对没有云存储的设备显示
        cloudServiceLayout.setVisibility(View.GONE);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        historyAdapter = new HHistoryAdapter(this, new HHistoryAdapter.OnHistoryItemClickListener() {
            @Override
            public void onItemClick(GDBeanAlarmRecord record) {
                playRecord(record);
            }
        });
        recyclerView.setAdapter(historyAdapter);
        // Applies the orientation-specific layout for the starting orientation, which would
        // otherwise run only on a later change.
        onConfigurationChanged(getResources().getConfiguration());
        loadRecords();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPlaybackView != null) {
            mPlaybackView.releasePlayback();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In landscape, back returns to portrait and is consumed instead of closing the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        isPortrait = config.orientation == Configuration.ORIENTATION_PORTRAIT;
        mStatusBarView.setVisibility(isPortrait ? View.VISIBLE : View.GONE);
        mTitleBar.setVisibility(isPortrait ? View.VISIBLE : View.GONE);
        hListLayout.setVisibility(isPortrait ? View.VISIBLE : View.GONE);
        mVtoolsLayout.setVisibility(isPortrait ? View.GONE : View.VISIBLE);
        setFullScreen(!isPortrait);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mVideoLayout.getLayoutParams();
        params.width = dm.widthPixels;
        // In portrait the video gets 30% of the screen height, for example 600 px on a screen 2000
        // px tall; landscape uses the full height.
        params.height = isPortrait ? (int) (dm.heightPixels * 0.3) : dm.heightPixels;
        mVideoLayout.setLayoutParams(params);
    }

    private boolean loadDevice(Intent intent) {
        String userId = intent.getStringExtra("USERINFO_USERID");
        String gid = intent.getStringExtra("DEVICE_GID");
        String virNo = intent.getStringExtra("DEVICEINFO_VIR_NO");
        // Only the user id and gid are required; virNo may be empty.
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(gid)) {
            return false;
        }
        userInfo = GreenDaoHelper.Instance().getUserInfoDao().load(userId);
        List<GDBeanDeviceInfo> list = GreenDaoHelper.Instance().getDeviceInfoDao().queryBuilder()
                .where(GDBeanDeviceInfoDao.Properties.Userid.eq(userId),
                        GDBeanDeviceInfoDao.Properties.Gid.eq(gid),
                        GDBeanDeviceInfoDao.Properties.Vir_chn_no.eq(virNo)).list();
        if (list != null && list.size() > 0) {
            deviceInfo = list.get(0);
        }
        // True only when both the user row and a device row for this user, gid and channel exist.
        // The first device match is used.
        return userInfo != null && deviceInfo != null;
    }

    /**
     * 查询选中日期的报警记录（time_stamp 为 yyyyMMddHHmmss，按日期前缀匹配）
     */
    private void loadRecords() {
        Calendar day = Calendar.getInstance();
        // Computes the date in the device's zone: it removes DateUtils.getTimeZoneHours() hours,
        // then adds the device's timezone, which must parse as a whole number. For example, with 8
        // and "-5", 02:00 becomes 13:00 the previous day.
        day.add(Calendar.HOUR_OF_DAY, -DateUtils.getTimeZoneHours());
        if (!TextUtils.isEmpty(deviceInfo.getTimezone())) {
            day.add(Calendar.HOUR_OF_DAY, Integer.valueOf(deviceInfo.getTimezone()));
        }
        // Applied after the zone shift, so the offset counts whole days in the device's calendar.
        day.add(Calendar.DATE, dayOffset);
        currentTimeTv.setText(new SimpleDateFormat("MM/dd EEE", Locale.getDefault()).format(day.getTime()));
        // INVISIBLE rather than GONE keeps the date text in place when showing today.
        afterIv.setVisibility(dayOffset < 0 ? View.VISIBLE : View.INVISIBLE);

        String prefix = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(day.getTime());
        // Matches every time_stamp that starts with the day, newest first. The filter uses gid
        // only, not the channel.
        List<GDBeanAlarmRecord> records = GreenDaoHelper.Instance().getAlarmRecordFilter().queryBuilder()
                .where(GDBeanAlarmRecordDao.Properties.Gid.eq(deviceInfo.getGid()),
                        GDBeanAlarmRecordDao.Properties.Time_stamp.like(prefix + "%"))
                .orderDesc(GDBeanAlarmRecordDao.Properties.Time_stamp).list();
        LogUtils.debug(TAG, "loadRecords " + prefix + " count = " + records.size());
        noHistoryIv.setVisibility(records.isEmpty() ? View.VISIBLE : View.GONE);
        historyAdapter.setRecords(records);
    }

    /**
     * 连接设备，鉴权成功后从报警前 15 秒开始回放
     */
    private void playRecord(GDBeanAlarmRecord record) {
        final Calendar start = Calendar.getInstance();
        try {
            // An unparseable timestamp returns quietly, leaving the previous listener and playback
            // in place.
            start.setTime(new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).parse(record.getTime_stamp()));
        } catch (ParseException e) {
            e.printStackTrace();
            return;
        }
        // For example, an alarm at 12:00:05 starts playback at 11:59:50; Calendar rolls back
        // across midnight when needed.
        start.add(Calendar.SECOND, -15);
        noPlayIv.setVisibility(View.GONE);
        // Each tap installs a new listener, and start is captured so the authorization callback
        // knows where to begin.
        mPlaybackView.setPlaybackViewListener(new DeviceEventAdapter() {
            @Override
            public void onStatusChanged(int result) {
                LogUtils.debug(TAG, "onStatusChanged result = " + result);
                // Result 1 starts playback at start; any other result is shown in a dialog with
                // its value.
                if (result == 1) {
                    mPlaybackView.startPlayback(start.getTime());
                } else {
                    showMessageDialogAndMaybeFinish(getString(R.string.video_authorized_err, result), false);
                }
            }

            @Override
            public void onPairResult(int width, int height) {
                setPlayIcons(true);
                mPlaybackView.startTracking();
            }

            @Override
            public void onCountChanged(int result) {
                // A count of 0 only switches the icons to paused.
                if (result == 0) {
                    setPlayIcons(false);
                }
            }

            @Override
            public void onModeChanged(int mode) {
                super.onModeChanged(mode);
                showMessageDialogAndMaybeFinish(getString(R.string.Your_4G_IPC_device_has_not_updated_the_data_yet, String.valueOf(mode)), true);
            }

            @Override
            public void onDeviceAdded(GDBeanDeviceInfo info, int count, List<PlaybackDataItem> list, Date date) {
            }
        });
        mPlaybackView.connectToDevice(deviceInfo, 0);
    }

    private void setPlayIcons(boolean playing) {
        hPlayPauseIv.setImageResource(playing ? R.mipmap.pause_white : R.mipmap.play_white);
        vPlayPauseIv.setImageResource(playing ? R.mipmap.sd_pause_white : R.mipmap.sd_play_white2);
    }
}
