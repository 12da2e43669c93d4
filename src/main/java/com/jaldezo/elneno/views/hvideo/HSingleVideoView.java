/*
 * Hosts one live device stream inside a RelativeLayout. A black render surface sits at the bottom,
 * with status text, a REC marker, a time label, a loading animation and a PTZ point icon stacked
 * above it. play() releases any previous session through stop(), then builds a new GlnkPlayer and
 * GlnkAViewRender. It registers a DataChannelListener whose callbacks update the overlays and
 * forward events to the VideoViewListener, and it starts a ViewHandler loop that polls the
 * playback position. fitVideo computes a base matrix whenever the video size or layout changes;
 * zoom then multiplies that base scale, and applyMatrix adds the pan offset and pushes the result
 * to the render.
 */
package com.jaldezo.elneno.views.hvideo;

import app.config.AppConfig;
import app.device.ByteReader;
import app.protocol.DataPacket;
import app.util.DensityUtils;
import app.util.ImageSaver;
import app.util.LogUtils;
import app.player.PlayArguments;
import app.player.VideoViewListener;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.greendao.bean.GDBeanDeviceInfo;

import glnk.client.DataChannelListener;
import glnk.media.AView;
import glnk.media.GlnkAViewRender;
import glnk.media.GlnkOrgRecordPlayer;
import glnk.media.GlnkPlayer;
import glnk.media.OnVideoSizeChangedListener;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class HSingleVideoView extends RelativeLayout {

    /**
     * Static, so one map is shared by every instance of this view; volatile covers only
     * reassignment of the reference, not puts into the HashMap itself.
     */
    public static volatile Map<String, GlnkPlayer> playerMap = new HashMap<String, GlnkPlayer>();
    private final int initialOne = 1;
    private final int initialZero = 0;
    /**
     * Created once in init and kept across play/stop cycles; every delayed task of this view is
     * posted here under the int codes that ViewHandler switches on.
     */
    private Handler handler;
    private Context context;
    private SimpleDateFormat timeFormat;
    /**
     * The overlay views stay null until init's add methods run, so they exist before any callback
     * can reach showStatus or setRecIndicator.
     */
    TextView statusText = null;
    TextView recText = null;
    TextView timeText = null;
    ImageView loadingView = null;
    /**
     * Uniform zoom used when AppConfig.fitMode is false. fitVideo resets it to the fitted scale,
     * and zoom keeps it between fitScale and 4.
     */
    float zoomScale = 1.0f;
    private float density = 1.0f;
    /**
     * Replaced by a fresh render on every play and null before the first one, which is why zoom
     * and getFrame test it.
     */
    private GlnkAViewRender render;
    private AView renderView = null;
    /**
     * Video size from onVideoSizeChanged; zoom multiplies these by the current scale to get the
     * on-screen content size, so they are zero until the first size callback.
     */
    private int videoHeight = 0;
    private int videoWidth = 0;
    /**
     * Non-null from play until stop; isPlaying reports exactly this, and most public commands
     * become no-ops while it is null.
     */
    private GlnkPlayer player = null;
    private VideoViewListener videoViewListener = null;
    private PlayArguments playArguments;
    private GDBeanDeviceInfo deviceInfo;
    /**
     * Scale that fitVideo chose in non-fit mode; zoom and isZoomable treat it as the smallest
     * allowed zoomScale.
     */
    private float fitScale;
    /**
     * Content size stored by the last applyMatrix or fitVideo. The next applyMatrix reads these
     * previous values to decide between centering and panning on each axis.
     */
    private float scaledWidth = 0;
    private float scaledHeight = 0;
    /**
     * Current x and y offset of the render matrix in view pixels; applyMatrix scales the previous
     * offset around baseTranslation to get the next one.
     */
    private float[] translation = new float[2];
    private GlnkOrgRecordPlayer localPlayer = null;
    /**
     * Holds 6 or 7. play sets 7 when arguments.streamType is 0 and 6 otherwise; switchStreamType
     * flips it after a successful send.
     */
    private int streamType = 6;
    private boolean recording = false;
    private boolean tracking = false;
    private boolean talking = false;
    private boolean connected = false;
    private boolean channelPtz = false;
    /**
     * Player callbacks. Most of them log and forward to videoViewListener through the static
     * accessors; authorization and disconnect also drive the status overlay and the connected
     * flag.
     */
    private DataChannelListener dataChannelListener = new DataChannelListener() {

        @Override
        protected void onAVStreamFormat(byte[] data) {
            super.onAVStreamFormat(data);
            LogUtils.debug("HSingleVideoView","SingleVideoView-onAVStreamFormat : " + new String(data));
        }

        @Override
        public void onAuthorized(int result) {
            LogUtils.debug("HSingleVideoView", "SingleVideoView-onAuthorized : " + result);
            // The status shows the localized text with the raw code in parentheses, e.g. result 2
            // gives "...(2)".
            String status = contextOf(HSingleVideoView.this).getString(R.string.on_authorized) + "(" + result + ")";
            showStatus(status);
            // Only result 1 counts as connected; every other authorization code clears the flag.
            if (1 == result){
                setConnected(HSingleVideoView.this,true);
            }else {
                setConnected(HSingleVideoView.this,false);
            }
            // Posts code 7000 with the result in arg1. The handler's case 7000 maps the result to
            // a status string and calls onVideoAuthorized.
            if (null != handlerOf(HSingleVideoView.this)){
                Message message = handlerOf(HSingleVideoView.this).obtainMessage(7000, result, 0);
                handlerOf(HSingleVideoView.this).sendMessage(message);
            }
        }

        @Override
        public void onAuthorizedReverse(int reverse) {
            super.onAuthorizedReverse(reverse);
            LogUtils.debug("HSingleVideoView", "onAuthorizedReverse reverse = " + reverse);
            // On reverse 33, a 15-second timer for code 4149 is restarted and a force-update
            // request is sent. removeMessages comes first, so repeated 33s restart the timer
            // instead of stacking. If onIOCtrl sees a successful forceToUpdate reply in time, the
            // timer is cancelled; otherwise the handler reports onDataNotUpdated(600).
            if (33 == reverse){
                if (null != handlerOf(HSingleVideoView.this)){
                    handlerOf(HSingleVideoView.this).removeMessages(4149);
                    handlerOf(HSingleVideoView.this).sendEmptyMessageDelayed(4149,15 * 1000);
                }
                forceUpdate();
            }
        }

        @Override
        public void onConnected(int code, String deviceType, int result) {
            super.onConnected(code, deviceType, result);
            setConnected(HSingleVideoView.this,true);
        }

        @Override
        public void onConnecting() {
            super.onConnecting();
            // Raises the loading view above the render and the overlays while the connection is in
            // progress.
            loadingView.bringToFront();
        }

        @Override
        protected void onDDDevBrocastCallBack(int nAlarmType, int nVirNo, String sMsg, String sResult) {
            super.onDDDevBrocastCallBack(nAlarmType, nVirNo, sMsg, sResult);
            LogUtils.debug("HSingleVideoView", "onDDDevBrocastCallBack nAlarmType = " + nAlarmType + "\nnVirNo = " + nVirNo);
            if (null != listenerOf(HSingleVideoView.this)){
                listenerOf(HSingleVideoView.this).onVideoEvent(nAlarmType,nVirNo,sMsg,sResult);
            }
        }

        @Override
        protected void onDDForceUpdateCallBack(String sResult) {
            super.onDDForceUpdateCallBack(sResult);
            LogUtils.debug("HSingleVideoView","onDDForceUpdateCallBack sResult = " + sResult);
            if (null != listenerOf(HSingleVideoView.this)){
                listenerOf(HSingleVideoView.this).onForceUpdate(sResult);
            }
        }

        @Override
        protected void onDevDDStateTips(int nSate, int nVirNo, String sMsg, String sResult) {
            super.onDevDDStateTips(nSate, nVirNo, sMsg, sResult);
            LogUtils.debug("HSingleVideoView","onDevDDStateTips nSate = " + nSate + "\nnVirNo = " + nVirNo);
        }

        @Override
        public void onDisconnected(int errCode) {
            // A disconnect ends the loading state whatever the code; only the status text varies
            // below.
            loadingView.setVisibility(GONE);
            loadingAnimation.stop();
            setConnected(HSingleVideoView.this,false);
            // Example: errCode -2 shows the offline string followed by " -2". Codes without a
            // mapped string show "onDisconnected (code)".
            if (errCode == -5400) {
                //网络已断开
                String status = contextOf(HSingleVideoView.this).getString(R.string.no_network);
                showStatus(status + " " + errCode);
            } else if (errCode == -2) {
                //设备不在线
                String status = contextOf(HSingleVideoView.this).getString(R.string.offine);
                showStatus(status + " " + errCode);
            } else if (errCode == -20 || errCode == 2) {
                //设备注册失败
                String status = contextOf(HSingleVideoView.this).getString(R.string.register_the_failure_in_the_equipment);
                showStatus(status + " " + errCode);
            } else {
                showStatus("onDisconnected (" + errCode + ")");
            }
           // The listener is told after the status text is set, with the same raw errCode.
           if (listenerOf(HSingleVideoView.this) != null) {
               listenerOf(HSingleVideoView.this).onVideoDisconnect(errCode);
           }
           LogUtils.debug("HSingleVideoView","SingleVideoView disconnect errCode = " + errCode);
        }

        @Override
        protected void onHcDevStateRsp(int charging, int signLevel, int electriicity, int temperature, int humidity, int zoomRate) {
            super.onHcDevStateRsp(charging, signLevel, electriicity, temperature, humidity, zoomRate);
            LogUtils.debug("HSingleVideoView","onHcDevStateRsp charging = " + charging + "\nsignLevel = " + signLevel + "\nelectriicity = " + electriicity + "\ntemperature = " + temperature + "\nhumidity = " + humidity + "\nzoomRate = " + zoomRate);
            if (null != listenerOf(HSingleVideoView.this)){
                listenerOf(HSingleVideoView.this).onHcDevStateRsp(charging,signLevel,electriicity,temperature,humidity,zoomRate);
            }
        }

        @Override
        protected void onHcNightModeGetRsp(int nMode, int nKey, int nData) {
            super.onHcNightModeGetRsp(nMode, nKey, nData);
            LogUtils.debug("HSingleVideoView","onHcNightModeGetRsp nMode = " + nMode + "\nnKey = " + nKey);
            if (null != listenerOf(HSingleVideoView.this)){
                listenerOf(HSingleVideoView.this).onHcNightModeGetRsp(nMode,nKey,nData);
            }

        }

        @Override
        protected void onHcNightModeSetRsp(int nResult, int nReverse) {
            super.onHcNightModeSetRsp(nResult, nReverse);
            LogUtils.debug("HSingleVideoView","onHcNightModeSetRsp nResult = " + nResult + "\nnReverse = " + nReverse);
            if (null != listenerOf(HSingleVideoView.this)){
                listenerOf(HSingleVideoView.this).onHcNightModeSetRsp(nResult,nReverse);
            }
        }

        @Override
        public void onIOCtrl(int type, byte[] data) {
            LogUtils.debug("HSingleVideoView","onIOCtrl " + type + " : " + new String(data));
            // The length check makes sure the 4-byte header can be read before the JSON length is
            // taken from it.
            if (type == 14856 && data.length >= 4){
                // payload: 4-byte JSON length followed by the JSON text
                int nJsonLen = ByteReader.readLittleEndianInt(data,0);
                JSONObject jsonObject = null;
                try {
                    // The declared length must fit in the bytes after the header. For a 20-byte
                    // payload, only 0 to 16 passes; anything else throws into the catch below.
                    if (nJsonLen < 0 || nJsonLen > data.length - 4) {
                        throw new IllegalArgumentException("invalid json length " + nJsonLen + " for payload size " + data.length);
                    }
                    String sJson = new String(data,4,nJsonLen);
                    jsonObject = new JSONObject(sJson);
                    String cmd = jsonObject.getString("name");
                    String status = jsonObject.getString("result");
                    // Both matches ignore case. A successful forceToUpdate reply cancels the
                    // pending 4149 timeout that onAuthorizedReverse started.
                    if ("forceToUpdate".equalsIgnoreCase(cmd) && "success".equalsIgnoreCase(status)){
                        handlerOf(HSingleVideoView.this).removeMessages(4149);
                    }
                } catch (Exception e){
                    LogUtils.warn("HSingleVideoView","SingleVideoView onVideoIoCtrl ignore err : " + e.getMessage());
                }
            }
            // Every onIOCtrl call is forwarded with its raw type and bytes, including type 14856
            // and short payloads.
            if (listenerOf(HSingleVideoView.this) != null) {
                listenerOf(HSingleVideoView.this).onVideoIoCtrl(type, data);
            }
        }

        @Override
        protected void onIOCtrlByManu(byte[] byData) {
            super.onIOCtrlByManu(byData);
            LogUtils.debug("HSingleVideoView","onIOCtrlByManu : " + new String(byData));
            if (listenerOf(HSingleVideoView.this) != null) {
                // Manufacturer data goes through the same onVideoIoCtrl callback, with type -1 in
                // place of a device type.
                listenerOf(HSingleVideoView.this).onVideoIoCtrl(-1,byData);
            }
        }

        @Override
        protected void onInnerAbilityRsp(String data) {
            super.onInnerAbilityRsp(data);
            LogUtils.debug("HSingleVideoView","onInnerAbilityRsp sData = " + data);
            if (null != listenerOf(HSingleVideoView.this)){
                listenerOf(HSingleVideoView.this).onInnerAbilityRsp(data);
            }
        }

        @Override
        public void onReConnecting() {
            // Reconnecting only updates the status text; the connected flag and the loading view
            // are left as they are.
            String status = contextOf(HSingleVideoView.this).getString(R.string.on_re_Connecting);
            showStatus(status);
        }

        @Override
        protected void onStartStreamRsp(int result) {
            super.onStartStreamRsp(result);
            LogUtils.debug("HSingleVideoView","onStartStreamRsp result = " + result);
        }

        @Override
        protected void onStopStreamRsp(int result) {
            super.onStopStreamRsp(result);
            LogUtils.debug("HSingleVideoView","onStopStreamRsp result = " + result);
        }

        @Override
        protected void onTalkingResp(int result) {
            super.onTalkingResp(result);
            LogUtils.debug("HSingleVideoView","onTalkingResp result = " + result);
            if (null != listenerOf(HSingleVideoView.this)){
                listenerOf(HSingleVideoView.this).onTalkResp(result);
            }
        }

        @Override
        protected void onCloseDoubleVideoRsp(int nResult, int nReverse) {
            super.onCloseDoubleVideoRsp(nResult, nReverse);
        }

        @Override
        public void onDataRate(int bytesPerSecond) {
        }

        @Override
        protected void onDevSdExpInfoRsp(int result) {
            super.onDevSdExpInfoRsp(result);
        }

        @Override
        protected void onKeepliveResp(int result) {
            super.onKeepliveResp(result);
        }

        @Override
        protected void onOpenDoubleVideoRsp(int nCodeType, int nResult, int nVirNo, int nReverse) {
            super.onOpenDoubleVideoRsp(nCodeType, nResult, nVirNo, nReverse);
        }
    };
    private int scaleMode = 1;
    private double talkVolume = 0.0;
    private long startTime = 0;
    private float[] lastMapPoint = new float[2];
    /**
     * Icon size in pixels (40dp converted by DensityUtils), set in addPtzIcon; onSizeChanged and
     * onTouchEvent subtract half of it to center the icon on a point.
     */
    private int ptzIconWidth;
    private int ptzIconHeight;
    private boolean openPtz;
    private ImageView ptzIconView;

    /**
     * Touch coordinates arrive as truncated integer percentages computed in onTouchEvent. Example:
     * a tap at x=540 in a 1080-pixel-wide view gives 50.
     */
    public interface OnPointListener{

        /**
         * 触摸点位置，按视图宽高的百分比
         * @param x
         * @param y
         */
        public void onPoint(int x, int y);
    }

    /**
     * Builds all child views immediately through init, so they exist before play is called.
     */
    public HSingleVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Fit mode compares the current x ratio with the fitted maxRatioX; otherwise zoomScale is
     * compared with fitScale. The test is strict, so content exactly at its fitted size counts as
     * not zoomable.
     */
    private boolean isZoomable() {
        if (AppConfig.fitMode) {
            if (ratioX > maxRatioX) {
                return true;
            } else
                return false;

        } else {
            if (zoomScale > fitScale) {
                return true;
            } else
                return false;
        }
    }

    private void init(Context context) {

        connected = false;

        // Converts the dp margins passed to the add methods into pixels.
        density = context.getResources().getDisplayMetrics().density;

        if (handler == null) {
            handler = new ViewHandler(this);
        }

        this.context = context;

        // Children are added in drawing order: the render surface goes first so every later
        // overlay draws above it.
        addRenderView();
        // The arguments are dp margins; each add method picks only the ones it applies.
        addStatusText(5, 0, 0, 2);
        addRecText(5, 0, 0, 2);
        addTimeText(0, 40, 2, 0);
        addLoadingView();
        addPtzIcon();
    }

    /**
     * Multiplies the current scale by the factor and rebuilds the matrix. ViewHandler calls it
     * with 1.015 or 0.985 and posCenter true.
     */
    private void zoom(float scale, boolean posCenter) {

        // Infinite factors and, below, negative factors return without touching the matrix.
        if (scale == Float.POSITIVE_INFINITY) {
            return;
        }

        if (scale == Float.NEGATIVE_INFINITY) {
            return;
        }
        if (scale == Float.NaN) {
            return;
        }

        // render is null before the first play, so there is nothing to transform yet.
        if (render == null || scale < 0) {
            return;
        }

        // In fit mode x and y are scaled independently, so the stretched aspect chosen by fitVideo
        // is kept.
        if (AppConfig.fitMode) {

            ratioX *= scale;
            ratioY *= scale;

            // Both ratios are capped at 4 by undoing the multiplication. Example: ratioX 3.98 ×
            // 1.015 = 4.04 exceeds the cap and is divided back to 3.98.
            if (ratioX > 4f || ratioY > 4f) {
                ratioX /= scale;
                ratioY /= scale;
                return;
            }

            // Zooming below the fitted size snaps back to it. Example: maxRatioX 1.5 × 0.985 =
            // 1.4775, so ratioX is reset to 1.5 and the content is recentered through applyMatrix.
            if (!isZoomable()) {
                ratioX = maxRatioX;
                ratioY = maxRatioY;
                Matrix matrix = render.getMatrix();
                matrix.reset();
                matrix.postScale(ratioX, ratioY);
                applyMatrix(scale, matrix, videoWidth * ratioX, videoHeight * ratioY, posCenter);
                return;
            }
            // The matrix is reset and rebuilt from the accumulated ratios each time, so the scale
            // lives in ratioX and ratioY rather than compounding inside the matrix.
            Matrix matrix = render.getMatrix();
            matrix.reset();
            matrix.postScale(ratioX, ratioY);
            applyMatrix(scale, matrix, videoWidth * ratioX, videoHeight * ratioY, posCenter);

        } else {

            // Non-fit mode clamps zoomScale to the range fitScale to 4. Example: 3.99 × 1.015 =
            // 4.05 becomes 4, and fitScale 0.5 × 0.985 = 0.4925 becomes 0.5.
            zoomScale *= scale;

            if (zoomScale > 4.0f) {
                zoomScale = 4f;
            } else if (!isZoomable()) {
                zoomScale = fitScale;
            }

            Matrix matrix = render.getMatrix();
            matrix.reset();
            matrix.postScale(zoomScale, zoomScale);
            applyMatrix(scale, matrix, videoWidth * zoomScale, videoHeight * zoomScale, posCenter);
        }
    }

    /**
     * Computes the matrix offset for content of the given scaled size and applies it. With
     * posCenter the content is centered on both axes, giving a negative offset when it is larger
     * than the view; e.g. width 1000 and scaledWidth 1200 give newDX -100.
     */
    private void applyMatrix(float scale, Matrix matrix, float scaledWidth, float scaledHeight, boolean posCenter) {
        int width = getWidth();
        int height = getHeight();
        float newDX = 0f;
        float newDY = 0f;

        if (posCenter) {
            newDX = (width - scaledWidth) / 2;
            newDY = (height - scaledHeight) / 2;
        } else {
            //假设x轴按width为中心放大
            //先处理x
            if (this.scaledWidth < width) {//放大后比窗口小，居中显示
                newDX = (width - scaledWidth) / 2;
            } else {//放大后比窗口大，围绕中心点居中
                // f(x) = a*x+b
                float newDx = translation[0] * scale + baseTranslation[0] * (1 - scale);
                // The offset is clamped so no gap opens at either edge. Example: width 1000,
                // scaledWidth 1200 and newDx -300 fail the second test (1300 > 1200), so newDX
                // becomes -200, pinning the right edge.
                if (newDx > 0) {
                    newDX = 0;
                } else if (width - newDx > scaledWidth) {
                    newDX = width - scaledWidth;
                } else {
                    newDX = newDx;
                }
            }
            if (this.scaledHeight < height) {
                newDY = (height - scaledHeight) / 2;
            } else {
                // f(x) = a*x+b
                float newDy = translation[1] * scale + baseTranslation[1] * (1 - scale);
                if (newDy > 0) {
                    newDY = 0;
                } else if (height - newDy > scaledHeight) {
                    newDY = height - scaledHeight;
                } else {
                    newDY = newDy;
                }
            }
        }

        // The translation is applied after the scale so the offsets are in view pixels. It is
        // saved, together with the sizes, as the base for the next call before the matrix goes to
        // the render.
        matrix.postTranslate(newDX, newDY);
        translation[0] = newDX;
        translation[1] = newDY;
        this.scaledWidth = scaledWidth;
        this.scaledHeight = scaledHeight;
        render.matrixChangeTo(matrix);
        LogUtils.debug("HSingleVideoView"," X =====" + newDX + "\n  Y ===== " + newDY);
        LogUtils.debug("HSingleVideoView"," lastRatioX =====" + ratioX + "\n  lastRatioY ===== " + ratioY );
    }

    /**
     * Bottom-left, 8sp text. With init's arguments (5,0,0,2) this gives a 5dp left margin and a
     * 2dp bottom margin.
     */
    private void addStatusText(int left, int top, int right, int bottom) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        params.addRule(ALIGN_PARENT_BOTTOM);
        params.addRule(ALIGN_PARENT_LEFT);
        params.bottomMargin = (int) (bottom * density);
        params.leftMargin = (int) (left * density);

        statusText = new TextView(getContext());
        statusText.setTextSize(8f);
        statusText.setTextColor(getResources().getColor(R.color.white_90));

        addView(statusText, params);
    }

    /**
     * Top-right time label, hidden at first. The top margin is taken from the right argument and
     * the right margin from the top argument, so init's (0,40,2,0) gives 2dp from the top and 40dp
     * from the right. The formatter created here is read by the handler through timeFormatOf.
     */
    private void addTimeText(int left, int top, int right, int bottom) {
        timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        params.addRule(ALIGN_PARENT_RIGHT);
        params.addRule(ALIGN_PARENT_TOP);
        params.topMargin = (int) (right * density);
        params.rightMargin = (int) (top * density);

        timeText = new TextView(getContext());
        timeText.setTextColor(getResources().getColor(R.color.white_100));
        timeText.setText("");

        addView(timeText, params);
        setTimeVisible(false);
    }

    /**
     * The icon is added without layout params, so RelativeLayout gives it default wrap-content
     * params at the top-left. It stays hidden until setChannelPtz; updatePtzLayout, onSizeChanged
     * or onTouchEvent later set its size and position.
     */
    private void addPtzIcon(){
        ptzIconWidth = (int)DensityUtils.dpToPx(context, 40f);
        ptzIconHeight = (int)DensityUtils.dpToPx(context, 40f);
        ptzIconView = new ImageView(context);
        ptzIconView.setImageResource(R.mipmap.point_enlarge);
        ptzIconView.setVisibility(GONE);
        addView(ptzIconView);
    }

    /**
     * The background must be an AnimationDrawable or the cast throws. The animation starts here
     * while the view is still GONE; play shows it, and a video size change or a disconnect hides
     * it and stops it.
     */
    private void addLoadingView() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT);
        params.leftMargin = 0;
        params.topMargin = 0;
        loadingView = new ImageView(getContext());
        addView(loadingView, params);
        loadingView.setVisibility(GONE);
        loadingView.bringToFront();
        loadingView.setBackgroundResource(R.drawable.frame5);
        loadingAnimation = (AnimationDrawable) loadingView.getBackground();
        loadingAnimation.start();
        LogUtils.debug("HSingleVideoView","addProgressBar 开始loading了 ");
    }

    AnimationDrawable loadingAnimation;

    /**
     * Bottom-right red "REC" label, hidden at first. The bottom margin is bottom × density × 5, so
     * init's bottom of 2 gives 10dp; the right margin comes from the left argument, 5dp.
     */
    private void addRecText(int left, int top, int right, int bottom) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        params.addRule(ALIGN_PARENT_RIGHT);
        params.addRule(ALIGN_PARENT_BOTTOM);
        params.bottomMargin = (int) (bottom * density * 5);
        params.rightMargin = (int) (left * density);

        recText = new TextView(getContext());
        recText.setTextSize(15f);
        recText.setTextColor(getResources().getColor(R.color.red_50));
        recText.setText("REC");

        addView(recText, params);
        setRecIndicator(false);
    }

    /**
     * Black, full-size surface. Each play wraps it in a new GlnkAViewRender.
     */
    private void addRenderView() {

        renderView = new AView(getContext());
        renderView.setBackgroundColor(0xFF000000);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.leftMargin = 0;
        params.topMargin = 0;
        addView(renderView, params);
    }

    /**
     * Per-axis scale in fit mode. The max values are the fitted ratios from fitVideo, which zoom
     * treats as the minimum.
     */
    private float ratioX;
    private float ratioY;

    private float maxRatioX;
    private float maxRatioY;

    /**
     * Reset to 1 on each fitVideo; nothing else in this view changes it.
     */
    public float displayScale;

    /**
     * Recomputes the base matrix from scratch and discards any user zoom. It runs on every
     * onLayout and on every video size change.
     */
    private void fitVideo(Matrix m, int srcWidth, int srcHeight) {
        zoomScale = 1f;
        displayScale = 1f;
        m.reset();
        int width = getWidth();
        int height = getHeight();
        // Fit mode stretches each axis independently. Example: a 1080x720 view and a 1920x1080
        // video give fx 0.5625 and fy 0.667, which do not keep the aspect ratio.
        if (AppConfig.fitMode) {
            float fx = (width / (srcWidth * 1f));
            float fy = (height / (srcHeight * 1f));
            m.postScale(fx, fy);
            ratioX = fx;
            ratioY = fy;
            maxRatioX = fx;
            maxRatioY = fy;
            m.postTranslate(0, 0);

        } else {
            //视频不超出窗口，放大到适应窗口
            if (srcWidth <= width && srcHeight <= height) {
                float fx = (width / (srcWidth * 1f));
                float fy = (height / (srcHeight * 1f));
                if (fx > fy) {
                    m.postScale(fy, fy);
                    float newSrcW = srcWidth * fy;
                    float newSrcH = srcHeight * fy;
                    //x y为左上角，需将宽度居中显示
                    float dX = (width - newSrcW) / 2;
                    float dY = 0;
                    m.postTranslate(dX, dY);
                    scaledHeight = (int) newSrcH;
                    scaledWidth = scaledHeight;
                    translation[0] = dX;
                    translation[1] = dY;
                    zoomScale = fy;
                    fitScale = fy;
                } else {
                    m.postScale(fx, fx);
                    float newSrcH = srcHeight * fx;
                    float dX = 0;
                    float dY = (height - newSrcH) / 2;
                    m.postTranslate(dX, dY);
                    scaledHeight = (int) newSrcH;
                    scaledWidth = scaledHeight;
                    translation[0] = dX;
                    translation[1] = dY;
                    zoomScale = fx;
                    fitScale = fx;
                }
                // The return keeps the oversized-video branch below from running.
                return;
            }

            //按视频显示更多部分伸缩
            if ((srcWidth - width) > (srcHeight - height)) {
                //按width伸缩，然后居中
                float f = width / (srcWidth * 1f);
                m.postScale(f, f);
                float newSrcH = srcHeight * f;
                float dX = 0;
                float dY = (height - newSrcH) / 2;
                m.postTranslate(dX, dY);
                scaledHeight = (int) newSrcH;
                scaledWidth = scaledHeight;
                translation[0] = dX;
                translation[1] = dY;
                zoomScale = f;
                fitScale = f;
            } else {
                //按高度伸缩，然后居中
                float f = height / (srcHeight * 1f);
                m.postScale(f, f);
                float newSrcW = srcWidth * f;
                float newSrcH = srcHeight * f;
                float dX = (width - newSrcW) / 2;
                float dY = 0;
                m.postTranslate(dX, dY);
                scaledHeight = (int) newSrcH;
                scaledWidth = scaledHeight;
                translation[0] = dY;
                translation[1] = dX;
                zoomScale = f;
                fitScale = f;
            }
        }
    }

    /**
     * deviceInfo must be non-null because its gid is logged first. stop() then releases any
     * previous session, and a null arguments object throws only after that teardown.
     */
    public boolean play(GDBeanDeviceInfo deviceInfo,PlayArguments arguments) {
        LogUtils.debug("HSingleVideoView","playWithRsbAccess deviceInfo.getGid() = " + deviceInfo.getGid());
        stop();
        connected = false;
        if (arguments == null) {
            throw new IllegalArgumentException("device cannot be null");
        }
        this.playArguments = arguments;
        // Playback code 2 is only logged; it does not change the setup below.
        if (playArguments.playCode == 2) {
            LogUtils.info("HSingleVideoView","PlayArguments.CODE_FILE_SD : " + playArguments.sdFile);
        }
        // Example: arguments.streamType 0 gives 7, and any other value gives 6.
        streamType = (playArguments.streamType == 0) ? 7 : 6;

        // stop() has just nulled player, so every play creates a new GlnkPlayer.
        if (player == null) {
            player = new GlnkPlayer();
        }

        int type = arguments.playMode;

        // Mode 0 needs a non-empty gid and passes the credentials to the player. Mode 1 continues
        // without metadata, and any other mode returns false.
        if (type == 0) {
            if (TextUtils.isEmpty(arguments.gid)) {
                return false;
            }
            LogUtils.debug("HSingleVideoView","play playArguments.steamMode = " + arguments.streamType + "\nplayArguments.gid = " + arguments.gid);
            player.setMetaData(arguments.gid, arguments.username, arguments.password, arguments.channel, arguments.streamType, arguments.dataType);
        } else if (type != 1) {
            return false;
        }
        this.deviceInfo = deviceInfo;

        render = new GlnkAViewRender(getContext(), renderView);
        render.setOnVideoSizeChangedListener(new OnVideoSizeChangedListener() {
            // The first decoded size fits the matrix, records the size that zoom uses and ends the
            // loading state before telling the listener.
            @Override
            public void onVideoSizeChanged(int width, int height) {
                LogUtils.debug("HSingleVideoView","onVideoSizeChanged 开始上屏 = ");
                fitVideo(render.getMatrix(), width, height);
                videoHeight = height;
                videoWidth = width;
                loadingView.setVisibility(GONE);
                loadingAnimation.stop();
                if (null != listenerOf(HSingleVideoView.this)){
                    listenerOf(HSingleVideoView.this).onVideoSizeChanged(width,height);
                }
            }
        });

        // The listener and the render are attached before start so no early callback or frame is
        // missed.
        player.setDataChannelListener(dataChannelListener);
        player.setGlnkAViewRender(render);
        player.start();

        // Code 4120 clears the time label now; code 4114 starts the once-a-second position loop
        // after 2 seconds.
        handler.sendEmptyMessage(4120);
        handler.sendEmptyMessageDelayed(4114, 2000);
        loadingView.setVisibility(VISIBLE);
        loadingView.bringToFront();
        return true;
    }


    /**
     * Static and holding only a WeakReference, so queued messages do not keep the view alive;
     * messages that arrive after the view is collected are dropped.
     */
    private static class ViewHandler extends Handler {

        WeakReference<HSingleVideoView> weakReference;


        ViewHandler(HSingleVideoView videoView) {
            weakReference = new WeakReference<HSingleVideoView>(videoView);
        }

        @Override
        public void handleMessage(Message msg) {
            HSingleVideoView videoView = weakReference.get();
            if (videoView == null) {
                return;
            }
            switch (msg.what) {
                // A zero position is retried every second. Once it is non-zero, it is divided by
                // 1000 into whole seconds, split into h:m:s and set on today's calendar. Example:
                // 3723000 gives 3723 seconds, i.e. 01:02:03 after today's date. The loop re-posts
                // itself until stop removes 4114.
                case 4114: {
                    // 显示播放位置，位置为0时稍后重试
                    int position = 0;
                    if (playerOf(videoView) != null) {
                        position = playerOf(videoView).getCurrentPosition();
                    }
                    if (position == 0) {
                        sendEmptyMessageDelayed(4114, 1000);
                        return;
                    }
                    int totalSeconds = position / 1000;
                    int hours = totalSeconds / 3600;
                    int minutes = totalSeconds / 60 % 60;
                    int seconds = totalSeconds % 60;
                    Calendar calendar = Calendar.getInstance();
                    calendar.set(Calendar.HOUR_OF_DAY, hours);
                    calendar.set(Calendar.MINUTE, minutes);
                    calendar.set(Calendar.SECOND, seconds);
                    String time = timeFormatOf(videoView).format(calendar.getTime());
                    videoView.timeText.setText(time);
                    sendEmptyMessageDelayed(4114, 1000);
                    break;
                }
                // Only result 1 requires a live player, and only that branch clears the status, to
                // a single space, when a listener is set. Every other code shows its message with
                // the code appended and is forwarded unchanged.
                case 7000:
                    int result = msg.arg1;
                    LogUtils.debug("HSingleVideoView", "handleMessage CONNECT_CODE_AUTHORIZED result = " + result);
                    if (result == 1) {//授权成功
                        if (playerOf(videoView) == null) {
                            return;
                        }
                        if (null != listenerOf(videoView)){
                            listenerOf(videoView).onVideoAuthorized(result);
                            videoView.showStatus(" ");
                        }
                    } else if (result == 2) {//设备密码错误
                        LogUtils.warn("HSingleVideoView","mPlayArguments.pwd : ******");
                        String status = contextOf(videoView).getString(R.string.user_pwd_wrong);
                        videoView.showStatus(status + " " + result);
                        if (null != listenerOf(videoView)){
                            listenerOf(videoView).onVideoAuthorized(result);
                        }
                    } else if (result == 24) {//通道号错误
                        String status = contextOf(videoView).getString(R.string.err_channel_video);
                        videoView.showStatus(status + " " + result);
                        if (null != listenerOf(videoView)){
                            listenerOf(videoView).onVideoAuthorized(result);
                        }

                    } else if (result == 5) {//达到最大请求数
                        String status = contextOf(videoView).getString(R.string.err_max_user);
                        videoView.showStatus(status + " " + result);
                        if (null != listenerOf(videoView)){
                            listenerOf(videoView).onVideoAuthorized(result);
                        }
                    } else if (result == 9) {//通道号错误
                        String status = contextOf(videoView).getString(R.string.err_channel);
                        videoView.showStatus(status + " " + result);
                        if (null != listenerOf(videoView)){
                            listenerOf(videoView).onVideoAuthorized(result);
                        }
                    } else if (result == 31) {//设备错误
                        String status = contextOf(videoView).getString(R.string.err_device);
                        videoView.showStatus(status + " " + result);
                        if (null != listenerOf(videoView)){
                            listenerOf(videoView).onVideoAuthorized(result);
                        }

                    } else {
                        videoView.showStatus("unknown error " + result);
                        if (null != listenerOf(videoView)){
                            listenerOf(videoView).onVideoAuthorized(result);
                        }
                    }
                    break;
                case 4120:
                    videoView.timeText.setText("");
                    break;
                // String.valueOf turns a null obj into the text "null" rather than throwing.
                case 4146:
                    videoView.showStatus(String.valueOf(msg.obj));
                    videoView.timeText.setText("");
                    break;
                // One step zooms 1.5% in or out around the center; ten zoom-in steps give about
                // 1.16×.
                case 4147:
                    zoomBy(videoView, 1.015f, true);
                    break;
                case 4148:
                    zoomBy(videoView, 0.985f, true);
                    break;
                // Timeout from onAuthorizedReverse: it reports onDataNotUpdated(600) unless
                // onIOCtrl removed the message first.
                case 4149:
                    removeMessages(4149);
                    if (null != listenerOf(videoView)){
                        listenerOf(videoView).onDataNotUpdated(600);
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    }

    /**
     * 发送云台指令
     * @param cmd 云台指令
     * @param parmSet 传入参数
     * @return 是否执行成功
     */
    public boolean sendPtz(int cmd, int parmSet) {
        LogUtils.debug("HSingleVideoView","sendPTZCmd cmd = " + cmd);
        // True only when a player exists and sendPTZCmd returns 0.
        return player != null && player.sendPTZCmd(cmd, parmSet) == 0;
    }

    /**
     * 发送用户自定义指令
     */
	public void sendData(int cmd, byte[] param) {
        // Without a player the data is dropped silently, and the player's return value is
        // discarded.
        if (player == null) {
            return;
        }
        player.sendData(cmd, param);
    }


	/**
	 * Gives the icon its 40dp size and centers it in the parent, replacing the default params from
	 * addView.
	 */
	public void updatePtzLayout() {

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ptzIconWidth, ptzIconHeight);
		params.addRule(CENTER_IN_PARENT);

		ptzIconView.setLayoutParams(params);

	}

    /**
     * The talking flag is set only when a player exists to receive the call.
     */
    public void startTalking() {
        LogUtils.debug("HSingleVideoView","startTalking  = ");
        if (player != null) {
            talking = true;
            player.startTalking();
        }
    }

    /**
     * Returns the player's result, or -100 when there is no player. tracking is set to true
     * whatever the result is.
     */
    public int startTracking() {
        LogUtils.debug("HSingleVideoView","startTracking2  = ");
        if(player != null) {
            int ret = player.startTracking2(3);
            tracking = true;
            return ret;
        }
        return -100;
    }

    /**
     * Set by startRecord and read by saveRecord when the file is published.
     */
    String recordPath;

	/**
	 * With no player this returns false before any validation. Null or blank names throw. The REC
	 * label and the recording flag follow whether startRecord returned 0.
	 */
	public boolean startRecord(String filename) {
        if (player == null) {
            return false;
        }

        if (filename == null) {
            throw new IllegalArgumentException("filename must be not null");
        }
        if (filename.trim().length() < 1) {
            throw new IllegalArgumentException("filename length must > 1");
        }

        recordPath = filename;
        LogUtils.debug("HSingleVideoView","startVideoRecord recordPath = " + recordPath);
        boolean ok = player.startRecord(recordPath,1) == 0;
        setRecIndicator(ok);
        recording = ok;
        return ok;
    }

	/**
	 * Recording, talking and tracking are stopped before release because the player is discarded
	 * right after. Only the 4114 loop is removed from the handler.
	 */
	public void stop() {
        if (player != null) {
            player.stopRecord();
            player.stopTalking();
            player.stopTracking();
            player.release();
            player = null;
            connected = false;
        }
        if (playArguments != null) {
            playArguments = null;
        }

        handler.removeMessages(4114);

        loadingView.setVisibility(GONE);
        setRecIndicator(false);
	}

    /**
     * Stops recording and publishes the file at recordPath. The name is the building name when
     * gid_type is "1" and the device name otherwise, falling back to the gid when that is empty.
     * Above API 28 it goes to the MediaStore, otherwise to a file. deviceInfo must have been set
     * by play.
     */
    public void saveRecord() {
        if (player != null) {
            player.stopRecord();
            recording = false;
            String name;
            if ("1".equals(deviceInfo.getGid_type())){
                name = deviceInfo.getBuliding_name();
            }else {
                name  = deviceInfo.getDevname();
            }
            if (TextUtils.isEmpty(name)){
                name = deviceInfo.getGid();
            }
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                ImageSaver.saveToMediaStore(context,name,recordPath);
            }else {
                ImageSaver.saveToFile(context,recordPath);
            }
        }
        // Runs even without a player, so the REC label always matches the flag.
        setRecIndicator(recording);
    }

    public void stopTalking() {
        LogUtils.debug("HSingleVideoView","stopTalking  = ");
        if (player != null) {
            player.stopTalking();
            talking = false;
        }
    }

    public void stopTracking() {
        LogUtils.debug("HSingleVideoView","stopTracking  = ");
        // The local record player is stopped too, and the flag is cleared even when neither player
        // exists.
        if (localPlayer != null) {
            localPlayer.stopTracking();
        }
        if (player != null) {
            player.stopTracking();
        }
        tracking = false;
    }

	void setRecIndicator(boolean visible) {
        recText.setVisibility(visible?VISIBLE:GONE);
        if (visible) {
            recText.bringToFront();
        }
    }

    /**
     * Brought to front on every call so later overlays cannot cover it.
     */
    void showStatus(String text) {
        statusText.setText(text);
        statusText.setVisibility(VISIBLE);
        statusText.bringToFront();
    }

	public void setTimeVisible(boolean visible) {
        timeText.setVisibility(visible?VISIBLE:GONE);
        if (visible) {
            timeText.bringToFront();
        }
    }

    /**
     * Returns null before the first play.
     */
    public Bitmap getFrame() {
        if (render != null) {
            return render.getFrame();
        }
        return null;
    }

    /**
     * Sends command 431 with a packet asking for the other stream type on the current channel.
     * Only a 0 result updates streamType and the mapped playArguments value; e.g. going from 6 to
     * 7 sets playArguments.streamType to 0. The requested type is returned even if the send fails.
     */
    public int switchStreamType() {
        if (player == null && playArguments == null) {
            return -1;
        }

        DataPacket dp = new DataPacket();
        dp.channel = (short) playArguments.channel;
        dp.streamType = (streamType == 7) ? 6 : 7;

        if (player.sendData(431,dp.toBytes()) == 0) {
            streamType = dp.streamType;
            playArguments.streamType = (streamType == 6) ? 1 : 0;
        }

        return dp.streamType;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Every layout pass refits the video, so any zoom is reset on relayout.
        if (render != null) {
            fitVideo(render.getMatrix(), render.getVideoWidth(), render.getVideoHeigth());
        }

        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        LogUtils.debug("HSingleVideoView","onSizeChanged isChannelPtz = "+ channelPtz);

        // Centers the icon with explicit margins for the new size. Example: w 1080 and a 120px
        // icon (40dp at density 3) give a left margin of 480.
        if (channelPtz) {

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ptzIconWidth, ptzIconHeight);
            params.setMargins((w - ptzIconWidth) / 2, (h - ptzIconHeight) / 2, 0, 0);

            params.removeRule(CENTER_IN_PARENT);

            ptzIconView.setLayoutParams(params);

        }

    }

    /**
     * Only ACTION_DOWN is handled. The touch is reported as a percentage, and when channelPtz is
     * set the icon is moved so its center sits on the touch. The icon's existing params are cast
     * to RelativeLayout.LayoutParams, which setChannelPtz provides through updatePtzLayout.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            float pX = event.getX();
            float pY = event.getY();
            int xr = (int) ((pX / ((float) this.getWidth()) * 100f));
            int yr = (int) ((pY / getHeight()* 100f));
            if (null != this.pointListener){
                this.pointListener.onPoint(xr,yr);
            }

            if (channelPtz) {

                RelativeLayout.LayoutParams params = (LayoutParams) ptzIconView.getLayoutParams();

                params.setMargins(((int) event.getX() - ptzIconWidth / 2), (int) event.getY() - ptzIconHeight / 2, 0, 0);

                params.removeRule(CENTER_IN_PARENT);

                ptzIconView.setLayoutParams(params);

                ptzIconView.setVisibility(VISIBLE);

            }

        }
        // The base class decides whether the event is consumed; this method does not change that
        // result.
        return super.onTouchEvent(event);
    }

    private OnPointListener pointListener;

    public void setOpenPtz(boolean openPtz){
        this.openPtz = openPtz;
    }

    public void setOnPointListener(OnPointListener listener) {
        this.pointListener = listener;
    }

	/**
	 * Centers and shows the icon, setting the visibility to VISIBLE whether the flag is true or
	 * false; only onSizeChanged and onTouchEvent read the flag.
	 */
	public void setChannelPtz(boolean channelPtz) {

		updatePtzLayout();

		this.channelPtz = channelPtz;

		ptzIconView.setVisibility(VISIBLE);

	}

    public void setTalkValue(double volume) {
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
        videoViewListener = listener;
        LogUtils.debug("HSingleVideoView","setVideoViewListener listener = " + listener);
    }

    public boolean isRecording() {
        return recording;
    }

    public boolean isTalking() {
        return talking;
    }

    public boolean isTracking() {
        return tracking;
    }

    private boolean playLocal = false;

    /**
     * Returns 0 when no local record player exists.
     */
    public int getLocalFilePlayTimestamp() {
        return localPlayer == null ? 0: localPlayer.getCurTimestamp();
    }

    public int getStreamType() {
        return streamType;
    }

    private float baseTranslation[] = new float[2];
    private float lastRatioX = 0,lastRatioY = 0;
    private int pendingCount = 2;

    /**
     * Sends {"name":"forceupdate_req"} as raw bytes through the manufacturer channel, and only
     * when a player exists. onIOCtrl cancels the timeout when a forceToUpdate success comes back.
     */
    public void forceUpdate() {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("name", "forceupdate_req");
            LogUtils.debug("HSingleVideoView","forceToUpdate jsonObj.toString() = " + jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (null != player){
            player.sendManuData(jsonObject.toString().getBytes());
        }
    }

    /**
     * The static accessors below let the anonymous listener and the static ViewHandler reach
     * private state through an explicit instance.
     */
    static Context contextOf(HSingleVideoView hSingleVideoView) {
        return hSingleVideoView.context;
    }

    static VideoViewListener listenerOf(HSingleVideoView hSingleVideoView) {
        return hSingleVideoView.videoViewListener;
    }

    static PlayArguments argumentsOf(HSingleVideoView hSingleVideoView) {
        return hSingleVideoView.playArguments;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }
    private GDBeanDeviceInfo getDeviceInfo(){
        return this.deviceInfo;
    }

    /**
     * True from play until stop, regardless of whether the connection has been authorized.
     */
    public boolean isPlaying(){
        return null != player;
    }

    /**
     * No-op without a player.
     */
    public void requestNightMode(){
        if (null != player){
            player.hcSendGetDevNightModeReq();
        }
    }

    static SimpleDateFormat timeFormatOf(HSingleVideoView hSingleVideoView) {
        return hSingleVideoView.timeFormat;
    }

    static GlnkAViewRender renderOf(HSingleVideoView hSingleVideoView) {
        return hSingleVideoView.render;
    }

    static GlnkPlayer playerOf(HSingleVideoView hSingleVideoView) {
        return hSingleVideoView.player;
    }

    static Handler handlerOf(HSingleVideoView hSingleVideoView) {
        return hSingleVideoView.handler;
    }

    /**
     * Lets static code refit a given matrix; it resets zoom just like onLayout does.
     */
    static void fitVideoOf(HSingleVideoView view, Matrix matrix, int srcWidth, int srcHeight) {
        view.fitVideo(matrix, srcWidth, srcHeight);
    }

    static void setConnected(HSingleVideoView view, boolean flag) {
        view.connected = flag;
    }

    static void setVideoHeight(HSingleVideoView view, int videoHeight) {
        view.videoHeight = videoHeight;
    }

    static void setVideoWidth(HSingleVideoView view, int videoWidth) {
        view.videoWidth = videoWidth;
    }

    /**
     * Entry point for the handler's 4147 and 4148 zoom steps.
     */
    static void zoomBy(HSingleVideoView view, float scale, boolean posCenter) {
        view.zoom(scale, posCenter);
    }

    public void requestDevState(){
        LogUtils.debug("HSingleVideoView","hcSendGetDevStateReq 获取设备状态 = ");
        if (null != player){
            player.hcSendGetDevStateReq();
        }
    }

    /**
     * Forwards mode, type and data to the player unchanged; without a player nothing is sent.
     */
    public void setNightMode(int mode,int type,int data){
        if (null != player){
            player.hcSendSetDevNightModeReq(mode,type,data);
        }
    }
}
