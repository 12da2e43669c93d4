/*
 * Shows one video stream in a RelativeLayout: an AView render surface at the bottom, with overlay
 * labels on top for status text, 4G signal, REC, a tag and a clock, plus a loading animation. Live
 * playback runs through GlnkPlayer (playDevice, playDeviceWithChannel) and local files through
 * GlnkOrgRecordPlayer (playLocalFile). Both draw through a GlnkAViewRender whose matrix initMatrix
 * fits to the view, and applyZoom with applyMatrix later rescale and pan it. Library callbacks
 * reach channelListener, which updates the connection flags and labels and forwards to the
 * VideoViewListener. Delayed or repeating work is queued as numbered messages to PlayerHandler,
 * and device commands go out through the player as NUL-terminated JSON behind a four-byte
 * little-endian length.
 */
package com.jaldezo.elneno.views.video;

import app.util.DateUtils;
import app.util.ImageSaver;
import app.util.LogUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jaldezo.elneno.bean.ChannelsDeviceSetBean;
import com.jaldezo.elneno.bean.LocalFile;
import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.greendao.bean.GDBeanDeviceInfo;
import com.jaldezo.elneno.greendao.bean.GDBeanElevatorInfo;
import com.jaldezo.elneno.greendao.bean.GDBeanLockInfo;
import com.jaldezo.elneno.greendao.bean.GDElevatorFloorInfo;

import app.player.PlayArguments;
import app.player.VideoViewListener;

import glnk.client.DataChannelListener;
import glnk.media.AView;
import glnk.media.GlnkAViewRender;
import glnk.media.GlnkOrgRecordPlayer;
import glnk.media.GlnkPlayer;
import glnk.media.OnVideoSizeChangedListener;
import glnk.record.GlnkOrgRecordListener;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import app.device.ByteReader;

import app.protocol.DataPacket;

import app.config.AppConfig;

/**
 * The live player and the record player are held separately. playDevice and playDeviceWithChannel
 * release only the live one through stopPlayback, and playLocalFile releases only the record one
 * through stopLocalPlayback.
 */
public class SingleVideoView extends RelativeLayout {

    public static volatile Map<String, GlnkPlayer> playerCache = new HashMap<String, GlnkPlayer>();
    private static final String TAG = "SingleVideoView";
    /**
     * Filled by onConnected with the address it reports, while channel receives the port.
     * onDisconnected reads both only for error code 2000, and channel stays 0 until onConnected
     * runs.
     */
    private String account;// 当前连接的账号
    private int channel;// 当前连接的通道
    /**
     * These four ratios drive zoom decisions only when AppConfig.stretchToFill is set. base* hold
     * the per-axis fill factors from initMatrix, and last* hold the current factors, which
     * applyZoom keeps between base* and 4.
     */
    private float lastRatioY;
    private float lastRatioX;
    private float baseRatioY;
    private float baseRatioX;
    private int stepIndex = 1;
    private double startDistance = 0.0;
    private long lastClickTime = 0L;
    private boolean touchMoved = false;
    private int touchMode = 2;
    public float zoom;
    /**
     * The fit scale chosen by initMatrix in aspect-keeping mode; applyZoom keeps scale between
     * this value and 4, and initMatrix resets both on every layout pass.
     */
    private float baseScale;// 默认视频缩放比例
    private final int defaultStatus = 1;
    private final int defaultMode = 0;
    TextView nameText = null;
    TextView signalText = null;
    TextView recText = null;// rec
    TextView timeText = null;// time
    ImageView loadingView = null;// 进度条
    float scale = 1f;
    private float density = 1;
    private AView videoView = null;// 视频渲染view
    private int videoHeight = 0;
    private int videoWidth = 0;
    private GlnkPlayer player = null;
    private GlnkAViewRender renderer;
    /**
     * Size of the frame as last drawn. applyMatrix compares it with the view size to choose
     * between centering an axis and clamping its pan offset.
     */
    private float displayWidth = 0;
    private float displayHeight = 0;
    /**
     * translation is the current top-left offset of the frame in view pixels, written by
     * initMatrix and applyMatrix. When panning, applyMatrix blends it with savedTranslation by the
     * zoom factor.
     */
    private float[] translation = new float[2];
    private float[] lastTranslation = new float[2];
    private float[] savedTranslation = new float[2];
    private PlayArguments playArguments;
    private GlnkOrgRecordPlayer recordPlayer = null;
    /**
     * Created once in init and shared by the play methods, the callbacks and PlayerHandler; the
     * handler holds this view only weakly.
     */
    private Handler mPlayerHandler;
    private boolean focused; // 是否处于焦点
    private int playMode = 0;

    /**
     * The play methods set this to 7 when playArguments.streamType is 0 and to 6 otherwise.
     * switchStreamType flips it between the two after the player accepts the change.
     */
    private int streamType = 6; // 码流类型
    String recordPath;// 录像的路径
    private boolean recording = false; // 是否录像中
    private boolean tracking = false; // 是否开启跟踪
    private boolean talking = false; // 是否对讲中
    private boolean connected = false; // 是否已连接
    private boolean inCall = false; // 是否已发起呼叫接听
    /**
     * Optional; every place that forwards to it checks it for null first.
     */
    private VideoViewListener listener = null;// 视频监听回调
    private GDBeanDeviceInfo deviceInfo;
    private SimpleDateFormat timeFormat;
    private Context context;

    /**
     * init runs here, so all child views and the handler exist before any play, stop or label
     * method can be called.
     */
    public SingleVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Fits a videoWidth x videoHeight frame into the view and writes the scale and offset into
     * matrix. In stretch mode each axis is scaled to fill; otherwise the aspect ratio is kept. A
     * frame that fits inside the view is scaled by the smaller of the two view/video ratios; one
     * that overflows is scaled by the side that overflows by more pixels. Example, 1080x810 view
     * and 1280x720 video: overflow 200 against -90 picks width, factor 0.84375, height 607.5,
     * offset y (810-607.5)/2 = 101.25.
     */
    private void initMatrix(Matrix matrix, int videoWidth, int videoHeight) {
        LogUtils.debug(TAG, "initMatrix videoHeight = " + videoHeight + "\n = " + videoWidth);
        // Resets scale, zoom and the matrix so the result depends only on the current sizes.
        // Because onLayout calls this on every layout pass, any zoom applied through applyZoom is
        // lost on relayout.
        scale = 1;
        zoom = 1;
        matrix.reset();

        int actualWidth = getWidth();
        int actualHeight = getHeight();

        //缩放比例
        float factorX;
        float factorY;
        //X的偏移量
        float transX;
        //Y的偏移量
        float transY;
        // Unequal factors stretch the picture. They also become baseRatioX/Y, the floor that
        // applyZoom returns to when zooming out. No offset is needed because the frame covers the
        // view exactly.
        if (AppConfig.stretchToFill) {
            factorX = actualWidth / (videoWidth * 1.0f);
            factorY = actualHeight / (videoHeight * 1.0f);
            matrix.postScale(factorX, factorY);
            lastRatioX = factorX;
            lastRatioY = factorY;
            LogUtils.debug(TAG, "initMatrix lastRatioX = " + lastRatioX + "\nlastRatioY = " + lastRatioY);
            baseRatioX = lastRatioX;
            baseRatioY = lastRatioY;
            matrix.postTranslate(0, 0);
        } else if (videoWidth <= actualWidth && videoHeight <= actualHeight) {
            //视频宽高都不超过控件宽高
            if (actualWidth / (videoWidth * 1.0f) > actualHeight / (1.0f * videoHeight)) {
                //按高度比例缩放，X方向居中
                factorX = actualHeight / (1.0f * videoHeight);
                // The height ratio is the smaller one here, so the full height is used and the
                // leftover width is split evenly on both sides. Example: a 1000x500 view and a
                // 400x400 video give ratios 2.5 and 1.25, so the factor is 1.25, the frame is 500
                // wide and offset x is (1000-500)/2 = 250.
                factorY = actualHeight / (1.0f * videoHeight);
                matrix.postScale(factorY, factorX);
                transX = (actualWidth - (videoWidth * factorY)) / 2;
                matrix.postTranslate(transX, 0);
                displayHeight = displayWidth = (int) (videoHeight * factorY);
                translation[0] = transX;
                translation[1] = 0;
                scale = factorY;
                baseScale = factorY;
            } else {
                //按宽度比例缩放，Y方向居中
                factorX = actualWidth / (videoWidth * 1.0f);
                // The width ratio is smaller or equal here, so the full width is used and the
                // frame is centered vertically. Example: a 1080x810 view and a 640x360 video give
                // ratios 1.6875 and 2.25, so the factor is 1.6875, the height is 607.5 and offset
                // y is 101.25.
                factorY = actualWidth / (videoWidth * 1.0f);
                matrix.postScale(factorX, factorY);
                transY = (actualHeight - (videoHeight * factorX)) / 2;
                matrix.postTranslate(0, transY);
                displayHeight = displayWidth = (int) (videoHeight * factorX);
                translation[0] = 0;
                translation[1] = transY;
                scale = factorX;
                baseScale = factorX;
            }
        } else {
            //视频的宽大于控件宽，或者视频高大于控件高
            if ((videoWidth - actualWidth) > (videoHeight - actualHeight)) {
                //按宽度比例缩放，Y方向居中
                factorX = actualWidth / (videoWidth * 1.0f);
                // This else block also catches frames smaller in one axis and larger in the other,
                // and ties go to the height branch because the comparison is strict. Example: a
                // 600x1000 frame in a 1080x810 view has overflow -480 against 190, so it lands in
                // the height branch.
                factorY = actualWidth / (videoWidth * 1.0f);
                matrix.postScale(factorX, factorY);
                transY = (actualHeight - (videoHeight * factorX)) / 2;
                matrix.postTranslate(0, transY);
                displayHeight = displayWidth = (int) (videoHeight * factorX);
                translation[0] = 0;
                translation[1] = transY;
                scale = factorX;
                baseScale = factorX;
            } else {
                //按高度比例缩放，X方向居中
                factorX = actualHeight / (1.0f * videoHeight);
                // Height overflows by at least as much as width, so the factor is view height
                // divided by video height.
                factorY = actualHeight / (1.0f * videoHeight);
                matrix.postScale(factorY, factorX);
                transX = (actualWidth - (videoWidth * factorY)) / 2;
                matrix.postTranslate(transX, 0);
                displayHeight = displayWidth = (int) (videoHeight * factorY);
                translation[0] = 0;
                translation[1] = transX;
                scale = factorY;
                baseScale = factorY;
            }
        }
    }

    /**
     * 当前是否处于放大状态
     */
    private boolean isZoomedIn() {
        // Compares against the baseline recorded by initMatrix. After any relayout the view counts
        // as not zoomed until applyZoom scales up again.
        if (AppConfig.stretchToFill) {
            return lastRatioX > baseRatioX;
        } else {
            return scale > baseScale;
        }
    }

    /**
     * Child order matters: the video surface is added first, so the labels and the loading image
     * added after it are drawn on top of it.
     */
    private void init(Context context) {
        connected = false;
        density = context.getResources().getDisplayMetrics().density;
        // init is called only from the constructor, so this check just keeps one handler per view.
        if (mPlayerHandler == null) {
            mPlayerHandler = new PlayerHandler(this);
        }
        this.context = context;
        addVideoView();
        addNameView(5, 0, 0, 2);
        addSignalView(0, 5, 0, 2);
        addRecView(5, 0, 0, 2);
        addTimeView(0, 40, 2, 0);
        addLoadingView();
    }

    /**
     * 动态缩放图片
     */
    private void applyZoom(float factor, boolean enlarge) {
        // Returns early for an infinite or negative factor, and also before any play method has
        // created the renderer, since there is then no matrix to change.
        if (factor == Float.POSITIVE_INFINITY || factor == Float.NEGATIVE_INFINITY || factor == Float.NaN
                || renderer == null || factor < 0) {
            return;
        }

        // In stretch mode both axes grow by the same factor, so the stretched proportions are
        // kept. If either axis would pass 4, the step is undone instead of clamped. Example:
        // lastRatioX 3.95 times 1.015 gives 4.009, so it goes back to 3.95 and nothing is redrawn.
        if (AppConfig.stretchToFill) {
            lastRatioX *= factor;
            lastRatioY *= factor;
            if (lastRatioX > 4.0f || lastRatioY > 4.0f) {
                lastRatioX /= factor;
                lastRatioY /= factor;
            } else {
                // At or below the base ratios the zoom snaps back to the fitted size, so zooming
                // out never shrinks the frame below the fill. Example: base 0.84 times 0.985 gives
                // about 0.827, which is reset to 0.84.
                if (isZoomedIn()) {
                    final Matrix matrix = renderer.getMatrix();
                    matrix.reset();
                    matrix.postScale(lastRatioX, lastRatioY);
                    applyMatrix(factor, matrix, videoWidth * lastRatioX, videoHeight * lastRatioY, enlarge);
                } else {
                    lastRatioX = baseRatioX;
                    lastRatioY = baseRatioY;
                    final Matrix matrix = renderer.getMatrix();
                    matrix.reset();
                    matrix.postScale(lastRatioX, lastRatioY);
                    applyMatrix(factor, matrix, videoWidth * lastRatioX, videoHeight * lastRatioY, enlarge);
                }
            }
        } else {
            // Aspect-keeping mode clamps to exactly 4 rather than undoing the step, and snaps back
            // to baseScale once the product is no longer above it. Example: 3.98 times 1.015 is
            // about 4.04, which is stored as 4.
            scale *= factor;
            if (scale > 4f) {
                scale = 4f;
            } else if (!isZoomedIn()) {
                scale = baseScale;
            }

            // The matrix is rebuilt from scale alone rather than multiplied onto its old value.
            // applyMatrix then adds the translation for the new drawn size w x h.
            final Matrix matrix = renderer.getMatrix();
            matrix.reset();
            matrix.postScale(scale, scale);

            float w = videoWidth * scale;
            float h = videoHeight * scale;
            applyMatrix(factor, matrix, w, h, enlarge);
        }
    }

    /**
     * 应用矩阵图片
     */
    private void applyMatrix(float f, Matrix matrix, float w, float h, boolean enlarge) {
        // Places a frame of drawn size w x h by computing its top-left offset and appending it to
        // matrix. It records the offset in translation and the size in displayWidth and
        // displayHeight, then hands the matrix to the renderer. f is the zoom step that produced w
        // and h.
        final int actualWidth = getWidth();
        final int actualHeight = getHeight();

        float x, y;
        // PlayerHandler's zoom messages pass true, so those zooms keep the frame centered on the
        // view whatever its size. A frame larger than the view then overhangs equally on both
        // sides.
        if (enlarge) {
            // 以控件中心缩放
            x = (actualWidth - w) / 2;
            y = (actualHeight - h) / 2;
        } else {

            // 控制水平 位置
            if (displayWidth < actualWidth) {
                // When the previously drawn width is narrower than the view, the new frame is
                // centered horizontally; the test uses the width from before this step.
                x = (actualWidth - w) / 2;
            } else {
                // Otherwise the offset is scaled by f around savedTranslation and clamped so the
                // frame edge never leaves a gap. Example: view 1080 wide, w 1500 and offset -500
                // give 1080+500 = 1580 > 1500, so x becomes 1080-1500 = -420.
                x = translation[0] * f + savedTranslation[0] * (1 - f);
                if (x > 0.0f) {
                    x = 0.0f;
                } else if (actualWidth - x > w) {
                    x = actualWidth - w;
                }
            }

            //控制竖直位置
            if (displayHeight < actualHeight) {
                y = (actualHeight - h) / 2;
            } else {
                // Same rule vertically: center when the previously drawn height was smaller than
                // the view; otherwise scale the offset and clamp it between view height minus h
                // and 0.
                y = translation[1] * f + savedTranslation[1] * (1 - f);
                if (y > 0.0f) {
                    y = 0.0f;
                } else if (actualHeight - y > h) {
                    y = actualHeight - h;
                }
            }
        }

        // The offset is appended after the scale already in matrix, so x and y are in view pixels.
        // Storing them along with w and h lets the next call start from this placement.
        matrix.postTranslate(x, y);
        translation[0] = x;
        translation[1] = y;
        displayWidth = w;
        displayHeight = h;
        renderer.matrixChangeTo(matrix);
        LogUtils.debug(TAG, " X =====" + x + "\n  Y ===== " + y);
        LogUtils.debug(TAG, " lastRatioX =====" + lastRatioX + "\n  lastRatioY ===== " + lastRatioY);
    }

    private void updateFocusBackground() {
        // Yellow marks the focused view and gray the others. setFocusState calls this only when
        // the flag actually changes, and setLayoutBg can override the color until then.
        if (focused) {
            setBackgroundColor(Color.YELLOW);
        } else {
            setBackgroundColor(Color.GRAY);
        }
    }

    /**
     * This bottom-left label doubles as the status line: showText writes connection messages,
     * errors and hints into it. Margins are given in dp and converted with density.
     */
    private void addNameView(int left, int right, int top, int bottom) {
        RelativeLayout.LayoutParams lp;
        lp = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        lp.bottomMargin = (int) (bottom * density);
        lp.leftMargin = (int) (left * density);
        nameText = new TextView(getContext());
        nameText.setTextSize(8);
        nameText.setTextColor(getResources().getColor(R.color.white_90));
        addView(nameText, lp);
    }

    private void addTimeView(int left, int right, int top, int bottom) {
        // The formatter lives in a field because PlayerHandler's clock message reuses it each
        // second. The label starts hidden until setTimeVisible(true) is called.
        timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        RelativeLayout.LayoutParams lp;
        lp = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        lp.topMargin = (int) (top * density);
        lp.rightMargin = (int) (right * density);

        timeText = new TextView(getContext());
        timeText.setTextColor(getResources().getColor(R.color.white_100));
        timeText.setText("");

        addView(timeText, lp);
        setTimeVisible(false);
    }

    /**
     * A centered loading image whose background is an AnimationDrawable. loadingAnim is stored
     * because the play methods and callbacks start and stop it later. The image starts GONE, and
     * only the live play methods make it visible.
     */
    private void addLoadingView() {
        RelativeLayout.LayoutParams lp;
        lp = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        lp.leftMargin = 0;
        lp.topMargin = 0;
        loadingView = new ImageView(getContext());
        addView(loadingView, lp);
        loadingView.setVisibility(View.GONE);
        loadingView.bringToFront();
        loadingView.setBackgroundResource(R.drawable.frame5);
        loadingAnim = (AnimationDrawable) loadingView.getBackground();
        loadingAnim.start();
        LogUtils.debug(TAG, "addProgressBar 开始loading了 ");

    }

    /**
     * Parameters run right, left, top, bottom, unlike the other add methods. With init's (5, 0, 0,
     * 2) at density 2, the right margin is 10 px and the bottom margin is 2 times 2 times 5 = 20
     * px.
     */
    private void addRecView(int right, int left, int top, int bottom) {
        RelativeLayout.LayoutParams lp;
        lp = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp.bottomMargin = (int) (bottom * density * 5.0f);
        lp.rightMargin = (int) (right * density);
        recText = new TextView(getContext());
        recText.setTextSize(15);
        recText.setTextColor(getResources().getColor(R.color.red_50));
        recText.setText("REC");

        addView(recText, lp);
        setRecIndicator(false);
        // The tag label is created from here, so it is added after the REC label and drawn above
        // it where they overlap.
        addTagView();
    }

    /**
     * Bottom-right label filled by set4GSignal; it stays empty until that method runs.
     */
    private void addSignalView(int left, int right, int top, int bottom) {
        RelativeLayout.LayoutParams lp;
        lp = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp.bottomMargin = (int) (bottom * density);
        lp.rightMargin = (int) (right * density);

        signalText = new TextView(getContext());
        signalText.setTextSize(16);
        signalText.setTextColor(getResources().getColor(R.color.white_90));
        addView(signalText, lp);
    }

    TextView tagText = null;// 录像标签

    private void addTagView() {
        RelativeLayout.LayoutParams lp;
        lp = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);

        tagText = new TextView(getContext());
        tagText.setTextSize(15);
        tagText.setTextColor(getResources().getColor(R.color.red_50));

        addView(tagText, lp);
        setRecIndicator(false);
    }

    /**
     * MATCH_PARENT surface that GlnkAViewRender draws into. Each play method creates a new
     * renderer around this same view.
     */
    private void addVideoView() {
        videoView = new AView(getContext());
        videoView.setBackgroundColor(Color.BLACK);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        lp.leftMargin = 0;
        lp.topMargin = 0;
        addView(videoView, lp);
    }

    /**
     * Static, and holds the view through a WeakReference, so queued messages do not keep a
     * detached view reachable; this matters because the clock message re-posts itself every
     * second. Each message first checks that the view still exists.
     */
    private static class PlayerHandler extends Handler {

        WeakReference<SingleVideoView> t;

        PlayerHandler(SingleVideoView view) {

            this.t = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {

            SingleVideoView sd = t.get();
            if (sd == null) {
                return;
            }
            switch (msg.what) {
                case 4114:// 刷新视频时间
                    int timeStamp = 0;
                    // The position comes from the live player in milliseconds. A missing player or
                    // a zero position skips this tick and tries again a second later.
                    if (playerOf(sd) != null) {
                        timeStamp = playerOf(sd).getCurrentPosition();
                    }
                    if (timeStamp == 0) {
                        this.sendEmptyMessageDelayed(4114, 1000);
                        return;
                    }
                    // Splits the position into clock fields. Example: 3725000 ms gives s = 3725, h
                    // = 1, m = 2, s = 5, shown as 01:02:05 on the computed date.
                    int s = timeStamp / 1000;
                    int h = s / 3600;
                    int m = (s / 60) % 60;
                    s = s % 60;

                    // Only the date of this calendar survives. Today is moved back by
                    // DateUtils.getTimeZoneHours() and forward by the device timezone in whole
                    // hours, which can change the day near midnight; then the time of day is
                    // overwritten. A non-numeric timezone makes parseInt throw out of
                    // handleMessage.
                    Calendar mCalendar = Calendar.getInstance();
                    mCalendar.add(Calendar.HOUR_OF_DAY, -DateUtils.getTimeZoneHours());
                    mCalendar.add(Calendar.HOUR_OF_DAY, Integer.parseInt(deviceInfoOf(sd).getTimezone()));
                    mCalendar.set(Calendar.HOUR_OF_DAY, h);
                    mCalendar.set(Calendar.MINUTE, m);
                    mCalendar.set(Calendar.SECOND, s);
                    String displayTime = timeFormatOf(sd).format(mCalendar.getTime());
                    sd.timeText.setText(displayTime);
                    // Re-arms itself; the chain stops when stopPlayback removes pending clock
                    // messages or when the view has been collected.
                    this.sendEmptyMessageDelayed(4114, 1000);
                    break;
                case 4120:
                    // Sent at the start of each live play method, so a new stream does not show
                    // the old clock.
                    sd.timeText.setText("");
                    break;
                case 7000:// CONNECT_CODE_AUTHORIZED
                    // arg1 carries the result passed to onAuthorized. 1 means authorized; any
                    // other value is shown as its string resource followed by the number.
                    int result = msg.arg1; // result 为连接结果
                    LogUtils.debug(TAG, "handleMessage CONNECT_CODE_AUTHORIZED result = " + result);
                    // For result 1 with no live player, the message is dropped, listener included.
                    // With a player, the status line is cleared to a blank space.
                    if (result == 1) {
                        if (playerOf(sd) == null) {
                            return;
                        }
                        sd.showText(" ");

                    } else if (result == 2) {
                        sd.showText(contextOf(sd).getString(R.string.user_pwd_wrong) + " " + result);

                    } else if (result == 4) {
                        sd.showText(contextOf(sd).getString(R.string.version_inconsistency) + " " + result);

                    } else if (result == 5) {
                        sd.showText(contextOf(sd).getString(R.string.exceeded_maximum_number_of_users) + " " + result);

                    } else if (result == 6) {
                        sd.showText(contextOf(sd).getString(R.string.offine) + " " + result);

                    } else if (result == 7) {
                        sd.showText(contextOf(sd).getString(R.string.the_device_already_exists) + " " + result);

                    } else if (result == 8) {
                        sd.showText(contextOf(sd).getString(R.string.device_performance_is_overloaded_device_busy) + " " + result);

                    } else if (result == 9) {
                        sd.showText(contextOf(sd).getString(R.string.channel_not_supported_by_device) + " " + result);

                    } else if (result == 10) {
                        sd.showText(contextOf(sd).getString(R.string.protocol_parsing_error) + " " + result);

                    } else if (result == 11) {
                        sd.showText(contextOf(sd).getString(R.string.encoding_not_started) + " " + result);

                    } else if (result == 12) {
                        sd.showText(contextOf(sd).getString(R.string.an_error_occurred_during_task_processing) + " " + result);

                    } else if (result == 13) {
                        sd.showText(contextOf(sd).getString(R.string.configuration_failed) + " " + result);

                    } else if (result == 14) {
                        sd.showText(contextOf(sd).getString(R.string.does_not_support_two_way_voice) + " " + result);

                    } else if (result == 15) {
                        sd.showText(contextOf(sd).getString(R.string.search_time_spans_days) + " " + result);

                    } else if (result == 16) {
                        sd.showText(contextOf(sd).getString(R.string.index_out_of_range) + " " + result);

                    } else if (result == 17) {
                        sd.showText(contextOf(sd).getString(R.string.memory_allocation_failed) + " " + result);

                    } else if (result == 18) {
                        sd.showText(contextOf(sd).getString(R.string.search_failed) + " " + result);

                    } else if (result == 19) {
                        sd.showText(contextOf(sd).getString(R.string.there_is_no_such_user) + " " + result);

                    } else if (result == 20) {
                        sd.showText(contextOf(sd).getString(R.string.user_is_logging_out) + " " + result);

                    } else if (result == 21) {
                        sd.showText(contextOf(sd).getString(R.string.failed_to_get_data) + " " + result);

                    } else if (result == 22) {
                        sd.showText(contextOf(sd).getString(R.string.verification_of_permissions_failed) + " " + result);

                    } else if (result == 23) {
                        sd.showText(contextOf(sd).getString(R.string.unlock_verification_failed) + " " + result);

                    } else if (result == 24) {
                        sd.showText(contextOf(sd).getString(R.string.there_is_no_video_in_the_current_channel) + " " + result);

                    } else if (result == 25) {
                        sd.showText(contextOf(sd).getString(R.string.wifi_configuration_failed) + " " + result);

                    } else if (result == 0x20) {
                        sd.showText(contextOf(sd).getString(R.string.encryption_verification_failed) + " " + result);

                    } else if (result == 0x30) {
                        sd.showText(contextOf(sd).getString(R.string.reamtype_is_not_supported_or_filled_in_incorrectly) + " " + result);

                    } else if (result == 0x31) {
                        sd.showText(contextOf(sd).getString(R.string.datatype_is_not_supported_or_filled_in_incorrectly) + " " + result);

                    } else if (result == 0x32) {
                        sd.showText(contextOf(sd).getString(R.string.device_side_error_some_callbacks_were_not_registered) + " " + result);

                    } else if (result == 0x33) {
                        sd.showText(contextOf(sd).getString(R.string.device_side_error_the_device_is_not_authorized_to_use) + " " + result);

                    } else if (result == 0x34) {
                        sd.showText(contextOf(sd).getString(R.string.the_request_parameters_are_incorrect) + " " + result);

                    } else if (result == 0x35) {
                        sd.showText(contextOf(sd).getString(R.string.the_sd_card_is_abnormal_or_does_not_exist) + " " + result);

                    } else if (result == 0x36) {
                        sd.showText(contextOf(sd).getString(R.string.while_the_sd_card_is_being_formatted_do_not_send_formatting_instructions_repeatedly) + " " + result);

                    } else if (result == 0x37) {
                        sd.showText(contextOf(sd).getString(R.string.currently_unsupported_commands) + " " + result);

                    } else if (result == 0x38 || result == 0x39 || result == 0x3A) {
                        // These three results also hide the loading image and stop its animation;
                        // other results leave it as it is.
                        sd.showText(contextOf(sd).getString(R.string.the_channel_is_occupied_used_by_doorbell_multiple_camera_products) + " " + result);
                        sd.loadingView.setVisibility(View.GONE);
                        if (sd.loadingAnim != null) {
                            sd.loadingAnim.stop();
                        }
                    } else {
                        // Results with no mapping are still shown with their number and still
                        // reach the listener.
                        sd.showText("unknown error " + result);

                    }

                    // Reached for every result except 1 without a player, so the listener sees
                    // each failure code as well as success.
                    if (listenerOf(sd) != null) {
                        listenerOf(sd).onVideoAuthorized(result);
                    }
                    break;
                case 4146:// 提示文字
                    // obj is converted with String.valueOf, so a null obj shows as the text
                    // "null".
                    sd.showText(String.valueOf(msg.obj));
                    sd.timeText.setText("");
                    break;
                case 4147:
                    // One centered zoom step of 1.5 percent. The 4148 step is not an exact
                    // inverse, since 1.015 times 0.985 is 0.999775.
                    zoomView(sd, 1.015f, true);
                    break;
                case 4148:
                    zoomView(sd, 0.985f, true);
                    break;
                case 4149:// forceToUpdate 超时
                    // The timeout armed by onAuthorizedReverse fires here. onIOCtrl removes it
                    // first when the device reports success.
                    removeMessages(4149);
                    if (listenerOf(sd) != null) {
                        listenerOf(sd).onDataNotUpdated(600);
                    }
                    break;
            }
            // Cases that return early skip this call; unknown codes reach it untouched.
            super.handleMessage(msg);
        }
    }// end Handler

    /**
     * 接听呼叫
     */
    public int acceptCall(int virNo, String account) {
        LogUtils.debug(TAG, "doordellCallingAccept 呼叫接听 nVirNo = " + virNo + "\nsAccount = " + account);
        // Returns the player's code, and 0 marks the call as active; -1 is returned when no player
        // exists.
        if (player != null) {
            int ret = player.doordellCallingAccept(virNo, account);
            inCall = ret == 0;
            return ret;
        }
        return -1;
    }

    public int askFreeCall() {
        LogUtils.debug(TAG, "doordellCallingAskFree  = ");
        if (player != null) {
            // inCall follows the immediate return value, not any later answer.
            int ret = player.doordellCallingAskFree();
            inCall = ret == 0;
            return ret;
        }
        return -1;
    }

    public int endCall(String account) {
        LogUtils.debug(TAG, "doordellCallingEnd sAccount = " + account);
        if (player != null) {
            int ret = player.doordellCallingEnd(account);
            // inCall is cleared whatever the player returns, so the view treats the call as over
            // even when ending it returns an error code.
            inCall = false;
            LogUtils.debug(TAG, "doordellCallingEnd ret = " + ret);
            return ret;
        }
        return -1;
    }

    public int openLock(int virNum, String account, int lock_length, String io_name, String lock_passwd) {
        // Returns -1 without a player; otherwise returns the player's own result code.
        if (null != player) {
            return player.doordellOpenLock(virNum, account, lock_length, io_name, lock_passwd);
        }
        return -1;
    }

    public void requestForceUpdate() {
        // Random request id from 1 to 2000, cast down from Math.random()*2000+1.
        int t_id = (int) (Math.random() * 2000 + 1);
        final JSONObject request = new JSONObject();
        try {
            request.put("id", t_id);
            request.put("name", "forceToUpdate");
            request.put("mode", "get");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Frame layout: a four-byte little-endian length, then the JSON with its trailing NUL, and
        // the buffer has one extra zero byte at the end. Example: 50 characters of JSON plus NUL
        // gives len 51 and a 56-byte array.
        StringBuilder sb = new StringBuilder(request.toString());
        sb.append("\0");
        LogUtils.debug(TAG, "forceToUpdate sb.toString() = " + sb.toString());
        int len = sb.toString().length();
        ByteBuffer byteBuffer = ByteBuffer.allocate(len + 4 + 1);
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        byteBuffer.putInt(len);
        byteBuffer.put(sb.toString().getBytes());
        if (null != player) {
            // Nothing is sent without a player, but the 15-second timeout armed in
            // onAuthorizedReverse before this call stays pending either way.
            player.sendData(14855, byteBuffer.array());
        }
    }

    public void requestChannelAttrs(int vir_chn_no) {
        // Asks for four named attributes of virtual channel vir_chn_no by serializing them through
        // Gson; nothing is sent without a player.
        ChannelsDeviceSetBean bean = new ChannelsDeviceSetBean();
        ArrayList<String> item_list = new ArrayList<String>();
        item_list.add("chn_enable");
        item_list.add("direct_lock_sw");
        item_list.add("direct_lock_name");
        item_list.add("chn_locklist");

        bean.setItem_list(item_list);
        bean.setNChannelNo(vir_chn_no);
        String orderContent = new Gson().toJson(bean);

        if(null != player){
            player.chnOneAttrGetCommonReq(orderContent);
        }
    }

    public boolean playDevice(GDBeanDeviceInfo deviceInfo, PlayArguments playArguments) {
        // deviceInfo is dereferenced in this log line, so it must be non-null. playArguments is
        // checked only after stopPlayback has already released any previous player.
        LogUtils.debug(TAG, "playWithRsbAccess deviceInfo.getGid() = " + deviceInfo.getGid());
        stopPlayback();
        connected = false;
        if (playArguments == null) {
            throw new IllegalArgumentException("device cannot be null");
        }
        this.playArguments = playArguments;
        if(playArguments.playCode == 2){
            LogUtils.info(TAG,"PlayArguments.CODE_FILE_SD : " + playArguments.sdFile);
        }

        // Maps the argument's 0 to 7 and any other value to 6. switchStreamType keeps
        // playArguments.streamType in step with this mapping.
        this.streamType = this.playArguments.streamType == 0 ? 7 : 6;
        try {
            // Normally a fresh player, since stopPlayback cleared player above. A missing native
            // library surfaces here as UnsatisfiedLinkError, and the method then reports false.
            if (player == null) {
                player = new GlnkPlayer();
            }
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
            return false;
        }

        // Mode 0 needs a gid and passes credentials, channel, stream type and data type to the
        // player. Mode 1 starts without metadata. Any other mode returns false with the player
        // created but not started.
        switch (playArguments.playMode) {
            case 0:
                if (TextUtils.isEmpty(playArguments.gid)) {
                    return false;
                }
                LogUtils.debug(TAG, "play playArguments.steamMode = " + playArguments.streamType + "\nplayArguments.gid = " + playArguments.gid);
                player.setMetaData(playArguments.gid, playArguments.username, playArguments.password, playArguments.channel,
                        playArguments.streamType, playArguments.dataType);
                break;
            case 1:
                break;
            default:
                return false;
        }

        this.deviceInfo = deviceInfo;
        // A new renderer is made for each play call around the same surface. Its size callback
        // fits the matrix, stores the video size for zooming, hides the loading image and tells
        // the listener.
        renderer = new GlnkAViewRender(getContext(), videoView); // 渲染器
        renderer.setOnVideoSizeChangedListener(new OnVideoSizeChangedListener() { // 视频大小改变了
            @Override
            public void onVideoSizeChanged(int width, int height) {
                LogUtils.debug(TAG, "onVideoSizeChanged 开始上屏 = ");
                // initMatrix runs before the size fields are stored; the order is harmless because
                // it takes width and height as arguments rather than reading the fields.
                updateMatrix(SingleVideoView.this, rendererOf(SingleVideoView.this).getMatrix(), width, height);
                // 保存视频的宽高
                setVideoHeight(SingleVideoView.this, height);
                setVideoWidth(SingleVideoView.this, width);
                loadingView.setVisibility(View.GONE);
                loadingAnim.stop();
                if (listenerOf(SingleVideoView.this) != null) {
                    listenerOf(SingleVideoView.this).onVideoSizeChanged(width, height);
                }
            }
        });
        // The data listener and renderer are attached before start, so callbacks and frames from
        // the new session already have a target.
        player.setDataChannelListener(channelListener);    // 数据通道监听(重要)
        player.setGlnkAViewRender(renderer);    // 视频渲染对象(重要)
        player.start();    // 启动视频（重要）
        // The clear runs at once and the first clock tick two seconds later; the tick then repeats
        // every second.
        mPlayerHandler.sendEmptyMessage(4120); // 清空视频时间
        mPlayerHandler.sendEmptyMessageDelayed(4114, 2000);
        // Stays visible until a size change, a disconnect, stopPlayback or an authorization result
        // of 0x38 to 0x3A hides it.
        loadingView.setVisibility(View.VISIBLE);
        loadingView.bringToFront();
        loadingAnim.start();
        return true;
    }

    public boolean playLocalFile(final LocalFile f) {
        // The previous record player is released before the null check, so passing null still
        // stops current local playback before the exception is thrown.
        stopLocalPlayback();
        if (f == null) {
            throw new IllegalArgumentException("LocalFile cannot be null");
        }
        connected = false;
        recordPlayer = new GlnkOrgRecordPlayer();
        renderer = new GlnkAViewRender(getContext(), videoView); // 渲染器
        renderer.setOnVideoSizeChangedListener(new OnVideoSizeChangedListener() { // 视频大小改变了
            @Override
            public void onVideoSizeChanged(int width, int height) {
                updateMatrix(SingleVideoView.this, rendererOf(SingleVideoView.this).getMatrix(), width, height);
                setVideoHeight(SingleVideoView.this, height);
                setVideoWidth(SingleVideoView.this, width);
                SingleVideoView.this.showText(" ");
                loadingView.setVisibility(View.GONE);
                loadingAnim.stop();
                if (listenerOf(SingleVideoView.this) != null) {
                    listenerOf(SingleVideoView.this).onVideoSizeChanged(width, height);
                }

            }
        });
        // Path and file name are joined directly, so getPath must already end with a separator.
        String path = f.getPath() + f.getFilename();
        LogUtils.debug(TAG, path);
        this.recordPlayer.setGlnkAViewRender(renderer); // 视频渲染对象
        this.recordPlayer.setListener(new GlnkOrgRecordListener() {


            @Override
            public void onEnds(int result) {

                super.onEnds(result);
                // End-of-file text goes through the handler as a 4146 message, while the listener
                // is called directly from inside the library callback.
                Message msg = handlerOf(SingleVideoView.this).obtainMessage(4146);
                msg.obj = "onEnds(" + result + ")";
                msg.sendToTarget();

                if (listenerOf(SingleVideoView.this) != null) {
                    listenerOf(SingleVideoView.this).onPlaybackEnd();
                }

            }

            @Override
            public void onVideoTotalSize(int size) {

                super.onVideoTotalSize(size);
                if (listenerOf(SingleVideoView.this) != null) {
                    listenerOf(SingleVideoView.this).onVideoTotalSize(size);
                }
            }
        }); // 播放信息监听/结束监听
        // For local files the loading image is hidden at once and no clock messages are started;
        // callers can read the position through getLocalFilePlayTimestamp.
        this.recordPlayer.start(path);// 开始播放
        loadingView.setVisibility(View.GONE);
        return true;
    }

    public boolean playDeviceWithChannel(GDBeanDeviceInfo deviceInfo, PlayArguments playArguments) {
        // Same flow as playDevice with three differences: it sets playMode to 1, it attaches the
        // data listener before creating the renderer, and it shows the loading image before
        // posting the clock messages.
        LogUtils.debug(TAG, "playWithRsbAccess deviceInfo.getGid() = " + deviceInfo.getGid());
        stopPlayback();
        connected = false;
        if (playArguments == null) {
            throw new IllegalArgumentException("device cannot be null");
        }
        this.playArguments = playArguments;
        if(playArguments.playCode == 2){
            LogUtils.info(TAG,"PlayArguments.CODE_FILE_SD : " + playArguments.sdFile);
        }
        this.streamType = this.playArguments.streamType == 0 ? 7 : 6;
        try {
            if (player == null) {
                player = new GlnkPlayer();
            }
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
            return false;
        }

        switch (playArguments.playMode) {
            case 0:
                if (TextUtils.isEmpty(playArguments.gid)) {
                    return false;
                }
                LogUtils.debug(TAG, "playWithRsbAccess playArguments.gid = " + playArguments.gid
                        + "\nplayArguments.steamMode = " + playArguments.streamType + "\nplayArguments.channel = " + playArguments.channel);
                player.setMetaData(playArguments.gid, playArguments.username, playArguments.password,
                        playArguments.channel, playArguments.streamType, playArguments.dataType);
                break;
            case 1:
                break;
            default:
                return false;
        }
        player.setDataChannelListener(channelListener);    // 数据通道监听(重要)
        playMode = 1;
        this.deviceInfo = deviceInfo;
        renderer = new GlnkAViewRender(getContext(), videoView); // 渲染器
        renderer.setOnVideoSizeChangedListener(new OnVideoSizeChangedListener() { // 视频大小改变了
            @Override
            public void onVideoSizeChanged(int width, int height) {
                updateMatrix(SingleVideoView.this, rendererOf(SingleVideoView.this).getMatrix(), width, height);
                // 保存视频的宽高
                setVideoHeight(SingleVideoView.this, height);
                setVideoWidth(SingleVideoView.this, width);
                loadingView.setVisibility(View.GONE);
                loadingAnim.stop();

                if (listenerOf(SingleVideoView.this) != null) {
                    listenerOf(SingleVideoView.this).onVideoSizeChanged(width, height);
                }
            }
        });
        player.setGlnkAViewRender(renderer);    // 视频渲染对象(重要)
        player.start();    // 启动视频（重要）
        loadingView.setVisibility(View.VISIBLE);
        loadingAnim.start();
        mPlayerHandler.sendEmptyMessage(4120); // 清空视频时间
        mPlayerHandler.sendEmptyMessageDelayed(4114, 2000);

        return true;
    }

    /**
     * 发送透传数据
     *
     * @param cmd  命令
     * @param data 数据
     * @return true 发送成功
     */
    public boolean sendData(int cmd, byte[] data) {
        // The payload is decoded as text only for the log. Returns true only when a player exists
        // and returns 0.
        LogUtils.info(TAG,"sendData2Device : " + cmd + " " + new String(data));
        return player != null && player.sendData(cmd, data) == 0;// 透传消息
    }

    /**
     * 手动发送透传消息
     *
     * @param data 数据
     * @return true 发送成功
     */
    public boolean sendManuData(byte[] data) {
        LogUtils.info(TAG,"sendData2Device : " + new String(data));
        // Like sendData but without a command number; the result is true only when a player exists
        // and returns 0.
        return player != null && player.sendManuData(data) == 0;// 透传消息
    }

    public void sendOpenLock(GDBeanDeviceInfo deviceInfo,GDBeanLockInfo gdBeanLockInfo) {

        // jo is the envelope with a random id, the user id and the name openLock. jc is its param
        // object with the virtual channel, the lock id and the lock password from deviceInfo.
        final JSONObject jo = new JSONObject();
        final JSONObject jc = new JSONObject();
        try {
            jc.put("virtual_no", deviceInfo.getVir_chn_no());
            jc.put("account", deviceInfo.getUserid());
            jc.put("lock_id", gdBeanLockInfo.getIo_name());
            jc.put("lock_passwd", deviceInfo.getLock_passwd());
            int t_id = (int) (Math.random() * 2000 + 1);
            jo.put("id", t_id);
            jo.put("account", deviceInfo.getUserid());
            jo.put("name", "openLock");
            jo.put("mode", "set");
            jo.put("param", jc);
        } catch (Exception e) {
            // A failure while filling the objects is printed, and the partly built envelope is
            // still framed and sent.
            e.printStackTrace();
        }

        // 不记录开锁密码
        LogUtils.info(TAG,"sendOpenLock : lock_id = " + jc.optString("lock_id"));

        StringBuilder sb = new StringBuilder(jo.toString());
        sb.append("\0");
        // Here len is the encoded byte count of the JSON plus NUL, taken from the same array that
        // is written after it.
        byte[] payload = sb.toString().getBytes();
        int len = payload.length;

        ByteBuffer byteBuffer = ByteBuffer.allocate(len + 4 + 1);
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        byteBuffer.putInt(len);
        byteBuffer.put(payload);
        if (null != player) {
            player.sendData(14855, byteBuffer.array());
        }
    }

    public boolean sendPtzCmd(int cmd, int parameter) {
        LogUtils.debug(TAG, "sendPTZCmd cmd = " + cmd);
        return player != null && player.sendPTZCmd(cmd, parameter) == 0;
    }

    /**
     * 开始对讲
     */
    public void startTalking() {
        LogUtils.debug(TAG, "startTalking  = ");
        if (player != null) {
            // talking is set without checking any result from the player.
            talking = true;
            player.startTalking();
        }
    }

    /**
     * 开启跟踪
     */
    public int startTracking() {
        LogUtils.debug(TAG, "startTracking  = ");
        // The live player is used when both players exist, and -100 means neither exists. tracking
        // is set whatever code comes back.
        if (player != null) {
            int ret = player.startTracking();
            tracking = true;
            return ret;
        }
        if (recordPlayer != null) {
            int ret = recordPlayer.startTracking();
            tracking = true;
            return ret;
        }
        return -100;
    }

    public int startTrackingWithMode() {
        LogUtils.debug(TAG, "startTracking2  = ");
        if (player != null) {
            // Same as startTracking for the live player only, passing mode 3 to startTracking2;
            // there is no record-player fallback.
            int ret = player.startTracking2(3);
            tracking = true;
            return ret;
        }
        return -100;
    }

    public boolean startRecord(String path) {
        // With no player the method returns false before validating path, so a bad path throws
        // only while a stream is playing.
        if (player == null) {
            return false;
        }
        if (path == null) {
            throw new IllegalArgumentException("filename must be not null");
        }
        // Whitespace-only names are rejected too, because the length is checked after trim.
        if (path.trim().length() < 1) {
            throw new IllegalArgumentException("filename length must > 1");
        }
        recordPath = path;
        LogUtils.debug(TAG, "startVideoRecord recordPath = " + recordPath);
        // The REC label and the recording flag follow the player's result, where 0 means recording
        // started. recordPath is kept for saveRecord.
        boolean success = player.startRecord(recordPath, 1) == 0;
        setRecIndicator(success);
        recording = success;
        return success;
    }

    /**
     * 停止播放本地录像
     */
    public void stopLocalPlayback() {
        // pausePlay runs before release. connected is cleared only when a record player existed.
        if (recordPlayer != null) {
            recordPlayer.pausePlay();
            recordPlayer.release();
            recordPlayer = null;
            connected = false;
        }
    }

    public void stopPlayback() {
        try {
            // Recording, talk and tracking are stopped while the player still exists, and then it
            // is released. connected and inCall are cleared only when there was a player.
            if (player != null) {
                player.stopRecord();
                player.stopTalking();
                player.stopTracking();
                player.release();
                player = null;
                connected = false;
                inCall = false;
            }
            if (playArguments != null) {
                playArguments = null;
            }
            // Ends the repeating clock tick and hides the loading image even when no player
            // existed.
            mPlayerHandler.removeMessages(4114);
            loadingView.setVisibility(View.GONE);
            setRecIndicator(false);
        } catch (Exception e) {
            // Any exception is printed and swallowed, so the play methods that call this continue
            // after it.
            e.printStackTrace();
        }
    }

    /**
     * 停止录像并保存
     */
    public void saveRecord() {
        // Needs the deviceInfo set by a live play call, because it is read to name the file. Above
        // Android 9 the recording goes through MediaStore under an alias; otherwise it is saved by
        // file path.
        if (player != null) {
            player.stopRecord();
            recording = false;
            String alias;
            // Alias order: the building name when gid_type is "1", otherwise the device name,
            // falling back to the gid when the chosen name is empty.
            if("1".equals(deviceInfo.getGid_type())){
                alias = deviceInfo.getBuliding_name();
            } else {
                alias = deviceInfo.getDevname();
            }
            if (TextUtils.isEmpty(alias)) {
                alias = deviceInfo.getGid();
            }
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                ImageSaver.saveToMediaStore(context, alias, recordPath);
            } else {
                ImageSaver.saveToFile(context, recordPath);
            }
        }
        // Without a player, recording keeps its value, so the REC label stays as it was.
        setRecIndicator(recording);
    }

    /**
     * 停止说话
     */
    public void stopTalking() {
        LogUtils.debug(TAG, "stopTalking  = ");
        // talking is cleared only when a player exists to stop.
        if (player != null) {
            player.stopTalking();
            talking = false;
        }
    }

    public void stopTracking() {
        LogUtils.debug(TAG, "stopTracking  = ");
        // Both players are asked to stop, and tracking is cleared even when neither exists.
        if (recordPlayer != null) {
            recordPlayer.stopTracking();
        }

        if (player != null) {
            player.stopTracking();
        }
        tracking = false;
    }

    /**
     * 播放参数
     *
     * @return PlayArguments
     */
    public PlayArguments getPlayArguments() {
        // Returns null before any live play call and after stopPlayback, which clears
        // playArguments.
        return playArguments == null ? null : playArguments.clone();
    }

    /**
     * 录像标识
     */
    void setRecIndicator(boolean show) {
        // bringToFront keeps the label above the video surface and the other overlays.
        recText.setVisibility(show ? VISIBLE : GONE);
        if (show) {
            recText.bringToFront();
        }
    }

    /**
     * 显示提示文字
     */
    void showText(String text) {
        // Callers pass a single space to blank the line while keeping it visible.
        nameText.setText(text);
        nameText.setVisibility(VISIBLE);
        nameText.bringToFront();
    }


    /**
     * 时间显示
     */
    public void setTimeVisible(boolean show) {
        timeText.setVisibility(show ? VISIBLE : GONE);
        if (show) {
            timeText.bringToFront();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Every layout pass refits the frame using the renderer's own video size and resets zoom.
        // Before any play call there is no renderer, so nothing is fitted.
        if (renderer != null) {
            initMatrix(renderer.getMatrix(), renderer.getVideoWidth(), renderer.getVideoHeigth());
        }
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        event.getAction();
        return super.onTouchEvent(event);
    }

    /**
     * 发送电梯楼层控制信息
     */
    public void sendElevatorControl(GDBeanDeviceInfo deviceInfo, ArrayList<GDBeanElevatorInfo> elevatorList) {
        // Builds a ctrl_lift request that lists, for each elevator, the panel numbers of floors
        // equal to deviceInfo's floor number. Example: floor "3" with panels (floor 3, panel 5)
        // and (floor 4, panel 6) yields floor_list [{"floor_num":5}].
        final JSONObject jo = new JSONObject();
        try {
            jo.put("id", (int) (Math.random() * 2000 + 1));
            jo.put("name", "ctrl_lift");
            jo.put("subname", "elevator_info");
            JSONArray elevatorArray = new JSONArray();
            // An elevator with no matching floor is still sent, with an empty floor_list.
            for (int i = 0; i < elevatorList.size(); i++) {
                GDBeanElevatorInfo elevator = elevatorList.get(i);
                JSONArray floorArray = new JSONArray();
                List<GDElevatorFloorInfo> panelList = elevator.getElevator_panel_list();
                for (int j = 0; j < panelList.size(); j++) {
                    GDElevatorFloorInfo floorInfo = panelList.get(j);
                    if (floorInfo.getFloor().equals(deviceInfo.getFloor_number())) {
                        JSONObject floor = new JSONObject();
                        floor.put("floor_num", Integer.valueOf(floorInfo.getPanel()));
                        floorArray.put(floor);
                    }
                }
                JSONObject item = new JSONObject();
                // Integer.valueOf throws on a non-numeric id or panel; the outer catch then prints
                // the exception and nothing is sent.
                item.put("elevator_id", Integer.valueOf(elevator.getElevator_id()));
                item.put("floor_list", floorArray);
                elevatorArray.put(item);
            }
            jo.put("elevator_list", elevatorArray);
            StringBuilder sb = new StringBuilder(jo.toString());
            sb.append("\0");
            LogUtils.info(TAG, sb.toString());
            // Framed like requestForceUpdate: a four-byte little-endian character count, the JSON,
            // the NUL and one spare zero byte.
            int len = sb.toString().length();
            ByteBuffer byteBuffer = ByteBuffer.allocate(len + 4 + 1);
            byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
            byteBuffer.putInt(len);
            byteBuffer.put(sb.toString().getBytes());
            if (null != player) {
                player.sendData(14855, byteBuffer.array());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取当前画面
     */
    public Bitmap getFrame() {
        // Returns null before any play call; otherwise returns whatever frame the renderer gives.
        if (renderer != null) {
            return renderer.getFrame();
        }
        return null;
    }

    /**
     * 切换码流类型，返回切换后的类型
     */
    public int switchStreamType() {
        // Returns -1 only when both player and playArguments are missing.
        if (player == null && playArguments == null) {
            return -1;
        }
        DataPacket packet = new DataPacket();
        packet.channel = (short) playArguments.channel;
        // Requests the other of 6 and 7 for the current channel through command 431.
        packet.streamType = streamType == 7 ? 6 : 7;
        // Local state changes only when sendData returns 0, yet the requested type is returned
        // either way, so a caller cannot tell success from the return value alone. Example:
        // streamType 6 asks for 7, and on success playArguments.streamType becomes 0.
        if (player.sendData(431, packet.toBytes()) == 0) {
            int type = streamType = packet.streamType;
            playArguments.streamType = type == 6 ? 1 : 0;
        }
        return packet.streamType;
    }

    public void set4GSignal(int signal) {
        // 99 is shown as unknown. Other values fall into strict bands: above 50 is good, 41 to 50
        // is normal, and 40 or less, negatives included, is weak. Example: 45 shows the normal
        // text in yellow.
        if (signal == 99) {
            signalText.setTextColor(getResources().getColor(R.color.color_ff0000));
            signalText.setText(getResources().getString(R.string.signal_unknown));
        } else if (signal > 50) {
            signalText.setTextColor(getResources().getColor(R.color.color_00ff00));
            String text = String.format(getResources().getString(R.string.good_signal), signal);
            signalText.setText(text);
        } else if (signal > 40) {
            signalText.setTextColor(getResources().getColor(R.color.color_ffff00));
            String text = String.format(getResources().getString(R.string.normal_signal), signal);
            signalText.setText(text);
        } else {
            signalText.setTextColor(getResources().getColor(R.color.color_ff7f00));
            String text = String.format(getResources().getString(R.string.weak_signal), signal);
            signalText.setText(text);
        }
    }

    public void setFocusState(boolean focused) {
        // Redraws the background only when the flag actually changes.
        if (this.focused != focused) {
            this.focused = focused;
            updateFocusBackground();
        }
    }

    public void setTagText(String text) {
        // bringToFront keeps the tag above the video surface.
        tagText.setText(text);
        tagText.bringToFront();
    }

    public void setTalkValue(double volume) {
        // Both volume setters do nothing without a live player.
        if (player != null) {
            player.setTalkVolue(volume);
        }
    }

    public void setTrackValue(double volume) {
        if (player != null) {
            player.setTrackVolue(volume);
        }
    }

    public void setVideoViewListener(VideoViewListener listener) {
        // null is accepted and simply stops forwarding.
        this.listener = listener;
        LogUtils.debug(TAG, "setVideoViewListener listener = " + listener);
    }

    /**
     * Assigned in addLoadingView during construction, then started or stopped by the play methods
     * and callbacks.
     */
    AnimationDrawable loadingAnim;

    /**
     * Static accessors and setters that PlayerHandler and the anonymous listeners use to reach
     * this view's fields.
     */
    static String accountOf(SingleVideoView view) {
        return view.account;
    }

    static int channelOf(SingleVideoView view) {
        return view.channel;
    }

    static Context contextOf(SingleVideoView view) {
        return view.context;
    }

    static VideoViewListener listenerOf(SingleVideoView view) {
        return view.listener;
    }

    static SimpleDateFormat timeFormatOf(SingleVideoView view) {
        return view.timeFormat;
    }

    static GlnkAViewRender rendererOf(SingleVideoView view) {
        return view.renderer;
    }

    static GlnkPlayer playerOf(SingleVideoView view) {
        return view.player;
    }

    private GDBeanDeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    static Handler handlerOf(SingleVideoView view) {
        return view.mPlayerHandler;
    }

    static void setAccount(SingleVideoView view, String account) {
        view.account = account;
    }

    static void setChannel(SingleVideoView view, int channel) {
        view.channel = channel;
    }

    static void setConnected(SingleVideoView view, boolean connected) {
        view.connected = connected;
    }

    static void setVideoHeight(SingleVideoView view, int videoHeight) {
        view.videoHeight = videoHeight;
    }

    static void setVideoWidth(SingleVideoView view, int videoWidth) {
        view.videoWidth = videoWidth;
    }

    static GDBeanDeviceInfo deviceInfoOf(SingleVideoView view) {
        return view.getDeviceInfo();
    }

    /**
     * Static bridges that let PlayerHandler and the size callbacks reach initMatrix and applyZoom.
     */
    static void updateMatrix(SingleVideoView view, Matrix matrix, int videoWidth, int videoHeight) {
        view.initMatrix(matrix, videoWidth, videoHeight);
    }

    static void zoomView(SingleVideoView view, float factor, boolean enlarge) {
        view.applyZoom(factor, enlarge);
    }

    /**
     * True after onConnected or after onAuthorized with result 1. Cleared by onDisconnected, by a
     * failed authorization, and by starting or stopping either playback.
     */
    public boolean isConnected() {
        return connected;
    }

    public boolean hasPlayer() {
        return player != null;
    }

    public boolean isRecording() {
        return recording;
    }

    public boolean isInCall() {
        return inCall;
    }

    public boolean isTalking() {
        return talking;
    }

    public boolean isTracking(){return tracking;}

    /**
     * Returns 0 when no local file is playing.
     */
    public int getLocalFilePlayTimestamp() {
        return recordPlayer == null ? 0 : recordPlayer.getCurTimestamp();
    }

    /**
     * Either 6 or 7; it starts at 6 before any play call.
     */
    public int getStreamType() {
        return streamType;
    }

    public void setLayoutBg(int colorResource) {
        // colorResource must be a color resource id. The color stays until setFocusState changes
        // the focus flag.
        setBackgroundColor(getResources().getColor(colorResource));
    }

    /**
     * 数据通道监听
     */
    private DataChannelListener channelListener = new DataChannelListener() {

        /**
         * 原始流格式回调。
         */
        @Override
        protected void onAVStreamFormat(byte[] streamFormat) {

            super.onAVStreamFormat(streamFormat);
            // The stream format bytes are decoded as text only for the log.
            LogUtils.debug(TAG, "SingleVideoView-onAVStreamFormat : " + new String(streamFormat));

        }

        /**
         * 鉴权回调
         * @param authResult 1 正常 2 账号/密码错误
         */
        @Override
        public void onAuthorized(int authResult) {

            // The status line shows the raw result at once, and the 7000 message later replaces it
            // with the mapped text. connected follows whether the result is 1.
            LogUtils.debug(TAG, "SingleVideoView-onAuthorized : " + authResult);
            String result = contextOf(SingleVideoView.this).getString(R.string.on_authorized) + "(" + authResult + ")";
            showText(result);

            // result 为连接结果
            if (1 == authResult) { // CONNECT_CODE_AUTHORIZED
                connected = true;
            } else {
                connected = false;
            }
            if (handlerOf(SingleVideoView.this) != null) {
                // arg1 carries the result, and arg2 is set to 0.
                Message msg = handlerOf(SingleVideoView.this).obtainMessage(7000, authResult, 0);
                handlerOf(SingleVideoView.this).sendMessage(msg);
            }
        }

        /**
         * 反向鉴权回调，33 时请求 forceToUpdate，15 秒内无成功结果则视为超时
         */
        @Override
        public void onAuthorizedReverse(int reverse) {

            super.onAuthorizedReverse(reverse);
            LogUtils.debug(TAG, "onAuthorizedReverse reverse = " + reverse);
            // Removing before re-posting keeps one pending timeout, so a repeated 33 restarts the
            // 15-second window.
            if(33 == reverse){
                if (handlerOf(SingleVideoView.this) != null) {
                    handlerOf(SingleVideoView.this).removeMessages(4149);
                    handlerOf(SingleVideoView.this).sendEmptyMessageDelayed(4149,15000);
                }
                requestForceUpdate();
            }
        }

        /**
         * 通道使能属性回调
         * @param result sResult
         * @param channelNo 通道号
         * @param isOpen 是否开启
         * @param channelName 通道名称
         * @param channelType 通道类型
         * @param alarmSwitch 报警开关
         * @param sdPlanSwitch SD 计划开关
         */
        @Override
        protected void onChnAttrGetChnEnableCallBack(String result, int channelNo, int isOpen, String channelName, String channelType, int alarmSwitch, int sdPlanSwitch) {

            // This callback and the next four attribute callbacks log their arguments and forward
            // them unchanged to the listener when one is set.
            super.onChnAttrGetChnEnableCallBack(result, channelNo, isOpen, channelName, channelType, alarmSwitch, sdPlanSwitch);
            LogUtils.debug(TAG, "onChnAttrGetChnEnableCallBack sResult = " + result
                    + "\nnChannelNo = " + channelNo
                    + "\nnIsOpen = " + isOpen
                    + "\nsChnName = " + channelName
                    + "\nsChnType = " + channelType
                    + "\nnAlarmSw = " + alarmSwitch
                    + "\nnSdPlanSw = " + sdPlanSwitch);

            if (listenerOf(SingleVideoView.this) != null) {
                listenerOf(SingleVideoView.this).onChannelEnable(result,channelNo,isOpen,channelName,channelType,alarmSwitch,sdPlanSwitch);
            }
        }

        /**
         * 通道锁列表回调
         * @param result sResult
         * @param channelNo 通道号
         * @param lockId 锁ID
         * @param lockName 锁名称
         * @param isInsert nIsInsert
         */
        @Override
        protected void onChnAttrGetChnLockListCallBack(String result, int channelNo, String lockId, String lockName, int isInsert) {

            super.onChnAttrGetChnLockListCallBack(result, channelNo, lockId, lockName, isInsert);
            LogUtils.debug(TAG, "onChnAttrGetChnLockListCallBack sResult = " + result
                    + "\nnChannelNo = " + channelNo
                    + "\nsLockId = " + lockId
                    + "\nsLockName = " + lockName
                    + "\nnIsInsert = " + isInsert);

            if (listenerOf(SingleVideoView.this) != null) {
                listenerOf(SingleVideoView.this).onChnLockList(result,channelNo,lockId,lockName,isInsert);
            }

        }

        /**
         * 通道属性通用回调
         */
        @Override
        protected void onChnAttrGetCommonCallBack(String result) {

            super.onChnAttrGetCommonCallBack(result);
            LogUtils.debug(TAG, "onChnAttrGetCommonCallBack sResult = " + result);
            if (listenerOf(SingleVideoView.this) != null) {
                listenerOf(SingleVideoView.this).onChnAttrGetCommon(result);
            }

        }

        /**
         * 直连锁名称回调
         */
        @Override
        protected void onChnAttrGetDirectLockNameCallBack(String result, String name) {

            super.onChnAttrGetDirectLockNameCallBack(result, name);
            LogUtils.debug(TAG, "onChnAttrGetDirectLockNameCallBack sResult = " + result
                    + "\nsName = " + name);
            if (listenerOf(SingleVideoView.this) != null) {
                listenerOf(SingleVideoView.this).onDirectLockName(result,name);
            }

        }

        /**
         * 直连锁开关回调
         */
        @Override
        protected void onChnAttrGetDirectLockSwCallBack(String result, int isOpen) {

            super.onChnAttrGetDirectLockSwCallBack(result, isOpen);
            LogUtils.debug(TAG, "onChnAttrGetDirectLockSwCallBack sResult = " + result
                    + "\nnIsOpen = " + isOpen);
            if (listenerOf(SingleVideoView.this) != null) {
                listenerOf(SingleVideoView.this).onDirectLockSwResult(result,isOpen);
            }

        }

        /**
         * 连接成功回调，保存地址和端口信息
         */
        @Override
        public void onConnected(int mode, String address, int port) {

            // The reported address is stored in account and the port in channel; the code-2000
            // disconnect text later shows both.
            super.onConnected(mode, address, port);
            setAccount(SingleVideoView.this,address);
            setChannel(SingleVideoView.this,port);
            setConnected(SingleVideoView.this, true);
        }

        /**
         * 呼叫接听回调
         */
        @Override
        protected void onDDCallingAcceptCallBack(String result, String reason) {

            super.onDDCallingAcceptCallBack(result, reason);
            LogUtils.debug(TAG, "onDDCallingAcceptCallBack sResult = " + result
                    + "\nsReson = " + reason);
            // The accept, end and refuse replies are forwarded as received; none of them changes
            // inCall.
            if (listenerOf(SingleVideoView.this) != null) {
                listenerOf(SingleVideoView.this).onDDCallingAccept(result,reason);
            }
        }

        /**
         * 询问是否空闲
         */
        @Override
        protected void onDDCallingAskFreeCallBack(String result) {

            super.onDDCallingAskFreeCallBack(result);
            LogUtils.debug(TAG, "onDDCallingAskFreeCallBack sResult = " + result);
            if (listenerOf(SingleVideoView.this) != null) {
                // The listener gets the raw answer first. Only the exact string "yes" counts as
                // free, so null or any other text takes the busy path.
                listenerOf(SingleVideoView.this).onAcceptResult(result);
            }

            if ("yes".equals(result)) {

                if (listenerOf(SingleVideoView.this) != null) {
                    listenerOf(SingleVideoView.this).onCallAccepted(1);
                }
                showText(" ");
            } else {
                // Busy path: the busy text goes through the handler, and stopPlayback is posted so
                // the player is released after this callback returns. The listener is then told
                // with code 601.
                Message msg = handlerOf(SingleVideoView.this).obtainMessage(4146);
                msg.obj = contextOf(SingleVideoView.this).getString(R.string.device_is_busy);
                handlerOf(SingleVideoView.this).sendMessage(msg);

                handlerOf(SingleVideoView.this).post(new Runnable() {

                    @Override
                    public void run() {
                        stopPlayback();
                    }
                });
                if (listenerOf(SingleVideoView.this) != null) {
                    listenerOf(SingleVideoView.this).onVideoDisconnect(601);
                }
            }

        }

        /**
         * 呼叫结束回调
         */
        @Override
        protected void onDDCallingEndCallBack(String result, String reason) {

            super.onDDCallingEndCallBack(result, reason);
            LogUtils.debug(TAG, "onDDCallingEndCallBack sResult = " + result
                    + "\nsReson = " + reason);
            if (listenerOf(SingleVideoView.this) != null) {
                listenerOf(SingleVideoView.this).onCloseResult(result,reason);
            }

        }

        /**
         * 呼叫拒绝回调
         */
        @Override
        protected void onDDCallingRefuseCallBack(String result, String reason) {
            super.onDDCallingRefuseCallBack(result, reason);
            LogUtils.debug(TAG, "onDDCallingRefuseCallBack sResult = " + result
                    + "\nsReson = " + reason);
            if (listenerOf(SingleVideoView.this) != null) {

                listenerOf(SingleVideoView.this).onCallingRefuse(result,reason);
            }

        }

        /**
         * 设备广播回调
         * @param alarmType nAlarmType
         * @param virNo nVirNo
         */
        @Override
        protected void onDDDevBrocastCallBack(int alarmType, int virNo, String alarmTime, String imagePath) {

            super.onDDDevBrocastCallBack(alarmType, virNo, alarmTime, imagePath);
            LogUtils.debug(TAG, "onDDDevBrocastCallBack nAlarmType = " + alarmType
                    + "\nnVirNo = " + virNo);
            if (listenerOf(SingleVideoView.this) != null) {
                // The alarm type, virtual channel, time and image path are passed through
                // unchanged.
                listenerOf(SingleVideoView.this).onVideoEvent(alarmType,virNo,alarmTime,imagePath);
            }
        }

        @Override
        protected void onDDForceUpdateCallBack(String result) {

            super.onDDForceUpdateCallBack(result);
            LogUtils.debug(TAG, "onDDForceUpdateCallBack sResult = " + result);
            if (listenerOf(SingleVideoView.this) != null) {
                listenerOf(SingleVideoView.this).onForceUpdate(result);
            }

        }

        @Override
        protected void onDDOpenLockCallBack(int result) {

            super.onDDOpenLockCallBack(result);
            LogUtils.debug(TAG, "onDDOpenLockCallBack nResult = " + result);
            if (listenerOf(SingleVideoView.this) != null) {
                listenerOf(SingleVideoView.this).onOpenLockResult(result);
            }

        }

        /**
         * 通道使能回调
         * @param channelNo 通道号
         * @param enable nEnable
         */
        @Override
        protected void onDevChnAnableCallBack(int channelNo, int enable) {

            super.onDevChnAnableCallBack(channelNo, enable);
            LogUtils.debug(TAG, "onDevChnAnableCallBack nChannelNo = " + channelNo
                    + "\nnEnable = " + enable);
            if (listenerOf(SingleVideoView.this) != null) {
                listenerOf(SingleVideoView.this).onDevChnEnable(channelNo,enable);
            }

        }

        /**
         * 门铃状态提示
         * @param state nSate
         * @param virNo nVirNo
         */
        @Override
        protected void onDevDDStateTips(int state, int virNo, String alarmTime, String imagePath) {

            super.onDevDDStateTips(state, virNo, alarmTime, imagePath);
            // Logged only; no state changes and nothing reaches the listener.
            LogUtils.debug(TAG, "onDevDDStateTips nSate = " + state
                    + "\nnVirNo = " + virNo);

        }


        @Override
        public void onDataRate(int bytesPerSecond) {

        }

        /**
         * 断开连接的回调
         * @param errCode 错误码
         */
        @Override
        public void onDisconnected(int errCode) {

            // Hides the loading animation and clears connected first, then picks the status text
            // by code. The listener is told for every code.
            loadingView.setVisibility(View.GONE);
            loadingAnim.stop();
            setConnected(SingleVideoView.this, false);
            String notify = null;
            if (errCode == -5400) { // ERR_NETWORK
                notify = contextOf(SingleVideoView.this).getString(R.string.no_network);
                SingleVideoView.this.showText(notify + " " + errCode);
            } else if (errCode == -2) { // 设备掉线
                notify = contextOf(SingleVideoView.this).getString(R.string.offine);
                SingleVideoView.this.showText(notify + " " + errCode);
            } else if (errCode == -20 || errCode == 2) { // 设备注册失败
                notify = contextOf(SingleVideoView.this).getString(R.string.register_the_failure_in_the_equipment);
                SingleVideoView.this.showText(notify + " " + errCode);
            } else if (errCode == 2000) {
                StringBuffer sb = new StringBuffer();
                sb.append(contextOf(SingleVideoView.this).getString(R.string.ondisconnected)).append(",");
                if (!TextUtils.isEmpty(accountOf(SingleVideoView.this)) && accountOf(SingleVideoView.this).contains(".")) {
                    sb.append(accountOf(SingleVideoView.this).substring(accountOf(SingleVideoView.this).lastIndexOf(".") + 1));
                }
                if (channelOf(SingleVideoView.this) != -1) {
                    sb.append("-");
                    sb.append(channelOf(SingleVideoView.this));
                }
                sb.append("(2000)");
                showText(sb.toString());
            } else {
                showText("onDisconnected (" + errCode + ")");
            }

            if (listenerOf(SingleVideoView.this) != null) {
                listenerOf(SingleVideoView.this).onVideoDisconnect(errCode);
            }
            LogUtils.debug(TAG, "SingleVideoView disconnect errCode = " + errCode);
        }

        /**
         * 透传数据回调
         */
        @Override
        public void onIOCtrl(int result, byte[] data) {

            LogUtils.debug(TAG, "onIOCtrl " + result + " : " + new String(data));
            // Only result 14856 is inspected here, and only when at least the four length bytes
            // exist.
            if (result == 14856 && data.length >= 4) {
                int jsonLength = ByteReader.readLittleEndianInt(data, 0);
                // The declared length must fit in the bytes after the prefix. Example: 60 bytes of
                // data allow lengths 0 to 56, so 57 is logged and skipped.
                if (jsonLength >= 0 && jsonLength <= data.length - 4) {
                    // The JSON is decoded with the default charset. A missing name or result key
                    // throws inside the try and is only logged.
                    String json = new String(data, 4, jsonLength);
                    try {
                        JSONObject object = new JSONObject(json);
                        String name = object.getString("name");
                        String status = object.getString("result");
                        // A success reply to forceToUpdate cancels the 15-second timeout armed by
                        // onAuthorizedReverse.
                        if ("forceToUpdate".equalsIgnoreCase(name) && "success".equalsIgnoreCase(status)) {
                            handlerOf(SingleVideoView.this).removeMessages(4149);
                        }
                    } catch (Exception e) {
                        LogUtils.warn(TAG, "SingleVideoView onVideoIoCtrl ignore err : " + e.getMessage());
                    }
                } else {
                    LogUtils.warn(TAG, "SingleVideoView onVideoIoCtrl invalid length : " + jsonLength);
                }
            }

            // All data reaches the listener afterwards, whether or not it was parsed above.
            if (listenerOf(SingleVideoView.this) != null) {
                listenerOf(SingleVideoView.this).onVideoIoCtrl(result, data);
            }
        }

        /**
         * IO控制命令
         */
        @Override
        protected void onIOCtrlByManu(byte[] data) {

            super.onIOCtrlByManu(data);
            LogUtils.debug(TAG, "onIOCtrlByManu : " + new String(data));
            if (listenerOf(SingleVideoView.this) != null) {
                // Passed with result -1 to the same listener method that onIOCtrl uses with its
                // real result code.
                listenerOf(SingleVideoView.this).onVideoIoCtrl(-1, data);
            }
        }

        /**
         * 能力值
         */
        @Override
        protected void onInnerAbilityRsp(String data) {

            super.onInnerAbilityRsp(data);
            LogUtils.debug(TAG, "onInnerAbilityRsp sData = " + data);
            if (listenerOf(SingleVideoView.this) != null) {
                listenerOf(SingleVideoView.this).onInnerAbilityRsp(data);
            }
        }

        @Override
        public void onReConnecting() {

            // Updates the status line only; connected is not changed here.
            String notify = contextOf(SingleVideoView.this).getString(R.string.on_re_Connecting);
            SingleVideoView.this.showText(notify);
        }

        /**
         * 开启视频回调接口
         */
        @Override
        protected void onStartStreamRsp(int result) {

            // Stream start and stop replies are only logged.
            super.onStartStreamRsp(result);
            LogUtils.debug(TAG, "onStartStreamRsp result = " + result);
        }

        /**
         * 停止视频回调接口
         */
        @Override
        protected void onStopStreamRsp(int result) {

            super.onStopStreamRsp(result);
            LogUtils.debug(TAG, "onStopStreamRsp result = " + result);
        }

        /**
         * 对讲回调
         */
        @Override
        protected void onTalkingResp(int result) {

            super.onTalkingResp(result);
            LogUtils.debug(TAG, "onTalkingResp result = " + result);
            // Talk replies are forwarded, but talking is not updated from them.
            if (listenerOf(SingleVideoView.this) != null) {
                listenerOf(SingleVideoView.this).onTalkResp(result);
            }
        }

        /**
         * 关闭双码流
         */
        @Override
        protected void onCloseDoubleVideoRsp(int VirChn, int result) {

            super.onCloseDoubleVideoRsp(VirChn, result);
        }

        @Override
        public void onConnecting() {

            super.onConnecting();
        }

        @Override
        protected void onDevSdExpInfoRsp(int arg0) {

            super.onDevSdExpInfoRsp(arg0);
        }

        @Override
        protected void onKeepliveResp(int result) {

            super.onKeepliveResp(result);
        }

        @Override
        protected void onOpenDoubleVideoRsp(int VirChnNo, int nResult, int nAVType, int nNetChnNo) {


            super.onOpenDoubleVideoRsp(VirChnNo, nResult, nAVType, nNetChnNo);
        }


    };// end dataListener

    /**
     * 是否支持PTZ
     */
    private boolean openPtz;

    public void setOpenPtz(boolean openPtz) {
        this.openPtz = openPtz;
    }

    private boolean singleView = false;


    public void setSingleView(boolean singleView) {
        this.singleView = singleView;
    }

}//end class
