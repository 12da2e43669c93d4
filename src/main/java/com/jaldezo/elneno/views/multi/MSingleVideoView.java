/*
 * Shows one device's live video inside a RelativeLayout: a full-size AView render target with
 * overlay labels for messages, device name, signal, REC, a tag and a clock, plus a centred loading
 * animation. playDevice tears down any earlier session, builds a GlnkPlayer and a GlnkAViewRender,
 * wires dataChannelListener and starts playback. The player's callbacks update the overlays, track
 * connection state and forward most events to an optional VideoViewListener. A weak-referenced
 * ViewHandler on the constructing thread's looper handles authorization results, zoom steps, a
 * clock tick and a force-update timeout. Zoom keeps one of two matrix models, chosen by
 * AppConfig.fixedRatio, and initMatrix resets it on every layout pass.
 */
package com.jaldezo.elneno.views.multi;

import app.config.AppConfig;
import app.config.DeviceAbilityManager;
import app.device.ByteReader;
import app.util.DateUtils;
import app.util.ImageSaver;
import app.util.LogUtils;

import android.content.Context;
import android.graphics.Bitmap;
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

import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.greendao.bean.GDBeanDeviceInfo;
import com.jaldezo.elneno.greendao.bean.MonitorBindListDeviceInfo;
import com.jaldezo.elneno.greendao.bean.MonitorBindLockInfo;

import app.player.PlayArguments;
import app.player.VideoViewListener;

import glnk.client.DataChannelListener;
import glnk.media.AView;
import glnk.media.GlnkAViewRender;
import glnk.media.GlnkOrgRecordPlayer;
import glnk.media.GlnkPlayer;
import glnk.media.OnVideoSizeChangedListener;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

import app.protocol.DataPacket;

/**
 * 单个视频播放view
 */
public class MSingleVideoView extends RelativeLayout {
	/**
	 * Centred spinner shown while waiting for the first frame. It is hidden on disconnect, on the
	 * first video size report, on an offline cached state, and on authorization codes 56 to 58.
	 */
	ImageView loadingView = null;

	/**
	 * Frame animation taken from loadingView's background in addLoadingView; start and stop calls
	 * go through this reference.
	 */
	AnimationDrawable loadingAnimation;

	/**
	 * Uniform zoom used when AppConfig.fixedRatio is false. initMatrix sets it to fitScale and
	 * applyScale keeps it between fitScale and 4.
	 */
	float scaleRatio = 1.0f;

	/**
	 * Display density, read once in initViews, that turns the dp margins passed to the add*
	 * helpers into pixels.
	 */
	private float density = 1.0f;
	/**
	 * Render target handed to each new GlnkAViewRender; stopAndRelease replaces it with a fresh
	 * AView.
	 */
	private AView videoView = null;
	/**
	 * Created once in initViews before any child view, so player callbacks that post to it always
	 * find it set.
	 */
	private Handler uiHandler;
	/**
	 * Frame size from the last onVideoSizeChanged; applyScale multiplies these by the zoom to get
	 * the scaled size, and both are zero before the first frame arrives.
	 */
	private int videoHeight = 0;
	private int videoWidth = 0;

	/**
	 * Null whenever no session is open: playDevice creates it and stopAndRelease releases and
	 * clears it. Most public controls do nothing or return a failure value while it is null.
	 */
	private GlnkPlayer player = null;

	/**
	 * Created in addTimeText and used only by the clock tick in ViewHandler.
	 */
	private SimpleDateFormat timeFormat;

	/**
	 * The constructor's context, used by the callbacks and the handler to load error strings.
	 */
	private Context appContext;

	/**
	 * Reset to 1.0 by initMatrix; the applyScale and updateMatrixTranslation parameters of the
	 * same name shadow it.
	 */
	public float scaleFactor;

	/**
	 * Overlay labels built once in initViews; each setter calls bringToFront because a re-added
	 * AView is drawn above them.
	 */
	TextView messageText = null;
	TextView deviceNameText = null;
	TextView signalText = null;
	TextView recordText = null;
	TextView timeText = null;
	TextView tagText = null;
	/**
	 * Scaled video size from the previous matrix update. updateMatrixTranslation compares it with
	 * the view size to choose between centring and panning.
	 */
	private float displayWidth = 0;
	private float displayHeight = 0;
	private boolean singleView = false;

	/**
	 * Current x and y offset of the render matrix, written by initMatrix and
	 * updateMatrixTranslation.
	 */
	private float[] translation = new float[2];

	/**
	 * Read by getLocalFilePlayTimestamp and stopTracking, and both treat null as no local
	 * playback.
	 */
	private GlnkOrgRecordPlayer localRecordPlayer = null;
	private int lastStatus = 0;
	/**
	 * 7 when PlayArguments.streamType is 0, otherwise 6; toggleStreamType and setMainStream keep
	 * the two values in step.
	 */
	private int streamType = 6;

	/**
	 * Device of the current session, set by playDevice. saveRecording, sendOpenLockCommand and the
	 * clock tick read it and expect it to be non-null.
	 */
	private MonitorBindListDeviceInfo deviceInfo;

	/**
	 * Session flags reported by isRecording, isTalking, isTracking and isConnected. connected
	 * becomes true on onConnected or authorization code 1, and false on disconnect, failed
	 * authorization, playDevice and release.
	 */
	private boolean recording = false;
	private boolean tracking = false;
	private boolean talking = false;
	private boolean connected = false;

	public static volatile Map<String, GlnkPlayer> playerCache = new HashMap<String, GlnkPlayer>();

	/**
	 * A new renderer per playDevice. The zoom and frame methods return early while it is null, and
	 * it keeps pointing at the released renderer after stopAndRelease until the next playDevice.
	 */
	private GlnkAViewRender viewRender;
	/**
	 * Optional receiver of forwarded events; every forward checks it for null first.
	 */
	private VideoViewListener videoViewListener = null;

	/**
	 * Passed to each new player in playDevice. Its callbacks log, update this view's overlays and
	 * state, and forward to videoViewListener.
	 */
	private DataChannelListener dataChannelListener = new DataChannelListener() {
		@Override
		public void onConnected(int connectCode, String connectInfo, int streamType) {
			super.onConnected(connectCode, connectInfo, streamType);
			// This flag is the only state kept on connect; the UI does not change until
			// authorization.
			connected = true;
		}

		@Override
		public void onDisconnected(int disconnectCode) {
			// The spinner stops here because no frames will follow. Each message ends with the raw
			// code, so a code of -2 shows the offline string followed by " -2".
			loadingView.setVisibility(View.GONE);
			loadingAnimation.stop();
			connected = false;
			if (disconnectCode == -5400) {
				String msg = appContext.getString(R.string.no_network);
				showMessage(msg + " " + disconnectCode);
			} else if (disconnectCode == -2) {
				String msg = appContext.getString(R.string.offine);
				showMessage(msg + " " + disconnectCode);
			} else if (disconnectCode == -20
					|| disconnectCode == 2) {
				String msg = appContext.getString(R.string.register_the_failure_in_the_equipment);
				showMessage(msg + " " + disconnectCode);

			} else {
				// Codes not listed above fall through to a plain text message, with no string
				// resource.
				showMessage("onDisconnected (" + disconnectCode + ")");
			}
			if (videoViewListener != null) {
				videoViewListener.onVideoDisconnect(disconnectCode);
			}
			LogUtils.debug("MSingleVideoView", "SingleVideoView disconnect errCode = " + disconnectCode);

		}

		@Override
		public void onDataRate(int rate) {
		}

		@Override
		public void onReConnecting() {
			String msg = appContext.getString(R.string.on_re_Connecting);
			showMessage(msg);
		}

		@Override
		public void onIOCtrl(int command, byte[] data) {
			LogUtils.debug("MSingleVideoView", "onIOCtrl " + command + " : " + new String(data));
			// Only command 14856 is parsed, and only when it has at least the 4-byte prefix. The
			// prefix is a little-endian byte count of the JSON that follows. A count outside
			// 0..data.length-4 is replaced by 0, which yields an empty string that JSONObject
			// rejects, so the catch below logs it. For example, 10 bytes with a count of 8 exceed
			// the 6 available bytes, and the count becomes 0.
			if (command == 14856 && data.length >= 4) {
				int length = ByteReader.readLittleEndianInt(data, 0);
				if (length < 0 || length > data.length - 4) {
					LogUtils.warn("MSingleVideoView", "SingleVideoView onVideoIoCtrl ignore length : " + length);
					length = 0;
				}
				String json = new String(data, 4, length);
				try {
					JSONObject cIoCtrl = new JSONObject(json);
					// getString throws when a key is missing, and the catch below absorbs it.
					String name = cIoCtrl.getString("name");
					String result = cIoCtrl.getString("result");
					// A forceToUpdate reply whose result is "success" (any case) removes the
					// pending 4149 timeout, so onDataNotUpdated is not reported.
					if ("forceToUpdate".equalsIgnoreCase(name)) {
						if ("success".equalsIgnoreCase(result)) {
							// force update answered, cancel the timeout
							uiHandler.removeMessages(4149);
						}
					}

				} catch (Exception e) {
					LogUtils.warn("MSingleVideoView", "SingleVideoView onVideoIoCtrl ignore err : " + e.getMessage());
				}
			}
			// Every command, 14856 included, is forwarded raw after the local parse.
			if (videoViewListener != null) {
				videoViewListener.onVideoIoCtrl(command, data);
			}
		}

		@Override
		protected void onIOCtrlByManu(byte[] data) {
			super.onIOCtrlByManu(data);
			LogUtils.debug("MSingleVideoView", "onIOCtrlByManu : " + new String(data));
			if (videoViewListener != null) {
				// The listener receives these payloads with command -1, which marks them as not
				// coming through onIOCtrl.
				videoViewListener.onVideoIoCtrl(-1, data);
			}
		}

		@Override
		protected void onDevChnAnableCallBack(int nChannelNo, int nEnable) {
			super.onDevChnAnableCallBack(nChannelNo, nEnable);
			LogUtils.debug("MSingleVideoView", "onDevChnAnableCallBack nChannelNo = " + nChannelNo + "\nnEnable = " + nEnable);

			if (videoViewListener != null) {
				videoViewListener.onDevChnEnable(nChannelNo, nEnable);
			}
		}

		@Override
		protected void onChnAttrGetChnEnableCallBack(String sResult, int nChannelNo, int nIsOpen, String sChnName, String sChnType, int nAlarmSw, int nSdPlanSw) {
			super.onChnAttrGetChnEnableCallBack(sResult, nChannelNo, nIsOpen, sChnName, sChnType, nAlarmSw, nSdPlanSw);
			LogUtils.debug("MSingleVideoView", "onChnAttrGetChnEnableCallBack sResult = " + sResult + "\nnChannelNo = " + nChannelNo + "\nnIsOpen = " + nIsOpen + "\nsChnName = " + sChnName + "\nsChnType = " + sChnType + "\nnAlarmSw = " + nAlarmSw + "\nnSdPlanSw = " + nSdPlanSw);
			if (videoViewListener != null) {
				videoViewListener.onChannelEnable(sResult, nChannelNo, nIsOpen, sChnName, sChnType, nAlarmSw, nSdPlanSw);
			}
		}

		@Override
		protected void onDevDDStateTips(int nState, int nVirNo, String sType, String sData) {
			super.onDevDDStateTips(nState, nVirNo, sType, sData);
			LogUtils.debug("MSingleVideoView", "onDevDDStateTips nSate = " + nState + "\nnVirNo = " + nVirNo);
		}

		@Override
		protected void onDDDevBrocastCallBack(int nAlarmType, int nVirNo, String sType, String sData) {
			super.onDDDevBrocastCallBack(nAlarmType, nVirNo, sType, sData);
			LogUtils.debug("MSingleVideoView", "onDDDevBrocastCallBack nAlarmType = " + nAlarmType + "\nnVirNo = " + nVirNo);
			if (videoViewListener != null) {
				videoViewListener.onVideoEvent(nAlarmType, nVirNo, sType, sData);
			}
		}

		@Override
		protected void onDDOpenLockCallBack(int nResult) {
			super.onDDOpenLockCallBack(nResult);
			LogUtils.debug("MSingleVideoView", "onDDOpenLockCallBack nResult = " + nResult);
			if (videoViewListener != null) {
				videoViewListener.onOpenLockResult(nResult);
			}
		}

		@Override
		protected void onDDCallingRefuseCallBack(String sResult, String sReson) {
			super.onDDCallingRefuseCallBack(sResult, sReson);
			LogUtils.debug("MSingleVideoView", "onDDCallingRefuseCallBack sResult = " + sResult + "\nsReson = " + sReson);
			if (videoViewListener != null) {
				videoViewListener.onCallingRefuse(sResult, sReson);
			}
		}

		@Override
		protected void onDDCallingEndCallBack(String sResult, String sReson) {
			super.onDDCallingEndCallBack(sResult, sReson);
			LogUtils.debug("MSingleVideoView", "onDDCallingEndCallBack sResult = " + sResult + "\nsReson = " + sReson);
			if (videoViewListener != null) {
				videoViewListener.onCloseResult(sResult, sReson);
			}
		}

		@Override
		protected void onDDForceUpdateCallBack(String sResult) {
			super.onDDForceUpdateCallBack(sResult);
			LogUtils.debug("MSingleVideoView", "onDDForceUpdateCallBack sResult = " + sResult);
			if (videoViewListener != null) {
				videoViewListener.onForceUpdate(sResult);
			}
		}

		@Override
		protected void onAVStreamFormat(byte[] data) {
			super.onAVStreamFormat(data);
			LogUtils.debug("MSingleVideoView", "SingleVideoView-onAVStreamFormat : " + new String(data));
		}

		@Override
		protected void onInnerAbilityRsp(String sData) {
			super.onInnerAbilityRsp(sData);
			LogUtils.debug("MSingleVideoView", "onInnerAbilityRsp sData = " + sData);
			if (videoViewListener != null) {
				videoViewListener.onInnerAbilityRsp(sData);
			}
		}

		@Override
		public void onAuthorized(int authorizeCode) {

			// The device's gid is logged only when a session has set deviceInfo.
			if (deviceInfo != null) {
				LogUtils.debug("MSingleVideoView", "onAuthorized mDeviceInfo.getGid() = " + deviceInfo.getGid() + "\nresult = " + authorizeCode);
			} else {
				LogUtils.debug("MSingleVideoView", "SingleVideoView-onAuthorized : " + authorizeCode);
			}

			String msg = appContext.getString(R.string.on_authorized) + "(" + authorizeCode + ")";
			showMessage(msg);
			// Only code 1 counts as connected; any other code clears the flag before the handler
			// turns it into a message.
			if (1 == authorizeCode) {
				connected = true;
			} else {
				connected = false;
			}
			if (uiHandler != null) {
				// The code travels as arg1 of message 7000, and ViewHandler picks the text and
				// notifies the listener there.
				Message dMsg = uiHandler.obtainMessage(7000, authorizeCode, 0);
				uiHandler.sendMessage(dMsg);
			}
		}

		@Override
		protected void onChnAttrGetChnLockListCallBack(String sResult, int nChannelNo, String sLockId, String sLockName, int nIsInsert) {
			super.onChnAttrGetChnLockListCallBack(sResult, nChannelNo, sLockId, sLockName, nIsInsert);
			LogUtils.debug("MSingleVideoView", "onChnAttrGetChnLockListCallBack sResult = " + sResult + "\nnChannelNo = " + nChannelNo + "\nsLockId = " + sLockId + "\nsLockName = " + sLockName + "\nnIsInsert = " + nIsInsert);
			if (videoViewListener != null) {
				videoViewListener.onChnLockList(sResult, nChannelNo, sLockId, sLockName, nIsInsert);
			}
		}

		@Override
		protected void onDevSdExpInfoRsp(int format) {
			super.onDevSdExpInfoRsp(format);
		}

		@Override
		protected void onKeepliveResp(int result) {
			super.onKeepliveResp(result);
		}

		@Override
		protected void onStopStreamRsp(int result) {
			super.onStopStreamRsp(result);
			LogUtils.debug("MSingleVideoView", "onStopStreamRsp result = " + result);
		}

		@Override
		protected void onTalkingResp(int result) {
			super.onTalkingResp(result);
			LogUtils.debug("MSingleVideoView", "onTalkingResp result = " + result);
			if (videoViewListener != null) {
				videoViewListener.onTalkResp(result);
			}
		}

		@Override
		protected void onStartStreamRsp(int result) {
			super.onStartStreamRsp(result);
			LogUtils.debug("MSingleVideoView", "onStartStreamRsp result = " + result);
		}

		@Override
		public void onAuthorizedReverse(int result) {
			super.onAuthorizedReverse(result);
			LogUtils.debug("MSingleVideoView", "onAuthorizedReverse reverse = " + result);
			// Result 33 starts the force-update exchange. Any earlier timeout is removed so
			// repeats restart the 15 000 ms timer instead of stacking. If no success reply reaches
			// onIOCtrl in time, the handler reports onDataNotUpdated(600).
			if (33 == result) {
				if (uiHandler != null) {
					// timeout if the force update request gets no answer
					uiHandler.removeMessages(4149);
					uiHandler.sendEmptyMessageDelayed(4149, 15000);
				}
				requestForceUpdate();
			}
		}

		@Override
		protected void onOpenDoubleVideoRsp(int resoult, int nOpenMode, int videoEncode, int audioEncode) {
			super.onOpenDoubleVideoRsp(resoult, nOpenMode, videoEncode, audioEncode);
		}

		@Override
		protected void onChnAttrGetDirectLockNameCallBack(String sResult, String sName) {
			super.onChnAttrGetDirectLockNameCallBack(sResult, sName);
			LogUtils.debug("MSingleVideoView", "onChnAttrGetDirectLockNameCallBack sResult = " + sResult + "\nsName = " + sName);
			if (videoViewListener != null) {
				videoViewListener.onDirectLockName(sResult, sName);
			}
		}

		@Override
		protected void onChnAttrGetDirectLockSwCallBack(String sResult, int nIsOpen) {
			super.onChnAttrGetDirectLockSwCallBack(sResult, nIsOpen);
			LogUtils.debug("MSingleVideoView", "onChnAttrGetDirectLockSwCallBack sResult = " + sResult + "\nnIsOpen = " + nIsOpen);
			if (videoViewListener != null) {
				videoViewListener.onDirectLockSwResult(sResult, nIsOpen);
			}
		}

		@Override
		protected void onChnAttrGetCommonCallBack(String sResult) {
			super.onChnAttrGetCommonCallBack(sResult);
			LogUtils.debug("MSingleVideoView", "onChnAttrGetCommonCallBack sResult = " + sResult);
			if (videoViewListener != null) {
				videoViewListener.onChnAttrGetCommon(sResult);
			}
		}

		@Override
		protected void onDDCallingAcceptCallBack(String sResult, String sReson) {
			super.onDDCallingAcceptCallBack(sResult, sReson);
			LogUtils.debug("MSingleVideoView", "onDDCallingAcceptCallBack sResult = " + sResult + "\nsReson = " + sReson);
			if (videoViewListener != null) {
				videoViewListener.onDDCallingAccept(sResult, sReson);
			}
		}

		@Override
		protected void onDDCallingAskFreeCallBack(String sResult) {
			super.onDDCallingAskFreeCallBack(sResult);
			LogUtils.debug("MSingleVideoView", "onDDCallingAskFreeCallBack sResult = " + sResult);
			if (videoViewListener != null) {
				videoViewListener.onAcceptResult(sResult);
			}
			// Any value other than exactly "yes" is handled as busy, including null or "YES". The
			// busy text goes through message 4146, and stopAndRelease is posted so it runs from
			// the handler queue after this callback returns. The listener then gets disconnect
			// code 601.
			if (!"yes".equals(sResult)) {
				// 设备忙
				Message msg = uiHandler.obtainMessage(4146);
				msg.obj = appContext.getString(R.string.device_is_busy);
				uiHandler.sendMessage(msg);

				uiHandler.post(new Runnable() {
					@Override
					public void run() {
						stopAndRelease();
					}
				});

				if (videoViewListener != null) {
					videoViewListener.onVideoDisconnect(601);
				}
			} else {
				if (videoViewListener != null) {
					videoViewListener.onCallAccepted(1);
				}
				// A single space clears the old message while leaving the label visible.
				showMessage(" ");
			}
		}

		@Override
		protected void onCloseDoubleVideoRsp(int resoult, int nStreamMode) {
			super.onCloseDoubleVideoRsp(resoult, nStreamMode);
		}

		@Override
		public void onConnecting() {
			super.onConnecting();
		}
	};

	/**
	 * Arguments of the current session: set by playDevice, cleared by stopAndRelease, and changed
	 * by the stream-type methods. getPlayArguments returns clone() rather than the field.
	 */
	private PlayArguments playArguments;

	private int pendingState = 1;

	private double talkVolume = 0;

	/**
	 * Both constructors build the child views at once, so every overlay field is non-null after
	 * construction.
	 */
	public MSingleVideoView(Context context) {
		super(context);
		initViews(context);
	}

	public MSingleVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	/**
	 * Holds the view only weakly, so delayed messages such as the one-second clock tick or the
	 * 15-second timeout do not keep a detached view alive. Messages that arrive after the view is
	 * collected are dropped.
	 */
	private static class ViewHandler	extends Handler {

		WeakReference<MSingleVideoView> viewRef;

		ViewHandler(MSingleVideoView singleVideoView) {
			super();

			viewRef = new WeakReference<MSingleVideoView>(singleVideoView);
		}

		@Override
		public void handleMessage(Message msg) {
			MSingleVideoView view = viewRef.get();
			if (view == null) {
				return;
			}
			switch (msg.what) {
				case 4149:
					// Clears any other queued 4149 so the listener hears onDataNotUpdated(600)
					// once.
					removeMessages(4149);
					if (view.videoViewListener != null) {
						view.videoViewListener.onDataNotUpdated(600);
					}
					break;
				case 4147:
					// Messages 4147 and 4148 zoom by one step about the centre: 1.5% in or 1.5%
					// out.
					view.applyScale(1.015f, true);
					break;
				case 4148:
					view.applyScale(0.985f, true);
					break;
				case 4120:
					// 4120 blanks the clock label; playDevice sends it so a new session does not
					// show the old time.
					view.timeText.setText("");
					break;
				case 4146:
					// 4146 shows msg.obj as the message text and blanks the clock.
					view.showMessage(String.valueOf(msg.obj));
					view.timeText.setText("");
					break;
				case 7000: {
					int authorizeCode = msg.arg1;
					LogUtils.debug("MSingleVideoView", "handleMessage CONNECT_CODE_AUTHORIZED result = " + authorizeCode);
					// Code 1 with no player returns at once, which skips both the message and the
					// listener call below.
					if (authorizeCode == 1) {
						if (view.player == null) {
							return;
						}
						view.showMessage(" ");// 空格 当登录成功的时候 清空上次的登录错误
					} else if (authorizeCode == 2) {
						String errorMessage = view.appContext.getString(R.string.user_pwd_wrong) + " " + authorizeCode;
						view.showMessage(errorMessage);
					} else if (authorizeCode == 4) {
						String errorMessage = view.appContext.getString(R.string.version_inconsistency) + " " + authorizeCode;
						view.showMessage(errorMessage);
					} else if (authorizeCode == 5) {
						String errorMessage = view.appContext.getString(R.string.exceeded_maximum_number_of_users) + " " + authorizeCode;
						view.showMessage(errorMessage);
					} else if (authorizeCode == 6) {
						String errorMessage = view.appContext.getString(R.string.offine) + " " + authorizeCode;
						view.showMessage(errorMessage);
					} else if (authorizeCode == 7) {
						String errorMessage = view.appContext.getString(R.string.the_device_already_exists) + " " + authorizeCode;
						view.showMessage(errorMessage);
					} else if (authorizeCode == 8) {
						String errorMessage = view.appContext.getString(R.string.device_performance_is_overloaded_device_busy) + " " + authorizeCode;
						view.showMessage(errorMessage);
					} else if (authorizeCode == 9) {
						String errorMessage = view.appContext.getString(R.string.channel_not_supported_by_device) + " " + authorizeCode;
						view.showMessage(errorMessage);
					} else if (authorizeCode == 10) {
						String errorMessage = view.appContext.getString(R.string.protocol_parsing_error) + " " + authorizeCode;
						view.showMessage(errorMessage);
					} else if (authorizeCode == 11) {
						String errorMessage = view.appContext.getString(R.string.encoding_not_started) + " " + authorizeCode;
						view.showMessage(errorMessage);
					} else if (authorizeCode == 12) {
						String errorMessage = view.appContext.getString(R.string.an_error_occurred_during_task_processing) + " " + authorizeCode;
						view.showMessage(errorMessage);
					} else if (authorizeCode == 13) {
						String errorMessage = view.appContext.getString(R.string.configuration_failed) + " " + authorizeCode;
						view.showMessage(errorMessage);
					} else if (authorizeCode == 14) {
						String errorMessage = view.appContext.getString(R.string.does_not_support_two_way_voice) + " " + authorizeCode;
						view.showMessage(errorMessage);
					} else if (authorizeCode == 15) {
						String errorMessage = view.appContext.getString(R.string.search_time_spans_days) + " " + authorizeCode;
						view.showMessage(errorMessage);
					} else if (authorizeCode == 16) {
						String errorMessage = view.appContext.getString(R.string.index_out_of_range) + " " + authorizeCode;
						view.showMessage(errorMessage);
					} else if (authorizeCode == 17) {
						String errorMessage = view.appContext.getString(R.string.memory_allocation_failed) + " " + authorizeCode;
						view.showMessage(errorMessage);
					} else if (authorizeCode == 18) {
						String errorMessage = view.appContext.getString(R.string.search_failed) + " " + authorizeCode;
						view.showMessage(errorMessage);
					} else if (authorizeCode == 19) {
						String errorMessage = view.appContext.getString(R.string.there_is_no_such_user) + " " + authorizeCode;
						view.showMessage(errorMessage);
					} else if (authorizeCode == 20) {
						String errorMessage = view.appContext.getString(R.string.user_is_logging_out) + " " + authorizeCode;
						view.showMessage(errorMessage);
					} else if (authorizeCode == 21) {
						String errorMessage = view.appContext.getString(R.string.failed_to_get_data) + " " + authorizeCode;
						view.showMessage(errorMessage);
					} else if (authorizeCode == 22) {
						String errorMessage = view.appContext.getString(R.string.verification_of_permissions_failed) + " " + authorizeCode;
						view.showMessage(errorMessage);
					} else if (authorizeCode == 23) {
						String errorMessage = view.appContext.getString(R.string.unlock_verification_failed) + " " + authorizeCode;
						view.showMessage(errorMessage);
					} else if (authorizeCode == 24) {
						String errorMessage = view.appContext.getString(R.string.there_is_no_video_in_the_current_channel) + " " + authorizeCode;
						view.showMessage(errorMessage);
					} else if (authorizeCode == 25) {
						String errorMessage = view.appContext.getString(R.string.wifi_configuration_failed) + " " + authorizeCode;
						view.showMessage(errorMessage);
					} else if (authorizeCode == 32) {
						String errorMessage = view.appContext.getString(R.string.encryption_verification_failed) + " " + authorizeCode;
						view.showMessage(errorMessage);
					} else if (authorizeCode == 48) {
						String errorMessage = view.appContext.getString(R.string.reamtype_is_not_supported_or_filled_in_incorrectly) + " " + authorizeCode;
						view.showMessage(errorMessage);
					} else if (authorizeCode == 49) {
						String errorMessage = view.appContext.getString(R.string.datatype_is_not_supported_or_filled_in_incorrectly) + " " + authorizeCode;
						view.showMessage(errorMessage);
					} else if (authorizeCode == 50) {
						String errorMessage = view.appContext.getString(R.string.device_side_error_some_callbacks_were_not_registered) + " " + authorizeCode;
						view.showMessage(errorMessage);
					} else if (authorizeCode == 51) {
						String errorMessage = view.appContext.getString(R.string.device_side_error_the_device_is_not_authorized_to_use) + " " + authorizeCode;
						view.showMessage(errorMessage);
					} else if (authorizeCode == 52) {
						String errorMessage = view.appContext.getString(R.string.the_request_parameters_are_incorrect) + " " + authorizeCode;
						view.showMessage(errorMessage);
					} else if (authorizeCode == 53) {
						String errorMessage = view.appContext.getString(R.string.the_sd_card_is_abnormal_or_does_not_exist) + " " + authorizeCode;
						view.showMessage(errorMessage);
					} else if (authorizeCode == 54) {
						String errorMessage = view.appContext.getString(R.string.while_the_sd_card_is_being_formatted_do_not_send_formatting_instructions_repeatedly) + " " + authorizeCode;
						view.showMessage(errorMessage);
					} else if (authorizeCode == 55) {
						String errorMessage = view.appContext.getString(R.string.currently_unsupported_commands) + " " + authorizeCode;
						view.showMessage(errorMessage);
					} else if (authorizeCode == 56||authorizeCode == 57||authorizeCode == 58) {
						String errorMessage = view.appContext.getString(R.string.the_channel_is_occupied_used_by_doorbell_multiple_camera_products) + " " + authorizeCode;
						view.showMessage(errorMessage);
						view.loadingView.setVisibility(View.GONE);
						if (view.loadingAnimation!=null){
							view.loadingAnimation.stop();
						}
					} else {
						// Codes without their own string show the raw number only.
						String msgUnknown = "unknown error " + authorizeCode;
						view.showMessage(msgUnknown);
					}
					// Every code that gets past the checks above reaches the listener, success and
					// failures alike.
					if (view.videoViewListener != null) {
						view.videoViewListener.onVideoAuthorized(authorizeCode);
					}
					break;
				}
				case 4114: {
					// Polls the player position once a second and keeps polling without updating
					// the label while it is 0 or there is no player.
					int currentPosition = 0;
					if (view.player != null) {
						currentPosition = view.player.getCurrentPosition();
					}
					if (currentPosition == 0) {
						sendEmptyMessageDelayed(4114, 1000);
						return;
					}
					// The position in ms is split into clock fields, e.g. 3 725 000 ms gives sec
					// 3725, h 1, m 2, s 5, shown as 01:02:05 on the chosen date.
					int sec = currentPosition / 1000;
					int h = sec / 3600;
					int m = (sec / 60) % 60;
					int s = sec % 60;

					Calendar calendar = Calendar.getInstance();
					// Change to UTC+0 first, and then the device time zone changes
					calendar.add(Calendar.HOUR_OF_DAY, -DateUtils.getTimeZoneHours());
					// 添加时区
					calendar.add(Calendar.HOUR_OF_DAY, Integer.parseInt(view.getDeviceInfo().getTimezone()));
					// The date part comes from now moved from the phone's zone to the device's
					// whole-hour zone, which parseInt reads from getTimezone(). Only the time of
					// day is then replaced by the position.
					calendar.set(Calendar.HOUR_OF_DAY, h);
					calendar.set(Calendar.MINUTE, m);
					calendar.set(Calendar.SECOND, s);
					String formatDate = view.timeFormat.format(calendar.getTime());
					view.timeText.setText(formatDate);
					// The tick schedules itself again, so it runs every second once started.
					sendEmptyMessageDelayed(4114, 1000);
					break;
				}
				default:
					break;
			}
			// Cases that return, such as the zero-position poll, skip this super call.
			super.handleMessage(msg);
		}
	}

	private boolean paused = false;

	private long lastTime = 0;

	/**
	 * Multiplies the current zoom by scaleFactor, rebuilds the render matrix as scale then
	 * translation, and pushes it to the renderer. Infinite or negative factors and a missing
	 * renderer change nothing. In fixed-ratio mode both axis ratios scale together: a step that
	 * takes either above 4 is undone and the matrix is left as it was. A step that ends at or
	 * below the base ratios snaps back to them. Example: base 0.5 times 0.985 gives 0.4925, so it
	 * snaps to 0.5.
	 */
	private void applyScale(float scaleFactor, boolean onCenter) {
		if (scaleFactor == Float.POSITIVE_INFINITY
				|| scaleFactor == Float.NEGATIVE_INFINITY
				|| scaleFactor == Float.NaN) {
			return;
		}
		if (viewRender == null) {
			return;
		}
		if (scaleFactor < 0) {
			return;
		}
		if (AppConfig.fixedRatio) {
			lastRatioX = lastRatioX * scaleFactor;
			lastRatioY = lastRatioY * scaleFactor;
			if (lastRatioX > 4 || lastRatioY > 4) {
				lastRatioX = lastRatioX / scaleFactor;
				lastRatioY = lastRatioY / scaleFactor;
			} else if (isZoomed()) {
				Matrix matrix = viewRender.getMatrix();

				matrix.reset();

				matrix.postScale(lastRatioX, lastRatioY);
				updateMatrixTranslation(scaleFactor, matrix, videoWidth * lastRatioX, videoHeight * lastRatioY, onCenter);
			} else {
				lastRatioX = baseRatioX;
				lastRatioY = baseRatioY;
				Matrix matrix = viewRender.getMatrix();
				matrix.reset();
				matrix.postScale(lastRatioX, lastRatioY);
				updateMatrixTranslation(scaleFactor, matrix, videoWidth * lastRatioX, videoHeight * lastRatioY, onCenter);
			}
		} else {
			// Uniform mode clamps at 4 and snaps to fitScale when not above it. For example, with
			// fitScale 0.75, 3.98 × 1.015 = 4.04 becomes 4.
			scaleRatio *= scaleFactor;
			if (scaleRatio > 4) {
				scaleRatio = 4;
			} else if (!isZoomed()) {
				scaleRatio = fitScale;
			}

			Matrix matrix = viewRender.getMatrix();
			matrix.reset();
			matrix.postScale(scaleRatio, scaleRatio);

			updateMatrixTranslation(scaleFactor, matrix, videoWidth * scaleRatio, videoHeight * scaleRatio, onCenter);
		}
	}

	/**
	 * Zoomed means strictly above the fit: an exact match with baseRatioX or fitScale counts as
	 * not zoomed. Only the X ratio is compared in fixed-ratio mode.
	 */
	private boolean isZoomed() {
		if (AppConfig.fixedRatio) {
			return lastRatioX > baseRatioX;
		}
		return scaleRatio > fitScale;
	}

	/**
	 * Current vertical ratio in fixed-ratio mode; it pairs with lastRatioX.
	 */
	private float lastRatioY;
	private float[] scaleBuffer = new float[2];

	/**
	 * Uniform scale at which the whole video fits the view, set by initMatrix; the lower bound for
	 * uniform zoom.
	 */
	private float fitScale;

	/**
	 * Stretch-to-fill ratios from initMatrix in fixed-ratio mode; zooming out never goes below
	 * them.
	 */
	private float baseRatioX;
	private float baseRatioY;

	private int fixedRatioMode = 2;

	/**
	 * Current horizontal ratio in fixed-ratio mode, starting at baseRatioX.
	 */
	private float lastRatioX;

	private final int unitValue = 1;

	private final int zeroValue = 0;

	private float[] lastTranslation = new float[2];

	/**
	 * Appends the offset for a matrix that already holds the scale, then stores the offset and the
	 * scaled size and hands the matrix to the renderer. onCenter centres the image even if it is
	 * larger than the view. Otherwise, on each axis: if the previous displayed size was smaller
	 * than the view, centre it. If not, scale the old offset and clamp it so no gap shows: x ≤ 0
	 * and x ≥ width − scaledWidth. Example: width 1080, scaledWidth 1500, candidate −500 gives
	 * 1080 + 500 > 1500, so x becomes −420.
	 */
	private void updateMatrixTranslation(float scaleFactor, Matrix matrix, float scaledWidth, float scaledHeight, boolean onCenter) {
		float x = 0.0f;
		float y = 0.0f;
		int width = getWidth();
		int height = getHeight();
		if (onCenter) {
			x = (width - scaledWidth) / 2.0f;
			y = (height - scaledHeight) / 2.0f;
		} else {
			// Compares with the size from the previous update, because displayWidth is only
			// replaced after the offset is chosen.
			if (displayWidth < width) {
				x = (width - scaledWidth) / 2.0f;
			} else {
				x = translation[0]
						* scaleFactor
						+ lastTranslation[0] * (1.0f - scaleFactor);
				if (x > 0) {
					x = 0;
				} else if (width - x > scaledWidth) {
					x = width - scaledWidth;
				}
			}

			if (displayHeight < height) {
				y = (height - scaledHeight) / 2.0f;
			} else {
				y = translation[1]
						* scaleFactor
						+ lastTranslation[1] * (1.0f - scaleFactor);
				if (y > 0) {
					y = 0;
				} else if (height - y > scaledHeight) {
					y = height - scaledHeight;
				}
			}
		}
		matrix.postTranslate(x, y);
		translation[0] = x;
		translation[1] = y;
		displayWidth = scaledWidth;
		displayHeight = scaledHeight;
		viewRender.matrixChangeTo(matrix);

		LogUtils.debug("MSingleVideoView", " X =====" + x + "\n  Y ===== " + y);
		LogUtils.debug("MSingleVideoView", " lastRatioX =====" + lastRatioX
				+ "\n  lastRatioY ===== " + lastRatioY);
	}

	private boolean focused = false;

	/**
	 * Paints this layout's own background opaque yellow when focused and grey otherwise.
	 */
	private void updateFocusBackground() {
		if (focused) {
			setBackgroundColor(0xffffff00);
		} else {

			setBackgroundColor(0xff888888);
		}
	}

	/**
	 * The handler and context are set before the children because later steps use them. The AView
	 * is added first, so the overlays added after it are drawn above it. addTimeText reads its
	 * width argument as the top margin and its top argument as the right margin, so (0, 40, 2, 0)
	 * gives 2 dp from the top and 40 dp from the right. addRecordText also adds the tag label.
	 */
	private void initViews(Context context) {
		this.connected = false;

		this.density = context.getResources().getDisplayMetrics().density;

		if (uiHandler == null) {
			uiHandler = new ViewHandler(this);
		}
		this.appContext = context;
		this.addVideoView();

		this.addMessageText(5, 0, 0, 2);
		this.addSignalText(0, 5, 0, 2);
		this.addRecordText(5, 0, 0, 2);
		this.addTimeText(0, 40, 2, 0);
		this.addLoadingView();
		this.addDeviceNameText();
	}

	/**
	 * Returns null when no session is active; otherwise the result of clone() rather than the
	 * field itself.
	 */
	public PlayArguments getPlayArguments() {
		if (playArguments == null) {
			return null;
		}
		return playArguments.clone();
	}

	/**
	 * Null before the first playDevice.
	 */
	public Bitmap getCurrentFrame() {
		if (viewRender != null) {
			return viewRender.getFrame();
		}
		return null;
	}

	/**
	 * 更新底部信号
	 */
	public void set4GSignal(int rssi) {
		// 99 shows "unknown" in the red colour resource. Above 50 is good, 41 to 50 normal and 50
		// or below... at most 40 is weak; the value fills the %-format of the chosen string. For
		// example, 45 gives the normal-signal string in the yellow colour resource.
		if (rssi == 99) {
			signalText.setTextColor(getResources().getColor(R.color.color_ff0000));
			signalText.setText(getResources().getString(R.string.signal_unknown));
		} else if (rssi > 50) {
			signalText.setTextColor(getResources().getColor(R.color.color_00ff00));
			String msg = String.format(getResources().getString(R.string.good_signal), rssi);
			signalText.setText(msg);
		} else if (rssi > 40) {
			signalText.setTextColor(getResources().getColor(R.color.color_ffff00));
			String msg = String.format(getResources().getString(R.string.normal_signal), rssi);
			signalText.setText(msg);
		} else {
			signalText.setTextColor(getResources().getColor(R.color.color_ff7f00));
			String msg = String.format(getResources().getString(R.string.weak_signal), rssi);
			signalText.setText(msg);
		}
	}

	/**
	 * bringToFront matters because stopAndRelease re-adds the AView as the last child, which draws
	 * it above the labels.
	 */
	void setDeviceName(String msg) {
		deviceNameText.setText(msg);
		deviceNameText.setVisibility(View.VISIBLE);
		deviceNameText.bringToFront();
	}

	void showMessageRes(int resId) {
		messageText.setText(resId);
		messageText.setVisibility(View.VISIBLE);
		messageText.bringToFront();
	}

	/**
	 * Callers pass a single space to blank the text while keeping the label shown.
	 */
	void showMessage(String msg) {
		messageText.setText(msg);
		messageText.setVisibility(View.VISIBLE);
		messageText.bringToFront();
	}

	/**
	 * A width of 0 falls back to initMatrix with the renderer's video size. Otherwise the image is
	 * stretched to exactly width×height, so each translation works out to about 0. For example,
	 * 1920×1080 into 1080×607 gives scaleX 0.5625 and scaleY ≈ 0.562. The matrix is changed in
	 * place, and no matrixChangeTo call follows here.
	 */
	public void fitVideoToSize(int width, int height) {
		if (viewRender == null) {
			return;
		}
		Matrix matrix = viewRender.getMatrix();

		int videoWidth = viewRender.getVideoWidth();
		int videoHeigth = viewRender.getVideoHeigth();

		if (width == 0) {
			initMatrix(matrix, videoWidth, videoHeigth);
			return;
		}

		matrix.reset();

		float scaleX = width / (videoWidth * 1.0f);
		float scaleY = height / (videoHeigth * 1.0f);

		matrix.postScale(scaleX, scaleY);
		matrix.postTranslate((width - videoWidth * scaleX) / 2.0f,
				(height - videoHeigth * scaleY) / 2.0f);
	}

	/**
	 * Black, full-size and appended as the last child; every stopAndRelease calls it again with a
	 * fresh AView.
	 */
	private void addVideoView() {
		videoView = new AView(getContext());
		videoView.setBackgroundColor(0xff000000);
		LayoutParams prams = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);

		prams.leftMargin = 0;
		prams.topMargin = 0;
		this.addView(videoView, prams);
	}

	/**
	 * Uses only left and height: the label sits bottom-left with dp margins turned into pixels.
	 */
	private void addMessageText(int left, int top, int width, int height) {
		LayoutParams prams = new LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		prams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		prams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		prams.bottomMargin = (int) (height * density);
		prams.leftMargin = (int) (left * density);
		messageText = new TextView(getContext());
		messageText.setTextSize(8);
		messageText.setTextColor(getResources().getColor(R.color.white_90));
		this.addView(messageText, prams);
	}

	/**
	 * Top-right label with an 8 dp right margin; hidden until setDeviceName makes it visible.
	 */
	private void addDeviceNameText() {
		LayoutParams prams = new LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		prams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		prams.rightMargin = (int) (8 * density);
		deviceNameText = new TextView(getContext());
		deviceNameText.setTextSize(12);
		deviceNameText
				.setTextColor(getResources().getColor(R.color.white_90));
		this.addView(deviceNameText, prams);
	}

	/**
	 * The clock label starts empty and hidden; setTimeVisible shows it.
	 */
	private void addTimeText(int left, int top, int width, int height) {
		timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

		LayoutParams prams = new LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		prams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		prams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

		prams.topMargin = (int) (width * density);
		prams.rightMargin = (int) (top * density);

		timeText = new TextView(getContext());
		timeText.setTextColor(getResources().getColor(R.color.white_100));
		timeText.setText("");
		this.addView(timeText, prams);
		this.setTimeVisible(false);
	}

	/**
	 * The animation is started here but the view stays GONE until playDevice shows it. The frame5
	 * background must be an AnimationDrawable for the cast below to succeed.
	 */
	private void addLoadingView() {
		LayoutParams prams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		prams.addRule(RelativeLayout.CENTER_IN_PARENT);
		prams.leftMargin = (int) (0 * density);
		prams.topMargin = (int) (0 * density);

		loadingView = new ImageView(getContext());
		this.addView(loadingView, prams);

		loadingView.setVisibility(View.GONE);
		loadingView.bringToFront();

		// 加载动画
		loadingView.setBackgroundResource(R.drawable.frame5);
		loadingAnimation = (AnimationDrawable) loadingView.getBackground();

		loadingAnimation.start();
		LogUtils.debug("MSingleVideoView", "addProgressBar 开始loading了 ");
	}

	/**
	 * The bottom margin is height × density × 5, so the value 2 gives 10 dp, above the signal
	 * label's 2 dp.
	 */
	private void addRecordText(int left, int top, int width, int height) {
		LayoutParams prams = new LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		prams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		prams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

		prams.bottomMargin = (int) (height * density * 5);
		prams.rightMargin = (int) (left * density);

		recordText = new TextView(getContext());
		recordText.setTextSize(15);
		recordText.setTextColor(getResources().getColor(R.color.red_50));
		recordText.setText("REC");
		this.addView(recordText, prams);
		this.setRecordVisible(false);

		this.addTagText();
	}

	/**
	 * Hiding uses GONE, so the label takes no layout space; only showing it raises it.
	 */
	void setRecordVisible(boolean enabled) {
		recordText.setVisibility(enabled ? View.VISIBLE : View.GONE);
		if (enabled) {
			recordText.bringToFront();
		}
	}

	/**
	 * Tag label centred over the video and empty until setTagText.
	 */
	private void addTagText() {
		LayoutParams prams = new LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		prams.addRule(RelativeLayout.CENTER_IN_PARENT);

		tagText = new TextView(getContext());
		tagText.setTextSize(15);
		tagText.setTextColor(getResources().getColor(R.color.red_50));

		this.addView(tagText, prams);
		this.setRecordVisible(false);
	}

	/**
	 * Bottom-right label; only its top and height arguments are used, as the right and bottom
	 * margins.
	 */
	private void addSignalText(int left, int top, int width, int height) {
		LayoutParams prams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);

		prams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		prams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

		prams.bottomMargin = (int) (height * density);
		prams.rightMargin = (int) (top * density);

		signalText = new TextView(getContext());
		signalText.setTextSize(16);
		signalText.setTextColor(getResources().getColor(R.color.white_90));
		this.addView(signalText, prams);
	}

	public void setTimeVisible(boolean enabled) {
		timeText.setVisibility(enabled ? View.VISIBLE : View.GONE);
		if (enabled) {
			timeText.bringToFront();
		}
	}

	/**
	 * deviceInfo must be non-null: its gid is logged first. The old session is released before
	 * args is checked, so a null args throws after the old session is already gone. playMode 0
	 * with an empty gid returns false, leaving a new, unstarted player. Other playMode values skip
	 * setMetaData. The method returns true even when the device is cached as offline.
	 */
	public boolean playDevice(MonitorBindListDeviceInfo deviceInfo, PlayArguments args) {
		LogUtils.debug("MSingleVideoView", "playWithRsbAccess deviceInfo.getGid() = " + deviceInfo.getGid());
		this.stopAndRelease();
		this.connected = false;

		if (args == null) {
			throw new IllegalArgumentException("device cannot be null");
		}
		this.playArguments = args;

		if (args.playCode == 2) {
			LogUtils.info("MSingleVideoView", "PlayArguments.CODE_FILE_SD : " + args.sdFile);
		}
		// streamType 0 in the arguments selects 7, and anything else selects 6.
		streamType = (playArguments.streamType == 0) ? 7 : 6;

		if (player == null) {
			player = new GlnkPlayer();
		}

		// 播放视频流
		if (args.playMode == 0) {
			if (TextUtils.isEmpty(args.gid)) {
				return false;
			}
			LogUtils.debug("MSingleVideoView", "play playArguments.gid = " + args.gid + "\n" +
					"playArguments.channel = " + args.channel + "\n" +
					"playArguments.steamMode = " + args.streamType);

			player.setMetaData(args.gid, args.username, args.password, args.channel, args.streamType, args.dataType);
		}


		this.deviceInfo = deviceInfo;
		setDeviceName(deviceInfo.getDevname());

		viewRender = new GlnkAViewRender(getContext(), videoView);

		// The first size report fits the matrix, records the size for zoom math and hides the
		// spinner.
		viewRender.setOnVideoSizeChangedListener(new OnVideoSizeChangedListener() {
			@Override
			public void onVideoSizeChanged(int width, int height) {
				LogUtils.debug("MSingleVideoView", "onVideoSizeChanged 开始上屏 = ");
				initMatrix(viewRender.getMatrix(), width, height);
				videoHeight = height;
				videoWidth = width;
				loadingView.setVisibility(View.GONE);
				loadingAnimation.stop();
				if (videoViewListener != null) {
					videoViewListener.onVideoSizeChanged(width, height);
				}
			}
		});

		player.setDataChannelListener(dataChannelListener);
		player.setGlnkAViewRender(viewRender);
		player.start();


		// Blanks any clock text left from a previous session.
		uiHandler.sendEmptyMessage(4120);

		int devStatus = DeviceAbilityManager.getInstance().getCachedState(args.gid);
		LogUtils.debug("MSingleVideoView", "play devStatus = " + devStatus);
		// A cached state below 1 shows the offline text with no spinner; otherwise the spinner
		// runs until the first frame or a failure.
		if (devStatus < 1) {
			this.showMessageRes(R.string.offine);
			loadingView.setVisibility(View.GONE);
		} else {
			loadingView.setVisibility(View.VISIBLE);
			loadingView.bringToFront();
			loadingAnimation.start();
		}
		return true;
	}

	/**
	 * Resets zoom and rebuilds the base matrix from the view and video sizes. In fixed-ratio mode
	 * each axis is stretched to fill the view, and those ratios become both base and current. For
	 * example, video 1920×1080 in a 1080×1920 view gives 0.5625 and ≈1.778. Otherwise the video is
	 * fitted whole and centred on the other axis.
	 */
	private void initMatrix(Matrix matrix, int videoWidth, int videoHeigth) {
		LogUtils.debug("MSingleVideoView", "initMatrix videoHeight = " + videoHeigth + "\n" + " = " + videoWidth);
		scaleRatio = 1.0f;
		scaleFactor = 1.0f;
		matrix.reset();

		int width = getWidth();
		int height = getHeight();
		if (AppConfig.fixedRatio) {
			float scaleX = width / (videoWidth * 1.0f);
			float scaleY = height / (videoHeigth * 1.0f);

			matrix.postScale(scaleX, scaleY);
			lastRatioX = scaleX;
			lastRatioY = scaleY;
			LogUtils.debug("MSingleVideoView", "initMatrix lastRatioX = " + lastRatioX + "\n" +
					"lastRatioY = " + lastRatioY);
			baseRatioX = lastRatioX;
			baseRatioY = lastRatioY;
			matrix.postTranslate(0, 0);

		} else {
			// A video smaller than the view on both axes grows by the smaller of the two ratios.
			if (videoWidth <= width && videoHeigth <= height) {
				float w = width / (videoWidth * 1.0f);
				float h = height / (videoHeigth * 1.0f);

				if (w > h) {
					matrix.postScale(h, h);
					float left = (width - videoWidth * h) / 2.0f;
					matrix.postTranslate(left, 0);
					// Both display sizes take the scaled video height in every uniform branch.
					displayWidth = displayHeight = (int) (videoHeigth * h);
					translation[0] = left;
					translation[1] = 0;
					scaleRatio = h;
					fitScale = h;
				} else {
					matrix.postScale(w, w);
					float top = (height - videoHeigth * w) / 2.0f;
					matrix.postTranslate(0, top);
					displayWidth = displayHeight = (int) (videoHeigth * w);
					translation[0] = 0;
					translation[1] = top;
					scaleRatio = w;
					fitScale = w;
				}

			} else if ((videoWidth - width) > (videoHeigth - height)) {
				float scaleX = width / (videoWidth * 1.0f);
				matrix.postScale(scaleX, scaleX);
				float top = (height - videoHeigth * scaleX) / 2.0f;
				matrix.postTranslate(0, top);
				displayWidth = displayHeight = (int) (videoHeigth * scaleX);
				translation[0] = 0;
				translation[1] = top;
				scaleRatio = scaleX;
				fitScale = scaleX;

			} else {
				float scaleY = height / (videoHeigth * 1.0f);
				matrix.postScale(scaleY, scaleY);
				float left = (width - videoWidth * scaleY) / 2.0f;
				matrix.postTranslate(left, 0);
				displayWidth = displayHeight = (int) (videoHeigth * scaleY);
				translation[0] = 0;
				translation[1] = left;
				scaleRatio = scaleY;
				fitScale = scaleY;
			}
		}
	}

	/**
	 * The flag is set only when a player exists; the player's start result is not checked.
	 */
	public void startTalk() {
		LogUtils.debug("MSingleVideoView", "startTalking  = ");
		if (player != null) {
			talking = true;
			player.startTalking();
		}
	}

	/**
	 * Returns the player's result, or -100 without a player. The flag is set whatever the result.
	 */
	public int startTracking() {
		LogUtils.debug("MSingleVideoView", "startTracking2  = ");
		if (player != null) {
			int method = player.startTracking2(3);
			tracking = true;
			return method;
		}
		return -100;
	}

	/**
	 * Stops tracking on both players that exist, and clears the flag even when neither does.
	 */
	public void stopTracking() {
		LogUtils.debug("MSingleVideoView", "stopTracking  = ");
		if (localRecordPlayer != null) {
			localRecordPlayer.stopTracking();
		}
		if (player != null) {
			player.stopTracking();
		}
		tracking = false;
	}

	public void stopTalk() {
		LogUtils.debug("MSingleVideoView", "stopTalking  = ");
		if (player != null) {
			player.stopTalking();
			talking = false;
		}
	}

	/**
	 * Without a player this returns false before the path is validated. A null or blank path
	 * throws. Recording counts as started only when startRecord returns 0, and the REC label
	 * follows that outcome.
	 */
	public boolean startRecording(String recordPath) {
		boolean recordClick = false;
		if (player == null) {
			return false;
		}
		if (recordPath == null) {
			throw new IllegalArgumentException("filename must be not null");
		}
		if (recordPath.trim().length() < 1) {
			throw new IllegalArgumentException("filename length must > 1");
		}

		this.recordPath = recordPath;
		LogUtils.debug("MSingleVideoView", "startVideoRecord recordPath = " + this.recordPath);
		recordClick = player.startRecord(this.recordPath, 1) == 0;
		this.setRecordVisible(recordClick);
		this.recording = recordClick;

		return this.recording;
	}

	String recordPath;

	private boolean openPtz = false;

	/**
	 * Stops recording, talking and tracking before the player is released. Then it clears the
	 * session state, swaps in a fresh AView and hides the spinner and REC. Any exception is
	 * printed and swallowed, and the steps after the throwing one are skipped. The recording flag
	 * is left unchanged.
	 */
	public void stopAndRelease() {
		try {
			if (player != null) {
				player.stopRecord();
				player.stopTalking();
				player.stopTracking();
				player.release();
				player = null;
				connected = false;
			}
			if (viewRender != null) {
				viewRender.release();
			}
			if (playArguments != null) {
				playArguments = null;
			}
			if (videoView != null) {
				this.removeView(videoView);
				videoView = null;
			}
			// The new AView becomes the last child, so the overlays rise above it again only
			// through their bringToFront calls.
			this.addVideoView();
			loadingView.setVisibility(View.GONE);
			this.setRecordVisible(false);

		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Stops the recording and copies the file: through the media store on SDK levels above P, with
	 * a display name, or through saveToFile on older levels. The name is the building name when
	 * gid_type is "1", otherwise the device name, and the gid when that is empty. Without a player
	 * nothing is stopped, and the REC label follows the existing flag.
	 */
	public void saveRecording() {
		if (player != null) {
			player.stopRecord();
			recording = false;
			String deviceNickName;
			if ("1".equals(deviceInfo.getGid_type())) {
				deviceNickName = deviceInfo.getBuliding_name();
			} else {
				deviceNickName = deviceInfo.getDevname();
			}
			if (TextUtils.isEmpty(deviceNickName)) {
				deviceNickName = deviceInfo.getGid();
			}
			if (Build.VERSION.SDK_INT> Build.VERSION_CODES.P){
				ImageSaver.saveToMediaStore(appContext, deviceNickName, recordPath);
			}else {
				ImageSaver.saveToFile(appContext, recordPath);
			}
		}
		this.setRecordVisible(recording);
	}

	/**
	 * The action is read but not used; the event goes to the default handling.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		event.getAction();
		return super.onTouchEvent(event);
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

	public MonitorBindListDeviceInfo getDeviceInfo() {
		return deviceInfo;
	}

	/**
	 * Runs before the children are laid out and re-fits the matrix on every layout pass, so any
	 * zoom is lost when the view lays out again.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (viewRender != null) {
			initMatrix(viewRender.getMatrix(), viewRender.getVideoWidth(), viewRender.getVideoHeigth());
		}
		super.onLayout(changed, l, t, r, b);
	}

	/**
	 * 0 when there is no local record player.
	 */
	public int getLocalFilePlayTimestamp() {
		if (localRecordPlayer == null) {
			return 0;
		}
		return localRecordPlayer.getCurTimestamp();
	}

	public int getStreamType() {
		return streamType;
	}

	/**
	 * Flips between 7 and 6 and sends command 431 with the channel and the new type. Only a send
	 * result of 0 updates streamType and playArguments.streamType, with 6 becoming 1 and 7
	 * becoming 0. The requested type is returned even if sending failed. For example, 7 requests
	 * 6, and on success the arguments hold 1.
	 */
	public int toggleStreamType() {

		if (player == null && playArguments == null) {
			return -1;
		}


		DataPacket data = new DataPacket();
		data.channel = (short) playArguments.channel;
		data.streamType = streamType == 7 ? 6 : 7;
		if (0 == player.sendData(431, data.toBytes()))  {
			streamType = data.streamType;
			playArguments.streamType =  streamType== 6 ?  1 : 0;
		}

		return data.streamType;
	}

	/**
	 * Returns -1 when the stream is already 6; otherwise it requests 6 through the same command
	 * and update rule as toggleStreamType.
	 */
	public int setMainStream(){
		if (player == null && playArguments == null) {
			return -1;
		}
		if (streamType == 6){
			return -1;
		}

		DataPacket data = new DataPacket();
		data.channel = (short) playArguments.channel;
		data.streamType = 6;
		if (0 == player.sendData(431, data.toBytes()))  {
			streamType = data.streamType;
			playArguments.streamType = 1;
		}

		return data.streamType;
	}

	/**
	 * bg is a colour resource id, not a colour value.
	 */
	public void setLayoutBg(int bg) {
		setBackgroundColor(getResources().getColor(bg));
	}

	/**
	 * Sends an openLock request as command 14855. The payload is a 4-byte little-endian byte
	 * count, then the JSON with a trailing NUL; the count includes that NUL. The buffer has one
	 * more byte than prefix plus text, and that byte stays zero. The request id is random in
	 * 1..2000. Nothing is sent when no device is playing or the player is gone.
	 */
	public void sendOpenLockCommand(GDBeanDeviceInfo deviceInfo, MonitorBindLockInfo lockInfo) {
		if (getDeviceInfo() == null) {
			return;
		}
		JSONObject jsonObject = new JSONObject();
		JSONObject params = new JSONObject();
		try {
			// The channel number and lock password come from the playing device, and the account
			// comes from the deviceInfo parameter, which shadows the field.
			params.put("virtual_no", getDeviceInfo().getVir_chn_no());
			params.put("account", deviceInfo.getUserid());
			params.put("lock_id", lockInfo.getIo_name());
			params.put("lock_passwd", getDeviceInfo().getLock_passwd());
			jsonObject.put("id", (int) (Math.random() * 2000 + 1));
			jsonObject.put("name", "openLock");
			jsonObject.put("mode", "set");
			jsonObject.put("param", params);
		} catch (Exception e) {
			e.printStackTrace();
		}
		LogUtils.info("MSingleVideoView", "sendOpenLock : " + lockInfo.getIo_name());
		StringBuilder sb = new StringBuilder(jsonObject.toString());
		sb.append("\0");

		// On Android getBytes() encodes as UTF-8, so msgLength counts bytes, and a non-ASCII lock
		// value adds more than one byte per character.
		byte[] msgBytes = sb.toString().getBytes();
		int msgLength = msgBytes.length;
		// 4-byte little-endian length prefix followed by the JSON text
		ByteBuffer buffer = ByteBuffer.allocate(msgLength + 4 + 1);
		buffer.order(ByteOrder.LITTLE_ENDIAN);
		buffer.putInt(msgLength);
		buffer.put(msgBytes);
		if (player != null) {
			player.sendData(14855, buffer.array());
		}
	}

	public boolean hasPlayer() {
		return player != null;
	}

	public void setSingleView(boolean singleView) {
		this.singleView = singleView;
	}

	public void setOpenPtz(boolean openPtz) {
		this.openPtz = openPtz;
	}

	/**
	 * True only when a player exists and sendPTZCmd returns 0.
	 */
	public boolean sendPtzCommand(int ptz, int exp) {
		LogUtils.debug("MSingleVideoView", "sendPTZCmd cmd = " + ptz);
	 	if (player != null&& 0 == player.sendPTZCmd(ptz, exp)){
	 		return true;
		}else {
	 		return false;
		}

	}

	public boolean isConnected() {
		return connected;
	}

	/**
	 * Repaints only when the state actually changes.
	 */
	public void setFocusState(boolean focused) {
		if (this.focused != focused) {
			this.focused = focused;
			updateFocusBackground();
		}
	}

	/**
	 * The text is not cleared between sessions.
	 */
	public void setTagText(String t) {
		LogUtils.debug("MSingleVideoView", "setTagText t = " + t);
		tagText.setText(t);
		tagText.bringToFront();
	}

	/**
	 * Ignored when there is no player; the value is not kept for the next session.
	 */
	public void setTalkValue(double value) {
		if (player != null) {
			player.setTalkVolue(value);
		}
	}
	/**
	 * Like setTalkValue, this is ignored without a player and not kept.
	 */
	public void setTrackValue(double value) {
		if (player != null) {
			player.setTrackVolue(value);
		}
	}

	public void setVideoViewListener(VideoViewListener videoViewListener) {
		this.videoViewListener = videoViewListener;
		LogUtils.debug("MSingleVideoView", "setVideoViewListener listener = " + videoViewListener);
	}

	/**
	 * Sends the forceToUpdate "get" request with the same framing as sendOpenLockCommand and a
	 * random id from 1 to 2000. The length comes from String.length(), which matches the byte
	 * count because this JSON is all ASCII. onAuthorizedReverse calls it after starting the
	 * timeout, and onIOCtrl handles the reply. Without a player nothing is sent, but the timeout
	 * still fires.
	 */
	public void requestForceUpdate() {
		int random = (int) (Math.random() * 2000 + 1);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("id", random);
			jsonObject.put("name", "forceToUpdate");
			jsonObject.put("mode", "get");
		} catch (Exception e) {
			e.printStackTrace();
		}
		StringBuilder sb = new StringBuilder(jsonObject.toString());
		sb.append("\0");

		LogUtils.debug("MSingleVideoView", "forceToUpdate sb.toString() = " + sb.toString());

		int msgLength = sb.toString().length();
		ByteBuffer buffer = ByteBuffer.allocate(msgLength + 4 + 1);
		buffer.order(ByteOrder.LITTLE_ENDIAN);
		buffer.putInt(msgLength);
		buffer.put(sb.toString().getBytes());
		if (player != null) {
			player.sendData(14855, buffer.array());
		}
	}
}
