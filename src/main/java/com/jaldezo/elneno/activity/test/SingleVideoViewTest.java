/*
 * Builds a RelativeLayout that stacks a video surface under overlay views (a status line, a signal
 * label, a REC label, a playback clock) and a loading animation, and drives a GlnkPlayer from
 * play() to stopPlay(). The player reports through a DataChannelListener, which logs events,
 * forwards them to the optional VideoViewListener, and updates overlays either directly or by
 * posting to a MessageHandler. That handler holds the view weakly and also runs the once-a-second
 * clock loop and the zoom steps. The render matrix is rebuilt by initMatrix on every layout pass
 * and every video size change, and applyZoom with updateMatrixOffset scales and recenters it. The
 * constructor builds all child views, and play() tears down any earlier session through stopPlay()
 * before it starts a new one.
 */
package com.jaldezo.elneno.activity.test;

import app.util.DateUtils;
import app.util.LogUtils;
import app.device.ByteReader;
import app.config.AppConfig;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaldezo.elneno.glook.R;

import app.player.VideoViewListener;
import app.player.PlayArguments;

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

/**
 * 摄像头视频视图
 */
public class SingleVideoViewTest extends RelativeLayout {
    private static final String TAG = "SingleVideoView";

    /**
     * 播放时间更新
     */
    private static final int MSG_VIDEO_TIME_UPDATE = 4114;

    /**
     * 清空播放时间
     */
    private static final int MSG_VIDEO_TIME_UPDATE_STAET = 4120;

    /**
     * 状态变化
     */
    private static final int MSG_VIDEO_REFRESH = 4146;
    /**
     * 手势放大
     */
    private static final int MSG_VIEW_GESTURE_ZOOM_IN = 4147;
    /**
     * 手势缩小
     */
    private static final int MSG_VIEW_GESTURE_ZOOM_OUT = 4148;
    /**
     * 升级超时
     */
    private static final int MSG_UPDATE_TIMEOUTE = 4149;

    /**
     * 设备鉴权结果
     */
    private static final int MSG_VIDEO_CONNECT_CODE_AUTHORIZED = 7000;

    /**
     * Static, so one map is shared by every instance of this view; volatile covers only the field
     * reference, and the HashMap itself has no synchronization.
     */
    public static volatile Map<String, GlnkPlayer> players = new HashMap<>();

    /**
     * The Handler is bound to the looper of the thread that constructs it, which is the thread
     * that builds the view. It keeps only a WeakReference to the view, so queued or delayed
     * messages do not keep the view alive, and messages that arrive after the view has been
     * collected are dropped at the null check.
     */
    private static class MessageHandler extends Handler {
        WeakReference<SingleVideoViewTest> testRef;

        MessageHandler(SingleVideoViewTest test) {
            this.testRef = new WeakReference<>(test);
        }

        @Override
        public void handleMessage(final Message msg) {
            final SingleVideoViewTest videoView = testRef.get();
            if (videoView == null) return;
            switch (msg.what) {
                //鉴权结果

                case MSG_VIDEO_CONNECT_CODE_AUTHORIZED: {
                    int result = msg.arg1;
                    LogUtils.debug(TAG, "handleMessage CONNECT_CODE_AUTHORIZED result = "
                            + result);
                    switch (result) {
                        case 1:
                            // This return leaves handleMessage at once, so when there is no
                            // player, result 1 skips the listener call after the switch as well.
                            if (null == videoView.getPlayer()) {
                                return;
                            }
                            // With a listener set, result 1 calls onVideoAuthorized here and then
                            // again after the switch.
                            if (videoView.getVideoListener() != null) {
                                /* 主动发一次连接事件 */
                                videoView.getVideoListener().onVideoAuthorized(result);
                                // A single space clears the status text but leaves the label
                                // visible.
                                videoView.showMessage(" ");
                            }
                            break;
                        case 2:
                            videoView.showMessage(videoView.getViewContext().getString(R.string.user_pwd_wrong) + " " + result);
                            break;
                        case 4:
                            videoView.showMessage(videoView.getViewContext().getString(R.string.version_inconsistency) + " " + result);
                            break;
                        case 5:
                            videoView.showMessage(videoView.getViewContext().getString(R.string.exceeded_maximum_number_of_users) + " " + result);
                            break;
                        case 6:
                            videoView.showMessage(videoView.getViewContext().getString(R.string.offine) + " " + result);
                            break;

                        case 7:
                            videoView.showMessage(videoView.getViewContext().getString(R.string.the_device_already_exists) + " " + result);
                            break;
                        case 8:
                            videoView.showMessage(videoView.getViewContext().getString(R.string.device_performance_is_overloaded_device_busy) + " " + result);
                            break;

                        case 9:
                            videoView.showMessage(videoView.getViewContext().getString(R.string.channel_not_supported_by_device) + " " + result);
                            break;
                        case 10:
                            videoView.showMessage(videoView.getViewContext().getString(R.string.protocol_parsing_error) + " " + result);
                            break;

                        case 11:
                            videoView.showMessage(videoView.getViewContext().getString(R.string.encoding_not_started) + " " + result);
                            break;

                        case 12:
                            videoView.showMessage(videoView.getViewContext().getString(R.string.an_error_occurred_during_task_processing) + " " + result);
                            break;

                        case 13:
                            videoView.showMessage(videoView.getViewContext().getString(R.string.configuration_failed) + " " + result);
                            break;

                        case 14:
                            videoView.showMessage(videoView.getViewContext().getString(R.string.does_not_support_two_way_voice) + " " + result);
                            break;

                        case 15:
                            videoView.showMessage(videoView.getViewContext().getString(R.string.search_time_spans_days) + " " + result);
                            break;

                        case 16:
                            videoView.showMessage(videoView.getViewContext().getString(R.string.index_out_of_range) + " " + result);
                            break;

                        case 17:
                            videoView.showMessage(videoView.getViewContext().getString(R.string.memory_allocation_failed) + " " + result);
                            break;

                        case 18:
                            videoView.showMessage(videoView.getViewContext().getString(R.string.search_failed) + " " + result);
                            break;

                        case 19:
                            videoView.showMessage(videoView.getViewContext().getString(R.string.there_is_no_such_user) + " " + result);
                            break;

                        case 20:
                            videoView.showMessage(videoView.getViewContext().getString(R.string.user_is_logging_out) + " " + result);
                            break;

                        case 21:
                            videoView.showMessage(videoView.getViewContext().getString(R.string.failed_to_get_data) + " " + result);
                            break;

                        case 22:
                            videoView.showMessage(videoView.getViewContext().getString(R.string.verification_of_permissions_failed) + " " + result);
                            break;

                        case 23:
                            videoView.showMessage(videoView.getViewContext().getString(R.string.unlock_verification_failed) + " " + result);
                            break;

                        case 24:
                            videoView.showMessage(videoView.getViewContext().getString(R.string.there_is_no_video_in_the_current_channel) + " " + result);
                            break;

                        case 25:
                            videoView.showMessage(videoView.getViewContext().getString(R.string.wifi_configuration_failed) + " " + result);
                            break;

                        case 32:
                            videoView.showMessage(videoView.getViewContext().getString(R.string.encryption_verification_failed) + " " + result);
                            break;

                        case 48:
                            videoView.showMessage(videoView.getViewContext().getString(R.string.reamtype_is_not_supported_or_filled_in_incorrectly) + " " + result);
                            break;

                        case 49:
                            videoView.showMessage(videoView.getViewContext().getString(R.string.datatype_is_not_supported_or_filled_in_incorrectly) + " " + result);
                            break;

                        case 50:
                            videoView.showMessage(videoView.getViewContext().getString(R.string.device_side_error_some_callbacks_were_not_registered) + " " + result);
                            break;

                        case 51:
                            videoView.showMessage(videoView.getViewContext().getString(R.string.device_side_error_the_device_is_not_authorized_to_use) + " " + result);
                            break;

                        case 52:
                            videoView.showMessage(videoView.getViewContext().getString(R.string.the_request_parameters_are_incorrect) + " " + result);
                            break;

                        case 53:
                            videoView.showMessage(videoView.getViewContext().getString(R.string.the_sd_card_is_abnormal_or_does_not_exist) + " " + result);
                            break;

                        case 54:
                            videoView.showMessage(videoView.getViewContext().getString(R.string.while_the_sd_card_is_being_formatted_do_not_send_formatting_instructions_repeatedly) + " " + result);
                            break;

                        case 55:
                            videoView.showMessage(videoView.getViewContext().getString(R.string.currently_unsupported_commands) + " " + result);
                            break;

                        // Codes 56, 57 and 58 share one message. They are the only codes here that
                        // also hide the loading image and stop its animation, and the animation is
                        // null-checked first.
                        case 56:
                        case 57:
                        case 58:
                            videoView.showMessage(videoView.getViewContext().getString(R.string.the_channel_is_occupied_used_by_doorbell_multiple_camera_products) + " " + result);
                            videoView.loadingImage.setVisibility(View.GONE);
                            if (videoView.loadingAnimation != null)
                                videoView.loadingAnimation.stop();
                            break;
                        // Any code not listed above (0, 3, 26–31, 33–47, anything above 58, any
                        // negative value) shows "unknown error" followed by the code.
                        default:
                            videoView.showMessage("unknown error " + result);
                            break;
                    }
                    // Every result that gets past the switch, failures included, reaches the
                    // listener. The one exception is the early return for result 1 when there is
                    // no player.
                    if (videoView.getVideoListener() != null) {
                        videoView.getVideoListener().onVideoAuthorized(result);
                    }
                    break;
                }
                //状态变化
                case MSG_VIDEO_REFRESH:
                    // String.valueOf turns a null obj into the text "null". Any change of status
                    // also clears the playback clock.
                    videoView.showMessage(String.valueOf(msg.obj));
                    videoView.timeText.setText("");
                    break;
                // The clock loop reschedules itself every 1000 ms and does not stop by itself.
                // Only stopPlay removes it, and play() starts it again with a 2000 ms delay.
                case MSG_VIDEO_TIME_UPDATE:
                    int current_time = 0;
                    if (videoView.getPlayer() != null) {
                        current_time = videoView.getPlayer().getCurrentPosition();
                    }
                    // A position of 0, or no player at all, does not end the loop; it only skips
                    // drawing and tries again one second later.
                    if (current_time == 0) {
                        sendEmptyMessageDelayed(MSG_VIDEO_TIME_UPDATE, 1000);
                        return;
                    }
                    // The position is taken as milliseconds. For example, 3725500 becomes 3725 s,
                    // giving hours 1, minutes 2, seconds 5. Hours are not reduced modulo 24.
                    current_time /= 1000;
                    int hours = (current_time / 3600);
                    int minutes = (current_time / 60) % 60;
                    int seconds = current_time % 60;

                    final Calendar calendar = Calendar.getInstance();
                    //时区修正
                    calendar.add(Calendar.HOUR_OF_DAY, -DateUtils.getTimeZoneHours());
                    calendar.set(Calendar.HOUR_OF_DAY, hours);
                    calendar.set(Calendar.MINUTE, minutes);
                    calendar.set(Calendar.SECOND, seconds);
                    // The pattern is "yyyy-MM-dd HH:mm:ss", set in addTopRightTimeText, so the
                    // clock shows a full date-time rather than an elapsed duration.
                    SimpleDateFormat format = videoView.getTimeFormat();
                    String time_str = format.format(calendar.getTime());
                    videoView.timeText.setText(time_str);
                    sendEmptyMessageDelayed(MSG_VIDEO_TIME_UPDATE, 1000);
                    break;
                // play() sends this to clear any clock text left from the previous session before
                // the new loop begins.
                case MSG_VIDEO_TIME_UPDATE_STAET:
                    videoView.timeText.setText("");
                    break;
                // Each gesture message changes the scale by 1.5% and recenters at once. From a
                // scale of 1.0, one zoom-in gives 1.015 and one zoom-out gives 0.985 before
                // clamping.
                case MSG_VIEW_GESTURE_ZOOM_IN:
                    videoView.applyZoom(1.015f, true);
                    break;
                case MSG_VIEW_GESTURE_ZOOM_OUT:
                    videoView.applyZoom(0.985f, true);
                    break;
                // Duplicate queued timeouts are removed first, and then the listener is told 600.
                // onAuthorizedReverse arms this message and onIOCtrl can cancel it.
                case MSG_UPDATE_TIMEOUTE:
                    removeMessages(MSG_UPDATE_TIMEOUTE);
                    if (videoView.getVideoListener() != null) {
                        videoView.getVideoListener().onDataNotUpdated(600);
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    }

    /**
     * Created once in initViews and never replaced; every posting site below uses this instance.
     */
    private Handler messageHandler;// 回调事件用
    private Context context;

    TextView bottomLeftText = null;
    TextView signalText = null;
    TextView recordText = null;
    TextView timeText = null;
    ImageView loadingImage = null;
    /**
     * Uniform scale used when AppConfig.fillScreen is off. initMatrix resets it to the fit value,
     * and applyZoom keeps it between baseScale and LTSIZE4.
     */
    float zoomScale = 1.0f;// 缩放大小
    public float displayScale = 1.0f;// 缩放大小
    private SimpleDateFormat timeFormat;
    private PlayArguments playArguments;
    /**
     * Converts the dp margins passed to the add* helpers into pixels.
     */
    private float density = 1.0f; // 屏幕密度
    private AView aView = null; // 视频显示
    private GlnkAViewRender aViewRender;
    /**
     * Set only in onVideoSizeChanged and left at 0 until then, so a zoom before the first size
     * report computes zero stretch sizes.
     */
    private int videoHeight = 0; // 视频显示高
    private int videoWidth = 0;  // 视频显示宽
    private GlnkPlayer player = null; // GLNK播放器
    /**
     * Together with translationXY, this holds the last applied scaled size and offset.
     * updateMatrixOffset writes them on every call and reads them in its non-immediate branch.
     */
    private float scaledWidth = 0;// 原始状态或缩放后的显示宽
    private float scaledHeight = 0;// 原始状态或缩放后的显示高
    private float[] translationXY = new float[2]; // 显示的x,y坐标

    private GlnkOrgRecordPlayer recordPlayer = null; // 录像回放

    private int statusCode = 0;
    /**
     * play() resets this to 6 on every call.
     */
    private int streamMode = 6;// 视频流模式
    private boolean paused = false; // 是否暂停播放
    private boolean recording = false; // 是否正在录像
    private boolean talkingEnabled = false;
    /**
     * Set true by auth result 1 and by onConnected. Set false by any other auth result, by
     * disconnects, by stopPlay, and by initViews.
     */
    private boolean authorized = false;

    private VideoViewListener videoListener = null;
    /**
     * play() registers this listener on the player. Most callbacks log, call super, and forward to
     * videoListener after a null check. A few also change the overlays, either directly through
     * showMessage or by posting to messageHandler.
     */
    private DataChannelListener dataChannelListener = new DataChannelListener() {
        /**
         * @info 设备鉴权结果
         */
        @Override
        public void onAuthorized(int authResult) {
            LogUtils.debug(TAG, "SingleVideoView-onAuthorized : " + authResult);
            // A short label such as "<on_authorized>(2)" is shown first. The handler message
            // posted below then replaces it with the detailed text for that code.
            final String label = getViewContext().getString(R.string.on_authorized);
            String txt = label + "(" + authResult + ")";
            showMessage(txt);
            if (1 == authResult) {
                // 用户名密码验证成功
                authorized = true;
            } else {
                authorized = false;
            }
            if (messageHandler != null) {
                Message msg = messageHandler.obtainMessage(MSG_VIDEO_CONNECT_CODE_AUTHORIZED, authResult, 0);
                messageHandler.sendMessage(msg);
            }
        }

        @Override
        public void onAuthorizedReverse(int ret) {
            super.onAuthorizedReverse(ret);
            LogUtils.debug(TAG, "onAuthorizedReverse reverse = " + ret);
            // Only a reverse result of 33 arms the 15000 ms timeout. Removing any pending timeout
            // first means each repeat restarts the countdown instead of queuing a second one.
            if (33 == ret) {
                if (null != messageHandler) {
                    messageHandler.removeMessages(MSG_UPDATE_TIMEOUTE);
                    messageHandler.sendEmptyMessageDelayed(MSG_UPDATE_TIMEOUTE, 15 * 1000);
                }
            }
        }

        @Override
        public void onConnected(int mode, String addr, int port) {
            super.onConnected(mode, addr, port);
            authorized = true;
        }

        @Override
        public void onIOCtrl(int msgType, byte[] data) {
            LogUtils.debug(TAG, "onIOCtrl " + msgType + " : " + new String(data));
            // For this message type the payload is a 4-byte head followed by JSON text. The head
            // is read through ByteReader.readLittleEndianInt at offset 0 and is taken as the text
            // length. Data shorter than 4 bytes yields -1 and is rejected. For 20 bytes of data, a
            // length of 16 reads bytes 4–19, while a length of 17 is rejected.
            if (msgType == 14856) {
                int headLen = 4;
                int contentLen = data.length >= headLen ? ByteReader.readLittleEndianInt(data, 0) : -1;
                if (contentLen < 0 || contentLen > data.length - headLen) {
                    LogUtils.warn(TAG, "SingleVideoView onVideoIoCtrl invalid content length : " + contentLen);
                } else {
                    String respStr = new String(data, headLen, contentLen);
                    try {
                        // getString throws if "name" or "result" is missing, and that exception is
                        // only logged, so the raw message still reaches the listener below.
                        JSONObject jsonObj = new JSONObject(respStr);
                        String name = jsonObj.getString("name");
                        String errStr = jsonObj.getString("result");
                        if ("forceToUpdate".equalsIgnoreCase(name)) {
                            if ("success".equalsIgnoreCase(errStr)) {
                                // A forceToUpdate reply of "success" (any letter case) cancels the
                                // pending update timeout, so onDataNotUpdated(600) does not fire.
                                messageHandler.removeMessages(MSG_UPDATE_TIMEOUTE);
                            }
                        }
                    } catch (Exception e) {
                        LogUtils.warn(TAG, "SingleVideoView onVideoIoCtrl ignore err : " + e.getMessage());
                    }
                }
            }
            // Every IO-control message, valid or not and of any type, is forwarded with its raw
            // bytes.
            if (getVideoListener() != null) {
                getVideoListener().onVideoIoCtrl(msgType, data);
            }
        }

        @Override
        protected void onIOCtrlByManu(byte[] bytes) {
            super.onIOCtrlByManu(bytes);
            LogUtils.debug(TAG, "onIOCtrlByManu : " + new String(bytes));
            // These messages are forwarded as type -1, which lets the listener tell them apart
            // from onIOCtrl types.
            if (getVideoListener() != null) getVideoListener().onVideoIoCtrl(-1, bytes);
        }

        @Override
        protected void onDDDevBrocastCallBack(int alarmType, int virNo, String alarmTime, String imagePath) {
            super.onDDDevBrocastCallBack(alarmType, virNo, alarmTime, imagePath);
            LogUtils.debug(TAG, "onDDDevBrocastCallBack nAlarmType = " + alarmType
                    + "\nnVirNo = " + virNo);
            if (getVideoListener() != null) {
                getVideoListener().onVideoEvent(alarmType, virNo, alarmTime, imagePath);
            }
        }

        @Override
        protected void onDDCallingAskFreeCallBack(String result) {
            super.onDDCallingAskFreeCallBack(result);
            LogUtils.debug(TAG, "onDDCallingAskFreeCallBack sResult = " + result);

            if (getVideoListener() != null) {
                getVideoListener().onAcceptResult(result);
            }

            // Anything other than exactly "yes" (case-sensitive, null included) is handled as a
            // refusal. The busy text is queued first and then stopPlay is posted behind it, so
            // both run in that order on the handler's looper instead of inside this callback. The
            // listener is also told 601.
            if (!"yes".equals(result)) {
                Message message = messageHandler.obtainMessage(MSG_VIDEO_REFRESH);
                message.obj = getViewContext().getString(R.string.device_is_busy);
                messageHandler.sendMessage(message);
                messageHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        stopPlay();
                    }
                });
                if (getVideoListener() != null)
                    getVideoListener().onVideoDisconnect(601);
            } else {
                // Acceptance reports 1 to the listener and blanks the status line.
                if (getVideoListener() != null) {
                    getVideoListener().onCallAccepted(1);
                }
                showMessage(" ");
            }
        }

        @Override
        protected void onInnerAbilityRsp(String sData) {
            super.onInnerAbilityRsp(sData);
            LogUtils.debug(TAG, "onInnerAbilityRsp sData = " + sData);
            if (getVideoListener() != null) {
                getVideoListener().onInnerAbilityRsp(sData);
            }
        }

        @Override
        protected void onDevChnAnableCallBack(int nChannelNo, int nEnable) {
            super.onDevChnAnableCallBack(nChannelNo, nEnable);
            LogUtils.debug(TAG, "onDevChnAnableCallBack nChannelNo = " + nChannelNo
                    + "\nnEnable = " + nEnable);
            if (getVideoListener() != null) {
                getVideoListener().onDevChnEnable(nChannelNo, nEnable);
            }
        }

        @Override
        protected void onDDOpenLockCallBack(int nResult) {
            super.onDDOpenLockCallBack(nResult);
            LogUtils.debug(TAG, "onDDOpenLockCallBack nResult = " + nResult);
            if (getVideoListener() != null) {
                getVideoListener().onOpenLockResult(nResult);
            }
        }

        @Override
        protected void onDevDDStateTips(int nSate, int nVirNo, String sResult,
                                        String sReson) {
            // Only logged; nothing is forwarded to the listener.
            super.onDevDDStateTips(nSate, nVirNo, sResult, sReson);
            LogUtils.debug(TAG, "onDevDDStateTips nSate = " + nSate
                    + "\nnVirNo = " + nVirNo);
        }

        @Override
        protected void onDevSdExpInfoRsp(int result) {
            // These overrides only delegate to super and have no effect of their own here.
            super.onDevSdExpInfoRsp(result);
        }

        @Override
        protected void onDDForceUpdateCallBack(String sResult) {
            super.onDDForceUpdateCallBack(sResult);
            LogUtils.debug(TAG, "onDDForceUpdateCallBack sResult = " + sResult);
            if (getVideoListener() != null) {
                getVideoListener().onForceUpdate(sResult);
            }
        }

        @Override
        protected void onDDCallingAcceptCallBack(String sResult, String sReson) {
            super.onDDCallingAcceptCallBack(sResult, sReson);
            LogUtils.debug(TAG, "onDDCallingAcceptCallBack sResult = " + sResult
                    + "\nsReson = " + sReson);
            if (getVideoListener() != null) {
                getVideoListener().onDDCallingAccept(sResult, sReson);
            }
        }

        @Override
        protected void onDDCallingRefuseCallBack(String sResult, String sReson) {
            super.onDDCallingRefuseCallBack(sResult, sReson);
            LogUtils.debug(TAG, "onDDCallingRefuseCallBack sResult = " + sResult
                    + "\nsReson = " + sReson);
            if (getVideoListener() != null) {
                getVideoListener().onCallingRefuse(sResult, sReson);
            }
        }

        @Override
        protected void onDDCallingEndCallBack(String sResult, String sReson) {
            super.onDDCallingEndCallBack(sResult, sReson);
            LogUtils.debug(TAG, "onDDCallingEndCallBack sResult = " + sResult
                    + "\nsReson = " + sReson);
            if (getVideoListener() != null) {
                getVideoListener().onCloseResult(sResult, sReson);
            }
        }

        @Override
        protected void onAVStreamFormat(byte[] data) {
            super.onAVStreamFormat(data);
            LogUtils.debug(TAG, "SingleVideoView-onAVStreamFormat : " + new String(data));
        }

        @Override
        protected void onOpenDoubleVideoRsp(int result, int channel_no, int fps,
                                            int bitrate) {
            super.onOpenDoubleVideoRsp(result, channel_no, fps, bitrate);
        }

        @Override
        protected void onCloseDoubleVideoRsp(int result, int channel_no) {
            super.onCloseDoubleVideoRsp(result, channel_no);
        }

        @Override
        protected void onKeepliveResp(int result) {
            super.onKeepliveResp(result);
        }

        @Override
        protected void onStartStreamRsp(int result) {
            super.onStartStreamRsp(result);
            LogUtils.debug(TAG, "onStartStreamRsp result = " + result);
        }

        @Override
        protected void onStopStreamRsp(int result) {
            super.onStopStreamRsp(result);
            LogUtils.debug(TAG, "onStopStreamRsp result = " + result);
        }

        @Override
        protected void onTalkingResp(int result) {
            super.onTalkingResp(result);
            LogUtils.debug(TAG, "onTalkingResp result = " + result);
            if (getVideoListener() != null) {
                getVideoListener().onTalkResp(result);
            }
        }

        @Override
        public void onConnecting() {
            super.onConnecting();
        }

        @Override
        public void onReConnecting() {
            // Unlike the other overrides, this one does not call super; it only shows the
            // reconnecting text.
            String message = getViewContext().getString(R.string.on_re_Connecting);
            showMessage(message);
        }

        @Override
        public void onDisconnected(int nErrCode) {
            // Hides the loading image and marks the session unauthorized before choosing a
            // message: -5400 shows no_network, -2 shows offine, -20 or 2 shows the
            // registration-failure text, and any other code shows "onDisconnected (code)". The
            // listener always receives the raw code.
            loadingImage.setVisibility(View.GONE);
            loadingAnimation.stop();
            authorized = false;
            if (nErrCode == -5400) {
                String message = getViewContext().getString(R.string.no_network);
                showMessage(message + " " + nErrCode);
            } else if (nErrCode == -2) {
                String message = getViewContext().getString(R.string.offine);
                showMessage(message + " " + nErrCode);
            } else if (nErrCode == -20 || nErrCode == 2) {
                String message = getViewContext().getString(R.string.register_the_failure_in_the_equipment);
                showMessage(message + " " + nErrCode);
            } else {
                showMessage("onDisconnected (" + nErrCode + ")");
            }
            if (getVideoListener() != null)
                getVideoListener().onVideoDisconnect(nErrCode);
            LogUtils.debug(TAG, "SingleVideoView disconnect errCode = " + nErrCode);
        }

        @Override
        public void onDataRate(int i) {
        }
    };
    private VideoViewListener getVideoListener() {
        return videoListener;
    }

    private SimpleDateFormat getTimeFormat() {
        return timeFormat;
    }

    private Context getViewContext() {
        return context;
    }

    /**
     * Upper bound on scale factors in applyZoom. Fill mode rejects a step that would pass it, and
     * fit mode clamps to it.
     */
    private static final int LTSIZE4 = 4;// 最大缩放倍数

    private int operation = 1;
    private double touchedSpacing = 0;

    /**
     * Current per-axis scale in fill mode. fitRatioX and fitRatioY hold the stretch-to-view values
     * set by initMatrix and act as the lower bound.
     */
    private float lastRatioX = 0;
    private float lastRatioY = 0;
    private float[] lastTranslation = new float[2];

    private float fitRatioX;//  适应大小的 比例系数X
    private float fitRatioY;//  适应大小的 比例系数Y
    private float fitTranslation[] = new float[2];
    /**
     * Uniform scale that fits the whole video in the view, set by initMatrix when fill mode is
     * off; applyZoom never lets zoomScale go below it.
     */
    private float baseScale;//基准的缩放比例

    private final int layoutAlignValue = 1;   // 1代表true
    private final int layoutAlignZero = 0;   // 0代表false

    /**
     * 界面显示相关
     */
    private int defaultMargin = 2;

    /**
     * This is the constructor used when the view is inflated from a layout. All child views are
     * built here, so the overlays exist before play() is called.
     */
    public SingleVideoViewTest(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    AnimationDrawable loadingAnimation;
    private long startTime = 0;
    private void addBottomLeftText(int leftMargin, int rightMargin, int topMarin, int bottomMargin) {
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        // dp values are multiplied by density and truncated, so with density 3 a bottom margin of
        // 2 becomes 6 px.
        layoutParams.bottomMargin = (int) (bottomMargin * density);
        layoutParams.leftMargin = (int) (leftMargin * density);
        bottomLeftText = new TextView(getContext());

        // setTextSize without a unit uses sp.
        bottomLeftText.setTextSize(8);
        bottomLeftText.setTextColor(getResources().getColor(R.color.white_90));
        this.addView(bottomLeftText, layoutParams);
    }

    private void addTopRightTimeText(int leftMargin, int rightMargin, int topMarin, int bottomMargin) {
        // Created here with the default locale; the clock loop in MessageHandler formats every
        // tick with this instance.
        timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.addRule(ALIGN_PARENT_TOP);
        layoutParams.topMargin = (int) (topMarin * density);
        layoutParams.rightMargin = (int) (rightMargin * density);
        timeText = new TextView(getContext());

        timeText.setTextColor(getResources().getColor(R.color.white_100));
        timeText.setText("");
        this.addView(timeText, layoutParams);
        // Starts hidden, so the clock stays invisible until setTimeVisible(true) is called, even
        // while the loop is updating it.
        setTimeVisible(false);
    }

    /**
     * The cast requires R.drawable.frame5 to be an animation-list drawable. The animation starts
     * while the view is still GONE, and play() makes it visible and restarts it.
     */
    private void addLoadingView() {
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        layoutParams.leftMargin = 0;
        layoutParams.topMargin = 0;
        loadingImage = new ImageView(getContext());
        this.addView(loadingImage, layoutParams);
        loadingImage.setVisibility(GONE);
        loadingImage.bringToFront();
        loadingImage.setBackgroundResource(R.drawable.frame5);
        loadingAnimation = (AnimationDrawable) loadingImage.getBackground();
        loadingAnimation.start();
        LogUtils.debug(TAG, "addProgressBar 开始loading了 ");
    }

    private void addRecordText(int leftMargin, int rightMargin, int topMarin, int bottomMargin) {
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // The extra factor of 5 lifts REC above the signal text in the same bottom-right corner:
        // with density 3 and bottomMargin 2 it sits 30 px up instead of 6 px.
        layoutParams.bottomMargin = (int) (bottomMargin * density * 5);
        // The right margin comes from the leftMargin argument, so the call with 5 gives 15 px at
        // density 3.
        layoutParams.rightMargin = (int) (leftMargin * density);
        recordText = new TextView(getContext());
        recordText.setTextSize(15);
        recordText.setTextColor(getResources().getColor(R.color.red_50));
        recordText.setText("REC");
        this.addView(recordText, layoutParams);
        setRecordVisible(false);
    }

    private void addSignalText(int leftMargin, int rightMargin, int topMarin, int bottomMargin) {
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.bottomMargin = (int) (bottomMargin * density);
        layoutParams.rightMargin = (int) (rightMargin * density);

        signalText = new TextView(getContext());
        signalText.setTextSize(16);
        signalText.setTextColor(getResources().getColor(R.color.white_90));
        this.addView(signalText, layoutParams);
    }

    /**
     * The video surface is added first, so it is lowest in child order and the overlays added
     * after it draw on top. It shows black until frames arrive.
     */
    private void addVideoView() {
        aView = new AView(getContext());
        aView.setBackgroundColor(0xFF000000);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.leftMargin = 0;
        layoutParams.topMargin = 0;
        this.addView(aView, layoutParams);
    }

    private AView getAView() {
        return aView;
    }

    private GlnkAViewRender getAViewRender() {
        return aViewRender;
    }

    // 处理放大缩小
    private void initMatrix(Matrix matrix, int videoWidth, int videoHeight) {
        LogUtils.debug(TAG, "initMatrix videoHeight = "
                + videoHeight + "\n = " + videoWidth);
        zoomScale = 1.0F;
        displayScale = 1.0F;
        matrix.reset();
        int viewWidth = getWidth();
        int viewHeigth = getHeight();

        // Fill mode stretches each axis on its own and does not keep the aspect ratio. For a
        // 1080×600 view and 1920×1080 video, X scales by 0.5625 and Y by about 0.5556, with no
        // offset.
        if (AppConfig.fillScreen) {
            float firstRatioX = viewWidth * 1.0f / videoWidth;
            float firstRatioY = viewHeigth * 1.0f / videoHeight;
            matrix.postScale(firstRatioX, firstRatioY);
            lastRatioX = firstRatioX;
            lastRatioY = firstRatioY;
            LogUtils.debug(TAG, "initMatrix lastRatioX = " + lastRatioX
                    + "\nlastRatioY = " + lastRatioY);
            fitRatioX = lastRatioX;
            fitRatioY = lastRatioY;
            matrix.postTranslate(0, 0);
        } else {
            // The video fits inside the view, so it is scaled up by the smaller ratio and centered
            // on the other axis. For a 1000×500 view and 640×360 video: ratiX 1.5625, ratiY 1.389,
            // so the scale is 1.389, the width becomes 888.9, and offsetX is 55.6.
            if (videoWidth <= viewWidth && videoHeight <= viewHeigth) {
                float ratiX = viewWidth * 1.0f / videoWidth;
                float ratiY = viewHeigth * 1.0f / videoHeight;
                if (ratiX > ratiY) {
                    matrix.postScale(ratiY, ratiY);
                    float offsetX = (viewWidth - videoWidth * ratiY) / 2.0f;
                    matrix.postTranslate(offsetX, 0);
                    scaledWidth = scaledHeight = (int) (ratiY * videoHeight);
                    translationXY[0] = offsetX;
                    translationXY[1] = 0;
                    zoomScale = ratiY;
                    baseScale = ratiY;

                } else {
                    matrix.postScale(ratiX, ratiX);
                    float offsetY = (viewHeigth - videoHeight * ratiX) / 2.0f;
                    matrix.postTranslate(0, offsetY);
                    scaledHeight = scaledWidth = (int) (ratiX * videoHeight);
                    translationXY[0] = 0;
                    translationXY[1] = offsetY;
                    zoomScale = ratiX;
                    baseScale = ratiX;

                }
            } else {
                // The video is larger than the view on at least one axis. The axis is chosen by
                // pixel overflow, not by ratio. For a 1000×800 view and 1920×1080 video the
                // overflows are 920 and 280, so the scale is 1000/1920 = 0.52, the height becomes
                // 561.6, and offsetY is 119.2.
                if (videoWidth - viewWidth > videoHeight - viewHeigth) {
                    float ratio = viewWidth * 1.0f / videoWidth;
                    matrix.postScale(ratio, ratio);
                    float offsetY = (viewHeigth - (videoHeight * ratio)) / 2.0f;
                    matrix.postTranslate(0, offsetY);
                    scaledHeight = scaledWidth = (int) (ratio * videoHeight);
                    translationXY[0] = 0;
                    translationXY[1] = offsetY;
                    zoomScale = ratio;
                    baseScale = ratio;

                } else {
                    float ratio = viewHeigth * 1.0f / videoHeight;
                    matrix.postScale(ratio, ratio);
                    float offsetX = (viewWidth - (videoWidth * ratio)) / 2.0f;
                    matrix.postTranslate(offsetX, 0);
                    scaledWidth = scaledHeight = (int) (ratio * videoHeight);
                    translationXY[0] = 0;
                    translationXY[1] = offsetX;
                    zoomScale = ratio;
                    baseScale = ratio;
                }
            }
        }
    }

    /**
     * Returns true only when the current scale is strictly above the fit baseline, so at exactly
     * the fit scale it is false. Fill mode compares only the X ratio.
     */
    private boolean isAtFitScale() {
        if (AppConfig.fillScreen) {
            return lastRatioX > fitRatioX;
        } else {
            return zoomScale > baseScale;
        }
    }

    /**
     * The handler is created before any view, and the video surface is added before the overlays
     * so they stack above it.
     */
    private void initViews(Context context) {
        authorized = false;
        density = context.getResources().getDisplayMetrics().density;
        if (messageHandler == null) {
            messageHandler = new MessageHandler(this);
        }
        this.context = context;
        addVideoView();
        addBottomLeftText(5, 0, 0, 2);
        addSignalText(0, 5, 0, 2);
        addRecordText(5, 0, 0, 2);
        addTopRightTimeText(0, 40, 2, 0);
        addLoadingView();
    }

    // 按比例缩放视频，最大缩放为 LTSIZE4 倍，最小为适应屏幕的大小
    private void applyZoom(final float ratio, final boolean immediately) {
        if (ratio == Float.POSITIVE_INFINITY
                || ratio == Float.NEGATIVE_INFINITY
                || ratio == Float.NaN) {
            return;
        }
        // Does nothing before play() has created a render, and ignores negative ratios.
        if (null == getAViewRender() || ratio < 0) {
            return;
        }
        if (AppConfig.fillScreen) {
            // If either axis would pass LTSIZE4, the step is undone by dividing and rejected. For
            // example, 3.95 × 1.015 = 4.009 is reverted.
            lastRatioX *= ratio;
            lastRatioY *= ratio;
            if (lastRatioX > LTSIZE4 || lastRatioY > LTSIZE4) {
                lastRatioX = lastRatioX / ratio;
                lastRatioY = lastRatioY / ratio;
                return;
            } else {
                // Above the fit baseline, the new ratios are applied. Otherwise both axes snap
                // back to the fit ratios, so zooming out never shrinks the video below filling the
                // view: from a fit of 0.5625, 0.5625 × 0.985 = 0.554 becomes 0.5625 again.
                if (isAtFitScale()) {
                    // 上一次是放大状态,本次也是放大,则计算偏移量

                    Matrix matrix = getAViewRender().getMatrix();
                    matrix.reset();
                    matrix.postScale(lastRatioX, lastRatioY);
                    updateMatrixOffset(ratio, matrix, videoWidth * lastRatioX, videoHeight * lastRatioY, immediately);

                } else {
                    lastRatioX = fitRatioX;
                    lastRatioY = fitRatioY;
                    Matrix matrix = getAViewRender().getMatrix();
                    matrix.reset();
                    matrix.postScale(lastRatioX, lastRatioY);

                    updateMatrixOffset(ratio, matrix, videoWidth * fitRatioX, videoHeight * fitRatioY, immediately);
                }
            }

        } else {
            // Fit mode clamps to LTSIZE4 instead of rejecting. At or below baseScale it snaps back
            // to baseScale: with a base of 1.389, one zoom-in gives 1.410 and keeps it, while a
            // zoom-out from the base returns to 1.389.
            zoomScale *= ratio;
            if (zoomScale > LTSIZE4) {
                zoomScale = LTSIZE4;
            } else {
                if (!isAtFitScale()) {
                    //放小到适应屏幕的大小
                    zoomScale = baseScale;
                }
            }
            // The render's matrix is reset and rescaled in place, and updateMatrixOffset adds the
            // translation and hands it back through matrixChangeTo.
            Matrix matrix = getAViewRender().getMatrix();
            matrix.reset();
            matrix.postScale(zoomScale, zoomScale);
            updateMatrixOffset(ratio, matrix, videoWidth * zoomScale, videoHeight * zoomScale, immediately);
        }
    }

    // 根据缩放的比例更新偏移量，滚动时不能超出视图区域
    private void updateMatrixOffset(float ratio, Matrix matrix,
                                    float stretchWidth, float stretchHeight,
                                    boolean immediately) {
        // Both zoom messages pass immediately = true, so they center the scaled video. For a
        // 1000×500 window and a 1128×635 stretch, the offset is (−64, −67.5).
        float translateX, translateY;
        float windowWidth = getWidth();
        float windowHeight = getHeight();
        if (immediately) {
            translateX = (windowWidth - stretchWidth) / 2.0f;
            translateY = (windowHeight - stretchHeight) / 2.0f;
        } else {
            // Once the video is as wide as the window, the offset is clamped so its edges never
            // move inside the window: 0 ≥ translateX ≥ windowWidth − stretchWidth. For a 1000 px
            // window and 1200 px stretch, −250 becomes −200.
            if (scaledWidth < windowWidth) {
                translateX = (windowWidth - stretchWidth) / 2.0f;
            } else {
                translateX = translationXY[0] * ratio + fitTranslation[0] * (1.0f - ratio);
                if (translateX > 0) {
                    translateX = 0;
                } else if (windowWidth - translateX > stretchWidth) {
                    translateX = windowWidth - stretchWidth;
                }
            }
            if (scaledHeight < windowHeight) {
                translateY = (windowHeight - stretchHeight) / 2.0f;
            } else {
                translateY = translationXY[1] * ratio + fitTranslation[1] * (1.0f - ratio);
                if (translateY > 0) {
                    translateY = 0;
                } else if (windowHeight - translateY > stretchHeight) {
                    translateY = windowHeight - stretchHeight;
                }
            }
        }
        // The offset and size are saved so the next non-immediate call scales from them.
        matrix.postTranslate(translateX, translateY);
        translationXY[0] = translateX;
        translationXY[1] = translateY;
        scaledWidth = stretchWidth;
        scaledHeight = stretchHeight;
        getAViewRender().matrixChangeTo(matrix);
        LogUtils.debug(TAG, " X =====" + translateX + "\n  Y ===== " + translateY);
        LogUtils.debug(TAG, " lastRatioX =====" + lastRatioX + "\n  lastRatioY ===== " + lastRatioY);
    }

    public void setTimeVisible(boolean visible) {
        timeText.setVisibility(visible ? View.VISIBLE : GONE);
        if(visible) {
            timeText.bringToFront();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (getAViewRender() != null) {
            initMatrix(getAViewRender().getMatrix(), getAViewRender().getVideoWidth(), getAViewRender().getVideoHeigth());
        }
        super.onLayout(changed, l, t, r, b);
    }


    /**
     * 当前信号值
     */
    public void set4GSignal(int cur4gSignal) {
        if (cur4gSignal == 99) {
            this.signalText.setTextColor(getResources().getColor(R.color.color_ff0000));
            this.signalText.setText(getResources().getString(R.string.signal_unknown));
        } else if (cur4gSignal > 50) {
            this.signalText.setTextColor(getResources().getColor(R.color.color_00ff00));
            String text = String.format(getResources().getString(R.string.good_signal), cur4gSignal);
            this.signalText.setText(text);
        } else if (cur4gSignal > 40) {
            this.signalText.setTextColor(getResources().getColor(R.color.color_ffff00));
            String text = String.format(getResources().getString(R.string.normal_signal), cur4gSignal);
            this.signalText.setText(text);
        } else {
            this.signalText.setTextColor(getResources().getColor(R.color.color_ff7f00));
            String text = String.format(getResources().getString(R.string.weak_signal), cur4gSignal);
            this.signalText.setText(text);
        }
    }

    /**
     * Without a player, setTalkValue and setTrackValue do nothing, and the value is not kept for
     * later.
     */
    public void setTalkValue(double db) {
        if (player != null) {
            player.setTalkVolue(db);
        }
    }

    public void setTrackValue(double db) {
        if (player != null)
            player.setTrackVolue(db);
    }

    /**
     * Null is allowed; every callback checks the listener before using it.
     */
    public void setVideoViewListener(VideoViewListener listener) {
        videoListener = listener;
        LogUtils.debug(TAG, "setVideoViewListener listener = " + listener);
    }

    /**
     * 开始播放
     *
     * @param gid          设备gid
     * @param gidPassword  gid授权密码
     * @param playArguments 播放视频参数对象
     * @return 是否已开始播放
     */
    public boolean play(String gid, String gidPassword, PlayArguments playArguments) {
        LogUtils.debug(TAG, "play gid = " + gid + "\n" +
                "gidPassword = " + gidPassword);
        // 先停止之前的播放
        stopPlay();
        if (playArguments == null) {
            throw new IllegalArgumentException("device cannot be null");
        }
        this.playArguments = playArguments;
        streamMode = 6;
        // Normally null here because stopPlay cleared it, so each session gets a new GlnkPlayer.
        if (player == null) {
            player = new GlnkPlayer();
        }
        /* 设置播放元数据 */
        if (playArguments.playMode == 0) {
            if (!TextUtils.isEmpty(playArguments.gid)) {
                LogUtils.debug(TAG, "play playArguments.steamMode = " + playArguments.streamType + "\n" +
                        "playArguments.gid = " + playArguments.gid);
                player.setMetaData(playArguments.gid, playArguments.username, playArguments.password, playArguments.channel,
                        playArguments.streamType, playArguments.dataType);
            } else return false;
        }
        aViewRender = new GlnkAViewRender(getContext(), getAView());
        // On each size report the matrix is rebuilt from the reported size before videoWidth and
        // videoHeight are stored. The loading image is hidden and the listener is informed.
        aViewRender.setOnVideoSizeChangedListener(new OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(final int width, final int height) {
                LogUtils.debug(TAG, "onVideoSizeChanged 开始上屏 = ");
                SingleVideoViewTest.this.initMatrix(getAViewRender().getMatrix(), width, height);
                SingleVideoViewTest.this.videoHeight = height;
                SingleVideoViewTest.this.videoWidth = width;
                loadingImage.setVisibility(GONE);
                loadingAnimation.stop();
                if (SingleVideoViewTest.this.getVideoListener() != null) {
                    SingleVideoViewTest.this.getVideoListener().onVideoSizeChanged(width, height);
                }
            }
        });
        // The listener and render must be attached before start() so the first callbacks and
        // frames have somewhere to go.
        player.setDataChannelListener(dataChannelListener);
        player.setGlnkAViewRender(aViewRender);
        player.start();
        // The clock is cleared first, and polling begins 2000 ms later; after that it repeats
        // every 1000 ms.
        messageHandler.sendEmptyMessage(MSG_VIDEO_TIME_UPDATE_STAET);
        messageHandler.sendEmptyMessageDelayed(MSG_VIDEO_TIME_UPDATE, 2000);
        // The spinner stays up until onVideoSizeChanged, a disconnect, or auth codes 56–58 hide
        // it.
        loadingImage.setVisibility(VISIBLE);
        loadingImage.bringToFront();
        loadingAnimation.start();
        return true;
    }

    private boolean hasStarted = false;// 播放是否已经开始

    public void stopPlay() {
        try {
            if (player != null) {
                // Recording, talking and tracking are stopped before release. Any exception is
                // caught and only printed, so a failure part-way through skips the later steps,
                // including clearing the player and removing the clock loop.
                player.stopRecord();
                player.stopTalking();
                player.stopTracking();
                player.release();
                player = null;
                authorized = false;
            }
            if (this.playArguments != null) {
                this.playArguments = null;
            }
            // Only the clock messages are removed; pending auth results and the update timeout
            // stay queued.
            messageHandler.removeMessages(MSG_VIDEO_TIME_UPDATE);
            this.loadingImage.setVisibility(GONE);
            setRecordVisible(false);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    void setRecordVisible(boolean visible) {
        recordText.setVisibility(visible ? View.VISIBLE : GONE);
        if(visible) {
            recordText.bringToFront();
        }
    }

    /**
     * Called both from handler messages and directly from DataChannelListener callbacks. Each call
     * replaces the text and raises the label above the other children.
     */
    void showMessage(final String msg) {
        bottomLeftText.setText(msg);
        bottomLeftText.setVisibility(VISIBLE);
        bottomLeftText.bringToFront();

    }

    /**
     * Returns null when no session is running, which the handler's auth and clock branches check
     * for.
     */
    GlnkPlayer getPlayer() {
        return this.player;
    }

}
