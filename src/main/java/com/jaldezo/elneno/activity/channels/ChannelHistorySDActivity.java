/*
 * Plays back one camera's device-stored recordings for a chosen day and channel, listing that
 * day's event records and playing a window of time around the event the user taps. onCreate loads
 * the user and device rows named by the intent, builds the title bar, date label and list, and
 * after 500 ms calls startPlayback for the device's current day. startPlayback clears the shared
 * packList, shows the loading dialog and runs queryTrackHistory, whose reply is turned into packs,
 * given picture URLs and handed to the adapter on the UI thread. A tap on a pack computes the
 * start and end of playback, connects the device through setPlaybackListener, and the player
 * starts once the device reports status 1. SafeHandler carries every delayed UI step (dialog show
 * and hide, toolbar auto-hide, picture-URL retry, one-second position polling) as message codes,
 * so each reschedule first removes its pending copy.
 */
package com.jaldezo.elneno.activity.channels;

import app.util.DateUtils;
import app.util.DensityUtils;
import app.util.DeviceTypeUtil;
import app.util.FileUtils2;
import app.util.ImageSaver;
import app.util.LogUtils;
import app.util.SettingsUtils;

import android.Manifest;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.jaldezo.elneno.activity.BaseActivity;
import com.jaldezo.elneno.activity.WebPayActivity;
import com.jaldezo.elneno.bean.TrackHisEventItem;
import com.jaldezo.elneno.bean.TrackHisEventList;
import com.jaldezo.elneno.bean.TrackHisEventListV2;
import com.jaldezo.elneno.bean.TrackHisPackBean;
import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.greendao.GDBeanDeviceInfoDao;
import com.jaldezo.elneno.greendao.GreenDaoHelper;
import com.jaldezo.elneno.greendao.bean.GDBeanDeviceInfo;
import com.jaldezo.elneno.greendao.bean.GDBeanUserInfo;
import com.jaldezo.elneno.greendao.bean.GDGidAbilityBean;
import com.jaldezo.elneno.views.TitleBar;
import com.jaldezo.elneno.views.cloud.SingleCloudView;
import com.jaldezo.elneno.views.sdpb.PlaybackView;

import devicecallback.DeviceEventAdapter;
import devicecallback.PlaybackDataItem;

import glnk.cloud.GlnkCloudAVStream;
import glnk.service.GlnkService;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.greendao.AbstractDao;

import app.callback.HttpCallback;
import app.config.AccountStore;
import app.config.DeviceAbilityManager;
import app.dialog2.Dialogs;
import app.net2.CloudSearchManager;
import app.net2.CloudSearchPerformer;
import app.net2.RestfulApi;
import app.net2.TrackGlnkCache;
import app.net2.TrackPackBuilder;

/**
 * Toast, dialog, full-screen and status-bar helpers such as showLongToast,
 * showMessageDialogAndMaybeFinish, setFullScreen, setLightStatusBar and getStatusBarHeight are not
 * declared here, so they are inherited members.
 */
public class ChannelHistorySDActivity extends BaseActivity {

    // region ─── Constants ─────────────────────────────────────────────────
    private static final String TAG = "ChannelHistorySDActivity";

    /**
     * Message codes for SafeHandler. This one shows loadingDialog if it is not already showing;
     * startPlayback sends it right before each history query.
     */
    private static final int MsgInitData = 100;
    /**
     * Dismisses loadingDialog if showing; sent by the query guards, onError, the parse catch and
     * the reply branches that handle a code.
     */
    private static final int MsgClaerData = 101;
    /**
     * Queued 15 seconds after each startPlayback; its handler only forwards to MsgClaerData, so
     * the dialog goes away even when a reply never dismisses it.
     */
    private static final int MsgGetTimeOut = 102;
    /** Delayed full screen display */
    private static final int MsgSetFullScreen = 104;
    /** Logs the seek position of the player */
    private static final int PLAYBACK_SEEKBAR_TO = 105;
    /**
     * Hides mHtoolsLayout; portrait actions (play, snapshot, record, rotation to portrait) push it
     * back to 5 seconds from the latest action.
     */
    private static final int HIDE_MENU_BARS = 107;
    /**
     * Polls the player position once a second after pairing and stops the player once the position
     * passes endPlayTime.
     */
    private static final int MSG_PLAYER_INFO = 108;
    /**
     * Hides the toolbar for the current orientation 5 seconds after a tap on the video window
     * showed it.
     */
    private static final int MSG_CLICK = 109;
    /**
     * Re-runs processImageUrls(true) when a picture path could not yet be turned into a URL.
     */
    private static final int MsgLoadAdapterImg = 110;
    // endregion

    @BindView(R.id.lLayoutChooseChannelType)
    LinearLayout lLayoutChooseChannelType;
    /**
     * Tapping this row toggles lLayoutChooseChannelType, the panel holding the channel buttons
     * below.
     */
    @BindView(R.id.lLayoutChannelType)
    LinearLayout lLayoutChannelType;
    /**
     * Label of the selected channel, set from string resources when a channel button is tapped.
     */
    @BindView(R.id.tvChannel)
    TextView tvChannel;
    /**
     * Channel buttons 1 to 4 and All; the tapped one gets the circle background, the rest the
     * plain color, and channelIndex becomes 0 to 3, or -1 for All.
     */
    @BindView(R.id.tvChannel1)
    TextView tvChannel1;
    @BindView(R.id.tvChannel2)
    TextView tvChannel2;
    @BindView(R.id.tvChannel3)
    TextView tvChannel3;
    @BindView(R.id.tvChannel4)
    TextView tvChannel4;
    @BindView(R.id.tvChannelAll)
    TextView tvChannelAll;

    // region ─── Fields ────────────────────────────────────────────────────
    private ArrayList<TrackHisPackBean> packList;
    /**
     * Created once in initRecyclerView and kept; later calls only re-attach it and replace its
     * list.
     */
    private ChannelHistoryAdapter adapter;
    /**
     * Created in onCreate before initRecyclerView, which already calls removeMessages on it, and
     * before any query can post to it.
     */
    private SafeHandler handler;
    /**
     * Shown at creation with an empty message, then shown and dismissed only through MsgInitData
     * and MsgClaerData.
     */
    private Dialog loadingDialog;
    /**
     * Obtained in onCreate with a fresh SingleCloudView; stopSearch is called on it in onDestroy.
     */
    private CloudSearchPerformer cloudViewHelper;
    private CloudSearchManager historyDataHelper;
    /**
     * Device row chosen in parseIntent from the user id, gid and virtual channel extras; nearly
     * every method here reads it without a null check.
     */
    private GDBeanDeviceInfo deviceInfo;
    /**
     * Loaded in parseIntent; its user id and password are sent with each history query, and a
     * query without it is abandoned.
     */
    private GDBeanUserInfo userInfo;
    /** Date of video selected */
    private Date currentDate;
    /** Screen orientation mark Vertical / horizontal screen */
    private boolean isPortrait;

    /**
     * Turns stored picture paths into URLs for the list; stopped and set to null in onDestroy.
     */
    private GlnkCloudAVStream cloudAVStream;
    /**
     * Root view inflated in onCreate; hideSystemUi sets the system UI flags on it.
     */
    private View contentView;
    /**
     * End of the chosen event window in milliseconds since midnight of the event's day;
     * MSG_PLAYER_INFO stops playback once the player position exceeds it.
     */
    private int endPlayTime = 0;
    /**
     * Channel filter sent with the history query; -1 selects all channels and is the starting
     * value. It is also compared when a reply arrives, to drop replies for another channel.
     */
    private int channelIndex = -1;
    /**
     * Channel of the tapped pack, passed to mPlaybackView.startPlayback; an empty channel string
     * on the pack gives 0.
     */
    private int channel = 0;    //点击的通道编号
    // endregion

    // region ─── View references ──────────────────────────────────────────
    @BindView(R.id.cloud_service_layout)
    LinearLayout cloudServiceLayout;
    @BindView(R.id.only_support_tv)
    TextView onlySupportTv;
    @BindView(R.id.go_to_subscribe_layout)
    LinearLayout goToSubscribeLayout;
    /**
     * Background turns white in portrait and black in landscape in onConfigurationChanged.
     */
    @BindView(R.id.root_view) RelativeLayout mRootView;
    @BindView(R.id.statusBarView) View mStatusBarView;
    @BindView(R.id.titleBar) TitleBar mTitleBar;
    /**
     * Holds the list area; visible only in portrait.
     */
    @BindView(R.id.h_list_layout) RelativeLayout hListLayout;
    @BindView(R.id.h_iv_play) ImageView hPlayPauseIv;
    /**
     * Shown when the selected day has no records and hidden once packs arrive or the day falls
     * outside the kept range.
     */
    @BindView(R.id.no_history_iv) ImageView noHistoryIv;
    /**
     * Shown by every startPlayback and hidden when a list item is tapped.
     */
    @BindView(R.id.no_play_iv) ImageView noPlayIv;
    @BindView(R.id.video_parent) RelativeLayout mVideoLayout;
    @BindView(R.id.video_window) PlaybackView mPlaybackView;
    /**
     * Toolbar made visible on entering landscape; a touch on the video container flips it in
     * landscape.
     */
    @BindView(R.id.v_tools_layout) LinearLayout mVtoolsLayout;
    /**
     * Toolbar shown and hidden by taps on the video window in portrait and hidden again by
     * HIDE_MENU_BARS and MSG_CLICK.
     */
    @BindView(R.id.h_tools_layout) LinearLayout mHtoolsLayout;
    @BindView(R.id.before_iv) ImageView beforeIv;
    @BindView(R.id.current_time_tv) TextView currentTimeTv;
    @BindView(R.id.after_iv) ImageView afterIv;
    /**
     * Hidden, with the subscribe panel shown instead, when the chosen day is older than the device
     * keeps.
     */
    @BindView(R.id.recycler_view) RecyclerView recyclerView;
    @BindView(R.id.v_iv_play) ImageView vPlayPauseIv;
    @BindView(R.id.current_cloud_service_tv) TextView currentCloudServiceTv;
    // endregion

    private void adjustVideoLayout(Configuration newConfig) {
        // UI size
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Screen resolution
        int zWidth = getWindowManager().getDefaultDisplay().getWidth();
        // Display width and height in pixels; the layout below is sized from these, not from the
        // metrics filled above.
        int zHeight = getWindowManager().getDefaultDisplay().getHeight();
        // The video container keeps RelativeLayout params so width, height and margins can be set
        // directly.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mVideoLayout.getLayoutParams();
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {/** Horizontal screen */
            mVtoolsLayout.getBackground().setAlpha(128);
            // Landscape width is the display width plus twice the status bar height, e.g. 2000
            // plus 2 × 60 gives 2120 pixels.
            layoutParams.width = zWidth + getStatusBarHeight() * 2;
            // A nonzero stored value of this setting becomes the landscape height; 0 falls back to
            // the display height.
            int screenOrientation = SettingsUtils.getIntSetting("spScreenWidth");
            if (screenOrientation != 0){
                layoutParams.height = screenOrientation;
            }else {
                layoutParams.height = zHeight;
            }
            layoutParams.setMargins(0, 0, 0, 0);
            // Runs for every MotionEvent on the container, not only taps, flipping mVtoolsLayout
            // each time; returning false leaves the event unconsumed.
            mVideoLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    int mvtoolsVisibility = mVtoolsLayout.getVisibility();
                    mVtoolsLayout.setVisibility(mvtoolsVisibility == View.VISIBLE ? View.GONE : View.VISIBLE);
                    return false;
                }
            });
        } else {/** Vertical screen */
            layoutParams.width = zWidth;
            // Portrait height is 30 percent of the display height, cut to an int, e.g. 2000 × 0.3
            // gives 600 pixels.
            layoutParams.height = (int)(zHeight * 0.3);
            // Removes the landscape touch toggle so portrait touches leave mVtoolsLayout alone.
            mVideoLayout.setOnTouchListener(null);
        }
        // The params are applied again so the new size takes effect, then the container is
        // redrawn.
        mVideoLayout.setLayoutParams(layoutParams);
        mVideoLayout.invalidate();
    }

    /**
     * Maps Calendar.DAY_OF_WEEK to the localized weekday string; a value outside SUNDAY to
     * SATURDAY would return the empty starting string.
     */
    private String getWeekdayName (Calendar cal){
        String week = "";
        switch (cal.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.SUNDAY:
                week = getString(R.string.sunday);
                break;
            case Calendar.MONDAY:
                week = getString(R.string.monday);
                break;
            case Calendar.TUESDAY:
                week = getString(R.string.tuesday);
                break;
            case Calendar.WEDNESDAY:
                week = getString(R.string.wednesday);
                break;
            case Calendar.THURSDAY:
                week = getString(R.string.thursday);
                break;
            case Calendar.FRIDAY:
                week = getString(R.string.friday);
                break;
            case Calendar.SATURDAY:
                week = getString(R.string.saturday);
                break;
        }
        return week;
    }

    /**
     * Converts each pack's img path to a URL through cloudAVStream, all or nothing, writing the
     * URLs back into packList. With notify true it also hands packList to the adapter;
     * queryTrackHistory passes false because it refreshes the adapter itself straight after.
     */
    private void processImageUrls(boolean notify) {
        // Parallel to packList; entries stay null for packs whose img is empty, and those packs
        // keep their img untouched in the write-back loop.
        String[] urls = new String[packList.size()];
        for (int i=0; i<packList.size(); i++) {
            if (!TextUtils.isEmpty(packList.get(i).img)) {
                String strImgUrl =
                        cloudAVStream.cloudPicPthToUrl(deviceInfo.getGid(),packList.get(i).img);
                // If any path cannot be converted yet, the whole pass is retried in 2 seconds;
                // removing the pending message first keeps only one retry queued. No entry is
                // changed until every path has been converted.
                if (TextUtils.isEmpty(strImgUrl)) {
                    LogUtils.debug(TAG, "handlerImageUrl 图片URL异常,2秒刷新 = ");
                    handler.removeMessages(MsgLoadAdapterImg);
                    handler.sendEmptyMessageDelayed(MsgLoadAdapterImg, 2000);
                    return;
                }else {
                    urls[i] = strImgUrl;
                }
            }
        }
        // Second pass, reached only when every non-empty path converted, so packList is never left
        // half converted.
        for (int i=0; i<urls.length; i++) {
            if (urls[i] != null) {
                packList.get(i).img = urls[i];
            }
        }
        if (notify) {
            adapter.setTrackList(packList);
        }
    }

    /**
     * Installs the layout manager and, the first time only, the adapter with its item-click
     * listener; then empties packList and gives the adapter the device and the empty list.
     */
    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        if (adapter == null) {
            adapter = new ChannelHistoryAdapter(this,
                    new ChannelHistoryAdapter.OnItemClickListener<TrackHisPackBean>() {
                        @Override
                        public void onItemClick(ChannelHistoryAdapter.HistoryHolder holder,
                                                TrackHisPackBean item) {
                            LogUtils.debug(TAG,"onItemClick  = ");
                            // A tap hides the no-play placeholder and starts a new connection and
                            // playback window for that pack.
                            noPlayIv.setVisibility(View.GONE);
                            LogUtils.debug(TAG,"onItemClick json = "+new Gson().toJson(item));
                            try {
                                // The pack's channel string picks the channel; empty means 0,
                                // otherwise it must parse as an int.
                                String channelTemp = item.getChannel();
                                if (TextUtils.isEmpty(channelTemp)){
                                    channel = 0;
                                }else {
                                    channel = Integer.parseInt(channelTemp);
                                }
                                SimpleDateFormat sdfs = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                                // Per-device interval setting, keyed by "spNotifyPhoneInterval"
                                // plus the gid; -1 or 0 falls back to 180 seconds.
                                int notifyInterval = SettingsUtils.getIntSetting(
                                        "spNotifyPhoneInterval" + deviceInfo.getGid());
                                LogUtils.debug(TAG, "driveCurrentCloudByTrackHistoryPack interval = "+notifyInterval);
                                if (-1 == notifyInterval || notifyInterval == 0) {
                                    notifyInterval = 180;
                                }
                                // Date and time strings are joined and parsed with the "yyyy-MM-dd
                                // HH:mm:ss" pattern; a ParseException lands in the catch and
                                // nothing is connected or changed.
                                String times = item.packed_event_date+" "+item.packed_event_time;
                                Date dates = sdfs.parse(times);
                                Calendar calendarStart = Calendar.getInstance();
                                calendarStart.setTime(dates);
                                // Playback starts 15 seconds before the event, e.g. an event at
                                // 10:00:00 starts at 09:59:45.
                                calendarStart.add(Calendar.SECOND,-15);

                                Calendar calendarEnd = Calendar.getInstance();
                                calendarEnd.setTime(dates);
                                // The window ends the interval after the event, e.g. 180 seconds
                                // after 10:00:00 gives 10:03:00.
                                calendarEnd.add(Calendar.SECOND,notifyInterval);
                                // Installs the device listener with the start time and connects;
                                // the player itself starts later, in onStatusChanged, when the
                                // device reports status 1.
                                setPlaybackListener(calendarStart);

                                // Midnight of the event's day, used as the zero point for
                                // endPlayTime.
                                Calendar cal = Calendar.getInstance();
                                cal.setTime(dates);
                                cal.set(Calendar.HOUR_OF_DAY, 0);
                                cal.set(Calendar.MINUTE, 0);
                                cal.set(Calendar.SECOND, 0);

                                // Window end as milliseconds past midnight: for 10:03:00 this is
                                // 10 × 3,600,000 plus 180,000, giving 36,180,000.
                                long endTime = calendarEnd.getTimeInMillis() - cal.getTimeInMillis();
                                endPlayTime = (int)endTime;
                                LogUtils.debug(TAG,"onItemClick endPlayTime = "+endPlayTime);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }
        // The adapter is set again on every call so a reused adapter is attached to the list view.
        recyclerView.setAdapter(adapter);
        // packList keeps one identity for the activity's life; later code clears and refills it
        // rather than replacing it.
        if (packList == null) {
            packList = new ArrayList<>();
        } else {
            packList.clear();
        }
        // Drops any queued picture-URL retry, since it would work on the list just emptied.
        handler.removeMessages(MsgLoadAdapterImg);
        // Device info is given to the adapter before the list it renders.
        adapter.setDeviceInfo(deviceInfo);
        adapter.setTrackList(packList);
    }

    /**
     * Shows today's date on the device's clock: the value from DateUtils.getTimeZoneHours() is
     * taken off and deviceInfo's timezone hours are added, e.g. 8 and "-5" shift the time back 13
     * hours. The timezone string must be a whole number or Integer.valueOf throws.
     */
    private void updateCurrentTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.HOUR_OF_DAY, -DateUtils.getTimeZoneHours());
        calendar.add(Calendar.HOUR_OF_DAY, Integer.valueOf(deviceInfo.getTimezone()));
        int month = calendar.get(Calendar.MONTH)+1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        String week = getWeekdayName(calendar);
        // Calendar months are 0-based, hence the +1; the label looks like "3/7" followed by the
        // weekday name.
        currentTimeTv.setText(month +"/"+day+ " " + week);
    }

    /**
     * Returns without loading anything when the intent is null or carries no user id.
     */
    private void parseIntent(Intent intent) {
        if (intent == null)
            return;
        String uid = intent.getStringExtra("USERINFO_USERID");
        String gid = intent.getStringExtra("DEVICE_GID");
        String vir_chn_no = intent.getStringExtra("DEVICEINFO_VIR_NO");
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        // The user row is loaded by its primary key, the user id from the intent.
        AbstractDao userInfoDao = GreenDaoHelper.Instance().getUserInfoDao();
        // The lookup runs only while userInfo is still null; a call with userInfo already set is
        // treated as a parameter error and finishes the activity.
        if (userInfo == null) {
            userInfo = (GDBeanUserInfo) userInfoDao.load(uid);
            // The device row must match user id, gid and virtual channel number together; the
            // first match is used.
            List<GDBeanDeviceInfo> deviceInfoList = GreenDaoHelper.Instance().getDeviceInfoDao().queryBuilder()
                    .where(GDBeanDeviceInfoDao.Properties.Userid.eq(uid),
                            GDBeanDeviceInfoDao.Properties.Gid.eq(gid),
                            GDBeanDeviceInfoDao.Properties.Vir_chn_no.eq(vir_chn_no)).list();
            if (deviceInfoList != null && deviceInfoList.size() > 0) {
                deviceInfo = deviceInfoList.get(0);
            }
            // No matching device finishes the activity; onCreate checks isFinishing right after
            // this call and stops.
            if (deviceInfo == null) {
                showLongToast(R.string.parameter_error);
                finish();
                return;
            }
            // The device gid is added to GlnkService once the row is found.
            GlnkService.getInstance().addGid(deviceInfo.getGid());
        } else {
            showLongToast(R.string.parameter_error);
            finish();
        }
    }

    private void initTitleBar() {
        // Return to the left line icon
        mTitleBar.setLeftIcon(R.mipmap.back_white);

        // The right icon toggles between portrait and landscape, as iv_normalscreen does.
        mTitleBar.setRightIcon(R.mipmap.overscreen);
        mTitleBar.setRightPadding((int)DensityUtils.dpToPx(this ,8));

        // Hide title bar dividing line
        mTitleBar.setLineVisible(View.GONE);
        // The title is a custom TextView placed in the middle layout of the title bar.
        TextView tvTitle = new TextView(this);
        tvTitle.setText(getString(R.string.video_playcloud));
        tvTitle.setTextColor(getResources().getColor(R.color.white_100));
        tvTitle.setTextSize(18);
        //The content displayed by the middle layout of the title bar (incoming custom view)
        mTitleBar.getMiddleLayout().addView(tvTitle);

        mTitleBar.setTitleBackgroundColor(R.color.black_100);

        //Set the title text color
        mTitleBar.setTitleTextColor(Color.WHITE);
        mTitleBar.setOnClickTitleBar(new TitleBar.OnTitleBarClickListener() {
            @Override
            public void onLeftIconClick(View view) {
                // The back icon closes the activity with a fade instead of the default transition.
                finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
            @Override
            public void onRightIconClick(View view) {
                if (ChannelHistorySDActivity.this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    ChannelHistorySDActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else {
                    ChannelHistorySDActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        });
    }

    /**
     * Fetches the event list for one day and channelIndex and puts the built packs into packList
     * on the UI thread. Each way out ends by dismissing the loading dialog, except a reply with an
     * unhandled code or a stale reply, which leave that to MsgGetTimeOut.
     */
    private void queryTrackHistory(final GDBeanDeviceInfo deviceInfo, Date date) {
        // currentDate is set here so the reply can check it is still current.
        currentDate = date;
        // The Date and channel at request time are kept; the reply compares the Date by reference,
        // so any later call that stores a different Date object makes this reply stale.
        final Date queryDate = date;
        final int queryChannel = channelIndex;
        // Without a user or device there is nothing to query; the dialog is dismissed and a toast
        // shown.
        if (userInfo == null || deviceInfo == null) {
            handler.sendEmptyMessage(MsgClaerData);
            showShortToast(R.string.device_list_empty);
            return;
        }
        // 校验 IP 端口是否正确
        if (DeviceAbilityManager.getInstance().getCachedIpPort(deviceInfo.getGid()) == null) {
            handler.sendEmptyMessage(MsgClaerData);
            showShortToast(R.string.get_device_status_info_failed);
            return;
        }

        // Only the first entry of the access token list is sent, so the list must not be empty.
        ArrayList<String> accountNames = AccountStore.getAccessToken(this);
        // channelIndex is sent as is, so -1 asks for all channels.
        RestfulApi.getInstance().getTrackHistory(accountNames.get(0),
                userInfo.getUserid(), userInfo.getUserpwd(), channelIndex, deviceInfo,
                currentDate, new HttpCallback() {
            @Override
            public void onError(int code, String msg) {
                showShortToast(getString(R.string.net_request_error) + " ErrCode:" + code);
                handler.sendEmptyMessage(MsgClaerData);
            }

            @Override
            public void onSuccess(int code, String value) {
                LogUtils.debug(TAG, "getTrackHistory code:" + code + "   result:" + value);
                TrackHisEventListV2 eventListResponse;
                try {
                    Gson gson = new Gson();
                    // The reply JSON maps onto TrackHisEventListV2, and its code is a string
                    // matched below.
                    eventListResponse = gson.fromJson(value, TrackHisEventListV2.class);
                    TrackHisEventList data = eventListResponse.getData();
                    switch (eventListResponse.getCode()) {
                        case "200":
                            // Event times are moved into the device's timezone, then grouped into
                            // packs by the shared TrackPackBuilder, which startPlayback resets
                            // before each query.
                            ArrayList<TrackHisEventItem> events =
                                    TrackPackBuilder.applyTimezone(data.getList(), deviceInfo);
                            final ArrayList<TrackHisPackBean> packItems =
                                    TrackPackBuilder.getInstance().addEvents(events).buildPacks().getPacks();
                            // packList is changed and shown on the UI thread; a reply for a day or
                            // channel no longer selected is dropped.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // A channel switch passes the same currentDate object, so the
                                    // Date test matches and only the channel test drops the stale
                                    // reply.
                                    if (queryDate != currentDate || queryChannel != channelIndex) {
                                        return;
                                    }
                                    // packList is cleared and refilled, keeping the same list
                                    // object the adapter already holds.
                                    packList.clear();
                                    packList.addAll(packItems);
                                    if (packList == null || packList.size() == 0) {
                                        noHistoryIv.setVisibility(View.VISIBLE);
                                        showCustomToast(R.string.no_history_data);
                                    } else {
                                        noHistoryIv.setVisibility(View.GONE);
                                    }
                                    // Picture paths are converted without notifying, because
                                    // setTrackList follows; if a path is not ready, the retry
                                    // later notifies by itself.
                                    processImageUrls(false);
                                    adapter.setTrackList(packList);
                                    // Dismisses the dialog and re-applies immersive mode after the
                                    // list update.
                                    handler.sendEmptyMessage(MsgClaerData);
                                    hideSystemUi();
                                }
                            });
                            break;
                        // Codes 400, 405 and 407 each show their own toast and dismiss the dialog;
                        // a code not listed here does neither.
                        case "400":
                            showLongToast(R.string.uneven_parameters);
                            handler.sendEmptyMessage(MsgClaerData);
                            break;
                        case "405":
                            showLongToast(R.string.request_method_not_supported);
                            handler.sendEmptyMessage(MsgClaerData);
                            break;
                        // Code 406 is shown the same way as an empty day: the no-history image and
                        // toast.
                        case "406":
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showCustomToast(R.string.no_history_data);
                                    noHistoryIv.setVisibility(View.VISIBLE);
                                }
                            });
                            handler.sendEmptyMessage(MsgClaerData);
                            break;
                        case "407":
                            showLongToast(R.string.email_pwd_error);
                            handler.sendEmptyMessage(MsgClaerData);
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(MsgClaerData);
                    showLongToast("Track-History parse error.");
                }
            }
        });
    }

    /**
     * Replaces the PlaybackView listener with one bound to the given start time, then connects the
     * device unless its cached state is negative. Does nothing if the view is absent.
     */
    private void setPlaybackListener(final Calendar calendar) {
        if (mPlaybackView == null)
            return;

        mPlaybackView.setPlaybackViewListener(new DeviceEventAdapter() {

            // After pairing, the play icons switch to pause and tracking starts 500 ms later;
            // position polling starts after 1 second.
            @Override
            public void onPairResult(int devicestatu, int result) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hPlayPauseIv.setImageResource(R.mipmap.pause_white);
                        vPlayPauseIv.setImageResource(R.mipmap.sd_pause_white);
                        mPlaybackView.startTracking();
                    }
                },500);
                // Removing the pending poll first keeps only one polling chain running across
                // repeated pairings.
                handler.removeMessages(MSG_PLAYER_INFO);
                handler.sendEmptyMessageDelayed(MSG_PLAYER_INFO, 1000);
            }

            @Override
            public void onStatusChanged(int result) {
                LogUtils.debug(TAG, "onVideoAuthorized result = "+result);
                if (1 != result) {
                    // Default text for codes without a mapping below; it is formatted with the
                    // numeric code.
                    String outputStr = getString(R.string.video_authorized_err, result);
                    if (2 == result) {
                        outputStr = getString(R.string.user_pwd_wrong);
                    }else if (4 == result) {
                        outputStr = getString(R.string.version_inconsistency);
                    }else if (5 == result) {
                        outputStr = getString(R.string.exceeded_maximum_number_of_users);
                    }else if (6 == result) {
                        outputStr = getString(R.string.offine);
                    }else if (7 == result) {
                        outputStr = getString(R.string.the_device_already_exists);
                    }else if (8 == result) {
                        outputStr = getString(R.string.device_performance_is_overloaded_device_busy);
                    }else if (9 == result) {
                        outputStr = getString(R.string.channel_not_supported_by_device);
                    }else if (10 == result) {
                        outputStr = getString(R.string.protocol_parsing_error);
                    }else if (11 == result) {
                        outputStr = getString(R.string.encoding_not_started);
                    }else if (12 == result) {
                        outputStr = getString(R.string.an_error_occurred_during_task_processing);
                    }else if (13 == result) {
                        outputStr = getString(R.string.configuration_failed);
                    }else if (14 == result) {
                        outputStr = getString(R.string.does_not_support_two_way_voice);
                    }else if (15 == result) {
                        outputStr = getString(R.string.search_time_spans_days);
                    }else if (16 == result) {
                        outputStr = getString(R.string.index_out_of_range);
                    }else if (17 == result) {
                        outputStr = getString(R.string.memory_allocation_failed);
                    }else if (18 == result) {
                        outputStr = getString(R.string.search_failed);
                    }else if (19 == result) {
                        outputStr = getString(R.string.there_is_no_such_user);
                    }else if (20 == result) {
                        outputStr = getString(R.string.user_is_logging_out);
                    }else if (21 == result) {
                        outputStr = getString(R.string.failed_to_get_data);
                    }else if (22 == result) {
                        outputStr = getString(R.string.verification_of_permissions_failed);
                    }else if (23 == result) {
                        outputStr = getString(R.string.unlock_verification_failed);
                    }else if (24 == result) {
                        outputStr = getString(R.string.there_is_no_video_in_the_current_channel);
                    }else if (25 == result) {
                        outputStr = getString(R.string.wifi_configuration_failed);
                    }else if (32 == result) {
                        outputStr = getString(R.string.encryption_verification_failed);
                    }else if (48 == result) {
                        outputStr = getString(R.string.reamtype_is_not_supported_or_filled_in_incorrectly);
                    }else if (49 == result) {
                        outputStr = getString(R.string.datatype_is_not_supported_or_filled_in_incorrectly);
                    }else if (50 == result) {
                        outputStr = getString(R.string.device_side_error_some_callbacks_were_not_registered);
                    }else if (51 == result) {
                        outputStr = getString(R.string.device_side_error_the_device_is_not_authorized_to_use);
                    }else if (52 == result) {
                        outputStr = getString(R.string.the_request_parameters_are_incorrect);
                    }else if (53 == result) {
                        outputStr = getString(R.string.the_sd_card_is_abnormal_or_does_not_exist);
                    }else if (54 == result) {
                        outputStr = getString(R.string.while_the_sd_card_is_being_formatted_do_not_send_formatting_instructions_repeatedly);
                    }else if (55 == result) {
                        outputStr = getString(R.string.currently_unsupported_commands);
                    }else if ((56 == result) || (57 == result) || (58 == result)) {
                        outputStr = getString(R.string.the_channel_is_occupied_used_by_doorbell_multiple_camera_products);
                    }
                    showMessageDialogAndMaybeFinish(outputStr, true);
                }else{
                    mPlaybackView.startPlayback(calendar.getTime(),channel);
                }
            }

            @Override
            public void onModeChanged(int Mode) {
                super.onModeChanged(Mode);
                String outputStr = getString(R.string.Your_4G_IPC_device_has_not_updated_the_data_yet, String.valueOf(Mode));
                showMessageDialogAndMaybeFinish(outputStr, true);
            }

            @Override
            public void onDeviceAdded(GDBeanDeviceInfo gdBeanDeviceInfo, int iTotal, List<PlaybackDataItem> playlist, Date date) {
                LogUtils.debug(TAG, "onRemotePBDataReady count = " + iTotal);
                if (playlist != null) {
                    playlist.size();
                }
            }

            @Override
            public void onCountChanged(int result) {
                LogUtils.debug(TAG,"onVideoEnds result = "+result);
            }
        });
        // A negative cached state for the gid shows the offline message with that state and passes
        // false instead of connecting.
        int cachedState = DeviceAbilityManager.getInstance().getCachedState(deviceInfo.getGid());
        if (cachedState < 0){
            String outputStr = String.format(getString(R.string.device_offline), String.valueOf(cachedState));
            showMessageDialogAndMaybeFinish(outputStr, false);
        }else{
            mPlaybackView.connectDevice(deviceInfo);
        }
    }

    /**
     * Resets everything tied to the previous day or channel, shows the loading dialog with a
     * 15-second limit, and queries the given day.
     */
    private void startPlayback(GDBeanDeviceInfo deviceInfo, Date date) {
        // The placeholder stays up until the user taps a list item.
        noPlayIv.setVisibility(View.VISIBLE);
        if (mPlaybackView != null) {
            // Any running playback is stopped before the list it came from is replaced.
            mPlaybackView.stopPlayback();
        }

        //1.Clear old data and reset the interface
        TrackPackBuilder.getInstance().reset();
        // Pack builder and Glnk cache are singletons, so they are cleared here or packs from the
        // last query would mix in.
        TrackGlnkCache.getInstance().clear();
        packList.clear();
        // A queued picture retry from the previous list is dropped.
        handler.removeMessages(MsgLoadAdapterImg);
        if (adapter != null) {
            adapter.setTrackList(packList);
        }
        // Show is queued before the query, so an early-exit dismiss from queryTrackHistory is
        // handled after it.
        handler.sendEmptyMessage(MsgInitData);
        // The timeout is not removed when the reply arrives, so a new startPlayback within 15
        // seconds leaves two queued.
        handler.sendEmptyMessageDelayed(MsgGetTimeOut, 15 * 1000);
        //2. Query the track history of the day
        queryTrackHistory(deviceInfo, date);
    }

    // region ─── Events ────────────────────────────────────────────────────
    @OnClick({R.id.iv_snapshot, R.id.v_iv_snapshot})
    public void OnClickedSnapshot(ImageView view) {
        // On API 28 and below, saving needs WRITE_EXTERNAL_STORAGE; without it the permission is
        // requested and the tap ends, so the user taps again after granting.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                    PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[] {
                        Manifest.permission.WRITE_EXTERNAL_STORAGE }, 1);
                return;
            }
        }
        // In portrait, pushes the auto-hide of mHtoolsLayout back to 5 seconds from now.
        if (isPortrait) {
            handler.removeMessages(HIDE_MENU_BARS);
            handler.sendEmptyMessageDelayed(HIDE_MENU_BARS, 5000);
        }

        if (deviceInfo == null){
            return;
        }
        // Capture and saving run on a new thread; a null bitmap means nothing is saved, played or
        // shown.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap snapshot = mPlaybackView.snapshot();
                if (snapshot != null) {
                    String uid = deviceInfo.getUserid();
                    String gid = deviceInfo.getGid();
                    String vir_chn_no = deviceInfo.getVir_chn_no();
                    // Devices whose gid_type is "1" are named by building name, others by device
                    // name; an empty name falls back to the gid.
                    String fileName = "1".equals(deviceInfo.getGid_type())?
                            deviceInfo.getBuliding_name():deviceInfo.getDevname();
                    if (TextUtils.isEmpty(fileName)){
                        fileName = gid;
                    }
                    // Android 10 and above
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                        ImageSaver.saveToMediaStore(ChannelHistorySDActivity.this,
                                snapshot, fileName);
                    } else {
                        ImageSaver.saveToFile(ChannelHistorySDActivity.this,
                                snapshot, fileName);
                    }

                    // Plays the raw shutter sound through a Ringtone built from a resource URI.
                    Uri parse = Uri.parse("android.resource://"+ getPackageName() + "/" +R.raw.shutter);

                    Ringtone rt = RingtoneManager.getRingtone(getApplicationContext(), parse);
                    rt.play();
                    showShortToast(R.string.capture_snapshot_success);
                }
            }
        }).start();
    }
    /**
     * Toggles recording: a running recording is finished and reported saved, otherwise a new one
     * starts at a path chosen by API level.
     */
    @OnClick({R.id.iv_record, R.id.v_iv_record})
    public void OnClickedVideoRecord() {
        // Same storage-permission gate as the snapshot button.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                    PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[] {
                        Manifest.permission.WRITE_EXTERNAL_STORAGE }, 1);
                return;
            }
        }
        if (isPortrait) {
            handler.removeMessages(HIDE_MENU_BARS);
            handler.sendEmptyMessageDelayed(HIDE_MENU_BARS, 5000);
        }

        if (deviceInfo == null){
            return;
        }

        if (mPlaybackView.isRecording()) {
            mPlaybackView.finishRecording();
            showShortToast(R.string.video_been_saved_to_the_album);
        } else {
            String uid = deviceInfo.getUserid();
            String gid = deviceInfo.getGid();
            String vir_chn_no = deviceInfo.getVir_chn_no();
            // Android 10 and above
            String path = "";
            // Above API 28 the path is built from gid, virtual channel, user id and "mp4";
            // otherwise from the same name rule as snapshots.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                path = FileUtils2.buildMediaFilePath(this, gid, vir_chn_no, uid,"mp4");
            } else {
                String fileName = "1".equals(deviceInfo.getGid_type())?
                        deviceInfo.getBuliding_name():deviceInfo.getDevname();
                if (TextUtils.isEmpty(fileName)){
                    fileName = gid;
                }
                path = FileUtils2.getVideoSavePath(this, fileName);
            }
            mPlaybackView.startRecord(path);
        }
    }

    /**
     * Opens the payment screen with the same three extras this activity reads in parseIntent.
     */
    @OnClick(R.id.go_to_subscribe_layout)
    public void onClickSubscribe() {
        Intent targetIntent = new Intent(this, WebPayActivity.class);
        targetIntent.putExtra("USERINFO_USERID", deviceInfo.getUserid());
        targetIntent.putExtra("DEVICE_GID", deviceInfo.getGid());
        targetIntent.putExtra("DEVICEINFO_VIR_NO", deviceInfo.getVir_chn_no());
        startActivity(targetIntent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * One handler for the video-window tap, the channel panel, the channel buttons and the
     * previous and next day arrows.
     */
    @OnClick({R.id.before_iv, R.id.after_iv, R.id.lLayoutChannelType, R.id.tvChannel1, R.id.tvChannel2, R.id.tvChannel3, R.id.tvChannel4, R.id.tvChannelAll, R.id.video_window})
    public void onClick(View view) {
        switch (view.getId()) {
            // Tapping the video toggles the toolbar for the current orientation; showing it queues
            // MSG_CLICK to hide it after 5 seconds, hiding it cancels that message.
            case R.id.video_window:
                if (isPortrait) {
                    if (mHtoolsLayout.getVisibility() == View.VISIBLE) {
                        handler.removeMessages(MSG_CLICK);
                        mHtoolsLayout.setVisibility(View.GONE);
                    } else {
                        handler.removeMessages(MSG_CLICK);
                        handler.sendEmptyMessageDelayed(MSG_CLICK, 5000);
                        mHtoolsLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (mVtoolsLayout.getVisibility() == View.VISIBLE) {
                        handler.removeMessages(MSG_CLICK);
                        mVtoolsLayout.setVisibility(View.GONE);
                    } else {
                        handler.removeMessages(MSG_CLICK);
                        handler.sendEmptyMessageDelayed(MSG_CLICK, 5000);
                        mVtoolsLayout.setVisibility(View.VISIBLE);
                    }
                }
                break;
            // Opens or closes the channel panel.
            case R.id.lLayoutChannelType:
                if (lLayoutChooseChannelType.getVisibility() == View.VISIBLE) {
                    lLayoutChooseChannelType.setVisibility(View.GONE);
                } else {
                    lLayoutChooseChannelType.setVisibility(View.VISIBLE);
                }
                break;
            // Moves one day back from currentDate, hides the back arrow at the oldest kept day,
            // and either shows the subscribe panel or reloads the list for that day.
            case R.id.before_iv: {
                afterIv.setVisibility(View.VISIBLE);

                // Today on the device's clock, as in updateCurrentTime.
                Calendar todayTime = Calendar.getInstance();
                todayTime.add(Calendar.HOUR_OF_DAY, -DateUtils.getTimeZoneHours());
                todayTime.add(Calendar.HOUR_OF_DAY, Integer.valueOf(deviceInfo.getTimezone()));
                GDGidAbilityBean ability = deviceInfo.getGid_ability();
                // Days kept default to 10 and are replaced by the device ability's save_days when
                // present; that string must be numeric.
                int saveDay = 10;
                if (ability != null){
                    String saveDays = ability.getSave_days();
                    if (!TextUtils.isEmpty(saveDays)){
                        saveDay = Integer.parseInt(saveDays);
                    }
                }
                // Oldest kept day is device-today minus the days kept.
                todayTime.add(Calendar.DAY_OF_MONTH, -saveDay);
                int annex_last_year = todayTime.get(Calendar.YEAR);
                int annex_last_month = todayTime.get(Calendar.MONTH)+1;
                int annex_last_day = todayTime.get(Calendar.DAY_OF_MONTH);

                // Despite the variable name, this is currentDate minus one day, the day being
                // moved to.
                Calendar tommorrowTime = Calendar.getInstance();
                tommorrowTime.setTime(currentDate);
                tommorrowTime.add(Calendar.DAY_OF_MONTH, -1);
                int reset_annex_year = tommorrowTime.get(Calendar.YEAR);
                int reset_annex_month = tommorrowTime.get(Calendar.MONTH)+1;
                int reset_annex_day = tommorrowTime.get(Calendar.DAY_OF_MONTH);
                StringBuilder oldBuilder = new StringBuilder();
                oldBuilder.append(reset_annex_month).append("/").append(reset_annex_day);

                // Year, month and day are written as yyyyMMdd with zero padding so plain string
                // order matches date order; month 3 and day 9 become "0309", while unpadded "39"
                // would sort after "310".
                StringBuilder current = new StringBuilder();
                current.append(reset_annex_year);
                if (reset_annex_month < 10){
                    current.append("0").append(reset_annex_month);
                }else {
                    current.append(reset_annex_month);
                }
                if (reset_annex_day < 10){
                    current.append("0").append(reset_annex_day);
                }else {
                    current.append(reset_annex_day);
                }
                StringBuilder myTodayBuilder = new StringBuilder();
                myTodayBuilder.append(annex_last_year);
                if (annex_last_month < 10){
                    myTodayBuilder.append("0").append(annex_last_month);
                }else {
                    myTodayBuilder.append(annex_last_month);
                }
                if (annex_last_day < 10){
                    myTodayBuilder.append("0").append(annex_last_day);
                }else {
                    myTodayBuilder.append(annex_last_day);
                }
                String searchTime = current.toString();
                String notinvalidTime = myTodayBuilder.toString();
                LogUtils.debug(TAG, "onClick searchTime = " +searchTime + "\ninvalidTime = " +notinvalidTime);
                // currentDate, the label and the arrows update before the range check, so an
                // out-of-range day still becomes current.
                currentDate = tommorrowTime.getTime();
                String week = getWeekdayName(tommorrowTime);
                oldBuilder.append(" ").append(week);
                currentTimeTv.setText(oldBuilder.toString());
                // The day is out of range when it sorts before the oldest kept day.
                boolean outTime = searchTime.compareTo(notinvalidTime) < 0;
                // Devices of type 5 hide the back arrow on reaching the oldest kept day itself;
                // others hide it only past that day.
                if (DeviceTypeUtil.getDeviceType(deviceInfo.getGid()) == 5) {
                    if (searchTime.compareTo(notinvalidTime) == 0) {
                        beforeIv.setVisibility(View.INVISIBLE);
                    } else {
                        beforeIv.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (searchTime.compareTo(notinvalidTime) < 0) {
                        beforeIv.setVisibility(View.INVISIBLE);
                    } else {
                        beforeIv.setVisibility(View.VISIBLE);
                    }
                }
                // Out of range shows the subscribe panel instead of the list; triggertype "16" and
                // "256" get fixed texts, any other value the kept-days message.
                if (outTime){
                    cloudServiceLayout.setVisibility(View.VISIBLE);
                    String showtext = String.format(getString(R.string.only_support),String.valueOf(saveDay));
                    String triggertype = deviceInfo.getTriggertype();
                    if ("16".equals(triggertype)){
                        showtext = getString(R.string.you_can_only_playback_the_events_within_1_day_now);
                    }else if ("256".equals(triggertype)){
                        showtext = getString(R.string.you_can_only_check_the_events_picture_only_within_1_day_now);
                    }
                    onlySupportTv.setText(showtext);
                    recyclerView.setVisibility(View.GONE);
                    noHistoryIv.setVisibility(View.GONE);
                }else {
                    cloudServiceLayout.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    // In range, the day is reloaded through startPlayback.
                    startPlayback(deviceInfo, tommorrowTime.getTime());
                }
                break;
            }
            // Moves one day forward, refusing to go past device-today; a day still older than the
            // kept range shows the subscribe panel instead of loading.
            case R.id.after_iv: {
                beforeIv.setVisibility(View.VISIBLE);
                Calendar calendarAnnex = Calendar.getInstance();
                calendarAnnex.setTime(currentDate);
                calendarAnnex.add(Calendar.DAY_OF_MONTH,1);
                int annex_end_year = calendarAnnex.get(Calendar.YEAR);
                int annex_end_month = calendarAnnex.get(Calendar.MONTH)+1;
                int annex_end_day = calendarAnnex.get(Calendar.DAY_OF_MONTH);

                // Device-today, the forward limit.
                Calendar calendarToday = Calendar.getInstance();
                calendarToday.add(Calendar.HOUR_OF_DAY, -DateUtils.getTimeZoneHours());
                calendarToday.add(Calendar.HOUR_OF_DAY, Integer.valueOf(deviceInfo.getTimezone()));
                int end_annex_year = calendarToday.get(Calendar.YEAR);
                int end_annex_month = calendarToday.get(Calendar.MONTH)+1;
                int end_annex_day = calendarToday.get(Calendar.DAY_OF_MONTH);
                StringBuilder currentAnnex = new StringBuilder();
                currentAnnex.append(annex_end_year);
                if (annex_end_month < 10){
                    currentAnnex.append("0").append(annex_end_month);
                }else {
                    currentAnnex.append(annex_end_month);
                }
                if (annex_end_day < 10){
                    currentAnnex.append("0").append(annex_end_day);
                }else {
                    currentAnnex.append(annex_end_day);
                }
                StringBuilder currentAnnexs = new StringBuilder();
                currentAnnexs.append(end_annex_year);
                if (end_annex_month < 10){
                    currentAnnexs.append("0").append(end_annex_month);
                }else {
                    currentAnnexs.append(end_annex_month);
                }
                if (end_annex_day < 10){
                    currentAnnexs.append("0").append(end_annex_day);
                }else {
                    currentAnnexs.append(end_annex_day);
                }
                // yyyyMMdd digits read as int compare like dates because year, month and day sit
                // in fixed places.
                int searchTimeAnnex = Integer.parseInt(currentAnnex.toString());
                int notinvalidTimeAnnex = Integer.parseInt(currentAnnexs.toString());

                // Past device-today only a toast is shown and the break leaves currentDate
                // unchanged.
                boolean outTimeAnnex = searchTimeAnnex > notinvalidTimeAnnex;
                // The next arrow is hidden once the target day reaches device-today.
                if (searchTimeAnnex >= notinvalidTimeAnnex) {
                    afterIv.setVisibility(View.INVISIBLE);
                } else {
                    afterIv.setVisibility(View.VISIBLE);
                }
                LogUtils.debug(TAG,"onClick searchTime = " +searchTimeAnnex +"\n = "+notinvalidTimeAnnex);
                if (outTimeAnnex){
                    showLongToast(getString(R.string.error_time));
                    break;
                }

                // Oldest date still kept on the device
                Calendar limitTime = Calendar.getInstance();
                limitTime.add(Calendar.HOUR_OF_DAY, -DateUtils.getTimeZoneHours());
                limitTime.add(Calendar.HOUR_OF_DAY, Integer.valueOf(deviceInfo.getTimezone()));
                GDGidAbilityBean ability = deviceInfo.getGid_ability();
                int saveDay = 10;
                if (ability != null){
                    String saveDays = ability.getSave_days();
                    if (!TextUtils.isEmpty(saveDays)){
                        saveDay = Integer.parseInt(saveDays);
                    }
                }
                limitTime.add(Calendar.DAY_OF_MONTH, -saveDay);
                int limit_year = limitTime.get(Calendar.YEAR);
                int limit_month = limitTime.get(Calendar.MONTH)+1;
                int limit_day = limitTime.get(Calendar.DAY_OF_MONTH);
                StringBuilder limitBuilder = new StringBuilder();
                limitBuilder.append(limit_year);
                if (limit_month < 10){
                    limitBuilder.append("0").append(limit_month);
                }else {
                    limitBuilder.append(limit_month);
                }
                if (limit_day < 10){
                    limitBuilder.append("0").append(limit_day);
                }else {
                    limitBuilder.append(limit_day);
                }
                int invalidTimeAnnex = Integer.parseInt(limitBuilder.toString());
                LogUtils.debug(TAG,"onClick searchTime = " +searchTimeAnnex +"\ninvalidTime = "+invalidTimeAnnex);
                // Stepping forward from a day far back can still land before the oldest kept day.
                boolean expiredAnnex = searchTimeAnnex < invalidTimeAnnex;
                // currentDate and the label move to the new day in both the expired and in-range
                // cases.
                currentDate = calendarAnnex.getTime();
                String week = getWeekdayName(calendarAnnex);
                currentTimeTv.setText(annex_end_month +"/"+annex_end_day+ " " + week);
                if (expiredAnnex){
                    cloudServiceLayout.setVisibility(View.VISIBLE);
                    String showtext = String.format(getString(R.string.only_support),String.valueOf(saveDay));
                    String triggertype = deviceInfo.getTriggertype();
                    if ("16".equals(triggertype)){
                        showtext = getString(R.string.you_can_only_playback_the_events_within_1_day_now);
                    }else if ("256".equals(triggertype)){
                        showtext = getString(R.string.you_can_only_check_the_events_picture_only_within_1_day_now);
                    }
                    onlySupportTv.setText(showtext);
                    recyclerView.setVisibility(View.GONE);
                    noHistoryIv.setVisibility(View.GONE);
                }else {
                    cloudServiceLayout.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    startPlayback(deviceInfo, calendarAnnex.getTime());
                }
                break;
            }
            case R.id.tvChannel1:
                tvChannel1.setBackgroundResource(R.drawable.circle_23_9ebeff);
                tvChannelAll.setBackgroundResource(R.color.color_6699ff);
                tvChannel2.setBackgroundResource(R.color.color_6699ff);
                tvChannel3.setBackgroundResource(R.color.color_6699ff);
                tvChannel4.setBackgroundResource(R.color.color_6699ff);

                lLayoutChooseChannelType.setVisibility(View.GONE);
                // channelIndex is set before startPlayback so the query, and its stale check, use
                // the new channel.
                channelIndex = 0;
                startPlayback(deviceInfo, currentDate);
                tvChannel.setText(R.string.one);
                break;
            case R.id.tvChannel2:
                tvChannel2.setBackgroundResource(R.drawable.circle_23_9ebeff);
                tvChannel1.setBackgroundResource(R.color.color_6699ff);
                tvChannelAll.setBackgroundResource(R.color.color_6699ff);
                tvChannel3.setBackgroundResource(R.color.color_6699ff);
                tvChannel4.setBackgroundResource(R.color.color_6699ff);

                lLayoutChooseChannelType.setVisibility(View.GONE);
                channelIndex = 1;
                startPlayback(deviceInfo, currentDate);
                tvChannel.setText(R.string.two);
                break;
            case R.id.tvChannel3:
                tvChannel3.setBackgroundResource(R.drawable.circle_23_9ebeff);
                tvChannel1.setBackgroundResource(R.color.color_6699ff);
                tvChannel2.setBackgroundResource(R.color.color_6699ff);
                tvChannelAll.setBackgroundResource(R.color.color_6699ff);
                tvChannel4.setBackgroundResource(R.color.color_6699ff);

                lLayoutChooseChannelType.setVisibility(View.GONE);
                channelIndex = 2;
                startPlayback(deviceInfo, currentDate);
                tvChannel.setText(R.string.three);
                break;
            case R.id.tvChannel4:
                tvChannel4.setBackgroundResource(R.drawable.circle_23_9ebeff);
                tvChannel1.setBackgroundResource(R.color.color_6699ff);
                tvChannel2.setBackgroundResource(R.color.color_6699ff);
                tvChannel3.setBackgroundResource(R.color.color_6699ff);
                tvChannelAll.setBackgroundResource(R.color.color_6699ff);

                lLayoutChooseChannelType.setVisibility(View.GONE);
                channelIndex = 3;
                startPlayback(deviceInfo, currentDate);
                tvChannel.setText(R.string.four);
                break;
            case R.id.tvChannelAll:
                tvChannelAll.setBackgroundResource(R.drawable.circle_23_9ebeff);
                tvChannel1.setBackgroundResource(R.color.color_6699ff);
                tvChannel2.setBackgroundResource(R.color.color_6699ff);
                tvChannel3.setBackgroundResource(R.color.color_6699ff);
                tvChannel4.setBackgroundResource(R.color.color_6699ff);

                lLayoutChooseChannelType.setVisibility(View.GONE);
                // -1 asks the server for every channel.
                channelIndex = -1;
                startPlayback(deviceInfo, currentDate);
                tvChannel.setText(R.string.all);
                break;
        }
    }

    @OnClick(R.id.iv_normalscreen)
    public void onClickFlipScreens() {
        // Rotates by request; the layout changes follow in onConfigurationChanged.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @OnClick({R.id.h_iv_play, R.id.v_iv_play})
    public void onClickPlay(ImageView view) {
        // In portrait, pushes the auto-hide of mHtoolsLayout back to 5 seconds.
        if (isPortrait) {
            handler.removeMessages(HIDE_MENU_BARS);
            handler.sendEmptyMessageDelayed(HIDE_MENU_BARS, 5000);
        }
        // Toggles resume and pause and switches both play icons to match.
        if (!mPlaybackView.isPlaying()) {
            mPlaybackView.resumePlayback();
            hPlayPauseIv.setImageResource(R.mipmap.pause_white);
            vPlayPauseIv.setImageResource(R.mipmap.sd_pause_white);
        } else {
            mPlaybackView.pausePlayback();
            hPlayPauseIv.setImageResource(R.mipmap.play_white);
            vPlayPauseIv.setImageResource(R.mipmap.sd_play_white2);
        }
    }
    // endregion

    // region ─── Activity lifecycle ───────────────────────────────────────
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Applies the layout for the new orientation; onCreate also calls this with the current
        // configuration to set the first layout.
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Portrait shows title bar, status view and list, schedules the mHtoolsLayout hide, and
        // uses a black status bar on a white root.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            handler.removeMessages(HIDE_MENU_BARS);
            handler.sendEmptyMessageDelayed(HIDE_MENU_BARS, 5000);
            isPortrait = true;
            mVtoolsLayout.setVisibility(View.GONE);
            hListLayout.setVisibility(View.VISIBLE);
            mTitleBar.setVisibility(View.VISIBLE);
            mStatusBarView.setVisibility(View.VISIBLE);
            hideSystemUi();
            mStatusBarView.setBackgroundResource(R.color.black_100);
            setFullScreen(false);
            setLightStatusBar(false);
            window.setStatusBarColor(getResources().getColor(R.color.black_100));
            mRootView.setBackgroundColor(getResources().getColor(R.color.white_100));
        } else {
            // Landscape cancels the pending hide, shows mVtoolsLayout, hides the title bar, list,
            // status view and portrait toolbar, and goes full screen on black.
            handler.removeMessages(HIDE_MENU_BARS);
            isPortrait = false;
            mVtoolsLayout.setVisibility(View.VISIBLE);
            hListLayout.setVisibility(View.GONE);
            mStatusBarView.setVisibility(View.GONE);
            mHtoolsLayout.setVisibility(View.GONE);
            mTitleBar.setVisibility(View.GONE);
            hideSystemUi();
            setFullScreen(true);
            window.setStatusBarColor(Color.BLACK);
            mRootView.setBackgroundColor(Color.BLACK);
        }
        // Resizing comes last, after visibility changes, using the new orientation.
        adjustVideoLayout(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // Keeps the screen on and lets the activity wake the screen and show over the lock screen.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        // From API 27 the same behavior is also set through the activity methods.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setTurnScreenOn(true);
            setShowWhenLocked(true);
        }

        // The inflated root is kept in contentView for hideSystemUi.
        contentView = getLayoutInflater().inflate(R.layout.activity_channel_history_sd, null);
        setContentView(contentView);
        ButterKnife.bind(this);

        // The dialog is up before anything loads; the first startPlayback re-sends MsgInitData,
        // which skips it when it is already showing.
        loadingDialog = Dialogs.showLoadingDialog(this, "");
        handler = new SafeHandler(this);
        // Must exist before any processImageUrls call converts picture paths.
        cloudAVStream = new GlnkCloudAVStream();
        parseIntent(getIntent());
        // parseIntent finishes the activity on bad input; setup stops here in that case.
        if (isFinishing()) {
            return;
        }
        initTitleBar();
        updateCurrentTime();
        initRecyclerView();

        cloudViewHelper = CloudSearchPerformer.getInstance(new SingleCloudView(this));
        historyDataHelper = CloudSearchManager.getInstance();

        // The first load for device-today is delayed 500 ms on the handler; onDestroy's
        // removeCallbacksAndMessages drops it if the activity ends first.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Calendar calendarToday = Calendar.getInstance();
                calendarToday.add(Calendar.HOUR_OF_DAY, -DateUtils.getTimeZoneHours());
                calendarToday.add(Calendar.HOUR_OF_DAY, Integer.valueOf(deviceInfo.getTimezone()));
                Date time = calendarToday.getTime();
                startPlayback(deviceInfo,time);
            }
        },500);

        // Sets the first orientation layout through the same path a rotation uses.
        onConfigurationChanged(getResources().getConfiguration());
    }

    @Override
    protected void onDestroy() {
        // Stops the picture stream, the cloud search and the player, then clears the handler.
        super.onDestroy();
        if (cloudAVStream != null) {
            cloudAVStream.stop();
            cloudAVStream = null;
        }
        if (cloudViewHelper != null) {
            cloudViewHelper.stopSearch();
        }
        if (mPlaybackView != null) {
            mPlaybackView.releasePlayer();
        }
        if (handler != null) {
            handler.removeMessages(103);
            // A null token removes every queued message and posted Runnable, including the delayed
            // first load and the polling chain.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back in landscape rotates to portrait and consumes the key; in portrait it behaves as
        // usual.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (getResources().getConfiguration().orientation ==
                    Configuration.ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
    // endregion

    // region ─── Inner ─────────────────────────────────────────────────────
    private static class SafeHandler extends Handler {
        /**
         * Holds the activity weakly so queued messages do not keep it alive; messages arriving
         * after it is gone, destroyed or finishing are ignored.
         */
        WeakReference<ChannelHistorySDActivity> activityRef;
        SafeHandler(ChannelHistorySDActivity activity) {
            activityRef = new WeakReference<>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            ChannelHistorySDActivity activity = activityRef.get();
            if (activity == null) return;
            if (activity.isDestroyed() || activity.isFinishing()) {
                return;
            }
            switch (msg.what) {
                case MsgInitData:
                    try {
                        // Shows the dialog only if it is not already up; errors from showing are
                        // caught and printed.
                        if (activity.loadingDialog != null &&
                                !activity.loadingDialog.isShowing()) {
                            activity.loadingDialog.show();
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break;
                case MsgClaerData:
                    try {
                        if (activity.loadingDialog != null &&
                                activity.loadingDialog.isShowing()) {
                            activity.loadingDialog.dismiss();
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break;
                case MsgGetTimeOut:
                    // Drops any duplicate timeout and forwards to MsgClaerData.
                    removeMessages(MsgGetTimeOut);
                    sendEmptyMessage(MsgClaerData);
                    break;
                case MsgSetFullScreen:
                    // Hides system UI only while in landscape.
                    if (activity.getResources().getConfiguration().orientation ==
                            Configuration.ORIENTATION_LANDSCAPE) {
                        activity.hideSystemUi();
                    }
                    break;
                case PLAYBACK_SEEKBAR_TO:
                    // Expects a Date in msg.obj and only logs its time.
                    Date date = (Date) msg.obj;
                    LogUtils.info(TAG, "SafeHandler obtain PLAYBACK_SEEKBAR_TO : " +
                            date.getTime());
                    break;
                case HIDE_MENU_BARS:
                    removeMessages(HIDE_MENU_BARS);
                    activity.mHtoolsLayout.setVisibility(View.GONE);
                    break;
                case MSG_CLICK:
                    removeMessages(MSG_CLICK);
                    if (activity.isPortrait) {
                        activity.mHtoolsLayout.setVisibility(View.GONE);
                    } else {
                        activity.mVtoolsLayout.setVisibility(View.GONE);
                    }
                    break;
                case MsgLoadAdapterImg:
                    activity.processImageUrls(true);
                    break;
                case MSG_PLAYER_INFO:
                    removeMessages(MSG_PLAYER_INFO);
                    // Polls once a second; position 0 counts as not started and keeps polling.
                    // Past endPlayTime the player is released and icons reset, e.g. 36,180,001
                    // against 36,180,000 ends playback.
                    int curr = activity.mPlaybackView.getCurrentPosition();
                    LogUtils.debug(TAG, "handleMessage currentPosition = " + curr);
                    //播放结束
                    if (curr != 0 && curr > activity.endPlayTime) {
                        activity.mPlaybackView.releasePlayer();
                        activity.showLongToast(R.string.play_end);
                        activity.hPlayPauseIv.setImageResource(R.mipmap.play_white);
                        activity.vPlayPauseIv.setImageResource(R.mipmap.sd_play_white2);
                    } else {
                        sendEmptyMessageDelayed(MSG_PLAYER_INFO, 1 * 1000);
                    }
                    break;
            }
        }
    }
    // endregion

    // Immersive mode with the navigation bar hidden
    private void hideSystemUi() {
        // Hides the navigation bar in immersive mode, where a swipe brings it back for a while.
        contentView.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only calls super; no state of this activity is saved.
        super.onSaveInstanceState(outState);
    }
}
