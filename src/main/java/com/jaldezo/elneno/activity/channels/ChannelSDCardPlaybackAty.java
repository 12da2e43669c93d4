/*
 * Plays back recordings stored on a remote device, for one of up to four channels, with a
 * horizontal date strip, a date picker and a timeline scale panel for choosing the day and moment.
 * onCreate loads the user and device rows named by the intent, wires the scale-panel and device
 * listeners, and connects through the PlaybackView. Device callbacks then drive the rest: a
 * successful authorization starts a date search, marked dates lead to a date selection, that
 * selection starts a remote search, and its results fill the scale panel and start position
 * polling. A PlaybackHandler runs all delayed and repeating UI work, such as position polling,
 * debounced seeks, toolbar auto-hide and selection retries. Fields such as lastPlayTime,
 * preSelectedPosition, preDateStr and firstConnect are shared between these callbacks and the
 * lifecycle methods so that playback can resume after a pause or a channel switch.
 */
package com.jaldezo.elneno.activity.channels;

import app.util.DateUtils;
import app.util.DensityUtils;
import app.util.DeviceTypeUtil;
import app.util.FileUtils2;
import app.util.ImageSaver;
import app.util.LogUtils;
import app.util.SettingsUtils;
import app.util.TimeUtils;

import app.config.AccountStore;
import app.config.DeviceAbilityManager;
import app.dialog2.Dialogs;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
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
import butterknife.Optional;

import broadcast.LocalBroadcastHelper;

import com.jaldezo.elneno.activity.BaseActivity;
import com.jaldezo.elneno.activity.WebDataPayActivity;
import com.jaldezo.elneno.activity.playback.DateSelectorAdapter;
import com.jaldezo.elneno.activity.playcloud.CloudossPlayActivity;
import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.greendao.GDBeanDeviceInfoDao;
import com.jaldezo.elneno.greendao.GreenDaoHelper;
import com.jaldezo.elneno.greendao.bean.GDBeanDeviceInfo;
import com.jaldezo.elneno.greendao.bean.GDBeanUserInfo;
import com.jaldezo.elneno.views.TitleBar;
import com.jaldezo.elneno.views.XSLinearLayoutManager;
import com.jaldezo.elneno.views.sdpb.PlaybackView;
import com.jaldezo.elneno.views.timeline.ScalePanel;

import devicecallback.DeviceEventAdapter;
import devicecallback.PlaybackDataItem;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.greendao.AbstractDao;
import org.json.JSONException;
import org.json.JSONObject;

public class ChannelSDCardPlaybackAty extends BaseActivity
{
    private static final String           LOG_TAG                      = "ChannelSDCardPlaybackAty";
    /**
     * Bundle key under which onSaveInstanceState stores the date strip's selected position, read
     * back in onCreate.
     */
    private static final String           DATE_SELECTOR_POSITION       = "DATE_SELECTOR_POSITION";
    private static final int              DATE_BEFORE_EXPIRED          = 104;

    /**
     * Message codes handled only by PlaybackHandler. They just have to differ from one another,
     * because removeMessages and sendEmptyMessageDelayed find pending work by these values.
     */
    private static final int              MSG_HIDE_TOOLS               = 5705;
    private static final int              MSG_INIT_SELECT_DATE         = 5702;
    private static final int              MSG_DATE_SLIDE_IDLE          = 5701;
    private static final int              MSG_AFTER_SEEK               = 5698;
    private static final int              MSG_TIME_SEEK_BAR_END        = 5699;
    private static final int              MSG_CHECK_IF_CONNECTED       = 5703;
    private static final int              MSG_UPDATE_PLAYBACK_POSITION = 5697;
    private static final int              MSG_UPDATE_LAST_PLAY_TIME    = 5704;
    private static final int              MSG_UPDATE_COLLAPSED_TIME    = 5712;

    @BindView(R.id.rLayoutRoot)                 RelativeLayout          mRootView;
    @BindView(R.id.wTitleBar)                   TitleBar                mTitleBar;
    // playback view
    @BindView(R.id.vPlaybackView)               PlaybackView            pbView;
    @BindView(R.id.rlyt_sdcard_cloud_change)    RelativeLayout          cloudOrSdcardLayout;  //下部云存储或者sd卡录像切换
    @BindView(R.id.imv_cloud_rec)               ImageView               cloudIv;
    @BindView(R.id.rLayoutVideo)                RelativeLayout          mVideoLayout;
    @BindView(R.id.rLayoutVTools)               LinearLayout            mVtoolsLayout;
    @BindView(R.id.vIvRecord)                   ImageView               vIvRecord;
    @BindView(R.id.vPlayPauseIv)                ImageView               vPlayPauseIv;
    /**
     * Only one of guestCallLayout and normalPictureLayout is visible at a time;
     * updateLayoutVisibility picks one from the device's gid type.
     */
    @BindView(R.id.guestCallLayout)             LinearLayout guestCallLayout;
    @BindView(R.id.normalPictureLayout)         LinearLayout normalPictureLayout;
    /**
     * Shows the time text while the scale panel is dragged; MSG_UPDATE_COLLAPSED_TIME hides it
     * again one second after the last change.
     */
    @BindView(R.id.tv_scale_current_time)       TextView                currentTimeTv;
    @BindView(R.id.vIvSnapshot)                 ImageView               vIvSnapshot;
    @BindView(R.id.vSpeakerIv)                  ImageView               vSpeakerIv;
    @BindView(R.id.gotoLiveTv)                  TextView                goToLive;
    @BindView(R.id.alarmNoteLayout)             LinearLayout alarmNoteLayout;

    /**
     * Toolbar shown in portrait (mVtoolsLayout is the landscape one); MSG_HIDE_TOOLS hides
     * whichever belongs to the current orientation.
     */
    @BindView(R.id.rLayoutHTools)               LinearLayout            mHtoolsLayout;
    @BindView(R.id.hPlayPauseIv)                ImageView               hPlayPauseIv;
    @BindView(R.id.hSpeakerIv)                  ImageView               hSpeakerIv;
    @BindView(R.id.status_bar_view)             View                    mStatusBarView;
    // scale panel
    @BindView(R.id.vDateSelectorLayout)         LinearLayout            mDateSelectorLayout;
    @BindView(R.id.vDateSelectorRv)             RecyclerView            mDateSelectorRv;
    @BindView(R.id.layout_scale_panel)          LinearLayout            mScalePanelLayout;
    @BindView(R.id.vScalePanel)                 ScalePanel              mScalePanel;

    /**
     * Channel tabs: channel numbers 0 to 3 map to the views suffixed 1 to 4. They start disabled
     * and are enabled only when the device reports the channel open.
     */
    @BindView(R.id.ivChannel1)                  ImageView               ivChannel1;
    @BindView(R.id.ivChannel2)                  ImageView               ivChannel2;
    @BindView(R.id.ivChannel3)                  ImageView               ivChannel3;
    @BindView(R.id.ivChannel4)                  ImageView               ivChannel4;
    @BindView(R.id.lLayoutChannel1)             LinearLayout            lLayoutChannel1;
    @BindView(R.id.lLayoutChannel2)             LinearLayout            lLayoutChannel2;
    @BindView(R.id.lLayoutChannel3)             LinearLayout            lLayoutChannel3;
    @BindView(R.id.lLayoutChannel4)             LinearLayout            lLayoutChannel4;
    @BindView(R.id.lLayoutChannelParent)        LinearLayout            lLayoutChannelParent;
    @BindView(R.id.tvChannel1Name)              TextView        tvChannel1Name;
    @BindView(R.id.tvChannel2Name)              TextView        tvChannel2Name;
    @BindView(R.id.tvChannel3Name)              TextView        tvChannel3Name;
    @BindView(R.id.tvChannel4Name)              TextView        tvChannel4Name;

    private GDBeanUserInfo                  userInfo;
    private GDBeanDeviceInfo                deviceInfo;
    DateSelectorAdapter                     dateSelectorAdapter;
    XSLinearLayoutManager layoutManager;
    DatePickerDialog datePickerDialog;

    /**
     * Midnight of the last day picked from the strip or the picker. It is passed to searches and
     * to connectDeviceAtDate on a channel switch, and stays null until a day is picked.
     */
    private Date selectedDate;

    /**
     * Zero-based channel in use. Loaded from the "lastPlayChannel" setting, written back there on
     * every pair result, and changed by the channel tabs.
     */
    private int channelIndex=0;

    /**
     * Set by onConfigurationChanged; MSG_HIDE_TOOLS and the time-selector click use it to decide
     * which toolbar to hide or show.
     */
    private boolean portrait;
    /**
     * True until the first successful authorization starts a date search. A channel switch sets it
     * back to true so the new channel gets its own search.
     */
    private boolean firstConnect;
    /**
     * When true, playAt starts a fresh playback instead of seeking in the current one. It is set
     * after playback ends and when resuming at lastPlayTime, and cleared by playAt.
     */
    private boolean resumeOnSeek = false;
    /**
     * True between onResume and onPause. Resuming at lastPlayTime after authorization needs it, so
     * a connection finishing in the background does not start playback.
     */
    private boolean activityLive = false;

    /**
     * Last playback position in seconds since midnight, refreshed every 500 ms while positive.
     * Zero means there is nothing to resume; a new date, a channel switch or onDestroy clears it.
     */
    private int lastPlayTime = 0;

    /**
     * Root view inflated in onCreate; hideSystemUi sets the system UI flags on it.
     */
    private View decorView;

    private int pendingOption;
    private int secondaryIndex;
    /**
     * Date string of the last search. Picking the same string again does nothing; a channel switch
     * sets it to "" so the same day is searched again for the new channel.
     */
    private String preDateStr;
    /**
     * Strip position of the last searched date. Zero means none, in which case the post-connection
     * selection falls back to position 2.
     */
    private int preSelectedPosition;
    /**
     * True only for the first search after onCreate. It is handed to remoteSearchSimple and then
     * cleared, so later searches pass false.
     */
    private boolean seekPending;
    /**
     * Lets the first remote data result start position polling at once instead of after the usual
     * 15-second wait.
     */
    private boolean firstRecordPending;
    /**
     * Start of the current seek or searched day in milliseconds. Polled positions earlier than
     * this are not drawn, so the panel does not jump back to a time from before the seek.
     */
    private long lastDateMillis;
    private PlaybackHandler handler;

    /**
     * Target of MSG_INIT_SELECT_DATE. It re-selects the remembered strip position after the strip
     * or the connection was not ready, and after each return to portrait.
     */
    private void selectPreSelectedItem()
    {
        LogUtils.debug(LOG_TAG, "selectPreSelectedItem selectItem = ");
        dateSelectorAdapter.selectItem(preSelectedPosition);
    }
    /**
     * Runs every delayed and repeating UI task on the main thread. It holds the activity only
     * weakly, so queued messages do not keep a destroyed activity reachable, and any message that
     * arrives after the activity is gone is dropped.
     */
    private static class PlaybackHandler extends Handler
    {
        WeakReference<ChannelSDCardPlaybackAty> activityRef;

        PlaybackHandler(ChannelSDCardPlaybackAty activity) {
            activityRef = new WeakReference<>(activity);
        }


        @Override
        public void handleMessage(Message msg)
        {
            ChannelSDCardPlaybackAty activity = activityRef.get();
            if (activity == null) return;


            switch (msg.what)
            {
                // Position polling. The view's position is in milliseconds since midnight of its
                // current date. For example, 45,296,000 ms gives 45,296 s, which is 12 h, 34 min
                // and 56 s, and that time is set onto the current date before it is drawn on the
                // panel.
                case MSG_UPDATE_PLAYBACK_POSITION:
                {
                    int curr = activity.pbView.getCurrentPosition();
                    // A zero position means nothing has played yet, so the panel is left alone and
                    // polled again after 1.1 s.
                    if(curr == 0) {
                        sendEmptyMessageDelayed(MSG_UPDATE_PLAYBACK_POSITION, 1100);
                        return;
                    }
                    int second = curr / 1000;
                    int nHour = second/3600;
                    int nMin  = second/60%60;
                    int nSec  = second%60;

                    Date currDate = activity.pbView.getCurrentDate();
                    Calendar calendar = Calendar.getInstance();

                    calendar.setTime(currDate);

                    calendar.set(Calendar.HOUR_OF_DAY, nHour);
                    calendar.set(Calendar.MINUTE, nMin);
                    calendar.set(Calendar.SECOND, nSec);

                    Date positionDate = calendar.getTime();

                    // Positions before lastDateMillis are skipped but polling goes on, so the
                    // panel catches up once the stream reaches the seek target.
                    long distance = positionDate.getTime() - activity.lastDateMillis;
                    if (distance >= 0) {
                        activity.mScalePanel.setCurrentTime(calendar);
                        activity.mScalePanel.postInvalidate();
                    }
                    // Reschedules itself every second. The loop only ends when another path calls
                    // removeMessages for this code: a date change, a scroll end, end of playback,
                    // new search data or onDestroy.
                    sendEmptyMessageDelayed(MSG_UPDATE_PLAYBACK_POSITION, 1000);
                }
                break;
                // Debounced seek posted by onScrollEnd 500 ms after the drag stops; the Date to
                // play travels in msg.obj.
                case MSG_TIME_SEEK_BAR_END:
                {
                    Date date = (Date) msg.obj;
                    activity.playAt(date);
                }
                break;
                // Posted one second after a seek. A position of zero hides the loading indicator
                // and ends the check; any other position re-checks every second. The
                // removeMessages call keeps only one check queued.
                case MSG_CHECK_IF_CONNECTED:
                {
                    removeMessages(MSG_CHECK_IF_CONNECTED);

                    PlaybackView view = activity.pbView;
                    if (view != null) {
                        if (view.getCurrentPosition() == 0) {
                            view.hideLoading();
                        } else {
                            sendEmptyMessageDelayed(MSG_CHECK_IF_CONNECTED, 1000);
                        }
                    }
                }
                break;
                // Records the position in seconds every 500 ms so onResume and the next
                // authorization can restart at it. A zero position keeps the last value instead of
                // clearing it.
                case MSG_UPDATE_LAST_PLAY_TIME:
                {
                    removeMessages(MSG_UPDATE_LAST_PLAY_TIME);

                    PlaybackView view = activity.pbView;
                    if (view != null) {
                        int curr = view.getCurrentPosition();
                        if (curr > 0) {
                            activity.lastPlayTime = curr / 1000;
                        }
                        sendEmptyMessageDelayed(MSG_UPDATE_LAST_PLAY_TIME, 500);
                    }
                }
                break;
                // Sent 200 ms after a scroll starts or ends. It re-applies the immersive flags in
                // landscape only.
                case MSG_AFTER_SEEK:
                {
                    if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        activity.hideSystemUi();
                    }
                }
                break;

                // Sent 1.2 s after the date strip comes to rest; see onDateSlideIdle.
                case MSG_DATE_SLIDE_IDLE:
                {
                    activity.onDateSlideIdle();
                }
                break;

                case MSG_INIT_SELECT_DATE:
                {
                    activity.selectPreSelectedItem();
                }
                break;

                // Auto-hide after five seconds. In portrait only the toolbar goes; in landscape
                // the toolbar and the scale panel both go and leave the video clear.
                case MSG_HIDE_TOOLS: {
                    removeMessages(MSG_HIDE_TOOLS);
                    if (activity.portrait) {
                        activity.mHtoolsLayout.setVisibility(View.GONE);
                    } else {
                        activity.mVtoolsLayout.setVisibility(View.GONE);
                        activity.mScalePanelLayout.setVisibility(View.GONE);
                    }
                }
                break;

                case MSG_UPDATE_COLLAPSED_TIME:
                {
                    removeMessages(MSG_UPDATE_COLLAPSED_TIME);
                    activity.currentTimeTv.setVisibility(View.GONE);
                }
                break;

                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    };

    /**
     * Builds the strip's labels oldest first, as "yyyy-MM/dd", for the day as it is at the device.
     * It holds two copies of the day 100 days back, one entry for each day from 99 days back to
     * today, then two more copies of today: 104 entries in all. Index 101 is the first "today",
     * the default pick. The device timezone must be an integer string or Integer.valueOf throws.
     */
    public ArrayList<String> buildDateList()
    {
        ArrayList<String> dates = new ArrayList<>();
        Date date = new Date();

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM/dd", Locale.getDefault());
        Calendar startCalendar = Calendar.getInstance();
        startCalendar.setTime(date);
        // The current time is moved by the device's timezone hours minus
        // DateUtils.getTimeZoneHours(). For example, with 8 from DateUtils and a device timezone
        // of "-5", it moves back 13 hours, which can change the day.
        startCalendar.add(Calendar.HOUR_OF_DAY, -DateUtils.getTimeZoneHours());
        startCalendar.add(Calendar.HOUR_OF_DAY, Integer.valueOf(deviceInfo.getTimezone()));

        Calendar endCalendar = Calendar.getInstance();
        endCalendar.setTime(date);
        endCalendar.add(Calendar.HOUR_OF_DAY, -DateUtils.getTimeZoneHours());
        endCalendar.add(Calendar.HOUR_OF_DAY, Integer.valueOf(deviceInfo.getTimezone()));
        endCalendar.add(Calendar.DATE, 2);

        // Two copies of today go in now and end up last after the reverse.
        dates.add(sdf.format(startCalendar.getTime()));
        dates.add(sdf.format(startCalendar.getTime()));

        // Adds today and the 99 days before it, leaving startCalendar 100 days back.
        for (int i = 0; i < 100; i++) {
            dates.add(sdf.format(startCalendar.getTime()));
            startCalendar.add(Calendar.DATE, -1);
        }
        int daysBack = 0 - DATE_BEFORE_EXPIRED;
        endCalendar.add(Calendar.DATE, daysBack);
        // Two copies of the day 100 days back; after the reverse they open the list.
        dates.add(sdf.format(startCalendar.getTime()));
        dates.add(sdf.format(startCalendar.getTime()));
        Collections.reverse(dates);

        return dates;
    }

    /**
     * Start offset that centers one strip item on the screen's shorter side, so it works in both
     * orientations. For example, a shorter side of 1080 px and an item width of 216 px give (1080
     * - 216) / 2 = 432.
     */
    public int getDateSelectorOffset()
    {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        int offset;
        if (width < height) {
            offset = (int)((width - dateSelectorAdapter.getItemWidth()) / 2.0f);
        } else {
            offset = (int)((height - dateSelectorAdapter.getItemWidth()) / 2.0f);
        }
        LogUtils.debug(LOG_TAG, "getOffset offset = " + offset);
        return offset;
    }

    /**
     * Sets up the title bar and creates the date picker once. Back closes the activity with a
     * fade, and the right icon flips the orientation.
     */
    private void initTitleBar()
    {
        mTitleBar.setLeftIcon(R.mipmap.back_white);
        mTitleBar.setRightIcon(R.mipmap.overscreen);
        mTitleBar.setRightPadding((int) DensityUtils.dpToPx(this, 8));
        mTitleBar.setLineVisible(View.GONE);
        mTitleBar.setTitleBackgroundColor(R.color.black_100);
        mTitleBar.setTitleTextColor(Color.WHITE);
        mTitleBar.setTitle(getString(R.string.sd_card_record));

        mTitleBar.setOnClickTitleBar(new TitleBar.OnTitleBarClickListener()
        {
            @Override
            public void onLeftIconClick(View v)
            {
                finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }

            @Override
            public void onRightIconClick(View v)
            {
                int orientation = getResources().getConfiguration().orientation;
                if (orientation == Configuration.ORIENTATION_PORTRAIT)
                {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
                else
                {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        });

        // Created only once per activity and starts on today. Picking a date stops playback,
        // clears lastPlayTime, shows play icons and the speaker-off icon, then searches the chosen
        // day on the current channel.
        if (datePickerDialog == null) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date());

            datePickerDialog = new DatePickerDialog(this, R.style.MyDatePickerDialogTheme,
                    new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                            // Stops position polling first, so a queued tick cannot redraw the old
                            // stream's time after the stop.
                            handler.removeMessages(MSG_UPDATE_PLAYBACK_POSITION);

                            Calendar calendar = Calendar.getInstance();
                            // Month from the picker is already zero-based as Calendar expects; the
                            // time is set to midnight.
                            calendar.set(year, month, dayOfMonth, 0, 0, 0);
                            selectedDate = calendar.getTime();
                            pbView.stopPlayback();

                            lastPlayTime = 0;

                            hPlayPauseIv.setImageResource(R.mipmap.play_white);
                            vPlayPauseIv.setImageResource(R.mipmap.sd_play_white2);

                            updateSpeakerIcon(false);
                            pbView.remoteSearch(selectedDate, false, channelIndex);
                        }
                    }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        }
    }

    /**
     * Fills the strip with buildDateList and installs the selection and scroll listeners. The
     * layout manager and adapter are built only on the first call and reused after that.
     */
    private void initDateSelector()
    {
        ArrayList<String> dates = buildDateList();

        if (layoutManager == null)
        {
            layoutManager = new XSLinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        }

        // Defaults the selection to size - 3, which is index 101 of 104: the first "today" entry.
        preSelectedPosition = dates.size()-1- 2;
        LogUtils.debug(LOG_TAG, "initDateSelector preSelectedPosition = " + preSelectedPosition);

        mDateSelectorRv.setLayoutManager(layoutManager);
        if (dateSelectorAdapter == null)
        {
            dateSelectorAdapter = new DateSelectorAdapter(this);
            dateSelectorAdapter.setOnDateSelectedListener(new DateSelectorAdapter.OnDateSelectedListener()
            {
                @Override
                public void onDateSelected(String dStr, TextView textView, int position)
                {
                    // The picked item is first scrolled to the center offset. What follows depends
                    // on authResult: 0 falls through to the retry at the end, 1 searches the date,
                    // and any other value returns without retrying.
                    LogUtils.debug(LOG_TAG, "onSelected dateStr = " + dStr + "\nposition = " + position + "\npreDateStr  = " + preDateStr);
                    int offset = getDateSelectorOffset();
                    layoutManager.scrollToPositionWithOffset(position, offset);

                    // When either view is missing, the code also falls through to the retry.
                    if (textView != null && pbView != null)
                    {
                        switch (pbView.authResult)
                        {
                            case 0:
                                break;

                            case 1:
                            {
                                // Only a date that differs from the last searched one starts a
                                // search, so a repeat selection (for example from the 100 ms
                                // reselect after dates arrive) does not restart playback.
                                if (TextUtils.isEmpty(preDateStr) ||
                                        !dStr.equalsIgnoreCase(preDateStr)) {
                                    // 播放中, 才需要停掉已有的播放和录像

                                        if (pbView.isPlaying()) {
                                            // Recording and tracking are stopped and the old marks
                                            // cleared only while something is playing.
                                            lastPlayTime = 0;
                                            pbView.stopRecordAndTrack();
                                            mScalePanel.clearRecords();
                                        }

                                    hPlayPauseIv.setImageResource(R.mipmap.play_white);
                                    vPlayPauseIv.setImageResource(R.mipmap.sd_play_white2);

                                    // Splits "yyyy-MM/dd" at the dash, then at the slash. The
                                    // month text is reduced by one because Calendar months are
                                    // zero-based, so "07" becomes month index 6.
                                    String[] dateSplit = dStr.split("-");
                                    String yearStr = dateSplit[0];
                                    String monthDateStr = dateSplit[1];
                                    Calendar calendar = Calendar.getInstance();
                                    String[] monthDateSplit = monthDateStr.split("/");
                                    // A malformed label returns before preDateStr changes, so
                                    // picking it again will try again.
                                    if (monthDateSplit.length != 2) {
                                        return;
                                    }

                                    calendar.set(
                                            Integer.parseInt(yearStr),
                                            Integer.parseInt(monthDateSplit[0]) - 1,
                                            Integer.parseInt(monthDateSplit[1]),
                                            0, 0, 0);
                                    selectedDate = calendar.getTime();
                                    // seekPending is passed in and cleared right away, so only the
                                    // first search after onCreate gets true. The date, position
                                    // and lastDateMillis are remembered only after the search has
                                    // been started.
                                    pbView.remoteSearchSimple(selectedDate, seekPending, channelIndex);
                                    seekPending = false;
                                    preDateStr = dStr;
                                    preSelectedPosition = position;
                                    lastDateMillis = selectedDate.getTime();
                                }
                            }
                            return;

                            default:
                                return;
                        }
                    }
                    // no view or not connected yet: select again shortly
                    LogUtils.debug(LOG_TAG, "onSelected Item 未可见 = ");
                    // 10 ms later MSG_INIT_SELECT_DATE selects preSelectedPosition again; this
                    // repeats until the connection state is known.
                    handler.sendEmptyMessageDelayed(MSG_INIT_SELECT_DATE, 10);
                }
            });
        }
        dateSelectorAdapter.setRecyclerView(mDateSelectorRv);
        dateSelectorAdapter.setDates(dates);

        mDateSelectorRv.setAdapter(dateSelectorAdapter);
        mDateSelectorRv.setItemAnimator(new DefaultItemAnimator());
        // Each time the strip comes to rest the 1.2 s timer starts over, so only the final stop
        // leads to a selection.
        mDateSelectorRv.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy)
            {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState)
            {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE)
                {
                    handler.removeMessages(MSG_DATE_SLIDE_IDLE);
                    handler.sendEmptyMessageDelayed(MSG_DATE_SLIDE_IDLE, 1200);
                }
            }
        });
    }

    /**
     * Picks the item two places after the first visible one, centers it and selects it. For
     * example, a first visible position of 40 selects 42. The two repeated entries at each end of
     * the date list let this reach the first and last real dates.
     */
    private void onDateSlideIdle()
    {
        LogUtils.debug(LOG_TAG, "onDateSlideIdle selectItem = ");
        int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
        int selectItem = firstVisiblePosition + 2;
        LogUtils.debug(LOG_TAG, "onDateSlideIdle width = " + mScalePanel.getWidth());
        int offset = getDateSelectorOffset();
        layoutManager.scrollToPositionWithOffset(selectItem, offset);
        dateSelectorAdapter.selectItem(selectItem);
    }

    /**
     * Passing true shows the speaker-on icon only if the view is tracking; otherwise the icons
     * stay as they are. Passing false always shows speaker-off in both toolbars.
     */
    void updateSpeakerIcon(boolean setOn)
    {
        if (setOn) {
            if (pbView.isTracking()) {
                hSpeakerIv.setImageResource(R.mipmap.speaker_white);
                vSpeakerIv.setImageResource(R.mipmap.speaker_white);
            }
        } else {
            hSpeakerIv.setImageResource(R.mipmap.speaker_off_white);
            vSpeakerIv.setImageResource(R.mipmap.speaker_off_white);
        }
    }

    /**
     * Replaces the decor view's system UI flags with hide-navigation plus immersive, dropping any
     * other flags set this way.
     */
    private void hideSystemUi()
    {
        decorView.setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE
        );
    }

    /**
     * Moves the panel to an item's recorded time. The item's month is one-based, so one is taken
     * off; milliseconds keep the current clock's value. A null item is ignored.
     */
    private void updateScalePanelTime(PlaybackDataItem item)
    {
        if (item == null) return;

        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, item.getYear());
        calendar.set(Calendar.MONTH, item.getMonth() - 1);
        calendar.set(Calendar.DATE, item.getDay());
        calendar.set(Calendar.HOUR_OF_DAY, item.getHour());
        calendar.set(Calendar.MINUTE, item.getMinute());
        calendar.set(Calendar.SECOND, item.getSecond());
        mScalePanel.setCurrentTime(calendar);
        mScalePanel.postInvalidate();

    }

    /**
     * Starts a new stream at the date when the view is stopped or resumeOnSeek asks for it;
     * otherwise it resumes the paused or playing stream and seeks. In both cases the pause icon is
     * shown and lastDateMillis moves to the target so that older positions are not drawn.
     */
    private void playAt(Date date)
    {
        if (pbView.isStopped() || resumeOnSeek) {
            resumeOnSeek = false;
            pbView.startPlayback(date, channelIndex);
        } else {
            pbView.resumePlayback();
            pbView.seekPlayback(date);
        }
        hPlayPauseIv.setImageResource(R.mipmap.pause_white);
        vPlayPauseIv.setImageResource(R.mipmap.sd_pause_white);
        lastDateMillis = date.getTime();
    }

    /**
     * A gid type of "1" or "3" shows the guest-call layout and hides the normal picture layout;
     * any other type does the reverse. With no device loaded, neither changes.
     */
    private void updateLayoutVisibility(){
        if(deviceInfo != null) {
            String gid_type = deviceInfo.getGid_type();
            if ("1".equals(gid_type) || "3".equals(gid_type)) {
                guestCallLayout.setVisibility(View.VISIBLE);
                normalPictureLayout.setVisibility(View.GONE);
            } else {
                normalPictureLayout.setVisibility(View.VISIBLE);
                guestCallLayout.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Order matters. Views are bound before initFromIntent writes the channel names, the handler
     * exists before listeners and onConfigurationChanged post to it, and a missing device ends the
     * activity before any step that reads deviceInfo.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Wakes the screen, keeps it on and shows over the lock screen; on API 27 and up the
        // Activity methods are also called.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
              WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setTurnScreenOn(true);
            setShowWhenLocked(true);
        }
        firstRecordPending = true;
        LayoutInflater inflater = getLayoutInflater();
        // The layout is inflated by hand so its root can be kept in decorView for hideSystemUi.
        decorView = inflater.inflate(R.layout.activity_channel_playback_play, null);
        setContentView(decorView);
        ButterKnife.bind(this);

        preDateStr = null;
        preSelectedPosition = 0;
        seekPending = true;
        if (savedInstanceState != null)
        {
            // Restores the strip position saved in onSaveInstanceState; initDateSelector then
            // resets it to its default.
            preSelectedPosition = savedInstanceState.getInt(DATE_SELECTOR_POSITION);
        }
        handler = new PlaybackHandler(this);
        initFromIntent(getIntent());
        if (deviceInfo == null) {
            finish();
            return;
        }
        firstConnect = true;
        initTitleBar();
        initListeners();
        initDateSelector();
        disableChannelLayouts();

        // Called by hand so the layout for the starting orientation is applied; the system only
        // calls it on later changes.
        onConfigurationChanged(getResources().getConfiguration());

        updateLayoutVisibility();
    }

    /**
     * Reads the user id, device gid and virtual channel number from the intent. With no user id it
     * returns quietly and onCreate finishes because deviceInfo stays null. Loading happens only
     * while userInfo is null; if it is already set, an error toast is shown and the activity
     * finishes.
     */
    private void initFromIntent(Intent intent)
    {
        if (intent == null) {
            return;
        }
        String userId = intent.getStringExtra("USERINFO_USERID");
        String gid = intent.getStringExtra("DEVICE_GID");
        String virChnNo = intent.getStringExtra("DEVICEINFO_VIR_NO");
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        AbstractDao userInfoDao = GreenDaoHelper.Instance().getUserInfoDao();
        if (userInfo == null) {
            userInfo = (GDBeanUserInfo) userInfoDao.load(userId);
            // The device must match all three of user id, gid and virtual channel number; if
            // several rows match, the first is used.
            List<GDBeanDeviceInfo> list = GreenDaoHelper.Instance().getDeviceInfoDao().queryBuilder()
                    .where(GDBeanDeviceInfoDao.Properties.Userid.eq(userId),
                            GDBeanDeviceInfoDao.Properties.Gid.eq(gid),
                            GDBeanDeviceInfoDao.Properties.Vir_chn_no.eq(virChnNo)).list();
            if (list != null && list.size() > 0) {
                deviceInfo = list.get(0);
            }
            if (deviceInfo == null) {
                showShortToast(R.string.parameter_error);
                finish();
                return;
            }
            // The channel must be known before handleAboutToExpire and before the connect in
            // initListeners.
            channelIndex = SettingsUtils.getIntSettingOr("lastPlayChannel", 0);
            handleAboutToExpire();
            // Channel names are stored per device as JSON under "spChannelsJson" plus the gid.
            // With none stored, the four tabs get the default labels one to four.
            String channelsJson = SettingsUtils.getStringSetting("spChannelsJson" + deviceInfo.getGid());
            LogUtils.debug(LOG_TAG, "initFromIntent channelsJson = " + channelsJson);
            if (TextUtils.isEmpty(channelsJson)) {
                tvChannel1Name.setText(R.string.one);
                tvChannel2Name.setText(R.string.two);
                tvChannel3Name.setText(R.string.three);
                tvChannel4Name.setText(R.string.four);
            } else {
                parseChannelNames(channelsJson);
            }
            return;
        }
        showLongToast(R.string.parameter_error);
        finish();
    }

    /**
     * Copies the names found under the keys "Channel1" to "Channel4" onto the tabs. A missing key
     * keeps the label the layout has; invalid JSON is printed and all labels stay as they are.
     */
    private void parseChannelNames(final String channelsJson)
    {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject(channelsJson);
                    if (jsonObject.has("Channel1")) {
                        String name = jsonObject.getString("Channel1");
                        tvChannel1Name.setText(name);
                    }
                    if (jsonObject.has("Channel2")) {
                        String name = jsonObject.getString("Channel2");
                        tvChannel2Name.setText(name);
                    }
                    if (jsonObject.has("Channel3")) {
                        String name = jsonObject.getString("Channel3");
                        tvChannel3Name.setText(name);
                    }
                    if (jsonObject.has("Channel4")) {
                        String name = jsonObject.getString("Channel4");
                        tvChannel4Name.setText(name);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Tabs start disabled and are enabled one at a time by handleChannelEnable or
     * updateChannelEnable when the device reports a channel open.
     */
    private void disableChannelLayouts(){
        lLayoutChannel1.setEnabled(false);
        lLayoutChannel2.setEnabled(false);
        lLayoutChannel3.setEnabled(false);
        lLayoutChannel4.setEnabled(false);
    }
    /**
     * Registers the scale-panel and device listeners, then connects or reports the device offline.
     * If either view is missing it returns early, and the connect never happens.
     */
    private void initListeners()
    {
        if (mScalePanel == null) {
            return;
        }

        mScalePanel.setTimeSeekBarListener(new ScalePanel.TimeSeekBarListener()
        {
            @Override
            public void onTimeTextChanged(String timeText)
            {
                if (currentTimeTv.getVisibility() == View.GONE) {
                    currentTimeTv.setVisibility(View.VISIBLE);
                }
                currentTimeTv.setText(timeText);

                handler.removeMessages(MSG_UPDATE_COLLAPSED_TIME);
                handler.sendEmptyMessageDelayed(MSG_UPDATE_COLLAPSED_TIME, 1000);
            }

            @Override
            public void onScrollStart(Date date)
            {
                handler.sendEmptyMessageDelayed(MSG_AFTER_SEEK, 200);
            }

            @Override
            public void onScrollEnd(Date date)
            {
                handler.sendEmptyMessageDelayed(MSG_AFTER_SEEK, 200);

                handler.removeMessages(MSG_UPDATE_PLAYBACK_POSITION);
                handler.removeMessages(MSG_TIME_SEEK_BAR_END);

                SimpleDateFormat sdfLog = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.getDefault());
                LogUtils.info(LOG_TAG, "onTimeSeekBarEnd : " + sdfLog.format(date));

                Message message = handler.obtainMessage(MSG_TIME_SEEK_BAR_END);
                message.obj = date;
                handler.sendMessageDelayed(message, 500);

                Message msg = handler.obtainMessage(MSG_UPDATE_PLAYBACK_POSITION);
                handler.sendMessageDelayed(msg, 15000);
                handler.sendEmptyMessageDelayed(MSG_CHECK_IF_CONNECTED, 1000);
            }
        });

        if (pbView == null) {
            return;
        }

        pbView.setPlaybackViewListener(new DeviceEventAdapter() {
            @Override
            public void onPairResult(int secondaryQueryResult, int notify) {
                secondaryIndex = secondaryQueryResult;
                pendingOption = notify;
                mHtoolsLayout.setVisibility(View.VISIBLE);

                handler.removeMessages(MSG_HIDE_TOOLS);
                handler.sendEmptyMessageDelayed(MSG_HIDE_TOOLS, 5000);
                SettingsUtils.putIntSetting("lastPlayChannel", channelIndex);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hPlayPauseIv.setImageResource(R.mipmap.pause_white);
                        vPlayPauseIv.setImageResource(R.mipmap.sd_pause_white);
                        pbView.startTracking();
                        updateSpeakerIcon(true);
                    }
                }, 500);
            }
            @Override
            public void onStatusChanged(final int result) {
                LogUtils.debug(LOG_TAG, "onVideoAuthorized result = " + result);
                switch (result) {
                    case 1: { // 成功;
                        LogUtils.debug(LOG_TAG, "onVideoAuthorized isFirstConnect = " + firstConnect);
                        // The date search runs only on the first success after onCreate or a
                        // channel switch, so reconnects after onResume do not search again.
                        if (firstConnect) {
                            pbView.searchDates(channelIndex);
                            firstConnect =false;
                        }
                        // For device type 13, the stored channel enable flags for this gid are
                        // cleared and the channel details are requested again.
                        if(13 == DeviceTypeUtil.getDeviceType(deviceInfo.getGid())){
                            SettingsUtils.clearChannelEnable(deviceInfo.getGid());
                            pbView.getChannelsMessage();
                        }

                        // Starts the 500 ms loop that keeps lastPlayTime current.
                        handler.sendEmptyMessageDelayed(MSG_UPDATE_LAST_PLAY_TIME, 500);
                        LogUtils.debug(LOG_TAG, "onVideoAuthorized lastPlayTime = " + lastPlayTime + "\nactivityIsLive = " + activityLive);
                        // Resumes at the saved position only if there is one and the activity is
                        // in the foreground. For example, a lastPlayTime of 3725 becomes 1 h 2 min
                        // 5 s on the view's current date, and resumeOnSeek makes playAt start a
                        // fresh stream there.
                        if (lastPlayTime > 0 && activityLive) {
                            LogUtils.debug(LOG_TAG, "onVideoAuthorized lastPlayTime = " + lastPlayTime);
                            int nHour = lastPlayTime / 60 / 60;
                            int nMin = lastPlayTime / 60 % 60;
                            int nSec = lastPlayTime % 60;

                            Date currDate = pbView.getCurrentDate();
                            Calendar calendar = Calendar.getInstance();
                            calendar.setTime(currDate);

                            int year = calendar.get(Calendar.YEAR);
                            int month = calendar.get(Calendar.MONTH);
                            int day = calendar.get(Calendar.DATE);

                            LogUtils.debug(LOG_TAG, "onVideoAuthorized year = " + year + "\nmonth = " + month + "\nday = " + day + "\nnHour = " + nHour + "\nnMin  = " + nMin + "\nnSec  = " + nSec);
                            Calendar popTime = Calendar.getInstance();
                            popTime.set(Calendar.YEAR, year);
                            popTime.set(Calendar.MONTH, month);
                            popTime.set(Calendar.DAY_OF_MONTH, day);
                            popTime.set(Calendar.HOUR_OF_DAY, nHour);
                            popTime.set(Calendar.MINUTE, nMin);
                            popTime.set(Calendar.SECOND, nSec);
                            resumeOnSeek = true;
                            playAt(popTime.getTime());
                        } else {
                            // With nothing to resume, a date is selected after 10 ms: the
                            // remembered position, or position 2 if none was remembered.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    LogUtils.debug(LOG_TAG, "run preSelectedPosition = " + preSelectedPosition);
                                    if (preSelectedPosition == 0) {
                                        dateSelectorAdapter.selectItem(2);
                                    } else {
                                        dateSelectorAdapter.selectItem(preSelectedPosition);
                                    }
                                }
                            }, 10);
                        }
                    }
                    break;

                    default: {
                        // Starts from the generic text that includes the result number. Codes with
                        // their own string replace it, and any other code keeps the generic text.
                        String errMsg = getString(R.string.video_authorized_err, result);
                        if (result == 2) {//用户名或密码错误
                            errMsg = getString(R.string.user_pwd_wrong);

                        } else if (result == 4) {//版本不一致
                            errMsg = getString(R.string.version_inconsistency);

                        } else if (result == 5) {//超出最大用户数
                            errMsg = getString(R.string.exceeded_maximum_number_of_users);

                        } else if (result == 6) {//设备不在线
                            errMsg = getString(R.string.offine);

                        } else if (result == 7) {//该设备已存在
                            errMsg = getString(R.string.the_device_already_exists);

                        } else if (result == 8) {//设备性能过载。
                            errMsg = getString(R.string.device_performance_is_overloaded_device_busy);

                        } else if (result == 9) {//通道不支持
                            errMsg = getString(R.string.channel_not_supported_by_device);

                        } else if (result == 10) {//协议解析错误
                            errMsg = getString(R.string.protocol_parsing_error);

                        } else if (result == 11) {//编码未开始
                            errMsg = getString(R.string.encoding_not_started);

                        } else if (result == 12) {//任务处理发生错误。
                            errMsg = getString(R.string.an_error_occurred_during_task_processing);

                        } else if (result == 13) {//配置失败。
                            errMsg = getString(R.string.configuration_failed);

                        } else if (result == 14) {//不支持双向语音。
                            errMsg = getString(R.string.does_not_support_two_way_voice);

                        } else if (result == 15) {//搜索的时间跨度天数
                            errMsg = getString(R.string.search_time_spans_days);

                        } else if (result == 16) {//索引超过范围
                            errMsg = getString(R.string.index_out_of_range);

                        } else if (result == 17) {//内存分配失败。
                            errMsg = getString(R.string.memory_allocation_failed);

                        } else if (result == 18) {//搜索失败。
                            errMsg = getString(R.string.search_failed);

                        } else if (result == 19) {//没有这个用户。
                            errMsg = getString(R.string.there_is_no_such_user);

                        } else if (result == 20) {//用户正在登出。
                            errMsg = getString(R.string.user_is_logging_out);

                        } else if (result == 21) {//获取数据失败
                            errMsg = getString(R.string.failed_to_get_data);

                        } else if (result == 22) {//权限验证失败
                            errMsg = getString(R.string.verification_of_permissions_failed);

                        } else if (result == 23) {//开锁验证失败
                            errMsg = getString(R.string.unlock_verification_failed);

                        } else if (result == 24) {//当前通道没有录像
                            errMsg = getString(R.string.there_is_no_video_in_the_current_channel);

                        } else if (result == 25) {//wifi配置失败
                            errMsg = getString(R.string.wifi_configuration_failed);

                        } else if (result == 32) {//加密校验失败
                            errMsg = getString(R.string.encryption_verification_failed);

                        } else if (result == 48) { //realtype 不支持或者填写错误
                            errMsg = getString(R.string.reamtype_is_not_supported_or_filled_in_incorrectly);

                        } else if (result == 49) { //datatype 不支持或者填写错误
                            errMsg = getString(R.string.datatype_is_not_supported_or_filled_in_incorrectly);

                        } else if (result == 50) { //设备端错误 一些callback没注册
                            errMsg = getString(R.string.device_side_error_some_callbacks_were_not_registered);

                        } else if (result == 51) { //设备端错误 设备没通过使用授权
                            errMsg = getString(R.string.device_side_error_the_device_is_not_authorized_to_use);

                        } else if (result == 52) { //请求参数不正确
                            errMsg = getString(R.string.the_request_parameters_are_incorrect);

                        } else if (result == 53) { //sd卡异常或不存在
                            errMsg = getString(R.string.the_sd_card_is_abnormal_or_does_not_exist);

                        } else if (result == 54) { //正在格式化sd卡, 需等待格式化完成
                            errMsg = getString(R.string.while_the_sd_card_is_being_formatted_do_not_send_formatting_instructions_repeatedly);

                        } else if (result == 55) { //当前接入设备不支持的指令
                            errMsg = getString(R.string.currently_unsupported_commands);
                        } else if (result == 56 || result == 57 || result == 58) { //通道已被占用(used by doorbell)，多目设备
                            errMsg = getString(R.string.the_channel_is_occupied_used_by_doorbell_multiple_camera_products);
                        }


                        showMessageDialogAndMaybeFinish(errMsg, true);
                    }
                    break;
                }
            }

            @Override
            public void onModeChanged(int count)
            {
                super.onModeChanged(count);
                String errMsg = getString(R.string.Your_4G_IPC_device_has_not_updated_the_data_yet, String.valueOf(count));
                showMessageDialogAndMaybeFinish(errMsg, true);
            }

            @Override
            public void onCountChanged(int result)
            {
                LogUtils.debug(LOG_TAG, "onVideoEnds result = " + result);
                resumeOnSeek = true;
                if (result == 0)
                {
                    handler.removeMessages(MSG_UPDATE_PLAYBACK_POSITION);
                    handler.removeMessages(MSG_TIME_SEEK_BAR_END);

                    hPlayPauseIv.setImageResource(R.mipmap.play_white);
                    vPlayPauseIv.setImageResource(R.mipmap.sd_play_white2);
                }
            }

            @Override
            public void onTokenChanged(String sData)
            {
                super.onTokenChanged(sData);
                LogUtils.debug(LOG_TAG, "onInnerAbilityRsp sData = " + sData);
                handle4GTimeout(sData);
            }

            @Override
            public void onPortChanged(String sResult, int nIsOpen)
            {
                super.onPortChanged(sResult, nIsOpen);
                LogUtils.debug(LOG_TAG, "onChnAttrGetDirectLockSwCallBack sResult = " + sResult + "\nnIsOpen = " + nIsOpen);

                SettingsUtils.putIntSetting("spOnBoardLockEnable", nIsOpen);
            }

            @Override
            public void onAddressChanged(String sResult)
            {
                LogUtils.debug(LOG_TAG, "onChnAttrGetCommonCallBack sResult = " + sResult);
                super.onAddressChanged(sResult);

                Intent intent = new Intent();
                intent.setAction("com.jaldezo.elneno.channelEnableUpdate");
                intent.putExtra("DEVICE_GID", deviceInfo.getGid());
                LocalBroadcastHelper.getInstance(ChannelSDCardPlaybackAty.this).sendBroadcast(intent);

            }

            @Override
            public void onConfigChanged(String sResult, int nChannelNo, int nIsOpen, String sChnName, String sChnType, int nAlarmSw, int nSdPlanSw)
            {
                super.onConfigChanged(sResult, nChannelNo, nIsOpen, sChnName, sChnType, nAlarmSw, nSdPlanSw);
                handleChannelEnable(sResult, nChannelNo, nIsOpen, sChnName, sChnType, nAlarmSw, nSdPlanSw);
            }

            @Override
            public void onVolumeChanged(int nChannelNo, int nEnable)
            {
                super.onVolumeChanged(nChannelNo, nEnable);
                LogUtils.debug(LOG_TAG, "onDevChnAnableCallBack nChannelNo = " + nChannelNo + "\nnEnable = " + nEnable);

                updateChannelEnable(nChannelNo, nEnable);
            }

            @Override
            public void onCredentialsChanged(String sResult, String sName)
            {
                super.onCredentialsChanged(sResult, sName);
                LogUtils.debug(LOG_TAG, "onChnAttrGetDirectLockNameCallBack sResult = " + sResult + "\nsName = " + sName);

                SettingsUtils.putStringSetting("spOnBoardLockName", sName);
            }

            @Override
            public void onListChanged(ArrayList<String> list)
            {
                super.onListChanged(list);
                LogUtils.debug(LOG_TAG, "onPbDateItemRsp list.size() = " + list.size());
                if (list.size() > 0 && dateSelectorAdapter != null)
                {
                    runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            dateSelectorAdapter.setRedDates(list);
                        }
                    });

                    handler.postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            if (preSelectedPosition == 0)
                            {
                                dateSelectorAdapter.selectItem(2);
                            }
                            else
                            {
                                dateSelectorAdapter.selectItem(preSelectedPosition);
                            }
                        }
                    }, 100);
                }

            }

            @Override
            public void onLevelChanged(int channelNo, int enable)
            {
                super.onLevelChanged(channelNo, enable);

            }

            @Override
            public void onDeviceUpdated(GDBeanDeviceInfo devInfo, final int connStatus, final List<PlaybackDataItem> list, final Date date)
            {
                super.onDeviceUpdated(devInfo, connStatus, list, date);
                if (list == null || list.size() == 0) return;

                mScalePanel.clearRecords();
                mScalePanel.setRecords(list, date);

                LogUtils.debug(LOG_TAG, "onAlarmItem 报警数 list.size() = " + list.size());
                handler.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        mScalePanel.setRecords(list, date);
                    }
                }, 200);
            }

            @Override
            public void onDeviceAdded(GDBeanDeviceInfo devInfo, final int connStatus, final List<PlaybackDataItem> list, final Date date)
            {
                LogUtils.debug(LOG_TAG, "onRemotePBDataReady count = " + connStatus);
                if (list == null || list.size() == 0)
                {
                    return;
                }

                handler.removeMessages(MSG_UPDATE_PLAYBACK_POSITION);
                mScalePanel.clearRecords();

                handler.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        mScalePanel.setRecordsAndResetTime(list, date);
                    }
                }, 200);

                // These calendars are built only for the log line below.
                Calendar calendarNow = Calendar.getInstance();
                int nowYear = calendarNow.get(Calendar.YEAR);
                int nowMonth = calendarNow.get(Calendar.MONTH);
                int nowDay = calendarNow.get(Calendar.DAY_OF_MONTH);

                Calendar calendarSearch = Calendar.getInstance();
                calendarSearch.setTime(date);

                LogUtils.debug(LOG_TAG, "onRemotePBDataReady year = " + nowYear + "\nmonth = " + nowMonth + "\nday = " + nowDay
                        + "\nsearchYear  = " + calendarSearch.get(Calendar.YEAR)
                        + "\nsearchMonth = " + calendarSearch.get(Calendar.MONTH)
                        + "\nsearchDay = = " + calendarSearch.get(Calendar.DAY_OF_MONTH)
                        + "\nsearchHour   = " + calendarSearch.get(Calendar.HOUR_OF_DAY)
                        + "\nsearchMinute = " + calendarSearch.get(Calendar.MINUTE)
                        + "\nsearchSecond = " + calendarSearch.get(Calendar.SECOND)
                );

                // On the first result since onCreate, polling starts at once and the panel is not
                // moved to the first record.
                if (firstRecordPending) {
                    firstRecordPending = false;
                    handler.sendEmptyMessage(MSG_UPDATE_PLAYBACK_POSITION);
                    return;
                }
                // Later results move the panel to the first record's time and wait 15 s before
                // polling, so a stale position from the old stream is not drawn over it.
                updateScalePanelTime(list.get(0));
                handler.sendEmptyMessageDelayed(MSG_UPDATE_PLAYBACK_POSITION, 15000);
            }
        });


        // A negative cached state shows the offline dialog with that value and skips the connect.
        // Zero or above connects the current channel. The listeners above are set first so no
        // early callback is lost.
        int onlineStatus = DeviceAbilityManager.getInstance().getCachedState(deviceInfo.getGid());
        if(onlineStatus < 0) {
            showMessageDialogAndMaybeFinish(String.format(getString(R.string.device_offline), String.valueOf(onlineStatus)), false);
        } else {
            pbView.connectDeviceForChannel(deviceInfo, channelIndex);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        Window win = getWindow();
        LogUtils.debug(LOG_TAG, "onConfigurationChanged  = ");
        win.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        handler.removeMessages(MSG_HIDE_TOOLS);
        handler.sendEmptyMessageDelayed(MSG_HIDE_TOOLS, 5000);
        mScalePanelLayout.setVisibility(View.VISIBLE);

        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
        {
            portrait = true;
            mVtoolsLayout.setVisibility(View.GONE);
            // The portrait toolbar appears only while something is playing.
            if(pbView.isPlaying()){mHtoolsLayout.setVisibility(View.VISIBLE);}
            lLayoutChannelParent.setVisibility(View.VISIBLE);
            mStatusBarView.setVisibility(View.VISIBLE);
            mTitleBar.setVisibility(View.VISIBLE);
            goToLive.setVisibility(View.VISIBLE);
            alarmNoteLayout.setVisibility(View.VISIBLE);
            hideSystemUi();

            mStatusBarView.setBackgroundResource(R.color.black_100);
            setFullScreen(false);
            setLightStatusBar(false);
            win.setStatusBarColor(getResources().getColor(R.color.black_100));
            mRootView.setBackgroundColor(getResources().getColor(R.color.activity_default_bgColor));
            // Re-selects the remembered date after 10 ms, so the strip centers it again at the new
            // width.
            handler.sendEmptyMessageDelayed(MSG_INIT_SELECT_DATE, 10);
        }
        else
        {
            portrait = false;
            lLayoutChannelParent.setVisibility(View.GONE);
            mVtoolsLayout.setVisibility(View.VISIBLE);
            mHtoolsLayout.setVisibility(View.GONE);

            cloudOrSdcardLayout.setVisibility(View.GONE);
            mStatusBarView.setVisibility(View.GONE);
            mTitleBar.setVisibility(View.GONE);
            goToLive.setVisibility(View.GONE);
            alarmNoteLayout.setVisibility(View.GONE);

            hideSystemUi();

            setFullScreen(true);
            win.setStatusBarColor(Color.BLACK);
            mRootView.setBackgroundColor(Color.BLACK);
        }

        updateVideoLayout(newConfig);
        updateScalePanelLayout(newConfig);
    }

    /**
     * Detaches the scale panel and adds it again under a new parent, reusing its layout params. In
     * landscape it overlays the bottom 80 dp of the video, at the screen width minus 80 dp plus
     * two status-bar heights, with see-through backgrounds. In portrait it goes back into the root
     * at full width and fully opaque. Its current parent must be a RelativeLayout.
     */
    private void updateScalePanelLayout(Configuration newConfig)
    {
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        int screenWidthPixels = metric.widthPixels;
        int screenHeightPixels = metric.heightPixels;
        RelativeLayout.LayoutParams scalePanelLayoutParams = (RelativeLayout.LayoutParams)mScalePanelLayout.getLayoutParams();

        RelativeLayout parentView = (RelativeLayout) mScalePanelLayout.getParent();
        parentView.removeView(mScalePanelLayout);

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            // For example, a 2340 px wide screen, 80 dp as 240 px and a 72 px status bar give 2340
            // - 240 + 144 = 2244 px.
            scalePanelLayoutParams.width = (int) (screenWidthPixels - DensityUtils.dpToPx(this, 80) + getStatusBarHeight() * 2);
            scalePanelLayoutParams.setMargins(0, (int) (screenHeightPixels - DensityUtils.dpToPx(this, 80)), 0, 0);
            mVideoLayout.addView(mScalePanelLayout);
            // Alpha runs from 0 to 255, so 76 is about 30 percent opaque and 128 about 50 percent.
            mScalePanel.getBackground().setAlpha(76);
            mDateSelectorLayout.getBackground().setAlpha(76);
            mVtoolsLayout.getBackground().setAlpha(128); // 50%
            mVtoolsLayout.bringToFront();
        }
        else
        {
            scalePanelLayoutParams.width = screenWidthPixels;
            scalePanelLayoutParams.setMargins(0, 0, 0, 0);
            mRootView.addView(mScalePanelLayout);
            mScalePanel.getBackground().setAlpha(255);
            mDateSelectorLayout.getBackground().setAlpha(255);
        }
    }

    /**
     * In landscape the video is widened by two status-bar heights. Its height comes from the
     * "spScreenWidth" setting when that is non-zero, otherwise from the display height. In
     * portrait it takes the full width and 30 percent of the height, for example 702 px of 2340.
     */
    private void updateVideoLayout(Configuration newConfig)
    {
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        int width = getWindowManager().getDefaultDisplay().getWidth();
        int height = getWindowManager().getDefaultDisplay().getHeight();

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mVideoLayout.getLayoutParams();

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            params.width = width + getStatusBarHeight() * 2;
            int screenWidth = SettingsUtils.getIntSetting("spScreenWidth");
            if (screenWidth != 0) {
                params.height = screenWidth;
            } else {
                params.height = height;
            }

            params.setMargins(0, 0, 0, 0);
            // In landscape each touch on the video toggles the toolbar and the scale panel. It
            // returns false so the touch still reaches other handlers.
            mVideoLayout.setOnTouchListener(new View.OnTouchListener()
            {
                @Override
                public boolean onTouch(View v, MotionEvent event)
                {
                    int visible = mVtoolsLayout.getVisibility();
                    mVtoolsLayout.setVisibility(visible == View.VISIBLE ? View.GONE : View.VISIBLE);

                    int scalePanelVisibility = mScalePanelLayout.getVisibility();
                    mScalePanelLayout.setVisibility(scalePanelVisibility != View.VISIBLE ? View.VISIBLE : View.GONE);
                    return false;
                }
            });
        }
        else
        {
            params.width = width;
            params.height = (int) (height * 0.3);
            // In portrait the toggle is removed, so touches on the video no longer hide anything.
            mVideoLayout.setOnTouchListener(null);
        }
        mVideoLayout.setLayoutParams(params);
        mVideoLayout.invalidate();
    }

    @Override
    protected void onStart()
    {
        super.onStart();
    }


    @Override
    protected void onResume()
    {
        super.onResume();
        LogUtils.debug(LOG_TAG, "onResume pbView.isPlaying() = " + pbView.isPlaying());
        // Lets the next successful authorization resume at lastPlayTime.
        activityLive = true;
        String gid = deviceInfo.getGid();
        AccountStore.saveLastPlayMode("1", gid);

        // onPause released the player, so a saved position leads to a reconnect after 100 ms. The
        // success callback then restarts play at that position.
        if (pbView != null && lastPlayTime > 0) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    pbView.connectDeviceForChannel(deviceInfo, channelIndex);
                }
            }, 100);
            LogUtils.debug(LOG_TAG, "onResume lastPlayTime = " + lastPlayTime);
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        activityLive = false;
        if (pbView != null) {
            pbView.releasePlayer();
        }
    }


    @Override
    protected void onStop()
    {
        super.onStop();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        if (pbView != null) {
            lastPlayTime = 0;
            pbView.releasePlayer();
        }

        if (handler != null) {
            handler.removeMessages(MSG_UPDATE_PLAYBACK_POSITION);
            handler.removeMessages(MSG_INIT_SELECT_DATE);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putInt(DATE_SELECTOR_POSITION, dateSelectorAdapter.getSelectedPosition());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        switch (keyCode)
        {
            case KeyEvent.KEYCODE_BACK:
            {
                int orientation = getResources().getConfiguration().orientation;
                if (orientation == Configuration.ORIENTATION_LANDSCAPE)
                {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    return true;
                }
                else
                {
                    return super.onKeyDown(keyCode, event);
                }
            }

            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * The message depends on whether the device's 4G flag is "1". Confirm opens the payment page
     * for the same user, gid and channel and then closes this activity; cancel just closes it.
     */
    private void showExpireDialog(final GDBeanDeviceInfo info)
    {
        Dialogs.showTitleDialog(this,
                ("1".equals(info.getS4g_flag())) ? (getString(R.string.Your_device_4G_data_service_has_expired)) : (getString(R.string.Your_device_4G_connection_service_has_expired)),
                getString(R.string.notify),
                getString(R.string.subscribe_now),
                getString(R.string.no),
                new Dialogs.ConfirmListener()
                {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        dialog.dismiss();
                        Intent intent = new Intent(ChannelSDCardPlaybackAty.this, WebDataPayActivity.class);
                        intent.putExtra("USERINFO_USERID", info.getUserid());
                        intent.putExtra("DEVICE_GID", info.getGid());
                        intent.putExtra("DEVICEINFO_VIR_NO", info.getVir_chn_no());
                        startActivity(intent);
                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                        finish();
                    }
                }, new Dialogs.CancelListener()
                {
                    @Override
                    public void onCancel(Dialog dialog)
                    {
                        dialog.dismiss();
                        finish();
                    }
                }).show();
    }

    /**
     * Runs at most once per value of TimeUtils.getCurrentDate(). The value is saved under the
     * global "aboutToExpire" key before the device checks, so the day's check is used up even when
     * no prompt is shown. It prompts only for device types 5 and 8 whose 4G expiry passes
     * TimeUtils.isOlderThanThreeDays.
     */
    private void handleAboutToExpire()
    {
        String expire = SettingsUtils.getStringSetting("aboutToExpire");
        String time = TimeUtils.getCurrentDate();
        LogUtils.debug(LOG_TAG, "handlerToExpire expire = " + expire + "\ntime = " + time);
        // prompt at most once per day
        if (!TextUtils.isEmpty(time) && !time.equals(expire)) {
            SettingsUtils.putStringSetting("aboutToExpire", time);
            if (deviceInfo != null) {
                int devType = DeviceTypeUtil.getDeviceType(deviceInfo.getGid());
                if (devType == 5 || devType == 8) {
                    String s4gServiceId = deviceInfo.getS4g_servicerid();
                    String s4gFlag = deviceInfo.getS4g_flag();
                    LogUtils.debug(LOG_TAG, "setCLayoutRechargeVisible mDeviceInfo.getS4g_exptime() = " + deviceInfo.getS4g_exptime());
                    boolean timeLess = TimeUtils.isOlderThanThreeDays(deviceInfo.getS4g_exptime());
                    LogUtils.debug(LOG_TAG, "setCLayoutRechargeVisible timeLess = " + timeLess);
                    if (timeLess) {
                        // A flag of "0" picks one of the forwarding texts, the free-trial one for
                        // service ids "99" and "100". Any other flag picks one of the service
                        // texts, the free-trial one for service ids "1" and "2".
                        String message = s4gFlag.equals("0")
                                ? (!s4gServiceId.equals("99") && !s4gServiceId.equals("100")
                                    ? getString(R.string.the_4g_forwarding_service_for_your_4g_camera_device_is_about_to_expire_do_you_want_to_subscribe_now)
                                    : getString(R.string.the_free_trial_4g_forwarding_service_for_your_4g_camera_device_is_about_to_expire_do_you_want_to_subscribe_now))
                                : (!s4gServiceId.equals("1") && !s4gServiceId.equals("2")
                                    ? getString(R.string.the_4g_service_for_your_4g_camera_device_is_about_to_expire_do_you_want_to_subscribe_now)
                                    : getString(R.string.the_free_trial_4g_service_for_your_4g_camera_device_is_about_to_expire_do_you_want_to_subscribe_now));
                        Dialogs.showTitleDialog(this,
                                message,
                                getString(R.string.notify),
                                getString(R.string.subscribe_now),
                                getString(R.string.no),
                                new Dialogs.ConfirmListener()
                                {
                                    @Override
                                    public void onConfirm(Dialog dialog) {
                                        // Unlike showExpireDialog, this confirm opens the payment
                                        // page without closing playback, and cancel only
                                        // dismisses.
                                        dialog.dismiss();
                                        Intent intent = new Intent(ChannelSDCardPlaybackAty.this, WebDataPayActivity.class);
                                        intent.putExtra("USERINFO_USERID", deviceInfo.getUserid());
                                        intent.putExtra("DEVICE_GID", deviceInfo.getGid());
                                        intent.putExtra("DEVICEINFO_VIR_NO", deviceInfo.getVir_chn_no());
                                        startActivity(intent);
                                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                    }
                                }, new Dialogs.CancelListener()
                                {
                                    @Override
                                    public void onCancel(Dialog dialog)
                                    {
                                        dialog.dismiss();
                                    }
                                }).show();
                    }
                }
            }
        }
    }

    /**
     * A "4g_timeout" value of 1 sends a local "RegetLoginData" broadcast and shows the expiry
     * dialog. Bad JSON or any other exception is printed and ignored.
     */
    private void handle4GTimeout(String data)
    {
        try
        {
            JSONObject jsonObject = new JSONObject(data);
            if (jsonObject.has("4g_timeout")) {
                int i4gTimeout = jsonObject.getInt("4g_timeout");
                LogUtils.debug(LOG_TAG, "handle4GTimeout i4gTimeout = " + i4gTimeout);
                if (1 == i4gTimeout)
                {
                    Intent intent = new Intent();
                    intent.setAction("com.jaldezo.elneno.RegetLoginData");
                    LocalBroadcastHelper.getInstance(this).sendBroadcast(intent);
                    showExpireDialog(deviceInfo);
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Channel numbers 0 to 3 map to tabs 1 to 4; any other number is only logged. It stores the
     * enable flag and the name under gid plus "_channelN_enable" and "_channelN_name", with a null
     * or empty name saved as "". For example, channel 2 open while channelIndex is 2 stores "1"
     * under the channel3 key, enables tab 3 and shows its play-on icon.
     */
    private void handleChannelEnable(String sResult, int nChannelNo, int nIsOpen, String sChnName, String sChnType, int nAlarmSw, int nSdPlanSw)
    {
        LogUtils.debug(LOG_TAG, "handleChannelEnable sResult = " + sResult + "\nnChannelNo = " + nChannelNo
                + "\nnIsOpen = " + nIsOpen + "\nsChnName = " + sChnName + "\nsChnType = " + sChnType
                + "\nnAlarmSw = " + nAlarmSw + "\nnSdPlanSw = " + nSdPlanSw);
        String channelName = sChnName;
        if(TextUtils.isEmpty(sChnName)) {
            channelName = "";
        }
        if (nChannelNo == 0) {
            SettingsUtils.putStringSetting(deviceInfo.getGid() + "_channel1_enable", String.valueOf(nIsOpen));
            SettingsUtils.putStringSetting(deviceInfo.getGid() + "_channel1_name", channelName);
            // Closed channels are disabled and shown as having no video. Open ones are enabled,
            // with the on icon only for the channel now playing.
            if(nIsOpen == 0) {
                lLayoutChannel1.setEnabled(false);
                ivChannel1.setImageResource(R.mipmap.door1_no_video);
            }else {
                lLayoutChannel1.setEnabled(true);
                if( channelIndex == nChannelNo) {
                    ivChannel1.setImageResource(R.mipmap.door1_play_on);
                }else {
                    ivChannel1.setImageResource(R.mipmap.door1_play_off);
                }
            }
        }
        if (nChannelNo == 1) {
            SettingsUtils.putStringSetting(deviceInfo.getGid() + "_channel2_enable", String.valueOf(nIsOpen));
            SettingsUtils.putStringSetting(deviceInfo.getGid() + "_channel2_name", channelName);
            if(nIsOpen == 0) {
                lLayoutChannel2.setEnabled(false);
                ivChannel2.setImageResource(R.mipmap.door2_no_video);
            } else {
                lLayoutChannel2.setEnabled(true);
                if( channelIndex == nChannelNo) {
                    ivChannel2.setImageResource(R.mipmap.door2_play_on);
                }else {
                    ivChannel2.setImageResource(R.mipmap.door2_play_off);
                }
            }

        }
        if (nChannelNo == 2) {

            SettingsUtils.putStringSetting(deviceInfo.getGid() + "_channel3_enable", String.valueOf(nIsOpen));
            SettingsUtils.putStringSetting(deviceInfo.getGid() + "_channel3_name", channelName);
            if( nIsOpen == 0){
                lLayoutChannel3.setEnabled(false);
                ivChannel3.setImageResource(R.mipmap.cam1_no_video);

            } else {
                lLayoutChannel3.setEnabled(true);
                if (channelIndex == nChannelNo) {
                    ivChannel3.setImageResource(R.mipmap.cam1_play_on);
                } else {
                    ivChannel3.setImageResource(R.mipmap.cam1_play_off);
                }
            }
        }
        if (nChannelNo == 3) {
            SettingsUtils.putStringSetting(deviceInfo.getGid() + "_channel4_enable", String.valueOf(nIsOpen));
            SettingsUtils.putStringSetting(deviceInfo.getGid() + "_channel4_name", channelName);
            if( nIsOpen == 0){
                ivChannel4.setImageResource(R.mipmap.cam2_no_video);
                lLayoutChannel4.setEnabled(false);
            } else {
                lLayoutChannel4.setEnabled(true);
                if (channelIndex == nChannelNo) {
                    ivChannel4.setImageResource(R.mipmap.cam2_play_on);
                } else {
                    ivChannel4.setImageResource(R.mipmap.cam2_play_off);
                }
            }
        }
    }

    /**
     * Same tab logic as handleChannelEnable but nothing is stored. It applies only to device type
     * 3 with exactly 4 channels and without the VCall ability; every other device ignores it.
     */
    private void updateChannelEnable(int nChannelNo , int nEnable) {

        int devType = DeviceTypeUtil.getDeviceType(deviceInfo.getGid());
        int channels = DeviceAbilityManager.getInstance().getChannels(deviceInfo.getGid());
        boolean isQuad =DeviceAbilityManager.getInstance().haveVCallAbility(deviceInfo.getGid());

        if(devType != 3 || channels != 4 || isQuad) {
            return;
        }
        if (nChannelNo == 0) {
            if(nEnable == 0) {
                lLayoutChannel1.setEnabled(false);
                ivChannel1.setImageResource(R.mipmap.door1_no_video);
            } else {
                lLayoutChannel1.setEnabled(true);
                if( channelIndex == nChannelNo) {
                    ivChannel1.setImageResource(R.mipmap.door1_play_on);
                }else {
                    ivChannel1.setImageResource(R.mipmap.door1_play_off);
                }
            }
        }
        if (nChannelNo == 1) {
            if(nEnable == 0) {
                lLayoutChannel2.setEnabled(false);
                ivChannel2.setImageResource(R.mipmap.door2_no_video);
            } else {
                lLayoutChannel2.setEnabled(true);
                if( channelIndex == nChannelNo) {
                    ivChannel2.setImageResource(R.mipmap.door2_play_on);
                }else {
                    ivChannel2.setImageResource(R.mipmap.door2_play_off);
                }
            }

        }
        if (nChannelNo == 2) {
            if( nEnable == 0){
                lLayoutChannel3.setEnabled(false);
                ivChannel3.setImageResource(R.mipmap.cam1_no_video);
            } else {
                lLayoutChannel3.setEnabled(true);
                if (channelIndex == nChannelNo) {
                    ivChannel3.setImageResource(R.mipmap.cam1_play_on);
                } else {
                    ivChannel3.setImageResource(R.mipmap.cam1_play_off);
                }
            }
        }
        if (nChannelNo == 3) {

            if( nEnable == 0){
                ivChannel4.setImageResource(R.mipmap.cam2_no_video);
                lLayoutChannel4.setEnabled(false);
            } else {
                lLayoutChannel4.setEnabled(true);
                if (channelIndex == nChannelNo) {
                    ivChannel4.setImageResource(R.mipmap.cam2_play_on);
                } else {
                    ivChannel4.setImageResource(R.mipmap.cam2_play_off);
                }
            }

        }
    }

    /**
     * On API 28 and below it first needs storage write permission; without it the request is made
     * with code 1 and the tap is dropped, so the user taps again. The snapshot is taken and saved
     * on a new thread, named by building name for gid type "1" or device name otherwise, with the
     * gid used when the name is empty. A null bitmap does nothing.
     */
    @OnClick({R.id.vIvSnapshot})
    @Optional
    public void OnClickedSnapshot(ImageView view)
    {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P)
        {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
            {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return;
            }
        }

        if (deviceInfo == null) return;

        handler.removeMessages(MSG_HIDE_TOOLS);
        handler.sendEmptyMessageDelayed(MSG_HIDE_TOOLS, 5000);

        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = pbView.snapshot();
                if (bitmap != null) {
                    String userId = deviceInfo.getUserid();
                    String gId = deviceInfo.getGid();

                    String vir_chn_no = deviceInfo.getVir_chn_no();

                    String name = "1".equals(deviceInfo.getGid_type()) ?
                            (deviceInfo.getBuliding_name()) : (deviceInfo.getDevname());

                    if(!TextUtils.isEmpty(name)) {
                        gId = name;
                    }

                    // 作用：保存图片;
                    // 兼容AndroidQ
                    if(Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                        ImageSaver.saveToMediaStore(ChannelSDCardPlaybackAty.this, bitmap, gId);
                    } else {
                        ImageSaver.saveToFile(ChannelSDCardPlaybackAty.this, bitmap, gId);
                    }
                    // Plays the bundled shutter sound once the image is saved.
                    Uri uri = Uri.parse("android.resource://" + getPackageName()
                            + "/" + R.raw.shutter);
                    Ringtone ringtone = RingtoneManager.getRingtone(getApplicationContext(), uri);
                    ringtone.play();
                    showShortToast(R.string.capture_snapshot_success);// 截图成功
                }
            }
        }).start();
    }

    /**
     * Toggles tracking. The speaker icon follows, and it only turns on if tracking actually
     * started.
     */
    @OnClick({R.id.hSpeakerIv, R.id.vSpeakerIv})
    public void OnClickedSpeaker(ImageView view)
    {
        if (pbView.isTracking()) {
            pbView.stopTracking();
            updateSpeakerIcon(false);
        } else {
            pbView.startTracking();
            updateSpeakerIcon(true);
        }
    }

    /**
     * A tap while recording finishes the file and shows the saved toast. Otherwise it checks
     * permission on API 28 and below, builds a target path and starts recording, restarting the
     * toolbar auto-hide first.
     */
    @OnClick({R.id.vIvRecord})
    @Optional
    public void OnClickedVideoRecord()
    {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P)
        {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
            {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return;
            }
        }

        if (deviceInfo == null) return;

        handler.removeMessages(MSG_HIDE_TOOLS);
        handler.sendEmptyMessageDelayed(MSG_HIDE_TOOLS, 5000);

        if (pbView.isRecording()) {
            pbView.finishRecording();
            showShortToast(R.string.video_been_saved_to_the_album);// 已保存到相册目录
            return;
        }

        String userId = deviceInfo.getUserid();
        String gId = deviceInfo.getGid();
        String vir_chn_no = deviceInfo.getVir_chn_no();
        String fileName = "";

        // API 29 and up builds an mp4 path from gid, virtual channel and user id. Older versions
        // build it from the building or device name, falling back to the gid.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            fileName = FileUtils2.buildMediaFilePath(this, gId, vir_chn_no, userId, "mp4");
        } else {
            String name = "1".equals(deviceInfo.getGid_type()) ? (deviceInfo.getBuliding_name()) : (deviceInfo.getDevname());
            if (!TextUtils.isEmpty(name)) {
                gId = name;
            }
            fileName = FileUtils2.getVideoSavePath(this, gId);
        }

        pbView.startRecord(fileName);
    }

    /**
     * Asks for the other orientation; the layout then follows through onConfigurationChanged.
     */
    @OnClick({R.id.vIvSquareScreen})
    public void onClickFlipScreens() {
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT)
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        else
        {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * A stopped view starts again at its current date on the current channel. Otherwise a tap
     * pauses a playing stream or resumes a paused one and swaps the icons to match. Each tap
     * restarts the toolbar auto-hide.
     */
    @OnClick({R.id.hPlayPauseIv, R.id.vPlayPauseIv})
    public void onClickPlayback(ImageView view) {
        LogUtils.debug(LOG_TAG, "onClickPlayback pbView.isEndStop() = " + pbView.isStopped() + "\npbView.isPlaying() = " + pbView.isPlaying());
        handler.removeMessages(MSG_HIDE_TOOLS);
        handler.sendEmptyMessageDelayed(MSG_HIDE_TOOLS, 5000);
        if (pbView.isStopped()) {
            pbView.startPlayback(pbView.getCurrentDate(), channelIndex);
        } else {
            if (pbView.isPlaying()) {
                pbView.pausePlayback();
                hPlayPauseIv.setImageResource(R.mipmap.play_white);
                vPlayPauseIv.setImageResource(R.mipmap.sd_play_white2);
            } else {
                pbView.resumePlayback();
                hPlayPauseIv.setImageResource(R.mipmap.pause_white);
                vPlayPauseIv.setImageResource(R.mipmap.sd_pause_white);
            }
        }
    }
    /**
     * A main_or_sub_flag of "2" blocks the feature with a toast. Otherwise it opens cloud playback
     * for the same user, gid and channel and closes this screen.
     */
    @OnClick({R.id.guestCallLayout})
    public void onClickCloudItem(){
        if ("2".equalsIgnoreCase(deviceInfo.getMain_or_sub_flag())) {
            showLongToast(R.string.permission_not_support_feature);
            return;
        }
        Intent cloudIntent = new Intent();
        cloudIntent.setClass(ChannelSDCardPlaybackAty.this, CloudossPlayActivity.class);
        cloudIntent.putExtra("USERINFO_USERID", userInfo.getUserid());
        cloudIntent.putExtra("DEVICE_GID", deviceInfo.getGid());
        cloudIntent.putExtra("DEVICEINFO_VIR_NO", deviceInfo.getVir_chn_no());
        startActivity(cloudIntent);
        finish();
        ChannelSDCardPlaybackAty.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
    /**
     * Opens live view for the same user, gid and channel, then closes playback.
     */
    @OnClick({R.id.gotoLiveTv})
    public void onGoToLive(TextView textView){
        Intent liveIntent = new Intent();
        String gid = deviceInfo.getGid();
        liveIntent.setClass(ChannelSDCardPlaybackAty.this, ChannelPlayActivity.class);

        liveIntent.putExtra("USERINFO_USERID", userInfo.getUserid());
        liveIntent.putExtra("DEVICE_GID", deviceInfo.getGid());
        liveIntent.putExtra("DEVICEINFO_VIR_NO", deviceInfo.getVir_chn_no());
        startActivity(liveIntent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        finish();
    }
    /**
     * Toggles the toolbar for the current orientation, plus the scale panel in landscape. Showing
     * restarts the five-second auto-hide; hiding cancels any queued hide.
     */
    @OnClick({R.id.vIvTimeSelector})
    public void onClick()
    {
        if (portrait) {
            if (mHtoolsLayout.getVisibility() == View.VISIBLE) {
                handler.removeMessages(MSG_HIDE_TOOLS);
                mHtoolsLayout.setVisibility(View.GONE);
            } else {
                handler.removeMessages(MSG_HIDE_TOOLS);
                handler.sendEmptyMessageDelayed(MSG_HIDE_TOOLS, 5000);
                mHtoolsLayout.setVisibility(View.VISIBLE);
            }
        } else {
            if (mVtoolsLayout.getVisibility() == View.VISIBLE) {
                handler.removeMessages(MSG_HIDE_TOOLS);
                mVtoolsLayout.setVisibility(View.GONE);
                mScalePanelLayout.setVisibility(View.GONE);
            } else {
                handler.removeMessages(MSG_HIDE_TOOLS);
                handler.sendEmptyMessageDelayed(MSG_HIDE_TOOLS, 5000);
                mVtoolsLayout.setVisibility(View.VISIBLE);
                mScalePanelLayout.setVisibility(View.VISIBLE);
            }
        }
    }
    /**
     * The four cases differ only in the index they set. Each clears lastPlayTime and preDateStr so
     * the next date selection searches again, releases the player if playing, sets firstConnect so
     * authorization searches dates again, and connects the new channel at selectedDate.
     */
    @OnClick({R.id.lLayoutChannel1, R.id.lLayoutChannel2, R.id.lLayoutChannel3, R.id.lLayoutChannel4})
    public void onClick(View v)
    {
        switch (v.getId()) {
            case R.id.lLayoutChannel1:
                channelIndex = 0;
                lastPlayTime = 0;
                preDateStr = "";
                if(pbView.isPlaying()){
                    pbView.releasePlayer();
                }
                firstConnect=true;
                pbView.connectDeviceAtDate(deviceInfo, selectedDate , channelIndex);

                break;
            case R.id.lLayoutChannel2:
                channelIndex = 1;
                lastPlayTime = 0;
                preDateStr = "";
                if(pbView.isPlaying()){
                    pbView.releasePlayer();
                }
                firstConnect=true;
                pbView.connectDeviceAtDate(deviceInfo, selectedDate , channelIndex);
                break;
            case R.id.lLayoutChannel3:
                channelIndex = 2;
                lastPlayTime = 0;
                preDateStr = "";
                if(pbView.isPlaying()){
                    pbView.releasePlayer();
                }
                firstConnect=true;
                pbView.connectDeviceAtDate(deviceInfo, selectedDate , channelIndex);
                break;
            case R.id.lLayoutChannel4:
                channelIndex= 3;
                lastPlayTime = 0;
                preDateStr = "";
                if(pbView.isPlaying()){
                    pbView.releasePlayer();
                }
                firstConnect=true;
                pbView.connectDeviceAtDate(deviceInfo, selectedDate , channelIndex);
                break;


            default:
                break;
        }
    }
}
