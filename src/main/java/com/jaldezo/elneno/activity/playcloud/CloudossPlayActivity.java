/*
 * Plays one device channel's recorded video for a chosen day, using a horizontal strip of dates to
 * pick the day and a scale timeline to pick the time within it. Intent extras name a user, gid and
 * channel; the matching device row is loaded from the local database, and the activity finishes if
 * none is found. All delayed UI work goes through one Handler keyed by message codes: ticking the
 * timeline, seeking after a drag, snapping the date strip, and hiding toolbars. A portrait or
 * landscape change re-lays the screen and moves the timeline panel between the root layout and the
 * video layout. onCreate must load the device before any init step, because every later step reads
 * deviceInfo.
 */
package com.jaldezo.elneno.activity.playcloud;

import app.config.AccountStore;
import app.config.DeviceAbilityManager;
import app.util.DateUtils;
import app.util.DensityUtils;
import app.util.DeviceTypeUtil;
import app.util.FileUtils2;
import app.util.ImageSaver;
import app.util.LogUtils;
import app.util.SettingsUtils;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cloud.CloudViewCallback;
import cloud.TimeRange;

import com.jaldezo.elneno.activity.BaseActivity;
import com.jaldezo.elneno.activity.WebPayActivity;
import com.jaldezo.elneno.activity.playback.DateSelectorAdapter;
import com.jaldezo.elneno.activity.playback.SDCardPlaybackAty;
import com.jaldezo.elneno.activity.tenant.MainPlayActivity;
import com.jaldezo.elneno.activity.tenant.ptz.PTZPlayActivity;
import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.greendao.GDBeanDeviceInfoDao;
import com.jaldezo.elneno.greendao.GreenDaoHelper;
import com.jaldezo.elneno.greendao.bean.GDBeanDeviceInfo;
import com.jaldezo.elneno.greendao.bean.GDBeanUserInfo;
import com.jaldezo.elneno.views.TitleBar;
import com.jaldezo.elneno.views.XSLinearLayoutManager;
import com.jaldezo.elneno.views.cloud.SingleCloudView;
import com.jaldezo.elneno.views.timeline.ScalePanel;

import glnk.service.GlnkService;

import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.greendao.AbstractDao;

public class CloudossPlayActivity extends BaseActivity {
    private static final String TAG = "CloudossPlayActivity";

    /**
     * Each code names one kind of delayed task on PlayHandler, so removeMessages with a code
     * cancels only that task's pending posts and leaves the others queued.
     */
    private static final int PLAYBACK_UPDATA_CURTIME = 5924;
    private static final int PLAYBACK_DATE_IDLE = 5925;
    private static final int PLAYBACK_DATE_SELECTED = 5926;
    private static final int UPDATA_SCREEN_CLOSED = 5927;
    private static final int PLAYBACK_SEEKBAR_TO = 5928;
    private static final int PLAYBACK_FLOW_TIPS_SHOW = 5929;
    private static final int COUNT_DOWN_MSG = 5936;
    private static final int RECORD_TIMING_MSG = 5937;
    private static final int PLAYBACK_DATE_RE_SELECT = 5938;
    private static final int GONE_TOOLS_LAYOUT_MSG = 5939;
    private static final int HIDE_TIME_TEXT = 5940;

    @BindView(R.id.status_bar_view)
    View mStatusBarView;

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;

    @BindView(R.id.video_layout)
    RelativeLayout mVideoLayout;

    @BindView(R.id.video_window)
    SingleCloudView mCloudossView;

    @BindView(R.id.h_play_pause_iv)
    ImageView hPlayPauseIv;

    @BindView(R.id.v_play_pause_iv)
    ImageView vPlayPauseIv;

    @BindView(R.id.go_to_live)
    TextView goToLive;

    @BindView(R.id.sd_card_item_iv)
    ImageView sdCardItemIv;

    @BindView(R.id.h_tools_layout)
    LinearLayout mHtoolsLayout;

    @BindView(R.id.v_tools_layout)
    LinearLayout mVtoolsLayout;

    @BindView(R.id.root_layout)
    RelativeLayout mRootView;

    @BindView(R.id.date_selector_rv)
    RecyclerView mDateSelectorRv;

    @BindView(R.id.date_selector_layout)
    LinearLayout mDateSelectorLayout;

    @BindView(R.id.scale_panel_layout)
    LinearLayout mScalePanelLayout;

    @BindView(R.id.cloud_service_layout)
    RelativeLayout cloudServiceLayout;

    @BindView(R.id.cloud_service_tv)
    TextView cloudServiceTv;

    @BindView(R.id.cloud_service_status_tv)
    TextView cloudServiceStatusTv;

    @BindView(R.id.alarm_tips_layout)
    LinearLayout alarmTipsLayout;

    @BindView(R.id.current_time_tv)
    TextView currentTimeTv;

    @BindView(R.id.cloud_sdcard_layout)
    RelativeLayout cloudOrSdcardLayout;

    @BindView(R.id.scale_panel)
    ScalePanel mScalePanel;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    /**
     * Lays the date strip out horizontally; it is created once and reused if initDateSelector runs
     * again.
     */
    XSLinearLayoutManager dateLayoutManager;
    DateSelectorAdapter dateSelectorAdapter;
    /**
     * Holds the last date string handed to playCloud, in the "yyyy-MM/dd" form from buildDateList;
     * onDateSelected compares against it so the same day is not started twice.
     */
    private String preDateStr;
    /**
     * Adapter index of the last played date; restoreDatePosition and scrollToDatePosition select
     * this index again.
     */
    private int datePosition;
    /**
     * Set in onConfigurationChanged; it decides which toolbar the video tap and auto-hide act on.
     */
    private boolean isPortrait;

    private GDBeanUserInfo userInfo;
    private GDBeanDeviceInfo deviceInfo;

    private PlayHandler handler;

    /**
     * Epoch milliseconds of the last requested start or seek point; the timeline tick never moves
     * the panel to a time earlier than this.
     */
    private long playbackTime;
    private long lastTickTime = 0L;

    private boolean isRecording;

    TextView countdownTv;
    int countdown;

    private View contentView;

    /**
     * Holds the activity weakly, so delayed messages still queued after the screen closes do not
     * keep it alive. Every message is dropped once the activity is gone, finishing or destroyed.
     */
    private static class PlayHandler extends Handler {
        WeakReference<CloudossPlayActivity> activityRef;

        PlayHandler(CloudossPlayActivity aty) {
            activityRef = new WeakReference<>(aty);
        }

        @Override
        public void handleMessage(android.os.Message msg) {
            CloudossPlayActivity activity = activityRef.get();
            if (activity == null) return;
            if (activity.isDestroyed() || activity.isFinishing()) return;

            switch (msg.what) {
                case PLAYBACK_UPDATA_CURTIME:
                    // The player position is in milliseconds; zero is taken as not started yet, so
                    // the tick retries after 1100 ms without touching the timeline.
                    int playPosition = activity.mCloudossView.getCurrentPosition();
                    if (playPosition == 0) {
                        sendEmptyMessageDelayed(PLAYBACK_UPDATA_CURTIME, 1100);
                        return;
                    }

                    // The position is read as a time of day on the player's current date. For
                    // example, 3,723,000 ms gives 3723 s, so h=1, m=2, s=3, and the panel moves to
                    // 01:02:03 on that day.
                    int timeSec = playPosition / 1000;
                    int h = timeSec / 3600;
                    int m = (timeSec / 60) % 60;
                    int s = timeSec % 60;

                    Date current = activity.mCloudossView.getCurrentDate();
                    Calendar currentCal = Calendar.getInstance();
                    currentCal.setTime(current);
                    currentCal.set(Calendar.HOUR_OF_DAY, h);
                    currentCal.set(Calendar.MINUTE, m);
                    currentCal.set(Calendar.SECOND, s);

                    // only move the timeline forward from the last requested playback time
                    if (currentCal.getTime().getTime() - activity.playbackTime >= 0) {
                        activity.mScalePanel.setCurrentTime(currentCal);
                        activity.mScalePanel.postInvalidate();
                    }
                    // The tick reschedules itself every second; it stops only when a caller
                    // removes PLAYBACK_UPDATA_CURTIME, as a drag end, new range data and onDestroy
                    // do.
                    sendEmptyMessageDelayed(PLAYBACK_UPDATA_CURTIME, 1000);
                    break;
                case PLAYBACK_DATE_SELECTED:
                    activity.scrollToDatePosition();
                    break;
                case PLAYBACK_DATE_IDLE:
                    activity.onDateSlideIdle();
                    break;
                case PLAYBACK_FLOW_TIPS_SHOW:
                    activity.restoreDatePosition();
                    break;
                case PLAYBACK_SEEKBAR_TO:
                    Date date = (Date) msg.obj;
                    LogUtils.info(TAG, "SafeHandler obtain PLAYBACK_SEEKBAR_TO : " + date.getTime());
                    activity.seekPlaybackTo(date);
                    break;
                // Hides whichever toolbar the current orientation shows: the horizontal one in
                // portrait, and the vertical one plus the timeline in landscape.
                case GONE_TOOLS_LAYOUT_MSG:
                    removeMessages(GONE_TOOLS_LAYOUT_MSG);
                    if (activity.isPortrait) {
                        activity.mHtoolsLayout.setVisibility(View.GONE);
                    } else {
                        activity.mVtoolsLayout.setVisibility(View.GONE);
                        activity.mScalePanelLayout.setVisibility(View.GONE);
                    }
                    break;
                // Sent 200 ms after a timeline drag starts or ends; it re-applies the immersive
                // flags only while the screen is in landscape.
                case UPDATA_SCREEN_CLOSED:
                    if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        activity.applySystemUiFlags();
                    }
                    break;
                case HIDE_TIME_TEXT:
                    removeMessages(HIDE_TIME_TEXT);
                    activity.currentTimeTv.setVisibility(View.GONE);
                    break;

                // Polls once a second after a seek. Loading is hidden once the position reads
                // nonzero; a zero value keeps the poll running.
                case PLAYBACK_DATE_RE_SELECT:
                    removeMessages(PLAYBACK_DATE_RE_SELECT);
                    if (activity.mCloudossView != null) {
                        long time = activity.mCloudossView.getCurrentPosition();
                        LogUtils.debug(TAG, "handleMessage time = " + time);
                        if(time !=0) {
                            activity.mCloudossView.hideLoading();
                        } else {
                            sendEmptyMessageDelayed(PLAYBACK_DATE_RE_SELECT, 1000);
                        }
                    }
                    break;

                // The label shows the value before it is decremented. The loop ends on the first
                // tick whose value is negative, and then the saved date is selected again.
                case COUNT_DOWN_MSG:
                    int c = activity.countdown;
                    activity.countdownTv.setText(String.valueOf(c));
                    activity.countdown--;
                    if (c >= 0) {
                        sendEmptyMessageDelayed(COUNT_DOWN_MSG, 1000);
                    } else {
                        removeMessages(COUNT_DOWN_MSG);
                        activity.restoreDatePosition();
                    }
                    break;

                // Keeps rescheduling itself once a second only while isRecording is true.
                case RECORD_TIMING_MSG:
                    removeMessages(RECORD_TIMING_MSG);
                    if (activity.isRecording) sendEmptyMessageDelayed(RECORD_TIMING_MSG, 1000);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Moves the timeline panel under a different parent for each orientation. It is removed from
     * its current parent first, because a view with a parent cannot be added again.
     */
    private void updateScalePanelLayout(Configuration newConfig) {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        // The same LayoutParams object is changed and then picked up by addView. In landscape,
        // with a 2000 px width, a 1080 px height, 80 dp at 160 px and a 50 px status bar, the
        // width becomes 2000 - 160 + 100 = 1940 and the top margin 920, so the panel overlays the
        // bottom of the video.
        RelativeLayout.LayoutParams scaleParams = (RelativeLayout.LayoutParams) mScalePanelLayout.getLayoutParams();
        ((RelativeLayout) mScalePanelLayout.getParent()).removeView(mScalePanelLayout);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            scaleParams.width = (int) (screenWidth - DensityUtils.dpToPx(this, 80) + 2 * getStatusBarHeight());
            scaleParams.setMargins(0, (int) (screenHeight - DensityUtils.dpToPx(this, 80)), 0, 0);

            mVideoLayout.addView(mScalePanelLayout);
            // Landscape backgrounds are made translucent so the video shows through the overlay;
            // portrait sets the panel back to 0xff, fully opaque.
            mScalePanel.getBackground().setAlpha(0x4c);
            mDateSelectorLayout.getBackground().setAlpha(0x4c);
            mVtoolsLayout.getBackground().setAlpha(0x80);
            // Raised so the vertical toolbar draws above the panel just added to the same layout.
            mVtoolsLayout.bringToFront();
        } else {
            scaleParams.width = screenWidth;
            scaleParams.setMargins(0, 0, 0, 0);

            mRootView.addView(mScalePanelLayout);
            mScalePanel.getBackground().setAlpha(0xff);
        }
    }

    /**
     * Sizes the video area: full width plus two status-bar heights in landscape, and 30 percent of
     * the screen height in portrait. For example, a 2000 px tall portrait screen gives 600 px.
     */
    private void updateVideoLayout(Configuration newConfig) {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        int screenHeight = getWindowManager().getDefaultDisplay().getHeight();

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mVideoLayout.getLayoutParams();
        //横屏
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            lp.width = screenWidth + 2 * getStatusBarHeight();
            // A nonzero saved "spScreenWidth" setting takes priority over the display height as
            // the landscape height.
            int spWidth = SettingsUtils.getIntSetting("spScreenWidth");
            if (spWidth != 0) {
                lp.height = spWidth;
            } else {
                lp.height = screenHeight;
            }
            lp.setMargins(0, 0, 0, 0);
            //视频条全屏展示时，点击视频区域切换功能条的显示
            mVideoLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    int vtools = mVtoolsLayout.getVisibility();
                    mVtoolsLayout.setVisibility(vtools == View.VISIBLE ? View.GONE : View.VISIBLE);

                    int scale = mScalePanelLayout.getVisibility();
                    mScalePanelLayout.setVisibility(scale == View.VISIBLE ? View.GONE : View.VISIBLE);
                    return false;
                }
            });
        } else {
            //竖屏
            lp.width = screenWidth;
            lp.height = (int) (screenHeight * 0.3);
            // Portrait drops the touch toggle; the video_window click in onClick handles the tools
            // there.
            mVideoLayout.setOnTouchListener(null);
        }
        mVideoLayout.setLayoutParams(lp);
        mVideoLayout.invalidate();
    }

    /**
     * Shows the subscription prompt and hides the timeline, date strip and alarm tips only when
     * the status is exactly "0". Any other value, including null, shows the playback controls.
     */
    private void initCloudServiceStatus() {
        String status = deviceInfo.getStatus();
        LogUtils.debug(TAG, "initCloudServiceStatus status = " + status);
        if ("0".equals(status)) {
            mCloudossView.hideLoading();
            cloudServiceTv.setText(getString(R.string.cloud_service_delay));
            cloudServiceStatusTv.setText(getString(R.string.go_to_subscribe));
            cloudServiceLayout.setBackgroundResource(R.drawable.bg_circle_f2f2f2);
            cloudServiceLayout.setVisibility(View.VISIBLE);
            mScalePanelLayout.setVisibility(View.GONE);
            mDateSelectorLayout.setVisibility(View.GONE);
            alarmTipsLayout.setVisibility(View.GONE);
        } else {
            cloudServiceLayout.setVisibility(View.GONE);
            mScalePanelLayout.setVisibility(View.VISIBLE);
            mDateSelectorLayout.setVisibility(View.VISIBLE);
            alarmTipsLayout.setVisibility(View.VISIBLE);
        }
        cloudOrSdcardLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Returns early if the timeline is not bound, and then no timeline or player callbacks are
     * registered.
     */
    private void initCloudListeners() {
        if (mScalePanel == null) {
            return;
        }
        mScalePanel.setTimeSeekBarListener(new ScalePanel.TimeSeekBarListener() {
            @Override
            public void onScrollStart(Date date) {
                handler.sendEmptyMessageDelayed(UPDATA_SCREEN_CLOSED, 200);
            }

            @Override
            public void onScrollEnd(Date date) {
                // seek after a short delay instead of right away
                handler.sendEmptyMessageDelayed(UPDATA_SCREEN_CLOSED, 200);
                // The pending seek is removed before a new one is posted. As a result, only the
                // last drag within one second reaches seekPlaybackTo.
                handler.removeMessages(PLAYBACK_UPDATA_CURTIME);
                handler.removeMessages(PLAYBACK_SEEKBAR_TO);

                Message msg = handler.obtainMessage(PLAYBACK_SEEKBAR_TO);
                msg.obj = date;
                handler.sendMessageDelayed(msg, 1000);

                // 开始计时
                Message ms = handler.obtainMessage(PLAYBACK_UPDATA_CURTIME);
                // The tick is held off for 15 s after a drag, so the dragged position stays on the
                // panel until then instead of being overwritten by the player position.
                handler.sendMessageDelayed(ms, 1000 * 15);

                // Starts the once-a-second poll that hides loading when the player reports a
                // nonzero position.
                handler.sendEmptyMessageDelayed(PLAYBACK_DATE_RE_SELECT, 1000);
            }

            @Override
            public void onTimeTextChanged(String time) {
                if (CloudossPlayActivity.this.currentTimeTv.getVisibility() == View.GONE) {
                    CloudossPlayActivity.this.currentTimeTv.setVisibility(View.VISIBLE);
                }
                CloudossPlayActivity.this.currentTimeTv.setText(time);
                handler.removeMessages(HIDE_TIME_TEXT);
                handler.sendEmptyMessageDelayed(HIDE_TIME_TEXT, 1000);
            }

        });

        mCloudossView.setCloudViewListener(new CloudViewCallback() {

            @Override
            public void onCloudRemoteDataReady(GDBeanDeviceInfo device, int count, ArrayList<TimeRange> list, int chn) {
                LogUtils.info(TAG, "CloudView.onCloudRemoteDataReady count:"
                        + count + " list.size:" + (list == null ? 0 : list.size()));
                // A null or empty range list leaves the timeline, the tick and the icons as they
                // are.
                if (list == null || list.size() == 0) {
                    return;
                }
                handler.removeMessages(PLAYBACK_UPDATA_CURTIME);
                // Loads the ranges for the player's current date and restarts the tick after 500
                // ms, so only one tick loop is running.
                mScalePanel.setTimeRanges(list, mCloudossView.getCurrentDate());
                handler.sendEmptyMessageDelayed(PLAYBACK_UPDATA_CURTIME, 500);
                hPlayPauseIv.setImageResource(R.mipmap.pause_white);
                vPlayPauseIv.setImageResource(R.mipmap.sd_pause_white);
            }

            @Override
            public void onCloudPlayerStart() {
                // startSeeking runs 500 ms after the player reports its start, on the main thread
                // through the handler. onDestroy clears this runnable too.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mCloudossView.startSeeking();
                    }
                }, 500);
            }

            @Override
            public void onCloudPlayerEnd(int errorCode) {
                super.onCloudPlayerEnd(errorCode);
            }

        });
    }

    /**
     * 初始化日期选择器
     */
    private void initDateSelector() {
        // Fills the strip from buildDateList. The two padding entries at each end let the first
        // and last real dates reach the centre slot.
        ArrayList<String> dateArr = buildDateList();

        if (dateLayoutManager == null) {
            dateLayoutManager = new XSLinearLayoutManager(CloudossPlayActivity.this);
            dateLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        }
        // With the 104 entries from buildDateList this is 101, today's real entry, just before the
        // two trailing copies of today.
        datePosition = dateArr.size() - 1 - 2;

        mDateSelectorRv.setLayoutManager(dateLayoutManager);
        if (dateSelectorAdapter == null) {
            dateSelectorAdapter = new DateSelectorAdapter(CloudossPlayActivity.this);
            dateSelectorAdapter.setOnDateSelectedListener(new DateSelectorAdapter.OnDateSelectedListener() {
                @Override
                public void onDateSelected(String dateStr, TextView view, int position) {
                    LogUtils.info(TAG, "onSelected : " + dateStr + " " + position);
                    int sw = mScalePanel.getWidth();
                    LogUtils.debug(TAG, "onSelected width = " + sw);
                    // The strip is treated as five item slots of the panel's width. With a 1000 px
                    // panel, items are 200 px wide and the offset is 400 px, which puts the chosen
                    // item in the middle slot.
                    int itemWidth = sw / 5;
                    int offset = itemWidth * 2;
                    dateLayoutManager.scrollToPositionWithOffset(position, offset);

                    // A null view only scrolls; one second later it selects datePosition again and
                    // leaves playback unchanged.
                    if (view == null) {
                        handler.sendEmptyMessageDelayed(PLAYBACK_DATE_SELECTED, 1000);
                        return;
                    }
                    // Cancels the pending snap from the scroll listener, so a selection is not
                    // followed by a second one.
                    handler.removeMessages(PLAYBACK_DATE_IDLE);
                    if (mCloudossView.isPlaying()) {
                        mCloudossView.stopPlaying();
                        mScalePanel.clearRecords();
                    }
                    hPlayPauseIv.setImageResource(R.mipmap.play_white);
                    vPlayPauseIv.setImageResource(R.mipmap.sd_play_white2);
                    LogUtils.debug(TAG, "onSelected dateStr = " + dateStr + "\npreDateStr = " + preDateStr);
                    // Playback restarts only for a date different from preDateStr.
                    if (preDateStr == null || TextUtils.isEmpty(preDateStr) ||
                            !dateStr.equalsIgnoreCase(preDateStr)) {
                        // Splitting on "-" gives the year and "MM/dd", and splitting that on "/"
                        // gives month and day. If the second split does not give exactly two
                        // parts, the method returns without playing or updating state.
                        String[] dateStrs = dateStr.split("-");
                        String yearStr = dateStrs[0];
                        String otherStr = dateStrs[1];
                        Calendar calendar = Calendar.getInstance();
                        String[] otherStrs = otherStr.split("/");
                        if (otherStrs.length != 2) return;

                        // Calendar months are zero-based, hence the minus one; hours and minutes
                        // are zero, so playback starts at the beginning of that day.
                        calendar.set(Integer.parseInt(yearStr), Integer.parseInt(otherStrs[0]) - 1,
                                Integer.parseInt(otherStrs[1]), 0, 0, 7);
                        mCloudossView.playCloud(deviceInfo, 0, calendar.getTime());
                        preDateStr = dateStr;
                        datePosition = position;
                        // Recording the start time keeps the tick from moving the timeline before
                        // the new day's start.
                        playbackTime = calendar.getTime().getTime();
                    }
                }
            });
        }

        dateSelectorAdapter.setRecyclerView(mDateSelectorRv);
        dateSelectorAdapter.setDates(dateArr);
        mDateSelectorRv.setAdapter(dateSelectorAdapter);
        mDateSelectorRv.setItemAnimator(new DefaultItemAnimator());
        mDateSelectorRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    // Each idle state replaces the pending snap, so the strip snaps once, 1200 ms
                    // after it comes to rest.
                    case RecyclerView.SCROLL_STATE_IDLE:
                        LogUtils.debug(TAG, "onScrollStateChanged 日期滚动 = ");
                        handler.removeMessages(PLAYBACK_DATE_IDLE);
                        handler.sendEmptyMessageDelayed(PLAYBACK_DATE_IDLE, 1200);
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * Reads the same three extras that onClick passes on. A missing user id returns quietly with
     * deviceInfo still null, which makes onCreate finish.
     */
    private void loadDeviceFromIntent(Intent i) {
        if (i == null) return;
        String userid = i.getStringExtra("USERINFO_USERID");
        String gid = i.getStringExtra("DEVICE_GID");
        String vir_no =i.getStringExtra("DEVICEINFO_VIR_NO");
        if (TextUtils.isEmpty(userid)) {
            return;
        }

        AbstractDao dao = GreenDaoHelper.Instance().getUserInfoDao();
        // The lookup runs only while userInfo is null; a later call shows a parameter error and
        // finishes instead.
        if (userInfo == null) {
            userInfo = (GDBeanUserInfo) dao.load(userid);

            // The device must match user id, gid and channel together; when several rows match,
            // the first one is used.
            List<GDBeanDeviceInfo> list = GreenDaoHelper.Instance().getDeviceInfoDao()
                    .queryBuilder()
                    .where(GDBeanDeviceInfoDao.Properties.Userid.eq(userid), GDBeanDeviceInfoDao.Properties.Gid.eq(gid),GDBeanDeviceInfoDao.Properties.Vir_chn_no.eq(vir_no))
                    .list();
            if (list != null && list.size() > 0) {
                deviceInfo = list.get(0);
            }
            if (deviceInfo == null) {
                showLongToast(R.string.parameter_error);
                finish();
                return;
            }
            // Registers the device's gid with the service before any init step or playback begins.
            GlnkService.getInstance().addGid(deviceInfo.getGid());
        } else {
            showLongToast(R.string.parameter_error);
            finish();
        }
    }

    private void initTitleBar() {
        mTitleBar.setLeftIcon(R.mipmap.back_white);
        mTitleBar.setRightIcon(R.mipmap.overscreen);
        mTitleBar.setRightPadding((int) DensityUtils.dpToPx(this, 8));
        mTitleBar.setLineVisible(View.GONE);
        mTitleBar.setTitleBackgroundColor(R.color.black_100);
        mTitleBar.setTitleTextColor(Color.WHITE);
        mTitleBar.setTitle(getString(R.string.cloud_record));
        mTitleBar.setOnClickTitleBar(new TitleBar.OnTitleBarClickListener() {
            @Override
            public void onLeftIconClick(View view) {
                finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }

            @Override
            public void onRightIconClick(View view) {
                // Requests the orientation opposite to the current one; onClickFlipScreens does
                // the same.
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        });
    }

    /**
     * Snaps the strip after scrolling stops. The item two places after the first visible one is
     * the middle of five, so first visible 40 selects 42. First visible 0 selects 2, the oldest
     * real day; first visible 99 selects 101, which is today.
     */
    private void onDateSlideIdle() {
        int position = dateLayoutManager.findFirstVisibleItemPosition();
        int sw = mScalePanel.getWidth();

        LogUtils.debug(TAG, "onDateSlideIdle width = " + sw);
        int itemWidth = sw / 5;
        int offset = itemWidth * 2;
        dateLayoutManager.scrollToPositionWithOffset(position + 2, offset);

        LogUtils.debug(TAG, "onDateSlideIdle 滚动到 position = " + (position + 2));

        // 调整中心点的位置。
        dateSelectorAdapter.selectItem(position + 2);
    }

    /**
     * Index 0 is a padding entry, so it maps to 2, the first index that can sit in the middle
     * slot.
     */
    private void restoreDatePosition() {
        if (datePosition == 0) {
            dateSelectorAdapter.selectItem(2);
        } else {
            dateSelectorAdapter.selectItem(datePosition);
        }
    }

    private void scrollToDatePosition() {
        dateSelectorAdapter.selectItem(datePosition);
    }

    /* 正在播放时跳转到该时间，否则从该时间开始播放到当天结束。 */
    private void seekPlaybackTo(Date date) {
        // While a video is playing the player seeks within it; otherwise a new interval runs from
        // the dropped time to 23:59:50 of the same calendar day.
        if (mCloudossView.isPlaying()) {
            Calendar selectedCal = Calendar.getInstance();
            selectedCal.setTime(date);
            LogUtils.debug(TAG, "seekBarByItemMoveTo hour = " + selectedCal.get(Calendar.HOUR_OF_DAY)
                    + "\nminute = " + selectedCal.get(Calendar.MINUTE)
                    + "\nsecond = " + selectedCal.get(Calendar.SECOND));
            mCloudossView.seekToDate(date);
        } else {
            Calendar selectedCal = Calendar.getInstance();
            selectedCal.setTime(date);
            selectedCal.set(Calendar.HOUR_OF_DAY, 23);
            selectedCal.set(Calendar.MINUTE, 59);
            selectedCal.set(Calendar.SECOND, 50);
            mCloudossView.playCloudInterval(deviceInfo, 0, date, date, selectedCal.getTime());
        }
        hPlayPauseIv.setImageResource(R.mipmap.pause_white);
        vPlayPauseIv.setImageResource(R.mipmap.sd_pause_white);
        // Later ticks earlier than this time do not move the timeline.
        playbackTime = date.getTime();
    }

    /**
     * Builds the strip's date labels in the device's zone. Now is shifted by minus
     * DateUtils.getTimeZoneHours() and plus the device's timezone hours. The device timezone must
     * be whole-number text, because Integer.valueOf throws NumberFormatException on anything else,
     * including null.
     */
    public ArrayList<String> buildDateList() {
        ArrayList<String> dates = new ArrayList<>();
        final Date today = new Date();
        final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM/dd", Locale.getDefault());
        final Calendar ago = Calendar.getInstance();
        ago.setTime(today);
        ago.add(Calendar.HOUR_OF_DAY, -DateUtils.getTimeZoneHours());
        ago.add(Calendar.HOUR_OF_DAY, Integer.valueOf(deviceInfo.getTimezone()));

        final Calendar behind = Calendar.getInstance();
        behind.setTime(today);
        behind.add(Calendar.HOUR_OF_DAY, -DateUtils.getTimeZoneHours());
        behind.add(Calendar.HOUR_OF_DAY, Integer.valueOf(deviceInfo.getTimezone()));
        behind.add(Calendar.DAY_OF_MONTH, 2);

        //第一个补充为当前天数
        dates.add(dateFormat.format(ago.getTime()));
        dates.add(dateFormat.format(ago.getTime()));

        for (int i = 0; i < 100; i++) {
            dates.add(dateFormat.format(ago.getTime()));
            ago.add(Calendar.DAY_OF_MONTH, -1);
        }

        //最后一个补充为100天前
        behind.add(Calendar.DAY_OF_MONTH, -(100 + 4));
        dates.add(dateFormat.format(ago.getTime()));
        dates.add(dateFormat.format(ago.getTime()));

        // After the reversal the list holds 104 entries, oldest first. Indices 0 and 1 hold the
        // day 100 days back, 2 to 101 run from 99 days back to today, and 102 and 103 repeat
        // today.
        Collections.reverse(dates);
        return dates;
    }

    /**
     * setSystemUiVisibility replaces the whole flag value, so any flags set earlier on this view
     * are dropped, not merged.
     */
    private void applySystemUiFlags() {
        contentView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_IMMERSIVE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED    //锁屏显示
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD          //点亮手机时锁屏自动隐藏
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON            //点亮屏幕
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);          //保持屏幕亮起

        // From API 27 the Activity methods are also called, alongside the window flags above.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O_MR1) {
            // 8.1及以上
            setTurnScreenOn(true);
            setShowWhenLocked(true);
        }
        // The inflated root is kept in contentView, because applySystemUiFlags sets its flags on
        // this view.
        contentView = getLayoutInflater().inflate(R.layout.activity_cloudoss_play, null);
        setContentView(contentView);
        ButterKnife.bind(this);

        //init fields.
        preDateStr = null;
        datePosition = 0;

        if (savedInstanceState != null) {
            // Reads the key that onSaveInstanceState writes.
            datePosition = savedInstanceState.getInt("DATE_SELECTOR_POSITION");
        }

        // The handler must exist before the init steps and onConfigurationChanged, all of which
        // post messages to it.
        handler = new PlayHandler(this);

        // The device must load before the init steps, because each of them reads deviceInfo.
        loadDeviceFromIntent(getIntent());
        if (deviceInfo == null) {
            finish();
            return;
        }

        //init title bar
        initTitleBar();

        //init date bar
        initDateSelector();

        initCloudListeners();

        // Only when the status is not "0" is the saved or default date selected again one second
        // after start.
        if (!"0".equals(deviceInfo.getStatus())) {
            handler.sendEmptyMessageDelayed(PLAYBACK_FLOW_TIPS_SHOW, 1000);
        }

        LogUtils.debug(TAG, "onCreate mDeviceInfo.getGid_type() = " + deviceInfo.getGid_type());

        // Runs the orientation layout once for the starting configuration, so the first screen
        // gets the same visibility and sizing as a later rotation.
        onConfigurationChanged(getResources().getConfiguration());
    }

    @OnClick({R.id.cloud_service_layout, R.id.go_to_live, R.id.sd_card_item_iv, R.id.video_window})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.go_to_live:

                Intent i = new Intent();
                String gid =  deviceInfo.getGid();
                // Device type 1 always opens the plain live screen; other types open the PTZ
                // screen only when the PTZ ability is enabled.
                if (1 == DeviceTypeUtil.getDeviceType(gid)) {
                    // IP类型的设备
                    i.setClass(this, MainPlayActivity.class);
                } else {
                    boolean isSupportPTZ = DeviceAbilityManager.getInstance().isAbilityEnabled(gid, "PTZ");
                    if (isSupportPTZ) {
                        // 支持云台设备
                        i.setClass(this, PTZPlayActivity.class);
                    } else {
                        // 不支持云台设备
                        i.setClass(this, MainPlayActivity.class);
                    }
                }
                // These three extras are the ones loadDeviceFromIntent reads, so the next screen
                // can find the same device.
                i.putExtra("USERINFO_USERID",userInfo.getUserid());
                i.putExtra("DEVICE_GID", deviceInfo.getGid());
                i.putExtra("DEVICEINFO_VIR_NO", deviceInfo.getVir_chn_no());

                startActivity(i);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                finish();
                break;
            case R.id.sd_card_item_iv:
                Intent intent = new Intent();
                intent.setClass(this, SDCardPlaybackAty.class);
                intent.putExtra("USERINFO_USERID",userInfo.getUserid());
                intent.putExtra("DEVICE_GID", deviceInfo.getGid());
                intent.putExtra("DEVICEINFO_VIR_NO", deviceInfo.getVir_chn_no());

                startActivity(intent);
                finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            // Showing the tools schedules the five-second auto-hide; hiding them cancels it, so a
            // stale hide cannot fire later.
            case R.id.video_window:
                if (isPortrait) {
                    if (mHtoolsLayout.getVisibility() == View.VISIBLE) {
                        handler.removeMessages(GONE_TOOLS_LAYOUT_MSG);
                        mHtoolsLayout.setVisibility(View.GONE);
                    } else {
                        handler.removeMessages(GONE_TOOLS_LAYOUT_MSG);
                        handler.sendEmptyMessageDelayed(GONE_TOOLS_LAYOUT_MSG, 5000);
                        mHtoolsLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (mVtoolsLayout.getVisibility() == View.VISIBLE) {
                        handler.removeMessages(GONE_TOOLS_LAYOUT_MSG);
                        mVtoolsLayout.setVisibility(View.GONE);
                        mScalePanelLayout.setVisibility(View.GONE);
                    } else {
                        handler.removeMessages(GONE_TOOLS_LAYOUT_MSG);
                        handler.sendEmptyMessageDelayed(GONE_TOOLS_LAYOUT_MSG, 5000);
                        mVtoolsLayout.setVisibility(View.VISIBLE);
                        mScalePanelLayout.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case R.id.cloud_service_layout:
                String payModel = deviceInfo.getPay_model();

                // When both gid_type and pay_model are "1", a dialog is shown instead of opening
                // the payment page.
                if ("1".equals(deviceInfo.getGid_type()) && "1".equals(payModel)) {
                    //社区设备
                    showMessageDialog(getString(R.string.contact_property_mgr));
                    return;
                }

                Intent webIntent = new Intent(this, WebPayActivity.class);
                webIntent.putExtra("USERINFO_USERID",userInfo.getUserid());
                webIntent.putExtra("DEVICE_GID", deviceInfo.getGid());
                webIntent.putExtra("DEVICEINFO_VIR_NO",deviceInfo.getVir_chn_no());


                startActivity(webIntent);
                finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                break;
            default:
                break;
        }
    }

    @OnClick(R.id.h_flip_screens_iv)
    public void onClickFlipScreens() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @OnClick({R.id.h_play_pause_iv, R.id.v_play_pause_iv})
    public void onClickPlay(ImageView view) {
        handler.removeMessages(GONE_TOOLS_LAYOUT_MSG);
        handler.sendEmptyMessageDelayed(GONE_TOOLS_LAYOUT_MSG, 5000);
        if (mCloudossView.isPaused()) {
            mCloudossView.resume();
            hPlayPauseIv.setImageResource(R.mipmap.pause_white);
            vPlayPauseIv.setImageResource(R.mipmap.sd_pause_white);
        } else {
            mCloudossView.pause();
            hPlayPauseIv.setImageResource(R.mipmap.play_white);
            vPlayPauseIv.setImageResource(R.mipmap.sd_play_white2);
        }
    }

    @OnClick(R.id.h_snapshot_iv)
    public void OnClickedSnapshot(ImageView view) {
        // Up to API 28 the storage permission is required. Without it the permission is requested,
        // this tap is dropped, and a later tap takes the picture.
        if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.P) {

            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {

                // Permission is not granted
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        1);
                return;
            }
        }

        handler.removeMessages(GONE_TOOLS_LAYOUT_MSG);
        handler.sendEmptyMessageDelayed(GONE_TOOLS_LAYOUT_MSG, 5000);

        if (deviceInfo == null) return;

        // Capturing and saving run off the main thread; nothing is saved or played when snapshot
        // returns null.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = mCloudossView.snapshot();

                if (bitmap != null) {
                    String userId = deviceInfo.getUserid();
                    String mac = deviceInfo.getGid();
                    String channel = deviceInfo.getVir_chn_no();
                    String albumName = mac;

                    // The album name is the building name for gid_type "1" and the device name
                    // otherwise, falling back to the gid when empty.
                    if ("1".equals(deviceInfo.getGid_type())) {
                        // 社区型
                        albumName = deviceInfo.getBuliding_name();
                    } else {
                        albumName = deviceInfo.getDevname();
                    }

                    if (TextUtils.isEmpty(albumName)) {
                        albumName = mac;
                    }

                    if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.P) {
                        //Android Q（安卓10）及以上保存图片使用 MediaStore
                        ImageSaver.saveToMediaStore(CloudossPlayActivity.this, bitmap, albumName);
                    } else {
                        //Android Q（安卓10）以下保存图片
                        ImageSaver.saveToFile(CloudossPlayActivity.this, bitmap, albumName);
                    }
                    //播放提示音
                    Uri ringUri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.snapshot);
                    Ringtone r = RingtoneManager.getRingtone(getApplicationContext(), ringUri);
                    r.play();
                    showShortToast(R.string.capture_snapshot_success);
                }
            }
        }).start();
    }

    @OnClick(R.id.v_vedio_iv)
    public void OnClickedVideoRecord() {
        if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.P) {
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {

                // Permission is not granted
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        1);
                return;
            }
        }

        handler.removeMessages(GONE_TOOLS_LAYOUT_MSG);
        handler.sendEmptyMessageDelayed(GONE_TOOLS_LAYOUT_MSG, 5000);
        if (deviceInfo == null) return;

        // The same button toggles recording; stopping it shows the saved-to-album toast.
        if (mCloudossView.isRecording()) {
            mCloudossView.stopRecording();
            showShortToast(R.string.video_been_saved_to_the_album);
        } else {
            String filePath = null;
            String userId = deviceInfo.getUserid();
            String mac = deviceInfo.getGid();
            String channel = deviceInfo.getVir_chn_no();
            String albumName = mac;

            // Above API 28 the file path is built from the gid, channel and user id with an mp4
            // extension; otherwise it is a path under the album folder.
            if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.P) {
                filePath = FileUtils2.buildMediaFilePath(this, mac, channel, userId, "mp4");
            } else {
                if ("1".equals(deviceInfo.getGid_type())) {
                    // 社区型
                    albumName = deviceInfo.getBuliding_name();
                } else {
                    albumName = deviceInfo.getDevname();
                }

                if (TextUtils.isEmpty(albumName)) {
                    albumName = mac;
                }

                filePath = FileUtils2.getVideoSavePath(this, albumName);
            }
            mCloudossView.startRecording(filePath);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        handler.removeMessages(GONE_TOOLS_LAYOUT_MSG);
        handler.sendEmptyMessageDelayed(GONE_TOOLS_LAYOUT_MSG, 5000);

        mScalePanelLayout.setVisibility(View.VISIBLE);

        int orientation = newConfig.orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            isPortrait = true;
            mVtoolsLayout.setVisibility(View.GONE);
            mHtoolsLayout.setVisibility(View.VISIBLE);
            mStatusBarView.setVisibility(View.VISIBLE);
            mTitleBar.setVisibility(View.VISIBLE);
            alarmTipsLayout.setVisibility(View.VISIBLE);
            goToLive.setVisibility(View.VISIBLE);
            // In portrait the service status is checked again, and it may hide the timeline that
            // was just made visible above.
            initCloudServiceStatus();

            applySystemUiFlags();
            mStatusBarView.setBackgroundResource(R.color.black_100);
            setFullScreen(false);
            setLightStatusBar(false);
            window.setStatusBarColor(getResources().getColor(R.color.black_100));
            mRootView.setBackgroundColor(getResources().getColor(R.color.white_100));
        } else {
            isPortrait = false;
            mVtoolsLayout.setVisibility(View.VISIBLE);
            mHtoolsLayout.setVisibility(View.GONE);
            mStatusBarView.setVisibility(View.GONE);
            mTitleBar.setVisibility(View.GONE);
            alarmTipsLayout.setVisibility(View.GONE);
            goToLive.setVisibility(View.GONE);
            applySystemUiFlags();
            setFullScreen(true);
            window.setStatusBarColor(Color.BLACK);
            mRootView.setBackgroundColor(Color.BLACK);
        }
        // The video size is set first and the timeline panel is reparented last, so the panel's
        // parent matches the new orientation.
        updateVideoLayout(newConfig);
        updateScalePanelLayout(newConfig);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In landscape, Back returns to portrait and the event is consumed; in portrait and for
        // other keys it falls through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            int orientation = getResources().getConfiguration().orientation;

            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mCloudossView != null) {
            // The player is stopped on destroy.
            mCloudossView.stopPlaying();
        }
        if (handler != null) {
            handler.removeMessages(PLAYBACK_UPDATA_CURTIME);
            handler.removeMessages(PLAYBACK_DATE_SELECTED);
            // Passing null removes every pending message and runnable, including the delayed
            // startSeeking task, so nothing runs on the handler after this.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Stores the play mode "2" together with the device's gid each time the screen resumes.
        AccountStore.saveLastPlayMode("2", deviceInfo.getGid());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //记住最后一次选择的日期
        int position = dateSelectorAdapter.getSelectedPosition();
        outState.putInt("DATE_SELECTOR_POSITION", position);
    }
}
