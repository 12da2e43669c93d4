/*
 * Shows one device's recorded events for a chosen day as a list and plays a selected event as
 * cloud video. onCreate loads the user and device from the local database using the intent extras
 * and builds the title bar and list. After 500 ms it calls startPlayback for the device's current
 * local date; startPlayback stops playback, resets the shared pack builder and cache, shows the
 * loading dialog and calls requestTrackHistory, whose "200" reply is built into packs that refill
 * historyList and the adapter. The day arrows and channel buttons change selectedDate or
 * channelType and call startPlayback again, and tapping an item plays that track through the
 * shared CloudSearchPerformer. A SafeHandler runs the delayed UI work (loading dialog, toolbar
 * auto-hide, image URL retry), and a request counter drops replies to superseded requests.
 */
package com.jaldezo.elneno.activity.channels;

import app.util.DateUtils;
import app.util.DensityUtils;
import app.util.DeviceTypeUtil;
import app.util.FileUtils2;
import app.util.ImageSaver;
import app.util.LogUtils;
import app.util.SettingsUtils;

import app.dialog2.Dialogs;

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

import cloud.CloudViewCallback;
import cloud.TimeRange;

import app.callback.HttpCallback;
import app.config.AccountStore;
import app.config.DeviceAbilityManager;
import app.net2.RestfulApi;
import app.net2.CloudSearchManager;
import app.net2.CloudSearchPerformer;
import app.net2.TrackGlnkCache;
import app.net2.TrackPackBuilder;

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

import glnk.cloud.GlnkCloudAVStream;
import glnk.service.GlnkService;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;

/**
 * 历史追踪界面
 */
public class ChannelHistoryActivity extends BaseActivity {

    private static final String TAG = "ChannelHistoryActivity";

    /**
     * Player view for the selected event; onCreate hands it to CloudSearchPerformer.getInstance,
     * and the play, seek, record and snapshot handlers drive it directly.
     */
    @BindView(R.id.mCloudView)
    SingleCloudView mCloudView; // 播放容器

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Built once in setupHistoryList and kept for the activity's life; later calls only rebind it
     * to the RecyclerView.
     */
    private ChannelHistoryAdapter adapter;

    @BindView(R.id.mTitleBar)
    TitleBar mTitleBar;

    @BindView(R.id.h_tools_layout)
    LinearLayout mHtoolsLayout;

    @BindView(R.id.v_tools_layout)
    LinearLayout mVtoolsLayout;

    @BindView(R.id.rootView)
    RelativeLayout mRootView;

    @BindView(R.id.video_layout)
    RelativeLayout mVideoLayout;

    @BindView(R.id.h_list_layout)
    RelativeLayout hListLayout;

    @BindView(R.id.statusBarView)
    View mStatusBarView;

    @BindView(R.id.h_play_iv)
    ImageView hPlayPauseIv;

    @BindView(R.id.v_play_iv)
    ImageView vPlayPauseIv;

    @BindView(R.id.cloudServiceLayout)
    LinearLayout cloudServiceLayout;

    @BindView(R.id.current_cloud_service_tv)
    TextView currentCloudServiceTv;

    @BindView(R.id.no_history_iv)
    ImageView noHistoryIv;

    @BindView(R.id.no_play_iv)
    ImageView noPlayIv;

    /**
     * Set only in onConfigurationChanged, which onCreate calls at its end, so it matches the real
     * orientation before any tap; the video_window tap and HANDLER_HIDE_H_TOOLS_BAR use it to
     * choose between the horizontal and vertical toolbars.
     */
    private boolean portrait;

    /**
     * Filled by parseIntent; onCreate finishes and returns when it stays null, so the other
     * methods use it without a null check.
     */
    private GDBeanDeviceInfo deviceInfo;
    /**
     * Loaded by user id in parseIntent; requestTrackHistory stops with a toast when it is null.
     */
    private GDBeanUserInfo userInfo;

    // 云视频查询
    private CloudSearchPerformer cloudHelper;

    // 历史事件记录查询
    private CloudSearchManager trackHistoryManager;

    /**
     * Created in setupHistoryList and afterwards only cleared and refilled, never replaced, so
     * every method that touches it works on the same list object.
     */
    private ArrayList<TrackHisPackBean> historyList;

    /**
     * Created in onCreate; SafeHandler shows it on HANDLER_START_LOADING_DIALOG and dismisses it
     * on HANDLER_STOP_LOADING_DIALOG.
     */
    private Dialog loadingDialog;

    /**
     * Created in onCreate before setupHistoryList and the delayed first query, both of which post
     * to it.
     */
    private SafeHandler handler;

    /**
     * Stays null when the constructor in onCreate throws or its native library cannot be loaded;
     * onDestroy stops it and clears the field when present.
     */
    private GlnkCloudAVStream cloudStream;

    // seekTo 当前选择的时间
    private Date selectedDate;

    @BindView(R.id.current_time_tv)
    TextView currentTimeTv;

    @BindView(R.id.before_iv)
    ImageView beforeIv;

    @BindView(R.id.after_iv)
    ImageView afterIv;

    @BindView(R.id.only_support_tv)
    TextView onlySupportTv;

    @BindView(R.id.lLayoutChannelType)
    LinearLayout lLayoutChannelType;
    @BindView(R.id.tvChannel)
    TextView tvChannel;
    @BindView(R.id.lLayoutChooseChannelType)
    LinearLayout lLayoutChooseChannelType;
    @BindView(R.id.tvChannelAll)
    TextView tvChannelAll;
    @BindView(R.id.tvChannel1)
    TextView tvChannel1;
    @BindView(R.id.tvChannel2)
    TextView tvChannel2;
    @BindView(R.id.tvChannel3)
    TextView tvChannel3;
    @BindView(R.id.tvChannel4)
    TextView tvChannel4;

    /**
     * Channel filter passed to getTrackHistory: -1 is set by the All button, and 0 to 3 by the
     * buttons labelled one to four.
     */
    private int channelType = -1;

    /**
     * Channel of the last item handed to playHistoryItem; seekCloudPlayback reuses it when it has
     * to restart playback.
     */
    private int currentChannel = 0;

    // Sequence number of the latest track history request.
    private volatile int trackRequestSeq = 0;

    /**
     * Root view inflated in onCreate; hideSystemUi applies the immersive flags to it.
     */
    private View contentView;

    /**
     * Resizes the video container for the given orientation and attaches or removes the tap
     * listener that toggles the vertical toolbar in landscape.
     */
    private void updateVideoLayout(Configuration configuration) {

        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);

        int width = this.getWindowManager().getDefaultDisplay().getWidth();
        int height = this.getWindowManager().getDefaultDisplay().getHeight();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mVideoLayout.getLayoutParams();

        if (configuration.orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE) { // 横屏
            // 128 of 255 makes the vertical toolbar background about half transparent over the
            // video.
            mVtoolsLayout.getBackground().setAlpha(128);
            // Adds twice the status bar height to the reported width; with a width of 2000 px and
            // a 63 px status bar the container gets 2126 px.
            params.width = width + getStatusBarHeight() * 2;
            params.height = height;
            params.setMargins(0, 0, 0, 0);
            mVideoLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    int visibility = mVtoolsLayout.getVisibility();
                    mVtoolsLayout.setVisibility(visibility == View.VISIBLE ? View.GONE : View.VISIBLE);
                    // Returning false leaves the touch unconsumed, so the view's own click
                    // handling still receives it after the toggle.
                    return false;
                }
            });
        } else { // 竖屏
            params.width = width;
            // The cast truncates: a height of 1920 px gives 576 px, and a height of 1081 px gives
            // 324.3, stored as 324.
            params.height = (int) (height * 0.3);
            // Without clearing the listener, portrait taps would keep toggling the landscape-only
            // vertical toolbar.
            mVideoLayout.setOnTouchListener(null);
        }

        // The edited params only take effect once set back on the view.
        mVideoLayout.setLayoutParams(params);
        mVideoLayout.invalidate();
    }

    /**
     * Maps Calendar.DAY_OF_WEEK, where 1 is Sunday and 7 is Saturday, to the localized weekday
     * string; any other value returns the empty string.
     */
    private String getWeekdayName(final Calendar instance) {

        String weekday = "";
        switch (instance.get(Calendar.DAY_OF_WEEK)) {
            case 1:
                weekday = getString(R.string.sunday);
                break;
            case 2:
                weekday = getString(R.string.monday);
                break;
            case 3:
                weekday = getString(R.string.tuesday);
                break;
            case 4:
                weekday = getString(R.string.wednesday);
                break;
            case 5:
                weekday = getString(R.string.thursday);
                break;
            case 6:
                weekday = getString(R.string.friday);
                break;
            case 7:
                weekday = getString(R.string.saturday);
                break;
        }
        return weekday;
    }

    // 事件录像列表项选中, 开始播放当前点选的track
    private void playHistoryItem(TrackHisPackBean item) {
        // The device is set and the ready flag cleared before the track is handed over, so the
        // shared performer starts each item from the not-ready state.
        cloudHelper.setDevice(deviceInfo);
        cloudHelper.setReady(false);
        // An item with an empty channel string plays channel 0; a non-numeric value makes parseInt
        // throw NumberFormatException.
        int channel = 0;
        String strChannel = item.getChannel();
        if (!TextUtils.isEmpty(strChannel)) {
            channel = Integer.parseInt(strChannel);
        }
        // Stored before playback starts so a later seek restarts on the same channel.
        currentChannel = channel;
        cloudHelper.playTrackHistory(item, channel, deviceInfo);
    }

    /**
     * Rewrites each item's img path into a URL in place through cloudStream. On the first path
     * that yields an empty URL it schedules HANDLER_REFRESH_HISTORY_LIST after 2 seconds and
     * returns, so later items stay unconverted and the adapter is not updated. The retry calls
     * this method with true, which walks the whole list again and then pushes it to the adapter.
     */
    private void handleImageUrls(final boolean blUpdateUI) {

        for (int i = 0; i < historyList.size(); i++) {
            String img = historyList.get(i).img;

            if (!TextUtils.isEmpty(img)) {
                String cloudPathToUrl = cloudStream.cloudPicPthToUrl(deviceInfo.getGid(), img);

                if (TextUtils.isEmpty(cloudPathToUrl)) {
                    // 图片URL无法生成时, 2秒后重试
                    LogUtils.debug(TAG, "handlerImageUrl 图片URL异常,2秒刷新 = ");
                    // Removing the pending message first keeps at most one retry queued, however
                    // many failures occur.
                    handler.removeMessages(HANDLER_REFRESH_HISTORY_LIST);
                    handler.sendEmptyMessageDelayed(HANDLER_REFRESH_HISTORY_LIST, 2000);
                    return;
                }

                historyList.get(i).img = cloudPathToUrl;
            }
        }

        // The track-history callback passes false because it calls setTrackList itself right after
        // this method.
        if (blUpdateUI) {
            adapter.setTrackList(historyList);
        }
    }

    /**
     * Binds the adapter and empties the list. A click on an item shows the renew dialog instead of
     * playing when the device status is "0" and its trigger type is "256"; otherwise it hides the
     * no-play placeholder and plays the item.
     */
    private void setupHistoryList() {

        // A new layout manager is attached on every call, while the adapter is reused once it
        // exists.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        if (adapter == null) {
            adapter = new ChannelHistoryAdapter(this, new ChannelHistoryAdapter.OnItemClickListener<TrackHisPackBean>() {
                @Override
                public void onItemClick(ChannelHistoryAdapter.HistoryHolder holder, TrackHisPackBean item) {
                    LogUtils.debug(TAG, "onItemClick  = ");

                    String status = deviceInfo.getStatus();
                    String triggertype = deviceInfo.getTriggertype();
                    if ("0".equals(status) && "256".equals(triggertype)) {
                        // 展示续费界面
                        showRenewDialog();
                        return;
                    }

                    noPlayIv.setVisibility(View.GONE);
                    playHistoryItem(item);
                }
            });
        }
        recyclerView.setAdapter(adapter);

        // The first call creates the list; later calls clear the existing one so the adapter keeps
        // the same object.
        if (historyList == null) {
            historyList = new ArrayList<TrackHisPackBean>();
        } else {
            historyList.clear();
        }

        // 开始加载, 消除刷新列表请求
        handler.removeMessages(HANDLER_REFRESH_HISTORY_LIST);

        // The device is handed over before the empty list so the adapter has it when it renders.
        adapter.setDeviceInfo(deviceInfo);
        adapter.setTrackList(historyList);
    }

    // 更新banner上的当前日期
    private void updateCurrentTime() {

        // Builds the device's local time from the phone clock: it subtracts
        // DateUtils.getTimeZoneHours() and adds the device's timezone field; with values 8 and -5
        // the clock moves back 13 hours. A timezone field that is not an integer makes
        // Integer.valueOf throw NumberFormatException.
        Calendar instance = Calendar.getInstance();
        instance.add(Calendar.HOUR_OF_DAY, -DateUtils.getTimeZoneHours());
        instance.add(Calendar.HOUR_OF_DAY, Integer.valueOf(deviceInfo.getTimezone()));
        int month = instance.get(Calendar.MONTH) + 1;
        int day = instance.get(Calendar.DAY_OF_MONTH);

        String weekday = getWeekdayName(instance);

        // Month and day are not zero padded here, so the 7th of March shows as "3/7" followed by
        // the weekday name.
        currentTimeTv.setText(month + "/" + day + " " + weekday);
    }

    /**
     * Loads userInfo and deviceInfo from GreenDao using the three intent extras and sets which
     * channel buttons are visible for that device. Every early return leaves deviceInfo null,
     * which makes onCreate finish.
     */
    private void parseIntent(Intent intent) {
        if (intent == null) return;

        String userId = intent.getStringExtra("USERINFO_USERID");
        String gid = intent.getStringExtra("DEVICE_GID");
        String vir_chn_no = intent.getStringExtra("DEVICEINFO_VIR_NO");

        // Without a user id nothing is loaded and deviceInfo stays null.
        if (TextUtils.isEmpty(userId)) return;

        GreenDaoHelper greenDaoHelper = GreenDaoHelper.Instance();
        // 载入用户信息
        AbstractDao userDao = greenDaoHelper.getUserInfoDao();

        // userInfo is null on the first call because nothing sets it earlier; the else branch at
        // the end runs only when it is already set.
        if (userInfo == null) {
            userInfo = (GDBeanUserInfo) userDao.load(userId);

            // The device must match the user id, gid and virtual channel number together; when
            // several rows match, the first one in the list is used.
            List<GDBeanDeviceInfo> list = GreenDaoHelper.Instance().getDeviceInfoDao().queryBuilder().where(GDBeanDeviceInfoDao.Properties.Userid.eq(userId)
                    , GDBeanDeviceInfoDao.Properties.Gid.eq(gid)
                    , GDBeanDeviceInfoDao.Properties.Vir_chn_no.eq(vir_chn_no)).list();

            if (list != null && list.size() > 0) {
                deviceInfo = list.get(0);
            }

            // finish() does not stop onCreate. onCreate returns after parseIntent when
            // deviceInfo is null.
            if (null == deviceInfo) {
                showLongToast(R.string.parameter_error);
                finish();
                return;
            }

            // Registers the device's gid with the GlnkService singleton before any stream or
            // playback request for it.
            GlnkService.getInstance().addGid(deviceInfo.getGid());

            // 按设备类型显示可选的通道
            if (13 == DeviceTypeUtil.getDeviceType(deviceInfo.getGid())) {
                // For device type 13, an empty enabled-channel list shows all four buttons;
                // otherwise only entries "0" to "3" reveal buttons one to four, and any other
                // entry is ignored.
                ArrayList<String> channel = SettingsUtils.getEnabledChannels(deviceInfo.getGid());
                if (channel.size() == 0) {
                    tvChannel1.setVisibility(View.VISIBLE);
                    tvChannel2.setVisibility(View.VISIBLE);
                    tvChannel3.setVisibility(View.VISIBLE);
                    tvChannel4.setVisibility(View.VISIBLE);
                } else {
                    tvChannel1.setVisibility(View.GONE);
                    tvChannel2.setVisibility(View.GONE);
                    tvChannel3.setVisibility(View.GONE);
                    tvChannel4.setVisibility(View.GONE);
                    for (String i : channel) {
                        if ("0".equals(i)) {
                            tvChannel1.setVisibility(View.VISIBLE);
                        } else if ("1".equals(i)) {
                            tvChannel2.setVisibility(View.VISIBLE);
                        } else if ("2".equals(i)) {
                            tvChannel3.setVisibility(View.VISIBLE);
                        } else if ("3".equals(i)) {
                            tvChannel4.setVisibility(View.VISIBLE);
                        }
                    }
                }
            } else {
                // Any other device type offers only channels one and two.
                tvChannel1.setVisibility(View.VISIBLE);
                tvChannel2.setVisibility(View.VISIBLE);
                tvChannel3.setVisibility(View.GONE);
                tvChannel4.setVisibility(View.GONE);
            }

        } else {
            showLongToast(R.string.parameter_error);
            finish();
        }
    }

    //初始化标题栏
    private void setupTitleBar() {
        // 标题栏左侧图标
        mTitleBar.setLeftIcon(R.mipmap.back_white);
        // 标题栏右侧图标
        mTitleBar.setRightIcon(R.mipmap.overscreen);
        // 标题栏右侧边距
        mTitleBar.setRightPadding((int) DensityUtils.dpToPx(this, 8));

        // 隐藏标题栏下方分割线
        mTitleBar.setLineVisible(View.GONE);

        // 动态配置中间部分
        TextView textView = new TextView(this);
        // Builds the centre title as a plain TextView added to the title bar's middle layout.
        textView.setText(getString(R.string.video_playcloud));
        textView.setTextColor(getResources().getColor(R.color.white_100));
        // TextView.setTextSize(float) takes scaled pixels, so 18 follows the user's font size
        // setting.
        textView.setTextSize(18);

        mTitleBar.getMiddleLayout().addView(textView);

        // 标题栏背景色
        mTitleBar.setTitleBackgroundColor(R.color.black_100);
        // 标题颜色
        mTitleBar.setTitleTextColor(Color.WHITE);
        // 设置监听
        mTitleBar.setOnClickTitleBar(new TitleBar.OnTitleBarClickListener() {
            // The left icon closes the screen with a fade instead of the default transition.
            @Override
            public void onLeftIconClick(View v) {
                finish();
                // 关闭动画
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }

            // The right icon toggles the orientation in the same way as onClickFlipScreens.
            @Override
            public void onRightIconClick(View v) {
                Configuration configuration = getResources().getConfiguration();
                if (configuration.orientation == android.content.res.Configuration.ORIENTATION_PORTRAIT) { // 竖屏切横屏
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else { // 横屏切竖屏
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        });
    }

    // 查询历史事件列表
    private void requestTrackHistory(GDBeanDeviceInfo deviceInfo, Date date) {

        // selectedDate is updated before any check, so the day arrows step from this date even
        // when the request stops early below.
        selectedDate = date;

        // Each early return sends HANDLER_STOP_LOADING_DIALOG so the dialog opened by
        // startPlayback does not stay up.
        if (userInfo == null || deviceInfo == null) {
            handler.sendEmptyMessage(HANDLER_STOP_LOADING_DIALOG);
            showShortToast(R.string.device_list_empty);
            return;
        }

        // The request needs the gid's cached IP and port; without them the query is skipped with a
        // status error toast.
        if (DeviceAbilityManager.getInstance().getCachedIpPort(deviceInfo.getGid()) == null) {
            handler.sendEmptyMessage(HANDLER_STOP_LOADING_DIALOG);
            showShortToast(R.string.get_device_status_info_failed);
            return;
        }

        // The first access-token entry is passed as the first argument to getTrackHistory.
        ArrayList<String> accountNames = AccountStore.getAccessToken(this);
        // Each request takes a new number; the reply is compared with the latest number before it
        // touches the list.
        final int requestSeq = ++trackRequestSeq;
        // channelType is sent as is, so -1 queries all channels and 0 to 3 a single one.
        RestfulApi.getInstance().getTrackHistory(accountNames.get(0), userInfo.getUserid(), userInfo.getUserpwd(), channelType, deviceInfo, date, new HttpCallback() {

            @Override
            public void onError(int errCode, String err) {

                // Network errors only toast and close the dialog; the list keeps whatever
                // startPlayback left, which is empty.
                showShortToast(getString(R.string.net_request_error) + " ErrCode:" + errCode);
                handler.sendEmptyMessage(HANDLER_STOP_LOADING_DIALOG);
            }

            @Override
            public void onSuccess(int statusCode, String response) {

                LogUtils.debug(TAG, "getTrackHistory code:" + statusCode + "   result:" + response);

                try {
                    // A missing data or code field is not handled here: a null code makes the
                    // switch throw NullPointerException, which the catch below turns into the
                    // parse error toast.
                    TrackHisEventListV2 trackHisEventListV2 = new Gson().fromJson(response, TrackHisEventListV2.class);
                    TrackHisEventList responseEventList = trackHisEventListV2.getData();
                    String code = trackHisEventListV2.getCode();

                    switch (code) {
                        case "200":
                            // A response to an older request is ignored.
                            if (requestSeq != trackRequestSeq) {
                                // A stale reply changes nothing; the dialog is closed by the newer
                                // reply or by HANDLER_FORCED_KILL.
                                break;
                            }
                            // 处理多时区事件列表信息
                            ArrayList<TrackHisEventItem> eventList = TrackPackBuilder.applyTimezone(responseEventList.getList(), deviceInfo);

                            // This call uses the shared builder. startPlayback resets it before
                            // each query and older responses are dropped above, so packs from
                            // an earlier day or channel are not mixed in.
                            ArrayList<TrackHisPackBean> packList = TrackPackBuilder.getInstance().addEvents(eventList).buildPacks().getPacks();
                            // The same list object is cleared and refilled before the UI runnable
                            // reads it.
                            historyList.clear();
                            historyList.addAll(packList);

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // An empty result shows the no-history image and a toast; any
                                    // items hide the image.
                                    if (historyList == null || historyList.size() == 0) {
                                        noHistoryIv.setVisibility(View.VISIBLE);
                                        showCustomToast(R.string.no_history_data);
                                    } else {
                                        noHistoryIv.setVisibility(View.GONE);
                                    }
                                    // Passing false defers to the setTrackList call below; when a
                                    // URL cannot be built yet, the adapter gets the partly
                                    // converted list now and the full one after the 2-second
                                    // retry.
                                    handleImageUrls(false);

                                    adapter.setTrackList(historyList);
                                    handler.sendEmptyMessage(HANDLER_STOP_LOADING_DIALOG);

                                    // Re-applies the immersive flags after the list refresh.
                                    hideSystemUi();
                                }
                            });

                            break;
                        // The 400 and 405 cases only toast; the loading dialog then closes through
                        // the 15-second HANDLER_FORCED_KILL.
                        case "400": // "uneven parameters"
                            showLongToast(R.string.uneven_parameters);
                            break;
                        case "405": // "Request method not supported"
                            showLongToast(R.string.request_method_not_supported);
                            break;
                        // 406 is treated as no events for the day: the toast and image on the UI
                        // thread, then the dialog closes.
                        case "406":
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showCustomToast(R.string.no_history_data);
                                    noHistoryIv.setVisibility(View.VISIBLE);
                                }
                            });

                            handler.sendEmptyMessage(HANDLER_STOP_LOADING_DIALOG);
                            break;
                        // 407 shows the email/password error string and closes the dialog.
                        case "407":
                            showLongToast(R.string.email_pwd_error);
                            handler.sendEmptyMessage(HANDLER_STOP_LOADING_DIALOG);
                            break;
                        // Other codes do nothing here, and the dialog closes through the timeout.
                        default:
                    }

                } catch (Exception e) {
                    // Parse failures, including an empty data object on "200", close the dialog
                    // and show a fixed message.
                    e.printStackTrace();
                    handler.sendEmptyMessage(HANDLER_STOP_LOADING_DIALOG);
                    showLongToast("Track-History parse error.");
                }
            }
        });
    }

    // 对当前正在播放的云视频快进快退
    private void seekCloudPlayback(Date seekDate) {

        // While playing, only a seek is needed; otherwise playback restarts on currentChannel from
        // seekDate to 23:59:50 of the same day, so a seek to 14:20:05 plays from 14:20:05 to
        // 23:59:50.
        if (mCloudView.isPlaying()) {
            mCloudView.seekToDate(seekDate);
        } else {
            // 播放到当天结束
            Calendar cl = Calendar.getInstance();
            cl.setTime(seekDate);
            cl.set(Calendar.HOUR_OF_DAY, 23);
            cl.set(Calendar.MINUTE, 59);
            cl.set(Calendar.SECOND, 50);
            Date endDate = cl.getTime();

            // 播放云视频
            mCloudView.playCloudInterval(deviceInfo, currentChannel, seekDate, seekDate, endDate);
        }
        // Both toolbars show the pause icon because playback is running after either branch.
        hPlayPauseIv.setImageResource(R.mipmap.pause_white);
        vPlayPauseIv.setImageResource(R.mipmap.sd_pause_white);
    }

    //弹出续费对话框
    private void showRenewDialog() {
        // Inserts the first ten characters of the device's expiry string into the message; for a
        // value laid out as yyyy-MM-dd HH:mm:ss that is the date part, and a shorter string makes
        // substring throw.
        String message = String.format(getResources().getString(R.string.Renew_the_cloud_service_plan_now), deviceInfo.getExptime().substring(0, 10));
        Dialogs.showTitleDialog(this, message, getString(R.string.notify), getString(R.string.yes), getString(R.string.no), new Dialogs.ConfirmListener() {

            @Override
            public void onConfirm(Dialog dialog) {
                dialog.dismiss();
                // Sends the same three extras that parseIntent reads, so the pay screen can look
                // up the same device.
                Intent intent = new Intent(ChannelHistoryActivity.this, WebPayActivity.class);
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

    // 从某时间开始回放: 停止播放, 清理列表, 查询云回放事件列表
    private void startPlayback(GDBeanDeviceInfo deviceInfo, Date date) {

        // The no-play placeholder stays visible until an item is tapped, because only the item
        // click hides it.
        noPlayIv.setVisibility(View.VISIBLE);

        // 停止播放
        if (mCloudView != null) {
            mCloudView.stopPlaying();
        }

        // 清理事件列表
        TrackPackBuilder.getInstance().reset();
        // Together with the builder reset on the line above, clearing this cache keeps events from
        // the previous day or channel out of the new result.
        TrackGlnkCache.getInstance().clear();
        historyList.clear();
        // A pending image retry is dropped because it would act on the list that was just emptied.
        handler.removeMessages(HANDLER_REFRESH_HISTORY_LIST);
        if (adapter != null) {
            adapter.setTrackList(historyList);
        }

        // 显示加载框
        handler.sendEmptyMessage(HANDLER_START_LOADING_DIALOG);
        // If no reply closes the dialog within 15 seconds, HANDLER_FORCED_KILL posts
        // HANDLER_STOP_LOADING_DIALOG.
        handler.sendEmptyMessageDelayed(HANDLER_FORCED_KILL, 15000); // 15秒之后，如果加载框还显示，也关闭

        // 请求录像列表
        requestTrackHistory(deviceInfo, date);
    }

    /**
     * Handles day navigation, the channel chooser and video taps. Bound ids without a case below,
     * such as the play, record and snapshot buttons, do nothing in this method; onClickPlay and
     * OnClickedVideoRecord handle some of them.
     */
    @OnClick({R.id.video_window, R.id.h_play_iv, R.id.v_play_iv, R.id.record_iv, R.id.h_snapshot_iv, R
            .id.v_snapshot_iv, R.id.v_record_iv, R.id.h_metl, R.id.v_metl, R.id.h_more_iv, R.id.v_more_iv, R
            .id.before_iv, R.id.after_iv, R.id.lLayoutChannelType, R.id.tvChannel1, R.id.tvChannel2, R.id.tvChannel3, R
            .id.tvChannel4, R.id.tvChannelAll})
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.before_iv: { // 点击 < 查询前一日事件列表
                // Going back a day means a later day exists, so the next-day arrow is shown again.
                afterIv.setVisibility(View.VISIBLE);

                // The earliest day kept is computed from the device's local time, shifted as in
                // updateCurrentTime.
                Calendar calendar = Calendar.getInstance();
                calendar.add(Calendar.HOUR_OF_DAY, -DateUtils.getTimeZoneHours());
                calendar.add(Calendar.HOUR_OF_DAY, Integer.valueOf(deviceInfo.getTimezone()));

                // The number of days kept comes from the device's save_days ability, and defaults
                // to 1 when the ability or its value is missing; a non-numeric value makes
                // parseInt throw NumberFormatException.
                int int_invalidTime;
                GDGidAbilityBean gid_ability = deviceInfo.getGid_ability();
                if (gid_ability != null) {
                    String save_days = gid_ability.getSave_days();
                    if (TextUtils.isEmpty(save_days)) {
                        int_invalidTime = 1;
                    } else {
                        int_invalidTime = Integer.parseInt(save_days);
                    }
                } else {
                    int_invalidTime = 1;
                }
                // The limit is device today minus the days kept; with save_days 7 and a device
                // date of the 10th, the limit is the 3rd.
                calendar.add(Calendar.DATE, -int_invalidTime);

                int invalidYear = calendar.get(Calendar.YEAR);
                int invalidMonth = calendar.get(Calendar.MONTH) + 1;
                int invalidDay = calendar.get(Calendar.DAY_OF_MONTH);

                // The requested day is one day before selectedDate, not before today.
                Calendar instance = Calendar.getInstance();
                instance.setTime(selectedDate);
                instance.add(Calendar.DATE, -1);

                int year = instance.get(Calendar.YEAR);
                int month = instance.get(Calendar.MONTH) + 1;
                int day = instance.get(Calendar.DAY_OF_MONTH);

                String before = month + "/" + day;

                // Both dates are written as yyyyMMdd with zero padding, so month 3 day 7 becomes
                // yyyy0307 and the two strings compare in date order.
                StringBuilder sbSearchTime = new StringBuilder();
                sbSearchTime.append(year);
                if (month < 10) {
                    sbSearchTime.append("0").append(month);
                } else {
                    sbSearchTime.append(month);
                }

                if (day < 10) {
                    sbSearchTime.append("0").append(day);
                } else {
                    sbSearchTime.append(day);
                }

                StringBuilder sbInvalidTime = new StringBuilder();
                sbInvalidTime.append(invalidYear);
                if (invalidMonth < 10) {
                    sbInvalidTime.append("0").append(invalidMonth);
                } else {
                    sbInvalidTime.append(invalidMonth);
                }
                if (invalidDay < 10) {
                    sbInvalidTime.append("0").append(invalidDay);
                } else {
                    sbInvalidTime.append(invalidDay);
                }
                String searchTime = sbSearchTime.toString();
                String invalidTime = sbInvalidTime.toString();
                LogUtils.debug(TAG, "onClick searchTime = " + searchTime + "\ninvalidTime = " + invalidTime);

                // selectedDate moves back even when the day turns out to be out of range, so
                // further taps keep stepping from the new day.
                selectedDate = instance.getTime();

                String weekday = getWeekdayName(instance);
                currentTimeTv.setText(before + " " + weekday);

                // compareTo on two eight-digit strings orders them like dates: below zero means
                // the requested day is earlier than the oldest kept day.
                int compare = searchTime.compareTo(invalidTime);
                // 超出可回看的天数
                boolean outOfRange = compare < 0;
                // Device type 5 hides the previous-day arrow when the limit day is reached; other
                // types hide it only once the day is already past the limit, so they can step one
                // day beyond it.
                if (5 == DeviceTypeUtil.getDeviceType(deviceInfo.getGid())) {
                    if (compare == 0) {
                        beforeIv.setVisibility(View.INVISIBLE);
                    } else {
                        beforeIv.setVisibility(View.VISIBLE);
                    }
                } else if (compare < 0) {
                    beforeIv.setVisibility(View.INVISIBLE);
                } else {
                    beforeIv.setVisibility(View.VISIBLE);
                }

                // Out of range, no request is made: the list and no-history image are hidden and
                // the cloud service panel explains the limit.
                if (outOfRange) {
                    cloudServiceLayout.setVisibility(View.VISIBLE);
                    String text = String.format(getString(R.string.only_support), String.valueOf(int_invalidTime));
                    String triggertype = deviceInfo.getTriggertype();
                    // Trigger types "16" and "256" replace the day-count message with fixed
                    // one-day messages.
                    if ("16".equals(triggertype)) {
                        text = getString(R.string.you_can_only_playback_the_events_within_1_day_now);
                    } else if ("256".equals(triggertype)) {
                        text = getString(R.string.you_can_only_check_the_events_picture_only_within_1_day_now);
                    }
                    onlySupportTv.setText(text);
                    recyclerView.setVisibility(View.GONE);
                    noHistoryIv.setVisibility(View.GONE);
                } else {
                    cloudServiceLayout.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    // 从"之前日期"开始回放: 查询云回放事件列表
                    startPlayback(deviceInfo, instance.getTime());
                }
                break;
            }
            case R.id.after_iv: { // 点击 > 查询后一日事件列表
                // Going forward a day means an earlier day exists, so the previous-day arrow is
                // shown again.
                beforeIv.setVisibility(View.VISIBLE);

                // The requested day is selectedDate plus one day.
                Calendar instance = Calendar.getInstance();
                instance.setTime(selectedDate);

                instance.add(Calendar.DATE, 1);
                int year = instance.get(Calendar.YEAR);
                int month = instance.get(Calendar.MONTH) + 1;
                int day = instance.get(Calendar.DAY_OF_MONTH);

                int invalidYear;
                int invalidMonth;
                int invalidDay;

                // The upper bound is the device's local today, shifted as in updateCurrentTime.
                Calendar deviceNow = Calendar.getInstance();
                deviceNow.add(Calendar.HOUR_OF_DAY, -DateUtils.getTimeZoneHours());
                deviceNow.add(Calendar.HOUR_OF_DAY, Integer.valueOf(deviceInfo.getTimezone()));
                invalidYear = deviceNow.get(Calendar.YEAR);
                invalidMonth = deviceNow.get(Calendar.MONTH) + 1;
                invalidDay = deviceNow.get(Calendar.DAY_OF_MONTH);

                StringBuilder sbSearchTime = new StringBuilder();
                sbSearchTime.append(year);
                if (month < 10) {
                    sbSearchTime.append("0").append(month);
                } else {
                    sbSearchTime.append(month);
                }

                if (day < 10) {
                    sbSearchTime.append("0").append(day);
                } else {
                    sbSearchTime.append(day);
                }

                StringBuilder sbInvalidTime = new StringBuilder();
                sbInvalidTime.append(invalidYear);
                if (invalidMonth < 10) {
                    sbInvalidTime.append("0").append(invalidMonth);
                } else {
                    sbInvalidTime.append(invalidMonth);
                }
                if (invalidDay < 10) {
                    sbInvalidTime.append("0").append(invalidDay);
                } else {
                    sbInvalidTime.append(invalidDay);
                }
                final String searchTime = sbSearchTime.toString();
                final String invalidTime = sbInvalidTime.toString();

                // The next-day arrow hides once the requested day is today or later.
                if (Integer.parseInt(searchTime) >= Integer.parseInt(invalidTime)) {
                    afterIv.setVisibility(View.INVISIBLE);
                } else {
                    afterIv.setVisibility(View.VISIBLE);
                }

                boolean success = true;
                // A day after the device's today is refused with a toast before selectedDate or
                // the label change.
                if (Integer.parseInt(searchTime) > Integer.parseInt(invalidTime)) {
                    success = false;
                }
                LogUtils.debug(TAG, "onClick searchTime = " + searchTime + "\n = " + invalidTime);
                if (!success) { // 超出了当前时间
                    showLongToast(getString(R.string.error_time));
                    return; // 没有日期录像
                }

                // The earliest kept day is derived the same way as in the previous-day branch.
                Calendar oldestKept = Calendar.getInstance();
                oldestKept.add(Calendar.HOUR_OF_DAY, -DateUtils.getTimeZoneHours());
                oldestKept.add(Calendar.HOUR_OF_DAY, Integer.valueOf(deviceInfo.getTimezone()));

                int int_invalidTime;
                GDGidAbilityBean gid_ability = deviceInfo.getGid_ability();
                if (gid_ability != null) {
                    String save_days = gid_ability.getSave_days();
                    if (TextUtils.isEmpty(save_days)) {
                        int_invalidTime = 1;
                    } else {
                        int_invalidTime = Integer.parseInt(save_days);
                    }
                } else {
                    int_invalidTime = 1;
                }
                oldestKept.add(Calendar.DATE, -int_invalidTime);

                int oldestYear = oldestKept.get(Calendar.YEAR);
                int oldestMonth = oldestKept.get(Calendar.MONTH) + 1;
                int oldestDay = oldestKept.get(Calendar.DAY_OF_MONTH);

                StringBuilder sbOldestTime = new StringBuilder();
                sbOldestTime.append(oldestYear);
                if (oldestMonth < 10) {
                    sbOldestTime.append("0").append(oldestMonth);
                } else {
                    sbOldestTime.append(oldestMonth);
                }

                if (oldestDay < 10) {
                    sbOldestTime.append("0").append(oldestDay);
                } else {
                    sbOldestTime.append(oldestDay);
                }

                String oldestTime = sbOldestTime.toString();
                LogUtils.debug(TAG, "onClick searchTime = " + searchTime + "\ninvalidTime = " + oldestTime);

                // success is reused here as the out-of-range flag: it is true when the requested
                // day is still before the earliest kept day.
                if (Integer.parseInt(searchTime) < Integer.parseInt(oldestTime)) {
                    //显示超出范围
                    success = true;
                } else {
                    success = false;
                }

                // The new day is stored before the range branch, so the label and later steps
                // follow it even when no request is made.
                selectedDate = instance.getTime();

                String weekday = getWeekdayName(instance);

                currentTimeTv.setText(month + "/" + day + " " + weekday);

                // Out of range, the cloud service panel replaces the list; in range, a new query
                // for the day runs through startPlayback.
                if (success) {
                    cloudServiceLayout.setVisibility(View.VISIBLE);

                    String text = String.format(getString(R.string.only_support), String.valueOf(int_invalidTime));
                    String triggertype = deviceInfo.getTriggertype();
                    if ("16".equals(triggertype)) {
                        text = getString(R.string.you_can_only_playback_the_events_within_1_day_now);
                    } else if ("256".equals(triggertype)) {
                        text = getString(R.string.you_can_only_check_the_events_picture_only_within_1_day_now);
                    }

                    onlySupportTv.setText(text);
                    recyclerView.setVisibility(View.GONE);
                    noHistoryIv.setVisibility(View.GONE);

                } else {
                    cloudServiceLayout.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    // 从"之后日期"开始回放: 查询云回放事件列表
                    startPlayback(deviceInfo, instance.getTime());
                }
                break;
            }

            // Toggles the channel chooser; choosing a channel below also closes it.
            case R.id.lLayoutChannelType:
                if (lLayoutChooseChannelType.getVisibility() == View.VISIBLE) {
                    lLayoutChooseChannelType.setVisibility(View.GONE);
                } else {
                    lLayoutChooseChannelType.setVisibility(View.VISIBLE);
                }
                break;

            // Each channel button highlights itself, resets the other four, sets channelType and
            // re-runs the query for selectedDate; channels one to four map to 0 to 3.
            case R.id.tvChannel1:
                tvChannel1.setBackgroundResource(R.drawable.circle_23_9ebeff);
                tvChannelAll.setBackgroundResource(R.color.color_6699ff);
                tvChannel2.setBackgroundResource(R.color.color_6699ff);
                tvChannel3.setBackgroundResource(R.color.color_6699ff);
                tvChannel4.setBackgroundResource(R.color.color_6699ff);

                lLayoutChooseChannelType.setVisibility(View.GONE);

                channelType = 0;
                startPlayback(deviceInfo, selectedDate);

                tvChannel.setText(R.string.one);
                break;

            case R.id.tvChannel2:
                tvChannel2.setBackgroundResource(R.drawable.circle_23_9ebeff);
                tvChannel1.setBackgroundResource(R.color.color_6699ff);
                tvChannelAll.setBackgroundResource(R.color.color_6699ff);
                tvChannel3.setBackgroundResource(R.color.color_6699ff);
                tvChannel4.setBackgroundResource(R.color.color_6699ff);

                lLayoutChooseChannelType.setVisibility(View.GONE);
                channelType = 1;
                startPlayback(deviceInfo, selectedDate);

                tvChannel.setText(R.string.two);
                break;

            case R.id.tvChannel3:
                tvChannel3.setBackgroundResource(R.drawable.circle_23_9ebeff);
                tvChannel1.setBackgroundResource(R.color.color_6699ff);
                tvChannel2.setBackgroundResource(R.color.color_6699ff);
                tvChannelAll.setBackgroundResource(R.color.color_6699ff);
                tvChannel4.setBackgroundResource(R.color.color_6699ff);

                lLayoutChooseChannelType.setVisibility(View.GONE);
                channelType = 2;
                startPlayback(deviceInfo, selectedDate);

                tvChannel.setText(R.string.three);
                break;

            case R.id.tvChannel4:
                tvChannel4.setBackgroundResource(R.drawable.circle_23_9ebeff);
                tvChannel1.setBackgroundResource(R.color.color_6699ff);
                tvChannel2.setBackgroundResource(R.color.color_6699ff);
                tvChannel3.setBackgroundResource(R.color.color_6699ff);
                tvChannelAll.setBackgroundResource(R.color.color_6699ff);

                lLayoutChooseChannelType.setVisibility(View.GONE);
                channelType = 3;
                startPlayback(deviceInfo, selectedDate);

                tvChannel.setText(R.string.four);
                break;

            // All sets channelType back to -1, the value it starts with.
            case R.id.tvChannelAll:
                tvChannelAll.setBackgroundResource(R.drawable.circle_23_9ebeff);
                tvChannel1.setBackgroundResource(R.color.color_6699ff);
                tvChannel2.setBackgroundResource(R.color.color_6699ff);
                tvChannel3.setBackgroundResource(R.color.color_6699ff);
                tvChannel4.setBackgroundResource(R.color.color_6699ff);

                lLayoutChooseChannelType.setVisibility(View.GONE);
                channelType = -1;
                startPlayback(deviceInfo, selectedDate);

                tvChannel.setText(R.string.all);
                break;

            // Toggles the toolbar for the current orientation. Showing it re-arms a 5-second
            // HANDLER_HIDE_H_TOOLS_BAR; removing the old message first means only the latest timer
            // fires.
            case R.id.video_window: {

                if (portrait) {
                    if (mHtoolsLayout.getVisibility() == View.VISIBLE) {
                        handler.removeMessages(HANDLER_HIDE_H_TOOLS_BAR);
                        mHtoolsLayout.setVisibility(View.GONE);
                    } else {
                        handler.removeMessages(HANDLER_HIDE_H_TOOLS_BAR);
                        handler.sendEmptyMessageDelayed(HANDLER_HIDE_H_TOOLS_BAR, 5000);
                        mHtoolsLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (mVtoolsLayout.getVisibility() == View.VISIBLE) {
                        handler.removeMessages(HANDLER_HIDE_H_TOOLS_BAR);
                        mVtoolsLayout.setVisibility(View.GONE);
                    } else {
                        handler.removeMessages(HANDLER_HIDE_H_TOOLS_BAR);
                        handler.sendEmptyMessageDelayed(HANDLER_HIDE_H_TOOLS_BAR, 5000);
                        mVtoolsLayout.setVisibility(View.VISIBLE);
                    }
                }

                break;
            }
        }
    }

    /**
     * The portrait/landscape flip is the same as the title bar's right icon.
     */
    @OnClick({R.id.v_screen_iv, R.id.h_full_screen_iv})
    public void onClickFlipScreens() {
        Configuration configuration = getResources().getConfiguration();
        if (configuration.orientation == android.content.res.Configuration.ORIENTATION_PORTRAIT) { // 竖屏切横屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else { // 横屏切竖屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * In portrait the 5-second HANDLER_HIDE_TOOLS_BAR timer is restarted, then the player toggles
     * between paused and running and both play buttons switch icons.
     */
    @OnClick({R.id.h_play_iv, R.id.v_play_iv})
    public void onClickPlay(ImageView playIv) {

        if (portrait) {
            handler.removeMessages(HANDLER_HIDE_TOOLS_BAR);
            handler.sendEmptyMessageDelayed(HANDLER_HIDE_TOOLS_BAR, 5000);
        }
        if (mCloudView.isPaused()) {
            mCloudView.resume();
            hPlayPauseIv.setImageResource(R.mipmap.pause_white);
            vPlayPauseIv.setImageResource(R.mipmap.sd_pause_white);
        } else {
            mCloudView.pause();
            hPlayPauseIv.setImageResource(R.mipmap.play_white);
            vPlayPauseIv.setImageResource(R.mipmap.sd_play_white2);
        }
    }

    /**
     * 开始录像，停止录像
     */
    @OnClick({R.id.record_iv, R.id.v_record_iv})
    public void OnClickedVideoRecord() {

        // On API 28 and lower, storage permission is requested when missing and the tap ends; the
        // user must tap again after granting it.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P && ContextCompat.checkSelfPermission(this, Manifest.permission
                .WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this
                    , new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE} , 1);
            return;
        }
        if (portrait) {
            handler.removeMessages(HANDLER_HIDE_TOOLS_BAR);
            handler.sendEmptyMessageDelayed(HANDLER_HIDE_TOOLS_BAR, 5000);
        }
        // Recording is skipped when there is no device, since the file name is built from it.
        if (deviceInfo == null) return;

        // A second tap stops the recording in progress.
        if (mCloudView.isRecording()) {
            mCloudView.stopRecording();
            showShortToast(R.string.video_been_saved_to_the_album);
        } else {
            String userid = deviceInfo.getUserid();
            String gid = deviceInfo.getGid();
            String vir_chn_no = deviceInfo.getVir_chn_no();
            String fullPath;
            // Above API 28 the path comes from buildMediaFilePath with the "mp4" extension;
            // otherwise the file is named after the building name when gid_type is "1", or else
            // the device name, falling back to the gid when that is empty.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                fullPath = FileUtils2.buildMediaFilePath(this, gid, vir_chn_no, userid, "mp4");
            } else {
                String usedId;
                if ("1".equals(deviceInfo.getGid_type())) {
                    usedId = deviceInfo.getBuliding_name();
                } else {
                    usedId = deviceInfo.getDevname();
                }
                if (TextUtils.isEmpty(usedId)) usedId = gid;
                fullPath = FileUtils2.getVideoSavePath(this, usedId);
            }

            mCloudView.startRecording(fullPath);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        Window window = getWindow();
        // Android only applies setStatusBarColor when the window draws the system bar backgrounds,
        // so this flag is added before the colours below.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Portrait shows the horizontal toolbar with a 5-second auto-hide, the list, the title bar
        // and the status bar view; landscape hides all of these, shows the vertical toolbar and
        // goes full screen on black.
        if (configuration.orientation == android.content.res.Configuration.ORIENTATION_PORTRAIT) { // 竖屏
            handler.removeMessages(HANDLER_HIDE_TOOLS_BAR);
            handler.sendEmptyMessageDelayed(HANDLER_HIDE_TOOLS_BAR, 5000);
            portrait = true;
            mVtoolsLayout.setVisibility(View.GONE);
            mHtoolsLayout.setVisibility(View.VISIBLE);
            hListLayout.setVisibility(View.VISIBLE);
            mTitleBar.setVisibility(View.VISIBLE);
            mStatusBarView.setVisibility(View.VISIBLE);
            hideSystemUi();
            mStatusBarView.setBackgroundResource(R.color.black_100);
            setFullScreen(false);
            setLightStatusBar(false);
            window.setStatusBarColor(getResources().getColor(R.color.black_100));
            mRootView.setBackgroundColor(getResources().getColor(R.color.white_100));
        } else { // 横屏
            handler.removeMessages(HANDLER_HIDE_TOOLS_BAR);
            portrait = false;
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
        // The container is resized last, after the visibility changes for the new orientation.
        updateVideoLayout(configuration);
    }

    /**
     * 关闭实时视频
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The native cloud stream is stopped and released only if its construction succeeded.
        if (null != cloudStream) {
            cloudStream.stop();
            cloudStream = null;
        }

        if (null != cloudHelper) {
            // cloudHelper comes from CloudSearchPerformer.getInstance, so stopping its search here
            // acts on the shared performer.
            cloudHelper.stopSearch();
        }

        if (mCloudView != null) {
            mCloudView.stopPlaying();
        }

        if (null != handler) {
            handler.removeMessages(103);
            // Clears every pending message and posted runnable, including the delayed first query
            // and the loading timeout.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 拦截返回键：当前为横屏, 按返回键退出全屏播放
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Configuration configuration = getResources().getConfiguration();
            // In landscape, Back returns to portrait and consumes the key instead of closing the
            // screen.
            if (configuration.orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE) { // 横屏
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The screen stays on and can be shown over and wake from the lock screen; on API 27 and
        // later the same is also set through the activity methods.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setTurnScreenOn(true);
            setShowWhenLocked(true);
        }
        // The inflated root is kept because hideSystemUi sets flags on it.
        contentView = getLayoutInflater().inflate(R.layout.activity_channel_history, null);
        setContentView(contentView);
        // Views must be bound before parseIntent, which changes the channel button visibility.
        ButterKnife.bind(this);

        loadingDialog = Dialogs.showLoadingDialog(this, "");

        // The handler must exist before setupHistoryList and the delayed first query, both of
        // which use it.
        handler = new SafeHandler(this);

        // 加载 Glnk 动态库
        try {
            // Building the stream loads the native library; a failure is only logged and
            // cloudStream stays null.
            cloudStream = new GlnkCloudAVStream();
        } catch (Exception | UnsatisfiedLinkError e) {
            e.printStackTrace();
        }

        parseIntent(getIntent());
        // finish() does not end onCreate, so this return keeps the setup below from running
        // without a device.
        if (deviceInfo == null) {
            finish();
            return;
        }

        setupTitleBar();
        updateCurrentTime();
        setupCloudViewListener();

        // setupHistoryList needs the handler and deviceInfo from the steps above.
        setupHistoryList();
        // Both are singletons; the performer is bound to this activity's player view.
        cloudHelper = CloudSearchPerformer.getInstance(mCloudView);
        trackHistoryManager = CloudSearchManager.getInstance();

        // The first query runs 500 ms later for the device's local current time, computed as in
        // updateCurrentTime.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Calendar instance = Calendar.getInstance();
                instance.add(Calendar.HOUR_OF_DAY, -DateUtils.getTimeZoneHours());
                instance.add(Calendar.HOUR_OF_DAY, Integer.valueOf(deviceInfo.getTimezone()));
                Date date = instance.getTime();
                startPlayback(deviceInfo, date);
            }
        }, 500);

        // Applies the portrait or landscape layout once at start-up, since no configuration change
        // has happened yet.
        onConfigurationChanged(getResources().getConfiguration());
    }

    private void hideSystemUi() {
        // Hides the navigation bar in immersive mode; a swipe from the edge brings it back.
        contentView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }


    private void setupCloudViewListener() {

        mCloudView.setCloudViewListener(new CloudViewCallback() {

            @Override
            public void onCloudPlayerStart() {
                // When a track starts, the horizontal toolbar is shown with the pause icons and
                // seek mode is turned on 500 ms later.
                LogUtils.debug(TAG, "onCloudPlayerStart  = ");
                mHtoolsLayout.setVisibility(View.VISIBLE);
                hPlayPauseIv.setImageResource(R.mipmap.pause_white);
                vPlayPauseIv.setImageResource(R.mipmap.sd_pause_white);

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 开启Seek模式
                        mCloudView.startSeeking();
                    }
                }, 500);
            }

            @Override
            public void onCloudRemoteDataReady(GDBeanDeviceInfo device, int count, ArrayList<TimeRange>
                    timeRanges, int errno) {

                LogUtils.info(TAG, "CloudView.onCloudRemoteDataReady count:"+count+" list.size:"+ (timeRanges == null? 0 : timeRanges.size()));
                // Remote data with at least one time range shows the pause icons; an empty or null
                // range list leaves the icons alone.
                if (null != timeRanges && timeRanges.size() != 0) {
                    hPlayPauseIv.setImageResource(R.mipmap.pause_white);
                    vPlayPauseIv.setImageResource(R.mipmap.sd_pause_white);
                }
            }

            @Override
            public void onCloudPlayerEnd(int result) {
                super.onCloudPlayerEnd(result);
                LogUtils.debug(TAG, "onCloudPlayerEnd result = "+result);
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Message codes for SafeHandler; the same codes are used with removeMessages to cancel pending
     * timers.
     */
    private static final int HANDLER_START_LOADING_DIALOG = 100;
    private static final int HANDLER_STOP_LOADING_DIALOG = 101;
    private static final int HANDLER_FORCED_KILL = 102;
    private static final int HANDLER_FULLSCREEN_MODE = 104;
    private static final int HANDLER_PLAYBACK_SEEKBAR_TO = 105;

    private static final int HANDLER_HIDE_TOOLS_BAR = 107;
    private static final int HANDLER_HIDE_H_TOOLS_BAR = 108;

    private static final int HANDLER_REFRESH_HISTORY_LIST = 110;


    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Static with a weak activity reference, so delayed messages do not keep a destroyed activity
     * in memory.
     */
    private static class SafeHandler extends Handler {

        WeakReference<ChannelHistoryActivity> activityRef;

        SafeHandler(ChannelHistoryActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            ChannelHistoryActivity handlerUsef = activityRef.get();

            // Messages arriving after the activity is collected, finishing or destroyed are
            // dropped.
            if (null == handlerUsef) return;
            if (handlerUsef.isDestroyed() || handlerUsef.isFinishing()) return;

            switch (msg.what) {
                case HANDLER_START_LOADING_DIALOG: // 开始显示加载框
                    try {
                        // Showing and dismissing check isShowing first, and any exception from the
                        // dialog window is only logged.
                        if (handlerUsef.loadingDialog != null && !handlerUsef.loadingDialog.isShowing()) {
                            handlerUsef.loadingDialog.show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case HANDLER_STOP_LOADING_DIALOG: // 取消显示加载框
                    try {
                        if (handlerUsef.loadingDialog != null && handlerUsef.loadingDialog.isShowing()) {
                            handlerUsef.loadingDialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case HANDLER_FORCED_KILL: // 加载超时, 关闭加载框
                    // The timeout routes through HANDLER_STOP_LOADING_DIALOG instead of dismissing
                    // directly.
                    removeMessages(HANDLER_FORCED_KILL);
                    sendEmptyMessage(HANDLER_STOP_LOADING_DIALOG);
                    break;

                case HANDLER_FULLSCREEN_MODE:
                    Configuration configuration = handlerUsef.getResources().getConfiguration();
                    if (configuration.orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE) { // 横屏
                        handlerUsef.hideSystemUi();
                    }
                    break;

                case HANDLER_PLAYBACK_SEEKBAR_TO:
                    // The sender must put a Date in msg.obj; a null or other object fails here.
                    Date seekDate = (Date) msg.obj;
                    LogUtils.info(TAG, "SafeHandler obtain PLAYBACK_SEEKBAR_TO : " + seekDate.getTime());
                    handlerUsef.seekCloudPlayback(seekDate);
                    break;

                // Hides only the horizontal toolbar, whatever the orientation.
                case HANDLER_HIDE_TOOLS_BAR: // 隐藏 mHtoolsLayout 工具条
                    removeMessages(HANDLER_HIDE_TOOLS_BAR);
                    handlerUsef.mHtoolsLayout.setVisibility(View.GONE);
                    break;

                // Hides the toolbar that belongs to the current orientation.
                case HANDLER_HIDE_H_TOOLS_BAR: // 按当前方向隐藏对应的工具条
                    removeMessages(HANDLER_HIDE_H_TOOLS_BAR);
                    if (handlerUsef.portrait) {
                        handlerUsef.mHtoolsLayout.setVisibility(View.GONE);
                    } else {
                        handlerUsef.mVtoolsLayout.setVisibility(View.GONE);
                    }
                    break;

                // Retries the image URL conversion and pushes the list to the adapter.
                case HANDLER_REFRESH_HISTORY_LIST:
                    handlerUsef.handleImageUrls(true);
                    break;

            }
        }
    }

    @OnClick(R.id.snapshot)
    public void OnClickedSnapshot(ImageView imageView) {

        // On API 28 and lower, a missing storage permission is requested and this tap does nothing
        // more.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P && ContextCompat.checkSelfPermission(this, Manifest.
                permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission
                    .WRITE_EXTERNAL_STORAGE}, 1);
            return;
        }

        // In portrait the 5-second HANDLER_HIDE_TOOLS_BAR timer is restarted.
        if (portrait) {
            handler.removeMessages(HANDLER_HIDE_TOOLS_BAR);
            handler.sendEmptyMessageDelayed(HANDLER_HIDE_TOOLS_BAR, 5000);
        }
        if (deviceInfo == null) return;

        // The snapshot and file save run on a new thread, off the click handler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = mCloudView.snapshot();
                // A null bitmap ends the work silently, with no sound or toast.
                if (bitmap != null) {

                    String vir_chn_no = deviceInfo.getVir_chn_no();
                    String userid = deviceInfo.getUserid();
                    String gid = deviceInfo.getGid();

                    // The file is named like a recording: building name when gid_type is "1",
                    // otherwise device name, and the gid when that is empty.
                    String usedId;
                    if ("1".equals(deviceInfo.getGid_type())) {
                        usedId = deviceInfo.getBuliding_name();
                    } else {
                        usedId = deviceInfo.getDevname();
                    }
                    if (TextUtils.isEmpty(usedId)) usedId = gid;

                    // Above API 28 the image goes to MediaStore; otherwise it is written as a
                    // file.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                        ImageSaver.saveToMediaStore(ChannelHistoryActivity.this, bitmap, usedId);
                    } else {
                        ImageSaver.saveToFile(ChannelHistoryActivity.this, bitmap, usedId);
                    }

                    // Plays the shutter sound from the app's raw resources before the success
                    // toast.
                    Uri notification = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.shutter);
                    Ringtone r = RingtoneManager.getRingtone(getApplicationContext(), notification);
                    r.play();
                    showShortToast(R.string.capture_snapshot_success);
                }
            }
        }).start();
    }

}
