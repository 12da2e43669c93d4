/*
 * Plays back recordings stored on a device's SD card. After the intent extras resolve to a stored
 * device, HPlaybackView connects; an authorized status selects the saved date in a horizontal date
 * strip, which stops any playback and searches that day's records. Records returned through
 * onDeviceAdded fill the ScalePanel timeline, and dragging the timeline or pressing play starts or
 * seeks playback. PlaybackHandler drives a once-a-second loop that moves the timeline cursor, plus
 * delayed jobs for hiding toolbars, centring the date strip and hiding the drag time, each keyed
 * by a message code. Orientation changes switch between a 30% video strip and full screen.
 */
package com.jaldezo.elneno.activity.h;

import app.util.DateUtils;
import app.util.DensityUtils;
import app.util.FileUtils2;
import app.util.ImageSaver;
import app.util.LogUtils;
import devicecallback.DeviceEventAdapter;
import devicecallback.PlaybackDataItem;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.jaldezo.elneno.activity.playback.DateSelectorAdapter;
import com.jaldezo.elneno.activity.playcloud.CloudossPlayActivity;
import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.greendao.GDBeanDeviceInfoDao;
import com.jaldezo.elneno.greendao.GreenDaoHelper;
import com.jaldezo.elneno.greendao.bean.GDBeanDeviceInfo;
import com.jaldezo.elneno.greendao.bean.GDBeanUserInfo;
import com.jaldezo.elneno.greendao.bean.GDGidAbilityBean;
import com.jaldezo.elneno.views.TitleBar;
import com.jaldezo.elneno.views.XSLinearLayoutManager;
import com.jaldezo.elneno.views.hvideo.HPlaybackView;
import com.jaldezo.elneno.views.timeline.ScalePanel;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * H/4G 设备的 SD 卡录像回放：按日期搜索录像，时间轴拖动播放，暂停/继续、声音、截图、录像、横竖屏切换。
 */
public class HSDCardPlaybackAty extends BaseActivity {
    private static final String TAG = "HSDCardPlaybackAty";

    RelativeLayout mRootView;
    View mStatusBarView;
    TitleBar mTitleBar;
    RelativeLayout mVideoLayout;
    HPlaybackView pbView;
    LinearLayout mDateSelectorLayout;
    RecyclerView mDateSelectorRv;
    LinearLayout mScalePanelLayout;
    ScalePanel mScalePanel;
    LinearLayout mHtoolsLayout;
    ImageView hPlayPauseIv;
    ImageView hSpeakerIv;
    LinearLayout mVtoolsLayout;
    ImageView vSpeakerIv;
    ImageView vPlayPauseIv;
    TextView goToLive;
    ImageView cloudIv;
    RelativeLayout cloudOrSdcardLayout;
    LinearLayout alarmNoteLayout;
    TextView currentTimeTv;
    LinearLayout guestCallLayout;
    LinearLayout normalPictureLayout;
    ImageView vIvSnapshot;
    ImageView vIvRecord;

    private XSLinearLayoutManager layoutManager;
    private DateSelectorAdapter dateAdapter;
    private PlaybackHandler handler;
    private GDBeanDeviceInfo deviceInfo;
    private GDBeanUserInfo userInfo;
    /**
     * Updated in onConfigurationChanged; onClick and message 5705 use it to decide which toolbar
     * to show or hide.
     */
    private boolean isPortrait = true;
    /**
     * Last date string chosen in the strip, in yyyy-MM/dd form; choosing the same string again is
     * ignored.
     */
    private String selectedDateStr;
    /**
     * Adapter position selected once the device authorizes; starts at today's slot and follows
     * every later selection.
     */
    private int preSelectedPosition;
    /**
     * 选择日期或拖动时间轴的时间，时间轴只从这里往后跟随播放进度
     */
    private long selectedTimeMillis;

    /**
     * 点击视频：显示/隐藏工具栏
     */
    public void onClick() {
        // Any pending hide is cancelled first, so a toolbar that is shown again gets a fresh 5
        // second timer instead of an earlier one.
        handler.removeMessages(5705);
        // In portrait only the horizontal toolbar toggles; in landscape the vertical toolbar and
        // timeline panel toggle together.
        if (isPortrait) {
            if (mHtoolsLayout.getVisibility() == View.VISIBLE) {
                mHtoolsLayout.setVisibility(View.GONE);
            } else {
                mHtoolsLayout.setVisibility(View.VISIBLE);
                handler.sendEmptyMessageDelayed(5705, 5000);
            }
        } else {
            if (mVtoolsLayout.getVisibility() == View.VISIBLE) {
                mVtoolsLayout.setVisibility(View.GONE);
                mScalePanelLayout.setVisibility(View.GONE);
            } else {
                mVtoolsLayout.setVisibility(View.VISIBLE);
                mScalePanelLayout.setVisibility(View.VISIBLE);
                handler.sendEmptyMessageDelayed(5705, 5000);
            }
        }
    }

    /**
     * 播放/暂停：停止状态从当天开始播放，播放中暂停，暂停中继续
     */
    public void onClickPlayback(ImageView iv) {
        // Every press restarts the 5 second toolbar hide timer.
        handler.removeMessages(5705);
        handler.sendEmptyMessageDelayed(5705, 5000);
        // Only the stopped case goes through startPlayback and restarts the timeline loop; pause
        // and resume leave the loop as it is.
        if (pbView.isStopped()) {
            startPlayback(pbView.getCurrentDate());
        } else if (pbView.isPlaying()) {
            pbView.pausePlayback();
            setPlayIcons(false);
        } else {
            pbView.resumePlayback();
            setPlayIcons(true);
        }
    }

    /**
     * Audio follows the view's tracking state; the icon is then set from that state, so it stays
     * off if tracking did not start.
     */
    public void OnClickedSpeaker(ImageView iv) {
        if (pbView.isTracking()) {
            pbView.stopTracking();
            updateSpeakerIcon(false);
        } else {
            pbView.startTracking();
            updateSpeakerIcon(true);
        }
    }

    /**
     * 回到实时画面
     */
    public void onGoToLive(TextView tv) {
        // Opens live view with the same three extras and finishes this page, so Back does not
        // return to playback.
        Intent intent = new Intent(this, HPTZPlayActivity.class);
        intent.putExtra("USERINFO_USERID", userInfo.getUserid());
        intent.putExtra("DEVICE_GID", deviceInfo.getGid());
        intent.putExtra("DEVICEINFO_VIR_NO", deviceInfo.getVir_chn_no());
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        finish();
    }

    /**
     * 切换到云存储回放，副设备不支持
     */
    public void onClickCloudItem() {
        // A main_or_sub_flag of "2" blocks cloud playback with a toast.
        if ("2".equalsIgnoreCase(deviceInfo.getMain_or_sub_flag())) {
            showLongToast(R.string.permission_not_support_feature);
            return;
        }
        Intent intent = new Intent(this, CloudossPlayActivity.class);
        intent.putExtra("USERINFO_USERID", userInfo.getUserid());
        intent.putExtra("DEVICE_GID", deviceInfo.getGid());
        intent.putExtra("DEVICEINFO_VIR_NO", deviceInfo.getVir_chn_no());
        startActivity(intent);
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public void OnClickedSnapshot(ImageView iv) {
        // Nothing is saved when the view has no current frame.
        Bitmap bitmap = pbView.getCurrentFrame();
        if (bitmap == null) {
            return;
        }
        // Gid type "1" is named by building name, others by device name; the gid is used when the
        // chosen name is empty.
        String name = "1".equals(deviceInfo.getGid_type()) ? deviceInfo.getBuliding_name() : deviceInfo.getDevname();
        if (TextUtils.isEmpty(name)) {
            name = deviceInfo.getGid();
        }
        // Above Android 9 the image goes through MediaStore; older versions write it to a file.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            ImageSaver.saveToMediaStore(this, bitmap, name);
        } else {
            ImageSaver.saveToFile(this, bitmap, name);
        }
        showShortToast(R.string.capture_snapshot_success);
    }

    /**
     * 录像中再点击则停止并保存
     */
    public void OnClickedVideoRecord() {
        // A second press while recording stops it and shows the saved toast, without starting a
        // new recording.
        if (pbView.isRecording()) {
            pbView.stopVideoRecord();
            showShortToast(R.string.video_been_saved_to_the_album);
            return;
        }
        String filePath;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            // Above Android 9 the path is built from gid, channel and user id with an mp4
            // extension; older versions name the file after the device, falling back to the gid.
            filePath = FileUtils2.buildMediaFilePath(this, deviceInfo.getGid(), deviceInfo.getVir_chn_no(), deviceInfo.getUserid(), "mp4");
        } else {
            String name = "1".equals(deviceInfo.getGid_type()) ? deviceInfo.getBuliding_name() : deviceInfo.getDevname();
            filePath = FileUtils2.getVideoSavePath(this, TextUtils.isEmpty(name) ? deviceInfo.getGid() : name);
        }
        pbView.startVideoRecord(filePath);
    }

    public void onClickFlipScreens() {
        // Decides from the current configuration rather than isPortrait, and requests the opposite
        // fixed orientation.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h_playback_play);
        ButterKnife.bind(this);
        // Created before loadDevice, so onDestroy can clear it even when the page finishes early.
        handler = new PlaybackHandler(this);

        if (!loadDevice(getIntent())) {
            showShortToast(R.string.parameter_error);
            finish();
            return;
        }
        initTitleBar();
        initDateSelector();
        initPlaybackListeners();
        // Called by hand to lay out views for the starting orientation, since the system does not
        // call it during creation.
        onConfigurationChanged(getResources().getConfiguration());

        // 门口机类设备显示访客呼叫图例，其它显示普通画面图例
        boolean guestCall = "1".equals(deviceInfo.getGid_type()) || "3".equals(deviceInfo.getGid_type());
        guestCallLayout.setVisibility(guestCall ? View.VISIBLE : View.GONE);
        normalPictureLayout.setVisibility(guestCall ? View.GONE : View.VISIBLE);

        // The listeners must already be registered, because the connection result arrives through
        // onStatusChanged set in initPlaybackListeners.
        pbView.connectToDevice(deviceInfo, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing all messages also ends the self-rescheduling 5697 loop.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (pbView != null) {
            pbView.releasePlayback();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 横屏时返回键先回到竖屏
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
        mVtoolsLayout.setVisibility(isPortrait ? View.GONE : View.VISIBLE);
        // The horizontal toolbar is shown again only in portrait and only while playing.
        mHtoolsLayout.setVisibility(isPortrait && pbView.isPlaying() ? View.VISIBLE : View.GONE);
        mStatusBarView.setVisibility(isPortrait ? View.VISIBLE : View.GONE);
        mTitleBar.setVisibility(isPortrait ? View.VISIBLE : View.GONE);
        goToLive.setVisibility(isPortrait ? View.VISIBLE : View.GONE);
        alarmNoteLayout.setVisibility(isPortrait ? View.VISIBLE : View.GONE);
        mScalePanelLayout.setVisibility(View.VISIBLE);
        GDGidAbilityBean gidAbility = deviceInfo.getGid_ability();
        // The cloud/SD switch appears only in portrait, and only when the device ability has
        // is_upload_av equal to "1".
        cloudOrSdcardLayout.setVisibility(isPortrait && gidAbility != null
                && "1".equals(gidAbility.getIs_upload_av()) ? View.VISIBLE : View.GONE);
        setFullScreen(!isPortrait);
        mRootView.setBackgroundColor(isPortrait ? getResources().getColor(R.color.activity_default_bgColor) : Color.BLACK);

        // 竖屏视频占屏幕高度的 30%，横屏铺满
        DisplayMetrics dm = getResources().getDisplayMetrics();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mVideoLayout.getLayoutParams();
        params.width = dm.widthPixels;
        // In portrait the height is 30% of the screen, e.g. a 2400 px tall screen gives a 720 px
        // video area.
        params.height = isPortrait ? (int) (dm.heightPixels * 0.3) : dm.heightPixels;
        mVideoLayout.setLayoutParams(params);
        // The new layout starts its own 5 second hide timer.
        handler.removeMessages(5705);
        handler.sendEmptyMessageDelayed(5705, 5000);
    }

    /**
     * Returns true only when both a user row and a matching device row exist. userId and gid must
     * be non-empty; virNo is matched as given, and when several device rows match, the first is
     * used.
     */
    private boolean loadDevice(Intent intent) {
        String userId = intent.getStringExtra("USERINFO_USERID");
        String gid = intent.getStringExtra("DEVICE_GID");
        String virNo = intent.getStringExtra("DEVICEINFO_VIR_NO");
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
        return userInfo != null && deviceInfo != null;
    }

    private void initTitleBar() {
        mTitleBar.setLeftIcon(R.mipmap.back_white);
        mTitleBar.setRightIcon(R.mipmap.overscreen);
        mTitleBar.setRightPadding((int) DensityUtils.dpToPx(this, 8));
        mTitleBar.setLineVisible(View.GONE);
        mTitleBar.setTitleBackgroundColor(R.color.black_100);
        mTitleBar.setTitleTextColor(Color.WHITE);
        mTitleBar.setTitle(getString(R.string.sd_card_record));
        mTitleBar.setOnClickTitleBar(new TitleBar.OnTitleBarClickListener() {
            @Override
            public void onLeftIconClick(View view) {
                finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }

            @Override
            public void onRightIconClick(View view) {
                // The right title icon switches orientation.
                onClickFlipScreens();
            }
        });
    }

    private void initDateSelector() {
        ArrayList<String> dates = buildDateList();
        layoutManager = new XSLinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mDateSelectorRv.setLayoutManager(layoutManager);
        // 今天在倒数第三项（前后各补两项）
        preSelectedPosition = dates.size() - 1 - 2;
        dateAdapter = new DateSelectorAdapter(this);
        dateAdapter.setOnDateSelectedListener(new DateSelectorAdapter.OnDateSelectedListener() {
            @Override
            public void onDateSelected(String dateStr, TextView tv, int position) {
                // Every tap scrolls the tapped item to the centre, even when it is the date
                // already selected.
                layoutManager.scrollToPositionWithOffset(position, getDateSelectorOffset());
                if (!TextUtils.isEmpty(selectedDateStr) && dateStr.equalsIgnoreCase(selectedDateStr)) {
                    return;
                }
                // "yyyy-MM/dd"
                String[] yearAndRest = dateStr.split("-");
                String[] monthAndDay = yearAndRest[1].split("/");
                if (monthAndDay.length != 2) {
                    return;
                }
                Calendar calendar = Calendar.getInstance();
                calendar.set(Integer.parseInt(yearAndRest[0]), Integer.parseInt(monthAndDay[0]) - 1,
                        Integer.parseInt(monthAndDay[1]), 0, 0, 0);
                // The timeline loop stops before playback stops, and stays stopped until
                // onDeviceAdded or startPlayback restarts it.
                handler.removeMessages(5697);
                // Recording and audio are stopped only while playing.
                if (pbView.isPlaying()) {
                    pbView.stopRecordAndTracking();
                }
                pbView.stopPlayback();
                mScalePanel.clearRecords();
                setPlayIcons(false);
                updateSpeakerIcon(false);
                // Results arrive later through onDeviceAdded, which fills the timeline.
                pbView.searchRecords(calendar.getTime());
                selectedDateStr = dateStr;
                preSelectedPosition = position;
                // Midnight of the chosen day becomes the lower bound for cursor updates in message
                // 5697.
                selectedTimeMillis = calendar.getTimeInMillis();
            }
        });
        dateAdapter.setRecyclerView(mDateSelectorRv);
        dateAdapter.setDates(dates);
        mDateSelectorRv.setAdapter(dateAdapter);
        mDateSelectorRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 停止滑动 1.2 秒后选中居中的日期
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    handler.removeMessages(5701);
                    handler.sendEmptyMessageDelayed(5701, 1200);
                }
            }
        });
    }

    private void initPlaybackListeners() {
        mScalePanel.setTimeSeekBarListener(new ScalePanel.TimeSeekBarListener() {
            @Override
            public void onScrollStart(Date date) {
                // The progress loop is stopped while dragging so it does not move the cursor under
                // the finger.
                handler.removeMessages(5697);
            }

            @Override
            public void onScrollEnd(Date date) {
                // 拖动结束 500ms 后从该时间播放
                handler.removeMessages(5697);
                handler.removeMessages(5699);
                LogUtils.info(TAG, "onScrollEnd : " + new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.getDefault()).format(date));
                Message msg = handler.obtainMessage(5699);
                msg.obj = date;
                handler.sendMessageDelayed(msg, 500);
            }

            @Override
            public void onTimeTextChanged(String timeText) {
                currentTimeTv.setVisibility(View.VISIBLE);
                currentTimeTv.setText(timeText);
                handler.removeMessages(5712);
                // The time text hides 1 s after the last change.
                handler.sendEmptyMessageDelayed(5712, 1000);
            }
        });

        pbView.setPlaybackViewListener(new DeviceEventAdapter() {
            @Override
            public void onStatusChanged(int status) {
                LogUtils.debug(TAG, "onStatusChanged status = " + status);
                // Status 1 means success; any other status is shown with its code, and the page
                // may close.
                if (status == 1) {
                    // 鉴权成功：选中之前的日期，开始搜索录像
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dateAdapter.selectItem(preSelectedPosition);
                        }
                    }, 10);
                } else {
                    showMessageDialogAndMaybeFinish(getString(R.string.video_authorized_err, status), true);
                }
            }

            @Override
            public void onPairResult(int width, int height) {
                // 开始上屏
                setPlayIcons(true);
                if (isPortrait) {
                    mHtoolsLayout.setVisibility(View.VISIBLE);
                }
                handler.removeMessages(5705);
                handler.sendEmptyMessageDelayed(5705, 5000);
                pbView.startTracking();
                updateSpeakerIcon(true);
            }

            @Override
            public void onModeChanged(int mode) {
                super.onModeChanged(mode);
                // The mode value is inserted into the message, and the page may close.
                showMessageDialogAndMaybeFinish(getString(R.string.Your_4G_IPC_device_has_not_updated_the_data_yet, String.valueOf(mode)), true);
            }

            @Override
            public void onListChanged(final ArrayList<String> list) {
                super.onListChanged(list);
                // 有录像的日期标红
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Run on the UI thread because setRedDates changes the adapter.
                        dateAdapter.setRedDates(list);
                    }
                });
            }

            @Override
            public void onCountChanged(int result) {
                LogUtils.debug(TAG, "onCountChanged result = " + result);
                // 播放结束
                if (result == 0) {
                    handler.removeMessages(5697);
                    setPlayIcons(false);
                }
            }

            @Override
            public void onDeviceAdded(GDBeanDeviceInfo info, int count, List<PlaybackDataItem> list, Date date) {
                LogUtils.debug(TAG, "onDeviceAdded count = " + count);
                // An empty or null list leaves the old timeline and keeps the loop stopped.
                if (list != null && list.size() > 0) {
                    mScalePanel.clearRecords();
                    mScalePanel.setRecordsAndResetTime(list, date);
                    handler.removeMessages(5697);
                    // The loop restarts 1 s later to follow playback progress.
                    handler.sendEmptyMessageDelayed(5697, 1000);
                }
            }
        });
    }

    /**
     * A stopped view starts fresh; otherwise it resumes and seeks, so a paused view also jumps to
     * the new time.
     */
    private void startPlayback(Date time) {
        if (pbView.isStopped()) {
            pbView.startPlayback(time);
        } else {
            pbView.resumePlayback();
            pbView.seekPlayback(time);
        }
        setPlayIcons(true);
        // The new start time becomes the lower bound for cursor updates.
        selectedTimeMillis = time.getTime();
        handler.removeMessages(5697);
        handler.sendEmptyMessageDelayed(5697, 1000);
    }

    /**
     * 日期条：今天往前 100 天，前后各补两项，使首尾日期也能滑到中间
     */
    private ArrayList<String> buildDateList() {
        ArrayList<String> list = new ArrayList<>();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM/dd", Locale.getDefault());
        Calendar cal = Calendar.getInstance();
        // 换算到设备所在时区的今天
        cal.add(Calendar.HOUR_OF_DAY, -DateUtils.getTimeZoneHours());
        if (!TextUtils.isEmpty(deviceInfo.getTimezone())) {
            cal.add(Calendar.HOUR_OF_DAY, Integer.valueOf(deviceInfo.getTimezone()));
        }
        // These two copies of today end up as trailing padding after the reverse.
        list.add(sdf.format(cal.getTime()));
        list.add(sdf.format(cal.getTime()));
        // Adds today and the 99 days before it; after the loop cal is 100 days back.
        for (int i = 0; i < 100; i++) {
            list.add(sdf.format(cal.getTime()));
            cal.add(Calendar.DATE, -1);
        }
        // Two copies of the date 100 days back become leading padding.
        list.add(sdf.format(cal.getTime()));
        list.add(sdf.format(cal.getTime()));
        // Reversed so the oldest date comes first and today sits at the end.
        Collections.reverse(list);
        return list;
    }

    private int getDateSelectorOffset() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // The shorter side is used, so the offset is the same in both orientations; e.g. a 1080 px
        // side and a 200 px item give (1080 - 200) / 2 = 440.
        int side = Math.min(dm.widthPixels, dm.heightPixels);
        return (int) ((side - dateAdapter.getItemWidth()) / 2.0f);
    }

    private void setPlayIcons(boolean playing) {
        hPlayPauseIv.setImageResource(playing ? R.mipmap.pause_white : R.mipmap.play_white);
        vPlayPauseIv.setImageResource(playing ? R.mipmap.sd_pause_white : R.mipmap.sd_play_white2);
    }

    private void updateSpeakerIcon(boolean open) {
        // The icon shows on only when audio was requested and the view reports tracking.
        int icon = open && pbView.isTracking() ? R.mipmap.speaker_white : R.mipmap.speaker_off_white;
        hSpeakerIv.setImageResource(icon);
        vSpeakerIv.setImageResource(icon);
    }

    /**
     * Holds the activity weakly so queued messages do not keep it alive; it is created on the main
     * thread, so messages run there.
     */
    private static class PlaybackHandler extends Handler {
        WeakReference<HSDCardPlaybackAty> activityRef;

        PlaybackHandler(HSDCardPlaybackAty activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            HSDCardPlaybackAty activity = activityRef.get();
            // Messages that arrive after the activity is gone or destroyed are dropped.
            if (activity == null || activity.isDestroyed()) {
                return;
            }
            switch (msg.what) {
                // 时间轴跟随播放进度
                case 5697: {
                    // The position in ms becomes a time of day on the view's current date, e.g.
                    // 45296000 ms is 45296 s, set as 12:34:56.
                    int second = activity.pbView.getCurrentPosition() / 1000;
                    // A position of 0 or less leaves the cursor where it is.
                    if (second > 0) {
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(activity.pbView.getCurrentDate());
                        calendar.set(Calendar.HOUR_OF_DAY, second / 3600);
                        calendar.set(Calendar.MINUTE, (second / 60) % 60);
                        calendar.set(Calendar.SECOND, second % 60);
                        // Only times at or after selectedTimeMillis move the cursor.
                        if (calendar.getTimeInMillis() >= activity.selectedTimeMillis) {
                            activity.mScalePanel.setCurrentTime(calendar);
                            activity.mScalePanel.postInvalidate();
                        }
                    }
                    // Reschedules itself every time, so the loop runs until some path removes
                    // 5697.
                    sendEmptyMessageDelayed(5697, 1000);
                    break;
                }
                // 从拖动到的时间播放
                case 5699:
                    activity.startPlayback((Date) msg.obj);
                    break;
                // 日期条停止滑动，选中居中的日期
                case 5701: {
                    // The item two past the first visible one is taken as the centre item;
                    // selecting it runs onDateSelected.
                    int position = activity.layoutManager.findFirstVisibleItemPosition() + 2;
                    activity.layoutManager.scrollToPositionWithOffset(position, activity.getDateSelectorOffset());
                    activity.dateAdapter.selectItem(position);
                    break;
                }
                // 隐藏工具栏
                case 5705:
                    if (activity.isPortrait) {
                        activity.mHtoolsLayout.setVisibility(View.GONE);
                    } else {
                        activity.mVtoolsLayout.setVisibility(View.GONE);
                        activity.mScalePanelLayout.setVisibility(View.GONE);
                    }
                    break;
                // 隐藏拖动时间
                case 5712:
                    activity.currentTimeTv.setVisibility(View.GONE);
                    break;
                default:
                    super.handleMessage(msg);
            }
        }
    }
}
