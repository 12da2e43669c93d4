/*
 * Lists one device's recorded events for a single day, in the device's own time zone, and plays
 * back the clip around an event the user picks. onCreate resolves the device from intent extras
 * through GreenDao, and 500 ms later startCloudPlayback clears the old state, shows the loading
 * dialog and calls requestTrackHistory. That method groups the returned events into packs with
 * TrackPackBuilder and hands them to CloudHistoryAdapter. Tapping a pack connects PlaybackView,
 * starts playback 15 seconds before the event and stores a stop bound in playEndTime, which
 * PlaybackHandler checks once a second. The day arrows move searchDate inside a retention window,
 * and orientation changes swap the toolbars and resize the video area.
 */
package com.jaldezo.elneno.activity.playcloud;

import app.config.AccountStore;
import app.config.DeviceAbilityManager;
import app.callback.HttpCallback;
import app.dialog2.Dialogs;
import app.net2.CloudSearchManager;
import app.net2.CloudSearchPerformer;
import app.net2.RestfulApi;
import app.net2.TrackGlnkCache;
import app.net2.TrackPackBuilder;
import app.util.DateUtils;
import app.util.DensityUtils;
import app.util.DeviceTypeUtil;
import app.util.FileUtils2;
import app.util.ImageSaver;
import app.util.LogUtils;
import app.util.SettingsUtils;
import app.util.TimeUtils;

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
import com.jaldezo.elneno.activity.WebDataPayActivity;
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

/**
 * Most state here is shared through fields rather than passed along. historyPacks, searchDate and
 * playEndTime are written by one path and read by another: the HTTP callback and the arrows write
 * historyPacks and searchDate, and the item click writes playEndTime. handler serializes the
 * dialog, timer and polling work on its Looper. The snapshot button is the one place that starts
 * its own Thread.
 */
public class CloudHistory4gActivity extends BaseActivity {

    /**
     * Created once in initHistoryList and kept for the life of the screen. Later refreshes only
     * hand it a list through setHistoryList.
     */
    private CloudHistoryAdapter historyAdapter;
    /**
     * This same ArrayList instance is given to the adapter and then changed in place: cleared by
     * startCloudPlayback and initHistoryList, refilled by requestTrackHistory, and its img fields
     * rewritten by resolveImageUrls. Replacing the instance would leave the adapter holding a
     * stale list.
     */
    private ArrayList<TrackHisPackBean> historyPacks;
    ArrayList<String> imageUrls=new ArrayList<>();
    /**
     * The day being shown, in device time. requestTrackHistory sets it for every request. The
     * before and after arrows read it, step it by one day, and write it back only when the new day
     * is accepted.
     */
    private Date searchDate;

    @BindView(R.id.title)
    TitleBar mTitleBar;
    @BindView(R.id.video_layout)
    RelativeLayout mVideoLayout;
    @BindView(R.id.playback_view)
    PlaybackView mPlaybackView;
    @BindView(R.id.vplays)
    ImageView vPlayPauseIv;
    @BindView(R.id.hplays)
    ImageView hPlayPauseIv;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.v_toolbar)
    LinearLayout mVtoolsLayout;
    @BindView(R.id.h_toolbar)
    LinearLayout mHtoolsLayout;
    @BindView(R.id.pop_h_toolbar)
    RelativeLayout hListLayout;
    @BindView(R.id.nohistory_iv)
    ImageView noHistoryIv;
    @BindView(R.id.before_iv)
    ImageView beforeIv;
    @BindView(R.id.after_iv)
    ImageView afterIv;
    @BindView(R.id.currenttime_tv)
    TextView currentTimeTv;
    @BindView(R.id.only_support_tv)
    TextView onlySupportTv;
    @BindView(R.id.statual_bar)
    View mStatusBarView;
    @BindView(R.id.root)
    RelativeLayout mRootView;
    @BindView(R.id.cloud_no_play_iv)
    ImageView noPlayIv;
    @BindView(R.id.cl_rl_service)
    LinearLayout cloudServiceLayout;
    @BindView(R.id.current_cloudservice_tv)
    TextView currentCloudServiceTv;
    @BindView(R.id.cl_goto_subscribe)
    LinearLayout goToSubscribeLayout;

    /**
     * Set to true in the portrait branch of onConfigurationChanged and to false in the landscape
     * branch. The click handlers and the hide timer use it to choose between mHtoolsLayout and
     * mVtoolsLayout, so its value must follow that branch rather than its name.
     */
    private boolean isFullScreen;
    /**
     * Created in onCreate before any method that posts to it. onDestroy clears all of its pending
     * messages and runnables.
     */
    private PlaybackHandler handler;

    private GDBeanUserInfo userInfo;
    private GDBeanDeviceInfo deviceInfo;
    private CloudSearchPerformer cloudViewController;
    private CloudSearchManager cloudTaskManager;
    private static final String TAG = "CloudHistory4gActivity";
    /**
     * Used only to turn pack image paths into URLs in resolveImageUrls. onDestroy stops it and
     * sets it to null.
     */
    private GlnkCloudAVStream cloudAvStream;
    /**
     * Created hidden-or-shown by Dialogs in onCreate. After that it is shown only through
     * PLAYBACK_RETRY and dismissed only through PLAYBACK_CANCEL, so every request path must end by
     * sending PLAYBACK_CANCEL or rely on the 15-second timeout.
     */
    private Dialog loadingDialog;
    /**
     * The inflated root layout passed to setContentView. It is not the window's decor view, but
     * applySystemUiFlags sets system UI visibility on it.
     */
    private View decorView;

    /**
     * Stop bound for the current clip, in milliseconds from midnight of the event's day. It is
     * written by the list item click and compared against mPlaybackView.getCurrentPosition() in
     * the PLAYBACK_SEEK_TO poll.
     */
    private int playEndTime=0;


    /**
     * Holds the activity through a WeakReference so that delayed messages, some posted up to 15
     * seconds ahead, do not keep a closed screen in memory. Each message is dropped once the
     * activity has been collected, is finishing, or is destroyed.
     */
    private static class PlaybackHandler extends Handler {

        /**
         * Values for Message.what. PLAYBACK_RETRY shows the loading dialog and PLAYBACK_CANCEL
         * hides it. The others drive timeouts, toolbar auto-hide, image URL retries and the
         * playback end check.
         */
        private static final int PLAYBACK_RETRY = 100;
        private static final int PLAYBACK_CANCEL = 101;
        private static final int PLAYBACK_TIMEOUT = 102;
        private static final int PLAYBACK_ROTATE_SCREEN = 103;
        private static final int PLAYBACK_HIDE_TOOLSLAYOUT = 104;
        private static final int PLAYBACK_SEEKBAR_TO = 105;
        private static final int PLAYBACK_HIDE_TOOLS_LISTLAYOUT = 107;
        private static final int PLAYBACK_SEEK_TO = 108;
        private static final int PLAYBACK_HIDE_TOOLSLAYOUT_ONCECLICK = 109;
        private static final int PLAYBACK_REFRESH = 110;

        private WeakReference<CloudHistory4gActivity> activityRef;

        PlaybackHandler(CloudHistory4gActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            CloudHistory4gActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            // Touching views or dialogs of a finishing or destroyed activity can throw. Late
            // messages therefore stop here, before the switch.
            if (activity.isDestroyed() || activity.isFinishing()) {
                return;
            }
            switch (msg.what) {
                case PLAYBACK_CANCEL:
                    // Showing or dismissing a dialog whose window is no longer attached can throw.
                    // Both cases are wrapped so a late message only prints the error and does not
                    // crash the handler.
                    try {
                        if (activity.loadingDialog!=null && activity.loadingDialog.isShowing()){
                            activity.loadingDialog.dismiss();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case PLAYBACK_RETRY:
                    try {
                        if (activity.loadingDialog!=null && !activity.loadingDialog.isShowing()){
                            activity.loadingDialog.show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Armed 15 seconds after each startCloudPlayback. It only turns into a dismiss, so
                // a request that never answers still releases the dialog. If the dialog is already
                // gone, PLAYBACK_CANCEL finds it not showing and does nothing.
                case PLAYBACK_TIMEOUT:
                    removeMessages(PLAYBACK_TIMEOUT);
                    sendEmptyMessage(PLAYBACK_CANCEL);
                    break;
                // Re-hides the navigation bar, but only when the current configuration is
                // landscape. In portrait the message has no effect.
                case PLAYBACK_HIDE_TOOLSLAYOUT:
                    Configuration configuration = activity.getResources().getConfiguration();
                    if (configuration.orientation==Configuration.ORIENTATION_LANDSCAPE){
                        activity.applySystemUiFlags();
                    }
                    break;
                case PLAYBACK_SEEKBAR_TO:
                    // msg.obj must be a Date, because it is cast before logging. The message has
                    // no other effect.
                    Date date = (Date) msg.obj;
                    LogUtils.info(TAG,"SafeHandler obtain PLAYBACK_SEEKBAR_TO : " + date.getTime());

                    break;
                case PLAYBACK_REFRESH:
                    // Retry path scheduled by resolveImageUrls itself. Passing true makes the
                    // adapter refresh once every URL resolves.
                    activity.resolveImageUrls(true);
                    break;
                case PLAYBACK_HIDE_TOOLS_LISTLAYOUT:
                    // Clears any duplicate queued copy, then hides the horizontal toolbar. The
                    // callers re-arm this message with 5000 ms on each toolbar click while
                    // isFullScreen is true.
                    removeMessages(PLAYBACK_HIDE_TOOLS_LISTLAYOUT);
                    activity.mHtoolsLayout.setVisibility(View.GONE);
                    break;
                case PLAYBACK_SEEK_TO:
                    // Removing pending copies first keeps a single one-second polling chain alive,
                    // even when onPairResult starts a new one while an older chain is still
                    // queued.
                    removeMessages(PLAYBACK_SEEK_TO);

                    int maxtime = activity.mPlaybackView.getCurrentPosition();

                    LogUtils.debug(TAG, "handleMessage currentPosition = " + maxtime);

                    // A position of 0 never ends playback, so the poll keeps running until the
                    // player reports progress. Past the bound, the player is released and both
                    // buttons switch back to the play icon. The chain stops only here, since this
                    // branch schedules no further check.
                    if (maxtime!=0 && maxtime>activity.playEndTime){
                        activity.mPlaybackView.releasePlayer();
                        activity.showLongToast(R.string.play_end);
                        activity.hPlayPauseIv.setImageResource(R.mipmap.play_white);
                        activity.vPlayPauseIv.setImageResource(R.mipmap.sd_play_white2);
                    }else {
                        sendEmptyMessageDelayed(PLAYBACK_SEEK_TO,1000);
                    }
                    break;
                case PLAYBACK_HIDE_TOOLSLAYOUT_ONCECLICK:
                    removeMessages(PLAYBACK_HIDE_TOOLSLAYOUT_ONCECLICK);
                    if (activity.isFullScreen){
                        activity.mHtoolsLayout.setVisibility(View.GONE);
                    }else {
                        activity.mVtoolsLayout.setVisibility(View.GONE);
                    }

                    break;
            }

        }
    }

    /**
     * Landscape: width is the display width plus two status bar heights, and height is the stored
     * spScreenWidth or, when that is 0, the display height. Portrait: full width and 30% of the
     * display height, so a 1920 px tall display gives a 576 px area. The layout is applied and
     * redrawn at the end of both paths.
     */
    private void updateVideoLayout(Configuration newConfig){
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int appWidth = getWindowManager().getDefaultDisplay().getWidth();
        int appHeight = getWindowManager().getDefaultDisplay().getHeight();

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mVideoLayout.getLayoutParams();
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // 128 out of 255 makes the vertical toolbar's background about half transparent over
            // the full-screen video.
            mVtoolsLayout.getBackground().setAlpha(128);
            params.width = appWidth + getStatusBarHeight()*2;
            int spScreenWidth = SettingsUtils.getIntSetting("spScreenWidth");
            if(spScreenWidth != 0){
                params.height = spScreenWidth;
            } else{
                params.height =  appHeight;
            }

            params.setMargins(0, 0, 0, 0);

            // In landscape each touch on the video flips mVtoolsLayout between VISIBLE and GONE.
            // Returning false leaves the event unconsumed, so it still reaches other handlers.
            mVideoLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    int visibility = mVtoolsLayout.getVisibility();
                    mVtoolsLayout.setVisibility(visibility == View.VISIBLE ? View.GONE : View.VISIBLE);
                    return false;
                }
            });

        } else {

            params.width = appWidth;
            params.height =  (int) (appHeight * 0.3);

            // The listener is removed in portrait so taps there no longer toggle the toolbar.
            mVideoLayout.setOnTouchListener(null);

        }

        mVideoLayout.setLayoutParams(params);
        mVideoLayout.invalidate();

    }

    /**
     * java.util.Calendar numbers DAY_OF_WEEK from 1 (Sunday) to 7 (Saturday), and each value maps
     * to a localized string. Any other value returns the empty string.
     */
    private String getWeekdayName(Calendar mCurrentCalendar){
        String currentDayOfWeek="";
        switch(mCurrentCalendar.get(Calendar.DAY_OF_WEEK)){
            case 1:
                currentDayOfWeek = this.getString(R.string.sunday);
                break;
            case 2:
                currentDayOfWeek = this.getString(R.string.monday);
                break;
            case 3:
                currentDayOfWeek = this.getString(R.string.tuesday);
                break;
            case 4:
                currentDayOfWeek = this.getString(R.string.wednesday);
                break;
            case 5:
                currentDayOfWeek = this.getString(R.string.thursday);
                break;
            case 6:
                currentDayOfWeek = this.getString(R.string.friday);
                break;
            case 7:
                currentDayOfWeek = this.getString(R.string.saturday);
                break;
        }
        return currentDayOfWeek;
    }

    /**
     * Rewrites each pack's img path into a URL in place, skipping empty paths. On the first empty
     * URL it replaces any queued PLAYBACK_REFRESH with one due in 2 s and returns, leaving later
     * packs untouched and the adapter unrefreshed. Packs before that index keep the value already
     * written. isRefresh is false when the caller pushes the list to the adapter itself.
     */
    private void resolveImageUrls(boolean isRefresh) {
        for (int i = 0; i < historyPacks.size(); i++) {
            if (!TextUtils.isEmpty(historyPacks.get(i).img)) {
                String imgurl = cloudAvStream.cloudPicPthToUrl(deviceInfo.getGid(), historyPacks.get(i).img);
                if (TextUtils.isEmpty(imgurl)) {
                    LogUtils.debug(TAG, "handlerImageUrl 图片URL异常,2秒刷新 = ");
                    handler.removeMessages(PlaybackHandler.PLAYBACK_REFRESH);
                    handler.sendEmptyMessageDelayed(PlaybackHandler.PLAYBACK_REFRESH, 2000L);
                    return;
                }
                historyPacks.get(i).img = imgurl;
            }
        }
        if (isRefresh){
            historyAdapter.setHistoryList(historyPacks);
        }
    }

    /**
     * 4g即将到期提示
     */
    private void checkAboutToExpire() {
        // Shows the prompt at most once per value of TimeUtils.getCurrentDate(). The stored key is
        // updated before the device checks, so a day counts as handled even when no dialog appears
        // because the device type does not match or the expiry is not near.
        String aboutToExpire = SettingsUtils.getStringSetting("aboutToExpire");
        String time = TimeUtils.getCurrentDate();
        LogUtils.debug(TAG, "handlerToExpire expire = " + aboutToExpire + "\ntime = " + time);
        if (!TextUtils.isEmpty(time)) {
            if (!time.equals(aboutToExpire)) {
                SettingsUtils.putStringSetting("aboutToExpire", time);
                if (deviceInfo != null) {
                    int deviceType = DeviceTypeUtil.getDeviceType(deviceInfo.getGid());
                    // Only device types 5 and 8, as computed from the gid, get the 4G renewal
                    // prompt.
                    if (deviceType == 5 || deviceType == 8) {

                        String s4g_servicerid = deviceInfo.getS4g_servicerid();
                        String s4g_flag = deviceInfo.getS4g_flag();
                        LogUtils.debug(TAG, "setCLayoutRechargeVisible mDeviceInfo.getS4g_exptime() = " + deviceInfo.getS4g_exptime());
                        boolean timeLess = TimeUtils.isOlderThanThreeDays(deviceInfo.getS4g_exptime());
                        LogUtils.debug(TAG, "setCLayoutRechargeVisible timeLess = " + timeLess);
                        // Message choice. If s4g_flag is "0", service ids "99" or "100" get the
                        // free-trial forwarding text and other ids the paid forwarding text. If
                        // s4g_flag is anything else, ids "1" or "2" get the free-trial 4G text and
                        // other ids the paid 4G text. The flag and id must be non-null for equals
                        // to run.
                        if (timeLess) {
                            Dialogs.showTitleDialog(this,
                                    s4g_flag.equals("0") ? (s4g_servicerid.equals("99") || s4g_servicerid.equals("100") ? this.getString(R.string.the_free_trial_4g_forwarding_service_for_your_4g_camera_device_is_about_to_expire_do_you_want_to_subscribe_now)
                                            : this.getString(R.string.the_4g_forwarding_service_for_your_4g_camera_device_is_about_to_expire_do_you_want_to_subscribe_now))
                                            : (s4g_servicerid.equals("1") || s4g_servicerid.equals("2") ? this.getString(R.string.the_free_trial_4g_service_for_your_4g_camera_device_is_about_to_expire_do_you_want_to_subscribe_now)
                                            : this.getString(R.string.the_4g_service_for_your_4g_camera_device_is_about_to_expire_do_you_want_to_subscribe_now)),
                                    this.getString(R.string.notify),
                                    this.getString(R.string.subscribe_now),
                                    this.getString(R.string.no),
                                    new Dialogs.ConfirmListener() {
                                        @Override
                                        public void onConfirm(Dialog dialog) {
                                            dialog.dismiss();
                                            // Passes the same three extras that
                                            // loadDeviceFromIntent reads, so the payment screen
                                            // can find the same device row.
                                            Intent intent = new Intent(CloudHistory4gActivity.this, WebDataPayActivity.class);
                                            intent.putExtra("USERINFO_USERID", deviceInfo.getUserid());
                                            intent.putExtra("DEVICE_GID", deviceInfo.getGid());
                                            intent.putExtra("DEVICEINFO_VIR_NO", deviceInfo.getVir_chn_no());
                                            startActivity(intent);
                                            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                        }
                                    }, new Dialogs.CancelListener() {
                                        @Override
                                        public void onCancel(Dialog dialog) {
                                            dialog.dismiss();
                                        }
                                    }
                            ).show();
                        }
                    }
                }
            }
        }
    }

    /**
     * Must run after handler exists and after deviceInfo is loaded, because it cancels
     * PLAYBACK_REFRESH and hands deviceInfo to the adapter. The adapter and its click listener are
     * built only on the first call. The list is always reset and shown empty.
     */
    private void initHistoryList() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        if (historyAdapter == null) {
            historyAdapter = new CloudHistoryAdapter(this, new CloudHistoryAdapter.ItemClickListener<TrackHisPackBean>() {
                @Override
                public void onItemClick(CloudHistoryAdapter.HistoryHolder holder, TrackHisPackBean bean) {
                    LogUtils.debug(TAG, "onItemClick  = ");
                    noPlayIv.setVisibility(View.GONE);
                    Gson gson = new Gson();
                    LogUtils.debug(TAG, "onItemClick json = " + gson.toJson(bean));
                    try {
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                        // The playback window length comes from a per-device setting keyed by
                        // "spNotifyPhoneInterval" plus the gid, in seconds. A value of -1 or 0
                        // falls back to 180. For example, a stored 60 gives a clip that runs from
                        // 15 s before the event to 60 s after it.
                        int interval = SettingsUtils.getIntSetting("spNotifyPhoneInterval" + deviceInfo.getGid());
                        LogUtils.debug(TAG, "driveCurrentCloudByTrackHistoryPack interval = " + interval);
                        if (-1 == interval || interval == 0) {
                            interval = 180;//3分钟
                        }
                        // The event's date and time strings are joined and parsed in the default
                        // locale. A ParseException is only printed, and then neither setupPlayback
                        // nor playEndTime is touched, so the tap does nothing beyond hiding
                        // noPlayIv.
                        Date date = simpleDateFormat.parse(bean.packed_event_date + " " + bean.packed_event_time);
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(date);
                        calendar.add(Calendar.SECOND, -15);//上一个15秒
                        Calendar endCalendar = Calendar.getInstance();
                        endCalendar.setTime(date);
                        endCalendar.add(Calendar.SECOND, interval);

                        // Called before playEndTime is set. This works because playback and the
                        // end check start later, from the authorization and pairing callbacks.
                        setupPlayback(calendar);

                        // Midnight of the event's own day. Milliseconds need no reset because the
                        // parsed pattern has whole seconds, which leaves them at 0.
                        Calendar dayStartCalendar = Calendar.getInstance();
                        dayStartCalendar.setTime(date);
                        dayStartCalendar.set(Calendar.HOUR_OF_DAY, 0);
                        dayStartCalendar.set(Calendar.MINUTE, 0);
                        dayStartCalendar.set(Calendar.SECOND, 0);

                        long endPlayTime = endCalendar.getTimeInMillis();
                        long currentTime = dayStartCalendar.getTimeInMillis();

                        // Worked case: an event at 10:00:00 with a 180 s interval ends at
                        // 10:03:00, which is 36,180,000 ms after midnight. A window that runs past
                        // midnight simply gives a value above 86,400,000. Every value fits in an
                        // int.
                        int maxtime = (int) (endPlayTime-currentTime);
                        playEndTime = maxtime;
                        LogUtils.debug(TAG, "onItemClick endPlayTime = " + playEndTime);

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                }
            });
        }
        recyclerView.setAdapter(historyAdapter);

        // The existing instance is cleared rather than replaced, so any list the adapter already
        // holds stays the same object.
        if (historyPacks == null) {
            historyPacks = new ArrayList<>();
        } else {
            historyPacks.clear();
        }
        // A queued image retry would otherwise rewrite the list that was just emptied.
        handler.removeMessages(PlaybackHandler.PLAYBACK_REFRESH);
        historyAdapter.setDeviceInfo(deviceInfo);
        historyAdapter.setHistoryList(historyPacks);

    }

    /**
     * Converts the phone's clock to device time by taking away the phone's UTC offset in hours and
     * adding the device's. For example, a phone at +8 and a device at 2 shift the time back 6
     * hours before the month/day label is built. getTimezone() must be an integer string, because
     * Integer.valueOf throws NumberFormatException otherwise.
     */
    private void updateCurrentTime(){
        Calendar calendar = Calendar.getInstance();
        int currentTimeZone = DateUtils.getTimeZoneHours();

        calendar.add(Calendar.HOUR_OF_DAY,-currentTimeZone);
        calendar.add(Calendar.HOUR_OF_DAY,Integer.valueOf(deviceInfo.getTimezone()));

        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        String currentDayOfWeek = getWeekdayName(calendar);
        currentTimeTv.setText(month + "/" + day + " " + currentDayOfWeek);
    }

    /**
     * A missing intent or an empty userid returns quietly and leaves deviceInfo null, and onCreate
     * then finishes the screen. The lookup runs only while userInfo is still null. Once it is set,
     * another call shows the parameter error and finishes.
     */
    private void loadDeviceFromIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        String userid = intent.getStringExtra("USERINFO_USERID");
        String gid = intent.getStringExtra("DEVICE_GID");
        String vir_chn_no = intent.getStringExtra("DEVICEINFO_VIR_NO");
        if(TextUtils.isEmpty(userid)) {
            return;
        }

        AbstractDao GDUserInfoDao = GreenDaoHelper.Instance().getUserInfoDao();

        if (userInfo == null) {
            userInfo = (GDBeanUserInfo) GDUserInfoDao.load(userid);

            // The device row must match the user id, gid and virtual channel number together. When
            // several rows match, the first one returned is used.
            List<GDBeanDeviceInfo> deviceInfoList = GreenDaoHelper.Instance().getDeviceInfoDao().queryBuilder().
                    where(
                            GDBeanDeviceInfoDao.Properties.Userid.eq(userid),
                            GDBeanDeviceInfoDao.Properties.Gid.eq(gid),
                            GDBeanDeviceInfoDao.Properties.Vir_chn_no.eq(vir_chn_no))
                    .list();
            if (deviceInfoList!=null && deviceInfoList.size()>0){
                deviceInfo = deviceInfoList.get(0);
            }

            if (deviceInfo==null){
                showLongToast(R.string.parameter_error);
                finish();
            }
            else {
                // Registers the gid with GlnkService before any playback or history request. Then
                // it runs the once-per-day expiry prompt.
                GlnkService.getInstance().addGid(deviceInfo.getGid());

                checkAboutToExpire();
            }
        } else {
            showLongToast(R.string.parameter_error);
            finish();
        }
    }

    /**
     * The right icon flips orientation the same way onClickFlipScreens does. The back icon
     * finishes with a fade. The title text is a plain TextView added to the middle slot.
     */
    private void initTitleBar() {
        mTitleBar.setLeftIcon(R.mipmap.back_white);
        mTitleBar.setRightIcon(R.mipmap.overscreen);
        // 8 dp is converted to pixels for the current screen density before it is used as padding.
        mTitleBar.setRightPadding((int) DensityUtils.dpToPx(this, 8));
        mTitleBar.setLineVisible(View.GONE);
        TextView textView = new TextView(this);
        textView.setText(getString(R.string.video_playcloud));
        textView.setTextColor(getResources().getColor(R.color.white_100));
        textView.setTextSize(18);
        mTitleBar.getMiddleLayout().addView(textView);
        mTitleBar.setTitleBackgroundColor(R.color.black_100);
        mTitleBar.setTitleTextColor(Color.WHITE);
        mTitleBar.setOnClickTitleBar(new TitleBar.OnTitleBarClickListener() {
            @Override
            public void onLeftIconClick(View view) {
                finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }

            @Override
            public void onRightIconClick(View view) {
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        });

    }

    /**
     * searchDate is recorded even when the request is refused, so the arrows always step from the
     * last day asked for. The request needs userInfo, deviceInfo and a cached IP/port for the gid.
     * Each refusal dismisses the dialog and shows a toast. Only the first access token returned by
     * AccountStore is sent.
     */
    private void requestTrackHistory(GDBeanDeviceInfo deviceInfo, Date targetDate) {
        this.searchDate = targetDate;
        if (userInfo == null || deviceInfo == null) {
            handler.sendEmptyMessage(PlaybackHandler.PLAYBACK_CANCEL);
            showShortToast(R.string.device_list_empty);
            return;
        }
        DeviceAbilityManager deviceAbilityManager = DeviceAbilityManager.getInstance();
        if (deviceAbilityManager.getCachedIpPort(deviceInfo.getGid()) == null) {
            handler.sendEmptyMessage(PlaybackHandler.PLAYBACK_CANCEL);
            showShortToast(R.string.get_device_status_info_failed);
            return;
        }

        ArrayList<String> accounts = AccountStore.getAccessToken(this);
        RestfulApi.getInstance().getTrackHistory(
                accounts.get(0),
                userInfo.getUserid(),
                userInfo.getUserpwd(),
                -1,
                deviceInfo,
                targetDate,
                new HttpCallback() {
                    @Override
                    public void onError(int err, String desc) {
                        showShortToast(getString(R.string.net_request_error) + " ErrCode:" + err);
                        handler.sendEmptyMessage(PlaybackHandler.PLAYBACK_CANCEL);
                    }

                    @Override
                    public void onSuccess(int stat, String body) {
                        LogUtils.debug(TAG, "getTrackHistory code:" + stat + "   result:" + body);

                        // Any exception while parsing or handling the body is caught below. For
                        // example, a "200" reply with no data object fails on bean.getList(),
                        // which dismisses the dialog and shows a parse error toast.
                        try {
                            Gson gson = new Gson();
                            TrackHisEventListV2 result = gson.fromJson(body, TrackHisEventListV2.class);
                            TrackHisEventList bean = result.getData();

                            final ArrayList<TrackHisEventItem> events;
                            // The server's code field is compared as a string. A code not listed
                            // here leaves the loading dialog up until the 15-second timeout
                            // dismisses it.
                            switch (result.getCode()) {
                                case "200":
                                    // Event times are shifted to the device's time zone first.
                                    // They are then grouped into packs by the shared
                                    // TrackPackBuilder, which startCloudPlayback resets before
                                    // every request.
                                    events = TrackPackBuilder.applyTimezone(bean.getList(), deviceInfo);
                                    ArrayList<TrackHisPackBean> parsedPackList = TrackPackBuilder.getInstance().addEvents(events).buildPacks().getPacks();

                                    // The contents are replaced in place so the adapter's list
                                    // stays the same object.
                                    historyPacks.clear();
                                    historyPacks.addAll(parsedPackList);

                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (historyPacks==null || historyPacks.size()==0){
                                                noHistoryIv.setVisibility(View.VISIBLE);
                                                showCustomToast(R.string.no_history_data);
                                            }else {
                                                noHistoryIv.setVisibility(View.GONE);
                                            }
                                            // URLs are resolved before the adapter is refreshed.
                                            // If some URLs are still empty, the list appears
                                            // anyway and the retry refreshes it again in 2 s.
                                            resolveImageUrls(false);
                                            historyAdapter.setHistoryList(historyPacks);
                                            handler.sendEmptyMessage(PlaybackHandler.PLAYBACK_CANCEL);

                                            // Hides the navigation bar again once the list has
                                            // been updated.
                                            applySystemUiFlags();
                                        }
                                    });
                                    break;
                                case "400":
                                    showLongToast(R.string.uneven_parameters);
                                    handler.sendEmptyMessage(PlaybackHandler.PLAYBACK_CANCEL);
                                    break;
                                case "405":
                                    showLongToast(R.string.request_method_not_supported);
                                    handler.sendEmptyMessage(PlaybackHandler.PLAYBACK_CANCEL);
                                    break;
                                case "406":
                                    // A 406 reply means no events for the day. The empty-state
                                    // image is shown on the UI thread and the dialog is dismissed.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            showCustomToast(R.string.no_history_data);
                                            noHistoryIv.setVisibility(View.VISIBLE);
                                        }
                                    });
                                    handler.sendEmptyMessage(PlaybackHandler.PLAYBACK_CANCEL);
                                    break;
                                case "407":
                                    showLongToast(R.string.email_pwd_error);
                                    handler.sendEmptyMessage(PlaybackHandler.PLAYBACK_CANCEL);
                                    break;
                                default:
                                    break;
                            }
                        } catch (final Exception e) {
                            e.printStackTrace();
                            handler.sendEmptyMessage(PlaybackHandler.PLAYBACK_CANCEL);
                            showLongToast("Track-History parse error.");

                        }
                    }
                });
    }

    /**
     * The listener is registered before connectDevice so no status callback is missed. A negative
     * cached state for the gid stops here with the offline message, which includes that state, and
     * no connection is made.
     */
    private void setupPlayback(final Calendar calendar) {
        if (mPlaybackView==null){
            return;
        }
        mPlaybackView.setPlaybackViewListener(new DeviceEventAdapter() {
            @Override
            public void onStatusChanged(int result) {
                LogUtils.debug(TAG, "onVideoAuthorized result = " + result);
                // 1 means authorized, and playback then starts from the calendar time, 15 s before
                // the event. Every other code picks a message from this chain. A code that is not
                // listed, such as 3 or 26, keeps the generic video_authorized_err text formatted
                // with the number.
                if (result != 1) {
                    String errInfo = getString(R.string.video_authorized_err, result);
                    if (result == 2) {
                        errInfo = getString(R.string.user_pwd_wrong);
                    }
                    else if (result == 4) {
                        errInfo = getString(R.string.version_inconsistency);
                    }
                    else if (result == 5) {
                        errInfo = getString(R.string.exceeded_maximum_number_of_users);
                    }
                    else if (result == 6) {
                        errInfo = getString(R.string.offine);
                    }
                    else if (result == 7) {
                        errInfo = getString(R.string.the_device_already_exists);
                    }
                    else if (result == 8) {
                        errInfo = getString(R.string.device_performance_is_overloaded_device_busy);
                    }
                    else if (result == 9) {
                        errInfo = getString(R.string.channel_not_supported_by_device);
                    }
                    else if (result == 10) {
                        errInfo = getString(R.string.protocol_parsing_error);
                    }
                    else if (result == 11) {
                        errInfo = getString(R.string.encoding_not_started);
                    }
                    else if (result == 12) {
                        errInfo = getString(R.string.an_error_occurred_during_task_processing);
                    }
                    else if (result == 13) {
                        errInfo = getString(R.string.configuration_failed);
                    }
                    else if (result == 14) {
                        errInfo = getString(R.string.does_not_support_two_way_voice);
                    }
                    else if (result == 15) {
                        errInfo = getString(R.string.search_time_spans_days);
                    }
                    else if (result == 16) {
                        errInfo = getString(R.string.index_out_of_range);
                    }
                    else if (result == 17) {
                        errInfo = getString(R.string.memory_allocation_failed);
                    }
                    else if (result == 18) {
                        errInfo = getString(R.string.search_failed);
                    }
                    else if (result == 19) {
                        errInfo = getString(R.string.there_is_no_such_user);
                    }
                    else if (result == 20) {
                        errInfo = getString(R.string.user_is_logging_out);
                    }
                    else if (result == 21) {
                        errInfo = getString(R.string.failed_to_get_data);
                    }
                    else if (result == 22) {
                        errInfo = getString(R.string.verification_of_permissions_failed);
                    }
                    else if (result == 23) {
                        errInfo = getString(R.string.unlock_verification_failed);
                    }
                    else if (result == 24) {
                        errInfo = getString(R.string.there_is_no_video_in_the_current_channel);
                    }
                    else if (result == 25) {
                        errInfo = getString(R.string.wifi_configuration_failed);
                    }
                    else if (result == 32) {
                        errInfo = getString(R.string.encryption_verification_failed);
                    }
                    else if (result == 48) {
                        errInfo = getString(R.string.reamtype_is_not_supported_or_filled_in_incorrectly);
                    }

                    else if (result == 49) {
                        errInfo = getString(R.string.datatype_is_not_supported_or_filled_in_incorrectly);
                    }
                    else if (result == 50) {
                        errInfo = getString(R.string.device_side_error_some_callbacks_were_not_registered);
                    }
                    else if (result == 51) {
                        errInfo = getString(R.string.device_side_error_the_device_is_not_authorized_to_use);
                    }
                    else if (result == 52) {
                        errInfo = getString(R.string.the_request_parameters_are_incorrect);
                    }
                    else if (result == 53) {
                        errInfo = getString(R.string.the_sd_card_is_abnormal_or_does_not_exist);
                    }
                    else if (result == 54) {
                        errInfo =  getString(R.string.while_the_sd_card_is_being_formatted_do_not_send_formatting_instructions_repeatedly);
                    }
                    else if (result == 55) {
                        errInfo = getString(R.string.currently_unsupported_commands);
                    }
                    else if (result == 56
                            || result == 57
                            || result == 58) {
                        errInfo = getString(R.string.the_channel_is_occupied_used_by_doorbell_multiple_camera_products);
                    }
                    showMessageDialogAndMaybeFinish(errInfo, true);
                } else {
                    mPlaybackView.startPlayback(calendar.getTime(), 0);
                }
            }

            @Override
            public void onCountChanged(int count) {
                LogUtils.debug(TAG, "onVideoEnds result = " + count);
            }

            @Override
            public void onModeChanged(int mode) {
                super.onModeChanged(mode);

                // Any mode change is reported as the device not having updated its data yet, with
                // the mode number shown in the message.
                String errInfo = getString(R.string.Your_4G_IPC_device_has_not_updated_the_data_yet, String.valueOf(mode));
                showMessageDialogAndMaybeFinish(errInfo, true);
            }

            @Override
            public void onPairResult(int result, int channel) {
                // After a 500 ms delay the buttons switch to pause and tracking starts. The
                // end-of-clip poll starts 1 s after pairing, and any older poll is removed first
                // so only one chain runs.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hPlayPauseIv.setImageResource(R.mipmap.pause_white);
                        vPlayPauseIv.setImageResource(R.mipmap.sd_pause_white);
                        mPlaybackView.startTracking();
                    }
                },500);

                handler.removeMessages(PlaybackHandler.PLAYBACK_SEEK_TO);
                handler.sendEmptyMessageDelayed(PlaybackHandler.PLAYBACK_SEEK_TO,1000);

            }

            // Only logs the total here; the data list is not used beyond reading its size.
            @Override
            public void onDeviceAdded(GDBeanDeviceInfo deviceInfo, int total, List<PlaybackDataItem> data, Date date) {
                LogUtils.debug(TAG, "onRemotePBDataReady count = " + total);

                if (data != null) {
                    int size = data.size();
                }
            }
        });

        DeviceAbilityManager deviceAbilityManager = DeviceAbilityManager.getInstance();
        int state = deviceAbilityManager.getCachedState(deviceInfo.getGid());
        if (state < 0) {
            showMessageDialogAndMaybeFinish(String.format(getString(R.string.device_offline), String.valueOf(state)), false);
            return;
        }else {
            mPlaybackView.connectDevice(deviceInfo);
        }
    }

    /**
     * Resets everything tied to the previous day before asking for a new one: stops playback,
     * resets the pack builder and the Glnk cache, clears the list and cancels queued image
     * retries. It then pushes the empty list, shows the loading dialog and arms the 15 s timeout.
     * The request is sent last so its reply lands on the cleared state.
     */
    private void startCloudPlayback(GDBeanDeviceInfo deviceInfo, Date targetDate) {
        noPlayIv.setVisibility(View.VISIBLE);
        if (mPlaybackView != null) {
            mPlaybackView.stopPlayback();
        }
        TrackPackBuilder.getInstance().reset();
        TrackGlnkCache.getInstance().clear();
        historyPacks.clear();
        handler.removeMessages(PlaybackHandler.PLAYBACK_REFRESH);
        if (historyAdapter!=null) {
            historyAdapter.setHistoryList(historyPacks);
        }
        handler.sendEmptyMessage(PlaybackHandler.PLAYBACK_RETRY);
        handler.sendEmptyMessageDelayed(PlaybackHandler.PLAYBACK_TIMEOUT, 15000L);
        isFirstLoad = true;
        requestTrackHistory(deviceInfo, targetDate);

    }

    @OnClick
    public void OnClickedSnapshot(ImageView view) {
        // On API 28 and below, saving needs WRITE_EXTERNAL_STORAGE. Without it, the permission is
        // requested and the tap ends, so the user has to tap again after granting it.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P
                && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED){
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            return;
        }
        // In this mode each button tap restarts the 5 s countdown that hides the horizontal
        // toolbar.
        if (isFullScreen) {
            handler.removeMessages(PlaybackHandler.PLAYBACK_HIDE_TOOLS_LISTLAYOUT);
            handler.sendEmptyMessageDelayed(PlaybackHandler.PLAYBACK_HIDE_TOOLS_LISTLAYOUT, 5000);
        }
        if (deviceInfo==null){
            return;
        }

        // The snapshot is taken and saved off the main thread. A null bitmap does nothing and
        // shows no toast.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = mPlaybackView.snapshot();
                if (bitmap != null){
                    String userid = deviceInfo.getUserid();
                    String gid = deviceInfo.getGid();
                    String virchno = deviceInfo.getVir_chn_no();

                    String saveName=gid;

                    // File name: building name when gid_type is "1", otherwise the device name.
                    // Either one falls back to the gid when it is empty.
                    if ("1".equals(deviceInfo.getGid_type())) {
                        saveName = deviceInfo.getBuliding_name();
                    } else {
                        saveName = deviceInfo.getDevname();
                    }

                    if (!TextUtils.isEmpty(saveName)) {
                        saveName = saveName;
                    } else {
                        saveName = gid;
                    }

                    // Above API 28 the image goes through MediaStore; on older versions it is
                    // written to a file.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P){
                        ImageSaver.saveToMediaStore(CloudHistory4gActivity.this,bitmap,saveName);
                    }else {
                        ImageSaver.saveToFile(CloudHistory4gActivity.this,bitmap,saveName);
                    }

                    // Plays the bundled shutter sound through a Ringtone built from an
                    // android.resource URI.
                    Uri notification = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.shutter);
                    Ringtone ringtone = RingtoneManager.getRingtone(getApplicationContext(), notification);
                    ringtone.play();

                    showShortToast(R.string.capture_snapshot_success);
                }
            }
        }).start();




    }

    @OnClick
    public void OnClickedVideoRecord() {
        // The same permission rule as snapshots applies on API 28 and below.
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt <= Build.VERSION_CODES.P){
            if(ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)!= PackageManager.PERMISSION_GRANTED){
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return;
            }
        }

        if (isFullScreen) {
            handler.removeMessages(PlaybackHandler.PLAYBACK_HIDE_TOOLS_LISTLAYOUT);
            handler.sendEmptyMessageDelayed(PlaybackHandler.PLAYBACK_HIDE_TOOLS_LISTLAYOUT, 5000);
        }

        if (deviceInfo==null){
            return;
        }

        // A second tap while recording finishes the file and reports it as saved. Otherwise a new
        // recording starts.
        if (mPlaybackView.isRecording()) {
            mPlaybackView.finishRecording();
            showShortToast(R.string.video_been_saved_to_the_album);
        } else {

            String userid = deviceInfo.getUserid();
            String gid = deviceInfo.getGid();
            String virchno = deviceInfo.getVir_chn_no();
            String saveName=gid;

            String mPlayContent4gVideoPath;

            // Above API 28 the path is built from the gid, virtual channel and user id with an mp4
            // extension. Older versions use a name-based path, with the same fallback order as
            // snapshots.
            if (sdkInt > Build.VERSION_CODES.P) {
                mPlayContent4gVideoPath = FileUtils2.buildMediaFilePath(this,gid,virchno,userid,"mp4");
            } else {

                if ("1".equals(deviceInfo.getGid_type())) {
                    saveName = deviceInfo.getBuliding_name();
                } else {
                    saveName = deviceInfo.getDevname();
                }

                if (!TextUtils.isEmpty(saveName)) {
                    saveName = saveName;
                } else {
                    saveName = gid;
                }

                mPlayContent4gVideoPath = FileUtils2.getVideoSavePath(this, saveName);


            }

            mPlaybackView.startRecord(mPlayContent4gVideoPath);

        }
    }

    @OnClick
    public void onClickPlay(ImageView img) {
        if (isFullScreen) {
            handler.removeMessages(PlaybackHandler.PLAYBACK_HIDE_TOOLS_LISTLAYOUT);
            handler.sendEmptyMessageDelayed(PlaybackHandler.PLAYBACK_HIDE_TOOLS_LISTLAYOUT, 5000);
        }
        // Toggles on the player's own state, and both icon pairs are updated together so the
        // portrait and landscape buttons stay in step.
        if (mPlaybackView.isPlaying()) {
            mPlaybackView.pausePlayback();
            hPlayPauseIv.setImageResource(R.mipmap.play_white);
            vPlayPauseIv.setImageResource(R.mipmap.sd_play_white2);
        } else {
            mPlaybackView.resumePlayback();
            hPlayPauseIv.setImageResource(R.mipmap.pause_white);
            vPlayPauseIv.setImageResource(R.mipmap.sd_pause_white);
        }
    }

    @OnClick
    public void onClickFlipScreens() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Opens the subscription page for the panel shown when a day is outside the retention window.
     * It sends the same three device extras as the expiry prompt.
     */
    @OnClick
    public void onClickSubscribe(){
        Intent intent = new Intent(CloudHistory4gActivity.this, WebPayActivity.class);
        intent.putExtra("USERINFO_USERID", deviceInfo.getUserid());
        intent.putExtra("DEVICE_GID", deviceInfo.getGid());
        intent.putExtra("DEVICEINFO_VIR_NO", deviceInfo.getVir_chn_no());
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    private boolean isFirstLoad = true;


    @OnClick
    public void onClick(View view) {
        switch (view.getId()){
            // Steps one day back from searchDate. The lower bound is device-time today minus
            // save_days, which defaults to 10 when gid_ability or its save_days is missing.
            // save_days must be an integer string for parseInt.
            case R.id.before_iv: {
                afterIv.setVisibility(View.VISIBLE);

                Calendar mCurrTime = Calendar.getInstance();
                int currentTimeZone = DateUtils.getTimeZoneHours();
                mCurrTime.add(Calendar.HOUR_OF_DAY,-currentTimeZone);
                mCurrTime.add(Calendar.HOUR_OF_DAY,Integer.valueOf(deviceInfo.getTimezone()));

                int saveday=10;

                GDGidAbilityBean gid_ability = deviceInfo.getGid_ability();
                if (gid_ability!=null) {
                    String save_days = gid_ability.getSave_days();
                    if (!TextUtils.isEmpty(save_days)) {
                        saveday = Integer.parseInt(save_days);
                    }
                }

                mCurrTime.add(Calendar.DAY_OF_MONTH,-saveday);
                int currYear = mCurrTime.get(Calendar.YEAR);
                int currentMonth =  mCurrTime.get(Calendar.MONTH) + 1;
                int currentDay = mCurrTime.get(Calendar.DAY_OF_MONTH);


                //判断是否在可存储范围内
                Calendar selectedDate = Calendar.getInstance();
                selectedDate.setTime(searchDate);

                selectedDate.add(Calendar.DAY_OF_MONTH,-1);
                final int year = selectedDate.get(Calendar.YEAR);
                final int month = selectedDate.get(Calendar.MONTH) + 1;
                final int day = selectedDate.get(Calendar.DAY_OF_MONTH);

                // Display label: month/day followed by the weekday name.
                StringBuilder dayBuilder = new StringBuilder();
                dayBuilder.append(month);
                dayBuilder.append("/");
                dayBuilder.append(day);

                // Month and day are zero-padded, so month 3, day 7 appends as "0307" after the
                // year. Both strings are always 8 digits, which lets compareTo order them as
                // dates.
                StringBuilder searchTimes = new StringBuilder();
                searchTimes.append(year);
                if (month<10){
                    searchTimes.append("0");
                    searchTimes.append(month);
                }else {
                    searchTimes.append(month);
                }
                if (day<10){
                    searchTimes.append("0");
                    searchTimes.append(day);
                }else {
                    searchTimes.append(day);
                }

                StringBuilder invalidTimes = new StringBuilder();
                invalidTimes.append(currYear);
                if (currentMonth<10){
                    invalidTimes.append("0");
                    invalidTimes.append(currentMonth);
                }else {
                    invalidTimes.append(currentMonth);
                }
                if (currentDay<10){
                    invalidTimes.append("0");
                    invalidTimes.append(currentDay);
                }else {
                    invalidTimes.append(currentDay);
                }

                String searchTime = searchTimes.toString();
                String invalidTime = invalidTimes.toString();
                LogUtils.debug(TAG, "onClick searchTime = " + searchTime + "\ninvalidTime = " + invalidTime);

                // searchDate moves back even when the new day turns out to be outside the window.
                // A later forward step therefore starts from here.
                searchDate = selectedDate.getTime();

                String currentDayOfWeek = getWeekdayName(selectedDate);
                dayBuilder.append(" ");
                dayBuilder.append(currentDayOfWeek);

                currentTimeTv.setText(dayBuilder.toString());

                int i = searchTime.compareTo(invalidTime);

                boolean invalidType = i < 0;

                // Device type 5 hides the back arrow only when the new day equals the bound
                // exactly. Other types hide it once the new day is already before the bound, so
                // they can reach one day past it and see the subscribe panel.
                if (5==DeviceTypeUtil.getDeviceType(deviceInfo.getGid())) {
                    if (i==0){
                        beforeIv.setVisibility(View.INVISIBLE);
                    }else {
                        beforeIv.setVisibility(View.VISIBLE);
                    }
                }else {
                    if (i<0){
                        beforeIv.setVisibility(View.INVISIBLE);
                    }else {
                        beforeIv.setVisibility(View.VISIBLE);
                    }
                }

                // Before the bound, no request is sent. The list is hidden and the panel shows the
                // retention text, with the day count replaced by fixed one-day texts for trigger
                // types "16" and "256". Inside the window, a normal fetch for the new day starts.
                if (invalidType) {
                    cloudServiceLayout.setVisibility(View.VISIBLE);
                    String sCurrentVisitTipSt = String.format(getString(R.string.only_support), String.valueOf(saveday));

                    String triggertype = deviceInfo.getTriggertype();
                    if ("16".equals(triggertype)) {
                        sCurrentVisitTipSt = getString(R.string.you_can_only_playback_the_events_within_1_day_now);
                    } else if ("256".equals(triggertype)) {
                        sCurrentVisitTipSt = getString(R.string.you_can_only_check_the_events_picture_only_within_1_day_now);
                    }
                    onlySupportTv.setText(sCurrentVisitTipSt);
                    recyclerView.setVisibility(View.GONE);
                    noHistoryIv.setVisibility(View.GONE);
                } else {
                    cloudServiceLayout.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    startCloudPlayback(deviceInfo, selectedDate.getTime());
                }

                break;
            }
            case R.id.after_iv: {
                // Steps one day forward from searchDate and compares the result with today in
                // device time.
                beforeIv.setVisibility(View.VISIBLE);

                Calendar cnow = Calendar.getInstance();
                cnow.setTime(searchDate);
                cnow.add(Calendar.DAY_OF_MONTH,1);
                final int cyear = cnow.get(Calendar.YEAR);
                final int cmonth = cnow.get(Calendar.MONTH) + 1;
                final int cday = cnow.get(Calendar.DAY_OF_MONTH);


                //判断是否在可存储范围内最大值
                Calendar mNow = Calendar.getInstance();
                int currentTimeZones = DateUtils.getTimeZoneHours();
                mNow.add(Calendar.HOUR_OF_DAY,-currentTimeZones);
                mNow.add(Calendar.HOUR_OF_DAY,Integer.valueOf(deviceInfo.getTimezone()));
                int currYears = mNow.get(Calendar.YEAR);
                int currentMonths =  mNow.get(Calendar.MONTH) + 1;
                int currentDays = mNow.get(Calendar.DAY_OF_MONTH);

                StringBuilder sSearchTimes = new StringBuilder();
                sSearchTimes.append(cyear);
                if (cmonth<10){
                    sSearchTimes.append("0");
                    sSearchTimes.append(cmonth);
                }else {
                    sSearchTimes.append(cmonth);
                }
                if (cday<10){
                    sSearchTimes.append("0");
                    sSearchTimes.append(cday);
                }else {
                    sSearchTimes.append(cday);
                }

                StringBuilder sInvalidTimes = new StringBuilder();
                sInvalidTimes.append(currYears);
                if (currentMonths<10){
                    sInvalidTimes.append("0");
                    sInvalidTimes.append(currentMonths);
                }else {
                    sInvalidTimes.append(currentMonths);
                }
                if (currentDays<10){
                    sInvalidTimes.append("0");
                    sInvalidTimes.append(currentDays);
                }else {
                    sInvalidTimes.append(currentDays);
                }

                // The padded yyyyMMdd strings are parsed as ints, and 8 digits fit easily in an
                // int. For example, stepping to the day after today makes searchTimes greater than
                // invalidTimes.
                int searchTimes = Integer.parseInt(sSearchTimes.toString());
                int invalidTimes = Integer.parseInt(sInvalidTimes.toString());
                boolean flag = searchTimes>invalidTimes;

                // The forward arrow hides once the new day reaches today. A day past today shows
                // an error toast and leaves searchDate and the list unchanged.
                if (searchTimes>=invalidTimes){
                    afterIv.setVisibility(View.INVISIBLE);
                }else {
                    afterIv.setVisibility(View.VISIBLE);
                }

                LogUtils.debug(TAG, "onClick searchTime = " + searchTimes + "\n = " + invalidTimes);

                if (flag) {
                    showLongToast(getString(R.string.error_time));
                } else {

                    // The lower bound is recomputed the same way as in the back branch, so a
                    // forward step that is still below the window shows the panel instead of
                    // fetching.
                    Calendar calendar = Calendar.getInstance();
                    currentTimeZones = DateUtils.getTimeZoneHours();
                    calendar.add(Calendar.HOUR_OF_DAY,-currentTimeZones);
                    calendar.add(Calendar.HOUR_OF_DAY,Integer.valueOf(deviceInfo.getTimezone()));

                    int saveDay=10;

                    GDGidAbilityBean giid_ability = deviceInfo.getGid_ability();
                    if (giid_ability!=null) {
                        String save_days = giid_ability.getSave_days();
                        if (!TextUtils.isEmpty(save_days)) {
                            saveDay = Integer.parseInt(save_days);
                        }
                    }
                    calendar.add(Calendar.DAY_OF_MONTH,-saveDay);


                    //判断是否在可存储范围内最大值
                    int currYear = calendar.get(Calendar.YEAR);
                    int currentMonth =  calendar.get(Calendar.MONTH) + 1;
                    int currentDay = calendar.get(Calendar.DAY_OF_MONTH);

                    StringBuilder sTimes = new StringBuilder();
                    sTimes.append(currYear);
                    if (currentMonth<10){
                        sTimes.append("0");
                        sTimes.append(currentMonth);
                    }else {
                        sTimes.append(currentMonth);
                    }
                    if (currentDay<10){
                        sTimes.append("0");
                        sTimes.append(currentDay);
                    }else {
                        sTimes.append(currentDay);
                    }

                    int invalidDay=Integer.parseInt(sTimes.toString());
                    boolean invalidType = searchTimes<invalidDay;
                    LogUtils.debug(TAG, "onClick searchTime = " + searchTimes + "\ninvalidTime = " + invalidDay);

                    // searchDate is updated only on this accepted path.
                    searchDate = cnow.getTime();

                    String dayOfWeek = getWeekdayName(cnow);

                    currentTimeTv.setText(cmonth + "/" + cday + " " + dayOfWeek);

                    if (invalidType) {
                        cloudServiceLayout.setVisibility(View.VISIBLE);
                        String sCurrentVisitTipSt = String.format(getString(R.string.only_support), String.valueOf(saveDay));
                        String triggertype = deviceInfo.getTriggertype();
                        if ("16".equals(triggertype)) {
                            sCurrentVisitTipSt = getString(R.string.you_can_only_playback_the_events_within_1_day_now);
                        } else if ("256".equals(triggertype)) {
                            sCurrentVisitTipSt = getString(R.string.you_can_only_check_the_events_picture_only_within_1_day_now);
                        }
                        onlySupportTv.setText(sCurrentVisitTipSt);
                        recyclerView.setVisibility(View.GONE);
                        noHistoryIv.setVisibility(View.GONE);
                    } else {
                        cloudServiceLayout.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        startCloudPlayback(deviceInfo, cnow.getTime());
                    }
                }
                break;
            }
        }
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set for setStatusBarColor to take effect.
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Portrait sets isFullScreen to true, shows the title bar and the horizontal list toolbar
        // with a black status bar, and arms the 5 s hide for mHtoolsLayout. Landscape sets
        // isFullScreen to false, hides the title and status views, shows the vertical toolbar and
        // goes full screen on black. The video area is resized for both.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            handler.removeMessages(PlaybackHandler.PLAYBACK_HIDE_TOOLS_LISTLAYOUT);
            handler.sendEmptyMessageDelayed(PlaybackHandler.PLAYBACK_HIDE_TOOLS_LISTLAYOUT, 5000);
            isFullScreen = true;
            mVtoolsLayout.setVisibility(View.GONE);
            hListLayout.setVisibility(View.VISIBLE);
            mTitleBar.setVisibility(View.VISIBLE);
            applySystemUiFlags();
            setFullScreen(false);
            mStatusBarView.setVisibility(View.VISIBLE);
            mStatusBarView.setBackgroundResource(R.color.black_100);
            setLightStatusBar(false);
            window.setStatusBarColor(getResources().getColor(R.color.black_100));
            getWindow().setStatusBarColor(getResources().getColor(R.color.black_100));
        } else {
            handler.removeMessages(PlaybackHandler.PLAYBACK_HIDE_TOOLS_LISTLAYOUT);
            isFullScreen = false;
            mVtoolsLayout.setVisibility(View.VISIBLE);
            hListLayout.setVisibility(View.GONE);
            mStatusBarView.setVisibility(View.GONE);
            mHtoolsLayout.setVisibility(View.GONE);
            mTitleBar.setVisibility(View.GONE);
            applySystemUiFlags();
            setFullScreen(true);

            window.setStatusBarColor(Color.BLACK);
            mRootView.setBackgroundColor(Color.BLACK);
        }
        updateVideoLayout(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen is shown over the lock screen, turns the display on and keeps it on. From API
        // 27 the matching Activity methods are also called, because the window flags are
        // deprecated there.
        int flags = WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;

        getWindow().addFlags(flags);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setTurnScreenOn(true);
            setShowWhenLocked(true);
        }

        decorView = getLayoutInflater().inflate(R.layout.activity_cloud_history_4g, null);
        setContentView(decorView);
        // Views are bound first, then the dialog and handler are created, because
        // loadDeviceFromIntent and initHistoryList both rely on them.
        ButterKnife.bind(this);
        loadingDialog= Dialogs.showLoadingDialog ( this,  "") ;

        handler = new PlaybackHandler(this);
        cloudAvStream = new GlnkCloudAVStream();

        // loadDeviceFromIntent may already have called finish(). The null check still returns
        // early so no later setup runs without a device.
        loadDeviceFromIntent(getIntent());
        if (deviceInfo == null) {
            finish();
            return;
        }
        initTitleBar();
        updateCurrentTime();
        initHistoryList();

        // The search controller is stopped in onDestroy.
        cloudViewController = CloudSearchPerformer.getInstance(new SingleCloudView(this));
        cloudTaskManager = CloudSearchManager.getInstance();
        // The first search for today in device time is delayed 500 ms, after the views and device
        // info are set up. deviceInfo is non-null here, because onCreate returns early when the
        // lookup fails.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Calendar mCurrTime = Calendar.getInstance();
                int currentTimeZone = DateUtils.getTimeZoneHours();
                mCurrTime.add(Calendar.HOUR_OF_DAY,-currentTimeZone);
                mCurrTime.add(Calendar.HOUR_OF_DAY,Integer.valueOf(deviceInfo.getTimezone()));

                Date date = mCurrTime.getTime();

                startCloudPlayback(deviceInfo,date);
            }
        },500);

        // Applies the layout for the starting orientation by calling the same handler used for
        // rotations.
        onConfigurationChanged(getResources().getConfiguration());
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the stream, the cloud search and the player, then clears every pending message and
        // posted runnable. This includes the 500 ms first search and the 2 s image retry, so none
        // of them run after destruction.
        if (cloudAvStream != null) {
            cloudAvStream.stop();
            cloudAvStream = null;
        }
        if (cloudViewController!=null){
            cloudViewController.stopSearch();
        }
        if (mPlaybackView != null) {
            mPlaybackView.releasePlayer();
        }
        if (handler != null) {
            handler.removeMessages(PlaybackHandler.PLAYBACK_ROTATE_SCREEN);
            handler.removeCallbacksAndMessages(null);
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In landscape, Back returns to portrait and is consumed instead of closing the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @OnClick
    public void onClick() {
        // Toggles the toolbar for the current mode. Showing it arms a 5 s auto-hide and hiding it
        // cancels that timer, so at most one hide is pending.
        if (isFullScreen) {
            if (mHtoolsLayout.getVisibility() == View.VISIBLE) {
                handler.removeMessages(PlaybackHandler.PLAYBACK_HIDE_TOOLSLAYOUT_ONCECLICK);
                mHtoolsLayout.setVisibility(View.GONE);
            } else {
                handler.removeMessages(PlaybackHandler.PLAYBACK_HIDE_TOOLSLAYOUT_ONCECLICK);
                handler.sendEmptyMessageDelayed((PlaybackHandler.PLAYBACK_HIDE_TOOLSLAYOUT_ONCECLICK), 5000);
                mHtoolsLayout.setVisibility(View.VISIBLE);
            }
        } else {
            if (mVtoolsLayout.getVisibility() == View.VISIBLE) {
                handler.removeMessages(PlaybackHandler.PLAYBACK_HIDE_TOOLSLAYOUT_ONCECLICK);
                mVtoolsLayout.setVisibility(View.GONE);

            } else {
                handler.removeMessages(PlaybackHandler.PLAYBACK_HIDE_TOOLSLAYOUT_ONCECLICK);
                handler.sendEmptyMessageDelayed((PlaybackHandler.PLAYBACK_HIDE_TOOLSLAYOUT_ONCECLICK), 5000);
                mVtoolsLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    private void applySystemUiFlags() {
        // The flags replace whatever system UI flags the root view held before. With IMMERSIVE, a
        // swipe that reveals the navigation bar leaves it shown until this is called again.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE
        );
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Nothing extra is saved, so a recreated screen reloads the device from its intent and
        // starts a fresh search.
        super.onSaveInstanceState(outState);
    }


}
