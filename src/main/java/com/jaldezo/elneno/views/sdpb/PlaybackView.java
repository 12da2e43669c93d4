/*
 * Shows recorded video from a remote device on a full-size render surface, with a status text, a
 * REC label and a loading animation stacked over it, and lets the user zoom and pan. A connect
 * method replaces the player and render and then starts the player; later search, play, record and
 * tracking calls go through that player. Player callbacks go to one of two handlers. uiHandler's
 * PlaybackThread gathers file, alarm and date results and uses counters to detect when a search is
 * complete. playbackHandler makes the view changes. Finished lists are sorted by start time and
 * given to the DeviceEventListener.
 */
package com.jaldezo.elneno.views.sdpb;

import app.util.ExecutorHolder;
import app.util.ImageSaver;
import app.util.LogUtils;
import app.config.AppConfig;
import app.device.ByteReader;
import devicecallback.DeviceEventListener;
import devicecallback.PlaybackDataItem;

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
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jaldezo.elneno.bean.ChannelsDeviceSetBean;
import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.greendao.bean.GDBeanDeviceInfo;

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

import app.log.ChannelLog;

public class PlaybackView extends RelativeLayout {
    TextView infoText;//信息文字
    TextView recordText;//录制指示
    ImageView loadingView;//播放加载动画
    AnimationDrawable loadingAnim;

    /**
     * Current uniform scale, in view pixels per video pixel, capped at 4 by zoomBy and reset by
     * computeFitMatrix. It is volatile because animateZoom's loop reads it on an executor thread
     * while zoomBy changes it on playbackHandler's thread. Without volatile, the loop would not be
     * guaranteed to see the new value.
     */
    volatile float zoomRatio = 1;
    /**
     * Display density read in init. addTimeView and addRecordView multiply their margin arguments
     * by it to get pixels.
     */
    private float density = 1.0f;
    /**
     * Displayed size of the video in view pixels. The pan branch of onTouchEvent and
     * applyZoomMatrix use it as the clamping bound. computeFitMatrix sets both fields to one
     * shared product; applyZoomMatrix sets them to the sizes it is given.
     */
    private float scaledWidth = 0;
    private float scaledHeight = 0;
    /**
     * Left and top translation applied after scaling. It is kept so the next pan or zoom step can
     * continue from it. computeFitMatrix, applyZoomMatrix and the pan branch of onTouchEvent write
     * it.
     */
    private float[] offsetXY = new float[2];//视频此时的偏移值，用于拖动时的判断
    /**
     * Filled by onVideoSizeChanged, with the height stored in videoWidth and the width in
     * videoHeight. zoomBy and zoomTo pass videoHeight times the scale as the displayed width, and
     * onPBPlayRsp reports (videoHeight, videoWidth), so both readers get the width first. Both
     * stay 0 until the first size callback.
     */
    private int videoWidth = 0;
    private int videoHeight = 0;

    private AView renderView = null;//显示绘制区域
    private GlnkPlayer player = null;//视频播放对象
    /**
     * Volatile because animateZoom's loop polls it on an executor thread while releasePlayer sets
     * it to null. A null render ends that loop and makes zoomBy and zoomTo return early.
     */
    private volatile GlnkAViewRender render = null;//显示绘制对象

    /**
     * Set true by startPlayback, startPlaybackFromZero and resumePlayback. Cleared by
     * pausePlayback, releasePlayer, onDisconnected and onPBEnds. startRecord refuses to run while
     * it is false.
     */
    private boolean playing = false;//播放状态
    /**
     * Set by stopPlayback and stopRecordAndTrack even when there is no player, and cleared by the
     * two start methods. It is read only through isStopped.
     */
    private boolean stopped;
    private boolean tracking = false;//跟踪状态
    /**
     * Holds startRecord's result; finishRecording stops and saves only while it is true.
     */
    private boolean recording = false;//录制状态
    /**
     * connectDeviceAtDate and connectDeviceForChannel reset it to false, while connectDevice
     * leaves it unchanged. remoteSearch reads it to decide whether a first search also starts
     * playback.
     */
    private boolean fourVersion;//收到设备版本回应后为true


    /**
     * Path given to startRecord. finishRecording passes it again to ImageSaver when the recording
     * ends.
     */
    String recordPath;         //录像文件路径

    /**
     * remoteFileCount is the file count announced by onPBSearchRsp; fileIndex counts
     * onPBSearchItem callbacks. Both are -1 before any search and set to 0 by remoteSearch.
     * PlaybackThread treats the file search as complete when they become equal, whichever one is
     * updated last.
     */
    private int remoteFileCount = -1;
    private int fileIndex = -1;
    /**
     * Results of the last file search, plus alarm items appended by PlaybackThread. It is a
     * synchronized list: PlaybackThread adds to it while playbackHandler or PlaybackThread sorts
     * it. Only remoteSearch and remoteSearchSimple create it. Later searches clear it in place
     * rather than replacing it.
     */
    private volatile List<PlaybackDataItem> searchItems;
    private volatile ArrayList<String> searchDates;
    /**
     * Day of the last file search, or the value given to setCurrent_date. Alarm items take their
     * date from it, and both delivery methods pass it to the listener.
     */
    private Date currentDate;


    /**
     * Alarm search progress. alarmTotal is written by onSdAlarmRsp and alarmIndex by
     * onSdAlarmItemRsp, both on the player's thread. Messages 100 and 101 both test for
     * completion; alarmDone makes sure the alarms are sorted and delivered once. searchAlarms and
     * every connect method reset all three.
     */
    private int alarmTotal = -1;
    private int alarmIndex = 0;
    private boolean alarmDone;

    /**
     * Date search progress, used like the alarm fields, except that dateIndex is counted on
     * PlaybackThread in message 102 rather than in the callback. Only connectDeviceAtDate and
     * connectDeviceForChannel reset them.
     */
    private int dateTotal = -1;
    private int dateIndex = 0;
    private boolean dateSearchDone;

    /**
     * Receives search results, status codes and device replies. Every use is null-checked, so
     * results are dropped when no listener is set.
     */
    private DeviceEventListener listener = null;
    /**
     * Device of the last connect. remoteSearch, searchAlarms and finishRecording read it directly
     * and rely on a connect having set it.
     */
    private GDBeanDeviceInfo deviceInfo;
    /**
     * 上下文对象
     */
    private Context appContext;

    /**
     * Runs on PlaybackThread's looper, and all search accumulation happens there. initHandlers
     * creates it, onDetachedFromWindow quits its looper, and onAttachedToWindow replaces it.
     */
    private Handler uiHandler;
    /**
     * True once onDetachedFromWindow has quit uiHandler's looper. The next onAttachedToWindow then
     * starts a new thread and clears this flag.
     */
    private boolean searchThreadQuit;
    private PlaybackHandler playbackHandler;
    private final int mainLayerId = 1;
    private final int subLayerId = 0;

    /**
     * Handles gestures only when not in portrait, with a render present and no animateZoom
     * running; otherwise the base RelativeLayout gets the event. ACTION_POINTER_DOWN and
     * ACTION_MOVE return true to keep the gesture here. A small one-finger move at fit scale
     * returns false, reporting it as not handled.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        LogUtils.debug("dispatch", "dispatch onTouchEvent  video" + event.getAction());
        if (zooming) {
            return super.onTouchEvent(event);
        }
        if (render == null) {
            return super.onTouchEvent(event);
        }
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            return super.onTouchEvent(event);
        }

        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                LogUtils.debug("dispatch", "dispatch onTouchEvent  ACTION_DOWN video");
                // Raw screen coordinates anchor the pan. The move branch compares against raw
                // coordinates too, so both must stay in the same coordinate space.
                downX = event.getRawX();
                downY = event.getRawY();
                if (event.getPointerCount() == 1) {
                    touchMode = TOUCH_MODE_MOVE;
                } else if (event.getPointerCount() == 2) {
                    float x = (event.getX(0) - event.getX(1));
                    float y = (event.getY(0) - event.getY(1));
                    lastDistance = Math.sqrt(x * x + y * y);
                    touchMode = TOUCH_MODE_ZOOM;
                }
                // Two ACTION_DOWN events less than 250 ms apart form a double tap. lastTapTime is
                // then reset to 0, so a third quick tap starts a new pair. For taps at 1000, 1200
                // and 1400 ms, only the second toggles zoom, because the third compares against 0.
                long tapTime = System.currentTimeMillis();
                if (tapTime - lastTapTime < 250) {
                    // At the fitted scale a double tap zooms in to 4. Otherwise it zooms back out:
                    // to fitRatio in uniform mode, or with target 0 in separate-axis mode, where
                    // animateZoom steps down until isAtFitScale.
                    if (isAtFitScale()) {
                        if (render != null) {
                            if (AppConfig.separateAxisZoom) {
                                animateZoom(4);
                            } else {
                                animateZoom(4);
                            }
                        }
                    } else {
                        if (render != null) {
                            if (AppConfig.separateAxisZoom) {
                                animateZoom(0);
                            } else {
                                animateZoom(fitRatio);
                            }
                        }
                    }
                    lastTapTime = 0;
                } else {
                    lastTapTime = System.currentTimeMillis();
                }
                break;
            }
            // A second finger sets the pinch baseline: lastDistance is the distance between the
            // fingers in view coordinates, and later moves compare against it.
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_2_DOWN: {
                LogUtils.debug("dispatch", "dispatch onTouchEvent  ACTION_POINTER_DOWN video");
                float x = (event.getX(0) - event.getX(1));
                float y = (event.getY(0) - event.getY(1));
                lastDistance = Math.sqrt(x * x + y * y);
                touchMode = TOUCH_MODE_ZOOM;
                return true;
            }

            // Any lift or cancel ends the pan. Panning resumes only after a new ACTION_DOWN sets
            // touchMode and the anchor again.
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                touchMode = TOUCH_MODE_NULL;
                moveX = event.getX();
                moveY = event.getY();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                LogUtils.debug("dispatch", "dispatch onTouchEvent  ACTION_MOVE video");
                // One finger pans only after ACTION_DOWN has set TOUCH_MODE_MOVE. At fit scale
                // nothing moves: a drag under 100 px on both axes returns false, and a longer one
                // falls through to return true.
                if (event.getPointerCount() == 1) {
                    if (touchMode == TOUCH_MODE_MOVE) {
                        moveX = event.getRawX();
                        moveY = event.getRawY();
                        if (isAtFitScale()) {
                            int xDistance = (int) Math.abs(moveX - downX);
                            int yDistance = (int) Math.abs(moveY - downY);
                            if (xDistance < 100 && yDistance < 100) {
                                return false;
                            }
                            if (xDistance > yDistance) {
                                if (moveX > downX || moveX < downX) {
                                } else {
                                    return false;
                                }
                            } else {
                                if (moveY > downY || moveY < downY) {
                                } else {
                                    return false;
                                }
                            }
                        } else {
                            // Each event applies only the step since the last event, because the
                            // anchor moves to the current point every time. An axis whose step
                            // would pull a video edge inside the view has its step zeroed.
                            // Example: view width 1000, scaledWidth 2000, offset -900. A step of
                            // -50 gives -950. A step of -200 gives 1000 + 1100 = 2100 > 2000, so
                            // the offset stays -900.
                            if (isBeyondFit()) {
                                Matrix matrix = render.getMatrix();
                                matrix.reset();
                                moveDelta[0] = moveX - downX;
                                moveDelta[1] = moveY - downY;
                                downX = moveX;
                                downY = moveY;
                                int rootWidth = getWidth();
                                int rootHeight = getHeight();
                                if (offsetXY[0] + moveDelta[0] > 0) {
                                    moveDelta[0] = 0;
                                } else if (rootWidth - (offsetXY[0] + moveDelta[0]) > scaledWidth) {
                                    moveDelta[0] = 0;
                                }
                                if (offsetXY[1] + moveDelta[1] > 0) {
                                    moveDelta[1] = 0;
                                } else if (rootHeight - (offsetXY[1] + moveDelta[1]) > scaledHeight) {
                                    moveDelta[1] = 0;
                                }
                                float fMoveX = offsetXY[0] + moveDelta[0];
                                float fMoveY = offsetXY[1] + moveDelta[1];

                                // The matrix is rebuilt from scratch: scale first, then translate.
                                // This way the offset is in view pixels and is not multiplied by
                                // the scale.
                                if (AppConfig.separateAxisZoom) {
                                    matrix.postScale(ratioX, ratioY);
                                } else {
                                    matrix.postScale(zoomRatio, zoomRatio);
                                }
                                matrix.postTranslate(fMoveX, fMoveY);
                                offsetXY[0] = fMoveX;
                                offsetXY[1] = fMoveY;
                                render.matrixChangeTo(matrix);
                                LogUtils.debug("PlaybackView", " X =====" + fMoveX + "\n  Y ===== " + fMoveY);
                                LogUtils.debug("PlaybackView", " lastRatioX =====" + ratioX + "\n  lastRatioY ===== " + ratioY);
                            }
                        }
                    }
                } else if (event.getPointerCount() == 2) {
                    // Pinch direction comes from comparing the current finger distance with
                    // lastDistance. When the direction flips, that event only records the new
                    // direction and returns false, without zooming or moving the baseline.
                    float x = Math.abs(event.getX(0) - event.getX(1));
                    float y = Math.abs(event.getY(0) - event.getY(1));
                    double distance = Math.sqrt(x * x + y * y);
                    if (distance > lastDistance) {
                        if (pinchState == PINCH_TOGETHER) {
                            pinchState = PINCH_APART;
                            return false;
                        }
                        pinchState = PINCH_APART;
                    } else {
                        if (pinchState == PINCH_APART) {
                            pinchState = PINCH_TOGETHER;
                            return false;
                        }
                        pinchState = PINCH_TOGETHER;
                    }
                    // && binds tighter than ||, so this zooms when spreading below 4 or pinching
                    // above fitRatio. At either limit the event is consumed with no zoom.
                    if (pinchState == PINCH_APART && (zoomRatio < 4)
                            || pinchState == PINCH_TOGETHER && (zoomRatio > fitRatio)) {
                        // The midpoint between the fingers becomes the pivot. applyZoomMatrix
                        // keeps the pivot fixed on screen, because zoomBy is called here with
                        // center false.
                        pivotXY[0] = (event.getX(0) + event.getX(1)) / 2;
                        pivotXY[1] = (event.getY(0) + event.getY(1)) / 2;

                        float scale = 1.0f;
                        // scale is the distance ratio since the last event. Above zoomRatio 2 the
                        // growth is damped by 0.65: a ratio of 1.2 at zoomRatio 2.5 becomes 0.2 *
                        // 0.65 + 1 = 1.13. If the gesture was still in pan mode or had no
                        // baseline, scale stays 1 and the mode switches to zoom, so that event
                        // only re-applies the current scale.
                        if (touchMode != TOUCH_MODE_MOVE && lastDistance != 0) {
                            scale = (float) (distance / lastDistance);
                            if (scale > 1.0f) {
                                if (zoomRatio > 2) {
                                    scale = (scale - 1) * 0.65f + 1.0f;
                                } else {
                                    if (zoomRatio > 3) {
                                        scale = (scale - 1) * 0.6f + 1.0f;
                                    } else {
                                        if (zoomRatio > 4) {
                                            scale = (scale - 1) * 0.55f + 1.0f;
                                        } else {
                                            if (zoomRatio > 5) {
                                                scale = (scale - 1) * 0.5f + 1.0f;
                                            } else {
                                                if (zoomRatio > 6) {
                                                    scale = (scale - 1) * 0.45f + 1.0f;
                                                } else {
                                                    if (zoomRatio > 7) {
                                                        scale = (scale - 1) * 0.4f + 1.0f;
                                                    } else {
                                                        if (zoomRatio > 8) {
                                                            scale = (scale - 1) * 0.35f + 1.0f;
                                                        }

                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            touchMode = TOUCH_MODE_ZOOM;
                        }

                        LogUtils.debug("PlaybackView", "two finger scale " + scale);
                        LogUtils.debug("PlaybackView", "lastRatio======" + zoomRatio);
                        zoomBy(scale, false);
                        // Advancing the baseline makes the next scale the step since this event
                        // rather than since the pinch began. At the zoom limits this line is
                        // skipped and the baseline stays where it was.
                        lastDistance = distance;
                    }
                    // If the pinch left zoomRatio under fitRatio, the fitted layout is rebuilt
                    // from the video size that render reports.
                    if (zoomRatio < fitRatio) {
                        computeFitMatrix(render.getMatrix(), render.getVideoWidth(), render.getVideoHeigth());
                    }
                }
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Pan anchor and last pointer position. downX and downY hold raw screen coordinates. moveX and
     * moveY hold raw coordinates during a pan and view-local ones after a lift.
     */
    float downX;
    float downY;
    float moveX;
    float moveY;
    /**
     * Per-axis fill scales set by computeFitMatrix in separate-axis mode. isAtFitScale and
     * isBeyondFit compare ratioX and ratioY against them.
     */
    private float fitX;
    private float fitY;
    /**
     * Current per-axis scales in separate-axis mode. zoomBy and zoomTo change them and keep them
     * at or below 4.
     */
    private float ratioX;
    private float ratioY;
    /**
     * Reset to 1 by computeFitMatrix. The zoom methods use their own local or parameter named
     * scale, not this field.
     */
    public float scale;
    /**
     * True while animateZoom's loop runs. Meanwhile onTouchEvent passes every event to the base
     * class, so touches cannot change the matrix while zoom steps are queued.
     */
    private boolean zooming;
    /**
     * Direction chosen by animateZoom; always false in separate-axis mode.
     */
    private boolean zoomingIn;
    /**
     * Uniform scale at which computeFitMatrix fits the whole video into the view, and the lower
     * zoom limit in uniform mode. It is 0 until the first uniform-mode fit.
     */
    private float fitRatio;
    private double lastDistance = 0;
    private static final int TOUCH_MODE_NULL = -1;
    private static final int TOUCH_MODE_MOVE = 0;
    private static final int TOUCH_MODE_ZOOM = 1;
    /**
     * Starts in zoom mode, so a pinch can zoom before any pan. A one-pointer ACTION_DOWN switches
     * it to move, and any lift sets TOUCH_MODE_NULL.
     */
    private int touchMode = TOUCH_MODE_ZOOM; //单点触控类型；
    /**
     * Time of the first tap of a possible double tap, or 0 right after a double tap.
     */
    private long lastTapTime = 0;
    /**
     * Pan step of the current event per axis; zeroed on an axis whose step would expose an edge.
     */
    private float[] moveDelta = new float[2];

    //双指缩放方向
    private static final int PINCH_APART = 2;          //分开
    private static final int PINCH_TOGETHER = 3;       //聚拢
    /**
     * Last pinch direction. A change of direction costs one event, during which no zoom happens.
     */
    private int pinchState = PINCH_APART;
    private float[] pivotXY = new float[2];
    /**
     * 认证结果
     */
    public int authResult = 0;

    /**
     * infoText, recordText and loadingView are added before renderView. The full-size render view
     * is therefore drawn over them until setStatusText, setRecordIndicator or onConnecting brings
     * one to the front. initHandlers runs last and needs the calling thread to have a Looper,
     * because PlaybackHandler binds to it.
     */
    private void init(Context context) {
        appContext = context;
        density = context.getResources().getDisplayMetrics().density;
        // Arguments are in density units. With density 3, addTimeView gives a 15 px left margin
        // and a 6 px bottom margin. addRecordView gives a 15 px right margin and a 30 px bottom
        // margin, because it also multiplies the bottom margin by 5.
        addTimeView(5, 0, 0, 2);
        addRecordView(5, 0, 0, 2);
        addLoadingView();
        initRenderView();
        initHandlers();
    }

    public PlaybackView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Only width and bottomMargin are read, and width becomes the left margin. The text starts
     * empty and visible.
     */
    private void addTimeView(int width, int height, int leftMargin, int bottomMargin) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.bottomMargin = (int) (bottomMargin * density);
        layoutParams.leftMargin = (int) (width * density);
        infoText = new TextView(getContext());
        infoText.setTextSize(12);
        infoText.setTextColor(getResources().getColor(R.color.white_90));
        addView(infoText, layoutParams);
    }

    /**
     * The loading animation starts as soon as the view is built. The frame5 background must be an
     * AnimationDrawable, otherwise the cast throws ClassCastException.
     */
    private void addLoadingView() {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        layoutParams.leftMargin = 0;
        layoutParams.topMargin = 0;
        loadingView = new ImageView(getContext());
        addView(loadingView, layoutParams);
        loadingView.setVisibility(VISIBLE);
        loadingView.bringToFront();
        loadingView.setBackgroundResource(R.drawable.frame5);
        loadingAnim = (AnimationDrawable) loadingView.getBackground();
        loadingAnim.start();
    }

    /**
     * Anchored at the bottom right and hidden at start. startRecord and finishRecording show and
     * hide it.
     */
    private void addRecordView(int width, int height, int leftMargin, int bottomMargin) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.bottomMargin = (int) (bottomMargin * density * 5);
        layoutParams.rightMargin = (int) (width * density);
        recordText = new TextView(getContext());
        recordText.setTextSize(14);
        recordText.setTextColor(getResources().getColor(R.color.red_50));
        recordText.setText("REC");
        addView(recordText, layoutParams);
        setRecordIndicator(false);
    }

    /**
     * Creates PlaybackThread and a Handler on its looper, with the thread itself as callback, so
     * messages sent to uiHandler run PlaybackThread.handleMessage on that thread. getLooper waits
     * until the started thread has its looper. PlaybackHandler is made once on the calling
     * thread's looper; Handler's no-argument constructor throws if that thread has none.
     */
    private void initHandlers() {
        if (uiHandler == null) {
            PlaybackThread playbackThread = new PlaybackThread("SinglePlaybackView");
            playbackThread.start();
            uiHandler = new Handler(playbackThread.getLooper(), playbackThread);
        }
        if (playbackHandler == null) {
            playbackHandler = new PlaybackHandler(this);
        }
    }

    /**
     * Restarts the search thread after a detach has quit it. On the first attach searchThreadQuit
     * is false, so nothing happens.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (uiHandler != null && searchThreadQuit) {
            uiHandler = null;
            searchThreadQuit = false;
            initHandlers();
        }
    }

    /**
     * Quitting the looper drops messages still queued, and later sends to uiHandler are not
     * delivered. Search results that arrive while detached are therefore lost until the next
     * attach creates a new thread.
     */
    @Override
    protected void onDetachedFromWindow() {
        if (uiHandler != null) {
            uiHandler.getLooper().quit();
            searchThreadQuit = true;
        }
        super.onDetachedFromWindow();
    }

    /**
     * Handler.Callback for uiHandler. It handles one message at a time on its own thread, so its
     * adds to searchItems and searchDates and its completion tests never interleave with each
     * other. The counters it reads are written on the player's thread.
     */
    private class PlaybackThread extends HandlerThread implements Handler.Callback {
        PlaybackThread(String name) {
            super(name);
        }

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // One file item. fileIndex was already incremented in onPBSearchItem, so equality
                // with remoteFileCount here means this item was the last. Example with 3 files:
                // after items 1 and 2 the response sets remoteFileCount to 3, and case 7 sees 3 !=
                // 2. Item 3 then matches 3 == 3 and triggers message 4148. Removing 4147 cancels a
                // pending no-data text.
                case 6: {
                    //收到一条录像文件
                    PlaybackDataItem item = (PlaybackDataItem) msg.obj;
                    searchItems.add(item);
                    if (remoteFileCount == fileIndex) {
                        LogUtils.debug("PlaybackView", "handleMessage 搜索结束 = ");
                        playbackHandler.sendEmptyMessage(4148);
                    }
                    playbackHandler.removeMessages(4147);
                    break;
                }
                // Search response. It shows the raw result through message 4146 and triggers
                // delivery if every announced item has already been counted. Result 0 queues the
                // no-SD-card text; a non-zero result with 0 files queues the no-data text. Both
                // wait 100 ms, so an item handled by case 6 within that time removes them. Case 6
                // runs the same completion test for items that arrive after the response.
                case 7:
                    //录像搜索结果
                    int result = msg.arg1;
                    int fileCount = msg.arg2;
                    final String infoString = "PB_SEARCH_RSP RET:" + result;
                    Message infoMsg = playbackHandler.obtainMessage(4146);
                    infoMsg.obj = infoString;
                    infoMsg.sendToTarget();
                    if (fileCount > 0 && remoteFileCount == fileIndex) {
                        playbackHandler.sendEmptyMessage(4148);
                    }
                    if (result == 0) {
                        Message message = new Message();
                        message.obj = PlaybackView.this.getResources().getString(R.string.device_no_sdcard);
                        message.what = 4147;
                        playbackHandler.sendMessageDelayed(message, 100);
                    } else {
                        if (fileCount == 0) {
                            Message message = new Message();
                            message.obj = PlaybackView.this.getResources().getString(R.string.cloud_no_data_today);
                            message.what = 4147;
                            playbackHandler.sendMessageDelayed(message, 100);
                        }
                    }
                    break;
                // One alarm record. Its time of day is placed on currentDate, and the end is 30 s
                // later; Calendar normalises the seconds, so 10:15:40 ends at 10:16:10. year,
                // month and day are read after that change, so a record at 23:59:45 gets the
                // following day for both start and end.
                case 100:
                    //收到一条报警记录
                    Bundle data = msg.getData();
                    if (data != null) {
                        int type = data.getInt("AlarmType");
                        int hour = data.getInt("nHour");
                        int min = data.getInt("nMin");
                        int sec = data.getInt("nSec");
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(currentDate);
                        calendar.set(Calendar.HOUR_OF_DAY, hour);
                        calendar.set(Calendar.MINUTE, min);
                        calendar.set(Calendar.SECOND, sec + 30);
                        int year = calendar.get(Calendar.YEAR);
                        int month = calendar.get(Calendar.MONTH) + 1;
                        int day = calendar.get(Calendar.DAY_OF_MONTH);
                        int endHour = calendar.get(Calendar.HOUR_OF_DAY);
                        int endMin = calendar.get(Calendar.MINUTE);
                        int endSec = calendar.get(Calendar.SECOND);
                        PlaybackDataItem item = new PlaybackDataItem(fileIndex, type);
                        // month is the one-based month and day is the day of the month, both as
                        // read above, for both start and end.
                        item.setAlarmTime(year, month, day, hour, min, sec, year, month, day, endHour, endMin, endSec);
                        searchItems.add(item);
                        LogUtils.debug("PlaybackView", "handleMessage totalAlarmFile = " + alarmTotal + "\ncurrentAlarmFile = " + alarmIndex);
                        // Cases 100 and 101 both run this test because either the count or the
                        // last record can arrive second. alarmDone turns the second match into a
                        // no-op.
                        if (alarmTotal == alarmIndex) {
                            if (!alarmDone) {
                                alarmDone = true;
                                LogUtils.debug("PlaybackView", "handleMessage 报警搜索结束 1 = ");
                                sortAndDeliverAlarms();
                            }
                        }
                    }
                    break;
                case 101:
                    //报警数量已返回
                    LogUtils.debug("PlaybackView", "handleMessage totalAlarmFile = " + alarmTotal + "\ncurrentAlarmFile = " + alarmIndex);
                    if (alarmTotal == alarmIndex) {
                        if (!alarmDone) {
                            alarmDone = true;
                            LogUtils.debug("PlaybackView", "handleMessage 报警搜索结束 2 = ");
                            sortAndDeliverAlarms();
                        }
                    }
                    break;

                // One date that has recordings. The string is the year, a dash, the two-digit
                // month, a slash and the two-digit day, so month 3 and day 7 end in -03/07. Dates
                // are collected only when a connect created searchDates. The listener gets them
                // only if at least one was collected.
                case 102:
                    //收到一个有录像的日期
                    dateIndex = dateIndex + 1;
                    Bundle dataDay = msg.getData();
                    if (dataDay != null) {
                        int year = dataDay.getInt("nYear");
                        int month = dataDay.getInt("nMonth");
                        int day = dataDay.getInt("nDay");
                        StringBuilder time = new StringBuilder();
                        time.append(year);
                        time.append("-");
                        if (month < 10) {
                            time.append("0");
                            time.append(month);
                            time.append("/");
                        } else {
                            time.append(month);
                            time.append("/");
                        }
                        if (day < 10) {
                            time.append("0");
                            time.append(day);
                        } else {
                            time.append(day);
                        }
                        LogUtils.debug("PlaybackView", "handleMessage builder.toString() = " + time.toString());
                        if (!TextUtils.isEmpty(time.toString()) && searchDates != null) {
                            searchDates.add(time.toString());
                        }

                        LogUtils.debug("PlaybackView", "handleMessage totalDates = " + dateTotal + "\ncurrentDates = " + dateIndex);
                        if (dateTotal == dateIndex) {
                            if (!dateSearchDone) {
                                dateSearchDone = true;
                                LogUtils.debug("PlaybackView", "handleMessage 报警天数搜索结束 1 = ");
                                if (searchDates != null && searchDates.size() > 0) {
                                    if (listener != null) {
                                        listener.onListChanged(searchDates);
                                    }
                                }
                            }
                        }
                    }
                    break;

                // Same test as case 102, so delivery happens whichever of count or last date
                // arrives last. With a count of 0 and no dates, 0 == 0 marks the search done
                // without calling the listener.
                case 103:
                    //日期数量已返回
                    LogUtils.debug("PlaybackView", "handleMessage 总数 totalDates = " + dateTotal + "\ncurrentDates = " + dateIndex);
                    if (dateTotal == dateIndex) {
                        if (!dateSearchDone) {
                            dateSearchDone = true;
                            LogUtils.debug("PlaybackView", "handleMessage 报警天数搜索结束 2 = ");
                            if (searchDates != null && searchDates.size() > 0) {
                                if (listener != null) {
                                    listener.onListChanged(searchDates);
                                }
                            }
                        }
                    }
                    break;
                default:
                    break;
            }

            // Returning false lets the Handler also call its own handleMessage, which the base
            // Handler class leaves empty.
            return false;
        }
    }

    /**
     * Zero-pads 0 to 9 so that concatenated HHMMSS strings sort like numbers: 7 gives 07, and 12
     * stays 12.
     */
    private String formatTwoDigits(int value) {
        if (value < 10) {
            return "0" + value;
        }
        return String.valueOf(value);
    }

    /**
     * Brings the label to the front only when shown, because renderView was added after it and
     * would otherwise cover it.
     */
    void setRecordIndicator(boolean isRecording) {
        recordText.setVisibility(isRecording ? VISIBLE : GONE);
        if (isRecording) {
            recordText.bringToFront();
        }
    }

    /**
     * Touches views, so player-thread callbacks reach it through post or playbackHandler. Each
     * call brings infoText in front of renderView.
     */
    void setStatusText(String message) {
        infoText.setText(message);
        infoText.setVisibility(VISIBLE);
        infoText.bringToFront();
    }

    /**
     * Searches one whole day, 00:00:00 to 23:59:59, for recordings on channel, after resetting the
     * file counters and emptying searchItems. Playback of that day from midnight starts first
     * unless fourVersion and isFirst are both true: without a version reply it always starts, and
     * with one only on later searches. Results return through onPBSearchRsp and onPBSearchItem.
     * Without a player only an error is logged, and the loading animation started here keeps
     * running.
     */
    public void remoteSearch(Date start, boolean isFirst, int channel) {
        LogUtils.debug("PlaybackView", "remotePBSearch channel = " + channel);
        loadingView.setVisibility(VISIBLE);
        loadingAnim.start();
        remoteFileCount = 0;
        fileIndex = 0;
        currentDate = start;
        // Cleared in place rather than replaced, so anything still holding the previous list
        // object sees it emptied.
        if (searchItems == null) {
            searchItems = Collections.synchronizedList(new ArrayList<>());
        } else {
            searchItems.clear();
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(start);
        int nYear = calendar.get(Calendar.YEAR);
        int nMonth = calendar.get(Calendar.MONTH) + 1;
        int nDay = calendar.get(Calendar.DAY_OF_MONTH);
        if (player != null) {
            LogUtils.debug("PlaybackView", "remotePBSearch isFirstConnect = " + isFirst + "\nisFourVersion = " + fourVersion);
            LogUtils.debug("PlaybackView", "remotePBSearch channel = " + channel);
            if (fourVersion) {
                if (!isFirst) {
                    startPlaybackFromZero(start, channel);
                }
            } else {
                startPlaybackFromZero(start, channel);
            }
            int ret = player.pbSearch(channel, 0xff, nYear, nMonth, nDay, 0, 0, 0, nYear, nMonth, nDay, 23, 59, 59);
            LogUtils.info("PlaybackView", "remotePBSearch " + deviceInfo.getGid() + " " + nYear + " " + nMonth + " " + nDay + " pbSearch ret = " + ret);
            setStatusText("pbSearch ret " + ret);
        } else {
            LogUtils.error("PlaybackView", "mGlnkPlayer is null");
        }
    }

    /**
     * 搜索指定日期的录像文件
     *
     * @param start
     */
    public void remoteSearchSimple(Date start, boolean isFirst, int channel) {
        LogUtils.debug("PlaybackView", "remotePBSearch channel = " + channel);
        loadingView.setVisibility(VISIBLE);
        loadingAnim.start();
        remoteFileCount = 0;
        fileIndex = 0;
        currentDate = start;
        if (searchItems == null) {
            searchItems = Collections.synchronizedList(new ArrayList<>());
        } else {
            searchItems.clear();
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(start);
        int nYear = calendar.get(Calendar.YEAR);
        int nMonth = calendar.get(Calendar.MONTH) + 1;
        int nDay = calendar.get(Calendar.DAY_OF_MONTH);
        if (player != null) {
            LogUtils.debug("PlaybackView", "remotePBSearch isFirstConnect = " + isFirst + "\nisFourVersion = " + fourVersion);

            LogUtils.debug("PlaybackView", "remotePBSearch channel = " + channel);
            if (!isFirst) {
                startPlaybackFromZero(start, channel);
            }

            int ret = player.pbSearch(channel, 0xff, nYear, nMonth, nDay, 0, 0, 0, nYear, nMonth, nDay, 23, 59, 59);
            LogUtils.info("PlaybackView", "remotePBSearch " + deviceInfo.getGid() + " " + nYear + " " + nMonth + " " + nDay + " pbSearch ret = " + ret);
            setStatusText("pbSearch ret " + ret);
        } else {
            LogUtils.error("PlaybackView", "mGlnkPlayer is null");
        }
    }


    /**
     * Black full-size surface; each connect builds render around it.
     */
    private void initRenderView() {
        renderView = new AView(getContext());
        renderView.setBackgroundColor(Color.BLACK);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.leftMargin = 0;
        layoutParams.topMargin = 0;
        addView(renderView, layoutParams);
    }

    /**
     * Every layout pass rebuilds the fitted matrix, so any zoom or pan is reset when the view is
     * laid out again. getWidth and getHeight already hold the new bounds here, because View.layout
     * sets them before calling onLayout.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (render != null) {
            computeFitMatrix(render.getMatrix(), render.getVideoWidth(), render.getVideoHeigth());
        }
        super.onLayout(changed, l, t, r, b);
    }

    /**
     * 释放播放器与绘制对象，连接前会调用此方法
     */
    public void releasePlayer() {
        if (render != null) {
            render.release();
            render = null;
        }
        if (player != null) {
            loadingView.setVisibility(GONE);
            player.stopRecord();
            player.stopTracking();
            player.release();
            player = null;
            LogUtils.warn("PlaybackView", "releasePlayback ...");
        }
        playing = false;
    }

    /**
     * 停止录像与跟踪，并暂停回放
     */
    public void stopPlayback() {
        if (player != null) {
            finishRecording();
            stopTracking();
            pausePlayback();
            LogUtils.warn("PlaybackView", "stopPlayback ...");
        }
        stopped = true;
    }

    /**
     * 停止跟踪 和录像
     */
    public void stopRecordAndTrack() {
        if (player != null) {
            finishRecording();
            stopTracking();
            LogUtils.warn("PlaybackView", "stopRecordVideoAndTracking  stopPlayback ...");
        }
        stopped = true;
    }

    /**
     * tracking is cleared even when no player exists.
     */
    public void stopTracking() {
        if (player != null) {
            player.stopTracking();
        }
        tracking = false;
    }

    /**
     * Of the search state it resets only the alarm fields: fourVersion, searchDates and the date
     * counters keep their values, and no playback parameters are set before start. releasePlayer
     * leaves player and render null, so new ones are built on every call.
     */
    public void connectDevice(GDBeanDeviceInfo item) {
        alarmTotal = 0;
        alarmIndex = 0;
        alarmDone = false;
        releasePlayer();
        setStatusText(" ");
        deviceInfo = item;
        LogUtils.debug("PlaybackView", "connectToDevicePB mDeviceInfo.getGid() = " + deviceInfo.getGid());

        if (player == null) {
            player = new GlnkPlayer();
        }

        if (render == null) {
            render = new GlnkAViewRender(getContext(), renderView);
            // Each size change refits the video, which resets any zoom. It stores the size swapped
            // into videoWidth and videoHeight, then passes width and height to the listener.
            render.setOnVideoSizeChangedListener(new OnVideoSizeChangedListener() {
                @Override
                public void onVideoSizeChanged(int width, int height) {
                    LogUtils.debug("PlaybackView", "onVideoSizeChanged 开始上屏 = ");
                    computeFitMatrix(render.getMatrix(), width, height);
                    videoWidth = height;
                    videoHeight = width;

                    if (listener != null) {
                        listener.onPairResult(width, height);
                    }
                }
            });
        }
        // start comes last, after the data listener, the render and the credentials are in place.
        player.setDataChannelListener(channelListener);
        player.setGlnkAViewRender(render);
        player.setMetaData(deviceInfo.getGid(), "admin", deviceInfo.getGid_passwd(), 0, 2, 2);
        player.start();
    }

    /**
     * Like connectDevice, but it also resets fourVersion and starts a fresh date list and date
     * counters. date and channel are only logged; nothing date-specific is sent before start.
     */
    public void connectDeviceAtDate(GDBeanDeviceInfo item, Date date, int channel) {

        LogUtils.debug("PlaybackView", "connectToDevicePB channel = " + channel);
        alarmTotal = 0;
        alarmIndex = 0;
        alarmDone = false;
        fourVersion = false;
        releasePlayer();
        setStatusText(" ");
        deviceInfo = item;
        LogUtils.debug("PlaybackView", "connectToDevicePB mDeviceInfo.getGid() = " + deviceInfo.getGid());
        searchDates = new ArrayList<>();
        dateTotal = 0;
        dateIndex = 0;
        dateSearchDone = false;

        if (player == null) {
            player = new GlnkPlayer();
        }

        if (render == null) {
            render = new GlnkAViewRender(getContext(), renderView);
            render.setOnVideoSizeChangedListener(new OnVideoSizeChangedListener() {
                @Override
                public void onVideoSizeChanged(int width, int height) {
                    LogUtils.debug("PlaybackView", "onVideoSizeChanged 开始上屏 = ");
                    computeFitMatrix(render.getMatrix(), width, height);
                    videoWidth = height;
                    videoHeight = width;

                    if (listener != null) {
                        listener.onPairResult(width, height);
                    }
                }
            });
        }
        player.setDataChannelListener(channelListener);
        player.setGlnkAViewRender(render);
        player.setMetaData(deviceInfo.getGid(), "admin", deviceInfo.getGid_passwd(), 0, 2, 2);

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        LogUtils.debug("PlaybackView", "connectToDevicePB nCurYear = " + calendar.get(Calendar.YEAR) + "\nnCurMonth  = " + (calendar.get(Calendar.MONTH) + 1) + "\nnCurDay  = " + calendar.get(Calendar.DAY_OF_MONTH));
        LogUtils.debug("PlaybackView", "connectToDevicePB channel = " + channel);
        player.start();
    }

    /**
     * Same resets as connectDeviceAtDate. It also sets playback parameters for channel on today's
     * date before start.
     */
    public void connectDeviceForChannel(GDBeanDeviceInfo item, int channel) {
        LogUtils.debug("PlaybackView", "connectToDevicePB channel = " + channel);
        alarmTotal = 0;
        alarmIndex = 0;
        alarmDone = false;
        fourVersion = false;
        releasePlayer();
        setStatusText(" ");
        deviceInfo = item;
        LogUtils.debug("PlaybackView", "connectToDevicePB mDeviceInfo.getGid() = " + deviceInfo.getGid());
        searchDates = new ArrayList<>();
        dateTotal = 0;
        dateIndex = 0;
        dateSearchDone = false;

        if (player == null) {
            player = new GlnkPlayer();
        }

        if (render == null) {
            render = new GlnkAViewRender(getContext(), renderView);
            render.setOnVideoSizeChangedListener(new OnVideoSizeChangedListener() {
                @Override
                public void onVideoSizeChanged(int width, int height) {
                    LogUtils.debug("PlaybackView", "onVideoSizeChanged 开始上屏 = ");
                    computeFitMatrix(render.getMatrix(), width, height);
                    videoWidth = height;
                    videoHeight = width;

                    if (listener != null) {
                        listener.onPairResult(width, height);
                    }
                }
            });
        }
        player.setDataChannelListener(channelListener);
        player.setGlnkAViewRender(render);
        player.setMetaData(deviceInfo.getGid(), "admin", deviceInfo.getGid_passwd(), 0, 2, 2);

        // Today is taken from the phone's clock in the default time zone.
        Calendar calendar = Calendar.getInstance();
        int nCurYear = calendar.get(Calendar.YEAR);
        int nCurMonth = calendar.get(Calendar.MONTH) + 1;
        int nCurDay = calendar.get(Calendar.DAY_OF_MONTH);
        LogUtils.debug("PlaybackView", "connectToDevicePB nCurYear = " + nCurYear + "\nnCurMonth  = " + nCurMonth + "\nnCurDay  = " + nCurDay);
        LogUtils.debug("PlaybackView", "connectToDevicePB channel = " + channel);
        player.setPbPlayParam(channel, nCurYear, nCurMonth, nCurDay, 100, 10, 0);
        player.start();
    }

    /**
     * Builds a JSON request with a random id from 1 to 2000 and sends it as a length-prefixed,
     * NUL-terminated body. Math.random is below 1, so the cast gives at most 2000. onIOCtrl parses
     * the reply, and the 15 s message armed in onAuthorizedReverse reports when no successful
     * reply arrives.
     */
    public void sendForceUpdate() {
        int id = (int) (Math.random() * 2000 + 1);
        JSONObject json = new JSONObject();
        try {
            json.put("id", id);
            json.put("name", "forceToUpdate");
            json.put("mode", "get");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The NUL is part of the counted body. For a 50-character JSON text, bodyLength is 51 and
        // the buffer is 56 bytes: a 4-byte little-endian 51, the 51 bytes, and one final byte left
        // at 0. The byte count matches the char count because every character in the text is
        // ASCII.
        StringBuilder sb = new StringBuilder(json.toString());
        sb.append("\0");
        LogUtils.debug("PlaybackView", "forceToUpdate sb.toString() = " + sb.toString());
        int bodyLength = sb.toString().length();

        // 4字节小端长度 + JSON内容
        ByteBuffer byteBuffer = ByteBuffer.allocate(4 + bodyLength + 1);
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        byteBuffer.putInt(bodyLength);
        byteBuffer.put(sb.toString().getBytes());
        if (player != null) {
            player.sendData(0x3a07, byteBuffer.array());
        }
    }

    /**
     * Hides the image only. The animation keeps running unless the caller also stops loadingAnim,
     * as message 7000 does.
     */
    public void hideLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(GONE);
        }
    }

    /**
     * Serialises three channel attribute names into one JSON string with Gson and sends it through
     * the player. Nothing is sent without a player.
     */
    public void getChannelsMessage() {

        ChannelsDeviceSetBean bean = new ChannelsDeviceSetBean();
        ArrayList<String> items = new ArrayList<>();
        items.add("chn_enable");
        items.add("direct_lock_sw");
        items.add("direct_lock_name");
        bean.setItem_list(items);
        Gson gson = new Gson();
        String message = gson.toJson(bean);
        ChannelLog.debug("PlaybackView", "getChannelsMessage json = " + message);
        if (player != null) {
            player.chnOneAttrGetCommonReq(message);
        }
    }

    /**
     * Resets the alarm counters and requests one day's alarm records; the count arrives as message
     * 101 and each record as message 100. searchItems is not cleared here, so alarm items are
     * appended to whatever the last file search left and are sorted together with it when
     * delivered.
     */
    public void searchAlarms(Date start) {
        alarmTotal = 0;
        alarmIndex = 0;
        alarmDone = false;
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(start);
        int nYear = calendar.get(Calendar.YEAR);
        int nMonth = calendar.get(Calendar.MONTH) + 1;
        int nDay = calendar.get(Calendar.DAY_OF_MONTH);
        if (player != null) {
            int ret = player.pbSearchAlarm(0, -1, nYear, nMonth, nDay);
            LogUtils.info("PlaybackView", deviceInfo.getGid() + " " + nYear + " " + nMonth + " " + nDay + " pbSearch ret = " + ret);
        } else {
            LogUtils.error("PlaybackView", "mGlnkPlayer is null");
        }
    }

    /**
     * Requests the days that have recordings. Results arrive as messages 102 and 103 and are
     * collected only if a connect created searchDates.
     */
    public void searchDates(int channel) {
        if (player != null) {
            LogUtils.debug("PlaybackView", "pbSearchDate channel = " + channel);
            player.pbSearchDate(channel);
        }
    }

    /**
     * Holds the view through a WeakReference, so queued messages do not keep a detached view in
     * memory; once the view is collected, they are ignored. It runs on the looper of the thread
     * that built the view. It carries out the view changes requested by the search thread and the
     * player's callbacks.
     */
    private static class PlaybackHandler extends Handler {
        WeakReference<PlaybackView> viewRef;

        PlaybackHandler(PlaybackView playbackView) {
            viewRef = new WeakReference<>(playbackView);
        }

        @Override
        public void handleMessage(Message msg) {
            final PlaybackView playback = viewRef.get();
            if (playback == null) {
                return;
            }
            switch (msg.what) {
                // Authentication result from onAuthorized. Loading stops for every code. Code 1
                // clears the text, known failure codes show their message followed by the number,
                // and others show unknown error. The listener receives every code.
                case 7000:
                    //认证结果
                    final int connectResult = msg.arg1;
                    playback.authResult = connectResult;
                    LogUtils.debug("PlaybackView", "handleMessage CONNECT_CODE_AUTHORIZED result = " + connectResult);
                    playback.hideLoading();
                    playback.loadingAnim.stop();
                    if (connectResult == 1) {
                        playback.setStatusText(" ");
                    } else if (connectResult == 2) {
                        final String status = playback.appContext.getString(R.string.user_pwd_wrong);
                        playback.setStatusText(status + " " + connectResult);
                    } else if (connectResult == 4) {
                        final String status = playback.appContext.getString(R.string.version_inconsistency);
                        playback.setStatusText(status + " " + connectResult);
                    } else if (connectResult == 5) {
                        final String status = playback.appContext.getString(R.string.exceeded_maximum_number_of_users);
                        playback.setStatusText(status + " " + connectResult);
                    } else if (connectResult == 6) {
                        final String status = playback.appContext.getString(R.string.offine);
                        playback.setStatusText(status + " " + connectResult);
                    } else if (connectResult == 7) {
                        final String status = playback.appContext.getString(R.string.the_device_already_exists);
                        playback.setStatusText(status + " " + connectResult);
                    } else if (connectResult == 8) {
                        final String status = playback.appContext.getString(R.string.device_performance_is_overloaded_device_busy);
                        playback.setStatusText(status + " " + connectResult);
                    } else if (connectResult == 9) {
                        final String status = playback.appContext.getString(R.string.channel_not_supported_by_device);
                        playback.setStatusText(status + " " + connectResult);
                    } else if (connectResult == 10) {
                        final String status = playback.appContext.getString(R.string.protocol_parsing_error);
                        playback.setStatusText(status + " " + connectResult);
                    } else if (connectResult == 11) {
                        final String status = playback.appContext.getString(R.string.encoding_not_started);
                        playback.setStatusText(status + " " + connectResult);
                    } else if (connectResult == 12) {
                        final String status = playback.appContext.getString(R.string.an_error_occurred_during_task_processing);
                        playback.setStatusText(status + " " + connectResult);
                    } else if (connectResult == 13) {
                        final String status = playback.appContext.getString(R.string.configuration_failed);
                        playback.setStatusText(status + " " + connectResult);
                    } else if (connectResult == 14) {
                        final String status = playback.appContext.getString(R.string.does_not_support_two_way_voice);
                        playback.setStatusText(status + " " + connectResult);
                    } else if (connectResult == 15) {
                        final String status = playback.appContext.getString(R.string.search_time_spans_days);
                        playback.setStatusText(status + " " + connectResult);
                    } else if (connectResult == 16) {
                        final String status = playback.appContext.getString(R.string.index_out_of_range);
                        playback.setStatusText(status + " " + connectResult);
                    } else if (connectResult == 17) {
                        final String status = playback.appContext.getString(R.string.memory_allocation_failed);
                        playback.setStatusText(status + " " + connectResult);
                    } else if (connectResult == 18) {
                        final String status = playback.appContext.getString(R.string.search_failed);
                        playback.setStatusText(status + " " + connectResult);
                    } else if (connectResult == 19) {
                        final String status = playback.appContext.getString(R.string.there_is_no_such_user);
                        playback.setStatusText(status + " " + connectResult);
                    } else if (connectResult == 20) {
                        final String status = playback.appContext.getString(R.string.user_is_logging_out);
                        playback.setStatusText(status + " " + connectResult);
                    } else if (connectResult == 21) {
                        final String status = playback.appContext.getString(R.string.failed_to_get_data);
                        playback.setStatusText(status + " " + connectResult);
                    } else if (connectResult == 22) {
                        final String status = playback.appContext.getString(R.string.verification_of_permissions_failed);
                        playback.setStatusText(status + " " + connectResult);
                    } else if (connectResult == 23) {
                        final String status = playback.appContext.getString(R.string.unlock_verification_failed);
                        playback.setStatusText(status + " " + connectResult);
                    } else if (connectResult == 24) {
                        final String status = playback.appContext.getString(R.string.there_is_no_video_in_the_current_channel);
                        playback.setStatusText(status + " " + connectResult);
                    } else if (connectResult == 25) {
                        final String status = playback.appContext.getString(R.string.wifi_configuration_failed);
                        playback.setStatusText(status + " " + connectResult);
                    } else if (connectResult == 32) {
                        //解密验证错误
                        final String status = playback.appContext.getString(R.string.encryption_verification_failed);
                        playback.setStatusText(status + " " + connectResult);
                    } else if (connectResult == 0x30) {
                        final String status = playback.appContext.getString(R.string.reamtype_is_not_supported_or_filled_in_incorrectly);
                        playback.setStatusText(status + " " + connectResult);
                    } else if (connectResult == 0x31) {
                        final String status = playback.appContext.getString(R.string.datatype_is_not_supported_or_filled_in_incorrectly);
                        playback.setStatusText(status + " " + connectResult);
                    } else if (connectResult == 0x32) {
                        final String status = playback.appContext.getString(R.string.device_side_error_some_callbacks_were_not_registered);
                        playback.setStatusText(status + " " + connectResult);
                    } else if (connectResult == 0x33) {
                        final String status = playback.appContext.getString(R.string.device_side_error_the_device_is_not_authorized_to_use);
                        playback.setStatusText(status + " " + connectResult);
                    } else if (connectResult == 0x34) {
                        final String status = playback.appContext.getString(R.string.the_request_parameters_are_incorrect);
                        playback.setStatusText(status + " " + connectResult);
                    } else if (connectResult == 0x35) {
                        final String status = playback.appContext.getString(R.string.the_sd_card_is_abnormal_or_does_not_exist);
                        playback.setStatusText(status + " " + connectResult);
                    } else if (connectResult == 0x36) {
                        final String status = playback.appContext.getString(R.string.while_the_sd_card_is_being_formatted_do_not_send_formatting_instructions_repeatedly);
                        playback.setStatusText(status + " " + connectResult);
                    } else if (connectResult == 0x37) {
                        final String status = playback.appContext.getString(R.string.currently_unsupported_commands);
                        playback.setStatusText(status + " " + connectResult);
                    } else if (connectResult == 0x38 || connectResult == 0x39 || connectResult == 0x3a) {
                        final String status = playback.appContext.getString(R.string.the_channel_is_occupied_used_by_doorbell_multiple_camera_products);
                        playback.setStatusText(status + " " + connectResult);
                        playback.loadingView.setVisibility(GONE);
                        if (playback.loadingAnim != null) {
                            playback.loadingAnim.stop();
                        }
                    } else {
                        playback.setStatusText("unknown error " + connectResult);
                    }
                    if (playback.listener != null) {
                        playback.listener.onStatusChanged(connectResult);
                    }
                    break;
                case 4146:
                    //显示状态文字
                    playback.setStatusText(String.valueOf(msg.obj));
                    break;

                // Other queued 4148 messages are removed first, so when cases 6 and 7 both
                // announce completion, sorting and delivery run once.
                case 4148:
                    //录像文件搜索完成
                    removeMessages(4148);
                    playback.sortAndDeliverRemote();
                    break;

                case 4147:
                    //显示状态文字并隐藏加载动画
                    playback.setStatusText(String.valueOf(msg.obj));
                    playback.loadingView.setVisibility(GONE);
                    playback.loadingAnim.stop();
                    break;

                // Zoom steps queued by animateZoom, about 1.5% each and always centred. Going from
                // a fitRatio of 1 to 4 takes about 94 steps of 1.015, roughly 1.9 s at one step
                // per 20 ms.
                case 4152:
                    //放大一步
                    playback.zoomBy(1.015f, true);
                    break;
                case 4151:
                    //缩小一步
                    playback.zoomBy(0.985f, true);
                    break;

                // Passes on a disconnect code or the value from onPBEnds.
                case 4149:
                    LogUtils.debug("PlaybackView", "handleMessage (videoView.listener) = " + playback.listener);
                    if (playback.listener != null) {
                        playback.listener.onCountChanged(msg.arg1);
                    }
                    break;

                // Fires when no successful forceToUpdate reply arrived within 15 s of
                // onAuthorizedReverse arming it. onIOCtrl removes it when a success reply arrives.
                case 4150:
                    //forceToUpdate 请求超时
                    removeMessages(4150);
                    if (playback.listener != null) {
                        playback.listener.onModeChanged(600);
                    }
                    break;

                default:
                    break;
            }
            super.handleMessage(msg);
        }
    }

    /**
     * Runs on playbackHandler because it touches views: it clears the status text and stops the
     * loading animation. Then, if any items arrived, it sorts searchItems in place by start time.
     * Finally it gives the listener the count, the list object itself and currentDate.
     */
    private void sortAndDeliverRemote() {
        setStatusText(" ");
        loadingView.setVisibility(GONE);
        loadingAnim.stop();
        if (searchItems != null && searchItems.size() > 0) {
            LogUtils.debug("PlaybackView", "onRemotePBDataReady 数据准备好了 = ");
            // Start times compare as HHMMSS strings, so 09:05:00 (090500) sorts before 10:15:00
            // (101500). The date is not compared, so the order is by time of day only.
            Collections.sort(searchItems, new Comparator<PlaybackDataItem>() {
                @Override
                public int compare(PlaybackDataItem o1, PlaybackDataItem o2) {
                    String str1 = formatTwoDigits(o1.getStartHour())
                            + formatTwoDigits(o1.getStartMinute())
                            + formatTwoDigits(o1.getStartSecond());
                    String str2 = formatTwoDigits(o2.getStartHour())
                            + formatTwoDigits(o2.getStartMinute())
                            + formatTwoDigits(o2.getStartSecond());
                    return str1.compareTo(str2);
                }
            });
            if (listener != null) {
                listener.onDeviceAdded(deviceInfo, searchItems.size(), searchItems, currentDate);
                LogUtils.debug("PlaybackView", "run 准备好了 1 = ");
            }
        }
    }

    /**
     * Runs on PlaybackThread, called directly from messages 100 and 101, and touches no views. It
     * sorts the same shared list, which may also hold the last search's file items, and reports
     * through onDeviceUpdated.
     */
    private void sortAndDeliverAlarms() {
        if (searchItems != null && searchItems.size() > 0) {
            LogUtils.debug("PlaybackView", "onAlarmDataReady 数据准备好了 = ");
            Collections.sort(searchItems, new Comparator<PlaybackDataItem>() {
                @Override
                public int compare(PlaybackDataItem o1, PlaybackDataItem o2) {
                    String str1 = formatTwoDigits(o1.getStartHour())
                            + formatTwoDigits(o1.getStartMinute())
                            + formatTwoDigits(o1.getStartSecond());
                    String str2 = formatTwoDigits(o2.getStartHour())
                            + formatTwoDigits(o2.getStartMinute())
                            + formatTwoDigits(o2.getStartSecond());
                    return str1.compareTo(str2);
                }
            });
            if (listener != null) {
                listener.onDeviceUpdated(deviceInfo, searchItems.size(), searchItems, currentDate);
                LogUtils.debug("PlaybackView", "run 准备好了 2 = ");
            }
        }
    }

    /**
     * 逐步缩放到指定比例
     */
    private void animateZoom(final float ratio) {
        zooming = true;
        if (AppConfig.separateAxisZoom) {
            zoomingIn = false;
        } else {
            if (ratio > zoomRatio) {
                zoomingIn = true;
            } else {
                zoomingIn = false;
            }
        }
        ExecutorHolder.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if (zoomingIn) {
                    // This loop ends because zoomBy caps zoomRatio at 4, or once render is
                    // released. A target above 4 would not be reached, but the double-tap targets
                    // are never above 4.
                    while (ratio > zoomRatio && render != null) {
                        playbackHandler.sendEmptyMessage(4152);
                        try {
                            Thread.sleep(20);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    zoomTo(ratio);
                    zooming = false;
                } else {
                    while (!isAtFitScale()) {
                        playbackHandler.sendEmptyMessage(4151);
                        try {
                            Thread.sleep(20);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    if (!AppConfig.separateAxisZoom) {
                        zoomTo(ratio);
                    }
                    zooming = false;
                }
            }
        });
    }

    /**
     * 计算初始状态时界面的显示，在布局或视频大小改变时会调用此方法
     */
    private void computeFitMatrix(Matrix mtx, int w, int h) {
        zoomRatio = 1;
        scale = 1.0f;
        mtx.reset();
        int vw = getWidth();
        int vh = getHeight();
        if (AppConfig.separateAxisZoom) {
            // View 1920x1080 and video 1280x720 give 1.5 on both axes. A 640x480 video would give
            // 3 and 2.25, stretching the width more than the height.
            float scaleX = (float) vw / (1.0f * w);
            float scaleY = (float) vh / (1.0f * h);
            mtx.postScale(scaleX, scaleY);
            ratioX = scaleX;
            ratioY = scaleY;
            fitX = ratioX;
            fitY = ratioY;
            mtx.postTranslate(0, 0);
        } else {
            // A video no larger than the view in either axis is scaled by the smaller of the two
            // ratios.
            if (w <= vw && h <= vh) {
                float scaleX = (float) vw / (1.0f * w);
                float scaleY = (float) vh / (1.0f * h);
                // View 1920x1080, video 640x480: scaleX 3 > scaleY 2.25, so 2.25 is used. The
                // video becomes 1440 wide and moves right by 240, and both scaled sizes are set to
                // 480 * 2.25 = 1080.
                if (scaleX > scaleY) {
                    scaleX = scaleY;
                    mtx.postScale(scaleX, scaleX);
                    float scaledX = scaleX * w;
                    float fMoveX = (vw - scaledX) / 2;
                    mtx.postTranslate(fMoveX, 0);
                    scaledWidth = (int) (h * scaleX);
                    scaledHeight = scaledWidth;
                    offsetXY[0] = fMoveX;
                    offsetXY[1] = 0;
                    zoomRatio = scaleX;
                    fitRatio = scaleX;
                } else {
                    // Reached when the width ratio is smaller or equal. View 1920x1080 and video
                    // 640x360 give 3 and 3: scale 3, height 1080 and no vertical offset.
                    mtx.postScale(scaleX, scaleX);
                    float scaledY = scaleX * h;
                    float fMoveY = (vh - scaledY) / 2;
                    mtx.postTranslate(0, fMoveY);
                    scaledWidth = (int) scaledY;
                    scaledHeight = scaledWidth;
                    offsetXY[0] = 0;
                    offsetXY[1] = fMoveY;
                    zoomRatio = scaleX;
                    fitRatio = scaleX;
                }
            } else {
                // A larger video is scaled by the axis that exceeds the view by more pixels. View
                // 1280x720, video 1920x1080: 640 > 360, so the scale is 1280/1920 ≈ 0.667, the
                // height becomes 720 and the vertical offset is 0.
                if (w - vw > h - vh) {
                    float scaleX = (float) vw / (1.0f * w);
                    mtx.postScale(scaleX, scaleX);
                    float scaledY = scaleX * h;
                    float fMoveY = (vh - scaledY) / 2;
                    mtx.postTranslate(0, fMoveY);
                    scaledWidth = (int) scaledY;
                    scaledHeight = scaledWidth;
                    offsetXY[0] = 0;
                    offsetXY[1] = fMoveY;
                    zoomRatio = scaleX;
                    fitRatio = scaleX;
                } else {
                    // The height fits exactly and the width is centred. A width still larger than
                    // the view after scaling gives a negative offset.
                    float scale = (float) vh / (1.0f * h);
                    mtx.postScale(scale, scale);
                    float scaledX = scale * w;
                    float fMoveX = (vw - scaledX) / 2;
                    mtx.postTranslate(fMoveX, 0);
                    scaledHeight = (int) (scale * h);
                    scaledWidth = scaledHeight;
                    offsetXY[0] = fMoveX;
                    offsetXY[1] = 0;
                    zoomRatio = scale;
                    fitRatio = scale;
                }
            }
        }
    }

    /**
     * In separate-axis mode only the x axis is compared. Every zoom path and computeFitMatrix
     * change ratioX and ratioY together by the same factor, so ratioX alone shows whether the view
     * is beyond fit.
     */
    private boolean isBeyondFit() {
        if (AppConfig.separateAxisZoom) {
            if (ratioX > fitX) {
                return true;
            }
            return false;
        } else {
            if (zoomRatio > fitRatio) {
                return true;
            }
            return false;
        }
    }

    /**
     * Is the view at the initial state
     */
    private boolean isAtFitScale() {
        if (AppConfig.separateAxisZoom) {
            if (ratioX == fitX && ratioY == fitY) {
                return true;
            }
            return false;
        } else {
            if (zoomRatio == fitRatio) {
                return true;
            }
            return false;
        }
    }

    /**
     * 判断是否在播放中
     */
    public boolean isPlaying() {
        return playing;
    }

    /**
     * 获取跟踪是否开启
     */
    public boolean isTracking() {
        return tracking;
    }

    /**
     * 缩放到指定级别
     *
     * @param ratio
     */
    private void zoomTo(float ratio) {
        if (ratio == Float.POSITIVE_INFINITY
                || ratio == Float.NEGATIVE_INFINITY
                || ratio == Float.NaN) {
            return;
        }
        if (render == null) {
            return;//如果已经释放，则返回
        }
        if (ratio < 0) {
            return;//如果小于0
        }
        if (AppConfig.separateAxisZoom) {
            float scale;
            if (zoomRatio > ratio) {
                scale = zoomRatio / ratio;
            } else {
                scale = ratio / zoomRatio;
            }
            ratioX = ratioX * scale;
            ratioY = ratioY * scale;
            if (ratioX > 4.0f || ratioY > 4.0f) {
                ratioX = ratioX / scale;
                ratioY = ratioY / scale;
            } else {
                if (!isBeyondFit()) {
                    ratioX = fitX;
                    ratioY = fitY;

                    Matrix mtx = render.getMatrix();
                    mtx.reset();
                    mtx.postScale(ratioX, ratioY);
                    applyZoomMatrix(scale, mtx, videoHeight * ratioX, videoWidth * ratioY, true);
                } else {
                    Matrix mtx = render.getMatrix();
                    mtx.reset();
                    mtx.postScale(ratioX, ratioY);
                    applyZoomMatrix(scale, mtx, videoHeight * ratioX, videoWidth * ratioY, true);
                }
            }
        } else {
            float scale;
            if (zoomRatio > ratio) {
                scale = zoomRatio / ratio;
            } else {
                scale = ratio / zoomRatio;
            }
            zoomRatio = ratio;
            if (ratio > 4.0f) {
                ratio = 4.0f;
            } else {
                if (!isBeyondFit()) {
                    ratio = fitRatio;
                }
            }
            Matrix mtx = render.getMatrix();
            mtx.reset();
            mtx.postScale(ratio, ratio);
            applyZoomMatrix(scale, mtx, videoHeight * ratio, videoWidth * ratio, true);
        }
    }

    /**
     * 缩放一定比例
     *
     * @param scale  均改变相同的倍数
     * @param center true表示在中心 false表示不在中心
     */
    private void zoomBy(float scale, boolean center) {
        if (scale == Float.POSITIVE_INFINITY
                || scale == Float.NEGATIVE_INFINITY
                || scale == Float.NaN) {
            return;
        }
        if (render == null) {
            return;//如果已经释放，则返回
        }
        if (scale < 0) {
            return;//如果小于0
        }
        if (AppConfig.separateAxisZoom) {
            ratioX = ratioX * scale;
            ratioY = ratioY * scale;
            if (ratioX > 4.0f || ratioY > 4.0f) {
                ratioX = ratioX / scale;
                ratioY = ratioY / scale;
            } else {
                if (!isBeyondFit()) {
                    ratioX = fitX;
                    ratioY = fitY;

                    Matrix mtx = render.getMatrix();
                    mtx.reset();
                    mtx.postScale(ratioX, ratioY);
                    applyZoomMatrix(scale, mtx, videoHeight * ratioX, videoWidth * ratioY, center);
                } else {
                    Matrix mtx = render.getMatrix();
                    mtx.reset();
                    mtx.postScale(ratioX, ratioY);
                    applyZoomMatrix(scale, mtx, videoHeight * ratioX, videoWidth * ratioY, center);
                }
            }
        } else {
            zoomRatio *= scale;
            if (zoomRatio > 4.0f) {
                zoomRatio = 4.0f;
            } else {
                if (!isBeyondFit()) {
                    zoomRatio = fitRatio;
                }
            }
            Matrix mtx = render.getMatrix();
            mtx.reset();
            mtx.postScale(zoomRatio, zoomRatio);
            // videoHeight holds the video width, so the first size is the displayed width and the
            // second the displayed height.
            applyZoomMatrix(scale, mtx, videoHeight * zoomRatio, videoWidth * zoomRatio, center);
        }
    }

    /**
     * @param scale           缩放参数，
     * @param mtx             矩阵对象
     * @param scaledWidth     数据显示大小
     * @param scaledHeight    数据显示大小
     * @param isMoveToCenter  true表示移到中心 false表示不在中心
     */
    private void applyZoomMatrix(float scale, Matrix mtx, float scaledWidth, float scaledHeight, boolean isMoveToCenter) {
        int vw = getWidth();
        int vh = getHeight();

        float moveX = 0;
        float moveY = 0;
        if (isMoveToCenter) {
            moveX = (vw - scaledWidth) / 2;
            moveY = (vh - scaledHeight) / 2;
        } else {
            // Pivot mode works per axis and tests the displayed size from before this step. An
            // axis that was smaller than the view is centred. Otherwise the pivot point stays
            // fixed: offset * scale + pivot * (1 - scale), clamped so no edge enters the view.
            // Example: offset -100, pivot 500, scale 1.1 gives -110 - 50 = -160.
            if (this.scaledWidth < vw) {
                float scaleX = (vw - scaledWidth) / 2;
                moveX = scaleX;
            } else {
                float scaleX = offsetXY[0] * scale + pivotXY[0] * (1 - scale);
                if (scaleX > 0) {
                    moveX = 0;
                } else if (vw - scaleX > scaledWidth) {
                    moveX = vw - scaledWidth;
                } else {
                    moveX = scaleX;
                }
            }

            if (this.scaledHeight < vh) {
                float scaleY = (vh - scaledHeight) / 2;
                moveY = scaleY;
            } else {
                float scaleY = offsetXY[1] * scale + pivotXY[1] * (1 - scale);
                if (scaleY > 0) {
                    moveY = 0;
                } else if (vh - scaleY > scaledHeight) {
                    moveY = vh - scaledHeight;
                } else {
                    moveY = scaleY;
                }
            }
        }
        mtx.postTranslate(moveX, moveY);
        offsetXY[0] = moveX;
        offsetXY[1] = moveY;
        this.scaledWidth = scaledWidth;
        this.scaledHeight = scaledHeight;
        render.matrixChangeTo(mtx);
        LogUtils.debug("PlaybackView", " X =====" + moveX + "\n  Y ===== " + moveY);
        LogUtils.debug("PlaybackView", " lastRatioX =====" + ratioX + "\n  lastRatioY ===== " + ratioY);
    }

    /**
     * 捕获一帧，如果失败，返回null
     */
    public Bitmap snapshot() {
        if (render != null) {
            return render.getFrame();
        }
        return null;
    }


    /**
     * 0 without a player; otherwise the player's own position value.
     */
    public int getCurrentPosition() {
        if (player != null) {
            return player.getCurrentPosition();
        }
        return 0;
    }

    /**
     * Seeks to the full date and time in date. Without a player nothing happens, and the loading
     * image is not hidden either.
     */
    public void seekPlayback(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        final int year = cal.get(Calendar.YEAR);
        final int month = cal.get(Calendar.MONTH) + 1;
        final int day = cal.get(Calendar.DAY_OF_MONTH);
        final int hour = cal.get(Calendar.HOUR_OF_DAY);
        final int minute = cal.get(Calendar.MINUTE);
        final int second = cal.get(Calendar.SECOND);
        if (player != null) {
            player.pbSeekto(year, month, day, hour, minute, second);
            loadingView.setVisibility(GONE);
            loadingAnim.stop();
        }
    }

    /**
     * Starts playback at the exact date and time given. playing becomes true whatever pbPlay
     * returns, which lets startRecord proceed; the return code is only logged.
     */
    public void startPlayback(Date date, int channel) {
        LogUtils.debug("PlaybackView", "startPBPlay channel = " + channel);
        loadingView.setVisibility(GONE);
        loadingAnim.stop();
        if (player != null) {
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            final int year = cal.get(Calendar.YEAR);
            final int month = cal.get(Calendar.MONTH) + 1;
            final int day = cal.get(Calendar.DAY_OF_MONTH);
            final int hour = cal.get(Calendar.HOUR_OF_DAY);
            final int minute = cal.get(Calendar.MINUTE);
            final int second = cal.get(Calendar.SECOND);


            int ret = player.pbPlay(0, channel, year, month, day, hour, minute, second);
            LogUtils.info("PlaybackView", " pbPlay  " + year + " " + month + " " + day + " " + hour + " " + minute + " " + second + " pbPlay ret = " + ret);
            playing = true;
            stopped = false;
            setStatusText(" ");
        } else {
            LogUtils.error("PlaybackView", "mGlnkPlayer is null");
        }
    }

    /**
     * Plays the day of date starting from 00:00:00. The time of day in date is only logged. now
     * holds today for the log line only.
     */
    public void startPlaybackFromZero(Date date, int channel) {
        LogUtils.debug("PlaybackView", "startPBPlayZero channel = " + channel);
        if (player != null) {
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            final int year = cal.get(Calendar.YEAR);
            final int month = cal.get(Calendar.MONTH) + 1;
            final int day = cal.get(Calendar.DAY_OF_MONTH);
            final int hour = cal.get(Calendar.HOUR_OF_DAY);
            final int minute = cal.get(Calendar.MINUTE);
            final int second = cal.get(Calendar.SECOND);

            int startHour = 0;
            int startMin = 0;
            int startSec = 0;
            Calendar now = Calendar.getInstance();
            final int nowYear = now.get(Calendar.YEAR);
            final int nowMonth = now.get(Calendar.MONTH) + 1;
            final int nowDay = now.get(Calendar.DAY_OF_MONTH);

            LogUtils.debug("PlaybackView", "startPBPlayZero year = " + nowYear + "\nmonth = " + nowMonth + "\nday = " + nowDay
                    + "\nnYear r  = " + year
                    + "\nnMonth = " + month
                    + "\nnDay = = = " + day);
            int ret = player.pbPlay(0, channel, year, month, day, startHour, startMin, startSec);
            LogUtils.info("PlaybackView", "startPBPlayZero  pbPlay  " + year + " " + month + " " + day + " " + hour + " " + minute + " " + second + " pbPlay ret = " + ret);
            playing = true;
            stopped = false;
            setStatusText(" ");
        } else {
            LogUtils.error("PlaybackView", "mGlnkPlayer is null");
        }
    }

    /**
     * Returns false when there is no player or playback is paused, before the name is checked, so
     * a null name then gives false instead of an exception. A name of only spaces throws; one
     * visible character is enough. A player return of 0 counts as success and turns on the REC
     * label.
     */
    public boolean startRecord(String fileName) {

        if (player == null || !playing) {
            return false;
        }
        if (fileName == null) {
            throw new IllegalArgumentException("filename must be not null");
        }
        if (fileName.trim().length() < 1) {
            throw new IllegalArgumentException("filename length must > 1");
        }
        recordPath = fileName;
        LogUtils.debug("PlaybackView", "startVideoRecord recordPath = " + recordPath);
        boolean res = player.startRecord(recordPath, 1) == 0;
        setRecordIndicator(res);
        recording = res;
        return res;
    }

    /**
     * 停止录制，并保存录制文件
     */
    public void finishRecording() {
        try {
            if (player != null && recording) {
                player.stopRecord();
                recording = false;
                String uploadName;
                if ("1".equals(deviceInfo.getGid_type())) {
                    uploadName = deviceInfo.getBuliding_name();
                } else {
                    uploadName = deviceInfo.getDevname();
                }
                if (TextUtils.isEmpty(uploadName)) {
                    uploadName = deviceInfo.getGid();
                }
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                    ImageSaver.saveToMediaStore(appContext, uploadName, recordPath);
                } else {
                    ImageSaver.saveToFile(appContext, recordPath);
                }
            }
            // Runs even when nothing was recording, so the REC label ends hidden unless an
            // exception was thrown first.
            setRecordIndicator(recording);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public boolean isRecording() {
        return recording;
    }

    /**
     * Passes angle straight to the player; nothing happens without one.
     */
    public void setTrackValue(double angle) {
        if (null != player) {
            player.setTrackVolue(angle);
        }
    }

    /**
     * playing is cleared before the null check, so it changes even without a player, in which case
     * the method returns -1.
     */
    public int pausePlayback() {
        playing = false;
        if (player == null) {
            return -1;
        }
        return player.pbPause();
    }

    /**
     * playing is set before the null check, so it becomes true even without a player, in which
     * case the method returns -1.
     */
    public int resumePlayback() {
        playing = true;
        if (player == null) {
            return -1;
        }
        return player.pbResume();
    }

    /**
     * tracking becomes true whatever the player returns; -100 means there was no player.
     */
    public int startTracking() {
        if (player != null) {
            int ret = player.startTracking2(3);
            tracking = true;
            return ret;
        }
        return -100;
    }

    public boolean isStopped() {
        return stopped;
    }

    public Date getCurrentDate() {
        return currentDate;
    }

    /**
     * Sets the day on which message 100 places alarm times.
     */
    public void setCurrent_date(Date date) {
        this.currentDate = date;
    }


    public void setPlaybackViewListener(DeviceEventListener listener) {
        this.listener = listener;
    }

    /**
     * Called on player threads. Each callback that changes the view either posts to a handler or
     * posts setStatusText to the view.
     */
    private DataChannelListener channelListener = new DataChannelListener() {
        // Posts a generic text with the code to the view. Message 7000 then sets the code-specific
        // text and stops the loading animation.
        @Override
        public void onAuthorized(int result) {
            LogUtils.debug("PlaybackView", "onAuthorized : " + result);
            String status = PlaybackView.this.appContext.getString(R.string.on_authorized) + "(" + result + ")";
            PlaybackView.this.post(() -> setStatusText(status));
            if (playbackHandler != null) {
                Message msg = playbackHandler.obtainMessage(7000, result, 0);
                playbackHandler.sendMessage(msg);
            }
        }

        @Override
        public void onAuthorizedReverse(int reversed) {
            super.onAuthorizedReverse(reversed);
            LogUtils.debug("PlaybackView", "onAuthorizedReverse reverse = " + reversed);
            if (33 == reversed) {
                if (playbackHandler != null) {
                    // 15秒内未收到forceToUpdate回应则通知监听者
                    playbackHandler.removeMessages(4150);
                    playbackHandler.sendEmptyMessageDelayed(4150, 15000);
                }
                sendForceUpdate();
            }
        }


        @Override
        protected void onIOCtrl(int ctrlType, byte[] data) {
            super.onIOCtrl(ctrlType, data);
            if (ctrlType == 0x3a08) {
                if (data == null || data.length < 4) {
                    return;
                }
                int size = ByteReader.readLittleEndianInt(data, 0);
                // Keeps new String within data: for 60 bytes, sizes 0 to 56 are accepted and 57 is
                // rejected.
                if (size < 0 || size > data.length - 4) {
                    LogUtils.error("PlaybackView", "onIOCtrl invalid length = " + size + ", data length = " + data.length);
                    return;
                }
                try {
                    // Only a forceToUpdate reply whose result is success, in any letter case,
                    // cancels the timeout. A missing key makes getString throw JSONException,
                    // which is caught and leaves the timeout armed.
                    String datas = new String(data, 4, size);
                    JSONObject object = new JSONObject(datas);
                    String item = object.getString("name");
                    String result = object.getString("result");
                    if ("forceToUpdate".equalsIgnoreCase(item)) {
                        if ("success".equalsIgnoreCase(result)) {
                            playbackHandler.removeMessages(4150);
                        }
                    }
                } catch (JSONException exception) {
                    exception.printStackTrace();
                }
            }
        }

        @Override
        public void onConnecting() {
            super.onConnecting();
            loadingView.bringToFront();
            LogUtils.debug("PlaybackView", "onConnecting  = ");
        }

        @Override
        public void onConnected(int cid, String address, int ctime) {
            super.onConnected(cid, address, ctime);
            LogUtils.debug("PlaybackView", "onConnected  = ");
        }

        @Override
        public void onDisconnected(int errCode) {
            super.onDisconnected(errCode);
            LogUtils.debug("PlaybackView", "onDisconnected : " + errCode);
            PlaybackView.this.post(() -> setStatusText("Disconnect " + errCode));
            Message msg = playbackHandler.obtainMessage(4149);
            msg.arg1 = errCode;
            msg.sendToTarget();
            playing = false;
            if (errCode == -5400) {
                final String status = PlaybackView.this.appContext.getString(R.string.no_network);
                PlaybackView.this.post(() -> setStatusText(status + "(" + errCode + ")"));
            } else if (errCode == -2) {
                final String status = PlaybackView.this.appContext.getString(R.string.offine);
                PlaybackView.this.post(() -> setStatusText(status + "(" + errCode + ")"));
            } else if (errCode == -20 || errCode == 2) {
                final String status = PlaybackView.this.appContext.getString(R.string.register_the_failure_in_the_equipment);
                PlaybackView.this.post(() -> setStatusText(status + "(" + errCode + ")"));
            } else {
                PlaybackView.this.post(() -> setStatusText("onDisconnected (" + errCode + ")"));
            }
        }

        /**
         * 播放结束回调
         *
         * @param nReverse
         */
        @Override
        protected void onPBEnds(int nReverse) {//pb回放结束回调
            LogUtils.info("PlaybackView", "onPBEnds reverse = " + nReverse);
            playing = false;
            Message message = playbackHandler.obtainMessage(4146);
            message.obj = PlaybackView.this.getContext().getString(R.string.play_end) + " " + nReverse;
            message.sendToTarget();
            Message msg = playbackHandler.obtainMessage(4149);
            msg.arg1 = nReverse;
            msg.sendToTarget();
        }

        @Override
        protected void onPBPlayRsp(int result, int record_time) {
            LogUtils.info("PlaybackView", "onPBPlayRsp result=" + result + ", fileDuration=" + record_time);
            if (53 == result) {
                Message message = new Message();
                message.obj = PlaybackView.this.getResources().getString(R.string.device_no_sdcard);
                message.what = 4147;
                playbackHandler.sendMessageDelayed(message, 100);
            }
            if (listener != null) {
                listener.onPairResult(videoHeight, videoWidth);
            }
        }

        /**
         * 搜索回调，每个录像文件回调一次
         */
        @Override
        protected void onPBSearchItem(int channel, int sYear, int sMonth, int sDay,
                                      int sHour, int sMin, int sSec, int type, int eYear, int eMonth,
                                      int eDay, int eHour, int eMin, int eSec, int dType) {
            fileIndex = fileIndex + 1;
            LogUtils.debug("PlaybackView", "onPBSearchItem vod_file_item_name = " + String.format(Locale.getDefault(), "%d,%d,%d-%d-%d %d:%d:%d,%d-%d-%d %d:%d:%d", fileIndex, channel, sYear, sMonth, sDay, sHour, sMin, sSec, eYear, eMonth, eDay, eHour, eMin, eSec));
            PlaybackDataItem item = new PlaybackDataItem(fileIndex, channel);
            item.setRecordInfo(sYear, sMonth, sDay, sHour, sMin, sSec, type, eYear, eMonth, eDay, eHour, eMin, eSec, dType);
            Message msg = uiHandler.obtainMessage(6);
            msg.obj = item;
            uiHandler.sendMessage(msg);
        }

        /**
         * 搜索结果回调
         * @param result 0表示sd卡无数据
         * @param count 文件数量
         */
        @Override
        protected void onPBSearchRsp(int result, int count) {
            LogUtils.info("PlaybackView", "onPBSearchRsp result = " + result + ",count = " + count);
            remoteFileCount = count;
            Message msg = uiHandler.obtainMessage(7);
            msg.arg1 = result;
            msg.arg2 = count;
            msg.sendToTarget();
        }

        @Override
        protected void onPBCtrlRsp(int result, int nCtrlCmd) {
            LogUtils.info("PlaybackView", "onPBCtrlRsp result=" + result + ", nCtrlCmd=" + nCtrlCmd);
        }

        @Override
        protected void onSdAlarmRsp(int nCount) {
            super.onSdAlarmRsp(nCount);
            LogUtils.debug("PlaybackView", "onSdAlarmRsp nCount = " + nCount);
            alarmTotal = nCount;
            if (uiHandler != null) {
                uiHandler.sendEmptyMessage(101);
            }
        }

        @Override
        protected void onSdAlarmItemRsp(int channel, int str_time, int nHour, int nMin, int nSec) {
            super.onSdAlarmItemRsp(channel, str_time, nHour, nMin, nSec);
            alarmIndex = alarmIndex + 1;
            LogUtils.debug("PlaybackView", "onSdAlarmItemRsp vod_file_item_name = " + String.format(Locale.getDefault(), "%d,%d,%d:%d:%d,", alarmIndex, str_time, nHour, nMin, nSec));

            Bundle bundle = new Bundle();
            bundle.putInt("AlarmType", str_time);
            bundle.putInt("nHour", nHour);
            bundle.putInt("nMin", nMin);
            bundle.putInt("nSec", nSec);
            Message msg = uiHandler.obtainMessage(100);
            msg.setData(bundle);
            uiHandler.sendMessage(msg);
        }

        @Override
        protected void onPbDateItemRsp(int year, int month, int day) {
            super.onPbDateItemRsp(year, month, day);
            Bundle bundle = new Bundle();
            bundle.putInt("nYear", year);
            bundle.putInt("nMonth", month);
            bundle.putInt("nDay", day);
            Message msg = uiHandler.obtainMessage(102);
            msg.setData(bundle);
            uiHandler.sendMessage(msg);
        }

        @Override
        protected void onPbDateCountRsp(int nCount) {
            super.onPbDateCountRsp(nCount);
            dateTotal = nCount;
            LogUtils.debug("PlaybackView", "onPbDateCountRsp nCount = " + nCount);
            if (uiHandler != null) {
                uiHandler.sendEmptyMessage(103);
            }
        }

        @Override
        protected void onChnAttrGetCommonCallBack(String sResult) {
            super.onChnAttrGetCommonCallBack(sResult);
            LogUtils.debug("PlaybackView", "onChnAttrGetCommonCallBack sResult = " + sResult);
            if (listener != null) {
                listener.onAddressChanged(sResult);
            }
        }

        @Override
        protected void onChnAttrGetDirectLockNameCallBack(String sResult, String sName) {
            super.onChnAttrGetDirectLockNameCallBack(sResult, sName);
            LogUtils.debug("PlaybackView", "onChnAttrGetDirectLockNameCallBack sResult = " + sResult + "\nsName = " + sName);
            if (listener != null) {
                listener.onCredentialsChanged(sResult, sName);
            }
        }

        @Override
        protected void onChnAttrGetDirectLockSwCallBack(String sResult, int nIsOpen) {
            super.onChnAttrGetDirectLockSwCallBack(sResult, nIsOpen);
            LogUtils.debug("PlaybackView", "onChnAttrGetDirectLockSwCallBack sResult = " + sResult + "\nnIsOpen = " + nIsOpen);
            if (listener != null) {
                listener.onPortChanged(sResult, nIsOpen);
            }
        }

        @Override
        protected void onChnAttrGetChnEnableCallBack(String sResult, int nChannelNo,
                                                     int nIsOpen,
                                                     String sChnName,
                                                     String sChnType,
                                                     int nAlarmSw,
                                                     int nSdPlanSw) {
            super.onChnAttrGetChnEnableCallBack(sResult, nChannelNo, nIsOpen, sChnName, sChnType, nAlarmSw, nSdPlanSw);
            LogUtils.debug("PlaybackView", "onChnAttrGetChnEnableCallBack sResult = " + sResult + "\nnChannelNo = "
                    + nChannelNo + "\nnIsOpen = " + nIsOpen
                    + "\nsChnName = " + sChnName
                    + "\nsChnType = " + sChnType
                    + "\nnAlarmSw = " + nAlarmSw
                    + "\nnSdPlanSw = " + nSdPlanSw);
            if (listener != null) {
                listener.onConfigChanged(sResult, nChannelNo, nIsOpen, sChnName, sChnType, nAlarmSw, nSdPlanSw);
            }
        }

        @Override
        protected void onDevChnAnableCallBack(int nChannelNo, int nEnable) {
            super.onDevChnAnableCallBack(nChannelNo, nEnable);
            LogUtils.debug("PlaybackView", "onDevChnAnableCallBack nChannelNo = " + nChannelNo + "\nnEnable = " + nEnable);
            if (listener != null) {
                listener.onVolumeChanged(nChannelNo, nEnable);
            }
        }

        @Override
        protected void onDevVersionRsp(int nMainVer, int nSubVer) {
            super.onDevVersionRsp(nMainVer, nSubVer);

            LogUtils.debug("PlaybackView", "onDevVersionRsp nMainVer = " + nMainVer + "\nnSubVer = " + nSubVer);
            fourVersion = true;
            if (listener != null) {
                listener.onLevelChanged(nMainVer, nSubVer);
            }
        }

        @Override
        protected void onInnerAbilityRsp(String sData) {
            super.onInnerAbilityRsp(sData);
            LogUtils.debug("PlaybackView", "onInnerAbilityRsp sData = " + sData);
            if (listener != null) {
                listener.onTokenChanged(sData);
            }
        }
    };
}
