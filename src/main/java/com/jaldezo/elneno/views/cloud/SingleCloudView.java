/*
 * Shows one channel of cloud-stored recordings in a layout that stacks a full-size video surface,
 * a bottom status line, a REC label, a top-right clock and a centred loading animation. Each play
 * call releases any earlier player, builds a GlnkCloudPlayer bound to a render on the video
 * surface, sets gid, channel and a yyyyMMdd day key, and then starts streaming. Search callbacks
 * from the player are queued to a background HandlerThread, which parses each recorded period into
 * CloudDataManager under the gid and day and counts the periods against the announced total. When
 * the count is met, it signals the UI handler, which hides the loading view and passes the stored
 * ranges to the CloudViewCallback. The same UI handler also ticks the playback clock once a
 * second.
 */
package com.jaldezo.elneno.views.cloud;

import app.config.AppConfig;
import app.config.DeviceAbilityManager;
import app.util.DensityUtils;
import app.util.ImageSaver;
import app.util.LogUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cloud.CloudDataManager;
import cloud.CloudStatus;
import cloud.CloudViewCallback;
import cloud.ThumbnailRequest;
import cloud.TimeRange;

import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.greendao.bean.GDBeanDeviceInfo;

import glnk.cloud.GlnkCloudPlayListener;
import glnk.cloud.GlnkCloudSearchListener;
import glnk.media.AView;
import glnk.media.GlnkAViewRender;
import glnk.media.GlnkCloudPlayer;
import glnk.media.OnVideoSizeChangedListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 回看云存储录像的单路视图
 *
 */
public class SingleCloudView extends RelativeLayout {
    /**
     * Handler on the background search thread; created by initHandlers and replaced after a detach
     * and attach cycle.
     */
    private  Handler searchHandler;
    /**
     * Handler for view updates, created from the constructor, so it runs on the looper of the
     * thread that built the view.
     */
    private Handler uiHandler;
    private Context context;
    private SimpleDateFormat timeFormat;

    /**
     * Day key in yyyyMMdd form, paired with the device gid whenever time ranges or thumbnails are
     * stored or read in CloudDataManager.
     */
    private String dateFormatStr;

    public SingleCloudView(Context context) {
        super(context);
        init(context);
    }

    public SingleCloudView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    /**
     * Set by either play method; stopRecording and the search handlers read its gid and names, so
     * they need an earlier play call.
     */
    private GDBeanDeviceInfo deviceInfo;
    /**
     * Supplies the year, month and day for the clock text, whose hour, minute and second come from
     * the play position.
     */
    private Date currentDate;
    public boolean isPaused(){
        return paused;
    }
    public boolean isPlaying(){
        return playing;
    }
    public boolean isRecording(){
        return recording;
    }
    public Date getCurrentDate(){
        return currentDate;
    }
    public String getCurrentDateFormat(){
        return dateFormatStr;
    }
    /**
     * Fits the video onto the given render matrix and records scale, fitScale, offset and display
     * height for later use. Without stretchToFill it keeps the aspect ratio by using the smaller
     * of the two ratios and centring along the other axis.
     */
    private void fitVideoToView(Matrix matrix, int videoW, int videoH) {
        scale = 1.0f;
        drawScale = 1.0f;
        matrix.reset();
        int vw = getWidth();
        int vh = getHeight();

        // Each axis is scaled on its own here. A 640x480 video in a 1280x720 view gets sx 2.0 and
        // sy 1.5, so it fills the view with its aspect changed. The saved x and y scales keep
        // these values.
        if(AppConfig.stretchToFill){
            double iw_ = videoW * 1.0f;
            double ih_ = videoH * 1.0f;
            float sx = (float)(vw / iw_);
            float sy = (float)(vh / ih_);
            matrix.postScale(sx, sy);
            xScaleSaved = xScale = sx;
            yScaleSaved = yScale = sy;
            matrix.postTranslate(0, 0);

            return;
        }
        // The video fits inside the view on both axes, so it is scaled up by the smaller ratio.
        if(videoW <= vw && videoH <= vh){
            double widthRatio = (vw / (videoW * 1.0f));
            double heightRatio = (vh / (videoH * 1.0f));
            // A 640x360 video in a 1280x960 view gives widthRatio = 2.0 and heightRatio about 2.67; the smaller,
            // 2.0, is used and dy = (960 - 720) / 2 = 120.
            if(widthRatio>heightRatio){
                matrix.postScale((float)heightRatio, (float)heightRatio);
                float dx = (vw - videoW * (float)heightRatio) / 2;
                matrix.postTranslate(dx, 0);
                displayHeightCached = displayHeight = (int) (videoH * (float)heightRatio);
                offset[0] = dx;
                offset[1] = 0;
                scale = (float)heightRatio;
                fitScale = scale;
            }else{
                matrix.postScale( (float)widthRatio,  (float)widthRatio);
                float dy = (vh - videoH * (float)widthRatio) / 2;

                matrix.postTranslate(0, dy);
                displayHeightCached = displayHeight = (int) (videoH * (float)widthRatio);
                offset[0] = 0;
                offset[1] = dy;
                scale = (float)widthRatio;
                fitScale = scale;
            }
        } else {
            // The video is larger than the view on at least one axis, and the smaller ratio is
            // chosen again. 1920x1080 in 960x720 gives widthRatio 0.5 and heightRatio about 0.67,
            // so scale is 0.5, display height is 540 and dy = (720 - 540) / 2 = 90.
            double widthRatio = (vw / (videoW * 1.0f));
            double heightRatio = (vh / (videoH * 1.0f));
            if(heightRatio>widthRatio){
                matrix.postScale( (float)widthRatio,  (float)widthRatio);
                float dy = (vh - videoH * (float)widthRatio) / 2;

                matrix.postTranslate (0, dy);
                displayHeightCached = displayHeight = (int) (videoH * (float)widthRatio);
                offset[0] = 0;
                offset[1] = dy;
                scale = (float)widthRatio;
                fitScale = scale;
            }else{
                matrix.postScale((float)heightRatio, (float)heightRatio);
                float dx = (vw - videoW * (float)heightRatio) / 2;
                matrix.postTranslate(dx, 0);
                displayHeightCached = displayHeight = (int) (videoH * (float)heightRatio);
                offset[0] = 0;
                offset[1] = dx;
                scale = (float)heightRatio;
                fitScale = scale;
            }
        }
    }

    /**
     * Each handler is made only if it is absent, so the constructor call and the later
     * onAttachedToWindow call start one search thread. A second thread starts only after
     * onAttachedToWindow has cleared a quit handler.
     */
    private void initHandlers() {

        // 启动获取云存储信息线程
        if (searchHandler == null) {
            CloudSearchThread thread = new CloudSearchThread(SingleCloudView.class.getSimpleName());
            thread.start();
            // The thread is its own callback, so every search message runs
            // CloudSearchThread.handleMessage off the UI thread. getLooper waits until the started
            // thread has prepared its looper.
            searchHandler = new Handler(thread.getLooper(), thread);
        }

        if (uiHandler == null) {
            uiHandler = new PlaybackProgressHandler();
        }
    }

    private float density = 1.0f;
    TextView infoText = null;
    /**
     * 录制标志
     */
    TextView recIndicator = null;
    /**
     * 回放播放进度
     */
    TextView timeText = null;
    /**
     * 正在加载提示控件
     */
    ImageView loadingView = null;
    /**
     * 正在加载动画
     */
    AnimationDrawable loadingAnimation;
    private AView videoView = null;
    private int videoHeight = 0;
    private int videoWidth = 0;
    private float fitScale;

    private GlnkAViewRender render = null;
    private GlnkCloudPlayer player = null;

    private void init(Context context) {
        // Density is read before the children are added, because addRecIndicator converts its
        // margins with it.
        density = context.getResources().getDisplayMetrics().density;

        this.context = context;

        // The order of addView sets the stacking: the video surface goes first at the bottom, and
        // the loading view goes last and is also brought to the front.
        addVideoView();
        addInfoText(5, 0, 0, 2);
        addRecIndicator(5, 0, 0, 2);
        addTimeText(0, 40, 2, 0);
        addLoadingView();
        initHandlers();
    }

    /**
     * Bottom-left status line; init passes a 5 dp left margin and a 2 dp bottom margin.
     * showInfoText writes it and brings it forward.
     */
    private void addInfoText(int leftMargin, int italic, int rightMargin, int bottomMargin) {
        RelativeLayout.LayoutParams tlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        tlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        tlp.bottomMargin = (int) DensityUtils.dpToPx(getContext(), bottomMargin);
        tlp.leftMargin = (int) DensityUtils.dpToPx(getContext(), leftMargin);
        infoText = new TextView(getContext());
        infoText.setTextSize(12);
        infoText.setTextColor(getResources().getColor(R.color.white_90));
        addView(infoText, tlp);
    }

    /**
     * Top-right clock in yyyy-MM-dd HH:mm:ss form. The top margin takes the rightMargin argument
     * and the right margin takes the italic argument, so init's call gives 2 dp top and 40 dp
     * right. It stays hidden until a play call shows it.
     */
    private void addTimeText(int leftMargin, int italic, int rightMargin, int bottomMargin) {
        timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        String timeStr = "";
        RelativeLayout.LayoutParams tlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        tlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        tlp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        tlp.topMargin = (int) DensityUtils.dpToPx(getContext(), rightMargin);
        tlp.rightMargin = (int) DensityUtils.dpToPx(getContext(), italic);
        timeText = new TextView(getContext());
        timeText.setTextSize(10);
        timeText.setTextColor(getResources().getColor(R.color.white_100));
        timeText.setText(timeStr);
        addView(timeText, tlp);
        setTimeVisible(false);
    }

    /**
     * Centred frame animation that starts at construction. It stays visible until showInfoText,
     * hideLoading or a SEARCH_END message hides it, and each successful play call shows it again.
     */
    private void addLoadingView(){
        RelativeLayout.LayoutParams tlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        tlp.addRule(RelativeLayout.CENTER_IN_PARENT);

        tlp.leftMargin = 0;
        tlp.topMargin = 0;
        loadingView = new ImageView(getContext());
        addView(loadingView, tlp);
        loadingView.setVisibility(View.VISIBLE);
        loadingView.bringToFront();
        //动画帧
        loadingView.setBackgroundResource(R.drawable.frame5);
        //获取到动画效果
        loadingAnimation = (AnimationDrawable) loadingView.getBackground();
        //开始动画效果
        loadingAnimation.start();
    }

    /**
     * Bottom-right REC label whose margins are multiplied by density directly. Init's arguments
     * give 5 dp right and 2 * 5 = 10 dp bottom. It stays hidden until startRecording succeeds.
     */
    private void addRecIndicator(int leftMargin, int italic, int rightMargin, int bottomMargin) {
        RelativeLayout.LayoutParams tlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        tlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        tlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        tlp.bottomMargin = (int) (density * bottomMargin * 5);
        tlp.rightMargin = (int) (density * leftMargin);
        recIndicator = new TextView(getContext());
        recIndicator.setTextSize(15);
        recIndicator.setTextColor(getResources().getColor(R.color.red_50));
        recIndicator.setText("REC");
        addView(recIndicator, tlp);
        setRecVisible(false);
    }

    private String recordPath;

    /**
     * Looper thread that turns search callbacks into stored data. Message 8 gives the expected
     * number of periods, message 9 carries one period and message 6 ends the search with a result
     * code.
     */
    private class CloudSearchThread extends HandlerThread implements Handler.Callback {
        CloudSearchThread(String name) {
            super(name);
        }

        /**
         * Expected period count from the last message 8; message 6 compares it with the outer
         * receivedCount.
         */
        private int TOTAL_SIZE = 0;
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // 录像段总数
                case 8: {
                    // Also shows the prepare string, so the user sees that a search is under way.
                    TOTAL_SIZE = msg.arg1;
                    String sTmpSearch = context.getString(R.string.cloud_prepare);
                    Message msgTmp = uiHandler.obtainMessage(PlaybackProgressHandler.SHOW_INFO_TEXT, 0, 0, sTmpSearch);
                    uiHandler.sendMessage(msgTmp);
                    LogUtils.debug(TAG, "SEARCH_SIZE:" + TOTAL_SIZE);
                }
                break;
                // 单个录像时间段
                case 9: {
                    // The bytes come from the Bundle built in onCloudPeriodTime. Both sides use
                    // the platform default charset.
                    byte periodBytes[] = msg.getData().getByteArray("data");
                    String periodText = new String(periodBytes);

                    // searchMode picks the parser: thumbnail entries look like H:M:S--serial and
                    // video entries look like H:M:S-H:M:S.
                    if(searchMode == CloudStatus.MODE_THUMBNAIL){
                        addThumbnailConfig(periodText);
                    }else if(searchMode == CloudStatus.MODE_VIDEO){
                        addVideoTimePeriod(periodText);
                    }
                    // Entries rejected by the format checks still count, so a malformed period
                    // does not keep the count from reaching TOTAL_SIZE.
                    receivedCount++;
                }
                break;
                // 搜索结束
                case 6: {
                    int id;
                    // Maps the known end codes to strings, and any other code shows the readiness
                    // text. The numeric code is always appended in brackets, for example the
                    // no-data text followed by [404].
                    switch (msg.arg1) {
                        case 404:
                            id = R.string.cloud_no_data_today;
                            break;
                        case 8000:
                            id = R.string.cloud_parse_file_error;
                            break;
                        case 8001:
                            id = R.string.cloud_operate_error;
                            break;
                        case 8002:
                            id = R.string.cloud_no_data_anymore;
                            break;
                        case 8003:
                            id = R.string.cloud_no_permission;
                            break;
                        case 8004:
                            id = R.string.cloud_state_no_return;
                            break;
                        default:
                            id = R.string.cloud_readiness;
                            break;
                    }
                    String sErr = context.getString(id) + " [" + msg.arg1 + "]";
                    Message msgTmp = uiHandler.obtainMessage(PlaybackProgressHandler.SHOW_INFO_TEXT, 0, 0, sErr);
                    uiHandler.sendMessage(msgTmp);
                    LogUtils.debug(TAG, "ON_ENDS:" + msg.arg1 + "---Total:" + TOTAL_SIZE + "  Current:" + receivedCount);
                    // SEARCH_END is sent only when every announced period has arrived, and both
                    // counters then reset for the next search. If the counts differ, both counters
                    // keep their values.
                    if (TOTAL_SIZE == receivedCount) {
                        Message msgSearchEnd = uiHandler.obtainMessage(PlaybackProgressHandler.SEARCH_END, TOTAL_SIZE, msg.arg1, null);
                        uiHandler.sendMessage(msgSearchEnd);

                        TOTAL_SIZE = 0;
                        receivedCount = 0;
                    }


                    // For code 8002, a further SEARCH_END carries the size of the list already
                    // stored for this gid and day. It is sent whenever that list exists.
                    if(msg.arg1==8002){
                        ArrayList<TimeRange> videoTimePeriodlist = CloudDataManager.getInstance().getTimeRanges(deviceInfo.getGid(),dateFormatStr);
                        if(videoTimePeriodlist!=null){
                            Message mm_1 = uiHandler.obtainMessage(PlaybackProgressHandler.SEARCH_END, videoTimePeriodlist.size(), msg.arg1, null);
                            uiHandler.sendMessage(mm_1);
                        }
                    }
                }
                break;
                default:
                    break;
            }
            // Returning false passes the message on to the Handler's own handleMessage, which does
            // nothing for this handler.
            return false;
        }
    }

    /**
     * Runs on the looper of the thread that built the view. SEARCH_END delivers the stored ranges,
     * SHOW_INFO_TEXT sets the status line, SET_TIME is a self-rescheduling one-second clock tick
     * and PLAY_READY clears both texts when the stream format arrives.
     */
    private class PlaybackProgressHandler extends Handler {

        public static final int SHOW_INFO_TEXT = 1;
        public static final int SEARCH_END = 3;
        public static final int PLAY_READY = 5123;
        public static final int SET_TIME = 5124;
        public PlaybackProgressHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SEARCH_END: {
                    // The listener receives arg1 as the period count and arg2 as the search end
                    // code, along with the list read from CloudDataManager, which may be null.
                    loadingView.setVisibility(View.GONE);
                    if (listener != null) {
                        int nError = msg.arg2;
                        LogUtils.debug(TAG, "handleMessage code = " + nError);
                        ArrayList<TimeRange> videoTimePeriodlist = CloudDataManager.getInstance().getTimeRanges(deviceInfo.getGid(),dateFormatStr);
                        if(videoTimePeriodlist!=null){
                            LogUtils.debug(TAG, "handleMessage videoTimePeriodlist.size() = " + videoTimePeriodlist.size());
                        }
                        listener.onCloudRemoteDataReady(deviceInfo, msg.arg1,videoTimePeriodlist, nError);
                    }
                }
                break;
                case SHOW_INFO_TEXT:
                    showInfoText(String.valueOf(msg.obj));
                    break;
                case SET_TIME:
                    // A position of 0, or a missing player, counts as not yet playing. The tick
                    // retries in one second and leaves the clock text unchanged.
                    int codePlay = 0;
                    if(player!=null){
                        codePlay =  player.getCurrentPosition();
                    }


                    if (codePlay == 0) {
                        sendEmptyMessageDelayed(SET_TIME, 1000);

                        return;
                    }
                    int  time_factor = 1000;
                    // The position is in milliseconds. 3,723,000 ms gives 3723 s, so hour 1,
                    // minute 2 and second 3 are set on the current play date and the clock shows
                    // that day at 01:02:03.
                    int mytime = codePlay / time_factor;
                    int iHour = mytime / 3600;
                    int iMinute = mytime / 60 % 60;
                    int iSecond = mytime % 60;
                    Calendar calendar = Calendar.getInstance();

                    calendar.setTime(getCurrentDate());
                    calendar.set(Calendar.HOUR_OF_DAY,iHour);
                    calendar.set(Calendar.MINUTE,iMinute);
                    calendar.set(Calendar.SECOND,iSecond);
                    Date date = calendar.getTime();
                    String timeStr = timeFormat.format(date);
                    timeText.setText(timeStr);
                    // The tick reschedules itself until stopPlaying removes it, and each
                    // successful play call posts a first tick after 1.5 s.
                    sendEmptyMessageDelayed(SET_TIME, 1000);
                    break;
                case PLAY_READY:
                    timeText.setText("");
                    // showInfoText also hides the loading view, so the first stream format ends
                    // the spinner.
                    showInfoText(" ");
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    }

    /**
     * Parses one period, such as 9:25:19-11:0:45, into a TimeRange stored for the current gid and
     * day. onCloudPeriodTime does not zero-pad the fields. A wrong field count is logged and
     * dropped, and a non-numeric field makes Integer.parseInt throw NumberFormatException.
     */
    private void addVideoTimePeriod(String sData){
        LogUtils.debug(TAG,"addVideoTimePeriod sData = "+sData);
        if(sData == null){
            LogUtils.error(TAG,"addVideoTime sdata is null");
            return;
        }
        //09:25:19-11:00:45    --文件视频的时间段.
        String sTime_1[] = sData.split("-");
        if (sTime_1.length != 2) {
            LogUtils.error(TAG, "arrData1 length is err");
            return;
        }
        String arrTimeData1[] = sTime_1[0].split(":");
        if (arrTimeData1.length != 3) {
            LogUtils.error(TAG, "arrTimeData2 length is err = " + arrTimeData1.length);
            return;
        }
        String arrTimeData2[] = sTime_1[1].split(":");
        if (arrTimeData2.length != 3) {
            LogUtils.error(TAG, "arrTimeData3 length is err = " + arrTimeData2.length);
            return;
        }
        int nBegHour = Integer.parseInt(arrTimeData1[0]);
        int nBegMin = Integer.parseInt(arrTimeData1[1]);
        int nBegSec = Integer.parseInt(arrTimeData1[2]);

        int nEndHour = Integer.parseInt(arrTimeData2[0]);
        int nEndMin = Integer.parseInt(arrTimeData2[1]);
        int nEndSec = Integer.parseInt(arrTimeData2[2]);
        LogUtils.debug(TAG,"addVideoTimePeriod nBegHour = "+nBegHour+":"+nBegMin+" - "+nEndHour+":"+nEndMin);

        TimeRange timeRange = new TimeRange(nBegHour, nBegMin,nBegSec, nEndHour, nEndMin, nEndSec);
        CloudDataManager.getInstance().addTimeRange(timeRange,dateFormatStr,deviceInfo.getGid());

    }

    /**
     * Parses H:M:S--serial into a ThumbnailRequest stored for the current gid and day, keeping the
     * serial as text. Wrong field counts are logged and dropped.
     */
    private void addThumbnailConfig( final String sdata){
        if(sdata == null){
            LogUtils.error(TAG,"addThumbnailConfig sdata is null");
            return;
        }
        //时:分:秒--缩略图序列号
        final String[] arr = sdata.split("--");
        if (arr.length != 2) {
            LogUtils.error(TAG, "leng is err");
            return;
        }
        String arrTimeData2[] = arr[0].split(":");
        if (arrTimeData2.length != 3) {
            LogUtils.error(TAG, "arrTimeData2 le is err = " + arrTimeData2.length);
            return;
        }
        int hour = Integer.parseInt(arrTimeData2[0]);
        int minute = Integer.parseInt(arrTimeData2[1]);
        int second = Integer.parseInt(arrTimeData2[2]);

        String serial = arr[1];
        ThumbnailRequest timeRange = new ThumbnailRequest(hour, minute,second, serial);
        CloudDataManager.getInstance().addThumbnail(timeRange,dateFormatStr,deviceInfo.getGid());
    }

    private boolean isDeviceCached(String gid){
        String mdata = null;
        if(TextUtils.isEmpty(mdata)){
            mdata = DeviceAbilityManager.getInstance().getCachedAbility(gid);
        }
        return TextUtils.isEmpty(mdata);
    }

    /**
     * 隐藏loadingView
     */
    public void hideLoading(){
        if(loadingView!=null){
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * paused is set by pause and cleared by resume, and only while a player exists.
     */
    boolean paused = false;
    private boolean playing;
    private boolean recording;
    private boolean tracking;
    /**
     * 暂停
     */
    public void pause(){
        if(player!=null){
            player.pausePlay();
            paused = true;
        }
    }

    /**
     * Chooses how message 9 periods are parsed; the value assigned here selects video periods.
     */
    private int searchMode = CloudStatus.MODE_VIDEO;

    /**
     * Periods handled in the current search. The search thread writes it, and playCloud or a
     * complete search resets it to 0.
     */
    private int receivedCount = 0;

    /**
     * Only the hour, minute and second of the given date reach the player, so the day stays the
     * one from the last play call. It does nothing without a player and clears the status line
     * before seeking.
     */
    public void seekToDate(Date dateRequired){
        if(player==null) return;;
        infoText.setText("");
        Calendar curCal = Calendar.getInstance();
        curCal.setTime(dateRequired);

        int year = curCal.get(Calendar.YEAR);
        int month = curCal.get(Calendar.MONTH);
        int day = curCal.get(Calendar.DAY_OF_MONTH);
        int hour = curCal.get(Calendar.HOUR_OF_DAY);
        int mins = curCal.get(Calendar.MINUTE);    //分
        int secs = curCal.get(Calendar.SECOND);  //秒
        player.seekTo(hour,mins,secs);
    }
    /**
     * Black full-size surface that the render draws into. It is the first child, so the overlays
     * sit above it.
     */
    private void addVideoView() {
        videoView = new AView(getContext());
        videoView.setBackgroundColor(Color.BLACK);
        RelativeLayout.LayoutParams tlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        tlp.leftMargin = 0;
        tlp.topMargin = 0;
        addView(videoView, tlp);
    }
    public int getCurrentPosition(){
        if(player!=null){
            return player.getCurrentPosition();
        }
        return 0;
    }

    /**
     * May be null; every call site checks it before use.
     */
    private CloudViewCallback listener = null;
    public void setCloudViewListener(CloudViewCallback listener){
        this.listener = listener;
    }
    /**
     * 播放指定日期的云存储录像
     * @param deviceInfo
     * @param channelId
     * @param mDate
     */
    public void playCloud ( GDBeanDeviceInfo deviceInfo,int channelId, Date mDate  ) {
        // Plays a whole day. stopPlaying first stops any recording, releases the player and clears
        // stored data, and then receivedCount starts from 0. Because stopPlaying leaves player
        // null, the creation branch below runs on every call.
        String TAG ="SingleCloudView";
        this.deviceInfo = deviceInfo;
        this.currentDate = mDate;
        receivedCount = 0;
        stopPlaying();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        // The eight-digit day key goes both to setMetaData and to every CloudDataManager lookup
        // for this search.
        dateFormatStr = formatter.format(mDate);
        boolean isDeviceCached =  isDeviceCached(deviceInfo.getGid());
        // The clock is shown only for gid type "1" when isDeviceCached also returns true;
        // otherwise it is hidden for this playback.
        if("1".equalsIgnoreCase(deviceInfo.getGid_type())&&isDeviceCached){
            setTimeVisible(true);
        }else{
            setTimeVisible(false);
        }
        if(player==null){
            LogUtils.debug(TAG,"playCloud deviceInfo.getGid() = "+deviceInfo.getGid()+
                    "\ndeviceInfo.getVir_chn_no() = "+deviceInfo.getVir_chn_no()+
                    "\ndateFormatStr = "+dateFormatStr);

            player = new GlnkCloudPlayer();
            LogUtils.debug(TAG,"playCloud getContext() = "+getContext());
            render  = new GlnkAViewRender(getContext(), videoView);
            // Refits the frame and remembers the size each time the render reports a new video
            // size; onLayout also refits on resize.
            render.setOnVideoSizeChangedListener(new OnVideoSizeChangedListener() {
                @Override
                public void onVideoSizeChanged(int w, int h)
                {
                    super.onVideoSizeChanged(w,h);
                    fitVideoToView(render.getMatrix(),w,h);
                    videoHeight = h;
                    videoWidth = w;
                }
            });
            // Both listeners are fields of this view, so each new player reports to the same
            // callbacks.
            player.setListener(playListener, searchListener  );
            player.setGlnkAViewRender(render);
        }


        LogUtils.debug(TAG,"playCloud deviceInfo.getGid() = "+deviceInfo.getGid()+
                "\nchannel = "+channelId+
                "\ndateFormatStr = "+dateFormatStr);
        //第一步:设置元数据
        int ret = player.setMetaData(deviceInfo.getGid(), channelId, dateFormatStr);
        LogUtils.debug(TAG, "playCloud ret = " + ret);
        // A non-zero setMetaData result shows the code, hides the loading view and returns before
        // start. playing stays unchanged and no clock tick is posted.
        if (ret != 0) {
            showInfoText("setMetaData ret " + ret);
            return;
        }
        showInfoText("");
        //第二步:开始录像回放拉流
        player.start();

        // The loading view is shown again here, because showInfoText("") has just hidden it.
        this.playing = true;
        loadingView.setVisibility(View.VISIBLE);

        uiHandler.sendEmptyMessageDelayed(PlaybackProgressHandler.SET_TIME,1500);
    }
    /**
     * Search callbacks only forward work to searchHandler: the end code, each period as bytes and
     * the period count. Push info, thumbnails and data rate are only logged. searchHandler must
     * exist when the player reports.
     */
    GlnkCloudSearchListener searchListener = new GlnkCloudSearchListener() {

        @Override
        public void onSearchEnds(int code) {
            LogUtils.debug(TAG, "GlnkCloudSearchListener 搜索结束 onSearchEnds : " + code);
            // Message 6 carries the end code in arg1 and is handled 100 ms after the callback.
            Message msg = searchHandler.obtainMessage(6, code, 0, null);
            searchHandler.sendMessageDelayed(msg, 100L);
        }

        @Override
        public void onCloudPeriodTime(int startHour, int startMin, int startSec, int endHour, int endMin, int endSec){
            LogUtils.debug(TAG, "GlnkCloudSearchListener.onCloudPeriodTime :" + startHour+":"+startMin+":"+startSec+"-"+endHour+":"+endMin+":"+endSec);
            Message msg = new Message();
            Bundle bundle = new Bundle();
            // The fields are built without zero padding, for example 9:5:0-10:30:15, which
            // addVideoTimePeriod splits on '-' and ':'.
            String periodText = startHour + ":"+startMin+":"+startSec+"-" + endHour+":"+endMin+":"+endSec;
            byte periodBytes[] = periodText.getBytes();
            bundle.putByteArray("data", periodBytes);
            msg.setData(bundle);
            msg.what =9;
            searchHandler.sendMessage(msg);
        }

        @Override
        public void onCloudPeriodCount( final int count) {
            LogUtils.debug(TAG, "GlnkCloudSearchListener.onCloudPeriodCount : " + count);
            Message msg = searchHandler.obtainMessage(8, count, 0, null);
            searchHandler.sendMessage(msg);

        }


        @Override
        public void onCloudPushInfo(int event, int channel, int hour, int min, int sec, int status, String info) {
            LogUtils.debug(TAG, "GlnkCloudSearchListener.onCloudPushInfo :" + event+":"+channel+":"+hour+" "+min+":"+sec+":"+status+":"+info);
        }

        @Override
        public void onCloudThumbnail(int hour, int min, int sec, String serial) {
           LogUtils.debug(TAG, "GlnkCloudSearchListener.onCloudThumbnail :" + hour+":"+min+":"+sec + " "+serial);
        }

        @Override
        public void onSearchDataRate(int kb) {
                 LogUtils.debug(TAG, "GlnkCloudSearchListener.onSearchDataRate : " + kb);
        }
    };

    /**
     * Per-axis scales set only by the stretchToFill path, each with a saved copy.
     */
    private float xScale;
    private float yScale;
    private float xScaleSaved;
    private float yScaleSaved;

    /**
     * Plays a window of the day padded by 20 s before dateBegin and 5 s after dateEnd. If either
     * bound is null, all six values stay 0 and both the interval and the seek use 00:00:00. Unlike
     * playCloud, it does not reset receivedCount.
     */
    public void playCloudInterval(GDBeanDeviceInfo deviceInfo, int iudex,Date date ,Date dateBegin, Date dateEnd) {
        this.deviceInfo = deviceInfo;
        this.currentDate = date;
        int nBegHour = 0;
        int nBegMin = 0;
        int nBegSec = 0;
        int nEndHour = 0;
        int nEndMin = 0;
        int nEndSec = 0;
        stopPlaying();

        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd",Locale.getDefault());
        dateFormatStr = formatter.format(date);
        LogUtils.debug(TAG, "search : " + deviceInfo.getGid() + " " + deviceInfo.getVir_chn_no() + " CloudByDate : " + dateFormatStr);
        if(dateBegin!=null && dateEnd!=null){
            Calendar curCal = Calendar.getInstance();
            curCal.setTime(dateBegin);

            Calendar endCal = Calendar.getInstance();
            endCal.setTime(dateEnd);
            // A begin of 10:00:10 becomes 9:59:50 and an end of 10:05:58 becomes 10:06:03. Only
            // hour, minute and second are passed on, so the day comes from date.
            curCal.add(Calendar.SECOND, -20);
             nBegHour = curCal.get(Calendar.HOUR_OF_DAY);
             nBegMin = curCal.get(Calendar.MINUTE);
             nBegSec = curCal.get(Calendar.SECOND);
             endCal.add(Calendar.SECOND,5);
             nEndHour = endCal.get(Calendar.HOUR_OF_DAY);
             nEndMin = endCal.get(Calendar.MINUTE);
             nEndSec = endCal.get(Calendar.SECOND);

            LogUtils.debug(TAG, "PlayInterval begin:" + nBegHour + " " + nBegMin + " " + nBegSec);
            LogUtils.debug(TAG, "PlayInterval end:" + nEndHour + " " + nEndMin + " " + nEndSec);
        }

        boolean isDeviceCached =  isDeviceCached(deviceInfo.getGid());
        if("1".equalsIgnoreCase(deviceInfo.getGid_type())&&isDeviceCached){
            setTimeVisible(true);
        }else{
            setTimeVisible(false);
        }
        if(player==null){
            player = new GlnkCloudPlayer();
            render  = new GlnkAViewRender(getContext(), videoView);
            render.setOnVideoSizeChangedListener(new OnVideoSizeChangedListener() {
                @Override
                public void onVideoSizeChanged(int w, int h)
                {
                    super.onVideoSizeChanged(w,h);
                    fitVideoToView(render.getMatrix(),w,h);
                    videoHeight = h;
                    videoWidth = w;
                }
            });
            player.setListener(playListener, searchListener);
            player.setGlnkAViewRender(render);
        }

        //设置要播放的时间段区间
        player.setPlayInterval(nBegHour,nBegMin,nBegSec,nEndHour,nEndMin,nEndSec);
        //定位到具体的时间
        player.seekTo(nBegHour,nBegMin,nBegSec);
        //第一步:设置元数据
        int ret = player.setMetaData(deviceInfo.getGid(), iudex, dateFormatStr);
        // The interval and the seek are set before setMetaData. A failed setMetaData returns with
        // them set on a player that was never started.
        if (ret != 0) {
            showInfoText("setMetaData ret " + ret);
            return;
        }
        showInfoText("");
        //第二步:开始录像回放拉流
        player.start();
        this.playing = true;
        loadingView.setVisibility(View.VISIBLE);
        uiHandler.sendEmptyMessageDelayed(PlaybackProgressHandler.SET_TIME,1500);
    }

    /**
     * 恢复
     */
    public void resume(){
        // Only clears paused when a player exists; it has no effect after stopPlaying.
        if(player!=null){
            player.resumePlay();
            paused = false;
        }
    }

    /**
     * Returns the player's startTracking result, or -100 when there is no player; tracking is set
     * only in the first case.
     */
    public int startSeeking(){
        int ret = -100;
        if(player!=null){
            ret = player.startTracking();
            tracking = true;
        }
        return ret;
    }
    /**
     * 开始录像
     * @param  filename 文件名,全路径, 不为null
     * @return 成功与否
     *
     */
    public boolean startRecording(String filename) {
           // Returns false when there is no player, before the name is checked. With a player, a
           // null or blank name throws IllegalArgumentException. The REC label and the recording
           // flag follow whether startRecord returned 0, and the path is kept for stopRecording to
           // save.
           if(player==null) return false;
            if(filename==null){
                throw new IllegalArgumentException("filename must be not null");
            }
           if(filename.trim().length()<1){
               throw new IllegalArgumentException("filename length must > 1");
           }
           this.recordPath = filename;
           LogUtils.debug(TAG,"startVideoRecord recordPath = "+recordPath);
           int rRet = this.player.startRecord(recordPath,1);
           boolean isOk = rRet==0;
            setRecVisible(isOk);
            this.recording = isOk;
            return isOk;
    }

    /**
     * 关闭当前播放
     */
    public void stopPlaying(){
         LogUtils.debug(TAG, "stopPlaying 释放基础库 player = "+player);
        // Recording is stopped before release, because stopRecording needs the player to finish
        // and save the file.
        if(recording){
            stopRecording();
        }
        if(player!=null){
            player.release();
            playing = false;
            player = null;
        }
        // Pending clock ticks are removed even when there was no player, so no stale tick reads a
        // new player's position early.
        uiHandler.removeMessages(PlaybackProgressHandler.SET_TIME);
        CloudDataManager.getInstance().clear();
    }

    /**
     * 停止录像
     */
    public void stopRecording(){
        // Finishes the recording and saves it. On SDK levels above P, it goes through
        // ImageSaver.saveToMediaStore under the building name for gid type "1" or the device name
        // otherwise, falling back to the gid when that name is empty. Older levels pass the path
        // to ImageSaver.saveToFile.
        if(player!=null){
            player.stopRecord();
            recording = false;
            String naming = "1".equals(deviceInfo.getGid_type())?deviceInfo.getBuliding_name():deviceInfo.getDevname();
            if(TextUtils.isEmpty(naming)){
                naming = deviceInfo.getGid();
            }
            if(Build.VERSION.SDK_INT > Build.VERSION_CODES.P){
                ImageSaver.saveToMediaStore(context,naming,recordPath);
            }else{
                ImageSaver.saveToFile(context, recordPath);
            }
        }
        // The REC label is hidden even when no player exists.
        setRecVisible(false);
    }

    /**
     * bringToFront keeps the label above the video surface and the other overlays whenever it is
     * shown.
     */
    void setRecVisible(boolean visible) {
        recIndicator.setVisibility(visible ? View.VISIBLE : View.GONE);
        if(visible){
            recIndicator.bringToFront();
        }
    }
    /**
     * Any status text also hides the loading animation, so an error or a cleared message ends the
     * spinner.
     */
    void showInfoText(String text) {
        infoText.setText(text);
        infoText.setVisibility(VISIBLE);
        infoText.bringToFront();
        loadingView.setVisibility(View.GONE);
    }
    void setTimeVisible(boolean visible) {
        timeText.setVisibility(visible?View.VISIBLE:View.GONE);
        if(visible){
            timeText.bringToFront();
        }
    }

    /**
     * drawScale and scale reset to 1 on every fit. After a fit, scale and fitScale hold the
     * aspect-fit factor, offset holds the centring shift and displayHeight holds the scaled video
     * height.
     */
    public float drawScale;
    private float offset[] = new float[2];
    private float displayHeightCached = 0;
    private float displayHeight = 0;
    float scale = 1.0f;

    /**
     * Set when onDetachedFromWindow quits the search looper. onAttachedToWindow then drops the old
     * handler so initHandlers starts a new thread.
     */
    private boolean searchThreadQuit = false;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if(searchThreadQuit){
            searchHandler = null;
            searchThreadQuit = false;
        }
        initHandlers();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Quitting ends the search thread, and messages still queued on it are not handled. Sends
        // to a quit looper are not delivered until a new handler replaces it.
        if(searchHandler!=null && !searchThreadQuit){
            searchHandler.getLooper().quit();
            searchThreadQuit = true;
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Refits on each layout pass so a resized view keeps the video fitted; this is skipped
        // until a play call has created a render.
        if(render!=null){
            fitVideoToView(render.getMatrix(),render.getVideoWidth(), render.getVideoHeigth());
        }
        super.onLayout(changed, l, t, r, b);
    }
    /**
     * Returns the render's current frame, or null when either the player or the render is missing.
     */
    public Bitmap snapshot() {
        if(player!=null&& render!=null){
            return render.getFrame();
        }else{
            return null;
        }
    }

    /**
     * Used by the whole class; playCloud declares a local TAG with the same text.
     */
    private final String TAG = "SingleCloudView";
    /**
     * Play callbacks: the stream format marks the start of video and the end reports an error
     * text. Audio and video data are ignored, and the data rate is only logged.
     */
    GlnkCloudPlayListener playListener = new GlnkCloudPlayListener() {

        @Override
        public void onAVStreamFormat(byte[] bytes) {
            LogUtils.debug(TAG, "onAVStreamFormat : "+(listener==null));
            // PLAY_READY goes through uiHandler so the texts change on its thread, while
            // onCloudPlayerStart is called directly from this callback.
            uiHandler.sendEmptyMessage(PlaybackProgressHandler.PLAY_READY);
            if(listener!=null){
                listener.onCloudPlayerStart();
            }
        }

        @Override
        public void onAudioData(byte[] bytes, int i) {
        }

        @Override
        public void onAudioDataPcm(byte[] bytes, int i) {
        }

        @Override
        public void onVideoData(byte[] bytes, int i, int i1, Boolean aBoolean) {
        }

        @Override
        public void onPlayEnds(int nPlaybackError) {
            // The status text is the CloudStatus text followed by the code in brackets. It is
            // posted to uiHandler, while onCloudPlayerEnd is called directly from this callback.
            String msgstr = CloudStatus.getErrorText(nPlaybackError) + " [" + nPlaybackError + "]";
            LogUtils.debug(TAG, "CloudSourceListener onEnds : " +msgstr);
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    showInfoText(msgstr);
                }
            });
            if(listener!=null){
                listener.onCloudPlayerEnd(nPlaybackError);
            }
        }

        @Override
        public void onPlayDataRate(int kb) {
            LogUtils.debug(TAG, "onPlayDataRate : ");
        }
    };
}
