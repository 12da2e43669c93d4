/*
 * Hosts remote playback from a networked camera device, with a video surface, a status line, a
 * recording badge and a loading spinner, and lets the user zoom and pan the picture in landscape.
 * connectToDevice builds the GlnkPlayer and its renderer and registers channelListener, whose
 * callbacks turn device events into Message codes. Search results go to workHandler, a
 * HandlerThread that fills recordList and dateList and compares running counts with the totals the
 * device reports. UI work goes to uiHandler, which updates the status text and spinner and
 * forwards results to the DeviceEventListener. Zoom state lives in currentScale and fitScale, or
 * in per-axis ratios when AppConfig.useAlternateScale is set. fitVideoToView resets that state,
 * and scaleBy, zoomByRatio and applyMatrix move away from it.
 */
package com.jaldezo.elneno.views.hvideo;

import app.device.ByteReader;
import app.util.ExecutorHolder;
import app.util.ImageSaver;
import app.util.LogUtils;
import app.config.AppConfig;

import android.content.Context;
import android.content.res.Configuration;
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
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.greendao.bean.GDBeanDeviceInfo;

import devicecallback.DeviceEventListener;
import devicecallback.PlaybackDataItem;

import glnk.client.DataChannelListener;
import glnk.media.AView;
import glnk.media.GlnkAViewRender;
import glnk.media.GlnkPlayer;
import glnk.media.OnVideoSizeChangedListener;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class HPlaybackView extends RelativeLayout {

    private final int fitMode = 1;
    private final int fillMode = 0;

    /**
     * File name handed to startVideoRecord; stopVideoRecord later passes the same path to
     * ImageSaver so the finished recording is copied out.
     */
    String recordPath;
    private Context context;
    TextView messageText = null;
    TextView recordLabel = null;
    ImageView loadingImage = null;
    AnimationDrawable loadingAnimation;

    /**
     * Volatile because the animation runnable in animateToScale polls it on an executor thread
     * while scaleBy updates it from the UI handler.
     */
    volatile float currentScale = 1; //当前的缩放比例
    /**
     * Uniform scale chosen by fitVideoToView. Pinch shrinking stops here, a double tap animates
     * back to it, and scaleBy snaps onto exactly this value so isAtFitScale can use float
     * equality.
     */
    private float fitScale; // 适应比例

    public float displayScale;
    private float density = 1;

    private float videoDisplayWidth = 0; // 按比例缩放后的视频显示宽度
    private float videoDisplayHeight = 0; // 按比例缩放后的视频显示高度
    /**
     * Translation currently applied after scaling, [0] for x and [1] for y. applyMatrix and the
     * pan code rewrite it, and both read it to keep the picture edges from moving inside the view.
     */
    private float[] videoOffset = new float[2];
    /**
     * Set from onVideoSizeChanged; the zoom code multiplies these by the scale to get the
     * displayed size passed to applyMatrix.
     */
    private int videoWidth = 0; // 视频原始宽度
    private int videoHeight = 0; // 视频原始高度

    private AView renderView = null;
    private GlnkPlayer player = null;
    /**
     * Volatile because the zoom-in loop in animateToScale checks it off the UI thread and stops
     * stepping once releasePlayback clears it.
     */
    private volatile GlnkAViewRender renderer = null;
    private boolean playing = false;
    private boolean tracking = false;
    private boolean recording = false;
    /**
     * After a finger lifts or the gesture is cancelled this becomes -1, so one-finger panning
     * needs a fresh ACTION_DOWN.
     */
    private int touchMode = 1; // 0 移动，1 缩放
    float touchDownX; // Touch down X position
    float touchDownY; // Touch down Y position
    float lastTouchX; // Last touched X position
    float lastTouchY; // Last touched Y position
    /**
     * Per-axis scale in alternate mode. fitRatioX and fitRatioY hold the stretch ratios computed
     * by fitVideoToView, which scaleBy restores when the picture shrinks to or below them.
     */
    private float lastRatioX;
    private float lastRatioY;
    private float fitRatioX;
    private float fitRatioY;
    private double lastPinchDistance; // 上一次两点间距离
    /**
     * Reset to 0 after a double tap, so a third quick tap starts a new pair instead of toggling
     * the zoom again.
     */
    private long lastTapTime; // 上一次轻触时间
    private float[] touchDelta = new float[2]; // 移动的距离
    private int pinchState = 2; // 进行拉伸(2)或收缩(3)的状态
    private float[] pinchCenter = new float[2]; // 缩放中心点
    private GDBeanDeviceInfo deviceInfo; //设备信息
    private Date currentDate;
    /**
     * Chosen by animateToScale before it starts the runnable; it selects the zoom-in loop or the
     * shrink-to-fit loop.
     */
    private boolean autoZoomIn;
    private boolean stopped;
    /**
     * True while a double-tap animation runs; onTouchEvent passes every event to the superclass
     * during that time.
     */
    private boolean animating;

    /**
     * Both start at -1 and are reset to 0 by searchRecords. totalRecords takes the count from the
     * search response, and receivedRecords numbers each arriving item.
     */
    private int totalRecords = -1;
    private int receivedRecords = -1;

    /**
     * connectToDevice resets these. totalAlarmFiles comes from onSdAlarmRsp, currentAlarmFile
     * counts alarm items added on the worker, and alarmSearchFinished makes sortAlarms run once
     * per search.
     */
    private int totalAlarmFiles = -1;
    private int currentAlarmFile = 0;
    private boolean alarmSearchFinished;
    /**
     * Set when onDetachedFromWindow quits the worker looper, so onAttachedToWindow knows to start
     * a new thread and handler.
     */
    private boolean workerQuit;

    /**
     * Same completion scheme as the alarm counters, applied to the list of days the device
     * reports; connectToDevice resets them together with a fresh dateList.
     */
    private int totalDates = -1;
    private int currentDates = 0;
    private boolean dateSearchFinished;

    /**
     * Synchronized list created or cleared by searchRecords. The worker thread appends to it, and
     * it is sorted in place before being handed to the listener.
     */
    private volatile List<PlaybackDataItem> recordList;
    /**
     * Holds one string per reported day, built in worker case 102; month 3 and day 7 become year,
     * "-03/07".
     */
    private volatile ArrayList<String> dateList;

    private DeviceEventListener playbackListener = null;
    private PlaybackUiHandler uiHandler;
    private Handler workHandler;

    /**
     * Translates data-channel callbacks into status text and messages; list-building work goes to
     * workHandler and anything touching listeners or views goes to uiHandler.
     */
    private DataChannelListener channelListener = new DataChannelListener() {
        @Override
        public void onAuthorized(int result) {
            // The result code travels as arg1 of message 7000, which hides the spinner, picks an
            // error string and calls onStatusChanged.
            LogUtils.debug("HPlaybackView", "onAuthorized : " + result);
            String connectStatus = context.getString(R.string.on_authorized) + "(" + result + ")";
            showMessage(connectStatus);
            if (uiHandler != null) {
                Message message = uiHandler.obtainMessage(7000, result, 0);
                uiHandler.sendMessage(message);
            }
        }

        @Override
        public void onAuthorizedReverse(int reverse) {
            super.onAuthorizedReverse(reverse);
            LogUtils.debug("HPlaybackView", "onAuthorizedReverse reverse = " + reverse);
            // For this reverse value a 15-second timeout (message 4150) is armed, replacing any
            // earlier one, and a forceToUpdate request is sent. A successful reply in onIOCtrl
            // removes the timeout; otherwise uiHandler calls onModeChanged when it fires.
            if (33 == reverse) {
                if (uiHandler != null) {
                    uiHandler.removeMessages(4150);
                    uiHandler.sendEmptyMessageDelayed(4150, 15000L);
                }
                sendForceUpdate();
            }
        }

        @Override
        public void onConnected(int mode, String address, int port) {
            super.onConnected(mode, address, port);
            LogUtils.debug("HPlaybackView", "onConnected  = ");
        }

        @Override
        public void onConnecting() {
            super.onConnecting();
            // The render view is added last and would otherwise cover the spinner.
            loadingImage.bringToFront();
            LogUtils.debug("HPlaybackView", "onConnecting  = ");
        }

        @Override
        protected void onDevVersionRsp(int nMainVer, int nSubVer) {
            super.onDevVersionRsp(nMainVer, nSubVer);
            LogUtils.debug("HPlaybackView", "onDevVersionRsp nMainVer = " + nMainVer + "\nnSubVer = " + nSubVer);
            if (null != playbackListener) {
                playbackListener.onLevelChanged(nMainVer, nSubVer);
            }
        }

        @Override
        public void onDisconnected(int errCode) {
            super.onDisconnected(errCode);
            LogUtils.debug("HPlaybackView", "onDisconnected : " + errCode);
            showMessage("Disconnect " + errCode);

            // Message 4149 makes uiHandler call onCountChanged with the error code, the same path
            // onPBEnds uses when playback finishes.
            Message stop = uiHandler.obtainMessage(4149);
            stop.arg1 = errCode;
            stop.sendToTarget();

            playing = false;

            int code = errCode;
            String connectStatus;
            // Three groups of codes map to resource strings; any other code shows only the raw
            // number.
            if (code == -5400) {
                connectStatus = context.getString(R.string.no_network);
                showMessage(connectStatus + "(" + code + ")");
            } else if (code == -2) {
                connectStatus = context.getString(R.string.offine);
                showMessage(connectStatus + "(" + code + ")");
            } else if (code == -20 || code == 2) {
                connectStatus = context.getString(R.string.register_the_failure_in_the_equipment);
                showMessage(connectStatus + "(" + code + ")");
            } else {
                showMessage("onDisconnected (" + code + ")");
            }
        }

        @Override
        protected void onIOCtrl(int nMsgType, byte[] bytes) {
            super.onIOCtrl(nMsgType, bytes);
            // The payload is read as a 4-byte little-endian length at offset 0 followed by that
            // many bytes of JSON text. A length that is negative or runs past the array is
            // ignored; with a 20-byte array, 16 fits and 17 is rejected.
            if (nMsgType == 0x00003a08) {
                if (bytes == null || bytes.length < 4) {
                    return;
                }
                int nBufLen = ByteReader.readLittleEndianInt(bytes, 0);
                if (nBufLen < 0 || nBufLen > bytes.length - 4) {
                    return;
                }
                String sData = new String(bytes, 4, nBufLen);
                try {
                    JSONObject jObj = new JSONObject(sData);
                    String name = jObj.getString("name");
                    String result = jObj.getString("result");

                    // Only a successful forceToUpdate reply cancels the timeout armed in
                    // onAuthorizedReverse.
                    if ("forceToUpdate".equalsIgnoreCase(name) && "success".equalsIgnoreCase(result)) {
                        uiHandler.removeMessages(4150);
                    }
                } catch (JSONException trans) {
                    trans.printStackTrace();
                }
            }
        }

        @Override
        protected void onIOCtrlByManu(byte[] data) {
            super.onIOCtrlByManu(data);
            // The raw bytes go to uiHandler as message 7007, which turns them into a String and
            // passes it to onNameChanged.
            LogUtils.debug("HPlaybackView", "onIOCtrlByManu " + "new String(data) 日期 = " + new String(data));
            if (uiHandler != null) {
                Message message = uiHandler.obtainMessage(7007, data);
                uiHandler.sendMessage(message);
            }
        }

        @Override
        protected void onInnerAbilityRsp(String sData) {
            super.onInnerAbilityRsp(sData);
            LogUtils.debug("HPlaybackView", "onInnerAbilityRsp sData = " + sData);
            if (null != playbackListener) {
                playbackListener.onTokenChanged(sData);
            }
        }

        @Override
        protected void onPBEnds(int reverse) {
            // The end-of-playback text and the 4149 stop notice are queued in that order, so the
            // listener's onCountChanged runs after the text is shown.
            LogUtils.info("HPlaybackView", "onPBEnds reverse = " + reverse);
            playing = false;
            Message message = uiHandler.obtainMessage(4146);
            message.obj = HPlaybackView.this.getContext().getString(R.string.play_end) + " " + reverse;
            message.sendToTarget();

            Message stop = uiHandler.obtainMessage(4149);
            stop.arg1 = reverse;
            stop.sendToTarget();
        }

        @Override
        protected void onPBPlayRsp(int result, int fileDuration) {
            LogUtils.info("HPlaybackView", "onPBPlayRsp result=" + result + ", fileDuration=" + fileDuration);

            // Goes to uiHandler as code 100; the worker's own code 100 is separate because the two
            // handlers are different. uiHandler resumes playback and reports the video size.
            Message message = uiHandler.obtainMessage(100);
            message.arg1 = result;
            message.arg2 = fileDuration;
            message.sendToTarget();
        }

        @Override
        protected void onPBSearchItem(final int vod_chn_id,
                                      final int year_s, final int month_s, final int day_s,
                                      final int hour_s, final int minute_s, final int second_s, final int extra_s,
                                      final int year_e, final int month_e, final int day_e,
                                      final int hour_e, final int minute_e, final int second_e, final int extra_e) {
            // searchRecords sets the counter to 0, so the first item gets id 1. The formatted
            // string is only logged.
            receivedRecords++;
            String vod_file_item_name = String.format(Locale.getDefault(),
                    "%d,%d,%d-%d-%d %d:%d:%d,%d-%d-%d %d:%d:%d",
                    receivedRecords, vod_chn_id,
                    year_s, month_s, day_s, hour_s, minute_s, second_s,
                    year_e, month_e, day_e, hour_e, minute_e, second_e);
            LogUtils.debug("HPlaybackView", "onPBSearchItem vod_file_item_name = " + vod_file_item_name);

            PlaybackDataItem playbackItem = new PlaybackDataItem(receivedRecords, vod_chn_id);
            playbackItem.setRecordTime(year_s, month_s, day_s, hour_s, minute_s, second_s, extra_s,
                    year_e, month_e, day_e, hour_e, minute_e, second_e, extra_e);

            // Items go to the worker as message 6, so list appends and the completion check stay
            // on one thread.
            Message playbackMessage = workHandler.obtainMessage(6);
            playbackMessage.obj = playbackItem;
            workHandler.sendMessage(playbackMessage);
        }

        @Override
        protected void onPBSearchRsp(final int result, final int count) {
            LogUtils.info("HPlaybackView", "onPBSearchRsp result = " + result + ",count = " + count);
            // The response goes through the same worker queue as the items (message 7), so the
            // count is compared against the list in arrival order.
            Message message = workHandler.obtainMessage(7);
            message.arg1 = result;
            message.arg2 = count;
            message.sendToTarget();
        }

        @Override
        protected void onPbDateCountRsp(int nCount) {
            super.onPbDateCountRsp(nCount);
            // The total is written directly, and message 103 asks the worker to recheck completion
            // in case every day arrived before the count.
            totalDates = nCount;
            LogUtils.debug("HPlaybackView", "onPbDateCountRsp nCount = " + nCount);

            if (workHandler != null)
                workHandler.sendEmptyMessage(103);
        }

        @Override
        protected void onPbDateItemRsp(int nYear, int nMonth, int nDay) {
            super.onPbDateItemRsp(nYear, nMonth, nDay);

            Bundle bundle = new Bundle();
            bundle.putInt("nYear", nYear);
            bundle.putInt("nMonth", nMonth);
            bundle.putInt("nDay", nDay);

            // Each day is handed to the worker as message 102, which formats it and appends it to
            // dateList.
            Message message = workHandler.obtainMessage(102);
            message.setData(bundle);
            workHandler.sendMessage(message);
        }

        @Override
        protected void onSdAlarmItemRsp(int vod_chn_id, int nAlarmType, int nHour, int nMin, int nSec) {
            super.onSdAlarmItemRsp(vod_chn_id, nAlarmType, nHour, nMin, nSec);
            // Counted by the worker when the item is added to recordList, so the count keeps pace
            // with the list that the completion check compares against totalAlarmFiles.
            String vod_file_item_name = String.format(Locale.getDefault(),
                    "%d,%d,%d:%d:%d,",
                    currentAlarmFile, nAlarmType, nHour, nMin, nSec);
            LogUtils.debug("HPlaybackView", "onSdAlarmItemRsp vod_file_item_name = " + vod_file_item_name);

            Bundle bundle = new Bundle();
            bundle.putInt("AlarmType", nAlarmType);
            bundle.putInt("nHour", nHour);
            bundle.putInt("nMin", nMin);
            bundle.putInt("nSec", nSec);

            Message message = workHandler.obtainMessage(100);
            message.setData(bundle);
            workHandler.sendMessage(message);
        }

        @Override
        protected void onSdAlarmRsp(int nCount) {
            super.onSdAlarmRsp(nCount);
            LogUtils.debug("HPlaybackView", "onSdAlarmRsp nCount = " + nCount);
            // As with days, message 101 lets the worker finish the alarm search when the count
            // arrives after the last item.
            totalAlarmFiles = nCount;
            if (null != workHandler) {
                workHandler.sendEmptyMessage(101);
            }
        }

        @Override
        protected void onPBCtrlRsp(int result, int nCtrlCmd) {
            LogUtils.info("HPlaybackView", "onPBCtrlRsp result=" + result + ", nCtrlCmd=" + nCtrlCmd);
        }
    };

    /**
     * Two-argument constructor used when the view is inflated from layout XML; all setup is in
     * init.
     */
    public HPlaybackView(Context context, AttributeSet attributeset) {
        super(context, attributeset);
        this.init(context);
    }

    /**
     * density must be read before the label helpers, which multiply their dp margins by it. The
     * render view is added last, so it sits on top in z-order and the other children call
     * bringToFront. The handlers come last.
     */
    private void init(Context context) {
        this.context = context;
        this.density = context.getResources().getDisplayMetrics().density;
        this.addTimeLabel(5, 0, 0, 2);
        this.addRecordLabel(5, 0, 0, 2);
        this.addLoadingImage();
        this.addRenderView();
        this.initHandlers();
    }

    private void initHandlers() {
        // The worker HandlerThread is started once per view. It is quit on detach and started
        // again on attach.
        if (workHandler == null) {
            PlaybackMessageThread thread = new PlaybackMessageThread("SinglePlaybackView");
            thread.start();
            // The thread also serves as the Handler.Callback, so worker messages go to
            // PlaybackMessageThread.handleMessage. PlaybackUiHandler, built with no Looper
            // argument, binds to the thread that constructs the view.
            workHandler = new Handler(thread.getLooper(), thread);
        }
        if (uiHandler == null) {
            uiHandler = new PlaybackUiHandler(this);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The first attach uses the thread started in init; a new one is made only after a detach
        // has quit the old looper.
        if (workerQuit) {
            workerQuit = false;
            PlaybackMessageThread thread = new PlaybackMessageThread("SinglePlaybackView");
            thread.start();
            workHandler = new Handler(thread.getLooper(), thread);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (workHandler != null && !workerQuit) {
            // Messages still queued on the worker are dropped, and posts to a quit looper are not
            // delivered until the next attach replaces workHandler.
            workHandler.getLooper().quit();
            workerQuit = true;
        }
    }

    /**
     * Channel numbers below 0 become 0. Alarm and date counters are reset, any previous renderer
     * and player are released, fresh ones are built and wired to channelListener, and start()
     * begins the connection. Search and playback calls need this first, because they use player
     * and deviceInfo.
     */
    public void connectToDevice(GDBeanDeviceInfo deviceInfo, int channelNo) {
        int nChanno = channelNo < 0 ? 0 : channelNo;
        totalAlarmFiles = 0;
        currentAlarmFile = 0;
        alarmSearchFinished = false;
        // Release runs before the new device is stored; it clears renderer, so the block below
        // always builds a new one for this connection.
        releasePlayback();
        showMessage(" ");
        this.deviceInfo = deviceInfo;
        LogUtils.debug("HPlaybackView", "connectToDevicePB mDeviceInfo.getGid() = " + this.deviceInfo.getGid());
        dateList = new ArrayList<>();
        totalDates = 0;
        currentDates = 0;
        dateSearchFinished = false;
        try {
            if (player == null) {
                player = new GlnkPlayer();
            }
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
            return;
        }
        if (renderer == null) {
            renderer = new GlnkAViewRender(getContext(), renderView);
            renderer.setOnVideoSizeChangedListener(new OnVideoSizeChangedListener() {
                @Override
                public void onVideoSizeChanged(int width, int height) {
                    LogUtils.debug("HPlaybackView", "onVideoSizeChanged 开始上屏 = ");
                    // The new dimensions are passed directly because videoWidth and videoHeight
                    // are still the old values at this point.
                    fitVideoToView(renderer.getMatrix(), width, height);
                    videoHeight = height;
                    videoWidth = width;
                    if (null != playbackListener) {
                        playbackListener.onPairResult(width, height);
                    }
                }
            });
        }
        player.setDataChannelListener(channelListener);
        player.setGlnkAViewRender(renderer);
        // The credentials and channel come from the device record; the fixed arguments go to the
        // player unchanged.
        player.setMetaData(this.deviceInfo.getGid(), "admin", this.deviceInfo.getGid_passwd(), nChanno, 2, 2);
        // The calendar is read only for the log line.
        Calendar calendar = Calendar.getInstance();
        LogUtils.debug("HPlaybackView", "connectToDevicePB nCurYear = " + calendar.get(Calendar.YEAR)
                + "\nnCurMonth  = " + (calendar.get(Calendar.MONTH) + 1)
                + "\nnCurDay  = " + calendar.get(Calendar.DATE));
        player.start();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (renderer != null) {
            Matrix matrix = renderer.getMatrix();
            fitVideoToView(matrix, renderer.getVideoWidth(), renderer.getVideoHeigth());
        }
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * Resets the matrix and fits the video into the view. Alternate mode stretches each axis on
     * its own; otherwise one uniform scale keeps the aspect ratio and centres the leftover space
     * on the other axis. Example: view 1000x1000, video 640x360 gives yRatio 1.5625 and xRatio
     * 2.78, so the else branch scales by 1.5625 and shifts y by (1000-562.5)/2 = 218.75.
     */
    private void fitVideoToView(Matrix matrix, int videoWidth, int videoHeight) {
        currentScale = 1;
        displayScale = 1;
        matrix.reset();

        int viewWidth = this.getWidth();
        int viewHeight = this.getHeight();

        // 填充模式
        if (AppConfig.useAlternateScale) {
            // Each axis gets its own ratio; these become both the current and the fit ratios, so
            // the picture starts exactly at fit.
            float ratioX = (viewWidth * 1.0f) / (videoWidth * 1.0f);
            float ratioY = (viewHeight * 1.0f) / (videoHeight * 1.0f);
            matrix.postScale(ratioX, ratioY);
            lastRatioX = ratioX;
            lastRatioY = ratioY;
            fitRatioX = ratioX;
            fitRatioY = ratioY;

            //没有偏移量，默认我们要适应屏幕大小
            matrix.postTranslate(0, 0);

            return;
        }

        // Video smaller than the view on both axes: of the two ratios the smaller one wins, so the
        // whole frame stays visible.
        if (videoWidth <= viewWidth && videoHeight <= viewHeight) {
            float yRatio = viewWidth / (videoWidth * 1.0f);
            float xRatio = viewHeight / (videoHeight * 1.0f);
            if (yRatio > xRatio) {
                matrix.postScale(xRatio, xRatio);
                float x = (viewWidth - videoWidth * xRatio) / 2;
                matrix.postTranslate(x, 0);
                videoDisplayHeight = (int) (videoHeight * xRatio);
                videoDisplayWidth = videoDisplayHeight;
                videoOffset[0] = x;
                videoOffset[1] = 0;
                currentScale = xRatio;
                this.fitScale = xRatio;
            } else {
                matrix.postScale(yRatio, yRatio);
                float y = (viewHeight - videoHeight * yRatio) / 2;
                matrix.postTranslate(0, y);
                videoDisplayHeight = (int) (videoHeight * yRatio);
                videoDisplayWidth = videoDisplayHeight;
                videoOffset[0] = 0;
                videoOffset[1] = y;
                currentScale = yRatio;
                this.fitScale = yRatio;
            }
        } else {
            // Video larger on at least one axis: the axis that overflows by more sets the scale.
            // Example: video 1920x1080 in view 1280x800 gives differX 640 and differY 280, ratio
            // 0.667, displayed height 720 and y offset (800-720)/2 = 40.
            int differX = videoWidth - viewWidth;
            int differY = videoHeight - viewHeight;
            if (differX - differY > 0) {
                float ratio = viewWidth / (videoWidth * 1.0f);
                matrix.postScale(ratio, ratio);
                float y = (viewHeight - videoHeight * ratio) / 2;
                matrix.postTranslate(0, y);
                videoDisplayHeight = (int) (videoHeight * ratio);
                videoDisplayWidth = videoDisplayHeight;
                videoOffset[0] = 0;
                videoOffset[1] = y;
                currentScale = ratio;
                this.fitScale = ratio;
            } else {
                float ratio = viewHeight / (videoHeight * 1.0f);
                matrix.postScale(ratio, ratio);
                float x = (viewWidth - videoWidth * ratio) / 2;
                matrix.postTranslate(x, 0);
                videoDisplayHeight = (int) (videoHeight * ratio);
                videoDisplayWidth = videoDisplayHeight;
                videoOffset[0] = x;
                videoOffset[1] = 0;
                currentScale = ratio;
                this.fitScale = ratio;
            }
        }
    }

    private boolean isZoomedIn() {
        if (AppConfig.useAlternateScale) {
            // In alternate mode only the horizontal ratio decides.
            return lastRatioX > fitRatioX;
        }
        return currentScale > fitScale;
    }

    private boolean isAtFitScale() {
        if (AppConfig.useAlternateScale) {
            // Exact comparison works because scaleBy sets the ratios back to the fit values rather
            // than near them.
            return lastRatioX == fitRatioX && lastRatioY == fitRatioY;
        }
        return currentScale == fitScale;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        LogUtils.debug("dispatch", "dispatch onTouchEvent  video" + ev.getAction());
        if (animating)
            return super.onTouchEvent(ev);

        if (renderer == null)
            return super.onTouchEvent(ev);

        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            return super.onTouchEvent(ev);
        }

        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                LogUtils.debug("dispatch", "dispatch onTouchEvent  ACTION_DOWN video");
                touchDownX = ev.getRawX();
                touchDownY = ev.getRawY();
                // A single finger puts the view in pan mode; the two-finger branch records the
                // starting pinch distance.
                if (ev.getPointerCount() == 1) {
                    touchMode = 0; //移动
                } else if (ev.getPointerCount() == 2) {
                    float x = Math.abs(ev.getX(0) - ev.getX(1));
                    float y = Math.abs(ev.getY(0) - ev.getY(1));
                    lastPinchDistance = Math.sqrt(x * x + y * y);
                    touchMode = 1; //收缩和拉伸
                }
                // 双击在适应比例和最大比例之间切换
                if (System.currentTimeMillis() - lastTapTime < 250) {
                    if (isAtFitScale()) {
                        if (renderer != null)
                            animateToScale(MAX_SCALE);
                    } else {
                        if (renderer != null) {
                            if (AppConfig.useAlternateScale) {
                                animateToScale(0);
                            } else {
                                animateToScale(fitScale);
                            }
                        }
                    }
                    lastTapTime = 0;
                } else {
                    lastTapTime = System.currentTimeMillis();
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            // A second finger switches to pinch mode and stores the starting distance; returning
            // true keeps the gesture coming to this view.
            case MotionEvent.ACTION_POINTER_2_DOWN: {
                LogUtils.debug("dispatch", "dispatch onTouchEvent  ACTION_POINTER_DOWN video");
                float x = Math.abs(ev.getX(0) - ev.getX(1));
                float y = Math.abs(ev.getY(0) - ev.getY(1));
                lastPinchDistance = Math.sqrt(x * x + y * y);
                touchMode = 1; //收缩和拉伸
                return true;
            }
            case MotionEvent.ACTION_MOVE: {
                LogUtils.debug("dispatch", "dispatch onTouchEvent  ACTION_MOVE video");
                if (ev.getPointerCount() == 1) {
                    // Panning works only when zoomed in. The matrix is rebuilt from scratch as
                    // scale and then the clamped translation.
                    if (touchMode == 0) {
                        lastTouchX = ev.getRawX();
                        lastTouchY = ev.getRawY();
                        if (!isAtFitScale()) {
                            if (isZoomedIn()) {
                                Matrix matrix = renderer.getMatrix();
                                matrix.reset();
                                int viewWidth = this.getWidth();
                                int viewHeight = getHeight();
                                // touchDown moves with each event, so the delta is measured from
                                // the previous move and not from where the finger first landed.
                                touchDelta[0] = lastTouchX - touchDownX;
                                touchDelta[1] = lastTouchY - touchDownY;
                                touchDownX = lastTouchX;
                                touchDownY = lastTouchY;

                                // A step is dropped on an axis if it would pull the left or top
                                // edge into the view or the far edge inside it. With view width
                                // 1000, displayed width 2000 and offset -500, a delta of +600
                                // (offset 100) and one of -600 (1000+1100 > 2000) are both
                                // dropped, while -300 is kept.
                                if (videoOffset[0] + touchDelta[0] > 0) {
                                    touchDelta[0] = 0;
                                } else if (viewWidth - (videoOffset[0] + touchDelta[0]) > videoDisplayWidth) {
                                    touchDelta[0] = 0;
                                }
                                if (videoOffset[1] + touchDelta[1] > 0) {
                                    touchDelta[1] = 0;
                                } else if (viewHeight - (videoOffset[1] + touchDelta[1]) > videoDisplayHeight) {
                                    touchDelta[1] = 0;
                                }
                                float x, y;
                                x = videoOffset[0] + touchDelta[0];
                                y = videoOffset[1] + touchDelta[1];
                                if (AppConfig.useAlternateScale) {
                                    matrix.postScale(lastRatioX, lastRatioY);
                                } else {
                                    matrix.postScale(currentScale, currentScale);
                                }
                                matrix.postTranslate(x, y);
                                videoOffset[0] = x;
                                videoOffset[1] = y;
                                renderer.matrixChangeTo(matrix);

                                LogUtils.debug("HPlaybackView", " X =====" + x + "\n  Y ===== " + y);
                                LogUtils.debug("HPlaybackView", " lastRatioX =====" + lastRatioX + "\n  lastRatioY ===== " + lastRatioY);
                            }
                        } else {
                            // At fit scale, drags shorter than 100 px on both axes return false
                            // and longer ones fall through to return true.
                            int gapX = (int) Math.abs(lastTouchX - touchDownX);
                            int gapY = (int) Math.abs(lastTouchY - touchDownY);
                            if (gapX < 100 && gapY < 100) {
                                return false;
                            }
                            if (gapX > gapY) {
                                if (!(lastTouchX > touchDownX) && !(lastTouchX < touchDownX)) {
                                    return false;
                                }
                            } else {
                                if (!(lastTouchY > touchDownY) && !(lastTouchY < touchDownY)) {
                                    return false;
                                }
                            }
                        }
                    }
                } else if (ev.getPointerCount() == 2) {
                    //双指滑动，收缩和拉伸
                    float x = Math.abs(ev.getX(0) - ev.getX(1));
                    float y = Math.abs(ev.getY(0) - ev.getY(1));
                    double pinchDistance = Math.sqrt(x * x + y * y);
                    // pinchState 2 means spreading and 3 means pinching. The first event after the
                    // direction reverses is absorbed, so a jittery reversal does not scale.
                    if (pinchDistance > lastPinchDistance) {
                        if (pinchState == 3) {
                            pinchState = 2;
                            return false;
                        }
                        pinchState = 2;
                    } else {
                        if (pinchState == 2) {
                            pinchState = 3;
                            return false;
                        }
                        pinchState = 3;
                    }

                    // Scaling continues only while growing below MAX_SCALE or shrinking above
                    // fitScale.
                    if ((pinchState == 2 && currentScale < MAX_SCALE) || (pinchState == 3 && currentScale > this.fitScale)) {
                        // The midpoint of the fingers becomes the anchor that applyMatrix keeps
                        // still while scaling.
                        pinchCenter[0] = (ev.getX(0) + ev.getX(1)) / 2;
                        pinchCenter[1] = (ev.getY(0) + ev.getY(1)) / 2;
                        float scale;
                        // Coming from pan mode, or with no recorded distance, the first step uses
                        // factor 1 and only sets up the next comparison.
                        if (touchMode == 0 || lastPinchDistance == 0) {
                            touchMode = 1;
                            scale = 1;
                        } else {
                            scale = (float) (pinchDistance / lastPinchDistance);
                            if (scale > 1) {
                                // Above scale 2 growth is damped to 65% of the raw step; a raw
                                // ratio of 1.2 at scale 2.5 becomes 1.13.
                                if (currentScale > 2) {
                                    scale = 1 + (scale - 1) * 0.65f;
                                } else if (currentScale > 3) {
                                    scale = 1 + (scale - 1) * 0.60f;
                                } else if (currentScale > 4) {
                                    scale = 1 + (scale - 1) * 0.55f;
                                } else if (currentScale > 5) {
                                    scale = 1 + (scale - 1) * 0.50f;
                                } else if (currentScale > 6) {
                                    scale = 1 + (scale - 1) * 0.45f;
                                } else if (currentScale > 7) {
                                    scale = 1 + (scale - 1) * 0.40f;
                                } else if (currentScale > 8) {
                                    scale = 1 + (scale - 1) * 0.35f;
                                }
                            }
                        }
                        LogUtils.debug("HPlaybackView", "two finger scale " + scale);
                        LogUtils.debug("HPlaybackView", "lastRatio======" + currentScale);
                        scaleBy(scale, false);
                        // The reference distance advances only when a step was applied, so
                        // absorbed or blocked events compare against the last applied spread.
                        lastPinchDistance = pinchDistance;
                    }
                    // If shrinking left the picture below fit, it is refitted and centred.
                    if (currentScale < fitScale) {
                        Matrix matrix = renderer.getMatrix();
                        fitVideoToView(matrix, renderer.getVideoWidth(), renderer.getVideoHeigth());
                    }
                }
                return true;
            }
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // Lifting a finger ends both pan and pinch until the next ACTION_DOWN or
                // ACTION_POINTER_DOWN.
                touchMode = -1;
                lastTouchX = ev.getX();
                lastTouchY = ev.getY();
            }
            break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Delay in ms between animation steps posted by animateToScale. MAX_SCALE caps every zoom
     * path.
     */
    private static final int FRAME_INTERVAL = 20; // 帧间隔，单位ms
    private static final float MAX_SCALE = 4f;

    /**
     * Final snap after an animation. scaleChange is always the larger scale divided by the
     * smaller, so it is at least 1. Outside alternate mode currentScale takes the target, the
     * matrix scale is capped at MAX_SCALE or set to fitScale when not above it, and applyMatrix
     * centres the result. From 3.98 to 4 the change is about 1.005.
     */
    private void zoomByRatio(float targetScale) {
        if (targetScale == Float.POSITIVE_INFINITY) {
            return;
        }
        if (targetScale == Float.NEGATIVE_INFINITY) {
            return;
        }

        if (targetScale == Float.NaN) {
            return;
        }

        if (renderer == null)
            return;

        // Negative targets are ignored; 0 is allowed through.
        if (targetScale < 0) {
            return;
        }

        if (AppConfig.useAlternateScale) {
            float scaleChange;
            if (currentScale > targetScale) {
                scaleChange = currentScale / targetScale;
            } else {
                scaleChange = targetScale / currentScale;
            }
            // Alternate mode multiplies both ratios; if either would go over MAX_SCALE the change
            // is undone entirely.
            lastRatioX = lastRatioX * scaleChange;
            lastRatioY *= scaleChange;

            if (lastRatioX > MAX_SCALE || lastRatioY > MAX_SCALE) {
                lastRatioX = lastRatioX / scaleChange;
                lastRatioY = lastRatioY / scaleChange;
            } else {
                if (!isZoomedIn()) {
                    lastRatioX = fitRatioX;
                    lastRatioY = fitRatioY;
                    Matrix matrix = renderer.getMatrix();
                    matrix.reset();
                    matrix.postScale(lastRatioX, lastRatioY);
                    applyMatrix(scaleChange, matrix, videoWidth * lastRatioX, videoHeight * lastRatioY, true);
                } else {
                    Matrix matrix = renderer.getMatrix();
                    matrix.reset();
                    matrix.postScale(lastRatioX, lastRatioY);
                    applyMatrix(scaleChange, matrix, videoWidth * lastRatioX, videoHeight * lastRatioY, true);
                }
            }
            return;
        }

        float scaleChange;
        if (currentScale > targetScale) {
            scaleChange = currentScale / targetScale;
        } else {
            scaleChange = targetScale / currentScale;
        }
        currentScale = targetScale;
        if (currentScale > MAX_SCALE) {
            targetScale = MAX_SCALE;
        } else {
            if (!isZoomedIn()) {
                targetScale = fitScale;
            }
        }
        Matrix matrix = renderer.getMatrix();
        matrix.reset();
        matrix.postScale(targetScale, targetScale);
        applyMatrix(scaleChange, matrix, videoWidth * targetScale, videoHeight * targetScale, true);
    }

    /**
     * Multiplies the current zoom by one step and redraws; pinch moves and animation ticks both
     * come here. The result is capped at MAX_SCALE and snapped to fitScale once it is not above
     * it. Example: fitScale 1.5, current 1.52, factor 0.985 gives 1.497, which snaps to 1.5.
     */
    private void scaleBy(float scaleChange, boolean animated) {
        if (scaleChange == Float.POSITIVE_INFINITY) {
            return;
        }
        if (scaleChange == Float.NEGATIVE_INFINITY) {
            return;
        }

        if (scaleChange == Float.NaN) {
            return;
        }

        if (renderer == null)
            return;

        if (scaleChange < 0) {
            return;
        }

        if (AppConfig.useAlternateScale) {
            // Alternate mode scales both axes. A step that would push either past MAX_SCALE is
            // reversed as a whole instead of clamped: 3.95 × 1.015 = 4.009, so the ratio stays at
            // 3.95.
            lastRatioX = lastRatioX * scaleChange;
            lastRatioY = lastRatioY * scaleChange;

            if (lastRatioX > MAX_SCALE || lastRatioY > MAX_SCALE) {
                lastRatioX = lastRatioX / scaleChange;
                lastRatioY = lastRatioY / scaleChange;
            } else {
                // Once the horizontal ratio is no longer above fit, both ratios go back to the fit
                // values so isAtFitScale can match exactly.
                if (!isZoomedIn()) {
                    lastRatioX = fitRatioX;
                    lastRatioY = fitRatioY;
                    Matrix matrix = renderer.getMatrix();
                    matrix.reset();
                    matrix.postScale(lastRatioX, lastRatioY);
                    applyMatrix(scaleChange, matrix, videoWidth * lastRatioX, videoHeight * lastRatioY, animated);
                } else {
                    Matrix matrix = renderer.getMatrix();
                    matrix.reset();
                    matrix.postScale(lastRatioX, lastRatioY);
                    applyMatrix(scaleChange, matrix, videoWidth * lastRatioX, videoHeight * lastRatioY, animated);
                }
            }
            return;
        }

        currentScale = currentScale * scaleChange;
        if (currentScale > MAX_SCALE) {
            currentScale = MAX_SCALE;
        } else {
            if (!isZoomedIn()) {
                currentScale = fitScale;
            }
        }
        Matrix matrix = renderer.getMatrix();
        matrix.reset();
        matrix.postScale(currentScale, currentScale);
        applyMatrix(scaleChange, matrix, videoWidth * currentScale, videoHeight * currentScale, animated);
    }

    /**
     * x and y are the new displayed width and height, not coordinates. Animated steps, and axes
     * where the previous display was narrower than the view, are centred. Otherwise the pinch
     * centre stays in place: the new offset is old × k + centre × (1 − k), clamped so no edge
     * comes inside the view. Example: offset -200, centre 500 and k 1.1 give -270.
     */
    private void applyMatrix(float scaleChange, Matrix matrix, float x, float y, boolean animated) {
        int width = this.getWidth();
        int height = this.getHeight();
        float dx;
        float dy;
        if (animated) {
            dx = (width - x) / 2;
            dy = (height - y) / 2;
        } else {
            if (videoDisplayWidth < width) {
                dx = (width - x) / 2;
            } else {
                dx = videoOffset[0] * scaleChange + pinchCenter[0] * (1 - scaleChange);
                if (dx > 0) {
                    dx = 0;
                } else if (width - dx > x) {
                    dx = width - x;
                }
            }
            if (videoDisplayHeight < height) {
                dy = (height - y) / 2;
            } else {
                dy = videoOffset[1] * scaleChange + pinchCenter[1] * (1 - scaleChange);
                if (dy > 0) {
                    dy = 0;
                } else if (height - dy > y) {
                    dy = height - y;
                }
            }
        }
        matrix.postTranslate(dx, dy);
        // The stored offset and size are what later pans and pinches clamp against.
        videoOffset[0] = dx;
        videoOffset[1] = dy;
        videoDisplayWidth = x;
        videoDisplayHeight = y;
        renderer.matrixChangeTo(matrix);

        LogUtils.debug("HPlaybackView", " X =====" + dx + "\n  Y ===== " + dy);
        LogUtils.debug("HPlaybackView", " lastRatioX =====" + lastRatioX + "\n  lastRatioY ===== " + lastRatioY);
    }

    /**
     * Marks the view as animating, picks a direction, and runs a loop on an executor thread that
     * posts one step to uiHandler every FRAME_INTERVAL ms. From 1.5 to 4 at ×1.015 per step takes
     * about 66 steps, roughly 1.3 s, before zoomByRatio makes the final snap.
     */
    private void animateToScale(final float targetScale) {
        animating = true;

        if (AppConfig.useAlternateScale) {
            autoZoomIn = false;
        } else if (targetScale > currentScale) {
            autoZoomIn = true;
        } else {
            autoZoomIn = false;
        }

        ExecutorHolder.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if (autoZoomIn) {
                    // The loop ends when the polled scale reaches the target or the renderer has
                    // been released.
                    while (targetScale > currentScale && renderer != null) {
                        uiHandler.sendEmptyMessage(4152);
                        try {
                            Thread.sleep(FRAME_INTERVAL);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    zoomByRatio(targetScale);
                    animating = false;
                } else {
                    // Steps of ×0.985 end when scaleBy's snap lands exactly on fit. In alternate
                    // mode no final snap follows, because the target there is only a flag.
                    while (!isAtFitScale()) {
                        uiHandler.sendEmptyMessage(4151);
                        try {
                            Thread.sleep(FRAME_INTERVAL);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    if (!AppConfig.useAlternateScale) {
                        zoomByRatio(targetScale);
                    }
                    animating = false;
                }
            }
        });
    }

    /**
     * Called on the worker thread. Sorts alarm items by start time as a zero-padded HHMMSS string
     * and passes the list to onDeviceUpdated. An empty or missing list makes no listener call.
     * Example: 9:05:03 gives "090503", which sorts before "101500".
     */
    private void sortAlarms() {
        if (recordList != null && recordList.size() > 0) {
            LogUtils.debug("HPlaybackView", "onAlarmDataReady 数据准备好了 = ");
            Collections.sort(recordList, new Comparator<PlaybackDataItem>() {
                @Override
                public int compare(PlaybackDataItem first, PlaybackDataItem second) {
                    return (twoDigits(first.getStartHour()) + twoDigits(first.getStartMinute())
                            + twoDigits(first.getStartSecond()))
                            .compareTo(twoDigits(second.getStartHour()) + twoDigits(second.getStartMinute())
                                    + twoDigits(second.getStartSecond()));
                }
            });
            DeviceEventListener listener = playbackListener;
            if (listener != null) {
                listener.onDeviceUpdated(deviceInfo, recordList.size(), recordList, currentDate);
                LogUtils.debug("HPlaybackView", "run 准备好了 = ");
            }
        }
    }

    /**
     * Runs on the UI thread through message 4148. Stops the spinner, clears the status text, sorts
     * the records with the same HHMMSS key as sortAlarms, and passes them to onDeviceAdded. An
     * empty list still stops the spinner.
     */
    private void sortRecords() {
        showMessage(" ");
        loadingImage.setVisibility(View.GONE);
        loadingAnimation.stop();
        if (recordList != null && recordList.size() > 0) {
            LogUtils.debug("HPlaybackView", "onRemotePBDataReady 数据准备好了 = ");
            Collections.sort(recordList, new Comparator<PlaybackDataItem>() {
                @Override
                public int compare(PlaybackDataItem first, PlaybackDataItem second) {
                    return (twoDigits(first.getStartHour()) + twoDigits(first.getStartMinute())
                            + twoDigits(first.getStartSecond()))
                            .compareTo(twoDigits(second.getStartHour()) + twoDigits(second.getStartMinute())
                                    + twoDigits(second.getStartSecond()));
                }
            });
            if (playbackListener != null) {
                LogUtils.debug("HPlaybackView", "run 准备好了 = ");
                playbackListener.onDeviceAdded(deviceInfo, recordList.size(), recordList, currentDate);
            }
        }
    }

    public void hideLoading() {
        if (loadingImage != null) {
            loadingImage.setVisibility(View.GONE);
        }
    }

    /**
     * Pads single-digit values so string order matches numeric order: 7 becomes "07", 12 stays
     * "12".
     */
    private String twoDigits(int nNum) {
        if (nNum < 10) {
            return "0" + nNum;
        } else {
            return String.valueOf(nNum);
        }
    }

    /**
     * Returns null before connectToDevice or after releasePlayback, when there is no renderer.
     */
    public Bitmap getCurrentFrame() {
        if (renderer != null) {
            return renderer.getFrame();
        }

        return null;
    }

    /**
     * Works only while a player exists and playing is true; otherwise it returns false without
     * checking the name. A null or blank name throws IllegalArgumentException. A return of 0 from
     * startRecord counts as success and shows the REC badge.
     */
    public boolean startVideoRecord(String filename) {
        boolean result = false;
        if (player != null && playing) {
            if (null == filename)
                throw new IllegalArgumentException("filename must be not null");

            if (filename.trim().length() < 1) {
                throw new IllegalArgumentException("filename length must > 1");
            }

            recordPath = filename;
            LogUtils.debug("HPlaybackView", "startVideoRecord recordPath = " + recordPath);
            int ret = player.startRecord(recordPath, 1);
            if (ret == 0) {
                result = true;
            } else {
                result = false;
            }
            showRecordLabel(result);
            recording = result;
            return result;
        } else {
            return false;
        }
    }

    /**
     * Finishes recording and copies the file out. The display name is the building name when
     * gid_type is "1", otherwise the device name, and the gid if that name is empty. Above API
     * level P the copy goes to the MediaStore, otherwise to a file. deviceInfo is set whenever
     * player exists, because connectToDevice assigns it before creating the player.
     */
    public void stopVideoRecord() {
        try {
            if (player != null) {
                player.stopRecord();
                recording = false;
                String gidName;
                if ("1".equals(deviceInfo.getGid_type())) {
                    gidName = deviceInfo.getBuliding_name();
                } else {
                    gidName = deviceInfo.getDevname();
                }
                if (TextUtils.isEmpty(gidName)) {
                    gidName = deviceInfo.getGid();
                }
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                    ImageSaver.saveToMediaStore(context, gidName, recordPath);
                } else {
                    ImageSaver.saveToFile(context, recordPath);
                }
            }
            showRecordLabel(recording);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * playing is cleared even without a player, in which case -1 is returned.
     */
    public int pausePlayback() {
        playing = false;
        int ret = -1;
        if (player != null) {
            ret = player.pbPause();
        }
        return ret;
    }

    /**
     * Recording is stopped first so the file is finished and saved, then tracking, then playback
     * is paused. The player stays alive, unlike in releasePlayback, and stopped is set either way.
     */
    public void stopPlayback() {
        if (player != null) {
            if (recording) {
                stopVideoRecord();
            }
            stopTracking();
            pausePlayback();
            LogUtils.warn("HPlaybackView", "stopPlayback ...");
        }
        stopped = true;
    }

    /**
     * Both player and renderer are nulled, so the next connectToDevice builds new ones. Recording
     * and tracking are stopped before the native release.
     */
    public void releasePlayback() {
        if (renderer != null) {
            renderer.release();
            renderer = null;
        }

        if (player != null) {
            loadingImage.setVisibility(View.GONE);
            player.stopRecord();
            player.stopTracking();
            player.release();
            player = null;
            LogUtils.warn("HPlaybackView", "releasePlayback ...");
        }
        playing = false;
    }

    /**
     * Also called by uiHandler when a play response arrives, so playback starts right after a
     * pbPlay request is acknowledged.
     */
    public int resumePlayback() {
        int ret = -1;
        playing = true;
        if (player != null) {
            ret = player.pbResume();
        }
        return ret;
    }

    /**
     * Plays from the date's time of day on id 0 and channel 0. Calendar months start at 0, hence
     * the +1. playing is set whatever pbPlay returns.
     */
    public void startPlayback(Date date) {
        loadingImage.setVisibility(View.GONE);
        loadingAnimation.stop();
        if (player != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            int nYear = calendar.get(Calendar.YEAR);
            int nMonth = calendar.get(Calendar.MONTH) + 1;
            int nDay = calendar.get(Calendar.DATE);
            int nHour = calendar.get(Calendar.HOUR_OF_DAY);
            int nMin = calendar.get(Calendar.MINUTE);
            int nSec = calendar.get(Calendar.SECOND);
            int id = 0;
            int chno = 0;
            int ret = player.pbPlay(id, chno, nYear, nMonth, nDay, nHour, nMin, nSec);
            LogUtils.info("HPlaybackView", nYear + " " + nMonth + " " + nDay + " " + nHour + " " + nMin + " " + nSec + " pbPlay ret = " + ret);

            playing = true;
            stopped = false;
            showMessage(" ");
        } else {
            LogUtils.error("HPlaybackView", "mGlnkPlayer is null");
        }
    }

    /**
     * Plays the date's day from 00:00:00 on the given channel, with negative channels treated as
     * 0. Hour, minute and second are read only for the log.
     */
    public void startPlaybackFromZero(Date date, int chno) {
        if (chno < 0) {
            chno = 0;
        }

        if (player != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            int nYear = calendar.get(Calendar.YEAR);
            int nMonth = calendar.get(Calendar.MONTH) + 1;
            int nDay = calendar.get(Calendar.DATE);
            int nHour = calendar.get(Calendar.HOUR_OF_DAY);
            int nMin = calendar.get(Calendar.MINUTE);
            int nSec = calendar.get(Calendar.SECOND);

            Calendar now = Calendar.getInstance();
            LogUtils.debug("HPlaybackView", "onRemotePBDataReady "
                    + "year = " + now.get(Calendar.YEAR) + "\n"
                    + "month = " + (now.get(Calendar.MONTH) + 1) + "\n"
                    + "day = " + now.get(Calendar.DATE) + "\n"
                    + "nYear r  = " + nYear + "\n"
                    + "nMonth = " + nMonth + "\n"
                    + "nDay = = = " + nDay);

            int ret = player.pbPlay(0, chno, nYear, nMonth, nDay, 0, 0, 0);
            LogUtils.info("HPlaybackView", "startPBPlayZero " + nYear + " " + nMonth + " " + nDay + " " + nHour + " " + nMin + " " + nSec + " pbPlay ret = " + ret);

            playing = true;
            stopped = false;
            showMessage(" ");
        } else {
            LogUtils.error("HPlaybackView", "mGlnkPlayer is null");
        }
    }

    /**
     * Starts a whole-day record search, 00:00:00 to 23:59:59. It shows the spinner, resets the
     * item counters and creates or clears recordList, which must exist before onPBSearchItem items
     * reach the worker. Results arrive through worker messages 6 and 7.
     */
    public void searchRecords(Date date) {
        loadingImage.setVisibility(View.VISIBLE);
        loadingAnimation.start();
        totalRecords = 0;
        receivedRecords = 0;
        currentDate = date;
        if (null == recordList) {
            recordList = Collections.synchronizedList(new ArrayList<PlaybackDataItem>());
        } else {
            recordList.clear();
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int nYear = calendar.get(Calendar.YEAR);
        int nMonth = calendar.get(Calendar.MONTH) + 1;
        int nDay = calendar.get(Calendar.DATE);
        if (player != null) {
            int chid = 0;
            int chno = 255;
            int beginHour = 0;
            int minute = 0;
            int second = 0;
            int endHour = 23;
            int endMinute = 59;
            int endSecond = 59;

            int ret = player.pbSearch(chid, chno, nYear, nMonth, nDay, beginHour, minute, second,
                    nYear, nMonth, nDay, endHour, endMinute, endSecond);
            // deviceInfo is read here, so this needs connectToDevice first.
            LogUtils.info("HPlaybackView", "remotePBSearch " + deviceInfo.getGid()
                    + " " + nYear + " " + nMonth + " " + nDay + " pbSearch ret = " + ret);
            showMessage("pbSearch ret " + ret);
        } else {
            LogUtils.error("HPlaybackView", "mGlnkPlayer is null");
        }
    }

    public boolean isStopped() {
        return stopped;
    }

    public boolean isPlaying() {
        return playing;
    }

    public boolean isRecording() {
        return recording;
    }

    public boolean isTracking() {
        return tracking;
    }

    /**
     * Same as stopPlayback but without pausing, so the stream keeps running.
     */
    public void stopRecordAndTracking() {
        if (player != null) {
            if (recording) {
                stopVideoRecord();
            }
            stopTracking();
            LogUtils.warn("HPlaybackView", "stopRecordVideoAndTracking  stopPlayback ...");
        }
        stopped = true;
    }

    public int getCurrentPosition() {
        int ret = 0;
        if (player != null) {
            ret = player.getCurrentPosition();
        }
        return ret;
    }

    /**
     * Returns -100 without a player. tracking is set true whatever startTracking2 returns.
     */
    public int startTracking() {
        int ret = -100;
        if (player != null) {
            ret = player.startTracking2(3);
            tracking = true;
        }

        return ret;
    }

    public void stopTracking() {
        if (player != null) {
            player.stopTracking();
        }
        tracking = false;
    }

    public void setTrackValue(double value) {
        if (player != null) {
            player.setTrackVolue(value);
        }
    }

    void showRecordLabel(boolean visible) {
        recordLabel.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (visible) {
            recordLabel.bringToFront();
        }
    }

    /**
     * Callers pass a single space to blank the line while keeping the view shown and in front.
     */
    public void showMessage(String text) {
        messageText.setText(text);
        messageText.setVisibility(VISIBLE);
        messageText.bringToFront();
    }

    /**
     * Sizes are given in dp and converted with density: 5 dp at density 2 becomes a 10 px left
     * margin, and 2 dp becomes a 4 px bottom margin.
     */
    private void addTimeLabel(int nRightMargin, int nGravity, int nResoureId, int nBottomMargin) {
        // Adding time label
        RelativeLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(ALIGN_PARENT_BOTTOM);
        layoutParams.bottomMargin = (int) (nBottomMargin * density);
        layoutParams.leftMargin = (int) (nRightMargin * density);
        messageText = new TextView(getContext());
        messageText.setTextSize(12);
        messageText.setTextColor(getResources().getColor(R.color.white_90));
        addView(messageText, layoutParams);
    }

    /**
     * The frame animation starts at construction, so the spinner runs until an authorisation,
     * search, seek or play step hides it. The cast assumes the frame5 drawable is an animation
     * list.
     */
    private void addLoadingImage() {
        // Adding loading image
        RelativeLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        layoutParams.leftMargin = 0;
        layoutParams.topMargin = 0;
        loadingImage = new ImageView(getContext());
        addView(loadingImage, layoutParams);
        loadingImage.setVisibility(VISIBLE);
        loadingImage.bringToFront();
        loadingImage.setBackgroundResource(R.drawable.frame5);
        loadingAnimation = (AnimationDrawable) loadingImage.getBackground();
        loadingAnimation.start();
    }

    private void addRecordLabel(int nRight, int nGravity, int nResoureId, int nBottomMargin) {
        // Adding record label
        RelativeLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(ALIGN_PARENT_RIGHT);
        layoutParams.addRule(ALIGN_PARENT_BOTTOM);
        // The bottom margin is multiplied by 5 so the badge sits above the status line; 2 dp at
        // density 2 becomes 20 px.
        layoutParams.bottomMargin = (int) (nBottomMargin * density * 5);
        layoutParams.rightMargin = (int) (nRight * density);
        recordLabel = new TextView(getContext());
        recordLabel.setTextSize(14);
        recordLabel.setTextColor(getResources().getColor(R.color.red_50));
        recordLabel.setText("REC");
        addView(recordLabel, layoutParams);
        showRecordLabel(false);
    }

    /**
     * The full-size black surface the GlnkAViewRender draws into. It is added last, so it starts
     * on top of the other children.
     */
    private void addRenderView() {
        renderView = new AView(getContext());
        renderView.setBackgroundColor(Color.BLACK);
        RelativeLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.leftMargin = 0;
        layoutParams.topMargin = 0;
        addView(renderView, layoutParams);
    }

    /**
     * Sends a forceToUpdate query on type 0x3A07. The JSON gets a random id from 1 to 2000 and a
     * trailing NUL, then is framed as a 4-byte little-endian length followed by the text. The
     * length counts the NUL, and the buffer has one spare zero byte: a 50-character string makes a
     * 55-byte buffer. Nothing is sent without a player.
     */
    public void sendForceUpdate() {
        int id = (int) (Math.random() * 2000 + 1);
        JSONObject jObj = new JSONObject();

        try {

            jObj.put("id", id);
            jObj.put("name", "forceToUpdate");
            jObj.put("mode", "get");

        } catch (Exception e) {
            e.printStackTrace();
        }


        StringBuilder sb = new StringBuilder(jObj.toString());
        sb.append("\0");

        LogUtils.debug("HPlaybackView", "forceToUpdate sb.toString() = " + sb.toString());
        int nBufLen = sb.toString().length();
        // 4 字节长度（小端）+ 内容
        ByteBuffer buffer = ByteBuffer.allocate(4 + nBufLen + 1);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        buffer.putInt(nBufLen);
        buffer.put(sb.toString().getBytes());
        if (player != null) {
            player.sendData(0x3A07, buffer.array());
        }
    }

    /**
     * Worker callback that serialises every list append and counter update from searches.
     * Returning false lets the plain Handler's own handleMessage run afterwards.
     */
    private class PlaybackMessageThread extends HandlerThread implements Handler.Callback {

        PlaybackMessageThread(String name) {
            super(name);
        }

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // One record from onPBSearchItem. The completion check compares the list size
                // against the count stored by case 7. If the response arrives after the last item,
                // case 7 triggers sortRecords instead.
                case 6: {
                    PlaybackDataItem item = (PlaybackDataItem) msg.obj;
                    recordList.add(item);
                    if (recordList.size() == totalRecords) {
                        LogUtils.debug("HPlaybackView", "handleMessage 搜索结束 = ");
                        uiHandler.sendEmptyMessage(4148);
                    }
                    // An arriving item cancels a no-SD or no-data notice that case 7 queued 100 ms
                    // earlier.
                    uiHandler.removeMessages(4147);
                }
                break;

                case 7: {
                    int result = msg.arg1;
                    int count = msg.arg2;
                    totalRecords = count;
                    // Covers a response that arrives after all its items; a count of 0 never
                    // triggers the sort.
                    if (count > 0 && recordList.size() == count) {
                        uiHandler.sendEmptyMessage(4148);
                    }
                    String connectStatus = "PB_SEARCH_RSP RET:" + result;
                    Message toast = uiHandler.obtainMessage(4146);
                    toast.obj = connectStatus;
                    toast.sendToTarget();
                    // The status notices go out 100 ms late, so an item arriving in the meantime
                    // can cancel them.
                    if (result == 0) { //没SD卡
                        Message sdMessage = new Message();
                        sdMessage.obj = getResources().getString(R.string.device_no_sdcard);
                        sdMessage.what = 4147;
                        uiHandler.sendMessageDelayed(sdMessage, 100);
                    } else {
                        if (count == 0) { //无录像
                            Message sdMessage = new Message();
                            sdMessage.obj = getResources().getString(R.string.cloud_no_data_today);
                            sdMessage.what = 4147;
                            uiHandler.sendMessageDelayed(sdMessage, 100);
                        }
                    }
                }
                break;

                case 103: {
                    LogUtils.debug("HPlaybackView", "handleMessage 总数 totalDates = " + totalDates + "\ncurrentDates = " + currentDates);
                    // Both day cases check dateSearchFinished, so onListChanged fires once per
                    // search whichever of count or last item arrives second. A count of 0 finishes
                    // at once but does not call the listener, because the list is empty.
                    if (totalDates == currentDates && !dateSearchFinished) {
                        dateSearchFinished = true;
                        LogUtils.debug("HPlaybackView", "handleMessage 报警天数搜索结束 2 = ");
                        if (dateList != null && dateList.size() > 0) {
                            if (null != playbackListener) {
                                playbackListener.onListChanged(dateList);
                            }
                        }
                    }
                }
                break;

                case 102: {
                    currentDates++;
                    Bundle bundle = msg.getData();
                    if (null != bundle) {
                        int nYear = bundle.getInt("nYear");
                        int nMonth = bundle.getInt("nMonth");
                        int nDay = bundle.getInt("nDay");

                        StringBuilder sb = new StringBuilder();
                        sb.append(nYear);
                        sb.append("-");
                        if (nMonth < 10) {
                            sb.append("0");
                            sb.append(nMonth);
                            sb.append("/");
                        } else {
                            sb.append(nMonth);
                            sb.append("/");
                        }
                        if (nDay < 10) {
                            sb.append("0");
                            sb.append(nDay);
                        } else {
                            sb.append(nDay);
                        }
                        LogUtils.debug("HPlaybackView", "handleMessage builder.toString() = " + sb.toString());
                        if (!TextUtils.isEmpty(sb.toString()) && null != dateList) {
                            dateList.add(sb.toString());
                        }
                        LogUtils.debug("HPlaybackView", "handleMessage totalDates = " + totalDates + "\ncurrentDates = " + currentDates);
                        if (totalDates == currentDates && !dateSearchFinished) {
                            dateSearchFinished = true;
                            LogUtils.debug("HPlaybackView", "handleMessage 报警天数搜索结束 1 = ");
                            if (dateList != null && dateList.size() > 0) {
                                if (null != playbackListener) {
                                    playbackListener.onListChanged(dateList);
                                }
                            }
                        }
                    }
                }
                break;

                case 100: {
                    Bundle bundle = msg.getData();
                    if (null != bundle) {
                        int nAlarmType = bundle.getInt("AlarmType");
                        int nHour = bundle.getInt("nHour");
                        int nMin = bundle.getInt("nMin");
                        int nSec = bundle.getInt("nSec");

                        // 报警片段结束时间为开始时间后 30 秒
                        Calendar calendar = Calendar.getInstance();
                        // Calendar normalises the +30 seconds, so a start of 23:59:45 ends at
                        // 00:00:15 with the day of year advanced. currentDate must be set through
                        // searchRecords or setCurrent_date beforehand.
                        calendar.setTime(currentDate);
                        calendar.set(Calendar.HOUR_OF_DAY, nHour);
                        calendar.set(Calendar.MINUTE, nMin);
                        calendar.set(Calendar.SECOND, nSec + 30);
                        int year = calendar.get(Calendar.YEAR);
                        int month = calendar.get(Calendar.MONTH);
                        int dayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
                        int hour_e = calendar.get(Calendar.HOUR_OF_DAY);
                        int minute_e = calendar.get(Calendar.MINUTE);
                        int second_e = calendar.get(Calendar.SECOND);

                        // Alarm items reuse the current receivedRecords value as their id, and
                        // recordList must already exist from searchRecords.
                        PlaybackDataItem playbackItem = new PlaybackDataItem(receivedRecords, nAlarmType);
                        playbackItem.setAlarmTime(year, month, dayOfYear, nHour, nMin, nSec, year, month, dayOfYear, hour_e, minute_e, second_e);
                        recordList.add(playbackItem);
                        currentAlarmFile++;

                        LogUtils.debug("HPlaybackView", "handleMessage totalAlarmFile = " + totalAlarmFiles + "\ncurrentAlarmFile = " + currentAlarmFile);
                        if (totalAlarmFiles == currentAlarmFile && !alarmSearchFinished) {
                            alarmSearchFinished = true;
                            LogUtils.debug("HPlaybackView", "handleMessage 报警搜索结束 1 = ");
                            sortAlarms();
                        }
                    }
                }
                break;

                case 101: {
                    LogUtils.debug("HPlaybackView", "handleMessage totalAlarmFile = " + totalAlarmFiles + "\ncurrentAlarmFile = " + currentAlarmFile);
                    if (totalAlarmFiles == currentAlarmFile && !alarmSearchFinished) {
                        alarmSearchFinished = true;
                        LogUtils.debug("HPlaybackView", "handleMessage 报警搜索结束 2 = ");
                        sortAlarms();
                    }
                }
                break;

                default:
                    break;
            }
            return false;
        }
    }

    /**
     * Holds the view only weakly, so queued messages cannot keep a discarded view alive; once it
     * is collected, messages are dropped.
     */
    private static class PlaybackUiHandler extends Handler {
        WeakReference<HPlaybackView> viewRef;

        PlaybackUiHandler(HPlaybackView HPlaybackView) {
            viewRef = new WeakReference<>(HPlaybackView);
        }

        @Override
        public void handleMessage(Message msg) {
            HPlaybackView HPlaybackView;

            HPlaybackView = viewRef.get();
            if (HPlaybackView == null)
                return;

            switch (msg.what) {
                // Animation steps: 4152 grows by 1.5% and 4151 shrinks by 1.5% per tick, centred
                // because they are animated.
                case 4152:
                    HPlaybackView.scaleBy(1.015f, true);
                    break;

                case 4151:
                    HPlaybackView.scaleBy(0.985f, true);
                    break;

                case 4146:
                    HPlaybackView.showMessage(String.valueOf(msg.obj));
                    break;

                case 4148:
                    // Worker cases 6 and 7 can both post 4148 for one search; clearing duplicates
                    // makes the sort and listener call happen once.
                    removeMessages(4148);
                    HPlaybackView.sortRecords();
                    break;

                case 4147:
                    HPlaybackView.showMessage(String.valueOf(msg.obj));
                    HPlaybackView.loadingImage.setVisibility(View.GONE);
                    HPlaybackView.loadingAnimation.stop();
                    break;

                case 7000: {
                    int result = msg.arg1;
                    LogUtils.debug("HPlaybackView", "handleMessage CONNECT_CODE_AUTHORIZED result = " + result);
                    HPlaybackView.loadingImage.setVisibility(View.GONE);
                    HPlaybackView.loadingAnimation.stop();
                    // Result 1 clears the status line; each other known code shows its resource
                    // string plus the number, and unknown codes show the number alone. The
                    // listener gets the raw code in every case.
                    if (result == 1) {
                        HPlaybackView.showMessage(" ");
                    } else if (result == 2) {
                        HPlaybackView.showMessage(HPlaybackView.getContext().getString(R.string.user_pwd_wrong) + " " + result);
                    } else if (result == 24) {
                        HPlaybackView.showMessage(HPlaybackView.getContext().getString(R.string.err_channel_video) + " " + result);
                    } else if (result == 5) {
                        HPlaybackView.showMessage(HPlaybackView.getContext().getString(R.string.err_max_user) + " " + result);
                    } else if (result == 9) {
                        HPlaybackView.showMessage(HPlaybackView.getContext().getString(R.string.err_channel) + " " + result);
                    } else if (result == 31) {
                        HPlaybackView.showMessage(HPlaybackView.getContext().getString(R.string.err_device) + " " + result);
                    } else {
                        HPlaybackView.showMessage("unknown error " + result);
                    }
                    if (null != HPlaybackView.playbackListener) {
                        HPlaybackView.playbackListener.onStatusChanged(result);
                    }
                }
                break;

                case 4149: {
                    int nCode = msg.arg1;
                    LogUtils.debug("HPlaybackView", "handleMessage (videoView.listener) = " + HPlaybackView.playbackListener);
                    if (null != HPlaybackView.playbackListener) {
                        HPlaybackView.playbackListener.onCountChanged(nCode);
                    }
                }
                break;

                case 4150: {
                    removeMessages(4150);
                    if (null != HPlaybackView.playbackListener) {
                        HPlaybackView.playbackListener.onModeChanged(600);
                    }
                }
                break;

                case 7007: {
                    byte[] data = (byte[]) msg.obj;
                    String dateData = new String(data);
                    LogUtils.debug("HPlaybackView", "handleMessage dateData = " + dateData);
                    if (null != HPlaybackView.playbackListener) {
                        HPlaybackView.playbackListener.onNameChanged(dateData);
                    }
                }
                break;

                case 100: {
                    int result = msg.arg1;

                    // This result shows the no-SD-card notice and stops the spinner; playback is
                    // still resumed and the last known video size reported.
                    if (53 == result) {
                        HPlaybackView.showMessage(HPlaybackView.getResources().getString(R.string.device_no_sdcard));
                        HPlaybackView.loadingImage.setVisibility(View.GONE);
                        HPlaybackView.loadingAnimation.stop();
                    }
                    HPlaybackView.resumePlayback();
                    if (null != HPlaybackView.playbackListener) {
                        HPlaybackView.playbackListener.onPairResult(HPlaybackView.videoWidth, HPlaybackView.videoHeight);
                    }
                }
                break;

                default:
                    break;
            }// end switch(msg.what)
            super.handleMessage(msg);
        }// end HandleMessage
    }

    /**
     * Besides searchRecords, this is the way to set the day used to build alarm end times in
     * worker case 100.
     */
    public void setCurrent_date(Date currentDate) {
        this.currentDate = currentDate;
    }

    public Date getCurrentDate() {
        return currentDate;
    }

    public void setPlaybackViewListener(DeviceEventListener deviceUpdateListener) {
        playbackListener = deviceUpdateListener;
    }

    /**
     * Seeks the current playback to the date's time; without a player nothing happens and the
     * spinner is left unchanged.
     */
    public void seekPlayback(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int nYear = calendar.get(Calendar.YEAR);
        int nMonth = calendar.get(Calendar.MONTH) + 1;
        int nDay = calendar.get(Calendar.DATE);
        int nHour = calendar.get(Calendar.HOUR_OF_DAY);
        int nMin = calendar.get(Calendar.MINUTE);
        int nSec = calendar.get(Calendar.SECOND);
        if (player != null) {
            player.pbSeekto(nYear, nMonth, nDay, nHour, nMin, nSec);
            loadingImage.setVisibility(View.GONE);
            loadingAnimation.stop();
        }

    }
}
