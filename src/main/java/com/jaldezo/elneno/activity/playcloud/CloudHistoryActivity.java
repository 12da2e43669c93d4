/*
 * Shows one device's cloud-recorded event list for a single day and plays the clip the user picks.
 * onCreate looks up the user and device in greenDAO from the intent extras and builds the title
 * bar, date label, player listener and list adapter. After 500 ms it loads the current day in the
 * device's timezone. loadHistory clears the previous results and shows a loading dialog with a 15
 * s timeout; requestTrackHistory then fetches events over REST, groups them into packs with
 * TrackPackBuilder, and refreshes the adapter on the UI thread. The arrow buttons move searchDate
 * one day at a time and check it against the save_days retention window. A weakly referenced
 * Handler runs dialog show and close, toolbar auto-hide and image URL retries.
 */
package com.jaldezo.elneno.activity.playcloud;

import app.callback.HttpCallback;
import app.config.AccountStore;
import app.config.DeviceAbilityManager;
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

import cloud.CloudViewCallback;
import cloud.TimeRange;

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

import glnk.cloud.GlnkCloudAVStream;
import glnk.service.GlnkService;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;

/**
 * description: 播放云存录像
 */

public class CloudHistoryActivity extends BaseActivity {

    /**
     * Inflated content view, kept so updateSystemUi can set the immersive system UI flags on it.
     */
    private View rootView;

    /**
     * Loaded once in loadDeviceFromIntent; if it is already set when that method runs, the
     * activity treats this as a parameter error and finishes.
     */
    private GDBeanUserInfo userInfo;
    /**
     * The device row that matches the intent's user, gid and channel. Most methods dereference it
     * without a check and rely on onCreate finishing when it is null.
     */
    private GDBeanDeviceInfo deviceInfo;

    /**
     * Created in onCreate before setupHistoryList, which already calls removeMessages on it.
     * onDestroy clears all its pending messages and runnables.
     */
    private CloudHistoryHandler handler;

    @BindView(R.id.mTitleBar)
    TitleBar mTitleBar;
    @BindView(R.id.status_bar_view)
    View mStatusBarView;

    @BindView(R.id.video_layout)
    RelativeLayout mVideoLayout;
    @BindView(R.id.video_window)
    SingleCloudView mCloudView;

    /**
     * Toolbar used in portrait. It is hidden 5 s after a portrait switch, snapshot, record or
     * play/pause tap through MESSAGE_PLAYBACK_SNAPSHOT.
     */
    @BindView(R.id.h_tools_layout)
    LinearLayout mHtoolsLayout;
    /**
     * Toolbar used in landscape. updateVideoLayout halves its background alpha there, and touches
     * on the video area toggle it.
     */
    @BindView(R.id.v_tools_layout)
    LinearLayout mVtoolsLayout; // 底部按钮
    /**
     * Holds the day navigation and the event list; visible only in portrait.
     */
    @BindView(R.id.h_list_layout)
    RelativeLayout hListLayout;
    /**
     * Play/pause icons are always switched in pairs with vPlayPauseIv so the two toolbars never
     * show different states.
     */
    @BindView(R.id.h_play_pause)
    ImageView hPlayPauseIv;
    @BindView(R.id.v_play_pause)
    ImageView vPlayPauseIv;
    @BindView(R.id.mRootView)
    RelativeLayout mRootView;
    /**
     * Shown again by every loadHistory call and hidden once an event item is chosen for playback.
     */
    @BindView(R.id.no_play_iv)
    ImageView noPlayIv; // 无回放图片

    // 回放时间超出保存期，提示升级服务
    @BindView(R.id.cloudService_layout)
    protected LinearLayout cloudServiceLayout;
    /**
     * Filled with the only_support string formatted with the save_days count, unless the trigger
     * type is "16" or "256", which each use their own fixed text.
     */
    @BindView(R.id.only_support_tv)
    protected TextView onlySupportTv;
    @BindView(R.id.gotoSubscribe_layout)
    protected LinearLayout goToSubscribeLayout;
    @BindView(R.id.current_cloud_service_tv)
    protected TextView currentCloudServiceTv;

    /**
     * Shown when a search returns no packs or the server answers 406.
     */
    @BindView(R.id.no_history_iv)
    protected ImageView noHistoryIv;
    /**
     * Hidden once stepping back reaches the start of the retention window, so the user cannot go
     * further back.
     */
    @BindView(R.id.before_iv)
    protected ImageView beforeIv;
    /**
     * Hidden when searchDate reaches the device-local current day or later.
     */
    @BindView(R.id.after_iv)
    protected ImageView afterIv;
    /**
     * Shows the listed day as month/day plus weekday name, with no zero padding, e.g. "3/7"
     * followed by the weekday.
     */
    @BindView(R.id.current_time_tv)
    protected TextView currentTimeTv;
    /**
     * Hidden and not reloaded when the chosen day falls before the retention window.
     */
    @BindView(R.id.recycle_view2)
    protected RecyclerView recyclerView;

    /**
     * Obtained in onCreate as the CloudSearchPerformer bound to mCloudView; item clicks play
     * through it and onDestroy stops its search.
     */
    private CloudSearchPerformer playbackController; // 显示播放控制器
    private CloudSearchManager cloudManager; // 事件控制器
    /**
     * Stays null if its constructor throws or its native library cannot be linked.
     * resolveImageUrls then leaves image paths as they are.
     */
    private GlnkCloudAVStream cloudAVStream;
    /**
     * Created once in onCreate; only the handler's show and close messages change its visibility.
     */
    private Dialog loadingDialog;
    /**
     * Day currently listed. requestTrackHistory sets it, and so do the arrow handlers, which step
     * from it. The before arrow falls back to the current time when it is null.
     */
    private Date searchDate;
    /**
     * One list instance that is cleared and refilled in place, never replaced after
     * setupHistoryList creates it, so the adapter and the handler retries always see the same
     * object.
     */
    private ArrayList<TrackHisPackBean> trackHisPackList;

    /**
     * Picks which toolbar the hide message and the video-area tap act on; set by
     * onConfigurationChanged.
     */
    private boolean isPortrait; // 是否是竖屏播放
    private boolean needsRefresh = true;

    /**
     * Resizes the video container for the given orientation. Landscape fills the screen and lets
     * touches toggle the landscape toolbar; portrait uses the full width and 30% of the display
     * height.
     */
    private void updateVideoLayout(Configuration config){
        // 获取屏幕参数
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Display width and height as reported for the current rotation, so they swap when the
        // device turns.
        int width = getWindowManager().getDefaultDisplay().getWidth();
        int height = getWindowManager().getDefaultDisplay().getHeight();

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mVideoLayout.getLayoutParams();

        if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // 实现全屏
            // 设置控制条透明度
            mVtoolsLayout.getBackground().setAlpha(128);
            // Widens the landscape container by two status bar heights, e.g. a 2340 px wide
            // display and a 63 px status bar give 2466 px.
            lp.width = width + (getStatusBarHeight() * 2);
            lp.height = height;
            lp.setMargins(0, 0, 0, 0);

            mVideoLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Each touch flips the landscape toolbar between visible and gone.
                    boolean show = mVtoolsLayout.getVisibility() == View.VISIBLE;
                    mVtoolsLayout.setVisibility(show?View.GONE:View.VISIBLE);
                    // Returning false leaves the touch unconsumed, so the container's other touch
                    // handling still runs.
                    return false;
                }
            });
        }else {
            // 实现非全屏
            lp.width = width;
            // Portrait height is 30% of the display, e.g. 2340 px tall gives 702 px after the int
            // cast.
            lp.height = (int) (height * 0.3);
            // Clears the landscape toggle, so in portrait the toolbar is changed only through the
            // video_window click.
            mVideoLayout.setOnTouchListener(null);
        }
        // Applies the modified params and redraws so the new size takes effect right away.
        mVideoLayout.setLayoutParams(lp);
        mVideoLayout.invalidate();

    }

    /**
     * Static handler that reaches the activity only through a WeakReference, so delayed messages
     * do not keep a finished activity alive.
     */
    private static class CloudHistoryHandler extends Handler {
        WeakReference<CloudHistoryActivity> activityRef;
        CloudHistoryHandler(CloudHistoryActivity activity) {
            activityRef = new WeakReference<CloudHistoryActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Drops the message once the activity has been collected, destroyed or is finishing,
            // because each case below touches its views or dialog.
            CloudHistoryActivity act = activityRef.get();
            if(act == null) {
                return;
            }
            if (act.isDestroyed() || act.isFinishing()) {
                return;
            }

            switch (msg.what) {

                // Shows the loading dialog only if it is not already up. Exceptions are caught
                // because showing a dialog on a window that is going away can throw.
                case MESSAGS_SHOW_DIALOG:
                    try {
                        if (act.loadingDialog != null && !act.loadingDialog.isShowing()) {
                            act.loadingDialog.show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Dismisses only a showing dialog, so repeated close messages from the timeout and
                // from the request callbacks do no harm.
                case MESSAGS_CLOSE_DIALOG:
                    try {
                        if (act.loadingDialog != null && act.loadingDialog.isShowing()) {
                            act.loadingDialog.dismiss();
                        }
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Sent 15 s after loadHistory starts a request. It closes the dialog even if the
                // server has not answered; a late success still fills the list.
                case MESSAGE_LOADTRACK_TIMEOUT:
                    removeMessages(MESSAGE_LOADTRACK_TIMEOUT);
                    sendEmptyMessage(MESSAGS_CLOSE_DIALOG);
                    break;
                // Reapplies the immersive flags only if the screen is still landscape when the
                // delayed message arrives.
                case MESSAGS_FULLSCREEN_UPDATE:
                    // 全屏切换后，延时更新状态栏
                    if (act.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        act.updateSystemUi();
                    }
                    break;
                // msg.obj must carry a Date, which is logged and passed to seekPlaybackTo.
                case PLAYBACK_SEEKBAR_TO:
                    Date time = (Date)msg.obj;
                    LogUtils.info("CloudHistoryActivity", "SafeHandler obtain PLAYBACK_SEEKBAR_TO : " + time.getTime());
                    act.seekPlaybackTo(time);
                    break;
                // Hides the portrait toolbar; scheduled 5 s after portrait interactions.
                case MESSAGE_PLAYBACK_SNAPSHOT:
                    removeMessages(MESSAGE_PLAYBACK_SNAPSHOT);
                    act.mHtoolsLayout.setVisibility(View.GONE);
                    break;
                // Hides whichever toolbar matches the current orientation; scheduled 5 s after the
                // video area makes one visible.
                case MESSAGE_PLAYBACK_HIDE_TOOLS:
                    removeMessages(MESSAGE_PLAYBACK_HIDE_TOOLS);
                    if(act.isPortrait){
                        act.mHtoolsLayout.setVisibility(View.GONE);
                    }else {
                        act.mVtoolsLayout.setVisibility(View.GONE);
                    }
                    break;
                // Retry of image URL resolution, this time also pushing the list to the adapter.
                case MESSAGE_REFRESH_IMAGE_URL:
                    act.resolveImageUrls(true);
                    break;
                default:
                    break;
            }
        }

    }

    private int playState = 0;

    /**
     * Maps Calendar.DAY_OF_WEEK, 1 for Sunday through 7 for Saturday, to a localized name. Any
     * other value leaves the empty string.
     */
    private String getWeekdayName(Calendar c) {
        String week = "";
        int dayForWeek = c.get(Calendar.DAY_OF_WEEK);
        switch (dayForWeek){
            case 1:
                week = getString(R.string.sunday);
                break;
            case 2:
                week = getString(R.string.monday);
                break;
            case 3:
                week = getString(R.string.tuesday);
                break;
            case 4:
                week = getString(R.string.wednesday);
                break;
            case 5:
                week = getString(R.string.thursday);
                break;
            case 6:
                week = getString(R.string.friday);
                break;
            case 7:
                week = getString(R.string.saturday);
                break;
        }
        return week;
    }

    /**
     * Binds the device to the performer and marks it not ready before starting the pack with 0 as
     * the second argument.
     */
    private void playPackBean(TrackHisPackBean pack) {
        playbackController.setDevice(deviceInfo);
        playbackController.setReady(false);
        playbackController.playTrackHistory(pack, 0, deviceInfo);
    }

    ArrayList<String> pendingUrls = new ArrayList<String>();
    /**
     * Replaces each pack's non-empty img path in place with the URL from cloudPicPthToUrl. On the
     * first empty URL it stops, keeps the entries already converted, and schedules one retry 2 s
     * later, cancelling any earlier retry; the adapter is not refreshed on that path. With no
     * cloudAVStream, paths stay unchanged. isUpdate is false when the caller refreshes the adapter
     * itself.
     */
    private void resolveImageUrls(boolean isUpdate) {

        for (int i = 0; i < trackHisPackList.size(); i++) {
            if(!TextUtils.isEmpty(trackHisPackList.get(i).img)) {
                // 解析图片Url, 如果获取不到ServerIP，2秒之后重新刷新
                if(cloudAVStream!=null ) {
                    String url = cloudAVStream.cloudPicPthToUrl(deviceInfo.getGid(), trackHisPackList.get(i).img);

                    if(TextUtils.isEmpty(url)) {
                        LogUtils.debug("CloudHistoryActivity", "handlerImageUrl 图片URL异常,2秒刷新 = ");
                        // 2s 后，执行刷新.
                        handler.removeMessages(MESSAGE_REFRESH_IMAGE_URL);
                        handler.sendEmptyMessageDelayed(MESSAGE_REFRESH_IMAGE_URL, 2000);
                        return;
                    }
                    trackHisPackList.get(i).img = url;
                }
            }
        }

        // Only the retry path passes true; the request path refreshes the adapter right after this
        // call.
        if(isUpdate) {
            adapter.setHistoryList(trackHisPackList);
        }

    }

    private CloudHistoryAdapter adapter;

    /**
     * Runs the expiry reminder at most once per calendar day: today's date is stored under
     * "aboutToExpire", and the method returns when it matches. The date is stored before the
     * device checks, so a day counts even when no dialog appears. Only gid types 5 and 8 are
     * checked.
     */
    private void checkExpiringService() {
        String expire = SettingsUtils.getStringSetting("aboutToExpire");
        String time = TimeUtils.getCurrentDate();
        LogUtils.debug("CloudHistoryActivity", "handlerToExpire expire = " + expire + "\n" + "time = " + time);
        // An empty current date also skips the check, and nothing is stored.
        if(TextUtils.isEmpty(time) || time.equals(expire)) {
            return ;
        }
        SettingsUtils.putStringSetting("aboutToExpire", time);
        // 4G服务到期提醒
        if(deviceInfo != null) {
            int gidType = DeviceTypeUtil.getGidType(deviceInfo.getGid());
            if(gidType == 5 || gidType == 8) {
                String servicerid = deviceInfo.getS4g_servicerid();
                String flag = deviceInfo.getS4g_flag();
                LogUtils.debug("CloudHistoryActivity", "setCLayoutRechargeVisible mDeviceInfo.getS4g_exptime() = " + deviceInfo.getS4g_exptime());
                // The dialog appears only when TimeUtils.isOlderThanThreeDays returns true for the
                // stored 4G expiry time.
                boolean timeLess = TimeUtils.isOlderThanThreeDays(deviceInfo.getS4g_exptime());
                LogUtils.debug("CloudHistoryActivity", "setCLayoutRechargeVisible timeLess = " + timeLess);
                if (timeLess) {
                    // Text choice: flag "0" picks the forwarding texts, with the free-trial text
                    // for servicerid "99" or "100". Any other flag picks the service texts, with
                    // the free-trial text for "1" or "2". E.g. flag "1" with servicerid "2" gives
                    // the free-trial 4G service text.
                    String content;
                    if (flag.equals("0")) {
                        if(servicerid.equals("99") || servicerid.equals("100")){
                            content = getString(R.string.the_free_trial_4g_forwarding_service_for_your_4g_camera_device_is_about_to_expire_do_you_want_to_subscribe_now);
                        }else {
                            content = getString(R.string.the_4g_forwarding_service_for_your_4g_camera_device_is_about_to_expire_do_you_want_to_subscribe_now);
                        }
                    } else {
                        if(servicerid.equals("1") || servicerid.equals("2")){
                            content = getString(R.string.the_free_trial_4g_service_for_your_4g_camera_device_is_about_to_expire_do_you_want_to_subscribe_now);
                        }else {
                            content = getString(R.string.the_4g_service_for_your_4g_camera_device_is_about_to_expire_do_you_want_to_subscribe_now);
                        }
                    }
                    // Confirm opens WebDataPayActivity with the same three extras this activity
                    // reads from its own intent.
                    Dialogs.showTitleDialog(this, content, getString(R.string.notify), getString(R.string.subscribe_now), getString(R.string.no), new Dialogs.ConfirmListener() {
                        @Override
                        public void onConfirm(Dialog dialog) {
                            dialog.dismiss();
                            Intent intent = new Intent(CloudHistoryActivity.this, WebDataPayActivity.class);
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
                    }) .show();

                }
            }
        }
    }

    /**
     * Creates the adapter only once but reattaches it and empties the shared list on every call.
     * It must run before loadHistory, because this is where trackHisPackList is first created.
     */
    private void setupHistoryList() {

        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        if (adapter == null) {
            // 设置Adapter
            adapter = new CloudHistoryAdapter(this, new CloudHistoryAdapter.ItemClickListener<TrackHisPackBean>() {
                @Override
                public void onItemClick(CloudHistoryAdapter.HistoryHolder holder, TrackHisPackBean bean) {
                    LogUtils.debug("CloudHistoryActivity", "onItemClick  = ");
                    // 4G到期提醒
                    int gidType = DeviceTypeUtil.getGidType(deviceInfo.getGid());
                    if(5 == gidType) {
                        String s4g_status = deviceInfo.getS4g_status();
                        LogUtils.debug("CloudHistoryActivity", "onItemClick s4g_status = " + s4g_status);
                        if ("0".equals(s4g_status)) {
                            showExpiredServiceDialog(deviceInfo);
                            return;
                        }
                    } else if(2 == gidType || 3 == gidType){
                            String status = deviceInfo.getStatus();
                            String trigger_type = deviceInfo.getTriggertype();
                            if("0".equals(status) && "256".equals(trigger_type)){
                                showRenewDialog(); // 延期云逻辑
                                return;
                            }
                    }
                    noPlayIv.setVisibility(View.GONE);
                    playPackBean(bean);
                }
            });
        }
        // Set again even when the adapter already exists, so a later call rebinds the same
        // adapter.
        recyclerView.setAdapter(adapter);

        // Creates the list on first use; later calls clear the existing instance so references
        // held elsewhere stay valid.
        if(trackHisPackList == null) {
            trackHisPackList = new ArrayList<>();
        } else {
            trackHisPackList.clear();
        }

        // Cancels any pending URL retry, which would otherwise work on the list contents just
        // discarded.
        handler.removeMessages(MESSAGE_REFRESH_IMAGE_URL);
        adapter.setDeviceInfo(deviceInfo);
        adapter.setHistoryList(trackHisPackList);

    }

    // top地方 显示当前的日期
    private void updateCurrentTime() {
        // Builds device-local time by subtracting DateUtils.getTimeZoneHours() and adding the
        // device's timezone hours, e.g. with 8 and 2, a phone time of 03:00 becomes 21:00 on the
        // previous day.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.HOUR_OF_DAY, -DateUtils.getTimeZoneHours());
        // Integer.valueOf allows only whole-hour offsets; a non-numeric timezone string throws
        // NumberFormatException.
        calendar.add(Calendar.HOUR_OF_DAY, Integer.valueOf(deviceInfo.getTimezone()));
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        String week = getWeekdayName(calendar);

        // Appends month/day and the weekday with a space, using no padding.
        currentTimeTv.setText(new StringBuilder().append(month).append("/").append(day).append(" ").append(week).toString());
    }

    // 获取是否有传入设备信息
    private void loadDeviceFromIntent(Intent intent) {
        // Returns with deviceInfo still null for a missing intent or an empty user id, and
        // onCreate then finishes the activity.
        if(intent == null) {
            return ;
        }
        // 初始化deviceinfo变量
        String userId = intent.getStringExtra("USERINFO_USERID");
        String gid = intent.getStringExtra("DEVICE_GID");
        String virch = intent.getStringExtra("DEVICEINFO_VIR_NO");

        if(TextUtils.isEmpty(userId)) {
            return ;
        }

        // The user is loaded by primary key. The device is found by user id, gid and virtual
        // channel together, and the first match is used.
        AbstractDao<GDBeanUserInfo, String> userinfoDao = GreenDaoHelper.Instance().getUserInfoDao();

        if(userInfo == null) {
            userInfo = userinfoDao.load(userId);
            List<GDBeanDeviceInfo> list = GreenDaoHelper.Instance().getDeviceInfoDao().queryBuilder()
                    .where(GDBeanDeviceInfoDao.Properties.Userid.eq(userId), GDBeanDeviceInfoDao.Properties.Gid.eq(gid), GDBeanDeviceInfoDao.Properties.Vir_chn_no.eq(virch))
                    .list();
            if(list != null && list.size() > 0) {
                deviceInfo = list.get(0);
            }

            if (deviceInfo == null) {
                showLongToast(R.string.parameter_error);
                finish();
                return;
            }

            // Registers the device's gid with GlnkService before the daily expiry reminder runs.
            GlnkService.getInstance().addGid(deviceInfo.getGid());
            checkExpiringService();
        } else {
            showLongToast(R.string.parameter_error);
            finish();
            return;
        }

    }

    /**
     * Builds the black title bar: back icon, an 18sp white title view added to the middle layout,
     * and a fullscreen icon with 8dp right padding.
     */
    private void setupTitleBar() {
        mTitleBar.setLeftIcon(R.mipmap.back_white);
        mTitleBar.setRightIcon(R.mipmap.overscreen);
        mTitleBar.setRightPadding((int) DensityUtils.dpToPx(this, 8));

        mTitleBar.setLineVisible(View.GONE);
        // 设置title
        TextView textView = new TextView(this);
        textView.setText(getString(R.string.video_playcloud));
        textView.setTextColor(getResources().getColor(R.color.white_100));
        textView.setTextSize(18);
        mTitleBar.getMiddleLayout().addView(textView);

        mTitleBar.setTitleBackgroundColor(R.color.black_100);
        mTitleBar.setTitleTextColor(-1);
        mTitleBar.setOnClickTitleBar(new TitleBar.OnTitleBarClickListener() {
            @Override
            public void onLeftIconClick(View v) {
                // Back closes the activity with a fade rather than the default transition.
                finish();
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }

            @Override
            public void onRightIconClick(View v) {
                // Locks the requested orientation to the opposite of the current one, so the
                // screen stays there until the user toggles it again.
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        });
    }


    /**
     * 网络请求（获取历史纪录）
     */
    private void requestTrackHistory(final GDBeanDeviceInfo mDeviceInfo, final Date searchTime) {

        // Stores the requested day before the checks, so the arrow buttons step from it even if
        // the request is abandoned.
        searchDate = searchTime;
        // Without a loaded user or device there is nothing to query, so the dialog is closed and a
        // toast shown.
        if (userInfo == null || mDeviceInfo == null) {
            // 取消dialog
            handler.sendEmptyMessage(MESSAGS_CLOSE_DIALOG);
            showShortToast(R.string.device_list_empty);
            return;
        }

        // The request needs the device's cached IP and port from DeviceAbilityManager; without
        // them it stops here.
        if (DeviceAbilityManager.getInstance().getCachedIpPort(mDeviceInfo.getGid()) == null) {
            // 取消dialog
            handler.sendEmptyMessage(MESSAGS_CLOSE_DIALOG);
            showShortToast(R.string.get_device_status_info_failed);
            return;
        }

        // The first element of the token list is used as the cloud server address.
        ArrayList<String> serverlist = AccountStore.getAccessToken(this);
        // 云服务器地址
        String server_addr = serverlist.get(0);
        // search the track history
        RestfulApi.getInstance().getTrackHistory(server_addr, userInfo.getUserid(), userInfo.getUserpwd(), -1, mDeviceInfo, searchTime, new HttpCallback() {
            @Override
            public void onSuccess(int code, String result) {
                // Runs on the HTTP callback thread; only the Runnables passed to runOnUiThread
                // below touch views directly.
                LogUtils.debug("CloudHistoryActivity", "getTrackHistory code:" + code + "   result:" + result);
                try{
                    Gson gson = new Gson();
                    TrackHisEventListV2 event = gson.fromJson(result, TrackHisEventListV2.class);
                    TrackHisEventList hisList = event.getData();
                    // The wrapper's code is a string compared against the HTTP-like values below.
                    // Codes not listed fall to default and leave the dialog to the 15 s timeout.
                    switch (event.getCode()) {
                        // Events are shifted to the device's timezone, then grouped into playback
                        // packs by the shared builder, which loadHistory resets before each
                        // request.
                        case "200": {
                            // 将事件列表，转化成时区时间
                            ArrayList<TrackHisEventItem> list = TrackPackBuilder.applyTimezone(hisList.getList(), mDeviceInfo);
                            // 构建播放包
                            TrackPackBuilder builder = TrackPackBuilder.getInstance();
                            ArrayList<TrackHisPackBean> current = builder.addEvents(list).buildPacks().getPacks();
                            gson.toJson(current);
                            // Clear and addAll keep the same list instance the adapter and the
                            // retry logic already hold.
                            trackHisPackList.clear();
                            trackHisPackList.addAll(current);
                            // View updates happen on the main thread because this callback may
                            // not.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // An empty result shows the no-history image and toast; any
                                    // result hides it again.
                                    if(trackHisPackList == null || trackHisPackList.size() == 0) {
                                        noHistoryIv.setVisibility(View.VISIBLE);
                                        showCustomToast(R.string.no_history_data);
                                    } else {
                                        noHistoryIv.setVisibility(View.GONE);
                                    }
                                    // 刷新URL
                                    resolveImageUrls(false);
                                    // Refreshes once after URLs are resolved, then closes the
                                    // dialog and reapplies the immersive flags.
                                    adapter.setHistoryList(trackHisPackList); // 更新列表item
                                    handler.sendEmptyMessage(MESSAGS_CLOSE_DIALOG); // 关闭dialog
                                    updateSystemUi();
                                }
                            });
                        } break;

                        // For 405 and 400 only a toast is shown; the loading dialog stays until
                        // the 15 s timeout message closes it.
                        case "405": {
                            showLongToast(R.string.request_method_not_supported);
                        } break;

                        case "400": {
                            showLongToast(R.string.uneven_parameters);
                        } break;
                        // 407 shows the account error and closes the dialog at once.
                        case "407": {
                            showLongToast(R.string.email_pwd_error);
                            // 取消dialog
                            handler.sendEmptyMessage(MESSAGS_CLOSE_DIALOG);
                        } break;

                        // 406 means no data here: placeholder and toast on the UI thread, then the
                        // dialog closes.
                        case "406": {
                            CloudHistoryActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showCustomToast(R.string.no_history_data);
                                    noHistoryIv.setVisibility(View.VISIBLE);
                                }
                            });
                            // 取消dialog
                            handler.sendEmptyMessage(MESSAGS_CLOSE_DIALOG);
                        } break;

                        default:
                            break;
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    // 取消dialog
                    handler.sendEmptyMessage(MESSAGS_CLOSE_DIALOG);
                    showLongToast("Track-History parse error.");
                }
            }

            @Override
            public void onError(int code, String errorMsg) {
                showShortToast(getString(R.string.net_request_error) + " ErrCode:" + code);
                // 取消dialog
                handler.sendEmptyMessage(MESSAGS_CLOSE_DIALOG);
            }
        });
    }

    /**
     * Message codes handled by CloudHistoryHandler; they only have to be distinct within this
     * handler.
     */
    private static final int MESSAGS_SHOW_DIALOG = 100;
    private static final int MESSAGS_CLOSE_DIALOG = 101;
    private static final int MESSAGE_LOADTRACK_TIMEOUT = 102;
    private static final int MESSAGS_AUTO_CLOSE_FULLSCREEN = 103;
    private static final int MESSAGS_FULLSCREEN_UPDATE = 104; // 延时更新全屏的标记

    private static final int PLAYBACK_SEEKBAR_TO = 105;
    private static final int MESSAGE_PLAYBACK_SNAPSHOT = 107; // 延时隐藏竖屏工具栏
    private static final int MESSAGE_PLAYBACK_HIDE_TOOLS = 108;
    private static final int MESSAGE_REFRESH_IMAGE_URL = 109;

    /**
     * Seeks within the current stream when playing. Otherwise it starts interval playback from the
     * given time to 23:59:50 of the same day in the default timezone, e.g. 14:05:00 plays until
     * 23:59:50.
     */
    private void seekPlaybackTo(Date time) {
        if(mCloudView.isPlaying()) {
            mCloudView.seekToDate(time);
        } else {
            // 从指定时间播放到当天结束
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(time);
            calendar.set(Calendar.HOUR_OF_DAY, 23);
            calendar.set(Calendar.MINUTE, 59);
            calendar.set(Calendar.SECOND, 50);
            mCloudView.playCloudInterval(deviceInfo, 0, time, time,
                    calendar.getTime());
        }
        // Both paths leave playback running, so both icons switch to pause.
        hPlayPauseIv.setImageResource(R.mipmap.pause_white);
        vPlayPauseIv.setImageResource(R.mipmap.sd_pause_white);
    }

    /***
     * 显示4G到期的dialog
     */
    private void showExpiredServiceDialog(GDBeanDeviceInfo device) {
        String content ;
        if ("1".equals(device.getS4g_flag())) {
            content = getString(R.string.Your_device_4G_data_service_has_expired);
        } else {
            content = getString(R.string.Your_device_4G_connection_service_has_expired);
        }

        Dialogs.showTitleDialog(this, content, getString(R.string.notify), getString(R.string.subscribe_now), getString(R.string.no), new Dialogs.ConfirmListener() {
            @Override
            public void onConfirm(Dialog dialog) {
                dialog.dismiss();
                Intent intent = new Intent(CloudHistoryActivity.this, WebDataPayActivity.class);
                intent.putExtra("USERINFO_USERID", device.getUserid());
                intent.putExtra("DEVICE_GID", device.getGid());
                intent.putExtra("DEVICEINFO_VIR_NO", device.getVir_chn_no());
                startActivity(intent);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        }, new Dialogs.CancelListener() {
            @Override
            public void onCancel(Dialog dialog) {
                dialog.dismiss();
            }
        }).show();
    }

    /***
     * 显示云服务续费的dialog
     */
    private void showRenewDialog() {
        String content = String.format(getResources().getString(R.string.Renew_the_cloud_service_plan_now), deviceInfo.getExptime().substring(0, 10));

        Dialogs.showTitleDialog(this, content, getString(R.string.notify), getString(R.string.yes), getString(R.string.no), new Dialogs.ConfirmListener() {
            @Override
            public void onConfirm(Dialog dialog) {
                dialog.dismiss();
                Intent intent = new Intent(CloudHistoryActivity.this, WebPayActivity.class);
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
        }).show();
    }

    /**
     * 跳转到支付页面
     */
    @OnClick(R.id.gotoSubscribe_layout)
    public void onClickSubscribe() {
        Intent intent = new Intent(this, WebPayActivity.class);
        intent.putExtra("USERINFO_USERID", deviceInfo.getUserid());
        intent.putExtra("DEVICE_GID", deviceInfo.getGid());
        intent.putExtra("DEVICEINFO_VIR_NO", deviceInfo.getVir_chn_no());
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        final Window window = getWindow();
        // The window needs FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS for the setStatusBarColor calls below
        // to take effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // 切换为竖屏
            handler.removeMessages(MESSAGE_PLAYBACK_SNAPSHOT);
            handler.sendEmptyMessageDelayed(MESSAGE_PLAYBACK_SNAPSHOT, 5000);

            isPortrait = true;
            mVtoolsLayout.setVisibility(View.GONE);
            mHtoolsLayout.setVisibility(View.VISIBLE);
            hListLayout.setVisibility(View.VISIBLE);
            mTitleBar.setVisibility(View.VISIBLE);
            mStatusBarView.setVisibility(View.VISIBLE);

            updateSystemUi();
            setFullScreen(false);

            setLightStatusBar(false);
            mStatusBarView.setBackgroundResource(R.color.black_100);
            window.setStatusBarColor(getResources().getColor(R.color.black_100));
            mRootView.setBackgroundColor(getResources().getColor(R.color.white_100));

        } else {
            // 切换为横屏
            handler.removeMessages(MESSAGE_PLAYBACK_SNAPSHOT);

            isPortrait = false;
            mVtoolsLayout.setVisibility(View.VISIBLE);
            hListLayout.setVisibility(View.GONE);
            mStatusBarView.setVisibility(View.GONE);
            mHtoolsLayout.setVisibility(View.GONE);
            mTitleBar.setVisibility(View.GONE);

            updateSystemUi();
            setFullScreen(true);
            window.setStatusBarColor(Color.BLACK);
            mRootView.setBackgroundColor(Color.BLACK);
        }
        updateVideoLayout(newConfig);
    }

    /**
     * 加载历史资源列表
     */
    private void loadHistory(final GDBeanDeviceInfo deviceInfo, final Date mSearchDate) {
        // Resets everything before a new day: stops playback, empties the pack builder, the glnk
        // cache and the shared list, cancels URL retries and shows the empty list. Only then does
        // it show the dialog, arm the 15 s timeout and send the request. The parameter shadows the
        // deviceInfo field.
        noPlayIv.setVisibility(View.VISIBLE);
        if(mCloudView != null){
            mCloudView.stopPlaying();
        }
        TrackPackBuilder.getInstance().reset(); // 清空packs
        TrackGlnkCache.getInstance().clear(); // 清空缓存
        trackHisPackList.clear(); // 清空数组
        handler.removeMessages(MESSAGE_REFRESH_IMAGE_URL);
        if(adapter != null){
            adapter.setHistoryList(trackHisPackList);
        }

        // 显示dialog
        handler.sendEmptyMessage(MESSAGS_SHOW_DIALOG);
        // The timeout is not cancelled on success; it only closes a dialog that is usually already
        // closed by then.
        handler.sendEmptyMessageDelayed(MESSAGE_LOADTRACK_TIMEOUT, 15000);
        needsRefresh = true;
        requestTrackHistory(deviceInfo, mSearchDate); // 网络请求 mSearchDate
    }

    @OnClick({R.id.before_iv, R.id.after_iv, R.id.video_window})
    public void onClick(View view) {
        GDGidAbilityBean abilityBean;
        switch (view.getId()) {
            case R.id.before_iv: {
                afterIv.setVisibility(View.VISIBLE);

                // 计算保存时长
                final Calendar calendarTime = Calendar.getInstance();
                // Retention start is device-local now minus save_days days, or minus 1 day when
                // the ability has no value, e.g. save_days 7 makes the start seven days before the
                // device-local current day.
                calendarTime.add(Calendar.HOUR_OF_DAY, -DateUtils.getTimeZoneHours());
                calendarTime.add(Calendar.HOUR_OF_DAY, Integer.valueOf(deviceInfo.getTimezone()));
                abilityBean = deviceInfo.getGid_ability();
                int days;
                if(abilityBean != null && !TextUtils.isEmpty(abilityBean.getSave_days())) {
                    days = Integer.parseInt(abilityBean.getSave_days());
                }else {
                    days = 1;
                }
                calendarTime.add(Calendar.DATE, -days);// 保存期的起始日期
                int yearTime = calendarTime.get(Calendar.YEAR);
                int monthTime = calendarTime.get(Calendar.MONTH) + 1;
                int dayTime = calendarTime.get(Calendar.DAY_OF_MONTH);

                // Steps one day back from searchDate, or from now when none is set yet.
                Calendar calendarPList = Calendar.getInstance();
                if (null != searchDate) {
                    calendarPList.setTime(searchDate);
                }
                calendarPList.add(Calendar.DAY_OF_MONTH, -1);// 往前移动一天
                int yearP = calendarPList.get(Calendar.YEAR);
                int monthP = calendarPList.get(Calendar.MONTH) + 1;
                int dayP = calendarPList.get(Calendar.DAY_OF_MONTH);

                String dateText = monthP + "/" + dayP;

                // Builds a zero-padded yyyyMMdd string, so the two strings have equal length and
                // compare in date order.
                StringBuilder sPTime = new StringBuilder();
                sPTime.append(yearP);
                if(monthP < 10){
                    sPTime.append("0");
                    sPTime.append(monthP);
                }else {
                    sPTime.append(monthP);
                }
                if(dayP < 10){
                    sPTime.append("0");
                    sPTime.append(dayP);
                }else {
                    sPTime.append(dayP);
                }

                StringBuilder sTTime = new StringBuilder();
                sTTime.append(yearTime);
                if(monthTime < 10){
                    sTTime.append("0");
                    sTTime.append(monthTime);
                }else {
                    sTTime.append(monthTime);
                }
                if(dayTime < 10){
                    sTTime.append("0");
                    sTTime.append(dayTime);
                }else {
                    sTTime.append(dayTime);
                }
                String searchTimeStr = sPTime.toString();
                String invalidTimeStr = sTTime.toString();
                LogUtils.debug("CloudHistoryActivity", "onClick searchTime = " + searchTimeStr + "\n" + "invalidTime = " + invalidTimeStr);

                // searchDate moves even when the day falls outside retention, so the after arrow
                // later steps forward from this day.
                searchDate = calendarPList.getTime();
                String timePList = getWeekdayName(calendarPList);
                dateText += " " + timePList;
                currentTimeTv.setText(dateText);

                // A negative result means the new day is earlier than the retention start.
                int compareTime = searchTimeStr.compareTo(invalidTimeStr);
                boolean outValid = compareTime < 0 ;

                // For gid type 5 the arrow hides when the start day itself is reached; for other
                // types only after going past it. E.g. with save_days 1, a first tap reaches the
                // start day and loads it. For type 5 the arrow then hides; for other types a
                // second tap goes one day earlier and shows the subscribe panel.
                if(5 == DeviceTypeUtil.getGidType(deviceInfo.getGid())){
                    if(compareTime == 0){
                        beforeIv.setVisibility(View.INVISIBLE);
                    }else {
                        beforeIv.setVisibility(View.VISIBLE);
                    }
                }else {
                    // 判断时间是否在保存期内
                    if(compareTime < 0){
                        beforeIv.setVisibility(View.INVISIBLE);
                    }else {
                        beforeIv.setVisibility(View.VISIBLE);
                    }
                }
                // Out of range: show the subscribe panel with the allowed days and skip the
                // request, so the old list stays hidden.
                if(outValid) {
                    cloudServiceLayout.setVisibility(View.VISIBLE);
                    String only_support = String.format(getString(R.string.only_support), String.valueOf(days));
                    String triggertype = deviceInfo.getTriggertype();
                    if("16".equals(triggertype)){
                        only_support = getString(R.string.you_can_only_playback_the_events_within_1_day_now);
                    }else if("256".equals(triggertype)){
                        only_support = getString(R.string.you_can_only_check_the_events_picture_only_within_1_day_now);
                    }

                    onlySupportTv.setText(only_support);
                    // 不请求事件
                    recyclerView.setVisibility(View.GONE);
                    noHistoryIv.setVisibility(View.GONE);
                } else {
                    cloudServiceLayout.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    // In range: hide the panel and load the day's events.
                    loadHistory(deviceInfo, calendarPList.getTime());
                }

                break;
            }
            // Steps searchDate one day forward and compares it, as a yyyyMMdd integer, with the
            // device-local current day.
            case R.id.after_iv: {
                beforeIv.setVisibility(View.VISIBLE);
                Calendar afterCalendar = Calendar.getInstance();
                afterCalendar.setTime(searchDate);
                afterCalendar.add(Calendar.DATE, 1) ;//把日期往后增加一天,整数  往后推,负数往前移动

                int year = afterCalendar.get(Calendar.YEAR);
                int month = afterCalendar.get(Calendar.MONTH) + 1;
                int day = afterCalendar.get(Calendar.DAY_OF_MONTH);

                Calendar nowCalendar = Calendar.getInstance();
                nowCalendar.add(Calendar.HOUR_OF_DAY, -DateUtils.getTimeZoneHours());
                nowCalendar.add(Calendar.HOUR_OF_DAY, Integer.valueOf(deviceInfo.getTimezone()));
                int currentYear = nowCalendar.get(Calendar.YEAR);
                int currentMonth = nowCalendar.get(Calendar.MONTH) + 1;
                int currentDay = nowCalendar.get(Calendar.DAY_OF_MONTH);

                StringBuilder searchDateBuilder = new StringBuilder();
                searchDateBuilder.append(year);
                if(month < 10){
                    searchDateBuilder.append("0");
                    searchDateBuilder.append(month);
                }else {
                    searchDateBuilder.append(month);
                }
                if(day < 10){
                    searchDateBuilder.append("0");
                    searchDateBuilder.append(day);
                }else {
                    searchDateBuilder.append(day);
                }

                StringBuilder currentDateBuilder = new StringBuilder();
                currentDateBuilder.append(currentYear);
                if(currentMonth < 10){
                    currentDateBuilder.append("0");
                    currentDateBuilder.append(currentMonth);
                }else {
                    currentDateBuilder.append(currentMonth);
                }
                if(currentDay < 10){
                    currentDateBuilder.append("0");
                    currentDateBuilder.append(currentDay);
                }else {
                    currentDateBuilder.append(currentDay);
                }

                int searchTime = Integer.parseInt(searchDateBuilder.toString());
                int currentTime = Integer.parseInt(currentDateBuilder.toString());
                // The after arrow hides when the new day is today or later.
                if (searchTime >= currentTime) {
                    afterIv.setVisibility(View.INVISIBLE);
                }else {
                    afterIv.setVisibility(View.VISIBLE);
                }
                boolean isAfterToday = searchTime > currentTime ;
                LogUtils.debug("CloudHistoryActivity", "onClick searchTime = " + searchTime + "\n" + " = " + currentTime);
                // A day past today is rejected with a toast, and searchDate is left unchanged.
                if(isAfterToday){
                    showLongToast(getString(R.string.error_time));
                }else {
                    // 计算保存时长
                    Calendar calendarTime = Calendar.getInstance();
                    calendarTime.add(Calendar.HOUR_OF_DAY, -DateUtils.getTimeZoneHours());
                    calendarTime.add(Calendar.HOUR_OF_DAY, Integer.valueOf(deviceInfo.getTimezone()));
                    abilityBean = deviceInfo.getGid_ability();
                    int days;
                    if(abilityBean != null && !TextUtils.isEmpty(abilityBean.getSave_days())) {
                        days = Integer.parseInt(abilityBean.getSave_days());
                    }else {
                        days = 1;
                    }
                    // Same retention start as the before arrow, save_days or 1 day back from
                    // device-local now, compared here as integers.
                    calendarTime.add(Calendar.DATE, -days);// 保存期的起始日期
                    int yearTime = calendarTime.get(Calendar.YEAR);
                    int monthTime = calendarTime.get(Calendar.MONTH) + 1;
                    int dayTime = calendarTime.get(Calendar.DAY_OF_MONTH);

                    StringBuilder sTTime = new StringBuilder();
                    sTTime.append(yearTime);
                    if(monthTime < 10){
                        sTTime.append("0");
                        sTTime.append(monthTime);
                    }else {
                        sTTime.append(monthTime);
                    }
                    if(dayTime < 10){
                        sTTime.append("0");
                        sTTime.append(dayTime);
                    }else {
                        sTTime.append(dayTime);
                    }
                    String searchTimeStr = searchDateBuilder.toString();
                    String invalidTimeStr = sTTime.toString();

                    LogUtils.debug("CloudHistoryActivity", "onClick searchTime = " + searchTimeStr + "\n" + "invalidTime = " + invalidTimeStr);

                    // 判断时间是否在保存期内
                    boolean outValid = (Integer.parseInt(searchTimeStr) < Integer.parseInt(invalidTimeStr));

                    // searchDate and the label change only on this accepted path.
                    searchDate = afterCalendar.getTime();
                    String weekdayName = getWeekdayName(afterCalendar);
                    currentTimeTv.setText(month + "/" + day + " " + weekdayName);

                    if(outValid) {
                        cloudServiceLayout.setVisibility(View.VISIBLE);
                        String only_support = String.format(getString(R.string.only_support), String.valueOf(days));
                        String triggertype = deviceInfo.getTriggertype();
                        if("16".equals(triggertype)){
                            only_support = getString(R.string.you_can_only_playback_the_events_within_1_day_now);
                        }else if("256".equals(triggertype)){
                            only_support = getString(R.string.you_can_only_check_the_events_picture_only_within_1_day_now);
                        }

                        onlySupportTv.setText(only_support);
                        // 不请求事件
                        recyclerView.setVisibility(View.GONE);
                        noHistoryIv.setVisibility(View.GONE);
                    } else {
                        cloudServiceLayout.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        loadHistory(deviceInfo, afterCalendar.getTime()); // 加载事件列表
                    }
                }

                break;
            }
            // Tapping the video toggles the toolbar for the current orientation. Showing it arms a
            // 5 s auto-hide; hiding it cancels that.
            case R.id.video_window: {
                // 点击视频区域，切换工具栏显示
                if (isPortrait) {
                    if (mHtoolsLayout.getVisibility() == View.VISIBLE) {
                        handler.removeMessages(MESSAGE_PLAYBACK_HIDE_TOOLS);
                        mHtoolsLayout.setVisibility(View.GONE);
                    } else {
                        handler.removeMessages(MESSAGE_PLAYBACK_HIDE_TOOLS);
                        handler.sendEmptyMessageDelayed(MESSAGE_PLAYBACK_HIDE_TOOLS, 5000);
                        mHtoolsLayout.setVisibility(View.VISIBLE);
                    }
                } else if (mVtoolsLayout.getVisibility() == View.VISIBLE) {
                    handler.removeMessages(MESSAGE_PLAYBACK_HIDE_TOOLS);
                    mVtoolsLayout.setVisibility(View.GONE);
                } else {
                    handler.removeMessages(MESSAGE_PLAYBACK_HIDE_TOOLS);
                    handler.sendEmptyMessageDelayed(MESSAGE_PLAYBACK_HIDE_TOOLS, 5000);
                    mVtoolsLayout.setVisibility(View.VISIBLE);
                }
                break;
            }
        }
    }

    /**
     * 截图
     */
    @OnClick(R.id.snapshot)
    public void OnClickedSnapshot(ImageView snapshot) {
        // Up to API 28 saving needs WRITE_EXTERNAL_STORAGE. Without it the permission is requested
        // with code 1 and this tap does nothing more, so the user must tap again.
        if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.P && ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // 没有权限
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            return;
        }

        // In portrait each tap restarts the 5 s countdown before the toolbar hides.
        if(isPortrait) {
            handler.removeMessages(MESSAGE_PLAYBACK_SNAPSHOT);
            handler.sendEmptyMessageDelayed(MESSAGE_PLAYBACK_SNAPSHOT, 5000);
        }

        if(deviceInfo == null) { return; }
        // The snapshot and file write run on a background thread; a null bitmap ends it silently.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = mCloudView.snapshot();
                if (bitmap == null) {
                    return;
                }
                String user_id = deviceInfo.getUserid();
                String gid = deviceInfo.getGid();
                String deviceVCHNNo = deviceInfo.getVir_chn_no();
                String name = "";
                // File name base: building name for gid_type "1", otherwise the device name,
                // falling back to the gid when empty.
                if ("1".equals(deviceInfo.getGid_type())) {
                    name = deviceInfo.getBuliding_name();
                }else{
                    name = deviceInfo.getDevname();
                }
                if (TextUtils.isEmpty(name)){
                    name = gid;
                }
                // From API 29 the image goes through MediaStore; older versions write a file
                // directly.
                if(Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                    ImageSaver.saveToMediaStore(CloudHistoryActivity.this, bitmap, name);
                }else {
                    ImageSaver.saveToFile(CloudHistoryActivity.this, bitmap, name);
                }
                // 添加一个拍照声音
                Uri numberUri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.shutter);
                Ringtone shutterTone = RingtoneManager.getRingtone(getApplicationContext(), numberUri);
                shutterTone.play();

                showShortToast(R.string.capture_snapshot_success);
            }
        }).start();
    }

    /**
     * 录像
     */
    @OnClick(R.id.video_record)
    public void OnClickedVideoRecord() {
        // Same storage permission gate as snapshots: request it and return on API 28 and below.
        if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.P && ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // 没有权限
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            return;
        }

        if(isPortrait) {
            handler.removeMessages(MESSAGE_PLAYBACK_SNAPSHOT);
            handler.sendEmptyMessageDelayed(MESSAGE_PLAYBACK_SNAPSHOT, 5000);
        }

        if(deviceInfo == null) { return; }
        // Toggles recording. Stopping reports the save right away; starting needs a target path
        // first.
        if(mCloudView.isRecording() == true) {
            mCloudView.stopRecording();
            showShortToast(R.string.video_been_saved_to_the_album);
        } else {
            String path ;
            String userId = deviceInfo.getUserid();
            String gid = deviceInfo.getGid();
            String deviceVCHNNo = deviceInfo.getVir_chn_no();
            // From API 29 the path is built from gid, channel and user id with an mp4 extension.
            // Older versions use the device's display name, with the same fallbacks as snapshots.
            if(Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                path = FileUtils2.buildMediaFilePath(this, gid, deviceVCHNNo, userId, "mp4");
            }else {
                String name = "";
                if ("1".equals(deviceInfo.getGid_type())){
                    name = deviceInfo.getBuliding_name();
                }else{
                    name = deviceInfo.getDevname();
                }
                if (TextUtils.isEmpty(name)) {
                    name = gid;
                }
                path = FileUtils2.getVideoSavePath(this, name );
            }

            mCloudView.startRecording(path);
        }
    }

    /**
     *播放暂停
     */
    @OnClick(R.id.h_play_pause)
    public void onClickPlay(ImageView hPlayPause) {
        // Keeps the portrait toolbar visible for another 5 s after the tap.
        if(isPortrait) {
            handler.removeMessages(MESSAGE_PLAYBACK_SNAPSHOT);
            handler.sendEmptyMessageDelayed(MESSAGE_PLAYBACK_SNAPSHOT, 5000);
        }
        // 这里应该判断播放状态
        if(mCloudView.isPaused()){
            mCloudView.resume();
            hPlayPauseIv.setImageResource(R.mipmap.pause_white);
            vPlayPauseIv.setImageResource(R.mipmap.sd_pause_white);
        }else {
            mCloudView.pause();
            hPlayPauseIv.setImageResource(R.mipmap.play_white);
            vPlayPauseIv.setImageResource(R.mipmap.sd_play_white2);
        }
    }

    @OnClick(R.id.v_flip)
    public void onClickFlipScreens() {
        // Same orientation toggle as the title bar's right icon, for the landscape toolbar.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Window window = getWindow();
        // Keeps the screen on and lets the activity show over the lock screen. From API 27 the
        // dedicated setters are also called, since those window flags are deprecated there.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setTurnScreenOn(true);
            setShowWhenLocked(true);
        }

        rootView = getLayoutInflater().inflate(R.layout.activity_cloud_history, null);
        setContentView(rootView);
        ButterKnife.bind(this);

        // One loading dialog is reused for every request; the handler shows and hides it.
        loadingDialog = Dialogs.showLoadingDialog(this, "");

        handler = new CloudHistoryHandler(this);

        try {
            cloudAVStream = new GlnkCloudAVStream();
        }catch (Exception | UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
        // 加载数据
        loadDeviceFromIntent(getIntent());
        if (deviceInfo == null) {
            finish();
            return;
        }

        setupTitleBar();
        updateCurrentTime();

        setupCloudViewListener();

        // Must precede the delayed loadHistory, which clears the list created here.
        setupHistoryList();

        playbackController = CloudSearchPerformer.getInstance(mCloudView) ;
        cloudManager = CloudSearchManager.getInstance();

        // 延时加载当天的记录
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Loads the device-local current day 500 ms after creation; onDestroy removes this
                // runnable if the activity closes first.
                Calendar calendar = Calendar.getInstance();
                calendar.add(Calendar.HOUR_OF_DAY, -DateUtils.getTimeZoneHours());
                calendar.add(Calendar.HOUR_OF_DAY, Integer.valueOf(deviceInfo.getTimezone()));
                Date time = calendar.getTime();
                loadHistory(deviceInfo, time); // 加载当天的记录列表
            }
        }, 500);

        // Applies the starting orientation layout through the same path used on rotation.
        onConfigurationChanged(getResources().getConfiguration());
    }

    @Override
    protected void onDestroy() {
        // Stops the stream, the pack search and playback. It then drops every pending handler
        // message and runnable, including URL retries and the delayed first load.
        super.onDestroy();
        if(cloudAVStream != null) {
            cloudAVStream.stop();
            cloudAVStream = null;
        }
        if(playbackController != null) {
            playbackController.stopSearch();
        }
        if(mCloudView != null) {
            mCloudView.stopPlaying();
        }
        if(handler != null) {
            handler.removeMessages(MESSAGS_AUTO_CLOSE_FULLSCREEN);
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void updateSystemUi() {
        // Hides the navigation bar in immersive mode; status bar handling is done separately in
        // onConfigurationChanged.
        rootView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    private void setupCloudViewListener() {
        // Player callbacks: start shows the portrait toolbar and pause icons, then starts seeking
        // 500 ms later through the handler so the call is dropped after destroy.
        mCloudView.setCloudViewListener(new CloudViewCallback() {
            @Override
            public void onCloudPlayerStart() {
                LogUtils.debug("CloudHistoryActivity", "onCloudPlayerStart  = ");
                mHtoolsLayout.setVisibility(View.VISIBLE);
                hPlayPauseIv.setImageResource(R.mipmap.pause_white);
                vPlayPauseIv.setImageResource(R.mipmap.sd_pause_white);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mCloudView.startSeeking();
                    }
                }, 500);
            }

            @Override
            public void onCloudRemoteDataReady(GDBeanDeviceInfo info, int count, final ArrayList<TimeRange> list, int video) {
                LogUtils.info("CloudHistoryActivity", "CloudView.onCloudRemoteDataReady count:" + count + " list.size:" + (list == null ? 0 : list.size()));
                if(list != null && list.size() != 0){
                    hPlayPauseIv.setImageResource(R.mipmap.pause_white);
                    vPlayPauseIv.setImageResource(R.mipmap.sd_pause_white);
                }
            }

            @Override
            public void onCloudPlayerEnd(int result) {
                super.onCloudPlayerEnd(result);
                LogUtils.debug("CloudHistoryActivity", "onCloudPlayerEnd result = " + result);
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
    
}
